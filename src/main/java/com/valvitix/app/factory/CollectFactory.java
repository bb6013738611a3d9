/*
 * Builds the parameters for a collect request, holding only the DispatchSN key, sent as a string.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class CollectFactory extends BaseFactory {
	@Override
	public RequestParams create() {
		return mRequestParams;
	}

	public void setDispatchSN(String DispatchSN) {
		mRequestParams.put("DispatchSN",DispatchSN);
	}
}
