/*
 * Sets a start time, an end time and FPIDs into the inherited params, and create returns that same
 * object.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class UpdatePreOrderTimeFactory extends BaseFactory {
    @Override
    public RequestParams create() {
        return mRequestParams;
    }

    public void setStartTime(String startTime) {
        mRequestParams.put("startTime", startTime);
    }

    public void setEndTime(String endTime) {
        mRequestParams.put("endTime", endTime);
    }
    public void setFPIDs(String FPIDs) {
        // FPIDs is taken as a single String and stored unchanged; joining several values is up to
        // the caller.
        mRequestParams.put("FPIDs", FPIDs);
    }
}
