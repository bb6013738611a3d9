/*
 * Builds a paged query for one order's batches, filtered by status, transport type and a time
 * range. Each setter writes one key into the inherited mRequestParams, and create returns that
 * same object without copying it.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class TrainPiCiFactory extends BaseFactory{
    @Override
    public RequestParams create() {
        return mRequestParams;
    }

    public void setOrderId(int orderId) {
        // RequestParams stores int values as their text form, for example 42 becomes "42".
        mRequestParams.put("orderId", orderId);
    }

    @Override
    public void setPageIndex(int pageIndex) {
        mRequestParams.put("pageIndex", pageIndex);
    }

    @Override
    public void setPageSize(int pageSize) {
        mRequestParams.put("pageSize",pageSize );
    }

    public void setStatus(int status) {
        mRequestParams.put("status", status);
    }

    public void setTransportType(int transportType) {
        mRequestParams.put("transportType", transportType);
    }

    /**
     * The name has a lowercase s, but the key written is startTime.
     */
    public void setstartTime(String startTime) {
        mRequestParams.put("startTime", startTime);
    }

    public void setEndTime(String endTime) {
        mRequestParams.put("endTime", endTime);
    }
}
