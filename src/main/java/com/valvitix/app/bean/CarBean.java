/*
 * Car row that extends BaseBean, so besides the car's id, number, type, online flag, GPS text,
 * status and owner phone it also carries the inherited status, message and paging fields.
 */
package com.valvitix.app.bean;

public class CarBean extends BaseBean{
    public int id;
    public String car_num;
    public String car_typename;
    public int IsOnline;//设备是否在线 1是0否
    public String LocationInfo;//单车的gps详情
    public int VStatus;
    public String ownerMobile;//车主的电话
}
