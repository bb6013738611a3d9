/*
 * Response whose Data lists hourly send and receive figures. Data is null until set.
 */
package com.valvitix.app.bean;

import java.util.List;

public class GetTotalSendGrossStatisticJsonBeanNew {
    public int Status;

    //返回信息
    public String Msg;

    public List<SendAndReceiveByHourNew> Data;
}
