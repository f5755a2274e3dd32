/*
 * Takes an account that the stub cloud holds through the log-in screen of a fresh install, which
 * StartPath.begin sets up. First it logs in with an empty password, then with a wrong one, then
 * with the right one. It checks the message each attempt gets and, at the end, that home opens and
 * the log-in screen finishes.
 */
package com.brirevio.login.view;

import com.brirevio.login.R;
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
import static org.junit.Assert.assertTrue;

/** Logging in with an account the cloud holds: an empty field and a wrong password get the screen's messages. */
@RunWith(RobolectricTestRunner.class)
public class UMUserLoginActivityTest {

    @Before
    public void freshInstall() {
        StartPath.begin();
    }

    @After
    public void close() {
        StartPath.end();
    }

    @Test
    public void emptyFieldWrongPasswordThenLogIn() {
        // The account is registered on the stub before the app reaches the log-in screen.
        CloudState.get().register(StartPath.ACCOUNT, StartPath.PASSWORD, true, "1");
        UMUserLoginActivity login = StartPath.toLogIn();

        StartPath.logIn(login, StartPath.ACCOUNT, "");
        // An empty password is refused on the screen itself, so the toast is checked at once
        // without polling.
        assertEquals(login.getString(R.string.um_please_input_account_password), StartPath.toast());

        StartPath.logIn(login, StartPath.ACCOUNT, "Wrong999");
        String wrong = login.getString(R.string.um_login_error_password);
        // A wrong password is refused by the cloud, so its toast arrives later and is polled for
        // up to 30000 ms.
        assertTrue(Screens.until(() -> wrong.equals(StartPath.toast()), 30000));

        StartPath.logIn(login, StartPath.ACCOUNT, StartPath.PASSWORD);
        assertEquals(HMHomeActivity.class.getName(), Screens.next().getComponent().getClassName());
        // The log-in screen finishes once home starts.
        assertTrue(login.isFinishing());
    }
}
