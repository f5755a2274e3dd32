/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk), which no registry serves. Ad networks are not rebuilt
 * here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.kwad.sdk.api;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A delivered self-rendered ad; the stand-in never delivers one. */
public interface KsNativeAd extends KsBiddingAd {
    String getProductName();

    String getAppName();

    String getAppIconUrl();

    String getAdDescription();

    String getActionDescription();

    String getIntroductionInfo();

    String getIntroductionInfoUrl();

    String getCorporationName();

    String getVideoUrl();

    KsImage getVideoCoverImage();

    List<KsImage> getImageList();

    int getInteractionType();

    int getMaterialType();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);

    interface AdInteractionListener {
        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
