/*
 * Stand-in for the TextSurface text animation library, which no public registry serves: a plain
 * one, with only the members that the app calls. Its steps show and hide Texts on time; there are
 * no reveal shapes, panning or fades.
 */
package su.levenetc.android.textsurface.animations;

/** Says that a ShapeReveal shows its text; no circle is drawn. */
public final class Circle {
    public static boolean show(int radius, int direction) {
        return true;
    }
}
