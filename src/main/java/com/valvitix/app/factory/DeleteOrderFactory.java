/*
 * Builds an order deletion request: the order ID goes under DId and a free-text reason under
 * delReason.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class DeleteOrderFactory extends BaseFactory {
	public void setDId(int dID) {
		mRequestParams.put("DId",dID);
	}

	public void setDelReason(String delReason) {
		mRequestParams.put("delReason",delReason);
	}

	@Override
	public RequestParams create() {
		return mRequestParams;
	}
}
