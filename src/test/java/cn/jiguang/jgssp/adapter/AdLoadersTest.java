/*
 * Runs each of the fifteen ad loaders in LOADERS, five per adapter package, through one load and
 * checks that it ends in the failed state. Every loader is created by reflection and asked to load
 * for the same slot in the Robolectric application. It is then polled until its state leaves
 * pending, checked, and released before the next one starts.
 */
package cn.jiguang.jgssp.adapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import cn.jiguang.jgssp.ad.adapter.loader.ADBaseLoader;

import static com.dranonix.easylive.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Each platform adapter's loader (splash, banner, native, reward, interstitial) reports the ad SDK's "no ad". */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdLoadersTest {

    private static final List<Class<? extends ADBaseLoader>> LOADERS = Arrays.asList(
            cn.jiguang.jgssp.adapter.baidu.SplashAdLoader.class,
            cn.jiguang.jgssp.adapter.baidu.BannerAdLoader.class,
            cn.jiguang.jgssp.adapter.baidu.NativeAdLoader.class,
            cn.jiguang.jgssp.adapter.baidu.RewardVodAdLoader.class,
            cn.jiguang.jgssp.adapter.baidu.InterstitialAdLoader.class,
            cn.jiguang.jgssp.adapter.fancysdk.SplashAdLoader.class,
            cn.jiguang.jgssp.adapter.fancysdk.BannerAdLoader.class,
            cn.jiguang.jgssp.adapter.fancysdk.NativeAdLoader.class,
            cn.jiguang.jgssp.adapter.fancysdk.RewardVodAdLoader.class,
            cn.jiguang.jgssp.adapter.fancysdk.InterstitialAdLoader.class,
            cn.jiguang.jgssp.adapter.ksad.SplashAdLoader.class,
            cn.jiguang.jgssp.adapter.ksad.BannerAdLoader.class,
            cn.jiguang.jgssp.adapter.ksad.NativeAdLoader.class,
            cn.jiguang.jgssp.adapter.ksad.RewardVodAdLoader.class,
            cn.jiguang.jgssp.adapter.ksad.InterstitialAdLoader.class);

    @Test
    public void everyLoaderReportsNoAd() throws Exception {
        for (Class<? extends ADBaseLoader> type : LOADERS) {
            // Needs an accessible no-argument constructor; a loader without one fails the test
            // with a reflection exception.
            ADBaseLoader loader = type.getDeclaredConstructor().newInstance();
            // The SDK hands the loader its slot, as configured for the platform.
            loader.adapterLoadAd(RuntimeEnvironment.getApplication(), "8870001", null);
            // Waits up to 30 seconds for the load to settle; the class name is the failure
            // message, so a loader that never answers is named.
            assertTrue(type.getName(), until(() -> loader.getLoadState() != ADBaseLoader.LOAD_PENDING, 30000));
            // The loader's fail message is added to the assertion message, so a wrong final state
            // shows what the loader reported.
            assertEquals(type.getName() + ": " + loader.getFailMessage(), ADBaseLoader.LOAD_FAILED, loader.getLoadState());
            // Released inside the loop, so each loader is freed before the next one loads.
            loader.adapterRelease();
        }
    }
}
