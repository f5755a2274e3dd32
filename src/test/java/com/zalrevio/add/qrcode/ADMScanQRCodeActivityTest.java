package com.zalrevio.add.qrcode;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Providers;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.zalrevio.R;
import com.zalrevio.add.view.ADMAddDeviceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The code scanner, as the device list's add button opens it: it starts the phone's back camera (the host's
 * stand-in camera, which gives no frames) and hands a code that ML Kit reads to the add screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ADMScanQRCodeActivityTest {

    private static final String ID = "1234567890123456789012";

    @Before
    public void start() throws Exception {
        Screens.freshSettings();
        SignedIn.start();
    }

    @After
    public void stop() {
        SignedIn.stop();
        Screens.restoreSettings();
    }

    /** A phone with a back camera that the app may use, and ML Kit started, as the scanner needs them. */
    public static void backCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Providers.start();
    }

    @Test
    public void theScannerStartsTheBackCameraAndAReadCameraIdGoesToTheAddScreen() throws Exception {
        backCamera();

        ADMScanQRCodeActivity scan = Screens.open(ARouter.getInstance().build("/zalrevio/ADMScanQRCodeActivity").withInt("fromType", 0));
        Screens.until(() -> false, 500);
        // the torch button lights the camera that the screen bound
        scan.findViewById(R.id.light_img).performClick();
        assertTrue(scan.getCameraScan().isTorchEnabled());

        // what the ML Kit analyzer hands on for a code of a camera's P2P id
        scan.onScanResultCallBack(ID);
        Intent add = Screens.next();
        assertEquals(ADMAddDeviceActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(ID, add.getStringExtra("Code"));
        assertEquals(2001, add.getIntExtra("FromType", 0));
    }
}
