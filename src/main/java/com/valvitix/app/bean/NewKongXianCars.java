/*
 * Builds request parameters by writing each setter's value into the inherited mRequestParams under
 * a fixed key; create hands back that same object.
 */
package com.valvitix.app.bean;

import com.valvitix.app.factory.BaseFactory;
import com.loopj.android.http.RequestParams;

public class NewKongXianCars extends BaseFactory{

	@Override
	public RequestParams create() {
		// Returns the shared instance, not a copy, so a setter called after create still changes
		// what the caller holds.
		return mRequestParams;
	}

	public void setConsignAreaId(String consignAreaId) {
		// A second call with the same key replaces the earlier value, so the last call wins.
		mRequestParams.put("consignAreaId", consignAreaId);
	}

	public void setTAID(String TAID) {
		mRequestParams.put("TAID", TAID);
	}

	public void setFPID(String FPID) {
		mRequestParams.put("FPID", FPID);
	}

	public void setConsignerId(String consignerId) {
		mRequestParams.put("consignerId", consignerId);
	}

	public void setReceiverId(String receiverId) {
		mRequestParams.put("receiverId", receiverId);
	}
	
}
