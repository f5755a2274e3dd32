/*
 * Covers two settings homes reached from the device list by router path. A P2P camera routed to
 * /torreza/DCMIPCConfig must come up as the shared P2P-V3 screen. A DDNS recorder opens
 * DCMNVRConfig and is renamed through DCMModifyDeviceName, with the result passed back by hand
 * before the screen and the stored host are checked. SettingsFixture is started and stopped around
 * each test, so hosts do not carry over between tests.
 */
package com.torreZa.nvrconfig;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.LorsaLix.SettingsFixture;
import com.dranonix.easylive.Screens;
import com.LorsaLix.ipcconfig.P2PV3DCMIPCConfig;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.torreZa.R;
import com.torreZa.ipcconfig.DCMModifyDeviceName;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A classic device's settings home opens from the device list, and the device is renamed from it. */
@RunWith(RobolectricTestRunner.class)
public class DCMNVRConfigTest {

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    @Test
    public void aClassicCameraOpensTheSharedSettingsHome() throws Exception {
        SettingsFixture.addHost("1000000000000000000005", "Hall", TDEnumeration.ConnType.P2P.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);

        // as the device list opens a camera that is not P2P-V3
        Activity home = Screens.open(ARouter.getInstance().build("/torreza/DCMIPCConfig").withString("StrProductId", "1000000000000000000005"));

        // The route resolves to P2PV3DCMIPCConfig, so the screen is held as a plain Activity and
        // its exact class is compared.
        assertEquals(P2PV3DCMIPCConfig.class, home.getClass());
        assertEquals("Hall", ((TextView) home.findViewById(R.id.tv_ipc_device_name)).getText().toString());
    }

    @Test
    public void aRecorderIsRenamedFromItsSettingsHome() throws Exception {
        // A DDNS recorder with four channels, identified by a plain string rather than a numeric
        // ID.
        SettingsFixture.addHost("ddns-recorder-1", "Office", TDEnumeration.ConnType.DDNS.getValue(), TDEnumeration.DevType.NetVideoServer.getValue(), 4);

        DCMNVRConfig home = Screens.open(ARouter.getInstance().build("/torreza/DCMNVRConfig").withString("StrProductId", "ddns-recorder-1"));
        assertEquals("Office", ((TextView) home.findViewById(R.id.tv_nvr_device_name)).getText().toString());

        home.findViewById(R.id.iv_edit_device_name).performClick();
        // The rename screen is started for a result; the test reads the recorded intent and builds
        // the screen itself.
        Intent rename = shadowOf(home).getNextStartedActivityForResult().intent;
        DCMModifyDeviceName screen = Screens.build(rename);
        ((EditText) screen.findViewById(R.id.edt_modify_user_name_before)).setText("Back office");
        screen.findViewById(R.id.ll_sure).performClick();
        // The rename is saved asynchronously, and the test polls up to 30000 ms for the rename
        // screen to finish.
        assertTrue(Screens.until(screen::isFinishing, 30000));
        // The rename screen's result is handed to the home screen here; the name check on the next
        // line relies on it.
        shadowOf(home).receiveResult(rename, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        assertEquals("Back office", ((TextView) home.findViewById(R.id.tv_nvr_device_name)).getText().toString());
        // get(0) is enough because this test adds a single host, so the first entry in the
        // reloaded list is the recorder.
        assertEquals("Back office", TDDataSDK.getInstance().getAllHostsBySortType(0).get(0).getStrCaption());
    }
}
