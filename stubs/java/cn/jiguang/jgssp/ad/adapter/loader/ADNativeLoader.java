/*
 * Stand-in for the JG SSP ad SDK core (cn.jiguang.jgssp), which no registry serves: the part that the
 * platform adapters (cn.jiguang.jgssp.adapter.*) extend. The SDK hands an adapter the slot to load, the
 * adapter reports back through the call* methods, and the outcome is kept for the SDK to read.
 */
package cn.jiguang.jgssp.ad.adapter.loader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.jiguang.jgssp.ADJgSdk;
import cn.jiguang.jgssp.ad.adapter.bean.ADBaseNativeInfo;
import cn.jiguang.jgssp.ad.adapter.bean.ADExtraData;

/** A native slot is template-rendered or self-rendered, as its extra data says. */
public abstract class ADNativeLoader extends ADBaseLoader {
    private final List<Object> received = new ArrayList<>();

    @Override
    public void adapterLoadAd(Context context, String posId, ADExtraData extraData) {
        if (extraData == null || extraData.isNativeExpress()) {
            adapterLoadExpressAd(context, posId, extraData);
        } else {
            adapterLoadNativeAd(context, posId, extraData);
        }
    }

    public void adapterLoadExpressAd(Context context, String posId, ADExtraData extraData) {
        callFailed(ADJgSdk.ERROR_NO_AD, "template-rendered ads are not supported by this platform");
    }

    public void adapterLoadNativeAd(Context context, String posId, ADExtraData extraData) {
        callFailed(ADJgSdk.ERROR_NO_AD, "self-rendered ads are not supported by this platform");
    }

    public void callSuccess(List<?> list) {
        received.clear();
        if (list != null) {
            received.addAll(list);
        }
        callSuccess();
    }

    public List<Object> getReceived() {
        return received;
    }

    /** The wrapper in list whose platform ad object is sdkAd, or null. */
    public <T extends ADBaseNativeInfo<?>> T findSdkADNativeInfo(List<T> list, Object sdkAd) {
        if (list == null || sdkAd == null) {
            return null;
        }
        for (T info : list) {
            if (info != null && info.getAdInfo() == sdkAd) {
                return info;
            }
        }
        return null;
    }
}
