/*
 * Robolectric test of the linkage-disarm screen of a P2P IP camera. init() starts SettingsFixture,
 * registers one host on channel 1 and brings it online, and clear() stops the fixture after each
 * test. open() routes to the screen by host id and lets the fixture settle before returning it.
 * The test turns periodic disarm on, sets a period through the disarm times screen and its setting
 * screen, then reopens the screen to check that both are read back from the camera.
 */
package com.torreZa.alarmdisarm.view;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.LorsaLix.SettingsFixture;
import com.LorsaLix.alarmdisarm.view.P2PV3DCMLinkageDisarmTimeSettingActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.torreZa.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Linkage disarm of a classic camera: the periodic disarm switch and a disarm period are kept by the camera and shown again. */
@RunWith(RobolectricTestRunner.class)
public class DCMAlarmLinkageDisarmActivityTest {

    /**
     * One host id shared by registration, the online call and every route the test opens.
     */
    private static final String DEVICE = "1000000000000000000038";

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

    private static DCMAlarmLinkageDisarmActivity open() {
        DCMAlarmLinkageDisarmActivity screen = Screens.open(ARouter.getInstance().build("/torreza/DCMAlarmLinkageDisarmActivity")
                .withString("hostId", DEVICE));
        // Settling before returning lets the screen's reads from the camera finish, so assertions
        // see the loaded values.
        SettingsFixture.settle();
        return screen;
    }

    @Test
    public void thePeriodicDisarmAndItsPeriodAreKept() {
        DCMAlarmLinkageDisarmActivity screen = open();
        AssSwitchButton periodic = screen.findViewById(R.id.st_periodic_disarm);
        // A newly registered camera starts with periodic disarm off.
        assertFalse(periodic.isChecked());

        screen.findViewById(R.id.rl_periodic_disarm_button).performClick();
        // The switch row asks for confirmation in a dialog; after OK the test waits up to 30
        // seconds for the switch to show checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(Screens.until(periodic::isChecked, 30000));

        // a period set on the disarm times screen the linkage screen opens
        screen.findViewById(R.id.rl_alarm_linkage_disarm_set).performClick();
        // Screens.next() gives the intent the last click started, and Screens.build creates that
        // activity from it.
        DCMLinkageDisarmTimeActivity times = Screens.build(Screens.next());
        times.findViewById(R.id.ll_chose_date_one).performClick();
        // This intent is kept because receiveResult must be given the same intent that started the
        // setting screen.
        Intent edit = Screens.next();
        P2PV3DCMLinkageDisarmTimeSettingActivity setting = Screens.build(edit);
        ((TextView) setting.findViewById(R.id.tv_chose_date_start)).setText("22:00");
        ((TextView) setting.findViewById(R.id.tv_chose_date_end)).setText("23:30");
        setting.findViewById(R.id.ll_alarm_set_save).performClick();
        // Save shows a day dialog; idling the looper lets it appear before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View days = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        days.findViewById(R.id.tv_save).performClick();
        // Result code 2 and the setting screen's result intent are delivered by hand, since
        // Robolectric does not pass results between separately built activities.
        shadowOf(times).receiveResult(edit, 2, shadowOf(setting).getResultIntent());
        // Saving on the times screen sends the period to the camera; the test waits up to 30
        // seconds for the success toast.
        times.findViewById(R.id.ll_alarm_set_save).performClick();
        assertTrue(Screens.until(() -> times.getString(R.string.dcm_remote_setting_alarm_link_set_period_success)
                .equals(SettingsFixture.latestToast()), 30000));

        // A second open reads the switch and the period back from the camera.
        DCMAlarmLinkageDisarmActivity reopened = open();
        assertTrue(((AssSwitchButton) reopened.findViewById(R.id.st_periodic_disarm)).isChecked());
        reopened.findViewById(R.id.rl_alarm_linkage_disarm_set).performClick();
        DCMLinkageDisarmTimeActivity shown = Screens.build(Screens.next());
        assertEquals("22:00", ((TextView) shown.findViewById(R.id.tv_chose_date_one_start)).getText().toString());
        assertEquals("23:30", ((TextView) shown.findViewById(R.id.tv_chose_date_one_end)).getText().toString());
    }
}
