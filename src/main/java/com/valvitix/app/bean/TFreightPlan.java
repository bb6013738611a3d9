/*
 * Public-field plan record with ids, int flags, time strings, TansRel and FpAreaList lists,
 * receive and consign OrderArea lists, and weight figures.
 */
package com.valvitix.app.bean;

import com.valvitix.app.jsondata.OrderArea;

import java.util.List;

public class TFreightPlan {

    public int Implementation;
    public int IsSetting;
    public int OrderID;
    public int PlanType;
    public int PlanID;
    public int proportion;
    public List<TansRel> transrelList;
    public List<FpAreaList> fpAreaList;
    public String Remark;
    public String OrderName;
    public String PreOrderStartTime;
    public String PreOrderEndTime;
    public String StartTime;
    public String EndTime;
    public String AvailableStandard;
    /**
     * None of the weights below are derived here; RemainAmount, for one, is not recomputed from
     * TPValue and hasSendWeight when they change.
     */
    public double dispatchWeight;//调度可分配重量
    public double disWeightOfPlan;
    public List<OrderArea> RcvAreaList;
    public List<OrderArea> ConsignAreaList;
    public double ProposalVal;
    public double TPValue;// 计划检车重量
    public double hasSendWeight;//当前已装运的重量
    public double hasFinishWeight;// 已达到重量
    public double RemainAmount;//当前计划剩余待装运的重量
    public double totalTALimit;//当前计划兑现重量
}
