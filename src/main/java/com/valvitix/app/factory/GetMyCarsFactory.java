/*
 * Collects a keyword, a car type, a status, a distance and a lon and lat position for a car query
 * into the inherited parameters, and create() returns that same object. Distance is passed as an
 * int, while lon and lat are passed as doubles.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class GetMyCarsFactory extends BaseFactory {

	@Override
	public RequestParams create() {
		return mRequestParams;
	}
	public void setKeyWord(String keyWord) {
		mRequestParams.put("keyWord", keyWord);
	}

	public void setDistance(int distance) {
		mRequestParams.put("distance", distance);
	}

	public void setCarType(int carType) {
		mRequestParams.put("carType", carType);
	}

	public void setStatus(int status) {
		mRequestParams.put("status", status);
	}

	public void setLon(double lon) {
		mRequestParams.put("lon",lon);
	}
	public void setLat(double lat) {
		mRequestParams.put("lat",lat);

	}

}
