/*
 * Starts an ApCamera with credentials and a name, registers it through the shared P2P-V3 test
 * helper, and puts the phone's Wi-Fi on the device's hotspot before the AP-mode settings screen
 * opens. Each test reaches the system configuration page through systemSettings and counts,
 * through receivers, the receivers held for MfrmWIFIAPRemoteSettingSystemConfigurationController.
 * One test checks that a pause and resume keeps the count at 2, and the other that finishing and
 * destroying the page without the back key brings it to 0. clear stops the camera before the
 * fixture.
 */
package com.torreZa.wifiapconfig;

import android.app.Activity;

import com.LorsaLix.SettingsFixture;
import com.LorsaLix.wifiapconfig.P2PV3DCMWIFIAPConfigTest;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.torreZa.remotesetting.MfrmWIFIAPRemoteSettingSystemConfigurationController;
import com.zalrevio.wificonnect.PhoneWifi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.device.ApCamera;

import static com.LorsaLix.wifiapconfig.P2PV3DCMWIFIAPConfigTest.receivers;
import static com.LorsaLix.wifiapconfig.P2PV3DCMWIFIAPConfigTest.systemSettings;
import static org.junit.Assert.assertEquals;

/** The classic settings of a camera in AP mode (/torreza/DCMWIFIAPConfig), while the phone is on the camera's hotspot. */
@RunWith(RobolectricTestRunner.class)
public class DCMWIFIAPConfigTest {

    private static final String DEVICE = "APCAMERA000000000076";
    private ApCamera camera;

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        // The started camera is kept in the field so that clear can stop it.
        camera = ApCamera.start("admin", "123456", "Gate");
        P2PV3DCMWIFIAPConfigTest.addApCamera(DEVICE, camera, "123456");
        PhoneWifi.sees(DEVICE);
        // The phone first sees the hotspot and then joins it, so it is on the device's network
        // when the screen opens.
        PhoneWifi.join(DEVICE);
    }

    @After
    public void clear() {
        camera.stop();
        SettingsFixture.stop();
    }

    private static Activity open() {
        // The screen is routed by path, with the device id in the "StrProductId" extra.
        return Screens.open(ARouter.getInstance().build("/torreza/DCMWIFIAPConfig").withString("StrProductId", DEVICE));
    }

    @Test
    public void systemSettingsResumedAgainHoldTheirReceiversOnce() {
        ActivityController<Activity> system = systemSettings(open());
        assertEquals(2, receivers(MfrmWIFIAPRemoteSettingSystemConfigurationController.class));
        // A second resume: if the count stays at 2, resuming does not register the receivers
        // again.
        system.pause().resume();
        assertEquals(2, receivers(MfrmWIFIAPRemoteSettingSystemConfigurationController.class));
    }

    @Test
    public void systemSettingsClosedWithoutTheBackKeyLetGoOfTheirReceivers() {
        ActivityController<Activity> system = systemSettings(open());
        // The page is finished before the lifecycle is driven to destroy, which is the close
        // without the back key that the test name describes.
        system.get().finish();
        system.pause().stop().destroy();
        // Zero means every receiver the page registered was let go.
        assertEquals(0, receivers(MfrmWIFIAPRemoteSettingSystemConfigurationController.class));
    }
}
