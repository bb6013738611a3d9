/*
 * Stores a date range under the keys start and end in the inherited parameters, and create()
 * returns that same object.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class GetChartDataNewFactory extends BaseFactory{

	public GetChartDataNewFactory()
	{
		
	}
	
	@Override
	public RequestParams create() {
		return mRequestParams;
	}
	
	public void setStartDate(String start) {
		mRequestParams.put("start", start);
	}
	public void setEndDate(String end) {
		mRequestParams.put("end", end);
	}

}
