/*
 * Stand-in for the TextSurface text animation library, which no public registry serves: a plain
 * one, with only the members that the app calls. Its steps show and hide Texts on time; there are
 * no reveal shapes, panning or fades.
 */
package su.levenetc.android.textsurface.animations;

import su.levenetc.android.textsurface.Text;
import su.levenetc.android.textsurface.TextSurface;

/** A timed step of TextSurface.play: when it ends, its Text, if any, shows or hides. */
public class Step {
    private final long duration;
    private final Text text;
    private final boolean show;

    Step(long duration, Text text, boolean show) {
        this.duration = duration;
        this.text = text;
        this.show = show;
    }

    public long getDuration() {
        return duration;
    }

    /** Schedules this step on the surface to start the given number of milliseconds from now. */
    public void schedule(final TextSurface surface, long start) {
        if (text == null) {
            return;
        }
        surface.add(text);
        surface.postDelayed(new Runnable() {
            @Override
            public void run() {
                text.setAlpha(show ? 255 : 0);
                surface.invalidate();
            }
        }, start + duration);
    }
}
