/*
 * Wraps one transport order's details with the Msg text and Status code.
 */
package com.valvitix.app.bean;

public class GetTransportOrderDetailsBean {

    public String Msg;
    public int Status;

    public GetTransportOrderDetails Data;


}
