/*
 * Robolectric tests for the alarm-and-message screen of a P2P-V3 camera. Before each test
 * SettingsFixture is started with one online camera, and it is stopped after each test. Each test
 * opens the screen through ARouter with the extras the alarm list passes, then lets pending work
 * settle. The first test switches the alarm on, turns push on and picks an interval on the
 * interval screen, whose result it feeds back by hand. It then reopens the screen to check that
 * all three were kept. The second test checks where the link for messages not received leads.
 */
package com.LorsaLix.alarmsetting.view;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.LorsaLix.messagelnterval.view.P2PV3DCMMessageIntervalSettingActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.tddatasdk.bean.AlarmEnable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The warning-light alarm of a P2P-V3 camera and its messages: the alarm switched on on the device, its
 * messages pushed to the phone and at most every 2 minutes, all shown again when the screen reopens.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMOtherAlarmAndMessageSettingActivityTest {

    /**
     * One id serves three uses: it is registered as the host, brought online and passed as hostId,
     * so the screen finds its device.
     */
    private static final String DEVICE = "P2PV3CAMERA0000000051";
    /** The warning-light alarm, as the camera's alarm list passes it. */
    private static final int ALERT = -3;

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        // Registered with the P2PPRO connection type, which open also passes as connectType.
        SettingsFixture.addHost(DEVICE, "Porch", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        // Brought online in init, before any test opens the screen.
        SettingsFixture.proOnline(DEVICE);
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    /** Opened as the camera's alarm and message list opens it. */
    private static P2PV3DCMOtherAlarmAndMessageSettingActivity open() {
        // This bean and the enable and type extras both say the alarm is off. A reopen passes the
        // same off values, so a checked switch after reopening can only come from what was saved.
        AlarmEnable alarm = new AlarmEnable();
        alarm.setType(ALERT);
        alarm.setEnable(0);
        P2PV3DCMOtherAlarmAndMessageSettingActivity screen = Screens.open(ARouter.getInstance()
                .build("/p2pv3deviceconfigmodule/P2PV3DCMOtherAlarmAndMessageSettingActivity")
                .withSerializable("hostId", DEVICE)
                .withInt("connectType", TDEnumeration.ConnType.P2PPRO.getValue())
                .withInt("channelNo", 1)
                .withInt("enable", 0)
                .withInt("type", ALERT)
                .withBoolean("isAlter", true)
                .withSerializable("alarmEnable", alarm));
        // Lets the screen's pending work finish before callers read its views.
        SettingsFixture.settle();
        return screen;
    }

    private static int image(View screen, int id) {
        // Returns the resource id the ImageView's drawable was created from, read through its
        // Robolectric shadow, so icons can be compared by resource.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theAlarmAndItsMessagesAreKept() {
        P2PV3DCMOtherAlarmAndMessageSettingActivity screen = open();
        View root = screen.getWindow().getDecorView();
        AssSwitchButton alarm = screen.findViewById(R.id.st_open_state);
        // Starts unchecked, matching the off state passed in open.
        assertTrue(!alarm.isChecked());

        // The row is clicked, not the switch itself.
        screen.findViewById(R.id.rl_open_state).performClick();
        // Polls until the switch reports checked, with 30000 as the limit.
        assertTrue(Screens.until(alarm::isChecked, 30000));
        screen.findViewById(R.id.ll_alarm_message_receive).performClick();
        // The push icon turns to the select drawable once message receiving is on.
        assertTrue(Screens.until(() -> image(root, R.id.img_alarm_message_receive) == R.drawable.p2pv3_dcm_push_select, 30000));

        screen.findViewById(R.id.ll_message_interval).performClick();
        // The started intent is kept because receiveResult later needs the same request intent.
        Intent choose = Screens.next();
        P2PV3DCMMessageIntervalSettingActivity intervals = Screens.build(choose);
        RecyclerView list = intervals.findViewById(R.id.rv_message_interval);
        // Measure and layout give the RecyclerView a 1080 by 1920 area, so it binds rows and
        // findViewHolderForAdapterPosition has a holder to return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // 30 s, 1 min, 2 min, 5 min, 30 min
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Position 2 in the listed order is 2 min; choosing it makes the interval screen finish.
        assertTrue(Screens.until(intervals::isFinishing, 30000));
        // Robolectric does not hand a finished activity's result to its caller by itself, so it is
        // passed here with the original request intent.
        shadowOf(screen).receiveResult(choose, shadowOf(intervals).getResultCode(), shadowOf(intervals).getResultIntent());
        // The expected text is built from the "min" string resource, so it matches whatever the
        // resources hold.
        String twoMinutes = "2" + screen.getString(R.string.p2pv3_dcm_min);
        assertEquals(twoMinutes, ((TextView) screen.findViewById(R.id.tv_message_interval)).getText().toString());

        // Reopened with the same off extras; the switch, the push icon and the 2-minute interval
        // must all come back from what was saved.
        P2PV3DCMOtherAlarmAndMessageSettingActivity reopened = open();
        assertTrue(((AssSwitchButton) reopened.findViewById(R.id.st_open_state)).isChecked());
        assertEquals(R.drawable.p2pv3_dcm_push_select, image(reopened.getWindow().getDecorView(), R.id.img_alarm_message_receive));
        assertEquals(twoMinutes, ((TextView) reopened.findViewById(R.id.tv_message_interval)).getText().toString());
    }

    @Test
    public void theLinkForMessagesNotReceivedOpensTheMessageProtection() {
        View reminder = open().findViewById(R.id.tv_no_receive_reminder);
        // The link is visible as soon as the screen opens.
        assertEquals(View.VISIBLE, reminder.getVisibility());
        reminder.performClick();
        // Compared by the started component's class name.
        assertEquals("com.ixmedex.alarmsetting.view.AMMsgProtectSettingActivity", Screens.next().getComponent().getClassName());
    }
}
