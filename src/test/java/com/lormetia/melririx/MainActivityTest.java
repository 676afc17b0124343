package com.lormetia.melririx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;

public class MainActivityTest extends AppHost {

    @Test
    public void savedPlayerSeesHomeAndServiceStarts() {
        MainActivity a = startAs("1", "strelok@example.com", "Strelok");
        assertTrue(waitFor(() -> ((TextView) a.findViewById(R.id.statustext)).getText().toString().startsWith("Strelok")));
        assertEquals("1", a.dpParam);
        assertEquals(NWinterService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        assertTrue(waitFor(() -> a.inventoryItems.size() == 15));
    }
}
