/*
 * Walks a Bluetooth camera through the whole add. The connect screen is built as the reset screen
 * opens it, the Wi-Fi settings screen gets a password and its confirm dialog is accepted, and
 * ADMWifiBlueConnectDeviceActivity is built from the Intent that follows. The test then waits up
 * to 20000 ms for the result screen and checks the fake camera's stored ssid, the iotId extra, the
 * first host in TDDataSDK and the fake cloud's ownership record. ProArea.start() and stop()
 * bracket the test; in between, teardown destroys the last screen, closes the Bluetooth manager
 * and resumes frames.
 */
package com.zalrevio.bluetooth.view;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.AppMacro;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zalrevio.ProArea;
import com.zalrevio.R;
import com.zalrevio.wificonnect.PhoneWifi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import stubs.cloud.CloudState;
import stubs.device.BleCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The end of a Bluetooth camera's add: the camera is handed the home network over Bluetooth, joins it, and
 * is bound to the account in an area the P2P-Pro server serves; the result screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ADMWifiBlueConnectDeviceActivityTest {

    /**
     * Used both as the fake camera's advertised name and as the strBlueName extra.
     */
    private static final String NAME = "TBPN1234567890123456";
    /**
     * Kept so stop() can destroy the final screen; it stays null if the test fails earlier.
     */
    private ActivityController<ADMWifiBlueConnectDeviceActivity> blue;

    @Before
    public void start() throws Exception {
        ProArea.start();
        // the screens' pictures animate for ever: frames are drawn only as the clock is moved
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stop() {
        if (blue != null) {
            blue.pause().stop().destroy();
        }
        com.mobile.bluetooth.BluetoothManager.getInstance().close();
        ShadowChoreographer.setPaused(false);
        ProArea.stop();
    }

    @Test
    public void theCameraGivenTheHomeNetworkOverBluetoothIsBoundToTheAccount() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        // The camera's ssid field is read at the end to show which network it was handed over
        // Bluetooth.
        BleCamera camera = BleCamera.nearby(app, NAME, "00:11:22:33:44:02", false, false);
        // The phone both sees and is joined to HomeNet, and only a password is typed later, so
        // HomeNet is the network the camera is expected to receive.
        PhoneWifi.sees("HomeNet");
        PhoneWifi.join("HomeNet");

        // as the camera reset screen (WifiResetController) opens the connect screen
        Robolectric.buildActivity(ADMBluetoothConnectActivity.class, new Intent(app, ADMBluetoothConnectActivity.class)
                .putExtra("strAPPwd", "3B9D7732").putExtra("strAPSSID", "TAPN1234567890123456")
                .putExtra("connType", TDEnumeration.ConnType.P2PPRO.getValue()).putExtra("deviceType", "01")
                .putExtra("isNewQrcode", true).putExtra("isBluetoothDevice", true).putExtra("strBlueName", NAME)
                .putExtra("random", "12345").putExtra("from", AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE)).setup();
        // The settings screen is built from the Intent that the connect screen started during its
        // setup().
        com.zalrevio.wificonnect.setting.WifiStartSettingController settings = Screens.build(Screens.next());
        // A condition that is never true makes this a plain 2500 ms wait, letting the settings
        // screen settle before it is typed into.
        Screens.until(() -> false, 2500);
        ((EditText) settings.findViewById(R.id.passwordEdt)).setText("wifipass1");
        settings.findViewById(R.id.lin_wifi_setting_next).performClick();
        // "is the password right?"
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_post_btn).performClick();

        // The Intent started by the dialog's confirm press is built by hand here, because
        // Robolectric does not start the next activity by itself.
        blue = Robolectric.buildActivity(ADMWifiBlueConnectDeviceActivity.class, Screens.next()).setup();
        // The camera has to join the network and be bound before the result screen starts, so this
        // wait is much longer, capped at 20000 ms.
        Intent result = Screens.next(20000);
        assertNotNull(result);
        assertEquals("HomeNet", camera.ssid);
        assertEquals(ADMAddBluetoothResultController.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("animated", false));
        // The expected iotId is the 17 characters after NAME's first three, N1234567890123456,
        // followed by the random extra 12345.
        assertEquals("N123456789012345612345", result.getStringExtra("iotId"));
        assertEquals("N123456789012345612345", TDDataSDK.getInstance().getAllHostsBySortType(0).get(0).getStrId());
        // The ownership record under SignedIn.PHONE shows the bind reached the account in the fake
        // cloud, not only the local host list.
        assertTrue(CloudState.get().ownsHost(SignedIn.PHONE, "N123456789012345612345"));
    }
}
