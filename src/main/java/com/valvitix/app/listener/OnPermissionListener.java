/*
 * Callback pair reporting whether a system permission was granted or denied.
 */
package com.valvitix.app.listener;

/**
 * 自定义处理系统权限的监听者
 */

public interface OnPermissionListener {

    void onGranted();

    void onDenied();

}
