/*
 * When run, sets the action menu view's horizontal translation to the offset the bottom app bar
 * computes for the stored alignment mode and animate flag. Because every input is captured at
 * construction, the update can be deferred, for example posted to a view, and still apply the
 * values given when the runnable was built.
 */
package bottomappbar;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public class BottomAppBarTranslation implements Runnable {
    public final BottomAppBar bottomAppBar;
    public final ActionMenuView actionMenuView;
    public final int alignmentMode;
    public final boolean animate;

    public BottomAppBarTranslation(
            BottomAppBar bottomAppBar, ActionMenuView actionMenuView, int alignmentMode, boolean animate) {
        this.bottomAppBar = bottomAppBar;
        this.actionMenuView = actionMenuView;
        this.alignmentMode = alignmentMode;
        this.animate = animate;
    }

    @Override
    public void run() {
        actionMenuView.setTranslationX(
                bottomAppBar.getActionMenuViewTranslationX(actionMenuView, alignmentMode, animate));
    }
}
