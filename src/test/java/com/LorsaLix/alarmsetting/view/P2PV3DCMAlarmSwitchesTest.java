package com.LorsaLix.alarmsetting.view;

import android.app.Activity;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Supplier;

import stubs.device.DeviceBackend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The alarms of a P2P-V3 camera, each on its own screen as the camera's alarm list opens it: the
 * alarm, off on the camera, is switched on, the camera keeps it and the screen shows it on again.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMAlarmSwitchesTest {

    private static final String DEVICE = "P2PV3CAMERA0000000071";
    private Host host;

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        host = SettingsFixture.addHost(DEVICE, "Nursery", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.proOnline(DEVICE);
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    /**
     * The extras every alarm screen gets from the alarm list, for an alarm that is off: its row's
     * type in the list, and the type the screens use (motion 0 and 1, cover 2 and 3, the detections
     * 16 to 19 both).
     */
    private static Postcard alarm(String screen, int listType, int type) {
        AlarmEnable alarm = new AlarmEnable();
        alarm.setType(listType);
        alarm.setEnable(0);
        return ARouter.getInstance().build("/p2pv3deviceconfigmodule/" + screen)
                .withSerializable("hostId", DEVICE)
                .withInt("connectType", TDEnumeration.ConnType.P2PPRO.getValue())
                .withInt("channelNo", 1)
                .withInt("enable", 0)
                .withInt("type", type)
                .withBoolean("enableIntel", false)
                .withSerializable("alarmEnable", alarm);
    }

    /** The detection alarms (cry, pet, fence, face) get the host and whether they exclude another too. */
    private Postcard detection(String screen, int type) {
        return alarm(screen, type, type).withSerializable("host", host).withBoolean("isMutex", false);
    }

    /** Switches the alarm on; the screen shows it on once the camera took it, and again when it reopens. */
    private static void switchOn(Supplier<Postcard> open) {
        Activity screen = Screens.open(open.get());
        AssSwitchButton state = screen.findViewById(R.id.st_open_state);
        SettingsFixture.settle();
        assertFalse(state.isChecked());
        screen.findViewById(R.id.rl_open_state).performClick();
        assertTrue(Screens.until(state::isChecked, 30000));
        screen.finish();

        Activity reopened = Screens.open(open.get());
        AssSwitchButton again = reopened.findViewById(R.id.st_open_state);
        assertTrue(Screens.until(again::isChecked, 30000));
    }

    private static String kept(String path) {
        String xml = DeviceBackend.proConfig(DEVICE, path, 0);
        assertTrue(path + ": " + xml, xml != null && xml.contains("<enabled>true</enabled>"));
        return xml;
    }

    @Test
    public void motion() {
        String screen = "P2PV3DCMMotionAlarmAndMessageSettingActivity";
        switchOn(() -> alarm(screen, 0, 1));
        String sent = DeviceBackend.proConfig(DEVICE, "alert_AlarmSwitch", 1);
        assertTrue(sent, sent.contains("\"Type\":1") && sent.contains("\"Enable\":1"));
    }

    /** The cover alarm of a camera without intelligent alarms, which the alarm list opens on the smart alarm screen. */
    @Test
    public void smartCover() {
        String screen = "P2PV3DCMSmartAlarmAndMessageSettingActivity";
        switchOn(() -> alarm(screen, 2, 3).withBoolean("isMutex", false));
        String sent = DeviceBackend.proConfig(DEVICE, "alert_AlarmSwitch", 1);
        assertTrue(sent, sent.contains("\"Type\":3") && sent.contains("\"Enable\":1"));
    }

    @Test
    public void cry() {
        String screen = "P2PV3DCMCryDetectionAlarmAndMessageSettingActivity";
        switchOn(() -> detection(screen, 16));
        kept("/CGI/Event/CryDetetion/Channels/1/Model/1");
    }

    @Test
    public void pet() {
        String screen = "P2PV3DCMPetDetectionAlarmAndMessageSettingActivity";
        switchOn(() -> detection(screen, 17));
        kept("/CGI/Event/PetDetetion/Channels/1/Model/1");
    }

    @Test
    public void fence() {
        String screen = "P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingActivity";
        switchOn(() -> detection(screen, 18));
        kept("/CGI/Event/FenceDetection/Channels/1/Model/1");
    }

    @Test
    public void face() {
        String screen = "P2PV3DCMFaceRecognitionAlarmAndMessageSettingActivity";
        switchOn(() -> detection(screen, 19));
        kept("/CGI/Event/FaceRecognition/Channels/1/Model/1");
    }
}
