/*
 * Robolectric tests that check SketchFilters output pixel by pixel on tiny bitmaps, with the
 * arithmetic traced in the comments. They also check that Main3Activity shows the pencil sketch
 * first, switches filters on click, and saves at full size before opening ShareActivity1. halfDark
 * is the shared input: 61 x 2, dark on the left and light on the right. It is wide enough that the
 * pencil sketch's 50-pixel window is clipped differently at each checked column.
 */
package sollebex.nikunj.sketchmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The filters with BitmapMatrix's blur and matrices, and save. */
@RunWith(RobolectricTestRunner.class)
public class SketchTest {

    private static int gray(int level) {
        // Equal red, green and blue at full alpha, the form the filters' gray outputs are compared
        // against.
        return Color.rgb(level, level, level);
    }

    private static Bitmap bitmap(int width, int height, int... rowMajorColors) {
        // createBitmap reads the colours row-major, width entries per row.
        return Bitmap.createBitmap(rowMajorColors, width, height, Bitmap.Config.ARGB_8888);
    }

    /** 61 x 2: gray 50 in columns 0-29, gray 250 from column 30 on. */
    private static Bitmap halfDark() {
        Bitmap photo = Bitmap.createBitmap(61, 2, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 61; x++) {
            for (int y = 0; y < 2; y++) {
                // Both rows are alike, so any vertical averaging leaves each column's values
                // unchanged.
                photo.setPixel(x, y, gray(x < 30 ? 50 : 250));
            }
        }
        return photo;
    }

    @Test
    public void pencilSketchDividesByTheBlurOfTheInverseWithinFiftyPixels() {
        // The inverse of 50 is 205 and of 250 is 5; these are the numbers the traces below use.
        Bitmap sketch = SketchFilters.pencilSketch(halfDark());
        // Column 0 sees columns 0-50: (30 * 205 + 21 * 5) / 51 = 122, so 50 * 256 / 134 = 95.
        assertEquals(gray(95), sketch.getPixel(0, 1));
        // Column 29 sees all 61: (30 * 205 + 31 * 5) / 61 = 103, so 50 * 256 / 153 = 83.
        assertEquals(gray(83), sketch.getPixel(29, 0));
        // Column 60 sees columns 10-60; the light side is capped at 255.
        assertEquals(gray(255), sketch.getPixel(60, 0));
    }

    @Test
    public void sobelEdgesDitherAndBlend() {
        int o = gray(0);
        int f = gray(40);
        // Only the bottom row has red: an edge of 60 + 120 + 60 = 240 at the centre, drawn 255 - 240.
        Bitmap edges = SketchFilters.sobelEdges(bitmap(3, 3, o, o, o, o, o, o, f, f, f));
        assertEquals(gray(15), edges.getPixel(1, 1));
        // The bottom-right pixel is on the border and keeps its input colour; only the interior
        // pixel gets the edge value.
        assertEquals(f, edges.getPixel(2, 2));

        // 6 x 5, red 130 but 200 at (2, 2): that one turns white, and its error, -55 / 4 = -13,
        // turns (3, 2) black, 117 being under 128.
        int[] colors = new int[30];
        Arrays.fill(colors, gray(130));
        // Row 2, column 2 of a 6-wide row-major array is index 2 * 6 + 2 = 14.
        colors[2 * 6 + 2] = gray(200);
        Bitmap dither = SketchFilters.errorDiffusionDither(bitmap(6, 5, colors));
        assertEquals(Color.WHITE, dither.getPixel(2, 2));
        assertEquals(Color.BLACK, dither.getPixel(3, 2));
        // Gray 90, 7 x 5: (3, 2) gets 90 / 4 = 22 and passes on its own error with it,
        // (90 + 22) / 4 = 28, so (4, 2) reaches 90 + 90 / 16 * 3 + 28 = 133 and turns white.
        Arrays.fill(colors, gray(90));
        // copyOf pads the 30 gray entries to 35 with zeros, so the last five pixels of the bottom
        // row are 0; the checked pixels in row 2 come before them.
        dither = SketchFilters.errorDiffusionDither(bitmap(7, 5, Arrays.copyOf(colors, 35)));
        assertEquals(Color.BLACK, dither.getPixel(3, 2));
        assertEquals(Color.WHITE, dither.getPixel(4, 2));

        // A landscape photo turns the portrait overlay a quarter left: its top comes to the left.
        Bitmap blend = SketchFilters.blendGrayscale(bitmap(2, 1, gray(200), gray(200)), bitmap(1, 2, gray(0), gray(255)), 0.7f);
        assertEquals(gray(140), blend.getPixel(0, 0));
        assertEquals(gray(216), blend.getPixel(1, 0));
    }

    private static Main3Activity openSketchScreen() throws Exception {
        // selectedImageUri must be set before the screen is built, since onCreate reads it.
        Main2Activity.selectedImageUri = TestSupport.photo(RuntimeEnvironment.getApplication(), halfDark());
        return Robolectric.buildActivity(Main3Activity.class).setup().get();
    }

    private static Bitmap shownBy(Main3Activity screen) {
        // The bitmap the ImageView actually draws, for identity checks against bp.
        return ((BitmapDrawable) screen.sketch.getDrawable()).getBitmap();
    }

    @Test
    public void sketchScreenShowsThePencilSketchThenTheChosenFilter() throws Exception {
        Main3Activity screen = openSketchScreen();
        // Matches the pencil test's column 0, since onCreate starts with the pencil filter.
        assertEquals(gray(95), Main3Activity.bp.getPixel(0, 0));
        assertSame(Main3Activity.bp, shownBy(screen));

        // The portrait texture is gray 128: 50 * 0.7 + 128 * 0.3 = 73.
        screen.findViewById(R.id.blend).performClick();
        assertEquals(gray(73), Main3Activity.bp.getPixel(0, 0));
        assertSame(Main3Activity.bp, shownBy(screen));
    }

    @Test
    public void saveWritesTheImageShownAndOpensTheShareScreen() throws Exception {
        Main3Activity screen = openSketchScreen();
        // save writes to the test's external storage and sets ShareActivity1.path to that file.
        screen.findViewById(R.id.save).performClick();

        Bitmap saved = BitmapFactory.decodeFile(ShareActivity1.path);
        // A decoded size of 61 x 2 shows save wrote the shown bitmap unscaled.
        assertEquals(61, saved.getWidth());
        assertEquals(2, saved.getHeight());
        assertEquals(ShareActivity1.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
