/*
 * Response envelope carrying status, message, total count and a list of TrainPlanPiCi rows.
 */
package com.valvitix.app.bean;

import java.util.List;

public class TrainPlanPiCiBean {
    public int Status;
    public String Msg;
    public int TotalCount;
    public List<TrainPlanPiCi> Data;
}
