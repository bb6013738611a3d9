/*
 * Groups the in-transit dispatch orders of one order with that order's day-transport detail, id,
 * name and elapsed running time. The object is built either in one step through the five-argument
 * constructor or field by field through the setters. It implements Serializable, and its getters
 * return the stored references directly.
 */
package com.valvitix.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 在途运输
 *
 */
public class TransportingGroupOrderList implements Serializable{
    private List<TransportingDispatchOrderWithStatus> dispOrderList; //该物资对应的在途车辆id
    /**
     * Stored as dispDetail but read and written through getDayTransport and setDayTransport, so
     * callers never see the field name.
     */
    private GetDayTransportBean.DayTransport dispDetail;
    private int OrderId; //物资ID
    private String OrderName; //物资名称
    private double RunningTime; //已运输时间

    public TransportingGroupOrderList(List<TransportingDispatchOrderWithStatus> dispOrderList,
                                      GetDayTransportBean.DayTransport dayTransport, int orderId,
                                      String orderName, double runningTime) {
        // The list is stored as passed, not copied, so any later change the caller makes to it
        // shows through getDispOrderList.
        this.dispOrderList = dispOrderList;
        this.dispDetail = dayTransport;
        this.OrderId = orderId;
        this.OrderName = orderName;
        this.RunningTime = runningTime;
    }

    /**
     * Leaves the list, the detail and the name null until the setters are called.
     */
    public TransportingGroupOrderList() {}

    public List<TransportingDispatchOrderWithStatus> getDispOrderList() {
        return dispOrderList;
    }

    public void setDispOrderList(List<TransportingDispatchOrderWithStatus> dispOrderList) {
        this.dispOrderList = dispOrderList;
    }

    public GetDayTransportBean.DayTransport getDayTransport() {
        return dispDetail;
    }

    public void setDayTransport(GetDayTransportBean.DayTransport dayTransport) {
        this.dispDetail = dayTransport;
    }

    public int getOrderId() {
        return OrderId;
    }

    public void setOrderId(int orderId) {
        OrderId = orderId;
    }

    public String getOrderName() {
        return OrderName;
    }

    public void setOrderName(String orderName) {
        OrderName = orderName;
    }

    public double getRunningTime() {
        return RunningTime;
    }

    public void setRunningTime(double runningTime) {
        RunningTime = runningTime;
    }
}
