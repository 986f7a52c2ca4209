/*
 * Plays the intro text animation on the layout's TextSurface. After INTRO_MILLIS it opens
 * Main2Activity and finishes itself, so Back from the home screen does not return to the intro.
 */
package sollebex.nikunj.sketchmaker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import su.levenetc.android.textsurface.TextSurface;

/**
 * The app's start: plays the intro text animation, then opens the home screen, Main2Activity.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The intro's length by its own steps: 750 + 900 + 2000 + 900 + 1000 + 1000 ms.
     */
    private static final int INTRO_MILLIS = 6550;

    TextSurface textSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        textSurface = findViewById(R.id.text_surface);
        // The animation runs on its own; this class only waits the sum of its step lengths.
        CookieThumperSample.play(textSurface, getAssets());

        // The delay equals the summed step lengths, so the home screen opens just as the last step
        // ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(MainActivity.this, Main2Activity.class));
                finish();
            }
        }, INTRO_MILLIS);
    }
}
