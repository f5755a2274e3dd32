/*
 * Drives the record mode screen of a classic P2P camera. Setup adds the camera and marks it
 * online. open() builds the screen with the extras the record settings screen sends, then waits
 * for the device's record settings to load. The test starts with all-day off and the timer section
 * visible. It picks Wednesday on the week select screen and passes that result back, turns all-day
 * on and waits for the success toast, then reopens the screen to read the saved state from the
 * device.
 */
package com.torreZa.remotesetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.LorsaLix.SettingsFixture;
import com.LorsaLix.remotesetting.P2PV3DCMRemoteSettingRecordModeConfigrationWeekSelect;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.tddatasdk.bean.Host;
import com.torreZa.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Record configuration of a classic camera: a day is picked from the week, all-day recording is saved on the device and reads back. */
@RunWith(RobolectricTestRunner.class)
public class MfrmRemoteSettingRecordModeConfigurationControllerTest {

    private static final String DEVICE = "1000000000000000000012";
    /**
     * The Host returned by addHost; open() puts it in every intent, so both screen instances get
     * the same host.
     */
    private Host host;

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        host = SettingsFixture.addHost(DEVICE, "Shed", TDEnumeration.ConnType.P2P.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.online(DEVICE);
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    /** Opened with the extras the record settings screen gives it. */
    private MfrmRemoteSettingRecordModeConfigurationController open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MfrmRemoteSettingRecordModeConfigurationController.class);
        Bundle bundle = new Bundle();
        bundle.putString("StrProductId", DEVICE);
        bundle.putInt("ChannelNum", 1);
        // The key is "Host" with a capital H, unlike the lowercase "host" the router-opened
        // screens in this module take.
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        MfrmRemoteSettingRecordModeConfigurationController screen = Screens.build(intent);
        // Waits for the device's record settings to arrive, so the switch and sections show stored
        // values before the asserts run.
        SettingsFixture.settle();
        return screen;
    }

    @Test
    public void aDayIsPickedAndAllDayRecordingIsKept() {
        MfrmRemoteSettingRecordModeConfigurationController config = open();
        // Checks the screen did not close itself while loading.
        assertFalse(config.isFinishing());
        AssSwitchButton allDay = config.findViewById(R.id.asb_all_day_record);
        assertFalse(allDay.isChecked());
        assertEquals(View.VISIBLE, config.findViewById(R.id.ll_timer_recording).getVisibility());

        config.findViewById(R.id.rl_record_week).performClick();
        // The week select screen is started for a result; the test builds it from the recorded
        // intent.
        Intent pick = shadowOf(config).getNextStartedActivityForResult().intent;
        P2PV3DCMRemoteSettingRecordModeConfigrationWeekSelect week = Screens.build(pick);
        week.findViewById(com.LorsaLix.R.id.ll_remote_setting_record_mode_wednesday).performClick();
        // The picked day reaches the config screen only through this handed-over result, which is
        // why the day label is checked right after it.
        shadowOf(config).receiveResult(pick, shadowOf(week).getResultCode(), shadowOf(week).getResultIntent());
        assertEquals(week.getString(com.LorsaLix.R.string.p2pv3_dcm_remote_setting_record_mode_configration_week_wednesday),
                ((TextView) config.findViewById(R.id.tv_record_week)).getText().toString());

        // Turning all-day on saves the plan on the device; success is known only from the toast,
        // which is polled for up to 30000 ms.
        allDay.performClick();
        assertTrue(Screens.until(() -> config.getString(R.string.dcm_remote_setting_record_mode_timing_set_success)
                .equals(SettingsFixture.latestToast()), 30000));

        // A fresh instance reads the plan back from the device, so a checked switch here shows the
        // value was stored.
        MfrmRemoteSettingRecordModeConfigurationController reopened = open();
        assertTrue(((AssSwitchButton) reopened.findViewById(R.id.asb_all_day_record)).isChecked());
        // With all-day on, the timer section is hidden and the schedule state shows the all-time
        // label.
        assertEquals(View.GONE, reopened.findViewById(R.id.ll_timer_recording).getVisibility());
        assertEquals(reopened.getString(R.string.dcm_time_state_all),
                ((TextView) reopened.findViewById(R.id.tv_schedule_video_time_state)).getText().toString());
    }
}
