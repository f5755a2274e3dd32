/*
 * Sets up the whole process at startup and then keeps handling lifecycle events. onCreate runs in
 * a fixed order: it publishes the singleton, seeds InitApplication, picks the app name from the
 * version type, starts the theme and root checks on background threads, then starts logging,
 * routing, native libraries, push and notification channels. Work that belongs only to the main
 * process is guarded by ProcessUtils.isMainProcess(). That includes the Ali and device SDK setup,
 * the SIP foreground and background handling, the device-ability store and the MQTT and P2P
 * message listeners. The fields logoffAllSip and disposable link sipToBack and sipToFront, so that
 * a pending logoff can be cancelled or undone.
 */
package com.dranonix.easylive;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.zenbeto.push.util.AppUtils;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDDeviceAbilityListener;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.TDLogManager;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.AppFrontBackHelper;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.ScreenListener;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.TDP2PProServerManager;
import com.mobile.tdp2pprosdk.callback.TDCustomMessageListener;
import com.mobile.tdp2psdk.TDServerManage;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.library.FrameMonitorManager;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The subclass of AApplication that the manifest must name so that onCreate runs before any
 * activity or service of the app.
 */
public class AppApplication extends AApplication {

    /**
     * Set at the very start of onCreate, so getInstance() returns null only if it is called before
     * the Application has been created.
     */
    private static AppApplication instance;

    /**
     * True only after the delayed logoff in sipToBack has actually run, and it tells sipToFront
     * whether the SIP servers need to be logged on again.
     */
    private boolean logoffAllSip = false;

    /**
     * The pending five-second logoff timer from sipToBack, which is disposed whenever the app
     * returns or leaves again so that only the latest timer can fire.
     */
    private Disposable disposable;

    /**
     * Store handed to TDEasySDK that keeps per-device ability flags as RemoteConfigInfo records in
     * TDDataSDK, looked up by the pair of devId and configName.
     */
    private TDDeviceAbilityListener deviceAbilityListener = new TDDeviceAbilityListener() {

        @Override
        public int saveDeviceAbility(String devId, String configName, int state) {
            // This is an upsert: if no record exists for the pair, a new one is added, otherwise
            // only its state is changed and written back, and the return code of the data SDK is
            // passed on.
            RemoteConfigInfo remoteConfig = TDDataSDK.getInstance().getRemoteConfigByDevIdAndName(devId, configName);
            if (remoteConfig == null) {
                remoteConfig = new RemoteConfigInfo();
                // A random UUID without its four hyphens gives a 32-character hex id, for example
                // 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000.
                remoteConfig.setId(UUID.randomUUID().toString().replace("-", ""));
                remoteConfig.setConfigName(configName);
                remoteConfig.setState(state);
                remoteConfig.setDevId(devId);
                return TDDataSDK.getInstance().addRemoteConfig(remoteConfig);
            } else {
                remoteConfig.setState(state);
                return TDDataSDK.getInstance().updateRemoteConfig(remoteConfig);
            }
        }

        @Override
        public int getDeviceAbility(String devId, String configName) {
            RemoteConfigInfo remoteConfig = TDDataSDK.getInstance().getRemoteConfigByDevIdAndName(devId, configName);
            if (remoteConfig == null) {
                // -1 means no ability is stored for this device and name, so callers can tell it
                // apart from a stored state such as 0.
                return -1;
            } else {
                return remoteConfig.getState();
            }
        }

        @Override
        public void multiAddOrUpdateDeviceAbility(String devId, String channelsAbilityJson) {
            TDDataSDK.getInstance().multiAddOrUpdateDeviceAbility(devId, channelsAbilityJson);
        }

        @Override
        public void multiAddOrUpdateChannelsAbility(String channelsAbilityJson) {
            // An empty or null payload is logged and ignored, so nothing is written to the store.
            if (TextUtils.isEmpty(channelsAbilityJson)) {
                BCLLog.e("TextUtils.isEmpty(channelsAbilityJson)");
                return;
            }
            RemoteConfigInfo[] configInfos;
            try {
                JSONArray jsonArray = new JSONArray(channelsAbilityJson);
                // The array has one slot per JSON element, so an element that is not an object is
                // skipped and its slot stays null in what is passed on.
                configInfos = new RemoteConfigInfo[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject == null) {
                        continue;
                    }
                    RemoteConfigInfo remoteConfig = new RemoteConfigInfo();
                    // The opt* getters return "" or 0 for missing keys, so an element without
                    // fields still becomes a record with empty id, name and device.
                    remoteConfig.setId(jsonObject.optString("id"));
                    remoteConfig.setConfigName(jsonObject.optString("configName"));
                    remoteConfig.setState(jsonObject.optInt("state"));
                    remoteConfig.setDevId(jsonObject.optString("devId"));
                    if (configInfos.length > i) {
                        configInfos[i] = remoteConfig;
                    } else {
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse error drops the whole batch, so either every parsed record reaches
                // muliAddOrUpdateRemoteConfig or none do.
                return;
            }
            TDDataSDK.getInstance().muliAddOrUpdateRemoteConfig(configInfos);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Published before anything else so that code running later in this method can reach the
        // Application through getInstance().
        instance = this;

        FrameMonitorManager.getInstance().init(this, this);

        InitApplication initApplication = InitApplication.getInstance();
        // InitApplication must have its application and context before initSupportThemeAsy, which
        // reads InitApplication.getInstance().getContext().
        initApplication.setApplication(this);
        initApplication.setContext(this);
        // APP_VERSION_TYPE must be set before initSupportThemeAsy, because initTheme chooses the
        // default theme from it. Version type 1 selects the lm_app_name string and any other value
        // selects my_app_name.
        AppMacro.APP_VERSION_TYPE = com.belrotor.BuildConfig.app_version_type;
        if (AppMacro.APP_VERSION_TYPE == 1) {
            AppMacro.APP_NAME = BCLStringUtils.getString(R.string.lm_app_name);
        } else {
            AppMacro.APP_NAME = BCLStringUtils.getString(R.string.my_app_name);
        }

        // The theme and root checks run on new threads, so onCreate goes on without waiting for
        // them.
        initSupportThemeAsy();

        checkRoot();

        initApplication.initBCLLog();
        initApplication.initCatonLog();

        String time = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm:ss.SSS"));
        // The startup banner and device details are written to BCLLog three seconds later, using
        // the timestamp captured above, so the reported time is when onCreate ran and not when the
        // log line is written.
        Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        BCLLog.e("=========================[" + AppApplication.class.getSimpleName() + "] Execute onCreate (execution time is：" + time + "）=========================");
                        BCLLog.e(getLogExtraInfo());
                    }
                }).subscribe();
        TDLogManager.getInstance().startActionLog(this, true);
        // Each process of the app runs onCreate, so the action log banner is limited to the main
        // process to avoid duplicate entries.
        if (ProcessUtils.isMainProcess()) {
            BCLLog.printActionLog("=========================[" + AppApplication.class.getSimpleName() + "] Execute onCreate=========================");
            BCLLog.printActionLog(getLogExtraInfo());
        }
        ARouter.init(AppApplication.this);
        // loadLibrary
        TDEasySDK.getInstance().loadLib();
        //推送
        initApplication.setPushConfig();
        // Both channel groups are created in every process, so a notification posted from any
        // process finds its channel.
        initNotifyChannel();
        initDNKNotifyChannel();
        // The Ali and device SDKs are started only in the main process. The ability store and
        // message listeners below depend on TDEasySDK, so they are set up under the same
        // condition.
        if (ProcessUtils.isMainProcess()) {
            initApplication.checkInitAli();
            //设备操作
            initApplication.initDNKSDK();
        }
        //友盟统计
        initApplication.preInitUm();
        // 进程生命周期
        initApplication.preInitProcessLifecycle(this);
        if (ProcessUtils.isMainProcess()) {
            // Registers the handling of app front/back changes and screen on/off changes that logs
            // the SIP servers off and on.
            registerSipReceiver();
            TDEasySDK.getInstance().setAbilityListener(deviceAbilityListener);
            TDEasySDK.getInstance().setMqttUserInfoChangeListener(new TDSDKListener.TDUserInfoChangeListener() {
                @Override
                public void onUserInfoChange(String mqttMsg) {
                    // SDK callbacks may arrive on a worker thread, so handling is posted to the UI
                    // thread before AppUtils processes the message.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.dealMqttUserChangeInfo(getApplicationContext(), mqttMsg);
                        }
                    });
                }
            });
            TDP2PProServerManager.getInstance().setCustomMessageListener(new TDCustomMessageListener() {
                @Override
                public void onCustomMessage(String devId, String payload) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.dealMqttCustomMessage(getApplicationContext(), payload);
                        }
                    });
                }
            });
        }
    }

    // 初始化支持主题色设置
    private void initSupportThemeAsy() {
        // A saved theme id of 0 counts as no choice by the user, so initTheme picks the default
        // for this build. When theme switching is not supported, the default is always used.
        Observable.create((ObservableOnSubscribe<Object>) e -> {
            if (isAppSupportThemeColorSet()) {
                //APP 用户设置主题
                int themeId = CommonUtil.getThemeColorId(InitApplication.getInstance().getContext());
                if (themeId != 0) {
                    ThemeUtils.setAppTheme(ThemeUtils.getThemeById(themeId));
                }else {
                    initTheme();
                }
            }else {
                initTheme();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    private void checkRoot(){
        // The result of checkRoot is not used here, and running it on a new thread keeps it off
        // the startup path.
        Observable.create((ObservableOnSubscribe<Object>) e -> com.mobile.commonlibrary.common.utils.AppUtils.checkRoot())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * Builds a multi-line block of ROM, device, Android and app version details. If a lookup
     * throws, the lines already added are kept and the error message is appended.
     */
    private String getLogExtraInfo() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            stringBuilder.append("\n");
            stringBuilder.append("=================================== ExtraInfo ===================================\n");
            stringBuilder.append("Rom Info           : ").append(RomUtils.getRomInfo()).append("\n");
            stringBuilder.append("Device Manufacturer: ").append(Build.MANUFACTURER).append("\n");
            stringBuilder.append("Device Model       : ").append(Build.MODEL).append("\n");
            stringBuilder.append("Android Version    : ").append(Build.VERSION.RELEASE).append("\n");
            stringBuilder.append("Android SDK        : ").append(Build.VERSION.SDK_INT).append("\n");
            stringBuilder.append("App VersionName    : ").append(com.blankj.utilcode.util.AppUtils.getAppVersionName()).append("\n");
            stringBuilder.append("App VersionCode    : ").append(com.blankj.utilcode.util.AppUtils.getAppVersionCode()).append("\n");
            stringBuilder.append("===============================================================================\n");
        } catch (Exception e) {
            e.printStackTrace();
            stringBuilder.append("getLogExtraInfo error:").append(e.getMessage());
        }
        return stringBuilder.toString();
    }

    /**
     * Maps AppMacro.APP_VERSION_TYPE to a default theme id: for example, type 6 gives theme 3,
     * types 3, 4, 5, 9 and 16 give theme 2, and any type that is not listed gives theme 1.
     */
    private void initTheme() {
        int theme;
        // 按APP版本类型选择默认主题
        switch (AppMacro.APP_VERSION_TYPE) {
            case 3:
            case 4:
            case 5:
            case 9:
            case 16:
                theme = 2;
                break;
            case 6:
                theme = 3;
                break;
            case 7:
                theme = 4;
                break;
            case 8:
                theme = 5;
                break;
            case 10:
                theme = 6;
                break;
            case 11:
                theme = 8;
                break;
            case 15:
                theme = 10;
                break;
            case 17:
                theme = 7;
                break;
            case 18:
                theme = 9;
                break;
            case 20:
                theme = 11;
                break;
            default:
                theme = 1;
                break;
        }
        ThemeUtils.setAppTheme(ThemeUtils.getThemeById(theme));
        //区分app 是否支持主题颜色切换
        if (isAppSupportThemeColorSet()) {
            // The default is saved only for apps that allow theme switching, so the next start
            // reads a non-zero id and keeps it until the user changes it.
            CommonUtil.setThemeColorId(this, theme);
        }
    }

    /**
     * 当前APP 是否支持主题颜色切换
     */
    private boolean isAppSupportThemeColorSet() {
        // Returns true only when the app config and its FunctionStatus both exist and
        // supportThemeColorSet equals 1, while missing config or any exception gives false.
        try {
            AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
            if (appConfigInfo != null) {
                FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
                if (functionStatus != null && functionStatus.getSupportThemeColorSet() == 1) {
                    // app 支持主题修改
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null before onCreate has run.
     */
    public static AppApplication getInstance() {
        return instance;
    }

    private void initNotifyChannel() {
        // Notification channels exist only from API 26, and below that level the method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<NotificationChannel> channels = new ArrayList<>(2);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                return;
            }
            // Channel ids are what notifications are posted with, so they must match the ids used
            // by the code that posts the call and alarm notifications. Once a channel exists on a
            // device, Android keeps its sound and importance, so changing them here does not
            // affect channels that were already created.
            NotificationChannel callChannel = ApiCompatHelper.createNotificationChannel("p2p_call_channel", BCLStringUtils.getString(R.string.cl_alarm_device_call), NotificationManager.IMPORTANCE_HIGH);
            callChannel.setDescription("Device Call");
            callChannel.enableLights(true);
            callChannel.enableVibration(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                callChannel.setShowBadge(true);
            }
            String packageName = com.blankj.utilcode.util.AppUtils.getAppPackageName();
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            callChannel.setSound(Uri.parse("android.resource://" + packageName + "/" + R.raw.incalling), audioAttributes);
            NotificationChannel alarmChannel = ApiCompatHelper.createNotificationChannel("p2p_alarm_channel", BCLStringUtils.getString(R.string.cl_alarm_device_notification), NotificationManager.IMPORTANCE_HIGH);
            alarmChannel.setDescription("P2P Alarm Notification");
            alarmChannel.enableLights(true);
            alarmChannel.enableVibration(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                alarmChannel.setShowBadge(true);
            }
            channels.add(callChannel);
            channels.add(alarmChannel);
            // Creating channels whose ids already exist does not make duplicates, so running this
            // on every start and in every process is harmless.
            notificationManager.createNotificationChannels(channels);
        }
    }

    private void initDNKNotifyChannel() {
        // Builds the five DNK channels (common, short bell, long bell, doorbell and warning). They
        // all use high importance, lights, vibration and the same thingwarning sound, and differ
        // only in id and label.
        List<NotificationChannel> channels = new ArrayList<>(2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                return;
            }
            String packageName = com.blankj.utilcode.util.AppUtils.getAppPackageName();
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel cTuyaCommon = ApiCompatHelper.createNotificationChannel("tuya_common", BCLStringUtils.getString(R.string.cl_tuya_common), importance);
            cTuyaCommon.setDescription(BCLStringUtils.getString(R.string.cl_tuya_common));
            cTuyaCommon.enableLights(true);
            cTuyaCommon.enableVibration(true);
            cTuyaCommon.setSound(Uri.parse("android.resource://" + packageName + "/" + R.raw.thingwarning), audioAttributes);
            //短呼频道
            NotificationChannel cTuyaShortbell = ApiCompatHelper.createNotificationChannel("tuya_shortbell", BCLStringUtils.getString(R.string.cl_tuya_shortbell), importance);
            cTuyaShortbell.setDescription(BCLStringUtils.getString(R.string.cl_tuya_shortbell));
            cTuyaShortbell.enableLights(true);
            cTuyaShortbell.enableVibration(true);
            cTuyaShortbell.setSound(Uri.parse("android.resource://" + packageName + "/" + R.raw.thingwarning), audioAttributes);
            //长呼频道
            NotificationChannel cTuyaLongbell = ApiCompatHelper.createNotificationChannel("tuya_longbell", BCLStringUtils.getString(R.string.cl_tuya_longbell), importance);
            cTuyaLongbell.setDescription(BCLStringUtils.getString(R.string.cl_tuya_longbell));
            cTuyaLongbell.enableLights(true);
            cTuyaLongbell.enableVibration(true);
            cTuyaLongbell.setSound(Uri.parse("android.resource://" + packageName + "/" + R.raw.thingwarning), audioAttributes);
            //门铃频道
            NotificationChannel cTuyaDoorbell = ApiCompatHelper.createNotificationChannel("tuya_doorbell", BCLStringUtils.getString(R.string.cl_tuya_doorbell), importance);
            cTuyaDoorbell.setDescription(BCLStringUtils.getString(R.string.cl_tuya_doorbell));
            cTuyaDoorbell.enableLights(true);
            cTuyaDoorbell.enableVibration(true);
            cTuyaDoorbell.setSound(Uri.parse("android.resource://" + packageName + "/" + R.raw.thingwarning), audioAttributes);
            //告警频道
            NotificationChannel cTuyaWarnbell = ApiCompatHelper.createNotificationChannel("tuya_warnbell", BCLStringUtils.getString(R.string.cl_tuya_warnbell), importance);
            cTuyaWarnbell.setDescription(BCLStringUtils.getString(R.string.cl_tuya_warnbell));
            cTuyaWarnbell.enableLights(true);
            cTuyaWarnbell.enableVibration(true);
            cTuyaWarnbell.setSound(Uri.parse("android.resource://" + packageName + "/" + R.raw.thingwarning), audioAttributes);
            channels.add(cTuyaCommon);
            channels.add(cTuyaShortbell);
            channels.add(cTuyaLongbell);
            channels.add(cTuyaDoorbell);
            channels.add(cTuyaWarnbell);
            // All five channels are registered in one call, so they are added together.
            notificationManager.createNotificationChannels(channels);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Clears only Glide's in-memory cache. Disk cache is left alone.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden, the whole memory cache is cleared, and trimMemory then still runs
        // for every level.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        BCLLog.d("onTrimMemory:level-" + level);
        Glide.get(this).trimMemory(level);
    }

    /**
     * 注册SIP pro接口
     */
    private void registerSipReceiver() {
        // 监听应用前后台生命周期变化
        AppFrontBackHelper.getInstance().register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront(Activity activity) {
                // Each return to the foreground is counted as an event, restores the SIP
                // connection, refreshes the logon status of the Ali devices and tells
                // InitApplication.
                StatisticManager.getInstance().onEvent(AppApplication.this, "AppDelegate_applicationDidBecomeActive");
                sipToFront();
                TDDeviceManage.getInstance().refreshAllAliDeviceLogonStatus();
                InitApplication.getInstance().back2App(activity);
            }

            @Override
            public void onBack() {
                // Going to the background starts the delayed SIP logoff, and it can be cancelled
                // if the app returns within five seconds.
                sipToBack();
                InitApplication.getInstance().leaveApp();
            }
        });

        // 监听App亮屏、锁屏生命周期变化
        new ScreenListener(this).begin(new ScreenListener.ScreenStateListener() {

            @Override
            public void onUserPresent() {
                // Unlocking and locking the screen use the same SIP paths as coming to the front
                // and going to the back.
                sipToFront();
            }

            @Override
            public void onScreenOff() {
                sipToBack();
            }
        });
    }

    private void sipToFront() {
        // Cancels a pending logoff, so a quick switch away and back within five seconds leaves the
        // SIP connections untouched.
        if (disposable != null) disposable.dispose();
        // Logs on again only if the logoff actually ran, which avoids logging on twice when the
        // connections were never closed.
        if (logoffAllSip) {
            TDServerManage.getInstance().logonAllSipServer();
            TDServerManage.getInstance().setLoopThread(true);
        }
        logoffAllSip = false;
    }

    private void sipToBack() {
        // Any earlier timer is cancelled first, so repeated background events restart the
        // five-second wait instead of stacking several logoffs.
        if (disposable != null) disposable.dispose();

        // The timer fires on the main thread. It stops the loop thread, logs off the P2P devices
        // and then the SIP servers, and sets logoffAllSip last so that sipToFront knows to log on
        // again.
        disposable = Observable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        TDServerManage.getInstance().setLoopThread(false);
                        TDDeviceManage.getInstance().logoffP2PDevice();
                        TDServerManage.getInstance().logoffAllSipServer();
                        logoffAllSip = true;
                    }
                }).subscribe();
    }
}
