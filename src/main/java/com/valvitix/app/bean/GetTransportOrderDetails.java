/*
 * Header detail of one transport order: parties, product and its indicator list, total, finished
 * and remaining amounts, unit, type, and both stations with contacts.
 */
package com.valvitix.app.bean;

import java.util.List;

public class GetTransportOrderDetails {


   ///头部的信息
    public int TAId;


    public String conName ;

    public String recName ;


    public List<ProductZhiBiao> paramList ; //产品指标列表


    public String ProductName ;

    public int finishCarCnt ; //已完成车次

    public double Number ;   ///托运总量

    /**
     * Number, HasFinishWeight and RemainAmount are separate values; nothing here derives one from
     * the others.
     */
    public double HasFinishWeight  ;//已完成量
    public String ProductUnit    ;//单位
    public double RemainAmount   ;//剩余运量
    public int TransOrderType ;            ///运输类型
    public String Customer    ;//客户名称
    public String ConsignerAddrName ;          ///发站
    public String ConsignerLinkman   ; //发站联系人
    public String ConsignerMobile   ; //发站电话
    public String ReceiveAddrName    ;//到站
    public String ReceiverLinkman ;   //到站联系人
    public String ReceiverMobile   ; //到站电话
    public String  TransportSN  ; //托运单号


}
