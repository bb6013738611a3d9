/*
 * Response envelope carrying status, message, total count and a list of TrainPlanBatch rows.
 */
package com.valvitix.app.bean;

import java.util.List;

public class TrainPlanBatchBean {
    public int Status;
    public String Msg;
    public int TotalCount;
    public List<TrainPlanBatch> Data;
}
