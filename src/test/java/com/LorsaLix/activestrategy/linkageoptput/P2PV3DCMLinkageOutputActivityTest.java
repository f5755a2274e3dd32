/*
 * Drives the linkage output screen of a one-channel P2P-V3 camera that is added on the phone and
 * logged on before each test. open starts the screen with the product id, channel 1, strategy 0
 * and the strategy's linkage actions. port lays out the alarm output list so that its first row
 * exists. Each test switches that row on, saves, and reads what the device was sent at the
 * strategy's scene path; the first test also reopens the screen with the actions the screen
 * returned.
 */
package com.LorsaLix.activestrategy.linkageoptput;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.basesdk.bean.CGILinkageActionBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Linkage output of a P2P-V3 camera's strategy: its alarm output switched on is sent to the camera with the strategy and shows on again. */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMLinkageOutputActivityTest {

    private static final String DEVICE = "P2PV3CAMERA0000000021";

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

    /** Opened as the strategy's linkage actions open it. */
    private static P2PV3DCMLinkageOutputActivity open(CGILinkageActionBean actions) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), P2PV3DCMLinkageOutputActivity.class);
        intent.putExtra("StrProductId", DEVICE);
        intent.putExtra("ChannelNum", 1);
        // Channel 1 and strategy index 0 are the numbers in the paths checked later: channels/1
        // and StrategyInput/0.
        intent.putExtra("strategyIndex", 0);
        intent.putExtra("cgiLinkageActionBean", actions);
        P2PV3DCMLinkageOutputActivity screen = Screens.build(intent);
        SettingsFixture.settle();
        return screen;
    }

    private static View port(P2PV3DCMLinkageOutputActivity screen) {
        RecyclerView ports = screen.findViewById(R.id.rv_alarm_out);
        // Zero specs are unspecified measure specs; the layout at a phone size makes the
        // RecyclerView bind its rows, and without it findViewHolderForAdapterPosition returns null
        // and the next line throws.
        ports.measure(0, 0);
        ports.layout(0, 0, 1080, 1920);
        // The XML checks expect this row to be sent as outputIOPortID 1.
        return ports.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void theOutputSwitchedOnGoesWithTheStrategy() {
        // the strategy pushes a notice to the phone and has no output yet
        CGILinkageActionBean.EventTriggerNotification notice = new CGILinkageActionBean.EventTriggerNotification();
        notice.setId("center");
        notice.setNotificationMethod("center");
        List<CGILinkageActionBean.EventTriggerNotification> notices = new ArrayList<>();
        notices.add(notice);
        CGILinkageActionBean actions = new CGILinkageActionBean();
        actions.setEventTriggerNotifications(notices);

        P2PV3DCMLinkageOutputActivity output = open(actions);
        View row = port(output);
        // The switch starts off because the actions hold only the notice and no IO output.
        assertFalse(((AssSwitchButton) row.findViewById(R.id.st_linkage_port)).isChecked());
        row.findViewById(R.id.rl_linkage_port).performClick();
        output.findViewById(R.id.tv_save).performClick();
        // The screen finishing is taken as the end of the save; until allows up to 30 seconds.
        assertTrue(Screens.until(output::isFinishing, 30000));
        assertEquals(output.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success), SettingsFixture.latestToast());
        String sent = DeviceBackend.proConfig(DEVICE, "/CGI/Event/triggers/StrategyInput/0/channels/1/scenes/0", 0);
        // Both tags must appear: the IO method added for the output, and port 1 for row 0. The
        // sent XML is the failure message.
        assertTrue(sent, sent.contains("<notificationMethod>IO</notificationMethod>") && sent.contains("<outputIOPortID>1</outputIOPortID>"));

        // The actions the screen returned are used to reopen it, which checks that the switch
        // state survives the trip through the result intent.
        CGILinkageActionBean saved = (CGILinkageActionBean) shadowOf(output).getResultIntent().getSerializableExtra("cgiLinkageActionBean");
        assertTrue(((AssSwitchButton) port(open(saved)).findViewById(R.id.st_linkage_port)).isChecked());
    }

    @Test
    public void aStrategyWithNoActionYetShowsTheOutputAndSendsIt() {
        // the strategy has no linkage action at all yet
        CGILinkageActionBean actions = new CGILinkageActionBean();
        // The notification list is empty, so the output must be added as the strategy's first
        // action.
        actions.setEventTriggerNotifications(new ArrayList<CGILinkageActionBean.EventTriggerNotification>());

        P2PV3DCMLinkageOutputActivity output = open(actions);
        port(output).findViewById(R.id.rl_linkage_port).performClick();
        output.findViewById(R.id.tv_save).performClick();
        assertTrue(Screens.until(output::isFinishing, 30000));
        String sent = DeviceBackend.proConfig(DEVICE, "/CGI/Event/triggers/StrategyInput/0/channels/1/scenes/0", 0);
        assertTrue(sent, sent.contains("<notificationMethod>IO</notificationMethod>") && sent.contains("<outputIOPortID>1</outputIOPortID>"));
    }
}
