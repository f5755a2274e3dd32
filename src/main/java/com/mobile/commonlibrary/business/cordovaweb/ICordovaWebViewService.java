/*
 * Declares an ARouter service that builds a Cordova web view inside a FrameLayout and then drives
 * that view: calling its page JavaScript, resuming and pausing it, reloading it and destroying it.
 */
package com.mobile.commonlibrary.business.cordovaweb;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ICordovaWebViewService extends IProvider {
    void callJavaScriptFunction(View cordovaWebView, String function, String params);
    FrameLayout createCordovaWebView(Context context, String url);
    /**
     * Same as the two-argument factory with one extra untyped Object argument, whose expected type
     * the interface does not constrain.
     */
    FrameLayout createCordovaWebView(Context context, String url, Object object);
    void destroyWebView(View cordovaWebView);
    void onResume(View cordovaWebView, boolean hasSubSystemTab);
    void onPause(View cordovaWebView, boolean hasSubSystemTab);
    void refreshH5View(View cordovaWebView);
}
