/*
 * Checks the Items list and the Item details screen on the DEMO company. On the list it checks the
 * quantities, their total and the search filter. On the details it checks the opening, receipts,
 * issues, totals and closing, the PDF written under BaseActivity.BASE_PATH with its viewer URI,
 * and the voucher that a row opens. Each test reaches the Dashboard with Demo.startInCompany and
 * moves between screens with Demo.drawer, tapRow and opened.
 */
package com.velredex;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.SearchView;
import android.widget.ListView;

import com.velredex.util.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 9 and 10: Items and Item details. */
@RunWith(RobolectricTestRunner.class)
public class ItemsTest {

    @Test
    public void itemsShowQuantitiesWithTheirTotalAndSearch() throws Exception {
        MainActivity main = Demo.startInCompany();
        Demo.drawer(main, R.id.rlitem_product);
        String screen = Demo.screen(main);
        // Worked total: 9 + 2 + 17 = 28, shown with two decimals while each row's quantity has
        // three.
        assertTrue(screen, screen.contains("Cotton Shirt | 9.000 | Denim Jeans | 2.000 | Wool Cap | 17.000 | Total quantity | 28.00"));
        ((SearchView) main.findViewById(R.id.menu_search)).setQuery("cap", false);
        // setQuery with false does not submit, so the count reflects only the filter text; one of
        // the three items matches "cap".
        assertEquals(1, ((ListView) main.findViewById(R.id.lv_items)).getAdapter().getCount());
    }

    @Test
    public void itemDetailsSplitReceiptsAndIssuesOpenVouchersAndMakeThePdf() throws Exception {
        MainActivity main = Demo.startInCompany();
        Demo.drawer(main, R.id.rlitem_product);
        Demo.tapRow(main, R.id.lv_items, 0);
        ItemDetailsActivity details = Demo.opened(main, ItemDetailsActivity.class);
        String screen = Demo.screen(details);
        assertTrue(screen, screen.contains("Opening | 10.000 | 10-05-2019 | Sale | S-1 | 5.000 | 20-05-2019 | Prch | P-1 | 10.000 |"));
        // Closing comes from opening plus one total less the other: 10 + 13 − 14 = 9, the same
        // figure the list shows for this item.
        assertTrue(screen, screen.contains("Total | 13.000 | 14.000 | Closing | 9.000"));
        Intent show = Demo.pdf(details, R.id.menu_show_pdf);
        assertEquals(Uri.parse("content://com.velredex.provider/shree/ITEM_I01.pdf"), show.getData());
        List<String> pdf = Demo.pdfText(new File(BaseActivity.BASE_PATH + "ITEM_I01.pdf"));
        // The first four texts are the company heading at size 20, the item name at 15, then the
        // period and the first column heading at 12.
        assertEquals(Arrays.asList("20 DEMO", "15 Cotton Shirt", "12 From 01-04-2019 to 31-03-2020", "12 Date"), pdf.subList(0, 4));
        assertTrue(pdf.toString(), pdf.containsAll(Arrays.asList("12 Opening", "12 Total", "12 Closing")));

        Demo.tapRow(details, R.id.lv_Item_details, 1);
        VoucherActivity voucher = Demo.opened(details, VoucherActivity.class);
        assertTrue(Demo.screen(voucher).contains("Prch P-1     Date: 20-05-2019 | Item | Quantity | Rate | Amount | Cotton Shirt | 10.000 | 60.00 | 600.00"));
    }

    @Test
    public void withoutItsFolderThePdfIsNeitherMadeNorShown() throws Exception {
        MainActivity main = Demo.startInCompany();
        Demo.drawer(main, R.id.rlitem_product);
        Demo.tapRow(main, R.id.lv_items, 0);
        ItemDetailsActivity details = Demo.opened(main, ItemDetailsActivity.class);
        // Moving the base folder away leaves no folder for the PDF, so Demo.pdf's wait ends with
        // no started activity.
        assertTrue(new File(BaseActivity.BASE_PATH).renameTo(new File(AppStart.SDCARD, "moved")));
        assertNull(Demo.pdf(details, R.id.menu_show_pdf));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
