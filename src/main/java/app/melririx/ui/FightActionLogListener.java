/*
 * Logs the text of the tapped fight log entry under tag Action. The tapped position indexes
 * f.logEntries directly, so the rows must follow that list's order.
 */
package app.melririx.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.lormetia.melririx.fight;

public class FightActionLogListener implements AdapterView.OnItemClickListener {//листинг действий в бою
    public final fight f;
    public FightActionLogListener(fight f) {
        this.f = f;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Log.d("Action", f.logEntries.get(i).text);
    }

}
