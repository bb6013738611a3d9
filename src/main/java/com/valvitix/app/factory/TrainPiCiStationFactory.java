/*
 * Builds a paged query narrowed by orderId, batchId and status. Each setter writes one key into
 * the inherited params, and create returns that same object.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class TrainPiCiStationFactory extends BaseFactory {
    @Override
    public RequestParams create() {
        return mRequestParams;
    }

    public void setOrderId(int orderId) {
        mRequestParams.put("orderId", orderId);
    }
    public void setBatchId(int batchId) {
        // Calling a setter again replaces the value already stored under that key rather than
        // adding a second one.
        mRequestParams.put("batchId", batchId);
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

}
