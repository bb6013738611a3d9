/*
 * Pairs a driver id with the driver's name, for one entry in a car's driver list.
 */
package com.valvitix.app.bean;

public class CarDriversList {

    public int id;
    public String driver_name;
}
