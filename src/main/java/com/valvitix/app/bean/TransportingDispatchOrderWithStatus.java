package com.valvitix.app.bean;

import java.io.Serializable;

/**
 * 在途车辆: one car of a material's in-transit list (TransportingGroupOrderList) and the state of
 * its dispatch. Serializable like the list that holds it.
 */
public class TransportingDispatchOrderWithStatus implements Serializable {
    private int CarId; //在途车辆id
    private int Status; //运单状态

    public int getCarId() {
        return CarId;
    }

    public int getStatus() {
        return Status;
    }
}
