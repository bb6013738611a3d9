/*
 * Response wrapper carrying one ElectricAppStatusInfo payload, with a message and a status.
 */
package com.valvitix.app.bean;

public class ElectricAppStatusInfoBean {
    public ElectricAppStatusInfo Data;
    public String Msg;
    public int Status;
}
