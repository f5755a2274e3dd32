/*
 * Drives the recorder screen of a P2P-V3 camera's custom speech "custom0", built directly with the
 * extras the camera's speech list would pass. Before each test a P2P-Pro area is started, the
 * camera is added and set online, and the microphone permission is granted. The record folder is
 * also created so that the recorder can write there. The test records until the timer reads
 * "00:02", stops, and plays the result. DeviceBackend.speechPlays stays non-empty while a file
 * plays on the phone, so the test can check the file's name and size and wait for playback to end.
 * The activity controller is kept in a field, so the screen is always taken down in clear before
 * the area stops.
 */
package com.LorsaLix.remotesetting.alertball;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.common.AppMacro;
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

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recorder screen of a P2P-V3 camera's custom speech: a speech recorded on the phone plays back there. */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMRecorderControllerTest {

    /**
     * Null until the test builds the screen, which is why clear checks it before tearing the
     * screen down.
     */
    private ActivityController<P2PV3DCMRecorderController> controller;

    private static final String DEVICE = "P2PV3CAMERA0000000036";

    @Before
    public void init() throws Exception {
        // ProArea.start takes the place of SettingsFixture.start here and is paired with
        // ProArea.stop in clear.
        ProArea.start();
        SettingsFixture.addHost(DEVICE, "Porch", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.proOnline(DEVICE);
        // Granted before the screen is built, so the record click can start recording without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the app's start makes its folders
        new File(AppMacro.RECORDFILE_PATH).mkdirs();
    }

    @After
    public void clear() {
        if (controller != null) {
            // Runs the lifecycle in order: pause, stop, then destroy. This releases the screen's
            // local player before the area is stopped.
            controller.pause().stop().destroy();
        }
        ProArea.stop();
    }

    @Test
    public void aRecordedSpeechPlaysBack() {
        Host host = TDDataSDK.getInstance().getHostById(DEVICE);
        // as the camera's alarm speech list opens the recorder for a custom speech, the camera taking G711A
        Bundle extras = new Bundle();
        // The speech position "custom0" is the prefix the recorded file's name must carry.
        extras.putString("SpeechListPosition", "custom0");
        extras.putString("StrProductId", DEVICE);
        extras.putSerializable("Host", host);
        // Wrapped in an ArrayList, so the cast to Serializable holds whatever list type
        // getChannels returns.
        extras.putSerializable("channels", (Serializable) new ArrayList<>(host.getChannels()));
        extras.putInt("ChannelNum", 1);
        extras.putInt("VoiceType", 3);
        // closed after the test, its local player is destroyed with it
        controller = Robolectric.buildActivity(P2PV3DCMRecorderController.class, new Intent(RuntimeEnvironment.getApplication(), P2PV3DCMRecorderController.class).putExtras(extras)).setup();
        P2PV3DCMRecorderController screen = controller.get();
        TextView time = screen.findViewById(R.id.text_recorder_time);

        // two seconds recorded, then stopped
        screen.findViewById(R.id.img_recorder_recorder).performClick();
        // Waits up to 30000 ms for the timer to read two seconds of recording.
        assertTrue(Screens.until(() -> "00:02".equals(time.getText().toString()), 30000));
        // A second click on the same button stops the recording, after which the play button must
        // be visible.
        screen.findViewById(R.id.img_recorder_recorder).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_recorder_play).getVisibility());

        // the recorded speech plays on the phone to its end
        screen.findViewById(R.id.img_recorder_play).performClick();
        // A non-empty speechPlays means playback has started; its entries are file paths.
        assertTrue(Screens.until(() -> !DeviceBackend.speechPlays().isEmpty(), 30000));
        File speech = new File(DeviceBackend.speechPlays().iterator().next());
        // More than 44 bytes means the WAV holds recorded samples beyond its standard header.
        assertTrue(speech.getName().startsWith("custom0-") && speech.getName().endsWith(".wav") && speech.length() > 44);
        // The list empties only when playback ends, so this shows the speech played to its end.
        assertTrue(Screens.until(() -> DeviceBackend.speechPlays().isEmpty(), 30000));
    }
}
