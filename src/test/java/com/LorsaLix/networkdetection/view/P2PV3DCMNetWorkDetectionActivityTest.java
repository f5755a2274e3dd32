/*
 * Checks that the MTU screen of a P2P-V3 camera refuses 499 and that the camera keeps 1400. Each
 * test first registers the camera as an online host and tears the fixture down afterwards. The
 * test opens the network detection screen by its route and clicks the MTU row, which starts the
 * modify screen. It tries 499, then 1400, and passes the modify screen's result back by hand. A
 * fresh detection screen must then read 1400 back.
 */
package com.LorsaLix.networkdetection.view;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.tddatasdk.bean.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Network detection of a P2P-V3 camera: an MTU out of range is refused, one in range is kept by the device and shown. */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMNetWorkDetectionActivityTest {

    private static final String DEVICE = "P2PV3CAMERA0000000061";
    /**
     * Set in init and passed to open as a serializable extra, so the screen works on the host the
     * fixture registered.
     */
    private Host host;

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        host = SettingsFixture.addHost(DEVICE, "Porch", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.proOnline(DEVICE);
    }

    @After
    public void clear() {
        // Pairs with SettingsFixture.start in init, so each test begins from a new fixture.
        SettingsFixture.stop();
    }

    /** Opened as the camera's settings home opens it. */
    private P2PV3DCMNetWorkDetectionActivity open() {
        P2PV3DCMNetWorkDetectionActivity screen = Screens.open(ARouter.getInstance()
                .build("/p2pv3deviceconfigmodule/networkdetection/P2PV3DCMNetWorkDetectionActivity")
                .withInt("ChannelNum", 1).withSerializable("host", host));
        // Called before returning, so callers check the screen after its opening work has run.
        SettingsFixture.settle();
        return screen;
    }

    @Test
    public void anMtuInRangeIsKeptByTheDevice() {
        P2PV3DCMNetWorkDetectionActivity detection = open();
        // The MTU row starts hidden; it becoming visible later shows that the detection screen
        // took in the new value.
        assertEquals(View.GONE, detection.findViewById(R.id.ll_network_mtu).getVisibility());

        detection.findViewById(R.id.ll_set_network_mtu).performClick();
        // The click starts the modify screen for a result; its intent is kept to build that screen
        // and to match the result in receiveResult.
        Intent edit = shadowOf(detection).getNextStartedActivityForResult().intent;
        P2PV3DCMNetWorkMTUModifyActivity modify = Screens.build(edit);
        EditText mtu = modify.findViewById(R.id.edit_device_modify_mtu);
        mtu.setText("499");
        modify.findViewById(R.id.tv_confirm).performClick();
        // A refused value leaves the modify screen open and shows the invalid-parameter toast.
        assertEquals(modify.getString(R.string.p2pv3_dcm_mtu_pls_enter_valid_param), SettingsFixture.latestToast());
        assertFalse(modify.isFinishing());

        mtu.setText("1400");
        modify.findViewById(R.id.tv_confirm).performClick();
        // Waits up to 30000 ms, since the screen only finishes once the camera has accepted the
        // value.
        assertTrue(Screens.until(modify::isFinishing, 30000));
        // Robolectric does not carry results between screens built apart, so the result code and
        // intent are handed back here; without this the detection screen would never show the MTU
        // row.
        shadowOf(detection).receiveResult(edit, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertTrue(Screens.until(() -> detection.findViewById(R.id.ll_network_mtu).getVisibility() == View.VISIBLE, 30000));

        // A newly opened screen reads the MTU from the camera, so "1400" here shows the camera
        // kept it.
        P2PV3DCMNetWorkDetectionActivity reopened = open();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.ll_network_mtu).getVisibility());
        assertEquals("1400", ((TextView) reopened.findViewById(R.id.tv_network_mtu)).getText().toString());
    }
}
