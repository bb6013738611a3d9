/*
 * Collects a keyWord string and an int corptype into the inherited parameters, and create()
 * returns that object unchanged.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class GetPartnersFactory extends BaseFactory {

	public GetPartnersFactory() {
		super();
	}





	public void setKeyWord(String keyWord) {
		mRequestParams.put("keyWord", keyWord);
	}

	public void setCorptype(int corptype) {
		mRequestParams.put("corptype", corptype);
	}
	@Override
	public RequestParams create() {
		return mRequestParams;
	}

}
