/*
 * Drives the speech list screen against a fixture camera whose channel 1 holds two speeches, then
 * checks what is listed and what plays. Setup registers the host, brings it online and seeds its
 * speeches before each test, and teardown stops the fixture. The test launches the screen with the
 * extras the advanced settings pass. It waits until layout yields two rows and compares their
 * labels. It then clicks play on the second row and checks the toast and the backend's record of
 * played files.
 */
package com.torreZa.remotesetting.alertball;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.LorsaLix.SettingsFixture;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.tddatasdk.bean.Host;
import com.torreZa.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The speech list of a classic camera: the speeches the camera holds are listed, and one played from the list plays on the camera. */
@RunWith(RobolectricTestRunner.class)
public class MfrmSpeechListControllerTest {

    /**
     * One id ties together the host registration, the speech seeding and the played-file check, so
     * all three must use the same value.
     */
    private static final String DEVICE = "1000000000000000000023";

    @Before
    public void init() throws Exception {
        // Started before the host calls below, and stopped again in clear() so each test begins
        // from a new fixture.
        SettingsFixture.start();
        // Registered as a P2P IP camera; the trailing 1 agrees with the ChannelNum extra the test
        // later passes.
        SettingsFixture.addHost(DEVICE, "Shop", TDEnumeration.ConnType.P2P.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.online(DEVICE);
        // Seeds channel 1 with two speeches in this order, so the first row is welcome.aac and the
        // second, the one played later, is leave.aac.
        DeviceBackend.speeches(DEVICE, 1, "welcome.aac", "leave.aac");
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    /**
     * Under Robolectric a ListView creates no row views until it is measured and laid out, so this
     * forces an exact 720x2000 pass before reading each row's name text. It is polled inside the
     * wait, so every call lays the list out again and picks up newly loaded items.
     */
    private static List<String> shown(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_remotesetting_speech_itemname)).getText().toString());
        }
        return names;
    }

    @Test
    public void theCamerasSpeechesAreListedAndOnePlaysOnTheCamera() {
        // Read back from the SDK so the intent carries the registered host and its channel list.
        Host host = com.mobile.tddatasdk.sdk.TDDataSDK.getInstance().getHostById(DEVICE);
        // as the advanced settings open the list of a camera with one audio channel
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MfrmSpeechListController.class)
                .putExtra("channels", (Serializable) new ArrayList<>(host.getChannels()))
                .putExtra("channelPosition", 0)
                .putExtra("ChannelNum", 1)
                .putExtra("StrProductId", DEVICE)
                .putExtra("Host", host);
        // setup() takes the activity through create, start and resume and makes it visible, which
        // the list needs before its rows can be laid out.
        MfrmSpeechListController screen = Robolectric.buildActivity(MfrmSpeechListController.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_remotesetting_speech_list);
        String custom = screen.getString(R.string.dcm_custom_audio);
        // Rows are not present right after setup, so this polls for up to 30000 ms until two
        // appear.
        assertTrue(Screens.until(() -> shown(list).size() == 2, 30000));
        // Labels are the localized custom-audio text plus a 1-based position: the seeded
        // welcome.aac shows as custom+"1" and leave.aac as custom+"2", not as file names.
        assertEquals(Arrays.asList(custom + "1", custom + "2"), shown(list));

        // Child 1 is the second row, so leave.aac is the speech expected on the camera.
        list.getChildAt(1).findViewById(R.id.img_speech_play).performClick();
        assertTrue(Screens.until(() -> screen.getString(R.string.dcm_camera_is_playing_record).equals(SettingsFixture.latestToast()), 30000));
        // A list holding only leave.aac shows that the clicked row played on channel 1 and the
        // other row did not.
        assertEquals(Arrays.asList("leave.aac"), DeviceBackend.played(DEVICE, 1));
    }
}
