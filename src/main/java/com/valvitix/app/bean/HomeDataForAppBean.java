/*
 * Response that lists HomeDataForApp rows, with the Msg text and Status code.
 */
package com.valvitix.app.bean;

import java.util.List;

public class HomeDataForAppBean {
    public List<HomeDataForApp> Data;
    public String Msg;
    public int Status;

}
