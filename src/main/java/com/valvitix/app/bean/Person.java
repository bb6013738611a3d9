/*
 * Mutable holder of three strings, a dispatch label, its value and a shouOrFa marker, set through
 * the constructor or the setters.
 */
package com.valvitix.app.bean;

public class Person {
	private String dispatch;// 发货人或者收货人或者是货物或者是大客户
	private String value;// 内容
	private String shouOrFa;// 发货人或者是收货人

	public Person(String dispatch, String value,
			String shouOrFa) {
		super();
		this.dispatch = dispatch;
		this.value = value;
		this.shouOrFa = shouOrFa;
	}

	/**
	 * Leaves all three strings null, so callers that read before setting get null back.
	 */
	public Person() {

	}

	public String getDispatch() {
		return dispatch;
	}

	public void setDispatch(String dispatch) {
		this.dispatch = dispatch;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getShouOrFa() {
		return shouOrFa;
	}

	public void setShouOrFa(String shouOrFa) {
		this.shouOrFa = shouOrFa;
	}

}
