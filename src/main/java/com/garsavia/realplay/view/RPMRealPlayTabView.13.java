package com.garsavia.realplay.view;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.pellarel.vipcard.VipCardLayout;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMNewRealPlayViewDelegate;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.commonlibrary.common.widget.popup.ChannelGuidePopupView;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.menu.guide.LocationGestureGuidePopupView;
import com.garsavia.menu.hormenu.RPMNewHorMenu;
import com.garsavia.menu.midmenu.RPMFishEyeHorView;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.ptzpreset.RPMPTZPresetView;
import com.garsavia.menu.vermenu.RPMVerPTZListView;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.realplay.contract.RPMRealPlayTabContract;
import com.garsavia.realplay.presenter.RPMRealPlayTabPresenter;
import com.garsavia.realplay.view.menu.RPMNewStreamTypeView;
import com.garsavia.realply.common.util.AnimationUtil;
import com.garsavia.realply.view.Device3DView;
import com.garsavia.realply.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Real-play tab view that forwards screen, menu and popup callbacks to the presenter. Most
 * presenter calls are null-guarded, but the preset and cruise callbacks are not.
 */
public class RPMRealPlayTabView extends LinearLayout implements RPMRealPlayTabContract,
        VideoScreenDelegate,
        RPMVerPTZView.PTZRockerViewDelegate,
        RPMPTZView.PTZRockerViewDelegate,
        RPMNewHorMenu.RPMHorMenuDelegate,
        RPMStreamTypeView.RPMStreamTypeDelegate,
        RPMNewStreamTypeView.RPMStreamTypeDelegate,
        Device3DView.Device3DViewDelegate,
        RPMTalkView.RPMTalkViewDelegate,
        RPMMoreView.MoreViewDelegate,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate,
        RPMPresetView.VideoPresettingSettingViewDelegate, SplashView.SplashViewDelegate,
        VipCardLayout.OnVipCardClickListener, RPMSplitView.RPMSplitDelegate,
        AnimationUtil.AnimationListener {

    RPMRealPlayTabPresenter presenter;
    
    private RPMVerPTZView          mRpmptzView;
    private RPMVerPTZListView      mRpmptzViewIpc;
    private RPMPTZPresetView       mRpmPTZPresetView;
    private VideoScreen rpmRealplyScreen;
    public RPMFishEyeHorView mRPMVerFishEyeView; //鱼眼

    private RPMPTZView           mRpmHorptzView;
    private RPMPTZPresetView     mRpmHorPresetView;
    private RPMPresetView        mRpmCruiseView, mRpmHorCrusieView;
    private RPMNewHorMenu rpmRealplyHromenu;
    private RPMSplitView mRpmHorSplitView;
    private RPMStreamTypeView    mRpmHorStreamTypeView;
    private RPMTalkView          mRpmHorTalkView;
    private RPMMoreView mRpmHorMoreView;
    
    Context mContext;
    private PermissionGetDialog pictureAlertDialog;
    private PermissionGetDialog talkAlertDialog;
    boolean isClickPlayback = false;
    private boolean mBl3D;

    /**
     * 标记全屏状态
     */
    private boolean isFullScreen = false;

    private ChannelGuidePopupView channelPopupView;
    private LocationGestureGuidePopupView oenLocationGestureGuidePopupView;

    private RPMNewRealPlayViewDelegate rpmRealPlayViewDelegate;

    private boolean isPlayFishEey;

    /**
     * Marks a runtime permission request as pending on the delegate. Both outcomes clear that mark
     * and then call startRecordWithType, so a denial still reaches the presenter.
     */
    private void requestRecordPermission(final TDPlayer tdPlayer) {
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
        // Both the app's target SDK and the device must be 33 or higher to skip the storage
        // permission check. For example, target 33 on an API 31 device still takes the STORAGE
        // branch.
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
                String tipStr = message + endStr;
                // The dialog is built only once. Its listener and text keep the surface view and
                // message from the first call, and later calls only show it again.
                if (pictureAlertDialog == null) {
                    pictureAlertDialog = new PermissionGetDialog(mContext,
                            new PermissionGetDialog.DialogListener() {
                                @Override
                                public void onOk() {
                                    //申请存储权限
                                    requestPicturePermission(videoSufaceView);
                                }

                                @Override
                                public void onClickPrivate() {
                                    BCLLog.a("[showGetPicturePermissionDialog]-onClickPrivate");
                                    // Playback is paused before leaving for the protocol page. The
                                    // tag is 1 from the privacy link and 2 from the user-agreement
                                    // link.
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
                pictureAlertDialog.show();
            }
        }
    }

    //-------------------存储截屏权限申请--------------
    private void requestPicturePermission(final VideoSufaceView videoSufaceView) {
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
        // Acts only while the list is visible, so repeated calls do not send
        // resetChannelPtzAbility(false) again.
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

    /**
     * Chooses the gesture type after the PTZ panel closes. Whichever branch runs, it then clears
     * the PTZ button state and closes the full-screen popups.
     */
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
        // 关闭PTZ控制面板之后，进行界面适配
        TDPtzAbilityInfo ptzInfo = presenter.getTDPtzAbilityInfo();
        if (mRpmHorMoreView != null && mRpmHorMoreView.isShow()) {
            if (ptzInfo != null) {
                //恢复定焦功能
                resetChannelPtzAbility(true);

            } else {
                // With no ptz ability info, gesture type 2 is used when mBl3D is set and 1
                // otherwise.
                setPanelGestureType(mBl3D ? 2 : 1);
            }

        } else {
            // 是否是全屏状态
            Configuration configuration = mContext.getResources().getConfiguration();
            // This local value comes from the current orientation and hides the isFullScreen field
            // within this method.
            boolean isFullScreen = configuration.orientation
                    == Configuration.ORIENTATION_LANDSCAPE;
            if (isFullScreen) {
                setPanelGestureType(1);
            } else {

                if (ptzInfo != null) {
                    if (mRpmptzView != null&&mRpmptzView.getVisibility()==VISIBLE) {
                            // If the channel reports neither D3 nor direction, the gesture type is
                            // left unchanged.
                            if (ptzInfo.isD3()
                                    || ptzInfo.isDirection()) {
                                // Type 2 requires both D3 and zoom. D3 without zoom, or direction
                                // alone, gives type 3.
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
        // Does nothing unless the isFullScreen field is true. realPlayHorBack clears that field
        // before closing popups.
        if (isFullScreen) {
            if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
                mRpmHorptzView.dismiss();
            }

            // The show animation is skipped after a playback click or while any function popup is
            // open.
            if (!isClickPlayback && !getFunctionDialogShow()) {
                //启动全屏播放的动画
                realplyAnimation(VISIBLE);
            }
            // The thread is started and this view registered as listener before hideBottom, so the
            // hide runs with the listener set.
            AnimationUtil.getIntence().starThread();
            AnimationUtil.getIntence().setAnimationListener(this);
            AnimationUtil.getIntence().hideBottom(rpmRealplyHromenu);
        }
    }

    @Override
    public void preSetting(int type, int index) {
        // Requires presenter and rpmRealplyScreen to be non-null. The fourth argument is true here
        // and false in requestPresetting.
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
        // The fourth argument is true to start and false to stop the cruise on the current
        // surface.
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

        if (presenter != null) {
            presenter.onDetach();
        }
    }

    /**
     * 隐藏所有popview
     */
    public void hideAllPopView() {
        // Each popup is dismissed only when it exists and is showing. The channel guide and talk
        // dialog are dismissed whenever they are non-null.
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
        // hidePTZView also dismisses the location gesture guide when it is shown.
        hidePTZView();
        hideFishEyeView();
        dismissAddFavoriteDialog();
        dismissSelectFavoriteDialog();
    }


    /**
     * 隐藏ptz相关的view  水平、垂直
     */
    public void hidePTZView() {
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
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (rpmRealPlayViewDelegate == null) {
            BCLLog.e("rpmRealPlayViewDelegate == null");
            return;
        }

        // Cleared first, so the fish-eye refresh below receives false.
        isFullScreen = false;
        rpmRealplyHromenu.setVisibility(GONE);
        // 关闭PTZ控制面板
        setVerPTZViewGone();
        // 关闭水平选项
        closeHorPtzRelatedPopup();
        // onClickClose and restoring the channel PTZ ability run on the main thread 200 ms later,
        // after the synchronous teardown below has finished.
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
        // Stops the thread that closeAllChildHorFunctionPopView starts for the menu animation.
        AnimationUtil.getIntence().stopThread();
        if(isPlayFishEey()){
            FishEyePlayerManage.getInstance().notifyRefreshView(isFullScreen);
        }

        // The window style is reset from the current screen count before switching back. The code
        // returned by fullScreenWithDrrection is then used to restore single-screen state.
        changeScreenWindowStyle(rpmRealplyScreen.getScreenNum());
        int currentFullPlayCode = rpmRealplyScreen.fullScreenWithDrrection(
                1,
                rpmRealPlayViewDelegate.getCurrentActivity());
        //做为单屏时恢复状态信息
        checkAndFormSmallWindowToUpDown(currentFullPlayCode, false);
    }

}
