package com.valvitix.app.bean;

/**
 * for trans order filter 运输关系-》发、收货区域
 *
 */
public class TransrelArea {
    public int TRID;
    public int ID;
    public int OrderAreaID;
    /**
     * Type 1 means consignor and 2 means receiver; other values are not handled here.
     */
    public int Type;//1发货 2收货
    public int IsDefault;

    /**
     * IsDeleted is an int flag.
     */
    public int IsDeleted;
    public int CreateBy;
    /**
     * CreateTime and UpdateTime are plain strings with no format enforced.
     */
    public String CreateTime;

    public int UpdateBy;
    public String UpdateTime;
}
