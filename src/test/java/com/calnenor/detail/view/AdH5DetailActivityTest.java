/*
 * Opens the ad detail screen through an ARouter postcard carrying "webUrl" and checks that its
 * WebView was asked to load exactly that address. It then taps back and expects the screen to
 * finish with result code 201. Screens.useThisApplication() is called before the test.
 */
package com.calnenor.detail.view;

import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.example.admodule.R;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad detail web screen opens the address it is given and answers 201 when left. */
@RunWith(RobolectricTestRunner.class)
public class AdH5DetailActivityTest {

    @Before
    public void init() {
        Screens.useThisApplication();
    }

    @Test
    public void opensTheGivenAddress() {
        AdH5DetailActivity screen = Screens.open(ARouter.getInstance().build(ARouterInterface.AD_ACTIVITY_H5)
                .withString("webUrl", "http://127.0.0.1:7000/ad/detail.html"));
        WebView page = screen.findViewById(R.id.wv_common);
        // Robolectric's WebView shadow records the requested URL and fetches no page.
        assertEquals("http://127.0.0.1:7000/ad/detail.html", shadowOf(page).getLastLoadedUrl());

        screen.findViewById(R.id.ll_back).performClick();
        assertTrue(screen.isFinishing());
        // Read from the activity's shadow, where it was set when the back tap finished the screen.
        assertEquals(201, shadowOf(screen).getResultCode());
    }
}
