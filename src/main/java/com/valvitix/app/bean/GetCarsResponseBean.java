/*
 * Response whose Data is a list of car records, empty by default.
 */
package com.valvitix.app.bean;

import java.util.ArrayList;

public class GetCarsResponseBean extends BaseBean {
    public ArrayList<CarBean> Data = new ArrayList<CarBean>();
}
