// Stand-in for the AppCompat activity base class that the app's screens extend: a plain
// android.app.Activity, so that the screens keep the platform's own action bar.
package f;

import android.app.Activity;

public class h_2 extends Activity {
}
