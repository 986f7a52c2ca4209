/*
 * Lets the user work on a scratch layer laid over a photo, then returns the combined picture. On
 * creation a Process task is posted after 300 ms. It reads the EXIF rotation of
 * Main2Activity.selectedImageUri, decodes that image down-sampled to a memory budget in decodeUri,
 * rotates it and shows it under the scratch view. The scratch view gets Main3Activity.bp padded to
 * a square. Tapping done flattens the scratch view, crops it to its visible pixels, draws the
 * scaled photo underneath and leaves the result in the static finals before finishing. The static
 * first flag shows the hint dialog only on the first load in the process.
 */
package sollebex.nikunj.sketchmaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class Advancetypo extends AppCompatActivity {
    RelativeLayout refresh;
    private  WScratchView scratchView;
    RelativeLayout done;
    /**
     * Output for the caller: set only by the done handler, just before RESULT_OK is returned.
     */
    public static Bitmap finals;
    /**
     * Static, so it outlives this activity instance and the hint dialog appears once per process.
     */
    public static Boolean first=true;
    ImageView eraser_mainimage;
    /**
     * Written on the UI thread in onPreExecute and read afterwards in doInBackground, so it is
     * always set before the decode uses it.
     */
    private int my_rotate;
    /**
     * Decoded and rotated photo; null until Process finishes, and the done handler ignores taps
     * while it is null.
     */
    Bitmap clear;
    /**
     * Starting edge budget in pixels; decodeUri lowers it in place and never raises it, so later
     * calls on this instance start from the reduced value.
     */
    int m_targetSize=2000;
    RelativeLayout pro;

    /**
     * Decodes the image in two passes: bounds only, then pixels with a power-of-two inSampleSize
     * chosen against a free-memory figure capped at 4,000,000 bytes.
     */
    public  Bitmap decodeUri(Uri selectedImage)throws FileNotFoundException  {
        // Decode image size only
        System.out.println("sampling image");

        System.out.println("Calling decodeStream on: " + selectedImage.toString());
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Fills outWidth and outHeight without allocating pixels, so the size is known before
        // committing memory.
        o.inJustDecodeBounds = true;
        InputStream bounds = getContentResolver().openInputStream(selectedImage);
        BitmapFactory.decodeStream(bounds, null, o);
        close(bounds);

        int width_tmp = o.outWidth, height_tmp = o.outHeight;

        System.out.println("o.outWidth: " + o.outWidth + ", o.outHeight: " + o.outHeight);

        // The JVM's free heap, not the device's; the cap below keeps the budget at most 4,000,000
        // bytes.
        long freeMemory = Runtime.getRuntime().freeMemory();

        if (freeMemory / 1000000 > 4) {
            freeMemory = 4000000;
        }

        long totalTargetSize = m_targetSize*m_targetSize*16;
        long totalCurrentImageSize = o.outWidth * o.outHeight*4;

        Log.e("free***********", freeMemory + ":");

        // With a free memory of 4,000,000 the target shrinks 2000, 1900, ... until 1000*1000*4 =
        // 4,000,000 fits under 4,100,000, stopping at 1000.
        while (true) {
            System.out.println("totalTargetSize: " + totalTargetSize + ", totalCurrentImageSize: " + totalCurrentImageSize + ", freeMemory: " + freeMemory);

            if (totalTargetSize <= 100000 + freeMemory) {
                break;
            }

            m_targetSize -= 100;

            // Passes after the first use 4 bytes per pixel instead of the 16 in the first
            // estimate.
            totalTargetSize = m_targetSize*m_targetSize*4;

            System.out.println("target size too large.  reducing...");
        }

        Log.e("m_targetSize", m_targetSize + ":");

        int scale = 1;

        // Example with a target of 1000 and free memory of 4,000,000: 4000x3000 (48,000,000 bytes)
        // halves to 2000x1500 (12,000,000), then 1000x750 (3,000,000), which fits, so scale is 4.
        while ((width_tmp /2 >= m_targetSize && height_tmp/2 >= m_targetSize) || totalCurrentImageSize >= freeMemory) {
            System.out.println("total current image size too large.  scaling down...");

            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;

            totalCurrentImageSize = height_tmp * 4 * width_tmp;

            System.out.println("scale: " + scale + ", width_tmp: " + width_tmp + ", height_tmp: " + height_tmp);
        }

        Log.e("scale", scale + ":");
        System.out.println("breaking...");

        // Decode with inSampleSize
        System.out.println("Calling decodeStream again, setting scaling options");
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        o2.inJustDecodeBounds = false;
        // The first stream was consumed by the bounds pass, so the URI is opened again.
        InputStream pixels = getContentResolver().openInputStream(selectedImage);
        Bitmap scaledBitmap = BitmapFactory.decodeStream(pixels, null, o2);
        close(pixels);
        System.out.println("o2.outWidth: " + o2.outWidth + ", o2.outHeight: " + o2.outHeight);

        System.out.println("image decoded");
        return scaledBitmap;
    }
    /**
     * Closes a stream that has been read; a failure to close is only printed.
     */
    private static void close(InputStream stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
    /**
     * The result takes bmp2's size and config; bmp1 is drawn at the origin and clipped to that
     * size, then bmp2 is drawn on top.
     */
    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp2.getWidth(), bmp2.getHeight(), bmp2.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        Log.e("bitmap1",bmp1.getWidth()+":"+bmp1.getHeight());
        Log.e("bitmap2",bmp2.getWidth()+":"+bmp2.getHeight());
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, new Matrix(), null);
        return bmOverlay;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advancetypo);

        scratchView = findViewById(R.id.scratch_view);
        refresh=findViewById(R.id.refresh);
        done=findViewById(R.id.eraser);
        eraser_mainimage=findViewById(R.id.eraser_mainimage);
        Log.e("dd","ss");

        pro=findViewById(R.id.pro);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Renders the scratch view into an ARGB bitmap and crops it to its visible pixels.
                // The main image is scaled to the crop size and drawn underneath. The result is
                // handed over through the static finals before finishing with RESULT_OK. With
                // nothing visible left, or no main image loaded, the tap is ignored.
                Bitmap bitmap = Bitmap.createBitmap(scratchView.getWidth(), scratchView.getHeight(), Bitmap.Config.ARGB_8888);
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, scratchView.getWidth(), scratchView.getHeight());
                Canvas b = new Canvas(bitmap);
                scratchView.draw(b);
                bitmap=CropBitmapTransparency(bitmap);
                if (bitmap == null || clear == null) {
                    return;
                }

                Log.e("cler",clear+":");
                Bitmap bp2 = ((BitmapDrawable)eraser_mainimage.getDrawable()).getBitmap();
                // Requests a collection before allocating the scaled copy and the overlay.
                freeMemory();
                // Unfiltered scaling stretches the photo to exactly the crop size, so both layers
                // line up at the origin in overlay.
                Bitmap fins=Bitmap.createScaledBitmap(bp2,bitmap.getWidth(),bitmap.getHeight(),false);
                finals=overlay( fins,bitmap);
                Log.e("Main3Activity.bp",Main3Activity.bp+":");
                Intent resultIntent = new Intent();
                setResult(Activity.RESULT_OK, resultIntent);
                Advancetypo.this.finish();
            }
        });
        scratchView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scratchView.resetView();
            }
        });
        freeMemory();
        final Handler handler=new Handler();
        // The 300 ms delay starts the load after onCreate has returned, rather than inside it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Process().execute();
            }
        },300);

    }
    /**
     * Pads to a square with transparent margins, centring the source; a 300x200 bitmap becomes
     * 300x300 drawn at (0, 50).
     */
    private static Bitmap createSquaredBitmap(Bitmap srcBmp) {
        int dim = Math.max(srcBmp.getWidth(), srcBmp.getHeight());
        Bitmap dstBmp = Bitmap.createBitmap(dim, dim, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(dstBmp);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawBitmap(srcBmp, (dim - srcBmp.getWidth()) / 2, (dim - srcBmp.getHeight()) / 2, null);

        return dstBmp;
    }
    /**
     * Raw AsyncTask: onPreExecute, doInBackground and onPostExecute run in that order, sharing
     * my_rotate and clear through the activity.
     */
    class Process extends AsyncTask {



        @Override
        protected void onPreExecute() {

            pro.setVisibility(View.VISIBLE);
            super.onPreExecute();
            freeMemory();
            ExifInterface exif = null;
            try {
                // Reads EXIF from the URI's path on the UI thread; on IOException my_rotate keeps
                // its previous value, which is 0 on a fresh instance.
                exif = new ExifInterface(Main2Activity.selectedImageUri.getPath());
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                switch(orientation) {

                    case ExifInterface.ORIENTATION_NORMAL:
                        // Do nothing. The original image is fine.
                        Log.e("norm","norm");
                        my_rotate=0;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_90:
                        Log.e("90","90");
                        my_rotate=90;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        Log.e("180","180");
                        my_rotate=180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        Log.e("270","270");
                        my_rotate=270;
                        break;

                    default:
                        Log.e("norm1","norm1");
                        my_rotate=0;
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }



        }

        @Override
        protected Object doInBackground(Object[] params) {

            try {
                // A FileNotFoundException leaves clear as it was, and onPostExecute still runs.
                // An image that cannot be decoded leaves clear null, unrotated.
                clear=decodeUri(Main2Activity.selectedImageUri);
                if (clear != null) {
                    clear=rotateImage(clear,my_rotate);
                }
                Log.e("dd","ss");

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.e("dd111","ss111");
            }
            return null;
        }



        @Override
        protected void onPostExecute(Object o) {
            eraser_mainimage.setImageBitmap(clear);
            // Main3Activity.bp must be set by this point, since it is padded to a square here
            // without a null check.
            scratchView.setScratchBitmap(createSquaredBitmap(Main3Activity.bp));
            super.onPostExecute(o);
            pro.setVisibility(View.GONE);
            // Shown after the progress view is hidden, so the hint appears over the loaded image.
            if(first){
                showDialog(Advancetypo.this);
                first=false;
            }
        }
    }
    /**
     * Scans every pixel for the bounding box of non-zero alpha. For example, visible pixels only
     * at (3,5) and (7,9) give a 5x5 crop starting at (3,5).
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap)
    {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for(int y = 0; y < sourceBitmap.getHeight(); y++)
        {
            for(int x = 0; x < sourceBitmap.getWidth(); x++)
            {
                // Shifting the ARGB int right by 24 and masking keeps only the alpha byte.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if(alpha > 0)   // pixel is not 100% transparent
                {
                    if(x < minX)
                        minX = x;
                    if(x > maxX)
                        maxX = x;
                    if(y < minY)
                        minY = y;
                    if(y > maxY)
                        maxY = y;
                }
            }
        }
        // No visible pixel leaves maxX at -1, below minX, which is the only way this test is true.
        if((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Filtered rotation about the origin; createBitmap translates the result into a new bitmap, so
     * 90 and 270 swap width and height.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }
    /**
     * Cancelable, title-less dialog with a transparent window and a looping hint animation; the
     * cancel button dismisses it.
     */
    public void showDialog(Activity activity)
    {
        final Dialog dialog=new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.trans);
        Button bt=dialog.findViewById(R.id.cancle);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final AnimationSet animation1 = (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.left_right_riding);
        final ImageView imageView22 = dialog.findViewById(R.id.blenging_tip_round);
        imageView22.startAnimation(animation1);

        // Repeat settings are applied to the set after it has started; the listener below also
        // restarts it on end, so it keeps looping either way.
        animation1.setRepeatMode(Animation.RESTART);
        animation1.setRepeatCount(Animation.INFINITE);
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Resetting before restarting replays the animation from its first frame.
                animation.reset();
                imageView22.startAnimation(animation1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        dialog.show();

    }

}
