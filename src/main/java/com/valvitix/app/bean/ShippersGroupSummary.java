package com.valvitix.app.bean;

/**
 * 发货人状态汇总
 *
 */
public class ShippersGroupSummary {

	/**
	 * Queue and loading counts with the total queue time.
	 */
	public int TotalQueue;// 排队车数
	public double TotalTime;// 排队时间
	public int TotalUnloaded;// 已装车数
	public int TotalUnloading;// 正在装车
}
