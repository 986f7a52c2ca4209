/*
 * Decodes the photo at Main2Activity.selectedImageUri, runs one of four SketchFilters filters on
 * it into the static bp, and shows the result. The eraser button opens Advancetypo; when it
 * returns RESULT_OK, its static finals replaces what is shown. The two screens share bitmaps only
 * through these static fields: Advancetypo reads the bp set here, and this screen reads the finals
 * set there. save writes whatever shown holds, passes the path to ShareActivity1 in a static
 * field, and then starts that screen.
 */
package sollebex.nikunj.sketchmaker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Turns the cropped photo at Main2Activity.selectedImageUri into a sketch with SketchFilters, lets
 * the user rub parts of it away in Advancetypo, and saves the image shown for ShareActivity1.
 */
public class Main3Activity extends AppCompatActivity {

    /**
     * The request code ties onActivityResult back to the eraser launch; results for any other code
     * are ignored.
     */
    private static final int ERASE = 333;

    /**
     * The sketch, the layer that Advancetypo lets the user rub away.
     */
    public static Bitmap bp;

    /**
     * The decoded source. Every filter starts again from it, so switching filters never stacks one
     * filter on another.
     */
    Bitmap photo;
    /**
     * What the screen shows and save writes: bp, or Advancetypo's result after an erase.
     */
    Bitmap shown;
    ImageView sketch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        sketch = findViewById(R.id.sketch);

        // try-with-resources closes the stream. An IOException and a stream that does not decode
        // both leave photo null.
        try (InputStream in = getContentResolver().openInputStream(Main2Activity.selectedImageUri)) {
            photo = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            photo = null;
        }
        // With no photo no filter can run. The screen closes before any listener is set, and the
        // return keeps the rest of onCreate from using a null photo.
        if (photo == null) {
            Toast.makeText(this, "Cannot open the photo", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The pencil sketch is made first, so bp is set before any button, including the eraser,
        // can be pressed.
        filter(R.id.pencil);

        View.OnClickListener filterListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter(v.getId());
            }
        };
        // One listener serves all four filter buttons; filter branches on the clicked view's id.
        for (int button : new int[]{R.id.pencil, R.id.edges, R.id.dither, R.id.blend}) {
            findViewById(button).setOnClickListener(filterListener);
        }
        findViewById(R.id.eraser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Main3Activity.this, Advancetypo.class), ERASE);
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Sets bp from the photo with the filter of the given button, and shows it.
     */
    private void filter(int button) {
        // Any id other than edges, dither or blend falls through to the pencil sketch, which is
        // how onCreate gets its default.
        if (button == R.id.edges) {
            bp = SketchFilters.sobelEdges(photo);
        } else if (button == R.id.dither) {
            bp = SketchFilters.errorDiffusionDither(photo);
        } else if (button == R.id.blend) {
            // The resource is decoded again on every blend click. SketchTest traces the 0.7 weight
            // as 50 * 0.7 + 128 * 0.3 = 73.
            bp = SketchFilters.blendGrayscale(photo, BitmapFactory.decodeResource(getResources(), R.drawable.portrait), 0.7f);
        } else {
            bp = SketchFilters.pencilSketch(photo);
        }
        show(bp);
    }

    private void show(Bitmap bitmap) {
        // Keeping shown in step with the view means save writes exactly the bitmap the user sees.
        shown = bitmap;
        sketch.setImageBitmap(bitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled erase keeps the current image; only RESULT_OK swaps in finals.
        if (requestCode == ERASE && resultCode == RESULT_OK) {
            show(Advancetypo.finals);
        }
    }

    /**
     * Writes the image shown as a JPEG to external storage and opens the share screen on it.
     */
    private void save() {
        // The folder is named after the app's name string under external storage. The mkdirs
        // result is not checked; a failure shows up as the stream's IOException below.
        File dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        dir.mkdirs();
        // The name resolves to the second, so two saves within the same second use the same file
        // name.
        String timeStamp = new SimpleDateFormat("ddMMyyyy-HHmmss").format(new Date());
        File file = new File(dir, "Sketch_" + timeStamp + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 100 is the top of the JPEG quality range.
            shown.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "Cannot save the image", Toast.LENGTH_SHORT).show();
            return;
        }
        // The path is set before the share screen starts, because ShareActivity1 reads it from
        // this static field.
        ShareActivity1.path = file.getPath();
        startActivity(new Intent(this, ShareActivity1.class));
    }
}
