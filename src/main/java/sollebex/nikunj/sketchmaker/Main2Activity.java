/*
 * Lets the user take a photo or pick one from the gallery, crops it with uCrop into a PNG in the
 * cache directory, and opens Main3Activity once the crop yields an output Uri. The picked image
 * Uri, and then the cropped one, are stored in the static selectedImageUri; the Intent to
 * Main3Activity carries no extras. A camera capture first inserts an empty MediaStore row, and its
 * Uri, cameraImageUri, is saved across recreation so the result can still find it.
 * onActivityResult routes by request code: a capture or a pick starts the crop, and the crop
 * result starts the next screen. onCreate also compares a date resource with today and stores the
 * outcome as the "bool" flag in default SharedPreferences, which decides whether interstitial ads
 * load here and in ShareActivity1.
 */
package sollebex.nikunj.sketchmaker;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Main2Activity extends AppCompatActivity {

    /**
     * MediaStore row created by startCamera for the camera app to write into. It is null until the
     * first capture, and it is restored from the saved state in onCreate.
     */
    Uri cameraImageUri;

        /**
         * Request codes that tell the camera and gallery results apart in onActivityResult. They
         * must differ from each other and from UCrop.REQUEST_CROP, or results would be routed to
         * the wrong case.
         */
        private static final int CAPTURE_PHOTO=111;
        private static final int SELECT_PHOTO=222;
    /**
     * Holds the camera or gallery Uri first, then is replaced by the cropped output in
     * handleCropResult. Being public and static, it is shared by every instance and readable from
     * any class.
     */
    public static Uri selectedImageUri;

        /**
         * The name never varies, so every crop writes to and overwrites the same cache file.
         */
        private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";

    ImageView camera,gallary;
    SharedPreferences preferences;

    //Ads
    public void loadads() {
        // Creates a fresh interstitial on each call and tags the request for child-directed
        // treatment. The ad is shown as soon as it finishes loading, and a failed load shows
        // nothing.
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));

        AdRequest adRequests = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();

        interstitialAds.loadAd(adRequests);
        interstitialAds.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });

    }
    InterstitialAd interstitialAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // The camera's entry outlives the screen being recreated while the camera app is in front.
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        }

        //Ads
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses the ad_date resource as dd/MM/yyyy. Today is formatted and re-parsed with the
        // same pattern, which drops the time of day so the two dates compare by day only.
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            String dateInString = getResources().getString(R.string.ad_date);
            Date date = formatter.parse(dateInString);
            //Current Date

            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String formattedDate = sdf.format(cal.getTime());
            Date date2 = formatter.parse(formattedDate);

            // compareTo is 0 when the resource date is today and negative when it is earlier, so
            // ads switch on from that day onward. A later date stores false.
            if (date.compareTo(date2) <= 0) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("bool", true);
                editor.apply();

            } else {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("bool", false);
                editor.apply();

            }


        } catch (Exception e) {
            // A parse failure writes nothing, so the flag keeps its previously stored value, or
            // false on first run.
            e.printStackTrace();
        }

        // apply() updates the in-memory preferences at once, so this read sees the value just
        // written even though the disk write is asynchronous.
        if (preferences.getBoolean("bool", false)) {
            loadads();
        }
        Advancetypo.first=true;

        camera=findViewById(R.id.camera);
        gallary=findViewById(R.id.gallary);

        // Called only for its side effect: on API 23+ without storage access it asks for storage
        // and camera together. The click handlers proceed only when a later check returns true, so
        // after granting the user taps again.
        isStoragePermissionGranted();
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing permission triggers the system prompt and this toast together, and
                // nothing is started.
                if (isCameraPermissionGranted()){
                    startCamera();
                }
                else {
                    Toast.makeText(getApplicationContext(),"Please Allow Permission to Make Sketch Maker",Toast.LENGTH_LONG).show();
                }
            }
        });

        gallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isStoragePermissionGranted()){
                    openGallery();
                }
                else {
                    Toast.makeText(getApplicationContext(),"Please Allow Permission to Make Sketch Maker",Toast.LENGTH_LONG).show();
                }
            }
        });

    }

         /**
          * Routes results by request code. A crop result returns early; capture and pick cases
          * either start the crop or break to the error check below.
          */
         @Override
         protected void onActivityResult(final int requestCode, final int resultCode, final Intent imageReturnedIntent) {
             super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

             System.out.println("onActivityResult");
             Log.e("requestcode", requestCode + ":");
             switch (requestCode) {
                 case UCrop.REQUEST_CROP:
                     Log.e("hey", "557");
                     // Any non-null crop intent goes to handleCropResult whatever its resultCode.
                     // A null intent is only logged.
                     if (imageReturnedIntent != null) {
                         handleCropResult(imageReturnedIntent);
                     } else {
                         Log.e("yes", "yessss:");
                     }
                     return;
                 case CAPTURE_PHOTO:
                        Log.e("hey", "606");
                     // A cancelled capture crops nothing, and its empty entry is removed.
                     if (resultCode != RESULT_OK) {
                         if (cameraImageUri != null) {
                             getContentResolver().delete(cameraImageUri, null, null);
                         }
                         break;
                     }
                     // The camera wrote the full-size image into the row created by startCamera,
                     // so that row's Uri is what gets cropped.
                     selectedImageUri = cameraImageUri;
                     startCropActivity(selectedImageUri);
                     break;
                 case SELECT_PHOTO:
                     if (resultCode == RESULT_OK) {
                         Log.e("hey", "567");
                         // The gallery returns the picked image as the intent's data Uri; a non-OK
                         // result breaks out without cropping.
                         selectedImageUri = imageReturnedIntent.getData();
                         startCropActivity(imageReturnedIntent.getData());
                         return;
                     }
                     break;
                 default:
                     return;
             }

             // Reached only through a break from the capture or pick cases. The error handler runs
             // only when resultCode equals UCrop.RESULT_ERROR.
             if (resultCode == UCrop.RESULT_ERROR) {
                 Log.e("hey", "615");
                 handleCropError(imageReturnedIntent);
             }

         }

         @Override
         protected void onSaveInstanceState(Bundle outState) {
             super.onSaveInstanceState(outState);
             // Lets cameraImageUri survive recreation while the camera app is in front, so the
             // capture result can find or delete its row.
             outState.putParcelable("cameraImageUri", cameraImageUri);
         }

         /**
          * Starts uCrop for the given image, writing the cropped result into the cache directory.
          */
         private void startCropActivity(@NonNull Uri uri) {
             // Yields SampleCropImage.png inside getCacheDir().
             String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME;
             destinationFileName += ".png";

             UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));

             // Options must be attached before start, since start launches the crop screen with
             // whatever configuration it holds.
             uCrop = advancedConfig(uCrop);

             uCrop.start(Main2Activity.this);

         }

         /**
          * Sometimes you want to adjust more options, it's done via {@link com.yalantis.ucrop.UCrop.Options} class.
          */
         private UCrop advancedConfig(@NonNull UCrop uCrop) {
             UCrop.Options options = new UCrop.Options();

             // PNG is lossless, so Bitmap compression ignores the quality value of 100.
             options.setCompressionFormat(Bitmap.CompressFormat.PNG);
             options.setCompressionQuality(100);
             options.setHideBottomControls(false);
             // The bottom controls stay visible, and the crop frame cannot be resized freely by
             // dragging.
             options.setFreeStyleCropEnabled(false);

             return uCrop.withOptions(options);
         }


         /**
          * UCrop.getOutput reads the output Uri from the result intent. A non-null Uri replaces
          * selectedImageUri, requests garbage collection and opens Main3Activity. This activity is
          * not finished, so Back returns here.
          */
         private void handleCropResult(@NonNull Intent result) {
             final Uri resultUri = UCrop.getOutput(result);
             if (resultUri != null) {
                 selectedImageUri = resultUri;
                 Log.e("Image uri", resultUri.toString() + ":");
                 freememory();
                 Intent intent = new Intent(Main2Activity.this,Main3Activity.class);
                 startActivity(intent);
             } else {
                 Toast.makeText(Main2Activity.this, "Cannot retrieve cropped image", Toast.LENGTH_SHORT).show();
             }
         }

         private void handleCropError(@NonNull Intent result) {
             // Reads the Throwable that uCrop placed in the result. Its message is shown when
             // present, and a generic toast is shown otherwise.
             final Throwable cropError = UCrop.getError(result);
             if (cropError != null) {
                 Log.e("Error Main Activity", "handleCropError: ", cropError);
                 Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
             } else {
                 Toast.makeText(Main2Activity.this, "Unexpected error", Toast.LENGTH_SHORT).show();
             }
         }



         //for garbage collection
         private void freememory() {

             // These only ask the runtime to finalize and collect; it may do little or nothing.
             System.runFinalization();
             Runtime.getRuntime().gc();
             System.gc();

         }

         private void openGallery() {
             // Rechecked because the method can be reached apart from the click handler. The
             // picker is limited to images on external storage, and its result arrives under
             // SELECT_PHOTO.
             if (isStoragePermissionGranted()) {
                 Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                 photoPickerIntent.setType("image/*");
                 startActivityForResult(photoPickerIntent, SELECT_PHOTO);
             }
             else {
                 Toast.makeText(getApplicationContext(),"Please Allow Permission to Make Sketch",Toast.LENGTH_LONG).show();
             }
         }

         //everything related to permission
    public boolean isStoragePermissionGranted() {
        // On API 23+ this returns true only if write storage is granted. Otherwise it requests
        // storage and camera together under code 92 and returns false at once, because the answer
        // arrives asynchronously. Below 23 it returns true and shows a short toast on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                Log.v("permisson", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, 92);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("permisson", "Permission is granted");
            Toast.makeText(getApplicationContext(), "Image has been Saved", Toast.LENGTH_SHORT).show();
            return true;
        }
    }

    /**
     * Same logic as isStoragePermissionGranted, but it checks camera access; the two request the
     * same pair of permissions in the opposite order.
     */
    public boolean isCameraPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                Log.v("permisson", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 92);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("permisson", "Permission is granted");
            Toast.makeText(getApplicationContext(), "Image has been Saved", Toast.LENGTH_SHORT).show();
            return true;
        }
    }

         /**
          * Creates an empty MediaStore image row titled with the current timestamp, so a capture
          * at 14:05:09 gets a title ending in -140509.jpg. The row's Uri is passed as EXTRA_OUTPUT
          * so the camera writes the full image there, and the result returns under CAPTURE_PHOTO.
          * A failure during the insert or the launch only shows a toast.
          */
         private void startCamera() {
             String timeStamp = new SimpleDateFormat ( "ddMMyyyy-HHmmss" ).format(new Date());
             String imageFileName=timeStamp+ ".jpg";
             ContentValues values = new ContentValues();
             values.put(MediaStore.Images.Media.TITLE, imageFileName);
             values.put(MediaStore.Images.Media.DESCRIPTION,"Image capture by camera");

             try {
                 cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                 Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                 intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                 intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                 startActivityForResult(intent, CAPTURE_PHOTO);


             }catch (Exception e){
                 Toast.makeText(getBaseContext(), "Error starting camera. Try using a gallery image instead.", Toast.LENGTH_SHORT).show();
                 System.out.println(e);
             }
         }




}
