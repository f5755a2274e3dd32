package com.ixmedex.alarmtab.view;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import com.ixmedex.alarmtab.bean.AlarmListDataModel;
import com.ixmedex.alarmtab.bean.AlarmTypeBean;
import com.ixmedex.alarmtab.bean.AlarmTypeCountBean;
import com.ixmedex.alarmtab.contract.AMAlarmTabContract;
import com.ixmedex.alarmtab.listener.AMAlarmItemTabListener;
import com.ixmedex.alarmtab.listener.AMAlarmTypeCountListener;
import com.ixmedex.alarmtab.menu.hormenu.AMAlarmHorListPopupView;
import com.ixmedex.alarmtab.menu.hormenu.AMAlarmHorMidMenu;
import com.ixmedex.alarmtab.menu.vermenu.AMMidMenu;
import com.ixmedex.alarmtab.presenter.AMAlarmTabPresenter;
import com.ixmedex.widget.bean.TDP2PProAlarmType;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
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
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.mobile.commonlibrary.business.dradaTro.provider.PlayBackTabProvider;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.common.UIMacro;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AMAlarmTabView extends ConstraintLayout
        implements AMAlarmTabContract.AlarmTabView,
        View.OnClickListener, OnRefreshListener, OnLoadMoreListener,
        CalendarLayout.CalendarScrollTranslationDelegate, AMAlarmItemTabListener,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate, AMMidMenu.AMMidMenuDelegate,
        ShowCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, AMAlarmTypeCountListener,
        AMAlarmHorListPopupView.AlarmHorListViewDelegate, AMAlarmHorMidMenu.AlarmHorMidMenuDelegate,
        DownloadImageManager.DownloadDelegate, VipCardLayout.OnVipCardClickListener,
        CalendarWeekView.OnDayClickListener {

    private RelativeLayout llListModle;
    private RelativeLayout rlPieChart;

    private Context mContext;
    /**
     * 是否是当前界面
     */
    private boolean isCurrentViewShow;
    boolean isHideAnimating;
    private boolean isRefreshHorLoadMore;
    private VideoScreen mVideoScreen;
    private View realPlayView;
    private View playBackView;

    private AMAlarmTabPresenter presenter;

    private List<Host> targetHostList;
    Host host;
    Channel channel;

    public String startTime;
    public String endTime;

    private VipCardLayout vipCardLayout;


    private AMMidMenu mAMMidMenu;
    private AMAlarmHorMidMenu mAlarmHorMidMenu;
    private AMAlarmHorListPopupView mAlarmHorListView;
    // --------------------------------------------------------------------

    private View emptyView;

    // 日历widget的view
    private CalendarWeekView calendarWeekView;

    // List
    private SmartRefreshLayout smartRefreshLayout, srlCalendar;
    private AlarmListAdapter alarmListAdapter;
    private NestedScrollView scrollView;

    // 副屏
    private AlarmHorListAdapter alarmHorListAdapter;

    // 报警类型数据
    private ArrayList<AlarmTypeCountBean> mAlarmTypeList = new ArrayList<>();
    private AlarmTypeBean mAlarmTypeBean;

    // 当前选择的alarmeditmodel数据
    String selectedAlarmId;
    // 更新alarmeditmodel数据
    private ArrayList<Alarm> alarms = new ArrayList<>();

    // 多报警类型筛选
    private ArrayList<Integer> alarmSelectTypes = new ArrayList<>();
    private ArrayList<String> alarmSelectTags = new ArrayList<>();

    // 查询多报警类型数据
    private ArrayList<Integer> alarmTypes = new ArrayList<>();
    private ArrayList<String> alarmTags = new ArrayList<>();

    // 查询的报警类型数据
    private MultiItemEntity queryAlarmType;

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        // After a size change the scroll is reset to the top. It then moves to the calendar only
        // when both cloud and AI services are in use.
        super.onSizeChanged(w, h, oldW, oldH);
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
            scrollView.requestLayout();
            scrollToCalendarAboveIfBought();
        }
    }

    /**
     * 根据购买状态滚动到日历上方
     */
    private void scrollToCalendarAboveIfBought() {
        // With no host, or no routed provider, the view stays scrolled to the top.
        if (host == null) {
            return;
        }
        CloudBuyStateProvider mCloudBuyStateProvider =
                (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
        if (mCloudBuyStateProvider == null) {
            return;
        }

        // Both the cloud state and the AI state must be StateUsing. Either one alone is not
        // enough.
        if (mCloudBuyStateProvider.getHostCloudState(host) == UIMacro.StateUsing
                && mCloudBuyStateProvider.getHostAIState(host) == UIMacro.StateUsing) {
            scrollToCalendarAbove();
        }
    }

    private boolean hasReportedExpose = false;

    @Override
    public boolean isShow() {
        return isCurrentViewShow;
    }

    /**
     * Each time the page is shown, an exposure report is tried and the cloud package list is
     * reloaded. Hiding the page clears the report flag, so the next show can report again.
     */
    public void setCurrentViewShow(boolean isCurrentViewShow) {
        this.isCurrentViewShow = isCurrentViewShow;
        if (this.isCurrentViewShow) {
            reportExposeIfNeeded();
            // 切换到告警页时检查免费套餐是否需要弹窗
            checkFreePackageDialogWhenShown();
        } else {
            // 重置标志位，下次打开时可以重新上报
            hasReportedExpose = false;
        }
    }

    /**
     * 切换到告警页时检查免费套餐是否需要弹窗
     */
    private void checkFreePackageDialogWhenShown() {
        if (host == null || channel == null || presenter == null) {
            return;
        }
        // 清除免费套餐并重新获取云存套餐列表
        presenter.clearFreePackage();
        presenter.getCloudPackageList(host, channel.getiNum());
    }

    /**
     * 告警功能漏斗上报：曝光
     * 上报条件：
     * 1. 设备支持云存 或 设备支持AI事件
     * 2. 当前显示告警页面
     */
    private void reportExposeIfNeeded() {
        // At most one report is made per show. A host that is still null leaves the flag unset, so
        // a later call can still report.
        if (hasReportedExpose || !isCurrentViewShow || host == null) {
            return;
        }

        // 判断是否支持云存
        boolean isCloudSupport = PayCloudUtils.isAppSupportCloudBuy() &&
                PayCloudUtils.isDeviceSupportCloud(host);

        // 判断是否支持AI事件
        boolean isAIEventSupport = PayCloudUtils.isAppSupportAIEvent() &&
                PayCloudUtils.isDeviceSupportAI(host);

        // 设备支持云存或设备支持AI事件才上报
        if (!isCloudSupport && !isAIEventSupport) {
            return;
        }

        // The flag is set only after the support check passes. A device with neither cloud nor AI
        // support never sets it.
        hasReportedExpose = true;

        // 重置曝光去重标记
        VSMFunnelTracker.resetExposeRecord();

        // 设备支持云存，上报云存曝光
        if (isCloudSupport) {
            VSMFunnelTracker.trackExposeOnce(mContext,
                    VSMFunnelTracker.fromWithPage("alarm", "cloud", null));
        }

        // 设备支持AI事件，上报AI事件曝光
        if (isAIEventSupport) {
            VSMFunnelTracker.trackExposeOnce(mContext,
                    VSMFunnelTracker.fromWithPage("alarm", "ai", null));
        }
    }

    @Override
    public void showToast(String toastInfo) {
        // A null or empty message shows nothing.
        if (!TextUtils.isEmpty(toastInfo)) {
            ToastUtils.showShort(toastInfo);
        }
    }


    @Override
    public List<Alarm> getDataList() {
        // Only rows with dataType 0 carry an Alarm, so all other rows are skipped. The returned
        // list is the reused alarms field and is cleared on every call, so a list returned earlier
        // changes too.
        List<AlarmListDataModel.AlarmDataBean> list = this.alarmListAdapter.getData();
        if (this.alarms == null) {
            this.alarms = new ArrayList();
        }

        this.alarms.clear();
        for (int i = 0; i < list.size(); ++i) {
            AlarmListDataModel.AlarmDataBean alarm = (AlarmListDataModel.AlarmDataBean) list.get(i);
            if (alarm != null && alarm.dataType == 0) {
                this.alarms.add(alarm.alarm);
            }
        }

        return this.alarms;
    }

    @Override
    public void updateAlarmItem(String strID, String image) {
        if (TextUtils.isEmpty(strID)) {
            BCLLog.e("alarm == null");
            return;
        }

        if (this.alarmListAdapter == null) {
            BCLLog.e("alarmManageAdapter == null");
            return;
        }

        List<AlarmListDataModel.AlarmDataBean> list = this.alarmListAdapter.getData();
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); ++i) {
                AlarmListDataModel.AlarmDataBean alarmDataBean = (AlarmListDataModel.AlarmDataBean) list.get(i);
                if (alarmDataBean != null && alarmDataBean.dataType == 0 && alarmDataBean.alarm != null) {
                    if (TextUtils.equals(alarmDataBean.alarm.getStrId(), strID)) {
                        alarmDataBean.alarm.setStrImage(image);
                        BCLLog.i("updateAlarmItem", "---" + i);
                        this.alarmListAdapter.notifyItemChanged(i, 1);
                        this.alarmHorListAdapter.notifyItemChanged(i, 1);
                        return;
                    }
                }
            }

        } else {
            BCLLog.e("list == null || list.isEmpty()");
        }
    }

    @Override
    public void finishRefresh() {
        BCLLog.d("AMAlarmStatisticsTabModeView", "finishRefresh : ");
        if (this.smartRefreshLayout != null) {
            this.smartRefreshLayout.finishLoadMore();
            this.smartRefreshLayout.finishRefresh();
        }
        if (this.srlCalendar != null) {
            this.srlCalendar.finishLoadMore();
            this.srlCalendar.finishRefresh();
        }
        if (this.mAlarmHorListView != null) {
            this.mAlarmHorListView.finishRefresh();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // This records whether the latest load-more came from the portrait list (false) or the
        // landscape list (true).
        isRefreshHorLoadMore = false;
        // While the list is hidden and the pie chart is showing, a swipe up switches back to list
        // mode and clears isHideAnimating instead of loading more. The load-more request runs only
        // when both are hidden.
        if (llListModle.getVisibility() == View.GONE) {// 如果在饼状图界面不允许滑动
            if (rlPieChart.getVisibility() == View.VISIBLE) {
                showListModle();
                isHideAnimating = false;
            } else {
                // Only the first host in the target list drives the channels and connection type
                // of the query.
                if (targetHostList != null && targetHostList.size() > 0) {
                    Host host = targetHostList.get(0);
                    if (presenter != null && host != null) {
                        // An empty type and tag selection stands for every type. The full
                        // alarmTypes and alarmTags are copied into the selection lists before the
                        // request, so after the first load those lists are no longer empty. The
                        // same fallback appears in every query path.
                        if (alarmSelectTypes != null && alarmSelectTypes.isEmpty() && alarmSelectTags != null && alarmSelectTags.isEmpty()) {
                            alarmSelectTypes.addAll(alarmTypes);
                            alarmSelectTags.addAll(alarmTags);
                        }
                        presenter.onMoveUpRefresh(targetHostList, host.getChannels(), queryAlarmType, startTime, endTime, host.getiConnType(), alarmSelectTypes, alarmSelectTags);
                    }
                }
            }
        } else {
            if (targetHostList != null && targetHostList.size() > 0) {
                Host host = targetHostList.get(0);
                if (presenter != null && host != null) {
                    if (alarmSelectTypes != null && alarmSelectTypes.isEmpty() && alarmSelectTags != null && alarmSelectTags.isEmpty()) {
                        alarmSelectTypes.addAll(alarmTypes);
                        alarmSelectTags.addAll(alarmTags);
                    }
                    presenter.onMoveUpRefresh(targetHostList, host.getChannels(), queryAlarmType, startTime, endTime, host.getiConnType(), alarmSelectTypes, alarmSelectTags);
                }
            }
        }
    }

    @Override
    public void onHorLoadMore(RefreshLayout refreshLayout) {
        // Landscape load-more uses the same query as portrait. Only the flag differs.
        isRefreshHorLoadMore = true;
        if (targetHostList != null && targetHostList.size() > 0) {
            Host host = targetHostList.get(0);
            if (presenter != null && host != null) {
                if (alarmSelectTypes != null && alarmSelectTypes.isEmpty() && alarmSelectTags != null && alarmSelectTags.isEmpty()) {
                    alarmSelectTypes.addAll(alarmTypes);
                    alarmSelectTags.addAll(alarmTags);
                }
                presenter.onMoveUpRefresh(targetHostList, host.getChannels(), queryAlarmType, startTime, endTime, host.getiConnType(), alarmSelectTypes, alarmSelectTags);
            }
        }
    }

    /**
     * 下拉刷新数据
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        BCLLog.d("AMAlarmStatisticsTabModeView", "onRefresh - isHideAnimating : " + isHideAnimating);
        // While the hide animation runs, a pull-down only stops the refresh indicators, and no
        // request is sent.
        if (!isHideAnimating) {
            // 自动刷新
            if (null != host && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
                refreshAlarmTypeAbility(mAlarmTypeBean);
            } else {
                autoRefresh(false);
            }
        } else {
            finishRefresh();
        }
    }

    /**
     * clearList, isShowLoading and clearFilter are passed through unchanged to the presenter.
     */
    public void refreshListData(boolean clearList, boolean isShowLoading, boolean clearFilter) {
        // Indicators are stopped before the new request, so a refresh already in progress ends
        // here.
        finishRefresh();
        // type stays -1 and searchParam stays empty unless queryAlarmType is a parent or child
        // type. A parent sets only the numeric type, and a child sets only the search param.
        int type = -1;
        String searchParam = "";
        if (queryAlarmType != null) {
            if (queryAlarmType instanceof TDP2PProAlarmType) {
                TDP2PProAlarmType m1pAlarmType = (TDP2PProAlarmType) queryAlarmType;
                if (m1pAlarmType != null) {
                    type = Integer.parseInt(m1pAlarmType.getAlarmType());
                }
            } else if (queryAlarmType instanceof TDP2PProAlarmType.TDP2PProAlarmChildrenType) {
                TDP2PProAlarmType.TDP2PProAlarmChildrenType childrenType = (TDP2PProAlarmType.TDP2PProAlarmChildrenType) queryAlarmType;
                if (childrenType != null) {
                    searchParam = childrenType.getSearchParam();
                }
            }
        }

        if (presenter != null) {
            presenter.clearHostPortAlarm();
        }
        // The target list is reset to hold just the current host. Later code reads only its first
        // entry.
        targetHostList.clear();
        targetHostList.add(host);
        // 清除所有请求图片
        DownloadImageManager.getInstance().clearDownloadPicCache();
        if (targetHostList != null && !targetHostList.isEmpty()) {
            Host host = targetHostList.get(0);
            if (presenter != null && host != null) {
                if (alarmSelectTypes != null && alarmSelectTypes.isEmpty() && alarmSelectTags != null && alarmSelectTags.isEmpty()) {
                    alarmSelectTypes.addAll(alarmTypes);
                    alarmSelectTags.addAll(alarmTags);
                }
                presenter.refreshListData(targetHostList, host.getChannels(), type, searchParam, startTime, endTime, clearList, host.getiConnType(), isShowLoading, alarmSelectTypes, alarmSelectTags, clearFilter);
            }
        } else {
            updateAlarmList(clearList, Collections.emptyList(), Collections.emptyList(), true, isShowLoading, TDEnumeration.ConnType.P2P.getValue());
        }
    }

    /**
     * Players are ignored until the presenter exists.
     */
    public void setPlayers(List<TDPlayer> players) {
        if (presenter != null) {
            presenter.setTDPlayers(players);
        }
    }

    public void setRealPlayView(View view) {
        // mVideoScreen stays unchanged when the real-play provider cannot be routed. The middle
        // seek bar is set up afterwards either way.
        realPlayView = view;
        RealPlayProvider mRealPlayProvider =
                (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (mRealPlayProvider != null) {
            mVideoScreen = (VideoScreen) mRealPlayProvider.getRpmRealplyScreen(view);
        }
        initMiddleSeekBarView();
    }

    public void setPlayBackView(View playBackView) {
        this.playBackView = playBackView;
    }

    @Override
    public VideoSufaceView getCurSelectedImageView() {
        // This returns null until a real-play view has supplied a VideoScreen.
        if (mVideoScreen == null) {
            return null;
        }
        return mVideoScreen.getCurSurfaceView();
    }

    @Override
    public AlarmTypeCountBean getSelectedAlarmType() {
        // This returns the first entry marked isSelect, or null when the list is empty or nothing
        // is selected.
        if (mAlarmTypeList != null && !mAlarmTypeList.isEmpty()) {
            for (int i = 0; i < mAlarmTypeList.size(); i++) {
                AlarmTypeCountBean model = mAlarmTypeList.get(i);
                if (model != null && model.isSelect) {
                    return model;
                }
            }
        }
        return null;
    }

    @Override
    public void stopRealPlay() {
        RealPlayProvider mRealPlayProvider =
                (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (mRealPlayProvider != null) {
            mRealPlayProvider.stopNewRealPlay(realPlayView, false);
        }
    }

    @Override
    public void stopPlayBack() {
        PlayBackTabProvider mPlayBackProvider =
                (PlayBackTabProvider) ARouter.getInstance().build("/dradatro/service/PlayBackServiceImpl").navigation();
        if (mPlayBackProvider != null) {
            mPlayBackProvider.stopPlayback(playBackView);
        }
    }

    @Override
    public void stopAlarmPlay() {
        // Player state in the presenter is cleared before the selection is dropped. Both menus end
        // with their buttons disabled, play/pause in state true, and the landscape seek bar
        // hidden.
        if (presenter != null) {
            presenter.stopTabAlarmPlay();
            presenter.clearPlayerArr();
            presenter.clearAlarmPlayerRef();
        }
        RealPlayProvider mRealPlayProvider =
                (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (mRealPlayProvider != null) {
            mRealPlayProvider.setAlarmSeekBarVisibility(realPlayView, View.GONE);
        }
        clearSelectedAlarmData();
        selectedAlarmId = null;
        if (mAMMidMenu != null) {
            mAMMidMenu.setAllBtnEnable(false);
            mAMMidMenu.setDownloadBtnEnable(false);
            mAMMidMenu.setPlayPauseBtnState(true);
            mAMMidMenu.setPlayPauseBtnEnable(false);
        }
        if (mAlarmHorMidMenu != null) {
            mAlarmHorMidMenu.setDownloadBtnEnable(false);
            mAlarmHorMidMenu.setPlayPauseBtnState(true);
            mAlarmHorMidMenu.setPlayPauseBtnEnable(false);
            mAlarmHorMidMenu.setAllBtnEnable(false);
            mAlarmHorMidMenu.setAlarmSeekBarShow(false);
        }
    }

    /**
     * This sums the visible header heights. A height of 0, as before the first layout pass, falls
     * back to a fixed dp value. For example, with both views visible but unmeasured, the margin is
     * 60 + 100 + 10 + 10 = 180dp. With both measured at 150px and 300px at density 3, it is 150 +
     * 300 + 30 + 30 = 510px.
     */
    private void updateEmptyViewTopMargin() {
        if (emptyView == null) {
            return;
        }

        // emptyView must sit in a parent whose layout params are MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) emptyView.getLayoutParams();
        
        // 根据实际显示的高度动态计算顶部距离
        int topMargin = 0;
        
        // 如果VIP卡片可见，计算其实际高度
        if (vipCardLayout != null && vipCardLayout.getVisibility() == View.VISIBLE) {
            // 获取VIP卡片的实际高度，如果为0则使用默认值
            int vipCardHeight = vipCardLayout.getHeight();
            if (vipCardHeight > 0) {
                topMargin += vipCardHeight;
            } else {
                // 如果高度为0，使用默认值
                topMargin += SizeUtils.dp2px(60); // 默认值
            }
        }
        
        // 如果日历控件可见，计算其实际高度
        if (calendarWeekView != null && calendarWeekView.getVisibility() == View.VISIBLE) {
            // 获取日历控件的实际高度，如果为0则使用默认值
            int calendarHeight = calendarWeekView.getHeight();
            if (calendarHeight > 0) {
                topMargin += calendarHeight;
            } else {
                // 如果高度为0，使用默认值
                topMargin += SizeUtils.dp2px(100); // 默认值
            }
        }
        
        // 如果VIP卡片和日历控件都可见，额外添加适当间距
        if (vipCardLayout != null && vipCardLayout.getVisibility() == View.VISIBLE 
                && calendarWeekView != null && calendarWeekView.getVisibility() == View.VISIBLE) {
            topMargin += SizeUtils.dp2px(10); // 额外的间距
        }

        // This 10dp is always added, so the margin is at least 10dp even when neither header is
        // visible.
        topMargin += SizeUtils.dp2px(10); // 额外的间距
        layoutParams.topMargin = topMargin;
        emptyView.setLayoutParams(layoutParams);
    }
}
