/*
 * Robolectric tests of the address book. They start the demo company and open the list from the
 * drawer, then filter it with the search view. From there they open a contact, check its dial, SMS
 * and PDF actions, and check that a contact without numbers hides those icons.
 */
package com.velredex;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;

import com.velredex.util.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: the address book and a contact's details. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    /**
     * Covers the list, search, details screen, dial and SMS intents, and the PDF file.
     */
    @Test
    public void contactDetailsDialTextAndMakeThePdf() throws Exception {
        MainActivity main = Demo.startInCompany();
        Demo.drawer(main, R.id.rlAddressBook);
        String screen = Demo.screen(main);
        // Each row shows name, city and mobile joined by " | "; Bharat Stores shows no number,
        // only its city.
        assertTrue(screen, screen.contains("Asha Traders | Pune | 9800000001 | Bharat Stores | Nashik | Cash |"));
        ((SearchView) main.findViewById(R.id.menu_search)).setQuery("asha", false);
        // The lowercase query "asha" still matches "Asha Traders", leaving one row.
        assertEquals(1, ((ListView) main.findViewById(R.id.lv_address)).getAdapter().getCount());

        Demo.tapRow(main, R.id.lv_address, 0);
        AddressBookDetailsActivity details = Demo.opened(main, AddressBookDetailsActivity.class);
        screen = Demo.screen(details);
        // The details screen lists Mobile, Phone, City, Email, Address and GST No., each label
        // followed by its value.
        assertTrue(screen, screen.contains("Asha Traders | Mobile | 9800000001 | Phone | 020-25550001 | City | Pune | Email | asha@example.com | Address | 12 MG Road Camp Near Station | GST No. | 27AAAAA0001A1Z5"));
        details.findViewById(R.id.iv_call).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in rather than placing a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call icon uses the mobile number, not the 020 phone number.
        assertEquals(Uri.parse("tel:9800000001"), dial.getData());
        details.findViewById(R.id.iv_msg).performClick();
        assertEquals(Uri.parse("sms:9800000001"), shadowOf(details).getNextStartedActivity().getData());
        Intent show = Demo.pdf(details, R.id.menu_show_pdf);
        assertEquals(Intent.ACTION_VIEW, show.getAction());
        // The PDF is named CONTACT_ plus the ledger name and sits directly under BASE_PATH.
        assertTrue(new File(BaseActivity.BASE_PATH + "CONTACT_Asha Traders.pdf").length() > 0);
    }

    /**
     * Row 1 is Bharat Stores, the row shown without a number.
     */
    @Test
    public void aContactWithoutNumbersHasNoCallOrSmsIcons() throws Exception {
        MainActivity main = Demo.startInCompany();
        Demo.drawer(main, R.id.rlAddressBook);
        Demo.tapRow(main, R.id.lv_address, 1);
        AddressBookDetailsActivity details = Demo.opened(main, AddressBookDetailsActivity.class);
        assertTrue(Demo.screen(details).contains("Bharat Stores"));
        // With no numbers the call, SMS and phone-call icons are GONE, so they take no space.
        assertEquals(View.GONE, details.findViewById(R.id.iv_call).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.iv_msg).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.iv_call_phone).getVisibility());
    }
}
