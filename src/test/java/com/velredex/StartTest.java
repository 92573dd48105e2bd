package com.velredex;

import android.widget.EditText;

import com.velredex.util.AppPreferences;
import com.velredex.util.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

        MainActivity again = AppStart.start();
        assertEquals(uuid, ((EditText) again.findViewById(R.id.edtuuid)).getText().toString());
    }
}
