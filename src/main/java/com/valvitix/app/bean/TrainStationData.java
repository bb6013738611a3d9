/*
 * Station summary holding the total send weight, the car count and the per-car entries.
 */
package com.valvitix.app.bean;

import java.util.List;

public class TrainStationData {
    public double SendWeightCount;
    public int CarriageCount;
    public List<TrainStationDataList> CarriageInfoAll;
}
