/*
 * Defines no fields, so create() returns the inherited parameters as they are.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

/**
*
* 在线订单列表
*/
public class GetOnlineOrderFactory extends BaseFactory {
	public GetOnlineOrderFactory() {
		super();
	}

	

	@Override
	public RequestParams create() {
		return mRequestParams;
	}
}
