package com.valvitix.app.bean;

public class PartnerBean extends BaseBean{

	public int id;//编号
	public String corp_short_name;//合作伙伴简称
	public String linkman;//合作伙伴联系人
	public String mobile;//联系电话
	public String address;//详细地址
	public int type;
	public String typeStr;
	/**
	 * Only a page-display flag, never sent by the server, so it defaults to false.
	 */
	public boolean isSelected = false;//是否被选中，默认false，用于页面展示
}
