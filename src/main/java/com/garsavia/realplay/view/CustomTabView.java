/*
 * Hosts three pages in a ViewPager2 linked to a TabLayout: a live-view page, a playback page and
 * an alarm page. It routes player controls, lifecycle calls and landscape menus to whichever page
 * is currently playing. The constructor inflates the layout and builds the pages. The live page is
 * created directly; the playback and alarm pages come from providers looked up through ARouter,
 * and every later provider call passes back the view that provider created. Callers then call
 * initViewData, which installs the adapter and tab mediator and jumps to the default page;
 * setParamView and setNewRealPlayView wire the delegate and cross-page references. The visible
 * page (the ViewPager2 item) and isPlayingWhat (the page whose players are active) are tracked
 * separately. On page changes the TDPlayer list is handed from the playing page to the target
 * page, and the animated tab icon follows isPlayingWhat.
 */
package com.garsavia.realplay.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.calendarviewpager.CalendarView;
import com.pellarel.calendarviewpager.MonthViewPager;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.timeline.widget.PlayBackTimeLineView;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.pellarel.zoom.CWZoomScalePickView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.ixmeDex.provider.AlarmTabProvider;
import com.mobile.commonlibrary.business.dradaTro.callback.SwitchModeCallback;
import com.mobile.commonlibrary.business.dradaTro.provider.PlayBackTabProvider;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.garsavia.R;
import com.garsavia.menu.vermenu.RPMNewVerMenu;
import com.garsavia.realplay.RPMNewRealPlayView;
import com.garsavia.realplay.view.menu.VideoController;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomTabView extends FrameLayout {
    /**
     * The three position constants are used as ViewPager2 item indices, TabLayout tab indices and
     * isPlayingWhat values. They match the order in which initViews adds pages to views, so that
     * order must not change.
     */
    private static final int POSITION_REALPLAY = 0;
    private static final int POSITION_PLAYBACK = 1;
    private static final int POSITION_ALARM = 2;
    /**
     * Converted from 20dp to pixels once when the class loads. A single-finger drag whose
     * horizontal travel stays below this keeps ViewPager2 paging disabled.
     */
    private static final int TOUCH_SLOP = SizeUtils.dp2px(20);

    Context mContext;
    private ViewPager2 viewPager2;
    private ViewGroup horParentViewGroup;

    /**
     * Created directly in initViews, so it is non-null after construction unless a caller replaces
     * it. Most routing methods still guard against null.
     */
    private RPMRealPlayTabView realPlayView; // 预览View
    /**
     * Created by playbackTabProvider and may be null if the provider lookup fails. It becomes null
     * again after onDestroyPlayBackTab.
     */
    private View playBackView; // 回放View
    /**
     * Re-fetched from the alarm provider on every call to isTouchInAlarmCountView, so it follows
     * whatever list view the alarm page currently exposes.
     */
    private View recycleView;  //历史报警数据的滚动视图
    /**
     * Cached for the touch hit test in dispatchTouchEvent. It is set in loadData and replaced
     * through the switch-mode callback when the playback page changes mode.
     */
    private PlayBackTimeLineView playBackTimeLineView;
    PlayBackTabProvider playbackTabProvider;
    /**
     * Created by alarmTabProvider and may be null. It becomes null after onDestroyAlarmTab.
     */
    private View alarmView; // 报警View
    AlarmTabProvider alarmTabProvider;

    /**
     * Index of the page whose players are running, which can differ from the visible page.
     * Example: swiping from live view to the playback tab does not by itself change this value; it
     * stays 0 until a path such as a direct-entry playback or getPlayBackFistList sets it to 1.
     */
    int isPlayingWhat = POSITION_REALPLAY; // 默认情况下，正在播放预览
    /**
     * Always receives three entries in initViews, null ones included, so each list index lines up
     * with the position constants when the adapter reads it.
     */
    List<View> views = new ArrayList<>();

    /**
     * Set by setParamView. onPageSelected and refreshPlayRateBtnVisibility use it only after a
     * null check.
     */
    ViewTransferDelegate mDelegate;

    /**
     * True from construction until the first non-live page is selected. onPageSelected uses it to
     * tell the initial selection of page 0, which only updates the indicator, from a later return
     * to page 0, which restarts live play.
     */
    boolean isInit = false;
    /**
     * Landscape flag stored by onClickFullScreenBtn. showHorMenuByPlayingWhat does nothing while
     * it is false, and gotoRealPlayView uses it to choose between landscape and portrait handling.
     */
    boolean isHor = false;
    /**
     * Written at the end of onPageSelected. During that callback it still holds the previously
     * selected page, which is how a switch from the alarm page to the playback page is detected.
     */
    private int curPageIndex = 0;

    /**
     * Still 0 (the Java default) while the constructor runs initViews, so the initial visibility
     * calls there treat live view as the default. initViewData stores the real value before
     * loadData reads it.
     */
    private int defaultPageIndex;

    private CalendarView calendarView;
    private Host host;
    private Channel channel;
    private String deviceId;
    private Alarm alarm; // 报警数据
    /**
     * Set the first time the adapter binds the alarm page, and together with alarmDataLoaded in
     * the same step.
     */
    boolean isBindAlarm; // 报警页已绑定数据
    /**
     * Set the first time the adapter binds the playback page. Later selections of the playback
     * page refresh the timeline only when this is true.
     */
    boolean isBindPlayBack; // 回放页已绑定数据
    boolean alarmDataLoaded; // 报警页历史数据已加载
    /**
     * Coordinates of the last ACTION_DOWN, relative to this view. The next move events measure
     * their displacement from them.
     */
    private float downX, downY;
    /**
     * Marks the current gesture as already classified, either as a horizontal page swipe or as a
     * touch on the timeline or alarm list. Later move events of the same gesture skip the angle
     * test. ACTION_DOWN resets it.
     */
    private boolean isIntercepted = false;

    /**
     * True while the landscape playback timeline is shown. toggleHorMenus reads it to decide
     * whether a tap closes the timeline or toggles the menus.
     */
    boolean timeLineMenuIsShow = false;
    /**
     * Set when the landscape alarm list is opened and cleared by gotoRealPlayView.
     */
    boolean alarmListMenuIsShow = false;

    private RPMNewVerMenu rpmNewVerMenu;

    // 是否直接进入回放页
    boolean isDirectPlayBack = false;
    // 是否直接进入报警页
    boolean isDirectAlarm = false;

    private TabLayout tabLayout;

    /**
     * One-shot flag set by onDismissAlarmHorListMenu. The next toggleHorMenus call consumes it and
     * does nothing else, so the tap that dismissed the alarm list does not also toggle the menus.
     */
    boolean eventCanceled = false;

    public CustomTabView(Context context) {
        this(context, null);
    }

    public CustomTabView(Context context,  AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Pages are built here, before initViewData runs, so the providers receive null host and
     * channel when they create their tab views.
     */
    public CustomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Must be called after construction and before the tabs can work, because loadData, which
     * attaches the adapter and mediator, is reached only from here. The host must be non-null,
     * since loadData dereferences it without a check.
     */
    public void initViewData(Host host, Channel channel, int defaultPageIndex, Alarm alarm) {
        this.host = host;
        this.channel = channel;
        this.defaultPageIndex = defaultPageIndex;
        this.alarm = alarm;
        if (realPlayView != null) {
            realPlayView.initViewData(host, channel);
        }
        if (playBackView != null && playbackTabProvider != null && realPlayView != null) {
            // Hands the live page's video screen to the playback page; this needs both the
            // playback view and the live view to exist.
            playbackTabProvider.setVideoScreen(playBackView, realPlayView.getRpmRealplyScreen());
        }

        BCLLog.e("vp2lan", "loadData: defaultPageIndex=" + defaultPageIndex);
        loadData();
    }

    public RPMRealPlayTabView getRealPlayView() {
        return realPlayView;
    }

    public void setDeviceInfo(String deviceId, String deviceName, GroupInfo groupInfo) {
        this.deviceId = deviceId;
        if (realPlayView != null) {
            realPlayView.setParamData(deviceId, deviceName, groupInfo);
        }
    }

    /**
     * Passes the delegate on to the live page and caches its menu. The delegate's other callbacks
     * are used by the live page, not here.
     */
    public void setParamView(ViewTransferDelegate delegate) {
        mDelegate = delegate;
        if (realPlayView != null) {
            realPlayView.setParamView(delegate);
        }
        if (delegate != null) {
            rpmNewVerMenu = delegate.getRpmNewVerMenu();
        }
    }

    /**
     * Gives the playback page the outer live view and the alarm view, and gives the alarm page
     * both the outer live view and the playback view, so that each provider can reach the other
     * pages. Each side is skipped if its view or provider is missing.
     */
    public void setNewRealPlayView(RPMNewRealPlayView rpmRealPlayView) {
        if (playBackView != null && playbackTabProvider != null) {
            playbackTabProvider.setRealPlayAndAlarmView(playBackView, rpmRealPlayView, alarmView);
        }
        // 将预览和回放View传给报警页
        if (alarmView != null && alarmTabProvider != null) {
            alarmTabProvider.setRealPlayView(alarmView, rpmRealPlayView);
            alarmTabProvider.setPlayBackView(alarmView, playBackView);
        }
    }

    /**
     * Reads the old playing tab before overwriting isPlayingWhat so its icon can be hidden and
     * stopped. Example: going from 1 to 0 stops and hides the playback icon, starts and shows the
     * live icon, and tints it with the theme colour. The method does nothing before initViews has
     * found the tab layout and pager.
     */
    public void setIsPlayingWhat(int newPlayingWhat) {
        if (tabLayout == null || viewPager2 == null) return;
        TabLayout.Tab lastPlayingTab = tabLayout.getTabAt(isPlayingWhat);
        TabLayout.Tab newPlayingTab = tabLayout.getTabAt(newPlayingWhat);
        BCLLog.e("tab2lan", "setIsPlayingWhat: isPlayingWhat=" + isPlayingWhat + " newPlayingWhat=" + newPlayingWhat);
        isPlayingWhat = newPlayingWhat;
        onPlayingTabChanged(lastPlayingTab, newPlayingTab);
        onPlayingTabSelected(true);

        if (realPlayView != null) {
            List<ChannelBean> channelBeanList = realPlayView.getChannelBeanList();
            // Screen swiping on the live page is turned off while the alarm page plays or when
            // there is at most one channel. Example: a list of size 1 gives no scroll; a null list
            // with isPlayingWhat at 0 allows scrolling.
            if (isPlayingWhat == POSITION_ALARM || (channelBeanList != null && channelBeanList.size() <= 1)) {
                realPlayView.setNoScroll(true);
            } else {
                realPlayView.setNoScroll(false);
            }
            // The zoom picker is hidden for playback and alarm. It is not re-shown here when
            // returning to live view; gotoRealPlayView handles that in landscape.
            if (isPlayingWhat == POSITION_PLAYBACK || isPlayingWhat == POSITION_ALARM) {
                realPlayView.setSuperZoomScalePickViewVisibility(false);
            }
        }
        refreshPlayRateBtnVisibility();
    }

    public int isPlayingWhat() {
        return isPlayingWhat;
    }

    /**
     * Returns early only when the pager is missing. Otherwise it builds the adapter from the three
     * views, attaches the mediator, applies the default page and caches the timeline view.
     */
    private void loadData() {
        if (viewPager2 == null) {
            return;
        }
        // 初始化Adapter时需要传入数据集合
        CustomViewPagerAdapter adapter = getCustomViewPagerAdapter();
        viewPager2.setAdapter(adapter);

        // The mediator callback runs once per position and builds the custom tab. It shows the
        // playing icon only on the tab that matches defaultPageIndex, and shows it on the live tab
        // when the default is live or any other value.
        new TabLayoutMediator(tabLayout, viewPager2,
                (tab, position) -> {
                    tab.setCustomView(R.layout.custom_tab_layout);
                    ImageView tab_icon = tab.getCustomView().findViewById(R.id.tab_icon);
                    TextView tab_title = tab.getCustomView().findViewById(R.id.tab_title);
                    switch (position) {
                        case POSITION_REALPLAY:
                            tab_title.setText(BCLStringUtils.getString(R.string.rpm_tab_realplay));
                            if (defaultPageIndex == POSITION_PLAYBACK || defaultPageIndex == POSITION_ALARM) { // 直接进入回放或报警页时，隐藏预览的播放指示
                                tab_icon.setVisibility(View.GONE);
                            } else {
                                tab_icon.setVisibility(View.VISIBLE); // 默认显示预览的播放指示
                            }
                            break;

                        case POSITION_PLAYBACK:
                            tab_title.setText(BCLStringUtils.getString(R.string.rpm_tab_playback));
                            if (defaultPageIndex == POSITION_PLAYBACK) { // 直接进入回放页时，显示回放的播放指示
                                tab_icon.setVisibility(View.VISIBLE);
                            } else {
                                tab_icon.setVisibility(View.GONE);
                            }
                            break;

                        case POSITION_ALARM:
                            tab_title.setText(BCLStringUtils.getString(R.string.rpm_tab_alarm));
                            if (defaultPageIndex == POSITION_ALARM) { // 直接进入报警页时，显示报警的播放指示
                                tab_icon.setVisibility(View.VISIBLE);
                            } else {
                                tab_icon.setVisibility(View.GONE);
                            }
                            break;

                        default:
                            break;
                    }

                    // Only the live tab is guarded: while the device is offline or shut down,
                    // clicking it shows a toast and leaves the selection unchanged. Clicks on the
                    // other tabs select them normally.
                    tab.getCustomView().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The offline check runs first, so a device that is both offline and
                            // shut down gets the offline message.
                            if (!checkDeviceIsOnLine(host) && tab.getPosition() == POSITION_REALPLAY) {
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_device_had_offline));
                                return;
                            } else if (checkDeviceIsShutDown(host) && tab.getPosition() == POSITION_REALPLAY) {
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_device_has_shut_down));
                                return;
                            }
                            tabLayout.selectTab(tab);
                        }
                    });
                }
        ).attach();
        if (realPlayView != null) {
            // host is dereferenced here without a null check.
            realPlayView.setLastScreenNum(host.getStrId());
        }
        // For direct entry, playback is marked as playing at once, but alarm only sets
        // isDirectAlarm; the alarm page becomes the playing page later, when the adapter binds it.
        // User swiping is enabled only while the device is online and not shut down.
        if (defaultPageIndex == POSITION_PLAYBACK || defaultPageIndex == POSITION_ALARM) {
            if (defaultPageIndex == POSITION_PLAYBACK) {
                isDirectPlayBack = true;
                isPlayingWhat = POSITION_PLAYBACK;
            }
            if (defaultPageIndex == POSITION_ALARM) {
                isDirectAlarm = true;
            }
            if (checkDeviceIsOnLine(host) && !checkDeviceIsShutDown(host)) {
                viewPager2.setUserInputEnabled(true);
            } else {
                viewPager2.setUserInputEnabled(false);
            }
        }
        // Jumps to the default page without animation, then starts the icon animation that the
        // mediator made visible on that tab.
        if (defaultPageIndex != POSITION_REALPLAY) {
            viewPager2.setCurrentItem(defaultPageIndex, false);
            TabLayout.Tab tab = tabLayout.getTabAt(defaultPageIndex); // 启动默认页的播放指示动画
            if (tab != null && tab.getCustomView() != null) {
                ImageView tabIcon = tab.getCustomView().findViewById(R.id.tab_icon);
                if (tabIcon != null && tabIcon.getVisibility() == VISIBLE) {
                    // The tab icon's drawable must be an AnimationDrawable, or this cast throws.
                    AnimationDrawable animationDrawable = (AnimationDrawable) tabIcon.getDrawable();
                    if (animationDrawable != null && !animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                }
            }
        }

        // 处理回放时间轴
        if (playbackTabProvider != null) {
            View timeLineView = playbackTabProvider.getPlayBackTimeLineView(playBackView);
            if (timeLineView != null && timeLineView instanceof PlayBackTimeLineView) {
                playBackTimeLineView = (PlayBackTimeLineView) playbackTabProvider.getPlayBackTimeLineView(playBackView);
            }
            playbackTabProvider.addSwitchModeCallback(playBackView, new SwitchModeCallback() {
                @Override
                public void onSwitchModeSuccess() {
                    playBackTimeLineView = (PlayBackTimeLineView) playbackTabProvider.getPlayBackTimeLineView(playBackView);
                }
            });
        }
    }

    /**
     * Decides for each gesture whether ViewPager2 may page, by enabling or disabling its user
     * input. The event always goes on to super, so child views still receive every event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 保存按下的点的坐标
                downX = ev.getX();
                downY = ev.getY();
                isIntercepted = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // A move with more than one finger on the timeline (a pinch), or any move inside
                // the padded alarm list area, disables paging and marks the gesture as classified.
                // This lets those children scroll or zoom without the pager stealing the gesture.
                if ((isTouchInPlayBackTimeLineView(ev) && ev.getPointerCount() > 1) || isTouchInAlarmCountView(ev)) { // 触摸的区域为时间轴和历史报警数据列表
                    viewPager2.setUserInputEnabled(false);
                    isIntercepted = true;
                    return super.dispatchTouchEvent(ev);
                }

                // Only undecided single-finger gestures are classified. Example: dx=100px and
                // dy=40px give atan2(40,100)≈21.8°, which is 30° or less, so paging is allowed.
                // dy=80px gives about 38.7°, so paging stays off. Any dx below TOUCH_SLOP also
                // keeps it off.
                if (ev.getPointerCount() == 1 && !isIntercepted) {
                    float xMove = Math.abs(ev.getX() - downX);
                    float yMove = Math.abs(ev.getY() - downY);

                    if (xMove < TOUCH_SLOP) {
                        viewPager2.setUserInputEnabled(false);
                    } else {
                        double angle = Math.toDegrees(Math.atan2(yMove, xMove));
                        if (angle > 30) {
                            viewPager2.setUserInputEnabled(false);
                        } else {
                            // 检测到足够的水平移动，允许ViewPager2处理事件
                            // 横向滑动，将事件传递给ViewPager2，并标记为已拦截，避免重复处理
                            if (checkDeviceIsOnLine(host) && !checkDeviceIsShutDown(host)) {
                                viewPager2.setUserInputEnabled(true);
                            }
                            // The gesture is marked classified even when the device is offline, so
                            // paging then stays at whatever was last set until the next
                            // ACTION_DOWN.
                            isIntercepted = true;
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 事件结束后恢复ViewPager2的滑动
                if (checkDeviceIsOnLine(host) && !checkDeviceIsShutDown(host)) {
                    viewPager2.setUserInputEnabled(true);
                }
                break;

            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Runs from the constructor. The null checks before each page always pass at that time,
     * because the fields start as null. Each page is appended to views in position order.
     */
    private void initViews(Context context) {
        mContext = context;
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.custom_tab_view, this, true);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager2 = findViewById(R.id.tab_viewpager2);
        viewPager2.setNestedScrollingEnabled(true);

        //预览View
        if (realPlayView == null) {
            realPlayView = new RPMRealPlayTabView(mContext);
            views.add(realPlayView);
        }

        //回放View
        if (playBackView == null) {
            // The provider is looked up by route path and cast. If no service is registered, the
            // provider stays null and a null view is still added, which keeps later positions
            // aligned.
            playbackTabProvider = (PlayBackTabProvider) ARouter.getInstance()
                    .build("/dradatro/service/PlayBackServiceImpl")
                    .navigation();
            if (playbackTabProvider != null) {
                playBackView = playbackTabProvider.createPlaybackTabView(mContext, realPlayView, host, channel);
            }
            views.add(playBackView);
        }

        //报警View
        if (alarmView == null) {
            alarmTabProvider = (AlarmTabProvider) ARouter.getInstance()
                    .build("/ixmedex/service/AlarmServiceImpl")
                    .navigation();
            if (alarmTabProvider != null) {
                alarmView = alarmTabProvider.createAlarmTabView(mContext, realPlayView, host, channel);
            }
            views.add(alarmView);
        }

        // Set before the listeners are registered, so the first onPageSelected for page 0 is
        // treated as the initial selection rather than a return.
        isInit = true;
        // On selection, the listener logs a statistics event for each tab, recolours the title,
        // and re-tints the playing icon. Example: with live playing, selecting the playback tab
        // passes false for the playback tab, which tints the live icon with the title colour.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == POSITION_REALPLAY) {
                    StatisticManager.getInstance().onEvent(mContext, "realplay", ViewMap.param("key_realplay_vm_onclick", "value_new_realplay_tab_realplay"));
                } else if (tab.getPosition() == POSITION_PLAYBACK) {
                    StatisticManager.getInstance().onEvent(mContext, "realplay", ViewMap.param("key_realplay_vm_onclick", "value_new_realplay_tab_playback"));
                } else if (tab.getPosition() == POSITION_ALARM) {
                    StatisticManager.getInstance().onEvent(mContext, "realplay", ViewMap.param("key_realplay_vm_onclick", "value_new_realplay_tab_alarm"));
                }
                CustomTabView.this.onTabSelected(tab, true);

                TabLayout.Tab playingTab = tabLayout.getTabAt(isPlayingWhat);
                if (playingTab != null && tab != null) {
                    onPlayingTabSelected(playingTab.getPosition() == tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                CustomTabView.this.onTabSelected(tab, false);

                TabLayout.Tab playingTab = tabLayout.getTabAt(isPlayingWhat);
                if (playingTab != null && tab != null) {
                    onPlayingTabSelected(playingTab.getPosition() == tab.getPosition());
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // 页面切换时同步各页的播放状态和菜单
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (mDelegate != null) {
                    mDelegate.updateStreamTypeBtnState();
                }
                if (position != POSITION_PLAYBACK) {
                    isDirectPlayBack = false;
                }
                if (position != POSITION_ALARM) {
                    isDirectAlarm = false;
                }
                if (position == POSITION_REALPLAY) {
                    BCLLog.d("lsijgel", "CustomTabView onPageSelected() position==0");
                    // When live view is re-entered after isInit was cleared, onSwitchToRealPlay
                    // takes the players back and restarts live play. At startup only the indicator
                    // is updated.
                    if (!isInit) { // 从回放或报警页回到预览页时，开始预览播放
                        onSwitchToRealPlay();
                    } else {
                        setIsPlayingWhat(POSITION_REALPLAY);
                    }
                    if (realPlayView != null) {
                        realPlayView.reportRealPlayExpose();
                    }
                } else {
                    isInit = false;
                    // Leaving live view always runs this; the argument tells the live page whether
                    // the target is playback (true) or alarm (false).
                    realPlayView.leave2OtherPage(position == POSITION_PLAYBACK);

                    if (position == POSITION_PLAYBACK) {
                        if (playbackTabProvider != null) {
                            playbackTabProvider.resetCloudBuyExposeGuard(playBackView);
                        }
                        // curPageIndex still holds the previous page here. Example: moving from
                        // alarm to playback passes false to updateTimeLineData; moving from live
                        // view passes true.
                        boolean isJumpFromAlarm = curPageIndex == POSITION_ALARM;
                        // Before the first bind, the adapter's bindData does the initial
                        // updateTimeLineData(false) call itself.
                        if (isBindPlayBack) {
                            updateTimeLineData(!isJumpFromAlarm);
                        }
                    } else if (position == POSITION_ALARM) {
                        // The alarm page works with a single screen, so a multi-screen live layout
                        // is reduced to one screen first.
                        if (realPlayView.getScreenCount() != 1) {
                            realPlayView.forceToOneScreenForPageSwitch();
                        }
                        if (isDirectAlarm && isBindAlarm) {
                            isPlayingWhat = POSITION_ALARM;
                        }
                        // 滑动到报警页后，首次加载完成历史数据
                        if (isBindAlarm && !alarmDataLoaded) {
                            refreshAlarmPageData(host, channel);
                            alarmDataLoaded = true;
                        }
                    }
                }
                if (alarmView != null && alarmTabProvider != null) {
                    alarmTabProvider.setCurrentViewShow(alarmView, position == POSITION_ALARM);
                }
                // Updated before refreshPlayRateBtnVisibility so the rate button reflects the page
                // just selected.
                curPageIndex = position;
                refreshPlayRateBtnVisibility();
                if (playbackTabProvider != null && playBackView != null) {
                    playbackTabProvider.setPlaybackTabShow(playBackView, position == POSITION_PLAYBACK);
                }
            }

        });

        // Because this runs in the constructor, defaultPageIndex is still 0 here, so the alarm
        // page is not flagged as shown and the playback page receives false.
        if (defaultPageIndex == POSITION_ALARM && alarmView != null && alarmTabProvider != null) {
            alarmTabProvider.setCurrentViewShow(alarmView, true);
        }

        if (playbackTabProvider != null && playBackView != null) {
            playbackTabProvider.setPlaybackTabShow(playBackView, defaultPageIndex == POSITION_PLAYBACK);
        }
    }

    /**
     * A null host, or a device the SDK does not know, counts as not online. Otherwise the result
     * is whether the device's logon status equals 1.
     */
    private boolean checkDeviceIsOnLine(Host host) {
        if (host == null) {
            return false;
        }

        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        return device != null && device.getDeviceLogonStatus() == 1;
    }

    /**
     * A null host or an unknown device counts as not shut down. Otherwise the result is whether
     * the work state equals 2.
     */
    private boolean checkDeviceIsShutDown(Host host) {
        if (host == null) {
            return false;
        }

        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        return device != null && device.getDeviceWorkState() == 2;
    }

    /**
     * 判断 触摸事件 是不是日历控件（默认是包括周视图和月视图的）
     *
     * @param event MotionEvent 事件
     * @return 结果boolean
     */
    private boolean isTouchInCalendarView(MotionEvent event) {
        if (calendarView == null) {
            return false;
        }
        View weekViewPager = calendarView.getWeekViewPager();
        MonthViewPager monthViewPager = calendarView.getMonthViewPager();
        if (monthViewPager != null && monthViewPager.getVisibility() == VISIBLE) {
            weekViewPager = monthViewPager;
        }
        if (weekViewPager == null) {
            return false;
        }
        int[] location = new int[2];
        weekViewPager.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + weekViewPager.getWidth();
        int bottom = top + weekViewPager.getHeight();

        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        return rawX >= left && rawX <= right && rawY >= top && rawY <= bottom;
    }

    /**
     * 判断 触摸事件 是不是recyclerView控件
     *
     * @param event MotionEvent 事件
     * @return 结果boolean
     */
    private boolean isTouchInAlarmCountView(MotionEvent event) {
        if (alarmTabProvider != null) {
            recycleView = alarmTabProvider.getRecycleView(alarmView);
        }
        if (recycleView == null) {
            return false;
        }
        int[] location = new int[2];
        recycleView.getLocationOnScreen(location);
        int left = location[0];
        int top = (location[1] - SizeUtils.dp2px(30));
        int right = left + recycleView.getWidth();
        int bottom = (location[1] + recycleView.getHeight() + SizeUtils.dp2px(30));

        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        return rawX >= left && rawX <= right && rawY >= top && rawY <= bottom;
    }

    /**
     * 判断 触摸事件 是不是时间轴控件
     *
     * @param event MotionEvent 事件
     * @return 结果boolean
     */
    private boolean isTouchInPlayBackTimeLineView(MotionEvent event) {
        if (event == null) {
            return false;
        }
        if (playBackTimeLineView == null) {
            return false;
        }
        int[] location = new int[2];
        playBackTimeLineView.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + playBackTimeLineView.getWidth();
        int bottom = top + playBackTimeLineView.getHeight();

        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        return rawX >= left && rawX <= right && rawY >= top && rawY <= bottom;
    }

    //横屏菜单---------------------------------------------------------------------------------------------------------------------------
    public void onClickFullScreenBtn(VideoController videoController, boolean isHor) {
        this.isHor = isHor;
        if (isPlaybackOrAlarmPlaying()) {
            if (realPlayView != null) {
                realPlayView.changeToOneScreenStyle();
            }
        }
        if (realPlayView != null) {
            realPlayView.onClickFullScreenBtn(isHor);
        }
        if (playBackView != null && playbackTabProvider != null) {
            playbackTabProvider.onClickFullScreen(playBackView, isHor, isPlaybackOrAlarmPlaying());
        }
        if (alarmView != null && alarmTabProvider != null) {
            alarmTabProvider.onClickFullScreen(alarmView, isHor);
        }
        if (realPlayView != null) {
            List<ChannelBean> channelBeanList = realPlayView.getChannelBeanList();
            if (isPlayingWhat == POSITION_ALARM || (channelBeanList != null && channelBeanList.size() <= 1)) {
                realPlayView.setNoScroll(true);
            } else {
                realPlayView.setNoScroll(false);
            }
        }
        //根据正在播放的界面加载横屏显示菜单
        if (isHor) {
            showHorMenuByPlayingWhat(videoController);
        } else {
            if (viewPager2 != null) {
                if (isPlayingWhat == POSITION_REALPLAY) {
                    gotoRealPlayView(videoController);
                } else if (isPlayingWhat == POSITION_PLAYBACK) {
                    viewPager2.setCurrentItem(POSITION_PLAYBACK);
                } else if (isPlayingWhat == POSITION_ALARM) {
                    viewPager2.setCurrentItem(POSITION_ALARM);
                }
            }
        }
    }

    /**
     * True for playback and alarm, which share one-screen handling in landscape.
     */
    private boolean isPlaybackOrAlarmPlaying() {
        return isPlayingWhat == POSITION_PLAYBACK || isPlayingWhat == POSITION_ALARM;
    }
    
    /**
     * Only the playback page reacts, and only while it is the playing page.
     */
    public void reApplyBinocularSplitOnOrientationChanged(int orientation) {
        if (isPlayingWhat != POSITION_PLAYBACK) {
            return;
        }
        if (playbackTabProvider == null || playBackView == null) {
            return;
        }
        playbackTabProvider.reApplyBinocularSplitOnOrientationChanged(playBackView, orientation);
    }

    //点击声音按钮--------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * 点击声音按钮
     */
    public void onClickSoundBtn(boolean isMute) {
        if (isPlayingWhat == POSITION_REALPLAY) {
            if (realPlayView != null) {
                realPlayView.onClickSoundBtn();
            }
        } else if (isPlayingWhat == POSITION_PLAYBACK) {
            if (playbackTabProvider != null) {
                playbackTabProvider.onClickSoundBtn(playBackView, isMute);
            }
        } else if (isPlayingWhat == POSITION_ALARM) {
            if (alarmTabProvider != null) {
                alarmTabProvider.onClickSoundBtn(alarmView);
            }
        }
    }

    /**
     * 点击码流切换按钮
     */
    public void onClickStreamTypeBtn(final int menuPosition, int channelId, CGIDefinition.DefinitionPara currentDefinitionPara) {
        if (isPlayingWhat == POSITION_REALPLAY) {
            if (realPlayView != null) {
                realPlayView.st_onClickStreamTypeBtn(menuPosition, channelId, currentDefinitionPara, true);
            }
        } else if (isPlayingWhat == POSITION_PLAYBACK) {
            if (playbackTabProvider != null) {
                playbackTabProvider.onClickStreamTypeBtn(playBackView, menuPosition);
            }
        } else if (isPlayingWhat == POSITION_ALARM) {
            if (alarmTabProvider != null) {
                alarmTabProvider.onClickStreamTypeBtn(alarmView, menuPosition);
            }
        }
    }

    /**
     * 点击倍速按钮
     */
    public void onClickPlayRateBtn() {
        if (isPlayingWhat == POSITION_PLAYBACK) {
            if (playbackTabProvider != null) {
                playbackTabProvider.onClickPlayRateBtn(playBackView);
            }
        }
    }

    /**
     * False whenever playback is not the playing page or its provider is missing.
     */
    public boolean isPlayRateViewShowing() {
        if (isPlayingWhat == POSITION_PLAYBACK) {
            if (playbackTabProvider != null) {
                return playbackTabProvider.isPlayRateViewShowing(playBackView);
            }
        }
        return false;
    }

    public void dismissPlayRateView() {
        if (isPlayingWhat == POSITION_PLAYBACK) {
            if (playbackTabProvider != null) {
                playbackTabProvider.dismissPlayRateView(playBackView);
            }
        }
    }

    public boolean isStreamTypeViewShowing() {
        if (isPlayingWhat == POSITION_PLAYBACK) {
            if (playbackTabProvider != null) {
                return playbackTabProvider.isStreamTypeViewShowing(playBackView);
            }
        }
        return false;
    }

    /**
     * Re-reads the pager's current item and stores it in curPageIndex as a side effect, so any
     * caller refreshes that field.
     */
    public int getCurrentPageIndex() {
        if (viewPager2 != null) {
            curPageIndex = viewPager2.getCurrentItem();
        }
        return curPageIndex;
    }

    /**
     * 仅在回放页正在播放回放时显示倍速按钮
     */
    public void refreshPlayRateBtnVisibility() {
        if (mDelegate != null && mDelegate.getRpmNewVerMenu() != null) {
            boolean isShowRate = isPlayingWhat == POSITION_PLAYBACK && getCurrentPageIndex() == POSITION_PLAYBACK;
            mDelegate.getRpmNewVerMenu().setPlayRateBtnVisible(isShowRate);
        }
    }

    /**
     * 点击分屏按钮
     */
    public void onClickScreensBtn(int newSplitType) {
        if (isPlayingWhat == POSITION_REALPLAY) {
            if (realPlayView != null) {
                realPlayView.vm_onClickSplitBtn(newSplitType);
            }
        } else if (isPlayingWhat == POSITION_PLAYBACK) {
            if (realPlayView != null) {
                realPlayView.vm_onClickSplitBtn(newSplitType);
            }
        }
    }

    /**
     * 切换到预览
     */
    public void gotoRealPlayView(VideoController videoController) {
        if (realPlayView != null) {
            if (isHor) {
                if (videoController != null) {
                    videoController.showRealPlayHorMenu();
                }
                realPlayView.checkSuperZoomScalePickViewVisibility(true);
            } else {
                realPlayView.setSplitBtnVisible();
            }
            timeLineMenuIsShow = false;
            alarmListMenuIsShow = false;
            if (viewPager2.getCurrentItem() == POSITION_REALPLAY) {
                onSwitchToRealPlay();
            }
            viewPager2.setCurrentItem(POSITION_REALPLAY);
        }
    }

    /**
     * 切到横屏回放时间轴
     */
    public void gotoPlaybackHorTimeView(VideoController videoController) {
        if (isPlayingWhat == POSITION_REALPLAY) {
            if (realPlayView != null) {
                realPlayView.leave2OtherPage(true);
            }
        } else if (isPlayingWhat == POSITION_ALARM) {
            if (alarmTabProvider != null && alarmTabProvider.getCurrentChannel(alarmView) != null) {
                channel = alarmTabProvider.getCurrentChannel(alarmView);
            }
        }
        if (videoController != null) {
            videoController.showTimeLineView();
        }
        timeLineMenuIsShow = true;
        getPlayBackFistList(host, channel);
    }

    /**
     * 切到横屏版报警记录
     */
    public void gotoAlarmHorListView(VideoController videoController) {
        if (isPlayingWhat == POSITION_REALPLAY) {
            if (realPlayView != null) {
                realPlayView.leave2OtherPage(false);
                channel = realPlayView.getCurrentChannel();
            }
        } else {
            if (realPlayView != null && realPlayView.getScreenCount() != 1) {
                realPlayView.forceToOneScreenForPageSwitch();
            }
        }
        if (videoController != null) {
            videoController.hidePlayBackHorMenu(playbackTabProvider != null && playbackTabProvider.isStandMode(playBackView));
        }
        if (alarmTabProvider != null) {
            alarmTabProvider.refreshAlarmPageData(alarmView, host, channel, isDirectAlarm, alarm);

            alarmTabProvider.gotoAlarmHorListView(alarmView);
            alarmListMenuIsShow = true;
        }
    }

    /**
     * Interprets a tap in landscape according to the playing page. Live view: toggle menus, or
     * close the timeline and return to live view. Playback: leave the timeline for the playback
     * menus, or toggle menus. Alarm: close any timeline, then let the alarm page toggle its menus.
     */
    public void toggleHorMenus(VideoController videoController) {
        if (eventCanceled) { // 收起横屏报警列表后，忽略紧接着的一次点击
            eventCanceled = false;
            return;
        }

        if (isPlayingWhat == POSITION_REALPLAY) { // 当前为预览
            if (!timeLineMenuIsShow) { // 横屏菜单显示隐藏
                if (videoController != null) {
                    videoController.toggleMenus();
                }
            } else {
                gotoRealPlayView(videoController);
                if (playbackTabProvider != null && playBackView != null) {
                    playbackTabProvider.hidePlayBackView(playBackView);
                }
            }
        } else if (isPlayingWhat == POSITION_PLAYBACK) { // 当前回放
            if (timeLineMenuIsShow) { // 时间轴显示时切回回放横屏菜单
                if (videoController != null) {
                    videoController.showPlayBackHorMenus(playbackTabProvider != null && playbackTabProvider.isStandMode(playBackView));
                    timeLineMenuIsShow = false;
                }
            } else {
                if (videoController != null) {
                    videoController.toggleMenus();
                }
            }
        } else if (isPlayingWhat == POSITION_ALARM) { // 当前为报警
            if (timeLineMenuIsShow) {
                if (videoController != null) {
                    videoController.hideTimeLineView();
                }
                if (playbackTabProvider != null && playBackView != null) {
                    playbackTabProvider.hidePlayBackView(playBackView);
                }
                timeLineMenuIsShow = false;
            }

            if (alarmView != null && alarmTabProvider != null) {
                alarmTabProvider.toggleHorMenus(alarmView);
            }
        }
    }

    //-----------------------------------切到预览回放报警调用-------------------------------------------

    private void onSwitchToRealPlay() { // 将回放或报警的播放器交给预览，并停止回放和报警播放
        if (isPlayingWhat != POSITION_REALPLAY) {
            List<TDPlayer> players = new ArrayList<>();
            if (isPlayingWhat == POSITION_PLAYBACK && playbackTabProvider != null) {
                players = playbackTabProvider.getPlayers(playBackView);
            } else if (isPlayingWhat == POSITION_ALARM) {
                players = alarmTabProvider.getPlayers(alarmView);
            }
            if (realPlayView != null) {
                realPlayView.setTDPlayers(players);
            }
            if (playbackTabProvider != null && playBackView != null) {
                playbackTabProvider.stopPlayback(playBackView);
            }
            if (alarmTabProvider != null) {
                alarmTabProvider.stopAlarmPlay(alarmView);
            }
        }
        if (realPlayView != null) {
            realPlayView.recover2ThisPage();
            realPlayView.startRealPlay();
        }
        setIsPlayingWhat(POSITION_REALPLAY);
    }

    /**
     * 停止回放和报警
     */
    public void backStopPlaybackAndAlarm(boolean isPause) {
        if (playbackTabProvider != null && playBackView != null) {
            if (isPause) {
                playbackTabProvider.onDestroyPlayBackTab(playBackView);
            } else {
                playbackTabProvider.stopPlayback(playBackView);
            }
            playbackTabProvider.clearPlayers(playBackView);
        }
        if (alarmTabProvider != null) {
            if (isPause) {
                alarmTabProvider.onDestroyAlarmTab(alarmView);
            } else {
                alarmTabProvider.stopAlarmPlay(alarmView);
            }
            alarmTabProvider.setPlayers(alarmView, Collections.emptyList());
        }
    }

    /**
     * 销毁回放页
     */
    public void onDestroyPlayBackTab() {
        if (playbackTabProvider != null && playBackView != null) {
            playbackTabProvider.onDestroyPlayBackTab(playBackView);
            playbackTabProvider = null;
            playBackView = null;
        }
    }

    /**
     * Stores host and channel even when it returns early. In the direct-alarm case it switches the
     * live page to one screen and marks playback as playing before it requests the file list.
     */
    public void getPlayBackFistList(Host host, Channel channel) {
        this.host = host;
        this.channel = channel;
        if (realPlayView == null || playbackTabProvider == null) {
            return;
        }
        if (isDirectAlarm) {
            realPlayView.sv_onClickSplitBtn(1);
            isPlayingWhat = POSITION_PLAYBACK;
        }
        // The playback page is told it is a direct entry only when it was both entered directly
        // and configured as the default page.
        playbackTabProvider.setIsDirectPlayBack(playBackView, isDirectPlayBack && defaultPageIndex == POSITION_PLAYBACK);
        transferPlayersToPlayback();
        playbackTabProvider.getPlaybackFiles(playBackView, host, channel);
    }

    /**
     * 传递Player信息给回放
     */
    private void transferPlayersToPlayback() {
        if (isPlayingWhat == POSITION_PLAYBACK) {
            return;
        }

        if (realPlayView == null || playbackTabProvider == null || alarmTabProvider == null || alarmView == null) {
            return;
        }

        List<TDPlayer> players = new ArrayList<>();
        if (isPlayingWhat == POSITION_REALPLAY) {
            players = realPlayView.getPlayers();
        } else if (isPlayingWhat == POSITION_ALARM) {
            players = alarmTabProvider.getPlayers(alarmView);
        }

        playbackTabProvider.setPlayers(playBackView, players);
    }

    /**
     * 传递Player信息给报警
     */
    private void transferPlayersToAlarm() {
        if (isPlayingWhat == POSITION_ALARM) {
            return;
        }

        if (realPlayView == null || playbackTabProvider == null || alarmTabProvider == null || alarmView == null || playBackView == null) {
            return;
        }

        List<TDPlayer> players = new ArrayList<>();
        if (isPlayingWhat == POSITION_REALPLAY) {
            players = realPlayView.getPlayers();
        } else if (isPlayingWhat == POSITION_PLAYBACK) {
            players = playbackTabProvider.getPlayers(playBackView);
        }

        alarmTabProvider.setPlayers(alarmView, players);
    }

    //------------------------------------生命周期公开函数-----------------------------------------------

    public void onResume() {
        if (viewPager2 != null) {
            curPageIndex = viewPager2.getCurrentItem();
        }
        if (isPlayingWhat == POSITION_REALPLAY) {
            if (realPlayView != null) {
                realPlayView.loadData();
                realPlayView.startRealPlay(false);
            }
        } else if (isPlayingWhat == POSITION_PLAYBACK) {
            if (playbackTabProvider != null && playBackView != null) {
                playbackTabProvider.onResume(playBackView);
            }
        } else if (isPlayingWhat == POSITION_ALARM) {
            if (alarmTabProvider != null && alarmView != null) {
                alarmTabProvider.onResume(alarmView);
            }
        }
    }

    /**
     * The final else covers the alarm page and any value other than 0 or 1.
     */
    public void onPause() {
        if (isPlayingWhat == POSITION_REALPLAY) {
            if (realPlayView != null) {
                realPlayView.stopNewRealPlay(false);
                realPlayView.onDetach();
            }
        } else if (isPlayingWhat == POSITION_PLAYBACK) {
            if (playbackTabProvider != null && playBackView != null) {
                playbackTabProvider.onPause(playBackView);
            }
        } else {
            if (alarmTabProvider != null && alarmView != null) {
                alarmTabProvider.onPause(alarmView);
            }
        }
    }

    /**
     * Players are transferred before isPlayingWhat can switch to playback, because the transfer
     * returns early once playback is playing.
     */
    public void updateTimeLineData(boolean setDefaultChannelToDevice) {
        if (playBackView == null || realPlayView == null || playbackTabProvider == null) {
            return;
        }
        transferPlayersToPlayback();
        if (isDirectPlayBack) {
            isPlayingWhat = POSITION_PLAYBACK;
            // For direct playback the live page is reduced to one screen, unless the host is a
            // binocular device with either default layout.
            if (!AppUtils.isBinocularDeviceDefaultDownUp(host) && !AppUtils.isBinocularDeviceDefaultLeftRight(host)) {
                realPlayView.sv_onClickSplitBtn(1);
            }
            refreshPlayRateBtnVisibility();
        }
        // The timeline is loaded for the channel shown on the playing page. The stored channel is
        // kept when that page reports none.
        if (isPlayingWhat == POSITION_REALPLAY) { // 从正在播放的页面获取当前通道
            if (realPlayView != null) {
                Channel currentChannel = realPlayView.getCurrentChannel();
                if (currentChannel != null) {
                    channel = currentChannel;
                }
            }
        } else if (isPlayingWhat == POSITION_ALARM) {
            if (alarmTabProvider != null && alarmTabProvider.getCurrentChannel(alarmView) != null) {
                channel = alarmTabProvider.getCurrentChannel(alarmView);
            }
        }
        playbackTabProvider.setIsDirectPlayBack(playBackView, isDirectPlayBack && defaultPageIndex == POSITION_PLAYBACK);
        playbackTabProvider.updateTimeLineData(playBackView, host, channel, setDefaultChannelToDevice);
    }

    /**
     * 刷新报警页数据
     */
    private void refreshAlarmPageData(Host host, Channel channel) {
        if (alarmView != null) {
            transferPlayersToAlarm();
            if (isDirectAlarm) {
                isPlayingWhat = POSITION_ALARM;
                realPlayView.forceToOneScreenForPageSwitch();
            }
            if (alarmTabProvider != null) {
                alarmTabProvider.refreshAlarmPageData(alarmView, host, channel, isDirectAlarm, alarm);
            }
            isDirectAlarm = false;
        }
    }

    //----------------------------------内部函数控制--------------------------------------------------
    private CustomViewPagerAdapter getCustomViewPagerAdapter() {
        CustomViewPagerAdapter adapter = new CustomViewPagerAdapter(views);
        adapter.setDelegate(new CustomViewDelegate() {
            @Override
            public void bindData(int position) {

                if (position == 0) {
                    BCLLog.e("vp2lan", "bindData: yulan");
                    realPlayView.loadData();
                } else if (position == 1) {
                    BCLLog.e("vp2lan", "bindData: huifang");
                    if (!isBindPlayBack) {
                        updateTimeLineData(false);
                        isBindPlayBack = true;
                    }
                } else if (position == 2) {
                    if (!isBindAlarm) {
                        refreshAlarmPageData(host, channel);
                        // When the alarm page is the default page, binding it is what makes it the
                        // playing page.
                        if (defaultPageIndex == POSITION_ALARM) {
                            isPlayingWhat = POSITION_ALARM;
                        }
                        isBindAlarm = true;
                        alarmDataLoaded = true;
                    }
                    BCLLog.e("vp2lan", "bindData: baojing");
                }
            }
        });

        return adapter;
    }

    /**
     * Selected titles use the theme's style colour and unselected titles use the title text
     * colour.
     */
    private void onTabSelected(TabLayout.Tab tab, boolean isSelect) {
        if (tab != null && tab.getCustomView() != null) {
            TextView tab_title = tab.getCustomView().findViewById(R.id.tab_title);
            if (tab_title != null) {
                tab_title.setTextColor(isSelect ? ThemeUtils.getThemeColor(mContext, R.attr.Style_Color) : ContextCompat.getColor(mContext, R.color.colorTextTitle));
            }
        }
    }

    // 切换了正在播放的窗口，更新指示动画
    private void onPlayingTabChanged(TabLayout.Tab lastPlayingTab, TabLayout.Tab newPlayingTab) {
        if (tabLayout == null || viewPager2 == null) {
            return;
        }

        if (lastPlayingTab != null && lastPlayingTab.getCustomView() != null) {
            ImageView tabIcon = lastPlayingTab.getCustomView().findViewById(R.id.tab_icon);
            if (tabIcon != null) {
                tabIcon.setVisibility(GONE);
                AnimationDrawable animationDrawable = (AnimationDrawable) tabIcon.getDrawable();
                if (animationDrawable != null && animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
            }
        }
        if (newPlayingTab != null && newPlayingTab.getCustomView() != null) {
            ImageView tabIcon = newPlayingTab.getCustomView().findViewById(R.id.tab_icon);
            if (tabIcon != null) {
                tabIcon.setVisibility(VISIBLE);
                AnimationDrawable animationDrawable = (AnimationDrawable) tabIcon.getDrawable();
                if (animationDrawable != null && !animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
            }
        }
    }

    // 更新正在播放的窗口，指示动画
    private void onPlayingTabSelected(boolean isCurrentPlaying) {
        if (tabLayout == null) {
            return;
        }
        TabLayout.Tab currentPlayingTab = tabLayout.getTabAt(isPlayingWhat);
        if (currentPlayingTab != null && currentPlayingTab.getCustomView() != null) {
            ImageView tabIcon = currentPlayingTab.getCustomView().findViewById(R.id.tab_icon);
            if (tabIcon != null && tabIcon.getVisibility() == VISIBLE) {
                tabIcon.setImageTintList(isCurrentPlaying ? ColorStateList.valueOf(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color)) : ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorTextTitle)));
            }
        }
    }

    //--------------------------切到其他界面调用------------------------------------------------------------------

    public void startRealPlay(boolean user) {
        if (realPlayView != null) {
            realPlayView.startRealPlay(user);
        }
    }

    /**
     * Returns without action while playback is the playing page. Otherwise it asks the playback
     * page to hide its portrait menus.
     */
    public void hidePlaybackVerMenus(boolean autoCloseMenu) {
        if (isPlayingWhat == POSITION_PLAYBACK) {
            return;
        }
        if (playbackTabProvider != null) {
            playbackTabProvider.hidePlaybackVerMenus(playBackView, autoCloseMenu);
        }
    }

    //横屏菜单---------------------------------------------------------------------------------------------------------------------------
    public void addHorMenus(VideoController mVideoController) {
        if (null != mVideoController) {
            mVideoController.removeAllViews();
            addRealPlayHorMenu(mVideoController);//添加预览全屏菜单
            addPlayBackTimeLine(mVideoController);//添加回放时间轴
            addPlayBackHorMenus(mVideoController);//添加回放全屏菜单
            if (isPlayingWhat == POSITION_REALPLAY) {
                mVideoController.showRealPlayHorMenu();//显示预览界面全屏动作条
            }
        }
    }

    public void addRealPlayHorMenu(VideoController mVideoController) {
        if (null != realPlayView && null != mVideoController) {
            mVideoController.addRealPlayHorMenu(realPlayView.getRpmRealplyHromenu());
        }
    }

    public void addPlayBackTimeLine(VideoController mVideoController) {
        if (null == mVideoController) {
            return;
        }
        if (playBackView != null && playbackTabProvider != null) {
            // Prepares the playback menus for the host before the first menu to show is requested.
            playbackTabProvider.prepareForMenus(playBackView, host);
            mVideoController.addPlayBackTimeLine(playbackTabProvider.getFirstShowMenu(playBackView), playbackTabProvider.isStandMode(playBackView));
        }
    }

    private void addPlayBackHorMenus(VideoController mVideoController) {
        if (null == mVideoController) return;
        if (playBackView != null && playbackTabProvider != null) {
            mVideoController.addPlayBackHorMenus(playbackTabProvider.getHorMenus(playBackView));
        }
    }

    /**
     * Shows the playback menus only in stand mode; otherwise it leaves the controller unchanged.
     */
    public void showPlayBackHorMenus(VideoController mVideoController) {
        if (null == mVideoController) return;
        boolean isStandMode = playbackTabProvider != null && playbackTabProvider.isStandMode(playBackView);
        if (isStandMode) {
            mVideoController.showPlayBackHorMenus(true);
        }
    }

    public void showHorTimeline(VideoController videoController) {
        if (videoController == null) {
            return;
        }
        videoController.showTimeLineView();
        timeLineMenuIsShow = true;
    }

    /**
     * Sets eventCanceled after restoring the menus, so that the next toggleHorMenus call is
     * swallowed.
     */
    public void onDismissAlarmHorListMenu(VideoController videoController) {
        showHorMenuByPlayingWhat(videoController);
        eventCanceled = true;
    }

    /**
     * Does nothing in portrait. For alarm, both the live and playback landscape menus are hidden
     * before the alarm page's middle menu is shown.
     */
    public void showHorMenuByPlayingWhat(VideoController mVideoController) { // 显示正在播放页面对应的横屏菜单
        if (mVideoController == null || !isHor) {
            return;
        }
        if (isPlayingWhat == POSITION_REALPLAY) {
            mVideoController.showRealPlayHorMenu();
        } else if (isPlayingWhat == POSITION_PLAYBACK) {
            mVideoController.showPlayBackHorMenus(playbackTabProvider != null && playbackTabProvider.isStandMode(playBackView));
        } else if (isPlayingWhat == POSITION_ALARM) {
            mVideoController.hideRealPlayHorMenu();
            mVideoController.hidePlayBackHorMenu(playbackTabProvider != null && playbackTabProvider.isStandMode(playBackView));
            if (alarmTabProvider != null && alarmView != null) {
                alarmTabProvider.showHorMidMenu(alarmView);
            }
        }
    }

    public void stopAlarmPlay() {
        if (alarmTabProvider != null && alarmView != null) {
            alarmTabProvider.stopAlarmPlay(alarmView);
        }
    }

    /**
     * 销毁报警页
     */
    public void onDestroyAlarmTab() {
        // Clears both references so that later alarm-routed calls fall through their null guards.
        if (alarmTabProvider != null && alarmView != null) {
            alarmTabProvider.onDestroyAlarmTab(alarmView);
            alarmTabProvider = null;
            alarmView = null;
        }
    }

    //-----------------------------------------------------------------------------------------------

    public void videoDecrypt(String password) {
        if (isPlayingWhat == POSITION_REALPLAY) {
            if (realPlayView != null) {
                realPlayView.videoDecrypt(password);
            }
        } else if (isPlayingWhat == POSITION_PLAYBACK) {
            if (playbackTabProvider != null && playBackView != null) {
                playbackTabProvider.videoDecrypt(playBackView, password);
            }
        } else {
            if (alarmTabProvider != null && alarmView != null) {
                alarmTabProvider.videoDecrypt(alarmView, password);
            }
        }
    }

    /**
     * Forwarded only while live view is playing; the other pages are not notified here.
     */
    public void shutDownSuccess(String deviceID) {
        if (isPlayingWhat == POSITION_REALPLAY) {
            if (realPlayView != null) {
                realPlayView.shutDownSuccess(deviceID);
            }
        }
    }

    public void retryStartPlay(VideoSufaceView videoSufaceView) {
        if (isPlayingWhat == POSITION_REALPLAY) {
            if (realPlayView != null) {
                realPlayView.retryStartPlay(videoSufaceView);
            }
        } else if (isPlayingWhat == POSITION_PLAYBACK) {
            if (playbackTabProvider != null && playBackView != null) {
                playbackTabProvider.retryStartPlay(playBackView);
            }
        } else if (isPlayingWhat == POSITION_ALARM) {
            if (alarmTabProvider != null && alarmView != null) {
                alarmTabProvider.retryStartPlay(alarmView, videoSufaceView);
            }
        }
    }

    /**
     * Returns null unless live view is playing, so callers must handle null.
     */
    public List<CGIDefinition.DefinitionPara> getDefinitionParaList() {
        if (isPlayingWhat == POSITION_REALPLAY && realPlayView != null) {
            return realPlayView.getDefinitionParaList();
        }
        return null;
    }

    public CGIDefinition.DefinitionPara getCurrentDefinitionPara() {
        if (isPlayingWhat == POSITION_REALPLAY && realPlayView != null) {
            return realPlayView.getCurrentDefinitionPara();
        }
        return null;
    }

    /**
     * Starts live play only when live view is the default page, passing the flag as
     * startRealPlay's argument.
     */
    public void initWithDeviceId(String deviceId, boolean isAueroAlarmsCenter) {
        if (realPlayView != null) {
            realPlayView.initWithDeviceId(deviceId);
            if (defaultPageIndex == POSITION_REALPLAY) {
                realPlayView.startRealPlay(isAueroAlarmsCenter);
            }
        }

    }

    /**
     * Returns false while page 0 is visible; otherwise the live page decides.
     */
    public boolean isNeedResetRealPlayScreen() {
        if (viewPager2 != null && viewPager2.getCurrentItem() == POSITION_REALPLAY) {
            return false;
        }
        if (realPlayView != null) {
            return realPlayView.isNeedResetRealPlayScreen();
        }
        return false;
    }

    public void clickToListToSmallWindow() {
        if (viewPager2 != null && viewPager2.getCurrentItem() == POSITION_REALPLAY) {
            return;
        }
        if (realPlayView != null) {
            realPlayView.clickToListToSmallWindow();
        }
    }

    public boolean isPlayBackTab() {
        if (viewPager2 != null) {
            int curTabIndex = viewPager2.getCurrentItem();
            return curTabIndex == POSITION_PLAYBACK;
        }
        return false;
    }

    public void onPlaybackSplitSelected(int curPosition, int newSelectPosition) {
        if (playbackTabProvider != null && playBackView != null) {
            playbackTabProvider.onClickBinocularSplitBtn(playBackView, curPosition, newSelectPosition);
        }
    }

    public void onPlaybackDoubleTapPanel() {
        if (playbackTabProvider != null && playBackView != null) {
            playbackTabProvider.onPlaybackDoubleTapPanel(playBackView);
        }
    }

    public boolean isRealPlayTab() {
        return viewPager2 != null && viewPager2.getCurrentItem() == POSITION_REALPLAY;
    }

    public void resetRealPlayScreen() {
        if (realPlayView != null) {
            realPlayView.resetRealPlayScreen();
        }
    }

    /**
     * The playing page handles the slide; playback receives copies typed as ArrayList of View. The
     * visible page then receives the player list again, so an alarm or playback page that is
     * visible but not playing stays in sync.
     */
    public void screenDidSlip(int screenCount, List<VideoSufaceView> videoSufaceViews, List<VideoSufaceView> players) {
        if (isPlayingWhat == POSITION_REALPLAY) {
            if (realPlayView != null) {
                realPlayView.screenDidSlip(screenCount, videoSufaceViews, players);
            }
        } else if (isPlayingWhat == POSITION_PLAYBACK) {
            if (playbackTabProvider != null && playBackView != null) {
                ArrayList<View> videoSufaceViewsClone = new ArrayList<>(videoSufaceViews);
                ArrayList<View> playersClone = new ArrayList<>(players);
                playbackTabProvider.screenDidSlip(playBackView, screenCount, videoSufaceViewsClone, playersClone);
            }
        }
        int curTabIndex = viewPager2.getCurrentItem();
        if (curTabIndex == POSITION_ALARM) {
            transferPlayersToAlarm();
        } else if (curTabIndex == POSITION_PLAYBACK) {
            transferPlayersToPlayback();
        }
    }


    //-----------------------------------------------------------------------------------------------

    public void showRealPlayBottomView() {
        if (isPlayingWhat != POSITION_REALPLAY) {
            return;
        }
        if (realPlayView != null) {
            realPlayView.showRealPlayBottomView();
        }
    }

    public void getPTZAutoOpenAbility() {
        if (isPlayingWhat != POSITION_REALPLAY) {
            return;
        }
        if (realPlayView != null) {
            realPlayView.getPTZAutoOpenAbility();
        }
    }

    public void screenDidSelected(int screenCount, List<VideoSufaceView> videoSufaceViews, List<VideoSufaceView> players) {
        if (isPlayingWhat == POSITION_REALPLAY) {
            if (realPlayView != null) {
                realPlayView.screenDidSelected(screenCount, videoSufaceViews, players);
            }
        }
    }


    public void selectedPanlChanged(VideoSufaceView videoSufaceViewLast, VideoSufaceView videoSufaceViewCurrent) {
        if (isPlayingWhat == POSITION_REALPLAY) {
            if (realPlayView != null) {
                realPlayView.selectedPanlChanged(videoSufaceViewLast, videoSufaceViewCurrent);
            }
        } else if (isPlayingWhat == POSITION_PLAYBACK) {
            if (playbackTabProvider != null && playBackView != null) {
                playbackTabProvider.selectedPanlChanged(playBackView, videoSufaceViewLast, videoSufaceViewCurrent);
            }
        }
    }

    /**
     * Returns 0 before layout, when the height is not yet measured, and also when the tab layout
     * is missing.
     */
    public int getTabHeight() {
        if (tabLayout != null) {
            return tabLayout.getHeight();
        }

        return 0;
    }

    public int getCurrentStreamType() {
        if (isPlayingWhat == POSITION_REALPLAY) {
            if (realPlayView != null) {
                return realPlayView.getCurrentStream();
            }
        } else if (isPlayingWhat == POSITION_PLAYBACK) {
            if (playbackTabProvider != null) {
                return playbackTabProvider.getCurrentStreamType(playBackView);
            }
        } else if (isPlayingWhat == POSITION_ALARM) {
            if (alarmTabProvider != null) {
                return alarmTabProvider.getCurrentStreamType(alarmView);
            }
        }
        return 0;
    }

    /**
     * Playback and alarm report a fixed 5 when their provider exists. The method returns 0 when
     * the relevant page or provider is missing.
     */
    public int getCurrentBufferFrameCount() {
        if (isPlayingWhat == POSITION_REALPLAY) {
            if (realPlayView != null) {
                return realPlayView.getCurrentBufferFrameCount();
            }
        } else if (isPlayingWhat == POSITION_PLAYBACK) {
            if (playbackTabProvider != null) {
                return 5;
            }
        } else if (isPlayingWhat == POSITION_ALARM) {
            if (alarmTabProvider != null) {
                return 5;
            }
        }

        return 0;
    }

    //-----------------------------------------------------------------------------------------------
    public interface ViewTransferDelegate {
        int getRlayingWhat();

        RPMNewVerMenu getRpmNewVerMenu();

        VideoScreen getRpmRealplyScreen();

        boolean isPlayBackTab();

        void singleClickCenterScreen();

        void toggleTopAndBottomMenu();

        void toggleHorMenus();

        FrameLayout getRpmItemRlContent();

        CWZoomScalePickView getCWZoomScalePickView();

        void gotoPlaybackHorTimeView();

        void gotoAlarmHorListView();

        void setIsPlayingWhat(int whatPlaying);

        TDPlayer getCurrentPlayer(String deviceId, int channelNo);

        void onZoomScalePickChanged(float zoomScale, boolean saveData);

        void onZoomEnd();

        void retryStartPlay(VideoSufaceView videoSufaceView);

        void updateStreamTypeBtnState();

        void videoDecrypt(String password);

        void screenDidSlip(int screenCount, List<VideoSufaceView> videoSufaceViews, List<VideoSufaceView> players);

        void onPlaybackSplitSelected(int curPosition, int newSelectPosition);

        void onPlaybackDoubleTapPanel();

        void screenDidSelected(int screenCount, List<VideoSufaceView> videoSufaceViews, List<VideoSufaceView> players);

        void selectedPanlChanged(VideoSufaceView videoSufaceViewLast, VideoSufaceView videoSufaceViewCurrent);

        boolean isRealPlayTab();
    }
}
