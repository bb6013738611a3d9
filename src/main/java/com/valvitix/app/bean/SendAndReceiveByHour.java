/*
 * Holds one hourly row with a work count, a time label, send and receive tonnage and a difference
 * figure, set through the constructor or setters.
 */
package com.valvitix.app.bean;

public class SendAndReceiveByHour {
	private int TotalCount;// 工作量
	private String Time;// 时间
	private double TotalSend;// 发货吨数
	private double TotalReceive;// 接货吨数
	/**
	 * Stored as given, so nothing here computes it from TotalSend and TotalReceive or keeps it in
	 * step with them.
	 */
	private double TotalDifference;// 进口饱和度（差值）

	/**
	 * Order is count, time, send, receive, difference, and the last three are all doubles, so a
	 * misordered call still compiles.
	 */
	public SendAndReceiveByHour(int totalCount, String time, double totalSend,
			double totalReceive, double totalDifference) {
		super();
		TotalCount = totalCount;
		Time = time;
		TotalSend = totalSend;
		TotalReceive = totalReceive;
		TotalDifference = totalDifference;
	}

	/**
	 * Leaves the numbers at 0 and Time null.
	 */
	public SendAndReceiveByHour() {

	}

	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public double getTotalSend() {
		return TotalSend;
	}

	public void setTotalSend(double totalSend) {
		TotalSend = totalSend;
	}

	public double getTotalReceive() {
		return TotalReceive;
	}

	public void setTotalReceive(double totalReceive) {
		TotalReceive = totalReceive;
	}

	public double getTotalDifference() {
		return TotalDifference;
	}

	public void setTotalDifference(double totalDifference) {
		TotalDifference = totalDifference;
	}

}
