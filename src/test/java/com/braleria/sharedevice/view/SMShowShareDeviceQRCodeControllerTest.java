/*
 * Checks the share QR code from both sides without any cloud login. Users are written straight
 * into the local login settings. The owner's QR screen is opened for a P2P-pro host, its bitmap is
 * decoded with ZXing, and the decoded text is handed, under a second user, to the share-request
 * screen as a scan would. That screen must show the device's id and the owner's formatted account.
 * Settings are made fresh before each test and restored after it.
 */
package com.braleria.sharedevice.view;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.braleria.R;
import com.dranonix.easylive.Screens;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.bean.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.cloud.CloudSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A device's share QR code, shown on the owner's phone and scanned on another account's, names the device and its owner. */
@RunWith(RobolectricTestRunner.class)
public class SMShowShareDeviceQRCodeControllerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void init() {
        Screens.useThisApplication();
        Screens.freshSettings();
        CloudSettings.pointAt(app);
    }

    @After
    public void clear() {
        Screens.restoreSettings();
    }

    /**
     * Writes a user straight into the local login settings, so the screens take that id, phone
     * number and email as the current account.
     */
    private void signIn(String id, String phone, String email) {
        User user = new User();
        user.setStrId(id);
        user.setPhoneNum(phone);
        user.setEmail(email);
        LoginUtils.saveUserInfo(app, user);
    }

    @Test
    public void theOtherAccountScansTheCodeAndSeesTheDeviceAndItsOwner() throws Exception {
        signIn("a0a0a0a0a0a0a0a0a0a0a0a0a0a0a0a0", "13800000001", "ann@example.com");
        // Read while the first user is current, so it is the owner account the scanning side
        // should show.
        String owner = LoginUtils.getUserAccount(app);
        Host host = new Host();
        host.setStrId("P2PPRO0000000000001ABCDE");
        host.setStrCaption("Porch");
        host.setiConnType(TDEnumeration.ConnType.P2PPRO.getValue());
        // The share screen's "share by QR code".
        SMShowShareDeviceQRCodeController shown = Screens.open(ARouter.getInstance()
                .build("/sharemodule/sharedevice/SMShowShareDeviceQRCodeController").withSerializable("host", host));
        // The QR image is taken from the ImageView's drawable, which must therefore be a
        // BitmapDrawable.
        Bitmap code = ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // ZXing decodes the rendered pixels. This checks that the image is a readable QR code, not
        // only that some bitmap was set.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The decoded text is passed as the assertion message so that a failure shows what the
        // code held.
        assertTrue(text, text.startsWith("ShareCode:"));

        // Another account's add-device scanner reads it and opens the share request (ADMScanQRCodeActivity
        // .handleDecodeForShareQrCode).
        signIn("b1b1b1b1b1b1b1b1b1b1b1b1b1b1b1b1", "13800000002", "bob@example.com");
        // navigation() starts the request screen. Screens.next picks up its intent, and
        // Screens.build then runs the screen while the second user is current.
        ARouter.getInstance().build("/sharemodule/sharedevice/SMRequestShareDeviceController").withString("content", text).navigation();
        Intent request = Screens.next();
        SMRequestShareDeviceController requestScreen = Screens.build(request);

        // The expected text is the first 17 characters of the 24-character id set above, so the
        // screen shows a shortened id.
        assertEquals("P2PPRO00000000000", ((TextView) requestScreen.findViewById(R.id.tv_device_id)).getText().toString());
        // The owner line is the screen's prefix string followed by the owner account formatted
        // with AppUtils.formatUserNameForShow. Computing it the same way here keeps the test
        // independent of that format.
        assertEquals(requestScreen.getString(R.string.sm_device_from) + AppUtils.formatUserNameForShow(owner),
                ((TextView) requestScreen.findViewById(R.id.tv_user_name)).getText().toString());
    }
}
