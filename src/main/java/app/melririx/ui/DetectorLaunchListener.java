/*
 * Plays the detector sound on every click. It opens the detector screen only when health is not 0
 * and anomalyDistance is at most 5; otherwise a long toast explains why the screen did not open.
 */
package app.melririx.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import com.lormetia.melririx.MainActivity;
import com.lormetia.melririx.R;
import com.lormetia.melririx.detector;

public class DetectorLaunchListener implements View.OnClickListener {


    public final MainActivity activity;

    public DetectorLaunchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        MediaPlayer mp = MediaPlayer.create(activity.getApplicationContext(), R.raw.detector);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
        // The health check comes first, so at health 0 the treatment toast shows even when an
        // anomaly is close.
        if (activity.health == 0) {
            ToastUtil.showToast(activity, "Требуется лечение", Toast.LENGTH_LONG);
        } else if (activity.anomalyDistance > 5) {
            ToastUtil.showToast(activity, "Детектор работает только в аномалиях", Toast.LENGTH_LONG);
        } else {
            Intent i1 = new Intent(activity.appContext, detector.class);//подключаем активити детектора
            // The extras come from saved preferences, not from the fields checked above; missing
            // keys fall back to an empty string and to 100.
            i1.putExtra("email", activity.prefs.getString("email", "")); //передаём в него мейл игрока
            i1.putExtra("adist", activity.prefs.getInt("adistance", 100)); //передаём в него расстояние аномалий
            activity.startActivity(i1);

        }
    }
}
