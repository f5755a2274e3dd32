/*
 * Checks that the playback time zone choice survives reopening the screen. init wraps an online
 * P2P-V3 host in Screens.freshSettings, and clear undoes SettingsFixture and then the settings, in
 * reverse order. The test picks the custom zone and confirms. A second screen for the same host
 * must then show the custom zone selected and the system zone not.
 */
package com.LorsaLix.timezone.view;

import android.widget.ImageView;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The time zone that playback of a P2P-V3 camera is shown in: the custom zone chosen is kept and selected again. */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMPlayBackTimeZoneActivityTest {

    private static final String DEVICE = "P2PV3CAMERA0000000071";

    @Before
    public void init() throws Exception {
        Screens.freshSettings();
        SettingsFixture.start();
        SettingsFixture.addHost(DEVICE, "Porch", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.proOnline(DEVICE);
    }

    @After
    public void clear() {
        SettingsFixture.stop();
        Screens.restoreSettings();
    }

    /** Opened as the system configuration opens it. */
    private static P2PV3DCMPlayBackTimeZoneActivity open() {
        // The screen gets only hostId; SettingsFixture.settle runs before returning, so callers
        // read its selection icons after settling.
        P2PV3DCMPlayBackTimeZoneActivity screen = Screens.open(ARouter.getInstance()
                .build("/p2pv3deviceconfigmodule/P2PV3DCMPlayBackTimeZoneActivity").withString("hostId", DEVICE));
        SettingsFixture.settle();
        return screen;
    }

    /**
     * Returns the resource id the view's drawable was created from, read through the Robolectric
     * shadow, so selection state is compared as drawable ids.
     */
    private static int image(P2PV3DCMPlayBackTimeZoneActivity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theChosenZoneIsKept() {
        P2PV3DCMPlayBackTimeZoneActivity screen = open();
        screen.findViewById(R.id.rl_custom_timezone_content).performClick();
        screen.findViewById(R.id.text_sure).performClick();
        // Confirming with text_sure must close the screen. The kept choice is then judged only on
        // a new instance.
        assertTrue(screen.isFinishing());

        P2PV3DCMPlayBackTimeZoneActivity reopened = open();
        assertEquals(R.drawable.p2pv3_dcm_edit_select, image(reopened, R.id.img_custom_timezone_select));
        assertEquals(R.drawable.p2pv3_dcm_select_normal, image(reopened, R.id.img_system_timezone_select));
    }
}
