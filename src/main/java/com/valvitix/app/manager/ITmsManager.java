/*
 * Shares one instance that prepares the app's storage directories and wraps HTTP calls made
 * through the TXHttpUtil singleton. Each request method reads the user id, token and app version
 * saved in TXShareFileUtil, adds each as a header only when a value was saved, sets the JSON
 * content type where the method and tag call for it, then hands the url and parameters to
 * TXHttpUtil. Replies are routed by a string tag or, for delete and requestRemoteData, by a
 * TXResponseHandler.
 */
package com.valvitix.app.manager;

import android.content.Context;
import android.os.Environment;

import com.valvitix.app.Constants;
import com.loopj.android.http.RequestParams;
import com.mireno.android.http.TXResponseHandler;
import com.mireno.android.util.TXFileUtils;
import com.mireno.android.util.TXHttpUtil;
import com.mireno.android.util.TXShareFileUtil;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

/**
 * ITms 管理类
 */
public class ITmsManager {

    public final static String APP_SECRET = "YOUR_APP_SECRET";
    /**
     * Created by getInstance on its first call and returned on every later call, so all callers
     * share the same instance.
     */
    private static ITmsManager instance;
    private Context context;

    public static ITmsManager getInstance() {
        if (instance == null) {
            instance = new ITmsManager();
        }
        return instance;
    }

    private ITmsManager() {

    }

    /**
     * Stores the Context, then creates the storage directories.
     */
    public void init(Context ctx) {
        this.context = ctx;
        createAppDir();
    }

    /** create app.dir */
    public void createAppDir() {
        // Directories are created only when external storage is mounted and writable; otherwise
        // the method returns without creating anything and without reporting it.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().canWrite()) {
            TXFileUtils.createDir(Constants.APP_DIR);
            TXFileUtils.createDir(Constants.IMAGE_DIR);
            TXFileUtils.createDir(Constants.MUSIC_DIR);
            TXFileUtils.createDir(Constants.VIDEO_DIR);
            TXFileUtils.createDir(Constants.CACHE_DIR);
            TXFileUtils.createDir(Constants.APK_DIR);
            TXFileUtils.createDir(Constants.DB_DIR);
        }
    }

    /**
     * 封装 post 请求
     */
    public void makePostRequest(String url, RequestParams params, String requestTag) {
        System.out.println("====当前网络请求的url===="+url);
        // toString is called on params directly, so params must not be null here, unlike the get
        // path where it is only concatenated.
        System.out.println("====当前网络请求所携带的参数===="+params.toString());
        /*--------------------  版本号  ------------------------*/
        System.out.println("====版本号====="+TXShareFileUtil.getInstance().getString("appversion",""));
        String APPVERSION = TXShareFileUtil.getInstance().getString("appversion", "");
        // The stored version defaults to an empty string, so the version header is added only
        // after an appversion value has been saved.
        if (!APPVERSION.equals("")){
            TXHttpUtil.getInstance().addHeaderVersion(APPVERSION);
        }


        /*------------------用户ID-------------*/
        int UID = TXShareFileUtil.getInstance().getInt("USER_ID", -1);
        /*------------------用户Token----------*/
        String Token = TXShareFileUtil.getInstance().getString("TOKEN", "");
        // -1 is the default that means no user id is saved; otherwise the id is sent as its
        // decimal text, for example 42 becomes "42".
        if (UID!=-1){
            TXHttpUtil.getInstance().addHeader(""+UID);
        }
        System.out.println("=====当前用户UID====="+UID);
        if (!Token.equals("")){
            TXHttpUtil.getInstance().addHeaderToken(Token);
        }


        /*------------设置请求的Content -* type------------*/

        if (!requestTag.equals("UPDATE_HEAD")) {
            // Requests tagged UPDATE_HEAD skip the JSON content type and every other tag gets it;
            // requestTag must not be null because equals is called on it.
            TXHttpUtil.getInstance().addContentType("application/json");
        }
        TXHttpUtil.getInstance().post(url, params, requestTag);
    }

    /**
     * 封装登录 post 请求
     */
    public void makeLoginPostRequest(String url, RequestParams params, String requestTag) {
        // Only the part before the first ? is logged, so a url such as login?user=a&pwd=b prints
        // as login and its query string stays out of the log.
        System.out.println("=====登录的url====="+url.split("\\?")[0]);

        /*------------------用户ID-------------*/
        int UID = TXShareFileUtil.getInstance().getInt("USER_ID", -1);
        // Unlike the other request methods, login adds only the user id header, not the token or
        // the version.
        if (UID!=-1){
            TXHttpUtil.getInstance().addHeader(""+UID);
        }
        System.out.println("=====当前用户UID====="+UID);
        /*------------设置请求的Content -* type------------*/
        if (!requestTag.equals("UPDATE_HEAD")) {
            TXHttpUtil.getInstance().addContentType("application/json");
        }
        TXHttpUtil.getInstance().post(url, params, requestTag);
    }
    /**
     * 封装Delete 删除请求
     */
    public void makeDeleteRequest(String url,RequestParams params, String requestTag){
        /*------------------用户Token----------*/
        String Token = TXShareFileUtil.getInstance().getString("TOKEN", "");
        if (!Token.equals("")){
            TXHttpUtil.getInstance().addHeaderToken(Token);
        }
        /*------------------用户ID-------------*/
        int UID = TXShareFileUtil.getInstance().getInt("USER_ID", -1);
        if (UID!=-1){
            TXHttpUtil.getInstance().addHeader(""+UID);
        }

        if (!requestTag.equals("UPDATE_HEAD")) {
            TXHttpUtil.getInstance().addContentType("application/json");
        }
        /*-----------版本的添加-----------*/

        System.out.println("=====版本号====="+TXShareFileUtil.getInstance().getString("appversion",""));
        String APPVERSION = TXShareFileUtil.getInstance().getString("appversion", "");
        if (!APPVERSION.equals("")){
            TXHttpUtil.getInstance().addHeaderVersion(APPVERSION);
        }

        // delete takes a handler rather than a tag, so a TXResponseHandler is created here and
        // given the tag to carry to the response.
        TXResponseHandler handler = new TXResponseHandler();
        //设置请求的标签
        handler.setRequestTag(requestTag);
        TXHttpUtil.getInstance().delete(url,params,handler);

    }
    /**
     * 封装 get 请求
     */
    public void makeGetRequest(String url, RequestParams params, String requestTag) {
        System.out.println("=====当前网络请求的url====="+url);
        System.out.println("=====当前网络请求携带的参数params====="+params);
        /*------------------用户Token----------*/
        String Token = TXShareFileUtil.getInstance().getString("TOKEN", "");

        if (!Token.equals("")){
            TXHttpUtil.getInstance().addHeaderToken(Token);
        }
        /*------------------用户ID-------------*/
        int UID = TXShareFileUtil.getInstance().getInt("USER_ID", -1);
        System.out.println("=====当前用户UID====="+UID);
        if (UID!=-1){
            TXHttpUtil.getInstance().addHeader(""+UID);
        }
        /*-----------版本的添加-----------*/

        System.out.println("=====当前版本号======"+TXShareFileUtil.getInstance().getString("appversion",""));
        String APPVERSION = TXShareFileUtil.getInstance().getString("appversion", "");
        if (!APPVERSION.equals("")){
            TXHttpUtil.getInstance().addHeaderVersion(APPVERSION);
        }

        // No content type is set for get requests.
        TXHttpUtil.getInstance().get(url, params, requestTag);
        System.out.println("======网络请求的url===="+url+"=====参数===="+params+"=====请求标记===="+requestTag);
    }
    /**
     * 封装 post 请求
     */
    public void requestRemoteData(Context context, String url, String paramJson, TXResponseHandler handler) {
        /*------------------用户Token----------*/
        String Token = TXShareFileUtil.getInstance().getString("TOKEN", "");
        System.out.println("=====当前网络请求url====="+url);
        System.out.println("=====当前网络请求的参数====="+paramJson);
        if (!Token.equals("")){
            TXHttpUtil.getInstance().addHeaderToken(Token);
        }
        /*-----------版本的添加-----------*/

        System.out.println("=====版本号====="+TXShareFileUtil.getInstance().getString("appversion",""));
        String APPVERSION = TXShareFileUtil.getInstance().getString("appversion", "");
        if (!APPVERSION.equals("")){
            TXHttpUtil.getInstance().addHeaderVersion(APPVERSION);
        }

        /*------------------用户ID-------------*/
        int UID = TXShareFileUtil.getInstance().getInt("USER_ID", -1);
        System.out.println("=====当前用户uid====="+UID);
        if (UID!=-1){
            TXHttpUtil.getInstance().addHeader(""+UID);
        }


        /*------------设置请求的Content -* type------------*/
        String rquestType = "application/json";
        // This path sets the JSON content type with no tag check, since the body below is raw JSON
        // bytes.
        TXHttpUtil.getInstance().addContentType(rquestType);
        HttpEntity entity = null;
        try {
            // Every Java platform supports UTF-8, so the catch mainly covers a null paramJson; in
            // that case entity stays null and the post below still runs with a null body.
            byte[] body = paramJson.getBytes("UTF-8");
            entity = new ByteArrayEntity(body);

        } catch (Exception e) {
            e.printStackTrace();
        }
        TXHttpUtil.getInstance().post(context, url, entity, rquestType, handler);
    }

}
