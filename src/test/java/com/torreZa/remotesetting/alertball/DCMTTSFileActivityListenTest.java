package com.torreZa.remotesetting.alertball;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.LorsaLix.SettingsFixture;
import com.altemex.cloud.SpeechUtility;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.torreZa.R;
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
import java.util.ArrayList;

import app.tts.sdk.config.SpeechParamStore;
import stubs.device.DeviceBackend;
import stubs.tts.TtsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The classic text to speech screen: "listen" plays the speech made for the camera on the phone before it is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class DCMTTSFileActivityListenTest {

    private ActivityController<DCMTTSFileActivity> controller;

    private static final String DEVICE = "P2PV3CAMERA0000000035";

    private TtsServer tts;

    @Before
    public void init() throws Exception {
        ProArea.start();
        SettingsFixture.addHost(DEVICE, "Porch", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.proOnline(DEVICE);
        tts = new TtsServer();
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
        ProArea.stop();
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
        controller = Robolectric.buildActivity(DCMTTSFileActivity.class, new Intent(RuntimeEnvironment.getApplication(), DCMTTSFileActivity.class).putExtras(extras)).setup();
        DCMTTSFileActivity screen = controller.get();
        SpeechUtility.getUtility().setParameter("tts_server_key", tts.url());
        TextView listen = screen.findViewById(R.id.tv_play);
        ((EditText) screen.findViewById(R.id.et_content)).setText("Please leave");
        screen.findViewById(R.id.ll_play).performClick();

        assertTrue(Screens.until(() -> !DeviceBackend.speechPlays().isEmpty(), 20000));
        assertTrue(DeviceBackend.speechPlays().iterator().next().endsWith(".wav"));
        assertEquals(screen.getString(R.string.dcm_ptz_cruise_stop), listen.getText().toString());
        assertTrue(Screens.until(() -> DeviceBackend.speechPlays().isEmpty(), 10000));
        assertEquals(screen.getString(R.string.dcm_audition), listen.getText().toString());
    }
}
