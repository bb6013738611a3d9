/*
 * Collects the msgType, keyWord and isReadedAll filters, and create() then sets isReaded to 1 and
 * returns the inherited parameters.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class GetMsgListFactory extends BaseFactory {
	public GetMsgListFactory() {
		
	}
	public void setMsgType(int msgType) {
		mRequestParams.put("msgType", msgType);
	}

	public void setKeyWord(String keyWord) {
		mRequestParams.put("keyWord", keyWord);
	}

	public void setIsReadedAll(int isReadedAll) {
		mRequestParams.put("isReadedAll", isReadedAll);
	}
	
	@Override
	public RequestParams create() {
		// This runs on every create() call and overwrites any earlier isReaded value.
		mRequestParams.put("isReaded", 1);
		return mRequestParams;
	}

}
