/*
 * Serializable holder of an int id and a name, filled either by the two-argument constructor or
 * empty and then through setters.
 */
package com.valvitix.app.bean;

import java.io.Serializable;

//大客户列表
public class OrderAreaOld implements Serializable{

	private int OrderAreaID;//大客户编号
	private String AreaName;//大客户名称
	
	public OrderAreaOld(int OrderAreaID,String AreaName) {
		this.OrderAreaID=OrderAreaID;
		this.AreaName=AreaName;
	}
	/**
	 * Leaves the id at 0 and the name null until the setters run.
	 */
	public OrderAreaOld() {
	}
	public int getOrderAreaID() {
		return OrderAreaID;
	}
	public void setOrderAreaID(int orderAreaID) {
		OrderAreaID = orderAreaID;
	}
	public String getAreaName() {
		return AreaName;
	}
	public void setAreaName(String areaName) {
		AreaName = areaName;
	}
	
	
	
}
