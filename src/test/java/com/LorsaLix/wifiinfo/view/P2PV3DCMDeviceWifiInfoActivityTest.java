/*
 * Checks the Wi-Fi info screen of a P2P-V3 camera. init seeds the camera's Wi-Fi config with an
 * SSID, address, mask, gateway and DNS, then brings it online. The test opens the device info
 * screen, waits for its wireless row to show and clicks it. On the Wi-Fi screen it waits for the
 * SSID and then compares each network field with the seeded values.
 */
package com.LorsaLix.wifiinfo.view;

import android.view.View;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.LorsaLix.ipcconfig.P2PV3DCMConfigDeviceInfo;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Wi-Fi info of a P2P-V3 camera, opened from its device info: the network the camera has joined and its address there. */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMDeviceWifiInfoActivityTest {

    private static final String DEVICE = "P2PV3CAMERA0000000073";

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        SettingsFixture.addHost(DEVICE, "Hall", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        // the Wi-Fi the camera has joined (net_GetWifiPara)
        DeviceBackend.putProConfig(DEVICE, "net_WifiPara", 0, "{\"SSID\":\"HomeNet\",\"WifiIp\":\"10.1.2.30\","
                + "\"WifiSubMsk\":\"255.255.255.0\",\"WifiGateWay\":\"10.1.2.1\",\"DNS\":\"10.1.2.2\"}");
        SettingsFixture.proOnline(DEVICE);
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    @Test
    public void theCamerasWifiIsShown() {
        P2PV3DCMConfigDeviceInfo info = Screens.build(P2PV3DCMConfigDeviceInfo.createIntent(RuntimeEnvironment.getApplication(), DEVICE, 1, true));
        View row = info.findViewById(R.id.rl_wireless_net_info);
        // The wireless row must become visible before it is clicked.
        assertTrue(Screens.until(() -> row.getVisibility() == View.VISIBLE, 30000));
        row.performClick();
        P2PV3DCMDeviceWifiInfoActivity wifi = Screens.build(Screens.next());

        TextView ssid = wifi.findViewById(R.id.tv_connect_wifi);
        // Only the SSID is waited for. The other four fields are read once after it appears.
        assertTrue(Screens.until(() -> "HomeNet".contentEquals(ssid.getText()), 30000));
        // Each expected value is the matching field of the seeded config: WifiIp, WifiSubMsk,
        // WifiGateWay and DNS.
        assertEquals("10.1.2.30", ((TextView) wifi.findViewById(R.id.tv_wifi_ip)).getText().toString());
        assertEquals("255.255.255.0", ((TextView) wifi.findViewById(R.id.tv_wifi_mask)).getText().toString());
        assertEquals("10.1.2.1", ((TextView) wifi.findViewById(R.id.tv_wifi_gateway)).getText().toString());
        assertEquals("10.1.2.2", ((TextView) wifi.findViewById(R.id.tv_wifi_dns)).getText().toString());
    }
}
