/*
 * Links one order to an area by area id and name.
 */
package com.valvitix.app.bean;

/**
 * 物资对应的区域关系
 *
 */
public class order_area {
    public int ID;
    public int AreaId;
    public String AreaName;
}
