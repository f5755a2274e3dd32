package com.garsavia.realplay.view;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.vipcard.VipCardLayout;
import com.mobile.commonlibrary.business.garsaVia.bean.PlayState;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMNewRealPlayViewDelegate;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.SavePlayStatusUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.commonlibrary.common.widget.dialog.DecrpyAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.commonlibrary.common.widget.popup.ChannelGuidePopupView;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.menu.guide.LocationGestureGuidePopupView;
import com.garsavia.menu.hormenu.RPMNewHorMenu;
import com.garsavia.menu.midmenu.RPMFishEyeHorView;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMSmartTalkView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.ptzpreset.RPMPTZPresetView;
import com.garsavia.menu.vermenu.RPMNewVerMenu;
import com.garsavia.menu.vermenu.RPMVerPTZListView;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.realplay.contract.RPMRealPlayTabContract;
import com.garsavia.realplay.presenter.RPMRealPlayTabPresenter;
import com.garsavia.realplay.view.menu.RPMNewStreamTypeView;
import com.garsavia.realply.common.util.AnimationUtil;
import com.garsavia.realply.view.Device3DView;
import com.garsavia.realply.view.FavoriteButtomDialog;
import com.garsavia.realply.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bcweditablemenu.BCWEditableMenuBean;
import com.dranonix.bcweditablemenu.BCWEditableMenuView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * Real-time play tab. It is the delegate for the video screen, the PTZ rockers, the menus, the
 * stream and split pickers, talk, presets, captures and the VIP card. It forwards work to
 * RPMRealPlayTabPresenter.
 */
public class RPMRealPlayTabView extends LinearLayout implements RPMRealPlayTabContract, VideoScreenDelegate, RPMVerPTZView.PTZRockerViewDelegate, RPMPTZView.PTZRockerViewDelegate, RPMNewHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate, RPMNewStreamTypeView.RPMStreamTypeDelegate, Device3DView.Device3DViewDelegate, RPMTalkView.RPMTalkViewDelegate, RPMMoreView.MoreViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, RPMPresetView.VideoPresettingSettingViewDelegate, SplashView.SplashViewDelegate, VipCardLayout.OnVipCardClickListener, RPMSplitView.RPMSplitDelegate, AnimationUtil.AnimationListener {

    private RPMSplitView mRpmHorSplitView;
    public RPMFishEyeHorView mRPMVerFishEyeView;
    private VideoScreen rpmRealplyScreen;
    private FrameLayout rpmItemRlContent;
    private RPMPTZPresetView mRpmHorPresetView;
    private RPMPresetView mRpmHorCrusieView;
    private RPMPTZView mRpmHorptzView;
    private RPMMoreView mRpmHorMoreView;
    private RPMStreamTypeView mRpmHorStreamTypeView;
    private RPMTalkView mRpmHorTalkView;
    private RPMPTZPresetView mRpmPTZPresetView;
    private RPMSmartTalkView mRpmSmartHorTalkView;
    private RPMSmartTalkView mRpmSmartVerTalkView;
    private RPMSplitView mRpmSplitView;
    private RPMVerPTZView mRpmptzView;
    private RPMVerPTZListView mRpmptzViewIpc;


    ViewGroup rpmRealplyBottom;
    private RPMNewVerMenu rpmRealplyScreenmenu;
    private RPMNewHorMenu rpmRealplyHromenu;

    private VipCardLayout vipCardLayout;
    private TextView videoStreamTip;
    private RPMTalkView mRpmTalkView;

    private List<ChannelBean> channelBeanList;
    private List<BCWEditableMenuBean> bcwEditableMenuBeans;


    RPMRealPlayTabPresenter presenter;
    private String deviceId;
    private final String DEVICE_TYPE_ALI = "ALI";
    private final String DEVICE_TYPE_TD = "TD";
    private Device3DView device3DView;
    private RPMNewRealPlayViewDelegate rpmRealPlayViewDelegate;
    private boolean isFullScreen = false;
    private CustomTabView.ViewTransferDelegate viewTransferDelegate;

    // 横屏前的半竖屏样式，退出横屏时恢复
    private int mPortraitStyleBeforeLandscape = 0;
    // 进入回放界面之前的屏幕数
    private int lastScreenNum = 1;
    // 是否点击了进入回放模块
    boolean isClickPlayback = false;
    // 选择屏幕窗口样式
    private int pendingPlaybackScreenStyle = 1;

    // 是否离开本页面到其它页面
    boolean isLeave2OtherPage = false;

    private boolean isOpenVideoBlock;

    /**
     * 是否点击了分屏布局按钮（点击后如果已布局好则退出布局模式，不需要重新刷新设备列表）
     */
    private boolean isSplitBtnFromPopup = false;

    /**
     * mContext must be set before init, because init and the menus it builds read mContext. The
     * other constructors all delegate to this one.
     */
    public RPMRealPlayTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(context);
    }

    public RPMRealPlayTabView(Context context) {
        this(context, null);
    }

    public RPMRealPlayTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void init(Context context) {
        // Registers this view on the default EventBus so it receives posted events.
        EventBus.getDefault().register(this);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.rpm_realplay_tabview, this, true);

        rpmRealplyBottom = findViewById(R.id.rpm_realply_tab_menu);

        presenter = new RPMRealPlayTabPresenter(this);
        presenter.setmContext(context);



        initVerMenu();
        initHroMenu();
        initMidMenu();

        videoStreamTip = findViewById(R.id.rpm_realply_bottom_line);

        vipCardLayout = findViewById(R.id.vip_card_layout);
        vipCardLayout.setOnVipCardClickListener(this);
        // Posted so it runs after layout, when the bottom menu has a measured height. Sort view
        // height = menu height + 50 dp, e.g. 120 px + 150 px at density 3 = 270 px.
        post(new Runnable() {
            @Override
            public void run() {
                if (bcwEditableMenuView != null) {
                    bcwEditableMenuView.setSortViewHeight(rpmRealplyBottom.getHeight() + DensityUtil.dip2px(mContext, 50));
                }
            }
        });
        // The password typed into the dialog is passed to the delegate for decryption. Cancel does
        // nothing.
        decrpyAlertDialog = new DecrpyAlertDialog(mContext, new DecrpyAlertDialog.DialogListener() {
            @Override
            public void onOk(String s) {
                if (null != viewTransferDelegate) {
                    viewTransferDelegate.videoDecrypt(s);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * The screen, vertical menu and content container come from the delegate. With a null delegate
     * the earlier references stay. addNotificationObserver needs rpmRealplyScreen to be set.
     */
    public void setParamView(CustomTabView.ViewTransferDelegate viewTransferDelegate) {
        this.viewTransferDelegate = viewTransferDelegate;
        if (viewTransferDelegate != null) {
            rpmItemRlContent = viewTransferDelegate.getRpmItemRlContent();
            rpmRealplyScreenmenu = viewTransferDelegate.getRpmNewVerMenu();
            rpmRealplyScreen = viewTransferDelegate.getRpmRealplyScreen();
        }
        // 初始时不能切换码流
        setStreamTypeBtnEnable(false);
        if (rpmRealplyScreenmenu != null) {
            // 初始时不能点击声音
            rpmRealplyScreenmenu.setSoundBtnEnable(false);
        }
        addNotificationObserver();
    }

    public void setIsPlayingWhat(int isPlayingWhat) {
        if (viewTransferDelegate != null) {
            viewTransferDelegate.setIsPlayingWhat(isPlayingWhat);
        }
    }

    private Host host;
    private GroupInfo groupInfo;
    private Channel currentChannel;
    private String groupId;
    private boolean isGetCloudInfo = false;

    /**
     * Channel为TDDataSDK里面的子设备和通道的模型。
     */
    public void initViewData(Host host, Channel cuurentChannel) {
        this.host = host;
        this.currentChannel = cuurentChannel;
    }

    public void setParamData(String deviceId, String groupId, GroupInfo groupInfo) {
        this.deviceId = deviceId;
        this.groupId = groupId;
        this.groupInfo = groupInfo;
    }

    /**
     * Uses the stored host, or looks it up by deviceId. If no host is found, nothing is reported.
     * Exposure records are reset first, so each feature is tracked once per call.
     */
    public void reportRealPlayExpose() {
        // 准备工作，查找Host
        if (this.host == null) {
            this.host = TDDataSDK.getInstance().getHostById(deviceId);
        }
        if (this.host == null) {
            return;
        }

        // 重置曝光状态
        VSMFunnelTracker.resetExposeRecord();

        // 检查云存储和AI功能支持，并上报相应的曝光事件
        // 1. 云存储功能检测和上报
        if (PayCloudUtils.isAppSupportCloudBuy() && PayCloudUtils.isDeviceSupportCloud(this.host)) {
            // App 本身就支持云存储购买，并且设备也支持云存储，上报曝光
            VSMFunnelTracker.trackExposeOnce(mContext,
                    VSMFunnelTracker.fromWithPage("realplay", 
                            "cloud",
                            null));
        }
        // 2. AI功能检测和上报
        if (PayCloudUtils.isAppSupportAIEvent() && PayCloudUtils.isDeviceSupportAI(this.host)) {
            // App 本身就支持AI事件，并且设备也支持AI，上报曝光
            VSMFunnelTracker.trackExposeOnce(mContext,
                    VSMFunnelTracker.fromWithPage("realplay",
                            "ai",
                            null));
        }
    }

    /**
     * presenter.init must run before the current channel is read from the selected surface. The
     * host is always re-read from TDDataSDK and replaces any host set by initViewData.
     */
    public void loadData() {
        loadEditableBean();
        if (null != presenter) presenter.init(deviceId);
        host = TDDataSDK.getInstance().getHostById(deviceId);
        currentChannel = presenter.getCurSelectedChannel(getCurSelectedSurfaceView());
        if (currentChannel != null) {
            vipCardLayout.loadData(host, currentChannel);
            if (presenter != null) {
                // The free package is cleared before the cloud package list for the channel number
                // is fetched.
                presenter.clearFreePackage();
                presenter.getCloudPackageList(host, currentChannel.getiNum());
            }
        }
    }

    /**
     * 重新进入实时预览模块，读取上次的屏幕窗口数（用管理器按设备ID把组数取出来）
     */
    public void setLastScreenNum(String hostId) {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("hostId == null");
            return;
        }
        PlayState playState = SavePlayStatusUtils.getLastPlayStatusInfo(mContext, hostId);
        if (null != playState) {
            lastScreenNum = playState.getGroupCount();
        }
    }

    public void startRealPlay(){
        BCLLog.printActionLog("RPMRealPlayTabView startRealPlay start");
        BCLLog.d("RPMRealPlayTabView startRealPlay start");
        //首次进入实时预览页面
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }

        // One channel: playback is started only when the current surface is not already playing. A
        // null or empty list starts nothing.
        if (channelBeanList != null && channelBeanList.size() == 1) {
            BCLLog.d("RPMRealPlayTabView startRealPlay oneChannel");
            if (presenter.isCurrentSurfacePlaying()){
                BCLLog.d("RPMRealPlayTabView startRealPlay oneChannel isCurrentSurfacePlaying");
                return;
            }
            BCLLog.d("RPMRealPlayTabView startRealPlay oneChannel startRealPlay");
            startRealPlay(false);
        } else if (channelBeanList != null && channelBeanList.size() > 1) {
            BCLLog.d("RPMRealPlayTabView startRealPlay twoChannel lastScreenNum:" +lastScreenNum
                    +",getScreenCount:"+getScreenCount()
                    +",getScreenStyle:"+getScreenStyle()
                    +",getCurScreenStyle:"+getCurScreenStyle()
                    +",isAllSurfacePlaying:"+presenter.isAllSurfacePlaying()
            );
            // If the saved window count, the saved style and the current style all match and every
            // surface is already playing, replay is skipped. This avoids restarting streams that
            // are already running.
            if (lastScreenNum == getScreenCount() && getScreenStyle() == getCurScreenStyle() && presenter.isAllSurfacePlaying()) {
                BCLLog.d("RPMRealPlayTabView startRealPlay twoChannel not need play");
            } else {
                // Waits 200 ms and then runs the layout and replay steps on the main thread. Once
                // the timer emits, doOnComplete fires. If the screen has been cleared by then,
                // nothing happens.
                Observable.timer(200, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                if (rpmRealplyScreen == null) {
                                    return;
                                }
                                // This holds the style from before any setScreenStyle call below.
                                // The small-window check further down tests this earlier value,
                                // not the style set here.
                                int curScreenStyle = rpmRealplyScreen.getScreenStyle();
                                if(isHor() && ScreenUtils.isShowTwoUpDownScreen(lastScreenNum, curScreenStyle)){
                                    if (rpmRealplyScreen != null) {
                                        BCLLog.d("RPMRealPlayTabView startRealPlay twoChannel screenStyle samllWindow");
                                        rpmRealplyScreen.setScreenStyle(0);
                                    }
                                }else if(!isHor() && ScreenUtils.isShowSmallWindowScreen(lastScreenNum, curScreenStyle)){
                                    if (presenter.isMoreLocalUpDownScreen(false, lastScreenNum)) {
                                        // 上下两画面/四画面 -- 切换-宽多窗画面
                                        if (rpmRealplyScreen != null) {
                                            BCLLog.d("RPMRealPlayTabView startRealPlay twoChannel screenStyle upDown");
                                            rpmRealplyScreen.setScreenStyle(2);
                                        }
                                    }
                                }else if (!isHor() && lastScreenNum == 2 && curScreenStyle == 1 &&
                                    AppUtils.isBinocularDeviceDefaultDownUp(host) && AppUtils.isScreenSupportUpDownScreen()
                                ){
                                    if (rpmRealplyScreen != null) {
                                        // 2路双目设备从左右切换至上下
                                        BCLLog.d("RPMRealPlayTabView startRealPlay twoChannel screenStyle upDown fromLeftRight");
                                        rpmRealplyScreen.setScreenStyle(2);
                                    }
                                }
                                // If some surface is idle, the state is saved and the layout
                                // rebuilt before playing. If all are playing, only the split
                                // layout is reapplied.
                                if (!presenter.isAllSurfacePlaying()) {
                                    PlayState lastState = presenter.getLastPlayState(deviceId);
                                    // The saved group count follows lastScreenNum. With two
                                    // windows the group index is reset to 0, so playback starts
                                    // from the first group.
                                    lastState.setGroupCount(lastScreenNum);
                                    if(lastScreenNum == 2){
                                        lastState.setGroupIndex(0);
                                    }
                                    // Read after the style changes above, so the saved state
                                    // matches the layout actually shown. It is stored per
                                    // orientation, with landscape decided from the current
                                    // configuration.
                                    lastState.setScreenStyle(rpmRealplyScreen.getScreenStyle());
                                    SavePlayStatusUtils.saveLastPlayStatusInfoWithOrientation(mContext, lastState, host, mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

                                    // The state is persisted before the window style and count are
                                    // changed and before playback starts.
                                    changeScreenWindowStyle(lastScreenNum);
                                    setScreenNum(lastScreenNum);

                                    // In a landscape small-window layout, the full-size window is
                                    // the selected panel. With no selection it falls back to index
                                    // 0.
                                    if(isHor() && ScreenUtils.isShowSmallWindowScreen(lastScreenNum, curScreenStyle)){
                                        VideoPanel videoPanel = rpmRealplyScreen.getSelectVideoPanel();
                                        if (videoPanel != null){
                                            rpmRealplyScreen.setSmallWindowFullIndex(videoPanel.getIndex());
                                        } else {
                                            rpmRealplyScreen.setSmallWindowFullIndex(0);
                                        }
                                    }

                                    BCLLog.d("RPMRealPlayTabView startRealPlay twoChannel startRealPlay groupIndex："+lastState.getGroupIndex());
                                    startRealPlay(false);
                                } else {
                                    BCLLog.d("RPMRealPlayTabView startRealPlay twoChannel sv_onClickSplitBtn");

                                    sv_onClickSplitBtn(lastScreenNum);
                                }
                            }
                        })
                        .subscribe();
            }
        }

    }


    /**
     * Only the ViewStubs are looked up here. The PTZ pages are not inflated.
     */
    private void initVerMenu() {
        mViewStub_ver_ptz_ipc = findViewById(R.id.viewStub_ver_ptz_ipc);
        mViewStub_ver_ptz = findViewById(R.id.viewStub_ver_ptz);

    }

    /**
     * The landscape menu starts with its buttons disabled and with the routes-style and split
     * buttons hidden.
     */
    private void initHroMenu() {
        rpmRealplyHromenu=new RPMNewHorMenu(mContext);
        rpmRealplyHromenu.setBtnEnable(false);
        rpmRealplyHromenu.setRPMHorMenuDelegate(this);
        rpmRealplyHromenu.setMenuWight();
        rpmRealplyHromenu.setRoutesStyleVisibility(false);
        rpmRealplyHromenu.setSplitBtnVisibility(false);
    }



    public void addNotificationObserver() {
        rpmRealplyScreen.setScreenDelegate(this);
    }

    /**
     * Returns false while there is no presenter.
     */
    public boolean isAllPlaying() {
        return presenter != null ? presenter.isAllPlaying() : false;
    }

    public void destroyNotPlayingRealPlayPlayer() {
        if (presenter != null) {
            presenter.destroyNotPlayingRealPlayPlayer();
        }
    }

    public void destroyAllRealPlayPlayer() {
        if (presenter != null) {
            presenter.destroyAllRealPlayPlayer();
        }
    }


    Context mContext;
    private boolean isSupportStreamChild;

    public void saveRelayStatus() {
        if (null != presenter) {
            presenter.storePlayers();
        }
    }


    private View vipCardBarView;
    private BCWEditableMenuView bcwEditableMenuView;

    private PermissionGetDialog talkAlertDialog;
    private PermissionGetDialog recordAlertDialog;
    private PermissionGetDialog pictureAlertDialog;

    private ViewStub mViewStub_ver_ptz;//云台控制页
    private ViewStub mViewStub_ver_ptz_ipc;//云台控制页IPC


    private AssAlertDialog audioAlertDialog;
    private FavoriteButtomDialog favoriteButtomDialog;

    private ShowCapturePopupWindow captureView;
    private ShowRecordCapturePopupWindow recordCaptureView;



    private int verSplitViewHigh;

    private ChannelGuidePopupView channelPopupView;
    private LocationGestureGuidePopupView oenLocationGestureGuidePopupView;
    private RPMPresetView mRpmCruiseView;

    private boolean lastShowPtz;

    private List<ChannelBean> mChannelBeanList;


    private boolean isPlayFishEey;
    private boolean isShow3DView;

    private boolean mBl3D;


    private DecrpyAlertDialog decrpyAlertDialog;

    private boolean isNeedReset = false;

    /**
     * 某些设备变为游离后获取的数据应该清除重新获取
     */
    private boolean isNeedRefreshDeviceList;

    /**
     * 存放进入模块前播放的channels
     */
    private JSONArray channelIds = null;
    //最多添加多少个收藏
    private final int favoriteMaxNum = 32;

    /**
     * Separate from lastScreenNum: this one starts at 4, while lastScreenNum starts at 1.
     */
    private int lastScreenCount = 4;

    private AssCustomDialog assFavoriteDialog;

    private AlphaAnimation alphaAnimation;

    private AssAlertDialog turnOffDialog;

    private AssAlertDialog turnOffSelfDialog;
}
