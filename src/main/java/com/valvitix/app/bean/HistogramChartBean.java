/*
 * Four monthly figures for a bar chart: the planned, estimated send, weighed send and received
 * amounts.
 */
package com.valvitix.app.bean;

public class HistogramChartBean {



    //月度计划量
    public double PlanNumber;

    //预计送货量
    public double EstimateSendNumber;

    //实际检斤量
    public double RealSendNumber;

    //实际接收量
    public double RealReceiveNumber;
}
