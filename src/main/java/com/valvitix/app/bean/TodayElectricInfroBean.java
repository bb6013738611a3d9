/*
 * Response envelope with Status, Msg, a TrainPlanOrder list in Data, and TotalCount.
 */
package com.valvitix.app.bean;

import java.util.List;

public class TodayElectricInfroBean{
	public int Status;
	public String Msg;
	public List<TrainPlanOrder> Data;
	public int TotalCount;
}
