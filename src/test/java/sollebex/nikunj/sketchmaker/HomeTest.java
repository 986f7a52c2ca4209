/*
 * Robolectric tests of Main2Activity. The ad_date string decides the stored "bool" preference and
 * whether an interstitial is created. Without their permissions, the camera and gallery buttons
 * toast and request them. The camera writes into a new MediaStore image entry, which is cropped
 * with uCrop on success and deleted on cancel. A gallery pick runs through a real UCropActivity
 * into the cache and then opens Main3Activity. Permissions are granted on the application shadow,
 * so each test grants what it needs before building the screen.
 */
package sollebex.nikunj.sketchmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** The home screen: the ad date gate, the camera, the gallery and the crop. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The same toast text is used by both buttons when a permission is missing.
     */
    private static final String ASK = "Please Allow Permission to Make Sketch Maker";

    private static Main2Activity home() {
        // setup runs create, start, resume and visible, so the listeners are wired and onCreate's
        // ad date check has run.
        return Robolectric.buildActivity(Main2Activity.class).setup().get();
    }

    private static void grant(String permission) {
        // The grant is made on the application shadow, so later permission checks by any activity
        // see it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    @Test
    public void adDateGateSetsBoolAndAsksForAnAdOnlyFromThatDate() {
        // ad_date (01/01/2019) has passed.
        Main2Activity home = home();
        // Defaulting to false means only a stored true passes, so the key was written as true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("bool", false));
        assertNotNull(home.interstitialAds);

        // A subclass with the date ahead; defaulting to true here means only a stored false
        // passes.
        Main2Activity ahead = Robolectric.buildActivity(AdDateAhead.class).setup().get();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(ahead).getBoolean("bool", true));
        // With the date ahead, no interstitial is created at all.
        assertNull(ahead.interstitialAds);
    }

    /** The home screen with an ad_date still to come. */
    public static class AdDateAhead extends Main2Activity {
        @Override
        public Resources getResources() {
            final Resources resources = super.getResources();
            // This Resources object wraps the real assets, metrics and configuration. Only
            // getString(int) is overridden, and it changes the answer for ad_date alone.
            return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                @Override
                public String getString(int id) {
                    return id == R.string.ad_date ? "01/01/2999" : resources.getString(id);
                }
            };
        }
    }

    @Test
    public void buttonsWithoutTheirPermissionToastAndAsk() {
        Main2Activity home = home();
        // With nothing granted, the camera button asks for camera and storage together, in that
        // order.
        home.findViewById(R.id.camera).performClick();
        assertEquals(ASK, ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));

        // Clears the recorded toasts, so the next assertion sees only a toast from the gallery
        // click.
        ShadowToast.reset();
        home.findViewById(R.id.gallary).performClick();
        assertEquals(ASK, ShadowToast.getTextOfLatestToast());
        request = shadowOf(home).getLastRequestedPermission();
        // Only the first entry of the gallery's request is checked; it must be storage.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
    }

    @Test
    public void cameraCapturesIntoAMediaStoreEntryThenCropsIt() {
        grant(Manifest.permission.CAMERA);
        Main2Activity home = home();
        home.findViewById(R.id.camera).performClick();

        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        // Only the camera permission is granted here, and that is enough to start the capture.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri entry = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture target is a row inserted under the external images content URI, not a file
        // path.
        assertTrue(entry.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        // A null data intent is enough, because the crop takes its input from the entry URI the
        // screen already holds.
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(entry, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    @Test
    public void cancelledCaptureRemovesItsEntryAndACaptureOutlivesTheScreen() {
        grant(Manifest.permission.CAMERA);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class).setup();
        Main2Activity home = controller.get();
        home.findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        Uri entry = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A cancelled capture must start nothing and delete the entry the screen inserted.
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        assertTrue(shadowOf(home.getContentResolver()).getDeletedUris().contains(entry));

        // The screen is recreated while the camera app is in front.
        home.findViewById(R.id.camera).performClick();
        capture = shadowOf(home).getNextStartedActivityForResult();
        entry = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // recreate destroys and rebuilds the activity. The crop input must still be the entry made
        // before the rebuild, so the pending URI has to survive it.
        home = controller.recreate().get();
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(entry, shadowOf(home).getNextStartedActivity().getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    @Test
    public void galleryPickIsCroppedIntoTheCacheAndOpensTheSketchScreen() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Main2Activity home = home();
        home.findViewById(R.id.gallary).performClick();

        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick asks for any image type.
        assertEquals("image/*", pick.getType());

        Bitmap red = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // TestSupport.photo saves the red bitmap and returns its URI, which becomes the pick's
        // data.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(TestSupport.photo(home, red)));
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());

        // Runs the real crop screen on the crop intent. It waits for the image to load before
        // pressing the crop menu item, then waits for the screen to finish.
        final UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        final UCropView view = cropper.findViewById(com.yalantis.ucrop.R.id.ucrop);
        TestSupport.await(() -> view.getCropImageView().getDrawable() != null);
        shadowOf(cropper).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        TestSupport.await(cropper::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());

        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        // The crop output is SampleCropImage.png in the cache dir, and its file URI becomes
        // selectedImageUri for the sketch screen.
        File cropped = new File(home.getCacheDir(), "SampleCropImage.png");
        assertEquals(Uri.fromFile(cropped), Main2Activity.selectedImageUri);
        // A pixel well inside the 64 x 48 image must still be red after cropping.
        assertEquals(Color.RED, BitmapFactory.decodeFile(cropped.getPath()).getPixel(5, 5));
        assertEquals(Main3Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cropWithoutOutputToasts() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Main2Activity home = home();
        home.findViewById(R.id.gallary).performClick();
        // The picked URI need not exist, because the crop screen is never run; only its error
        // result is fed back.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///photo.png")));
        Intent crop = shadowOf(home).getNextStartedActivity();

        // RESULT_ERROR with an empty intent gives no output URI, so the home screen toasts and
        // opens no sketch screen.
        shadowOf(home).receiveResult(crop, UCrop.RESULT_ERROR, new Intent());
        assertEquals("Cannot retrieve cropped image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
