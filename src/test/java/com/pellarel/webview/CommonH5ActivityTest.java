/*
 * Opens CommonH5Activity through its ARouter path with a title and an address, and checks that
 * both are shown. It then presses Back through a two-entry page history until the screen finishes.
 */
package com.pellarel.webview;

import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.pellarel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The common H5 screen shows its page under the caller's title; Back steps back through the page, then closes. */
@RunWith(RobolectricTestRunner.class)
public class CommonH5ActivityTest {

    @Before
    public void init() {
        Screens.useThisApplication();
    }

    @Test
    public void showsThePageWithItsTitleAndGoesBack() {
        // As the cloud-package screen opens its terms.
        CommonH5Activity screen = Screens.open(ARouter.getInstance().build("/commonwiget/webview/CommonH5Activity")
                .withString("webTitle", "Package terms")
                .withString("webUrl", "http://127.0.0.1:7000/h5/agreement/cloudProvision.html"));
        // The page is checked both for the title shown and for the address actually loaded.
        WebView page = screen.findViewById(R.id.webView);
        assertEquals("Package terms", ((TextView) screen.findViewById(R.id.tv_tb_title)).getText().toString());
        assertEquals("http://127.0.0.1:7000/h5/agreement/cloudProvision.html", shadowOf(page).getLastLoadedUrl());

        // The user follows a link in the page.
        shadowOf(page).pushEntryToHistory("http://127.0.0.1:7000/h5/agreement/cloudProvision.html");
        shadowOf(page).pushEntryToHistory("http://127.0.0.1:7000/h5/agreement/faq.html");
        // While there is history to go back to, Back returns the page to the first entry and the
        // screen stays open.
        screen.findViewById(R.id.btn_tb_left).performClick();
        assertEquals("http://127.0.0.1:7000/h5/agreement/cloudProvision.html", page.getUrl());
        assertFalse(screen.isFinishing());

        // No earlier entry remains, so Back now finishes the screen.
        screen.findViewById(R.id.btn_tb_left).performClick();
        assertTrue(screen.isFinishing());
    }
}
