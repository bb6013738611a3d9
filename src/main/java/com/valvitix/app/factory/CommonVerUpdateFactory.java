/*
 * Builds a version-update check: the current version, app name and user ID come from the caller,
 * while setPlatForm fixes the platform to Android and setThirdVer sends an empty thirdVer.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class CommonVerUpdateFactory extends BaseFactory {
	@Override
	public RequestParams create() {
		return mRequestParams;
	}

	public void setCurrentVer(String currentVer) {
		mRequestParams.put("currentVer",currentVer);
	}

	public void setPlatForm() {
		mRequestParams.put("platForm","Android");
	}
	public void setAppName(String appName) {
		mRequestParams.put("appName",appName);
	}

	public void setuserID(int userID) {
		mRequestParams.put("userID",userID);

	}

	public void setThirdVer() {
		mRequestParams.put("thirdVer","");
	}
}
