package com.mireno.android.http;

import java.util.Arrays;

/**
 * 网络请求的响应事件，由 TXResponseHandler 发到 EventBus 上
 */
public class TXResponseEvent {

    /** HTTP status code; 0 when the request never got an answer. */
    public int statusCode;
    /** The tag the request was sent with, so a screen can tell its answers apart. */
    public String requestTag;
    /** object[0] is the answer parsed as a JSONObject; null when the body is not a JSON object. */
    public Object[] object;
    /** The answer text, or the reason of the failure. */
    public String message;

    public TXResponseEvent(int statusCode, String requestTag, String message, Object[] object) {
        this.statusCode = statusCode;
        this.requestTag = requestTag;
        this.message = message;
        this.object = object;
    }

    @Override
    public String toString() {
        return "TXResponseEvent{statusCode=" + statusCode + ", requestTag=" + requestTag
                + ", message=" + message + ", object=" + Arrays.toString(object) + "}";
    }
}
