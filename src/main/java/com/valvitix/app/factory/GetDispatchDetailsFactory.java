/*
 * Puts an OrderId, a StartTime and EndTime range and a corpID into the inherited parameters, and
 * create() returns that object itself.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class GetDispatchDetailsFactory extends BaseFactory {

	public GetDispatchDetailsFactory() {
		super();
	}
	public void setOrderId(String OrderId) {
		mRequestParams.put("OrderId", OrderId);
	}
	public void setStartTime(String startTime) {
		mRequestParams.put("StartTime", startTime);
	}
	public void setEndTime(String endTime) {
		mRequestParams.put("EndTime", endTime);
	}
	@Override
	public RequestParams create() {
		return mRequestParams;
	}
	/**
	 * The int is sent under corpID, which has a capital ID.
	 */
	public void setCorpId(int corpId) {
		mRequestParams.put("corpID", corpId);
	}

}
