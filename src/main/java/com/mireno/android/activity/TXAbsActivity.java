/*
 * Base activity that wraps a fixed lifecycle template with two Handlers, EventBus registration and
 * one shared loading dialog. onCreate starts a worker HandlerThread named after the subclass and
 * registers on EventBus before initView and initData, so both may post to either handler.
 * onDestroy undoes this: it unregisters, drops main-thread messages, quits the worker thread and
 * dismisses the dialog. The loading methods reuse one dialog, updating its text and cancelability
 * on each call.
 */
package com.mireno.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mireno.android.view.TXCustomProgressDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 抽象的界面基类。onCreate 里依次把 inflateContentView 的内容放进 containerRoot 并设为界面，
 * 再执行 initView、initData；每次 onResume 执行 updateView。mMainHandler 的消息交给
 * handleMessage，后台线程 mAsynHandler 的消息交给 handleAsynMsg。界面在 EventBus 上注册，
 * 事件到达 onEventMainThread（带 @Subscribe 的覆盖方法由子类提供）。
 */
public abstract class TXAbsActivity extends FragmentActivity implements View.OnClickListener, Handler.Callback {

    /**
     * 界面根容器，内容视图是它的第一个子视图，子类可在其上叠加其它视图
     */
    public FrameLayout containerRoot;

    /**
     * 主线程 Handler，消息由 handleMessage 处理
     */
    public Handler mMainHandler;

    /**
     * 后台线程 Handler，消息由 handleAsynMsg 处理
     */
    public Handler mAsynHandler;

    private HandlerThread asynThread;
    private TXCustomProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the main thread in onCreate, so it runs on the main looper and delivers to
        // this activity's handleMessage.
        mMainHandler = new Handler(this);
        asynThread = new HandlerThread(getClass().getSimpleName());
        asynThread.start();
        // The callback runs on the worker thread, so views may not be touched from handleAsynMsg.
        mAsynHandler = new Handler(asynThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return handleAsynMsg(msg);
            }
        });
        containerRoot = new FrameLayout(this);
        containerRoot.addView(inflateContentView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(containerRoot);
        // EventBus 3 throws on register when neither the subclass nor this class has an @Subscribe
        // method, so every subclass needs one.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops pending main-thread messages and runnables so none run after the activity is gone.
        mMainHandler.removeCallbacksAndMessages(null);
        // Pending worker messages are discarded; a message already being handled runs to its end.
        asynThread.quit();
        if (loadingDialog != null) {
            // Dismissed here so the dialog window does not outlive the activity.
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * EventBus 事件回调，默认不处理
     */
    public void onEventMainThread(Object evt) {
    }

    /**
     * 显示加载框，返回键可取消
     */
    public void showLoading() {
        showLoading(null);
    }

    /**
     * 显示带提示文字的加载框，返回键可取消
     */
    public void showLoading(String msg) {
        showLoadingDialog(msg, true);
    }

    /**
     * 显示加载框，直到 hideLoading 才关闭
     */
    public void showLoadingAndStay() {
        showLoadingDialog(null, false);
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showLoadingDialog(String msg, boolean cancelable) {
        // No dialog is shown for an activity that is finishing.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new TXCustomProgressDialog(this);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(false);
        // A second call while the dialog is showing only updates its text and cancelability.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 返回上一页
     */
    public void backPage() {
        finish();
    }

    /**
     * 退出应用时关闭本界面
     */
    public void exitApp() {
        finish();
    }

    /**
     * 返回界面的内容视图
     */
    public abstract View inflateContentView();

    /**
     * 查找并设置控件，在 inflateContentView 之后执行
     */
    public abstract void initView();

    /**
     * 初始化数据，在 initView 之后执行
     */
    public abstract void initData();

    /**
     * 每次界面回到前台时刷新
     */
    public abstract void updateView();

    /**
     * 在后台线程处理 mAsynHandler 的消息
     */
    public abstract boolean handleAsynMsg(Message msg);
}
