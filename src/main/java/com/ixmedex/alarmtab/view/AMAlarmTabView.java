/*
 * Runs the alarm tab for one host and channel. It shows one of two layouts: a ring chart with a
 * grid of per-type counts and a list panel that slides in, or a plain alarm list when the type
 * list holds two or fewer items. A week calendar strip, a VIP card, and portrait and landscape
 * playback menus sit alongside. refreshAlarmPageData checks purchase and permission state and then
 * asks the presenter for data. The presenter answers through setAlarmCountData and
 * updateAlarmList, which rebuild the single mAlarmList that both list adapters share. Every date
 * change runs through confirmDateTime, and tapping a row hands the alarm to the presenter for
 * playback. The constructor registers with EventBus, so onDestroyAlarmTab must be called to
 * unregister.
 */
package com.ixmedex.alarmtab.view;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmedex.R;
import com.ixmedex.alarmtab.AMAlarmTabModeDelegate;
import com.ixmedex.alarmtab.bean.AlarmListDataModel;
import com.ixmedex.alarmtab.bean.AlarmTypeBean;
import com.ixmedex.alarmtab.bean.AlarmTypeCountBean;
import com.ixmedex.alarmtab.contract.AMAlarmTabContract;
import com.ixmedex.alarmtab.listener.AMAlarmItemTabListener;
import com.ixmedex.alarmtab.listener.AMAlarmTypeCountListener;
import com.ixmedex.alarmtab.menu.AMSeekBarMenu;
import com.ixmedex.alarmtab.menu.hormenu.AMAlarmHorListPopupView;
import com.ixmedex.alarmtab.menu.hormenu.AMAlarmHorMidMenu;
import com.ixmedex.alarmtab.menu.hormenu.AMAlarmHorRecordTypePopupView;
import com.ixmedex.alarmtab.menu.hormenu.AMAlarmHorTimeDateSelectPopupView;
import com.ixmedex.alarmtab.menu.vermenu.AMMidMenu;
import com.ixmedex.alarmtab.presenter.AMAlarmTabPresenter;
import com.ixmedex.widget.CustomPieChart;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pellarel.calendarviewpager.CalendarLayout;
import com.pellarel.calendarviewpager.CalendarWeekView;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.vipcard.VipCardLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CommonGifView;
import com.mobile.commonlibrary.common.utils.DateUtils;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.widget.AssCardView;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.common.UIMacro;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import android.net.Uri;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.pellarel.calendarviewpager.PersianCalenderUtil;
import com.pellarel.calendarviewpager.TDCalendar;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.mobile.commonlibrary.common.bean.AiTagsBean;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import java.util.TimeZone;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.commonlibrary.common.utils.IranDateConvertUtil;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.concurrent.TimeUnit;
import com.ixmedex.widget.bean.TDP2PProAlarmType;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.dradaTro.provider.PlayBackTabProvider;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.opensdk.sdk.TDPlayer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import java.util.Collections;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import com.ixmedex.alarmdetail.model.AMAlarmDetailListModel;
import com.blankj.utilcode.util.ThreadUtils;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import android.app.Activity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.commonlibrary.business.downloadVideoModule.provider.DownloadManagerProvider;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.blankj.utilcode.util.TimeUtils;
import com.lxj.xpopup.enums.PopupAnimation;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.bean.DownloadPic;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.eventbus.CLAISwitchMessage;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.eventbus.LogOutMessage;
import com.mobile.commonlibrary.common.eventbus.OnClickCloseBtnByWebMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshCloudMessage;
import com.mobile.commonlibrary.common.eventbus.StartCloudPlayWebMessage;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.commonlibrary.common.utils.CloudOrderUtils;
import com.mobile.commonlibrary.common.utils.CloudStorageNavigator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Alarm tab view. It shows a ring chart and a grid of counts per alarm type, or an alarm list when
 * there are too few types, together with a week calendar strip. It implements the delegates of the
 * menus, pop-ups, calendar and refresh layout it hosts.
 *
 * 事件tab view
 *
 * Alarm tab screen. It owns the alarm type filter, the alarm list, the week calendar and the
 * playback menus for portrait and landscape, and passes user actions to the presenter.
 *
 * 该视图主要是用来展示告警状态的
 */
public class AMAlarmTabView extends ConstraintLayout implements AMAlarmTabContract.AlarmTabView, View.OnClickListener, OnRefreshListener, OnLoadMoreListener, CalendarLayout.CalendarScrollTranslationDelegate, AMAlarmItemTabListener, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, AMMidMenu.AMMidMenuDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, AMAlarmTypeCountListener, AMAlarmHorListPopupView.AlarmHorListViewDelegate, AMAlarmHorMidMenu.AlarmHorMidMenuDelegate, DownloadImageManager.DownloadDelegate, VipCardLayout.OnVipCardClickListener, CalendarWeekView.OnDayClickListener {
    private static final String TAG = "AMAlarmStatisticsTabModeView";
    
    private Context mContext;
    private View view;
    private View playBackView;
    private View realPlayView;
    private ConstraintLayout clAlarmContent;
    private ConstraintLayout clNoAlarmPermission;
    private AMMidMenu mAMMidMenu;
    private RelativeLayout rlPieChart;
    private RelativeLayout rlMidView;
    private CustomPieChart piechart;
    private TextView tvPieChartTop;
    private TextView tvPieChartBottom;
    private RecyclerView recyclerView;
    private ConstraintLayout clStatistics;
    private RelativeLayout llListModle;
    private RelativeLayout rlEventStatistics;
    private VipCardLayout vipCardLayout;

    private boolean hasReachedBottomOnce = false; // 标记是否已经滑到过底部
    /**
     * Created the first time storage permission is needed for recording, then reused on later
     * requests.
     */
    private PermissionGetDialog recordAlertDialog;
    /**
     * Created the first time storage permission is needed for capture, then reused; its listener
     * keeps the first context it was built with.
     */
    private PermissionGetDialog pictureAlertDialog;
    /**
     * Id of the highlighted alarm; empty or null when no row has been selected yet.
     */
    // 当前选择的alarmeditmodel数据
    String selectedAlarmId;
    Channel channel;

    /**
     * While true, onRefresh only stops the refresh animation instead of querying; showing the list
     * panel and tapping a type reset it to false.
     */
    boolean isHideAnimating = false;
    /**
     * 是否是当前界面
     */
    private boolean isCurrentViewShow;
    /**
     * Limits funnel exposure reporting to once per time the tab is shown;
     * setCurrentViewShow(false) resets it so the next showing reports again.
     */
    private boolean hasReportedExpose = false;
    /**
     * Looked up once in initView and used by the seek bar callbacks; most other methods look the
     * provider up again through the router on each call, and every use checks for null.
     */
    RealPlayProvider realPlayProvider;

    private int SCROLL_THRESHOLD_PX = 100;

    // 标记是否正在滑动到日历位置
    private boolean isScrollingToCalendar = false;

    /**
     * Set to null by onDestroyAlarmTab, which is why almost every method checks it first;
     * callbacks arriving after destruction then do nothing.
     */
    private AMAlarmTabPresenter presenter;

    /**
     * The one list object handed to both the portrait and landscape list adapters; updateAlarmList
     * clears and refills it in place, so both adapters always show the same rows at the same
     * positions.
     */
    ArrayList<AlarmListDataModel.AlarmDataBean> mAlarmList = new ArrayList<>();

    // 报警类型数据
    private ArrayList<AlarmTypeCountBean> mAlarmTypeList = new ArrayList<AlarmTypeCountBean>();
    // 更新alarmeditmodel数据
    private ArrayList<Alarm> alarms = new ArrayList<>();
    // 查询多报警类型数据
    private ArrayList<Integer> alarmTypes = new ArrayList<>();
    /**
     * AI tag keys the device supports, rebuilt by refreshAlarmTypeAbility; together with
     * alarmTypes it is what an "all" filter expands to.
     */
    private ArrayList<String> alarmTags = new ArrayList<>();
    // 多报警类型筛选
    private ArrayList<Integer> alarmSelectTypes = new ArrayList<>();
    /**
     * Tag half of the active filter; when both alarmSelectTypes and this list are empty, query
     * paths fill them from alarmTypes and alarmTags, so "nothing selected" means every type.
     */
    private ArrayList<String> alarmSelectTags = new ArrayList<>();
    Host host;

    private final String DEVICE_TYPE_ALI = "ALI";
    private final String DEVICE_TYPE_TD = "TD";
    /**
     * refreshListData resets this to hold only the current host; the load-more paths read its
     * first element and do nothing while it is empty.
     */
    private List<Host> targetHostList = new ArrayList<>();

    /**
     * Day being queried, as yyyy-MM-dd; while it is empty the date arrows fall back to the
     * calendar's selected day.
     */
    private String queryAlarmDate;
    // 查询的报警类型数据
    private MultiItemEntity queryAlarmType;
    /**
     * Id of an alarm to scroll to and play after the next full list load; set by
     * refreshAlarmPageData and cleared by updateAlarmList once used.
     */
    private String pendingLocateAlarmId;
    /**
     * True when refreshAlarmPageData got an alarm without an id, so the next full load plays that
     * alarm directly without searching the list.
     */
    private boolean pendingPlayWithoutLocate;

    /***********横屏**********/
    private RecyclerView rvAlarmList;
    /**
     * 开始播放进度
     */
    private TextView startSeekTime;
    /**
     * 播放总进时间
     */
    private TextView endSeekTime;
    /**
     * Single seek bar view that is moved between the playback provider's middle bar and the
     * landscape menu; only one parent can hold it at a time.
     */
    private AMSeekBarMenu amSeekBarMenu;
    private SeekBar seekBar;
    /**
     * Set while the user drags the seek bar, between onStartTrackingTouch and onStopTrackingTouch.
     */
    private boolean isSeekBarTouch;
    // 副屏
    private AlarmHorListAdapter alarmHorListAdapter;
    private AMAlarmHorListPopupView mAlarmHorListView;//事件列表弹窗

    // --------------------------------------------------------------------
    private AlarmListAdapter alarmListAdapter;
    private AMAlarmHorRecordTypePopupView horRecordTypePopupView;//选择事件类型
    private AMAlarmHorMidMenu mAlarmHorMidMenu;//横屏底部菜单
    private GridSpacingItemDecoration gridSpacingItemDecoration;
    private boolean isFullScreen;
    /**
     * When true, the next updateAlarmList starts playing the first alarm it receives and then
     * clears the flag; refreshAlarmPageData forces it false when a specific alarm is passed.
     */
    private boolean isDirectAlarm;
    private boolean isSoundState;
    private boolean isHorizontal;//是否横屏
    /**
     * True while a storage permission request launched from this view is pending; exposed through
     * isRunPermission().
     */
    private boolean isRunPermission = false;

    // isGetCloudInfo用来标记是否需要获取云平台信息
    private boolean isGetCloudInfo;//是否获取到回放事件
    /**
     * Backs the two-column type grid; it reads the same mAlarmTypeList that setAlarmCountData
     * rebuilds.
     */
    private AlarmTypeCountAdapter mAlarmTypeAdapter;
    /**
     * Alarm passed into refreshAlarmPageData; updateAlarmList marks the matching row as selected,
     * and it is the fallback played when no row matches a pending locate.
     */
    private Alarm alarm;
    private boolean isShowHorMidMenuRecord;
    private NestedScrollView scrollView;
    /**
     * Whether the sound button may be pressed; set false while a new alarm video is loading and
     * restored by setSoundViewState.
     */
    private boolean soundBtnEnable;//声音 是否可以点击
    private VideoScreen mVideoScreen;
    private Disposable mAutoRefreshDisposable;

    /**
     * 是否正在滑动，由于判断上拉加载更多
     */
    private boolean isRefreshHorLoadMore;
    private AssCardView assReadMore;

    /**
     * Last capability bean from the presenter; a refresh or date change reuses it to rebuild the
     * type list, and showCordovaView reads its AI-open flag.
     */
    private AlarmTypeBean mAlarmTypeBean;
    private AssAlertDialog mAssAlertDialog;
    private AssAlertDialog notOpenAiDialog;
    private RelativeLayout rlSwitch;
    // 日历widget的view
    private CalendarWeekView calendarWeekView;
    private View clNoData;
    private View llError;

    private ConstraintLayout clNoDataBottom;
    private RelativeLayout rlCalendar;
    // List
    private SmartRefreshLayout smartRefreshLayout;
    private SmartRefreshLayout srlCalendar;

    public final String DEFAULT_ALAM_QUERY_TEMPLATE_DAY = "yyyy-MM-dd";
    /**
     * Query window start, first set to the start of today at construction; day pickers overwrite
     * both ends with a full day.
     */
    public String startTime = DateUtils.format(new Date(), DEFAULT_ALAM_QUERY_TEMPLATE_DAY) + " 00:00:00";
    /**
     * Query window end, the last second of the same day as startTime.
     */
    public String endTime = DateUtils.format(new Date(), DEFAULT_ALAM_QUERY_TEMPLATE_DAY) + " 23:59:59";

    /**
     * Type chip last tapped in the grid; the landscape adapter and the presenter read it through
     * getSelectAlarmTypeCountBean.
     */
    private AlarmTypeCountBean selectTypeCountBean;
    private AMAlarmHorTimeDateSelectPopupView horDateSelectPopupView;
    /**
     * Last playback progress in whole percent (0 to 100), passed to the presenter's play/pause and
     * updated by seek bar moves.
     */
    private int percentage;
    private View emptyView;
    private ConstraintLayout clAIRobot;
    private CommonGifView ivAiRobot;
    private LinearLayout llAISetting;
    private ConstraintLayout clSecondAIRobot;
    private static final String SCROLL_TO_CALENDAR_TAG = "ScrollToCal";
    /**
     * Callbacks of the landscape date pop-up; a confirmed date becomes a full-day window and goes
     * through the same path as a calendar tap.
     */
    private AMAlarmHorTimeDateSelectPopupView.AMAlarmDateSelectDelegate horDateSelectDelegate = new AMAlarmHorTimeDateSelectPopupView.AMAlarmDateSelectDelegate() {
        @Override
        public void onClickTimeSure(String date, String startEndDate) {
            // An empty date from the pop-up changes nothing and starts no query.
            if (TextUtils.isEmpty(date)) {
                return;
            }
            AMAlarmTabView.this.startTime = date + " 00:00:00";
            AMAlarmTabView.this.endTime = date + " 23:59:59";

            // Relabels the landscape list title and recentres the calendar before querying, so
            // both show the new day right away.
            AMAlarmTabView.this.updateAmAlarmSelectTime(date);
            AMAlarmTabView.this.confirmDateTime(AMAlarmTabView.this.startTime, AMAlarmTabView.this.endTime, date);
        }

        @Override
        public void onClickClose() {
            // Closing the date pop-up puts the landscape alarm list back on screen.
            AMAlarmTabView.this.alarmHorListViewShow();
        }

        @Override
        public void clearSelectTime() {
        }
    };


    public AMAlarmTabView(Context context, Host host, Channel channel) {
        super(context);
        // All setup happens here; a view built this way is registered with EventBus until
        // onDestroyAlarmTab is called.
        this.init(context, host, channel);
    }

    private void init(Context context, Host host, Channel channel) {
        this.mContext = context;
        this.host = host;
        this.channel = channel;
        // Receives LogOutMessage, web close and play messages, AI switch messages and cloud
        // refresh messages on the main thread; onDestroyAlarmTab unregisters.
        EventBus.getDefault().register(this);

        // initView must run first, because addListener attaches to views it looks up and the
        // presenter is created at its end.
        initView();
        addListener();
        loadData();
    }

    private AMAlarmTabModeDelegate delegate;

    /**
     * Only checked by onClickShowRecordType, which opens no record-type pop-up while this is
     * unset.
     */
    public void setModeSwitchDelegate(AMAlarmTabModeDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Inflating with this view as root attaches the layout and returns the root itself, so
        // view.findViewById searches the inflated tree.
        view = LayoutInflater.from(mContext).inflate(R.layout.am_tabview_statistics, this);
        mAMMidMenu = (AMMidMenu) view.findViewById(R.id.am_mid_menu);
        rlPieChart = (RelativeLayout) view.findViewById(R.id.rl_piechart);
        rlMidView = (RelativeLayout) view.findViewById(R.id.rl_middle_view);
        piechart = (CustomPieChart) view.findViewById(R.id.piechart);
        tvPieChartTop = (TextView) view.findViewById(R.id.tv_piechart_top);
        tvPieChartBottom = (TextView) view.findViewById(R.id.tv_piechart_bottom);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        rvAlarmList = (RecyclerView) view.findViewById(R.id.rv_alarm_list);
        clStatistics = (ConstraintLayout) view.findViewById(R.id.cl_statistics);
        llListModle = (RelativeLayout) view.findViewById(R.id.ll_list_modle);
        rlSwitch = (RelativeLayout) view.findViewById(R.id.rl_switch);
        scrollView = (NestedScrollView) view.findViewById(R.id.scrollView);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        clNoAlarmPermission = view.findViewById(R.id.cl_no_alarm_permission);
        clAlarmContent = view.findViewById(R.id.cl_alarm_content);
        assReadMore = view.findViewById(R.id.ass_read_more);
        rlCalendar = view.findViewById(R.id.rl_calendar);
        // The list layout starts with pull-to-refresh off and load-more on; the slide animations
        // turn refresh on and off as the list panel opens and closes.
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
        // The calendar layout starts with both gestures off; gestureDisabledMode turns both on
        // when only the plain list is shown.
        srlCalendar = view.findViewById(R.id.srl_calendar);
        srlCalendar.setOnRefreshListener(this);
        srlCalendar.setOnLoadMoreListener(this);
        srlCalendar.setEnableRefresh(false);
        srlCalendar.setEnableLoadMore(false);
        //AI机器人图标显示 START
        clAIRobot = view.findViewById(R.id.cl_ai_robot);
        ivAiRobot = (CommonGifView) view.findViewById(R.id.iv_ai_robot);
        llAISetting = (LinearLayout) view.findViewById(R.id.ll_ai_setting);
        clSecondAIRobot=view.findViewById(R.id.cl_second_page_ai_robot);
        //AI机器人图标显示 END
        AppUtils.getIranTimeSwitch(getContext());
        this.calendarWeekView = (CalendarWeekView) this.findViewById(R.id.calendarWeekView);
        this.calendarWeekView.setOnDayClickListener(this);
        // Chart styling first, then the adapters, then the landscape pop-ups, whose show callbacks
        // read the adapters when they open.
        initPicChart();
        initRecyclerView();
        initHorMenu();
        initHorMidMenu();
        initEmptyView(view);

        rlEventStatistics = view.findViewById(R.id.rl_event_statistics);
        vipCardLayout = findViewById(R.id.vip_card_layout);
        vipCardLayout.setOnVipCardClickListener(this);
        // The presenter receives this view as its contract; every presenter callback handled below
        // comes back through it.
        this.presenter = new AMAlarmTabPresenter(this.mContext, this);
        // May be null if the router cannot resolve the service; each use checks it.
        this.realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
    }

    /**
     * Finds the empty, no-data and network-error panels inside the inflated layout; a null root
     * skips all of it.
     */
    private void initEmptyView(View view) {
        if (view == null) {
            return;
        }
        emptyView = view.findViewById(R.id.cl_empty);
        emptyView.setBackgroundColor(getResources().getColor(R.color.translucent));
        clNoData = emptyView.findViewById(R.id.cl_nodata);
        //网络失败
        llError = emptyView.findViewById(R.id.ll_refresh_failed);
        // The retry button is hidden, but it still routes clicks to onClick, which reloads the
        // list.
        emptyView.findViewById(R.id.ll_refresh_btn).setVisibility(GONE);
        emptyView.findViewById(R.id.ll_refresh_btn).setOnClickListener(this);
        clNoDataBottom = (ConstraintLayout) view.findViewById(R.id.cl_no_data_bottom);
    }

    /**
     * Builds the landscape alarm list pop-up once. Each time it opens, it rebinds the shared
     * landscape adapter, the type filter and the date title, and scrolls to the selected alarm.
     * When it closes, it tells the playback provider to hide the landscape alarm list menu, unless
     * a record-type or date pop-up is what replaced it.
     */
    private void initHorMenu() {
        if (mAlarmHorListView == null) {
            mAlarmHorListView = (AMAlarmHorListPopupView) new XPopup.Builder(mContext)
                    .dismissOnTouchOutside(true)
                    .hasShadowBg(false)
                    .setPopupCallback(new SimpleCallback(){
                        @Override
                        public void onShow(BasePopupView popupView) {
                            if (mAlarmHorListView!= null && calendarWeekView!=null){
                                mAlarmHorListView.setAlarmHorListAdapter(alarmHorListAdapter);
                                mAlarmHorListView.showSelectAlarmType(mAlarmTypeList);
                                updateAmAlarmSelectTime(queryAlarmDate);
                                if (!TextUtils.isEmpty(selectedAlarmId)){
                                    mAlarmHorListView.scrollToAlarmPosition(selectedAlarmId);
                                }
                            }
                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            // Those two pop-ups dismiss this list as they open and show it again
                            // when they close, so the playback view must not be torn down in that
                            // case.
                            if (isShowHorMidMenu()) {
                                return;
                            }
                            RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
                            if (null != provider) {
                                //隐藏报警回放视图
                                provider.onDismissAlarmHorListMenu(realPlayView);
                            }
                        }
                    })
                    .asCustom(new AMAlarmHorListPopupView(mContext));
            mAlarmHorListView.setAlarmHorListViewDelegate(this);
        }
    }

    /**
     * Returns true when either the record-type pop-up or the date pop-up exists and is showing;
     * false when neither has been created.
     */
    private boolean isShowHorMidMenu() {
        boolean back = false;
        if (horRecordTypePopupView != null && horRecordTypePopupView.isShow()) {
            back = true;
        }
        if (horDateSelectPopupView == null || !horDateSelectPopupView.isShow()) {
        } else {
            back = true;
        }
        return back;
    }

    /**
     * Builds the landscape bottom menu once. Each time it opens it refreshes the button states and
     * the sound state, then moves the shared seek bar into the menu's slot.
     * dismissOnTouchOutside(false) means only explicit calls close it.
     */
    public void initHorMidMenu() {
        if (mAlarmHorMidMenu == null) {
            mAlarmHorMidMenu = (AMAlarmHorMidMenu) new XPopup.Builder(mContext)
                    .dismissOnTouchOutside(false)
                    .hasShadowBg(false)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow(BasePopupView popupView) {
                            if (mAlarmHorMidMenu != null) {
                                mAlarmHorMidMenu.refreshBtnEnable();
                                mAlarmHorMidMenu.setSoundBtnState(soundBtnEnable, isSoundState);
                                FrameLayout horSeekBarMidMenu = mAlarmHorMidMenu.getHorSeekBarMidMenu();
                                if (horSeekBarMidMenu != null && amSeekBarMenu != null) {
                                    // A View can have only one parent, and addView throws
                                    // IllegalStateException for a child that is still attached, so
                                    // the seek bar is detached from wherever it was first.
                                    ViewGroup parent = (ViewGroup) amSeekBarMenu.getParent();
                                    if (parent != null) {
                                        parent.removeView(amSeekBarMenu);
                                    }
                                    // The time labels show only in the landscape slot;
                                    // initMiddleSeekBarView and onClickFullScreen hide them for
                                    // the portrait bar.
                                    amSeekBarMenu.setAlarmVideoTimeVisibility(VISIBLE);
                                    horSeekBarMidMenu.removeAllViews();
                                    horSeekBarMidMenu.addView(amSeekBarMenu);
                                }
                            }
                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {
                        }
                    })
                    .asCustom(new AMAlarmHorMidMenu(mContext));
            mAlarmHorMidMenu.setAMMidMenuDelegate(this);
        }
    }

    public void showHorMidMenu() {
        // Skips a pop-up that is already showing.
        if (null != mAlarmHorMidMenu && !mAlarmHorMidMenu.isShow()) {
            mAlarmHorMidMenu.show();
        }
    }

    private void dismissHorMidMenu() {
        if (null != mAlarmHorMidMenu && mAlarmHorMidMenu.isShow()) {
            mAlarmHorMidMenu.dismiss();
        }
    }

    /****************
     * 				横屏
     ****************/
    private AssAlertDialog askIfDownloadAgainDialog;


    //报警横屏的函数Start
    private void initMiddleSeekBarView(){
        amSeekBarMenu = new AMSeekBarMenu(mContext);
        amSeekBarMenu.setAlarmVideoTimeVisibility(GONE);
        this.seekBar = amSeekBarMenu.getSeekBarView();
        this.startSeekTime = amSeekBarMenu.getStartTimeView();
        this.endSeekTime = amSeekBarMenu.getEndTimeView();
        seekBar.setOnSeekBarChangeListener(this);
        // Placeholder labels until initSeekBar sets the real video length.
        startSeekTime.setText("00:00:00");
        endSeekTime.setText("00:01:00");
    }

    /**
     * 刷新报警页面数据
     */
    public void refreshAlarmPageData(Host host, Channel channel, boolean isDirectAlarm, Alarm alarm) {
        this.host = host;
        this.channel = channel;
        this.isDirectAlarm = isDirectAlarm;
        // A specific alarm means "locate and play this one", so it overrides auto-playing the
        // first alarm.
        if (alarm != null) {
            this.isDirectAlarm = false;
        }
        this.alarm = alarm;
        if (host != null && channel != null) {
            vipCardLayout.loadData(host, channel);
            reportExposeIfNeeded();
            // Also sets isGetCloudInfo, which lets later RefreshCloudMessage events re-query cloud
            // orders.
            if (PayCloudUtils.isAppSupportCloud() || PayCloudUtils.isAppSupportAIEvent()) {
                isGetCloudInfo = true;
                if (presenter != null) {
                    presenter.getCloudOrderInfo(host);
                }
            }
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
                    ivAiRobot.setGifResource(R.mipmap.am_tiansuan_ai);
                }
                if (clSecondAIRobot != null) {
                    clSecondAIRobot.setVisibility(hostBuyAIEventAndUsing ? View.VISIBLE : View.GONE);
                }
            }
            // 校验报警权限
            AuMCheckAuthParam param = new AuMCheckAuthParam();
            // Permission check of type 7 for this host and channel; with no auth provider the
            // result is null and the check passes.
            param.setAuMAuthType(7);
            param.setiChannelNo(channel.getiNum());
            param.setStrHostId(host.getStrId());
            AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            CheckResult result = authProvider != null ? authProvider.checkAuthWithParam(param, mContext) : null;
            // Denied: the no-permission panel replaces the content and the method returns before
            // any query or pending-locate bookkeeping.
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
        // Reached when access is allowed or when host or channel is null, so the content panel
        // shows in both cases.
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
            // P2PPRO hosts fetch type ability first, which comes back into refreshAlarmTypeAbility
            // and then queries counts and the list; other hosts, or a null host, switch straight
            // to the plain list and query it.
            if (host != null && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
                presenter.getAlarmTypeData(host, channel);
            } else {
                gestureDisabledMode();
                refreshListData(false, false, false);
            }
        }
        if (presenter != null && host != null && channel != null) {
            // The free package flag is cleared before the package list is fetched again, so any
            // free-package prompt is decided afresh.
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
        mAlarmTypeAdapter = new AlarmTypeCountAdapter(mContext, false, mAlarmTypeList);
        mAlarmTypeAdapter.setAlarmTypeCountDelegate(this);
        // 首页、二次页面报警事件数据  历史报警
        mAlarmList = new ArrayList<>();
        alarmListAdapter = new AlarmListAdapter(mContext, mAlarmList);
        alarmListAdapter.setAlarmTypeCountDelegate(this);
        alarmListAdapter.setAlarmItemTabDelegate(this);

        // 横屏报警列表适配器
        alarmHorListAdapter = new AlarmHorListAdapter(mContext, mAlarmList);
        alarmHorListAdapter.setAlarmItemTabDelegate(this);

        // The header's pull-down callback only logs; the refresh itself arrives through onRefresh.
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
        // Entry labels, centre text, description and legend are all off; the count lives in the
        // two TextViews over the hole, set by setPieChartData.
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

        piechart.setHoleRadius(80f);   // 设置空心圆半径
        piechart.setTransparentCircleRadius(65f); // 设置半透明圆半径

        piechart.setDrawCenterText(false);  // 不显示中间文字
        piechart.setRotationAngle(0f);  // 设置转动角度
        piechart.setRotationEnabled(false); // 禁止旋转
        piechart.setHighlightPerTapEnabled(false); // 点击不高亮

        // Initial animation on an empty chart; setPieChartData animates again only when the total
        // is above zero.
        piechart.animateY(1400, Easing.EaseInOutQuad);    // 设置加载动画

        Legend legend = piechart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        legend.setEnabled(false);             //不显示 Legend

        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(0f);
        legend.setYOffset(0f);

        // 设置图表标签的字体样式和大小颜色
        piechart.setEntryLabelColor(Color.TRANSPARENT);    // 隐藏具体数值
        piechart.setEntryLabelTextSize(12f);

        piechart.invalidate();
    }

    /**
     * Wires clicks and delegates. The DownloadImageManager singleton delegate is set to this view
     * until onDestroyAlarmTab sets it back to null.
     */
    private void addListener() {
        mAMMidMenu.setAMMidMenuDelegate(this);
        rlSwitch.setOnClickListener(this);
        if (clAIRobot != null)
            clAIRobot.setOnClickListener(this);
        clSecondAIRobot.setOnClickListener(this);
        llAISetting.setOnClickListener(this);
        DownloadImageManager.getInstance().setDownloadDelegate(this);
        assReadMore.setOnClickListener(this);
    }

    /**
     * Scrolls so the calendar strip sits near the top. isScrollingToCalendar blocks overlapping
     * requests and stays true until the retries finish, conditions fail,
     * cancelScrollToCalendarRequest runs, or the view detaches. A laid-out calendar is scrolled
     * after a short delay; otherwise the method waits for layout first.
     */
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
     * Layout is ready only when the scroll view has content and both the scroll view and the
     * calendar have non-zero size; before the first layout pass these are zero.
     */
    private boolean canScrollToCalendarNow() {
        // 检查 scrollView 是否有子视图，以及 rlCalendar 和 scrollView 的尺寸是否有效
        return scrollView != null && rlCalendar != null &&
                scrollView.getChildCount() > 0 &&
                rlCalendar.getWidth() > 0 && rlCalendar.getHeight() > 0 &&
                scrollView.getHeight() > 0;
    }

    /**
     * Waits for one global layout pass through a listener that removes itself on first call, then
     * waits another 100 ms so content can settle. If the observer is no longer alive, it posts to
     * the calendar instead, with a 150 ms delay and 5 attempts instead of 3. Each delayed step
     * rechecks the flag, because a cancel may come in between.
     */
    private void waitForCalendarLayoutAndScroll() {
        ViewTreeObserver vto = rlCalendar.getViewTreeObserver();
        if (vto != null && vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The observer returned earlier may no longer be alive after the view is
                    // attached, so removal uses the current one.
                    ViewTreeObserver currentVto = rlCalendar.getViewTreeObserver(); // 获取最新的 observer
                    if (currentVto != null && currentVto.isAlive()) {
                        currentVto.removeOnGlobalLayoutListener(this);
                    }
                    BCLLog.d("ScrollToCal", "scrollToCalendarAbove: Layout ready via GlobalLayout.");

                    // 使用 Handler 将 performScrollToCalendarTopWithRetry 的调用再延迟一点
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (isScrollingToCalendar) { // 检查滚动请求是否仍然有效
                            performScrollToCalendarTopWithRetry(3);
                        }
                    }, 100); // 延迟100ms
                }
            });
        } else {
            BCLLog.w("ScrollToCal", "scrollToCalendarAbove: VTO not alive during wait, using post.");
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

    /**
     * Scrolls toward the calendar several times, because content height can still change as data
     * arrives. With maxRetries 3, attempts run 200 ms after the call and then 600 ms and 900 ms
     * after each previous attempt, (maxRetries - retriesLeft + 1) * 300. Any attempt that finds
     * the flag cleared or the layout unready stops the sequence and clears the flag.
     */
    private void performScrollToCalendarTopWithRetry(int maxRetries) {
        if (!isScrollingToCalendar || !canScrollToCalendarNow()) {
            BCLLog.e("ScrollToCal", "performScrollToCalendarTopWithRetry: Conditions not met or cancelled.");
            isScrollingToCalendar = false;
            return;
        }

        // One-element array so the anonymous Runnable can count down its own retries.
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

                    // Posted so the jump happens after any layout queued by the measurement above;
                    // it uses an immediate scrollTo, not an animated scroll.
                    scrollView.post(() -> {
                        if (isScrollingToCalendar) {
                            BCLLog.d("ScrollToCal", "Executing smoothScrollTo to Y: " + finalScrollY);
                            scrollView.scrollTo(0, finalScrollY);
                        }
                    });

                    // Example with 3 retries: after the first attempt, retriesLeft is 2 and the
                    // delay is 600 ms; after the second it is 1 and the delay is 900 ms; the third
                    // attempt brings it to 0 and clears the flag.
                    retriesLeft[0]--;
                    if (retriesLeft[0] > 0) {
                        int delay = (maxRetries - retriesLeft[0] + 1) * 300;
                        BCLLog.d("ScrollToCal", "Scheduling retry in " + delay + "ms, retries left: " + retriesLeft[0]);
                        handler.postDelayed(this, delay);
                    } else {
                        BCLLog.d("ScrollToCal", "All retries completed.");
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
     * Runnables already queued stay in the handler but see the flag false and stop.
     */
    public void cancelScrollToCalendarRequest() {
        isScrollingToCalendar = false;
        BCLLog.d("ScrollToCal", "Calendar scroll request cancelled.");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Closing the list panel slides the statistics back in.
        if (id == R.id.rl_switch) {// 关闭列表
            hideListModle();
        } else if (id == R.id.ll_refresh_btn) { // 刷新列表
            refreshListData(false, false, false);
        } else if (id == R.id.ass_read_more) { // 查看所有
            showListModle();
            isHideAnimating = false;
        } else if (id == R.id.cl_ai_robot || id == R.id.cl_second_page_ai_robot) { // 打开AI对话
            // Opens the AI chat with no preset prompt.
            showCordovaView("");
        } else if (id == R.id.ll_ai_setting) {
            jumpAIEventSet();
        }
    }

    /**
     * Shows the "AI not opened" dialog only when a type bean exists, reports AI as not open, and
     * the host is present and not shared; a null bean goes straight to chat.
     */
    private void showCordovaView(String prompt) {
        if (mAlarmTypeBean != null && !mAlarmTypeBean.isAIOpen() && host != null && !host.isShare()) {// 是否开启过AI事件
            showNotOpenAiDialog(prompt);
        } else {
            gotoAiChatPage(prompt);
        }
    }

    /**
     * An empty parameter string from getAIchatParamsWith, because of a missing host, area, user or
     * user id, is still passed to the provider.
     */
    private void gotoAiChatPage(String prompt) {
        String chatParams = getAIchatParamsWith(prompt);
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            realPlayProvider.showCordovaView(realPlayView, chatParams);
        }
    }

    /**
     * Any earlier copy is dismissed and a new dialog built, so the callbacks capture this prompt.
     * OK opens AI settings; cancel opens chat anyway.
     */
    private void showNotOpenAiDialog(String prompt) {
        dismissNotOpenAiDialog();
        notOpenAiDialog = new AssAlertDialog(mContext,new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                jumpAIEventSet();
            }

            @Override
            public void onCancel() {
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

    /**
     * 跳转AI事件设置界面
     * 直接跳转到 AI 配置的 H5 页面
     */
    private void jumpAIEventSet() {
        if (host == null) {
            BCLLog.e("AMAlarmStatisticsTabModeView", "host is null, cannot jumpAIEventSet");
            return;
        }

        if (channel == null) {
            BCLLog.e("AMAlarmStatisticsTabModeView", "channel == null, cannot jumpAIEventSet");
            return;
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (areaConfig == null) {
            BCLLog.e("AMAlarmStatisticsTabModeView", "areaConfig is null, cannot start AI search");
            return;
        }

        // The web page receives the host id as both hostId and deviceId.
        String hostId = host.getStrId();
        String deviceId = host.getStrId();

        // productType 直接从 Host 获取
        int productType = host.getProductType();

        String baseUrl = AppUtils.getH5DomainConfigData(mContext) + "index.html#/AIConfig";
        String area = areaConfig.getDomainAbbreviation();
        // Seconds since the epoch.
        long time = System.currentTimeMillis() / 1000;

        // 获取用户信息
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            return;
        }

        String userId = user.getStrId();
        if (userId == null) {
            return;
        }

        // 获取时区信息
        String timeZone = null;
        int timeZoneValue = 0;
        // timeZoneValue stays 0 when the playback time zone is unknown.
        TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(hostId, Calendar.getInstance(), false);

        if (timeZoneDayLightBean != null) {
            timeZone = timeZoneDayLightBean.getTimeZone();
            TimeZone target = TimeZone.getTimeZone(timeZone);
            // getRawOffset leaves out daylight saving; for example, a zone eight hours east of UTC
            // gives 28800 seconds.
            timeZoneValue = target.getRawOffset()/1000;
        }

        // 获取主题颜色，需要 URL 编码（#FFFFFF -> %23FFFFFF）
        String theme = Uri.encode(String.format("#%06X", ThemeUtils.getThemeColor(mContext, R.attr.Style_Color) & 0xFFFFFF));

        // 获取语言
        String lang = getResources().getConfiguration().locale.toLanguageTag();

        // 状态栏高度
        String barHeight = "" + SizeUtils.px2dp(BarUtils.getStatusBarHeight());

        // 构建完整的跳转URL，包括参数
        String url = BCLStringUtils.format("%s?area=%s&time=%d&hostId=%s&deviceId=%s&channelNo=%d&platform=0&deviceType=TD&" +
                        "productType=%d&timeZoneValue=%d&userId=%s&theme=%s" +
                        "&lang=%s&barheight=%s&channelName=%s",
                baseUrl,
                area,
                time,
                hostId,
                deviceId,
                channel.getiNum(),
                productType,
                timeZoneValue,
                userId,
                theme,
                lang,
                barHeight,
                Uri.encode(host.getStrCaption()));

        // 使用 ARouter 跳转到 Cordova 页面
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", url)
                .navigation();
    }

    /**
     * 获取AI搜索的参数列表
     * 构建 H5 页面的 URL 和参数
     */
    private String getAIchatParamsWith(String text) {
        if (host == null) {
            BCLLog.e("AMAlarmStatisticsTabModeView", "host is null, cannot start AI search");
            return "";
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (areaConfig == null) {
            BCLLog.e("AMAlarmStatisticsTabModeView", "areaConfig is null, cannot start AI search");
            return "";
        }

        String hostId = host.getStrId();
        String deviceId = host.getStrId();

        // productType 直接从 Host 获取
        int productType = host.getProductType();

        // channelNo 从 channel 对象里面的 Num 属性拿，没有 channel 时默认为 1
        int channelNo = channel != null ? channel.getiNum(): 1;

        String baseUrl = AppUtils.getH5DomainConfigData(mContext) + "index.html#/IntelligentSearchPage";
        String area = areaConfig.getDomainAbbreviation();
        long time = System.currentTimeMillis() / 1000;

        // 获取用户信息
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            return "";
        }

        String userId = user.getStrId();
        if (userId == null) {
            return "";
        }

        // 获取时区信息
        String timeZone = null;
        int timeZoneValue = 0;
        TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(hostId, Calendar.getInstance(), false);

        if (timeZoneDayLightBean != null) {
            timeZone = timeZoneDayLightBean.getTimeZone();
            TimeZone target = TimeZone.getTimeZone(timeZone);
            timeZoneValue = target.getRawOffset()/1000;
        }

        // 获取语言
        String lang = getResources().getConfiguration().locale.toLanguageTag();

        // 构建完整的跳转URL，包括参数
        // 参数为: area, time, hostId, deviceId, channelNo, platform, deviceType, productType, timeZoneValue, userId, lang
        String url = BCLStringUtils.format("%s?area=%s&time=%d&hostId=%s&deviceId=%s&channelNo=%d&platform=0&deviceType=TD&" +
                        "productType=%d&timeZoneValue=%d&userId=%s&lang=%s",
                baseUrl,
                area,
                time,
                hostId,
                deviceId,
                channelNo,
                productType,
                timeZoneValue,
                userId,
                lang);

        // 如果有搜索文本，添加到URL中
        if (!TextUtils.isEmpty(text)) {
            try {
                String encodedText = URLEncoder.encode(text, "UTF-8");
                url += "&text=" + encodedText;
            } catch (UnsupportedEncodingException e) {
                BCLLog.e("AMAlarmStatisticsTabModeView", "Failed to encode search text: " + e.getMessage());
            }
        }

        return url;
    }

    /**
     * Sums getAlarmCount over the list and skips null entries; for example, counts 3, 0 and 5 give
     * 8. Null or empty input gives 0.
     */
    public int calculateTotalCount(ArrayList<AlarmTypeCountBean> list) {
        int totalCount = 0;

        if (list == null || list.isEmpty()) {
            return totalCount;
        }

        for (AlarmTypeCountBean bean : list) {
            // 跳过空元素
            if (bean != null) {
                totalCount += bean.getAlarmCount();
            }
        }
        return totalCount;
    }

    /**
     * 设置报警计数数据
     * 如果 countList 为 null 或空，不修改 mAlarmTypeList，
     * 继续使用已有数据显示图表和列表。
     */
    @Override
    public void setAlarmCountData(ArrayList<AlarmTypeCountBean> countList) {

        // 1. 安全初始化主数据源
        if (mAlarmTypeList == null) {
            mAlarmTypeList = new ArrayList<>();
        }

        // 2. 仅当 countList 有数据时才更新 mAlarmTypeList
        if (countList != null && !countList.isEmpty()) {

            // -------------------------------------------------------
            // 步骤 A: 处理"全部"分类的数据逻辑
            // -------------------------------------------------------
            AlarmTypeCountBean allTypeCount = new AlarmTypeCountBean();
            allTypeCount.setAlarmType(0); // 0 代表"全部"

            // 计算总数
            int totalCount = calculateTotalCount(countList);
            // Example: counts 4 and 2 make the "all" item 6.
            allTypeCount.setAlarmCount(totalCount);
            // Selected by default, so a first load with no old list shows "all" as the active
            // filter.
            allTypeCount.setSelect(true);

            // 核心逻辑：遍历旧数据，同步选中状态 (isSelect)
            for (int i = 0; i < mAlarmTypeList.size(); i++) {
                AlarmTypeCountBean oldBean = mAlarmTypeList.get(i);
                if (oldBean == null) continue;

                // 1. 同步"全部"的选中状态
                // 旧数据中不是AI的"全部"项，把它的选中状态同步给新的
                if (oldBean.getAlarmType() == 0 && !oldBean.isAI()) {
                    // The old non-AI "all" item passes on its selection, so a cleared selection
                    // (see confirmDateTime) also survives the rebuild.
                    allTypeCount.setSelect(oldBean.isSelect);
                }

                // 2. 同步具体子项的选中状态
                // 找到新列表中类型相同的项，把旧的选中状态赋值过去
                for (int j = 0; j < countList.size(); j++) {
                    AlarmTypeCountBean newBean = countList.get(j);
                    // 跳过 countList 中的空元素
                    if (newBean == null) continue;

                    // Matches on alarmType alone and copies to the first new item of that type.
                    // Example: old [all off, type 1 on] with new counts type 1 = 4 and type 2 = 2
                    // gives [all 6 off, type 1 on, type 2 off].
                    if (oldBean.alarmType == newBean.alarmType) {
                        newBean.setSelect(oldBean.isSelect);
                        break;
                    }
                }
            }

            // -------------------------------------------------------
            // 步骤 B: 重组主数据源 mAlarmTypeList
            // -------------------------------------------------------
            mAlarmTypeList.clear();
            mAlarmTypeList.add(allTypeCount); // 第一个永远是"全部"
            mAlarmTypeList.addAll(countList); // 后面跟着具体类型

        }

        // =========================================================
        // 3. 基于 mAlarmTypeList (最新的主数据) 构建饼图数据
        // =========================================================

        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        ArrayList<Integer> pieColors = new ArrayList<>();
        int validPieChartSize = 0; // 统计有效个数
        int pieChartTotalCount = 0;

        // 遍历 mAlarmTypeList，这是最核心的数据源
        for (int i = 0; i < mAlarmTypeList.size(); i++) {
            AlarmTypeCountBean countBean = mAlarmTypeList.get(i);
            if (countBean == null) continue;

            // 过滤掉 type=0 且不是 AI 的“全部”项 (防止重复统计)
            if (countBean.getAlarmType() == 0 && !countBean.isAI()) {
                continue;
            }

            int count = countBean.getAlarmCount();
            int type = countBean.getAlarmType();

            // 只有次数 > 0 的才加入饼图
            if (count > 0) {
                validPieChartSize++;
                pieChartTotalCount += count;

                // 获取颜色
                AiTagsBean aiTagsBean = PayCloudUtils.getAiTagsBeanByType(countBean.getTag());

                // AI items take the colour string of their tag bean; other items use a fixed
                // colour per alarm type, and unknown types share the colour used for type 1.
                if (countBean.isAI() && aiTagsBean != null) {
                    int color = Color.parseColor(aiTagsBean.getColor());
                    pieColors.add(color);
                } else {
                    // 使用 ColorUtils 获取颜色
                    if (type == 1) pieColors.add(ColorUtils.getColor(R.color.am_detection_human));
                    else if (type == 2) pieColors.add(ColorUtils.getColor(R.color.am_detection_vehicle));
                    else if (type == 3) pieColors.add(ColorUtils.getColor(R.color.am_detection_screen_change));
                    else if (type == 4) pieColors.add(ColorUtils.getColor(R.color.am_detection_cry));
                    else if (type == 7) pieColors.add(ColorUtils.getColor(R.color.am_detection_pet));
                    else if (type == 8) pieColors.add(ColorUtils.getColor(R.color.am_detection_person_car));
                    else if (type == 5) pieColors.add(ColorUtils.getColor(R.color.am_detection_call));
                    else if (type == 17) pieColors.add(ColorUtils.getColor(R.color.am_detection_face));
                    else if (type == 16) pieColors.add(ColorUtils.getColor(R.color.am_detection_fence));
                    else pieColors.add(ColorUtils.getColor(R.color.am_detection_human));
                }
                pieEntries.add(new PieEntry(count));
            }
        }


        // 变灰逻辑
        if (validPieChartSize == 0) {
            pieColors.clear();
            pieEntries.clear();
            pieEntries.add(new PieEntry(1));
            int gray = ColorUtils.getColor(R.color.am_pie_chart_gray);
            pieColors.add(gray);
        }

        // 4. 布局展示逻辑
        if (mAlarmTypeList.size() > 2) {
            assReadMore.setVisibility(VISIBLE);
            rlPieChart.setVisibility(VISIBLE);
            rlMidView.setVisibility(VISIBLE);
            rlEventStatistics.setVisibility(VISIBLE);
            recyclerView.setVisibility(VISIBLE);
            // The grid sits inside the NestedScrollView, so it must not scroll on its own.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2) {
                @Override
                public boolean canScrollVertically() { return false; }
                @Override
                public boolean canScrollHorizontally() { return false; }
            });
            // The old spacing decoration is removed first; adding a second one would stack the
            // gaps.
            if (gridSpacingItemDecoration != null){
                recyclerView.removeItemDecoration(gridSpacingItemDecoration);
            }
            gridSpacingItemDecoration = new GridSpacingItemDecoration(2, SizeUtils.dp2px(6), true);
            recyclerView.addItemDecoration(gridSpacingItemDecoration);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(mAlarmTypeAdapter);

            mAlarmTypeAdapter.setNewData(mAlarmTypeList);

            // The slide-in list panel always uses the portrait list adapter.
            rvAlarmList.setLayoutManager(new LinearLayoutManager(mContext));
            rvAlarmList.setAdapter(alarmListAdapter);
        } else {
            // 只有一个分类的时候
            gestureDisabledMode();
        }

        // 5. 更新圆环图显示
        setPieChartData(pieEntries, pieColors, pieChartTotalCount);
    }

    /**
     * Switches the type grid between a horizontal strip and a two-column grid with 6 dp spacing;
     * the adapter or the RecyclerView being missing leaves everything unchanged.
     */
    private void changeRecycleOria(boolean isHorizontal){
        if (mAlarmTypeAdapter == null) return;
        if (recyclerView == null) return;
        this.isHorizontal = isHorizontal;
        if (isHorizontal){
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(true);
            mAlarmTypeAdapter.setOrientation(true);
        }else {
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2, LinearLayoutManager.VERTICAL, false);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            if (gridSpacingItemDecoration != null){
                recyclerView.removeItemDecoration(gridSpacingItemDecoration);
            }
            gridSpacingItemDecoration = new GridSpacingItemDecoration(2, SizeUtils.dp2px(6), true);
            recyclerView.addItemDecoration(gridSpacingItemDecoration);
            recyclerView.setNestedScrollingEnabled(false);
        }
    }

    /**
     * 隐藏饼图和统计区域，列表改为显示报警列表，并开启刷新和加载更多
     */
    private void gestureDisabledMode() {
        rlPieChart.setVisibility(GONE);
        rlEventStatistics.setVisibility(GONE);
        rlMidView.setVisibility(GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(alarmListAdapter);
        srlCalendar.setEnableRefresh(true);
        srlCalendar.setEnableLoadMore(true);
    }

    /**
     * Draws the ring chart from matched entry and colour lists and writes the total into the
     * centre labels. Slices smaller than 5 degrees are widened to 5 degrees so small types stay
     * visible. Values and labels are not drawn.
     */
    public void setPieChartData(ArrayList<PieEntry> pieEntries, ArrayList<Integer> pieColors, int pieChartTotalAlarmCount) {
        piechart.setMinAngleForSlices(5f);

        PieDataSet dataSet = new PieDataSet(pieEntries, "Election Results");

        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);
        dataSet.setColors(pieColors);

        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.3f);
        dataSet.setValueLinePart2Length(0.4f);

        dataSet.setValueLineWidth(1.0f);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);

        tvPieChartTop.setText(String.valueOf(pieChartTotalAlarmCount));
        tvPieChartBottom.setText(BCLStringUtils.getString(R.string.am_detection_total));
        piechart.setDashColor(Color.parseColor("#e9ebf0"));
        piechart.setData(data);
        piechart.highlightValues(null);

        // The grey placeholder (total 0) appears without animation.
        if (pieChartTotalAlarmCount > 0) {
            piechart.animateY(1400, Easing.EaseInOutQuad);
        }

        piechart.invalidate();
    }

    /**
     * True when the largest non-zero value is more than 500 times the smallest; for example 1000
     * and 1 give true, 500 and 1 give false. Lists with zero or one entry give false.
     */
    private boolean isNeedSetMinAngle(ArrayList<PieEntry> pieEntries) {
        if (pieEntries == null || pieEntries.isEmpty() || pieEntries.size() == 1) {
            return false;
        }

        float maxValue = Float.MIN_VALUE;
        float minValue = Float.MAX_VALUE;

        for (PieEntry pie: pieEntries) {
            float value = pie.getValue();
            if (value == 0) {
                continue;
            }

            if (value > maxValue) {
                maxValue = value;
            }

            if (value < minValue) {
                minValue = value;
            }
        }

        // 最大值大于 0 && 最小值大于 0 && 最大值/最小值 > 500
        if (maxValue > 0 && minValue > 0 && (maxValue / minValue) > 500) {
            // 满足条件，需要设置最小的切片角度
            return true;
        }

        // 其他情况，无需设置最小的切片角度
        return false;
    }

    /**
     * Sets the landscape list title and the calendar centre for a yyyy-MM-dd day. The title is
     * "today" or an MM-dd label. An empty date shows "today" and still passes the empty value to
     * the calendar.
     */
    private void updateAmAlarmSelectTime(String dataStr) {
        String dataText = BCLStringUtils.getString(R.string.am_filemanage_today);
        if (TextUtils.isEmpty(dataStr)) {
            dataText = BCLStringUtils.getString(R.string.am_filemanage_today);
        } else {
            Calendar tFil = Calendar.getInstance();
            Calendar today = Calendar.getInstance();
            tFil.setTime(DateUtils.parse(dataStr, "yyyy-MM-dd"));
            if (AppUtils.getIranTimeSwitch(getContext())) {
                // With the Iranian calendar switch on, the input is compared with today's Persian
                // date joined from the TDCalendar getters; other days show the month-day part of
                // the input.
                TDCalendar tdCalendar = PersianCalenderUtil.gregorianToPersian(today.get(Calendar.YEAR), (today.get(Calendar.MONTH) + 1), today.get(Calendar.DATE));
                String todayStr = tdCalendar.getYear() + "-" + tdCalendar.getMonth() + "-" + tdCalendar.getDay();
                if (TextUtils.equals(dataStr, todayStr)) {
                    dataText = BCLStringUtils.getString(R.string.am_filemanage_today);
                } else {
                    String string = DateUtils.format(DateUtils.parse(dataStr, "yyyy-MM-dd"), "yyyy-MM-dd");
                    String[] split = string.split("-");
                    if (split.length == 3) {
                        dataText = split[1] + "-" + split[2];
                    }
                }
            } else {
                // Gregorian mode: same day shows "today"; otherwise the parsed day is shown as
                // MM-dd.
                if (DateUtils.isSameDay(today, tFil)) {
                    dataText = BCLStringUtils.getString(R.string.am_filemanage_today);
                } else {
                    dataText = DateUtils.format(tFil.getTime(), "MM-dd");
                }
            }
        }

        if (mAlarmHorListView != null) {
            mAlarmHorListView.upDate(dataText);
        }

        if (calendarWeekView != null) {
            calendarWeekView.setCenterDate(dataStr);
        }
    }

    /**
     * Common path for every date change. It stores the day, fixes the query window, clears the
     * type filter in the landscape title, the grid items and alarmSelectTypes, then queries again.
     * P2PPRO hosts re-run refreshAlarmTypeAbility so counts and the list update together; others
     * only reload the list through the 500 ms debounce.
     */
    private void confirmDateTime(String startTime, String endTime, String date) {
        mob("AM_alarm_select_time");
        BCLLog.e("widget_alarm_query_start_time：" + startTime + "alarm_query_end_time：" + endTime);
        queryAlarmDate = date;

        if (AppUtils.getIranTimeSwitch(getContext())) {
            // Under the Iranian calendar the picked day is Persian, so it is converted to a
            // Gregorian day and the time parts are kept; if either input does not split into
            // exactly date and time, the fields keep their previous values.
            String realDate = IranDateConvertUtil.iRANDateToDate(DateUtils.format(DateUtils.parse(date, "yyyy-MM-dd"), "yyyy-MM-dd"));
            String[] s1 = startTime.split(" ");
            String[] s2 = endTime.split(" ");
            if (s1 != null &&
                    s1.length == 2 &&
                    s2 != null &&
                    s2.length == 2) {
                this.startTime = realDate + " " + s1[1];
                this.endTime = realDate + " " + s2[1];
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
        // Every grid item, "all" included, is unselected; setAlarmCountData then copies these
        // false flags onto the next counts.
        if (mAlarmTypeList != null) {
            for (int i = 0; i < mAlarmTypeList.size(); i++) {
                AlarmTypeCountBean alarmTypeCountBean = mAlarmTypeList.get(i);
                if (alarmTypeCountBean != null) {
                    alarmTypeCountBean.setSelect(false);
                }
            }
        }

        BCLLog.e("final_alarm_query_start_time：" + this.startTime + "alarm_query_end_time：" + this.endTime);
        if (host != null && host.getiConnType() == ConnType.P2PPRO.getValue()) {
            // A null type bean here makes refreshAlarmTypeAbility return without querying.
            refreshAlarmTypeAbility(mAlarmTypeBean, true);
        } else {
            autoRefresh(true);
        }
    }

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

    public static Date afterOneHourToNowDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        return calendar.getTime();
    }

    public static Date beforeOneHourToNowDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR_OF_DAY, -1);
        return calendar.getTime();
    }

    /**
     * Slides the statistics block up out of view and then hides it; afterwards pull-to-refresh
     * works on the list layout and load-more is off on the calendar layout.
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
        // Starts the list panel below the statistics block and resets the outer scroll to the top,
        // so the panel slides up into a page that starts at the top.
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
     * Slides the list panel down out of view; once hidden, pull-to-refresh on the list layout is
     * turned off again.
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

    /**
     * Opens the list panel in chart mode only. In plain list mode the chart is GONE and nothing
     * happens. A list holding one null entry, or one entry with dataType 2, shows the bottom empty
     * panel.
     */
    private void showListModle() {
        if (rlPieChart.getVisibility() == GONE) return;
        rvAlarmList.scrollToPosition(0);
        assReadMore.setVisibility(GONE);
        finishRefresh();
        slideUpAndHide(clStatistics, 300);
        slideDownAndShow(llListModle, 300);
        // 切为列表态后，若仍为无数据，显示底部空状态
        if (mAlarmList == null) return;
        boolean isEmpty = false;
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

    /**
     * Reverses showListModle, also only in chart mode, and restores the two-column grid layout for
     * the type chips.
     */
    private void hideListModle() {
        if (rlPieChart.getVisibility() == GONE) return;
        assReadMore.setVisibility(VISIBLE);
        finishRefresh();
        slideDownAndHide(llListModle, 500);
        slideUpAndShow(clStatistics, 500);
        changeRecycleOria(false);
    }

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
     * Rebuilds the supported type and tag lists from the capability bean, then asks for counts and
     * schedules a list reload. The order is fixed: 1 if person, 2 if car, 8 if both, then 3, 4, 7,
     * 17 and 16. Example: person, car and cry give [1, 2, 8, 4]. A null bean changes nothing and
     * queries nothing.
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

        alarmTypes.clear();
        alarmTags.clear();

        List<AiTagsBean> alarmTagList = null;
        CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
        boolean isBuyAI = cloudBuyStateProvider != null && host != null && cloudBuyStateProvider.isHostBuyAIEventAndUsing(host);
        // AI tags are collected only when the host's AI service is bought and in use and the bean
        // reports AI open; the settings entry appears for non-shared hosts and is not hidden here.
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

        // Type 6 is added only without active AI and when none of person, car or screen-change is
        // supported but intelligent alarms are enabled.
        if (!isBuyAI || !alarmTypeBean.isAIOpen()) {
            if (!alarmTypeBean.isPersonSupport() &&
                    !alarmTypeBean.isCarSupport() &&
                    !alarmTypeBean.isScreenChangeSupport() &&
                    alarmTypeBean.isEnableIntelAlarm()) {
                alarmTypes.add(6);
            }
        }

        if (alarmTagList == null) {
            alarmTagList = new ArrayList<>();
        }
        if (presenter != null) {
            // The presenter gets an empty AI tag list rather than null.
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

        // A landscape load-more finishes the pop-up's own refresh, after a delay.
        if (isRefreshHorLoadMore){
            if (mAlarmHorListView != null){
                // 加载更多之后，需要延迟刷新
                mAlarmHorListView.delayedFinishRefresh(isHasMore, alarmList);
            }
        } else if (llListModle.getVisibility() == GONE && rlPieChart.getVisibility() == GONE) {
            srlCalendar.finishLoadMore(200, isHasMore, alarmList.size() == 0);
            srlCalendar.finishRefresh(200, true, alarmList.size() == 0);
            if (isHasMore) {
                // Example: isHasMore true with 12 alarms on the page marks "no more data"; 20 or
                // more keeps load-more open.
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

            // Raw alarms are marked on or off against the alarm passed into refreshAlarmPageData,
            // and selectedAlarmId follows it when it is found.
            if (alarm != null) {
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
            if (alarmListAdapter != null) {
                alarmListAdapter.setNewData(mAlarmList);
            }
            if (alarmHorListAdapter != null){
                alarmHorListAdapter.setNewData(mAlarmList);
            }
        } else {
            mAlarmList.clear();
            mAlarmList.addAll(list);
            if (alarmList.isEmpty()) {
                // An empty refresh leaves one placeholder row (dataType 3), so the adapters have
                // something to show.
                mAlarmList.add(new AlarmListDataModel.AlarmDataBean(3, null, null, null));
            }
            if (alarmListAdapter != null) {
                alarmListAdapter.setNewData(mAlarmList);
            }
            if (alarmHorListAdapter != null){
                alarmHorListAdapter.setNewData(mAlarmList);
            }
        }
        // The loading dialog hides only after the list has been replaced.
        hideProgressDialog();
        setEmptyLayoutType(isHasMore);
        if (mAlarmHorListView != null){
            mAlarmHorListView.setEmptyLayoutType(isHasMore, mAlarmList);
        }
        if (presenter != null) {
            presenter.addDownloadAlarmImageList(alarmList);
        }
        updateSelectedAlarmData();

        // Load-more pages never trigger a locate. Locating by id scrolls to the found row and then
        // plays it; a missing row, or pendingPlayWithoutLocate, plays this.alarm without
        // scrolling. Both pending fields are cleared before the post, so the locate runs once.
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
                // Posted so the RecyclerView lays out the new rows before scrolling and selection.
                rvAlarmList.post(() -> {
                    if (shouldScroll) {
                        scrollToAlarmListIndex(alarmId);
                    }
                    onClickItemAlarmDataViewListener(finalAlarm);
                });
            }
        }

        // Direct mode plays the first raw alarm, or shows "no data" on the current surface. A null
        // first entry returns before the flag is cleared, so the next update tries again.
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
                if (mAlarmTypeList != null && mAlarmTypeList.size() > 2){
                    emptyView.setVisibility(GONE);
                    // Returning here skips the no-data and error switch below, which does not
                    // matter because the empty view is hidden.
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

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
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
        if (host == null) {
            return;
        }
        CloudBuyStateProvider mCloudBuyStateProvider =
                (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
        if (mCloudBuyStateProvider == null) {
            return;
        }

        if (mCloudBuyStateProvider.getHostCloudState(host) == UIMacro.StateUsing
                && mCloudBuyStateProvider.getHostAIState(host) == UIMacro.StateUsing) {
            scrollToCalendarAbove();
        }
    }

    @Override
    public boolean isShow() {
        return isCurrentViewShow;
    }

    /**
     * Called when the tab is switched to or away from; showing it reports exposure and re-fetches
     * package state, hiding it allows exposure to be reported again next time.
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
        // Without a host, channel or presenter there is nothing to query.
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
        // Empty or null messages are dropped.
        if (!TextUtils.isEmpty(toastInfo)) {
            ToastUtils.showShort(toastInfo);
        }
    }

    @Override
    public List<Alarm> getDataList() {
        List<AlarmListDataModel.AlarmDataBean> list = this.alarmListAdapter.getData();
        if (this.alarms == null) {
            this.alarms = new ArrayList();
        }

        this.alarms.clear();
        for (int i = 0; i < list.size(); ++i) {
            AlarmListDataModel.AlarmDataBean alarm = list.get(i);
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
                AlarmListDataModel.AlarmDataBean alarmDataBean = list.get(i);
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
        isRefreshHorLoadMore = false;
        if (llListModle.getVisibility() == View.GONE) {// 如果在饼状图界面不允许滑动
            if (rlPieChart.getVisibility() == View.VISIBLE) {
                showListModle();
                isHideAnimating = false;
            } else {
                if (targetHostList != null && targetHostList.size() > 0) {
                    Host host = targetHostList.get(0);
                    if (presenter != null && host != null) {
                        // An empty filter is expanded to every supported type and tag before
                        // querying.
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
     * Reloads the first page of alarms for the current host, window and filter. A non-null
     * queryAlarmType gives an integer type or a child search parameter; otherwise the type is -1
     * and the search parameter is empty. With a null host the presenter is not called.
     */
    public void refreshListData(boolean clearList, boolean isShowLoading, boolean clearFilter) {
        finishRefresh();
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
            // Cached host alarm state and pending image downloads are cleared, so results from an
            // earlier query cannot update the new rows.
            presenter.clearHostPortAlarm();
        }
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

    public void setPlayers(List<TDPlayer> players) {
        if (presenter != null) {
            presenter.setTDPlayers(players);
        }
    }

    /**
     * Must be called before any playback: it finds the provider's video screen and creates the
     * shared seek bar.
     */
    public void setRealPlayView(View view) {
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
        if (mVideoScreen == null) {
            return null;
        }
        return mVideoScreen.getCurSurfaceView();
    }

    @Override
    public AlarmTypeCountBean getSelectedAlarmType() {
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
     * Places the empty view below whatever sits above it. Visible VIP card and calendar heights
     * are added, with 60 dp and 100 dp used while a height is still 0, plus 10 dp when both show
     * and another 10 dp in all cases. Example at density 3: card 180 px and calendar 300 px give
     * 180 + 300 + 30 + 30 = 540 px.
     */
    private void updateEmptyViewTopMargin() {
        if (emptyView == null) {
            return;
        }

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

        topMargin += SizeUtils.dp2px(10); // 额外的间距
        layoutParams.topMargin = topMargin;
        emptyView.setLayoutParams(layoutParams);
    }

    /**
     * Moves the highlight to the given alarm in both adapters and records its id. Tapping the
     * current row again does nothing. The previous row is unmarked in the same pass that marks the
     * new one. The id is recorded even when the alarm is not in the list.
     */
    private void setSelectedAlarmData( Alarm alarm) {

        if (alarmListAdapter == null || alarmHorListAdapter == null) {
            return;
        }
        if(alarm==null){
            return;
        }
        BCLLog.e("selectedAlarmData", "start");
        List<AlarmListDataModel.AlarmDataBean> data = alarmListAdapter.getData();

        if(data.isEmpty()) {
            return;
        }

        //如果点击的是同一个item，则不需要更新
        if(!TextUtils.isEmpty(selectedAlarmId)){
            if(selectedAlarmId.equals(alarm.getStrId())){
                return;
            }
            for (int i = 0; i < data.size(); i++) {
                AlarmListDataModel.AlarmDataBean bean = data.get(i);
                if (bean != null && bean.dataType == 0) {
                    if (bean.alarm != null) {
                        if (bean.alarm.getStrId().equals(selectedAlarmId)) {
                            BCLLog.e("selectedAlarmData", "not select:" + bean.alarm.getStrId());
                            bean.alarm.setIsSelect(0);
                            alarmListAdapter.notifyItemChanged(i,0);
                            alarmHorListAdapter.notifyItemChanged(i,0);
                        }else if(bean.alarm.getStrId().equals(alarm.getStrId())){
                            BCLLog.e("selectedAlarmData", "select:" + bean.alarm.getStrId());
                            bean.alarm.setIsSelect(1);
                            alarmListAdapter.notifyItemChanged(i,0);
                            alarmHorListAdapter.notifyItemChanged(i,0);
                        }
                    }
                }
            }

        }else {
            for (int i = 0; i < data.size(); i++) {
                AlarmListDataModel.AlarmDataBean bean = data.get(i);
                if (bean != null && bean.dataType == 0) {
                    if (bean.alarm != null) {
                        if(bean.alarm.getStrId().equals(alarm.getStrId())){
                            BCLLog.e("selectedAlarmData", "select:" + bean.alarm.getStrId());
                            bean.alarm.setIsSelect(1);
                            alarmListAdapter.notifyItemChanged(i,0);
                            alarmHorListAdapter.notifyItemChanged(i,0);
                        }
                    }
                }
            }

        }

        selectedAlarmId=alarm.getStrId();
    }

    /**
     * 刷新选中数据
     */
    private void updateSelectedAlarmData() {
        if (alarmListAdapter == null || alarmHorListAdapter == null) {
            return;
        }
        List<AlarmListDataModel.AlarmDataBean> data = alarmListAdapter.getData();
        if(data==null || data.isEmpty()) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            AlarmListDataModel.AlarmDataBean bean = data.get(i);
            if (bean != null && bean.dataType == 0) {
                if (bean.alarm != null) {
                    if(bean.alarm.getStrId().equals(selectedAlarmId)){
                        BCLLog.e("selectedAlarmData", "select:" + bean.alarm.getStrId());
                        bean.alarm.setIsSelect(1);
                        alarmListAdapter.notifyItemChanged(i,0);
                        alarmHorListAdapter.notifyItemChanged(i,0);
                    }
                }
            }
        }
    }

    /**
     * 清除选中状态
     */
    private void clearSelectedAlarmData() {
        if (alarmListAdapter == null || alarmHorListAdapter == null) {
            return;
        }
        BCLLog.e("clearSelectedAlarmData", "start");
        List<AlarmListDataModel.AlarmDataBean> data = alarmListAdapter.getData();
        if(data==null || data.isEmpty()) {
            return;
        }

        if(!TextUtils.isEmpty(selectedAlarmId)){

            for (int i = 0; i < data.size(); i++) {
                AlarmListDataModel.AlarmDataBean bean = data.get(i);
                if (bean != null && bean.dataType == 0) {
                    if (bean.alarm != null) {
                        if(bean.alarm.getStrId().equals(selectedAlarmId)){
                            BCLLog.e("selectedAlarmData", "select:" + bean.alarm.getStrId());
                            bean.alarm.setIsSelect(0);
                            alarmListAdapter.notifyItemChanged(i,0);
                            alarmHorListAdapter.notifyItemChanged(i,0);
                        }
                    }
                }
            }

        }

    }

    @Override
    public void onClickItemAlarmDataViewListener(Alarm alarm) {
        BCLLog.e("selectedAlarmData", "onClickItemAlarmDataViewListener");

        if (AppUtils.isContinuousClick()) {
            return;
        }
        if (presenter == null) {
            return;
        }

        setSelectedAlarmData(alarm);

        int i = getPlayingWhat();
        if (i != 2) {
            // Live view and playback share the surface, so they are stopped before the alarm video
            // takes over.
            stopRealPlay();//先关闭实时告警
            stopPlayBack();//1.Stop and reset目标画面,特别主要处理
        }
        onStartPlayAlarmVideo();

        if (mAMMidMenu != null) {
            mAMMidMenu.setAllBtnEnable(false);
            mAMMidMenu.setDownloadBtnEnable(false);
            mAMMidMenu.setPlayPauseBtnState(true);
            mAMMidMenu.setPlayPauseBtnEnable(false);
        }
        if(seekBar != null){
            seekBar.setEnabled(false);
        }

        if (mAlarmHorMidMenu != null) {
            mAlarmHorMidMenu.setDownloadBtnEnable(false);
            mAlarmHorMidMenu.setPlayPauseBtnState(true);
            mAlarmHorMidMenu.setPlayPauseBtnEnable(false);
            mAlarmHorMidMenu.setAllBtnEnable(false);
        }
        // Sound stays disabled until the presenter calls setSoundViewState.
        soundBtnEnable = false;
        setSoundBtnState();


        if (presenter != null) {
            presenter.clickItemAlarmVeiw(alarm);
        }
    }

    @Override
    public void onClickItemToDetailListener(Alarm alarm) {
        BCLLog.e("selectedAlarmData", "onClickItemAlarmDataViewListener");
        if (AppUtils.isContinuousClick()) { // 防止重复点击
            return;
        }
        if (presenter == null) {
            return;
        }

        if (!presenter.isPlayAlarmVideo(alarm)) {
            return;
        }

        manualPause();


        List<Alarm> temp = new ArrayList<>();
        temp.add(alarm);
        clearSelectedAlarmData();

        goToDetailActivity(alarm, temp, 0);

    }

    @Override
    public void onClickTimeHeaderAISearchListener() {
        String startTime = "";
        showCordovaView(startTime);
    }

    @Override
    public AlarmTypeCountBean getSelectAlarmTypeCountBean() {
        return selectTypeCountBean;

    }

    /**
     * Sends the alarm, a list wrapper and the start index to the detail activity; the face flag is
     * true for ALI devices with alarm type id 7 and for other devices with type id 15.
     */
    public void goToDetailActivity(Alarm alarm, List<Alarm> data, int index) {
        AMAlarmDetailListModel Model = new AMAlarmDetailListModel();
        Model.setAlarmList(data);

        Bundle bundle = new Bundle();
        bundle.putSerializable("alarm", alarm);
        bundle.putSerializable("alarmList", Model);
        bundle.putInt("index", index);

        ARouter.getInstance().build("/ixmedex/alarmdetail/view/AMAlarmDetailListActivity").
                with(bundle)
                .withInt("fromType", 5)
                .withBoolean("isFaceAlarm", alarm.isAliDevice() ? alarm.getiAlarmTypeId() == 7 : alarm.getiAlarmTypeId() == 15).navigation(mContext);

    }

    /**
     * Playing state reported by the provider for the live view, or 0 when the provider is missing.
     */
    public int getPlayingWhat() {
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            return realPlayProvider.getPlayingWhat(realPlayView);
        }
        return 0;
    }

    /**
     * Switches the shared video area to alarm playback. In full screen the shared seek bar moves
     * into the landscape menu; otherwise it goes to the provider's middle bar and stays hidden
     * until the video is ready.
     */
    private void onStartPlayAlarmVideo() {

        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            realPlayProvider.onStartPlayAlarmVideo(realPlayView);
            realPlayProvider.setAlarmSeekBarVisibility(realPlayView, GONE);

            realPlayProvider.setStreamTypeBtnEnable(realPlayView, true);
            if (presenter != null) {
                realPlayProvider.setStreamTypeBtnState(realPlayView, presenter.getStream());
            }
        }

        if (isFullScreen) {
            FrameLayout amHorSeekBarMidMenu = mAlarmHorMidMenu.getHorSeekBarMidMenu();
            if (amHorSeekBarMidMenu != null) {
                if (amSeekBarMenu != null) {
                    ViewGroup parent = (ViewGroup) amSeekBarMenu.getParent();
                    if ((parent != null)) {
                        parent.removeView(amSeekBarMenu);
                    }

                    amSeekBarMenu.setAlarmVideoTimeVisibility(VISIBLE);
                    amHorSeekBarMidMenu.removeAllViews();
                    amHorSeekBarMidMenu.addView(amSeekBarMenu);
                }
            }
        } else {
            if (realPlayProvider != null) {
                realPlayProvider.initMiddleSeekBar(realPlayView, amSeekBarMenu);
                realPlayProvider.isAlarmSeekBarShow(realPlayView, false);
            }
        }

        if (mAMMidMenu != null) {
            mAMMidMenu.setPlayPauseBtnEnable(false);
        }

        if (mAlarmHorMidMenu != null) {
            mAlarmHorMidMenu.setPlayPauseBtnEnable(false);
            mAlarmHorMidMenu.setStreamTypeBtnEnable(true);
        }

    }

    @Override
    public void updateState(VideoSufaceView vsv, int state, String message) {
        // Forwards the state only in playing state 2 and always targets the current surface, not
        // the passed view.
        int i = getPlayingWhat();
        if (i == 2) {
            if (mVideoScreen != null) {
                mVideoScreen.setPlayStatus(getCurSelectedImageView(), state, message);
            }
        }
    }

    @Override
    public void initSeekBar(long duration) {
        startSeekTime.setText("00:00:00");
        endSeekTime.setText(""+ CommonUtil.timeToData(duration));
        updateProgress(0);
    }

    @Override
    public void setIsShowDownloadImg(boolean isShowDownloadImg) {
        ThreadUtils.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                if(mAMMidMenu!=null) {
                    mAMMidMenu.setDownloadBtnEnable(isShowDownloadImg);
                    mAMMidMenu.setDownloadVisibility(isShowDownloadImg);
                }
                if (mAlarmHorMidMenu != null) {
                    mAlarmHorMidMenu.setDownloadBtnEnable(isShowDownloadImg);
                    mAlarmHorMidMenu.setDownloadVisibility(isShowDownloadImg);
                }
            }
        });
    }

    @Override
    public void setButtonBackgroundStatusClose() {
        if (mAMMidMenu != null) {
            mAMMidMenu.setAllBtnEnable(false);
            mAMMidMenu.setPlayPauseBtnState(false);
        }

        if (mAlarmHorMidMenu != null) {
            mAlarmHorMidMenu.setPlayPauseBtnState(false);
            mAlarmHorMidMenu.setAllBtnEnable(false);
        }
    }

    @Override
    public void setAlarmSeekBarEnabled() {
        RealPlayProvider realPlayProvider = ((RealPlayProvider) ARouter.getInstance()
                .build("/garsavia/service/RealPlayServiceImpl").navigation());
        if (realPlayProvider != null) {
            realPlayProvider.isAlarmSeekBarShow(realPlayView, false);
        }
        if(seekBar != null){
            seekBar.setEnabled(false);
        }
    }

    @Override
    public void setProgressDialogContent(String message) {
        RealPlayProvider realPlayProvider = ((RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation());
        if (realPlayProvider != null) {
            realPlayProvider.setProgressDialogContent(realPlayView, message);
        }
    }

    @Override
    public void setStreamView(int streamType, boolean isEnabled) {
        if (mAlarmHorMidMenu != null) {
            mAlarmHorMidMenu.setStreamTypeBtnState(streamType);
            mAlarmHorMidMenu.setStreamTypeBtnEnable(isEnabled);
        }

        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            realPlayProvider.setStreamTypeBtnState(realPlayView, streamType);
            realPlayProvider.setStreamTypeBtnEnable(realPlayView, isEnabled);
        }
    }

    @Override
    public void setRecordState(boolean isRecord) {
        if (mAMMidMenu != null) {
            mAMMidMenu.setRecordBtnState(isRecord);
        }

        if (mAlarmHorMidMenu != null) {
            mAlarmHorMidMenu.setRecordBtnState(isRecord);
        }
        if (mVideoScreen != null) {
            mVideoScreen.setRecordState(getCurSelectedImageView(), isRecord);
        }
    }

    @Override
    public void updatePlayTime(long currentSecond, float percentage, long count) {
        int p = (int) percentage;
        this.percentage = p;
        updateTime(currentSecond, percentage, count);
        updateProgress(p);
        if (percentage >= 100) {
            setButtonBackgroundStatusClose();
            if(presenter!=null){
                presenter.onClickPlayPause(true,0,this.percentage);
            }

        }
    }

    @Override
    public void setSoundViewState(boolean isSoundState, boolean soundBtnEnable) {

        this.isSoundState = isSoundState;
        this.soundBtnEnable = soundBtnEnable;
        setSoundBtnState();
    }

    private void setSoundBtnState() {

        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            realPlayProvider.setSoundEnable(realPlayView, soundBtnEnable);
            realPlayProvider.setSoundBtnState(realPlayView, isSoundState);
        }
        if (mAlarmHorMidMenu != null) {
            mAlarmHorMidMenu.setSoundBtnState(soundBtnEnable, isSoundState);
        }
    }

    @Override
    public void setButtonBackgroundStatusOpen() {
        RealPlayProvider realPlayProvider = (RealPlayProvider)ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if(realPlayProvider!=null){
            if(!isFullScreen){
                realPlayProvider.isAlarmSeekBarShow(realPlayView, true);
            }

            if (mAlarmHorMidMenu != null) {
                mAlarmHorMidMenu.setAlarmSeekBarShow(true);
            }
        }

        if (mAMMidMenu != null) {
            mAMMidMenu.setAllBtnEnable(true);
            mAMMidMenu.setPlayPauseBtnEnable(true);
            mAMMidMenu.setPlayPauseBtnState(true);
        }

        if (mAlarmHorMidMenu != null) {
            mAlarmHorMidMenu.setPlayPauseBtnEnable(true);
            mAlarmHorMidMenu.setPlayPauseBtnState(true);
            mAlarmHorMidMenu.setAllBtnEnable(true);
        }

        if(seekBar != null){
            seekBar.setEnabled(true);
        }
    }

    @Override
    public void setPlayViewsEnable(boolean isEnabled) {
        if (mAMMidMenu != null) {
            mAMMidMenu.setPlayPauseBtnEnable(isEnabled);
        }

        if (mAlarmHorMidMenu != null) {
            mAlarmHorMidMenu.setPlayPauseBtnEnable(isEnabled);
        }

        if(seekBar != null){
            seekBar.setEnabled(isEnabled);
        }
    }

    @Override
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        if (mContext == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void showRecordPictureView(String snapPath, RecodeFile recodeFile) {
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            realPlayProvider.showRecordPictureView(realPlayView, snapPath, recodeFile);
        }
    }

    /**
     * True when the resources' locale country is "IR" or "AE"; false for a null context.
     */
    public static boolean isNeedTurn(Context context) {
        if(context==null){
            BCLLog.e("context == null");
            return false;
        }
        // 伊朗
        if (context.getResources().getConfiguration().locale.getCountry().equals("IR") ) {
            return true;
        }
        // 阿联酋
        if (context.getResources().getConfiguration().locale.getCountry().equals("AE")) {
            return true;
        }
        return false;
    }

    @Override
    public void onClickToShowRecord(RecodeFile recodeFile) {
        ArrayList<RecodeFile> temp2 = new ArrayList<>();
        temp2.add(recodeFile);
        ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", temp2)
                .withInt("index", 0)
                .withInt("tag", 0)
                .navigation();
    }

    @Override
    public void showGetRecordPermissionDialog() {
        if(mContext==null) return;
        if (mContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //用户设置的参数  不需要权限
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_not_enough));
                return;
            }
            if(presenter!=null) {
                presenter.startRecordWithType();
            }
            return;
        }
        if (PermissionUtils.isGranted("STORAGE")) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_not_enough));
                return;
            }
            if(presenter!=null) {
                presenter.startRecordWithType();
            }
            return;
        }
        String sb = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_record_permission_content))
                + "\n" +
                BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) +
                BCLStringUtils.getString(R.string.cl_tips_content_user_argment) +
                BCLStringUtils.getString(R.string.cl_tips_content_five) +
                BCLStringUtils.getString(R.string.cl_tips_content_privacy);
        // Built once; later calls show the same dialog.
        if (recordAlertDialog == null) {
            recordAlertDialog = new PermissionGetDialog(mContext, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    AppUtils.saveStoragePermission(mContext,true);
                    requestRecordPermission();
                }

                @Override
                public void onClickPrivate() {
                    BCLLog.a("[showGetRecordPermissionDialog]-onClickPrivate");
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();

                }

                @Override
                public void onClickUserArgment() {
                    BCLLog.a("[showGetRecordPermissionDialog]-onClickUserArgment");
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                }
            },sb);
        }
        recordAlertDialog.show();
    }

    /**
     * 申请存储权限
     */
    private void requestRecordPermission(){
        if(mContext==null) return;

        String[] premissionArray = {"STORAGE"};
        isRunPermission = true;
        PermissionUtils.permission(premissionArray).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                if(presenter!=null) {
                    presenter.startRecordWithType();
                }
                isRunPermission = false;
            }

            @Override
            public void onDenied() {
                if(presenter!=null) {
                    presenter.startRecordWithType();
                }
                isRunPermission = false;
            }
        }).request();


    }

    @Override
    public void setVideoPlayState(boolean isShowRecordView, boolean isPlaying) {
        if(mAMMidMenu!=null) {
            mAMMidMenu.setPlayPauseBtnState(!isPlaying);
        }
        if(mAlarmHorMidMenu!=null) {
            mAlarmHorMidMenu.setPlayPauseBtnState(!isPlaying);
        }
    }

    @Override
    public void setVideoPlayEnable(boolean isEnable) {
        if(mAMMidMenu!=null) {
            mAMMidMenu.setPlayPauseBtnEnable(isEnable);
        }
        if(mAlarmHorMidMenu!=null) {
            mAlarmHorMidMenu.setPlayPauseBtnEnable(isEnable);
        }
    }

    @Override
    public void mm_onClickCatchPictureBtn() {
        mob("AM_remote_capture_btn_click");
        showGetPicturePermissionDialog();
    }

    /**
     * Opens the cloud or AI purchase web page. skipType becomes pageType, purchaseType becomes
     * supportCard, billingModule becomes channelNo, and cateCode becomes deviceId. time is in
     * milliseconds here, while the AI pages above use seconds. A missing host, channel or area
     * config opens nothing.
     */
    private void startAIView(int skipType, int purchaseType, int billingModule, String cateCode) {
        if (null == host) {
            return;
        }
        if (null == channel) {
            return;
        }


        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (null == areaConfig) {
            return;
        }

        String recordUrlPrefix = "";
        if (PayCloudUtils.isBuildConfigSupportInternatCloud()) {
            recordUrlPrefix = AppUtils.getInternalH5DomainConfigData(mContext) + "index.html#/storagePackage";
        } else {
            recordUrlPrefix = AppUtils.getH5DomainConfigData(mContext) + "index.html";
        }
        String areaTag = areaConfig.getDomainAbbreviation();
        long time = System.currentTimeMillis();
        String hostId = host.getStrId();
        String deviceId = cateCode;
        int channelCount = host.getiChannelCount();
        int channelNo = billingModule;
        String deviceType = host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() ? "ALI" : "TD";
        int productType = host.getProductType();
        int timezone = 0;
        TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(hostId, Calendar.getInstance(), false);
        String userId = "";
        User user = LoginUtils.getUserInfo(mContext);
        if (user != null) {
            if (user.getStrId() != null) {
                userId = user.getStrId();
            }
        }
        int pageType = skipType;
        int supportCard = purchaseType;
        if (timeZoneDayLightBean != null) {
            timezone = TimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone()).getRawOffset() / 1000;
        }
        String theme = Uri.encode(String.format("#%06X", (0xFFFFFF & ThemeUtils.getThemeColor(mContext, R.attr.Style_Color))));
        String lang = mContext.getResources().getConfiguration().locale.toLanguageTag();
        String barheight = SizeUtils.px2dp(BarUtils.getStatusBarHeight()) + "";
        String payTypes = PayCloudUtils.getCloudAndAIPayTypes(areaConfig);
        String autoRenewTypes = PayCloudUtils.getAutoRenewPayTypes(areaConfig);
        int autoMonthlyRenew = PayCloudUtils.getSupportCloudAIRenew();
        String recordUrl = BCLStringUtils.format("%s?area=%s&time=%d&hostId=%s&deviceId=%s&channelCount=%d&channelNo=%d&deviceType=%s&productType=%d&platform=0&timeZoneValue=%d&userId=%s&mobFrom=%s&pageType=%d&supportCard=%d&theme=%s&lang=%s&barheight=%s&payTypeArray=%s&supportAutoRenew=%d&renewTypeArray=%s",
                recordUrlPrefix,
                areaTag, time,
                hostId, deviceId, channelCount, channelNo, deviceType, productType, timezone, userId, "[eventTab]", pageType, supportCard, theme, lang, barheight, payTypes, autoMonthlyRenew, autoRenewTypes);

        if (PayCloudUtils.isDeviceSupportAOVCloud(host)) {
            recordUrl += "&aov=true";
        }
        // The funnel source is "ai" when skipType is 1 and "cloud" otherwise.
        recordUrl = VSMFunnelTracker.appendFromQueryToURL(recordUrl, VSMFunnelTracker.fromWithPage("alarm", skipType == 1 ? "ai" : "cloud", null));
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity").withString("url", recordUrl).navigation();
    }

    @Override
    public void mm_onClickRecordBtn(boolean isRecording) {
        mob("AM_remote_record_btn_click");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.startOrStopRecord(isRecording);

    }

    @Override
    public void mm_onClickPlayPauseBtn(boolean isPlaying) {

        if (AppUtils.isContinuousClick()) {
            return;
        }
        if (presenter != null) {
            boolean isSupport = presenter.onClickPlayPause(isPlaying, 0, percentage);
            if (isSupport) {
                setVideoPlayState(true, isPlaying);
                if (mAMMidMenu != null) {
                    mAMMidMenu.setAllBtnEnable(!isPlaying);
                }
                if (mAlarmHorMidMenu != null) {
                    mAlarmHorMidMenu.setAllBtnEnable(!isPlaying);
                }
            }
        }

    }

    @Override
    public void mm_onClickDownloadBtn() {
        StatisticManager.getInstance().onEvent(mContext,"AM_alarm_detail_video_downloadVideoBtn");
        if (presenter != null) {
            presenter.onClickDownloadVideo();
        }
    }

    /**
     * 申请权限
     */
    public void showGetPicturePermissionDialog() {
        if(mContext==null) return;
        if (presenter == null) return;

        if (mContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //用户设置的参数  不需要权限
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_not_enough));
                return;
            }
            presenter.startCaptureWithType();
            return;
        }
        if (PermissionUtils.isGranted("STORAGE")) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_not_enough));
                return;
            }
            presenter.startCaptureWithType();
            return;
        }

        String sb = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_capture_permission_content))
                + "\n" +
                BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) +
                BCLStringUtils.getString(R.string.cl_tips_content_user_argment) +
                BCLStringUtils.getString(R.string.cl_tips_content_five) +
                BCLStringUtils.getString(R.string.cl_tips_content_privacy);

        if (pictureAlertDialog == null) {
            pictureAlertDialog = new PermissionGetDialog(mContext, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    AppUtils.saveStoragePermission(mContext,true);
                    requestPicturePermission();
                }

                @Override
                public void onClickPrivate() {
                    BCLLog.a("[showGetPicturePermissionDialog]-onClickPrivate");
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                }

                @Override
                public void onClickUserArgment() {
                    BCLLog.a("[showGetPicturePermissionDialog]-onClickUserArgment");
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                }
            }, sb);

        }
        pictureAlertDialog.show();
    }

    /**
     * 申请权限
     */
    private void requestPicturePermission() {

        if(mContext==null) return;
        if (presenter == null) return;
        String[] premissionArray = {"STORAGE"};
        isRunPermission = true;
        PermissionUtils.permission(premissionArray).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                presenter.startCaptureWithType();
                isRunPermission = false;
            }

            @Override
            public void onDenied() {
                presenter.startCaptureWithType();
                isRunPermission = false;
            }
        }).request();


    }

    @Override
    public void showCatchPictureView(String imageUrl, String devID, String startTime, String progress) {

        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if(provider==null) return;
        provider.showCatchPictureView(realPlayView,imageUrl, devID, startTime, progress);


    }

    @Override
    public void onClickToShowImageView(String picFilePath, String devID, String startTime, String MediaTime) {
        ArrayList<RecodeFile> mList = new ArrayList<>();
        RecodeFile recorder = new RecodeFile();
        recorder.setStrImage(picFilePath);
        recorder.setiFileType(1);
        recorder.setStrFileName(devID);
        recorder.setStrStartDate(startTime);
        recorder.setStrStartTime(MediaTime);
        mList.add(recorder);
        ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch", true).withSerializable("RecordFiles", mList).withInt("index", 0).withInt("tag", 0).navigation();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        percentage = progress;
        if (fromUser) {
            if (presenter != null) {
                presenter.onProgressChanged(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if(realPlayProvider!=null) {
            realPlayProvider.setSeekPlayTimeIsShow(realPlayView,true);
        }
        isSeekBarTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        if (seekBar == null) {
            BCLLog.e("seekBar == null");
            return;
        }

        if(realPlayProvider!=null) {
            realPlayProvider.setSeekPlayTimeIsShow(realPlayView,false);
        }
        int progress = seekBar.getProgress();
        updateProgress(progress);

        if (presenter != null) {
            presenter.onMoveSeekBarChange(seekBar.getProgress(), 0);
        }
        isSeekBarTouch = false;
    }

    @Override
    public void updateTime(long startTime, float progress, long mMoveTime) {
        if (progress >= 100) {
            startSeekTime.setText("" + CommonUtil.timeToData(startTime));
        } else {
            startSeekTime.setText("" + CommonUtil.timeToData(mMoveTime));
        }

        String endTime = endSeekTime.getText().toString();
        String playTime = CommonUtil.timeToData(mMoveTime);
        if(realPlayProvider!=null) {
            realPlayProvider.setSeekPlayTimeTxt(realPlayView,playTime + "/" + endTime);
        }
    }

    /**
     * Needs setRealPlayView to have run; seekBar is created there.
     */
    public void updateProgress(int progress) {
        seekBar.setProgress(progress);
    }

    //代码横屏竖屏
    @Override
    public void setTDRequestedOrientation(int requestedOrientation) {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity != null) {
            activity.setRequestedOrientation(requestedOrientation);
        }
    }

    @Override
    public void showChangeTaskDialog() {
        if (mAssAlertDialog == null) {
            mAssAlertDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    DownloadManagerProvider provider = (DownloadManagerProvider) ARouter.getInstance().build("/downloadvideomodule/service/DownloadVideoServiceImpl").navigation();
                    if(provider!=null) {
                        provider.pauseDownload();
                        provider.clearDownloadTask();
                    }
                    if(presenter!=null) {
                        presenter.startTask();
                    }

                }

                @Override
                public void onCancel() {
                    mAssAlertDialog.dismiss();
                }
            }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.am_info_change_task_worn), BCLStringUtils.getString(R.string.cl_cancel),
                    BCLStringUtils.getString(R.string.cl_sure)
            );
        }
        mAssAlertDialog.show();
    }

    @Override
    public void showAskIfDownloadAgainDialog(List<DownloadRecordInfo> recordInfos) {
        if (presenter == null) {
            return;
        }
        if (askIfDownloadAgainDialog == null) {
            askIfDownloadAgainDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    presenter.doDownloadAgain(recordInfos);
                }

                @Override
                public void onCancel() {
                }
            }, BCLStringUtils.getString(R.string.am_rm_public_file_haved));
        } else {
            askIfDownloadAgainDialog.setListener(new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    presenter.doDownloadAgain(recordInfos);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        askIfDownloadAgainDialog.show();
    }

    @Override
    public ArrayList<AlarmTypeCountBean> getAlarmTypeList() {

        if (rlPieChart.getVisibility() == VISIBLE) {
            return mAlarmTypeList;
        }
        return new ArrayList<>();
    }

    @Override
    public void setPlayState(VideoSufaceView videoSurfaceView, int playState, String name) {
        if (getPlayingWhat() == 2) {
            if (mVideoScreen != null) {
                mVideoScreen.setPlayStatus(getCurSelectedImageView(), playState, name);
            }
        }
    }

    @Override
    public void onClickItemAlarmTypeCountViewListener(AlarmTypeCountBean typeBean) {
        if (typeBean == null)
            return;

        if (llListModle.getVisibility() == View.GONE)
            showListModle();

        selectTypeCountBean = typeBean;
        if (typeBean.isSelect) {
            // selectTypeCountBean is updated even when the tapped chip was already selected and
            // nothing else changes.
            return;
        }

        if (alarmSelectTypes != null)
            alarmSelectTypes.clear();
        if (alarmSelectTags != null)
            alarmSelectTags.clear();

        for (int i = 0; i < mAlarmTypeList.size(); i++) {
            AlarmTypeCountBean alarmTypeCountBean = mAlarmTypeList.get(i);
            if (alarmTypeCountBean == null)
                continue;

            if (alarmTypeCountBean.alarmType == typeBean.alarmType
                    && TextUtils.equals(alarmTypeCountBean.tag, typeBean.tag)) {
                if (alarmTypeCountBean.isSelect) {
                    continue;
                }
                alarmTypeCountBean.setSelect(true);

                if (alarmSelectTypes != null) {
                    if (alarmTypeCountBean.alarmType == 0 && !alarmTypeCountBean.isAI()) {
                        alarmSelectTypes.addAll(alarmTypes);
                        alarmSelectTags.addAll(alarmTags);
                    } else {
                        if (!alarmTypeCountBean.isAI)
                            alarmSelectTypes.add(alarmTypeCountBean.alarmType);
                        else
                            alarmSelectTags.add(alarmTypeCountBean.getTag());
                    }
                }

            } else {
                alarmTypeCountBean.setSelect(false);
            }
        }

        mAlarmTypeAdapter.setNewData(mAlarmTypeList);

        // P2PPRO hosts update the list header chips and reload after the debounce with loading
        // shown; other hosts reload at once.
        if (null != host && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            if (alarmListAdapter != null)
                alarmListAdapter.updateHeaderSelection(typeBean.getAlarmType(), typeBean.getTag(),
                        rvAlarmList);
            autoRefresh(true);
        } else {
            refreshListData(false, false, false);
        }

        isHideAnimating = false;

    }

    @Override
    public void hm_onClickDownloadBtn() {
        StatisticManager.getInstance().onEvent(mContext, "AM_alarm_detail_video_downloadVideoBtn");
        if (presenter != null)
            presenter.onClickDownloadVideo();
    }

    @Override
    public void hm_onClickPlayPauseBtn() {
        if (AppUtils.isContinuousClick())
            return;
        if (mAMMidMenu == null)
            return;
        boolean playState = mAMMidMenu.isPlayState();
        if (presenter != null && presenter.onClickPlayPause(playState,
                0, percentage)) {
            setVideoPlayState(true, playState);

            if (mAMMidMenu != null) {
                mAMMidMenu.setAllBtnEnable(!playState);
            }
            if (mAlarmHorMidMenu != null) {
                mAlarmHorMidMenu.setAllBtnEnable(!playState);
            }
        }
    }

    @Override
    public void hm_onClickCatchPictureBtn() {
        mob("AM_remote_capture_btn_click");
        showGetPicturePermissionDialog();
    }

    @Override
    public void hm_onClickRecordBtn() {
        mob("AM_remote_record_btn_click");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (mAMMidMenu == null)
            return;

        boolean isRecording = mAMMidMenu.isRecording();
        presenter.startOrStopRecord(isRecording);
    }

    @Override
    public void hm_onClickStreamTypeBtn() {
        if (AppUtils.isContinuousClick())
            return;

        if (presenter == null)
            return;

        int currentIndexStreamType = presenter.getCurrentIndexStreamType();
        if (currentIndexStreamType == 1) {
            presenter.onClickSettingStream(getCurSelectedImageView(),
                    0);
        } else if (currentIndexStreamType == 0) {
            presenter.onClickSettingStream(getCurSelectedImageView(),
                    1);
        }
    }

    @Override
    public void hm_onClickSoundBtn() {
        if (AppUtils.isContinuousClick())
            return;
        if (presenter == null)
            return;
        isSoundState = !isSoundState;
        presenter.onClickSound(isSoundState,
                true);
    }

    @Override
    public void hm_onClickRealPlayBtn() {
        dismissHorMidMenu();
        StatisticManager.getInstance().onEvent(getContext(), "AM",
                ViewMap.param("key_alarm_hm_onclick", "value_alarm_onClickTabHorRealplayBtn"));
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            //清除当前选择的报警数据
            clearSelectedAlarmData();
            selectedAlarmId = null;
            realPlayProvider.gotoRealPlayView(realPlayView);
        }

    }

    @Override
    public void hm_onClickPlayBackBtn() {
        dismissHorMidMenu();
        StatisticManager.getInstance().onEvent(getContext(), "AM",
                ViewMap.param("key_alarm_hm_onclick", "value_alarm_onClickTabHorPlaybackBtn"));
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            realPlayProvider.gotoPlaybackHorTimeView(realPlayView);
        }
    }

    @Override
    public void hm_onClickAlarmBtn() {
        StatisticManager.getInstance().onEvent(getContext(), "AM",
                ViewMap.param("key_alarm_hm_onclick", "value_alarm_onClickTabHorAlarmBtn"));
        // The list shows alone, as from the other landscape menus; its dismissal shows this menu again
        // (onDismissAlarmHorListMenu).
        dismissHorMidMenu();
        alarmHorListViewShow();
    }

    /**
     * 打开报警列表菜单
     */
    public void gotoAlarmHorListView() {
        alarmHorListViewShow();
    }

    @Override
    public void onClickDateAdd() {//增加日期
        if (calendarWeekView == null)
            return;
        if (TextUtils.isEmpty(queryAlarmDate))
            queryAlarmDate = TimeUtils.date2String(calendarWeekView.getSelectedDate(), "yyyy-MM-dd");//获取日历选中的日期
        int selectedDayIndex = calendarWeekView.getSelectedDayIndex();
        if (selectedDayIndex == 6) {
            return;
        }
        Date date = DateUtils.parse(queryAlarmDate, "yyyy-MM-dd");
        if (date == null)
            return;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, 1);
        queryAlarmDate = TimeUtils.millis2String(calendar.getTimeInMillis(), "yyyy-MM-dd");
        startTime = queryAlarmDate + " 00:00:00";
        endTime = queryAlarmDate + " 23:59:59";
        updateAmAlarmSelectTime(queryAlarmDate);
        //获取时间选择startTime,endTime
        confirmDateTime(startTime, endTime, queryAlarmDate);

    }

    @Override
    public void onClickDateSub() {//减小日期
        if (calendarWeekView == null)
            return;
        if (TextUtils.isEmpty(queryAlarmDate))
            queryAlarmDate = TimeUtils.date2String(calendarWeekView.getSelectedDate(), "yyyy-MM-dd");//获取日历选中的日期
        int selectedDayIndex = calendarWeekView.getSelectedDayIndex();
        if (selectedDayIndex == 0) {
            return;
        }
        Date date = DateUtils.parse(queryAlarmDate, "yyyy-MM-dd");
        if (date == null)
            return;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -1);
        queryAlarmDate = TimeUtils.millis2String(calendar.getTimeInMillis(), "yyyy-MM-dd");
        startTime = queryAlarmDate + " 00:00:00";
        endTime = queryAlarmDate + " 23:59:59";
        updateAmAlarmSelectTime(queryAlarmDate);
        //获取时间选择startTime,endTime
        confirmDateTime(startTime, endTime, queryAlarmDate);
    }

    @Override
    public void onClickShowDatePopView() {//时间选择框
        if (horDateSelectPopupView == null) {
            horDateSelectPopupView = new AMAlarmHorTimeDateSelectPopupView(getContext()).setDelegate(horDateSelectDelegate);
        }

        horDateSelectPopupView.setQueryDate(queryAlarmDate);
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .isClickThrough(false)
                .enableDrag(false)
                .popupAnimation(PopupAnimation.TranslateFromRight)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        dismissAlarmHorListMenu();
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        if (isFullScreen) {
                            alarmHorListViewShow();
                        }
                    }
                })
                .asCustom(horDateSelectPopupView)
                .show();
    }

    @Override
    public void onClickShowRecordType() {//报警录像类型选择
        // Without a mode delegate the record-type pop-up is never opened.
        if (delegate == null)
            return;
        if (horRecordTypePopupView == null) {
            horRecordTypePopupView = new AMAlarmHorRecordTypePopupView(getContext(), true, new AMAlarmHorRecordTypePopupView.RecordTypeDelegate() {
                @Override
                public void onClickClose() {
                    alarmHorListViewShow();
                }

                @Override
                public void onClickRecordType(ArrayList<AlarmTypeCountBean> typeBeanListTem) {
                    alarmHorListViewShow();
                    if (horRecordTypePopupView != null)
                        horRecordTypePopupView.dismiss();
                    if (alarmSelectTypes != null)
                        alarmSelectTypes.clear();
                    if (alarmSelectTags != null) {
                        alarmSelectTags.clear();
                    }

                    if (alarmSelectTypes == null || alarmSelectTags == null)
                        return;

                    for (int i = 0; i < typeBeanListTem.size(); i++) {
                        AlarmTypeCountBean alarmTypeCountBean = typeBeanListTem.get(i);
                        if (alarmTypeCountBean == null)
                            continue;

                        if (alarmTypeCountBean.isSelect) {

                            if (alarmTypeCountBean.alarmType == 0
                                    && !alarmTypeCountBean.isAI()) {
                                alarmSelectTypes.addAll(alarmTypes);
                                alarmSelectTags.addAll(alarmTags);
                            } else {
                                if (!alarmTypeCountBean.isAI)
                                    alarmSelectTypes.add(alarmTypeCountBean.alarmType);
                                else
                                    alarmSelectTags.add(alarmTypeCountBean.getTag());
                            }

                        }
                    }
                    mAlarmTypeAdapter.setNewData(typeBeanListTem);
                    refreshListData(false, false, false);
                }
            });
        }
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .isClickThrough(false)
                .popupAnimation(PopupAnimation.TranslateFromRight)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        dismissAlarmHorListMenu();
                        dismissHorMidMenu();
                        if (horRecordTypePopupView != null) {
                            horRecordTypePopupView.showRecordTypePopup(mAlarmTypeList);
                        }
                    }
                })
                .enableDrag(false)
                .asCustom(horRecordTypePopupView)
                .show();
    }

    /**
     * 打开报警消息列表
     */
    private void alarmHorListViewShow() {
        // Only shows the list when it is not already showing, so repeated calls are harmless.
        if (mAlarmHorListView != null && !mAlarmHorListView.isShow())
            mAlarmHorListView.show();
    }

    /**
     * 关闭报警消息列表
     */
    private void dismissAlarmHorListMenu() {
        if (mAlarmHorListView != null && mAlarmHorListView.isShow())
            mAlarmHorListView.dismiss();
    }

    /**
     * 切换横屏中间菜单显示
     */
    public void toggleHorMenus() {
        // A set flag swallows exactly one toggle and clears itself.
        if (isShowHorMidMenuRecord) {
            isShowHorMidMenuRecord = false;
            return;
        }

        if (mAlarmHorMidMenu != null && mAlarmHorMidMenu.isShow()) {
            dismissHorMidMenu();

        } else {
            showHorMidMenu();
        }

    }

    /**
     * 声音点击事件
     */
    public void onClickSoundBtn() {
        if (AppUtils.isContinuousClick())
            return;

        if (presenter == null)
            return;

        isSoundState = !isSoundState;

        presenter.onClickSound(isSoundState,
                true);
    }

    /**
     * 码流设置点击事件
     *
     * @param streamType
     */
    public void onClickStreamTypeBtn(int streamType) {
        if (AppUtils.isContinuousClick())
            return;

        if (presenter == null)
            return;

        presenter.onClickSettingStream(getCurSelectedImageView(), streamType);
    }

    /**
     * Without a presenter, 1 is reported.
     */
    public int getCurrentStreamType() {
        if (presenter == null)
            return 1;
        return presenter.getCurrentIndexStreamType();
    }

    public int getCurrentBu() {
        if (presenter == null)
            return 1;
        return presenter.getCurrentIndexStreamType();
    }

    /**
     * Entering full screen only hides the provider's alarm seek bar. Leaving it closes the date
     * and type pop-ups and scrolls to the selected alarm. In playing state 2 it moves the shared
     * seek bar back to the provider. It then closes the landscape menu, 150 ms later if the
     * landscape list is still showing, and finally the list itself.
     */
    public void onClickFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        if (!isFullScreen) {
            if (horDateSelectPopupView != null)
                horDateSelectPopupView.dismiss();
            if (horRecordTypePopupView != null)
                horRecordTypePopupView.dismiss();
            if(!TextUtils.isEmpty(selectedAlarmId))
                scrollToAlarmListIndex(selectedAlarmId);

            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayProvider != null) {
                if (amSeekBarMenu != null) {
                    amSeekBarMenu.setAlarmVideoTimeVisibility(View.GONE);
                }
                if (getPlayingWhat() == 2) {//显示seekBar菜单
                    realPlayProvider.initMiddleSeekBar(realPlayView, amSeekBarMenu);
                    if (mAlarmHorMidMenu != null)
                        realPlayProvider.isAlarmSeekBarShow(realPlayView, mAlarmHorMidMenu.isAlarmSeekBarShow());
                }
            }

            if (mAlarmHorListView != null && mAlarmHorListView.isShow()) {
                Observable.timer(150, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                if (mAlarmHorMidMenu != null)
                                    mAlarmHorMidMenu.dismiss();
                            }
                        })
                        .subscribe();

            } else {
                if (mAlarmHorMidMenu != null)
                    mAlarmHorMidMenu.dismiss();

            }
            //关闭报警Dialog
            if (mAlarmHorListView != null)
                mAlarmHorListView.dismiss();
        } else {
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayProvider != null)
                realPlayProvider.setAlarmSeekBarVisibility(realPlayView, View.GONE);
        }
    }

    public void setFullScreen(boolean fullScreen) {
        // Sets the flag only; unlike onClickFullScreen it does not rearrange menus.
        isFullScreen = fullScreen;
    }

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
     * Teardown: unregisters from EventBus and stops playback when a surface exists. It then
     * detaches the presenter and sets it to null, so later callbacks do nothing, and clears the
     * image download delegate.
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
        DownloadImageManager.getInstance().setDownloadDelegate(null);
    }

    public void videoDecrypt(String period) {
        if (presenter != null) {
            presenter.onClickDialogConfirm(period);
        }
    }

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

    @Override
    public void manualPause() {
        // Pausing goes through an EventBus message, so any subscriber that stops playback handles
        // it.
        EventBus.getDefault().post(new CLStopPlayMessage());
    }

    @Override
    public int getPlayState(VideoSufaceView playerView) {
        if (playerView != null && mVideoScreen != null) {
            return mVideoScreen.getPlayStatus(playerView);
        }
        return -1;
    }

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

    @Override
    public void onClickBack() {
        RealPlayProvider vodProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service" +
                "/RealPlayServiceImpl").navigation();
        if (vodProvider != null) {
            vodProvider.onClickBack(realPlayView);
        }
    }

    @Override
    public void updateFreeCloudState(boolean isShowFreeCloud, boolean isShowAIFreeCloud) {
        if (vipCardLayout != null) {
            vipCardLayout.updateFreeCloudStorage(isShowFreeCloud);
            vipCardLayout.updateFreeAIEvent(isShowAIFreeCloud);
        }
    }

    @Override
    public void updateCloudInfoList(List<HostPayState.ChannelPayState> list) {
        vipCardLayout.updateCloudStorage(CloudOrderUtils.getCloudRecordMapBySubType(list, 0));
        vipCardLayout.updateAIEvent(CloudOrderUtils.getCloudRecordMapBySubType(list, 1));
    }

    public int getCurrentBufferFrameCount() {
        if (presenter == null) {
            return 1;
        }
        return presenter.getCurrentBufferFrameCount();
    }

    /**
     * Cloud storage purchase from the VIP card. Binocular single-pay devices use their first
     * channel when the current number fits the channel count, and stop otherwise. payType is 1
     * when the region offers the recharge card method and the host is not ALI. NVR and binocular
     * non-single-pay devices go to plan management; all others open the purchase page.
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
        int payType = 0;

        if (mPaymentMethods != null && mPaymentMethods.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value)
                && !TextUtils.isEmpty(hostConnType) && !"ALI".equals(hostConnType)) {
            payType = 1;
        }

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

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onClickCloseBtnByWebMessage(OnClickCloseBtnByWebMessage msg) {
        RealPlayProvider vodProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service" +
                "/RealPlayServiceImpl").navigation();
        if (vodProvider != null) {
            vodProvider.hideCordovaView(realPlayView);
        }
    }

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

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void aiAISwitchMessage(CLAISwitchMessage msg) {
        if (this.host != null && this.host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            if (presenter != null) {
                presenter.getAlarmTypeData(this.host, this.channel);
            }
        }
    }

    /**
     * Prepares the player like a row tap, but without a list row. It builds a minimal alarm
     * carrying the host id, and the channel id and number when a channel exists (0 otherwise), and
     * lets the presenter resolve the web parameters.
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
     * Scrolls the outer NestedScrollView to a row of the inner list. It first asks the layout
     * manager for the position, then waits through up to three further posts for the row's view.
     * The row's offset in the scroll content is the row's own top plus the tops of the list and
     * each ancestor below the scroll view. Example: list top 400, parent top 200, row top 900
     * gives 1500.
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
                // Walking up without reaching the scroll view means the list is not inside it, so
                // no scroll is made.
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

    @Override
    public void onDayClick(Date date, boolean isSelectDaySame) {
        if (date == null) return;
        queryAlarmDate = TimeUtils.date2String(date, "yyyy-MM-dd");
        startTime = queryAlarmDate + " 00:00:00";
        endTime = queryAlarmDate + " 23:59:59";
        confirmDateTime(startTime, endTime, queryAlarmDate);
    }

    /**
     * Returns the header RecyclerView the portrait adapter holds for the slide-in list, or null
     * before setup.
     */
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
     * Re-queries cloud orders only after refreshAlarmPageData enabled cloud info and while a
     * channel is set. The request JSON holds that channel's id in "deviceIds" and sub types 0 and
     * 1 in "requestSubType".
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

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any calendar scroll still queued, so its runnables do not scroll a detached view.
        cancelScrollToCalendarRequest();
    }

    private void loadData() {
    }
}
