/*
 * Status payload: per-consigner CompleteRateList rows plus an unreceived weight, an exception
 * count and a figure for yesterday.
 */
package com.valvitix.app.bean;

import java.util.List;

public class ElectricAppStatusInfo {
    public List<CompleteRateList> completeRateInfo;
    public double unReceiveWeight;
    public int exceptionNumber;
    public double yesterDayNumer;
    public int writeValueCarNumber;//扣减车数
}
