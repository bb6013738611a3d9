/*
 * Holds three strings for an over- or under-day item: a name, a plan value and a sent value.
 */
package com.valvitix.app.bean;

public class TestBean {
	private String TestName;// 超欠天数名称
	/**
	 * Kept as text, so any numeric comparison of plan and sent values needs parsing by the caller
	 * first.
	 */
	private String TestPlanValue;// 超欠天数计划量
	private String TestSendValue;// 超欠天数当量

	public TestBean(String testName, String testPlanValue, String testSendValue) {
		super();
		TestName = testName;
		TestPlanValue = testPlanValue;
		TestSendValue = testSendValue;
	}

	/**
	 * Leaves all three strings null.
	 */
	public TestBean() {

	}

	public String getTestName() {
		return TestName;
	}

	public void setTestName(String testName) {
		TestName = testName;
	}

	public String getTestPlanValue() {
		return TestPlanValue;
	}

	public void setTestPlanValue(String testPlanValue) {
		TestPlanValue = testPlanValue;
	}

	public String getTestSendValue() {
		return TestSendValue;
	}

	public void setTestSendValue(String testSendValue) {
		TestSendValue = testSendValue;
	}
}
