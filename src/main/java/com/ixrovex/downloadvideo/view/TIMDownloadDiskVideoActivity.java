/*
 * Lets the user pick a short span of a device's recorded video, preview it and hand it to the
 * presenter for download. initView reads the host, channel, centre time, stream and record type
 * from the intent, and sets the longest allowed clip from the host's connection type. It then
 * builds the video screen, the time shaft with its crop bar, and the hour/minute/second picker
 * dialog before passing the parameters to the presenter. The crop bar, the time shaft drag
 * callback and the picker dialog all write the shared startCalendar/endCalendar pair, which the
 * play, download and file-existence checks read. Times shown to the user are converted into the
 * host's playback time zone through TimeZomeUtil. A calendar popup chooses the day and record
 * type, and asks the presenter which days of a month hold recordings.
 */
package com.ixrovex.downloadvideo.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.calendar.PBRecodeSubTypeAdapter;
import com.pellarel.calendar.PBRecodeTypeAdapter;
import com.pellarel.timeshaft.CWTimeShaft;
import com.pellarel.timeshaft.CropSeekBar;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.pellarel.timeline.widget.PickerView;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.common.vo.SystemConfig;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.commonlibrary.common.utils.DateUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.DecrpyAlertDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.ixrovex.R;
import com.ixrovex.downloadvideo.contract.TIMDownloadDiskVideoContract;
import com.ixrovex.downloadvideo.presenter.TIMDownloadDiskVideoPresenter;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One object serves as the presenter's view, the click listener for its own buttons, the video
 * screen's delegate and the calendar popup's delegate, so the callbacks below arrive from these
 * four sources.
 */
public class TIMDownloadDiskVideoActivity extends BaseActivity implements TIMDownloadDiskVideoContract.View, View.OnClickListener, VideoScreenDelegate, CalendarWindow.Delegate {

    /**
     * Besides the shortest download, this sets the crop bar's minimum width in initTimeShaft and
     * is the lower clamp of the total shown in onSectionChange.
     */
    private final static int MIN_SECONDS = 10;//秒，下载最少的时间
    /**
     * Static and reassigned in initView from the host's connection type. A host that is neither
     * ALI nor P2PPRO, or no host at all, gets DEFAULT_MAX_SECONDS.
     */
    private static int MAX_SECONDS = 5 * 60;
    /**
     * Copied into MAX_SECONDS at the start of every initView, so a limit set by an earlier host
     * does not carry over.
     */
    private static final int DEFAULT_MAX_SECONDS = 5 * 60;

    /**
     * Not reassigned in this class, so ALI hosts get 300 seconds; initTimeShaft also compares
     * MAX_SECONDS against it to choose the time shaft scale.
     */
    private static int ALI_MAX_SECONDS = 5 * 60;
    /**
     * Static and overwritten in initView from the stored "p2pV3Down" minutes when that value is 5
     * or more; otherwise it keeps whatever it held before, including a value set when the screen
     * was opened earlier.
     */
    private static int P2PV3_MAX_SECONDS = 5 * 60;
    /**
     * Inclusive upper bounds of the picker lists: 24 hour entries (00–23) and 60 minute and second
     * entries (00–59).
     */
    private static final int MAX_HOUR = 23;
    private static final int MAX_MINUTE = 59;
    private static final int MAX_SECOND = 59;
    private TIMDownloadDiskVideoContract.Presenter presenter;
    /**
     * 0 is the intent default; negative values are clamped to 0 in initView before reaching the
     * presenter.
     */
    private int streamType;
    /**
     * Stores the last value given to setPlayState so getPlayState can report it back to the
     * presenter.
     */
    private int playState;
    private CWTimeShaft mTimeShaft;
    private CropSeekBar cropSeekBar;
    private VideoScreen mVideoScreen;
    private String mHostId;
    private int channelNumber;
    /**
     * Epoch millis of the crop range edges. They are written when the time shaft is dragged and
     * when a crop-bar drag ends, and the download button passes them to the presenter.
     */
    private long startTime;
    private long endTime;
    /**
     * Epoch millis from the "time" extra, -1 when absent; it centres the initial clip and the time
     * shaft.
     */
    private long initCenterTime;

    private boolean isOnPause;
    private DecrpyAlertDialog decrpyAlertDialog;
    private TextView totalTimeTv;
    private TextView dateSettingTv;

    private Dialog selectTimeDialog;
    private PickerView startHourPv, startMinutePv, startSecondPv, endHourPv, endMinutePv, endSecondPv;
    private ArrayList<String> hour;
    private ArrayList<String> minute;
    private ArrayList<String> second;
    /**
     * Shared start and end of the selected clip. The picker dialog, the crop bar callbacks,
     * setCurDate (which also moves them into the host's zone) and the play and download checks all
     * read or write the same two instances.
     */
    private Calendar startCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();

    private TextView mTvRecordType;
    private CalendarWindow mCalendarWindow;
    /**
     * Date last shown in the date label as "yyyy-MM-dd"; showCalendarView parses it to preselect
     * the day in the popup.
     */
    private String mStrDate = "";
    /**
     * Zone ID last pushed to the time shaft. It starts null, so the first zone found is always
     * applied, and later lookups only push again when the ID changes.
     */
    private String currentTimeZone;

    private ImageView playIv;

    private View bottomContainerView;
    private TextView redDotTv;
    private TextView tvTipTime;

    @Override
    protected void addListener() {
        findViewById(R.id.iv_ver_back).setOnClickListener(this);
        findViewById(R.id.tv_download).setOnClickListener(this);
        findViewById(R.id.bg_download_list).setOnClickListener(this);
        findViewById(R.id.tv_time_setting).setOnClickListener(this);
        mTvRecordType.setOnClickListener(this);
        dateSettingTv.setOnClickListener(this);
        playIv.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new TIMDownloadDiskVideoPresenter(this, this);
    }

    @Override
    protected void initVariables() {
    }

    @Override
    public int getLayout() {
        return R.layout.tim_activity_download_disk_video;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void loadData() {
    }


    /**
     * Divisor in initTimeShaft's scale formula: 600 for the default or ALI limit, scaled up in
     * proportion when the P2PPRO limit is larger.
     */
    private static int SECONDS_IN_SCREEN = 10 * 60;
    private static int P2PV3SECONDS_IN_SCREEN;
    /**
     * Read from the intent; forwarded to the calendar popup and exposed through isSmartChannel().
     */
    private boolean isSmartChannel = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // All launch parameters come from intent extras; hostId has no default and may be null,
        // which getHostById, showCalendarView and isSupportSeparateMotionRetrieval must then
        // handle.
        mHostId = getIntent().getStringExtra("hostId");
        // Channel defaults to 1 when absent, and an explicit -1 is also mapped to 1 a few lines
        // below.
        channelNumber = getIntent().getIntExtra("channelNumber", 1);
        initCenterTime = getIntent().getLongExtra("time", -1);
        isSmartChannel = getIntent().getBooleanExtra("isSmartChannel", false);
        streamType = getIntent().getIntExtra("streamType", 0);//默认主码流
        int recordType = getIntent().getIntExtra("recordType", TDEnumeration.RecordType.RecordAll.getValue());

        // Stored value is in minutes and read with 5 as the default; only values of 5 or more are
        // applied, e.g. 8 becomes 480 seconds, while 3 is ignored and the previous limit remains.
        int p2pV3Down = TDLocalSandboxManage.getInstance("spUtils").getInt("p2pV3Down", 5);
        if (p2pV3Down >= 5) {
            P2PV3_MAX_SECONDS = p2pV3Down * 60;
        }
        Host host = TDDataSDK.getInstance().getHostById(mHostId);
        // Reset before the host check so each launch derives its own limit rather than reusing the
        // static from a previous one.
        MAX_SECONDS = DEFAULT_MAX_SECONDS;
        if (host != null) {
            // Only ALI and P2PPRO hosts change the limit. Any other host, or no host at all, keeps
            // the default value.
            if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                MAX_SECONDS = ALI_MAX_SECONDS;
            } else if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
                MAX_SECONDS = P2PV3_MAX_SECONDS;
            }
        }
        // A negative stream type falls back to 0, the main-stream default noted on the intent
        // read.
        if (streamType < 0) {
            streamType = 0;
        }

        if (channelNumber == -1) {
            channelNumber = 1;
        }

        //初始化界面上的开始和结束时间
        if (initCenterTime > 0) {
            // The initial clip is centred on the intent time and spans MAX_SECONDS, e.g. a 300 s
            // limit gives 150 s either side. When no time was passed, both calendars keep the
            // current time.
            int seconds = MAX_SECONDS / 2;
            startCalendar.setTimeInMillis(initCenterTime - 1000 * seconds);
            endCalendar.setTimeInMillis(initCenterTime + 1000 * seconds);
        }
        totalTimeTv = findViewById(R.id.tv_total_time);
        bottomContainerView = findViewById(R.id.view_bottom_container);
        redDotTv = findViewById(R.id.tv_red_dot);

        dateSettingTv = findViewById(R.id.tv_date_setting);
        playIv = findViewById(R.id.iv_play);

        mTvRecordType = findViewById(R.id.tv_record_type_v);

        tvTipTime = findViewById(R.id.tv_tip_time);
        // The tip's format placeholder receives the limit in whole minutes, e.g. 300 s shows 5 and
        // 480 s shows 8.
        String strTips = BCLStringUtils.getString(R.string.dvm_download_video_tip_max_time);
        strTips = String.format(strTips, MAX_SECONDS / 60);
        tvTipTime.setText(strTips);
        // Also sets mStrDate, which the calendar popup later parses to select the day.
        setDateShow(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(initCenterTime)));

        // Order matters: initTimeShaft reads MAX_SECONDS and totalTimeTv, both set above, and
        // initSelectTimeDialog runs last because its setCurDate fills the pickers from the
        // calendars prepared here.
        initVideoScreen();
        initTimeShaft();
        initSelectTimeDialog();

        if (presenter != null) {
            //初始化中心时间,用于初始化时移控件的位置
            presenter.setCenterTime(initCenterTime);
            //设置源录像类型
            presenter.setRecordType(recordType);
            //设置下载码流
            presenter.setStreamType(streamType);
            //初始启动时，传入设备
            presenter.initWithDeviceId(mHostId, channelNumber);
            // INVISIBLE rather than GONE keeps the record-type label's layout space when the
            // device lacks record-type playback.
            boolean isSupportRecord = presenter.isSupportPlaybackByRecordType();
            mTvRecordType.setVisibility(isSupportRecord ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Super runs first, so the activity is already finishing when the presenter is told about
        // the back press.
        super.onBackPressed();
        if (presenter != null) {
            presenter.onClickBack();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //下载
        if (id == R.id.tv_download) {
            // The clip range sent is the startTime/endTime pair, while the existence check inside
            // uses startCalendar/endCalendar.
            if (!AppUtils.isContinuousClick()) {
                checkNetworkTypeAndDownload(startTime, endTime);
            }
        } else if (id == R.id.iv_ver_back) {
            if (presenter != null) {
                presenter.onClickBack();
            }
            // The header back button notifies the presenter itself and then finishes directly,
            // without going through onBackPressed.
            finish();
        } else if (id == R.id.bg_download_list) {
            if (!AppUtils.isContinuousClick()) {
                openDownloadListPage();
            }
        } else if (id == R.id.tv_time_setting) {
            if (!AppUtils.isContinuousClick()) {
                if (selectTimeDialog != null) {
                    // Playback is stopped once the picker dialog opens, so preview does not
                    // continue while times are being edited.
                    selectTimeDialog.show();
                    if (presenter != null) {
                        presenter.stopPlayback();
                    }
                }
            }
        } else if (id == R.id.tv_date_setting || id == R.id.tv_record_type_v) {
            if (!AppUtils.isContinuousClick()) {
                showCalendarView();
                if (presenter != null) {
                    presenter.stopPlayback();
                }
            }
        } else if (id == R.id.iv_play) {
            if (!AppUtils.isContinuousClick()) {
                if (presenter != null) {
                    // Before previewing, the presenter checks that recordings exist in the
                    // selected span. If none do, playback is stopped, the surface gets state 3
                    // with the no-record message, and the play button is hidden.
                    boolean isExist = presenter.checkFileExistWithTimeInterval(startCalendar, endCalendar);
                    if (!isExist) {
                        presenter.stopPlayback();
                        setPlayState(3,
                                BCLStringUtils.getString(R.string.dvm_device_remoteplay_query_null));
                        showPlayButton(false);
                        return;
                    }
                    presenter.startPlayback(startCalendar, endCalendar);
                }
            }
        }
    }

    @Override
    public void changeRecordTypeText(final String textStr) {
        // An empty caption leaves the current label unchanged, which also applies to onSubmit's
        // title caption.
        if (TextUtils.isEmpty(textStr)) {
            return;
        }
        mTvRecordType.setText(textStr);
    }

    @Override
    public void setPlayState(int playState, String s) {
        // The value is stored before it reaches the surface, so getPlayState reflects it even if
        // the surface update does nothing.
        this.playState = playState;
        mVideoScreen.setPlayStatus(mVideoScreen.getCurSurfaceView(), playState, s);
    }

    @Override
    public int getPlayState() {
        return playState;
    }

    @Override
    public void showToast(String toast) {
        ToastUtils.showShort(toast);
    }

    @Override
    public VideoSufaceView getUIImageView() {
        return mVideoScreen.getCurSurfaceView();
    }

    @Override
    public void updateTimeShaft(List<TDHardPlayFile> pFileList, Calendar calendar) {
        if (presenter != null) {
            // The presenter converts the calendar into the playback time zone before the shaft
            // redraws the file list.
            calendar = presenter.getPlayBackTimeZone(calendar);
        }
        mTimeShaft.refreshTimeShaft(pFileList, calendar);
    }

    @Override
    public void setHostChannelCaption(String hostName, String channelName) {

        mVideoScreen.setHostChannelCaption(mVideoScreen.getCurSurfaceView(), hostName, channelName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen always stops any running preview.
        isOnPause = true;
        if (presenter != null) {
            presenter.stopPlayback();
        }
    }

    @Override
    protected void onDetach() {

    }

    @Override
    public int getCurOration() {
        return mVideoScreen.getCurPage();
    }

    @Override
    public void scrollVideoScreenToIndex(int index, boolean animated) {
        if (mVideoScreen != null) {
            // The animated flag is ignored; the index is set directly and the scale text is
            // hidden.
            mVideoScreen.setmCurrentIndex(index);
            mVideoScreen.setShowScaleText(false);
        }
    }

    //播放过程中的更新时移操作,与定格时刻更新时间轴不一样
    @Override
    public void updatePlayTime(Calendar calendar) {
        int startX;
        if (presenter == null || mTimeShaft == null) {
            startX = mTimeShaft.getXByTime(calendar.getTimeInMillis());
            cropSeekBar.updateMidProgress(startX);
            return;
        }
        // During playback the zone is looked up for each reported time, so a daylight-saving or
        // zone change inside the clip re-zones the time shaft. The flag passed here is true,
        // unlike updateTimeZone below.
        TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(mHostId, calendar, true);
        if (timeZoneDayLightBean != null) {
            String timeZone = timeZoneDayLightBean.getTimeZone();
            if (!timeZone.equals(currentTimeZone)) {
                TimeZone timeZone1 = TimeZone.getTimeZone(timeZone);
                currentTimeZone = timeZone;
                mTimeShaft.updateTimeZone(timeZone1, true);
            }
        }
        // The crop bar's middle marker follows playback by converting the reported time to an x
        // position on the shaft.
        startX = mTimeShaft.getXByTime(calendar.getTimeInMillis());
        cropSeekBar.updateMidProgress(startX);
    }

    //精确更新时区
    private void updateTimeZone(Calendar calendar) {
        // Checks the host's playback zone at the given calendar and re-zones the shaft only when
        // the zone ID differs from currentTimeZone, passing false where updatePlayTime passes
        // true. Missing presenter, calendar or shaft only logs and returns.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (calendar == null) {
            BCLLog.e("calendar == null");
            return;
        }
        if (mTimeShaft == null) {
            BCLLog.e("mTimeShaft == null");
            return;
        }
        TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(mHostId, calendar, true);
        if (timeZoneDayLightBean != null) {
            String timeZone = timeZoneDayLightBean.getTimeZone();
            if (!timeZone.equals(currentTimeZone)) {
                TimeZone timeZone1 = TimeZone.getTimeZone(timeZone);
                currentTimeZone = timeZone;
                mTimeShaft.updateTimeZone(timeZone1, false);
            }
        }
    }

    @Override
    public void updateRedDotText(String text) {
        if (redDotTv != null) {
            redDotTv.setText(text);
        }
    }

    @Override
    public void showRedDot(boolean show) {
        if (redDotTv != null) {
            redDotTv.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    //打开下载列表页面
    @Override
    public void openDownloadListPage() {
        // Opens the download list through ARouter with the activity context, and stops preview so
        // it does not continue behind that page.
        ARouter.getInstance().build("/ixrovex/downloadinfo/view/TIMDownloadListActivity")
                .navigation(context);
        if (presenter != null) {
            presenter.stopPlayback();
        }
    }

    //更新日历
    @Override
    public void setMonthDaysHaveRecordFile(RecordDaysInfo dayinfo) {
        // dayList is scanned by index and each index holding 1 is collected, e.g. {0,1,0,1} gives
        // [1,3]. The indexes are passed to the popup unchanged.
        List<Integer> days = new ArrayList<>();
        for (int i = 0; i < dayinfo.dayList.length; i++) {
            if (dayinfo.dayList[i] == 1) {
                days.add(i);
            }
        }
        if (mCalendarWindow != null) {
            // Results that arrive after the popup was never created are dropped.
            mCalendarWindow.setSelectedDayByRecord(days, false);
        }
    }

    @Override
    public Calendar getCurTimeShaftTime() {
        // Returns null until initTimeShaft has set the shaft.
        return mTimeShaft == null ? null : mTimeShaft.getCurTimeShaftTime();
    }

    @Override
    public void onSupportPersonSearch(boolean support) {
        if (mCalendarWindow != null) {
            mCalendarWindow.onSupportPersonSearch(support);
        }
    }

    @Override
    public void moveTimeShaft(Calendar calendar) {
        mTimeShaft.updatePlayTime(calendar);
    }

    @Override
    public void removeCalendarView() {
        if (mCalendarWindow != null && mCalendarWindow.isShowing()) {
            mCalendarWindow.dismiss();
        }
    }

    @Override
    public String getSeconds() {
        // Reads the time under the screen's horizontal centre and formats it as HH:mm:ss in the
        // device's default zone, not the host's.
        long millis = mTimeShaft.getTimeByX(ScreenUtils.getScreenWidth() / 2f);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        return format.format(new Date(millis));
    }

    @Override
    public void showPlayButton(boolean show) {
        // GONE, so the hidden button takes no space.
        playIv.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    //滑动时间处理
    @Override
    public void resetCropProgress() {
        if (cropSeekBar == null) {
            return;
        }
        // Resetting the middle marker does not itself fire a zone update, so the zone is rechecked
        // here against the current clip start.
        cropSeekBar.resetMidProgress();
        //重置中间的progress后，需要手动强制更新一次时区
        updateTimeZone(startCalendar);
    }


    private void initVideoScreen() {
        mVideoScreen = findViewById(R.id.video_screen);
        // The playback screen is fixed to one pane with scrolling disabled, so getCurSurfaceView
        // is the only surface the presenter drives.
        mVideoScreen.setPlayBack(true);
        mVideoScreen.setScreeNum(1);
        mVideoScreen.setScreenDelegate(this);
        mVideoScreen.setNoScroll(true);

        //下载界面默认画面视频显示为：窗口模式
        mVideoScreen.setCodeRate(mVideoScreen.getCurSurfaceView(), -3);
    }

    private void initTimeShaft() {
        mTimeShaft = findViewById(R.id.time_shaft);
        // Pixels per hour passed to the shaft: screen width divided by the seconds shown, times
        // 3600. With a 300 s limit (which equals the ALI limit) and width 1080: 1080/600×3600 =
        // 6480. With a 600 s P2PPRO limit: divisor 600×600/300 = 1200, giving 3240.
        int temp = (int) ((float) ScreenUtils.getScreenWidth() / (MAX_SECONDS == ALI_MAX_SECONDS ?
                SECONDS_IN_SCREEN : SECONDS_IN_SCREEN * P2PV3_MAX_SECONDS / ALI_MAX_SECONDS)
                * 60f * 60f);
        // Capped at 8640, e.g. a 1600 px screen at the 300 s limit would give 9600 and is cut to
        // 8640.
        temp = temp >= 8640 ? 8640 : temp;
        // Step 5 for the default or ALI limit and 10 for a larger P2PPRO limit, matching the wider
        // span.
        int step = MAX_SECONDS == ALI_MAX_SECONDS ? 5 : 10;
        mTimeShaft.setDownLoad(true);
        mTimeShaft.setScaleUnit(temp, step);
        // No middle line and no pinch scaling, so the shaft keeps the scale set just above and the
        // crop bar's marker shows position.
        mTimeShaft.setDrawMiddleLine(false);
        mTimeShaft.setEnableScale(false);
        mTimeShaft.setDelegate(new CWTimeShaft.TimeShaftViewDelegate() {
            @Override
            public void onMoveTimeShaftChangeUp(Calendar calendar, boolean isMidProgress) {
                if (presenter != null) {
                    presenter.onTimeShaftMovedUp(calendar);
                }
            }

            @Override
            public void onMoveTimeShaftChange(Calendar calendar) {
                if (presenter != null) {
                    presenter.stopPlayback();
                }
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                float sx = cropSeekBar.getStartX();
                float ex = cropSeekBar.getEndX();

                long curLeftTime = mTimeShaft.getTimeByX(sx);
                long curRightTime = mTimeShaft.getTimeByX(ex);
                startTime = curLeftTime;
                endTime = curRightTime;
                // These labels use the device's default zone, whereas onSectionChange formats them
                // in the host's playback zone.
                cropSeekBar.setLeftTime(format.format(new Date(curLeftTime)));
                cropSeekBar.setRightTime(format.format(new Date(curRightTime)));
                //更新dialog的时间
                startCalendar.setTime(new Date(startTime));
                endCalendar.setTime(new Date(endTime));
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(startCalendar.getTime());
                // A copy of the start is passed so the zone lookup cannot alter the shared
                // calendar.
                updateTimeZone(calendar1);
                setCurDate();
                //添加设置时间
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                setDateShow(simpleDateFormat.format(calendar1.getTime()));
            }
        });

        //选择裁剪时间区域控件
        cropSeekBar = findViewById(R.id.crop_seek_bar);
        // The crop bar's width limits are the shaft widths of 10 s and MAX_SECONDS, so a drag
        // cannot select a span outside those bounds.
        int minWidth = mTimeShaft.getWidthByTime(MIN_SECONDS);
        int maxWidth = mTimeShaft.getWidthByTime(MAX_SECONDS);
        cropSeekBar.setMinWidth(minWidth);
        cropSeekBar.setMaxWidth(maxWidth);
        // The label starts at the full limit, e.g. 300 s shown as a cropped total of 5 minutes.
        totalTimeTv.setText(BCLStringUtils.getString(R.string.dvm_download_video_has_crop) +
                DateUtils.secondsToTimeHMS(MAX_SECONDS));
        cropSeekBar.setEnableProgress(false);
        cropSeekBar.setCallback(new CropSeekBar.Callback() {
            @Override
            public void onChangeProgress(float progress, boolean isEnd) {
                //当时移轴从ondown到onup状态，不需要进行处理
                if (isEnd) {
                    return;
                }
                BCLLog.d("onChangeProgress..." + progress);
                if (mTimeShaft == null) {
                    return;
                }
                if (presenter == null) {
                    return;
                }
                // The marker's x is converted to a time on the shaft and the presenter seeks
                // there; the end calendar built below is not sent.
                long millis = mTimeShaft.getTimeByX(progress);
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(new Date(millis));
                Calendar endTime = Calendar.getInstance();
                endTime.setTime(new Date(TIMDownloadDiskVideoActivity.this.endTime));

                presenter.seekTime(startCalendar);
            }

            @Override
            public void onSectionChange(float leftProgress, float rightProgress, boolean isEnd) {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                SimpleDateFormat format1 = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

                long leftTime = mTimeShaft.getTimeByX(leftProgress);
                long rightTime = mTimeShaft.getTimeByX(rightProgress);
                // Only a finished drag commits the new edges to startTime/endTime and the
                // calendars; while dragging, the values are used only for the labels and total.
                if (isEnd) {
                    startTime = leftTime;
                    endTime = rightTime;
                    //更新dialog的时间
                    startCalendar.setTime(new Date(startTime));
                    endCalendar.setTime(new Date(endTime));
                }
                // Each label is formatted in the zone valid at its own calendar, so a span
                // crossing a zone change shows each edge in its own zone.
                TimeZoneDayLightBean startTimeZone = TimeZomeUtil.getPlayBackTimeZone(mHostId, startCalendar, true);
                TimeZoneDayLightBean endTimeZone = TimeZomeUtil.getPlayBackTimeZone(mHostId, endCalendar, true);
                if (startTimeZone != null) {
                    String timeZoneId = startTimeZone.getTimeZone();
                    TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
                    format.setTimeZone(timeZone);
                }
                if (endTimeZone != null) {
                    String timeZoneId = endTimeZone.getTimeZone();
                    TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
                    format1.setTimeZone(timeZone);
                }

                cropSeekBar.setLeftTime(format.format(new Date(leftTime)));
                cropSeekBar.setRightTime(format1.format(new Date(rightTime)));

                // Span rounded to whole seconds, e.g. 149600 ms gives 150, then clamped to
                // 10..MAX_SECONDS for display, so pixel rounding at the limits does not show 9 or
                // 301.
                int totalTimeInSeconds = Math.round((rightTime - leftTime) / 1000f);
                BCLLog.e("onSectionChange：rightTime====" + rightTime);
                BCLLog.e("onSectionChange：leftTime====" + leftTime);
                if (totalTimeInSeconds < MIN_SECONDS) {
                    totalTimeInSeconds = MIN_SECONDS;
                } else if (totalTimeInSeconds > MAX_SECONDS) {
                    totalTimeInSeconds = MAX_SECONDS;
                }
                totalTimeTv.setText(BCLStringUtils.getString(R.string.dvm_download_video_has_crop) +
                        DateUtils.secondsToTimeHMS(totalTimeInSeconds));
                BCLLog.e("onSectionChange：totalTimeInSeconds===" + totalTimeInSeconds);
                // Any change of the section stops preview, since the old span no longer matches.
                if (presenter != null) {
                    presenter.stopPlayback();
                }
                // While dragging, the calendars are rewritten from the last committed
                // startTime/endTime, so the pickers show the committed span rather than the one
                // being dragged.
                if (!isEnd) {
                    //更新dialog的时间
                    startCalendar.setTime(new Date(startTime));
                    endCalendar.setTime(new Date(endTime));
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.setTime(startCalendar.getTime());
                    updateTimeZone(calendar1);
                    setCurDate();
                } else {
                    setCurDate();
                }
            }
        });

        // Places the shaft at the intent time; with no time given this is -1 ms.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(initCenterTime);
        mTimeShaft.updatePlayTime(calendar);
    }

    private void initSelectTimeDialog() {
        // Built once; later calls only refresh the pickers through setCurDate.
        if (selectTimeDialog == null) {
            selectTimeDialog = new Dialog(this, R.style.tim_dialog_time);
            // Back does not dismiss the dialog, but a touch outside it does.
            selectTimeDialog.setCancelable(false);
            selectTimeDialog.setCanceledOnTouchOutside(true);
            selectTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            selectTimeDialog.setContentView(R.layout.tim_dialog_select_time);
            selectTimeDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTimeDialog.dismiss();
                }
            });
            selectTimeDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar startTimeSetting = Calendar.getInstance();
                    Calendar endTimeSetting = Calendar.getInstance();
                    // Picker values are taken as wall-clock times in the host's playback zone at
                    // the current start, so the checks below compare times of day in that zone.
                    TimeZoneDayLightBean startTimeZone = TimeZomeUtil.getPlayBackTimeZone(mHostId, startCalendar, true);

                    if (startTimeZone != null) {
                        String timeZoneId = startTimeZone.getTimeZone();
                        TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
                        startTimeSetting.setTimeZone(timeZone);
                        endTimeSetting.setTimeZone(timeZone);
                    }

                    // These calendars keep today's date, so only the times of day are compared; a
                    // span crossing midnight counts as end before start.
                    startTimeSetting.set(Calendar.HOUR_OF_DAY, startHourPv.getmCurrentHourSelected());
                    startTimeSetting.set(Calendar.MINUTE, startMinutePv.getmCurrentMinSelected());
                    startTimeSetting.set(Calendar.SECOND, startSecondPv.getmCurrentSecondSelected());

                    endTimeSetting.set(Calendar.HOUR_OF_DAY, endHourPv.getmCurrentHourSelected());
                    endTimeSetting.set(Calendar.MINUTE, endMinutePv.getmCurrentMinSelected());
                    endTimeSetting.set(Calendar.SECOND, endSecondPv.getmCurrentSecondSelected());

                    // Checks run in order: end before start, then longer than MAX_SECONDS, then
                    // shorter than 10 s, each showing its own toast and keeping the dialog open.
                    long interval = endTimeSetting.getTimeInMillis() - startTimeSetting.getTimeInMillis();
                    if (endTimeSetting.getTimeInMillis() < startTimeSetting.getTimeInMillis()) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dvm_filemanage_time_error));
                        return;
                    }
                    // With a 300 s limit, 10:00:00 to 10:06:00 is 360000 ms and is rejected with
                    // the tip showing 5 minutes.
                    if (interval > MAX_SECONDS * 1000) {
                        String strTips = BCLStringUtils.getString(R.string.dvm_download_video_tip_max_time);
                        strTips = String.format(strTips, MAX_SECONDS / 60);
                        ToastUtils.showShort(strTips);
                        return;
                    }

                    if (interval < 10 * 1000) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dvm_download_video_tip_min));
                        return;
                    }
                    selectTimeDialog.dismiss();
                    // If every picker matches the current calendars, nothing is moved or
                    // requeried.
                    if (startCalendar.get(Calendar.HOUR_OF_DAY) == startHourPv.getmCurrentHourSelected()
                            && startCalendar.get(Calendar.MINUTE) == startMinutePv.getmCurrentMinSelected()
                            && startCalendar.get(Calendar.SECOND) == startSecondPv.getmCurrentSecondSelected()
                            && endCalendar.get(Calendar.HOUR_OF_DAY) == endHourPv.getmCurrentHourSelected()
                            && endCalendar.get(Calendar.MINUTE) == endMinutePv.getmCurrentMinSelected()
                            && endCalendar.get(Calendar.SECOND) == endSecondPv.getmCurrentSecondSelected()) {
                        //设置时间再点击一次确定，时移控件没有更新到中间位置。
                        return;
                    }
                    // Only the time fields change; the clip keeps its current date.
                    startCalendar.set(Calendar.HOUR_OF_DAY, startHourPv.getmCurrentHourSelected());
                    startCalendar.set(Calendar.MINUTE, startMinutePv.getmCurrentMinSelected());
                    startCalendar.set(Calendar.SECOND, startSecondPv.getmCurrentSecondSelected());

                    endCalendar.set(Calendar.HOUR_OF_DAY, endHourPv.getmCurrentHourSelected());
                    endCalendar.set(Calendar.MINUTE, endMinutePv.getmCurrentMinSelected());
                    endCalendar.set(Calendar.SECOND, endSecondPv.getmCurrentSecondSelected());

                    Calendar middleTime = Calendar.getInstance();
                    if (startTimeZone != null) {
                        String timeZoneId = startTimeZone.getTimeZone();
                        TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
                        startCalendar.setTimeZone(timeZone);
                        endCalendar.setTimeZone(timeZone);
                        middleTime.setTimeZone(timeZone);
                    }

                    // The shaft is centred on the midpoint of the span, e.g. 10:00:00 to 10:04:00
                    // gives 10:02:00, and the crop edges are then placed at the x positions of the
                    // start and end.
                    long middleTimeMills = (startCalendar.getTimeInMillis() + endCalendar.getTimeInMillis()) / 2;
                    middleTime.setTimeInMillis(middleTimeMills);
                    mTimeShaft.updatePlayTime(middleTime);

                    int startX = mTimeShaft.getXByTime(startCalendar.getTimeInMillis());
                    int endX = mTimeShaft.getXByTime(endCalendar.getTimeInMillis());

                    cropSeekBar.setSeekLeft(startX);
                    cropSeekBar.setSeekRight(endX);
                    cropSeekBar.invalidate();

                    // Same presenter call as releasing a shaft drag, so the new centre is queried
                    // the same way.
                    if (presenter != null) {
                        presenter.onTimeShaftMovedUp(middleTime);
                    }
                }
            });

            // The dialog is anchored to the bottom edge and stretched to the full screen width.
            Window win = selectTimeDialog.getWindow();
            win.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = ScreenUtils.getScreenWidth();
            win.setAttributes(lp);


            // Two-digit labels for the pickers; setCurDate hands each picker its own copy of these
            // lists.
            hour = new ArrayList<>();
            minute = new ArrayList<>();
            second = new ArrayList<>();
            for (int i = 0; i <= MAX_HOUR; i++) {
                hour.add(fomatTimeUnit(i));
            }
            for (int i = 0; i <= MAX_MINUTE; i++) {
                minute.add(fomatTimeUnit(i));
            }
            for (int i = 0; i <= MAX_SECOND; i++) {
                second.add(fomatTimeUnit(i));
            }

            startHourPv = selectTimeDialog.findViewById(R.id.pv_start_hour);
            startMinutePv = selectTimeDialog.findViewById(R.id.pv_start_minute);
            startSecondPv = selectTimeDialog.findViewById(R.id.pv_start_second);
            endHourPv = selectTimeDialog.findViewById(R.id.pv_end_hour);
            endMinutePv = selectTimeDialog.findViewById(R.id.pv_end_minute);
            endSecondPv = selectTimeDialog.findViewById(R.id.pv_end_second);

            // Each picker records its own selection as an int parsed from the chosen "00".."59"
            // label; confirm reads these stored values rather than the labels.
            startHourPv.setOnSelectListener(new PickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    startHourPv.setmCurrentHourSelected(Integer.parseInt(text));
                }
            });
            startMinutePv.setOnSelectListener(new PickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    startMinutePv.setmCurrentMinSelected(Integer.parseInt(text));
                }
            });
            startSecondPv.setOnSelectListener(new PickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    startSecondPv.setmCurrentSecondSelected(Integer.parseInt(text));
                }
            });
            endHourPv.setOnSelectListener(new PickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    endHourPv.setmCurrentHourSelected(Integer.parseInt(text));
                }
            });
            endMinutePv.setOnSelectListener(new PickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    endMinutePv.setmCurrentMinSelected(Integer.parseInt(text));
                }
            });
            endSecondPv.setOnSelectListener(new PickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    endSecondPv.setmCurrentSecondSelected(Integer.parseInt(text));
                }
            });
        }
        // Runs on every call, so the pickers always show the current calendars when the dialog
        // opens.
        setCurDate();
    }

    /**
     * Needs the picker views and the hour/minute/second lists from initSelectTimeDialog; before
     * that they are null.
     */
    private void setCurDate() {

        // Each picker gets a fresh copy, so no two pickers share one list instance.
        startHourPv.setData(new ArrayList<>(hour));
        startMinutePv.setData(new ArrayList<>(minute));
        startSecondPv.setData(new ArrayList<>(second));
        endHourPv.setData(new ArrayList<>(hour));
        endMinutePv.setData(new ArrayList<>(minute));
        endSecondPv.setData(new ArrayList<>(second));

        // The calendars are moved into the host's playback zone, so the hour, minute and second
        // read below are the host's wall-clock values.
        TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(mHostId, startCalendar, true);
        if (timeZoneDayLightBean != null) {
            String timeZoneId = timeZoneDayLightBean.getTimeZone();
            TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
            startCalendar.setTimeZone(timeZone);
            endCalendar.setTimeZone(timeZone);
        }

        // Both the picker's visible selection and its stored value are set, because confirm reads
        // the stored value.
        startHourPv.setSelected(startCalendar.get(Calendar.HOUR_OF_DAY));
        startHourPv.setmCurrentHourSelected(startCalendar.get(Calendar.HOUR_OF_DAY));
        startMinutePv.setSelected(startCalendar.get(Calendar.MINUTE));
        startMinutePv.setmCurrentMinSelected(startCalendar.get(Calendar.MINUTE));
        startSecondPv.setSelected(startCalendar.get(Calendar.SECOND));
        startSecondPv.setmCurrentSecondSelected(startCalendar.get(Calendar.SECOND));
        endHourPv.setSelected(endCalendar.get(Calendar.HOUR_OF_DAY));
        endHourPv.setmCurrentHourSelected(endCalendar.get(Calendar.HOUR_OF_DAY));
        endMinutePv.setSelected(endCalendar.get(Calendar.MINUTE));
        endMinutePv.setmCurrentMinSelected(endCalendar.get(Calendar.MINUTE));
        endSecondPv.setSelected(endCalendar.get(Calendar.SECOND));
        endSecondPv.setmCurrentSecondSelected(endCalendar.get(Calendar.SECOND));
    }

    /**
     * Pads single digits, e.g. 7 becomes "07", while 12 stays "12".
     */
    private String fomatTimeUnit(int curTime) {
        return (curTime < 10) ? "0" + curTime : String.valueOf(curTime);
    }


    /**
     * Without a system config nothing happens. When Wi-Fi-only download is on and Wi-Fi is not
     * connected, the user must confirm first; otherwise free space is checked, then recordings in
     * the span, before downloading.
     */
    private void checkNetworkTypeAndDownload(long startTime, long endTime) {
        SystemConfig systemConfig = TDDataSDK.getInstance().getSystemConfig();
        if (systemConfig == null) {
            return;
        }
        boolean isWifiConnected = NetworkUtils.isWifiConnected();
        if (systemConfig.getOnlyWifiDownloadVideo() != 0 && !isWifiConnected) {//WIFI下载
            showConfirmDownloadDialog(startTime, endTime);
        } else {
            if (TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                if (presenter != null) {
                    // Existence is checked on the shared calendars while the download uses the
                    // millis passed in.
                    boolean isExist = presenter.checkFileExistWithTimeInterval(startCalendar, endCalendar);
                    if (!isExist) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dvm_device_remoteplay_query_null));
                        return;
                    }
                    presenter.downloadVideo(startTime, endTime);
                }
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dvm_downloadlist_text_downloadfailed_nospace));
            }
        }
    }

    private void showConfirmDownloadDialog(final long start, final long end) {
        new AssAlertDialog(TIMDownloadDiskVideoActivity.this,
                new AssAlertDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        // Confirming repeats the space and existence checks, as the direct path
                        // does.
                        if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dvm_downloadlist_text_downloadfailed_nospace));
                            return;
                        }
                        if (presenter != null) {
                            boolean isExist = presenter.checkFileExistWithTimeInterval(startCalendar, endCalendar);
                            if (!isExist) {
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.dvm_device_remoteplay_query_null));
                                return;
                            }
                            presenter.downloadVideo(start, end);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                }, BCLStringUtils.getString(R.string.dvm_local_download_network_tip)).show();
    }

    @Override
    public void vs_onClickDecrpytBtn(VideoSufaceView sufaceView) {
        // The password dialog is created once and reused; the entered password goes to
        // presenter.videoDecrypt.
        if (decrpyAlertDialog == null) {
            decrpyAlertDialog = new DecrpyAlertDialog(TIMDownloadDiskVideoActivity.this,
                    new DecrpyAlertDialog.DialogListener() {
                        @Override
                        public void onOk(String pwd) {
                            if (presenter == null) {
                                BCLLog.e("presenter == null");
                                return;
                            }
                            presenter.videoDecrypt(pwd);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
        decrpyAlertDialog.show();
    }


    /**
     * Builds the popup on first use, queries recorded days for the month it shows, sets alarm
     * subtypes and height, then shows it with the current day and record type preselected.
     */
    private void showCalendarView() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (mCalendarWindow == null) {
            mCalendarWindow = new CalendarWindow(this, false, isSmartChannel());
            mCalendarWindow.setBackground(0);
            mCalendarWindow.setDelegate(this);
            if (bottomContainerView != null) {
                int height = bottomContainerView.getHeight();
                mCalendarWindow.setHeight(height);
            }
        }
        // On the first call this is whatever month the newly built popup reports; later it is the
        // month last shown.
        Calendar calendar = Calendar.getInstance();
        if (mCalendarWindow != null) {
            calendar.setTime(mCalendarWindow.getCurrentMonth());
        }
        // Calendar.MONTH is zero-based, hence +1, e.g. March is 2 and is sent as 3.
        presenter.getRecordDaysWithChannelNo(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                presenter.getRecordType());
        boolean isSupportPlaybackByRecordType = presenter.isSupportPlaybackByRecordType();

        if (!TextUtils.isEmpty(mHostId)) {
            Host host = TDDataSDK.getInstance().getHostById(mHostId);
            // Alarm subtypes are enabled only for a NetVideoServer reached over P2PPRO; a missing
            // host ID or host disables them.
            if (host != null
                    && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()
                    && host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                mCalendarWindow.setIsSupportAlarmSubType(true);
            } else {
                mCalendarWindow.setIsSupportAlarmSubType(false);
            }
        } else {
            mCalendarWindow.setIsSupportAlarmSubType(false);
        }

        // The popup matches the bottom container's height, plus 30 dp when the record-type row is
        // shown.
        if (bottomContainerView != null) {
            int height = bottomContainerView.getHeight();
            if (isSupportPlaybackByRecordType) {
                height = height + SizeUtils.dp2px(30);
            }
            mCalendarWindow.setHeight(height);
        }
        mCalendarWindow.setPopupGravity(Gravity.BOTTOM);
        mCalendarWindow.showPopupWindow();
        mCalendarWindow.setisSmartChannel(isSmartChannel);
        String currentDateStr = mStrDate;
        // Preselects the day from mStrDate, the date last set by setDateShow.
        mCalendarWindow.setSelectedDay(DateTimeUtil.calendarFromString(currentDateStr));
        // The popup's type and subtype both receive the presenter's current record type, and the
        // presenter then reloads the alarm types, which arrive through onRefreshAlarmTypes.
        if (isSupportPlaybackByRecordType) {
            mCalendarWindow.setSelectedRecodeType(presenter.getRecordType());
            mCalendarWindow.setSelectedRecodeSubType(presenter.getRecordType());
            //刷新告警类型
            presenter.getSupportAlarmTypes(mVideoScreen.getCurSurfaceView());
        }
        mCalendarWindow.setRecordTypeQueryLayoutVisible(isSupportPlaybackByRecordType);
    }

    @Override
    public boolean isSmartChannel() {
        return isSmartChannel;
    }

    @Override
    public void onRefreshAlarmTypes(ArrayList<Integer> tips) {
        // Alarm types that arrive while the popup is hidden are dropped.
        if (mCalendarWindow != null && mCalendarWindow.isShowing()) {
            mCalendarWindow.setSupportAlarmTypes(tips, isSupportSeparateMotionRetrieval(mHostId));
        }
    }

    /**
     * 是否支持移动侦测单独检索
     *
     * @return true 支持； false 不支持
     */
    public static boolean isSupportSeparateMotionRetrieval(String mHostId) {
        // A null host ID or a host without an easy device means no separate motion search.
        if (mHostId == null) {
            return false;
        }
        TDEasySDK easySDK = TDEasySDK.getInstance();
        TDEasyDevice easyDevice = easySDK.getEasyDevice(mHostId);
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return false;
        }
        return easyDevice.getSeparateMotionRetrievalEnable();
    }

    /**
     * Keeps the raw "yyyy-MM-dd" string for the popup and shows a formatted version in the label.
     */
    private void setDateShow(String currentDate) {
        mStrDate = currentDate;
        String dateDisplay = AppUtils.formatSpecialDate(currentDate, this);
        dateSettingTv.setText(dateDisplay);
    }

    @Override
    public void onLeftRowClick(int recordType) {
        Calendar instance = null;
        if (mCalendarWindow != null) {
            // Steps the popup back one month and requeries recorded days for that month with the
            // type the popup passes; a null month from the popup skips the query.
            instance = mCalendarWindow.monthChange(-1);
        }
        if (instance == null) {
            BCLLog.e("instance==null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.getRecordDaysWithChannelNo(instance.get(Calendar.YEAR),
                instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DAY_OF_MONTH),
                recordType);
    }

    /**
     * Title and weekday clicks from the popup need no handling here.
     */
    @Override
    public void onTitleClick(String title, Date current) {

    }

    @Override
    public void onWeekClick(int week, String textWeek) {

    }

    @Override
    public void onRightRowClick(int recordType) {
        Calendar instance = null;
        if (mCalendarWindow != null) {
            instance = mCalendarWindow.monthChange(1);
        }
        if (instance == null) {
            BCLLog.e("instance==null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.getRecordDaysWithChannelNo(instance.get(Calendar.YEAR),
                instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DAY_OF_MONTH),
                recordType);
    }

    /**
     * Submitting updates the type label, has the presenter reset its query to the chosen date and
     * type, and shows the new date.
     */
    @Override
    public void onSubmit(int recordTypeValue, String titleCaption, String dateInfo) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        changeRecordTypeText(titleCaption);
        //重置查询参数(重拉日历月)
        presenter.onResetQueryParameters(dateInfo, recordTypeValue);
        setDateShow(dateInfo);
    }

    /**
     * Choosing a type in the popup updates the label and requeries the shown month's recorded days
     * for that type only; the presenter's stored type changes only on submit.
     */
    @Override
    public void onSelectedRecodeType(PBRecodeTypeAdapter.RecodeType recodeType) {
        if (recodeType == null) {
            return;
        }
        Date date = null;
        if (mCalendarWindow != null) {
            Date currentMonth = mCalendarWindow.getCurrentMonth();
            date = currentMonth;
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
        mTvRecordType.setText(recodeType.getName());
        presenter.getRecordDaysWithChannelNo(instance.get(Calendar.YEAR),
                instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DAY_OF_MONTH),
                recodeType.getValue());
    }

    /**
     * Same flow as onSelectedRecodeType, using the subtype's name and value.
     */
    @Override
    public void onSelectedRecodeSubType(PBRecodeSubTypeAdapter.RecodeSubType recodeSubType) {
        if (recodeSubType == null) {
            return;
        }
        Date date = null;
        if (mCalendarWindow != null) {
            Date currentMonth = mCalendarWindow.getCurrentMonth();
            date = currentMonth;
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
        mTvRecordType.setText(recodeSubType.getName());
        presenter.getRecordDaysWithChannelNo(instance.get(Calendar.YEAR),
                instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DAY_OF_MONTH),
                recodeSubType.getValue());
    }


    /**
     * The video-screen callbacks below have no effect on this screen; watermark queries answer -1
     * and the channel name is reported as hidden.
     */
    @Override
    public void resetPanelToViewFront(VideoSufaceView v) {

    }

    @Override
    public void OnZoomScalePickChanged(VideoSufaceView v, float value, boolean isMoved) {

    }

    @Override
    public void onZoomEnd() {

    }

    @Override
    public void vp_onClickSwitchSD(VideoSufaceView sufaceView) {

    }

    @Override
    public void vp_onClickSwitchSDClose(VideoSufaceView sufaceView) {

    }

    @Override
    public void vp_onClickDeviceUnshield(VideoSufaceView sufaceView) {

    }

    @Override
    public void vs_onClickRetryBtn(VideoSufaceView sufaceView) {

    }

    @Override
    public void vs_3DSquareLocation(int camIndex, LocationPoint[] squarePoints, int length) {

    }

    @Override
    public int getDeviceSupportWaterMark(VideoSufaceView sufaceView, String hostId) {
        return -1;
    }

    @Override
    public int getWaterMarkOrChannelCaptionStatus(VideoSufaceView sufaceView, String hostId) {
        return -1;
    }

    @Override
    public boolean getChannelNameVisible(VideoSufaceView sufaceView, String hostId) {
        return false;
    }

    @Override
    public void vs_selectedPanlChanged(VideoSufaceView sufaceView, VideoSufaceView sufaceView1) {

    }

    @Override
    public void vs_siginPanelChanged(VideoSufaceView oldView, VideoSufaceView CurView) {

    }

    @Override
    public void vs_screenDidSlip(int current, List<VideoSufaceView> lastViewList, List<VideoSufaceView> videoViewList) {

    }

    @Override
    public void vs_onDoubleTap() {

    }

    @Override
    public void vs_screenDidSelected(int current, List<VideoSufaceView> lastViewList, List<VideoSufaceView> videoViewList) {

    }

    @Override
    public void vs_changeSmallWindowScreen() {

    }

    @Override
    public void vs_DoubleClickPanel(VideoPanel pPanel) {

    }
}
