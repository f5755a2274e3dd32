/*
 * onSingleClick is invoked by the ADSuyiSingleClickListener base and reports the banner as closed
 * through the loader's callClose.
 */
package cn.jiguang.jgssp.adapter.ksad;

import android.view.View;

import cn.jiguang.jgssp.ad.listener.ADSuyiSingleClickListener;

class BannerCloseListener extends ADSuyiSingleClickListener {
    final BannerAdLoader loader;

    BannerCloseListener(BannerAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSingleClick(View v) {
        loader.callClose();
    }
}
