/*
 * Response carrying the full detail of one dispatch order: parties and their areas, driver and
 * vehicle, weights, timings and status. Data is null until assigned. Many times come twice, as a
 * raw value and as a ready-made Str string.
 */
package com.valvitix.app.bean;

import java.io.Serializable;

public class GetDispatchOrderDetialsResponseBean extends BaseBean {
    public DispatchOrderDetials Data;


    public class DispatchOrderDetials implements Serializable {
        public String ArriveDeliverTimeStr;
        public String AvgTime;
        public String CompleteLeaveTimeStr;
        public String ConsignerAreaName;
        public String ConsignerName;
        public String CreateTimeStr;
        public int DStatus;
        public String DeductReason;
        /**
         * DeductWeight, SendGross and ReceiveGross are strings here, but SendGross and
         * ReceiveGross are doubles in the DispatchOrder list rows, so the two shapes cannot share
         * parsing code unchanged.
         */
        public String DeductWeight;
        public String DispatchSN;
        public String DispatchTime;
        public String DispatchTimeStr;
        public int DId;
        public String EstimateArriveTime;
        public int IsFocus;
        public String LeaveDeliverTimeStr;
        public int ConginerId;
        public String Memo;
        public String PArriveDeliverTime;
        public String driver_name;
        public String car_num;
        public String mobile;
        public String OrderName;
        public String PlanNo;
        public String ProductName;
        public String ReceiveGross;
        public String ReceiverAreaName;
        public String ReceiverName;
        public int ReceiverId;
        /**
         * RunningTime is numeric while RunningTimeStr holds text; nothing in this class keeps the
         * two in step.
         */
        public double RunningTime;
        public String RunningTimeStr;
        public String SendGross;
        public int ShipperId;
        public String ShipperName;
        public String StartTransTimeStr;
        public String TranTime;
    }
}
