/*
 * Runs the Screen test through JUnitCore and prints the visible text of the log-in dialog, then of
 * the main screen. Screen types a key, taps getpass and waits for money text. It then builds the
 * service the activity asked to start, gives it a GPS fix and waits for health text before
 * printing. main prints each failure's trace and exits 0 on success, 1 otherwise.
 */
package com.lormetia.melririx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app on the phone's stand-in host, against the stand-in server, and prints what its
 * screen shows: the log-in dialog, then, once a seeded player has logged in, the home screen.
 */
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Screen.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    public static class Screen extends AppHost {
        @Test
        public void show() {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Dialog login = ShadowDialog.getLatestDialog();
            print("Log-in dialog", login.getWindow().getDecorView());
            ((EditText) login.findViewById(R.id.keyinput)).setText("zone-key-1");
            login.findViewById(R.id.getpass).performClick();
            // A filled moneytext is taken as the sign that log-in finished.
            waitFor(() -> ((TextView) activity.findViewById(R.id.moneytext)).length() > 0);

            // the host runs the service the app started and gives it a location fix
            Robolectric.buildService(NWinterService.class, shadowOf(activity).getNextStartedService()).create();
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(55.75);
            fix.setLongitude(37.61);
            shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            // Waits for healthtext to fill after the fix, so the second print shows player values.
            waitFor(() -> ((TextView) activity.findViewById(R.id.healthtext)).length() > 0);
            print("Main screen", activity.getWindow().getDecorView());
        }
    }

    static void print(String title, View root) {
        System.out.println("=== " + title);
        printViews(root);
    }

    /**
     * Depth-first walk; the early return skips an invisible view together with its whole subtree.
     */
    static void printViews(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        // EditText is tested before TextView because it is one; it prints its text in brackets, or
        // its hint when empty.
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            System.out.println("[" + (e.length() > 0 ? e.getText() : e.getHint()) + "]");
        } else if (v instanceof TextView && ((TextView) v).length() > 0) {
            // A clickable text view prints in parentheses, e.g. (Войти) for a button, and a plain
            // one as is; empty ones print nothing.
            System.out.println(v.isClickable() ? "(" + ((TextView) v).getText() + ")" : ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printViews(((ViewGroup) v).getChildAt(i));
        }
    }
}
