/*
 * Response whose Data is a list of partner records, empty by default.
 */
package com.valvitix.app.bean;

import java.util.ArrayList;

public class GetPartnersResponseBean extends BaseBean {
    public ArrayList<PartnerBean> Data = new ArrayList<PartnerBean>();
}
