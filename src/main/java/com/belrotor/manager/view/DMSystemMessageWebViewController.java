/*
 * Shows a system-message web page in a WebView, taking its title and address from the launching
 * intent and loading the address only after it passes a URL check. Page script can call back into
 * the activity through an object registered as "pushPage", whose messages either open an http or
 * https link in an outside browser or jump to a native screen. The panel-install jump checks for
 * an accelerometer and a magnetic-field sensor, then walks through a location explanation dialog,
 * a runtime request and, on refusal, a settings dialog before routing to the install guide. Back
 * presses step through WebView history before closing the page.
 */
package com.belrotor.manager.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.R;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CloudStorageNavigator;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

// 显示系统消息网页的 webview 页面
public class DMSystemMessageWebViewController extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBack;
    private TextView tvTitle;

    /**
     * Both stay null when the intent lacks the matching extra, and loadData then skips setting the
     * title or loading any page.
     */
    private String webTitle;
    private String webUrl;

    private WebView wvCommon;

    /**
     * Kept so an earlier settings dialog can be dismissed before a new one replaces it.
     */
    private AssAlertDialog permissionDialog;

    /**
     * Kept so an earlier explanation dialog can be dismissed before a new one replaces it.
     */
    private AssAlertDialog locationDialog;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        if (intent.hasExtra("webTitle"))
            webTitle = intent.getStringExtra("webTitle");
        if (intent.hasExtra("webUrl"))
            webUrl = intent.getStringExtra("webUrl");
    }

    @Override
    public int getLayout() {
        return R.layout.dm_system_message_web_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.text_title);
        wvCommon = (WebView) findViewById(R.id.wv_common);
    }

    @Override
    protected void initPresenter() {

    }

    /**
     * Relies on the fields from initVariables and the views from initView being set; a URL that
     * fails isUrlValid only gets a toast and the WebView stays empty.
     */
    @Override
    protected void loadData() {
        if (null != webTitle)
            tvTitle.setText(webTitle);

        if (null != webUrl) {
            if (isUrlValid(webUrl)) {
                // Page script reaches this object as the global "pushPage", so both
                // window.pushPage.postMessage and window.pushPage.pushPage end in
                // handlePostMessage.
                wvCommon.addJavascriptInterface(new WebAppInterface(this), "pushPage");
                wvCommon.loadUrl(webUrl);
                WebSettings settings = wvCommon.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setDomStorageEnabled(true);
                //设置字体大小
                settings.setTextZoom(70);
                // Chooses a default zoom from screen density: low density gets CLOSE, medium gets
                // MEDIUM, and high, extra-high, extra-extra-high and any other value get FAR, so a
                // 480 dpi screen ends with FAR.
                DisplayMetrics dm = this.getResources().getDisplayMetrics();
                int densityDpi = dm.densityDpi;
                WebSettings.ZoomDensity zoomDensity;
                switch (densityDpi) {
                    case DisplayMetrics.DENSITY_XXHIGH://super-high
                        zoomDensity = WebSettings.ZoomDensity.FAR;
                        break;
                    case DisplayMetrics.DENSITY_XHIGH://high
                        zoomDensity = WebSettings.ZoomDensity.FAR;
                        break;
                    case DisplayMetrics.DENSITY_HIGH://high
                        zoomDensity = WebSettings.ZoomDensity.FAR;
                        break;
                    case DisplayMetrics.DENSITY_MEDIUM://medium
                        zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                        break;
                    case DisplayMetrics.DENSITY_LOW://low
                        zoomDensity = WebSettings.ZoomDensity.CLOSE;
                        break;
                    default:
                        zoomDensity = WebSettings.ZoomDensity.FAR;
                        break;
                }
                settings.setDefaultZoom(zoomDensity);
                // An https page will not load http subresources.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                wvCommon.setWebViewClient(new WebViewClient() {
                    // Always returns true so the WebView never navigates on its own: http and
                    // https links are reloaded in this same view, and any other scheme, such as
                    // tel: or intent:, is dropped.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (isWebScheme(url)) {
                            view.loadUrl(url);
                        }
                        return true;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // The progress dialog shown here is hidden by whichever comes first of
                        // page finish, an error callback or progress reaching 100, so each of
                        // those paths must keep calling hiddenProgressDialog.
                        showMyProgressDialog();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        hiddenProgressDialog();
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        hiddenProgressDialog();
                    }

                    @Override
                    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                        super.onReceivedHttpError(view, request, errorResponse);
                        hiddenProgressDialog();
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // The default super implementation cancels the load, so a certificate
                        // error leaves the page unloaded once the dialog is hidden.
                        super.onReceivedSslError(view, handler, error);
                        hiddenProgressDialog();
                    }
                });
                wvCommon.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        if (newProgress >= 100)
                            hiddenProgressDialog();
                    }
                });
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.cw_web_abnormal));
            }
        }
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
    }

    @Override
    protected void onDetach() {

    }

    // webView与js交互代码
    public class WebAppInterface {
        /**
         * Set from the activity passed in at registration and used to start the browser intent.
         */
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        //js 调用 postMessage 来跳转原生
        @JavascriptInterface
        public void postMessage(String json) {
            // JavaScript interface methods are called on a WebView background thread rather than
            // the UI thread, so work that touches views must be posted, as the gyroscope branch
            // does.
            handlePostMessage(json);
        }

        //js 调用 pushPage 来跳转原生
        @JavascriptInterface
        public void pushPage(String json) {
            // Same handling as postMessage, so pages using either name behave alike.
            handlePostMessage(json);
        }

        private void handlePostMessage(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                int type = jsonObject.optInt("type", -1);
                if (type == 1) {
                    //jump to native module
                    String module = jsonObject.optString("moduleName");
                    String action = jsonObject.optString("actionName");
                    JSONObject params = jsonObject.optJSONObject("params");
                    navigateToNativePage(module, action, params);
                } else if (type == 0) {
                    //jump to browser
                    String url = jsonObject.optString("url");
                    if (!TextUtils.isEmpty(url) && isWebScheme(url) && mContext != null) {
                        // Adding CATEGORY_BROWSABLE and clearing component and selector makes the
                        // system pick a browsable handler for the link rather than any preset
                        // target.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        mContext.startActivity(intent);
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON from the page is only logged, and no navigation happens.
                e.printStackTrace();
            }
        }

        /**
         * optString returns "" for a missing key, so an absent moduleName matches no case and
         * nothing happens rather than a throw; unknown module and action pairs are ignored the
         * same way.
         */
        private void navigateToNativePage(String module, String action, JSONObject params) {
            switch (module) {
                case "ValueAdded":
                    if ("CloudStorageActivity".equals(action)) {
                        // Records the ad-config pay event and a funnel click tagged with the
                        // ad-to-cloud source, then opens plan management carrying that same source
                        // string.
                        StatisticManager.getInstance().onEvent(context, "VSM_ADConfig_pay_now");

                        String fromPage = VSMFunnelTracker.fromWithPage("ad", "cloud", null);
                        VSMFunnelTracker.trackEvent(context, "VSM2_click",
                                fromPage, "@", "@", "@");

                        CloudStorageNavigator.goToPlanManage(DMSystemMessageWebViewController.this, "",
                                "[ADConfig]", 0, null, 0, fromPage);
                    }
                    break;
                case "Mine":
                    if ("PannelInstallGuideActivity".equals(action)) {
                        // Devices without the sensors get a toast and stop here, before any
                        // permission prompt.
                        if (!checkIsSupportGyroscope()) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_not_support_gyroscope));
                            return;
                        }
                        //查看是否有定位权限,没有就弹框去请求
                        runOnUiThread(DMSystemMessageWebViewController.this::getGyroscopeAndLocationPermission);

                    }
                    break;
            }
        }
    }

    /**
     * 检查是否支持陀螺仪
     */

    public boolean checkIsSupportGyroscope() {
        // Returns true only when both an accelerometer and a magnetic-field sensor exist; a device
        // with just one of them gets false.
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor1 = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);//重力
        Sensor sensor2 = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);//磁场
        return null != sensor1 && null != sensor2;
    }

    /**
     * 获取陀螺仪、定位、权限
     */

    private void getGyroscopeAndLocationPermission() {
        // Coarse and fine location must both be granted to skip the prompts; holding only coarse
        // still shows the explanation dialog.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission
                .ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, android.Manifest
                .permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startInstallActivity();
            return;
        }
        // Dismissing the earlier dialog first keeps repeated requests from the page from stacking
        // dialogs.
        dismissLocationDialog();
        locationDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                requestPermission();
            }

            // Cancelling just closes the dialog and leaves the install guide unopened.
            @Override
            public void onCancel() {
            }
        }, BCLStringUtils.getString(R.string.cl_area_get_location_worn));
        locationDialog.show();
    }

    /**
     * 请求权限
     */

    private void requestPermission() {
        // Requests the LOCATION permission group through the utility library; a grant opens the
        // install guide and a denial switches to the settings dialog.
        PermissionUtils.permission("LOCATION")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        startInstallActivity();
                    }

                    @Override
                    public void onDenied() {
                        showSetPermissionDialog();
                    }
                })
                .request();
    }

    // 设置权限
    private void showSetPermissionDialog() {
        dismissPermissionDialog();
        permissionDialog = new AssAlertDialog(context, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // Sends the user to the system permission screen for this app.
                PermissionsUtils.getInstance().jumpSysPermissionView(DMSystemMessageWebViewController.this);
            }

            @Override
            public void onCancel() {
            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request), BCLStringUtils.getString(R.string.cl_location_permission_request_pannen_install),
                BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_permission_setting));
        permissionDialog.show();
    }

    /**
     * 开始安装流程
     */
    private void startInstallActivity() {
        // Routes by path string, so it must match the route registered for the install guide
        // screen.
        ARouter.getInstance().build("/pannelinstall/PannelInstallGuideActivity").navigation();
    }

    private void dismissPermissionDialog() {
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
    }

    private void dismissLocationDialog() {
        if (locationDialog != null) {
            locationDialog.dismiss();
        }
    }

    // 检查 URL 是否为 http 或 https 地址
    private boolean isWebScheme(String url) {
        // Accepts only http or https addresses; null and every other scheme give false.
        return url != null && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url));
    }

    // 检查 URL 是否为合法的网页地址
    private boolean isUrlValid(String url) {
        // A URL counts as valid only if java.net.URL parses it, URLUtil.isValidUrl accepts it and
        // Patterns.WEB_URL matches the whole string; for example "abc" has no protocol, so the
        // constructor throws and the result stays false.
        boolean isUrlValid = false;
        try {
            new URL(url);
            if (URLUtil.isValidUrl(url)) {
                Pattern pattern = Patterns.WEB_URL;
                if (pattern.matcher(url).matches()) {
                    isUrlValid = true;
                }
            }
        } catch (MalformedURLException e) {
            isUrlValid = false;
        }
        return isUrlValid;
    }

    @Override
    public void onClick(View view) {
        // Steps back through WebView history and closes the activity only when no earlier page
        // remains.
        if (view.getId() == R.id.ll_back) {
            if (wvCommon != null && wvCommon.canGoBack())
                wvCommon.goBack();
            else finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no WebView the key goes straight to the default handling.
        if (wvCommon == null)
            return super.onKeyDown(keyCode, event);
        //点击了返回键，并且页面不是第一页
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wvCommon.canGoBack()) {
            wvCommon.goBack();
            // Returning true consumes the back key so the activity does not finish while history
            // remains.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
