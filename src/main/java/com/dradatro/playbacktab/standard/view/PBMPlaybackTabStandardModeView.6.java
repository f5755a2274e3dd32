package com.dradatro.playbacktab.standard.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeshaft.CWTimeShaft;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.config.Enum.StorageType;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorRouteView;
import com.dradatro.menu.hormenu.PBMNewHorBottomMenu;
import com.dradatro.menu.hormenu.PMHorFishEyeView;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.playbacktab.standard.contract.PlaybackStandardContract;
import com.dradatro.playbacktab.standard.presenter.PBMPlaybackTabPresenter;
import com.dradatro.utils.PBMBinocularSplitHelper;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.List;

/**
 * Standard-mode playback tab view. It holds the video grid, time shaft, channel list and portrait
 * and landscape menus, and hands user actions to the presenter. Most members check for null views
 * or presenter first and quietly do nothing if they are missing.
 */
public class PBMPlaybackTabStandardModeView extends ConstraintLayout implements PlaybackStandardContract.PlaybackTabView, CWTimeShaft.TimeShaftViewDelegate, CalendarWindow.Delegate
        , PBMMidMenu.PBMMidMenuDelegate, PBMNewHorBottomMenu.PBMNewHorBottomMenuDelegate, View.OnClickListener
        , PBMHorTopMenu.PBMHorTopMenuDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate, PBMStreamTypeView.RPMStreamTypeDelegate, PMFisheyeViewDelegate
        , CWChannelManagerDelegate, SeekBar.OnSeekBarChangeListener, PBMPlayRateUIHost {

    public PMHorFishEyeView mRpmVarFishEyeView;
    public PMHorFishEyeView mRpmHorFishEyeView;

    private Context mContext;

    private CWChannelManager mChannelView;
    private String mHostId;
    private Host host;
    private int channelNumber;
    private PBMPlaybackTabPresenter presenter;
    private PBMMidMenu mPbmMidMenu;
    private boolean isChangeStorgeType;

    private CWTimeShaft mTimeShaft;
    private String mStrDate = "";

    private PBMHorTopMenu mPbmHorTopMenu;
    private PBMNewHorBottomMenu mPbmHorBottomMenu;
    private PBMHorRouteView mPbmHorRouteView;

    private VideoScreen mVideoScreen;

    // 选择报警类型相关
    private RelativeLayout mRlSelectAlarmType;
    private TextView mTvRecordType;
    private RelativeLayout rlDevicePlay;
    private ImageView imgDevicePlay;
    private RelativeLayout rlCloudPlay;
    private ImageView imgCloudPlay;

    private TextView mTvDate;

    @Override
    public void updateChannelSelectedState(int Identification, boolean isCheck) {
        mChannelView.updateSelectedState(Identification, isCheck, mHostId);
        // The route view may not exist, so only the channel list is updated in that case.
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateSelectedState(Identification, isCheck);
        }
    }

    @Override
    public VideoSufaceView getCurSelectedImageView() {
        return mVideoScreen.getCurSurfaceView();
    }

    @Override
    public List<VideoSufaceView> getCurSelectedImageViews() {
        if (mVideoScreen == null) {
            return null;
        }
        return mVideoScreen.getCurSurfaceViews();
    }

    @Override
    public double getPage() {
        // Reports page 0.0 when the video screen is missing.
        if (mVideoScreen == null) {
            return 0.0;
        }
        return mVideoScreen.getPage();
    }

    @Override
    public void setSpliteBtnState(boolean isSplitchVisible) {
        mPbmHorTopMenu.setSplitBtnVisible(isSplitchVisible);
    }


    @Override
    public void setPlayState(VideoSufaceView imageView, int status, String msg) {
        // Play state is applied only when getPlayWate() returns 1. Any other value leaves the
        // screen and menus unchanged.
        if (getPlayWate() == 1) {
            if (mVideoScreen != null) {
                mVideoScreen.setPlayStatus(imageView, status, msg);
            }

            VideoSufaceView curSelectedImageViews = getCurSelectedImageView();
            if (curSelectedImageViews != null && imageView != null) {
                // Only the selected pane drives the menu buttons. They are enabled for status 2
                // and disabled for every other status.
                if (curSelectedImageViews.getId() == imageView.getId()) {
                    if (status == 2) {
                        setMenuBtnState(true);
                    } else {
                        setMenuBtnState(false);
                    }
                }
            }

        }

    }

    /**
     * 根据索引获取图膜view
     *
     * @param index 索引
     */
    @Override
    public List<VideoSufaceView> getImageViewsWithIndex(int index) {
        return mVideoScreen.getCurSurfaceViews(index);
    }

    /**
     * 显示错误提示信息
     */
    private void showDeviceLevelPlayStateMsg(VideoSufaceView imageView, String msg) {
        if (mVideoScreen == null || imageView == null) {
            return;
        }
        setPlayState(imageView, 5, msg);
        try {
            if (host != null && PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {

                int screenNum = mVideoScreen.getScreenNum();

                // Pairing only applies when exactly two screens are shown. With any other layout,
                // only the passed view shows the message.
                if (screenNum != 2) {
                    return;
                }

                int curIndex = imageView.getCurIndex();
                // Views are paged in groups of screenNum, so integer division gives the page of
                // the pair. For example, curIndex 5 with two screens is page 2, which holds views
                // 4 and 5.
                int index = curIndex / screenNum;

                List<VideoSufaceView> imageViewsWithIndex = getImageViewsWithIndex(index);
                if (imageViewsWithIndex == null) {
                    return;
                }

                // Gives the same error state to the other half of the split pair so both panes
                // show the message. The view that was passed in was already set above, so it is
                // skipped here.
                for (VideoSufaceView item : imageViewsWithIndex) {
                    if (item != null) {
                        if (item.getId() != imageView.getId()) {
                            setPlayState(item, 5, msg);
                        }
                    }
                }

            }
        } catch (Exception e) {
            BCLLog.e("showDeviceLevelPlayStateMsg error:" + e.getMessage());
        }


    }

    /**
     * Cloud version of the message helper. The partner pane is marked only if every check passes:
     * the device is binocular, it has its own binocular cloud service, and it uses split mode.
     */
    private void showCloudStatePlayStateMsg(VideoSufaceView imageView, String msg) {
        // The state is set before the null checks, so the passed view always gets the message,
        // even when pairing is skipped.
        setPlayState(imageView,5, msg);
        if (mVideoScreen == null || imageView == null) {
            return;
        }
        try {
            if (host == null) {
                return;
            }
            if (!TDDataSDK.getInstance().isBinocularDevice(host)) {
                // 不是双目设备
                return;
            }

            if (!PayCloudUtils.isBinocularSinglePayDeviceById(host.getStrId())) {
                //是不是单独使用双目云服务
                return;
            }

            if (!PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
                //不是分屏模式
                return;
            }
            int screenNum = mVideoScreen.getScreenNum();

            if (screenNum != 2) {
                return;
            }

            int curIndex = imageView.getCurIndex();
            int index = curIndex / screenNum;

            List<VideoSufaceView> imageViewsWithIndex = getImageViewsWithIndex(index);
            if (imageViewsWithIndex == null) {
                return;
            }

            for (VideoSufaceView item : imageViewsWithIndex) {
                if (item != null) {
                    if (item.getId() != imageView.getId()) {
                        setPlayState(item, 5, msg);
                    }
                }
            }
        } catch (Exception e) {
            BCLLog.e("showCloudStatePlayStateMsg error:" + e.getMessage());
        }
    }

    @Override
    public void setDownloadBtnVisible(boolean isVisible) {
        if (mPbmMidMenu != null) {
            mPbmMidMenu.updateDownloadtView(isVisible);
        }
    }

    @Override
    public void setChannelPlayType(int type) {
        // Any type other than cloud or device playback changes nothing.
        if (type == StorageType.CLOUD_PLAY.getValue()) {
            rlCloudPlay.setBackground(getResources().getDrawable(R.drawable.cw_bg_cloud_play_change_select));
            rlDevicePlay.setBackground(null);
            imgCloudPlay.setImageResource(R.drawable.cw_cloud_play_select);
            imgDevicePlay.setImageResource(R.drawable.cw_device_play_nomal);

            // In cloud mode the alarm-type row is shown only for AOV cloud record support.
            // Otherwise it stays hidden.
            boolean isSupportAov = false;

            if (presenter != null && mVideoScreen != null) {
                isSupportAov = presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView());
            }

            mRlSelectAlarmType.setVisibility(isSupportAov ? VISIBLE : GONE);
            mPbmHorBottomMenu.setRecordTypeVisible(isSupportAov);
            if (mChannelView != null) {
                mChannelView.setCloudPlayback(true);
                mChannelView.setNoSDCard(false);
            }

        } else if(type == StorageType.PLAY_BACK.getValue()) {
            rlCloudPlay.setBackground(null);
            rlDevicePlay.setBackground(getResources().getDrawable(R.drawable.cw_bg_cloud_play_change_select));
            imgCloudPlay.setImageResource(R.drawable.cw_cloud_play_nomal);
            imgDevicePlay.setImageResource(R.drawable.cw_device_play_select);

            CheckIsNeedWake();
            // 根据是否支持报警查询，控制报警类型的隐藏显示
            initRecordTypeVisible();
            controlOneDayFastShow(false);
            controlWonderfulMomentsShow(false);
            if (mChannelView != null) {
                mChannelView.setCloudPlayback(false);
                mChannelView.setNoSDCard(false);
            }
        }
    }

    @Override
    public void updateTimeZoneView(boolean isShow) {
        if (mPbmMidMenu != null) {
            mPbmMidMenu.updateTimeZoneView(isShow);
        }
    }

    /**
     * 设置夏令时状态
     * @param summerTimeEnable  夏令时开关
     * @param isServiceExpire 是否过期
     */
    @Override
    public void supportTimeZone(boolean summerTimeEnable, boolean isServiceExpire, boolean isSupportSplite) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (summerTimeEnable) {
            // With summer time on, setup waits until the summer-time info has arrived. The
            // presenter then works from the device's current offset.
            TimeZomeUtil.getSummerTimeInfo(mContext, mHostId, new TimeZomeUtil.GetSummerTimeInfoCallBack() {
                @Override
                public void onComplete() {
                    if (presenter == null) {
                        BCLLog.e("presenter == null");
                        return;
                    }
                    // When only the storage type changed, the device is not initialised again. The
                    // flag is cleared right away, so it skips one init only.
                    if (!isChangeStorgeType) {
                        presenter.initWithDeviceId(mHostId, channelNumber, null, isServiceExpire, isSupportSplite);
                    }
                    isChangeStorgeType = false;
                    presenter.setSpliteMenuState();
                    initRecordTypeVisible();
                    // 根据是否支持新版回放设置，设置回放模式切换按钮的显示隐藏
                    initModeChangeVisible();
                }
            });
        } else {
            TimeZomeUtil.setDefaultSystemZoomInfo(mContext, mHostId);
            // Same order as the summer-time callback: init unless the storage type changed, clear
            // the flag, then refresh the split menu, record type and mode button.
            if (!isChangeStorgeType) {
                presenter.initWithDeviceId(mHostId, channelNumber, null, isServiceExpire, isSupportSplite);
            }
            isChangeStorgeType = false;
            presenter.setSpliteMenuState();
            initRecordTypeVisible();
            // 根据是否支持新版回放设置，设置回放模式切换按钮的显示隐藏
            initModeChangeVisible();

        }
    }

    /**
     * mStrDate keeps the raw date string. The formatted text is used only for the two date labels.
     */
    private void setDateShow(String strDate) {
        mStrDate = strDate;
        strDate = AppUtils.formatSpecialDate(strDate, mContext);
        mTvDate.setText(strDate);
        mPbmHorBottomMenu.setDateText(strDate);
    }

    @Override
    public void changeRecordTypeText(String recordStr) {
        // Empty text is ignored, so the last record type stays on the labels.
        if (TextUtils.isEmpty(recordStr)) {
            return;
        }
        mTvRecordType.setText(recordStr);

        if (mPbmHorBottomMenu != null) {
            mPbmHorBottomMenu.setRecordType(recordStr);
        }
    }

    @Override
    public void showVarFishEyeView() {
        mob("playback_onClickFishEye");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if (mTimeShaft == null || mPbmMidMenu == null) {
            BCLLog.e("view == null");
            return;
        }
        // The portrait fisheye popup is as tall as the time shaft, mid menu and alarm-type row
        // together. The popup is built once, so this height is fixed at the first call.
        int heigh = mTimeShaft.getHeight() + mPbmMidMenu.getHeight() + mRlSelectAlarmType.getHeight();
        if (mRpmVarFishEyeView == null) {
            mRpmVarFishEyeView = new PMHorFishEyeView(mContext, ScreenUtils.getScreenWidth(), heigh, false);
            mRpmVarFishEyeView.setViewDelegate(this);
            mRpmVarFishEyeView.setPopupGravity(Gravity.BOTTOM);
            // Portrait popup: a tap outside does not close it. The landscape popup below does
            // close on an outside tap.
            mRpmVarFishEyeView.setOutSideDismiss(false);
            mRpmVarFishEyeView.setOutSideTouchable(true);
        }
        Host curSelectedHost = presenter.getCurSelectedHost();
        Channel curSelectedChannel = presenter.getCurSelectedChannel();
        // The current host and channel are refreshed on every show, because the popup instance is
        // reused.
        mRpmVarFishEyeView.setCurSelectedInfo(curSelectedHost, curSelectedChannel);
        mRpmVarFishEyeView.setPlaceInfo();
        mRpmVarFishEyeView.showPopupWindow();
    }

    @Override
    public void showHorFishEyeView() {
        mob("playback_onClickFishEye");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // Landscape popup: 250dp wide, full screen height, anchored at the bottom end.
        int mWidht = SizeUtils.dp2px(250.f);
        if (mRpmHorFishEyeView == null) {
            mRpmHorFishEyeView = new PMHorFishEyeView(mContext, mWidht, ScreenUtils.getScreenHeight(), true);
            mRpmHorFishEyeView.setViewDelegate(this);
            mRpmHorFishEyeView.setPopupGravity(Gravity.END | Gravity.BOTTOM);
            mRpmHorFishEyeView.setOutSideDismiss(true);
            mRpmHorFishEyeView.setOutSideTouchable(true);
        }
        Host curSelectedHost = presenter.getCurSelectedHost();
        Channel curSelectedChannel = presenter.getCurSelectedChannel();
        mRpmHorFishEyeView.setCurSelectedInfo(curSelectedHost, curSelectedChannel);
        mRpmHorFishEyeView.setPlaceInfo();
        mRpmHorFishEyeView.showPopupWindow();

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
        if (mPbmHorTopMenu != null) {
            mPbmHorTopMenu.setSplitBtnBtnEnable(isEnable);
        }
    }

    /**
     * 隐藏鱼眼view
     */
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
    public void changePlaceType(FishEyeSDKMacro.FishEyePlaceType fishEyePlaceType, FishEyeSDKMacro.FishEyeShowType fishEyeShowType) {
        if (presenter != null) {
            presenter.changePlaceType(fishEyePlaceType, fishEyeShowType);
        }
    }

    @Override
    public void setFishEyeWindowStyle(boolean hasStyle) {
        if (mPbmMidMenu != null) {
            VideoSufaceView curSelectedImageView = getCurSelectedImageView();
            int playState = getPlayState(curSelectedImageView);
            // The mid menu also needs to know whether the selected pane's play state equals 1.
            mPbmMidMenu.setFishEyeStyleState(hasStyle, playState == 1);
        }
        if (mPbmHorTopMenu != null) {
            mPbmHorTopMenu.setFishEyeStyleState(hasStyle);
            // Route buttons are hidden while a fisheye style is active, and shown again when it is
            // cleared.
            mPbmHorTopMenu.setRoutesVisibility(!hasStyle);
        }
    }

    @Override
    public void setIsSupportFishEye(boolean isSupportFishEye) {
        if (mPbmMidMenu == null || mPbmHorTopMenu == null) {
            return;
        }

        // Fisheye entries appear only if both the device and the app config support them.
        if (isSupportFishEye) {
            isSupportFishEye = isAppSupportFishEyeMode();
        }

        mPbmMidMenu.setFishEyeVisibility(isSupportFishEye);
        mPbmHorTopMenu.setFishEyeVisibility(isSupportFishEye);
    }

    /**
     * Returns true only when the app config has function status with supportFishEyeMode equal to
     * 1. If the config or status is missing, it returns false.
     */
    public boolean isAppSupportFishEyeMode() {

        boolean isSupportFishEye = false;

        AppConfigInfo configInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (configInfo != null) {
            FunctionStatus functionStatus = configInfo.getFunctionStatus();
            if (functionStatus != null) {
                int supportFishEyeMode = functionStatus.getSupportFishEyeMode();
                if (supportFishEyeMode == 1) {
                    isSupportFishEye = true;
                }
            }
        }

        return isSupportFishEye;
    }


    /**
     * 根据搜索到的报警类型，控制报警类型显隐
     */
    private void initRecordTypeVisible() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (mVideoScreen == null) {
            BCLLog.e("mVideoScreen == null");
            return;
        }
        boolean isSucc = presenter.isSupportPlaybackByRecordType(mVideoScreen.getCurSurfaceView());
        mRlSelectAlarmType.setVisibility(isSucc ? VISIBLE : GONE);
        mPbmHorBottomMenu.setRecordTypeVisible(isSucc);
        // Alarm types are fetched from the device only for record-type playback that is not on the
        // AOV cloud path.
        if (isSucc) {
            if (!presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView())) {
                presenter.getSupportAlarmTypes(mVideoScreen.getCurSurfaceView());
            }
        }
    }

    /**
     * 判断是否显示模式切换选项
     */
    private void initModeChangeVisible() {
        boolean supportNewProfessionPlayback = AppUtils.isSupportNewProfessionPlayback();
        if (mPbmMidMenu != null) {
            mPbmMidMenu.updateModeChangeView(supportNewProfessionPlayback);
            // The mode button is always reset to unselected, even when the mode option is hidden.
            mPbmMidMenu.setModeBtnState(false);
        }
    }

    private PermissionGetDialog pictureAlertDialog;

    @Override
    public void showGetPicturePermissionDialog(VideoSufaceView viewAtIndex) {
        // When both the target and the running SDK are Android 13 or later, the legacy storage
        // permission is not checked. Capture goes straight to the free-space check.
        if (mContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean isSucc = TDDataSDK.getInstance().checkRecordSizeCanSave();

            // Capture stops with a toast when the phone reports too little space to save.
            if (isSucc == false) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }

            if (presenter != null) {
                presenter.startCaptureWithType(viewAtIndex);
            }
            return;
        }

        if (PermissionUtils.isGranted("STORAGE")) {
            boolean isSucc = TDDataSDK.getInstance().checkRecordSizeCanSave();

            if (isSucc == false) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }

            if (presenter != null) {
                presenter.startCaptureWithType(viewAtIndex);
            }

        } else {
            // Tip text is the capture-permission reason, followed by a new line and the
            // user-agreement and privacy wording joined together.
            String tips = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_capture_permission_content)) + "\n" + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) + BCLStringUtils.getString(R.string.cl_tips_content_user_argment) + BCLStringUtils.getString(R.string.cl_tips_content_five)
                    + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
            if (pictureAlertDialog == null) {
                pictureAlertDialog = new PermissionGetDialog(mContext, new PermissionGetDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        // The storage choice is saved before the permission request starts.
                        AppUtils.saveStoragePermission(mContext, true);
                        requestPicturePermission(viewAtIndex);
                    }

                    @Override
                    public void onClickPrivate() {
                        BCLLog.printActionLog("[showGetPicturePermissionDialog]-onClickPrivate");
                        // tag 1 opens the privacy page and tag 2 opens the user agreement, both
                        // through the same protocol route.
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
    }

}
