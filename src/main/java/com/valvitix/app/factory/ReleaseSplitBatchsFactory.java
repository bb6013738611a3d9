/*
 * Carries one JSON text of ids, the only parameter this class sets, and create returns the
 * inherited params.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class ReleaseSplitBatchsFactory extends BaseFactory {
    public void setIds(String idJsonStr) {
        mRequestParams.put("", idJsonStr);
    }


    @Override
    public RequestParams create() {
        return mRequestParams;
    }
}
