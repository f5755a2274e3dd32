package com.ixmedex.alarmtab.view;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmedex.R;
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
import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.calendarviewpager.CalendarLayout;
import com.pellarel.calendarviewpager.CalendarWeekView;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.vipcard.VipCardLayout;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.bean.AiTagsBean;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.DateUtils;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.IranDateConvertUtil;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.widget.AssCardView;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 事件tab view
 */

public class AMAlarmTabView extends ConstraintLayout implements AMAlarmTabContract.AlarmTabView,
        View.OnClickListener, OnRefreshListener, OnLoadMoreListener,
        CalendarLayout.CalendarScrollTranslationDelegate, AMAlarmItemTabListener,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate, AMMidMenu.AMMidMenuDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, AMAlarmTypeCountListener, AMAlarmHorListPopupView.AlarmHorListViewDelegate, AMAlarmHorMidMenu.AlarmHorMidMenuDelegate, DownloadImageManager.DownloadDelegate,
        VipCardLayout.OnVipCardClickListener, CalendarWeekView.OnDayClickListener {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView rvAlarmList;
    private View emptyView;
    private RelativeLayout llListModle;
    Host host;
    ArrayList<AlarmListDataModel.AlarmDataBean> mAlarmList = new ArrayList<>();
    Channel channel;
    private ArrayList<Integer> alarmTypes = new ArrayList<>();
    private ArrayList<String> alarmTags = new ArrayList<>();
    private ArrayList<Integer> alarmSelectTypes = new ArrayList<>();
    private AlarmTypeBean mAlarmTypeBean;
    private Alarm alarm;
    private boolean isDirectAlarm;
    private View llError;
    private View clNoData;
    private NestedScrollView scrollView;
    private View realPlayView;
    private ConstraintLayout clNoDataBottom;
    private RelativeLayout rlPieChart;
    private ConstraintLayout clStatistics;
    private AlarmListAdapter alarmListAdapter;
    private AlarmHorListAdapter alarmHorListAdapter;
    private AssCardView assReadMore;
    private AMAlarmHorListPopupView mAlarmHorListView;
    private AMAlarmTabPresenter presenter;
    private ArrayList<AlarmTypeCountBean> mAlarmTypeList = new ArrayList<>();
    private AlarmTypeCountBean selectTypeCountBean;
    String selectedAlarmId;

    private Disposable mAutoRefreshDisposable;
    private String queryAlarmDate;
    public String startTime;
    public String endTime;
    private LinearLayout llAISetting;
    private SmartRefreshLayout srlCalendar;

    private String pendingLocateAlarmId;

    private boolean pendingPlayWithoutLocate;

    private boolean isRefreshHorLoadMore;


    /**
     * Applies a new query window and resets the type filter to "all". The start and end times are
     * expected as "date time" separated by one space.
     */
    private void confirmDateTime(String startTime, String endTime, String date) {
        mob("AM_alarm_select_time");
        BCLLog.e("widget_alarm_query_start_time：" + startTime + "alarm_query_end_time：" + endTime);
        queryAlarmDate = date;

        // With the Iran calendar switch on, the date is converted and only the time-of-day part of
        // each bound is kept. If either bound does not split into exactly two parts, startTime and
        // endTime keep their previous values.
        if (AppUtils.getIranTimeSwitch(getContext())) {
            String reailDate = IranDateConvertUtil.iRANDateToDate(DateUtils.format(DateUtils.parse(date, "yyyy-MM-dd"), "yyyy-MM-dd"));
            String[] s1 = startTime.split(" ");
            String[] s2 = endTime.split(" ");
            if (s1 != null &&
                    s1.length == 2 &&
                    s2 != null &&
                    s2.length == 2) {
                this.startTime = reailDate + " " + s1[1];
                this.endTime = reailDate + " " + s2[1];
            }
        } else {
            this.startTime = startTime;
            this.endTime = endTime;
        }
        if (alarmSelectTypes != null) {
            alarmSelectTypes.clear();
        }
        if (mAlarmHorListView != null) {
            mAlarmHorListView.setRecordTypeName(BCLStringUtils.getString(R.string.am_record_type_all));
        }
        if (mAlarmTypeList != null) {
            for (int i = 0; i < mAlarmTypeList.size(); i++) {
                AlarmTypeCountBean alarmTypeCountBean = mAlarmTypeList.get(i);
                if (alarmTypeCountBean != null) {
                    alarmTypeCountBean.setSelect(false);
                }
            }
        }

        BCLLog.e("final_alarm_query_start_time：" + this.startTime + "alarm_query_end_time：" + this.endTime);
        // P2PPRO hosts reload through refreshAlarmTypeAbility, which fetches type counts and then
        // calls autoRefresh itself. Other hosts reload directly.
        if (host != null && host.getiConnType() == ConnType.P2PPRO.getValue()) {
            refreshAlarmTypeAbility(mAlarmTypeBean, true);
        } else {
            autoRefresh(true);
        }
    }

    /**
     * Cancels any pending timer first, so several calls in quick succession produce one reload 500
     * ms after the last call. The reload runs on the main thread.
     */
    @Override
    public void autoRefresh(boolean isShow) {
        finishRefresh();
        if (mAutoRefreshDisposable != null && !mAutoRefreshDisposable.isDisposed()) {
            mAutoRefreshDisposable.dispose();
        }
        mAutoRefreshDisposable = Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        refreshListData(false, false, isShow);
                    }
                })
                .subscribe();
    }

    /**
     * Adds one hour through Calendar, so the day rolls over. For example, 23:30 becomes 00:30 on
     * the next day.
     */
    public static Date afterOneHourToNowDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        return calendar.getTime();
    }

    /**
     * Subtracts one hour. For example, 00:15 becomes 23:15 on the previous day.
     */
    public static Date beforeOneHourToNowDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR_OF_DAY, -1);
        return calendar.getTime();
    }


    /**
     * When the slide ends, the view is gone, pull-to-refresh is enabled on the main layout, and
     * load-more is disabled on the calendar layout.
     */
    private void slideUpAndHide(View view, long duration) {
        // 从 0 向上移动 view 的高度（向上滑出）
        view.animate()
                .translationY(-view.getHeight())
                .setDuration(duration)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.GONE);
                        smartRefreshLayout.setEnableRefresh(true);
                        srlCalendar.setEnableLoadMore(false);
                    }
                });
    }

    private void slideDownAndShow(View view, long duration) {
        // Starts below the statistics panel by its height plus the view's own height, so the list
        // rises from under the panel. The scroll view is reset to the top first.
        view.setTranslationY(clStatistics.getHeight() + view.getHeight()); // view 初始在容器底部（隐藏状态）
        view.setVisibility(View.VISIBLE);
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
        view.animate()
                .translationY(0)  // 移动到原始位置（可见状态）
                .setDuration(duration);
    }

    private void slideUpAndShow(View view, long duration) {
        view.setTranslationY(-view.getHeight()); // view 初始在容器顶部（隐藏状态）
        view.setVisibility(View.VISIBLE);

        // 动画到原始位置（可见状态）
        view.animate()
                .translationY(0)  // 移动到原始位置（可见状态）
                .setDuration(duration);
    }

    /**
     * Pull-to-refresh on the main layout is disabled once the list has slid out.
     */
    private void slideDownAndHide(View view, long duration) {
        view.setVisibility(View.VISIBLE);
        view.animate()
                .translationY(view.getHeight())  // 向下移出（隐藏状态）
                .setDuration(duration)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // 动画完成后隐藏 View
                        view.setVisibility(View.GONE);
                        smartRefreshLayout.setEnableRefresh(false);
                    }
                });
    }


    private void showListModle() {
        // Returns when the pie chart is gone, since there is no statistics panel to swap with.
        if (rlPieChart.getVisibility() == GONE) return;
        rvAlarmList.scrollToPosition(0);
        assReadMore.setVisibility(GONE);
        finishRefresh();
        slideUpAndHide(clStatistics, 300);
        slideDownAndShow(llListModle, 300);
        // 切为列表态后，若仍为无数据，显示底部空状态
        if (mAlarmList == null) return;
        boolean isEmpty = false;
        // Counts as empty when the only entry is null or has dataType 2. In that case the bottom
        // empty state is shown in list mode.
        if (mAlarmList.size() == 1) {
            AlarmListDataModel.AlarmDataBean bean = mAlarmList.get(0);
            if (bean == null) {
                isEmpty = true;
            } else if (bean.dataType == 2) {
                isEmpty = true;
            }
        }
        if (isEmpty) {
            clNoDataBottom.setVisibility(VISIBLE);
        } else {
            clNoDataBottom.setVisibility(GONE);
        }
    }

    private void hideListModle() {
        if (rlPieChart.getVisibility() == GONE) return;
        assReadMore.setVisibility(VISIBLE);
        finishRefresh();
        slideDownAndHide(llListModle, 500);
        slideUpAndShow(clStatistics, 500);
        changeRecycleOria(false);
    }

    /**
     * The selection survives reattachment only when getPlayingWhat() returns 2. Any other state
     * clears it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getPlayingWhat() != 2) {
            clearSelectedAlarmData();
            selectedAlarmId = null;
        }
    }

    /**
     * 隐藏加载进度框
     */
    @Override
    public void hideProgressDialog() {
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            realPlayProvider.hiddenProgress(realPlayView);
        }
    }

    /**
     * 显示加载进度框
     */
    @Override
    public void showProgressDialog() {
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            realPlayProvider.showMyProgressDialog(realPlayView);
        }
    }

    @Override
    public void refreshAlarmTypeAbility(AlarmTypeBean alarmTypeBean) {
        refreshAlarmTypeAbility(alarmTypeBean, false);
    }

    /**
     * A null bean returns before anything is reset or reloaded, leaving the previous types, tags
     * and list in place.
     */
    public void refreshAlarmTypeAbility(final AlarmTypeBean alarmTypeBean, boolean isShow) {
        if (alarmTypeBean == null) {
            BCLLog.e("alarmTypeBean == null");
            return;
        }

        mAlarmTypeBean = alarmTypeBean;

        if (alarmTypes == null) {
            alarmTypes = new ArrayList<>();
        }
        if (alarmTags == null) {
            alarmTags = new ArrayList<>();
        }

        // Both lists are rebuilt from scratch on every call, so type flags that were switched off
        // do not linger.
        alarmTypes.clear();
        alarmTags.clear();

        List<AiTagsBean> alarmTagList = null;
        CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
        boolean isBuyAI = cloudBuyStateProvider != null && host != null && cloudBuyStateProvider.isHostBuyAIEventAndUsing(host);
        // Tags are collected only when AI is bought and in use for the host and AI is open on the
        // bean. Otherwise alarmTags stays empty.
        if (isBuyAI) {
            if (host != null && !host.isShare()) {
                llAISetting.setVisibility(VISIBLE);
            }
            if (alarmTypeBean.isAIOpen()) {
                alarmTagList = PayCloudUtils.getAiTagsInfo(alarmTypeBean.getSupportAITags());
                if (alarmTagList != null && !alarmTagList.isEmpty()) {
                    for (AiTagsBean aiTagsBean : alarmTagList) {
                        if (aiTagsBean == null) continue;
                        alarmTags.add(aiTagsBean.getAnalysisKey());
                    }
                }
            }
        }

        if (alarmTypeBean.isPersonSupport()) {
            alarmTypes.add(1);
        }
        if (alarmTypeBean.isCarSupport()) {
            alarmTypes.add(2);
        }
        // Code 8 is added only when both the person flag and the car flag are set.
        if (alarmTypeBean.isPersonSupport() && alarmTypeBean.isCarSupport()) {
            alarmTypes.add(8);
        }
        if (alarmTypeBean.isScreenChangeSupport()) {
            alarmTypes.add(3);
        }
        if (alarmTypeBean.isCrySupport()) {
            alarmTypes.add(4);
        }
        if (alarmTypeBean.isPetSupport()) {
            alarmTypes.add(7); // 宠物侦测
        }
        if (alarmTypeBean.isFaceSupport()) {
            alarmTypes.add(17); // 人脸识别
        }
        if (alarmTypeBean.isFenceSupport()) {
            alarmTypes.add(16); // 区域侦测
        }

        // Code 6 is a fallback. It is added only when AI is not active, none of the person, car or
        // screen-change flags are set, and intel alarm is enabled.
        if (!isBuyAI || !alarmTypeBean.isAIOpen()) {
            if (!alarmTypeBean.isPersonSupport() &&
                    !alarmTypeBean.isCarSupport() &&
                    !alarmTypeBean.isScreenChangeSupport() &&
                    alarmTypeBean.isEnableIntelAlarm()) {
                alarmTypes.add(6);
            }
        }

        // An empty list is passed instead of null, so getAlarmCount always receives a list.
        if (alarmTagList == null) {
            alarmTagList = new ArrayList<>();
        }
        if (presenter != null) {
            presenter.getAlarmCount(host, startTime, endTime, mAlarmTypeBean, alarmTypes, alarmTags, alarmTagList);
        }
        autoRefresh(isShow);
    }

    @Override
    public List<Channel> getSelectedChannels(String groupName) {
        List<Channel> list = new ArrayList<>();
        list.add(channel);
        return list;
    }

    @Override
    public void updateAlarmList(boolean loadMore, List<AlarmListDataModel.AlarmDataBean> list, List<Alarm> alarmList, boolean isHasMore, boolean isInitRecommend, int totalCount) {
        if (alarmList == null) {
            alarmList = new ArrayList<>();
        }

        // Only one refresh layout is finished per call. The horizontal popup wins when
        // isRefreshHorLoadMore is set. The calendar layout is used only when both the list mode
        // and the pie chart are gone. Otherwise the main layout is used.
        if (isRefreshHorLoadMore){
            if (mAlarmHorListView != null){
                // 加载更多之后，需要延迟刷新
                mAlarmHorListView.delayedFinishRefresh(isHasMore, alarmList);
            }
        } else if (llListModle.getVisibility() == GONE && rlPieChart.getVisibility() == GONE) {
            srlCalendar.finishLoadMore(200, isHasMore, alarmList.size() == 0);
            srlCalendar.finishRefresh(200, true, alarmList.size() == 0);
            if (isHasMore) {
                // The page size is treated as 20. For example, 15 alarms marks no more data, and
                // 20 leaves load-more enabled.
                srlCalendar.setNoMoreData(alarmList.size() < 20);
            }
        } else {
            smartRefreshLayout.finishLoadMore(200, isHasMore, alarmList.size() == 0);
            smartRefreshLayout.finishRefresh(200, true, alarmList.size() == 0);
            if (isHasMore) {
                smartRefreshLayout.setNoMoreData(alarmList.size() < 20);
            }
        }

        if (!alarmList.isEmpty()) {
            if (alarmHorListAdapter != null){
                alarmHorListAdapter.setAlarmTypeCountBean(selectTypeCountBean);
            }

            if (alarm != null) {
                // Exactly one alarm is marked selected, the one whose id matches the current
                // alarm. Every other alarm is reset to 0.
                for (Alarm a : alarmList) {
                    if (a.getStrId().equals(alarm.getStrId())){
                        a.setIsSelect(1);
                        selectedAlarmId = alarm.getStrId();
                    } else {
                        a.setIsSelect(0);
                    }
                }
            }
        }
        if (loadMore) {
            mAlarmList.addAll(list);
            list.remove(0);
            if (alarmListAdapter != null) {
                alarmListAdapter.setNewData(mAlarmList);
            }
            if (alarmHorListAdapter != null){
                alarmHorListAdapter.setNewData(mAlarmList);
            }
        } else {
            // A full refresh replaces the contents. When no alarms came back, a placeholder bean
            // of dataType 3 is appended so the adapters still get a row.
            mAlarmList.clear();
            mAlarmList.addAll(list);
            if (alarmList.isEmpty()) {
                mAlarmList.add(new AlarmListDataModel.AlarmDataBean(3, null, null, null));
            }
            if (alarmListAdapter != null) {
                alarmListAdapter.setNewData(mAlarmList);
            }
            if (alarmHorListAdapter != null){
                alarmHorListAdapter.setNewData(mAlarmList);
            }
        }
        hideProgressDialog();
        setEmptyLayoutType(isHasMore);
        if (mAlarmHorListView != null){
            mAlarmHorListView.setEmptyLayoutType(isHasMore, mAlarmList);
        }
        if (presenter != null) {
            presenter.addDownloadAlarmImageList(alarmList);
        }
        updateSelectedAlarmData();

        // Runs only on a full refresh, not on load-more. Both pending fields are cleared before
        // the post, so each request is handled once. With pendingPlayWithoutLocate set, no id
        // lookup is done and the current alarm is played without scrolling.
        if (!loadMore && (!TextUtils.isEmpty(pendingLocateAlarmId) || pendingPlayWithoutLocate)) {
            final String alarmId = pendingLocateAlarmId;
            Alarm targetAlarm = null;
            if (!pendingPlayWithoutLocate && alarmList != null) {
                for (Alarm a : alarmList) {
                    if (alarmId.equals(a.getStrId())) {
                        targetAlarm = a;
                        break;
                    }
                }
            }
            pendingLocateAlarmId = null;
            pendingPlayWithoutLocate = false;
            final Alarm finalAlarm = targetAlarm != null ? targetAlarm : this.alarm;
            if (finalAlarm != null) {
                final boolean shouldScroll = targetAlarm != null;
                // Posted to the list so the scroll and click run after the adapter has taken the
                // new data.
                rvAlarmList.post(() -> {
                    if (shouldScroll) {
                        scrollToAlarmListIndex(alarmId);
                    }
                    onClickItemAlarmDataViewListener(finalAlarm);
                });
            }
        }

        // Plays the first alarm once when entering directly. With no alarms, the current image
        // view shows the no-data text instead.
        if (isDirectAlarm) {
            if (alarmList != null && !alarmList.isEmpty()) {
                Alarm alarm = alarmList.get(0);
                if (alarm == null) {
                    BCLLog.e("alarm is null");
                    return;
                }
                onClickItemAlarmDataViewListener(alarm);
            } else {
                updateState(getCurSelectedImageView(), 0, BCLStringUtils.getString(R.string.am_public_no_data));
            }
            isDirectAlarm = false;
        }
    }

    /**
     * 设置emptyView状态
     */
    private void setEmptyLayoutType(boolean isHasMore) {
        // Empty means no entries, or a single entry that is null or has dataType 2.
        if (mAlarmList == null) return;
        boolean isEmpty = mAlarmList.isEmpty();
        if (mAlarmList.size() == 1){
            AlarmListDataModel.AlarmDataBean bean = mAlarmList.get(0);
            if (bean == null){
                isEmpty = true;
            } else if (bean != null && bean.dataType == 2){
                isEmpty = true;
            }
        }
        if (isEmpty){
            if (llListModle.getVisibility() == VISIBLE){
                clNoDataBottom.setVisibility(VISIBLE);
            } else {
                clNoDataBottom.setVisibility(GONE);
                // With more than two type-count entries, emptyView is hidden. The method then
                // returns early, leaving clNoData and llError unchanged.
                if (mAlarmTypeList != null && mAlarmTypeList.size() > 2){
                    emptyView.setVisibility(GONE);
                    return;
                } else {
                    emptyView.setVisibility(VISIBLE);
                    updateEmptyViewTopMargin();
                }
            }
        } else {
            clNoDataBottom.setVisibility(GONE);
            emptyView.setVisibility(GONE);
        }

        // Outside list mode, isHasMore picks clNoData when true and llError when false.
        if (llListModle.getVisibility() == GONE){
            if (isHasMore) {
                clNoData.setVisibility(VISIBLE);
                llError.setVisibility(GONE);
            } else {
                clNoData.setVisibility(GONE);
                llError.setVisibility(VISIBLE);
            }
        }

    }

}
