/*
 * Response that holds car type records: capacity, id, type name, memo and timestamps kept as
 * strings. Data starts as an empty list.
 */
package com.valvitix.app.bean;

import java.util.ArrayList;

public class GetCarTypesResponseBean extends BaseBean {
    public ArrayList<CarType> Data = new ArrayList<CarType>();

    /**
     * CType is a non-static inner class, so creating one needs an enclosing
     * GetCarTypesResponseBean instance.
     */
    public class CarType {
        public double capacity;

        public String created_at;
        public int id;
        public String memo;
        public int oper_id;
        public String type_name;
        public String updated_at;
    }
}
