/*
 * Stand-in for the constraint layout library's ConstraintAnchor: one edge of a widget, with the
 * margin, fixed value and solver variable its callers read and write.
 */
package constraint;

import solver.SolverVariable;

public class ConstraintAnchor {
    public enum Type { NONE, LEFT, TOP, RIGHT, BOTTOM, BASELINE }

    public int mMargin;
    public SolverVariable mSolverVariable;
    public int fixedValue;
    public boolean hasFixedValue;

    public int getFixedValue() {
        return fixedValue;
    }
}
