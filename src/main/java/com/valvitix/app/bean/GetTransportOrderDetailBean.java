/*
 * Wraps one transport order's info with the Msg text and Status code.
 */
package com.valvitix.app.bean;

public class GetTransportOrderDetailBean {

    public String Msg;
    public int Status;

    public TransportOrderInfo Data;


}
