/*
 * Puts an int status into the inherited parameters, and create() returns them as the same object.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

/**
 * 获取首页简报数据
 */
public class GetHomeChartDataFactory extends BaseFactory {
	public GetHomeChartDataFactory() {
		super();
	}

	@Override
	public RequestParams create() {
		return mRequestParams;
	}

	public void setStatus(int status) {
		mRequestParams.put("status", status);
	}
}
