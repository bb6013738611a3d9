/*
 * Initialises the app's shared singletons once, when the process starts and before any activity,
 * so later callers find them ready.
 */
package com.valvitix.app;

import android.app.Application;

import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valvitix.app.manager.ITmsManager;

/**
 * 应用入口：在第一个界面之前初始化共享存储、提示、网络管理和图片加载
 */
public class TmsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The preferences and toast helpers use what init sets on every call, so they must not be
        // used before this.
        TXShareFileUtil.getInstance().init(this);
        TXToastUtil.getInstatnce().init(this);
        ITmsManager.getInstance().init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
