/*
 * Stores an int order ID in the inherited parameters for create() to return.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class GetOrderSendOrderDetailsDataOldFactoryNew extends BaseFactory {

	@Override
	public RequestParams create() {
		return mRequestParams;
	}
	/**
	 * The key written here is TransportOrderID, even though the method is named setOrderID.
	 */
	public void setOrderID(int TransportOrderID) {
		mRequestParams.put("TransportOrderID", TransportOrderID);
	}
}
