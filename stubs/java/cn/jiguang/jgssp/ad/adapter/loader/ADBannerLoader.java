/*
 * Stand-in for the JG SSP ad SDK core (cn.jiguang.jgssp), which no registry serves: the part that the
 * platform adapters (cn.jiguang.jgssp.adapter.*) extend. The SDK hands an adapter the slot to load, the
 * adapter reports back through the call* methods, and the outcome is kept for the SDK to read.
 */
package cn.jiguang.jgssp.ad.adapter.loader;

import android.view.ViewGroup;

public abstract class ADBannerLoader extends ADBaseLoader {
    public abstract void adapterShow(ViewGroup container);
}
