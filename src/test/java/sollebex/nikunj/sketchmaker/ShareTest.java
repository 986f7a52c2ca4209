/*
 * Robolectric tests of ShareActivity1. Before each test, a 30 x 20 JPEG is written to the cache
 * and its path set in ShareActivity1.path before the screen is built. Each test taps a button and
 * inspects the intent it started, installing packages on the package manager shadow to decide
 * which targets exist. The tests check that the image shows and home finishes the screen. The
 * direct-send button must toast without its package, and otherwise send ACTION_SEND straight to
 * it. The other buttons must wrap a JPEG send limited to one package in a chooser, except one that
 * opens an unrestricted chooser.
 */
package sollebex.nikunj.sketchmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The share screen shows the saved image and sends it on. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private ShareActivity1 share;

    @Before
    public void openShareScreen() throws Exception {
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            // A blank bitmap is enough, since only the decoded width is checked later.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The path is set before the build, because the screen reads the static field when it
        // starts.
        ShareActivity1.path = saved.getPath();
        share = Robolectric.buildActivity(ShareActivity1.class).setup().get();
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // A PackageInfo holding only the package name is enough for the screen's installed-package
        // check.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Taps the button and returns the intent it started, or null. */
    private Intent tap(int button) {
        share.findViewById(button).performClick();
        // Returns null when the tap started nothing, as after a missing-app toast.
        return shadowOf(share).getNextStartedActivity();
    }

    @Test
    public void showsTheSavedImageAndHomeCloses() {
        // An intrinsic width of 30 shows the saved file was decoded and displayed at its own size.
        assertEquals(30, ((ImageView) share.findViewById(R.id.ivshareimage)).getDrawable().getIntrinsicWidth());
        share.findViewById(R.id.tvhome).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void whatsAppGetsTheImageWhenInstalled() {
        // Without the package, nothing starts and a toast asks for the app.
        assertNull(tap(R.id.sharewhatsapp));
        assertEquals("Kindly install whatsapp first", ShadowToast.getTextOfLatestToast());

        install("com.whatsapp");
        Intent send = tap(R.id.sharewhatsapp);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        // The direct send passes Uri.parse of the raw path as its stream, while the chooser test
        // below expects Uri.fromFile.
        assertEquals(Uri.parse(ShareActivity1.path), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void otherAppsGetAChooserLimitedToThemWhenInstalled() {
        // No package is installed for this button, so it toasts a generic message and starts
        // nothing.
        assertNull(tap(R.id.share_twitter));
        assertEquals("Sorry You have No Application Installed", ShadowToast.getTextOfLatestToast());

        install("com.facebook.katana");
        // Once that package is installed, the button starts a chooser around an ACTION_SEND
        // limited to it.
        Intent chooser = tap(R.id.share_facebook);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.katana", send.getPackage());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(new File(ShareActivity1.path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void pinterestButtonOpensTheGeneralChooser() {
        Intent chooser = tap(R.id.share_pinterest);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // No package is set, so the chooser can list every app that accepts the send.
        assertNull(send.getPackage());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
