/*
 * Robolectric test that Nikss_textview's three-argument constructor applies the Brillante asset
 * font. Text width is compared with a Paint using that font. Two instances must share one Typeface
 * object. The two-argument constructor must give a different width.
 */
package sollebex.nikunj.sketchmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Nikss_textview's three-argument constructor sets the Brillante font. */
@RunWith(RobolectricTestRunner.class)
public class BrillanteTextTest {

    private static float width(Paint paint) {
        // Size 40 and a fixed string make the measured width a fingerprint of the font, so
        // typefaces from different sources can be compared.
        paint.setTextSize(40);
        return paint.measureText("Sketch Maker");
    }

    @Test
    public void threeArgumentConstructorSetsOneSharedBrillanteTypeface() {
        Context context = RuntimeEnvironment.getApplication();
        Nikss_textview text = new Nikss_textview(context, null, 0);
        Paint brillante = new Paint();
        brillante.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Brillante.ttf"));
        assertEquals(width(brillante), width(text.getPaint()), 0);
        // assertSame checks identity, so each constructor call must reuse one Typeface rather than
        // load the asset again.
        assertSame(text.getTypeface(), new Nikss_textview(context, null, 0).getTypeface());

        // The two-argument constructor must measure differently, so it does not set this font.
        assertNotEquals(width(brillante), width(new Nikss_textview(context, null).getPaint()), 0);
    }
}
