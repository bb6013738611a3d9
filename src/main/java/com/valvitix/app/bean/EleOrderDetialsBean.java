/*
 * Extends BaseBean, so it inherits the status, message and paging fields, and adds one
 * EleOrderDetials payload with goods, parties, dispatch number, driver, plate and weighing
 * details.
 */
package com.valvitix.app.bean;

public class EleOrderDetialsBean extends BaseBean{

        public EleOrderDetials Data;

    /**
     * Non-static inner class, so each instance is tied to an enclosing EleOrderDetialsBean. Its
     * delivery weights are strings while its receive weights are doubles, and its Status is
     * separate from the inherited outer one.
     */
    public class    EleOrderDetials {
        public String GoodsClassification;
        public String Goods;
        public String Receiver;
        public String Consignor;
        public String DispatchNo;
        public String DriverName;
        public String PlateNumber;
        public String Shipper;
        public String DeliveryGrossWeight;
        public String DeliveryTareWeight;
        public String DeductReason;
        public String TaskNumber;
        public String ChangeBy;
        public int Status;
        public int EStatus;
        public double ReceiveGrossWeight;
        public double ReceiveTareWeight;
        public double ReceiveDeductWeight;
    }
}
