/*
 * Handles a tap on a found artefact. It first checks that the detector screen is in detector mode
 * and that the artefact lies within the alert distance. It then picks one of five artefact kinds
 * at random and submits that choice with the player's email and the artefact type through a
 * SubmitPostTask. Finally it shows a toast naming the find and replaces the detector screen with
 * the main activity.
 */
package app.melririx.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.Random;

import com.lormetia.melririx.MainActivity;
import com.lormetia.melririx.detector;

public final class FoundArtefactClickListener implements View.OnClickListener {
    public final detector activity;
    public final double maxDistance;
    public final int artefactType;
    public FoundArtefactClickListener(detector activity, double maxDistance, int artefactType) {
        this.activity = activity;
        this.maxDistance = maxDistance;
        this.artefactType = artefactType;
    }
    @Override
    public final void onClick(View view) {
        // The three checks are independent ifs, not an else chain; with detector mode off only
        // this one fires, because the other two also require detectorMode.
        if (activity.detectorMode == false)
            Toast.makeText(activity.getApplicationContext(), "Переключитесь в режим детектора", Toast.LENGTH_LONG).show();
        if (maxDistance > activity.alertDistance && activity.detectorMode)
            Toast.makeText(activity.getApplicationContext(), "Cлишком далеко для поиска", Toast.LENGTH_LONG).show();
        // Equal values count as close enough: maxDistance 50 with alertDistance 50 takes this
        // branch, not the "too far" one.
        if (maxDistance <= activity.alertDistance && activity.detectorMode) {
            // nextInt(5) yields 0 to 4, and each value maps to one name below; the same index is
            // sent as text, so 2 becomes "2".
            int random = new Random().nextInt(5);
            String artname = "";
            if (random == 0) artname = "Огненный шар";
            if (random == 1) artname = "Душа";
            if (random == 2) artname = "Лунный свет";
            if (random == 3) artname = "Каменный цветок";
            if (random == 4) artname = "Пустышка";
            // Arguments in order are the action name, signature hash, artefact index, email and
            // artefact type, followed by four empty strings.
            new SubmitPostTask().execute("addartefact", SignatureUtil.signatureHash,
                    "" + random, activity.email,
                    "" + artefactType, "", "", "", "");
            activity.showToast("Вы нашли артефакт " + artname);
            // Finishing the detector activity before starting the main one keeps it off the back
            // stack.
            activity.finish();
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
    }
}
