/*
 * Stand-in for the TextSurface text animation library, which no public registry serves: a plain
 * one, with only the members that the app calls. Its steps show and hide Texts on time; there are
 * no reveal shapes, panning or fades.
 */
package su.levenetc.android.textsurface;

import android.graphics.Canvas;
import android.graphics.Paint;

import su.levenetc.android.textsurface.contants.Align;

/** A line of text on a TextSurface, placed by Align on the surface or below and centred on another Text. */
public class Text {
    private final String value;
    private final Paint paint;
    private final float size;
    private final int color;
    private final int position;
    private final Text anchor;
    private int alpha;

    Text(String value, Paint paint, float size, int alpha, int color, int position, Text anchor) {
        this.value = value;
        this.paint = paint;
        this.size = size;
        this.alpha = alpha;
        this.color = color;
        this.position = position;
        this.anchor = anchor;
    }

    /** 0 hides the text; the steps set 255 to show it. */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    private float width() {
        paint.setTextSize(size);
        return paint.measureText(value);
    }

    private float height() {
        paint.setTextSize(size);
        return paint.getFontSpacing();
    }

    private float left(int surfaceWidth) {
        if (anchor != null && (position & Align.CENTER_OF) != 0) {
            return anchor.left(surfaceWidth) + (anchor.width() - width()) / 2;
        }
        return (surfaceWidth - width()) / 2;
    }

    private float top(int surfaceHeight) {
        if (anchor != null && (position & Align.BOTTOM_OF) != 0) {
            return anchor.top(surfaceHeight) + anchor.height();
        }
        return (surfaceHeight - height()) / 2;
    }

    void draw(Canvas canvas, int surfaceWidth, int surfaceHeight) {
        if (alpha == 0) {
            return;
        }
        float left = left(surfaceWidth);
        float top = top(surfaceHeight);
        paint.setTextSize(size);
        paint.setColor(color);
        paint.setAlpha(alpha);
        canvas.drawText(value, left, top - paint.ascent(), paint);
    }
}
