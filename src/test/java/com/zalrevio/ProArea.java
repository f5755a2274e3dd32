package com.zalrevio;

import android.app.Application;

import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.mobile.basesdk.bean.CertInfo;
import com.mobile.basesdk.bean.MigrateUser;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.robolectric.RuntimeEnvironment;

import stubs.cloud.CloudServer;
import stubs.cloud.CloudSettings;

import static org.junit.Assert.assertTrue;

/**
 * For the tests of binding P2P-Pro cameras, which only an area that the P2P-Pro server serves offers: the
 * account of SignedIn in such an area. The data SDK is started for the area as the welcome screen starts it
 * (its P2P web server the cloud stand-in) and the account logs in through it as the log-in screen logs in.
 */
public final class ProArea {

    private ProArea() {
    }

    public static void start() throws Exception {
        // the area is read from the settings store, which must be this test's, not an earlier one's
        Screens.freshSettings();
        SignedIn.start();
        Application app = RuntimeEnvironment.getApplication();
        CloudSettings.p2pServerType(app, 1);
        startDataSdk(AreaUtil.getAreaConfig(app).getP2pServerType(), CloudServer.baseUrl());
        String[] reply = {null};
        TDDataSDK.getInstance().userLogin(SignedIn.PHONE, null, SignedIn.PASSWORD, 1, AppMacro.getIdentifySoftType(), "uuid",
                "phone", "model", "15", "1.0", 1, "1", "LOCAL", "86", false, false, 0, new TDDataSDKLisenter.loginListener() {
                    @Override public void onSuccess(String result) { reply[0] = result; }
                    @Override public void onFailed(String error) { reply[0] = error; }
                    @Override public void migrateUserChange(MigrateUser user) { }
                    @Override public void reSetCountry(MigrateUser user) { }
                });
        assertTrue(Screens.until(() -> reply[0] != null, 5000) && TDDataSDK.getInstance().isLogin());
    }

    public static void stop() {
        // the data SDK as the other tests find it, for a plain area
        startDataSdk(0, CloudSettings.HOST);
        SignedIn.stop();
        // a plain area again, and no P2P-Pro log-in, in this test's settings, which a later test's
        // settings store may still take up
        Application app = RuntimeEnvironment.getApplication();
        CloudSettings.p2pServerType(app, 0);
        TDLocalSandboxManage.getInstance("spUtils").clear(true);
        Screens.restoreSettings();
    }

    private static void startDataSdk(int serverType, String p2pWebUrl) {
        TDDataSDK.getInstance().initDataSDK(AppMacro.DATABASE_PATH + "easycloud.db", AppMacro.APP_PATH,
                AppMacro.NETWORK_PROTOCOL + CloudSettings.HOST, AppMacro.NETWORK_PROTOCOL_PORT, new CertInfo(), serverType,
                p2pWebUrl, AppMacro.getIdentifySoftType(), "1.0");
    }
}
