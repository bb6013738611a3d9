/*
 * Response wrapper holding an integer status, a message and one AddCarsDataBean payload of free
 * cars.
 */
package com.valvitix.app.bean;

public class AddCarsBean {

    public AddCarsDataBean Data;
    public String Msg;
    public int Status;
}
