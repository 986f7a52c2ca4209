/*
 * Stand-in for the TextSurface text animation library, which no public registry serves: a plain
 * one, with only the members that the app calls. Its steps show and hide Texts on time; there are
 * no reveal shapes, panning or fades.
 */
package su.levenetc.android.textsurface.animations;

public final class Delay {
    /** A step that only takes its time. */
    public static Step duration(long duration) {
        return new Step(duration, null, false);
    }
}
