package com.valvitix.app.bean;

import java.util.List;

/**
 * 调运配表状态统计
 *
 */
public class TransportStatusStatisticInfo {
    //总拟发量
    public double totalHasSendWeight;
    //总运输量
    public double totalTransportWeight;
    //总到货量
    public double totalArriveWeight;
    //总合格量
    public double totalCompleteWeight;
    //调运配表状态统计表
    public List<TransportNewsPlanOrder> listData;
}
