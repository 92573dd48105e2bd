/*
 * Mutable holder for one payable ledger: an int code, name, city and balance. Its fields match
 * Receivable's, but nothing shown links the two classes.
 */
package com.velredex.database.pojo;

import java.math.BigDecimal;

/**
 * A ledger with a credit (payable) balance.
 */
public class Payable {

    private int acod;
    private String ledgerName;
    /**
     * Stays null until set.
     */
    private BigDecimal balance;
    private String city;

    public int getAcod() {
        return acod;
    }

    public void setAcod(int acod) {
        this.acod = acod;
    }

    public String getLedgerName() {
        return ledgerName;
    }

    public void setLedgerName(String ledgerName) {
        this.ledgerName = ledgerName;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
