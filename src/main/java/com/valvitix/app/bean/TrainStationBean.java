/*
 * Response envelope whose Data is a single TrainStationData object rather than a list.
 */
package com.valvitix.app.bean;

public class TrainStationBean {
    public int Status;
    public String Msg;
    public int TotalCount;
    public TrainStationData Data;
}
