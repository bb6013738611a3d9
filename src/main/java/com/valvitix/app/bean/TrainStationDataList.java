/*
 * One car in a station summary, given by its number, planned send weight and id.
 */
package com.valvitix.app.bean;

public class TrainStationDataList {
    // 车号
    public String CarriageNo;
    // 车号的拟发量
    public double CarriageSendWeight;
    // 车号id
    public int CarriageID;

    /**
     * Quotes CarriageNo and prints the two numbers bare, so a null number shows as 'null'.
     */
    @Override
    public String toString() {
        return "TrainStationDataList{" +
                "CarriageNo='" + CarriageNo + '\'' +
                ", CarriageSendWeight=" + CarriageSendWeight +
                ", CarriageID=" + CarriageID +
                '}';
    }
}
