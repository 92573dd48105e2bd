package com.velredex;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velredex.util.BaseActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the DEMO company built from the desktop stand-in's SQL, and the user's
 * steps on the app's screens.
 */
public class Demo {

    private static final ExecutorService background = Executors.newSingleThreadExecutor();

    /** The company file where the app looks for DEMO of year 1920. */
    public static File companyFile() {
        return new File(BaseActivity.BASE_PATH + "19-20/DEMO/cpoint.db");
    }

    /** Writes the DEMO company, as the desktop exports it, to the given file. */
    public static File build(File file) throws Exception {
        file.getParentFile().mkdirs();
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        String sql = new String(Files.readAllBytes(Paths.get("stubs/desktop-sync/cpoint.sql")), "UTF-8");
        for (String statement : sql.replaceAll("(?m)^--.*$", "").split(";\\s*\\n")) {
            if (!statement.trim().isEmpty()) {
                db.execSQL(statement);
            }
        }
        db.close();
        return file;
    }

    /** Starts the app with the DEMO company's file in place. */
    public static MainActivity startWithCompany() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(background);
        MainActivity main = AppStart.start();
        build(companyFile());
        return main;
    }

    /** Starts the app, selects DEMO 1920 and taps OK, which opens the Dashboard. */
    public static MainActivity startInCompany() throws Exception {
        MainActivity main = startWithCompany();
        selectCompany(main, "DEMO", "1920", "", R.id.btn_ok_company);
        return main;
    }

    /** Lets the app's background loads finish and their results reach the screen. */
    public static void settle() throws Exception {
        for (int i = 0; i < 5; i++) {
            background.submit(() -> { }).get();
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Fills Select Company and taps the button. */
    public static void selectCompany(MainActivity main, String code, String year, String wifiIp, int button) throws Exception {
        ((EditText) main.findViewById(R.id.edtCompanyCode)).setText(code);
        ((EditText) main.findViewById(R.id.edtCompanyYear)).setText(year);
        ((EditText) main.findViewById(R.id.edtWifiSync)).setText(wifiIp);
        tap(main, button);
    }

    /** Taps this row of the navigation drawer, then lets the app settle. */
    public static void drawer(MainActivity main, int row) throws Exception {
        main.findViewById(R.id.drawerFrame).findViewById(row).performClick();
        settle();
    }

    /** Taps a date field, picks this day (month from 1) in the date picker and taps its OK. */
    public static void pickDate(MainActivity main, int field, int year, int month, int day) throws Exception {
        tap(main, field);
        DatePickerDialog picker = (DatePickerDialog) main.getFragmentManager().findFragmentByTag("Datepickerdialog");
        picker.onDayOfMonthSelected(year, month - 1, day);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        settle();
    }

    /** Taps the view with this id on the current screen, then lets the app settle. */
    public static void tap(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Taps row `position` of the list with this id, then lets the app settle. */
    public static void tapRow(Activity activity, int list, int position) throws Exception {
        ((ListView) activity.findViewById(list)).performItemClick(null, position, 0);
        settle();
    }

    /** Opens the activity that `from` started last, as the phone would, and lets it load. */
    public static <T extends Activity> T opened(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Taps this item of the screen's menu (show or share PDF) and returns the viewer or share
     * intent that the activity starts once the PDF is written.
     */
    public static Intent pdf(Activity activity, int item) throws Exception {
        activity.onOptionsItemSelected(new RoboMenuItem(item));
        Intent started = null;
        for (int i = 0; i < 250 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    /** The texts that a PDF's pages draw, in order, each as "size text", e.g. "12 Opening". */
    public static List<String> pdfText(File pdf) throws Exception {
        byte[] bytes = Files.readAllBytes(pdf.toPath());
        List<String> texts = new ArrayList<>();
        Matcher stream = Pattern.compile("(?<!end)stream\r?\n").matcher(new String(bytes, "ISO-8859-1"));
        while (stream.find()) {
            Inflater inflater = new Inflater();
            inflater.setInput(bytes, stream.end(), bytes.length - stream.end());
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = inflater.inflate(buffer); n > 0; n = inflater.inflate(buffer)) {
                content.write(buffer, 0, n);
            }
            Matcher text = Pattern.compile("/F\\d+ (\\S+) Tf\\s+\\S+ \\S+ \\S+ \\S+ \\S+ \\S+ Tm\\s+\\[<(\\p{XDigit}*)>\\] TJ")
                    .matcher(content.toString("ISO-8859-1"));
            while (text.find()) {
                StringBuilder decoded = new StringBuilder(text.group(1) + " ");
                for (int i = 0; i < text.group(2).length(); i += 2) {
                    decoded.append((char) Integer.parseInt(text.group(2).substring(i, i + 2), 16));
                }
                texts.add(decoded.toString());
            }
        }
        return texts;
    }

    /** The texts that the screen shows, in order, joined with " | ". */
    public static String screen(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
