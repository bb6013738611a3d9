// Stand-in for com.lidroid.xutils.HttpUtils of the xUtils library.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Sends requests over HttpURLConnection on background threads; the answer is read as text.
 * Keeps no response cache.
 */
public class HttpUtils {

    private int connectTimeout;
    private int soTimeout;

    /**
     * @param connTimeout connect and read timeout in milliseconds
     */
    public HttpUtils(int connTimeout) {
        this.connectTimeout = connTimeout;
        this.soTimeout = connTimeout;
    }

    public HttpUtils configTimeout(int timeout) {
        this.connectTimeout = timeout;
        return this;
    }

    public HttpUtils configSoTimeout(int timeout) {
        this.soTimeout = timeout;
        return this;
    }

    /**
     * How long answers may be reused; nothing is cached here, which matches the 0 that callers
     * give.
     */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, new RequestParams(), callBack);
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        return HttpHandler.start(method == HttpRequest.HttpMethod.POST, url, params, connectTimeout, soTimeout, callBack);
    }
}
