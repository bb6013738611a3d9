package com.valvitix.app.bean;

/**
 * 产品指标实体类
 *
 */
public class ProductZhiBiao {
	/**产品指标名称*/
    public String PName;
    /**产品指标单位*/
    public String PUnit;
    /**产品指标量*/
    public double PValue;
}
