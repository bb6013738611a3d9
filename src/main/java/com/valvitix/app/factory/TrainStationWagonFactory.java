/*
 * Builds a paged wagon query scoped by orderId and batchId and filtered by status and stationName.
 * Setters write into the inherited params, and create returns that same object.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class TrainStationWagonFactory extends BaseFactory {

    @Override
    public RequestParams create() {
        return mRequestParams;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        mRequestParams.put("pageIndex", pageIndex);
    }

    @Override
    public void setPageSize(int pageSize) {
        mRequestParams.put("pageSize", pageSize);
    }

    public void setStatus(int status) {
        mRequestParams.put("status", status);
    }

    public void setStationName(String stationName) {
        // stationName is stored verbatim, so any trimming or matching rules are left to the caller
        // and the server.
        mRequestParams.put("stationName", stationName);
    }

    public void setOrderId(int orderId) {
        mRequestParams.put("orderId", orderId);
    }

    public void setBatchId(int batchId) {
        mRequestParams.put("batchId", batchId);
    }
}
