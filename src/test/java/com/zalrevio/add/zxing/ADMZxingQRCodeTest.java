package com.zalrevio.add.zxing;

import android.content.Intent;

import com.LorsaLix.SettingsFixture;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.zalrevio.R;
import com.zalrevio.add.qrcode.ADMScanQRCodeActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The older code scanner, in its add-device mode: a code that it can't add tells the user so.
 */
@RunWith(RobolectricTestRunner.class)
public class ADMZxingQRCodeTest {

    @Before
    public void start() throws Exception {
        Screens.freshSettings();
        SignedIn.start();
    }

    @After
    public void stop() {
        SignedIn.stop();
        Screens.restoreSettings();
    }

    @Test
    public void aWebLinkWithoutACodeGivesTheFormatMessage() throws Exception {
        ADMScanQRCodeActivityTest.backCamera();
        ADMZxingQRCode scan = Screens.build(new Intent(RuntimeEnvironment.getApplication(), ADMZxingQRCode.class));

        // a link whose query holds no "qrcode" parameter
        scan.handleDecode("https://example.com/page?from=app");

        assertEquals(scan.getString(R.string.adm_device_device_qrcode_image_format_error), SettingsFixture.latestToast());
    }
}
