/*
 * Response that lists plans. Each Plan ties an order to a receiver, standards, weights issued,
 * dispatched, finished and remaining, area lists and related rows. Data starts empty.
 */
package com.valvitix.app.bean;

import com.valvitix.app.jsondata.OrderArea;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetPlansResponseBean extends BaseBean {
    public ArrayList<Plan> Data = new ArrayList<Plan>();


    public class Plan implements Serializable{
        public String ArriveTime;
        public String AvailableStandard;//运输标准
        public String CompleteRate;
        public String EndTime;
        public int Implementation;
        public int IsSetting;
        public String OrderName;
        public String Remark;
        public String StartTime;
        /**
         * TPValue is a double here but a String in the order list and day transport rows.
         */
        public double TPValue;//派车标准
        public double PlanCalorificValue;//下达标准
        public int PlanType;//合同类型
        public int OrderID;
        public int PlanID;
        public double ProposalVal;
        /**
         * RcvAreaList, ConsignAreaList, transrelList and fpAreaList have no initializer, so unlike
         * Data they are null until set.
         */
        public List<OrderArea> RcvAreaList;
        public int ReceiverId;
        public String ReceiverName;
        public List<OrderArea> ConsignAreaList;
        public double disWeightOfPlan;  //已下达重量
        public double hasSendWeight;  //合同内调度重量
        public double RemainAmount; //剩余派车重量
        public double  dispatchWeight  ; //订单已调重量
        public double  totalTALimit ; //固定运距
        public   int    proportion  ;//比例
        public double hasFinishWeight;
        public List<TansRel> transrelList;
        public List<FpAreaList> fpAreaList;

        /**
         * Only AvailableStandard has a getter; every other field is read directly.
         */
        public String getAvailableStandard() {
            return AvailableStandard;
        }
    }
}
