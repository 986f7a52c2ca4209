/*
 * Builds MainActivity through setup(), moves the main looper's clock forward so the intro's
 * delayed posts run, then builds whichever activity the launcher started, passing it the same
 * Intent. That activity's decor view is walked recursively by print and then drawn into a bitmap
 * of the view's own size.
 */
package sollebex.nikunj.sketchmaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric, its host here: the launcher, then, when the intro has run,
 * the screen that it opens. Prints that screen's views and writes it to target/screen.png. Left
 * out of the plain test run; README tells how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idleFor runs everything posted within the next 7000 ms; StartTest shows the home screen
        // is not started at 3000 ms but is by 6550 ms, so 7 s is past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));
        // This is null if nothing was started by then, and the next line would then throw a
        // NullPointerException.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        View root = Robolectric.buildActivity(screen, next).setup().get().getWindow().getDecorView();

        System.out.println("Screen: " + screen.getSimpleName());
        print(root, "  ");
        // Needs the root laid out by setup(); a zero width or height would make createBitmap
        // throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view, String indent) {
        // A view that is INVISIBLE or GONE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Ids of 0 or below, such as NO_ID (-1), are left out, because getResourceEntryName throws
        // for an id it cannot find.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
