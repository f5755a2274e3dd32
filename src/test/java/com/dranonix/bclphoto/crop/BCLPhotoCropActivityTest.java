/*
 * Opens the crop screen with a 400×200 PNG written to the cache folder and a 1:1 aspect ratio. It
 * waits for the picture to load, presses confirm, and reads the result the screen set before
 * finishing. waitFor polls a condition, sleeping real time and idling the main looper 10 ms per
 * round, so work that completes off the test thread can post back.
 */
package com.dranonix.bclphoto.crop;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;

import com.dranonix.bclphoto.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The crop screen opens with a picture and, on confirm, returns the cropped file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BCLPhotoCropActivityTest {

    /**
     * Up to 500 rounds of 10 ms, about five seconds; the final assert fails the test if the
     * condition never held.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.call());
    }

    @Test
    public void confirmReturnsTheCroppedFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "snapshot.png");
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
        Intent intent = new Intent(app, BCLPhotoCropActivity.class).setData(Uri.fromFile(picture))
                .putExtra(BCLPhotoCropActivity.KEY_ASPECT_RATIO_X, 1)
                .putExtra(BCLPhotoCropActivity.KEY_ASPECT_RATIO_Y, 1);
        BCLPhotoCropActivity screen = Robolectric.buildActivity(BCLPhotoCropActivity.class, intent).setup().get();
        CropImageView cropView = screen.findViewById(R.id.cropImageView);
        // The whole-image rect is null until the picture has loaded into the view.
        waitFor(() -> cropView.getWholeImageRect() != null);

        screen.findViewById(R.id.confirmButton).performClick();
        waitFor(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        CropImage.ActivityResult result = shadowOf(screen).getResultIntent()
                .getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_RESULT);
        // A successful crop carries no error, and its original URI is the file the intent passed
        // in.
        assertNull(result.getError());
        assertEquals(Uri.fromFile(picture), result.getOriginalUri());
        File cropped = new File(result.getUri().getPath());
        assertTrue(cropped.length() > 0);
        Rect crop = result.getCropRect();
        // The 1:1 ratio gives a square crop that must lie inside the 400×200 picture, so its side
        // is at most 200.
        assertEquals(crop.width(), crop.height());
        assertTrue(new Rect(0, 0, 400, 200).contains(crop));
    }
}
