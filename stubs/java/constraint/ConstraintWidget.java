/*
 * Stand-in for the constraint layout library's ConstraintWidget: a box with four edges and a
 * baseline. A plain widget is placed by x, y, width and height; addToSolver pins its edges there
 * and applyPosition reads them back.
 */
package constraint;

import java.util.ArrayList;

import solver.LinearSystem;

public class ConstraintWidget {
    public ConstraintWidget mParent;
    /**
     * Index 0 is the horizontal axis, 1 the vertical one (2: wraps its content, 4: matches its
     * parent).
     */
    public int[] mListDimensionBehaviors = new int[2];

    public ConstraintAnchor mLeft = new ConstraintAnchor();
    public ConstraintAnchor mTop = new ConstraintAnchor();
    public ConstraintAnchor mRight = new ConstraintAnchor();
    public ConstraintAnchor mBottom = new ConstraintAnchor();
    public ConstraintAnchor mBaseline = new ConstraintAnchor();
    public ConstraintAnchor[] mListAnchors = {mLeft, mRight, mTop, mBottom, mBaseline};
    public ArrayList<ConstraintAnchor> anchors = new ArrayList<>();

    public int x;
    public int y;
    public int width;
    public int height;
    public int mMinWidth;
    public int mMinHeight;
    public int mBaselineDistance;
    public int mVisibility;
    public int horizontalResolution = -1;
    public int verticalResolution = -1;

    public ConstraintWidget() {
        anchors.add(mLeft);
        anchors.add(mTop);
        anchors.add(mRight);
        anchors.add(mBottom);
        anchors.add(mBaseline);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isGuide() {
        return false;
    }

    public boolean hasPendingUpdate() {
        return false;
    }

    public boolean needsRecalculation() {
        return false;
    }

    public ConstraintAnchor getAnchor(ConstraintAnchor.Type type) {
        switch (type) {
            case LEFT:
                return mLeft;
            case TOP:
                return mTop;
            case RIGHT:
                return mRight;
            case BOTTOM:
                return mBottom;
            case BASELINE:
                return mBaseline;
            default:
                return null;
        }
    }

    /**
     * Pins the four edges at the widget's current position and size.
     */
    public void addToSolver(LinearSystem system, boolean optimize) {
        system.addEquality(system.createObjectVariable(mLeft), x);
        system.addEquality(system.createObjectVariable(mTop), y);
        system.addEquality(system.createObjectVariable(mRight), x + width);
        system.addEquality(system.createObjectVariable(mBottom), y + height);
    }

    /**
     * Takes position and size from the solved edges.
     */
    public void applyPosition(LinearSystem system, boolean container) {
        x = system.getObjectVariableValue(mLeft);
        y = system.getObjectVariableValue(mTop);
        width = system.getObjectVariableValue(mRight) - x;
        height = system.getObjectVariableValue(mBottom) - y;
    }
}
