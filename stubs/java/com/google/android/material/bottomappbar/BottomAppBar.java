/*
 * Stand-in for the material library's BottomAppBar: a bar whose action menu sits at its start
 * (alignment mode 0, center) or is moved to its end edge (mode 1, end).
 */
package com.google.android.material.bottomappbar;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.appcompat.widget.ActionMenuView;

public class BottomAppBar extends FrameLayout {
    public BottomAppBar(Context context) {
        super(context);
    }

    /**
     * The translation that puts the menu view where the mode wants it. animate is not used: the
     * value is the end position either way.
     */
    public float getActionMenuViewTranslationX(ActionMenuView actionMenuView, int alignmentMode, boolean animate) {
        if (alignmentMode != 1) {
            return 0;
        }
        return getWidth() - actionMenuView.getLeft() - actionMenuView.getWidth();
    }
}
