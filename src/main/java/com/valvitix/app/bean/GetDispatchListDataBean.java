/*
 * Response that holds transport orders in Data, which stays null until set.
 */
package com.valvitix.app.bean;

import java.util.List;

public class GetDispatchListDataBean {
    public String Msg;
    public int Status;

    public List<TransportOrder> Data;
}
