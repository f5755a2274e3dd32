/*
 * Loads Ptg native ads in two modes through the same loadNativeExpressAd call, each with its own
 * listener. Express mode (setSelfRender(false)) takes an optional size and a mute flag;
 * self-render mode (setSelfRender(true)) takes only the mute flag. addExpressAd, expressInfos and
 * nativeInfos hold what was loaded, and adapterRelease releases and clears all three lists.
 */
package cn.jiguang.jgssp.adapter.fancysdk;

import android.content.Context;

import cn.jiguang.jgssp.ad.adapter.bean.ADExtraData;
import cn.jiguang.jgssp.ad.adapter.bean.ADNativeExpressInfo;
import cn.jiguang.jgssp.ad.adapter.bean.ADNativeInfo;
import cn.jiguang.jgssp.ad.adapter.loader.ADNativeLoader;
import cn.jiguang.jgssp.util.ADJgLogUtil;

import com.ptg.adsdk.lib.PtgAdSdk;
import com.ptg.adsdk.lib.interf.PtgNativeExpressAd;
import com.ptg.adsdk.lib.model.AdSlot;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader extends ADNativeLoader {

    /**
     * Package-private lists filled outside this class. adapterRelease releases each non-null entry
     * and then drops the list.
     */
    List<FancyNativeExpressInfo> expressInfos;
    List<FancyNativeInfo> nativeInfos;

    /**
     * Created lazily on the first non-null ad, so it stays null when nothing has been added.
     */
    private List<PtgNativeExpressAd> expressAds;

    void addExpressAd(PtgNativeExpressAd ad) {
        if (ad == null) {
            return;
        }
        if (expressAds == null) {
            expressAds = new ArrayList<>();
        }
        expressAds.add(ad);
    }

    @Override
    public void adapterLoadExpressAd(Context context, String thirdAdSource, ADExtraData extraData) {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setPtgSlotId(thirdAdSource)
                .setSelfRender(false);

        if (extraData != null && extraData.getAdWidth() > 0 && extraData.getAdHeight() > 0) {
            builder.setExpressViewAcceptedDpSize(extraData.getAdWidth(), extraData.getAdHeight());
        }

        // Mute is applied whenever extraData exists, apart from the size check above. A zero size
        // still passes the mute flag.
        if (extraData != null){
            builder.setPlayMuted(extraData.isMute());
        }

        ADJgLogUtil.d("fancy feed load:" + thirdAdSource);
        AdSlot adSlot = builder.build();
        PtgAdSdk.get().loadNativeExpressAd(context, adSlot, new NativeExpressLoadListener(this));
    }

    @Override
    public void adapterLoadNativeAd(Context context, String thirdAdSource, ADExtraData extraData) {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setPtgSlotId(thirdAdSource)
                .setSelfRender(true);

        // No size is set for self-render; only the mute flag is taken from extraData.
        if (extraData != null){
            builder.setPlayMuted(extraData.isMute());
        }

        ADJgLogUtil.d("fancy native self render load:" + thirdAdSource);
        AdSlot adSlot = builder.build();
        PtgAdSdk.get().loadNativeExpressAd(context, adSlot, new NativeInfoLoadListener(this));
    }

    @Override
    public void adapterRelease() {
        // The wrapper infos are released before the raw express ads are destroyed. Each list is
        // set to null, so a second call does nothing.
        if (nativeInfos != null) {
            for (ADNativeInfo info : nativeInfos) {
                if (info != null) {
                    info.release();
                }
            }
            nativeInfos = null;
        }

        if (expressInfos != null) {
            for (ADNativeExpressInfo info : expressInfos) {
                if (info != null) {
                    info.release();
                }
            }
            expressInfos = null;
        }

        if (expressAds != null) {
            for (PtgNativeExpressAd ad : expressAds) {
                if (ad != null) {
                    ad.destroy();
                }
            }
            expressAds = null;
        }
    }
}
