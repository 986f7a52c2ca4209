/*
 * Stand-in for the TextSurface text animation library, which no public registry serves: a plain
 * one, with only the members that the app calls. Its steps show and hide Texts on time; there are
 * no reveal shapes, panning or fades.
 */
package su.levenetc.android.textsurface.animations;

import su.levenetc.android.textsurface.TextSurface;

/** Starts its steps together and ends with the longest. */
public class Parallel extends Step {
    private final Step[] steps;

    public Parallel(Step... steps) {
        super(longest(steps), null, false);
        this.steps = steps;
    }

    private static long longest(Step[] steps) {
        long longest = 0;
        for (Step step : steps) {
            longest = Math.max(longest, step.getDuration());
        }
        return longest;
    }

    @Override
    public void schedule(TextSurface surface, long start) {
        for (Step step : steps) {
            step.schedule(surface, start);
        }
    }
}
