/*
 * Shows one order: it asks the presenter for the order by orderId and then fills the labels,
 * image, price rows and action buttons from the returned OrderDetail. Loading can start from
 * loadData, from onNewIntent or from a RefreshOrderDetailMessage on EventBus, and the presenter
 * answers through updateDetail, deleteOrderCallback and cancelOrderCallback. When isPaySuccess is
 * set and the order qualifies, checkAndOpenAlarm turns on the device's P2P alarm push. It then
 * runs an Rx chain that ends in one AlarmEnable per queried channel, and a value with an alarm
 * type makes a dialog appear offering the alarm settings screen. The orderInfo and salePrice
 * fields carry the last loaded order to the click listeners, the dialog and manipulateButtons.
 * EventBus registration and the alarm subscriptions are released in onDestroy.
 */
package com.renvoro.order.orderdetail;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.business.torreZa.callback.GetAlarmEnableCallback;
import com.mobile.commonlibrary.business.torreZa.callback.IsOnlySupportOneAlarm;
import com.mobile.commonlibrary.business.torreZa.provider.GetAlarmEnableProvider;
import com.mobile.commonlibrary.business.torreZa.provider.OnlySupportOneAlarmProvider;
import com.mobile.commonlibrary.common.eventbus.RefreshOdrerListMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshOrderDetailMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseFragmentActivity;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.EnableDecodeUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.renvoro.R;
import com.renvoro.buy.utils.PriceUtils;
import com.renvoro.payment.view.PaymentActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * <订单详情>
 */
public class VSMOrderDetailActivity extends BaseFragmentActivity implements VSMOrderDetailContract.IVSMOrderDetailView {

    /**
     * 订单id
     */
    public String orderId;

    /**
     * 是否支付成功
     */
    public boolean isPaySuccess = false;


    /**
     * 付款方式（支付方式）
     */
    private TextView tvPayWay;

    /**
     * Receives the list price of the order in updateDetail, formatted with a leading ¥.
     */
    private TextView tvProductName;

    private TextView tvOrdernumber;
    private TextView tvUnit;
    private TextView tvPrice;
    private TextView tvOrderStatus;
    private TextView tvPay, tvCancelPay, tvDeletePay;
    private TextView tvReceptionPhone;
    private TextView tvInvoiceType;
    private TextView tvInvoiceHead;
    private TextView tvTaxNumber;
    /**
     * Caption of the invoice failure row; it is hidden on each update and shown only for statuses
     * 6 and 8, together with tvTaxFailMsg.
     */
    private TextView taxFailMsg;
    private TextView tvTaxFailMsg;
    /**
     * 开发票失败原因
     */
    private TextView tvTag;
    /**
     * tvOrderPrice holds the amount and tvOrderRechargeCardSn the card serial; updateDetail shows
     * one of them, depending on whether the order channel is CARD_APP.
     */
    private TextView tvOrderPrice, tvOrderRechargeCardSn;
    /**
     * Caption in front of the order amount; its text changes with the channel and with the status.
     */
    private TextView tvOrderPriceDesc;

    private TextView tvShipPath;
    private TextView tvShipPrice;
    private TextView tvOrderTime;
    private TextView tvProductDiscount;
    private TextView tvProductPrice;
    private TextView tvProductPriceTitle;
    private TextView tvApplyInvoice;
    private TextView tvSeeInvoice;
    private TextView tvDeviceName;
    /**
     * Sections hidden as a group for recharge-card orders and shown again for every other channel.
     */
    private View deviceAndProductInfoLayout, invoiceInfoLayout,
            paymentMethodLayout, calculateInfoLayout;

    /**
     * Sale price of the last loaded order, 0 until the first detail arrives; manipulateButtons
     * changes the apply-invoice button only while it is above zero, so a free order leaves that
     * button as it was.
     */
    private float salePrice = 0.f;
    private ImageView ivImage;
    /**
     * Created in initPresenter; every caller checks it for null except cancelOrderCallback, which
     * is only reached through the presenter.
     */
    private VSMOrderDetailPresenter mVsmOrderDetailPresenter;
    /**
     * Last order bean from updateDetail, null until the first successful load; the cancel/delete
     * event names and showOpenAlarmDialog depend on it.
     */
    private OrderDetail.OrderInfoBean orderInfo;
    /**
     * Only one alarm prompt exists at a time: a new one dismisses the previous one, and onDestroy
     * dismisses it too.
     */
    private AssAlertDialog openAlarmDialog;
    /**
     * Collects the alarm-check subscriptions so onDestroy can dispose them and a late device
     * callback does not reach a destroyed screen; once disposed, anything added later is disposed
     * at once.
     */
    private final CompositeDisposable alarmDisposables = new CompositeDisposable();

    @Override
    protected void addListener() {
        // Asks ARouter to fill the routed fields of this activity from its launch data, ahead of
        // the first detail request.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void initPresenter() {
        mVsmOrderDetailPresenter = new VSMOrderDetailPresenter(this);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    public int getLayout() {
        // The layout must contain every id looked up in initView, since the views are used without
        // null checks.
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so refresh_order_detail only receives
        // messages while the screen exists.
        EventBus.getDefault().register(this);
        // Debounced so that a fast double tap cannot call finish twice.
        findViewById(R.id.ll_back).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                VSMOrderDetailActivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.text_title)).setText(BCLStringUtils.getString(R.string.vsm_order_detail));
        tvOrdernumber = (TextView) findViewById(R.id.tv_ordernumber);
        tvOrderPriceDesc = (TextView) findViewById(R.id.order_price);
        tvOrderPrice = (TextView) findViewById(R.id.tv_order_price);
        tvOrderRechargeCardSn = (TextView) findViewById(R.id.tv_order_recharge_card_sn);
        tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        tvCancelPay = (TextView) findViewById(R.id.tv_cancel_pay);
        tvDeletePay = (TextView) findViewById(R.id.tv_delete_pay);
        ivImage = (ImageView) findViewById(R.id.iv_image);
        tvUnit = (TextView) findViewById(R.id.tv_unit);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvReceptionPhone = (TextView) findViewById(R.id.tv_reception_phone);
        tvInvoiceType = (TextView) findViewById(R.id.tv_invoice_type);
        tvInvoiceHead = (TextView) findViewById(R.id.tv_invoice_head);
        tvTaxNumber = (TextView) findViewById(R.id.tv_tax_number);
        taxFailMsg = (TextView) findViewById(R.id.tax_fail_msg);
        tvTaxFailMsg = (TextView) findViewById(R.id.tv_tax_fail_msg);
        tvTag = (TextView) findViewById(R.id.vsm_tv_tag);
        tvPayWay = (TextView) findViewById(R.id.tv_pay_way);
        tvShipPath = (TextView) findViewById(R.id.vsm_tv_ship_path);
        tvProductName = (TextView) findViewById(R.id.tv_product_name);
        tvShipPrice = (TextView) findViewById(R.id.vsm_tv_ship_price);
        tvProductDiscount = (TextView) findViewById(R.id.tv_product_discount);
        tvProductPrice = (TextView) findViewById(R.id.tv_product_price);
        tvProductPriceTitle = (TextView) findViewById(R.id.product_price);
        tvApplyInvoice = (TextView) findViewById(R.id.tv_apply_invoice);
        tvSeeInvoice = (TextView) findViewById(R.id.tv_see_invoice);
        tvDeviceName = (TextView) findViewById(R.id.tv_device_name);
        deviceAndProductInfoLayout = findViewById(R.id.device_and_product_info_layout);
        invoiceInfoLayout = findViewById(R.id.invoice_info_layout);
        paymentMethodLayout = findViewById(R.id.payment_method_layout);
        calculateInfoLayout = findViewById(R.id.calculate_info_layout);

        // Cancelling needs a confirmation; the statistic event name depends on whether the order
        // is sub-type 1, and it is sent only when the user confirms.
        tvCancelPay.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                showConfirmDialog(
                        BCLStringUtils.getString(R.string.vsm_cancel_order_confirm),
                        (orderInfo != null && orderInfo.getBusinessSubType() == 1)
                                ? "VSM_ai_orderlist_cancel_order"
                                : "VSM_orderlist_cancel_order",
                        () -> {
                            // The action runs later, from the dialog, so the presenter is checked
                            // again at that moment.
                            if (mVsmOrderDetailPresenter != null) {
                                mVsmOrderDetailPresenter.cancelOrder(orderId);
                            }
                        });
            }
        });

        // Deleting works like cancelling: confirm first, send the event, then call the presenter;
        // the result arrives in deleteOrderCallback.
        tvDeletePay.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                showConfirmDialog(
                        BCLStringUtils.getString(R.string.vsm_delete_order_confirm),
                        (orderInfo != null && orderInfo.getBusinessSubType() == 1)
                                ? "VSM_ai_orderdetail_delete_order"
                                : "VSM_orderdetail_delete_order",
                        () -> {
                            if (mVsmOrderDetailPresenter != null) {
                                mVsmOrderDetailPresenter.deleteOrder(orderId);
                            }
                        });
            }
        });

        /**
         * 初始隐藏状态按钮
         */
        manipulateButtons(View.GONE,
                View.GONE,
                View.GONE,
                View.GONE,
                View.GONE);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Injection runs again because this instance is reused for the new launch, and the detail
        // is then reloaded with whatever orderId holds afterwards.
        ARouter.getInstance().inject(this);
        BCLLog.d("orderDetail", "onNewIntent getOrderDetail orderId=" + orderId);
        if (mVsmOrderDetailPresenter != null) {
            mVsmOrderDetailPresenter.getOrderDetail(orderId);
        }
    }

    @Override
    protected void loadData() {
        // First load after the view is built; the answer arrives in updateDetail.
        if (mVsmOrderDetailPresenter != null) {
            mVsmOrderDetailPresenter.getOrderDetail(orderId);
        }
    }

    /**
     * 刷新订单详情
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_order_detail(RefreshOrderDetailMessage MessageEvent) {
        // Messages that arrive before an order id is known are ignored, because there is nothing
        // to reload.
        if (mVsmOrderDetailPresenter != null && orderId != null) {
            mVsmOrderDetailPresenter.getOrderDetail(orderId);
        }
    }

    @Override
    protected void onDetach() {
        if (mVsmOrderDetailPresenter != null) {
            // Forwards the detach to the presenter so it stops calling back into this view.
            mVsmOrderDetailPresenter.onDetach();
        }
    }


    /**
     * Builds the device label from the order params: the host is looked up by hostId and the
     * channel is matched by its id string against DeviceId. An NVR gives "host-channel" only when
     * a channel matches, and "" otherwise. An IPC gives the host caption, and for a binocular
     * device that is not single-pay it gives "host-channel" when a channel matches, for example
     * "Gate-Lens2". Any other device type, a missing host or missing params all give "".
     */
    private String getDeviceName(OrderDetail.OrderInfoBean orderInfoBean) {
        String deviceName = "";
        OrderDetail.ParamBean param = orderInfoBean.getParams();
        if (param == null) {
            //没有参数直接返回
            return deviceName;
        }
        String strId = param.getDeviceId();
        String hostIdStr = param.getHostId();
        // A host that is not in the local device list gives an empty name, which makes the order
        // show the not-found label and hides its pay button.
        Host device = TDDataSDK.getInstance().getHostById(hostIdStr);
        if (device != null) {
            //判断当前是不是NVR
            if (device.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
                //单个通道显示 设备名-通道名
                //取当前设备下所有通道
                List<Channel> channels = device.getChannels();
                // The loop stops at the first channel whose id matches, so only one channel
                // caption is appended.
                if (channels != null && channels.size() != 0) {
                    for (Channel channel : channels) {
                        //判断设别的通道Id是否就是参数中的DeviceId
                        if (TextUtils.equals(channel.getStrId(), strId)) {
                            //拼接名字
                            deviceName = device.getStrCaption() + "-" + channel.getStrCaption();
                            break;
                        }
                    }
                }
            }
            //判断当前是不是IPC
            if (device.getiDevTypeId() == DevType.IpCamera.getValue()) {
                List<Channel> channels = device.getChannels();
                // IPC设备默认显示device名称
                deviceName = device.getStrCaption();
                //双目设备（非单镜头付费）找到对应通道时显示通道名称
                if (TDDataSDK.getInstance().isBinocularDevice(device) && !PayCloudUtils.isBinocularSinglePayDevice(device)) {
                    for (Channel channel : channels) {
                        // Null entries in the channel list are skipped so the match loop can go
                        // on.
                        if (channel == null) {
                            continue;
                        }
                        //判断设别的通道Id是否就是参数中的DeviceId
                        if (TextUtils.equals(channel.getStrId(), strId)) {
                            //拼接名字
                            deviceName = device.getStrCaption() + "-" + channel.getStrCaption();
                            break;
                        }
                    }
                }
            }
        }
        return deviceName;
    }

    @Override
    public void updateDetail(boolean isSuccess, OrderDetail orderDetailBean) {
        // A failed or empty response leaves the screen exactly as it was, including the buttons
        // from the last successful load.
        if (!isSuccess || orderDetailBean == null) {
            return;
        }
        orderDetailBean.getCloudDiskInfo();
        final OrderDetail.InvoiceInfoBean invoiceInfo = orderDetailBean.getInvoiceInfo();
        // This local copy hides the field of the same name; the click listeners below capture the
        // local, so they keep the order of this update.
        final OrderDetail.OrderInfoBean orderInfo = orderDetailBean.getOrderInfo();
        // Stored so that the cancel/delete dialogs and showOpenAlarmDialog, which run later, can
        // read the latest order.
        this.orderInfo = orderInfo;
        tvReceptionPhone.setText(LoginUtils.getUserInfo(this).getPhoneNum());
        tvInvoiceType.setText(BCLStringUtils
                .getString(R.string.vsm_invoice_type_normal));
        if (orderInfo != null) {
            // The alarm check starts only for a cloud-disk order of sub-type 0 or for any order of
            // sub-type 1, and only when isPaySuccess is true; it works on its own and does not
            // hold up the rendering below.
            if (isPaySuccess) {
                if ((orderInfo.getBusinessSubType() == 0 && TextUtils.equals(orderInfo.getPkuType(), "CLOUD_DISK"))
                        || orderInfo.getBusinessSubType() == 1) {
                    checkAndOpenAlarm(orderInfo);
                }
            }
            //设置设备名称
            String deviceNamePay = getDeviceName(orderInfo);
            if (!TextUtils.isEmpty(deviceNamePay)) {
                tvDeviceName.setText(deviceNamePay);
            } else {
                tvDeviceName.setText(BCLStringUtils.getString(R.string.vsm_not_find_device));
            }
            // Listeners are replaced on every update so each one reads the order of the latest
            // update.
            tvPay.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View v) {
                    if (orderInfo.getBusinessSubType() == 0) {
                        StatisticManager.getInstance().onEvent(VSMOrderDetailActivity.this, "VSM_orderlist_pay_order");
                    } else {
                        StatisticManager.getInstance().onEvent(VSMOrderDetailActivity.this, "VSM_ai_orderlist_pay_order");
                    }
                    // The funnel source and the click event are recorded before payment starts;
                    // the payment screen receives the same source.
                    String from = VSMFunnelTracker.fromWithPage("order",null,null);
                    VSMFunnelTracker.trackEvent(VSMOrderDetailActivity.this,"VSM2_click",from,"@","@","@");
                    OrderDetail.ParamBean param = orderInfo.getParams();
                    // Without params an empty device id is passed; the amount is the sale price as
                    // PriceUtils.getRealPrice renders it, and the count is fixed at 1.
                    PaymentActivity.startPaymentActivity(param != null ? param.getDeviceId() : "", orderInfo.getOrderId(), orderInfo.getClient(),
                            PriceUtils.getRealPrice(orderInfo.getPriceSale()), 1, orderInfo.isAutoRenewOrder(), from,orderInfo.getPkuId());
                }
            });
            tvApplyInvoice.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View v) {
                    if (orderInfo.getBusinessSubType() == 0) {
                        StatisticManager.getInstance().onEvent(VSMOrderDetailActivity.this, "VSM_orderdetail_request_invoice");
                    } else {
                        StatisticManager.getInstance().onEvent(VSMOrderDetailActivity.this, "VSM_ai_orderdetail_request_invoice");
                    }
                    // The sale price and sub-type are passed on to the invoice request screen,
                    // which is opened through its router path.
                    ARouter.getInstance()
                            .build("/renvoro/invoice/VSMRequestInvoiceActivity")
                            .withString("orderId", orderInfo.getOrderId())
                            .withString("price", PriceUtils.getRealPrice(orderInfo.getPriceSale()))
                            .withInt("busSubType", orderInfo.getBusinessSubType())
                            .navigation();
                }
            });
            tvSeeInvoice.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View v) {
                    ARouter.getInstance()
                            .build("/renvoro/invoice/VSMInvoiceActivity")
                            .withString("orderId", orderInfo.getOrderId())
                            .navigation();
                }
            });
            // Shared-channel orders show total service time as months times copies, then max users
            // and quota; for example 3 months and 2 copies print 6.
            if (TextUtils.equals("SHARE_CHANNEL", orderInfo.getPkuType())) {
                tvUnit.setText(
                        BCLStringUtils.format("%s%d%s%d%s%d",
                                BCLStringUtils.getString(R.string.vsm_service_time),
                                orderInfo.getMonths() * orderInfo.getCopys(),
                                BCLStringUtils.getString(R.string.vsm_unit_share_2),
                                orderInfo.getMaxUser(),
                                BCLStringUtils.getString(R.string.vsm_unit_share_3),
                                orderInfo.getQuota()));
            } else if (TextUtils.equals("VIDEO_VIP", orderInfo.getPkuType())) {
                deviceNamePay = orderInfo.getName();
                tvDeviceName.setText(deviceNamePay);
                tvUnit.setText(BCLStringUtils.format("%s%d%s%d",
                        BCLStringUtils.getString(R.string.vsm_service_time),
                        orderInfo.getVideoVipMonths(),
                        BCLStringUtils.getString(R.string.vsm_capacity_month)
                                + "\n" + BCLStringUtils.getString(R.string.vsm_video_vip_windows_count),
                        orderInfo.getWindowCount()));
            } else {
                String serviceTimeStr = "";
                // Total service time in months is the service cycle times the number of copies.
                float serviceTime = orderInfo.getServiceCycleD() * orderInfo.getCopys();
                // A total under one month is shown in days as months times 31, cut down to an int;
                // for example 0.5 × 1 gives 15.5, which prints as 15 days.
                if (serviceTime < 1) {
                    serviceTimeStr =
                            BCLStringUtils.format("%s%d%s%s",
                                    BCLStringUtils.getString(R.string.vsm_service_time),
                                    (int) (serviceTime * 31),
                                    BCLStringUtils.getString(R.string.vsm_day_unit), "\n");
                } else {
                    // One month or more prints the months cut down to an int, so 1.5 prints as 1.
                    serviceTimeStr = BCLStringUtils.format("%s%d%s",
                            BCLStringUtils.getString(R.string.vsm_service_time),
                            (int) serviceTime,
                            BCLStringUtils.getString(R.string.vsm_capacity_month));
                    //判断是否自动续费，增加自动续费标识
                    if (orderInfo.isAutoRenewOrder()) {
                        String concat = BCLStringUtils.getString(R.string.vsm_auto_renewal_month);
                        // An auto-renew order of twelve months or more gets the yearly renewal
                        // tag, and a shorter one the monthly tag.
                        if (serviceTime >= 12) {
                            concat = BCLStringUtils.getString(R.string.vsm_auto_renewal_year);
                        }
                        serviceTimeStr += "(" + concat + ")" + "\n";
                    } else {
                        serviceTimeStr += "\n";
                    }
                }

                // Sub-type 0 adds the record storage period and the record type, where video type
                // 1 picks the normal label and any other value the other label; other sub-types
                // add the event retention period in days.
                if (orderInfo.getBusinessSubType() == 0) {
                    tvUnit.setText(BCLStringUtils.format("%s%s%d%s%s",
                            serviceTimeStr,
                            BCLStringUtils.getString(R.string.vsm_record_storage_time),
                            orderInfo.getSaveCycle(),
                            BCLStringUtils.getString(R.string.vsm_unit_3),
                            BCLStringUtils.getString(orderInfo.getVideoType() == 1
                                    ? R.string.vsm_record_type_normal : R.string.vsm_record_type_police)));
                } else {
                    tvUnit.setText(BCLStringUtils.format("%s%s%d%s",
                            serviceTimeStr,
                            BCLStringUtils.getString(R.string.vsm_ai_event_time),
                            orderInfo.getSaveCycle(),
                            BCLStringUtils.getString(R.string.vsm_day_unit)));
                }
            }

            // This unit price row is hidden again further down for recharge-card orders.
            tvPrice.setText(BCLStringUtils.format("%s%s",
                    BCLStringUtils.getString(R.string.vsm_price_value),
                    PriceUtils.getRealPrice(orderInfo.getPriceSale())));

            // The fallback image depends on both region and product: area type 1 uses the first
            // set of drawables and any other value uses the _en set, with sub-type 0 picking the
            // cloud-save picture.
            int savePicRes = AreaUtil.getCurAppLuaType() == 1 ?
                    (orderInfo.getBusinessSubType() == 0 ? R.mipmap.cloud_save
                            : R.mipmap.vsm_ai_event_save)
                    : (orderInfo.getBusinessSubType() == 0 ? R.mipmap.cloud_save_en
                    : R.mipmap.vsm_ai_event_save_en);
            int shareRes = AreaUtil.getCurAppLuaType() == 1
                    ? R.mipmap.vsm_share_save
                    : R.mipmap.vsm_share_save_en;
            int videoRes = AreaUtil.getCurAppLuaType() == 1
                    ? R.mipmap.vsm_video_vip_save
                    : R.mipmap.vsm_video_vip_save_en;
            // A new time-based signature on every load makes Glide skip its cache, so the product
            // image is fetched again each time the detail refreshes.
            if (TextUtils.equals("SHARE_CHANNEL", orderInfo.getPkuType())) {
                Glide.with(this)
                        .load(orderInfo.getImgUrl())
                        .signature(new StringSignature(System.currentTimeMillis() + ""))
                        .error(shareRes)
                        .into(ivImage);
            } else if (TextUtils.equals("VIDEO_VIP", orderInfo.getPkuType())) {
                Glide.with(this)
                        .load(orderInfo.getImgUrl())
                        .signature(new StringSignature(System.currentTimeMillis() + ""))
                        .error(videoRes)
                        .into(ivImage);
            } else {
                Glide.with(this)
                        .load(orderInfo.getImgUrl())
                        .signature(new StringSignature(System.currentTimeMillis() + ""))
                        .error(savePicRes)
                        .into(ivImage);
            }

            tvOrdernumber.setText(orderInfo.getOrderId());
            // Orders paid with a recharge card show the card serial in place of the amount and
            // hide invoice, payment and calculation sections along with the unit price.
            if (orderInfo.getChannel() != null && orderInfo.getChannel().equals("CARD_APP")) {
                tvOrderPriceDesc.setText(BCLStringUtils.getString(R.string.vsm_recharge_card_number));
                tvOrderPrice.setVisibility(View.GONE);
                tvOrderRechargeCardSn.setVisibility(View.VISIBLE);

                // The serial comes from the sub-object that matches the product type; if it is
                // missing or empty, the field keeps its earlier text.
                if (TextUtils.equals("SHARE_CHANNEL", orderInfo.getPkuType())) {
                    if (orderDetailBean.getShareChannel() != null) {
                        String cardSN = orderDetailBean.getShareChannel().getCardSN();
                        if (!TextUtils.isEmpty(cardSN)) {
                            tvOrderRechargeCardSn.setText(cardSN);
                        }
                    }
                } else if (TextUtils.equals("VIDEO_VIP", orderInfo.getPkuType())) {
                    if (orderDetailBean.getVideoVip() != null) {
                        String cardSN = orderDetailBean.getVideoVip().getCardSN();
                        if (!TextUtils.isEmpty(cardSN)) {
                            tvOrderRechargeCardSn.setText(cardSN);
                        }
                    }
                } else {
                    if (orderDetailBean.getCloudDiskInfo() != null) {
                        String cardSN = orderDetailBean.getCloudDiskInfo().getCardSN();
                        if (!TextUtils.isEmpty(cardSN)) {
                            tvOrderRechargeCardSn.setText(cardSN);
                        }
                    }
                }

                invoiceInfoLayout.setVisibility(View.GONE);
                paymentMethodLayout.setVisibility(View.GONE);
                calculateInfoLayout.setVisibility(View.GONE);
                tvPrice.setVisibility(View.GONE);
            } else {

                // For every other channel the price caption depends on status: 0, 2, 4, 9 and 10
                // take the amount-due wording, and all other statuses the paid wording.
                switch (orderInfo.getStatus()) {
                    case 0:
                    case 2:
                    case 4:
                    case 9:
                    case 10:
                        tvOrderPriceDesc.setText(BCLStringUtils.getString(R.string.vsm_order_detail_should_price));
                        break;
                    case 1:
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    default:
                        tvOrderPriceDesc.setText(BCLStringUtils.getString(R.string.vsm_order_detail_price));
                        break;
                }

                tvOrderPrice.setText(BCLStringUtils.format("¥%s", PriceUtils.getRealPrice(orderInfo.getPriceSale())));

                // These sections are shown again here because an earlier CARD_APP update may have
                // hidden them on this same screen.
                invoiceInfoLayout.setVisibility(View.VISIBLE);
                paymentMethodLayout.setVisibility(View.VISIBLE);
                calculateInfoLayout.setVisibility(View.VISIBLE);
                tvPrice.setVisibility(View.VISIBLE);
            }
            // Stored before the status switch below so that manipulateButtons already sees the
            // price of this order when it decides about the apply-invoice button.
            salePrice = orderInfo.getPriceSale();
            tvProductPrice.setText(BCLStringUtils.format("¥%s", PriceUtils.getRealPrice(salePrice)));
            tvProductPrice.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Alert_TipsColor));
            tvOrderTime.setText(orderInfo.getCreateTime());
            // Discount is list price minus sale price, passed to PriceUtils.getRealPrice; for
            // example 30 and 25 give 5.
            tvProductDiscount.setText(BCLStringUtils.format("¥%s", PriceUtils.getRealPrice(orderInfo.getPrice() - orderInfo.getPriceSale())));

            // Only the two named channels set the payment-method text; any other channel leaves
            // the text that was there before.
            if (orderInfo.getChannel() != null) {
                if (TextUtils.equals(orderInfo.getChannel(), "ALI_APP")) {
                    tvPayWay.setText(BCLStringUtils.getString(R.string.vsm_order_pay_ali));
                }
                if (TextUtils.equals(orderInfo.getChannel(), "WEIXIN_APP")) {
                    tvPayWay.setText(BCLStringUtils.getString(R.string.vsm_order_pay_werixin));
                }
            }
            tvProductName.setText(BCLStringUtils.format("¥%s", PriceUtils.getRealPrice(orderInfo.getPrice())));
            // Both invoice-failure views are hidden first so that only statuses 6 and 8 below show
            // them again.
            taxFailMsg.setVisibility(View.GONE);
            tvTaxFailMsg.setVisibility(View.GONE);
            // Status decides the status text, its color, the price caption and the buttons, given
            // to manipulateButtons in the order pay, cancel, delete, apply invoice, see invoice.
            switch (orderInfo.getStatus()) {
                case 0:
                    //判断当前是否是自动扣费订单
                    if (orderInfo.isAutoDeductOrder()) {
                        tvOrderStatus.setText(BCLStringUtils.getString(R.string.vsm_order_auto_deduct));
                        //此状态不需要有可操作按钮
                        manipulateButtons(View.GONE,
                                View.GONE,
                                View.GONE,
                                View.GONE,
                                View.GONE);
                        tvOrderStatus.setTextColor(ThemeUtils.getThemeColor(VSMOrderDetailActivity.this, R.attr.Color_icon_light_orange));
                    } else {
                        // A plain unpaid order shows its expiry time between the two status
                        // strings.
                        tvOrderStatus.setText(BCLStringUtils.format("%s%s%s",
                                BCLStringUtils.getString(R.string.vsm_endtime_state_1),
                                orderInfo.getExpireTime(),
                                BCLStringUtils.getString(R.string.vsm_pay_before)));
                        // Cancel and delete are always offered; pay is offered only when the
                        // device was found.
                        if (TextUtils.isEmpty(deviceNamePay)) {
                            manipulateButtons(View.GONE,
                                    View.VISIBLE,
                                    View.VISIBLE,
                                    View.GONE,
                                    View.GONE);
                        } else {
                            manipulateButtons(View.VISIBLE,
                                    View.VISIBLE,
                                    View.VISIBLE,
                                    View.GONE,
                                    View.GONE);
                        }
                        tvOrderStatus.setTextColor(ThemeUtils.getThemeColor(VSMOrderDetailActivity.this, R.attr.Alert_TipsColor));
                    }
                    tvProductPriceTitle.setText(BCLStringUtils.getString(R.string.vsm_order_detail_should_pay));
                    break;
                case 1:
                case 3:
                    // Statuses 1 and 3 are paid with no invoice yet, so only the apply-invoice
                    // button is shown.
                    tvOrderStatus.setText(BCLStringUtils.getString(R.string.vsm_order_pay_success));
                    tvOrderStatus.setTextColor(ThemeUtils.getThemeColor(VSMOrderDetailActivity.this, R.attr.Color_icon_green));
                    manipulateButtons(View.GONE,
                            View.GONE,
                            View.GONE,
                            View.VISIBLE,
                            View.GONE);
                    tvProductPriceTitle.setText(BCLStringUtils.getString(R.string.vsm_order_detail_real_pay));
                    break;
                // Payment failed: the same buttons as an unpaid order, again with pay hidden while
                // the device name is empty.
                case 2:
                    tvOrderStatus.setText(BCLStringUtils.getString(R.string.vsm_pay_fail));
                    tvOrderStatus.setTextColor(ThemeUtils.getThemeColor(VSMOrderDetailActivity.this, R.attr.Alert_TipsColor));
                    if (TextUtils.isEmpty(deviceNamePay)) {
                        manipulateButtons(View.GONE,
                                View.VISIBLE,
                                View.VISIBLE,
                                View.GONE,
                                View.GONE);
                    } else {
                        manipulateButtons(View.VISIBLE,
                                View.VISIBLE,
                                View.VISIBLE,
                                View.GONE,
                                View.GONE);
                    }
                    tvProductPriceTitle.setText(BCLStringUtils.getString(R.string.vsm_order_detail_should_pay));
                    break;
                // Status 4 shows no buttons at all.
                case 4:
                    tvOrderStatus.setText(BCLStringUtils.getString(R.string.vsm_order_goods_failed));
                    tvOrderStatus.setTextColor(ThemeUtils.getThemeColor(VSMOrderDetailActivity.this, R.attr.Alert_TipsColor));
                    manipulateButtons(View.GONE,
                            View.GONE,
                            View.GONE,
                            View.GONE,
                            View.GONE);
                    tvProductPriceTitle.setText(BCLStringUtils.getString(R.string.vsm_order_detail_should_pay));
                    break;
                // Status 5 shows the see-invoice button, renamed with the review wording.
                case 5:
                    tvOrderStatus.setText(BCLStringUtils.getString(R.string.vsm_order_pay_success));
                    tvOrderStatus.setTextColor(ThemeUtils.getThemeColor(VSMOrderDetailActivity.this, R.attr.Color_icon_green));
                    manipulateButtons(View.GONE,
                            View.GONE,
                            View.GONE,
                            View.GONE,
                            View.VISIBLE);
                    tvSeeInvoice.setText(BCLStringUtils.getString(R.string.vsm_order_review));
                    tvProductPriceTitle.setText(BCLStringUtils.getString(R.string.vsm_order_detail_real_pay));
                    break;
                // Statuses 9 and 10 only allow deleting the order.
                case 9:
                    tvOrderStatus.setText(BCLStringUtils.getString(R.string.vsm_order_transaction_fail));
                    tvOrderStatus.setTextColor(ThemeUtils.getThemeColor(VSMOrderDetailActivity.this, R.attr.Alert_TipsColor));
                    manipulateButtons(View.GONE,
                            View.GONE,
                            View.VISIBLE,
                            View.GONE,
                            View.GONE);
                    tvProductPriceTitle.setText(BCLStringUtils.getString(R.string.vsm_order_detail_should_pay));
                    break;
                case 10:
                    tvOrderStatus.setText(BCLStringUtils.getString(R.string.vsm_order_transaction_cancel));
                    // This color comes from getResources, which this class overrides to reset the
                    // configuration.
                    tvOrderStatus.setTextColor(getResources().getColor(R.color.va_cancel_pay));
                    manipulateButtons(View.GONE,
                            View.GONE,
                            View.VISIBLE,
                            View.GONE,
                            View.GONE);
                    tvProductPriceTitle.setText(BCLStringUtils.getString(R.string.vsm_order_detail_should_pay));
                    break;
                // Statuses 6 and 8 are paid with an invoice failure: the failure reason is shown
                // and the apply button is renamed for reapplying.
                case 6:
                case 8:
                    tvOrderStatus.setText(BCLStringUtils.getString(R.string.vsm_order_pay_success));
                    tvOrderStatus.setTextColor(ThemeUtils.getThemeColor(VSMOrderDetailActivity.this, R.attr.Color_icon_green));
                    manipulateButtons(View.GONE,
                            View.GONE,
                            View.GONE,
                            View.VISIBLE,
                            View.GONE);
                    taxFailMsg.setVisibility(View.VISIBLE);
                    tvTaxFailMsg.setVisibility(View.VISIBLE);

                    // A missing invoice object or an empty error message shows the placeholder
                    // text.
                    if (invoiceInfo != null && !TextUtils.isEmpty(invoiceInfo.getErrorMsg())) {
                        tvTaxFailMsg.setText(invoiceInfo.getErrorMsg());
                    } else {
                        tvTaxFailMsg.setText(BCLStringUtils.getString(R.string.vsm_text_nothing));
                    }
                    tvApplyInvoice.setText(BCLStringUtils.getString(R.string.vsm_order_reapply));
                    tvProductPriceTitle.setText(BCLStringUtils.getString(R.string.vsm_order_detail_real_pay));
                    break;
                case 7:
                    tvOrderStatus.setText(BCLStringUtils.getString(R.string.vsm_order_pay_success));
                    tvOrderStatus.setTextColor(ThemeUtils.getThemeColor(VSMOrderDetailActivity.this, R.attr.Color_icon_green));
                    manipulateButtons(View.GONE,
                            View.GONE,
                            View.GONE,
                            View.GONE,
                            View.VISIBLE);
                    tvProductPriceTitle.setText(BCLStringUtils.getString(R.string.vsm_order_detail_real_pay));
                    break;
                // Unknown statuses are shown as paid but do not call manipulateButtons, so the
                // buttons keep their earlier visibility.
                default:
                    tvOrderStatus.setText(BCLStringUtils.getString(R.string.vsm_order_pay_success));
                    tvOrderStatus.setTextColor(ThemeUtils.getThemeColor(VSMOrderDetailActivity.this, R.attr.Color_icon_green));
                    tvProductPriceTitle.setText(BCLStringUtils.getString(R.string.vsm_order_detail_real_pay));
                    break;
            }
        }
        // Invoice fields are filled apart from the order block; without an order, only the invoice
        // header is updated.
        if (invoiceInfo != null) {
            if (!TextUtils.isEmpty(invoiceInfo.getHeader())) {
                tvInvoiceHead.setText(invoiceInfo.getHeader());
            } else {
                tvInvoiceHead.setText(BCLStringUtils.getString(R.string.vsm_text_nothing));
            }
            if (orderInfo != null) {
                if (!TextUtils.isEmpty(invoiceInfo.getErrorMsg())) {
                    tvTag.setText(invoiceInfo.getErrorMsg());
                } else {
                    tvTag.setText(BCLStringUtils.getString(R.string.vsm_text_nothing));
                }
                //企业发票才显示税号
                if (orderInfo.getStatus() == 5 || orderInfo.getStatus() == 7) {
                    findViewById(R.id.tax_number).setVisibility(invoiceInfo.getIscompany() == 1 ? View.VISIBLE : View.GONE);
                    tvTaxNumber.setVisibility(invoiceInfo.getIscompany() == 1 ? View.VISIBLE : View.GONE);
                }
                if (!TextUtils.isEmpty(invoiceInfo.getTaxNo())) {
                    tvTaxNumber.setText(invoiceInfo.getTaxNo());
                } else {
                    tvTaxNumber.setText(BCLStringUtils.getString(R.string.vsm_text_nothing));
                }
            }
        }
    }

    /**
     * 判断设备是否要开启报警
     */
    private void checkAndOpenAlarm(OrderDetail.OrderInfoBean orderInfoBean) {
        // The check needs the order params and a known host; without either it returns quietly and
        // no prompt appears.
        if (orderInfoBean == null) {
            return;
        }
        final OrderDetail.ParamBean orderParamInfo = orderInfoBean.getParams();
        if (orderParamInfo == null) {
            return;
        }

        // DeviceId names the ordered channel by id string, and hostId finds the host in the local
        // data SDK.
        String strId = orderParamInfo.getDeviceId();
        String hostId = orderParamInfo.getHostId();
        Host device = TDDataSDK.getInstance().getHostById(hostId);
        if (device == null) {
            return;
        }
        final Host deviceFinal = device;
        final List<Channel> channels = device.getChannels();
        int iNum = 0;
        // Finds the channel number of the ordered channel; no break, so the last matching channel
        // wins, and with no match the number stays 0.
        if (channels != null && !channels.isEmpty()) {
            for (Channel channelItem : channels) {
                if (channelItem == null) {
                    continue;
                }
                //判断设备的通道Id是否就是参数中的DeviceId
                if (TextUtils.equals(channelItem.getStrId(), strId)) {
                    iNum = channelItem.getiNum();
                }
            }
        }
        final int iNumFinal = iNum;
        // Alarm push is switched on for the host first, whatever the later check decides.
        setP2PAlarmPush(1, hostId, iNumFinal);
        // A binocular IPC paid per single lens is checked on channels 1 and 2 together; any other
        // device is checked on the matched channel only.
        if (device.getiDevTypeId() == DevType.IpCamera.getValue()
                && TDDataSDK.getInstance().isBinocularDevice(device)
                && PayCloudUtils.isBinocularSinglePayDevice(device)) {
            // zip waits for one result from each lens and pairs them into a list of two; an error
            // or the 3-second timeout on either side ends the chain in the error handler, which
            // only logs.
            alarmDisposables.add(Observable.zip(getAlarmEnableConfigAndSetOpen(device, 1), getAlarmEnableConfigAndSetOpen(device, 2),
                    new BiFunction<AlarmEnable, AlarmEnable, ArrayList<AlarmEnable>>() {

                        @Override
                        public ArrayList<AlarmEnable> apply(AlarmEnable alarmEnable, AlarmEnable alarmEnable02) throws Exception {
                            ArrayList<AlarmEnable> arrayList = new ArrayList<>();
                            arrayList.add(alarmEnable);
                            arrayList.add(alarmEnable02);
                            return arrayList;
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<ArrayList<AlarmEnable>>() {

                @Override
                public void accept(ArrayList<AlarmEnable> arrayList) throws Exception {
                    if (arrayList == null) {
                        return;
                    }
                    // An entry with an alarm type is a lens whose prompt is needed, and any entry
                    // without one clears isAllFailure; for example [empty, set] leaves
                    // isAllFailure false, index 2 and alarmEnable the second entry.
                    boolean isAllFailure = true;
                    AlarmEnable alarmEnable = null;
                    int index = 1;
                    for (int i = 0; i < arrayList.size(); i++) {
                        AlarmEnable alarmEnableSingle = arrayList.get(i);
                        if (alarmEnableSingle == null || TextUtils.isEmpty(alarmEnableSingle.getAlarmType())) {
                            isAllFailure = false;
                        } else {
                            index = i + 1;
                            alarmEnable = alarmEnableSingle;
                        }
                    }
                    //双镜头的设备都未开启告警
                    if (isAllFailure) {
                        showOpenAlarmDialog(deviceFinal, -1, alarmEnable);
                    } else {
                        // Neither lens needs a prompt.
                        if (alarmEnable == null) {
                            return;
                        }
                        //只有一个镜头未开启告警
                        showOpenAlarmDialog(deviceFinal, index, alarmEnable);
                    }
                }
            }).subscribe(result -> { }, throwable -> BCLLog.e("getAlarmEnableConfig error")));
        } else {
            // Single-channel path: the dialog opens only when the returned entry has an alarm
            // type, and it opens for the matched channel number.
            alarmDisposables.add(getAlarmEnableConfigAndSetOpen(device, iNum).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<AlarmEnable>() {

                @Override
                public void accept(AlarmEnable alarmEnable) throws Exception {
                    if (alarmEnable == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(alarmEnable.getAlarmType())) {
                        // 支付成功弹出开启告警提示框
                        showOpenAlarmDialog(deviceFinal, iNumFinal, alarmEnable);
                    }
                }
            }).subscribe(result -> { }, throwable -> BCLLog.e("getAlarmEnableConfig error")));
        }
    }

    /**
     * Produces one AlarmEnable for channel channelPic and completes. A value with no alarm type
     * means no prompt is needed, and it is also what every failure returns. The device work starts
     * on the computation scheduler, and if no value arrives within 3000 ms the stream ends with a
     * timeout error.
     */
    private Observable<AlarmEnable> getAlarmEnableConfigAndSetOpen(final Host device, final int channelPic) {
        // 使用alarm配置，只判断移动侦测告警确定该设备是否可用
        return Observable.create(new ObservableOnSubscribe<AlarmEnable>() {

            @Override
            public void subscribe(final ObservableEmitter<AlarmEnable> emitter) throws Exception {
                // Every early exit emits an empty AlarmEnable, so zip and the single path always
                // get a value unless the time runs out.
                if (device == null) {
                    BCLLog.e("host == null");
                    if (emitter != null) {
                        AlarmEnable alarmEnable = new AlarmEnable();
                        emitter.onNext(alarmEnable);
                        emitter.onComplete();
                    }
                    return;
                }
                final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(device.getStrId());
                if (easyDevice == null) {
                    if (emitter != null) {
                        AlarmEnable alarmEnable = new AlarmEnable();
                        emitter.onNext(alarmEnable);
                        emitter.onComplete();
                    }
                    return;
                }
                // The alarm-enable lookup is done by a provider found through its router path; its
                // callbacks feed the emitter below.
                GetAlarmEnableProvider getAlarmEnableProvider = (GetAlarmEnableProvider) ARouter.getInstance()
                        .build("/torreza/alarmsetting/service/AlarmEnableProviderImpl").navigation();
                getAlarmEnableProvider.getAlarmEnableConfig(easyDevice, device, channelPic, new GetAlarmEnableCallback() {

                    @Override
                    public void OnGetAlarmEnableSuccess(List<Channel> channels) {
                        BCLLog.d("getAlarmEnableConfig OnGetAlarmEnableSuccess");
                        if (easyDevice == null) {
                            if (emitter != null) {
                                AlarmEnable alarmEnable = new AlarmEnable();
                                emitter.onNext(alarmEnable);
                                emitter.onComplete();
                            }
                            return;
                        }
                        List<AlarmEnable> alarmEnables = null;
                        // Looks for the queried channel number in the provider's channel list and
                        // takes its alarm entries.
                        for (int i = 0; i < channels.size(); i++) {
                            Channel channelItem = channels.get(i);
                            if (channelItem == null) {
                                continue;
                            }
                            if (channelItem.getiNum() == channelPic) {
                                alarmEnables = channelItem.getLists();
                                break;
                            }
                        }
                        if (alarmEnables == null) {
                            if (emitter != null) {
                                AlarmEnable alarmEnable = new AlarmEnable();
                                emitter.onNext(alarmEnable);
                                emitter.onComplete();
                            }
                            return;
                        }
                        boolean isSupportMotion = false;
                        // 查找是否支持移动侦测告警
                        for (int j = 0; j < alarmEnables.size(); j++) {
                            AlarmEnable alarmEnable = alarmEnables.get(j);
                            if (alarmEnable != null) {
                                // Adding 1 on both sides is the same as checking for type 0, which
                                // the comment above treats as motion detection; without a type 0
                                // entry no prompt is needed.
                                if (alarmEnable.getType() + 1L == 1L) {
                                    // 支持移动侦测告警
                                    isSupportMotion = true;
                                    break;
                                }
                            }
                        }
                        if (isSupportMotion) {
                            // Devices that support any smart detection (human shape, car or pet)
                            // go through the smart-detection query; otherwise, or if the ability
                            // query fails, the channel enable config is read with
                            // isMotionDetection true.
                            easyDevice.getIdentifyAlarmTypeAbility(channelPic, new TDSDKListener.TDGetIdentifyAlarmCallBack() {

                                @Override
                                public void onSuccess(boolean isSupportHumanShape, boolean isSupportCar, boolean isSupportPetDog) {
                                    if (isSupportHumanShape || isSupportCar || isSupportPetDog) {
                                        //支持智能侦测 走P2P智能侦测
                                        getMotionDetection(easyDevice, channelPic, device, emitter);
                                    } else {
                                        //三款智能侦测都不支持 直接查询通道告警配置
                                        getMotionDetectionState(easyDevice, channelPic, device, emitter, true);
                                    }
                                }

                                @Override
                                public void onError(int errorType, String errorMsg) {
                                    //获取智能侦测能力失败 直接查询通道告警配置
                                    getMotionDetectionState(easyDevice, channelPic, device, emitter, true);
                                }
                            });
                        } else {
                            BCLLog.d("getAlarmEnableConfig !isSupportMotion");
                            if (emitter != null) {
                                AlarmEnable alarmEnable = new AlarmEnable();
                                emitter.onNext(alarmEnable);
                                emitter.onComplete();
                            }
                        }
                    }

                    @Override
                    public void OnGetAlarmEnableFail(int errorCode) {
                        BCLLog.d("getAlarmEnableConfig OnGetAlarmEnableFail");
                        if (emitter != null) {
                            AlarmEnable alarmEnable = new AlarmEnable();
                            emitter.onNext(alarmEnable);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
    }

    /**
     * Reads the smart motion-detection settings of the channel. If the result is null, if any of
     * the three enabled flags is set, or if the call fails, it emits an empty value so no prompt
     * appears. Otherwise it goes on to getMotionDetectionState with isMotionDetection false.
     */
    private void getMotionDetection(TDEasyDevice easyDevice, int channelPic, Host host, ObservableEmitter<AlarmEnable> emitter) {
        if (easyDevice == null) {
            if (emitter != null) {
                AlarmEnable alarmEnable = new AlarmEnable();
                emitter.onNext(alarmEnable);
                emitter.onComplete();
            }
            return;
        }
        if (host == null) {
            if (emitter != null) {
                AlarmEnable alarmEnable = new AlarmEnable();
                emitter.onNext(alarmEnable);
                emitter.onComplete();
            }
            return;
        }
        easyDevice.getMotionDetection(channelPic, new TDSDKListener.TDGetMotionDetectionCallBack() {

            @Override
            public void onSuccess(CGIMotionDetectionBean result) {
                // 一旦有智能检测告警启用，就不提示开启移动侦测告警
                if (result == null) {
                    BCLLog.e("result == null");
                    if (emitter != null) {
                        AlarmEnable alarmEnable = new AlarmEnable();
                        emitter.onNext(alarmEnable);
                        emitter.onComplete();
                    }
                    return;
                }
                if (result.isEnabled() || result.isCarEnabled() || result.isAllEnabled()) {
                    if (emitter != null) {
                        AlarmEnable alarmEnable = new AlarmEnable();
                        emitter.onNext(alarmEnable);
                        emitter.onComplete();
                    }
                } else {
                    getMotionDetectionState(easyDevice, channelPic, host, emitter, false);
                }
            }

            @Override
            public void onFail(int code, String response) {
                BCLLog.d("getMotionDetection !getMotionDetection");
                if (emitter != null) {
                    AlarmEnable alarmEnable = new AlarmEnable();
                    emitter.onNext(alarmEnable);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Reads the P2P enable config for all channels of the host, decodes it, and emits the type 0
     * entry of channel `channels` when a prompt is needed. With isMotionDetection true the entry
     * is emitted only when its enable flag is not 1; with false it is emitted whatever its flag.
     * The empty emission after the loop only counts when nothing was emitted, because an emitter
     * that has already completed ignores any later onNext.
     */
    private void getMotionDetectionState(TDEasyDevice easyDevice, int channels, Host host, ObservableEmitter<AlarmEnable> emitter, boolean isMotionDetection) {
        if (easyDevice == null) {
            if (emitter != null) {
                AlarmEnable alarmEnable = new AlarmEnable();
                emitter.onNext(alarmEnable);
                emitter.onComplete();
            }
            return;
        }
        if (host == null) {
            if (emitter != null) {
                AlarmEnable alarmEnable = new AlarmEnable();
                emitter.onNext(alarmEnable);
                emitter.onComplete();
            }
            return;
        }
        // The config request lists the number of every channel on the host, built by
        // getChannelINumList.
        easyDevice.getP2PChannelEnableConfig(channels, getChannelINumList(host), new TDSDKListener.TDGetP2PChannelEnableConfigCallBack() {

            @Override
            public void onSuccess(JSONArray response) {
                try {
                    // A decode failure is caught and printed, and execution falls through to the
                    // empty emission below.
                    List<Channel> alarmEnables = EnableDecodeUtils.decode(host, VSMOrderDetailActivity.this, response);
                    if (alarmEnables.size() > 0) {
                        for (Channel channelItem : alarmEnables) {
                            if (channelItem == null) {
                                continue;
                            }
                            if (channelItem.getiNum() == channels) {
                                List<AlarmEnable> lists = channelItem.getLists();
                                for (int i = 0; i < lists.size(); i++) {
                                    AlarmEnable alarmEnable = lists.get(i);
                                    if (alarmEnable != null) {
                                        if (alarmEnable.getType() == 0) {
                                            if (isMotionDetection) {
                                                if (alarmEnable.getEnable() != 1) {
                                                    if (emitter != null) {
                                                        emitter.onNext(alarmEnable);
                                                        emitter.onComplete();
                                                    }
                                                    return;
                                                }
                                            } else {
                                                if (emitter != null) {
                                                    emitter.onNext(alarmEnable);
                                                    emitter.onComplete();
                                                }
                                            }
                                            // Only the first type 0 entry of the channel is looked
                                            // at.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (emitter != null) {
                    AlarmEnable alarmEnable = new AlarmEnable();
                    emitter.onNext(alarmEnable);
                    emitter.onComplete();
                }
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.d("getMotionDetectionState !getP2PChannelEnableConfig");
                if (emitter != null) {
                    AlarmEnable alarmEnable = new AlarmEnable();
                    emitter.onNext(alarmEnable);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Returns the numbers of all non-null channels of the host in list order; a null host or
     * channel list gives an empty list.
     */
    private ArrayList<Integer> getChannelINumList(Host hostInfoBean) {
        ArrayList<Integer> channelINums = new ArrayList<>();
        if (hostInfoBean == null) {
            BCLLog.e("host == null");
            return channelINums;
        }
        List<Channel> channels = hostInfoBean.getChannels();
        if (channels == null) {
            BCLLog.e("channels == null");
            return channelINums;
        }
        for (Channel channelItem : channels) {
            if (channelItem == null) {
                continue;
            }
            channelINums.add(channelItem.getiNum());
        }
        return channelINums;
    }

    /**
     * 显示开启告警弹框
     *
     * @param device 设备
     * @param iNum   通道号
     * @param result 告警配置
     */
    private void showOpenAlarmDialog(final Host device, final int iNum, final AlarmEnable result) {
        // No prompt appears before an order is loaded, because the message text depends on its
        // sub-type.
        if(orderInfo == null){
            return;
        }
        // Any earlier prompt is closed first so they never pile up.
        dismissOpenAlarmDialog();
        String alarmContent = BCLStringUtils.getString(R.string.vsm_open_alarm_worn);
        if (orderInfo.getBusinessSubType() == 1) {
            alarmContent = BCLStringUtils.getString(R.string.vsm_open_alarm_worn_ai);
        }
        openAlarmDialog = new AssAlertDialog(VSMOrderDetailActivity.this, new AssAlertDialog.DialogListener() {

            @Override
            public void onOk() {

                // Confirming opens the alarm settings for the given channel, or for the whole
                // binocular device when iNum is -1; cancelling does nothing.
                toOpenAlarmDialog(device, iNum, result);
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_tips), alarmContent, BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.vsm_config));
        openAlarmDialog.show();
    }

    /**
     * 跳转到告警设置界面
     */
    private void toOpenAlarmDialog(Host device, int iNum, AlarmEnable result) {
        // Both the host and the alarm entry are needed to open a settings screen; a missing one is
        // logged and nothing opens.
        if (device == null) {
            BCLLog.e("host == null");
            return;
        }
        if (result == null) {
            BCLLog.e("alarmEnable == null");
            return;
        }
        OnlySupportOneAlarmProvider onlySupportOneAlarmProvider;
        // The provider route depends on the host's connection type, P2PPRO or any other.
        if (device.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            onlySupportOneAlarmProvider = (OnlySupportOneAlarmProvider) ARouter.getInstance()
                    .build("/p2pv3deviceconfigmodule/ipcconfig/service/AlarmEnableProviderImpl").navigation();
        } else {
            onlySupportOneAlarmProvider = (OnlySupportOneAlarmProvider) ARouter.getInstance()
                    .build("/torreza/ipcconfig/service/AlarmEnableProviderImpl").navigation();
        }
        // With no provider registered at that route nothing opens.
        if (onlySupportOneAlarmProvider == null) {
            BCLLog.e("onlySupportOneAlarmProvider == null");
            return;
        }
        // The -1 whole-device marker is sent to the provider as channel 1.
        onlySupportOneAlarmProvider.isOnlySupportOneAlarm(this, device, ((iNum == -1)) ? 1 : iNum, new IsOnlySupportOneAlarm() {

            @Override
            public void getIsOnlySupportOneAlarm(boolean isSupportOneAlarm, boolean isSupportAlarm, AlarmEnable alarmEnable) {
                // -1 always opens the device-level alarm screen marked as binocular; otherwise a
                // device that supports only one alarm uses the provider's own jump with channel 1,
                // and any other device opens the channel alarm screen for iNum.
                if (isSupportOneAlarm) {
                    if (iNum == -1) {
                        ARouter.getInstance().build("/p2pv3deviceconfigmodule/nvralarmandmessage/P2PV3DCMNVRAlarmAndMessageSettingActivity")
                                .withSerializable("isBinocularDevice", true)
                                .withSerializable("host", device)
                                .navigation();
                    } else {
                        onlySupportOneAlarmProvider.jumpToAlarmSettingPage(VSMOrderDetailActivity.this, device, 1, alarmEnable, isSupportAlarm);
                    }
                } else {
                    if (iNum == -1) {
                        ARouter.getInstance().build("/p2pv3deviceconfigmodule/nvralarmandmessage/P2PV3DCMNVRAlarmAndMessageSettingActivity")
                                .withSerializable("isBinocularDevice", true)
                                .withSerializable("host", device)
                                .navigation();
                    } else {
                        ARouter.getInstance().build("/p2pv3deviceconfigmodule/channelalarmandmessage/P2PV3DCMChannelAlarmAndMessageSettingActivity")
                                .withSerializable("host", device)
                                .withSerializable("channelNum", iNum)
                                .withString("titleName", BCLStringUtils.getString(R.string.am_general_alarm_in_messagenotif))
                                .navigation();
                    }
                }
            }
        });
    }

    private void dismissOpenAlarmDialog() {
        // Safe to call when no prompt was ever made.
        if (openAlarmDialog != null) {
            openAlarmDialog.dismiss();
        }
    }

    /**
     * Returns the first channel whose number equals channelNum, or null when the list is null or
     * nothing matches.
     */
    private Channel getChannelByNumber(List<Channel> channels, int channelNum) {
        if (channels == null) {
            BCLLog.e("channels == null");
            return null;
        }
        Channel channel = null;
        for (int i = 0; i < channels.size(); i++) {
            Channel channelItem = channels.get(i);
            if (channelItem.getiNum() == channelNum) {
                channel = channelItem;
                break;
            }
        }
        return channel;
    }

    /**
     * <开启告警推送>
     *
     * @param isOpenAlarmPush 是否开启告警推送
     */

    public void setP2PAlarmPush(int isOpenAlarmPush, String strID, int iNum) {
        // Without a host id or a known SDK device nothing is sent.
        if (TextUtils.isEmpty(strID)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strID);
        if (easyDevice == null) {
            return;
        }
        // 设置设备P2P告警推送开关
        easyDevice.setP2PAlarmPushEnable(0, 0, isOpenAlarmPush, new TDSDKListener.TDSetP2PAlarmPushEnableCallBack() {

            @Override
            public void onSuccess() {
                BCLLog.d("open p2p alarm push success");
            }

            @Override
            public void onError(int code) {
                BCLLog.d("open p2p alarm push error");
            }
        });
    }

    /**
     * 控制控件显示隐藏
     *
     * @param payV
     * @param cancelPayV
     * @param delV
     */
    private void manipulateButtons(int payV, int cancelPayV, int delV, int applyInvoiceV, int seeInvoiceV) {
        // Pay, cancel and delete always take the value given.
        tvPay.setVisibility(payV);
        tvCancelPay.setVisibility(cancelPayV);
        tvDeletePay.setVisibility(delV);

        // The apply-invoice value is applied only for a positive sale price, so free orders never
        // change that button.
        if (salePrice > 0) {
            tvApplyInvoice.setVisibility(applyInvoiceV);
        }

        tvSeeInvoice.setVisibility(seeInvoiceV);
    }

    @Override
    public void deleteOrderCallback(boolean deleteSuccess, String deleteOrderId) {
        if (deleteSuccess) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_delete_order_success));
            // The screen closes on a successful delete, and the list is told to refresh so the
            // deleted order disappears from it.
            this.finish();
            //删除订单后更新订单列表
            EventBus.getDefault().post(new RefreshOdrerListMessage());
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_delete_order_fail));
        }
    }

    @Override
    public void cancelOrderCallback(boolean cancelSuccess, String cancelOrderId) {
        if (cancelSuccess) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_cancel_order_success));
            // After a successful cancel the same screen reloads the order by the id the presenter
            // returned, and the list is told to refresh.
            mVsmOrderDetailPresenter.getOrderDetail(cancelOrderId);
            //取消订单后更新订单列表
            EventBus.getDefault().post(new RefreshOdrerListMessage());
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_cancel_order_fail));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering, disposing the alarm checks and closing the prompt keep late events and
        // device callbacks away from the destroyed activity.
        EventBus.getDefault().unregister(this);
        alarmDisposables.dispose();
        dismissOpenAlarmDialog();
    }

    /**
     * 使用默认配置，字体大小不随系统设置变化
     */
    @Override
    public Resources getResources() {
        // Every call resets the resources to a default Configuration, so the font scale from
        // system settings is never used for text on this screen.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * Shows a confirmation dialog; the statistic event is sent and the action run only when the
     * user confirms, and cancelling does nothing.
     */
    private void showConfirmDialog(String message, String event, Runnable onAccept) {
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                StatisticManager.getInstance().onEvent(VSMOrderDetailActivity.this, event);
                if (onAccept != null) {
                    onAccept.run();
                }
            }

            @Override
            public void onCancel() {
            }
        }, message).show();
    }
}
