/*
 * Checks the choice between channel name and logo on a channel's video. A two-channel host is
 * added and the screen is opened for its second channel, as the advanced settings would open it.
 * The stored status, read through CommonUtil by user, host and channel id, is 2 at first and 1
 * after the channel-name row is tapped. The first channel is checked to stay at 2.
 */
package com.bravobex.localchannellogo.view;

import android.app.Activity;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.R;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.bean.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Channel name or logo on a channel's video: the logo by default, a choice kept for that channel only. */
@RunWith(RobolectricTestRunner.class)
public class MMChannelAndLogoActivityTest {

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
    }

    @After
    public void clear() {
        SettingsFixture.stop();
    }

    @Test
    public void theChoiceIsKeptForTheChannel() {
        // Two channels, so the second can change while the first shows the choice does not spread.
        Host host = SignedIn.addDevice("1000000000000000000009", "Porch", 2);
        String channel = host.getChannels().get(1).getStrId();
        // The status is stored per user as well, so the signed-in user's id is part of each
        // lookup.
        String user = LoginUtils.getUserInfo(org.robolectric.RuntimeEnvironment.getApplication()).getStrId();

        // as the advanced settings open it for a channel
        MMChannelAndLogoActivity screen = Screens.open(ARouter.getInstance().build("/localchannellogo/MMChannelAndLogoActivity")
                .withSerializable("host", host).withString("channelId", channel));
        // With no choice made yet, the status is 2, the logo.
        assertEquals(2, CommonUtil.getWaterMarkOrChannelCaptionStatusFromChannel(screen, user, host.getStrId(), channel));

        // The tap changes the choice, and back closes the screen with RESULT_OK, which the caller
        // can take as a sign that something changed.
        screen.findViewById(R.id.rl_show_channel_name).performClick();
        screen.findViewById(R.id.ll_back).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // A new screen instance reads the stored value, showing the choice outlived the first
        // instance.
        MMChannelAndLogoActivity reopened = Screens.open(ARouter.getInstance().build("/localchannellogo/MMChannelAndLogoActivity")
                .withSerializable("host", host).withString("channelId", channel));
        assertEquals(1, CommonUtil.getWaterMarkOrChannelCaptionStatusFromChannel(reopened, user, host.getStrId(), channel));
        // the other channel keeps the app-wide choice, the logo
        assertEquals(2, CommonUtil.getWaterMarkOrChannelCaptionStatusFromChannel(reopened, user, host.getStrId(), host.getChannels().get(0).getStrId()));
    }
}
