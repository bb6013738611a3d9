/*
 * Identifies the partner to delete by the int key ccID, its only key.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class DeletePartnerFactory extends BaseFactory {
	public void setCCID(int ccID) {
		mRequestParams.put("ccID",ccID);
	}

	@Override
	public RequestParams create() {
		return mRequestParams;
	}
}
