/*
 * photo saves a bitmap as a PNG under a fixed name in the cache directory. await alternates real
 * sleeps, which let background threads work, with 20 ms advances of the main looper's clock, which
 * deliver what those threads posted back.
 */
package sollebex.nikunj.sketchmaker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Photos made for the tests, and waiting for the app's AsyncTasks. */
class TestSupport {

    /** Writes the bitmap as a PNG file in the cache and returns its file:// Uri. */
    static Uri photo(Context context, Bitmap bitmap) throws IOException {
        // The name is fixed, so a second call overwrites the first photo and both Uris point to
        // the same file.
        File file = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Runs the main looper, its clock too, until the condition holds, while background tasks run; fails after 10 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is tested before any waiting, so a condition that already holds returns at
        // once; 500 rounds of 20 ms give the 10 s limit.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // This checks once more after the last round, so the test fails only if the condition
        // still does not hold.
        assertTrue(condition.getAsBoolean());
    }
}
