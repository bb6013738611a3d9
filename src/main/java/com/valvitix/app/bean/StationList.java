/*
 * Route summary with start and end station names, counts and a list of per-station entries.
 */
package com.valvitix.app.bean;

import java.util.List;

/**
 * 车站详情
 */
public class StationList {

    public String StartStationName;
    public String EndStationName;
    public int StationCount;
    public int CarriageCount;
    public List<StationInfoList> StationInfoAll;


    @Override
    public String toString() {
        // Prints only the two counts and the nested list, whose entries appear through their own
        // toString; the start and end names do not appear.
        return "StationList{" +
                ", StationCount=" + StationCount +
                ", CarriageCount=" + CarriageCount +
                ", StationInfo=" + StationInfoAll +
                '}';
    }
}
