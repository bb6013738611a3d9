/*
 * Response envelope with Status, Msg, one TransportStatusStatisticInfo in Data, and TotalCount.
 */
package com.valvitix.app.bean;

public class TodayTransportNewsInforBean{
	public int Status;
	public String Msg;
	public TransportStatusStatisticInfo Data;
	public int TotalCount;
}
