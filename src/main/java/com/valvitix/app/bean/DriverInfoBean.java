/*
 * Response wrapper carrying an integer status, a message and a single DriverInfo payload.
 */
package com.valvitix.app.bean;

import java.io.Serializable;

public class DriverInfoBean implements Serializable{

    public int Status;
    public String Msg;
    public DriverInfo Data;

    /**
     * Prints only Msg and Data. Data is rendered through DriverInfo.toString, and a null Data
     * prints as 'null'.
     */
    @Override
    public String toString() {
        return "DriverInfoBean{" +
                "Msg=" + Msg +
                ", Data='" + Data + '\'' +
                '}';
    }
}
