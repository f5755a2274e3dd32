/*
 * Registers one back-facing camera with the shadow CameraManager, attaches a minimal
 * BaseCameraScanFragment to a FragmentActivity, lets the main looper run, then turns the torch on
 * and checks that it reports enabled. ScanPage provides the scanner layout, an analyzer that
 * reports failure on each call, and an empty result callback.
 */
package com.mobile.commonlibrary.common.qrcode.base;

import android.app.Application;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import androidx.fragment.app.FragmentActivity;

import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.qrcode.analyze.Analyzer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The code-scanning page starts the back camera (the host's stand-in camera) when it is built. The
 * program's scanner screens build this page with ML Kit's analyzer, which cannot start on this
 * host; here the page gets the scanner layout and a plain analyzer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseCameraScanFragmentTest {

    /**
     * The class is public and static with an implicit no-argument constructor, as the fragment
     * manager needs for a fragment it may recreate.
     */
    public static class ScanPage extends BaseCameraScanFragment<String> {
        @Override
        public int getLayoutId() {
            return R.layout.cw_scan_qrcode;
        }

        @Override
        public Analyzer<String> createAnalyzer() {
            // Each image is passed straight to onFailure(null), so the analyzer never produces a
            // result.
            return (image, listener) -> listener.onFailure(null);
        }

        @Override
        public void onScanResultCallback(AnalyzeResult<String> result) {
        }
    }

    @Test
    public void thePageStartsTheBackCameraAndItsTorch() {
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        // The camera faces back, so it matches the back camera the page starts.
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        // The camera is added under id "0".
        shadowOf(cameras).addCamera("0", back);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ScanPage page = new ScanPage();

        // commitNow attaches the page at once, so its view exists before the looper is idled.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // One second of main-looper time lets the camera start-up posted by the page run before
        // the torch is used.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page.getCameraScan().enableTorch(true);

        assertTrue(page.getCameraScan().isTorchEnabled());
        // The host goes through pause, stop and destroy, so the page leaves its resumed state
        // before the test ends.
        host.pause().stop().destroy();
    }
}
