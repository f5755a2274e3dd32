package com.dranonix.bclloglibrary.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.dranonix.bclloglibrary.action.BCLLogAction;
import com.dranonix.bclloglibrary.floatingview.BCLLogActivityLifecycleCallbacks;
import com.dranonix.bclloglibrary.floatingview.BCLLogFloatingViewManager;
import com.dranonix.bclloglibrary.loginfo.BCLCrashManager;
import com.dranonix.bclloglibrary.loginfo.BCLLogFileListActivity;
import com.dranonix.bclloglibrary.loginfo.BCLLogInfoManager;
import com.dranonix.bclloglibrary.logprint.BCLLogPrinter;
import com.dranonix.bclloglibrary.util.BCLLogShareUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * BCLLog Core Class.
 */

public class BCLLogReal {

    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile BCLLogReal instance;
    private Application application;
    private BCLLogActivityLifecycleCallbacks activityLifecycleCallbacks;
    private boolean showFloatButton;
    private boolean started;
    private BCLLogStrategy strategy;

    /**
     * The lock is taken only while the instance is still null, and only the first caller creates
     * it.
     */
    public static BCLLogReal getInstance() {
        if (instance == null) {
            synchronized (BCLLogReal.class) {
                if (instance == null) {
                    instance = new BCLLogReal();
                }
            }
        }
        return instance;
    }

    private BCLLogReal() {
    }

    /**
     * Initializes the log tool.
     */
    public void init(Application application) {
        init(application, new BCLLogStrategy());
    }

    /**
     * Initializes the log tool.
     */
    public void init(Application application, BCLLogStrategy strategy) {
        // Both fields stay null until this runs. startLog, stopLog, the setters and
        // clearAllLogFile each dereference one of them.
        this.application = application;
        this.strategy = strategy;
        // The manager receives the strategy before the expiry pass, so that pass works with this
        // strategy.
        BCLLogInfoManager.getInstance(application).setStrategy(strategy);
        BCLLogInfoManager.getInstance(this.application).deleteExpiredLogFiles();
        // The crash directory is always passed on. The handler is installed only when crash
        // logging is enabled, which is off by default.
        BCLCrashManager.getInstance().init(strategy.getCrashLogFileDir());
        if (strategy.isEnableCrashLog()) {
            BCLCrashManager.getInstance().initExceptionHandler();
        }
    }

    /**
     * Start log, show log button.
     */
    public void startLog(Activity activity) {
        startLog(activity, true);
    }

    /**
     * Start log, showing the log button if requested.
     */
    public void startLog(Activity activity, boolean showFloatButton) {
        // Logging starts even when showFloatButton is false. In that case no callbacks are
        // touched, and a button already shown stays.
        BCLLogInfoManager.getInstance(application).start();
        this.showFloatButton |= showFloatButton;
        if(showFloatButton) {
            // Unregistering the old callbacks first keeps repeated starts from leaving several
            // sets registered.
            if (null != activityLifecycleCallbacks) {
                application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
            }
            activityLifecycleCallbacks = new BCLLogActivityLifecycleCallbacks();
            application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
            BCLLogFloatingViewManager.get().attach(activity);
        }
        started = true;
    }

    /**
     * Stop log, do not show log button.
     */
    public void stopLog(Activity activity) {
        BCLLogInfoManager.getInstance(application).stop();
        // The button is torn down only if it is shown and callbacks exist. started is cleared in
        // every case.
        if(showFloatButton) {
            if (null != activityLifecycleCallbacks) {
                application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
                // Detaches from the Activity given here, which need not be the one attach
                // received.
                BCLLogFloatingViewManager.get().detach(activity);
                activityLifecycleCallbacks = null;
                showFloatButton = false;
            }
        }
        started = false;
    }

    /**
     * Show the floating button on the top Activity.
     */
    public void showFloatingButton(Activity activity) {
        // A null Activity leaves every field unchanged.
        if (null == activity) {
            return;
        }
        showFloatButton = true;
        if (null != activityLifecycleCallbacks) {
            application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
        activityLifecycleCallbacks = new BCLLogActivityLifecycleCallbacks();
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        BCLLogFloatingViewManager.get().attach(activity);
    }

    /**
     * Hide the floating button on the top Activity.
     */
    public void hideFloatingButton(Activity activity) {
        if (null == activity) {
            return;
        }
        // Does nothing unless the button is shown with registered callbacks. Logging itself keeps
        // running.
        if(showFloatButton) {
            if (null != activityLifecycleCallbacks) {
                application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
                BCLLogFloatingViewManager.get().detach(activity);
                activityLifecycleCallbacks = null;
                showFloatButton = false;
            }
        }
    }

    /**
     * Whether logging is started.
     *
     * @return true, Otherwise false
     */
    public boolean isStarted() {
        return started;
    }


    /**
     * Open log file list page.
     * @param activity The Activity
     */
    public void openLogFileListPage(Activity activity) {
        if (null != activity) {
            activity.startActivity(new Intent(activity, BCLLogFileListActivity.class));
        } else {
            // Starting an Activity from an Application context requires FLAG_ACTIVITY_NEW_TASK.
            Intent intent = new Intent(application, BCLLogFileListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        }
    }

    /**
     * clear all log file.
     */
    public void clearAllLogFile() {
        BCLLogInfoManager.getInstance(application).deleteAllLogFiles();
    }

    /**
     * Enable log color.
     */
    public void enableLogColor() {
        strategy.setEnableLogColor(true);
    }

    /**
     * Disable log color.
     */
    public void disableLogColor() {
        strategy.setEnableLogColor(false);
    }

    /**
     * Set the minimum log level that is allowed to be printed to the log console.
     *
     * @param levelToPrint The minimum log level that is allowed to be printed to the log console.
     */
    public void setLogPrintLevel(int levelToPrint) {
        strategy.setLogLevelToPrint(levelToPrint);
        // The printer holds its own copy of the level, so both are updated here. The other setters
        // change only the strategy.
        BCLLogPrinter.setLevelToPrint(levelToPrint);
    }

    /**
     * Set the maximum number of log lines that can be displayed on the page.
     *
     * @param maxLinesToShow The maximum number of log lines that can be displayed on the page.
     */
    public void setMaxLinesToShow(int maxLinesToShow) {
        strategy.setMaxLinesToShow(maxLinesToShow);
    }

    /**
     * Set the number of days to keep log files.
     *
     * @param logFileRetentionDays The number of days to keep log files.
     */
    public void setLogFileRetentionDays(int logFileRetentionDays) {
        strategy.setLogFileRetentionDays(logFileRetentionDays);
    }

    /**
     * Set the type of log file segmentation.
     *
     * @param logFileSplitType The type of log file segmentation.
     */
    public void setLogFileSplitType(BCLLogStrategy.LogFileSplitType logFileSplitType) {
        strategy.setLogFileSplitType(logFileSplitType);
    }

    /**
     * Set the maximum length of the log file.
     *
     * @param logFileMaxLength The maximum length of the log file.
     */
    public void setLogFileMaxLength(long logFileMaxLength) {
        strategy.setLogFileMaxLength(logFileMaxLength);
    }

    /**
     * Set the log file path.
     *
     * @param logFileDir The log file path.
     */
    public void setLogFileDir(String logFileDir) {
        strategy.setLogFileDir(logFileDir);
        // Only a directory change notifies the manager. The other settings are read from the
        // strategy when used.
        BCLLogInfoManager.getInstance(application).onSetStrategy();
    }

    /**
     * Get the log strategy.
     * @return The log strategy.
     */
    public BCLLogStrategy getStrategy() {
        return strategy;
    }

    /**
     * Share the complete log.
     */
    public boolean shareBCLLog(Context context) {
        if (null == context) {
            return false;
        }
        if (null == strategy) {
            return false;
        }
        // The log, action and crash directories all go into one zip.
        List<String> logFilePaths = new ArrayList<>();
        logFilePaths.add(strategy.getLogFileDir());
        logFilePaths.add(BCLLogAction.getInstance().getLogFileDir());
        logFilePaths.add(strategy.getCrashLogFileDir());
        // Example: Demo-1.0-Android-AllLog-123456789.zip. The millisecond stamp keeps repeated
        // shares from reusing a name.
        String zipFileName = String.format("%s-%s-Android-AllLog-%s.zip",
                AppUtils.getAppName(), AppUtils.getAppVersionName(), System.currentTimeMillis());
        String zipFileFullName = context.getExternalCacheDir() + "/" + zipFileName;
        try {
            boolean ok = ZipUtils.zipFiles(logFilePaths, zipFileFullName);
            if (ok) {
                BCLLogShareUtil.shareFile(context, new File(zipFileFullName));
                return true;
            }
        } catch (IOException e) {
            // The IOException is only printed, and the method then returns false.
            e.printStackTrace();
        }
        return false;
    }
}
