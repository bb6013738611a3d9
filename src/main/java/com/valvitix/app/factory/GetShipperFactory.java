/*
 * Sets no fields, so create() returns the inherited parameters exactly as they stand.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

/**
*货主列表
*/
public class GetShipperFactory extends BaseFactory {
	public GetShipperFactory() {
		super();
	}

	@Override
	public RequestParams create() {
		return mRequestParams;
	}
}
