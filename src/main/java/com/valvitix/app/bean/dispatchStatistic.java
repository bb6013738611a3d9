/*
 * Dispatch statistics for one order and shipper. It holds counts of trips and of dispatches by
 * stage (transporting, loading, unloading, finished, exception) and weight totals such as loss,
 * paid, monthly planned send, remaining limit and remaining deduction.
 */
package com.valvitix.app.bean;

public class dispatchStatistic {
    public double totalLossWeight;
    public int totalNewwork;
    public int totalTransporting;
    public int totalUnload;
    public int totalFinished;
    public int totalTrip;
    public int totalUnloading;
    public int totalException;
    public int totalLoad;
    public double totalPaid;
    public double ygSendWeight;//月拟发
    public double totalFatCoal;
    public int OrderId;
    public String OrderName;
    public int ConginerId;
    public int shipperId;
    public String shippername;
    public String consignername;
    public double TALimit;//剩余限值
    public double totalDeductWeight;//剩余核减量
}
