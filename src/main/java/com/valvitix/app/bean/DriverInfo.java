/*
 * Driver identity and payout account details, all as strings: ids, phone number, name, and the
 * account holder's name, account and ID card number. The class is Serializable so it can be passed
 * in serialized form.
 */
package com.valvitix.app.bean;

import java.io.Serializable;

public class DriverInfo implements Serializable{

    public String Id;
    public String CorpID;
    public String PhoneNumber;
    public String Name;
    public String AccountHolderName;
    public String Account;
    public String AccountHolderIDCardNumber;

    /**
     * Builds a one-line string of every field, the account and ID card numbers included, so any
     * code that logs this object writes those values out too.
     */
    @Override
    public String toString() {
        return "DriverInfo{" +
                "Id=" + Id +
                ", CorpID='" + CorpID + '\'' +
                ", CoPhoneNumberrpID='" + PhoneNumber + '\'' +
                ", Name='" + Name + '\'' +
                ", AccountHolderName='" + AccountHolderName + '\'' +
                ", Account='" + Account + '\'' +
                ", AccountHolderIDCardNumber='" + AccountHolderIDCardNumber + '\'' +
                '}';
    }
}
