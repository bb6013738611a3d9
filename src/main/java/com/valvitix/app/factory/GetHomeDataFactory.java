/*
 * Gathers status, transportType, a startTime and endTime range, and paging values into the
 * inherited parameters, and create() returns that same object.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class GetHomeDataFactory extends BaseFactory {

	public GetHomeDataFactory() {
		super();
	}

	public void setStatus(int status) {
		mRequestParams.put("status", status);
	}

	/**
	 * These override the inherited paging setters and write pageIndex and pageSize directly into
	 * mRequestParams.
	 */
	@Override
	public void setPageIndex(int pageIndex) {
		mRequestParams.put("pageIndex", pageIndex);
	}

	@Override
	public void setPageSize(int pageSize) {
		mRequestParams.put("pageSize", pageSize);
	}

	public void setTransportType(int transportType) {
		mRequestParams.put("transportType", transportType);
	}
	public void setStartTime(String startTime) {
		mRequestParams.put("startTime", startTime);
	}
	public void setEndTime(String endTime) {
		mRequestParams.put("endTime", endTime);
	}
	@Override
	public RequestParams create() {
		return mRequestParams;
	}
}
