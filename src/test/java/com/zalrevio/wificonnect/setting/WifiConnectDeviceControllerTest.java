package com.zalrevio.wificonnect.setting;

import android.content.Intent;
import android.widget.EditText;

import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.mobile.basesdk.config.AppMacro;
import com.zalrevio.R;
import com.zalrevio.wificonnect.PhoneWifi;

import org.json.JSONObject;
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

import stubs.device.DeviceBackend;

import static com.zalrevio.wificonnect.PhoneWifi.CAMERA_AP;
import static org.junit.Assert.assertEquals;

/**
 * A Wi-Fi camera is given the home network's name and password: the start screen takes them, the connect screen
 * waits for the phone to join the camera's hotspot, logs on to the camera (the device stand-in) and writes them.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiConnectDeviceControllerTest {

    private ActivityController<WifiConnectDeviceController> connect;

    @Before
    public void start() throws Exception {
        SignedIn.start();
        // the connect screen's picture animates for ever: frames are drawn only as the clock is moved
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stop() {
        if (connect != null) {
            connect.pause().stop().destroy();
        }
        ShadowChoreographer.setPaused(false);
        SignedIn.stop();
    }

    @Test
    public void theHomeNetworkGivenOnTheStartScreenIsWrittenToTheCamera() throws Exception {
        PhoneWifi.sees("HomeNet", CAMERA_AP);
        PhoneWifi.join("HomeNet");

        // as the camera reset screen (WifiResetController) opens it for a camera added by its code
        WifiStartSettingController settings = Screens.build(new Intent(RuntimeEnvironment.getApplication(), WifiStartSettingController.class)
                .putExtra("strAPSSID", CAMERA_AP).putExtra("strAPPwd", "3B9D7732").putExtra("connType", 0)
                .putExtra("deviceType", "01").putExtra("random", "12345")
                .putExtra("from", AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE));
        Screens.until(() -> false, 2500);
        assertEquals("HomeNet", ((EditText) settings.findViewById(R.id.accountEdtText)).getText().toString());
        ((EditText) settings.findViewById(R.id.passwordEdt)).setText("wifipass1");
        settings.findViewById(R.id.lin_wifi_setting_next).performClick();
        // "is the password right?"
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_post_btn).performClick();

        connect = Robolectric.buildActivity(WifiConnectDeviceController.class, Screens.next()).setup();
        PhoneWifi.join(CAMERA_AP);

        String device = connect.get().DEV_WIFIIPC_ADDRESS;
        PhoneWifi.runUntil(() -> DeviceBackend.writtenConfig(device, AppMacro.SET_WIFIIPC_WIFI_PARAM, 0) != null);
        JSONObject written = new JSONObject(DeviceBackend.writtenConfig(device, AppMacro.SET_WIFIIPC_WIFI_PARAM, 0));
        assertEquals("HomeNet", written.getString("strWifiSSID"));
        assertEquals("wifipass1", written.getString("strWifiPwd"));
    }
}
