package com.dradatro.playbacktab.standard.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.widget.CloudAlarmHintPopup;
import com.pellarel.timeshaft.CWTimeShaft;
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dradatro.R;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorRouteView;
import com.dradatro.menu.hormenu.PBMNewHorBottomMenu;
import com.dradatro.menu.hormenu.PMHorFishEyeView;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateHelper;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.playbacktab.PlaybackModeSwitchDelegate;
import com.dradatro.playbacktab.profession.view.PBMSeekBarMenu;
import com.dradatro.playbacktab.standard.contract.PlaybackStandardContract;
import com.dradatro.playbacktab.standard.presenter.PBMPlaybackTabPresenter;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Standard-mode playback tab. It implements the callback interfaces of every menu, timeline,
 * calendar and channel widget it hosts, so those widgets report back to this view directly.
 */
public class PBMPlaybackTabStandardModeView extends ConstraintLayout implements PlaybackStandardContract.PlaybackTabView, CWTimeShaft.TimeShaftViewDelegate, CalendarWindow.Delegate, PBMMidMenu.PBMMidMenuDelegate, PBMNewHorBottomMenu.PBMNewHorBottomMenuDelegate,
        View.OnClickListener, PBMHorTopMenu.PBMHorTopMenuDelegate,PBMHorRightMenu.PBMHorRightMenuDelegate, PBMStreamTypeView.RPMStreamTypeDelegate, PMFisheyeViewDelegate, CWChannelManagerDelegate, SeekBar.OnSeekBarChangeListener, PBMPlayRateUIHost {

    private View alarmTabView;
    private View realPlayView;

    private Handler imageHandler;
    private Runnable imageRunnable;
    private Context mContext;

    private LinearLayout mLlChannelView;
    private Channel channel;

    private PBMHorTopMenu mPbmHorTopMenu;
    private PBMHorRightMenu mPbmHorRightMenu;
    private PBMNewHorBottomMenu mPbmHorBottomMenu;

    private ArrayList<Integer> alarmTypes;
    private AssAlertDialog changeModeDialog;
    private int channelNumber;
    private LinearLayout clDayFastContainer;
    private ConstraintLayout clDayFastPlayback;
    private ConstraintLayout clNoPlaybackPermission;
    private ConstraintLayout clPlaybackContent;
    private ConstraintLayout clWonderfulMoments;
    private CloudAlarmHintPopup cloudAlarmHintPopup;
    private String currentTimeZone;
    RelativeLayout horMenusLayout;
    private SeekBar horPlayBackTimeSeekbar;
    private Host host;
    private ImageView imgCloudPlay;
    private ImageView imgDevicePlay;
    private boolean isChangeStorgeType;
    private boolean isRunPermission;
    private boolean isSeekBarTouch;
    private boolean isStartPlayBack;
    private ImageView ivDayFastPic;
    private ImageView ivDayFastPlayingAnim;
    private ImageView ivNoRecordIcon;
    private ImageView ivQuestionMarkTimeLine;
    private List<TimeLineFileBean> lineFileBeans;
    private LinearLayout llDayFastPlaying;
    private LinearLayout llNoRecordHint;
    private CalendarWindow mCalendarHorWindow;
    private CalendarWindow mCalendarWindow;
    private List<ChannelBean> mChannelBeanList;
    private CWChannelManager mChannelView;
    private boolean mCurrentChannelCloudPurchased;
    private boolean mHorMenuIsHidden;
    private String mHostId;
    private boolean mIsLANDSCAPE;
    private PBMStreamTypeView mPBMHorStreamTypeView;
    private PBMStreamTypeView mPBMStreamTypeView;
    private PBMHorRouteView mPbmHorRouteView;
    private PBMMidMenu mPbmMidMenu;
    private PBMPlayRateHelper mPlayRateHelper;
    private RelativeLayout mRlContentTime;
    private RelativeLayout mRlSelectAlarmType;
    public PMHorFishEyeView mRpmHorFishEyeView;
    public PMHorFishEyeView mRpmVarFishEyeView;
    private boolean mSyncChecked;
    private CWTimeShaft mTimeShaft;
    private TextView mTvDate;
    private TextView mTvRecordType;
    private TextView mTvSeconds;
    private VideoScreen mVideoScreen;
    private int moveSelectIndex;
    private PermissionGetDialog pictureAlertDialog;
    private SeekBar playBackTimeSeekbar;
    private PBMPlaybackTabPresenter presenter;
    private RealPlayProvider realPlayProvider;
    private PermissionGetDialog recordAlertDialog;
    private RelativeLayout rlChangePlayType;
    private RelativeLayout rlCloudPlay;
    private RelativeLayout rlDevicePlay;
    private PBMSeekBarMenu seekBarMenu;
    private View syncGroupView;
    private AssSwitchButton syncPlaySwipeView;
    private AssAlertDialog turnOffDialog;
    private TextView tvBuyCloudStorage;
    private TextView tvCloudStorageDes;
    private TextView tvNoRecordMsg;
    private String mStrDate = "";
    /**
     * Today's date as "yyyy-MM-dd" text, computed once when the view is constructed.
     */
    private String currentDayString = TimeUtils.date2String(Calendar.getInstance().getTime(), "yyyy-MM-dd");
    private Map<Integer, List<TDHardPlayFile>> lastHardPlayFilesMap = new HashMap<>();
    private boolean isWakeing = false;
    /**
     * One-shot guard for the cloud-purchase exposure report. It stays set until
     * resetCloudBuyExposeGuard clears it.
     */
    private boolean hasReportedCloudExpose = false;
    private List<String> dayFastImageUrls = new ArrayList<>();
    private int currentImageIndex = 0;
    private boolean isImageLoopRunning = false;
    private Calendar currentCalendar = Calendar.getInstance();
    boolean soundBtnEnable = false;
    int currRealStreamType = -1;

    /**
     * Every constructor must call initView, because layout inflation, presenter creation and
     * EventBus registration all happen there.
     */
    public PBMPlaybackTabStandardModeView(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        initView();
    }

    public PBMPlaybackTabStandardModeView(Context mContext, AttributeSet set) {
        super(mContext, set);
        this.mContext = mContext;
        initView();
    }

    public PBMPlaybackTabStandardModeView(Context mContext, AttributeSet set, int defStyleAttr) {
        super(mContext, set, defStyleAttr);
        this.mContext = mContext;
        initView();
    }

    public void setModeSwitchDelegate(PlaybackModeSwitchDelegate modeSwitchDelegate) {
        this.modeSwitchDelegate = modeSwitchDelegate;
    }

    private PlaybackModeSwitchDelegate modeSwitchDelegate;

    private void initView() {
        // Each instance registers once, from whichever constructor ran.
        EventBus.getDefault().register(this);
        // The layout must be inflated before the findViewById calls below, otherwise those lookups
        // return null.
        LayoutInflater.from(mContext).inflate(R.layout.pm_playback_standardmode_tab, this);
        presenter = new PBMPlaybackTabPresenter(this);
        presenter.setContext(mContext);
        presenter.setPlaybackTabMode(true);
        clNoPlaybackPermission = findViewById(R.id.cl_no_playback_permission);
        clPlaybackContent = findViewById(R.id.cl_playback_content);

        // 初始化实时播放模块
        realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                .build("/garsavia/service/RealPlayServiceImpl")
                .navigation();

        initChannelManager();
        initOneDayFastPlay();
        initSeekBar();
        initTimeShaft();
        initMidMenu();
        initHorBottomMenu();
        initHorRightMenu();
        initHorTopMenu();
        addListener();

        // The hint views are looked up last. The show and hide methods check each of them for
        // null, so a hint call made before this point does nothing instead of failing.
        initNoRecordHintViews();
    }

    private void initNoRecordHintViews() {
        llNoRecordHint = findViewById(R.id.ll_no_record_hint);
        tvNoRecordMsg = findViewById(R.id.tv_no_record_msg);
        ivQuestionMarkTimeLine = findViewById(R.id.iv_question_mark_timeline);
        ivNoRecordIcon = findViewById(R.id.iv_no_record_icon);

        tvCloudStorageDes = findViewById(R.id.tv_cloud_storage_des);
        tvBuyCloudStorage = findViewById(R.id.tv_buy_cloud_storage);
        if (ivQuestionMarkTimeLine != null) {
            ivQuestionMarkTimeLine.setOnClickListener(v -> showCloudAlarmHintPopup());
        }

        if (tvBuyCloudStorage != null) {
            tvBuyCloudStorage.setOnClickListener(view -> buyCloudStorage());
        }
    }

    /**
     * Shows the generic "no record" hint with the given message. For NetVideoServer devices the
     * method returns before any visibility changes, so whatever was on screen before stays as it
     * was.
     */
    private void showNoRecordHint(String message, boolean showQuestionMark) {
        if (llNoRecordHint == null) return;


        // 校验设备类型，NetVideoServer 设备直接返回
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            return;
        }

        llNoRecordHint.setVisibility(VISIBLE);

        if (ivNoRecordIcon != null) {
            ivNoRecordIcon.setImageResource(R.mipmap.cl_no_play_back_video);
        }
        if (tvNoRecordMsg != null) tvNoRecordMsg.setText(message);

        if (ivQuestionMarkTimeLine != null){
            ivQuestionMarkTimeLine.setVisibility(showQuestionMark ? VISIBLE : GONE);
        }

        applyBinocularHintShowState();
        boolean binocularUpDownSplitting = isBinocularUpDownSplitting();
        // The channel strip is hidden when there is no channel to pick or the binocular picture is
        // split top and bottom. Otherwise it stays visible under the hint.
        if (mChannelView != null) {
            boolean channelBeanListEmpty = (mChannelBeanList == null || mChannelBeanList.isEmpty());
            mChannelView.setVisibility((channelBeanListEmpty || binocularUpDownSplitting) ? GONE : VISIBLE);
        }
        // This method only disables the mode button; nothing in it enables the button again.
        if (binocularUpDownSplitting && mPbmMidMenu != null) {
            mPbmMidMenu.setModeChangeBtnEnable(false);
        }

        refreshSyncPlaySwipeVisible();

        // 隐藏可能已显示的弹窗
        if (cloudAlarmHintPopup != null) {
            cloudAlarmHintPopup.dismiss();
        }
    }

    // 隐藏“无录像”提示
    @Override
    public void hideNoRecordHint() {
        // The channel strip is made visible unconditionally here, even with an empty channel list,
        // unlike the check in showNoRecordHint.
        if (llNoRecordHint != null) llNoRecordHint.setVisibility(GONE);
        if (mChannelView != null) mChannelView.setVisibility(VISIBLE);

        // 隐藏弹窗
        if (cloudAlarmHintPopup != null) {
            cloudAlarmHintPopup.dismiss();
        }
        // The description and buy button are cleared because the cloud and SD card hints may have
        // shown them.
        if (tvCloudStorageDes != null) tvCloudStorageDes.setVisibility(GONE);
        if (tvBuyCloudStorage != null) tvBuyCloudStorage.setVisibility(GONE);
        refreshBinocularUiRestriction();
    }

    /**
     * 显示云存储提示
     * @param shouldShowDescription 为 true 时隐藏描述和购买按钮，为 false 时按是否支持云存储购买显示
     */
    private void showCloudStorageHint(boolean shouldShowDescription) {
        // The channel strip is always hidden while this hint is shown. The buy button appears only
        // when the app supports cloud purchase, and showing it triggers the one-time exposure
        // report.
        if (llNoRecordHint == null) return;


        applyBinocularHintShowState();
        llNoRecordHint.setVisibility(VISIBLE);
        if (mChannelView != null) {
            mChannelView.setVisibility(GONE);
        }

        // 设置图标和标题
        if (ivNoRecordIcon != null) {
            ivNoRecordIcon.setImageResource(R.mipmap.img_cloud_storage);
        }

        if (tvNoRecordMsg != null) {
            tvNoRecordMsg.setText(BCLStringUtils.getString(R.string.cw_no_cloud_storage));
        }

        if (ivQuestionMarkTimeLine != null)
            ivQuestionMarkTimeLine.setVisibility(GONE);

        if (shouldShowDescription) {
            // 不显示描述和按钮
            if (tvCloudStorageDes != null) tvCloudStorageDes.setVisibility(GONE);
            if (tvBuyCloudStorage != null) tvBuyCloudStorage.setVisibility(GONE);
        } else {
            // 支持云存储购买时显示描述和按钮
            if (PayCloudUtils.isAppSupportCloudBuy()) {
                if (tvCloudStorageDes != null) {
                    tvCloudStorageDes.setText(BCLStringUtils.getString(R.string.cw_no_cloud_storage_des));
                    tvCloudStorageDes.setVisibility(VISIBLE);
                }
                if (tvBuyCloudStorage != null) {
                    tvBuyCloudStorage.setText(BCLStringUtils.getString(R.string.cw_buy_cloud_storage));
                    tvBuyCloudStorage.setVisibility(VISIBLE);
                    reportCloudBuyExposeIfNeeded();
                }
            } else {
                if (tvCloudStorageDes != null) tvCloudStorageDes.setVisibility(GONE);
                if (tvBuyCloudStorage != null) tvBuyCloudStorage.setVisibility(GONE);
            }
        }
    }



    /**
     * 显示云存储到期提示
     */
    private void showCloudStorageExpireHint() {
        // The title text is hidden for this hint, so only the icon and the description carry the
        // message. The exposure report fires only when the buy button is shown.
        if (llNoRecordHint == null) return;


        applyBinocularHintShowState();
        llNoRecordHint.setVisibility(VISIBLE);
        if (mChannelView != null) {
            mChannelView.setVisibility(GONE);
        }

        // 设置图标和标题
        if (ivNoRecordIcon != null) {
            ivNoRecordIcon.setImageResource(R.mipmap.img_cloud_storage_expire);
        }

        if (tvNoRecordMsg != null) tvNoRecordMsg.setVisibility(GONE);

        if (ivQuestionMarkTimeLine != null)
            ivQuestionMarkTimeLine.setVisibility(GONE);

        if (PayCloudUtils.isAppSupportCloudBuy()) {
            if (tvCloudStorageDes != null) {
                tvCloudStorageDes.setText(BCLStringUtils.getString(R.string.cw_cloud_storage_expire));
                tvCloudStorageDes.setVisibility(VISIBLE);
            }
            if (tvBuyCloudStorage != null) {
                tvBuyCloudStorage.setText(BCLStringUtils.getString(R.string.cw_buy_cloud_storage_extension));
                tvBuyCloudStorage.setVisibility(VISIBLE);
                reportCloudBuyExposeIfNeeded();
            }
        } else {
            if (tvCloudStorageDes != null) tvCloudStorageDes.setVisibility(GONE);
            if (tvBuyCloudStorage != null) tvBuyCloudStorage.setVisibility(GONE);
        }
    }



    /**
     * 显示无 SD 卡提示
     */
    private void showNoSDCardHint() {
        // The channel strip is hidden while the no-SD-card hint is shown, as with the cloud hints.
        if (llNoRecordHint == null) return;


        applyBinocularHintShowState();
        llNoRecordHint.setVisibility(VISIBLE);
        if (mChannelView != null) {
            mChannelView.setVisibility(GONE);
        }
        // 设置图标和标题
        if (ivNoRecordIcon != null) {
            ivNoRecordIcon.setImageResource(R.mipmap.img_no_sdcard);
        }

        if (tvNoRecordMsg != null) tvNoRecordMsg.setText(BCLStringUtils.getString(R.string.cw_no_SD_card));
        if (ivQuestionMarkTimeLine != null)
            ivQuestionMarkTimeLine.setVisibility(GONE);

        // Shared devices never get a purchase offer. For other devices the offer needs app
        // support, device support, and no purchased cloud storage on the current channel.
        if (host != null && host.isShare()) {
            if (tvCloudStorageDes != null) tvCloudStorageDes.setVisibility(GONE);
            if (tvBuyCloudStorage != null) tvBuyCloudStorage.setVisibility(GONE);
        } else if (PayCloudUtils.isAppSupportCloudBuy() && PayCloudUtils.isDeviceSupportCloud(host)&&!mCurrentChannelCloudPurchased) {
                if (tvCloudStorageDes != null) {
                    tvCloudStorageDes.setText(BCLStringUtils.getString(R.string.cw_no_cloud_storage_des));
                    tvCloudStorageDes.setVisibility(VISIBLE);
                }
                if (tvBuyCloudStorage != null) {
                    tvBuyCloudStorage.setText(BCLStringUtils.getString(R.string.cw_buy_cloud_storage));
                    tvBuyCloudStorage.setVisibility(VISIBLE);
                    reportCloudBuyExposeIfNeeded();
                }
        } else {
            if (tvCloudStorageDes != null) tvCloudStorageDes.setVisibility(GONE);
            if (tvBuyCloudStorage != null) tvBuyCloudStorage.setVisibility(GONE);
        }
    }



    private void reportCloudBuyExposeIfNeeded() {
        // Returns early so the report is sent at most once per guard cycle, however many hints are
        // shown.
        if (hasReportedCloudExpose) {
            return;
        }

        // The flag is set before tracking, so a second hint shown during the same visit does not
        // report again.
        hasReportedCloudExpose = true;
        String strFromPage = VSMFunnelTracker.fromWithPage(
                "playback",
                "cloud",
                null
        );
        VSMFunnelTracker.trackExposeOnce(
                mContext,
                strFromPage
        );
    }

    /**
     * Clears the one-shot guard so the next cloud hint that shows the buy button reports exposure
     * again.
     */
    public void resetCloudBuyExposeGuard() {
        hasReportedCloudExpose = false;
    }

    public void setPlaybackTabShow(boolean isTabShow) {
        if (presenter != null) {
            presenter.setCurrentTabShow(isTabShow);
        }
    }

    /**
     * 购买云存储
     */
    private void buyCloudStorage() {
        // The buy flow reads host and channel from the presenter's current selection, not from
        // this view's host and channel fields. Any missing piece is logged and the method aborts
        // before any statistics are sent.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        Host host = presenter.getCurSelectedHost();
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        Channel channel = presenter.getCurSelectedChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }

        String channelId = channel.getStrId();
        int channelNum = channel.getiNum();

        // Both events are recorded before navigation, so they count taps on the buy button, not
        // completed purchases.
        StatisticManager.getInstance().onEvent(mContext, "VSM_playBack_pay_now");
        String strFromPage = VSMFunnelTracker.fromWithPage(
                "playback",
                "cloud",
                null
        );
        VSMFunnelTracker.trackEvent(
                mContext,
                "VSM2_click",
                strFromPage,
                "@",
                "@",
                "@"
        );
        goToCloudStorageBuyByDeviceType(host, channelId, channelNum, "[playBack]", strFromPage);
    }

}
