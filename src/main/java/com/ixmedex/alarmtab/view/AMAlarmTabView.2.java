package com.ixmedex.alarmtab.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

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
import com.ixmedex.widget.CustomPieChart;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.calendarviewpager.CalendarLayout;
import com.pellarel.calendarviewpager.CalendarWeekView;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.vipcard.VipCardLayout;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.common.UIMacro;
import com.mobile.commonlibrary.common.utils.CommonGifView;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.widget.AssCardView;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;

public class AMAlarmTabView extends ConstraintLayout implements AMAlarmTabContract.AlarmTabView, View.OnClickListener, OnRefreshListener, OnLoadMoreListener, CalendarLayout.CalendarScrollTranslationDelegate, AMAlarmItemTabListener, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, AMMidMenu.AMMidMenuDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, AMAlarmTypeCountListener, AMAlarmHorListPopupView.AlarmHorListViewDelegate, AMAlarmHorMidMenu.AlarmHorMidMenuDelegate, DownloadImageManager.DownloadDelegate, VipCardLayout.OnVipCardClickListener, CalendarWeekView.OnDayClickListener {

    private ConstraintLayout clAIRobot, clSecondAIRobot;
    private LinearLayout llAISetting;
    private ConstraintLayout clNoAlarmPermission;

    ArrayList<AlarmListDataModel.AlarmDataBean> mAlarmList = new ArrayList<>();
    private ArrayList<AlarmTypeCountBean> mAlarmTypeList = new ArrayList<>();
    private Alarm alarm;

    private AlarmListAdapter alarmListAdapter;
    private AlarmHorListAdapter alarmHorListAdapter;
    private AlarmTypeCountAdapter mAlarmTypeAdapter;
    private AlarmTypeBean mAlarmTypeBean;
    private View view;
    private View realPlayView;
    private SmartRefreshLayout smartRefreshLayout;
    private NestedScrollView scrollView;
    private AMMidMenu mAMMidMenu;
    private AMAlarmHorMidMenu mAlarmHorMidMenu;
    private AMAlarmTabPresenter presenter;
    private RelativeLayout rlCalendar;
    private CommonGifView ivAiRobot;
    private RelativeLayout rlSwitch;
    private VipCardLayout vipCardLayout;
    private AssCardView assReadMore;
    private CustomPieChart piechart;
    Host host;
    Channel channel;
    private boolean isDirectAlarm;
    private boolean isGetCloudInfo;
    private String pendingLocateAlarmId;
    private boolean pendingPlayWithoutLocate;
    boolean isHideAnimating;
    private ConstraintLayout clAlarmContent;
    private Context mContext;
    private AssAlertDialog notOpenAiDialog;


    /**
     * 刷新报警页面数据
     */
    public void refreshAlarmPageData(Host host, Channel channel, boolean isDirectAlarm, Alarm alarm) {
        this.host = host;
        this.channel = channel;
        this.isDirectAlarm = isDirectAlarm;
        // A concrete alarm always wins over the caller's flag, so isDirectAlarm is forced to false
        // whenever an alarm is passed.
        if (alarm != null) {
            this.isDirectAlarm = false;
        }
        this.alarm = alarm;
        // Cloud info, menu download buttons, AI robot entries, the permission check and the
        // auto-scroll all need both host and channel. If either is null, all of these are skipped
        // and the content is shown directly.
        if (host != null && channel != null) {
            vipCardLayout.loadData(host, channel);
            reportExposeIfNeeded();
            if (PayCloudUtils.isAppSupportCloud() || PayCloudUtils.isAppSupportAIEvent()) {
                isGetCloudInfo = true;
                if (presenter != null) {
                    presenter.getCloudOrderInfo(host);
                }
            }
            // ARouter returns null when the route is not registered, and every use of this
            // provider below checks for that.
            CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
            if (cloudBuyStateProvider != null) {
                // 云存储购买并使用中才显示下载
                boolean hostBuyCloudAndUsing = cloudBuyStateProvider.isHostBuyCloudAndUsing(host);
                if (mAMMidMenu != null) {
                    mAMMidMenu.setDownloadVisibility(hostBuyCloudAndUsing);
                }
                if (mAlarmHorMidMenu != null) {
                    mAlarmHorMidMenu.setDownloadVisibility(hostBuyCloudAndUsing);
                }
                // AI事件购买并使用中才显示AI机器人入口
                boolean hostBuyAIEventAndUsing = cloudBuyStateProvider.isHostBuyAIEventAndUsing(host);
                if (clAIRobot != null) {
                    clAIRobot.setVisibility(hostBuyAIEventAndUsing ? View.VISIBLE : View.GONE);
                    // This assumes ivAiRobot is present whenever clAIRobot is.
                    ivAiRobot.setGifResource(R.mipmap.am_tiansuan_ai);
                }
                if (clSecondAIRobot != null) {
                    clSecondAIRobot.setVisibility(hostBuyAIEventAndUsing ? View.VISIBLE : View.GONE);
                }
            }
            // 校验报警权限
            AuMCheckAuthParam param = new AuMCheckAuthParam();
            param.setAuMAuthType(7);
            param.setiChannelNo(channel.getiNum());
            param.setStrHostId(host.getStrId());
            AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            CheckResult result = authProvider != null ? authProvider.checkAuthWithParam(param, mContext) : null;
            // Only an explicit denial hides the content. A missing auth provider or a null result
            // falls through and shows the alarm content. Returning here also skips the list load,
            // the cloud package request and the pending-locate update, so those fields keep their
            // earlier values.
            if (result != null && !result.isCan()) {
                clNoAlarmPermission.setVisibility(View.VISIBLE);
                clAlarmContent.setVisibility(View.GONE);
                return;
            }
            if (cloudBuyStateProvider != null) {
                int hostCloudState = cloudBuyStateProvider.getHostCloudState(host);
                int hostAIState = cloudBuyStateProvider.getHostAIState(host);
                // 云存储和AI事件都在使用中时，滚动到日历上方
                if (hostCloudState == UIMacro.StateUsing && hostAIState == UIMacro.StateUsing) {
                    scrollToCalendarAbove();
                }
            }
        }
        clNoAlarmPermission.setVisibility(View.GONE);
        clAlarmContent.setVisibility(View.VISIBLE);
        if (view != null) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 100L);
        }
        if (presenter != null) {
            // Only P2PPRO hosts fetch alarm type data first. Every other host, and a null host,
            // gets gestures disabled and a plain list refresh.
            if (host != null && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
                presenter.getAlarmTypeData(host, channel);
            } else {
                gestureDisabledMode();
                refreshListData(false, false, false);
            }
        }
        if (presenter != null && host != null && channel != null) {
            presenter.clearFreePackage();
            presenter.getCloudPackageList(host, channel.getiNum());
        }
        // 记录待定位的报警
        if (this.alarm != null) {
            if (!TextUtils.isEmpty(this.alarm.getStrId())) {
                pendingLocateAlarmId = this.alarm.getStrId();
                pendingPlayWithoutLocate = false;
            } else {
                pendingLocateAlarmId = null;
                pendingPlayWithoutLocate = true;
            }
        } else {
            pendingLocateAlarmId = null;
            pendingPlayWithoutLocate = false;
        }
    }

    /**
     * 设置布局的刷新样式并实现逻辑
     */
    private void initRecyclerView() {

        // 首页统计类型数据
        mAlarmTypeList = new ArrayList<>();
        // The adapter keeps this exact list instance. Assigning a new list to mAlarmTypeList later
        // would leave the adapter showing the old one.
        mAlarmTypeAdapter = new AlarmTypeCountAdapter(mContext, false, mAlarmTypeList);
        mAlarmTypeAdapter.setAlarmTypeCountDelegate(this);
        // 首页、二次页面报警事件数据  历史报警
        mAlarmList = new ArrayList<>();
        // The portrait and landscape adapters share the same mAlarmList instance, so one change to
        // it feeds both. Reassigning the field would detach both adapters.
        alarmListAdapter = new AlarmListAdapter(mContext, mAlarmList);
        alarmListAdapter.setAlarmTypeCountDelegate(this);
        alarmListAdapter.setAlarmItemTabDelegate(this);

        // 横屏报警列表适配器
        alarmHorListAdapter = new AlarmHorListAdapter(mContext, mAlarmList);
        alarmHorListAdapter.setAlarmItemTabDelegate(this);

        smartRefreshLayout.setRefreshHeader(new PullOrRefreshClassicsHeader(mContext, new PullOrRefreshClassicsHeader.OnPerformPullDownListener() {
            @Override
            public void onPerformPullDown() {
                BCLLog.d("AMAlarmStatisticsTabModeView", "RefreshHeader -- onPerformPullDown() ");
            }
        }));

    }
    /**
     * 判断滚动的NestedScrollView 是否滑动到最底部
     *
     * @param nestedScrollView
     */
    private boolean isScrollViewAtBottom(NestedScrollView nestedScrollView) {
        // This requires the scroll view to have a child at index 0. For example, content height
        // 2000, view height 800 and scrollY 1200 give 2000 >= 2000, which counts as the bottom.
        int scrollViewContentHeight = nestedScrollView.getChildAt(0).getHeight();// ScrollView中的LinearLayout的高度
        int scrollViewHeight = nestedScrollView.getHeight();                     // ScrollView的高度
        if (nestedScrollView.getScrollY() + scrollViewHeight >= scrollViewContentHeight) {
            // 已滑动到最底部
            return true;
        } else {
            return false;
        }
    }
    /**
     * CalendarView滚动回调，仅记录日志。
     */
    @Override
    public void setCalendarTranslationY(float offset) {
        BCLLog.d("AMAlarmStatisticsTabModeView", "setCalendarTranslationY  --- translationY = " + offset);
    }

    /**
     * 报警统计饼状图
     */
    private void initPicChart() {
        piechart.setDrawEntryLabels(false);  // 隐藏内部文字
        piechart.setUsePercentValues(false);  // 不使用百分比
        piechart.getDescription().setEnabled(false);   // 隐藏描述文字
        piechart.setDescription(null);
        piechart.setExtraOffsets(5, 10, 5, 5); // 图表与外边距偏移

        piechart.setDragDecelerationFrictionCoef(0.95f); // 拖拽减速摩擦系数

        piechart.setDrawHoleEnabled(true);  // 绘制空心圆
        piechart.setHoleColor(Color.WHITE); // 设置空心圆颜色
        piechart.setTransparentCircleColor(Color.WHITE); // 外圆颜色
        piechart.setTransparentCircleAlpha(110); // 设置透明度

        // Both radii are percentages of the chart radius. The hole at 80 is larger than the
        // translucent circle at 65.
        piechart.setHoleRadius(80f);   // 设置空心圆半径
        piechart.setTransparentCircleRadius(65f); // 设置半透明圆半径

        piechart.setDrawCenterText(false);  // 不显示中间文字
        piechart.setRotationAngle(0f);  // 设置转动角度
        piechart.setRotationEnabled(false); // 禁止旋转
        piechart.setHighlightPerTapEnabled(false); // 点击不高亮

        // The Y-axis entry animation lasts 1400 ms.
        piechart.animateY(1400, Easing.EaseInOutQuad);    // 设置加载动画

        Legend legend = piechart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        // The legend is disabled, so the spacing and offset settings below have no visible effect
        // unless it is turned back on.
        legend.setEnabled(false);             //不显示 Legend

        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(0f);
        legend.setYOffset(0f);

        // 设置图表标签的字体样式和大小颜色
        piechart.setEntryLabelColor(Color.TRANSPARENT);    // 隐藏具体数值
        piechart.setEntryLabelTextSize(12f);

        piechart.invalidate();
    }

    private void addListener() {
        mAMMidMenu.setAMMidMenuDelegate(this);
        rlSwitch.setOnClickListener(this);
        if (clAIRobot != null)
            clAIRobot.setOnClickListener(this);
        clSecondAIRobot.setOnClickListener(this);
        llAISetting.setOnClickListener(this);
        // This view registers itself as the delegate of the instance returned by getInstance,
        // replacing any delegate set there before.
        DownloadImageManager.getInstance().setDownloadDelegate(this);
        assReadMore.setOnClickListener(this);
    }
    private boolean isScrollingToCalendar = false;
    public void scrollToCalendarAbove() {
        // 1. 状态检查
        if (isScrollingToCalendar) {
            BCLLog.d("ScrollToCal", "scrollToCalendarAbove: Scroll already in progress or requested, skipping.");
            return;
        }
        if (scrollView == null || rlCalendar == null) {
            BCLLog.w("ScrollToCal", "scrollToCalendarAbove: scrollView or calendarRootLayout is null");
            return;
        }
        // This is set before any work is scheduled and cleared only when the retries end, the
        // checks fail, or the request is cancelled. Until then, repeated calls are ignored.
        isScrollingToCalendar = true;

        // 2. 检查是否能立即滚动
        // 这个检查如果通过，滚动任务仍然会通过 post 延迟执行
        if (canScrollToCalendarNow()) {
            BCLLog.d("ScrollToCal", "scrollToCalendarAbove: Can scroll immediately.");
            performScrollToCalendarTopWithRetry(3); // 执行滚动逻辑
        } else {
            BCLLog.d("ScrollToCal", "scrollToCalendarAbove: Waiting for layout...");
            waitForCalendarLayoutAndScroll(); // 布局未就绪则通过监听器等待
        }
    }

    /**
     * A view with zero width or height has not been laid out yet, so its getTop and the content
     * height cannot be used.
     */
    private boolean canScrollToCalendarNow() {
        // 检查 scrollView 是否有子视图，以及 rlCalendar 和 scrollView 的尺寸是否有效
        return scrollView != null && rlCalendar != null &&
                scrollView.getChildCount() > 0 &&
                rlCalendar.getWidth() > 0 && rlCalendar.getHeight() > 0 &&
                scrollView.getHeight() > 0;
    }

    private void waitForCalendarLayoutAndScroll() {
        ViewTreeObserver vto = rlCalendar.getViewTreeObserver();
        if (vto != null && vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The observer fetched when the listener was added may no longer be alive by
                    // now, so the current one is used to remove the listener. Removing it makes
                    // the listener run only once.
                    ViewTreeObserver currentVto = rlCalendar.getViewTreeObserver(); // 获取最新的 observer
                    if (currentVto != null && currentVto.isAlive()) {
                        currentVto.removeOnGlobalLayoutListener(this);
                    }
                    BCLLog.d("ScrollToCal", "scrollToCalendarAbove: Layout ready via GlobalLayout.");

                    // 使用 Handler 将 performScrollToCalendarTopWithRetry 的调用再延迟一点
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        // Cancellation during the 100 ms wait wins, because the flag is checked
                        // again before scrolling.
                        if (isScrollingToCalendar) { // 检查滚动请求是否仍然有效
                            performScrollToCalendarTopWithRetry(3);
                        }
                    }, 100); // 延迟100ms
                }
            });
        } else {
            BCLLog.w("ScrollToCal", "scrollToCalendarAbove: VTO not alive during wait, using post.");
            // This fallback waits one message-queue pass plus 150 ms and allows 5 attempts instead
            // of 3.
            rlCalendar.post(() -> {
                if (isScrollingToCalendar) {
                    BCLLog.d("ScrollToCal", "scrollToCalendarAbove: Layout ready via post.");
                    // 同样，对于post回退方案，也增加一个更明确的延迟
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (isScrollingToCalendar) { // 再次检查
                            performScrollToCalendarTopWithRetry(5);
                        }
                    }, 150); // 延迟150ms
                }
            });
        }
    }

    private void performScrollToCalendarTopWithRetry(int maxRetries) {
        // When the request is rejected, the flag is cleared so a later scrollToCalendarAbove call
        // is not blocked forever.
        if (!isScrollingToCalendar || !canScrollToCalendarNow()) {
            BCLLog.e("ScrollToCal", "performScrollToCalendarTopWithRetry: Conditions not met or cancelled.");
            isScrollingToCalendar = false;
            return;
        }

        final int[] retriesLeft = {maxRetries};
        Handler handler = new Handler(Looper.getMainLooper());

        // 额外留出的边距，单位像素；从目标scrollY中减去，使日历相对于顶部向下移动
        final int ADDITIONAL_SCROLL_ADJUSTMENT_Y = 20;

        Runnable scrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (isScrollingToCalendar && canScrollToCalendarNow()) {
                    int contentHeight = scrollView.getChildAt(0).getHeight();
                    int scrollViewHeight = scrollView.getHeight();

                    // rlCalendar.getTop() 是相对于 scrollView 的 contentLayout (scrollView 的直接子视图)
                    int calendarRootLayoutTopInContent = rlCalendar.getTop();
                    int calendarRootLayoutHeight = rlCalendar.getHeight();

                    // 基础目标 ScrollY，使 rlCalendar 的顶部与 ScrollView 的顶部对齐
                    int baseTargetScrollY = calendarRootLayoutTopInContent;

                    // 减去额外边距，且不小于0
                    int targetScrollY = Math.max(0, baseTargetScrollY - ADDITIONAL_SCROLL_ADJUSTMENT_Y);

                    // 计算最大可滚动值
                    int maxScrollY = Math.max(0, contentHeight - scrollViewHeight);

                    // 将目标滚动值限制在有效范围内
                    final int finalScrollY = Math.max(0, Math.min(targetScrollY, maxScrollY));

                    BCLLog.d("ScrollToCal", String.format(
                            "[Attempt-%d] ContentH: %d, ScrollViewH: %d, CalTop: %d, ExtraMargin: %d, TargetY: %d, MaxScroll: %d, FinalScrollY: %d",
                            maxRetries - retriesLeft[0], contentHeight, scrollViewHeight, calendarRootLayoutTopInContent, ADDITIONAL_SCROLL_ADJUSTMENT_Y, targetScrollY, maxScrollY, finalScrollY
                    ));

                    // Positions are measured again on every attempt, so content that grows between
                    // attempts is picked up. The flag is checked again at run time so cancellation
                    // still applies.
                    scrollView.post(() -> {
                        if (isScrollingToCalendar) {
                            BCLLog.d("ScrollToCal", "Executing smoothScrollTo to Y: " + finalScrollY);
                            scrollView.scrollTo(0, finalScrollY);
                        }
                    });

                    retriesLeft[0]--;
                    if (retriesLeft[0] > 0) {
                        // With maxRetries 3, the attempts run at about 200 ms, then 600 ms later,
                        // then 900 ms after that. The delays grow by 300 ms each time.
                        int delay = (maxRetries - retriesLeft[0] + 1) * 300;
                        BCLLog.d("ScrollToCal", "Scheduling retry in " + delay + "ms, retries left: " + retriesLeft[0]);
                        handler.postDelayed(this, delay);
                    } else {
                        BCLLog.d("ScrollToCal", "All retries completed.");
                        // The flag is cleared only after the last attempt. Until then a new scroll
                        // request is refused.
                        isScrollingToCalendar = false;
                    }
                } else {
                    BCLLog.d("ScrollToCal", "ScrollRunnable: Conditions not met or cancelled during retry " + (maxRetries - retriesLeft[0]));
                    isScrollingToCalendar = false;
                }
            }
        };
        // 第一次滚动尝试前的初始延迟。
        final int INITIAL_DELAY_MS = 200;
        BCLLog.d("ScrollToCal", "Initial delay before first scroll attempt: " + INITIAL_DELAY_MS + "ms");
        handler.postDelayed(scrollRunnable, INITIAL_DELAY_MS);
    }

    /**
     * Attempts that are already posted check the flag and stop. A scroll posted just before this
     * call may still skip its own check only if it had already started.
     */
    public void cancelScrollToCalendarRequest() {
        isScrollingToCalendar = false;
        BCLLog.d("ScrollToCal", "Calendar scroll request cancelled.");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_switch) {// 关闭列表
            hideListModle();
        } else if (id == R.id.ll_refresh_btn) { // 刷新列表
            refreshListData(false, false, false);
        } else if (id == R.id.ass_read_more) { // 查看所有
            // Showing the full list resets the hide-animation flag.
            showListModle();
            isHideAnimating = false;
        } else if (id == R.id.cl_ai_robot || id == R.id.cl_second_page_ai_robot) { // 打开AI对话
            showCordovaView("");
        } else if (id == R.id.ll_ai_setting) {
            jumpAIEventSet();
        }
    }

    private void showCordovaView(String prompt) {
        // The "AI not enabled" dialog appears only when the type data is loaded, AI is off, and
        // the host is present and not shared. A null mAlarmTypeBean goes straight to the chat.
        if (mAlarmTypeBean != null && !mAlarmTypeBean.isAIOpen() && host != null && !host.isShare()) {// 是否开启过AI事件
            showNotOpenAiDialog(prompt);
        } else {
            gotoAiChatPage(prompt);
        }
    }

    private void gotoAiChatPage(String prompt) {
        String chatParams = getAIchatParamsWith(prompt);
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        // Without the real-play provider, nothing opens and no message is shown.
        if (realPlayProvider != null) {
            realPlayProvider.showCordovaView(realPlayView, chatParams);
        }
    }

    private void showNotOpenAiDialog(String prompt) {
        // Any dialog already open is dismissed first, so at most one of these dialogs from this
        // view is showing.
        dismissNotOpenAiDialog();
        notOpenAiDialog = new AssAlertDialog(mContext,new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // OK sends the user to AI event settings instead of the chat.
                jumpAIEventSet();
            }

            @Override
            public void onCancel() {
                // Cancel still opens the chat with the same prompt.
                gotoAiChatPage(prompt);
            }
        },BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.am_not_open_ai_worn),BCLStringUtils.getString(R.string.am_not_open_ai_to_use), BCLStringUtils.getString(R.string.am_not_open_ai_to_open));
        notOpenAiDialog.show();
    }

    private void dismissNotOpenAiDialog(){
        if (notOpenAiDialog != null){
            notOpenAiDialog.dismiss();
        }
    }

}
