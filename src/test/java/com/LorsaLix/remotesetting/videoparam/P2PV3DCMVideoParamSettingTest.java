/*
 * Runs the P2P-V3 video parameter screen under Robolectric against a stubbed device backend that
 * the settings fixture starts before each test and stops after it. Each test opens the screen
 * through open(), which waits until the brightness slider is enabled. The test then drives one
 * control, waits for the success toast, and reads back the configuration the backend received for
 * channel 1. The brightness test reopens the screen to see the sent value come back. The mode test
 * first stores a mode ability so the mode popup offers one option.
 */
package com.LorsaLix.remotesetting.videoparam;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.StartPath;
import com.mobile.basesdk.bean.TDEnumeration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video parameters of a P2P-V3 camera: once its live picture shows, a brightness dragged to 70 is sent to the camera and shows again. */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMVideoParamSettingTest {

    /**
     * Product id under which the host is registered and brought online, and whose stored
     * configuration is read back after each change.
     */
    private static final String DEVICE = "P2PV3CAMERA0000000061";

    @Before
    public void init() throws Exception {
        // The fixture must be started before a host can be added, and the host must exist before
        // proOnline marks it online.
        SettingsFixture.start();
        SettingsFixture.addHost(DEVICE, "Gate", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.proOnline(DEVICE);
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    /** Opened as the camera's advanced settings open it. */
    private static P2PV3DCMVideoParamSetting open() {
        // The extras carry the product id and channel 1, the same channel used later when reading
        // video_TransformationColor from the backend.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), P2PV3DCMVideoParamSetting.class);
        intent.putExtra("StrProductId", DEVICE);
        intent.putExtra("ChannelNum", 1);
        P2PV3DCMVideoParamSetting screen = Screens.build(intent);
        SeekBar brightness = screen.findViewById(R.id.vsb_videoplay_hor_brightnesstext);
        // the sliders take input once the live picture shows
        assertTrue(Screens.until(brightness::isEnabled, 30000));
        // Settling after the slider is enabled lets the fixture finish its pending work before the
        // caller drives the screen.
        SettingsFixture.settle();
        return screen;
    }

    @Test
    public void aDraggedBrightnessIsKept() {
        P2PV3DCMVideoParamSetting screen = open();
        SeekBar brightness = screen.findViewById(R.id.vsb_videoplay_hor_brightnesstext);
        // Robolectric performs no real drag, so the test sets the progress and then calls the
        // registered listener's onStopTrackingTouch, as the end of a drag would.
        brightness.setProgress(70);
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        assertTrue(Screens.until(() -> screen.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success)
                .equals(SettingsFixture.latestToast()), 30000));
        // The stored JSON for channel 1 doubles as the assertion message, so a mismatch shows
        // everything that was sent.
        String sent = DeviceBackend.proConfig(DEVICE, "video_TransformationColor", 1);
        assertTrue(sent, sent.contains("\"video_brightness\":70"));

        // Finishing and reopening makes the shown value come from the camera rather than from the
        // first screen's state.
        screen.finish();
        P2PV3DCMVideoParamSetting reopened = open();
        // The label is polled because it fills in only after the camera answers; the slider
        // position is checked once the label reads 70.
        assertTrue(Screens.until(() -> "70".equals(((TextView) reopened.findViewById(R.id.tv_videoplay_hor_brightnesstext)).getText().toString()), 30000));
        assertEquals(70, ((SeekBar) reopened.findViewById(R.id.vsb_videoplay_hor_brightnesstext)).getProgress());
    }

    @Test
    public void aCameraWithOnlyModeNIsSetToN() {
        // the camera offers video mode N alone (bit 2 of its P/N mode ability)
        DeviceBackend.putProConfig(DEVICE, "sys_AbilityAssemble/12/153", 1, "{\"Param\":[4]}");
        P2PV3DCMVideoParamSetting screen = open();
        View mode = screen.findViewById(R.id.cl_video_mode);
        assertTrue(Screens.until(() -> mode.getVisibility() == View.VISIBLE, 30000));
        // Clicking the mode row shows a PopupWindow, taken from Robolectric's application shadow
        // as the latest one shown.
        mode.performClick();
        PopupWindow modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String n = screen.getString(R.string.p2pv3_dcm_device_video_play_videomode_N);
        View list = modes.getContentView().findViewById(com.mobile.commonlibrary.R.id.recycleview);
        // Waits until the popup's list has rows, then requires exactly one label, the N text, so
        // no other mode may be offered.
        assertTrue(Screens.until(() -> !StartPath.texts(list).isEmpty(), 30000));
        assertEquals(java.util.Collections.singletonList(n), StartPath.texts(list));
        View choice = option(list, n);
        assertNotNull(choice);
        StartPath.touch(choice);
        assertTrue(Screens.until(() -> screen.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success)
                .equals(SettingsFixture.latestToast()), 30000));
        String sent = DeviceBackend.proConfig(DEVICE, "video_TransformationColor", 1);
        // Choosing N must put video_mode 2 into the configuration sent for channel 1.
        assertTrue(sent, sent.contains("\"video_mode\":2"));
        // After the success toast the mode row's label reads N.
        assertEquals(n, ((TextView) screen.findViewById(R.id.tv_video_mode)).getText().toString());
    }

    /** The popup's option with that word. */
    private static View option(View view, String word) {
        // Depth-first search: the view itself matches only if it is a TextView whose text equals
        // the word exactly.
        if (view instanceof TextView && word.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The loop condition includes the ViewGroup check, so a leaf that is not a match runs no
        // iterations and returns null; the first match in child order wins.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = option(((android.view.ViewGroup) view).getChildAt(i), word);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
