/*
 * Builds and drives the app's local settings screen, where each row shows one stored preference
 * and changes it. The base-class hooks run in this order: initPresenter, then initView, which
 * finds the views and shows or hides rows from app-config feature flags, then loadData, which
 * builds the option lists and reads current values, then addListener. After that, onClick sends
 * each row to a set method. A set method flips a cached boolean, stores it through
 * LocalConfigUtil, CommonUtil or the shared SystemConfig of TDDataSDK, and updates the matching
 * switch. Area and channel/logo choices come back through onActivityResult; an area change ends in
 * logout and an app relaunch. Turning on fingerprint verification creates a keystore key and runs
 * a FingerprintManager authentication inside a dialog.
 */
package com.bravobex.localconfig.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.bravobex.R;
import com.bravobex.common.util.LocalConfigUtil;
import com.bravobex.localconfig.contract.MMLocalConfigContract;
import com.bravobex.localconfig.presenter.MMLocalConfigPresenter;
import com.mobile.basesdk.bean.TDCountry;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.common.vo.SystemConfig;
import com.mobile.commonlibrary.business.deviceModule.provider.P2pBindAliProvider;
import com.mobile.commonlibrary.business.dnkDeviceModule.UserManager;
import com.mobile.commonlibrary.common.bean.CountryInfoBean;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.eventbus.NotifyVideoCoverTypeChange;
import com.mobile.commonlibrary.common.eventbus.RefreshNewRealPlayStateMessage;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.init.InitAliSDKManager;
import com.mobile.commonlibrary.common.init.InitPushSDKManager;
import com.mobile.commonlibrary.common.init.InitTuYaSDKManager;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.FingerprintUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.VideoVipUtils;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssButtomDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.commonlibrary.common.widget.dialog.SetDiskReservedDialog;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.library.FrameMonitorManager;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the presenter's view through MMLocalConfigContract and as the single click listener for
 * every settings row, so one onClick method tells rows apart by view id.
 */
public class MMLocalConfigActivity extends BaseActivity implements MMLocalConfigContract.MMLocalConfigView, View.OnClickListener {

    /**
     * Created in initPresenter with this activity as its view. Later used for area text and the
     * alarm plan, and detached in onDetach.
     */
    private MMLocalConfigPresenter presenter;
    /**
     * Cached switch states. Each set method flips its cached value and writes it, so the matching
     * init method must seed it from storage before any click; otherwise the first click would
     * write the wrong value.
     */
    private boolean mIsAutoPlay;
    private boolean mIsFingerprintPwd;
    private boolean mIsDownload;
    private boolean mIsOnlyWifiDownloadVideo;
    private boolean mIsDiscoverNearbyDevices;
    private boolean mIsSplitScreenCapture;
    private boolean mIsUseHardCoding;
    private boolean mIsLogCollect;
    /**
     * Tracks whether the frame monitor is on. It becomes true only after overlay permission is
     * confirmed, through setLogCatonBtn.
     */
    private boolean mIsLogCaton;
    private boolean mIsTestDeviceParam;
    /*是否开启语灵设备使用交互*/
    private boolean mIsTalkback;
    /*指纹*/
    private CancellationSignal mCancellationSignal;
    /**
     * The key store and cipher are filled in by initKeyAndListening and wrapped in the
     * CryptoObject that fingerprint authentication checks.
     */
    private KeyStore mKeyStore;
    private Cipher mCipher;
    /**
     * Key alias used by initKeyAndListening; each call generates a key again under this same
     * alias.
     */
    private static final String DEFAULT_KEY_NAME = "default_key";
    /**
     * Set when authentication starts and cleared along with the cancellation signal when the
     * dialog is cancelled.
     */
    private FingerprintManager mFingerprintManager;

    private RelativeLayout mBtnTbLeft;
    private TextView mTbTitle;
    private LinearLayout mRootView;
    private View mViewShade;
    private LinearLayout mLlArea;
    private View mViewArea;
    private LinearLayout mLlSingleScreenDpi;
    private RelativeLayout mRlScreenshotCount;
    private LinearLayout mLlScreenshotCount;
    private LinearLayout mLlDiskReserved;
    private LinearLayout mLlGesturePwd;
    private LinearLayout mFingerprintLin;
    private LinearLayout mLlTalkback;
    private LinearLayout mLlLogCollect;
    private LinearLayout mLlAllLogs;
    private LinearLayout mLLAlarmPlan;
    private RelativeLayout rlVideoCover;
    private LinearLayout llVideoCover;
    private RelativeLayout rlVideoThumbnail;
    private LinearLayout llVideoThumbnail;
    private RelativeLayout mRlVideoSoundPlay;
    private LinearLayout llAutoPlay;
    private LinearLayout llThemeColorSet;

    private TextView mTvArea;
    private TextView mTvSingleScreenDpi;
    private TextView mTvScreenshotCount;
    private TextView mTvDiskReserved;
    private TextView mTvGesturePwd;
    private TextView verifyHintTxt;

    private RelativeLayout mRlSplitScreenCapture;
    private RelativeLayout mRlIsDownload;
    private RelativeLayout mRlUseHardCoding;
    private RelativeLayout mRlFingerprintPwd;
    private RelativeLayout mRlLocalAcceptAlarm;
    private RelativeLayout mRlWifiDownloadVideo;
    private RelativeLayout mRlDiscoverNearbyDevices;
    private RelativeLayout mRlTalkback;
    private RelativeLayout mRlLogCollect;
    private RelativeLayout mRlTestDeviceParam;

    private LinearLayout rlDiskReserved;
    private LinearLayout rlScreenCapture;
    private AssSwitchButton mStVideoThumbnail;
    private AssSwitchButton mStVideoCover;

    private LinearLayout llDiscoverNearbyDevices;

    /**
     * SystemConfig snapshot read once in initLocalConfigData. The download, Wi-Fi-only,
     * screenshot-count and split-capture actions change this object and push all of it back; when
     * it is null those actions show an error toast instead.
     */
    private SystemConfig mSysConfig;

    /**
     * Created lazily on the first disk-reserved click and reused on later clicks.
     */
    private SetDiskReservedDialog csButtomDialog;

    private AssSwitchButton mStSplitScreenCapture;
    private AssSwitchButton mStIsDownload;
    private AssSwitchButton mStUseHardCoding;
    private AssSwitchButton mStFingerprintPwd;
    private AssSwitchButton mStLocalAcceptAlarm;
    private AssSwitchButton mStWifiDownloadVideo;
    private AssSwitchButton mStDiscoverNearbyDevices;
    private AssSwitchButton mStTalkback;
    private AssSwitchButton mStLogCollect;
    private AssSwitchButton mstTestDeviceParam;
    private AssSwitchButton mCatonFinder;
    private AssSwitchButton mStAutoplay;
    private AssSwitchButton mStVideoSoundPlay;
    /**
     * Launcher for the system overlay-permission screen. Its callback checks the permission again
     * rather than trusting the result code.
     */
    private ActivityResultLauncher<Intent> register;
    /*是否支持语灵设备*/
    private boolean isHaveSmartCamera;
    /**
     * Dialog reused across fingerprint attempts; showFingerPrintDialog gives it fresh content each
     * time it opens.
     */
    private AlertDialog fingerPrintDialog;

    /**
     * Single-screen stream choices; the position in this list is the stored stream flag (0 for the
     * first entry, 1 for the second).
     */
    private List<String> ssList;
    /**
     * Disk-reserved option labels, built in loadData.
     */
    private List<String> drList;
    /**
     * Screenshot-count choices; the stored count N is shown from index N-1, and a selected entry
     * is parsed as an integer.
     */
    private List<String> scList;

    /*添加默认通道名隐藏*/
    private LinearLayout mllChannelNameVisible;
    private AssSwitchButton mStChannelNameVisible;

    /*添加视频界面云服务代理入口隐藏开关*/
    private LinearLayout mLlVideoVipServiceVisible;
    private AssSwitchButton mStVideoVipServiceVisible;

    /**添加视频界面播放方式切换开关*/
    private AssSwitchButton mStVideoNewPlayVisible;
    private LinearLayout mLlVideoNewPlayVisible;//新增视频播放切换开关据开关控制布局展示隐藏

    /*添加视频界面播放声音选项*/
    private boolean mIsVideoSoundPlay;

    /*添加通道OSD打开或关闭*/
    private LinearLayout mllChannelLogoVisible;

    private TextView tvChannelLogoType;

    //日历模式切换
    private RelativeLayout mRlIranTime;
    private LinearLayout mllIranTime;
    private AssSwitchButton mStIranTime;

    private LinearLayout llInitAliSdk;
    private TextView tvInitAliSdkState;

    private LinearLayout llInitTuYaSdk;
    private TextView tvInitTuYaSdkState;

    private LinearLayout llInitPushSdk;
    private TextView tvInitPushSdkState;

    private LinearLayout mLlPush;
    private TextView tvPushType;
    private TextView tvPushSiteName;

    /**
     * Request codes passed to ARouter navigation so that onActivityResult can tell the area
     * picker's result from the channel/logo picker's result.
     */
    private final int REQUEST_SELECT_AREA = 100;
    private final int REQUEST_SELECT_CHANNEL_LOGO_CHANGE = 101;

    /**
     * Type and level pair given to TDDataSDK.setLogConfig when log collection is switched; the
     * close level turns that log off, the open level turns it on.
     */
    private static final int PJSIP_LOG_TYPE = 0;//日志类型
    private static final int PJSIP_LOG_LEVEL_CLOSE = 0;//日志级别
    private static final int PJSIP_LOG_LEVEL_OPEN = 5;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initPresenter() {
        // The presenter keeps this activity as its contract view, which is why getActivity returns
        // this.
        presenter = new MMLocalConfigPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mmlocal_config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Every view must be looked up here before the visibility setters at the end of this
        // method, since they act on these fields; the toolbar ids come from the common library's
        // R.
        mBtnTbLeft = findViewById(com.mobile.commonlibrary.R.id.btn_tb_left);
        mTbTitle = findViewById(com.mobile.commonlibrary.R.id.tv_tb_title);
        mRootView = findViewById(R.id.rootView);
        mViewShade = findViewById(R.id.view_shade);
        mLlArea = findViewById(R.id.ll_area);
        mViewArea = findViewById(R.id.view_area);
        mLlSingleScreenDpi = findViewById(R.id.ll_single_screen_dpi);
        mRlScreenshotCount = findViewById(R.id.rl_screenshot_count);
        mLlScreenshotCount = findViewById(R.id.ll_screenshot_count);
        mLlDiskReserved = findViewById(R.id.ll_disk_reserved);
        mLlGesturePwd = findViewById(R.id.ll_gesture_pwd);
        mLlTalkback = findViewById(R.id.ll_talkback);
        mLlLogCollect = findViewById(R.id.ll_log_collect);
        mLlAllLogs = findViewById(R.id.ll_all_logs);
        mLlLog = findViewById(R.id.ll_log);
        mLlTestDeviceParam = findViewById(R.id.ll_test_device_param);
        rlDiskReserved = findViewById(R.id.rl_disk_reserved);
        rlScreenCapture = findViewById(R.id.rl_screen_capture);
        mTvArea = findViewById(R.id.tv_area);
        mTvSingleScreenDpi = findViewById(R.id.tv_single_screen_dpi);
        mTvScreenshotCount = findViewById(R.id.tv_screenshot_count);
        mTvDiskReserved = findViewById(R.id.tv_disk_reserved);
        mTvGesturePwd = findViewById(R.id.tv_gesture_pwd);
        mLlSplitScreenCapture = findViewById(R.id.ll_split_screen_capture);
        mRlSplitScreenCapture = findViewById(R.id.rl_split_screen_capture);
        mRlIsDownload = findViewById(R.id.rl_is_download);
        mRlUseHardCoding = findViewById(R.id.rl_use_hard_coding);
        mRlFingerprintPwd = findViewById(R.id.rl_fingerprint_pwd);
        mRlLocalAcceptAlarm = findViewById(R.id.rl_local_accept_alarm);
        mRlWifiDownloadVideo = findViewById(R.id.rl_wifi_download_video);
        mRlDiscoverNearbyDevices = findViewById(R.id.rl_discover_nearby_devices);
        llDiscoverNearbyDevices = findViewById(R.id.ll_discover_nearby_devices);
        mStDiscoverNearbyDevices = findViewById(R.id.st_discover_nearby_devices);
        mRlLogCollect = findViewById(R.id.rl_log_collect);

        // This row is kept only as a local variable, so its click listener is attached here
        // instead of in addListener.
        RelativeLayout rl_log_caton = findViewById(R.id.rl_log_caton);
        rl_log_caton.setOnClickListener(this);

        mRlTestDeviceParam = findViewById(R.id.rl_test_device_param);
        mstTestDeviceParam = findViewById(R.id.st_test_device_param);
        mRlTalkback = findViewById(R.id.rl_talkback);
        llAutoPlay = findViewById(com.bravobex.R.id.ll_auto_play);
        mRlAutoplay = findViewById(R.id.rl_autoplay);
        rlVideoCover = findViewById(com.bravobex.R.id.rl_video_cover);
        llVideoThumbnail = findViewById(com.bravobex.R.id.ll_video_thumbnail);
        rlVideoThumbnail = findViewById(com.bravobex.R.id.rl_video_thumbnail);
        llVideoCover = findViewById(com.bravobex.R.id.ll_video_cover);
        mStVideoCover = findViewById(R.id.st_video_cover);
        mStVideoThumbnail = findViewById(com.bravobex.R.id.st_video_thumbnail);
        llThemeColorSet = findViewById(com.bravobex.R.id.ll_theme_color_set);
        mStSplitScreenCapture = findViewById(R.id.st_split_screen_capture);
        mStIsDownload = findViewById(R.id.st_is_download);
        mStUseHardCoding = findViewById(R.id.st_use_hard_coding);
        mStFingerprintPwd = findViewById(R.id.st_fingerprint_pwd);
        mStLocalAcceptAlarm = findViewById(R.id.st_local_accept_alarm);
        mStWifiDownloadVideo = findViewById(R.id.st_wifi_download_video);
        mStTalkback = findViewById(R.id.st_talkback);
        mStLogCollect = findViewById(R.id.st_log_collect);
        mLlPush = findViewById(R.id.ll_push);
        tvPushType = findViewById(R.id.tv_push_type);
        tvPushSiteName = findViewById(R.id.tv_push_site_name);

        // registerForActivityResult has to be called before the activity starts, so the launcher
        // is created during initView. When the user comes back from the settings screen, the
        // monitor starts only if overlay permission is now granted; otherwise the switch state is
        // not stored.
        register = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (Settings.canDrawOverlays(MMLocalConfigActivity.this)) {
                FrameMonitorManager.getInstance().start();
                setLogCatonBtn(true);
            } else {
                BCLLog.e("registerForActivityResult", "Please open the floating window permission");
            }
        });

        mCatonFinder = findViewById(R.id.st_log_caton);
        // The switch's own change listener also drives the frame monitor: turning it on goes
        // through the permission check, turning it off stops the monitor at once.
        mCatonFinder.setOnCheckedChangeListener(new AssSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(AssSwitchButton assSwitchButton, boolean isChecked) {
                if (isChecked) {
                    //打开此功能需要检测悬浮窗权限
                    getPermission(MMLocalConfigActivity.this);
                } else {
                    FrameMonitorManager.getInstance().stop();
                }
            }
        });
        mStAutoplay = findViewById(R.id.st_autoplay);

        mFingerprintLin = findViewById(R.id.rl_fingerprint_lin);
        mLLAlarmPlan = findViewById(R.id.ll_alarm_plan);
        mLlUseHardCoding = findViewById(R.id.ll_use_hard_coding);
        mllChannelNameVisible = findViewById(R.id.ll_channel_name_visible);
        mStChannelNameVisible = findViewById(R.id.st_channel_name_visible);

        mllChannelLogoVisible = findViewById(R.id.ll_channel_logo_visible);
        tvChannelLogoType = findViewById(R.id.tv_show_channel_logo_type);

        mLlVideoVipServiceVisible = findViewById(R.id.ll_video_vip_service_visible);
        mStVideoVipServiceVisible = findViewById(R.id.st_video_vip_service_visible);
        //视频播放服务方式隐藏开关
        mLlVideoNewPlayVisible = findViewById(R.id.ll_video_new_play_mode);
        mStVideoNewPlayVisible = findViewById(R.id.st_video_new_play_visible);

        //是否安装新旧两个包
        if (LocalConfigUtil.getVideoNewPlayServerIsOpen(context) && LocalConfigUtil.getVideoOldPlayServerIsOpen(context)) {
            mLlVideoNewPlayVisible.setVisibility(View.VISIBLE);
        } else {
            mLlVideoNewPlayVisible.setVisibility(View.GONE);
        }
        //播放声音
        mRlVideoSoundPlay = findViewById(R.id.rl_video_sound_play);
        mStVideoSoundPlay = findViewById(R.id.st_video_sound_play);

        //阴阳历切换
        mRlIranTime = findViewById(R.id.rl_iran_time);
        mllIranTime = findViewById(R.id.ll_iran_time);
        mStIranTime = findViewById(R.id.st_iran_time);

        llInitAliSdk = findViewById(R.id.ll_init_ali_sdk);
        tvInitAliSdkState = findViewById(R.id.tv_init_ali_sdk_state);

        llInitTuYaSdk = findViewById(R.id.ll_init_tuya_sdk);
        tvInitTuYaSdkState = findViewById(R.id.tv_init_tuya_sdk_state);

        llInitPushSdk = findViewById(R.id.ll_init_push_sdk);
        tvInitPushSdkState = findViewById(R.id.tv_init_push_sdk_state);


        //根据软件配置决定列表内预览自动播放入口是否显示
        if (AppConfigUtil.getInstance().isSupportRealPlayInList()) {
            llAutoPlay.setVisibility(View.VISIBLE);
        } else {
            llAutoPlay.setVisibility(View.GONE);
        }
        // The video-cover row is shown only when the configured cover type is 0; any other value
        // hides it.
        if (AppConfigUtil.getInstance().getVideoCoverType() == 0) {
            llVideoCover.setVisibility(View.VISIBLE);
        } else {
            llVideoCover.setVisibility(View.GONE);
        }

        // Visibility is decided only after all views exist. Some of these setters also load switch
        // state, and setDiskReservedVisibility can write the SystemConfig.
        setFingerprintVisibility();
        setGestureVisibility();
        setSingleScreenVisibility();
        setChannelNameVisibility();
        setVideoVipServiceVisibility();
        setDiskReservedVisibility();
        setScreenshotCountVisibility();
        setSplitScreenCaptureVisibility();
        setVideoThumbnailVisibility();
        setAlarmPlanVisibility();
        setUseHardCodingVisibility();
        isShowThemeColorSet();
    }

    /**
     * 设置初始化阿里sdk
     */
    private void setInitAliSdkVisibility() {
        // Called from onResume so that the label is refreshed after returning from the
        // self-control screen. State -1 shows auto, 0 shows forced off and 1 shows forced on; any
        // other value keeps the current label text.
        if (InitAliSDKManager.getInstance().isCloudUserSelfMode(this)) {
            llInitAliSdk.setVisibility(View.VISIBLE);
            int initAliSdkState = InitAliSDKManager.getInstance().getSelfControlInitAliSdkState();
            if (initAliSdkState == -1) {
                tvInitAliSdkState.setText(BCLStringUtils.getString(R.string.mm_alisdk_mode_auto));
            } else if (initAliSdkState == 0) {
                tvInitAliSdkState.setText(BCLStringUtils.getString(R.string.mm_alisdk_mode_force_off));
            } else if (initAliSdkState == 1) {
                tvInitAliSdkState.setText(BCLStringUtils.getString(R.string.mm_alisdk_mode_force_on));
            }
        } else {
            llInitAliSdk.setVisibility(View.GONE);
        }
    }

    /**
     * 设置初始化涂鸦sdk
     */
    private void setInitTuYaSdkVisibility() {
        // The row needs both app support and the self-control mode. Only states 0 and 1 change the
        // label; other values keep whatever text the row already has.
        if (InitTuYaSDKManager.getInstance().isAppSupport(this)) {
            if (InitTuYaSDKManager.getInstance().isCloudUserSelfMode(this)) {
                llInitTuYaSdk.setVisibility(View.VISIBLE);
                int initTuyaSdkState = InitTuYaSDKManager.getInstance().getSelfControlInitTuyaSdkState();
                if (initTuyaSdkState == 0) {
                    tvInitTuYaSdkState.setText(BCLStringUtils.getString(R.string.mm_alisdk_mode_force_off));
                } else if (initTuyaSdkState == 1) {
                    tvInitTuYaSdkState.setText(BCLStringUtils.getString(R.string.mm_alisdk_mode_force_on));
                }
            } else {
                llInitTuYaSdk.setVisibility(View.GONE);
            }
        } else {
            llInitTuYaSdk.setVisibility(View.GONE);
        }
    }

    /**
     * 设置推送sdk初始化
     */
    private void setInitPushSdkVisibility() {
        // Same pattern as the Ali row, with only states 0 and 1 mapped to labels.
        if (InitPushSDKManager.getInstance().isCloudUserSelfMode(this)) {
            llInitPushSdk.setVisibility(View.VISIBLE);
            int initPushSdkState = InitPushSDKManager.getInstance().getSelfControlInitPushSdkState();
            if (initPushSdkState == 0) {
                tvInitPushSdkState.setText(BCLStringUtils.getString(R.string.mm_alisdk_mode_force_off));
            } else if (initPushSdkState == 1) {
                tvInitPushSdkState.setText(BCLStringUtils.getString(R.string.mm_alisdk_mode_force_on));
            }
        } else {
            llInitPushSdk.setVisibility(View.GONE);
        }
    }

    /**
     * Without overlay permission the system settings page is opened through register, and the
     * launcher callback finishes the work. With permission already granted, the monitor starts and
     * the enabled state is stored at once.
     */
    private void getPermission(Activity activity) {
        if (!Settings.canDrawOverlays(activity)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
            register.launch(intent);
        } else {
            FrameMonitorManager.getInstance().start();
            setLogCatonBtn(true);
        }
    }

    private void setAlarmPlanVisibility() {
        // The alarm-plan row is shown only when the message plan value is exactly 1.
        if (SysConfigUtil.getMsgPlan(getApplicationContext()) == 1) {
            mLLAlarmPlan.setVisibility(View.VISIBLE);
        } else {
            mLLAlarmPlan.setVisibility(View.GONE);
        }
    }

    private void setUseHardCodingVisibility() {
        if (AppConfigUtil.getInstance().isSupportUseHardCoding()) {
            mLlUseHardCoding.setVisibility(View.VISIBLE);
        } else {
            mLlUseHardCoding.setVisibility(View.GONE);
        }
    }

    /**
     * 不需要显示
     */
    private void setVideoThumbnailVisibility() {
        // The thumbnail row is always hidden, whatever isSupportVideoThumbnail reports.
        llVideoThumbnail.setVisibility(View.GONE);
    }

    /**
     * Feature checks below all follow this pattern: the result is false when the app config info
     * or its function status is null, and true only when the flag equals 1; for example, a flag of
     * 2 still counts as unsupported.
     */
    private boolean isSupportVideoThumbnail() {
        boolean isSupport = false;

        AppConfigInfo info = AppConfigUtil.getInstance().getAppConfigInfo();
        if (info != null) {
            FunctionStatus fStatus = info.getFunctionStatus();
            if (fStatus != null && fStatus.getSupportVideoTransitionThumbnail() == 1) {
                isSupport = true;
            }
        }

        return isSupport;
    }

    /**
     * Shows the split-capture row from the split-snap function flag.
     */
    private void setSplitScreenCaptureVisibility() {
        if (isSupportSplitScreenCapture()) {
            rlScreenCapture.setVisibility(View.VISIBLE);
        } else {
            rlScreenCapture.setVisibility(View.GONE);
        }
    }

    private boolean isSupportSplitScreenCapture() {
        boolean isSupport = false;

        AppConfigInfo info = AppConfigUtil.getInstance().getAppConfigInfo();
        if (info != null) {
            FunctionStatus fStatus = info.getFunctionStatus();
            if (fStatus != null && fStatus.getSupportSplitSnap() == 1) {
                isSupport = true;
            }
        }

        return isSupport;
    }

    /**
     * Shows the screenshot-count row from the number-of-screens function flag.
     */
    private void setScreenshotCountVisibility() {
        if (isSupportScreenshotCount()) {
            mRlScreenshotCount.setVisibility(View.VISIBLE);
        } else {
            mRlScreenshotCount.setVisibility(View.GONE);
        }
    }

    private boolean isSupportScreenshotCount() {
        boolean isSupport = false;

        AppConfigInfo info = AppConfigUtil.getInstance().getAppConfigInfo();
        if (info != null) {
            FunctionStatus fStatus = info.getFunctionStatus();
            if (fStatus != null && fStatus.getSupportNumberOfScreens() == 1) {
                isSupport = true;
            }
        }

        return isSupport;
    }

    /**
     * When disk reservation is not supported, the row is hidden and the SystemConfig reserved
     * space is also forced to the integer parsed from a string resource, then written back. Any
     * exception, such as a parse failure, is printed and the screen carries on.
     */
    private void setDiskReservedVisibility() {
        if (isSupportDiskReserved()) {
            rlDiskReserved.setVisibility(View.VISIBLE);
        } else {
            rlDiskReserved.setVisibility(View.GONE);
            try {
                SystemConfig systemConfig = TDDataSDK.getInstance().getSystemConfig();
                if (systemConfig != null) {
                    systemConfig.setDisk_reserved_space(Integer.parseInt(BCLStringUtils.getString(R.string.cl_disk_reserved_space_six)));
                    TDDataSDK.getInstance().setSystemConfig(systemConfig);
                } else {
                    BCLLog.e("mSysConfig==null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isSupportDiskReserved() {
        boolean isSupport = false;

        AppConfigInfo info = AppConfigUtil.getInstance().getAppConfigInfo();
        if (info != null) {
            FunctionStatus fStatus = info.getFunctionStatus();
            if (fStatus != null && fStatus.getSupportDiskReservedSpace() == 1) {
                isSupport = true;
            }
        }
        return isSupport;
    }

    /**
     * Both branches hide the default channel-name row. The supported branch still loads the switch
     * state so that the switch is correct if it is shown elsewhere.
     */
    private void setChannelNameVisibility() {
        if (isSupportChannelName()) {
            //隐藏默认通道名显示隐藏,用新带的通道名显示隐藏
            mllChannelNameVisible.setVisibility(View.GONE);
            initChannelNameVisible();
        } else {
            mllChannelNameVisible.setVisibility(View.GONE);
        }
    }

    private boolean isSupportChannelName() {
        boolean isSupport = false;

        AppConfigInfo info = AppConfigUtil.getInstance().getAppConfigInfo();
        if (info != null) {
            FunctionStatus fStatus = info.getFunctionStatus();
            if (fStatus != null && fStatus.getSupportShowChannelName() == 1) {
                isSupport = true;
            }
        }

        return isSupport;
    }

    /**
     * Visibility of the cloud-service entry switch depends on VideoVipUtils rather than on a
     * function flag.
     */
    private void setVideoVipServiceVisibility() {
        if (VideoVipUtils.isAppSupportVideoVip(context)) {
            mLlVideoVipServiceVisible.setVisibility(View.VISIBLE);
        } else {
            mLlVideoVipServiceVisible.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the single-screen stream row from the single-video-stream-type flag.
     */
    private void setSingleScreenVisibility() {
        if (isSupportSingleScreen()) {
            mLlSingleScreenDpi.setVisibility(View.VISIBLE);
        } else {
            mLlSingleScreenDpi.setVisibility(View.GONE);
        }
    }

    private boolean isSupportSingleScreen() {
        boolean isSupport = false;

        AppConfigInfo info = AppConfigUtil.getInstance().getAppConfigInfo();
        if (info != null) {
            FunctionStatus fStatus = info.getFunctionStatus();
            if (fStatus != null && fStatus.getSupportSingleVideoStreamType() == 1) {
                isSupport = true;
            }
        }

        return isSupport;
    }

    /**
     * Shows the gesture-password row from the gesture-password flag.
     */
    private void setGestureVisibility() {
        if (isSupportGesture()) {
            mLlGesturePwd.setVisibility(View.VISIBLE);
        } else {
            mLlGesturePwd.setVisibility(View.GONE);
        }
    }

    private boolean isSupportGesture() {
        boolean isSupport = false;

        AppConfigInfo info = AppConfigUtil.getInstance().getAppConfigInfo();
        if (info != null) {
            FunctionStatus fStatus = info.getFunctionStatus();
            if (fStatus != null && fStatus.getSupportGesturePassword() == 1) {
                isSupport = true;
            }
        }

        return isSupport;
    }

    /**
     * The fingerprint row needs both the app-config flag and device support from FingerprintUtil;
     * if either is missing the row is hidden.
     */
    private void setFingerprintVisibility() {
        if (isSupportFingerprint()) {
            if (FingerprintUtil.isSupportFingerprint(this)) {
                mFingerprintLin.setVisibility(View.VISIBLE);
            } else {
                mFingerprintLin.setVisibility(View.GONE);
            }
        } else {
            mFingerprintLin.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the face-control function flag to decide fingerprint support.
     */
    private boolean isSupportFingerprint() {
        boolean isSupport = false;

        AppConfigInfo info = AppConfigUtil.getInstance().getAppConfigInfo();
        if (info != null) {
            FunctionStatus fStatus = info.getFunctionStatus();
            if (fStatus != null && fStatus.getSupportFaceControl() == 1) {
                isSupport = true;
            }
        }
        return isSupport;
    }

    /**
     * The three option lists must be built before initLocalConfigData, because initSingleScreenDpi
     * and initScreenshotCount index into ssList and scList.
     */
    @Override
    protected void loadData() {
        mTbTitle.setText(BCLStringUtils.getString(R.string.mm_main_menu_local_configuration));
        ssList = new ArrayList<>();
        ssList.add(BCLStringUtils.getString(R.string.cl_dpi_no_network_flow));
        ssList.add(BCLStringUtils.getString(R.string.mm_device_remoteplay_hd));

        drList = new ArrayList<>();
        drList.add(BCLStringUtils.getString(R.string.mm_disk_reserved_space_two));
        drList.add(BCLStringUtils.getString(R.string.mm_disk_reserved_space_three));
        drList.add(BCLStringUtils.getString(R.string.mm_disk_reserved_space_four));
        drList.add(BCLStringUtils.getString(R.string.mm_disk_reserved_space_five));
        drList.add(BCLStringUtils.getString(R.string.mm_disk_reserved_space_six));

        scList = new ArrayList<>();
        scList.add(BCLStringUtils.getString(R.string.mm_screenshots_number_defult));
        scList.add(BCLStringUtils.getString(R.string.mm_screenshots_number_two));
        scList.add(BCLStringUtils.getString(R.string.mm_screenshots_number_three));
        scList.add(BCLStringUtils.getString(R.string.mm_screenshots_number_four));

        initLocalConfigData();
        String country = Locale.getDefault().getCountry(); // 获取国家
        String lang = SystemUtil.getSystemLanguage(); // 获取语言
        // Area visibility is decided after the values are loaded, so a hidden area row still had
        // its text set by the presenter.
        isShowArea();
    }

    /**
     * 是否显示主题色设置入口
     * 根据软件配置决定该功能显示或隐藏
     *
     * @return void
     */
    private void isShowThemeColorSet() {
        // This method only hides the row; when the feature is supported, the layout's own
        // visibility is left as it is.
        if (!isAppSupportThemeColorSet()) {
            llThemeColorSet.setVisibility(View.GONE);
        }
    }

    private boolean isAppSupportThemeColorSet() {
        boolean isSupport = false;

        AppConfigInfo info = AppConfigUtil.getInstance().getAppConfigInfo();
        if (info != null) {
            FunctionStatus fStatus = info.getFunctionStatus();
            if (fStatus != null && fStatus.getSupportThemeColorSet() == 1) {
                isSupport = true;
            }
        }

        return isSupport;
    }

    private void isShowArea() {
        // The area row is hidden when YL location is supported or region selection is not, unless
        // the internal-network test state is on. For example, with YL location supported and the
        // internal network off, both the row and its divider are hidden.
        if (isSupportYLLocation() || !AreaUtil.isSupportRegionSelection()) {
            if (!AppTestInnerNetUtil.getAppInnerNetState(this)) {
                mLlArea.setVisibility(View.GONE);
                mViewArea.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 是否支持语灵定位
     *
     * @return
     */
    public static boolean isSupportYLLocation() {
        // Static, so other code can call it without an activity; it uses the same flag-equals-1
        // rule as the private checks.
        AppConfigInfo info = AppConfigUtil.getInstance().getAppConfigInfo();
        if (info != null) {
            FunctionStatus fStatus = info.getFunctionStatus();
            if (fStatus != null && fStatus.getSupportYLLocation() == 1) {
                return true;
            }
        }
        return false;
    }

    private void initLocalConfigData() {
        // mSysConfig is fetched first, because several init methods below read it and return early
        // when it is null, leaving their switches at the layout default.
        mSysConfig = TDDataSDK.getInstance().getSystemConfig();

        initAreaSelect();
        initAutoplay();
        initVideoSoundPlay();
        initFingerPrint();
        initGestruePwd();
        initSingleScreenDpi();
        initIsDownload();
        initOnlyWifiDownloadVideo();
        initDiscoverNearbyDevices();
        initUseHardCoding();
        initDiskReserved();
        initScreenshotCount();
        initSplitScreenCapture();
        initTalkback();
        initLogCollect();
        initLogCaton();
        initTestDeviceParam();
        initPushType();
        initVideoCoverCoding();
        initVideoThumbnail();
        // initChannelNameVisible runs again here even if setChannelNameVisibility already ran it;
        // initChannelNameOrLogo then makes the final choice about the channel-name and logo rows.
        initChannelNameVisible();
        initVideoVipServiceVisible();
        initVideoNewPlayVisible();
        initIranTimeSwitch();
        initChannelNameOrLogo();
    }

    /**
     * 初始化视频播放开关状态
     */
    private void initVideoNewPlayVisible() {
        // Null-checked because this switch may be absent from the layout.
        if (mStVideoNewPlayVisible != null) {
            boolean videoNewPlayVisible = LocalConfigUtil.getVideoNewPlayVisible(context);
            mStVideoNewPlayVisible.setChecked(videoNewPlayVisible);
        }
    }

    /**
     * 通道和log同时使用，在支持通道和log的地方如果不满足通道和log互斥的情况
     */
    private void initChannelNameOrLogo() {
        //1.不支持
        boolean isSupportChannelAndLogChange = AppConfigUtil.isSupportChannelAndLogoChannge(this);
        // Without combined channel/logo support, the logo row is hidden and the plain channel-name
        // visibility rule is applied again.
        if (!isSupportChannelAndLogChange) {
            mllChannelLogoVisible.setVisibility(View.GONE);
            setChannelNameVisibility();
            return;
        }
        //2.isSupportChannelAndLogChange
        mllChannelLogoVisible.setVisibility(View.GONE);
        mllChannelNameVisible.setVisibility(View.GONE);
        int waterMarkOrChannelCaptionStatus = CommonUtil.getWaterMarkOrChannelCaptionStatus(this);
        if (waterMarkOrChannelCaptionStatus == -1) {
            setChannelNameLogoSelect(2);
        } else {
            setChannelNameLogoSelect(waterMarkOrChannelCaptionStatus);
        }
    }

    /**
     * Maps a status to its label: 1 is channel name, 2 is logo, and any other value, including 0,
     * is shown as not displayed.
     */
    private void setChannelNameLogoSelect(int select) {
        if (select == 1) {//通道名
            tvChannelLogoType.setText(BCLStringUtils.getString(R.string.mm_local_setting_channal_name));
        } else if (select == 2) {//logo
            tvChannelLogoType.setText(BCLStringUtils.getString(R.string.mm_local_setting_logo));
        } else {//不显示
            tvChannelLogoType.setText(BCLStringUtils.getString(R.string.mm_local_setting_no_show));
        }
    }

    private void initIranTimeSwitch() {
        // The calendar switch row exists only when the special date format is supported; its state
        // is read from AppUtils.
        if (AppUtils.isSupportSpecialDate()) {
            mllIranTime.setVisibility(View.VISIBLE);
            boolean iranTimeSwitch = AppUtils.getIranTimeSwitch(this);
            mStIranTime.setChecked(iranTimeSwitch);
        } else {
            mllIranTime.setVisibility(View.GONE);
        }
    }

    private void initChannelNameVisible() {
        // Switch state comes from LocalConfigUtil; it is written back on click in onClick.
        boolean channelNameVisible = LocalConfigUtil.getChannelNameVisible(context);
        mStChannelNameVisible.setChecked(channelNameVisible);
    }

    private void initVideoVipServiceVisible() {
        boolean isVideoVipServiceVisible = LocalConfigUtil.getVideoVipServiceVisible(context);
        mStVideoVipServiceVisible.setChecked(isVideoVipServiceVisible);
    }

    private void initVideoSoundPlay() {
        // Seeds the cached sound flag that setVideoSoundPlay flips.
        mIsVideoSoundPlay = CommonUtil.isVideoSoundPlay(this);
        mStVideoSoundPlay.setChecked(mIsVideoSoundPlay);
    }

    private void initAreaSelect() {
        // The presenter works out the area text and hands it back through updateTvAreaText;
        // onResume calls this again to pick up changes.
        presenter.initAreaSelect();
    }

    @Override
    public void updateTvAreaText(String text) {
        mTvArea.setText(text);
    }

    private void initAutoplay() {
        // Seeds the cached autoplay flag that setAutoplay flips.
        mIsAutoPlay = CommonUtil.isAutoplay(this);
        mStAutoplay.setChecked(mIsAutoPlay);
    }

    private void initFingerPrint() {
        // Seeds mIsFingerprintPwd; it changes again only after successful authentication or after
        // a confirmed disable.
        mIsFingerprintPwd = CommonUtil.getFingerPrintEnable(this);
        mStFingerprintPwd.setChecked(mIsFingerprintPwd);
    }

    private void initGestruePwd() {
        // Shows whether a gesture password is set; refreshed in onResume because the gesture
        // screen is a separate activity.
        mTvGesturePwd.setText(CommonUtil.isSetGesturePassword(this) ? BCLStringUtils.getString(R.string.mm_setting_gesture_password_password) : BCLStringUtils.getString(R.string.mm_setting_gesture_password_nopassword));
    }

    private void initSingleScreenDpi() {
        // The stored flag is used directly as an index into the two-entry ssList, so it is
        // expected to be 0 or 1.
        int dpi = LocalConfigUtil.getDefaultOneScreenStreamFlagInfo(context);
        mTvSingleScreenDpi.setText(ssList.get(dpi));
    }

    private void initIsDownload() {
        if (mSysConfig == null) {
            return;
        }
        // Any non-zero download_picture value counts as on; setIsDownload writes only 0 or 1.
        mIsDownload = mSysConfig.getDownload_picture() != 0;
        mStIsDownload.setChecked(mIsDownload);
    }

    private void initOnlyWifiDownloadVideo() {
        if (mSysConfig == null) {
            return;
        }
        mIsOnlyWifiDownloadVideo = mSysConfig.getOnlyWifiDownloadVideo() != 0;
        mStWifiDownloadVideo.setChecked(mIsOnlyWifiDownloadVideo);
    }

    private void initDiscoverNearbyDevices() {
        // When Bluetooth search is not supported, the row is hidden and the stored discovery flag
        // is not read.
        if (!AppUtils.isAppSupportBluetoothSearch()) {
            llDiscoverNearbyDevices.setVisibility(View.GONE);
            return;
        }
        llDiscoverNearbyDevices.setVisibility(View.VISIBLE);
        mIsDiscoverNearbyDevices = CommonUtil.isNearbyBluetoothDiscoveryEnable();
        mStDiscoverNearbyDevices.setChecked(mIsDiscoverNearbyDevices);
    }

    private void setDiscoverNearbyDevices() {
        // Unlike the SystemConfig toggles, this one cannot fail: it flips, stores and updates the
        // switch with no rollback.
        mIsDiscoverNearbyDevices = !mIsDiscoverNearbyDevices;
        CommonUtil.setNearbyBluetoothDiscoveryEnable(mIsDiscoverNearbyDevices);
        mStDiscoverNearbyDevices.setChecked(mIsDiscoverNearbyDevices);
    }

    private void initUseHardCoding() {
        int decoder = LocalConfigUtil.getCurrentDecoderType(context);
        // Decoder type 0 means hard decoding is preferred, which is the switch's on state;
        // setUseHardCoding writes 1 when switching it off.
        mIsUseHardCoding = decoder == 0;
        mStUseHardCoding.setChecked(mIsUseHardCoding);
    }

    /**
     * 进入系统设置界面
     */
    public static void startNotificationSetting(Context context) {
        // First tries the per-app notification settings screen, supplying the package and uid
        // under the extra keys that different system versions read. If that launch throws, it
        // falls back to the app details screen, and a second failure is only printed.
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            intent.putExtra("android.intent.extra.CHANNEL_ID", context.getApplicationInfo().uid);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void initDiskReserved() {
        if (mSysConfig == null) {
            return;
        }
        // A stored value of 0 is shown as the first disk option label; any other value is shown as
        // its plain number, for example 4 becomes "4".
        int disk_reserved_space = mSysConfig.getDisk_reserved_space();
        mTvDiskReserved.setText(disk_reserved_space == 0 ? BCLStringUtils.getString(R.string.mm_disk_reserved_space_two) : "" + disk_reserved_space);
    }

    private void initScreenshotCount() {
        if (mSysConfig == null) {
            return;
        }
        int number = mSysConfig.getScreenshots_number();
        // The stored count N is shown from scList index N-1; for example, 3 shows the third entry.
        // It expects counts from 1 to 4.
        mTvScreenshotCount.setText(scList.get(number - 1));
    }

    private void initSplitScreenCapture() {
        if (mSysConfig == null) {
            return;
        }
        mIsSplitScreenCapture = mSysConfig.getSplit_snap() != 0;
        mStSplitScreenCapture.setChecked(mIsSplitScreenCapture);
        // While split capture is on, the screenshot-count row is disabled and the shade view
        // covers it; setSplitScreenCapture repeats these two lines after a change.
        mLlScreenshotCount.setEnabled(!mIsSplitScreenCapture);
        mViewShade.setVisibility(mIsSplitScreenCapture ? View.VISIBLE : View.GONE);
    }

    private void initTalkback() {
        List<Host> hosts = TDDataSDK.getInstance().getHosts();
        // The scan stops at the first host whose device type matches SmartCamera; an empty or null
        // host list leaves isHaveSmartCamera as it was.
        if (hosts != null && hosts.size() > 0) {
            for (int i = 0; i < hosts.size(); i++) {
                if (hosts.get(i).getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue()) {
                    isHaveSmartCamera = true;
                    break;
                }
            }
        }

        mLlTalkback.setVisibility(isHaveSmartCamera ? View.VISIBLE : View.GONE);

        if (isHaveSmartCamera) {
            mIsTalkback = LocalConfigUtil.getIntercomType(this);
            mStTalkback.setChecked(mIsTalkback);
        } else {
            // With no smart camera, the stored intercom preference is forced to false, so that the
            // setting cannot stay on for devices that are gone.
            LocalConfigUtil.setIntercomType(this, false);
            mStTalkback.setChecked(false);
        }
    }

    private void initLogCollect() {
        // Log collection is shown only while the internal-network state is on; the cached flag is
        // seeded only in that case.
        boolean b = LocalConfigUtil.getAppInnerNetState(this);
        mLlLog.setVisibility(b ? View.VISIBLE : View.GONE);
        if (b) {
            mIsLogCollect = CommonUtil.getCollectLogEnable(this);
            mStLogCollect.setChecked(mIsLogCollect);
        }
    }

    private void initTestDeviceParam() {
        // The test-device-parameter row is also limited to the internal-network state.
        boolean b = LocalConfigUtil.getAppInnerNetState(this);
        mLlTestDeviceParam.setVisibility(b ? View.VISIBLE : View.GONE);
        if (b) {
            mIsTestDeviceParam = CommonUtil.getTestDeviceParamEnable(this);
            mstTestDeviceParam.setChecked(mIsTestDeviceParam);
        }
    }

    /**
     * Further views found in initView; they are declared here but used in the same way as the
     * fields above.
     */
    private LinearLayout mLlLog;
    private RelativeLayout mRlAutoplay;
    private LinearLayout mLlSplitScreenCapture;
    private LinearLayout mLlTestDeviceParam;
    private LinearLayout mLlUseHardCoding;

    private void initLogCaton() {
        // Controls mLlLogCollect, the row that holds the frame-monitor switch, and seeds
        // mIsLogCaton from the stored value.
        boolean b = LocalConfigUtil.getAppInnerNetState(this);
        mLlLogCollect.setVisibility(b ? View.VISIBLE : View.GONE);
        if (b) {
            mIsLogCaton = CommonUtil.getCatonLogEnable(this);
            mCatonFinder.setChecked(mIsLogCaton);
        }
    }

    private void initPushType() {

        // Shows the push type number. For any type other than 2, the site is fixed to "CN". For
        // type 2, the site comes from the area config's region map: "sg" picks the SGP site, any
        // other non-empty region picks the DEU site, and an empty region leaves the text
        // unchanged.
        boolean b = LocalConfigUtil.getAppInnerNetState(this);
        mLlPush.setVisibility(b ? View.VISIBLE : View.GONE);
        if (b) {
            tvPushType.setText("" + AppMacro.supportPushType);
            if (AppMacro.supportPushType != 2) {
                tvPushSiteName.setText("CN");
            } else {
                String pushRegion = "";
                AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
                if (areaConfig != null) {
                    pushRegion = getRalPushRegion(areaConfig.getJpushRegion());
                }
                if (!TextUtils.isEmpty(pushRegion)) {
                    //deu
                    String region = AppMacro.MTPUSH_SITE_NAME_DEU;
                    if (pushRegion.equals("sg")) {
                        region = AppMacro.MTPUSH_SITE_NAME_SGP;
                    }
                    tvPushSiteName.setText(region);
                }
            }

        }
    }

    private String getRalPushRegion(String pushRegion) {
        // Parses the region JSON and reads the key that equals the identify soft type as a string;
        // for example, with soft type 5 and {"5":"sg"}, it returns "sg". A null, empty or
        // malformed input returns "".
        String region = "";
        if (pushRegion != null && !pushRegion.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(pushRegion);
                region = jsonObject.optString(String.valueOf(AppMacro.getIdentifySoftType()), "");
            } catch (JSONException e) {
            }
        }
        return region;
    }

    private void initVideoCoverCoding() {
        // The cover switch mirrors LocalConfigUtil's stored value; the click handler writes the
        // opposite value and then flips the switch.
        boolean videoCoverType = LocalConfigUtil.getVideoCoverType(context);
        mStVideoCover.setChecked(videoCoverType);
    }

    private void initVideoThumbnail() {
        boolean videoThumbnailType = LocalConfigUtil.getVideoThumbnailType(context);
        mStVideoThumbnail.setChecked(videoThumbnailType);
    }

    @Override
    protected void addListener() {
        // Every row routes to onClick. The frame-monitor row got its listener in initView, and the
        // last three rows are looked up by id here because they have no fields.
        mBtnTbLeft.setOnClickListener(this);
        mLlArea.setOnClickListener(this);
        mRlFingerprintPwd.setOnClickListener(this);
        mRlAutoplay.setOnClickListener(this);
        mLlGesturePwd.setOnClickListener(this);
        mLlSingleScreenDpi.setOnClickListener(this);
        mRlIsDownload.setOnClickListener(this);
        mRlUseHardCoding.setOnClickListener(this);
        mRlLocalAcceptAlarm.setOnClickListener(this);
        mRlWifiDownloadVideo.setOnClickListener(this);
        mRlDiscoverNearbyDevices.setOnClickListener(this);
        mLlDiskReserved.setOnClickListener(this);
        mLlScreenshotCount.setOnClickListener(this);
        mRlSplitScreenCapture.setOnClickListener(this);
        mRlTalkback.setOnClickListener(this);
        mRlLogCollect.setOnClickListener(this);
        mRlTestDeviceParam.setOnClickListener(this);
        mLlAllLogs.setOnClickListener(this);
        mLLAlarmPlan.setOnClickListener(this);
        rlVideoCover.setOnClickListener(this);
        rlVideoThumbnail.setOnClickListener(this);
        mRlVideoSoundPlay.setOnClickListener(this);
        llThemeColorSet.setOnClickListener(this);
        mRlIranTime.setOnClickListener(this);
        mllChannelLogoVisible.setOnClickListener(this);

        llInitAliSdk.setOnClickListener(this);
        llInitTuYaSdk.setOnClickListener(this);
        llInitPushSdk.setOnClickListener(this);

        findViewById(R.id.rl_channel_name_visible).setOnClickListener(this);
        findViewById(R.id.rl_video_vip_service_visible).setOnClickListener(this);
        findViewById(R.id.rl_video_new_play_visible).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is done by view id. Some branches also log a statistics event through mob
        // before acting.
        int i = v.getId();
        if (i == R.id.btn_tb_left) {
            finish();
        } else if (i == R.id.ll_area) {
            mob("localsetting_onClickAreaSet");
            goToAreaSelection();
        } else if (i == R.id.rl_autoplay) {
            setAutoplay();
        } else if (i == R.id.rl_video_sound_play) {
            setVideoSoundPlay();
        } else if (i == R.id.rl_fingerprint_pwd) {
            setFingerPrint();
        } else if (i == R.id.ll_gesture_pwd) {
            mob("localsetting_SetGesturePassword");
            setGestruePwd();
        } else if (i == R.id.ll_single_screen_dpi) {
            setSingleScreenDpi();
        } else if (i == R.id.rl_is_download) {
            setIsDownload();
        } else if (i == R.id.rl_use_hard_coding) {
            setUseHardCoding();
        } else if (i == R.id.rl_local_accept_alarm) {
            mob("localsetting_receiv_alarm_click");
            setLocalAcceptAlarm();
        } else if (i == R.id.rl_wifi_download_video) {
            setWifiDownloadVideo();
        } else if (i == R.id.rl_discover_nearby_devices) {
            setDiscoverNearbyDevices();
        } else if (i == R.id.ll_disk_reserved) {
            setDiskReserved();
        } else if (i == R.id.ll_screenshot_count) {
            setScreenshotCount();
        } else if (i == R.id.rl_split_screen_capture) {
            setSplitScreenCapture();
        } else if (i == R.id.rl_talkback) {
            setTalkback();
        } else if (i == R.id.rl_log_collect) {
            setLogCollect();
        } else if (i == R.id.rl_log_caton) {
            setLogCaton();
        } else if (i == R.id.rl_test_device_param) {
            setTestDeviceParam();
        } else if (i == R.id.ll_all_logs) {
            viewAllLogs();
        } else if (i == R.id.ll_alarm_plan) {
            setAlarmPlan();
        } else if (i == com.bravobex.R.id.rl_video_cover) {
            // The stored value is written as the opposite of the current switch before the switch
            // flips, so storage and switch end in the same state; then the cover-type event is
            // posted and the new state is logged.
            if (mStVideoCover.isChecked()) {
                LocalConfigUtil.setVideoCoverType(context, false);
            } else {
                LocalConfigUtil.setVideoCoverType(context, true);
            }
            mStVideoCover.setChecked(!mStVideoCover.isChecked());
            notifyVideoCoverTypeChange();
            mob("localsetting_video_cover_click", mStVideoCover.isChecked() ? "Video cover open" : "Video cover closed");
        } else if (i == com.bravobex.R.id.rl_video_thumbnail) {
            // Same flip order as the cover row, with no event posted.
            if (mStVideoThumbnail.isChecked()) {
                LocalConfigUtil.setVideoThumbnailType(context, false);
            } else {
                LocalConfigUtil.setVideoThumbnailType(context, true);
            }
            mStVideoThumbnail.setChecked(!mStVideoThumbnail.isChecked());
            mob("localsetting_video_thumbnail_click", mStVideoThumbnail.isChecked() ? "Excessive thumbnail display" : "Excessive thumbnail is not displayed");
        } else if (i == R.id.rl_channel_name_visible) {
            mob("localsetting_onClickChannelName");
            // The switch state is the source of truth here, not a cached field.
            boolean flag = mStChannelNameVisible.isChecked();
            LocalConfigUtil.setChannelNameVisible(context, !flag);
            mStChannelNameVisible.setChecked(!flag);
        } else if (i == R.id.rl_video_vip_service_visible) {
            mob("localsetting_onClickVideoVip");
            boolean flag = mStVideoVipServiceVisible.isChecked();
            LocalConfigUtil.setVideoVipServiceVisible(context, !flag);
            mStVideoVipServiceVisible.setChecked(!flag);
        } else if (i == R.id.rl_video_new_play_visible) {
            if (mStVideoNewPlayVisible != null) {
                boolean flag = mStVideoNewPlayVisible.isChecked();
                LocalConfigUtil.setVideoNewPlayVisible(context, !flag);
                mStVideoNewPlayVisible.setChecked(!flag);
                // The event lets open preview screens refresh their play mode. The statistics
                // value uses the old state, so turning on from off logs the open event.
                EventBus.getDefault().post(new RefreshNewRealPlayStateMessage());

                if (flag) {
                    StatisticManager.getInstance().onEvent(this, "localsetting", ViewMap.param("key_localsetting_onclick", "value_close_new_preview"));
                } else {
                    StatisticManager.getInstance().onEvent(this, "localsetting", ViewMap.param("key_localsetting_onclick", "value_open_new_preview"));
                }

            }
        } else if (i == R.id.rl_iran_time) {
            doChangeSpecialTimeSwitch();
        } else if (i == com.bravobex.R.id.ll_theme_color_set) {
            setThemeColor();
        } else if (i == R.id.ll_channel_logo_visible) {//针对部分软件定制：增加通道名和LOGO同时显示与隐藏，不能同时显示
            mob("localsetting_onClick_channel_name_logo");
            // The result comes back under REQUEST_SELECT_CHANNEL_LOGO_CHANGE, and onActivityResult
            // then rereads the stored status.
            ARouter.getInstance().build("/localchannellogo/MMChannelAndLogoActivity").navigation(this, REQUEST_SELECT_CHANNEL_LOGO_CHANGE);
        } else if (i == R.id.ll_init_ali_sdk) {
            ARouter.getInstance().build("/minemodule/initalisdk/MMSelfControlInitAliActivity").navigation();
        } else if (i == R.id.ll_init_tuya_sdk) {
            ARouter.getInstance().build("/minemodule/initalisdk/MMSelfControlInitTuYaActivity").navigation();
        } else if (i == R.id.ll_init_push_sdk) {
            ARouter.getInstance().build("/minemodule/initalisdk/MMSelfControlInitPushActivity").navigation();
        }
    }

    private void setTestDeviceParam() {
        // Writes the opposite of the cached flag through setTestDeviceParamBtn, which also stores
        // it.
        if (mIsTestDeviceParam) {
            setTestDeviceParamBtn(false);
        } else {
            setTestDeviceParamBtn(true);
        }
    }

    /**
     * 修改日历模式切换
     */
    private void doChangeSpecialTimeSwitch() {
        // Reads the switch itself, stores the inverse, then flips the switch; no cached field is
        // kept for this setting.
        boolean iranTimeSwitch = mStIranTime.isChecked();
        AppUtils.setIranTimeSwitch(this, !iranTimeSwitch);
        mStIranTime.setChecked(!iranTimeSwitch);

        mob("localsetting_onClickCalendarSwitch", !iranTimeSwitch ? "Close the solar calendar" : "Open the solar calendar");
    }

    private void setThemeColor() {
        mob("localsetting_onClick_theme_color_set");
        ARouter.getInstance().build("/localthemecolor/MMThemeColorSetActivity").navigation(this);
    }

    private void setVideoSoundPlay() {
        // The flag is flipped first so that the log, the switch and the stored value all carry the
        // new state.
        mIsVideoSoundPlay = !mIsVideoSoundPlay;
        mob("localsetting_videoPlaySound_click", mIsVideoSoundPlay ? "Video on sound" : "Video off sound");
        mStVideoSoundPlay.setChecked(mIsVideoSoundPlay);
        CommonUtil.setVideoSoundPlay(this, mIsVideoSoundPlay);
    }

    private void notifyVideoCoverTypeChange() {
        // Subscribers on the default EventBus react to the cover-type change; the payload string
        // is empty.
        EventBus.getDefault().post(new NotifyVideoCoverTypeChange(""));
    }

    private void setAlarmPlan() {
        // Does nothing when the presenter is missing; otherwise the presenter handles the alarm
        // plan.
        if (presenter != null) {
            mob("localsetting_onClickAlarmPlan");
            presenter.setAlarmPlan();
        }
    }

    private void goToAreaSelection() {
        // Started with REQUEST_SELECT_AREA so that the selection returns to onActivityResult.
        ARouter.getInstance().build("/minemodule/areaselection/MMAreaSelectionActivity").navigation(this, REQUEST_SELECT_AREA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean needDeleteVisitorUserInfo;
        // Only result code 200 from the area picker is handled. A null intent, a missing country,
        // or missing area configs all end the handling without changes.
        if (requestCode == REQUEST_SELECT_AREA && resultCode == 200) {
            if (data == null) {
                return;
            }
            CountryInfoBean countryInfoBean = data.getParcelableExtra("selectCountryInfo");
            if (countryInfoBean == null) {
                BCLLog.e("selectCountryInfo == null");
                return;
            }
            boolean isSelectTestArea = data.getBooleanExtra("isSelectTestArea", false);
            String testAreaAddress = data.getStringExtra("testAreaAddress");


            ArrayList<AreaConfig> areaConfigs = AreaUtil.getAreaConfigs(this);
            if (areaConfigs == null) {
                BCLLog.e("areaConfigs == null");
                return;
            }
            boolean compareAreaConfig = false;
            AreaConfig selectAreaConfig = null;
            // Finds the first area config with a code that matches the selected country; entries
            // that are null or have no code are skipped.
            for (AreaConfig areaConfig : areaConfigs) {
                if (areaConfig != null && areaConfig.getCode() != null) {
                    if (AreaUtil.compareAreaConfigAndCountryInfo(areaConfig, countryInfoBean)) {
                        compareAreaConfig = true;
                        selectAreaConfig = areaConfig;
                        break;
                    }
                }
            }
            BCLLog.i("compareAreaConfig:" + compareAreaConfig);
            // Without a match, the currently saved area config is reused; if there is none, a new
            // config is built with type 0 and TLS set to 1.
            if (!compareAreaConfig) {
                selectAreaConfig = AreaUtil.getAreaConfig(getApplication());
            }

            if (selectAreaConfig == null) {
                selectAreaConfig = new AreaConfig();
                selectAreaConfig.setType(0);
                selectAreaConfig.setRealDomain("p2pdl.service.example");
                selectAreaConfig.setDomainIp("p2pdl.service.example");
                selectAreaConfig.setTls(1);
            }

            // A test area overrides the type with 1000 and points both domain fields at the
            // address the picker returned.
            if (isSelectTestArea) {
                selectAreaConfig.setType(1000);
                selectAreaConfig.setRealDomain(testAreaAddress);
                selectAreaConfig.setDomainIp(testAreaAddress);
            }


            // The selected country's code, name and abbreviation are always copied onto the chosen
            // config before it is saved, so a reused config takes the new country's identity.
            selectAreaConfig.setRealCode(countryInfoBean.getCode());
            selectAreaConfig.setAreaName(countryInfoBean.getAreaName());
            selectAreaConfig.setDomainAbbreviation(countryInfoBean.getDomainAbbreviation());
            AreaUtil.saveAreaConfig(context, selectAreaConfig);

            // The Ali area flag is saved in the callback whether or not the country selection
            // succeeded.
            AreaUtil.setCountry(selectAreaConfig, new TDSDKListener.TDSelectCountryCallback() {
                @Override
                public void onCountrySelect(TDCountry tdCountry, boolean success) {
                    AreaUtil.saveAliArea(context, true);
                }
            });
            String country = Locale.getDefault().getCountry(); // 获取国家
            String lang = SystemUtil.getSystemLanguage(); // 获取语言
            // The Ali language is formatted as language-country, for example "en" and "US" give
            // "en-US".
            AreaUtil.setAliLanguage(BCLStringUtils.format("%s-%s", lang, country));
            needDeleteVisitorUserInfo = data.getBooleanExtra("needDeleteVisitorUserInfo", false);
            showAreaChangeDialog(needDeleteVisitorUserInfo);
        } else if (requestCode == REQUEST_SELECT_CHANNEL_LOGO_CHANGE) {
            // This branch ignores the result code and rereads the stored status; -1 is shown as
            // logo, as in initChannelNameOrLogo.
            int needShowChOrLogo = CommonUtil.getWaterMarkOrChannelCaptionStatus(this);
            if (needShowChOrLogo == -1) {
                setChannelNameLogoSelect(2);
            } else {
                setChannelNameLogoSelect(needShowChOrLogo);
            }
        }
    }

    private void setAutoplay() {
        // Flipped first so that the statistics value, the switch and the stored value all show the
        // new state.
        mIsAutoPlay = !mIsAutoPlay;
        mob("localsetting_onClickAutoplaySwitch", mIsAutoPlay ? "Turn on automatic playback" : "turn off autoplay");
        mStAutoplay.setChecked(mIsAutoPlay);
        CommonUtil.setAutoplay(this, mIsAutoPlay);
    }

    private void showAreaChangeDialog(boolean needDeleteVisitorUserInfo) {
        // The single OK button starts logout. By this point the new area config is already saved,
        // so a failed logout keeps the new area without relaunching the app.
        new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {
                String imeiNormale = SystemUtil.getIMEINormale(context);
                UserManager.getInstance().logOutUser(imeiNormale, LoginUtils.getUserId(context), new TDLogoutCallback() {
                    @Override
                    public void onLogoutSuccess() {
                        // On logout success, pending bind records are cleared, the stored user
                        // keeps its record but loses its credentials and is marked logged out, and
                        // a device-change broadcast tagged "logout" is sent.
                        P2pBindAliProvider p2pBindAliProvider =
                                (P2pBindAliProvider) ARouter.getInstance().build("/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl").navigation();
                        if (p2pBindAliProvider != null) {
                            p2pBindAliProvider.clearBindAndFailDevices();
                        }
                        User info = LoginUtils.getNormalUserInfo(context);
                        if (info != null) {
                            info.setPhoneNum("");
                            info.setEmail("");
                            info.setPassword("");
                            info.setTuyaKey("");
                            info.setTuyaPwd("");
                            info.setLogout(true);
                            info.setTDLogin(false);
                            LoginUtils.saveUserInfo(context, info);
                        }
                        Intent intent = new Intent();
                        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                        intent.putExtra("isFrom", "logout");
                        sendBroadcast(intent);
                        if (needDeleteVisitorUserInfo) {
                            LoginUtils.deleteVisitorUserInfo(context);
                        }
                        // A progress dialog covers a 1000 ms delay, after which it is hidden and
                        // the whole app is relaunched, so every module starts again under the new
                        // area.
                        showMyProgressDialog();
                        long period = 1000L;
                        Observable.timer(period, TimeUnit.MILLISECONDS)
                                .subscribeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        hiddenProgressDialog();
                                        com.blankj.utilcode.util.AppUtils.relaunchApp(true);
                                    }
                                })
                                .subscribe();
                    }

                    @Override
                    public void onLogoutFailed(int errorCode, String description) {
                        // Failure only shows a toast; the user stays logged in and the app is not
                        // relaunched.
                        BCLLog.e("Login failed");
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.account_logout_failed));
                    }
                });
            }
        }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.mm_setting_area_change_tips)).show();

    }

    private void setFingerPrint() {
        // Branches on the cached flag. Enabling does not set the flag here; it is set only after
        // authentication succeeds.
        if (!mIsFingerprintPwd) {
            setFingerPrintOpen();
            mob("localsetting_onClickFingerPrintSwitch", "Enable fingerprint verification");
        } else {
            mob("localsetting_onClickFingerPrintSwitch", "Turn off fingerprint verification");
            setFingerPrintClose();
        }
    }

    private void setGestruePwd() {
        // Opens the gesture screen in local mode; onResume refreshes the gesture label on return.
        ARouter.getInstance().build("/fingerprintmodule/FPMGestureSettingActivity").withBoolean("isLocal", true).navigation();
    }

    private void setIsDownload() {
        if (mSysConfig == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_sysconfig_error));
            return;
        }
        // The new value is written into the shared config first. If setSystemConfig returns -1,
        // the field is restored and the cached flag and switch stay as they were. For example,
        // with mIsDownload true, 0 is written, and on failure 1 is put back.
        mSysConfig.setDownload_picture(mIsDownload ? 0 : 1);
        if (TDDataSDK.getInstance().setSystemConfig(mSysConfig) == -1) {
            mSysConfig.setDownload_picture(mIsDownload ? 1 : 0);
            ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_alarm_plan_enable_set_fail));
            return;
        }
        mIsDownload = !mIsDownload;
        mStIsDownload.setChecked(mIsDownload);
        mob("localsetting_onClickAutoDownload", mIsDownload ? "Turn on automatic download of alarm pictures" : "Turn off automatic downloading of alarm pictures");
    }

    private void setSingleScreenDpi() {
        // The chosen position is stored as the stream flag (0 for smooth, 1 for HD) and shown from
        // the same list that initSingleScreenDpi reads.
        AssButtomDialog assButtomDialog = new AssButtomDialog(this, ssList, position -> {
            LocalConfigUtil.saveDefaultOneScreenStreamFlagInfo(context, position);
            mob("localsetting_change_single_split_video_stream", position == 0? "smoothly" : "HD");
            mTvSingleScreenDpi.setText(ssList.get(position));
        });
        assButtomDialog.showBottom(mRootView);
    }

    private void setUseHardCoding() {
        // Writes 1 when hard decoding is currently preferred and 0 when it is not, then flips the
        // flag. Turning it on also shows a toast noting that some streams lack hard-decode
        // support.
        LocalConfigUtil.setCurrentDecoderType(context, mIsUseHardCoding ? 1 : 0);
        mIsUseHardCoding = !mIsUseHardCoding;
        mStUseHardCoding.setChecked(mIsUseHardCoding);
        if (mIsUseHardCoding) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_tip_some_decode_hard_no_support) + ",\n" + BCLStringUtils.getString(R.string.mm_thumbnail_display_when_hard_decoding_starts));
        }
        mob("localsetting_hwdecoder_click", mIsUseHardCoding ? "Turn on to use hard decoding first" : "Turn off priority to use hard decoding");
    }

    private void initLocalAcceptAlarm() {
        // Shows the system's notification permission state and is refreshed in onResume, because
        // clicking the row leaves for system settings.
        boolean notifyEnabled = CommonUtil.checkNotifySetting(this);
        mStLocalAcceptAlarm.setChecked(notifyEnabled);
    }

    private void setLocalAcceptAlarm() {
        // There is no in-app toggle; the row only opens the system notification settings.
        startNotificationSetting(this);
    }

    private void setWifiDownloadVideo() {
        if (mSysConfig == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_sysconfig_error));
            return;
        }
        // Same write, push and roll-back pattern as setIsDownload, for the Wi-Fi-only video
        // download field.
        mSysConfig.setOnlyWifiDownloadVideo(mIsOnlyWifiDownloadVideo ? 0 : 1);

        if (TDDataSDK.getInstance().setSystemConfig(mSysConfig) == -1) {
            mSysConfig.setOnlyWifiDownloadVideo(mIsOnlyWifiDownloadVideo ? 1 : 0);
            ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_alarm_plan_enable_set_fail));
            return;
        }
        mIsOnlyWifiDownloadVideo = !mIsOnlyWifiDownloadVideo;
        mStWifiDownloadVideo.setChecked(mIsOnlyWifiDownloadVideo);
        mob("localsetting_receiv_accept_alarm");
    }

    private void setDiskReserved() {
        // The dialog reports the chosen value and whether saving worked. The statistics event is
        // logged either way, but the label changes only on success.
        if (csButtomDialog == null) {
            csButtomDialog = SetDiskReservedDialog.buildSetDiskReservedDialog(this, new SetDiskReservedDialog.OnSetDiskReservedResultListener() {
                @Override
                public void onSetDiskReservedResult(String value, boolean result) {
                    mob("localsetting_set_disk_reserved", value);
                    if (!result) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_failure));
                        return;
                    }
                    mTvDiskReserved.setText(value);
                }
            });
        }
        csButtomDialog.showBottom(mRootView);
    }

    private void setScreenshotCount() {
        AssButtomDialog assButtomDialog = new AssButtomDialog(this, scList, position -> {
            // A null config aborts with a toast. Otherwise the parsed count is pushed, and if
            // setSystemConfig returns -1 the old count is restored. This relies on each scList
            // entry parsing as an integer.
            if (mSysConfig == null) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_sysconfig_error));
                return;
            }
            int oldNumber = mSysConfig.getScreenshots_number();
            mSysConfig.setScreenshots_number(Integer.parseInt(scList.get(position)));
            if (TDDataSDK.getInstance().setSystemConfig(mSysConfig) == -1) {
                mSysConfig.setScreenshots_number(oldNumber);
                ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_failure));
                return;
            }
            mTvScreenshotCount.setText(scList.get(position));
            mob("localsetting_screenshot_num", scList.get(position));
        });
        assButtomDialog.showBottom(mRootView);
    }

    private void setSplitScreenCapture() {
        if (mSysConfig == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_sysconfig_error));
            return;
        }
        // Same write, push and roll-back pattern; on success, the screenshot-count row and shade
        // follow the new state, as in initSplitScreenCapture.
        mSysConfig.setSplit_snap(mIsSplitScreenCapture ? 0 : 1);
        if (TDDataSDK.getInstance().setSystemConfig(mSysConfig) == -1) {
            mSysConfig.setSplit_snap(mIsSplitScreenCapture ? 1 : 0);
            ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_failure));
            return;
        }
        mIsSplitScreenCapture = !mIsSplitScreenCapture;
        mStSplitScreenCapture.setChecked(mIsSplitScreenCapture);
        mob("localsetting_capture_split_click", String.valueOf(mIsSplitScreenCapture));
        mLlScreenshotCount.setEnabled(!mIsSplitScreenCapture);
        mViewShade.setVisibility(mIsSplitScreenCapture ? View.VISIBLE : View.GONE);
    }

    private void setTalkback() {
        // Stores the intercom choice straight away, with no failure path.
        mIsTalkback = !mIsTalkback;
        LocalConfigUtil.setIntercomType(this, mIsTalkback);
        mStTalkback.setChecked(mIsTalkback);
        mob("localsetting_tdlink_intercomset_click", String.valueOf(mIsTalkback));
    }

    private void setLogCollect() {
        // Switching turns three logs on or off together: BCLLog file logging, the TDEasySDK log
        // and the TDDataSDK log level. Only then is the new state stored.
        if (mIsLogCollect) {
            BCLLog.stopLog(this);
            TDEasySDK.getInstance().setOpenLog(false);
            TDDataSDK.getInstance().setLogConfig(PJSIP_LOG_TYPE, PJSIP_LOG_LEVEL_CLOSE);
            setLogCollectBtn(false);
            mob("localsetting_log_collect_click", "Log collection off");
        } else {
            BCLLog.startLog(this);
            TDEasySDK.getInstance().setOpenLog(true);
            TDDataSDK.getInstance().setLogConfig(PJSIP_LOG_TYPE, PJSIP_LOG_LEVEL_OPEN);
            setLogCollectBtn(true);
            mob("localsetting_log_collect_click", "Log collection on");
        }
    }

    private void setLogCollectBtn(boolean b) {
        // The cached flag, the switch and the stored value are all kept in step here.
        mIsLogCollect = b;
        mStLogCollect.setChecked(mIsLogCollect);
        CommonUtil.saveCollectLogEnable(this, mIsLogCollect);
    }

    private void setTestDeviceParamBtn(boolean b) {
        // Same three-way update for the test-device-parameter setting.
        mIsTestDeviceParam = b;
        mstTestDeviceParam.setChecked(mIsTestDeviceParam);
        CommonUtil.saveTestDeviceParamEnable(this, mIsTestDeviceParam);
    }

    private void setLogCaton() {
        // Turning off stops the monitor at once. Turning on waits for overlay permission, either
        // immediately or through the launcher callback.
        if (mIsLogCaton) {
            FrameMonitorManager.getInstance().stop();
            setLogCatonBtn(false);
        } else {
            getPermission(this);
        }
    }

    private void setLogCatonBtn(boolean b) {
        // Called only once the monitor has started or stopped, so the stored value follows the
        // real monitor state.
        mIsLogCaton = b;
        mCatonFinder.setChecked(mIsLogCaton);
        CommonUtil.saveCatonLogEnable(this, mIsLogCaton);
    }

    private void viewAllLogs() {
        mob("localsetting_onClick_all_logs");
        // Records the click, then opens BCLLog's list of saved log files.
        BCLLog.openLogFileListPage(this);
    }

    private void setFingerPrintOpen() {
        // When fingerprint unlock is available, authentication starts before the dialog is shown;
        // otherwise an alert offers to open system settings and leaves the flag off.
        if (FingerprintUtil.isFingerprintOpen(MMLocalConfigActivity.this)) {
            initKeyAndListening();
            showFingerPrintDialog();
        } else {
            new AssAlertDialog(this,
                    new AssAlertDialog.DialogListener() {
                        @Override
                        public void onOk() {
                            startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }

                        @Override
                        public void onCancel() {

                        }
                    },
                    BCLStringUtils.getString(R.string.cl_setting_set_fingerprint_cannot_be_used),
                    BCLStringUtils.getString(R.string.cl_fingerpoint_into_ssystem_setting),
                    BCLStringUtils.getString(com.mobile.commonlibrary.R.string.cl_cancel),
                    BCLStringUtils.getString(com.mobile.commonlibrary.R.string.cl_fingerpoint_goto_open)
            ).show();
        }
    }

    private void showFingerPrintDialog() {
        // The dialog is created once. A second call while it is showing returns, so that a second
        // content view and listener set are not added.
        if (fingerPrintDialog == null) {
            fingerPrintDialog = new AlertDialog.Builder(this).create();
        }
        if (fingerPrintDialog.isShowing()) {
            return;
        }
        // The content is set after show(), so the custom layout replaces the AlertDialog's own
        // layout, which is installed when the dialog is first shown. verifyHintTxt is taken from
        // this fresh view for the authentication callbacks.
        fingerPrintDialog.show();
        View mView = getLayoutInflater().inflate(R.layout.alert_dialog_fingerprint, null);
        fingerPrintDialog.setContentView(mView);
        verifyHintTxt = mView.findViewById(R.id.txt_verification_fingerprint);
        TextView cancel = mView.findViewById(R.id.txt_dialog_cancel);
        // Both the cancel button and cancelling with back stop the running authentication and drop
        // the signal and the manager, so later callbacks do not arrive.
        cancel.setOnClickListener(v -> {
            fingerPrintDialog.dismiss();
            if (mCancellationSignal != null) {
                mCancellationSignal.cancel();
                mCancellationSignal = null;
                mFingerprintManager = null;
            }
        });
        fingerPrintDialog.setCanceledOnTouchOutside(false);
        fingerPrintDialog.setOnCancelListener(d -> {
            if (mCancellationSignal != null) {
                mCancellationSignal.cancel();
                mCancellationSignal = null;
                mFingerprintManager = null;
            }
        });
        fingerPrintDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    private void initKeyAndListening() {
        try {
            // A new AES/CBC/PKCS7 key that requires user authentication is generated under the
            // fixed alias each time, replacing the old one. The cipher is set up to encrypt with
            // it, and any setup exception is rethrown as a RuntimeException.
            mKeyStore = KeyStore.getInstance("AndroidKeyStore");
            mKeyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keyGenerator.init(new KeyGenParameterSpec.Builder(
                    DEFAULT_KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
            SecretKey key = (SecretKey) mKeyStore.getKey(DEFAULT_KEY_NAME, null);
            mCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            mCipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        mCancellationSignal = new CancellationSignal();
        mFingerprintManager = getSystemService(FingerprintManager.class);
        // Authentication runs with flags 0 and no handler; the callbacks update verifyHintTxt,
        // which is set when showFingerPrintDialog runs right after this method.
        mFingerprintManager.authenticate(new FingerprintManager.CryptoObject(mCipher), mCancellationSignal, 0,
                new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errMsgId,
                                                      final CharSequence errString) {
                        // Only lockout is handled: the attempt is cancelled, the system message is
                        // shown and the dialog closes. Other errors leave the dialog open.
                        if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                            mCancellationSignal.cancel();
                            ToastUtils.showShort(errString);
                            fingerPrintDialog.dismiss();
                        }
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, final CharSequence helpString) {
                        // 1023: vendor specific acquired code for an unmatched fingerprint
                        if (helpMsgId == 1023) {
                            verifyHintTxt.setTextColor(getColor(R.color.colorTextTitle));
                            verifyHintTxt.setText(BCLStringUtils.getString(R.string.cl_verify_existing_fingerprints));
                        }
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        // On success the attempt stops, the dialog closes, and only now is
                        // fingerprint verification stored as enabled and the switch turned on.
                        mCancellationSignal.cancel();
                        if (fingerPrintDialog != null) {
                            fingerPrintDialog.dismiss();
                        }
                        CommonUtil.setFingerPrintEnable(MMLocalConfigActivity.this,true);
                        mIsFingerprintPwd = true;
                        mStFingerprintPwd.setChecked(true);
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_verify_has_open));
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        // A fingerprint that does not match keeps the dialog open and turns the
                        // hint red, so the user can try again.
                        verifyHintTxt.setTextColor(getColor(R.color.colorRed));
                        verifyHintTxt.setText(BCLStringUtils.getString(R.string.cl_verify_failed));
                    }
                }, null);
    }

    private void setFingerPrintClose() {
        // Disabling needs confirmation; cancelling leaves the stored flag and the switch
        // unchanged.
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                CommonUtil.setFingerPrintEnable(MMLocalConfigActivity.this,false);
                mIsFingerprintPwd = false;
                mStFingerprintPwd.setChecked(false);
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_tips),
                BCLStringUtils.getString(R.string.cl_setting_set_fingerprint_not_use_tip),
                BCLStringUtils.getString(R.string.cl_cancel),
                BCLStringUtils.getString(R.string.cl_sure)).show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the settings that other screens or system settings can change while this one
        // is in the background: gesture password, area, notification permission and the three SDK
        // self-control rows.
        initGestruePwd();
        initAreaSelect();
        initLocalAcceptAlarm();

        setInitAliSdkVisibility();
        setInitTuYaSdkVisibility();
        setInitPushSdkVisibility();
    }

    @Override
    protected void onDetach() {
        // Detaches the presenter so that it stops using this view.
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    private void mob(String event) {
        // Sends a statistics event with just a name.
        StatisticManager.getInstance().onEvent(this, event);
    }

    private void mob(String event, String value) {
        // Sends a statistics event with a name and a value.
        StatisticManager.getInstance().onEvent(this, event, value);
    }

    @Override
    public Activity getActivity() {
        // Part of the view contract, so the presenter can reach the activity.
        return this;
    }
}
