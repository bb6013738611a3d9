/*
 * Response with the detail of one order: shipper, consignor and receiver ids and names, plan
 * number, transport rows in TRList, and consignor and receiver area lists. It reuses TransOrder
 * and ConOrderArea from GetOrdersResponseBean. Data is null until assigned.
 */
package com.valvitix.app.bean;

import java.util.ArrayList;

public class GetOrderDetialsResponseBean extends BaseBean {

    public OrderDetials Data;


    public class OrderDetials {

        public int ShipperId;

        public int ConsignerId;

        public int ReceiverId;

        public int OrderId;

        public String ReceiverName;

        public String ConsignerName;

        public int TRID;

        public String TransAssignmentValue;
        public ArrayList<GetOrdersResponseBean.TransOrder> TRList = new ArrayList<GetOrdersResponseBean.TransOrder>();


        public String ShipperName;

        public ArrayList<GetOrdersResponseBean.ConOrderArea> ConOrderAreaList = new ArrayList<GetOrdersResponseBean.ConOrderArea>();
        public ArrayList<GetOrdersResponseBean.ConOrderArea> RcvOrderAreaList = new ArrayList<GetOrdersResponseBean.ConOrderArea>();


        public String OrderName;
        public String PlanNo;

        public String TPValue;
        public int SendCarNum;
        /**
         * LeftWeight is an int, so it holds whole numbers only.
         */
        public int LeftWeight;
    }

}
