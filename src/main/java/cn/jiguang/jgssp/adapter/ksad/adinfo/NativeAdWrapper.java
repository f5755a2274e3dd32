/*
 * Wraps one self-rendered ad for the host. The constructor copies the title, description, icon and
 * button text from the ad. adapterRegisterView hands the host's container and click views to the
 * ad, with this wrapper as the listener. The ad's click and show callbacks then become callClick
 * and callExpose. The material map is set by whoever builds the wrapper and is read back later.
 */
package cn.jiguang.jgssp.adapter.ksad.adinfo;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.jiguang.jgssp.ad.adapter.bean.ADExtraData;
import cn.jiguang.jgssp.ad.adapter.bean.ADNativeInfo;

import com.kwad.sdk.api.KsNativeAd;

/**
 * A Kuaishou self-rendered ad: its material, the views the host registers for clicks, and the
 * material map reported for it.
 */
public class NativeAdWrapper extends ADNativeInfo<KsNativeAd> implements KsNativeAd.AdInteractionListener {

    private final Activity activity;
    private final ADExtraData adConfig;
    private Map<String, Object> material;

    public NativeAdWrapper(Activity activity, KsNativeAd nativeAd, ADExtraData adConfig) {
        super(nativeAd);
        this.activity = activity;
        this.adConfig = adConfig;
        if (nativeAd != null) {
            // The product name is preferred, and the app name is used when it is null.
            setTitle(nativeAd.getProductName() != null ? nativeAd.getProductName() : nativeAd.getAppName());
            setDesc(nativeAd.getAdDescription());
            setIconUrl(nativeAd.getAppIconUrl());
            setCtaText(nativeAd.getActionDescription());
        }
    }

    public void setMaterial(Map<String, Object> material) {
        this.material = material;
    }

    public Map<String, Object> getMaterial() {
        return material;
    }

    @Override
    public void adapterRegisterView(ViewGroup container, View... views) {
        // Registration is skipped when there is no ad or no container.
        if (getAdInfo() == null || container == null) {
            return;
        }
        List<View> clickViews = new ArrayList<>();
        // A null varargs array gives an empty click list instead of failing.
        if (views != null) {
            clickViews.addAll(Arrays.asList(views));
        }
        getAdInfo().registerViewForInteraction(container, clickViews, this);
    }

    @Override
    public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
        return false;
    }

    @Override
    public void onAdClicked(View view, KsNativeAd ad) {
        callClick();
    }

    @Override
    public void onAdShow(KsNativeAd ad) {
        callExpose();
    }

    /**
     * Both download tips dialog events are ignored.
     */
    @Override
    public void onDownloadTipsDialogShow() {
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
    }
}
