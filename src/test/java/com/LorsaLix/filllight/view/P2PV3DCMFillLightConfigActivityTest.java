package com.LorsaLix.filllight.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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

import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Fill light of a P2P-V3 camera from its settings home (a camera without the newer light modes gets this screen):
 * full-colour mode chosen instead of infrared is kept by the camera and shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMFillLightConfigActivityTest {

    private static final String DEVICE = "P2PV3CAMERA0000000072";

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        SettingsFixture.addHost(DEVICE, "Yard", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        // the camera has infrared and full-colour modes (video_enable bits 0 and 2) and runs in infrared
        DeviceBackend.putProConfig(DEVICE, "video_ColorEnable", 1, "{\"video_enable\":5}");
        DeviceBackend.putProConfig(DEVICE, "video_ModeChange", 1, "{\"video_mode\":1}");
        SettingsFixture.proOnline(DEVICE);
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    private static P2PV3DCMFillLightConfigActivity open() {
        android.app.Activity home = Screens.open(ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMIPCConfig")
                .withString("StrProductId", DEVICE));
        View row = home.findViewById(R.id.rl_fill_ligth_config);
        assertTrue(Screens.until(() -> row.getVisibility() == View.VISIBLE, 30000));
        row.performClick();
        return Screens.build(Screens.next(10000));
    }

    /** The row of a mode (0 infrared, 1 full colour) once the camera's modes are listed, laid out. */
    private static View row(P2PV3DCMFillLightConfigActivity screen, int position) {
        RecyclerView modes = screen.findViewById(R.id.recycler_view_dcm_fill_light);
        assertTrue(Screens.until(() -> modes.getAdapter() != null && modes.getAdapter().getItemCount() == 2, 30000));
        modes.measure(0, 0);
        modes.layout(0, 0, 1080, 1920);
        return modes.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean selected(View row) {
        return row.findViewById(R.id.img_mode_select).getVisibility() == View.VISIBLE;
    }

    @Test
    public void fullColourModeIsKeptByTheCamera() {
        P2PV3DCMFillLightConfigActivity screen = open();
        assertTrue(Screens.until(() -> selected(row(screen, 0)), 30000));

        row(screen, 1).findViewById(R.id.rl_fill_light_mode).performClick();
        assertTrue(Screens.until(() -> screen.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success)
                .equals(SettingsFixture.latestToast()), 30000));
        assertEquals("{\"video_mode\":2}", DeviceBackend.proConfig(DEVICE, "video_ModeChange", 1));

        P2PV3DCMFillLightConfigActivity reopened = open();
        assertTrue(Screens.until(() -> selected(row(reopened, 1)), 30000));
        assertFalse(selected(row(reopened, 0)));
    }
}
