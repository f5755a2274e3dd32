/*
 * Hosts the live-view screen for one device or one favourite group and serves as the view side of
 * RPMRealPlayPresenter. The constructor inflates the layout, creates the presenter with this view
 * as its contract, wires the video screen, channel bar, portrait button bar, editable middle menu
 * and code-built landscape menu, and registers with EventBus. User actions from those widgets and
 * from popups built on first use arrive through the delegate callbacks and are mostly passed to
 * the presenter, which answers through the contract methods. Middle-menu items live in
 * bcwEditableMenuBeans, found by string id and displayed sorted by bean index. isFullScreen and
 * the activity orientation together decide which control set a call touches, and onDestroy must
 * run to undo the EventBus registration.
 */
package com.garsavia.realply.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.business.renvoRo.provider.IVSMProvider;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.commonlibrary.common.widget.dialog.DecrpyAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.commonlibrary.common.widget.popup.ChannelGuidePopupView;
import com.mobile.commonlibrary.common.widget.popup.OenVideoGuidePopupView;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.opensdk.bean.GroupInfo;
import com.garsavia.R;
import com.garsavia.menu.delegate.RPFisheyeViewDelegate;
import com.garsavia.menu.guide.LocationGestureGuidePopupView;
import com.garsavia.menu.hormenu.RPMHorMenu;
import com.garsavia.menu.hormenu.RPMHorRouteView;
import com.garsavia.menu.midmenu.RPMFishEyeHorView;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMSmartTalkView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.ptzpreset.RPMPTZPresetView;
import com.garsavia.menu.vermenu.RPMNewVerMenu;
import com.garsavia.menu.vermenu.RPMNewVerMenuDelegate;
import com.garsavia.menu.vermenu.RPMVerPTZListView;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.realply.common.util.AnimationUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.garsavia.realply.prenster.RPMRealPlayPresenter;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bcweditablemenu.BCWEditableMenuBean;
import com.dranonix.bcweditablemenu.BCWEditableMenuView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bcweditablemenu.BCWEditableMenuCallback;
import com.dranonix.statisticmodule.manager.StatisticManager;
import java.util.ArrayList;
import android.content.Intent;
import com.blankj.utilcode.util.ColorUtils;
import com.pellarel.videoscreen.view.VideoPage;
import com.mobile.commonlibrary.business.garsaVia.bean.PlayState;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.SavePlayStatusUtils;
import com.mobile.commonlibrary.common.utils.SmallWindowSnapPersistHelper;
import com.garsavia.realply.common.util.WindowStyleUtil;
import android.Manifest;
import android.app.Dialog;
import android.view.Gravity;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import razerdp.basepopup.BasePopupWindow;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.bean.Channel;
import android.view.ViewGroup;
import com.pellarel.videoscreen.view.VideoPanel;
import com.mobile.commonlibrary.business.torreZa.provider.CheckUpdateProvider;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import com.mobile.basesdk.bean.NewCloudVersionInfo;
import com.mobile.basesdk.bean.VersionParas;
import com.mobile.commonlibrary.common.bean.CloudUpdateInfo;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.tddatasdk.event_bus.RefreshFavouriteGroupList;
import android.content.res.Configuration;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.pellarel.zoom.CWZoomScalePickView;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.commonlibrary.business.homeModule.event.HomeFragmentTitleVisibleMessage;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import java.util.Collections;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.config.TDConstants;
import org.json.JSONException;
import org.json.JSONObject;
import com.mobile.basesdk.bean.CGIDevicePTZPresetListBean;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.garsavia.realply.common.util.LanguageUtil;
import io.reactivex.functions.Consumer;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.common.AppMacro;
import android.os.Build;
import com.blankj.utilcode.util.ActivityUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.commonlibrary.business.torreZa.provider.CheckSDFormatProvider;
import com.mobile.commonlibrary.business.deviceModule.provider.CheckNVRSupportSplus2Provider;
import com.garsavia.realply.manager.ManualTimeManager;
import android.graphics.Color;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import android.view.animation.Animation;
import com.mobile.commonlibrary.common.utils.CloudStorageNavigator;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.tdalisdk.eventbus.GetSystemCapabilityEvent;
import com.garsavia.menu.utils.FishEyePlaceInfoUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.mobile.basesdk.bean.TDSuperResolutionBean;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.eventbus.NoticeStopPlayVideoMessage;
import com.mobile.tdp2pprosdk.eventbus.BatteryLevelChangeEvent;
import com.garsavia.menu.widget.BatteryAlarmDialog;
import java.util.Comparator;

/**
 * 功能描述：播放显示视图
 *
 * Real-play page: hosts the channel bar, the video screen, the vertical menu and the editable
 * middle menu, and acts as the delegate for all of them.
 *
 * Real-play screen that wires the video grid, channel manager, vertical and horizontal menus and
 * the editable menu to one presenter. It receives callbacks from all of them and routes state
 * changes back to the matching widgets.
 *
 * Real-time playback screen. It hosts the video screen, the portrait and landscape menus, and the
 * talk, smart talk and PTZ popups, and relays their callbacks to the presenter and the outer
 * delegate.
 *
 * Real-play screen that serves as the delegate for its menus, popups and player widgets. Menu
 * state is kept in two places, the landscape menu and the editable menu list, and the setters
 * below update both.
 *
 * Real-play screen view that wires the video screen, channel list and menus to the presenter, and
 * runs the favorite and device-upgrade flows triggered from channel cells.
 *
 * Live-view screen that hosts the video screen, the vertical and horizontal menus and their
 * popups, and answers callbacks from all of them. It forwards user actions to the presenter.
 *
 * description ：Real-time preview interface
 *
 * Real-play screen: a LinearLayout holding the video screen, channel list and horizontal menu,
 * plus the PTZ, preset, talk and more panels, and acting as the presenter's view and as delegate
 * for each of them.
 *
 * Real-play container. It hosts the video screen with its portrait and landscape menus and PTZ,
 * preset and talk panels. Menu and popup callbacks are forwarded to presenter.
 *
 * Landscape-and-portrait real-play screen. It is the delegate for the channel list, the video
 * grid, the menus and the popups, and passes each user action to the presenter. Popups are created
 * on first use and then reused, so state set on them in one call is still there on the next.
 *
 * Real-play screen container. It hosts the video screen, channel manager, vertical and horizontal
 * menus and the editable menu. It implements their delegate interfaces and forwards most actions
 * to the presenter.
 *
 * Live-view screen: owns the video area, the landscape menu bar and its popup panels, and forwards
 * every child view's callback to the presenter. Most landscape panel handling runs only while
 * isFullScreen is set.
 */
public class RPMRealPlayView extends LinearLayout implements VideoScreenDelegate, CWChannelManagerDelegate, RPMNewVerMenuDelegate, RPMRealPlayViewContract, RPMPTZView.PTZRockerViewDelegate, RPMPresetView.VideoPresettingSettingViewDelegate, RPMTalkView.RPMTalkViewDelegate, Device3DView.Device3DViewDelegate, SplashView.SplashViewDelegate, RPMSplitView.RPMSplitDelegate, RPMHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, RPMSmartTalkView.RPMSmartTalkDelegate, RPMVerPTZView.PTZRockerViewDelegate, RPMMoreView.MoreViewDelegate, RPFisheyeViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, AnimationUtil.AnimationListener {
    private static final int PORTRAIT_STYLE_UNSET = -1;
    /**
     * Created in initView right after the layout is inflated and before any delegate wiring, so
     * widget callbacks that fire later can reach it. It is public and has a setter, so outside
     * code can swap it.
     */
    public RPMRealPlayPresenter presenter;
    /**
     * Password dialog built once in initView. vs_onClickDecrpytBtn shows it, and OK hands the
     * typed password to presenter.videoDecrypt. hideAllPopView also dismisses it.
     */
    private DecrpyAlertDialog decrpyAlertDialog;
    /**
     * Last fade built by realplyAnimation for the landscape menu. vs_siginPanelChanged cancels it
     * before it swaps the landscape menu for the more popup, so a fade already running does not
     * finish after the swap.
     */
    private AlphaAnimation alphaAnimation;//动画
    /**
     * Lens-block state as last reported through setVideoBlockState. Both menus and the unshield
     * button send its negation to the presenter, so each toggle is only as correct as this cached
     * value.
     */
    private boolean isOpenVideoBlock = false;
    /**
     * Set only in initWithGroupId. Many methods test TextUtils.isEmpty(groupId) to pick
     * favourite-group behaviour (non-empty) or single-device behaviour (empty), for example for
     * menu defaults, split limits and shutdown support.
     */
    private String groupId;
    /**
     * Portrait channel list from the layout. This view is its delegate, and each data, status,
     * image and selection update is also copied into the landscape route popup when that popup
     * exists.
     */
    private CWChannelManager rpmRealplyChannel;
    //当前状态，以标志切换全屏/退出全屏时视频图像的状态
    private boolean isFullScreen = false;
    //***********************播放界面**********************

    private RelativeLayout rpmRealplyBottom;    //播放按钮界面父布局
    /**
     * Back button shown in landscape. Its click goes back to portrait with the same steps as
     * realPlayHorBack, but without the delayed onClickClose, the item-width recompute and the
     * smart-talk shutdown.
     */
    private ImageView rpmRealplyBack;
    /**
     * Container whose height changeScreenWindowStyle sets. Its width is the base for the 16:9
     * height maths, for the 3D overlay rectangle and for the gesture guide offset.
     */
    private FrameLayout rpmItemRlContent;//播放布局
    /**
     * Name-entry dialog for a new favourite group. It is rebuilt on every showAddFavoriteDialog
     * after the previous one is dismissed.
     */
    private AssCustomDialog assFavoriteDialog;
    /**
     * Confirmation dialog for the audio alert, built on the first onClickAudioAlert and then
     * reused.
     */
    private AssAlertDialog audioAlertDialog;
    /**
     * Orientation of the latest audio-alert click. The reused dialog's OK handler reads it at
     * confirm time to choose the portrait or landscape statistics key.
     */
    private boolean audioAlertIsLandscape;
    /**
     * Working list of middle-menu items, looked up by string id through getMenuBeanByID. Display
     * order comes from each bean's index and not from list position, because
     * sortAndSetEditableMenuData shows a copy sorted by index. It can be null until
     * loadEditableBean or initWindowStyle creates it.
     */
    private List<BCWEditableMenuBean> bcwEditableMenuBeans;
    //横屏菜单右的快捷操作
    //***********************菜单栏**********************
    private BCWEditableMenuView bcwEditableMenuView;
    /**
     * Snapshot preview popup. showCatchPictureView replaces it on each capture and a three-second
     * timer dismisses it.
     */
    private ShowCapturePopupWindow captureView;  //截图、截屏 显示windowmanager
    /**
     * Beans built by the last non-empty convertChannel2ChannelBean call. refreshCloudState and
     * updateChannelManager(Host) reuse them without rebuilding.
     */
    private List<ChannelBean> channelBeanList;
    /**
     * Channel guide popup created by channelGuide when the guide flag is set; hideAllPopView
     * dismisses it.
     */
    private ChannelGuidePopupView channelPopupView;
    /**
     * 3D positioning overlay added to the video screen by showDrawView. close3DView removes it and
     * sets it back to null, so null means the overlay is not shown.
     */
    private Device3DView device3DView;
    /**
     * Bottom popup listing existing favourite groups, rebuilt on every showSelectFavoriteDialog.
     */
    private FavoriteButtomDialog favoriteButtomDialog;
    /**
     * Group passed to initWithGroupId; getGroupInfo returns it to the presenter.
     */
    private GroupInfo groupInfo;
    /**
     * Set to true when the user reorders the menu in group mode. Nothing in this class sets it
     * back to false, and callers read it through isNeedRefreshDeviceList.
     */
    private boolean isNeedRefreshDeviceList;
    /**
     * True after stopRealPlay and false after startRealPlay; isPause exposes it.
     */
    private boolean isPause;
    /**
     * Fisheye playback flag. setPlayFishEey changes it together with the menu items, window style,
     * channel bar, touch interception and panel styles.
     */
    private boolean isPlayFishEey = false;
    private boolean isShow3DView;//3D 视图是否显示，同步 PTZView 的 3D 图标状态
    /**
     * Whether the landscape PTZ panel should come back when a sibling landscape panel closes.
     * hideHorMenuView sets it when it closes a showing PTZ panel, and the close callbacks call
     * showHorPTZView in full screen when it is set.
     */
    private boolean lastShowPtz;
    /**
     * 3D support flag from the last setPresetBtnEnable. Gesture selection and the 3D gesture check
     * fall back to it when PTZ ability info is missing or does not report 3D.
     */
    private boolean mBl3D = false;//是否支持3D功能。
    /**
     * Holds the same list object as channelBeanList after updateChannelManager, or an immutable
     * empty list for empty input. It is cleared before each rebuild and given to the landscape
     * route popup when that popup is first built.
     */
    private List<ChannelBean> mChannelBeanList;
    /**
     * Landscape channel list popup built on the first hm_onClickChanelListBtn. Channel list
     * updates are copied into it whenever it exists.
     */
    private RPMHorRouteView mPbmHorRouteView;//横屏航路视图
    /**
     * Portrait fisheye panel built by showVerFishEyeView, sized to the space between the bottom
     * area and the button bar.
     */
    public RPMFishEyeHorView mRPMVerFishEyeView;
    /**
     * Portrait cruise popup anchored above the editable menu; its height follows the portrait PTZ
     * panel when that exists.
     */
    private RPMPresetView mRpmCruiseView;//巡航预置位
    //巡航配置视图
    private RPMPresetView mRpmHorCrusieView;//巡航预置位  横屏
    /**
     * Landscape fisheye panel, 250 dp wide at the bottom right corner, built by
     * showHorFishEyeView.
     */
    public RPMFishEyeHorView mRpmHorFishEyeView;//横屏鱼眼
    //更多视图
    private RPMMoreView mRpmHorMoreView;//更多
    //预置位 横屏
    //横屏preset view
    //预置点视图
    private RPMPTZPresetView mRpmHorPresetView;//横屏状态
    //分屏
    private RPMSplitView mRpmHorSplitView;//画面分割 横屏
    /**
     * Landscape stream picker built by hm_onClickStreamTypeBtn; st_onClickStreamTypeBtn dismisses
     * it after a choice.
     */
    private RPMStreamTypeView mRpmHorStreamTypeView;//码流切换
    //横屏对讲
    //横屏对讲视图
    //***********************语音对讲**********************
    private RPMTalkView mRpmHorTalkView;
    //横屏控制
    /**
     * 横屏弹窗view
     **/
    ///横屏PTZ
    //***********************云台**********************
    private RPMPTZView mRpmHorptzView;
    //预置位
    //preset view
    /**
     * ptz预置点
     */
    private RPMPTZPresetView mRpmPTZPresetView;

    //预置点popup
    //智能会话 横屏
    //***********************智能语音**********************
    private RPMSmartTalkView mRpmSmartHorTalkView;
    /**
     * Portrait smart-talk popup anchored above the editable menu. Its dismiss listener reports the
     * close to presenter.onSmartTalkViewDismiss.
     */
    private RPMSmartTalkView mRpmSmartVerTalkView;//智能会话
    /**
     * Portrait split picker. Its content height is measured when it is built and kept in
     * verSplitViewHigh for later opens.
     */
    private RPMSplitView mRpmSplitView;//画面分割
    /**
     * Portrait stream picker anchored to the stream button of the portrait button bar.
     */
    private RPMStreamTypeView mRpmStreamTypeView;
    //对讲view
    private RPMTalkView mRpmTalkView;//对讲
    /**
     * ptz
     */
    //竖屏ptz视图
    //竖屏竖屏控制器
    //竖屏PTZ
    private RPMVerPTZView mRpmptzView;//竖屏ptz
    /**
     * Portrait PTZ list panel inflated from its ViewStub. A ViewStub can be inflated only once, so
     * every inflate site checks this field first.
     */
    private RPMVerPTZListView mRpmptzViewIpc;
    /**
     * Built on the first showNoWifiDialog and reused. OK posts the stop-play message and opens the
     * system Wi-Fi settings; cancel hides the mode view through the outer delegate.
     */
    private AssAlertDialog noWifiDialog;
    /**
     * Location-gesture guide. openLocationGestureGuide dismisses and drops any earlier one before
     * it builds a new one.
     */
    private  LocationGestureGuidePopupView  oenLocationGestureGuidePopupView ;
    private OenVideoGuidePopupView oenVideoGuidePopupView;
    /**
     * Storage-permission explainer for snapshots, built once and reused.
     */
    private PermissionGetDialog pictureAlertDialog;
    /**
     * Surface of the latest snapshot request. The reused picture dialog's OK handler reads it, so
     * each call must store it before showing the dialog.
     */
    private VideoSufaceView pendingPictureSurfaceView;
    /**
     * Storage-permission explainer for recording, built once and reused.
     */
    private PermissionGetDialog recordAlertDialog;
    /**
     * Player of the latest record request, read by the reused record dialog's OK handler.
     */
    private TDPlayer pendingRecordPlayer;
    /**
     * Surface of the latest talk request, read by the reused talk dialog's OK handler.
     */
    private VideoSufaceView pendingTalkSurfaceView;
    /**
     * Talk type of the latest request, read by the talk dialog's OK handler.
     */
    private boolean pendingIsChannelTalk;
    /**
     * Orientation flag of the latest talk request, passed on to requestAudioPermission.
     */
    private boolean pendingTalkIsHor;
    /**
     * Recording preview popup. showRecordPictureView replaces it and a three-second timer
     * dismisses it.
     */
    private ShowRecordCapturePopupWindow recordCaptureView;  //录制  显示windowmanager
    //预览视图代理
    private RPMRealPlayViewDelegate rpmRealPlayViewDelegate;

    //***********************实时预览**********************
    private PermissionGetDialog talkAlertDialog;
    /**
     * Shown by shutDownSuccess when the device reports a shutdown that was not started from this
     * screen.
     */
    private AssAlertDialog turnOffDialog;//收到 设备关机消息 弹窗
    // 关机对话框
    private AssAlertDialog turnOffSelfDialog;
    /**
     * Measured content height of the portrait split picker. On later opens it is added to the
     * bottom area height to size the popup.
     */
    private int verSplitViewHigh;
    //Screen style recorded before switching to landscape, used to restore the UI afterwards
    private int mPortraitStyleBeforeLandscape = -1;
    /**
     * Set when convertChannel2ChannelBean has asked for cloud order info; until then
     * refreshCloudState returns without doing anything.
     */
    private boolean isGetCloudInfo = false;
    /**
     * Channel ids gathered by convertChannel2ChannelBean, sent as deviceIds by refreshCloudState.
     */
    private JSONArray channelIds = null;
    private int needShowMoreViewBcwEditableMenuCount = 5;
    /**
     * Favourite name length limit. It is applied both as an input LengthFilter and again in the OK
     * check.
     */
    private int favoriteMaxNum = 32;
    /**
     * Split count that setLastScreenSplit restores. It comes from the saved play state in
     * initWithDeviceId, is forced to 2 for left-right binocular devices, and setLastScreenCount
     * updates it.
     */
    private int lastScreenCount = 4;
    /**
     * Context passed to the constructor. Orientation and window-flag code casts it to Activity, so
     * it must be an Activity for the back button and the full-screen switches.
     */
    private Context mContext;

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Id of the device being played. It is also the key for the saved menu order and the saved
     * small-window snap, and it keeps its earlier value in group mode.
     */
    private String deviceId;

    /**
     * Sets the flag only; the stream pickers take it when they next open.
     */
    public void setSupportStreamChild(boolean supportStreamChild) {
        isSupportStreamChild = supportStreamChild;
    }

    /**
     * Whether sub-stream choices are offered. Both stream pickers receive it when built and again
     * on every open through setSupportStreamChild.
     */
    private boolean isSupportStreamChild;

    public boolean isSupportStreamChild() {
        return this.isSupportStreamChild;
    }

    @Override
    public boolean isFullScreen() {
        // 是否全屏播放
        return isFullScreen;
    }

    /**
     * Sets the flag only; orientation, menus and layout stay as they are.
     */
    public void setFullScreen(boolean fullScreen) {
        // 设置全屏
        isFullScreen = fullScreen;
    }

    /**
     * Placeholder image that takes the place of the video screen while nothing plays.
     * startRealPlay, createPlayerByAP, showBg and clearResouse swap the two views.
     */
    private ImageView rpmRealplyBg;
    //横屏菜单栏
    //videoscreen横屏下菜单
    //横屏菜单
    // 水平菜单
    private RPMHorMenu rpmRealplyHromenu;


    public RPMHorMenu getRpmRealplyHromenu() {
        return rpmRealplyHromenu;
    }

    /**
     * The new menu does not get a delegate here; only the menu built in initHroMenu has this view
     * set as its delegate.
     */
    public void setRpmRealplyHromenu(RPMHorMenu rpmRealplyHromenu) {
        this.rpmRealplyHromenu = rpmRealplyHromenu;
    }

    public RPMRealPlayPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(RPMRealPlayPresenter presenter) {
        this.presenter = presenter;
    }

    public boolean isNeedReset() {
        return isNeedReset;
    }

    public void setNeedReset(boolean needReset) {
        isNeedReset = needReset;
    }

    /**
     * When set, the next initWithDeviceId reinitialises even for the same device. initWithDeviceId
     * clears it.
     */
    private boolean isNeedReset = false;

    /**
     * Stores the id only. The presenter and the menu are not reloaded; initWithDeviceId and
     * reLoadEditableBean do both.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Each constructor stores the context and runs initView, so every instance gets its own
     * presenter and its own EventBus registration.
     */
    public RPMRealPlayView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public RPMRealPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public RPMRealPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Setup runs in a fixed order: layout, presenter, back button, video screen, portrait menu,
     * editable menu, channel list, screen delegate, stream tip and landscape menu.
     * addNotificationObserver needs the screen from initScreen, and the back button handler reads
     * the views set up after it.
     */
    private void initView() {
        // EventBus delivers pending sticky events to the sticky subscribers during this call,
        // before the presenter below exists. onDestroy holds the matching unregister.
        EventBus.getDefault().register(this);
        // Inflates straight into this LinearLayout, so the findViewById calls below search this
        // view's own children.
        LayoutInflater.from(mContext).inflate(R.layout.rpm_realplay, this);
        rpmRealplyBg = findViewById(R.id.rpm_realply_bg);
        viewRealplayTop = findViewById(R.id.view_realplay_top);
        // The presenter gets this view as its contract; the context is passed separately on the
        // next line.
        presenter = new RPMRealPlayPresenter(this);
        presenter.setmContext(mContext);

        initBackButton();

        initScreen();

        initVerMenu();

        initMidMenu();

        initChannelManager();

        addNotificationObserver();

        // Debug line at the bottom; setrVideoStream fills it only in inner-net test mode.
        videoStreamTip = findViewById(R.id.rpm_realply_bottom_line);

        initHroMenu();

        // The dialog is built now and shown later by vs_onClickDecrpytBtn; it needs the presenter
        // created above.
        decrpyAlertDialog = new DecrpyAlertDialog(mContext, new DecrpyAlertDialog.DialogListener() {
            @Override
            public void onOk(String pwd) {
                presenter.videoDecrypt(pwd);
            }

            // Cancel only closes the dialog; playback and state stay as they are.
            @Override
            public void onCancel() {

            }
        });

        // 布局完成后设置排序视图高度
        post(new Runnable() {
            // Runs after the first layout pass, when the bottom area and the button bar have real
            // heights. The sort/more area gets the space between them, which replaces the estimate
            // set in initMidMenu.
            @Override
            public void run() {
                if (bcwEditableMenuView != null) {
                    bcwEditableMenuView.setSortViewHeight(rpmRealplyBottom.getHeight() - rpmRealplyScreenmenu.getHeight());
                }
            }
        });

    }

    public VideoScreen getRpmRealplyScreen() {
        return rpmRealplyScreen;
    }

    //videoscreen内核播放view
    //视频播放控件
    private VideoScreen rpmRealplyScreen;   //播放界面
    private TextView videoStreamTip;

    /**
     * Releases the video screen, shows the placeholder and stops the presenter's timer.
     * startRealPlay makes the screen visible again.
     */
    public void clearResouse() {
        rpmRealplyScreen.clearResouse();
        rpmRealplyScreen.setVisibility(GONE);
        rpmRealplyBg.setVisibility(VISIBLE);
        presenter.stopTimer();
    }

    /**
     * The landscape menu is built in code, not taken from the layout; this view becomes its
     * delegate.
     */
    private void initHroMenu() {
        rpmRealplyHromenu = new RPMHorMenu(mContext);
        rpmRealplyHromenu.setRPMHorMenuDelegate(this);
        rpmRealplyHromenu.setMenuWight();
    }

    /**
     * Hides the top strip; nothing in this class shows it again.
     */
    public void setVdieoTopView() {
        viewRealplayTop.setVisibility(GONE);
    }

    private View viewRealplayTop;

    private void initBackButton() {
        rpmRealplyBack = findViewById(R.id.rpm_realply_back);

        rpmRealplyBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to portrait: clears the full-screen flag, shows the portrait bottom
                // area, re-enables PTZ gestures, hides the back button and landscape menu,
                // requests portrait orientation and drops the full-screen window flag.
                isFullScreen = false;
                rpmRealplyBottom.setVisibility(VISIBLE);

                resetChannelPtzAbility(true);
                rpmRealplyBack.setVisibility(View.GONE);
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                rpmRealplyHromenu.setVisibility(View.GONE);
                // Portrait layout of the video screen needs the outer delegate's activity, so
                // rpmRealPlayViewDelegate must be set before this button is used.
                rpmRealplyScreen.fullScreenWithDrrection(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, rpmRealPlayViewDelegate.getCurrentActivity());
                setVerPTZViewGone();
                // Closes the landscape PTZ, more, preset and cruise popups so none of them stays
                // on screen in portrait.
                closeHorPtzRelatedPopup();

                if (bcwEditableMenuView != null)
                    bcwEditableMenuView.closeMoreOrSortView();
            }

        });
    }

    /**
     * Lays the video screen out for landscape with the given mode and rotation, closes the
     * value-added service's free-package dialog, and 200 ms later on the main thread rechecks the
     * zoom slider and, with one window, reads PTZ auto-open ability. Returns at once when the
     * outer delegate is missing.
     */
    public void fullScreenWithDrrection(int mode, int rotation) {
        if (rpmRealPlayViewDelegate == null) {
            return;
        }
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setFullScreenWidthAndHeight(mode, rotation);
            rpmRealplyScreen.fullScreenWithDrrection(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, rpmRealPlayViewDelegate.getCurrentActivity());

            setScreenBg();
        }
        // ARouter gives back the provider registered for this route, or null, which is checked
        // below.
        IVSMProvider valueAddedService = (IVSMProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        if (valueAddedService != null) {
            valueAddedService.dismissFreePackageDialog();
        }
        if (presenter != null) {
            // The timer subscription is not stored, so it cannot be cancelled, and its callback
            // still runs if the view changes state within the 200 ms.
            Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                    if (rpmRealplyScreen != null && getScreenCount() == 1) {
                        presenter.getPTZAutoOpenAbility();
                    }
                    checkSuperZoomScalePickViewVisibility(true);
                }
            }).subscribe();
        }
    }

    /**
     * Only rechecks the zoom slider, with the argument used as the play flag; false hides the
     * slider.
     */
    public void portraitScreenWithDrrection(boolean isPortraitScreen) {
        checkSuperZoomScalePickViewVisibility(isPortraitScreen);
    }

    /**
     * Shows the portrait bottom area and resets PTZ gestures: group mode turns them off and
     * single-device mode turns them back on. For a fisheye channel, scrolling is locked while
     * fisheye play is on.
     */
    public void showRealPlayBottomView() {
        if (rpmRealplyBottom != null) {
            rpmRealplyBottom.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(groupId)) {
                resetChannelPtzAbility(false);
            } else {
                resetChannelPtzAbility(true);
            }

            if (presenter != null) {
                if (presenter.isCurrentChannelFishEye()) {
                    setNoScroll(isPlayFishEey());
                }
            }
        }
    }

    /**
     * 点击更多更新通道能力信息
     */
    public void onClickMoreUpdateChannelAbility() {
        // With PTZ ability already cached, the gestures are just applied again. Without it, a
        // device that reports both battery-level and battery support is asked to read its ability
        // again.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (presenter.getTDPtzAbilityInfo() != null) {
            resetChannelPtzAbility(true);
        } else {
            // 支持电池的设备，唤醒后重新获取能力
            String deviceId = getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
                if (tdEasyDevice != null) {
                    if (tdEasyDevice.isSupportBatteryLevel() && tdEasyDevice.isSupportBattery()) {
                        deviceWakeupReGetAbility(getDeviceId());
                    }
                }
            }
        }
    }

    /**
     * 水平菜单 中 -》小菜单 返回菜单
     */
    public void realPlayHorBack() {
        // Landscape back path used by the landscape menu. It needs both the context and the outer
        // delegate and logs and returns when either is missing.
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (rpmRealPlayViewDelegate == null) {
            BCLLog.e("rpmRealPlayViewDelegate == null");
            return;
        }

        // Same first steps as the back button: clear the flag, show the portrait bottom area, hide
        // the back button, force portrait and drop the full-screen window flag.
        isFullScreen = false;
        rpmRealplyBottom.setVisibility(VISIBLE);
        rpmRealplyBack.setVisibility(View.GONE);

        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        rpmRealplyHromenu.setVisibility(View.GONE);
        setVerPTZViewGone();
        closeHorPtzRelatedPopup();

        // After 200 ms on the main thread, closes zoom and the PTZ panels through onClickClose and
        // then re-enables PTZ gestures.
        Observable.timer(200, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                onClickClose();
                resetChannelPtzAbility(true);
            }
        }).subscribe();

        if (bcwEditableMenuView != null)
            bcwEditableMenuView.closeMoreOrSortView();
        // 关闭水平菜单是需要关闭语音对讲窗口
        if (mRpmSmartHorTalkView != null && mRpmSmartHorTalkView.isShowing()) {
            mRpmSmartHorTalkView.dismiss();
            // The second argument is the landscape/portrait flag that the smart-talk paths share;
            // true here matches the landscape popup being closed.
            presenter.startOrStopTalk(getCurSelectedImageView(), false);
        }
        if (bcwEditableMenuView != null) {
            // Item width is one sixth of the shorter screen side, e.g. a 1080 by 2340 screen gives
            // 180 px per item. A 0 by 0 reading means the size is unknown and 65 dp is used
            // instead.
            int screenWidth = ScreenUtils.getScreenWidth(mContext);
            int screenHeight = ScreenUtils.getScreenHeight(mContext);
            if (screenWidth == 0 && screenHeight == 0) {
                bcwEditableMenuView.setItemWidth(SizeUtils.dp2px(65.0F));
            } else {
                if (screenWidth > screenHeight) {
                    int itemWidth = screenHeight / 6;
                    bcwEditableMenuView.setItemWidth(itemWidth);
                } else {
                    int itemWidth = screenWidth / 6;
                    bcwEditableMenuView.setItemWidth(itemWidth);
                }
            }

        }
        // Stops the AnimationUtil thread that vm_onClickFullScreenBtn started for the landscape
        // menu.
        AnimationUtil.getIntence().stopThread();
        if (isPlayFishEey()) {
            // The flag is already false here, so the fisheye view redraws for portrait.
            FishEyePlayerManage.getInstance().notifyRefreshView(isFullScreen);
        }

        // Final portrait layout of the video screen, done after the menus and popups are reset.
        rpmRealplyScreen.fullScreenWithDrrection(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, rpmRealPlayViewDelegate.getCurrentActivity());

    }

    /**
     * The VideoScreen is created in code, not found in the layout; changeScreenWindowStyle later
     * resizes whatever parent it is placed in.
     */
    private void initScreen() {
        rpmItemRlContent = findViewById(R.id.rpm_item_rl_content);
        rpmRealplyScreen = new VideoScreen(mContext);

        rpmRealplyBottom = findViewById(R.id.rpm_realply_bottom);
    }

    public FrameLayout getItemContent() {
        return rpmItemRlContent;
    }

    /**
     * 第三层，竖屏下垂直排列菜单的view
     */
    //videoscreen竖屏的下菜单
    private RPMNewVerMenu rpmRealplyScreenmenu;//播放界面按钮
    /**
     * Stub for the plain portrait PTZ panel; inflated at most once, by showVerPTZView or
     * initVerPtzView.
     */
    private ViewStub mViewStub_ver_ptz;//竖屏ptz
    /**
     * Stub for the portrait PTZ list panel; inflated at most once, by setTDPtzAbilityInfo,
     * setPTZVisibility or initVerPtzView.
     */
    private ViewStub mViewStub_ver_ptz_ipc;


    private void initVerMenu() {
        // This view becomes the portrait menu's delegate, so its vm_ callbacks arrive here.
        rpmRealplyScreenmenu = (RPMNewVerMenu) findViewById(R.id.rpm_realply_screenmenu);
        rpmRealplyScreenmenu.setRPMNewVerMenuDelegate(this);

        // 垂直ptz 宿主
        mViewStub_ver_ptz_ipc = findViewById(R.id.viewStub_ver_ptz_ipc);
        mViewStub_ver_ptz = findViewById(R.id.viewStub_ver_ptz);

    }

    public boolean isNeedRefreshDeviceList() {
        return isNeedRefreshDeviceList;
    }

    /**
     * 默认动态布局View
     */
    private void initMidMenu() {
        // Without a context the menu is left unconfigured, and later sortAndSetEditableMenuData
        // calls still reach the unconfigured view.
        if(mContext==null){
            BCLLog.e("mContext == null");
            return;
        }

        bcwEditableMenuView = findViewById(R.id.rpm_realply_moddlemenu);

        //宽高大于会闭方块宽高的时候，重新计算方块宽高
        int iScreenWidth = ScreenUtils.getScreenWidth(mContext);
        int iScreenHeight = ScreenUtils.getScreenHeight(mContext);
        // A 0 by 0 reading falls back to 65 dp. Otherwise the width is one sixth of the shorter
        // side, e.g. 1440 by 3200 gives 240 px.
        if(iScreenWidth==0&&iScreenHeight==0){
            bcwEditableMenuView.setItemWidth(SizeUtils.dp2px(65));//item宽度
        } else if (iScreenWidth > iScreenHeight) {
            // 横向，总共6个方块
            int rectWidth = iScreenHeight / 6;
            bcwEditableMenuView.setItemWidth(rectWidth);
        } else {
            // 纵向，总共6个方块
            int rectWidth = iScreenWidth / 6;
            bcwEditableMenuView.setItemWidth(rectWidth);
        }

        bcwEditableMenuView.setStyleColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));//背景色
        bcwEditableMenuView.setMainColor(mContext.getResources().getColor(R.color.colorTextTitle));
        bcwEditableMenuView.setSubColor(mContext.getResources().getColor(R.color.colorTextContent));
        bcwEditableMenuView.setItemFontSize(SizeUtils.dp2px(12));//item字体
        bcwEditableMenuView.setItemMarginTop(SizeUtils.dp2px(14));//每个item 相对于顶部的距离
        bcwEditableMenuView.setCanSort(false);//更多，是否可以进行拖动
        bcwEditableMenuView.setSortShowType(1);
        bcwEditableMenuView.setEnableAnimal(true);
        bcwEditableMenuView.setEnableMoreMenu(true);
        // The overflow count is 5 and two leading items cannot be dragged; loadEditableBean lowers
        // the undraggable count to one in group mode.
        bcwEditableMenuView.setOverflowNum(5);
        bcwEditableMenuView.setNotAllowDragCount(2);
        //下和更多图片和宽度已经padding
        bcwEditableMenuView.setMoreImageResource(R.drawable.rm_menu_more);
        bcwEditableMenuView.setItemPaddingLeftRight(SizeUtils.dp2px(3));
        bcwEditableMenuView.setSortImageResource(R.drawable.rm_sort);


        if (bcwEditableMenuView != null) {
            //更多区域高度
            int height = ScreenUtils.getScreenHeight(mContext) - (ScreenUtils.getScreenWidth(mContext)  * 9 / 16) - SizeUtils.dp2px(85);
            bcwEditableMenuView.setSortViewHeight(height);
        }

        bcwEditableMenuView.setCallback(new BCWEditableMenuCallback() {
            @Override
            public void onItemSelected(String strId) {
                if (TextUtils.equals(strId, "MENU_TALK")) {
                    // AppUtils.isContinuousClick(1500) filters a second tap within 1.5 seconds.
                    if(!AppUtils.isContinuousClick(1500)) {//防止双击会启动两次音频流
                        mm_onClickTalkBtn();
                    }
                } else if (TextUtils.equals(strId, "MENU_ID_RECORD")) {
                    mm_onClickRecordBtn();
                } else if (TextUtils.equals(strId, "MENU_ID_CAPTURE")) {
                    mm_onClickCatchPicBtn();
                } else if (TextUtils.equals(strId, "MENU_ID_PTZ")) {
                    mm_onClickPTZBtn();
                } else if (TextUtils.equals(strId, "MENU_ID_FISHEYE")) {
                    mm_onClickFishEyeBtn();
                } else if (TextUtils.equals(strId, "MENU_ID_VIDEOBLOCK")) {
                    // Toggles by sending the opposite of the cached block state to the presenter.
                    onClickVideoBlock(!isOpenVideoBlock);
                } else if (TextUtils.equals(strId, "MENU_ID_PLAYBACK")) {
                    // false keeps the current orientation; the landscape path passes true to
                    // return to portrait first.
                    onClickPlayback(false);
                } else if (TextUtils.equals(strId, "MENU_ID_WINDOWSTYLE")) {
                    onClickWindowStyle();
                } else if (TextUtils.equals(strId, "MENU_ID_SOFT_SHUTDOWN")) {
                    onClickSoftShutdown();
                }
                if (TextUtils.equals(strId, "MENU_ID_ACTIVE_WARNING")){
                    // 音频告警
                    onClickAudioAlert(false);
                }
            }

            @Override
            public void onItemsSorted(List<BCWEditableMenuBean> list) {
                if (list == null) {
                    return;
                }
                int index = 0;
                for (BCWEditableMenuBean bean : list) {
                    if (bean == null) {
                        continue;
                    }
                    bean.setIndex(index++);
                }
                bcwEditableMenuBeans = list;
                //保存配在Cofnig
                RPMLocalConfigUtil.setMenuBeans(deviceId, bcwEditableMenuBeans);
                // In group mode only, the reorder is flagged so the caller can refresh the device
                // list.
                if (mContext != null && !TextUtils.isEmpty(groupId)) {
                    //这里要处理下隐藏中屏菜单栏的相关绑定
                    isNeedRefreshDeviceList = true;
                }
            }

            @Override
            public boolean onClickMoreOrSort() {
                StatisticManager.getInstance().onEvent(getContext(), "realplay", ViewMap.param("key_realplay_vm_onclick", "value_realplay_more_or_sort"));
                if (bcwEditableMenuView != null) {
                    // The area is resized from the current heights before it opens, because the
                    // layout may have changed since initView.
                    bcwEditableMenuView.setSortViewHeight(rpmRealplyBottom.getHeight() - rpmRealplyScreenmenu.getHeight());
                }
                if (ScreenUtils.isShowTwoUpDownScreen(getScreenCount(), getCurScreenStyle()) && ScreenUtils.getScreenWidth(mContext) * 2 > ScreenUtils.getScreenHeight(mContext) + BarUtils.getActionBarHeight()) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_mode_not_support_menu));
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Builds bcwEditableMenuBeans from the list saved for deviceId, or from defaults. It then
     * adjusts the list for group or single-device mode, reloads titles and icons for the current
     * language and pushes the result to the menu. deviceId and groupId must already be set; the
     * init methods and reLoadEditableBean set them first.
     */
    private void loadEditableBean() {
        List<BCWEditableMenuBean> beans = RPMLocalConfigUtil.getMenuBeans(deviceId);
        bcwEditableMenuBeans = beans;
        // A saved list longer than two items is kept only if its first items are in the expected
        // order: talk first in group mode, playback then talk otherwise. Any other order makes the
        // defaults load instead. Lists of two or fewer items are kept without this check.
        if (bcwEditableMenuBeans != null && bcwEditableMenuBeans.size() > 2) {
            if (!TextUtils.isEmpty(groupId)) {

                //集团视图排除以前配置为非顺序的本地缓存
                if (!bcwEditableMenuBeans.get(0).getStrId().equals("MENU_TALK")) {
                    bcwEditableMenuBeans = null;
                }
            } else {
                //个人视图排除以前配置为非顺序的本地缓存
                if (!bcwEditableMenuBeans.get(0).getStrId().equals("MENU_ID_PLAYBACK")
                        || !bcwEditableMenuBeans.get(1).getStrId().equals("MENU_TALK")) {
                    bcwEditableMenuBeans = null;
                }
            }
        }
        boolean hasDefaultItem = false;
        // No usable saved list, so five defaults are built. Only playback starts enabled; talk,
        // record, capture and PTZ start disabled until an enable call arrives.
        if (bcwEditableMenuBeans == null) {
            //没有配置数据源
            bcwEditableMenuBeans = new ArrayList<>();

            BCWEditableMenuBean bean = null;
            bean = new BCWEditableMenuBean();
            bean.setStrId("MENU_ID_PLAYBACK");
            bean.setIndex(getEditableMenuIndexByType("MENU_ID_PLAYBACK"));
            bean.setTitle(BCLStringUtils.getString(R.string.rpm_playback));
            bean.setNormalImgRes(R.drawable.rm_device_rempte_play);
            bean.setEnable(true);
            bcwEditableMenuBeans.add(bean);

            bean = new BCWEditableMenuBean();
            bean.setStrId("MENU_TALK");
            bean.setIndex(getEditableMenuIndexByType("MENU_TALK"));
            bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_talk));
            bean.setNormalImgRes(R.drawable.rm_talk);
            bean.setSelectedImgRes(R.drawable.rm_talking);
            bean.setEnable(false);
            bcwEditableMenuBeans.add(bean);

            bean = new BCWEditableMenuBean();
            bean.setStrId("MENU_ID_RECORD");
            bean.setIndex(getEditableMenuIndexByType("MENU_ID_RECORD"));
            bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_record));
            bean.setNormalImgRes(R.drawable.rm_record);
            bean.setSelectedImgRes(R.drawable.rm_recording);
            bean.setEnable(false);
            bcwEditableMenuBeans.add(bean);

            bean = new BCWEditableMenuBean();
            bean.setStrId("MENU_ID_CAPTURE");
            bean.setIndex(getEditableMenuIndexByType("MENU_ID_CAPTURE"));
            bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_capture));
            bean.setNormalImgRes(R.drawable.rm_capture);
            bean.setEnable(false);
            bcwEditableMenuBeans.add(bean);

            bean = new BCWEditableMenuBean();
            bean.setStrId("MENU_ID_PTZ");
            bean.setIndex(getEditableMenuIndexByType("MENU_ID_PTZ"));
            bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_ptz));
            bean.setNormalImgRes(R.drawable.rm_cloud_platform);
            bean.setEnable(false);
            bcwEditableMenuBeans.add(bean);

            // Marks playback as present so the insert further down does not add it again.
            hasDefaultItem = true;
        } else {
            // Group mode makes sure a PTZ item exists and starts enabled, and removes the shutdown
            // item.
            if (!TextUtils.isEmpty(groupId)) {
                boolean hasPTZ = false;
                for (BCWEditableMenuBean bean : bcwEditableMenuBeans) {
                    if (bean == null) {
                        continue;
                    }

                    if (bean.getStrId().equals("MENU_ID_PTZ")) {
                        hasPTZ = true;
                        break;
                    }
                }

                if (!hasPTZ) {
                    //集团增加云台菜单
                    BCWEditableMenuBean bean = new BCWEditableMenuBean();
                    bean.setStrId("MENU_ID_PTZ");
                    bean.setIndex(getEditableMenuIndexByType("MENU_ID_PTZ"));
                    bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_ptz));
                    bean.setNormalImgRes(R.drawable.rm_cloud_platform);
                    bean.setEnable(true);
                    bcwEditableMenuBeans.add(bean);
                }
                //集团菜单移除关机
                BCWEditableMenuBean bean = getMenuBeanByID("MENU_ID_SOFT_SHUTDOWN");
                if (bean != null && bcwEditableMenuBeans != null) {
                    bcwEditableMenuBeans.remove(bean);
                }
            } else if (!isPTZAbilityAllNotSupport(presenter.getTDPtzAbilityInfo())) {
                boolean hasPTZ = false;
                for (BCWEditableMenuBean bean : bcwEditableMenuBeans) {
                    if (bean == null) {
                        continue;
                    }

                    if (bean.getStrId().equals("MENU_ID_PTZ")) {
                        hasPTZ = true;
                        break;
                    }
                }
                if (!hasPTZ) {
                    //增加云台菜单
                    BCWEditableMenuBean bean = new BCWEditableMenuBean();
                    bean.setStrId("MENU_ID_PTZ");
                    bean.setIndex(getEditableMenuIndexByType("MENU_ID_PTZ"));
                    bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_ptz));
                    bean.setNormalImgRes(R.drawable.rm_cloud_platform);
                    bean.setEnable(true);
                    bcwEditableMenuBeans.add(bean);
                }
            }
        }

        // Saved beans carry the titles and images they had when saved, so each known id gets
        // current strings and drawables again. The record item is also reset to unselected when
        // the current channel's player exists and is not recording.
        for (BCWEditableMenuBean bean : bcwEditableMenuBeans) {
            if (bean == null) {
                continue;
            }

            if (bean.getStrId() == null) {
                BCLLog.e("bean.getStrId() == null");
                continue;
            }
            // 缓存的菜单在这里重新设置多语言标题和图片
            if (bean.getStrId().equals("MENU_ID_PLAYBACK")) {
                hasDefaultItem = true;
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_playback));
                bean.setNormalImgRes(R.drawable.rm_device_rempte_play);
            }
            if (bean.getStrId().equals("MENU_TALK")) {
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_talk));
                bean.setNormalImgRes(R.drawable.rm_talk);
                bean.setSelectedImgRes(R.drawable.rm_talking);
            }
            if (bean.getStrId().equals("MENU_ID_RECORD")) {
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_record));
                bean.setNormalImgRes(R.drawable.rm_record);
                bean.setSelectedImgRes(R.drawable.rm_recording);
                TDPlayer player = presenter == null ? null : presenter.getPlayerWithHostIdAndChannelNo(deviceId, getCurSelectedChannelNum());
                if (player != null && !player.getRecordStatus()) {
                    bean.setSelected(false);
                    bean.setSelectedTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_record));
                }
            }
            if (bean.getStrId().equals("MENU_ID_CAPTURE")) {
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_capture));
                bean.setNormalImgRes(R.drawable.rm_capture);
            }
            if (bean.getStrId().equals("MENU_ID_PTZ")) {
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_ptz));
                bean.setNormalImgRes(R.drawable.rm_cloud_platform);
            }
            if (bean.getStrId().equals("MENU_ID_FISHEYE")) {
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_fisheye));
                // Fisheye starts unselected here; setFishEyeState selects it again when fisheye
                // play is on.
                bean.setSelected(false);
                bean.setNormalImgRes(R.drawable.rm_fisheye_fisheyelinear);
                bean.setSelectedImgRes(R.drawable.rm_fisheye_fisheyelinearing);
            }
            if (bean.getStrId().equals("MENU_ID_VIDEOBLOCK")) {
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_shied_status));
                bean.setNormalImgRes(R.drawable.rm_video_block);
                bean.setSelectedImgRes(R.drawable.rm_video_blocking);
            }
            if (bean.getStrId().equals("MENU_ID_SOFT_SHUTDOWN")) {
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_shut_down));
                bean.setNormalImgRes(R.drawable.rm_device_shutdown);
            }
            if (bean.getStrId().equals("MENU_ID_ACTIVE_WARNING")) {
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_active_warning));
                bean.setNormalImgRes(R.drawable.rm_audio_alert);
            }
        }

        // Single-device lists without playback get it inserted at position 0, but its display slot
        // still comes from getEditableMenuIndexByType because display is sorted by index. Group
        // lists lose playback.
        if (!hasDefaultItem && TextUtils.isEmpty(groupId)) {
            //菜单数据源没有远程回放时，默认添加到第一个
            BCWEditableMenuBean bean = new BCWEditableMenuBean();
            bean.setStrId("MENU_ID_PLAYBACK");
            bean.setIndex(getEditableMenuIndexByType("MENU_ID_PLAYBACK"));
            bean.setTitle(BCLStringUtils.getString(R.string.rpm_playback));
            bean.setNormalImgRes(R.drawable.rm_device_rempte_play);
            bean.setEnable(true);
            if (bcwEditableMenuBeans != null) {
                bcwEditableMenuBeans.add(0, bean);
            }
        } else if (!TextUtils.isEmpty(groupId)) {
            BCWEditableMenuBean bean = getMenuBeanByID("MENU_ID_PLAYBACK");
            if (bean != null && bcwEditableMenuBeans != null) {
                bcwEditableMenuBeans.remove(bean);
            }
        }

        //分享无云台权限时去除云台
        if (presenter != null && presenter.checkIsShareNoPTZPermission()) {
            BCWEditableMenuBean removeBean = getMenuBeanByID("MENU_ID_PTZ");
            if (removeBean != null && bcwEditableMenuBeans != null) {
                bcwEditableMenuBeans.remove(removeBean);
            }
        }

        // Pushed here so the menu has data even when the AP check below removes nothing.
        if (bcwEditableMenuView != null){
            sortAndSetEditableMenuData(bcwEditableMenuBeans);
            if (!TextUtils.isEmpty(groupId)){
                bcwEditableMenuView.setNotAllowDragCount(1);
            }
        }

        // Personal devices on the AP sub-connection type lose the talk item, and the shortened
        // list is handed to sortAndSetEditableMenuData again.
        if(TextUtils.isEmpty(groupId)){
            Host host = TDDataSDK.getInstance().getHostById(deviceId);
            if (host != null && host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
                //不支持对讲
                BCWEditableMenuBean removeBean = getMenuBeanByID("MENU_TALK");
                if (removeBean != null && bcwEditableMenuBeans != null) {
                    bcwEditableMenuBeans.remove(removeBean);
                    sortAndSetEditableMenuData(bcwEditableMenuBeans);
                }
            }
        }
    }

    //初始化频道组件
    private void initChannelManager() {
        rpmRealplyChannel = findViewById(R.id.rpm_realply_channel);
        rpmRealplyChannel.setDelegate(this);
    }

    @Override
    public List<VideoSufaceView> getImageViewsWithIndex(int returnType) {
        return rpmRealplyScreen.getCurSurfaceViews(returnType);
   }

    /**
     * 获取当前选中的SurfaceView
     */
    @Override
    public VideoSufaceView getCurrentSufaceView() {
        return rpmRealplyScreen.getCurSurfaceView();
   }

    /**
     * Sets the screen's current index directly; the animated flag is not used.
     */
    @Override // com.pellarel.videoscreen.contract.VideoScreenDelegate
    public void scrollVideoScreenToIndex(int index, boolean animated) {
        this.rpmRealplyScreen.setmCurrentIndex(index);
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void initWithDeviceId(String mDeviceId) {
        if (this.presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        String str = this.deviceId;
        if (str != null && str.equals(mDeviceId) && !this.isNeedReset && !this.presenter.isChannelEmpty()) {
            this.presenter.prepareForStartRealPlay();
            return;
        }
        this.isNeedReset = false;
        this.deviceId = mDeviceId;
        // The presenter is reinitialised before loadEditableBean, which reads its PTZ ability and
        // share permission.
        this.presenter.initWithDeviceId(mDeviceId);
        loadEditableBean();
        // The last saved split count becomes lastScreenCount, which restoreSplitScreenOnPtzClose
        // later reapplies.
        PlayState playState = this.presenter.getLastPlayState(mDeviceId);
        if (playState != null) {
            this.lastScreenCount = playState.getLastCount();
        }
        applyRestoredSmallWindowSnap();
    }

    public void initWithGroupId(GroupInfo groupInfo) {
        // Same shortcut as initWithDeviceId, keyed on the group id. deviceId is not changed here,
        // so saved menu and small-window lookups still use whatever device id was set earlier.
        if (this.presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (groupInfo == null) {
            return;
        }
        this.groupInfo = groupInfo;
        String groupId = groupInfo.getGroup_id();
        String str = this.groupId;
        if (str != null && str.equals(groupId) && !this.presenter.isChannelEmpty()) {
            this.presenter.prepareForStartRealPlay();
            return;
        }
        this.groupId = groupId;
        // Marks the channel bar as favourite-based before the group's channels arrive.
        this.rpmRealplyChannel.setFromFavouriteGroup(true);
        loadEditableBean();
        RPMHorMenu rPMHorMenu = this.rpmRealplyHromenu;
        if (rPMHorMenu != null) {
            // Playback is offered in the landscape menu only when the group id is empty.
            rPMHorMenu.isShowPlayBack(TextUtils.isEmpty(this.groupId));
        }
        this.presenter.initWithGroupId(groupId);
        applyRestoredSmallWindowSnap();
    }

    /**
     * Loads the saved edge and along-edge ratio for this device id and play mode and applies them
     * to the floating small window. vs_onSmallWindowSnapChanged saves with the same key, so
     * position changes carry over to the next init.
     */
    private void applyRestoredSmallWindowSnap() {
        if (this.rpmRealplyScreen == null) {
            return;
        }
        boolean isGroupPlay = !TextUtils.isEmpty(this.groupId);
        SavePlayStatusUtils.SmallWindowSnap snap = SmallWindowSnapPersistHelper.load(getContext(), this.deviceId, isGroupPlay);
        this.rpmRealplyScreen.setSmallWindowSnap(snap.edge, snap.alongRatio);
    }

    @Override // com.pellarel.videoscreen.contract.VideoScreenDelegate
    public void vs_onSmallWindowSnapChanged(int edge, float alongRatio) {
        boolean isGroupPlay = !TextUtils.isEmpty(this.groupId);
        SmallWindowSnapPersistHelper.save(getContext(), this.deviceId, isGroupPlay, edge, alongRatio);
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void reLoadEditableBean(String mDeviceId) {
        // An empty id leaves the current device and menu as they are.
        if (TextUtils.isEmpty(mDeviceId)) {
            return;
        }
        this.deviceId = mDeviceId;
        loadEditableBean();
    }

    public void registDevStatusBroadcast() {
        RPMRealPlayPresenter rPMRealPlayPresenter = this.presenter;
        if (rPMRealPlayPresenter != null) {
            rPMRealPlayPresenter.registDevStatusBroadcast();
        }
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void initWindowStyle(String deviceId, String channelStrId, boolean isSetRule) {
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        BCWEditableMenuBean windowStyleBean = getMenuBeanByID("MENU_ID_WINDOWSTYLE");
        // Creates the list if needed so the add below has somewhere to go.
        if (this.bcwEditableMenuBeans == null) {
            this.bcwEditableMenuBeans = new ArrayList();
        }
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            RPMHorMenu rPMHorMenu = this.rpmRealplyHromenu;
            if (rPMHorMenu != null) {
                rPMHorMenu.setWindowStyleVisibility(true);
                this.rpmRealplyHromenu.setWindowStyleState(WindowStyleUtil.getWindowStyleByChannelId(channelStrId));
            }
            if (windowStyleBean == null) {
                BCWEditableMenuBean menuBean = new BCWEditableMenuBean();
                menuBean.setStrId("MENU_ID_WINDOWSTYLE");
                menuBean.setIndex(getEditableMenuIndexByType("MENU_ID_WINDOWSTYLE"));
                setWindowStyle(menuBean, WindowStyleUtil.getWindowStyleByChannelId(channelStrId));
                menuBean.setEnable(isSetRule);
                this.bcwEditableMenuBeans.add(menuBean);
            } else {
                setWindowStyle(windowStyleBean, WindowStyleUtil.getWindowStyleByChannelId(channelStrId));
            }
        } else {
            RPMHorMenu rPMHorMenu2 = this.rpmRealplyHromenu;
            if (rPMHorMenu2 != null) {
                rPMHorMenu2.setWindowStyleVisibility(false);
            }
            if (windowStyleBean != null) {
                this.bcwEditableMenuBeans.remove(windowStyleBean);
            }
        }
        BCLLog.printActionLog("[initWindowStyle]-Corridor mode status data source bcwEditableMenuBeans:" + this.bcwEditableMenuBeans);
        sortAndSetEditableMenuData(this.bcwEditableMenuBeans);
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void removeWindowStyle() {
        RPMHorMenu rPMHorMenu = this.rpmRealplyHromenu;
        if (rPMHorMenu != null) {
            rPMHorMenu.setWindowStyleVisibility(false);
        }
        BCWEditableMenuBean windowStyleBean = getMenuBeanByID("MENU_ID_WINDOWSTYLE");
        if (windowStyleBean != null && this.bcwEditableMenuBeans != null) {
            this.bcwEditableMenuBeans.remove(windowStyleBean);
            BCLLog.printActionLog("[removeWindowStyle]-Corridor mode status data source bcwEditableMenuBeans:" + this.bcwEditableMenuBeans);
            sortAndSetEditableMenuData(this.bcwEditableMenuBeans);
        }
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void changeWindowStyle(String deviceId, String channelId) {
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        BCWEditableMenuBean windowStyleBean = getMenuBeanByID("MENU_ID_WINDOWSTYLE");
        if ((host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) && windowStyleBean != null) {
            RPMHorMenu rPMHorMenu = this.rpmRealplyHromenu;
            if (rPMHorMenu != null) {
                rPMHorMenu.setWindowStyleState(WindowStyleUtil.getWindowStyleByChannelId(channelId));
            }
            setWindowStyle(windowStyleBean, WindowStyleUtil.getWindowStyleByChannelId(channelId));
            sortAndSetEditableMenuData(this.bcwEditableMenuBeans);
        }
    }

    /**
     * State 0 gives the fill label and icon; any other value gives fit.
     */
    private void setWindowStyle(BCWEditableMenuBean windowStyleBean, int windowState) {
        if (windowStyleBean == null) {
            BCLLog.e("windowStyleBean == null");
            return;
        }
        if (windowState == 0) {
            windowStyleBean.setTitle(BCLStringUtils.getString(R.string.rpm_player_content_mode_fill));
            windowStyleBean.setNormalImgRes(R.drawable.rm_mode_fill);
        } else {
            windowStyleBean.setTitle(BCLStringUtils.getString(R.string.rpm_player_content_mode_fit));
            windowStyleBean.setNormalImgRes(R.drawable.rm_mode_fit);
        }
    }

    public void showBg() {
        // Shows the placeholder in place of the video screen without stopping playback.
        this.rpmRealplyBg.setVisibility(View.VISIBLE);
        this.rpmRealplyScreen.setVisibility(View.GONE);
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void startRealPlay(boolean needNoWifiTips) {
        BCLLog.printActionLog("Device list - start playing");
        this.rpmRealplyScreen.setVisibility(View.VISIBLE);
        this.rpmRealplyBg.setVisibility(View.GONE);
        this.presenter.startRealPlay(needNoWifiTips);
        this.isPause = false;
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void createPlayerByAP() {
        this.rpmRealplyScreen.setVisibility(View.VISIBLE);
        this.rpmRealplyBg.setVisibility(View.GONE);
        this.presenter.createAPPlay();
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public String getChannelStrId(String mDeviceId, boolean isSub) {
        return this.presenter.getChannelStrId(mDeviceId, isSub);
    }

    /**
     * Null without a presenter; otherwise the presenter's player for that host and channel.
     */
    public TDPlayer getCurrentPlayer(String deviceId, int channel) {
        RPMRealPlayPresenter rPMRealPlayPresenter = this.presenter;
        if (rPMRealPlayPresenter == null) {
            return null;
        }
        return rPMRealPlayPresenter.getPlayerWithHostIdAndChannelNo(deviceId, channel);
    }

    /**
     * Posts CLStopPlayMessage before leaving the page; this class has no subscriber for it.
     */
    private void manualPause() {
        EventBus.getDefault().post(new CLStopPlayMessage());
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void stopRealPlay() {
        this.presenter.stopAllRealPlay();
        this.isPause = true;
    }

    public boolean isPause() {
        return this.isPause;
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void setMenuBtnEnable(boolean isEnable, boolean isAllForbidden) {
        if (!isEnable && isAllForbidden) {
            this.rpmRealplyHromenu.setVideoBlockEnable(true);
            BCWEditableMenuBean bean = getMenuBeanByID("MENU_ID_VIDEOBLOCK");
            if (bean != null) {
                bean.setEnable(true);
                sortAndSetEditableMenuData(this.bcwEditableMenuBeans);
            }
            setVideoBlockState(true, true);
            return;
        }
        RPMNewVerMenu rPMVerMenu = this.rpmRealplyScreenmenu;
        if (rPMVerMenu != null) {
            rPMVerMenu.setBtnEnable(isEnable);
        }
        RPMHorMenu rPMHorMenu = this.rpmRealplyHromenu;
        if (rPMHorMenu != null) {
            rPMHorMenu.setBtnEnable(isEnable);
        }
        if (this.bcwEditableMenuView != null && this.bcwEditableMenuBeans != null) {
            for (BCWEditableMenuBean bean2 : this.bcwEditableMenuBeans) {
                if (bean2 != null) {
                    if (bean2.getStrId().equals("MENU_ID_PLAYBACK") || bean2.getStrId().equals("MENU_ID_SOFT_SHUTDOWN")) {
                        bean2.setEnable(true);
                    } else {
                        // Disabling while talking also resets the talk item's title and selection.
                        if (bean2.getStrId().equals("MENU_TALK") && !isEnable) {
                            setTalkBtnState(false);
                        }
                        bean2.setEnable(isEnable);
                    }
                }
            }
            sortAndSetEditableMenuData(this.bcwEditableMenuBeans);
        }
        if (isEnable && isAllForbidden) {
            setVideoBlockBtnEnable(false);
        }
    }

    /**
     * Same as the general path of setMenuBtnEnable, without the talk reset and without the
     * lens-block cases.
     */
    public void setVideoEncryptBtnEnable(boolean isEnable) {
        RPMNewVerMenu rPMVerMenu = this.rpmRealplyScreenmenu;
        if (rPMVerMenu != null) {
            rPMVerMenu.setBtnEnable(isEnable);
        }
        RPMHorMenu rPMHorMenu = this.rpmRealplyHromenu;
        if (rPMHorMenu != null) {
            rPMHorMenu.setBtnEnable(isEnable);
        }
        if (this.bcwEditableMenuView != null && this.bcwEditableMenuBeans != null) {
            for (BCWEditableMenuBean bean : this.bcwEditableMenuBeans) {
                if (bean != null) {
                    if (bean.getStrId().equals("MENU_ID_PLAYBACK") || bean.getStrId().equals("MENU_ID_SOFT_SHUTDOWN")) {
                        bean.setEnable(true);
                    } else {
                        bean.setEnable(isEnable);
                    }
                }
            }
            sortAndSetEditableMenuData(this.bcwEditableMenuBeans);
        }
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void setRecordState(VideoSufaceView videoSufaceView, boolean isRecord) {
        this.rpmRealplyScreen.setRecordState(videoSufaceView, isRecord);
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void setSoundBtnState(boolean isOpen) {
        this.rpmRealplyScreenmenu.setSoundBtnState(isOpen);
        this.rpmRealplyHromenu.setSoundBtnState(isOpen);
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void setTalkBtnState(boolean isTalk) {
        BCWEditableMenuBean talkBean = getMenuBeanByID("MENU_TALK");
        if (talkBean != null) {
            if (isTalk) {
                talkBean.setTitle(BCLStringUtils.getString(R.string.rpm_videoplay_talking));
                talkBean.setSelectedIconColor(ThemeUtils.getThemeColor(this.mContext, R.attr.Style_Color));
                if (AppConfigUtil.getInstance().isSupportNewViewStyle()) {
                    talkBean.setSelectedColor(ColorUtils.getColor(R.color.rm_recording_red));
                } else {
                    talkBean.setSelectedColor(ThemeUtils.getThemeColor(this.mContext, R.attr.Style_Color));
                }
                talkBean.setSelected(true);
            } else {
                talkBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_talk));
                talkBean.setSelected(false);
            }
            sortAndSetEditableMenuData(this.bcwEditableMenuBeans);
        }
        this.rpmRealplyHromenu.setTalkBtnState(isTalk);
        hideProgressBar();
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void setSpliteBtnState(boolean isShow) {
        this.rpmRealplyScreenmenu.setSplitBtnBtnEnable(isShow);
        this.rpmRealplyHromenu.setSplitBtnBtnEnable(isShow);
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void setDeviceisShare(boolean deviceIsShare) {
        CWChannelManager cWChannelManager = this.rpmRealplyChannel;
        if (cWChannelManager != null) {
            cWChannelManager.setShareDevice(deviceIsShare);
        }
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void setAdminDevice(boolean adminDevice) {
        CWChannelManager cWChannelManager = this.rpmRealplyChannel;
        if (cWChannelManager != null) {
            cWChannelManager.setAdminDevice(adminDevice);
        }
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public double getPage() {
        return this.rpmRealplyScreen.getPage();
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void hideProgressBar() {
        RPMRealPlayViewDelegate rPMRealPlayViewDelegate = this.rpmRealPlayViewDelegate;
        if (rPMRealPlayViewDelegate != null) {
            rPMRealPlayViewDelegate.hideProgressBar();
        }
    }

    public void addNotificationObserver() {
        // Makes this the video screen's delegate. The scene checker reports the device-list scene
        // whenever the outer delegate is missing or does not report isOnClickMore.
        this.rpmRealplyScreen.setScreenDelegate(this);
        this.rpmRealplyScreen.setDeviceListSceneChecker(new VideoPage.DeviceListSceneChecker() {
            @Override // com.pellarel.videoscreen.view.VideoPage.DeviceListSceneChecker
            public boolean isDeviceListScene() {
                return RPMRealPlayView.this.rpmRealPlayViewDelegate == null || !RPMRealPlayView.this.rpmRealPlayViewDelegate.isOnClickMore();
            }
        });
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void showVerStreamTypeView(boolean isEnable) {
        RPMNewVerMenu rPMVerMenu = this.rpmRealplyScreenmenu;
        if (rPMVerMenu != null) {
            rPMVerMenu.setStreamTypeBtnEnable(isEnable);
        }
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void showHorStreamTypeJView(boolean isEnable) {
        RPMHorMenu rPMHorMenu = this.rpmRealplyHromenu;
        if (rPMHorMenu != null) {
            rPMHorMenu.setStreamTypeBtnEnable(isEnable);
        }
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void showNoWifiDialog() {
        if (this.noWifiDialog == null) {
            this.noWifiDialog = new AssAlertDialog(this.mContext, new AssAlertDialog.DialogListener() {
                @Override // com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog.DialogListener
                public void onOk() {
                    RPMRealPlayView.this.noWifiDialog.dismiss();
                    // Stop-play is posted before the Wi-Fi settings activity starts.
                    RPMRealPlayView.this.manualPause();
                    RPMRealPlayView.this.mContext.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                }

                @Override // com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog.DialogListener
                public void onCancel() {
                    RPMRealPlayView.this.noWifiDialog.dismiss();
                    if (RPMRealPlayView.this.rpmRealPlayViewDelegate != null) {
                        RPMRealPlayView.this.rpmRealPlayViewDelegate.noWifiHideModeView();
                    }
                }
            }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.rpm_wifi_whether_to_open_wifi), BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_sure));
        }
        this.noWifiDialog.show();
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void setTalkBtnEnable(boolean isClick) {
        BCWEditableMenuBean talkBean = getMenuBeanByID("MENU_TALK");
        if (talkBean != null) {
            talkBean.setEnable(isClick);
            sortAndSetEditableMenuData(this.bcwEditableMenuBeans);
        }
        this.rpmRealplyHromenu.setTalkBtnEnable(isClick);
    }

    @Override // com.garsavia.realply.contract.RPMRealPlayViewContract
    public void onDeletePresetSuccess(boolean success, int position) {
        if (success) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_delete_success));
            if (this.mRpmPTZPresetView != null) {
                this.mRpmPTZPresetView.onDeletePresetSuccess(position);
            }
            if (this.mRpmHorPresetView != null) {
                this.mRpmHorPresetView.onDeletePresetSuccess(position);
            }
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_delete_failed));
        }
    }

    //语音对讲
    @Override
    public void showVerTalkView(boolean firstShowVertical, boolean isHor) {
        // Landscape builds a right-edge popup 200 dp wide and full screen height once, shows it
        // and then hides the landscape menu and PTZ popups. Portrait builds its popup once, sized
        // to the bottom area minus the button bar, and shows it above the editable menu.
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
        }
        else {
            if (mRpmTalkView == null) {
                mRpmTalkView = new RPMTalkView(getContext(), false);
                mRpmTalkView.setDelegate(this);
                if (rpmRealplyBottom != null && rpmRealplyScreenmenu != null) {
                    mRpmTalkView.setHeight(rpmRealplyBottom.getHeight() - rpmRealplyScreenmenu.getHeight());
                }
            }

            // 48 equals Gravity.TOP, so the popup sits on the top side of the editable menu.
            mRpmTalkView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, 48);

            mRpmTalkView.showPopupWindow(bcwEditableMenuView);
        }
    }

    private void hideHorMenuView() {
        // Fades the landscape menu out. If the landscape PTZ panel was open it is closed and
        // lastShowPtz is set, so closing the new panel brings PTZ back. The other landscape PTZ
        // popups are then closed.
        if (rpmRealplyHromenu != null) {
            realplyAnimation(View.GONE);
        }

        if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
            mRpmHorptzView.dismiss();
            setLastShowPtz(true);
        }

        closeHorPtzRelatedPopup();
    }

    @Override
    public void showVerPTZView() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if (bcwEditableMenuView != null) {
            bcwEditableMenuView.closeMoreOrSortView();
        }

        if (mRpmptzView == null) {
            mRpmptzView = (RPMVerPTZView) mViewStub_ver_ptz.inflate();
        }

        mRpmptzView.setPTZRockerViewDelegate(this);

        // The control text is hidden only when the panel is already visible and the region is CN;
        // elsewhere it is shown.
        if (isPtzOpen()) {
            if (AreaUtil.isCN(getContext())) {
                hideControlText(true);
            }
            else {
                hideControlText(false);
            }
        }

        TDPtzAbilityInfo bcRealTimeAbilityInfos = presenter.getTDPtzAbilityInfo();
        // In single-device mode, missing or empty ability info clears the panel's abilities;
        // otherwise the abilities are passed with the two-window up-down flag of the current
        // layout.
        if (TextUtils.isEmpty(groupId) && (bcRealTimeAbilityInfos == null || isPTZAbilityAllNotSupport(bcRealTimeAbilityInfos))) {
            mRpmptzView.setGroupPtzAbility(null, false);
        }
        else {
            if (ScreenUtils.isShowTwoUpDownScreen(rpmRealplyScreen != null ? rpmRealplyScreen.getScreenNum() : 1,
                    rpmRealplyScreen != null ? rpmRealplyScreen.getCurScreenStyle() : 0))
                mRpmptzView.setGroupPtzAbility(bcRealTimeAbilityInfos, true);
            else
                mRpmptzView.setGroupPtzAbility(bcRealTimeAbilityInfos, false);
        }
        presenter.isSupportRealTimePosAbility();


        Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        mRpmptzView.setVisibility(View.VISIBLE);
                        resetChannelPtzAbility(true);
                    }
                })
                .subscribe();
    }

    @Override
    public void setStreamTypeBtnState(int streamType, int streamState) {
        CGIDefinition.DefinitionPara mDefinitionPara = null;
        if (presenter != null)
            mDefinitionPara = presenter.getCurrentDefinitionPara(getCurrentSufaceView());

        if (rpmRealplyScreenmenu != null)
            rpmRealplyScreenmenu.setStreamTypeBtnState(streamType, streamState, mDefinitionPara);

        if (rpmRealplyHromenu != null)
            rpmRealplyHromenu.setStreamTypeBtnState(streamType, streamState, mDefinitionPara);
    }

    @Override
    public void setStreamTypeBtnEnable(boolean isOnline) {
        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setStreamTypeBtnEnable(isOnline);
        }

        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setStreamTypeBtnEnable(isOnline);
        }
    }

    /*
     * 更新按钮可用状态：只保留回放和关机可用
     * */
    @Override
    public void refreshMenuBean() {
        // Posted to the UI thread so the presenter can call it from any thread. Disables
        // everything except playback and shutdown, resets talk, and disables the landscape bar.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bcwEditableMenuBeans == null || bcwEditableMenuBeans.size() == 0) {
                    return;
                }

                for (BCWEditableMenuBean beans : bcwEditableMenuBeans) {
                    if (beans == null) {
                        continue;
                    }
                    else if (beans.getStrId().equals("MENU_ID_PLAYBACK")
                            || beans.getStrId().equals("MENU_ID_SOFT_SHUTDOWN")) {
                        beans.setEnable(true);
                    }
                    else {
                        if (beans.getStrId().equals("MENU_TALK")) {
                            setTalkBtnState(false);
                        }
                        beans.setEnable(false);
                    }
                }

                sortAndSetEditableMenuData(bcwEditableMenuBeans);

                if (rpmRealplyHromenu != null) {
                    rpmRealplyHromenu.setBtnEnable(false);
                }
            }
        });

    }

    @Override
    public List<VideoSufaceView> getCurSelectedImageViews() {
        return rpmRealplyScreen.getCurSurfaceViews();
    }

    //智能语音
    @Override
    public void showSmartTalkView(boolean isHor) {
        // Landscape builds a right-edge popup once and hides the landscape menu after showing it.
        // Portrait builds one anchored above the editable menu. Both report their dismiss to the
        // presenter.
        if (isHor) {
            if (mRpmSmartHorTalkView == null) {
                mRpmSmartHorTalkView = new RPMSmartTalkView(getContext(), SizeUtils.dp2px(200), com.blankj.utilcode.util.ScreenUtils.getScreenHeight(), true);
                mRpmSmartHorTalkView.setRPMSmartTalkDelegate(this);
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
        }
        else {
            if (mRpmSmartVerTalkView == null) {
                mRpmSmartVerTalkView = new RPMSmartTalkView(getContext(), isHor);
                mRpmSmartVerTalkView.setRPMSmartTalkDelegate(this);
                mRpmSmartVerTalkView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, 48);
                mRpmSmartVerTalkView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        presenter.onSmartTalkViewDismiss();
                    }
                });
            }
            mRpmSmartVerTalkView.showPopupWindow(bcwEditableMenuView);
        }
    }

    @Override
    public VideoSufaceView getCurSelectedImageView() {
        return rpmRealplyScreen.getCurSurfaceView();
    }

    @Override
    public void closeAllPopView() {
        hideAllPopView();
    }

    //关闭modeview
    @Override
    public void closeMoreView() {
        // Hides the outer mode view through the delegate, if set.
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.noWifiHideModeView();
        }
    }

    //结束播放
    private void stopCurrentPlay(String strIPCId) {
        // Asks the outer delegate to stop playing the given device.
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.stopCurrentPlay(strIPCId);
        }
    }

    //定位dailog
    @Override
    public void showLocationDialog() {
        // A new dialog each call. Confirming requests coarse and fine location and connects to the
        // device AP once granted; a denial does nothing. The left button hides the mode view.
        CommomDialog mCommomDialog = new CommomDialog(mContext, R.style.dialog);
        mCommomDialog.show();
        mCommomDialog.setTitle(BCLStringUtils.getString(R.string.rpm_new_smart_select_wifi_permission_info));
        mCommomDialog.isShowTitleInfo(false);
        mCommomDialog.setTitleSize(18);
        mCommomDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                //请求定位权限
                PermissionUtils.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                connectAPWIFI();
                            }

                            @Override
                            public void onDenied() {

                            }
                        }).request();
            }
        });
        mCommomDialog.setOnLeftClickListener(new CommomDialog.OnLeftClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                if (rpmRealPlayViewDelegate != null) {
                    rpmRealPlayViewDelegate.noWifiHideModeView();
                }
            }
        });
    }

    //遮蔽功能
    @Override
    public void setIsSupportVideoBlock(String  strIpcId, boolean isSupport, boolean isEnable) {
        // Adds the block item when supported and missing. When the working list holds window style
        // and its saved position p is above 0, the item goes in at p-1, e.g. saved position 4
        // gives 3; otherwise it is appended. Unsupported removes it and hides the landscape
        // button.
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("bcwEditableMenuBeans == null");
            return;
        }

        BCWEditableMenuBean videoBlockMenuBean = getMenuBeanByID("MENU_ID_VIDEOBLOCK");

        if (isSupport) {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setVideoBlockVisibility(true);
                rpmRealplyHromenu.setVideoBlockState(false);
            }
            if (videoBlockMenuBean == null) {
                videoBlockMenuBean = new BCWEditableMenuBean();
                videoBlockMenuBean.setStrId("MENU_ID_VIDEOBLOCK");
                videoBlockMenuBean.setIndex(getEditableMenuIndexByType("MENU_ID_VIDEOBLOCK"));
                videoBlockMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_shied_status));
                videoBlockMenuBean.setNormalImgRes(R.drawable.rm_video_block);
                videoBlockMenuBean.setSelectedImgRes(R.drawable.rm_video_blocking);
                videoBlockMenuBean.setEnable(isEnable);

                boolean currentMenuStatus = getMenuContainIndex("MENU_ID_WINDOWSTYLE");
                int currentMenuIndex = getMenuIndex("MENU_ID_WINDOWSTYLE");
                if (currentMenuStatus && currentMenuIndex > 0 && currentMenuIndex <= bcwEditableMenuBeans.size())
                    bcwEditableMenuBeans.add(currentMenuIndex - 1, videoBlockMenuBean);
                else
                    bcwEditableMenuBeans.add(videoBlockMenuBean);
            }
        }
        else {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setVideoBlockVisibility(false);
            }
            if (videoBlockMenuBean != null)
                bcwEditableMenuBeans.remove(videoBlockMenuBean);
        }

        sortAndSetEditableMenuData(bcwEditableMenuBeans);
    }

    //关机功能
    @Override
    public void setIsSupportSoftShutdown(String strIpcId, boolean isSupport, boolean isEnable) {
        // Same insert rule as the block item, keyed on the block item. Group mode returns without
        // change, so groups never get a shutdown item here.
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("shurtdown-bcwEditableMenuBeans == null");
            return;
        }

        if (!TextUtils.isEmpty(groupId)) {
            return;
        }

        BCWEditableMenuBean softShutdownMenuBean = getMenuBeanByID("MENU_ID_SOFT_SHUTDOWN");

        if (isSupport) {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setSoftShutdownVisibility(true);
            }
            if (softShutdownMenuBean == null) {
                softShutdownMenuBean = new BCWEditableMenuBean();
                softShutdownMenuBean.setStrId("MENU_ID_SOFT_SHUTDOWN");
                softShutdownMenuBean.setIndex(getEditableMenuIndexByType("MENU_ID_SOFT_SHUTDOWN"));
                softShutdownMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_shut_down));
                softShutdownMenuBean.setNormalImgRes(R.drawable.rm_device_shutdown);
                softShutdownMenuBean.setEnable(true);

                boolean currentMenuStatus = getMenuContainIndex("MENU_ID_VIDEOBLOCK");
                int currentMenuIndex = getMenuIndex("MENU_ID_VIDEOBLOCK");
                if (currentMenuStatus && currentMenuIndex > 0 && currentMenuIndex <= bcwEditableMenuBeans.size())
                    bcwEditableMenuBeans.add(currentMenuIndex - 1, softShutdownMenuBean);
                else
                    bcwEditableMenuBeans.add(softShutdownMenuBean);
            }
        }
        else {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setSoftShutdownVisibility(false);
            }

            if (softShutdownMenuBean != null)
                bcwEditableMenuBeans.remove(softShutdownMenuBean);
        }

        sortAndSetEditableMenuData(bcwEditableMenuBeans);
    }

    @Override
    public void setAudioAlertBtnShow(boolean isShow, boolean isEnable) {
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("shurtdown-bcwEditableMenuBeans == null");
            return;
        }

        BCWEditableMenuBean audioAlertBean = getMenuBeanByID("MENU_ID_ACTIVE_WARNING");

        if (isShow) {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setAudioAlertBtnShow(true);
            }

            if (audioAlertBean == null) {
                audioAlertBean = new BCWEditableMenuBean();
                audioAlertBean.setStrId("MENU_ID_ACTIVE_WARNING");
                audioAlertBean.setIndex(getEditableMenuIndexByType("MENU_ID_ACTIVE_WARNING"));
                audioAlertBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_active_warning));
                audioAlertBean.setNormalImgRes(R.drawable.rm_audio_alert);
                audioAlertBean.setEnable(isEnable);
                bcwEditableMenuBeans.add(audioAlertBean);
            }
        }
        else {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setAudioAlertBtnShow(false);
            }

            if (audioAlertBean != null) {
                bcwEditableMenuBeans.remove(audioAlertBean);
            }
        }

        sortAndSetEditableMenuData(bcwEditableMenuBeans);
    }

    /**
     * Position of menuId in the working list; the list size when the id is empty or absent; 0 when
     * there is no list.
     */
    private int getMenuIndexForCache(String menuId) {
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("bcwEditableMenuBeans == null");
            return 0;
        }
        if (TextUtils.isEmpty(menuId)) {
            BCLLog.e("TextUtils.isEmpty(menuId)");
            return bcwEditableMenuBeans.size();
        }
        for (int i = 0; i < bcwEditableMenuBeans.size(); i++) {
            BCWEditableMenuBean beans = bcwEditableMenuBeans.get(i);
            if (beans == null) {
                continue;
            }

            if (TextUtils.isEmpty(beans.getStrId())) {
                continue;
            }

            if (beans.getStrId().equals(menuId)) {
                return i;
            }
        }

        return bcwEditableMenuBeans.size();
    }

    /**
     * Position of menuId in the list saved for deviceId, not in the working list. It returns the
     * working list size when the id is empty, nothing is saved or the id is not saved, and 0 when
     * there is no working list.
     */
    private int getMenuIndex(String menuId) {
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("bcwEditableMenuBeans == null");
            return 0;
        }
        if (TextUtils.isEmpty(menuId)) {
            BCLLog.e("TextUtils.isEmpty(menuId)");
            return bcwEditableMenuBeans.size();
        }

        List<BCWEditableMenuBean> menuBeans = RPMLocalConfigUtil.getMenuBeans(deviceId);

        if (menuBeans == null)
            return bcwEditableMenuBeans.size();

        for (int i = 0; i < menuBeans.size(); i++) {
            BCWEditableMenuBean beans = menuBeans.get(i);
            if (beans == null) {
                continue;
            }

            if (TextUtils.isEmpty(beans.getStrId())) {
                continue;
            }

            if (beans.getStrId().equals(menuId)) {
                return i;
            }
        }

        return bcwEditableMenuBeans.size();
    }

    /**
     * True only when a non-null bean in the working list has this id.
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
            BCWEditableMenuBean beans = bcwEditableMenuBeans.get(i);
            if (beans == null) {
                continue;
            }

            if (TextUtils.isEmpty(beans.getStrId())) {
                continue;
            }

            if (beans.getStrId().equals(menuId)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void removeVideoBlock() {

        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setVideoBlockVisibility(false);
        }
        BCWEditableMenuBean beanByID = getMenuBeanByID("MENU_ID_VIDEOBLOCK");
        if (null != beanByID && bcwEditableMenuBeans != null) {
            bcwEditableMenuBeans.remove(beanByID);
            sortAndSetEditableMenuData(bcwEditableMenuBeans);
        }
    }

    /*** **************************** RPMRealPlayViewContract ***************************** **/
    @Override
    public void setVideoBlockState(boolean open, boolean needResetCounts) {
        // The state is stored before any early return, so the next toggle sends the right value
        // even when later steps are skipped.
        isOpenVideoBlock = open;
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setVideoBlockState(open);
        }
        BCWEditableMenuBean beanByID = getMenuBeanByID("MENU_ID_VIDEOBLOCK");
        if (null != beanByID) {
            if (open) {
                beanByID.setSelected(true);
                beanByID.setSelectedColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
                beanByID.setSelectedIconColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
            } else {
                beanByID.setSelected(false);
            }
            sortAndSetEditableMenuData(bcwEditableMenuBeans);
        }
        // The landscape PTZ panel shows the block state as well.
        if (mRpmHorptzView != null) {
            mRpmHorptzView.setVideoBlockState(open);
        }
        // Closing with needResetCounts set stops here, after the toggles are updated and before
        // any change to item enabling.
        if (needResetCounts && !open) {
            return;
        }
        // With the stream still encrypted after unblocking, the other buttons stay disabled
        // through setVideoEncryptBtnEnable(false).
        boolean curPlayEncrypt = presenter != null ? presenter.getCurrentPlayVideoEncrypt(getCurrentSufaceView()) : false;
        //处理只要处于加密的状态并且是关闭镜头，加密按钮不让按，
        if (!open && curPlayEncrypt) {
            setVideoEncryptBtnEnable((false));
            return;
        }
        //处理封面按钮可点击与否
        setVideoBlockBtnEnable(!open);
        // 关闭遮挡后，若PTZ处于打开状态，获取PTZ能力集
        if (!open && isHor()) {
            if (null != presenter && presenter.offVideoBlockIsOpenPTZ()) {
                presenter.getPTZAutoOpenAbility();
            }
        }
    }

    @Override
    public void setWindowStyleState(int windowStyleState) {
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setWindowStyleState(windowStyleState);
        }
        BCWEditableMenuBean beanByID = getMenuBeanByID("MENU_ID_WINDOWSTYLE");
        if (null != beanByID) {
            if (windowStyleState == 0) {
                beanByID.setTitle(BCLStringUtils.getString(R.string.rpm_player_content_mode_fill));
                beanByID.setNormalImgRes(R.drawable.rm_mode_fill);
            } else {
                beanByID.setTitle(BCLStringUtils.getString(R.string.rpm_player_content_mode_fit));
                beanByID.setNormalImgRes(R.drawable.rm_mode_fit);
            }
            sortAndSetEditableMenuData(bcwEditableMenuBeans);
        }
    }

    /**
     * Enables or disables every item except block and playback, and the landscape buttons. It does
     * not call sortAndSetEditableMenuData, so the editable menu shows the change on the next push.
     */
    private void setVideoBlockBtnEnable(boolean open) {
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setVideoBlockBtnEnable(open);
        }
        // 除遮挡和回放外的菜单项随之启用或置灰
        if (bcwEditableMenuBeans != null && bcwEditableMenuBeans.size() > 0) {
            for (BCWEditableMenuBean bean : bcwEditableMenuBeans) {
                if (null == bean) {
                    continue;
                }
                if (!bean.getStrId().equals("MENU_ID_VIDEOBLOCK") && !bean.getStrId().equals("MENU_ID_PLAYBACK")) {
                    bean.setEnable(open);
                }
            }
        }
    }

    /**
     * First bean in list order whose id equals menuID, or null when absent or the list is empty.
     */
    private BCWEditableMenuBean getMenuBeanByID(String menuID) {
        if (bcwEditableMenuBeans == null || bcwEditableMenuBeans.size() == 0) {
            return null;
        }
        for (BCWEditableMenuBean bean : bcwEditableMenuBeans) {
            if (null == bean) {
                continue;
            }
            if (bean.getStrId().equals(menuID)) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public void setPZTPathResetEnable(boolean enable) {
        if (isFullScreen) {
            //横屏ptz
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

    @Override
    public void getShareAuthComplete() {
        if (presenter != null) {
            presenter.adjustShareAuth();
        }
    }

    /**
     * RPMNewVerMenuDelegate - RPMRealPlayViewContract
     * 跳转至设备配置页面
     */
    @Override
    public void jumpToDevSetting(int devType, String productId, String deviceId) {
        // Opens the settings page for devType and connection type; the host is looked up by
        // productId, which is also sent as StrProductId. devType -1 opens the offline page with
        // isOnLine and isNotActive set from connect status 1 and 4. Type 4 unregisters the
        // receivers first. Play is paused after any branch once the host check passes.
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(productId);
        if (host == null) {
            return;
        }
        if (devType == TDEnumeration.DevType.IpCamera.getValue()) {
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) { //ipc p2pv3
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMIPCConfig")
                        .withString("StrProductId", productId)
                        .navigation(mContext);
            } else {
                ARouter.getInstance().build("/torreza/DCMIPCConfig")
                        .withString("StrProductId", productId)
                        .navigation(mContext);
            }
        } else if (devType == TDEnumeration.DevType.NetVideoServer.getValue()) {
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) { //NVR p2pv3
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMNVRConfig")
                        .withString("StrProductId", productId)
                        .navigation(mContext);
            } else {
                ARouter.getInstance().build("/torreza/DCMNVRConfig")
                        .withString("StrProductId", productId)
                        .navigation(mContext);
            }

        } else if (devType == TDEnumeration.DevType.SmartCamera.getValue()) {
            ARouter.getInstance().build("/torreza/DCMSmartCameraConfig")
                    .withString("StrProductId", productId)
                    .navigation(mContext);

        } else if (devType == -1) {
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) { //离线p2pv3
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMOfflineConfig")
                        .withBoolean("isOnLine", host.getConnectStatus() == 1)
                        .withBoolean("isNotActive", host.getConnectStatus() == 4)
                        .withString("StrProductId", productId)
                        .navigation(mContext);
            } else {
                ARouter.getInstance().build("/torreza/DCMOfflineConfig")
                        .withBoolean("isOnLine", host.getConnectStatus() == 1)
                        .withBoolean("isNotActive", host.getConnectStatus() == 4)
                        .withString("StrProductId", productId)
                        .navigation(mContext);
            }

        } else if (devType == 4) { //单设备wifi
            this.unregisterReceiver();
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMWIFIAPConfig")
                    .withString("StrProductId", productId)
                    .navigation(mContext);
        }
        manualPause();
    }

    @Override
    public void jumpShareSuccess(String path, String deviceId, boolean isShareJump) {
        // An unknown host shows a toast; otherwise play is paused and the route opens with hostId
        // and the share flag.
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_get_host_failed));
            return;
        }
        manualPause();
        ARouter.getInstance().build(path)
                .withSerializable("hostId", deviceId)
                .withBoolean("flag", isShareJump)
                .navigation(mContext);
    }

    public int getCurSelectedChannelNum() {
        // Returns -1 when there is no presenter, no screen or no selected channel.
        if (presenter == null) {
            return -1;
        }
        if (rpmRealplyScreen == null) {
            return -1;
        }
        Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        if (channel == null) {
            return -1;
        }
        return channel.getiNum();
    }

    public String getCurSelectedChannelCaption() {
        // Empty string for the same three missing cases as getCurSelectedChannelNum.
        if (presenter == null) {
            return "";
        }
        if (rpmRealplyScreen == null) {
            return "";
        }
        Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        if (channel == null) {
            return "";
        }
        return channel.getStrCaption();
    }

    /**
     * 显示预览预置点
     * vertical 是否是竖屏
     */
    public void showPresetView(boolean vertical) {
        // Builds a new preset popup with XPopup on every call. Both orientations share one
        // delegate that sends preset, PTZ, zoom and focus actions to the presenter, and the popup
        // is destroyed on dismiss. A missing user, presenter, screen or channel returns early.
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
        // Presets belong to a channel, so nothing is shown without a selected one.
        final Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        if (channel == null) {
            return;
        }
        TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();

        RPMPTZPresetView.RPMPTZPresetViewDelegate myDelegate = new RPMPTZPresetView.RPMPTZPresetViewDelegate() {
            @Override
            public void getDevicePTZPresetList() {
                // Preset lists are requested by deviceId, even in group mode.
                if (presenter != null && !TextUtils.isEmpty(deviceId)) {
                    presenter.getPTZPresetListWithDeviceId(deviceId);
                }
            }

            @Override
            public void setPreset(int number, int index) {
                if (presenter != null) {
                    presenter.capturePresetPicture(rpmRealplyScreen.getCurSurfaceView(), number, index);
                }
            }

            @Override
            public void callPreset(int number, int index) {
                if (presenter != null) {
                    presenter.controlPreset(rpmRealplyScreen.getCurSurfaceView(), number, index, false, null, null);
                }
            }

            @Override
            public void onMoveRockerEventPTZ(int cmd) {
                if (presenter != null) {
                    mob("realplay_startPTZ");
                    presenter.controlPTZ(rpmRealplyScreen.getCurSurfaceView(), cmd);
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

            // The popup asks this before sending commands; ptzCheckPlaying shows the toast when
            // play has not started.
            @Override
            public boolean isCheckPlaying() {
                return ptzCheckPlaying();
            }

            @Override
            public void onDeletePreset(int presetID) {
                if (null != presenter) {
                    presenter.deletePreset(presetID);
                }
            }
        };
        if (vertical) {
            // Portrait uses the full screen width and the portrait PTZ panel's height, or the
            // bottom area minus the button bar when that panel does not exist.
            boolean needResetUI = ScreenUtils.isShowTwoUpDownScreen(rpmRealplyScreen.getScreenNum(), rpmRealplyScreen.getCurScreenStyle());
            mRpmPTZPresetView = (RPMPTZPresetView) new XPopup.Builder(mContext)
                    .enableDrag(false)
                    .hasShadowBg(false)
                    .moveUpToKeyboard(false)
                    .isDestroyOnDismiss(true)
                    .maxWidth(ScreenUtils.getScreenWidth(mContext))
                    .maxHeight(mRpmptzView != null ? mRpmptzView.getHeight() : rpmRealplyBottom.getHeight() - rpmRealplyScreenmenu.getHeight())
                    .asCustom(new RPMPTZPresetView(mContext)
                            .setUserInfoData(user.getStrId(), deviceId, channel.getStrId() + "")
                            .setDelegate(myDelegate, false, needResetUI, tdPtzAbilityInfo))
                    .show();
        } else {
            // The 3D overlay is closed first so it does not take touches meant for the landscape
            // popup.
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
                            .setUserInfoData(user.getStrId(), deviceId, channel.getStrId() + "")
                            .setDelegate(myDelegate,true, false, tdPtzAbilityInfo))
                    .show();
        }
    }

    /**
     * True only when the selected channel's player exists and reports playing; a missing or
     * stopped player shows a toast. A missing presenter, screen or channel returns false without a
     * toast.
     */
    private boolean ptzCheckPlaying() {
        if (presenter != null && rpmRealplyScreen != null) {
            Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
            if (channel != null) {
                TDPlayer tdPlayer = presenter.getPlayerWithHostIdAndChannelNo(channel.getHostId(), channel.getiNum());
                if (tdPlayer != null) {
                    if (tdPlayer.getPlayStatus()) {
                        return true;
                    } else {
                        showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
                    }
                } else {
                    showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
                }
            }
        }
        return false;
    }

    @Override
    public void refreshRPMPresetView(String hostId, String chanStrId, int operType, int presetIndex) {
        // Both ids are required; the presenter gets them as the target for the preset operation.
        if (TextUtils.isEmpty(hostId) || TextUtils.isEmpty(chanStrId)) {
            return;
        }
        if (presenter != null) {
            presenter.controlPreset(rpmRealplyScreen.getCurSurfaceView(), operType, presetIndex, true, hostId, chanStrId);
        }
    }

    public void showDrawView() {

        // Toggles the 3D positioning overlay. In the two-window up-down layout it covers only the
        // selected half, with top = index times width/16*9. Width 1080 gives halves of 603 px, so
        // index 1 starts at 603 and runs to the screen bottom.
        if (isShow3DView) {
            close3DView();
        } else {
            if (rpmRealplyScreen == null || rpmRealplyScreen.getCurSurfaceView() == null) {
                BCLLog.e("rpmRealplyScreen == null || rpmRealplyScreen.getCurSurfaceView() == null");
                return;
            }

            if (rpmItemRlContent == null) {
                BCLLog.e("rpmItemRlContent == null");
                return;
            }

            isShow3DView = true;

            int style = rpmRealplyScreen.getScreenNum();
            int showType = rpmRealplyScreen.getCurScreenStyle();
            int index = rpmRealplyScreen.getCurSurfaceView().getCurIndex();

            if (ScreenUtils.isShowTwoUpDownScreen(style, showType)) {
                int maxHeight = (rpmItemRlContent.getWidth() / 16 * 9);
                int curTop;
                int curBottom;

                curTop = index * maxHeight;

                if (curTop == 0) {
                    curBottom = maxHeight;
                } else {
                    curBottom = rpmRealplyScreen.getBottom();
                }
                device3DView = new Device3DView(getContext(), rpmRealplyScreen.getLeft(), (curTop + rpmRealplyScreen.getTop()), rpmRealplyScreen.getRight(), curBottom);
            } else {
                device3DView = new Device3DView(getContext(), rpmRealplyScreen.getLeft(), rpmRealplyScreen.getTop(), rpmRealplyScreen.getRight(), rpmRealplyScreen.getBottom());
            }


            // The overlay is removed from any earlier parent before it is added to the video
            // screen.
            ViewGroup viewGroup = (ViewGroup) device3DView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(device3DView);
            }
            rpmRealplyScreen.addView(device3DView);
            device3DView.setDelegate(this);
            ViewGroup.LayoutParams layoutParams = device3DView.getLayoutParams();
            // Layout params are set to the whole video screen size after the view is built with
            // the computed rectangle.
            layoutParams.width = rpmRealplyScreen.getWidth();
            layoutParams.height = rpmRealplyScreen.getHeight();
            device3DView.setLayoutParams(layoutParams);
            device3DView.setVisibility(VISIBLE);
        }


        // Each existing PTZ panel's 3D button shows the new state.
        if (mRpmptzViewIpc != null) {
            mRpmptzViewIpc.active3DBtn(isShow3DView);
        }
        if (mRpmptzView != null) {
            mRpmptzView.active3DBtn(isShow3DView);
        }
        if (mRpmHorptzView != null) {
            mRpmHorptzView.active3DBtn(isShow3DView);
        }


    }

    @Override
    public void close3DView() {
        // The flag is cleared even when no overlay exists, so showDrawView's next call opens it
        // again.
        isShow3DView = false;
        if (device3DView != null) {
            if (mRpmptzView != null) {
                mRpmptzView.active3DBtn(false);
            }

            if (mRpmptzViewIpc != null) {
                mRpmptzViewIpc.active3DBtn(false);
            }

            if (mRpmHorptzView != null) {
                mRpmHorptzView.active3DBtn(false);
            }

            rpmRealplyScreen.removeView(device3DView);
            device3DView.destroyDrawingCache();
            device3DView = null;
        }
    }

    /**
     * 显示巡航
     */
    public void showCrusieView(boolean isVer) {
        if (isVer) {
            // Portrait takes the portrait PTZ panel's height when that panel exists. Landscape
            // shows the right-edge popup and then closes the 3D overlay.
            if (mRpmCruiseView == null) {
                mRpmCruiseView = new RPMPresetView(getContext(), false, false);
                mRpmCruiseView.setVideoPresettingSettingViewDelegate(this);
                mRpmCruiseView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.TOP);
            }
            if (mRpmptzView != null) {
                mRpmCruiseView.setHeight(mRpmptzView.getHeight());
            }
            mRpmCruiseView.showPopupWindow(bcwEditableMenuView);
        } else {
            if (mRpmHorCrusieView == null) {
                mRpmHorCrusieView = new RPMPresetView(getContext(), SizeUtils.dp2px(130), ScreenUtils.getScreenHeight(mContext), false, true);
                mRpmHorCrusieView.setVideoPresettingSettingViewDelegate(this);
                mRpmHorCrusieView.setOutSideDismiss(false);
                mRpmHorCrusieView.setOutSideTouchable(true);
                mRpmHorCrusieView.setPopupGravity(Gravity.END);

            }
            mRpmHorCrusieView.showPopupWindow();
            close3DView();
        }
    }

    public void unregisterReceiver() {
        // Forwards to the presenter, which drops its broadcast receivers.
        if (presenter != null) {
            presenter.unregisterReceiver();
        }
    }

    public void hideAllPopView() {
        // Dismisses every popup and dialog this view may have open in both orientations, closes
        // the more/sort area, then hides PTZ, fisheye and both favourite dialogs.
        if (mRpmHorTalkView != null && mRpmHorTalkView.isShowing()) {
            mRpmHorTalkView.dismiss();
        }

        if (mRpmTalkView != null && mRpmTalkView.isShowing()) {
            mRpmTalkView.dismiss();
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

        if (mRpmSplitView != null && mRpmSplitView.isShowing()) {
            mRpmSplitView.dismiss();
        }
        if (mRpmHorSplitView != null && mRpmHorSplitView.isShowing()) {
            mRpmHorSplitView.dismiss();
        }

        if (mRpmStreamTypeView != null && mRpmStreamTypeView.isShowing()) {
            mRpmStreamTypeView.dismiss();
        }
        if (mRpmHorStreamTypeView != null && mRpmHorStreamTypeView.isShowing()) {
            mRpmHorStreamTypeView.dismiss();
        }

        if (mRpmSmartVerTalkView != null && mRpmSmartVerTalkView.isShowing()) {
            mRpmSmartVerTalkView.dismiss();
        }

        if (mRpmSmartHorTalkView != null && mRpmSmartHorTalkView.isShowing()) {
            mRpmSmartHorTalkView.dismiss();
        }

        if (bcwEditableMenuView != null) {
            bcwEditableMenuView.closeMoreOrSortView();
        }

        if (channelPopupView != null) {
            channelPopupView.dismiss();
        }

        if (talkAlertDialog != null) {
            talkAlertDialog.dismiss();
        }

        if (decrpyAlertDialog != null) {
            decrpyAlertDialog.dismiss();
        }

        if (oenVideoGuidePopupView != null) {
            oenVideoGuidePopupView.dismiss();
        }

        if (oenLocationGestureGuidePopupView != null) {
            oenLocationGestureGuidePopupView.dismiss();
        }

        hidePTZView();
        hideFishEyeView();
        dismissAddFavoriteDialog();
        dismissSelectFavoriteDialog();
    }

    @Override
    public void vs_selectedPanlChanged(VideoSufaceView oldVideoSufaceView, VideoSufaceView currentVideoSufaceView) {

        //屏幕切换上报
        mob("realplay_SelectedPanelChanged");

        // The presenter is told about the selection change before any landscape menu handling.
        presenter.selectedPanelChanged(oldVideoSufaceView, currentVideoSufaceView);

        boolean isShowMenu = false;
        if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
            isShowMenu = true;
        }
        if (mRpmHorMoreView != null && mRpmHorMoreView.isShow()) {
            isShowMenu = true;
        }

        // In full screen with neither PTZ nor more open: tapping the same panel toggles the
        // landscape menu, tapping another panel shows it. Whenever the menu ends up shown it goes
        // to AnimationUtil.hideBottom.
        if (isFullScreen && rpmRealplyHromenu != null && !isShowMenu) {
            if (oldVideoSufaceView.getId() == currentVideoSufaceView.getId()) {
                if (rpmRealplyHromenu.getVisibility() == GONE) {
                    realplyAnimation(VISIBLE);
                    AnimationUtil.getIntence().hideBottom(rpmRealplyHromenu);
                } else {
                    realplyAnimation(GONE);
                }
            } else {
                if (rpmRealplyHromenu.getVisibility() != VISIBLE) {
                    realplyAnimation(VISIBLE);
                    AnimationUtil.getIntence().hideBottom(rpmRealplyHromenu);
                } else {
                    AnimationUtil.getIntence().hideBottom(rpmRealplyHromenu);
                }
            }
        }
    }

    @Override
    public void vs_screenDidSelected(int panelIndex, List<VideoSufaceView> videoSufaceViewsShow, List<VideoSufaceView> videoSufaceViewsHidden) {
        if (presenter != null) {
            presenter.screenDidSelected(panelIndex, videoSufaceViewsShow, videoSufaceViewsHidden);
        }
    }

    @Override
    public void vs_screenDidSlip(int slipDistanceX, List<VideoSufaceView> videoSufaceViewsShow, List<VideoSufaceView> videoSufaceViewsHidden) {
        //实时预览划屏操作上报
        mob("realplay_slip");

        if (presenter != null) {
            presenter.screenDidSlip(slipDistanceX, videoSufaceViewsShow, videoSufaceViewsHidden);
        }
    }

    @Override
    public void vs_onClickRetryBtn(VideoSufaceView videoSufaceView) {
        //重试上报
        mob("realplay_retry");

        // Retries the player behind the tapped surface.
        presenter.retryStartPlay(videoSufaceView);
    }

    @Override
    public void vs_onClickDecrpytBtn(VideoSufaceView video) {

        //解密上报
        mob("realplay_decrypt");

        // Shows the password dialog built in initView; the password goes to the presenter on OK.
        decrpyAlertDialog.show();
    }

    @Override
    public void vs_DoubleClickPanel(VideoPanel videoPanel) {
        //实时预览双击画面上报
        mob("realplay_DoubleClickPanel");

        // The presenter handles the double tap on the panel.
        presenter.doubleClickPanel(videoPanel);
    }

    @Override
    public void cm_cellDidSelected(int chlNo) {
        //实时预览选择通道
        mob("realplay_cm_cellDidSelected");

        // Forwards the channel number of the tapped cell.
        presenter.cellDidSelected(chlNo);
    }

    @Override
    public void cm_cellConfigBtnClicked(int chlNo, String strTips) {
        //跳转到通道配置

        mob("realplay_cm_cellConfigBtnClicked");

        // A channel that must be upgraded shows the upgrade prompt and stops. Otherwise play is
        // paused and the config page is chosen by device type (smart camera), sub-connection (AP,
        // which also unregisters receivers) or connection type (P2PPRO), with a default page for
        // the rest.
        if (deviceId == null) return;
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) return;

        CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();

        if (checkUpdateProvider != null && checkUpdateProvider.channelIsFocusUpdate(host.getStrId(), chlNo)) {
            //通道需强制升级，显示升级提示
            checkUpdateProvider.showNewChannelUpdateView(host.getStrId(), chlNo, strTips);
            return;
        }

        manualPause();

        //智能摄像机
        if (host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
            ARouter.getInstance().build("/torreza/DCMSmartCameraConfig")
                    .withString("StrProductId", deviceId).withInt("ChannelNum", chlNo).withString("from", "realplay")
                    .navigation();
        } else if (host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            //AP配置
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMWIFIAPConfig")
                    .withString("StrProductId", deviceId)
                    .withTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_from_bottom)
                    .navigation();
            unregisterReceiver();

        } else if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            //P2P_Pro

            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMIPCConfig")
                    .withString("StrProductId", deviceId).withInt("ChannelNum", chlNo).withString("from", "realplay")
                    .navigation();

        } else {

            ARouter.getInstance().build("/torreza/DCMIPCConfig")
                    .withString("StrProductId", deviceId).withInt("ChannelNum", chlNo).withString("from", "realplay")
                    .navigation();


        }

    }

    @Override
    public void cm_cellUpdateBtnClicked(int channelNo) {
        // ALI hosts open the multi-device update page. P2PPRO NVRs work out whether the device
        // itself and any online channel need updates and open the combined, device-only or
        // channel-only page; when neither applies nothing opens. Other hosts open the single
        // update page.
        mob("realplay_cm_cellUpgradeBtnClicked");
        manualPause();

        Host pHost = TDDataSDK.getInstance().getHostById(deviceId);
        if (pHost != null && pHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            ARouter.getInstance().build("/branevio/DUMDevicesUpdateActivity")
                    .withString("StrProductId", deviceId)
                    .withInt("ChannelNum", channelNo)
                    .navigation();
        }
        else if(null!= pHost && pHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()
                && pHost.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()){
            int iConnType = pHost.getiConnType();
            List<Integer> cloudUpdateChnLst = new ArrayList<>();
            CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider)ARouter.getInstance().
                    build("/branevio/checkupdate/provider/CheckUpdateProviderImpl")
                    .navigation();
            if (null == checkUpdateProvider) {
                return;
            }
            CloudUpdateInfo cloudUpdateInfo = checkUpdateProvider.getCloudUpdateInfoByDeviceId(pHost.getStrId());
            if (null == cloudUpdateInfo) {
                return;
            }
            // Two formats of cloud update info: the newer one carries version records per channel,
            // the older one carries a plain channel-number array.
            boolean isNewCloudUpdate = cloudUpdateInfo.isNewCloudUpdateEnable();
            boolean isCloudUpdateEnabled = false;
            if (isNewCloudUpdate) {
                NewCloudVersionInfo cloudVersionInfo = cloudUpdateInfo.getNewCloudUpdateInfo();
                // 有新版本且包类型不为2时，设备需升级
                if (null != cloudVersionInfo && cloudVersionInfo.getNewVersionStatus() == 1
                        && cloudVersionInfo.getPackagetype() != 2) {
                    isCloudUpdateEnabled = true;
                }

                List<VersionParas.VersionPara> cloudVersionParas = cloudUpdateInfo.getVersionParas();
                if (null != cloudVersionParas && !cloudVersionParas.isEmpty()) {
                    for (VersionParas.VersionPara item : cloudVersionParas) {
                        // Entries for Integer.MAX_VALUE or with package type -1 are skipped, so
                        // only real channel entries are collected.
                        if (null != item && item.getChn() != Integer.MAX_VALUE && item.getPackagetype() != -1) {
                            cloudUpdateChnLst.add(item.getChn());
                        }
                    }
                }
            }
            else {
                int[] updatePreviewChns = cloudUpdateInfo.getNeedUpdateChn();
                if (null != updatePreviewChns) {
                    for (int updateChnNum : updatePreviewChns) {
                        // In the older array, Integer.MAX_VALUE marks the device itself and
                        // positive values are channel numbers; e.g. {MAX_VALUE, 3} means a device
                        // update plus channel 3.
                        if (updateChnNum == Integer.MAX_VALUE) {
                            isCloudUpdateEnabled = true;
                        } else if (updateChnNum > 0){
                            cloudUpdateChnLst.add(updateChnNum);
                        }
                    }
                }
            }

            boolean isSmartUpdateEnable = false;
            boolean isSmartChnNeedUpdate = false;
            List<Channel> onlineChannelLst = null;
            // A failure in the provider is logged and treated as having no online channels.
            try {
                onlineChannelLst = checkUpdateProvider.getOnlineChannelList(pHost.getStrId());
            } catch (Exception e) {
                BCLLog.e("getOnlineChannelList error: " + e.getMessage());
            }
            if (null != onlineChannelLst && !onlineChannelLst.isEmpty()) {
                for (Channel itemChannel : onlineChannelLst) {
                    if (null == itemChannel) {
                        continue;
                    }
                    // Stops at the first online channel listed for update.
                    if (cloudUpdateChnLst.contains(itemChannel.getiNum())) {
                        isSmartUpdateEnable = true;
                        isSmartChnNeedUpdate = true;
                        break;
                    }
                }
            }

            if (isCloudUpdateEnabled && isSmartUpdateEnable) {   // 设备和通道均需升级
                ARouter.getInstance().build("/branevio/DUMDevicesUpdateActivity")
                        .withString("StrProductId", deviceId)
                        .withBoolean("hasNVRUpgrade", true)
                        .withInt("ConnType", iConnType)
                        .navigation();
            } else if (isCloudUpdateEnabled) {  // 仅设备升级
                ARouter.getInstance().build("/branevio/DUMDeviceUpdate")
                        .withString("StrProductId", deviceId)
                        .withInt("ConnType", iConnType)
                        .navigation();
            } else if(isSmartUpdateEnable && isSmartChnNeedUpdate){  // 仅通道升级
                ARouter.getInstance().build("/branevio/DUMDevicesUpdateActivity")
                        .withString("StrProductId", deviceId)
                        .withInt("ConnType", iConnType)
                        .navigation();
            }
        }
        else {
            ARouter.getInstance().build("/branevio/DUMDeviceUpdate")
                    .withString("StrProductId", deviceId)
                    .withInt("ChannelNum", channelNo)
                    .navigation();

        }
    }

    @Override
    public void cm_cellDidModed(int index1, int index2) {
        mob("realplay_cm_cellDidMoved");
        // Tells the presenter a cell moved from one index to the other.
        presenter.cellDidMovedFromIndex(index1, index2);
    }

    @Override
    public void cm_updateHorChannel(List<ChannelBean> datas) {
        // Copies channel data into the landscape route popup if it exists.
        if (mPbmHorRouteView != null){
            mPbmHorRouteView.updateData(datas);
        }
    }

    @Override
    public void cm_updateVerChannel(List<ChannelBean> datas) {
        // Copies channel data into the portrait channel list.
        if (rpmRealplyChannel != null){
            rpmRealplyChannel.updateData(datas);
        }
    }

    @Override
    public void cm_cellPlayBackClicked(String ownerID, int channelNo) {
        mob("realplay_cm_cellPlayBackClicked");
        // The presenter opens playback for that owner and channel.
        if (presenter != null)
            presenter.cm_cellPlayBackClicked(ownerID, channelNo);
    }

    @Override
    public void cm_cellAddFavoriteClicked(final String ownerID, final int channelNo, final String channelName) {
        mob("realplay_cm_cellAddFavoriteClicked");
        if (presenter != null){
            // The presenter fetches the favourite groups and then calls showAddFavoriteDialog with
            // them.
            presenter.getFavoriteGroupList(ownerID, channelNo,channelName);
        }
    }

    @Override
    public void showAddFavoriteDialog(final String hostId, final int channelNo, final String channelName,  final List<?> groupList) {
        // An empty host id or channel name, a null group list or an unknown host leaves the dialog
        // closed.
        if (TextUtils.isEmpty(hostId)){
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (TextUtils.isEmpty(channelName)){
            BCLLog.e("TextUtils.isEmpty(channelName)");
            return;
        }
        if (groupList == null){
            BCLLog.e("groupList == null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null){
            BCLLog.e("host == null");
            return;
        }

        dismissAddFavoriteDialog();
        assFavoriteDialog = new AssCustomDialog(getContext(), R.layout.rm_dialog_add_favorite);
        final EditText favoriteName = (EditText) assFavoriteDialog.findViewById(R.id.et_favorite_name);
        TextView btnAddFavorite = (TextView) assFavoriteDialog.findViewById(R.id.tv_add_favorite);
        TextView btnCancel = (TextView) assFavoriteDialog.findViewById(R.id.cancel);
        TextView btnOk = (TextView) assFavoriteDialog.findViewById(R.id.dialog_ok);
        // Emoji in typed text are dropped by returning an empty replacement; returning null keeps
        // the input.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                boolean isEmoji = CheckInput.LimitInputemojiFilter(source, start, end);
                if (isEmoji) {
                    return "";
                }
                return null;
            }
        };
        favoriteName.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(favoriteMaxNum)});
        // Height taken now, while the portrait layout is visible, and used later for the select
        // dialog.
        final int favoriteButtomHight = rpmRealplyBottom.getHeight() - rpmRealplyScreenmenu.getHeight();
        btnAddFavorite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mob("realplay_addFavorite");
                dismissAddFavoriteDialog();
                // Adding to an existing group replaces this dialog with the bottom list.
                showSelectFavoriteDialog(favoriteButtomHight, hostId, channelNo, channelName, groupList);
            }
        });

        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                assFavoriteDialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mob("realplay_addChannelToFavorite");
                // The trimmed name must be non-empty, at most favoriteMaxNum characters and free
                // of emoji, otherwise a toast is shown and the dialog stays.
                final String favoritename = favoriteName.getText().toString().trim();
                if (favoritename.isEmpty()) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_param_not_empty_tips));
                    return;
                }else if (favoritename.length() > favoriteMaxNum){
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_param_not_correct));
                    return;
                }
                else if (CheckInput.isEmoji(favoritename)){
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_param_not_correct));
                    return;
                }
                if (presenter == null ){
                    return;
                }
                // Binocular devices first ask whether to add just this channel or the whole
                // device.
                if (TDDataSDK.getInstance().isBinocularDevice(host)) {
                    showWholeDeviceChoiceDialog(
                            // 添加单个通道
                            new Runnable() {
                                @Override
                                public void run() {
                                    addSingleChannelToNewFavorite(host, hostId, channelNo, channelName, favoritename);
                                }
                            },
                            // 添加整个设备
                            new Runnable() {
                                @Override
                                public void run() {
                                    presenter.addWholeDeviceToNewFavorite(hostId, favoritename);
                                }
                            }
                    );
                } else {
                    addSingleChannelToNewFavorite(host, hostId, channelNo, channelName, favoritename);
                }
            }
        });
        assFavoriteDialog.setCanceledOnTouchOutside(false);
        assFavoriteDialog.show();
    }

    // 收藏夹添加单个通道
    private void addSingleChannelToNewFavorite(
            Host host,
            String hostId,
            int channelNo,
            String channelName,
            String favoriteName
    ) {
        // Builds a one-channel group. Its display name is the host caption, with "-" plus the
        // channel name added for binocular IP cameras and all non-IP-camera types. Caption Gate
        // and channel CH2 on an NVR gives Gate-CH2; a single-lens IP camera gives Gate.
        if (null != presenter && null != host) {
            GroupInfo groupInfo = new GroupInfo();
            groupInfo.setGroup_name(favoriteName);

            final GroupChannel groupChannel = new GroupChannel();
            groupChannel.setChannel_no(channelNo);
            groupChannel.setHost_id(host.getStrId());
            // A new group starts with this channel at index 0 and a use count of 0.
            groupChannel.setIndex(0);
            groupChannel.setName(channelName);
            if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                if (TDDataSDK.getInstance().isBinocularDevice(host)) {
                    groupChannel.setName(host.getStrCaption()+"-"+channelName);
                } else {
                    groupChannel.setName(host.getStrCaption());
                }
            } else {
                groupChannel.setName(host.getStrCaption()+"-"+channelName);
            }

            final ArrayList<GroupChannel> groupChannelArrayList = new ArrayList<>();
            groupChannelArrayList.add(groupChannel);
            groupInfo.setGroup_channels(groupChannelArrayList);
            groupInfo.setUse_count(0);
            presenter.addChannelToFavorite(hostId, channelNo, groupInfo);
        }
    }

    /**
     * New dialog each call; each choice dismisses it before running its callback, and the close
     * button only dismisses.
     */
    private void showWholeDeviceChoiceDialog(final Runnable singleChnCallback, final Runnable wholeDeviceCallback) {
        if (null == mContext) {
            BCLLog.e("mContext == null");
            return;
        }

        final AssCustomDialog tmpDialog = new AssCustomDialog(mContext, R.layout.rm_dialog_favorite_whole_choice);
        View tvSingleChn = tmpDialog.findViewById(R.id.tv_favorite_single);
        View tvWholeDevice = tmpDialog.findViewById(R.id.tv_favorite_whole);
        View ivCloseBtn = tmpDialog.findViewById(R.id.iv_favorite_choice_close);
        if (null != ivCloseBtn) {
            ivCloseBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tmpDialog.dismiss();
                }
            });
        }
        if (null != tvSingleChn) {
            tvSingleChn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tmpDialog.dismiss();
                    if (null != singleChnCallback) {
                        singleChnCallback.run();
                    }
                }
            });
        }
        if (null != tvWholeDevice) {
            tvWholeDevice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tmpDialog.dismiss();
                    if (null != wholeDeviceCallback) {
                        wholeDeviceCallback.run();
                    }
                }
            });
        }
        tmpDialog.setCancelable(true);
        tmpDialog.setCanceledOnTouchOutside(true);
        tmpDialog.show();
    }

    /**
     * Lists the groups in a bottom popup of the given height. A tap past the list end or on a null
     * group is ignored.
     */
    private void showSelectFavoriteDialog(final int height, final String hostId, final int channelNo, final String channelName, final List<?> groups) {
        if (mContext == null){
            BCLLog.e("mContext == null");
            return;
        }

        if (groups == null){
            BCLLog.e("groupList == null");
            return;
        }

        dismissSelectFavoriteDialog();
        favoriteButtomDialog = new FavoriteButtomDialog(mContext, (List) groups, new FavoriteButtomDialog.OnItemClickListener() {
            @Override
            public void onClick(final int i) {
                if (groups.size() <= i){
                    return;
                }
                final GroupInfo groupInfo = (GroupInfo) groups.get(i);
                if (groupInfo == null){
                    return;
                }

                if (presenter == null ){
                    return;
                }

                final Host host = TDDataSDK.getInstance().getHostById(hostId);
                // Binocular devices get the same single-channel or whole-device choice as when
                // creating a group.
                if (null != host && TDDataSDK.getInstance().isBinocularDevice(host)) {
                    showWholeDeviceChoiceDialog(
                            // 添加单个通道
                            new Runnable() {
                                @Override
                                public void run() {
                                    addSingleChannelToExistFavorite(hostId, channelNo, channelName, groupInfo);
                                }
                            },
                            // 添加整个设备
                            new Runnable() {
                                @Override
                                public void run() {
                                    presenter.addWholeDeviceToExistFavorite(hostId, groupInfo);
                                }
                            }
                    );
                } else {
                    addSingleChannelToExistFavorite(hostId, channelNo, channelName, groupInfo);
                }
            }
        });

        // Non-focusable with a transparent background, shown at the bottom of this view.
        favoriteButtomDialog.setHeight(height);
        favoriteButtomDialog.setOutsideTouchable(false);
        favoriteButtomDialog.setFocusable(false);
        favoriteButtomDialog.setTouchable(true);
        favoriteButtomDialog.setBackgroundDrawable(mContext.getResources().getDrawable(android.R.color.transparent));
        favoriteButtomDialog.showBottom(RPMRealPlayView.this);
    }

    // 添加单个通道数据到收藏夹中
    private void addSingleChannelToExistFavorite(
            String hostId,
            int channelNo,
            String channelName,
            GroupInfo groupInfo
    ) {
        // Adds the channel to an existing group in place. Duplicates (same host id and channel
        // number) and groups already holding 16 channels are refused with a toast. Otherwise it is
        // appended with index equal to the current size, e.g. a group with 3 channels gives index
        // 3, and the presenter saves the group.
        if (presenter == null || groupInfo == null) return;

        ArrayList<GroupChannel> groupChannels = groupInfo.getGroup_channels();
        if (groupChannels == null) {
            groupChannels = new ArrayList<>();
            groupInfo.setGroup_channels(groupChannels);
        }

        for (int childIndex = 0; childIndex < groupChannels.size(); childIndex++) {
            GroupChannel item = groupChannels.get(childIndex);
            if (item != null) {
                if (hostId.equals(item.getHost_id())
                        && item.getChannel_no() == channelNo) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_have_exist));
                    return;
                }
            }
        }

        if(groupChannels.size()>=16){
            ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_add_channel_notice));
            return;
        }

        GroupChannel groupChannel = new GroupChannel();
        groupChannel.setChannel_no(channelNo);
        groupChannel.setHost_id(hostId);
        groupChannel.setIndex(groupChannels.size());
        groupChannel.setName(channelName);
        groupChannels.add(groupChannel);

        presenter.updateChannelToFavorite(hostId, channelNo, groupInfo);
    }

    @Override
    public void dismissSelectFavoriteDialog() {
        if (favoriteButtomDialog != null){
            favoriteButtomDialog.dismiss();
        }
    }

    @Override
    public void dismissAddFavoriteDialog() {
        if (assFavoriteDialog != null){
            assFavoriteDialog.dismiss();
        }
    }

    @Override
    public void addFavoriteComplete() {
        // Other screens refresh their favourite lists when they receive this event.
        EventBus.getDefault().post(new RefreshFavouriteGroupList());
    }

    public void mm_onClickTalkBtn() {
        // The portrait path passes false and the landscape path passes true; this flag matches the
        // one used in st_onOutSideDismiss.
        mob("realplay_mm_onClickTalkBtn");
        startOrStopTalk(false);
    }

    @Override
    public void hm_onClickTalkBtn(boolean isPlayback) {
        // The isPlayback argument is not read; the landscape path always passes true.
        mob("realplay_hm_onClickTalkBtn");
        startOrStopTalk(true);
    }

    public void mm_onClickRecordBtn() {
        mob("realplay_mm_onClickRecordBtn");
        // Starts or stops recording of the selected surface.
        presenter.startOrStopRecord(rpmRealplyScreen.getCurSurfaceView());
    }

    public void mm_onClickCatchPicBtn() {
        mob("realplay_mm_onClickCatchPicBtn");
        // Captures the selected surface.
        presenter.catchPicture(rpmRealplyScreen.getCurSurfaceView());
    }

    public void mm_onClickPTZBtn() {
        mob("realplay_mm_onClickPTZBtn");
        // true marks the portrait request; hm_onClickPTZBtn passes false.
        presenter.onClickPTZBtn(true);
    }

    public void mm_onClickFishEyeBtn() {
        mob("realplay_onClickFishEyeBtn");
        // true marks the portrait request; the presenter chooses which fisheye panel to show.
        if (presenter == null){
            return;
        }
        presenter.onClickFishEyeBtn(true);
    }

    private boolean isPtzOpen(){
        // True only when the plain portrait PTZ panel exists and is visible.
        return mRpmptzView != null && mRpmptzView.getVisibility() == View.VISIBLE;
    }

    private void hideControlText(boolean isHide){
        if (mRpmptzView != null){
            mRpmptzView.hideControlText(isHide);
        }
    }

    @Override
    public void vm_onClickSoundBtn(boolean beSelected) {
        mob("realplay_vm_onClickSoundBtn");
        // The beSelected flag is not read; the presenter toggles sound on the selected surface.
        presenter.openOrCloseSound(rpmRealplyScreen.getCurSurfaceView());
    }

    /**
     * Live view has no play rate: the menu's play-rate button stays hidden here.
     */
    @Override
    public void vm_onClickPlayRateBtn() {
    }

    @Override
    public void vm_onClickScreenStyleBtn(int screenStyle) {
        if (rpmRealplyScreen != null){
            rpmRealplyScreen.setScreenStyle(screenStyle);
        }

        if (presenter != null){
            presenter.onClickScreenStyleBtn(screenStyle);
        }
    }

    /**
     * 垂直与实时预览底部view
     * @param splitCount   多少画面
     */
    @Override
    public void vm_onClickSplitBtn(int splitCount) {
        // The first open builds the portrait split picker and measures its content height; later
        // opens reuse that height. Every open sets the channel limit and the offered layouts.
        // Single-device binocular devices return before showing anything when in portrait. The
        // popup height is content plus the bottom area, e.g. 300 + 900 = 1200 px.
        mob("realplay_vm_onClickSplitBtn");
        if (mRpmSplitView == null) {
            mRpmSplitView = new RPMSplitView(getContext(), false);
            mRpmSplitView.setRPMTalkViewDelegate(this);
            if (presenter != null) {
                if (TextUtils.isEmpty(groupId)) {
                    mRpmSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(deviceId, false));
                } else {
                    mRpmSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(groupId, true));
                }
                //通道列表界面带通道上去的
                if (TextUtils.isEmpty(groupId)
                        && AppUtils.isBinocularDeviceDefaultDownUp(TDDataSDK.getInstance().getHostById(deviceId))) {
                    boolean screenHor = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                    if (!screenHor) {
                        return;
                    }
                    //分屏布局样式设置
                    mRpmSplitView.setSupportLeftRight(false);
                    mRpmSplitView.setSupportSmallWindow(true);
                    mRpmSplitView.setSupportScreenUpDown(false);
                } else {
                    if (TextUtils.isEmpty(groupId) && !isOnClickMore() &&
                            AppUtils.isBinocularDeviceDefaultLeftRight(TDDataSDK.getInstance().getHostById(deviceId))) {
                        boolean screenHor = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                        if (!screenHor) {
                            return;
                        }
                        //分屏布局样式设置
                        mRpmSplitView.setSupportLeftRight(true);
                        mRpmSplitView.setSupportSmallWindow(false);
                        mRpmSplitView.setSupportScreenUpDown(false);

                    } else {
                        // Binocular left-right device in group or more mode: portrait offers
                        // left-right and up-down without one screen, landscape offers one screen
                        // and left-right.
                        if ((!TextUtils.isEmpty(groupId) || isOnClickMore()) &&
                                AppUtils.isBinocularDeviceDefaultLeftRight(TDDataSDK.getInstance().getHostById(deviceId))) {
                            //此处代码为：多屏预览点击更多按钮时，分屏是双目摄像机的时候进这里 设置样式
                            boolean screenHor = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                            if (!screenHor) {
                                mRpmSplitView.setSupportOneScreen(false);
                                mRpmSplitView.setSupportLeftRight(true);
                                mRpmSplitView.setSupportSmallWindow(false);
                                mRpmSplitView.setSupportScreenUpDown(true);
                            } else {
                                mRpmSplitView.setSupportOneScreen(true);
                                mRpmSplitView.setSupportLeftRight(true);
                                mRpmSplitView.setSupportSmallWindow(false);
                                mRpmSplitView.setSupportScreenUpDown(false);
                            }
                        } else {
                            // Other devices: small window follows the presenter. Up-down does too
                            // in single mode, and in group mode it needs at least two channels.
                            mRpmSplitView.setSupportSmallWindow(presenter.isSupportSmallScreenUpDown());
                            //分屏布局样式设置
                            if (TextUtils.isEmpty(groupId)) {
                                mRpmSplitView.setSupportScreenUpDown(presenter.isSupportSmallScreenUpDown());
                            } else {
                                //此处判断为：多屏预览通道大于等于2 分屏样式设置
                                mRpmSplitView.setSupportScreenUpDown(presenter.getLimitSplitChannelSize(groupId, true) >= 2);
                            }
                        }
                    }
                }
            }
            // An UNSPECIFIED measure returns the content's natural height before the popup is
            // placed.
            int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int measureSpec2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            //注意 getPopupWindow()是方法,不是VIEW
            mRpmSplitView.getPopupWindow().getContentView().measure(measureSpec, measureSpec2);
            verSplitViewHigh = mRpmSplitView.getPopupWindow().getContentView().getMeasuredHeight();
            int realplyMenuHigh = rpmRealplyBottom.getHeight();
            int popHigh = verSplitViewHigh + realplyMenuHigh;
            mRpmSplitView.setHeight(popHigh);
        } else {
            if (presenter != null) {
                if (TextUtils.isEmpty(groupId)) {
                    mRpmSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(deviceId, false));
                } else {
                    mRpmSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(groupId, true));
                }
                //通道列表界面带通道上去的
                if (TextUtils.isEmpty(groupId)
                        && AppUtils.isBinocularDeviceDefaultDownUp(TDDataSDK.getInstance().getHostById(deviceId))) {
                    boolean screenHor = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                    if (!screenHor) {
                        return;
                    }
                    //分屏布局样式设置
                    mRpmSplitView.setSupportLeftRight(false);
                    mRpmSplitView.setSupportSmallWindow(true);
                    mRpmSplitView.setSupportScreenUpDown(false);
                } else {
                    if (TextUtils.isEmpty(groupId) && !isOnClickMore() &&
                            AppUtils.isBinocularDeviceDefaultLeftRight(TDDataSDK.getInstance().getHostById(deviceId))) {
                        boolean screenHor = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                        if (!screenHor) {
                            return;
                        }
                        //分屏布局样式设置
                        mRpmSplitView.setSupportLeftRight(true);
                        mRpmSplitView.setSupportSmallWindow(false);
                        mRpmSplitView.setSupportScreenUpDown(false);
                    } else {
                        if ((!TextUtils.isEmpty(groupId) || isOnClickMore()) &&
                                AppUtils.isBinocularDeviceDefaultLeftRight(TDDataSDK.getInstance().getHostById(deviceId))) {
                            boolean screenHor = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                            if (!screenHor) {
                                mRpmSplitView.setSupportOneScreen(false);
                                mRpmSplitView.setSupportLeftRight(true);
                                mRpmSplitView.setSupportSmallWindow(false);
                                mRpmSplitView.setSupportScreenUpDown(true);
                            } else {
                                mRpmSplitView.setSupportOneScreen(true);
                                mRpmSplitView.setSupportLeftRight(true);
                                mRpmSplitView.setSupportSmallWindow(false);
                                mRpmSplitView.setSupportScreenUpDown(false);
                            }
                        } else {
                            mRpmSplitView.setSupportSmallWindow(presenter.isSupportSmallScreenUpDown());
                            //分屏布局样式设置
                            if (TextUtils.isEmpty(groupId)) {
                                mRpmSplitView.setSupportScreenUpDown(presenter.isSupportSmallScreenUpDown());
                            } else {
                                mRpmSplitView.setSupportScreenUpDown(
                                        presenter.getLimitSplitChannelSize(groupId, true)
                                                >= 2 ? true : false);
                            }
                        }
                    }
                }
            }
            int realplyMenuHigh = rpmRealplyBottom.getHeight();
            int popHigh = verSplitViewHigh + realplyMenuHigh;
            mRpmSplitView.setHeight(popHigh);

        }
        // The buttons show the current count and style before the popup opens.
        int screenNum = getScreenCount();
        int screenStyle = getScreenStyle();
        mRpmSplitView.setScreenBtnState(screenNum, screenStyle);
        mRpmSplitView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.CENTER_HORIZONTAL);
        // Anchored to the screens button of the portrait bar.
        mRpmSplitView.showPopupWindow(rpmRealplyScreenmenu.getIvScreens());
    }

    @Override
    public void sv_onClickSplitBtn(int split) {
        // The portrait container is resized for the new count before the split runs.
        changeScreenWindowStyle(split); //根据当前的画面模式,设置竖屏时候的大小
        onClickSplitBtn(split);
    }

    private void onClickSplitBtn(int spliteCount) {
        // Closes both split pickers and clears lastShowPtz, logs the choice and updates both bars.
        // With more than one window PTZ is closed. After the presenter splits, one window reads
        // PTZ auto-open ability; more windows turn PTZ gestures off and recheck IPC PTZ 300 ms
        // later.
        setLastShowPtz(false);
        if (mRpmHorSplitView != null)
            mRpmHorSplitView.dismiss();
        if (mRpmSplitView != null)
            mRpmSplitView.dismiss();
        int screenStyle = getScreenStyle();
        if (spliteCount == 2) {
            // Only the two-window case logs the style, since two windows can be laid out in more
            // than one way.
            mob("realplay_onClickSplitBtn", BCLStringUtils.format("Switch to %d split screen,ScreenStyle %d", spliteCount, screenStyle));
        } else {
            mob("realplay_onClickSplitBtn", BCLStringUtils.format("Switch to %d split screen", spliteCount));
        }
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setSplitBtnState(spliteCount, screenStyle);
        }
        refreshSplitMenuBtnState(); //刷新 竖向 的分屏按钮状态
        if (spliteCount > 1) {
            removePTZView();
        }
        if (presenter != null) {
            presenter.onClickSplitBtn(spliteCount); //调用分屏逻辑
            if (spliteCount == 1) {
                //获取云台自动打开能力
                presenter.getPTZAutoOpenAbility();
            } else {
                resetChannelPtzAbility(false);
                if (rpmRealplyScreen != null) {
                    rpmRealplyScreen.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (presenter != null) {
                                //重新检查一下IPC云台能力
                                presenter.reCheckIpcPTZAbility();
                            }
                        }
                    }, 300);
                } else {
                    presenter.reCheckIpcPTZAbility();
                }
            }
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
        // Shown only in inner-net test mode. The text is set on the UI thread; visibility is
        // changed on the calling thread.
        if (!AppTestInnerNetUtil.getAppInnerNetState(mContext)) {
            videoStreamTip.setVisibility(GONE);
            return;
        } else {
            videoStreamTip.setVisibility(VISIBLE);
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoStreamTip.setText(message);
            }
        });

    }

    @Override
    public void changeScreenWindowStyle(int spliteCount) {
        // Portrait only: in full screen it returns without resizing. The height comes from
        // getVerVideoContentHigh for the count and the screen's style.
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }

        if (isFullScreen) {
            return;
        }
        int height = getVerVideoContentHigh(spliteCount,
                rpmRealplyScreen.getScreenStyle());
        changeScreenWindowStyle(spliteCount, height);

    }

    /**
     * @param splitCount 分屏数
     * @param height     高
     */
    public void changeScreenWindowStyle(int splitCount, int height) {

        //处理rpmItemRlContent布局
        ViewGroup.LayoutParams rpmItemRlContentLayoutParams = rpmItemRlContent.getLayoutParams();
        // The content container and the video screen's parent both get full width and the given
        // height.
        rpmItemRlContentLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rpmItemRlContentLayoutParams.height = height;
        rpmItemRlContent.setLayoutParams(rpmItemRlContentLayoutParams);
        rpmItemRlContent.requestLayout();

        ViewGroup viewGroup = (ViewGroup) rpmRealplyScreen.getParent();
        if (viewGroup != null) {
            ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = height;
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams cl = (ConstraintLayout.LayoutParams) layoutParams;
                // A ConstraintLayout dimensionRatio would override the explicit height, so it is
                // cleared.
                cl.dimensionRatio = null;
            }
            viewGroup.setLayoutParams(layoutParams);
            viewGroup.requestLayout();
        }

        Host deviceById = TDDataSDK.getInstance().getHostById(deviceId);
        // Hosts with super gesture zoom get the zoom slider checked again for the new size.
        if (deviceById != null && deviceById.isSupportSuperGestureZoom()) {
            checkSuperZoomScalePickViewVisibility(true);
        }
    }

    private boolean isSupportShowZoomScale(Host machine,
                                           Channel channel) {
        // Zoom scale needs a player for the channel that is not encrypted, on a host without lens
        // block.
        if (channel == null || machine == null || presenter == null) {
            return false;
        }
        TDPlayer player = presenter.getPlayerWithHostIdAndChannelNo(deviceId, channel.getiNum());

        return player != null &&
                !player.isVideoEncrypt() &&
                !machine.isOpenVideoBlock();
    }

    /**
     * 显示超分滑条
     */
    private void setZoomScalePickViewVisible() {
        // Shown only in the more state or in landscape. The current zoom is copied in unless the
        // view is in slider mode.
        if ((rpmRealPlayViewDelegate != null && rpmRealPlayViewDelegate.isOnClickMore()) || isHor()) {
            CWZoomScalePickView scalePickView = getZoomScalePickView();
            if (scalePickView != null) {
                scalePickView.setVisibility(VISIBLE);

                if (presenter != null && !scalePickView.isCurrentSliderMode()) {
                    updateSuperZoomScalePickViewCurrentZoom(presenter.getCurrentSuperResolutionValue());
                }
            }
        }
    }

    /**
     * 隐藏超分滑条
     */
    private void setZoomScalePickViewGone() {
        // The slider is switched back to buttons before it is hidden, so it opens in button mode
        // next time.
        CWZoomScalePickView scalePickView = getZoomScalePickView();

        if (scalePickView != null) {
            scalePickView.switchToButtons();
            scalePickView.setVisibility(GONE);
        }
    }

    private int getVerVideoContentHigh(int spliteCount, int screenStyle) {
        // Uses the container width, or the cached portrait screen width when the container is 0
        // wide or wider than that.
        if (rpmItemRlContent == null) {
            return 0;
        }
        int width = rpmItemRlContent.getWidth();
        int displayWidth = ScreenUtils.getCacheVerScreenWidth();

        if (width == 0 || width > displayWidth) {
            width = displayWidth;
        }
        return ScreenUtils.isShowTwoUpDownScreen(spliteCount,screenStyle)?getTwoUpDownScreenHigh(width,spliteCount):getOneScreenHigh(width);
    }

    /**
     * 获取上下二分屏的高度
     * @param width
     * @param spliteCount
     * @return
     */
    private int getTwoUpDownScreenHigh(int width,int spliteCount){
        // Division comes first, so widths that are not multiples of 16 are cut down: 1080/16 = 67,
        // times 9 = 603, times 2 windows = 1206.
        return width / 16 * 9 *spliteCount;
    }

    /**
     * 获取单屏的高度
     * @param width
     * @return
     */
    private int getOneScreenHigh(int width){
        // Same rounding as the two-window case: 1080 gives 603, not 607.
        return width / 16 * 9;
    }

    /**
     * 主要是给回放用的
     */
    public void changeScreenWindowStyleByPlayback(int spliteCount, int screenStyle) {

        // Same height rule as getVerVideoContentHigh with an explicit style and without the
        // full-screen check, so it also resizes in landscape.
        if (rpmItemRlContent == null) {
            BCLLog.e("changeScreenWindowStyleByPlayback rpmItemRlContent == null");
            return;
        }
        int width = rpmItemRlContent.getWidth();
        int displayWidth = ScreenUtils.getCacheVerScreenWidth();
        if (width == 0 || width > displayWidth) {
            width = displayWidth;
        }
        int height = ScreenUtils.isShowTwoUpDownScreen(spliteCount,screenStyle)?getTwoUpDownScreenHigh(width,spliteCount):getOneScreenHigh(width);
        changeScreenWindowStyle(spliteCount, height);

    }

    @Override
    public boolean isNeedResetUpDownHeight() {
        // True when the container is missing, not laid out (width 0) or wider than tall: 1080 by
        // 603 gives true, 1080 by 1206 gives false.
        if (rpmItemRlContent == null) {
            return true;
        }
        int width = rpmItemRlContent.getWidth();
        BCLLog.e("tyd---isNeedResetUpDownHeight:"+rpmItemRlContent.getHeight());
        if (width == 0 || width > rpmItemRlContent.getHeight()) {
            return true;
        }
        return false;
    }

    @Override
    public void vm_onClickStreamTypeBtn(int streamType, int videQuality) {//码流切换
        mob("realplay_vm_onClickStreamTypeBtn");
        // Built once. Each open loads the current surface's definitions; without a current
        // definition the label is picked from the streamType and quality pairs below.
        if (mRpmStreamTypeView == null) {
            BCLLog.e("rpmRealPlayView---" + "" + isSupportStreamChild);
            mRpmStreamTypeView = new RPMStreamTypeView(getContext(), false, isSupportStreamChild);
            mRpmStreamTypeView.setRPMStreamTypeDelegate(this);
        }
        List<CGIDefinition.DefinitionPara> definitionParaList = null;
        CGIDefinition.DefinitionPara currentDefinitionPara = null;
        if (presenter != null) {
            definitionParaList = presenter.getDefinitionParaList(getCurrentSufaceView());
            currentDefinitionPara = presenter.getCurrentDefinitionPara(getCurrentSufaceView());
        }
        String msg = BCLStringUtils.getString(R.string.rpm_device_remoteplay_sd);
        if (streamType == 0 && videQuality == 5) {
            //主码流
            msg = BCLStringUtils.getString(R.string.rpm_device_remoteplay_hd);
        } else if (streamType == 0 && videQuality == 50) {
            //主码流低时延
            msg = BCLStringUtils.getString(R.string.rpm_device_remoteplay_hd_high_fluent);
        } else if (streamType == 1 && videQuality == 5) {
            //辅码流
            msg = BCLStringUtils.getString(R.string.rpm_device_remoteplay_sd);
        }

        mRpmStreamTypeView.setDefinitionParaList(definitionParaList);
        if (currentDefinitionPara != null) {
            mRpmStreamTypeView.setSelectLevel(currentDefinitionPara);
        } else {
            mRpmStreamTypeView.setColorText(msg);
        }
        mRpmStreamTypeView.setSupportStreamChild(isSupportStreamChild);
        resetRpmStreamTypeViewHeight();
        mRpmStreamTypeView.showPopupWindow(rpmRealplyScreenmenu.getTvStream());
        BCLLog.e("rpmRealPlayView---show" + "" + mRpmStreamTypeView.isSupportStreamChild());
    }

    /**
     * 重新设置码流弹窗的高度和位置
     */
    private void resetRpmStreamTypeViewHeight() {
        // Height is measured content plus the bottom area height, worked out again on every open
        // because the definition list can change.
        if (mRpmStreamTypeView == null) {
            return;
        }
        if (rpmRealplyBottom != null) {
            int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int measureSpec2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            //注意 getPopupWindow()是方法,不是VIEW
            mRpmStreamTypeView.getPopupWindow().getContentView().measure(measureSpec, measureSpec2);
            int verSplitViewHigh = mRpmStreamTypeView.getPopupWindow().getContentView().getMeasuredHeight();
            int realplyMenuHigh = rpmRealplyBottom.getHeight();
            int popHigh = verSplitViewHigh + realplyMenuHigh;
            mRpmStreamTypeView.setHeight(popHigh);
        }
        mRpmStreamTypeView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void st_onClickStreamTypeBtn(int streamType, int streamIndex, CGIDefinition.DefinitionPara definitionPara, boolean isPlay) {
        mob("realplay_onClickStreamTypeBtn", BCLStringUtils.format("Switch to %d", streamType));
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        //If the host supports two groups of SD streams, every selected view is switched separately
        if (host != null && presenter.isSupportTwoSDStream(host)) {
            List<VideoSufaceView> imageViewList = getCurSelectedImageViews();
            for (int i = 0; i < imageViewList.size(); i++) {
                VideoSufaceView videoSufaceView = imageViewList.get(i);
                if (videoSufaceView != null) {
                    presenter.setStreamType(videoSufaceView, streamType, streamIndex, definitionPara, isPlay);
                    presenter.setCurrentDefinitionPara(videoSufaceView, definitionPara);
                }
            }
        } else {
            presenter.setStreamType(rpmRealplyScreen.getCurSurfaceView(), streamType, streamIndex, definitionPara, isPlay);
            if (isPlay) {
                presenter.setCurrentDefinitionPara(rpmRealplyScreen.getCurSurfaceView(), definitionPara);
            }
        }
        if (mRpmHorStreamTypeView != null) {
            mRpmHorStreamTypeView.dismiss();
        }
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setStreamTypeBtnState(streamType, streamIndex, definitionPara);
        }

        // Choosing a stream clears lastShowPtz, so closing the picker does not bring PTZ back.
        setLastShowPtz(false);

        if (mRpmStreamTypeView != null) {
            mRpmStreamTypeView.dismiss();
        }
        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setStreamTypeBtnState(streamType, streamIndex, definitionPara);
        }
    }

    @Override
    public void vm_onClickFullScreenBtn(boolean isFullScreen) {
        mob("realplay_vm_onClickFullScreenBtn");
        if (this.rpmRealplyScreen != null) {
            mPortraitStyleBeforeLandscape = this.rpmRealplyScreen.getCurScreenStyle();
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (AppUtils.isBinocularDeviceDefaultLeftRight(host)) {
            if (rpmRealplyScreen != null) {
                rpmRealplyScreen.setSmallWindowFullIndex(getSelectedPanelIndex());
                rpmRealplyScreen.setScreenStyle(1);
            }
        } else {
            if (mPortraitStyleBeforeLandscape == 2) {
                rpmRealplyScreen.setSmallWindowFullIndex(getSelectedPanelIndex());
                if (!TextUtils.isEmpty(groupId)) {
                    rpmRealplyScreen.setScreenStyle(1);
                } else {
                    rpmRealplyScreen.setScreenStyle(0);
                }
            }
        }
        checkAndFormUpDownToSmallWindow();
        this.isFullScreen = true;
        rpmRealplyBottom.setVisibility(GONE);
        resetChannelPtzAbility(false);
        //If the current video is a fisheye lens, the screen should be kept sliding after full screen
        if (presenter != null && presenter.isCurrentChannelFishEye()) {
            setNoScroll(isPlayFishEey());
        }
        int orientation;
        if (rpmRealPlayViewDelegate != null) {
            orientation = rpmRealPlayViewDelegate.getPendingLandscapeOrientation();
        } else {
            // 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, used when no outer delegate picks
            // one.
            orientation = 0;
        }
        ((Activity) mContext).setRequestedOrientation(orientation);
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Starts the auto-hide thread with this view as listener; onHideComplete then hides the
        // zoom slider.
        AnimationUtil.getIntence().starThread();
        AnimationUtil.getIntence().setAnimationListener(this);
        AnimationUtil.getIntence().hideBottom(rpmRealplyHromenu);
        setVerPTZViewGone();
        dismissAddFavoriteDialog();
        dismissSelectFavoriteDialog();
        closeHorPtzRelatedPopup();
        // Portrait smart talk is closed and stopped with the portrait flag false.
        if (mRpmSmartVerTalkView != null && mRpmSmartVerTalkView.isShowing()) {
            mRpmSmartVerTalkView.dismiss();
            presenter.startOrStopTalk(getCurSelectedImageView(), false);
        }
        if (bcwEditableMenuView != null) {
            bcwEditableMenuView.closeMoreOrSortView();
        }
        rpmRealPlayViewDelegate.onClickFullScreen(isFullScreen);
        realplyAnimation(VISIBLE);
        if (isPlayFishEey()) {
            FishEyePlayerManage.getInstance().notifyRefreshView(this.isFullScreen);
        }
        setHomeTitleVisible(false);
        hideFishEyeView();
    }

    public void checkAndFormUpDownToSmallWindow() {
        // Resizes for the current count. Only a two-window up-down layout is also reset and then,
        // after the next layout pass, replayed from group index 0 with the stream type for that
        // count, with the split buttons refreshed.
        if (rpmRealplyScreen == null) {
            return;
        }
        int screenCount = rpmRealplyScreen.getScreenNum();
        if (!ScreenUtils.isShowTwoUpDownScreen(screenCount, rpmRealplyScreen.getCurScreenStyle())) {
            changeScreenWindowStyle(screenCount);
            setScreenBg();
            return;
        }
        changeScreenWindowStyle(screenCount);
        rpmRealplyScreen.setScreeNum(screenCount);
        if (presenter != null) {
            rpmRealplyScreen.post(() -> {
                setScreenBg();
                presenter.startPlayChannelsWithGroupIndex(0, screenCount, presenter.getStreamType(screenCount));
                refreshSplitMenuBtnState();
            });
        }
    }

    /**
     * For an IP camera or AP-connected device with at least two channels,
     * switches the screen to the two-window left-right layout.
     *
     * @param host device to check
     */
    public void checkAndFormBinocularToLeftRight(Host host) {
        // Needs an IP camera or an AP sub-connection host with at least two channels; it sets
        // style 1, resizes for two windows and splits into two.
        if (rpmRealplyScreen == null) {
            return;
        }
        if (host == null) {
            return;
        }
        if (host.getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue() &&
                host.getiSubConnType() != SubConnType.AP.getValue()) {
            return;
        }
        List<Channel> channels = host.getChannels();
        if (channels == null) {
            return;
        }
        if (channels.size() < 2) {
            return;
        }
        rpmRealplyScreen.setScreenStyle(1);
        changeScreenWindowStyle(2);
        onClickSplitBtn(2);
    }

    public void switchToLeftRightScreen() {
        // Style 1 and a two-window resize without splitting again; nothing happens when the style
        // is already 1.
        if (rpmRealplyScreen == null) {
            return;
        }
        if (rpmRealplyScreen.getCurScreenStyle() == 1) {
            return;
        }
        rpmRealplyScreen.setScreenStyle(1);
        changeScreenWindowStyle(2);
    }

    public void checkAndFormSmallWindowToUpDown() {
        // Without a screen or outer delegate it goes on with index 0. Otherwise it resizes for
        // portrait, asks the screen for a portrait layout (1 is SCREEN_ORIENTATION_PORTRAIT) and
        // passes the returned index on.
        if (rpmRealplyScreen == null || rpmRealPlayViewDelegate == null) {
            checkAndFormSmallWindowToUpDown(0, false);
            return;
        }
        changeScreenWindowStyle(rpmRealplyScreen.getScreenNum());
        int fullPanelIndex = rpmRealplyScreen.fullScreenWithDrrection(1, rpmRealPlayViewDelegate.getCurrentActivity());
        checkAndFormSmallWindowToUpDown(fullPanelIndex, false);
    }

    /**
     * Restores the two-window layout after leaving full screen
     *
     * @param fullPanelIndex value from fullScreenWithDrrection, 0 keeps the default height
     * @param onlyUseLocalStream passed to the presenter's up-down screen check
     */
    public void checkAndFormSmallWindowToUpDown(int fullPanelIndex, boolean onlyUseLocalStream) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        // Four cases, tested in order: small-window layouts go to style 2 if the presenter agrees;
        // group left-right layouts go to style 2 only when that was the portrait style; binocular
        // up-down devices not already up-down go to style 2; binocular left-right devices go to
        // style 2 when portrait was 2 or 0, else stay at style 1.
        int curScreenNum = rpmRealplyScreen.getScreenNum();
        int curScreenStyle = rpmRealplyScreen.getCurScreenStyle();
        //Small-window layout goes back to the up-down layout
        if (ScreenUtils.isShowSmallWindowScreen(curScreenNum, curScreenStyle)) {
            //Determine whether the currently operable player is up and down the screen
            if (!presenter.isMoreLocalUpDownScreen(onlyUseLocalStream)) {
                return;
            }
            if (rpmRealplyScreen != null) {
                rpmRealplyScreen.setScreenStyle(2);
            }
            if (fullPanelIndex == 0) {
                changeScreenWindowStyle(curScreenNum);
            } else {
                changeScreenWindowStyle(curScreenNum, getTwoUpDownScreenHigh(fullPanelIndex, curScreenNum));
            }
            onClickSplitBtn(curScreenNum);
            // Split buttons are refreshed 300 ms later, after the new layout is applied.
            rpmRealplyScreen.postDelayed(() -> refreshSplitMenuBtnState(), 300);
        }
        //A group shown left-right goes back to up-down only if it was up-down before landscape
        else if (!TextUtils.isEmpty(groupId) && ScreenUtils.isShowLeftRightScreen(curScreenNum, curScreenStyle)) {
            if (mPortraitStyleBeforeLandscape == 2) {
                if (rpmRealplyScreen != null) {
                    rpmRealplyScreen.setScreenStyle(2);
                }
                if (fullPanelIndex == 0) {
                    changeScreenWindowStyle(2);
                } else {
                    changeScreenWindowStyle(2, getTwoUpDownScreenHigh(fullPanelIndex, 2));
                }
                onClickSplitBtn(2);
            } else {
                setScreenBg();
            }
            rpmRealplyScreen.postDelayed(() -> refreshSplitMenuBtnState(), 300);
        }
        //Binocular device that defaults to the up-down layout
        else if (AppUtils.isBinocularDeviceDefaultDownUp(TDDataSDK.getInstance().getHostById(deviceId)) &&
                !ScreenUtils.isShowTwoUpDownScreen(curScreenNum, curScreenStyle)) {
            if (rpmRealplyScreen != null) {
                rpmRealplyScreen.setScreenStyle(2);
            }
            if (fullPanelIndex == 0) {
                changeScreenWindowStyle(2);
            } else {
                changeScreenWindowStyle(2, getTwoUpDownScreenHigh(fullPanelIndex, 2));
            }
            onClickSplitBtn(2);
            rpmRealplyScreen.postDelayed(() -> refreshSplitMenuBtnState(), 300);
        } else if (AppUtils.isBinocularDeviceDefaultLeftRight(TDDataSDK.getInstance().getHostById(deviceId)) &&
                !ScreenUtils.isShowTwoUpDownScreen(curScreenNum, curScreenStyle)) {
            if (mPortraitStyleBeforeLandscape == 2 ||
                    mPortraitStyleBeforeLandscape == 0) {
                if (rpmRealplyScreen != null) {
                    rpmRealplyScreen.setScreenStyle(2);
                }
                if (fullPanelIndex == 0) {
                    changeScreenWindowStyle(2);
                } else {
                    changeScreenWindowStyle(2, getTwoUpDownScreenHigh(fullPanelIndex, 2));
                }
                onClickSplitBtn(2);
                rpmRealplyScreen.postDelayed(() -> refreshSplitMenuBtnState(), 300);
            } else {
                if (rpmRealplyScreen != null) {
                    rpmRealplyScreen.setScreenStyle(1);
                }
                if (fullPanelIndex == 0) {
                    changeScreenWindowStyle(2);
                } else {
                    changeScreenWindowStyle(2, getOneScreenHigh(fullPanelIndex));
                }
                onClickSplitBtn(2);
                setScreenBg();
                rpmRealplyScreen.postDelayed(() -> refreshSplitMenuBtnState(), 300);
            }
        }
    }

    private void setHomeTitleVisible(boolean visible) {
        // The home page shows or hides its title when it gets this event.
        EventBus.getDefault().post(new HomeFragmentTitleVisibleMessage(visible));
    }

    @Override
    public void setScreenNum(int screenNum) {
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
            int ori = getResources().getConfiguration().orientation;
            boolean isLandscape = ori == Configuration.ORIENTATION_LANDSCAPE;
            boolean visibility = isLandscape || !TextUtils.isEmpty(groupId) || !AppUtils.isBinocularDeviceDefaultDownUp(TDDataSDK.getInstance().getHostById(deviceId));
            rpmRealplyScreenmenu.setSplitBtnVisibility(visibility);
        }
        if (mRpmHorSplitView != null) {
            mRpmHorSplitView.setScreenBtnState(screenNum, screenStyle);
        }
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.onScreenStyleChanged(deviceId, screenNum, screenStyle);
        }
    }

    public void refreshSplitMenuBtnState() {
        // Same visibility rule as setScreenNum; the visibility change is posted so it lands after
        // the bar's own state update.
        int screenNum = getScreenCount();
        int screenStyle = getCurScreenStyle();
        int ori = getResources().getConfiguration().orientation;
        boolean isLandscape = ori == Configuration.ORIENTATION_LANDSCAPE;
        boolean visibility = isLandscape || !TextUtils.isEmpty(groupId) || !AppUtils.isBinocularDeviceDefaultDownUp(TDDataSDK.getInstance().getHostById(deviceId));
        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setSplitBtnState(screenNum, screenStyle);
            rpmRealplyScreenmenu.post(() -> rpmRealplyScreenmenu.setSplitBtnVisibility(visibility));
        }
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setSplitBtnState(screenNum, screenStyle);
        }
    }

    @Override
    public void updateChannelManager(List<Channel> channelArray, int iConnType, int iDevType) {
        rpmRealplyScreen.setChannelNumber(channelArray.size());
        if (mChannelBeanList != null) {
            mChannelBeanList.clear();
        }
        BCLLog.printActionLog("[updateChannelManager]-Update channel list page channelArray.size:" + channelArray.size()+" connectionType:"+iConnType + " deviceType:"+iDevType );
        mChannelBeanList = convertChannel2ChannelBean(channelArray,iConnType,iDevType);
        rpmRealplyChannel.updateData(mChannelBeanList);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateData(mChannelBeanList);
        }
    }

    private List<ChannelBean> convertChannel2ChannelBean(List<Channel> channelArray,
        int connectionType, int deviceType) {
        // Null or empty input returns an immutable empty list and leaves channelBeanList and
        // channelIds as they were.
        if (channelArray == null) {
            return Collections.emptyList();
        }
        if (channelArray.size() == 0) {
            return Collections.emptyList();
        }
        // Builds a new channelBeanList and channelIds from the non-null channels, marking each
        // channel as playing when its player says so.
        channelBeanList = new ArrayList<>();
        channelIds = new JSONArray();
        for (int i = 0; i < channelArray.size(); i++) {
            Channel channel = channelArray.get(i);
            if (channel == null) {
                continue;
            }
            channelIds.put(channel.getStrId());
            boolean isPlay = false;
            TDPlayer player;
            if (presenter != null && (player = presenter.getPlayerWithHostIdAndChannelNo(channel.getHostId(), channel.getiNum())) != null) {
                isPlay = player.getPlayStatus();
            }
            channel.setPlay(isPlay);
            ChannelBean channelBean;
            channelBean = new ChannelBean(channel.getStrId(),
                channel.getStrCaption(),
                channel.getiNum(),
                channel.getStrThumbnailPath(),
                channel.getIndex(),
                channel.getStatus(),
                channel.getSubStatus(),
                channel.isSelect(),
                channel.isPlay(), channel.isNeedUpGrade(), connectionType,deviceType,channel.getHostId(),channel.getStreamConnectType());
            channelBeanList.add(channelBean);
        }
        // When the app supports cloud, cloud order info is requested and refreshCloudState is
        // allowed to run.
        if (PayCloudUtils.isAppSupportCloud()) {
            isGetCloudInfo = true;
            if (presenter != null) {
                presenter.getCloudOrderInfo();
            }
        }
        BCLLog.printActionLog("[convertChannel2ChannelBean]-Update channel list channelBeanList.size:" + channelBeanList.size());
        return channelBeanList;
    }

    public boolean isALiConnType(int iConnType) {
        // True only for ConnType.ALI.
        boolean isALiChannel = false;
        if (iConnType == ConnType.ALI.getValue()) {
            isALiChannel = true;
        }
        return isALiChannel;
    }

    public void refreshCloudState() {
        // Needs cloud info enabled and both cached lists. Sends the channel ids as deviceIds with
        // requestSubType [0, 1], e.g. {"deviceIds":["a","b"],"requestSubType":[0,1]}, for
        // CLOUD_DISK.
        if (!isGetCloudInfo) {
            return;
        }
        if (channelBeanList == null) {
            return;
        }
        if (channelIds == null) {
            return;
        }

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(0);
        jsonArray.put(1);
        JSONObject ret = new JSONObject();
        try {
            ret.put("deviceIds", channelIds);
            ret.put("requestSubType", jsonArray);
        } catch (JSONException e) {
        }

        presenter.getCloudRecordOrderInfo(ret.toString(), "CLOUD_DISK", channelBeanList);
    }

    @Override
    public void updateChannelOnLineStatus(List<TDChannelStatus> channelStatusList) {

        // Null or empty status lists are ignored.
        if (channelStatusList == null || channelStatusList.size() == 0) {
            return;
        }

        rpmRealplyChannel.updateOnlineStatus(channelStatusList);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateOnlineStatus(channelStatusList);
        }
    }

    @Override
    public void updateChannelImage(int channelId, String imagePath, boolean isNetImg, String imageId) {
        rpmRealplyChannel.updateChannelImg(channelId, imagePath, isNetImg, imageId);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateChannelImg(channelId, imagePath, isNetImg, imageId);
        }

    }

    @Override
    public void setPlayStatusWithImageView(VideoSufaceView tdVideoSurfaceView, int status, String str) {

        // Status 1 with a message is dropped. The encryption status hides the progress; any other
        // status except a loading-stage update stops it. The screen then gets the status.
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }

        if (presenter == null) {
            BCLLog.e("setPlayStatusWithImageView_presenter == null");
            return;
        }

        boolean isR = status == 1 && !TextUtils.isEmpty(str);
        if (isR) {
            return;
        }

        if (status == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {
            presenter.hideRealPlayProgress(tdVideoSurfaceView);
        } else {
            if (status != TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_LOADING_STAGE.getValue()) {
                presenter.stopRealPlayProgress(tdVideoSurfaceView);
            }
        }
        rpmRealplyScreen.setPlayStatus(tdVideoSurfaceView, status, str);

    }

    @Override
    public void showVideoBlockView(VideoSufaceView tdVideoSurfaceView, String mesg) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.showVideoBlockView(tdVideoSurfaceView, mesg);
        }
        lastShowPtz = false;
        hidePTZView();
        if (mRpmHorMoreView != null) {
            mRpmHorMoreView.dismiss();
        }

    }

    @Override
    public void dismissVideoBlockView(VideoSufaceView tdVideoSurfaceView) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.dismissVideoBlockView(tdVideoSurfaceView);
        }
    }

    @Override
    public void showSwitchSDView(VideoSufaceView tdVideoSurfaceView, String mesg) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.showSwitchSDView(tdVideoSurfaceView, mesg);
        }
    }

    @Override
    public void dismissSwitchSDView(VideoSufaceView tdVideoSurfaceView) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.dismissSwitchSDView(tdVideoSurfaceView);
        }
    }

    @Override
    public void setCodeRate(VideoSufaceView tdVideoSurfaceView, int codeRate) {
        rpmRealplyScreen.setCodeRate(tdVideoSurfaceView, codeRate);
    }

    @Override
    public void setHostChannelCaption(VideoSufaceView tdVideoSurfaceView, String deviceName, String channelName) {
        rpmRealplyScreen.setHostChannelCaption(tdVideoSurfaceView, deviceName, channelName);
    }

    @Override
    public void setVideoVipSignVisible(VideoSufaceView tdVideoSurfaceView, boolean isShow) {
        rpmRealplyScreen.setVideoVipSignVisible(tdVideoSurfaceView, isShow);
    }

    @Override
    public void updateChannelPlayState(int channelId, boolean isPlay, int errorCode, String lable) {
        rpmRealplyChannel.updatePlayState(channelId, isPlay, errorCode, lable);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updatePlayState(channelId, isPlay, lable);
        }
    }

    @Override
    public void closeZoom() {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }

        rpmRealplyScreen.closeZoom();
    }

    /**
     * 显示横屏云台界面
     */
    @Override
    public void showHorPTZView() {
        // Returns when the landscape PTZ panel has not been built yet. Otherwise it refreshes
        // fisheye mode, clears lastShowPtz, applies abilities in group mode, closes the more popup
        // and queries wiper and real-time position support. It then shows the panel, enables
        // gestures, stops the auto-hide and shows the landscape menu (0 is View.VISIBLE) with PTZ
        // selected.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if (mRpmHorptzView == null) {
            BCLLog.e("mRpmHorptzView == null");
            return;
        }

        initHorPtzView();

        Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        if (channel != null) {
            presenter.getFishEyeModeEnable(channel.getHostId(), channel, true, true);
        }


        setLastShowPtz(false);

        if (!TextUtils.isEmpty(groupId)) {
            TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
            setHorPtzSupportSuperGestureZoom();
            mRpmHorptzView.setBtnsVisible(tdPtzAbilityInfo);
        }

        if (mRpmHorMoreView != null) {
            if (mRpmHorMoreView.isShow()) {
                mRpmHorMoreView.dismiss();
            }
        }

        presenter.getWiperEnable();
        presenter.isSupportRealTimePosAbility();

        if (!mRpmHorptzView.isShowing()) {
            mRpmHorptzView.showPopupWindow();
        }
        resetChannelPtzAbility(true);
        AnimationUtil.getIntence().stopThread();
        if (rpmRealplyHromenu != null) {
            realplyAnimation(0);
            rpmRealplyHromenu.setPTZBtnState(true);
        }
        if (mRpmHorptzView != null) {
            // Dismissing the panel closes the 3D overlay and moves the zoom slider back.
            mRpmHorptzView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    close3DView();
                    controlHorCWZoomScalePickView(false);
                }
            });
        }
        // The slider gets 140 dp of right padding to clear the open panel.
        controlHorCWZoomScalePickView(true);
    }

    /**
     * 横屏界面，设置缩放悬浮时，是否支持超级缩放
     */
    private void setHorPtzSupportSuperGestureZoom() {

        // Copies the selected channel host's super gesture zoom flag into the landscape panel.
        if (presenter == null) {
            return;
        }

        if (rpmRealplyScreen == null) {
            return;
        }

        if (mRpmHorptzView == null) {
            return;
        }

        Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        if (channel != null) {
            Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
            if (host != null) {
                mRpmHorptzView.setSupportSuperGestureZoom(host.isSupportSuperGestureZoom());
            }
        }
    }

    private void controlHorCWZoomScalePickView(boolean isShowPtz) {
        // 140 dp of right padding while the PTZ panel is open, 20 dp otherwise.
        CWZoomScalePickView cwZoomScalePickView = getZoomScalePickView();
        if (cwZoomScalePickView == null) {
            return;
        }

        if (isShowPtz) {
            cwZoomScalePickView.setPadding(0, 0, SizeUtils.dp2px(140), 0);
        } else {
            cwZoomScalePickView.setPadding(0, 0, SizeUtils.dp2px(20), 0);
        }

    }

    private void initHorPtzView() {
        // Builds the landscape panel once, 130 dp wide and full height at the right edge, kept
        // open on outside touches. Abilities are applied only when at least one is supported.
        if (presenter == null) {
            return;
        }

        if (mRpmHorptzView == null) {
            mRpmHorptzView = new RPMPTZView(mContext, SizeUtils.dp2px(130),
                    ScreenUtils.getScreenHeight(mContext), true);
            mRpmHorptzView.setPTZRockerViewDelegate(this);
            mRpmHorptzView.setPopupGravity(Gravity.RIGHT | Gravity.END);
            mRpmHorptzView.setOutSideDismiss(false);
            mRpmHorptzView.setOutSideTouchable(true);
        }

        TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
        if (tdPtzAbilityInfo != null && !isPTZAbilityAllNotSupport(tdPtzAbilityInfo)) {

            setHorPtzSupportSuperGestureZoom();

            mRpmHorptzView.setBtnsVisible(tdPtzAbilityInfo);
        }
    }

    private void initVerPtzView() {
        // Inflates the list panel when ability info exists, otherwise the plain panel, hidden and
        // at most once each.
        TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
        if (tdPtzAbilityInfo != null) {
            if (mRpmptzViewIpc == null) {
                mRpmptzViewIpc = (RPMVerPTZListView) mViewStub_ver_ptz_ipc.inflate();
                mRpmptzViewIpc.setVisibility(GONE);
            }
        } else {
            if (mRpmptzView == null) {
                mRpmptzView = (RPMVerPTZView) mViewStub_ver_ptz.inflate();
                mRpmptzView.setVisibility(GONE);
            }
        }
    }

    @Override
    public int getCurOration() {
        return rpmRealplyScreen.getCurPage();
    }

    @Override
    public int getLastOration() {
        return rpmRealplyScreen.getLastpage();
    }

    @Override
    public void updateChannelName(int channelId, String channelname, String lable) {
        // Renames the cell in the portrait list only.
        rpmRealplyChannel.updateChannelName(channelId, channelname, lable);
    }

    @Override
    public void setPresetBtnEnable(boolean enable3d, boolean enablePresetBtn, boolean enableCruiseBtn) {
        if (presenter == null) {
            return;
        }

        if (isFullScreen) {
            initHorPtzView();
        } else {
            initVerPtzView();

        }

        if (mRpmptzView != null) {
            mRpmptzView.set3DBtnEnable(enable3d);
            mRpmptzView.setPresetBtnEnable(enablePresetBtn);
            mRpmptzView.setCruiseBtnEnable(enableCruiseBtn);
        }


        if (mRpmHorptzView != null) {
            mRpmHorptzView.set3DBtnEnable(enable3d);
            mRpmHorptzView.setPresetBtnEnable(enablePresetBtn);
            mRpmHorptzView.setCruiseBtnEnable(enableCruiseBtn);
        }


        mBl3D = enable3d;
        TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();

        //设备用户权限
        boolean videoPtz = presenter.getVideoPTZAuthority();
        if (videoPtz) {

            if (tdPtzAbilityInfo != null) {
                if (tdPtzAbilityInfo.isD3() || tdPtzAbilityInfo.isDirection()) {
                    if (tdPtzAbilityInfo.isD3() && tdPtzAbilityInfo.isZoom()) {
                        setPanelGestureType(2);
                    } else {
                        setPanelGestureType(3);
                    }
                }
            } else {
                if (mBl3D) {
                    setPanelGestureType(2);
                } else {
                    setPanelGestureType(1);
                }
            }
            resetChannelPtzAbility(true);
        } else {
            setPanelGestureType(1);
        }

        // In landscape, any 3D or direction support opens the landscape PTZ panel if it exists and
        // is hidden.
        if (mBl3D || (tdPtzAbilityInfo != null && (tdPtzAbilityInfo.isD3() || tdPtzAbilityInfo.isDirection()))) {
            boolean isLandscape = mContext != null
                    && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (isLandscape && null != mRpmHorptzView) {
                if (!mRpmHorptzView.isShowing()) {
                    showHorPTZView();
                }
            }
        }
    }

    @Override
    public void resetChannelPtzAbility(boolean isEnable) {

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }

        if (rpmRealPlayViewDelegate == null || !rpmRealPlayViewDelegate.isOnClickMore()) {
            return;
        }

        boolean videoPtz = presenter.getVideoPTZAuthority();
        if (!videoPtz) {
            setPanelGestureType(1);
            return;
        }

        int orientation = mContext.getResources().getConfiguration().orientation;
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

        if (isEnable) {

            TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
            if (tdPtzAbilityInfo != null) {

                boolean isUnable = false;
                if (!isLandscape) {
                    if ((mRpmptzView != null && mRpmptzView.getVisibility() == View.VISIBLE) ||
                            (mRpmptzViewIpc != null && mRpmptzViewIpc.getVisibility() == View.VISIBLE)) {
                    } else {
                        isUnable = true;
                    }
                }

                if (isUnable) {

                } else {
                    if (tdPtzAbilityInfo.isD3() || tdPtzAbilityInfo.isDirection()) {
                        if (tdPtzAbilityInfo.isD3() && tdPtzAbilityInfo.isZoom()) {
                            setPanelGestureType(2);
                        } else {
                            setPanelGestureType(3);
                        }
                    }
                }

            } else {
                if (!isLandscape) {
                    if ((mRpmptzView != null && mRpmptzView.getVisibility() == View.VISIBLE) ||
                            (mRpmptzViewIpc != null && mRpmptzViewIpc.getVisibility() == View.VISIBLE)) {
                        setPanelGestureType(mBl3D ? 2 : 1);
                    } else {
                        setPanelGestureType(1);
                    }
                } else {
                    setPanelGestureType(mBl3D ? 2 : 1);
                }

            }

            boolean isStepSet = mBl3D;

            if (tdPtzAbilityInfo != null && (tdPtzAbilityInfo.isD3() || tdPtzAbilityInfo.isDirection())) {
                isStepSet = true;
            }

            if (isStepSet) {
                if (!isLandscape) {
                    if (mRpmptzView != null && mRpmptzView.getVisibility() == View.VISIBLE) {
                    } else {
                        if (mRpmptzViewIpc != null && mRpmptzViewIpc.getVisibility() == View.VISIBLE) {
                        }
                    }
                }
            }
        } else {
            setPanelGestureType(1);
        }
    }

    @Override
    public void notifyDeviceState(String state) {
        if (null != rpmRealPlayViewDelegate) {
            rpmRealPlayViewDelegate.notifyDeviceState(state);
        }
    }

    @Override
    public boolean isOnClickMore() {
        closeZoom();
        if (null != rpmRealPlayViewDelegate) {
            return rpmRealPlayViewDelegate.isOnClickMore();
        }
        return false;
    }

    @Override
    public void updateChannelSelectedState(int channelId, boolean isselected, String lable) {
        rpmRealplyChannel.updateSelectedState(channelId, isselected, lable);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateSelectedState(channelId, isselected, lable);
        }
    }

    @Override
    public void showToastMsg(String str) {
        ToastUtils.showShort(str);
    }

    @Override
    public int getScreenCount() {
        return rpmRealplyScreen == null ? 1 : rpmRealplyScreen.getScreenNum();
    }

    @Override
    public void setScreenStyle(int style) {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        rpmRealplyScreen.setScreenStyle(style);
    }

    @Override
    public int getScreenStyle() {
        if (rpmRealplyScreen == null) {
            return 1;
        }

        if (!TextUtils.isEmpty(groupId)) {
            return rpmRealplyScreen.getScreenStyle() == 2 ? 2 : 1;
        }

        return rpmRealplyScreen.getScreenStyle();
    }

    @Override
    public int getCurScreenStyle() {
        if (rpmRealplyScreen == null) {
            return 1;
        }
        return rpmRealplyScreen.getCurScreenStyle();
    }

    @Override
    public int getSmallWindowFullIndex() {
        return rpmRealplyScreen == null ? 0 : rpmRealplyScreen.getSmallWindowFullIndex();
    }

    public int getSelectedPanelIndex() {
        // 0 without a screen.
        return rpmRealplyScreen == null ? 0 : rpmRealplyScreen.getSelectedPanelIndex();
    }

    @Override
    public void catchEffectOnView(int rid) {
        SplashView splashView = new SplashView(getContext());
        splashView.setDelegate(this);
        addView(splashView);
        splashView.showAnimation(rid);
    }

    @Override
    public void showCatchPictureView(String picPath, String deviceId, String channelID, String createTime) {
        if (captureView != null) {
            captureView.dismiss();
        }
        if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
            int bottomMargin = ScreenUtils.getScreenWidth(getContext()) * 3 / 16;
            if (rpmRealplyScreen != null && rpmRealplyScreen.isSelectBottomScreen()
                    && ScreenUtils.isShowTwoUpDownScreen(rpmRealplyScreen.getScreenNum(), rpmRealplyScreen.getCurScreenStyle()))
                bottomMargin = ScreenUtils.getScreenWidth(getContext()) * 12 / 16; //选中上下分屏的下方窗口时下移显示位置
            captureView = new ShowCapturePopupWindow(getContext(), ScreenUtils.getScreenWidth(mContext) / 3, ScreenUtils.getScreenWidth(mContext) / 4 + SizeUtils.dp2px(10), picPath,deviceId, channelID, createTime);
            captureView.showCaptureView(picPath, ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50),
                    DensityUtil.dip2px(getContext(), 50) + bottomMargin + ScreenUtils.getStatusHeight(getContext()));
        } else {
            captureView = new ShowCapturePopupWindow(getContext(), ScreenUtils.getScreenHeight(mContext) / 3, ScreenUtils.getScreenHeight(mContext) / 4 + SizeUtils.dp2px(10), picPath,deviceId, channelID, createTime);
            int viewX = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70);
            // 适配阿语
            if (LanguageUtil.isNeedTurn(getContext())) {
                viewX = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70) - ScreenUtils.getScreenHeight(getContext()) / 3;
            }
            captureView.showCaptureView(picPath, viewX, ScreenUtils.getScreenHeight(getContext()) / 4 + ScreenUtils.getStatusHeight(getContext()) * 2);
        }
        captureView.setDelegate(this);
        //延时3秒消失
        Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long l) throws Exception {
                        if (captureView != null)
                            captureView.dismiss();
                    }
                });
    }

    @Override
    public void showRecordPictureView(String picPath, RecodeFile recodeFile) {
        // A null record file is logged and ignored.
        if (recodeFile == null) {
            BCLLog.e("recodeFile == null");
            return;
        }
        if (recordCaptureView != null)
            recordCaptureView.dismiss();
        // Same placement rules as the snapshot preview.
        if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
            int bottomMargin = ScreenUtils.getScreenWidth(getContext()) * 3 / 16;
            if (rpmRealplyScreen != null && rpmRealplyScreen.isSelectBottomScreen()
                    && ScreenUtils.isShowTwoUpDownScreen(rpmRealplyScreen.getScreenNum(), rpmRealplyScreen.getCurScreenStyle()))
                bottomMargin = ScreenUtils.getScreenWidth(getContext()) * 12 / 16; //选中上下分屏的下方窗口时下移显示位置
            recordCaptureView = new ShowRecordCapturePopupWindow(getContext(), ScreenUtils.getScreenWidth(mContext) / 3, ScreenUtils.getScreenWidth(mContext) / 4 + SizeUtils.dp2px(10), recodeFile);
            recordCaptureView.showCaptureView(picPath, ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50),
                    DensityUtil.dip2px(getContext(), 50) + bottomMargin + ScreenUtils.getStatusHeight(getContext()));
        } else {
            recordCaptureView = new ShowRecordCapturePopupWindow(getContext(), ScreenUtils.getScreenHeight(mContext) / 3, ScreenUtils.getScreenHeight(mContext) / 4 + SizeUtils.dp2px(10), recodeFile);
            int viewX = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70);
            // 适配阿语
            if (LanguageUtil.isNeedTurn(getContext())) {
                viewX = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70) - ScreenUtils.getScreenHeight(getContext()) / 3;
            }
            recordCaptureView.showCaptureView(picPath, viewX, ScreenUtils.getScreenHeight(getContext()) / 4 + ScreenUtils.getStatusHeight(getContext()) * 2);
        }
        recordCaptureView.setDelegate(this);
        //延时3秒消失
        Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long l) throws Exception {
                        if (recordCaptureView != null)
                            recordCaptureView.dismiss();
                    }
                });
    }

    @Override
    public void dismissRecordPictureView() {
        if (captureView != null)
            captureView.dismiss();
        if (recordCaptureView != null)
            recordCaptureView.dismiss();
    }

    /**
     * 保存临时播放器及状态描述
     */
    public void saveTempPlayers(Host host) {
        // The presenter saves its players and then the state and description of the host.
        if (presenter != null)
            presenter.saveTempPlayers(host);
        saveTempStateAndDesc(host);
    }

    @Override
    public void setSoundBtnEnable(int audioFormat) {
        if (audioFormat == 0) {
            rpmRealplyScreenmenu.setSoundBtnEnable(false);
        } else if (audioFormat == 1) {
            rpmRealplyScreenmenu.setSoundBtnEnable(true);
        } else if (audioFormat == 2) {
            rpmRealplyScreenmenu.setSoundBtnEnable(true);
        }
    }

    @Override
    public void showProgressBar() {
        if (rpmRealPlayViewDelegate != null)
            rpmRealPlayViewDelegate.showProgressBar(false);
    }

    @Override
    public void setRecordBtnState(boolean isStarted) {
        BCWEditableMenuBean bcwEditableMenuBean = getMenuBeanByID("MENU_ID_RECORD");
        if (bcwEditableMenuBean != null) {
            if (isStarted) {
                bcwEditableMenuBean.setSelected(true);
                bcwEditableMenuBean.setSelectedColor(ColorUtils.getColor(R.color.rm_recording_red));
                bcwEditableMenuBean.setSelectedTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_recording));
            } else {
                bcwEditableMenuBean.setSelected(false);
                bcwEditableMenuBean.setSelectedTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_record));
            }
            sortAndSetEditableMenuData(bcwEditableMenuBeans);
        }
        rpmRealplyHromenu.setRecordBtnState(isStarted);
    }

    @Override
    public void closeVideoPresettingView() {
        if (mRpmHorPresetView != null && mRpmHorPresetView.isShow()) {
            mRpmHorPresetView.dismiss();
        }

        if (mRpmPTZPresetView != null && mRpmPTZPresetView.isShow()) {
            mRpmPTZPresetView.dismiss();
        }
    }

    /**
     * 点击变倍加
     *
     * @param speed 速度
     */
    @Override
    public void onClickZoomUp(int speed) {
        // The last controlZoom argument picks the action: 1 zoom in here, 2 zoom out, 3 focus far
        // and 4 focus near in the methods below. Each checks that video is playing first.
        mob("realplay_startZoomLarge");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (!presenter.hasPlayVideo()) {
            showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        presenter.controlZoom(rpmRealplyScreen.getCurSurfaceView(), speed, 1);
    }

    /**
     * 点击 变倍减
     *
     * @param speed 速度
     */
    @Override
    public void onClickZoomDown(int speed) {
        mob("realplay_startZoomSmall");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (!presenter.hasPlayVideo()) {
            showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        presenter.controlZoom(rpmRealplyScreen.getCurSurfaceView(), speed, 2);
    }

    /**
     * 聚焦拉远
     *
     * @param speed 速度
     */
    @Override
    public void onClickFocusUp(int speed) {
        mob("realplay_startFocusFar");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (!presenter.hasPlayVideo()) {
            showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        presenter.controlZoom(rpmRealplyScreen.getCurSurfaceView(), speed, 3);
    }

    /**
     * 聚焦拉近
     *
     * @param speed 速度
     */
    @Override
    public void onClickFocusDown(int speed) {
        mob("realplay_startFocusNear");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (!presenter.hasPlayVideo()) {
            showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        presenter.controlZoom(rpmRealplyScreen.getCurSurfaceView(), speed, 4);
    }

    /**
     * ptz关闭后处理
     */
    private void setClosePtzPopMark(boolean isClosePtzPop) {
        // The mark is sent only in group mode.
        if (TextUtils.isEmpty(groupId))
            return;
        if (presenter != null)
            presenter.setClosePtzPopMark(isClosePtzPop);
    }

    /**
     * 关闭 zoom
     */
    @Override
    public void onClickClose() {
        // Closes digital zoom, resets super-resolution, clears the group PTZ mark, hides the
        // portrait and landscape PTZ panels and then may restore the earlier split.
        closeZoom();
        if (presenter != null) {
            presenter.setSuperResolutionNormal();
        }
        setClosePtzPopMark(false);
        setVerPTZViewGone();
        closeHorPtzRelatedPopup();
        restoreSplitScreenOnPtzClose();
    }

    /**
     * 关闭 竖屏ptz
     */
    private void setVerPTZViewGone() {
        // The gesture type goes back to 1 only when the panel was visible; the 3D overlay is
        // closed either way.
        if (mRpmptzView != null) {
            if (mRpmptzView.getVisibility() == VISIBLE) {
                mRpmptzView.setVisibility(GONE);
                setPanelGestureType(1);
            }
        }
        close3DView();
    }

    /**
     * ptz摇杆方向控制
     */
    @Override
    public void onMoveRockerEventPTZ(int orientationPTZ) {
        mob("realplay_startPTZ");
        // Sends the rocker direction for the selected surface.
        presenter.controlPTZ(rpmRealplyScreen.getCurSurfaceView(), orientationPTZ);
    }

    /**
     * start 预设位置
     */
    @Override
    public void setPresetting(boolean isShow) {
        // isShow is passed to showPresetView as its vertical flag. Without a presenter the play
        // check is skipped.
        mob("realplay_onClickPreset");
        if (presenter != null)
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        showPresetView(isShow);
    }

    @Override
    public void setDevicePTZPresets(CGIDevicePTZPresetListBean pZTPresetListBean) {
        if (mRpmPTZPresetView != null)
            mRpmPTZPresetView.setDevicePTZPresets(pZTPresetListBean);
        if (mRpmHorPresetView != null)
            mRpmHorPresetView.setDevicePTZPresets(pZTPresetListBean);
    }

    /**
     * start 巡航
     */
    @Override
    public void setCruise(boolean isShow) {
        // isShow becomes showCrusieView's portrait flag; same play check as presets.
        mob("realplay_onClickCruise");
        if (presenter != null)
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        showCrusieView(isShow);
    }

    /**
     * 3d
     */
    @Override
    public void onClick3DPositional() {
        // Same play check, then the 3D overlay is toggled.
        mob("realplay_onClick3DLocation");
        if (presenter != null)
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        showDrawView();
    }

    @Override
    public void onClickVideoBlock(boolean isBlock) {
        if (presenter != null) {
            mob("realplay_onClickVideoBlock");
            presenter.onClickVideoBlock(isBlock);
        }
    }

    private void onClickWindowStyle() {
        // The presenter toggles fill and fit for the selected surface.
        if (presenter != null && rpmRealplyScreen != null) {
            mob("realplay_onClickWindowStyle");
            presenter.onClickWindowStyle(rpmRealplyScreen.getCurSurfaceView());
        }
    }

    private void onClickSoftShutdown() {
        // Built once; the text is set again before each show.
        if (turnOffSelfDialog == null) {
            turnOffSelfDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    if (presenter != null && rpmRealplyScreen != null) {
                        mob("realplay_onClickSoftShutdown");
                        presenter.setDeviceSoftShutSown(true);
                    }
                }

                @Override
                public void onCancel() {
                    turnOffSelfDialog.dismiss();
                }
            }, BCLStringUtils.getString(R.string.rpm_is_turnoff_device));
        }
        turnOffSelfDialog.setContextText(BCLStringUtils.getString(R.string.rpm_is_turnoff_device));
        turnOffSelfDialog.show();
    }

    // 声音告警对话框
    private void onClickAudioAlert(boolean isLandscape) {
        // The dialog and its listener are built once. The listener reports the orientation stored
        // by the latest call to StatisticManager.
        audioAlertIsLandscape = isLandscape;
        if (audioAlertDialog == null) {
            audioAlertDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    if (presenter != null && rpmRealplyScreen != null) {
                        if (audioAlertIsLandscape) {
                            StatisticManager.getInstance().onEvent(RPMRealPlayView.this.getContext(), "realplay",
                                    ViewMap.param("key_realplay_hm_onclick", "value_realplay_hm_audio_alert"));
                        } else {
                            StatisticManager.getInstance().onEvent(RPMRealPlayView.this.getContext(), "realplay",
                                    ViewMap.param("key_realplay_vm_onclick", "value_realplay_vm_audio_alert"));
                        }
                        presenter.playAlertAudio();
                    }
                }

                @Override
                public void onCancel() {
                    audioAlertDialog.dismiss();
                }
            }, BCLStringUtils.getString(R.string.rpm_device_active_warning_notice));
        }
        audioAlertDialog.setContextText(BCLStringUtils.getString(R.string.rpm_device_active_warning_notice));
        audioAlertDialog.show();
    }

    //停止云台动作
    @Override
    public void onStop(int orientation) {
        // The stop is sent as a PTZ control with the given orientation code.
        BCLLog.d("onStop");
        presenter.controlPTZ(getCurSelectedImageView(), orientation);
    }

    @Override
    public void getPTZPathReset() {
        if (presenter != null) {
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
                return;
            }
            presenter.getPTZPathReset();
        }
    }

    @Override
    public void onClickStartWiper() {
        if (presenter != null) {
            BCLLog.e("#####start");
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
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

    @Override
    public void preSetting(int type, int position) {
        presenter.controlPreset(rpmRealplyScreen.getCurSurfaceView(), type, position, true, null, null);
    }

    @Override
    public void requestPresetting(int type, int position) {
        presenter.controlPreset(rpmRealplyScreen.getCurSurfaceView(), type, position, false, null, null);
    }

    @Override
    public void startCruise(int type, int position) {
        presenter.controlCruise(rpmRealplyScreen.getCurSurfaceView(), type, position, true);
    }

    @Override
    public void stopCruise(int type, int position) {
        presenter.controlCruise(rpmRealplyScreen.getCurSurfaceView(), type, position, false);
    }

    // 对讲
    @Override
    public void tv_onClickTalkToDevice(int type) {
        // Type 1 is logged and sent as IPC talk, other types as NVR talk. Both talk popups close
        // first, then the microphone permission flow runs.
        mob("realplay_tv_onClickTalkBtn", type == 1 ? "talk_ipc_click" : "talk_nvr_click");
        if (mRpmTalkView != null && mRpmTalkView.isShowing()) {
            mRpmTalkView.dismiss();
        }

        if (mRpmHorTalkView != null && mRpmHorTalkView.isShowing()) {
            mRpmHorTalkView.dismiss();
        }

        if (presenter != null) {
            if (rpmRealplyScreen != null) {
                boolean isIpcTalk = type == 1;
                showGetAudioPermissionDialog(rpmRealplyScreen.getCurSurfaceView(), isIpcTalk, false);
            }
        }
    }

    @Override
    public void onClickSet3DPoint(int index, LocationPoint[] points) {
        if (presenter == null) {
            return;
        }
        presenter.onClickSet3DPoint(getCurSelectedImageView(), index, points);
    }

    @Override
    public void hm_onClickChanelListBtn() {
        // Builds the landscape channel list once with the current beans, in favourite mode when a
        // group is set, then shows it and hides the landscape menu and PTZ popups.
        mob("realplay_hm_onClickChanelListBtn");
        if (mPbmHorRouteView == null) {
            mPbmHorRouteView = new RPMHorRouteView(mContext,
                    SizeUtils.dp2px(230),
                    com.blankj.utilcode.util.ScreenUtils.getScreenHeight(),
                    mChannelBeanList);
            mPbmHorRouteView = new RPMHorRouteView(mContext,
                    SizeUtils.dp2px(250),
                    ScreenUtils.getScreenHeight(mContext),
                    mChannelBeanList);
            mPbmHorRouteView.setBaseCWChannelManagerDelegate(this);
            mPbmHorRouteView.setOutSideDismiss(true);
            mPbmHorRouteView.setOutSideTouchable(true);
            mPbmHorRouteView.setTouchable(true);
            mPbmHorRouteView.setFromFavouriteGroup(!TextUtils.isEmpty(groupId));
            mPbmHorRouteView.setPopupGravity(Gravity.END);
        }
        mPbmHorRouteView.showPopupWindow();
        hideHorMenuView();
    }

    @Override
    public void hm_onClickCatchPicBtn() {
        // Captures the selected surface from the landscape menu.
        mob("realplay_hm_onClickCatchPicBtn");
        presenter.catchPicture(rpmRealplyScreen.getCurSurfaceView());
    }

    @Override
    public void hm_onClickRecordBtn(boolean changeSelectStatus) {
        // Records the selected surface from the landscape menu.
        mob("realplay_hm_onClickRecordBtn");
        presenter.startOrStopRecord(rpmRealplyScreen.getCurSurfaceView());
    }

    @Override
    public void hm_onClickSoundBtn(boolean changeSelectStatus) {
        // Toggles sound for the selected surface from the landscape menu.
        mob("realplay_hm_onClickSoundBtn");
        presenter.openOrCloseSound(rpmRealplyScreen.getCurSurfaceView());
    }

    @Override
    public void hm_onClickSplitBtn(int currentCount) {
        mob("realplay_hm_onClickSplitBtn");
        hideHorMenuView();
        if (mRpmHorSplitView == null) {
            mRpmHorSplitView = new RPMSplitView(mContext
                    , SizeUtils.dp2px(100)
                    , com.blankj.utilcode.util.ScreenUtils.getScreenHeight()
                    , true);
            mRpmHorSplitView.setRPMTalkViewDelegate(this);
        }

        if (TextUtils.isEmpty(groupId)) {
            mRpmHorSplitView.setLimitSplitChannelSize(
                    presenter.getLimitSplitChannelSize(deviceId, false));
        } else {
            mRpmHorSplitView.setLimitSplitChannelSize(
                    presenter.getLimitSplitChannelSize(groupId, true));
        }
        if (TextUtils.isEmpty(groupId)
                && AppUtils.isBinocularDeviceDefaultDownUp(
                TDDataSDK.getInstance().getHostById(deviceId))) {
            mRpmHorSplitView.setSupportLeftRight(false);
            mRpmHorSplitView.setSupportSmallWindow(true);
            mRpmHorSplitView.setSupportScreenUpDown(false);
        } else if (AppUtils.isBinocularDeviceDefaultLeftRight(
                TDDataSDK.getInstance().getHostById(deviceId))) {
            mRpmHorSplitView.setSupportLeftRight(true);
            mRpmHorSplitView.setSupportSmallWindow(false);
            mRpmHorSplitView.setSupportScreenUpDown(false);
        } else {
            mRpmHorSplitView.setSupportSmallWindow(presenter.isSupportSmallScreenUpDown());
            mRpmHorSplitView.setSupportScreenUpDown(false);
        }

        int dcount = getScreenCount();
        int dstyle = getScreenStyle();
        mRpmHorSplitView.setScreenBtnState(dcount, dstyle);
        mRpmHorSplitView.setPopupGravity(Gravity.END);
        mRpmHorSplitView.setOutSideDismiss(true);
        mRpmHorSplitView.setOutSideTouchable(true);
        mRpmHorSplitView.showPopupWindow();

    }

    @Override
    public void hm_onClickStreamTypeBtn(boolean changeSelectStatus) {
        mob("realplay_hm_onClickStreamTypeBtn");
        hideHorMenuView();
        if (mRpmHorStreamTypeView == null) {
            mRpmHorStreamTypeView = new RPMStreamTypeView(mContext
                    , SizeUtils.dp2px(100)
                    , com.blankj.utilcode.util.ScreenUtils.getScreenHeight()
                    , true
                    , isSupportStreamChild);
            mRpmHorStreamTypeView.setRPMStreamTypeDelegate(this);
        }

        List<CGIDefinition.DefinitionPara> defList = null;
        CGIDefinition.DefinitionPara curDef = null;
        if (presenter != null) {
            defList = presenter.getDefinitionParaList(getCurrentSufaceView());
            curDef = presenter.getCurrentDefinitionPara(getCurrentSufaceView());
        }
        mRpmHorStreamTypeView.setDefinitionParaList(defList);

        if (curDef != null) {
            mRpmHorStreamTypeView.setSelectLevel(curDef);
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
        // false marks the landscape request.
        mob("realplay_hm_onClickPTZBtn");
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
        presenter.onClickFishEyeBtn(false);
    }

    @Override
    public void hm_onClickWindowStyle() {
        onClickWindowStyle();
    }

    @Override
    public void hm_onClickVideoBlock() {
        onClickVideoBlock(!isOpenVideoBlock);
    }

    @Override
    public void hm_onClickTurnOff() {
        onClickSoftShutdown();
    }

    @Override
    public void hm_onClickAudioAlert() {
        onClickAudioAlert(true);
    }

    @Override
    public void hm_onClickPlayback() {
        onClickPlayback(true);
    }

    @Override
    public void hm_onClickToPort() {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.gotoPortView();
        }
    }

    /**
     * Most portrait/landscape switches and permission flows call this delegate, some without a
     * null check, so it should be set right after construction.
     */
    public void setRPMRealPlayViewDelegate(RPMRealPlayViewDelegate rpmRealPlayViewDelegate) {
        this.rpmRealPlayViewDelegate = rpmRealPlayViewDelegate;
    }

    @Override
    public void onClickToShowImageView(String strImage, String strFileName, String startData, String startTime) {
        mob("realplay_onClickPreviewPic");
        ArrayList<RecodeFile> recodeFiles = new ArrayList<>();
        RecodeFile recodeFile = new RecodeFile();
        recodeFile.setStrImage(strImage);
        recodeFile.setiFileType(1);
        recodeFile.setStrFileName(strFileName);
        recodeFile.setStrStartDate(startData);
        recodeFile.setStrStartTime(startTime);
        recodeFiles.add(recodeFile);
        manualPause();
        ARouter.getInstance()
                .build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", recodeFiles)
                .withInt("index", 0)
                .withInt("tag", 0).navigation();
    }

    @Override
    public void onClickToShowRecord(RecodeFile recordFile) {
        ArrayList<RecodeFile> arrayList = new ArrayList<>();
        arrayList.add(recordFile);
        manualPause();
        ARouter.getInstance()
                .build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", arrayList)
                .withInt("index", 0)
                .withInt("tag", 0).navigation();
    }

    @Override
    public void updateChannelSelectedStateWithGroupIndex(
            int groupIndex, int index, boolean selected) {
        rpmRealplyChannel.updateSelectedStateWithGroupIndex(groupIndex, index, selected);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateSelectedStateWithGroupIndex(groupIndex, index, selected);
        }
    }

    @Override
    public void updateChannelPlayStateWithGroupIndex(int groupIndex, int index, boolean played) {
        rpmRealplyChannel.updatePlayStateWithGroupIndex(groupIndex, index, played);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updatePlayStateWithGroupIndex(groupIndex, index, played);
        }
    }

    @Override
    public void st_onTalkBtnPressed(View view) {
        mob("realplay_startTalkToSmart");
        presenter.startTalkToSmart(getCurSelectedImageView());
    }

    @Override
    public void st_onTalkBtnUp() {
        presenter.endTalkToSmart(getCurSelectedImageView());
    }

    @Override
    public void st_onCloseTalkView() {
        if (mRpmSmartVerTalkView != null) {
            mRpmSmartVerTalkView.dismiss();
        }
        presenter.startOrStopTalk(getCurSelectedImageView(), false);
    }

    @Override
    public void st_onOutSideDismiss() {
        if (mRpmSmartVerTalkView != null && mRpmSmartVerTalkView.isShowing()) {
            presenter.startOrStopTalk(getCurSelectedImageView(), false);
        }
        if (mRpmSmartHorTalkView != null && mRpmSmartHorTalkView.isShowing()) {
            presenter.startOrStopTalk(getCurSelectedImageView(), true);
        }
    }

    public void noNetWork() {
        // The presenter handles the loss of network.
        presenter.noNetwork();
    }

    public void hidePTZView() {
        //隐藏竖屏控制 横屏控制 预置位设置 预置位调用view
        setVerPTZViewGone();

        closeHorPtzRelatedPopup();

        // 隐藏手势view
        if (oenLocationGestureGuidePopupView != null
                && oenLocationGestureGuidePopupView.isShow()) {
            oenLocationGestureGuidePopupView.dismiss();
        }
    }

    @Override
    public void hidChannelManager() {
        //隐藏横屏通道列表
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.dismiss();
        }
    }

    /**
     * Turns digital zoom on the video screen on or off.
     */
    public void OpenZoom(boolean isOpen) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.vp_setOpenZoom(isOpen);
        }
    }

    public boolean getZoomState() {
        // false without a screen.
        return rpmRealplyScreen != null ? rpmRealplyScreen.isZoomState() : false;
    }

    @Override
    public void setHardCode(VideoSufaceView surfaceView, int hardcode) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.vp_setHardCode(surfaceView, hardcode);
        }
    }

    @Override
    public void removePTZView() {
        onClickClose();
    }

    @Override
    public void updateCloudInfoList(List<HostPayState.ChannelPayState> channelPayStateList) {
        if (rpmRealplyChannel != null) {
            rpmRealplyChannel.updateCloudInfo(channelPayStateList);
        }
    }

    @Override
    public void updateChannelManager(List<ChannelBean> channelBeanList) {
        if (rpmRealplyChannel != null) {
            rpmRealplyChannel.updateData(channelBeanList);
        }
    }

    @Override
    public void updateChannelManager(Host fordward) {
        if (presenter.isAdminAuthChange(fordward)) {
            if (channelBeanList == null) {
                return;
            }
            if (presenter == null) {
                return;
            }
            if (fordward != null) {
                boolean ifShareDevice = presenter.isShareDevice(fordward.getStrId());
                boolean ifAdminDevice = presenter.isAdminDevice(fordward.getStrId());
                setDeviceisShare(ifShareDevice);
                setAdminDevice(ifAdminDevice);
            }
            if (rpmRealplyChannel != null) {
                rpmRealplyChannel.updateData(channelBeanList);
            }
            presenter.setAdminAuthChangeState(fordward, false);
        }
    }

    @Override
    public List<ChannelBean> getChannelBeanList() {
        return channelBeanList;
    }

    @Override
    public void setFocusEnable(boolean canFocus) {
        if (isFullScreen) {
            initHorPtzView();
        } else {
            initVerPtzView();
        }
        if (mRpmptzView != null) {
            mRpmptzView.setFocusBtnEnable(canFocus);
        }
        if (mRpmHorptzView != null) {
            mRpmHorptzView.setFocusBtnEnable(canFocus);
        }

        if (mRpmPTZPresetView != null) {
            mRpmPTZPresetView.setFocusBtnEnable(canFocus);
        }
        if (mRpmHorPresetView != null) {
            mRpmHorPresetView.setFocusBtnEnable(canFocus);
        }
    }

    @Override
    public void setWiperEnable(boolean canWiper) {
        if (isFullScreen) {
            initHorPtzView();
        } else {
            initVerPtzView();
        }
        if (mRpmptzView != null) {
            mRpmptzView.setWiperBtnEnable(canWiper);
        }
        if (mRpmHorptzView != null) {
            mRpmHorptzView.setWiperBtnEnable(canWiper);
        }
    }

    @Override
    public void setVideoPlaySurfaceBg(VideoSufaceView surfaceView, ArrayList<String> args) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setVideoPlaySurfaceBg(surfaceView, args);
        }
    }

    /**
     * Shorthand for a statistics event with no name.
     */
    private void mob(String eventId) {
        StatisticManager.getInstance().onEvent(getContext(), eventId);
    }

    private void mob(String eventId, String eventName) {
        StatisticManager.getInstance().onEvent(getContext(), eventId, eventName);
    }

    /**
     * The presenter connects to the device's AP Wi-Fi.
     */
    public void connectAPWIFI() {
        presenter.connectWifi();
    }

    @Override
    public void showGetAudioPermissionDialog(
            VideoSufaceView surfaceView, boolean isChannelTalk, boolean isHor) {
        if (PermissionUtils.isGranted("MICROPHONE")) {
            if (presenter != null) {
                presenter.startTalkWithType(surfaceView, isChannelTalk, false);
            }
            return;
        }
        // The message is only used when the dialog is first built; later calls reuse that text.
        String contentMsg = AppMacro.replaceProjectName(
                BCLStringUtils.getString(R.string.cl_tip_audio_permission_content)) + "\n" +
                BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) +
                BCLStringUtils.getString(R.string.cl_tips_content_user_argment) +
                BCLStringUtils.getString(R.string.cl_tips_content_five) +
                BCLStringUtils.getString(R.string.cl_tips_content_privacy);
        // The dialog and its listener are created on the first call and reused after that. The
        // listener reads the arguments stored here on every call.
        pendingTalkSurfaceView = surfaceView;
        pendingIsChannelTalk = isChannelTalk;
        pendingTalkIsHor = isHor;
        if (talkAlertDialog == null) {
            talkAlertDialog = new PermissionGetDialog(mContext,
                    new PermissionGetDialog.DialogListener() {
                        @Override
                        public void onOk() {
                            requestAudioPermission(pendingTalkSurfaceView, pendingIsChannelTalk, pendingTalkIsHor);
                        }

                        @Override
                        public void onClickPrivate() {
                            BCLLog.a(
                                    "[showGetAudioPremissionDialog]" +
                                            "-onClickPrivate");
                            manualPause();
                            ARouter.getInstance()
                                    .build("/lunchmodule/protocol/LoadHtmlActivity")
                                    .withInt("tag", 1).navigation();
                        }

                        @Override
                        public void onClickUserArgment() {
                            BCLLog.a(
                                    "[showGetAudioPremissionDialog]-onClickUserArgment");
                            manualPause();
                            ARouter.getInstance()
                                    .build("/lunchmodule/protocol/LoadHtmlActivity")
                                    .withInt("tag", 2).navigation();
                        }
                    }, contentMsg);
        }
        talkAlertDialog.show();
    }

    private void requestAudioPermission(VideoSufaceView video, boolean isTalk, boolean isOpenTalkAudio) {
        // 请求权限前为不卡顿问题，设置到“运行权限设置状态”，设置为正在运行权限授权
        if(null!= rpmRealPlayViewDelegate){
            rpmRealPlayViewDelegate.setRunPermissionState(true);
        }
        PermissionUtils.permission("MICROPHONE").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // 权限请求结束，退出运行权限授权状态
                if(null!= rpmRealPlayViewDelegate){
                    rpmRealPlayViewDelegate.setRunPermissionState(false);
                }
                // 获取到权限后，开始对讲
                if (null != presenter) {
                    presenter.startTalkWithType(video, isTalk, false);
                }
            }

            @Override
            public void onDenied() {
                // 权限请求结束，退出运行权限授权状态
                if(null!= rpmRealPlayViewDelegate){
                    rpmRealPlayViewDelegate.setRunPermissionState(false);
                }
                if(rpmRealPlayViewDelegate != null){
                    rpmRealPlayViewDelegate.showSetAudioPermissionDialog();
                }
            }
        }).request();
    }

    @Override
    public void showGetRecordPermissionDialog(TDPlayer tdPlayer) {
        //apilevel33（安卓13）适配
        int targetSDkVersion = mContext.getApplicationInfo().targetSdkVersion;  //targetVersion===Android13（api33）
        if (targetSDkVersion >= 33 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_tips_phone_space_not_enough));
                return;
            }
            //若剩余大小足够，使用上次设置录像格式进行录像
            if (null != presenter) {
                presenter.startRecordWithType(tdPlayer);
            }
            return;
        }

        if (PermissionUtils.isGranted("STORAGE")) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_tips_phone_space_not_enough));
                return;
            }
            //若剩余大小足够，使用上次设置录像格式进行录像
            if (null != presenter) {
                presenter.startRecordWithType(tdPlayer);
            }
            return;
        }

        String startRecordContent = BCLStringUtils.getString(R.string.cl_tip_record_permission_content);
        startRecordContent = AppMacro.replaceProjectName(startRecordContent);
        startRecordContent += "\n" + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                + BCLStringUtils.getString(R.string.cl_tips_content_five)
                + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
        // The dialog is built lazily and then reused. The listener reads the player stored here.
        pendingRecordPlayer = tdPlayer;
        if (null == recordAlertDialog) {
            recordAlertDialog = new PermissionGetDialog(mContext, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    AppUtils.saveStoragePermission(mContext, true);
                    requestRecordPermission(pendingRecordPlayer);
                }

                @Override
                public void onClickPrivate() {
                    BCLLog.printActionLog("[showGetRecordPermissionDialog]-onClickPrivate");
                    manualPause();
                    ARouter.getInstance()
                            .build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 1)
                            .navigation();
                }

                @Override
                public void onClickUserArgment() {
                    BCLLog.printActionLog("[showGetRecordPermissionDialog]-onClickUserArgment");
                    manualPause();
                    ARouter.getInstance()
                            .build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 2)
                            .navigation();
                }
            }, startRecordContent);
        }
        recordAlertDialog.show();
    }

    private void requestRecordPermission(TDPlayer tdPlayer) {
        // Runs the system storage request for recording; the outer delegate's permission flag
        // covers the request and is cleared on either outcome.
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        String[] permissions;
        permissions = new String[1];
        permissions[0] = "STORAGE";

        // 请求权限前为不卡顿问题，设置到“运行权限设置状态”，设置为正在运行权限授权
        if(null!= rpmRealPlayViewDelegate){
            rpmRealPlayViewDelegate.setRunPermissionState(true);
        }
        PermissionUtils.permission(permissions).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // 权限请求结束，退出运行权限授权状态
                if(null!= rpmRealPlayViewDelegate){
                    rpmRealPlayViewDelegate.setRunPermissionState(false);
                }
                if (null != presenter) {
                    presenter.startRecordWithType(tdPlayer);
                }
            }

            @Override
            public void onDenied() {
                // 权限请求结束，退出运行权限授权状态
                if(null!= rpmRealPlayViewDelegate){
                    rpmRealPlayViewDelegate.setRunPermissionState(false);
                }
                if (null != presenter) {
                    presenter.startRecordWithType(tdPlayer);
                }
            }
        }).request();
    }

    @Override
    public void showGetPicturePermissionDialog(VideoSufaceView videoSufaceView) {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }

        //apilevel33（安卓13）适配
        int targetSDkVersion = mContext.getApplicationInfo().targetSdkVersion;  //targetVersion===Android13（api33）
        if (targetSDkVersion >= 33 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_tips_phone_space_not_enough));
                return;
            }
            if (null != presenter) {
                presenter.startCaptureWithType(videoSufaceView);
            }
            return;
        }

        if (PermissionUtils.isGranted("STORAGE")) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_tips_phone_space_not_enough));
                return;
            }
            if (null != presenter) {
                presenter.startCaptureWithType(videoSufaceView);
            }
            return;
        }

        String startRecordContent = BCLStringUtils.getString(R.string.cl_tip_capture_permission_content);
        startRecordContent = AppMacro.replaceProjectName(startRecordContent);
        startRecordContent += "\n" + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                + BCLStringUtils.getString(R.string.cl_tips_content_five)
                + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
        // Same lazy build and reuse as recordAlertDialog. The listener reads the surface view
        // stored here.
        pendingPictureSurfaceView = videoSufaceView;
        if (null == pictureAlertDialog) {
            pictureAlertDialog = new PermissionGetDialog(mContext, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    requestPicturePermission(pendingPictureSurfaceView);
                }

                @Override
                public void onClickPrivate() {
                    BCLLog.printActionLog("[showGetPicturePermissionDialog]-onClickPrivate");
                    manualPause();
                    ARouter.getInstance()
                            .build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 1)
                            .navigation();
                }

                @Override
                public void onClickUserArgment() {
                    BCLLog.printActionLog("[showGetPicturePermissionDialog]-onClickUserArgment");
                    manualPause();
                    ARouter.getInstance()
                            .build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 2)
                            .navigation();
                }
            }, startRecordContent);
        }
        pictureAlertDialog.show();
    }

    private void requestPicturePermission(VideoSufaceView videoSufaceView) {
        // Runs the system storage request for a snapshot; the permission flag covers it as for
        // recording.
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        String[] permissions;
        permissions = new String[1];
        permissions[0] = "STORAGE";

        // 请求权限前为不卡顿问题，设置到“运行权限设置状态”，设置为正在运行权限授权
        if(null!= rpmRealPlayViewDelegate){
            rpmRealPlayViewDelegate.setRunPermissionState(true);
        }
        PermissionUtils.permission(permissions).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // 权限请求结束，退出运行权限授权状态
                if(null!= rpmRealPlayViewDelegate){
                    rpmRealPlayViewDelegate.setRunPermissionState(false);
                }
                if (null != presenter) {
                    presenter.startCaptureWithType(videoSufaceView);
                }
            }

            @Override
            public void onDenied() {
                // 权限请求结束，退出运行权限授权状态
                if(null!= rpmRealPlayViewDelegate){
                    rpmRealPlayViewDelegate.setRunPermissionState(false);
                }
                if (null != presenter) {
                    presenter.startCaptureWithType(videoSufaceView);
                }
            }
        }).request();
    }

    public void startOrStopTalk(boolean isTalk) {
        // The flag is passed to the presenter with the selected surface.
        presenter.startOrStopTalk(getCurSelectedImageView(),isTalk);
    }

    public int getNetworkSpeed() {
        // Integer.MAX_VALUE when there is no screen.
        if(null != rpmRealplyScreen){
            return rpmRealplyScreen.getNetworkSpeed();
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public void channelGuide() {
       // Shows the channel guide when its flag is set and clears the flag once it appears. The
       // manual-time, SD-format and NVR-check dialogs are dismissed at the same time.
       if(null == mContext){
           BCLLog.e("mContext == null");
           return;
       }

        boolean isNeedGuide = AppUtils.getGuideChannelState(mContext);
        if(isNeedGuide){
            channelPopupView =  (ChannelGuidePopupView)new XPopup.Builder(mContext)
                    .setPopupCallback(new SimpleCallback(){
                        @Override
                        public void onShow(BasePopupView popupView) {
                           if(null ==mContext){
                               BCLLog.e("mContext == null");
                               return;
                           }
                           AppUtils.setGuideChannelState(mContext,false);
                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {

                        }
                    })
                    .asCustom(new ChannelGuidePopupView(mContext))
                    .show();
            //隐藏校验时间
            ManualTimeManager.getInstance().dismissManualTimeDialog();
            //隐藏格式化SD卡Dialog
            CheckSDFormatProvider sdFormatProvider = (CheckSDFormatProvider)
                    ARouter.getInstance().build("/torreza/checksd/provider/CheckSDFormatProviderImpl")
                    .navigation();
            if(null != sdFormatProvider){
                sdFormatProvider.dismissSDFormatDialog();
            }

            //hide check nvr
            CheckNVRSupportSplus2Provider checkNVRSupportSplus2Provider = (CheckNVRSupportSplus2Provider)ARouter.getInstance()
                    .build("/devicemodule/checknvr/service/CheckNVRSupportSplus2ProviderImpl").navigation();
            if(null != checkNVRSupportSplus2Provider){
                Activity topActivity = ActivityUtils.getTopActivity();
                if(null != topActivity){
                    checkNVRSupportSplus2Provider.dismissCheckNVRDialog(topActivity);
                }
            }
        }

    }

    @Override
    public void resetDevicePosition(VideoSufaceView videoSufaceView, int mDeviceIndex, int position, int status) {
        if(null != rpmRealplyScreen){
            rpmRealplyScreen.resetDevicePosition(videoSufaceView,mDeviceIndex,position,status);
        }
    }

    @Override
    public void setTDPtzAbilityInfo(TDPtzAbilityInfo ptzAbilityInfo) {
        // Null info is ignored. The portrait PTZ item is removed first. With any PTZ ability, the
        // list panel is inflated if needed and given the abilities; if it was hidden it is shown,
        // gestures are re-enabled 200 ms later and the landscape PTZ button shown. With no ability
        // the landscape PTZ button is hidden.
        if(null == ptzAbilityInfo){
            return;
        }

        hideVerPTZBtn();
        boolean isPTZAbilityAllNotSupport = isPTZAbilityAllNotSupport(ptzAbilityInfo);
        if(!isPTZAbilityAllNotSupport){
            if(mRpmptzViewIpc == null){
                //填充plus预置点云台IPC类型
                mRpmptzViewIpc = (RPMVerPTZListView) mViewStub_ver_ptz_ipc.inflate();
            }
            mRpmptzViewIpc.setCancelBtnVisible(false);
            //设置横屏
            if(null != mRpmHorptzView){
                setHorPtzSupportSuperGestureZoom();
                mRpmHorptzView.setBtnsVisible(ptzAbilityInfo);
            }
            mRpmptzViewIpc.setBtnsVisible(ptzAbilityInfo);
            mRpmptzViewIpc.setPTZRockerViewDelegate(RPMRealPlayView.this);
            if(mRpmptzViewIpc.getVisibility() == GONE){
                mRpmptzViewIpc.setVisibility(VISIBLE);
                Observable.timer(200, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                resetChannelPtzAbility(true);
                            }
                        }).subscribe();

                //设置横屏“菜单”PTZ按钮可见
                rpmRealplyHromenu.setPTZBtnVisibility(true);

            }
        }else{
            rpmRealplyHromenu.setPTZBtnVisibility(false);
        }
    }

    @Override
    public void setPTZVisibility(boolean isVisible, TDPtzAbilityInfo ptzAbilityInfo, boolean isPresetVisible) {
        // Visible: abilities applied, panel and gestures on, landscape PTZ button shown. Hidden:
        // abilities cleared, panel and gestures off, landscape button shown only when presets
        // remain.
        if(mRpmptzViewIpc == null){
            //填充plus预置点云台IPC类型
            mRpmptzViewIpc = (RPMVerPTZListView) mViewStub_ver_ptz_ipc.inflate();
        }

        if(isVisible){
            mRpmptzViewIpc.setBtnsVisible(ptzAbilityInfo);
            mRpmptzViewIpc.setVisibility(VISIBLE);
            resetChannelPtzAbility(true);
            //设置横屏“菜单”PTZ按钮可见
            rpmRealplyHromenu.setPTZBtnVisibility(true);
        }else{
            mRpmptzViewIpc.setBtnsVisible(new TDPtzAbilityInfo());
            mRpmptzViewIpc.setVisibility(GONE);
            resetChannelPtzAbility(false);
            if(isPresetVisible){
                //设置横屏“菜单”PTZ按钮可见
                rpmRealplyHromenu.setPTZBtnVisibility(true);
            }else{
                rpmRealplyHromenu.setPTZBtnVisibility(false);
            }
        }
    }

    @Override
    public void setLastScreenCount() {
        lastScreenCount = getScreenCount();
    }

    @Override
    public void closeVerIpcPTZView() {
        //取消云台
        if(null != mRpmptzViewIpc && mRpmptzViewIpc.getVisibility() == VISIBLE){
            mRpmptzViewIpc.setVisibility(GONE);
            resetChannelPtzAbility(false);
        }
    }

    @Override
    public boolean isVerIpcPTZShowing(){
        if(null != mRpmptzViewIpc && mRpmptzViewIpc.getVisibility() == VISIBLE){
            return true;
        }
        return false;
    }

    @Override
    public void hideVerPTZBtn() {
        BCWEditableMenuBean editableMenuBean = getMenuBeanByID("MENU_ID_PTZ");
        if(editableMenuBean != null){
            if(bcwEditableMenuBeans != null){
                bcwEditableMenuBeans.remove(editableMenuBean);
                if(null != bcwEditableMenuView){
                    sortAndSetEditableMenuData(bcwEditableMenuBeans);
                }
            }
        }
    }

    @Override
    public void showVerPtzBtn(boolean localSpeakerOpen) {
        BCWEditableMenuBean editableMenuBean = getMenuBeanByID("MENU_ID_PTZ");
        if(null == editableMenuBean){
            editableMenuBean = new BCWEditableMenuBean();
            editableMenuBean.setStrId("MENU_ID_PTZ");
            editableMenuBean.setIndex(getEditableMenuIndexByType("MENU_ID_PTZ"));
            editableMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_ptz));
            editableMenuBean.setNormalImgRes(R.drawable.rm_cloud_platform);
            editableMenuBean.setEnable(localSpeakerOpen);
            bcwEditableMenuBeans.add(editableMenuBean);

            if(null != bcwEditableMenuView){
                sortAndSetEditableMenuData(bcwEditableMenuBeans);
            }
        }
    }

    @Override
    public void setHorPTZBtnVisibility(boolean isVisible) {
        if(null != rpmRealplyHromenu){
            rpmRealplyHromenu.setPTZBtnVisibility(isVisible);
        }
    }

    @Override
    public void setSuperZoomScalePickViewVisibility(boolean isHorizontal) {
        if(isHorizontal){
            setZoomScalePickViewVisible();
        }else{
            setZoomScalePickViewGone();
        }
    }

    /**
     * 检查变倍滚轮的显示隐藏
     * 需要满足以下条件才能显示
     * 1.非左右分屏且窗口数小于4
     * 2.播放
     * 3.设备支持超级手势变倍且支持显示变倍滚轮
     * 4.支持云台
     *
     * @param isPlay 是否是播放
     */
    @Override
    public void checkSuperZoomScalePickViewVisibility(boolean isPlay) {
        // Left-right layouts and four or more windows hide the slider without asking the
        // presenter. Otherwise the presenter refreshes super-resolution support first, and the
        // slider then shows only when every condition holds for the selected panel and channel.
        CWZoomScalePickView zoomScalePickView = getZoomScalePickView();
        if (zoomScalePickView == null || rpmRealplyScreen == null) {
            return;
        }
        if (presenter == null) {
            return;
        }

        int screenStyle = rpmRealplyScreen.getScreenStyle();
        int screenNum = rpmRealplyScreen.getScreenNum();
        if (ScreenUtils.isShowLeftRightScreen(screenNum, screenStyle) || screenNum >= 4) {
            setZoomScalePickViewGone();
            return;
        }
        //刷新界面窗口是否支持超分
        presenter.refreshAllPanelsSuperResolutionControl();

        if (isPlay) {
            VideoPanel videoPanel = rpmRealplyScreen.getSelectVideoPanel();
            Channel selectedChannel = null;
            selectedChannel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());

            TDPtzAbilityInfo info = null;
            if (selectedChannel != null) {
                info = presenter.getTDPtzAbilityInfo(deviceId, selectedChannel.getiNum());
            }

            if (videoPanel != null && info != null && selectedChannel != null && !TextUtils.isEmpty(deviceId)) {
                Host host = TDDataSDK.getInstance().getHostById(deviceId);
                if (host != null) {
                    boolean superZoomScaleVisible = isSupportShowZoomScale(host, selectedChannel);
                    boolean isSupportSuperGestureZoom = host.isSupportSuperGestureZoom();
                    BCLLog.e("GGG", "[checkSuperZoomScalePickViewVisibility]  channel.getiNum() = " +
                            selectedChannel.getiNum() + "&&&&  isSupportSuperGestureZoom " + isSupportSuperGestureZoom);

                    if (!isPTZAbilityAllNotSupport(info) && isSupportSuperGestureZoom && superZoomScaleVisible) {
                        setZoomScalePickViewVisible();
                    } else {
                        setZoomScalePickViewGone();
                    }
                }
            } else {
                setZoomScalePickViewGone();
            }
        } else {
            setZoomScalePickViewGone();
        }
    }

    /**
     * 设置超分是否支持
     */
    @Override
    public void setSuperResolutionControlSupported(VideoSufaceView videoSufaceView, boolean isOpen) {
        // Support is passed on only in the more state or in landscape; otherwise the surface gets
        // false.
        if (rpmRealplyScreen != null) {
            if (rpmRealPlayViewDelegate != null && rpmRealPlayViewDelegate.isOnClickMore() || isHor()) {
                rpmRealplyScreen.setSuperResolutionControlSupported(videoSufaceView, isOpen);
            } else {
                rpmRealplyScreen.setSuperResolutionControlSupported(videoSufaceView, false);
            }
        }
    }

    /**
     * 更新变倍滚轮当前倍数
     */
    @Override
    public void updateSuperZoomScalePickViewCurrentZoom(float currentZoom) {
        // Skipped while the view is in slider mode.
        CWZoomScalePickView zoomScalePickView = getZoomScalePickView();
        if (zoomScalePickView != null && !zoomScalePickView.isCurrentSliderMode()) {
            zoomScalePickView.updateCurrentZoom(currentZoom);
        }
    }

    @Override
    public void setQuickZoomLevelAndSliderLevel(VideoSufaceView videoSufaceView, float[] zoomScales, float[] sliderZoomScales, float maxZoom, float sliderMaxZoom, int scrollModeCurrentIndex, int scrollModeQuickValue) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setQuickZoomLevelAndSliderLevel(videoSufaceView, zoomScales, sliderZoomScales, maxZoom, sliderMaxZoom, scrollModeCurrentIndex, scrollModeQuickValue);
        }
    }

    @Override
    public boolean isPTZAbilityAllNotSupport(TDPtzAbilityInfo info) {
        // True for null info or when direction, zoom, 3D, cruise, path reset and wiper are all
        // unsupported; info with only wiper support gives false.
        return info == null
                || (!info.isDirection()
                && !info.isZoom()
                && !info.isD3()
                && !info.isCruise()
                && !info.isPathReset()
                && !info.isWiper());
    }

    public void scrollMenuView(boolean isLeft) {
        // isLeft scrolls to the right end and false to the left end.
        if (bcwEditableMenuView != null) {
            if (isLeft) {
                bcwEditableMenuView.scrollToPosition(BCWEditableMenuView.ScrollPosition.ScrollPositionRight, false);
            } else {
                bcwEditableMenuView.scrollToPosition(BCWEditableMenuView.ScrollPosition.ScrollPositionLeft, false);
            }
        }
    }

    public int getVideoBlockIndex() {
        // Returns 0 also when the item is absent; isOpenVideoStateGuide tells absence apart.
        if (bcwEditableMenuBeans == null) {
            return 0;
        } else {
            for (int i = 0; i < bcwEditableMenuBeans.size(); i++) {
                BCWEditableMenuBean bean = bcwEditableMenuBeans.get(i);
                if (bean != null && TextUtils.equals(bean.getStrId(), "MENU_ID_VIDEOBLOCK")) {
                    return i;
                }
            }
        }
        return 0;
    }

    public boolean isOpenVideoStateGuide() {
        // True when the block item is in the working list.
        return getMenuBeanByID("MENU_ID_VIDEOBLOCK") != null;
    }

    public boolean isOpenVideoBlock() {
        return isOpenVideoBlock;
    }

    @Override
    public void setCurrentChannelIndexChangeWindow(int panelIndex,boolean isChangeScreen) {
        // false selects the channel's panel; true uses the screen's other selection method for
        // paired views.
        VideoScreen rpmRealplyScreen = getRpmRealplyScreen();
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        if(!isChangeScreen){
            rpmRealplyScreen.setCurrentChannelVideoPanel(panelIndex);
        }else {
            rpmRealplyScreen.setCurrentChannelVideoPanelGunBall(panelIndex);
        }
    }

    private void onClickPlayback(boolean isBackPort) {
        // From landscape (isBackPort) the outer delegate first returns to portrait. Then the
        // presenter opens playback and receivers are unregistered.
        if (presenter == null) {
            return;
        }
        if (isBackPort && rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.gotoPortView();
        }
        presenter.onClickPlayback();
        unregisterReceiver();
    }

    @Override
    public void setNoScroll(boolean isNoScroll) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setNoScroll(isNoScroll, isNoScroll);
        }
    }

    @Override
    public void showVerFishEyeView() {
        // Closes every popup first. The portrait panel is built once at full width and at the
        // bottom area minus the button bar, loaded with host and channel, shown, and the portrait
        // PTZ panel is hidden 200 ms later.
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

        if (rpmRealplyBottom != null && rpmRealplyScreenmenu != null) {
            if (mRPMVerFishEyeView == null) {
                int height = rpmRealplyBottom.getHeight() - rpmRealplyScreenmenu.getHeight();
                mRPMVerFishEyeView = new RPMFishEyeHorView(mContext, com.blankj.utilcode.util.ScreenUtils.getScreenWidth(), height, false);
                mRPMVerFishEyeView.setViewDelegate(this);
                mRPMVerFishEyeView.setPopupGravity(Gravity.BOTTOM);
                mRPMVerFishEyeView.setOutSideDismiss(false);
                mRPMVerFishEyeView.setOutSideTouchable(true);
            }

            Host host = TDDataSDK.getInstance().getHostById(deviceId);
            VideoSufaceView curSurfaceView = rpmRealplyScreen.getCurSurfaceView();
            Channel curSelectedChannel = presenter.getCurSelectedChannel(curSurfaceView);
            mRPMVerFishEyeView.setCurSelectedInfo(host, curSelectedChannel);
            mRPMVerFishEyeView.setPlaceInfo();
            mRPMVerFishEyeView.showPopupWindow();
            Observable.timer(200L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            setVerPTZViewGone();
                        }
                    }).subscribe();

        } else {
            BCLLog.e("view == null");
        }
    }

    @Override
    public void showHorFishEyeView() {
        // Closes every popup, builds the landscape panel once and loads it with the current host
        // and channel before showing it.
        hideAllPopView();

        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (mRpmHorFishEyeView == null) {
            mRpmHorFishEyeView = new RPMFishEyeHorView(mContext, SizeUtils.dp2px(250), com.blankj.utilcode.util.ScreenUtils.getScreenHeight(), true);
            mRpmHorFishEyeView.setViewDelegate(this);
            mRpmHorFishEyeView.setPopupGravity(Gravity.END | Gravity.BOTTOM);
            mRpmHorFishEyeView.setOutSideDismiss(true);
            mRpmHorFishEyeView.setOutSideTouchable(true);


        }

        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        VideoSufaceView curSurfaceView = rpmRealplyScreen.getCurSurfaceView();
        Channel curSelectedChannel = presenter.getCurSelectedChannel(curSurfaceView);
        mRpmHorFishEyeView.setCurSelectedInfo(host, curSelectedChannel);
        mRpmHorFishEyeView.setPlaceInfo();
        mRpmHorFishEyeView.showPopupWindow();
    }

    @Override
    public void hideFishEyeView() {
        if (mRpmHorFishEyeView != null && mRpmHorFishEyeView.isShowing()) {
            mRpmHorFishEyeView.dismiss();
        }
        if (mRPMVerFishEyeView != null && mRPMVerFishEyeView.isShowing()) {
            mRPMVerFishEyeView.dismiss();
        }
    }

    @Override
    public void changePlaceType(FishEyeSDKMacro.FishEyePlaceType placeType, FishEyeSDKMacro.FishEyeShowType showType) {
        // placeType is read for the log line, so it must not be null either.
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
    public boolean isPlayFishEey() {
        return isPlayFishEey;
    }

    @Override
    public void setPlayFishEey(boolean playFishEey) {
        isPlayFishEey = playFishEey;
        setFishEyeState(isPlayFishEey);
        setFishEyeWindowStyle(isPlayFishEey);
        setPanelInterceptTouch(isPlayFishEey);
        setFishEyePanelStyles(isPlayFishEey);
    }

    public void setFishEyeWindowStyle(boolean isPlayFishEey) {
        // Fisheye play hides the channel bar and the landscape route buttons; leaving fisheye
        // shows them again.
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.setFishEyeWindowStyle(isPlayFishEey);
        }
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setRoutesStyleVisibility(!isPlayFishEey);
        }
        if (rpmRealplyChannel != null) {
            if (isPlayFishEey) {
                rpmRealplyChannel.setVisibility(GONE);
            } else {
                rpmRealplyChannel.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void setFishEyeState(boolean isPlayFishEey) {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setFishEyeStyleState(isPlayFishEey);
        }


        BCWEditableMenuBean menuBeanByID = getMenuBeanByID("MENU_ID_FISHEYE");
        if (menuBeanByID != null) {
            if (isPlayFishEey) {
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

    public void stopFishEyeRealPlay() {
        // The flag and UI are reset before the presenter stops fisheye play.
        if (presenter != null) {
            setPlayFishEey(false);
            presenter.stopFishEyeRealPlay();
        }
    }

    @Override
    public void setIsSupportFishEye(boolean isSupportFishEye, boolean fishEyeEnable) {
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("fishEyeChannelMessage == null");
            return;
        }

        BCWEditableMenuBean fishEyeMenuBean = getMenuBeanByID("MENU_ID_FISHEYE");
        //设备支持鱼眼时还需应用配置支持鱼眼模式
        isSupportFishEye = isSupportFishEye ? isAppSupportFishEyeMode() : isSupportFishEye;
        if (isSupportFishEye) {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setFishEyeVisibility(true);
                rpmRealplyHromenu.setFishEyeStyleState(isPlayFishEey());
            }

            if (fishEyeMenuBean == null) {
                fishEyeMenuBean = new BCWEditableMenuBean();
                fishEyeMenuBean.setStrId("MENU_ID_FISHEYE");
                fishEyeMenuBean.setIndex(getEditableMenuIndexByType("MENU_ID_FISHEYE"));
                fishEyeMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_fisheye));
                fishEyeMenuBean.setNormalImgRes(R.drawable.rm_fisheye_fisheyelinear);
                fishEyeMenuBean.setSelectedImgRes(R.drawable.rm_fisheye_fisheyelinearing);
                fishEyeMenuBean.setEnable(fishEyeEnable);

                int menuIndex = getMenuIndex("MENU_ID_FISHEYE");
                if (menuIndex >= 0 && menuIndex < bcwEditableMenuBeans.size()) {
                    bcwEditableMenuBeans.add(menuIndex, fishEyeMenuBean);
                } else {
                    if (bcwEditableMenuBeans.size() > 5) {
                        bcwEditableMenuBeans.add(5, fishEyeMenuBean);
                    } else {
                        bcwEditableMenuBeans.add(fishEyeMenuBean);
                    }
                }

                setFishEyeState(isPlayFishEey());
            }
            hideVerPTZBtn();
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setPTZBtnVisibility(false);
            }
        } else {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setFishEyeVisibility(false);
            }

            if (fishEyeMenuBean != null) {
                bcwEditableMenuBeans.remove(fishEyeMenuBean);
            }
        }

        sortAndSetEditableMenuData(bcwEditableMenuBeans);
    }

    /**
     * 应用配置是否支持鱼眼模式
     */
    @Override
    public boolean isAppSupportFishEyeMode() {
        // True only when the app config's function status has fisheye mode set to 1; missing
        // config gives false.
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null && functionStatus.getSupportFishEyeMode() == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDeviceEncrypt(DeviceIsEncryptMessage message) {
        if (presenter != null) {
            presenter.onDeviceEncrypt(message);
        }
    }

    /**
     * 窗口双击事件
     */
    @Override
    public void vs_onDoubleTap() {
        // Double taps go to the fisheye player only while fisheye play is on.
        if (isPlayFishEey()) {
            FishEyePlayerManage.getInstance().onPanelDoubleTap();
        }
    }

    @Override
    public void vp_onClickDeviceUnshield(VideoSufaceView videoSufaceView) {
        // Sends the opposite of the cached block state, like the menu toggle.
        boolean isShow = !isOpenVideoBlock;
        onClickVideoBlock(isShow);

    }

    public void openChannelAndVideoGuide() {
        // The presenter decides which guides to open.
        if (presenter != null) {
            presenter.openChannelAndVideoGuide();
        }
    }

    /**
     * 设置窗口的鱼眼样式
     */
    public void setFishEyePanelStyles(boolean isPlayFishEey) {
        // Passes the fisheye flag to every panel of the screen.
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }

        rpmRealplyScreen.setFishEyePanelStyles(isPlayFishEey);
    }

    @Override
    public void setPanelInterceptTouch(boolean panelInterceptO) {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        setNoScroll(panelInterceptO);
        rpmRealplyScreen.setPanelInterceptTouch(panelInterceptO);
    }

    /**
     * @param panelGestureType 手势类型，为1时不禁止滑动并隐藏设备位置
     */
    @Override
    public void setPanelGestureType(int panelGestureType) {
        // Any type other than 1 locks scrolling, for example 2 or 3 while PTZ gestures are on;
        // type 1 unlocks it and hides the device position overlay.
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        setNoScroll(panelGestureType != 1);
        rpmRealplyScreen.setPanelGestureType(panelGestureType);

        if (panelGestureType == 1) {
            presenter.hideDevicePosition();
        }
    }

    /**
     * Clears fisheye place info, unregisters from EventBus to pair with initView, and destroys the
     * update provider's forced-update dialog.
     */
    public void onDestroy() {
        clearPlaceInfo();
        EventBus.getDefault().unregister(this);
        CheckUpdateProvider checkUpdate = (CheckUpdateProvider) ARouter.getInstance()
                .build("/branevio/checkupdate/provider/CheckUpdateProviderImpl")
                .navigation();
        if (checkUpdate != null) {
            checkUpdate.destroyFocusDialog();
        }
    }

    @Override
    public void clearPlaceInfo() {
        FishEyePlaceInfoUtil.getInstance().clearPlaceInfo();
    }

    @Override
    public void unregisterDevicceReceiver() {
        if (presenter != null) {
            presenter.unregisterDevicceReceiver();
        }
    }

    /**
     * Sticky, so it may arrive during registration. It acts only for the current device with a
     * presenter: the sticky event is removed so it is handled once, then IPC PTZ and real-time
     * position ability are checked again. Events for other devices stay sticky.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSystemCapabilityEvent(GetSystemCapabilityEvent event) {
        if (deviceId != null && deviceId.equals(event.deviceId) && presenter != null) {
            GetSystemCapabilityEvent stickyEvent = EventBus.getDefault().removeStickyEvent(GetSystemCapabilityEvent.class);
            if (stickyEvent != null) {
                BCLLog.d("onGetSubDeviceFinishEvent");
                presenter.reCheckIpcPTZAbility();
                presenter.checkIsSupportRealTimePosAbility();//实时定位
            }
        }
    }

    /**
     * Without 3D support from the ability info or mBl3D, a pinch (state 2) shows a toast and every
     * unsupported gesture stops there. Supported gestures go to the presenter, and state 1 also
     * schedules a delayed 3D message with the touch id. Then, in landscape, the PTZ, preset and
     * cruise popups close, the menu fades and the more popup is built once.
     */
    @Override
    public void vs_3DSquareLocation(int gestureState, LocationPoint[] downPoint, int touchID) {
        // 手势回调，3D/平移/缩放
        if (presenter != null) {
            //判断是否支持3D，如果设备本身支持就不需要判断了
            TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
            if ((tdPtzAbilityInfo == null || !tdPtzAbilityInfo.isD3()) && !mBl3D) {
                //缩放手势提示不支持
                if (gestureState == 2) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_gesture_pinch_not_support));
                }
                return;
            }
            //支持，就进入3D功能
            presenter.onClickSet3DPoint(getCurSelectedImageView(), gestureState, downPoint);
            if (gestureState == 1) {
                presenter.send3DPointDelayMessage(getCurrentSufaceView(), touchID);
            }
        }
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mRpmHorptzView != null) {
                mRpmHorptzView.dismiss();
            }
            if (mRpmHorPresetView != null && mRpmHorPresetView.isShow()) {
                mRpmHorPresetView.dismiss();
            }
            if (mRpmHorCrusieView != null && mRpmHorCrusieView.isShowing()) {
                mRpmHorCrusieView.dismiss();
            }
            realplyAnimation(View.GONE);
            if (mRpmHorMoreView == null) {
                mRpmHorMoreView = (RPMMoreView) new XPopup.Builder(mContext)
                        .dismissOnTouchOutside(false)
                        .hasShadowBg(false)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onShow(BasePopupView popupView) {
                            }

                            @Override
                            public void onDismiss(BasePopupView popupView) {

                            }
                        })
                        .asCustom(new RPMMoreView(mContext));
                mRpmHorMoreView.setMoreViewDelegate(this);
            }
            //在横屏下支持设备手势。
            if (mRpmHorptzView != null && mRpmHorptzView.isShowing() && !mRpmHorMoreView.isShow()) {
                mRpmHorMoreView.show();
            }
        }

    }

    /**
     * A tap first closes an open landscape preset or cruise popup and stops. A repeat tap on the
     * same panel without 3D or direction support closes PTZ and the more area and stops. In full
     * screen with PTZ or more open, a visible menu swaps to more; otherwise more closes and the
     * menu and PTZ come back. In portrait more state the zoom slider toggles.
     */
    @Override
    public void vs_siginPanelChanged(VideoSufaceView oldview, VideoSufaceView newview) {
        mob("realplay_SelectedPanelChanged");
        if (mRpmHorPresetView != null && mRpmHorPresetView.isShow()) {
            mRpmHorPresetView.dismiss();
            return;
        }

        //关闭巡航配置
        if (mRpmHorCrusieView != null && mRpmHorCrusieView.isShowing()) {
            mRpmHorCrusieView.dismiss();
            return;
        }

        if (presenter != null) {
            //双击时间，如果在同一个画面的话需要拦截命令。
            if (oldview != null && newview != null && oldview.getId() == newview.getId()) {
                TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
                if ((tdPtzAbilityInfo == null ||
                        !tdPtzAbilityInfo.isD3() && !tdPtzAbilityInfo.isDirection())
                        && !mBl3D) {
                    if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
                        mRpmHorptzView.dismiss();
                    }
                    if (bcwEditableMenuView != null) {
                        bcwEditableMenuView.closeMoreOrSortView();
                    }
                    return;
                }
            }
            presenter.selectedPanelChanged(oldview, newview);
        }


        boolean show = false;
        //云台或更多界面是否显示
        if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
            show = true;
        } else if (mRpmHorMoreView != null && mRpmHorMoreView.isShow()) {
            show = true;
        }

        if (isFullScreen && show) {
            //空处理
            if (mRpmHorMoreView == null) {
                mRpmHorMoreView = (RPMMoreView) new XPopup.Builder(mContext)
                        .dismissOnTouchOutside(false)
                        .hasShadowBg(false)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onShow(BasePopupView popupView) {
                            }

                            @Override
                            public void onDismiss(BasePopupView popupView) {

                            }
                        })
                        .asCustom(new RPMMoreView(mContext));
                mRpmHorMoreView.setMoreViewDelegate(this);
            }

            if (alphaAnimation != null) {
                alphaAnimation.cancel();
            }
            if (mRpmHorptzView != null && rpmRealplyHromenu.getVisibility() == View.VISIBLE) {
                mRpmHorMoreView.show();
                realplyAnimation(View.GONE);
                if (mRpmHorptzView != null) {
                    mRpmHorptzView.dismiss();
                }
            } else {
                //关闭更多界面
                mRpmHorMoreView.dismiss();
                AnimationUtil.getIntence().stopThread();
                realplyAnimation(View.VISIBLE);
                if (rpmRealplyHromenu != null) {
                    rpmRealplyHromenu.setPTZBtnState(true);
                }
                if (mRpmHorptzView != null && !mRpmHorptzView.isShowing()) {
                    mRpmHorptzView.showPopupWindow();
                    resetChannelPtzAbility(true);
                    controlHorCWZoomScalePickView(true);

                }

                if (rpmRealplyHromenu != null) {
                    AnimationUtil.getIntence().stopThread();
                    rpmRealplyHromenu.setVisibility(View.VISIBLE);
                }
            }

        } else if (!isFullScreen) {
            //处理超级变倍显示/隐藏
            if (rpmRealPlayViewDelegate == null) {
                return;
            }
            boolean isOnClickMore = rpmRealPlayViewDelegate.isOnClickMore();
            if (isOnClickMore) {
                CWZoomScalePickView cwZoomScalePickView = getZoomScalePickView();
                if (cwZoomScalePickView != null && cwZoomScalePickView.getVisibility() == View.GONE) {
                    checkSuperZoomScalePickViewVisibility(true);
                } else {
                    setSuperZoomScalePickViewVisibility(false);
                }
            }
        }
    }

    @Override
    public void resetPanelToViewFront(VideoSufaceView videoSufaceView) {
        if (presenter != null) {
            presenter.resetPanelToViewFront(videoSufaceView);
        }

    }

    @Override
    public void vs_changeSmallWindowScreen() {
        //隐藏掉所有的设置界面。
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
    public int getWaterMarkOrChannelCaptionStatus(VideoSufaceView videoSufaceView, String deviceType) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return -1;
        }
        return presenter.getWaterMarkOrChannelCaptionStatus(videoSufaceView, deviceType);
    }

    @Override
    public int getDeviceSupportWaterMark(VideoSufaceView videoSufaceView, String deviceType) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return -1;
        }
        return presenter.getDeviceSupportWaterMark(videoSufaceView, deviceType);
    }

    @Override
    public boolean getChannelNameVisible(VideoSufaceView videoSufaceView, String deviceType) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return false;
        }
        return presenter.getChannelNameVisible(videoSufaceView, deviceType);
    }

    @Override // 超级变倍
    public void OnZoomScalePickChanged(VideoSufaceView videoSufaceView, float superZoomValue, boolean pickEnd) {
        if (presenter != null) {
            Channel curSelectedChannel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
            presenter.SetDevSuperGestureZoomInfo(superZoomValue, deviceId, curSelectedChannel);
        }
    }

    @Override
    public void cm_onClickCloseRoute() {
        closeAllChildHorFunctionPopView();
        if (isFullScreen) {
            if (lastShowPtz) {
                showHorPTZView();
            }
        }
    }

    @Override
    public void cm_onClickCloudStorage(ChannelBean channelBean) {
        // Pauses play, records funnel events and opens plan management for the bean's host.
        if (channelBean == null) {
            BCLLog.e("bean == null");
            return;
        }
        manualPause();
        Host device = TDDataSDK.getInstance().getHostById(channelBean.getHostId());
        //漏斗埋点
        StatisticManager.getInstance().onEvent(mContext, "VSM_realPlay_pay_now");
        String funnelId = VSMFunnelTracker.fromWithPage("realplay", "cloud", null);
        VSMFunnelTracker.trackExposeOnce(mContext, funnelId);
        VSMFunnelTracker.trackEvent(mContext, "VSM2_click", funnelId, "@", "@", "@");
        CloudStorageNavigator.goToPlanManage(mContext, device.getStrId(), "[realPlay]", 0, null, -1, funnelId);
    }

    @Override
    public void tv_onClickCloseTalk() {
        closeAllChildHorFunctionPopView();
        if (isFullScreen) {
            if (lastShowPtz) {
                showHorPTZView();
            }
        }
    }

    @Override
    public void st_onClickCloseStreamType() {
        closeAllChildHorFunctionPopView();
        if (isFullScreen) {
            if (lastShowPtz) {
                showHorPTZView();
            }
        }
    }

    @Override
    public void fe_onClickCloseFishEye() {
        closeAllChildHorFunctionPopView();
        if (isFullScreen) {
            if (lastShowPtz) {
                showHorPTZView();
            }
        }
    }

    @Override
    public void sw_onClickCloseSplit() {
        closeAllChildHorFunctionPopView();
        if (isFullScreen) {
            if (lastShowPtz) {
                showHorPTZView();
            }
        }
    }

    @Override
    public void onDismissPTZ() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }

        TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
        if (mRpmHorMoreView != null && mRpmHorMoreView.isShow()) {
            if (tdPtzAbilityInfo != null) {
                resetChannelPtzAbility(true);
            } else {
                setPanelGestureType(mBl3D ? 2 : 1);
            }
        } else {
            boolean isLandScape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

            if (isLandScape) {
                //更多没有打开，但是处于横屏状态
                setPanelGestureType(1);
            } else {
                //更多没有打开
                if (tdPtzAbilityInfo != null) {
                    if (mRpmptzView != null && mRpmptzView.getVisibility() == View.VISIBLE) {
                        if (tdPtzAbilityInfo.isD3() || tdPtzAbilityInfo.isDirection()) {
                            if (tdPtzAbilityInfo.isD3() && tdPtzAbilityInfo.isZoom()) {
                                setPanelGestureType(2);
                            } else {
                                setPanelGestureType(3);
                            }
                        }
                    } else {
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
        //其他弹框的关闭
        closeAllChildHorFunctionPopView();
    }

    @Override
    public void rm_onClickCloseMore() {
        Host device = TDDataSDK.getInstance().getHostById(deviceId);
        if (AppUtils.isBinocularDeviceDefaultLeftRight(device)) {
            PlayState lastPlayStatusInfo = SavePlayStatusUtils.getLastPlayStatusInfo(getContext(), device.getStrId());
            if (lastPlayStatusInfo != null) {
                lastPlayStatusInfo.setScreenStyle(1);
                SavePlayStatusUtils.saveLastPlayStatusInfo(getContext(), lastPlayStatusInfo);
            }
        }
        showHorPTZView();
    }

    private void closeAllChildHorFunctionPopView() {
        // In full screen: PTZ closes, the menu fades in unless another landscape panel is still
        // open, and the auto-hide starts again. Outside full screen nothing happens.
        if (isFullScreen) {
            //关闭云台
            if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
                mRpmHorptzView.dismiss();
            }
            if (!getFunctionDialogShow()) {
                realplyAnimation(View.VISIBLE);
            }
            AnimationUtil.getIntence().starThread();
            AnimationUtil.getIntence().setAnimationListener(this);
            AnimationUtil.getIntence().hideBottom(rpmRealplyHromenu);

        }
    }

    private boolean getFunctionDialogShow() {
        // True when any landscape panel or the more popup is showing, checked after PTZ has been
        // closed.
        boolean isShow = false;
        if (mPbmHorRouteView != null && mPbmHorRouteView.isShowing()) {
            isShow = true;
        } else if (mRpmHorTalkView != null && mRpmHorTalkView.isShowing()) {
            isShow = true;
        } else if (mRpmHorSplitView != null && mRpmHorSplitView.isShowing()) {
            isShow = true;
        }else if (mRpmHorFishEyeView != null && mRpmHorFishEyeView.isShowing()){
            isShow = true;
        } else if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
            isShow = true;
        } else if (mRpmHorStreamTypeView != null && mRpmHorStreamTypeView.isShowing()) {
            isShow = true;
        }
        else if (mRpmHorMoreView != null && mRpmHorMoreView.isShow()) {
            isShow = true;
        }
        return isShow;
    }

    /**
     * The target is View.VISIBLE or View.GONE; nothing happens when the menu already has it.
     * Hiding hides the zoom slider at once and showing rechecks it. Visibility changes when the
     * 100 ms fade ends, checked again in case another call changed it meanwhile.
     */
    private void realplyAnimation(final int isGone) {
        if (rpmRealplyHromenu != null) {
            if (rpmRealplyHromenu.getVisibility() != isGone) {
                if (isGone == View.GONE) {
                    setSuperZoomScalePickViewVisibility(false);
                } else {
                    checkSuperZoomScalePickViewVisibility(true);
                }
                if (isGone == View.GONE) {
                    alphaAnimation = new AlphaAnimation(1f, 0f);
                } else {
                    alphaAnimation = new AlphaAnimation(0f, 1f);
                }
                alphaAnimation.setDuration(100);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (rpmRealplyHromenu.getVisibility() != isGone) {
                            rpmRealplyHromenu.setVisibility(isGone);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                rpmRealplyHromenu.startAnimation(alphaAnimation);
            }
        }
    }

    /**
     * 显示定位手势引导弹窗
     */
    @Override
    public void openLocationGestureGuide() {
        // Stops when the presenter reports no guide pending, or when zoom is unsupported and the
        // sandbox MoveGesture value is not -1. Otherwise any old guide is dropped and, with 3D
        // support and a guide counter not at 3, a new one is built, shown only in the more state,
        // and its 3D gestures go to the presenter.
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (!presenter.hasGestureGuide()) {
            return;
        }
        final TDPtzAbilityInfo ptzAbilityInfo = presenter.getTDPtzAbilityInfo();
        if (ptzAbilityInfo != null && !ptzAbilityInfo.isZoom()
                && TDLocalSandboxManage.getInstance("spUtils").getInt("MoveGesture") != -1) {
            return;
        }
        if (oenLocationGestureGuidePopupView != null) {
            oenLocationGestureGuidePopupView.dismiss();
            oenLocationGestureGuidePopupView = null;
        }
        if (((ptzAbilityInfo != null && ptzAbilityInfo.isD3()) || mBl3D)
                && AppUtils.getGuideLocationGesture(mContext) != 3) {
            oenLocationGestureGuidePopupView = (LocationGestureGuidePopupView) new XPopup.Builder(mContext)
                    .hasShadowBg(false)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow(BasePopupView popupView) {
                            if (rpmRealplyScreen != null && rpmRealplyScreen.getCurSurfaceView() != null) {
                                int screenNum = rpmRealplyScreen.getScreenNum();
                                int curScreenStyle = rpmRealplyScreen.getCurScreenStyle();
                                int curIndex = rpmRealplyScreen.getCurSurfaceView().getCurIndex();
                                // 上下双屏时，引导位置下移到当前选中画面
                                if (ScreenUtils.isShowTwoUpDownScreen(screenNum, curScreenStyle)) {
                                    // Width 1080 with the lower panel (index 1) selected gives a
                                    // top margin of 603 px.
                                    oenLocationGestureGuidePopupView.setPtzGuideMarginTop(
                                            rpmItemRlContent.getWidth() / 16 * 9 * curIndex);
                                }
                            }
                            if (ptzAbilityInfo != null) {
                                oenLocationGestureGuidePopupView.initGestureInfo(ptzAbilityInfo.isZoom());
                            } else {
                                oenLocationGestureGuidePopupView.initGestureInfo(true);
                            }
                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {
                        }
                    })
                    .asCustom(new LocationGestureGuidePopupView(mContext));
            if (!oenLocationGestureGuidePopupView.isShow()) {
                if (rpmRealPlayViewDelegate != null && rpmRealPlayViewDelegate.isOnClickMore()) {
                    oenLocationGestureGuidePopupView.show();
                }
            }
            oenLocationGestureGuidePopupView.setLocationGestureDelegate(new LocationGestureGuidePopupView.LocationGestureDelegate() {
                @Override
                public void set3DSquareLocation(int type, LocationPoint[] points) {
                    if (presenter != null) {
                        presenter.onClickSet3DPoint(getCurSelectedImageView(), type, points);
                    }
                }
            });
        }
    }

    @Override
    public void setLastShowPtz(boolean lastShowPtz) {
        this.lastShowPtz = lastShowPtz;
    }

    /**
     * hide some Hor Ptz relatedPopup
     */
    private void closeHorPtzRelatedPopup(){
        // Closes the landscape PTZ, more, preset and cruise popups that are showing.
        if(mRpmHorptzView != null && mRpmHorptzView.isShowing()){
            mRpmHorptzView.dismiss();
        }
        if(mRpmHorMoreView != null && mRpmHorMoreView.isShow()){
            mRpmHorMoreView.dismiss();
        }
        if(mRpmHorPresetView != null&&mRpmHorPresetView.isShow()){
            mRpmHorPresetView.dismiss();
        }
        if(mRpmHorCrusieView != null && mRpmHorCrusieView.isShowing()){
            mRpmHorCrusieView.dismiss();
        }
    }

    /*
    ptz杆显示时返回
     */
    @Override
    public boolean closeShowingHorPtz(){
        // Returns whether the landscape PTZ panel was showing. When it was, the panel closes with
        // the preset and cruise popups and the earlier split is restored, so a true result tells
        // the caller the back press was used up.
        if(mRpmHorptzView ==null){
            return false;
        }
        boolean isShow = mRpmHorptzView.isShowing();
        if(mRpmHorptzView != null && isShow){
            mRpmHorptzView.dismiss();
            if(mRpmHorPresetView != null&&mRpmHorPresetView.isShow()){
                mRpmHorPresetView.dismiss();
            }
            if(mRpmHorCrusieView != null && mRpmHorCrusieView.isShowing()){
                mRpmHorCrusieView.dismiss();
            }
            restoreSplitScreenOnPtzClose();
        }
        return isShow;
    }

    /**
     * 关闭 ptzView时，如果是单屏则恢复到分屏状态
     */
    private void restoreSplitScreenOnPtzClose() {
        // Only with one window: binocular left-right devices go back to style 1 with two windows,
        // others go back to lastScreenCount when it is above 1, e.g. 4 re-splits into four and 1
        // stays single.
        if(getScreenCount() != 1){
            return;
        }
        if(AppUtils.isBinocularDeviceDefaultLeftRight(TDDataSDK.getInstance().getHostById(deviceId))){
            setScreenStyle(1);
            lastScreenCount = 2;
            setLastScreenSplit();
        }else{
            if (lastScreenCount > 1){
                setLastScreenSplit();
            }
        }
    }

    /**
     * 隐藏视频播放
     */
    public void hideRealPlayVideo() {
        // Gesture type 1 unlocks scrolling and hides the device position.
        setPanelGestureType(1);
    }

    /**
     * 进行分屏操作
     */
    @Override
    public void setLastScreenSplit() {
        // The presenter splits into lastScreenCount windows.
        if(presenter != null){
            presenter.onClickSplitBtn(lastScreenCount);
        }
    }

    /**
     * Sticky, so a message posted before registration still stops play. The event is not removed
     * here, so each later registration receives it too.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNoticeStopPlayVideoMessageEvent(NoticeStopPlayVideoMessage noticeStopPlayVideoMessage){
        stopRealPlay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void batteryStateChange(BatteryLevelChangeEvent batteryLevelChangeEvent) {
        // The presenter decides whether the new battery level needs the low-battery prompt.
        if (presenter == null) {
            return;
        }
        // 展示电量不足提示
        presenter.showBatteryLevelPromptHint(batteryLevelChangeEvent);
    }

    /**
     * 展示电池电量提示弹窗
     */
    @Override
    public void showBatteryLevelPromptDialog(final String deviceSN, final int channelNum) {
        // New dialog each call. Cancel pauses play and opens power management for the device and
        // channel; OK does nothing.
        BatteryAlarmDialog batteryDialog = new BatteryAlarmDialog(mContext, new BatteryAlarmDialog.DialogListener() {
            @Override
            public void onCancel() {
                mob("P2PV3DCM_onClickPowerManager", "RealPlay");
                manualPause();
                // 跳转到电源与模式管理界面
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/ipcconfig/DCMPowerAndModeManagerViewActivity")
                        .withString("hostId", deviceSN)
                        .withInt("channelNum", channelNum)
                        .navigation(getContext());
            }
            @Override
            public void onOk() {
            }
        });
        batteryDialog.show();
    }

    /**
     * 设备已关机，关掉当前通道，同时更新ui为未播放状态
     * @param devId
     */
    @Override
    public void shutDownSuccessToList(String devId) {
        // Shows a toast, hides the progress bar and leaves full screen if needed. 300 ms later it
        // stops play for the device, hides the mode view and notifies the outer delegate with the
        // device id.
        showToastMsg(BCLStringUtils.getString(R.string.rpm_device_has_shut_down));
        hideProgressBar();
        if (isFullScreen()) {
            onClickHorBack();
            showRealPlayBottomView();
        }
        Observable.timer(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        stopCurrentPlay(devId);
                        closeMoreView();
                        notifyDeviceState(devId);
                    }
                })
                .subscribe();
    }

    /**
     * 接收到类似关机状态回调
     * @param hostId 关机设备Id
     */
    public void shutDownSuccess(final String hostId) {
        // Stops play first. A shutdown requested from this screen goes straight to the list
        // handling; otherwise a dialog asks first. The click flag is cleared after either path.
        if (presenter == null) {
            return;
        }
        stopRealPlay();
        if (presenter.isClickShutDown()) {// 点击关机
            shutDownSuccessToList(hostId);
        }else{// 非点击关机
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
        //还原状态
        presenter.setClickShutDown(false);
    }

    /**
     * 获取当前SurfaceView是否正在播放
     *
     * @param sn
     * @return
     */
    public boolean getCurPlayStatus(String sn) {
        // Needs a presenter and a non-empty id; the player for the selected channel must exist and
        // report playing.
        if (presenter == null) {
            return false;
        }
        if (TextUtils.isEmpty(sn)) {
            return false;
        }
        TDPlayer player = presenter.getPlayerWithHostIdAndChannelNo(sn, getCurSelectedChannelNum());
        return player != null && player.getPlayStatus();
    }

    @Override
    public void onClickHorBack() {
        // Goes to portrait through the outer delegate.
        if(rpmRealPlayViewDelegate != null){
            rpmRealPlayViewDelegate.gotoPortView();
        }
    }

    /**
     * 设置进度提示文案
     */
    @Override
    public void setProgressContent(String sn) {
        if(rpmRealPlayViewDelegate != null){
            // Progress text is set through the outer delegate.
            rpmRealPlayViewDelegate.setProgressContent(sn);
        }
    }

    @Override
    public boolean isHor() {
        // Reads the orientation from resources; false without a context.
        if(mContext == null){
            return false;
        }
        return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 移除关机消息
     */
    public void removeShutDownMsg(){
        // The presenter removes its pending shutdown message.
        if(presenter != null){
            presenter.removeShutDownMsg();
        }
    }

    /**
     * 设备被唤醒，重新获取能力集
     */
    public void deviceWakeupReGetAbility(String hostId){
        // The presenter reads the ability of the woken device again.
        if(presenter != null){
            presenter.deviceWakeupReGetAbility(hostId);
        }
    }

    public void changeSmallWindowFull(int value){
        // Makes the small window with that index full.
        if(rpmRealplyScreen != null){
            rpmRealplyScreen.changeSmallWindowFull(value);
        }
    }

    /**
     * 设置音量
     */
    public void setStreamVolume() {
        // The presenter applies the stream volume.
        if(presenter != null){
            presenter.setStreamVolume();
        }
    }

    @Override
    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    @Override
    public void setPlayState(String isPlay, boolean isAnim) {
        if(rpmRealPlayViewDelegate != null){
            rpmRealPlayViewDelegate.setPlayState(isPlay,isAnim);
        }
    }

    /**
     * 设置背景色
     * @param isAnim 为true的话，设置为黑色，否则透明
     */
    @Override
    public void setVideoScreenBgBack(boolean isAnim) {
        // true gives a black background and false a transparent one.
        if(rpmRealplyScreen == null){
            return;
        }
        if(isAnim){
            rpmRealplyScreen.setBackgroundColor(Color.BLACK);
        }else{
            rpmRealplyScreen.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public int getPlayState(VideoSufaceView sufaceView) {
        // -1 without a screen.
        if(rpmRealplyScreen != null){
            return rpmRealplyScreen.getPlayStatus(sufaceView);
        }else{
            return -1;
        }
    }

    @Override
    public String getPlayDesc(VideoSufaceView sufaceView) {
        // Empty string without a screen.
        if(rpmRealplyScreen != null){
            return rpmRealplyScreen.getPlayDescription(sufaceView);
        }else{
            return "";
        }
    }

    /**
     * 刷新预置位界面
     * @param devId 设备Id
     * @param json 预置位数据
     * @param funType 功能类型
     */
    @Override
    public void refrePresetUI(String devId,String json,int funType) {
        // Both ids and data must be non-empty; then both preset popups refresh.
        if(!TextUtils.isEmpty(devId) && !TextUtils.isEmpty(json)){
            if(mRpmPTZPresetView != null){
                mRpmPTZPresetView.refreshUI(devId,json,funType);
            }
            if(mRpmHorPresetView != null){
                mRpmHorPresetView.refreshUI(devId,json,funType);
            }
        }
    }

    @Override
    public void setScreenBg() {
        if(rpmRealplyScreen != null){
            rpmRealplyScreen.setScreenBg();
        }
    }

    public void saveTempStateAndDesc(Host host) {
        // The presenter saves the host's state and description.
        if(presenter != null){
            presenter.saveTempStateAndDesc(host);
        }
    }

    /**
     * 根据index顺序排序，并设置为可编辑菜单的数据源
     *
     * @param list 传入的 BCWEditableMenuBean 列表
     */
    private void sortAndSetEditableMenuData(List<BCWEditableMenuBean> list) {
        // Sorts a copy by index, so the working list keeps its own order. Collections.sort is
        // stable, so equal indexes keep list order. Indexes 3, 0, 2 display as 0, 2, 3.
        if (list == null) {
            return;
        }
        // 使用 Collections.sort() 进行排序
        ArrayList<BCWEditableMenuBean> sortedList = new ArrayList<>(list);
        Collections.sort(sortedList, new Comparator<BCWEditableMenuBean>() {
            @Override
            public int compare(BCWEditableMenuBean o1, BCWEditableMenuBean o2) {
                // 比较两个 o 对象的 index 值
                return Integer.compare(o1.getIndex(), o2.getIndex());
            }
        });
        // 直接设置给可编辑view
        if (bcwEditableMenuView != null) {
            bcwEditableMenuView.setSourceData(sortedList);
        }
    }

    /**
     * 根据菜单类型标识返回对应的排序值
     *
     * @param menuType 菜单类型标识
     * @return 排序值
     */
    public int getEditableMenuIndexByType(String menuType) {
        // 0 without a presenter, which sorts the new item ahead of the others.
        if (presenter != null) {
            return presenter.getEditableMenuIndexByType(menuType);
        }
        return 0;
    }

    @Override
    public void setOpenSuperResolution(VideoSufaceView curSelectedImageView, boolean isSupport, TDSuperResolutionBean tdSuperResolutionBean) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setOpenSuperResolution(curSelectedImageView, isSupport, tdSuperResolutionBean);
        }
    }

    /**
     * 设置缩放显示和隐藏
     *
     * @param curSelectedImageView
     * @param isShow
     */
    @Override
    public void setScaleVisibility(VideoSufaceView curSelectedImageView, boolean isShow) {
        // Shows or hides the zoom scale on that surface.
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setScaleVisibility(curSelectedImageView, isShow);
        }
    }

    /**
     * 设置缩放文案
     *
     * @param curSelectedImageView
     * @param scale
     */
    @Override
    public void setScaleText(VideoSufaceView curSelectedImageView, float scale) {
        // Shows the scale text on that surface.
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setScaleText(curSelectedImageView, scale);
        }
    }

    /**
     * 获取到ZoomScalePickView
     * @return
     */
    private CWZoomScalePickView getZoomScalePickView() {
        // The slider belongs to the selected panel, so it changes whenever the selection does;
        // null without a screen or selected panel.
        if (rpmRealplyScreen == null) {
            return null;
        }
        VideoPanel currentVideoPanel = rpmRealplyScreen.getSelectVideoPanel();
        if (currentVideoPanel == null) {
            return null;
        }
        return currentVideoPanel.getZoomScalePickView();
    }

    @Override
    public void onHideComplete() {
        setZoomScalePickViewGone();
    }

    //----------------------------------Template code----------------------------------
    @Override
    public void getChannelNum(int indexNum) {

    }

    /**
     * The callbacks from here to the end do nothing or return fixed values.
     */
    @Override
    public void cm_cellMoveSelected(int countTime) {}

    @Override
    public void cm_startDidModed(int modeTag) {}

    @Override
    public void onChannelChange(Channel channel) {}

    /**
     * Always 0.
     */
    @Override
    public int getPlayingWhat() {return 0;}

    /**
     * Returns this view.
     */
    @Override
    public View getRealPlayView() {return this;}

    /**
     * Returns this view; the context is not read.
     */
    public RPMRealPlayView init(Context context) { return this;}

    @Override public void onClickClosePtzChangeView() {}

    public void showHorSplitView(boolean isShow) {}

    @Override public void catchEffectOnView() {}

    @Override public void onSetAnimationEnd(int id) {}

    @Override public void sv_onClickSplitSaveScreen(int screenCount) {}

    @Override
    public void updateFreeCloudState(boolean hasFreeCloud, boolean hasFreeCloudEnable) {
    }

    @Override
    public void setAlarmState(boolean enable) {}

    @Override public void onZoomEnd() {}

}
