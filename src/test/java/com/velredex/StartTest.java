/*
 * Checks the app's start. It covers the base folder, the Select Company title and a 25-character
 * device id that is kept in AppPreferences and shown in its field. The id must be made even
 * without the phone-state permission, and a second AppStart.start must show the same one. The
 * splash test answers the storage request twice through AppStart.answer, with the rationale flag
 * set on the shadow package manager.
 */
package com.velredex;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.velredex.util.AppPreferences;
import com.velredex.util.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the start from the launcher to Select Company, with the device id made once and kept. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashHandsOverToSelectCompanyAndTheDeviceIdIsKept() throws Exception {
        MainActivity main = AppStart.start();
        assertTrue(new File(BaseActivity.BASE_PATH).isDirectory());
        assertEquals("Select Company", main.getSupportActionBar().getTitle());
        String uuid = new AppPreferences(main).getUUID();
        assertEquals(25, uuid.length());
        assertEquals(uuid, ((EditText) main.findViewById(R.id.edtuuid)).getText().toString());

        // The second start reads the stored id instead of making a new one.
        MainActivity again = AppStart.start();
        assertEquals(uuid, ((EditText) again.findViewById(R.id.edtuuid)).getText().toString());
    }

    @Test
    public void aDeviceIdIsMadeWithoutThePhoneStatePermission() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(25, new AppPreferences(main).getUUID().length());
    }

    @Test
    public void aStorageRefusalAsksAgainUntilTheUserSaysDoNotAskAgain() {
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(splash).getNextStartedActivity(); // the first prompt
        ShadowPackageManager packageManager = shadowOf(splash.getPackageManager());
        // A true rationale flag means the user may still be asked, so a denial starts the prompt
        // again.
        packageManager.setShouldShowRequestPermissionRationale(storage, true);
        AppStart.answer(splash, storage, 3, PackageManager.PERMISSION_DENIED);
        assertNotNull(shadowOf(splash).getNextStartedActivity());

        // With the flag false, as after do-not-ask-again, a denial starts nothing and shows a
        // toast instead.
        packageManager.setShouldShowRequestPermissionRationale(storage, false);
        AppStart.answer(splash, storage, 3, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("Permission denied.", ShadowToast.getTextOfLatestToast());
    }
}
