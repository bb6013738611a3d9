/*
 * In-transit summary for one order, giving its id, name, car count and gross load. All four fields
 * are private and reached through plain getters and setters.
 */
package com.valvitix.app.bean;

/**
 * 在途运输
 *
 */
public class TransportingDispatchOrderBean {
    private int OrderId; //物资ID
    private String OrderName; //物资名称
    private int TotalSendNum; //在途车数
    private double TotalSendGross; //在途载重

    /**
     * Fills all four fields in one call, in the order id, name, car count, gross load.
     */
    public TransportingDispatchOrderBean(int orderId, String orderName, int totalSendNum, double totalSendGross) {
        this.OrderId = orderId;
        this.OrderName = orderName;
        this.TotalSendNum = totalSendNum;
        this.TotalSendGross = totalSendGross;
    }

    /**
     * Leaves the numbers at zero and the name null until the setters are called.
     */
    public TransportingDispatchOrderBean() {}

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

    public int getTotalSendNum() {
        return TotalSendNum;
    }

    public void setTotalSendNum(int totalSendNum) {
        TotalSendNum = totalSendNum;
    }

    public double getTotalSendGross() {
        return TotalSendGross;
    }

    public void setTotalSendGross(double totalSendGross) {
        TotalSendGross = totalSendGross;
    }
}
