/*
 * One selectable car row. isSelected starts false and is plain state with no link to the other
 * fields.
 */
package com.valvitix.app.bean;

public class FreeCar {

    public int id;
    public String car_num;
    public String driver_name;
    public String car_typename;
    public String disable_reason;//车辆禁用原因
    public boolean isSelected;
}
