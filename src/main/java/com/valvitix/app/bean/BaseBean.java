/*
 * Common response base that subclasses inherit, holding a status, a message, a DispSum summary and
 * paging markers.
 */
package com.valvitix.app.bean;

import java.io.Serializable;

public class BaseBean implements Serializable{
    public int Status;
    /**
     * Starts as an empty string, so reading Msg before it is assigned gives "" rather than null.
     */
    public String Msg="";
    public DispSum dispsum;

    /**
     * Shared constant with value 1, kept apart from the per-instance Status field.
     */
    public static final int OK_CODE=1;
    public int hasnext=0;//控制分页数据刷新尾部提示用
    public String lastid="0";//下拉ID

}
