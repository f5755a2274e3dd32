/*
 * Before each test, saved settings are reset, a one-channel P2P-V3 camera is added and logged on,
 * and the welcome presenter's system configuration request is made so that the channel logo
 * support flag becomes 1. The first test reaches the advanced settings from the camera's config
 * screen and goes on into the channel name and logo screen. The second test opens the advanced
 * settings directly for channel 2. clear restores the settings that init reset.
 */
package com.LorsaLix.advancedconfig;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.LorsaLix.R;
import com.LorsaLix.SettingsFixture;
import com.LorsaLix.advancedconfig.view.P2PV3DCMAdvancedConfigActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.localchannellogo.view.MMChannelAndLogoActivity;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.main.welcome.presenter.LMWelcomePresenter;
import com.mobile.tddatasdk.bean.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The cloud supports the channel name and logo setting (its system configuration, which the welcome screen asks for):
 * a P2P-V3 camera's advanced settings open the channel name and logo screen, and the choice made there is kept for
 * the camera's channel.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMAdvancedConfigActivityTest {

    private static final String DEVICE = "P2PV3CAMERA0000000091";

    private final Application app = RuntimeEnvironment.getApplication();
    private Host host;

    @Before
    public void init() throws Exception {
        Screens.freshSettings();
        SettingsFixture.start();
        host = SettingsFixture.addHost(DEVICE, "Gate", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.proOnline(DEVICE);
        // Only the presenter's request for the server's system configuration is used; it gets null
        // as its second argument.
        new LMWelcomePresenter(app, null).getServerSysConfigWithResourcesType();
        // Polls up to 30 seconds because the flag arrives with the server's answer and is not yet
        // set when the call returns.
        assertTrue(Screens.until(() -> AppUtils.getSupportChannelLogoState(app) == 1, 30000));
    }

    @After
    public void clear() {
        SettingsFixture.stop();
        Screens.restoreSettings();
    }

    @Test
    public void theChannelNameOrLogoIsChosenAndKept() {
        Activity settings = Screens.open(ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMIPCConfig")
                .withString("StrProductId", DEVICE));
        settings.findViewById(R.id.rl_advanced_configuration).performClick();
        // Screens.next gives the intent that the click started, and build creates that activity so
        // the test can continue in it.
        P2PV3DCMAdvancedConfigActivity advanced = Screens.build(Screens.next());
        SettingsFixture.settle();
        assertEquals(View.VISIBLE, advanced.findViewById(R.id.ll_channel_logo_visible).getVisibility());

        advanced.findViewById(R.id.ll_channel_logo_visible).performClick();
        MMChannelAndLogoActivity logo = Screens.build(Screens.next());
        // Chooses the channel name option; no save is clicked, so leaving by back must be enough
        // to store it.
        logo.findViewById(com.bravobex.R.id.rl_show_channel_name).performClick();
        logo.findViewById(com.bravobex.R.id.ll_back).performClick();
        assertTrue(logo.isFinishing());
        // The choice is stored per user, device and channel id; 1 is the value the test expects
        // for the channel name option.
        assertEquals(1, CommonUtil.getWaterMarkOrChannelCaptionStatusFromChannel(app,
                LoginUtils.getUserInfo(app).getStrId(), DEVICE, host.getChannels().get(0).getStrId()));
    }

    @Test
    public void theAdvancedParameterPageIsOpenedForTheChosenChannelAlone() {
        Activity advanced = Screens.open(ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMAdvancedConfigActivity")
                .withSerializable("host", host).withString("StrProductId", DEVICE).withInt("ChannelNum", 2));
        SettingsFixture.settle();
        advanced.findViewById(R.id.rl_advanced_param_config).performClick();
        String url = Screens.next().getStringExtra("url");
        // The trailing ampersand pins the value to exactly 2: a URL with channelNo=20 would not
        // match.
        assertTrue(url, url.contains("channelNo=2&"));
        // Also rules out a URL that carries channelNo=0 alongside the chosen channel.
        assertFalse(url, url.contains("channelNo=0"));
    }
}
