/*
 * Closes the action dialog, then builds the inventory URL from the player id, stores it on the
 * activity and requests it with the activity's inventory request code.
 */
package app.melririx.ui;

import android.view.View;

import com.lormetia.melririx.MainActivity;

import text.TextBuilder;

public class InventoryButtonListener implements View.OnClickListener{

    public final MainActivity activity;

    public InventoryButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.actionDialog.dismiss(); // закрываем диалог
        // The field keeps the same string instance that is passed to requestServer on the next
        // line.
        activity.inventoryUrl = TextBuilder.builder("https://main-site.example/winter/getinventory.php/?nom=").append(activity.playerId).toString();//url для списка вещей
        activity.requestServer(activity.inventoryUrl, activity.inventoryRequestCode, ""); //запрашиваем вещи
    }
}
