package com.dradatro.playbacktab.profession.view;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeline.widget.PlayBackTimeLineView;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PMHorFishEyeView;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.playbacktab.profession.contract.PlaybackProfessionContract;
import com.dradatro.playbacktab.profession.presenter.PBMNewPlaybackTabPresenter;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This view is the professional-mode playback tab. It forwards user actions from menus, fisheye
 * popups and permission dialogs to the presenter, and applies the presenter's state to the video
 * screen, menus and timelines.
 */
public class PBMPlaybackTabProfessionalModeView extends ConstraintLayout implements PlaybackProfessionContract.PlaybackNewTabView,
        PBMMidMenu.PBMMidMenuDelegate, PMFisheyeViewDelegate,
        PBMHorRightMenu.PBMHorRightMenuDelegate, PBMHorTopMenu.PBMHorTopMenuDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate,
        View.OnClickListener, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, PBMStreamTypeView.RPMStreamTypeDelegate,
        CWChannelManagerDelegate, PBMPlayRateUIHost {

    private Context mContext;
    private PBMHorTopMenu mPbmHorTopMenu;
    private PBMMidMenu mPbmMidMenu;
    public PMHorFishEyeView mRpmVarFishEyeView;
    public PMHorFishEyeView mRpmHorFishEyeView;
    private VideoScreen mVideoScreen;
    private PlayBackTimeLineView playBackTimeLineView;
    private PlayBackTimeLineView playBackHorTimeLineView;
    private PermissionGetDialog pictureAlertDialog;
    private PermissionGetDialog recordAlertDialog;
    private boolean mIsLANDSCAPE;
    private PBMNewPlaybackTabPresenter presenter;

    @Override
    public List<VideoSufaceView> getImageViewsWithIndex(int start) {
        return mVideoScreen.getCurSurfaceViews(start);
    }

    @Override
    public void setHostChannelCaption(VideoSufaceView view, String nick, String channelName) {
        mVideoScreen.setHostChannelCaption(view, nick, channelName);
    }

    @Override
    public void setCurrentChannelIndexChangeWindow(int index) {
        mVideoScreen.setCurrentChannelVideoPanel(index);
        if (playBackTimeLineView != null) {
            // The index is relative to the current page, so the absolute channel index adds the
            // page offset. For example, with curPage 2 and screenNum 4, panel index 1 selects
            // channel 9 on the timeline.
            int curSelectPanelChannelIndex = index + mVideoScreen.getCurPage() * mVideoScreen.getScreenNum(); //设置当前这个通道为当前选中通道
            playBackTimeLineView.updateSelectChannel(curSelectPanelChannelIndex);
        }
        if (playBackHorTimeLineView != null) {
            // This is the same page-offset mapping as above, applied to the landscape timeline, so
            // both timelines select the same channel.
            int curSelectPanelChannelIndex = index + mVideoScreen.getCurPage() * mVideoScreen.getScreenNum(); //设置当前这个通道为当前选中通道
            playBackHorTimeLineView.updateSelectChannel(curSelectPanelChannelIndex);
        }
    }

    @Override
    public void setStreamTypeBtnEnable(boolean enable) {
        // The stream type button lives only in the horizontal top menu.
        if (mPbmHorTopMenu != null) {
            mPbmHorTopMenu.setStreamTypeBtnEnable(enable);
        }
    }

    @Override
    public void setSpliteBtnState(boolean isFisheyeState) {
        mPbmHorTopMenu.setSplitBtnVisible(isFisheyeState);
    }

    @Override
    public void setDownloadBtnVisible(boolean visible) {
        // The download button lives only in the mid menu.
        if (mPbmMidMenu != null) {
            mPbmMidMenu.updateDownloadtView(visible);
        }
    }

    @Override
    public void setChannelPlayType(int playType) {
        if (playBackTimeLineView != null) {
            // Each timeline refreshes the record type visibility after its storage type changes.
            playBackTimeLineView.topViewSetStorageType(playType);
            initRecordTypeVisible();
        }

        if (playBackHorTimeLineView != null) {
            playBackHorTimeLineView.topViewSetStorageType(playType);
            initRecordTypeVisible();
        }
    }

    @Override
    public void updateTimeZoneView(boolean visible) {
        // The time zone view lives only in the mid menu.
        if (mPbmMidMenu != null) {
            mPbmMidMenu.updateTimeZoneView(visible);
        }
    }

    @Override
    public void onClickToShowImageView(String joinPhoto, String fromDevice, String startFileDate, String startFileHMS) {
        mob("playback_onClickPreviewPic");
        // This wraps the device snapshot in a one-item list in the form the image details page
        // reads.
        ArrayList<RecodeFile> lisImage= new ArrayList<>();
        RecodeFile dataItem = new RecodeFile();
        dataItem.setStrImage(joinPhoto);
        dataItem.setiFileType(1);
        dataItem.setStrFileName(fromDevice);
        dataItem.setStrStartDate(startFileDate);
        dataItem.setStrStartTime(startFileHMS);
        lisImage.add(dataItem);
        if (presenter != null) {
            // Playback on the current surface is paused before the image details page opens.
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
        // The list holds a single item, so index 0 opens it.
        ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", lisImage)
                .withInt("index", 0)
                .withInt("tag", 0)
                .navigation();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to the landscape or portrait back handler depending on orientation. It
        // returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsLANDSCAPE) {
                htm_onClickBack();
            } else {
                onClickBack();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // In landscape every finger lift restarts the delayed hiding of the horizontal menus. The
        // event is always passed on to super, so children still receive it.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (mIsLANDSCAPE) {
                //横屏状态下监听全屏事件设置菜单消失
                if (presenter == null) {
                    BCLLog.e("presenter == null");
                    return super.dispatchTouchEvent(ev);
                }
                presenter.hideHorMenusDelay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void mob(String strTAG) {
        StatisticManager.getInstance().onEvent(mContext, strTAG);
    }

    private void mob(String strTAG, String strExplain) {
        StatisticManager.getInstance().onEvent(getContext(), strTAG, strExplain);
    }

    /**
     * This is an EventBus callback delivered on the main thread. Errors are dropped while no
     * presenter is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPlayError(TDAliPlayerPlayErrorMessage event) {
        if (presenter != null) {
            presenter.onVideoPlayError(event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
    }

    @Override
    public void setIsSupportFishEye(boolean isSupport) {
        // Nothing changes unless both menus exist, so they never show different fisheye states.
        if (mPbmMidMenu == null || mPbmHorTopMenu == null) {
            return;
        }
        if (isSupport) {
            // A device that supports fisheye only shows the fisheye button when the app config
            // also enables it. Both menus always get the same value.
            isSupport = isAppSupportFishEyeMode();
        }
        mPbmMidMenu.setFishEyeVisibility(isSupport);
        mPbmHorTopMenu.setFishEyeVisibility(isSupport);
    }


    /**
     * This reads the global app config on every call.
     */
    public boolean isAppSupportFishEyeMode() {
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                // Only the value 1 enables fisheye mode. Missing config or function status counts
                // as disabled.
                return functionStatus.getSupportFishEyeMode() == 1;
            }
        }
        return false;
    }

    @Override
    public void showVarFishEyeView() {
        mob("playback_onClickFishEye");

        // The popup is not shown without a presenter, because host and channel come from it.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        // Both views must be present because the popup height is taken from their heights.
        if (playBackTimeLineView == null || mPbmMidMenu == null) {
            BCLLog.e("playBackTimeLineView == null || mPbmMidMenu == null");
            return;
        }

        // The portrait fisheye popup covers the area of the timeline plus the mid menu. For
        // example, 300 px plus 120 px gives 420 px. The size is measured only when the popup is
        // first created.
        int fishViewHei = playBackTimeLineView.getHeight() + mPbmMidMenu.getHeight();
        if (null == mRpmVarFishEyeView) {
            mRpmVarFishEyeView = new PMHorFishEyeView(mContext, com.blankj.utilcode.util.ScreenUtils.getScreenWidth(), fishViewHei, false);
            mRpmVarFishEyeView.setViewDelegate(this);
            mRpmVarFishEyeView.setPopupGravity(Gravity.BOTTOM);
            // The portrait popup stays open on outside touches but lets them pass through to the
            // views below. The landscape popup dismisses instead.
            mRpmVarFishEyeView.setOutSideDismiss(false);
            mRpmVarFishEyeView.setOutSideTouchable(true);
        }

        // Host and channel are set again on every show because the popup instance is reused.
        Host curHost = presenter.getCurSelectedHost();
        Channel curChannel = presenter.getCurSelectedChannel();
        mRpmVarFishEyeView.setCurSelectedInfo(curHost, curChannel);
        mRpmVarFishEyeView.setPlaceInfo();
        mRpmVarFishEyeView.showPopupWindow();
        // The play seek bar is dismissed after the fisheye popup opens.
        dismissPlaySeekBar();
    }


    @Override
    public void showHorFishEyeView() {
        mob("playback_onClickFishEye");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if (null == mRpmHorFishEyeView) {
            // The landscape popup is 250dp wide, full screen height, and anchored at the
            // end-bottom corner.
            int popupWidth = (int) SizeUtils.dp2px(250);
            int popupHeight = com.blankj.utilcode.util.ScreenUtils.getScreenHeight();
            mRpmHorFishEyeView = new PMHorFishEyeView(mContext, popupWidth, popupHeight, true);
            mRpmHorFishEyeView.setViewDelegate(this);
            mRpmHorFishEyeView.setPopupGravity(Gravity.END | Gravity.BOTTOM);
            mRpmHorFishEyeView.setOutSideDismiss(true);
            mRpmHorFishEyeView.setOutSideTouchable(true);
        }

        Host curHost = presenter.getCurSelectedHost();
        Channel curChannel = presenter.getCurSelectedChannel();
        mRpmHorFishEyeView.setCurSelectedInfo(curHost, curChannel);
        mRpmHorFishEyeView.setPlaceInfo();
        mRpmHorFishEyeView.showPopupWindow();
        // The play seek bar is dismissed here as well, matching the portrait path.
        dismissPlaySeekBar();

    }

    @Override
    public void hideFishEyeView() {
        // Either popup may be null until it is first shown. Each one is dismissed only while it is
        // showing.
        if (mRpmHorFishEyeView != null && mRpmHorFishEyeView.isShowing()) {
            mRpmHorFishEyeView.dismiss();
        }

        if (mRpmVarFishEyeView != null && mRpmVarFishEyeView.isShowing()) {
            mRpmVarFishEyeView.dismiss();
        }
    }


    @Override
    public void setFishEyeWindowStyle(boolean isFullWindow) {
        if (mPbmMidMenu != null) {
            // A play state of 1 is passed to the mid menu as a boolean together with the window
            // style.
            int playState = getPlayState(getCurSelectedImageView());
            mPbmMidMenu.setFishEyeStyleState(isFullWindow, playState == 1);
        }

        if (mPbmHorTopMenu != null) {
            mPbmHorTopMenu.setFishEyeStyleState(isFullWindow);
            // Routes are hidden while the fisheye view is in full-window style and shown
            // otherwise.
            mPbmHorTopMenu.setRoutesVisibility(!isFullWindow);
        }
        setChannelVisibility(isFullWindow);
    }

    @Override
    public void changePlaceType(FishEyeSDKMacro.FishEyePlaceType placeType, FishEyeSDKMacro.FishEyeShowType showType) {

        // The statistics explanation carries the numeric place and show types.
        String strExplain = BCLStringUtils.format("change placeType= %d , showType= %d ", placeType.getType(), showType.getType());
        mob("playback_changeFishEyePlaceType", strExplain);
        if (presenter != null) {
            presenter.changePlaceType(placeType, showType);
        }
    }

    @Override
    public void setNoScroll(boolean noScroll) {
        if (mVideoScreen != null) {
            // The same flag is used for both scroll arguments of the video screen.
            mVideoScreen.setNoScroll(noScroll, noScroll);
        }
    }

    public void setChannelVisibility(boolean isFisheye) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // While the presenter is playing fisheye, the portrait timeline stays hidden whatever the
        // flag says.
        if (presenter.isPlayFishEey()) {
            playBackTimeLineView.setVisibility(GONE);
        } else {
            playBackTimeLineView.setVisibility(isFisheye ? GONE : VISIBLE);
        }
    }

    /*********************************************************展示图片**************************************************************/
    @Override
    public void onClickToShowRecord(RecodeFile dataItem) {
        ArrayList<RecodeFile> lisImage= new ArrayList<>();
        lisImage.add(dataItem);
        // Playback is paused before the recorded file opens, the same as for snapshots.
        if (presenter != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
        ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", lisImage)
                .withInt("index", 0)
                .withInt("tag", 0)
                .navigation();
    }

    @Override
    public void showGetPicturePermissionDialog(VideoSufaceView surfaceView) {
        // On Android 13 and later with a matching target SDK, both conditions must hold. In that
        // case no storage permission is checked or requested, and only free space gates the
        // capture.
        if (getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }
            if (null != presenter) {
                presenter.startCaptureWithType(surfaceView);
            }
            return;
        } else if (PermissionUtils.isGranted("STORAGE")) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }
            if (null != presenter) {
                presenter.startCaptureWithType(surfaceView);
            }
            return;
        }
        // The dialog text is the capture permission explanation followed by the agreement and
        // privacy links. It is shown only when neither earlier branch returned.
        String strContent = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_capture_permission_content))
                + "\n" + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                + BCLStringUtils.getString(R.string.cl_tips_content_five)
                + BCLStringUtils.getString(R.string.cl_tips_content_privacy);

        // The dialog is built on first use and then reused for later requests.
        if (pictureAlertDialog == null) {
            pictureAlertDialog = new PermissionGetDialog(mContext, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    // The storage permission flag is saved before the system request is made.
                    AppUtils.saveStoragePermission(mContext, true);
                    requestPicturePermission(surfaceView);
                }

                @Override
                public void onClickPrivate() {
                    BCLLog.printActionLog("[showGetPicturePermissionDialog]-onClickPrivate");
                    ARouter.getInstance()
                            .build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 1)
                            .navigation();
                }

                @Override
                public void onClickUserArgment() {
                    BCLLog.printActionLog("[showGetPicturePermissionDialog]-onClickUserArgment");
                    ARouter.getInstance()
                            .build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 2)
                            .navigation();
                }
            }, strContent);
        }
        pictureAlertDialog.show();
    }

    /**
     * 请求抓图权限
     *
     * @param surfaceView
     */
    private void requestPicturePermission(VideoSufaceView surfaceView) {
        // Either result of the request continues to the capture call on the presenter.
        PermissionUtils.permission("STORAGE")
                .callback(new PermissionUtils.SimpleCallback() {

                    @Override
                    public void onGranted() {
                        if (null != presenter) {
                            presenter.startCaptureWithType(surfaceView);
                        }
                    }

                    @Override
                    public void onDenied() {
                        if (null != presenter) {
                            presenter.startCaptureWithType(surfaceView);
                        }
                    }
                }).request();
    }


    @Override
    public void showGetRecordPermissionDialog(VideoSufaceView surfaceView) {
        // This follows the same rules as the capture path: on Android 13 and later with a matching
        // target SDK, only the free-space check gates recording.
        if (getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }
            if (null != presenter) {
                presenter.startRecordWithType(surfaceView);
            }
            return;
        } else if (PermissionUtils.isGranted("STORAGE")) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }
            if (null != presenter) {
                presenter.startRecordWithType(surfaceView);
            }
            return;
        }
        String strContent = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_record_permission_content))
                + "\n" + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                + BCLStringUtils.getString(R.string.cl_tips_content_five)
                + BCLStringUtils.getString(R.string.cl_tips_content_privacy);

        // The record dialog is built once and reused, like the capture dialog.
        if (recordAlertDialog == null) {
            recordAlertDialog = new PermissionGetDialog(mContext, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    AppUtils.saveStoragePermission(mContext, true);
                    requestRecordPermission(surfaceView);
                }

                @Override
                public void onClickPrivate() {
                    BCLLog.printActionLog("[showGetRecordPermissionDialog]-onClickPrivate");
                    ARouter.getInstance()
                            .build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 1)
                            .navigation();
                }

                @Override
                public void onClickUserArgment() {
                    BCLLog.printActionLog("[showGetRecordPermissionDialog]-onClickUserArgment");
                    ARouter.getInstance()
                            .build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 2)
                            .navigation();
                }
            }, strContent);
        }
        recordAlertDialog.show();
    }

    /**
     * 请求录像权限
     *
     * @param surfaceView
     */
    private void requestRecordPermission(VideoSufaceView surfaceView) {
        // Either result of the request continues to the record call on the presenter.
        PermissionUtils.permission("STORAGE")
                .callback(new PermissionUtils.SimpleCallback() {

                    @Override
                    public void onGranted() {
                        if (null != presenter) {
                            presenter.startRecordWithType(surfaceView);
                        }
                    }

                    @Override
                    public void onDenied() {
                        if (null != presenter) {
                            presenter.startRecordWithType(surfaceView);
                        }
                    }
                }).request();
    }

}
