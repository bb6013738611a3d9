/*
 * Daily chart point: a day label with car and rail weights, running totals, and completion rates
 * for car, rail and the two combined, all held as doubles.
 */
package com.valvitix.app.bean;

public class CurrentMonthChartBean {
    public String day;
    public double daySumWeightCar;
    public double daySumWeightRail;
    public double carTotalNumber;
    public double railTotalNumber;
    public double allTotal;
    public double daycartotal;
    public double dayrailtotal;
    public double daytotal;
    public double daycarcompleterate;
    public double dayrailcompleterate;
    public double daycompleterate;

    /**
     * Prints every field in declaration order. A default instance prints day='null' followed by
     * 0.0 for each number.
     */
    @Override
    public String toString() {
        return "CurrentMonthChartBean{" +
                "day='" + day + '\'' +
                ", daySumWeightCar=" + daySumWeightCar +
                ", daySumWeightRail=" + daySumWeightRail +
                ", carTotalNumber=" + carTotalNumber +
                ", railTotalNumber=" + railTotalNumber +
                ", allTotal=" + allTotal +
                ", daycartotal=" + daycartotal +
                ", dayrailtotal=" + dayrailtotal +
                ", daytotal=" + daytotal +
                ", daycarcompleterate=" + daycarcompleterate +
                ", dayrailcompleterate=" + dayrailcompleterate +
                ", daycompleterate=" + daycompleterate +
                '}';
    }
}
