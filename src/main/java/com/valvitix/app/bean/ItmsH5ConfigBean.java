/*
 * Wraps the page link configuration with the Msg text and Status code.
 */
package com.valvitix.app.bean;

public class ItmsH5ConfigBean {

    public ItmsH5Config Data;
    public String Msg;
    public int Status;
}
