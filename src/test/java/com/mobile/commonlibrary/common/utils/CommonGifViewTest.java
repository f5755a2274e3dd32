package com.mobile.commonlibrary.common.utils;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The GIF view shows a GIF read from a file, or a static image in its place. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonGifViewTest {

    /** A 1 x 1 GIF. */
    private static final byte[] GIF = Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==");

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The host decodes no GIF, so the test looks for the relayout that sizes the view from the movie. */
    @Test
    public void aGifFromAFileAsksForALayoutOfAViewMeasuredWithoutOne() throws Exception {
        CommonGifView view = new CommonGifView(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(100, 50));
        shadowOf(activity.getMainLooper()).idle();
        File gif = File.createTempFile("robot", ".gif");
        Files.write(gif.toPath(), GIF);

        view.setGifResource(gif.getPath());

        assertTrue(view.isLayoutRequested());
    }

    @Test
    public void aStaticImageIsShown() {
        CommonGifView view = new CommonGifView(activity);
        Drawable image = new ColorDrawable(0xFF00FF00);

        view.setStaticImage(image);

        assertSame(image, view.getDrawable());
    }
}
