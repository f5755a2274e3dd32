package com.dradatro.playbacktab.standard.view;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.calendar.PBRecodeSubTypeAdapter;
import com.pellarel.calendar.PBRecodeTypeAdapter;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.pellarel.timeshaft.CWTimeShaft;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.Enum.StorageType;
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMNewHorBottomMenu;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.playbacktab.PlaybackModeSwitchDelegate;
import com.dradatro.playbacktab.standard.contract.PlaybackStandardContract;
import com.dradatro.playbacktab.standard.presenter.PBMPlaybackTabPresenter;
import com.dradatro.utils.PBMBinocularSplitHelper;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Standard-mode playback tab. It routes calendar, menu, time-shaft and channel-bar callbacks to
 * the presenter, and it can hand playback over to professional mode.
 */
public class PBMPlaybackTabStandardModeView extends ConstraintLayout implements PlaybackStandardContract.PlaybackTabView,
        CWTimeShaft.TimeShaftViewDelegate, CalendarWindow.Delegate, PBMMidMenu.PBMMidMenuDelegate,
        PBMNewHorBottomMenu.PBMNewHorBottomMenuDelegate, View.OnClickListener, PBMHorTopMenu.PBMHorTopMenuDelegate,
        PBMHorRightMenu.PBMHorRightMenuDelegate, PBMStreamTypeView.RPMStreamTypeDelegate, PMFisheyeViewDelegate,
        CWChannelManagerDelegate, SeekBar.OnSeekBarChangeListener, PBMPlayRateUIHost {

    private PlaybackModeSwitchDelegate modeSwitchDelegate;
    private Context mContext;
    private PBMMidMenu mPbmMidMenu;
    private Host host;
    private String mHostId;
    private View realPlayView;
    private CWTimeShaft mTimeShaft;
    private TextView mTvRecordType;
    private CalendarWindow mCalendarWindow;
    private boolean mCurrentChannelCloudPurchased;
    private int channelNumber;
    private VideoScreen mVideoScreen;
    private List<ChannelBean> mChannelBeanList;
    private CalendarWindow mCalendarHorWindow;
    private ImageView ivNoRecordIcon;
    private AssAlertDialog changeModeDialog;
    private CWChannelManager mChannelView;
    private boolean mIsLANDSCAPE;
    private LinearLayout mLlChannelView;
    private PBMPlaybackTabPresenter presenter;
    /**
     * Day last submitted, as yyyy-MM-dd, starting with today. It is passed to the presenter as the
     * previous day before being replaced.
     */
    private String currentDayString = TimeUtils.date2String(Calendar.getInstance().getTime(), "yyyy-MM-dd");

    /**
     * Only binocular split devices are affected. Up-down splitting disables the mode-change button
     * and, in portrait only, hides the channel bar. Landscape leaves the bar as it is.
     */
    private void applyBinocularUpDownUiRestriction(int screenNum, int screenStyle) {
        Host deviceHost = com.mobile.tddatasdk.sdk.TDDataSDK.getInstance().getHostById(mHostId);
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(deviceHost)) {
            return;
        }
        boolean upDownSplitting = PBMBinocularSplitHelper.isUpDownSplitting(screenNum, screenStyle);
        if (null != mPbmMidMenu) {
            mPbmMidMenu.setModeChangeBtnEnable(!upDownSplitting);
        }
        if (!mIsLANDSCAPE) {
            // 竖屏时，上下分割则隐藏视频下方的通道栏
            if (null != mLlChannelView) {
                mLlChannelView.setVisibility(upDownSplitting ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing for other devices or before the video screen exists.
     */
    private void refreshBinocularUiRestriction() {
        Host deviceHost = com.mobile.tddatasdk.sdk.TDDataSDK.getInstance().getHostById(mHostId);
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(deviceHost)) {
            return;
        }

        if (null != mVideoScreen) {
            applyBinocularUpDownUiRestriction(mVideoScreen.getScreenNum(), mVideoScreen.getCurScreenStyle());
            refreshSyncPlaySwipeVisible();
        }
    }

    /**
     * Unlike the restriction above, this always shows the channel bar. The mode-change button is
     * still disabled while splitting up-down.
     */
    private void applyBinocularHintShowState() {
        Host deviceHost = com.mobile.tddatasdk.sdk.TDDataSDK.getInstance().getHostById(mHostId);
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(deviceHost)) {
            return;
        }

        if (null != mPbmMidMenu) {
            mPbmMidMenu.setModeChangeBtnEnable(isBinocularUpDownSplitting() ? false : true);
        }

        if (null != mLlChannelView) {
            mLlChannelView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the result of a record query to the selected channel. The no-record icon code
     * chooses the hint. Single-channel devices get a full hint view; multi-channel devices get a
     * message on the selected surface instead.
     */
    @Override
    public void reloadUiStatus(int status, final int noRecordIconType) {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        // The binocular restriction is applied before the hints and again at the end. The two
        // early returns for cloud and no-SD cases only get this first pass.
        refreshBinocularUiRestriction();
        final Channel channel = presenter.getCurSelectedChannel();
        if (null == channel) {
            BCLLog.e("channel == null");
            return;
        }
        // A result whose storage type differs from the channel's current one is dropped, so only
        // the active source (cloud or local) can change the UI.
        if (status != channel.getStorageType()) {
            return;
        }
        VideoSufaceView videoSufaceView = getCurSelectedImageView();
        // Cleared on every call. Only the multi-channel no-SD branch below sets it back to true.
        if (null != mChannelView) {
            mChannelView.setNoSDCard(false);
        }
        if (null != mChannelView) {
            mChannelView.isShowingCloudBuyButton();
        }
        boolean isCloudUsing = false;
        CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider)
                ARouter.getInstance()
                        .build("/devicemodule/service/CloudBuyStateServiceImpl")
                        .navigation();
        if (cloudBuyStateProvider != null) {
            isCloudUsing = cloudBuyStateProvider.isHostBuyCloudAndUsing(host);
        }
        // Reset on each call so a value from a previous channel does not linger. It stays false
        // when the provider is not found.
        mCurrentChannelCloudPurchased = false;
        if (cloudBuyStateProvider != null && channel != null) {
            mCurrentChannelCloudPurchased = cloudBuyStateProvider.isHostBuyCloudAndUsingByChannel(host, channel.getiNum());
        }
        // Multi-channel, non-shared host in cloud playback without active cloud storage: the hint
        // is hidden and no message is shown.
        if (status == StorageType.CLOUD_PLAY.getValue() && !isCloudUsing && !isSingleChannelDevice() && !host.isShare()) {
            hideNoRecordHint();
            return;
        }
        // 多通道非共享设备回放本地录像、未使用云存储且无SD卡时，标记无SD卡并在画面上提示
        if (status == StorageType.PLAY_BACK.getValue() && !isCloudUsing && !isSingleChannelDevice() && !host.isShare()
                && noRecordIconType == 1) {
            if (null != mChannelView) {
                mChannelView.setNoSDCard(true);
            }
            hideNoRecordHint();
            showDeviceLevelPlayStateMsg(videoSufaceView, BCLStringUtils.getString(R.string.pbm_no_SD_card));
            return;
        }
        // Icon codes by the strings shown: -1 offline, 0 no record, 1 no SD card, 2 SD card not
        // formatted, 3 and 4 no cloud storage, 5 cloud storage expired, 6 SD card not supported.
        // Any other value gets the generic query-empty message.
        if (noRecordIconType == -1) {
            showNoRecordHint(BCLStringUtils.getString(R.string.pbm_device_not_online), false);
            if (null != ivNoRecordIcon) {
                ivNoRecordIcon.setImageResource(R.mipmap.img_no_online);
            }
        }
        else if (noRecordIconType == 0) {
            // True only for cloud playback of today on a host that is not shared.
            boolean isDateToTodayAndNotSingleChannelDeviceCloud = status == StorageType.CLOUD_PLAY.getValue() && isSelectedDateToday() && !host.isShare();
            showNoRecordHint(BCLStringUtils.getString(R.string.cw_no_play_back_video_notice), isDateToTodayAndNotSingleChannelDeviceCloud);
        }
        else if (noRecordIconType == 3) {
            if (isSingleChannelDevice()) {
                showCloudStorageHint(false);
            } else {
                hideNoRecordHint();
                showCloudStatePlayStateMsg(videoSufaceView, BCLStringUtils.getString(R.string.pbm_no_cloud_storage));
            }
        }
        else if (noRecordIconType == 4) {
            if (isSingleChannelDevice()) {
                showCloudStorageHint(true);
            } else {
                hideNoRecordHint();
                showCloudStatePlayStateMsg(videoSufaceView, BCLStringUtils.getString(R.string.pbm_no_cloud_storage));
            }
        }
        // 云存储已过期
        else if (noRecordIconType == 5) {
            if (isSingleChannelDevice()) {
                showCloudStorageExpireHint();
            } else {
                hideNoRecordHint();
                showCloudStatePlayStateMsg(videoSufaceView, BCLStringUtils.getString(R.string.pbm_cloud_storage_expire));
            }
        } else if (noRecordIconType == 1) {
            if (isSingleChannelDevice()) {
                showNoSDCardHint();
            } else {
                hideNoRecordHint();
                showDeviceLevelPlayStateMsg(videoSufaceView, BCLStringUtils.getString(R.string.pbm_no_SD_card));
            }
        } else {
            hideNoRecordHint();
            showDeviceLevelPlayStateMsg(videoSufaceView, noRecordIconType == 6 ? BCLStringUtils.getString(R.string.pbm_not_support_sd_card)
                    : noRecordIconType == 2 ? BCLStringUtils.getString(R.string.pbm_SD_card_not_format)
                    : BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
        }
        refreshBinocularUiRestriction();
    }

    /**
     * A null channel list also counts as single-channel, so the full-view hints are used before
     * the list is loaded.
     */
    private boolean isSingleChannelDevice() {
        return mChannelBeanList == null || mChannelBeanList.size() <= 1;
    }

    //设置画面上的设备/通道标题
    @Override
    public void setHostChannelCaption(final VideoSufaceView videoSufaceView, final String hostCaption, final String channelCaption) {
        mVideoScreen.setHostChannelCaption(videoSufaceView, hostCaption, channelCaption);
    }

    @Override
    public void showMyProgressDialog() {
        RealPlayProvider realPlayProvider = (RealPlayProvider)
                ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            realPlayProvider.showMyProgressDialog(realPlayView);
        }
    }

    @Override
    public void setProgressDialogContent(String strContent) {
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            realPlayProvider.setProgressDialogContent(realPlayView, strContent);
        }
    }

    @Override
    public void hiddenProgressDialog() {
        RealPlayProvider realPlayProvider = (RealPlayProvider)
                ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            realPlayProvider.hiddenProgress(realPlayView);
        }
    }

    /**
     * Moves the calendar back one month and queries record days for it. If both calendar windows
     * exist, both are shifted and the horizontal window's date is used.
     */
    @Override
    public void onLeftRowClick(int streamType) {
        Calendar instance = null;
        if (mCalendarWindow != null) {
            instance = mCalendarWindow.monthChange(-1);
        }
        if (mCalendarHorWindow != null) {
            instance = mCalendarHorWindow.monthChange(-1);
        }
        if (instance == null) {
            BCLLog.e("instance==null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // Calendar.MONTH is zero-based, so March (2) is sent as month 3.
        presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(), instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DAY_OF_MONTH), streamType);
    }

    @Override
    public void onRightRowClick(int streamType) {
        Calendar instance = null;
        if (mCalendarWindow != null) {
            instance = mCalendarWindow.monthChange(1);
        }
        if (mCalendarHorWindow != null) {
            instance = mCalendarHorWindow.monthChange(1);
        }
        if (instance == null) {
            BCLLog.e("instance==null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(), instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DAY_OF_MONTH), streamType);
    }

    @Override
    public void onSubmit(int streamType, String recordTypeText, String day) {
        removeCalendarView();
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (TextUtils.isEmpty(day)) {
            BCLLog.e("TextUtils.isEmpty(day)");
            return;
        }
        // Must run before currentDayString is updated, because the presenter needs the old day
        // together with the new one.
        presenter.onResetQueryParameters(mVideoScreen.getCurSurfaceView(), currentDayString, day, streamType);
        setDateShow(day);
        // When AOV cloud record types are supported, the presenter's label replaces the one picked
        // in the calendar.
        if (presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView())) {
            changeRecordTypeText(presenter.getRecordTypeText(mVideoScreen.getCurSurfaceView()));
        } else {
            changeRecordTypeText(recordTypeText);
        }
        currentDayString = day;
    }

    /**
     * Uses the displayed month of the horizontal window when both windows exist. This updates the
     * record-type label; the sub-type handler below does not.
     */
    @Override
    public void onSelectedRecodeType(PBRecodeTypeAdapter.RecodeType type) {
        if (type == null) {
            return;
        }
        Date date = null;
        if (mCalendarWindow != null) {
            date = mCalendarWindow.getCurrentMonth();
        }
        if (mCalendarHorWindow != null) {
            date = mCalendarHorWindow.getCurrentMonth();
        }
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        if (instance == null) {
            BCLLog.e("instance==null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mTvRecordType.setText(type.getName());
        presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(), instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DAY_OF_MONTH), type.getValue());
    }

    @Override
    public void onSelectedRecodeSubType(PBRecodeSubTypeAdapter.RecodeSubType type) {
        if (type == null) {
            return;
        }
        Date date = null;
        if (mCalendarWindow != null) {
            date = mCalendarWindow.getCurrentMonth();
        }
        if (mCalendarHorWindow != null) {
            date = mCalendarHorWindow.getCurrentMonth();
        }
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        if (instance == null) {
            BCLLog.e("instance==null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(), instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DAY_OF_MONTH), type.getValue());
    }

    ///////////////////////////
    ///////////MID MENU
    ///////////////////////////
    @Override
    public void mm_onClickCatchPictureBtn() {
        mob("playback_mm_onClickCatchPicBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.catchPicture(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void mm_onClickRecordBtn() {
        mob("playback_mm_onClickRecordBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.startOrStopRecord(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void mm_onClickPlayPauseBtn() {
        mob("playback_mm_onClickPlayPauseBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.playOrPause(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void mm_onClickVideoFrontBtn() {
        mob("playback_mm_onClickVideoFrontBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.videoFront(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void mm_onClickStepBtn() {
        mob("playback_mm_onClickStepBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.videoStep(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void mm_onClickTimeZoneBtn() {
        mob("playback_mm_onClickTimeZoneBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // This local host hides the field of the same name.
        Host host = presenter.getCurSelectedHost();
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // P2PPRO connections open the v3 config module's time-zone page; every other connection
        // type opens the standard one.
        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMPlayBackTimeZoneActivity").withString("hostId", mHostId).navigation();
        } else {
            ARouter.getInstance().build("/torreza/DCMPlayBackTimeZoneActivity").withString("hostId", mHostId).navigation();
        }
        // Playback on the current surface is paused after the page is opened.
        if (mVideoScreen != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
    }

    @Override
    public void mm_onClickFishEyeBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.onClickFishEyeBtn(false);
    }

    @Override
    public void mm_onClickDownloadBtn() {
        mob("playback_onClickDownloadBtn");
        if (presenter == null) {
            return;
        }
        if (mVideoScreen != null) {
            presenter.onClickDownCloud(mVideoScreen.getCurSurfaceView());
        }
    }

    @Override
    public void mm_onClickModeChangeBtn() {
        showModeChangeDialog();
    }

    /**
     * Any existing dialog is dismissed and dropped first, so a new dialog is built on every call.
     */
    private void showModeChangeDialog() {
        dismissModeChangeDialog();
        if (changeModeDialog == null) {
            changeModeDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    mob("playback_switchMode", "change to professional");
                    // The time-shaft position is read before the view is destroyed below, so
                    // professional mode can resume from it.
                    Calendar curTimeShaftTime = null;
                    if (null != mTimeShaft) {
                        curTimeShaftTime = mTimeShaft.getCurTimeShaftTime();
                    }
                    // Stores professional mode as the chosen playback style.
                    CWLocalConfigUtil.setPlayBackStyle(mContext, true);
                    if (presenter != null) {
                        // The players and selected channel are handed to the delegate so the other
                        // mode can take them over. The delegate is only called when a presenter
                        // exists. The view is destroyed either way.
                        List<TDPlayer> tdPlayers = presenter.getTdPlayers();
                        Channel curSelectedChannel = presenter.getCurSelectedChannel();
                        dismissPlaySeekBar();
                        if (null != modeSwitchDelegate) {
                            modeSwitchDelegate.onSwitchToProfessionalMode(curSelectedChannel, curTimeShaftTime, tdPlayers);
                        }
                    }
                    destroyView(false);
                    BCLLog.printActionLog("[onClicPlayBack]-Jump to playback page and enter parameters hostId:" + mHostId + " channelNumber:" + channelNumber);
                }

                @Override
                public void onCancel() {
                    // Dismisses the dialog but keeps the reference. The next show call dismisses
                    // it again and discards it.
                    changeModeDialog.dismiss();
                }
            }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.pbm_change_professional_worn));
        }
        changeModeDialog.show();
    }

    /**
     * Dismisses the dialog and clears the reference, so the next show builds a new one.
     */
    private void dismissModeChangeDialog() {
        if (null != changeModeDialog) {
            changeModeDialog.dismiss();
            changeModeDialog = null;
        }
    }

}
