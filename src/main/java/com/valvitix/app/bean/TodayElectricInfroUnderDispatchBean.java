/*
 * Response envelope with Status, Msg, one ElectricStatisticInfo in Data, and TotalCount.
 */
package com.valvitix.app.bean;

public class TodayElectricInfroUnderDispatchBean{
	public int Status;
	public String Msg;
	public ElectricStatisticInfo Data;
	public int TotalCount;
}
