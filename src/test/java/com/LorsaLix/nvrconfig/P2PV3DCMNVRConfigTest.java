/*
 * Opens a P2P-V3 recorder's settings home through its route, as the device list does, and checks
 * what the home shows. The recorder is registered as an online NetVideoServer host before each
 * test, and the fixture is stopped after. The device name and the alarm and share entries are
 * shown at once, while the channel configuration entry is waited for. A click on the alarm entry
 * must then start the alarm and message screen with the same recorder's host.
 */
package com.LorsaLix.nvrconfig;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.LorsaLix.nvralarmandmessage.view.P2PV3DCMNVRAlarmAndMessageSettingActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.tddatasdk.bean.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A P2P-V3 recorder's settings home lists the entries the recorder supports and opens them. */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMNVRConfigTest {

    private static final String DEVICE = "P2PV3RECORDER000000021";

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        // Registered under the name "Shop", which the home is expected to show in its device name
        // field.
        SettingsFixture.addHost(DEVICE, "Shop", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.NetVideoServer.getValue(), 4);
        SettingsFixture.proOnline(DEVICE);
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    @Test
    public void theRecorderHomeListsItsEntries() throws Exception {
        // as the device list opens a P2P-V3 recorder's settings
        P2PV3DCMNVRConfig home = Screens.open(ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMNVRConfig")
                .withString("StrProductId", DEVICE));

        assertEquals("Shop", ((TextView) home.findViewById(R.id.tv_nvr_device_name)).getText().toString());
        // Both rows are checked at once, unlike the channel configuration row, which only appears
        // after the recorder answers.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_alarm_and_message).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_device_share).getVisibility());
        // the channel configuration, once the recorder reports that it has it
        assertTrue(Screens.until(() -> home.findViewById(R.id.rl_channel_config).getVisibility() == View.VISIBLE, 30000));

        home.findViewById(R.id.rl_alarm_and_message).performClick();
        // Screens.next gives the intent the click started, so its target and extras can be checked
        // without building that screen.
        Intent alarms = Screens.next();
        assertEquals(P2PV3DCMNVRAlarmAndMessageSettingActivity.class.getName(), alarms.getComponent().getClassName());
        // Matching ids show that the home hands the same recorder's Host to the alarm screen.
        assertEquals(DEVICE, ((Host) alarms.getSerializableExtra("host")).getStrId());
    }
}
