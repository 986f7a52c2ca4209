/*
 * Draws a mutable ARGB_8888 copy of a given bitmap, scaled to fit and centred, and erases that
 * copy along the finger with a CLEAR-mode paint. Touch points are mapped back into layer pixels
 * through the inverse of the fit matrix, so the stroke lands under the finger at any scale. The
 * stroke width is mapped the same way, so it stays STROKE_DP on screen. The source bitmap is never
 * drawn on, which lets resetView rebuild the copy whole.
 */
package sollebex.nikunj.sketchmaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a layer fitted to the view, centred with its aspect kept, and transparent where the layer
 * does not reach. Touching and dragging erases the layer along the finger with a round stroke, so
 * what lies under the view shows through.
 */
public class WScratchView extends View {

    /**
     * The stroke width in dp; each touch turns it into screen pixels using the display density.
     */
    private static final float STROKE_DP = 30;

    /**
     * The bitmap as given; it is only copied, never changed.
     */
    private Bitmap scratchBitmap;
    /**
     * The copy that strokes clear and onDraw paints; it is null until setScratchBitmap is called
     * with a bitmap.
     */
    private Bitmap layer;
    /**
     * Draws into layer and is rebuilt with it on each reset.
     */
    private Canvas layerCanvas;
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private float lastX, lastY;

    public WScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CLEAR makes the touched pixels fully transparent instead of painting a colour over them.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        // Round caps draw a zero-length line, a down with no move, as a dot; round joins leave no
        // gaps where the path turns.
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Sets the layer to show, whole.
     */
    public void setScratchBitmap(Bitmap bitmap) {
        scratchBitmap = bitmap;
        resetView();
    }

    /**
     * Brings the whole layer back.
     */
    public void resetView() {
        if (scratchBitmap == null) {
            return;
        }
        // copy returns a mutable bitmap that a Canvas can draw into, leaving scratchBitmap as it
        // was for the next reset.
        layer = scratchBitmap.copy(Bitmap.Config.ARGB_8888, true);
        layerCanvas = new Canvas(layer);
        invalidate();
    }

    /**
     * Maps the layer's pixels onto the view.
     */
    private Matrix layerToView() {
        Matrix matrix = new Matrix();
        // CENTER scales both axes by the smaller ratio and centres the result. A 100 x 50 layer in
        // a 300 x 300 view scales by 3 to 300 x 150, placed 75 px down.
        matrix.setRectToRect(new RectF(0, 0, layer.getWidth(), layer.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layer != null) {
            canvas.drawBitmap(layer, layerToView(), bitmapPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (layer == null) {
            return false;
        }
        Matrix viewToLayer = new Matrix();
        // The inverse is rebuilt on every event, so it follows the view's current size.
        layerToView().invert(viewToLayer);
        float[] point = {event.getX(), event.getY()};
        viewToLayer.mapPoints(point);
        // mapRadius turns the on-screen width into layer pixels. With the scale of 3 above, 30 dp
        // at density 2 is 60 px on screen and 20 px in the layer.
        erasePaint.setStrokeWidth(viewToLayer.mapRadius(STROKE_DP * getResources().getDisplayMetrics().density));

        // A new touch starts its line at its own point, so it does not join the last point of the
        // previous gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = point[0];
            lastY = point[1];
        }
        // Down, move and up all draw from the last point to this one; on down the two are the same
        // point.
        layerCanvas.drawLine(lastX, lastY, point[0], point[1], erasePaint);
        lastX = point[0];
        lastY = point[1];
        invalidate();
        // Returning true claims the gesture, so the move and up events keep arriving.
        return true;
    }
}
