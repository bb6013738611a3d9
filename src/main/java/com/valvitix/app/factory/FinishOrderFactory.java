/*
 * Puts the DId value into the inherited parameters, and create() returns that same object
 * unchanged.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class FinishOrderFactory extends BaseFactory {
	public FinishOrderFactory() {
		super();
	}
	public void setDId(int DId) {
		mRequestParams.put("DId", DId);
	}
	@Override
	public RequestParams create() {
		return mRequestParams;
	}
}
