package com.zalrevio.wificonnect.apconnect;

import android.app.Application;
import android.content.Intent;

import com.dranonix.easylive.SignedIn;
import com.mobile.basesdk.config.AppMacro;
import com.mobile.basesdk.config.Enum;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zalrevio.wificonnect.PhoneWifi;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;

import static com.zalrevio.wificonnect.PhoneWifi.CAMERA_AP;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A Wi-Fi camera added in AP mode: the phone joins the camera's hotspot, the screen logs on to the camera (the
 * device stand-in) and lists it as a hotspot device.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiConnectDeviceByAPControllerTest {

    private ActivityController<WifiConnectDeviceByAPController> connect;

    @Before
    public void start() throws Exception {
        SignedIn.start();
        // the screen's pictures animate for ever: frames are drawn only as the clock is moved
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
    public void theCameraReachedOnItsHotspotIsListedAsAHotspotDevice() {
        Application app = RuntimeEnvironment.getApplication();
        PhoneWifi.sees(CAMERA_AP);
        // as the camera reset screen (WifiResetController) opens it for the direct (AP) way
        connect = Robolectric.buildActivity(WifiConnectDeviceByAPController.class, new Intent(app, WifiConnectDeviceByAPController.class)
                .putExtra("strAPSSID", CAMERA_AP).putExtra("strAPPwd", "3B9D7732")
                .putExtra("from", AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE).putExtra("connType", 0).putExtra("deviceType", "01")).setup();
        PhoneWifi.join(CAMERA_AP);

        // it goes home a second (an Rx timer) after the camera is listed
        Intent[] home = {null};
        PhoneWifi.runUntil(() -> home[0] != null || (home[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(HMHomeActivity.class.getName(), home[0].getComponent().getClassName());
        List<Host> listed = TDDataSDK.getInstance().getAllHostsBySortType(0);
        assertEquals(1, listed.size());
        assertEquals(CAMERA_AP, listed.get(0).getStrQrcode());
        assertEquals(Enum.SubConnType.AP.getValue(), listed.get(0).getiSubConnType());
    }
}
