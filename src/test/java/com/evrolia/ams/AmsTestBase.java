package com.evrolia.ams;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.amsservice.AmsService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every test starts from, as the app's start prepares it (AppStart.prepare): the service stand-in with
 * the app's service_url setting pointing at it, the permissions LoginActivity asks for granted; and a
 * connected network.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AmsTestBase {
    protected AmsService service;
    protected Application app;

    @Before
    public void startService() throws Exception {
        app = RuntimeEnvironment.getApplication();
        service = AppStart.prepare(app);
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** No network: RequestServer and the screens see no active network. */
    protected void offline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Waits until no RequestServer thread runs and the main looper has nothing left to do, so that every
     * request a screen started (and those its callbacks start) has answered on the main thread.
     */
    protected void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!requestRunning()) {
                shadowOf(Looper.getMainLooper()).idle();
                if (!requestRunning() && shadowOf(Looper.getMainLooper()).isIdle()) {
                    return;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("a request did not answer in time");
    }

    private static boolean requestRunning() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && t.getClass().getName().startsWith("com.evrolia.ams.server.RequestServer")) {
                return true;
            }
        }
        return false;
    }

    /** Logs in online through LoginActivity and opens the home screen it starts. */
    protected Homepage home(String user, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameEt)).setText(user);
        ((EditText) login.findViewById(R.id.passwordEt)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        settle();
        Intent next = nextStarted(login);
        assertEquals(Homepage.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Homepage.class, next).setup().get();
    }

    /** The message of the dialog on screen (the app's dialog layouts), or null when none shows. */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(R.id.message_textView)).getText().toString();
    }

    /** Rows of the app's database, each row's columns joined by '|'. */
    protected List<String> rows(String sql, String... args) {
        SQLiteDatabase db = app.openOrCreateDatabase("database_live.db", 0, null);
        List<String> out = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder(String.valueOf(c.getString(0)));
                for (int i = 1; i < c.getColumnCount(); i++) {
                    row.append('|').append(c.getString(i));
                }
                out.add(row.toString());
            }
        } finally {
            db.close();
        }
        return out;
    }

    /** Runs a statement on the app's database. */
    protected void sql(String sql, Object... args) {
        SQLiteDatabase db = app.openOrCreateDatabase("database_live.db", 0, null);
        db.execSQL(sql, args);
        db.close();
    }

    /** The activity started next by this one, or null. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The texts of every shown TextView (buttons too) under a view. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
