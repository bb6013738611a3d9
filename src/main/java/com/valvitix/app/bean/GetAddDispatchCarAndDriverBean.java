/*
 * Response listing cars, each with a dispatch flag and its candidate drivers, given by id, name
 * and mobile.
 */
package com.valvitix.app.bean;

import java.util.List;

public class GetAddDispatchCarAndDriverBean {

    public String Msg;
    public int Status;
    public List<CarAndDriver> Data;

    /**
     * CarAndDriver and its nested Drivers are non-static inner classes, so creating one directly
     * needs an enclosing instance.
     */
    public class CarAndDriver {

        public String car_num;
        public int IsSendDispatch;
        public List<Drivers> drivers;

        public class Drivers {

            public int id;
            public String driver_name;
            public String mobile;
        }
    }
}
