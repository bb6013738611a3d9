/*
 * Response that lists dispatch order summaries, each with parties, area names, plate number, gross
 * weights, status and focus flag. Data starts empty.
 */
package com.valvitix.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetDispatchOrdersResponseBean extends BaseBean {
    public ArrayList<DispatchOrder> Data = new ArrayList<DispatchOrder>();


    public class DispatchOrder implements Serializable {
        public int ShipperId;
        public String SName;
        public String ConsignerAreaName;
        public int DStatus;
        public String car_num;
        public String CName;

        public String ReceiverAreaName;
        /**
         * Gross weights are doubles, so an unset value reads as 0.0 rather than null.
         */
        public double SendGross;
        public String DispatchSN;

        public int IsFocus;


        public String CreateTimeStr;

        public String DispatchTime;

        public double ReceiveGross;
        public String DispatchTimeStr;

        public int DId;
        public int ConginerId;
        public int ReceiverId;
    }
}
