/*
 * Collects the fields for a password change into the inherited params: moblie, account, code, old
 * password, user id and new password.
 */
package com.valvitix.app.factory;

import com.loopj.android.http.RequestParams;

/**
 * 类说明：修改密码
 */
public class SetNewPwFactory extends BaseFactory {
    public void setMoblie(String moblie) {
        mRequestParams.put("moblie", moblie);
    }

    public void setAccout(String account) {
        mRequestParams.put("account", account);
    }

    public void setCode(String code) {
        mRequestParams.put("code", code);
    }

    public void setPassword(String pw) {
        // The same pw is written under both newPwd1 and newPwd2, so the two new-password fields
        // always match.
        mRequestParams.put("newPwd1", pw);
        mRequestParams.put("newPwd2", pw);
    }

    public void setOldPassword(String oldPwd) {
        mRequestParams.put("oldPwd", oldPwd);
    }

    /**
     * The int is stored under userID, with a capital ID in the key.
     */
    public void setUserId(int userID) {
        mRequestParams.put("userID", userID);
    }

    @Override
    public RequestParams create() {
        return mRequestParams;
    }
}
