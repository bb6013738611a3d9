/*
 * Deletes a day plan by its ID, sent as an int under the key planId.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class DeleteDayPlanFactory extends BaseFactory {
	public void setID(int id) {
		mRequestParams.put("planId",id);
	}

	@Override
	public RequestParams create() {
		return mRequestParams;
	}
}
