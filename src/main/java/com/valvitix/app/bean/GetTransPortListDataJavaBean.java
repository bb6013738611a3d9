/*
 * Response carrying daily transport rows per receiver and order. Data starts empty.
 */
package com.valvitix.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetTransPortListDataJavaBean extends BaseBean {

    public class DayTransport implements Serializable {


        /**
         * Counts here are ints and weights and money are doubles, so unset values read as zero,
         * unlike the string totals in GetDayTransportBean rows.
         */
        public boolean IsYourOrder;
        public int ReceiverId;
        public String ReceiverName;
        public int ConginerId;
        public int OrderId;
        public String consignername;
        public String OrderName;
        public int totalTrip;
        public double totalFatCoal;
        public int totalNewwork;
        public int totalLoad;
        public int totalTransporting;
        public int totalUnloading;
        public int totalUnload;
        public int totalException;
        public int totalFinished;
        public double TALimit;
        public double totalLossWeight;
        public double totalDeductWeight;
        public double totalPaid;
        public double ygSendWeight;



    }

    //托运数据
    public ArrayList<DayTransport> Data = new ArrayList<DayTransport>();


}
