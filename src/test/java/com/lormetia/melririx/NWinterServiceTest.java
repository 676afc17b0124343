/*
 * Drives NWinterService under Robolectric against a GameServer stub player. Each test sets player
 * fields, then start() writes the player's email to prefs and builds the service. fix() then feeds
 * GPS fixes through the shadow LocationManager. Tests wait for either service fields or the
 * server-side player to reach expected values. standIn() first writes a save of 50 anomalies whose
 * first entry lies on the fix point, so the player stands inside an anomaly of a chosen type.
 * Every started service is recorded so the @After step can cancel its timer, and start() must come
 * before fix().
 */
package com.lormetia.melririx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.melririx.ui.MapPoint;
import stubserver.GameServer;

public class NWinterServiceTest extends AppHost {
    /**
     * Fixed point for every fix; fix() varies only the latitude and always uses LON.
     */
    static final double LAT = 55.75, LON = 37.61;
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = app.getSharedPreferences("setname", 0);
    /**
     * Every service that start() builds, kept so stop() can cancel each one's timer after the test
     * instead of leaving it scheduled.
     */
    final List<NWinterService> started = new ArrayList<>();
    GameServer.Player p;

    @Before
    public void player() {
        p = GameServer.player("strelok@example.com");
    }

    @After
    public void stop() {
        for (NWinterService s : started) s.timer.cancel();
    }

    /**
     * Writes the email, then runs create() and startCommand(0, 1) on the service controller. It
     * asserts that the service's health comes to equal the stub player's health, so a service that
     * never picks up the player fails here rather than later.
     */
    NWinterService start() {
        prefs.edit().putString("email", p.email).commit();
        NWinterService s = Robolectric.buildService(NWinterService.class, new Intent()).create().startCommand(0, 1).get();
        started.add(s);
        assertTrue(waitFor(() -> s.health == p.health));
        return s;
    }

    /**
     * The waitFor result is not asserted here, so a fix the service never takes shows up only in
     * the caller's later assertions.
     */
    static void fix(NWinterService s, double lat) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(LON);
        shadowOf(s.locationManager).simulateLocation(l);
        waitFor(() -> s.latitude == lat);
    }

    /** a fresh save of 50 anomalies far away, the first one of this type where the player stands */
    NWinterService standIn(int type) {
        // Stamps the save with the current time, as the Javadoc's fresh save.
        SharedPreferences.Editor e = prefs.edit().putLong("cmillis", System.currentTimeMillis());
        String[] keys = {"crad", "cel", "ckis", "mrad", "mel", "mkis", "frad", "fel", "fkis"};
        // Counts sum to 5+3+2+12+5+3+11+6+3 = 50, one per key prefix and index, e.g. crad0..crad4
        // and mrad0..mrad11. Each value is type#lat#lon#50 and places the anomaly at 1.0, 1.0, far
        // from LAT/LON.
        int[] counts = {5, 3, 2, 12, 5, 3, 11, 6, 3};
        for (int k = 0; k < keys.length; k++)
            for (int j = 0; j < counts[k]; j++) e.putString(keys[k] + j, "0#1.0#1.0#50");
        // Overwrites crad0 with the requested type at LAT/LON, so after fix(s, LAT) the player
        // stands in that one anomaly.
        e.putString("crad0", type + "#" + LAT + "#" + LON + "#50").commit();
        NWinterService s = start();
        fix(s, LAT);
        return s;
    }

    @Test
    public void fixSpawnsFiftyAnomaliesAndBroadcastsThemAFreshSaveIsLoaded() {
        NWinterService s = start();
        fix(s, LAT);
        assertEquals(50, s.anomalyArray.size());
        // Counts anomalies by mapId (0, 1 or 2); the expected split is 28, 14 and 8, which sums to
        // 50.
        int[] perType = new int[3];
        for (int i = 0; i < 50; i++) {
            MapPoint m = s.anomalyArray.get(i);
            perType[m.mapId]++;
            assertEquals(50, m.type);
            // near, medium and far rings
            assertTrue(Math.abs(m.latitude - LAT) <= (i < 10 ? 0.003 : i < 30 ? 0.008 : 0.03));
        }
        assertEquals("28 14 8", perType[0] + " " + perType[1] + " " + perType[2]);
        // The broadcast carries the anomalies as a parcelable list and the latitude as a string,
        // so it is compared with "" + LAT, i.e. "55.75".
        assertTrue(waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "Service.Coordinates".equals(i.getAction())
                && i.getParcelableArrayListExtra("anomalies").size() == 50 && i.getStringExtra("latitude").equals("" + LAT))));

        // A second service, fixed a full degree further north, still has 50 anomalies with the
        // same last longitude, so the stored set is reused rather than spawned again around the
        // new fix.
        NWinterService again = start();
        fix(again, LAT + 1);
        assertEquals(50, again.anomalyArray.size());
        assertEquals(s.anomalyArray.get(49).longitude, again.anomalyArray.get(49).longitude, 0);
    }

    @Test
    public void radiationGrowsOverflowCostsExperienceAndReachesServer() {
        // Radiation starts at 9860 in slot 1 while standing in a type-0 anomaly. The service's
        // value must reach 9950, while the server ends with experience 400 and rad 90.
        p.rad = 9860;
        p.slot = 1;
        NWinterService s = standIn(0);
        assertTrue(waitFor(() -> s.radiation == 9950));
        assertTrue(waitFor(() -> p.experience == 400));
        assertTrue(waitFor(() -> p.rad == 90));
    }

    @Test
    public void electraHurtsKiselEatsSuitThenHealth() {
        p.slot = 1;
        NWinterService e = standIn(1);
        assertTrue(waitFor(() -> e.health == 9820));
        // Stops the electra service's ticks before the kisel one starts, so only the second
        // service changes values afterwards.
        e.timer.cancel();
        assertTrue(soundsReleased());
        p.suit = 300;
        NWinterService k = standIn(2);
        // Suit 300 first drops to 120 while health only falls to 9980; both then reach 0.
        assertTrue(waitFor(() -> k.suit == 120 && k.health == 9980));
        assertTrue(waitFor(() -> k.suit == 0 && k.health == 0));
    }

    @Test
    public void activityBroadcastsChangeTheValuesOnTheServer() {
        p.rad = 500;
        p.health = 8800;
        p.suit = 9500;
        NWinterService s = start();
        // Slot changes after start(); the five Activity.* broadcasts must bring the server to rad
        // 0, health and suit 10000, and the service's radresist to 40.
        p.slot = 3;
        for (String a : new String[] {"Antirad", "Bint", "Medic", "Repair", "Suit"}) app.sendBroadcast(new Intent("Activity." + a));
        assertTrue(waitFor(() -> p.rad == 0 && p.health == 10000 && p.suit == 10000 && s.radresist == 40));
    }

    @Test
    public void destroyStopsTheTicksTheFixesAndTheBroadcasts() throws InterruptedException {
        p.health = 8000;
        NWinterService s = start();
        s.onDestroy();
        // Ticks are read after onDestroy, so an unchanged mini_tick 1.5 s later shows the timer
        // stopped.
        int tick = s.mini_tick;
        Thread.sleep(1500);
        assertEquals(tick, s.mini_tick);
        assertTrue(shadowOf(s.locationManager).getLocationUpdateListeners().isEmpty());
        app.sendBroadcast(new Intent("Activity.Bint"));
        waitFor(() -> true);
        // A Bint broadcast after destroy must leave the service's health equal to the player's
        // 8000.
        assertEquals(p.health, s.health);
    }
}
