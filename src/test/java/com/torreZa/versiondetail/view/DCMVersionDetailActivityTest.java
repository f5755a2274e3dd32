/*
 * Opens the device info screen for a P2P-Pro IP camera that the fixture registers and marks
 * online, clicks its version row five times to reach the version detail screen, and checks the
 * firmware row is visible with "V1.0.0" and the hardware version reads "V1.0". In init, start must
 * come before addHost and proOnline, and clear stops the fixture so the next test begins with a
 * new one.
 */
package com.torreZa.versiondetail.view;

import android.view.View;
import android.widget.TextView;

import com.LorsaLix.SettingsFixture;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.torreZa.R;
import com.torreZa.ipcconfig.DCMConfigDeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Version detail of a classic P2P-Pro camera, opened by clicking its version five times on the device info: the versions the camera reports. */
@RunWith(RobolectricTestRunner.class)
public class DCMVersionDetailActivityTest {

    private static final String DEVICE = "DCMCAMERA0000000000018";

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        // Registers the camera under the name "Loft" with the P2PPRO connection type and the
        // IpCamera device type.
        SettingsFixture.addHost(DEVICE, "Loft", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.proOnline(DEVICE);
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    @Test
    public void theCamerasVersionsAreShown() {
        DCMConfigDeviceInfo info = Screens.build(DCMConfigDeviceInfo.createIntent(RuntimeEnvironment.getApplication(), DEVICE, 1, true));
        // Lets the info screen's pending work run before its version row is clicked.
        SettingsFixture.settle();
        // Each click counts toward the five that open the detail screen, so fewer clicks leave the
        // test with no screen to build.
        for (int i = 0; i < 5; i++) {
            info.findViewById(R.id.cl_device_version).performClick();
        }
        // The intent the info screen started is turned into the detail activity.
        DCMVersionDetailActivity detail = Screens.build(Screens.next());
        // Settles again so the versions the camera reports are in the views before they are read.
        SettingsFixture.settle();

        assertEquals(View.VISIBLE, detail.findViewById(R.id.cl_firmware_version).getVisibility());
        assertEquals("V1.0.0", ((TextView) detail.findViewById(R.id.tv_firmware_version)).getText().toString());
        assertEquals("V1.0", ((TextView) detail.findViewById(R.id.tv_hardware_version)).getText().toString());
    }
}
