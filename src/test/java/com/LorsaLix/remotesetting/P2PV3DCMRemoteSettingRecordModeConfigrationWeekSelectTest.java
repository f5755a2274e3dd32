package com.LorsaLix.remotesetting;


import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.dranonix.easylive.Screens;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The week selection of the record configuration, opened by its classic route: a day chosen goes back with its code and name. */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMRemoteSettingRecordModeConfigrationWeekSelectTest {

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    @Test
    public void aChosenDayGoesBackToTheCaller() throws Exception {
        P2PV3DCMRemoteSettingRecordModeConfigrationWeekSelect week = Screens.open(
                ARouter.getInstance().build("/torreza/remotesetting/MfrmRemoteSettingRecordModeConfigrationWeekSelect"));

        week.findViewById(R.id.ll_remote_setting_record_mode_tuesday).performClick();

        assertTrue(week.isFinishing());
        // the callers read Monday to Sunday as result codes 11 to 17
        assertEquals(12, shadowOf(week).getResultCode());
        assertEquals(week.getString(R.string.p2pv3_dcm_remote_setting_record_mode_configration_week_tuesday),
                shadowOf(week).getResultIntent().getStringExtra("Week"));
    }
}
