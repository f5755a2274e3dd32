/*
 * Checks that a strategy handed to the config screen with only its rule name set can still be
 * saved. The screen opens for channel 1 of a one-channel P2P-V3 camera, and the name field is
 * changed from Door to Gate. The scene sent to the device must then contain the new name.
 */
package com.LorsaLix.activestrategy.policyconfig.view;

import android.content.Intent;
import android.widget.EditText;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.ActiveStrategy;
import com.mobile.basesdk.bean.TDEnumeration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.device.DeviceBackend;

import static org.junit.Assert.assertTrue;

/** A P2P-V3 camera's strategy, renamed on its config screen and saved to the camera. */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMPolicyConfigActivityTest {

    private static final String DEVICE = "P2PV3CAMERA0000000022";

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        SettingsFixture.addHost(DEVICE, "Dock", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.proOnline(DEVICE);
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    @Test
    public void aStrategyOpenedWithoutTheWholeRequestIsStillSaved() {
        // Only the rule name is set; every other field of the strategy keeps its default.
        ActiveStrategy strategy = new ActiveStrategy();
        strategy.setRuleName("Door");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), P2PV3DCMPolicyConfigActivity.class);
        intent.putExtra("StrProductId", DEVICE);
        intent.putExtra("ChannelNum", 1);
        intent.putExtra("strategy", strategy);
        P2PV3DCMPolicyConfigActivity screen = Screens.build(intent);
        SettingsFixture.settle();

        ((EditText) screen.findViewById(R.id.edit_rule_name)).setText("Gate");
        screen.findViewById(R.id.tv_save).performClick();
        // Waits up to 30 seconds for the screen to finish, which the test takes as the end of the
        // save.
        assertTrue(Screens.until(screen::isFinishing, 30000));
        // Channel 1 in the path is the ChannelNum extra; the XML is the failure message.
        String sent = DeviceBackend.proConfig(DEVICE, "/CGI/Smart/StrategyInput/channels/1/Scene/0", 0);
        assertTrue(sent, sent.contains("Gate"));
    }
}
