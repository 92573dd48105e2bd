/*
 * Robolectric tests of the report date range. After OK, amas gets fresh opening and closing
 * balances, CMAS gets the range, and the app moves to All Ledger Accounts. The second test calls
 * DatabaseHelper directly to check which months' vouchers go into the opening balance. A small
 * helper reads the company file back with SQL.
 */
package com.velredex;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.velredex.database.DatabaseHelper;
import com.velredex.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 6: the date range for reports rebuilds the opening and closing balances. */
@RunWith(RobolectricTestRunner.class)
public class DateRangeTest {

    /**
     * Opens the company database read-only for each call and flattens the result. Columns are
     * joined by a space and each row ends with "; ", so two rows of two columns read "a b; c d; ".
     */
    private static String query(String sql) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Demo.companyFile().getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery(sql, null);
        StringBuilder rows = new StringBuilder();
        while (cursor.moveToNext()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                rows.append(cursor.getString(i)).append(i + 1 < cursor.getColumnCount() ? " " : "; ");
            }
        }
        cursor.close();
        db.close();
        return rows.toString();
    }

    @Test
    public void okRebuildsBalancesForTheRangeAndOpensAllLedgerAccounts() throws Exception {
        MainActivity main = Demo.startInCompany();
        Demo.drawer(main, R.id.rldate_range);
        // Before any pick the range starts at the financial year's first day, 01-04-2019.
        assertEquals("01-04-2019", ((TextView) main.findViewById(R.id.tvFromdate)).getText().toString());
        Demo.pickDate(main, R.id.llFromDate, 2019, 7, 15);
        Demo.pickDate(main, R.id.llToDate, 2019, 9, 15);
        // Picking a date saves it in preferences as dd-MM-yyyy at once, before OK is tapped.
        assertEquals("15-07-2019", new AppPreferences(main).getFromDate());
        Demo.tap(main, R.id.btn_ok_date);
        // The rebuild finishes asynchronously, so this polls up to 100 times, 20 ms apart, about
        // two seconds, until the title changes.
        for (int i = 0; i < 100 && !"All Ledger Accounts".equals(main.getSupportActionBar().getTitle()); i++) {
            Thread.sleep(20);
            Demo.settle();
        }
        Demo.settle();
        // Opening at 15 July and closing at 15 September, worked out from the demo's vouchers.
        assertEquals("Asha Traders -800 -2200; Cash -1700 -1200; Kiran Suppliers 1200 700; ",
                query("SELECT anam, balance1, balance FROM amas WHERE acod IN (1, 3, 7) ORDER BY anam"));
        // CMAS keeps the range as yyyy-MM-dd.
        assertEquals("2019-07-15 2019-09-15; ", query("SELECT fromdate, todate FROM CMAS"));
        String screen = Demo.screen(main);
        // A negative balance shows with D and a positive one with C: Cash -1200 becomes "1200.00
        // D" and Kiran 700 becomes "700.00 C".
        assertTrue(screen, screen.contains("Cash | NA | 1200.00 D | Kiran Suppliers | Mumbai | 700.00 C"));

        Demo.drawer(main, R.id.rldate_range);
        // The picked range outlives the screen and shows again when the drawer item is reopened.
        assertEquals("15-07-2019", ((TextView) main.findViewById(R.id.tvFromdate)).getText().toString());
        // Reset puts back the whole year, 01-04-2019 to 31-03-2020.
        Demo.tap(main, R.id.btn_Reset_Date);
        assertEquals("01-04-2019", ((TextView) main.findViewById(R.id.tvFromdate)).getText().toString());
        assertEquals("31-03-2020", new AppPreferences(main).getToDate());
    }

    /**
     * Calls createTempTable and then updateAmasTable on the open database, checking only balance1.
     */
    @Test
    public void monthExpressionsAddEveryMonthBeforeTheFromDate() throws Exception {
        Demo.startInCompany();
        SQLiteDatabase db = DatabaseHelper.getDatabaseFromSDCard();
        // 12 October: the day's own purchase P-2 is not yet in the opening.
        DatabaseHelper.createTempTable(db, "2019-10-01", "2019-10-12", "F");
        // The month string matches the from date's month, "10" for a range starting 1 October.
        DatabaseHelper.updateAmasTable("10", "F", db);
        // Asha -2200 and Kiran 700 equal the closing balances at 15 September in the first test,
        // so nothing dated from then up to 12 October enters the opening.
        assertEquals("Asha Traders -2200; Kiran Suppliers 700; ", query("SELECT anam, balance1 FROM amas WHERE acod IN (1, 3) ORDER BY anam"));
        // 15 January: every month from April to December counts.
        DatabaseHelper.createTempTable(db, "2020-01-01", "2020-01-15", "F");
        DatabaseHelper.updateAmasTable("01", "F", db);
        // With every month from April to December counted, Cash opens at -1450 and Kiran at 1100.
        assertEquals("Cash -1450; Kiran Suppliers 1100; ", query("SELECT anam, balance1 FROM amas WHERE acod IN (3, 7) ORDER BY anam"));
    }
}
