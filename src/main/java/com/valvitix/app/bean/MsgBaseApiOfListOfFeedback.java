/*
 * Response that lists Feedback records with the Msg text and Status code.
 */
package com.valvitix.app.bean;

import java.util.List;

public class MsgBaseApiOfListOfFeedback {
	public int Status;
	//返回信息
	public String Msg;
	public List<Feedback> Data;

}
