/*
 * Gives the video blocking time screen a week in which only Sunday has enabled periods, and sets
 * the edited third period to overlap them. The test then saves, confirms the day chooser and then
 * the overlap dialog. The main looper is idled after each click, so the next dialog is looked up
 * after queued work has run. Finally the week returned in the result intent is inspected period by
 * period.
 */
package com.LorsaLix.videoblock.view;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.basesdk.bean.VideoBlockingTimeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video blocking times: a period that overlaps the day's periods is settled on the time setting screen. */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMVideoTimeSettingActivityTest {

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    /**
     * Builds one period, enabled only when start is before end: period(0, 7200) is on and
     * period(0, 0) is off. Times are seconds of the day, so 7200 is 02:00.
     */
    private static VideoBlockingTimeInfo period(int start, int end) {
        VideoBlockingTimeInfo info = new VideoBlockingTimeInfo();
        info.setEnable(start < end ? 1 : 0);
        info.setStartTm(start);
        info.setEndTm(end);
        return info;
    }

    /** Sunday 00:00-02:00 and 02:00-03:00, the other periods and days off. */
    private static ArrayList<VideoBlockingParam> week() {
        // Seven days, index 0 being Sunday, each with four periods. Only Sunday's first two are
        // set, and the rest stay off.
        ArrayList<VideoBlockingParam> week = new ArrayList<>();
        for (int day = 0; day < 7; day++) {
            ArrayList<VideoBlockingTimeInfo> periods = new ArrayList<>();
            periods.add(day == 0 ? period(0, 7200) : period(0, 0));
            periods.add(day == 0 ? period(7200, 10800) : period(0, 0));
            periods.add(period(0, 0));
            periods.add(period(0, 0));
            VideoBlockingParam param = new VideoBlockingParam();
            param.setWeekInfoId(day);
            param.setDcmVideoBlockingTimeInfos(periods);
            week.add(param);
        }
        return week;
    }

    @Test
    public void aPeriodInsideAnotherIsDroppedAndTheNextPeriodKeepsItsTimes() throws Exception {
        // as the video blocking week screen opens its third period
        P2PV3DCMVideoTimeSettingActivity setting = Screens.open(ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMVideoTimeSettingActivity")
                .withSerializable("videoBlockingParams", week())
                .withInt("currentWeek", 0)
                .withInt("choseDate", 2)
                .withString("title", "Period 3"));

        ((TextView) setting.findViewById(R.id.tv_chose_date_start)).setText("01:00");
        ((TextView) setting.findViewById(R.id.tv_chose_date_end)).setText("02:00");
        // The edited period, 01:00 to 02:00, is typed straight into the text views. choseDate 2
        // makes it the third period, index 2 of Sunday's list.
        setting.findViewById(R.id.ll_alarm_set_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the day being edited is chosen already
        View days = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        days.findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // "times can not overlap": keep this period and settle the others
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(setting.isFinishing());
        // The screen finishes with result code 2 and returns the whole week as the
        // videoBlockingParam extra.
        assertEquals(2, shadowOf(setting).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<VideoBlockingParam> result = (ArrayList<VideoBlockingParam>) shadowOf(setting).getResultIntent()
                .getSerializableExtra("videoBlockingParam");
        ArrayList<VideoBlockingTimeInfo> sunday = result.get(0).getDcmVideoBlockingTimeInfos();
        // 01:00-02:00 lies inside 00:00-02:00, so it is the one dropped
        assertEquals(0, sunday.get(2).getEnable());
        // 00:00-02:00 keeps its times, 0 and 7200 seconds.
        assertEquals(0, sunday.get(0).getStartTm());
        assertEquals(7200, sunday.get(0).getEndTm());
        // 02:00-03:00 is not cut back against the dropped period
        assertEquals(1, sunday.get(1).getEnable());
        assertEquals(7200, sunday.get(1).getStartTm());
        assertEquals(10800, sunday.get(1).getEndTm());
    }
}
