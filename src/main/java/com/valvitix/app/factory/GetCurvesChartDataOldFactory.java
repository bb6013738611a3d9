/*
 * Holds a time range under the lowercase keys startTime and endTime, and create() returns the
 * inherited parameters unchanged.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class GetCurvesChartDataOldFactory extends BaseFactory {

	@Override
	public RequestParams create() {

		return mRequestParams;
	}

	public void setStartTime(String startTime) {
		mRequestParams.put("startTime", startTime);
	}

	public void setEndTime(String endTime) {
		mRequestParams.put("endTime", endTime);
	}
}
