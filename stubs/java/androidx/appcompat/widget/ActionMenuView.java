package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

/*
 * Stand-in for appcompat's ActionMenuView: the row of action items in a bar.
 */
public class ActionMenuView extends LinearLayout {
    public ActionMenuView(Context context) {
        super(context);
    }
}
