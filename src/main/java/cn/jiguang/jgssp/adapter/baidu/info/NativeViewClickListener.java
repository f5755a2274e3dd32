/*
 * Forwards a click on the XNativeView media view to its BaiduNativeInfo's onAdClick, so it is
 * reported as a normal ad click.
 */
package cn.jiguang.jgssp.adapter.baidu.info;

import com.baidu.mobads.sdk.api.XNativeView;

class NativeViewClickListener implements XNativeView.INativeViewClickListener {
    final BaiduNativeInfo owner;
    NativeViewClickListener(BaiduNativeInfo owner) { this.owner = owner; }
    @Override
    public void onNativeViewClick(XNativeView xNativeView) {
        owner.onAdClick();
    }
}
