/*
 * Holds one time-keyed statistics row with send and receive tonnage, a car count and a time label,
 * all set through the constructor or setters.
 */
package com.valvitix.app.bean;

public class ReceiveByCreateTime {
    private double TotalSendGross;//发货总吨数(已作废)
    private double TotalReceiveGross;//收货总吨数
    private int TotalSendCarCount;//发货总车数
    /**
     * Kept as a String, so nothing here parses or orders the time, and sorting by it compares
     * text.
     */
    private String Time;// 开车时间或者接货时间

    /**
     * Order is send gross, receive gross, car count, time, and the two doubles sit next to each
     * other, so swapping them still compiles.
     */
    public ReceiveByCreateTime(double totalSendGross, double totalReceiveGross,
                               int totalSendCarCount, String time) {
        super();
        TotalSendGross = totalSendGross;
        TotalReceiveGross = totalReceiveGross;
        TotalSendCarCount = totalSendCarCount;
        Time = time;
    }

    /**
     * Leaves the numbers at 0 and Time null.
     */
    public ReceiveByCreateTime() {
    }

    public double getTotalSendGross() {
        return TotalSendGross;
    }

    public void setTotalSendGross(double totalSendGross) {
        TotalSendGross = totalSendGross;
    }

    public double getTotalReceiveGross() {
        return TotalReceiveGross;
    }

    public void setTotalReceiveGross(double totalReceiveGross) {
        TotalReceiveGross = totalReceiveGross;
    }

    public int getTotalSendCarCount() {
        return TotalSendCarCount;
    }

    public void setTotalSendCarCount(int totalSendCarCount) {
        TotalSendCarCount = totalSendCarCount;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

}
