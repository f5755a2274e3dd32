/*
 * Two tests start the real home activity and reach the mine tab's help and about screen through
 * its rows. One test publishes release 9.9.0 in the stub cloud before home starts. It then expects
 * the about screen's new-version row to be visible and the update dialog to name that version. The
 * other test expects the video course row to open the web page activity at the stub server's
 * course URL and load it. Settings are made fresh before the fixture starts and restored after it
 * stops.
 */
package com.bravobex.helpabout.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.LorsaLix.SettingsFixture;
import com.bravobex.R;
import com.dranonix.easylive.Screens;
import com.mobile.commonlibrary.common.utils.AppVersionUtil;
import com.mobile.main.authority.LoadHtmlActivity;
import com.zenbeto.main.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.cloud.CloudServer;
import stubs.cloud.CloudState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own update, which the app's configuration offers (supportUpdate): the home screen asks the update server
 * for a newer release, and the mine tab's help and about screen offers the one it found.
 */
@RunWith(RobolectricTestRunner.class)
public class MMHelpAboutActivityTest {

    /**
     * Kept in a field so clear() can pause, stop and destroy home even when an assertion fails
     * mid-test; it is null if a test never built it.
     */
    private ActivityController<HMHomeActivity> homeScreen;

    @Before
    public void init() throws Exception {
        // The order matters: fresh settings come before the fixture starts, and clear() undoes the
        // two in reverse.
        Screens.freshSettings();
        SettingsFixture.start();
    }

    @After
    public void clear() {
        // Guards a test that failed before building home.
        if (homeScreen != null) {
            homeScreen.pause().stop().destroy();
        }
        SettingsFixture.stop();
        Screens.restoreSettings();
    }

    @Test
    public void aNewerReleaseIsOfferedFromTheMineTab() {
        // Published before home is built, because home asks the update server during its start.
        CloudState.get().publishAppRelease("9.9.0", "http://127.0.0.1/EasyLive-9.9.0.apk", "Faster live view");
        // notifications allowed earlier, so the home screen asks for nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // setup() takes the activity through create, start and resume, which is when the update
        // query is made.
        homeScreen = Robolectric.buildActivity(HMHomeActivity.class).setup();
        HMHomeActivity home = homeScreen.get();
        // Until the version info is cached, the about screen has no newer release to offer, and
        // its row would stay hidden.
        assertTrue(Screens.until(() -> AppVersionUtil.getAppVersionInfo(home) != null, 30000));

        // The tab button comes from the home module's R and the help row from this module's.
        home.findViewById(com.zenbeto.R.id.bv_lin_my).performClick();
        home.findViewById(R.id.ll_help).performClick();
        MMHelpAboutActivity about = Screens.build(Screens.next());
        assertEquals(View.VISIBLE, about.findViewById(R.id.ll_new_version).getVisibility());
        about.findViewById(R.id.ll_new_version).performClick();

        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 30000));
        Dialog offer = ShadowDialog.getLatestDialog();
        // The dialog text is the prefix string with the version appended, e.g. prefix + "9.9.0".
        assertEquals(about.getString(R.string.cl_device_discover_new_version) + "9.9.0",
                ((TextView) offer.findViewById(R.id.txt_app_max_version)).getText().toString());
        about.finish();
    }

    @Test
    public void theVideoCourseRowOpensTheCoursePageThatTheCloudNames() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        homeScreen = Robolectric.buildActivity(HMHomeActivity.class).setup();
        homeScreen.get().findViewById(com.zenbeto.R.id.bv_lin_my).performClick();
        homeScreen.get().findViewById(R.id.ll_help).performClick();
        MMHelpAboutActivity about = Screens.build(Screens.next());
        View course = about.findViewById(R.id.ll_video_course);
        // The course row shows only once the cloud has named a page, so the test polls for
        // visibility.
        assertTrue(Screens.until(() -> course.getVisibility() == View.VISIBLE, 30000));

        course.performClick();
        // The intent is read before the page is built, so its WEB_URL extra can be checked.
        Intent opened = Screens.next();
        // The expected URL joins the stub server's base URL, its pages path and
        // "course/index.html".
        String url = CloudServer.baseUrl() + CloudServer.PAGES + "course/index.html";
        assertEquals(url, opened.getStringExtra("WEB_URL"));
        LoadHtmlActivity page = Screens.build(opened);
        // The extra alone does not prove a load, so the test waits for the web view's last loaded
        // URL to match.
        assertTrue(Screens.until(() -> url.equals(shadowOf(page.mWebView).getLastLoadedUrl()), 30000));
        about.finish();
    }
}
