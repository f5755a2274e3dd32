package com.bravobex.qrcode;

import android.content.Intent;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.R;
import com.dranonix.easylive.Providers;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.AppMacro;
import com.zalrevio.wificonnect.setting.WifiResetController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The mine tab's Wi-Fi tool reads a camera's Wi-Fi QR code and opens the camera's Wi-Fi set-up with the hotspot the
 * code names; a code of another form gives the scanner's message.
 */
@RunWith(RobolectricTestRunner.class)
public class MMWifiConfigScanQRCodeActivityTest {

    private static final String SERIAL = "N1A2B3C4D5E6F7G8H";

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        Providers.start();
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    @Test
    public void theCamerasCodeOpensItsWifiSetUpWithItsHotspot() throws Exception {
        MMWifiConfigScanQRCodeActivity scanner = Screens.open(ARouter.getInstance().build("/minemodule/MMWifiConfigScanQRCodeActivity")
                .withInt("from", AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS));

        // the camera's analyser hands the scanner the text it read
        scanner.onScanResultCallBack("not a camera code");
        assertEquals(scanner.getString(R.string.mm_device_device_qrcode_image_format_error), SettingsFixture.latestToast());
        assertFalse(scanner.isFinishing());

        // serial number, random part, device type, reserved, connection (01 P2P), code type (001 Wi-Fi)
        String code = SERIAL + "R4ND0" + "01" + "000000" + "01" + "001";
        scanner.onScanResultCallBack(code);
        Intent setUp = Screens.next(10000);
        assertEquals(WifiResetController.class.getName(), setUp.getComponent().getClassName());
        assertEquals("TAP" + SERIAL, setUp.getStringExtra("strAPSSID"));
        String digest = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(new StringBuilder("TAP" + SERIAL).reverse().toString().getBytes(StandardCharsets.UTF_8))));
        assertEquals(digest.substring(24).toUpperCase(), setUp.getStringExtra("strAPPwd"));
        assertEquals(TDEnumeration.ConnType.P2P.getValue(), setUp.getIntExtra("connType", -1));
        assertEquals("R4ND0", setUp.getStringExtra("random"));
        assertTrue(scanner.isFinishing());
    }
}
