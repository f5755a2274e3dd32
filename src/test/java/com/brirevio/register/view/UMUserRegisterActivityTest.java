/*
 * Covers registration reached from the log-in screen opened with the region "Germany". The first
 * test types an e-mail and taps rl_register_select, then requests a code and waits for the
 * CloudState stub to record it. It types that code and a password twice, submits, and checks that
 * the home screen opens and that the stub holds an account for the address and accepts the
 * password. The second test checks that the e-mail clear icon is visible while the field has text
 * and gone once it is emptied.
 */
package com.brirevio.register.view;

import android.view.View;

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
import static org.junit.Assert.assertNotNull;

/** Registering from the log-in screen: a code sent to the e-mail address, a password, and the new account is logged in. */
@RunWith(RobolectricTestRunner.class)
public class UMUserRegisterActivityTest {

    private static final String EMAIL = "new@example.com";

    @Before
    public void freshInstall() {
        StartPath.begin();
    }

    @After
    public void close() {
        StartPath.end();
    }

    @Test
    public void aNewAccountIsRegisteredAndLoggedIn() {
        UMUserLoginActivity login = StartPath.toLogIn("Germany");
        login.findViewById(R.id.text_login_register).performClick();
        UMUserRegisterActivity register = StartPath.open(Screens.next());

        StartPath.type(register, R.id.edt_register_email, EMAIL);
        register.findViewById(R.id.rl_register_select).performClick();
        register.findViewById(R.id.ll_register_get_valicate_code).performClick();
        // The code is recorded asynchronously, so the test waits up to 5000 ms for the stub to
        // hold it and then types it.
        Screens.until(() -> CloudState.get().lastCodeSentTo(EMAIL) != null, 5000);
        StartPath.type(register, R.id.edt_register_valicate_code, CloudState.get().lastCodeSentTo(EMAIL));
        StartPath.type(register, R.id.edt_password, StartPath.PASSWORD);
        StartPath.type(register, R.id.edt_password_second, StartPath.PASSWORD);
        register.findViewById(R.id.text_register).performClick();

        assertEquals(HMHomeActivity.class.getName(), Screens.next().getComponent().getClassName());
        // A non-null id shows the stub now holds an account for the address, and the next line
        // shows it accepts the typed password.
        assertNotNull(CloudState.get().accountIdOf(EMAIL));
        assertEquals(CloudState.OK, CloudState.get().login(EMAIL, StartPath.PASSWORD).optInt("ret", -1));
    }

    @Test
    public void theEmailClearButtonFollowsTheEmailBeforeAnyPassword() {
        UMUserLoginActivity login = StartPath.toLogIn("Germany");
        login.findViewById(R.id.text_login_register).performClick();
        UMUserRegisterActivity register = StartPath.open(Screens.next());

        StartPath.type(register, R.id.edt_register_email, EMAIL);
        assertEquals(View.VISIBLE, register.findViewById(R.id.img_register_email_clear).getVisibility());
        StartPath.type(register, R.id.edt_register_email, "");
        assertEquals(View.GONE, register.findViewById(R.id.img_register_email_clear).getVisibility());
    }
}
