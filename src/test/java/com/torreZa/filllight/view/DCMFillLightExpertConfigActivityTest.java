/*
 * Checks that a fill light mode picked on the expert config screen is stored on the camera and
 * shown again when the screen reopens, for both a P2P-Pro camera and a classic P2P one. Setup
 * registers the device through SettingsFixture and marks it online. open() routes to the screen
 * with the mode-support flags and lets pending work settle, row() forces a layout so the
 * RecyclerView has view holders to return, and selected() reads a row's check mark. Each test
 * clicks the second row, waits for the success toast, then opens a fresh screen to read the mode
 * back.
 */
package com.torreZa.filllight.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.torreZa.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The fill light of a camera: it starts in infrared mode, full-colour mode is chosen, kept by the camera and shown again. */
@RunWith(RobolectricTestRunner.class)
public class DCMFillLightExpertConfigActivityTest {

    /**
     * The P2P-Pro device used by the first test; it is marked online with proOnline rather than
     * online.
     */
    private static final String DEVICE = "P2PV3CAMERA0000000020";

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        // The last argument is the channel count, 1, which matches the ChannelNum extra that
        // open() sends.
        SettingsFixture.addHost(DEVICE, "Yard", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.proOnline(DEVICE);
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    /** Opened as the smart alarm settings open it, for a camera with infrared and full-colour modes. */
    private static DCMFillLightExpertConfigActivity open(String device) {
        DCMFillLightExpertConfigActivity screen = Screens.open(ARouter.getInstance()
                .build("/torreza/DCMFillLightExpertConfigActivity")
                .withString("StrProductId", device)
                .withInt("ChannelNum", 1)
                .withBoolean("isSupportInfraredMode", true)
                .withBoolean("isSupportAlertMode", false)
                .withBoolean("isSupportFullColorMode", true)
                .withBoolean("isSupportExpertMode", false));
        // Lets the device round trip that loads the current mode finish, so the rows show the
        // camera's stored mode before any assert runs.
        SettingsFixture.settle();
        return screen;
    }

    /** The row of a mode (0 infrared, 1 full colour), laid out. */
    private static View row(DCMFillLightExpertConfigActivity screen, int position) {
        RecyclerView modes = screen.findViewById(R.id.recycler_view_dcm_fill_light);
        // Without an explicit measure and layout, findViewHolderForAdapterPosition can return null
        // and itemView would throw; the 1080 by 1920 size leaves room for both mode rows.
        modes.measure(0, 0);
        modes.layout(0, 0, 1080, 1920);
        // row() lays out again on every call, so rows read after a click show the adapter's latest
        // state.
        return modes.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean selected(View row) {
        // A row counts as chosen only when its check image is VISIBLE; INVISIBLE and GONE both
        // count as not chosen.
        return row.findViewById(R.id.img_mode_select).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theChosenModeIsKept() {
        DCMFillLightExpertConfigActivity screen = open(DEVICE);
        assertTrue(selected(row(screen, 0)));

        row(screen, 1).findViewById(R.id.rl_fill_light_mode).performClick();
        // The wait ends only when the camera has accepted the new mode and the success toast from
        // the LorsaLix module's resources appears, up to 30000 ms.
        assertTrue(Screens.until(() -> screen.getString(com.LorsaLix.R.string.p2pv3_dcm_device_videoplay_videoparamset_success)
                .equals(SettingsFixture.latestToast()), 30000));
        assertTrue(selected(row(screen, 1)));

        // A second screen instance loads the mode again from the device, which shows the choice
        // was stored there and not only in the first screen's state.
        DCMFillLightExpertConfigActivity reopened = open(DEVICE);
        assertTrue(selected(row(reopened, 1)));
        assertEquals(false, selected(row(reopened, 0)));
    }

    @Test
    public void aClassicCameraKeepsTheChosenMode() {
        // A classic P2P camera added alongside the setup's Pro device, and marked online with
        // online() rather than proOnline().
        String classic = "1000000000000000000033";
        SettingsFixture.addHost(classic, "Lane", TDEnumeration.ConnType.P2P.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.online(classic);
        DCMFillLightExpertConfigActivity screen = open(classic);
        assertTrue(selected(row(screen, 0)));

        row(screen, 1).findViewById(R.id.rl_fill_light_mode).performClick();
        assertTrue(Screens.until(() -> screen.getString(com.LorsaLix.R.string.p2pv3_dcm_device_videoplay_videoparamset_success)
                .equals(SettingsFixture.latestToast()), 30000));

        DCMFillLightExpertConfigActivity reopened = open(classic);
        assertTrue(selected(row(reopened, 1)));
        assertEquals(false, selected(row(reopened, 0)));
    }
}
