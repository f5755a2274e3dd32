/*
 * Shows a paged, pull-to-refresh list of purchase orders for one order status, taken from the
 * fragment arguments, and lets the user pay, cancel or open each order. Requests go through the
 * IVSMOrderListView set with setIVSMOrderListView, which must be set before any refresh fires
 * because the listeners call it directly. Its answers come back through updateOrderList,
 * cancelOrderCallback and deleteOrderCallback. Each row is built in the adapter's convert from the
 * order, the device data held by TDDataSDK and the package type. A successful cancel or delete
 * posts a RefreshOdrerListMessage on EventBus, and refreshList receives it here to reload from
 * page 1.
 */
package com.renvoro.order.orderlist;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.eventbus.RefreshOdrerListMessage;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseLazyFragment;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ShareExtensionUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.commonlibrary.common.utils.VideoVipUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.renvoro.R;
import com.renvoro.buy.utils.PriceUtils;
import com.renvoro.payment.view.PaymentActivity;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class VSMOrderListFragment extends BaseLazyFragment implements VSMOrderListContract.IVSOrderListFragmentView {

    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Adapter for the rows, built in initView with layout item_order_list; convert fills each row
     * and getDeviceName resolves its device title.
     */
    private BaseQuickAdapter<OrderItem, BaseViewHolder> mAdapter;

    /**
     * Next page to request: set to 1 on every refresh and raised by one after each response with
     * data, so a refresh asks for 1 and the first load-more asks for 2.
     */
    private int pageNum = 1;
    /**
     * Order status filter read in initVariables and sent with every request; -1 when the fragment
     * was created without arguments.
     */
    private int status;
    /**
     * Performs the list, cancel and refresh requests and reports back to this fragment.
     */
    private VSMOrderListContract.IVSMOrderListView mIVSMOrderListView;

    /**
     * Stores the status in the arguments Bundle under "status" so initVariables can read it back,
     * also after the fragment is recreated.
     */
    public static VSMOrderListFragment getInstance(int status) {
        VSMOrderListFragment fragment = new VSMOrderListFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }


    public void setIVSMOrderListView(VSMOrderListContract.IVSMOrderListView iVSMOrderListView) {
        this.mIVSMOrderListView = iVSMOrderListView;
    }

    @Override
    protected void initVariables() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A Bundle without the "status" key also yields -1, the same as having no arguments.
            status = arguments.getInt("status", -1);
        } else {
            status = -1;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_orderlist;
    }

    @Override
    protected void lazyInit() {
        // Starts the refresh animation after 200 ms, which calls the onRefresh listener set in
        // initView; that listener must already be set, so this relies on initView running first.
        smartRefreshLayout.autoRefresh(200);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView(View mRootView) {
        // Registered here and unregistered in onDestroyView, so refreshList only gets messages
        // while the view exists.
        EventBus.getDefault().register(this);
        smartRefreshLayout = mRootView.findViewById(R.id.smartRefreshLayout);
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Puts a 10 dp gap above every row, the first row included.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = SizeUtils.dp2px(10);
            }
        });
        mAdapter = new BaseQuickAdapter<OrderItem, BaseViewHolder>(R.layout.item_order_list) {
            @Override
            protected void convert(BaseViewHolder helper, OrderItem item) {
                // A null row is left as it is, with no text, listeners or visibility changes
                // applied.
                if (item == null) {
                    return;
                }
                // The same name is checked again in the status switch: an empty name hides the pay
                // button for unpaid and failed orders.
                String deviceName = getDeviceName(item);
                if (!TextUtils.isEmpty(deviceName)) {
                    helper.setText(R.id.order_name, deviceName);
                } else {
                    helper.setText(R.id.order_name, R.string.vsm_not_find_device);
                }

                // The cancel button asks for confirmation first; only onOk sends the request, and
                // the result comes back in cancelOrderCallback.
                helper.getView(R.id.tv_cancel_pay).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {

                    @Override
                    public void onDebouncingClick(View v) {

                        AssAlertDialog alertDialog = new AssAlertDialog(context, new AssAlertDialog.DialogListener() {
                            @Override
                            public void onOk() {
                                // Business subtype 0 logs the plain event and any other subtype
                                // logs the AI event.
                                if (item.getBusinessSubType() == 0) {
                                    StatisticManager.getInstance().onEvent(context, "VSM_orderlist_cancel_order");
                                } else {
                                    StatisticManager.getInstance().onEvent(context, "VSM_ai_orderlist_cancel_order");
                                }
                                // The adapter position is read when OK is pressed, not when the
                                // row was bound, so it matches the row's place at that moment.
                                mIVSMOrderListView.cancelOrder(item.getOrderId(), helper.getAdapterPosition(), VSMOrderListFragment.this);
                            }

                            @Override
                            public void onCancel() {


                            }
                        }, BCLStringUtils.getString(R.string.vsm_cancel_order_confirm));

                        alertDialog.show();

                    }
                });

                helper.getView(R.id.tv_pay).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                    @Override
                    public void onDebouncingClick(View v) {
                        // Only subtypes 0 and 1 log an event here; other subtypes log nothing but
                        // still go on to payment.
                        if (item.getBusinessSubType() == 0) {
                            StatisticManager.getInstance().onEvent(context, "VSM_orderlist_pay_order");
                        } else if (item.getBusinessSubType() == 1) {
                            StatisticManager.getInstance().onEvent(context, "VSM_ai_orderlist_pay_order");
                        }
                        String orderLastBtnClickLabel = "order";
                        // The funnel params string is both tracked as a click and passed on to
                        // PaymentActivity as its last argument.
                        String params = VSMFunnelTracker.fromWithPage(orderLastBtnClickLabel, null, null);
                        VSMFunnelTracker.trackEvent(context, "VSM2_click", params, "@", "@", "@");


                        String orderText = item.getParams();
                        String deviceId = "";
                        // deviceId is read from the JSON in the order params; if the params are
                        // empty or are not valid JSON it stays "" and payment still starts.
                        if (!TextUtils.isEmpty(orderText)) {
                            try {
                                JSONObject extendedFields = new JSONObject(orderText);
                                deviceId = extendedFields.optString("deviceId");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The price comes from PriceUtils.getRealPrice on the sale price, the same
                        // value shown in the price text below.
                        PaymentActivity.startPaymentActivity(deviceId, item.getOrderId(), item.getClient(),
                                PriceUtils.getRealPrice(item.getPriceSale()), 0,
                                item.isAutoRenewOrder(), params, item.getPkuId());
                    }
                });

                // Tapping the row body opens the order detail screen through ARouter, passing only
                // the order id.
                helper.getView(R.id.constraintLayout).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                    @Override
                    public void onDebouncingClick(View v) {
                        if (item.getBusinessSubType() == 0) {
                            StatisticManager.getInstance().onEvent(context, "VSM_orderlist_onClick_detail");
                        } else if (item.getBusinessSubType() == 1) {
                            StatisticManager.getInstance().onEvent(context, "VSM_ai_orderlist_onClick_detail");
                        }
                        ARouter.getInstance().build("/renvoro/order/VSMOrderDetailActivity")
                                .withString("orderId", item.getOrderId()).navigation(getContext());
                    }
                });
                // Service length in months: shared-channel packages multiply monthsD by copies (3
                // months × 2 copies = 6), video VIP uses its own month count, and all other types
                // multiply serviceCycleD by copies.
                float serviceMonth;
                if (TextUtils.equals("SHARE_CHANNEL", item.getPkuType())) {//分享通道套餐
                    serviceMonth = item.getMonthsD() * item.getCopys();//购买月度*份数
                } else if (TextUtils.equals("VIDEO_VIP", item.getPkuType())) {
                    serviceMonth = item.getVideoVipMonths();
                } else {
                    serviceMonth = item.getServiceCycleD() * item.getCopys();
                }


                String serviceTime = "";

                // Under one month the length is shown in days at 31 days a month, truncated: 0.5
                // months gives 15.5 and shows 15 days.
                if (serviceMonth < 1) {
                    serviceTime = BCLStringUtils.format("%s%d%s%s", BCLStringUtils.getString(R.string.vsm_service_time),
                            (int) (serviceMonth * 31), BCLStringUtils.getString(R.string.vsm_day_unit), "\n");

                } else {
                    // From one month up the value is truncated to whole months, so 1.5 months
                    // shows as 1; the auto-renew label is only added in this branch.
                    serviceTime = BCLStringUtils.format("%s%d%s", BCLStringUtils.getString(R.string.vsm_service_time),
                            (int) serviceMonth, BCLStringUtils.getString(R.string.vsm_capacity_month));
                    if (item.isAutoRenewOrder()) {
                        String autoRenewTxt = BCLStringUtils.getString(R.string.vsm_auto_renewal_month);
                        // Lengths of 12 months or more get the yearly auto-renew label, shorter
                        // ones the monthly label.
                        if (serviceMonth >= 12) {
                            autoRenewTxt = BCLStringUtils.getString(R.string.vsm_auto_renewal_year);
                        }
                        serviceTime = serviceTime + "(" + autoRenewTxt + ")" + "\n";
                    } else {
                        serviceTime = serviceTime + "\n";
                    }
                }
                // The second part of the text depends on the package type and is placed after the
                // service time, which already ends in a line break.
                if (TextUtils.equals("SHARE_CHANNEL", item.getPkuType())) {
                    String servicePeriodSpecs = BCLStringUtils.format("%s%s%d%s%d", serviceTime, BCLStringUtils.getString(R.string.vsm_share_max),
                            item.getMaxUser(), BCLStringUtils.getString(R.string.vsm_unit_share_3), item.getQuota());
                    helper.setText(R.id.tv_unit, servicePeriodSpecs);
                } else if (TextUtils.equals("VIDEO_VIP", item.getPkuType())) {
                    // For video VIP the title is the order's own name, and deviceName is
                    // overwritten with it, so the pay-button check below tests this name rather
                    // than a device.
                    deviceName = item.getName();
                    helper.setText(R.id.order_name, item.getName());
                    String servicePeriodSpecs = BCLStringUtils.format("%s%d", serviceTime
                                    + BCLStringUtils.getString(R.string.vsm_video_vip_windows_count),
                            item.getWindowCount());
                    helper.setText(R.id.tv_unit, servicePeriodSpecs);
                } else {
                    if (item.getBusinessSubType() == 0) {
                        // Cloud recording (subtype 0) adds storage days and the record type:
                        // videoType 1 picks the normal string, any other value the police string.
                        String servicePeriodSpecs = BCLStringUtils.format("%s%s%d%s%s", serviceTime,
                                BCLStringUtils.getString(R.string.vsm_record_storage_time), item.getSaveCycle(),
                                BCLStringUtils.getString(R.string.vsm_unit_3), BCLStringUtils.getString((item.getVideoType() == 1) ?
                                        R.string.vsm_record_type_normal : R.string.vsm_record_type_police));
                        helper.setText(R.id.tv_unit, servicePeriodSpecs);

                    } else {
                        // Other subtypes show the AI event period as a number of days.
                        String servicePeriodSpecs = BCLStringUtils.format("%s%s%d%s", serviceTime,
                                BCLStringUtils.getString(R.string.vsm_ai_event_time)
                                , item.getSaveCycle(),
                                BCLStringUtils.getString(R.string.vsm_day_unit));
                        helper.setText(R.id.tv_unit, servicePeriodSpecs);
                    }
                }


                // Fallback icons: area language type 1 gets one set of images, any other value the
                // "_en" set; cloud rows also differ by business subtype.
                int cloudSaveIcon = AreaUtil.getCurAppLuaType() == 1 ? (item.getBusinessSubType() == 0 ? R.mipmap.cloud_save : R.mipmap.vsm_ai_event_save)
                        : (item.getBusinessSubType() == 0 ? R.mipmap.cloud_save_en : R.mipmap.vsm_ai_event_save_en);
                int shareSaveIcon = AreaUtil.getCurAppLuaType() == 1 ? R.mipmap.vsm_share_save : R.mipmap.vsm_share_save_en;
                int videoVipSaveIcon = AreaUtil.getCurAppLuaType() == 1 ? R.mipmap.vsm_video_vip_save : R.mipmap.vsm_video_vip_save_en;

                if (TextUtils.equals("SHARE_CHANNEL", item.getPkuType())) {
                    // The signature is the current time, so each bind is a new cache key and the
                    // image is fetched again; on failure the type's fallback icon is shown.
                    Glide.with(getContext()).load(item.getImgUrl())
                            .signature(new StringSignature(System.currentTimeMillis() + "")).error(shareSaveIcon)
                            .into((ImageView) helper.getView(R.id.iv_image));
                } else if (TextUtils.equals("VIDEO_VIP", item.getPkuType())) {
                    Glide.with(getContext()).load(item.getImgUrl())
                            .signature(new StringSignature(System.currentTimeMillis() + "")).error(videoVipSaveIcon)
                            .into((ImageView) helper.getView(R.id.iv_image));
                } else {
                    Glide.with(getContext()).load(item.getImgUrl())
                            .signature(new StringSignature(System.currentTimeMillis() + "")).error(cloudSaveIcon)
                            .into((ImageView) helper.getView(R.id.iv_image));
                }
                // The pay-before text is set for every row, but the status switch decides if it is
                // visible.
                helper.setText(R.id.tv_reduce_time, BCLStringUtils.format("%s%s%s", BCLStringUtils.getString(R.string.vsm_please),
                        item.getExpireTime(), BCLStringUtils.getString(R.string.vsm_pay_before)));

                String priceName = "";
                // Statuses without their own case, and status 1 by falling through, are shown as
                // paid with every action hidden.
                switch (item.getStatus()) {
                    case 0://待付款
                        // Auto-deduct orders are shown as being charged automatically, so the
                        // deadline, cancel and pay views are hidden.
                        if (item.isAutoDeductOrder()) {
                            helper.setText(R.id.order_status, R.string.vsm_order_auto_deduct);
                            helper.setGone(R.id.tv_reduce_time, false);
                            helper.setGone(R.id.tv_cancel_pay, false);
                            helper.setGone(R.id.tv_pay, false);
                        } else {
                            helper.setText(R.id.order_status, R.string.vsm_order_wait_pay);
                            helper.setGone(R.id.tv_reduce_time, true);
                            helper.setGone(R.id.tv_cancel_pay, true);
                            if (TextUtils.isEmpty(deviceName)) {  //找不到设备时不能重新支付
                                helper.setGone(R.id.tv_pay, false);
                            } else {
                                helper.setGone(R.id.tv_pay, true);
                            }
                        }
                        helper.setTextColor(R.id.order_status, ThemeUtils.getThemeColor(context, R.attr.Color_icon_light_orange));
                        helper.setTextColor(R.id.tv_price, getResources().getColor(R.color.va_black));
                        priceName = BCLStringUtils.getString(R.string.vsm_order_detail_should_pay);
                        break;
                    // No break here: status 1 falls through to the paid branch shared with 3 and
                    // default.
                    case 1://支付成功


                    case 3://交易成功
                    default:
                        helper.setText(R.id.order_status, R.string.vsm_order_pay_success);
                        helper.setTextColor(R.id.order_status, ThemeUtils.getThemeColor(context, R.attr.Color_icon_green));
                        helper.setGone(R.id.tv_reduce_time, false);
                        helper.setGone(R.id.tv_pay, false);
                        helper.setGone(R.id.tv_cancel_pay, false);
                        helper.setTextColor(R.id.tv_price, getResources().getColor(R.color.va_black));
                        priceName = BCLStringUtils.getString(R.string.vsm_order_detail_real_pay);
                        break;
                    // Failed payments can be cancelled and retried; retry is offered only when a
                    // device name was found.
                    case 2://支付失败
                        helper.setText(R.id.order_status, R.string.vsm_pay_fail);
                        helper.setTextColor(R.id.order_status, ThemeUtils.getThemeColor(context, R.attr.Alert_TipsColor));
                        helper.setGone(R.id.tv_reduce_time, true);

                        if (TextUtils.isEmpty(deviceName)) {  //找不到设备时不能重新支付
                            helper.setGone(R.id.tv_pay, false);
                        } else {
                            helper.setGone(R.id.tv_pay, true);
                        }

                        helper.setGone(R.id.tv_cancel_pay, true);
                        helper.setTextColor(R.id.tv_price, getResources().getColor(R.color.va_black));
                        priceName = BCLStringUtils.getString(R.string.vsm_order_detail_should_pay);
                        break;
                    // Delivery failure, trade failure and cancelled orders hide all actions and
                    // differ only in status text and colours.
                    case 4://商品发货失败
                        helper.setText(R.id.order_status, R.string.vsm_order_goods_failed);
                        helper.setTextColor(R.id.order_status, ThemeUtils.getThemeColor(context, R.attr.Alert_TipsColor));
                        helper.setGone(R.id.tv_reduce_time, false);
                        helper.setGone(R.id.tv_pay, false);
                        helper.setGone(R.id.tv_cancel_pay, false);
                        helper.setTextColor(R.id.tv_price, getResources().getColor(R.color.va_black));
                        priceName = BCLStringUtils.getString(R.string.vsm_order_detail_should_pay);
                        break;
                    case 9://交易失败
                        helper.setText(R.id.order_status, R.string.vsm_order_transaction_fail);
                        helper.setTextColor(R.id.order_status, ThemeUtils.getThemeColor(context, R.attr.Alert_TipsColor));
                        helper.setGone(R.id.tv_reduce_time, false);
                        helper.setGone(R.id.tv_pay, false);
                        helper.setGone(R.id.tv_cancel_pay, false);
                        helper.setTextColor(R.id.tv_price, getResources().getColor(R.color.va_black));
                        priceName = BCLStringUtils.getString(R.string.vsm_order_detail_should_pay);
                        break;
                    // Cancelled orders also grey out the price with the cancel colour.
                    case 10://已取消
                        helper.setText(R.id.order_status, R.string.vsm_order_transaction_cancel);
                        helper.setTextColor(R.id.order_status, getResources().getColor(R.color.va_cancel_pay));
                        helper.setGone(R.id.tv_reduce_time, false);
                        helper.setGone(R.id.tv_pay, false);
                        helper.setGone(R.id.tv_cancel_pay, false);
                        helper.setTextColor(R.id.tv_price, getResources().getColor(R.color.va_cancel_pay));
                        priceName = BCLStringUtils.getString(R.string.vsm_order_detail_should_pay);
                        break;
                }

                // Orders from the CARD_APP channel show the card activation text in place of the
                // price and label set by the switch.
                if (item.getChannel().equals("CARD_APP")) {
                    helper.setText(R.id.tv_price, BCLStringUtils.getString(R.string.vsm_title_card_encryption_activation));
                } else {
                    String price = BCLStringUtils.format("%s%s%s", priceName,
                            BCLStringUtils.getString(R.string.vsm_price_value), PriceUtils.getRealPrice(item.getPriceSale()));
                    helper.setText(R.id.tv_price, price);
                }

            }


            /**
             * 获取订单对应的设备名称，找不到设备时返回空字符串
             *
             * @param order 订单
             * @return 设备名称
             */
            private String getDeviceName(OrderItem order) {
                // Returns "" when the order has no extended fields or its host is not found, and
                // that empty result hides the pay button and makes convert show the not-found
                // text.
                OrderItem.ExtendedFieldsBean extendedFields = order.getExtendedFields();
                if (extendedFields == null) {
                    return "";
                }
                // This value is compared with channel ids below and, for other device types,
                // appended to the host caption.
                String orderText = extendedFields.getDeviceId();
                String hostId = extendedFields.getHostId();
                Host host = TDDataSDK.getInstance().getHostById(hostId);
                if (host == null) {
                    //找不到对应设备
                    return "";
                }

                // A host of unknown type is given a type from its product key's caption, NVR or
                // else IP camera, and that type is stored on the host object itself.
                if (host.getiDevTypeId() == TDEnumeration.DevType.UnKnownType.getValue()) {
                    String DeviceType = AppConfigUtil.getInstance().getDeviceTypeCapitonByProductKey(host.getProductKey());
                    if ("NVR".equalsIgnoreCase(DeviceType)) {
                        host.setiDevTypeId(TDEnumeration.DevType.NetVideoServer.getValue());
                    } else {
                        host.setiDevTypeId(TDEnumeration.DevType.IpCamera.getValue());
                    }
                }

                // For an NVR, the channel whose id equals the order's device id gives
                // "host-channel"; with no match the code goes on to the final return.
                if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
                    List<Channel> subDevices = host.getChannels();
                    if (subDevices != null && subDevices.size() != 0) {
                        for (Channel device : subDevices) {
                            if (TextUtils.equals(device.getStrId(), orderText)) {
                                String channelName = device.getStrCaption();
                                return host.getStrCaption() + "-" + channelName;
                            }
                        }
                    }
                }

                if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                    List<Channel> subDevices = host.getChannels();
                    // For a binocular camera that is not single-pay, the matching lens channel is
                    // named as "host-channel"; with no match, or for any other camera, only the
                    // host caption is returned.
                    if (TDDataSDK.getInstance().isBinocularDevice(host)) {
                        boolean isSinglePayDevice = PayCloudUtils.isBinocularSinglePayDeviceById(hostId);
                        if (isSinglePayDevice) {//如果是单眼付费，只显示主设备名称
                            return host.getStrCaption();
                        }
                        for (Channel device : subDevices) {
                            if (device == null) {
                                continue;
                            }
                            if (TextUtils.equals(device.getStrId(), orderText)) {
                                String channelName = device.getStrCaption();
                                return host.getStrCaption() + "-" + channelName;
                            }
                        }
                    }
                    return host.getStrCaption();
                }

                // Any other device type is shown as the host caption joined to the raw device id.
                return host.getStrCaption() + "-" + orderText;
            }

        };

        // Binds the adapter to the list and sets the no-data view that shows when the list is
        // empty.
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setEmptyView(R.layout.common_no_data);
        recyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Load-more asks for the current pageNum, while refresh first resets it to 1; both pass
        // this fragment so results come back to updateOrderList.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {  //加载
                mIVSMOrderListView.onRefresh(status, pageNum, true, VSMOrderListFragment.this);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {//刷新
                pageNum = 1;
                mIVSMOrderListView.onRefresh(status, pageNum, false, VSMOrderListFragment.this);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void addListener() {

    }

    @Override
    public void deleteOrderCallback(boolean isSuccess, int position) {
        // On success the refresh message reloads this list and any other registered list, so the
        // changed order leaves the current view.
        if (isSuccess) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_delete_order_success));
            EventBus.getDefault().post(new RefreshOdrerListMessage());
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_delete_order_fail));
        }

    }

    @Override
    public void cancelOrderCallback(boolean isSuccess, int position) {
        if (isSuccess) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_cancel_order_success));
            EventBus.getDefault().post(new RefreshOdrerListMessage());
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_cancel_order_fail));
        }
    }

    @Override
    public void updateOrderList(boolean isHaveData, List<OrderItem> data, boolean isLoadMore) {
        // Both calls are made whatever the request was; passing isHaveData marks the indicator as
        // failed when nothing came back.
        smartRefreshLayout.finishRefresh(isHaveData);
        smartRefreshLayout.finishLoadMore(isHaveData);
        // Pages are treated as 10 items: a refresh, or a load-more with data, with fewer than 10
        // rows (7, say) or no list ends paging, while a load-more without data keeps load-more
        // enabled. The count is taken before the filtering below.
        boolean isNoMoreData = (isHaveData || !isLoadMore) && (data == null || data.size() < 10);
        smartRefreshLayout.setNoMoreData(isNoMoreData);
        // Removes orders whose package type this app cannot sell: shared channels, video VIP, or
        // cloud disk when neither cloud purchase nor AI events are supported. The removal changes
        // the caller's list itself.
        if (context != null && data != null) {//过滤当前应用不支持的套餐类型订单
            Iterator<OrderItem> iterator = data.iterator();
            while (iterator.hasNext()) {
                OrderItem orderItem = iterator.next();
                String pkuType = orderItem.getPkuType();
                if (("SHARE_CHANNEL".equals(pkuType) && !ShareExtensionUtils.isAppSupportShareExtension(context))
                        || ("VIDEO_VIP".equals(pkuType) && !VideoVipUtils.isAppSupportVideoVipBuy(context))
                        || ("CLOUD_DISK".equals(pkuType) && !(PayCloudUtils.isAppSupportCloudBuy() || PayCloudUtils.isAppSupportAIEvent()))
                ) {
                    iterator.remove();
                }
            }
        }
        if (isHaveData) {
            // The page counter goes up even if filtering left nothing to show, so the next
            // load-more moves on to the next page.
            pageNum++;
            if (isLoadMore) {
                // A load-more that reports data but has a null list appends an empty list instead.
                if (data == null) {
                    data = Collections.emptyList();
                }
                mAdapter.addData(data);
            } else {
                mAdapter.setEmptyView(R.layout.common_no_data);
                // A successful refresh restores the normal no-data view, replacing the failed
                // layout a failed refresh may have set, and diffs the new list against the current
                // rows.
                mAdapter.setNewDiffData(new OrderItemDiffUtil(data));
            }
        } else if (!isLoadMore) {
            // On a failed refresh the list is replaced with whatever data came back, and the empty view
            // switches to the refresh-failed layout.
            mAdapter.setNewDiffData(new OrderItemDiffUtil(data));
            mAdapter.setEmptyView(R.layout.common_refersh_failed);
            mAdapter.notifyDataSetChanged();
        }

    }


    @Override
    protected void onMyDetach() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in initView so EventBus keeps no reference to this fragment
        // after its view is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(RefreshOdrerListMessage message) {
        // Called on the main thread for every RefreshOdrerListMessage, including those this
        // fragment posts, and reloads page 1 without the pull-down animation.
        pageNum = 1;
        mIVSMOrderListView.onRefresh(status, pageNum, false, VSMOrderListFragment.this);
    }

}
