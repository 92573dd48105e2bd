/*
 * Calls Validations, MyUtils and NumberFormat directly with sample inputs, without starting any
 * screen. Dates move between the screen's day-month-year order and the database's year-month-day
 * order; quantities use three decimals and amounts two.
 */
package com.velredex;

import com.velredex.util.MyUtils;
import com.velredex.util.NumberFormat;
import com.velredex.util.Validations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules that the jobs rest on: input checks, date orders for the queries, number formats. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void selectCompanyChecks() {
        assertFalse(new Validations().isCompanyCodeValid(""));
        assertFalse(new Validations().isCompanyCodeValid("DE MO"));
        assertTrue(new Validations().isCompanyCodeValid("Demo1"));
        assertFalse(new Validations().isCompanyYearValid("192"));
        // Four digits are not enough: 2020 fails where 1920 passes.
        assertFalse(new Validations().isCompanyYearValid("2020"));
        assertTrue(new Validations().isCompanyYearValid("1920"));
        // The reused instance gives the same answers as fresh ones, so an earlier call does not
        // change a later result.
        Validations form = new Validations();
        assertFalse(form.isCompanyYearValid("2020"));
        assertTrue(form.isCompanyYearValid("1920"));
        assertFalse(new Validations().isWifiIPValid("1.2.3"));
        assertFalse(new Validations().isWifiIPValid("localhost"));
        assertTrue(new Validations().isWifiIPValid("127.0.0.1"));
        // An empty address passes, so the Wi-Fi field may be left blank.
        assertTrue(new Validations().isWifiIPValid(""));
    }

    @Test
    public void datesAreReorderedBetweenTheScreenAndTheDatabase() {
        assertEquals("2019-04-01", MyUtils.getFormattedDateForDB("01-04-2019"));
        // A one-digit month is padded to two digits.
        assertEquals("2019-04-01", MyUtils.getFormattedDateForDB("01-4-2019"));
        assertEquals("15-07-2019", MyUtils.getFormattedDate("2019-07-15"));
        assertEquals("2019-07-01", MyUtils.getFirstFromDate("15-07-2019"));
        assertEquals("07", MyUtils.getMonthFromDate(MyUtils.getFirstFromDate("15-7-2019")));
        assertEquals("29", MyUtils.getLastDayOfMonth("2020", "02"));
        // 2020 is a leap year, while 1900 is not, being divisible by 100 but not 400; the month
        // may be given without its leading zero.
        assertEquals("28", MyUtils.getLastDayOfMonth("1900", "2"));
    }

    @Test
    public void quantitiesShowThreeDecimalsAndAmountsTwo() {
        // This form drops the sign, so −2.5 shows as 2.500; the WithDesh form keeps it.
        assertEquals("2.500", NumberFormat.setTripleValueAfterDecimal(-2.5));
        assertEquals("12.250", NumberFormat.setTripleValueAfterDecimal(-12.25));
        assertEquals("3.125", NumberFormat.setTripleValueAfterDecimal(3.125));
        assertEquals("-2.500", NumberFormat.setTripleValueAfterDecimalWithDesh(-2.5));
        assertEquals("250.00", NumberFormat.setDoubleValueAfterDecimal(new java.math.BigDecimal("250")));
        assertEquals("-0.50", NumberFormat.setDoubleValueAfterDecimal(new java.math.BigDecimal("-0.5")));
        Locale phone = Locale.getDefault();
        try {
            // Under a German default the decimal point stays a dot, and 1234.567 rounds up to
            // 1234.57; the finally block restores the default for later tests.
            Locale.setDefault(Locale.GERMANY);
            assertEquals("1234.57", NumberFormat.setDoubleValueAfterDecimal(new java.math.BigDecimal("1234.567")));
        } finally {
            Locale.setDefault(phone);
        }
    }
}
