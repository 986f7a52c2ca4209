/*
 * Plays a four-line intro on a TextSurface using the bundled Roboto Black font. Each line starts
 * fully transparent and is laid out below the one before it, centred on it, with the first line at
 * the surface centre. One nested Sequential then reveals, flickers and hides the lines, while the
 * layout listener only logs its events.
 */
package sollebex.nikunj.sketchmaker;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.animation.Animation;

import su.levenetc.android.textsurface.Text;
import su.levenetc.android.textsurface.TextBuilder;
import su.levenetc.android.textsurface.TextSurface;
import su.levenetc.android.textsurface.animations.Alpha;
import su.levenetc.android.textsurface.animations.Circle;
import su.levenetc.android.textsurface.animations.Delay;
import su.levenetc.android.textsurface.animations.Parallel;
import su.levenetc.android.textsurface.animations.Sequential;
import su.levenetc.android.textsurface.animations.ShapeReveal;
import su.levenetc.android.textsurface.animations.SideCut;
import su.levenetc.android.textsurface.animations.TransSurface;
import su.levenetc.android.textsurface.contants.Align;
import su.levenetc.android.textsurface.contants.Direction;

public class CookieThumperSample {

    public static void play(TextSurface textSurface, AssetManager assets){

        // Loaded from the app's assets each call, so the font file must exist there, or typeface
        // creation fails before any text is built.
        final Typeface robotoBlack = Typeface.createFromAsset(assets, "fonts/Roboto-Black.ttf");

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(robotoBlack);

        // Alpha 0 keeps every line invisible until an animation reveals it, and the later lines
        // are positioned relative to this one.
        final Text textWelcome = TextBuilder.create("Welcome")
                .setPaint(paint).setSize(40).setAlpha(0).setColor(Color.WHITE).setPosition(Align.SURFACE_CENTER).build();

        // Positioned below and centred on textWelcome; the next two lines chain the same way, each
        // off the one before.
        final Text textWithOur = TextBuilder.create("With Our")
                .setPaint(paint).setSize(35).setAlpha(0).setColor(Color.YELLOW).setPosition(Align.BOTTOM_OF | Align.CENTER_OF, textWelcome).build();

        final Text textNewCreation = TextBuilder.create("New Creation")
                .setPaint(paint).setSize(35).setAlpha(0).setColor(Color.YELLOW).setPosition(Align.BOTTOM_OF | Align.CENTER_OF, textWithOur).build();

        Text textPhotoSketchMaker = TextBuilder.create("Photo Sketch Maker")
                .setPaint(paint).setSize(35).setAlpha(0).setColor(Color.WHITE).setPosition(Align.BOTTOM_OF | Align.CENTER_OF, textNewCreation).build();

        // Only logs start, end and repeat, so the surface does nothing when the animation ends.
        textSurface.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.e("1","1");
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                Log.e("2","2");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Log.e("3","3");

            }
        });
        textSurface.play(new Sequential(

                ShapeReveal.create(textWelcome, 750, SideCut.show(1), false),
                new Parallel(
                        ShapeReveal.create(textWelcome, 600, SideCut.hide(1), false),
                        new Sequential(
                                Delay.duration(300),
                                ShapeReveal.create(textWelcome, 600, SideCut.show(1), false))),
                new Parallel(
                        new TransSurface(2000, textNewCreation, 32),
                         new Sequential(
                            new Sequential(
                            ShapeReveal.create(textWithOur, 500, Circle.show(64,Direction.OUT), false)),
                            new Sequential(
                            ShapeReveal.create(textNewCreation, 500, Circle.show(64, Direction.OUT), false)),
                            new Sequential(
                            ShapeReveal.create(textPhotoSketchMaker, 1000, Circle.show(64, Direction.OUT), false)))),
                new Parallel(
                        ShapeReveal.create(textPhotoSketchMaker, 600, SideCut.hide(1), false),
                new Sequential(
                        Delay.duration(300), ShapeReveal.create(textPhotoSketchMaker, 600, SideCut.show(1), false))),
                Delay.duration(1000),
                new Parallel(
                ShapeReveal.create(textWithOur, 500, SideCut.hide(1), true),
                new Sequential(
                        Delay.duration(250),
                        ShapeReveal.create(textNewCreation, 500, SideCut.hide(1), true)),
        new Sequential(
                Delay.duration(500),
                ShapeReveal.create(textPhotoSketchMaker, 500, SideCut.hide(1), true)),
        Alpha.hide(textWelcome, 500))

        ));

    }
}
