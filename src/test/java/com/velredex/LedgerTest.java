/*
 * Checks the All Ledger Accounts list, Ledger details and the Voucher screen on the DEMO company,
 * including the PDFs they write and the intents that show or share them. Figures are checked as
 * the screen text that Demo.screen joins with " | ", so each expected string depends on the order
 * of views in the layouts. A from-date saved in AppPreferences before the drawer opens narrows the
 * range that the details screen shows.
 */
package com.velredex;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.SearchView;
import android.widget.ListView;
import android.widget.TextView;

import com.velredex.util.AppPreferences;
import com.velredex.util.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 7, 8 and 14: All Ledger Accounts, Ledger details and the Voucher with their PDFs. */
@RunWith(RobolectricTestRunner.class)
public class LedgerTest {

    @Test
    public void allLedgersShowBalancesMarkedDOrCWithCityAndSearch() throws Exception {
        MainActivity main = Demo.startInCompany();
        Demo.drawer(main, R.id.rlLedger);
        assertEquals("All Ledger Accounts", main.getSupportActionBar().getTitle());
        String screen = Demo.screen(main);
        // Each balance carries D or C for its side, and a ledger without a city shows NA.
        assertTrue(screen, screen.contains("Asha Traders | Pune | 2200.00 D | Bharat Stores | Nashik | 700.00 D | Cash | NA | 1450.00 D | Kiran Suppliers | Mumbai | 1100.00 C"));
        ((SearchView) main.findViewById(R.id.menu_search)).setQuery("account", false);
        // The search leaves two ledgers in the adapter; only the count is checked, not which rows
        // remain.
        assertEquals(2, ((ListView) main.findViewById(R.id.lv_ledgers)).getAdapter().getCount());
    }

    @Test
    public void ledgerDetailsSplitCreditsAndDebitsAndMakeItsPdf() throws Exception {
        MainActivity main = Demo.startInCompany();
        Demo.drawer(main, R.id.rlLedger);
        Demo.tapRow(main, R.id.lv_ledgers, 0);
        LedgerDetailsActivity details = Demo.opened(main, LedgerDetailsActivity.class);
        String screen = Demo.screen(details);
        assertTrue(screen, screen.contains("Asha Traders | 01-04-2019 | 31-03-2020"));
        assertTrue(screen, screen.contains("Opening | 500.00 | 10-05-2019 | Sale | S-1 | 1000.00 | 15-06-2019 | Rcpt | R-1 | 700.00 |"));
        // Worked closing: 2400 debits − 700 credits = 2200, the figure the list shows for this
        // ledger.
        assertTrue(screen, screen.contains("Total | 700.00 | 2400.00 | Closing | 2200.00"));
        // A closing on the debit side leaves the credit closing field empty.
        assertEquals("", ((TextView) details.findViewById(R.id.tvClosingCredit)).getText().toString());

        Intent show = Demo.pdf(details, R.id.menu_show_pdf);
        assertEquals(Intent.ACTION_VIEW, show.getAction());
        assertEquals(Uri.parse("content://com.velredex.provider/shree/LEDGER_1.pdf"), show.getData());
        assertTrue(new File(BaseActivity.BASE_PATH + "LEDGER_1.pdf").length() > 0);
        // Share points at the same file as show, but carries its URI as EXTRA_STREAM rather than
        // as the intent's data.
        Intent share = Demo.pdf(details, R.id.menu_share_pdf);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(show.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));

        Demo.tapRow(details, R.id.lv_ledgers_details, 0);
        VoucherActivity voucher = Demo.opened(details, VoucherActivity.class);
        assertTrue(Demo.screen(voucher).contains("Sale S-1     Date: 10-05-2019"));
    }

    @Test
    public void ledgerWithoutEntriesShowsTheOpeningAsClosingAndNoPdf() throws Exception {
        MainActivity main = Demo.startInCompany();
        new AppPreferences(main).saveFromDate("01-11-2019"); // a range without vouchers
        Demo.drawer(main, R.id.rlLedger);
        // Row 3 is the fourth ledger in list order. With no vouchers after 01-11-2019, the closing
        // shows only the credit balance carried to that date, 300.00.
        Demo.tapRow(main, R.id.lv_ledgers, 3);
        LedgerDetailsActivity details = Demo.opened(main, LedgerDetailsActivity.class);
        String screen = Demo.screen(details);
        assertTrue(screen, screen.contains("Kiran Suppliers | 01-11-2019 | 31-03-2020"));
        assertEquals("300.00", ((TextView) details.findViewById(R.id.tvClosingCredit)).getText().toString());
        // With no rows, the menu item shows a toast instead of writing a PDF, so the activity is
        // called directly and no started activity is awaited.
        details.onOptionsItemSelected(new RoboMenuItem(R.id.menu_show_pdf));
        assertEquals("No records found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voucherShowsItsLinesAndTotalsByNumberOrReference() throws Exception {
        MainActivity main = Demo.startInCompany();
        // Dashboard row 1 opens a voucher by its number; the intent built below opens one by type,
        // reference and date, with the date in database order.
        Demo.tapRow(main, R.id.lv_dashboard, 1);
        VoucherActivity byNumber = Demo.opened(main, VoucherActivity.class);
        String screen = Demo.screen(byNumber);
        assertTrue(screen, screen.contains("Prch P-2     Date: 12-10-2019 | Item | Quantity | Rate | Amount | Wool Cap | 20.000 | 20.00 | 400.00 | Total | 20.000 | 400.00 | Invoice total | 400.00 | Kiran Suppliers"));
        Intent show = Demo.pdf(byNumber, R.id.menu_show_pdf);
        assertEquals(Uri.parse("content://com.velredex.provider/shree/VOUCHER_2.pdf"), show.getData());

        Intent byReference = new Intent(main, VoucherActivity.class).putExtra("ledger_type", "Sale")
                .putExtra("ledger_ref", "S-1").putExtra("DATE", "2019-05-10").putExtra("activity_name", "item_details");
        main.startActivity(byReference);
        screen = Demo.screen(Demo.opened(main, VoucherActivity.class));
        // Worked totals: 5 + 2 = 7 units and 500 + 500 = 1000 amount.
        assertTrue(screen, screen.contains("Cotton Shirt | 5.000 | 100.00 | 500.00 | Denim Jeans | 2.000 | 250.00 | 500.00 | Total | 7.000 | 1000.00 | Invoice total | 1000.00 | Asha Traders"));
    }
}
