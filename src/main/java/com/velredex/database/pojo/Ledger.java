/*
 * Mutable holder for one ledger: an int code, a name, a city and two balances. The two balances
 * are closing and opening, each a BigDecimal.
 */
package com.velredex.database.pojo;

import java.math.BigDecimal;

/**
 * One amas ledger with its closing and opening balances.
 */
public class Ledger {

    /**
     * A primitive int, so an unset code reads as 0.
     */
    private int acod;
    private String ledgerName;
    /**
     * Both balances are BigDecimals that stay null until set.
     */
    private BigDecimal balance;
    private BigDecimal openingBalance;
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

    public BigDecimal getOpeningBalance() {
        return openingBalance;
    }

    public void setOpeningBalance(BigDecimal openingBalance) {
        this.openingBalance = openingBalance;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
