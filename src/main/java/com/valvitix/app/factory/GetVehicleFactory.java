/*
 * Builds a paged, filterable vehicle query. Each setter writes one key into the inherited
 * mRequestParams. create returns that same object, so a setter called after create still changes
 * what the caller holds.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class GetVehicleFactory extends BaseFactory {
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

    public void setKeyWord(String keyWord) {
        mRequestParams.put("keyWord", keyWord);
    }

    public void setStartTime(String startTime) {
        mRequestParams.put("startTime", startTime);
    }

    public void setEndTime(String endTime) {
        mRequestParams.put("endTime", endTime);
    }

    /**
     * Takes no argument and always writes 0 under usable; nothing in this class removes the key
     * once it is set.
     */
    public void setUsable() {
        mRequestParams.put("usable", 0);
    }

    public void setPhone(String phone) {
        mRequestParams.put("phone", phone);
    }
}
