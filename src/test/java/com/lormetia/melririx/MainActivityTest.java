/*
 * Tests the home screen of MainActivity: start-up as a saved player, logging in with a key, the
 * conditions under which the detector opens, and changing the nick. coordinates() broadcasts
 * "Service.Coordinates" with a health value, an anomaly flag and a position, then lets the main
 * looper handle it. Each test checks a toast, the preferences, the GameServer record or the next
 * started activity or service.
 */
package com.lormetia.melririx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.GameServer;

public class MainActivityTest extends AppHost {

    @Test
    public void savedPlayerSeesHomeAndServiceStarts() {
        // The status text starts with the nick once the player data has loaded, and NWinterService
        // is started.
        MainActivity a = startAs("1", "strelok@example.com", "Strelok");
        assertTrue(waitFor(() -> ((TextView) a.findViewById(R.id.statustext)).getText().toString().startsWith("Strelok")));
        assertEquals("1", a.dpParam);
        assertEquals(NWinterService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        assertTrue(waitFor(() -> a.inventoryItems.size() == 15));
    }

    @Test
    public void logInWithKey() {
        // Without a saved player the activity shows the login dialog.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog login = ShadowDialog.getLatestDialog();
        EditText key = login.findViewById(R.id.keyinput);
        // A wrong key is refused with a toast and starts no service.
        key.setText("wrong-key");
        login.findViewById(R.id.getpass).performClick();
        assertTrue(waitFor(() -> "Неверный ключ".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(a).getNextStartedService());

        // zone-key-2 logs in as Ghost, player id 2, saving email and nick to the preferences,
        // closing the dialog and starting the service.
        key.setText("zone-key-2");
        login.findViewById(R.id.getpass).performClick();
        assertTrue(waitFor(() -> a.prefs.getString("email", "").equals("ghost@example.com")));
        assertEquals("Ghost", a.prefs.getString("nick", ""));
        assertEquals("2", a.playerId);
        assertFalse(login.isShowing());
        assertEquals(NWinterService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void detectorOpensOnlyHealthyAndInAnomaly() {
        // Before any coordinates broadcast the detector is refused with "Требуется лечение".
        MainActivity a = startAs("1", "strelok@example.com", "Strelok");
        a.findViewById(R.id.detectorbutton).performClick();
        assertEquals("Требуется лечение", ShadowToast.getTextOfLatestToast());
        // Health 5000 with inAnomaly 6 is refused as outside an anomaly; with 5 the detector opens
        // and receives the email.
        coordinates(5000, 6);
        a.findViewById(R.id.detectorbutton).performClick();
        assertEquals("Детектор работает только в аномалиях", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        coordinates(5000, 5);
        a.findViewById(R.id.detectorbutton).performClick();
        Intent detector = shadowOf(a).getNextStartedActivity();
        assertEquals(detector.class.getName(), detector.getComponent().getClassName());
        assertEquals("strelok@example.com", detector.getStringExtra("email"));
    }

    @Test
    public void nickChange() {
        // Dismiss closes the dialog; the field is prefilled with the saved nick, a two-letter nick
        // is refused and keeps the dialog open, and a longer one closes it and updates both the
        // server and the preferences.
        MainActivity a = startAs("1", "strelok@example.com", "Strelok");
        a.findViewById(R.id.accountbutton).performClick();
        a.alertDialog.findViewById(R.id.buttonauthdismiss).performClick();
        assertFalse(a.alertDialog.isShowing());
        a.findViewById(R.id.accountbutton).performClick();
        AlertDialog dialog = a.alertDialog;
        EditText nick = dialog.findViewById(R.id.nickname);
        assertEquals("Strelok", nick.getText().toString());
        nick.setText("Ab");
        dialog.findViewById(R.id.authapprove).performClick();
        assertEquals("Недостаточная длина позывного", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        nick.setText("Меченый");
        dialog.findViewById(R.id.authapprove).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(waitFor(() -> GameServer.player("strelok@example.com").nick.equals("Меченый")));
        assertEquals("Меченый", a.prefs.getString("nick", ""));
    }

    /**
     * The waitFor call with an always-true condition idles the main looper once so the receiver
     * handles the broadcast before the caller continues.
     */
    static void coordinates(int health, int inAnomaly) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("Service.Coordinates").putExtra("health", health)
                .putExtra("inAnomaly", inAnomaly).putExtra("latitude", "55.75").putExtra("longitude", "37.61"));
        waitFor(() -> true);
    }
}
