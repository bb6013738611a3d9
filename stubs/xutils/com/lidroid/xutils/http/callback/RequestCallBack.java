// Stand-in for com.lidroid.xutils.http.callback.RequestCallBack of the xUtils library.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Receives the outcome of one request on the main thread: exactly one of onSuccess, onFailure
 * or, after HttpHandler.cancel, onCancelled.
 */
public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    public void onCancelled() {
    }
}
