/*
 * Stand-in for the TextSurface text animation library, which no public registry serves: a plain
 * one, with only the members that the app calls. Its steps show and hide Texts on time; there are
 * no reveal shapes, panning or fades.
 */
package su.levenetc.android.textsurface.animations;

/** Says whether a ShapeReveal shows or hides its text; the side is not drawn. */
public final class SideCut {
    public static boolean show(int side) {
        return true;
    }

    public static boolean hide(int side) {
        return false;
    }
}
