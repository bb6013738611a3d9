/*
 * Builds feedback parameters, with a phone number under moblieNum and message text under msg, and
 * create() adds a type field.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class FeedBackFactory extends BaseFactory {

	public FeedBackFactory() {
		
	}
	public void setTelephone(String telephone){
		mRequestParams.put("moblieNum", telephone);
	}
	public void setContent(String content){
		mRequestParams.put("msg",content);
	}
	@Override
	public RequestParams create() {
		// This is set on every create() call, so type is always 1.
		mRequestParams.put("type", 1);
		return mRequestParams;
	}

}
