/*
 * Response carrying daily transport rows per receiver and order. Data starts empty, and each
 * DayTransport keeps every count and weight as a string.
 */
package com.valvitix.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetDayTransportBean extends BaseBean{


    public class DayTransport implements Serializable {
        public String ReceiverName;
        public String ReceiverId;
        public String ConginerId;
        public String OrderId;
        public String consignername;
        public String OrderName;
        /**
         * Every total here is a String, unlike the int and double totals of
         * GetTransPortListDataJavaBean.DayTransport, so numeric use needs parsing and a null
         * check.
         */
        public String totalTrip;
        public String totalFatCoal;
        public String totalNewwork;
        public String totalLoad;
        public String totalTransporting;
        public String totalUnloading;
        public String totalUnload;
        public String totalException;
        public String totalFinished;
        /**
         * TPValue appears in these rows, where the similar ChengYun rows carry TALimit instead.
         */
        public String TPValue;
        public String totalLossWeight;
        public String totalDeductWeight;
        public String totalPaid;
        public String ygSendWeight;
    }

    //托运数据
    public ArrayList<DayTransport> Data = new ArrayList<DayTransport>();


}
