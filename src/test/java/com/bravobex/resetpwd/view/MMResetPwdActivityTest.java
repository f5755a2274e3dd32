/*
 * Drives the bound-camera password recovery through the scanner and the reset screen against the
 * stub recovery server. Setup adds the one device, gives the account an e-mail address both in the
 * cloud stub and in the saved user, and starts the data SDK on the P2P-pro server. The test scans
 * a recovery code for an unknown serial and then for the bound one. It then checks the captcha
 * step and compares the shown security code with the one the stub holds. Teardown starts the SDK
 * again on the plain server, so later tests do not inherit the pro server type.
 */
package com.bravobex.resetpwd.view;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.R;
import com.bravobex.qrcode.MMRestPwdScanQRCodeActivity;
import com.dranonix.easylive.Providers;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.mobile.basesdk.bean.CertInfo;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.cloud.CloudRecovery;
import stubs.cloud.CloudServer;
import stubs.cloud.CloudSettings;
import stubs.cloud.CloudState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The password of a camera bound to the account is reset on a P2P-pro server: its recovery code is scanned, the
 * picture code is typed back and the security code for the camera is shown; a camera the account has not bound is
 * refused by the scanner.
 */
@RunWith(RobolectricTestRunner.class)
public class MMResetPwdActivityTest {

    /**
     * Serial of the only device added in setup; it is scanned as devsn and is also the key for the
     * expected security code.
     */
    private static final String PORCH = "1000000000000000000006";

    /** The data SDK as the welcome screen starts it (server type 1: the P2P-pro server, 0: the plain one). */
    private static void startDataSdk(int serverType, String p2pWebUrl) {
        // Every argument except the server type and the P2P web URL comes from AppMacro, so the
        // two calls in setup and teardown differ only in those two values.
        TDDataSDK.getInstance().initDataSDK(com.mobile.commonlibrary.common.common.AppMacro.DATABASE_PATH + "easycloud.db",
                com.mobile.commonlibrary.common.common.AppMacro.APP_PATH,
                com.mobile.commonlibrary.common.common.AppMacro.NETWORK_PROTOCOL + CloudSettings.HOST,
                com.mobile.commonlibrary.common.common.AppMacro.NETWORK_PROTOCOL_PORT, new CertInfo(), serverType, p2pWebUrl,
                com.mobile.commonlibrary.common.common.AppMacro.getIdentifySoftType(), "1.0");
    }

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        Providers.start();
        // Called here and in teardown so that the captcha and security code read later belong to
        // this test's run.
        CloudRecovery.reset();
        // The name given here is what the reset screen must show for this serial.
        SignedIn.addDevice(PORCH, "Porch", 1);
        // the account has an e-mail address, by which this area names accounts
        CloudState.get().modifyUsername("me@example.com");
        // The saved local user gets the same e-mail address as the cloud username above; it is
        // read, changed and saved back so its other fields stay as they are.
        User me = LoginUtils.getUserInfo(RuntimeEnvironment.getApplication());
        me.setEmail("me@example.com");
        LoginUtils.saveUserInfo(RuntimeEnvironment.getApplication(), me);
        startDataSdk(1, CloudServer.baseUrl());
        // Reads the host list once right after start, so the list holding Porch is loaded before
        // any code is scanned.
        TDDataSDK.getInstance().getAllHostsBySortType(0);
    }

    @After
    public void clear() {
        startDataSdk(0, CloudSettings.HOST);
        CloudRecovery.reset();
        SettingsFixture.stop();
    }

    /**
     * JSON like the scanned recovery code: userinfo is the signed-in phone number passed through
     * the SDK's DES-and-Base64 helper, key is fixed, and devsn is the given serial.
     */
    private static String recoveryCode(String serial) throws Exception {
        return new JSONObject().put("userinfo", TDDataSDK.getInstance().encryptToDesAndBase64(SignedIn.PHONE, ""))
                .put("key", "5F3A9C1E").put("devsn", serial).toString();
    }

    @Test
    public void theBoundCamerasSecurityCodeIsShownAfterThePictureCode() throws Exception {
        MMRestPwdScanQRCodeActivity scanner = Screens.open(ARouter.getInstance().build("/minemodule/MMRestPwdScanQRCodeActivity")
                .withInt("findPwdType", MMRestPwdScanQRCodeActivity.FIND_PWD_TYPE_BOUND_DEVICE));
        // A serial that is not among the account's devices only raises the unbind toast and opens
        // no screen.
        scanner.onScanResultCallBack(recoveryCode("9999999999999999999999"));
        assertEquals(scanner.getString(R.string.mm_reset_pwd_device_unbind_tip), SettingsFixture.latestToast());

        scanner.onScanResultCallBack(recoveryCode(PORCH));
        // The bound serial makes the scanner start the reset screen, which is built from that
        // intent.
        MMResetPwdActivity reset = Screens.build(Screens.next());
        assertEquals("Porch", ((TextView) reset.findViewById(R.id.tv_reset_device_name)).getText().toString());
        // The captcha image loads asynchronously, so the test polls for up to 30000 ms until a
        // drawable is set.
        assertTrue(Screens.until(() -> ((ImageView) reset.findViewById(R.id.iv_reset_captcha)).getDrawable() != null, 30000));

        reset.findViewById(R.id.tv_reset_next).performClick();
        // Next with the captcha field still empty is refused with a toast before any request is
        // made.
        assertEquals(reset.getString(R.string.mm_reset_pwd_input_captcha), SettingsFixture.latestToast());

        ((EditText) reset.findViewById(R.id.et_reset_captcha)).setText(CloudRecovery.get().lastCaptchaCode());
        reset.findViewById(R.id.tv_reset_next).performClick();
        // Polls until the latest dialog is one that contains the security code view.
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_security_code) != null, 30000));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(CloudRecovery.get().securityCode(PORCH),
                ((TextView) shown.findViewById(R.id.tv_security_code)).getText().toString());
    }
}
