/*
 * Creates each of the five ToBid custom loaders through its no-argument constructor and asks it to
 * load against a plain Robolectric activity. It then waits up to 30 s for the loader to leave
 * LOAD_PENDING. Each loader must end in LOAD_FAIL, with its fail message included in the assertion
 * text. The test runs under a bare android.app.Application.
 */
package com.calnenor.tobid.ToBidMediationAdapter;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static com.dranonix.easylive.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The mediation's custom ToBid loaders (splash, banner, native, reward, interstitial) report the SDK's "no ad". */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ToBidMediationAdaptersTest {

    /**
     * Adding a loader here puts it under the same check, and each class needs a no-argument
     * constructor for newInstance to call.
     */
    private static final List<Class<? extends MediationCustomBaseLoader>> LOADERS = Arrays.asList(
            ToBidMediationSplashAdapter.class,
            ToBidMediationBannerAdapter.class,
            ToBidMediationNativeAdapter.class,
            ToBidMediationRewardedVideoAdapter.class,
            ToBidMediationInterstitialAdapter.class);

    @Test
    public void everyLoaderReportsNoAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (Class<? extends MediationCustomBaseLoader> type : LOADERS) {
            MediationCustomBaseLoader loader = type.getDeclaredConstructor().newInstance();
            // The mediation hands the loader the network's slot id from its server config.
            loader.load(activity, new AdSlot.Builder().setCodeId("887000001").build(),
                    new MediationCustomServiceConfig("9100001", "{}"));
            // The loader type's name is the failure message, so a loader still in LOAD_PENDING
            // after 30000 ms is named in the failure.
            assertTrue(type.getName(), until(() -> loader.getLoadState() != MediationCustomBaseLoader.LOAD_PENDING, 30000));
            assertEquals(type.getName() + ": " + loader.getLoadFailMessage(), MediationCustomBaseLoader.LOAD_FAIL, loader.getLoadState());
            // Each loader is destroyed before the next one loads.
            loader.onDestroy();
        }
    }
}
