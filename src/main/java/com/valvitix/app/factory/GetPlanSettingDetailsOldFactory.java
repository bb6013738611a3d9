/*
 * Holds one PlanID string in the inherited parameters, and create() returns them.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class GetPlanSettingDetailsOldFactory extends BaseFactory {

	@Override
	public RequestParams create() {

		return mRequestParams;
	}

	public void setPlanID(String PlanID) {
		mRequestParams.put("PlanID", PlanID);
	}

}
