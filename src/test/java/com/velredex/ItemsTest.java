package com.velredex;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.SearchView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 9 and 10: Items and Item details. */
@RunWith(RobolectricTestRunner.class)
public class ItemsTest {

    @Test
    public void itemsShowQuantitiesWithTheirTotalAndSearch() throws Exception {
        MainActivity main = Demo.startInCompany();
        Demo.drawer(main, R.id.rlitem_product);
        String screen = Demo.screen(main);
        assertTrue(screen, screen.contains("Cotton Shirt | 9.000 | Denim Jeans | 2.000 | Wool Cap | 17.000 | Total quantity | 28.00"));
        ((SearchView) main.findViewById(R.id.menu_search)).setQuery("cap", false);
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
        assertTrue(screen, screen.contains("Total | 13.000 | 14.000 | Closing | 9.000"));
        Intent show = Demo.pdf(details, R.id.menu_show_pdf);
        assertEquals(Uri.parse("content://com.velredex.provider/shree/ITEM_I01.pdf"), show.getData());

        Demo.tapRow(details, R.id.lv_Item_details, 1);
        VoucherActivity voucher = Demo.opened(details, VoucherActivity.class);
        assertTrue(Demo.screen(voucher).contains("Prch P-1     Date: 20-05-2019 | Item | Quantity | Rate | Amount | Cotton Shirt | 10.000 | 60.00 | 600.00"));
    }
}
