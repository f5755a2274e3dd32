/*
 * Stand-in for the JG SSP ad SDK core (cn.jiguang.jgssp), which no registry serves: the part that the
 * platform adapters (cn.jiguang.jgssp.adapter.*) extend. The SDK hands an adapter the slot to load, the
 * adapter reports back through the call* methods, and the outcome is kept for the SDK to read.
 */
package cn.jiguang.jgssp.ad.adapter.bean;

import android.view.View;
import android.view.ViewGroup;

import cn.jiguang.jgssp.ad.data.ADJgNativeExpressAdInfo;

/** A template-rendered native ad: the platform draws it, the host places its view. */
public abstract class ADNativeExpressInfo<T> extends ADBaseNativeInfo<T> implements ADJgNativeExpressAdInfo {
    private View closeView;

    protected ADNativeExpressInfo(T adInfo) {
        super(adInfo);
    }

    @Override
    public abstract View getNativeExpressAdView(ViewGroup container);

    @Override
    public void render(ViewGroup container) {
        adapterRender(container);
    }

    public void adapterRender(ViewGroup container) {
    }

    public void registerCloseView(View closeView) {
        this.closeView = closeView;
    }

    public View getCloseView() {
        return closeView;
    }
}
