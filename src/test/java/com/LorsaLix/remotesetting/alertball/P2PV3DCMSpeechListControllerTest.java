package com.LorsaLix.remotesetting.alertball;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.LorsaLix.speechlist.view.P2PV3DCMSpeechListActivity;
import com.LorsaLix.speechsetting.view.P2PV3DCMAlarmSettingSpeechListActivity;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.ability.TDCommonAbilityManager;
import com.zalrevio.ProArea;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.cloud.CloudFiles;
import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The speeches of a P2P-V3 camera from home: its advanced settings offer its speech list, whose cloud list sets one of
 * the cloud's speeches on the camera; the camera's alarm then sounds it, as its alarm settings show again.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMSpeechListControllerTest {

    private static final String DEVICE = "P2PV3CAMERA0000000037";

    @Before
    public void init() throws Exception {
        ProArea.start();
        SettingsFixture.addHost(DEVICE, "Porch", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        // the camera takes packed G711A speeches; it has one warning tone, which its alarm sounds, and one custom speech
        DeviceBackend.putProConfig(DEVICE, "alert_AudioAttribute", 0,
                "{\"voice_upload\":[1],\"audio_format\":[3],\"package_format\":[1]}");
        DeviceBackend.putProConfig(DEVICE, "alert_AudioNameList", 0, "{\"audio_fixed_name\":[\"sample0\"],\"audio_name\":[\"custom0\"]}");
        DeviceBackend.putProConfig(DEVICE, "alert_IntellectDetect", 1, "{\"alert_sound\":{\"sound_enable\":1,\"sound_number\":1}}");
        SettingsFixture.proOnline(DEVICE);
    }

    @After
    public void clear() {
        CloudFiles.reset();
        ProArea.stop();
    }

    /** Lays a list out as the screen shows it. */
    private static <T extends View> T laidOut(T list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list;
    }

    /** The camera's smart alarm settings, as its settings home opens them through its alarm list. */
    private static Activity smartAlarm(Activity settings) {
        settings.findViewById(R.id.rl_alarm_and_message).performClick();
        Activity alarms = Screens.build(Screens.next(10000));
        RecyclerView rows = alarms.findViewById(R.id.rv_alarm_setting);
        String smart = alarms.getString(R.string.p2pv3_dcm_remote_setting_alarm_enable_type_adv_move);
        View[] row = {null};
        assertTrue(Screens.until(() -> {
            for (int i = 0; i < laidOut(rows).getChildCount(); i++) {
                if (smart.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_channel_alarm_setting)).getText().toString())) {
                    row[0] = rows.getChildAt(i);
                }
            }
            return row[0] != null;
        }, 10000));
        row[0].findViewById(R.id.rl_channel_alarm_setting).performClick();
        Activity alarm = Screens.build(Screens.next());
        alarms.finish();
        return alarm;
    }

    @Test
    public void aCloudSpeechSetOnTheCameraIsChosenAsItsAlarmSpeech() {
        // notifications allowed earlier, so the home screen asks for nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // home: the camera's row opens its settings, which open its advanced settings
        HMHomeActivity home = Robolectric.buildActivity(HMHomeActivity.class).setup().get();
        RecyclerView devices = home.findViewById(com.belrotor.R.id.rv_device_list);
        assertTrue(Screens.until(() -> devices.getAdapter() != null && laidOut(devices).getChildCount() > 0, 30000));
        devices.getChildAt(0).findViewById(com.belrotor.R.id.ll_dev_config).performClick();
        Activity settings = Screens.build(Screens.next());
        settings.findViewById(R.id.rl_advanced_configuration).performClick();
        Activity advanced = Screens.build(Screens.next());
        View speeches = advanced.findViewById(R.id.rl_speech_upload);
        // the row opens the camera's speech channels, which the camera's answer on its audio channels gives
        assertTrue(Screens.until(() -> speeches.getVisibility() == View.VISIBLE
                && !TDCommonAbilityManager.getInstance().getAudioChannels().isEmpty(), 30000));

        // the camera's speech list: its row's cloud list button opens the cloud's speeches for the camera
        speeches.performClick();
        P2PV3DCMSpeechListController list = Screens.build(Screens.next());
        ListView rows = list.findViewById(R.id.lv_remotesetting_speech_list);
        assertTrue(Screens.until(() -> laidOut(rows).getChildCount() > 0, 30000));
        View cloudList = rows.getChildAt(0).findViewById(R.id.img_speech_voice_list);
        assertEquals(View.VISIBLE, cloudList.getVisibility());
        cloudList.performClick();
        P2PV3DCMSpeechListActivity cloud = Screens.build(Screens.next());
        RecyclerView offered = cloud.findViewById(R.id.rv_speech_list);
        assertTrue(Screens.until(() -> laidOut(offered).getChildCount() > 0, 30000));
        cloud.findViewById(R.id.tv_dcm_upload).performClick();
        assertTrue(Screens.until(cloud::isFinishing, 30000));
        assertEquals(cloud.getString(R.string.p2pv3_dcm_add_amr_audio_ok), SettingsFixture.latestToast());
        assertNotNull(DeviceBackend.speechFile(DEVICE, "custom0"));

        // the alarm's settings offer the camera's speeches, its warning tone and the one set: that one is chosen
        Activity alarm = smartAlarm(settings);
        TextView sounding = alarm.findViewById(R.id.tv_linkage_alarm_voice_name);
        assertTrue(Screens.until(() -> sounding.getText().length() > 0, 30000));
        alarm.findViewById(R.id.ll_alert_sound).performClick();
        P2PV3DCMAlarmSettingSpeechListActivity sounds = Screens.build(Screens.next());
        RecyclerView sound = laidOut(sounds.findViewById(R.id.rv_alert_sound));
        assertEquals(2, sound.getChildCount());
        String chosen = ((TextView) sound.getChildAt(1).findViewById(R.id.tv_sound_name)).getText().toString();
        sound.getChildAt(1).findViewById(R.id.rl_alertsound).performClick();
        assertTrue(Screens.until(sounds::isFinishing, 30000));
        alarm.finish();

        // opened again, the alarm's settings show it as the speech the alarm sounds
        TextView sounded = smartAlarm(settings).findViewById(R.id.tv_linkage_alarm_voice_name);
        assertTrue(Screens.until(() -> chosen.equals(sounded.getText().toString()), 30000));
    }
}
