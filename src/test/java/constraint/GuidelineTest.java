/*
 * Places a Guideline inside a 400×300 Contact parent and reads its position. place() sets the
 * orientation and links the parent, adds both to a fresh LinearSystem, then applies the guide's
 * position. Tests set begin, end, percent or a fixed position beforehand.
 */
package constraint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import solver.LinearSystem;

public class GuidelineTest {
    private final Contact parent = new Contact();
    private final Guideline guide = new Guideline();

    private Guideline place(int orientation) {
        parent.setWidth(400);
        parent.setHeight(300);
        guide.setOrientation(orientation);
        guide.mParent = parent;
        LinearSystem system = new LinearSystem();
        parent.addToSolver(system, false);
        guide.addToSolver(system, false);
        guide.applyPosition(system, false);
        return guide;
    }

    @Test
    public void begin() {
        guide.guideBegin = 40;
        // Orientation 1 positions along x; the guide spans the parent's full height of 300.
        assertEquals(40, place(1).x);
        assertEquals(300, guide.getHeight());
    }

    @Test
    public void end() {
        guide.guideEnd = 50;
        // End offset 50 from a 400 width gives x = 400 − 50 = 350.
        assertEquals(350, place(1).x);
    }

    @Test
    public void percent() {
        guide.guidePercent = 0.25f;
        // Orientation 0 positions along y: 0.25 × 300 = 75, and the guide spans the full width of
        // 400.
        assertEquals(75, place(0).y);
        assertEquals(400, guide.getWidth());
    }

    @Test
    public void fixedPositionWinsOnce() {
        guide.guideBegin = 40;
        guide.setGuidePosition(120);
        // setGuidePosition(120) overrides guideBegin 40, and after applying, no update is pending.
        assertEquals(120, place(0).y);
        assertFalse(guide.hasPendingUpdate());
    }
}
