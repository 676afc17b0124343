package com.lormetia.melririx;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.GameServer;

/**
 * What the app's tests share: the host (sounds, location permission), a fresh server and a way
 * to wait for the app's background requests.
 */
@RunWith(HostRunner.class)
public abstract class AppHost {

    /** every sound the app has made in this test */
    public static final List<ShadowMediaPlayer> sounds = new CopyOnWriteArrayList<>();

    @Before
    public void host() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        sounds.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        GameServer.reset();
    }

    /** runs the main looper until the condition holds; false after 10 s */
    public static boolean waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** lets the sounds made so far play to their end; true if each one was released then */
    public static boolean soundsReleased() {
        // a sound made on a background thread may not have started yet
        waitFor(() -> !sounds.isEmpty() && sounds.stream().allMatch(s -> s.getState() == ShadowMediaPlayer.State.STARTED
                || s.getState() == ShadowMediaPlayer.State.END));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return !sounds.isEmpty() && sounds.stream().allMatch(s -> s.getState() == ShadowMediaPlayer.State.END);
    }

    /** the app as a saved player opens it */
    public static MainActivity startAs(String id, String email, String nick) {
        RuntimeEnvironment.getApplication().getSharedPreferences("setname", Context.MODE_PRIVATE).edit()
                .putString("id", id).putString("email", email).putString("nick", nick).putString("uid", "uid-" + id).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }
}
