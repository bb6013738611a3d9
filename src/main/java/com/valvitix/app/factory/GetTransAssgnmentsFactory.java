/*
 * Collects a keyWord and a startTime and endTime range into the inherited parameters, and create()
 * adds nothing and returns that same object.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class GetTransAssgnmentsFactory extends BaseFactory {

	public GetTransAssgnmentsFactory() {
		super();
	}

	public void setKeyWord(String keyWord) {
		mRequestParams.put("keyWord", keyWord);
	}
	public void setStartTime(String startTime) {
		mRequestParams.put("startTime",startTime);
	}
	public void setEndTime(String endTime) {
		mRequestParams.put("endTime",endTime);

	}

	@Override
	public RequestParams create() {
		return mRequestParams;
	}
}
