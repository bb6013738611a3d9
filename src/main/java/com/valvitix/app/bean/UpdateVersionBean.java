/*
 * Response envelope wrapping a single UpdateAction as its Data.
 */
package com.valvitix.app.bean;

public class UpdateVersionBean {
    public int Status;
    public String Msg;
    public UpdateAction Data;
}
