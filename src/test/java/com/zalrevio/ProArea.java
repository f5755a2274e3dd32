package com.zalrevio;

import android.app.Application;

import com.bravobex.common.util.LocalConfigUtil;
import com.dranonix.easylive.Screens;
import com.dranonix.easylive.SignedIn;
import com.mobile.basesdk.bean.CertInfo;
import com.mobile.basesdk.bean.TDCountry;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.robolectric.RuntimeEnvironment;

import stubs.cloud.CloudSettings;

/**
 * For the tests of binding P2P-Pro cameras, which only an area that the P2P-Pro server serves offers: the
 * account of SignedIn in such an area. The country is picked as on the area page, and its area, which the
 * cloud stand-in's area list says the P2P-Pro server serves, comes from the program's own fetch of that list.
 */
public final class ProArea {

    /** A country of the cloud's America area. */
    public static final TDCountry UNITED_STATES = new TDCountry();

    static {
        UNITED_STATES.code = "1";
        UNITED_STATES.domainAbbreviation = "US";
        UNITED_STATES.areaName = "United States";
    }

    private ProArea() {
    }

    public static void start() throws Exception {
        // the area is read from the settings store, which must be this test's, not an earlier one's
        Screens.freshSettings();
        SignedIn.start(UNITED_STATES);
    }

    /**
     * The old live view and playback chosen again, as the user chooses them where the cloud has released the new live
     * view: what the local settings' new play mode row keeps when it is turned off.
     */
    public static void oldPlayMode() {
        LocalConfigUtil.setVideoNewPlayVisible(RuntimeEnvironment.getApplication(), false);
    }

    public static void stop() {
        // the plain area, its servers and the data SDK as the other tests find them, in this test's
        // settings, which a later test's settings store may still take up
        Application app = RuntimeEnvironment.getApplication();
        CloudSettings.pointAt(app);
        TDDataSDK.getInstance().initDataSDK(AppMacro.DATABASE_PATH + "easycloud.db", AppMacro.APP_PATH,
                AppMacro.NETWORK_PROTOCOL + CloudSettings.HOST, AppMacro.NETWORK_PROTOCOL_PORT, new CertInfo(), 0,
                CloudSettings.HOST, AppMacro.getIdentifySoftType(), "1.0");
        SignedIn.stop();
        // and no P2P-Pro log-in
        TDLocalSandboxManage.getInstance("spUtils").clear(true);
        Screens.restoreSettings();
    }
}
