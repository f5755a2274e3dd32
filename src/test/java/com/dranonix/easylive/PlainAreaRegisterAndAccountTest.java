/*
 * Robolectric tests of the start in Germany, run against the plain server's area. They check that
 * the register screen shows an e-mail field in the phone field's place and an error popup for a
 * bad address, that the account page hides its operation log row, and that agreement links and
 * password strength words keep readable contrast. Each test starts from StartPath.beginOnCloud
 * with notifications already granted and ends with StartPath.end. Screens are reached by a touch,
 * after which Screens.next() gives the started intent and StartPath.open brings up its activity.
 */
package com.dranonix.easylive;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.brirevio.login.view.UMUserLoginActivity;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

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
        // Granted before any screen opens, so the app finds notification posting already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    @After
    public void close() {
        // Runs after every test, whether it passed or failed.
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
        // The e-mail field's top equals its frame's top, so the field sits at the head of the
        // frame that stands where the phone field was.
        assertEquals(frame.top, drawnAt(email).top);
        // Rect edges are ints, so "< top + 1" means the frame ends at or above the code field: a
        // code field at top 400 allows a frame bottom of 400 but not 401.
        assertTrue(frame.bottom < drawnAt(register.findViewById(com.brirevio.login.R.id.edt_register_valicate_code)).top + 1);
        StartPath.type(register, com.brirevio.login.R.id.edt_register_email, "not an address");
        StartPath.tap(register.findViewById(com.brirevio.login.R.id.rl_register_select));
        StartPath.touch(register.findViewById(com.brirevio.login.R.id.ll_register_get_valicate_code));
        // The shadow application keeps the most recent popup window, here the one raised by the
        // code request.
        PopupWindow error = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(error.isShowing());
        assertTrue(StartPath.texts(error.getContentView()).contains(register.getString(com.brirevio.login.R.string.um_login_email_error)));
        int height = register.getWindow().getDecorView().getHeight();
        // The popup has to fit in the window below the e-mail field: a field ending at 600 with a
        // 120-high popup in a 1920-high window passes, since 600 + 120 = 720 and 720 ≤ 1920.
        assertTrue(drawnAt(email).bottom + error.getContentView().getHeight() <= height);
    }

    @Test
    public void theAccountPageOffersNoOperationLogThatTheAreasServerDoesNotKeep() {
        HMHomeActivity home = StartPath.open(StartPath.signIn("Germany"));
        StartPath.tap(home.findViewById(com.zenbeto.R.id.bv_lin_my));
        StartPath.tap(home.findViewById(com.bravobex.R.id.ll_account_manage));
        Activity account = StartPath.open(Screens.next());
        // GONE rather than INVISIBLE, so the row takes no space on the account page.
        assertEquals(View.GONE, account.findViewById(com.brirevio.login.R.id.ll_operation_log).getVisibility());
    }

    /** The log-in and register screens' agreement and privacy links, and the register screen's weak and not-allowed
     *  password strength words, read on their grounds. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAgreementLinksAndTheWeakAndNotAllowedStrengthWordsReadOnTheirGrounds() {
        UMUserLoginActivity login = StartPath.toLogIn("Germany");
        linksRead(login.findViewById(com.brirevio.login.R.id.tv_read_agree));
        StartPath.touch(login.findViewById(com.brirevio.login.R.id.text_login_register));
        Activity register = StartPath.open(Screens.next());
        // The same link check runs on the register screen's agreement text and on its OEM
        // agreement and privacy texts.
        for (int id : new int[]{com.brirevio.login.R.id.tv_read_agree, com.brirevio.login.R.id.tv_register_oem_agree, com.brirevio.login.R.id.tv_register_oem_privacy}) {
            linksRead(register.findViewById(id));
        }
        TextView level = register.findViewById(com.brirevio.login.R.id.tv_password_lv);
        // Each password is typed over the last one, and the loop ends on "admin", so the word left
        // afterwards is the not-allowed one.
        for (String password : new String[]{"abcdefg1", "admin"}) {
            StartPath.type(register, com.brirevio.login.R.id.edt_password, password);
            assertTrue(Screens.until(level::isShown, 5000));
            // The word's colour must reach a contrast ratio of 4.5 against the ground
            // Screens.ground reads under it, and the failure message carries the word.
            assertTrue(level.getText().toString(), ColorUtils.calculateContrast(level.getCurrentTextColor(), Screens.ground(level)) >= 4.5);
        }
        assertEquals(register.getString(com.brirevio.login.R.string.um_strength_status_not_allow), level.getText().toString());
    }

    /** Each coloured link of a shown text with links reads on the text's ground. */
    private static void linksRead(TextView text) {
        // A hidden text, or one without spans, is passed over without any assertion.
        if (!text.isShown() || !(text.getText() instanceof Spanned)) return;
        Spanned words = (Spanned) text.getText();
        // Only foreground colour spans count as coloured links, searched over the whole text from
        // 0 to its length.
        for (ForegroundColorSpan link : words.getSpans(0, words.length(), ForegroundColorSpan.class)) {
            assertTrue(words.toString(), ColorUtils.calculateContrast(link.getForegroundColor(), Screens.ground(text)) >= 4.5);
        }
    }

    /** The part of a view on the screen. */
    private static Rect drawnAt(View view) {
        Rect shown = new Rect();
        // Fills the rect with the view's visible part in screen coordinates, and the returned
        // visibility flag is dropped.
        view.getGlobalVisibleRect(shown);
        return shown;
    }
}
