/*
 * Groups a consigner's per-day status rows (ShippersStatusByDay) with that consigner's id, name
 * and an average wait time.
 */
package com.valvitix.app.bean;

import java.util.List;

/**
 * 发货人状况详情
 *
 */
public class ShippersGroupList {

	/**
	 * Held by reference, so edits the caller makes to the passed list show through the getter.
	 */
	private List<ShippersStatusByDay> shippersList;//子状态
	private int ConginerId;//发货人编号
	private String ConsignerName;//发货人名称
	/**
	 * Stored as given; nothing here derives it from the rows in shippersList.
	 */
	private double AvgWaitTime;//平均等待时间
	public ShippersGroupList(List<ShippersStatusByDay> shippersList,
			int conginerId, String consignerName, double avgWaitTime) {
		super();
		this.shippersList = shippersList;
		ConginerId = conginerId;
		ConsignerName = consignerName;
		AvgWaitTime = avgWaitTime;
	}
	/**
	 * Leaves the list and name null and the numbers at 0.
	 */
	public ShippersGroupList() {
	}
	public List<ShippersStatusByDay> getShippersList() {
		return shippersList;
	}
	public void setShippersList(List<ShippersStatusByDay> shippersList) {
		this.shippersList = shippersList;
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
	public double getAvgWaitTime() {
		return AvgWaitTime;
	}
	public void setAvgWaitTime(double avgWaitTime) {
		AvgWaitTime = avgWaitTime;
	}
	
}
