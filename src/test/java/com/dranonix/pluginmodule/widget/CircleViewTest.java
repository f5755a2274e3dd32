/*
 * Draws CircleView into a 100x100 bitmap through a FrameLayout parent and reads the centre pixel.
 * With no children the centre must show the circle's paint. With a full-size red child, clipping
 * switched on after the first layout must still let the child show. NATIVE graphics mode makes the
 * pixels real.
 */
package com.dranonix.pluginmodule.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/** The camera preview's round frame paints its circle and shows its children inside it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleViewTest {

    @Test
    public void aCircleViewWithoutBackgroundPaintsItsCircle() {
        CircleView view = new CircleView(RuntimeEnvironment.getApplication());

        // The expected value is the circle colour the view paints when no background has been set.
        assertEquals(0xff33b5e5, centrePixel(view));
    }

    @Test
    public void clippingTurnedOnAfterLayoutStillShowsTheChildren() {
        CircleView view = new CircleView(RuntimeEnvironment.getApplication());
        View child = new View(RuntimeEnvironment.getApplication());
        child.setBackgroundColor(Color.RED);
        view.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Clipping is off for the first layout and turned on only afterwards, so the test covers a
        // change made after the view already has its size.
        view.setShouldClip(false);
        layOut(view);

        view.setShouldClip(true);

        assertEquals(Color.RED, centrePixel(view));
    }

    private static void layOut(View view) {
        // EXACTLY 100 in both directions gives the view a fixed 100x100 size, whatever its content
        // asks for.
        int size = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        view.measure(size, size);
        view.layout(0, 0, 100, 100);
    }

    /** Draws the view as its parent does on screen, which skips onDraw of a view that will not draw. */
    private static int centrePixel(View view) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // addView needs a view with no parent yet, so centrePixel can be used once per view.
        // Laying out the parent measures the view again at 100x100.
        parent.addView(view);
        layOut(parent);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(bitmap));
        return bitmap.getPixel(50, 50);
    }
}
