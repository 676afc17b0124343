/*
 * Checks two MainActivity panels for a logged-in stub player. The stats panel shows the player's
 * call sign and experience, plus a three-row top list whose tapped row replaces the stats. The
 * info list loads row pictures off the looper and opens a dialog on tap. startAs and waitFor come
 * from AppHost.
 */
package com.lormetia.melririx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;

public class StatsInfoTest extends AppHost {

    @Test
    public void statsShowTopListAndTappedPlayer() {
        MainActivity a = startAs("1", "strelok@example.com", "Strelok");
        a.findViewById(R.id.statsbutton).performClick();
        assertEquals(View.VISIBLE, a.statsLayout.getVisibility());
        TextView stats = a.findViewById(R.id.stattext);
        // The text begins with call sign and experience, Позывной and Опыт, for the logged-in
        // player first.
        assertTrue(waitFor(() -> stats.getText().toString().startsWith("Позывной: Strelok\nОпыт: 500")));
        ListView top = a.findViewById(R.id.toplist);
        assertTrue(waitFor(() -> top.getAdapter() != null && top.getAdapter().getCount() == 3));
        assertEquals("Ghost", a.statPlayers.get(1).name);
        // Tapping position 1, the second row, must switch the stats to Ghost with experience 300.
        top.performItemClick(null, 1, 1);
        assertTrue(waitFor(() -> stats.getText().toString().startsWith("Позывной: Ghost\nОпыт: 300")));
    }

    @Test
    public void infoRowsGetPicturesAndOpen() {
        MainActivity a = startAs("1", "strelok@example.com", "Strelok");
        a.findViewById(R.id.infobutton).performClick();
        ListView info = a.findViewById(R.id.info);
        assertTrue(waitFor(() -> info.getAdapter() != null && info.getAdapter().getCount() == 3));
        // Row 0 has a picture to load and row 2 does not; both start on the R.drawable.error
        // placeholder.
        ImageView found = info.getAdapter().getView(0, null, info).findViewById(R.id.infopic);
        ImageView missing = info.getAdapter().getView(2, null, info).findViewById(R.id.infopic);
        Drawable pending = missing.getDrawable();
        assertEquals(R.drawable.error, shadowOf(pending).getCreatedFromResId());
        long deadline = System.currentTimeMillis() + 10000;
        // Advances the main looper in 50 ms steps, for up to 10 s, until row 0 holds a non-error
        // drawable and row 2's placeholder object has been replaced.
        while ((shadowOf(found.getDrawable()).getCreatedFromResId() == R.drawable.error || missing.getDrawable() == pending) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            waitFor(() -> true);
        }
        assertNotEquals(R.drawable.error, shadowOf(found.getDrawable()).getCreatedFromResId());
        assertTrue(found.getDrawable() instanceof BitmapDrawable);
        assertNotEquals(pending, missing.getDrawable());
        // The missing picture ends as a new drawable that is again R.drawable.error, not the
        // original placeholder object.
        assertEquals(R.drawable.error, shadowOf(missing.getDrawable()).getCreatedFromResId());

        info.performItemClick(null, 0, 0);
        // The dialog text starts with the first info item's title.
        assertTrue(((TextView) a.infoDialog.findViewById(R.id.infotext)).getText().toString().startsWith(a.infoList.get(0).title));
        a.infoDialog.findViewById(R.id.closeinfo).performClick();
        assertFalse(a.infoDialog.isShowing());
    }
}
