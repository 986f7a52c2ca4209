/*
 * Stand-in for the TextSurface text animation library, which no public registry serves: a plain
 * one, with only the members that the app calls. Its steps show and hide Texts on time; there are
 * no reveal shapes, panning or fades.
 */
package su.levenetc.android.textsurface.contants;

/** Flags for TextBuilder.setPosition. */
public final class Align {
    public static final int SURFACE_CENTER = 1;
    public static final int BOTTOM_OF = 2;
    public static final int CENTER_OF = 4;
}
