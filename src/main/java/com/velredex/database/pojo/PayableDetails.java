/*
 * Mutable holder for one bill under a payable balance. It carries the bill's date, type and
 * reference, two voucher-number strings and its due days. Two amounts follow: the bill's own and
 * the balance at that point.
 */
package com.velredex.database.pojo;

import java.math.BigDecimal;

/**
 * One bill that makes up a payable balance, with its running balance.
 */
public class PayableDetails {

    private String date;
    private String type;
    private String reference;
    /**
     * Both voucher numbers are Strings here, unlike the int voucherNumber of LedgerDetails.
     */
    private String vhno;
    private String ext_vhno;
    /**
     * Held as text, so any day arithmetic needs parsing first.
     */
    private String dueDays;
    private BigDecimal billAmount;
    /**
     * Set separately from billAmount; nothing here works it out.
     */
    private BigDecimal balance;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getVhno() {
        return vhno;
    }

    public void setVhno(String vhno) {
        this.vhno = vhno;
    }

    public String getExt_vhno() {
        return ext_vhno;
    }

    public void setExt_vhno(String ext_vhno) {
        this.ext_vhno = ext_vhno;
    }

    public String getDueDays() {
        return dueDays;
    }

    public void setDueDays(String dueDays) {
        this.dueDays = dueDays;
    }

    public BigDecimal getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(BigDecimal billAmount) {
        this.billAmount = billAmount;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }
}
