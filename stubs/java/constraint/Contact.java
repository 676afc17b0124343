/*
 * Stand-in for the constraint layout library's container widget. Its own edges are those of a
 * plain widget: addToSolver pins them from its position and size, and getAnchor returns them.
 */
package constraint;

public class Contact extends ConstraintWidget {
}
