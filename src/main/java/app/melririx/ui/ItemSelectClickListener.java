/*
 * Fills slot 0 with the first entry of slotItems and then refreshes the slot views;
 * ItemActionClickListener uses the same pair of calls for slots 1–3.
 */
package app.melririx.ui;

import android.view.View;

import com.lormetia.melririx.MainActivity;

public class ItemSelectClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ItemSelectClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setSlot(activity.slotItems.get(0),"0");
        activity.refreshSlots();
    }
}
