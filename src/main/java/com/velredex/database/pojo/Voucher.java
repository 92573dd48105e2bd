/*
 * Mutable holder for one item line of a voucher: the item's name, quantity, rate and amount, with
 * all three figures as BigDecimals.
 */
package com.velredex.database.pojo;

import java.math.BigDecimal;

/**
 * One sitm item line of a voucher.
 */
public class Voucher {

    private String itemName;
    private BigDecimal itemQty;
    private BigDecimal itemRate;
    /**
     * Stored as given, not worked out as quantity times rate, so it can differ from that product.
     */
    private BigDecimal itemAmount;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public BigDecimal getItemQty() {
        return itemQty;
    }

    public void setItemQty(BigDecimal itemQty) {
        this.itemQty = itemQty;
    }

    public BigDecimal getItemRate() {
        return itemRate;
    }

    public void setItemRate(BigDecimal itemRate) {
        this.itemRate = itemRate;
    }

    public BigDecimal getItemAmount() {
        return itemAmount;
    }

    public void setItemAmount(BigDecimal itemAmount) {
        this.itemAmount = itemAmount;
    }
}
