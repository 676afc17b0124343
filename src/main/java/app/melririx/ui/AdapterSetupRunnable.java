/*
 * Installs a fresh item adapter on the signal list view and writes it into slot 0 of the caller's
 * adapter array, so the caller sees the new instance. It then plays the signal sound once.
 */
package app.melririx.ui;

import android.media.MediaPlayer;

import com.lormetia.melririx.MainActivity;
import com.lormetia.melririx.R;

public class AdapterSetupRunnable implements Runnable{


    public final MainActivity activity;
    public final ItemAdapter[] adapters;

    public AdapterSetupRunnable(MainActivity activity, ItemAdapter[] adapters) {
        this.activity = activity;
        this.adapters = adapters;
    }

    @Override
    public void run() {
        adapters[0] = new ItemAdapter(activity.appContext, activity.signalList, activity.hostActivity,1);
        activity.signalListView.setAdapter(adapters[0]);
        MediaPlayer mp = MediaPlayer.create(activity.getApplicationContext(), R.raw.signal);
        // Frees the player after its single playback, since nothing else keeps a reference to it.
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();

    }
}
