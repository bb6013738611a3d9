/*
 * Holds one orderID string in the inherited parameters, and create() returns them.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class GetOrderSendOrderDetailsDataOldFactory extends BaseFactory {

	@Override
	public RequestParams create() {
		return mRequestParams;
	}

	public void setOrderID(String orderID) {
		mRequestParams.put("orderID", orderID);
	}
}
