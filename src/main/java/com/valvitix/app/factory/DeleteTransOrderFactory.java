/*
 * Sends a single int key, TRID, the same key the add-dispatch request uses.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class DeleteTransOrderFactory extends BaseFactory {
    public void setTRID(int TRID) {
        mRequestParams.put("TRID",TRID);
    }

    @Override
    public RequestParams create() {
        return mRequestParams;
    }
}
