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
import com.garsavia.menu.vermenu.RPMVerMenu;
import com.garsavia.menu.vermenu.RPMVerMenuDelegate;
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

/**
 * 功能描述：播放显示视图
 */
public class RPMRealPlayView extends LinearLayout implements VideoScreenDelegate, CWChannelManagerDelegate, RPMVerMenuDelegate, RPMRealPlayViewContract, RPMPTZView.PTZRockerViewDelegate, RPMPresetView.VideoPresettingSettingViewDelegate, RPMTalkView.RPMTalkViewDelegate, Device3DView.Device3DViewDelegate, SplashView.SplashViewDelegate, RPMSplitView.RPMSplitDelegate, RPMHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, RPMSmartTalkView.RPMSmartTalkDelegate, RPMVerPTZView.PTZRockerViewDelegate, RPMMoreView.MoreViewDelegate, RPFisheyeViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, AnimationUtil.AnimationListener {
    private static final int PORTRAIT_STYLE_UNSET = -1;
    public RPMRealPlayPresenter presenter;
    private DecrpyAlertDialog decrpyAlertDialog;
    private AlphaAnimation alphaAnimation;
    private boolean isOpenVideoBlock;
    private String groupId;
    private CWChannelManager rpmRealplyChannel;
    private boolean isFullScreen = false;
    private RelativeLayout rpmRealplyBottom;
    private ImageView rpmRealplyBack;
    private FrameLayout rpmItemRlContent;
    private AssCustomDialog assFavoriteDialog;
    private AssAlertDialog audioAlertDialog;
    private List<BCWEditableMenuBean> bcwEditableMenuBeans;
    private BCWEditableMenuView bcwEditableMenuView;
    private ShowCapturePopupWindow captureView;
    private List<ChannelBean> channelBeanList;
    private ChannelGuidePopupView channelPopupView;
    private Device3DView device3DView;
    private FavoriteButtomDialog favoriteButtomDialog;
    private GroupInfo groupInfo;
    private boolean isNeedRefreshDeviceList;
    private boolean isPause;
    private boolean isPlayFishEey;
    private boolean isShow3DView;
    private boolean lastShowPtz;
    private boolean mBl3D;
    private List<ChannelBean> mChannelBeanList;
    private RPMHorRouteView mPbmHorRouteView;
    public RPMFishEyeHorView mRPMVerFishEyeView;
    private RPMPresetView mRpmCruiseView;
    private RPMPresetView mRpmHorCrusieView;
    public RPMFishEyeHorView mRpmHorFishEyeView;
    private RPMMoreView mRpmHorMoreView;
    private RPMPTZPresetView mRpmHorPresetView;
    private RPMSplitView mRpmHorSplitView;
    private RPMStreamTypeView mRpmHorStreamTypeView;
    private RPMTalkView mRpmHorTalkView;
    private RPMPTZView mRpmHorptzView;
    private RPMPTZPresetView mRpmPTZPresetView;
    private RPMSmartTalkView mRpmSmartHorTalkView;
    private RPMSmartTalkView mRpmSmartVerTalkView;
    private RPMSplitView mRpmSplitView;
    private RPMStreamTypeView mRpmStreamTypeView;
    private RPMTalkView mRpmTalkView;
    private RPMVerPTZView mRpmptzView;
    private RPMVerPTZListView mRpmptzViewIpc;
    private AssAlertDialog noWifiDialog;
    private LocationGestureGuidePopupView oenLocationGestureGuidePopupView;
    private OenVideoGuidePopupView oenVideoGuidePopupView;
    private PermissionGetDialog pictureAlertDialog;
    private PermissionGetDialog recordAlertDialog;
    private ShowRecordCapturePopupWindow recordCaptureView;
    private RPMRealPlayViewDelegate rpmRealPlayViewDelegate;
    private PermissionGetDialog talkAlertDialog;
    private AssAlertDialog turnOffDialog;
    private AssAlertDialog turnOffSelfDialog;
    private int verSplitViewHigh;
    /**
     * Starts at -1, the same value as PORTRAIT_STYLE_UNSET.
     */
    private int mPortraitStyleBeforeLandscape = -1;
    private boolean isGetCloudInfo = false;
    private JSONArray channelIds = null;
    private int needShowMoreViewBcwEditableMenuCount = 5;
    private int favoriteMaxNum = 32;
    private int lastScreenCount = 4;
    private Context mContext;

    public String getDeviceId() {
        return deviceId;
    }

    private String deviceId;

    public void setSupportStreamChild(boolean supportStreamChild) {
        isSupportStreamChild = supportStreamChild;
    }

    private boolean isSupportStreamChild;

    public boolean isSupportStreamChild() {
        return this.isSupportStreamChild;
    }

    @Override
    public boolean isFullScreen() {
        // 是否全屏播放
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        // 设置全屏
        isFullScreen = fullScreen;
    }

    private ImageView rpmRealplyBg;
    // 水平菜单
    private RPMHorMenu rpmRealplyHromenu;


    public RPMHorMenu getRpmRealplyHromenu() {
        return rpmRealplyHromenu;
    }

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

    private boolean isNeedReset = false;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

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
     * Registers with EventBus first, then inflates rpm_realplay into this view. Every findViewById
     * below needs that inflation. The presenter is created only after viewRealplayTop is bound.
     * Each constructor runs this once, so every instance stays reachable from the default EventBus
     * until it unregisters.
     */
    private void initView() {
        EventBus.getDefault().register(this);
        LayoutInflater.from(mContext).inflate(R.layout.rpm_realplay, this);
        rpmRealplyBg = findViewById(R.id.rpm_realply_bg);
        viewRealplayTop = findViewById(R.id.view_realplay_top);
        presenter = new RPMRealPlayPresenter(this);
        presenter.setmContext(mContext);

        initBackButton();

        initScreen();

        initVerMenu();

        initMidMenu();

        initChannelManager();

        addNotificationObserver();

        videoStreamTip = findViewById(R.id.rpm_realply_bottom_line);

        initHroMenu();

        decrpyAlertDialog = new DecrpyAlertDialog(mContext, new DecrpyAlertDialog.DialogListener() {
            @Override
            public void onOk(String pwd) {
                // The password typed in the decrypt dialog goes straight to the presenter. Cancel
                // does nothing, so the stream stays undecrypted.
                presenter.videoDecrypt(pwd);
            }

            @Override
            public void onCancel() {

            }
        });

        // 布局完成后设置排序视图高度
        post(new Runnable() {
            @Override
            public void run() {
                if (bcwEditableMenuView != null) {
                    // Posted so it runs after the first layout pass, when real heights exist. The
                    // sort view gets what is left of the bottom area under the vertical menu: a
                    // 900 px bottom with a 120 px menu gives 780 px. It depends on initScreen and
                    // initVerMenu having bound both views.
                    bcwEditableMenuView.setSortViewHeight(rpmRealplyBottom.getHeight() - rpmRealplyScreenmenu.getHeight());
                }
            }
        });

    }

    public VideoScreen getRpmRealplyScreen() {
        return rpmRealplyScreen;
    }

    private VideoScreen rpmRealplyScreen;
    private TextView videoStreamTip;

    /**
     * Hides the video screen, shows the background image in its place and stops the presenter
     * timer.
     */
    public void clearResouse() {
        rpmRealplyScreen.clearResouse();
        rpmRealplyScreen.setVisibility(GONE);
        rpmRealplyBg.setVisibility(VISIBLE);
        presenter.stopTimer();
    }

    /**
     * Builds the horizontal menu in code and makes this view its delegate, so its callbacks land
     * here.
     */
    private void initHroMenu() {
        rpmRealplyHromenu = new RPMHorMenu(mContext);
        rpmRealplyHromenu.setRPMHorMenuDelegate(this);
        rpmRealplyHromenu.setMenuWight();
    }

    public void setVdieoTopView() {
        viewRealplayTop.setVisibility(GONE);
    }

    private View viewRealplayTop;

    private void initBackButton() {
        rpmRealplyBack = findViewById(R.id.rpm_realply_back);

        rpmRealplyBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isFullScreen = false;
                rpmRealplyBottom.setVisibility(VISIBLE);

                resetChannelPtzAbility(true);
                // The cast below requires mContext to be an Activity. Clicking back always returns
                // to portrait and hides the horizontal menu and PTZ popups.
                rpmRealplyBack.setVisibility(View.GONE);
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                rpmRealplyHromenu.setVisibility(View.GONE);
                rpmRealplyScreen.fullScreenWithDrrection(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, rpmRealPlayViewDelegate.getCurrentActivity());
                setVerPTZViewGone();
                closeHorPtzRelatedPopup();

                // The more/sort panel is closed only if the editable menu was created.
                if (bcwEditableMenuView != null)
                    bcwEditableMenuView.closeMoreOrSortView();
            }

        });
    }

    public void fullScreenWithDrrection(int mode, int rotation) {
        // Without a delegate there is no activity to rotate, so nothing is done, including
        // dismissing the free package dialog.
        if (rpmRealPlayViewDelegate == null) {
            return;
        }
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setFullScreenWidthAndHeight(mode, rotation);
            rpmRealplyScreen.fullScreenWithDrrection(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, rpmRealPlayViewDelegate.getCurrentActivity());

            setScreenBg();
        }
        // The value-added provider is looked up by its ARouter path and used only if the lookup
        // returns an instance.
        IVSMProvider valueAddedService = (IVSMProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        if (valueAddedService != null) {
            valueAddedService.dismissFreePackageDialog();
        }
        if (presenter != null) {
            // Runs 200 ms later on the main thread. PTZ auto-open ability is requested only while
            // exactly one screen is shown. The super-zoom picker check runs regardless of the
            // screen count.
            Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                    // rpmRealplyScreen is checked again here because the delay means this runs
                    // after the method has returned.
                    if (rpmRealplyScreen != null && getScreenCount() == 1) {
                        presenter.getPTZAutoOpenAbility();
                    }
                    checkSuperZoomScalePickViewVisibility(true);
                }
            }).subscribe();
        }
    }

    public void portraitScreenWithDrrection(boolean isPortraitScreen) {
        checkSuperZoomScalePickViewVisibility(isPortraitScreen);
    }

    public void showRealPlayBottomView() {
        if (rpmRealplyBottom != null) {
            rpmRealplyBottom.setVisibility(VISIBLE);
            // Group playback resets PTZ ability with false; single-device playback resets it with
            // true.
            if (!TextUtils.isEmpty(groupId)) {
                resetChannelPtzAbility(false);
            } else {
                resetChannelPtzAbility(true);
            }

            if (presenter != null) {
                // Scrolling is locked or unlocked only when the current channel is fisheye.
                // Otherwise the scroll state is left as it was.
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
        // With no presenter, the call is logged and ignored.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // Cached PTZ ability is reapplied directly. Without it, only devices that report both
        // battery flags are woken so their ability can be fetched again. Other devices get no
        // update here.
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
        // Both the context and the delegate are needed below, one for the orientation change and
        // one for the current activity.
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (rpmRealPlayViewDelegate == null) {
            BCLLog.e("rpmRealPlayViewDelegate == null");
            return;
        }

        isFullScreen = false;
        rpmRealplyBottom.setVisibility(VISIBLE);
        // The casts below require mContext to be an Activity. This call forces portrait
        // orientation and leaves fullscreen window mode.
        rpmRealplyBack.setVisibility(View.GONE);

        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        rpmRealplyHromenu.setVisibility(View.GONE);
        setVerPTZViewGone();
        closeHorPtzRelatedPopup();

        // The close and the PTZ ability reset wait 200 ms and run on the main thread. The
        // orientation request above has already been made by then. onClickClose always runs after
        // everything else in this method.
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
            presenter.startOrStopTalk(getCurSelectedImageView(), false);
        }
        // Each editable menu item gets one sixth of the shorter screen side, whatever the
        // orientation. On a 1080x2340 screen that is 180 px per item. The fixed 65 dp width is
        // used only when both dimensions come back as 0.
        if (bcwEditableMenuView != null) {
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
        AnimationUtil.getIntence().stopThread();
        // Fisheye playback is told to redraw for the non-fullscreen state just set above.
        if (isPlayFishEey()) {
            FishEyePlayerManage.getInstance().notifyRefreshView(isFullScreen);
        }

        rpmRealplyScreen.fullScreenWithDrrection(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, rpmRealPlayViewDelegate.getCurrentActivity());

    }

    private void initScreen() {
        rpmItemRlContent = findViewById(R.id.rpm_item_rl_content);
        // The video screen is created in code; only the content frame and the bottom area come
        // from the layout.
        rpmRealplyScreen = new VideoScreen(mContext);

        rpmRealplyBottom = findViewById(R.id.rpm_realply_bottom);
    }

    public FrameLayout getItemContent() {
        return rpmItemRlContent;
    }

    private RPMVerMenu rpmRealplyScreenmenu;
    private ViewStub mViewStub_ver_ptz;
    private ViewStub mViewStub_ver_ptz_ipc;


    private void initVerMenu() {
        rpmRealplyScreenmenu = (RPMVerMenu) findViewById(R.id.rpm_realply_screenmenu);
        rpmRealplyScreenmenu.setRPMVerMenuDelegate(this);

        // 垂直ptz 宿主
        mViewStub_ver_ptz_ipc = findViewById(R.id.viewStub_ver_ptz_ipc);
        mViewStub_ver_ptz = findViewById(R.id.viewStub_ver_ptz);

    }

}
