/*
 * Collects plan-query filters, namely keyWord, a startTime and endTime range, planType, status,
 * receiverID and transportType, into the inherited parameters, and create() returns that same
 * object. The setters write separate keys, so they may be called in any order, and no key is added
 * here for any setter that was not called.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class GetTransportPlanFactory extends BaseFactory {
	public GetTransportPlanFactory() {
		
	}
	public void setKeyWord(String keyWord) {
		mRequestParams.put("keyWord", keyWord);
	}
	public void setStartTime(String startTime) {
		mRequestParams.put("startTime",startTime);
	}
	public void setEndTime(String endTime) {
		mRequestParams.put("endTime",endTime);

	}
	public void setPlanType(int planType) {
		mRequestParams.put("planType",planType);

	}
	public void setStatus(int status) {
		mRequestParams.put("status",status);

	}
	
	public void setReceiverID(int receiverID) {
		mRequestParams.put("receiverID",receiverID);

	}
	
	public void setTransportType(int transportType) {
		mRequestParams.put("transportType",transportType);

	}
	@Override
	public RequestParams create() {
		return mRequestParams;
	}
}
