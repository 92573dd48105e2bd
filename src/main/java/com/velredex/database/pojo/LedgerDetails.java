/*
 * Mutable holder for one ledger entry: its date, type, voucher number and reference, with credit
 * and debit kept in separate fields.
 */
package com.velredex.database.pojo;

import java.math.BigDecimal;

/**
 * One tmas entry of a ledger: a credit (positive amount) or a debit.
 */
public class LedgerDetails {

    private String date;
    private String type;
    /**
     * A primitive int, so an entry whose number was never set reads as 0.
     */
    private int voucherNumber;
    private String reference;
    /**
     * Credit and debit are separate BigDecimals and either may stay null, so totals have to handle
     * a missing side.
     */
    private BigDecimal creditAmount;
    private BigDecimal debitAmount;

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

    public BigDecimal getDebitAmount() {
        return debitAmount;
    }

    public void setDebitAmount(BigDecimal debitAmount) {
        this.debitAmount = debitAmount;
    }
}
