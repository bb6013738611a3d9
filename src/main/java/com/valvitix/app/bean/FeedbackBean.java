package com.valvitix.app.bean;

/**
 * 首页-》联系我们；
 */

public class FeedbackBean {

    /**
     * Data : 0
     * Status : 1
     * Msg :
     */

    public int Data;
    public int Status;
    public String Msg;

}
