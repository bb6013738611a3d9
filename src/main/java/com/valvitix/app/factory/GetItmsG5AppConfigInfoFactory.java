package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

/**
* @description:
* This factroy is used to get ItmsG5 app config info
**/
public class GetItmsG5AppConfigInfoFactory extends BaseFactory {

	public GetItmsG5AppConfigInfoFactory() {
		
	}
	
	@Override
	public RequestParams create() {
		return mRequestParams;
	}
	
	/**
	 * The config entry is selected by the name key.
	 */
	public void setName(String name) {
		mRequestParams.put("name", name);
	}

}
