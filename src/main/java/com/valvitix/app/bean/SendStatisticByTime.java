/*
 * Pairs a text caption with a list of ReceiveByCreateTime rows; the list is kept by reference and
 * returned as the same object.
 */
package com.valvitix.app.bean;

import java.util.List;

public class SendStatisticByTime {
	private String  Text;//回调文字说明
	private List<ReceiveByCreateTime> statisticList;
	
	public SendStatisticByTime(String text,
			List<ReceiveByCreateTime> statisticList) {
		super();
		Text = text;
		this.statisticList = statisticList;
	}

	/**
	 * Leaves both the caption and the list null, so callers check the list before looping over it.
	 */
	public SendStatisticByTime() {
	}

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
	}

	public List<ReceiveByCreateTime> getStatisticList() {
		return statisticList;
	}

	public void setStatisticList(List<ReceiveByCreateTime> statisticList) {
		this.statisticList = statisticList;
	}
	
	
}
