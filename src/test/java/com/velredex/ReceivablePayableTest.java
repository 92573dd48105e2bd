/*
 * Checks the receivable and payable lists, their details screens and PDFs, and the search
 * highlight in ReceivableAdapter. It also calls the two details models directly, passing a ledger
 * id, a year, an end date and a balance. bills() flattens the rows they return into "reference
 * amount running-balance" text, so a whole split is compared in one string. Due days are checked
 * through MyUtils.getDueDays alone, without any screen.
 */
package com.velredex;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.velredex.adapter.ReceivableAdapter;
import com.velredex.database.model.PayableDetailsModel;
import com.velredex.database.model.ReceivableDetailsModel;
import com.velredex.database.pojo.PayableDetails;
import com.velredex.database.pojo.ReceivableDetails;
import com.velredex.util.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs 11 and 12: receivables and payables, bill by bill. */
@RunWith(RobolectricTestRunner.class)
public class ReceivablePayableTest {

    @Test
    public void receivablesListDebitPartiesAndTheirBills() throws Exception {
        MainActivity main = Demo.startInCompany();
        Demo.drawer(main, R.id.rlReceivable);
        String screen = Demo.screen(main);
        // Only debit balances are listed: 2200 + 700 = 2900 total receivable.
        assertTrue(screen, screen.contains("Asha Traders | Pune | 2200.00 D | Bharat Stores | Nashik | 700.00 D | Total receivable | 2900.00"));
        Demo.tapRow(main, R.id.lv_receivable, 0);
        ReceivableDetailsActivity details = Demo.opened(main, ReceivableDetailsActivity.class);
        screen = Demo.screen(details);
        // The ** prefix marks a bill only partly left in the balance: of its 1000, 800 is pending.
        assertTrue(screen, screen.contains("10-05-2019 | **S-1 | 800.00 |"));
        assertTrue(screen, screen.contains("05-09-2019 | S-3 | 600.00 |"));
        assertTrue(screen, screen.contains("| 2200.00 | Total pending | 2200.00"));
        assertNotNull(Demo.pdf(details, R.id.menu_share_pdf));

        Demo.tapRow(details, R.id.lv_receivable_details, 0);
        VoucherActivity voucher = Demo.opened(details, VoucherActivity.class);
        assertTrue(Demo.screen(voucher).contains("Invoice total | 1000.00 | Asha Traders"));
    }

    @Test
    public void payablesListCreditPartiesAndTheirBills() throws Exception {
        MainActivity main = Demo.startInCompany();
        Demo.drawer(main, R.id.rlPayable);
        String screen = Demo.screen(main);
        // Only credit balances are listed: 1100 + 400 = 1500 total payable.
        assertTrue(screen, screen.contains("Kiran Suppliers | Mumbai | 1100.00 C | Meena Agencies | Surat | 400.00 C | Total payable | 1500.00"));
        Demo.tapRow(main, R.id.lv_payable, 1);
        PayableDetailsActivity details = Demo.opened(main, PayableDetailsActivity.class);
        screen = Demo.screen(details);
        // The * marks an opening part, the balance not covered by bills: 400 − 150 = 250.
        assertTrue(screen, screen.contains("01-04-2019 | *OPENING | 250.00 |"));
        assertTrue(screen, screen.contains("12-10-2019 | P-3 | 150.00 |"));
        assertTrue(screen, screen.contains("| 400.00 | Total pending | 400.00"));
        Intent show = Demo.pdf(details, R.id.menu_show_pdf);
        assertEquals(Intent.ACTION_VIEW, show.getAction());
    }

    @Test
    public void aSearchHighlightsTheMatchWhateverItsCase() throws Exception {
        MainActivity main = Demo.startInCompany();
        Demo.drawer(main, R.id.rlReceivable);
        ListView list = main.findViewById(R.id.lv_receivable);
        ReceivableAdapter adapter = (ReceivableAdapter) list.getAdapter();
        // Filter text in capitals still matches the mixed-case name, and the colour span covers
        // exactly the matched characters.
        adapter.filter("ASHA");
        TextView name = adapter.getView(0, null, list).findViewById(R.id.tvMerchantName);
        Spanned text = (Spanned) name.getText();
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals("Asha", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
    }

    /**
     * Each row becomes "reference billAmount balance; "; a row that is not a ReceivableDetails is
     * cast to PayableDetails.
     */
    private static String bills(List<? extends Object> rows) {
        StringBuilder text = new StringBuilder();
        for (Object row : rows) {
            if (row instanceof ReceivableDetails) {
                ReceivableDetails bill = (ReceivableDetails) row;
                text.append(bill.getReference()).append(' ').append(bill.getBillAmount()).append(' ').append(bill.getBalance()).append("; ");
            } else {
                PayableDetails bill = (PayableDetails) row;
                text.append(bill.getReference()).append(' ').append(bill.getBillAmount()).append(' ').append(bill.getBalance()).append("; ");
            }
        }
        return text.toString();
    }

    @Test
    public void billsCoverTheBalanceExactlyPartlyOrWithAnOpeningPart() throws Exception {
        MainActivity main = Demo.startInCompany();
        ReceivableDetailsModel receivables = new ReceivableDetailsModel(main);
        // Asha Traders' sale bills, newest first: S-3 600, S-2 800, S-1 1000.
        assertEquals("S-2 -800 -800; S-3 -600 -1400; ",
                bills(receivables.getAllLedgerDetailsList("1", "19", "2020-03-31", new BigDecimal(1400))));
        // For 2200, S-3 600 and S-2 800 leave 800, less than S-1's 1000, so S-1 appears as **S-1
        // with 800. Rows come out oldest first, with a running balance.
        assertEquals("**S-1 -800 -800; S-2 -800 -1600; S-3 -600 -2200; ",
                bills(receivables.getAllLedgerDetailsList("1", "19", "2020-03-31", new BigDecimal(2200))));
        // For 2700, all three bills make 2400, and the 300 left over becomes an OPENING row;
        // receivable amounts are negative, so the running balance reaches −2700.
        assertEquals("OPENING -300 -300; S-1 -1000 -1300; S-2 -800 -2100; S-3 -600 -2700; ",
                bills(receivables.getAllLedgerDetailsList("1", "19", "2020-03-31", new BigDecimal(2700))));

        PayableDetailsModel payables = new PayableDetailsModel(main);
        // Kiran Suppliers' purchase bills, newest first: P-2 400, P-1 900.
        assertEquals("P-1 900 900; P-2 400 1300; ",
                bills(payables.getAllPayableDetailsList("3", "19", "2020-03-31", new BigDecimal(1300))));
        // Payables split the same way with positive amounts: 1100 takes P-2's 400 and 700 of P-1's
        // 900, marked **.
        assertEquals("**P-1 700 700; P-2 400 1100; ",
                bills(payables.getAllPayableDetailsList("3", "19", "2020-03-31", new BigDecimal(1100))));
        // 1500 exceeds 900 + 400 = 1300 by 200, shown as *OPENING; here the opening row has one
        // star, where the receivable one has none.
        assertEquals("*OPENING 200 200; P-1 900 1100; P-2 400 1500; ",
                bills(payables.getAllPayableDetailsList("3", "19", "2020-03-31", new BigDecimal(1500))));
    }

    @Test
    public void dueDaysCountFromTheBillToTheGivenDay() {
        ReceivableDetails bill = new ReceivableDetails();
        bill.setDate("2019-05-10");
        // 10-05-2019 to 31-03-2020: 21 days left in May plus 30+31+31+30+31+30+31+31+29+31 = 305,
        // total 326.
        assertEquals(326, MyUtils.getDueDays(bill, "31-03-2020"));
        // A day before the bill gives 5, not −5, so the count does not depend on which date comes
        // first.
        assertEquals(5, MyUtils.getDueDays(bill, "05-05-2019"));
        PayableDetails payable = new PayableDetails();
        payable.setDate("2019-10-12");
        // 12-10-2019 to 31-03-2020: 19 + 30 + 31 + 31 + 29 + 31 = 171.
        assertEquals(171, MyUtils.getDueDays(payable, "31-03-2020"));
    }
}
