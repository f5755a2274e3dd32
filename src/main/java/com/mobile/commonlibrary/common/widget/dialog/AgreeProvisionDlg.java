/*
 * Shows a terms web page in a fixed-size dialog and makes the user wait before agreeing. The
 * confirm button text and the countdown text depend on payType, and agreeing passes that payType
 * to the listener. After the view is created, loadData loads the URL, addListener wires the clicks
 * and startDelayLoop starts a five-tick countdown on timerHandler. The countdown reaching zero, or
 * the page being scrolled to its end or fitting without scrolling, calls changeToNormal, which
 * hides the countdown and shows the agreement checkbox and tips. The checkbox toggles isAgreement,
 * and only while that is true does the confirm button dismiss the dialog and report agreement.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ImageView;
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

public class AgreeProvisionDlg extends DialogFragment implements View.OnClickListener {

    public static final String DIALOG_CLOUD_PROVISION = "DIALOG_CLOUD_PROVISION";
    /**
     * Pay-type codes passed to newInstance. loadData and the timer give CHANGE_DUE_TIME,
     * PAY_TYPE_RECH_CARD and PAY_TYPE_SHARE their own texts, and every other value, including
     * PAY_TYPE_ALI and PAY_TYPE_WEIXIN, gets the payment texts.
     */
    public static final int PAY_TYPE_ALI = 0;
    public static final int PAY_TYPE_WEIXIN = 1;
    public static final int PAY_TYPE_RECH_CARD = 2;
    public static final int PAY_TYPE_SHARE = 3; // 共享

    private String webTitle;
    private String webUrl;
    CloudProvisionListener listener;
    private View closeView;
    private TextView payBtn;
    private TextView tvTitle;
    private TextView delayTV;
    private TextView checkTips;
    private ImageView ivCheckBox;
    /**
     * Defaults to PAY_TYPE_ALI when the argument is missing, and is the value handed back through
     * CloudProvisionListener.agree.
     */
    private int payType;
    /**
     * Set by changeToNormal and never reset; while true, timer ticks stop rewriting the countdown
     * text.
     */
    private boolean isNormalState;
    private static final int MSG_DELAY_TIME = 1;
    private static final int MAX_TIMES = 5;
    /**
     * Remaining countdown ticks; startDelayLoop resets it to MAX_TIMES and each handler tick
     * decrements it until it reaches zero.
     */
    private int mTimes = 0;
    private LoadingDialog mLoadingDialog;
    private WebView wvCommon;
    /**
     * Each tick shows the current count and reposts itself one second later. With MAX_TIMES 5 the
     * text reads 5, 4, 3, 2, 1, and the sixth tick, about five seconds in, finds zero, calls
     * changeToNormal and stops reposting.
     */
    private final WeakHandler timerHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_DELAY_TIME) {
                if (mTimes == 0) {
                    changeToNormal();
                } else {
                    String time;
                    // If scrolling has already unlocked the dialog, ticks still run down to zero
                    // but leave delayTV alone, since changeToNormal has hidden it.
                    if (!isNormalState) {
                        if (payType == CHANGE_DUE_TIME) {
                            // 计划到期提醒页，倒计时
                            time = BCLStringUtils.getString(R.string.cl_read_and_agree_to_change, mTimes);
                            delayTV.setText(time);
                        } else if (payType == PAY_TYPE_RECH_CARD) {
                            // 充值中心，倒计时
                            time = BCLStringUtils.getString(R.string.cl_read_and_agree_to_recharge, mTimes);
                            delayTV.setText(time);
                        } else if (payType == PAY_TYPE_SHARE) {
                            // 共享，倒计时
                            time = BCLStringUtils.getString(R.string.cl_read_and_agree_to_share, mTimes);
                            delayTV.setText(time);
                        } else {
                            // 支付页，倒计时
                            time = BCLStringUtils.getString(R.string.cl_pay_readtime, mTimes);
                            delayTV.setText(time);
                        }
                    }
                    timerHandler.sendEmptyMessageDelayed(MSG_DELAY_TIME, 1000);
                    mTimes--;
                }
            }
            return false;
        }
    });
    /**
     * Flipped by the checkbox or its tips text; the confirm button ignores clicks while this is
     * false.
     */
    boolean isAgreement = false;
    /**
     * Pay-type code for the plan expiry-change flow; as -1 it stays apart from the other codes, 0
     * to 3.
     */
    public static final int CHANGE_DUE_TIME = -1;

    /**
     * Stores title, URL and payType in the argument bundle, where they survive fragment
     * recreation; initVariables reads them back in onCreate. A null title or URL is still stored
     * under its key and is read back as an empty string.
     */
    public static AgreeProvisionDlg newInstance(String webTitle, String webUrl, int payType) {
        AgreeProvisionDlg dialog = new AgreeProvisionDlg();
        Bundle args = new Bundle();
        args.putString("webTitle", webTitle);
        args.putString("webUrl", webUrl);
        args.putInt("payType", payType);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the translucent dialog theme without a title bar; onStart then sets the window
        // size.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Translucent_Dialog);
        initVariables();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            // Width is the screen width minus 20 dp and height is four fifths of the screen
            // height. For example, a 1080 x 2400 px screen at density 3 gives 1080 - 60 = 1020 px
            // wide and 2400 * 4 / 5 = 1920 px high.
            int width = ScreenUtils.getScreenWidth(InitApplication.getInstance().getContext()) - SizeUtils.dp2px(20);
            int height = ScreenUtils.getScreenHeight(InitApplication.getInstance().getContext()) * 4 / 5;
            dialog.getWindow().setLayout(width, height);
            // onStart runs after onCreateView, so this background replaces the transparent one set
            // there.
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.cl_dlg_cloud_provision_bg);
            // Touches outside the window are ignored; the back key keeps its default behaviour.
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Keys missing from the bundle leave webTitle and webUrl null, and loadData then skips them,
     * while payType falls back to PAY_TYPE_ALI.
     */
    protected void initVariables() {
        if (getArguments() != null) {
            if (getArguments().containsKey("webTitle")) {
                this.webTitle = getArguments().getString("webTitle", "");
            }
            if (getArguments().containsKey("webUrl")) {
                this.webUrl = getArguments().getString("webUrl", "");
            }
            this.payType = getArguments().getInt("payType", PAY_TYPE_ALI);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Removes any fragment already registered under the same tag first, so repeated show calls
        // replace the dialog rather than stacking copies.
        Fragment f = manager.findFragmentByTag(tag);
        if (f != null) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(f);
            ft.commitAllowingStateLoss();
        }
        // super.show throws IllegalStateException once the manager's state is saved; the exception
        // is printed and the dialog simply does not appear.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException illegalStateException) {
            illegalStateException.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.cl_dlg_cloud_provision, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView finds the views that loadData, addListener and the countdown all
        // write to.
        initView(view);
        loadData();
        addListener();
        // 设置倒计时
        startDelayLoop();
    }

    /**
     * 初始化控件
     */
    protected void initView(View view) {
        tvTitle = view.findViewById(R.id.text_title);
        wvCommon = view.findViewById(R.id.wv_common);
        wvCommon.setBackgroundColor(getResources().getColor(R.color.translucent));
        checkTips = view.findViewById(R.id.tv_pay_tips);
        delayTV = view.findViewById(R.id.st_delay);
        closeView = view.findViewById(R.id.st_close);
        payBtn = view.findViewById(R.id.st_pay);
        ivCheckBox = view.findViewById(R.id.iv_select);
    }

    private void startDelayLoop() {
        // Resets the count and sends the first tick after 30 ms, so the first number appears
        // almost at once.
        mTimes = MAX_TIMES;
        timerHandler.sendEmptyMessageDelayed(MSG_DELAY_TIME, 30);
    }

    private void addListener() {
        closeView.setOnClickListener(this);
        payBtn.setOnClickListener(this);
        ivCheckBox.setOnClickListener(this);
        checkTips.setOnClickListener(this);
    }

    /**
     * The caller sets this after creation; onDetach clears it, so a recreated fragment has no
     * listener until it is set again.
     */
    public void setListener(CloudProvisionListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化数据
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void loadData() {
        if (webTitle != null) {
            tvTitle.setText(webTitle);
        }
        // The confirm button text follows the same payType branches as the countdown text in
        // timerHandler.
        if (payType == CHANGE_DUE_TIME) {
            payBtn.setText(BCLStringUtils.getString(R.string.cl_agree_to_change));
        } else if (payType == PAY_TYPE_RECH_CARD) {
            payBtn.setText(BCLStringUtils.getString(R.string.cl_agree_to_recharge));
        } else if (payType == PAY_TYPE_SHARE) {
            payBtn.setText(BCLStringUtils.getString(R.string.cl_agree_to_share));
        } else {
            payBtn.setText(BCLStringUtils.getString(R.string.cl_pay_agree));
        }
        // A null URL leaves the WebView blank with no message. A non-null invalid URL, including
        // an empty string, only shows a toast. In both cases the countdown still unlocks the
        // checkbox.
        if (webUrl != null) {
            if (isUrlValid(webUrl)) {
                wvCommon.loadUrl(webUrl);
                WebSettings settings = wvCommon.getSettings();
                settings.setJavaScriptEnabled(true);// 开启JavaScript支持
                settings.setDomStorageEnabled(true);// 开启DOM / storage
                // Renders page text at 70 percent of its normal size.
                settings.setTextZoom(70);
                int densityDpi = getResources().getDisplayMetrics().densityDpi;
                WebSettings.ZoomDensity zoomDensity;
                // Low-density screens get CLOSE and medium density gets MEDIUM; every other
                // density, listed or not, gets FAR.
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
                }
                settings.setDefaultZoom(zoomDensity);
                wvCommon.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Loads every link inside this same WebView; returning true stops the
                        // system from handing the link to another app.
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // Each page start shows the loading dialog; the finish, error and progress
                        // callbacks below all hide it again.
                        showMyProgressDialog();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        hiddenProgressDialog();
                        // Waits one second after the page finishes before measuring, giving the
                        // rendered content time to settle.
                        WeakHandler weakHandler = new WeakHandler();
                        weakHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                registerScrollEndListener(view);
                            }
                        }, 1000);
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
                        // Keeping the superclass call leaves the default handling in place, which
                        // cancels the load on a certificate error; this method only hides the
                        // loading dialog.
                        super.onReceivedSslError(view, handler, error);
                        hiddenProgressDialog();
                    }
                });
                wvCommon.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        // Hiding at 100 percent also covers a finish callback that arrives late.
                        // Calling hiddenProgressDialog more than once does no harm because it
                        // nulls the dialog.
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

    private void registerScrollEndListener(WebView wv) {

        // Measuring with UNSPECIFIED constraints gives the height the WebView wants with no size
        // limit, and that height is compared below with its on-screen height.
        wv.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        final int webViewContentHeight = wv.getMeasuredHeight();
        final int webViewHeight = wv.getHeight();
        int onePx = SizeUtils.dp2px(1);
        // Content that already fits unlocks the checkbox at once, because there is nothing to
        // scroll.
        if (webViewContentHeight <= webViewHeight) {
            changeToNormal();
        } else {
            wv.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // 容差
                // 判断是否滑到底部
                int diff = (webViewContentHeight - (webViewHeight + scrollY + onePx));
                // The user is at the bottom once scrollY reaches content height minus view height
                // minus 1 dp. For example, content 3000 px, view 1000 px and 1 dp = 3 px unlock at
                // scrollY 1997 or more.
                if (diff <= 0) {
                    // The listener removes itself, so scrolling triggers changeToNormal only once.
                    wv.setOnScrollChangeListener(null);
                    changeToNormal();
                }
            });
        }
    }

    public void dismissDialog() {
        Activity activity = getActivity();
        // Skips dismissal when there is no host activity or it is finishing; allowing state loss
        // lets the dismissal work even after onSaveInstanceState.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Drops pending countdown ticks so that none of them touch views after the fragment leaves
        // its activity.
        timerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Safe to call repeatedly, because the countdown and the scroll check may both reach it and it
     * only sets fixed values.
     */
    private void changeToNormal() {
        isNormalState = true;
        delayTV.setVisibility(View.GONE);
        checkTips.setVisibility(View.VISIBLE);
        ivCheckBox.setVisibility(View.VISIBLE);
    }

    public interface CloudProvisionListener {
        void agree(int payType);

        void close();
    }

    private boolean isUrlValid(String urlStr) {
        try {
            // The URL constructor throws for malformed input or an unknown protocol; the string
            // must also pass URLUtil.isValidUrl and fully match Patterns.WEB_URL.
            new URL(urlStr);
            return URLUtil.isValidUrl(urlStr) && Patterns.WEB_URL.matcher(urlStr).matches();
        } catch (MalformedURLException e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {

        // Ignores rapid repeated clicks, as judged by AppUtils.isContinuousClick.
        if (AppUtils.isContinuousClick()) {
            return;
        }

        int viewId = v.getId();
        if (viewId == R.id.st_close) {
            dismissDialog();
        } else if (viewId == R.id.st_pay) {
            if (isAgreement) {
                // The dialog is dismissed before the listener hears of the agreement, so the
                // callback runs while the dialog is already closing.
                dismissDialog();
                if (listener != null) {
                    listener.agree(payType);
                }
            }

        } else if (viewId == R.id.iv_select || viewId == R.id.tv_pay_tips) {
            // The checkbox and its tips text share one toggle; the button's text colour and
            // background show whether agreeing is enabled.
            isAgreement = !isAgreement;
            if (isAgreement) {
                ivCheckBox.setImageResource(R.drawable.cl_check_select);
                payBtn.setTextColor(getResources().getColor(R.color.colorWhite));
                payBtn.setBackgroundResource(R.drawable.cl_cloud_provision_btn_big);
            } else {
                ivCheckBox.setImageResource(R.drawable.cl_check_normal);
                payBtn.setTextColor(getResources().getColor(R.color.colorWhiteAlpha40));
                payBtn.setBackgroundResource(R.drawable.bottom_big_unable);
            }
        }
    }

    /**
     * 显示进度对话框
     */
    public void showMyProgressDialog() {
        try {
            // Created lazily on the host activity and not cancelable by the user.
            if (this.mLoadingDialog == null) {
                this.mLoadingDialog = new LoadingDialog(this.getActivity());
                this.mLoadingDialog.setTitle(null);
                this.mLoadingDialog.setCancelable(false);
            }
            // Not shown once the fragment's state is saved; any exception here is printed and
            // swallowed.
            if (!isStateSaved()) {
                if (!this.mLoadingDialog.isShowing()) {
                    this.mLoadingDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏进度对话框
     */
    public void hiddenProgressDialog() {
        try {
            if (mLoadingDialog != null) {
                if (mLoadingDialog.animation != null) {
                    mLoadingDialog.animation.reset();
                }
                this.mLoadingDialog.dismiss();
                // Clearing the reference means the next page start builds a fresh dialog, and
                // further hide calls do nothing.
                this.mLoadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
