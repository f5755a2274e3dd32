/*
 * Holds the process-wide ad SDK state in one lazily created instance: the init config, the
 * application context, a snapshot of screen density, the init listeners and a list of activity
 * names, plus static flags for personalized ads, location, phone and Wi-Fi access and other host
 * settings. init validates the config, records the context and density, then starts the config
 * manager, a one-time background Glide warmup, the init request and the init manager, in that
 * order. Listeners passed to init wait in initListeners until callInitSuccess or callFailed
 * notifies each once and empties the list. Getters that read the config return null or false until
 * init has stored one.
 */
package com.dalnerio;

import android.content.Context;
import android.os.SystemClock;

import com.dalnerio.ad.error.DalneRioError;
import com.dalnerio.core.manager.InitManager;
import com.dalnerio.core.manager.DeviceStateManager;
import com.dalnerio.core.manager.SdkTaskManager;
import com.dalnerio.core.manager.ConfigManager;
import com.dalnerio.core.manager.TimeManager;
import com.dalnerio.core.manager.SdkSettings;
import com.dalnerio.biz.activity.AdDetailActivity;
import com.dalnerio.biz.activity.AdDownloadDetailActivity;
import com.dalnerio.biz.activity.AppPermissionsActivity;
import com.dalnerio.biz.activity.DownloadListActivity;
import com.dalnerio.biz.activity.FullScreenVodActivity;
import com.dalnerio.biz.activity.InterstitialActivity;
import com.dalnerio.biz.activity.LandscapeAdDetailActivity;
import com.dalnerio.biz.activity.LandscapeAdDownloadDetailActivity;
import com.dalnerio.biz.activity.LandscapeFullScreenVodActivity;
import com.dalnerio.biz.activity.LandscapeInterstitialActivity;
import com.dalnerio.biz.activity.RewardVodActivity;
import com.dalnerio.biz.activity.WebViewActivity;
import com.dalnerio.biz.utils.LogUtil;
import com.dalnerio.config.ImageLoader;
import com.dalnerio.config.DalneRioInitConfig;
import com.dalnerio.image.GlideWarmer;
import com.dalnerio.listener.DalneRioInitListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SDK管理类
 * 包含SDK初始化操作等
 *
 */
public class JgAds {

  /**
   * 单例
   */
  private static volatile JgAds instance;

  /**
   * SDK配置类
   */
  private DalneRioInitConfig config;
  /**
   * SDK初始化状态
   */
  public boolean isInitSuccess;
  /**
   * 初始化回调监听
   */
  private List<DalneRioInitListener> initListeners = new ArrayList<>();
  public static final long serialVersionUID = 612581925241570651L;
  /**
   * 上下文
   */
  private Context appContext;
  /**
   * Created lazily by getNoticeBlockList and replaced wholesale by setNoticeBlockList; the SDK's
   * own activity names are appended on every read.
   */
  private List<String> noticeBlockList;
  /**
   * 用于获取屏幕初始信息，用于计算密度（dpi）
   */
  private float initiallyDensity;
  /**
   * 用于获取屏幕初始信息
   */
  private int initiallyDensityDpi;
  /**
   * 是否是flutter项目
   */
  private boolean flutter;

  /**
   * 是否是个性化广告
   */
  private static boolean personalizedAds = true;
  /**
   * 广告是否已经设置了可以获取地理位置
   */
  public static boolean setCanUseLocation;
  /**
   * 广告是否可以获取地理位置
   */
  public static boolean isCanUseLocation = true;
  /**
   * 广告是否已经设置了可以获取电话状态
   */
  public static boolean setCanUsePhoneState;
  /**
   * 广告是否可以获取电话状态
   */
  public static boolean isCanUsePhoneState = true;
  /**
   * 广告是否已经设置了可以获取wifi状态
   */
  public static boolean setCanUseWifiState;
  /**
   * 广告是否可以获取wifi状态
   */
  public static boolean isCanUseWifiState = true;
  /**
   * 是否注册下载完成广播
   */
  public static boolean isRegisterInstallBroadcastReceiver = false;
  /**
   * Only ever set to true in this class; nothing here clears it once
   * setLandingPageStatusBarImmersed has run.
   */
  private static boolean statusBarImmersed = false;
  public static String authoritiesPath;
  /**
   * Static so the warmup is attempted at most once per process, even when init runs several times
   * or on a new instance.
   */
  private static final AtomicBoolean glideWarmupStarted = new AtomicBoolean(false);

  private void startGlideWarmup() {
    // compareAndSet lets exactly one caller win the false-to-true switch; the flag is claimed
    // before the context check, and init assigns appContext before calling here.
    if (!glideWarmupStarted.compareAndSet(false, true)) {
      return;
    }
    if (appContext == null) {
      return;
    }
    final Context context = appContext;
    Thread warmupThread = new Thread(new Runnable() {
      @Override
      public void run() {
        // Background priority keeps the warmup from competing with the UI thread for CPU while the
        // app starts.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        long start = SystemClock.elapsedRealtime();
        // Any Throwable from the warmup, including errors, is caught and only its class name
        // logged, so a failed warmup ends the thread quietly without crashing the app.
        try {
          GlideWarmer.warmUp(context);
        } catch (Throwable t) {
          LogUtil.logError("Glide warmup failed: " + t.getClass().getSimpleName());
        }
        // Elapsed time is measured with elapsedRealtime, which is not affected by wall-clock
        // changes, and only reported when logging is enabled.
        if (LogUtil.isLogEnabled()) {
          long cost = SystemClock.elapsedRealtime() - start;
          LogUtil.log("Glide warmup cost=" + cost + "ms");
        }
      }
    }, "dalnerio-glide-warmup");
    warmupThread.start();
  }

  /**
   * 获取初始化配置
   *
   * @return config
   */
  public DalneRioInitConfig getConfig() {
    return config;
  }

  /**
   * 获取上下文
   *
   * @return 上下文
   */
  public Context getContext() {
    return appContext;
  }

  /**
   * 设置uri过程中的authority
   *
   * @param authoritiesPath path
   */
  public static void setAuthoritiesPath(String authoritiesPath) {
    JgAds.authoritiesPath = authoritiesPath;
  }

  public static String getAuthoritiesPath() {
    return authoritiesPath;
  }


  /**
   * Double-checked locking: the volatile field makes a fully built instance visible to other
   * threads, and the second null check inside the lock stops two threads that both saw null from
   * creating two instances.
   */
  public static JgAds getInstance() {
    if (instance == null) {
      synchronized (JgAds.class) {
        if (instance == null) {
          instance = new JgAds();
        }
      }
    }
    return instance;
  }

  /**
   * 初始化SDK
   * <p>
   * 参数全部在 {@link DalneRioInitConfig} 中
   *
   * @param context 上下文
   * @param config  配置实体类
   */
  public void init(Context context, DalneRioInitConfig config) {
    // check runs before any field is changed, so a rejected config leaves the previous state
    // intact; a null config throws NullPointerException here.
    config.check();
    // The application context is kept instead of the passed one so this long-lived singleton does
    // not hold on to an Activity.
    appContext = context.getApplicationContext();
    // On a repeat init the task manager is reset first; if the earlier init request is still in
    // flight the call then returns, leaving the old config in place but the new appContext already
    // stored.
    if (this.config != null) {
      SdkTaskManager.getInstance().reset();
      // 上一次初始化请求尚未返回时不再重复发起
      if (SdkSettings.getInstance().isInitRequesting()) {
        LogUtil.log("初始化接口已经发起请求，请等待本次结果返回后再次调用");
        return;
      }
    }
    this.config = config;
    // Density and densityDpi are snapshotted per init call, so for example a 3.0 density and 480
    // dpi screen keeps reporting those values through the getters even if the display
    // configuration later changes.
    initiallyDensity = context.getResources().getDisplayMetrics().density;
    initiallyDensityDpi = context.getResources().getDisplayMetrics().densityDpi;
    ConfigManager.getInstance().init();
    startGlideWarmup();
    SdkSettings.getInstance().requestInit();
    InitManager.getInstance().start();
  }

  /**
   * 初始化SDK
   * <p>
   * 参数全部在 {@link DalneRioInitConfig} 中
   *
   * @param context      上下文
   * @param config       配置实体类
   * @param initListener 初始化回调
   */
  public void init(Context context, DalneRioInitConfig config, DalneRioInitListener initListener) {
    // A listener added after a successful init is called back at once, on the caller's thread, and
    // init still runs again; otherwise it is queued until callInitSuccess or callFailed.
    if (initListener != null) {
      if (!isInitSuccess) {
        if (initListeners == null) {
          initListeners = new ArrayList<>();
        }
        initListeners.add(initListener);
      } else {
        initListener.onInitFinished();
      }
    }
    init(context, config);
  }

  /**
   * 初始化成功
   */
  public void callInitSuccess() {
    // The flag is set before listeners run, so a listener that calls init with another listener
    // gets an immediate callback instead of joining the list being iterated.
    isInitSuccess = true;
    if (initListeners != null) {
      for (int i = 0; i < initListeners.size(); i++) {
        DalneRioInitListener initListener = initListeners.get(i);
        if (initListener != null) {
          initListener.onInitFinished();
        }
      }
      // Clearing ensures each listener hears the outcome only once; later init calls must pass a
      // new listener.
      initListeners.clear();
    }
  }

  /**
   * 初始化失败
   *
   * @param error 回调的错误信息
   */
  public void callFailed(DalneRioError error) {
    // Resetting the flag means listeners passed to a later init are queued again rather than
    // answered immediately.
    isInitSuccess = false;
    if (initListeners != null) {
      for (int i = 0; i < initListeners.size(); i++) {
        DalneRioInitListener initListener = initListeners.get(i);
        if (initListener != null) {
          initListener.onInitFailed(error);
        }
      }
      initListeners.clear();
    }
  }



  /**
   * 获取应用ID
   *
   * @return 应用ID
   */
  public String getAppId() {
    // Null until init has stored a config.
    return config == null ? null : config.getAppId();
  }

  /**
   * 图片加载器
   *
   * @return 图片加载器实例
   */
  public ImageLoader getImageLoader() {
    return config == null ? null : config.getImageLoader();
  }

  /**
   * Returns the live list, not a copy; the twelve SDK activity names are added on each call,
   * skipping ones already present, so they survive a replacement made by setNoticeBlockList.
   */
  public List<String> getNoticeBlockList() {
    if (noticeBlockList == null) {
      noticeBlockList = new ArrayList<>();
    }
    addNoticeBlockName(AdDetailActivity.class.getName());
    addNoticeBlockName(AdDownloadDetailActivity.class.getName());
    addNoticeBlockName(AppPermissionsActivity.class.getName());
    addNoticeBlockName(DownloadListActivity.class.getName());
    addNoticeBlockName(FullScreenVodActivity.class.getName());
    addNoticeBlockName(InterstitialActivity.class.getName());
    addNoticeBlockName(LandscapeAdDetailActivity.class.getName());
    addNoticeBlockName(LandscapeAdDownloadDetailActivity.class.getName());
    addNoticeBlockName(LandscapeFullScreenVodActivity.class.getName());
    addNoticeBlockName(LandscapeInterstitialActivity.class.getName());
    addNoticeBlockName(RewardVodActivity.class.getName());
    addNoticeBlockName(WebViewActivity.class.getName());
    return noticeBlockList;
  }

  private void addNoticeBlockName(String name) {
    if (!noticeBlockList.contains(name)) {
      noticeBlockList.add(name);
    }
  }

  /**
   * 替换通知屏蔽列表
   *
   * @param activityIntentUri 要加入列表的名称
   */
  public void setNoticeBlockList(String... activityIntentUri) {
    // A null or empty argument leaves the current list untouched rather than clearing it.
    if (activityIntentUri != null && activityIntentUri.length > 0) {
      noticeBlockList = new ArrayList<>();
      noticeBlockList.addAll(Arrays.asList(activityIntentUri));
    }
  }

  /**
   * 获取SDK版本号
   *
   * @return SDK版本号
   */
  public String getSdkVersion() {
    return "3.1.1.2";
  }

  /**
   * 是否是Debug模式
   *
   * @return true-Debug模式
   */
  public boolean isDebug() {
    // False before init, regardless of the debug setting a future config may carry.
    return config != null && config.isDebug();
  }

  public boolean isGoogle() {
    return config != null ? config.isGoogle() : false;
  }

  /**
   * 是否是校验apk模式
   */
  public void setCheckCacheApk(boolean checkCacheApk) {
  }

  /**
   * Both density getters return zero until init has run.
   */
  public float getInitiallyDensity() {
    return initiallyDensity;
  }

  public int getInitiallyDensityDpi() {
    return initiallyDensityDpi;
  }

  public boolean isFlutter() {
    return flutter;
  }

  /**
   * 标记为flutter项目
   */
  @Deprecated
  public void setFlutter() {
    // The flag can only be switched on; no method here resets it.
    LogUtil.log("is flutter project");
    flutter = true;
  }

  /**
   * @param personalizedAds true-个性化广告
   */
  public static void setPersonalizedAds(boolean personalizedAds) {
    JgAds.personalizedAds = personalizedAds;
  }

  /**
   * @return true-个性化广告
   */
  public static boolean isPersonalizedAds() {
    return personalizedAds;
  }

  /**
   * Each setCanUse method also marks that the host made an explicit choice, so callers can tell a
   * default true from a chosen true.
   */
  public static void setCanUseLocation(boolean canUseLocation) {
    setCanUseLocation = true;
    isCanUseLocation = canUseLocation;
  }

  public static void setCanUsePhoneState(boolean canUsePhoneState) {
    setCanUsePhoneState = true;
    // Device, SIM and operator details are read only when access is granted; passing false just
    // records the denial.
    if (canUsePhoneState) {
      DeviceStateManager.getInstance().readDeviceId();
      DeviceStateManager.getInstance().readSimInfo();
      DeviceStateManager.getInstance().readNetworkOperator();
    }
    isCanUsePhoneState = canUsePhoneState;
  }

  public static void setCanUseWifiState(boolean canUseWifiState) {
    setCanUseWifiState = true;
    // Wi-Fi and MAC details are read only when access is granted, before the permission flag is
    // stored.
    if (canUseWifiState) {
      DeviceStateManager.getInstance().readWifiInfo();
      DeviceStateManager.getInstance().readMacAddress();
    }
    isCanUseWifiState = canUseWifiState;
  }

  /**
   * 捕捉 crash
   *
   * @param isCatch 是否捕捉
   */
  public static void setCatchCrash(boolean isCatch) {
    // Stored in SdkSettings rather than on this class, so it can be set before getInstance or init
    // is called.
    SdkSettings.getInstance().setCatchCrash(isCatch);
  }

  /**
   * 设置是否输入自有SSP
   *
   * @param inputOwnSSP 是否输入自有SSP
   */
  public static void setInputOwnSSP(boolean inputOwnSSP) {
    SdkSettings.getInstance().setInputOwnSSP(inputOwnSSP);
  }

  /**
   * 落地页设置沉浸式状态栏
   */
  public static void setLandingPageStatusBarImmersed() {
    statusBarImmersed = true;
  }

  public static boolean landingPageStatusBarImmersed() {
    return statusBarImmersed;
  }

  /**
   * 设置是否注册下载完成广播
   *
   * @param registerInstallBroadcastReceiver 是否注册下载完成广播
   */
  public static void setRegisterInstallBroadcastReceiver(boolean registerInstallBroadcastReceiver) {
    JgAds.isRegisterInstallBroadcastReceiver = registerInstallBroadcastReceiver;
  }

  /**
   * 当前时间，以本地时间校准
   *
   * @return 当前时间
   */
  public static long getLocalTime() {
    // Delegates to TimeManager, which supplies the calibrated time.
    return TimeManager.getInstance().getLocalTime();
  }
}
