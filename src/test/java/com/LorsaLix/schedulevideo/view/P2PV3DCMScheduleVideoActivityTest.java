/*
 * Tests the record schedule screen of a P2P camera from end to end. The schedule opens with an
 * all-off week, and day one's first period is edited in the period setting screen. That period is
 * copied to every day through the day-selection dialog and saved. The setting screen's result is
 * handed back to the schedule by hand, and the schedule's save writes to the device. Reopening
 * with the same empty week then shows 08:30 to 17:00, so those values can only have come from the
 * device, not from the extras.
 */
package com.LorsaLix.schedulevideo.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.dranonix.easylive.Screens;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.ServerTimeRecordEnable;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.tddatasdk.bean.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The record schedule: a period set for one day and copied to the whole week is saved on the device and reads back. */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMScheduleVideoActivityTest {

    private static final String DEVICE = "1000000000000000000001";
    /**
     * Host registered in init and passed as a serializable extra each time the schedule opens.
     */
    private Host host;

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        host = SettingsFixture.addHost(DEVICE, "Yard", TDEnumeration.ConnType.P2P.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.online(DEVICE);
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    /** A week with every period off, as the record configuration reads it from a new device. */
    private static ServerTimeRecordEnable emptyWeek() {
        // Seven TaskSchedules, each with four default RecRules; every slot holds an object rather
        // than null.
        TaskSchedule[] week = new TaskSchedule[7];
        for (int day = 0; day < week.length; day++) {
            RecRule[] rules = new RecRule[4];
            for (int i = 0; i < rules.length; i++) {
                rules[i] = new RecRule();
            }
            week[day] = new TaskSchedule();
            week[day].setRec_rule(rules);
        }
        ServerTimeRecordEnable record = new ServerTimeRecordEnable();
        record.setTime_record(week);
        return record;
    }

    /** Opens the schedule as the record configuration does. */
    private P2PV3DCMScheduleVideoActivity openSchedule() throws Exception {
        // The route path must match the schedule activity's registered route; the extras give
        // channel 1, the empty week and the host.
        return Screens.open(ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMScheduleVideoActivity")
                .withInt("channelNo", 1)
                .withSerializable("smartAlarmEnable", emptyWeek())
                .withSerializable("host", host));
    }

    @Test
    public void aPeriodCopiedToEveryDayIsSavedAndReadBack() throws Exception {
        P2PV3DCMScheduleVideoActivity schedule = openSchedule();

        // Tapping day one's row starts the period setting screen; Screens.next() takes its intent
        // and Screens.build runs it so the test can drive it.
        schedule.findViewById(R.id.ll_chose_date_one).performClick();
        Intent edit = Screens.next();
        P2PV3DCMScheduleVideoSettingActivity setting = Screens.build(edit);
        // the times the time picker writes
        ((TextView) setting.findViewById(R.id.tv_chose_date_start)).setText("08:30");
        ((TextView) setting.findViewById(R.id.tv_chose_date_end)).setText("17:00");
        setting.findViewById(R.id.ll_alarm_set_save).performClick();
        // Saving shows the day-selection dialog through the main looper, so the looper is idled
        // before the latest dialog is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View days = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Select-all followed by save copies the period to every day and closes the setting screen
        // with its result.
        days.findViewById(com.mobile.commonlibrary.R.id.mode_select_all).performClick();
        days.findViewById(com.mobile.commonlibrary.R.id.tv_save).performClick();

        assertTrue(setting.isFinishing());
        // Result code 2 carries the week under task_schedule; times are seconds from midnight, so
        // 08:30 is 8*3600+30*60 = 30600 and 17:00 is 17*3600 = 61200, checked in rule 0 of every
        // day.
        assertEquals(2, shadowOf(setting).getResultCode());
        TaskSchedule[] week = (TaskSchedule[]) shadowOf(setting).getResultIntent().getSerializableExtra("task_schedule");
        for (TaskSchedule day : week) {
            assertEquals(8 * 3600 + 30 * 60, day.getRec_rule()[0].getStart_time());
            assertEquals(17 * 3600, day.getRec_rule()[0].getEnd_time());
        }

        // Delivers the result as the system would, with the same request intent, code 2 and the
        // setting screen's data.
        shadowOf(schedule).receiveResult(edit, 2, shadowOf(setting).getResultIntent());
        schedule.findViewById(R.id.ll_fullday_video_set_save).performClick();
        // Saving finishes the schedule only after the device answers, so the finish is polled
        // before the success toast is checked.
        assertTrue(Screens.until(schedule::isFinishing, 30000));
        assertEquals(schedule.getString(R.string.p2pv3_dcm_remote_setting_record_mode_timing_set_success), SettingsFixture.latestToast());

        // reopened, the schedule shows what the device now holds
        P2PV3DCMScheduleVideoActivity reopened = openSchedule();
        assertTrue(Screens.until(() -> "08:30".contentEquals(((TextView) reopened.findViewById(R.id.tv_chose_date_one_start)).getText()), 30000));
        assertEquals("17:00", ((TextView) reopened.findViewById(R.id.tv_chose_date_one_end)).getText().toString());
        // Day one's switch also reads as open once the period is set.
        assertEquals(reopened.getString(R.string.p2pv3_dcm_video_chose_switch_open),
                ((TextView) reopened.findViewById(R.id.tv_chose_date_switch_one)).getText().toString());
    }
}
