/*
 * Tests the log-in screen's forgotten-password path, which opens the register activity with the
 * extra "from" = 1. One test first registers the account in the CloudState stub. It then requests
 * a code, types back the code the stub recorded for the address, sets a new password, and checks
 * that the cloud accepts only the new one. The other test checks that an unregistered address gets
 * the user-not-exist toast and no code. Both tests start from openFindPassword.
 */
package com.brirevio.register.view;

import android.content.Intent;

import com.brirevio.login.R;
import com.brirevio.login.view.UMUserLoginActivity;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.StartPath;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.cloud.CloudState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** "Forgot password" on the log-in screen: a code to the account's e-mail address, a new password, then logged in with it. */
@RunWith(RobolectricTestRunner.class)
public class UMUserFindPasswordTest {

    private static final String NEW_PASSWORD = "Changed456";

    @Before
    public void freshInstall() {
        StartPath.begin();
    }

    @After
    public void close() {
        StartPath.end();
    }

    /**
     * Reaches the forgotten-password screen from the log-in screen. getIntExtra defaults to 0, so
     * a missing "from" extra fails at the assertion here.
     */
    private UMUserRegisterActivity openFindPassword() {
        UMUserLoginActivity login = StartPath.toLogIn();
        login.findViewById(R.id.text_login_forget_password).performClick();
        Intent intent = Screens.next();
        assertEquals(1, intent.getIntExtra("from", 0));
        return StartPath.open(intent);
    }

    @Test
    public void theCodeSetsANewPasswordThatLogsIn() {
        // The account must exist in the stub before the code request, or the request fails as it
        // does in anUnknownAccountGetsNoCode.
        CloudState.get().register(StartPath.ACCOUNT, StartPath.PASSWORD, true, "1");
        UMUserRegisterActivity find = openFindPassword();

        StartPath.type(find, R.id.edt_register_email, StartPath.ACCOUNT);
        find.findViewById(R.id.ll_register_get_valicate_code).performClick();
        // Polls for up to 5000 ms until the stub has recorded a code for the address, then types
        // that same code.
        Screens.until(() -> CloudState.get().lastCodeSentTo(StartPath.ACCOUNT) != null, 5000);
        StartPath.type(find, R.id.edt_register_valicate_code, CloudState.get().lastCodeSentTo(StartPath.ACCOUNT));
        StartPath.type(find, R.id.edt_password, NEW_PASSWORD);
        StartPath.type(find, R.id.edt_password_second, NEW_PASSWORD);
        find.findViewById(R.id.text_register).performClick();

        assertEquals(HMHomeActivity.class.getName(), Screens.next().getComponent().getClassName());
        // optInt defaults to -1 so that a missing "ret" cannot pass as a status constant.
        assertEquals(CloudState.OK, CloudState.get().login(StartPath.ACCOUNT, NEW_PASSWORD).optInt("ret", -1));
        assertEquals(CloudState.WRONG_PASSWORD, CloudState.get().login(StartPath.ACCOUNT, StartPath.PASSWORD).optInt("ret", -1));
    }

    @Test
    public void anUnknownAccountGetsNoCode() {
        UMUserRegisterActivity find = openFindPassword();

        StartPath.type(find, R.id.edt_register_email, "nobody@example.com");
        find.findViewById(R.id.ll_register_get_valicate_code).performClick();
        Screens.until(() -> find.getString(R.string.um_login_error_user_not_exist).equals(StartPath.toast()), 5000);

        assertEquals(find.getString(R.string.um_login_error_user_not_exist), StartPath.toast());
        assertNull(CloudState.get().lastCodeSentTo("nobody@example.com"));
    }
}
