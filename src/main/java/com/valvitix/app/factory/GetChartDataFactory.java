/*
 * Puts StartTime and EndTime, both as strings formatted by the caller, into the inherited
 * parameters that create() returns.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

/**
* @description:
* get chart data factory
**/
public class GetChartDataFactory extends BaseFactory {

	public GetChartDataFactory() {
		
	}

	@Override
	public RequestParams create() {
		return mRequestParams;
	}
	/**
	 * The string is sent as given, because no date parsing or checking happens here.
	 */
	public void setStartTime(String StartTime) {
		mRequestParams.put("StartTime", StartTime);
	}
	public void setEndTime(String EndTime) {
		mRequestParams.put("EndTime", EndTime);
	}
	
}
