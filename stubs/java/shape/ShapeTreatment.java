/*
 * Stand-in for the material library's edge treatment base: a shape edge with a corner size.
 */
package shape;

public class ShapeTreatment {
    public final int cornerSize;

    public ShapeTreatment(int cornerSize) {
        this.cornerSize = cornerSize;
    }
}
