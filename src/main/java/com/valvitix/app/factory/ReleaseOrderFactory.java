/*
 * Gathers a dispatch's fields into the inherited request params, and create returns that same
 * object.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

/**
 * 类说明：发布订单
 */
public class ReleaseOrderFactory extends BaseFactory {

    public void setDispatchSN(String DispatchSN) {
        mRequestParams.put("DispatchSN", DispatchSN);
    }

    public void setCarNum(String carNum) {
        mRequestParams.put("carNum", carNum);
    }

    /**
     * sendWeight arrives as a String, so no numeric check or conversion happens here.
     */
    public void setSendWeight(String sendWeight) {
        mRequestParams.put("sendWeight", sendWeight);
    }

    /**
     * The value is stored under sendReason, not reason.
     */
    public void setReason(String reason) {
        mRequestParams.put("sendReason", reason);
    }

    @Override
    public RequestParams create() {
        return mRequestParams;
    }
}
