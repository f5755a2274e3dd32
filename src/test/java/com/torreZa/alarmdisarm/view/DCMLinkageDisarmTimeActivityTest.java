/*
 * Robolectric test of the classic week screen for linkage-disarm times, opened without the alarm
 * linkage screen in front of it. The screen gets the extras that screen passes: channel 1, an
 * empty week, a blank one-key-undefend response, day 0 and a host id. A period typed on the
 * setting screen is saved through the day dialog. The result is then handed back by hand, and the
 * test checks that the week screen shows the period with its switch on.
 */
package com.torreZa.alarmdisarm.view;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.LorsaLix.SettingsFixture;
import com.dranonix.easylive.Screens;
import com.LorsaLix.alarmdisarm.view.P2PV3DCMLinkageDisarmTimeSettingActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.bean.CGIResponseOneKeyUndefend;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.basesdk.bean.VideoBlockingTimeInfo;
import com.torreZa.R;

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

/** Linkage disarm times: a period edited on the setting screen (the P2P-V3 twin) shows on the classic week screen. */
@RunWith(RobolectricTestRunner.class)
public class DCMLinkageDisarmTimeActivityTest {

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    /**
     * Seven entries with week ids 0 to 6, each holding four blank periods, so every day starts
     * with empty slots and nothing set.
     */
    private static ArrayList<VideoBlockingParam> emptyWeek() {
        ArrayList<VideoBlockingParam> week = new ArrayList<>();
        for (int day = 0; day < 7; day++) {
            ArrayList<VideoBlockingTimeInfo> periods = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                periods.add(new VideoBlockingTimeInfo());
            }
            VideoBlockingParam param = new VideoBlockingParam();
            param.setWeekInfoId(day);
            param.setDcmVideoBlockingTimeInfos(periods);
            week.add(param);
        }
        return week;
    }

    @Test
    public void anEditedPeriodComesBackToTheWeek() throws Exception {
        // as the alarm linkage screen opens it
        DCMLinkageDisarmTimeActivity times = Screens.open(ARouter.getInstance().build("/torreza/DCMLinkageDisarmTimeActivity")
                .withInt("channelNum", 1)
                .withSerializable("videoBlockingParams", emptyWeek())
                .withSerializable("cgiResponseOneKeyUndefend", new CGIResponseOneKeyUndefend())
                .withInt("currentWeek", 0)
                .withString("hostId", "1000000000000000000004"));

        // The first period row opens the setting screen for that slot.
        times.findViewById(R.id.ll_chose_date_one).performClick();
        Intent edit = Screens.next();
        P2PV3DCMLinkageDisarmTimeSettingActivity setting = Screens.build(edit);
        ((TextView) setting.findViewById(R.id.tv_chose_date_start)).setText("22:00");
        ((TextView) setting.findViewById(R.id.tv_chose_date_end)).setText("23:30");
        // Save first shows a dialog for choosing days; idling the main looper lets that dialog
        // show.
        setting.findViewById(R.id.ll_alarm_set_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the day being edited is chosen already
        View days = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Confirming the days finishes the setting screen and sets its result code to 2.
        days.findViewById(R.id.tv_save).performClick();

        assertTrue(setting.isFinishing());
        assertEquals(2, shadowOf(setting).getResultCode());
        // The result goes back by hand with the intent that started the setting screen, as
        // Robolectric passes none between built activities.
        shadowOf(times).receiveResult(edit, 2, shadowOf(setting).getResultIntent());

        // Both ends of the first period and that row's switch label must now reflect the edit.
        assertEquals("22:00", ((TextView) times.findViewById(R.id.tv_chose_date_one_start)).getText().toString());
        assertEquals("23:30", ((TextView) times.findViewById(R.id.tv_chose_date_one_end)).getText().toString());
        assertEquals(times.getString(R.string.dcm_video_chose_switch_open),
                ((TextView) times.findViewById(R.id.tv_chose_date_switch_one)).getText().toString());
    }
}
