/*
 * Tests the detector activity, opened with the player's email and an alert distance of 100. at()
 * feeds a GPS fix through the shadow location manager, waits until the activity has taken its
 * latitude, then sends an orientation event with heading 90 and returns the distance text shown.
 * found() presses the red button and returns the toast it caused, and returnsHome() checks that
 * the activity finished and started MainActivity. Tests cover compass mode and lifecycle, then
 * detector mode, where beeps play near the artefact and it can be found only within the alert
 * distance.
 */
package com.lormetia.melririx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.GameServer;

public class DetectorTest extends AppHost {
    ActivityController<detector> screen;
    detector d;
    long time;

    @Before
    public void open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), detector.class).putExtra("email", "strelok@example.com").putExtra("adist", 100);
        d = (screen = Robolectric.buildActivity(detector.class, i)).setup().get();
    }

    String at(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // Each fix is stamped 20 s later than the one before.
        l.setElapsedRealtimeNanos(time += 20_000_000_000L);
        shadowOf(d.locationManager).simulateLocation(l);
        waitFor(() -> d.latitude == lat);
        shadowOf(d.sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION), new float[] {90, 0, 0}).build());
        return d.distanceView.getText().toString();
    }

    String found() {
        d.findViewById(R.id.redbutton).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    void returnsHome() {
        assertTrue(d.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void compassModeAsksForDetectorModeBackReturnsHome() {
        assertTrue(at(-33.92, 18.42).endsWith(" km"));
        // heading 90: the needle turns back by 90 to point north
        assertEquals(-90f, ReflectionHelpers.<Float>getField(d.findViewById(R.id.compas).getAnimation(), "mToDegrees"), 0);
        // Pausing must unregister the location listener and resuming must register exactly one
        // again.
        screen.pause();
        assertTrue(shadowOf(d.locationManager).getLocationUpdateListeners().isEmpty());
        screen.resume();
        assertEquals(1, shadowOf(d.locationManager).getLocationUpdateListeners().size());
        // In compass mode the red button only asks for detector mode and does not finish the
        // activity.
        assertEquals("Переключитесь в режим детектора", found());
        assertFalse(d.isFinishing());
        d.onBackPressed();
        returnsHome();
    }

    @Test
    public void detectorModeFindsTheArtefactOnlyWithinAlertDistance() throws InterruptedException {
        // Switches from compass mode to detector mode.
        d.findViewById(R.id.modebuttons).performClick();
        assertEquals("Режим детектора", ((TextView) d.findViewById(R.id.modeinfo)).getText().toString());
        at(55.75, 37.61);
        // 0.05 degrees of latitude is about 5.56 km (one degree is about 111.2 km), well beyond
        // the 100 m alert distance, so the search is refused.
        assertEquals("5.56 km", at(d.artLatitude + 0.05, d.artLongitude));
        assertEquals("Cлишком далеко для поиска", found());
        // 0.0005 degrees is about 56 m, inside the 100 m alert distance.
        assertEquals("0.056 km", at(d.artLatitude + 0.0005, d.artLongitude));
        // a beep comes every 560 ms there; each sound is released once played
        Thread.sleep(600);
        at(d.artLatitude + 0.0005, d.artLongitude);
        // One sound per fix near the artefact: the one at 0.056 km and the one after the 600 ms
        // wait.
        assertEquals(2, sounds.size());
        assertTrue(soundsReleased());
        assertTrue(found().startsWith("Вы нашли артефакт "));
        returnsHome();
        // The found artefact reaches the server record, whose artefact counts then sum to 2.
        assertTrue(waitFor(() -> Arrays.stream(GameServer.player("strelok@example.com").arts).sum() == 2));
    }
}
