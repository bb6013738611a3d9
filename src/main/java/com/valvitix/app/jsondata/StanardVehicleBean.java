/*
 * Serializable JSON bean holding one available vehicle standard as an integer id plus its text
 * label, built either by the two-argument constructor or empty and then filled through the
 * setters.
 */
package com.valvitix.app.jsondata;

import java.io.Serializable;

/**
 * 可用车型
 */

public class StanardVehicleBean implements Serializable {

    private int AvailableStandardID ;

    private  String  AvailableStandard ;

    public StanardVehicleBean(int availableStandardID, String availableStandard) {
        AvailableStandardID = availableStandardID;
        AvailableStandard = availableStandard;
    }

    /**
     * The id stays 0 and the label null until set.
     */
    public StanardVehicleBean() {
    }

    public int getAvailableStandardID() {
        return AvailableStandardID;
    }

    public void setAvailableStandardID(int availableStandardID) {
        AvailableStandardID = availableStandardID;
    }

    public String getAvailableStandard() {
        return AvailableStandard;
    }

    public void setAvailableStandard(String availableStandard) {
        AvailableStandard = availableStandard;
    }
}
