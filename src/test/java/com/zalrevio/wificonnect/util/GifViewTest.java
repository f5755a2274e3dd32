/*
 * Builds a GifView in a plain activity, sets a ColorDrawable as its static image and checks the
 * view's drawable is that same object. The plain Application config keeps the app's own
 * application class out of the test.
 */
package com.zalrevio.wificonnect.util;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertSame;

/** The adding screens' GIF view shows a static image in place of its GIF. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GifViewTest {

    @Test
    public void aStaticImageReplacesTheGif() {
        GifView view = new GifView(Robolectric.buildActivity(Activity.class).setup().get());
        Drawable image = new ColorDrawable(0xFF00FF00);

        view.setStaticImage(image);

        // assertSame checks identity, so the view must hold the given drawable itself, not a copy
        // or a wrapper.
        assertSame(image, view.getDrawable());
    }
}
