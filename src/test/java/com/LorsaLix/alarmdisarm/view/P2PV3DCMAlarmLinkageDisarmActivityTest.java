/*
 * Runs the disarm flow of a one-channel P2P-V3 recorder end to end. Periodic disarm is turned on
 * and confirmed, the week screen opens the first day's time editor, and the period 22:00 to 23:30
 * is handed back to the week screen, which saves it to the recorder. The test then reopens the
 * disarm screen and checks that the period read back from the recorder arrives as seconds of the
 * day.
 */
package com.LorsaLix.alarmdisarm.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.basesdk.bean.VideoBlockingTimeInfo;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Linkage disarm times of a P2P-V3 recorder: with periodic disarm on, a period set for the day
 * (22:00 to 23:30) is saved to the recorder and comes back from it when the disarm screen reopens.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMAlarmLinkageDisarmActivityTest {

    private static final String DEVICE = "P2PV3NVR00000000000081";

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        SettingsFixture.addHost(DEVICE, "Yard", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.NetVideoServer.getValue(), 1);
        SettingsFixture.proOnline(DEVICE);
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    /** Opened as the recorder's settings open it; done once it has read the disarm mode from the recorder. */
    private static P2PV3DCMAlarmLinkageDisarmActivity open() {
        // deviceType repeats the NetVideoServer type the host was added with.
        P2PV3DCMAlarmLinkageDisarmActivity screen = Screens.open(ARouter.getInstance()
                .build("/p2pv3deviceconfigmodule/P2PV3DCMAlarmLinkageDisarmActivity")
                .withString("hostId", DEVICE)
                .withInt("deviceType", TDEnumeration.DevType.NetVideoServer.getValue()));
        SettingsFixture.settle();
        return screen;
    }

    private static void confirm() {
        // Idles the main looper first, so a dialog posted by the click is shown before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
    }

    @Test
    public void aDisarmPeriodIsKept() {
        P2PV3DCMAlarmLinkageDisarmActivity disarm = open();
        AssSwitchButton periodic = disarm.findViewById(R.id.st_periodic_disarm);
        // Turning periodic disarm on asks for confirmation, and the switch is only expected to be
        // checked after the OK and the recorder's answer.
        disarm.findViewById(R.id.rl_periodic_disarm_button).performClick();
        confirm();
        assertTrue(Screens.until(periodic::isChecked, 30000));
        SettingsFixture.settle();

        disarm.findViewById(R.id.rl_alarm_linkage_disarm_set).performClick();
        Intent week = Screens.next();
        Activity times = Screens.build(week);
        times.findViewById(R.id.ll_chose_date_one).performClick();
        Intent edit = Screens.next();
        P2PV3DCMLinkageDisarmTimeSettingActivity period = Screens.build(edit);
        ((TextView) period.findViewById(R.id.tv_chose_date_start)).setText("22:00");
        ((TextView) period.findViewById(R.id.tv_chose_date_end)).setText("23:30");
        period.findViewById(R.id.ll_alarm_set_save).performClick();
        // Idles so the day chooser dialog exists before its save button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // the day being edited is chosen already
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
        assertEquals(2, shadowOf(period).getResultCode());
        // The test hands the period screen's result to the week screen itself, passing the same
        // intent that started the period screen and the result code 2 checked above.
        shadowOf(times).receiveResult(edit, 2, shadowOf(period).getResultIntent());

        times.findViewById(R.id.ll_alarm_set_save).performClick();
        assertTrue(Screens.until(times::isFinishing, 30000));
        // The sent times carry seconds, so 22:00 typed on screen is checked as 22:00:00.
        String kept = DeviceBackend.proConfig(DEVICE, "/CGI/System/OneKeyUndefend/type/2", 0);
        assertTrue(kept, kept.contains("<beginTime>22:00:00</beginTime>") && kept.contains("<endTime>23:30:00</endTime>"));

        disarm.finish();
        P2PV3DCMAlarmLinkageDisarmActivity reopened = open();
        // The switch being on again shows that the mode was read back from the recorder.
        assertTrue(Screens.until(((AssSwitchButton) reopened.findViewById(R.id.st_periodic_disarm))::isChecked, 30000));
        reopened.findViewById(R.id.rl_alarm_linkage_disarm_set).performClick();
        // The list that the reopened disarm screen passes to the week screen holds what it read
        // from the recorder.
        ArrayList<VideoBlockingParam> read = (ArrayList<VideoBlockingParam>) Screens.next().getSerializableExtra("videoBlockingParams");
        VideoBlockingTimeInfo first = read.get(0).getDcmVideoBlockingTimeInfos().get(0);
        assertEquals(1, first.getEnable());
        // Times are seconds since midnight: 22 * 3600 = 79200 for 22:00, and 23 * 3600 + 30 * 60 =
        // 84600 for 23:30.
        assertEquals(22 * 3600, first.getStartTm());
        assertEquals(23 * 3600 + 30 * 60, first.getEndTm());
    }
}
