/*
 * A single click listener serves two roles chosen by the constructor. Modes 0 and 1 dismiss the
 * AlertDialog they were given, and mode 2 toggles a detector screen between detector and compass
 * mode and updates its label.
 */
package app.melririx.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.lormetia.melririx.R;
import com.lormetia.melririx.detector;

/** слушатель для диалоговых окон */

public final class DialogModeClickListener implements View.OnClickListener {

    /**
     * Typed as Object because it holds either an AlertDialog or a detector, and mode decides which
     * cast onClick applies.
     */
    public final Object target;
    public final int mode;

    public DialogModeClickListener(AlertDialog target, int mode) { //режимы 0 и 1 - диалоги
        this.mode = mode;
        this.target = target;
    }
    public DialogModeClickListener(detector target) { //режим 2 - детектор
        this.mode = 2;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode){
            case 0:
                    AlertDialog a = (AlertDialog) this.target;
                    a.dismiss();
                break;
            case 1:
                AlertDialog a1 = (AlertDialog) this.target;
                a1.dismiss();
            break;
            // The detector constructor sets mode 2, which reaches this branch, and the label shown
            // reflects the state after the toggle.
            default:
                detector d = (detector) this.target;
                d.detectorMode = !d.detectorMode;
                TextView mip = d.findViewById(R.id.modeinfo);
                if (d.detectorMode)
                {mip.setText("Режим детектора");}
                if (!d.detectorMode) {mip.setText("Режим компаса");}
            break;
        }
    }
}
