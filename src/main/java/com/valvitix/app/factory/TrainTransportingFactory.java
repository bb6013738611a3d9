/*
 * Builds a paged query filtered only by status. Each setter writes one key into the inherited
 * mRequestParams, and create returns that same object.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class TrainTransportingFactory extends BaseFactory {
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
        mRequestParams.put("pageSize",pageSize );
    }

    public void setStatus(int status) {
        mRequestParams.put("status", status);
    }

}
