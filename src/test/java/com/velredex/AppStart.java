package com.velredex;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Comparator;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as the phone: it launches the launcher (SplashActivity), taps
 * Allow on each permission prompt, lets the clock run past the splash and opens the activity the
 * splash started. Run it with the README's start command; the tests start the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The phone's external storage, emptied at each start. */
    public static final File SDCARD = new File("target/sdcard").getAbsoluteFile();

    public static MainActivity start() throws Exception {
        // As on a phone, external storage stays in one place for the whole run (the app keeps its
        // base path in a static), rather than Robolectric's new folder for each test.
        if (SDCARD.exists()) {
            try (Stream<Path> files = Files.walk(SDCARD.toPath())) {
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        SDCARD.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        allow(splash, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        allow(splash, Manifest.permission.READ_PHONE_STATE, 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The user taps Allow on the prompt the splash raised with this request code. */
    private static void allow(SplashActivity splash, String permission, int requestCode) {
        shadowOf(splash).getNextStartedActivity(); // the permission prompt
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        answer(splash, permission, requestCode, PackageManager.PERMISSION_GRANTED);
    }

    /** The prompt that the activity raised with this request code is answered with `result`. */
    static void answer(Activity activity, String permission, int requestCode, int result) {
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // As the system does: the prompt's answer reaches the activity through this hidden call.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, requestCode), ClassParameter.from(Intent.class, answer));
    }

    /** Saves what the activity's window shows as target/screenshots/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void startTheApp() throws Exception {
        MainActivity main = start();
        System.out.println("Screen: " + main.getSupportActionBar().getTitle());
        System.out.println("Screenshot: " + screenshot(main, "start").getAbsolutePath());
    }

    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.toString());
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
