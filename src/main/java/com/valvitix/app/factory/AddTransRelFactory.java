/*
 * Adds no keys of its own; only BaseFactory's paging and corporation parameters can be set.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class AddTransRelFactory extends BaseFactory {
    @Override
    public RequestParams create() {
        return mRequestParams;
    }

}
