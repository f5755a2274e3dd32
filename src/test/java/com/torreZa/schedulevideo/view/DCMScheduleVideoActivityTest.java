/*
 * Exercises the schedule video flow, reached through the record mode configuration screen on a
 * fixture camera. openSchedule() builds the configuration screen with product id, channel and
 * host, clicks its schedule entry, and builds the activity that the click started, settling after
 * each build. The test edits day one's period on the setting screen and confirms the day dialog.
 * It hands that screen's result back to the schedule by hand and saves. It then reopens through
 * the same path and checks the times and the switch text.
 */
package com.torreZa.schedulevideo.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.LorsaLix.SettingsFixture;
import com.LorsaLix.schedulevideo.view.P2PV3DCMScheduleVideoSettingActivity;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.tddatasdk.bean.Host;
import com.torreZa.R;
import com.torreZa.remotesetting.MfrmRemoteSettingRecordModeConfigurationController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Schedule video of a classic camera, opened from its record configuration: a period set for one day is saved on the device and reads back. */
@RunWith(RobolectricTestRunner.class)
public class DCMScheduleVideoActivityTest {

    private static final String DEVICE = "1000000000000000000013";
    /**
     * Kept from setup because the configuration screen's bundle carries this host object.
     */
    private Host host;

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        // addHost returns the registered Host, which is reused in every bundle this class builds.
        host = SettingsFixture.addHost(DEVICE, "Drive", TDEnumeration.ConnType.P2P.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.online(DEVICE);
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    private DCMScheduleVideoActivity openSchedule() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MfrmRemoteSettingRecordModeConfigurationController.class);
        Bundle bundle = new Bundle();
        bundle.putString("StrProductId", DEVICE);
        bundle.putInt("ChannelNum", 1);
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        MfrmRemoteSettingRecordModeConfigurationController config = Screens.build(intent);
        // Settled before the click, so the configuration screen's startup work has run before its
        // schedule entry is used.
        SettingsFixture.settle();
        config.findViewById(R.id.ll_schedule_video).performClick();
        // Robolectric does not launch started activities itself, so the intent the click recorded
        // is taken and built here to move the flow on.
        DCMScheduleVideoActivity schedule = Screens.build(Screens.next());
        SettingsFixture.settle();
        return schedule;
    }

    @Test
    public void aPeriodIsSavedAndReadBack() {
        DCMScheduleVideoActivity schedule = openSchedule();

        schedule.findViewById(R.id.ll_chose_date_one).performClick();
        // Kept because receiveResult below must be given the same intent that started the setting
        // screen.
        Intent edit = Screens.next();
        P2PV3DCMScheduleVideoSettingActivity setting = Screens.build(edit);
        // the times the time picker writes
        ((TextView) setting.findViewById(R.id.tv_chose_date_start)).setText("07:00");
        ((TextView) setting.findViewById(R.id.tv_chose_date_end)).setText("19:30");
        setting.findViewById(R.id.ll_alarm_set_save).performClick();
        // Idling the main looper lets the day-choice dialog show before it is looked up as the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        // the day being edited is chosen already
        View days = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        days.findViewById(R.id.tv_save).performClick();
        assertTrue(setting.isFinishing());
        // Robolectric does not deliver results between activities, so the setting screen's code
        // and data are passed to the schedule by hand; without this the schedule never receives
        // the new period.
        shadowOf(schedule).receiveResult(edit, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());

        schedule.findViewById(R.id.ll_fullday_video_set_save).performClick();
        // Saving finishes the schedule screen once the device answers, hence the wait rather than
        // an immediate check.
        assertTrue(Screens.until(schedule::isFinishing, 30000));
        assertEquals(schedule.getString(R.string.dcm_remote_setting_record_mode_timing_set_success), SettingsFixture.latestToast());

        // Reopened through the configuration screen again, so the times shown must come back from
        // the device.
        DCMScheduleVideoActivity reopened = openSchedule();
        // Polls because the reopened screen fills its times only after loading.
        assertTrue(Screens.until(() -> "07:00".contentEquals(((TextView) reopened.findViewById(R.id.tv_chose_date_one_start)).getText()), 30000));
        assertEquals("19:30", ((TextView) reopened.findViewById(R.id.tv_chose_date_one_end)).getText().toString());
        // The switch text reads as open, so saving a period also turned day one on.
        assertEquals(reopened.getString(R.string.dcm_video_chose_switch_open),
                ((TextView) reopened.findViewById(R.id.tv_chose_date_switch_one)).getText().toString());
    }
}
