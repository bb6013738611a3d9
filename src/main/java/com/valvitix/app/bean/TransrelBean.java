/*
 * Transport relation record combining consigner, receiver and shipper identities, relation numbers
 * and names, area ids, limit, contract quantity and unit prices. The _Supply fields hold a second
 * contract id and a second pair of prices beside the plain ones. It also carries the accumulated
 * transported weight, the relation's area links and a pause status.
 */
package com.valvitix.app.bean;

import java.util.List;

/**
 * 运输关系
 *
 *
 */
public class TransrelBean {
    public int ConsignerId;
    public int ReceiverId;
    public int SRID;//运输关系ID
    public String PlanNo;//运输关系编号
    public String OrderName;//物资id（备注）
    public int ShipperId;//发货方
    public String ShipperName;//发货方名称
    public int ConsignerArea;//发货单位区域
    public int ReceiverArea;//收货单位区域
    public int CarAssignArea;
    public int Status;//状态
    public int IsDeleted;
    public int CreateBy;
    public int CreateByCorpID;
    public String UpdateTime;
    public int UpdateBy;
    public int OrderId;
    public String ConsignerName;
    public String ReceiverName;
    public int TAId;//区域分组ID
    public String TRSN;//运输关系TR_号
    public String TRName;//运输关系证号
    public double TALimit;//运输关系限值
    public int TAFId;//运输关系-合同关系ID
    public double EstimateValue;//总合同量
    public int Implementation;//是否履行完成
    public String CreateTimeStr;
    public String CreateTime;
    public double TransUnitPrice; //运费单价
    public double LossUnitPrice; //合理损耗单价
    public int OrderIsDeleted;
    /**
     * Held as strings, unlike the int area fields ConsignerArea and ReceiverArea above.
     */
    public String RelatedAreaId;
    public String RelatedRoutId;
    public int TAFId_Supply;
    public double LossUnitPrice_Supply;
    public double TransUnitPrice_Supply;
    public int TAFCreateBy;
    public String ReceiverAreaId;
    public String ConsignerAreaId;
    // 累计已完成运输量
    public double hasTransportWeight;
    /**
     * Each TransrelArea entry marks its side through Type: 1 for consigner, 2 for receiver.
     */
    public List<TransrelArea> TAList;
    public int PauseStatus;
}
