package com.mobile.main.welcome.view;

import android.app.Application;
import android.content.Intent;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.calnenor.manager.AdDealManager;
import com.calnenor.utils.AdSpUtils;
import com.dranonix.easylive.Screens;
import com.mobile.commonlibrary.business.calneNor.macro.AdConstant;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.main.common.util.AppUtil;
import com.mobile.basesdk.bean.CertInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import stubs.cloud.CloudServer;
import stubs.cloud.CloudSettings;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * With ads on and a third-party splash due, the welcome screen has the ad service initialise the ad SDK, asks it
 * for a splash ad, gets none, and goes on to the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LMWelcomeActivityAdTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void init() throws Exception {
        Screens.useThisApplication();
        Screens.freshSettings();
        forget(AdDealManager.class, "adDealManager", null);
        forget(TTAdSdk.class, "initSuccess", false);
        InitApplication.getInstance().setInitAd(false);
        System.setProperty("cloud.port", "0");
        CloudServer.start();
        System.clearProperty("cloud.port");
    }

    @After
    public void forgetAds() throws Exception {
        forget(AppConfigUtil.class, "uniqueInstance", null);
        forget(AdDealManager.class, "adDealManager", null);
        forget(TTAdSdk.class, "initSuccess", false);
        InitApplication.getInstance().setInitAd(false);
        CloudServer.stop();
        Screens.restoreSettings();
    }

    private static void forget(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    public void noSplashAdAndTheStartGoesOn() {
        // A returning user: consent given, area chosen; the app has ads, the server's system config (kept from the
        // last start) wants a third-party splash, and the splash slot ids of the server's ad config are saved.
        AppUtil.saveAuth(app, true);
        CloudSettings.pointAt(app);
        // The phone is online: the data SDK of the last start reaches its server (the cloud stand-in).
        TDDataSDK.getInstance().initDataSDK(AppMacro.DATABASE_PATH + "easycloud.db", AppMacro.APP_PATH,
                AppMacro.NETWORK_PROTOCOL + CloudSettings.HOST, AppMacro.NETWORK_PROTOCOL_PORT, new CertInfo(), 0,
                CloudSettings.HOST, AppMacro.getIdentifySoftType(), "1.0");
        AreaUtil.saveAliArea(app, true);
        AppConfigUtil.getInstance().getAppConfigInfo().getFunctionStatus().setHasAdvertisement(1);
        SysConfigUtil.setServerSysConfigJsonString(app, "{\"content\":[\"0\",\"[]\",\"{\\\"sStatus\\\":"
                + AdConstant.SplashADType.OTHER.getValue() + "}\"]}");
        AdSpUtils.saveGroMoreSplashConfig(app,
                "{\"appId\":\"5100001\",\"adspotid\":\"887000001\",\"safeAppId\":\"5100001\",\"safeAdspotid\":\"887000002\"}");

        Robolectric.buildActivity(LMWelcomeActivity.class, new Intent(app, LMWelcomeActivity.class)).setup();
        Intent next = Screens.next(60000);

        assertTrue(TTAdSdk.isInitSuccess());
        assertNotNull(next);
        assertNotEquals(LMWelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theCloudsAdSettingsBringTheSplashRequest() {
        // A returning user whose phone reaches the cloud stand-in, which wants a third-party splash.
        AppUtil.saveAuth(app, true);
        CloudSettings.pointAt(app);
        TDDataSDK.getInstance().initDataSDK(AppMacro.DATABASE_PATH + "easycloud.db", AppMacro.APP_PATH,
                AppMacro.NETWORK_PROTOCOL + CloudSettings.HOST, AppMacro.NETWORK_PROTOCOL_PORT, new CertInfo(), 0,
                CloudSettings.HOST, AppMacro.getIdentifySoftType(), "1.0");
        AreaUtil.saveAliArea(app, true);

        // the first start keeps the cloud's system configuration, the second fetches the ad slots it names
        start();
        assertTrue(Screens.until(() -> !SysConfigUtil.getServerSysConfigJsonString(app).isEmpty(), 30000));
        start();
        assertTrue(Screens.until(() -> !AdSpUtils.getGroMoreSplashConfig(app).isEmpty(), 30000));
        // the third asks the ad network for a splash ad, gets none, and goes on
        start();
        assertTrue(TTAdSdk.isInitSuccess());
    }

    private void start() {
        ActivityController<LMWelcomeActivity> welcome = Robolectric.buildActivity(LMWelcomeActivity.class,
                new Intent(app, LMWelcomeActivity.class)).setup();
        Intent next = Screens.next(60000);
        assertNotNull(next);
        assertNotEquals(LMWelcomeActivity.class.getName(), next.getComponent().getClassName());
        welcome.pause().stop().destroy();
    }
}
