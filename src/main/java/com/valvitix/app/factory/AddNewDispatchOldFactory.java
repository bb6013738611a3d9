/*
 * Builds the same dispatch parameters as the new-dispatch request, plus an IsReceipt flag; each
 * setter puts one key into the shared params that create returns.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class AddNewDispatchOldFactory extends BaseFactory {
    @Override
    public RequestParams create() {
        return mRequestParams;
    }

    public void setTransportOrderID(int TransportOrderID) {
        mRequestParams.put("TransportOrderID", TransportOrderID);
    }


    public void setRemark(String remark) {
        mRequestParams.put("remark", remark);
    }

    public void setCarNum(String carNum) {
        mRequestParams.put("carNum", carNum);
    }

    public void setDriverID(int driverID) {
        mRequestParams.put("driverID", driverID);
    }

    /**
     * The setter name starts lower-case, but the key it writes is conOrderAreaID, the same as in
     * the other dispatch requests.
     */
    public void setconOrderAreaID(int conOrderAreaID) {
        mRequestParams.put("conOrderAreaID", conOrderAreaID);
    }

    public void setRcvOrderAreaID(int rcvOrderAreaID) {
        mRequestParams.put("rcvOrderAreaID", rcvOrderAreaID);
    }

    /**
     * Sent as a plain int under the capitalized key IsReceipt.
     */
    public void setIsReceipt(int IsReceipt) {
        mRequestParams.put("IsReceipt", IsReceipt);
    }


}
