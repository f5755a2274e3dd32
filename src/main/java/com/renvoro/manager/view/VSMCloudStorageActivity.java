/*
 * Shows the user's devices with the cloud storage packages (busSubType 0) or AI event packages
 * (busSubType 1) bought for them, and routes buy, extend, transfer and settings actions to other
 * screens. loadData subscribes to a cold observable that builds two group lists on a computation
 * thread: vsmAllCloudStorage with every supported host, and vsmCloudStorageGroups with the groups
 * to display, which is either a fresh copy of all hosts or the single host named by the intent.
 * Back on the main thread it sends the device ids to the presenter and builds the expandable list
 * through initViewData. onGetActiveSuccess then attaches the returned packages to both lists with
 * setCloudStates and refreshes the adapter, and a RefreshCloudMessage clears those packages and
 * requests them again. Purchases and AI settings open an H5 page in a Cordova activity, with
 * device, user, time zone, theme and payment options packed into the query string.
 */
package com.renvoro.manager.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.commonlibrary.business.renvoRo.provider.VSMCloudStorageContract;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.RefreshCloudMessage;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.DeviceManagerUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.renvoro.R;
import com.renvoro.manager.adapter.CloudStorageAdapter;
import com.renvoro.manager.bean.VSMActive;
import com.renvoro.manager.bean.VSMCloudStorageChild;
import com.renvoro.manager.bean.VSMCloudStorageGroup;
import com.renvoro.manager.presenter.VSMCloudStoragePresenter;
import com.renvoro.transferrecord.view.VSMCloudStorageTransferListActivity;
import com.renvoro.utils.UrlUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.TimeZone;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VSMCloudStorageActivity extends BaseActivity implements VSMCloudStorageContract.VSMCloudStorageView, View.OnClickListener {

    private static final String TAG = "VSMCloudStorageActivity";

    private LinearLayout llBack;
    private TextView tvTitle;
    private TextView tvTransferRecord;
    private ExpandableListView lvCloudStorage;
    private LinearLayout llWvCloudStorage;
    private WebView wvCloudStorage;
    private ScrollView svCloudStorage;
    private LinearLayout llNoData;
    private VSMCloudStoragePresenter mPresenter;
    private CloudStorageAdapter cloudStorageAdapter;
    /**
     * Groups bound to the adapter, built by getGroupDevice on a computation thread. They are
     * separate objects from those in vsmAllCloudStorage, so package results must be written into
     * both lists.
     */
    private List<VSMCloudStorageGroup> vsmCloudStorageGroups;
    /**
     * Every host that passes checkIsShowSupportDevice and is an NVR or IP camera, whatever the
     * intent asked for. Its ids go to the presenter, and it is the pool searched for transfer
     * targets.
     */
    private List<VSMCloudStorageGroup> vsmAllCloudStorage;
    /**
     * 0 selects cloud storage and 1 selects AI events for the title, statistics events, device
     * filter and H5 page type. Any other value leaves the title unchanged and makes
     * checkIsShowSupportDevice reject every host, so the list is empty.
     */
    private int busSubType;
    /**
     * Subscription to the list-building observable; disposed before each reload and in onDestroy.
     */
    private Disposable disposable;
    /**
     * Set only when the intent carries a "hostId" extra, which also switches the page to
     * single-host mode.
     */
    private String hostId = null;
    private String channelId = null;
    /**
     * Taken from the intent, -1 when absent. Only getGroupDevice reads it: it forces the
     * multi-channel layout when equal to NetVideoServer and is copied as the type of a
     * single-channel group.
     */
    private int deviceType = -1;
    private int connType = -1;
    /**
     * True shows every supported host with groups collapsed; false shows only the hostId host and
     * expands its group.
     */
    private boolean isShouldAllHost = true;
    /**
     * Channel number from the intent; -1 lists every channel of a multi-channel host, any other
     * value keeps only the channel with that number.
     */
    private int channelNum;
    private String fromType; //用于标记页面的入口

    /**
     * Compared with the adapter's deviceTypeStr and sent as the deviceType query parameter; hosts
     * with the ALI connection type use "ALI", all others "TD".
     */
    private final String DEVICE_TYPE_ALI = "ALI";
    private final String DEVICE_TYPE_TD = "TD";
    // 是否只支持云存储卡支付
    private boolean isOnlyCloudStorageCard = false;
    /**
     * Payment methods for the current area, filled in loadData; stays an empty list if the area
     * config or its abbreviation is missing. Read by getSupportCardValue.
     */
    private List<Integer> payChannel = new ArrayList<>();
    private int productType;

    /**
     * Reads the intent extras before any view exists; busSubType defaults to 0, cloud storage.
     */
    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // hasExtra, not the value, decides the mode, so an extra holding null still turns off the
        // all-host list and leaves hostId null.
        if (intent.hasExtra("hostId")) {
            isShouldAllHost = false;
            hostId = intent.getStringExtra("hostId");
        }
        channelId = intent.getStringExtra("channelId");
        deviceType = intent.getIntExtra("deviceType", -1);
        channelNum = intent.getIntExtra("channelNum", -1);
        fromType = intent.getStringExtra("fromType");
        busSubType = intent.getIntExtra("busSubType", 0);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new VSMCloudStoragePresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_vsmcloud_storage;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; refresh_cloud is the subscriber.
        EventBus.getDefault().register(this);
        llBack = findViewById(R.id.ll_back);
        tvTransferRecord = findViewById(R.id.tv_transfer_record);
        lvCloudStorage = findViewById(R.id.lv_cloud_storage);
        llWvCloudStorage = findViewById(R.id.ll_wv_cloud_storage);
        wvCloudStorage = findViewById(R.id.wv_cloud_storage);
        svCloudStorage = findViewById(R.id.sv_cloud_storage);
        llNoData = findViewById(R.id.ll_public_no_data);
        tvTitle = this.findViewById(R.id.text_title);
        if (busSubType == 0) {
            tvTitle.setText(BCLStringUtils.getString(R.string.vsm_title_storage_could));
        } else if (busSubType == 1) {
            tvTitle.setText(BCLStringUtils.getString(R.string.vsm_title_ai_event));
        }
    }

    /**
     * Returns the groups whose host has the same connection type as the given host, for use as
     * transfer targets. ALI hosts match on connection type alone, P2PPRO hosts must also pass
     * isCommodityType, and any other type yields an empty list. The list is also empty before the
     * first load, and when the given host is no longer in the device list; groups whose host is
     * gone are left out.
     */
    private List<VSMCloudStorageGroup> getCloudStorageByDeviceType(String hostId) {
        List<VSMCloudStorageGroup> vsmCloudStorageGroupItems = new ArrayList<>();
        if (vsmAllCloudStorage == null) {
            return vsmCloudStorageGroupItems;
        }
        Host hostById = TDDataSDK.getInstance().getHostById(hostId);
        if (hostById == null) {
            return vsmCloudStorageGroupItems;
        }
        int selectHostConnType = hostById.getiConnType();
        for (int i = 0; i < vsmAllCloudStorage.size(); i++) {
            VSMCloudStorageGroup vsmCloudStorageGroup = vsmAllCloudStorage.get(i);
            Host checkHostById = TDDataSDK.getInstance().getHostById(vsmCloudStorageGroup.getHostId());
            if (checkHostById == null) {
                continue;
            }
            // The selected host is itself in vsmAllCloudStorage and matches its own connection
            // type, so for ALI it is part of the result.
            if (selectHostConnType == checkHostById.getiConnType()
                    && selectHostConnType == ConnType.ALI.getValue()) {
                vsmCloudStorageGroupItems.add(vsmCloudStorageGroup);
            }
            if (selectHostConnType == checkHostById.getiConnType()
                    && selectHostConnType == ConnType.P2PPRO.getValue()) {
                // For P2PPRO, isCommodityType receives the selected host, the candidate host and
                // busSubType and decides whether the candidate's group is offered.
                if (PayCloudUtils.isCommodityType(hostById, checkHostById, busSubType)) {
                    vsmCloudStorageGroupItems.add(vsmCloudStorageGroup);
                }
            }

        }
        return vsmCloudStorageGroupItems;
    }

    @Override
    protected void loadData() {
        // Hidden again in onNext or onError, whichever the observable delivers.
        showMyProgressDialog();
        // Subscribing again re-runs the list builder, so the earlier subscription is dropped first
        // to keep its result from arriving after the new one.
        if (disposable != null) {
            disposable.dispose();
        }
        // The observable assigns both group lists in the background and delivers the device ids on
        // the main thread.
        observable.subscribe(new Observer<ArrayList<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(ArrayList<String> deviceIds) {
                hiddenProgressDialog();
                // A null list ends the load here: no package request is sent and no adapter is
                // built.
                if (deviceIds == null) {
                    BCLLog.printActionLog(TAG + " getDeviceIds observable is error");
                    return;
                }
                // The package request goes out before initViewData creates cloudStorageAdapter;
                // onGetActiveSuccess later notifies that adapter, which already holds
                // vsmCloudStorageGroups, whose objects setCloudStates fills.
                if (mPresenter != null) {
                    mPresenter.onGetActive(deviceIds, busSubType);
                }
                initViewData();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the list is not built and the progress dialog is simply hidden.
                hiddenProgressDialog();
            }

            @Override
            public void onComplete() {

            }
        });
        // 获取当地支持支付方式
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        // Runs on the main thread right after subscribing; payChannel and isOnlyCloudStorageCard
        // are read only by the buy, extend and dialog handlers, which act on the list once it
        // exists.
        if (null != areaConfig && !TextUtils.isEmpty(areaConfig.getDomainAbbreviation())) {
            payChannel = PayCloudUtils.getPayChannelByCountryAbbreviation(areaConfig.getDomainAbbreviation());
            if (payChannel != null) {
                // Card-only mode is set only when recharge card is the single method: a list
                // holding just RECH_CARD sets it, RECH_CARD plus any other method does not.
                if (payChannel.size() == 1 && payChannel.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value)) {
                    isOnlyCloudStorageCard = true;
                }
            }
        }

    }

    /**
     * Sets up the promotional WebView and the expandable list once the group lists exist; called
     * from the observable's onNext.
     */
    private void initViewData() {
        String adUrl = "";
        // 0 uses the cloud storage ad URL; any other busSubType uses the AI ad URL.
        if (busSubType == 0) {
            adUrl = PayConstant.getCloudPromotionalAdUrl(VSMCloudStorageActivity.this);
        } else {
            adUrl = PayConstant.getAIPromotionalAdUrl(VSMCloudStorageActivity.this);
        }
        if (!TextUtils.isEmpty(adUrl)) {
            // A non-empty URL that fails isUrlValid is not loaded, yet outside the international
            // build its container is still made visible, since the check at the end of this method
            // tests only emptiness.
            if (UrlUtils.isUrlValid(adUrl)) {
                wvCloudStorage.loadUrl(adUrl);
                WebSettings webSettings = wvCloudStorage.getSettings();
                //支持js交互
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);
                // 按屏幕密度设置默认缩放
                int densityDpi = getResources().getDisplayMetrics().densityDpi;
                WebSettings.ZoomDensity defaultZoom = WebSettings.ZoomDensity.MEDIUM;
                switch (densityDpi) {
                    case 120:
                        defaultZoom = WebSettings.ZoomDensity.CLOSE;
                        break;
                    case 160:
                        defaultZoom = WebSettings.ZoomDensity.MEDIUM;
                        break;
                    case 240:
                        defaultZoom = WebSettings.ZoomDensity.FAR;
                        break;
                    case 320:
                        defaultZoom = WebSettings.ZoomDensity.FAR;
                        break;
                    case 480:
                        defaultZoom = WebSettings.ZoomDensity.FAR;
                        break;
                    default:
                        defaultZoom = WebSettings.ZoomDensity.FAR;
                        break;
                }
                webSettings.setDefaultZoom(defaultZoom);
                // 需要支持Http/Https混合模式
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                // Returning true after loading the link in this WebView keeps followed links
                // inside the page instead of handing them to another app.
                wvCloudStorage.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        //使用WebView加载显示url
                        view.loadUrl(url);
                        //返回true
                        return true;
                    }
                });

            }


        }
        // Removes the default expand arrow from the groups.
        lvCloudStorage.setGroupIndicator(null);
        // The adapter holds the vsmCloudStorageGroups list itself, so packages added later by
        // setCloudStates appear after notifyDataSetChanged.
        cloudStorageAdapter = new CloudStorageAdapter(this, vsmCloudStorageGroups, new CloudStorageAdapter.OnClickCallBack() {
            @Override
            public void onBuy(int buttonState, String deviceId, String deviceTypeStr, String hostId, boolean isHaveUsing) {
                // The host is looked up again at click time; if it is no longer in the device list
                // the click does nothing.
                Host host = TDDataSDK.getInstance().getHostById(hostId);
                if (host == null) {
                    return;
                }
                if (busSubType == 0) {
                    // 1 when recharge cards are offered in this area and the host is not ALI, else
                    // 0; passed on to the H5 page as supportCard.
                    int cardSupport = getSupportCardValue(host, payChannel);
                    StatisticManager.getInstance().onEvent(context, "VSM_onClick_Buy_cloud_storage");
                    // ALI devices always go to an H5 purchase page, even in card-only mode; only
                    // other types can be sent to recharge card activation.
                    if (deviceTypeStr.equals(DEVICE_TYPE_ALI)) {
                        if (PayCloudUtils.isBuildConfigSupportInternatCloud()) {
                            // 调用内国际云购买Activity
                            jumpInternalCloudPay(host, deviceId, cardSupport);
                        } else {
                            // 使用国内云购买方式
                            startAIView(host, deviceId, fromType, 0, cardSupport);
                        }
                    } else {
                        //isOnlyCloudStorageCard  true 只支持卡支付  false:两种支付都支持
                        if (isOnlyCloudStorageCard) {
                            // Card-only route: the adapter's buttonState is passed as productType.
                            ARouter.getInstance()
                                    .build("/renvoro/buy/VSMCloudRechargeCardActivation")
                                    .withString("deviceId", deviceId)
                                    .withString("deviceType", deviceTypeStr)
                                    .withString("hostId", hostId)
                                    .withString("pkuType", "CLOUD_DISK")
                                    .withInt("productType", buttonState)
                                    .withBoolean("isHaveUsing", isHaveUsing)
                                    .withString("fromType", fromType)
                                    .navigation(VSMCloudStorageActivity.this);
                        } else {
                            // 添加购买的跳转
                            if (PayCloudUtils.isBuildConfigSupportInternatCloud()) {
                                // 调用内国际云购买Activity
                                jumpInternalCloudPay(host, deviceId, cardSupport);
                            } else {
                                // 使用国内云购买方式
                                startAIView(host, deviceId, fromType, 0, cardSupport);
                            }
                        }
                    }
                } else {
                    StatisticManager.getInstance().onEvent(context, "VSM_ai_onClick_Buy");
                    // AI purchases pass supportCard 0 and, on the domestic route, pageType 1.
                    if (PayCloudUtils.isBuildConfigSupportInternatCloud()) {
                        // 调用内国际云购买Activity
                        jumpInternalCloudPay(host, deviceId, 0);
                    } else {
                        // 调用国内云购买Activity
                        startAIView(host, deviceId, fromType, 1, 0);
                    }
                }
            }

            @Override
            public void onExtended(int buttonState, String deviceId, String deviceType, String hostId, boolean isHaveUsing) {
                // The host is not checked here; a null host makes getSupportCardValue return 0 and
                // both H5 routes return early, but the card-only route still navigates.
                Host host = TDDataSDK.getInstance().getHostById(hostId);
                if (busSubType == 0) {
                    StatisticManager.getInstance().onEvent(context, "VSM_onClick_Extend_cloud_storage");
                    int cardSupport = getSupportCardValue(host, payChannel);
                    // Unlike onBuy, extension does not treat ALI devices apart: card-only mode
                    // sends every device type to recharge card activation.
                    if (isOnlyCloudStorageCard) {
                        ARouter.getInstance()
                                .build("/renvoro/buy/VSMCloudRechargeCardActivation")
                                .withString("deviceId", deviceId)
                                .withString("deviceType", deviceType)
                                .withString("hostId", hostId)
                                .withString("pkuType", "CLOUD_DISK")
                                .withInt("productType", buttonState)
                                .withBoolean("isHaveUsing", isHaveUsing)
                                .withString("fromType", fromType)
                                .navigation(VSMCloudStorageActivity.this);
                    } else {
                        // 添加购买的跳转
                        if (PayCloudUtils.isBuildConfigSupportInternatCloud()) {
                            // 调用内国际云购买Activity
                            jumpInternalCloudPay(host, deviceId, cardSupport);
                        } else {
                            // 使用国内云购买方式
                            startAIView(host, deviceId, fromType, 0, cardSupport);
                        }
                    }
                } else {
                    StatisticManager.getInstance().onEvent(context, "VSM_ai_onClick_Extend");
                    if (PayCloudUtils.isBuildConfigSupportInternatCloud()) {
                        // 调用内国际云购买Activity
                        jumpInternalCloudPay(host, deviceId, 0);
                    } else {
                        // 调用国内云购买Activity
                        startAIView(host, deviceId, fromType, 1, 0);
                    }
                }
            }

            @Override
            public void onTransfer(VSMActive vsmActive, String deviceId, String deviceType, String hostId) {
                if (busSubType == 0) {
                    StatisticManager.getInstance().onEvent(context, "VSM_onClick_Transfer_cloud_storage");
                } else {
                    StatisticManager.getInstance().onEvent(context, "VSM_ai_onClick_Transfer");
                }
                // getCloudStorageByDeviceType（hostID） 获取同类型设备的列表
                ARouter.getInstance()
                        .build("/renvoro/transfer/view/VSMTransferActivity")
                        .withString("deviceId", deviceId)
                        .withString("deviceType", deviceType)
                        .withString("hostId", hostId)
                        .withObject("vsmCloudStorageGroups", getCloudStorageByDeviceType(hostId))
                        .withObject("vsmActive", vsmActive)
                        .withInt("busSubType", busSubType)
                        .navigation(VSMCloudStorageActivity.this);
            }

            @Override
            public void onCloudSet(String deviceId, String strCaption, String strDevTypeCaption, String channelId, int channelNum, boolean isHaveUsing) {
                // Cloud storage settings are a native screen; AI settings are an H5 page built by
                // jumpAIEventSet, which looks deviceId up as a host id.
                if (busSubType == 0) {
                    ARouter.getInstance()
                            .build("/renvoro/cloud/VSMCloudSetActivity")
                            .withString("deviceName", strCaption)
                            .withString("deviceTypeStr", strDevTypeCaption)
                            .withString("channelId", channelId)
                            .withInt("channelNo", channelNum)
                            .withInt("busSubType", busSubType)
                            .navigation(VSMCloudStorageActivity.this);
                } else {
                    jumpAIEventSet(deviceId, strCaption, channelId, channelNum);
                }
            }
        });
        lvCloudStorage.setAdapter(cloudStorageAdapter);
        cloudStorageAdapter.setBusSubType(busSubType);
        // Accordion behaviour: expanding a group marks it alone as open and collapses every other
        // group that has children; groups without children have nothing to collapse.
        lvCloudStorage.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < vsmCloudStorageGroups.size(); i++) {
                    if (i == groupPosition) {
                        vsmCloudStorageGroups.get(i).setOpen(true);
                    } else {
                        vsmCloudStorageGroups.get(i).setOpen(false);
                        if (vsmCloudStorageGroups.get(i).getVsmCloudStorageChilds().size() > 0) {
                            lvCloudStorage.collapseGroup(i);
                        }
                    }
                }
                cloudStorageAdapter.notifyDataSetChanged();
            }
        });
        // In single-host mode getGroupDevice yields at most one group, so this expands it and the
        // listener above collapses nothing.
        if (!isShouldAllHost) {
            for (int i = 0; i < cloudStorageAdapter.getGroupCount(); i++) {
                lvCloudStorage.expandGroup(i);
            }
        }
        // An empty or missing list swaps the scroll view for the no-data view.
        if (vsmCloudStorageGroups != null && !vsmCloudStorageGroups.isEmpty()) {
            svCloudStorage.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        } else {
            svCloudStorage.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
        // 国际云版本或无广告地址时隐藏广告页
        if (PayCloudUtils.isBuildConfigSupportInternatCloud() || TextUtils.isEmpty(adUrl)) {
            llWvCloudStorage.setVisibility(View.GONE);
        } else {
            llWvCloudStorage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns 1 only when payChannel contains RECH_CARD and the host's connection type is not ALI;
     * e.g. a TD host with methods [RECH_CARD, another] gives 1, while an ALI host or a null host
     * gives 0.
     */
    private int getSupportCardValue(Host item, List<Integer> payChannel) {
        int cardSupport = 0;
        if (item == null) {
            return cardSupport;
        }
        String deviceType = "TD";
        if (item.getiConnType() == ConnType.ALI.getValue()) {
            deviceType = "ALI";
        }
        if (payChannel != null
                && payChannel.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value)
                && !TextUtils.isEmpty(deviceType)
                && !DEVICE_TYPE_ALI.equals(deviceType)) {
            cardSupport = 1;
        }
        return cardSupport;
    }

    /**
     * Confirmation dialog that, on OK, routes like onExtended but takes productType from the host,
     * -1 when the host is missing, instead of from the adapter's button state. Cancel does
     * nothing.
     */
    private void showExtendedDialog(String deviceId, String deviceType, String hostId, boolean isHaveUsing) {
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                Host host = TDDataSDK.getInstance().getHostById(hostId);
                int cardSupport = getSupportCardValue(host, payChannel);
                int productType = -1;
                if (host != null) {
                    productType = host.getProductType();
                }
                if (isOnlyCloudStorageCard) {
                    ARouter.getInstance()
                            .build("/renvoro/buy/VSMCloudRechargeCardActivation")
                            .withString("deviceId", deviceId)
                            .withString("deviceType", deviceType)
                            .withString("hostId", hostId)
                            .withString("pkuType", "CLOUD_DISK")
                            .withInt("productType", productType)
                            .withBoolean("isHaveUsing", isHaveUsing)
                            .withString("fromType", fromType)
                            .navigation(VSMCloudStorageActivity.this);
                } else {
                    // 添加购买的跳转
                    if (PayCloudUtils.isBuildConfigSupportInternatCloud()) {
                        // 调用内国际云购买Activity
                        jumpInternalCloudPay(host, deviceId, cardSupport);
                    } else {
                        startAIView(host, deviceId, fromType, 0, cardSupport);
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.vsm_sure_extended), BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_sure)).show();
    }

    /**
     * Builds the domestic purchase page URL and opens it in the Cordova activity; returns without
     * navigating when the host, area config, user or user id is missing. pageType 0 is cloud
     * storage and 1 is AI.
     */
    private void startAIView(Host host, String deviceId, String fromType, int pageType, int card) {
        if (host == null) {
            return;
        }
        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if (null == areaConfig) {
            return;
        }
        String devId = host.getStrId();
        int channelCount = host.getiChannelCount();
        int productType = host.getProductType();
        // channelNo defaults to 1 and is replaced by the number of the channel whose id equals
        // deviceId; e.g. a deviceId matching a channel with iNum 3 gives 3, and a host id with no
        // matching channel keeps 1.
        int channelId = 1;
        List<Channel> channels = host.getChannels();
        if (channels != null && !channels.isEmpty()) {
            for (Channel channel : channels) {
                if (channel.getStrId().equals(deviceId)) {
                    channelId = channel.getiNum();
                    break;
                }
            }
        }
        String url = AppUtils.getH5DomainConfigData(this) + "index.html";
        String area = areaConfig.getDomainAbbreviation();
        // Milliseconds here, while jumpAIEventSet sends seconds.
        long time = System.currentTimeMillis();
        User userInfo = LoginUtils.getUserInfo(this);
        if (null == userInfo) {
            return;
        }
        String userId = userInfo.getStrId();
        if (null == userId) {
            return;
        }
        // Offset in seconds from the device's playback time zone, without daylight saving because
        // getRawOffset excludes it; e.g. "GMT+08:00" gives 28800000 ms, so 28800. A zone ID Java
        // does not recognise maps to GMT and gives 0, as does a missing zone.
        TimeZoneDayLightBean playBackTimeZone = TimeZomeUtil.getPlayBackTimeZone(devId, Calendar.getInstance(), false);
        int timeZoneValue = 0;
        if (playBackTimeZone != null) {
            TimeZone timeZone = TimeZone.getTimeZone(playBackTimeZone.getTimeZone());
            timeZoneValue = timeZone.getRawOffset() / 1000;
        }
        String connType = DEVICE_TYPE_TD;
        if (host.getiConnType() == ConnType.ALI.getValue()) {
            connType = DEVICE_TYPE_ALI;
        }
        // The alpha byte is dropped and the rest printed as six hex digits, e.g. 0xFF1E88E5
        // becomes "#1E88E5", then encoded to "%231E88E5" so the '#' is not read as the start of a
        // URL fragment.
        int color = ThemeUtils.getThemeColor(this, R.attr.Style_Color);
        String theme = String.format("#%06X", 0xFFFFFF & color);
        theme = Uri.encode(theme);
        String lang = this.getResources().getConfiguration().locale.toLanguageTag();
        String payTypeArray = PayCloudUtils.getCloudAndAIPayTypes(areaConfig);
        String aiPayTypeArray = PayCloudUtils.getAutoRenewPayTypes(areaConfig);
        // Only theme is URL-encoded here; the other values are placed into the query exactly as
        // the helpers and the host return them.
        url = BCLStringUtils.format("%s?area=%s&time=%d&hostId=%s&deviceId=%s&channelCount=%d&channelNo=%d&deviceType=%s&productType=%d&platform=0&timeZoneValue=%d&userId=%s&mobFrom=%s&pageType=%d&supportCard=%d&theme=%s&lang=%s&payTypeArray=%s&supportAutoRenew=%d&renewTypeArray=%s",
                url,
                area,
                time,
                devId,
                deviceId,
                channelCount,
                channelId,
                connType,
                productType,
                timeZoneValue,
                userId,
                fromType,
                pageType,
                card,
                theme,
                lang,
                payTypeArray,
                PayCloudUtils.getSupportCloudAIRenew(),
                aiPayTypeArray);
        // The aov flag is added only for hosts that isDeviceSupportAOVCloud accepts.
        if (PayCloudUtils.isDeviceSupportAOVCloud(host)) {
            url = url + "&aov=true";
        }
        // Funnel tag: "cloud" for pageType 0, "ai" for pageType 1.
        String value = "cloud";
        if (pageType == 1) {
            value = "ai";
        }
        url = VSMFunnelTracker.appendFromQueryToURL(url, VSMFunnelTracker.funnelFromFromMobFrom(fromType, value, null));
        ARouter.getInstance()
                .build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", url)
                .navigation();
    }

    /**
     * Opens the AI event settings H5 page for the host whose id is deviceId; logs and returns when
     * the id is empty or the host or area config is missing, and returns silently without a user
     * or user id.
     */
    private void jumpAIEventSet(String deviceId, String strCaption, String channelId, int channelNum) {
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e(TAG, "deviceId is null, cannot jumpAIEventSet");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId); // 此处传入的 deviceId 按 hostId 查询
        if (host == null) {
            BCLLog.e(TAG, "host is null, cannot jumpAIEventSet");
            return;
        }
        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if (null == areaConfig) {
            BCLLog.e(TAG, "areaConfig is null, cannot start AI search");
            return;
        }
        String hostId = host.getStrId();
        int productType = host.getProductType();

        String url = AppUtils.getH5DomainConfigData(this) + "index.html#/AIConfig";
        String area = areaConfig.getDomainAbbreviation();
        long time = System.currentTimeMillis() / 1000; // 秒级
        User userInfo = LoginUtils.getUserInfo(this);
        if (null == userInfo) {
            return;
        }
        String userId = userInfo.getStrId();
        if (null == userId) {
            return;
        }
        TimeZoneDayLightBean playBackTimeZone = TimeZomeUtil.getPlayBackTimeZone(hostId, Calendar.getInstance(), false);
        int timeZoneValue = 0;
        if (playBackTimeZone != null) {
            TimeZone timeZone = TimeZone.getTimeZone(playBackTimeZone.getTimeZone());
            timeZoneValue = timeZone.getRawOffset() / 1000;
        }

        int color = ThemeUtils.getThemeColor(this, R.attr.Style_Color);
        String theme = String.format("#%06X", 0xFFFFFF & color);
        theme = Uri.encode(theme);
        String lang = this.getResources().getConfiguration().locale.toLanguageTag();

        // Status bar height converted from px to dp and sent as barheight.
        String barHeight = "" + SizeUtils.px2dp(BarUtils.getStatusBarHeight());
        // deviceType is always "TD" here, channelNo is the value passed in rather than a channel
        // lookup, and channelName is the only value URL-encoded besides theme.
        url = BCLStringUtils.format("%s?area=%s&time=%d&hostId=%s&deviceId=%s&channelNo=%d&platform=0&deviceType=TD&productType=%d&timeZoneValue=%d&userId=%s&theme=%s&lang=%s&barheight=%s&channelName=%s",
                url, area, time,
                hostId, deviceId, channelNum, productType, timeZoneValue, userId, theme, lang, barHeight, Uri.encode(strCaption));
        ARouter.getInstance()
                .build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", url)
                .navigation();
    }

    /**
     * International counterpart of startAIView with the same early returns: it uses the
     * international H5 domain and the storagePackage route, adds barheight, and omits pageType,
     * mobFrom and the auto-renew parameters.
     */
    private void jumpInternalCloudPay(Host host, String deviceId, int supportCardPay) {
        if (host == null) {
            return;
        }
        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if (null == areaConfig) {
            return;
        }
        String devId = host.getStrId();
        int channelCount = host.getiChannelCount();
        int productType = host.getProductType();
        int channelId = 1;
        List<Channel> channels = host.getChannels();
        if (channels != null && !channels.isEmpty()) {
            for (Channel channel : channels) {
                if (channel.getStrId().equals(deviceId)) {
                    channelId = channel.getiNum();
                    break;
                }
            }
        }
        String url = AppUtils.getInternalH5DomainConfigData(this) + "index.html" + "#/storagePackage";
        String area = areaConfig.getDomainAbbreviation();
        long time = System.currentTimeMillis();
        User userInfo = LoginUtils.getUserInfo(this);
        if (null == userInfo) {
            return;
        }
        String userId = userInfo.getStrId();
        if (null == userId) {
            return;
        }
        TimeZoneDayLightBean playBackTimeZone = TimeZomeUtil.getPlayBackTimeZone(devId, Calendar.getInstance(), false);
        int timeZoneValue = 0;
        if (playBackTimeZone != null) {
            TimeZone timeZone = TimeZone.getTimeZone(playBackTimeZone.getTimeZone());
            timeZoneValue = timeZone.getRawOffset() / 1000;
        }
        String connType = DEVICE_TYPE_TD;
        if (host.getiConnType() == ConnType.ALI.getValue()) {
            connType = DEVICE_TYPE_ALI;
        }
        int color = ThemeUtils.getThemeColor(this, R.attr.Style_Color);
        String theme = String.format("#%06X", 0xFFFFFF & color);
        theme = Uri.encode(theme);
        String lang = this.getResources().getConfiguration().locale.toLanguageTag();
        String barHeight = "" + SizeUtils.px2dp(BarUtils.getStatusBarHeight());
        String payTypeArray = PayCloudUtils.getCloudAndAIPayTypes(areaConfig);
        url = BCLStringUtils.format("%s?area=%s&time=%d&hostId=%s&deviceId=%s&channelCount=%d&channelNo=%d&deviceType=%s&productType=%d&platform=0&timeZoneValue=%d&userId=%s&supportCard=%d&theme=%s&lang=%s&barheight=%s&payTypeArray=%s",
                url, area, time,
                devId, deviceId, channelCount, channelId, connType, productType, timeZoneValue,
                userId, supportCardPay, theme, lang, barHeight, payTypeArray);
        if (PayCloudUtils.isDeviceSupportAOVCloud(host)) {
            url = url + "&aov=true";
        }
        // The funnel tag is always "cloud", including when the AI branches call this with
        // supportCardPay 0.
        url = VSMFunnelTracker.appendFromQueryToURL(url, VSMFunnelTracker.funnelFromFromMobFrom(fromType, "cloud", null));
        ARouter.getInstance()
                .build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", url)
                .navigation();
    }


    /**
     * Cold observable: every subscribe re-runs this body, rebuilding both lists on a computation
     * thread. When all hosts are shown, getGroupDevice calls getAllDevice a second time, so the
     * two lists never share group objects.
     */
    Observable<ArrayList<String>> observable = Observable.create(new ObservableOnSubscribe<ArrayList<String>>() {
        @Override
        public void subscribe(ObservableEmitter<ArrayList<String>> emitter) throws Exception {
            vsmAllCloudStorage = getAllDevice();
            vsmCloudStorageGroups = getGroupDevice();
            // Ids come from vsmAllCloudStorage, not from the displayed list, so packages are
            // requested for every supported device even in single-host mode.
            ArrayList<String> deviceIds = getDeviceIds(vsmAllCloudStorage);
            emitter.onNext(deviceIds);
            emitter.onComplete();
        }
    }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());

    /**
     * One id per child for groups with children, otherwise the group's channelId; e.g. a 4-channel
     * NVR plus one camera give five ids, the fifth being the camera's first channel id or its host
     * id.
     */
    private ArrayList<String> getDeviceIds(List<VSMCloudStorageGroup> vsmCloudStorageGroups) {
        ArrayList<String> deviceIds = new ArrayList<>();
        for (int i = 0; i < vsmCloudStorageGroups.size(); i++) {
            VSMCloudStorageGroup group = vsmCloudStorageGroups.get(i);
            List<VSMCloudStorageChild> vsmCloudStorageChilds = group.getVsmCloudStorageChilds();
            if (vsmCloudStorageChilds != null && !vsmCloudStorageChilds.isEmpty()) {
                for (int j = 0; j < vsmCloudStorageChilds.size(); j++) {
                    VSMCloudStorageChild vsmCloudStorageChild = vsmCloudStorageChilds.get(j);
                    deviceIds.add(vsmCloudStorageChild.getDeviceId());
                }
            } else {
                deviceIds.add(group.getChannelId());
            }
        }
        return deviceIds;
    }

    /**
     * Groups to display. In all-host mode this is a new copy from getAllDevice; otherwise at most
     * one group for hostId, or none if that host is not in the device list.
     */
    private List<VSMCloudStorageGroup> getGroupDevice() {
        List<VSMCloudStorageGroup> demoData = new ArrayList<>();
        if (isShouldAllHost) {
            demoData.addAll(getAllDevice());
        } else {
            Host hostById = TDDataSDK.getInstance().getHostById(hostId);
            // Whether the binocular host is billed as one device; AI mode replaces this with its
            // own check.
            boolean isBinocularPayDevice = PayCloudUtils.isBinocularSinglePayDeviceById(hostId);
            // AI  专属逻辑:兼容多通道融合设备双目版本的单独付费 标记
            if (busSubType == 1) {
                isBinocularPayDevice = PayCloudUtils.isBinocularSingleAIEventById(hostId);
            }
            // Multi-channel layout when the intent's deviceType is NetVideoServer, or the host has
            // two or more channels and is not billed as one; e.g. a two-channel binocular camera
            // billed as one falls to the single-channel branch. getAllDevice tests
            // isBinocularDevice instead of the channel count.
            if (hostById != null && (deviceType == TDEnumeration.DevType.NetVideoServer.getValue() || (hostById.getChannels().size() >= 2 && !isBinocularPayDevice))) { // 多通道设备
                List<Channel> channels = hostById.getChannels();
                VSMCloudStorageGroup vsmCloudStorage = new VSMCloudStorageGroup();
                vsmCloudStorage.setHostId(hostById.getStrId());
                vsmCloudStorage.setProductType(hostById.getProductType());
                vsmCloudStorage.setDeviceType(hostById.getiDevTypeId());
                vsmCloudStorage.setDeviceTypeStr(hostById.getStrDevTypeCaption());
                vsmCloudStorage.setDeviceName(hostById.getStrCaption());
                vsmCloudStorage.setVsmActives(new ArrayList<VSMActive>());
                vsmCloudStorage.setOpen(true);
                ArrayList<VSMCloudStorageChild> vsmCloudStorageChildren = new ArrayList<>();
                if (channelNum != -1) { // 单通道购买
                    for (int i = 0; i < channels.size(); i++) {
                        Channel channel = channels.get(i);
                        // Only the first channel with a matching number is kept; if none matches,
                        // the group ends with an empty child list.
                        if (channel.getiNum() == channelNum) {
                            VSMCloudStorageChild vsmCloudStorageChild = new VSMCloudStorageChild();
                            vsmCloudStorageChild.setDeviceId(channel.getStrId());
                            vsmCloudStorageChild.setDeviceName(channel.getStrCaption());
                            vsmCloudStorageChild.setVsmActives(new ArrayList<VSMActive>());
                            vsmCloudStorageChildren.add(vsmCloudStorageChild);
                            break;
                        }
                    }
                } else { // 多通道批量购买
                    for (int i = 0; i < channels.size(); i++) {
                        Channel channel = channels.get(i);
                        VSMCloudStorageChild vsmCloudStorageChild = new VSMCloudStorageChild();
                        vsmCloudStorageChild.setDeviceId(channel.getStrId());
                        vsmCloudStorageChild.setDeviceName(channel.getStrCaption());
                        vsmCloudStorageChild.setVsmActives(new ArrayList<VSMActive>());
                        vsmCloudStorageChildren.add(vsmCloudStorageChild);
                    }
                }
                vsmCloudStorage.setVsmCloudStorageChilds(vsmCloudStorageChildren);
                demoData.add(vsmCloudStorage);
            } else { // 单通道设备
                // A missing host leaves demoData empty, which leads to the no-data view.
                if (hostById != null) {
                    List<Channel> channels = hostById.getChannels();
                    VSMCloudStorageGroup vsmCloudStorage = new VSMCloudStorageGroup();
                    vsmCloudStorage.setHostId(hostById.getStrId());
                    ArrayList<VSMCloudStorageChild> vsmCloudStorageChildren = new ArrayList<>();
                    if (!channels.isEmpty()) {
                        vsmCloudStorage.setChannelId(channels.get(0).getStrId());
                    } else { // 没有通道时使用设备 id 作为 channelId
                        vsmCloudStorage.setChannelId(hostById.getStrId());
                    }
                    // Uses the intent's deviceType, -1 if absent, not the host's type as the
                    // multi-channel branch does.
                    vsmCloudStorage.setDeviceType(deviceType);
                    vsmCloudStorage.setProductType(hostById.getProductType());
                    vsmCloudStorage.setDeviceTypeStr(hostById.getStrDevTypeCaption());
                    vsmCloudStorage.setDeviceName(hostById.getStrCaption());
                    vsmCloudStorage.setVsmActives(new ArrayList<VSMActive>());
                    vsmCloudStorage.setOpen(true);
                    vsmCloudStorage.setVsmCloudStorageChilds(vsmCloudStorageChildren);
                    demoData.add(vsmCloudStorage);
                }
            }
        }
        return demoData;
    }

    /**
     * Every supported host as a group, in the order syncHostSortToLocal returns, with the open
     * flag starting false.
     */
    private ArrayList<VSMCloudStorageGroup> getAllDevice() {
        ArrayList<VSMCloudStorageGroup> demoData = new ArrayList<>();
        List<Host> allHosts = TDDataSDK.getInstance().getHosts();
        List<Host> hosts = DeviceManagerUtils.getInstance().syncHostSortToLocal(allHosts);
        if (hosts != null) {
            for (int j = 0; j < hosts.size(); j++) {
                boolean isShowSupportDevice = checkIsShowSupportDevice(hosts.get(j), busSubType);
                if (isShowSupportDevice) {
                    Host hostGroups = hosts.get(j);
                    if (hostGroups == null) {
                        continue;
                    }
                    int iDevTypeId = hostGroups.getiDevTypeId();
                    // Unknown device types are resolved from the product key's caption, "NVR" in
                    // any case giving NetVideoServer and anything else IpCamera; the type is
                    // written back onto the Host object.
                    if (iDevTypeId == TDEnumeration.DevType.UnKnownType.getValue()) {
                        if ("NVR".equalsIgnoreCase(AppConfigUtil.getInstance().getDeviceTypeCapitonByProductKey(hostGroups.getProductKey()))) {
                            hostGroups.setiDevTypeId(TDEnumeration.DevType.NetVideoServer.getValue());
                        } else {
                            hostGroups.setiDevTypeId(TDEnumeration.DevType.IpCamera.getValue());
                        }
                    }
                    // Only NVRs and IP cameras are listed.
                    if (hostGroups.getiDevTypeId() != TDEnumeration.DevType.NetVideoServer.getValue()
                            && hostGroups.getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue()) {
                        continue;
                    }
                    VSMCloudStorageGroup vsmCloudStorage = new VSMCloudStorageGroup();
                    vsmCloudStorage.setHostId(hostGroups.getStrId());
                    vsmCloudStorage.setProductType(hostGroups.getProductType());
                    vsmCloudStorage.setDeviceType(hostGroups.getiDevTypeId());
                    vsmCloudStorage.setDeviceTypeStr(hostGroups.getStrDevTypeCaption());
                    vsmCloudStorage.setDeviceName(hostGroups.getStrCaption());
                    vsmCloudStorage.setVsmActives(new ArrayList<VSMActive>());
                    vsmCloudStorage.setOpen(false);
                    ArrayList<VSMCloudStorageChild> vsmCloudStorageChildren = new ArrayList<>();
                    List<Channel> channelList = hostGroups.getChannels();
                    boolean isBinocularPayDevice = PayCloudUtils.isBinocularSinglePayDevice(hostGroups);
                    if (busSubType == 1) { // AI  专属逻辑:兼容多通道融合设备双目版本的单独付费 标记
                        isBinocularPayDevice = PayCloudUtils.isBinocularSinglePayDeviceAI(hostGroups);
                    }
                    // NVRs and binocular devices not billed as one get a child per channel; other
                    // hosts get no children and carry their first channel id, or their host id
                    // when they have no channels, as channelId.
                    if (hostGroups.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() ||
                            (TDDataSDK.getInstance().isBinocularDevice(hostGroups) && !isBinocularPayDevice)) {
                        for (int k = 0; k < channelList.size(); k++) {
                            Channel channel = channelList.get(k);
                            VSMCloudStorageChild vsmCloudStorageChild = new VSMCloudStorageChild();
                            vsmCloudStorageChild.setDeviceId(channel.getStrId());
                            vsmCloudStorageChild.setDeviceName(channel.getStrCaption());
                            vsmCloudStorageChild.setVsmActives(new ArrayList<VSMActive>());
                            vsmCloudStorageChildren.add(vsmCloudStorageChild);
                        }
                    } else {
                        if (!channelList.isEmpty()) {
                            vsmCloudStorage.setChannelId(channelList.get(0).getStrId());
                        } else {
                            vsmCloudStorage.setChannelId(hostGroups.getStrId());
                        }
                    }
                    vsmCloudStorage.setVsmCloudStorageChilds(vsmCloudStorageChildren);
                    demoData.add(vsmCloudStorage);
                }
            }
        }

        return demoData;
    }

    /**
     * 判断是否需要显示购买页面所需的设备
     *
     * @return true 显示需要的设备 false 不显示需要的设备
     */
    private boolean checkIsShowSupportDevice(Host hostGroups, int busTypeValue) {
        if (hostGroups == null) {
            return false;
        }
        // Hosts with bind status 2 are never listed.
        if (hostGroups.getBindStatus() == 2) {
            return false;
        }
        // 0 filters by cloud support, 1 by AI support, and any other value rejects the host.
        if (busTypeValue == 0) {
            boolean supportVSM = PayCloudUtils.isDeviceSupportCloud(hostGroups);

            return supportVSM;
        } else if (busTypeValue == 1) {
            boolean supportAI = PayCloudUtils.isDeviceSupportAI(hostGroups);
            return supportAI;
        }
        return false;

    }

    /**
     * Contract callback with the package list. Packages are appended to the existing VSMActive
     * lists, so refresh_cloud clears those lists before asking again.
     */
    @Override
    public void onGetActiveSuccess(final ResponseActive responseActive) {
        // Scheduled on the main thread, the thread the list view runs on, so the lists are not
        // changed while the adapter reads them.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                ArrayList<ResponseActive.ContentBean> content = responseActive.getContent();
                // Both lists get the packages because they hold separate group objects: the
                // displayed list feeds the adapter and the full list feeds transfer targets.
                setCloudStates(content, vsmCloudStorageGroups);
                setCloudStates(content, vsmAllCloudStorage);
                emitter.onNext(0);
                emitter.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Integer value) {
                cloudStorageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                // Errors are logged and the adapter refreshed anyway, so packages attached before
                // the failure still appear.
                BCLLog.e(TAG, "setCloudStates error: " + e.getMessage());
                cloudStorageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * Copies lifetime and record type from ext, then the optional "gift" boolean from its JSON
     * extra, e.g. {"gift":true} sets gift. A null commodity code leaves the free-package flag
     * unchanged.
     */
    private void parseExtInfo(VSMActive vsmActive, ResponseActive.ContentBean.ExtBean ext) {
        if (vsmActive == null || ext == null) {
            return;
        }
        vsmActive.setDuration(ext.getLifeCycle());
        vsmActive.setRecordType(ext.getRecordType());
        String extra = ext.getExtra();
        if (!extra.isEmpty()) {
            JSONObject extJson = JSONObject.parseObject(extra);
            if (extJson != null) {
                if (extJson.containsKey("gift")) {
                    boolean isGift = extJson.getBoolean("gift");
                    vsmActive.setGift(isGift);
                }
            }
        }
        String code = ext.getCommodityCode();
        if (code != null) {
            // 当commodityCode = TD_CLOUD_REDUCTION时，标记为免费套餐
            vsmActive.setFreePackage(code.equals("TD_CLOUD_REDUCTION"));
        }
    }

    /**
     * Matches each package to a device by host id plus device id, against each child's id for
     * groups with children or the group's channelId otherwise, and appends a VSMActive there.
     * groupId and childId are positions in the list passed in, so one package gets different
     * positions in the two lists; childId -1 marks a group-level package.
     */
    private void setCloudStates(ArrayList<ResponseActive.ContentBean> content, List<VSMCloudStorageGroup> vsmCloudStorageGroups) {
        for (int i = 0; i < content.size(); i++) {
            ResponseActive.ContentBean contentBean = content.get(i);
            for (int j = 0; j < vsmCloudStorageGroups.size(); j++) {
                VSMCloudStorageGroup vsmCloudStorageGroup = vsmCloudStorageGroups.get(j);
                ArrayList<VSMCloudStorageChild> vsmCloudStorageChilds = vsmCloudStorageGroup.getVsmCloudStorageChilds();
                if (vsmCloudStorageChilds != null && !vsmCloudStorageChilds.isEmpty()) {
                    for (int k = 0; k < vsmCloudStorageChilds.size(); k++) {
                        VSMCloudStorageChild vsmCloudStorageChild = vsmCloudStorageChilds.get(k);
                        if (contentBean.getExt().getHostId().equals(vsmCloudStorageGroup.getHostId()) &&
                                contentBean.getExt().getDeviceId().equals(vsmCloudStorageChild.getDeviceId())) {
                            ArrayList<VSMActive> vsmActives = vsmCloudStorageChild.getVsmActives();
                            VSMActive vsmActive = new VSMActive();
                            vsmActive.setGroupId(j);
                            vsmActive.setChildId(k);
                            vsmActive.setOrderId(contentBean.getOrderId());
                            parseExtInfo(vsmActive, contentBean.getExt());
                            vsmActive.setPackageState(contentBean.getExt().getExpired());
                            vsmActive.setStartTime(contentBean.getExt().getStartTime());
                            vsmActive.setEndTime(contentBean.getExt().getEndTime());
                            vsmActives.add(vsmActive);
                        }
                    }
                } else {
                    if (contentBean.getExt().getHostId().equals(vsmCloudStorageGroup.getHostId())
                            && contentBean.getExt().getDeviceId().equals(vsmCloudStorageGroup.getChannelId())) {
                        ArrayList<VSMActive> vsmActives = vsmCloudStorageGroup.getVsmActives();
                        VSMActive vsmActive = new VSMActive();
                        vsmActive.setGroupId(j);
                        vsmActive.setChildId(-1);
                        vsmActive.setOrderId(contentBean.getOrderId());
                        parseExtInfo(vsmActive, contentBean.getExt());
                        vsmActive.setPackageState(contentBean.getExt().getExpired());
                        vsmActive.setStartTime(contentBean.getExt().getStartTime());
                        vsmActive.setEndTime(contentBean.getExt().getEndTime());
                        vsmActives.add(vsmActive);
                    }
                }
            }
        }
    }

    @Override
    protected void addListener() {
        // onClick acts only on the back and transfer-record ids; a click on the WebView reaches it
        // but matches neither.
        llBack.setOnClickListener(this);
        wvCloudStorage.setOnClickListener(this);
        this.findViewById(R.id.ll_transfer_record).setOnClickListener(this);
    }


    @Override
    public void showToast(int resId) {

    }

    @Override
    protected void onDetach() {
        // Lets the presenter release this view.
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Back logs a statistics event for the current busSubType, tagged with fromType, then
        // finishes.
        if (i == R.id.ll_back) {
            if (busSubType == 0) {
                StatisticManager.getInstance().onEvent(context, "VSM_cloud_storage_manage_onclick_back", fromType);
            } else {
                StatisticManager.getInstance().onEvent(context, "VSM_ai_manage_onclick_back", fromType);
            }
            finish();
        } else if (i == R.id.ll_transfer_record) { // 进入传输记录
            if (busSubType == 0) {
                StatisticManager.getInstance().onEvent(context, "VSM_onClick_Transfer_List");
            } else {
                StatisticManager.getInstance().onEvent(context, "VSM_ai_onClick_Transfer_List");
            }
            // Opens the transfer records for the current business type.
            VSMCloudStorageTransferListActivity.startActivity(this, busSubType);
        }
    }

    /**
     * Delivered on the main thread. Ignored until the first load has built both lists; after that
     * it keeps the groups, clears their packages and requests them again for the same device ids,
     * so devices added or removed since the load are not picked up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_cloud(RefreshCloudMessage message) {
        if (vsmCloudStorageGroups == null || vsmAllCloudStorage == null) {
            return;
        }
        clearCloudStorageList(vsmCloudStorageGroups);
        clearCloudStorageList(vsmAllCloudStorage);
        ArrayList<String> deviceIds = getDeviceIds(vsmAllCloudStorage);
        if (mPresenter != null) {
            mPresenter.onGetActive(deviceIds, busSubType);
        }
    }

    /**
     * Empties group-level and child-level package lists but keeps the groups; every builder in
     * this class gives each group a non-null child list, which the inner loop relies on.
     */
    private void clearCloudStorageList(List<VSMCloudStorageGroup> vsmCloudStorageGroups) {
        for (int i = 0; i < vsmCloudStorageGroups.size(); i++) {
            ArrayList<VSMActive> groupVsmActives = vsmCloudStorageGroups.get(i).getVsmActives();
            if (groupVsmActives != null) {
                groupVsmActives.clear();
            }
            ArrayList<VSMCloudStorageChild> vsmCloudStorageChilds = vsmCloudStorageGroups.get(i).getVsmCloudStorageChilds();
            for (int j = 0; j < vsmCloudStorageChilds.size(); j++) {
                ArrayList<VSMActive> vsmActives = vsmCloudStorageChilds.get(j).getVsmActives();
                if (vsmActives != null) {
                    vsmActives.clear();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing keeps a pending list build from calling back into this finished activity; the
        // EventBus registration from initView is removed here.
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        EventBus.getDefault().unregister(this);
    }
}
