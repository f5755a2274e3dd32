package com.LorsaLix.remotesetting.alertball;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.altemex.cloud.SpeechUtility;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.main.welcome.presenter.LMWelcomePresenter;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zalrevio.ProArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.tts.sdk.config.SpeechParamStore;
import stubs.cloud.CloudFiles;
import stubs.device.DeviceBackend;
import stubs.tts.TtsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A text made into speech for a P2P-V3 camera in a P2P-Pro area, offered by the camera's speech list once the
 * program's start has fetched the cloud's configurations: the TTS client speaks it, it is converted to the camera's
 * format and rate, put in the cloud and fetched by the camera as that speech.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMTTSFileActivityTest {

    private ActivityController<P2PV3DCMTTSFileActivity> controller;

    private static final String DEVICE = "P2PV3CAMERA0000000034";

    private TtsServer tts;

    @Before
    public void init() throws Exception {
        ProArea.start();
        SettingsFixture.addHost(DEVICE, "Porch", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.proOnline(DEVICE);
        // the camera's audio channel: speech upload allowed, G711A, files taken without a box package
        DeviceBackend.putProConfig(DEVICE, "alert_AudioAttribute", 0,
                "{\"voice_upload\":[1],\"audio_format\":[3],\"package_format\":[0]}");
        // and a custom speech, not yet recorded
        DeviceBackend.putProConfig(DEVICE, "alert_AudioNameList", 0, "{\"audio_name\":[\"custom0\"]}");
        // the system configuration, as the welcome screen asks for it at start: text to speech is switched on and
        // its account given
        new LMWelcomePresenter(RuntimeEnvironment.getApplication(), null).getServerSysConfigWithResourcesType();
        assertTrue(Screens.until(AppUtils::isSupportTTS, 30000));
        // the TTS stand-in, which the program's TTS server setting names, as the start command points it
        tts = new TtsServer();
        SpeechUtility.createUtility(RuntimeEnvironment.getApplication()).setParameter("tts_server_key", tts.url());
    }

    @After
    public void clear() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (tts != null) {
            tts.close();
        }
        SpeechParamStore.setParameter("tts_server_key", null);
        CloudFiles.reset();
        ProArea.stop();
    }

    /** Text to speech for the camera's custom speech, chosen on its speech list as its advanced settings open it. */
    private P2PV3DCMTTSFileActivity open() {
        Host host = TDDataSDK.getInstance().getHostById(DEVICE);
        // the advanced settings read the camera's audio channel before they open its speech list
        TDEasyDevice camera = TDEasySDK.getInstance().getEasyDevice(DEVICE);
        int[] voiceType = {-2};
        camera.getAudioChannelDetails(1, new TDSDKListener.TDGetAudioChannelDetailsCallBack() {
            @Override public void onSuccess(List<TDChannelAuth> auths) { voiceType[0] = auths.get(0).getVoiceType(); }
            @Override public void onError(int errorCode) { voiceType[0] = -1; }
        });
        assertTrue(Screens.until(() -> voiceType[0] != -2, 30000));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), P2PV3DCMSpeechListController.class)
                .putExtra("StrProductId", DEVICE)
                .putExtra("Host", host)
                .putExtra("channels", (Serializable) new ArrayList<>(host.getChannels()))
                .putExtra("channelPosition", 0)
                .putExtra("ChannelNum", 1);
        P2PV3DCMSpeechListController list = Robolectric.buildActivity(P2PV3DCMSpeechListController.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.lv_remotesetting_speech_list);
        assertTrue(Screens.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1, 30000));
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 2000);
        // the custom speech's record button offers text to speech
        rows.getChildAt(0).findViewById(R.id.img_speech_talk).performClick();
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(choice.isShowing());
        TextView textToSpeech = choice.getContentView().findViewById(R.id.ll_text_to_speech);
        assertEquals(View.VISIBLE, textToSpeech.getVisibility());
        assertEquals(list.getString(R.string.res_text_to_speech), textToSpeech.getText().toString());
        textToSpeech.performClick();
        // closed after the test, its local player is destroyed with it
        controller = Robolectric.buildActivity(P2PV3DCMTTSFileActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        return controller.get();
    }

    @Test
    public void aSpokenTextLandsOnTheCameraAsItsSpeech() {
        P2PV3DCMTTSFileActivity screen = open();
        ((EditText) screen.findViewById(R.id.et_content)).setText("Please leave");
        screen.findViewById(R.id.ll_upload).performClick();

        assertTrue(Screens.until(screen::isFinishing, 30000));
        assertEquals(screen.getString(R.string.p2pv3_dcm_add_amr_audio_ok), SettingsFixture.latestToast());
        // the camera holds the speech in its format (G711A, an A-law WAV) at its rate
        byte[] file = DeviceBackend.speechFile(DEVICE, "custom0");
        assertNotNull(file);
        ByteBuffer wav = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(file, 0, 4, StandardCharsets.US_ASCII));
        assertEquals(6, wav.getShort(20));
        int rate = wav.getInt(24);
        assertEquals((long) tts.lastSpeech().length / 2 * rate / TtsServer.RATE, wav.getInt(40));
    }

    @Test
    public void listenPlaysTheSpokenTextOnThePhoneUntilItsEnd() {
        P2PV3DCMTTSFileActivity screen = open();
        TextView listen = screen.findViewById(R.id.tv_play);
        // an empty text is asked for
        screen.findViewById(R.id.ll_play).performClick();
        assertEquals(screen.getString(R.string.p2pv3_dcm_please_input_alert_tone_content), SettingsFixture.latestToast());
        ((EditText) screen.findViewById(R.id.et_content)).setText("Please leave");
        screen.findViewById(R.id.ll_play).performClick();

        // the speech made in the camera's format plays on the phone, and the button offers to stop it
        assertTrue(Screens.until(() -> !DeviceBackend.speechPlays().isEmpty(), 30000));
        assertTrue(DeviceBackend.speechPlays().iterator().next().endsWith(".wav"));
        assertEquals(screen.getString(R.string.p2pv3_dcm_ptz_cruise_stop), listen.getText().toString());
        // at its end the button offers to listen again
        assertTrue(Screens.until(() -> DeviceBackend.speechPlays().isEmpty(), 30000));
        assertEquals(screen.getString(R.string.p2pv3_dcm_audition), listen.getText().toString());
    }
}
