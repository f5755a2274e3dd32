package com.torreZa.remotesetting.alertball;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.LorsaLix.SettingsFixture;
import com.altemex.cloud.SpeechUtility;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.main.welcome.presenter.LMWelcomePresenter;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.torreZa.R;

import app.tts.sdk.config.SpeechParamStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubs.cloud.CloudFiles;
import stubs.device.DeviceBackend;
import stubs.tts.TtsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A text made into speech for a classic camera: the TTS client speaks it, it is converted to the
 * camera's format at the camera's rate, packed for the camera, put in the cloud's FTP store and
 * fetched by the camera, which unpacks it, holds it as a file and lists it among its speeches; and "listen"
 * plays the speech made for the camera on the phone before it is uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class DCMTTSFileActivityTest {

    private static final String DEVICE = "1000000000000000000039";

    private TtsServer tts;

    @Before
    public void init() throws Exception {
        // the settings store of this test, whose TTS configuration the program fetches
        Screens.freshSettings();
        SettingsFixture.start();
        SettingsFixture.addHost(DEVICE, "Porch", TDEnumeration.ConnType.P2P.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.online(DEVICE);
        tts = new TtsServer();
        // the system configuration, as the welcome screen asks for it at start: text to speech is switched on and
        // its account given
        new LMWelcomePresenter(RuntimeEnvironment.getApplication(), null).getServerSysConfigWithResourcesType();
        assertTrue(Screens.until(AppUtils::isSupportTTS, 30000));
    }

    @After
    public void clear() throws Exception {
        if (tts != null) {
            tts.close();
        }
        SpeechParamStore.setParameter("tts_server_key", null);
        CloudFiles.reset();
        SettingsFixture.stop();
        Screens.restoreSettings();
    }

    @Test
    public void aSpokenTextLandsOnTheCamera() {
        Host host = TDDataSDK.getInstance().getHostById(DEVICE);
        // the camera's audio channel: speech upload allowed, G711A, files taken in a box package;
        // the alarm speech list reads it before it opens text to speech
        DeviceBackend.putConfig(DEVICE, 0x91, 0, "{\"voice_upload\":[1],\"audio_format\":[3],\"package_format\":[1]}");
        int[] voiceType = {-2};
        TDEasySDK.getInstance().getEasyDevice(DEVICE).getAudioChannelDetails(1, new TDSDKListener.TDGetAudioChannelDetailsCallBack() {
            @Override public void onSuccess(List<TDChannelAuth> auths) { voiceType[0] = auths.get(0).getVoiceType(); }
            @Override public void onError(int errorCode) { voiceType[0] = -1; }
        });
        assertTrue(Screens.until(() -> voiceType[0] != -2, 30000));
        // as the alarm speech list opens text to speech for a custom speech
        Bundle extras = new Bundle();
        extras.putString("SpeechListPosition", "custom0");
        extras.putString("StrProductId", DEVICE);
        extras.putSerializable("Host", host);
        extras.putSerializable("channels", (Serializable) new ArrayList<>(host.getChannels()));
        extras.putInt("ChannelNum", 1);
        extras.putInt("VoiceType", voiceType[0]);
        DCMTTSFileActivity screen = Screens.build(new Intent(RuntimeEnvironment.getApplication(), DCMTTSFileActivity.class).putExtras(extras));
        SpeechUtility.getUtility().setParameter("tts_server_key", tts.url());

        ((EditText) screen.findViewById(R.id.et_content)).setText("Please leave");
        screen.findViewById(R.id.ll_upload).performClick();

        assertTrue(Screens.until(screen::isFinishing, 30000));
        assertEquals(screen.getString(R.string.dcm_add_amr_audio_ok), SettingsFixture.latestToast());
        // packed for the camera, which unpacked the speech from the package it fetched
        String[] packages = new File(AppMacro.RECORDFILE_PATH).list((dir, name) -> name.startsWith("custom0-") && name.endsWith(".box"));
        assertTrue(packages != null && packages.length > 0);
        byte[] file = DeviceBackend.speechFile(DEVICE, "custom0");
        assertNotNull(file);
        assertEquals("RIFF", new String(file, 0, 4, StandardCharsets.US_ASCII));
        // and lists it among its speeches
        List<String> held = new ArrayList<>();
        TDEasySDK.getInstance().getEasyDevice(DEVICE).getSpeechList(1, new TDSDKListener.TDGetSpeechListCallBack() {
            @Override public void onSuccess(List<Speech> custom, List<Speech> preset) {
                for (Speech speech : custom) {
                    held.add(speech.getName());
                }
            }
            @Override public void onError(int errorCode) { }
        });
        assertTrue(Screens.until(() -> held.contains("custom0"), 30000));
    }

    @Test
    public void listenPlaysTheSpokenTextOnThePhoneUntilItsEnd() {
        Host host = TDDataSDK.getInstance().getHostById(DEVICE);
        // as the camera's alarm speech list opens text to speech for a custom speech, the camera taking G711A
        Bundle extras = new Bundle();
        extras.putString("SpeechListPosition", "custom0");
        extras.putString("StrProductId", DEVICE);
        extras.putSerializable("Host", host);
        extras.putSerializable("channels", (Serializable) new ArrayList<>(host.getChannels()));
        extras.putInt("ChannelNum", 1);
        extras.putInt("VoiceType", 3);
        // closed after the test, its local player is destroyed with it
        ActivityController<DCMTTSFileActivity> controller = Robolectric.buildActivity(DCMTTSFileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DCMTTSFileActivity.class).putExtras(extras)).setup();
        try {
            DCMTTSFileActivity screen = controller.get();
            SpeechUtility.getUtility().setParameter("tts_server_key", tts.url());
            TextView listen = screen.findViewById(R.id.tv_play);
            ((EditText) screen.findViewById(R.id.et_content)).setText("Please leave");
            screen.findViewById(R.id.ll_play).performClick();

            assertTrue(Screens.until(() -> !DeviceBackend.speechPlays().isEmpty(), 30000));
            assertTrue(DeviceBackend.speechPlays().iterator().next().endsWith(".wav"));
            assertEquals(screen.getString(R.string.dcm_ptz_cruise_stop), listen.getText().toString());
            assertTrue(Screens.until(() -> DeviceBackend.speechPlays().isEmpty(), 30000));
            assertEquals(screen.getString(R.string.dcm_audition), listen.getText().toString());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
