/*
 * Starts the fight activity for a chosen mutant and weapon when tapped. The activity's inventory,
 * medikits, bints, main and additional ammo, the saved email and the distance are copied into
 * intent extras. The launch happens only when health is non-zero and the activity's canStartFight
 * flag is set; after the launch the flag is cleared and the given dialog dismissed.
 */
package app.melririx.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lormetia.melririx.MainActivity;
import com.lormetia.melririx.fight;

public final class FightLauncherListener implements View.OnClickListener {
    public final MainActivity activity;
    public final MapPoint mutant;
    public final WeaponEntry weapon;
    public final int distanceToGo;
    public final AlertDialog dialog;

    public FightLauncherListener(MainActivity activity, MapPoint mutant, WeaponEntry weapon, int distanceToGo, AlertDialog dialog) {
        this.activity = activity;
        this.mutant = mutant;
        this.weapon = weapon;
        this.distanceToGo = distanceToGo;
        this.dialog = dialog;
    }

    @Override public final void onClick(View view) {
        // Any non-zero health passes, negative values included; zero shows a long toast instead.
        if (activity.health != 0) {
            Intent invallintent = new Intent(activity.context, fight.class);
            // The inventory is flattened into numbered keys plus invsize, so three items become
            // invProp0, invProp1 and invProp2 with invsize 3.
            for (int i = 0; i < activity.inventory.size(); i++) {
                String invi = "invProp" + i;
                String invitemi = activity.inventory.get(i);
                invallintent.putExtra(invi, invitemi);
            }
            invallintent.putExtra("email", activity.preferences.getString("email", ""));
            invallintent.putExtra("invsize", activity.inventory.size());
            invallintent.putExtra("ismutant", mutant);
            invallintent.putExtra("isweapon", weapon);
            invallintent.putExtra("mutant", mutant.mapId);
            invallintent.putExtra("distanceToGo", distanceToGo);
            invallintent.putExtra("medikits", activity.medikits);
            invallintent.putExtra("bints", activity.bints);
            invallintent.putExtra("mainammo", activity.mainAmmo);
            invallintent.putExtra("addammo", activity.addAmmo);
            // The intent is built either way but started only while canStartFight is true.
            // prepareForFight runs before startActivity, and clearing the flag afterwards stops a
            // second tap from opening another fight.
            if (activity.canStartFight) {
                activity.prepareForFight();
                activity.startActivity(invallintent);
                activity.canStartFight = false;
                dialog.dismiss();
            }
        } else {
            ToastUtil.showToast(activity, "Требуется лечение", Toast.LENGTH_LONG);
        }
    }
}
