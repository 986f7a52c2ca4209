/*
 * Robolectric tests that drive the sketch screen into Advancetypo. The source is a 40 x 40 red
 * photo; the eraser is opened from the intent of the sketch screen's button, then the scratch view
 * is rubbed and Advancetypo's eraser (done) or refresh button is pressed. The tests check that the
 * rubbed middle shows the photo while a corner keeps the sketch, and that RESULT_OK hands finals
 * back to the sketch screen. They also check that the tip dialog is counted once over two
 * openings, and that done does nothing before the photo loads or when it cannot be decoded.
 */
package sollebex.nikunj.sketchmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Rubbing the sketch away in Advancetypo, as the sketch screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class EraseTest {

    private Main3Activity sketchScreen;
    /**
     * The sketch's colour at (0, 0), read once so assertions can tell the sketch from the red
     * photo.
     */
    private int sketchColor;

    @Before
    public void openSketchScreen() throws Exception {
        // Frames run only as the clock moves on: the tip's endlessly restarted animation would
        // otherwise keep the looper from ever going idle.
        ShadowChoreographer.setPaused(true);
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Main2Activity.selectedImageUri = TestSupport.photo(RuntimeEnvironment.getApplication(), red);
        // The static first-visit flag is reset so each test sees the tip as on a first visit,
        // whatever ran before.
        Advancetypo.first = true;
        sketchScreen = Robolectric.buildActivity(Main3Activity.class).setup().get();
        sketchColor = Main3Activity.bp.getPixel(0, 0);
    }

    /** Taps the eraser button and opens the screen it starts, once its photo has loaded. */
    private Advancetypo openEraser() throws Exception {
        sketchScreen.findViewById(R.id.eraser).performClick();
        // The click only records the intent under Robolectric; building Advancetypo with it
        // reproduces the launch.
        Intent intent = shadowOf(sketchScreen).getNextStartedActivity();
        final Advancetypo eraser = Robolectric.buildActivity(Advancetypo.class, intent).setup().get();
        // Advancetypo's progress view pro becomes GONE once its photo has loaded; the helper waits
        // for that.
        TestSupport.await(() -> eraser.pro.getVisibility() == View.GONE);
        return eraser;
    }

    /** Drags a finger 40 px across the middle of the scratch view. */
    private static void rub(View view) {
        // The view's centre. The drag runs 20 px to each side of it, across the middle of the
        // fitted layer.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // All three events share one down and event time; only the action and position change.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - 20, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + 20, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + 20, y, 0));
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void rubbingShowsThePhotoWhereTheFingerWent() throws Exception {
        Advancetypo eraser = openEraser();
        rub(eraser.findViewById(R.id.scratch_view));
        eraser.findViewById(R.id.eraser).performClick();

        // The centre was under the stroke, so the red photo shows there. (2, 2) is far from it and
        // keeps the sketch colour.
        assertEquals(Color.RED, centre(Advancetypo.finals));
        assertEquals(sketchColor, Advancetypo.finals.getPixel(2, 2));
        assertEquals(Activity.RESULT_OK, shadowOf(eraser).getResultCode());
        assertTrue(eraser.isFinishing());

        // Delivers the eraser's result to the sketch screen as the system would, which runs
        // onActivityResult and then show(finals).
        shadowOf(sketchScreen).receiveResult(eraser.getIntent(), Activity.RESULT_OK, shadowOf(eraser).getResultIntent());
        assertSame(Advancetypo.finals, ((BitmapDrawable) sketchScreen.sketch.getDrawable()).getBitmap());
    }

    @Test
    public void refreshBringsTheSketchBackAndTheTipShowsOnFirstVisitOnly() throws Exception {
        Advancetypo eraser = openEraser();
        // The tip dialog is shown on this first opening.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        rub(eraser.findViewById(R.id.scratch_view));
        // Refresh brings the whole sketch back, so after done the centre has the sketch colour
        // again.
        eraser.findViewById(R.id.refresh).performClick();
        eraser.findViewById(R.id.eraser).performClick();
        assertEquals(sketchColor, centre(Advancetypo.finals));

        openEraser();
        // The count is still one, so the second opening, after the first-visit flag has changed,
        // showed no new dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void doneBeforeThePhotoLoadsOrWhenItCannotBeDecodedKeepsTheScreen() throws Exception {
        sketchScreen.findViewById(R.id.eraser).performClick();
        Intent intent = shadowOf(sketchScreen).getNextStartedActivity();
        Advancetypo loading = Robolectric.buildActivity(Advancetypo.class, intent).setup().get();
        // Laid out, with the photo's loading still 300 ms away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        loading.findViewById(R.id.eraser).performClick();
        assertFalse(loading.isFinishing());

        // The photo file is emptied after the sketch was made.
        new FileOutputStream(new File(Main2Activity.selectedImageUri.getPath())).close();
        Advancetypo eraser = openEraser();
        eraser.findViewById(R.id.eraser).performClick();
        assertFalse(eraser.isFinishing());
    }
}
