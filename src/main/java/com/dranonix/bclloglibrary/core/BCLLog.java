package com.dranonix.bclloglibrary.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.dranonix.bclloglibrary.action.BCLLogAction;
import com.dranonix.bclloglibrary.action.BCLLogVivoAction;
import com.dranonix.bclloglibrary.action.BCLogActionPrinter;
import com.dranonix.bclloglibrary.action.BCLogViVoPrinter;
import com.dranonix.bclloglibrary.ftp.FTPServiceHelper;
import com.dranonix.bclloglibrary.loginfo.BCLCrashManager;
import com.dranonix.bclloglibrary.logprint.BCLLogPrinter;
import com.dranonix.bclloglibrary.util.BCLLogUtil;

/**
 * BCLLog.
 */
public class BCLLog {

    /**
     * Init.
     *
     * @param application the application
     * @param showFloatingView whether to print logs to the console
     */
    public static void init(Application application, boolean showFloatingView) {
        // Uses a fresh default strategy. Crash logging stays off, and the log and crash
        // directories stay null unless they are set later.
        init(application, new BCLLogStrategy(), showFloatingView);
    }

    /**
     * Init.
     *
     * @param application the application
     * @param strategy    the config
     * @param showFloatingView whether to print logs to the console
     */
    public static void init(Application application, BCLLogStrategy strategy, boolean showFloatingView) {
        // Must run first. It stores the strategy that every setter below and getStrategy read, so
        // calling those before init dereferences a null strategy. strategy must not be null, since
        // its level is read two lines down.
        BCLLogReal.getInstance().init(application, strategy);
        // The printer keeps its own console flag and level, copied here. Later level changes reach
        // the printer only through setLogPrintLevel, not by editing the strategy.
        BCLLogPrinter.setLog2Console(showFloatingView);
        BCLLogPrinter.setLevelToPrint(strategy.getLogLevelToPrint());
        BCLLogAction.getInstance().init(application);
        // The device check runs once and is cached in a static field. Every print method and the
        // startLog and stopLog branches read this cached value.
        BCLLogUtil.isVivo = BCLLogUtil.isVIVO();
        if (BCLLogUtil.isVivo) {
            BCLLogVivoAction.getInstance().init(application);
        }
    }

    /**
     * Start log.
     *
     * @param showFloatButton the showFloatButton
     */
    public static void startLog(boolean showFloatButton) {
        // Uses whichever Activity ActivityUtils reports as top at the moment of the call. A null
        // top Activity is passed on unchanged.
        startLog(ActivityUtils.getTopActivity(), showFloatButton);
    }

    /**
     * Start log.
     *
     * @param activity  the activity
     * @param showFloatButton the showFloatButton
     */
    public static void startLog(Activity activity, boolean showFloatButton) {
        BCLLogReal.getInstance().startLog(activity, showFloatButton);
        // The debug flag is raised after BCLLogReal has started logging. stopLog undoes it with
        // restoreDebugFlag, so the two calls should stay paired.
        BCLLogPrinter.setDebugFlag(true);
        if (BCLLogUtil.isVivo) {
            BCLLogVivoAction.getInstance().startActionLog();
        }
    }

    /**
     * Start log.
     */
    public static void startLog() {
        startLog(ActivityUtils.getTopActivity());
    }

    /**
     * Start log.
     *
     * @param activity the activity
     */
    public static void startLog(Activity activity) {
        // Without the flag argument, the floating button is shown.
        startLog(activity, true);
    }

    /**
     * Stop log.
     */
    public static void stopLog() {
        stopLog(ActivityUtils.getTopActivity());
    }

    /**
     * Stop log.
     *
     * @param activity the activity
     */
    public static void stopLog(Activity activity) {
        // Undoes startLog in the same order: logging and button first, then the printer flag, then
        // the vivo action log.
        BCLLogReal.getInstance().stopLog(activity);
        BCLLogPrinter.restoreDebugFlag();
        if (BCLLogUtil.isVivo) {
            BCLLogVivoAction.getInstance().stop();
        }
    }

    /**
     * Show the floating button on the top Activity.
     */
    public static void showFloatingButton() {
        // With no top Activity this does nothing, since BCLLogReal returns on a null Activity.
        BCLLogReal.getInstance().showFloatingButton(ActivityUtils.getTopActivity());
    }

    /**
     * Hide the floating button on the top Activity.
     */
    public static void hideFloatingButton() {
        // With no top Activity the button stays as it is.
        BCLLogReal.getInstance().hideFloatingButton(ActivityUtils.getTopActivity());
    }

    /**
     * Whether logging is started.
     *
     * @return true, Otherwise false
     */
    public static boolean isStarted() {
        return BCLLogReal.getInstance().isStarted();
    }

    /**
     * Start the FTP service.
     */
    public static void startFTP() {
        // Start and stop each take the top Activity at call time, so they may receive different
        // Activities.
        FTPServiceHelper.startFTPService(ActivityUtils.getTopActivity());
    }

    /**
     * Stop the FTP service.
     */
    public static void stopFTP() {
        FTPServiceHelper.stopFTPService(ActivityUtils.getTopActivity());
    }

    /**
     * Open log file list page.
     */
    public static void openLogFileListPage() {
        openLogFileListPage(ActivityUtils.getTopActivity());
    }

    /**
     * Open log file list page.
     * @param activity The Activity
     */
    public static void openLogFileListPage(Activity activity) {
        BCLLogReal.getInstance().openLogFileListPage(activity);
    }

    /**
     * clear all log file.
     */
    public static void clearAllLogFile() {
        // Requires init, which supplies the Application the manager is looked up with.
        BCLLogReal.getInstance().clearAllLogFile();
    }

    /**
     * Enable log color.
     */
    public static void enableLogColor() {
        BCLLogReal.getInstance().enableLogColor();
    }

    /**
     * Disable log color.
     */
    public static void disableLogColor() {
        BCLLogReal.getInstance().disableLogColor();
    }

    /**
     * Set the minimum log level that is allowed to be printed to the log console.
     * <p>
     *             {@link android.util.Log#VERBOSE}
     *             {@link android.util.Log#DEBUG}
     *             {@link android.util.Log#INFO}
     *             {@link android.util.Log#WARN}
     *             {@link android.util.Log#ERROR}
     *             {@link android.util.Log#ASSERT}
     * @param levelToPrint The minimum log level to be printed.
     */
    public static void setLogPrintLevel(int levelToPrint) {
        BCLLogReal.getInstance().setLogPrintLevel(levelToPrint);
    }

    /**
     * Set the maximum number of log lines to be displayed.
     *
     * @param maxLinesToShow The maximum number of log lines to be displayed.
     */
    public static void setMaxLinesToShow(int maxLinesToShow) {
        BCLLogReal.getInstance().setMaxLinesToShow(maxLinesToShow);
    }

    /**
     * Set the number of days to keep log files.
     *
     * @param logFileRetentionDays The number of days to keep log files.
     */
    public static void setLogFileRetentionDays(int logFileRetentionDays) {
        BCLLogReal.getInstance().setLogFileRetentionDays(logFileRetentionDays);
    }

    /**
     * Set the type of log file splitting.
     *
     * @param logFileSplitType The type of log file splitting.
     */
    public static void setLogFileSplitType(BCLLogStrategy.LogFileSplitType logFileSplitType) {
        BCLLogReal.getInstance().setLogFileSplitType(logFileSplitType);
    }

    /**
     * Set the maximum file size of the log file.
     *
     * @param logFileMaxLength The maximum file size of the log file.
     */
    public static void setLogFileMaxLength(long logFileMaxLength) {
        BCLLogReal.getInstance().setLogFileMaxLength(logFileMaxLength);
    }

    /**
     * Set the directory where the log file is stored.
     * @param logFileDir The directory where the log file is stored
     */
    public static void setLogFileDir(String logFileDir) {
        BCLLogReal.getInstance().setLogFileDir(logFileDir);
    }

    /**
     * Log the captured crash information to the crash file.
     * @param throwable The crash information.
     */
    public static void saveCrashLogToFile(Throwable throwable) {
        BCLCrashManager.getInstance().saveCrashInfo2File(throwable);
    }

    /**
     * Set the save path of the action log file.
     * @param logFilePath The save path of the action log file
     */
    public static void setActionLogFilePath(String logFilePath) {
        BCLLogAction.getInstance().setActionLogFilePath(logFilePath);
    }

    /**
     * Start the action log.
     */
    public static void startActionLog() {
        BCLLogAction.getInstance().startActionLog();
    }

    /**
     * Get the save path of the action log file.
     * @return The save path of the action log file.
     */
    public static String getActionLogFilePath() {
        // This is the same directory that shareBCLLog puts into the zip.
        return BCLLogAction.getInstance().getLogFileDir();
    }

    /**
     * Print an action log.
     * @param actionLog The action log to be printed.
     */
    public static void a(String actionLog) {
        BCLogActionPrinter.getInstance().a(actionLog);
    }

    /**
     * Print an action log.
     * @param tag The tag of the action log.
     * @param actionLog The action log to be printed.
     */
    public static void a(String tag, String actionLog) {
        BCLogActionPrinter.getInstance().a(tag, actionLog);
    }

    /**
     * Print an action log, as {@link #a(String)} does.
     * @param actionLog The action log to be printed.
     */
    public static void printActionLog(String actionLog) {
        // Calls the printer directly so that the caller's location stays the frame it records.
        BCLogActionPrinter.getInstance().a(actionLog);
    }

    /**
     * Print an action log, as {@link #a(String, String)} does.
     * @param tag The tag of the action log.
     * @param actionLog The action log to be printed.
     */
    public static void printActionLog(String tag, String actionLog) {
        BCLogActionPrinter.getInstance().a(tag, actionLog);
    }

    /**
     * Stop the action log.
     */
    public static void stopBCLLogAction() {
        BCLogActionPrinter.getInstance().stopBCLLogAction();
    }

    /**
     * Get the BCLLogStrategy object.
     * @return The BCLLogStrategy object.
     */
    public static BCLLogStrategy getStrategy() {
        return BCLLogReal.getInstance().getStrategy();
    }

    /**
     * Get whether the action log is started.
     * @return Whether the action log is started.
     */
    public static boolean isStartedAction() {
        return BCLogActionPrinter.getInstance().isActionStarted();
    }

    /**
     * Share the complete log.
     */
    public static boolean shareBCLLog(Context context) {
        // Returns false for a null context, before init, or when zipping fails or throws. Returns
        // true only after the share has been handed off.
        return BCLLogReal.getInstance().shareBCLLog(context);
    }

    /**
     * Get the log print configuration.
     * @return The log print configuration.
     */
    public static BCLLogPrintConfig getLogPrintConfig() {
        return BCLLogPrinter.getConfig();
    }

    // print begin //
    public static void v(String msg) {
        // The printer is chosen from the flag cached in init, so calls made before init use the
        // field's value at that time. On the vivo branch, one-argument calls pass an empty tag.
        if (BCLLogUtil.isVivo) {
            BCLogViVoPrinter.getInstance().v("", msg);
        } else {
            BCLLogPrinter.v(msg);
        }
    }

    public static void v(String tag, String msg) {
        if (BCLLogUtil.isVivo) {
            BCLogViVoPrinter.getInstance().v(tag, msg);
        } else {
            BCLLogPrinter.v(tag, msg);
        }
    }

    public static void d(String msg) {
        if (BCLLogUtil.isVivo) {
            BCLogViVoPrinter.getInstance().v("", msg);
        } else {
            BCLLogPrinter.d(msg);
        }
    }

    public static void d(String tag, String msg) {
        if (BCLLogUtil.isVivo) {
            BCLogViVoPrinter.getInstance().v(tag, msg);
        } else {
            BCLLogPrinter.d(tag, msg);
        }
    }

    public static void i(String msg) {
        if (BCLLogUtil.isVivo) {
            BCLogViVoPrinter.getInstance().v("", msg);
        } else {
            BCLLogPrinter.i(msg);
        }
    }

    public static void i(String tag, String msg) {
        if (BCLLogUtil.isVivo) {
            BCLogViVoPrinter.getInstance().v(tag, msg);
        } else {
            BCLLogPrinter.i(tag, msg);
        }
    }

    public static void w(String msg) {
        if (BCLLogUtil.isVivo) {
            BCLogViVoPrinter.getInstance().v("", msg);
        } else {
            BCLLogPrinter.w(msg);
        }
    }

    public static void w(String tag, String msg) {
        if (BCLLogUtil.isVivo) {
            BCLogViVoPrinter.getInstance().v(tag, msg);
        } else {
            BCLLogPrinter.w(tag, msg);
        }
    }

    public static void e(String msg) {
        if (BCLLogUtil.isVivo) {
            BCLogViVoPrinter.getInstance().v("", msg);
        } else {
            BCLLogPrinter.e(msg);
        }
    }

    public static void e(String tag, String msg) {
        if (BCLLogUtil.isVivo) {
            BCLogViVoPrinter.getInstance().v(tag, msg);
        } else {
            BCLLogPrinter.e(tag, msg);
        }
    }

    public static void wtf(String msg) {
        if (BCLLogUtil.isVivo) {
            BCLogViVoPrinter.getInstance().v("", msg);
        } else {
            BCLLogPrinter.wtf(msg);
        }
    }

    public static void wtf(String tag, String msg) {
        if (BCLLogUtil.isVivo) {
            BCLogViVoPrinter.getInstance().v(tag, msg);
        } else {
            BCLLogPrinter.wtf(tag, msg);
        }
    }

    /**
     * File output always goes through BCLLogPrinter, whatever the device check gave.
     */
    public static void file(String content) {
        BCLLogPrinter.file(content);
    }

    public static void file(String tag, String content) {
        BCLLogPrinter.file(tag, content);
    }
    // print end //

}
