/*
 * Checks that the points centre fragment, taken by its ARouter route and added to a bare
 * FragmentActivity, loads the points page for the saved account. init saves a user with its own id
 * and points the settings at the cloud host, but starts no pay server. The test finds the WebView
 * anywhere in the fragment's view tree and reads the last URL loaded into it.
 */
package com.renvoro.points;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.cloud.CloudSettings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The points centre tab opens the signed-in account's points page in the plug-in web view. */
@RunWith(RobolectricTestRunner.class)
public class VSMPointsCenterFragmentTest {

    @Before
    public void init() {
        Screens.useThisApplication();
        Screens.freshSettings();
        CloudSettings.pointAt(RuntimeEnvironment.getApplication());
        User user = new User();
        // This id differs from PayServerCustomer.CUSTOMER, so the userId check below can only
        // match the account saved here.
        user.setStrId("c0ffee00c0ffee00c0ffee00c0ffee01");
        LoginUtils.saveUserInfo(RuntimeEnvironment.getApplication(), user);
    }

    @After
    public void clear() {
        // Only the settings need restoring, because this class never starts the server.
        Screens.restoreSettings();
    }

    /**
     * Searches depth first. It returns the view itself if that is a WebView, otherwise the first
     * WebView found among the children in order, or null if the tree holds none.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void opensTheAccountsPointsPage() {
        // The home screen takes the tab by its route where the points centre is supported.
        Fragment points = (Fragment) ARouter.getInstance().build("/renvoro/points/VSMPointsCenterFragment").navigation();
        // setup drives the activity to resumed, so a fragment committed next gets its view created
        // right away.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its view and its WebView already exist on
        // the next line.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, points).commitNow();

        WebView page = webViewIn(points.getView());
        assertNotNull(page);
        // Robolectric's WebView shadow records the URL passed to loadUrl; nothing is actually
        // fetched.
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.contains("index.html#/PointsCenter?"));
        // The leading & checks that userId follows other query parameters instead of being merely
        // somewhere in the URL.
        assertTrue(url, url.contains("&userId=c0ffee00c0ffee00c0ffee00c0ffee01"));
    }
}
