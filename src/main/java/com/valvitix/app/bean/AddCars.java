/*
 * Serializable record of one card entry: an id, a driver name, a card number and type, and an
 * isSelected flag that starts false.
 */
package com.valvitix.app.bean;

import java.io.Serializable;

public class AddCars implements Serializable{

    public int id;
    public String driver_name;
    public String card_num;
    public String card_type;
    public boolean isSelected;


    /**
     * Builds a one-line string of all five fields, with the string fields in single quotes, so a
     * null driver name prints as driver_name='null'.
     */
    @Override
    public String toString() {
        return "AddCars{" +
                "id=" + id +
                ", driver_name='" + driver_name + '\'' +
                ", card_num='" + card_num + '\'' +
                ", card_type='" + card_type + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
