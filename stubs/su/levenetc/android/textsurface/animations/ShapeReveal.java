/*
 * Stand-in for the TextSurface text animation library, which no public registry serves: a plain
 * one, with only the members that the app calls. Its steps show and hide Texts on time; there are
 * no reveal shapes, panning or fades.
 */
package su.levenetc.android.textsurface.animations;

import su.levenetc.android.textsurface.Text;

public final class ShapeReveal {
    /**
     * Shows or hides the text when the step ends, as the SideCut or Circle value says. No shape is
     * drawn, so the last argument changes nothing.
     */
    public static Step create(Text text, long duration, boolean show, boolean hideOnEnd) {
        return new Step(duration, text, show);
    }
}
