/*
 * Tests renaming a channel of an online P2P-V3 camera from its settings home opened as live view
 * opens it. The rename screen is started for a result and built from that intent. A single space
 * is refused with a toast and the screen stays open. A real name finishes the screen; its result
 * is fed back to the home. The test then checks the new name on the home, in the device's
 * osd_NameInfo for that channel, and again after reopening the home.
 */
package com.LorsaLix.ipcconfig;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A channel of a P2P-V3 camera renamed from its settings opened in live view: an empty name is refused, a name is saved on the device and the phone. */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMModifyChannelNameTest {

    private static final String DEVICE = "P2PV3CAMERA0000000031";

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

    /**
     * Opens the home the way live view does, with ChannelNum and from set to "realplay".
     */
    private static P2PV3DCMIPCConfig openFromLiveView(int channel) {
        return Screens.open(ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMIPCConfig")
                .withString("StrProductId", DEVICE).withInt("ChannelNum", channel).withString("from", "realplay"));
    }

    @Test
    public void aChannelNameIsSavedAndAnEmptyOneRefused() {
        // Takes the first channel of the host registered in init.
        Channel channel = TDDataSDK.getInstance().getAllChannels(DEVICE).get(0);
        P2PV3DCMIPCConfig home = openFromLiveView(channel.getiNum());

        home.findViewById(R.id.rl_modify_channel_name).performClick();
        // The rename screen is started for a result; its intent is kept so receiveResult can use
        // it.
        Intent rename = shadowOf(home).getNextStartedActivityForResult().intent;
        P2PV3DCMModifyChannelName screen = Screens.build(rename);
        EditText name = screen.findViewById(R.id.edt_modify_user_name_before);

        name.setText(" ");
        screen.findViewById(R.id.ll_sure).performClick();
        assertEquals(screen.getString(R.string.p2pv3_dcm_remote_setting_channel_configuration_channel_name_wrong), SettingsFixture.latestToast());
        // After a refusal the screen stays open, so the user can type again.
        assertFalse(screen.isFinishing());

        name.setText("Garden gate");
        screen.findViewById(R.id.ll_sure).performClick();
        // The screen finishes only after the save completes, so the test polls for it.
        assertTrue(Screens.until(screen::isFinishing, 30000));
        // The result is passed back by hand, with the same request intent.
        shadowOf(home).receiveResult(rename, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("Garden gate", ((TextView) home.findViewById(R.id.txt_channel_name)).getText().toString());
        // The device's osd_NameInfo for this channel now holds the new name.
        assertTrue(DeviceBackend.proConfig(DEVICE, "osd_NameInfo", channel.getiNum()).contains("Garden gate"));

        P2PV3DCMIPCConfig reopened = openFromLiveView(channel.getiNum());
        // A fresh home shows the saved name.
        assertEquals("Garden gate", ((TextView) reopened.findViewById(R.id.txt_channel_name)).getText().toString());
    }
}
