/*
 * Stand-in for the constraint solver's LinearSystem. Equalities and rows are solved by
 * substitution: a row with one unknown left fixes it, until nothing changes. An inequality
 * a >= b + margin is used only when the equalities leave one of its two sides unknown: that side
 * is then put on the bound.
 */
package solver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinearSystem {
    private final Map<Object, SolverVariable> objectVariables = new HashMap<>();
    private final List<ArrayRow> rows = new ArrayList<>();
    private final List<ArrayRow> lowerBounds = new ArrayList<>();

    public SolverVariable createObjectVariable(Object anchor) {
        return objectVariables.computeIfAbsent(anchor, key -> new SolverVariable());
    }

    public ArrayRow createRow() {
        return new ArrayRow();
    }

    public void addConstraint(ArrayRow row) {
        rows.add(row);
    }

    /**
     * variable = value
     */
    public void addEquality(SolverVariable variable, int value) {
        ArrayRow row = createRow();
        row.variables.put(variable, 1f);
        row.constantValue = -value;
        rows.add(row);
    }

    /**
     * a = b + margin. The strength is not used: every equality here must hold.
     */
    public void addEquality(SolverVariable a, SolverVariable b, int margin, int strength) {
        rows.add(difference(a, b, margin));
    }

    /**
     * a >= b + margin
     */
    public void addGreaterThan(SolverVariable a, SolverVariable b, int margin, int strength) {
        lowerBounds.add(difference(a, b, margin));
    }

    /**
     * The solved value of the anchor's variable, rounded; 0 when it has none or it is not fixed.
     */
    public int getObjectVariableValue(Object anchor) {
        SolverVariable variable = objectVariables.get(anchor);
        if (variable == null) {
            return 0;
        }
        solve();
        return variable.solved ? Math.round(variable.computedValue) : 0;
    }

    private void solve() {
        for (SolverVariable variable : objectVariables.values()) {
            variable.solved = false;
        }
        boolean changed = true;
        while (changed) {
            changed = false;
            for (ArrayRow row : rows) {
                changed |= row.solveSingleUnknown();
            }
            if (!changed) {
                for (ArrayRow bound : lowerBounds) {
                    if (bound.solveSingleUnknown()) {
                        changed = true;
                        break;
                    }
                }
            }
        }
    }

    private static ArrayRow difference(SolverVariable a, SolverVariable b, int margin) {
        ArrayRow row = new ArrayRow();
        row.variables.put(a, 1f);
        row.variables.merge(b, -1f, Float::sum);
        row.constantValue = -margin;
        return row;
    }
}
