/*
 * Drives the live-play tab: it inflates the tab layout, creates an RPMRealPlayTabPresenter and
 * implements the contract and the delegate interfaces of the video screen, the menus and the
 * popups, turning taps into presenter calls and presenter results into view updates. The video
 * screen, the content container and the vertical menu come from the ViewTransferDelegate given to
 * setParamView, so that call must come before any method that touches rpmRealplyScreen. Menu state
 * lives in bcwEditableMenuBeans, which loadEditableBean rebuilds from the saved per-device layout
 * and which each change pushes to the menu view through sortAndSetEditableMenuData. Split state is
 * shared through lastScreenNum and lastScreenCount, isFullScreen gates every height change, and
 * EventBus registration made in init is undone by onDetach.
 */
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
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.garsavia.realply.common.util.LanguageUtil;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bcweditablemenu.BCWEditableMenuCallback;
import com.dranonix.statisticmodule.manager.StatisticManager;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import android.view.Gravity;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import razerdp.basepopup.BasePopupWindow;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.opensdk.sdk.TDPlayer;
import com.garsavia.realply.common.util.WindowStyleUtil;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import java.util.concurrent.ConcurrentHashMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.blankj.utilcode.util.ThreadUtils;
import com.pellarel.zoom.CWZoomScalePickView;
import com.mobile.commonlibrary.business.homeModule.event.HomeFragmentTitleVisibleMessage;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import com.blankj.utilcode.util.PermissionUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.mobile.tdalisdk.eventbus.GetSystemCapabilityEvent;
import com.mobile.tddatasdk.event_bus.RefreshFavouriteGroupList;
import com.garsavia.menu.utils.FishEyePlaceInfoUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.utils.CloudOrderUtils;
import android.app.Activity;
import android.graphics.Color;
import android.view.animation.Animation;
import com.blankj.utilcode.util.ActivityUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.commonlibrary.business.torreZa.provider.CheckSDFormatProvider;
import com.mobile.commonlibrary.business.deviceModule.provider.CheckNVRSupportSplus2Provider;
import com.mobile.commonlibrary.common.eventbus.NoticeStopPlayVideoMessage;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.tdp2pprosdk.eventbus.BatteryLevelChangeEvent;
import com.garsavia.menu.delegate.RPFisheyeViewDelegate;
import com.garsavia.realply.manager.ManualTimeManager;
import com.mobile.basesdk.bean.CGIDevicePTZPresetListBean;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.utils.SmallWindowSnapPersistHelper;
import com.garsavia.menu.widget.BatteryAlarmDialog;
import android.os.Build;
import com.mobile.commonlibrary.common.eventbus.RefreshCloudMessage;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.Gson;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.utils.CloudStorageNavigator;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.utils.VideoVipUtils;
import java.util.Collections;
import android.net.Uri;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.bean.TDSuperResolutionBean;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import java.util.TimeZone;
import java.util.Calendar;
import java.util.Comparator;

/**
 * Real-time play tab. It is the delegate for the video screen, the PTZ rockers, the menus, the
 * stream and split pickers, talk, presets, captures and the VIP card. It forwards work to
 * RPMRealPlayTabPresenter.
 *
 * Tab view for live play. It holds the video screen, the vertical and horizontal menus, the
 * editable middle menu and the capture and record popups, and acts as delegate for each of them.
 *
 * Live-play tab view that routes taps from the portrait and landscape menus and their popups to
 * the presenter. Horizontal (hm_) and portrait (mm_) entry points share the same presenter calls
 * and differ only in their flags and statistic keys.
 *
 * Real-play tab view that builds the editable menu and routes callbacks from the screen, menus and
 * popups. Most menu changes edit bcwEditableMenuBeans in place and then push the whole list again
 * through sortAndSetEditableMenuData.
 *
 * Live-play tab view holding the video screen, horizontal and vertical menus, the editable menu
 * and the PTZ views. bcwEditableMenuBeans backs the editable menu, and changes are pushed through
 * sortAndSetEditableMenuData.
 *
 * 实况预览页面
 *
 * A LinearLayout that implements the real-play tab contract and the delegates of its menus and
 * popups. It forwards their events to RPMRealPlayTabPresenter and manages the PTZ, preset and
 * zoom-picker UI.
 *
 * Real-play tab that forwards user actions to RPMRealPlayTabPresenter and applies its results to
 * the video screen, the PTZ, preset and more panels, and the guide popups.
 *
 * Real-play tab view that forwards screen, menu and popup callbacks to the presenter. Most
 * presenter calls are null-guarded, but the preset and cruise callbacks are not.
 *
 * Real-play tab view that routes screen, menu, PTZ, talk and split-popup callbacks to the
 * presenter. Portrait and landscape each keep their own split and talk popup.
 *
 * 实况首页直播页
 */
public class RPMRealPlayTabView extends LinearLayout implements RPMRealPlayTabContract, VideoScreenDelegate, RPMVerPTZView.PTZRockerViewDelegate, RPMPTZView.PTZRockerViewDelegate, RPMNewHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate, RPMNewStreamTypeView.RPMStreamTypeDelegate, Device3DView.Device3DViewDelegate, RPMTalkView.RPMTalkViewDelegate, RPMMoreView.MoreViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, RPMPresetView.VideoPresettingSettingViewDelegate, SplashView.SplashViewDelegate, VipCardLayout.OnVipCardClickListener, RPMSplitView.RPMSplitDelegate, AnimationUtil.AnimationListener {

    /**
     * Landscape split picker, built on first use in hm_onClickSplitBtn as a 100dp-wide panel of
     * full screen height; onClickSplitBtn and sv_onClickSplitBtn dismiss it before a new split is
     * applied.
     */
    private RPMSplitView mRpmHorSplitView;
    /**
     * Portrait fisheye panel, built once in showVerFishEyeView with a height of the bottom menu
     * plus 50dp; getFunctionDialogShow counts it as an open function popup.
     */
    public RPMFishEyeHorView mRPMVerFishEyeView; //鱼眼
    /**
     * Not created here: setParamView takes it from the ViewTransferDelegate, and many methods
     * dereference it directly, so setParamView must run before playback, split or menu callbacks
     * arrive.
     */
    private VideoScreen rpmRealplyScreen;      //播放控件
    /**
     * Container whose layout height changeScreenWindowStyle rewrites; its width is the base for
     * every 16:9 height in this class, and it also comes from the ViewTransferDelegate.
     */
    private FrameLayout rpmItemRlContent;
    /**
     * Landscape preset popup; showPresetView builds a new XPopup with destroy-on-dismiss each
     * time, so this field always points to the latest instance.
     */
    private RPMPTZPresetView mRpmHorPresetView;//预置位
    /**
     * Landscape cruise panel, built once in showCrusieView as a 130dp-wide panel that stays open
     * on outside touches.
     */
    private RPMPresetView mRpmHorCrusieView;
    /**
     * Landscape PTZ panel, built once in initHorPtzView; showHorPTZView logs and returns while it
     * is still null, so initHorPtzView has to run first.
     */
    private RPMPTZView mRpmHorptzView;
    //更多
    private RPMMoreView mRpmHorMoreView;
    /**
     * Landscape stream picker, built once in hm_onClickStreamTypeBtn; the stream-child flag is
     * passed at creation and set again before every show.
     */
    private RPMStreamTypeView mRpmHorStreamTypeView;
    /**
     * Landscape talk panel, 200dp wide and full screen height, built on the first landscape call
     * of showVerTalkView.
     */
    private RPMTalkView mRpmHorTalkView;
    /**
     * Portrait preset popup, rebuilt by showPresetView on each show because it is destroyed on
     * dismiss.
     */
    private RPMPTZPresetView mRpmPTZPresetView;//预置位
    /**
     * Landscape smart-talk panel; its dismiss listener tells the presenter through
     * onSmartTalkViewDismiss.
     */
    private RPMSmartTalkView mRpmSmartHorTalkView;
    /**
     * Portrait smart-talk panel, anchored to the editable menu view when shown.
     */
    private RPMSmartTalkView mRpmSmartVerTalkView;
    /**
     * Portrait split popup, built once in vm_onClickSplitBtn or showSplitViewForPlaybackTab; its
     * content height is measured into verSplitViewHigh.
     */
    private RPMSplitView mRpmSplitView; //视频播放切换屏幕方式view
    /**
     * Plain portrait PTZ panel inflated from mViewStub_ver_ptz; a ViewStub can inflate only once,
     * so this field is the only handle to the panel afterwards.
     */
    private RPMVerPTZView mRpmptzView;
    /**
     * Portrait PTZ list panel inflated from the IPC stub when ability info exists; like
     * mRpmptzView it is inflated once and then only shown or hidden.
     */
    private RPMVerPTZListView mRpmptzViewIpc;


    //底部视图
    //底部操作view  (垂直全屏)
    ViewGroup rpmRealplyBottom;
    /**
     * Portrait toolbar taken from the ViewTransferDelegate; setParamView disables its sound button
     * until the presenter reports a playable stream.
     */
    private RPMNewVerMenu rpmRealplyScreenmenu;  //视频播放工具菜单
    /**
     * Landscape toolbar, created and configured in initHroMenu; this class never adds it to a
     * parent, and others reach it through getRpmRealplyHromenu.
     */
    private RPMNewHorMenu rpmRealplyHromenu;

    /**
     * VIP card row under the video; loadData fills it for the selected channel and onChannelChange
     * refreshes it.
     */
    private VipCardLayout vipCardLayout;
    /**
     * Debug text line that setrVideoStream shows only while the inner-network test state is on.
     */
    private TextView videoStreamTip;
    private RPMTalkView mRpmTalkView;

    /**
     * Channel list rebuilt by convertChannel2ChannelBean; a size above one is the test for
     * multi-channel behaviour in startRealPlay, leave2OtherPage, the split buttons and the alarm
     * list.
     */
    private List<ChannelBean> channelBeanList;
    /**
     * Working list behind the editable menu. Display order comes from each bean's index, not from
     * list position, and most edits change beans in place before pushing the whole list again.
     */
    private List<BCWEditableMenuBean> bcwEditableMenuBeans;

    //******************************************************事件处理逻辑开始*************************************************************************************//


    RPMRealPlayTabPresenter presenter;
    /**
     * Device id used for saved menus, players and snap state; setParamData, initWithDeviceId and
     * reLoadEditableBean replace it.
     */
    private String deviceId = "";
    private final String DEVICE_TYPE_ALI = "ALI";
    private final String DEVICE_TYPE_TD = "TD";
    /**
     * 3D positioning overlay added on top of the video screen by showDrawView and removed by
     * close3DView.
     */
    private Device3DView device3DView;
    /**
     * Host-side delegate set through setRPMRealPlayViewDelegate; it handles orientation changes,
     * progress, permission-run state and reports whether the more menu was clicked.
     */
    private RPMNewRealPlayViewDelegate rpmRealPlayViewDelegate;

    /**
     * Menu id of the PTZ item, used as a fallback insertion point for the fisheye item in
     * setIsSupportFishEye.
     */
    private static final String MENU_ID_PTZ = "MENU_ID_PTZ";   //云台

    /**
     * Menu id of the fisheye item; setIsSupportFishEye adds or removes the bean carrying it.
     */
    private static final String MENU_ID_FISHEYE = "MENU_ID_FISHEYE"; //鱼眼

    /**
     * 标记全屏状态
     *
     * 是否进入全屏
     */
    private boolean isFullScreen = false;
    /**
     * Tab-level delegate that supplies the screen, menus and zoom picker and receives playback,
     * decrypt and panel-selection events.
     */
    private CustomTabView.ViewTransferDelegate viewTransferDelegate;//回放时的事件传递

    //全屏布局之前的窗口样式
    /**
     * Screen style recorded before going landscape. checkAndFormSmallWindowToUpDown compares it
     * against 2.
     */
    // 横屏前的半竖屏样式，退出横屏时恢复
    private int mPortraitStyleBeforeLandscape = 0;
    /**
     * Split count saved just before the alarm list forces the screen back to one window, so the
     * presenter can restore it later.
     */
    // 进入回放界面之前的屏幕数
    private int lastScreenNum = 1;
    /**
     * Set when landscape playback is opened.
     */
    // 是否点击了进入回放模块
    boolean isClickPlayback = false;
    //待设置的屏幕样式值
    // 选择屏幕窗口样式
    private int pendingPlaybackScreenStyle = 1;

    // 是否离开本页面到其它页面
    boolean isLeave2OtherPage = false;

    /**
     * 是否打开屏蔽
     */
    //   参数是否支持流子通道
    private boolean isOpenVideoBlock;

    /**
     * 是否点击了分屏布局按钮（点击后如果已布局好则退出布局模式，不需要重新刷新设备列表）
     */
    private boolean isSplitBtnFromPopup = false;

    /**
     * Both shorter constructors chain here, so every instance runs init once with a non-null
     * context.
     */
    public RPMRealPlayTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be set before init, because initMidMenu returns without configuring the menu while
        // mContext is null.
        this.mContext = context;
        init(context);
    }

    public RPMRealPlayTabView(Context context) {
        this(context, null);
    }

    public RPMRealPlayTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registers for EventBus, inflates the layout, creates the presenter and builds the three
     * menus; onDetach undoes the registration.
     */
    public void init(Context context) {
        // Sticky subscribers in this class receive the last posted GetSystemCapabilityEvent and
        // NoticeStopPlayVideoMessage as soon as this call registers them.
        EventBus.getDefault().register(this);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this LinearLayout makes the inflated views children of this view, so the
        // findViewById calls below resolve against them.
        inflater.inflate(R.layout.rpm_realplay_tabview, this, true);

        // The bottom container's height is the base for the portrait talk, split, fisheye,
        // favorite and preset popups, each adding 50dp to it.
        rpmRealplyBottom = findViewById(R.id.rpm_realply_tab_menu);

        // The presenter holds a reference to this view as its contract and calls back into it for
        // every UI change.
        presenter = new RPMRealPlayTabPresenter(this);
        presenter.setmContext(context);



        // Only finds the two PTZ stubs; inflation waits until a PTZ panel is first needed.
        initVerMenu();
        initHroMenu();
        initMidMenu();

        videoStreamTip = findViewById(R.id.rpm_realply_bottom_line);

        vipCardLayout = findViewById(R.id.vip_card_layout);
        vipCardLayout.setOnVipCardClickListener(this);
        // Posted so it runs after the first layout pass, when the bottom container has a real
        // height; it replaces the estimate set in initMidMenu with bottom height plus 50dp.
        post(new Runnable() {
            @Override
            public void run() {
                if (bcwEditableMenuView != null) {
                    bcwEditableMenuView.setSortViewHeight(rpmRealplyBottom.getHeight() + DensityUtil.dip2px(mContext, 50));
                }
            }
        });
        // Built once; OK passes the typed password to the ViewTransferDelegate, cancel does
        // nothing, and vs_onClickDecrpytBtn shows it again on each tap.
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
     * Takes the content container, the portrait menu and the video screen from the delegate,
     * disables stream and sound buttons until playback reports in, then registers this view as the
     * screen delegate.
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
        // Needs rpmRealplyScreen, which was just read from the delegate; this is where the vs_
        // callbacks get wired.
        addNotificationObserver();
    }

    /**
     * Forwards the playing mode to the tab; isBinocularPlaybackSplitTab later reads it back
     * through getRlayingWhat.
     */
    public void setIsPlayingWhat(int isPlayingWhat) {
        if (viewTransferDelegate != null) {
            viewTransferDelegate.setIsPlayingWhat(isPlayingWhat);
        }
    }

    /**
     * Cached host; reportRealPlayExpose and loadData look it up again by deviceId when needed.
     */
    private Host host;
    private GroupInfo groupInfo;
    /**
     * Channel of the selected panel, updated by loadData and by selectedPanlChanged when a
     * different panel is chosen; startAIView returns early while it is null.
     */
    private Channel currentChannel;//通道
    /**
     * A non-empty groupId switches the menu rules: talk is pinned first, PTZ is always offered and
     * soft shutdown is dropped.
     *
     * A non-empty groupId means group play; null or empty means single-device play.
     *
     * 判断是通道还是设备
     */
    private String groupId;
    /**
     * Set by convertChannel2ChannelBean when the app supports cloud or AI; refreshCloudState only
     * sends a request once it is true.
     */
    private boolean isGetCloudInfo = false;

    /**
     * Channel为TDDataSDK里面的子设备和通道的模型。
     */
    public void initViewData(Host host, Channel currentChannel) {
        // Stores the host and channel only; nothing is loaded or redrawn until loadData or
        // initWithDeviceId runs.
        this.host = host;
        this.currentChannel = currentChannel;
    }

    /**
     * Stores ids and group info without reloading; the menu layout follows the new groupId only on
     * the next loadEditableBean.
     */
    public void setParamData(String deviceId, String groupId, GroupInfo groupInfo) {
        this.deviceId = deviceId;
        this.groupId = groupId;
        this.groupInfo = groupInfo;
    }

    /**
     * Reports the cloud and AI exposure events once per visit. VSMFunnelTracker's records are
     * reset first, then each event is reported only when both the app and the device support the
     * feature.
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
     * Order matters: the menu is rebuilt first, then the presenter is initialised for the device,
     * and only then are host and selected channel read; the VIP card and cloud packages load only
     * when a channel is selected.
     */
    public void loadData() {
        loadEditableBean();
        if (null != presenter) presenter.init(deviceId);
        host = TDDataSDK.getInstance().getHostById(deviceId);
        currentChannel = presenter.getCurSelectedChannel(getCurSelectedSurfaceView());
        if (currentChannel != null) {
            vipCardLayout.loadData(host, currentChannel);
            if (presenter != null) {
                // Free-package state is cleared before the package list is requested for the
                // selected channel number.
                presenter.clearFreePackage();
                presenter.getCloudPackageList(host, currentChannel.getiNum());
            }
        }
    }

    /**
     * 重新进入实时预览模块，读取上次的屏幕窗口数（用管理器按设备ID把组数取出来）
     */
    public void setLastScreenNum(String hostId) {
        // Restores lastScreenNum from the saved play state of the given host; with no saved state
        // the previous value is kept.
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
            // The saved group count becomes the split count that startRealPlay compares with the
            // current screen.
            lastScreenNum = playState.getGroupCount();
        }
    }

    /**
     * One channel starts play unless the current surface already plays; several channels skip play
     * when count, style and playback already match the saved state, otherwise reapply the saved
     * split after 200 ms.
     */
    public void startRealPlay(){
        BCLLog.printActionLog("RPMRealPlayTabView startRealPlay start");
        BCLLog.d("RPMRealPlayTabView startRealPlay start");
        //首次进入实时预览页面
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }

        // Single-channel path: a second start on an already playing surface would restart the
        // stream, so it returns early instead.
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
            // Nothing to do when the saved split count equals the current one, the style matches
            // and every surface already plays.
            if (lastScreenNum == getScreenCount() && getScreenStyle() == getCurScreenStyle() && presenter.isAllSurfacePlaying()) {
                BCLLog.d("RPMRealPlayTabView startRealPlay twoChannel not need play");
            } else {
                // Observable.timer emits once and completes; observeOn puts doOnComplete on the
                // main thread, so the screen is changed after 200 ms on the UI thread.
                Observable.timer(200, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                if (rpmRealplyScreen == null) {
                                    return;
                                }
                                // Style read once before any change; the small-window check
                                // further down still uses this value even if the style is switched
                                // here.
                                int curScreenStyle = rpmRealplyScreen.getScreenStyle();
                                // In landscape, a two-pane stacked layout is turned into style 0,
                                // which the log line names the small-window style.
                                if(isHor() && ScreenUtils.isShowTwoUpDownScreen(lastScreenNum, curScreenStyle)){
                                    if (rpmRealplyScreen != null) {
                                        BCLLog.d("RPMRealPlayTabView startRealPlay twoChannel screenStyle samllWindow");
                                        rpmRealplyScreen.setScreenStyle(0);
                                    }
                                }else if(!isHor() && ScreenUtils.isShowSmallWindowScreen(lastScreenNum, curScreenStyle)){
                                    // In portrait with a small-window layout, the presenter
                                    // decides whether this split count should become the stacked
                                    // style 2.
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
                                    // A two-channel binocular device that defaults to up-down and
                                    // is shown side by side in portrait is switched to the stacked
                                    // style when the screen supports it.
                                    if (rpmRealplyScreen != null) {
                                        // 2路双目设备从左右切换至上下
                                        BCLLog.d("RPMRealPlayTabView startRealPlay twoChannel screenStyle upDown fromLeftRight");
                                        rpmRealplyScreen.setScreenStyle(2);
                                    }
                                }
                                // When some surface is idle, the saved state is rewritten and
                                // playback restarts; when all play, only the split is reapplied.
                                if (!presenter.isAllSurfacePlaying()) {
                                    PlayState lastState = presenter.getLastPlayState(deviceId);
                                    lastState.setGroupCount(lastScreenNum);
                                    // A two-window layout always starts from group index 0, so the
                                    // first two channels are shown.
                                    if(lastScreenNum == 2){
                                        lastState.setGroupIndex(0);
                                    }
                                    lastState.setScreenStyle(rpmRealplyScreen.getScreenStyle());
                                    // Saved with the current orientation so landscape and portrait
                                    // keep separate records.
                                    SavePlayStatusUtils.saveLastPlayStatusInfoWithOrientation(mContext, lastState, host, mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

                                    // Height must change before the count, and
                                    // changeScreenWindowStyle returns early in full screen, so in
                                    // landscape only the count changes.
                                    changeScreenWindowStyle(lastScreenNum);
                                    setScreenNum(lastScreenNum);

                                    // Landscape small-window layouts enlarge the selected panel,
                                    // or panel 0 when none is selected.
                                    if(isHor() && ScreenUtils.isShowSmallWindowScreen(lastScreenNum, curScreenStyle)){
                                        VideoPanel videoPanel = rpmRealplyScreen.getSelectVideoPanel();
                                        if (videoPanel != null){
                                            rpmRealplyScreen.setSmallWindowFullIndex(videoPanel.getIndex());
                                        } else {
                                            rpmRealplyScreen.setSmallWindowFullIndex(0);
                                        }
                                    }

                                    BCLLog.d("RPMRealPlayTabView startRealPlay twoChannel startRealPlay groupIndex："+lastState.getGroupIndex());
                                    // Plays after the split and saved state are in place, so the
                                    // presenter starts the channels of the restored layout.
                                    startRealPlay(false);
                                } else {
                                    BCLLog.d("RPMRealPlayTabView startRealPlay twoChannel sv_onClickSplitBtn");

                                    // Everything already plays but count or style differ, so only
                                    // the split is reapplied, with its height and PTZ handling.
                                    sv_onClickSplitBtn(lastScreenNum);
                                }
                            }
                        })
                        .subscribe();
            }
        }

    }


    /**
     * Only looks up the stubs; initVerPtzView, showVerPTZView and setTDPtzAbilityInfo inflate them
     * later.
     */
    private void initVerMenu() {
        mViewStub_ver_ptz_ipc = findViewById(R.id.viewStub_ver_ptz_ipc);
        mViewStub_ver_ptz = findViewById(R.id.viewStub_ver_ptz);

    }

    /**
     * Buttons stay disabled until setMenuBtnEnable enables them; route style and split stay hidden
     * until fisheye state and channel count decide otherwise.
     */
    private void initHroMenu() {
        rpmRealplyHromenu=new RPMNewHorMenu(mContext);
        rpmRealplyHromenu.setBtnEnable(false);
        rpmRealplyHromenu.setRPMHorMenuDelegate(this);
        rpmRealplyHromenu.setMenuWight();
        rpmRealplyHromenu.setRoutesStyleVisibility(false);
        rpmRealplyHromenu.setSplitBtnVisibility(false);
    }



    /**
     * Makes this view the VideoScreen delegate so selection, slip, retry, decrypt and 3D gestures
     * come back here.
     */
    public void addNotificationObserver() {
        rpmRealplyScreen.setScreenDelegate(this);
    }

    /**
     * Reports false when no presenter exists.
     */
    public boolean isAllPlaying() {
        return presenter != null ? presenter.isAllPlaying() : false;
    }

    /**
     * Both destroy methods forward to the presenter and do nothing without one.
     */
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


    /**
     * Set in the three-argument constructor before init; all dialogs and popups are created with
     * it.
     */
    Context mContext;
    /**
     * Stream-child support flag set by the tab; the landscape stream picker reads it when it is
     * built and before each show.
     */
    private boolean isSupportStreamChild;

    /**
     * Asks the presenter to keep its players so a later visit can reuse them.
     */
    public void saveRelayStatus() {
        if (null != presenter) {
            presenter.storePlayers();
        }
    }


    private View vipCardBarView;
    /**
     * Modular menu in the middle of the page; initMidMenu configures it and
     * sortAndSetEditableMenuData feeds it.
     */
    private BCWEditableMenuView bcwEditableMenuView;//模块化菜单

    //语音对讲权限弹窗
    private PermissionGetDialog talkAlertDialog;
    /**
     * Record and picture permission dialogs are built once; their listeners read
     * pendingRecordPlayer and pendingPictureSurfaceView, which are set just before each show.
     */
    private PermissionGetDialog recordAlertDialog;
    private PermissionGetDialog pictureAlertDialog;
    /**
     * The three pending talk fields hold the arguments of the latest showGetAudioPermissionDialog
     * call for the reused dialog's OK button.
     */
    private VideoSufaceView pendingTalkSurfaceView;
    private boolean pendingTalkIsChannelTalk;
    private boolean pendingTalkIsHor;
    private TDPlayer pendingRecordPlayer;
    private VideoSufaceView pendingPictureSurfaceView;

    /**
     * Stub for the plain portrait PTZ panel, inflated when ability info is absent.
     */
    private ViewStub mViewStub_ver_ptz;//云台控制页
    /**
     * Stub for the portrait PTZ list panel, inflated when ability info exists.
     */
    private ViewStub mViewStub_ver_ptz_ipc;//云台控制页IPC


    /**
     * Built once in onClickAudioAlert; audioAlertIsLandscape picks which statistic key the OK
     * button reports.
     */
    private AssAlertDialog audioAlertDialog;
    private boolean audioAlertIsLandscape;
    /**
     * Favorite picker at the bottom; showSelectFavoriteDialog dismisses the old one and builds a
     * new one each time.
     */
    private FavoriteButtomDialog favoriteButtomDialog;

    /**
     * Capture thumbnail; each new capture dismisses the previous one and a 3-second timer
     * dismisses it again.
     */
    private ShowCapturePopupWindow captureView;//抓图 PopupWindow
    private ShowRecordCapturePopupWindow recordCaptureView;//录像 PopupWindow



    /**
     * Natural height of the portrait split popup content, measured when the popup is built; later
     * shows reuse it when setting popup height.
     */
    private int verSplitViewHigh;

    /**
     * Channel guide popup, shown at most once by channelGuide and dismissed by hideAllPopView.
     */
    private ChannelGuidePopupView channelPopupView;
    /**
     * Gesture guide popup; openLocationGestureGuide dismisses and drops the previous one before
     * building a new one.
     */
    private LocationGestureGuidePopupView oenLocationGestureGuidePopupView;
    /**
     * Portrait cruise panel, anchored to the top of the plain portrait PTZ panel.
     */
    private RPMPresetView mRpmCruiseView;

    /**
     * True when hideHorMenuView closed an open landscape PTZ panel; the close callbacks of split,
     * stream, talk and fisheye reopen PTZ in full screen while it is set.
     */
    private boolean lastShowPtz;

    /**
     * Return value of convertChannel2ChannelBean and therefore the same list object as
     * channelBeanList after a non-empty update; the playback split picker sizes itself from it.
     */
    private List<ChannelBean> mChannelBeanList;


    /**
     * Whether fisheye playback is active; setPlayFishEey keeps it and the panels, menus and touch
     * handling in step.
     */
    private boolean isPlayFishEey;//是否播放鱼眼
    /**
     * Toggled by showDrawView and cleared by close3DView; a second 3D tap closes the overlay
     * instead of adding another.
     */
    private boolean isShow3DView;

    /**
     * Last 3D navigation flag from setPresetBtnEnable; when ability info is missing it decides
     * between gesture types 2 and 1.
     */
    private boolean mBl3D;


    private DecrpyAlertDialog decrpyAlertDialog;

    /**
     * Forces initWithDeviceId to reinitialise even when the device id and loaded channels are
     * unchanged.
     */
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
     *
     * Split count remembered before the PTZ panel forced a single screen; used to restore it.
     */
    private int lastScreenCount = 4;

    /**
     * Add-to-favorite dialog, rebuilt on each showAddFavoriteDialog after the old one is
     * dismissed.
     */
    private AssCustomDialog assFavoriteDialog;

    /**
     * Last fade started on the landscape menu; selectedPanlChanged cancels it before showing the
     * more view.
     */
    private AlphaAnimation alphaAnimation;

    /**
     * Shown when the device reports shutdown without the user having asked for it; built once and
     * reused.
     */
    private AssAlertDialog turnOffDialog;

    /*******设备关机 / 设备音频报警*********/
    private AssAlertDialog turnOffSelfDialog;

    /**
     * Configures the editable menu: item width, colours, pinned items, sort height and the
     * callback that maps item ids to actions.
     */
    private void initMidMenu() {//初始化中间菜单
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        this.bcwEditableMenuView = findViewById(R.id.rpm_realply_moddlemenu);//实时预览中间的菜单
        int printScreenWidth = ScreenUtils.getScreenWidth(mContext);
        int printScreenHeight = ScreenUtils.getScreenHeight(mContext);
        // When both screen sizes read zero, each item falls back to 65dp.
        if (printScreenWidth == 0 && printScreenHeight == 0) {
            bcwEditableMenuView.setItemWidth(SizeUtils.dp2px(65));
        } else {
            // Item width is the shorter screen side divided by six, whatever the orientation: 1080
            // x 2340 gives 1080 / 6 = 180 px in portrait, and a 2340 x 1080 landscape screen also
            // gives 180 px.
            if (printScreenWidth > printScreenHeight) {// 横屏
                int totalWidth = printScreenHeight;
                int i = totalWidth / 6;
                bcwEditableMenuView.setItemWidth(i);// 改变每一个Item的宽度
            } else {
                int totalWith = printScreenWidth;
                int i = totalWith / 6;
                bcwEditableMenuView.setItemWidth(i);
            }
        }
        // 无排序模式，中间菜单
        bcwEditableMenuView.setStyleColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));/* 设置每个条目icon的颜色 */
        bcwEditableMenuView.setMainColor(mContext.getResources().getColor(R.color.colorTextTitle));/* 设置每个条目Title的颜色 */
        bcwEditableMenuView.setSubColor(mContext.getResources().getColor(R.color.colorTextContent));/* 设置每个条目subTitle的颜色 */
        bcwEditableMenuView.setItemFontSize(SizeUtils.dp2px(12));/* 设置每个条目字体大小 */
        bcwEditableMenuView.setItemMarginTop(SizeUtils.dp2px(14));/* 设置每个条目的上边距 */
        bcwEditableMenuView.setCanSort(false);/* 是否可以排序 */
        bcwEditableMenuView.setSortShowType(1);
        bcwEditableMenuView.setEnableAnimal(true);//是否开启动画效果
        bcwEditableMenuView.setEnableMoreMenu(true);
        // Overflow and pinned counts are set for the device menu; loadEditableBean lowers the
        // pinned count to one in group mode, where only talk is fixed first.
        bcwEditableMenuView.setOverflowNum(5);
        bcwEditableMenuView.setNotAllowDragCount(2);
        bcwEditableMenuView.setMoreImageResource(R.drawable.rm_menu_more);//更多选项
        bcwEditableMenuView.setItemPaddingLeftRight(SizeUtils.dp2px(3));

        bcwEditableMenuView.setSortImageResource(R.drawable.rm_sort);
        if (bcwEditableMenuView != null) {
            // First estimate of the sort view height: screen height minus the 16:9 video height
            // minus 85dp. On 1080 x 2340 that is 2340 - 607 - 85dp. The value posted from init
            // replaces it after layout.
            int sortViewHeight = ScreenUtils.getScreenHeight(mContext) - (ScreenUtils.getScreenWidth(mContext) * 9) / 16 - SizeUtils.dp2px(85);
            bcwEditableMenuView.setSortViewHeight(sortViewHeight);
        }
        bcwEditableMenuView.setCallback(new BCWEditableMenuCallback() {
            @Override
            public void onItemSelected(String s) {
                // Talk ignores a second tap within 1.5 seconds, so a quick double tap cannot start
                // and stop talk at once.
                if (TextUtils.equals(s, "MENU_TALK")) {
                    if (!AppUtils.isContinuousClick(1500)) {//1.5秒内不能重复点击
                        mm_onClickTalkBtn();// 对讲
                    }
                } else if (TextUtils.equals(s, "MENU_ID_RECORD")) {
                    mm_onClickRecordBtn();// 录像
                } else if (TextUtils.equals(s, "MENU_ID_CAPTURE")) {
                    mm_onClickCatchPicBtn();//抓图
                } else if (TextUtils.equals(s, "MENU_ID_PTZ")) {
                    mm_onClickPTZBtn();// 云台
                } else if (TextUtils.equals(s, "MENU_ID_FISHEYE")) {
                    mm_onClickFishEyeBtn();// 鱼眼
                } else if (TextUtils.equals(s, "MENU_ID_VIDEOBLOCK")) {
                    // Asks for the opposite of the current block state; isOpenVideoBlock itself
                    // changes only when the presenter calls setVideoBlockState.
                    onClickVideoBlock(!isOpenVideoBlock);
                } else if (TextUtils.equals(s, "MENU_ID_COLLECT")) {
                    onClickCollect();//收藏
                } else if (TextUtils.equals(s, "MENU_ID_WINDOWSTYLE")) {
                    onClickWindowStyle();//切换窗口
                } else if (TextUtils.equals(s, "MENU_ID_SOFT_SHUTDOWN")) {
                    onClickSoftShutdown();//软断电
                }
                // A separate if rather than part of the chain; no id matches two branches, so at
                // most one action runs per tap.
                if (TextUtils.equals(s, "MENU_ID_ACTIVE_WARNING")) {// 激活报警
                    onClickAudioAlert(false);
                }
            }

            @Override
            public void onItemsSorted(List<BCWEditableMenuBean> beans) {
                if (beans == null) {
                    return;
                }
                int index = 0;
                for (BCWEditableMenuBean bean : beans) {
                    if (bean == null) {
                        continue;
                    }
                    bean.setIndex(index);
                    index++;
                }
                bcwEditableMenuBeans = beans;
                // 保存排序后数据
                RPMLocalConfigUtil.setMenuBeans(deviceId, bcwEditableMenuBeans);
                if (mContext == null || TextUtils.isEmpty(groupId)) {
                    return;
                }
                isNeedRefreshDeviceList = true;
            }

            @Override
            public boolean onClickMoreOrSort() {
                StatisticManager.getInstance().onEvent(getContext(), "realplay", ViewMap.param("key_realplay_vm_onclick", "value_realplay_more_or_sort"));
                if (bcwEditableMenuView != null) {
                    // The height is refreshed on each open so the panel tracks the current bottom
                    // container height.
                    bcwEditableMenuView.setSortViewHeight(rpmRealplyBottom.getHeight() + DensityUtil.dip2px(mContext, 50));
                }
                if (ScreenUtils.isShowTwoUpDownScreen(getScreenCount(), getCurScreenStyle())) {
                    if (ScreenUtils.getScreenWidth(mContext) * 2 > ScreenUtils.getScreenHeight(mContext) + BarUtils.getActionBarHeight()) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_mode_not_support_menu));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Asks the presenter for the favorite group list for the selected channel; the presenter
     * answers through showAddFavoriteDialog.
     */
    private void onClickCollect() {//点击收藏
        mob("realplay_cm_cellAddFavoriteClicked");
        if (presenter != null && this.currentChannel != null) {
            presenter.getFavoriteGroupList(deviceId, currentChannel.getiNum(), currentChannel.getStrCaption());
        }
    }

    @Override
    public int getScreenCount() {//获取屏幕的总数量
        // One screen is assumed while no video screen is attached.
        if (rpmRealplyScreen == null) {
            return 1;
        }
        return rpmRealplyScreen.getScreenNum();
    }

    @Override
    public void setScreenStyle(int style) {//设置屏幕样式
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        rpmRealplyScreen.setScreenStyle(style);
    }

    /**
     * Group play supports only one and two-window layouts, so any style other than 2 is reported
     * as 1 for groups; device play returns the screen's own style.
     */
    @Override
    public int getScreenStyle() {//获取屏幕样式
        if (rpmRealplyScreen == null) {
            return 1;
        }
        if (TextUtils.isEmpty(groupId)) {//普通设备
            return rpmRealplyScreen.getScreenStyle();
        }
        if (rpmRealplyScreen.getScreenStyle() == 2) {//分组设备只支持1窗口和2窗口
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getCurScreenStyle() {//获取当前屏幕的样式
        if (rpmRealplyScreen == null) {
            return 1;
        }
        return rpmRealplyScreen.getCurScreenStyle();
    }

    /**
     * Index 0 is assumed while no video screen is attached.
     */
    @Override
    public int getSmallWindowFullIndex() {
        if (rpmRealplyScreen == null) {
            return 0;
        }
        return rpmRealplyScreen.getSmallWindowFullIndex();
    }

    public int getSelectedPanelIndex() {
        if (rpmRealplyScreen == null) {
            return 0;
        }
        return rpmRealplyScreen.getSelectedPanelIndex();
    }

    /**
     * A new SplashView is added for every capture; this view, as its SplashViewDelegate, is told
     * when the flash ends.
     */
    @Override
    public void catchEffectOnView(int style) {// 显示抓图闪屏动画
        SplashView splashView = new SplashView(getContext());
        splashView.setDelegate(this);
        addView(splashView);
        splashView.showAnimation(style);
    }

    /**
     * 抓拍过后的弹窗处理。分为横屏和竖屏
     *
     * @param path             文件的路径
     * @param originalFileName 原文件名称
     * @param startDate        日期
     * @param startTime        时间
     */
    @Override
    public void showCatchPictureView(String path, String originalFileName, String startDate, String startTime) {
        // Only one capture thumbnail is kept on screen; the old one is dismissed before the new
        // one is built.
        if (captureView != null) {
            captureView.dismiss();
        }
        // Portrait when width is below height. The vertical offset is width * 3 / 16, so 1080 px
        // wide gives 202; with the bottom pane of a stacked layout selected it becomes width * 12
        // / 16, which is 810.
        if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
            int totalHeight = ((ScreenUtils.getScreenWidth(getContext()) * 3) / 16);
            if (rpmRealplyScreen != null && rpmRealplyScreen.isSelectBottomScreen() && ScreenUtils.isShowTwoUpDownScreen(rpmRealplyScreen.getScreenNum(), rpmRealplyScreen.getCurScreenStyle())) {
                totalHeight = ((ScreenUtils.getScreenWidth(getContext()) * 12) / 16);
            }
            // 竖屏
            captureView = new ShowCapturePopupWindow(getContext(), ScreenUtils.getScreenWidth(mContext) / 3, ScreenUtils.getScreenWidth(mContext) / 4 + SizeUtils.dp2px(10), path, originalFileName, startDate, startTime);
            // In portrait the thumbnail is a third of the width wide and a quarter plus 10dp high,
            // placed 50dp from the right and below the offset, 50dp and the status bar.
            captureView.showCaptureView(path, ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50), totalHeight + DensityUtil.dip2px(getContext(), 50) + ScreenUtils.getStatusHeight(getContext()));
        } else {
            // 横屏
            captureView = new ShowCapturePopupWindow(getContext(), ScreenUtils.getScreenHeight(mContext) / 3, ScreenUtils.getScreenHeight(mContext) / 4 + SizeUtils.dp2px(10), path, originalFileName, startDate, startTime);

            // In landscape the thumbnail uses a third of the height and sits 70dp from the right
            // edge.
            int x = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70);
            /*阿语适配*/
            if (LanguageUtil.isNeedTurn(getContext())) {
                // Width minus width cancels, so in right-to-left languages x is minus 70dp minus a
                // third of the height, e.g. -70dp - 360 on a 1080 px tall screen.
                x = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70) - ScreenUtils.getScreenHeight(getContext()) / 3;
            }
            // The y position is a quarter of the screen height plus twice the status bar height.
            captureView.showCaptureView(path, x, ScreenUtils.getScreenHeight(getContext()) / 4 + ScreenUtils.getStatusHeight(getContext()) * 2);
        }
        // A tap on the thumbnail opens the image detail page with a one-item list of file type 1,
        // pausing playback first through manualPause.
        captureView.setDelegate(new ShowCapturePopupWindow.ShowPictureViewDelegate() {
            @Override
            public void onClickToShowImageView(String path, String originalFileName, String startDate, String startTime) {
                //跳转到图片详情界面
                mob("realplay_onClickPreviewPic");
                ArrayList<RecodeFile> records = new ArrayList<>();
                RecodeFile recodeFile = new RecodeFile();
                recodeFile.setStrImage(path);
                recodeFile.setiFileType(1);
                recodeFile.setStrFileName(originalFileName);
                recodeFile.setStrStartDate(startDate);
                recodeFile.setStrStartTime(startTime);
                records.add(recodeFile);
                manualPause();//跳转前暂停播放
                ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity")
                        .withBoolean("isFromCatch", true)
                        .withSerializable("RecordFiles", records).withInt("index", 0)
                        .withInt("tag", 0)
                        .navigation();
            }
        });
        // The timer runs on a new thread and the dismissal on the main thread; the subscription is
        // not kept, so it always fires after 3 seconds.
        Observable.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (captureView != null) {
                            captureView.dismiss();
                        }
                    }
                });
    }

    /**
     * 录像过后的弹窗处理。分为横屏和竖屏
     *
     * @param path
     * @param recodeFile
     */
    @Override
    public void showRecordPictureView(String path, RecodeFile recodeFile) {
        // A missing record file is logged and nothing is shown.
        if (recodeFile == null) {
            BCLLog.e("recodeFile == null");
            return;
        }

        // Same placement rules as the capture thumbnail, with the record thumbnail dismissed
        // first.
        if (recordCaptureView != null) {
            recordCaptureView.dismiss();
        }

        if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
            int totalHeight = ((ScreenUtils.getScreenWidth(getContext()) * 3) / 16);
            if (rpmRealplyScreen != null && rpmRealplyScreen.isSelectBottomScreen() && ScreenUtils.isShowTwoUpDownScreen(rpmRealplyScreen.getScreenNum(), rpmRealplyScreen.getCurScreenStyle())) {
                totalHeight = ((ScreenUtils.getScreenWidth(getContext()) * 12) / 16);
            }
            // 竖屏
            recordCaptureView = new ShowRecordCapturePopupWindow(getContext(), ScreenUtils.getScreenWidth(mContext) / 3, ScreenUtils.getScreenWidth(mContext) / 4 + SizeUtils.dp2px(10), recodeFile);
            recordCaptureView.showCaptureView(path, ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50), totalHeight + DensityUtil.dip2px(getContext(), 50) + ScreenUtils.getStatusHeight(getContext()));
        } else {
            // 横屏
            recordCaptureView = new ShowRecordCapturePopupWindow(getContext(), ScreenUtils.getScreenHeight(mContext) / 3, ScreenUtils.getScreenHeight(mContext) / 4 + SizeUtils.dp2px(10), recodeFile);

            int x = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70);
            if (LanguageUtil.isNeedTurn(getContext())) {
                x = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70) - ScreenUtils.getScreenHeight(getContext()) / 3;
            }
            recordCaptureView.showCaptureView(path, x, ScreenUtils.getScreenHeight(getContext()) / 4 + ScreenUtils.getStatusHeight(getContext()) * 2);
        }
        // This view is the ShowPictureViewDelegate, so a tap reaches onClickToShowRecord.
        recordCaptureView.setDelegate(this);
        // Auto-dismisses the record thumbnail after 3 seconds on the main thread.
        Observable.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (recordCaptureView != null) {
                            recordCaptureView.dismiss();
                        }
                    }
                });
    }

    /**
     * Closes both capture and record thumbnails at once.
     */
    @Override
    public void dismissRecordPictureView() {
        if (captureView != null) {
            captureView.dismiss();
        }
        if (recordCaptureView != null) {
            recordCaptureView.dismiss();
        }
    }

    @Override
    public void setSoundBtnEnable(int soundBtnStatus) {
        // Status 0 disables the sound button, statuses 1 and 2 both enable it, and any other value
        // leaves it as it is.
        if (soundBtnStatus == 0) {//关闭状态
            rpmRealplyScreenmenu.setSoundBtnEnable(false);
        } else if (soundBtnStatus == 1) {//可点击状态
            rpmRealplyScreenmenu.setSoundBtnEnable(true);
        } else if (soundBtnStatus == 2) {
            rpmRealplyScreenmenu.setSoundBtnEnable(true);
        }
    }

    @Override
    public void showProgressBar() {
        // Passes false to the host delegate's progress bar.
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.showProgressBar(false);
        }
    }

    @Override
    public void setRecordBtnState(boolean isRecord) {
        // Recording marks the item selected with the red colour and recording title; stopping
        // clears the selection and restores the record title, then the whole list is pushed again.
        BCWEditableMenuBean recordMenuBean = getMenuBeanByID("MENU_ID_RECORD");
        if (recordMenuBean != null) {
            if (isRecord) {
                recordMenuBean.setSelected(true);
                recordMenuBean.setSelectedColor(ColorUtils.getColor(R.color.rm_recording_red));
                recordMenuBean.setSelectedTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_recording));
            } else {
                recordMenuBean.setSelected(false);
                recordMenuBean.setSelectedTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_record));
            }
            sortAndSetEditableMenuData(bcwEditableMenuBeans);
        }
        // The landscape record button is kept in the same state as the editable menu item.
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setRecordBtnState(isRecord);
        }
    }

    @Override
    public void closeVideoPresettingView() {
        // Closes whichever preset popup is open, portrait or landscape.
        if (mRpmHorPresetView != null && mRpmHorPresetView.isShow()) {
            mRpmHorPresetView.dismiss();
        }
        if (mRpmPTZPresetView != null && mRpmPTZPresetView.isShow()) {
            mRpmPTZPresetView.dismiss();
        }
    }

    /*************************
     * 顶部menu回调方法
     ************/

    public void setSupportStreamChild(boolean supportStreamChild) {
        isSupportStreamChild = supportStreamChild;
    }

    public boolean isSupportStreamChild() {
        return isSupportStreamChild;
    }

    @Override
    public void setTalkBtnState(boolean isOpen) {
        // Open talk shows the talking title as a selected item; the new view style colours the
        // selected title red, the old one uses the theme colour for both title and icon.
        BCWEditableMenuBean bcwEditableMenuBean = getMenuBeanByID("MENU_TALK");
        if (bcwEditableMenuBean != null) {
            if (isOpen) {
                bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_videoplay_talking));
                if (AppConfigUtil.getInstance().isSupportNewViewStyle()) {
                    //新样式，通话状态下，显示为新样式的红色
                    bcwEditableMenuBean.setSelectedIconColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
                    bcwEditableMenuBean.setSelectedColor(ColorUtils.getColor(R.color.rm_recording_red));
                } else {
                    bcwEditableMenuBean.setSelectedIconColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
                    bcwEditableMenuBean.setSelectedColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
                }

                bcwEditableMenuBean.setSelected(true);
            } else {
                bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_talk));
                bcwEditableMenuBean.setSelected(false);
            }
            sortAndSetEditableMenuData(bcwEditableMenuBeans);
        }
        // The landscape talk button mirrors the editable menu item.
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setTalkBtnState(isOpen);
        }

    }

    /**
     * 对讲弹窗：横屏从右侧弹出，竖屏在底部菜单上方弹出
     **/

    @Override
    public void showVerTalkView(boolean select, boolean isHor) {
        // Landscape opens the panel from the right edge and fades the landscape menu out; portrait
        // anchors the panel to the top of the bottom container.
        if (isHor) {
            if (mRpmHorTalkView == null) {
                mRpmHorTalkView = new RPMTalkView(mContext, SizeUtils.dp2px(200), com.blankj.utilcode.util.ScreenUtils.getScreenHeight(), true);
                mRpmHorTalkView.setDelegate(this);
            }
            mRpmHorTalkView.setPopupGravity(Gravity.END);
            mRpmHorTalkView.setOutSideDismiss(true);
            mRpmHorTalkView.setOutSideTouchable(true);
            mRpmHorTalkView.showPopupWindow();
            hideHorMenuView();
        } else {
            if (mRpmTalkView == null) {
                mRpmTalkView = new RPMTalkView(getContext(), false);
                mRpmTalkView.setDelegate(this);

                if (rpmRealplyBottom != null && rpmRealplyScreenmenu != null) {
                    // The portrait panel height is set only when the panel is created, from the
                    // bottom container height plus 50dp.
                    mRpmTalkView.setHeight(rpmRealplyBottom.getHeight() + DensityUtil.dip2px(mContext, 50));
                }
            }
            mRpmTalkView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.TOP);
            mRpmTalkView.showPopupWindow(rpmRealplyBottom);
        }
    }

    /**
     * Talk from the editable menu reports false for the landscape flag; hm_onClickTalkBtn reports
     * true.
     */
    public void mm_onClickTalkBtn() {
        mob("realplay_mm_onClickTalkBtn");
        startOrStopTalk(false);
    }

    @Override
    public void hm_onClickTalkBtn(boolean select) {
        mob("realplay_hm_onClickTalkBtn");
        startOrStopTalk(true);

    }

    /**
     * The presenter decides whether talk starts or stops for the current surface.
     */
    public void startOrStopTalk(boolean isHol) {
        presenter.startOrStopTalk(getCurSelectedImageView(), isHol);
    }

    @Override
    public void hm_onClickChanelListBtn() {
        mob("realplay_hm_onClickChanelListBtn");
        hideHorMenuView();
    }

    @Override
    public void hm_onClickCatchPicBtn() {
        mob("realplay_hm_onClickCatchPicBtn");
        // Capture always targets the currently selected surface.
        presenter.catchPicture(rpmRealplyScreen.getCurSurfaceView());
    }

    @Override
    public void hm_onClickRecordBtn(boolean select) {
        mob("realplay_hm_onClickRecordBtn");
        presenter.startOrStopRecord(rpmRealplyScreen.getCurSurfaceView());

    }

    @Override
    public void hm_onClickSoundBtn(boolean isOpenSound) {
        mob("realplay_hm_onClickSoundBtn");
        // Sound toggles on the selected surface only.
        presenter.openOrCloseSound(rpmRealplyScreen.getCurSurfaceView());
    }

    /**
     * Landscape split picker: the channel limit and the allowed layouts are recomputed on every
     * tap before the panel is shown.
     */
    @Override
    public void hm_onClickSplitBtn(int count_pos) {
        mob("realplay_hm_onClickSplitBtn");
        hideHorMenuView();
        if (mRpmHorSplitView == null) {
            mRpmHorSplitView = new RPMSplitView(mContext, SizeUtils.dp2px(100), com.blankj.utilcode.util.ScreenUtils.getScreenHeight(), true);
            mRpmHorSplitView.setRPMTalkViewDelegate(this);
        }
        int screenCount = getScreenCount();
        int screenStyle = getScreenStyle();
        // Device play limits by device id and group play by group id, with the boolean telling the
        // presenter which kind of id it got.
        if (TextUtils.isEmpty(groupId)) {
            mRpmHorSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(deviceId, false));
        } else {
            mRpmHorSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(groupId, true));
        }
        // Binocular up-down devices get only the small-window option in device play; left-right
        // binocular devices get side by side also in group play; others follow presenter support.
        if (TextUtils.isEmpty(groupId) && AppUtils.isBinocularDeviceDefaultDownUp(host)) {
            //支持双目,设备上下 宫格
            mRpmHorSplitView.setSupportLeftRight(false);//不支持左右
            mRpmHorSplitView.setSupportSmallWindow(true);//支持小窗上下分屏
            mRpmHorSplitView.setSupportScreenUpDown(false);//不支持大屏上下
        } else if (AppUtils.isBinocularDeviceDefaultLeftRight(host)) {
            //支持双目,设备左右 大屏
            mRpmHorSplitView.setSupportLeftRight(true);//支持左右
            mRpmHorSplitView.setSupportSmallWindow(false);//不支持小窗上下分屏
            mRpmHorSplitView.setSupportScreenUpDown(false);//不支持大屏上下
        } else {
            mRpmHorSplitView.setSupportSmallWindow(presenter.isSupportSmallScreenUpDown());//显示小窗上下分屏 参数判断
            mRpmHorSplitView.setSupportScreenUpDown(false);//不显示大屏上下分屏
        }
        // Highlights the button that matches the current split count and style.
        mRpmHorSplitView.setScreenBtnState(screenCount, screenStyle);
        mRpmHorSplitView.setPopupGravity(Gravity.END);
        mRpmHorSplitView.setOutSideDismiss(true);
        mRpmHorSplitView.setOutSideTouchable(true);
        mRpmHorSplitView.showPopupWindow();
    }

    /**
     * Landscape stream picker: the definition list and current definition come from the presenter
     * for the current surface.
     */
    @Override
    public void hm_onClickStreamTypeBtn(boolean semant_pos) {
        mob("realplay_hm_onClickStreamTypeBtn");
        hideHorMenuView();
        if (mRpmHorStreamTypeView == null) {
            mRpmHorStreamTypeView = new RPMStreamTypeView(mContext, SizeUtils.dp2px(100), com.blankj.utilcode.util.ScreenUtils.getScreenHeight(), true, isSupportStreamChild);
            mRpmHorStreamTypeView.setRPMStreamTypeDelegate(this);
        }

        List<CGIDefinition.DefinitionPara> definitionParas = null;
        CGIDefinition.DefinitionPara currentDefinitionPara = null;
        if (presenter != null) {
            definitionParas = presenter.getDefinitionParaList(getCurrentSufaceView());
            currentDefinitionPara = presenter.getCurrentDefinitionPara(getCurrentSufaceView());
        }

        mRpmHorStreamTypeView.setDefinitionParaList(definitionParas);
        // Without a current definition the picker highlights by matching the landscape stream
        // button's text.
        if (currentDefinitionPara != null) {
            mRpmHorStreamTypeView.setSelectLevel(currentDefinitionPara);
        } else {
            mRpmHorStreamTypeView.setColorText(rpmRealplyHromenu.getStreamBtnText());
        }
        mRpmHorStreamTypeView.setPopupGravity(Gravity.END);
        mRpmHorStreamTypeView.setSupportStreamChild(isSupportStreamChild);
        mRpmHorStreamTypeView.setOutSideDismiss(true);
        mRpmHorStreamTypeView.setOutSideTouchable(true);
        mRpmHorStreamTypeView.showPopupWindow();
    }

    @Override
    public void hm_onClickPTZBtn() {
        mob("realplay_hm_onClickPTZBtn");
        // Landscape passes false and mm_onClickPTZBtn passes true; the presenter tells the two
        // entry points apart by this flag.
        presenter.onClickPTZBtn(false);
    }

    @Override
    public void hm_onClickFishEyeBtn() {
        mob("realplay_onClickFishEyeBtn");
        hideHorMenuView();
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        // Same flag convention as PTZ: false from landscape, true from the editable menu.
        presenter.onClickFishEyeBtn(false);
    }

    @Override
    public void hm_onClickWindowStyle() {
        // Landscape window-style, block and audio-alert taps share the portrait handlers; only
        // audio alert passes its orientation on.
        onClickWindowStyle();
    }

    @Override
    public void hm_onClickVideoBlock() {
        onClickVideoBlock(!isOpenVideoBlock);
    }

    @Override
    public void hm_onClickAudioAlert() {
        onClickAudioAlert(true);
    }

    /**
     * Landscape playback: checks playback permission, then hides popups, fades the landscape menu
     * out and lets the tab switch to playback.
     */
    @Override
    public void hm_onClickPlayback() {
        StatisticManager.getInstance().onEvent(mContext, "realplay", ViewMap.param("key_realplay_hm_onclick", "value_realplay_hm_onClickRealplayHorPlayback"));

        if (currentChannel != null) {
            //权限判断
            AuMCheckAuthParam playbackAuth = new AuMCheckAuthParam();
            // Auth type 2 is the playback check. When the provider or result is null the check is
            // treated as passed and playback opens.
            playbackAuth.setAuMAuthType(2);
            playbackAuth.setiChannelNo(currentChannel.getiNum());
            playbackAuth.setStrHostId(currentChannel.getHostId());
            //权限判断
            AuMAuthProvider provider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            CheckResult checkResult = null;
            if (provider != null) {
                checkResult = provider.checkAuthWithParam(playbackAuth, mContext);
            }
            if (checkResult != null && !checkResult.isCan()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_no_playback_permision));
                return;
            }
        }

        // While set, closeAllChildHorFunctionPopView keeps the landscape menu hidden;
        // realplyAnimation(VISIBLE) clears it again.
        isClickPlayback = true;
        hideAllPopView();
        realplyAnimation(GONE);
        if (viewTransferDelegate != null) {
            viewTransferDelegate.gotoPlaybackHorTimeView();
        }
    }

    @Override
    public void hm_onClickAlarm() {
        StatisticManager.getInstance().onEvent(mContext, "realplay", ViewMap.param("key_realplay_hm_onclick", "value_realplay_hm_onClickRealplayHorAlarm"));

        //请求权限
        if (currentChannel != null) {
            //权限判断

            AuMCheckAuthParam alarmAuth = new AuMCheckAuthParam();
            // Auth type 7 is the alarm check; the flow matches playback, including the
            // pass-through on a missing provider or result.
            alarmAuth.setAuMAuthType(7);
            alarmAuth.setiChannelNo(currentChannel.getiNum());
            alarmAuth.setStrHostId(currentChannel.getHostId());
            //权限判断
            AuMAuthProvider provider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            CheckResult checkResult = null;
            if (provider != null) {
                checkResult = provider.checkAuthWithParam(alarmAuth, mContext);
            }
            if (checkResult != null && !checkResult.isCan()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_no_alarm_permision));
                return;
            }
        }

        realplyAnimation(GONE);
        // The alarm list needs one window: the current count is saved in lastScreenNum, the screen
        // drops to one, and the presenter gets the previous count so the saved count is kept.
        if (channelBeanList != null && channelBeanList.size() > 1) {
            if (getScreenCount() > 1) {//多宫格需要强制切回1宫格，并通知presenter
                lastScreenNum = getScreenCount();
                sv_onClickSplitBtn(1);
                if (presenter != null) {
                    presenter.restorePersistGroupCountAfterForceSplit(lastScreenNum);
                }
            }
        }

        // The alarm list opens after any forced split change has been applied.
        if (viewTransferDelegate != null) {
            viewTransferDelegate.gotoAlarmHorListView();
        }
    }

    @Override
    public void hm_onClickToPort() {
        // Back to portrait is handled by the host delegate, which owns the orientation change.
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.gotoPortView();
        }

    }

    @Override
    public void hm_onClickTurnOff() {
        onClickSoftShutdown();
    }

    /************************
     * 其余回调方法
     *****************/

    /**
     * 竖屏更多菜单 回调方法
     **/
    public void mm_onClickRecordBtn() {
        // Portrait record and capture use the same presenter calls as the landscape buttons on the
        // current surface.
        mob("realplay_mm_onClickRecordBtn");
        presenter.startOrStopRecord(rpmRealplyScreen.getCurSurfaceView());
    }

    public void mm_onClickCatchPicBtn() {
        mob("realplay_mm_onClickCatchPicBtn");
        presenter.catchPicture(rpmRealplyScreen.getCurSurfaceView());
    }

    public void mm_onClickPTZBtn() {
        mob("realplay_mm_onClickPTZBtn");
        // Portrait PTZ tap passes true to the presenter.
        presenter.onClickPTZBtn(true);
    }

    public void mm_onClickFishEyeBtn() {
        mob("realplay_onClickFishEyeBtn");
        if (presenter == null) {
            return;
        }

        // Portrait fisheye tap passes true to the presenter.
        presenter.onClickFishEyeBtn(true);
    }

    /**
     * 是否打开融合
     *
     * @return
     */
    public boolean getIsOpenVideoBlock() {
        // Returns the block state last set by setVideoBlockState.
        return isOpenVideoBlock;
    }

    @Override
    public void onClickVideoBlock(boolean isOpen) {
        // Without a presenter the tap is dropped and no statistic is recorded.
        if (presenter != null) {
            mob("realplay_onClickVideoBlock");
            presenter.onClickVideoBlock(isOpen);
        }
    }

    /**
     * 画面窗口切换
     */
    private void onClickWindowStyle() {
        // The presenter switches fill or fit for the current surface and reports back through
        // setWindowStyleState.
        if (presenter == null || rpmRealplyScreen == null) {
            return;
        }

        mob("realplay_onClickWindowStyle");
        presenter.onClickWindowStyle(rpmRealplyScreen.getCurSurfaceView());
    }

    /**
     * 弹窗确认后，请求设备软关机
     */
    private void onClickSoftShutdown() {
        // The shutdown dialog is built once; OK asks the presenter for a soft shutdown and cancel
        // dismisses it.
        if (turnOffSelfDialog == null) {
            turnOffSelfDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    if (presenter == null || rpmRealplyScreen == null) {
                        return;
                    }
                    mob("realplay_onClickSoftShutdown");
                    presenter.setDeviceSoftShutSown(true);
                    return;
                }

                @Override
                public void onCancel() {
                    turnOffSelfDialog.dismiss();
                }
            }, BCLStringUtils.getString(R.string.rpm_is_turnoff_device));
        }

        // The text is set again before every show.
        turnOffSelfDialog.setContextText(BCLStringUtils.getString(R.string.rpm_is_turnoff_device));
        turnOffSelfDialog.show();


    }

    private void onClickAudioAlert(final boolean isLandscape) {
        if (audioAlertDialog == null) {
            // The dialog is built once and reused. The statistic branch reads the orientation
            // stored by the latest call.
            audioAlertDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    if (presenter == null || rpmRealplyScreen == null) {
                        return;
                    }
                    if (audioAlertIsLandscape) {//横屏音频报警统计
                        StatisticManager.getInstance().onEvent(getContext(), "realplay", ViewMap.param("key_realplay_hm_onclick", "value_realplay_hm_audio_alert"));
                    } else {
                        StatisticManager.getInstance().onEvent(getContext(), "realplay", ViewMap.param("key_realplay_vm_onclick", "value_realplay_vm_audio_alert"));
                    }
                    presenter.playAlertAudio();
                    return;
                }

                @Override
                public void onCancel() {
                    audioAlertDialog.dismiss();
                }
            }, BCLStringUtils.getString(R.string.rpm_device_active_warning_notice));
        }

        // Stored before show so the shared listener reports the orientation of this tap.
        audioAlertIsLandscape = isLandscape;
        audioAlertDialog.setContextText(BCLStringUtils.getString(R.string.rpm_device_active_warning_notice));
        audioAlertDialog.show();


    }

    /**
     * Rebuilds the editable menu: loads the saved layout, discards it when its pinned items do not
     * fit the mode, fills defaults, adds or drops PTZ, playback, shutdown and collect, refreshes
     * titles and pushes the list.
     */
    private void loadEditableBean() {
        bcwEditableMenuBeans = RPMLocalConfigUtil.getMenuBeans(deviceId);
        // A saved layout whose fixed leading items do not match the current mode is discarded
        if (bcwEditableMenuBeans != null
                && bcwEditableMenuBeans.size() > 2) {
            // Saved lists of two items or fewer skip this check and are kept as they are.
            boolean isAdd;
            if (!TextUtils.isEmpty(groupId)) {
                // Group play keeps a saved layout only when talk is first; device play needs talk
                // first and record second.
                isAdd = bcwEditableMenuBeans.get(0).getStrId().equals("MENU_TALK");
                if (!isAdd) {
                    bcwEditableMenuBeans = null;
                }
            } else {
                isAdd = !bcwEditableMenuBeans.get(0).getStrId().equals("MENU_TALK")
                        || !bcwEditableMenuBeans.get(1).getStrId().equals("MENU_ID_RECORD");
                if (isAdd) {
                    bcwEditableMenuBeans = null;
                }
            }

        }
        // Defaults are talk, record, capture and PTZ, all disabled until setMenuBtnEnable enables
        // them; indexes come from the presenter's order for each type.
        if (bcwEditableMenuBeans == null) {
            bcwEditableMenuBeans = new ArrayList<>();
            BCWEditableMenuBean bcwEditableMenuBeanTalk = new BCWEditableMenuBean();
            bcwEditableMenuBeanTalk.setStrId("MENU_TALK");
            bcwEditableMenuBeanTalk.setIndex(getEditableMenuIndexByType("MENU_TALK"));
            bcwEditableMenuBeanTalk.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_talk));
            bcwEditableMenuBeanTalk.setNormalImgRes(R.drawable.rm_talk);
            bcwEditableMenuBeanTalk.setSelectedImgRes(R.drawable.rm_talking);
            bcwEditableMenuBeanTalk.setEnable(false);
            bcwEditableMenuBeans.add(bcwEditableMenuBeanTalk);

            BCWEditableMenuBean bcwEditableMenuBeanRecord = new BCWEditableMenuBean();
            bcwEditableMenuBeanRecord.setStrId("MENU_ID_RECORD");
            bcwEditableMenuBeanRecord.setIndex(getEditableMenuIndexByType("MENU_ID_RECORD"));
            bcwEditableMenuBeanRecord.setTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_record));
            bcwEditableMenuBeanRecord.setNormalImgRes(R.drawable.rm_record);
            bcwEditableMenuBeanRecord.setSelectedImgRes(R.drawable.rm_recording);
            bcwEditableMenuBeanRecord.setEnable(false);
            bcwEditableMenuBeans.add(bcwEditableMenuBeanRecord);

            BCWEditableMenuBean bcwEditableMenuBeanPicture = new BCWEditableMenuBean();
            bcwEditableMenuBeanPicture.setStrId("MENU_ID_CAPTURE");
            bcwEditableMenuBeanPicture.setIndex(getEditableMenuIndexByType("MENU_ID_CAPTURE"));
            bcwEditableMenuBeanPicture.setTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_capture));
            bcwEditableMenuBeanPicture.setNormalImgRes(R.drawable.rm_capture);
            bcwEditableMenuBeanPicture.setEnable(false);
            bcwEditableMenuBeans.add(bcwEditableMenuBeanPicture);
            BCWEditableMenuBean bcwEditableMenuBeanPtz = new BCWEditableMenuBean();
            bcwEditableMenuBeanPtz.setStrId("MENU_ID_PTZ");
            bcwEditableMenuBeanPtz.setIndex(getEditableMenuIndexByType("MENU_ID_PTZ"));
            bcwEditableMenuBeanPtz.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_ptz));
            bcwEditableMenuBeanPtz.setNormalImgRes(R.drawable.rm_cloud_platform);
            bcwEditableMenuBeanPtz.setEnable(false);
            bcwEditableMenuBeans.add(bcwEditableMenuBeanPtz);
        } else {
            // With a saved layout, group play always offers PTZ, enabled, and never soft shutdown;
            // device play adds PTZ only when the presenter's ability reports at least one PTZ
            // feature.
            if (!TextUtils.isEmpty(groupId)) {
                boolean isAdd = false;
                for (BCWEditableMenuBean tempBean : bcwEditableMenuBeans) {
                    if (tempBean == null) {
                        continue;
                    }
                    if (tempBean.getStrId().equals("MENU_ID_PTZ")) {
                        isAdd = true;
                        break;
                    }
                }
                if (!isAdd) {
                    BCWEditableMenuBean bcwEditableMenuBeanPtz = new BCWEditableMenuBean();
                    bcwEditableMenuBeanPtz.setStrId("MENU_ID_PTZ");
                    bcwEditableMenuBeanPtz.setIndex(getEditableMenuIndexByType("MENU_ID_PTZ"));
                    bcwEditableMenuBeanPtz.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_ptz));
                    bcwEditableMenuBeanPtz.setNormalImgRes(R.drawable.rm_cloud_platform);
                    bcwEditableMenuBeanPtz.setEnable(true);
                    bcwEditableMenuBeans.add(bcwEditableMenuBeanPtz);
                }
                BCWEditableMenuBean shutdownBean = getMenuBeanByID("MENU_ID_SOFT_SHUTDOWN");
                if (shutdownBean != null) {
                    if (bcwEditableMenuBeans != null) {
                        bcwEditableMenuBeans.remove(shutdownBean);
                    }
                }
            } else {
                // Device play adds PTZ only if at least one direction, zoom, 3D, cruise, reset or
                // wiper flag is set.
                if (!isPTZAbilityAllNotSupport(presenter.getTDPtzAbilityInfo())) {
                    boolean isAdd = false;
                    for (BCWEditableMenuBean tempBean : bcwEditableMenuBeans) {
                        if (tempBean == null) {
                            continue;
                        }
                        if (tempBean.getStrId().equals("MENU_ID_PTZ")) {
                            isAdd = true;
                            break;
                        }
                    }
                    if (!isAdd) {
                        BCWEditableMenuBean bcwEditableMenuBeanPtz = new BCWEditableMenuBean();
                        bcwEditableMenuBeanPtz.setStrId("MENU_ID_PTZ");
                        bcwEditableMenuBeanPtz.setIndex(getEditableMenuIndexByType("MENU_ID_PTZ"));
                        bcwEditableMenuBeanPtz.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_ptz));
                        bcwEditableMenuBeanPtz.setNormalImgRes(R.drawable.rm_cloud_platform);
                        bcwEditableMenuBeanPtz.setEnable(true);
                        bcwEditableMenuBeans.add(bcwEditableMenuBeanPtz);
                    }
                }
            }
        }

        // Titles and images are reapplied from resources on every load, so saved beans never keep
        // text or drawables from when they were stored.
        for (BCWEditableMenuBean bcwEditableMenuBean : bcwEditableMenuBeans) {
            if (bcwEditableMenuBean == null) {
                continue;
            }
            if (bcwEditableMenuBean.getStrId() == null) {
                BCLLog.e("bean.getStrId() == null");
                continue;
            }
            if (bcwEditableMenuBean.getStrId().equals("MENU_ID_PLAYBACK")) {
                bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_playback));
                bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_device_rempte_play);
            }
            if (bcwEditableMenuBean.getStrId().equals("MENU_TALK")) {
                bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_talk));
                bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_talk);
                bcwEditableMenuBean.setSelectedImgRes(R.drawable.rm_talking);
            }
            if (bcwEditableMenuBean.getStrId().equals("MENU_ID_RECORD")) {
                bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_record));
                bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_record);
                bcwEditableMenuBean.setSelectedImgRes(R.drawable.rm_recording);
                // Record is unselected only when a player exists for the selected channel and is
                // not recording; with no player the saved selection is kept.
                if (presenter != null) {
                    TDPlayer tdPlayer = presenter.getPlayerWithHostIdAndChannelNo(deviceId, getCurSelectedChannelNum());
                    if (tdPlayer != null && !tdPlayer.getRecordStatus()) {
                        bcwEditableMenuBean.setSelected(false);
                        bcwEditableMenuBean.setSelectedTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_record));
                    }
                }
            }
            if (bcwEditableMenuBean.getStrId().equals("MENU_ID_CAPTURE")) {
                bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_capture));
                bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_capture);
            }
            if (bcwEditableMenuBean.getStrId().equals("MENU_ID_PTZ")) {
                bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_ptz));
                bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_cloud_platform);
            }
            // Fisheye always starts unselected; setFishEyeState selects it once fisheye play is
            // reported.
            if (bcwEditableMenuBean.getStrId().equals("MENU_ID_FISHEYE")) {
                bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_fisheye));
                bcwEditableMenuBean.setSelected(false);
                bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_fisheye_fisheyelinear);
                bcwEditableMenuBean.setSelectedImgRes(R.drawable.rm_fisheye_fisheyelinearing);
            }
            if (bcwEditableMenuBean.getStrId().equals("MENU_ID_VIDEOBLOCK")) {
                bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_shied_status));
                bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_video_block);
                bcwEditableMenuBean.setSelectedImgRes(R.drawable.rm_video_blocking);

            }
            if (bcwEditableMenuBean.getStrId().equals("MENU_ID_SOFT_SHUTDOWN")) {
                bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_shut_down));
                bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_device_shutdown);
            }
            if (bcwEditableMenuBean.getStrId().equals("MENU_ID_ACTIVE_WARNING")) {
                bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_active_warning));
                bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_audio_alert);
            }
        }
        // Playback never appears in this menu, even when a saved layout holds it.
        BCWEditableMenuBean playbackBean = getMenuBeanByID("MENU_ID_PLAYBACK");
        if (playbackBean != null) {
            if (bcwEditableMenuBeans != null) {
                bcwEditableMenuBeans.remove(playbackBean);
            }
        }
        // A shared device without PTZ permission loses the PTZ item.
        if (presenter != null && presenter.checkIsShareNoPTZPermission()) {
            BCWEditableMenuBean bean = getMenuBeanByID("MENU_ID_PTZ");
            if (bean != null) {
                if (bcwEditableMenuBeans != null) {
                    bcwEditableMenuBeans.remove(bean);
                }
            }
        }
        // Collect is appended when missing, so every layout ends up with it.
        BCWEditableMenuBean bcwEditableMenuBeanCollect = getMenuBeanByID("MENU_ID_COLLECT");
        if (bcwEditableMenuBeans != null && bcwEditableMenuBeanCollect == null) {
            bcwEditableMenuBeanCollect = new BCWEditableMenuBean();
            bcwEditableMenuBeanCollect.setStrId("MENU_ID_COLLECT");
            bcwEditableMenuBeanCollect.setIndex(getEditableMenuIndexByType("MENU_ID_COLLECT"));
            bcwEditableMenuBeanCollect.setTitle(BCLStringUtils.getString(R.string.cw_add_favorite));
            bcwEditableMenuBeanCollect.setNormalImgRes(R.drawable.rm_collect_menu_icon);
            bcwEditableMenuBeans.add(bcwEditableMenuBeanCollect);
        }
        // Group play pins only one item, talk, instead of the two set in initMidMenu.
        if (bcwEditableMenuView != null) {
            sortAndSetEditableMenuData(bcwEditableMenuBeans);
            if (!TextUtils.isEmpty(groupId)) {
                bcwEditableMenuView.setNotAllowDragCount(1);
            }
        }
    }

    /**
     * Returns the first bean whose id matches, or null when the list is null, empty or has no
     * match; null beans are skipped.
     */
    private BCWEditableMenuBean getMenuBeanByID(String menuID) {
        if (bcwEditableMenuBeans != null && bcwEditableMenuBeans.size() != 0) {
            for (BCWEditableMenuBean tempBean : bcwEditableMenuBeans) {
                if (tempBean == null) {
                    continue;
                }
                if (tempBean.getStrId().equals(menuID)) {
                    return tempBean;
                }
            }
        }
        return null;
    }

    /**
     * Returns -1 when there is no presenter, screen or selected channel; callers subtract one and
     * bounds-check against channelBeanList.
     */
    public int getCurSelectedChannelNum() {
        if (presenter == null) {
            return -1;
        }
        if (rpmRealplyScreen == null) {
            return -1;
        }

        Channel activeChannel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        if (activeChannel == null) {
            return -1;
        }
        return activeChannel.getiNum();
    }

    /**
     * Returns the screen's current surface directly.
     */
    @Override
    public VideoSufaceView getCurSelectedImageView() {
        return rpmRealplyScreen.getCurSurfaceView();
    }

    @Override
    public void closeAllPopView() {
        hideAllPopView();
    }

    @Override
    public void closeMoreView() {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.noWifiHideModeView();
        }
    }

    /**
     * An empty host id is ignored; otherwise the device id changes and the menu is rebuilt for it.
     */
    @Override
    public void reLoadEditableBean(String hostId) {
        if (TextUtils.isEmpty(hostId)) {
            return;
        }
        this.deviceId = hostId;
        loadEditableBean();
    }

    /**
     * Fill or fit is offered only for ALI connections: the landscape toggle is shown and the menu
     * item is added or updated; other connections lose both.
     */
    @Override
    public void initWindowStyle(String hostId, String channelId, boolean isEnable) {
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        BCWEditableMenuBean bcwEditableMenuBean = getMenuBeanByID("MENU_ID_WINDOWSTYLE");
        // A missing list is created here so the window-style item can be added before the first
        // loadEditableBean.
        if (bcwEditableMenuBeans == null) {
            bcwEditableMenuBeans = new ArrayList<>();
        }
        // Only ALI connections get the item added here; changeWindowStyle also accepts P2PPRO but
        // only updates an item that already exists.
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setWindowStyleVisibility(true);
                rpmRealplyHromenu.setWindowStyleState(WindowStyleUtil.getWindowStyleByChannelId(channelId));
            }
            if (bcwEditableMenuBean == null) {
                bcwEditableMenuBean = new BCWEditableMenuBean();
                bcwEditableMenuBean.setStrId("MENU_ID_WINDOWSTYLE");
                bcwEditableMenuBean.setIndex(getEditableMenuIndexByType("MENU_ID_WINDOWSTYLE"));
                setWindowStyle(bcwEditableMenuBean, WindowStyleUtil.getWindowStyleByChannelId(channelId));
                bcwEditableMenuBean.setEnable(isEnable);
                bcwEditableMenuBeans.add(bcwEditableMenuBean);
            } else {
                setWindowStyle(bcwEditableMenuBean, WindowStyleUtil.getWindowStyleByChannelId(channelId));
            }
        } else {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setWindowStyleVisibility(false);
            }
            if (bcwEditableMenuBean != null) {
                bcwEditableMenuBeans.remove(bcwEditableMenuBean);
            }
        }
        BCLLog.a("[initWindowStyle]-Corridor mode status data source bcwEditableMenuBeans:"+bcwEditableMenuBeans);
        sortAndSetEditableMenuData(bcwEditableMenuBeans);
    }

    @Override
    public void removeWindowStyle() {
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setWindowStyleVisibility(false);
        }
        BCWEditableMenuBean bcwEditableMenuBean = getMenuBeanByID("MENU_ID_WINDOWSTYLE");
        if (bcwEditableMenuBean != null) {
            if (bcwEditableMenuBeans != null) {
                bcwEditableMenuBeans.remove(bcwEditableMenuBean);
                BCLLog.a("[removeWindowStyle]-Corridor mode status data source bcwEditableMenuBeans:"+bcwEditableMenuBeans);
                sortAndSetEditableMenuData(bcwEditableMenuBeans);
            }
        }
    }

    @Override
    public void changeWindowStyle(String hostId, String channelId) {
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // Updates title and icon of an existing window-style item for the channel's saved mode;
        // with no item nothing changes.
        BCWEditableMenuBean bcwEditableMenuBean = getMenuBeanByID("MENU_ID_WINDOWSTYLE");

        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            if (bcwEditableMenuBean != null) {
                if (rpmRealplyHromenu != null) {
                    rpmRealplyHromenu.setWindowStyleState(WindowStyleUtil.getWindowStyleByChannelId(channelId));
                }
                setWindowStyle(bcwEditableMenuBean, WindowStyleUtil.getWindowStyleByChannelId(channelId));
                sortAndSetEditableMenuData(bcwEditableMenuBeans);
            }
        }
    }

    /**
     * Mode 0 means fill and any other value means fit, for both title and icon.
     */
    private void setWindowStyle(BCWEditableMenuBean bcwEditableMenuBean, int mode) {
        if (bcwEditableMenuBean == null) {
            BCLLog.e("windowStyleBean == null");
            return;
        }
        if (mode == 0) {
            bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_player_content_mode_fill));
            bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_mode_fill);
        } else {
            bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_player_content_mode_fit));
            bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_mode_fit);
        }
    }

    /**
     * Adds or removes the video-block item and shows or hides the landscape block button; a new
     * item is enabled only when the camera can be opened.
     */
    @Override
    public void setIsSupportVideoBlock(String hostId, boolean isSupport, boolean isCanOpenCamera) {
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("bcwEditableMenuBeans == null");
            return;
        }
        BCWEditableMenuBean bcwEditableMenuBean = getMenuBeanByID("MENU_ID_VIDEOBLOCK");
        if (isSupport) {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setVideoBlockVisibility(true);
                rpmRealplyHromenu.setVideoBlockState(false);
            }
            if (bcwEditableMenuBean == null) {
                bcwEditableMenuBean = new BCWEditableMenuBean();
                bcwEditableMenuBean.setStrId("MENU_ID_VIDEOBLOCK");
                bcwEditableMenuBean.setIndex(getEditableMenuIndexByType("MENU_ID_VIDEOBLOCK"));
                bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_shied_status));
                bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_video_block);
                bcwEditableMenuBean.setSelectedImgRes(R.drawable.rm_video_blocking);
                bcwEditableMenuBean.setEnable(isCanOpenCamera);
                boolean containWindowStyle = getMenuContainIndex("MENU_ID_WINDOWSTYLE");
                int indexWindowStyle = getMenuIndex("MENU_ID_WINDOWSTYLE");
                // A new item goes just before the window-style position saved for this device:
                // window style saved at index 4 puts block at 3. Display order still comes from
                // each bean's index, because the stable sort only keeps list order between equal
                // indexes.
                if (containWindowStyle && indexWindowStyle >= 0 && indexWindowStyle <= bcwEditableMenuBeans.size()) {
                    bcwEditableMenuBeans.add(indexWindowStyle - 1, bcwEditableMenuBean);
                } else {
                    bcwEditableMenuBeans.add(bcwEditableMenuBean);
                }
            }
        } else {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setVideoBlockVisibility(false);
            }
            if (bcwEditableMenuBean != null) {
                bcwEditableMenuBeans.remove(bcwEditableMenuBean);
            }
        }
        // Pushed on both the add and the remove path.
        sortAndSetEditableMenuData(bcwEditableMenuBeans);
    }

    @Override
    public void setIsSupportSoftShutdown(String channelID, boolean isSupport, boolean isCameraDev) {
        if (null == bcwEditableMenuBeans) {
            BCLLog.e("shurtdown-bcwEditableMenuBeans == null");
            return;
        }
        // Group play never offers soft shutdown; loadEditableBean also strips it from group
        // layouts.
        if (!TextUtils.isEmpty(groupId)) {
            return;
        }
        BCWEditableMenuBean bcwEditableMenuBean = getMenuBeanByID("MENU_ID_SOFT_SHUTDOWN");

        if (isSupport) {
            if (null != rpmRealplyHromenu) {
                rpmRealplyHromenu.setSoftShutdownVisibility(true);
            }

            if (null == bcwEditableMenuBean) {
                bcwEditableMenuBean = new BCWEditableMenuBean();
                bcwEditableMenuBean.setStrId("MENU_ID_SOFT_SHUTDOWN");
                bcwEditableMenuBean.setIndex(getEditableMenuIndexByType("MENU_ID_SOFT_SHUTDOWN"));
                bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_shut_down));
                bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_device_shutdown);
                bcwEditableMenuBean.setEnable(true);
                boolean isContain = RPMRealPlayTabView.this.getMenuContainIndex("MENU_ID_VIDEOBLOCK");
                int menuBlockIndex = RPMRealPlayTabView.this.getMenuIndex("MENU_ID_VIDEOBLOCK");
                // A new shutdown item goes just before the video-block position saved for this
                // device, the same rule block follows with window style.
                if (isContain && menuBlockIndex >= 0 && menuBlockIndex <= bcwEditableMenuBeans.size()) {
                    bcwEditableMenuBeans.add(menuBlockIndex-1, bcwEditableMenuBean);

                } else {
                    bcwEditableMenuBeans.add(bcwEditableMenuBean);

                }
            }

        } else {
            if (null != rpmRealplyHromenu) {
                rpmRealplyHromenu.setSoftShutdownVisibility(false);
            }
            if (null != bcwEditableMenuBean) {
                bcwEditableMenuBeans.remove(bcwEditableMenuBean);
            }
        }

        sortAndSetEditableMenuData(bcwEditableMenuBeans);

    }

    @Override
    public void setAudioAlertBtnShow(boolean isShow, boolean enable) {
        if (null == bcwEditableMenuBeans) {
            BCLLog.e("shurtdown-bcwEditableMenuBeans == null");
            return;
        }
        BCWEditableMenuBean bcwEditableMenuBean = getMenuBeanByID("MENU_ID_ACTIVE_WARNING");
        // Audio alert is appended, enabled as the caller says, and the landscape button is shown
        // or hidden to match.
        if (isShow) {
            if (null != rpmRealplyHromenu) {
                rpmRealplyHromenu.setAudioAlertBtnShow(true);
            }
            if (null == bcwEditableMenuBean) {
                bcwEditableMenuBean = new BCWEditableMenuBean();
                bcwEditableMenuBean.setStrId("MENU_ID_ACTIVE_WARNING");
                bcwEditableMenuBean.setIndex(getEditableMenuIndexByType("MENU_ID_ACTIVE_WARNING"));
                bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_active_warning));
                bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_audio_alert);
                bcwEditableMenuBean.setEnable(enable);
                bcwEditableMenuBeans.add(bcwEditableMenuBean);

                // Collect is moved to the end of the list each time audio alert is added, so it
                // stays after audio alert when indexes tie.
                BCWEditableMenuBean bcwEditableMenuBeanCollect = getMenuBeanByID("MENU_ID_COLLECT");
                if (null != bcwEditableMenuBeanCollect) {
                    bcwEditableMenuBeans.remove(bcwEditableMenuBeanCollect);
                    bcwEditableMenuBeans.add(bcwEditableMenuBeanCollect);
                }
             }
        } else {
            if (null != rpmRealplyHromenu) {
                rpmRealplyHromenu.setAudioAlertBtnShow(false);
            }
            if (null != bcwEditableMenuBean) {
                bcwEditableMenuBeans.remove(bcwEditableMenuBean);
            }
        }
        sortAndSetEditableMenuData(bcwEditableMenuBeans);
    }

    @Override
    public void removeVideoBlock() {
        if (null != rpmRealplyHromenu) {
            rpmRealplyHromenu.setVideoBlockVisibility(false);
        }
        BCWEditableMenuBean bcwEditableMenuBean = getMenuBeanByID(
                "MENU_ID_VIDEOBLOCK");
        // Nothing is pushed when no block item exists.
        if (null == bcwEditableMenuBean) {
            return;
        }
        if (bcwEditableMenuBeans != null) {
            bcwEditableMenuBeans.remove(bcwEditableMenuBean);
            sortAndSetEditableMenuData(bcwEditableMenuBeans);
        }
    }

    /**
     * Stores block state, updates both menus and the landscape PTZ panel, then re-enables or
     * disables the other buttons unless the user has just turned block off.
     */
    @Override
    public void setVideoBlockState(boolean isOpen,boolean isUserClick) {
        isOpenVideoBlock = isOpen;
        if (null != rpmRealplyHromenu) {
            rpmRealplyHromenu.setVideoBlockState(isOpen);
        }
        BCWEditableMenuBean bcwEditableMenuBean = getMenuBeanByID(
                "MENU_ID_VIDEOBLOCK");
        if (null != bcwEditableMenuBean) {
            if (isOpen) {
                bcwEditableMenuBean.setSelected(true);
                bcwEditableMenuBean.setSelectedColor(
                        ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
                bcwEditableMenuBean.setSelectedIconColor(
                        ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
            } else {
                bcwEditableMenuBean.setSelected(false);
            }
            sortAndSetEditableMenuData(bcwEditableMenuBeans);
        }

        if (null != mRpmHorptzView) {
            mRpmHorptzView.setVideoBlockState(isOpen);
        }

        // When the user has just turned block off, button states are left for the following
        // presenter updates.
        if (isUserClick && !isOpen) {

        } else {
            // Encrypted video with block off disables every button; otherwise other buttons are
            // enabled only while block is off.
            boolean isEncryption = false;
            if (null != presenter) {
                isEncryption = presenter.getCurrentPlayVideoEncrypt(getCurrentSufaceView());
            }
            if (!isOpen && isEncryption) {
                setVideoEncryptBtnEnable(false);
            } else {
                setVideoBlockBtnEnable(!isOpen);
                // Turning block off in landscape asks the presenter to check whether PTZ should
                // reopen by itself.
                if (!isOpen && isHor()) {
                    if (null != presenter) {
                        if (presenter.offVideoBlockIsOpenPTZ()) {
                            presenter.getPTZAutoOpenAbility();
                        }
                    }
                }
            }
        }
    }

    /**
     * Position of an id in the working list, the list size when absent or the id is empty, and 0
     * when the list is null.
     */
    private int getMenuIndexForCache(String menuId) {

        int index = 0;

        if (bcwEditableMenuBeans == null) {
            BCLLog.e("bcwEditableMenuBeans == null");
            return index;
        }

        if (TextUtils.isEmpty(menuId)) {
            BCLLog.e("TextUtils.isEmpty(menuId)");
            return bcwEditableMenuBeans.size();
        }

        for (int i = 0; i < bcwEditableMenuBeans.size(); i++) {

            BCWEditableMenuBean menuBean = bcwEditableMenuBeans.get(i);

            if (menuBean != null) {

                if (!TextUtils.isEmpty(menuBean.getStrId())) {

                    if (menuBean.getStrId().equals(menuId)) {

                        return i;
                    }
                }
            }
        }

        return bcwEditableMenuBeans.size();
    }

    /**
     * True only when the working list holds a bean with this id.
     */
    private boolean getMenuContainIndex(String menuId) {

        if (bcwEditableMenuBeans == null) {
            BCLLog.e("bcwEditableMenuBeans == null");
            return false;
        }

        if (TextUtils.isEmpty(menuId)) {
            BCLLog.e("TextUtils.isEmpty(menuId)");
            return false;
        }

        for (int i = 0; i < bcwEditableMenuBeans.size(); i++) {

            BCWEditableMenuBean menuBean = bcwEditableMenuBeans.get(i);

            if (menuBean != null) {

                if (!TextUtils.isEmpty(menuBean.getStrId())) {

                    if (menuBean.getStrId().equals(menuId)) {

                        return true;
                    }
                }
            }
        }

        return false;
    }

     /**
      * Looks the id up in the saved layout for this device, not the working list. When the id is
      * absent or nothing is saved it returns the working list size, e.g. 6 for six items, which
      * callers treat as append.
      */
     private int getMenuIndex(String menuId) {

         int index = 0;

         if (bcwEditableMenuBeans == null) {
             BCLLog.e("bcwEditableMenuBeans == null");
             return index;
         }

         if (TextUtils.isEmpty(menuId)) {
             BCLLog.e("TextUtils.isEmpty(menuId)");
             return bcwEditableMenuBeans.size();
         }

         List<BCWEditableMenuBean> list = RPMLocalConfigUtil.getMenuBeans(deviceId);
         if (list == null) {
             return bcwEditableMenuBeans.size();
         }

         for (int i = 0; i < list.size(); i++) {

             BCWEditableMenuBean menuBean = list.get(i);

             if (menuBean != null) {

                 if (!TextUtils.isEmpty(menuBean.getStrId())) {

                     if (menuBean.getStrId().equals(menuId)) {

                         return i;
                     }
                 }
             }
         }

         return bcwEditableMenuBeans.size();
    }

    /**
     * Enables or disables every item except video block, playback and collect; the list is not
     * pushed here, so the change appears on the next sortAndSetEditableMenuData.
     */
    private void setVideoBlockBtnEnable(boolean enable) {
        if (null != rpmRealplyHromenu) {
            rpmRealplyHromenu.setVideoBlockBtnEnable(enable);
        }
        if (null == bcwEditableMenuBeans || bcwEditableMenuBeans.size() <= 0) {
            return;
        }
        for (BCWEditableMenuBean bcwEditableMenuBean : bcwEditableMenuBeans) {
            if (bcwEditableMenuBean == null) {
                continue;
            }
            if (bcwEditableMenuBean.getStrId().equals("MENU_ID_VIDEOBLOCK")) {
                continue;
            }
            if (bcwEditableMenuBean.getStrId().equals("MENU_ID_PLAYBACK")) {
                continue;
            }
            if (bcwEditableMenuBean.getStrId().equals("MENU_ID_COLLECT")) {
                continue;
            }
            bcwEditableMenuBean.setEnable(enable);
        }
    }

    /**
     * 设置加解密按钮状态
     *
     */
    public void setVideoEncryptBtnEnable(boolean enable) {
        // Both toolbars follow the flag; in the editable menu playback and soft shutdown stay
        // enabled while all others, collect included, follow the flag.
        if (null != rpmRealplyScreenmenu) {
            BCLLog.d("setVideoEncryptBtnEnable, enable="+enable);
            rpmRealplyScreenmenu.setBtnEnable(enable);
        }
        if (null != rpmRealplyHromenu) {
            rpmRealplyHromenu.setBtnEnable(enable);
        }
        if (null != bcwEditableMenuView) {
            if (null == bcwEditableMenuBeans) {
                return;
            }
            for (BCWEditableMenuBean bcwEditableMenuBean : bcwEditableMenuBeans) {
                if (null == bcwEditableMenuBean) {
                    continue;
                }
                if (bcwEditableMenuBean.getStrId().equals("MENU_ID_PLAYBACK")
                        || bcwEditableMenuBean.getStrId().equals("MENU_ID_SOFT_SHUTDOWN") ) {
                    bcwEditableMenuBean.setEnable(true);
                    continue;
                }
                bcwEditableMenuBean.setEnable(enable);
            }
            sortAndSetEditableMenuData(bcwEditableMenuBeans);
        }
    }

    @Override
    public void setWindowStyleState(int state) {
        if (null != rpmRealplyHromenu) {
            rpmRealplyHromenu.setWindowStyleState(state);
        }
        BCWEditableMenuBean bcwEditableMenuBean = getMenuBeanByID(
                "MENU_ID_WINDOWSTYLE");
        if (null == bcwEditableMenuBean) {
            return;
        }
        // Same mapping as setWindowStyle: 0 is fill and anything else fit, on both the landscape
        // toggle and the menu item.
        if (state == 0) {
            bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_player_content_mode_fill));
            bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_mode_fill);
        } else {
            bcwEditableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_player_content_mode_fit));
            bcwEditableMenuBean.setNormalImgRes(R.drawable.rm_mode_fit);
        }
        sortAndSetEditableMenuData(bcwEditableMenuBeans);
    }

    public void closeMoreOrSortView() {
        if (null != bcwEditableMenuView) {
            // Closes the editable menu's more or sort panel if open.
            bcwEditableMenuView.closeMoreOrSortView();
        }
    }

    /**
     * Shows the plain portrait PTZ panel: inflates it on first use, sets text and abilities for
     * the current layout, then makes it visible after 200 ms and updates panel gestures.
     */
    @Override
    public void showVerPTZView() {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        closeMoreOrSortView();

        if (null == mRpmptzView) {
            mRpmptzView = (RPMVerPTZView) mViewStub_ver_ptz.inflate();
        }
        mRpmptzView.setPTZRockerViewDelegate(this);
        // Control text is hidden in the CN area and shown elsewhere, but only when the panel is
        // already visible.
        if (isPtzOpen()) {
            if (AreaUtil.isCN(getContext())) {
                hideControlText(true);
            } else {
                hideControlText(false);

            }

        }
        TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
        // Device play with no usable ability shows the panel without abilities; group play always
        // passes whatever info the presenter has.
        if (TextUtils.isEmpty(groupId) && ( tdPtzAbilityInfo == null || isPTZAbilityAllNotSupport(tdPtzAbilityInfo)) ) {

            mRpmptzView.setGroupPtzAbility(null, false);

        } else {

            boolean isShowTwoUpDownScreen;

            int screenNum = 1;

            int mCurScreenStyle = 0;

            if (rpmRealplyScreen != null) {

                screenNum = rpmRealplyScreen.getScreenNum();
                mCurScreenStyle = rpmRealplyScreen.getCurScreenStyle();
            }

            // The stacked flag lets the panel lay itself out for a two-pane stacked screen.
            isShowTwoUpDownScreen = ScreenUtils.isShowTwoUpDownScreen(screenNum, mCurScreenStyle);

            if (isShowTwoUpDownScreen) {

                mRpmptzView.setGroupPtzAbility(tdPtzAbilityInfo, true);

            } else {

                mRpmptzView.setGroupPtzAbility(tdPtzAbilityInfo, false);
            }

        }
        // Asks the presenter to check real-time position support; the answer comes back through
        // other contract calls.
        presenter.isSupportRealTimePosAbility();
        // The panel becomes visible 200 ms later, on the main thread, and gestures are updated
        // only after that.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        mRpmptzView.setVisibility(VISIBLE);
                        resetChannelPtzAbility(true);
                    }
                })
                .subscribe();
    }

    public void getPTZAutoOpenAbility() {
        if (null != presenter) {
            presenter.getPTZAutoOpenAbility();
        }
    }

    /**
     * Switches to a group: the same group with loaded channels only prepares playback, while a new
     * group is stored, the playback button is set, the presenter is reinitialised and the
     * small-window snap is restored.
     */
    public void initWithGroupId(GroupInfo groupInfo) {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        if (null == groupInfo) {
            return;
        }

        this.groupInfo = groupInfo;
        String groupId = groupInfo.getGroup_id();

        // Reuse check: same group id and a non-empty channel list mean the presenter only prepares
        // to start again.
        if (this.groupId != null && this.groupId.equals(groupId) && !presenter.isChannelEmpty()) {
            presenter.prepareForStartRealPlay();
            return;
        }

        this.groupId = groupId;

        // 分组播放时隐藏回放按钮
        if (null != rpmRealplyHromenu) {
            // Playback is shown only when the group id is empty, which makes it hidden for any
            // real group.
            rpmRealplyHromenu.isShowPlayBack(TextUtils.isEmpty(groupId));
        }

        presenter.initWithGroupId(groupId);

        // Snap state is restored after the presenter switched to the group, so the group key is
        // read with the new group id.
        applyRestoredSmallWindowSnap();
    }

    public void registDevStatusBroadcast() {
        if (null != presenter) {
            presenter.registDevStatusBroadcast();
        }
    }

    /**
     * Both toolbars receive the same stream type, id and the current definition of the selected
     * surface.
     */
    @Override
    public void setStreamTypeBtnState(int streamType, int streamId) {
        CGIDefinition.DefinitionPara curDefinitionPara = null;
        if (null != presenter) {
            curDefinitionPara = presenter.getCurrentDefinitionPara(getCurrentSufaceView());
        }
        if (null != rpmRealplyScreenmenu) {
            rpmRealplyScreenmenu.setStreamTypeBtnState(streamType, streamId, curDefinitionPara);
        }
        if (null != rpmRealplyHromenu) {
            rpmRealplyHromenu.setStreamTypeBtnState(streamType, streamId, curDefinitionPara);
        }

    }

    @Override
    public void setStreamTypeBtnEnable(boolean enable) {
        if (null != rpmRealplyScreenmenu) {
            rpmRealplyScreenmenu.setStreamTypeBtnEnable(enable);
        }
        if (null != rpmRealplyHromenu) {
            rpmRealplyHromenu.setStreamTypeBtnEnable(enable);
        }
    }

    @Override
    public void setMenuBtnEnable(boolean enable, boolean isVideblockOpen) {

        // Disabling while block is open keeps only the block item enabled;
        // setVideoBlockState(true, true) then disables the other items through
        // setVideoBlockBtnEnable(false).
        if (!enable && isVideblockOpen) {

            // 视频遮挡开启时保持遮挡按钮可用
            rpmRealplyHromenu.setVideoBlockEnable(true);
            BCWEditableMenuBean bcwEditableMenuBean = getMenuBeanByID(
                    "MENU_ID_VIDEOBLOCK");
            if (null != bcwEditableMenuBean) {
                bcwEditableMenuBean.setEnable(true);
                sortAndSetEditableMenuData(bcwEditableMenuBeans);
            }
            setVideoBlockState(isVideblockOpen, true);
            return;
        }
        if (null != rpmRealplyScreenmenu) {
            BCLLog.d("setMenuBtnEnable, enable="+enable);
            rpmRealplyScreenmenu.setBtnEnable(enable);
        }
        if (null != rpmRealplyHromenu) {
            rpmRealplyHromenu.setBtnEnable(enable);
        }
        if (null != bcwEditableMenuView) {
            if (null == bcwEditableMenuBeans) {
                return;
            }
            for (BCWEditableMenuBean bcwEditableMenuBean : bcwEditableMenuBeans) {
                if (null == bcwEditableMenuBean) {
                    continue;
                }
                // Playback, soft shutdown and collect stay enabled whatever the flag.
                if (bcwEditableMenuBean.getStrId().equals("MENU_ID_PLAYBACK")
                    || bcwEditableMenuBean.getStrId().equals("MENU_ID_SOFT_SHUTDOWN")
                        || bcwEditableMenuBean.getStrId().equals("MENU_ID_COLLECT")) {
                    bcwEditableMenuBean.setEnable(true);
                    continue;
                }
                // Disabling resets talk to its idle title and selection through setTalkBtnState,
                // which also pushes the list.
                if (bcwEditableMenuBean.getStrId().equals("MENU_TALK")) {
                    if (!enable) {
                        setTalkBtnState(false);
                    }
                }
                bcwEditableMenuBean.setEnable(enable);
            }
            sortAndSetEditableMenuData(bcwEditableMenuBeans);
        }
        // Enabling while block is open still leaves all items but block, playback and collect
        // disabled.
        if (enable && isVideblockOpen) {

            setVideoBlockBtnEnable(false);
        }
    }

    public ConcurrentHashMap<Integer, TDPtzAbilityInfo> getTDPtzAbilityMap() {

        // Live ability map of the presenter, keyed by channel number.
        return presenter.getTDPtzAbilityMap();
    }

    @Override
    public void refreshMenuBean() {

        // Runs on the UI thread so it can be called from presenter threads; it disables all but
        // playback, shutdown and collect and resets talk.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (bcwEditableMenuBeans != null && bcwEditableMenuBeans.size() != 0) {

                    for (BCWEditableMenuBean bcwEditableMenuBean : bcwEditableMenuBeans) {
                        if (bcwEditableMenuBean == null) continue;
                        if (bcwEditableMenuBean.getStrId().equals("MENU_ID_PLAYBACK")
                                || bcwEditableMenuBean.getStrId().equals("MENU_ID_SOFT_SHUTDOWN")
                                || bcwEditableMenuBean.getStrId().equals("MENU_ID_COLLECT")) {
                            bcwEditableMenuBean.setEnable(true);
                        } else {
                            if (bcwEditableMenuBean.getStrId().equals("MENU_TALK")) {
                                setTalkBtnState(false);
                            }
                            bcwEditableMenuBean.setEnable(false);
                        }
                    }
                    sortAndSetEditableMenuData(bcwEditableMenuBeans);
                    // The landscape toolbar is disabled only when the menu list had items.
                    if (rpmRealplyHromenu != null) {
                        rpmRealplyHromenu.setBtnEnable(false);
                    }

                }

            }
        });

    }

    @Override
    public List<VideoSufaceView> getCurSelectedImageViews() {
        return rpmRealplyScreen.getCurSurfaceViews();
    }

    public VideoScreen getRpmRealplyScreen() {
        return rpmRealplyScreen;
    }

    @Override
    public void setCurrentChannelIndexChangeWindow(int CurrentChannelIndex, boolean isGunBall) {

        VideoScreen rpmRealplyScreen = getRpmRealplyScreen();

        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }

        // The boolean picks between normal and gun-ball panel mapping for the channel index.
        if (!isGunBall) {
            rpmRealplyScreen.setCurrentChannelVideoPanel(CurrentChannelIndex);
        } else {
            rpmRealplyScreen.setCurrentChannelVideoPanelGunBall(CurrentChannelIndex);
        }
    }

    @Override
    public boolean isPTZAbilityAllNotSupport(TDPtzAbilityInfo ptzAbilityInfo) {

        if (ptzAbilityInfo == null) {
            return true;
        }
        // True when info is null or none of direction, zoom, 3D, cruise, reset and wiper is
        // supported; a device with only a wiper returns false.
        return !(ptzAbilityInfo.isDirection() //方向控制
                || ptzAbilityInfo.isZoom()  //缩放
                || ptzAbilityInfo.isD3() //3D定位
                || ptzAbilityInfo.isCruise() //循迹
                || ptzAbilityInfo.isPathReset() //复位
                || ptzAbilityInfo.isWiper());
    }

    /**
     * Enters landscape from the portrait button: remembers the portrait style, picks a full-window
     * panel for binocular and stacked layouts, closes portrait panels and dialogs and starts the
     * landscape menu auto-hide.
     */
    public void vm_onClickFullScreenBtn() {
        mob("realplay_vm_onClickFullScreenBtn");
        // Saved before any change; realPlayHorBack and checkAndFormSmallWindowToUpDown read it to
        // restore the stacked style later.
        mPortraitStyleBeforeLandscape = rpmRealplyScreen != null ? rpmRealplyScreen.getCurScreenStyle() : 0;
        // 双目设备进入全屏时记录当前选中的小窗位置
        if (AppUtils.isBinocularDeviceDefaultLeftRight(host)) {
            // Left-right binocular devices always go full screen on the selected panel with style
            // 1.
            rpmRealplyScreen.setSmallWindowFullIndex(getSelectedPanelIndex());
            rpmRealplyScreen.setScreenStyle(1);
        } else if (mPortraitStyleBeforeLandscape == 2) {
            // A portrait stacked layout enlarges the selected panel and becomes style 1 in group
            // play and style 0 in device play.
            rpmRealplyScreen.setSmallWindowFullIndex(getSelectedPanelIndex());
            if (!TextUtils.isEmpty(groupId)) {
                rpmRealplyScreen.setScreenStyle(1);
            } else {
                rpmRealplyScreen.setScreenStyle(0);
            }
        }
        //把上下分屏切换为小窗口
        checkAndFormUpDownToSmallWindow();
        // Set after the layout conversion above, because changeScreenWindowStyle returns early
        // once isFullScreen is true.
        isFullScreen = true;

        // False turns the panel gesture back to type 1 when the delegate reports the more menu.
        resetChannelPtzAbility(false);

        // Fisheye channels block screen scrolling while fisheye play is on.
        if (presenter != null && presenter.isCurrentChannelFishEye()) {
            setNoScroll(isPlayFishEey());
        }

        // Starts the auto-hide timer for the landscape menu; this view is the listener, so
        // onHideComplete hides the zoom picker when the menu hides.
        AnimationUtil amUtil = AnimationUtil.getIntence();
        amUtil.setAnimationListener(this);//设置监听
        amUtil.starThread();
        amUtil.hideBottom(getRpmRealplyHromenu());


        // Portrait PTZ, favorite dialogs, landscape PTZ popups and the sort panel are all closed
        // before landscape shows.
        setVerPTZViewGone();
        dismissAddFavoriteDialog();
        dismissSelectFavoriteDialog();
        closeHorPtzRelatedPopup();
        closeMoreOrSortView();
        // Fisheye play is stopped and the fisheye view told about full screen.
        if (isPlayFishEey()) {
            if (presenter != null) {
                presenter.stopFishEyeRealPlay();
            }
            FishEyePlayerManage.getInstance().notifyRefreshView(isFullScreen);
        }
        // Posts a HomeFragmentTitleVisibleMessage asking the home title to hide.
        setHomeTitleVisible(false);
        hideFishEyeView();

        checkSuperZoomScalePickViewVisibility(true);

        // The split button state is refreshed 300 ms later, after the screen has laid out the new
        // orientation.
        rpmRealplyScreen.postDelayed(() -> {
            refreshSplitMenuBtnState();
        }, 300);
    }

    private void setHomeTitleVisible(boolean isVisible) {
        EventBus.getDefault().post(new HomeFragmentTitleVisibleMessage(isVisible));
    }

    /**
     * 把多个分屏的上下布局，切换到默认的窗口布局
     */
    public void checkAndFormUpDownToSmallWindow() {
        // Non-stacked layouts only get their height and background reset; stacked layouts also get
        // their count reapplied and channels restarted from group 0.
        if (rpmRealplyScreen == null) return;

        int curScreenNum = rpmRealplyScreen.getScreenNum();
        //判断当前是否是上下分屏
        if (!ScreenUtils.isShowTwoUpDownScreen(curScreenNum, rpmRealplyScreen.getCurScreenStyle())) {
            //非上下分屏，直接切换到default的默认分屏样式
            changeScreenWindowStyle(curScreenNum);
            setScreenBg();
        } else {
            //上下分屏，则切换分屏窗口，然后打开视频
            changeScreenWindowStyle(curScreenNum);
            // Setting the count rebuilds the panels, so play starts in a posted task after that
            // layout.
            rpmRealplyScreen.setScreeNum(curScreenNum);
            if (presenter != null) {
                rpmRealplyScreen.post(() -> {
                    setScreenBg();
                    // Starts channels from group index 0 with the stream type the presenter picks
                    // for this count.
                    presenter.startPlayChannelsWithGroupIndex(0, curScreenNum, presenter.getStreamType(curScreenNum));
                    refreshSplitMenuBtnState();
                });

            }
        }


    }

    /**
     * 上一次为两路分屏且当前样式为2时，重新设置该屏幕样式
     */
    public void clickToListToSmallWindow() {
        // Reapplies style 2 when the last count was two and the current style is already 2, so the
        // screen redraws its stacked panes.
        if (rpmRealplyScreen == null) return;

        int curScreenStyle = rpmRealplyScreen.getCurScreenStyle();
        if (lastScreenNum == 2
                && curScreenStyle == 2) {
            rpmRealplyScreen.setScreenStyle(2);
        }
    }

    /**
     * 切换当前屏幕，改变视频预览样式
     *
     * @param screenNum
     */
    @Override
    public void changeScreenWindowStyle(int screenNum) {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }

        //全屏不进行处理
        if (isFullScreen) return;

        // 动态设置高度
        int highValue = getVerVideoContentHigh(screenNum, rpmRealplyScreen.getScreenStyle());
        // The height follows count and style: one pane on 1080 px is 603 and two stacked panes
        // 1206.
        changeScreenWindowStyle(screenNum, highValue);
    }

    /**
     * 强制切换到单分屏的窗口高度
     */
    public void changeToOneScreenStyle() {
        // Sizes the container for one pane whatever the current count, without changing the split.
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }

        int screenNum = 1;
        int highValue = getVerVideoContentHigh(screenNum, rpmRealplyScreen.getScreenStyle());
        changeScreenWindowStyle(screenNum, highValue);
    }

    /**
     * 强制切换到单分屏
     */
    public void forceToOneScreenForPageSwitch() {
        // In full screen only the split changes because heights are skipped there; in portrait the
        // height is set first and the split second.
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }

        // 全屏状态下不调整窗口高度，直接切换分屏
        if (isFullScreen) {
            onClickSplitBtn(1);
        } else {
            changeScreenWindowStyle(1);
            onClickSplitBtn(1);
        }
    }

    /**
     * 改变多路视角样式
     *
     * @param height
     */
    public void changeScreenWindowStyle(int screenNum, int height) {

        //视频切换布局
        ViewGroup.LayoutParams layoutParams = rpmItemRlContent.getLayoutParams();
        // Both the content container and the screen's parent get the new height so the video area
        // and its frame stay the same size.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        rpmItemRlContent.setLayoutParams(layoutParams);
        rpmItemRlContent.requestLayout();

        //surface外层布局
        ViewGroup parent = (ViewGroup) rpmRealplyScreen.getParent();
        // The screen's parent gets the same height so the video area and its frame stay in step.
        if (parent != null) {
            ViewGroup.LayoutParams surParams = parent.getLayoutParams();
            surParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            surParams.height = height;

            // A ConstraintLayout ratio would override the explicit height, so it is cleared.
            if (surParams instanceof ConstraintLayout.LayoutParams) {
                //重置宽高比
                ((ConstraintLayout.LayoutParams) surParams).dimensionRatio = null;
            }


            parent.setLayoutParams(surParams);
            parent.requestLayout();
        }
        // For hosts with super gesture zoom, the zoom picker is hidden in full screen while the
        // landscape menu is hidden and re-checked otherwise.
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host != null && host.isSupportSuperGestureZoom()) {

            if (isFullScreen && rpmRealplyHromenu.getVisibility() != VISIBLE) {
                //全屏模式横屏菜单不显示时，隐藏slider
                setZoomScalePickViewGone();
            } else {
                checkSuperZoomScalePickViewVisibility(true);
            }
        }
    }

    /**
     * 显示ZoomScalePickView，并同步当前倍率
     */
    private void setZoomScalePickViewVisible() {
        CWZoomScalePickView zoomScalePickView = getZoomScalePickView();
        if (zoomScalePickView != null) {
            zoomScalePickView.setVisibility(VISIBLE);
            // The current zoom is copied in only in buttons mode; slider mode keeps what the user
            // is dragging.
            if (presenter != null && !zoomScalePickView.isCurrentSliderMode()) {
                updateSuperZoomScalePickViewCurrentZoom(presenter.getCurrentSuperResolutionValue());
            }
        }
    }

    /**
     * 隐藏ZoomScalePickView
     */
    private void setZoomScalePickViewGone() {
        CWZoomScalePickView zoomScalePickView = getZoomScalePickView();
        if (zoomScalePickView != null) {
            // Switches back to buttons before hiding, so the next show starts in buttons mode.
            zoomScalePickView.switchToButtons();
            zoomScalePickView.setVisibility(GONE);
        }
    }

    /**
     * Width of the container, or the cached portrait screen width when the container is not laid
     * out yet or wider than that cache.
     */
    private int getVerVideoContentHigh(int screenNum, int screenStyle) {
        if (rpmItemRlContent == null) {
            return 0;
        }

        int width = rpmItemRlContent.getWidth();
        int maxWidth = ScreenUtils.getCacheVerScreenWidth();
        // A zero width before layout, or a landscape width, falls back to the cached portrait
        // width.
        if (width == 0 || width > maxWidth) {
            width = maxWidth;
        }

        // Stacked layouts stack a 16:9 pane per window; any other layout is a single 16:9 pane.
        boolean curIsTwoScreen = ScreenUtils.isShowTwoUpDownScreen(screenNum, screenStyle);
        int high;
        if (curIsTwoScreen) {
            high = getTwoUpDownScreenHigh(width, screenNum);
        } else {
            high = getOneScreenHigh(width);
        }

        return high;
    }

    /**
     * Integer division comes first, so 1080 px gives 1080 / 16 = 67, times 9 = 603, times 2 panes
     * = 1206.
     */
    private int getTwoUpDownScreenHigh(int width, int screenNum) {
        //每路按16:9计算，上下叠加
        int high = width / 16 * 9 * screenNum;
        return high;
    }

    /**
     * One 16:9 pane with the same rounding: 1080 px gives 603.
     */
    private int getOneScreenHigh(int width) {
        return width / 16 * 9;
    }

    /**
     * 以屏幕布局样式和分屏之数量，判断是上下分屏布局，还是多格子九宫格布局等，来改变播放器高度
     * 回放里面使用
     *
     * @param screenNum
     * @param screenStyle 原始样式
     */
    public void changeScreenWindowStyleByPlayback(int screenNum, int screenStyle) {
        //全屏不进行处理
        if (isFullScreen) return;

        // Used by playback: the same height rules with the style passed in, skipped in full
        // screen.
        if (rpmItemRlContent == null) {
            BCLLog.e("changeScreenWindowStyleByPlayback rpmItemRlContent == null");
            return;
        }

        int width = rpmItemRlContent.getWidth();
        int maxWidth = ScreenUtils.getCacheVerScreenWidth();
        if (width == 0 || width > maxWidth) {
            width = maxWidth;
        }

        boolean curIsTwoScreen = ScreenUtils.isShowTwoUpDownScreen(screenNum, screenStyle);
        int high;
        if (curIsTwoScreen) {
            high = getTwoUpDownScreenHigh(width, screenNum);
        } else {
            high = getOneScreenHigh(width);
        }

        changeScreenWindowStyle(screenNum, high);
    }

    /**
     * 获取当前选中的通道
     */
    public Channel getCurrentChannel() {
        // Prefers the presenter's channel for the selected surface and falls back to the cached
        // one without a presenter.
        if (presenter != null) {
            return presenter.getCurSelectedChannel(getCurSelectedSurfaceView());
        }

        return currentChannel;
    }

    /**
     * 切换出去到其他页面时
     *
     * @param isRecord 为true时，双目设备不切换到单分屏
     */
    public void leave2OtherPage(boolean isRecord) {
        // Runs once per leave; a second call before recover2ThisPage does nothing.
        if (isLeave2OtherPage) {
            return;
        }
        isLeave2OtherPage = true;
        hideAllPopView();
        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setSplitBtnVisibility(false);
        }

        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.closeZoom();
            // Zoom is closed and double taps are filtered while the page is away.
            rpmRealplyScreen.filterDoubleClick(true);
        }
        boolean isBinocular = AppUtils.isBinocularDeviceDefaultDownUp(host) || AppUtils.isBinocularDeviceDefaultLeftRight(host);
        // A binocular device leaving for recording keeps its split.
        if (isBinocular && isRecord) {
            return;
        }

        if (channelBeanList != null && channelBeanList.size() > 1) {
            //非双目设备记录切换前的分屏数
            if (!isBinocular) {
                // Only non-binocular devices remember their count; binocular devices keep the last
                // saved one.
                lastScreenNum = getScreenCount();
            }
            // Several channels are forced to one window while away.
            sv_onClickSplitBtn(1);
        }
    }

    /**
     * 双目回放分屏时，激活分屏选择器并同步分屏按钮状态。
     *
     * @param splitType  当前分屏类型
     * @param screenDir  当前窗口方向
     */
    public void activatePlaybackBinocularSplit(int splitType, int screenDir) {
        // Only for the binocular playback split tab: re-enables double taps and shows the split
        // button in both toolbars with the given state.
        if (!isBinocularPlaybackSplitTab()) {
            return;
        }
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.filterDoubleClick(false);
        }
        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setSplitBtnState(splitType, screenDir);
            rpmRealplyScreenmenu.setSplitBtnVisibility(true);
        }
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setSplitBtnState(splitType, screenDir);
        }
    }

    /**
     * 是否需要重置实时预览的分屏状态
     *
     * @return 需要重置返回 true，否则返回 false
     */
    public boolean isNeedResetRealPlayScreen() {
        // True when there are several channels and the saved count is not one.
        return channelBeanList != null && channelBeanList.size() > 1 && lastScreenNum != 1;
    }

    /**
     * 为实时预览重置分屏：先更新UI的状态，再保存分屏状态数据。
     */
    public void resetRealPlayScreen() {
        // Portrait only: applies lastScreenNum to the screen and then saves it, so the saved state
        // matches the screen.
        if (!isHor()) {
            sv_onClickSplitBtn(lastScreenNum);
            persistResetRealPlayScreenState();
        }
    }

    /**
     * 将当前分屏状态写入bean并保存。
     */
    private void persistResetRealPlayScreenState() {
        // Writes the count, style and, for two windows, group index 0 into the presenter's play
        // state and saves it per orientation.
        if (presenter != null && rpmRealplyScreen != null && !TextUtils.isEmpty(deviceId)) {
            PlayState bean = presenter.getLastPlayState(deviceId);
            if (bean == null) {
                return;
            }
            int screenStyle = rpmRealplyScreen.getScreenStyle();
            bean.setGroupCount(lastScreenNum);
            if (lastScreenNum == 2) {
                bean.setGroupIndex(0);
            }

            bean.setScreenStyle(screenStyle);
            SavePlayStatusUtils.saveLastPlayStatusInfoWithOrientation(mContext, bean, host, mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Undoes leave2OtherPage: shows the split button again, re-enables scrolling and double taps
     * for several channels, and restores the stream type.
     */
    public void recover2ThisPage() {
        if (!isLeave2OtherPage) {
            return;
        }
        isLeave2OtherPage = false;
        setSplitBtnVisible();
        if (channelBeanList != null && channelBeanList.size() > 1) {

            if (rpmRealplyScreen != null) {
                rpmRealplyScreen.setNoScroll(false, false);
                rpmRealplyScreen.filterDoubleClick(false);
            }
        }
        //恢复码流类型
        if (presenter != null) {
            presenter.recoverStreamType();
        }
    }

    /**
     * 同步分屏配置按钮的显示状态
     */
    public void setSplitBtnVisible() {
        // Split is shown for several channels, hidden for portrait up-down binocular devices, and
        // for any binocular device it depends only on the playback split tab.
        boolean splitBtnDisVisible = channelBeanList != null && channelBeanList.size() > 1;
        boolean isHor = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        splitBtnDisVisible = !isHor && AppUtils.isBinocularDeviceDefaultDownUp(host) ? false : splitBtnDisVisible;
        // For binocular devices this replaces the result above, so up-down devices also end up
        // depending only on the playback split tab.
        if (AppUtils.isBinocularDeviceDefaultDownUp(host) || AppUtils.isBinocularDeviceDefaultLeftRight(host)) {
            splitBtnDisVisible = isBinocularPlaybackSplitTab();
        }
        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setSplitBtnVisibility(splitBtnDisVisible);

        }

    }

    /**
     * @param style 点击分屏样式按钮时
     */
    @Override
    public void vm_onClickScreenStyleBtn(int style) {
        // On the binocular playback split tab the style waits until a count is picked, because
        // sv_onClickSplitBtn applies it for counts above one.
        if (isBinocularPlaybackSplitTab()) {
            pendingPlaybackScreenStyle = style;
            return;
        }
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setScreenStyle(style);
        }
        if (presenter != null) {
            presenter.onClickScreenStyleBtn(style);
        }
    }

    @Override
    public void sv_onClickSplitSaveScreen(int curScreenNum) {
        // On the binocular playback split tab the save only notes that the tap came from the
        // popup; otherwise it remembers the count.
        if (isBinocularPlaybackSplitTab()) {
            isSplitBtnFromPopup = true;
            return;
        }
        lastScreenNum = curScreenNum;
    }

    @Override
    public void sv_onClickSplitBtn(int screenNum) {
        // Playback split: one window always uses style 1 and more windows use the pending style,
        // e.g. pending 2 and count 2 give style 2. The pending style returns to 1 either way, and
        // the tab performs the change.
        if (isBinocularPlaybackSplitTab()) {
            isSplitBtnFromPopup = false;
            //单路使用样式1，多路使用待设置的样式
            int targetStyle;
            if (screenNum == 1) {
                targetStyle = 1;
            } else {
                targetStyle = pendingPlaybackScreenStyle;
            }
            //重置待设置的样式
            pendingPlaybackScreenStyle = 1;
            if (mRpmHorSplitView != null) {
                mRpmHorSplitView.dismiss();
            }
            if (mRpmSplitView != null) {
                mRpmSplitView.dismiss();
            }
            //交给外部处理分屏选择
            if (viewTransferDelegate != null) {
                viewTransferDelegate.onPlaybackSplitSelected(screenNum, targetStyle);
            }
        } else {
            // Live play resizes first and then switches split through onClickSplitBtn.
            changeScreenWindowStyle(screenNum);
            onClickSplitBtn(screenNum);
        }
    }

    @Override
    public void sw_onClickCloseSplit() {
        // Closes landscape child popups and reopens PTZ when it was open before the split picker.
        closeAllChildHorFunctionPopView();
        //横屏收起分屏后按记录恢复PTZ
        if (isFullScreen && lastShowPtz) {
            showHorPTZView();
        }
    }

    @Override
    public void refreshSmallWindow() {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.refreshSmallWindow();
        }
    }

    @Override
    public void setrVideoStream(final String message) {

        // The debug text is shown only in the inner-network test state.
        if (!AppTestInnerNetUtil.getAppInnerNetState(mContext)) {
            videoStreamTip.setVisibility(GONE);
            return;
        }

        videoStreamTip.setVisibility(VISIBLE);
        // Visibility changes on the calling thread, while the text is posted to the UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoStreamTip.setText(message);
            }
        });
    }

    @Override
    public void setPZTPathResetEnable(boolean enable) {
        // Makes sure the panel for the current mode exists before setting the reset button on
        // whichever panels exist.
        if (isFullScreen) {
            initHorPtzView();
        } else {
            initVerPtzView();
        }
        if (mRpmptzView != null) {
            mRpmptzView.setResetBtnEnable(enable);
        }
        if (mRpmHorptzView != null) {
            mRpmHorptzView.setResetBtnEnable(enable);
        }
    }

    /**
     * 获取分享权限完成
     */
    @Override
    public void getShareAuthComplete() {
        if (presenter != null) {
            presenter.adjustShareAuth();
        }
    }

    /**
     * 显示添加到收藏夹弹窗
     */
    @Override
    public void showAddFavoriteDialog(String hostId, int channelNo, String pathName, List<?> groupList) {
        // Empty host, path name or missing group list or host drops the request with a log line.
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (TextUtils.isEmpty(pathName)) {
            BCLLog.e("TextUtils.isEmpty(channelName)");
            return;
        }
        if (groupList == null) {
            BCLLog.e("groupList == null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        dismissAddFavoriteDialog();
        assFavoriteDialog = new AssCustomDialog(getContext(), R.layout.rm_dialog_add_favorite);
        EditText etFavoriteName = (EditText) assFavoriteDialog.findViewById(R.id.et_favorite_name);
        TextView addFavoriteView = (TextView) assFavoriteDialog.findViewById(R.id.tv_add_favorite);
        TextView cancelView = (TextView) assFavoriteDialog.findViewById(R.id.cancel);
        TextView okView = (TextView) assFavoriteDialog.findViewById(R.id.dialog_ok);
        //过滤表情及添加输入文本长度限制
        etFavoriteName.setFilters(new InputFilter[]{
                new InputFilter() {
                    // Emoji input is removed as typed and length is capped at 32 characters.
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if (CheckInput.LimitInputemojiFilter(source, start, end)) {
                            return "";
                        } else {
                            return null;
                        }
                    }
                }, new InputFilter.LengthFilter(32)
        });
        // Captured now, while the bottom container is laid out, for the favorite picker opened
        // from this dialog.
        int favoriteButtomHight = rpmRealplyBottom.getHeight() + DensityUtil.dip2px(mContext, 50.0F);
        // Closes this dialog and opens the picker of existing favorites.
        addFavoriteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mob("realplay_addFavorite");
                dismissAddFavoriteDialog();
                showSelectFavoriteDialog(favoriteButtomHight, hostId, channelNo, pathName, groupList);
            }
        });
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                assFavoriteDialog.dismiss();
            }
        });
        okView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mob("realplay_addChannelToFavorite");
                String alias = etFavoriteName.getText().toString().trim();
                // The trimmed name must be non-empty, at most 32 characters and free of emoji
                // before anything is sent.
                if (alias.isEmpty()) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_param_not_empty_tips));
                    return;
                }
                if (alias.length() > 32) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_param_not_correct));
                    return;
                }
                if (CheckInput.isEmoji(alias)) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_param_not_correct));
                    return;
                }
                if (presenter == null) {
                    return;
                }
                // Binocular devices ask whether to add this channel or the whole device; others
                // add the channel directly.
                if (TDDataSDK.getInstance().isBinocularDevice(host)) {
                    showWholeDeviceChoiceDialog(new Runnable() {
                        @Override
                        public void run() {
                            addSingleChannelToNewFavorite(host, hostId, channelNo, pathName, alias);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            presenter.addWholeDeviceToNewFavorite(hostId, alias);
                        }
                    });
                } else {
                    addSingleChannelToNewFavorite(host, hostId, channelNo, pathName, alias);
                }
            }
        });
        assFavoriteDialog.setCanceledOnTouchOutside(false);
        assFavoriteDialog.show();
    }

    /**
     * 添加指定通道到新建收藏夹
     */
    private void addSingleChannelToNewFavorite(Host host, String hostId, int channelNo, String pathName, String aliasName) {
        // Builds a new favorite group holding one channel and sends it through the presenter.
        if (presenter == null || host == null) {
            return;
        }
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.setGroup_name(aliasName);
        GroupChannel groupChannel = new GroupChannel();
        groupChannel.setChannel_no(channelNo);
        groupChannel.setHost_id(host.getStrId());
        groupChannel.setIndex(0);
        groupChannel.setName(pathName);
        // The path name set just above is always replaced: a non-binocular IP camera uses the
        // device caption, any other device "caption-path", e.g. "Door-CH2".
        if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() && !TDDataSDK.getInstance().isBinocularDevice(host)) {
            groupChannel.setName(host.getStrCaption());
        } else {
            groupChannel.setName(host.getStrCaption() + "-" + pathName);
        }
        ArrayList<GroupChannel> groupChannelList = new ArrayList<>();
        groupChannelList.add(groupChannel);
        groupInfo.setGroup_channels(groupChannelList);
        groupInfo.setUse_count(0);
        presenter.addChannelToFavorite(hostId, channelNo, groupInfo);
    }

    /**
     * 显示整设备/指定通道选择弹窗
     */
    private void showWholeDeviceChoiceDialog(Runnable singleChannelRunnable, Runnable wholeDeviceRunnable) {
        // Two-choice dialog; each choice dismisses first and then runs its action, and any missing
        // view is skipped.
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        AssCustomDialog choiceDialog = new AssCustomDialog(mContext, R.layout.rm_dialog_favorite_whole_choice);
        View tvSingleChannel = choiceDialog.findViewById(R.id.tv_favorite_single);
        View tvWholeDevice = choiceDialog.findViewById(R.id.tv_favorite_whole);
        View ivChoiceClose = choiceDialog.findViewById(R.id.iv_favorite_choice_close);
        if (ivChoiceClose != null) {
            ivChoiceClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    choiceDialog.dismiss();
                }
            });
        }
        if (tvSingleChannel != null) {
            tvSingleChannel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    choiceDialog.dismiss();
                    if (singleChannelRunnable != null) {
                        singleChannelRunnable.run();
                    }
                }
            });
        }
        if (tvWholeDevice != null) {
            tvWholeDevice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    choiceDialog.dismiss();
                    if (wholeDeviceRunnable != null) {
                        wholeDeviceRunnable.run();
                    }
                }
            });
        }
        choiceDialog.setCancelable(true);
        choiceDialog.setCanceledOnTouchOutside(true);
        choiceDialog.show();
    }

    /**
     * 显示选择收藏夹弹窗
     */
    private void showSelectFavoriteDialog(int favoriteButtomHight, String hostId, int channelNo, String pathName, List<?> groupList) {
        // Bottom picker of existing favorites; a position outside the list is ignored and items
        // are treated as GroupInfo.
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (groupList == null) {
            BCLLog.e("groupList == null");
            return;
        }
        dismissSelectFavoriteDialog();
        favoriteButtomDialog = new FavoriteButtomDialog(mContext, (List) groupList, new FavoriteButtomDialog.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                if (groupList.size() <= position) {
                    return;
                }
                GroupInfo targetGroupInfo = (GroupInfo) groupList.get(position);
                if (targetGroupInfo == null) {
                    return;
                }
                if (presenter == null) {
                    return;
                }
                Host hostById = TDDataSDK.getInstance().getHostById(hostId);
                // Binocular devices again offer single channel or whole device; the host is looked
                // up by id at tap time.
                if (hostById != null && TDDataSDK.getInstance().isBinocularDevice(hostById)) {
                    showWholeDeviceChoiceDialog(new Runnable() {
                        @Override
                        public void run() {
                            addSingleChannelToExistFavorite(hostId, channelNo, pathName, targetGroupInfo);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            presenter.addWholeDeviceToExistFavorite(hostId, targetGroupInfo);
                        }
                    });
                } else {
                    addSingleChannelToExistFavorite(hostId, channelNo, pathName, targetGroupInfo);
                }
            }
        });
        // Not focusable and not closed by outside touches, with a transparent background and the
        // height captured by the add dialog.
        favoriteButtomDialog.setHeight(favoriteButtomHight);
        favoriteButtomDialog.setOutsideTouchable(false);
        favoriteButtomDialog.setFocusable(false);
        favoriteButtomDialog.setTouchable(true);
        favoriteButtomDialog.setBackgroundDrawable(mContext.getResources().getDrawable(android.R.color.transparent));
        favoriteButtomDialog.showBottom(this);
    }

    /**
     * 添加通道至已有收藏夹
     */
    private void addSingleChannelToExistFavorite(String hostId, int channelNo, String pathName, GroupInfo targetGroupInfo) {
        // Adds the channel to an existing favorite; duplicates are rejected and a favorite holds
        // at most 16 channels.
        if (presenter == null || targetGroupInfo == null) {
            return;
        }
        ArrayList<GroupChannel> groupChannelList = targetGroupInfo.getGroup_channels();
        if (groupChannelList == null) {
            groupChannelList = new ArrayList<>();
            targetGroupInfo.setGroup_channels(groupChannelList);
        }
        for (int i = 0; i < groupChannelList.size(); i++) {
            GroupChannel groupChannel = groupChannelList.get(i);
            // A channel already in the favorite, same host id and channel number, shows the exists
            // toast and stops.
            if (groupChannel != null && hostId.equals(groupChannel.getHost_id()) && groupChannel.getChannel_no() == channelNo) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_have_exist));
                return;
            }
        }
        if (groupChannelList.size() >= 16) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_add_channel_notice));
            return;
        }
        // The new channel's index is the current size, so a favorite with three channels gets
        // index 3; the target's list is changed in place before the update is sent.
        GroupChannel groupChannel = new GroupChannel();
        groupChannel.setChannel_no(channelNo);
        groupChannel.setHost_id(hostId);
        groupChannel.setIndex(groupChannelList.size());
        groupChannel.setName(pathName);
        groupChannelList.add(groupChannel);
        presenter.updateChannelToFavorite(hostId, channelNo, targetGroupInfo);
    }

    /**
     * 添加至收藏夹成功
     */
    @Override
    public void addFavoriteComplete() {
        RefreshFavouriteGroupList refreshFavouriteGroupList = new RefreshFavouriteGroupList();
        // Posts RefreshFavouriteGroupList so favorite lists elsewhere reload.
        EventBus.getDefault().post(refreshFavouriteGroupList);
    }

    /**
     * 隐藏添加视频至收藏夹弹窗
     */
    @Override
    public void dismissAddFavoriteDialog() {
        if (assFavoriteDialog != null) {
            assFavoriteDialog.dismiss();
        }
    }

    /**
     * 隐藏选择收藏夹弹窗
     */
    @Override
    public void dismissSelectFavoriteDialog() {
        if (favoriteButtomDialog != null) {
            favoriteButtomDialog.dismiss();
        }
    }

    /**
     * 请求麦克风权限
     */
    private void requestAudioPermission(final VideoSufaceView surfaceView, final boolean isChannelTalk, final boolean isHor) {
        // Marks a permission request in progress on the host delegate, then asks for the
        // microphone.
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.setRunPermissionState(true);
        }
        PermissionUtils.permission("MICROPHONE").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                if (rpmRealPlayViewDelegate != null) {
                    rpmRealPlayViewDelegate.setRunPermissionState(false);
                }
                if (presenter != null) {
                    // Granted starts talk with the stored channel-talk flag; denied shows the
                    // settings dialog instead.
                    presenter.startTalkWithType(surfaceView, isChannelTalk, false);
                }
            }

            @Override
            public void onDenied() {
                if (rpmRealPlayViewDelegate != null) {
                    rpmRealPlayViewDelegate.setRunPermissionState(false);
                }
                if (rpmRealPlayViewDelegate != null) {
                    rpmRealPlayViewDelegate.showSetAudioPermissionDialog();
                }
            }
        }).request();
    }

    @Override
    public boolean isAppSupportFishEyeMode() {
        // Fisheye is offered only when the app config exists and its flag equals 1.
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo == null) {
            return false;
        }
        FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
        if (functionStatus == null) {
            return false;
        }
        return functionStatus.getSupportFishEyeMode() == 1;
    }

    /**
     * 设备被加密
     */
    @Override
    public void onDeviceEncrypt(DeviceIsEncryptMessage messageNotifyInfo) {
        if (presenter != null) {
            presenter.onDeviceEncrypt(messageNotifyInfo);
        }
    }

    /**
     * 显示获取语音权限弹窗
     */
    @Override
    public void showGetAudioPermissionDialog(final VideoSufaceView surfaceView, final boolean isChannelTalk, final boolean isHor) {
        // With the microphone already granted talk starts at once; otherwise the explanation
        // dialog is shown.
        if (PermissionUtils.isGranted("MICROPHONE")) {
            if (presenter != null) {
                presenter.startTalkWithType(surfaceView, isChannelTalk, false);
            }
        } else {
            String audioContent = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_audio_permission_content)) + "\n" +
                    BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) + BCLStringUtils.getString(R.string.cl_tips_content_user_argment) +
                    BCLStringUtils.getString(R.string.cl_tips_content_five) + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
            // Built once; the OK button reads the pending fields below, so they are set before
            // every show.
            if (talkAlertDialog == null) {
                talkAlertDialog = new PermissionGetDialog(mContext, new PermissionGetDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        requestAudioPermission(pendingTalkSurfaceView, pendingTalkIsChannelTalk, pendingTalkIsHor);
                    }

                    @Override
                    public void onClickPrivate() {
                        BCLLog.a("[showGetAudioPremissionDialog]-onClickPrivate");
                        // Pauses playback through manualPause before opening the privacy or user
                        // agreement page.
                        manualPause();
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                    }

                    @Override
                    public void onClickUserArgment() {
                        BCLLog.a("[showGetAudioPremissionDialog]-onClickUserArgment");

                        manualPause();
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                    }
                }, audioContent);
            }
            pendingTalkSurfaceView = surfaceView;
            pendingTalkIsChannelTalk = isChannelTalk;
            pendingTalkIsHor = isHor;
            talkAlertDialog.show();
        }
    }

    /**
     * 手动暂停视频播放
     */
    private void manualPause() {
        // Posts CLStopPlayMessage; used before every navigation away from the live view.
        CLStopPlayMessage clStopPlayMessage = new CLStopPlayMessage();
        EventBus.getDefault().post(clStopPlayMessage);
    }

    /**
     * 设置鱼眼模式状态
     */
    @Override
    public void setPlayFishEey(boolean playFishEey) {
        // Applies fisheye state to the menus, the window style, touch interception and the panel
        // styles, in that order.
        isPlayFishEey = playFishEey;
        setFishEyeState(isPlayFishEey);
        setFishEyeWindowStyle(isPlayFishEey);
        setPanelInterceptTouch(isPlayFishEey);
        setFishEyePanelStyles(isPlayFishEey);
    }

    /**
     * 停止鱼眼实况播放
     */
    public void stopFishEyeRealPlay() {
        //判断当前是否播放鱼眼
        if (isPlayFishEey()) {
            // Stops fisheye only when fisheye play is active.
            if (presenter != null) {
                presenter.stopFishEyeRealPlay();
            }
        }
    }

    /**
     * 设置鱼眼模式样式
     *
     * @param isShow true:样式为鱼眼模式 false:默认样式
     */
    public void setFishEyeWindowStyle(boolean isShow) {
        // Fisheye hides the landscape route-style button and restores it when fisheye ends.
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.setFishEyeWindowStyle(isShow);
        }
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setRoutesStyleVisibility(!isShow);
        }
    }

    /**
     * 设置鱼眼模式面板样式
     *
     * @param isShow true:样式为鱼眼模式 false:默认样式
     */
    public void setFishEyePanelStyles(boolean isShow) {
        // Panel styles are left as they are while no screen is attached.
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        rpmRealplyScreen.setFishEyePanelStyles(isShow);
    }

    /**
     * 清除位置信息
     */
    @Override
    public void clearPlaceInfo() {
        FishEyePlaceInfoUtil.getInstance().clearPlaceInfo();
    }

    /**
     * 注销设备接收器
     */
    @Override
    public void unregisterDevicceReceiver() {
        if (presenter != null) {
            presenter.unregisterDevicceReceiver();
        }
    }

    /**
     * 收到系统能力集事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSystemCapabilityEvent(GetSystemCapabilityEvent systemCapabilityEvent) {
        // Sticky event: ignored for other devices, then removed so it is not delivered again, and
        // PTZ and real-time position support are checked again.
        if (deviceId == null) {
            return;
        }
        if (!deviceId.equals(systemCapabilityEvent.deviceId)) {
            return;
        }
        if (presenter == null) {
            return;
        }
        // Removing the sticky event returns it only once; a second delivery finds nothing and
        // skips the checks.
        GetSystemCapabilityEvent capabilityEvent = EventBus.getDefault().removeStickyEvent(GetSystemCapabilityEvent.class);
        if (capabilityEvent != null) {
            BCLLog.d("onGetSubDeviceFinishEvent");
            //重新检测云台能力
            presenter.reCheckIpcPTZAbility();
            //重新检测是否支持实时位置能力
            presenter.checkIsSupportRealTimePosAbility();
        }
    }

    /**
     * 隐藏竖屏云台菜单按钮
     */
    @Override
    public void hideVerPTZBtn() {
        // Removes the PTZ item from the editable menu; setTDPtzAbilityInfo calls this before
        // deciding which panel to show.
        BCWEditableMenuBean bcwEditableMenuItemInfo = getMenuBeanByID("MENU_ID_PTZ");
        if (bcwEditableMenuItemInfo != null) {
            if (bcwEditableMenuBeans != null) {
                bcwEditableMenuBeans.remove(bcwEditableMenuItemInfo);
                if (bcwEditableMenuView != null) {
                    sortAndSetEditableMenuData(bcwEditableMenuBeans);
                }
            }
        }
    }

    @Override
    public void showVerPtzBtn(boolean show) {
        // Adds PTZ only when missing, enabled as requested; an existing item keeps its enabled
        // state.
        BCWEditableMenuBean menuBean = getMenuBeanByID("MENU_ID_PTZ");
        if (menuBean == null) {
            menuBean = new BCWEditableMenuBean();
            menuBean.setStrId("MENU_ID_PTZ");
            menuBean.setIndex(getEditableMenuIndexByType("MENU_ID_PTZ"));
            menuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_ptz));
            menuBean.setNormalImgRes(R.drawable.rm_cloud_platform);
            menuBean.setEnable(show);
            bcwEditableMenuBeans.add(menuBean);
            if (bcwEditableMenuView != null) {
                sortAndSetEditableMenuData(bcwEditableMenuBeans);
            }
        }
    }

    @Override
    public void setHorPTZBtnVisibility(boolean show) {
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setPTZBtnVisibility(show);
        }
    }

    /**
     * 设置超级缩放控件是否可见
     *
     * @param isVisibility true:可见 other:不可见
     */
    @Override
    public void setSuperZoomScalePickViewVisibility(boolean isVisibility) {
        BCLLog.e("GGG", "FROM  [setSuperZoomScalePickViewVisibility] isVisibility == " + isVisibility);
        // Shown is a request: checkSuperZoomScalePickViewVisibility still hides the picker when
        // the channel does not qualify.
        checkSuperZoomScalePickViewVisibility(isVisibility);
    }

    /**
     * 检查超级缩放点击控件是否需要展示
     * <p>
     * 依赖 云台展示的方法
     *
     * @param isShow 是否可以展示
     */
    @Override
    public void checkSuperZoomScalePickViewVisibility(boolean isShow) {
        // Left-right layouts never show the picker; otherwise every panel's super-resolution
        // control is refreshed and the picker is shown only for a selected channel with PTZ
        // ability, super gesture zoom and an unencrypted, unblocked player.
        if (getZoomScalePickView() == null) {
            BCLLog.e("GGG", "CWZoomScalePickView == null");
            return;
        }
        if (rpmRealplyScreen == null) {
            BCLLog.e("GGG", "rpmRealplyScreen == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("GGG", "presenter == null");
            return;
        }

        int curScreenStyle = rpmRealplyScreen.getScreenStyle();
        boolean isScreenLeftOrRightStyle = ScreenUtils.isShowLeftRightScreen(rpmRealplyScreen.getScreenNum(), curScreenStyle);
        if (isScreenLeftOrRightStyle) {
            setZoomScalePickViewGone();
            BCLLog.e("GGG", "screenStyle == UIMacro.SCREEN_STYLE_LEFT_RIGHT");
            return;
        }
        // Panel controls are refreshed before the visibility decision, also when the picker ends
        // up hidden.
        presenter.refreshAllPanelsSuperResolutionControl();
        if (isShow) {
            VideoPanel selectVideoPanel = rpmRealplyScreen.getSelectVideoPanel();
            Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());

            TDPtzAbilityInfo tdPtzAbilityInfo = channel != null ? presenter.getTDPtzAbilityInfo(deviceId, channel.getiNum()) : null;
            if (selectVideoPanel == null || tdPtzAbilityInfo == null || channel == null || TextUtils.isEmpty(deviceId)) {
                setZoomScalePickViewGone();

            } else {

                Host host = TDDataSDK.getInstance().getHostById(deviceId);
                if (host == null) {
                    return;
                }
                boolean isSupportShowZoomScale = isSupportShowZoomScale(host, channel);
                boolean isSupportSuperGestureZoom = host.isSupportSuperGestureZoom();
                BCLLog.e("GGG", "[checkSuperZoomScalePickViewVisibility]  channel.getiNum() = " + channel.getiNum() + "&&&&  isSupportSuperGestureZoom " + isSupportSuperGestureZoom);
                // Any missing condition hides the picker.
                if (isPTZAbilityAllNotSupport(tdPtzAbilityInfo) || !isSupportSuperGestureZoom || !isSupportShowZoomScale) {
                    setZoomScalePickViewGone();
                } else {
                    setZoomScalePickViewVisible();
                }
            }
        } else {
            setZoomScalePickViewGone();
        }
    }

    @Override
    public void setSuperResolutionControlSupported(VideoSufaceView videoPanel, boolean isSupported) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setSuperResolutionControlSupported(videoPanel, isSupported);
        }
    }

    /**
     * False in full screen while the landscape menu is hidden, false without a player or with
     * encrypted video, otherwise true unless the host has video block open.
     */
    private boolean isSupportShowZoomScale(Host host, Channel channel) {
        if (channel == null || host == null) {
            return false;
        }
        if (isFullScreen && rpmRealplyHromenu.getVisibility() != VISIBLE) {
            return false;
        }
        TDPlayer tdPlayer = getPlayerFromParent(channel);
        if (tdPlayer != null && !tdPlayer.isVideoEncrypt()) {
            return !host.isOpenVideoBlock();
        }
        return false;
    }

    @Override
    public void updateSuperZoomScalePickViewCurrentZoom(float curZoom) {
        CWZoomScalePickView zoomScalePickView = getZoomScalePickView();
        // The slider owns the value in slider mode, so updates are skipped.
        if (zoomScalePickView == null || zoomScalePickView.isCurrentSliderMode()) {
            return;
        }
        zoomScalePickView.updateCurrentZoom(curZoom);
    }

    @Override
    public void setQuickZoomLevelAndSliderLevel(VideoSufaceView videoPanel, float[] zoomLevel, float[] sliderLevel,
                                                float minQuickZoomLevel, float maxQuickZoomLevel, int quickZoomLevelStep, int sliderLevelStep) {

        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setQuickZoomLevelAndSliderLevel(videoPanel, zoomLevel, sliderLevel, minQuickZoomLevel, maxQuickZoomLevel, quickZoomLevelStep, sliderLevelStep);
        }
    }

    /**
     * 展示预置点控件
     */
    public void showPresetView(boolean isVer) {
        // Shows the preset popup; needs a user, presenter, screen and selected channel, and builds
        // a new delegate and popup on every call.
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            BCLLog.e("user == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        if (channel == null) {
            return;
        }

        TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
        RPMPTZPresetView.RPMPTZPresetViewDelegate presetViewDelegate = new RPMPTZPresetView.RPMPTZPresetViewDelegate() {
            @Override
            public void getDevicePTZPresetList() {
                if (presenter != null) {
                    if (!TextUtils.isEmpty(deviceId)) {
                        presenter.getPTZPresetListWithDeviceId(deviceId);
                    }
                }
            }

            @Override
            public void setPreset(int presetPath, int presetIndex) {
                if (presenter != null) {
                    // Setting a preset captures a picture for it through the presenter.
                    presenter.capturePresetPicture(rpmRealplyScreen.getCurSurfaceView(), presetPath, presetIndex);
                }
            }

            @Override
            public void callPreset(int presetPath, int presetIndex) {
                if (presenter != null) {
                    // Calling a preset passes false and no name or type.
                    presenter.controlPreset(rpmRealplyScreen.getCurSurfaceView(), presetPath, presetIndex, false, null, null);
                }
            }

            @Override
            public void onMoveRockerEventPTZ(int action) {
                if (presenter != null) {
                    mob("realplay_startPTZ");
                    presenter.controlPTZ(rpmRealplyScreen.getCurSurfaceView(), action);
                }
            }

            @Override
            public void onFinishMovePTZ() {
                if (presenter != null) {
                    presenter.hideDevicePosition();
                }
            }

            @Override
            public void onPtzZoomUp(int speed) {
                onClickZoomUp(speed);
            }

            @Override
            public void onPtzZoomDown(int speed) {
                onClickZoomDown(speed);
            }

            @Override
            public void onPtzFocusUp(int speed) {
                onClickFocusUp(speed);
            }

            @Override
            public void onPtzFocusDown(int speed) {
                onClickFocusDown(speed);
            }

            @Override
            public boolean isCheckPlaying() {
                // Checks play state and shows a toast when the channel is not playing.
                return ptzCheckPlaying();
            }

            @Override
            public void onDeletePreset(int presetPath) {
                if (presenter != null) {
                    presenter.deletePreset(presetPath);
                }
            }
        };

        // Portrait caps the popup at the bottom container plus 50dp and tells it whether the
        // screen is stacked; landscape slides in from the right at full height.
        if (isVer) {
            boolean showTwoUpDownScreen = ScreenUtils.isShowTwoUpDownScreen(rpmRealplyScreen.getScreenNum(), rpmRealplyScreen.getCurScreenStyle());
            mRpmPTZPresetView = (RPMPTZPresetView) new XPopup.Builder(mContext)
                    .enableDrag(false)
                    .hasShadowBg(false)
                    .moveUpToKeyboard(false)
                    .isDestroyOnDismiss(true)
                    .maxWidth(ScreenUtils.getScreenWidth(mContext))
                    .maxHeight(rpmRealplyBottom.getHeight() + DensityUtil.dip2px(mContext, 50))
                    .asCustom(new RPMPTZPresetView(mContext)
                            .setUserInfoData(user.getStrId(), deviceId, "" + channel.getStrId())
                            .setDelegate(presetViewDelegate, false, showTwoUpDownScreen, tdPtzAbilityInfo)
                    ).show();
        } else {
            // The 3D overlay is closed before the landscape preset panel covers the screen.
            close3DView();
            mRpmHorPresetView = (RPMPTZPresetView) new XPopup.Builder(mContext)
                    .enableDrag(false)
                    .hasShadowBg(false)
                    .isDestroyOnDismiss(true)
                    .dismissOnTouchOutside(false)
                    .moveUpToKeyboard(false)
                    .maxWidth(com.blankj.utilcode.util.ScreenUtils.getScreenWidth())
                    .maxHeight(ScreenUtils.getScreenHeight(mContext))
                    .popupAnimation(PopupAnimation.TranslateFromRight)
                    .asCustom(new RPMPTZPresetView(mContext)
                            .setUserInfoData(user.getStrId(), deviceId, "" + channel.getStrId())
                            .setDelegate(presetViewDelegate, true, false, tdPtzAbilityInfo)
                    ).show();
        }

    }

    /**
     * Zoom and focus buttons share one presenter call; the code goes with the statistic event: 1
     * zoom large, 2 zoom small, 3 focus far, 4 focus near.
     */
    @Override
    public void onClickZoomUp(int speed) {
        mob("realplay_startZoomLarge");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // No video playing means a toast instead of a command.
        if (presenter.hasPlayVideo()) {
            presenter.controlZoom(rpmRealplyScreen.getCurSurfaceView(), speed, 1);
        } else {
            showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
        }
    }

    @Override
    public void onClickZoomDown(int speed) {
        mob("realplay_startZoomSmall");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (presenter.hasPlayVideo()) {
            presenter.controlZoom(rpmRealplyScreen.getCurSurfaceView(), speed, 2);
        } else {
            showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
        }
    }

    @Override
    public void onClickFocusUp(int speed) {
        mob("realplay_startFocusFar");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (presenter.hasPlayVideo()) {
            presenter.controlZoom(rpmRealplyScreen.getCurSurfaceView(), speed, 3);
        } else {
            showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
        }
    }

    @Override
    public void onClickFocusDown(int speed) {
        mob("realplay_startFocusNear");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (presenter.hasPlayVideo()) {
            presenter.controlZoom(rpmRealplyScreen.getCurSurfaceView(), speed, 4);
        } else {
            showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
        }
    }

    /**
     * Closing PTZ resets zoom and super resolution, clears the group close mark, hides all PTZ
     * views and restores the split that PTZ had reduced.
     */
    @Override
    public void onClickClose() {
        closeZoom();
        if (presenter != null) {
            presenter.setSuperResolutionNormal();
        }
        setClosePtzPopMark(false);
        setVerPTZViewGone();
        closeHorPtzRelatedPopup();
        restoreSplitScreenOnPtzClose();

    }

    private void setClosePtzPopMark(boolean isClose) {
        // The close mark is kept only for group play.
        if(TextUtils.isEmpty(groupId)){
            return;
        }
        if (presenter != null) {
            presenter.setClosePtzPopMark(isClose);
        }
    }

    @Override
    public void onMoveRockerEventPTZ(int action) {
        mob("realplay_startPTZ");
        // Rocker moves go straight to the presenter for the selected surface.
        presenter.controlPTZ(rpmRealplyScreen.getCurSurfaceView(), action);
    }

    @Override
    public TDPlayer getPlayerFromParent(Channel param) {
        // Null until the tab delegate is set; the player is looked up by device id and channel
        // number.
        if (viewTransferDelegate == null) {
            return null;
        }
        return presenter.getPlayerWithHostIdAndChannelNo(deviceId, param.getiNum());
    }

    public TDPlayer getCurrentPlayer(String deviceId, int channelNo) {
        if (presenter == null) {
            return null;
        }
        return presenter.getPlayerWithHostIdAndChannelNo(deviceId, channelNo);
    }

    @Override
    public List<TDPlayer> getPlayers() {
        if (presenter == null) {
            return null;
        }
        // Returns the presenter's live player list, not a copy.
        return presenter.playerArr;
    }

    @Override
    public VideoSufaceView getCurSelectedSurfaceView() {
        if (rpmRealplyScreen == null) {
            return null;
        }
        return rpmRealplyScreen.getCurSurfaceView();
    }

    /**
     * 设置预置点
     */
    @Override
    public void setPresetting(boolean isVer) {
        // Requires playing video; without a presenter the check is skipped and showPresetView
        // returns on its own.
        mob("realplay_onClickPreset");
        if (presenter != null) {
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        }
        showPresetView(isVer);
    }

    /**
     * 设置巡航点
     */
    @Override
    public void setCruise(boolean isVer) {
        // Cruise follows the same play check before the cruise panel opens.
        mob("realplay_onClickCruise");
        if (presenter != null) {
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        }
        showCrusieView(isVer);
    }

    /**
     * The 3D button toggles the overlay once video plays.
     */
    @Override
    public void onClick3DPositional() {
        mob("realplay_onClick3DLocation");
        if (presenter != null) {
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        }
        showDrawView();
    }

    @Override
    public void onStop(int ptzCmd) {
        BCLLog.d("onStop");
        // Stop sends the given PTZ command for the selected surface.
        presenter.controlPTZ(getCurSelectedImageView(), ptzCmd);
    }

    @Override
    public void getPTZPathReset() {
        if (presenter != null) {
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
                return;
            }
            presenter.getPTZPathReset();
        }
    }

    /**
     * Starting the wiper requires playing video; stopping it does not.
     */
    @Override
    public void onClickStartWiper() {
        if (presenter != null) {
            BCLLog.e("#####start");
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
                return;
            }
            presenter.onClickStartWiper();
        }

    }

    @Override
    public void onClickStopWiper() {
        if (presenter != null) {
            BCLLog.e("#####end");
            presenter.onClickStopWiper();
        }
    }

    @Override
    public void onFinish() {
        if (presenter != null) {
            presenter.hideDevicePosition();
        }
    }

    /**
     * False without a presenter, screen or channel; a toast shows when the player is missing or
     * not playing.
     */
    private boolean ptzCheckPlaying() {
        boolean isPlaying = false;
        if (presenter != null && rpmRealplyScreen != null) {
            Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
            if (channel != null) {
                TDPlayer player = presenter.getPlayerWithHostIdAndChannelNo(channel.getHostId(), channel.getiNum());
                if (player != null) {
                    if (player.getPlayStatus()) {
                        isPlaying = true;
                    } else {
                        showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
                    }
                } else {
                    showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
                }
            }
        }
        return isPlaying;
    }

    /**
     * Toggles the 3D overlay: a second call closes it. The overlay covers the whole screen, or one
     * pane in a stacked layout, and the 3D buttons of all PTZ panels follow the new state.
     */
    public void showDrawView() {

        if (isShow3DView) {
            close3DView();
        } else {

            if (null == rpmRealplyScreen || rpmRealplyScreen.getCurSurfaceView() == null) {
                BCLLog.e("rpmRealplyScreen == null || rpmRealplyScreen.getCurSurfaceView() == null");
                return;
            }

            if (null == rpmItemRlContent) {
                BCLLog.e("rpmItemRlContent == null");
                return;
            }

            isShow3DView = true;

            //需要考虑
            int screenNum = rpmRealplyScreen.getScreenNum();
            int curScreenStyle = rpmRealplyScreen.getCurScreenStyle();
            int curIndex = rpmRealplyScreen.getCurSurfaceView().getCurIndex();
            // Stacked layouts place the overlay at the selected pane: width 1080 gives panes of
            // 603 px, so pane 1 starts 603 px down.
            boolean flag = ScreenUtils.isShowTwoUpDownScreen(screenNum, curScreenStyle);

            int topMaring;
            if (flag) {
                //计算子布局16v9的高度.
                int child_height = rpmItemRlContent.getWidth() / 16 * 9;

                topMaring = curIndex * child_height;

                // The bottom bound is the screen bottom for a lower pane and one pane height for
                // the top pane.
                device3DView = new Device3DView(getContext(), rpmRealplyScreen.getLeft(), rpmRealplyScreen.getTop() + topMaring, rpmRealplyScreen.getRight(),
                        topMaring != 0 ? rpmRealplyScreen.getBottom() : child_height);
            } else {

                device3DView = new Device3DView(getContext(), rpmRealplyScreen.getLeft(), rpmRealplyScreen.getTop(), rpmRealplyScreen.getRight(),
                        rpmRealplyScreen.getBottom());
            }

            ViewGroup parent = (ViewGroup) device3DView.getParent();
            if (parent != null) {
                parent.removeView(device3DView);
            }

            rpmRealplyScreen.addView(device3DView);
            device3DView.setDelegate(this);

            // Layout params are then set to the whole screen size, so the view fills the screen
            // while its constructor bounds mark the pane.
            ViewGroup.LayoutParams layoutParams = device3DView.getLayoutParams();//获取当前控件的布局对象
            layoutParams.width = rpmRealplyScreen.getWidth();//设置当前控件布局的宽度
            layoutParams.height = rpmRealplyScreen.getHeight();//设置当前控件布局的高度
            device3DView.setLayoutParams(layoutParams);

            device3DView.setVisibility(VISIBLE);
        }

        // All three PTZ panels show the 3D button in the same state.
        if (null != mRpmptzViewIpc) {
            mRpmptzViewIpc.active3DBtn(isShow3DView);
        }

        if (null != mRpmptzView) {
            mRpmptzView.active3DBtn(isShow3DView);
        }

        if (null != mRpmHorptzView) {
            mRpmHorptzView.active3DBtn(isShow3DView);
        }
    }

    @Override
    public void onClickSet3DPoint(int type, LocationPoint[] locationPoints) {
        if (null == presenter) return;
        presenter.onClickSet3DPoint(getCurSelectedImageView(), type, locationPoints);
    }

    @Override
    public void updateChannelManager(List<Channel> channelArray, int deviceType, int hostType) {
        // The screen learns the channel count first, then the beans are rebuilt and the split
        // button is decided.
        rpmRealplyScreen.setChannelNumber(channelArray.size());

        if (null != mChannelBeanList) {
            // Clearing this list also clears channelBeanList, which is the same object after a
            // non-empty update; convertChannel2ChannelBean then fills a new list.
            mChannelBeanList.clear();
        }

        BCLLog.printActionLog("[updateChannelManager]-Update channel list page channelArray.size:" + channelArray.size() + " connectionType:" + deviceType + " deviceType:" + hostType);
        mChannelBeanList = convertChannel2ChannelBean(channelArray, deviceType, hostType);

        if (channelBeanList != null) {
            boolean showSplit = false;
            // Split shows for several channels on the live tab for non-binocular devices, and for
            // binocular devices only on the playback split tab.
            if (channelBeanList.size() > 1 && null != viewTransferDelegate && viewTransferDelegate.isRealPlayTab() && !AppUtils.isBinocularDeviceDefaultDownUp(host) && !AppUtils.isBinocularDeviceDefaultLeftRight(host)) {
                showSplit = true;
            }

            // The playback split tab also re-enables double taps on the screen.
            if (channelBeanList.size() > 1 && isBinocularPlaybackSplitTab()) {
                if (null != rpmRealplyScreen) rpmRealplyScreen.filterDoubleClick(false);
                showSplit = true;
            }
            rpmRealplyScreenmenu.setSplitBtnVisibility(showSplit);
            rpmRealplyHromenu.setSplitBtnVisibility(showSplit);
        }
    }

    @Override
    public void closeZoom() {
        if (null == rpmRealplyScreen) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }

        rpmRealplyScreen.closeZoom();
    }

    @Override
    public void close3DView() {
        // The flag is cleared even when no overlay exists, so the next 3D tap opens a new one.
        isShow3DView = false;
        if (null != device3DView) {
            if (null != mRpmptzView) {
                mRpmptzView.active3DBtn(false);
            }

            if (null != mRpmptzViewIpc) {
                mRpmptzViewIpc.active3DBtn(false);
            }

            if (null != mRpmHorptzView) {
                mRpmHorptzView.active3DBtn(false);
            }

            // The overlay is removed and dropped so the next open builds a new one.
            rpmRealplyScreen.removeView(device3DView);
            device3DView.destroyDrawingCache();
            device3DView = null;
        }
    }

    /**
     * 预置点和巡航view
     * isVerticalMenu 是否竖屏
     */
    public void showCrusieView(boolean isVerticalMenu) {
        // Portrait shows cruise only over the plain portrait PTZ panel, with the same height;
        // landscape opens a 130dp panel from the right and closes the 3D overlay.
        if (isVerticalMenu) {
            //竖屏
            if (mRpmCruiseView == null) {
                mRpmCruiseView = new RPMPresetView(getContext(), false, false);
                mRpmCruiseView.setVideoPresettingSettingViewDelegate(this);
                mRpmCruiseView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.TOP);
            }

            if (null != mRpmptzView) {
                mRpmCruiseView.setHeight(mRpmptzView.getHeight());
                mRpmCruiseView.showPopupWindow(mRpmptzView);
            }
        } else {
            if (mRpmHorCrusieView == null) {
                mRpmHorCrusieView = new RPMPresetView(getContext(), SizeUtils.dp2px(130f), ScreenUtils.getScreenHeight(mContext), false, true);
                mRpmHorCrusieView.setVideoPresettingSettingViewDelegate(this);

                mRpmHorCrusieView.setOutSideDismiss(false);
                mRpmHorCrusieView.setOutSideTouchable(true);

                mRpmHorCrusieView.setPopupGravity(Gravity.END);
            }

            mRpmHorCrusieView.showPopupWindow();

            close3DView();
        }
    }

    /**
     * True only while the plain portrait PTZ panel is visible.
     */
    private boolean isPtzOpen() {
        boolean isOpen = false;
        if (mRpmptzView != null) {
            isOpen = mRpmptzView.getVisibility() == VISIBLE;
        }
        return isOpen;
    }

    private void hideControlText(boolean hide) {
        if (null != mRpmptzView) {
            mRpmptzView.hideControlText(hide);
        }
    }

    /**
     * 初始化横屏方向的云台view
     */
    public void initHorPtzView() {
        // Builds the landscape PTZ panel once, 130dp wide, and sets its buttons only when the
        // ability reports at least one PTZ feature.
        if (null == presenter) return;

        if (mRpmHorptzView == null) {

            mRpmHorptzView = new RPMPTZView(mContext, SizeUtils.dp2px(130f), ScreenUtils.getScreenHeight(mContext), true);
            mRpmHorptzView.setPTZRockerViewDelegate(this);

            mRpmHorptzView.setPopupGravity(Gravity.END);
            mRpmHorptzView.setOutSideDismiss(false);
            mRpmHorptzView.setOutSideTouchable(true);
        }

        TDPtzAbilityInfo info = presenter.getTDPtzAbilityInfo();
        if (null == info || isPTZAbilityAllNotSupport(info)) return;
        setHorPtzSupportSuperGestureZoom();
        mRpmHorptzView.setBtnsVisible(info);
    }

    /**
     * Inflates the list panel when ability info exists and the plain panel otherwise, both hidden,
     * so button updates have a target.
     */
    private void initVerPtzView() {
        TDPtzAbilityInfo info = presenter.getTDPtzAbilityInfo();
        if (null != info) {
            if (mRpmptzViewIpc == null) {

                mRpmptzViewIpc = (RPMVerPTZListView) mViewStub_ver_ptz_ipc.inflate();
                mRpmptzViewIpc.setBackgroundColor(getResources().getColor(R.color.translucent));
                mRpmptzViewIpc.setVisibility(GONE);
            }
        } else {

            if (mRpmptzView == null) {
                mRpmptzView = (RPMVerPTZView) mViewStub_ver_ptz.inflate();
                mRpmptzView.setVisibility(GONE);
            }
        }
    }

    /**
     * Updates 3D, preset and cruise buttons on both panels, stores the 3D flag, sets the panel
     * gesture from permission and ability, and opens the landscape PTZ panel when 3D or direction
     * is supported.
     */
    @Override
    public void setPresetBtnEnable(boolean is3DNavEnable, boolean isPresetEnable, boolean isCruiseEnable) {

        if (null == presenter) return;

        if (isFullScreen) {
            initHorPtzView();
        } else {
            initVerPtzView();
        }

        if (null != mRpmptzView) {
            mRpmptzView.set3DBtnEnable(is3DNavEnable);
            mRpmptzView.setPresetBtnEnable(isPresetEnable);
            mRpmptzView.setCruiseBtnEnable(isCruiseEnable);
        }

        if (null != mRpmHorptzView) {
            mRpmHorptzView.set3DBtnEnable(is3DNavEnable);
            mRpmHorptzView.setPresetBtnEnable(isPresetEnable);
            mRpmHorptzView.setCruiseBtnEnable(isCruiseEnable);
        }

        mBl3D = is3DNavEnable;

        TDPtzAbilityInfo info = presenter.getTDPtzAbilityInfo();

        //是否有云台控制权限
        boolean videoPTZAuthority = presenter.getVideoPTZAuthority();
        // With permission: 3D plus zoom gives gesture 2, 3D or direction without that pair gives
        // 3; no ability info gives 2 or 1 from the 3D flag. Without permission it is always 1.
        if (videoPTZAuthority) {
            if (null != info) {
                if (info.isD3() || info.isDirection()) {
                    //同时支持3D和变倍时使用3D手势
                    if (info.isD3() && info.isZoom()) {
                        setPanelGestureType(2);
                    } else {
                        setPanelGestureType(3);
                    }
                }
            } else {
                setPanelGestureType(mBl3D ? 2 : 1);
            }

            resetChannelPtzAbility(true);
        } else {
            setPanelGestureType(1);
        }

        // In landscape the PTZ panel opens automatically when 3D or direction is available and it
        // is not yet showing.
        if (is3DNavEnable || (null != info && (info.isD3() || info.isDirection()))) {
            boolean isLandscape = (null != mContext && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            if (isLandscape) {
                if (null != mRpmHorptzView && !mRpmHorptzView.isShowing()) {
                    showHorPTZView();
                }
            }
        }
    }

    @Override
    public int getLastOration() {
        // Returns the screen's last page index.
        return rpmRealplyScreen.getLastpage();
    }

    @Override
    public void showHorStreamTypeJView(boolean isShow) {
        if (null != rpmRealplyHromenu) {
            rpmRealplyHromenu.setStreamTypeBtnEnable(isShow);
        }
    }

    @Override
    public void setTalkBtnEnable(boolean enable) {
        // The editable talk item and the landscape talk button get the same enabled state.
        BCWEditableMenuBean menuBeanByID = getMenuBeanByID("MENU_TALK");
        if (null != menuBeanByID) {
            menuBeanByID.setEnable(enable);
            sortAndSetEditableMenuData(bcwEditableMenuBeans);
        }
        rpmRealplyHromenu.setTalkBtnEnable(enable);
    }

    @Override
    public void onDeletePresetSuccess(boolean isSuccess, int index) {
        // Both preset popups drop the deleted index; failure shows only a toast.
        if (isSuccess) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_delete_success));
            if (null != mRpmPTZPresetView) {
                mRpmPTZPresetView.onDeletePresetSuccess(index);
            }
            if (null != mRpmHorPresetView) {
                mRpmHorPresetView.onDeletePresetSuccess(index);
            }
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_delete_failed));
        }
    }

    @Override
    public void hideProgressBar() {
        if (null != rpmRealPlayViewDelegate) rpmRealPlayViewDelegate.hideProgressBar();
    }

    @Override
    public double getPage() {
        return rpmRealplyScreen.getPage();
    }

    @Override
    public void setHardCode(VideoSufaceView videoView, int hardType) {
        if (null != rpmRealplyScreen) {
            rpmRealplyScreen.vp_setHardCode(videoView, hardType);
        }
    }

    @Override
    public void removePTZView() {
        onClickClose();
    }

    /**
     * The pay-state list is split by sub type, 0 for cloud storage and 1 for AI events, and each
     * map goes to its own card section.
     */
    @Override
    public void updateCloudInfoList(List<HostPayState.ChannelPayState> list) {
        //云存储
        vipCardLayout.updateCloudStorage(CloudOrderUtils.getCloudRecordMapBySubType(list, 0));
        //ai事件
        vipCardLayout.updateAIEvent(CloudOrderUtils.getCloudRecordMapBySubType(list, 1));
    }

    @Override
    public void updateFreeCloudState(boolean freeStatus, boolean aiFreeStatus) {
        //设置免费状态
        if (vipCardLayout != null) {
            vipCardLayout.updateFreeCloudStorage(freeStatus);
            vipCardLayout.updateFreeAIEvent(aiFreeStatus);
        }
    }

    @Override
    public void updateChannelManager(Host host) {

        // Reacts only when the presenter reports an admin-right change for the host, then
        // refreshes share and admin flags and clears the change mark.
        if (this.presenter.isAdminAuthChange(host)) {
            if (channelBeanList == null) return;
            if (presenter == null) return;

            if (host != null) {
                boolean shareDevice = presenter.isShareDevice(host.getStrId());
                boolean adminDevice = presenter.isAdminDevice(host.getStrId());
                setDeviceisShare(shareDevice);
                setAdminDevice(adminDevice);
            }

            presenter.setAdminAuthChangeState(host, false);
        }
    }

    @Override
    public List<ChannelBean> getChannelBeanList() {
        return channelBeanList;
    }

    /**
     * 打开横屏的云台设置
     */
    @Override
    public void showHorPTZView() {
        // Opens the landscape PTZ panel: refreshes abilities, fisheye state, wiper and position
        // support, shows the panel, stops menu auto-hide and keeps the landscape menu visible.
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }

        if (null == mRpmHorptzView) {
            BCLLog.e("mRpmHorptzView == null");
            return;
        }

        initHorPtzView();

        Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        if (null != channel) {
            presenter.getFishEyeModeEnable(channel.getHostId(), channel, true, true);
        }

        // Cleared because the panel is about to show, so child popup close callbacks do not reopen
        // it.
        setLastShowPtz(false);

        // Group play refreshes the panel buttons from the current channel's ability on every open.
        if (!TextUtils.isEmpty(groupId)) {
            TDPtzAbilityInfo info = presenter.getTDPtzAbilityInfo();
            setHorPtzSupportSuperGestureZoom();
            mRpmHorptzView.setBtnsVisible(info);
        }

        if (null != mRpmHorMoreView && mRpmHorMoreView.isShow()) {
            mRpmHorMoreView.dismiss();
        }

        presenter.getWiperEnable();

        presenter.isSupportRealTimePosAbility();
        if (!mRpmHorptzView.isShowing()) {
            mRpmHorptzView.showPopupWindow();
        }

        resetChannelPtzAbility(true);

        // The landscape menu auto-hide stops while PTZ is open.
        AnimationUtil.getIntence().stopThread();

        if (!(rpmRealplyHromenu == null)) {
            realplyAnimation(VISIBLE);
            rpmRealplyHromenu.setPTZBtnState(true);
        }

        if (null != mRpmHorptzView) {
            // On dismiss the 3D overlay closes and the zoom picker returns to its normal padding.
            mRpmHorptzView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //关闭3d模式
                    close3DView();
                    //隐藏CWZoomScalePickView
                    controlHorCWZoomScalePickView(false);
                }
            });
        }

        // A 140dp right padding keeps the zoom picker clear of the 130dp PTZ panel; 20dp restores
        // it.
        controlHorCWZoomScalePickView(true);
    }

    /**
     * 设置横屏云台是否支持超级手势缩放
     */
    private void setHorPtzSupportSuperGestureZoom() {
        if (null == presenter) return;
        if (null == rpmRealplyScreen) return;
        if (null == mRpmHorptzView) return;

        Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        if (null != channel) {
            Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
            if (null != host) {
                boolean isSupport = host.isSupportSuperGestureZoom(); // 判断是否支持超级手势缩放
                mRpmHorptzView.setSupportSuperGestureZoom(isSupport);
            }
        }
    }

    /**
     * 横屏模式下控制CWZoomScalePickView
     *
     * @param hideOrShow true = 展示  false = 隐藏
     */
    private void controlHorCWZoomScalePickView(boolean hideOrShow) {
        CWZoomScalePickView cwZoomScalePickView = getZoomScalePickView();
        if (null == cwZoomScalePickView) return;

        if (hideOrShow) {
            cwZoomScalePickView.setPadding(0, 0, SizeUtils.dp2px(140f), 0);
        } else {
            cwZoomScalePickView.setPadding(0, 0, SizeUtils.dp2px(20f), 0);
        }
    }

    /**
     * Fades the landscape menu in 100 ms only when its visibility differs; the visibility is
     * applied when the fade ends. Hiding also hides the zoom picker, and showing re-checks it and
     * clears isClickPlayback.
     */
    public void realplyAnimation(final int visibility){
        if (rpmRealplyHromenu != null && rpmRealplyHromenu.getVisibility() != visibility) {
            if (visibility == View.GONE) {
                setSuperZoomScalePickViewVisibility(false);
            } else {
                checkSuperZoomScalePickViewVisibility(true);
            }
            if (visibility == View.GONE) {
                alphaAnimation = new AlphaAnimation(1f, 0f);
            } else {
                isClickPlayback = false;
                alphaAnimation = new AlphaAnimation(0f, 1f);
            }
            alphaAnimation.setDuration(100);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Checked again at the end so a visibility already set elsewhere is not
                    // applied twice.
                    if (visibility != rpmRealplyHromenu.getVisibility()) {
                        rpmRealplyHromenu.setVisibility(visibility);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rpmRealplyHromenu.startAnimation(alphaAnimation);
        }
    }

    @Override
    public void setLastShowPtz(boolean lastShowPtz) {
        this.lastShowPtz = lastShowPtz;
    }

    @Override
    public boolean isFullScreen() {
        return isFullScreen;
    }

    @Override
    public boolean closeShowingHorPtz() {
        // Returns whether the landscape PTZ panel was showing; when it was, the preset and cruise
        // panels close with it and the split is restored.
        if (mRpmHorptzView == null) {
            return false;
        }
        boolean isShowing = mRpmHorptzView.isShowing();
        if (mRpmHorptzView != null && isShowing) {
            mRpmHorptzView.dismiss();
            if (mRpmHorPresetView != null && mRpmHorPresetView.isShow()) {
                mRpmHorPresetView.dismiss();
            }
            if (mRpmHorCrusieView != null && mRpmHorCrusieView.isShowing()) {
                mRpmHorCrusieView.dismiss();
            }
            restoreSplitScreenOnPtzClose();
        }
        return isShowing;
    }

    /**
     * 云台面板关闭时，恢复分屏到云台打开前的状态
     */
    private void restoreSplitScreenOnPtzClose() {
        // Restores only when the screen is at one window and the remembered count is above one:
        // with 4 remembered, the presenter decides whether style 2 applies and then the split
        // returns to 4.
        if (getScreenCount() != 1) {
            return;
        }
        if (lastScreenCount > 1) {
            if (presenter.isMoreLocalUpDownScreen(false, lastScreenCount)) {
                setScreenStyle(2);
            }
            setLastScreenSplit();
        }
    }

    @Override
    public void setPanelGestureType(int type) {
        // Gesture types other than 1 block screen scrolling; type 1 also hides the device position
        // marker.
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        setNoScroll(type != 1);
        rpmRealplyScreen.setPanelGestureType(type);
        if (type == 1) {
            presenter.hideDevicePosition();
        }
    }

    @Override
    public void setNoScroll(boolean noScroll) {
        // Horizontal and vertical scrolling get the same flag.
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setNoScroll(noScroll, noScroll);
        }
    }

    @Override
    public void showVerFishEyeView() {
        // Shows the portrait fisheye panel, built once with full width and the bottom container
        // height plus 50dp; channel info is refreshed on each show.
        hideAllPopView();
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }

        if(rpmRealplyBottom == null || rpmRealplyScreenmenu == null){
            BCLLog.e("view == null");
            return;
        }

        if (mRPMVerFishEyeView == null) {
            int bottomTab = rpmRealplyBottom.getHeight() + DensityUtil.dip2px(mContext, 50.0f);
            mRPMVerFishEyeView = new RPMFishEyeHorView(mContext, com.blankj.utilcode.util.ScreenUtils.getScreenWidth(), bottomTab, false);
            mRPMVerFishEyeView.setViewDelegate(new RPFisheyeViewDelegate() {
                @Override
                public void hideFishEyeView() {
                    if (mRPMVerFishEyeView != null && mRPMVerFishEyeView.isShowing()) {
                        mRPMVerFishEyeView.dismiss();
                    }
                }

                @Override
                public void changePlaceType(FishEyeSDKMacro.FishEyePlaceType placeType, FishEyeSDKMacro.FishEyeShowType showType) {
                    // A missing show type is ignored; otherwise the change is recorded and passed
                    // to the presenter.
                    if (showType == null) {
                        BCLLog.e("showType == null");
                        return;
                    }
                    mob("realplay_changeFishEyePlaceType", BCLStringUtils.format("change placeType= %d , showType= %d ", placeType.getType(), showType.getType()));
                    if (presenter != null) {
                        presenter.changePlaceType(placeType, showType);
                    }
                }

                @Override
                public void fe_onClickCloseFishEye() {
                    // Closing fisheye reopens landscape PTZ when it was open before.
                    closeAllChildHorFunctionPopView();
                    if(isFullScreen && lastShowPtz) {
                        showHorPTZView();
                    }
                }
            });
            mRPMVerFishEyeView.setPopupGravity(Gravity.BOTTOM);
            mRPMVerFishEyeView.setOutSideDismiss(false);
            mRPMVerFishEyeView.setOutSideTouchable(true);
        }
        Host info = TDDataSDK.getInstance().getHostById(deviceId);
        Channel curSelectedChannel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        mRPMVerFishEyeView.setCurSelectedInfo(info, curSelectedChannel);
        mRPMVerFishEyeView.setPlaceInfo();
        mRPMVerFishEyeView.showPopupWindow();

        // The portrait PTZ panel is hidden 200 ms after the fisheye panel opens.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        setVerPTZViewGone();
                    }
                })
                .subscribe();
    }

    @Override
    public boolean isPlayFishEey() {
        return isPlayFishEey;
    }

    /**
     * Adds or removes the fisheye item and landscape button; the app config can veto device
     * support.
     */
    @Override
    public void setIsSupportFishEye(boolean supportFishEye, boolean isTwoWayStream) {
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("fishEyeChannelMessage == null");
            return;
        }
        BCWEditableMenuBean menuBeanByID = getMenuBeanByID(MENU_ID_FISHEYE);
        if (supportFishEye) {
            if (!isAppSupportFishEyeMode()) {
                supportFishEye = false;
            }
        }
        if (supportFishEye) {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setFishEyeVisibility(true);
                rpmRealplyHromenu.setFishEyeStyleState(isPlayFishEey());
            }
            if (menuBeanByID == null) {
                BCWEditableMenuBean fisheyeMenuBean = new BCWEditableMenuBean();
                fisheyeMenuBean.setStrId(MENU_ID_FISHEYE);
                fisheyeMenuBean.setIndex(getEditableMenuIndexByType(MENU_ID_FISHEYE));
                fisheyeMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_fisheye));
                fisheyeMenuBean.setNormalImgRes(R.drawable.rm_fisheye_fisheyelinear);
                fisheyeMenuBean.setSelectedImgRes(R.drawable.rm_fisheye_fisheyelinearing);
                // The item is enabled only for two-way streams.
                fisheyeMenuBean.setEnable(isTwoWayStream);
                // 将鱼眼菜单项添加到对应位置（优先自身序号，其次在ptz之前，再次第5项，否则放最后）
                int index = getMenuIndex(MENU_ID_FISHEYE);
                if (index >= 0 && index < bcwEditableMenuBeans.size()) {
                    bcwEditableMenuBeans.add(index, fisheyeMenuBean);
                } else {
                    index = getMenuIndex(MENU_ID_PTZ);
                    if (index >= 0 && index < bcwEditableMenuBeans.size()) {
                        bcwEditableMenuBeans.add(index, fisheyeMenuBean);
                    } else {
                        if (bcwEditableMenuBeans.size() > 5) {
                            bcwEditableMenuBeans.add(5, fisheyeMenuBean);
                        } else {
                            bcwEditableMenuBeans.add(fisheyeMenuBean);
                        }
                    }
                }
                // A newly added item is set to match current fisheye play.
                setFishEyeState(isPlayFishEey());
            }
        } else {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setFishEyeVisibility(false);
            }
            if (menuBeanByID != null) {
                bcwEditableMenuBeans.remove(menuBeanByID);
            }
        }
        sortAndSetEditableMenuData(bcwEditableMenuBeans);
    }

    @Override
    public void setFishEyeState(boolean isFishEye) {
        // Selected fisheye uses red with the new view style and the theme colour otherwise;
        // unselected sets the colour back to black.
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setFishEyeStyleState(isFishEye);
        }
        BCWEditableMenuBean menuBeanByID = getMenuBeanByID(MENU_ID_FISHEYE);
        if (menuBeanByID != null) {
            if (isFishEye) {
                menuBeanByID.setSelected(true);
                if (AppConfigUtil.getInstance().isSupportNewViewStyle()) {
                    menuBeanByID.setSelectedColor(ColorUtils.getColor(R.color.rm_recording_red));
                } else {
                    menuBeanByID.setSelectedColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
                }
                menuBeanByID.setSelectedIconColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
            } else {
                menuBeanByID.setSelected(false);
                menuBeanByID.setSelectedColor(Color.BLACK);
            }
            sortAndSetEditableMenuData(bcwEditableMenuBeans);
        }
    }

    /**
     * 引导页
     */
    @Override
    public void channelGuide() {
        // Shows the channel guide at most once, clearing the guide flag when it appears, and
        // closes the manual time, SD format and NVR check dialogs so they do not cover it.
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (AppUtils.getGuideChannelState(mContext)) {
            channelPopupView = (ChannelGuidePopupView) new XPopup.Builder(mContext)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow(BasePopupView popupView) {
                            if (mContext == null) {
                                BCLLog.e("mContext == null");
                                return;
                            }
                            AppUtils.setGuideChannelState(mContext, false);
                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {
                        }
                    }).asCustom(new ChannelGuidePopupView(mContext))
                    .show();
            ManualTimeManager.getInstance().dismissManualTimeDialog();
            CheckSDFormatProvider sdFormatProvider = (CheckSDFormatProvider) ARouter.getInstance().build("/torreza/checksd/provider/CheckSDFormatProviderImpl").navigation();
            if (sdFormatProvider != null) {
                sdFormatProvider.dismissSDFormatDialog();
            }
            CheckNVRSupportSplus2Provider checkNVRSupportSplus2Provider = (CheckNVRSupportSplus2Provider) ARouter.getInstance().build("/devicemodule/checknvr/service/CheckNVRSupportSplus2ProviderImpl").navigation();
            if (checkNVRSupportSplus2Provider != null) {
                Activity activity = ActivityUtils.getTopActivity();
                if (activity != null) {
                    checkNVRSupportSplus2Provider.dismissCheckNVRDialog(activity);
                }
            }
        }
    }

    @Override
    public void resetDevicePosition(VideoSufaceView videoSufaceView, int left, int top, int currentShowOrdinal) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.resetDevicePosition(videoSufaceView, left, top, currentShowOrdinal);
        }
    }

    @Override
    public void resetChannelPtzAbility(boolean isSupportPtz) {
        // Only acts while the host delegate reports the more menu. Without PTZ permission or when
        // PTZ is off, the gesture becomes type 1.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (rpmRealPlayViewDelegate != null) {
            if (rpmRealPlayViewDelegate.isOnClickMore()) {
                boolean videoPTZAuthority = presenter.getVideoPTZAuthority();
                if (!videoPTZAuthority) {
                    setPanelGestureType(1);
                    return;
                }
                boolean isLandscape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                if (isSupportPtz) {
                    TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
                    if (tdPtzAbilityInfo != null) {
                        boolean isShowPtz = false;
                        // Portrait changes gestures only while a PTZ panel is visible; landscape
                        // always may.
                        if (!isLandscape) {
                            isShowPtz = (mRpmptzView != null
                                    && mRpmptzView.getVisibility() == View.VISIBLE)
                                    || (mRpmptzViewIpc != null
                                    && mRpmptzViewIpc.getVisibility() == View.VISIBLE);
                        }
                        // 竖屏时仅在云台面板可见时才切换手势
                        if ((isLandscape || isShowPtz) && (tdPtzAbilityInfo.isD3() || tdPtzAbilityInfo.isDirection())) {
                            // 3D plus zoom gives gesture 2; 3D or direction without that pair
                            // gives 3.
                            if (tdPtzAbilityInfo.isD3() && tdPtzAbilityInfo.isZoom()) {
                                setPanelGestureType(2);
                            } else {
                                setPanelGestureType(3);
                            }
                        }
                    } else {
                        // Without ability info, landscape uses the 3D flag; portrait uses it only
                        // while a PTZ panel is visible, otherwise type 1.
                        if (isLandscape) {
                            setPanelGestureType(mBl3D ? 2 : 1);
                        } else {
                            boolean isShowPtz = (mRpmptzView != null
                                    && mRpmptzView.getVisibility() == View.VISIBLE)
                                    || (mRpmptzViewIpc != null
                                    && mRpmptzViewIpc.getVisibility() == View.VISIBLE);
                            if (isShowPtz) {
                                setPanelGestureType(mBl3D ? 2 : 1);
                            } else {
                                setPanelGestureType(1);
                            }
                        }
                    }
                    if (mBl3D || tdPtzAbilityInfo != null && (tdPtzAbilityInfo.isD3() || tdPtzAbilityInfo.isDirection())) {
                        if (!isLandscape) {
                            if (mRpmptzView != null
                                    && mRpmptzView.getVisibility() == View.VISIBLE) {
                            } else if (mRpmptzViewIpc != null
                                    && mRpmptzViewIpc.getVisibility() == View.VISIBLE) {
                            }
                        }

                    }
                } else {
                    setPanelGestureType(1);
                }

            }
        }
    }

    @Override
    public void setPanelInterceptTouch(boolean isIntercept) {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        // Intercepting touch also blocks screen scrolling.
        setNoScroll(isIntercept);
        rpmRealplyScreen.setPanelInterceptTouch(isIntercept);
    }

    @Override
    public void setLastScreenSplit() {
        // Restores the count remembered in lastScreenCount through the presenter.
        if (presenter != null) {
            presenter.onClickSplitBtn(lastScreenCount);
        }
    }

    /**
     * Sticky: a NoticeStopPlayVideoMessage posted before registration still stops play when this
     * view registers, and it is not removed here, so it stays for later registrations.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNoticeStopPlayVideoMessageEvent(NoticeStopPlayVideoMessage message) {
            stopRealPlay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void batteryStateChange(BatteryLevelChangeEvent event){
        // Battery events are passed on only while a presenter exists.
        if(presenter == null){
            return;
        }
        presenter.showBatteryLevelPromptHint(event);
    }

    @Override
    public void notifyDeviceState(String deviceState) {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.notifyDeviceState(deviceState);
        }
    }

    @Override
    public boolean isOnClickMore() {
        // Closes zoom before reporting whether the more menu was clicked; false without a host
        // delegate.
        closeZoom();
        if (rpmRealPlayViewDelegate != null) {
            return rpmRealPlayViewDelegate.isOnClickMore();
        }
        return false;
    }

    /**
     * Loads the persisted small-window snap edge and position for this device.
     */
    private void applyRestoredSmallWindowSnap() {
        // Group play and device play keep separate snap records, chosen by whether groupId is
        // empty.
        if (rpmRealplyScreen == null) {return;}
        boolean isGroup = !TextUtils.isEmpty(groupId);
        SavePlayStatusUtils.SmallWindowSnap snap =
                SmallWindowSnapPersistHelper.load(getContext(), deviceId, isGroup);
        rpmRealplyScreen.setSmallWindowSnap(snap.edge, snap.alongRatio);
    }

    @Override
    public void vs_onSmallWindowSnapChanged(int snapEdge, float alongRatio) {
        // Every snap change is saved at once under the same device or group key used for restore.
        boolean isGroup = !TextUtils.isEmpty(groupId);
        SmallWindowSnapPersistHelper.save(getContext(), deviceId, isGroup, snapEdge, alongRatio);
    }

    /**
     * 电量预警(低电量)
     */
    @Override
    public void showBatteryLevelPromptDialog(String mDeviceSN, int mChannelNum) {
        // Cancel pauses playback and opens the power and mode page for the device and channel; OK
        // only closes.
        new BatteryAlarmDialog(mContext, new BatteryAlarmDialog.DialogListener() {
            @Override
            public void onCancel() {
                mob("P2PV3DCM_onClickPowerManager", "RealPlay");
                manualPause();
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/ipcconfig/DCMPowerAndModeManagerViewActivity")
                        .withString("hostId", mDeviceSN)
                        .withInt("channelNum", mChannelNum)
                        .navigation(getContext());
            }

            @Override
            public void onOk() {

            }
        }).show();
    }

    /**
     * Stops play first; a shutdown the user asked for goes straight to the list, otherwise a
     * dialog asks first. The click mark is reset either way.
     */
    public void shutDownSuccess(String hostId) {
        if (presenter == null) {
            return;
        }
        stopRealPlay();
        if (presenter.isClickShutDown()) {
            shutDownSuccessToList(hostId);
        } else {
            if (turnOffDialog == null) {
                turnOffDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        shutDownSuccessToList(hostId);
                    }

                    @Override
                    public void onCancel() {
                        turnOffDialog.dismiss();
                    }
                }, BCLStringUtils.getString(R.string.rpm_device_has_shut_down));
            }
            turnOffDialog.setContextText(BCLStringUtils.getString(R.string.rpm_device_has_shut_down));
            turnOffDialog.show();
        }
        presenter.setClickShutDown(false);
    }

    @Override
    public void shutDownSuccessToList(final String devId) {
        // Leaves full screen first when needed, then after 300 ms closes the more view and reports
        // the device state to the host.
        showToastMsg(BCLStringUtils.getString(R.string.rpm_device_has_shut_down));
        hideProgressBar();
        if (isFullScreen()) {
            onClickHorBack();
            showRealPlayBottomView();
        }
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        closeMoreView();
                        notifyDeviceState(devId);
                    }
                }).subscribe();


    }

    /**
     * Group play turns the PTZ gesture off and device play back on; fisheye channels also keep
     * scrolling blocked while fisheye play runs.
     */
    public void showRealPlayBottomView() {
        if (rpmRealplyBottom != null) {
            if (!TextUtils.isEmpty(groupId)) {
                resetChannelPtzAbility(false);
            } else {
                resetChannelPtzAbility(true);
            }
            if (null != presenter && presenter.isCurrentChannelFishEye()) {
                setNoScroll(isPlayFishEey());
            }
        }
    }

    @Override
    public void onClickHorBack() {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.gotoPortView();
        }
    }

    @Override
    public void setProgressContent(String content) {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.setProgressContent(content);
        }


    }

    @Override
    public boolean isHor() {
        // Without a context the view counts as portrait.
        if (mContext == null) {return false;}
        return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public boolean isNeedResetUpDownHeight() {
        // True when no container exists, its width is zero, or it is wider than tall.
        if (rpmItemRlContent == null) {
            return true;
        }
        int contentWidth = rpmItemRlContent.getWidth();
        return contentWidth == 0 || contentWidth > rpmItemRlContent.getHeight();
    }

    @Override
    public void refreshRPMPresetView(String presetName, String type, int supportFocusLen, int supportMaxFocus) {
        // Empty name or type is ignored; otherwise the presenter applies the preset with the given
        // focus values and the true flag.
        if (TextUtils.isEmpty(presetName) || TextUtils.isEmpty(type)) {return;}
        if (null != presenter) {
            presenter.controlPreset(rpmRealplyScreen.getCurSurfaceView(), supportFocusLen, supportMaxFocus, true, presetName, type);
        }
    }

    @Override
    public void setDevicePTZPresets(CGIDevicePTZPresetListBean result) {
        if (mRpmPTZPresetView != null) {
            mRpmPTZPresetView.setDevicePTZPresets(result);
        }
        if (null != mRpmHorPresetView) {
            mRpmHorPresetView.setDevicePTZPresets(result);
        }
    }

    @Override
    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    @Override
    public void setVideoScreenBgBack(boolean isFullScreen) {
        // Black behind the video in full screen and transparent otherwise.
        if (rpmRealplyScreen == null) {return;}
        if (isFullScreen) {
            rpmRealplyScreen.setBackgroundColor(Color.BLACK);
        } else {
            rpmRealplyScreen.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    @Override
    public void refrePresetUI(String presetName, String type, int supportFocusLen) {
        // Both preset popups refresh with the same name, type and focus length.
        if (TextUtils.isEmpty(presetName) || TextUtils.isEmpty(type)) {return;}
        if (mRpmPTZPresetView != null) {
            mRpmPTZPresetView.refreshUI(presetName, type, supportFocusLen);
        }

        if (mRpmHorPresetView != null) {
            mRpmHorPresetView.refreshUI(presetName, type, supportFocusLen);
        }
    }

    @Override
    public int getPlayingWhat() {
        // 0 when no host delegate is set.
        return rpmRealPlayViewDelegate != null ? rpmRealPlayViewDelegate.getPlayingWhat() : 0;
    }

    @Override
    public void setScreenBg() {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setScreenBg();
        }
    }

    @Override
    public void openLocationGestureGuide() {
        // Shows the 3D gesture guide only when the presenter has one, the PTZ ability or 3D flag
        // supports 3D, the guide has been seen fewer than 3 times and the more menu is open.
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (!presenter.hasGestureGuide()) {return;}
        TDPtzAbilityInfo info = presenter.getTDPtzAbilityInfo();
        // PTZ without zoom skips the guide when the stored MoveGesture value is anything but -1.
        if (info != null && !info.isZoom()) {
            if (TDLocalSandboxManage.getInstance("spUtils").getInt("MoveGesture") != -1) {
                return;
            }
        }

        // The previous guide is closed and dropped so only one exists.
        if (oenLocationGestureGuidePopupView != null) {
            oenLocationGestureGuidePopupView.dismiss();
            oenLocationGestureGuidePopupView = null;
        }

        if ((info == null || !info.isD3()) && !mBl3D) {return;}
        if (AppUtils.getGuideLocationGesture(mContext) == 3) {return;}
        oenLocationGestureGuidePopupView = (LocationGestureGuidePopupView) new XPopup.Builder(mContext)
                .hasShadowBg(false)
                .setPopupCallback(new SimpleCallback() {

                    @Override
                    public void onShow(BasePopupView popupView) {
                        if (rpmRealplyScreen != null && rpmRealplyScreen.getCurSurfaceView() != null) {
                            int count = rpmRealplyScreen.getScreenNum();
                            int type = rpmRealplyScreen.getCurScreenStyle();
                            int index = rpmRealplyScreen.getCurSurfaceView().getCurIndex();
                            if (ScreenUtils.isShowTwoUpDownScreen(count, type)) {
                                // In a stacked layout the guide moves down by the selected pane
                                // index times one 16:9 pane height.
                                oenLocationGestureGuidePopupView.setPtzGuideMarginTop(rpmItemRlContent.getWidth() /16*9 *index);
                            }
                        }
                        if (info != null) {
                            oenLocationGestureGuidePopupView.initGestureInfo(info.isZoom());
                        } else {
                            oenLocationGestureGuidePopupView.initGestureInfo(true);
                        }
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .asCustom(new LocationGestureGuidePopupView(mContext));
        if (!oenLocationGestureGuidePopupView.isShow() && rpmRealPlayViewDelegate != null && rpmRealPlayViewDelegate.isOnClickMore()) {
            oenLocationGestureGuidePopupView.show();
        }

        oenLocationGestureGuidePopupView.setLocationGestureDelegate(new LocationGestureGuidePopupView.LocationGestureDelegate() {
            @Override
            public void set3DSquareLocation(int type, LocationPoint[] mLocations) {
                if (presenter != null) {
                    presenter.onClickSet3DPoint(getCurSelectedImageView(), type, mLocations);
                }
            }
        });
    }

    private void setVerPTZViewGone() {
        // Hiding the plain portrait PTZ panel resets gestures to type 1, and the 3D overlay always
        // closes.
        if (mRpmptzView != null && mRpmptzView.getVisibility() == View.VISIBLE) {
            mRpmptzView.setVisibility(View.GONE);
            setPanelGestureType(1);
        }
        close3DView();
    }

    @Override
    public void setFocusEnable(boolean isEnable) {
        // The panel for the current mode is created first, then focus is set on every PTZ and
        // preset panel that exists.
        if (isFullScreen) {
            initHorPtzView();
        } else {
            initVerPtzView();
        }
        if (mRpmptzView != null) {
            mRpmptzView.setFocusBtnEnable(isEnable);
        }
        if (mRpmHorptzView != null) {
            mRpmHorptzView.setFocusBtnEnable(isEnable);
        }
        if (mRpmPTZPresetView != null) {
            mRpmPTZPresetView.setFocusBtnEnable(isEnable);
        }
        if (mRpmHorPresetView != null) {
            mRpmHorPresetView.setFocusBtnEnable(isEnable);
        }
    }

    @Override
    public void setWiperEnable(boolean isEnable) {
        // Same pattern for the wiper, on the two PTZ panels only.
        if (isFullScreen) {
            initHorPtzView();
        } else {
            initVerPtzView();
        }
        if (mRpmptzView != null) {
            mRpmptzView.setWiperBtnEnable(isEnable);
        }
        if (mRpmHorptzView != null) {
            mRpmHorptzView.setWiperBtnEnable(isEnable);
        }
    }

    @Override
    public void setVideoPlaySurfaceBg(VideoSufaceView rpmVideoSufaceView, ArrayList<String> arrayList) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setVideoPlaySurfaceBg(rpmVideoSufaceView, arrayList);
        }
    }

    @Override
    public int getCurOration() {
        return rpmRealplyScreen.getCurPage();
    }

    @Override
    public void scrollVideoScreenToIndex(int index, boolean isAnimator) {
        // Only the index is used; the screen's current index is set without animation.
        rpmRealplyScreen.setmCurrentIndex(index);
    }

    public boolean isNeedReset() {
        return isNeedReset;
    }

    public void setNeedReset(boolean needReset) {
        isNeedReset = needReset;
    }

    @Override
    public void initWithDeviceId(String deviceId) {
        // Same device, no reset requested and channels loaded only prepares playback; otherwise
        // the presenter, menu, remembered count, small-window snap and screen state are all
        // reinitialised.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (this.deviceId != null && this.deviceId.equals(deviceId)
                && !isNeedReset && !presenter.isChannelEmpty()) {
            presenter.prepareForStartRealPlay();
            return;
        }
        isNeedReset = false;
        this.deviceId = deviceId;
        presenter.initWithDeviceId(deviceId);
        loadEditableBean();
        PlayState lastPlayState = presenter.getLastPlayState(deviceId);
        if (lastPlayState != null) {
            // The saved last count is what restoreSplitScreenOnPtzClose brings back after PTZ
            // forces one window.
            lastScreenCount = lastPlayState.getLastCount();
        }
        applyRestoredSmallWindowSnap();
        presenter.setScreenState();
    }

    @Override
    public void startRealPlay(boolean smooth) {
        BCLLog.a("Device list - start playing");
        //开始视频预览,更新数据库上下线状态
        if (null != host) {
            // The cached host and the stored host record are both marked connected, status 1,
            // before play starts.
            host.setConnectStatus(1);
            Host realm_host = TDDataSDK.getInstance()
                    .getHostById(host.getStrId());
            if (realm_host != null) {
                realm_host.setConnectStatus(1);
            }
        }

        presenter.startRealPlay(smooth);
    }

    @Override
    public void stopRealPlay() {
        presenter.stopAllRealPlay();
    }

    @Override
    public void setPlayStatusWithImageView(VideoSufaceView rpmVideoSufaceView, int state, String grayStr) {
        // State 1 with gray text is ignored; encrypted video hides the progress, any state but the
        // loading stage stops it, and the screen then shows the state.
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("setPlayStatusWithImageView_presenter == null");
            return;
        }
        if (state == 1 && !TextUtils.isEmpty(grayStr)) {return;}
        if (state == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {
            presenter.hideRealPlayProgress(rpmVideoSufaceView);
        } else if (state != TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_LOADING_STAGE.getValue()) {
            presenter.stopRealPlayProgress(rpmVideoSufaceView);
        }
        rpmRealplyScreen.setPlayStatus(rpmVideoSufaceView, state, grayStr);
    }

    @Override
    public void showVideoBlockView(VideoSufaceView videoSufaceView, String text) {
        // Showing the block overlay forgets the PTZ reopen mark, hides every PTZ view and closes
        // the landscape more view.
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.showVideoBlockView(videoSufaceView, text);
        }
        lastShowPtz = false;
        hidePTZView();

        if (null != mRpmHorMoreView) {
            mRpmHorMoreView.dismiss();
        }

    }

    @Override
    public void dismissVideoBlockView(VideoSufaceView videoSufaceView) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.dismissVideoBlockView(videoSufaceView);
        }
    }

    @Override
    public void showSwitchSDView(VideoSufaceView videoSufaceView, String text) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.showSwitchSDView(videoSufaceView, text);
        }
    }

    @Override
    public void dismissSwitchSDView(VideoSufaceView videoSufaceView) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.dismissSwitchSDView(videoSufaceView);
        }
    }

    @Override
    public void setCodeRate(VideoSufaceView rpmVideoSufaceView, int rate) {
        rpmRealplyScreen.setCodeRate(rpmVideoSufaceView, rate);
    }

    @Override
    public void setHostChannelCaption(VideoSufaceView rpmVideoSufaceView, String hostChannelName, String qValue) {
        rpmRealplyScreen.setHostChannelCaption(rpmVideoSufaceView, hostChannelName, qValue);
    }

    @Override
    public void setVideoVipSignVisible(VideoSufaceView videoSufaceView, boolean isVisible) {
        rpmRealplyScreen.setVideoVipSignVisible(videoSufaceView, isVisible);
    }

    @Override
    public void showSmartTalkView(boolean isLandscape) {
        // Each orientation keeps its own panel, built once, and both report their dismissal to the
        // presenter.
        if (isLandscape) {
            if (mRpmSmartHorTalkView == null) {
                mRpmSmartHorTalkView = new RPMSmartTalkView(getContext(), SizeUtils.dp2px(200), com.blankj.utilcode.util.ScreenUtils.getScreenHeight(), true);
                mRpmSmartHorTalkView.setPopupGravity(Gravity.END);
                mRpmSmartHorTalkView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        presenter.onSmartTalkViewDismiss();
                    }
                });
            }

            mRpmSmartHorTalkView.showPopupWindow();
            hideHorMenuView();
        } else {
            if (mRpmSmartVerTalkView == null) {
                mRpmSmartVerTalkView = new RPMSmartTalkView(getContext(), isLandscape);
                mRpmSmartVerTalkView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.TOP);
                mRpmSmartVerTalkView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        presenter.onSmartTalkViewDismiss();
                    }
                });
            }

            // Portrait anchors the panel to the editable menu.
            mRpmSmartVerTalkView.showPopupWindow(bcwEditableMenuView);
        }
    }

    /**
     * Fades the landscape menu out and, when the PTZ panel was open, closes it and remembers to
     * reopen it when a child popup closes.
     */
    private void hideHorMenuView() {
        if (rpmRealplyHromenu != null) {
            realplyAnimation(View.GONE);
        }
        if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
            mRpmHorptzView.dismiss();
            setLastShowPtz(true);
        }

        closeHorPtzRelatedPopup();
    }

    /**
     * Closes the landscape PTZ, more, preset and cruise panels when they are showing.
     */
    private void closeHorPtzRelatedPopup() {
        if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
            mRpmHorptzView.dismiss();
        }
        if (mRpmHorMoreView != null && mRpmHorMoreView.isShow()) {
            mRpmHorMoreView.dismiss();
        }
        if (mRpmHorPresetView != null && mRpmHorPresetView.isShow()) {
            mRpmHorPresetView.dismiss();
        }
        if (mRpmHorCrusieView != null && mRpmHorCrusieView.isShowing()) {
            mRpmHorCrusieView.dismiss();
        }
    }

    @Override
    public void setRecordState(VideoSufaceView videoSufaceView, boolean newRecordState) {
        rpmRealplyScreen.setRecordState(videoSufaceView, newRecordState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_cloud(RefreshCloudMessage message) {
        // Each RefreshCloudMessage re-requests cloud state for the current channels.
        refreshCloudState();
    }

    @Override
    public void onChannelChange(Channel channel) {
        // Updates the VIP card and requests cloud packages only when no cloud order is cached for
        // the host.
        if (channel == null) {
            return;
        }
        if (vipCardLayout == null) {
            return;
        }
        vipCardLayout.onChannelChange(channel);
        if (presenter == null) {
            return;
        }
        // 获取云存储状态
        List<HostPayState.ChannelPayState> channelPayStateList = CloudOrderUtils.getInstance().getHostCloudOrder(host.getStrId());
        if (channelPayStateList == null || channelPayStateList.isEmpty()) {
            presenter.getCloudPackageList(host, channel.getiNum());
        }
    }

    public void refreshCloudState() {
        // Runs only after convertChannel2ChannelBean has built channel ids with cloud support; it
        // asks for sub types 0 and 1 for all channels.
        if (isGetCloudInfo && channelBeanList != null && channelIds != null) {
            JSONArray requestSubTypeList = new JSONArray();
            requestSubTypeList.put(0);
            requestSubTypeList.put(1);
            JSONObject requestJson = new JSONObject();
            try {
                requestJson.put("deviceIds", channelIds);
                requestJson.put("requestSubType", requestSubTypeList);
            } catch (JSONException ignored) {

            }
            presenter.getCloudRecordOrderInfo(requestJson.toString(), "CLOUD_DISK", channelBeanList);
        }
    }

    @Override
    public void setScreenNum(int screenNum) {
        // The screen gets the new count first; all split buttons then reflect count and style, and
        // portrait visibility is posted so it applies after layout.
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setScreeNum(screenNum);
        }

        int screenStyle = getScreenStyle();
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setSplitBtnState(screenNum, screenStyle);
        }

        if (mRpmSplitView != null) {
            mRpmSplitView.setScreenBtnState(screenNum, screenStyle);
        }

        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setSplitBtnState(screenNum, screenStyle);
            // 修改分屏按钮的状态
            boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            boolean canShowSplitBtn = channelBeanList != null && channelBeanList.size() > 1;
            // Portrait up-down binocular devices hide split; binocular devices show it only on the
            // playback split tab.
            if (!isLandscape && AppUtils.isBinocularDeviceDefaultDownUp(host)) {
                canShowSplitBtn = false;
            }
            if (AppUtils.isBinocularDeviceDefaultDownUp(host) || AppUtils.isBinocularDeviceDefaultLeftRight(host)) {
                canShowSplitBtn = isBinocularPlaybackSplitTab();
            }
            boolean finalCanShowSplitBtn = canShowSplitBtn;
            rpmRealplyScreenmenu.post(() -> {
                rpmRealplyScreenmenu.setSplitBtnVisibility(finalCanShowSplitBtn);
            });
        }

        if (mRpmHorSplitView != null) {
            mRpmHorSplitView.setScreenBtnState(screenNum, screenStyle);
        }
    }

    /**
     * 刷新重置分屏按钮状态
     */
    public void refreshSplitMenuBtnState() {
        // Same visibility rules as setScreenNum, but reads the current style, and the playback
        // split tab always shows split and re-enables double taps.
        int screenNum = getScreenCount();
        int screenStyle = getCurScreenStyle();
        // 修改分屏按钮的状态
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean canShowSplitBtn = channelBeanList != null && channelBeanList.size() > 1;
        if (!isLandscape && AppUtils.isBinocularDeviceDefaultDownUp(host)) {
            canShowSplitBtn = false;
        }
        if (AppUtils.isBinocularDeviceDefaultDownUp(host) || AppUtils.isBinocularDeviceDefaultLeftRight(host)) {
            canShowSplitBtn = isBinocularPlaybackSplitTab();
        }
        if (isBinocularPlaybackSplitTab())
            canShowSplitBtn = true;
        if (isBinocularPlaybackSplitTab()) {
            if (rpmRealplyScreen != null) {
                rpmRealplyScreen.filterDoubleClick(false);
            }
        }
        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setSplitBtnState(screenNum, screenStyle);
            boolean finalCanShowSplitBtn = canShowSplitBtn;
            rpmRealplyScreenmenu.post(() -> {
                rpmRealplyScreenmenu.setSplitBtnVisibility(finalCanShowSplitBtn);
            });
        }

        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setSplitBtnState(screenNum, screenStyle);
            rpmRealplyHromenu.setSplitBtnVisibility(canShowSplitBtn);
        }

    }

    public void removeShutDownMsg() {
        if (presenter != null)
            presenter.removeShutDownMsg();
    }

    public void deviceWakeupReGetAbility(String channelId) {
        if (presenter != null)
            presenter.deviceWakeupReGetAbility(channelId);
    }

    public void setStreamVolume() {
        if (presenter != null) {
            presenter.setStreamVolume();
        }
    }

    public void stopNewRealPlay(boolean changeStream) {
        if (presenter != null) {
            presenter.stopNewRealPlay(changeStream);
        }
    }

    @Override
    public List<VideoSufaceView> getImageViewsWithIndex(int index) {
        return rpmRealplyScreen.getCurSurfaceViews(index);
    }

    @Override
    public VideoSufaceView getCurrentSufaceView() {
        if (rpmRealplyScreen == null) {
            return null;
        }
        return rpmRealplyScreen.getCurSurfaceView();
    }

    @Override
    public void setSoundBtnState(boolean isOn) {
        rpmRealplyScreenmenu.setSoundBtnState(isOn);
        rpmRealplyHromenu.setSoundBtnState(isOn);
    }

    @Override
    public void setTDPtzAbilityInfo(TDPtzAbilityInfo tdPtzAbilityInfo) {
        // Null ability is ignored; otherwise the portrait PTZ item is removed and the panels are
        // set up from the ability.
        if (tdPtzAbilityInfo == null) {
            return;
        }
        hideVerPTZBtn();
        boolean isNotSupportPTZ = isPTZAbilityAllNotSupport(tdPtzAbilityInfo);
        // With any PTZ feature the list panel is inflated once, its cancel button hidden, both
        // panels given the buttons, and the panel shown if hidden; without any feature only the
        // landscape PTZ button hides.
        if (!isNotSupportPTZ) {
            if (mRpmptzViewIpc == null) {
                mRpmptzViewIpc = (RPMVerPTZListView) mViewStub_ver_ptz_ipc.inflate();
                mRpmptzViewIpc.setBackgroundColor(getResources().getColor(R.color.translucent));
            }
            mRpmptzViewIpc.setCancelBtnVisible(false);
            if (mRpmHorptzView != null) {
                setHorPtzSupportSuperGestureZoom();

                mRpmHorptzView.setBtnsVisible(tdPtzAbilityInfo);
            }
            mRpmptzViewIpc.setBtnsVisible(tdPtzAbilityInfo);
            mRpmptzViewIpc.setPTZRockerViewDelegate(RPMRealPlayTabView.this);
            if (mRpmptzViewIpc.getVisibility() == View.GONE) {
                mRpmptzViewIpc.setVisibility(VISIBLE);
                // Gestures update 200 ms after the panel shows, on the main thread.
                Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        resetChannelPtzAbility(true);
                    }
                }).subscribe();
                rpmRealplyHromenu.setPTZBtnVisibility(true);
            }
        } else {
            rpmRealplyHromenu.setPTZBtnVisibility(false);
        }
    }

    @Override
    public void setPTZVisibility(boolean visibility, TDPtzAbilityInfo tdPtzAbilityInfo, boolean isAutoRecyclePtzShow) {
        // Inflated on demand. Hiding passes an empty ability so every button hides, and the
        // landscape PTZ button follows the auto-recycle flag.
        if (mRpmptzViewIpc == null) {
            mRpmptzViewIpc = (RPMVerPTZListView) mViewStub_ver_ptz_ipc.inflate();
            mRpmptzViewIpc.setBackgroundColor(getResources().getColor(R.color.translucent));
        }
        if (visibility) {
            mRpmptzViewIpc.setBtnsVisible(tdPtzAbilityInfo);
            mRpmptzViewIpc.setVisibility(VISIBLE);
            resetChannelPtzAbility(true);
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setPTZBtnVisibility(true);
            }
        } else {
            mRpmptzViewIpc.setBtnsVisible(new TDPtzAbilityInfo());
            mRpmptzViewIpc.setVisibility(GONE);
            resetChannelPtzAbility(false);
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setPTZBtnVisibility(isAutoRecyclePtzShow);
            }
        }
    }

    @Override
    public void setLastScreenCount() {
        // Remembers the current count before PTZ forces one window.
        lastScreenCount = getScreenCount();
    }

    @Override
    public void st_onClickStreamTypeBtn(int streamType, int supportHAI, CGIDefinition.DefinitionPara definitionPara, boolean isShowToast) {
        // Applies the chosen stream: two-SD-stream hosts switch every current surface, others only
        // the selected one; the definition is stored only when a toast is shown.
        String point = BCLStringUtils.format("Switch to %d", streamType);
        mob("realplay_onClickStreamTypeBtn", point);
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host != null && presenter.isSupportTwoSDStream(host)) {
            List<VideoSufaceView> surfaceViews = getCurSelectedImageViews();
            for (int i = 0; i < surfaceViews.size(); i++) {
                VideoSufaceView surfaceView = surfaceViews.get(i);
                if (surfaceView == null) {
                    continue;
                }
                presenter.setStreamType(surfaceView, streamType, supportHAI, definitionPara, isShowToast);
                if (isShowToast) {
                    presenter.setCurrentDefinitionPara(surfaceView, definitionPara);
                }
            }
        } else {
            presenter.setStreamType(rpmRealplyScreen.getCurSurfaceView(), streamType, supportHAI, definitionPara, isShowToast);
            if (isShowToast) {
                presenter.setCurrentDefinitionPara(rpmRealplyScreen.getCurSurfaceView(), definitionPara);
            }
        }
        // The picker closes, both toolbars show the new stream, and the PTZ reopen mark is
        // cleared.
        if (mRpmHorStreamTypeView != null) {
            mRpmHorStreamTypeView.dismiss();
        }
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setStreamTypeBtnState(streamType, supportHAI, definitionPara);
        }
        setLastShowPtz(false);
        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setStreamTypeBtnState(streamType, supportHAI, definitionPara);
        }
    }

    @Override
    public void st_onClickCloseStreamType() {
        // Closing the stream picker reopens landscape PTZ when it was open before.
        closeAllChildHorFunctionPopView();
        if (isFullScreen && lastShowPtz) {
            showHorPTZView();
        }
    }

    @Override
    public void showGetRecordPermissionDialog(TDPlayer tdPlayer) {
        // When both target and device are on API 33 or later no storage permission is asked; only
        // free space is checked before recording.
        if (mContext.getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33) {
            //分区存储  Android13及以上无需申请SD卡读写权限

            // 检测空间容量
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_tips_phone_space_not_enough));
                return;
            }

            if (presenter != null) {
                presenter.startRecordWithType(tdPlayer);
            }
        } else {
            // 分区存储  Android13以下需要检测SD卡申请权限
            if (!PermissionUtils.isGranted("STORAGE")) {
                // Below that, a missing storage permission shows the explanation dialog first; the
                // recording starts from the permission callback.
                String content = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_record_permission_content)) + "\n" + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) + BCLStringUtils.getString(R.string.cl_tips_content_user_argment) + BCLStringUtils.getString(R.string.cl_tips_content_five) + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
                if (recordAlertDialog == null) {
                    recordAlertDialog = new PermissionGetDialog(mContext, new PermissionGetDialog.DialogListener() {
                        @Override
                        public void onOk() {
                            // The storage request is recorded as made before the system prompt
                            // appears.
                            AppUtils.saveStoragePermission(mContext, true);
                            requestRecordPermission(pendingRecordPlayer);
                        }

                        @Override
                        public void onClickPrivate() {
                            BCLLog.printActionLog("[showGetRecordPermissionDialog]-onClickPrivate");
                            manualPause();
                            ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                        }

                        @Override
                        public void onClickUserArgment() {
                            BCLLog.printActionLog("[showGetRecordPermissionDialog]-onClickUserArgment");
                            manualPause();
                            ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                        }
                    }, content);
                }
                // The reused dialog reads this player when OK is tapped.
                pendingRecordPlayer = tdPlayer;
                recordAlertDialog.show();
                return;
            }

            // 检测空间容量
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                // With permission granted, free space is still checked before recording starts.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_tips_phone_space_not_enough));
                return;
            }

            if (presenter != null) {
                presenter.startRecordWithType(tdPlayer);
            }
        }
    }

    private void requestRecordPermission(final TDPlayer tdPlayer) {
        // The host delegate is told a permission request runs, and both outcomes clear that mark
        // and start recording.
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        String[] perssions = new String[]{"STORAGE"};
        //开始执行运行权限申请操作
        if (rpmRealPlayViewDelegate != null) {
            //设置正在申请运行权限
            rpmRealPlayViewDelegate.setRunPermissionState(true);
        }
        PermissionUtils.permission(perssions)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        //执行视频录制方法
                        if (rpmRealPlayViewDelegate != null) {
                            //取消正在申请运行权限
                            rpmRealPlayViewDelegate.setRunPermissionState(false);
                        }
                        if (presenter != null) {
                            presenter.startRecordWithType(tdPlayer);  //开始录像
                        }
                    }

                    @Override
                    public void onDenied() {
                        //执行视频录制方法
                        if (rpmRealPlayViewDelegate != null) {
                            //取消正在申请运行权限
                            rpmRealPlayViewDelegate.setRunPermissionState(false);
                        }
                        if (presenter != null) {
                            presenter.startRecordWithType(tdPlayer);  //开始录像
                        }
                    }
                }).request();
    }

    @Override
    public void showGetPicturePermissionDialog(final VideoSufaceView videoSufaceView) {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        //Android 13 及以上不申请存储权限
        int targetVersion = mContext.getApplicationInfo().targetSdkVersion;
        // Capture follows the record rules: API 33 skips the storage permission, otherwise
        // permission is asked, and free space is checked before capturing.
        if (targetVersion >= 33 && Build.VERSION.SDK_INT >= 33) {
            // 检查可用空间大小
            if (TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                if (presenter != null) {
                    presenter.startCaptureWithType(videoSufaceView);
                }
            } else {
                //提示空间不足
                ToastUtils.showShort(BCLStringUtils.
                        getString(R.string.rpm_tips_phone_space_not_enough));
            }
        } else {
            if (PermissionUtils.isGranted("STORAGE")) {
                // 检查可用空间大小
                if (TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                    if (presenter != null) {
                        presenter.startCaptureWithType(videoSufaceView);
                    }
                } else {
                    //提示空间不足
                    ToastUtils.showShort(BCLStringUtils.
                            getString(R.string.rpm_tips_phone_space_not_enough));
                }
            } else {
                //显示申请权限的弹窗
                String message = AppMacro
                        .replaceProjectName(BCLStringUtils
                                .getString(R.string.cl_tip_capture_permission_content));
                String endStr = "\n" + BCLStringUtils
                        .getString(R.string.cl_tip_argment_and_privacy)
                        + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                        + BCLStringUtils.getString(R.string.cl_tips_content_five)
                        + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
                // Explanation text plus the agreement and privacy lines.
                String tipStr = message + endStr;
                // The dialog is built only once and keeps the message from the first call. Its
                // listener reads the surface view stored by the latest call.
                if (pictureAlertDialog == null) {
                    pictureAlertDialog = new PermissionGetDialog(mContext,
                            new PermissionGetDialog.DialogListener() {
                                @Override
                                public void onOk() {
                                    //申请存储权限
                                    requestPicturePermission(pendingPictureSurfaceView);
                                }

                                @Override
                                public void onClickPrivate() {
                                    BCLLog.a("[showGetPicturePermissionDialog]-onClickPrivate");
                                    manualPause();
                                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                                            .withInt("tag", 1).navigation();
                                }

                                @Override
                                public void onClickUserArgment() {
                                    BCLLog.a("[showGetPicturePermissionDialog]-onClickUserArgment");
                                    manualPause();
                                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                                            .withInt("tag", 2).navigation();
                                }
                            }, tipStr);
                }
                pendingPictureSurfaceView = videoSufaceView;
                pictureAlertDialog.show();
            }
        }
    }

    //-------------------存储截屏权限申请--------------
    private void requestPicturePermission(final VideoSufaceView videoSufaceView) {
        // Like requestRecordPermission, both grant and denial clear the request mark and start the
        // capture.
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        String[] perssions = new String[]{"STORAGE"};
        //开始执行运行权限申请操作
        if (rpmRealPlayViewDelegate != null) {
            //设置正在申请运行权限
            rpmRealPlayViewDelegate.setRunPermissionState(true);
        }
        PermissionUtils.permission(perssions)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        //执行截屏方法
                        if (rpmRealPlayViewDelegate != null) {
                            //取消正在申请运行权限
                            rpmRealPlayViewDelegate.setRunPermissionState(false);
                        }
                        if (presenter != null) {
                            presenter.startCaptureWithType(videoSufaceView); //开始截屏
                        }
                    }

                    @Override
                    public void onDenied() {
                        //执行截屏方法
                        if (rpmRealPlayViewDelegate != null) {
                            //取消正在申请运行权限
                            rpmRealPlayViewDelegate.setRunPermissionState(false);
                        }
                        if (presenter != null) {
                            presenter.startCaptureWithType(videoSufaceView);  //开始截屏
                        }
                    }
                }).request();
    }

    @Override
    public void closeVerIpcPTZView() {
        // Hiding the visible list panel also switches gestures off.
        if (mRpmptzViewIpc != null && mRpmptzViewIpc.getVisibility() == VISIBLE) {
            mRpmptzViewIpc.setVisibility(GONE);
            //关闭定焦
            resetChannelPtzAbility(false);
        }
    }

    @Override
    public boolean isVerIpcPTZShowing() {
        return mRpmptzViewIpc != null && mRpmptzViewIpc.getVisibility() == VISIBLE;
    }

    @Override
    public void onDismissPTZ() {
        // Chooses the panel gesture after PTZ closes, resets the landscape PTZ button and closes
        // the landscape child popups.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        // 关闭PTZ控制面板之后，进行界面适配
        TDPtzAbilityInfo ptzInfo = presenter.getTDPtzAbilityInfo();
        // With the more view open, gestures come back from the ability, or from the 3D flag when
        // no ability is known.
        if (mRpmHorMoreView != null && mRpmHorMoreView.isShow()) {
            if (ptzInfo != null) {
                //恢复定焦功能
                resetChannelPtzAbility(true);

            } else {
                setPanelGestureType(mBl3D ? 2 : 1);
            }

        } else {
            // 是否是全屏状态
            Configuration configuration = mContext.getResources().getConfiguration();
            // Reads the orientation, not the field with the same name.
            boolean isFullScreen = configuration.orientation
                    == Configuration.ORIENTATION_LANDSCAPE;
            if (isFullScreen) {
                setPanelGestureType(1);
            } else {

                if (ptzInfo != null) {
                    // Portrait with the plain PTZ panel still visible keeps 3D gestures: 2 for 3D
                    // plus zoom, 3 for 3D or direction.
                    if (mRpmptzView != null&&mRpmptzView.getVisibility()==VISIBLE) {
                            if (ptzInfo.isD3()
                                    || ptzInfo.isDirection()) {
                                if (ptzInfo.isD3() && ptzInfo.isZoom()) {
                                    setPanelGestureType(2);
                                } else {
                                    setPanelGestureType(3);
                                }
                            }
                    }else{
                        setPanelGestureType(1);
                    }

                } else {
                    setPanelGestureType(1);
                }
            }
        }
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setPTZBtnState(false);
        }
        //关闭所有Popwindow
        closeAllChildHorFunctionPopView();
    }

    /**
     * 关闭所有Popwindow
     */
    private void closeAllChildHorFunctionPopView() {
        // Only in full screen: closes the PTZ panel, fades the landscape menu back in unless
        // playback was clicked or another popup is open, and restarts the auto-hide timer.
        if (isFullScreen) {
            if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
                mRpmHorptzView.dismiss();
            }

            if (!isClickPlayback && !getFunctionDialogShow()) {
                //启动全屏播放的动画
                realplyAnimation(VISIBLE);
            }
            AnimationUtil.getIntence().starThread();
            AnimationUtil.getIntence().setAnimationListener(this);
            AnimationUtil.getIntence().hideBottom(rpmRealplyHromenu);
        }
    }

    @Override
    public void preSetting(int type, int index) {
        // Preset set uses true and preset call false; cruise start uses true and stop false, all
        // on the selected surface.
        presenter.controlPreset(rpmRealplyScreen.getCurSurfaceView(),
                type, index, true, null,
                null);
    }

    @Override
    public void requestPresetting(int type, int index) {
        presenter.controlPreset(rpmRealplyScreen.getCurSurfaceView(),
                type, index, false, null,
                null);
    }

    @Override
    public void startCruise(int type, int index) {
        presenter.controlCruise(rpmRealplyScreen.getCurSurfaceView(),
                type, index, true);
    }

    @Override
    public void stopCruise(int type, int index) {
        presenter.controlCruise(rpmRealplyScreen.getCurSurfaceView(),
                type, index, false);
    }

    /**
     * 得到功能Dialog是否弹出
     */
    private boolean getFunctionDialogShow() {
        //添加判断 当功能Dialog弹出时候，取消播放的动画
        boolean isFunctionDialogShow = false;
        // True when any landscape talk, split, fisheye, PTZ, stream or more popup is showing.
        if (mRpmHorTalkView != null && mRpmHorTalkView.isShowing()) {
            isFunctionDialogShow = true;
        }

        if (mRpmHorSplitView != null && mRpmHorSplitView.isShowing()) {
            isFunctionDialogShow = true;
        }

        if (mRPMVerFishEyeView != null && mRPMVerFishEyeView.isShowing()) {
            isFunctionDialogShow = true;
        }

        if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
            isFunctionDialogShow = true;
        }
        if (mRpmHorStreamTypeView != null && mRpmHorStreamTypeView.isShowing()) {
            isFunctionDialogShow = true;
        }

        if (mRpmHorMoreView != null && mRpmHorMoreView.isShow()) {
            isFunctionDialogShow = true;
        }
        return isFunctionDialogShow;
    }

    /**
     * Statistic helpers with and without a tag.
     */
    private void mob(String event) {
        StatisticManager.getInstance().onEvent(getContext(),event);
    }

    private void mob(String event, String tag) {
        StatisticManager.getInstance().onEvent(getContext(),event, tag);
    }

    /**
     * 显示消息
     */
    @Override
    public void showToastMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * 取消注册广播
     */
    public void unregisterReceiver() {
        if (presenter != null) {
            presenter.unregisterReceiver();
        }
    }

    /**
     * 关闭页面
     */
    public void onDetach() {
        // 注销eventBus
        EventBus.getDefault().unregister(this);

        // EventBus is released before the presenter is detached, so no event arrives for a
        // detached presenter.
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    /**
     * 隐藏所有popview
     */
    public void hideAllPopView() {
        // Closes every talk, preset, cruise, split and stream popup, the sort panel, guides, talk
        // dialog, PTZ and favorite dialogs.
        if (mRpmHorTalkView != null && mRpmHorTalkView.isShowing()) {
            mRpmHorTalkView.dismiss();
        }

        if (mRpmPTZPresetView != null && mRpmPTZPresetView.isShow()) {
            mRpmPTZPresetView.dismiss();
        }

        if (mRpmHorPresetView != null && mRpmHorPresetView.isShow()) {
            mRpmHorPresetView.dismiss();
        }

        if (mRpmCruiseView != null && mRpmCruiseView.isShowing()) {
            mRpmCruiseView.dismiss();
        }

        if (mRpmHorCrusieView != null && mRpmHorCrusieView.isShowing()) {
            mRpmHorCrusieView.dismiss();
        }

        if (mRpmHorSplitView != null && mRpmHorSplitView.isShowing()) {
            mRpmHorSplitView.dismiss();
        }

        if (mRpmHorStreamTypeView != null && mRpmHorStreamTypeView.isShowing()) {
            mRpmHorStreamTypeView.dismiss();
        }
        closeMoreOrSortView();
        if(null != channelPopupView){
            channelPopupView.dismiss();
        }

        if(talkAlertDialog != null){
            talkAlertDialog.dismiss();
        }

        if(null != oenLocationGestureGuidePopupView){
            oenLocationGestureGuidePopupView.dismiss();
        }
        hidePTZView();
        hideFishEyeView();
        dismissAddFavoriteDialog();
        dismissSelectFavoriteDialog();
    }

    /**
     * 隐藏ptz相关的view  水平、垂直
     */
    public void hidePTZView() {
        // Closes portrait and landscape PTZ views and the gesture guide.
        setVerPTZViewGone();
        closeHorPtzRelatedPopup();

        if (null != oenLocationGestureGuidePopupView && oenLocationGestureGuidePopupView.isShow()) {
            oenLocationGestureGuidePopupView.dismiss();
        }
    }

    /**
     * 横屏返回竖屏的逻辑
     */
    public void realPlayHorBack() {
        // Leaves full screen: clears the flag first so resizing works, hides the landscape menu
        // and PTZ, resizes the content, switches the screen to portrait and restores the stacked
        // layout.
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (rpmRealPlayViewDelegate == null) {
            BCLLog.e("rpmRealPlayViewDelegate == null");
            return;
        }

        // Cleared before changeScreenWindowStyle below, which returns early while this flag is
        // set.
        isFullScreen = false;
        rpmRealplyHromenu.setVisibility(GONE);
        // 关闭PTZ控制面板
        setVerPTZViewGone();
        // 关闭水平选项
        closeHorPtzRelatedPopup();
        // Closing PTZ and resetting gestures wait 200 ms, on the main thread.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        onClickClose();
                        //重新设置通道的定焦
                        resetChannelPtzAbility(true);
                    }
                })
                .subscribe();
        //关闭更多或者排序对话框
        closeMoreOrSortView();
        AnimationUtil.getIntence().stopThread();
        if(isPlayFishEey()){
            FishEyePlayerManage.getInstance().notifyRefreshView(isFullScreen);
        }

        // The screen switches to direction 1 and returns a height, which is passed on to restore
        // the stacked or left-right layout.
        changeScreenWindowStyle(rpmRealplyScreen.getScreenNum());
        int currentFullPlayCode = rpmRealplyScreen.fullScreenWithDrrection(
                1,
                rpmRealPlayViewDelegate.getCurrentActivity());
        //做为单屏时恢复状态信息
        checkAndFormSmallWindowToUpDown(currentFullPlayCode, false);
    }

    public void setRPMRealPlayViewDelegate(RPMNewRealPlayViewDelegate rpmRealPlayViewDelegate){
        this.rpmRealPlayViewDelegate = rpmRealPlayViewDelegate;
    }

    public void dismissSplitView(){
        if(mRpmSplitView != null){
            mRpmSplitView.dismiss();
        }
    }

    /**
     * Applies a split count: closes both split pickers, records the switch, updates buttons,
     * removes PTZ for more than one window and asks the presenter to change.
     */
    private void onClickSplitBtn(int number){
        setLastShowPtz(false);

        if (mRpmHorSplitView != null){
            mRpmHorSplitView.dismiss();
        }

        if (mRpmSplitView != null){
            mRpmSplitView.dismiss();
        }

        int screenStyle = getScreenStyle();
        // The statistic includes the style only for two windows, where stacked and side by side
        // differ.
        if(number == 2){
            mob("realplay_onClickSplitBtn", BCLStringUtils.format("Switch to %d split screen,ScreenStyle %d",number,screenStyle));
        }else {
            mob("realplay_onClickSplitBtn", BCLStringUtils.format("Switch to %d split screen", number));
        }

        if(rpmRealplyHromenu != null){
            rpmRealplyHromenu.setSplitBtnState(number,screenStyle);
        }

        refreshSplitMenuBtnState();
        if(number >1){
            removePTZView();
        }

        if(presenter != null) {
            presenter.onClickSplitBtn(number);
            // Back at one window PTZ may open by itself unless the page is away; more windows
            // switch PTZ gestures off.
            if (number == 1){
                if(!isLeave2OtherPage) {
                    presenter.getPTZAutoOpenAbility();
                }
            }else{
                resetChannelPtzAbility(false);
            }
        }
    }

    /**
     * Restores stacked layouts after leaving landscape. A non-zero height is used as the width for
     * the 16:9 maths: 1080 with two panes gives 1206.
     */
    public void checkAndFormSmallWindowToUpDown(int fullHeight,boolean isLocalUpDown){

        if(presenter == null){
            BCLLog.e("presenter == null");
            return;
        }

        if(rpmRealplyScreen == null){
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }

        int screenNum = rpmRealplyScreen.getScreenNum();
        int screenStyle = rpmRealplyScreen.getCurScreenStyle();

        // Small-window layouts become stacked when the presenter says this count supports it.
        if(ScreenUtils.isShowSmallWindowScreen(screenNum, screenStyle)){
            if(presenter.isMoreLocalUpDownScreen(isLocalUpDown)){
                if (rpmRealplyScreen != null){
                    rpmRealplyScreen.setScreenStyle(2);
                }

                if(fullHeight == 0){
                    changeScreenWindowStyle(screenNum);
                }else {
                    changeScreenWindowStyle(screenNum, getTwoUpDownScreenHigh(fullHeight, screenNum));
                }
                onClickSplitBtn(screenNum);

                rpmRealplyScreen.postDelayed(() -> {
                    refreshSplitMenuBtnState();
                },300);
            }
        }else if(!TextUtils.isEmpty(groupId) && ScreenUtils.isShowLeftRightScreen(screenNum, screenStyle) && !isLeave2OtherPage) {

            // Group left-right layouts return to two stacked panes only when portrait was stacked
            // before landscape.
            if(mPortraitStyleBeforeLandscape == 2){
                if(rpmRealplyScreen != null) {
                    rpmRealplyScreen.setScreenStyle(2);
                }
                if(fullHeight == 0){
                    changeScreenWindowStyle(2);
                }else {
                    changeScreenWindowStyle(2, getTwoUpDownScreenHigh(fullHeight, 2));
                }
                onClickSplitBtn(2);
            }else {
                setScreenBg();
            }

            rpmRealplyScreen.postDelayed(() -> {
                refreshSplitMenuBtnState();
            },300);

        }else if(AppUtils.isBinocularDeviceDefaultDownUp(host) && !ScreenUtils.isShowTwoUpDownScreen(screenNum, screenStyle) && !isLeave2OtherPage){

            if (rpmRealplyScreen != null){
                rpmRealplyScreen.setScreenStyle(2);
            }

            if(fullHeight == 0){
                changeScreenWindowStyle(2);
            }else {
                changeScreenWindowStyle(2, getTwoUpDownScreenHigh(fullHeight, 2));
            }
            onClickSplitBtn(2);

            rpmRealplyScreen.postDelayed(() -> {
                refreshSplitMenuBtnState();
            },300);

        }else if(AppUtils.isBinocularDeviceDefaultLeftRight(host) && !ScreenUtils.isShowTwoUpDownScreen(screenNum, screenStyle) && getPlayingWhat() == 0){

            // Left-right binocular devices on live play, playing mode 0, return to stacked when
            // they were stacked before and otherwise to side by side with a one-pane height.
            if(mPortraitStyleBeforeLandscape == 2){
                if (rpmRealplyScreen != null){
                    rpmRealplyScreen.setScreenStyle(2);
                }

                if(fullHeight == 0){
                    changeScreenWindowStyle(2);
                }else {
                    changeScreenWindowStyle(2, getTwoUpDownScreenHigh(fullHeight, 2));
                }
                onClickSplitBtn(2);

                rpmRealplyScreen.postDelayed(() -> {
                    refreshSplitMenuBtnState();
                },300);

            }else {

                if (rpmRealplyScreen != null){
                    rpmRealplyScreen.setScreenStyle(1);
                }

                if(fullHeight == 0){
                    changeScreenWindowStyle(2);
                }else {
                    changeScreenWindowStyle(2, getOneScreenHigh(fullHeight));
                }
                onClickSplitBtn(2);
                setScreenBg();

                rpmRealplyScreen.postDelayed(() -> {
                    refreshSplitMenuBtnState();
                },300);
            }

        }
    }

    private void openOrCloseVipCardViews(boolean isOpen) {
        // The card and its bar are shown the opposite way: opening shows the card and hides the
        // bar.
        if(vipCardBarView != null){
            vipCardBarView.setVisibility(isOpen ? GONE:VISIBLE);
        }
        if(vipCardLayout != null){
            vipCardLayout.setVisibility(isOpen ? VISIBLE:GONE);
        }
    }

    @Override
    public void onClickToShowRecord(RecodeFile curPic) {
        // Opens the image detail page with the recorded file after pausing playback.
        ArrayList<RecodeFile> list = new ArrayList<>();
        list.add(curPic);
        manualPause();
        ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch",true)
                .withSerializable("RecordFiles", list)
                .withInt("index",0)
                .withInt("tag",0).navigation();
    }

    public TDPtzAbilityInfo getTDPtzAbilityInfo(){
        return presenter.getTDPtzAbilityInfo();
    }

    public RPMNewHorMenu getRpmRealplyHromenu(){
        return rpmRealplyHromenu;
    }

    @Override
    public void tv_onClickTalkToDevice(int channelType) {
        // Type 1 is IPC talk, any other NVR talk; both panels close and the microphone check runs
        // with the landscape flag false.
        mob("realplay_tv_onClickTalkBtn", channelType == 1 ? "talk_ipc_click":"talk_nvr_click" );
        if(mRpmTalkView != null && mRpmTalkView.isShowing()){
            mRpmTalkView.dismiss();
        }

        if (mRpmHorTalkView != null && mRpmHorTalkView.isShowing()){
            mRpmHorTalkView.dismiss();
        }

        if(presenter != null && rpmRealplyScreen != null){
            showGetAudioPermissionDialog(rpmRealplyScreen.getCurSurfaceView(), channelType == 1,false);
        }
    }

    @Override
    public void tv_onClickCloseTalk() {
        // Closing talk reopens landscape PTZ when it was open before.
        closeAllChildHorFunctionPopView();

        if(isFullScreen) {
            if (lastShowPtz) {
                showHorPTZView();
            }
        }
    }

    @Override
    public void vs_selectedPanlChanged(VideoSufaceView preVideoSufaceView, VideoSufaceView newVideoSufaceView) {

        mob("realplay_SelectedPanelChanged");
        // A second tap on the same panel while the tab plays something other than mode 0 counts as
        // a center tap; the change is forwarded in every case.
        if (preVideoSufaceView != null && newVideoSufaceView != null
                && preVideoSufaceView.getId() == newVideoSufaceView.getId()){
            if (viewTransferDelegate != null && viewTransferDelegate.getRlayingWhat() != 0) {
                viewTransferDelegate.singleClickCenterScreen();
            }
        }

        if (viewTransferDelegate != null) {
            viewTransferDelegate.selectedPanlChanged(preVideoSufaceView, newVideoSufaceView);
        }
    }

    @Override
    public void vs_screenDidSelected(int index, List<VideoSufaceView> allSVList, List<VideoSufaceView> runningSVList) {
        // Selection and slip events go to the tab delegate, which forwards them back through
        // screenDidSelected and screenDidSlip.
        if (viewTransferDelegate != null) {
            viewTransferDelegate.screenDidSelected(index,allSVList,runningSVList);
        }
    }

    @Override
    public void vs_screenDidSlip(int slipIndex,List<VideoSufaceView> allSVList, List<VideoSufaceView> runningSVList) {
        mob("realplay_slip");
        if (viewTransferDelegate != null) {
            viewTransferDelegate.screenDidSlip(slipIndex, allSVList, runningSVList);
        }
    }

    @Override
    public void vs_onClickRetryBtn(VideoSufaceView videoSufaceView) {
        mob("realplay_retry");
        if (viewTransferDelegate != null) {
            viewTransferDelegate.retryStartPlay(videoSufaceView);
        }
    }

    @Override
    public void vs_onClickDecrpytBtn(VideoSufaceView videoSufaceView) {
        mob("realplay_decrypt");
        // The decrypt dialog built in init is reused for every panel.
        decrpyAlertDialog.show();
    }

    public void onClickSoundBtn(){
        mob("realplay_vm_onClickSoundBtn");
        presenter.openOrCloseSound(rpmRealplyScreen.getCurSurfaceView());
    }

    /**
     * True only on the playback tab, playing mode 1, for a binocular device of either orientation.
     */
    private boolean isBinocularPlaybackSplitTab() {
        if (viewTransferDelegate == null || !viewTransferDelegate.isPlayBackTab()) {
            return false;
        }
        if (viewTransferDelegate.getRlayingWhat() != 1) {
            return false;
        }
        return AppUtils.isBinocularDeviceDefaultDownUp(host)
                || AppUtils.isBinocularDeviceDefaultLeftRight(host);
    }

    /**
     * Playback split limit is the channel count but at least 2, so one channel gives 2 and three
     * give 3; up-down devices offer small window in landscape, and stacked appears only in
     * portrait on supporting screens.
     */
    private void configSplitViewForPlaybackTab(RPMSplitView splitView) {
        if (splitView == null) {
            return;
        }
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean isUpDown = AppUtils.isBinocularDeviceDefaultDownUp(host);
        boolean isSupportTDUpDown = !isLandscape && AppUtils.isScreenSupportUpDownScreen();

        int playbackMaxShow = mChannelBeanList != null ? Math.max(mChannelBeanList.size(), 2) : 2;
        splitView.setLimitSplitChannelSize(playbackMaxShow);
        splitView.setSupportOneScreen(true);
        if (isUpDown) {
            splitView.setSupportLeftRight(false);
            splitView.setSupportSmallWindow(isLandscape);
            splitView.setSupportScreenUpDown(isSupportTDUpDown);
        } else {
            splitView.setSupportLeftRight(true);
            splitView.setSupportSmallWindow(false);
            splitView.setSupportScreenUpDown(isSupportTDUpDown);
        }
    }

    /**
     * Portrait split picker: built once, then reconfigured on each tap from group or device limits
     * and binocular type, sized above the bottom menu and anchored to the screens button.
     */
    public void vm_onClickSplitBtn(int currentScreenCount) {
        mob("realplay_vm_onClickSplitBtn");
        if(null == rpmRealPlayViewDelegate){
            return;
        }
        if (isBinocularPlaybackSplitTab()) {
            showSplitViewForPlaybackTab();
            return;
        }
        // The host delegate's bottom height is preferred; 0 falls back to the bottom container.
        int rpmRealPlyBottomHeight = rpmRealPlayViewDelegate.getRpmRealPlyBottomHeight();
        if(rpmRealPlyBottomHeight == 0){
            if(rpmRealplyBottom != null){
                rpmRealPlyBottomHeight = rpmRealplyBottom.getHeight();
            }
        }
        if(mRpmSplitView == null){
            mRpmSplitView = new RPMSplitView(getContext(),false);
            mRpmSplitView.setRPMTalkViewDelegate(this);

            if(presenter != null){
                if(TextUtils.isEmpty(groupId)) {
                    mRpmSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(deviceId, false));
                }else{
                    mRpmSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(groupId, true));
                }
                // Portrait up-down binocular devices in device play never show the picker.
                if(TextUtils.isEmpty(groupId) && AppUtils.isBinocularDeviceDefaultDownUp(host)){
                    if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        mRpmSplitView.setSupportLeftRight(false);
                        mRpmSplitView.setSupportSmallWindow(true);
                        mRpmSplitView.setSupportScreenUpDown(false);
                    }else{
                        return;
                    }
                }else if(AppUtils.isBinocularDeviceDefaultLeftRight(host)) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (TextUtils.isEmpty(groupId) && !isOnClickMore()) {
                            mRpmSplitView.setSupportOneScreen(true);
                            mRpmSplitView.setSupportLeftRight(true);
                            mRpmSplitView.setSupportSmallWindow(false);
                            mRpmSplitView.setSupportScreenUpDown(false);
                        }else{
                            mRpmSplitView.setSupportOneScreen(true);
                            mRpmSplitView.setSupportLeftRight(true);
                            mRpmSplitView.setSupportSmallWindow(false);
                            mRpmSplitView.setSupportScreenUpDown(false);
                        }
                    } else {
                        // Portrait left-right binocular devices in device play show the picker
                        // only when the more menu was clicked.
                        if (TextUtils.isEmpty(groupId) && !isOnClickMore()) {
                            return;
                        }else{
                            mRpmSplitView.setSupportOneScreen(false);
                            mRpmSplitView.setSupportLeftRight(true);
                            mRpmSplitView.setSupportSmallWindow(false);
                            mRpmSplitView.setSupportScreenUpDown(true);
                        }
                    }
                }else{
                    mRpmSplitView.setSupportSmallWindow(presenter.isSupportSmallScreenUpDown());
                    if (TextUtils.isEmpty(groupId)) {
                        mRpmSplitView.setSupportScreenUpDown(presenter.isSupportSmallScreenUpDown());
                    } else {
                        // Group play offers stacked when the group limit is at least 2.
                        mRpmSplitView.setSupportScreenUpDown(presenter.getLimitSplitChannelSize(groupId, true) >= 2);
                    }
                }

            }

            // Measured with no constraints to read the content's natural height, which is added to
            // the bottom height for the popup height.
            int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mRpmSplitView.getPopupWindow().getContentView().measure(makeMeasureSpec, makeMeasureSpec2);
            verSplitViewHigh = mRpmSplitView.getPopupWindow().getContentView().getMeasuredHeight();
            mRpmSplitView.setHeight(rpmRealPlyBottomHeight + verSplitViewHigh);
        }else{

            if(presenter != null){
                if(TextUtils.isEmpty(groupId)) {
                    mRpmSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(deviceId, false));
                }else{
                    mRpmSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(groupId, true));
                }

                if(TextUtils.isEmpty(groupId) && AppUtils.isBinocularDeviceDefaultDownUp(host)){
                    if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        mRpmSplitView.setSupportLeftRight(false);
                        mRpmSplitView.setSupportSmallWindow(true);
                        mRpmSplitView.setSupportScreenUpDown(false);
                    }else{
                        return;
                    }
                }else if(AppUtils.isBinocularDeviceDefaultLeftRight(host)) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (TextUtils.isEmpty(groupId) && !isOnClickMore()) {
                            mRpmSplitView.setSupportOneScreen(true);
                            mRpmSplitView.setSupportLeftRight(true);
                            mRpmSplitView.setSupportSmallWindow(false);
                            mRpmSplitView.setSupportScreenUpDown(false);
                        }else{
                            mRpmSplitView.setSupportOneScreen(true);
                            mRpmSplitView.setSupportLeftRight(true);
                            mRpmSplitView.setSupportSmallWindow(false);
                            mRpmSplitView.setSupportScreenUpDown(false);
                        }
                    } else {
                        if (TextUtils.isEmpty(groupId) && !isOnClickMore()) {
                            return;
                        }else{
                            mRpmSplitView.setSupportOneScreen(false);
                            mRpmSplitView.setSupportLeftRight(true);
                            mRpmSplitView.setSupportSmallWindow(false);
                            mRpmSplitView.setSupportScreenUpDown(true);
                        }
                    }
                }else{
                    mRpmSplitView.setSupportSmallWindow(presenter.isSupportSmallScreenUpDown());
                    if (TextUtils.isEmpty(groupId)) {
                        mRpmSplitView.setSupportScreenUpDown(presenter.isSupportSmallScreenUpDown());
                    } else {
                        mRpmSplitView.setSupportScreenUpDown(presenter.getLimitSplitChannelSize(groupId, true) >= 2);
                    }
                }
            }

            mRpmSplitView.setHeight(rpmRealPlyBottomHeight + verSplitViewHigh);
        }
        // Buttons reflect the current count and the style as getScreenStyle reports it.
        int curScreenCount = getScreenCount();
        int curScreenStyle = getScreenStyle();
        mRpmSplitView.setScreenBtnState(curScreenCount,curScreenStyle);
        mRpmSplitView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, 1);
        mRpmSplitView.showPopupWindow(rpmRealplyScreenmenu.getIvScreens());
    }

    /**
     * 显示回放分屏选择弹窗
     */
    private void showSplitViewForPlaybackTab() {
        // Playback split picker: configured and measured on every show.
        int realHigh = rpmRealPlayViewDelegate.getRpmRealPlyBottomHeight();
        if (realHigh == 0) {
            if (null != rpmRealplyBottom) {
                realHigh = rpmRealplyBottom.getHeight();
            }
        }

        if (mRpmSplitView == null) {
            mRpmSplitView = new RPMSplitView(getContext(), false);
            mRpmSplitView.setRPMTalkViewDelegate(this);
        }
        configSplitViewForPlaybackTab(mRpmSplitView);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mRpmSplitView.getPopupWindow().getContentView().measure(w, h);
        verSplitViewHigh = mRpmSplitView.getPopupWindow().getContentView().getMeasuredHeight();
        mRpmSplitView.setHeight(realHigh + verSplitViewHigh);
        mRpmSplitView.setScreenBtnState(getScreenCount(), getCurScreenStyle());
        mRpmSplitView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, 1);
        mRpmSplitView.showPopupWindow(rpmRealplyScreenmenu.getIvScreens());
    }

    @Override
    public void vs_DoubleClickPanel(VideoPanel videoPanel) {
        mob("realplay_DoubleClickPanel");
        // On the binocular playback split tab the tab handles double taps; otherwise the presenter
        // does.
        if (isBinocularPlaybackSplitTab() && (viewTransferDelegate != null)) {
            viewTransferDelegate.onPlaybackDoubleTapPanel();
            return;
        }
        presenter.doubleClickPanel(videoPanel);
    }

    @Override
    public void vs_onDoubleTap() {
        // Double taps reach the fisheye player only during fisheye play.
        if (isPlayFishEey()) {
            FishEyePlayerManage.getInstance().onPanelDoubleTap();
        }
    }

    @Override
    public void vp_onClickDeviceUnshield(VideoSufaceView videoSufaceView) {
        onClickVideoBlock(!isOpenVideoBlock);
    }

    @Override
    public void vs_3DSquareLocation(int action, LocationPoint[] points, int rect) {
        // 3D or 3D navigation sends the points, and action 1 also sends a delayed message with the
        // area; without 3D, action 2 shows a pinch-not-supported toast and nothing else runs.
        if (presenter != null) {
            TDPtzAbilityInfo ptzAbilityInfo = presenter.getTDPtzAbilityInfo();
            if ((ptzAbilityInfo != null && ptzAbilityInfo.isD3()) || mBl3D) {
                presenter.onClickSet3DPoint(getCurSelectedImageView(), action, points);
                if (action == 1) {
                    presenter.send3DPointDelayMessage(getCurrentSufaceView(), rect);
                }
            } else {
                if (action == 2) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_gesture_pinch_not_support));
                }
                return;
            }
        }
        // In landscape the PTZ, preset and cruise panels close, the menu fades out and the more
        // view is built once.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mRpmHorptzView != null) {
                mRpmHorptzView.dismiss();
            }

            if (mRpmHorPresetView != null && mRpmHorPresetView.isShow()) {
                mRpmHorPresetView.dismiss();
            }

            if (mRpmHorCrusieView != null && mRpmHorCrusieView.isShowing()) {
                mRpmHorCrusieView.dismiss();
            }

            realplyAnimation(GONE);
            if (mRpmHorMoreView == null) {
                mRpmHorMoreView = (RPMMoreView) new XPopup.Builder(mContext)
                        .dismissOnTouchOutside(false).hasShadowBg(false)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onShow(BasePopupView popupView) {

                            }

                            @Override
                            public void onDismiss(BasePopupView popupView) {

                            }
                        }).asCustom(new RPMMoreView(mContext));
                mRpmHorMoreView.setMoreViewDelegate(this);
            }
            if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
                if (!mRpmHorMoreView.isShow()) {
                    mRpmHorMoreView.show();
                }
            }
        }
    }

    @Override
    public void vs_siginPanelChanged(VideoSufaceView videoSufaceViewOld, VideoSufaceView videoSufaceViewNew) {
        mob("realplay_SelectedPanelChanged");
        // Closing an open preset or cruise panel consumes the tap.
        if (mRpmHorPresetView != null && mRpmHorPresetView.isShow()) {
            mRpmHorPresetView.dismiss();
            return;
        }
        if (mRpmHorCrusieView != null && mRpmHorCrusieView.isShowing()) {
            mRpmHorCrusieView.dismiss();
            return;
        }
        if (presenter != null) {
            if (videoSufaceViewOld != null && videoSufaceViewNew != null) {
                // A tap on the same panel without 3D or direction closes PTZ and the sort panel
                // instead of changing selection.
                if (videoSufaceViewOld.getId() == videoSufaceViewNew.getId()) {
                    TDPtzAbilityInfo ptzAbilityInfo = presenter.getTDPtzAbilityInfo();
                    if ((ptzAbilityInfo == null || (!ptzAbilityInfo.isD3() && !ptzAbilityInfo.isDirection())) && !mBl3D) {
                        if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
                            mRpmHorptzView.dismiss();
                        }
                        if (null != bcwEditableMenuView) {
                            bcwEditableMenuView.closeMoreOrSortView();
                        }
                        return;
                    }
                }
            }
            presenter.selectedPanelChanged(videoSufaceViewOld, videoSufaceViewNew);
        }

    }

    @Override
    public void resetPanelToViewFront(VideoSufaceView videoSufaceView) {
        if (null != presenter) {
            presenter.resetPanelToViewFront(videoSufaceView);
        }
    }

    @Override
    public void vs_changeSmallWindowScreen() {
        // Entering the small-window layout closes PTZ and hides the landscape menu.
        onClickClose();
        hideHorMenuView();
    }

    @Override
    public void vp_onClickSwitchSD(VideoSufaceView videoSufaceView) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.vp_onClickSwitchSD(videoSufaceView);
    }

    @Override
    public void vp_onClickSwitchSDClose(VideoSufaceView videoSufaceView) {
        dismissSwitchSDView(videoSufaceView);
    }

    @Override
    public void rm_onClickCloseMore() {//取消更多按钮
        // Left-right binocular devices save style 1 before PTZ reopens.
        if(AppUtils.isBinocularDeviceDefaultLeftRight(host)){
            //双目设备记录当前为单屏
            PlayState playState = SavePlayStatusUtils.getLastPlayStatusInfo(getContext(), host.getStrId());
            if (playState != null) {
                playState.setScreenStyle(1);
                SavePlayStatusUtils.saveLastPlayStatusInfo(getContext(), playState);
            }
        }
        showHorPTZView();
    }

    @Override
    public int getWaterMarkOrChannelCaptionStatus(VideoSufaceView videoSufaceView, String deviceId) {
        // -1 and false mean no presenter; otherwise the presenter answers for the surface and
        // device.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return -1;
        }
        return presenter.getWaterMarkOrChannelCaptionStatus(videoSufaceView, deviceId);
    }

    @Override
    public int getDeviceSupportWaterMark(VideoSufaceView videoSufaceView, String deviceId) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return -1;
        }
        return presenter.getDeviceSupportWaterMark(videoSufaceView, deviceId);
    }

    @Override
    public boolean getChannelNameVisible(VideoSufaceView videoSufaceView, String deviceId) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return false;
        }
        return presenter.getChannelNameVisible(videoSufaceView, deviceId);
    }

    @Override
    public void OnZoomScalePickChanged(VideoSufaceView videoSufaceView, float scale, boolean isFirst) {
        if (presenter != null) {
            // The zoom scale is sent for the selected channel, then the tab is notified with the
            // first-change flag.
            Channel bindChannel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
            presenter.SetDevSuperGestureZoomInfo(scale, deviceId, bindChannel);
        }
        if (viewTransferDelegate != null) {
            viewTransferDelegate.onZoomScalePickChanged(scale, isFirst);
        }
    }

    @Override
    public void onZoomEnd() {
        if (viewTransferDelegate != null) {
            viewTransferDelegate.onZoomEnd();
        }
    }

    /**
     * Empty input returns an empty list and leaves channelBeanList and channelIds as they were;
     * otherwise both are rebuilt and each channel's play flag comes from its player.
     */
    private List<ChannelBean> convertChannel2ChannelBean(List<Channel> allChannels, int hostIndex, int hostCount) {
        if (allChannels == null || allChannels.size() == 0) {
            return Collections.emptyList();
        }

        channelBeanList = new ArrayList<>();
        channelIds = new JSONArray();
        for (int i = 0; i < allChannels.size(); i++) {
            Channel channel = allChannels.get(i);
            if (channel != null) {
                // Channel ids collected here are what refreshCloudState sends.
                channelIds.put(channel.getStrId());//VSM
                boolean isPlay = false;
                if (presenter != null) {
                    TDPlayer player = presenter.getPlayerWithHostIdAndChannelNo(channel.getHostId(), channel.getiNum());
                    if (player != null) {
                        isPlay = player.getPlayStatus();
                    }
                }
                channel.setPlay(isPlay);
                ChannelBean bean = new ChannelBean(channel.getStrId(), channel.getStrCaption(), channel.getiNum(),
                        channel.getStrThumbnailPath(), channel.getIndex(), channel.getStatus(), channel.getSubStatus(),
                        channel.isSelect(), channel.isPlay(), channel.isNeedUpGrade(), hostIndex, hostCount,
                        channel.getHostId(), channel.getStreamConnectType());
                channelBeanList.add(bean);
            }
        }


        // With cloud or AI support, cloud state will be fetched and the order info is requested
        // now.
        if (PayCloudUtils.isAppSupportCloud() || PayCloudUtils.isAppSupportAIEvent()) {  //视界云
            isGetCloudInfo = true;
            if (null != presenter) {
                presenter.getCloudOrderInfo();
            }
        }
        BCLLog.a("[convertChannel2ChannelBean]-Update channel list channelBeanList.size:" + channelBeanList.size());

        return channelBeanList;
    }

    @Override
    public void onCloudStorageClick(boolean isSupported) {

        if (channelBeanList == null) {
            BCLLog.e("bean == null");
            return;
        }
        // Channel numbers start at 1, so channel 3 maps to index 2; anything outside the list is
        // ignored.
        int selChannelNum = getCurSelectedChannelNum() - 1;
        if (selChannelNum < 0 || selChannelNum >= channelBeanList.size()) {
            return;
        }
        manualPause();
        ChannelBean bean = channelBeanList.get(selChannelNum);
        if (bean == null) {
            return;
        }
        String strId = bean.getStrId();
        int iNum = bean.getiNum();
        Host host = TDDataSDK.getInstance().getHostById(bean.getHostId());
        // Single-pay binocular devices pay through their first channel, so its id and number
        // replace the selected ones.
        if (PayCloudUtils.isBinocularSinglePayDevice(host)) {  //智能双目单个 一个host包含多个通道
            List<Channel> channelList = TDDataSDK.getInstance().getAllChannels(bean.getHostId());
            if (null == channelList) {
                return;
            }
            int pos = bean.getiNum() - 1;
            if (pos >= channelList.size()) {
                return;
            }
            iNum = channelList.get(0).getiNum();
            strId = channelList.get(0).getStrId();
        }
        StatisticManager.getInstance().onEvent(mContext, "VSM_realPlay_pay_now");
        String funnelId = VSMFunnelTracker.fromWithPage("realplay", "cloud", null);
        VSMFunnelTracker.trackExposeOnce(mContext, funnelId);
        VSMFunnelTracker.trackEvent(mContext, "VSM2_click", funnelId, "@", "@", "@");
        host = TDDataSDK.getInstance().getHostById(bean.getHostId());
        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        List<Integer> payMethodList = null;
        if (null != areaConfig && !TextUtils.isEmpty(areaConfig.getDomainAbbreviation())) {
            payMethodList = PayCloudUtils.getPayChannelByCountryAbbreviation(areaConfig.getDomainAbbreviation());
        } else {
            payMethodList = new ArrayList<>();
        }

        int supportCard = getSupportCardValue(host, payMethodList);

        // Video servers and multi-pay binocular devices go to plan management; other devices open
        // the cloud page with page type 0.
        if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            CloudStorageNavigator.goToPlanManage(mContext, host.getStrId(), "[realPlay]", 0, strId, iNum, funnelId);
        } else {
            boolean isBinocularDevice = TDDataSDK.getInstance().isBinocularDevice(host);
            if (isBinocularDevice) {
                if (PayCloudUtils.isBinocularSinglePayDevice(host)) {
                    startAIView(0, supportCard, iNum, strId);
                } else {
                    CloudStorageNavigator.goToPlanManage(mContext, host.getStrId(), "[realPlay]", 0, strId, iNum, funnelId);
                }
            } else {
                startAIView(0, supportCard, iNum, strId);
            }
        }
    }

    private int getSupportCardValue(Host host, List<Integer> payMethodList) {
        // Card payment is offered, value 1, only when the region's pay methods include the
        // recharge card and the connection is not ALI.
        int connType = host.getiConnType();
        String localConnType = "TD";
        if (connType == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            localConnType = "ALI";
        }
        boolean isSupportCardServer = payMethodList != null && payMethodList.contains(Integer.valueOf(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value))
                && !TextUtils.isEmpty(localConnType) && !"ALI".equals(localConnType);
        return isSupportCardServer ? 1 : 0;
    }

    @Override
    public void onSimCardClick() {
        StatisticManager.getInstance().onEvent(getContext(), "realplay", ViewMap.param("key_realplay_vm_onclick", "value_new_realplay_onClickSimManage"));

        // Pauses playback before opening SIM management for the selected channel.
        manualPause();
        int channelNo = getCurSelectedChannelNum();
        ARouter.getInstance()
                .build("/p2pv3deviceconfigmodule/P2PV3DCMDeviceSIMManageActivity")
                .withSerializable("strProductId", deviceId).withSerializable("channelNo", channelNo)
                .navigation();
    }

    @Override
    public void onVideoVipClick() {
        List payMethodList = null;
        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (null != areaConfig && !TextUtils.isEmpty(areaConfig.getDomainAbbreviation())) {
            payMethodList = VideoVipUtils.getPayChannelByCountryAbbreviation(areaConfig.getDomainAbbreviation());
        } else {
            payMethodList = new ArrayList<>();
        }
        // Builds the VIP page address with host, token, pay types as JSON, region, time and
        // language.
        String url = PayConstant.getCloudHost() + "/videovip/app/vipIndex.html";
        String mCloudHost = PayConstant.getCloudHost();
        String mToken = PayParamUtils.getPayToken(mContext);
        String payTypeArray = new Gson().toJson(payMethodList);
        String p2pWebDomain = PayParamUtils.getP2pWebDomain();
        String p2pWebArea = PayParamUtils.getP2pWebArea();
        long time = System.currentTimeMillis();
        String lang = mContext.getResources().getConfiguration().locale.toLanguageTag();
        url = BCLStringUtils.format("%s?url=%s&token=%s&payTypeArray=%s&platform=0&p2pWebDomain=%s&area=%s&time=%d&lang=%s", url, mCloudHost, mToken, payTypeArray, p2pWebDomain, p2pWebArea, time, lang);
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity").withString("url", url).navigation();
    }

    @Override
    public void onAIEventClick(boolean isSupported) {


        if (channelBeanList == null) {
            BCLLog.e("bean == null");
            return;
        }
        // Same channel lookup as cloud storage; AI uses page type 0 for card support and page type
        // 1.
        int selChannelNum = getCurSelectedChannelNum() - 1;
        if (selChannelNum < 0 || selChannelNum >= channelBeanList.size()) {
            return;
        }
        manualPause();
        ChannelBean bean = channelBeanList.get(selChannelNum);
        if (bean == null) {
            return;
        }
        String strId = bean.getStrId();
        int iNum = bean.getiNum();
        Host host = TDDataSDK.getInstance().getHostById(bean.getHostId());
        if (PayCloudUtils.isBinocularSinglePayDevice(host)) {  //智能双目单个 一个host包含多个通道
            List<Channel> channelList = TDDataSDK.getInstance().getAllChannels(bean.getHostId());
            if (null == channelList) {
                return;
            }
            int pos = bean.getiNum() - 1;
            if (pos >= channelList.size()) {
                return;
            }
            iNum = channelList.get(0).getiNum();
            strId = channelList.get(0).getStrId();
        }
        StatisticManager.getInstance().onEvent(mContext, "VSM_ai_realPlay_pay_now");
        String funnelId = VSMFunnelTracker.fromWithPage("realplay", "ai", null);
        VSMFunnelTracker.trackExposeOnce(mContext, funnelId);
        VSMFunnelTracker.trackEvent(mContext, "VSM2_click", funnelId, "@", "@", "@");
        startAIView(1, 0, iNum, strId);
    }

    /**
     * 跳转到云存储/AI服务的H5页面，pageType为1时为AI，否则为云存储
     */
    private void startAIView(int pageType, int supportCard, int channelNo, String devId) {
        // Needs host, a selected channel, an area config and a user id, and returns silently when
        // any is missing.
        if (host == null) {
            return;
        }
        if (currentChannel == null) {
            return;
        }
        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (areaConfig == null) {
            return;
        }
        String hostId = host.getStrId();
        int channelCount = host.getiChannelCount();
        int productType = host.getProductType();
        String baseUrl = AppUtils.getH5DomainConfigData(mContext) + "index.html";
        String domainAbbreviation = areaConfig.getDomainAbbreviation();
        long currentTimeMillis = System.currentTimeMillis();
        User userInfo = LoginUtils.getUserInfo(mContext);
        if (userInfo == null) {
            return;
        }
        String userId = userInfo.getStrId();
        if (userId == null) {
            return;
        }
        TimeZoneDayLightBean playBackTimeZone = TimeZomeUtil.getPlayBackTimeZone(hostId, Calendar.getInstance(), false);
        // Raw offset in seconds, e.g. UTC+8 gives 28800000 / 1000 = 28800; 0 when no time zone is
        // known.
        int timeZoneValue = playBackTimeZone != null
                ? TimeZone.getTimeZone(playBackTimeZone.getTimeZone()).getRawOffset() / 1000 : 0;
        String deviceType = host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() ? "ALI" : "TD";
        // The theme colour keeps its lower 24 bits as #RRGGBB, e.g. #1E88E5, then is URI-encoded
        // so the hash survives in the query.
        String themeColor = Uri.encode(String.format("#%06X",
                ThemeUtils.getThemeColor(mContext, R.attr.Style_Color) & 0xffffff));
        String language = getResources().getConfiguration().locale.toLanguageTag();
        String cloudAndAIPayTypes = PayCloudUtils.getCloudAndAIPayTypes(areaConfig);
        String autoRenewPayTypes = PayCloudUtils.getAutoRenewPayTypes(areaConfig);
        String url = BCLStringUtils.format("%s?area=%s&time=%d&hostId=%s&deviceId=%s&channelCount=%d&channelNo=%d&deviceType=%s&productType=%d&platform=0&timeZoneValue=%d&userId=%s&mobFrom=%s&pageType=%d&supportCard=%d&theme=%s&lang=%s&payTypeArray=%s&supportAutoRenew=%d&renewTypeArray=%s",
                baseUrl, domainAbbreviation, currentTimeMillis, hostId, devId, channelCount, channelNo, deviceType, productType, timeZoneValue, userId,
                "[realPlay]", pageType, supportCard, themeColor, language, cloudAndAIPayTypes, PayCloudUtils.getSupportCloudAIRenew(),
                autoRenewPayTypes);
        // AOV-capable devices add aov=true before the funnel query is appended.
        String finalUrl = VSMFunnelTracker.appendFromQueryToURL(PayCloudUtils.isDeviceSupportAOVCloud(host) ? url + "&aov=true"
                : url, VSMFunnelTracker.fromWithPage("realplay", pageType == 1 ? "ai" : "cloud", null));
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity").withString("url", finalUrl).navigation();
    }

    public boolean isRealPlay() {
        if (presenter == null) return false;
        // False without a presenter.
        return presenter.hostIsPlaying();
    }

    public List<CGIDefinition.DefinitionPara> getDefinitionParaList() {
        if (presenter == null) {
            return null;
        }

        return presenter.getDefinitionParaList(getCurrentSufaceView());
    }

    public CGIDefinition.DefinitionPara getCurrentDefinitionPara() {
        if (presenter == null) {
            return null;
        }
        return presenter.getCurrentDefinitionPara(getCurrentSufaceView());
    }

    public int getCurrentStream() {
        if (presenter == null) {
            return 0;
        }

        return presenter.getCuttentStreamType();

    }

    public void onClickFullScreenBtn(boolean isFullScreen) {
        // The flag is set first, so the layout conversion in vm_onClickFullScreenBtn skips height
        // changes.
        this.isFullScreen = isFullScreen;
        if (isFullScreen) {
            AnimationUtil intence = AnimationUtil.getIntence();
            intence.setAnimationListener(this);
            intence.starThread();
            intence.hideBottom(rpmRealplyHromenu);
        }


        // Orientation changes run only while nothing, mode 0, plays in the tab; leaving full
        // screen is immediate for one channel and delayed 200 ms for several.
        if (viewTransferDelegate == null || viewTransferDelegate.getRlayingWhat() == 0) {
            if(isFullScreen) {
                vm_onClickFullScreenBtn();
            }
            else
            {
                if (channelBeanList != null && channelBeanList.size() == 1) {
                    realPlayHorBack();
                } else {
                    Observable
                            .timer(200, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    realPlayHorBack();
                                }
                            }).subscribe();
                }
            }
        }


    }

    public void setTDPlayers(List<TDPlayer> playerArr) {
        // Replaces the contents of the presenter's player list in place.
        if (presenter != null) {
            presenter.playerArr.clear();
            presenter.playerArr.addAll(playerArr);
        }
    }

    public void videoDecrypt(String pwd) {
        if (presenter != null) {
            presenter.videoDecrypt(pwd);
        }
    }

    public void retryStartPlay(VideoSufaceView curSufaceView) {
        if (presenter != null) {
            presenter.retryStartPlay(curSufaceView);
        }
    }

    public void screenDidSlip(int curScreen, List<VideoSufaceView> outArray, List<VideoSufaceView> inArray) {
        if (presenter != null) {
            presenter.screenDidSlip(curScreen, outArray, inArray);
        }
    }

    public void screenDidSelected(int curScreen, List<VideoSufaceView> outArray, List<VideoSufaceView> inArray) {
        if (presenter != null) {
            presenter.screenDidSelected(curScreen, outArray, inArray);
        }
    }

    /**
     * Handles panel selection: the presenter is told first, then full-screen and portrait cases
     * decide menu, PTZ and zoom picker state.
     */
    public void selectedPanlChanged(VideoSufaceView lastSelectedPanl, VideoSufaceView curSelectedPanl) {
        if (presenter == null) {
            return;
        }

        presenter.selectedPanelChanged(lastSelectedPanl, curSelectedPanl);

        boolean isHorMenuPop = (mRpmHorptzView != null && mRpmHorptzView.isShowing())
                || (mRpmHorMoreView != null && mRpmHorMoreView.isShow());

        // Full screen with no popup: a same-panel tap toggles center mode and zoom picker; a new
        // panel shows the menu, restarts auto-hide, updates the channel and returns.
        if (isFullScreen && rpmRealplyHromenu != null && !isHorMenuPop)//在全屏状态下，并且水平菜单spop界面都隐藏了的状态下
        {
            if (lastSelectedPanl != null && curSelectedPanl != null && lastSelectedPanl.getId() == curSelectedPanl.getId()) {
                if (viewTransferDelegate != null) {
                    viewTransferDelegate.singleClickCenterScreen();
                }

                if (rpmRealplyHromenu.getVisibility() == VISIBLE)
                    checkSuperZoomScalePickViewVisibility(true);
                else
                    setSuperZoomScalePickViewVisibility(false);
            } else {
                if (rpmRealplyHromenu.getVisibility() != VISIBLE) {
                    realplyAnimation(VISIBLE);
                    AnimationUtil.getIntence().hideBottom(getRpmRealplyHromenu());
                }else {
                    AnimationUtil.getIntence().hideBottom(getRpmRealplyHromenu());
                }

                currentChannel = presenter.getCurSelectedChannel(getCurSelectedSurfaceView());
            }
            return;
        } else if (isFullScreen && isHorMenuPop)//在全屏状态下，并且水平菜单有其中一个pop界面显示中
        {
            // Full screen with a popup open: the more view is built once and the pending fade
            // cancelled.
            if (mRpmHorMoreView == null) {
                mRpmHorMoreView = (RPMMoreView) new XPopup.Builder(mContext).dismissOnTouchOutside(false).hasShadowBg(false)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onShow(BasePopupView popupView) {
                            }

                            @Override
                            public void onDismiss(BasePopupView popupView) {
                            }
                        }).asCustom(new RPMMoreView(mContext));
                mRpmHorMoreView.setMoreViewDelegate(this);
            }

            if (null != alphaAnimation) {
                alphaAnimation.cancel();
            }
            // A visible menu shows the more view instead of PTZ; a hidden menu closes it and
            // reopens PTZ with the timer stopped.
            if (null != rpmRealplyHromenu && rpmRealplyHromenu.getVisibility() == View.VISIBLE) {
                mRpmHorMoreView.show();
                if (mRpmHorptzView != null) {
                    mRpmHorptzView.dismiss();
                }

            } else {
                mRpmHorMoreView.dismiss();
                AnimationUtil.getIntence().stopThread();
                if (rpmRealplyHromenu != null) {
                    rpmRealplyHromenu.setPTZBtnState(true);
                }

                if (mRpmHorptzView != null && !mRpmHorptzView.isShowing()) {
                    mRpmHorptzView.showPopupWindow();
                    resetChannelPtzAbility(true);
                    controlHorCWZoomScalePickView(true);
                }
            }
        }
        // Same-panel taps are center taps; in full screen the zoom picker follows the menu.
        if (lastSelectedPanl != null && curSelectedPanl != null && lastSelectedPanl.getId() == curSelectedPanl.getId()) {
            if (viewTransferDelegate != null) {
                viewTransferDelegate.singleClickCenterScreen();
            }
            if (isFullScreen) {

                if (rpmRealplyHromenu.getVisibility() == VISIBLE) {
                    checkSuperZoomScalePickViewVisibility(true);
                } else {
                    setSuperZoomScalePickViewVisibility(false);
                }
            }
        } else if (lastSelectedPanl != null && curSelectedPanl != null && lastSelectedPanl.getId() != curSelectedPanl.getId()) {
            {
                currentChannel = presenter.getCurSelectedChannel(getCurSelectedSurfaceView());
            }

            // Portrait with the more menu clicked toggles the zoom picker for the new panel.
            if (!isFullScreen && rpmRealPlayViewDelegate != null && rpmRealPlayViewDelegate.isOnClickMore()) {

                CWZoomScalePickView zoomScalePickView = getZoomScalePickView();
                if (zoomScalePickView != null && zoomScalePickView.getVisibility() == View.GONE) {
                    checkSuperZoomScalePickViewVisibility(true);
                } else {

                    setSuperZoomScalePickViewVisibility(false);
                }
            }

            // Portrait stacked layouts treat a new selection as a center tap as well.
            if (!isFullScreen && viewTransferDelegate != null && rpmRealplyScreen != null &&
                    ScreenUtils.isShowTwoUpDownScreen(rpmRealplyScreen.getScreenNum(),rpmRealplyScreen.getCurScreenStyle())) {
                viewTransferDelegate.singleClickCenterScreen();
            }
        }
    }

    /**
     * 按索引排序后设置可编辑菜单数据
     *
     * @param presetArr
     */
    private void sortAndSetEditableMenuData(List<BCWEditableMenuBean> presetArr) {
        if (presetArr == null) {
            return;
        }
        // A copy is sorted so the working list keeps its order; the stable sort turns indexes [3,
        // 0, 1] into [0, 1, 3] and keeps equal indexes in list order.
        List<BCWEditableMenuBean> sortBctherBeans = new ArrayList<>(presetArr);

        Collections.sort(sortBctherBeans, new Comparator<BCWEditableMenuBean>() {
            @Override
            public int compare(BCWEditableMenuBean o1, BCWEditableMenuBean o2) {
                return Integer.compare(o1.getIndex(), o2.getIndex());
            }
        });
        if (bcwEditableMenuView != null) {
            bcwEditableMenuView.setSourceData(sortBctherBeans);
        }
    }

    /**
     * 0 without a presenter.
     */
    public int getEditableMenuIndexByType(String moreViewEditMenuNameType) {
        if (presenter != null) {
            return presenter.getEditableMenuIndexByType(moreViewEditMenuNameType);
        }

        return 0;
    }

    public int getCurrentBufferFrameCount() {
        if (presenter != null) {
            return presenter.getCurrentBufferFrameCount();
        }

        return 0;
    }

    /**
     * 是否在播放
     */
    public boolean getCurPlayStatus(String id) {
        // False without a presenter or id; otherwise the play state of the selected channel on
        // that device.
        if (presenter == null) {
            return false;
        }

        if (TextUtils.isEmpty(id)) {
            return false;
        }

        TDPlayer player = presenter.getPlayerWithHostIdAndChannelNo(id, getCurSelectedChannelNum());
        if (player != null) {
            return player.getPlayStatus();
        }

        return false;
    }

    /**
     * 开启超分
     */
    @Override
    public void setOpenSuperResolution(VideoSufaceView sufaceView, boolean isOpen, TDSuperResolutionBean tdSuperResolutionBean) {
        if (rpmRealplyScreen != null) rpmRealplyScreen.setOpenSuperResolution(sufaceView, isOpen, tdSuperResolutionBean);
    }

    @Override
    public void setScaleVisibility(VideoSufaceView sufaceView, boolean b) {
        if (rpmRealplyScreen != null) rpmRealplyScreen.setScaleVisibility(sufaceView, b);
    }

    @Override
    public void setScaleText(VideoSufaceView sufaceView, float scale) {
        if (rpmRealplyScreen != null) rpmRealplyScreen.setScaleText(sufaceView, scale);
    }

    /**
     * 设置设备超级手势缩放信息
     */
    public void SetDevSuperGestureZoomInfo(float scale) {
        // Sends the scale for the selected channel with the current device id.
        if (presenter == null) {
            return;
        }

        Channel curSelectedChannel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        presenter.SetDevSuperGestureZoomInfo(scale, deviceId, curSelectedChannel);

    }

    private CWZoomScalePickView getZoomScalePickView() {
        // The picker belongs to the tab, so none exists until the delegate is set.
        if (viewTransferDelegate == null) {
            return null;
        }
        return viewTransferDelegate.getCWZoomScalePickView();
    }

    @Override
    public void jumpShareSuccess(String shareUrl, String strId, boolean isSuccess) {

    }

    /**
     * Returns an empty description for every surface.
     */
    @Override
    public String getPlayDesc(VideoSufaceView videoSufaceView) {
        return "";
    }

    /**
     * Returns null; this tab supplies no separate view.
     */
    @Override
    public View getRealPlayView() {
        return null;
    }

    @Override
    public void updateChannelSelectedState(int channelId, boolean isSelected, String strId) {

    }

    @Override
    public void setPlayState(String channelId, boolean isScreenPlay) {

    }

    @Override
    public void updateChannelSelectedStateWithGroupIndex(int group, int channelId, boolean isSelected) {

    }

    @Override
    public void updateChannelPlayState(int channelId, boolean isPlay, int currentOptItem, String des) {

    }

    @Override
    public void updateChannelPlayStateWithGroupIndex(int group, int channelId, boolean isPlay) {

    }

    @Override
    public void updateChannelManager(List<ChannelBean> channelList) {

    }

    @Override
    public void hidChannelManager() {

    }

    @Override
    public void updateChannelName(int index, String strTitle, String devId) {

    }

    @Override
    public void updateChannelImage(int returnImgType, String devId, boolean isShowImg, String imgUrl) {

    }

    @Override
    public void updateChannelOnLineStatus(List<TDChannelStatus> sourceArr) {

    }

    @Override
    public void getChannelNum(int channelNum) {

    }

    @Override
    public void setDeviceisShare(boolean idDeviceShared) {

    }

    @Override
    public String getChannelStrId(String devId, boolean isMain) {
        return "";
    }

    @Override
    public void setAdminDevice(boolean adminDevice) {

    }

    @Override
    public void setAlarmState(boolean isAlarm) {

    }

    @Override
    public void createPlayerByAP() {

    }

    /**
     * Returns 0 for every surface.
     */
    @Override
    public int getPlayState(VideoSufaceView currentSufaceView) {
        return 0;
    }

    @Override
    public void onSetAnimationEnd(int hideAndShowView) {

    }

    @Override
    public void showNoWifiDialog() {

    }

    @Override
    public void showLocationDialog() {

    }

    @Override
    public void showVerStreamTypeView(boolean show) {

    }

    @Override
    public void hideFishEyeView() {

    }

    @Override
    public void showHorFishEyeView() {

    }

    @Override
    public void jumpToDevSetting(int viewId, String devId, String strId) {

    }

    @Override
    public void onHideComplete() {
        // vm_onClickFullScreenBtn and closeAllChildHorFunctionPopView make this view the
        // AnimationUtil listener before hideBottom, and the zoom picker hides here.
        setZoomScalePickViewGone();
    }

    @Override
    public void setSpliteBtnState(boolean b) {

    }

    @Override
    public void catchEffectOnView() {

    }

    @Override
    public void onClickClosePtzChangeView() {

    }
}
