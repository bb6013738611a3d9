/*
 * Same shape as SendStatistic: a text caption plus a ReceiverStatistic list, kept by reference and
 * returned as the same object.
 */
package com.valvitix.app.bean;

import java.util.List;

public class SendStatisticByConsigner {
	private String Text;// 回调文字说明
	private List<ReceiverStatistic> statisticList;

	public SendStatisticByConsigner(String text,
			List<ReceiverStatistic> statisticList) {
		super();
		Text = text;
		this.statisticList = statisticList;
	}

	/**
	 * Leaves both the caption and the list null until set, so iteration needs a null check.
	 */
	public SendStatisticByConsigner() {
	}

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
	}

	public List<ReceiverStatistic> getStatisticList() {
		return statisticList;
	}

	public void setStatisticList(List<ReceiverStatistic> statisticList) {
		this.statisticList = statisticList;
	}

}
