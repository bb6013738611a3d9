/*
 * Response that lists v_cars records with the Msg text and Status code.
 */
package com.valvitix.app.bean;

import java.util.List;

public class MsgBaseApiOfListOfv_cars {
	public int Status;
	//返回信息
	public String Msg;
	//返回数据
	public List<v_cars> Data;
}
