/*
 * Station name and carriage count, with a readable toString for logging.
 */
package com.valvitix.app.bean;

/**
 * 车站信息
 */
public class StationInfoList {

    public String StationName;
    public int CarriageCount;


    @Override
    public String toString() {
        // Prints e.g. StationInfoList{StationName='A', CarriageCount=3}.
        return "StationInfoList{" +
                "StationName='" + StationName + '\'' +
                ", CarriageCount=" + CarriageCount +
                '}';
    }
}
