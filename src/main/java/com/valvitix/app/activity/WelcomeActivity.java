/*
 * Splash screen that decides where the user goes at start-up and tries to get one location fix
 * while it is shown. After a delay read from stored state (2000 ms if no CORP_ID is stored, 1000
 * ms otherwise), a Timer thread sends a message to the main-thread handler. That handler opens
 * LoginActivity for a first-time user, or logs in again with the saved USER_NAME and USER_PW. A
 * successful login stores the profile and permission JSON, then requests the H5 app configuration
 * and writes each URL, or an empty string, into TXShareFileUtil before opening MainActivity.
 * Responses come back through onResponseSuccess and onResponseFailed and are routed by the request
 * tags "LOGIN" and "GETAPPH5CONFIGFLAG".
 */
package com.valvitix.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.bean.ItmsH5ConfigBean;
import com.valvitix.app.bean.LoginResponseBean;
import com.valvitix.app.factory.GetItmsG5AppConfigInfoFactory;
import com.valvitix.app.factory.LoginFactory;
import com.valvitix.app.manager.ITmsManager;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint warning is suppressed for the anonymous Handler subclass, which holds a reference to
 * this activity; onDestroy clears its pending messages and cancels the timer that feeds it.
 */
@SuppressLint("HandlerLeak")
public class WelcomeActivity extends BaseActivity implements Runnable,AMapLocationListener {

    /**
     * 欢迎动画时长2秒
     */
    private int SPLASH_DISPLAY_LENGHT = 2000; //延迟两秒
    private RelativeLayout welcome_layout;
    private ImageView electStartImg;
    private TextView northItms;
    /**
     * Kept in a field so both response handlers can cancel the delayed task once a login response
     * has arrived.
     */
    private TimerTask timerTask;
    /**
     * The Timer that runs timerTask on its own thread; onDestroy cancels it so the delayed message
     * is never sent after the activity is gone.
     */
    private Timer timer;

    private LocationManagerProxy locationManager;
    /**
     * Created while the activity is built on the main thread, so handleMessage runs there; the
     * Timer thread cannot touch views or start activities directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only arg1 == 1 is acted on; that is the value timerTask sets, and any other message
            // is ignored.
            switch (msg.arg1) {
                case 1:
                    judgeUserAndPass();
                    break;
            }
        }
    };

    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_welcome,null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void initView() {
        welcome_layout = (RelativeLayout)findViewById(R.id.welcome_layout);
        electStartImg = (ImageView)findViewById(R.id.electStartImg);
        northItms = (TextView)findViewById(R.id.northItms);

        int indentify = 0;

        switch (indentify){
            //电子版本
            case 0:

                electStartImg.setImageResource(R.drawable.app_start_pic_ele);
                northItms.setVisibility(View.GONE);
                break;

            case 1:
                welcome_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_start_new_bg));

                electStartImg.setVisibility(View.GONE);
                northItms.setVisibility(View.GONE);
                break;
        }
        mMainHandler.postDelayed(this, 2000);


        locationManager = LocationManagerProxy.getInstance(this);
        locationManager.requestLocationData("lbs", 1000, 15, this);

        MobclickAgent.enableEncrypt(true);

        // initDatas must run before initTimerTask, because the schedule call reads
        // SPLASH_DISPLAY_LENGHT once when the task is scheduled.
        initDatas();
        initTimerTask();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {

    }

    private void initDatas(){
        // CORP_ID == -1 (the default when the key is absent) means no successful login has been
        // stored, because a successful LOGIN response writes CORP_ID.
        if(TXShareFileUtil.getInstance().getInt("CORP_ID",-1) == -1){
            SPLASH_DISPLAY_LENGHT = 2000;
        }else {
            SPLASH_DISPLAY_LENGHT = 1000; //如果登陆过就只显示1秒钟
        }
    }

    private void initTimerTask(){
        timer = new Timer();
        timerTask = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.arg1 = 1;
                // Runs on the Timer thread and only posts to the handler, which calls
                // judgeUserAndPass on the main thread.
                handler.sendMessage(message);
            }
        };
        timer.schedule(timerTask, SPLASH_DISPLAY_LENGHT);
    }

    @Override
    public void updateView() {

    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }

    /**
     * Uses the same CORP_ID test as initDatas: with no stored login it opens LoginActivity and
     * leaves this page; otherwise it starts the network login, and navigation then waits for the
     * response callbacks.
     */
    private void judgeUserAndPass() {
        if (TXShareFileUtil.getInstance().getInt("CORP_ID",-1) == -1) {
            Intent intent = new Intent(this,LoginActivity.class);
            startActivity(intent);
            hideLoading();
            backPage();
        }else {
			/*用户信息保存过就去登录*/
            login();
        }
    }

    @Override
    public void onResponseSuccess(String requestTag, Object evt) {

        // Both handled tags deliver a JSONObject; a response with any other tag passes through
        // this method without effect.
        JSONObject jsonObject = (JSONObject) evt;
        if(requestTag.equals("LOGIN")){

            // The login response is in, so the delayed task is cancelled in case it has not fired
            // yet.
            if (timerTask != null) {
                timerTask.cancel();
            }

            System.out.println("====免登陆加权限===="+jsonObject.optInt("Status"));
            // The whole response is mapped onto LoginResponseBean; Status == 1 is the only value
            // treated as success.
            LoginResponseBean loginResponse = new Gson().fromJson(jsonObject.toString(), LoginResponseBean.class);
            if(loginResponse.Status == 1){
                TXShareFileUtil.getInstance().putInt("CORP_ID",loginResponse.Data.CorpID);
                TXShareFileUtil.getInstance().putInt("SEX",loginResponse.Data.Sex);
                TXShareFileUtil.getInstance().putString("CORP_NAME",loginResponse.Data.CorpName);
                TXShareFileUtil.getInstance().putString("CORP_NIKE_NAME",loginResponse.Data.NickName);
                TXShareFileUtil.getInstance().putString("ACCOUT",loginResponse.Data.Account);
                TXShareFileUtil.getInstance().putString("USER_PIC",loginResponse.Data.UserPic);
                TXShareFileUtil.getInstance().putInt("USER_ID",loginResponse.Data.ID);
                TXShareFileUtil.getInstance().putString("TOKEN",loginResponse.Data.Token);

                // PHONE is always rewritten, with an empty string when the server sends null or
                // "", so a phone number from an earlier account does not remain.
                if(loginResponse.Data.Phone != null && !loginResponse.Data.Phone.equals("")){
                    TXShareFileUtil.getInstance().putString("PHONE",loginResponse.Data.Phone);
                }else {
                    TXShareFileUtil.getInstance().putString("PHONE","");
                }

                System.out.println("====免登录获得的Token====");

                MobclickAgent.onProfileSignIn(loginResponse.Data.ID+"");
                try {
                    // getJSONObject throws JSONException when Data or UserResource is missing, and
                    // the catch then stores an empty PERMISSION instead of leaving an old value.
                    JSONObject jsonObject2 = jsonObject.getJSONObject("Data").getJSONObject("UserResource");
                    TXShareFileUtil.getInstance().putString("PERMISSION",jsonObject2.toString());
                } catch (JSONException e) {
                    TXShareFileUtil.getInstance().putString("PERMISSION","");
                    e.printStackTrace();
                }
                System.out.println("====免登录获取的权限===="+TXShareFileUtil.getInstance().getString("PERMISSION",""));
                // MainActivity is not opened here; it is opened only after the configuration
                // request answers, whether that answer succeeds or fails.
                getItmsH5AppConfigInfo();

            }else {
                // A non-empty server Msg is shown; otherwise a fixed message is shown, and either
                // way the user is sent to LoginActivity.
                if(loginResponse.Msg != null && !loginResponse.Msg.equals("")){
                    TXToastUtil.getInstatnce().showMessage(loginResponse.Msg);
                }else {
                    Toast.makeText(this,"身份验证失败，请稍后再试",Toast.LENGTH_SHORT).show();
                }
                Intent intent = new Intent(this,LoginActivity.class);
                startActivity(intent);
                backPage();
            }
        }else if(requestTag.equals("GETAPPH5CONFIGFLAG")){
            System.out.println("====免登录返回的H5配置信息数据===="+jsonObject.toString());
            ItmsH5ConfigBean itmsH5ConfigBean = new Gson().fromJson(jsonObject.toString(), ItmsH5ConfigBean.class);
            // A non-1 Status, a null Data, or a failed request each lead to
            // Constants.globalDataSaveEmpty instead of the per-key writes below.
            if(itmsH5ConfigBean.Status == 1){

                if(itmsH5ConfigBean.Data != null){

                    // Each URL key is written on every successful response, with an empty string
                    // when the field is null or "", so keys from an earlier configuration are
                    // overwritten rather than kept. For example, railConfig present with
                    // railManageUrl "" stores RAILMANAGEURL as "".
                    if(itmsH5ConfigBean.Data.railConfig != null){
                        if(itmsH5ConfigBean.Data.railConfig.railManageUrl != null && !itmsH5ConfigBean.Data.railConfig.railManageUrl.equals("")){

                            TXShareFileUtil.getInstance().putString("RAILMANAGEURL",itmsH5ConfigBean.Data.railConfig.railManageUrl);
                        }else {
                            TXShareFileUtil.getInstance().putString("RAILMANAGEURL","");
                        }

                        if(itmsH5ConfigBean.Data.railConfig.railWagonTrack != null && !itmsH5ConfigBean.Data.railConfig.railWagonTrack.equals("")){

                            TXShareFileUtil.getInstance().putString("RAILWAGONTRACK",itmsH5ConfigBean.Data.railConfig.railWagonTrack);
                        }else {
                            TXShareFileUtil.getInstance().putString("RAILWAGONTRACK","");
                        }
                    }else {
                        TXShareFileUtil.getInstance().putString("RAILMANAGEURL","");
                        TXShareFileUtil.getInstance().putString("RAILWAGONTRACK","");
                    }

                    // A missing YXConfig block clears all three of its keys explicitly, just as a
                    // missing railConfig clears its two.
                    if(itmsH5ConfigBean.Data.YXConfig != null){
                        if(itmsH5ConfigBean.Data.YXConfig.YXUrl != null && !itmsH5ConfigBean.Data.YXConfig.YXUrl.equals("")){

                            TXShareFileUtil.getInstance().putString("RAILPACTMANAGEURL",itmsH5ConfigBean.Data.YXConfig.YXUrl);
                        }else {
                            TXShareFileUtil.getInstance().putString("RAILPACTMANAGEURL","");
                        }

                        if(itmsH5ConfigBean.Data.YXConfig.waybillUrl != null && !itmsH5ConfigBean.Data.YXConfig.waybillUrl.equals("")){

                            TXShareFileUtil.getInstance().putString("JTBUYTRANSMANAGERURL",itmsH5ConfigBean.Data.YXConfig.waybillUrl);
                        }else {
                            TXShareFileUtil.getInstance().putString("JTBUYTRANSMANAGERURL","");
                        }

                        if(itmsH5ConfigBean.Data.YXConfig.YXDispAddUrl != null && !itmsH5ConfigBean.Data.YXConfig.YXDispAddUrl.equals("")){

                            TXShareFileUtil.getInstance().putString("KUAISUPAIDANHECAOGOUURL",itmsH5ConfigBean.Data.YXConfig.YXDispAddUrl);
                        }else {
                            TXShareFileUtil.getInstance().putString("KUAISUPAIDANHECAOGOUURL","");
                        }
                    }else {
                        TXShareFileUtil.getInstance().putString("RAILPACTMANAGEURL","");
                        TXShareFileUtil.getInstance().putString("JTBUYTRANSMANAGERURL","");
                        TXShareFileUtil.getInstance().putString("KUAISUPAIDANHECAOGOUURL","");
                    }

                    // A missing JTConfig block is handled by Constants.globalJTDataSaveEmpty
                    // instead of by key-by-key writes in this class.
                    if(itmsH5ConfigBean.Data.JTConfig != null){
                        if(itmsH5ConfigBean.Data.JTConfig.JTElecUrl != null && !itmsH5ConfigBean.Data.JTConfig.JTElecUrl.equals("")){

                            TXShareFileUtil.getInstance().putString("ELECTINFOMANAGEURL",itmsH5ConfigBean.Data.JTConfig.JTElecUrl);
                        }else {
                            TXShareFileUtil.getInstance().putString("ELECTINFOMANAGEURL","");
                        }

                        if(itmsH5ConfigBean.Data.JTConfig.JTOrderUrl != null && !itmsH5ConfigBean.Data.JTConfig.JTOrderUrl.equals("")){

                            TXShareFileUtil.getInstance().putString("DISPATCHMANAGEURL",itmsH5ConfigBean.Data.JTConfig.JTOrderUrl);
                        }else {
                            TXShareFileUtil.getInstance().putString("DISPATCHMANAGEURL","");
                        }

                        if(itmsH5ConfigBean.Data.JTConfig.JTBatchUrl != null && !itmsH5ConfigBean.Data.JTConfig.JTBatchUrl.equals("")){

                            TXShareFileUtil.getInstance().putString("BATCHMANAGEURL",itmsH5ConfigBean.Data.JTConfig.JTBatchUrl);
                        }else {
                            TXShareFileUtil.getInstance().putString("BATCHMANAGEURL","");
                        }

                        if(itmsH5ConfigBean.Data.JTConfig.JTCoalAnalysisUrl != null && !itmsH5ConfigBean.Data.JTConfig.JTCoalAnalysisUrl.equals("")){

                            TXShareFileUtil.getInstance().putString("JTCOALANALYSISURL",itmsH5ConfigBean.Data.JTConfig.JTCoalAnalysisUrl);
                        }else {
                            TXShareFileUtil.getInstance().putString("JTCOALANALYSISURL","");
                        }

                        if(itmsH5ConfigBean.Data.JTConfig.JTBuyOrderUrl != null && !itmsH5ConfigBean.Data.JTConfig.JTBuyOrderUrl.equals("")){

                            TXShareFileUtil.getInstance().putString("JTBUYORDERURL",itmsH5ConfigBean.Data.JTConfig.JTBuyOrderUrl);
                        }else {
                            TXShareFileUtil.getInstance().putString("JTBUYORDERURL","");
                        }
                        if(itmsH5ConfigBean.Data.JTConfig.JTEquipManagementUrl != null && !itmsH5ConfigBean.Data.JTConfig.JTEquipManagementUrl.equals("")){

                            TXShareFileUtil.getInstance().putString("TERMINALMANAGEURL",itmsH5ConfigBean.Data.JTConfig.JTEquipManagementUrl);
                        }else {
                            TXShareFileUtil.getInstance().putString("TERMINALMANAGEURL","");
                        }

                        if(itmsH5ConfigBean.Data.JTConfig.JTPlanModuleUrl != null && !itmsH5ConfigBean.Data.JTConfig.JTPlanModuleUrl.equals("")){

                            TXShareFileUtil.getInstance().putString("PLANMANAGERURL",itmsH5ConfigBean.Data.JTConfig.JTPlanModuleUrl);
                        }else {
                            TXShareFileUtil.getInstance().putString("PLANMANAGERURL","");
                        }

                        if(itmsH5ConfigBean.Data.JTConfig.JTHomePage != null && !itmsH5ConfigBean.Data.JTConfig.JTHomePage.equals("")){

                            TXShareFileUtil.getInstance().putString("HOMEMANAGERURL",itmsH5ConfigBean.Data.JTConfig.JTHomePage);
                        }else {
                            TXShareFileUtil.getInstance().putString("HOMEMANAGERURL","");
                        }

                        if(itmsH5ConfigBean.Data.JTConfig.JTIssuedStatistics != null && !itmsH5ConfigBean.Data.JTConfig.JTIssuedStatistics.equals("")){

                            TXShareFileUtil.getInstance().putString("JTISSUEDSTATISTICSURL",itmsH5ConfigBean.Data.JTConfig.JTIssuedStatistics);
                        }else {
                            TXShareFileUtil.getInstance().putString("JTISSUEDSTATISTICSURL","");
                        }

                        if(itmsH5ConfigBean.Data.JTConfig.JTQueuingStatistics != null && !itmsH5ConfigBean.Data.JTConfig.JTQueuingStatistics.equals("")){

                            TXShareFileUtil.getInstance().putString("JTQUEUINGSTATISTICSURL",itmsH5ConfigBean.Data.JTConfig.JTQueuingStatistics);
                        }else {
                            TXShareFileUtil.getInstance().putString("JTQUEUINGSTATISTICSURL","");
                        }

                        if(itmsH5ConfigBean.Data.JTConfig.JTUnloadStatistics != null && !itmsH5ConfigBean.Data.JTConfig.JTUnloadStatistics.equals("")){

                            TXShareFileUtil.getInstance().putString("JTUNLOADSTATISTICSURL",itmsH5ConfigBean.Data.JTConfig.JTUnloadStatistics);
                        }else {
                            TXShareFileUtil.getInstance().putString("JTUNLOADSTATISTICSURL","");
                        }

                        if(itmsH5ConfigBean.Data.JTConfig.JTMobileOffice != null && !itmsH5ConfigBean.Data.JTConfig.JTMobileOffice.equals("")){

                            TXShareFileUtil.getInstance().putString("JTMOBILEOFFICEURL",itmsH5ConfigBean.Data.JTConfig.JTMobileOffice);
                        }else {
                            TXShareFileUtil.getInstance().putString("JTMOBILEOFFICEURL","");
                        }

                        // This last key is tested with Constants.strIsNotEmpty rather than the
                        // inline null-and-empty check used for the other keys.
                        if (Constants.strIsNotEmpty(itmsH5ConfigBean.Data.JTConfig.JTMessageDetailUrl)) {
                            TXShareFileUtil.getInstance().putString("JTMESSAGEDETAILURL",itmsH5ConfigBean.Data.JTConfig.JTMessageDetailUrl);
                        }else {
                            TXShareFileUtil.getInstance().putString("JTMESSAGEDETAILURL","");
                        }
                    }else {
                        Constants.globalJTDataSaveEmpty();
                    }
                }else {
                    Constants.globalDataSaveEmpty();
                }
            }else {
                Constants.globalDataSaveEmpty();
            }
            // Reached for every GETAPPH5CONFIGFLAG success response, whatever its Status, so the
            // user always moves on to MainActivity.
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);

            // Both configuration outcomes, success here and failure in onResponseFailed, set
            // LOGINOUT to 0 before leaving this page.
            Constants.LOGINOUT = 0;
            backPage();
        }
    }

    @Override
    public void onResponseFailed(TXResponseEvent evt) {
        super.onResponseFailed(evt);
        // A failed login request shows a fixed message and goes to LoginActivity; stored
        // credentials and profile keys are left as they are.
        if(evt.requestTag.equals("LOGIN")){
            System.out.println("====免登录登录失败了====");
            if (timerTask != null) {
                timerTask.cancel();
            }
            Toast.makeText(this,"身份验证失败，请稍后再试",Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this,LoginActivity.class);
            startActivity(intent);
            backPage();
        }else if(evt.requestTag.equals("GETAPPH5CONFIGFLAG")){
            System.out.println("====免登录H5配置信息失败了====");

            // The task is cancelled again here; after a successful login this cancel is a second
            // call on the same task.
            if (timerTask != null) {
                timerTask.cancel();
            }

            // A failed configuration request still opens MainActivity, after
            // Constants.globalDataSaveEmpty instead of the per-key writes.
            Constants.globalDataSaveEmpty();
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);

            Constants.LOGINOUT = 0;
            backPage();
        }
    }

    @Override
    public void run() {

    }
    /**
     * 登录接口
     */
    private void login() {
        LoginFactory loginFactory = new LoginFactory();

        // trim and then replaceAll(" ", "") remove every plain space, including inner ones, so a
        // stored "ab c " is sent as "abc".
        String strAccount = TXShareFileUtil.getInstance().getString("USER_NAME", "").trim().replaceAll(" ", "");
        String strPasswrod= TXShareFileUtil.getInstance().getString("USER_PW", "").trim().replaceAll(" ", "");

        try {
            // Encoding makes the values safe to place in a query string; for example "a&b" becomes
            // "a%26b".
            strAccount = URLEncoder.encode(strAccount, "UTF-8");
            strPasswrod = URLEncoder.encode(strPasswrod, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // UTF-8 is a charset every Java platform must support, so this fallback re-reads the
            // raw, unencoded values only if encoding still throws.
            strAccount = TXShareFileUtil.getInstance().getString("USER_NAME", "").trim().replaceAll(" ", "");
            strPasswrod= TXShareFileUtil.getInstance().getString("USER_PW", "").trim().replaceAll(" ", "");
        }

        loginFactory.setAccount(strAccount);
        loginFactory.setPassword(strPasswrod);

        String url = loginFactory.getUrlWithQueryString(Constants.URL_LOGIN);
        // The tag "LOGIN" is what onResponseSuccess and onResponseFailed compare against to route
        // this response.
        ITmsManager.getInstance().makeLoginPostRequest(url, loginFactory.create(), "LOGIN");


    }

    /**
     * H5应用配置接口
     */
    private void getItmsH5AppConfigInfo() {
        GetItmsG5AppConfigInfoFactory getItmsG5AppConfigInfoFactory = new GetItmsG5AppConfigInfoFactory();
        // The configuration is requested under the name "TMSAppH5Config", and the reply is routed
        // by the tag "GETAPPH5CONFIGFLAG".
        getItmsG5AppConfigInfoFactory.setName("TMSAppH5Config");
        String url = getItmsG5AppConfigInfoFactory.getUrlWithQueryString(Constants.GETAPPH5CONFIG);
        ITmsManager.getInstance().makeGetRequest(url, getItmsG5AppConfigInfoFactory.create(), "GETAPPH5CONFIGFLAG");

    }
    @Override
    public void onLocationChanged(Location location) {

    }
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
    @Override
    public void onProviderEnabled(String provider) {
    }
    @Override
    public void onProviderDisabled(String provider) {
    }
    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only a fix with error code 0 is used; failed fixes are ignored and updates continue
        // until the first good one or onDestroy.
        if (location != null && location.getAMapException().getErrorCode() == 0) {
            // Updates stop after the first good fix, so the coordinates are taken once per splash
            // screen.
            stopLocation();

            // The (int) cast truncates toward zero, so any latitude between -1 and 1 counts as
            // zero. For example, 39.9 becomes 39 and is kept as "39.9", while 0.5 becomes 0 and is
            // stored as "".
            if((int)(location.getLatitude()) != 0){
                Constants.latitudeNative = location.getLatitude()+"";
            }else{
                Constants.latitudeNative = "";
            }

            if((int)(location.getLongitude()) != 0){
                Constants.longitudeNative = location.getLongitude()+"";
            }else{
                Constants.longitudeNative = "";
            }
            System.out.println("====这里获得的经纬度===="+location.getLongitude()+","+location.getLatitude()+"===="+Constants.latitudeNative+"===="+Constants.longitudeNative);
            // Unlike the Constants fields, the stored LATITUDE and LONGITUDE always receive the
            // raw values, including near-zero ones.
            TXShareFileUtil.getInstance().putString("LATITUDE",location.getLatitude()+"");
            TXShareFileUtil.getInstance().putString("LONGITUDE",location.getLongitude()+"");
        }

    }
    /**
     * Sets locationManager to null, so a later call (onDestroy after a successful fix) skips the
     * removeUpdates and destroy calls.
     */
    private void stopLocation(){
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        locationManager = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLocation();
        if (timer != null) {
            timer.cancel();
        }
        // The null token removes every pending message and callback, so a message already queued
        // by the timer cannot reach judgeUserAndPass after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
