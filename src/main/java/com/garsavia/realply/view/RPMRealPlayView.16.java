package com.garsavia.realply.view;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.pellarel.zoom.CWZoomScalePickView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.bean.TDSuperResolutionBean;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.common.eventbus.NoticeStopPlayVideoMessage;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.eventbus.BatteryLevelChangeEvent;
import com.garsavia.R;
import com.garsavia.menu.delegate.RPFisheyeViewDelegate;
import com.garsavia.menu.guide.LocationGestureGuidePopupView;
import com.garsavia.menu.hormenu.RPMHorMenu;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMSmartTalkView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.ptzpreset.RPMPTZPresetView;
import com.garsavia.menu.vermenu.RPMVerMenuDelegate;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.menu.widget.BatteryAlarmDialog;
import com.garsavia.realply.common.util.AnimationUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.garsavia.realply.prenster.RPMRealPlayPresenter;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bcweditablemenu.BCWEditableMenuBean;
import com.dranonix.bcweditablemenu.BCWEditableMenuView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RPMRealPlayView extends LinearLayout implements VideoScreenDelegate, CWChannelManagerDelegate,
        RPMVerMenuDelegate, RPMRealPlayViewContract , RPMPTZView.PTZRockerViewDelegate, RPMPresetView.VideoPresettingSettingViewDelegate,
        RPMTalkView.RPMTalkViewDelegate, Device3DView.Device3DViewDelegate, SplashView.SplashViewDelegate,
        RPMSplitView.RPMSplitDelegate, RPMHorMenu.RPMHorMenuDelegate,RPMStreamTypeView.RPMStreamTypeDelegate,
        ShowCapturePopupWindow.ShowPictureViewDelegate, RPMSmartTalkView.RPMSmartTalkDelegate, RPMVerPTZView.PTZRockerViewDelegate
        , RPMMoreView.MoreViewDelegate, RPFisheyeViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, AnimationUtil.AnimationListener {

    private Context mContext;
    private FrameLayout rpmItemRlContent;//播放布局
    public RPMRealPlayPresenter presenter;
    private BCWEditableMenuView bcwEditableMenuView;
    private AssAlertDialog turnOffDialog;//收到 设备关机消息 弹窗
    private RPMRealPlayViewDelegate rpmRealPlayViewDelegate;
    private VideoScreen rpmRealplyScreen;

    private RPMPTZView mRpmHorptzView;
    private RPMMoreView mRpmHorMoreView;
    private RPMPTZPresetView mRpmHorPresetView;
    private RPMPresetView mRpmHorCrusieView;
    private RPMPTZPresetView mRpmPTZPresetView;

    private boolean lastShowPtz;
    private boolean isFullScreen = false;

    private GroupInfo groupInfo;
    private String deviceId;
    /**
     * Split count restored when PTZ closes in single-screen mode; 4 until something else is
     * stored.
     */
    private int lastScreenCount = 4;
    private boolean mBl3D;

    /**
     * 显示定位手势引导弹窗
     */
    @Override
    public void openLocationGestureGuide() {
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
        // The guide is skipped only when the ability is known, zoom is unsupported and the stored
        // MoveGesture value is anything other than -1; a null ability never skips here.
        if (ptzAbilityInfo != null && !ptzAbilityInfo.isZoom()
                && TDLocalSandboxManage.getInstance("spUtils").getInt("MoveGesture") != -1) {
            return;
        }
        // Any earlier guide popup is dismissed and dropped first, so this field never holds more
        // than one live instance.
        if (oenLocationGestureGuidePopupView != null) {
            oenLocationGestureGuidePopupView.dismiss();
            oenLocationGestureGuidePopupView = null;
        }
        // The guide is built only for a 3D device, either by ability or by mBl3D, and only while
        // the stored guide value is not 3.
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
                                    // Integer division runs first, so each screen row is width /
                                    // 16 * 9 tall; at a width of 1080 that is 67 * 9 = 603 px, so
                                    // index 1 moves the guide down 603 px and index 0 leaves it at
                                    // the top.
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
            // The popup is always built and given its delegate, but it is shown only while the
            // delegate reports isOnClickMore.
            if (!oenLocationGestureGuidePopupView.isShow()) {
                if (rpmRealPlayViewDelegate != null && rpmRealPlayViewDelegate.isOnClickMore()) {
                    oenLocationGestureGuidePopupView.show();
                }
            }
            oenLocationGestureGuidePopupView.setLocationGestureDelegate(new LocationGestureGuidePopupView.LocationGestureDelegate() {
                @Override
                public void set3DSquareLocation(int type, LocationPoint[] points) {
                    if (presenter != null) {
                        // The selected view is read when the user sets the points, not when the
                        // guide was opened.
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
        // Dismisses whichever of the four horizontal PTZ-related popups is open; each is checked
        // separately because any of them may be null.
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

    /**
     * The current location guide popup; it is replaced each time the guide is opened.
     */
    private  LocationGestureGuidePopupView  oenLocationGestureGuidePopupView ;
    /*
    ptz杆显示时返回
     */
    @Override
    public boolean closeShowingHorPtz(){
        if(mRpmHorptzView ==null){
            return false;
        }
        // The result is whether PTZ was showing before this call, so the caller can tell that a
        // back press was consumed.
        boolean isShow = mRpmHorptzView.isShowing();
        if(mRpmHorptzView != null && isShow){
            mRpmHorptzView.dismiss();
            // Preset and cruise popups are closed only together with a showing PTZ view, and the
            // split is restored only in that case.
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
        // Only single-screen mode is restored; in any split layout closing PTZ leaves the screen
        // as it is.
        if(getScreenCount() != 1){
            return;
        }
        if(AppUtils.isBinocularDeviceDefaultLeftRight(TDDataSDK.getInstance().getHostById(deviceId))){
            // lastScreenCount must be set before setLastScreenSplit, which passes it to the
            // presenter; a left-right binocular device always returns to 2 screens in style 1.
            setScreenStyle(1);
            lastScreenCount = 2;
            setLastScreenSplit();
        }else{
            // A saved count of 1 means there is no split to return to.
            if (lastScreenCount > 1){
                setLastScreenSplit();
            }
        }
    }

    /**
     * 隐藏视频播放
     */
    public void hideRealPlayVideo() {
        // Hiding playback only switches the panel gesture type to 1.
        setPanelGestureType(1);
    }

    /**
     * 进行分屏操作
     */
    @Override
    public void setLastScreenSplit() {
        if(presenter != null){
            // Requests the split stored in lastScreenCount; nothing happens without a presenter.
            presenter.onClickSplitBtn(lastScreenCount);
        }
    }

    /**
     * As a sticky subscriber this also receives the last stop message posted before registration,
     * so playback stops on attach too.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNoticeStopPlayVideoMessageEvent(NoticeStopPlayVideoMessage noticeStopPlayVideoMessage){
        stopRealPlay();
    }

    /**
     * Delivered on the main thread, so the presenter may update UI directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void batteryStateChange(BatteryLevelChangeEvent batteryLevelChangeEvent) {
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
        BatteryAlarmDialog batteryDialog = new BatteryAlarmDialog(mContext, new BatteryAlarmDialog.DialogListener() {
            @Override
            public void onCancel() {
                // Cancel is the button that leads to power management; playback is paused manually
                // before leaving the page.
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
        showToastMsg(BCLStringUtils.getString(R.string.rpm_device_has_shut_down));
        hideProgressBar();
        // In full screen the view returns to portrait and brings back the bottom view before the
        // channel is stopped.
        if (isFullScreen()) {
            onClickHorBack();
            showRealPlayBottomView();
        }
        // The stop, menu close and state refresh run 300 ms later on the main thread, after the
        // orientation change above has been started.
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
        if (presenter == null) {
            return;
        }
        // Playback stops before either branch, so it has already ended even if the user never
        // confirms the dialog.
        stopRealPlay();
        if (presenter.isClickShutDown()) {// 点击关机
            shutDownSuccessToList(hostId);
        }else{// 非点击关机
            // The dialog is created once and reused; its text is reset before every show.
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
        if (presenter == null) {
            return false;
        }
        // An empty serial counts as not playing; the lookup uses the currently selected channel
        // number.
        if (TextUtils.isEmpty(sn)) {
            return false;
        }
        TDPlayer player = presenter.getPlayerWithHostIdAndChannelNo(sn, getCurSelectedChannelNum());
        // A missing player counts as not playing.
        return player != null && player.getPlayStatus();
    }

    @Override
    public void onClickHorBack() {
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
            rpmRealPlayViewDelegate.setProgressContent(sn);
        }
    }


    @Override
    public boolean isHor() {
        // Without a context the view reports portrait.
        if(mContext == null){
            return false;
        }
        return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 移除关机消息
     */
    public void removeShutDownMsg(){
        if(presenter != null){
            presenter.removeShutDownMsg();
        }
    }

    /**
     * 设备被唤醒，重新获取能力集
     */
    public void deviceWakeupReGetAbility(String hostId){
        if(presenter != null){
            presenter.deviceWakeupReGetAbility(hostId);
        }
    }

    public void changeSmallWindowFull(int value){
        if(rpmRealplyScreen != null){
            rpmRealplyScreen.changeSmallWindowFull(value);
        }
    }

    /**
     * 设置音量
     */
    public void setStreamVolume() {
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
        if(rpmRealplyScreen == null){
            return;
        }
        // Black while animating, transparent otherwise.
        if(isAnim){
            rpmRealplyScreen.setBackgroundColor(Color.BLACK);
        }else{
            rpmRealplyScreen.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public int getPlayState(VideoSufaceView sufaceView) {
        if(rpmRealplyScreen != null){
            return rpmRealplyScreen.getPlayStatus(sufaceView);
        }else{
            // -1 stands for an unknown state while no screen is attached.
            return -1;
        }
    }

    @Override
    public String getPlayDesc(VideoSufaceView sufaceView) {
        if(rpmRealplyScreen != null){
            return rpmRealplyScreen.getPlayDescription(sufaceView);
        }else{
            // An empty description is returned while no screen is attached.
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
        // Nothing is refreshed unless both the device id and the data are present; both the
        // vertical and horizontal preset views get the same data.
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
        // A null list leaves the menu unchanged.
        if (list == null) {
            return;
        }
        // 使用 Collections.sort() 进行排序
        ArrayList<BCWEditableMenuBean> sortedList = new ArrayList<>(list);
        // Collections.sort is stable, so beans with equal index keep their input order.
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
        if (presenter != null) {
            return presenter.getEditableMenuIndexByType(menuType);
        }
        // Without a presenter every menu type sorts as 0.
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
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setScaleText(curSelectedImageView, scale);
        }
    }

    /**
     * 获取到ZoomScalePickView
     * @return
     */
    private CWZoomScalePickView getZoomScalePickView() {
        // Null when there is no screen or no selected panel, so callers must check the result.
        if (rpmRealplyScreen == null) {
            return null;
        }
        VideoPanel curentVideoPanel = rpmRealplyScreen.getSelectVideoPanel();
        if (curentVideoPanel == null) {
            return null;
        }
        CWZoomScalePickView dplZoomScalePickView = curentVideoPanel.getZoomScalePickView();
        return dplZoomScalePickView;
    }

    @Override
    public void onHideComplete() {
        // The zoom picker is hidden once the hide animation finishes.
        setZoomScalePickViewGone();
    }

    //----------------------------------Template code----------------------------------
    @Override
    public void getChannelNum(int indexNum) {

    }
    @Override
    public void cm_cellMoveSelected(int countTime) {}
    @Override
    public void cm_startDidModed(int modeTag) {}
    @Override
    public void onChannelChange(Channel channel) {}
    @Override
    public int getPlayingWhat() {return 0;}
    /**
     * This view is itself the real-play view given to callers.
     */
    @Override
    public View getRealPlayView() {return this;}
    /**
     * Returns this view as is; the context argument is not used.
     */
    public RPMRealPlayView init(Context context) { return this;}
    @Override public void onClickClosePtzChangeView() {}
    public void showHorSplitView(boolean isShow) {}
    @Override public void catchEffectOnView() {}
    @Override public void onSetAnimationEnd(int id) {}
    @Override public void sv_onClickSplitSaveScreen(int screenCout) {}
    @Override
    public void updateFreeCloudState(boolean hasFreeCloud, boolean hasFreeCloudEnable) {
    }
    @Override
    public void setAlarmState(boolean enable) {}
    @Override public void onZoomEnd() {}
}
