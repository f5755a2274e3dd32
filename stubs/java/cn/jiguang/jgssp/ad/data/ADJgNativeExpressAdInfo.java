/*
 * Stand-in for the JG SSP ad SDK core (cn.jiguang.jgssp), which no registry serves. Ad networks are not
 * rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package cn.jiguang.jgssp.ad.data;

import android.view.View;
import android.view.ViewGroup;

/** A template-rendered native ad. */
public interface ADJgNativeExpressAdInfo extends ADJgNativeAdInfo {
    View getNativeExpressAdView(ViewGroup container);

    void render(ViewGroup container);
}
