/*
 * Robolectric tests of the motion and smart alarm screens of a P2P IP camera registered on channel
 * 1 with two speech files. open() opens each screen the way the alarm list does and lets it
 * settle. Most tests change a setting, wait up to 30 seconds for the screen or the camera's
 * written configuration to show it, then open a fresh screen to see the value read back.
 * DeviceBackend both seeds the speeches and records what the app writes, so tests can check the
 * exact JSON fields sent.
 */
package com.torreZa.alarmsetting.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.torreZa.R;
import com.torreZa.messagelnterval.view.DCMMessageIntervalSettingActivity;
import com.torreZa.speechsetting.view.DCMAlarmSettingSpeechListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The motion and smart alarms of a classic camera: the motion alarm switch, its message interval
 * and alarm tone, and the speech chosen for a smart alarm are kept by the camera and shown again
 * when the screen reopens.
 */
@RunWith(RobolectricTestRunner.class)
public class DCMMotionAlarmAndMessageSettingActivityTest {

    /**
     * One host id shared by registration, the routes and every DeviceBackend check.
     */
    private static final String DEVICE = "1000000000000000000036";

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        SettingsFixture.addHost(DEVICE, "Drive", TDEnumeration.ConnType.P2P.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.online(DEVICE);
        // Two speeches on channel 1; the smart alarm test picks the second, leave.aac.
        DeviceBackend.speeches(DEVICE, 1, "welcome.aac", "leave.aac");
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    /** Opened as the camera's alarm list opens an alarm (motion: type 1, the list's entry 0), then left to load. */
    private static <T extends Activity> T open(String path, int type, int entry) {
        // The list entry goes into AlarmEnable, while the alarm type travels as a separate extra;
        // for motion these are 0 and 1.
        AlarmEnable alarm = new AlarmEnable();
        alarm.setType(entry);
        // hostId goes in as serializable, with connection type P2P, channel 1, enable 0 and
        // intelligent alarms off.
        T screen = Screens.open(ARouter.getInstance().build(path)
                .withSerializable("hostId", DEVICE)
                .withInt("connectType", TDEnumeration.ConnType.P2P.getValue())
                .withInt("channelNo", 1)
                .withInt("enable", 0)
                .withInt("type", type)
                .withBoolean("enableIntel", false)
                .withSerializable("alarmEnable", alarm));
        // Settling lets the screen load the camera's current values before the test reads them.
        SettingsFixture.settle();
        return screen;
    }

    private static DCMMotionAlarmAndMessageSettingActivity motion() {
        // Motion alarm: type 1 with list entry 0, as the helper's comment lists.
        return open("/torreza/DCMMotionAlarmAndMessageSettingActivity", 1, 0);
    }

    @Test
    public void theMotionAlarmSwitchIsKeptByTheCamera() {
        DCMMotionAlarmAndMessageSettingActivity screen = motion();
        AssSwitchButton alarm = screen.findViewById(R.id.st_open_state);
        // A newly registered camera has the motion alarm off.
        assertFalse(alarm.isChecked());

        screen.findViewById(R.id.rl_open_state).performClick();
        // The test waits up to 30 seconds for the switch to read checked after the tap.
        assertTrue(Screens.until(alarm::isChecked, 30000));
        DCMMotionAlarmAndMessageSettingActivity reopened = motion();
        assertTrue(((AssSwitchButton) reopened.findViewById(R.id.st_open_state)).isChecked());
        // With the alarm on, the settings block under the switch is shown.
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.ll_alarm_set).getVisibility());

        // Switching off again checks the reverse path; a third, fresh screen must then read it as
        // off.
        reopened.findViewById(R.id.rl_open_state).performClick();
        assertTrue(Screens.until(() -> !((AssSwitchButton) reopened.findViewById(R.id.st_open_state)).isChecked(), 30000));
        assertFalse(((AssSwitchButton) motion().findViewById(R.id.st_open_state)).isChecked());
    }

    @Test
    public void theFollowSwitchIsKeptByTheCamera() {
        DCMMotionAlarmAndMessageSettingActivity screen = motion();
        // as the presenter shows the follow row for a camera that can follow
        screen.setFollowVisible(true);
        screen.findViewById(R.id.st_follow).performClick();
        // String.valueOf turns a null written config into "null", so the check stays false until a
        // config is written and contains the follow flag set to 1.
        assertTrue(Screens.until(() -> String.valueOf(DeviceBackend.writtenConfig(DEVICE, 0x80, 1, 1)).contains("\"alert_follow\":1"), 30000));
    }

    @Test
    public void theMessageIntervalIsKeptByTheCamera() {
        motion().findViewById(R.id.ll_message_interval).performClick();
        DCMMessageIntervalSettingActivity interval = Screens.build(Screens.next());
        RecyclerView times = interval.findViewById(R.id.rv_message_interval);
        // The list is measured and laid out by hand so it creates view holders; otherwise
        // findViewHolderForAdapterPosition finds none.
        times.measure(0, 0);
        times.layout(0, 0, 1080, 1920);
        // the last choice: 30 minutes
        times.findViewHolderForAdapterPosition(times.getAdapter().getItemCount() - 1).itemView.performClick();
        assertTrue(Screens.until(interval::isFinishing, 30000));
        // 1800 seconds is the 30 minutes of the last choice.
        assertTrue(DeviceBackend.writtenConfig(DEVICE, 0x86, 1, 1).contains("\"eventInterval\":1800"));

        TextView shown = motion().findViewById(R.id.tv_message_interval);
        // A fresh screen shows the interval once loaded; only the leading 30 of its text is
        // checked.
        assertTrue(Screens.until(() -> shown.getText().toString().startsWith("30"), 30000));
    }

    @Test
    public void theAlarmToneOfTheMotionAlarmIsKept() {
        motion().findViewById(R.id.rl_linkage_warning_tone).performClick();
        // Tapping the tone row writes sound_enable set to 1; String.valueOf keeps the poll false
        // while nothing is written yet.
        assertTrue(Screens.until(() -> String.valueOf(DeviceBackend.writtenConfig(DEVICE, 0x80, 1, 1)).contains("\"sound_enable\":1"), 30000));

        DCMMotionAlarmAndMessageSettingActivity reopened = motion();
        // A fresh screen reads the tone switch back as on.
        assertTrue(((AssSwitchButton) reopened.findViewById(R.id.st_linkage_warning_tone)).isChecked());
        // the alarm sound row hands the speech list the camera's settings, under the name the list reads
        reopened.findViewById(R.id.ll_alert_sound).performClick();
        DCMAlarmSettingSpeechListActivity list = Screens.build(Screens.next());
        // The speech list's tone switch is already on when it opens.
        assertTrue(((AssSwitchButton) list.findViewById(R.id.st_linkage_warning_tone)).isChecked());
    }

    @Test
    public void theSpeechChosenForASmartAlarmIsKept() {
        // the intelligent alarm (type 4, the alarm list's entry 3)
        Activity smart = open("/torreza/DCMSmartAlarmAndMessageSettingActivity", 4, 3);
        // The linkage name row is shown for the smart alarm.
        assertEquals(View.VISIBLE, smart.findViewById(R.id.ll_linkage_name).getVisibility());
        smart.findViewById(R.id.ll_alert_sound).performClick();
        DCMAlarmSettingSpeechListActivity list = Screens.build(Screens.next());
        AssSwitchButton tone = list.findViewById(R.id.st_linkage_warning_tone);
        // The tone is switched on in the list before a sound is chosen; the test waits for it to
        // read checked.
        list.findViewById(R.id.rl_linkage_warning_tone).performClick();
        assertTrue(Screens.until(tone::isChecked, 30000));
        RecyclerView sounds = list.findViewById(R.id.rv_alert_sound);
        sounds.measure(0, 0);
        sounds.layout(0, 0, 1080, 1920);
        // After layout, position 1 is the second speech, leave.aac; clicking its row must close
        // the list.
        sounds.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_alertsound).performClick();
        assertTrue(Screens.until(list::isFinishing, 30000));

        // A freshly opened smart alarm screen must show the chosen speech's name once loaded.
        TextView chosen = open("/torreza/DCMSmartAlarmAndMessageSettingActivity", 4, 3).findViewById(R.id.tv_linkage_alarm_voice_name);
        assertTrue(Screens.until(() -> "leave.aac".contentEquals(chosen.getText()), 30000));
    }
}
