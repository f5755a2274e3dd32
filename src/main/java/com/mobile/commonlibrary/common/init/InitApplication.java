/*
 * Process-wide singleton that drives app startup and holds app-level state. Most methods read the
 * context and application fields, so setContext and setApplication must run first. doInit builds
 * the storage paths and directories, initBCLLog configures logging, and init runs three startup
 * jobs in parallel on RxJava computation threads. Once all three report, init registers activity
 * tracking, installs the global RxJava error handler and calls back the caller. The tracked
 * activity list feeds the push-activity check, bulk finishing and a termination statistic event.
 * leaveApp and back2App share a static pause timestamp that decides whether an unlock screen opens
 * when the user returns.
 */
package com.mobile.commonlibrary.common.init;

import static com.mobile.commonlibrary.common.common.AppMacro.*;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.service.JNotifyActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.ams.emas.push.NotificationActivity;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.business.dnkDeviceModule.provider.DNKDeviceProvider;
import com.mobile.commonlibrary.business.homeModule.provider.HomeProvider;
import com.mobile.commonlibrary.common.callback.InitSuccessCallBack;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.TDLogManager;
import com.mobile.commonlibrary.common.glide.BCLPhotoGlideImageLoader;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.LifecyclerChecker;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.widget.DefalutFooter;
import com.mobile.commonlibrary.common.widget.DefalutHeader;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.easysdk.callback.InitAliCallBack;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclloglibrary.core.BCLLogStrategy;
import com.dranonix.bclloglibrary.logprint.BCLLogPrinter;
import com.dranonix.bclnocrash.BCLNoCrash;
import com.dranonix.bclphoto.image.BCLPhotoImage;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.library.FrameMonitorManager;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class InitApplication {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance
     * to another thread.
     */
    private static volatile InitApplication singleton = null;
    private static final String TAG = "InitApplication";
    private String dbPath = null;
    private Context context;
    private Application application;
    /**
     * Filled and emptied only by the lifecycle callbacks that initBackgroundCallBack registers, so
     * it stays empty until init has finished.
     */
    private List<Activity> activityList = new ArrayList<>();
    private int appCount;
    private boolean isRunInBackground;
    /**
     * Milliseconds since the epoch, set in leaveApp; -1 means no pending background period, and
     * back2App resets it to -1 once it checks it.
     */
    private static long pauseTime = -1;

    //判断activity间跳转时是否是已经登录的
    private static boolean isAlreadyLogin;

    private AssAlertDialog shareAlertDialog;
    //记录是否收到语音通信推送
    public boolean isReceiveDNKDeviceCallMessage;
    //在弹窗对话前记录收到语音通信推送中的语音通信设备id
    public String receiveDNKDeviceId;

    public boolean isReceiveDNKDeviceCallMessage() {
        return isReceiveDNKDeviceCallMessage;
    }

    public void setReceiveDNKDeviceCallMessage(boolean receiveDNKDeviceCallMessage) {
        isReceiveDNKDeviceCallMessage = receiveDNKDeviceCallMessage;
    }

    public String getReceiveDNKDeviceId() {
        return receiveDNKDeviceId;
    }

    public void setReceiveDNKDeviceId(String receiveDNKDeviceId) {
        this.receiveDNKDeviceId = receiveDNKDeviceId;
    }

    /**
     * Returns true as soon as any tracked activity is one of the two push notification activity
     * types; null entries are skipped and an empty list gives false.
     */
    public boolean isPushActivityExist() {
        if (activityList != null && !activityList.isEmpty()) {
            for (Activity activity : activityList) {
                if (activity == null) {
                    continue;
                }
                if (activity instanceof NotificationActivity) {
                    return true;
                }
                if (activity instanceof JNotifyActivity) {
                    return true;
                }
            }
        }
        return false;
    }

    private InitApplication() {

    }

    /**
     * Double-checked locking: the unsynchronized first check keeps later calls lock-free, and the
     * second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static InitApplication getInstance() {
        if (singleton == null) {
            synchronized (InitApplication.class) {
                if (singleton == null) {
                    singleton = new InitApplication();
                }
            }
        }
        return singleton;
    }

    public Context getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public static boolean isIsAlreadyLogin() {
        return isAlreadyLogin;
    }

    public static void setIsAlreadyLogin(boolean isAlreadyLogin) {
        InitApplication.isAlreadyLogin = isAlreadyLogin;
    }

    /**
     * Runs the SDK init only when AppUtils.isInitAliAfterPrivacy allows it for this context.
     */
    public void checkInitAli() {
        BCLLog.a("[InitApplication] checkInitAli Start");
        BCLLog.e("[InitApplication] checkInitAli Start");
        if (AppUtils.isInitAliAfterPrivacy(context)) {
            BCLLog.a("[InitApplication] init Ali from Application");
            BCLLog.e(TAG, "[InitApplication] init Ali from Application");
            // The timer only logs after 3 seconds. The SDK init below is not tied to it and starts
            // at once.
            Observable.timer(3, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {

                @Override
                public void run() throws Exception {
                    BCLLog.e(TAG, "[InitApplication] init Ali from Application after 3s");
                }
            }).subscribe();
            // The storage-exception callback is set before initALiSdk, so an exception raised
            // during init is already recorded through AppUtils.
            TDEasySDK.getInstance().setInitAliCallBack(new InitAliCallBack() {
                @Override
                public void onSecureStorageException() {
                    AppUtils.setInitAliStorageException(true);
                }
            });
            TDEasySDK.getInstance().initALiSdk(APP_VERSION_TYPE, InitAliSDKManager.getInstance().isSupportALi(context));
        }
    }

    public void initDNKSDK() {
        // ARouter resolves the provider by route path and may return null, for example when no
        // module serves that route; the null check then skips SDK init.
        DNKDeviceProvider dnkDeviceProvider = (DNKDeviceProvider) ARouter.getInstance().build("/dnkdevicemodule/service/DNKDeviceServiceImpl").navigation();
        if (dnkDeviceProvider != null) {
            dnkDeviceProvider.initSDK(application, InitTuYaSDKManager.getInstance().isSupportTuya(context));
        }
    }

    public void setPushConfig() {
        // Same route lookup pattern as initDNKSDK: push config is applied only if a HomeProvider
        // is found.
        HomeProvider homeService = (HomeProvider) ARouter.getInstance().build("/homemodule/homeservice").navigation();
        if (homeService != null) {
            homeService.setPushConfig(context, InitPushSDKManager.getInstance().isSupportPushSDK(context));
        }
    }

    /**
     * Needs context and application to be set, because startActionLog, initUm, DBInit and
     * initBackgroundCallBack all read them.
     */
    public void init(InitSuccessCallBack initSuccessCallBack) {
        BCLLog.d(TAG, "[InitApplication] onCreate");

        StatisticManager.getInstance().onEvent(context, "AppDelegate_didFinishLaunchingWithOptions");

        // Each of the three jobs catches its own exception and still emits exactly one Boolean,
        // then completes, so zip always gets one value from each source.
        Observable<Boolean> umObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                    initUm();
                    emitter.onNext(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onNext(false);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.computation());
        Observable<Boolean> bugLogObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                    DBInit();
                    emitter.onNext(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onNext(false);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.computation());
        Observable<Boolean> otherObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                    startActionLog(context);
                    initBCLNoCrash();
                    initBCLPhoto();
                    emitter.onNext(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onNext(false);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.computation());
        // Zip waits for all three single values and emits one summary string. With subscribeOn on
        // each source and no observeOn, the observer runs on a computation thread, not the main
        // thread. The third flag, logged under the initBugly label, is the result of
        // otherObservable.
        Observable.zip(umObservable, bugLogObservable, otherObservable, new Function3<Boolean, Boolean, Boolean, String>() {
            @Override
            public String apply(Boolean umResult, Boolean dbResult, Boolean bugLogResult) throws Exception {
                return BCLStringUtils.format("initUm:%s,initDB:%s,initBugly:%s", umResult, dbResult, bugLogResult);
            }
        }).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                BCLLog.d(s);
                // Activity tracking and the RxJava error handler are set up only after the
                // parallel jobs finish. Activities created before this point never enter
                // activityList.
                initBackgroundCallBack();
                setRxJavaErrorHandler();
                initSuccessCallBack.onInitSuccess();
            }

            @Override
            public void onError(Throwable e) {
                BCLLog.e("[InitApplication] init Error");
                initBackgroundCallBack();
                setRxJavaErrorHandler();
                initSuccessCallBack.onInitSuccess();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Returns early when context is null, because the logger and createOperationLogFile both need
     * it.
     */
    public void initBCLLog() {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        BCLLogStrategy logStrategy = new BCLLogStrategy();
        logStrategy.setLogFileSplitType(BCLLogStrategy.LogFileSplitType.Day);
        // CRASH_MESSAGE_PATH is assigned in doInit, so doInit must run first for crash logs to go
        // under APP_PATH.
        logStrategy.setCrashLogFileDir(AppMacro.CRASH_MESSAGE_PATH);
        logStrategy.setEnableCrashLog(true);
        logStrategy.setMaxLinesToShow(10000);
        // Caps are in bytes: 10 * 1024 * 1024 = 10,485,760 per file and 52,428,800 across all log
        // files, with a new file each day.
        logStrategy.setLogFileMaxLength(10 * 1024 * 1024L);
        logStrategy.setAllLogFileMaxLength(50 * 1024 * 1024L);
        BCLLog.init(application, logStrategy, false);
        createOperationLogFile();
    }

    /**
     * Frame monitoring runs only in the main process. The saved caton-log flag decides on each
     * call whether it is started or stopped.
     */
    public void initCatonLog() {
        if (context == null) {
            return;
        }
        if (ProcessUtils.isMainProcess()) {
            if (CommonUtil.getCatonLogEnable(context)) {
                FrameMonitorManager.getInstance().start();
            } else {
                FrameMonitorManager.getInstance().stop();
            }
        }
    }

    /**
     * Applies the saved log-collection switch. It counts only on the day it was switched on: a
     * flag set on an earlier day is cleared here.
     */
    private void createOperationLogFile() {
        if (context == null) {
            return;
        }
        if (CommonUtil.getCollectLogEnable(context)) {
            //判断看日志的日期是否为当天
            if (TimeUtils.isToday(CommonUtil.getCollectLogEnableTime(context))) {
                // Uses the TDDataSDK setLogConfig call with the values 0 and 5 while collection is
                // on; the stop branch below passes 0 and 0.
                TDDataSDK.getInstance().setLogConfig(0, 5);
                boolean innerNetState = AppTestInnerNetUtil.getAppInnerNetState(context);
                // The inner-network test state is passed to startLog. On VIVO devices the
                // printer's write-to-file switch is also set to match.
                if (innerNetState) {
                    BCLLog.startLog(true);
                    if (SystemUtil.isVIVO()) {
                        BCLLogPrinter.getConfig().setLog2FileSwitch(true);
                    }
                } else {
                    BCLLog.startLog(false);
                    if (SystemUtil.isVIVO()) {
                        BCLLogPrinter.getConfig().setLog2FileSwitch(false);
                    }
                }
                TDEasySDK.getInstance().setOpenLog(true);
            } else {
                // Clears only the saved flag. The loggers are left as they are on this call, and
                // the next call takes the stop branch.
                CommonUtil.saveCollectLogEnable(context, false);
            }
        } else {
            BCLLog.stopLog();
            TDEasySDK.getInstance().setOpenLog(false);
            TDDataSDK.getInstance().setLogConfig(0, 0);
        }
    }

    /**
     * 统计初始化
     */
    private static void startActionLog(Context context) {
        // Called from a computation thread inside init; a null context is logged and skipped
        // instead of failing that job.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        TDLogManager.getInstance().init(context);
    }

    private void initBCLNoCrash() {
        // The crash listener writes each caught throwable through BCLLog.saveCrashLogToFile, so
        // crash files land in the directory initBCLLog configured.
        BCLNoCrash.getInstance().init(application, false);
        BCLNoCrash.getInstance().install(new BCLNoCrash.OnCrashListener() {
            @Override
            public void onCrash(Thread t, Throwable e) {
                BCLLog.saveCrashLogToFile(e);
            }
        });
    }

    private void initBCLPhoto() {
        BCLPhotoImage.setImageLoader(new BCLPhotoGlideImageLoader());
    }


    /**
     * Reads /proc/<pid>/cmdline, whose arguments are NUL-separated. trim removes trailing NULs and
     * spaces because they are below U+0020. Any failure, including a missing pid, gives null.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Installs a single process-wide RxJava handler for errors that cannot reach a subscriber. A
     * later setErrorHandler call anywhere would replace it.
     */
    private void setRxJavaErrorHandler() {
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            //RxJava全局异常捕获
            @Override
            public void accept(final Throwable e) {
                // An UndeliverableException wraps an error raised after its stream was already
                // disposed or terminated. Only its cause is logged, and it is then dropped.
                if (e instanceof UndeliverableException) {
                    BCLLog.d(TAG, "UndeliverableException=" + e.getCause());
                    return;
                }

                // I/O and interruption errors are dropped silently: typically a cancelled network
                // call or an interrupted worker.
                if (e instanceof IOException) {
                    return;
                }
                if (e instanceof InterruptedException) {
                    return;
                }
                // Null-pointer, illegal-argument and illegal-state errors are passed to the
                // current thread's uncaught handler. They surface like an ordinary crash instead
                // of being swallowed.
                if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
                    Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    return;
                }
                if (e instanceof IllegalStateException) {
                    Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    return;
                }
                // Any other type is only logged and then ignored.
                BCLLog.d(TAG, "unknown exception=" + e);
            }
        });
    }


    /**
     * 初始化ProcessLifecycleOwner 用来检测状态
     */
    public void preInitProcessLifecycle(Application application) {
        // Registers a LifecyclerChecker built from the given application with the process-level
        // lifecycle owner.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecyclerChecker(application));
    }

    public void preInitUm() {
        // preInit runs on the caller's thread, while the full init below runs later on a
        // computation thread inside init.
        StatisticManager.getInstance().preInit(context);
    }

    /**
     * 友盟用户行为统计
     */
    private void initUm() {
        StatisticManager.getInstance().init(context);
    }


    /**
     * Copies the bundled raw database to easycloud.db under DATABASE_PATH unless that file already
     * exists. init's job reports success whenever no exception escapes, whatever this returns.
     */
    private boolean DBInit() {
        // Local variable that shadows the dbPath field; the field is not touched here.
        String dbPath = AppMacro.DATABASE_PATH;
        File dbDir = new File(dbPath);
        boolean res = dbDir.canRead();
        // When DATABASE_PATH cannot be read, it switches to the app's own databases directory. For
        // example, ".../databases/easycloud.db" is cut at the file name to ".../databases/", and
        // that value is written back to AppMacro so later readers see it.
        if (!res) {
            File outFile = getApplication().getDatabasePath("easycloud.db");
            dbPath = outFile.getAbsolutePath();
            dbPath = dbPath.substring(0, dbPath.indexOf("easycloud.db"));
            AppMacro.DATABASE_PATH = dbPath;
            dbPath = AppMacro.DATABASE_PATH;
        }
        String fileName = dbPath + "easycloud.db";
        File file = new File(fileName);
        if (file.exists()) {
            return true;
        } else {
            File dbPathDir = new File(dbPath);
            // mkdir creates only the last directory level, and its result is not checked; if it
            // fails, the FileOutputStream below throws and the method returns false.
            dbPathDir.mkdir();
        }
        InputStream inputStream = context.getResources().openRawResource(R.raw.easycloud);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileName);
            byte[] buffer = new byte[2048];
            int count = 0;

            // Copies in 2048-byte chunks until read returns -1 at end of stream.
            while ((count = inputStream.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Deletes the partial copy so the next call does not take a truncated file for an
            // existing database.
            file.delete();
            return false;
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                // A failure while flushing or closing also deletes the file, because the copy may
                // be incomplete.
                file.delete();
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unused")
    public void attachBaseContext(Context base) {
        MultiDex.install(base);
    }

    /**
     * Derives the app's subdirectory paths from APP_PATH and stores them in AppMacro's static
     * fields, then creates them. For example, an APP_PATH ending in "/" gives a LOG of APP_PATH +
     * "log/".
     */
    public void doInit() {
        RECORDFILE_PATH = APP_PATH + "RecordFile/";
        PICTURE_PATH = APP_PATH + "Picture/";
        PRESET_PICTURE_PATH = APP_PATH + "PresetCapturePicture/";
        CRASH_MESSAGE_PATH = APP_PATH + "CrashMeaasge/";
        CRASH_MESSAGE_BUSSINESS_PATH = APP_PATH + "BusinessJNI/";
        CRASH_MESSAGE_SWDECODE_PATH = APP_PATH + "SWDecodeJNI/";
        CRASH_MESSAGE_HWDECODE_PATH = APP_PATH + "HWDecodeJNI/";
        LOG = APP_PATH + "log/";
        // LogUtils writes into the new log directory and keeps 3 days of files.
        LogUtils.getConfig().setDir(LOG).setSaveDays(3);

        if (!FilePathInit()) {
            BCLLog.e(TAG, "!FilePathInit()");
        }
    }

    /**
     * Creates each directory that does not exist yet and returns false only if an exception is
     * thrown. The result of each mkdir is not checked.
     */
    public boolean FilePathInit() {
        try {
            // APP_PATH is created first because mkdir makes only one level, and the paths set in
            // doInit sit directly under it.
            File file = new File(APP_PATH);
            if (!file.exists())
                file.mkdir();

            file = new File(RECORDFILE_PATH);
            if (!file.exists())
                file.mkdir();

            file = new File(PICTURE_PATH);
            if (!file.exists())
                file.mkdir();

            file = new File(PRESET_PICTURE_PATH);
            if (!file.exists())
                file.mkdir();

            file = new File(CHANNEL_IMAGE_PATH);
            if (!file.exists())
                file.mkdir();

            file = new File(CHANNEL_VISION_IMAGE_PATH);
            if (!file.exists())
                file.mkdir();

            file = new File(CRASH_MESSAGE_PATH);
            if (!file.exists())
                file.mkdir();


            file = new File(CRASH_MESSAGE_BUSSINESS_PATH);
            if (!file.exists())
                file.mkdir();

            file = new File(CRASH_MESSAGE_SWDECODE_PATH);
            if (!file.exists())
                file.mkdir();

            file = new File(CRASH_MESSAGE_HWDECODE_PATH);
            if (!file.exists())
                file.mkdir();

            file = new File(QRCODE_IMAGE_PATH);
            if (!file.exists())
                file.mkdir();

            file = new File(QRCODE_IMAGE_PATH);
            if (!file.exists())
                file.mkdir();

            file = new File(APP_CACAHE_DIRNAME);
            if (!file.exists())
                file.mkdir();

            file = new File(APP_ENTRY_DIRNAME);
            if (!file.exists()) {
                file.mkdir();
            }

            file = new File(SHARE_IMAGE_PATH);
            if (!file.exists()) {
                file.mkdir();
            }

            file = new File(IMAGE_PATH);
            if (!file.exists()) {
                file.mkdir();
            }
            file = new File(PLAYBACK_IMAGE_PATH);
            if (!file.exists()) {
                file.mkdir();
            }

            file = new File(IMAGE_ALARM_PATH);
            if (!file.exists()) {
                file.mkdir();
            }
            file = new File(AD_IMAGE_PATH);
            if (!file.exists()) {
                file.mkdir();
            }

            file = new File(DEV_UPGRADE_PACKAGE);
            if (!file.exists()) {
                file.mkdir();
            }

            file = new File(DAY_FAST_PLAYBACK_PATH);
            if (!file.exists()) {
                file.mkdir();
            }

        } catch (Exception e) {
            BCLLog.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 记录Activity的创建与销毁
     */
    private void initBackgroundCallBack() {
        // Tracks only creation and destruction. The other callbacks are empty, and the foreground
        // state is driven separately through leaveApp and back2App.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                InitApplication.this.addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                InitApplication.this.removeActivity(activity);
            }
        });
    }

    /**
     * Called when the app returns to the foreground. The network check only logs, and its result
     * does not affect the unlock decision below.
     */
    public void back2App(Activity activity) {
        isRunInBackground = false;
        String activityName = activity.getClass().getSimpleName();
        TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {
            @Override
            public void isAvailable(boolean isAvailable) {
                BCLLog.d(String.format("[InitApplication] [realplay]back2Activity activity name:%s\uff0cnetwork available:%s", activityName, isAvailable));
                BCLLog.a(String.format("[InitApplication] [realplay]back2Activity activity name:%s\uff0cnetwork available:%s", activityName, isAvailable));
            }
        });
        // Returns without touching pauseTime when the returning activity is one of the two unlock
        // screens, so an unlock screen never reopens itself.
        if (activityName.equals("LMFingerprintActivity") || activityName.equals("LMGestureActivity")) {
            return;
        }
        ARouter arouter = ARouter.getInstance();
        boolean isSetGesturePassword = CommonUtil.isSetGesturePassword(activity);
        boolean isSetFingerPrint = CommonUtil.getFingerPrintEnable(activity);
        // With neither a gesture password nor a fingerprint set there is nothing to show, and
        // pauseTime keeps its value.
        if (!isSetGesturePassword && !isSetFingerPrint) {
            return;
        }
        // 600000 ms is 10 minutes. Example: leaveApp at t = 0 and back2App at t = 700000 gives
        // 700000 > 600000, so the unlock screen opens. If both methods are set, the fingerprint
        // route wins.
        if (pauseTime != -1 && new Date().getTime() - pauseTime > 600000) {
            pauseTime = -1;
            String path = isSetFingerPrint ? "/fingerprintmodule/FPMFingerprintLoginActivity" : "/fingerprintmodule/FPMGestureLoginActivity";
            arouter.build(path)
                    .withBoolean("isFromBack", true)
                    .navigation();
        } else {
            pauseTime = -1;
        }
    }

    /**
     * Records when the app went to the background; back2App compares this with the time of return.
     */
    public void leaveApp() {
        isRunInBackground = true;
        pauseTime = new Date().getTime();
    }

    /**
     * Ignores an activity that is already tracked, so each instance appears only once.
     */
    private void addActivity(Activity activity) {
        if (activityList == null) {
            return;
        }
        if (activityList.contains(activity)) {
            return;
        }
        activityList.add(activity);
    }

    /**
     * Finishes every tracked activity and removes it through the iterator, which avoids a
     * ConcurrentModificationException. Later onActivityDestroyed calls then find nothing to
     * remove, so removeActivity does not fire the termination event a second time.
     */
    public void removeALLActivity() {
        StatisticManager.getInstance().onEvent(context, "AppDelegate_applicationWillTerminate");
        if (activityList != null) {
            Iterator<Activity> iterator = activityList.iterator();
            while (iterator.hasNext()) {
                iterator.next().finish();
                iterator.remove();
            }
        }
    }

    /**
     * True only for a tracked activity that is neither finishing nor destroyed.
     */
    public boolean isActivityExist(Activity activity) {
        if (activityList == null) {
            return false;
        }
        if (!activityList.contains(activity)) {
            return false;
        }
        if (activity.isFinishing()) {
            return false;
        }
        return !activity.isDestroyed();
    }

    /**
     * The termination event fires only when this call actually removed the last tracked activity;
     * removing an untracked activity never fires it.
     */
    private void removeActivity(Activity activity) {
        boolean removed = false;
        if (activityList != null) {
            removed = activityList.remove(activity);
        }
        if (removed && activityList.size() == 0) {
            StatisticManager.getInstance().onEvent(context, "AppDelegate_applicationWillTerminate");
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by callers change what is tracked.
     */
    public List<Activity> getActivityList() {
        if (activityList != null) {
            return activityList;
        }
        return Collections.emptyList();
    }

    public void setShareAlertDialog(AssAlertDialog shareAlertDialog) {
        this.shareAlertDialog = shareAlertDialog;
    }

    public AssAlertDialog getShareAlertDialog() {
        return shareAlertDialog;
    }

    public void setJPushAuthState(boolean isAuth) {
        // Forwards the flag to JCollectionAuth.setAuth with the stored context, which must already
        // be set.
        JCollectionAuth.setAuth(context, isAuth);
    }

    public boolean sInitAd = false;

    static {
        // Runs once when the class loads and sets process-wide defaults for each
        // SmartRefreshLayout created afterwards: a DefalutHeader, a DefalutFooter with drawable
        // size 20, and the tag "close egg" on each layout's view.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new DefalutHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout)
                -> new DefalutFooter(context).setDrawableSize(20));
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(Context context, RefreshLayout layout) {
                layout.getLayout().setTag("close egg");
            }
        });
    }

    public boolean isInitAd() {
        return sInitAd;
    }

    public void setInitAd(boolean sInitAd) {
        this.sInitAd = sInitAd;
    }
}
