/*
 * Builds the device playback screen as one LinearLayout. It inflates the layout and creates a
 * VideoScreen. It holds the vertical top and bottom menus, the landscape menu container, an alarm
 * seek-bar slot and a web-view container. Most public calls are forwarded to CustomTabView, or to
 * its RPMRealPlayTabView when both exist, and are silently ignored otherwise. Orientation changes
 * swap the vertical menus for the landscape container and resize the video screen once layout
 * settles. In portrait the vertical menus hide after a 5-second Rx timer unless a play-rate or
 * stream-type overlay is showing. The constructors register with EventBus, so onDestroy (directly
 * or through onDetach) must run to unregister and cancel the timer.
 */
package com.garsavia.realplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.pellarel.zoom.CWZoomScalePickView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.cordovaweb.ICordovaWebViewService;
import com.mobile.commonlibrary.business.torreZa.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMNewRealPlayViewDelegate;
import com.mobile.commonlibrary.business.renvoRo.provider.IVSMProvider;
import com.mobile.commonlibrary.common.eventbus.CLRefreshDeviceShareStatus;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.menu.hormenu.RPMNewHorMenu;
import com.garsavia.menu.vermenu.RPMNewVerMenu;
import com.garsavia.menu.vermenu.RPMNewVerMenuDelegate;
import com.garsavia.realplay.contract.RPMNewRealPlayViewContract;
import com.garsavia.realplay.presenter.RPMNewRealPlayPresenter;
import com.garsavia.realplay.view.CustomTabView;
import com.garsavia.realplay.view.RPMRealPlayTabView;
import com.garsavia.realplay.view.menu.RPMNewStreamTypeView;
import com.garsavia.realplay.view.menu.RPMNewTopMenu;
import com.garsavia.realplay.view.menu.VideoController;
import com.garsavia.realply.common.util.AnimationUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringTextView;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view contract, as the vertical menu's delegate and as the tab view's
 * transfer delegate, so clicks from all three arrive here and are mostly passed on to
 * customTabView.
 */
public class RPMNewRealPlayView extends LinearLayout implements RPMNewRealPlayViewContract, RPMNewVerMenuDelegate, CustomTabView.ViewTransferDelegate {
    private ImageView rpmRealplyBg;
    /**
     * True while in landscape or after the full-screen button; it decides whether taps toggle the
     * vertical or the landscape menus and whether the auto-hide timer logic applies at all.
     */
    private boolean isFullScreen = false;
    private CustomTabView customTabView;
    private VideoScreen rpmRealplyScreen;
    /**
     * Fallback value used only when the tab view has no real-play view; setNeedReset writes both
     * this field and the real-play view.
     */
    private boolean isNeedReset = false;
    private boolean isLiteMode = false;
    /**
     * Read by saveRelayStatus: when set, playback is always stopped on exit and the real-play
     * state is not saved, so the activity result reports isPlayUseOldPlayer false.
     */
    private boolean isNeedStopRealPlayOnExit = false;
    private FrameLayout webViewContainer;
    /**
     * Keeps the most recently created Cordova view so backButtonPressed can call into its
     * JavaScript.
     */
    private FrameLayout customWebView;
    private boolean isShowAlarmSeekBar;
    public RPMNewRealPlayPresenter presenter;
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Stream type and buffer frame count from the last stream-type click; they choose the popup's
     * label text in vm_onClickStreamTypeBtn.
     */
    int selectedType;
    int selectedBufferFrameCount;
    CGIDefinition.DefinitionPara currentPara = null;
    Host host;
    private String groupId;
    private GroupInfo groupInfo;
    /**
     * Set through setisPlaying and handed to customTabView in initWithDeviceId, so it must be set
     * before that call to have any effect.
     */
    private boolean isPlaying;
    private FrameLayout rpmItemRlContent;
    private Context mContext;
    private RPMNewVerMenu rpmBottomMenu;
    private StringTextView tvSeekPlayTime;
    private StringTextView tvHorSeekPlayTime;
    private FrameLayout flHorMenuLayout;
    private ImageView ivBack;
    private VideoController flHorMenuContainer;
    private RPMNewRealPlayViewDelegate rpmRealPlayViewDelegate;
    private ConstraintLayout clPlayRoot;
    private RPMNewStreamTypeView mRpmStreamTypeView;
    RPMNewTopMenu rpmTopMenu;
    private FrameLayout flAlarmSeekBarMenu;
    private boolean isNeedRefreshDeviceList;
    /**
     * Raised right after the stream-type popup is shown and cleared in its close callback; it
     * keeps the auto-hide timer from running while the popup is open.
     */
    private boolean mStreamTypeOverlayShowing;
    /**
     * All three constructors store the context before initView, because initView and initTabView
     * read mContext.
     */
    public RPMNewRealPlayView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public RPMNewRealPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public RPMNewRealPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Cached flag; the getter refreshes it from the real-play view, and vm_onClickStreamTypeBtn
     * overwrites it from the current playing mode.
     */
    private boolean isSupportStreamChild;

    /**
     * Writes the flag locally and pushes it to the real-play view when one exists, so the two stay
     * in step.
     */
    public void setSupportStreamChild(boolean isSupportStreamChild) {
        this.isSupportStreamChild = isSupportStreamChild;
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
            customTabView.getRealPlayView().setSupportStreamChild(isSupportStreamChild);
        }
    }

    /**
     * Prefers the real-play view's value and caches it, falling back to the last stored flag when
     * no real-play view exists yet.
     */
    public boolean isSupportStreamChild() {
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
           isSupportStreamChild = customTabView.getRealPlayView().isSupportStreamChild();
        }
        return isSupportStreamChild;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    /**
     * Returns false when there is no real-play view, so callers such as onClickTopBack treat the
     * fisheye as not playing.
     */
    public boolean isPlayFishEey(){
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
           return customTabView.getRealPlayView().isPlayFishEey();
        }
        return false;
    }
    public void stopFishEyeRealPlay(){

        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
             customTabView.getRealPlayView().stopFishEyeRealPlay();
        }
    }
    /**
     * Returns null when there is no real-play view; callers such as activatePlaybackBinocularSplit
     * and setSpliteBtnState check for that.
     */
    public RPMNewHorMenu getRpmRealplyHromenu() {
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
           return customTabView.getRealPlayView().getRpmRealplyHromenu();
        }
        return null;
    }

    public RPMNewRealPlayPresenter getPresenter(){
        return presenter;
    }
    public void setPresenter(RPMNewRealPlayPresenter presenter){
        this.presenter = presenter;
    }

    /**
     * Answers from the real-play view when present, otherwise from the local fallback field.
     */
    public boolean isNeedReset() {
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
            return customTabView.getRealPlayView().isNeedReset();
        }
        return isNeedReset;
    }

    public void setNeedReset(boolean needReset) {
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
            customTabView.getRealPlayView().setNeedReset(needReset);
        }
        isNeedReset = needReset;
    }
    public void setDeviceId(String deviceId){
        this.deviceId = deviceId;
    }

    /**
     * 初始化View
     */
    private void initView() {
        // 注册eventBus
        EventBus.getDefault().register(this);
        // Inflating with this as the root attaches the layout's children to this view, which every
        // later findViewById call depends on.
        LayoutInflater.from(mContext).inflate(R.layout.rpm_new_realplay, this);
        rpmRealplyBg = findViewById(R.id.rpm_realply_bg);
        customTabView = findViewById(R.id.custom_tabView);
        BCLLog.d("lsijgel","RPMNewRealPlayView initView():"+hashCode());
        // The presenter gets this view as its contract, so its callbacks (share button state,
        // toasts, navigation) come back into the methods below.
        presenter = new RPMNewRealPlayPresenter(mContext,this);
        // Order matters: initScreen finds the play containers, initVerMenu wires the menus, and
        // initTabView hands this view to the tab view. At construction deviceId, groupId and
        // groupInfo are still null, so the tab view first receives nulls.
        initScreen();
        initVerMenu();
        initTabView();

    }

    @Override
    public FrameLayout getRpmItemRlContent() {
        return rpmItemRlContent;
    }
    @Override
    public VideoScreen getRpmRealplyScreen() {
        return rpmRealplyScreen;
    }

    @Override
    public RPMNewVerMenu getRpmNewVerMenu() {
        return rpmBottomMenu;
    }
    @Override
    public CWZoomScalePickView getCWZoomScalePickView() {
        return getZoomScalePickView();
    }

    /**
     * Returns 0 when the video screen is missing; otherwise the screen reports which small window
     * is shown full.
     */
    public int getSmallWindowFullIndex(){
        if(rpmRealplyScreen == null){
            return 0;
        }
        return rpmRealplyScreen.getSmallWindowFullIndex();
    }
    /* ================ Tab回传的代理方法 Start ================*/

    // TabView的Realplay页面 - 回传

    public void unregisterDevicceReceiver(){
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
            customTabView.getRealPlayView().unregisterDevicceReceiver();
        }
    }
    public void dismissRecordPictureView(){
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
            customTabView.getRealPlayView().dismissRecordPictureView();
        }
    }
    public void onDeviceEncrypt(DeviceIsEncryptMessage deviceIsEncryptMessage){
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
            customTabView.getRealPlayView().onDeviceEncrypt(deviceIsEncryptMessage);
        }
    }
    /**
     * Ignored in full screen. If a fisheye stream is playing, the first back press only stops the
     * fisheye and keeps the page. Otherwise the exit state is saved into the activity result
     * before finishing. Nothing happens when the delegate or its activity is null.
     */
    private void onClickTopBack() {
        if (isFullScreen) {
            return;
        }

        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
            if(customTabView.getRealPlayView().isPlayFishEey()){
                customTabView.getRealPlayView().stopFishEyeRealPlay();
                return;
            }
        }
        if (rpmRealPlayViewDelegate != null) {
            Activity act = rpmRealPlayViewDelegate.getCurrentActivity();
            if (act != null) {
                saveRelayStatus(act);
                act.finish();
            }
        }
    }
    /**
     * Decides which players survive the exit and reports this through the activity result. The
     * activity must be non-null, because setResult is always called on it.
     */
    public void saveRelayStatus(Activity activity) {
        boolean isPlaying = false;
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
            RPMRealPlayTabView realPlayView = customTabView.getRealPlayView();
            if(realPlayView!=null){
                // Playback is stopped in lite mode, when stop-on-exit is requested, or when not
                // every window is playing. For example, with lite mode off, stop-on-exit off and
                // all windows playing, nothing is stopped and isPlaying comes from isRealPlay.
                if(isLiteMode||isNeedStopRealPlayOnExit||!realPlayView.isAllPlaying()){
                    realPlayView.stopRealPlay();
                }
                // Players not currently playing are always destroyed, whichever branch was taken
                // above.
                realPlayView.destroyNotPlayingRealPlayPlayer();
                if(!isNeedStopRealPlayOnExit){
                    realPlayView.saveRelayStatus();
                    isPlaying = realPlayView.isRealPlay();
                }
            }
        }

        // TabView点击退出
        if(customTabView!=null){
            // When the tab view needs its screen reset, windows go back to small-window form and
            // every player is destroyed, so the caller is told not to reuse the old player.
            if(customTabView.isNeedResetRealPlayScreen()){
                customTabView.clickToListToSmallWindow();
                customTabView.resetRealPlayScreen();
                RPMRealPlayTabView realPlayView = customTabView.getRealPlayView();
                if(realPlayView!=null){
                  realPlayView.destroyAllRealPlayPlayer();
                }
                isPlaying = false;
            }
            // Playback and alarm play are stopped with the inverse of isPlaying, so a surviving
            // real-play session keeps them as the tab view decides.
            customTabView.backStopPlaybackAndAlarm(!isPlaying);

        }

        // The result always carries the device id and whether the still-running player can be
        // reused. It is RESULT_OK even when no tab view existed, in which case isPlaying stays
        // false.
        Intent intent = new Intent();
        intent.putExtra("hostId", deviceId);
        intent.putExtra("isPlayUseOldPlayer", isPlaying);
        activity.setResult(Activity.RESULT_OK, intent);
    }

    /**
     * 初始化TopMenu
     */

    public void initWindowTopMenu() {
        Host mHost = TDDataSDK.getInstance().getHostById(deviceId);
        if (rpmTopMenu != null) {
            rpmTopMenu.setData(mHost,groupInfo);
        }
        if (groupInfo != null) {
            isShowShareBtn(false);
        } else {
            isShowShareBtn(true);
            if (presenter != null) {
                presenter.checkDeviceShareStatus(mHost);
            }
        }
    }

    @Override
    public void isShowShareBtn(boolean isShow){
        if(rpmTopMenu!=null){
            rpmTopMenu.setShareBtnVisible(isShow);
        }
    }
    @Override
    public void setShareBtnState(String iDevType,int iConnType){
        if(rpmTopMenu!=null){
            rpmTopMenu.setShareBtnState(iDevType,iConnType);
        }
    }

    /**
     * 当屏幕方向变化的时候的回调
     *
     * @param newConfig the new device configuration
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isFullScreen = true;
            if(customTabView!=null){
                customTabView.dismissPlayRateView();
            }
            if(rpmTopMenu!=null){
                rpmTopMenu.setBackBtnVisible(false);
            }

            setVerTopAndBottomMenuVisible(false);
            customTabView.setVisibility(GONE);
            flHorMenuLayout.setVisibility(VISIBLE);
            if(customTabView!=null){
                customTabView.hidePlaybackVerMenus(true);
                customTabView.showHorMenuByPlayingWhat(flHorMenuContainer);
            }

            if(customTabView!=null&&customTabView.getRealPlayView()!=null){
                customTabView.getRealPlayView().dismissSplitView();
            }
            if(mRpmStreamTypeView!=null){
                mRpmStreamTypeView.dismiss();
            }
            // The root's size is read only just before the next draw, after the landscape layout
            // pass. The listener removes itself first so it runs once per rotation.
            clPlayRoot.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    clPlayRoot.getViewTreeObserver().removeOnPreDrawListener(this);
                    int srcWidth = clPlayRoot.getWidth();
                    int srcHeight = clPlayRoot.getHeight();
                    // Taking the max and min makes the target landscape whatever the root reports.
                    // For example, 1080x1920 and 1920x1080 both give dstWidth 1920 and dstHeight
                    // 1080.
                    int dstWidth = Math.max(srcWidth, srcHeight);
                    int dstHeight = Math.min(srcWidth, srcHeight);
                    fullScreenWithDrrection(dstWidth,dstHeight);
                    // Returning true lets the pending draw go ahead.
                    return true;
                }
            });

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isFullScreen = false;
            if(rpmTopMenu!=null) {
                rpmTopMenu.setBackBtnVisible(true);
            }

            // flHorMenuLayout and customTabView are used without a null check in both branches, so
            // this callback assumes initScreen and initView have already found them.
            flHorMenuLayout.setVisibility(GONE);

            setVerTopAndBottomMenuVisible(true);
            customTabView.setVisibility(VISIBLE);


            customTabView.hidePlaybackVerMenus(false);

            // Direction 1 restores the portrait size for both live and playback rendering; the
            // delegate's activity is dereferenced here without a null check on the delegate.
            rpmRealplyScreen.fullScreenWithDrrection(1, rpmRealPlayViewDelegate.getCurrentActivity());
            rpmRealplyScreen.playBackfullScreenWithDrrection(1);


            // After the bottom views are restored, the zoom picker is re-checked and the split
            // windows are rebuilt for portrait.
            showRealPlayBottomView();
            portraitScreenWithDrrection(newConfig.orientation);
            if(customTabView!=null&&customTabView.getRealPlayView()!=null){
                customTabView.getRealPlayView().refreshSplitMenuBtnState();
            }
        }
    }

    /**
     * Not the View size callback, which takes four values; callers pass the size to force on the
     * play root's layout params.
     */
    public void onSizeChanged(int w, int h) {
        BCLLog.e("sizech", "w:" + w + " h:" + h);
        if (clPlayRoot != null) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) clPlayRoot.getLayoutParams();
            lp.width = w;
            lp.height = h;
            clPlayRoot.setLayoutParams(lp);
        }
    }
    /**
     * @param dstWidth  目的宽度
     * @param dstHeight 目的高度
     * @description 实现横竖屏切换，动态切回原始比例
     */
    public void fullScreenWithDrrection(int dstWidth, int dstHeight) {
        if (rpmRealPlayViewDelegate==null){
            return;
        }
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setFullScreenWidthAndHeight(dstWidth, dstHeight);
            rpmRealplyScreen.fullScreenWithDrrection(0, rpmRealPlayViewDelegate.getCurrentActivity());
        }

        // The free-package dialog provider is looked up by route on every call; when it resolves,
        // its dialog is dismissed so it does not sit over the landscape video.
        IVSMProvider vsmServiceProvider = (IVSMProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        if (vsmServiceProvider!=null){
            vsmServiceProvider.dismissFreePackageDialog();
        }

        if (presenter!=null){
            // After a 200 ms delay on the main thread, the landscape layout has settled. The PTZ
            // auto-open ability is then fetched only for a single-screen layout, and the zoom
            // picker and split button are refreshed. This only runs when a presenter exists.
            Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                    if (rpmRealplyScreen != null && getScreenCount() == 1 && customTabView!=null) {
                        customTabView.getPTZAutoOpenAbility();
                    }
                    if (customTabView!=null&&customTabView.getRealPlayView()!=null){
                        customTabView.getRealPlayView().checkSuperZoomScalePickViewVisibility(true);
                        customTabView.getRealPlayView().refreshSplitMenuBtnState();
                    }
                }
            }).subscribe();
        }
    }

    /**
     * @param orientation 方向
     * @description 实现横竖屏切回全屏。比例变化
     */
    private void portraitScreenWithDrrection(int orientation) {
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
            customTabView.getRealPlayView().checkSuperZoomScalePickViewVisibility(true);
        }
        // Restores the zoom picker's visibility and then rebuilds the split layout for portrait.
        checkAndFormSmallWindowToUpDown();
    }

    /**
     * 获取当前分屏的数量
     *
     * @return 分屏数量
     */
    public int getScreenCount() {
        // Treats a missing video screen as one window, so single-screen checks such as the PTZ
        // ability fetch still pass.
        return rpmRealplyScreen == null ? 1 : rpmRealplyScreen.getScreenNum();
    }


    /**
     * 关闭实时声音
     */
    public void setSoundBtnState(boolean isOpen) {
        if (rpmBottomMenu != null) {
            rpmBottomMenu.setSoundBtnState(isOpen);
        }
    }

    /**
     * 设置码流类型
     *
     * @param type 码流类型
     */
    public void setStreamTypeBtnState(int type) {
        // Does nothing while the playing mode is 0, where the stream-type popup's own list handles
        // the choice instead of a fixed button state.
        if(customTabView.isPlayingWhat()==0){
            return;
        }
        if (rpmBottomMenu != null) {
            rpmBottomMenu.setStreamTypeBtnState(type);
        }
    }
    /**
     * side in 出现 / side out 消失 特效
     */
    public void catchEffectOnView(int sideType) {
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
            customTabView.getRealPlayView().catchEffectOnView(sideType);
        }
    }
    /**
     * 显示抓图缩略图
     *
     * @param fileName 文件名
     */
    public void showCatchPictureView(String fileName, String picUrl, String title, String channelName) {
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
            customTabView.getRealPlayView().showCatchPictureView(fileName,picUrl,title,channelName);
        }
    }
    /**
     * 显示录像缩略图
     * @param channelName 通道名
     * @param file 录像文件
     */
    public void showRecordPictureView(String channelName, RecodeFile file) {

        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
            customTabView.getRealPlayView().showRecordPictureView(channelName,file);
        }
    }
    public void hideProgressBar() {
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
            customTabView.getRealPlayView().hideProgressBar();
        }
    }

    public void setProgressContent(String msg) {
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
            customTabView.getRealPlayView().setProgressContent(msg);
        }
    }

    /**
     * Lets the tab view rebuild the bottom area for the real-play tab after returning to portrait.
     */
    public void showRealPlayBottomView() {

        if (customTabView!=null){
            customTabView.showRealPlayBottomView();
        }
    }


    /**
     * Leaves full screen without an orientation callback. The tab view is told first so it can
     * remove its landscape menus, then the screen is put back in direction 1. The resize is
     * skipped when there is no delegate to supply the activity.
     */
    public void realPlayHorBack() {
        isFullScreen = false;

        if (customTabView!=null){
            customTabView.onClickFullScreenBtn(flHorMenuContainer,false);
        }
        if (rpmRealplyScreen != null) {
            if (rpmRealPlayViewDelegate!=null){
                rpmRealplyScreen.fullScreenWithDrrection(1, rpmRealPlayViewDelegate.getCurrentActivity());
                rpmRealplyScreen.playBackfullScreenWithDrrection(1);
            }

        }

    }
    /**
     * Does nothing unless the root, the screen and the delegate all exist. The pending callback
     * checks the screen and delegate again, because they can change before layout completes.
     */
    public void syncVideoWindowAfterOrientationChanged() {
        if (clPlayRoot == null || rpmRealplyScreen == null || rpmRealPlayViewDelegate == null) {
            return;
        }
        // 待布局重新刷新后再同步 videoWindow 的像素尺寸，避免根布局尚未完成横屏尺寸变更时 getWidth/getHeight 取值过早
        clPlayRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver vto = clPlayRoot.getViewTreeObserver();
                // The observer is checked for liveness before removing the listener, because
                // removing from a dead observer throws; the listener is meant to fire only once.
                if (vto != null && vto.isAlive()) {
                    vto.removeOnGlobalLayoutListener(this);
                }
                if (rpmRealplyScreen != null && rpmRealPlayViewDelegate != null) {
                    rpmRealplyScreen.fullScreenWithDrrection(1, rpmRealPlayViewDelegate.getCurrentActivity());
                    rpmRealplyScreen.playBackfullScreenWithDrrection(1);
                }
            }
        });
    }
    /**
     * 初始化RealPlayView
     */
    private void initScreen() {
        // The VideoScreen is built in code rather than found in the layout, so it exists even
        // before anything places it in a parent.
        clPlayRoot = findViewById(R.id.rl_play_container);
        rpmItemRlContent = findViewById(R.id.rpm_item_rl_content);
        rpmRealplyScreen = new VideoScreen(mContext);
        rpmRealplyBg=findViewById(R.id.rpm_realply_bg);
        flHorMenuLayout = findViewById(R.id.rpm_hor_menu_container);
        flHorMenuContainer = findViewById(R.id.rpm_hor_menu_container_real);
        ivBack=findViewById(R.id.rpm_hor_realply_back);
        //横屏返回
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitFullScreen();
            }
        });

        BCLLog.i("lsijgel","initScreen() videoScreen:"+rpmRealplyScreen.hashCode());
        // The vertical menus are still null here because initVerMenu runs later. This call
        // therefore only starts the auto-hide timer, and that timer hides the menus about 5
        // seconds after construction unless an overlay is showing.
        setVerTopAndBottomMenuVisible(true);
        tvSeekPlayTime = findViewById(R.id.tv_seekbar_progress);
    }

    public FrameLayout getItemContent(){
        return rpmItemRlContent;
    }
    /**
     * Sizes the playback item area to 16:9 of its width, stacked when two windows are shown one
     * above the other. Returns early, with only a log, if the content container was not found.
     */
    public void changeScreenWindowStyleByPlayback(int showWindowCount,int windowCount) {
        if (rpmItemRlContent == null) {
            BCLLog.e("changeScreenWindowStyleByPlayback rpmItemRlContent == null");
            return;
        }
        int itemWidth = rpmItemRlContent.getWidth();
        int screenW = ScreenUtils.getCacheVerScreenWidth();
        // A zero width means the view has not been laid out yet, and a width above the cached
        // portrait screen width means it was measured in landscape; both fall back to the portrait
        // screen width.
        if (itemWidth == 0 || itemWidth > screenW) {
            itemWidth = screenW;
        }
        int itemHeight;
        if (ScreenUtils.isShowTwoUpDownScreen(showWindowCount,windowCount)){
            // Integer division truncates before the multiply. For example, width 1080 gives
            // 1080/16 = 67, then 67*9 = 603 per window, or 1206 for two stacked windows.
            itemHeight = ((((itemWidth / 16) * 9)*showWindowCount));
        }else {
            itemHeight = ((itemWidth / 16) * 9);
        }
        ViewGroup.LayoutParams pams = rpmItemRlContent.getLayoutParams();
        pams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        pams.height = itemHeight;
        // The dimension ratio is cleared so the explicit pixel height is not overridden by a ratio
        // constraint from the layout.
        if (pams instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) pams).dimensionRatio = null;
        }
        rpmItemRlContent.setLayoutParams(pams);
        rpmItemRlContent.requestLayout();
        // The video screen's parent gets the same height, so the rendering surface matches the
        // resized item area.
        if (rpmRealplyScreen != null && rpmRealplyScreen.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) rpmRealplyScreen.getParent();
            ViewGroup.LayoutParams parentParams = parent.getLayoutParams();
            if (parentParams != null) {
                parentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                parentParams.height = itemHeight;
                if (parentParams instanceof ConstraintLayout.LayoutParams) {
                    ((ConstraintLayout.LayoutParams) parentParams).dimensionRatio = null;
                }
                parent.setLayoutParams(parentParams);
                parent.requestLayout();
            }
        }
    }

    /**
     * 回播：小窗口进入分割屏
     * @param position
     */
    public void activatePlaybackBinocularSplit(int position,int count) {
        if(isPlayBackTab()){
            if(getRlayingWhat()==1){
                // VideoScreen表面防误触
                if (rpmRealplyScreen!=null){
                    rpmRealplyScreen.filterDoubleClick(false);
                }
                if (rpmBottomMenu!=null){
                    rpmBottomMenu.setSplitBtnState(position,count);
                    rpmBottomMenu.setSplitBtnVisibility(true);

                }

                if (getRpmRealplyHromenu()!=null){
                    getRpmRealplyHromenu().setSplitBtnState(position,count);
                }
            }
        }
    }


    /**
     * 初始化Menu
     */
    private void initVerMenu() {
        // This view becomes the vertical menu's delegate, so its button clicks arrive at the vm_
        // methods below.
        rpmBottomMenu = findViewById(R.id.rpm_realply_screenmenu);
        rpmBottomMenu.setRPMNewVerMenuDelegate(this);
        rpmTopMenu=findViewById(R.id.rpm_realply_topmenu);
        // Share and setting clicks read deviceId when clicked, so they use whatever id was set
        // last, not the id at wiring time.
        rpmTopMenu.setDelegate(new RPMNewTopMenu.RPMNewTopMenuDelegate() {
            @Override
            public void onClickBack() {
                onClickTopBack();
            }

            @Override
            public void onClickShare() {
                if (presenter!=null){
                    presenter.jumpShare(deviceId);
                }
            }

            @Override
            public void onClickSetting() {
                if (presenter!=null){
                    presenter.onClickSetting(deviceId);
                }
            }
        });
        flAlarmSeekBarMenu = findViewById(R.id.rpm_alarm_seekbarmenu);
        webViewContainer = findViewById(R.id.cordova_webview_container);
    }

    /**
     * 初始化TabView
     */
    private void initTabView() {
        // mContext is set by every constructor before initView, so this guard only trips if the
        // context passed in was null.
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        customTabView = findViewById(R.id.custom_tabView);
        // The tab view gets this view twice: as its parent view and as the parameter view it calls
        // back into.
        customTabView.setNewRealPlayView(this);
        customTabView.setDeviceInfo(deviceId, groupId, groupInfo);
        customTabView.setParamView(this);
    }
    public boolean isNeedRefreshDeviceList(){
        return isNeedRefreshDeviceList;
    }
    /* ================ Tab回传的代理方法 Start ================*/
    public void initWithGroupId(GroupInfo groupInfo) {
        groupId = groupInfo.getGroup_id();
        this.groupInfo = groupInfo;
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
            customTabView.getRealPlayView().initWithGroupId(groupInfo);
        }
    }
    /**
     * 获取编辑好的view数据
     */
    public void reLoadEditableBean(String hostId) {
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
            customTabView.getRealPlayView().reLoadEditableBean(hostId);
        }

    }
    public void registDevStatusBroadcast(){
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
         customTabView.getRealPlayView().registDevStatusBroadcast();
        }
    }
    /**
     * Does nothing if the seek-time label was not found. Its visibility also stops
     * showVerMenuForPlaybackPlaying from reopening the menus during a seek.
     */
    public void setSeekPlayTimeIsShow(boolean isShow) {
        if(tvSeekPlayTime==null) {
            return;
        }
        tvSeekPlayTime.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setSeekPlayTimeTxt(String playTime) {
        if(tvSeekPlayTime==null) {
            return;
        }
        tvSeekPlayTime.setText(playTime);
    }
    /**
     * Returns null when no real-play view exists, so presenter code asking for a player must
     * handle null.
     */
    @Override
    public TDPlayer getCurrentPlayer(String deviceId, int channelNo){
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
            return customTabView.getRealPlayView().getCurrentPlayer(deviceId,channelNo);
        }
        return null;
    }
    /**
     * 设置id值, 关闭背景图片,打开SurfaceView
     *
     * @param deviceId 设备ID
     */
    public void initWithDeviceId(String deviceId) {
        this.deviceId = deviceId;
        rpmRealplyBg.setVisibility(View.GONE);
        rpmRealplyScreen.setVisibility(View.VISIBLE);
        if (customTabView!=null){
            customTabView.initWithDeviceId(deviceId,isPlaying);
        }

    }
    /**
     * Shows the video screen before starting playback, so frames have a visible surface from the
     * start.
     */
    public void startRealPlay(boolean isPlaySound){
        rpmRealplyBg.setVisibility(View.GONE);
        rpmRealplyScreen.setVisibility(View.VISIBLE);
        if (customTabView!=null){
            customTabView.startRealPlay(isPlaySound);
        }
    }
    /**
     * Asks any EventBus subscriber to stop playback before this page navigates away to a settings
     * or share screen.
     */
    private void manualPause() {
        EventBus.getDefault().post(new CLStopPlayMessage());
    }

    /**
     * Runs on the main thread. Any share-status event with a non-empty host id finishes the
     * activity; the id is not compared with this page's deviceId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_device_share_status(CLRefreshDeviceShareStatus event) {
        if (event != null) {
            if (!TextUtils.isEmpty(event.getHostId())) {
               if (rpmRealPlayViewDelegate!=null){
                   rpmRealPlayViewDelegate.finishActivity();
               }
            }
        }
    }
    public void stopRealPlay(){
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
            customTabView.getRealPlayView().stopRealPlay();
        }
    }

    public boolean getCurPlayStatus(String deviceId){
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
            return customTabView.getRealPlayView().getCurPlayStatus(deviceId);
        }
        return false;
    }
    public void onDestroyPlayBackTab() {
        if(customTabView!=null){
            customTabView.onDestroyPlayBackTab();
        }
    }
    public void onDestroyAlarmTab() {
        if(customTabView!=null){
            customTabView.onDestroyAlarmTab();
        }
    }
    public void onResume(){
        if(customTabView!=null){
            customTabView.onResume();
        }
    }

    /**
     * Skipped in full screen and while the seek-time label is visible, so a seek in progress keeps
     * the vertical menus as they are.
     */
    public void showVerMenuForPlaybackPlaying(){
        if(isFullScreen){
            return;
        }
        if(tvSeekPlayTime !=null&&tvSeekPlayTime.getVisibility() == View.VISIBLE){
            return;
        }
        setVerTopAndBottomMenuVisible(true);
    }
    public void setSpliteBtnState(boolean isEnable){
        // Both menus must exist; if the landscape menu is missing, the vertical menu is not
        // updated either.
        if(rpmBottomMenu!=null&&getRpmRealplyHromenu()!=null){
            rpmBottomMenu.setSplitBtnBtnEnable(isEnable);
            getRpmRealplyHromenu().setSplitBtnBtnEnable(isEnable);
        }
    }

    private void stopCurrentPlay(String currentDeviceId) {
        if(rpmRealPlayViewDelegate!=null){
            rpmRealPlayViewDelegate.stopCurrentPlay(currentDeviceId);
        }
    }

    @Override
    public void jumpToDevSetting(int deviceType,String deviceId,String terminalId) {
        // An empty id or an unknown host returns before manualPause, so playback keeps running
        // when no screen opens.
        if (TextUtils.isEmpty(deviceId)) return;
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host ==null) return;

        // Routes to a settings screen by device type, with P2PPRO connections going to the
        // separate module routes. A type that matches no branch opens nothing, but still reaches
        // manualPause below.
        if (deviceType == TDEnumeration.DevType.IpCamera.getValue()) {
            if(host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()){
                // IPC配置
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMIPCConfig").withString("StrProductId", deviceId).navigation(mContext);
            }else {
                // IPC配置
                ARouter.getInstance().build("/torreza/DCMIPCConfig").withString("StrProductId", deviceId).navigation(mContext);
            }
        } else if (deviceType == TDEnumeration.DevType.NetVideoServer.getValue()) {
            if(host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()){
                // NVR配置
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMNVRConfig").withString("StrProductId", deviceId).navigation(mContext);
            }else {
                // NVR配置
                ARouter.getInstance().build("/torreza/DCMNVRConfig").withString("StrProductId", deviceId).navigation(mContext);
            }

        } else if (deviceType == TDEnumeration.DevType.SmartCamera.getValue()) {
            // 智能IPC配置
            ARouter.getInstance().build("/torreza/DCMSmartCameraConfig").withString("StrProductId", deviceId).navigation(mContext);
        } else if (deviceType == -1) {
            // 离线设备
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                // The offline screen receives isOnLine true when the host's connect status equals
                // 1, and isNotActive true when it equals 4.
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMOfflineConfig").withBoolean("isOnLine",
                        host.getConnectStatus() == 1).withBoolean("isNotActive", host.getConnectStatus() == 4).withString("StrProductId", deviceId).navigation(mContext);
            }else {
                // 离线设备配置
                ARouter.getInstance().build("/torreza/DCMOfflineConfig").withBoolean("isOnLine",
                        host.getConnectStatus() == 1).withBoolean("isNotActive", host.getConnectStatus() == 4).withString("StrProductId", deviceId).navigation(mContext);
            }

        } else if (deviceType == 4) {
            // The device receiver is unregistered before the AP configuration screen opens.
            unregisterReceiver();
            // AP配网
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMWIFIAPConfig")
                    .withString("StrProductId", deviceId)
                    .navigation(mContext);
        }
        manualPause();
    }

    @Override
    public void jumpShareSuccess(String path, String strId, boolean type) {
        // Looks up the host by strId, which may differ from this page's deviceId. A missing host
        // shows a failure toast and leaves playback running; otherwise playback is paused and the
        // given route opens with the id and flag.
        Host host = TDDataSDK.getInstance().getHostById(strId);
        if (host == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_get_host_failed));
            return;
        }
        manualPause();
        ARouter.getInstance().build(path).withSerializable("hostId", strId).withBoolean("flag", type).navigation(mContext);
    }

    @Override
    public void showToastMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    public void unregisterReceiver() {
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
           customTabView.getRealPlayView().unregisterReceiver();
        }
    }
    /**
     * Tears down the real-play view and then runs onDestroy, so callers that use onDetach already
     * get the EventBus unregistration and timer disposal.
     */
    public void onDetach(){
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
            customTabView.getRealPlayView().onDetach();
        }
        onDestroy();
    }
    public void hideAllPopView(){
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
            customTabView.getRealPlayView().hideAllPopView();
        }
    }
    /**
     * 声音滑块按钮
     */
    @Override
    public void vm_onClickSoundBtn(boolean is_sound_on) {
        if(customTabView!=null) {
            customTabView.onClickSoundBtn(is_sound_on);
        }
    }

    /**
     * 分屏滑块按钮
     */
    @Override
    public void vm_onClickSplitBtn(int type) {

        if(customTabView!=null) {
            customTabView.onClickScreensBtn(type);
        }
    }

    /**
     * 码流滑块按钮
     *
     * @param selectedType 码流类型：0主码流，1辅码流
     * @param bufferStatus 缓冲帧数
     */
    @Override
    public void vm_onClickStreamTypeBtn(int selectedType, int bufferStatus) {
        mob("realplay_vm_onClickStreamTypeBtn");
        this.selectedType = selectedType;
        this.selectedBufferFrameCount = bufferStatus;
        if (mRpmStreamTypeView == null) {
            BCLLog.e("rpmRealPlayView---"+isSupportStreamChild);
            mRpmStreamTypeView = new RPMNewStreamTypeView(getContext());
            mRpmStreamTypeView.setHor(false);
            mRpmStreamTypeView.setRPMStreamTypeDelegate(new RPMNewStreamTypeView.RPMStreamTypeDelegate() {
                @Override
                public void st_onClickStreamTypeBtn(int _selectedType, int _selectedBufferFrameCount, CGIDefinition.DefinitionPara selectPara, boolean isSubStreamSelect) {
                    // A choice updates the stored selection and current definition, forwards it to
                    // the tab view and closes the popup; the overlay flag is cleared only by the
                    // close callback.
                    RPMNewRealPlayView.this.selectedType = _selectedType;
                    RPMNewRealPlayView.this.selectedBufferFrameCount = _selectedBufferFrameCount;
                    currentPara = selectPara;
                    if (customTabView != null) {
                        customTabView.onClickStreamTypeBtn(_selectedType, _selectedBufferFrameCount, selectPara);

                    }
                    if (mRpmStreamTypeView != null) {
                        mRpmStreamTypeView.dismiss();
                    }

                }

                @Override
                public void st_onClickCloseStreamType() {
                    // Clearing the flag first lets syncHideMenuTimerWithOverlayPopup restart the
                    // auto-hide timer instead of keeping the menus pinned.
                    mStreamTypeOverlayShowing = false;
                    syncHideMenuTimerWithOverlayPopup();
                    if (customTabView != null && customTabView.getRealPlayView() != null) {
                        customTabView.getRealPlayView().st_onClickCloseStreamType();
                    }
                }

            });
        }
        String selectText = BCLStringUtils.getString( R.string.rpm_device_remoteplay_sd);
        List<CGIDefinition.DefinitionPara> paraList = null;
        if (customTabView!=null){
            // Whenever a tab view exists, child-stream support is recomputed from playing mode 0,
            // replacing any value from setSupportStreamChild; the definition list and current
            // definition come from the tab view.
            isSupportStreamChild = customTabView.isPlayingWhat() == 0;
            paraList = customTabView.getDefinitionParaList();
            currentPara = customTabView.getCurrentDefinitionPara();
        }
        // Without child-stream support, type 1 is labelled SD and any other type HD. With it,
        // (0,5) gives HD, (0,50) gives HD high-fluent, (1,5) gives SD, and every other pair keeps
        // the SD default. For example, type 0 with buffer 50 shows the high-fluent label.
        if (!isSupportStreamChild){
            if (selectedType==0){
                selectText = BCLStringUtils.getString( R.string.rpm_device_remoteplay_hd);
            }else if (selectedType==1){
                selectText = BCLStringUtils.getString( R.string.rpm_device_remoteplay_sd);
            }else {
                selectText = BCLStringUtils.getString( R.string.rpm_device_remoteplay_hd);
            }
        }else {
        if (selectedType==0&&bufferStatus==5){
            selectText = BCLStringUtils.getString( R.string.rpm_device_remoteplay_hd);
        }else if (selectedType==0&&bufferStatus==50){
            selectText = BCLStringUtils.getString( R.string.rpm_device_remoteplay_hd_high_fluent);
        }else if (selectedType==1&&bufferStatus==5){
            selectText = BCLStringUtils.getString( R.string.rpm_device_remoteplay_sd);
        }
        }

        mRpmStreamTypeView.setSupportStreamChild(isSupportStreamChild);
        if (isSupportStreamChild) {
            // With child-stream support the popup marks the current definition; otherwise it gets
            // null and chooses from the label alone.
            new XPopup.Builder(mContext).atView(rpmBottomMenu.getTvStream()).
                    popupPosition(PopupPosition.Top).isCenterHorizontal(true).hasShadowBg(false).
                    asCustom(mRpmStreamTypeView.initData(paraList,currentPara, selectText)).show();
        } else {
            new XPopup.Builder(mContext).atView(rpmBottomMenu.getTvStream()).
                    popupPosition(PopupPosition.Top).isCenterHorizontal(true).hasShadowBg(false).
                    asCustom(mRpmStreamTypeView.initData(paraList, null, selectText)).show();
        }
        // The flag is raised right after show so the next sync stops the auto-hide timer and keeps
        // both vertical menus visible while the popup is up.
        mStreamTypeOverlayShowing = true;
        syncHideMenuTimerWithOverlayPopup();
        BCLLog.e("rpmRealPlayView---show"+mRpmStreamTypeView.isSupportStreamChild());
    }

    /**
     * 単击屏幕
     */
    @Override
    public void singleClickCenterScreen() {
        if (!isFullScreen) {
            toggleTopAndBottomMenu();
        } else {
            toggleHorMenus();
        }
    }

    @Override
    public void toggleTopAndBottomMenu() {
        // The bottom menu's visibility stands for both menus, so the top menu always ends up
        // matching it.
        if (rpmBottomMenu != null && customTabView != null) {
            boolean visibility = rpmBottomMenu.getVisibility() == View.VISIBLE;
            setVerTopAndBottomMenuVisible(!visibility);
        }
    }

    @Override
    public void toggleHorMenus() {
        if (customTabView != null) {
            customTabView.toggleHorMenus(flHorMenuContainer);
        }
    }

    @Override
    public void gotoPlaybackHorTimeView() {
        if (customTabView != null) {
            customTabView.gotoPlaybackHorTimeView(flHorMenuContainer);
        }
    }

    @Override
    public void gotoAlarmHorListView() {
        if (customTabView != null) {
            customTabView.gotoAlarmHorListView(flHorMenuContainer);
        }
    }

    @Override
    public void videoDecrypt(String strId) {
        if (customTabView != null) {
            customTabView.videoDecrypt(strId);
        }
    }

    @Override
    public void retryStartPlay(VideoSufaceView videoSufaceView) {
        if (customTabView != null) {
            customTabView.retryStartPlay(videoSufaceView);
        }
    }

    /**
     * Reads the stream type, buffer frame count and definition from the tab view and caches the
     * definition for the next popup.
     */
    @Override
    public void updateStreamTypeBtnState() {
        if (rpmBottomMenu != null) {
            if (customTabView != null) {
                currentPara = customTabView.getCurrentDefinitionPara();
                int currentStreamType = customTabView.getCurrentStreamType();
                rpmBottomMenu.setStreamTypeBtnState(currentStreamType, customTabView.getCurrentBufferFrameCount(), currentPara);
            }
        }
    }

    @Override
    public void screenDidSlip(int selectedIn, List<VideoSufaceView> outSelectedList, List<VideoSufaceView> inSelectedList) {
        // After a swipe between screens in full screen, the landscape menus are toggled as well,
        // which tracks the changed window selection.
        if (customTabView == null) return;
        customTabView.screenDidSlip(selectedIn, outSelectedList, inSelectedList);
        if (isFullScreen) {
            customTabView.toggleHorMenus(flHorMenuContainer);
        }
    }

    /**
     * Returns the tab view's playing mode, or 0 without a tab view, the same value getPlayingWhat
     * gives.
     */
    @Override
    public int getRlayingWhat() {
        if(customTabView!=null) {
            return customTabView.isPlayingWhat();
        }
        return 0;
    }

    @Override
    public void screenDidSelected(int selectedIn, List<VideoSufaceView> outSelectedList, List<VideoSufaceView> inSelectedList) {
        if (customTabView == null) return;
        customTabView.screenDidSelected(selectedIn, outSelectedList, inSelectedList);
    }

    @Override
    public void selectedPanlChanged(VideoSufaceView oldPanl, VideoSufaceView newPanl) {
        if (customTabView == null) return;
        customTabView.selectedPanlChanged(oldPanl, newPanl);
    }

    @Override
    public boolean isPlayBackTab() {
        if (customTabView != null) {
            return customTabView.isPlayBackTab();
        }
        return false;
    }

    @Override
    public void onPlaybackSplitSelected(int mode, int index) {
        if (customTabView != null) {
            customTabView.onPlaybackSplitSelected(mode, index);
        }
    }

    @Override
    public void onPlaybackDoubleTapPanel() {
        if (customTabView != null) {
            customTabView.onPlaybackDoubleTapPanel();
        }
    }

    @Override
    public boolean isRealPlayTab() {
        if (customTabView!=null){
            return customTabView.isRealPlayTab();
        }
        return false;
    }

    @Override
    public void onZoomScalePickChanged(float scale, boolean isScaleBegin) {
        // When a pinch begins, auto-hiding is paused: landscape stops the animation thread and
        // portrait disposes the timer. When the change ends, landscape hides the bottom menu and
        // portrait restarts the 5-second timer.
        if (!isScaleBegin) {
            if (isFullScreen) {
                AnimationUtil.getIntence().hideBottom( getRpmRealplyHromenu());
            } else {
                startVerTopAndBottomMenuVisibleTimer();
            }
        } else {
            if (isFullScreen) {
                AnimationUtil.getIntence().stopThread();
            } else {
                if (bottomMenuSubscribe != null && !bottomMenuSubscribe.isDisposed()) {
                    bottomMenuSubscribe.dispose();
                    bottomMenuSubscribe = null;
                }
            }

        }

    }

    @Override
    public void onZoomEnd() {
        // Landscape restarts the animation thread before asking it to hide the bottom menu;
        // portrait just restarts the auto-hide timer.
        if (isFullScreen) {
            AnimationUtil.getIntence().starThread();
            AnimationUtil.getIntence().hideBottom( getRpmRealplyHromenu());
        } else {
            startVerTopAndBottomMenuVisibleTimer();
        }
    }

    /**
     * Holds the one pending auto-hide timer; starting a new one always disposes the old, so at
     * most one is alive.
     */
    private Disposable bottomMenuSubscribe;

    public void setVerTopAndBottomMenuVisible(boolean isVisible) {
        // In portrait a hide request is refused while a play-rate or stream-type overlay is
        // showing, so menus anchoring a popup are not pulled away; the timer is stopped instead.
        if (!isVisible && !isFullScreen && isTabVerMenuPopupShowing()) {
            stopVerTopAndBottomMenuVisibleTimer();
            return;
        }
        if (rpmBottomMenu != null) {
            rpmBottomMenu.setVisibility(isVisible ? VISIBLE : GONE);
        }

        if (rpmTopMenu != null) {
            rpmTopMenu.setVisibility(isVisible ? VISIBLE : GONE);
        }

        // Any running timer is cancelled, and a new 5-second countdown starts only when the menus
        // become visible.
        stopVerTopAndBottomMenuVisibleTimer();

        if (isVisible) {
            startVerTopAndBottomMenuVisibleTimer();
        }
        // In portrait the zoom picker follows the menus: hiding forces it off, showing lets the
        // real-play view decide.
        if (!isFullScreen) {
            if (customTabView == null || customTabView.getRealPlayView() == null) {
                return;
            }
            if (!isVisible) {
                customTabView.getRealPlayView().setSuperZoomScalePickViewVisibility(false);
            } else {
                customTabView.getRealPlayView().checkSuperZoomScalePickViewVisibility(isVisible);
            }
        }

    }

    private void stopVerTopAndBottomMenuVisibleTimer() {
        if (bottomMenuSubscribe != null && !bottomMenuSubscribe.isDisposed()) {
            bottomMenuSubscribe.dispose();
            bottomMenuSubscribe = null;
        }
    }

    /**
     * Starts a 5-second countdown on the computation scheduler and delivers completion on the main
     * thread. No countdown starts in portrait while an overlay is showing.
     */
    private void startVerTopAndBottomMenuVisibleTimer() {
        stopVerTopAndBottomMenuVisibleTimer();
        if (!isFullScreen && isTabVerMenuPopupShowing()) {
            return;
        }
        bottomMenuSubscribe = Observable.timer(5, TimeUnit.SECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                // The overlay is checked again when the timer fires, since a popup may have opened
                // during the 5 seconds.
                if (isTabVerMenuPopupShowing()) return;

                CWZoomScalePickView pickView = getZoomScalePickView();
                // While the zoom picker is visible in slider mode, the countdown restarts instead
                // of hiding, so the menus stay until the slider is put away.
                if (pickView != null && pickView.getVisibility() == VISIBLE && pickView.isCurrentSliderMode()) {
                    startVerTopAndBottomMenuVisibleTimer();
                    return;
                }
                // On expiry the menus hide and the split view and stream-type popup close with
                // them.
                setVerTopAndBottomMenuVisible(false);
                if (customTabView != null && customTabView.getRealPlayView() != null) {
                    customTabView.getRealPlayView().dismissSplitView();
                }
                if (mRpmStreamTypeView != null) {
                    mRpmStreamTypeView.dismiss();
                }
            }
        }).subscribe();
    }

    @Override
    public void vm_onClickFullScreenBtn(boolean is_full_screen) {
        mob("realplay_vm_onClickFullScreenBtn");
        // Full-screen state is set before the delegate is called, which it uses without a null
        // check; the landscape menus are then added to the container before the tab view switches
        // to full screen.
        isFullScreen = true;
        rpmRealPlayViewDelegate.onClickFullScreen(is_full_screen);
        if (customTabView!=null){
            customTabView.addHorMenus( flHorMenuContainer);
            customTabView.onClickFullScreenBtn(flHorMenuContainer,true);
        }
    }


    public void checkAndFormUpDownToSmallWindow() {
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
            customTabView.getRealPlayView().checkAndFormUpDownToSmallWindow();
        }
    }

    public void checkAndFormSmallWindowToUpDown() {
        // Playing mode 0 rebuilds the real-play split starting at window 0 without restoring a
        // popup; any other mode re-applies the playback binocular split with value 1.
        if (getPlayingWhat() == 0) {
            checkAndFormSmallWindowToUpDown(0, false);
        } else {
            if (customTabView != null) {
                customTabView.reApplyBinocularSplitOnOrientationChanged(1);
            }
        }
    }

    public void checkAndFormSmallWindowToUpDown(int index, boolean isRestorePop) {
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
            customTabView.getRealPlayView().checkAndFormSmallWindowToUpDown(index,isRestorePop);
        }
    }



    public void setNoScroll(boolean noScroll) {
        if (rpmRealplyScreen != null) {
            // The same flag is passed for both of the screen's scroll settings, so they are always
            // turned on or off together.
            rpmRealplyScreen.setNoScroll(noScroll, noScroll);
        }
    }

    /**
     * 实现RealPlayViewDelegate
     */
    public void setRPMRealPlayViewDelegate(RPMNewRealPlayViewDelegate rpmRealPlayViewDelegate) {
        // The delegate reaches the real-play view only if it exists now; a real-play view created
        // later does not receive it from here.
        this.rpmRealPlayViewDelegate = rpmRealPlayViewDelegate;
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
            customTabView.getRealPlayView().setRPMRealPlayViewDelegate(rpmRealPlayViewDelegate);
        }
    }

    /**
     * mob统计
     *
     * @param ID 事件ID
     */
    private void mob(String ID) {
        // Reports the event id to the statistics manager with this view's context; used for the
        // stream-type and full-screen button clicks.
        StatisticManager.getInstance().onEvent(getContext(), ID);
    }


    /**
     * 销毁：取消菜单定时器、注销eventBus
     */
    public void onDestroy() {
        // Cancels the menu auto-hide timer and unregisters EventBus, then closes the update
        // provider's focus dialog when that route resolves.
        if (bottomMenuSubscribe != null && !bottomMenuSubscribe.isDisposed()) {
            bottomMenuSubscribe.dispose();
            bottomMenuSubscribe=null;
        }

        EventBus.getDefault().unregister(this);
        CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        if(checkUpdateProvider!=null){
            checkUpdateProvider.destroyFocusDialog();
        }
    }

    /* ================ Tab回传的代理方法 End ================*/
    public void shutDownSuccess(String hostId){
        if(customTabView!=null){
            customTabView.shutDownSuccess(hostId);
        }
    }
    public void removeShutDownMsg(){
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
            customTabView.getRealPlayView().removeShutDownMsg();
        }
    }
    public void deviceWakeupReGetAbility(String strId){
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
            customTabView.getRealPlayView().deviceWakeupReGetAbility(strId);
        }
    }
    public void changeSmallWindowFull(int selectedIndex) {
        if (rpmRealplyScreen!=null){
            rpmRealplyScreen.changeSmallWindowFull(selectedIndex);
        }
    }
    public void setStreamVolume(){
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
            customTabView.getRealPlayView().setStreamVolume();
        }
    }
    /**
     * host must not be null, since deviceId is taken from it before the tab view is initialised
     * with the host, channel, mode flag and alarm.
     */
    public void initCustomTabViewData(Host host, Channel channel, int isRealply, Alarm alarm) {
        this.host = host;
        this.deviceId = host.getStrId();
        if(customTabView!=null){
           customTabView.initViewData(host,channel,isRealply,alarm);
        }
    }

    public void stopNewRealPlay(boolean isOnlyStopPlay) {
        if(customTabView!=null&&customTabView.getRealPlayView()!=null){
            customTabView.getRealPlayView().stopNewRealPlay(isOnlyStopPlay);
        }
    }
    public void openChannelAndVideoGuide(){
    }

    public void showMyProgressDialog() {
        // Asks the delegate to show its progress bar with false as the argument; nothing happens
        // without a delegate.
        if(rpmRealPlayViewDelegate!=null){
            rpmRealPlayViewDelegate.showProgressBar(false);
        }
    }
    public LoadingDialog getMyLoadingDialog() {
        if(rpmRealPlayViewDelegate!=null){
           return rpmRealPlayViewDelegate.getMyLoadingDialog();
        }
        return null;
    }

    @Override
    public void setIsPlayingWhat(int playingWhat) {
        if(customTabView!=null){
            customTabView.setIsPlayingWhat(playingWhat);
        }
    }

    public void exitFullScreen() {
        // Hides the landscape container at once and asks the delegate to go back to portrait. The
        // rest of the portrait UI is restored in the portrait branch of onConfigurationChanged.
        flHorMenuLayout.setVisibility(GONE);
        if(rpmRealPlayViewDelegate!=null){
            rpmRealPlayViewDelegate.gotoPortView();
        }

    }

    public void gotoRealPlayView() {
        // Shows the landscape back arrow again and lets the tab view put the live-play menus into
        // the landscape container.
        if(ivBack!=null){
            ivBack.setVisibility(VISIBLE);
        }

        if (customTabView!=null) {
            customTabView.gotoRealPlayView(flHorMenuContainer);
        }
    }

    public void initMiddleSeekBar(View view) {
        if(flAlarmSeekBarMenu!=null){
            // A view can have only one parent, so it is detached from its current parent before
            // being placed in the alarm seek-bar slot; addView would otherwise throw.
            ViewGroup parent = (ViewGroup)view.getParent();
            if(parent!=null){
                parent.removeView(view);
            }
            flAlarmSeekBarMenu.removeAllViews();
            flAlarmSeekBarMenu.addView(view);
        }
    }

    // 开始播放报警视频
    public void  onStartPlayAlarmVideo(){
        // Playing mode 2 is what this sets when alarm video playback starts.
        setIsPlayingWhat(2);
    }
    /**
     * 切换到不同的tab页重置显示状态
     * @param isShow
     */
    public void isAlarmSeekBarShow(boolean isShow) {
        // Besides showing or hiding the alarm seek bar, it requests that the vertical menus hide.
        // In portrait that request is refused while an overlay is open.
        isShowAlarmSeekBar = isShow;
        setAlarmSeekBarVisibility(isShow?VISIBLE:GONE);
        setVerTopAndBottomMenuVisible(false);
    }

    public int getBottomTabViewHeight() {

        // Returns 0 unless both the tab view and the bottom menu exist; otherwise the sum of their
        // current heights, which is 0 before layout.
        if(customTabView!=null&&rpmBottomMenu!=null){
            return customTabView.getHeight()+rpmBottomMenu.getHeight();
        }
        return 0;

    }

    public void onPause() {
        if(customTabView!=null){
            customTabView.onPause();
        }
    }
    public void setStreamTypeBtnEnable(boolean enable) {
        if (rpmBottomMenu != null) {
            rpmBottomMenu.setStreamTypeBtnEnable(enable);
        }
    }

    public void setPlayRateBtnTitle(String rateName) {
        if (rpmBottomMenu != null) {
            rpmBottomMenu.setPlayRateBtnTitle(rateName);
        }
    }

    public void setPlayRateBtnEnable(boolean enable) {
        if (rpmBottomMenu != null) {
            rpmBottomMenu.setPlayRateBtnEnable(enable);
        }
    }

    public void setPlayRateBtnVisible(boolean visible) {
        if (rpmBottomMenu != null) {
            rpmBottomMenu.setPlayRateBtnVisible(visible);
        }
    }

    public void setPlayRateBtnHighlighted(boolean highlighted) {
        if (rpmBottomMenu != null) {
            rpmBottomMenu.setPlayRateBtnHighlighted(highlighted);
        }
    }

    /**
     * Returns the play-rate button so a popup can be anchored to it, or null without a bottom
     * menu.
     */
    public View getPlayRateBtnAnchor() {
        return rpmBottomMenu != null ? rpmBottomMenu.getTvPlayRate() : null;
    }

    public boolean isPlayRateViewShowing() {
        return customTabView != null && customTabView.isPlayRateViewShowing();
    }

    public boolean isStreamTypeViewShowing() {
        return customTabView != null && customTabView.isStreamTypeViewShowing();
    }
    /**
     * Combines the tab view's play-rate and stream-type popups with this view's own stream-type
     * flag; any one of them being up counts as showing.
     */
    private boolean isTabVerMenuPopupShowing() {
        if (isPlayRateViewShowing()) {
            return true;
        }
        if (isStreamTypeViewShowing()) {
            return true;
        }
        // RPM流类型自定义弹层：调用方法后 XPopup 的 showing 可稍后才变为 true，这里用本地标志立即拦截自动隐藏
        return mStreamTypeOverlayShowing;
    }
    /**
     * 与播放速度/流类型等浮层联动菜单显隐计时，避免点参数调整时底部/顶栏被自动收起。
     */
    public void syncHideMenuTimerWithOverlayPopup() {
        // Full screen has no vertical menus to protect, so nothing is done there.
        if (isFullScreen) {
            return;
        }
        // While an overlay is showing, the timer is stopped and both menus are forced visible.
        // Once none is showing, the countdown restarts, but only if the bottom menu is visible.
        if (isTabVerMenuPopupShowing()) {
            stopVerTopAndBottomMenuVisibleTimer();
            if (rpmBottomMenu != null) {
                rpmBottomMenu.setVisibility(VISIBLE);
            }
            if (rpmTopMenu != null) {
                rpmTopMenu.setVisibility(VISIBLE);
            }
        } else {
            if (rpmBottomMenu != null && rpmBottomMenu.getVisibility() == VISIBLE) {
                startVerTopAndBottomMenuVisibleTimer();
            }
        }
    }
    /**
     * 播放速度按钮点击，交由 CustomTabView 处理
     */
    @Override
    public void vm_onClickPlayRateBtn() {
        if (customTabView != null) {
            customTabView.onClickPlayRateBtn();
        }
    }
    public void refreshPlayRateBtnVisibility() {
        if (rpmBottomMenu != null && customTabView != null) {
            // The play-rate button is shown only when the playing mode is 1 and the tab view is on
            // page index 1.
            boolean visible = customTabView.isPlayingWhat() == 1 && customTabView.getCurrentPageIndex() == 1;
            rpmBottomMenu.setPlayRateBtnVisible(visible);
        }
    }
    public void setSoundEnable(boolean enable) {
        if (rpmBottomMenu != null) {
            rpmBottomMenu.setSoundBtnEnable(enable);
        }
    }


    public void showPlayBackHorMenus() {
        if(customTabView!=null){
            customTabView.showPlayBackHorMenus(flHorMenuContainer);
        }
    }
    public void showHorTimeline() {
        if(customTabView!=null){
            customTabView.showHorTimeline(flHorMenuContainer);
        }
    }

    //中间 回播 报警菜单显隐
    public void setAlarmSeekBarVisibility(int visibility) {
        if (flAlarmSeekBarMenu != null) {
            flAlarmSeekBarMenu.setVisibility(visibility);
        }
    }

    public void onDismissAlarmHorListMenu(){
        if(customTabView!=null){
            customTabView.onDismissAlarmHorListMenu(flHorMenuContainer);
        }
    }

    public void stopAlarmPlay() {
        if (customTabView != null) {
            customTabView.stopAlarmPlay();
        }
    }

    /**
     * 获取当前播放类型
     */
    public int getPlayingWhat() {
        if (customTabView != null) {
            return customTabView.isPlayingWhat();
        }
        return 0;
    }

    /**
     * 点击返回，关闭页面
     */
    public void onClickBack() {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.finishActivity();
        }
    }

    public void setIsLiteMode(boolean isLiteMode) {
        this.isLiteMode = isLiteMode;
    }

    public void setNeedStopRealPlayOnExit(boolean needStopRealPlayOnExit) {
        isNeedStopRealPlayOnExit = needStopRealPlayOnExit;
    }

    public void setisPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    // 获取底部TabView的高度
    public int getBottomTabHeight() {
        if (customTabView == null) return 0;
        return customTabView.getTabHeight();
    }

    /* ================ Cordova H5 相关方法 Start ================*/

    /**
     * 显示Cordova WebView并加载指定URL
     *
     * @param url 要加载的URL
     */
    public void showCordovaView(String url) {
        // Each call asks the Cordova service, found by route, for a new web view and replaces
        // whatever the container held. If the service cannot be resolved, nothing changes and
        // nothing is logged.
        if (webViewContainer == null) {
            BCLLog.e("webViewContainer not found");
            return;
        }

        // 使用ARouter调用CordovaWebViewService
        ICordovaWebViewService cordovaService = (ICordovaWebViewService)
                ARouter.getInstance().build("/pluginmodule/CordovaWebViewService").navigation();

        if (cordovaService != null) {
            // The field is overwritten even when creation fails, so after a failed call
            // backButtonPressed has no view to target.
            customWebView = cordovaService.createCordovaWebView(mContext, url);

            if (customWebView != null) {
                // 清空之前的View
                webViewContainer.removeAllViews();

                // 添加FrameLayout到容器
                webViewContainer.addView(customWebView);

                // 显示容器
                webViewContainer.setVisibility(View.VISIBLE);

            } else {
                BCLLog.e("Failed to create CustomCordovaWebView");
            }
        }
    }

    /**
     * 隐藏Cordova WebView
     */
    public void hideCordovaView() {
        // Empties and hides the container, which makes isShowH5AIView return false.
        if (webViewContainer != null) {
            webViewContainer.removeAllViews();
            webViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 判断Cordova WebView是否可见
     *
     * @return true表示可见，false表示不可见
     */
    public boolean isShowH5AIView() {
        return webViewContainer != null && webViewContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * 当页面被返回（按钮点击）时，回调前端JS
     *
     */
    public void backButtonPressed() {
        // Does nothing until a web view has been created. It then resolves the service again and
        // calls the page's backButtonPressed JavaScript function with no arguments.
        if (customWebView != null) {
            ICordovaWebViewService cordovaService = (ICordovaWebViewService)
                    ARouter.getInstance().build("/pluginmodule/CordovaWebViewService").navigation();

            if (cordovaService != null) {
                cordovaService.callJavaScriptFunction(
                        customWebView,
                        "backButtonPressed",
                        null
                );
            }
        }
    }

    /**
     * 获取选中的 CWZoomScalePickView（每次都重新获取确保准确）
     */
    private CWZoomScalePickView getZoomScalePickView() {
        // The picker is looked up from whichever panel is selected now, since selection changes
        // with swipes and taps. It returns null when there is no screen or no selected panel.
        if (rpmRealplyScreen == null) {
            return null;
        }
        VideoPanel selectedPanel = rpmRealplyScreen.getSelectVideoPanel();
        if (selectedPanel == null) {
            return null;
        }

        return selectedPanel.getZoomScalePickView();
    }
}
