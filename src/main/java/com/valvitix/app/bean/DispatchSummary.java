/*
 * Per-order dispatch totals between a consigner and a receiver. The int fields hold car counts and
 * the double fields hold weights, each labelled by its own summary comment. The detail rows sit in
 * dispatchDetaillist, and nothing here recomputes the totals from those rows.
 */
package com.valvitix.app.bean;

import java.util.List;

/**
 *
 * 用于支持运单统计明细功能的实体数据类
 */
public class DispatchSummary {
    public  String OrderName;
    public  int OrderId;
    public int  ConginerId;
    public  String consignername;
    public int ReceiverId;
    public  String ReceiverName;
    public  double TPValue;

    /// <summary>派发量</summary>
    public  double totalFatCoal ;
    /// <summary>已发量</summary>
    public double ygSendWeight;

    /// <summary>在途车数</summary>
    public int totalNewwork;
    /// <summary>逾期车数</summary>
    public int totalException;

    /// <summary>收货量</summary>
    public double totalPaid;

    /// <summary>当日车次</summary>
    public  int totalTodayTrip;

    /// <summary>装货车数</summary>
    public int totalLoad;
    /// <summary>运输中车数</summary>
    public int totalTransporting;
    /// <summary>完成车数</summary>
    public int totalFinished;

    /// <summary>屯煤车数</summary>
    public  int totalUnloading;
    /// <summary>排队车数</summary>
    public int totalUnload ;

    /// <summary>总压车数</summary>
    public int totalTrip ;

    /// <summary>扣减重量</summary>
    public double totalDeductWeight;

    /// <summary> 亏吨 </summary>
    public double totalLossWeight;


    /**
     * Element type is dispatchStatistic. The list is not initialised here, so it stays null until
     * it is assigned.
     */
    public List<dispatchStatistic> dispatchDetaillist;

    public double totalFinishedYesterdaySend;

}
