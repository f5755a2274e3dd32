/*
 * Drives the welcome screen from a launch through StartPath and Screens, and checks each branch of
 * a first start and of later starts: the consent dialog and its colours, the pages its links open,
 * refusing, choosing an area, the guide, the policy-update prompt and the automatic log-in. Every
 * test runs between StartPath.begin and StartPath.end. Tests that need the cloud's answers call
 * StartPath.beginOnCloud before launching. The link tests share opensItsOwnPage, which taps a link
 * span where it is drawn and checks the address the opened page loads.
 */
package com.mobile.main.welcome.view;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.bravobex.areaselection.MMAreaSelectionActivity;
import com.brirevio.login.view.UMUserLoginActivity;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.StartPath;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.main.authority.LoadHtmlActivity;
import com.mobile.main.R;
import com.mobile.main.common.util.AppUtil;
import com.mobile.main.guide.LMGuideActivity;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import stubs.cloud.CloudServer;
import stubs.cloud.CloudState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start from the launcher: consent, the area, the guide, and the next start that logs in by itself. */
@RunWith(RobolectricTestRunner.class)
public class LMWelcomeActivityTest {

    @Before
    public void freshInstall() {
        StartPath.begin();
    }

    @After
    public void close() {
        StartPath.end();
        // Clearing the killed-process record after every test keeps a pid recorded by
        // refusingExits out of the next test's ShadowProcess.wasKilled checks.
        ShadowProcess.clearKilledProcesses();
    }

    @Test
    public void agreeingGoesOnToTheAreaPage() {
        LMWelcomeActivity welcome = StartPath.launch();
        // The consent dialog is already up as the screen launches, before anything has been
        // agreed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent next = StartPath.agree();
        // Agreeing is stored, so AppUtil.isAuth on the welcome screen now holds.
        assertTrue(AppUtil.isAuth(welcome));
        assertEquals(MMAreaSelectionActivity.class.getName(), next.getComponent().getClassName());
        // The area page must be opened with isNotShowBack set to true. The default read here is
        // false, so a missing extra fails the test.
        assertTrue(next.getBooleanExtra("isNotShowBack", false));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theConsentDialogsWordsItsTwoLinksAndItsButtonsReadOnItsGround() {
        StartPath.launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        TextView content = consent.findViewById(R.id.dlg_txt_content);
        ForegroundColorSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ForegroundColorSpan.class);
        // There are two coloured spans, one for each link in the consent text.
        assertEquals(2, links.length);
        for (ForegroundColorSpan link : links) {
            // 4.5:1 is the WCAG AA minimum contrast for normal-size text. Each link colour is
            // measured against the colour Screens.ground reports behind the text view.
            assertTrue(ColorUtils.calculateContrast(link.getForegroundColor(), Screens.ground(content)) >= 4.5);
        }
        // The body text and both buttons are held to the same 4.5 ratio, each against its own
        // ground.
        for (int id : new int[]{R.id.dlg_txt_content, R.id.dlg_text_sure, R.id.dlg_text_cancel}) {
            TextView word = consent.findViewById(id);
            assertTrue(ColorUtils.calculateContrast(word.getCurrentTextColor(), Screens.ground(word)) >= 4.5);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachConsentLinkOpensItsOwnPageThatTheCloudNames() throws Exception {
        // The cloud is set up before the launch, so the addresses of the linked pages come from
        // CloudServer.
        StartPath.beginOnCloud();
        StartPath.launch();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.dlg_txt_content);
        Spanned text = (Spanned) content.getText();
        // Every clickable span is tapped in turn. The count is not fixed here; the colour test
        // above checks it.
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            opensItsOwnPage(content, link);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theStartAfterTheCloudsPoliciesRoseShowsTheUpdateWhoseThreeLinksOpenTheirPages() throws Exception {
        StartPath.beginOnCloud();
        StartPath.signIn();
        // The policies are published after sign-in, so only the starts that follow can meet them.
        CloudState.get().publishPolicies();
        // the next start learns the new versions from the cloud's system configuration, the one after tells the user
        StartPath.restart();
        Screens.next(30000);
        // Waits up to 30 s for SysConfigUtil to flag a policy update before the second restart.
        Screens.until(SysConfigUtil::isPolicyUpdate, 30000);
        StartPath.restart();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // The title string is what tells the update dialog apart from the first-start consent
        // dialog.
        assertEquals(update.getContext().getString(R.string.cl_tips_privacy_update_title), ((TextView) update.findViewById(R.id.dlg_txt_title)).getText().toString());
        TextView content = update.findViewById(R.id.dlg_txt_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // This dialog has three links, one more than the consent dialog's two.
        assertEquals(3, links.length);
        for (ForegroundColorSpan link : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            assertTrue(ColorUtils.calculateContrast(link.getForegroundColor(), Screens.ground(content)) >= 4.5);
        }
        // title, words, then Cancel and Sure, top to bottom
        int above = 0;
        for (int id : new int[]{R.id.dlg_txt_title, R.id.dlg_txt_content, R.id.dlg_text_cancel, R.id.dlg_text_sure}) {
            Rect at = Screens.place(update.findViewById(id));
            // Each view must start at or below the previous view's bottom and have a positive
            // height. For example, a title at 40..90 followed by words at 100..300 passes, but
            // words starting at 80 fail.
            assertTrue(at.top >= above && at.bottom > at.top);
            above = at.bottom;
        }
        for (ClickableSpan link : links) {
            opensItsOwnPage(content, link);
        }
        // Sure dismisses the update, and the start goes on to the home screen, which is awaited
        // for up to 30 s.
        StartPath.touch(update.findViewById(R.id.dlg_text_sure));
        assertFalse(update.isShowing());
        assertEquals(HMHomeActivity.class.getName(), Screens.next(30000).getComponent().getClassName());
    }

    @Test
    public void anUpdateOfThePrivacyPolicyAloneNamesThePrivacyPolicyAlone() {
        LMWelcomeActivity welcome = StartPath.launch();
        StartPath.agree();
        // The flag is set directly, without the cloud. The restart's dialog must then name the
        // privacy policy and not the user agreement.
        SysConfigUtil.setPolicyUpdate(true);
        StartPath.restart();
        String words = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_txt_content)).getText().toString();
        assertTrue(words.contains(welcome.getString(R.string.cl_tips_content_privacy)));
        assertFalse(words.contains(welcome.getString(R.string.cl_tips_content_user_argment)));
    }

    /** A finger on the link's first letter, where the dialog shows it: the page opened loads its own address, which the
     *  cloud names, without 'Get protocol failed'. */
    private static void opensItsOwnPage(TextView content, ClickableSpan link) {
        Spanned text = (Spanned) content.getText();
        int at = text.getSpanStart(link);
        Layout layout = content.getLayout();
        int line = layout.getLineForOffset(at);
        int[] place = new int[2];
        content.getLocationInWindow(place);
        // Layout offsets are relative to the text area, so the view's place in the window and its
        // total padding are added. x is the middle of the link's first letter: with the view at
        // 40, padding 16 and the letter spanning 100 to 110, x = 40 + 16 + 105 = 161.
        float x = place[0] + content.getTotalPaddingLeft() + (layout.getPrimaryHorizontal(at) + layout.getPrimaryHorizontal(at + 1)) / 2;
        // y is the middle of the link's line, worked out the same way from the line's top and
        // bottom.
        float y = place[1] + content.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        // The events are sent to the root of the dialog's window, so the touch travels down the
        // view tree as a finger's would and reaches the span through the text view's own handling.
        View window = content.getRootView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // An up event 50 ms after the down, at the same point, makes a tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent opened = Screens.next();
        LoadHtmlActivity page = StartPath.open(opened);
        String failed = page.getString(R.string.lm_get_protocol_failed);
        // Waits up to 30 s for whichever comes first: a loaded address or the failure toast.
        Screens.until(() -> shadowOf(page.mWebView).getLastLoadedUrl() != null || failed.equals(StartPath.toast()), 30000);
        assertNotEquals(failed, StartPath.toast());
        // The opened intent's "tag" extra indexes this array. Slot 0 is never expected, and tags 1
        // to 3 pick the three policy pages.
        String[] pages = {null, "privacy/policy.html", "privacy/agreement.html", "privacy/sdk.html"};
        // For example, tag 2 must load CloudServer.baseUrl() + CloudServer.PAGES +
        // "privacy/agreement.html".
        assertEquals(CloudServer.baseUrl() + CloudServer.PAGES + pages[opened.getIntExtra("tag", 0)], shadowOf(page.mWebView).getLastLoadedUrl());
        // The page is closed before the next link is tapped.
        StartPath.leave(page);
    }

    @Test
    public void refusingExits() {
        LMWelcomeActivity welcome = StartPath.launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_text_cancel).performClick();
        // Refusing stores no consent.
        assertFalse(AppUtil.isAuth(welcome));
        // the program's own process is killed
        ActivityManager system = (ActivityManager) welcome.getSystemService(Context.ACTIVITY_SERVICE);
        // Takes the pid of the first running process reported, which under Robolectric is the
        // program's own.
        int pid = system.getRunningAppProcesses().get(0).pid;
        // Waits up to 2 s for that pid to be killed.
        assertTrue(Screens.until(() -> ShadowProcess.wasKilled(pid), 2000));
    }

    @Test
    public void theChosenAreaComesBackAndTheStartGoesOnToLogIn() {
        StartPath.launch();
        // The intent from agreeing opens the area page, where United States is picked. The intent
        // that page leads to is returned.
        Intent next = StartPath.chooseArea(StartPath.agree(), "United States");
        AreaConfig area = AreaUtil.getAreaConfig(RuntimeEnvironment.getApplication());
        assertEquals("United States", area.getAreaName());
        assertEquals("1", area.getRealCode());
        // Choosing United States must also make AreaUtil.isSelectAliArea hold.
        assertTrue(AreaUtil.isSelectAliArea(RuntimeEnvironment.getApplication()));
        assertEquals(UMUserLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void aFirstStartInChinaShowsTheGuideThenLogIn() {
        StartPath.launch();
        Intent guide = StartPath.chooseArea(StartPath.agree(), "China");
        assertEquals(LMGuideActivity.class.getName(), guide.getComponent().getClassName());
        LMGuideActivity screen = StartPath.open(guide);
        // The guide's start button leads to the log-in screen.
        screen.findViewById(R.id.tv_start).performClick();
        assertEquals(UMUserLoginActivity.class.getName(), Screens.next().getComponent().getClassName());
    }

    @Test
    public void theNextStartLogsInByItself() {
        // signIn stores an account and ends on the home screen.
        assertEquals(HMHomeActivity.class.getName(), StartPath.signIn().getComponent().getClassName());
        StartPath.restart();
        // no consent dialog, no log-in screen: the stored account logs in and the home screen opens
        assertEquals(HMHomeActivity.class.getName(), Screens.next(30000).getComponent().getClassName());
        // The SDK itself must report the account as logged in, not just the screen.
        assertTrue(TDDataSDK.getInstance().isLogin());
    }
}
