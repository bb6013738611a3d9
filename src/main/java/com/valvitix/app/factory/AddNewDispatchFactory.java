/*
 * Builds parameters for a new dispatch keyed on TransportOrderID, together with car number,
 * driver, consign and receive area IDs and a remark.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class AddNewDispatchFactory extends BaseFactory {
    @Override
    public RequestParams create() {
        return mRequestParams;
    }

    /**
     * The key is spelled TransportOrderID with capitals, unlike the camel-case keys the other
     * setters write.
     */
    public void setTransportOrderID(int TransportOrderID) {
        mRequestParams.put("TransportOrderID", TransportOrderID);
    }

    public void setCarNum(String carNum) {
        mRequestParams.put("carNum", carNum);
    }

    public void setDriverID(int driverID) {
        mRequestParams.put("driverID", driverID);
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
