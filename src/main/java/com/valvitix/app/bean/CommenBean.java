package com.valvitix.app.bean;

/**
 * 通用的返回实体(try)
 */

public class CommenBean {

    /**
     * Status : 0
     * Msg :
     */

    public int Status;
    //错误信息，无错误时为空
    public String Msg;

}
