package com.belrotor.manager.view;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.belrotor.R;
import com.belrotor.manager.contract.DMManagerDeviceContract;
import com.belrotor.manager.presenter.DMManagerDevicePresenter;
import com.belrotor.manager.view.holder.DeviceManagerBaseViewHolder;
import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.commonlibrary.business.alarmModule.event.AlarmPushEnableMessage;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.NotifyVideoCoverTypeChange;
import com.mobile.commonlibrary.common.eventbus.RefreshAppIsSupportCloudMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshCloudMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshNewRealPlayStateMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshPayLoginMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshShareAuthMessage;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.init.InitAliSDKManager;
import com.mobile.commonlibrary.common.init.InitTuYaSDKManager;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CloudStorageNavigator;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import j$.util.DesugarTimeZone;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DMManagerDeviceFragment extends BaseFragment implements DMManagerDeviceContract.DMManagerDeviceView, DeviceManagerBaseViewHolder.DMManagerDeviceDelegate, View.OnClickListener, RPMRealPlayViewDelegate {

    private RecyclerView hostListRV;
    private RelativeLayout videoView;

    private View rpmRealPlayView;
    private SmartRefreshLayout refreshLayout;

    private DMManagerDevicePresenter presenter;
    private int showMorePosition;

    private DMManagerDeviceAdapter adapter;

    private boolean isInit = false;

    private DeviceManagerViewHolder mViewHolder;
    private int modelType;

    public boolean isOnResume;

    private boolean isAutoRefresh;

    /**
     * Shared with each adapter this fragment creates, so rebuilt adapters keep the same ad
     * visibility.
     */
    private Map<Integer, Boolean> adShowStatus;
    
    /**
     * Records one expiry or overdue impression for the device list; with both lists null or empty
     * nothing is tracked.
     */
    private void trackExpireShow(
            List<HostPayState> cloudPayStates,
            List<HostPayState> aiPayStates) {
        boolean hasCloud = cloudPayStates != null && !cloudPayStates.isEmpty();
        boolean hasAI = aiPayStates != null && !aiPayStates.isEmpty();
        if (!hasCloud && !hasAI) {
            return;
        }
        // Takes the smaller remaining-days value across cloud (biz 0) and AI (biz 1); e.g. cloud 5
        // and AI 12 gives 5, which tracks "VSM2_expireshow", while 0 or less tracks
        // "VSM2_overdueshow".
        int minRemainDays = Integer.MAX_VALUE;
        if (hasCloud) {
            minRemainDays = Math.min(minRemainDays, minRemainDays(cloudPayStates, 0));
        }
        if (hasAI) {
            minRemainDays = Math.min(minRemainDays, minRemainDays(aiPayStates, 1));
        }
        // If neither list lowered the sentinel, the count is forced to 0 so the event is reported
        // as overdue and the sentinel value itself is never tracked.
        if (minRemainDays == Integer.MAX_VALUE) {
            minRemainDays = 0;
        }
        String eventName = minRemainDays > 0 ? "VSM2_expireshow" : "VSM2_overdueshow";
        String fromDesc = minRemainDays > 0 ? "expire" : "overdue";
        String fromEventLastPage = VSMFunnelTracker.fromWithPage("devlist", null, fromDesc);
        VSMFunnelTracker.trackEvent(context,
                eventName,
                fromEventLastPage, "@", "@", "@");
    }

    /**
     * Same event as trackExpireShow for a single service. A null payState passes an empty list,
     * and any bizType other than "ai" is counted as cloud.
     */
    private void trackExpireShowForBiz(HostPayState payState, String bizType) {
        List<HostPayState> payStates = new ArrayList<>();
        if (payState != null) payStates.add(payState);
        int bizInt = "ai".equals(bizType) ? 1 : 0;
        int minRemainDays = minRemainDays(payStates, bizInt);
        String eventName = minRemainDays > 0 ? "VSM2_expireshow" : "VSM2_overdueshow";
        String fromDesc = minRemainDays > 0 ? "expire" : "overdue";
        String fromEventLastPage = VSMFunnelTracker.fromWithPage("devlist", null, fromDesc);
        VSMFunnelTracker.trackEvent(context,
                eventName,
                fromEventLastPage, "@", "@", "@");
    }

    private void trackExpireClickAndOpen(
            Host host,
            List<HostPayState> payStates, 
            String mobFrom, 
            boolean isCloud) {
        // Biz codes match trackExpireShow: 0 is cloud and 1 is AI. The click is tracked before
        // navigating, and the same funnel source is handed on to the pay page.
        int biz = isCloud ? 0 : 1;
        int minRemainDays = minRemainDays(payStates, biz);
        String eventName = minRemainDays > 0 ? "VSM2_expireclick" : "VSM2_overdueclick";
        String fromDesc = minRemainDays > 0 ? "expire" : "overdue";
        String fromEventLastPage = VSMFunnelTracker.fromWithPage("devlist", null, fromDesc);
        VSMFunnelTracker.trackEvent(context,
                eventName,
                fromEventLastPage, "@", "@", "@");
        if (isCloud) {
            goToPayActivity(host, "[expireDialog]", fromEventLastPage);
        } else {
            goToAIPayActivity(host, "[expireDialog]", fromEventLastPage);
        }
    }

    @Override
    public void goToPayActivity(Host host, String mobFrom, String fromEventLastPage) {
        if (host == null) {
            return;
        }

        //停止所有播放?
        stopAllVideo(false);

        AreaConfig config = AreaUtil.getAreaConfig(context);
        List<Integer> cardPayChannels = new ArrayList<>();

        // Without an area abbreviation the card list stays empty, so supportCardPay is 0.
        if (config != null && !TextUtils.isEmpty(config.getDomainAbbreviation())) {
            cardPayChannels = PayCloudUtils.getPayChannelByCountryAbbreviation(config.getDomainAbbreviation());
        }

        int supportCardPay = getSupportCardValue(host, cardPayChannels);
        int deviceType = host.getiDevTypeId();

        List<Channel> channels;

        //NVR
        if (deviceType == TDEnumeration.DevType.NetVideoServer.getValue()) {
            //进入套餐选择页面
            CloudStorageNavigator.goToPlanManage(context, host.getStrId(), mobFrom,
                    0, null, 0, fromEventLastPage);
        } else {
            //判断双目模式
            if (TDDataSDK.getInstance().isBinocularDevice(host)) {
                //单通道双目
                if (PayCloudUtils.isBinocularSinglePayDevice(host)) {
                    // Single-pay binocular devices take their channel list from TDDataSDK rather
                    // than from the host object.
                    channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
                    if (channels == null) {
                        return;
                    }

                    Channel channel = channels.get(0);
                    if (channel == null) {
                        return;
                    }

                    String deviceTypeStr = "TD";
                    if (host.getiConnType() == ConnType.ALI.getValue()) {
                        deviceTypeStr = "ALI";
                    }

                    //仅支持云存储卡
                    if (isOnlyCloudStorageCard()) {
                        ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation")
                                .withString("deviceId", channel.getStrId())
                                .withString("deviceType", deviceTypeStr)
                                .withString("hostId", host.getStrId())
                                .withString("pkuType", "CLOUD_DISK")
                                .withInt("productType", host.getProductType())
                                .withBoolean("isHaveUsing", true)
                                .withString("fromType", mobFrom)
                                .navigation(context);
                    } else {
                        // pageType 0 opens the cloud storage package; the AI path passes 1.
                        startAIView(host, channel, mobFrom, 0, supportCardPay, fromEventLastPage);
                    }
                } else {
                    //多通道双目
                    //进入套餐选择页面
                    CloudStorageNavigator.goToPlanManage(context, host.getStrId(), mobFrom,
                            0, null, 0, fromEventLastPage);
                }
            } else {
                //普通设备
                channels = host.getChannels();
                if (channels != null && !channels.isEmpty()) {
                    Channel channel = channels.get(0);
                    if (channel == null) {
                        return;
                    }

                    String deviceTypeStr = "TD";
                    if (host.getiConnType() == ConnType.ALI.getValue()) {
                        deviceTypeStr = "ALI";
                    }

                    //仅支持云存储卡
                    if (isOnlyCloudStorageCard()) {
                        ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation")
                                .withString("deviceId", channel.getStrId())
                                .withString("deviceType", deviceTypeStr)
                                .withString("hostId", host.getStrId())
                                .withString("pkuType", "CLOUD_DISK")
                                .withInt("productType", host.getProductType())
                                .withBoolean("isHaveUsing", true)
                                .withString("fromType", mobFrom)
                                .navigation(context);
                    } else {
                        startAIView(host, channel, mobFrom, 0, supportCardPay, fromEventLastPage);
                    }
                }
            }
        }
    }

    /**
     * Returns 1 only when the region offers the recharge card and the host is not an ALI
     * connection; a null host or null list gives 0.
     */
    private int getSupportCardValue(Host host, List<Integer> cardPayChannels) {
        if (host == null) {
            return 0;
        }
        String deviceType = "TD";
        if (host.getiConnType() == ConnType.ALI.getValue()) {
            deviceType = "ALI";
        }

        return cardPayChannels != null && cardPayChannels.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value)
                && !TextUtils.isEmpty(deviceType) && !"ALI".equals(deviceType)
                ? 1 : 0;
    }

    /**
     * True only when the region's pay channel list is exactly one entry, the recharge card; no
     * context or no area abbreviation gives false.
     */
    private boolean isOnlyCloudStorageCard() {
        if (context == null) {
            return false;
        }
        AreaConfig config = AreaUtil.getAreaConfig(context);
        if (config == null || TextUtils.isEmpty(config.getDomainAbbreviation())) {
            return false;
        }
        List<Integer> list = PayCloudUtils.getPayChannelByCountryAbbreviation(config.getDomainAbbreviation());
        return list != null && list.size() == 1 && list.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value);
    }


    @Override
    public void goToAIPayActivity(Host host, String mobFrom, String fromEventLastPage) {
        if (host == null) {
            return;
        }

        //停止所有播放?
        stopAllVideo(false);

        int deviceType = host.getiDevTypeId();

        List<Channel> channels;

        //NVR
        if (deviceType == TDEnumeration.DevType.NetVideoServer.getValue()) {
            //进入套餐选择页面
            CloudStorageNavigator.goToPlanManage(context, host.getStrId(), mobFrom,
                    1, null, 0, fromEventLastPage);
        } else {
            //判断双目模式
            if (TDDataSDK.getInstance().isBinocularDevice(host)) {
                //单通道双目
                if (PayCloudUtils.isBinocularSinglePayDeviceAI(host)) {
                    channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
                    if (channels == null) {
                        return;
                    }

                    Channel channel = channels.get(0);
                    startAIView(host, channel, mobFrom, 1, 0, fromEventLastPage);
                } else {
                    //多通道双目
                    //进入套餐选择页面
                    CloudStorageNavigator.goToPlanManage(context, host.getStrId(), mobFrom,
                            1, null, 0, fromEventLastPage);
                }
            } else {
                //普通设备
                channels = host.getChannels();
                if (channels != null && !channels.isEmpty()) {
                    Channel channel = channels.get(0);
                    if (channel == null) {
                        return;
                    }
                    startAIView(host, channel, mobFrom, 1, 0, fromEventLastPage);
                }
            }
        }
    }

    @Override
    public void showInitAndReOpenDialog(String hostId, int type) {
        // Type 1 shows the Ali SDK dialog and type 2 the TuYa dialog; any other type is ignored.
        if (type == 1) {
            //初始化
            InitAliSDKManager.getInstance().showInitALiAndReOpenDialog(context);
        } else if (type == 2) {
            InitTuYaSDKManager.getInstance().showInitTuyaAndReOpenDialog(context);
        }
    }

    /**
     * Builds the H5 purchase URL for one channel and opens it in the Cordova page. A null host,
     * channel or area config opens nothing.
     */
    private void startAIView(Host host,
                             Channel channel,
                             String mobFrom,
                             int pageType,
                             int supportCardPay,
                             String fromEventLastPage) {
        if (host == null) {
            return;
        }
        if (channel == null) {
            return;
        }

        AreaConfig config = AreaUtil.getAreaConfig(context);
        if (config == null) {
            return;
        }

        String hostId = host.getStrId();
        String deviceId = channel.getStrId();
        int channelCount = host.getiChannelCount();
        int deviceType = host.getProductType();
        int allowPlayViewCount = channel.getiNum();

        String url;
        // International cloud builds go straight to the storagePackage route; other builds open
        // the page root.
        if (PayCloudUtils.isBuildConfigSupportInternatCloud()) {
            url = AppUtils.getInternalH5DomainConfigData(context) + "index.html#/storagePackage";
        } else {
            url = AppUtils.getH5DomainConfigData(context) + "index.html";
        }
        String area = config.getDomainAbbreviation();

        //UTC时间戳 单位毫秒
        long time = System.currentTimeMillis();

        User user = LoginUtils.getUserInfo(context);
        String userId = "";
        if (user != null) {
            userId = user.getStrId();
        }

        int timeZoneValue = 0;

        TimeZoneDayLightBean bean = TimeZomeUtil.getPlayBackTimeZone(hostId, Calendar.getInstance(), false);
        if (bean != null) {
            // The offset is sent in seconds and is the raw offset, so daylight saving is not
            // included; e.g. a UTC+8 zone has 28,800,000 ms and is sent as 28800. It stays 0 when
            // the host has no playback time zone.
            timeZoneValue = DesugarTimeZone.getTimeZone(bean.getTimeZone()).getRawOffset() / 1000;
        }

        //添加设备连接类型
        String deviceTypeStr = "TD";
        if (host.getiConnType() == ConnType.ALI.getValue()) {
            deviceTypeStr = "ALI";
        }

        // Masking with 0xFFFFFF drops the alpha byte so the colour is always six hex digits, e.g.
        // 0xFF1E90FF gives "#1E90FF". Uri.encode then turns the '#' into "%23" so the H5 page does
        // not read the rest of the query as a URL fragment.
        String themeColor = String.format("#%06X",
                (0xFFFFFF & ThemeUtils.getThemeColor(context, R.attr.Style_Color)));
        themeColor = Uri.encode(themeColor);

        Configuration conf = context.getResources().getConfiguration();
        // Sent as a BCP 47 tag, e.g. "zh-CN".
        String language = conf.locale.toLanguageTag();

        // Status bar height is converted from px to dp for the page layout.
        int barheight = SizeUtils.px2dp(BarUtils.getStatusBarHeight());

        String payTypes = PayCloudUtils.getCloudAndAIPayTypes(config);

        String renewTypes = PayCloudUtils.getAutoRenewPayTypes(config);

        // The argument list must stay in the same order as the placeholders. Platform is always 0,
        // barheight is passed as a string for its %s, and supportAutoRenew comes from
        // PayCloudUtils rather than the area config.
        url = BCLStringUtils.format("%s?area=%s" +
                        "&time=%d" +
                        "&hostId=%s" +
                        "&deviceId=%s" +
                        "&channelCount=%d" +
                        "&channelNo=%d" +
                        "&deviceType=%s" +
                        "&productType=%d" +
                        "&platform=%d" +
                        "&timeZoneValue=%d" +
                        "&userId=%s" +
                        "&mobFrom=%s" +
                        "&pageType=%d" +
                        "&supportCard=%d" +
                        "&theme=%s" +
                        "&lang=%s" +
                        "&barheight=%s" +
                        "&payTypeArray=%s" +
                        "&supportAutoRenew=%d" +
                        "&renewTypeArray=%s",
                url, area,
                time, hostId, deviceId, channelCount, allowPlayViewCount,
                deviceTypeStr, deviceType, 0, timeZoneValue, userId, mobFrom, pageType, supportCardPay,
                themeColor, language, String.valueOf(barheight), payTypes,
                PayCloudUtils.getSupportCloudAIRenew(), renewTypes);

        // The aov flag is appended after formatting, so it is present only for devices that
        // support AOV cloud and never otherwise.
        if (PayCloudUtils.isDeviceSupportAOVCloud(host)) {
            url = url + "&aov=true";
        }
        // The funnel source is appended last so it follows every other query parameter, including
        // aov.
        String appendedLastPage = VSMFunnelTracker.appendFromQueryToURL(url, fromEventLastPage);
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", appendedLastPage)
                .navigation();
    }

    /**
     * Reports false when there is no view holder, no player view, or the real play service cannot
     * be resolved.
     */
    public boolean isFullScreen() {
        boolean isFullScreen = false;
        if (mViewHolder != null && mViewHolder.getRpmRealPlayView() != null) {
            RealPlayProvider realPlayService = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl")
                    .navigation();
            if (realPlayService != null) {
                isFullScreen = realPlayService.isFullScreen(mViewHolder.getRpmRealPlayView());
            }
        }
        return isFullScreen;
    }

    @Override
    public void hideDevMore() {
        mob("DM_backToOriginView");
        if(mViewHolder != null){
            View rpmRealPlayView = mViewHolder.getRpmRealPlayView();
            if(rpmRealPlayView != null){
                RealPlayProvider realPlayService = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl")
                        .navigation();
                boolean isFullScreen = false;
                if (realPlayService != null) {
                    isFullScreen = realPlayService.isFullScreen(rpmRealPlayView);
                }
                // Landscape playback is left before the more panel is collapsed and the
                // full-screen button is shown again.
                if (isFullScreen) {
                    hideReadPlayHor();
                }
                mViewHolder.hideDevHideMoreRL();
                mViewHolder.isShowFullScreenBtn(true);
                onClickHideDevMore(videoView);
            }
        }
    }

    @Override
    public int getShowMorePosition() {
        return showMorePosition;
    }

    @Override
    public void showRefreshFailedView(boolean showWholeFailure) {
        // On a whole-list failure an adapter with no data is created if needed, so the list can
        // still show the failure empty view.
        if (showWholeFailure) {
            //整体刷新失败
            if (adapter == null) {
                adapter = new DMManagerDeviceAdapter(getActivity(), null);
                adapter.setModelType(modelType);
                adapter.setAdShowStatus(adShowStatus);
                hostListRV.setAdapter(adapter);
                adapter.setDelegate(this);
            }
            adapter.setInitFailedEmptyView(true);
        } else {
            //局部刷新失败
            RecyclerView.ViewHolder viewHolder = hostListRV.findViewHolderForAdapterPosition(0);
            if (viewHolder instanceof DMManagerDeviceAdapter.DeviceManagerEmptyViewHolder) {
                DMManagerDeviceAdapter.DeviceManagerEmptyViewHolder emptyViewHolder = (DMManagerDeviceAdapter.DeviceManagerEmptyViewHolder) viewHolder;
                emptyViewHolder.showRefreshFailedView();
            }
        }
    }

    @Override
    public void hideRefreshFailedView() {
        RecyclerView.ViewHolder viewHolder = hostListRV.findViewHolderForAdapterPosition(0);
        if (viewHolder instanceof DMManagerDeviceAdapter.DeviceManagerEmptyViewHolder) {
            DMManagerDeviceAdapter.DeviceManagerEmptyViewHolder emptyViewHolder = (DMManagerDeviceAdapter.DeviceManagerEmptyViewHolder) viewHolder;
            emptyViewHolder.hideRefreshFailedView();
        }
    }

    @Override
    public void showNormalEmptyView() {
        RecyclerView.ViewHolder viewHolder = hostListRV.findViewHolderForAdapterPosition(0);
        if (viewHolder instanceof DMManagerDeviceAdapter.DeviceManagerEmptyViewHolder) {
            DMManagerDeviceAdapter.DeviceManagerEmptyViewHolder emptyViewHolder = (DMManagerDeviceAdapter.DeviceManagerEmptyViewHolder) viewHolder;
            emptyViewHolder.showNormalView();
        }

    }

    @Override
    public void showRefreshAnimationOnly(boolean isInit) {
        this.isInit = isInit;

        // The flag is set before autoRefresh is called. If SmartRefreshLayout declines to start,
        // it is reset and a progress dialog is shown instead.
        isAutoRefresh = true;
        boolean b = refreshLayout.autoRefresh();
        BCLLog.d("autoRefresh---" + b);
        if (!b) {
            isAutoRefresh = false;
            showMyProgressDialog();
        }
    }

    @Override
    public void showRefreshAnimation() {
        refreshLayout.autoRefreshAnimationOnly();
    }

    @Override
    public void deleteHost(int delete, List<Host> temp) {

        // The list is rebuilt on the UI thread because this may be called from a worker thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter = null;
                showHostList(temp);

                if (temp != null && temp.size() > 1) {
                    // The scroll target is delete, capped at temp.size(); e.g. delete 3 with 10
                    // hosts scrolls to 3. Lists with one host or none are not scrolled.
                    int maxIndex = Math.min(temp.size(), delete);
                    hostListRV.scrollToPosition(maxIndex);
                }
            }
        });
    }
    
    // -------------------------------------
    // region Eventbus Callback
    // -------------------------------------

    /**
     * 刷新状态--云存储状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_cloud(RefreshCloudMessage refreshCloudStatus) {
        // Cloud state changes refresh the open player first, then ask the presenter to reload
        // cloud storage state. The two handlers below do the same.
        if (rpmRealPlayView != null) {
            RealPlayProvider realPlayService = (RealPlayProvider) ARouter.getInstance()
                    .build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayService != null) {
                realPlayService.refreshCloudState(rpmRealPlayView);
            }
        }

        if (presenter != null) {
            presenter.getCloudStorageState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_new_realplay_state(RefreshNewRealPlayStateMessage refreshNewRealPlayStateMessage) {
        if (presenter != null) {
            presenter.refreshHostList();
        }
    }

    //刷新状态--是否支持云存储
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_cloud_State(RefreshAppIsSupportCloudMessage refreshAppIsSupportCloudMessage) {
        if (rpmRealPlayView != null) {
            RealPlayProvider realPlayService = (RealPlayProvider) ARouter.getInstance()
                    .build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayService != null) {
                realPlayService.refreshCloudState(rpmRealPlayView);
            }
        }

        if (presenter != null) {
            presenter.getCloudStorageState();
        }
    }

    /**
     * 刷新状态--登录回来
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_pay_login(RefreshPayLoginMessage refreshAppIsSupportCloudMessage) {
        if (rpmRealPlayView != null) {
            RealPlayProvider realPlayService = (RealPlayProvider) ARouter.getInstance()
                    .build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayService != null) {
                realPlayService.refreshCloudState(rpmRealPlayView);
            }
        }

        if (presenter != null) {
            presenter.getCloudStorageState();
        }
    }

    /**
     * 视频播放错误
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPlayError(TDAliPlayerPlayErrorMessage tdAliVideoPlayError) {
        // Play errors are ignored while the fragment is not resumed, so a hidden list does not
        // react to them.
        if (!isOnResume) {
            return;
        }
        if (tdAliVideoPlayError == null) {
            return;
        }
        if (presenter != null) {
            presenter.onVideoPlayError(tdAliVideoPlayError.errorCode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_alarm_push_enable(AlarmPushEnableMessage alarmPushEnableMessage) {
        // The host id cannot be forwarded without a presenter, so the message is logged and
        // dropped.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.setP2PAlarmPushEnable(alarmPushEnableMessage.getHostId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_device_list(NotifyVideoCoverTypeChange notifyMessage) {
        // A cover type change redraws every row because it can affect every device.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新分享完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void get_share_auth_complete(RefreshShareAuthMessage refreshShareAuthMessage) {
        if (rpmRealPlayView != null) {
            RealPlayProvider realPlayService = (RealPlayProvider) ARouter.getInstance()
                    .build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayService != null) {
                realPlayService.getShareAuthComplete(rpmRealPlayView);
            }
        }
    }

    // endregion Eventbus Callback
}
