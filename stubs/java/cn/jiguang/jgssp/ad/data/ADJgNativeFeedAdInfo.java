/*
 * Stand-in for the JG SSP ad SDK core (cn.jiguang.jgssp), which no registry serves. Ad networks are not
 * rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package cn.jiguang.jgssp.ad.data;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A self-rendered native ad: its material, and the views the host registers for clicks. */
public interface ADJgNativeFeedAdInfo extends ADJgNativeAdInfo {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    List<String> getImageUrlList();

    boolean isVideo();

    View getMediaView(ViewGroup container);

    void registerViewForInteraction(ViewGroup container, View... clickViews);
}
