package com.valvitix.app.bean;

import java.util.List;

/**
 * Response envelope with Status, Msg, a BusAndTrainPlanOrder list in Data, and TotalCount.
 */
public class TodayElectricInfroXiaShuDispatchBean{
	public int Status;
	public String Msg;
	public List<BusAndTrainPlanOrder> Data;
	public int TotalCount;
}
