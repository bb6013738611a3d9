/*
 * Response envelope with a Status code, a Msg text and one DispatchSummary in Data.
 */
package com.valvitix.app.bean;

/**
 * 发运计划设置-查询发货计划详情返回的JSON对应的实体类
 */

public class PlanDetailsFromShippingPlanSetting {
    public int Status;
    public String Msg;
    public DispatchSummary Data;


}
