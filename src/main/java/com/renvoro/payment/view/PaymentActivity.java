/*
 * Shows an order's number and price, offers the payment channels the server enables, and opens the
 * H5 result page once a payment ends. The @Autowired route extras are injected at the start of
 * initView, before the labels read them. loadData asks PaymentPresenter for the channel config,
 * and the view-contract methods showALiPay and showWeiXinPay make the matching cards visible. Card
 * clicks go to the presenter; getPayResult records a paid event, builds the result URL and
 * finishes. Every funnel step, both the attribution events and the from query, is skipped when
 * funnelFrom is empty.
 */
package com.renvoro.payment.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.BaseFragmentActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.renvoro.R;
import com.renvoro.buy.utils.PriceUtils;
import com.renvoro.payment.contract.PaymentContract;
import com.renvoro.payment.presenter.PaymentPresenter;

import java.util.Locale;

/**
 * 支付页面
 */
public class PaymentActivity extends BaseFragmentActivity implements PaymentContract.VSMPaymentView, View.OnClickListener {

    private TextView tvOrderStatus;
    private TextView tvOrderNumber;
    private TextView tvPrice;
    private LinearLayout llPayWorn;
    private CardView cvAliPay;
    private CardView cvWeiXinPay;
    private PaymentPresenter mPresenter;

    /**
     * Passed to the presenter with orderId and deviceType on either card click.
     */
    @Autowired
    public String deviceId;
    @Autowired
    public String orderId;
    @Autowired
    public String deviceType;
    @Autowired
    public String price;
    /**
     * 0 marks a page opened from an order; leaving through the waiting card then opens that
     * order's detail before finishing.
     */
    @Autowired
    public int fromType;

    /**
     * The only input of the channel config request in loadData.
     */
    @Autowired
    public boolean autoRenewOrder;

    /** 全链路归因来源 */
    @Autowired
    public String funnelFrom;

    /** 全链路归因参数 */
    @Autowired
    public String pkuId;

    public static void startPaymentActivity(String deviceId, String orderId, String deviceType, String price, int fromType, boolean autoRenewOrder) {
        // Overload without attribution; the null funnelFrom and pkuId become empty strings below,
        // so no funnel events fire.
        startPaymentActivity(deviceId, orderId, deviceType, price, fromType, autoRenewOrder, null, null);
    }

    /**
     * 跳转支付页面（带全链路归因参数）
     */
    public static void startPaymentActivity(String deviceId, String orderId, String deviceType, String price, int fromType, boolean autoRenewOrder, String funnelFrom, String pkuId) {
        // Each extra key must match an @Autowired field name, because the injector reads each
        // field by its own name.
        ARouter.getInstance().build("/renvoro/payment/PaymentActivity")
                .withString("deviceId", deviceId)
                .withString("orderId", orderId)
                .withString("deviceType", deviceType)
                .withString("price", price)
                .withInt("fromType", fromType)
                .withBoolean("autoRenewOrder", autoRenewOrder)
                .withString("funnelFrom", funnelFrom != null ? funnelFrom : "")
                .withString("pkuId", pkuId != null ? pkuId : "")
                .navigation();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void addListener() {
        cvAliPay.setOnClickListener(this);
        cvWeiXinPay.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // The activity serves as both the context and the view for the presenter.
        mPresenter = new PaymentPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_payment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Injection must run before orderId and price are read below; before this call the fields
        // hold their defaults.
        ARouter.getInstance().inject(this);
        TextView tvTitle = findViewById(R.id.text_title);
        tvTitle.setText(BCLStringUtils.getString(R.string.vsm_payment));
        findViewById(R.id.ll_back).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                finish();
            }
        });

        tvOrderNumber = findViewById(R.id.tv_order_number);
        findViewById(R.id.cl_wait_to_pay).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (fromType == 0) {//从order页面跳转支付，finish时跳转到order页面
                    ARouter.getInstance().build("/renvoro/order/VSMOrderDetailActivity")
                            .withString("orderId", orderId)
                            .navigation(PaymentActivity.this);
                }
                finish();
            }
        });
        tvOrderStatus = findViewById(R.id.tv_order_status);
        tvPrice = findViewById(R.id.tv_price);
        llPayWorn = findViewById(R.id.ll_pay_worn);
        cvAliPay = findViewById(R.id.cv_ali_pay);
        cvWeiXinPay = findViewById(R.id.cv_weixin_pay);

        tvOrderNumber.setText(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.vsm_order_num2), orderId));
        // price must be a decimal string such as "12.5", which is parsed to 12.5f and shown with a
        // ¥ prefix after PriceUtils.getRealPrice. A null or non-numeric price throws here.
        tvPrice.setText(BCLStringUtils.format("¥%s", PriceUtils.getRealPrice(Float.parseFloat(price))));
    }

    @Override
    protected void loadData() {
        if (mPresenter != null) {
            // Channel config is requested with autoRenewOrder as its only input.
            mPresenter.getPayChannelServerConfList(autoRenewOrder);
        }

    }

    @Override
    protected void onDetach() {
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
    }

    @Override
    public void showALiPay() {
        cvAliPay.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWeiXinPay() {
        cvWeiXinPay.setVisibility(View.VISIBLE);
    }

    @Override
    public void getPayResult(String payType, String orderId, boolean payResult) {
        // The paid event is sent before the area check below, so it is recorded even when no
        // result page can open.
        boolean paySuccess = payResult;

        // 支付完成后，触发全链路归因确认 paid 事件
        trackOrderFunnelPaid(paySuccess ? "ok" : "fail");

        // International-cloud builds use the internal H5 domain and other builds the default one;
        // the route path is the same for both.
        String H5Url = PayCloudUtils.isBuildConfigSupportInternatCloud() ? AppUtils.getInternalH5DomainConfigData(this) : AppUtils.getH5DomainConfigData(this);
        H5Url += "index.html#/payResult";
        Locale locale = getResources().getConfiguration().locale;
        String languageTag = locale.toLanguageTag();
        String barHeight = "" + SizeUtils.px2dp(BarUtils.getStatusBarHeight());

        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        // With no area config the method returns before navigating and before finish, so the page
        // stays open.
        if (areaConfig == null) {
            return;
        }
        String area = areaConfig.getDomainAbbreviation();

        User loginUser = LoginUtils.getUserInfo(this);
        String userId = "";
        if (loginUser != null) {
            userId = loginUser.getStrId();
            if (userId == null)
                userId = "";
        }

        // E.g. a failed payment for order A1 gives status=0&orderId=A1, then lang, barheight,
        // area, and an empty userId when no user is logged in.
        String route = BCLStringUtils.format("%s?status=%d&orderId=%s&lang=%s&barheight=%s&area=%s&userId=%s",
                H5Url, paySuccess ? 1 : 0, orderId, languageTag, barHeight, area, userId);

        // 支付结果页也需要带 from 参数以支持全链路归因
        if (!TextUtils.isEmpty(funnelFrom)) {
            // The from query is added only when funnelFrom is set, the same guard the tracking
            // helpers use.
            route = VSMFunnelTracker.appendFromQueryToURL(route, funnelFrom);
        }

        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity").withString("url", route).navigation();

        finish();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * 触发全链路归因 confirm 事件（用户点击支付方式）
     */
    private void trackOrderFunnelConfirm(String method) {
        // An empty funnelFrom, including the empty string that startPaymentActivity puts in place
        // of null, turns this event off.
        if (TextUtils.isEmpty(funnelFrom)) {
            return;
        }
        // Confirm events carry the channel code ("ali" or "wx") as the method and "@" as the last
        // argument; the paid event below swaps these roles.
        VSMFunnelTracker.trackPackageAction(this, "confirm", funnelFrom, method, pkuId, null, "@");
    }

    /**
     * 触发全链路归因 paid 事件（支付完成）
     */
    private void trackOrderFunnelPaid(String success) {
        if (TextUtils.isEmpty(funnelFrom)) {
            return;
        }
        VSMFunnelTracker.trackPackageAction(this, "paid", funnelFrom, "@", pkuId, null, success);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cv_ali_pay) {
            // isContinuousClick gates repeated taps; the statistic event, the funnel confirm and
            // the presenter call then run in that order, and only for an accepted tap.
            if (!AppUtils.isContinuousClick()) {/** 防止频繁点击*/
                StatisticManager.getInstance().onEvent(this, "VSM_pay_by_AliPay");
                trackOrderFunnelConfirm("ali");
                if (mPresenter != null)
                    mPresenter.onClickAliPay(deviceId, orderId, deviceType);
            }

        } else if (id == R.id.cv_weixin_pay) {
            if (!AppUtils.isContinuousClick()) {/** 防止频繁点击*/
                StatisticManager.getInstance().onEvent(this, "VSM_pay_by_wechart");
                trackOrderFunnelConfirm("wx");
                if (mPresenter != null)
                    mPresenter.onClickWeiXinPay(deviceId, orderId, deviceType);
            }
        }
    }
}
