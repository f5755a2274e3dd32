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
    private PermissionGetDialog recordAlertDialog;
    private PermissionGetDialog pictureAlertDialog;
    String selectedAlarmId;
    Channel channel;

    boolean isHideAnimating = false;
    private boolean isCurrentViewShow;
    private boolean hasReportedExpose = false;
    RealPlayProvider realPlayProvider;

    private int SCROLL_THRESHOLD_PX = 100;

    // 标记是否正在滑动到日历位置
    private boolean isScrollingToCalendar = false;

    private AMAlarmTabPresenter presenter;

    ArrayList<AlarmListDataModel.AlarmDataBean> mAlarmList = new ArrayList<>();

    private ArrayList<AlarmTypeCountBean> mAlarmTypeList = new ArrayList<AlarmTypeCountBean>();
    private ArrayList<Alarm> alarms = new ArrayList<>();
    private ArrayList<Integer> alarmTypes = new ArrayList<>();
    private ArrayList<String> alarmTags = new ArrayList<>();
    private ArrayList<Integer> alarmSelectTypes = new ArrayList<>();
    private ArrayList<String> alarmSelectTags = new ArrayList<>();
    Host host;

    private final String DEVICE_TYPE_ALI = "ALI";
    private final String DEVICE_TYPE_TD = "TD";
    private List<Host> targetHostList = new ArrayList<>();

    private String queryAlarmDate;
    private MultiItemEntity queryAlarmType;
    private String pendingLocateAlarmId;
    private boolean pendingPlayWithoutLocate;

    /***********横屏**********/
    private RecyclerView rvAlarmList;
    private TextView startSeekTime;
    private TextView endSeekTime;
    private AMSeekBarMenu amSeekBarMenu;
    private SeekBar seekBar;
    private boolean isSeekBarTouch;
    private AlarmHorListAdapter alarmHorListAdapter;
    private AMAlarmHorListPopupView mAlarmHorListView;//事件列表弹窗
    private AlarmListAdapter alarmListAdapter;
    private AMAlarmHorRecordTypePopupView horRecordTypePopupView;//选择事件类型
    private AMAlarmHorMidMenu mAlarmHorMidMenu;//横屏底部菜单
    private GridSpacingItemDecoration gridSpacingItemDecoration;
    private boolean isFullScreen;
    private boolean isDirectAlarm;
    private boolean isSoundState;
    private boolean isHorizontal;//是否横屏
    private boolean isRunPermission = false;

    private boolean isGetCloudInfo;//是否获取到回放事件
    private AlarmTypeCountAdapter mAlarmTypeAdapter;
    private Alarm alarm;
    private boolean isShowHorMidMenuRecord;
    private NestedScrollView scrollView;
    private boolean soundBtnEnable;//声音 是否可以点击
    private VideoScreen mVideoScreen;
    private Disposable mAutoRefreshDisposable;

    /**
     * 是否正在滑动，由于判断上拉加载更多
     */
    private boolean isRefreshHorLoadMore;
    private AssCardView assReadMore;

    private AlarmTypeBean mAlarmTypeBean;
    private AssAlertDialog mAssAlertDialog;
    private AssAlertDialog notOpenAiDialog;
    private RelativeLayout rlSwitch;
    private CalendarWeekView calendarWeekView;
    private View clNoData;
    private View llError;

    private ConstraintLayout clNoDataBottom;
    private RelativeLayout rlCalendar;
    private SmartRefreshLayout smartRefreshLayout;
    private SmartRefreshLayout srlCalendar;

    public final String DEFAULT_ALAM_QUERY_TEMPLATE_DAY = "yyyy-MM-dd";
    /**
     * Default query range is the whole current day in the "yyyy-MM-dd HH:mm:ss" form the query
     * uses, from the first to the last second of the day. Both fields are computed once, when the
     * view is created, so the default does not roll over at midnight on its own.
     */
    public String startTime = DateUtils.format(new Date(), DEFAULT_ALAM_QUERY_TEMPLATE_DAY) + " 00:00:00";
    public String endTime = DateUtils.format(new Date(), DEFAULT_ALAM_QUERY_TEMPLATE_DAY) + " 23:59:59";

    private AlarmTypeCountBean selectTypeCountBean;
    private AMAlarmHorTimeDateSelectPopupView horDateSelectPopupView;
    private int percentage;
    private View emptyView;
    private ConstraintLayout clAIRobot;
    private CommonGifView ivAiRobot;
    private LinearLayout llAISetting;
    private ConstraintLayout clSecondAIRobot;
    private static final String SCROLL_TO_CALENDAR_TAG = "ScrollToCal";
    private AMAlarmHorTimeDateSelectPopupView.AMAlarmDateSelectDelegate horDateSelectDelegate = new AMAlarmHorTimeDateSelectPopupView.AMAlarmDateSelectDelegate() {
        @Override
        public void onClickTimeSure(String date, String startEndDate) {
            // An empty date leaves the previous start and end times untouched.
            if (TextUtils.isEmpty(date)) {
                return;
            }
            // The fields are set before the two calls below, because confirmDateTime receives them
            // and both calls must see the newly picked day.
            AMAlarmTabView.this.startTime = date + " 00:00:00";
            AMAlarmTabView.this.endTime = date + " 23:59:59";

            AMAlarmTabView.this.updateAmAlarmSelectTime(date);
            AMAlarmTabView.this.confirmDateTime(AMAlarmTabView.this.startTime, AMAlarmTabView.this.endTime, date);
        }

        @Override
        public void onClickClose() {
            // Closing the date picker returns to the landscape event list instead of leaving no
            // menu shown.
            AMAlarmTabView.this.alarmHorListViewShow();
        }

        @Override
        public void clearSelectTime() {
        }
    };


    public AMAlarmTabView(Context context, Host host, Channel channel) {
        super(context);
        this.init(context, host, channel);
    }

    private void init(Context context, Host host, Channel channel) {
        this.mContext = context;
        this.host = host;
        this.channel = channel;
        // EventBus throws on register if this class declares no @Subscribe method. Each instance
        // registers once here, so it must be unregistered the same number of times.
        EventBus.getDefault().register(this);

        // Order matters: initView creates the views and the presenter that addListener and
        // loadData rely on.
        initView();
        addListener();
        loadData();
    }

    private AMAlarmTabModeDelegate delegate;

    public void setModeSwitchDelegate(AMAlarmTabModeDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // view is this view.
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
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        // The list only pages forward: pull-to-refresh is off and load-more is on.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
        srlCalendar = view.findViewById(R.id.srl_calendar);
        // Both refresh layouts share this listener, so its callbacks are reached from either
        // source. The calendar layout starts with refresh and load-more both disabled.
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
        initPicChart();
        initRecyclerView();
        initHorMenu();
        initHorMidMenu();
        initEmptyView(view);

        rlEventStatistics = view.findViewById(R.id.rl_event_statistics);
        vipCardLayout = findViewById(R.id.vip_card_layout);
        vipCardLayout.setOnVipCardClickListener(this);
        this.presenter = new AMAlarmTabPresenter(this.mContext, this);
        // ARouter returns null when no service is registered at this path, so realPlayProvider may
        // be null.
        this.realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
    }

    /**
     * Does nothing when there is no inflated layout. Otherwise the layout must contain cl_empty,
     * or the calls below throw.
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
        // The retry button starts hidden but is wired now, so showing it later needs no extra
        // setup.
        emptyView.findViewById(R.id.ll_refresh_btn).setVisibility(GONE);
        emptyView.findViewById(R.id.ll_refresh_btn).setOnClickListener(this);
        clNoDataBottom = (ConstraintLayout) view.findViewById(R.id.cl_no_data_bottom);
    }

    private void initHorMenu() {
        // Built only once. The callbacks below are attached when it is built and stay with this
        // popup for its lifetime.
        if (mAlarmHorListView == null) {
            mAlarmHorListView = (AMAlarmHorListPopupView) new XPopup.Builder(mContext)
                    .dismissOnTouchOutside(true)
                    .hasShadowBg(false)
                    .setPopupCallback(new SimpleCallback(){
                        @Override
                        public void onShow(BasePopupView popupView) {
                            // Adapter, type counts and date are rebound on every show, so the
                            // popup reflects data that changed while it was hidden. It then
                            // scrolls back to the last selected alarm if there is one.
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
                            // While the record-type or date popup is open, this dismissal is only
                            // a switch to that popup, so the playback view is left in place.
                            if (isShowHorMidMenu()) {
                                return;
                            }
                            // The provider is looked up again rather than read from the field, and
                            // may be null for the same reason.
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
     * True when either the record-type popup or the date-select popup is currently showing.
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

    public void initHorMidMenu() {
        if (mAlarmHorMidMenu == null) {
            // Touches outside do not close this menu, so it stays up until it is dismissed
            // explicitly.
            mAlarmHorMidMenu = (AMAlarmHorMidMenu) new XPopup.Builder(mContext)
                    .dismissOnTouchOutside(false)
                    .hasShadowBg(false)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow(BasePopupView popupView) {
                            if (mAlarmHorMidMenu != null) {
                                mAlarmHorMidMenu.refreshBtnEnable();
                                FrameLayout horSeekBarMidMenu = mAlarmHorMidMenu.getHorSeekBarMidMenu();
                                if (horSeekBarMidMenu != null && amSeekBarMenu != null) {
                                    // A view can have only one parent, and addView throws
                                    // IllegalStateException if the seek bar menu is still attached
                                    // elsewhere. It is therefore detached first.
                                    ViewGroup parent = (ViewGroup) amSeekBarMenu.getParent();
                                    if (parent != null) {
                                        parent.removeView(amSeekBarMenu);
                                    }
                                    // In the landscape menu the video time labels are shown; they
                                    // start hidden when the seek bar menu is created.
                                    amSeekBarMenu.setAlarmVideoTimeVisibility(VISIBLE);
                                    // Clearing the container first keeps repeated shows from
                                    // stacking views in it.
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
        // Skipped when already showing, so a repeated call does not show the menu twice.
        if (null != mAlarmHorMidMenu && !mAlarmHorMidMenu.isShow()) {
            mAlarmHorMidMenu.show();
        }
    }

    private void dismissHorMidMenu() {
        // Dismiss only when showing, so calling this on a hidden menu is a no-op.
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
        // Creates the seek bar menu that is later moved into the landscape mid menu. This view
        // handles its progress events.
        amSeekBarMenu = new AMSeekBarMenu(mContext);
        amSeekBarMenu.setAlarmVideoTimeVisibility(GONE);
        this.seekBar = amSeekBarMenu.getSeekBarView();
        this.startSeekTime = amSeekBarMenu.getStartTimeView();
        this.endSeekTime = amSeekBarMenu.getEndTimeView();
        seekBar.setOnSeekBarChangeListener(this);
        // Initial labels span one minute, from 00:00:00 to 00:01:00.
        startSeekTime.setText("00:00:00");
        endSeekTime.setText("00:01:00");
    }
}
