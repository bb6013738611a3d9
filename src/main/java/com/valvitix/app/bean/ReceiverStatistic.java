/*
 * Holds one statistics row for a consigner and receiver pair, with ids, names, send and receive
 * tonnage and a car count.
 */
package com.valvitix.app.bean;

public class ReceiverStatistic {
	/**
	 * Accessors use the same spelling, getConginerId and setConginerId, so callers must use that
	 * form.
	 */
	private int ConginerId;//发货人编号
	private String ConsignerName;//发货人名称
	private int ReceiverId;//收货人编号
	private String ReceiverName;//收货人名称
	private double TotalSendGross;//发货总吨数（已作废）
	private double TotalReceiveGross;//收货总吨数
	private int TotalSendCarCount;//发货总车数

	/**
	 * Order is consigner id, consigner name, receiver id, receiver name, send gross, receive
	 * gross, car count, and the two adjacent doubles can be swapped without a compile error, e.g.
	 * passing 30.5 and 28.0 in reverse order stores them silently in the wrong fields.
	 */
	public ReceiverStatistic(int conginerId, String consignerName,
			int receiverId, String receiverName, double totalSendGross,
			double totalReceiveGross, int totalSendCarCount) {
		super();
		ConginerId = conginerId;
		ConsignerName = consignerName;
		ReceiverId = receiverId;
		ReceiverName = receiverName;
		TotalSendGross = totalSendGross;
		TotalReceiveGross = totalReceiveGross;
		TotalSendCarCount = totalSendCarCount;
	}

	/**
	 * Leaves the ids and totals at 0 and both names null.
	 */
	public ReceiverStatistic() {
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

	public double getTotalReceiveGross() {
		return TotalReceiveGross;
	}

	public void setTotalReceiveGross(double totalReceiveGross) {
		TotalReceiveGross = totalReceiveGross;
	}

	public int getTotalSendCarCount() {
		return TotalSendCarCount;
	}

	public void setTotalSendCarCount(int totalSendCarCount) {
		TotalSendCarCount = totalSendCarCount;
	}

}
