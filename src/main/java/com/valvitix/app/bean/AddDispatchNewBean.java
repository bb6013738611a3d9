/*
 * Response holder whose Data payload is a plain string, next to a message and an integer status.
 */
package com.valvitix.app.bean;

public class AddDispatchNewBean {

    public String Data;
    public String Msg;
    public int Status;
}
