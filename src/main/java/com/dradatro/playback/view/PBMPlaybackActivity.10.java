package com.dradatro.playback.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeshaft.CWTimeShaft;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.common.AppMacro;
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
import com.dradatro.menu.hormenu.PBMHorBottomMenu;
import com.dradatro.menu.hormenu.PMHorFishEyeView;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.menu.vermenu.PBMVerMenu;
import com.dradatro.menu.vermenu.PBMVerMenuDelegate;
import com.dradatro.menu.vermenu.PMSplitView;
import com.dradatro.playback.contract.PlaybackContract;
import com.dradatro.playback.presenter.PBMPlaybackPresenter;
import com.dradatro.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringTextView;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Playback screen. It relays menu, time shaft, fisheye, capture and seek bar events to the
 * presenter. Most handlers do nothing or return a default when presenter is null.
 */
public class PBMPlaybackActivity extends BaseActivity implements PlaybackContract.PlaybackView, CalendarWindow.Delegate
        , PBMVerMenuDelegate, PBMMidMenu.PBMMidMenuDelegate, PMFisheyeViewDelegate, PBMHorBottomMenu.PBMHorBottomMenuDelegate
        , PBMStreamTypeView.RPMStreamTypeDelegate, SplashView.SplashViewDelegate, CWTimeShaft.TimeShaftViewDelegate
        , PBMHorRightMenu.PBMHorRightMenuDelegate, PBMHorTopMenu.PBMHorTopMenuDelegate, CWChannelManagerDelegate
        , VideoScreenDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, View.OnClickListener
        , PMSplitView.PMSplitDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener
        , PBMPlayRateUIHost {
    private LinearLayout mLlChannelView;
    private PBMHorTopMenu mPbmHorTopMenu;
    private RelativeLayout mRlSelectAlarmType;
    private PBMMidMenu mPbmMidMenu;
    private PBMVerMenu mPbmVerMenu;
    public PMHorFishEyeView mRpmHorFishEyeView;
    public PMHorFishEyeView mRpmVarFishEyeView;
    private VideoScreen mVideoScreen;
    private PBMPlaybackPresenter presenter;
    private LifecyclerBroadcastReceiver lifecyclerReceiver;
    private PermissionGetDialog pictureAlertDialog;
    private PermissionGetDialog recordAlertDialog;
    private RelativeLayout rlCloudPlay;
    private boolean isRunPermission;
    private Calendar currentCalendar;
    private StringTextView tvSeekPlayTime;
    private boolean isSeekBarTouch;
    private ConstraintLayout llAiSearch;
    private CWTimeShaft mTimeShaft;
    private ConstraintLayout clDayFastPlayback;
    private boolean isSupportAISearch;
    private boolean isSupportCarSearch;
    private boolean isSupportHumanBodySearch;
    private boolean isSupportFaceSearch;

    /**
     * Receives the app-leave broadcast. It pauses the current surface and closes the route popup
     * so playback does not continue while the app is not visible.
     */
    private class LifecyclerBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {

            action = intent.getAction();

            //app不可见
            if ("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)) {
                if (presenter != null) {
                    presenter.onPause(mVideoScreen.getCurSurfaceView());
                }

                if (mPbmHorRouteView != null) {
                    mPbmHorRouteView.dismiss();
                }
            }
        }
    }

    @Override
    public void showVarFishEyeView() {

        mob("playback_onClickFishEye");

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        // The vertical popup fills the area under the video: mid menu + time shaft + channel row +
        // alarm-type row + the two top margins. For example, 100+200+60+40+10+10 gives 420px.
        // Heights are 0 until the views are laid out. The layout params must be MarginLayoutParams
        // for the casts.
        if (mTimeShaft != null && mLlChannelView != null && mPbmMidMenu != null) {


            int rlAlarmTypeTopMargin = ((ViewGroup.MarginLayoutParams) mRlSelectAlarmType.getLayoutParams()).topMargin;
            int llChannelTopMargin = ((ViewGroup.MarginLayoutParams) mLlChannelView.getLayoutParams()).topMargin;


            int height = mPbmMidMenu.getHeight() + mTimeShaft.getHeight() + mLlChannelView.getHeight() + mRlSelectAlarmType.getHeight() + rlAlarmTypeTopMargin+llChannelTopMargin;

            // The day fast playback panel adds its height and top margin only while it is visible.
            if (clDayFastPlayback != null && clDayFastPlayback.getVisibility() == View.VISIBLE) {
                int clDayControlHeight = clDayFastPlayback.getHeight();
                int dayFastPlaybackTopMargin = ((ViewGroup.MarginLayoutParams) clDayFastPlayback.getLayoutParams()).topMargin;
                height = height + clDayControlHeight + dayFastPlaybackTopMargin;
            }

            // The popup is created once, so only the height computed on the first call is used.
            // Later calls reuse that size.
            if (mRpmVarFishEyeView == null) {
                mRpmVarFishEyeView = new PMHorFishEyeView(PBMPlaybackActivity.this, com.blankj.utilcode.util.ScreenUtils.getScreenWidth(), height, false);
                mRpmVarFishEyeView.setViewDelegate(this);
                mRpmVarFishEyeView.setPopupGravity(Gravity.BOTTOM);
                // The popup stays open on outside taps but lets those touches reach the views
                // behind it.
                mRpmVarFishEyeView.setOutSideDismiss(false);
                mRpmVarFishEyeView.setOutSideTouchable(true);
            }
            Host selectedHost = presenter.getCurSelectedHost();
            Channel selectedChannel = presenter.getCurSelectedChannel();
            mRpmVarFishEyeView.setCurSelectedInfo(selectedHost, selectedChannel);
            mRpmVarFishEyeView.setPlaceInfo();
            mRpmVarFishEyeView.showPopupWindow();
        } else {
            BCLLog.e("view == null");
        }
    }

    @Override
    public void showHorFishEyeView() {

        mob("playback_onClickFishEye");

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if (mRpmHorFishEyeView == null) {
            // The landscape popup is 250dp wide, spans the full screen height, and sits at the
            // bottom end edge. An outside tap closes it.
            mRpmHorFishEyeView = new PMHorFishEyeView(PBMPlaybackActivity.this, SizeUtils.dp2px(250), com.blankj.utilcode.util.ScreenUtils.getScreenHeight(), true);
            mRpmHorFishEyeView.setViewDelegate(this);
            mRpmHorFishEyeView.setPopupGravity(Gravity.END | Gravity.BOTTOM);
            mRpmHorFishEyeView.setOutSideDismiss(true);
            mRpmHorFishEyeView.setOutSideTouchable(true);

        }
        Host selectedHost = presenter.getCurSelectedHost();
        Channel selectedChannel = presenter.getCurSelectedChannel();
        mRpmHorFishEyeView.setCurSelectedInfo(selectedHost, selectedChannel);
        mRpmHorFishEyeView.setPlaceInfo();
        mRpmHorFishEyeView.showPopupWindow();
    }

    /**
     * 更新AISearchVisibility
     */
    private void updateAISearchVisibility() {

        boolean isShowCloudPlay = false;

        if (rlCloudPlay != null) {
            isShowCloudPlay = rlCloudPlay.getBackground() != null;
        }

        boolean isShowAiSearch = false;

        if (isSupportAISearch) {
            if (isSupportFaceSearch || isSupportHumanBodySearch || isSupportCarSearch) {
                isShowAiSearch = true;
            }
        }

        // The AI search entry is hidden whenever cloud play is shown, which is detected by
        // rlCloudPlay having a background. It is visible only if AI search is supported along with
        // at least one of face, body or car search. llAiSearch must be non-null.
        llAiSearch.setVisibility((isShowCloudPlay || !isShowAiSearch) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void hideFishEyeView() {
        if (mRpmHorFishEyeView != null && mRpmHorFishEyeView.isShowing()) {
            mRpmHorFishEyeView.dismiss();
        }

        if (mRpmVarFishEyeView != null && mRpmVarFishEyeView.isShowing()) {
            mRpmVarFishEyeView.dismiss();
        }
    }

    @Override
    public void setFishEyeWindowStyle(boolean isFisheyeWindowStyle) {

        if (mPbmMidMenu != null) {
            int playState = getPlayState(getCurSelectedImageView());
            // The second flag is true only when the selected view's play state is 1.
            mPbmMidMenu.setFishEyeStyleState(isFisheyeWindowStyle, playState == 1);
        }

        if (mPbmHorTopMenu != null) {
            mPbmHorTopMenu.setFishEyeStyleState(isFisheyeWindowStyle);
            // Route controls are hidden while the fisheye window style is active.
            mPbmHorTopMenu.setRoutesVisibility(!isFisheyeWindowStyle);
        }

        setChannelVisibility(isFisheyeWindowStyle);
    }

    @Override
    public void changePlaceType(FishEyeSDKMacro.FishEyePlaceType type, FishEyeSDKMacro.FishEyeShowType showType) {
        mob("playback_changeFishEyePlaceType", BCLStringUtils.format("change placeType= %d , showType= %d ", type.getType(), showType.getType()));
        if (presenter != null) {
            presenter.changePlaceType(type, showType);
        }
    }

    @Override
    public void setNoScroll(boolean isNoScroll) {
        if (mVideoScreen != null) {
            // The same flag is passed for both scroll directions.
            mVideoScreen.setNoScroll(isNoScroll, isNoScroll);
        }
    }

    @Override
    public void setSplitBtnBtnEnable(boolean isEnable) {
        // Both menus must exist, so the portrait and landscape split buttons never get out of
        // step.
        if (mPbmVerMenu == null || mPbmHorTopMenu == null) {
            return;
        }

        mPbmVerMenu.setSplitBtnBtnEnable(isEnable);
        mPbmHorTopMenu.setSplitBtnBtnEnable(isEnable);
    }

    /**
     * 设置通道区域显示(全景显示需要隐藏)
     */
    public void setChannelVisibility(boolean isFisheyeWindowStyle) {

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if (mLlChannelView == null) {
            BCLLog.e("mLlChannelView == null");
            return;
        }

        // During fisheye playback the channel row is always hidden, whatever the window style.
        boolean isFishEye = presenter.isPlayFishEey();
        if (isFishEye) {
            mLlChannelView.setVisibility(View.GONE);
            return;
        }

        mLlChannelView.setVisibility(isFisheyeWindowStyle ? View.GONE : View.VISIBLE);
    }


    @Override
    public void vs_onDoubleTap() {
        // A double tap is forwarded to the fisheye player only during fisheye playback.
        boolean isPlayFishEey = presenter != null && presenter.isPlayFishEey();

        if (isPlayFishEey) {
            FishEyePlayerManage.getInstance().onPanelDoubleTap();
        }
    }

    @Override
    public void onClickToShowRecord(RecodeFile recordfile) {
        // The image detail screen takes a list, so the single record is wrapped and opened at
        // index 0. Playback is paused before leaving.
        ArrayList<RecodeFile> recodef = new ArrayList<>();
        recodef.add(recordfile);
        if (presenter!=null){
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
        ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch",true)
                .withSerializable("RecordFiles",recodef)
                .withInt("index",0)
                .withInt("tag",0)
                .navigation();
    }

    @Override
    public void resetPanelToViewFront(VideoSufaceView selectedSurfaceView) {

        if (presenter != null) {
            presenter.resetPanelToViewFront(selectedSurfaceView);
        }
    }

    @Override
    public int getWaterMarkOrChannelCaptionStatus(VideoSufaceView pbmVideoSurfaceView, String typePopHelperModulePlayback) {

        if (presenter == null) {
            BCLLog.e("presenter == null");

            // -1 is returned when there is no presenter to ask.
            return -1;
        }
        return presenter.getWaterMarkOrChannelCaptionStatus(pbmVideoSurfaceView, typePopHelperModulePlayback);
    }

    @Override
    public int getDeviceSupportWaterMark(VideoSufaceView pbmVideoSurfaceView, String typePopHelperModulePlayback) {
        if (presenter == null) {
            BCLLog.e("presenter == null");

            return -1;
        }
        return presenter.getDeviceSupportWaterMark(pbmVideoSurfaceView, typePopHelperModulePlayback);
    }

    @Override
    public boolean getChannelNameVisible(VideoSufaceView pbmVideoSurfaceView, String typePopHelperModulePlayback) {

        if (presenter == null) {
            BCLLog.e("presenter == null");

            // Without a presenter the channel name is reported as hidden.
            return false;
        }

        return presenter.getChannelNameVisible(pbmVideoSurfaceView, typePopHelperModulePlayback);
    }

    @Override
    public void showGetPicturePermissionDialog(VideoSufaceView surfaceView) {

        // On Android 13 and later, storage permission is not requested when the app also targets
        // Android 13 or later. Only the free-space check gates capture. Both conditions must hold:
        // an app targeting a lower SDK on a newer device still takes the permission path below.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            boolean isCanSaveFile = TDDataSDK.getInstance().checkRecordSizeCanSave();
            if (!isCanSaveFile) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }

            if (presenter != null) {
                presenter.startCaptureWithType(surfaceView);
            }
            return;
        }

        boolean isGranted = PermissionUtils.isGranted("STORAGE");
        if (isGranted) {
            boolean isCanSaveFile = TDDataSDK.getInstance().checkRecordSizeCanSave();
            if (!isCanSaveFile) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }

            if (presenter != null) {
                presenter.startCaptureWithType(surfaceView);
            }
            return;
        }

        //授权
        String dialogTips = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_capture_permission_content)) + "\n"
                + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                + BCLStringUtils.getString(R.string.cl_tips_content_five)
                + BCLStringUtils.getString(R.string.cl_tips_content_privacy);

        // The dialog is built only once, so its listener keeps the surfaceView passed on the first
        // call. Later calls show the same dialog, and accepting it requests permission for that
        // first surface.
        if (pictureAlertDialog == null) {

            pictureAlertDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    // Consent is saved before the system request, whatever its result.
                    AppUtils.saveStoragePermission(PBMPlaybackActivity.this, true);
                    requestPicturePermission(surfaceView);
                }

                @Override
                public void onClickPrivate() {
                    BCLLog.a("[showGetPicturePermissionDialog]-onClickPrivate");
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                }

                @Override
                public void onClickUserArgment() {
                    BCLLog.a("[showGetPicturePermissionDialog]-onClickUserArgment");
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();

                }
            }, dialogTips);
        }

        pictureAlertDialog.show();
    }

    /**
     * 请求图片权限
     */
    private void requestPicturePermission(VideoSufaceView pbmVideoSurfaceView) {

        String[] permissions = new String[]{"STORAGE"};
        isRunPermission = true;
        // Capture starts whether the permission is granted or denied. isRunPermission stays true
        // only while the system request is pending. This path does not repeat the free-space check
        // done above.
        PermissionUtils.permission(permissions).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {

                if (presenter != null) {
                    presenter.startCaptureWithType(pbmVideoSurfaceView);
                }
                isRunPermission = false;
            }

            @Override
            public void onDenied() {

                if (presenter != null) {
                    presenter.startCaptureWithType(pbmVideoSurfaceView);
                }
                isRunPermission = false;
            }
        }).request();
    }

    @Override
    public void showGetRecordPermissionDialog(VideoSufaceView surfaceView) {

        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            boolean isCanSaveFile = TDDataSDK.getInstance().checkRecordSizeCanSave();

            if (!isCanSaveFile) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }

            if (presenter != null) {
                presenter.startRecordWithType(surfaceView);
            }
            return;
        }

        boolean isGranted = PermissionUtils.isGranted("STORAGE");
        if (isGranted) {
            boolean isCanSaveFile = TDDataSDK.getInstance().checkRecordSizeCanSave();
            if (!isCanSaveFile) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }

            if (presenter != null) {
                presenter.startRecordWithType(surfaceView);
            }
            return;
        }

        //授权
        String dialogTips = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_record_permission_content)) + "\n"
                + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                + BCLStringUtils.getString(R.string.cl_tips_content_five)
                + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
        // Built once like the picture dialog, so onOk always records on the surfaceView passed
        // when the dialog was first created.
        if (recordAlertDialog == null) {
            recordAlertDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    // Consent is saved before the system request, whatever its result.
                    AppUtils.saveStoragePermission(PBMPlaybackActivity.this, true);
                    requestRecordPermission(surfaceView);
                }

                @Override
                public void onClickPrivate() {
                    BCLLog.a("[showGetRecordPermissionDialog]-onClickPrivate");
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                }

                @Override
                public void onClickUserArgment() {
                    BCLLog.a("[showGetRecordPermissionDialog]-onClickUserArgment");
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                }
            }, dialogTips);
        }

        recordAlertDialog.show();
    }

    /**
     * 请求录像权限
     */
    private void requestRecordPermission(VideoSufaceView pbmVideoSurfaceView) {

        String[] permissions = new String[]{"STORAGE"};
        isRunPermission = true;
        // Recording starts on both grant and denial. isRunPermission is cleared only when a
        // presenter exists.
        PermissionUtils.permission(permissions).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                if (presenter != null) {
                    presenter.startRecordWithType(pbmVideoSurfaceView);
                    isRunPermission = false;
                }
            }

            @Override
            public void onDenied() {
                if (presenter != null) {
                    presenter.startRecordWithType(pbmVideoSurfaceView);
                    isRunPermission = false;
                }
            }
        }).request();
    }

    /**
     * 注册生命周期广播
     */
    private void registerLifecycler() {
        // The receiver instance is reused across registrations.
        if (lifecyclerReceiver == null) {
            lifecyclerReceiver = new LifecyclerBroadcastReceiver();
        }

        IntentFilter timeChangeFilter = new IntentFilter();
        timeChangeFilter.addAction("dranonix.intent.action.ACTION_APP_LEAVE");

        // Registered with LocalBroadcastManager, so only broadcasts sent inside this process reach
        // the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(lifecyclerReceiver, timeChangeFilter);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        seekBar.getId();
        if (presenter != null && fromUser) {

            // In day fast play, the raw progress goes straight to the presenter. In AI search
            // mode, progress is converted to a wall-clock time for the floating label.
            if (presenter.isStartDayFastPlay()) {//智能快放

                presenter.onProgressChange(progress, mVideoScreen.getCurSurfaceView());
            } else if (presenter.isShowAiSearchPop) {

                String endTimeString = TimeUtils.millis2String(presenter.searchEndTime, "HH:mm:ss");

                // Progress counts seconds from searchStartTime. For example, a start of 10:00:00
                // with progress 90 gives 10:01:30. The 1000L keeps the multiplication in long
                // arithmetic.
                long currentTime = presenter.searchStartTime + (progress * 1000L);
                // currentCalendar must already exist. It carries the dragged time to
                // onStopTrackingTouch, which commits it on release.
                currentCalendar.setTimeInMillis(currentTime);
                String currentTimeString = TimeUtils.millis2String(currentTime, "HH:mm:ss");

                BCLLog.d("ai search play onProgressChanged-startTime:" + presenter.searchStartTime);
                // The label reads "current/end", for example "10:01:30/10:30:00".
                tvSeekPlayTime.setText(currentTimeString + "/" + endTimeString);
            }

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        seekBar.getId();
        // The time label shows only while the seek bar is being dragged.
        tvSeekPlayTime.setVisibility(View.VISIBLE);
        isSeekBarTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        seekBar.getId();
        tvSeekPlayTime.setVisibility(View.GONE);
        // The seek is committed only when the finger lifts. presenter is used without a null check
        // here. Only the AI search branch of onProgressChanged updates currentCalendar.
        onMoveTimeShaftChangeUp(currentCalendar, presenter.isStartDayFastPlay());
        isSeekBarTouch = false;
    }

}
