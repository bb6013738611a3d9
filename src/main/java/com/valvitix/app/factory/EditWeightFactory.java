/*
 * Collects the fields for a weight edit of one dispatch into the inherited mRequestParams, one
 * setter per field, and create() returns that same object rather than a new one. Setters may be
 * called in any order, and calling one twice for the same field replaces the earlier value.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

/**
* @description:
* This factory builds the parameters for editing the weights of a dispatch
**/
public class EditWeightFactory extends BaseFactory{

	public EditWeightFactory() {
		super();
	}

	@Override
	public RequestParams create() {
		return mRequestParams;
	}

	public void setDispatchSN(String dispatchSN) {
		mRequestParams.put("dispatchSN", dispatchSN);
	}

	public void setSendGross(double sendGross) {
		mRequestParams.put("sendGross", sendGross);
	}

	public void setSendTare(double sendTare) {
		mRequestParams.put("sendTare", sendTare);
	}

	public void setReceiveGross(double receiveGross) {
		mRequestParams.put("receiveGross", receiveGross);
	}

	public void setReceiveTareGross(double receiveTareGross) {
		// The value is sent under the key receiveTareWeight, not receiveTareGross.
		mRequestParams.put("receiveTareWeight", receiveTareGross);
	}

	public void setDeductWeight(double deductWeight) {
		mRequestParams.put("deductWeight", deductWeight);
	}
	
	public void setDeductReason(String deductReason){
		mRequestParams.put("deductReason", deductReason);
	}
	
}
