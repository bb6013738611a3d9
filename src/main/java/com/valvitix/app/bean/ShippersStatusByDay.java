/*
 * Holds one status row for a consigner, with a vehicle count, the consigner's id and name, and an
 * int status.
 */
package com.valvitix.app.bean;

/**
 * 发货人状态
 *
 */
public class ShippersStatusByDay {

	private int TotalSendNum;//车辆数
	private int ConginerId;//发货人Id
	private String ConsignerName;//发货人名称
	/**
	 * Raw int passed through unchanged; this class gives no meaning to its values.
	 */
	private int Status;//状态
	/**
	 * Order is vehicle count, consigner id, name, status, and the two leading ints can be swapped
	 * without a compile error.
	 */
	public ShippersStatusByDay(int totalSendNum, int conginerId,
			String consignerName, int status) {
		super();
		TotalSendNum = totalSendNum;
		ConginerId = conginerId;
		ConsignerName = consignerName;
		Status = status;
	}
	/**
	 * Leaves the numbers at 0 and the name null.
	 */
	public ShippersStatusByDay() {
	}
	public int getTotalSendNum() {
		return TotalSendNum;
	}
	public void setTotalSendNum(int totalSendNum) {
		TotalSendNum = totalSendNum;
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
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	
	
}
