// Stand-in for com.lidroid.xutils.http.ResponseInfo of the xUtils library.
package com.lidroid.xutils.http;

/**
 * A successful answer: its status code and its body.
 */
public final class ResponseInfo<T> {

    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
