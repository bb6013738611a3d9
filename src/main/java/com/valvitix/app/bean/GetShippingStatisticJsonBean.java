package com.valvitix.app.bean;

import java.util.List;

/**
 * 发货统计的json: one SendStatistic per day under Data, told apart by its Text ("今天", "昨天").
 */
public class GetShippingStatisticJsonBean {
    private int Status;
    private List<SendStatistic> Data;

    public int getStatus() {
        return Status;
    }

    public List<SendStatistic> getData() {
        return Data;
    }
}
