package com.garsavia.realply.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.commonlibrary.business.torreZa.provider.CheckSDFormatProvider;
import com.mobile.commonlibrary.business.deviceModule.provider.CheckNVRSupportSplus2Provider;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.commonlibrary.common.widget.popup.ChannelGuidePopupView;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.menu.delegate.RPFisheyeViewDelegate;
import com.garsavia.menu.hormenu.RPMHorMenu;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMSmartTalkView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.vermenu.RPMVerMenuDelegate;
import com.garsavia.menu.vermenu.RPMVerPTZListView;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.realply.common.util.AnimationUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.garsavia.realply.manager.ManualTimeManager;
import com.garsavia.realply.prenster.RPMRealPlayPresenter;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bcweditablemenu.BCWEditableMenuBean;
import com.dranonix.bcweditablemenu.BCWEditableMenuView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RPMRealPlayView extends LinearLayout
        implements VideoScreenDelegate, CWChannelManagerDelegate, RPMVerMenuDelegate, RPMRealPlayViewContract, RPMPTZView.PTZRockerViewDelegate,
                   RPMPresetView.VideoPresettingSettingViewDelegate, RPMTalkView.RPMTalkViewDelegate, Device3DView.Device3DViewDelegate, SplashView.SplashViewDelegate,
                   RPMSplitView.RPMSplitDelegate, RPMHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate,
                   RPMSmartTalkView.RPMSmartTalkDelegate, RPMVerPTZView.PTZRockerViewDelegate, RPMMoreView.MoreViewDelegate, RPFisheyeViewDelegate,
                   ShowRecordCapturePopupWindow.ShowPictureViewDelegate, AnimationUtil.AnimationListener {

    private Context             mContext;
    private ViewStub            mViewStub_ver_ptz_ipc;
    private int                 lastScreenCount = 4;
    public  RPMRealPlayPresenter presenter;
    private RPMRealPlayViewDelegate rpmRealPlayViewDelegate;
    private VideoScreen         rpmRealplyScreen;


    private PermissionGetDialog recordAlertDialog;
    private PermissionGetDialog pictureAlertDialog;
    private ChannelGuidePopupView channelPopupView;
    private List<BCWEditableMenuBean> bcwEditableMenuBeans;
    private BCWEditableMenuView bcwEditableMenuView;






    /**
     * The run-permission state is set to true before the system request and set back to false in
     * both callbacks. Any new exit path must also reset it, or the state stays set.
     */
    private void requestAudioPermission(VideoSufaceView video, boolean isTalk, boolean isOpenTalkAudio) {
        // 请求权限前为不卡顿问题，设置到“运行权限设置状态”，设置为正在运行权限授权
        if(null!= rpmRealPlayViewDelegate){
            rpmRealPlayViewDelegate.setRunPermissionState(true);
        }
        // Talk starts only on grant. On denial the delegate's audio-permission dialog is shown
        // instead.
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
        // Both conditions are needed: only when the app targets API 33 and the device runs Android
        // 13 or later is the storage permission skipped, and only the free-space check stays.
        if (targetSDkVersion >= 33 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Without enough free space the recording never starts and only a toast is shown.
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

        // On older setups the storage grant is checked first. The dialog below appears only when
        // it is missing.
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
        // The dialog is built lazily and then reused. Later calls only show it again.
        if (null == recordAlertDialog) {
            recordAlertDialog = new PermissionGetDialog(mContext, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    // The consent is saved before the system permission request runs.
                    AppUtils.saveStoragePermission(mContext, true);
                    requestRecordPermission(tdPlayer);
                }

                @Override
                public void onClickPrivate() {
                    BCLLog.printActionLog("[showGetRecordPermissionDialog]-onClickPrivate");
                    // Playback is paused before leaving for the protocol page.
                    manualPause();
                    // tag 1 opens the page for the privacy link and tag 2 the user agreement,
                    // matching onClickUserArgment below.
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
        // Both callbacks reset the permission state and then call startRecordWithType.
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
        // Same gate as for recording: targetSdkVersion 33 and an Android 13 device together skip
        // the storage permission. Free space is still checked before capturing.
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

        // With storage already granted, capture starts at once (space permitting), with no dialog.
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
        // Same lazy build and reuse as recordAlertDialog.
        if (null == pictureAlertDialog) {
            pictureAlertDialog = new PermissionGetDialog(mContext, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    requestPicturePermission(videoSufaceView);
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
        // Both callbacks reset the permission state and then call startCaptureWithType.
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




    /**
     * Unlike the other entry points, this one does not check presenter for null, so the presenter
     * must already be set.
     */
    public void startOrStopTalk(boolean isTalk) {
        presenter.startOrStopTalk(getCurSelectedImageView(),isTalk);
    }

    /**
     * With no screen, Integer.MAX_VALUE is returned as the speed.
     */
    public int getNetworkSpeed() {
        if(null != rpmRealplyScreen){
            return rpmRealplyScreen.getNetworkSpeed();
        }
        return Integer.MAX_VALUE;
    }






    @Override
    public void channelGuide() {
       if(null == mContext){
           BCLLog.e("mContext == null");
           return;
       }

        // The guide is shown only while the stored flag says it is needed.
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
                           // The flag is cleared in onShow, not when the popup is built, so a
                           // popup that never shows leaves the guide pending.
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
            // The provider is null when the route gives no instance. In that case the step is
            // skipped.
            if(null != sdFormatProvider){
                sdFormatProvider.dismissSDFormatDialog();
            }

            //hide check nvr
            CheckNVRSupportSplus2Provider checkNVRSupportSplus2Provider = (CheckNVRSupportSplus2Provider)ARouter.getInstance()
                    .build("/devicemodule/checknvr/service/CheckNVRSupportSplus2ProviderImpl").navigation();
            if(null != checkNVRSupportSplus2Provider){
                Activity topActivity = ActivityUtils.getTopActivity();
                // The NVR dialog is closed against the current top activity. With none, nothing is
                // closed.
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




    private RPMPTZView mRpmHorptzView;
    private RPMVerPTZListView mRpmptzViewIpc;
    private RPMHorMenu rpmRealplyHromenu;






    @Override
    public void setTDPtzAbilityInfo(TDPtzAbilityInfo ptzAbilityInfo) {
        // A null ability leaves every PTZ view and button as it was.
        if(null == ptzAbilityInfo){
            return;
        }

        // The vertical PTZ menu entry is always removed first. This holds even when the abilities
        // below turn the panel on.
        hideVerPTZBtn();
        boolean isPTZAbilityAllNotSupport = isPTZAbilityAllNotSupport(ptzAbilityInfo);
        if(!isPTZAbilityAllNotSupport){
            // A ViewStub can be inflated only once, so the result is cached in mRpmptzViewIpc and
            // reused.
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
            // The delayed reset and the horizontal PTZ button run only when the panel goes from
            // GONE to VISIBLE. Calls while it is already visible just refresh the buttons.
            if(mRpmptzViewIpc.getVisibility() == GONE){
                mRpmptzViewIpc.setVisibility(VISIBLE);
                // resetChannelPtzAbility(true) runs 200 ms later on the main thread, after the
                // panel has been made visible.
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
            // When no PTZ ability is supported, the horizontal menu PTZ button is hidden and the
            // vertical panel is left as it is.
            rpmRealplyHromenu.setPTZBtnVisibility(false);
        }
    }

    @Override
    public void setPTZVisibility(boolean isVisible, TDPtzAbilityInfo ptzAbilityInfo, boolean isPresetVisible) {
        // The stub is inflated here too, so this method works before setTDPtzAbilityInfo has ever
        // run.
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
            // An empty TDPtzAbilityInfo is passed to clear the panel's buttons before hiding it.
            mRpmptzViewIpc.setBtnsVisible(new TDPtzAbilityInfo());
            mRpmptzViewIpc.setVisibility(GONE);
            resetChannelPtzAbility(false);
            // With the panel hidden, the horizontal PTZ button stays only while presets are
            // visible.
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
        // This overwrites the default of 4 with the current split count.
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
        // Returns false when the panel has never been inflated.
        if(null != mRpmptzViewIpc && mRpmptzViewIpc.getVisibility() == VISIBLE){
            return true;
        }
        return false;
    }


    @Override
    public void hideVerPTZBtn() {
        BCWEditableMenuBean editableMenuBean = getMenuBeanByID("MENU_ID_PTZ");
        if(editableMenuBean != null){
            // The bean list is edited even when no menu view exists. It is pushed to the view only
            // when one is present.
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
        // A PTZ entry is added only if none exists, so repeated calls create no duplicate.
        if(null == editableMenuBean){
            editableMenuBean = new BCWEditableMenuBean();
            editableMenuBean.setStrId("MENU_ID_PTZ");
            // The index comes from the menu type, so sorting puts the entry back in its fixed
            // slot.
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
        // Horizontal shows the zoom scale picker and vertical hides it.
        if(isHorizontal){
            setZoomScalePickViewVisible();
        }else{
            setZoomScalePickViewGone();
        }
    }
}
