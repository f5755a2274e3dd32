/*
 * Tests the firmware update check of a P2P-V3 camera. A newer firmware is published for the
 * camera's model in CloudState before the settings home opens. The test waits for the check-update
 * row and opens the check screen, which shows the version the device reports. It then asks for a
 * new version and waits for the update dialog naming V1.1.0. Confirming the dialog must start
 * DUMDeviceUpdate with that version and the device id.
 */
package com.LorsaLix.ipcconfig;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.branevio.deviceupdate.DUMDeviceUpdate;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.cloud.CloudState;
import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Update check of a P2P-V3 camera from its settings home: the newer firmware its upgrade server offers is shown and leads to the update. */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMDeviceCheckUpdateActivityTest {

    private static final String DEVICE = "P2PV3CAMERA0000000071";

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        SettingsFixture.addHost(DEVICE, "Porch", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.proOnline(DEVICE);
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    @Test
    public void theOfferedFirmwareIsFoundAndLeadsToTheUpdate() {
        // Published before the home opens, so the check has something newer to find.
        CloudState.get().publishFirmware(CloudState.modelOf(DEVICE), "V1.1.0");
        android.app.Activity home = Screens.open(ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMIPCConfig")
                .withString("StrProductId", DEVICE));
        View row = home.findViewById(R.id.rl_manual_check_update);
        // The row becomes visible only after some delay, so the test polls for it before clicking.
        assertTrue(Screens.until(() -> row.getVisibility() == View.VISIBLE, 30000));
        row.performClick();
        P2PV3DCMDeviceCheckUpdateActivity check = Screens.build(Screens.next());
        // Before any check, the screen shows the version the device backend reports.
        assertEquals(DeviceBackend.FIRST_FIRMWARE, ((TextView) check.findViewById(R.id.txt_device_version)).getText().toString());

        check.findViewById(R.id.tv_check_new_version).performClick();
        // The dialog appears later, so the test waits until the latest dialog is of this type and
        // also showing.
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() instanceof P2PV3DCMDeviceUpdateCheckDialog
                && ShadowDialog.getLatestDialog().isShowing(), 30000));
        Dialog offer = ShadowDialog.getLatestDialog();
        // The notice text names the offered version.
        assertTrue(((TextView) offer.findViewById(R.id.tv_notice)).getText().toString().contains("V1.1.0"));

        offer.findViewById(R.id.tv_sure).performClick();
        Intent update = Screens.next();
        // The update screen gets both the offered version and the device id as extras.
        assertEquals(DUMDeviceUpdate.class.getName(), update.getComponent().getClassName());
        assertEquals("V1.1.0", update.getStringExtra("updateVersion"));
        assertEquals(DEVICE, update.getStringExtra("StrProductId"));
    }
}
