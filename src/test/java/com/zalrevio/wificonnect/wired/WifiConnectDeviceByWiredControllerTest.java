package com.zalrevio.wificonnect.wired;

import android.app.Application;
import android.content.Intent;

import com.dranonix.easylive.SignedIn;
import com.mobile.basesdk.config.Enum;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zalrevio.wificonnect.PhoneWifi;
import com.zalrevio.wificonnect.setting.AddWifiIPCResultController;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A Wi-Fi camera added on its cable: the phone joins the camera's hotspot, the screen logs on to the camera (the
 * device stand-in), sets it to wired work, reads its P2P id and binds it to the account.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiConnectDeviceByWiredControllerTest {

    private ActivityController<WifiConnectDeviceByWiredController> connect;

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
    public void theCameraSetToWiredWorkIsBoundByItsP2PId() {
        Application app = RuntimeEnvironment.getApplication();
        PhoneWifi.sees(CAMERA_AP);
        // as the reset screen (WifiResetNextController) opens it for the wired way, and its next button
        connect = Robolectric.buildActivity(WifiConnectDeviceByWiredController.class, new Intent(app, WifiConnectDeviceByWiredController.class)
                .putExtra("strAPSSID", CAMERA_AP).putExtra("strAPPwd", "3B9D7732").putExtra("from", 0)
                .putExtra("connType", 0).putExtra("addType", 3).putExtra("deviceType", "01").putExtra("random", "12345")).setup();
        connect.get().onClickNext();
        PhoneWifi.join(CAMERA_AP);

        Intent[] result = {null};
        PhoneWifi.runUntil(() -> result[0] != null || (result[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(AddWifiIPCResultController.class.getName(), result[0].getComponent().getClassName());
        assertTrue(result[0].getBooleanExtra("animated", false));
        String p2pId = result[0].getStringExtra("factoryID").substring(2);
        List<Host> listed = TDDataSDK.getInstance().getAllHostsBySortType(0);
        assertEquals(1, listed.size());
        assertEquals(p2pId, listed.get(0).getStrId());
        assertEquals(Enum.ConnType.P2P.getValue(), listed.get(0).getiConnType());
    }
}
