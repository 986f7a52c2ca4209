/*
 * Stand-in for the TextSurface text animation library, which no public registry serves: a plain
 * one, with only the members that the app calls. Its steps show and hide Texts on time; there are
 * no reveal shapes, panning or fades.
 */
package su.levenetc.android.textsurface.animations;

import su.levenetc.android.textsurface.Text;

/** Stands for a pan of the surface toward a text: here it only takes its time. */
public class TransSurface extends Step {
    public TransSurface(long duration, Text text, int padding) {
        super(duration, null, false);
    }
}
