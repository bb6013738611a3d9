/*
 * Sends POST and GET requests through a shared xUtils HttpUtils, swapping the configured base URL
 * for a saved server URL and handing results to a MyRequestCallBack. getInstance must be called
 * before any request: it stores the context, creates the helper once, and builds a fresh HttpUtils
 * with a zero cache expiry. httpPost and httpGet parse each body into CommenBean, and a Status of
 * 10 shows its Msg as a toast and clears login data instead of reporting success. Failures pass
 * straight to the callback.
 */
package com.valvitix.app.utils;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.valvitix.app.Constants;
import com.valvitix.app.bean.CommenBean;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class XUtilsHelper {

	/**
	 * All fields are static, so every reference to the helper shares one HttpUtils, context and
	 * last handler.
	 */
	private static XUtilsHelper mHelper = null;
	private static HttpUtils mHttpUtils;
	/**
	 * Handler of the latest request from any method; each send overwrites it before returning it.
	 */
	private static HttpHandler<String> hanHttpHandler;
	private static Context mContext;

	/**
	 * Each call replaces mContext and mHttpUtils even when the helper exists, so requests made
	 * through any earlier reference use the newest client and context.
	 */
	public static XUtilsHelper getInstance(Context context) {
		mContext = context;
		if (mHelper == null) {
			mHelper = new XUtilsHelper();
		}
		mHttpUtils = new HttpUtils(600000);
		// 设置当前请求的缓存时间
		 mHttpUtils.configCurrentHttpCacheExpiry(0);
		return mHelper;
	}

	/** The saved SERVICEURL in place of Constants.BASE_URL, as TXHttpUtil does. */
	public static String serverUrl(String url) {
		String saved = com.mireno.android.util.TXShareFileUtil.getInstance().getString(Constants.SERVICEURL, "");
		// With BASE_URL "B", saved value "S" and url "B/login", this returns "S/login"; an empty
		// saved value, or a url not starting with "B", returns url unchanged.
		return saved.length() > 0 && url.startsWith(Constants.BASE_URL) ? saved + url.substring(Constants.BASE_URL.length()) : url;
	}

	// Post 登录
	public HttpHandler<String> httpPostLogin(String urlString,
			final MyRequestCallBack callBack) {
		// POST without parameters; success always reaches the callback, so a Status of 10 does not
		// clear login data here as it does in httpPost and httpGet.
		hanHttpHandler = mHttpUtils.send(HttpRequest.HttpMethod.POST, serverUrl(urlString),
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						System.out.println("=============封装失败============="
								+ arg0.getExceptionCode() + "========"
								+ arg0.toString());
						callBack.failure(arg0, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The parsed bean only feeds the log line; the callback gets the raw
						// ResponseInfo.
						Gson gson = new Gson();
						// A body that fails to parse, or an empty one, is logged as null.
						CommenBean resultBean = null;
						try {
							resultBean = gson.fromJson(arg0.result,
									CommenBean.class);
						} catch (JsonParseException e) {
							resultBean = null;
						}
						System.out.println("============封装解析========="
								+ (resultBean != null ? resultBean.Status : null));
						System.out.println("========封装成功返回数据======"
								+ arg0.statusCode + "===========" + arg0.result);
						callBack.success(arg0);
					}

					// Cancellation only logs, so the callback gets neither success nor failure.
					@Override
					public void onCancelled() {
						super.onCancelled();
						System.out.println("============封装请求取消了============");
					}

				});

		return hanHttpHandler;
	}

	public HttpHandler<String> httpPost(String urlString,
			RequestParams requestParams, final MyRequestCallBack callBack) {
		// POSTs requestParams; the body is checked for Status 10 before the callback sees it.
		hanHttpHandler = mHttpUtils.send(HttpRequest.HttpMethod.POST, serverUrl(urlString),
				requestParams, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						System.out.println("=======封装失败========="+arg1 + "========"+ arg0.getExceptionCode()+"======="+arg0.getMessage()+"========="+arg0.toString());
						callBack.failure(arg0, arg1);
					}

					@Override
					public void onSuccess(final ResponseInfo<String> arg0) {
						System.out.println("==========封装成功返回结果post请求========="
								+ arg0.statusCode + "===========" + arg0.result);
						
						
						// 在这里进行解析，如果Status为10，提示用户并清除登录信息，否则返回结果
						Gson gson = new Gson();
						CommenBean resultBean = null;
						try {
							resultBean = gson.fromJson(arg0.result,
									CommenBean.class);
						} catch (JsonParseException e) {
							resultBean = null;
						}
						System.out.println("============封装解析========="
								+ (resultBean != null ? resultBean.Status : null));

						// Status 10 shows a non-empty Msg as a short toast on the stored context,
						// then clears login data; success is not called, so the caller hears
						// nothing back for this request.
						if (resultBean!=null && resultBean.Status == 10) {
							if (resultBean.Msg!=null&&!resultBean.Msg.equals("")) {
								Toast.makeText(mContext, resultBean.Msg,Toast.LENGTH_SHORT).show();
							}
							Constants.deleteDataLogin(mContext);
						} else {
							// A body that does not parse, or an empty one, falls through to success
							// with the raw response.
							callBack.success(arg0);
						}
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
						System.out.println("============封装请求取消了============");
					}
				});
		return hanHttpHandler;
	}

	public HttpHandler<String> httpGet(String urlString,
			RequestParams requestParams, final MyRequestCallBack callBack) {
		// Same handling as httpPost, sent as a GET with requestParams.
		hanHttpHandler = mHttpUtils.send(HttpRequest.HttpMethod.GET, serverUrl(urlString),
				requestParams, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						System.out.println("=============封装失败============="
								+ arg0.getExceptionCode() + "=========="
								+ arg0.toString());
						callBack.failure(arg0, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						System.out.println("==========封装成功返回结果get请求========="
								+ arg0.statusCode + "===========" + arg0.result);
						// 在这里进行解析，如果Status为10，提示用户并清除登录信息，否则返回结果
						Gson gson = new Gson();
						CommenBean resultBean = null;
						try {
							resultBean = gson.fromJson(arg0.result,
									CommenBean.class);
						} catch (JsonParseException e) {
							resultBean = null;
						}
						System.out.println("============封装解析========="
								+ (resultBean != null ? resultBean.Status : null));

						// As in httpPost, Status 10 ends here without any callback, while an
						// unparseable body still reaches success.
						if (resultBean!=null && resultBean.Status == 10) {
							if (resultBean.Msg!=null&&!resultBean.Msg.equals("")) {
								Toast.makeText(mContext, resultBean.Msg,Toast.LENGTH_SHORT).show();
							}
							Constants.deleteDataLogin(mContext);
						} else {
							callBack.success(arg0);
						}
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
						System.out.println("============封装请求取消了============");
					}
				});
		return hanHttpHandler;
	}

	/**
	 * success receives the raw ResponseInfo, failure the library's exception and message; neither
	 * is called on cancellation or, in httpPost and httpGet, on Status 10.
	 */
	public interface MyRequestCallBack {

		public void success(ResponseInfo<String> objs);

		public void failure(HttpException error, String msg);

	}

}
