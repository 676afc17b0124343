/*
 * Stand-in for the constraint solver's ArrayRow: the equation
 * sum(coefficient × variable) + constantValue = 0.
 */
package solver;

import java.util.LinkedHashMap;
import java.util.Map;

public class ArrayRow {
    public final Map<SolverVariable, Float> variables = new LinkedHashMap<>();
    public float constantValue;

    /**
     * Solves the row for its one unknown variable. Returns false when it has none or more than one.
     */
    boolean solveSingleUnknown() {
        SolverVariable unknown = null;
        float coefficient = 0;
        float sum = constantValue;
        for (Map.Entry<SolverVariable, Float> entry : variables.entrySet()) {
            SolverVariable variable = entry.getKey();
            if (variable.solved) {
                sum += entry.getValue() * variable.computedValue;
            } else if (unknown == null) {
                unknown = variable;
                coefficient = entry.getValue();
            } else {
                return false;
            }
        }
        if (unknown == null || coefficient == 0) {
            return false;
        }
        unknown.computedValue = -sum / coefficient;
        unknown.solved = true;
        return true;
    }
}
