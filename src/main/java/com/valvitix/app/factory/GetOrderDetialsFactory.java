/*
 * Puts an int orderID and a time string into the inherited parameters that create() returns.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class GetOrderDetialsFactory extends BaseFactory {

	public GetOrderDetialsFactory() {
		super();
	}


	public void setOrderId(int orderID) {
		mRequestParams.put("orderID", orderID);
	}

	/**
	 * The time string goes under the key dt.
	 */
	public void setStartTime(String dt) {
		mRequestParams.put("dt", dt);		
	}
	@Override
	public RequestParams create() {
		return mRequestParams;
	}

}
