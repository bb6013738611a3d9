/*
 * Sets no fields of its own, so create() returns the inherited parameters unchanged.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class GetUserInfoFactory extends BaseFactory {

	public GetUserInfoFactory() {
		
	}
	@Override
	public RequestParams create() {
		return mRequestParams;
	}

}
