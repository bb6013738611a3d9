/*
 * Per-company progress row: planned and finished numbers as doubles, with the progress bar value
 * kept as a string.
 */
package com.valvitix.app.bean;

public class CarRailFinishInfo {

    public String companyName;

    public double carPlanNumber;

    public double carFinishNumber;

    public String carProgressBar;
}
