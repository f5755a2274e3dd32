/*
 * Opens the feedback screen by its route and taps submit with no text, expecting the enter-details
 * toast while the screen stays open. It then fills in feedback and contact, submits again, and
 * waits for the screen to finish with the thank-you toast. The first feedback the stub cloud
 * recorded must carry the text and the signed-in user's id.
 */
package com.bravobex.helpaboutfeedback;

import android.widget.EditText;

import com.LorsaLix.SettingsFixture;
import com.dranonix.easylive.Screens;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.R;
import com.mobile.commonlibrary.common.utils.LoginUtils;

import org.junit.After;
import java.net.URLDecoder;
import java.util.Map;
import stubs.cloud.CloudState;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

/** Feedback from the help screen: an empty text gives the screen's message, a text is sent to the cloud. */
@RunWith(RobolectricTestRunner.class)
public class MMHAFeedbackActivityTest {

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    @Test
    public void anEmptyFeedbackIsRefusedAndAWrittenOneIsSent() throws Exception {
        MMHAFeedbackActivity screen = Screens.open(ARouter.getInstance().build("/minemodule/helpabout/MMHAFeedbackActivity"));

        screen.findViewById(R.id.tv_commit).performClick();
        assertEquals(screen.getString(R.string.mm_feed_back_enter_details), SettingsFixture.latestToast());
        // The screen must stay open after the refusal, so the finish awaited later can only come
        // from the written submit.
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.et_feedback)).setText("The night view is too dark");
        ((EditText) screen.findViewById(R.id.et_contact)).setText("me@example.com");
        screen.findViewById(R.id.tv_commit).performClick();
        // The send goes to the stub cloud asynchronously, and the screen finishes only after it.
        assertTrue(Screens.until(screen::isFinishing, 30000));
        assertEquals(screen.getString(R.string.mm_feed_back_thank), SettingsFixture.latestToast());
        // get(0) is the first feedback the stub recorded, which is this submit, since nothing else
        // sends feedback in this test.
        Map<String, String> sent = CloudState.get().feedback().get(0);
        // The description reaches the cloud URL-encoded, so it is decoded as UTF-8 before the
        // comparison; userId is compared as sent.
        assertEquals("The night view is too dark", URLDecoder.decode(sent.get("description"), "UTF-8"));
        assertEquals(LoginUtils.getUserInfo(RuntimeEnvironment.getApplication()).getStrId(), sent.get("userId"));
    }
}
