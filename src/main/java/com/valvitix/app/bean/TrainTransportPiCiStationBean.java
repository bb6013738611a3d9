/*
 * Response envelope for the station view by batch, with the same fields and toString layout as
 * TrainTransportBean; only the printed class name differs.
 */
package com.valvitix.app.bean;

// 铁路运输计划 - 批次维度 - APP - 站点维度
public class TrainTransportPiCiStationBean {
    public int Status;
    public String Msg;
    public StationList Data;
    public int TotalCount;

    @Override
    public String toString() {
        return "TrainTransportPiCiStationBean{" +
                "Status=" + Status +
                ", Msg='" + Msg + '\'' +
                ", Data=" + Data +
                ", TotalCount=" + TotalCount +
                '}';
    }
}
