/*
 * Pairs a car number with the letters used to sort it. Both fields are private and can be reached
 * only through the getters and setters.
 */
package com.valvitix.app.bean;

/**
 * 汽车号码Bean
 */

public class CarSortList {
    private String CarNumber;
    private String sortLetters;  //显示数据拼音的首字母

    /**
     * Stores both values as given. The no-arg constructor below leaves both null, for callers that
     * fill the object through the setters.
     */
    public CarSortList(String CarNumber, String sortLetters) {
        this.CarNumber = CarNumber;
        this.sortLetters = sortLetters;

    }
    public CarSortList(){

    }
    public String getCarNumber(){
        return CarNumber;
    }
    public void setCarNumber(String CarNumber){
        this.CarNumber=CarNumber;
    }
    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
