/*
 * Gathers filter and paging values for a car-and-driver list query into the inherited
 * mRequestParams, and create() returns that object as it is. The area fields IsInConsignArea and
 * ConsignAreaID are sent alongside the keyword and the two party IDs.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

/**
 * @description: This class is used to get the list of car and driver of
 *               dispatch after send area selected
 **/
public class GetAddDispatchSelectSendAreaCarAndDriverListFactory extends
		BaseFactory {

	public GetAddDispatchSelectSendAreaCarAndDriverListFactory() {

	}

	@Override
	public RequestParams create() {
		return mRequestParams;
	}

	public void setKeywords(String Keywords) {
		mRequestParams.put("Keywords", Keywords);
	}

	public void setConsignerID(int ConsignerID) {
		mRequestParams.put("ConsignerID", ConsignerID);
	}

	public void setReceiverID(int ReceiverID) {
		mRequestParams.put("ReceiverID", ReceiverID);
	}

	public void setIsInConsignArea(int IsInConsignArea) {
		mRequestParams.put("IsInConsignArea", IsInConsignArea);
	}

	public void setConsignAreaID(int ConsignAreaID) {
		mRequestParams.put("ConsignAreaID", ConsignAreaID);
	}

	/**
	 * These override the inherited paging setters and write pageIndex and pageSize straight into
	 * the inherited parameters.
	 */
	@Override
	public void setPageIndex(int pageIndex) {
		mRequestParams.put("pageIndex", pageIndex);
	}

	@Override
	public void setPageSize(int pageSize) {
		mRequestParams.put("pageSize", pageSize);
	}

}
