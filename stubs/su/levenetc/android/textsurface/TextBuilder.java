/*
 * Stand-in for the TextSurface text animation library, which no public registry serves: a plain
 * one, with only the members that the app calls. Its steps show and hide Texts on time; there are
 * no reveal shapes, panning or fades.
 */
package su.levenetc.android.textsurface;

import android.graphics.Paint;

public class TextBuilder {
    private final String value;
    private Paint paint = new Paint();
    private float size;
    private int alpha = 255;
    private int color;
    private int position;
    private Text anchor;

    private TextBuilder(String value) {
        this.value = value;
    }

    public static TextBuilder create(String value) {
        return new TextBuilder(value);
    }

    public TextBuilder setPaint(Paint paint) {
        this.paint = paint;
        return this;
    }

    public TextBuilder setSize(float size) {
        this.size = size;
        return this;
    }

    public TextBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public TextBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    /** align is made of Align's flags; a BOTTOM_OF or CENTER_OF position takes the Text it is relative to. */
    public TextBuilder setPosition(int align, Text... anchors) {
        this.position = align;
        this.anchor = anchors.length > 0 ? anchors[0] : null;
        return this;
    }

    public Text build() {
        return new Text(value, paint, size, alpha, color, position, anchor);
    }
}
