/*
 * Tests map points and the fight screen. coordinates() broadcasts a position with one anomaly
 * point 0.001 degrees north of it and lets the main looper handle it; tapPoint() starts the app,
 * waits for the weapons, checks that a broadcast before the map is opened adds no placemark, opens
 * the map, broadcasts again and taps the first placemark, returning its dialog. startFight()
 * presses fight and builds the fight activity from the intent MainActivity started, and turns(n)
 * advances the main looper n seconds, one fight turn each.
 */
package com.lormetia.melririx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import app.melririx.ui.MapPoint;
import stubserver.GameServer;

public class MapFightTest extends AppHost {
    MainActivity a;

    void coordinates(int health) {
        Intent c = new Intent("Service.Coordinates").putExtra("latitude", "55.0").putExtra("longitude", "37.0").putExtra("health", health);
        ArrayList<MapPoint> points = new ArrayList<>();
        // 0.001 degrees of latitude is about 111 m, which gives "Расстояние: 111 м" and
        // distanceToGo 111.
        points.add(new MapPoint(1, 55.001, 37.0, 50));
        c.putParcelableArrayListExtra("anomalies", points);
        RuntimeEnvironment.getApplication().sendBroadcast(c);
        shadowOf(Looper.getMainLooper()).idle();
    }

    AlertDialog tapPoint(int health) {
        a = startAs("1", "strelok@example.com", "Strelok");
        assertTrue(waitFor(() -> a.weapons.size() == 4));
        coordinates(health);
        assertTrue(a.mapView.getMap().getMapObjects().placemarks.isEmpty());
        a.findViewById(R.id.mapbutton).performClick();
        coordinates(health);
        a.mapView.getMap().getMapObjects().placemarks.get(0).tap(null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    fight startFight() {
        tapPoint(10000).findViewById(R.id.fightbutton).performClick();
        return Robolectric.buildActivity(fight.class, shadowOf(a).getNextStartedActivity()).setup().get();
    }

    static void turns(int n) {
        for (int i = 0; i < n; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void tapOnPointShowsDistanceAndCancelReactivatesMap() {
        AlertDialog d = tapPoint(10000);
        // Two placemarks show after the second broadcast, and the map is inactive while the dialog
        // is open.
        assertEquals(2, a.mapView.getMap().getMapObjects().placemarks.size());
        assertTrue(((TextView) d.findViewById(R.id.pointtext)).getText().toString().endsWith("Расстояние: 111 м"));
        assertFalse(a.mapActive);
        // Cancel reactivates the map, and tapping the second placemark opens no new dialog.
        d.findViewById(R.id.cancelfight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.mapActive);
        a.mapView.getMap().getMapObjects().placemarks.get(1).tap(null);
        assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noHealthRefusesFight() {
        // With health 0 the fight is refused and no activity starts.
        tapPoint(0).findViewById(R.id.fightbutton).performClick();
        assertEquals("Требуется лечение", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void fightOpensOnceWithExtrasAndReturnsHome() {
        AlertDialog d = tapPoint(10000);
        // A double press starts the fight only once and leaves the home layout visible.
        d.findViewById(R.id.fightbutton).performClick();
        d.findViewById(R.id.fightbutton).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(View.VISIBLE, a.homeLayout.getVisibility());
        fight f = Robolectric.buildActivity(fight.class, i).setup().get();
        assertEquals("strelok@example.com", f.email);
        assertEquals(15, f.inventory.size());
        assertEquals("ПМ", f.weapon.name);
        assertEquals(111, f.distanceToGo);
        // 200 is MUTANT_HEALTH for kind 1; the counts are 2 medikits, 3 bandages, 30 main and 10
        // additional rounds.
        assertEquals(200, f.mutantHealth);
        assertArrayEquals(new int[]{2, 3, 30, 10}, new int[]{f.medikits, f.bints, f.mainAmmo, f.addAmmo});
    }

    @Test
    public void leaveTakesThreeTurnsAndCannotBeChosenAgain() {
        fight f = startFight();
        // Choosing leave marks its row with value "1"; choosing it again is refused with a toast,
        // and the screen closes on the third turn, not before.
        f.actionList.performItemClick(null, 1, 1);
        assertEquals("1", f.actionItems.get(1).value);
        turns(1);
        f.actionList.performItemClick(null, 1, 1);
        assertEquals("Уже выходите из боя", ShadowToast.getTextOfLatestToast());
        turns(1);
        assertFalse(f.isFinishing());
        turns(1);
        assertTrue(f.isFinishing());
    }

    @Test
    public void attacksKillMutantAndExperienceRises() {
        fight f = startFight();
        // The ПМ takes 10 per shot: after 19 turns 10 health is left, the 20th shot kills, 20 of
        // 30 main rounds are spent, and the server's experience reaches 600.
        f.actionList.performItemClick(null, 0, 0);
        turns(19);
        assertEquals(10, f.mutantHealth);
        assertFalse(f.isFinishing());
        turns(1);
        assertTrue(f.isFinishing());
        assertEquals(10, f.mainAmmo);
        assertTrue(waitFor(() -> GameServer.player("strelok@example.com").experience == 600));
    }

    @Test
    public void attackUsesAdditionalAmmoThenNone() {
        fight f = startFight();
        // Set after start: the first turn spends the single additional round (200 becomes 190),
        // and the second finds no ammo and leaves health unchanged.
        f.mainAmmo = 0;
        f.addAmmo = 1;
        f.actionList.performItemClick(null, 0, 0);
        turns(2);
        assertEquals(0, f.addAmmo);
        assertEquals(190, f.mutantHealth);
    }

    @Test
    public void medikitSpendsOneOnceAndTellsService() {
        fight f = startFight();
        // Over two turns only one medikit is used, because useItem resets selectedAction to 0; the
        // "Activity.Medic" broadcast is sent and the server count drops to 1.
        f.actionList.performItemClick(null, 2, 2);
        turns(2);
        assertEquals(1, f.medikits);
        assertEquals(0, f.selectedAction);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(b -> "Activity.Medic".equals(b.getAction())));
        assertTrue(waitFor(() -> GameServer.player("strelok@example.com").items[0] == 1));
    }
}
