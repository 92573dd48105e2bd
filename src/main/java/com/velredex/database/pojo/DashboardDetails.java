/*
 * Mutable holder for one dashboard row: the date, ledger name, voucher type, number and reference,
 * and a single amount. There is no debit field, so each row carries one amount only.
 */
package com.velredex.database.pojo;

import java.math.BigDecimal;

/**
 * One voucher row of the dashboard.
 */
public class DashboardDetails {

    private String date;
    private String ledgerName;
    private String type;
    /**
     * A primitive int, so a row whose number was never set reads as 0.
     */
    private int voucherNumber;
    private String reference;
    /**
     * A BigDecimal that stays null until set, so readers must handle a missing amount.
     */
    private BigDecimal creditAmount;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLedgerName() {
        return ledgerName;
    }

    public void setLedgerName(String ledgerName) {
        this.ledgerName = ledgerName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getVoucherNumber() {
        return voucherNumber;
    }

    public void setVoucherNumber(int voucherNumber) {
        this.voucherNumber = voucherNumber;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public BigDecimal getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(BigDecimal creditAmount) {
        this.creditAmount = creditAmount;
    }
}
