/*
 * Builds a paged plan query filtered by status, transport type and a start and end time. Each
 * setter writes one key into the inherited mRequestParams, and create returns that object
 * unchanged.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class TrainPlanFactory extends BaseFactory {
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

    public void setTransportType(int transportType) {
        mRequestParams.put("transportType", transportType);
    }

    public void setStartTime(String startTime) {
        mRequestParams.put("startTime", startTime);
    }

    /**
     * The name has a lowercase e, but the key written is still endTime.
     */
    public void setendTime(String endTime) {
        mRequestParams.put("endTime", endTime);
    }
}
