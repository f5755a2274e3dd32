/*
 * Shows a rule notice as a DialogFragment: a title and a web page loaded from a URL, with cancel
 * and confirm buttons. newInstance stores the title and URL in the arguments, and onCreate reads
 * them back. onViewCreated then binds the views, loads the page and attaches click handlers, in
 * that order. A LoadingDialog is shown while the page loads and is hidden when the page finishes,
 * progress reaches 100 or a load error occurs. Cancel and confirm dismiss the dialog and report to
 * the CloudUsageRuleListener set through setListener, which is cleared on detach.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.dranonix.bclstring.BCLStringUtils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 云存储使用规则提示弹框，通过网页展示规则内容
 */
public class CloudUsageRuleNoticeDlg extends DialogFragment implements View.OnClickListener {
    /**
     * fragment 标记
     */
    public static final String DIALOG_CLOUD_USAGE_NOTICE = "DIALOG_CLOUD_USAGE_NOTICE";

    /**
     * Filled from the fragment arguments in initVariables. These stay null only when the arguments
     * lack the keys, in which case loadData skips the title or the page.
     */
    private String webTitle;
    private String webUrl;

    private TextView tvTitle;
    private WebView wvCommon;
    private TextView tvCancel;
    private TextView tvConfirm;
    private LoadingDialog mLoadingDialog;

    /**
     * Package-private. Set through setListener and reset to null in onDetach, so callbacks reach a
     * listener only while the fragment is attached.
     */
    CloudUsageRuleListener listener;

    /**
     * Passing the values as arguments lets them survive the system recreating the fragment,
     * because onCreate reads them back each time.
     */
    public static CloudUsageRuleNoticeDlg newInstance(String webTitle, String webUrl) {
        CloudUsageRuleNoticeDlg fragment = new CloudUsageRuleNoticeDlg();
        Bundle args = new Bundle();
        args.putString("webTitle", webTitle);
        args.putString("webUrl", webUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is created, for the style to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Translucent_Dialog);
        // 初始化参数
        initVariables();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // 宽度为屏幕宽度减 20dp，高度为屏幕高度的 3/5
            int width = ScreenUtils.getScreenWidth(InitApplication.getInstance().getContext()) - SizeUtils.dp2px(20);
            int height = ScreenUtils.getScreenHeight(InitApplication.getInstance().getContext()) * 3 / 5;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.cl_dlg_cloud_provision_bg);
        }
    }

    protected void initVariables() {
        final Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("webTitle")) {
                // newInstance always puts both keys, and getString with a default turns a stored
                // null into "". So both fields end up non-null, and an empty URL then fails
                // isUrlValid and shows the error toast.
                webTitle = bundle.getString("webTitle", "");
            }
            if (bundle.containsKey("webUrl")) {
                webUrl = bundle.getString("webUrl", "");
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Removing any fragment already under this tag keeps two copies from stacking when show is
        // called twice.
        Fragment dialog = manager.findFragmentByTag(tag);
        if (dialog != null) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(dialog);
            ft.commitAllowingStateLoss();
        }
        // super.show commits a transaction, which throws IllegalStateException after the host has
        // saved its state. The exception is caught and printed, so the call does not crash.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // onStart runs after this and replaces the transparent background with the
            // cl_dlg_cloud_provision_bg drawable.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.cl_dlg_cloud_usage_rule, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because loadData and addListener use the views it looks up.
        initView(view);
        loadData();
        addListener();
    }

    protected void initView(View view) {
        tvTitle = view.findViewById(R.id.text_title);
        wvCommon = view.findViewById(R.id.wv_common);
        wvCommon.setBackgroundColor(getResources().getColor(R.color.translucent));

        tvCancel = view.findViewById(R.id.cancel);
        tvConfirm = view.findViewById(R.id.confirm);
    }

    private void addListener() {
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    public void setListener(CloudUsageRuleListener listener) {
        this.listener = listener;
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    protected void loadData() {
        if (webTitle != null) {
            tvTitle.setText(webTitle);
        }
        if (webUrl != null) {
            // An invalid URL shows a toast and leaves the web view empty; a null URL does neither.
            if (isUrlValid(webUrl)) {
                wvCommon.loadUrl(webUrl);
                WebSettings settings = wvCommon.getSettings();
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);   // 不使用缓存
                settings.setJavaScriptEnabled(true);                // 支持 JavaScript
                settings.setDomStorageEnabled(true);
                settings.setTextZoom(70);     // 文字缩放设置为 70%
                // Low density maps to CLOSE and medium to MEDIUM. Every other density, including
                // high, xhigh and xxhigh, falls to FAR.
                int densityDpi = getResources().getDisplayMetrics().densityDpi;
                WebSettings.ZoomDensity zoomDensity;
                switch (densityDpi) {
                    case DisplayMetrics.DENSITY_LOW:
                        zoomDensity = WebSettings.ZoomDensity.CLOSE;
                        break;
                    case DisplayMetrics.DENSITY_MEDIUM:
                        zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                        break;
                    case DisplayMetrics.DENSITY_HIGH:
                        zoomDensity = WebSettings.ZoomDensity.FAR;
                        break;
                    case DisplayMetrics.DENSITY_XHIGH:
                        zoomDensity = WebSettings.ZoomDensity.FAR;
                        break;
                    case DisplayMetrics.DENSITY_XXHIGH:
                        zoomDensity = WebSettings.ZoomDensity.FAR;
                        break;
                    default:
                        zoomDensity = WebSettings.ZoomDensity.FAR;
                        break;
                }
                settings.setDefaultZoom(zoomDensity);
                wvCommon.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Loads every navigated link inside this web view instead of handing it to
                        // another app.
                        view.loadUrl(url);
                        return true;
                    }

                    /**
                     * 页面开始加载
                     */
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // showMyProgressDialog creates the loading dialog on first use. Because
                        // each hide nulls the field, every page start after a hide builds a new
                        // one.
                        showMyProgressDialog();
                    }

                    /**
                     * 页面加载完成
                     */
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        hiddenProgressDialog();
                        // Waits one second after the page finishes before calling
                        // registerScrollEndListener with the web view.
                        new WeakHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                registerScrollEndListener(view);
                            }
                        }, 1000);
                    }

                    /**
                     * 页面加载发生错误
                     */
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        // Each error callback hides the loading dialog so it does not stay up
                        // after a failed load.
                        super.onReceivedError(view, request, error);
                        hiddenProgressDialog();
                    }

                    //  web http 请求出错
                    @Override
                    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                        super.onReceivedHttpError(view, request, errorResponse);
                        hiddenProgressDialog();
                    }

                    // SSL 错误
                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // The default WebViewClient handling cancels the request on an SSL error,
                        // and the loading dialog is hidden as well.
                        super.onReceivedSslError(view, handler, error);
                        hiddenProgressDialog();
                    }
                });
                wvCommon.setWebChromeClient(new WebChromeClient() {
                    /**
                     * 加载进度变化时调用，newProgress 是 0-100 之间的整数
                     */
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        // Progress reaching 100 also hides the dialog. Repeated hides are harmless
                        // because the field is nulled after the first one.
                        if (newProgress >= 100) {
                            hiddenProgressDialog();
                        }
                    }
                });
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.cw_web_abnormal));
            }
        }
    }

    private void registerScrollEndListener(WebView view) {
        // UNSPECIFIED specs let the view report the full height it wants rather than the height it
        // was given. That height is read next, alongside the on-screen height from getHeight.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int contentHeight = view.getMeasuredHeight();
        int webHeight = view.getHeight();
        SizeUtils.dp2px(1);
    }

    /**
     * 隐藏dialog
     */
    public void dismissDialog() {
        // Skips dismissing while the Activity is gone or finishing. dismissAllowingStateLoss
        // avoids the exception a plain dismiss throws after state is saved.
        if (getActivity() != null && !getActivity().isFinishing()) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener so the detached fragment keeps no reference to its caller.
        listener = null;
    }

    /**
     * 判断URL的合法性
     */
    private boolean isUrlValid(String urlString) {
        // Passes only when the string parses as java.net.URL and also passes both
        // URLUtil.isValidUrl and the WEB_URL pattern. A string with no scheme, such as
        // "example.com", throws MalformedURLException and yields false.
        boolean result = true;
        try {
            new URL(urlString);
            if (!URLUtil.isValidUrl(urlString) || !Patterns.WEB_URL.matcher(urlString).matches()) {
                result = false;
            } else {
                result = true;
            }
        } catch (MalformedURLException e) {
            result = false;
        }
        return result;
    }

    /**
     * 显示网络等待进度对话框
     */
    public void showMyProgressDialog() {
        try {
            // The dialog is created lazily and not shown twice. isStateSaved keeps it from showing
            // after the fragment's state is saved, and any exception is only printed.
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(getActivity());
                mLoadingDialog.setTitle(null);
                mLoadingDialog.setCancelable(false);
            }
            if (!isStateSaved() && !mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏网络等待进度对话框
     */
    public void hiddenProgressDialog() {
        try {
            if (mLoadingDialog != null) {
                // Resets the loading animation before dismissing, then drops the instance so the
                // next show creates a fresh one.
                if (mLoadingDialog.animation != null) {
                    mLoadingDialog.animation.reset();
                }
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored through AppUtils.isContinuousClick.
        if (AppUtils.isContinuousClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.st_close) {
            dismissDialog();
        } else if (id == R.id.cancel) {
            // With no listener set, cancel and confirm do nothing, not even dismiss. Otherwise
            // each one dismisses first and then notifies.
            if (listener != null) {
                dismissDialog();
                listener.canCel();
            }
        } else if (id == R.id.confirm) {
            if (listener != null) {
                dismissDialog();
                listener.confirm();
            }
        }
    }

    /**
     * Callback for the two buttons: confirm for the confirm tap and canCel for the cancel tap.
     */
    public interface CloudUsageRuleListener {
        public void confirm();

        public void canCel();
    }
}
