package constraint;

import solver.ArrayRow;
import solver.LinearSystem;
import solver.SolverVariable;

/**
 * Provide a way to create vertical or horizontal guidelines
 */
public class Guideline extends ConstraintWidget {

    /**
     * -1 marks each of guidePercent, guideBegin and guideEnd as unset. addToSolver uses the first
     * one set, checking begin, then end, then percent.
     */
    public float guidePercent = -1.0f;

    public int guideBegin = -1;
    public int guideEnd = -1;
    public boolean pendingUpdate;

    /**
     * The single anchor the guideline is solved through: mTop when orientation is 0, mLeft when it
     * is 1.
     */
    public ConstraintAnchor anchor = mTop;

    public int orientation;

    public Guideline() {
        orientation = 0;
        anchors.clear();
        anchors.add(anchor);
        // Every slot of mListAnchors aliases the one anchor, so any lookup by index reaches it.
        for (int i = 0, count = mListAnchors.length; i < count; i++) {
            mListAnchors[i] = anchor;
        }
    }

    @Override
    public boolean isGuide() {
        return true;
    }

    /**
     * Return whether the Guideline resolution is pending after a try to solve
     * the constraint system. If that's the case, we will need to solve the
     * system again with the constants discovered.
     *
     * @return true if pending constants resolution, false otherwise
     */
    @Override
    public boolean hasPendingUpdate() {
        return pendingUpdate;
    }

    /**
     * Return whether the Guideline is needing a recalculation (dependant on its
     * anchors' state, or needs to be resolved (replaced as a constant, and pending
     * a solver re-resolution of the whole system).
     * Overridden, see ConstraintWidget#needsRecalculation()
     *
     * @return true if pending constants resolution, false otherwise
     */
    @Override
    public boolean needsRecalculation() {
        return pendingUpdate;
    }

    /**
     * Update the position and size of the guideline from the solved system
     *
     * @param system the solver holding the resolved values
     */
    @Override
    public void applyPosition(LinearSystem system, boolean container) {
        // Without a parent there is no size to span, so x, y, width and height keep their old
        // values.
        if (mParent == null) {
            return;
        }
        // Only the anchor's solved value is used. The length along the other axis comes from the
        // parent, and the thickness is always 0.
        int position = system.getObjectVariableValue(anchor);
        if (orientation == 1) {
            x = position;
            y = 0;
            setHeight(mParent.getHeight());
            setWidth(0);
        } else {
            x = 0;
            y = position;
            setWidth(mParent.getWidth());
            setHeight(0);
        }
    }

    /**
     * Define the guide offset in pixel value
     *
     * @param pos the offset position
     */
    public void setGuidePosition(int pos) {
        // Consumed once by addToSolver, which then clears pendingUpdate. Until then it overrides
        // begin, end and percent.
        anchor.fixedValue = pos;
        anchor.hasFixedValue = true;
        pendingUpdate = true;
    }

    /**
     * Define the orientation
     *
     * @param orientation can be either 0 (horizontal) or 1 (vertical)
     */
    public void setOrientation(int orientation) {
        // Returning early keeps the current anchor and anchor lists untouched.
        if (this.orientation == orientation) {
            return;
        }
        // Switches to a different anchor object. A fixed value stored on the old anchor does not
        // follow, and pendingUpdate is left as it was.
        this.orientation = orientation;
        anchors.clear();
        if (this.orientation == 1) {
            this.anchor = mLeft;
        } else {
            this.anchor = mTop;
        }
        anchors.add(this.anchor);
        for (int i = 0, count = mListAnchors.length; i < count; i++) {
            mListAnchors[i] = this.anchor;
        }
    }

    /**
     * Returns the anchor associated with the argument passed
     *
     * @param anchorType one of the Anchor.Type enumeration
     * @return the associated ConstraintAnchor, or null
     */
    @Override
    public ConstraintAnchor getAnchor(ConstraintAnchor.Type anchorType) {
        // left and right answer to a vertical guideline, top and bottom to a horizontal one
        switch (anchorType) {
            case LEFT:
            case RIGHT: {
                if (orientation == 1) {
                    return anchor;
                }
                return null;
            }
            case TOP:
            case BOTTOM: {
                if (orientation == 0) {
                    return anchor;
                }
                return null;
            }
            // Any other type yields null whatever the orientation.
            default:
                return null;
        }
    }

    /**
     * Add this widget to the solver
     *
     * @param system the solver in which we want to add the guideline
     */
    @Override
    public void addToSolver(LinearSystem system, boolean optimize) {
        // The parent must be a Contact or the cast throws. A null parent adds nothing to the
        // solver.
        Contact container = (Contact) mParent;
        if (container == null) {
            return;
        }
        ConstraintAnchor left = container.getAnchor(ConstraintAnchor.Type.LEFT);
        ConstraintAnchor right = container.getAnchor(ConstraintAnchor.Type.RIGHT);
        ConstraintWidget p = mParent;
        // Index 0 of mListDimensionBehaviors is the horizontal axis and index 1 the vertical one.
        // Both branches test for behavior 2 on the axis the guideline is placed along.
        boolean parentWrapsContent = p != null && p.mListDimensionBehaviors[0] == 2;
        // A horizontal guideline (0) is placed between the parent's top and bottom. A vertical one
        // is placed between its left and right.
        if (orientation == 0) {
            left = container.getAnchor(ConstraintAnchor.Type.TOP);
            right = container.getAnchor(ConstraintAnchor.Type.BOTTOM);
            parentWrapsContent = p != null && p.mListDimensionBehaviors[1] == 2;
        }
        // A fixed position pins the anchor and returns early, so the begin, end and percent
        // equations are skipped for this pass only.
        if (pendingUpdate) {
            if (anchor.hasFixedValue) {
                SolverVariable variable = system.createObjectVariable(anchor);
                int pos = anchor.getFixedValue();
                system.addEquality(variable, pos);
                if (guideBegin != -1) {
                    if (parentWrapsContent) {
                        SolverVariable parentRight = system.createObjectVariable(right);
                        // Keeps the parent's far edge at or beyond the guideline.
                        system.addGreaterThan(parentRight, variable, 0, 5);
                    }

                } else if (guideEnd != -1) {
                    if (parentWrapsContent) {
                        SolverVariable parentRight = system.createObjectVariable(right);
                        SolverVariable leftContainer = system.createObjectVariable(left);
                        system.addGreaterThan(variable, leftContainer, 0, 5);
                        system.addGreaterThan(parentRight, variable, 0, 5);
                    }
                }
                pendingUpdate = false;
                return;
            }
        }
        if (guideBegin != -1) {
            SolverVariable variable = system.createObjectVariable(anchor);
            SolverVariable parentLeft = system.createObjectVariable(left);
            // Position = parent start + guideBegin. For example, start 0 and guideBegin 40 gives
            // 40.
            system.addEquality(variable, parentLeft, guideBegin, 8);
            if (parentWrapsContent) {
                SolverVariable parentRight = system.createObjectVariable(right);
                system.addGreaterThan(parentRight, variable, 0, 5);
            }

        } else if (guideEnd != -1) {
            SolverVariable variable = system.createObjectVariable(anchor);
            SolverVariable parentRight = system.createObjectVariable(right);
            // Position = parent far edge - guideEnd. For example, far edge 400 and guideEnd 50
            // gives 350.
            system.addEquality(variable, parentRight, -guideEnd, 8);
            if (parentWrapsContent) {
                SolverVariable leftContainer = system.createObjectVariable(left);
                // Keeps the guideline between the parent's two edges.
                system.addGreaterThan(variable, leftContainer, 0, 5);
                system.addGreaterThan(parentRight, variable, 0, 5);
            }

        } else if (guidePercent != -1) {
            SolverVariable variable = system.createObjectVariable(anchor);
            SolverVariable parentRight = system.createObjectVariable(right);
            float percent = guidePercent;
            // The row weights the guideline by -1 and the far edge by percent, tying position to
            // percent × far edge. For example, 0.25 × 400 gives 100.
            ArrayRow row = system.createRow();
            row.variables.put(variable, -1.0f);
            row.variables.put(parentRight, percent);
            system.addConstraint(row);
        }

    }
}
