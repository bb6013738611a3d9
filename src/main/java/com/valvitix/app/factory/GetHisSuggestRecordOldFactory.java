/*
 * Collects UserID, startTime, endTime and platform, all as strings, into the inherited parameters,
 * and create() returns them unchanged. The setters write separate keys, so they can run in any
 * order.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class GetHisSuggestRecordOldFactory extends BaseFactory {

	@Override
	public RequestParams create() {

		return mRequestParams;
	}

	public void setUserID(String UserID) {
		mRequestParams.put("UserID", UserID);
	}

	public void setStartTime(String startTime) {
		mRequestParams.put("startTime", startTime);
	}

	public void setEndTime(String endTime) {
		mRequestParams.put("endTime", endTime);
	}

	public void setPlatform(String platform) {
		mRequestParams.put("platform", platform);
	}
}
