/*
 * Response wrapper whose Data lists AllCars entries, each with a car number and its drivers.
 */
package com.valvitix.app.bean;

import java.util.List;

/**
 * 运单车辆列表实体
 */


public class DispatchCarListDataBean {
    public List<AllCars> Data;
    public String Msg;
    public int Status;
}
