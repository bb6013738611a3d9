/*
 * Base for the app's screens: routes network responses from the event bus into subclass callbacks
 * and handles shared lifecycle work. onEventMainThread sorts each TXResponseEvent into
 * onResponseSuccess, onResponseFailed or, on business status 10, a one-time logout. onCreate
 * inflates the failure, no-data and no-network views, registers a connectivity receiver that
 * onDestroy unregisters, and refills the shared color lists in Constants. onResume and onPause
 * start and stop a HomeWatcher and report the page to MobclickAgent. Two dialogs are also offered,
 * one of them listing strings through an inner adapter.
 */
package com.valvitix.app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.bean.CommenBean;
import com.valvitix.app.homekey.HomeWatcher;
import com.valvitix.app.utils.NetworkChangeReceive;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends PermissionActivity implements HomeWatcher.OnHomePressedListener {

    /**
     * Reload button inside viewLoadFailed; its clicks go to this activity's onClick.
     */
    public Button btnReLoad;
    public View viewLoadFailed;//请求服务器异常停留的界面
    public View viewNoData;//显示无数据的显示----------
    public View viewNoNetwork;//显示网络异常情况下的界面-----------


//    自定义的广播
    private NetworkChangeReceive networkChangeReceive;
    private IntentFilter intentFilter;

    /**
     * A new watcher is created in each onResume and stopped in onPause, so it stays null until the
     * first onResume.
     */
    private HomeWatcher mHomeWatcher; //监听HOME键


    /**
     * 接收网络请求响应并分发处理
     *
     * @param evt 服务器返回的消息
     */
    @Override
    @Subscribe
    public void onEventMainThread(Object evt) {
        // The parameter is Object, so events of any type reach this subscriber; all but
        // TXResponseEvent are ignored.
        if (evt instanceof TXResponseEvent) {
            TXResponseEvent event = (TXResponseEvent) evt;
            System.out.println("====网络请求响应吗===="+event.statusCode);
            System.out.println("====网络请求返回的结果===="+event.toString());

            if (event.statusCode == 200) {
                //成功业务码
                if (event.object != null && event.object.length > 0) {
                    System.out.println("====封装成功响应码===="+event.statusCode);
                     // Only the first returned object is parsed, and its toString must be JSON
                     // that fits CommenBean, or Gson throws.
                     CommenBean commenBean = new Gson().fromJson(event.object[0].toString(), CommenBean.class);
                    // Status 10 starts the logout path only while LOGINOUT is 0. Setting it to 1
                    // below sends later status-10 responses to onResponseSuccess instead, until
                    // the flag is reset elsewhere.
                    if (commenBean != null && commenBean.Status == 10&& Constants.LOGINOUT==0) {
                        hideLoading();
                        System.out.println("====解析出的对象数据===="+commenBean.Status);
                        if (commenBean.Msg!=null&&!commenBean.Msg.equals("")){
                            Toast.makeText(this, commenBean.Msg, Toast.LENGTH_SHORT).show();
                        }
                        Constants.LOGINOUT = 1;
                        //                    重新登陆清除数据
                        Constants.deleteDataLogin(this);
                    } else {
                        // Subclasses get the first raw object, not the parsed bean; a 200 response
                        // with no objects passes event.message under the same tag instead.
                        onResponseSuccess(event.requestTag, event.object[0]);
                    }
                } else {
//                    或者返回的是空数据
                    onResponseSuccess(event.requestTag, event.message);
                    System.out.println("====封装成功响应码数据空===="+event.statusCode);
                }
            }
            else {
                System.out.println("====封装失败响应码===="+event.statusCode);
                // Any status other than 200, including other 2xx codes, is handled as a failure.
                onResponseFailed(event);
            }
        }
    }

    /**
     * Receives the request tag with either the first response object or, when the response has
     * none, the event's message.
     */
    public abstract void onResponseSuccess(String requestTag, Object evt);



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 24 and later, installs a VM policy built with no detections, which replaces
        // whatever VM policy was set before.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        System.out.println("====当前选择的界面的UI背景是=====0");
            viewLoadFailed = LayoutInflater.from(this).inflate(R.layout.view_load_failure, null);
            btnReLoad = (Button) viewLoadFailed.findViewById(R.id.btnReLoad);
            btnReLoad.setOnClickListener(this);
            viewNoData = LayoutInflater.from(this).inflate(R.layout.view_no_data, null);
            viewNoNetwork = LayoutInflater.from(this).inflate(R.layout.view_no_net_work, null);
        //初始化广播接受器的过滤器
        intentFilter = new IntentFilter();
        // The receiver registered with this filter stays active until onDestroy unregisters it.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        //实例化接收器
        networkChangeReceive = new NetworkChangeReceive();
        //注册广播
        registerReceiver(networkChangeReceive, intentFilter);
        // The three state views are added in the order failure, no data, no network.
        containerRoot.addView(viewLoadFailed);
        containerRoot.addView(viewNoData);
        containerRoot.addView(viewNoNetwork);

//        进来的时候清除颜色
        Constants.ColorList.clear();
        // The shared list is cleared first so re-creating a screen doesn't append a second copy;
        // afterwards it holds 17 colors.
        Constants.ColorList.add(Color.rgb(245, 66, 54));
        Constants.ColorList.add(Color.rgb(255, 193, 6));
        Constants.ColorList.add(Color.rgb(139, 195, 74));
        Constants.ColorList.add(Color.rgb(2, 169, 245));
        Constants.ColorList.add(Color.rgb(226, 82, 104));
        Constants.ColorList.add(Color.rgb(255, 235, 58));
        Constants.ColorList.add(Color.rgb(0, 151, 137));
        Constants.ColorList.add(Color.rgb(62, 80, 181));
        Constants.ColorList.add(Color.rgb(205, 221, 56));
        Constants.ColorList.add(Color.rgb(233, 30, 98));
        Constants.ColorList.add(Color.rgb(76, 175, 80));
        Constants.ColorList.add(Color.rgb(255, 153, 0));
        Constants.ColorList.add(Color.rgb(32, 151, 243));
        Constants.ColorList.add(Color.rgb(157, 38, 177));
        Constants.ColorList.add(Color.rgb(0, 189, 213));

        Constants.ColorList.add(Color.rgb(255, 86, 34));
        Constants.ColorList.add(Color.rgb(102, 58, 183));

        // Cleared and refilled the same way, ending with 14 hex color strings.
        Constants.TrainColorList.clear();
        Constants.TrainColorList.add("#e53935");
        Constants.TrainColorList.add("#D81B60");
        Constants.TrainColorList.add("#8E24AA");
        Constants.TrainColorList.add("#5E35B1");
        Constants.TrainColorList.add("#3949AB");
        Constants.TrainColorList.add("#1E88E5");
        Constants.TrainColorList.add("#039BE5");
        Constants.TrainColorList.add("#00ACC1");
        Constants.TrainColorList.add("#00897B");
        Constants.TrainColorList.add("#43A047");
        Constants.TrainColorList.add("#7CB342");
        Constants.TrainColorList.add("#FFB300");
        Constants.TrainColorList.add("#FB8C00");
        Constants.TrainColorList.add("#F4511E");
    }

    /**
     * 响应失败
     *
     * @param evt
     */
    public void onResponseFailed(TXResponseEvent evt) {

        // Default failure handling only hides the loading state; subclasses override it to react
        // to the event.
        hideLoading();
    }

    @Override
    public void onResume() {

        // The watcher is created and started before super.onResume runs.
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(this);
        mHomeWatcher.startWatch();
        super.onResume();
        // Drops everything up to the first dot of the local class name, so
        // "activity.BarChartActivity" becomes "BarChartActivity". With no dot, indexOf gives -1,
        // the start becomes 0 and the whole name is kept.
        MobclickAgent.onPageStart(getLocalClassName().substring(getLocalClassName().indexOf(".")+1,getLocalClassName().length()).trim()); //统计页面
        System.out.println("====本次进入的界面===="+getLocalClassName().substring(getLocalClassName().indexOf(".")+1,getLocalClassName().length()));
        MobclickAgent.onResume(this);

    }


    @Override
    public void onPause() {

        // Relies on onResume having run first, since mHomeWatcher is only assigned there; the
        // listener is cleared before stopping so no callback reaches this activity after the
        // pause.
        mHomeWatcher.setOnHomePressedListener(null);
        mHomeWatcher.stopWatch();
        super.onPause();
        MobclickAgent.onPause(this);
        // Uses the same trimmed name as onPageStart so the start and end records for the page
        // match.
        MobclickAgent.onPageEnd(getLocalClassName().substring(getLocalClassName().indexOf(".")+1,getLocalClassName().length()).trim());

        System.out.println("====本次退出的界面===="+getLocalClassName().substring(getLocalClassName().indexOf(".")+1,getLocalClassName().length()));
    }

    @Override
    public void onHomePressed() {

    }

    @Override
    public void onHomeLongPressed() {

    }


    @Override
    public void onDestroy() {
        // Pairs with registerReceiver in onCreate; unregisterReceiver throws
        // IllegalArgumentException if the receiver is not registered.
        super.onDestroy();

//        销毁
        unregisterReceiver(networkChangeReceive);

    }



    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        // Runs on every call: the configuration is reset to defaults and pushed back into the
        // resources before they are returned.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Passes the event straight to the default dispatch.
        return (super.dispatchTouchEvent(ev));

    }


    /**
     * 运用类似监听器的模式，获取到服务器返回的错误信息
     *
     * @param error_msg
     */

    public void onResponseBusinessFailed(String error_msg) {
        // Hides loading, then shows error_msg through TXToastUtil's shared instance.
        hideLoading();
        TXToastUtil.getInstatnce().showMessage(error_msg);
    }

    public void showDescriptionDialog() {
        // Each call builds and shows a new cancelable dialog holding the description_dialog
        // layout.
        AlertDialog.Builder firstPwAlertDialog = new AlertDialog.Builder(this, 5);
        View firstPwWinLayout = View.inflate(getApplicationContext(), R.layout.description_dialog, null);
        firstPwAlertDialog.setView(firstPwWinLayout);
        firstPwAlertDialog.setCancelable(true);
        firstPwAlertDialog.show();
    }


    /**
     * 显示适应的弹出框
     */
    public void showHasSendDetailsDialog(Context context, List<String> datas) {
        // Each string in datas becomes one row through MyAdapter. Rows are inflated with the given
        // context, while the dialog itself is built on this activity.
        AlertDialog.Builder pwAlertDialog = new AlertDialog.Builder(this, 5);
        View pwWinLayout = View.inflate(getApplicationContext(), R.layout.lv_pw_menu, null);
        final ListView lvMenu = (ListView) pwWinLayout.findViewById(R.id.lv_pop_list);
        lvMenu.setAdapter(new MyAdapter(context, datas));
        pwAlertDialog.setView(pwWinLayout);
        pwAlertDialog.setCancelable(true);
        pwAlertDialog.show();
    }

    class MyAdapter extends BaseAdapter {
        private Context context;
        private List<String> mDatas;

        public MyAdapter(Context context, List<String> datas) {
            this.context = context;
            // A null list becomes empty, so getCount returns 0 instead of throwing.
            mDatas = datas == null ? new ArrayList<String>() : datas;

        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply the positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tvItem;
            // Rows are recycled: the TextView is stored as the tag on first inflation and read
            // back from it afterward, avoiding a lookup per row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_pw_menu, null);
                tvItem = (TextView) convertView.findViewById(R.id.tv_item_pw_menu);
                convertView.setTag(tvItem);
            } else {
                tvItem = (TextView) convertView.getTag();
            }
            // String concatenation turns a null element into the text "null" instead of throwing.
            tvItem.setText("" + getItem(position));
            return convertView;
        }
    }
}
