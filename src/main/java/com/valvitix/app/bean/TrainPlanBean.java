/*
 * Response envelope carrying status, message, total count and a list of TrainPlanOrder rows.
 */
package com.valvitix.app.bean;

import java.util.List;

// 铁路运输计划 - 运输计划维度 - WAP - 车号拟发情况
public class TrainPlanBean {
    public int Status;
    public String Msg;
    public int TotalCount;
    public List<TrainPlanOrder> Data;
}
