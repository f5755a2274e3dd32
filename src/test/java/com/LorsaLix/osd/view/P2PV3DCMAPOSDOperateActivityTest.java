package com.LorsaLix.osd.view;

import android.widget.Checkable;
import android.widget.EditText;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.LorsaLix.wifiapconfig.manage.P2PV3DCMWifiAPManage;
import com.LorsaLix.wifiapconfig.P2PV3DCMWIFIAPConfig;
import com.LorsaLix.wifiapconfig.P2PV3DCMWIFIAPConfigTest;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.zalrevio.wificonnect.PhoneWifi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.ApCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Video overlay (OSD) of a camera in AP mode, from its AP settings once the camera has logged the app on: the
 * channel name and the time shown on the picture are set on the camera over its HTTP interface and shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMAPOSDOperateActivityTest {

    private static final String DEVICE = "APCAMERA000000000077";
    private ApCamera camera;

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        camera = ApCamera.start("admin", "123456", "Gate");
        P2PV3DCMWIFIAPConfigTest.addApCamera(DEVICE, camera, "123456");
        // the phone is on the camera's hotspot, named by its QR code
        PhoneWifi.sees(DEVICE);
        PhoneWifi.join(DEVICE);
    }

    @After
    public void clear() {
        // the AP settings screen's logon keeps the camera alive until the screen goes
        P2PV3DCMWifiAPManage.getInstance().onDetach();
        camera.stop();
        SettingsFixture.stop();
    }

    private static P2PV3DCMAPOSDOperateActivity openOverlay(P2PV3DCMWIFIAPConfig settings) {
        settings.findViewById(R.id.rl_osd_overlay).performClick();
        P2PV3DCMAPOSDOperateActivity osd = Screens.build(Screens.next());
        EditText name = osd.findViewById(R.id.edt_channel_name);
        assertTrue(Screens.until(() -> name.getText().length() > 0, 30000));
        return osd;
    }

    @Test
    public void theOverlaySetIsKeptByTheCamera() {
        P2PV3DCMWIFIAPConfig settings = Screens.open(ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMWIFIAPConfig")
                .withString("StrProductId", DEVICE));
        assertTrue(Screens.until(() -> settings.findViewById(R.id.rl_osd_overlay).isShown(), 30000));

        P2PV3DCMAPOSDOperateActivity osd = openOverlay(settings);
        EditText name = osd.findViewById(R.id.edt_channel_name);
        assertEquals("Gate", name.getText().toString());
        assertTrue(((Checkable) osd.findViewById(R.id.st_channel_time)).isChecked());

        name.setText("Front gate");
        osd.findViewById(R.id.rl_is_channel_time).performClick();
        osd.findViewById(R.id.ll_save).performClick();
        assertTrue(Screens.until(() -> osd.getString(R.string.p2pv3_dcm_mtu_save_success).equals(SettingsFixture.latestToast()), 30000));
        assertTrue(camera.overlay(1).contains(">Front gate</channelName>"));
        assertTrue(camera.overlay(1).contains("<DateTimeOverlay><enabled>false</enabled>"));

        P2PV3DCMAPOSDOperateActivity reopened = openOverlay(settings);
        assertEquals("Front gate", ((EditText) reopened.findViewById(R.id.edt_channel_name)).getText().toString());
        assertTrue(((Checkable) reopened.findViewById(R.id.st_channel_name)).isChecked());
        assertFalse(((Checkable) reopened.findViewById(R.id.st_channel_time)).isChecked());
    }
}
