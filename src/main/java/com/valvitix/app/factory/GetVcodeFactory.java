/*
 * Collects the moblie and account values into the inherited mRequestParams, and create returns
 * that same object rather than a copy.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class GetVcodeFactory extends BaseFactory{
    public void setMoblie(String moblie) {
        mRequestParams.put("moblie", moblie);
    }

    public void setAccount(String account) {
        mRequestParams.put("account",account);
    }

    @Override
    public RequestParams create() {
        return mRequestParams;
    }
}
