/*
 * Forwards click and show events from a kwad SDK native ad used as a banner to the owning
 * BannerAdLoader, which reports them as click and exposure.
 */
package cn.jiguang.jgssp.adapter.ksad;

import android.content.DialogInterface;
import android.view.View;

import com.kwad.sdk.api.KsNativeAd;

class BannerAdListener2 implements KsNativeAd.AdInteractionListener {
    final BannerAdLoader loader;

    BannerAdListener2(BannerAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdClicked(View view, KsNativeAd ad) {
        loader.callClick();
    }

    @Override
    public void onAdShow(KsNativeAd ad) {
        loader.callExpose();
    }


    /**
     * Returning false leaves the download confirmation dialog to the SDK, and the dialog show and
     * dismiss hooks below do nothing.
     */
    @Override
    public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
        return false;
    }

    @Override
    public void onDownloadTipsDialogDismiss() {

    }

    @Override
    public void onDownloadTipsDialogShow() {

    }
}
