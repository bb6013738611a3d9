package com.valvitix.app.jsondata;

import com.valvitix.app.bean.BaseBean;

/**
 * 可调度订单的json: Status and Msg, and under Data the order's cars and weight still open for
 * dispatch with its sending and receiving areas.
 */
public class DispatchValidOrderData extends BaseBean {

    public TansRelDisp Data;

}
