/*
 * Holds login credentials for a request: setAccount writes its value under loginName, and
 * setPassword writes its value under pwd.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

/**
 * 类说明：用户登陆Factory
 */
public class LoginFactory extends BaseFactory {

    public void setAccount(String loginName) {
        mRequestParams.put("loginName", loginName);
    }

    public void setPassword(String password) {
        mRequestParams.put("pwd", password);
    }

    @Override
    public RequestParams create() {
        return mRequestParams;
    }


}
