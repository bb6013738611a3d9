/*
 * Fills a paged query with a start and end date-time. Each setter writes one key into the
 * inherited mRequestParams, and create returns that object as is.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class  NorthBoardFactory extends BaseFactory {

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

    /**
     * The value is stored as given and no date format is checked here, so callers must already
     * pass the expected text.
     */
    public void setDateTimeStart(String dateTimeStart) {
        mRequestParams.put("dateTimeStart", dateTimeStart);
    }

    public void setDateTimeEnd(String dateTimeEnd) {
        mRequestParams.put("dateTimeEnd", dateTimeEnd);
    }
}
