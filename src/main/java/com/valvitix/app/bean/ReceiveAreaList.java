/*
 * Plain pair of an int ID and an area name, with public fields.
 */
package com.valvitix.app.bean;

public class ReceiveAreaList {
    public int ID;
    public String AreaName;//到达地名称
}
