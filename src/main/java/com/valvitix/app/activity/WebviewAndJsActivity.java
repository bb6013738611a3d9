/*
 * Hosts an X5WebView that loads the page URL passed in the intent, sends stored session values to
 * that page as cookies, and links page script to native screens. The web settings and cookies are
 * prepared in initView and initData before the first load. File uploads go from the chrome
 * client's chooser callback to a picker dialog, then through permission and activity results, and
 * end in a single delivery to whichever upload callback is pending. Script calls arrive through
 * postMessage overloads on a bridge object. They drive the loading indicator, start other
 * activities from JSON parameters, or close the page.
 */
package com.valvitix.app.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.valvitix.app.R;
import com.valvitix.app.listener.OnPermissionListener;
import com.valvitix.app.utils.FileManager;
import com.valvitix.app.view.x5webview.X5WebView;
import com.tencent.smtt.export.external.interfaces.DownloadListener;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.mireno.android.util.TXDebug;
import com.mireno.android.util.TXNetworkUtil;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;

import org.greenrobot.eventbus.EventBus;

/*
*WebView交互&js
 */
public class WebviewAndJsActivity extends BaseActivity implements DownloadListener {

    private X5WebView webView;//X5加强版的WebView
    private String webUrl;//WebView加载的Url
    /**
     * Pending upload callback from the single-Uri openFileChooser variants. It is set before the
     * picker dialog is shown, and cleared as soon as a value or null has been delivered to it.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending upload callback from onShowFileChooser, which takes an array. onActivityCallBack and
     * onActivityCallBackSetNull check it before mUploadMessage, so when both are set only this one
     * is answered.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * TYPE_VIDEO, TYPE_CAMERA and TYPE_GALLERY are startActivityForResult request codes, and the
     * three below are permission request codes. onActivityResult and onRequestPermissionsResult
     * branch on these values, so each value within a group must stay distinct.
     */
    private final int TYPE_VIDEO = 0;
    private final int TYPE_CAMERA = 1;
    private final int TYPE_GALLERY = 2;
    private final int TYPE_REQUEST_PERMISSION = 3;
    private final int TYPE_REQUEST_PERMISSION_STORAGE = 4;
    private final int TYPE_REQUEST_PERMISSION_VIDEOSTORAGE = 5;
    /**
     * Output location for the camera capture, set in toCamera and read back in onActivityCallBack
     * when the camera result arrives.
     */
    private Uri fileUri;
    private WebSettings webSettings;

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }

    @Override
    public void updateView() {

    }

    @Override
    public void exitApp() {

    }

    @Override
    public View inflateContentView() {
        return getLayoutInflater().inflate(R.layout.activity_inputtruckwebview, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void initView() {
        // Everything below configures the view before initData calls loadUrl, so the first request
        // already uses these settings and clients.
        webView = (X5WebView) findViewById(R.id.webView);

        //启用Js
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        //是否允许js在没有任何用户允许的情况下去开启一个新的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //页面缩放至适合屏幕
        webSettings.setLoadWithOverviewMode(true);
        // Together with setLoadWithOverviewMode, a wide viewport lays the page out at its declared
        // width and then scales it to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);//支持缩放

        //设置WebView是否支持多窗口，也就是是否支持javascript调用window.open()，默认是false
        webSettings.setSupportMultipleWindows(false);
        //设置是否启用地理定位
        webSettings.setGeolocationEnabled(true);
        //应用缓存大小不限
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        //设置WebView是否允许访问本地文件
        webSettings.setAllowFileAccess(true);
        //启用HTML5 AppCache Web应用程序缓存功能，缓存路径由setAppCachePath（String）提供
        webSettings.setAppCacheEnabled(true);
        //支持DOM存储API
        webSettings.setDomStorageEnabled(true);
        //启用数据库存储
        webSettings.setDatabaseEnabled(true);
        // Both the database path and the app cache path point at the app's own cache directory.
        webSettings.setDatabasePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());

        //设置插件状态：启用
        webSettings.setPluginState(WebSettings.PluginState.ON);

        //多媒体播放不需要用户手势
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        //连接互联网时使用默认缓存模式,没有网络时优先使用缓存
        webView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        // The cache mode is chosen once, when the view is created. A page opened offline keeps
        // preferring cached copies even after the network comes back.
        if (TXNetworkUtil.isNetworkConnected(this)) {
            //默认缓存模式
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            //优先使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        //设置WebChromeClient类
        webView.setWebChromeClient(new WebviewAndJsActivity.MyWebChromeClient());
        //设置WebViewClient类
        webView.setWebViewClient(new WebviewAndJsActivity.MyWebViewClient());
        //设置下载监听
        webView.setDownloadListener(new com.tencent.smtt.sdk.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The SDK listener only forwards to this activity's DownloadListener method, so
                // all download handling lives in one place.
                WebviewAndJsActivity.this.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });

        //将JavaScriptinterface对象绑定到JavaScript
        //第二个参数是JavaScript中引用该对象的关键字,js通过该关键字调用JavaScriptinterface中的postMessage方法
        webView.addJavascriptInterface(new JavaScriptinterface(WebviewAndJsActivity.this), "closeWebView");
        // The same bridge class is exposed under three script names, each as a separate instance.
        // Page script can reach the postMessage overloads through any of these names, and the
        // overloads differ only by argument count.
        webView.addJavascriptInterface(new JavaScriptinterface(WebviewAndJsActivity.this), "webViewManager");
        webView.addJavascriptInterface(new JavaScriptinterface(WebviewAndJsActivity.this), "loadingManager");
    }

    @Override
    public void initData() {
        // With adjust-resize, the window shrinks when the keyboard opens, so page inputs stay
        // visible. The keyboard starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        webUrl = getIntent().getStringExtra("webUrl");
        System.out.println("======H5二级页面Url======" + webUrl);

        //在使用H5页面时,进行cookie的共享
        CookieSyncManager.createInstance(this);
        // Accepting cookies must be enabled before setCookie below has any effect.
        CookieManager webManager = CookieManager.getInstance();
        //支持设置cookie，必须开启
        webManager.setAcceptCookie(true);
        //移除会话cookie，并清空cookie
        webManager.removeSessionCookie();
        // Existing cookies are cleared first, so the page only sees the three values set below for
        // this session.
        webManager.removeAllCookie();

        // The defaults are an empty token and -1 for both ids. Missing values are still sent, for
        // example "sid=;path=/" or "UID=-1;path=/".
        String Token = TXShareFileUtil.getInstance().getString("TOKEN", "");
        int uid = TXShareFileUtil.getInstance().getInt("USER_ID", -1);
        int corpIdTemp = TXShareFileUtil.getInstance().getInt("CORP_ID", -1);

        // Each cookie uses path=/ so it applies to every path on the host of webUrl. For example,
        // a uid of 42 becomes "UID=42;path=/".
        String cookie = "sid=" + Token + ";path=/";
        String Uid = "UID=" + uid + ";path=/";
        String corpID = "CorpID=" + corpIdTemp + ";path=/";

        System.out.println("======H5二级页面Uid=======" + Uid);
        System.out.println("======H5二级页面CorpID======" + corpID);

        // All three cookies are set against webUrl, which means they are attached only to requests
        // going to that URL's host.
        webManager.setCookie(webUrl, cookie);
        webManager.setCookie(webUrl, Uid);
        webManager.setCookie(webUrl, corpID);

        // Cookies are persisted before loadUrl. Below API 21 this uses the sync manager created
        // above, and on later versions it uses CookieManager.flush.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
            System.out.println("======sdk版本小于21=====");
        } else {
            System.out.println("======sdk版本大于21=====");
            CookieManager.getInstance().flush();
        }

        // An empty or missing URL leaves the view blank instead of loading.
        if (!TextUtils.isEmpty(webUrl)) {
            webView.loadUrl(webUrl);
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    //横竖屏切换时回调
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*自定义一个打开相机和选择相册的选择器*/
    private void showOptions() {
        // Picker shown for every page upload request. Its cancel listener answers a pending
        // callback with null when the dialog is dismissed without a choice.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        alertDialog.setOnCancelListener(new WebviewAndJsActivity.ReOnCancelListener());
        alertDialog.setTitle("请选择");
        // Item positions 0, 1 and 2 map to camera, image gallery and video gallery, so the order
        // of R.array.selsectimgoptions must match these branches.
        alertDialog.setItems(R.array.selsectimgoptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When permission is missing, the request is made here and the flow resumes in
                // onRequestPermissionsResult with the matching code. The upload callback stays
                // pending in the meantime.
                if (which == 0) {
                    //检查拍照权限
                    if (ContextCompat.checkSelfPermission(WebviewAndJsActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        //申请相机使用权限
                        ActivityCompat.requestPermissions(WebviewAndJsActivity.this, new String[]{Manifest.permission.CAMERA}, TYPE_REQUEST_PERMISSION);
                    } else {
                        toCamera();
                    }
                } else if (which == 1) {
                    //检查读写权限
                    if (ContextCompat.checkSelfPermission(WebviewAndJsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        //申请内存读写权限
                        ActivityCompat.requestPermissions(WebviewAndJsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, TYPE_REQUEST_PERMISSION_STORAGE);
                    } else {
                        //指定系统的选择图片的方式:ACTION_PICK
                        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // The result returns to onActivityResult as TYPE_GALLERY. Its Intent data
                        // holds the picked image's content Uri.
                        startActivityForResult(i, TYPE_GALLERY);
                    }
                } else if (which == 2) {
                    // Video picking asks for the same storage permission as images, but under its
                    // own request code, so the grant resumes the video picker rather than the
                    // image picker.
                    if (ContextCompat.checkSelfPermission(WebviewAndJsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        //申请内存读写权限
                        ActivityCompat.requestPermissions(WebviewAndJsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, TYPE_REQUEST_PERMISSION_VIDEOSTORAGE);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, TYPE_VIDEO);
                    }

                }
            }
        });
        alertDialog.show();
    }

    /**
     * 打开相机
     */
    private void toCamera() {
        // Because EXTRA_OUTPUT is supplied, the photo is written to fileUri. The camera branch of
        // onActivityResult therefore ignores the returned Intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileUri = getOutputMediaFileUri();
        System.out.println("======fileUri======" + fileUri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, TYPE_CAMERA);
    }

    //得到将要保存的文件uri
    private Uri getOutputMediaFileUri() {
        return Uri.fromFile(FileManager.getImgFile(getApplicationContext()));
    }

    /**
     * 用Uri给web回调
     */
    private void onActivityCallBack(boolean isCamera, Uri data) {
        // For a camera result, the caller passes null and the saved fileUri is used in its place.
        if (isCamera) {//若是拍照则是设置拍照后的保存路径
            data = fileUri;
        }
        if (data != null) {
            System.out.println("=====返回的统一资源标识符=====" + data.getPath());
        }
        // Only one callback is answered, the array one first. It is then set to null so a late or
        // repeated result cannot deliver twice. If neither callback is pending, a toast is shown
        // instead.
        if (mUploadCallbackAboveL != null) {//5.0以上
            Uri[] results = new Uri[]{data};
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(data);
            mUploadMessage = null;
        } else {
            TXToastUtil.getInstatnce().showMessage("无法获取数据！");
        }
    }

    /**
     * 返回空给WEB，防止崩溃
     */
    private void onActivityCallBackSetNull() {
        // Answers the pending chooser with null. This is used on cancel, denial or missing data,
        // so the page's upload request always ends with a reply.
        if (mUploadCallbackAboveL != null) {//5.0以上
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        } else {
            TXToastUtil.getInstatnce().showMessage("无法获取数据！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //requestCode 由startActivityForResult()传递 用来确认请求和返回，data是返回的数据

        System.out.println("=====返回的数据=====" + requestCode + "=====" + resultCode);
        // Any non-OK result, such as the user backing out of the camera or picker, ends the
        // pending upload with null.
        if (resultCode == Activity.RESULT_OK) {
            // An OK result carrying a request code other than these three is ignored, and any
            // pending callback is left as it is.
            if (requestCode == TYPE_CAMERA) {
                onActivityCallBack(true, null);
            } else if (requestCode == TYPE_GALLERY) {
                // Gallery and video results carry the chosen item in data.getData(). A null Intent
                // or a null Uri is answered with null.
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        onActivityCallBack(false, uri);
                    } else {
                        TXToastUtil.getInstatnce().showMessage("获取数据为空！");
                        onActivityCallBackSetNull();
                    }
                } else {
                    onActivityCallBackSetNull();
                }
            } else if (requestCode == TYPE_VIDEO) {
                // Same handling as the gallery branch, except that a null Intent also shows a
                // toast.
                System.out.println("======视频选择返回的数据======" + (data != null ? data.getData() : null));
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        onActivityCallBack(false, uri);
                    } else {
                        TXToastUtil.getInstatnce().showMessage("获取数据为空！");
                        onActivityCallBackSetNull();
                    }
                } else {
                    TXToastUtil.getInstatnce().showMessage("获取数据为空！");
                    onActivityCallBackSetNull();
                }
            }

        } else {
            // Covers RESULT_CANCELED and any other non-OK code, for every request type.
            onActivityCallBackSetNull();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each permission request code resumes the action that asked for it. An empty
        // grantResults, which happens when the request was interrupted, is treated like a denial.
        if (requestCode == TYPE_REQUEST_PERMISSION) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                toCamera();
            } else {
                TXToastUtil.getInstatnce().showMessage("摄像头权限被拒绝，请重新授权！");
                onActivityCallBackSetNull();
            }
        } else if (requestCode == TYPE_REQUEST_PERMISSION_STORAGE) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                //指定系统的选择图片的方式:ACTION_PICK
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, TYPE_GALLERY);
            } else {
                TXToastUtil.getInstatnce().showMessage("内存读写权限被拒绝，请重新授权！");
                onActivityCallBackSetNull();
            }
        } else if (requestCode == TYPE_REQUEST_PERMISSION_VIDEOSTORAGE) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, TYPE_VIDEO);
            } else {
                TXToastUtil.getInstatnce().showMessage("内存读写权限被拒绝，请重新授权！");
                onActivityCallBackSetNull();
            }
        } else {
            // Codes not raised in this class go to the base class, which may have made permission
            // requests of its own.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissionsCallback callback) {
            // Location is granted only when the requesting origin has the same host as webUrl, and
            // the grant is not remembered. For example, an origin with the same host gets true,
            // while an origin of another host gets false.
            callback.invoke(origin, isPageHost(origin), false);//第二个参数是是否同意定位权限，第三个是是否希望内核记住
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            showOptions();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            showOptions();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells the view that this client will answer filePathCallback later,
            // through the picker flow.
            mUploadCallbackAboveL = filePathCallback;
            showOptions();
            return true;
        }
    }

    /**
     * Clears both callbacks, unlike the result helpers, which answer only one. Choosing a list
     * item dismisses the dialog without cancelling it, so this runs only when the dialog is backed
     * out of or touched outside.
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
        }
    }

    /**
     * 判断url是否与传入的页面同一主机
     */
    private boolean isPageHost(String url) {
        // Compares only hosts; scheme and port are ignored. For example, "tel:123" has a null host
        // and yields false, and a null webUrl also yields false.
        String host = url == null ? null : Uri.parse(url).getHost();
        return webUrl != null && host != null && host.equals(Uri.parse(webUrl).getHost());
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //同一主机的重定向url在当前WebView内加载，其他交给系统打开
            System.out.println("重定向的url地址======" + url);
            // Same-host links stay in this view. Other URLs, including schemes such as tel:, are
            // handed to the system with ACTION_VIEW.
            if (isPageHost(url)) {
                view.loadUrl(url);
            } else {
                try {
                    // The catch keeps a URL with no handling activity from crashing the page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returning true in both cases means this method decides every navigation itself.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            System.out.println("页面开始加载url=======" + url);
            // showLoading and hideLoading come from the base class. Every page start shows the
            // indicator, and the matching onPageFinished hides it.
            showLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("页面加载完成url=======" + url);
            hideLoading();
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
            // On a load error, the view's content is replaced with an empty HTML document.
            view.loadData("", "text/html; charset=UTF-8", null);
        }
    }

    //点击返回键Webivew回退
    @Override
    public void onBackPressed() {
        // Back first walks the page history, and only finishes the activity once there is nothing
        // left to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    //返回键优先让WebView回退
    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // A back key press with page history is consumed here, so onBackPressed is reached only
        // when the page cannot go back.
        if (keyCoder == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {

            return super.onKeyDown(keyCoder, event);
        }
    }

    //监听下载事件
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Downloads are not fetched in-app. The URL is opened with ACTION_VIEW, which leaves the
        // download to whatever app handles it.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public void onDownloadStart(String s, String s1, byte[] bytes, String s2, String s3, String s4, long l, String s5, String s6) {

    }

    @Override
    public void onDownloadVideo(String s, long l, int i) {

    }

    @Override
    public void onResponseSuccess(String requestTag, Object evt) {

    }

    //接收到事件后处理
    @Override
    public void onEventMainThread(Object evt) {
        super.onEventMainThread(evt);
        // Only the exact string "refresh_webview" triggers a reload. The view reloads the original
        // webUrl, not the current page.
        if (evt instanceof String) {
            if (((String) evt).equals("refresh_webview")) {
                System.out.println("=====刷新H5===" + evt.toString());
                if (webView != null && !TextUtils.isEmpty(webUrl)) {
                    webView.loadUrl(webUrl);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is paused and torn down, then the field is set to null, so the null checks in
        // the back handlers and the event handler skip it afterwards.
        if (webView != null) {
            webView.onPause();
            webView.freeMemory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    public class JavaScriptinterface {

        private Context context;

        /**
         * Instantiate the interface and set the context
         */
        public JavaScriptinterface(Context c) {
            context = c;
        }


        /*
        *新的H5控制UI显示和隐藏的方法
         */
        @JavascriptInterface
        public void postMessage(final String status, final String msg) {
            System.out.println("======H5更新UI加载显示或隐藏=====" + status + "===当前线程名称===" + Thread.currentThread().getName() + "===回调消息内容===" + msg);
            // A null or empty status does nothing. "show" shows the indicator, using msg as its
            // text when msg is present, and any other value hides it.
            if (status != null && !status.equals("")) {
                // UI work is queued with webView.post, so showLoading and hideLoading run from the
                // view's message queue rather than on the thread the bridge call arrives on.
                if (status.equals("show")) {
                    //显示
                    webView.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (msg != null && !msg.equals("")) {
                                        showLoading("" + msg);
                                    } else {
                                        showLoading();
                                    }
                                }
                            }
                    );
                } else if (status.equals("hide")) {
                    //隐藏
                    webView.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                }
                            }
                    );

                } else {
                    //其他
                    webView.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Unknown status values fall back to hiding the indicator, the
                                    // same as "hide".
                                    hideLoading();
                                }
                            }
                    );

                }
            }
        }

        /*
        *H5调用安卓提供的webviewAndJs
         */
        @JavascriptInterface
        public void postMessage(String parmas, String title, final String callBack) {
            // Dispatches on the exact title string. parmas is JSON that Gson maps onto the bean
            // matching that title, and an unmatched title does nothing.
            System.out.println("=====H5子页面返回的标签名=====" + title);
            if (title.equals("打电话")) {
                // Gson returns null for empty input, so this branch checks the parsed bean before
                // reading the number.
                final WebViewCallBean webViewCallBean = new Gson().fromJson(parmas.toString(), WebViewCallBean.class);
                System.out.println("=====打电话=====" + webViewCallBean);
                if (webViewCallBean != null) {
                    if (webViewCallBean.telPhoneNum == null || webViewCallBean.telPhoneNum.equals("")) {
                        TXToastUtil.getInstatnce().showMessage("未录入当前用户电话！");
                    } else {
                        // reqPermission comes from the base class. The permission is checked again
                        // inside onGranted before starting the dialer with a "tel:" Uri, for
                        // example "tel:123456".
                        reqPermission(new String[]{Manifest.permission.CALL_PHONE}, new OnPermissionListener() {
                            @Override
                            public void onGranted() {
                                // ACTION_DIAL opens the dialer with the number filled in; the user
                                // still places the call.
                                if (ActivityCompat.checkSelfPermission(WebviewAndJsActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + webViewCallBean.telPhoneNum)));
                                }
                            }

                            @Override
                            public void onDenied() {
                                TXToastUtil.getInstatnce().showMessage("请允许添加打电话权限");
                            }
                        });
                    }

                }
            } else if (title.equals("电厂详情")) {
                // Int fields missing from the JSON stay at 0. For example, a payload without
                // receiverId sends receiveID=0.
                final WebViewObjBean webViewObjBean = new Gson().fromJson(parmas.toString(), WebViewObjBean.class);
                Intent intent = new Intent(WebviewAndJsActivity.this, TransPlanAllDispatchActivity.class); //调度详情
                intent.putExtra("starTime", webViewObjBean.startTime);
                intent.putExtra("endTime", webViewObjBean.endTime);
                // Every screen opened from this bridge receives electFlag 2 along with the fields
                // copied from the JSON.
                intent.putExtra("electFlag", 2);
                intent.putExtra("receiveID", webViewObjBean.receiverId);
                intent.putExtra("sendName", webViewObjBean.sendName);
                startActivity(intent);
            } else if (title.equals("火车批次")) {
                // Reuses WebViewTrainBatchObjBean. Its orderId, receiverId, sendName and time
                // range are passed under the extra names the target activity reads.
                final WebViewTrainBatchObjBean webViewObjBean = new Gson().fromJson(parmas.toString(), WebViewTrainBatchObjBean.class);
                System.out.println("=====火车批次返回的信息=====" + webViewObjBean.toString());

                Intent intentBatch = new Intent(WebviewAndJsActivity.this, TransPlanTrainBatchGroupNewActivity.class);

                intentBatch.putExtra("OrderId", webViewObjBean.orderId);
                intentBatch.putExtra("ReceiverID", webViewObjBean.receiverId);
                intentBatch.putExtra("consignerName", webViewObjBean.sendName);
                intentBatch.putExtra("starTime", webViewObjBean.startTime);
                intentBatch.putExtra("endTime", webViewObjBean.endTime);
                intentBatch.putExtra("electFlag", 2);
                startActivity(intentBatch);
            } else if (title.equals("运单列表")) {
                // Same bean as the train-batch branch, but only the time range and receiverId are
                // passed on, with empty keyWords.
                final WebViewTrainBatchObjBean webViewObjBean = new Gson().fromJson(parmas.toString(), WebViewTrainBatchObjBean.class);
                System.out.println("=====汽车运输返回的信息=====" + webViewObjBean.toString());

                Intent intentTransportList = new Intent(WebviewAndJsActivity.this, SearchTransTaskAllStaticsActivity.class);
                intentTransportList.putExtra("keyWords", "");
                intentTransportList.putExtra("starTime", webViewObjBean.startTime);
                intentTransportList.putExtra("endTime", webViewObjBean.endTime);
                intentTransportList.putExtra("ReceiverID", webViewObjBean.receiverId);
                intentTransportList.putExtra("electFlag", 2);
                startActivity(intentTransportList);
            } else if (title.equals("合作单位")) {
                // corptype and corpID are String fields, so they are passed on as String extras.
                final WebViewPartners webViewPartners = new Gson().fromJson(parmas.toString(), WebViewPartners.class);
                System.out.println("=====合作单位返回的信息=====" + webViewPartners.toString());
                Intent intentPartners = new Intent(WebviewAndJsActivity.this, PartnersActvity.class);
                intentPartners.putExtra("corptype", webViewPartners.corptype);
                intentPartners.putExtra("corpID", webViewPartners.corpID);
                intentPartners.putExtra("electFlag", 2);
                startActivity(intentPartners);

            } else if (title.equals("新增托运")) {
                final WebViewAddShipper webViewAddShipper = new Gson().fromJson(parmas.toString(), WebViewAddShipper.class);
                System.out.println("=====订单托运返回的信息=====" + webViewAddShipper.toString());
                Intent intentAddShipper = new Intent(WebviewAndJsActivity.this, AddOrderShippingActivity.class);

                // The extra keys mirror the bean's field names, including the capitalised
                // OrderName, ConsignerName and ReceiverName.
                intentAddShipper.putExtra("orderId", webViewAddShipper.orderId);
                intentAddShipper.putExtra("OrderName", webViewAddShipper.OrderName);
                intentAddShipper.putExtra("ConsignerName", webViewAddShipper.ConsignerName);
                intentAddShipper.putExtra("ReceiverName", webViewAddShipper.ReceiverName);
                intentAddShipper.putExtra("electFlag", 2);
                startActivity(intentAddShipper);

            } else if (title.equals("UIBG")) {
                //UI背景
                if (callBack != null && !callBack.equals("")) {
                    // Requires a non-empty callBack naming a page function. That function is then
                    // called on the view's queue with an empty string, for example
                    // "javascript:setBg('')".
                    webView.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    switch (0) {
                                        case 0:
                                            webView.loadUrl("javascript:" + callBack + "('')");
                                            break;
                                        case 1:
                                            webView.loadUrl("javascript:" + callBack + "('#3b73ee')");
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                    );

                }

            }

        }


        /*
        *关闭退出H5页面
         */
        @JavascriptInterface //Android 4.2起，WebView中的JavaScript只能访问带有@JavascriptInterface注释的public方法
        public void postMessage() {
            // Posts "refresh_chepi" on the EventBus before leaving the page, so subscribers are
            // notified before backPage runs.
            EventBus.getDefault().post("refresh_chepi");
            backPage();
        }

    }

    /**
     * Gson target for the call request. JSON keys must match the field names exactly, for example
     * "telPhoneNum".
     */
    class WebViewCallBean {
        public String telPhoneNum;

        @Override
        public String toString() {
            return "WebViewCallBean{" +
                    "telPhoneNum='" + telPhoneNum + '\'' +
                    '}';
        }
    }


    /**
     * Gson target for the 电厂详情 branch. receiverId is an int, so a missing key parses as 0.
     */
    class WebViewObjBean {
        public String startTime;
        public String endTime;
        public int receiverId;
        public String sendName;

        @Override
        public String toString() {
            return "WebViewObjBean{" +
                    "startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", receiverId=" + receiverId +
                    ", sendName='" + sendName + '\'' +
                    '}';
        }
    }

    /**
     * Gson target shared by the 火车批次 and 运单列表 branches. Each branch reads only the fields it
     * passes on.
     */
    class WebViewTrainBatchObjBean {
        public String startTime;
        public String endTime;
        public int orderId;
        public String sendName;
        public int receiverId;

        @Override
        public String toString() {
            return "WebViewTrainBatchObjBean{" +
                    "startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", orderId=" + orderId +
                    ", sendName='" + sendName + '\'' +
                    ", receiverId=" + receiverId +
                    '}';
        }
    }

    /**
     * Gson target for the 合作单位 branch. Both ids are kept as Strings.
     */
    class WebViewPartners {
        public String corptype;
        public String corpID;

        @Override
        public String toString() {
            return "WebViewPartners{" +
                    "corptype='" + corptype + '\'' +
                    ", corpID='" + corpID + '\'' +
                    '}';
        }
    }

    /**
     * Gson target for the 新增托运 branch. Gson matches field names case-sensitively, so the page must
     * send keys such as "OrderName" with a capital letter.
     */
    class WebViewAddShipper {
        public int orderId;
        public String OrderName;
        public String ConsignerName;
        public String ReceiverName;

        @Override
        public String toString() {
            return "WebViewAddShipper{" +
                    "orderId=" + orderId +
                    ", OrderName='" + OrderName + '\'' +
                    ", ConsignerName='" + ConsignerName + '\'' +
                    ", ReceiverName='" + ReceiverName + '\'' +
                    '}';
        }
    }


}
