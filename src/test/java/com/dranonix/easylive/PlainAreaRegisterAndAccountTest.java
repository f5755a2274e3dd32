package com.dranonix.easylive;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

import com.brirevio.login.view.UMUserLoginActivity;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start in Germany, an area of e-mail accounts that the plain server serves: registering, and the account page. */
@RunWith(RobolectricTestRunner.class)
public class PlainAreaRegisterAndAccountTest {

    @Before
    public void freshInstall() throws Exception {
        StartPath.beginOnCloud();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    @After
    public void close() {
        StartPath.end();
    }

    @Test
    public void registerShowsTheEmailFieldWhereThePhoneFieldStoodAndABadAddressesErrorInSight() {
        UMUserLoginActivity login = StartPath.toLogIn("Germany");
        StartPath.touch(login.findViewById(com.brirevio.login.R.id.text_login_register));
        Activity register = StartPath.open(Screens.next());
        View email = register.findViewById(com.brirevio.login.R.id.edt_register_email);
        assertTrue(email.isShown());
        assertFalse(register.findViewById(com.brirevio.login.R.id.edt_register_phone_num).isShown());
        Rect frame = drawnAt(register.findViewById(com.brirevio.login.R.id.ll_email_register));
        assertEquals(frame.top, drawnAt(email).top);
        assertTrue(frame.bottom < drawnAt(register.findViewById(com.brirevio.login.R.id.edt_register_valicate_code)).top + 1);
        StartPath.type(register, com.brirevio.login.R.id.edt_register_email, "not an address");
        StartPath.tap(register.findViewById(com.brirevio.login.R.id.rl_register_select));
        StartPath.touch(register.findViewById(com.brirevio.login.R.id.ll_register_get_valicate_code));
        PopupWindow error = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(error.isShowing());
        assertTrue(StartPath.texts(error.getContentView()).contains(register.getString(com.brirevio.login.R.string.um_login_email_error)));
        int height = register.getWindow().getDecorView().getHeight();
        assertTrue(drawnAt(email).bottom + error.getContentView().getHeight() <= height);
    }

    @Test
    public void theAccountPageOffersNoOperationLogThatTheAreasServerDoesNotKeep() {
        HMHomeActivity home = StartPath.open(StartPath.signIn("Germany"));
        StartPath.tap(home.findViewById(com.zenbeto.R.id.bv_lin_my));
        StartPath.tap(home.findViewById(com.bravobex.R.id.ll_account_manage));
        Activity account = StartPath.open(Screens.next());
        assertEquals(View.GONE, account.findViewById(com.brirevio.login.R.id.ll_operation_log).getVisibility());
    }

    /** The part of a view on the screen. */
    private static Rect drawnAt(View view) {
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        return shown;
    }
}
