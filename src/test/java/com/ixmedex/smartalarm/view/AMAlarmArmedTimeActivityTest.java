/*
 * Tests the armed time week screen against a stubbed camera. The first test opens the time screen
 * from the week's first row, sets an end time in the dialog, hands the result back to the week by
 * hand, saves, and looks for the period in the camera's stored alarm times. The second test passes
 * a schedule in through the smartAlarmEnable extra under a time zone whose clocks go forward
 * today, and checks that the week still shows the period's clock times.
 */
package com.ixmedex.smartalarm.view;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.ixmedex.R;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.easysdk.sdk.ProCamera;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.device.DeviceBackend;

import static com.mobile.easysdk.sdk.LocalCamera.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Armed time: a period of the day is set on the time screen, comes back to the week and is saved to the camera. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AApplication.class)
public class AMAlarmArmedTimeActivityTest {

    @After
    public void clear() {
        ProCamera.remove();
    }

    @Test
    public void aPeriodSetOnTheTimeScreenShowsInTheWeekAndIsSavedToTheCamera() throws Exception {
        ProCamera.add(1);
        // as a device's alarm settings open it
        Postcard postcard = ARouter.getInstance().build("/ixmedex/AMAlarmArmedTimeActivity")
                .withInt("channelNo", 1).withInt("type", 1).withString("hostId", ProCamera.ID);
        LogisticsCenter.completion(postcard);
        AMAlarmArmedTimeActivity week = Robolectric.buildActivity(AMAlarmArmedTimeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), postcard.getDestination()).putExtras(postcard.getExtras())).setup().get();
        week.findViewById(R.id.ll_chose_date_one).performClick();

        // Robolectric does not start the next activity itself; this takes the intent the week
        // sent, so the time screen can be built from it and its result returned later.
        ShadowActivity.IntentForResult toTime = shadowOf(week).getNextStartedActivityForResult();
        AMAlarmTimeSettingActivity time = Robolectric.buildActivity(AMAlarmTimeSettingActivity.class, toTime.intent).setup().get();
        time.findViewById(R.id.rl_chose_data_asb).performClick();
        time.findViewById(R.id.rl_chose_date_end).performClick();
        // The end row opens a TimePickerDialog, picked up here as the latest dialog shown.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(8, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        time.findViewById(R.id.ll_alarm_set_save).performClick();
        assertTrue(time.isFinishing());

        // Hands the time screen's result code and intent to the week as onActivityResult would
        // receive them.
        shadowOf(week).receiveResult(toTime.intent, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
        assertEquals("00:00", ((TextView) week.findViewById(R.id.tv_chose_date_one_start)).getText().toString());
        assertEquals("08:30", ((TextView) week.findViewById(R.id.tv_chose_date_one_end)).getText().toString());
        assertEquals("On", ((TextView) week.findViewById(R.id.tv_chose_date_switch_one)).getText().toString());

        week.findViewById(R.id.ll_alarm_set_save).performClick();
        await(week::isFinishing);
        // Read from channel 1, the channel the screen was opened with.
        JSONObject held = new JSONObject(DeviceBackend.proConfig(ProCamera.ID, "alert_IntellectDetect", 1));
        JSONArray days = held.getJSONArray("alert_daytime");
        boolean saved = false;
        // Each alarm day entry is a JSON string holding that day's periods; the test does not fix
        // which day the period lands on, so a match on any day passes.
        for (int day = 0; day < days.length(); day++) {
            JSONObject first = new JSONArray(days.getString(day)).getJSONObject(0);
            // 08:30 is stored as seconds from midnight: 8 * 3600 + 30 * 60 = 30600.
            saved |= first.getInt("StartTm") == 0 && first.getInt("EndTm") == 8 * 3600 + 30 * 60 && first.getInt("Enable") == 1;
        }
        assertTrue(saved);
        assertEquals(3, shadowOf(week).getResultCode());
    }

    @Test
    public void aPeriodHeldByTheCameraShowsItsClockTimeOnTheDayTheClocksGoForward() throws Exception {
        // the phone's zone puts its clocks forward an hour at 01:00 today
        TimeZone zone = TimeZone.getDefault();
        // Today's date is taken in UTC, which matches the test zone's wall date before its change
        // because that zone's raw offset is 0.
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int month = today.get(Calendar.MONTH);
        // With day-of-week 0 the rules name exact dates: clocks go forward one hour at 01:00 on
        // today's date and back at 01:00 on the first of the month six months later, so a run on
        // March 10 gets March 10 and September 1.
        TimeZone.setDefault(new SimpleTimeZone(0, "Test/ForwardToday", month, today.get(Calendar.DAY_OF_MONTH), 0, 3600000,
                (month + 6) % 12, 1, 0, 3600000));
        // The default zone is global to the JVM, so the finally block restores it even when an
        // assertion fails, keeping later tests on the original zone.
        try {
            ProCamera.add(1);
            // the alarm is armed from 00:00 to 08:30 every day, as the smart alarm screen hands it on
            TaskSchedule[] days = new TaskSchedule[7];
            for (int day = 0; day < 7; day++) {
                RecRule armed = new RecRule();
                armed.setStart_time(0);
                armed.setEnd_time(8 * 3600 + 30 * 60);
                armed.setEnable(1);
                days[day] = new TaskSchedule();
                days[day].setRec_rule(new RecRule[]{armed});
            }
            SmartAlarmEnable alarm = new SmartAlarmEnable();
            alarm.setTime_record(days);
            Postcard postcard = ARouter.getInstance().build("/ixmedex/AMAlarmArmedTimeActivity")
                    .withInt("channelNo", 1).withInt("type", 1).withString("hostId", ProCamera.ID)
                    .withSerializable("smartAlarmEnable", alarm);
            LogisticsCenter.completion(postcard);
            AMAlarmArmedTimeActivity week = Robolectric.buildActivity(AMAlarmArmedTimeActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), postcard.getDestination()).putExtras(postcard.getExtras())).setup().get();
            // Expecting 00:00 and 08:30 means seconds from midnight must show as plain clock
            // times, not shifted by the hour the zone skips today.
            assertEquals("00:00", ((TextView) week.findViewById(R.id.tv_chose_date_one_start)).getText().toString());
            assertEquals("08:30", ((TextView) week.findViewById(R.id.tv_chose_date_one_end)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
