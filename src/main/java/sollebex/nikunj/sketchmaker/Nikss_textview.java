/*
 * A TextView that takes a font from the assets folder, loaded once and cached in a static field
 * shared by all instances. Only the three-argument constructor loads and applies that font; the
 * one- and two-argument constructors leave the typeface unchanged.
 */
package sollebex.nikunj.sketchmaker;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

public class Nikss_textview extends TextView {

    private static Typeface mTypeface;


    public Nikss_textview(Context context) {
        super(context);
    }

    public Nikss_textview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Nikss_textview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (mTypeface == null) {
            mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Brillante.ttf");
        }

        this.setTypeface(mTypeface);

    }
}
