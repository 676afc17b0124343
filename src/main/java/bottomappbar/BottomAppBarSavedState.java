/*
 * Plain holder of five public float offsets; the constructor passes 0 to its ShapeTreatment base.
 */
package bottomappbar;

import shape.ShapeTreatment;

public class BottomAppBarSavedState extends ShapeTreatment implements Cloneable {
    public float leftOffset;
    public float rightOffset;
    public float topOffset;
    public float cradleWidth;
    public float bottomOffset;

    protected BottomAppBarSavedState() {
        super(0);
    }
}
