/*
 * Page of FreeCar entries next to a record total; nothing here ties recordsTotal to the size of
 * data.
 */
package com.valvitix.app.bean;

import java.util.List;

public class AddCarsDataBean {

    public int recordsTotal;
    public List<FreeCar> data;
}
