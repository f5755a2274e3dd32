/*
 * Opens MMWebActivity from its ARouter route and checks the title bar and loading dialog that come
 * from BaseActivity. openWebScreen navigates from a blank Activity, polls the main looper until
 * the started intent is recorded, then builds the screen from that intent with Robolectric.
 * showsText searches a view tree for visible text. ARouter is initialised before each test.
 */
package com.mobile.commonlibrary.common.mvp.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.R;
import com.bravobex.web.MMWebActivity;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A screen built on BaseActivity opens from its route with its title bar and its loading dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityTest {

    @Before
    public void init() {
        // ARouter has to be initialised with the application before any build(...).navigation
        // call.
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    /** Opens the web screen from its route, as the mine tab's help and agreement entries do. */
    private static MMWebActivity openWebScreen(String title) throws InterruptedException {
        // A plain started Activity serves as the source of the navigation, and its shadow records
        // the intent ARouter starts.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/minemodule/web/MMWebActivity").withString("webTitle", title).navigation(from);
        // ARouter runs its interceptors on its own threads, then starts the screen on the main thread.
        Intent intent = null;
        // The loop polls at most 300 times, each time sleeping 10 ms and then idling the looper
        // for 10 ms, about 3 seconds of sleep in all, and stops as soon as an intent is recorded.
        for (int i = 0; i < 300 && intent == null; i++) {
            Thread.sleep(10);
            // Idling the main looper runs the start that ARouter posted from its own threads.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            intent = shadowOf(from).getNextStartedActivity();
        }
        // The intent was only recorded and not launched, so the screen is built from it here.
        return Robolectric.buildActivity(MMWebActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search that stops at the first match; visibility is checked on the TextView
     * itself and not on its parents.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aScreenOpensFromItsRouteWithItsTitleBar() throws Exception {
        MMWebActivity web = openWebScreen("Help");

        // The title shown comes from the webTitle extra set in openWebScreen.
        assertEquals("Help", ((TextView) web.findViewById(R.id.tv_tb_title)).getText().toString());
        web.findViewById(R.id.btn_tb_left).performClick();
        // Clicking the left title-bar button finishes the screen.
        assertTrue(web.isFinishing());
    }

    @Test
    public void theLoadingDialogShowsItsTextAndHides() throws Exception {
        MMWebActivity web = openWebScreen("Help");

        // The dialog is shown before its text is set, so setProgressDialogContent has to update a
        // dialog that is already showing.
        web.showMyProgressDialog();
        web.setProgressDialogContent("Saving");
        LoadingDialog dialog = web.getLoadingDialog();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        assertTrue(showsText(dialog.getWindow().getDecorView(), "Saving"));

        web.hiddenProgressDialog();
        assertFalse(dialog.isShowing());
        // After hiding, the screen no longer holds a dialog.
        assertNull(web.getLoadingDialog());
    }
}
