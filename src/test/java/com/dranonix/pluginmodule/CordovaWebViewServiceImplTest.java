/*
 * Resolves the Cordova web view service through ARouter by its path and has it create a web view
 * inside a freshly set up FragmentActivity. It then checks that the page URL was the last one
 * loaded into the inner WebView. Screens.useThisApplication() runs before the test.
 */
package com.dranonix.pluginmodule;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.commonlibrary.business.cordovaweb.ICordovaWebViewService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Cordova web view service opens a page in a web view it makes. */
@RunWith(RobolectricTestRunner.class)
public class CordovaWebViewServiceImplTest {

    /**
     * The shadow WebView only records the URLs it is asked to load, so nothing needs to listen on
     * this address.
     */
    private static final String PAGE = "http://127.0.0.1:7000/h5/index.html#/PointsCenter";

    @Before
    public void init() {
        Screens.useThisApplication();
    }

    @Test
    public void aPageOpenedWithAnInterfaceObjectIsLoaded() {
        // The cast fails if the route resolves to something other than the service.
        ICordovaWebViewService service = (ICordovaWebViewService) ARouter.getInstance().build("/pluginmodule/CordovaWebViewService").navigation();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // The caller hands its own screen as the interface object.
        FrameLayout view = service.createCordovaWebView(host, PAGE, host);

        // The returned FrameLayout is cast to CustomCordovaWebView to reach its inner WebView,
        // whose shadow records the last loaded URL.
        assertEquals(PAGE, shadowOf(((CustomCordovaWebView) view).getWebView()).getLastLoadedUrl());
    }
}
