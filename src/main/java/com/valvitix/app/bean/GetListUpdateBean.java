/*
 * Wraps a dispatch list summary with the Msg text and Status code.
 */
package com.valvitix.app.bean;

public class GetListUpdateBean {

    public DispatchListSummary Data;
    public String Msg;
    public int Status;
}
