/*
 * Checks WidgetSolver.resolveDirect on the horizontal axis in a 300-wide container. resolve() sets
 * behaviour 4 on that axis and margins 10 and 20, then solves the widget directly into the
 * LinearSystem.
 */
package constraint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import solver.LinearSystem;

public class WidgetSolverTest {
    private final Contact container = new Contact();
    private final ConstraintWidget widget = new ConstraintWidget();
    private final LinearSystem system = new LinearSystem();

    private void resolve() {
        container.setWidth(300);
        widget.mListDimensionBehaviors[0] = 4;
        widget.mLeft.mMargin = 10;
        widget.mRight.mMargin = 20;
        WidgetSolver.resolveDirect(container, system, widget);
    }

    @Test
    public void fixesXAndWidthFromMargins() {
        resolve();
        assertEquals(10, widget.x);
        // Width is 300 − 10 − 20 = 270, and the right anchor sits at 300 − 20 = 280.
        assertEquals(270, widget.width);
        assertEquals(280, system.getObjectVariableValue(widget.mRight));
        assertEquals(2, widget.horizontalResolution);
        // Only the horizontal axis is resolved (2); vertical stays −1.
        assertEquals(-1, widget.verticalResolution);
    }

    @Test
    public void keepsMinimumWidth() {
        widget.mMinWidth = 290;
        resolve();
        // A minimum width of 290 wins over the 270 the margins leave.
        assertEquals(290, widget.width);
    }

    @Test
    public void hasFlag() {
        // hasFlag needs every bit of the flag: 6 & 2 = 2 passes, while 4 & 6 = 4, not 6, so it
        // fails.
        assertTrue(WidgetSolver.hasFlag(6, 2));
        assertFalse(WidgetSolver.hasFlag(4, 6));
    }
}
