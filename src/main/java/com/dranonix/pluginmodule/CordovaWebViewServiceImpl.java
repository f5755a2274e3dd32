/*
 * Implements ICordovaWebViewService by creating CustomCordovaWebView instances and forwarding
 * lifecycle and script calls to them. Both create methods run initCordova before loadUrl, so the
 * page loads into a Cordova view set up from config.xml. Every other method takes a plain View and
 * does nothing unless it is a CustomCordovaWebView.
 */
package com.dranonix.pluginmodule;

import android.content.Context;
import android.view.View;

import com.mobile.commonlibrary.business.cordovaweb.ICordovaWebViewService;
import com.dranonix.bclloglibrary.core.BCLLog;

import org.apache.cordova.CordovaWebView;

/**
 * Cordova WebView服务实现
 * 提供CordovaWebView的创建和管理
 */
public class CordovaWebViewServiceImpl implements ICordovaWebViewService {

    private static final String TAG = "CordovaWebViewService";

    @Override
    public void init(Context context) {
        BCLLog.d(TAG, "CordovaWebViewService initialized");
    }

    @Override
    public CustomCordovaWebView createCordovaWebView(Context context, String url) {
        BCLLog.d(TAG, "Creating CordovaWebView with URL: " + url);
        CustomCordovaWebView webView = new CustomCordovaWebView(context);
        webView.initCordova();
        webView.loadUrl(url);
        return webView;
    }

    @Override
    public CustomCordovaWebView createCordovaWebView(Context context, String url, Object cordovaInterface) {
        BCLLog.d(TAG, "Creating CordovaWebView with URL: " + url + " and CordovaInterface");

        CustomCordovaWebView webView = new CustomCordovaWebView(context);
        // initCordova 使用自己的 CordovaInterfaceImpl，加载URL前总要初始化
        webView.initCordova();
        webView.loadUrl(url);
        return webView;
    }

    @Override
    public void callJavaScriptFunction(View webView, String functionName, String params) {
        if (webView instanceof CustomCordovaWebView) {
            CustomCordovaWebView customWebView = (CustomCordovaWebView) webView;
            customWebView.callJavaScriptFunctionWithoutParams(functionName);
        }
    }

    @Override
    public void refreshH5View(View webView) {
        if (webView instanceof CustomCordovaWebView) {
            CustomCordovaWebView customWebView = (CustomCordovaWebView) webView;
            // 向H5派发 refreshH5View 文档事件
            customWebView.fireDocumentEvent("refreshH5View");
        }
    }

    @Override
    public void onResume(View webView, boolean multitasking) {
        if (webView instanceof CustomCordovaWebView) {
            CustomCordovaWebView customWebView = (CustomCordovaWebView) webView;
            CordovaWebView cordovaWebView = customWebView.getCordovaWebView();
            // After destroy the Cordova view is null, so resuming a destroyed view does nothing.
            if (cordovaWebView != null) {
                // 触发Cordova resume事件
                cordovaWebView.handleResume(multitasking);
            }
        }
    }

    @Override
    public void onPause(View webView, boolean multitasking) {
        if (webView instanceof CustomCordovaWebView) {
            CustomCordovaWebView customWebView = (CustomCordovaWebView) webView;
            CordovaWebView cordovaWebView = customWebView.getCordovaWebView();
            // Null after destroy, so pausing a destroyed view does nothing.
            if (cordovaWebView != null) {
                // 触发Cordova pause事件
                cordovaWebView.handlePause(multitasking);
            }
        }
    }

    @Override
    public void destroyWebView(View webView) {
        if (webView instanceof CustomCordovaWebView) {
            CustomCordovaWebView customWebView = (CustomCordovaWebView) webView;
            customWebView.destroy();
        }
    }
}
