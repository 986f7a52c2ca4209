/*
 * Builds MainActivity, advances the clock 3000 ms, draws its textSurface into a bitmap and checks
 * for exact white and yellow pixels while nothing has been started yet. It then advances 3550 ms
 * more, to 6550 ms in all, and checks that Main2Activity was started and the intro is finishing.
 */
package sollebex.nikunj.sketchmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import java.time.Duration;

/** The launcher plays the intro, then opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void introDrawsItsTextsThenOpensHome() {
        MainActivity intro = Robolectric.buildActivity(MainActivity.class).setup().get();

        // At 3 s "Welcome" (white) and the next two lines (yellow) are shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // textSurface is read straight from the activity and must already be laid out, since a
        // zero size makes createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(intro.textSurface.getWidth(), intro.textSurface.getHeight(), Bitmap.Config.ARGB_8888);
        intro.textSurface.draw(new Canvas(screen));
        // The colours must match exactly; anti-aliased edges blend with the background, so each
        // check depends on at least one fully covered pixel.
        assertTrue(has(screen, Color.WHITE));
        assertTrue(has(screen, Color.YELLOW));
        // Null here means the home screen has not been started by 3000 ms.
        assertNull(shadowOf(intro).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3550));
        assertEquals(Main2Activity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    /**
     * Scans row by row and stops at the first pixel equal to color, so a miss costs width × height
     * getPixel calls.
     */
    private static boolean has(Bitmap bitmap, int color) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }
}
