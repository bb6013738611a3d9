package com.valvitix.app.bean;

import java.io.Serializable;

/**
 * 推送消息实体类
 */

public class PushMessageBean implements Serializable{

    /**
     * id
     */
    public int ID;
    /**
     * 消息编号
     */
    public String MessageCode;
    /**
     * 消息类型
     */
    public int MsgType;
    /**
     * 消息标题
     */
    public String MsgTitle;
    /**
     * 消息主体
     */
    public String MsgContent;
    /**
     * 消息发送人
     */
    public String SendMessageUserName;
    /**
     * 创建时间
     */
    public String CreateTime;
    /**
     * 消息参数
     */
    public String Parameter;
    /**
     * 图片地址
     */
    public String PictureUrl;
    /**
     * 视频地址
     */
    public String VideoUrl;
    /**
     * h5地址
     */
    public String h5Url;
    /**
     * 是否是h5消息
     */
    public boolean thisH5;


}
