/*
 * Puts an int TransportOrderID into the inherited parameters. create() returns the same object, so
 * a setter called later still changes it.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class GetTransportOrderDetailsFactory extends BaseFactory {

	public GetTransportOrderDetailsFactory() {
		super();
	}

	@Override
	public RequestParams create() {

		return mRequestParams;
	}
	public void setTransportOrderID(int TransportOrderID) {
		mRequestParams.put("TransportOrderID", TransportOrderID);
	}

}
