package com.mireno.android.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.mireno.android.http.TXResponseHandler;
import com.valvitix.app.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicHeader;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * 网络请求工具，基于 AsyncHttpClient 的单例。
 * The headers and the content type set before a request go with that request only; each answer
 * comes back through a TXResponseHandler as a TXResponseEvent.
 */
public class TXHttpUtil {

    public static final String HEADER_USER_ID = "UserID";
    public static final String HEADER_TOKEN = "Token";
    public static final String HEADER_VERSION = "Version";
    public static final String JSON_CONTENT_TYPE = "application/json";

    private static TXHttpUtil instance;
    private AsyncHttpClient client = new AsyncHttpClient() {
        /**
         * Each request keeps its connection in a context of its own, over the client's shared one:
         * in the shared one, a request sent at the same time could read the other's connection
         * after it was released, and fail with "Connection has been shut down".
         */
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
                Context context) {
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
                    responseHandler, context);
        }
    };
    private List<Header> headers = new ArrayList<Header>();
    private String contentType;

    public static synchronized TXHttpUtil getInstance() {
        if (instance == null) {
            instance = new TXHttpUtil();
        }
        return instance;
    }

    private TXHttpUtil() {
    }

    /** 用户ID */
    public void addHeader(String uid) {
        setHeader(HEADER_USER_ID, uid);
    }

    public void addHeaderToken(String token) {
        setHeader(HEADER_TOKEN, token);
    }

    public void addHeaderVersion(String version) {
        setHeader(HEADER_VERSION, version);
    }

    public void addContentType(String contentType) {
        this.contentType = contentType;
    }

    public void get(String url, RequestParams params, String requestTag) {
        client.get(null, serverUrl(url), takeHeaders(), params, handler(requestTag));
        contentType = null;
    }

    /**
     * With the JSON content type the params go as one JSON object body, else as a form body.
     */
    public void post(String url, RequestParams params, String requestTag) {
        String type = contentType;
        if (params != null && JSON_CONTENT_TYPE.equals(type)) {
            params.setUseJsonStreamer(true);
            params.setElapsedFieldInJsonStreamer(null);
        }
        client.post(null, serverUrl(url), takeHeaders(), params, type, handler(requestTag));
        contentType = null;
    }

    public void delete(String url, RequestParams params, TXResponseHandler handler) {
        client.delete(null, serverUrl(url), takeHeaders(), params, handler);
        contentType = null;
    }

    /**
     * Sends the bytes of the given entity as the body (null sends none).
     */
    public void post(Context context, String url, org.apache.http.HttpEntity entity, String contentType,
                     TXResponseHandler handler) {
        ByteArrayEntity body = null;
        if (entity != null) {
            try {
                body = new ByteArrayEntity(org.apache.http.util.EntityUtils.toByteArray(entity));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        client.post(context, serverUrl(url), takeHeaders(), body, contentType, handler);
        this.contentType = null;
    }

    private void setHeader(String name, String value) {
        for (int i = headers.size() - 1; i >= 0; i--) {
            if (headers.get(i).getName().equals(name)) {
                headers.remove(i);
            }
        }
        headers.add(new BasicHeader(name, value));
    }

    /** The headers set for this request; the next one starts without any. */
    private Header[] takeHeaders() {
        Header[] taken = headers.toArray(new Header[headers.size()]);
        headers.clear();
        return taken;
    }

    private TXResponseHandler handler(String requestTag) {
        TXResponseHandler handler = new TXResponseHandler();
        handler.setRequestTag(requestTag);
        return handler;
    }

    /**
     * A server address saved under SERVICEURL (the login screen's hidden field) takes the place
     * of Constants.BASE_URL.
     */
    public static String serverUrl(String url) {
        String saved = TXShareFileUtil.getInstance().getString(Constants.SERVICEURL, "");
        if (saved.length() > 0 && url.startsWith(Constants.BASE_URL)) {
            return saved + url.substring(Constants.BASE_URL.length());
        }
        return url;
    }
}
