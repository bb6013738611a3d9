/*
 * Car row holding its id, car number and driver name.
 */
package com.valvitix.app.bean;

public class v_cars {
    public int id;
    public String car_num;
    public String driver_name;
}
