/*
 * Links an area id and an area name to a separate record ID.
 */
package com.valvitix.app.bean;

public class ConsignAreaList{
    public int AreaId;
    public String AreaName;
    public int ID;
}
