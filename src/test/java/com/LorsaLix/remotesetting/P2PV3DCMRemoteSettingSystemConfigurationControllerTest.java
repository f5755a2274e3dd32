package com.LorsaLix.remotesetting;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.LorsaLix.summertime.view.P2PV3DCMSummerTimeViewActivity;
import com.LorsaLix.timezone.view.P2PV3DCMPlayBackTimeZoneActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A P2P-V3 camera's own time zone, which the app's configuration offers (supportDeviceZone): from the camera's system
 * settings, the playback time zone screen shows the zone the camera is in, summer time turned on for it is saved on
 * the camera, and playback then takes the camera's zone with its summer time.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMRemoteSettingSystemConfigurationControllerTest {

    private static final String DEVICE = "P2PV3CAMERA0000000081";

    @Before
    public void init() throws Exception {
        Screens.freshSettings();
        SettingsFixture.start();
        SettingsFixture.addHost(DEVICE, "Porch", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.proOnline(DEVICE);
    }

    @After
    public void clear() {
        SettingsFixture.stop();
        Screens.restoreSettings();
    }

    /** The playback time zone screen, as the camera's system settings open it (the settings home opens those). */
    private static P2PV3DCMPlayBackTimeZoneActivity zones() {
        Activity settings = Screens.open(ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMIPCConfig")
                .withString("StrProductId", DEVICE));
        settings.findViewById(R.id.rl_system_configuration).performClick();
        P2PV3DCMRemoteSettingSystemConfigurationController system = Screens.build(Screens.next());
        SettingsFixture.settle();
        assertEquals(View.VISIBLE, system.findViewById(R.id.rl_play_back_zone_select).getVisibility());
        system.findViewById(R.id.rl_play_back_zone_select).performClick();
        P2PV3DCMPlayBackTimeZoneActivity zones = Screens.build(Screens.next());
        // the zone the camera is in, as the camera answers: the phone's, which set it up
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        String phone = String.format(Locale.US, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
        TextView zone = zones.findViewById(R.id.tv_device_time_zone);
        assertTrue(zone.getText().toString(), Screens.until(() -> phone.contentEquals(zone.getText()) && zone.getVisibility() == View.VISIBLE, 30000));
        return zones;
    }

    @Test
    public void theCamerasZoneWithSummerTimeIsSavedOnTheCamera() {
        P2PV3DCMPlayBackTimeZoneActivity zones = zones();
        zones.findViewById(R.id.ll_device_time_zone).performClick();
        P2PV3DCMSummerTimeViewActivity summer = Screens.build(Screens.next());
        SettingsFixture.settle();
        assertTrue(!((CheckBox) summer.findViewById(R.id.cb_summer_time)).isChecked());
        summer.findViewById(R.id.cb_summer_time).performClick();
        summer.findViewById(R.id.ll_summer_save).performClick();
        assertTrue(Screens.until(summer::isFinishing, 30000));
        zones.finish();

        // the camera keeps its zone with the summer time rule: the screen reads it back from the camera
        P2PV3DCMPlayBackTimeZoneActivity again = zones();
        TextView daylight = again.findViewById(R.id.tv_device_daylight);
        String minutes = "60 " + again.getString(R.string.p2pv3_dcm_time_minute);
        assertTrue(Screens.until(() -> minutes.contentEquals(daylight.getText()), 30000));

        // playback is shown in the camera's zone, one hour ahead in summer
        again.findViewById(R.id.rl_device_timezone_content).performClick();
        again.findViewById(R.id.text_sure).performClick();
        assertEquals(2, TimeZomeUtil.getCurrentTimeZone(RuntimeEnvironment.getApplication(), DEVICE).getType());
        assertEquals(60, TimeZomeUtil.getCurrentTimeZone(RuntimeEnvironment.getApplication(), DEVICE).getDayLightMinute());
    }

    @Test
    public void aReopenedRestoreDialogAsksForTheAgreementAgain() {
        Activity settings = Screens.open(ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMIPCConfig")
                .withString("StrProductId", DEVICE));
        settings.findViewById(R.id.rl_system_configuration).performClick();
        P2PV3DCMRemoteSettingSystemConfigurationController system = Screens.build(Screens.next());
        SettingsFixture.settle();
        assertEquals(View.VISIBLE, system.findViewById(R.id.rl_remote_setting_restore_factory).getVisibility());
        // the agreement is ticked, then the dialog is cancelled
        system.findViewById(R.id.rl_remote_setting_restore_factory).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.ll_normal_agree).performClick();
        first.findViewById(R.id.cancel).performClick();
        assertFalse(first.isShowing());

        // opened again, its box is unticked, so OK does not reset the camera
        system.findViewById(R.id.rl_remote_setting_restore_factory).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != first && again.isShowing());
        again.findViewById(R.id.dialog_ok).performClick();
        SettingsFixture.settle();
        assertTrue(again.isShowing());
        assertFalse(system.isFinishing());
    }
}
