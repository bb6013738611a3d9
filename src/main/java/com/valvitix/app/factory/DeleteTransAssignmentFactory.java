/*
 * Deletes one transport assignment, identified by the int key TAID.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class DeleteTransAssignmentFactory extends BaseFactory {
	public void setTAID(int TAID) {
		mRequestParams.put("TAID",TAID);
	}

	@Override
	public RequestParams create() {
		return mRequestParams;
	}
}
