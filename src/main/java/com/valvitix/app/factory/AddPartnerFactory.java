/*
 * Sends a list of partners, serialized by the caller, as one string under the jsonlist key.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

public class AddPartnerFactory extends BaseFactory {
    @Override
    public RequestParams create() {
        return mRequestParams;
    }

    public void setJsonlist(String jsonlist) {
        mRequestParams.put("jsonlist", jsonlist);
    }


}
