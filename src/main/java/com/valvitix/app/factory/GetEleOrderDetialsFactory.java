/*
 * Holds one plateNumber string in the inherited parameters, and create() returns that object
 * without changes.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class GetEleOrderDetialsFactory extends BaseFactory{

	public GetEleOrderDetialsFactory() {
		super();
	}
	public void setPlateNumber(String plateNumber) {
		mRequestParams.put("plateNumber", plateNumber);
	}
	
	@Override
	public RequestParams create() {
		return mRequestParams;
	}

}
