/*
 * Handles taps on bag and trade buttons: buttonId picks the action and id picks the item. Button 0
 * prepares a sell-price lookup and button 1 a buy-price lookup; each remembers the item name and
 * closes the trade dialog. Any other buttonId treats id as a fixed bag slot. Ids 0–3 load a
 * consumable list keyed by the player's email, 8–11 select weapons 0–3, and 12–14 fill slots 1–3
 * and refresh them. Any other id only writes a log line.
 */
package app.melririx.ui;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.lormetia.melririx.MainActivity;

/** слушатель кнопок сумки на главном активити */
public final class ItemActionClickListener implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * Position of the item in its button's list; the price queries send it plus one, so id 0
     * becomes nom=1.
     */
    public final int id;
    public final int buttonId;

    public ItemActionClickListener(MainActivity activity, int id, int buttonId) {
        this.buttonId = buttonId;
        this.activity = activity;
        this.id = id;
    }

    @Override
    public final void onClick(View v) {
            switch (this.buttonId) {
                case 0:
                    //for sell
                    activity.selectedItem = activity.sellItems.get(this.id).name;
                    // Example: id 4 with dpParam 7 ends the query with nom=5&dp=7. The URL is kept
                    // on the activity before loadUrl runs.
                    activity.sellPriceUrl = "http://data-host.example/winter/getsellprice.php/get.php?nom=" + (this.id + 1) + "&dp=" + activity.dpParam;
                    activity.loadUrl(activity.sellPriceUrl);
                    activity.tradeDialog.dismiss();
                    break;
                case 1:
                    //for buy
                    activity.selectedItem = activity.inventoryItems.get(this.id).name;
                    // Reads the quantity from this row's count label after removing every x, so a
                    // label of x3 gives 3. Text that is still not an integer throws
                    // NumberFormatException before any request is made.
                    activity.itemCount = Integer.parseInt(activity.countTexts[this.id].getText().toString().replace("x", ""));
                    activity.buyPriceUrl = "http://data-host.example/winter/getbuyprice.php/get.php?nom=" + (this.id + 1) + "&dp=" + activity.dpParam;
                    activity.loadUrl(activity.buyPriceUrl);
                    activity.tradeDialog.dismiss();
                    break;
                default:
                    //normal
                    Log.d("invitem", "" + this.id);
                    if (this.id == 0) {
                        // The email from preferences is URL-encoded so characters such as @ or +
                        // survive in the query string; an absent key gives an empty value.
                        activity.medkitsUrl = "http://data-host.example/winter/loadmedikits.php?nom=" + Uri.encode(activity.prefs.getString("email", ""));
                        activity.loadUrl(activity.medkitsUrl);
                    }
                    if (this.id == 1) {
                        activity.bandagesUrl = "http://data-host.example/winter/loadbints.php?nom=" + Uri.encode(activity.prefs.getString("email", ""));
                        activity.loadUrl(activity.bandagesUrl);
                    }
                    if (this.id == 2) {
                        activity.repairsUrl = "http://data-host.example/winter/loadrepairs.php?nom=" + Uri.encode(activity.prefs.getString("email", ""));
                        activity.loadUrl(activity.repairsUrl);
                    }
                    if (this.id == 3) {
                        activity.antiradsUrl = "http://data-host.example/winter/loadantirads.php?nom=" + Uri.encode(activity.prefs.getString("email", ""));
                        activity.loadUrl(activity.antiradsUrl);
                    }
                    if (this.id == 8) {
                        // weapons.get runs before selectWeapon, so a weapons list shorter than the
                        // index throws here before any weapon is selected.
                        int level = activity.weapons.get(0).level;
                        activity.selectWeapon("0",0);
                    }
                    if (this.id == 9) {
                        int level = activity.weapons.get(1).level;
                        activity.selectWeapon("1",1);
                    }
                    if (this.id == 10) {
                        int level = activity.weapons.get(2).level;
                        activity.selectWeapon("2",2);
                    }
                    if (this.id == 11) {
                        int level = activity.weapons.get(3).level;
                        activity.selectWeapon("3",3);
                    }
                    if (this.id == 12) {
                        // Ids 12–14 map to slotItems entries 1–3 and slot keys "1"–"3"; entry 0
                        // and key "0" are handled by ItemSelectClickListener.
                        activity.setSlot(activity.slotItems.get(1), "1");
                        activity.refreshSlots();
                    }
                    if (this.id == 13) {
                        activity.setSlot(activity.slotItems.get(2), "2");
                        activity.refreshSlots();
                    }

                    if (this.id == 14) {
                        activity.setSlot(activity.slotItems.get(3), "3");
                        activity.refreshSlots();
                    }
                    break;
            }
        }
    }
