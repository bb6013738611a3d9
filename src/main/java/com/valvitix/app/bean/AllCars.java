/*
 * One car number with its list of CarDriversList drivers and an integer HasEquipment value.
 */
package com.valvitix.app.bean;

import java.util.List;

public class AllCars {

    public String car_num;
    public List<CarDriversList> drivers;
    public int HasEquipment;
}
