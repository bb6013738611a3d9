/*
 * Stores five string IDs, consignAreaId, TAID, FPID, consignerId and receiverId, in the inherited
 * parameters, and create() returns that object unchanged. Each setter writes only its own key, so
 * they can be called in any order.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class GetOrderKongXianCarOrderDetailsDataOldFactory extends
		BaseFactory {

	@Override
	public RequestParams create() {

		return mRequestParams;
	}

	public void setConsignAreaId(String consignAreaId) {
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
