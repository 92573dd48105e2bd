/*
 * Robolectric tests of the Dashboard. The first checks the default date range, the totals, the
 * search filter and that tapping a voucher row opens VoucherActivity. The second picks a range
 * from the drawer, checks the totals for it and resets the range.
 */
package com.velredex;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 and 5: the Dashboard and its date range. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * With no range picked, the dashboard covers the date of the last voucher.
     */
    @Test
    public void dashboardShowsTheLastVoucherDateWithTotalsSearchAndVoucherTaps() throws Exception {
        MainActivity main = Demo.startInCompany();
        // Title format: both ends as day-month, the year once at the end; here both are 12 October
        // 2019.
        assertEquals("Dashboard(12-10 to 12-10-2019)", main.getSupportActionBar().getTitle());
        String screen = Demo.screen(main);
        // Totals for that day only: one sale of 250 and purchases of 550.
        assertTrue(screen, screen.contains("Sales | Purchases | 250.00 | 550.00 | Receipts | Payments | 0.00 | 0.00"));
        // Each row reads ledger, amount, then type, voucher number and date.
        assertTrue(screen, screen.contains("Cash | 250.00 | Sale - S-5(12-10-2019) | Kiran Suppliers | 400.00 | Prch - P-2(12-10-2019)"));

        ((SearchView) main.findViewById(R.id.menu_search)).setQuery("meena", false);
        ListView list = main.findViewById(R.id.lv_dashboard);
        assertEquals(1, list.getAdapter().getCount());
        ((SearchView) main.findViewById(R.id.menu_search)).setQuery("", false);
        // An empty query brings back all three rows of the day.
        assertEquals(3, list.getAdapter().getCount());

        // Row 1 is the purchase P-2, so the extras carry ledger_type "Prch" and voucher_number 2.
        Demo.tapRow(main, R.id.lv_dashboard, 1);
        Intent voucher = shadowOf(main).getNextStartedActivity();
        assertEquals(VoucherActivity.class.getName(), voucher.getComponent().getClassName());
        assertEquals("Prch", voucher.getStringExtra("ledger_type"));
        assertEquals(2, voucher.getIntExtra("voucher_number", 0));
    }

    @Test
    public void pickedRangeShowsItsVouchersAndResetTheDefault() throws Exception {
        MainActivity main = Demo.startInCompany();
        Demo.drawer(main, R.id.rlDashboard);
        // Months are passed 1-based: 5 shows as "01-05".
        Demo.pickDate(main, R.id.llFromDate, 2019, 5, 1);
        Demo.pickDate(main, R.id.llToDate, 2019, 8, 31);
        Demo.tap(main, R.id.btn_ok_date);
        assertEquals("Dashboard(01-05 to 31-08-2019)", main.getSupportActionBar().getTitle());
        String screen = Demo.screen(main);
        // Over May to August the four totals are 1800, 900, 700 and 500.
        assertTrue(screen, screen.contains("Sales | Purchases | 1800.00 | 900.00 | Receipts | Payments | 700.00 | 500.00"));
        // Receipts and payments open nothing.
        Demo.tapRow(main, R.id.lv_dashboard, 2);
        assertNull(shadowOf(main).getNextStartedActivity());

        Demo.drawer(main, R.id.rlDashboard);
        // Reset brings back the last-voucher-date range.
        Demo.tap(main, R.id.btn_Reset_Date);
        assertEquals("Dashboard(12-10 to 12-10-2019)", main.getSupportActionBar().getTitle());
    }
}
