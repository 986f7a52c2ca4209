/*
 * Stand-in for the TextSurface text animation library, which no public registry serves: a plain
 * one, with only the members that the app calls. Its steps show and hide Texts on time; there are
 * no reveal shapes, panning or fades.
 */
package su.levenetc.android.textsurface.animations;

import su.levenetc.android.textsurface.TextSurface;

/** Runs its steps one after another. */
public class Sequential extends Step {
    private final Step[] steps;

    public Sequential(Step... steps) {
        super(total(steps), null, false);
        this.steps = steps;
    }

    private static long total(Step[] steps) {
        long total = 0;
        for (Step step : steps) {
            total += step.getDuration();
        }
        return total;
    }

    @Override
    public void schedule(TextSurface surface, long start) {
        for (Step step : steps) {
            step.schedule(surface, start);
            start += step.getDuration();
        }
    }
}
