/*
 * Plain holder for one contact's name, mobile and phone numbers, city, email, address and GST
 * number. Every field is a String set and read through its own accessor, with no checks, and
 * Serializable lets the whole object travel as an Intent extra.
 */
package com.velredex.database.pojo;

import java.io.Serializable;

/**
 * Contact details of one amas ledger; travels between screens in an Intent.
 */
public class AddressBook implements Serializable {

    private String ledgerName;
    private String mobileNo;
    private String phoneNo;
    private String city;
    private String email;
    private String address;
    /**
     * The field keeps its capitals, so its accessors are getGSTNo and setGSTNo.
     */
    private String GSTNo;

    public String getLedgerName() {
        return ledgerName;
    }

    public void setLedgerName(String ledgerName) {
        this.ledgerName = ledgerName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGSTNo() {
        return GSTNo;
    }

    public void setGSTNo(String GSTNo) {
        this.GSTNo = GSTNo;
    }
}
