/*
 * Robolectric test of the other-alarm screen for the warning light of a P2P IP camera. init()
 * registers the host on channel 1 and brings it online, and clear() stops the fixture after each
 * test. open() routes to the screen with the extras the alarm list passes and waits for it to
 * settle. The single test switches the alarm on and then off, reopening the screen each time to
 * confirm that the camera keeps the state.
 */
package com.torreZa.alarmsetting.view;

import android.view.View;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.torreZa.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The warning-light alarm of a classic camera: switched on on the device, it shows on again when the screen reopens, and off likewise. */
@RunWith(RobolectricTestRunner.class)
public class DCMOtherAlarmAndMessageSettingActivityTest {

    /**
     * One host id shared by registration, the online call and the route.
     */
    private static final String DEVICE = "1000000000000000000014";
    /** The warning-light alarm, as the camera's alarm list passes it. */
    private static final int ALERT = -3;

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        SettingsFixture.addHost(DEVICE, "Gate", TDEnumeration.ConnType.P2P.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.online(DEVICE);
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    /** Opened as the camera's alarm and message list opens it. */
    private static DCMOtherAlarmAndMessageSettingActivity open() {
        AlarmEnable alarm = new AlarmEnable();
        alarm.setType(ALERT);
        // The alarm starts disabled, both in AlarmEnable and in the enable extra.
        alarm.setEnable(0);
        // Type ALERT goes both into the extra and into AlarmEnable, with isAlter true and
        // intelligent alarms off.
        DCMOtherAlarmAndMessageSettingActivity screen = Screens.open(ARouter.getInstance()
                .build("/torreza/DCMOtherAlarmAndMessageSettingActivity")
                .withSerializable("hostId", DEVICE)
                .withInt("connectType", TDEnumeration.ConnType.P2P.getValue())
                .withInt("channelNo", 1)
                .withInt("enable", 0)
                .withInt("type", ALERT)
                .withBoolean("isAlter", true)
                .withBoolean("enableIntel", false)
                .withSerializable("alarmEnable", alarm));
        SettingsFixture.settle();
        return screen;
    }

    @Test
    public void theAlarmSwitchIsKeptByTheDevice() {
        DCMOtherAlarmAndMessageSettingActivity screen = open();
        AssSwitchButton alarm = screen.findViewById(R.id.st_open_state);
        assertFalse(alarm.isChecked());
        // While the alarm is off, the settings block is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_alarm_set).getVisibility());

        screen.findViewById(R.id.rl_open_state).performClick();
        // The test waits up to 30 seconds for the switch to read on.
        assertTrue(Screens.until(alarm::isChecked, 30000));

        DCMOtherAlarmAndMessageSettingActivity reopened = open();
        assertTrue(((AssSwitchButton) reopened.findViewById(R.id.st_open_state)).isChecked());
        // Reopened with the alarm on, the settings block is visible.
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.ll_alarm_set).getVisibility());

        reopened.findViewById(R.id.rl_open_state).performClick();
        // Switching off is checked the same way, then once more on a fresh screen.
        assertTrue(Screens.until(() -> !((AssSwitchButton) reopened.findViewById(R.id.st_open_state)).isChecked(), 30000));
        assertFalse(((AssSwitchButton) open().findViewById(R.id.st_open_state)).isChecked());
    }
}
