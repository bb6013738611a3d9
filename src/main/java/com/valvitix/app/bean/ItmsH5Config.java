/*
 * Groups three page link configurations: rail, driver and client side.
 */
package com.valvitix.app.bean;

public class ItmsH5Config {

    //铁水车辆配置
    public ItmsH5ConfigObj railConfig;


    //司机运行车辆配置
    public ItmsH5ConfigObj YXConfig;

    //甲方配置
    public ItmsH5ConfigObj JTConfig;
}
