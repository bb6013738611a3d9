package com.mireno.android.http;

import com.loopj.android.http.TextHttpResponseHandler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 网络请求的回调，把每个响应包装成 TXResponseEvent 发到 EventBus 上
 */
public class TXResponseHandler extends TextHttpResponseHandler {

    private String requestTag;

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // A body that is not a JSON object leaves object null; the text stays in message.
        Object[] object = null;
        if (responseString != null) {
            try {
                object = new Object[]{new JSONObject(responseString)};
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        EventBus.getDefault().post(new TXResponseEvent(statusCode, requestTag, responseString, object));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Any other status, or no answer at all (status 0): the body if there is one, else the
        // error.
        String message = responseString;
        if (message == null || message.length() == 0) {
            message = throwable == null ? "" : String.valueOf(throwable.getMessage());
        }
        EventBus.getDefault().post(new TXResponseEvent(statusCode, requestTag, message, null));
    }
}
