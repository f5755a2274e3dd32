package com.LorsaLix.remotesetting.alertball;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.altemex.cloud.SpeechUtility;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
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

/**
 * A text made into speech for a P2P-V3 camera in a P2P-Pro area: the TTS client speaks it, it is
 * converted to the camera's format and rate, put in the cloud and fetched by the camera, which lists it.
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
        tts = new TtsServer();
        // the keys the app's TTS configuration gives
        AppUtils.saveTTSAppKey("tts-key");
        AppUtils.saveTTSAppSecret("tts-secret");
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

    /** Text to speech for the camera's custom speech, opened as its alarm speech list opens it (gotoSpeechView). */
    private P2PV3DCMTTSFileActivity open() {
        Host host = TDDataSDK.getInstance().getHostById(DEVICE);
        // the alarm speech list reads the camera's audio channel before it opens text to speech
        TDEasyDevice camera = TDEasySDK.getInstance().getEasyDevice(DEVICE);
        int[] voiceType = {-2};
        camera.getAudioChannelDetails(1, new TDSDKListener.TDGetAudioChannelDetailsCallBack() {
            @Override public void onSuccess(List<TDChannelAuth> auths) { voiceType[0] = auths.get(0).getVoiceType(); }
            @Override public void onError(int errorCode) { voiceType[0] = -1; }
        });
        assertTrue(Screens.until(() -> voiceType[0] != -2, 5000));
        // as the camera's alarm speech list opens text to speech for a custom speech (gotoSpeechView)
        Bundle extras = new Bundle();
        extras.putString("SpeechListPosition", "custom0");
        extras.putString("StrProductId", DEVICE);
        extras.putSerializable("Host", host);
        extras.putSerializable("channels", (Serializable) new ArrayList<>(host.getChannels()));
        extras.putInt("ChannelNum", 1);
        extras.putInt("VoiceType", voiceType[0]);
        // closed after the test, its local player is destroyed with it
        controller = Robolectric.buildActivity(P2PV3DCMTTSFileActivity.class, new Intent(RuntimeEnvironment.getApplication(), P2PV3DCMTTSFileActivity.class).putExtras(extras)).setup();
        P2PV3DCMTTSFileActivity screen = controller.get();
        SpeechUtility.getUtility().setParameter("tts_server_key", tts.url());
        return screen;
    }

    @Test
    public void aSpokenTextLandsOnTheCameraAsItsSpeech() {
        P2PV3DCMTTSFileActivity screen = open();
        TDEasyDevice camera = TDEasySDK.getInstance().getEasyDevice(DEVICE);
        ((EditText) screen.findViewById(R.id.et_content)).setText("Please leave");
        screen.findViewById(R.id.ll_upload).performClick();

        assertTrue(Screens.until(screen::isFinishing, 20000));
        assertEquals(screen.getString(R.string.p2pv3_dcm_add_amr_audio_ok), SettingsFixture.latestToast());
        // the camera holds the speech in its format (G711A, an A-law WAV) at its rate
        byte[] file = DeviceBackend.speechFile(DEVICE, "custom0");
        assertNotNull(file);
        ByteBuffer wav = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(file, 0, 4, StandardCharsets.US_ASCII));
        assertEquals(6, wav.getShort(20));
        int rate = wav.getInt(24);
        assertEquals((long) tts.lastSpeech().length / 2 * rate / TtsServer.RATE, wav.getInt(40));
        // and lists it among its custom speeches
        List<String> customs = new ArrayList<>();
        camera.getSpeechList(1, new TDSDKListener.TDGetSpeechListCallBack() {
            @Override public void onSuccess(List<Speech> custom, List<Speech> preset) {
                for (Speech speech : custom) {
                    customs.add(speech.getName());
                }
            }
            @Override public void onError(int errorCode) { }
        });
        assertTrue(Screens.until(() -> customs.contains("custom0"), 5000));
    }

    @Test
    public void listenPlaysTheSpokenTextOnThePhoneUntilItsEnd() {
        P2PV3DCMTTSFileActivity screen = open();
        TextView listen = screen.findViewById(R.id.tv_play);
        ((EditText) screen.findViewById(R.id.et_content)).setText("Please leave");
        screen.findViewById(R.id.ll_play).performClick();

        // the speech made in the camera's format plays on the phone, and the button offers to stop it
        assertTrue(Screens.until(() -> !DeviceBackend.speechPlays().isEmpty(), 20000));
        assertTrue(DeviceBackend.speechPlays().iterator().next().endsWith(".wav"));
        assertEquals(screen.getString(R.string.p2pv3_dcm_ptz_cruise_stop), listen.getText().toString());
        // at its end the button offers to listen again
        assertTrue(Screens.until(() -> DeviceBackend.speechPlays().isEmpty(), 10000));
        assertEquals(screen.getString(R.string.p2pv3_dcm_audition), listen.getText().toString());
    }
}
