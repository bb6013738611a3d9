/*
 * Collects a keyword, an int status and a startTime and endTime range for a dispatch-order query
 * into the inherited parameters. create() adds nothing and returns that object, and no key is
 * added here for any setter that was not called.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class GetDispatchOrdersFactory extends BaseFactory {
	public GetDispatchOrdersFactory() {
		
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
