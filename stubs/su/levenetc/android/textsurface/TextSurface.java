/*
 * Stand-in for the TextSurface text animation library, which no public registry serves: a plain
 * one, with only the members that the app calls. Its steps show and hide Texts on time; there are
 * no reveal shapes, panning or fades.
 */
package su.levenetc.android.textsurface;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.LinkedHashSet;
import java.util.Set;

import su.levenetc.android.textsurface.animations.Step;

/** Draws the Texts that its steps have shown, each where its Align puts it. */
public class TextSurface extends FrameLayout {
    private final Set<Text> texts = new LinkedHashSet<>();

    public TextSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** Runs the step from now on. */
    public void play(Step step) {
        step.schedule(this, 0);
    }

    /** Called by the steps for each Text they show or hide. */
    public void add(Text text) {
        texts.add(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Text text : texts) {
            text.draw(canvas, getWidth(), getHeight());
        }
    }
}
