package com.ixmedex.alarmtab.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixmedex.R;
import com.ixmedex.alarmtab.bean.AlarmTypeCountBean;
import com.ixmedex.alarmtab.contract.AMAlarmTabContract;
import com.ixmedex.alarmtab.listener.AMAlarmItemTabListener;
import com.ixmedex.alarmtab.listener.AMAlarmTypeCountListener;
import com.ixmedex.alarmtab.menu.hormenu.AMAlarmHorListPopupView;
import com.ixmedex.alarmtab.menu.hormenu.AMAlarmHorMidMenu;
import com.ixmedex.alarmtab.menu.vermenu.AMMidMenu;
import com.ixmedex.alarmtab.presenter.AMAlarmTabPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.calendarviewpager.CalendarLayout;
import com.pellarel.calendarviewpager.CalendarWeekView;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.vipcard.VipCardLayout;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.business.downloadVideoModule.provider.DownloadManagerProvider;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import j$.util.DesugarTimeZone;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AMAlarmTabView extends ConstraintLayout implements  AMAlarmTabContract.AlarmTabView, View.OnClickListener, OnRefreshListener, OnLoadMoreListener,
        CalendarLayout.CalendarScrollTranslationDelegate, AMAlarmItemTabListener, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, AMMidMenu.AMMidMenuDelegate,
        ShowCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, AMAlarmTypeCountListener, AMAlarmHorListPopupView.AlarmHorListViewDelegate,
        AMAlarmHorMidMenu.AlarmHorMidMenuDelegate, DownloadImageManager.DownloadDelegate, VipCardLayout.OnVipCardClickListener, CalendarWeekView.OnDayClickListener {

    private Context mContext;
    private AMAlarmTabPresenter presenter;


    Host host;
    Channel channel;
    private boolean isRunPermission;

    private AMMidMenu mAMMidMenu;
    private AMAlarmHorMidMenu mAlarmHorMidMenu;
    RealPlayProvider realPlayProvider;
    private View realPlayView;
    private RelativeLayout rlPieChart;
    private SeekBar seekBar;
    private TextView startSeekTime;
    private TextView endSeekTime;

    private AssAlertDialog mAssAlertDialog;
    @Override
    public void showGetRecordPermissionDialog() {
        if(mContext==null) return;
        // The storage permission is skipped only when the app targets API 33 or later and the
        // device also runs API 33 or later. Any other mix falls through to the STORAGE check
        // below.
        if (mContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //用户设置的参数  不需要权限
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                // Free space is checked on every path that starts recording at once, so a full
                // disk shows a toast instead of starting.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_not_enough));
                return;
            }
            if(presenter!=null) {
                presenter.startRecordWithType();
            }
            return;
        }
        if (PermissionUtils.isGranted("STORAGE")) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_not_enough));
                return;
            }
            if(presenter!=null) {
                presenter.startRecordWithType();
            }
            return;
        }
        String sb = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_record_permission_content))
                + "\n" +
                BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) +
                BCLStringUtils.getString(R.string.cl_tips_content_user_argment) +
                BCLStringUtils.getString(R.string.cl_tips_content_five) +
                BCLStringUtils.getString(R.string.cl_tips_content_privacy);
        // The dialog is built once and reused. Its text and listener come from the first call.
        if (recordAlertDialog == null) {
            recordAlertDialog = new PermissionGetDialog(mContext, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    // The storage choice is saved before the system request, so it is stored
                    // whatever the user answers.
                    AppUtils.saveStoragePermission(mContext,true);
                    requestRecordPermission();
                }

                @Override
                public void onClickPrivate() {
                    BCLLog.a("[showGetRecordPermissionDialog]-onClickPrivate");
                    // Tag 1 is opened from onClickPrivate and tag 2 from onClickUserArgment; the
                    // same tags are used in the capture dialog.
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();

                }

                @Override
                public void onClickUserArgment() {
                    BCLLog.a("[showGetRecordPermissionDialog]-onClickUserArgment");
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                }
            },sb);
        }
        recordAlertDialog.show();
    }

    private PermissionGetDialog recordAlertDialog;


    /**
     * 申请存储权限
     */
    private void requestRecordPermission(){
        if(mContext==null) return;

        String[] premissionArray = {"STORAGE"};
        // Stays true while the system permission request is open; both callbacks clear it.
        isRunPermission = true;
        PermissionUtils.permission(premissionArray).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                if(presenter!=null) {
                    presenter.startRecordWithType();
                }
                isRunPermission = false;
            }

            @Override
            public void onDenied() {
                if(presenter!=null) {
                    presenter.startRecordWithType();
                }
                isRunPermission = false;
            }
        }).request();


    }
    @Override
    public void setVideoPlayState(boolean isShowRecordView, boolean isPlaying) {
        if(mAMMidMenu!=null) {
            mAMMidMenu.setPlayPauseBtnState(!isPlaying);
        }
        if(mAlarmHorMidMenu!=null) {
            mAlarmHorMidMenu.setPlayPauseBtnState(!isPlaying);
        }
    }

    @Override
    public void setVideoPlayEnable(boolean isEnable) {
        if(mAMMidMenu!=null) {
            mAMMidMenu.setPlayPauseBtnEnable(isEnable);
        }
        if(mAlarmHorMidMenu!=null) {
            mAlarmHorMidMenu.setPlayPauseBtnEnable(isEnable);
        }
    }


    @Override
    public void mm_onClickCatchPictureBtn() {
        mob("AM_remote_capture_btn_click");
        showGetPicturePermissionDialog();
    }
    private AssAlertDialog askIfDownloadAgainDialog;
    private PermissionGetDialog pictureAlertDialog;

    /**
     * Builds the purchase page URL from the current host and opens it. It returns silently when
     * host, channel or area config is null. cateCode is sent as deviceId, billingModule as
     * channelNo, skipType as pageType and purchaseType as supportCard.
     */
    private void startAIView(int skipType, int purchaseType, int billingModule, String cateCode) {
        if (null == host) {
            return;
        }
        if (null == channel) {
            return;
        }


        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (null == areaConfig) {
            return;
        }

        String recordUrlPrefix = "";
        // Builds with international cloud use a different H5 domain and go to the storagePackage
        // route after the hash.
        if (PayCloudUtils.isBuildConfigSupportInternatCloud()) {
            recordUrlPrefix = AppUtils.getInternalH5DomainConfigData(mContext) + "index.html#/storagePackage";
        } else {
            recordUrlPrefix = AppUtils.getH5DomainConfigData(mContext) + "index.html";
        }
        String areaTag = areaConfig.getDomainAbbreviation();
        long time = System.currentTimeMillis();
        String hostId = host.getStrId();
        String deviceId = cateCode;
        int channelCount = host.getiChannelCount();
        int channelNo = billingModule;
        // Only the ALI connection type is sent as "ALI"; every other type is sent as "TD".
        String deviceType = host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() ? "ALI" : "TD";
        int productType = host.getProductType();
        int timezone = 0;
        TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(hostId, Calendar.getInstance(), false);
        String userId = "";
        User user = LoginUtils.getUserInfo(mContext);
        if (user != null) {
            if (user.getStrId() != null) {
                userId = user.getStrId();
            }
        }
        int pageType = skipType;
        int supportCard = purchaseType;
        if (timeZoneDayLightBean != null) {
            // getRawOffset is in milliseconds and excludes daylight saving, so UTC+8 gives
            // 28800000 / 1000 = 28800 seconds. Without a time zone bean the value stays 0.
            timezone = DesugarTimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone()).getRawOffset() / 1000;
        }
        // The mask drops the alpha byte, so 0xFF3A7BFF becomes "#3A7BFF". Uri.encode then turns
        // '#' into "%23" so it is not read as a URL fragment.
        String theme = Uri.encode(String.format("#%06X", (0xFFFFFF & ThemeUtils.getThemeColor(mContext, R.attr.Style_Color))));
        String lang = mContext.getResources().getConfiguration().locale.toLanguageTag();
        String barheight = SizeUtils.px2dp(BarUtils.getStatusBarHeight()) + "";
        String payTypes = PayCloudUtils.getCloudAndAIPayTypes(areaConfig);
        String autoRenewTypes = PayCloudUtils.getAutoRenewPayTypes(areaConfig);
        int autoMonthlyRenew = PayCloudUtils.getSupportCloudAIRenew();
        // The query fields are fixed: platform is always 0 and mobFrom is always "[eventTab]".
        // Integer fields use %d, so timezone goes out as whole seconds.
        String recordUrl = BCLStringUtils.format("%s?area=%s&time=%d&hostId=%s&deviceId=%s&channelCount=%d&channelNo=%d&deviceType=%s&productType=%d&platform=0&timeZoneValue=%d&userId=%s&mobFrom=%s&pageType=%d&supportCard=%d&theme=%s&lang=%s&barheight=%s&payTypeArray=%s&supportAutoRenew=%d&renewTypeArray=%s",
                recordUrlPrefix,
                areaTag, time,
                hostId, deviceId, channelCount, channelNo, deviceType, productType, timezone, userId, "[eventTab]", pageType, supportCard, theme, lang, barheight, payTypes, autoMonthlyRenew, autoRenewTypes);

        // The aov flag is added only for devices that support it, before the tracking parameter is
        // appended.
        if (PayCloudUtils.isDeviceSupportAOVCloud(host)) {
            recordUrl += "&aov=true";
        }
        // The tracking page is "ai" only when skipType is 1; any other value counts as "cloud".
        recordUrl = VSMFunnelTracker.appendFromQueryToURL(recordUrl, VSMFunnelTracker.fromWithPage("alarm", skipType == 1 ? "ai" : "cloud", null));
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity").withString("url", recordUrl).navigation();
    }

    @Override
    public void mm_onClickRecordBtn(boolean isRecording) {
        mob("AM_remote_record_btn_click");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.startOrStopRecord(isRecording);

    }

    @Override
    public void mm_onClickPlayPauseBtn(boolean isPlaying) {

        // Repeated fast taps are dropped so play/pause does not toggle twice.
        if (AppUtils.isContinuousClick()) {
            return;
        }
        if (presenter != null) {
            // percentage is the last SeekBar value stored in onProgressChanged. The menus change
            // only when the presenter reports the action as supported.
            boolean isSupport = presenter.onClickPlayPause(isPlaying, 0, percentage);
            if (isSupport) {
                setVideoPlayState(true, isPlaying);
                // Both the vertical and the horizontal menu get the same flag so they stay in
                // step; either one may be null.
                if (mAMMidMenu != null) {
                    mAMMidMenu.setAllBtnEnable(!isPlaying);
                }
                if (mAlarmHorMidMenu != null) {
                    mAlarmHorMidMenu.setAllBtnEnable(!isPlaying);
                }
            }
        }

    }


    @Override
    public void mm_onClickDownloadBtn() {
        StatisticManager.getInstance().onEvent(mContext,"AM_alarm_detail_video_downloadVideoBtn");
        if (presenter != null) {
            presenter.onClickDownloadVideo();
        }
    }

    /**
     * 申请权限
     */
    public void showGetPicturePermissionDialog() {
        if(mContext==null) return;
        // Checked up front because the capture callbacks below call presenter without checking
        // again.
        if (presenter == null) return;

        if (mContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //用户设置的参数  不需要权限
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_not_enough));
                return;
            }
            presenter.startCaptureWithType();
            return;
        }
        if (PermissionUtils.isGranted("STORAGE")) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_not_enough));
                return;
            }
            presenter.startCaptureWithType();
            return;
        }

        String sb = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_capture_permission_content))
                + "\n" +
                BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) +
                BCLStringUtils.getString(R.string.cl_tips_content_user_argment) +
                BCLStringUtils.getString(R.string.cl_tips_content_five) +
                BCLStringUtils.getString(R.string.cl_tips_content_privacy);

        if (pictureAlertDialog == null) {
            pictureAlertDialog = new PermissionGetDialog(mContext, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    AppUtils.saveStoragePermission(mContext,true);
                    requestPicturePermission();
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
            }, sb);

        }
        pictureAlertDialog.show();
    }

    /**
     * 申请权限
     */
    private void requestPicturePermission() {

        if(mContext==null) return;
        if (presenter == null) return;
        String[] premissionArray = {"STORAGE"};
        isRunPermission = true;
        PermissionUtils.permission(premissionArray).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                presenter.startCaptureWithType();
                isRunPermission = false;
            }

            @Override
            public void onDenied() {
                presenter.startCaptureWithType();
                isRunPermission = false;
            }
        }).request();


    }

    @Override
    public void showCatchPictureView(String imageUrl, String devID, String startTime, String progress) {

        // The provider is looked up on each call. If it is unavailable the preview is not shown.
        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if(provider==null) return;
        provider.showCatchPictureView(realPlayView,imageUrl, devID, startTime, progress);


    }

    @Override
    public void onClickToShowImageView(String picFilePath, String devID, String startTime, String MediaTime) {
        // A one-item list with file type 1 is opened at index 0. devID is stored as the file name
        // and MediaTime as the start time.
        ArrayList<RecodeFile> mList = new ArrayList<>();
        RecodeFile recorder = new RecodeFile();
        recorder.setStrImage(picFilePath);
        recorder.setiFileType(1);
        recorder.setStrFileName(devID);
        recorder.setStrStartDate(startTime);
        recorder.setStrStartTime(MediaTime);
        mList.add(recorder);
        ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch", true).withSerializable("RecordFiles", mList).withInt("index", 0).withInt("tag", 0).navigation();
    }

    private int percentage;
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every change is stored, including ones made in code by updateProgress. The presenter
        // hears only about user drags.
        percentage = progress;
        if (fromUser) {
            if (presenter != null) {
                presenter.onProgressChanged(progress);
            }
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if(realPlayProvider!=null) {
            realPlayProvider.setSeekPlayTimeIsShow(realPlayView,true);
        }
        // Marks a drag in progress; onStopTrackingTouch clears it.
        isSeekBarTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        if (seekBar == null) {
            BCLLog.e("seekBar == null");
            return;
        }

        if(realPlayProvider!=null) {
            realPlayProvider.setSeekPlayTimeIsShow(realPlayView,false);
        }
        // On release the bar is set to its final position and the presenter is told with a second
        // argument of 0.
        int progress = seekBar.getProgress();
        updateProgress(progress);

        if (presenter != null) {
            presenter.onMoveSeekBarChange(seekBar.getProgress(), 0);
        }
        isSeekBarTouch = false;
    }
    private boolean isSeekBarTouch;
    @Override
    public void updateTime(long startTime, float progress, long mMoveTime) {
        // At 100 or more the start label shows startTime, otherwise the moved time. The overlay
        // always shows the moved time.
        if (progress >= 100) {
            startSeekTime.setText("" + CommonUtil.timeToData(startTime));
        } else {
            startSeekTime.setText("" + CommonUtil.timeToData(mMoveTime));
        }

        // The end label's current text is reused as the total in the "played/total" overlay text.
        String endTime = endSeekTime.getText().toString();
        String playTime = CommonUtil.timeToData(mMoveTime);
        if(realPlayProvider!=null) {
            realPlayProvider.setSeekPlayTimeTxt(realPlayView,playTime + "/" + endTime);
        }
    }

    public void updateProgress(int progress) {
        // seekBar must already be assigned before this is called.
        seekBar.setProgress(progress);
    }


    //代码横屏竖屏
    @Override
    public void setTDRequestedOrientation(int requestedOrientation) {
        // The orientation is applied to the top activity, which may not be the one holding this
        // view. Nothing happens if there is none.
        Activity activity = ActivityUtils.getTopActivity();
        if (activity != null) {
            activity.setRequestedOrientation(requestedOrientation);
        }
    }

    @Override
    public void showChangeTaskDialog() {
        // Confirming pauses and clears every download task before the presenter starts the new
        // task.
        if (mAssAlertDialog == null) {
            mAssAlertDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    DownloadManagerProvider provider = (DownloadManagerProvider) ARouter.getInstance().build("/downloadvideomodule/service/DownloadVideoServiceImpl").navigation();
                    if(provider!=null) {
                        provider.pauseDownload();
                        provider.clearDownloadTask();
                    }
                    if(presenter!=null) {
                        presenter.startTask();
                    }

                }

                @Override
                public void onCancel() {
                    mAssAlertDialog.dismiss();
                }
            }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.am_info_change_task_worn), BCLStringUtils.getString(R.string.cl_cancel),
                    BCLStringUtils.getString(R.string.cl_sure)
            );
        }
        mAssAlertDialog.show();
    }



    @Override
    public void showAskIfDownloadAgainDialog(List<DownloadRecordInfo> recordInfos) {
        if (presenter == null) {
            return;
        }
        // The dialog is reused, but its listener is replaced on every call so onOk downloads the
        // recordInfos of the latest call. The message is set only when the dialog is first
        // created.
        if (askIfDownloadAgainDialog == null) {
            askIfDownloadAgainDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    presenter.doDownloadAgain(recordInfos);
                }

                @Override
                public void onCancel() {
                }
            }, BCLStringUtils.getString(R.string.am_rm_public_file_haved));
        } else {
            askIfDownloadAgainDialog.setListener(new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    presenter.doDownloadAgain(recordInfos);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        askIfDownloadAgainDialog.show();
    }


    private ArrayList<AlarmTypeCountBean> mAlarmTypeList = new ArrayList<>();

    @Override
    public ArrayList<AlarmTypeCountBean> getAlarmTypeList() {

        // A list is returned only while the pie chart is visible. Otherwise a new empty list is
        // returned, so callers never get null and a hidden chart reads as no alarm types.
        if (rlPieChart.getVisibility() == VISIBLE) {
            return mAlarmTypeList;
        }
        return new ArrayList<>();
    }

}
