package com.dradatro.newplayback.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeline.widget.PlayBackTimeLineView;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.fisheyesdk.FishEyePlayerManage;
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
import com.dradatro.menu.vermenu.PBMVerMenu;
import com.dradatro.menu.vermenu.PBMVerMenuDelegate;
import com.dradatro.menu.vermenu.PMSplitView;
import com.dradatro.newplayback.contract.PlaybackNewContract;
import com.dradatro.newplayback.presenter.PBMNewPlaybackPresenter;
import com.dradatro.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringTextView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Playback screen that relays menu, video-screen and popup callbacks to PBMNewPlaybackPresenter.
 * Most handlers check for a null presenter and log or return instead of throwing, so callbacks
 * that arrive before the presenter exists are ignored.
 */
public class PBMNewPlaybackActivity extends BaseActivity implements PlaybackNewContract.PlaybackNewView, PBMVerMenuDelegate
        , PBMMidMenu.PBMMidMenuDelegate, PMFisheyeViewDelegate, PBMStreamTypeView.RPMStreamTypeDelegate, SplashView.SplashViewDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate, PBMHorTopMenu.PBMHorTopMenuDelegate, CWChannelManagerDelegate, VideoScreenDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, View.OnClickListener, PMSplitView.PMSplitDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, PBMPlayRateUIHost{


    private PBMHorTopMenu mPbmHorTopMenu;

    private PBMMidMenu mPbmMidMenu;

    public PMHorFishEyeView mRpmHorFishEyeView;

    public PMHorFishEyeView mRpmVarFishEyeView;

    private StringTextView tvSeekPlayTime;
    private PlayBackTimeLineView playBackTimeLineView;
    private PBMVerMenu mPbmVerMenu;

    private VideoScreen mVideoScreen;
    private PermissionGetDialog pictureAlertDialog;
    private PermissionGetDialog recordAlertDialog;
    private boolean isRunPermission;
    private PBMNewPlaybackPresenter presenter;
    private LifecyclerBroadcastReceiver lifecyclerReceiver;

    @Override
    public void sv_onClickSplitBtn(int splitMode) {
        if ( mPbmVerMenu != null){
            mPbmVerMenu.setSplitBtnState(splitMode);
        }

        if ( mPbmVerMenu != null){
            mPbmVerMenu.setSplitBtnState(splitMode);
        }

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.onClickSplitBtn(splitMode);
    }

    @Override
    public void setIsSupportFishEye(boolean isSupport) {
        if (mPbmMidMenu == null || mPbmHorTopMenu == null)
            return;
        // Device support alone is not enough. The app configuration must also allow fisheye mode.
        if (isSupport)
            isSupport = isAppSupportFishEyeMode();
        mPbmMidMenu.setFishEyeVisibility(isSupport);
        mPbmHorTopMenu.setFishEyeVisibility(isSupport);
    }

    //检查App设置支持的鱼眼模式
    public boolean isAppSupportFishEyeMode() {
        boolean isAppSupportFishEyeMode =false;
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo == null)
            return isAppSupportFishEyeMode;
        FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
        if ( functionStatus == null)
            return isAppSupportFishEyeMode;
        int supportFishEyeMode = functionStatus.getSupportFishEyeMode();
        isAppSupportFishEyeMode = supportFishEyeMode == 1;
        return isAppSupportFishEyeMode;
    }

    //显示鱼眼变形视图
    @Override
    public void showVarFishEyeView() {
        mob("playback_onClickFishEye");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (playBackTimeLineView==null || mPbmMidMenu==null) {
            BCLLog.e("playBackTimeLineView == null || mPbmMidMenu == null");
            return;
        }
        // The popup height covers the timeline plus the middle menu. For example, 400 px + 120 px
        // gives a 520 px popup that is full screen width.
        int h = playBackTimeLineView.getHeight() + mPbmMidMenu.getHeight();
        // Created once and reused. The host and channel are refreshed on every show, so the popup
        // follows the current selection.
        if (mRpmVarFishEyeView == null) {
            mRpmVarFishEyeView = new PMHorFishEyeView(this, com.blankj.utilcode.util.ScreenUtils.getScreenWidth(), h, false);
            mRpmVarFishEyeView.setViewDelegate(this);
            mRpmVarFishEyeView.setPopupGravity(Gravity.BOTTOM);
            // Touching outside does not close this bottom popup. hideFishEyeView closes it.
            mRpmVarFishEyeView.setOutSideDismiss(false);
            mRpmVarFishEyeView.setOutSideTouchable(true);
        }

        Host curSelectedHost = presenter.getCurSelectedHost();
        Channel curSelectedChannel = presenter.getCurSelectedChannel();
        mRpmVarFishEyeView.setCurSelectedInfo(curSelectedHost,curSelectedChannel);
        mRpmVarFishEyeView.setPlaceInfo();
        mRpmVarFishEyeView.showPopupWindow();
        // The seek bar is hidden while a fisheye popup is open.
        dismissPlaySeekBar();
    }

    @Override
    public void showHorFishEyeView() {
        mob("playback_onClickFishEye");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if (mRpmHorFishEyeView == null) {
            // Side panel, 250 dp wide and full screen height, pinned to the bottom end. Unlike the
            // bottom popup, it closes on an outside touch.
            mRpmHorFishEyeView = new PMHorFishEyeView(this, SizeUtils.dp2px(250), com.blankj.utilcode.util.ScreenUtils.getScreenHeight(),true);
            mRpmHorFishEyeView.setViewDelegate(this);
            mRpmHorFishEyeView.setPopupGravity(Gravity.END | Gravity.BOTTOM);
            mRpmHorFishEyeView.setOutSideDismiss(true);
            mRpmHorFishEyeView.setOutSideTouchable(true);
        }

        Host curSelectedHost = presenter.getCurSelectedHost();
        Channel curSelectedChannel = presenter.getCurSelectedChannel();
        mRpmHorFishEyeView.setCurSelectedInfo(curSelectedHost,curSelectedChannel);
        mRpmHorFishEyeView.setPlaceInfo();
        mRpmHorFishEyeView.showPopupWindow();
        dismissPlaySeekBar();
    }

    //隐藏鱼眼视图
    @Override
    public void hideFishEyeView() {
        // Both fisheye popups are checked, because either one may be open depending on
        // orientation.
        if (mRpmHorFishEyeView != null && mRpmHorFishEyeView.isShowing())
            mRpmHorFishEyeView.dismiss();
        if (mRpmVarFishEyeView != null && mRpmVarFishEyeView.isShowing())
            mRpmVarFishEyeView.dismiss();

    }

    @Override
    public void setFishEyeWindowStyle(boolean isWindowStyle) {
        if ( mPbmMidMenu != null) {
            int playState = getPlayState(getCurSelectedImageView());
            // The second argument is whether the selected view's play state equals 1.
            mPbmMidMenu.setFishEyeStyleState(isWindowStyle,playState == 1);
        }
        if ( mPbmHorTopMenu != null) {
            mPbmHorTopMenu.setFishEyeStyleState(isWindowStyle);
            // The routes control is hidden while the window style is active.
            mPbmHorTopMenu.setRoutesVisibility(!isWindowStyle);
        }
        setChannelVisibility(isWindowStyle);
    }

    @Override
    public void changePlaceType(FishEyeSDKMacro.FishEyePlaceType placeType,FishEyeSDKMacro.FishEyeShowType showType) {
        mob("playback_changeFishEyePlaceType", BCLStringUtils.format("change placeType= %d , showType= %d ",placeType.getType(),showType.getType()));
        if(presenter!=null){
            presenter.changePlaceType(placeType,showType);
        }
    }

    @Override
    public void setNoScroll(boolean isNo) {
        if(mVideoScreen!=null){
            // The same flag is applied to both scroll directions.
            mVideoScreen.setNoScroll(isNo,isNo); // 禁止左右滑 true
        }
    }

    @Override
    public void setSplitBtnBtnEnable(boolean enable) {
        // Both menus are updated together. If either is missing, neither changes.
        if ( mPbmVerMenu != null && mPbmHorTopMenu != null){
            mPbmVerMenu.setSplitBtnBtnEnable(enable);
            mPbmHorTopMenu.setSplitBtnBtnEnable(enable);
        }
    }

    public void setChannelVisibility(boolean isWindowsStyle){
        if(presenter==null){
            BCLLog.e("presenter == null");
            return;
        }
        // While fisheye is playing, the timeline is hidden regardless of window style. Otherwise
        // it is hidden only in window style.
        if(presenter.isPlayFishEey()){
            playBackTimeLineView.setVisibility(View.GONE);
        } else {
            playBackTimeLineView.setVisibility(isWindowsStyle ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void vs_onDoubleTap() {
        // A double tap is forwarded to the fisheye panel only while fisheye is playing.
        if ( presenter != null && presenter.isPlayFishEey())
            FishEyePlayerManage.getInstance().onPanelDoubleTap();
    }

    @Override
    public void onClickToShowRecord(RecodeFile recodeFile) {
        // The detail screen takes a list, so the single file is wrapped and opened at index 0.
        ArrayList<RecodeFile> recodeFiles = new ArrayList<>();
        recodeFiles.add(recodeFile);
        // Playback on the current surface is paused before leaving for the detail screen.
        if ( presenter != null)
            presenter.onPause(mVideoScreen.getCurSurfaceView());

        ARouter.getInstance()
                .build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", recodeFiles)
                .withInt("index", 0)
                .withInt("tag", 0)
                .navigation();
    }

    //鱼眼复位
    @Override
    public void resetPanelToViewFront(VideoSufaceView imageView) {
        if (presenter != null){
            presenter.resetPanelToViewFront(imageView);
        }
    }

    @Override
    public int getWaterMarkOrChannelCaptionStatus(VideoSufaceView videoSufaceView, String strTag) {
        // -1 is returned when there is no presenter to answer.
        if (presenter == null){
            BCLLog.e("presenter == null");
            return -1;
        }
        return presenter.getWaterMarkOrChannelCaptionStatus(videoSufaceView, strTag);
    }

    @Override
    public int getDeviceSupportWaterMark(VideoSufaceView videoSufaceView, String strTag) {
        if (presenter == null){
            BCLLog.e("presenter == null");
            return -1;
        }
        return presenter.getDeviceSupportWaterMark(videoSufaceView, strTag);
    }

    @Override
    public boolean getChannelNameVisible(VideoSufaceView videoSufaceView, String strTag) {
        // Without a presenter the channel name is reported as hidden.
        if (presenter == null){
            BCLLog.e("presenter == null");
            return false;
        }
        return presenter.getChannelNameVisible(videoSufaceView, strTag);
    }

    @Override
    public void showGetPicturePermissionDialog(VideoSufaceView videoSufaceView) {
        // Storage permission is only checked when both the app's target SDK and the running device
        // are API 33 (TIRAMISU) or higher. In that case only the free-space check comes before
        // capture.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }
            if (presenter == null) {
                return;
            }
            presenter.startCaptureWithType(videoSufaceView);
            return;
        }

        // On lower versions the dialog is skipped once STORAGE is granted. Capture still needs
        // enough free space to go ahead.
        if (PermissionUtils.isGranted("STORAGE")) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }
            if (presenter == null) {
                return;
            }
            presenter.startCaptureWithType(videoSufaceView);
            return;
        }

        // Explanation text followed by a newline (0x0A) and the agreement and privacy links. The
        // project name is substituted into the first part.
        String tips = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_capture_permission_content)) + (char) 0x0A + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) + BCLStringUtils.getString(R.string.cl_tips_content_user_argment) + BCLStringUtils.getString(R.string.cl_tips_content_five) + BCLStringUtils.getString(R.string.cl_tips_content_privacy);


        // The dialog is built on the first request and reused for later ones.
        if (pictureAlertDialog == null) {
            pictureAlertDialog = new PermissionGetDialog(PBMNewPlaybackActivity.this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    // The consent flag is saved before the system permission prompt is shown.
                    AppUtils.saveStoragePermission(PBMNewPlaybackActivity.this, true);
                    requestPicturePermission(videoSufaceView);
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
            }, tips);

        }
        pictureAlertDialog.show();
    }

    private void requestPicturePermission(VideoSufaceView videoSufaceView) {
        String[] permission_group = {"STORAGE"};
        isRunPermission = true;
        // Capture is started in both onGranted and onDenied. isRunPermission stays true only while
        // the request is pending.
        PermissionUtils.permission(permission_group).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                if (presenter != null) {
                    presenter.startCaptureWithType(videoSufaceView);
                }
                isRunPermission = false;
            }

            @Override
            public void onDenied() {
                if (presenter != null) {
                    presenter.startCaptureWithType(videoSufaceView);
                }
                isRunPermission = false;
            }
        }).request();
    }

    @Override
    public void showGetRecordPermissionDialog(VideoSufaceView videoSufaceView) {
        // Same version rule as capture: on API 33 or higher for both target and device, only free
        // space is checked before recording.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }
            if (presenter == null) {
                return;
            }
            presenter.startRecordWithType(videoSufaceView);
            return;
        }

        if (PermissionUtils.isGranted("STORAGE")) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }
            if (presenter == null) {
                return;
            }
            presenter.startRecordWithType(videoSufaceView);
            return;
        }

        String tips = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_record_permission_content)) + (char) 0x0A + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) + BCLStringUtils.getString(R.string.cl_tips_content_user_argment) + BCLStringUtils.getString(R.string.cl_tips_content_five) + BCLStringUtils.getString(R.string.cl_tips_content_privacy);


        if (recordAlertDialog == null) {
            recordAlertDialog = new PermissionGetDialog(PBMNewPlaybackActivity.this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    AppUtils.saveStoragePermission(PBMNewPlaybackActivity.this, true);
                    requestRecordPermission(videoSufaceView);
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
            }, tips);

        }
        recordAlertDialog.show();
    }

    private void requestRecordPermission(VideoSufaceView videoSufaceView) {
        String[] permission_group = {"STORAGE"};
        isRunPermission = true;
        // Recording is started on grant and on denial. isRunPermission is cleared only when the
        // presenter is non-null.
        PermissionUtils.permission(permission_group).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                if (presenter != null) {
                    presenter.startRecordWithType(videoSufaceView);
                    isRunPermission = false;
                }
            }

            @Override
            public void onDenied() {
                if (presenter != null) {
                    presenter.startRecordWithType(videoSufaceView);
                    isRunPermission = false;
                }
            }
        }).request();
    }

    /**
     * Receives local broadcasts. On the app-leave action it pauses the current surface and closes
     * the route popup.
     */
    private class LifecyclerBroadcastReceiver extends BroadcastReceiver
    {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent)
        {
            action = intent.getAction();
            if ("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)) //应用退出到后台的广播
            {
                if(presenter != null){
                    presenter.onPause(mVideoScreen.getCurSurfaceView());
                }
                if ( mPbmHorRouteView != null)
                    mPbmHorRouteView.dismiss();
            }

        }
    }

    private void registerLifecycler() {
        // The receiver instance is reused across calls. Each call registers it for the app-leave
        // action.
        if (lifecyclerReceiver == null) {
            lifecyclerReceiver = new LifecyclerBroadcastReceiver();
        }
        IntentFilter filterLeave = new IntentFilter();
        filterLeave.addAction("dranonix.intent.action.ACTION_APP_LEAVE");
        // LocalBroadcastManager delivers only broadcasts sent within this app process.
        LocalBroadcastManager.getInstance(this).registerReceiver(lifecyclerReceiver, filterLeave);
    }

    /**
     * Holds the time of the latest user seek, recalculated on every drag.
     */
    private Calendar currentCalendar = Calendar.getInstance();
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        seekBar.getId();
        if(presenter==null) return;
        // Only user drags update the time label. Progress set from code is ignored here.
        if (fromUser) {
            // In day fast-play mode the presenter handles the drag itself, and the label is not
            // updated.
            if (presenter.isStartDayFastPlay()) {
                presenter.onProgressChange(progress,mVideoScreen.getCurSurfaceView());
                return;
            }
            if (presenter.isShowAiSearchPop) {
                String endTime = TimeUtils.millis2String(presenter.searchEndTime, "HH:mm:ss");
                // The seek bar progress is a number of seconds after the AI search start time. For
                // example, a start of 10:00:00 and progress 90 shows 10:01:30 before the search
                // end time.
                long curMillions = presenter.searchStartTime + (long) (1000L * progress);
                currentCalendar.setTimeInMillis(curMillions);
                String curTime = TimeUtils.millis2String(curMillions, "HH:mm:ss");
                BCLLog.d("ai search play onProgressChanged-startTime:" + presenter.searchStartTime);
                tvSeekPlayTime.setText(curTime + "/" + endTime);
            } else {
                TDHardPlayFile fiile = presenter.getCurPlayFile();
                // No file is playing, so the drag leaves the label unchanged.
                if(fiile!=null){
                    String endTime = TimeUtils.date2String(fiile.getCalendarStopTime().getTime(), "HH:mm:ss");
                    // Here progress counts seconds from the current file's start time, and the
                    // label shows the file's stop time as its end. For example, a start of
                    // 08:15:00 and progress 600 gives 08:25:00.
                    long curMillions = fiile.getCalendarStartTime().getTimeInMillis() + (long) (1000L * progress);
                    currentCalendar.setTimeInMillis(curMillions);
                    String curTime = TimeUtils.millis2String(curMillions, "HH:mm:ss");
                    BCLLog.d("onProgressChanged-startTime:" + fiile.getStrStartTime() + " ,endTime,:" + fiile.getStrStopTime() + ". curTime:" + curTime);
                    tvSeekPlayTime.setText(curTime + "/" + endTime);
                }
            }
        }
    }
}
