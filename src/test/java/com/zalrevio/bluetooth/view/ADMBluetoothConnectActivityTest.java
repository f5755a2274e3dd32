/*
 * Runs the Bluetooth connect screen against two fake nearby cameras, one of which bears the name
 * given in the strBlueName extra, and checks that it hands off to WifiStartSettingController.
 * Before the test the application is set up by Screens.useThisApplication and choreographer frames
 * are paused. After it the screen is taken through pause, stop and destroy, the Bluetooth manager
 * reached through getInstance() is closed, and frames are resumed. The extras match those the
 * reset screen sends, so the activity gets the same input as in the app.
 */
package com.zalrevio.bluetooth.view;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.AppMacro;
import com.zalrevio.wificonnect.setting.WifiStartSettingController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import stubs.device.BleCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A Bluetooth camera being added: the connect screen finds it by its Bluetooth name, connects, asks what
 * networks it has and goes on to the Wi-Fi screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ADMBluetoothConnectActivityTest {

    /**
     * Shared by the wanted camera's advertised name and the strBlueName extra, so the screen has
     * to pick this camera and not the other one.
     */
    private static final String NAME = "TPB_N1234567890123456";
    /**
     * Held in a field so stop() can shut the activity down; it stays null if the test fails before
     * the build.
     */
    private ActivityController<ADMBluetoothConnectActivity> connect;

    @Before
    public void start() {
        Screens.useThisApplication();
        // the screen's picture animates for ever: frames are drawn only as the clock is moved
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stop() {
        if (connect != null) {
            connect.pause().stop().destroy();
        }
        // The manager is reached through getInstance() rather than through the activity, so it is
        // closed separately here, after the activity is destroyed.
        com.mobile.bluetooth.BluetoothManager.getInstance().close();
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void theCameraIsFoundByItsNameConnectedAndAskedForItsNetworks() {
        Application app = RuntimeEnvironment.getApplication();
        // Scan, connect and location permissions are granted and the adapter is switched on, so no
        // permission or enable step stands between setup() and the scan.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        // A second camera with another name and address, so finding the right one depends on the
        // name matching.
        BleCamera.nearby(app, "TPB_OTHER0000000000", "00:11:22:33:44:01", false, false);
        BleCamera camera = BleCamera.nearby(app, NAME, "00:11:22:33:44:02", true, false);

        // as the camera reset screen (WifiResetController) opens it
        connect = Robolectric.buildActivity(ADMBluetoothConnectActivity.class, new Intent(app, ADMBluetoothConnectActivity.class)
                .putExtra("strAPPwd", "3B9D7732").putExtra("strAPSSID", "TAPN1234567890123456")
                .putExtra("connType", TDEnumeration.ConnType.P2PPRO.getValue()).putExtra("deviceType", "01")
                .putExtra("isNewQrcode", true).putExtra("isBluetoothDevice", true).putExtra("strBlueName", NAME)
                .putExtra("random", "12345").putExtra("from", AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE)).setup();

        // No clock is advanced after setup(), yet the next screen has already been started by
        // then.
        Intent next = Screens.next();
        assertEquals(WifiStartSettingController.class.getName(), next.getComponent().getClassName());
        // the camera answered that it has 5 GHz Wi-Fi
        assertTrue(next.getBooleanExtra("isSupport5G", false));
        assertEquals(NAME, next.getStringExtra("strBlueName"));
        assertTrue(next.getBooleanExtra("isBluetoothDevice", false));
        // The connect screen closes itself once it hands off.
        assertTrue(connect.get().isFinishing());
    }
}
