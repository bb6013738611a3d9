/*
 * Hosts a web home page in a WebView and links it to native screens. The page address comes from
 * the stored "HOMEMANAGERURL" preference, and initData writes session, user, corp and location
 * cookies for that address. If there is no address or a load error occurs, a retry view is shown.
 * Tapping it requests the H5 config from the server, and onResponseSuccess stores every URL it
 * returns; a new home page URL triggers a cookie refresh and a reload. The page calls back through
 * the injected "webViewManager" object to toggle the loading indicator, open native activities, or
 * register a JS callback that onEventMainThread later invokes for message events.
 */
package com.valvitix.app.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.activity.AddTransportActivity;
import com.valvitix.app.activity.CountActivity;
import com.valvitix.app.activity.DischargeActivity;
import com.valvitix.app.activity.MessageCenterActivity;
import com.valvitix.app.activity.TransPlanRainActivity;
import com.valvitix.app.activity.TransportPlanActivity;
import com.valvitix.app.activity.TransportingActivity;
import com.valvitix.app.activity.WebviewAndJsActivity;
import com.valvitix.app.bean.ItmsH5ConfigBean;
import com.valvitix.app.factory.GetItmsG5AppConfigInfoFactory;
import com.valvitix.app.manager.ITmsManager;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXDebug;
import com.mireno.android.util.TXNetworkUtil;
import com.mireno.android.util.TXShareFileUtil;

import org.json.JSONObject;

public class HomeFragmentNew extends BaseFragment {

    /**
     * Name of a JS function the page registers through the "设置推送消息回调" title. It is static, so
     * every instance shares it and it keeps its value after the fragment goes away. While it is
     * empty, onEventMainThread ignores all events.
     */
    private static String messageUpdate = "";

    private WebView webViewHome;
    private WebSettings webSettings;
    /**
     * Read once when the fragment is constructed, and empty if no config has been stored yet. It
     * is the load target, the cookie URL in initData, and the host reference in isHomeHost.
     * onResponseSuccess replaces it when a new home page URL arrives.
     */
    private String homeManagerURL = TXShareFileUtil.getInstance().getString("HOMEMANAGERURL", "");
    /**
     * Retry view. It is made visible when there is no home URL or a load error occurs, and a tap
     * on it starts the config request in onClick.
     */
    private TextView webViewLoadFail;

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated with a null parent, so the root's layout attributes are not resolved against a
        // container here.
        return inflater.inflate(R.layout.fragment_home_new, null);
    }


    /**
     * Configures the WebView, installs the chrome and view clients, loads the stored home URL or
     * shows the retry view, and finally registers the JS bridge.
     */
    @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
    @Override
    public void initView(View view) {
        System.out.println("====当前选择的电厂首页的UI背景是=====0");
        webViewLoadFail = view.findViewById(R.id.webViewLoadFail);
        // The fragment itself is the listener; onClick dispatches on the view id.
        webViewLoadFail.setOnClickListener(this);

        webViewHome = view.findViewById(R.id.webViewHome);
        webSettings = webViewHome.getSettings();

        webSettings.setJavaScriptEnabled(true);//设置开启js支持
        webSettings.setDomStorageEnabled(true);//支持DOM storage API
        // 10485760 bytes is 10 × 1024 × 1024, a 10 MB cap that only has an effect together with
        // setAppCacheEnabled(true) below.
        webSettings.setAppCacheMaxSize(10485760L);

        // 启动DomStorage api和AppCache机制
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDomStorageEnabled(true);//支持DOM storage API
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        webSettings.setSupportZoom(false);//支持变焦为false
        webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片

        // The cache mode is chosen once, when the view is created, so later connectivity changes
        // do not switch it. In offline mode cached content is served even if stale, and the
        // network is used only when nothing is cached.
        if (TXNetworkUtil.isNetworkConnected(getActivity())) {
            webViewHome.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webViewHome.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 无网络时优先读取本地缓存数据
        }

        // 自定义的WebChromeClient
        webViewHome.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Location is granted only when the origin is http or https on the same host as
                // the home URL, by the rules in isHomeHost. Any other origin, or any origin while
                // no home URL is stored, is denied.
                callback.invoke(origin, isHomeHost(origin), false);// 第二个参数就是是否同意定位权限，第三个是是否希望内核记住
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }
        });
        webViewHome.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The method returns true on every path, so the WebView never navigates by itself.
                // Same-host http(s) links are loaded explicitly with loadUrl. Anything else,
                // including other hosts and non-http schemes, is handed to an external app through
                // ACTION_VIEW. If no app can handle the link, the exception is only logged and the
                // current page stays.
                TXDebug.o(new Exception(), "url = " + url);
                if (isHomeHost(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        TXDebug.o(e, "url = " + url);
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                TXDebug.o(new Exception(), "url = " + url);
                System.out.println("=====页面开始加载=====");
                // isAdded guards against callbacks that arrive after the fragment has detached.
                // The loader is not shown while the retry view is visible.
                if (isAdded() && webViewLoadFail.getVisibility() != View.VISIBLE) {
                    showLoadingAndStay();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                TXDebug.o(new Exception(), "url = " + url);
                // The loader shown in onPageStarted is not hidden here. It is hidden by
                // onReceivedError, by the bridge's "hide" status or "隐藏" title, or by the config
                // response.
                System.out.println("=====页面开始完成=====");

            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                TXDebug.o(new Exception(), "event = " + event);
                super.onUnhandledKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                TXDebug.o(new Exception(), "event = " + event);
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // Replaces the WebView's built-in error page with blank content, so the native
                // retry view is the only error display.
                view.loadData("", "text/html; charset=UTF-8", null);//错误页面
                // The UI is touched only while the fragment is attached. A detached fragment still
                // gets the blank page, but its retry view is not updated.
                if (isAdded()) {
                    webViewLoadFail.setVisibility(View.VISIBLE);
                    hideLoading();
                }

            }
        });


        // Without a stored home URL nothing is loaded, and the retry view becomes the user's way
        // to fetch the config.
        if (!TextUtils.isEmpty(homeManagerURL)) {
            if (homeManagerURL != null && !homeManagerURL.equals("") && homeManagerURL.length() != 0) {
                webViewHome.loadUrl(homeManagerURL);
            } else {
                webViewLoadFail.setVisibility(View.VISIBLE);
            }
        } else {
            webViewLoadFail.setVisibility(View.VISIBLE);
        }


        // 将一个Java对象绑定到一个Javascript对象中，并且向WebView中注入名为webViewManager的Javascript对象
        webViewHome.addJavascriptInterface(new JavaScriptinterface(getActivity()), "webViewManager");

    }


    /**
     * Also called from onResponseSuccess after a new home URL is stored, so the cookies are
     * rewritten for that URL before it loads.
     */
    @Override
    public void initData() {

        // Keeps the keyboard hidden on entry and resizes the window when it opens, so page inputs
        // stay visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        System.out.println("=====电厂首页的url地址=====" + homeManagerURL);
        // createInstance must run before CookieSyncManager.getInstance(), which the sync at the
        // end of this method relies on.
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManagers = CookieManager.getInstance();
        cookieManagers.setAcceptCookie(true);
        String Token = TXShareFileUtil.getInstance().getString("TOKEN", "");
        // A missing user id or corp id falls back to -1, which produces cookies such as "UID=-1".
        int uid = TXShareFileUtil.getInstance().getInt("USER_ID", -1);
        int corpID = TXShareFileUtil.getInstance().getInt("CORP_ID", -1);

        // Only a mask or an empty string is printed, so the token value never reaches the log.
        System.out.println("=====电厂Token======" + (TextUtils.isEmpty(Token) ? "" : "******"));
        // Each string is a single name=value pair, and each setCookie call below adds one of them.
        // For example, uid 42 and corp 7 give "UID=42" and "CorpID=7".
        String cookie = "sid=" + Token;
        String Uid = "UID=" + uid;
        String CorpID = "CorpID=" + corpID;
        // The coordinates are read from Constants at call time. The cookies keep these values
        // until initData runs again.
        String latitude = "Latitude=" + Constants.latitudeNative;
        String longitude = "Longitude=" + Constants.longitudeNative;


        System.out.println("=====电厂H5Uid========" + Uid);
        System.out.println("=====电厂H5cookie======" + (TextUtils.isEmpty(Token) ? "sid=" : "sid=******"));
        System.out.println("=====电厂H5CorpID======" + CorpID);
        System.out.println("=====电厂H5Latitude======" + latitude);
        System.out.println("=====电厂H5Longitude======" + longitude);

        // All five cookies are scoped to the home URL, so requests to other hosts do not carry
        // them.
        cookieManagers.setCookie(homeManagerURL, cookie);
        cookieManagers.setCookie(homeManagerURL, Uid);
        cookieManagers.setCookie(homeManagerURL, CorpID);
        cookieManagers.setCookie(homeManagerURL, latitude);
        cookieManagers.setCookie(homeManagerURL, longitude);

        // Flushes the cookies to persistent storage.
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void updateView() {

    }

    private boolean isHomeHost(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(homeManagerURL)) {
            return false;
        }
        Uri target = Uri.parse(url);
        String homeHost = Uri.parse(homeManagerURL).getHost();
        String scheme = target.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && homeHost != null && homeHost.equalsIgnoreCase(target.getHost());
    }


    @Override
    public void onClick(View view) {
        // Only the retry view is handled; other ids fall through to default.
        switch (view.getId()) {
            case R.id.webViewLoadFail:
                // The loader stays up until onResponseSuccess or onResponseFailed hides it.
                showLoadingAndStay();
                getItmsH5AppConfigInfo();
                break;
            default:
                break;
        }
    }

    /**
     * H5配置信息请求
     */
    private void getItmsH5AppConfigInfo() {
        // Builds the GET request for the config named "TMSAppH5Config". The tag
        // "GETAPPH5CONFIGFLAG" must match the tag checked in onResponseSuccess and
        // onResponseFailed, because that tag is how responses are routed back.
        GetItmsG5AppConfigInfoFactory getItmsG5AppConfigInfoFactory = new GetItmsG5AppConfigInfoFactory();
        getItmsG5AppConfigInfoFactory.setName("TMSAppH5Config");
        String address = getItmsG5AppConfigInfoFactory.getUrlWithQueryString(Constants.GETAPPH5CONFIG);
        ITmsManager.getInstance().makeGetRequest(address, getItmsG5AppConfigInfoFactory.create(), "GETAPPH5CONFIGFLAG");
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Returning false reports every message as unhandled.
        return false;
    }

    @Override
    public void onResponseSuccess(String requestTag, Object object) {
        // The object is cast before the tag is checked, so every success response routed to this
        // fragment must be a JSONObject.
        JSONObject jsonObj = (JSONObject) object;
        // The loader is hidden before Status is checked, so it goes away whether the config is
        // accepted or not.
        if (requestTag.equals("GETAPPH5CONFIGFLAG")) {//完成H5配置数据获取，异常错误都做了清除处理
            hideLoading();
            System.out.println("=====重新请求返回的H5配置信息数据=====" + jsonObj.toString());
            ItmsH5ConfigBean itmsH5ConfigBean = new Gson().fromJson(jsonObj.toString(), ItmsH5ConfigBean.class);
            // Status 1 means success. Any other status, or a missing Data object, clears every
            // stored URL through globalDataSaveEmpty. Within a group, each non-empty value is
            // stored and each null or empty one is stored as "", so no URL from an earlier
            // response survives. A missing railConfig or YXConfig clears only that group's keys,
            // and a missing JTConfig calls globalJTDataSaveEmpty.
            if (itmsH5ConfigBean.Status == 1) {
                if (itmsH5ConfigBean.Data != null) {
                    if (itmsH5ConfigBean.Data.railConfig != null) {//铁路H5配置信息
                        if (itmsH5ConfigBean.Data.railConfig.railManageUrl != null && !itmsH5ConfigBean.Data.railConfig.railManageUrl.equals("")) {
                            TXShareFileUtil.getInstance().putString("RAILMANAGEURL", itmsH5ConfigBean.Data.railConfig.railManageUrl);
                        } else {
                            TXShareFileUtil.getInstance().putString("RAILMANAGEURL", "");
                        }
                        if (itmsH5ConfigBean.Data.railConfig.railWagonTrack != null && !itmsH5ConfigBean.Data.railConfig.railWagonTrack.equals("")) {
                            TXShareFileUtil.getInstance().putString("RAILWAGONTRACK", itmsH5ConfigBean.Data.railConfig.railWagonTrack);
                        } else {
                            TXShareFileUtil.getInstance().putString("RAILWAGONTRACK", "");
                        }
                    } else {
                        TXShareFileUtil.getInstance().putString("RAILMANAGEURL", "");
                        TXShareFileUtil.getInstance().putString("RAILWAGONTRACK", "");
                    }
                    if (itmsH5ConfigBean.Data.YXConfig != null) {//运销H5配置信息
                        if (itmsH5ConfigBean.Data.YXConfig.YXUrl != null && !itmsH5ConfigBean.Data.YXConfig.YXUrl.equals("")) {
                            TXShareFileUtil.getInstance().putString("RAILPACTMANAGEURL", itmsH5ConfigBean.Data.YXConfig.YXUrl);
                        } else {
                            TXShareFileUtil.getInstance().putString("RAILPACTMANAGEURL", "");
                        }
                        if (itmsH5ConfigBean.Data.YXConfig.waybillUrl != null && !itmsH5ConfigBean.Data.YXConfig.waybillUrl.equals("")) {
                            TXShareFileUtil.getInstance().putString("JTBUYTRANSMANAGERURL", itmsH5ConfigBean.Data.YXConfig.waybillUrl);
                        } else {
                            TXShareFileUtil.getInstance().putString("JTBUYTRANSMANAGERURL", "");
                        }
                        if (itmsH5ConfigBean.Data.YXConfig.YXDispAddUrl != null && !itmsH5ConfigBean.Data.YXConfig.YXDispAddUrl.equals("")) {
                            TXShareFileUtil.getInstance().putString("KUAISUPAIDANHECAOGOUURL", itmsH5ConfigBean.Data.YXConfig.YXDispAddUrl);
                        } else {
                            TXShareFileUtil.getInstance().putString("KUAISUPAIDANHECAOGOUURL", "");
                        }
                    } else {
                        TXShareFileUtil.getInstance().putString("RAILPACTMANAGEURL", "");
                        TXShareFileUtil.getInstance().putString("JTBUYTRANSMANAGERURL", "");
                        TXShareFileUtil.getInstance().putString("KUAISUPAIDANHECAOGOUURL", "");
                    }
                    if (itmsH5ConfigBean.Data.JTConfig != null) {//集团H5配置信息
                        if (itmsH5ConfigBean.Data.JTConfig.JTElecUrl != null && !itmsH5ConfigBean.Data.JTConfig.JTElecUrl.equals("")) {
                            TXShareFileUtil.getInstance().putString("ELECTINFOMANAGEURL", itmsH5ConfigBean.Data.JTConfig.JTElecUrl);
                        } else {
                            TXShareFileUtil.getInstance().putString("ELECTINFOMANAGEURL", "");
                        }
                        if (itmsH5ConfigBean.Data.JTConfig.JTOrderUrl != null && !itmsH5ConfigBean.Data.JTConfig.JTOrderUrl.equals("")) {
                            TXShareFileUtil.getInstance().putString("DISPATCHMANAGEURL", itmsH5ConfigBean.Data.JTConfig.JTOrderUrl);
                        } else {
                            TXShareFileUtil.getInstance().putString("DISPATCHMANAGEURL", "");
                        }
                        if (itmsH5ConfigBean.Data.JTConfig.JTBatchUrl != null && !itmsH5ConfigBean.Data.JTConfig.JTBatchUrl.equals("")) {
                            TXShareFileUtil.getInstance().putString("BATCHMANAGEURL", itmsH5ConfigBean.Data.JTConfig.JTBatchUrl);
                        } else {
                            TXShareFileUtil.getInstance().putString("BATCHMANAGEURL", "");
                        }
                        if (itmsH5ConfigBean.Data.JTConfig.JTCoalAnalysisUrl != null && !itmsH5ConfigBean.Data.JTConfig.JTCoalAnalysisUrl.equals("")) {
                            TXShareFileUtil.getInstance().putString("JTCOALANALYSISURL", itmsH5ConfigBean.Data.JTConfig.JTCoalAnalysisUrl);
                        } else {
                            TXShareFileUtil.getInstance().putString("JTCOALANALYSISURL", "");
                        }
                        if (itmsH5ConfigBean.Data.JTConfig.JTBuyOrderUrl != null && !itmsH5ConfigBean.Data.JTConfig.JTBuyOrderUrl.equals("")) {
                            TXShareFileUtil.getInstance().putString("JTBUYORDERURL", itmsH5ConfigBean.Data.JTConfig.JTBuyOrderUrl);
                        } else {
                            TXShareFileUtil.getInstance().putString("JTBUYORDERURL", "");
                        }
                        if (itmsH5ConfigBean.Data.JTConfig.JTEquipManagementUrl != null && !itmsH5ConfigBean.Data.JTConfig.JTEquipManagementUrl.equals("")) {
                            TXShareFileUtil.getInstance().putString("TERMINALMANAGEURL", itmsH5ConfigBean.Data.JTConfig.JTEquipManagementUrl);
                        } else {
                            TXShareFileUtil.getInstance().putString("TERMINALMANAGEURL", "");
                        }
                        if (itmsH5ConfigBean.Data.JTConfig.JTPlanModuleUrl != null && !itmsH5ConfigBean.Data.JTConfig.JTPlanModuleUrl.equals("")) {
                            TXShareFileUtil.getInstance().putString("PLANMANAGERURL", itmsH5ConfigBean.Data.JTConfig.JTPlanModuleUrl);
                        } else {
                            TXShareFileUtil.getInstance().putString("PLANMANAGERURL", "");
                        }
                        // This is the only branch that changes the page. It stores the URL,
                        // re-reads it into the field, calls initData so the cookies target the new
                        // URL, then loads the URL and hides the retry view. If JTHomePage is
                        // empty, the preference is cleared but the field and page are left alone,
                        // so the retry view stays up.
                        if (itmsH5ConfigBean.Data.JTConfig.JTHomePage != null && !itmsH5ConfigBean.Data.JTConfig.JTHomePage.equals("")) {
                            TXShareFileUtil.getInstance().putString("HOMEMANAGERURL", itmsH5ConfigBean.Data.JTConfig.JTHomePage);
                            homeManagerURL = TXShareFileUtil.getInstance().getString("HOMEMANAGERURL", "");
                            initData();
                            webViewHome.loadUrl(homeManagerURL);
                            webViewLoadFail.setVisibility(View.GONE);
                        } else {
                            TXShareFileUtil.getInstance().putString("HOMEMANAGERURL", "");
                        }
                        if (itmsH5ConfigBean.Data.JTConfig.JTIssuedStatistics != null && !itmsH5ConfigBean.Data.JTConfig.JTIssuedStatistics.equals("")) {
                            TXShareFileUtil.getInstance().putString("JTISSUEDSTATISTICSURL", itmsH5ConfigBean.Data.JTConfig.JTIssuedStatistics);
                        } else {
                            TXShareFileUtil.getInstance().putString("JTISSUEDSTATISTICSURL", "");
                        }
                        if (itmsH5ConfigBean.Data.JTConfig.JTQueuingStatistics != null && !itmsH5ConfigBean.Data.JTConfig.JTQueuingStatistics.equals("")) {
                            TXShareFileUtil.getInstance().putString("JTQUEUINGSTATISTICSURL", itmsH5ConfigBean.Data.JTConfig.JTQueuingStatistics);
                        } else {
                            TXShareFileUtil.getInstance().putString("JTQUEUINGSTATISTICSURL", "");
                        }
                        if (itmsH5ConfigBean.Data.JTConfig.JTUnloadStatistics != null && !itmsH5ConfigBean.Data.JTConfig.JTUnloadStatistics.equals("")) {
                            TXShareFileUtil.getInstance().putString("JTUNLOADSTATISTICSURL", itmsH5ConfigBean.Data.JTConfig.JTUnloadStatistics);
                        } else {
                            TXShareFileUtil.getInstance().putString("JTUNLOADSTATISTICSURL", "");
                        }

                        if (itmsH5ConfigBean.Data.JTConfig.JTMobileOffice != null && !itmsH5ConfigBean.Data.JTConfig.JTMobileOffice.equals("")) {
                            TXShareFileUtil.getInstance().putString("JTMOBILEOFFICEURL", itmsH5ConfigBean.Data.JTConfig.JTMobileOffice);
                        } else {
                            TXShareFileUtil.getInstance().putString("JTMOBILEOFFICEURL", "");
                        }
                        // Same store-or-clear rule as above, with the test done by
                        // Constants.strIsNotEmpty.
                        if (Constants.strIsNotEmpty(itmsH5ConfigBean.Data.JTConfig.JTMessageDetailUrl)) {//消息详情URL
                            TXShareFileUtil.getInstance().putString("JTMESSAGEDETAILURL", itmsH5ConfigBean.Data.JTConfig.JTMessageDetailUrl);
                        } else {
                            TXShareFileUtil.getInstance().putString("JTMESSAGEDETAILURL", "");
                        }
                    } else {
                        Constants.globalJTDataSaveEmpty();
                    }
                } else {
                    Constants.globalDataSaveEmpty();
                }
            } else {
                Constants.globalDataSaveEmpty();
            }
        }
    }


    @Override
    public void onResponseFailed(TXResponseEvent event) {
        // The base class handles the failure first, then this fragment handles its own tag.
        super.onResponseFailed(event);
        if (event.requestTag.equals("GETAPPH5CONFIGFLAG")) {//H5配置数据获取异常错误
            System.out.println("=====测试登录登录获取H5失败=====");
            // The retry view is shown again so the user can retry, and all stored config is
            // cleared.
            webViewLoadFail.setVisibility(View.VISIBLE);
            hideLoading();
            Constants.globalDataSaveEmpty();
        }
    }


    @Override
    public void onEventMainThread(final Object evt) {
        super.onEventMainThread(evt);
        // Acts only on String events, only once the WebView exists, and only after the page has
        // registered a callback name. Other events, and events that arrive before registration,
        // are ignored apart from the super call.
        if (evt != null && evt instanceof String && webViewHome != null && messageUpdate != null && !messageUpdate.equals("")) {
            System.out.println("=====消息事件=====" + messageUpdate);
            // loadUrl runs in a Runnable queued on the WebView, after the current work finishes.
            webViewHome.post(new Runnable() {
                @Override
                public void run() {
                    // "msgClick" calls the callback with false and "msgUpdate" calls it with true,
                    // and both clear Constants.isNewMsg. For example, a registered name "onMsg"
                    // plus "msgUpdate" loads "javascript:onMsg(true)". Any other string does
                    // nothing.
                    if (((String) evt).equals("msgClick")) {
                        Constants.isNewMsg = false;
                        webViewHome.loadUrl("javascript:" + messageUpdate + "(false)");
                        System.out.println("=====消息点击事件回调JS方法=====javascript:" + messageUpdate + "(false)===" + Constants.isNewMsg);
                    } else if (((String) evt).equals("msgUpdate")) {
                        Constants.isNewMsg = false;
                        webViewHome.loadUrl("javascript:" + messageUpdate + "(true)");
                        System.out.println("=====消息更新事件回调JS方法=====javascript:" + messageUpdate + "(true)===" + Constants.isNewMsg);
                    }
                }
            });
        }
    }


    //添加一个JavaScriptinterface类，将在js中调用该类的方法
    //对于targetSdkVersion>=17的，要在Android原生回调该方法的地方添加注解@JavascriptInterface
    private class JavaScriptinterface {
        /**
         * The activity captured when the bridge was created; every navigation started from the
         * page uses it.
         */
        private Context context;

        public JavaScriptinterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void postMessage(final String status, final String msg) {//显示与隐藏
            System.out.println("=====显示或隐藏=====" + status + "======" + Thread.currentThread().getName() + "======" + msg);
            if (status != null && !status.equals("")) {
                if (status.equals("show")) {
                    webViewHome.post(new Runnable() {
                        @Override
                        public void run() {
                            if (msg != null && !msg.equals("")) {
                                showLoadingAndStay("" + msg);
                            } else {
                                showLoadingAndStay();
                            }
                        }
                    });
                } else if (status.equals("hide")) {
                    webViewHome.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    });
                } else {
                    webViewHome.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    });
                }
            }
        }


        @JavascriptInterface
        public void postMessage(final String parmas, final String title, final String callBack) {
            System.out.println("=====首页H5返回的标签名=====" + title);
            Intent intent = new Intent();
            if (parmas != null && !parmas.equals("") && parmas.length() != 0) {
                // Fields missing from the JSON keep their defaults, so a JSON object without
                // "isH5" goes to the title branch.
                PlanManagerForJson planManagerForJson = new Gson().fromJson(parmas.toString(), PlanManagerForJson.class);
                System.out.println("=====首页H5JS回调反序列化的结果======" + planManagerForJson.toString());
                if (planManagerForJson != null) {
                    if (planManagerForJson.isH5) {
                        if (planManagerForJson.url != null && !planManagerForJson.url.equals("") && planManagerForJson.url.length() != 0) {
                            intent.setClass(context, WebviewAndJsActivity.class);
                            intent.putExtra("webUrl", planManagerForJson.url);
                            context.startActivity(intent);
                        }
                    } else if (title != null && !title.equals("") && title.length() != 0) {
                        switch (title) {
                            case "计划量":
                                intent.setClass(context, CountActivity.class);
                                context.startActivity(intent);
                                break;
                            case "实收量":
                                intent.setClass(context, DischargeActivity.class);
                                context.startActivity(intent);
                                break;
                            case "运输中":
                                intent.setClass(context, TransportingActivity.class);
                                context.startActivity(intent);
                                break;
                            case "通知":
                                intent.setClass(context, MessageCenterActivity.class);
                                context.startActivity(intent);
                                break;
                            case "派车":
                                intent.setClass(context, AddTransportActivity.class);
                                context.startActivity(intent);
                                break;
                            case "计划":
                                intent.setClass(context, TransportPlanActivity.class);
                                context.startActivity(intent);
                                break;
                            case "火车运输中":
                                intent.setClass(context, TransPlanRainActivity.class);
                                // The three train titles open the same activity, with
                                // "TrainDispStauts" set to 0, 1 or 2 to tell them apart.
                                intent.putExtra("TrainDispStauts", 0);
                                context.startActivity(intent);
                                break;
                            case "火车已到站":
                                intent.setClass(context, TransPlanRainActivity.class);
                                intent.putExtra("TrainDispStauts", 1);
                                context.startActivity(intent);
                                break;
                            case "火车已完成":
                                intent.setClass(context, TransPlanRainActivity.class);
                                intent.putExtra("TrainDispStauts", 2);
                                context.startActivity(intent);
                                break;
                            case "UIBG":
                                if (callBack != null && !callBack.equals("")) {
                                    // The callback is invoked with an empty string argument; for
                                    // example, a callBack of "setBg" loads "javascript:setBg('')".
                                    webViewHome.post(new Runnable() {
                                        public void run() {
                                            switch (0) {
                                                case 0:
                                                    webViewHome.loadUrl("javascript:" + callBack + "('')");//底部导航栏背景色
                                                    break;
                                                case 1:
                                                    webViewHome.loadUrl("javascript:" + callBack + "('#3b73ee')");//底部导航栏背景色
                                                    break;
                                            }
                                        }
                                    });
                                }
                                break;
                            case "加载":
                                // Like the two-argument overload, loader changes are posted
                                // because bridge calls arrive off the UI thread.
                                webViewHome.post(new Runnable() {
                                    public void run() {
                                        showLoadingAndStay();
                                    }
                                });
                                break;
                            case "隐藏":
                                webViewHome.post(new Runnable() {
                                    public void run() {
                                        hideLoading();
                                    }
                                });
                                break;
                            case "设置推送消息回调":
                                if (callBack != null && !callBack.equals("")) {
                                    // Stores the name in the static field used by
                                    // onEventMainThread. If a new-message flag was already set
                                    // before registration, the callback is invoked right away with
                                    // true and the flag is cleared, so a message that arrived
                                    // earlier is still reported to the page.
                                    messageUpdate = callBack;
                                    if (com.valvitix.app.Constants.isNewMsg) {
                                        webViewHome.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                com.valvitix.app.Constants.isNewMsg = false;
                                                webViewHome.loadUrl("javascript:" + messageUpdate + "(true)");
                                                System.out.println("=====直接调用消息JS方法=====javascript:" + messageUpdate + "(true)");
                                            }
                                        });
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }

        /**
         * Gson target for the parmas JSON; toString exists only for the log line above.
         */
        private class PlanManagerForJson {
            public String url;//h5地址
            public boolean isH5;//是否h5

            @Override
            public String toString() {
                return "PlanManagerForJson{" +
                        "url='" + url + '\'' +
                        ", isH5=" + isH5 +
                        '}';
            }
        }
    }


}
