/*
 * Adds no parameters of its own; create returns the inherited mRequestParams as is.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class UpdateReadStatusFactory extends BaseFactory {
    @Override
    public RequestParams create() {
        return mRequestParams;
    }
}
