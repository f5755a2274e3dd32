/*
 * Checks that a brightness changed on the video parameter screen is saved on a fixture camera and
 * shown again by a new screen. Each test starts the fixture and brings one P2P camera online.
 * open() launches the screen with the product id and channel, then waits until the brightness bar
 * is enabled and its value text is filled. The test moves the bar, saves, waits for the success
 * toast, and reopens the screen to compare values.
 */
package com.torreZa.remotesetting.videoparam;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.LorsaLix.SettingsFixture;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.torreZa.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Video parameters of a classic camera: a brightness saved while the picture plays is kept by the camera and shown again. */
@RunWith(RobolectricTestRunner.class)
public class DCMVideoParamSettingTest {

    /**
     * Used for both registration and the screen's StrProductId, so the screen talks to the host
     * set up here.
     */
    private static final String DEVICE = "1000000000000000000021";

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        SettingsFixture.addHost(DEVICE, "Yard", TDEnumeration.ConnType.P2P.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.online(DEVICE);
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    /** Opened as the advanced settings open it, once its picture plays and the camera's values are shown. */
    private static DCMVideoParamSetting open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DCMVideoParamSetting.class)
                .putExtra("StrProductId", DEVICE)
                .putExtra("ChannelNum", 1);
        DCMVideoParamSetting screen = Robolectric.buildActivity(DCMVideoParamSetting.class, intent).setup().get();
        // Waiting on both the enabled bar and non-empty text means the assertions run only once
        // loaded values are on screen, not the empty text from before loading.
        assertTrue(Screens.until(() -> screen.findViewById(R.id.vsb_videoplay_hor_brightnesstext).isEnabled()
                && !text(screen, R.id.tv_videoplay_hor_brightnesstext).isEmpty(), 30000));
        return screen;
    }

    private static String text(DCMVideoParamSetting screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aSavedBrightnessIsKeptByTheCamera() {
        DCMVideoParamSetting screen = open();
        // The newly added camera reports 50. The contrast check at the end expects that same
        // starting value to be unchanged.
        assertEquals("50", text(screen, R.id.tv_videoplay_hor_brightnesstext));

        ((SeekBar) screen.findViewById(R.id.vsb_videoplay_hor_brightnesstext)).setProgress(72);
        // Save sends the progress just set, 72, which must come back on reopen.
        screen.findViewById(R.id.btn_videopaly_right_setting_save).performClick();
        assertTrue(Screens.until(() -> screen.getString(R.string.dcm_device_videoplay_videoparamset_success)
                .equals(SettingsFixture.latestToast()), 30000));

        // A second screen loads its values again, so 72 here shows that the camera kept the value,
        // not that the first screen held it.
        DCMVideoParamSetting reopened = open();
        assertEquals("72", text(reopened, R.id.tv_videoplay_hor_brightnesstext));
        // Contrast stays at 50, so the save changed brightness alone.
        assertEquals("50", text(reopened, R.id.tv_videoplay_hor_contrast));
    }
}
