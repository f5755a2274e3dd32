/*
 * Opens the camera's settings home, waits for the volume row to show, and opens the volume screen
 * from it. The input bar is set to 127 and the shown value must become 50. A second screen built
 * from the same intent must then show 50 with its bar at 127.
 */
package com.LorsaLix.volumectr.view;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The input volume of a P2P-V3 camera, set from its settings home, is kept by the device and shows again. */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMVolumeCtrActivityTest {

    private static final String DEVICE = "P2PV3CAMERA0000000011";

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        SettingsFixture.addHost(DEVICE, "Porch", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.proOnline(DEVICE);
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    @Test
    public void aVolumeSetIsKeptByTheDevice() throws Exception {
        android.app.Activity home = Screens.open(ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMIPCConfig")
                .withString("StrProductId", DEVICE));
        View row = home.findViewById(R.id.rl_volume_ctr_setting);
        // The row is waited for before the click rather than clicked as soon as the home screen
        // opens.
        assertTrue(Screens.until(() -> row.getVisibility() == View.VISIBLE, 30000));
        row.performClick();
        Intent intent = Screens.next();
        P2PV3DCMVolumeCtrActivity screen = Screens.build(intent);

        // the user, shown the volume that the screen read from the device, drags the input volume to the middle
        TextView shown = screen.findViewById(R.id.tv_volume_input);
        // Waits until the screen shows a value before the bar is moved.
        assertTrue(Screens.until(() -> shown.getText().length() > 0, 30000));
        SeekBar input = screen.findViewById(R.id.sb_volume_input);
        input.setProgress(127);
        // setProgress does not call onStopTrackingTouch, so the test calls the listener itself, as
        // the end of a drag would.
        shadowOf(input).getOnSeekBarChangeListener().onStopTrackingTouch(input);
        assertTrue(Screens.until(() -> "50".contentEquals(shown.getText()), 30000));

        // Built from the same intent as the first screen, so it opens for the same device as a new
        // instance.
        P2PV3DCMVolumeCtrActivity reopened = Screens.build(intent);
        TextView again = reopened.findViewById(R.id.tv_volume_input);
        assertTrue(Screens.until(() -> "50".contentEquals(again.getText()), 30000));
        SeekBar bar = reopened.findViewById(R.id.sb_volume_input);
        assertTrue(bar.getProgress() == 127);
    }
}
