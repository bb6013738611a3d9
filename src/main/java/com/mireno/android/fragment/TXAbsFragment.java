/*
 * Base fragment with a main-thread Handler, EventBus registration and a loading dialog that stays
 * until hidden. The handler and the registration last from onCreate to onDestroy, not for the
 * view's lifetime. onCreateView can run more than once, and each run builds a new containerRoot
 * and calls initView and initData again. Events keep arriving while no view exists.
 */
package com.mireno.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mireno.android.view.TXCustomProgressDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 抽象的 Fragment 基类。onCreateView 把 createView 的内容放进 containerRoot，再执行
 * initView、initData；每次 onResume 执行 updateView。mMainHandler 的消息交给 handleMessage。
 * Fragment 在 EventBus 上注册，事件到达 onEventMainThread（带 @Subscribe 的覆盖方法由子类提供）。
 */
public abstract class TXAbsFragment extends Fragment implements View.OnClickListener, Handler.Callback {

    /**
     * 根容器，内容视图是它的第一个子视图
     */
    public FrameLayout containerRoot;

    /**
     * 主线程 Handler，消息由 handleMessage 处理
     */
    public Handler mMainHandler;

    private TXCustomProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the main thread in onCreate, so it runs on the main looper and delivers to
        // handleMessage.
        mMainHandler = new Handler(this);
        // As in the activity base, EventBus 3 throws here unless the subclass has an @Subscribe
        // method.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containerRoot = new FrameLayout(getActivity());
        View view = createView(inflater);
        containerRoot.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // initView receives the content view, not containerRoot, so its lookups search the
        // content.
        initView(view);
        initData();
        return containerRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        mMainHandler.removeCallbacksAndMessages(null);
        // The dialog is dismissed before the fragment is gone.
        hideLoading();
        super.onDestroy();
    }

    /**
     * EventBus 事件回调，默认不处理
     */
    public void onEventMainThread(Object evt) {
    }

    /**
     * 显示加载框，直到 hideLoading 才关闭
     */
    public void showLoadingAndStay() {
        showLoadingAndStay(null);
    }

    /**
     * 显示带提示文字的加载框，直到 hideLoading 才关闭
     */
    public void showLoadingAndStay(String msg) {
        // getActivity is null once the fragment is detached, and then no dialog is shown.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new TXCustomProgressDialog(getActivity());
            // Cancelability is set only on creation, because this dialog is always non-cancelable.
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 返回 Fragment 的内容视图
     */
    public abstract View createView(LayoutInflater inflater);

    /**
     * 查找并设置控件，view 为 createView 返回的视图
     */
    public abstract void initView(View view);

    /**
     * 初始化数据，在 initView 之后执行
     */
    public abstract void initData();

    /**
     * 每次 Fragment 回到前台时刷新
     */
    public abstract void updateView();
}
