/*
 * Puts an int TransportOrderID into the inherited parameters, and create() returns them as the
 * same object.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class GetOrderSendOrderListOldFactoryNew extends BaseFactory {

	@Override
	public RequestParams create() {

		return mRequestParams;
	}
	
	public void setTransportOrderID(int TransportOrderID) {
		mRequestParams.put("TransportOrderID", TransportOrderID);
	}

}
