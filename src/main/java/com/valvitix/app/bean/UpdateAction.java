/*
 * Update check result carrying feature notes, update flag, download link and force flag.
 */
package com.valvitix.app.bean;

public class UpdateAction {
    public String newFeature;
    public int UpdateFlag;
    public String appLink;
    public int ForceFlag; //强制更新标记0 非强制更新 1是强制更新
}
