/*
 * Sets no keys of its own; create returns params filled only through the BaseFactory helpers.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class BatchSaveTransAssignmentFactory extends BaseFactory {
	@Override
	public RequestParams create() {
		return mRequestParams;
	}
}
