/*
 * Tests the list of the cloud's default speeches for a P2P-V3 camera against a stubbed cloud and
 * device backend. g711aCamera() stores the camera's audio entries and reads back its voice type,
 * and openList() passes that voice type to the speech list screen. One test uploads a listed
 * speech, then checks the packed WAV the camera holds and that the alarm then sounds it. Another
 * test stops the cloud first and checks that nothing is stored, and a third lists the speeches for
 * voice type 1. Each test ends its screen through the ActivityController, and clear() resets the
 * cloud files.
 */
package com.LorsaLix.speechlist.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.LorsaLix.speechsetting.view.P2PV3DCMAlarmSettingSpeechListActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zalrevio.ProArea;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.cloud.CloudFiles;
import stubs.cloud.CloudServer;
import stubs.cloud.ShadowBusinessJNIAPI;
import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud's default speeches offered for a P2P-V3 camera: those in the phone's language and the camera's audio format
 * and rate; one chosen is fetched, unpacked and packed for the camera, put in the cloud and fetched by the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMSpeechListActivityTest {

    private static final String DEVICE = "P2PV3CAMERA0000000032";

    @Before
    public void init() throws Exception {
        // ProArea.start() runs here in place of SettingsFixture.start(); the host is then added
        // and brought online.
        ProArea.start();
        SettingsFixture.addHost(DEVICE, "Porch", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.proOnline(DEVICE);
    }

    @After
    public void clear() {
        // Cloud files are reset before ProArea stops, so files uploaded in one test do not carry
        // into the next.
        CloudFiles.reset();
        ProArea.stop();
    }

    /** The camera's speech list, as its speech settings open it for its first custom speech, in the camera's audio format. */
    private static ActivityController<P2PV3DCMSpeechListActivity> openList(int voiceType) {
        // The host is read from the data SDK so its channels can be passed as a serializable
        // ArrayList copy.
        Host host = TDDataSDK.getInstance().getHostById(DEVICE);
        // The intent that navigation() starts is taken back with Screens.next() and built into an
        // ActivityController, so each test can later pause, stop and destroy the screen.
        ARouter.getInstance()
                .build("/p2pv3deviceconfigmodule/P2PV3DCMSpeechListActivity")
                .withSerializable("host", host)
                .withString("StrProductId", DEVICE)
                .withInt("ChannelNum", 1)
                .withInt("AudioId", 1)
                .withString("name", "custom0")
                .withSerializable("channels", (Serializable) new ArrayList<>(host.getChannels()))
                .withString("SpeechListPosition", "custom0")
                .withInt("VoiceType", voiceType)
                .navigation();
        // kept to end the screen as the system does once it finished (its progress poll stops then)
        return Robolectric.buildActivity(P2PV3DCMSpeechListActivity.class, Screens.next()).setup();
    }

    /**
     * A camera with intelligent alarms whose audio channel takes speeches: G711A, packed; it holds one warning
     * tone, which its alarm sounds. Its voice type, as its speech settings read it first.
     */
    private static int g711aCamera() {
        TDEasyDevice camera = TDEasySDK.getInstance().getEasyDevice(DEVICE);
        // Waits for the device to report an intelligent alarm on index 0 or 1 before the audio and
        // alarm entries are stored.
        assertTrue(Screens.until(() -> camera.isEnableIntelAlarm(DEVICE, 0) || camera.isEnableIntelAlarm(DEVICE, 1), 30000));
        DeviceBackend.putProConfig(DEVICE, "alert_AudioAttribute", 0,
                "{\"voice_upload\":[1],\"audio_format\":[3],\"package_format\":[1]}");
        DeviceBackend.putProConfig(DEVICE, "alert_AudioNameList", 0, "{\"audio_fixed_name\":[\"sample0\"]}");
        DeviceBackend.putProConfig(DEVICE, "alert_IntellectDetect", 1, "{\"alert_sound\":{\"sound_enable\":1,\"sound_number\":1}}");
        // The value -2 means no answer yet and -1 means onError ran; any other value is the voice
        // type of the first auth.
        int[] voiceType = {-2};
        // Channel 1's details arrive through the callback, which writes into the one-element array
        // that the lambda below polls.
        camera.getAudioChannelDetails(1, new TDSDKListener.TDGetAudioChannelDetailsCallBack() {
            @Override public void onSuccess(List<TDChannelAuth> auths) { voiceType[0] = auths.get(0).getVoiceType(); }
            @Override public void onError(int errorCode) { voiceType[0] = -1; }
        });
        // An error answer of -1 also ends the wait, and that -1 is returned unchanged to the
        // caller.
        assertTrue(Screens.until(() -> voiceType[0] != -2, 30000));
        return voiceType[0];
    }

    @Test
    public void aDefaultSpeechIsSetOnTheCameraAndChosenAsItsAlarmSpeech() throws Exception {
        ActivityController<P2PV3DCMSpeechListActivity> opened = openList(g711aCamera());
        P2PV3DCMSpeechListActivity screen = opened.get();
        RecyclerView list = screen.findViewById(R.id.rv_speech_list);
        assertTrue(Screens.until(() -> !shown(list).isEmpty(), 30000));
        // For this camera the cloud's list comes down to this single row.
        assertEquals(Arrays.asList("Warning, you are being recorded"), shown(list));

        // A successful upload finishes the screen; the controller is then taken through pause,
        // stop and destroy as the system would do.
        screen.findViewById(R.id.tv_dcm_upload).performClick();
        assertTrue(Screens.until(screen::isFinishing, 30000));
        opened.pause().stop().destroy();
        assertEquals(screen.getString(R.string.p2pv3_dcm_add_amr_audio_ok), SettingsFixture.latestToast());
        // the camera holds the speech in its format (an A-law WAV at its rate), packed under the speech's name
        Map<String, byte[]> packed = ShadowBusinessJNIAPI.unpackageFiles(DeviceBackend.speechFile(DEVICE, "custom0"));
        // Inside the package, the WAV sits under /nvs/syssound/ and is named after the speech,
        // custom0.
        byte[] wav = packed.get("/nvs/syssound/custom0");
        // In the WAV header, bytes 0 to 3 hold RIFF, the little-endian short at byte 20 is the
        // format tag (6 for A-law), and the int at byte 24 is the sample rate, 8000.
        assertEquals("RIFF", new String(wav, 0, 4, StandardCharsets.US_ASCII));
        assertEquals(6, ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).getShort(20));
        assertEquals(8000, ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).getInt(24));

        // the alarm's settings, as the camera's alarm list opens them, show the speech the alarm sounds
        AlarmEnable on = new AlarmEnable();
        // An enabled alarm entry of type 0 is passed as the alarmEnable extra.
        on.setType(0);
        on.setEnable(1);
        Activity settings = Screens.open(ARouter.getInstance()
                .build("/p2pv3deviceconfigmodule/P2PV3DCMSmartAlarmAndMessageSettingActivity")
                .withSerializable("hostId", DEVICE)
                .withInt("connectType", TDEnumeration.ConnType.P2PPRO.getValue())
                .withInt("channelNo", 1)
                .withInt("enable", 1)
                .withInt("type", 1)
                .withBoolean("enableIntel", true)
                .withSerializable("alarmEnable", on));
        TextView sounded = settings.findViewById(R.id.tv_linkage_alarm_voice_name);
        // The name of the speech the alarm sounds fills in only after the camera answers, so the
        // label is polled until it is not empty.
        assertTrue(Screens.until(() -> sounded.getText().length() > 0, 30000));
        // ... and offer the camera's speeches, the new one last
        settings.findViewById(R.id.ll_alert_sound).performClick();
        // The sound list is started for result, and its intent is built into a screen directly.
        P2PV3DCMAlarmSettingSpeechListActivity sounds = Screens.build(shadowOf(settings).getNextStartedActivityForResult().intent);
        RecyclerView rows = sounds.findViewById(R.id.rv_alert_sound);
        // An exact 720x2000 measure and layout makes the RecyclerView create its rows; the two
        // rows are the warning tone and the uploaded speech.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 2000);
        assertEquals(2, rows.getChildCount());
        // Picking the second row finishes the sound list and changes the alarm's sound.
        rows.getChildAt(1).findViewById(R.id.rl_alertsound).performClick();
        assertTrue(Screens.until(sounds::isFinishing, 30000));
        settings.finish();

        // the camera's alarm now sounds it
        JSONObject kept = new JSONObject(DeviceBackend.proConfig(DEVICE, "alert_IntellectDetect", 1));
        // sound_number moves from the 1 stored in g711aCamera to 2.
        assertEquals(2, kept.getJSONObject("alert_sound").getInt("sound_number"));
    }

    @Test
    public void aSpeechThatCantBeFetchedIsNotSet() {
        ActivityController<P2PV3DCMSpeechListActivity> opened = openList(g711aCamera());
        P2PV3DCMSpeechListActivity screen = opened.get();
        RecyclerView list = screen.findViewById(R.id.rv_speech_list);
        assertTrue(Screens.until(() -> !shown(list).isEmpty(), 30000));
        // the cloud can no longer be reached
        CloudServer.stop();

        // With the cloud stopped, fetching the chosen speech fails, so the failure toast is
        // awaited instead of the finish.
        screen.findViewById(R.id.tv_dcm_upload).performClick();
        String failed = screen.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail);
        assertTrue(Screens.until(() -> failed.equals(SettingsFixture.latestToast()), 30000));
        // On failure the screen stays open, and the device holds no file under custom0.
        assertFalse(screen.isFinishing());
        assertNull(DeviceBackend.speechFile(DEVICE, "custom0"));
        opened.pause().stop().destroy();
    }

    private static List<String> shown(RecyclerView list) {
        // The list is laid out at an exact 720x2000 so its rows exist, and rows without a
        // tv_dcm_name view are skipped.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        List<String> names = new ArrayList<>();
        // Only children that have been laid out are counted, so rows beyond the 2000-pixel height
        // would not be returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_dcm_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void theCloudsSpeechesForTheCameraAreListed() {
        // Voice type 1 is passed directly, without g711aCamera storing the audio entries.
        ActivityController<P2PV3DCMSpeechListActivity> opened = openList(1);
        P2PV3DCMSpeechListActivity screen = opened.get();
        RecyclerView list = screen.findViewById(R.id.rv_speech_list);

        assertTrue(Screens.until(() -> !shown(list).isEmpty(), 30000));
        // For voice type 1 the cloud offers these two speeches in this order, and the upload
        // button is shown.
        assertEquals(Arrays.asList("Welcome", "Private area, please leave"), shown(list));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_dcm_upload).getVisibility());
        opened.pause().stop().destroy();
    }
}
