/*
 * Puts the current version text and the user id into the inherited params, and create returns that
 * same object.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class UpdateVersionFactiory extends BaseFactory {
    public void setCurrentVersion(String version) {
        // The key is spelled softWareVesion and must stay as written here.
        mRequestParams.put("softWareVesion", version);
    }

    public void setUserId(int uid) {
        mRequestParams.put("userId", uid);
    }

    @Override
    public RequestParams create() {
        return mRequestParams;
    }
}
