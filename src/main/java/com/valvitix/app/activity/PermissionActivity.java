/*
 * Gives every subclass one way to ask for runtime permissions with a single callback.
 * reqPermission filters the requested permissions down to those not yet granted. When none remain
 * it answers at once; otherwise it stores the listener and asks the system under request code 100.
 * onRequestPermissionsResult takes that stored listener back, clears it, and reports one outcome
 * for the whole set. The other methods open this app's details or notification settings pages, or
 * check whether its notifications are enabled.
 */
package com.valvitix.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.valvitix.app.listener.OnPermissionListener;
import com.mireno.android.activity.TXAbsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请系统权限的界面基类：已全部授予时直接回调 onGranted，否则向系统申请，
 * 结果全部授予回调 onGranted，有一项被拒回调 onDenied。
 */
public abstract class PermissionActivity extends TXAbsActivity {

    /**
     * Marks this class's own request, so that results for other request codes pass through to
     * super untouched.
     */
    private static final int REQUEST_CODE_PERMISSION = 100;

    /**
     * Held only while a request is waiting for its result. A second reqPermission call before that
     * result replaces it, and only the latest listener is answered.
     */
    private OnPermissionListener mPermissionListener;

    /**
     * 申请权限
     *
     * @param permissions 要申请的权限
     * @param listener    申请结果的监听者
     */
    public void reqPermission(String[] permissions, OnPermissionListener listener) {
        List<String> deniedList = new ArrayList<String>();
        // Each permission is checked on its own and only the missing ones are requested; asking
        // for camera and storage with camera already granted sends only storage.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permission);
            }
        }
        // An empty permissions array also ends up here, so it counts as granted.
        if (deniedList.isEmpty()) {
            listener.onGranted();
        } else {
            mPermissionListener = listener;
            ActivityCompat.requestPermissions(this, deniedList.toArray(new String[deniedList.size()]),
                    REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A result for another request code, or one with no stored listener, is left to the parent
        // class.
        if (requestCode != REQUEST_CODE_PERMISSION || mPermissionListener == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        OnPermissionListener listener = mPermissionListener;
        // The field is cleared before the callback runs, so a callback that calls reqPermission
        // again keeps the listener it stores.
        mPermissionListener = null;
        // An empty result array, which the system returns when the request is interrupted, counts
        // as not granted.
        boolean granted = grantResults.length > 0;
        // A single refusal denies the whole set; results of GRANTED and DENIED lead to onDenied.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            listener.onGranted();
        } else {
            listener.onDenied();
        }
    }

    /** 权限被拒后打开本应用的系统设置页，让用户自己开启 */
    public void goToAppInfo() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI makes the system open the details page of this app rather than a list of
        // apps.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /** 本应用的通知是否开启 */
    public boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** 打开本应用的通知设置页 */
    public void toNotificationSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // The new-task flag is needed when the context passed in is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
