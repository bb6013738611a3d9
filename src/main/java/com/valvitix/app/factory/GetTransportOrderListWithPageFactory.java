/*
 * Gathers a keyword, transportType, transOrderType, orderStatus and a startTime and endTime range
 * for a transport-order list into the inherited parameters, and create() returns that object as it
 * is.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class GetTransportOrderListWithPageFactory extends BaseFactory {

	public GetTransportOrderListWithPageFactory() {
		super();
	}
	@Override
	public RequestParams create() {
		return mRequestParams;
	}

	/**
	 * The keyword is sent under the plural key keywords, not keyWord.
	 */
	public void setKeyWord(String keywords) {
		mRequestParams.put("keywords",keywords);
	}
	public void setTransportType(int transportType) {
		mRequestParams.put("transportType",transportType);

	}
	public void setTransOrderType(int transOrderType) {
		mRequestParams.put("transOrderType",transOrderType);

	}
	public void setOrderStatus(int orderStatus) {
		mRequestParams.put("orderStatus",orderStatus);

	}
	public void setStartTime(String startTime) {
		mRequestParams.put("startTime",startTime);
	}
	public void setEndTime(String endTime) {
		mRequestParams.put("endTime",endTime);

	}

}
