/*
 * Builds request parameters for adding a dispatch: each setter puts one named key, and create
 * returns the same RequestParams object every time, so setters called after create still change
 * what it returned.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class AddDispatchFactory extends BaseFactory {
    @Override
    public RequestParams create() {
        return mRequestParams;
    }

    public void setTRID(int TRID) {
        mRequestParams.put("TRID", TRID);
    }

    public void setCarNum(String carNum) {
        mRequestParams.put("carNum", carNum);
    }

    public void setConOrderAreaID(int conOrderAreaID) {
        mRequestParams.put("conOrderAreaID", conOrderAreaID);
    }

    public void setRcvOrderAreaID(int rcvOrderAreaID) {
        mRequestParams.put("rcvOrderAreaID", rcvOrderAreaID);
    }

    public void setRemark(String remark) {
        mRequestParams.put("remark", remark);
    }

}
