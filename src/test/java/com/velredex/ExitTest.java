/*
 * Drives the main screen through the drawer's Exit row and the back key, then checks whether the
 * activity is finishing. The dialog is read through ShadowDialog and the toast through
 * ShadowToast. Each test starts the app afresh with AppStart.start, so no state carries over
 * between them.
 */
package com.velredex;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: the drawer's Exit asks first; back pressed twice within two seconds leaves. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Test
    public void exitAsksAndBackMustBePressedTwiceWithinTwoSeconds() throws Exception {
        MainActivity main = AppStart.start();
        Demo.drawer(main, R.id.rlExit);
        // getLatestDialog returns the most recent dialog shown, which here is the one the Exit row
        // opened.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.exit_alert_msg), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs whatever the click posted to the main looper before the dialog and the
        // activity are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertEquals(main.getString(R.string.press_back_toexit_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // 2100 ms of looper time passes the two-second window, so the next press counts as a first
        // press again and does not finish; the press after it, inside the new window, does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitYesClosesTheApp() throws Exception {
        MainActivity main = AppStart.start();
        Demo.drawer(main, R.id.rlExit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
