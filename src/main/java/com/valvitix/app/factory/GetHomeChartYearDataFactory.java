/*
 * Adds no fields, so create() returns the inherited parameters as they stand.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

/**
 * 获取首页简报数据
 */
public class GetHomeChartYearDataFactory extends BaseFactory {
	public GetHomeChartYearDataFactory() {
		super();
	}

	@Override
	public RequestParams create() {
		return mRequestParams;
	}
}
