package com.ixmedex.alarmtab.view;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.ixmedex.alarmtab.bean.AlarmListDataModel;
import com.ixmedex.alarmtab.bean.AlarmTypeCountBean;
import com.ixmedex.alarmtab.contract.AMAlarmTabContract;
import com.ixmedex.alarmtab.listener.AMAlarmItemTabListener;
import com.ixmedex.alarmtab.listener.AMAlarmTypeCountListener;
import com.ixmedex.alarmtab.menu.hormenu.AMAlarmHorListPopupView;
import com.ixmedex.alarmtab.menu.hormenu.AMAlarmHorMidMenu;
import com.ixmedex.alarmtab.menu.vermenu.AMMidMenu;
import com.ixmedex.alarmtab.presenter.AMAlarmTabPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pellarel.calendarviewpager.CalendarLayout;
import com.pellarel.calendarviewpager.CalendarWeekView;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.pellarel.vipcard.VipCardLayout;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.bean.DownloadPic;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.eventbus.CLAISwitchMessage;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.eventbus.LogOutMessage;
import com.mobile.commonlibrary.common.eventbus.OnClickCloseBtnByWebMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshCloudMessage;
import com.mobile.commonlibrary.common.eventbus.StartCloudPlayWebMessage;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CloudOrderUtils;
import com.mobile.commonlibrary.common.utils.CloudStorageNavigator;
import com.mobile.commonlibrary.common.utils.DateUtils;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.statisticmodule.manager.StatisticManager;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该视图主要是用来展示告警状态的
 */
public class AMAlarmTabView extends ConstraintLayout implements AMAlarmTabContract.AlarmTabView
        , View.OnClickListener, OnRefreshListener
        , OnLoadMoreListener
        , CalendarLayout.CalendarScrollTranslationDelegate
        , AMAlarmItemTabListener
        , ShowRecordCapturePopupWindow.ShowPictureViewDelegate
        , AMMidMenu.AMMidMenuDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate
        , SeekBar.OnSeekBarChangeListener
        , AMAlarmTypeCountListener
        , AMAlarmHorListPopupView.AlarmHorListViewDelegate
        , AMAlarmHorMidMenu.AlarmHorMidMenuDelegate
        , DownloadImageManager.DownloadDelegate
        , VipCardLayout.OnVipCardClickListener
        , CalendarWeekView.OnDayClickListener {
    private AlarmTypeCountBean selectTypeCountBean;
    private Context mContext;
    private View view;
    private NestedScrollView scrollView;

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    private boolean isFullScreen;

    private RecyclerView rvAlarmList;
    private AlarmListAdapter alarmListAdapter;

    private boolean isRunPermission;

    private RelativeLayout rlPieChart;
    private CalendarWeekView calendarWeekView;

    private String queryAlarmDate;
    public String startTime;
    public String endTime;

    private MultiItemEntity queryAlarmType;


    ArrayList<AlarmListDataModel.AlarmDataBean> mAlarmList = new ArrayList<>();

    private AMAlarmTabPresenter presenter;
    private VideoScreen mVideoScreen;
    private RecyclerView recyclerView;

    Host host;
    Channel channel;
    private boolean isGetCloudInfo;// isGetCloudInfo用来标记是否需要获取云平台信息

    private View realPlayView;

    private Alarm alarm;
    private AMMidMenu mAMMidMenu;
    private AMAlarmHorMidMenu mAlarmHorMidMenu;
    private SeekBar seekBar;
    private boolean soundBtnEnable;
    private VipCardLayout vipCardLayout;

    public void onPause() {
        if (presenter != null) {
            presenter.onPause();
        }
    }

    public void onResume() {
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public boolean isRunPermission() {
        return isRunPermission;
    }

    @Override
    public void closeZoom() {
        if (mVideoScreen != null) {
            mVideoScreen.closeZoom();
        }
    }

    /**
     * Clears the type filter and resets the query range to the whole current day, e.g. "…
     * 00:00:00" to "… 23:59:59".
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void logout(LogOutMessage o) {
        queryAlarmType = null;
        startTime = DateUtils.format(new Date(), "yyyy-MM-dd") + " 00:00:00";
        endTime = DateUtils.format(new Date(), "yyyy-MM-dd") + " 23:59:59";
    }


    public void mob(String tag) {
        StatisticManager.getInstance().onEvent(mContext, tag);
    }

    /**
     * Unregisters from EventBus first so no message reaches a half-torn-down view. Playback is
     * stopped only when a surface view exists. After this the presenter is null and every
     * presenter call in this class becomes a no-op.
     */
    public void onDestroyAlarmTab() {
        EventBus.getDefault().unregister(this);
        if (presenter != null && mVideoScreen != null && mVideoScreen.getCurSurfaceView() != null) {
            presenter.onPause();
            presenter.onClickBack();
        }
        if (presenter != null) {
            presenter.onDetach();
        }
        selectTypeCountBean = null;
        presenter = null;
    }

    public void videoDecrypt(String period) {
        if (presenter != null) {
            presenter.onClickDialogConfirm(period);
        }
    }

    /**
     * Returns an empty list rather than null when there is no presenter.
     */
    public List<TDPlayer> getPlayers() {
        if (presenter != null) {
            return presenter.getPlayers();
        }
        return new ArrayList<>();
    }


    @Override
    public void setPlaying(boolean isPlaying) {
    }


    public View getCalendarView() {
        return calendarWeekView;
    }

    @Override
    public LoadingDialog getLoadingDialog() {
        return null;
    }

    /**
     * Stops playback by broadcasting a stop message rather than calling the presenter directly.
     */
    @Override
    public void manualPause() {
        EventBus.getDefault().post(new CLStopPlayMessage());
    }

    /**
     * Returns -1 when there is no player view or video screen.
     */
    @Override
    public int getPlayState(VideoSufaceView playerView) {
        if (playerView != null && mVideoScreen != null) {
            return mVideoScreen.getPlayStatus(playerView);
        }
        return -1;
    }

    /**
     * Picks the list that is on screen: rvAlarmList while the pie chart layout is visible,
     * otherwise the list inside the scroll view. RecyclerView does not accept item changes while
     * it is computing a layout, so in that case the update is retried once after 50 ms.
     */
    @Override
    public void onResourceReady(DownloadPic model) {
        if (model == null || mAlarmList == null) {
            return;
        }

        if (rlPieChart.getVisibility() == VISIBLE) {
            if (rvAlarmList.isComputingLayout()) {
                rvAlarmList.postDelayed(() -> updateAlarmItem(model.getStrId(), model.getPath()), 50);
            } else {
                updateAlarmItem(model.getStrId(), model.getPath());
            }
        } else {
            if (recyclerView.isComputingLayout()) {
                recyclerView.postDelayed(() -> updateAlarmItem(model.getStrId(), model.getPath()), 50);
            } else {
                updateAlarmItem(model.getStrId(), model.getPath());
            }
        }
    }


    public void retryStartPlay(View parent) {
        if (presenter != null) {
            presenter.onClickRetry();
        }
    }

    public Channel getCurrentChannel() {
        if (presenter == null) {
            return null;
        }
        return presenter.getCurrentChannel();
    }

    @Override
    public void setHostChannelCaption(VideoSufaceView playerView, String hostName, String chAlias) {
        if (mVideoScreen != null) {
            mVideoScreen.setHostChannelCaption(playerView, hostName, chAlias);
        }
    }

    @Override
    public void hideDelSelectDevice() {
    }

    @Override
    public void scrollVideoScreenToIndex(int index) {
        if (mVideoScreen != null) {
            mVideoScreen.setmCurrentIndex(index);
        }
    }

    /**
     * Back is handled by the real-play service found through ARouter. If it cannot be resolved,
     * nothing happens.
     */
    @Override
    public void onClickBack() {
        RealPlayProvider vodProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service" +
                "/RealPlayServiceImpl").navigation();
        if (vodProvider != null) {
            vodProvider.onClickBack(realPlayView);
        }
    }

    /**
     * Updates nothing until the VIP card layout exists.
     */
    @Override
    public void updateFreeCloudState(boolean isShowFreeCloud, boolean isShowAIFreeCloud) {
        if (vipCardLayout != null) {
            vipCardLayout.updateFreeCloudStorage(isShowFreeCloud);
            vipCardLayout.updateFreeAIEvent(isShowAIFreeCloud);
        }
    }


    /**
     * Subtype 0 feeds the cloud storage card and subtype 1 feeds the AI event card, matching the
     * subtypes requested in refreshCloudState.
     */
    @Override
    public void updateCloudInfoList(List<HostPayState.ChannelPayState> list) {
        vipCardLayout.updateCloudStorage(CloudOrderUtils.getCloudRecordMapBySubType(list, 0));
        vipCardLayout.updateAIEvent(CloudOrderUtils.getCloudRecordMapBySubType(list, 1));
    }

    /**
     * Falls back to 1 when there is no presenter.
     */
    public int getCurrentBufferFrameCount() {
        if (presenter == null) {
            return 1;
        }
        return presenter.getCurrentBufferFrameCount();
    }

    /**
     * Opens cloud storage purchase or plan management for the current host and channel. It returns
     * silently if either is unset, and playback is stopped before any navigation.
     */
    @Override
    public void onCloudStorageClick(boolean simCardClicked) {
        if (host == null)
            return;
        if (channel == null)
            return;

        manualPause();
        String channelId = channel.getStrId();
        int iNum = channel.getiNum();

        // Binocular single-pay devices are billed on their first channel, so its id and number
        // replace the current ones. If the current channel number is beyond the channel list,
        // nothing is opened.
        if (PayCloudUtils.isBinocularSinglePayDevice(host)) {
            List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
            if (channels == null) {
                return;
            }
            if (iNum - 1 < channels.size()) {
                channelId = channels.get(0).getStrId();
                iNum = channels.get(0).getiNum();
            } else {
                return;
            }
        }
        StatisticManager.getInstance().onEvent(mContext, "VSM_alarm_pay_now");
        String from = VSMFunnelTracker.fromWithPage("alarm", "cloud", null);
        VSMFunnelTracker.trackEvent(mContext, "VSM2_click", from, "@", "@", "@");
        AreaConfig area = AreaUtil.getAreaConfig(mContext);
        List<Integer> mPaymentMethods = new ArrayList<>();
        if (area != null && !TextUtils.isEmpty(area.getDomainAbbreviation())) {
            mPaymentMethods = PayCloudUtils.getPayChannelByCountryAbbreviation(area.getDomainAbbreviation());
        }

        String hostConnType = "TD";
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            hostConnType = "ALI";
        }
        // payType becomes 1 only when the region's payment methods include the recharge card and
        // the host is not an ALI connection. Otherwise it stays 0.
        int payType = 0;

        if (mPaymentMethods != null && mPaymentMethods.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value)
                && !TextUtils.isEmpty(hostConnType) && !"ALI".equals(hostConnType)) {
            payType = 1;
        }

        // NetVideoServer hosts and binocular hosts that are not single-pay go to plan management.
        // All other hosts open the purchase view with type 0.
        if(host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()){
            CloudStorageNavigator.goToPlanManage(mContext, host.getStrId(), "[eventTab]", 0, channelId, iNum, from);
        } else if (TDDataSDK.getInstance().isBinocularDevice(host)) {
            if (PayCloudUtils.isBinocularSinglePayDevice(host)) {
                startAIView(0, payType, iNum, channelId);
            } else {
                CloudStorageNavigator.goToPlanManage(mContext, host.getStrId(), "[eventTab]", 0, channelId, iNum, from);
            }
        } else {
            startAIView(0, payType, iNum, channelId);
        }
    }

    /**
     * Same channel resolution as the cloud storage click, but it always opens the purchase view
     * with type 1 and payType 0.
     */
    @Override
    public void onAIEventClick(boolean simCardClicked) {
        if (host == null)
            return;
        if (channel == null)
            return;
        String channelId = channel.getStrId();
        int iNum = channel.getiNum();

        manualPause();
        if (PayCloudUtils.isBinocularSinglePayDevice(host)) {
            List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
            if (channels == null) {
                return;
            }
            if (iNum - 1 < channels.size()) {
                channelId = channels.get(0).getStrId();
                iNum = channels.get(0).getiNum();
            } else {
                return;
            }
        }

        StatisticManager.getInstance().onEvent(mContext, "VSM_ai_alarm_pay_now");
        String from = VSMFunnelTracker.fromWithPage("alarm", "ai", null);
        VSMFunnelTracker.trackEvent(mContext, "VSM2_click", from, "@", "@", "@");
        startAIView(1, 0, iNum, channelId);
    }

    @Override
    public void onSimCardClick() {
    }

    @Override
    public void onVideoVipClick() {
    }

    @Override
    public void rm_onClickCloseMore() {
    }

    /**
     * Hides the web view hosted in the real-play view, if the real-play service can be resolved.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onClickCloseBtnByWebMessage(OnClickCloseBtnByWebMessage msg) {
        RealPlayProvider vodProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service" +
                "/RealPlayServiceImpl").navigation();
        if (vodProvider != null) {
            vodProvider.hideCordovaView(realPlayView);
        }
    }

    /**
     * Only the two web actions below are handled. Any other action is ignored.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void aiCloudPlayWebMessage(StartCloudPlayWebMessage msg) {
        if (msg == null) {
            return;
        }
        String methodName = msg.getAction();
        if (methodName.equals("startCloudPlayByWeb")) {
            startAICloudPlayByWeb(msg.getParams());
        } else if (methodName.equals("stopCloudPlayByWeb")) {
            stopAlarmPlay();
        }
    }

    /**
     * Only P2PPRO hosts reload their alarm type data when the AI switch changes.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void aiAISwitchMessage(CLAISwitchMessage msg) {
        if (this.host != null && this.host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            if (presenter != null) {
                presenter.getAlarmTypeData(this.host, this.channel);
            }
        }
    }

    /**
     * Starts alarm video driven from the web page. Real-time play and playback are stopped unless
     * getPlayingWhat() already reports 2. Download, play/pause, seek and sound controls are
     * disabled in both menus while the web drives playback.
     */
    private void startAICloudPlayByWeb(String params) {
        BCLLog.d("AMAlarmStatisticsTabModeView", "startAICloudPlayByWeb params:" + params);
        if (presenter == null) {
            return;
        }
        if (getPlayingWhat() != 2) {
            stopRealPlay();
            stopPlayBack();
        }
        onStartPlayAlarmVideo();
        if (mAMMidMenu != null) {
            mAMMidMenu.setAllBtnEnable(false);
            mAMMidMenu.setDownloadBtnEnable(false);
            mAMMidMenu.setPlayPauseBtnState(true);
            mAMMidMenu.setPlayPauseBtnEnable(false);
        }
        if (seekBar != null) {
            seekBar.setEnabled(false);
        }
        if (mAlarmHorMidMenu != null) {
            mAlarmHorMidMenu.setDownloadBtnEnable(false);
            mAlarmHorMidMenu.setPlayPauseBtnState(true);
            mAlarmHorMidMenu.setPlayPauseBtnEnable(false);
            mAlarmHorMidMenu.setAllBtnEnable(false);
        }
        soundBtnEnable = false;
        setSoundBtnState();
        // Without a channel, the alarm is sent with channel number 0 and no channel id.
        if (presenter != null && host != null) {
            Alarm alarm = new Alarm();
            int iNum = 0;
            if (channel != null) {
                iNum = channel.getiNum();
                alarm.setChannelId(channel.getStrId());
            }
            alarm.setStrHostId(host.getStrId());
            alarm.setiChannelNum(iNum);
            presenter.clickAIEventByWeb(params, alarm);
        }
    }

    /**
     * Finds the first item with dataType 0 whose alarm id matches, scrolls to it and selects it.
     * Empty ids or a missing adapter or list are ignored.
     */
    @Override
    public void scrollToAlarmListIndex(String strId) {
        if (alarmListAdapter == null) {
            return;
        }
        if (rvAlarmList == null) {
            return;
        }
        if (TextUtils.isEmpty(strId)) {
            return;
        }
        List<AlarmListDataModel.AlarmDataBean> data = alarmListAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            AlarmListDataModel.AlarmDataBean dataBean = data.get(i);
            if (dataBean != null && dataBean.dataType == 0) {
                if (dataBean.alarm != null && dataBean.alarm.getStrId().equals(strId)) {
                    // With the pie chart gone, the list lives inside the scroll view. Otherwise
                    // the view switches to list mode before scrolling rvAlarmList.
                    if (rlPieChart.getVisibility() == GONE) {
                        scrollToAlarmItemInNestedScrollView(i);
                    } else {
                        showListModle();
                        rvAlarmList.scrollToPosition(i);
                    }
                    setSelectedAlarmData(dataBean.alarm);
                    break;
                }
            }
        }
    }

    /**
     * Scrolls the outer NestedScrollView so the alarm row at the given position lands at the top.
     * The inner list is laid out inside the scroll view, so scrolling the RecyclerView alone does
     * not move the visible content. The row may not be laid out yet, so the lookup is re-posted up
     * to 3 more times (4 attempts in all) before it gives up with a log line.
     */
    private void scrollToAlarmItemInNestedScrollView(int position) {
        if (recyclerView == null || scrollView == null) {
            return;
        }
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(position, 0);
        final int[] retries = {3};
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                View target = layoutManager.findViewByPosition(position);
                if (target == null) {
                    if (retries[0]-- > 0) {
                        recyclerView.post(this);
                    } else {
                        BCLLog.w("AMAlarmStatisticsTabModeView", "[ScrollDiag] target view not laid out, position=" + position);
                    }
                    return;
                }

                // Sums each view's top offset from the RecyclerView up to the scroll view. For
                // example, a list at top 200 inside a parent at top 100, with the row at top 300,
                // scrolls to 600.
                int recyclerOffsetInScroll = 0;
                View currentView = recyclerView;
                while (currentView != null) {
                    if (currentView.getParent() instanceof View) {
                        if (currentView == scrollView) {
                            break;
                        }
                        recyclerOffsetInScroll += currentView.getTop();
                        currentView = (View) currentView.getParent();
                    } else {
                        break;
                    }
                }
                // The loop also stops at a view whose parent is not a View, so this catches a list
                // that is not inside scrollView. In that case nothing is scrolled.
                if (currentView != scrollView) {
                    BCLLog.w("AMAlarmStatisticsTabModeView", "[ScrollDiag] recyclerView is not inside scrollView");
                    return;
                }
                int targetOffset = target.getTop();
                int realScrollY = recyclerOffsetInScroll + targetOffset;
                scrollView.smoothScrollTo(0, realScrollY);
            }
        });
    }

    /**
     * Turns the tapped day into a full-day query range, e.g. a tap on a date gives "date 00:00:00"
     * to "date 23:59:59".
     */
    @Override
    public void onDayClick(Date date, boolean isSelectDaySame) {
        if (date == null) return;
        queryAlarmDate = TimeUtils.date2String(date, "yyyy-MM-dd");
        startTime = queryAlarmDate + " 00:00:00";
        endTime = queryAlarmDate + " 23:59:59";
        confirmDateTime(startTime, endTime, queryAlarmDate);
    }

    public View getRecycleView() {
        if (rvAlarmList != null && alarmListAdapter != null) {
            return alarmListAdapter.getHeaderRecyclerView(rvAlarmList);
        }
        return null;
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void refresh_cloud(RefreshCloudMessage m) {
        refreshCloudState();
    }

    /**
     * Requests order info only when cloud info is wanted and a channel is set. It asks for
     * subtypes 0 and 1 of that single channel id.
     */
    public void refreshCloudState() {
        if (isGetCloudInfo) {
            if (channel != null) {
                JSONArray disk_jsonArray = new JSONArray();
                disk_jsonArray.put(0);
                disk_jsonArray.put(1);

                JSONObject disckParams = new JSONObject();
                try {
                    JSONArray deviceIds = new JSONArray();
                    deviceIds.put(channel.getStrId());
                    disckParams.put("deviceIds", deviceIds);
                    disckParams.put("requestSubType", disk_jsonArray);
                } catch (JSONException e) {

                }
                presenter.getCloudRecordOrderInfo(disckParams.toString(), "CLOUD_DISK");
            }
        }
    }


    /**
     * Cancels any pending calendar scroll so it cannot run after the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelScrollToCalendarRequest();
    }

    private void loadData() {
    }

}
