/*
 * Stores one DispatchSN string in the inherited parameters, and create() returns that same object.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class GetDispatchOrderDetialsFactory extends BaseFactory {

	public GetDispatchOrderDetialsFactory() {
		super();
	}
	public void setDispatchSN(String DispatchSN) {
		mRequestParams.put("DispatchSN", DispatchSN);
	}

	@Override
	public RequestParams create() {
		return mRequestParams;
	}


}
