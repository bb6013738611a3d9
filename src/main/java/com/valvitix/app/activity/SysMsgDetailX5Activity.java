/*
 * Shows a message's details as a web page and marks the message as read. initView configures the
 * web view, registers the JavaScript bridge, and builds webUrl from a stored base URL plus the
 * message code; it also sends the read-status request. initData then clears the cookies, sets the
 * session token, user ID and corp ID as cookies for webUrl, and loads it, so it depends on
 * initView having run first. webUrl is the shared reference point: link handling and the
 * geolocation origin check both compare against it. The page drives the native side through the
 * bridge's postMessage overloads to toggle the loading indicator, run a callback or close the
 * screen.
 */
package com.valvitix.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import com.tencent.smtt.sdk.DownloadListener;
import android.webkit.JavascriptInterface;

import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.bean.PushMessageBean;
import com.valvitix.app.factory.UpdateReadStatusFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.view.x5webview.X5WebView;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.mireno.android.http.TXResponseHandler;
import com.mireno.android.util.TXNetworkUtil;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 信息详情webView的显示页面
 *
 */
public class SysMsgDetailX5Activity extends BaseActivity implements DownloadListener {

    private X5WebView webView;
    /**
     * Holds the stored base URL, plus the message query when a message is present. When the
     * message is missing it keeps the bare base URL, and initData still loads that URL if it is
     * non-empty.
     */
    private String webUrl = "";
    private WebSettings webSettings;
    private PushMessageBean message;

    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_inputtruckwebview, null);
    }


    @Override
    public void initView() {

        webView = findViewById(R.id.webView);

        //设置WebView属性
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        webView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        // Online, normal HTTP caching applies; offline, cached copies are used even when stale,
        // falling back to the network.
        if (TXNetworkUtil.isNetworkConnected(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        webView.setDownloadListener(this);

        // The same bridge class is exposed under three JavaScript names. Each name offers the same
        // postMessage overloads, which differ only in argument count.
        webView.addJavascriptInterface(new JavaScriptinterface(this), "closeWebView");//关键代码，建立本地与js的连接
        webView.addJavascriptInterface(new JavaScriptinterface(this), "webViewManager");//关键代码，建立本地与js的连接
        webView.addJavascriptInterface(new JavaScriptinterface(this), "loadingManager");//关键代码，建立本地与js的连接


        message=(PushMessageBean) getIntent().getSerializableExtra("message");

        // The base URL comes from shared preferences and is empty when nothing has been stored,
        // which leads to the link-error toast below.
        webUrl=TXShareFileUtil.getInstance().getString("JTMESSAGEDETAILURL", "");
        if(message==null){
            TXToastUtil.getInstatnce().showMessage("发生数据错误！");
        }else {
            // Runs only when message is non-null, because the request body reads message.ID.
            updateMsgStatus();
            if (Constants.strIsNotEmpty(webUrl)) {

                // For a base B and a message code C, this gives B?code=C&platform=Android.
                webUrl += "?code=" + message.MessageCode + "&platform=Android";

                System.out.println("======Web界面接收的消息数据=====" + message.toString());
                System.out.println("======配置的消息详情的url======" + webUrl);
            } else {
                TXToastUtil.getInstatnce().showMessage("发生链接错误！");
            }
        }
    }


    /**
     * 判断请求定位的来源是否为配置的消息详情页面
     */
    private boolean isPageOrigin(String origin) {
        if (TextUtils.isEmpty(origin) || TextUtils.isEmpty(webUrl)) {
            return false;
        }
        Uri page = Uri.parse(webUrl);
        Uri requested = Uri.parse(origin);
        return page.getHost() != null && page.getHost().equalsIgnoreCase(requested.getHost())
                && page.getScheme() != null && page.getScheme().equalsIgnoreCase(requested.getScheme())
                && page.getPort() == requested.getPort();
    }

    /**
     * 请求网络数据更新消息阅读状态
     */
    private void updateMsgStatus(){
        System.out.println("=====H5消息设置已读状态=====");
        UpdateReadStatusFactory updateReadStatusFactory = new UpdateReadStatusFactory();
        // Builds the same request as the plain-text detail screen, with corp ID -1 when none is
        // stored.
        String address = updateReadStatusFactory.getUrlWithQueryString(Constants.URL_UPDATE_READ_STATUS)+"?corpID=" + TXShareFileUtil.getInstance().getInt("CORP_ID", -1);
        TXResponseHandler handler = new TXResponseHandler();
        handler.setRequestTag("UPDATE_READ_STATUS");
        ITmsManager.getInstance().requestRemoteData(this,address,"["+message.ID+"]",handler);
    }

    @Override
    public void updateView() {
    }

    @Override
    public void initData() {


        //设置键盘的模式
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        System.out.println("======消息详情webUrl=====" + webUrl);

        // Session and persistent cookies are removed before the new ones are set, so cookies from
        // an earlier login are not sent with this page.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManagers = CookieManager.getInstance();
        cookieManagers.setAcceptCookie(true);
        cookieManagers.removeSessionCookie();
        cookieManagers.removeAllCookie();

        // Missing values fall back to "" and -1, producing cookies such as "sid=" and "UID=-1".
        String Token = TXShareFileUtil.getInstance().getString("TOKEN", "");
        int uid = TXShareFileUtil.getInstance().getInt("USER_ID", -1);
        int corpIdTemp = TXShareFileUtil.getInstance().getInt("CORP_ID", -1);

        String cookie = "sid=" + Token;
        String Uid = "UID=" + uid;
        String corpID = "CorpID=" + corpIdTemp;
        System.out.println("======消息详情Uid======" + Uid);

        System.out.println("======消息详情CorpID======" + corpID);

        // The cookies are scoped to webUrl, so they only reach the page if webUrl already holds
        // its final value here.
        cookieManagers.setCookie(webUrl, cookie);
        cookieManagers.setCookie(webUrl, Uid);
        cookieManagers.setCookie(webUrl, corpID);

        // Before API 21, cookies are persisted through CookieSyncManager.sync; from 21 onward,
        // through CookieManager.flush.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
            System.out.println("======sdk版本小于21=====");
        } else {
            System.out.println("======sdk版本大于21=====");
            CookieManager.getInstance().flush();
        }

        //加载需要显示的网页
        if (!TextUtils.isEmpty(webUrl)) {
            webView.loadUrl(webUrl);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //Checks the orientation of the screen
        try {
            // Both orientation branches are empty; any exception from the superclass call is
            // printed rather than thrown.
            super.onConfigurationChanged(newConfig);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        // Hands the download URL to whichever app handles ACTION_VIEW, instead of downloading
        // inside the web view.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

    }

    /**
     * 处理返回的逻辑
     */
    @Override
    public void onBackPressed() {
        // Back first steps through the page history and closes the screen only when no history is
        // left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles BACK here and returns true while history exists; otherwise the default key
        // handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is paused, its memory released, its children removed and then destroyed.
        // Setting the field to null makes the null checks in the back handlers skip it afterwards.
        if (webView != null) {
            webView.onPause();
            webView.freeMemory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 消息详情相关的页面
     */
    public class JavaScriptinterface {
        private Context context;

        /**
         * Instantiate the interface and set the context
         */
        public JavaScriptinterface(Context c) {
            context = c;
        }


        /**
         * Bridge methods are called off the UI thread, so every view change is posted to the web
         * view. "show" shows the loading indicator, with msg as its text when msg is non-empty.
         * Any other non-empty status hides the indicator. A null or empty status does nothing.
         */
        @JavascriptInterface
        public void postMessage(String status, String msg) {
            System.out.println("=====消息详情更新UI加载显示或隐藏======" + status + "===回调消息内容===" + msg);
            if (status != null && !status.equals("")) {
                if (status.equals("show")) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (msg != null && !msg.equals("")) {
                                showLoading("" + msg);
                            } else {
                                showLoading();
                            }
                        }
                    });

                } else if (status.equals("hide")) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    });

                } else {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    });
                }
            }

        }

        /**
         * 获取当前页面返回的值等
         */
        @JavascriptInterface
        public void postMessage(String parmas, String title, String callBack) {
            System.out.println("=====消息详情页面返回的标签名======" + title);
            // index is fixed at 0, so only case 0 runs. For callBack "setBg" the page receives
            // "javascript:setBg('')". Only the title "UIBG" with a non-empty callBack triggers the
            // call.
            int index = 0;
            if (title.equals("UIBG") && callBack != null && !callBack.equals("")) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        switch (index) {
                            case 0:
                                webView.loadUrl("javascript:" + callBack + "('')");// 注意参数为空时的写法，否则有可能在安卓低版本页面不显示
                                break;
                            case 1:
                                webView.loadUrl("javascript:" + callBack + "('#3b73ee')");
                                break;
                        }
                    }
                });
            }
        }

        /**
         * 关闭消息详情和刷新车牌列表
         */
        @JavascriptInterface
        public void postMessage() {
            // Posts the string event on the default EventBus for its subscribers, then leaves the
            // page.
            EventBus.getDefault().post("refresh_chepi");
            backPage();
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {

            // Grants geolocation only to the configured page's origin and does not retain the
            // decision, so every request is checked again.
            callback.invoke(origin, isPageOrigin(origin), false);

            super.onGeolocationPermissionsShowPrompt(origin, callback);


        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {

            return true;
        }


        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {


        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {

        }

    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * Links whose host exactly equals webUrl's host load inside the view; any other link is
         * opened through ACTION_VIEW, and a failure to start it is printed. Returning true in both
         * cases stops the web view from loading the URL itself.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            System.out.println("重定向的url地址======" + url);
            String host = Uri.parse(url).getHost();
            if (host != null && host.equals(Uri.parse(webUrl).getHost())) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            System.out.println("页面开始加载url=======" + url);
            // The indicator is shown at every page start and hidden at every page finish; the page
            // can also toggle it through the bridge.
            showLoading();

        }

        @Override
        public void onPageFinished(WebView view, String url) {

            System.out.println("页面加载完成url=======" + url);
            hideLoading();

        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            super.onUnhandledKeyEvent(view, event);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // 出错时显示空白页
            view.loadData("", "text/html; charset=UTF-8", null);
        }

    }


}
