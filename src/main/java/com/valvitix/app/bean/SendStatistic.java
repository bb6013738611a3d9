/*
 * Pairs a text caption with a list of ReceiverStatistic rows; the list is kept by reference, so
 * the getter returns the same list that was passed in.
 */
package com.valvitix.app.bean;

import java.util.List;

public class SendStatistic {
	private String Text;// 回调文字说明
	private List<ReceiverStatistic> statisticList;

	public SendStatistic(String text, List<ReceiverStatistic> statisticList) {
		super();
		Text = text;
		this.statisticList = statisticList;
	}

	/**
	 * Leaves the list null, so callers must check it before iterating.
	 */
	public SendStatistic() {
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
