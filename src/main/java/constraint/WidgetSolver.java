package constraint;

import solver.LinearSystem;

public class WidgetSolver {
    public static boolean[] flags = new boolean[3];

    /**
     * Resolve the widget position directly against the container bounds, axis by
     * axis, and mark each such axis as directly resolved.
     *
     * @param container the container holding the widget
     * @param system    the linear solver used to resolve constraints
     * @param widget    the widget to resolve
     */
    public static void resolveDirect(Contact container, LinearSystem system, ConstraintWidget widget) {
        // Reset first, so an axis that is not resolved below stays at -1.
        widget.horizontalResolution = -1;
        widget.verticalResolution = -1;
        // Applies only when the container's behavior on this axis is not 2 and the widget's is 4.
        // Both edges are then fixed from the margins.
        if (container.mListDimensionBehaviors[0] != 2 &&
                widget.mListDimensionBehaviors[0] == 4) {
            int left = widget.mLeft.mMargin;
            // For example, container width 300 and margins 10 and 20 give x 10 and width 270.
            int right = container.getWidth() - widget.mRight.mMargin;
            widget.mLeft.mSolverVariable = system.createObjectVariable(widget.mLeft);
            widget.mRight.mSolverVariable = system.createObjectVariable(widget.mRight);
            system.addEquality(widget.mLeft.mSolverVariable, left);
            system.addEquality(widget.mRight.mSolverVariable, right);
            widget.horizontalResolution = 2;
            widget.x = left;
            widget.width = right - left;
            // The clamp affects only the stored width. The solver still holds both edge
            // equalities.
            if (widget.width < widget.mMinWidth) {
                widget.width = widget.mMinWidth; // we impose the minimum value
            }
        }

        if (container.mListDimensionBehaviors[1] != 2 &&
                widget.mListDimensionBehaviors[1] == 4) {
            int top = widget.mTop.mMargin;
            int bottom = container.getHeight() - widget.mBottom.mMargin;
            widget.mTop.mSolverVariable = system.createObjectVariable(widget.mTop);
            widget.mBottom.mSolverVariable = system.createObjectVariable(widget.mBottom);
            system.addEquality(widget.mTop.mSolverVariable, top);
            system.addEquality(widget.mBottom.mSolverVariable, bottom);
            // A baseline equality at top + mBaselineDistance is also added for visibility 8, even
            // with a zero distance.
            if (widget.mBaselineDistance > 0 || widget.mVisibility == 8) {
                widget.mBaseline.mSolverVariable = system.createObjectVariable(widget.mBaseline);
                system.addEquality(widget.mBaseline.mSolverVariable, widget.mBaselineDistance + top);
            }
            widget.verticalResolution = 2;
            widget.y = top;
            widget.height = bottom - top;
            if (widget.height < widget.mMinHeight) {
                widget.height = widget.mMinHeight; // we impose the minimum value
            }
        }
    }

    public static final boolean hasFlag(int bitfield, int flag) {
        // True only when every bit of flag is set. A flag of 0 is always true.
        return (bitfield & flag) == flag;
    }
}
