package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

/**
* @description:
* This class is used to get the list of car and driver of dispatch
**/
public class GetAddDispatchCarAndDriverListFactory extends BaseFactory {

	public GetAddDispatchCarAndDriverListFactory() {
		
	}

	@Override
	public RequestParams create() {
		return mRequestParams;
	}

	public void setKeywords(String Keywords) {
		mRequestParams.put("Keywords", Keywords);
	}

	/**
	 * The ids are sent as ints under capitalised keys ConsignerID and ReceiverID.
	 */
	public void setConsignerID(int ConsignerID) {
		mRequestParams.put("ConsignerID", ConsignerID);
	}

	public void setReceiverID(int ReceiverID) {
		mRequestParams.put("ReceiverID", ReceiverID);
	}

}
