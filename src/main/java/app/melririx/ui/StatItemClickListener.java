/*
 * Loads the stats of the player in the tapped row. The row position picks a name from statPlayers,
 * ParamUrlBuilder joins it to the stats script address, and the result is stored in statUrl before
 * loading.
 */
package app.melririx.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lormetia.melririx.MainActivity;

import urls.ParamUrlBuilder;

/** слушатель списка статистики */
public final class StatItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;

    public StatItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        activity.statUrl = ParamUrlBuilder.build("http://data-host.example/winter/getstat.php?nom=", activity.statPlayers.get(i).name); //url статистики игрока
        activity.loadUrl(activity.statUrl); //загружаем статистику
    }
}
