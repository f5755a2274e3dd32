package com.LorsaLix;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.robolectric.shadows.ShadowToast;

import stubs.cloud.CloudState;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the device settings and mine tab tests share on top of SignedIn (the program started on the
 * stand-ins with an account logged in): a device of any connection type in the device list, its
 * device online on the device stand-in, and the text of the last toast.
 */
public final class SettingsFixture {

    private SettingsFixture() {
    }

    public static void start() throws Exception {
        SignedIn.start();
    }

    public static void stop() {
        SignedIn.stop();
    }

    /** A device kept on the phone (no cloud binding), as the device list then loads it. */
    public static Host addHost(String id, String caption, int connType, int devType, int channels) {
        return addHost(id, caption, connType, devType, channels, null);
    }

    /** The same, reached at an address (a DDNS device's domain name or IP). */
    public static Host addHost(String id, String caption, int connType, int devType, int channels, String address) {
        Host host = new Host();
        host.setStrAddress(address);
        host.setStrId(id);
        host.setStrCaption(caption);
        host.setiConnType(connType);
        host.setiDevTypeId(devType);
        host.setiChannelCount(channels);
        host.setUsername("admin");
        host.setPassword("123456");
        CloudState.get().addLocalHost(host);
        TDDataSDK.getInstance().getAllHostsBySortType(0);
        return TDDataSDK.getInstance().getHostById(id);
    }

    /** A device that the account logged in has bound (the cloud holds it), as the device list then loads it. */
    public static Host bindHost(String id, String caption, int connType, int devType, int channels) {
        Host host = new Host();
        host.setStrId(id);
        host.setStrCaption(caption);
        host.setiConnType(connType);
        host.setiDevTypeId(devType);
        host.setiChannelCount(channels);
        host.setUsername("admin");
        host.setPassword("123456");
        assertTrue(CloudState.get().bindHost(host).optInt("ret", -1) == 0);
        TDDataSDK.getInstance().getAllHostsBySortType(0);
        return TDDataSDK.getInstance().getHostById(id);
    }

    /** The device of a P2P host, logged on to the device stand-in. */
    public static TDEasyDevice online(String productId) {
        TDDevConnInfo info = new TDDevConnInfo();
        info.setP2pServerId("");
        info.setP2pProductId(productId);
        info.setUserName("admin");
        info.setPassword("123456");
        TDEasyDevice device = TDEasySDK.getInstance().createEasyDevice("", TDEnumeration.ConnType.P2P.getValue(), info);
        assertNotNull(device);
        int online = TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue();
        assertTrue(Screens.until(() -> device.getDeviceLogonStatus() == online, 30000));
        return device;
    }

    /** The device of a P2P-V3 host (kept by the cloud stand-in, as addHost keeps it), online through the cloud stand-in. */
    public static TDEasyDevice proOnline(String sn) {
        TDEasyDevice device = TDEasySDK.getInstance().createEasyDevice(sn, TDEnumeration.ConnType.P2PPRO.getValue(), new TDDevConnInfo());
        assertNotNull(device);
        int online = TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue();
        assertTrue(Screens.until(() -> device.getDeviceLogonStatus() == online, 30000));
        return device;
    }

    /** Lets the screen take in what the device answered for a while (the main looper and the stand-ins run). */
    public static void settle() {
        Screens.until(() -> false, 500);
    }

    /** The text of the last toast; ToastUtils posts it to the main looper and shows it in its own view. */
    public static String latestToast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            TextView text = toast.getView().findViewById(android.R.id.message);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
