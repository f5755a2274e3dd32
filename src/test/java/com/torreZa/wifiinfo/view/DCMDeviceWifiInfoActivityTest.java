/*
 * Opens the Wi-Fi info screen with the extras "StrProductId", "channelNum" and "host" for two
 * cameras and checks its five text rows against the network config that DeviceBackend holds for
 * each one. For the P2P-Pro camera added in init, that config sits under the named key
 * "net_WifiPara" with the fields SSID, WifiIp, WifiSubMsk, WifiGateWay and DNS. For the P2P camera
 * added in the second test, it sits under the numeric key 0x67 with fields prefixed "m_". Each
 * test builds the screen, settles, and reads the views by id through text.
 */
package com.torreZa.wifiinfo.view;

import android.content.Intent;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;

/** Wi-Fi info of a camera: the network it is on and its addresses there, as the camera reports them. */
@RunWith(RobolectricTestRunner.class)
public class DCMDeviceWifiInfoActivityTest {

    private static final String DEVICE = "P2PV3CAMERA0000000017";
    /**
     * The Host that addHost returns, passed whole as the "host" extra in the first test.
     */
    private Host host;

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        host = SettingsFixture.addHost(DEVICE, "Attic", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.proOnline(DEVICE);
        // the network the camera has joined
        DeviceBackend.putProConfig(DEVICE, "net_WifiPara", 0, "{\"SSID\":\"HomeNet\",\"WifiIp\":\"192.168.1.20\","
                + "\"WifiSubMsk\":\"255.255.255.0\",\"WifiGateWay\":\"192.168.1.1\",\"DNS\":\"192.168.1.2\"}");
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    /**
     * Casts the view with the given id to TextView; an id that is missing or names another kind of
     * view fails with an exception instead of a failed assertion.
     */
    private static String text(DCMDeviceWifiInfoActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theCamerasNetworkIsShown() {
        // with the extras the device info screen gives it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DCMDeviceWifiInfoActivity.class);
        intent.putExtra("StrProductId", DEVICE);
        // Channel 0, the same channel the config was put under.
        intent.putExtra("channelNum", 0);
        intent.putExtra("host", host);
        DCMDeviceWifiInfoActivity info = Screens.build(intent);
        // Lets the config reply reach the views before they are read.
        SettingsFixture.settle();

        assertEquals("HomeNet", text(info, R.id.tv_connect_wifi));
        assertEquals("192.168.1.20", text(info, R.id.tv_wifi_ip));
        assertEquals("255.255.255.0", text(info, R.id.tv_wifi_mask));
        assertEquals("192.168.1.1", text(info, R.id.tv_wifi_gateway));
        assertEquals("192.168.1.2", text(info, R.id.tv_wifi_dns));
    }

    @Test
    public void aClassicCamerasNetworkIsShown() {
        String classic = "1000000000000000000032";
        // This camera is P2P rather than P2PPRO, so it is put online with online instead of
        // proOnline.
        Host cellar = SettingsFixture.addHost(classic, "Cellar", TDEnumeration.ConnType.P2P.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.online(classic);
        // Its network is stored under a numeric key with m_-prefixed fields, unlike the named key
        // of the P2P-Pro camera.
        DeviceBackend.putConfig(classic, 0x67, 0, "{\"m_ESSID\":\"Garden\",\"m_IP\":\"10.0.0.9\",\"m_Mask\":\"255.255.0.0\","
                + "\"m_Gateway\":\"10.0.0.1\",\"m_DNS\":\"10.0.0.2\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DCMDeviceWifiInfoActivity.class);
        intent.putExtra("StrProductId", classic);
        intent.putExtra("channelNum", 0);
        // Passes this camera's own Host, not the field from init.
        intent.putExtra("host", cellar);
        DCMDeviceWifiInfoActivity info = Screens.build(intent);
        SettingsFixture.settle();

        assertEquals("Garden", text(info, R.id.tv_connect_wifi));
        assertEquals("10.0.0.9", text(info, R.id.tv_wifi_ip));
        assertEquals("255.255.0.0", text(info, R.id.tv_wifi_mask));
        assertEquals("10.0.0.1", text(info, R.id.tv_wifi_gateway));
        assertEquals("10.0.0.2", text(info, R.id.tv_wifi_dns));
    }
}
