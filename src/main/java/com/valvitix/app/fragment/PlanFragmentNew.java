/*
 * Shows a web workbench page inside a fragment and connects it to native screens. initView sets up
 * the WebView and loads the address stored under "PLANMANAGERURL". If that address is empty, or
 * loading fails, it shows a tappable failure label instead. The page calls back through a
 * JavaScript bridge named "webViewManager", whose postMessage opens a native activity or another
 * web view depending on the JSON and title it is sent. Tapping the failure label does one of two
 * things. If an address is now stored, it sets session cookies and reloads. Otherwise it requests
 * the H5 configuration, and onResponseSuccess stores every returned URL under its preference key
 * and loads the workbench address when one arrives. Wherever the page is loaded after startup,
 * initData runs before loadUrl, so the session cookies go with the request.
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
import android.webkit.DownloadListener;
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
import com.valvitix.app.activity.AddPlanTransportActivity;
import com.valvitix.app.activity.AddTransportActivity;
import com.valvitix.app.activity.OrderShippingActivity;
import com.valvitix.app.activity.TransportDispatchActivity;
import com.valvitix.app.activity.TransportPlanActivity;
import com.valvitix.app.activity.TransportPlanGroupActivity;
import com.valvitix.app.activity.WebviewActivity;
import com.valvitix.app.activity.WebviewAndJsActivity;
import com.valvitix.app.bean.ItmsH5ConfigBean;
import com.valvitix.app.factory.GetItmsG5AppConfigInfoFactory;
import com.valvitix.app.manager.ITmsManager;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXDebug;
import com.mireno.android.util.TXNetworkUtil;
import com.mireno.android.util.TXShareFileUtil;

import org.json.JSONObject;

/**
 * The fragment also acts as the WebView's DownloadListener, so links the page serves as downloads
 * end up in onDownloadStart rather than being fetched inside the view.
 */
public class PlanFragmentNew extends BaseFragment implements DownloadListener {
    /**
     * Read once, when the fragment object is built. postMessage only tests whether it contains
     * "IsGroup", so a permission string saved later is not seen by this instance.
     */
    private String authority = TXShareFileUtil.getInstance().getString("PERMISSION","");
    private WebView webViewPlan;
    private TextView webViewLoadFail;
    /**
     * Starts from the stored preference and is reassigned in onClick and onResponseSuccess.
     * isPlanHost compares every link's host against the host of this address, and initData
     * attaches the session cookies to it.
     */
    private String planManagerURL = TXShareFileUtil.getInstance().getString("PLANMANAGERURL","");
    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated without a parent view; the base fragment attaches the returned view.
        return inflater.inflate(R.layout.fragment_plan_new, null);
    }

    /**
     * Both lint warnings are suppressed because JavaScript is switched on and a Java object is
     * exposed to page scripts further down.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void initView(View rootView){
        System.out.println("=====工作台的UI背景是=====0");
        webViewLoadFail = (TextView) rootView.findViewById(R.id.webViewLoadFail);
        // The fragment itself receives the click; onClick picks out this label by its id and
        // starts the retry path.
        webViewLoadFail.setOnClickListener(this);
        webViewPlan = (WebView) rootView.findViewById(R.id.webViewPlan);
        // JavaScript must be on both for the page's own scripts and for the page to reach the
        // webViewManager bridge added at the end of this method.
        webViewPlan.getSettings().setJavaScriptEnabled(true);
        // 设置以流的形式显示
        webViewPlan.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置Web视图
        webViewPlan.getSettings().setLoadWithOverviewMode(true);
        // 自适应屏幕
        webViewPlan.getSettings().setUseWideViewPort(true);
        webViewPlan.getSettings().setSupportZoom(true);  //设置可以支持缩放
        //设置开启DOM storage API功能
        webViewPlan.getSettings().setDomStorageEnabled(true);
        //设置开启database storage API功能
        webViewPlan.getSettings().setDatabaseEnabled(true);
        //设置开启定位功能。
        webViewPlan.getSettings().setGeolocationEnabled(true);
        //设置数据库路径。
        String dir = getActivity().getApplicationContext().getDir("databases",0).getPath();
        webViewPlan.getSettings().setGeolocationDatabasePath(dir);
        //设置下载监听
        webViewPlan.setDownloadListener(this);
        //判断网络是否可用
        if(TXNetworkUtil.isNetworkConnected(getActivity())){
            //默认缓存模式
            webViewPlan.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }else {
            //加载缓存，否则为网络模式
            webViewPlan.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webViewPlan.setWebChromeClient(new WebChromeClient(){
            //配置定位权限
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Location is granted only to origins on the workbench host with an http or https
                // scheme, as decided by isPlanHost. Passing false as the third argument means the
                // decision is not kept, so each request asks again.
                callback.invoke(origin, isPlanHost(origin), false);//第二个参数是是否同意定位权限，第三个是是否希望内核记住
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }
        });
        webViewPlan.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                TXDebug.o(new Exception(), "url = " + url);
                if (isPlanHost(url)) {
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
                System.out.println("=======显示或隐藏=====");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                TXDebug.o(new Exception(), "url = " + url);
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
                // Replacing the page with empty HTML hides the WebView's built-in error page. The
                // label shown next lets the user retry through onClick.
                view.loadData("", "text/html; charset=UTF-8", null);
                webViewLoadFail.setVisibility(View.VISIBLE);
            }

        });
        //加载JS接口方法
        webViewPlan.addJavascriptInterface(new JavaScriptinterface(getActivity()),"webViewManager");
        // An empty stored address means no configuration has been received yet. The failure label
        // is shown so that a tap can fetch the configuration instead.
        if(!TextUtils.isEmpty(planManagerURL)){
            if(planManagerURL != null && !planManagerURL.equals("") && planManagerURL.length() != 0){
                webViewPlan.loadUrl(planManagerURL);
            }else{
                webViewLoadFail.setVisibility(View.VISIBLE);
            }
        }else{
            webViewLoadFail.setVisibility(View.VISIBLE);
        }
    }

    private boolean isPlanHost(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(planManagerURL)) {
            return false;
        }
        Uri target = Uri.parse(url);
        String planHost = Uri.parse(planManagerURL).getHost();
        String scheme = target.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && planHost != null && planHost.equalsIgnoreCase(target.getHost());
    }

    private class JavaScriptinterface {
        private Context context;
        public JavaScriptinterface (Context context) {
            this.context = context;
        }
        @JavascriptInterface
        public void postMessage(String parmas,String title,final String callBack) {
            System.out.println("========工作台返回的标签名======"+title);
            Intent intent = new Intent();
            if(parmas != null && !parmas.equals("") && parmas.length() != 0){
                // Gson fills the two fields by matching JSON key names. A missing isH5 stays
                // false, which sends the call down the title branch. Malformed JSON makes Gson
                // throw, and the exception leaves this method.
                PlanManagerForJson planManagerForJson = new Gson().fromJson(parmas.toString(), PlanManagerForJson.class);
                System.out.println("======工作台反序列化的结果======"+planManagerForJson.toString());
                if(planManagerForJson != null){
                    if(planManagerForJson.isH5){
                        if(planManagerForJson.url != null && !planManagerForJson.url.equals("") && planManagerForJson.url.length() != 0){
                            intent.setClass(context, WebviewAndJsActivity.class);
                            intent.putExtra("webUrl", planManagerForJson.url);
                            context.startActivity(intent);
                        }
                    }else{
                        //判断返回的标签名
                        if(title != null && !title.equals("") && title.length() != 0){
                            // Titles are matched exactly, character for character, against the
                            // fixed labels below. Each match builds an explicit intent for one
                            // activity and starts it from the bridge's context.
                            if(title.equals("调运计划")){
                                // 权限管理
                                System.out.println("======权限管理数据存储======"+authority);
                                // With the group permission flag the group variant of the plan
                                // screen opens; without it, the single plan screen opens.
                                if (authority.contains("IsGroup")) {
                                    intent.setClass(context, TransportPlanGroupActivity.class);
                                } else {
                                    intent.setClass(context, TransportPlanActivity.class);
                                }
                                context.startActivity(intent);
                            }else if(title.equals("订单托运")){
                                //订单表单
                                intent.setClass(context, OrderShippingActivity.class);
                                context.startActivity(intent);
                            }else if(title.equals("快速派单")){
                                //添加运单
                                intent.setClass(context, AddTransportActivity.class);
                                context.startActivity(intent);
                            }else if(title.equals("计划派车")){
                                //计划派车
                                intent.setClass(context, AddPlanTransportActivity.class);
                                context.startActivity(intent);
                            }else if(title.equals("运输订单")){
                                //运输订单
                                Constants.BACKTOSEARCHDISPATCHEDIT = 0;
                                Constants.SEARCHDISPATCHEDITBACK = 0;
                                intent.setClass(context, TransportDispatchActivity.class);
                                context.startActivity(intent);
                            }else if(title.equals("任务监控")){
                                intent.setClass(context, WebviewActivity.class);
                                intent.putExtra("title", "任务监控");
                                // The monitoring page address is computed by Constants.GETMYMAPURL
                                // at the moment of the call and passed as "webUrl", with a fixed
                                // title extra.
                                intent.putExtra("webUrl", Constants.GETMYMAPURL());
                                context.startActivity(intent);
                            }else if(title.equals("UIBG")){
                                if(callBack != null && !callBack.equals("")){
                                    // The bridge method runs off the UI thread, and WebView calls
                                    // must run on the view's own thread. post queues the loadUrl
                                    // onto that thread.
                                    webViewPlan.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // BUILD_TYPE is fixed at 0, so the first case always
                                            // runs. For a callBack of "setBg", the view evaluates
                                            // javascript:setBg(''), passing an empty string. The
                                            // other case would pass a colour string instead.
                                            int BUILD_TYPE = 0; //0-- 精铁  1--精煤
                                            switch (BUILD_TYPE) {
                                                case 0:
                                                    webViewPlan.loadUrl("javascript:" + callBack + "('')");
                                                    break;
                                                case 1:
                                                    webViewPlan.loadUrl("javascript:" + callBack + "('#3b73ee')");
                                                    break;
                                            }
                                        }
                                    });
                                }

                            }
                        }
                    }
                }
            }
        }
        /**
         * Target type for Gson in postMessage. Field names must stay identical to the JSON keys
         * "url" and "isH5", or the values will silently stay at their defaults.
         */
        private class PlanManagerForJson{
            public String url;
            public boolean isH5;
            @Override
            public String toString() {
                return "PlanManagerForJson{" +
                        "url='" + url + '\'' +
                        ", isH5=" + isH5 +
                        '}';
            }
        }
    }
    //获取 app 动态加载配置信息
    private void getItmsH5AppConfigInfo(){
        // Asks the server for the app's H5 configuration, using the name "TMSAppH5Config" as the
        // query. The tag "GETAPPH5CONFIGFLAG" is how onResponseSuccess and onResponseFailed
        // recognise the reply.
        GetItmsG5AppConfigInfoFactory getItmsG5AppConfigInfoFactory = new GetItmsG5AppConfigInfoFactory();
        getItmsG5AppConfigInfoFactory.setName("TMSAppH5Config");
        String address = getItmsG5AppConfigInfoFactory.getUrlWithQueryString(Constants.GETAPPH5CONFIG);
        ITmsManager.getInstance().makeGetRequest(address,getItmsG5AppConfigInfoFactory.create(),"GETAPPH5CONFIGFLAG");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false, so no handler message is consumed here.
        return false;
    }

    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
        // The event is cast to JSONObject before the tag is checked. It is then turned back into
        // text so Gson can map it onto ItmsH5ConfigBean.
        JSONObject jsonObject = (JSONObject) evt;
        //重新获取 App H5 配置信息
        if (requestTag.equals("GETAPPH5CONFIGFLAG")) {
            hideLoading();
            System.out.println("========重新请求返回的H5配置信息数据======"+jsonObject.toString());
            ItmsH5ConfigBean itmsH5ConfigBean = new Gson().fromJson(jsonObject.toString(), ItmsH5ConfigBean.class);
            // Status 1 marks success. Any other status, or a null Data, clears the stored
            // configuration through Constants.globalDataSaveEmpty.
            if(itmsH5ConfigBean.Status == 1){ //成功
                if(itmsH5ConfigBean.Data != null){
                    if(itmsH5ConfigBean.Data.railConfig != null){
                        //钢铁联运配置
                        if(itmsH5ConfigBean.Data.railConfig.railManageUrl != null && !itmsH5ConfigBean.Data.railConfig.railManageUrl.equals("")){
                            TXShareFileUtil.getInstance().putString("RAILMANAGEURL",itmsH5ConfigBean.Data.railConfig.railManageUrl); //运输合同管理
                        }else{
                            TXShareFileUtil.getInstance().putString("RAILMANAGEURL","");
                        }
                        if(itmsH5ConfigBean.Data.railConfig.railWagonTrack != null && !itmsH5ConfigBean.Data.railConfig.railWagonTrack.equals("")){
                            TXShareFileUtil.getInstance().putString("RAILWAGONTRACK",itmsH5ConfigBean.Data.railConfig.railWagonTrack); //车皮追踪
                        }else{
                            TXShareFileUtil.getInstance().putString("RAILWAGONTRACK","");
                        }
                    }else{
                        TXShareFileUtil.getInstance().putString("RAILMANAGEURL","");
                        TXShareFileUtil.getInstance().putString("RAILWAGONTRACK","");
                    }
                    //油南电商配置
                    if(itmsH5ConfigBean.Data.YXConfig != null){
                        if(itmsH5ConfigBean.Data.YXConfig.YXUrl != null && !itmsH5ConfigBean.Data.YXConfig.YXUrl.equals("")){
                            TXShareFileUtil.getInstance().putString("RAILPACTMANAGEURL",itmsH5ConfigBean.Data.YXConfig.YXUrl); //订单管理
                        }else{
                            TXShareFileUtil.getInstance().putString("RAILPACTMANAGEURL","");
                        }
                        if(itmsH5ConfigBean.Data.YXConfig.waybillUrl != null && !itmsH5ConfigBean.Data.YXConfig.waybillUrl.equals("")){
                            TXShareFileUtil.getInstance().putString("JTBUYTRANSMANAGERURL",itmsH5ConfigBean.Data.YXConfig.waybillUrl); //托运单管理
                        }else{
                            TXShareFileUtil.getInstance().putString("JTBUYTRANSMANAGERURL","");
                        }
                        if(itmsH5ConfigBean.Data.YXConfig.YXDispAddUrl != null && !itmsH5ConfigBean.Data.YXConfig.YXDispAddUrl.equals("")){
                            TXShareFileUtil.getInstance().putString("KUAISUPAIDANHECAOGOUURL",itmsH5ConfigBean.Data.YXConfig.YXDispAddUrl); //快速派单合草购
                        }else{
                            TXShareFileUtil.getInstance().putString("KUAISUPAIDANHECAOGOUURL","");
                        }
                    }else{
                        TXShareFileUtil.getInstance().putString("RAILPACTMANAGEURL","");
                        TXShareFileUtil.getInstance().putString("JTBUYTRANSMANAGERURL","");
                        TXShareFileUtil.getInstance().putString("KUAISUPAIDANHECAOGOUURL","");
                    }
                    if(itmsH5ConfigBean.Data.JTConfig != null){
                        if(itmsH5ConfigBean.Data.JTConfig.JTElecUrl != null && !itmsH5ConfigBean.Data.JTConfig.JTElecUrl.equals("")){
                            TXShareFileUtil.getInstance().putString("ELECTINFOMANAGEURL",itmsH5ConfigBean.Data.JTConfig.JTElecUrl); //电子回单模块
                        }else{
                            TXShareFileUtil.getInstance().putString("ELECTINFOMANAGEURL","");
                        }
                        if(itmsH5ConfigBean.Data.JTConfig.JTOrderUrl != null && !itmsH5ConfigBean.Data.JTConfig.JTOrderUrl.equals("")){
                            TXShareFileUtil.getInstance().putString("DISPATCHMANAGEURL",itmsH5ConfigBean.Data.JTConfig.JTOrderUrl); //运输订单模块
                        }else{
                            TXShareFileUtil.getInstance().putString("DISPATCHMANAGEURL","");
                        }
                        if(itmsH5ConfigBean.Data.JTConfig.JTBatchUrl != null && !itmsH5ConfigBean.Data.JTConfig.JTBatchUrl.equals("")){
                            TXShareFileUtil.getInstance().putString("BATCHMANAGEURL",itmsH5ConfigBean.Data.JTConfig.JTBatchUrl); //车次模块
                        }else{
                            TXShareFileUtil.getInstance().putString("BATCHMANAGEURL","");
                        }
                        if(itmsH5ConfigBean.Data.JTConfig.JTCoalAnalysisUrl != null && !itmsH5ConfigBean.Data.JTConfig.JTCoalAnalysisUrl.equals("")){
                            TXShareFileUtil.getInstance().putString("JTCOALANALYSISURL",itmsH5ConfigBean.Data.JTConfig.JTCoalAnalysisUrl); //煤炭发运分析
                        }else{
                            TXShareFileUtil.getInstance().putString("JTCOALANALYSISURL","");
                        }
                        if(itmsH5ConfigBean.Data.JTConfig.JTBuyOrderUrl != null && !itmsH5ConfigBean.Data.JTConfig.JTBuyOrderUrl.equals("")){
                            TXShareFileUtil.getInstance().putString("JTBUYORDERURL",itmsH5ConfigBean.Data.JTConfig.JTBuyOrderUrl); //买单模块
                        }else{
                            TXShareFileUtil.getInstance().putString("JTBUYORDERURL","");
                        }
                        if(itmsH5ConfigBean.Data.JTConfig.JTEquipManagementUrl != null && !itmsH5ConfigBean.Data.JTConfig.JTEquipManagementUrl.equals("")){
                            TXShareFileUtil.getInstance().putString("TERMINALMANAGEURL",itmsH5ConfigBean.Data.JTConfig.JTEquipManagementUrl); //设备模块
                        }else{
                            TXShareFileUtil.getInstance().putString("TERMINALMANAGEURL","");
                        }
                        //工作台模块
                        if(itmsH5ConfigBean.Data.JTConfig.JTPlanModuleUrl != null && !itmsH5ConfigBean.Data.JTConfig.JTPlanModuleUrl.equals("")){
                            TXShareFileUtil.getInstance().putString("PLANMANAGERURL",itmsH5ConfigBean.Data.JTConfig.JTPlanModuleUrl); //工作平台
                            planManagerURL = TXShareFileUtil.getInstance().getString("PLANMANAGERURL","");
                            initData();
                            webViewLoadFail.setVisibility(View.GONE);
                            webViewPlan.loadUrl(planManagerURL);
                        }else{
                            TXShareFileUtil.getInstance().putString("PLANMANAGERURL","");
                        }
                        //首页
                        if(itmsH5ConfigBean.Data.JTConfig.JTHomePage != null && !itmsH5ConfigBean.Data.JTConfig.JTHomePage.equals("")){
                            TXShareFileUtil.getInstance().putString("HOMEMANAGERURL",itmsH5ConfigBean.Data.JTConfig.JTHomePage); //首页数据分析
                        }else{
                            TXShareFileUtil.getInstance().putString("HOMEMANAGERURL","");
                        }
                        //发运统计分析
                        if(itmsH5ConfigBean.Data.JTConfig.JTIssuedStatistics != null && !itmsH5ConfigBean.Data.JTConfig.JTIssuedStatistics.equals("")){
                            TXShareFileUtil.getInstance().putString("JTISSUEDSTATISTICSURL",itmsH5ConfigBean.Data.JTConfig.JTIssuedStatistics);
                        }else{
                            TXShareFileUtil.getInstance().putString("JTISSUEDSTATISTICSURL","");
                        }
                        //排队统计分析
                        if(itmsH5ConfigBean.Data.JTConfig.JTQueuingStatistics != null && !itmsH5ConfigBean.Data.JTConfig.JTQueuingStatistics.equals("")){
                            TXShareFileUtil.getInstance().putString("JTQUEUINGSTATISTICSURL",itmsH5ConfigBean.Data.JTConfig.JTQueuingStatistics);
                        }else{
                            TXShareFileUtil.getInstance().putString("JTQUEUINGSTATISTICSURL","");
                        }
                        //精铁装卸分析
                        if(itmsH5ConfigBean.Data.JTConfig.JTUnloadStatistics != null && !itmsH5ConfigBean.Data.JTConfig.JTUnloadStatistics.equals("")){
                            TXShareFileUtil.getInstance().putString("JTUNLOADSTATISTICSURL",itmsH5ConfigBean.Data.JTConfig.JTUnloadStatistics);
                        }else{
                            TXShareFileUtil.getInstance().putString("JTUNLOADSTATISTICSURL","");
                        }
                        //移动办公
                        if(itmsH5ConfigBean.Data.JTConfig.JTMobileOffice != null && !itmsH5ConfigBean.Data.JTConfig.JTMobileOffice.equals("")){
                            TXShareFileUtil.getInstance().putString("JTMOBILEOFFICEURL",itmsH5ConfigBean.Data.JTConfig.JTMobileOffice);
                        }else{
                            TXShareFileUtil.getInstance().putString("JTMOBILEOFFICEURL","");
                        }
                        //信息详情
                        if(Constants.strIsNotEmpty(itmsH5ConfigBean.Data.JTConfig.JTMessageDetailUrl)){ //消息详情
                            TXShareFileUtil.getInstance().putString("JTMESSAGEDETAILURL",itmsH5ConfigBean.Data.JTConfig.JTMessageDetailUrl);
                        }else{
                            TXShareFileUtil.getInstance().putString("JTMESSAGEDETAILURL","");
                        }
                    }else{
                        // When the JT section is missing entirely, Constants.globalJTDataSaveEmpty
                        // clears its keys in one call instead of the key-by-key writes above.
                        Constants.globalJTDataSaveEmpty();
                    }
                }else{
                    Constants.globalDataSaveEmpty();
                }
            }else{
                Constants.globalDataSaveEmpty();
            }
        }

    }
    @Override
    public void onResponseFailed(TXResponseEvent evt) {
        // The base class handles the failure first. For the configuration request only, the
        // loading indicator is hidden, the stored configuration is cleared, and the label is shown
        // again so another tap can retry.
        super.onResponseFailed(evt);
        if (evt.requestTag.equals("GETAPPH5CONFIGFLAG")) { //重新获取失败
            System.out.println("======测试登录登录获取H5失败======");
            webViewLoadFail.setVisibility(View.VISIBLE);
            hideLoading();
            Constants.globalDataSaveEmpty();
        }
    }

    @Override
    public void initData() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //工作台Url地址
        System.out.println("=====工作台的url地址======"+planManagerURL);
        // createInstance must run before CookieSyncManager.getInstance is used below, because
        // getInstance throws if no instance has been created.
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManagers =  CookieManager.getInstance();
        cookieManagers.setAcceptCookie(true);
        String Token = TXShareFileUtil.getInstance().getString("TOKEN", "");
        int uid = TXShareFileUtil.getInstance().getInt("USER_ID", -1);
        int corpID =TXShareFileUtil.getInstance().getInt(
                "CORP_ID", -1);
        //cookie
        String cookie = "sid=" + Token;
        String Uid = "UID=" + uid;
        String CorpID = "CorpID=" + corpID;
        System.out.println("=====工作台Uid====="+Uid);
        System.out.println("=====工作台CorpID======"+CorpID);
        // Each call sets one name=value cookie for that URL, so three calls are needed. If
        // planManagerURL is empty, the cookies have no address to attach to.
        cookieManagers.setCookie(planManagerURL,cookie);
        cookieManagers.setCookie(planManagerURL,Uid);
        cookieManagers.setCookie(planManagerURL,CorpID);
        // Forces the cookies to be written out now rather than on the manager's own schedule.
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void updateView() {

    }

    @Override
    public void onClick(View v) {
        // The stored address is read again on every tap, because a configuration reply may have
        // saved a new one since the fragment was built.
        switch (v.getId()) {
            case R.id.webViewLoadFail:
                //根据url是否为空来判断请求的失败成功
                planManagerURL = TXShareFileUtil.getInstance().getString("PLANMANAGERURL","");
                //  请求H5 url
                if(planManagerURL != null && !planManagerURL.equals("") && !planManagerURL.isEmpty()){
                    // As in onResponseSuccess, cookies are set before loading so the page request
                    // carries the session.
                    initData();
                    webViewLoadFail.setVisibility(View.GONE);
                    webViewPlan.loadUrl(planManagerURL);
                }else{
                    // The loading indicator stays up until onResponseSuccess or onResponseFailed
                    // hides it when the configuration request returns.
                    showLoadingAndStay();
                    getItmsH5AppConfigInfo();
                }
                break;
        }
    }

    //处理下载资源的url
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The download is not fetched here. Its URL is handed to whichever app handles ACTION_VIEW
        // for it, and the user agent, disposition, MIME type and length are ignored.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
