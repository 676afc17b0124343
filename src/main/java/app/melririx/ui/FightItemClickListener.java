/*
 * Marks the tapped fight action as the only selected one, with value "1" and all others "0". It
 * stores the choice as a 1-based number and rebuilds the list adapter so the marks redraw.
 */
package app.melririx.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lormetia.melririx.fight;

public class FightItemClickListener implements AdapterView.OnItemClickListener { //листинг кнопок в бою
    public final fight f;
    public FightItemClickListener(fight f) {
        this.f = f;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Row 1 is blocked while exitCounter is below 3 and shows a short notice instead; for
        // example, tapping row 2 gives selectedAction 3.
        if (i == 1 && f.exitCounter < 3) {
            FightMessages.show(f, "Уже выходите из боя", Toast.LENGTH_SHORT);
        } else {
            for (int n = 0; n < f.actionItems.size(); n++) {
                f.actionItems.get(n).value = "0";
            }
            f.actionItems.get(i).value = "1";
            f.actionList.setAdapter(new ItemAdapter(f.context, f.actionItems, f.host,0));
            f.selectedAction = i + 1;
        }

    }

}
