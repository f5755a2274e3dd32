package cn.jiguang.jgssp.adapter.baidu.info;

import android.view.View;

/**
 * The close button that BaiduExpressInfo adds over the template view: a tap closes the ad.
 */
class CloseClickListener implements View.OnClickListener {

    final BaiduExpressInfo owner;

    CloseClickListener(BaiduExpressInfo owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onAdClose(owner.getAdInfo());
    }
}
