/*
 * Chart row for a consigner and receiver pair, with the same fields as ReceiverStatistic except
 * the receive tonnage; the two classes share no base type, so a field added to one does not appear
 * in the other.
 */
package com.valvitix.app.bean;

public class ReceiverStatisticChart {
	private int ConginerId;//发货人编号
	private String ConsignerName;//发货人名称
	private int ReceiverId;//收货人编号
	private String ReceiverName;//收货人名称
	private double TotalSendGross;//发货总吨数（已作废）
	private int TotalSendCarCount;//发货总车数

	/**
	 * Order is consigner id, consigner name, receiver id, receiver name, send gross, car count;
	 * the last two differ in type, so swapping them does not compile.
	 */
	public ReceiverStatisticChart(int conginerId, String consignerName,
			int receiverId, String receiverName, double totalSendGross,
			int totalSendCarCount) {
		super();
		ConginerId = conginerId;
		ConsignerName = consignerName;
		ReceiverId = receiverId;
		ReceiverName = receiverName;
		TotalSendGross = totalSendGross;
		TotalSendCarCount = totalSendCarCount;
	}

	/**
	 * Leaves the ids and totals at 0 and both names null.
	 */
	public ReceiverStatisticChart() {
	}

	public int getConginerId() {
		return ConginerId;
	}

	public void setConginerId(int conginerId) {
		ConginerId = conginerId;
	}

	public String getConsignerName() {
		return ConsignerName;
	}

	public void setConsignerName(String consignerName) {
		ConsignerName = consignerName;
	}

	public int getReceiverId() {
		return ReceiverId;
	}

	public void setReceiverId(int receiverId) {
		ReceiverId = receiverId;
	}

	public String getReceiverName() {
		return ReceiverName;
	}

	public void setReceiverName(String receiverName) {
		ReceiverName = receiverName;
	}

	public double getTotalSendGross() {
		return TotalSendGross;
	}

	public void setTotalSendGross(double totalSendGross) {
		TotalSendGross = totalSendGross;
	}

	public int getTotalSendCarCount() {
		return TotalSendCarCount;
	}

	public void setTotalSendCarCount(int totalSendCarCount) {
		TotalSendCarCount = totalSendCarCount;
	}

}
