/*
 * Drives a signed-in app from the home screen through the mine tab to the account page, logs out
 * there, and checks both where the app goes and the stored login state. StartPath.begin() runs
 * before the test and StartPath.end() after it. Each new screen is opened from the Intent that
 * Screens.next() returns.
 */
package com.brirevio.mine;

import android.content.Intent;

import com.brirevio.login.R;
import com.brirevio.login.view.UMUserLoginActivity;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.StartPath;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logging out from the mine tab's account page returns to the log-in screen. */
@RunWith(RobolectricTestRunner.class)
public class UMUserManagerActivityTest {

    @Before
    public void freshInstall() {
        StartPath.begin();
    }

    @After
    public void close() {
        StartPath.end();
    }

    @Test
    public void logOutReturnsToLogIn() {
        HMHomeActivity home = StartPath.open(StartPath.signIn());
        home.findViewById(com.zenbeto.R.id.bv_lin_my).performClick();
        home.findViewById(com.bravobex.R.id.ll_account_manage).performClick();
        UMUserManagerActivity account = StartPath.open(Screens.next());

        account.findViewById(R.id.txt_user_logout).performClick();
        // Logout is confirmed in a dialog, and the assertions below expect its OK button to have
        // been pressed, not just the logout text.
        ShadowDialog.getLatestDialog().findViewById(com.mobile.commonlibrary.R.id.dialog_ok).performClick();
        Intent next = Screens.next();
        assertEquals(UMUserLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("logout", next.getStringExtra("isFrom"));
        // Logout must show in two places, the locally stored user info and the TDDataSDK session,
        // so each is checked separately.
        assertTrue(LoginUtils.getNormalUserInfo(account).isLogout());
        assertFalse(TDDataSDK.getInstance().isLogin());
    }
}
