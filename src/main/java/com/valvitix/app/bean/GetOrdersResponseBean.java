/*
 * Response that lists orders, each with parties, plan number, nested transport rows and consignor
 * and receiver area lists. TransOrder repeats the Orders fields but has no TRList of its own, so
 * nesting stops at one level. Data and every list start empty.
 */
package com.valvitix.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetOrdersResponseBean extends BaseBean {

    public ArrayList<Orders> Data = new ArrayList<Orders>();


    /**
     * TransOrder is also the TRList row type in GetOrderDetialsResponseBean.OrderDetials, so
     * changing it changes both responses.
     */
    public class TransOrder implements Serializable {

        public int TRID;


        public int OrderId;

        public int ShipperId;

        public int ConsignerId;

        public int ReceiverId;

        public String ReceiverName;


        public String ConsignerName;


        public String OrderName;
        public String PlanNo;

        public String ShipperName;

        public ArrayList<ConOrderArea> ConOrderAreaList = new ArrayList<ConOrderArea>();

        public ArrayList<ConOrderArea> RcvOrderAreaList = new ArrayList<ConOrderArea>();
    }


    /**
     * One area of an order, identified by OrderAreaID and labelled by AreaName. Both the consignor
     * and receiver lists use it.
     */
    public class ConOrderArea implements Serializable {
        public int OrderAreaID;
        public String AreaName;
    }


    public class Orders implements Serializable {


        public int TRID;


        public int OrderId;

        public int ShipperId;

        public int ConsignerId;

        public int ReceiverId;

        public String ReceiverName;


        public String ConsignerName;


        public String OrderName;
        public String PlanNo;

        public String ShipperName;

        public ArrayList<TransOrder> TRList = new ArrayList<TransOrder>();
        public ArrayList<ConOrderArea> ConOrderAreaList = new ArrayList<ConOrderArea>();
        public ArrayList<ConOrderArea> RcvOrderAreaList = new ArrayList<ConOrderArea>();
    }
}
