/*
 * Response that lists shippers, each with a numeric type and its text form, id, contact, address,
 * phone and short name.
 */
package com.valvitix.app.bean;

import java.util.ArrayList;

public class GetShipperResponseBean extends BaseBean {

    public ArrayList<Shipper> Data = new ArrayList<Shipper>();


    public class Shipper {

        public int type;
        public String typeStr;

        public int id;
        public String linkman;
        public String address;
        public String mobile;
        public String corp_short_name;

    }
}
