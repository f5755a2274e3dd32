/*
 * Checks that the settings button on a classic camera's live view starts the P2P-V3 settings home
 * for that camera. A device is added for the signed-in user and the home activity is set up so the
 * device list picks it up as online. Live view then opens by router path with the loaded host, and
 * the intent started by the click is inspected and built.
 */
package com.torreZa.ipcconfig;

import android.content.Intent;
import android.widget.TextView;

import com.LorsaLix.ipcconfig.P2PV3DCMIPCConfig;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.garsavia.realply.view.RPMRealPlayActivity;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A classic camera's settings home (/torreza/DCMIPCConfig), opened from its live view. */
@RunWith(RobolectricTestRunner.class)
public class DCMIPCConfigTest {

    private static final String DEVICE = "1234567890123456789012";

    @Before
    public void start() throws Exception {
        SignedIn.start();
    }

    @After
    public void stop() {
        SignedIn.stop();
    }

    @Test
    public void liveViewOpensTheClassicCamerasSettingsHome() {
        SignedIn.addDevice(DEVICE, "Front door", 1);
        // the device list follows the camera coming online
        Robolectric.buildActivity(HMHomeActivity.class).setup();
        // Waits up to 30000 ms for connect status 1 before opening live view, so the settings
        // click runs against a device the list has seen come online.
        assertTrue(Screens.until(() -> TDDataSDK.getInstance().getHostById(DEVICE).getConnectStatus() == 1, 30000));

        // live view, as the device list opens it, and its settings button
        RPMRealPlayActivity live = Screens.open(ARouter.getInstance().build("/garsavia/RPMRealPlayActivity")
                .withSerializable("host", TDDataSDK.getInstance().getHostById(DEVICE)));
        live.findViewById(com.garsavia.R.id.ll_video_top_dev_config).performClick();

        // Screens.next() returns the intent the click started; its class and StrProductId extra
        // show that the click resolved to the shared P2P-V3 screen for this device.
        Intent settings = Screens.next();
        assertEquals(P2PV3DCMIPCConfig.class.getName(), settings.getComponent().getClassName());
        assertEquals(DEVICE, settings.getStringExtra("StrProductId"));
        P2PV3DCMIPCConfig home = Screens.build(settings);
        // The name view's id comes from the LorsaLix module's resources, because the built screen
        // is that module's class.
        assertEquals("Front door", ((TextView) home.findViewById(com.LorsaLix.R.id.tv_ipc_device_name)).getText().toString());
    }
}
