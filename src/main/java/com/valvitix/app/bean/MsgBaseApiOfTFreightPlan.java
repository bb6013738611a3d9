/*
 * Response that holds one TFreightPlan record with the Msg text and Status code.
 */
package com.valvitix.app.bean;

public class MsgBaseApiOfTFreightPlan {
	public int Status;
	//返回信息
	public String Msg;
	//返回数据
	public TFreightPlan Data;
}
