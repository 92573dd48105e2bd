package com.velredex.util;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Keys of the drawer screens, handed to OnDrawerMenuClickedListener, and shared patterns.
 */
public class AppConstant {

    public static final int ALL_LEDGER_FRAGMENT = 1;
    public static final int ITEM_FRAGMENT = 2;
    public static final int RECEIVABLE_FRAGMENT = 3;
    public static final int PAYABLE_FRAGMENT = 4;
    public static final int ADDRESSBOOK_FRAGMENT = 5;
    public static final int SELECT_DATE_FRAGMENT = 6;
    public static final int SELECT_COMPANY_FRAGMENT = 7;
    public static final int DASHBOARD_FRAGMENT = 8;

    /**
     * An IPv4 address such as 192.168.1.5, the form of the WiFi IP field.
     */
    public static final Pattern IP_ADDRESS = Patterns.IP_ADDRESS;
}
