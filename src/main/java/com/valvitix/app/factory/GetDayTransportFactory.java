/*
 * Sets a StartTime and EndTime range and a receiverID on the inherited parameters, and create()
 * returns them as the same object.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

/**
* @description:
* This factory is used to get transport list by day
**/
public class GetDayTransportFactory extends BaseFactory {

	public GetDayTransportFactory() {
		
	}
	
	public void setStartTime(String startTime) {
		mRequestParams.put("StartTime", startTime);
	}

	public void setEndTime(String endTime) {
		mRequestParams.put("EndTime", endTime);
	}
	
	@Override
	public RequestParams create() {
		return mRequestParams;
	}

	/**
	 * The key here is lowercase receiverID, unlike the capitalized time keys.
	 */
	public void setReceiverID(int receiverID) {
		mRequestParams.put("receiverID", receiverID);
	}

}
