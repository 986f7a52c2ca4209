/*
 * Stand-in for the TextSurface text animation library, which no public registry serves: a plain
 * one, with only the members that the app calls. Its steps show and hide Texts on time; there are
 * no reveal shapes, panning or fades.
 */
package su.levenetc.android.textsurface.animations;

import su.levenetc.android.textsurface.Text;

public final class Alpha {
    /** Hides the text when the step ends; there is no fade. */
    public static Step hide(Text text, long duration) {
        return new Step(duration, text, false);
    }
}
