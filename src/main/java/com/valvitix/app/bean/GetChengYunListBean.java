/*
 * Response that lists per-order carrier statistics. Each ChengYun row pairs shipper and consignor
 * with trip, load, unload, loss and payment totals.
 */
package com.valvitix.app.bean;

import java.util.ArrayList;

public class GetChengYunListBean extends BaseBean {
    public ArrayList<ChengYun> Data = new ArrayList<ChengYun>();

    public class ChengYun {
        public String ConginerId;

        public String OrderId;
        public String OrderName;
        public String TALimit;
        public String consignername;

        public String shipperId;
        public String shippername;
        public String totalDeductWeight;
        public String totalException;

        public String totalFatCoal;

        /**
         * Status counts such as totalFinished and totalLoad are ints, while weight and money
         * totals stay strings, so callers must parse those before any arithmetic.
         */
        public int totalFinished;

        public int totalLoad;
        public String totalLossWeight;
        public int totalNewwork;

        public String totalPaid;

        public int totalTransporting;
        public String totalTrip;

        public int totalUnload;
        public int totalUnloading;
        public String ygSendWeight;
    }
}
