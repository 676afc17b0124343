/*
 * Runnable whose run method performs no action; it keeps no state.
 */
package app.melririx.ui;

import com.lormetia.melririx.MainActivity;

public class NoOpRunnable implements Runnable{
    public NoOpRunnable(MainActivity activity) {
        //do nothing
    }

    @Override
    public void run() {

    }
}
