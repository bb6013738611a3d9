package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

/**
* @description:
* This class is used to statistics count of dispatches in date frame
**/
public class GetCountDispatchListFactory extends BaseFactory {

	/**
	 * Takes a date range as strings under StartTime and EndTime.
	 */
	public GetCountDispatchListFactory() {
		
	}
	
	@Override
	public RequestParams create() {
		return mRequestParams;
	}

	public void setStartTime(String StartTime) {
		mRequestParams.put("StartTime", StartTime);
	}
	public void setEndTime(String EndTime) {
		mRequestParams.put("EndTime", EndTime);
	}

}
