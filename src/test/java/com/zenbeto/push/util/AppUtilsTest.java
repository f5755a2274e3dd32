/*
 * Feeds AppUtils.dealMqttUserChangeInfo JSON messages built by change() for the signed-in user and
 * checks where the app goes next. With cmd 10001 and 10002 the next screen must be
 * UMUserLoginActivity and the stored user must be marked logged out; with 10002 this must hold
 * even after the home screen has closed and only the account screen is left. With 10005 the user
 * must stay logged in. The last test stops JPush and checks that JPushRegister.resumePush leaves
 * it stopped.
 */
package com.zenbeto.push.util;

import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.brirevio.login.view.UMUserLoginActivity;
import com.brirevio.mine.UMUserManagerActivity;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.StartPath;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.zenbeto.R;
import com.zenbeto.main.HMHomeActivity;
import com.zenbeto.push.jpush.JPushRegister;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The user-change messages that the MQTT listener hands on: a change made on another phone logs this one out. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshInstall() {
        StartPath.begin();
    }

    @After
    public void close() {
        StartPath.end();
    }

    /**
     * Builds the message as a JSON string with the given cmd, the signed-in user's id from
     * LoginUtils and a fixed phoneId. It reads the user info, so it only works after
     * StartPath.signIn.
     */
    private String change(int cmd) throws JSONException {
        return new JSONObject().put("cmd", cmd).put("userId", LoginUtils.getUserInfo(app).getStrId())
                .put("phoneId", "another phone").toString();
    }

    @Test
    public void aPasswordChangedOnAnotherPhoneLogsThisOneOut() throws JSONException {
        HMHomeActivity home = StartPath.open(StartPath.signIn());
        AppUtils.dealMqttUserChangeInfo(app, change(10001));

        // Waits up to 5000 ms for the next started intent; a null result is turned into a null
        // class name, so the assertion reports a mismatch instead of throwing
        // NullPointerException.
        Intent next = Screens.nextPastPermissions(5000);
        assertEquals(UMUserLoginActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        // The login screen must carry the password-change tip in its cmdMsg extra.
        assertEquals(home.getString(R.string.cl_modify_password_tip), next.getStringExtra("cmdMsg"));
        assertTrue(LoginUtils.getNormalUserInfo(app).isLogout());
    }

    @Test
    public void theLogOutReachesTheLogInScreenWhenTheHomeScreenIsGone() throws JSONException {
        HMHomeActivity home = StartPath.open(StartPath.signIn());
        // Goes to the account manager from the mine tab, then closes the home, so the message
        // arrives while UMUserManagerActivity is the only screen this flow left open.
        home.findViewById(R.id.bv_lin_my).performClick();
        home.findViewById(com.bravobex.R.id.ll_account_manage).performClick();
        UMUserManagerActivity account = StartPath.open(Screens.next());
        StartPath.leave(home);

        AppUtils.dealMqttUserChangeInfo(app, change(10002));
        Intent next = Screens.nextPastPermissions(5000);
        assertEquals(UMUserLoginActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        assertTrue(LoginUtils.getNormalUserInfo(account).isLogout());
    }

    @Test
    public void aChangeOfAnotherKindKeepsTheUserLoggedIn() throws JSONException {
        StartPath.open(StartPath.signIn());
        // With cmd 10005 the stored user must not be marked logged out.
        AppUtils.dealMqttUserChangeInfo(app, change(10005));

        assertFalse(LoginUtils.getNormalUserInfo(app).isLogout());
    }

    @Test
    public void aStoppedPushStaysOffBeforeTheFirstStartUp() {
        // a fresh install: no start-up is counted yet
        JPushInterface.stopPush(app);
        // The finally block resumes push even if the assertion fails, so the stopped state does
        // not carry over into later tests.
        try {
            JPushRegister.resumePush(app);
            assertTrue(JPushInterface.isPushStopped(app));
        } finally {
            JPushInterface.resumePush(app);
        }
    }
}
