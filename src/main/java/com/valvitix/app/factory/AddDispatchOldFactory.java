/*
 * Wraps one prebuilt JSON string as the jsonStr parameter; create returns the shared params
 * object.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class AddDispatchOldFactory extends BaseFactory {
    @Override
    public RequestParams create() {
        return mRequestParams;
    }

    public void setData(String data) {
        mRequestParams.put("jsonStr", data);
    }


}
