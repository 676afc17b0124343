package app.melririx.ui;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.lormetia.melririx.MainActivity;

/** слушатель кнопок сумки на главном активити */
public final class ItemActionClickListener implements View.OnClickListener {
    public final MainActivity activity;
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
                    MainActivity activity = this.activity;
                    activity.selectedItem = activity.sellItems.get(this.id).name;
                    activity.sellPriceUrl = "http://data-host.example/winter/getsellprice.php/get.php?nom=" + (this.id + 1) + "&dp=" + activity.dpParam;
                    activity.loadUrl(activity.sellPriceUrl);
                    activity.tradeDialog.dismiss();
                    break;
                case 1:
                    //for buy
                    MainActivity activity2 = this.activity;
                    activity2.selectedItem = activity2.inventoryItems.get(this.id).name;
                    activity2.itemCount = Integer.parseInt(activity2.countTexts[this.id].getText().toString().replace("x", ""));
                    activity2.buyPriceUrl = "http://data-host.example/winter/getbuyprice.php/get.php?nom=" + (this.id + 1) + "&dp=" + activity2.dpParam;
                    activity2.loadUrl(activity2.buyPriceUrl);
                    activity2.tradeDialog.dismiss();
                    break;
                default:
                    //normal
                    Log.d("invitem", "" + this.id);
                    MainActivity activity4 = this.activity;
                    String itemIndex = activity4.inventoryItems.get(this.id).name;
                    if (this.id == 0) {
                        activity4.medkitsUrl = "http://data-host.example/winter/loadmedikits.php?nom=" + Uri.encode(activity4.prefs.getString("email", ""));
                        activity4.loadUrl(activity4.medkitsUrl);
                    }
                    if (this.id == 1) {
                        activity4.bandagesUrl = "http://data-host.example/winter/loadbints.php?nom=" + Uri.encode(activity4.prefs.getString("email", ""));
                        activity4.loadUrl(activity4.bandagesUrl);
                    }
                    if (this.id == 2) {
                        activity4.repairsUrl = "http://data-host.example/winter/loadrepairs.php?nom=" + Uri.encode(activity4.prefs.getString("email", ""));
                        activity4.loadUrl(activity4.repairsUrl);
                    }
                    if (this.id == 3) {
                        activity4.antiradsUrl = "http://data-host.example/winter/loadantirads.php?nom=" + Uri.encode(activity4.prefs.getString("email", ""));
                        activity4.loadUrl(activity4.antiradsUrl);
                    }
                    if (this.id == 8) {
                        int level = activity4.weapons.get(0).level;
                        activity4.selectWeapon("0",0);
                    }
                    if (this.id == 9) {
                        int level = activity4.weapons.get(1).level;
                        activity4.selectWeapon("1",1);
                    }
                    if (this.id == 10) {
                        int level = activity4.weapons.get(2).level;
                        activity4.selectWeapon("2",2);
                    }
                    if (this.id == 11) {
                        int level = activity4.weapons.get(3).level;
                        activity4.selectWeapon("3",3);
                    }
                    if (this.id == 12) {
                        activity4.setSlot(activity4.slotItems.get(1), "1");
                        activity4.refreshSlots();
                    }
                    if (this.id == 13) {
                        activity4.setSlot(activity4.slotItems.get(2), "2");
                        activity4.refreshSlots();
                    }

                    if (this.id == 14) {
                        activity4.setSlot(activity4.slotItems.get(3), "3");
                        activity4.refreshSlots();
                    }
                    break;
            }
        }
    }
