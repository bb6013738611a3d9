/*
 * Sends planId as a string, unlike the int form used for day-plan deletion.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class DeleteOldFactory extends BaseFactory {
	@Override
	public RequestParams create() {
		return mRequestParams;
	}

	public void setPlanId(String planId) {
		mRequestParams.put("planId",planId);
	}
}
