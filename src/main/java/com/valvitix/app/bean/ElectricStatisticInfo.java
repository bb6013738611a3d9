/*
 * Holds BusAndTrainPlanOrderNewBean rows together with four aggregate weights. The totals are
 * stored as given, not summed from the rows here.
 */
package com.valvitix.app.bean;

import java.util.List;

public class ElectricStatisticInfo {
    public List<BusAndTrainPlanOrderNewBean>  listData;
    public double totalTransportWeight;//计划总量
    public double totalHasSendWeight;//已发货量
    public double totalArriveWeight;//到货量
    public double totalCompleteWeight;//完成量

}
