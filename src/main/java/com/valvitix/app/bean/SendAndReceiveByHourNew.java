package com.valvitix.app.bean;

/**
 * Unlike the older class, time here is an int and there are no send or difference fields.
 */
public class SendAndReceiveByHourNew {
	public int totalCount;// 工作量
	public int time;// 时间
	public double totalReceive;// 接货吨数
}
