/*
 * Response envelope for the station view of the transport plan. toString prints all four fields,
 * rendering Data through its own toString, or as null.
 */
package com.valvitix.app.bean;

// 铁路运输计划 - 运输计划维度 - APP - 站点维度
public class TrainTransportBean {
    public int Status;
    public String Msg;
    public StationList Data;
    public int TotalCount;

    @Override
    public String toString() {
        return "TrainTransportBean{" +
                "Status=" + Status +
                ", Msg='" + Msg + '\'' +
                ", Data=" + Data +
                ", TotalCount=" + TotalCount +
                '}';
    }
}
