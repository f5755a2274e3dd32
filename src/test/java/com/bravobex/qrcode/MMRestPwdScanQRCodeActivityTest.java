package com.bravobex.qrcode;

import android.widget.TextView;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.R;
import com.bravobex.devicefindpassword.view.MMDeviceFindPwdActivity;
import com.bravobex.devicefindpwdsuccess.view.MMDeviceFindPwdSuccessActivity;
import com.dranonix.easylive.Providers;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.cloud.CloudRecovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A device's password is recovered through the recovery QR code the camera shows: the scanner reads it, the
 * recovery screen shows the owner's contact from the code and has the device's reset information sent there.
 */
@RunWith(RobolectricTestRunner.class)
public class MMRestPwdScanQRCodeActivityTest {

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        Providers.start();
        CloudRecovery.reset();
    }

    @After
    public void clear() {
        CloudRecovery.reset();
        SettingsFixture.stop();
    }

    /** The recovery code of a camera: its owner's contact as the camera encrypts it, its key and serial number. */
    private static String recoveryCode(String contact) throws Exception {
        return new JSONObject().put("userinfo", TDDataSDK.getInstance().encryptToDesAndBase64(contact, ""))
                .put("key", "5F3A9C1E").put("devsn", "1000000000000000000006").toString();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theOwnerGetsTheResetInformationAndAStrangersCodeIsRefused() throws Exception {
        // a code whose contact is no account
        MMDeviceFindPwdActivity refused = Screens.open(ARouter.getInstance().build("/minemodule/devicefindpwd/MMDeviceFindPwdActivity")
                .withString("result", recoveryCode("nobody@example.com")));
        refused.findViewById(R.id.tv_get_code).performClick();
        assertTrue(Screens.until(() -> refused.getString(R.string.mm_device_find_no_match).equals(SettingsFixture.latestToast()), 30000));

        // the owner's camera, read by the mine tab's recovery scanner (the camera's analyser hands it the text)
        MMRestPwdScanQRCodeActivity scanner = Screens.open(ARouter.getInstance().build("/minemodule/MMRestPwdScanQRCodeActivity")
                .withInt("findPwdType", MMRestPwdScanQRCodeActivity.FIND_PWD_TYPE_EMAIL_PHONE));
        scanner.onScanResultCallBack(recoveryCode(SignedIn.PHONE));
        MMDeviceFindPwdActivity recovery = Screens.build(Screens.next());
        assertEquals(SignedIn.PHONE, text(recovery, R.id.tv_contact));
        assertEquals("5F3A9C1E", text(recovery, R.id.tv_encrypt));

        recovery.findViewById(R.id.tv_get_code).performClick();
        MMDeviceFindPwdSuccessActivity success = Screens.build(Screens.next(10000));
        assertEquals(success.getString(R.string.mm_verification_check_phone, SignedIn.PHONE), text(success, R.id.tv_code_sent_tip));
        assertArrayEquals(new String[]{SignedIn.PHONE, "5F3A9C1E", "1000000000000000000006"}, CloudRecovery.get().sent().get(0));
    }
}
