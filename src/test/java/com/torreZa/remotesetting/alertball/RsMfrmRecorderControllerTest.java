package com.torreZa.remotesetting.alertball;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torreZa.R;
import com.LorsaLix.SettingsFixture;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zalrevio.ProArea;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import stubs.device.DeviceBackend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The classic recorder screen: on a P2P-V3 camera's custom speech a speech recorded on the phone plays back there;
 * on a classic camera's speech list it plays back and is sent to the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class RsMfrmRecorderControllerTest {

    private ActivityController<RsMfrmRecorderController> controller;

    private static final String DEVICE = "P2PV3CAMERA0000000037";
    private static final String CLASSIC = "1000000000000000000044";

    private boolean proArea;

    private void microphone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the app's start makes its folders
        new File(AppMacro.RECORDFILE_PATH).mkdirs();
    }

    @After
    public void clear() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (proArea) {
            ProArea.stop();
        } else {
            SettingsFixture.stop();
        }
    }

    @Test
    public void aRecordedSpeechPlaysBack() throws Exception {
        proArea = true;
        ProArea.start();
        SettingsFixture.addHost(DEVICE, "Porch", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.proOnline(DEVICE);
        microphone();
        Host host = TDDataSDK.getInstance().getHostById(DEVICE);
        // as the camera's alarm speech list opens the recorder for a custom speech, the camera taking G711A
        Bundle extras = new Bundle();
        extras.putString("SpeechListPosition", "custom0");
        extras.putString("StrProductId", DEVICE);
        extras.putSerializable("Host", host);
        extras.putSerializable("channels", (Serializable) new ArrayList<>(host.getChannels()));
        extras.putInt("ChannelNum", 1);
        extras.putInt("VoiceType", 3);
        // closed after the test, its local player is destroyed with it
        controller = Robolectric.buildActivity(RsMfrmRecorderController.class, new Intent(RuntimeEnvironment.getApplication(), RsMfrmRecorderController.class).putExtras(extras)).setup();
        RsMfrmRecorderController screen = controller.get();
        TextView time = screen.findViewById(R.id.text_recorder_time);

        // two seconds recorded, then stopped
        screen.findViewById(R.id.img_recorder_recorder).performClick();
        assertTrue(Screens.until(() -> "00:02".equals(time.getText().toString()), 30000));
        screen.findViewById(R.id.img_recorder_recorder).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_recorder_play).getVisibility());

        // the recorded speech plays on the phone to its end
        screen.findViewById(R.id.img_recorder_play).performClick();
        assertTrue(Screens.until(() -> !DeviceBackend.speechPlays().isEmpty(), 30000));
        File speech = new File(DeviceBackend.speechPlays().iterator().next());
        assertTrue(speech.getName().startsWith("custom0-") && speech.getName().endsWith(".wav") && speech.length() > 44);
        assertTrue(Screens.until(() -> DeviceBackend.speechPlays().isEmpty(), 30000));
    }

    @Test
    public void aClassicCamerasRecordedSpeechPlaysBackAndGoesToTheCamera() throws Exception {
        SettingsFixture.start();
        SettingsFixture.addHost(CLASSIC, "Shop", TDEnumeration.ConnType.P2P.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.online(CLASSIC);
        DeviceBackend.speeches(CLASSIC, 1, "custom0");
        microphone();
        Host host = TDDataSDK.getInstance().getHostById(CLASSIC);
        // as the advanced settings open the speech list of a camera with one audio channel
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MfrmSpeechListController.class)
                .putExtra("channels", (Serializable) new ArrayList<>(host.getChannels()))
                .putExtra("channelPosition", 0)
                .putExtra("ChannelNum", 1)
                .putExtra("StrProductId", CLASSIC)
                .putExtra("Host", host);
        MfrmSpeechListController list = Robolectric.buildActivity(MfrmSpeechListController.class, intent).setup().get();
        ListView speeches = list.findViewById(R.id.lv_remotesetting_speech_list);
        assertTrue(Screens.until(() -> {
            speeches.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            speeches.layout(0, 0, 720, 2000);
            return speeches.getChildCount() == 1;
        }, 10000));
        speeches.getChildAt(0).findViewById(R.id.img_speech_talk).performClick();
        // closed after the test, its local player is destroyed with it
        controller = Robolectric.buildActivity(RsMfrmRecorderController.class, Screens.next()).setup();
        RsMfrmRecorderController screen = controller.get();
        TextView time = screen.findViewById(R.id.text_recorder_time);

        // two seconds recorded, then stopped
        screen.findViewById(R.id.img_recorder_recorder).performClick();
        assertTrue(Screens.until(() -> "00:02".equals(time.getText().toString()), 30000));
        screen.findViewById(R.id.img_recorder_recorder).performClick();

        // the recorded speech plays on the phone to its end
        screen.findViewById(R.id.img_recorder_play).performClick();
        assertTrue(Screens.until(() -> !DeviceBackend.speechPlays().isEmpty(), 30000));
        File speech = new File(DeviceBackend.speechPlays().iterator().next());
        assertTrue(speech.getName().startsWith("custom0-") && speech.length() > 0);
        assertTrue(Screens.until(() -> DeviceBackend.speechPlays().isEmpty(), 30000));

        // sent: packed, put in the cloud's FTP store and fetched by the camera, which holds it as that speech
        screen.findViewById(R.id.img_recorder_upload).performClick();
        assertTrue(Screens.until(screen::isFinishing, 30000));
        assertEquals(screen.getString(R.string.dcm_add_amr_audio_ok), SettingsFixture.latestToast());
        assertArrayEquals(java.nio.file.Files.readAllBytes(speech.toPath()), DeviceBackend.speechFile(CLASSIC, "custom0"));
    }
}
