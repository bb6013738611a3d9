/*
 * Collects keyWord, an int status and a startTime and endTime range into the inherited parameters.
 * create() returns them unchanged, and no key is added here for any setter that was not called.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class GetTransportOrdersFactory extends BaseFactory {
	public GetTransportOrdersFactory() {
		
	}
	
	public void setKeyWord(String keyWord) {
		mRequestParams.put("keyWord", keyWord);
	}
	public void setStatus(int status) {
		mRequestParams.put("status", status);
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
