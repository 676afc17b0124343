/*
 * Stand-in for the constraint solver's SolverVariable: one unknown of a LinearSystem and, once
 * solved, its value.
 */
package solver;

public class SolverVariable {
    public float computedValue;
    public boolean solved;
}
