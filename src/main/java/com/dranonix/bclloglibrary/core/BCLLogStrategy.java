package com.dranonix.bclloglibrary.core;

import android.util.Log;

/**
 * Log tool strategy.
 */
public class BCLLogStrategy {

    // Whether to enable logging of color log.
    private boolean enableLogColor = true;
    // Log file directory.
    private String logFileDir;
    // Crash log file directory.
    private String crashLogFileDir;
    // The number of days to save log files.
    private int logFileRetentionDays = 3;
    // The maximum number of lines to display in the log list.
    private int maxLinesToShow = 1000;
    // The splitting method of log files. Supports splitting by day or by life cycle.
    private LogFileSplitType logFileSplitType = LogFileSplitType.LifeCycle;
    // The level of logs to be printed.
    private int logLevelToPrint = Log.VERBOSE;
    // The maximum length of the log file, default 10M.
    private long logFileMaxLength = 10 * 1024 * 1024;
    // All log file maximum length, default 50M.
    private long allLogFileMaxLength = 50 * 1024 * 1024;
    // Reserved log file size, default 50M.
    private long remainFileSize = 50 * 1024 * 1024;
    // Whether to enable crash logging.
    private boolean enableCrashLog;
    // FTP root directory.
    private String ftpRootDir;

    /**
     * Defaults are: color on, 3 days retention, 1000 lines, LifeCycle splitting, and level
     * VERBOSE, the lowest android.util.Log level. Crash logging is off, and logFileDir,
     * crashLogFileDir and ftpRootDir are null until set.
     */
    public BCLLogStrategy() {
    }

    /**
     * Whether colors are enabled when showing logs.
     * The default is to use log colors.
     */
    public boolean isEnableLogColor() {
        return enableLogColor;
    }

    /**
     * It is used to set whether to enable color display when showing logs.
     * The default is to use log colors.
     *
     * @param enableLogColor whether to enable color display.
     */
    public void setEnableLogColor(boolean enableLogColor) {
        this.enableLogColor = enableLogColor;
    }

    /**
     * It is used to get how many days the log files will be kept.
     * The default is to keep for 3 days.
     */
    public int getLogFileRetentionDays() {
        return logFileRetentionDays;
    }

    /**
     * It is used to set how many days the log files will be kept.
     * The default is to keep for 3 days.
     *
     * @param logFileRetentionDays The number of days to save log files.
     */
    public void setLogFileRetentionDays(int logFileRetentionDays) {
        // No range check is made, so zero or negative values are stored as given. The same holds
        // for every setter in this class.
        this.logFileRetentionDays = logFileRetentionDays;
    }

    /**
     * It is used to get the maximum number of rows to display in the log list.
     * The default is 1000 rows.
     */
    public int getMaxLinesToShow() {
        return maxLinesToShow;
    }

    /**
     * It is used to set the maximum number of rows to display in the log list.
     * The default is 1000 rows.
     *
     * @param maxLinesToShow The maximum number of lines to display in the log list.
     */
    public void setMaxLinesToShow(int maxLinesToShow) {
        this.maxLinesToShow = maxLinesToShow;
    }

    /**
     * It is used to get the splitting method of log files.
     * The default is {@link LogFileSplitType#LifeCycle}.
     */
    public LogFileSplitType getLogFileSplitType() {
        return logFileSplitType;
    }

    /**
     * It is used to set the splitting method of log files.
     * The default is {@link LogFileSplitType#LifeCycle}.
     *
     * @param logFileSplitType The splitting method of log files.
     */
    public void setLogFileSplitType(LogFileSplitType logFileSplitType) {
        this.logFileSplitType = logFileSplitType;
    }

    /**
     * It is used to get the level of logs to be printed.
     * The default is {@link Log#VERBOSE}.
     */
    public int getLogLevelToPrint() {
        return logLevelToPrint;
    }

    /**
     * It is used to set the level of logs to be printed.
     * The default is {@link Log#VERBOSE}.
     * @param logLevelToPrint The level of logs to be printed.
     *                        {@link Log#VERBOSE}
     *                        {@link Log#DEBUG}
     *                        {@link Log#INFO}
     *                        {@link Log#WARN}
     *                        {@link Log#ERROR}
     *                        {@link Log#ASSERT}
     */
    public void setLogLevelToPrint(int logLevelToPrint) {
        // Changing this alone does not reach the printer. BCLLogReal.setLogPrintLevel updates
        // both.
        this.logLevelToPrint = logLevelToPrint;
    }

    /**
     * It is used to get the maximum length of log files.
     * The default value is 10M.
     * @return The maximum length of log files.
     */
    public long getLogFileMaxLength() {
        // The default is 10 * 1024 * 1024 = 10,485,760 bytes. The product is computed in int and
        // then widened to long. A constant of 2048 MB or more written the same way would overflow
        // first, so it needs an L suffix.
        return logFileMaxLength;
    }

    /**
     * It is used to set the maximum length of log files.
     * The default value is 10M.
     * @param logFileMaxLength The maximum length of log files.
     */
    public void setLogFileMaxLength(long logFileMaxLength) {
        this.logFileMaxLength = logFileMaxLength;
    }

    /**
     * It is used to get the path of the log file storage directory.
     * @return The path of the log file storage directory.
     */
    public String getLogFileDir() {
        return logFileDir;
    }

    /**
     * It is used to set the path of the log file storage directory.
     * @param logFileDir The path of the log file storage directory.
     */
    public void setLogFileDir(String logFileDir) {
        // Setting the directory here does not notify the log manager; BCLLogReal.setLogFileDir
        // does.
        this.logFileDir = logFileDir;
    }

    /**
     * Whether crash logging is enabled.
     * The default is not to enable.
     */
    public boolean isEnableCrashLog() {
        return enableCrashLog;
    }

    /**
     * It is used to set whether to enable crash logging.
     * The default is not to enable.
     * @param enableCrashLog Whether to enable crash logging.
     */
    public void setEnableCrashLog(boolean enableCrashLog) {
        // This is read only in BCLLogReal.init, so changing it afterwards neither installs nor
        // removes the crash handler.
        this.enableCrashLog = enableCrashLog;
    }

    /**
     * It is used to get the path of the crash file storage directory.
     * @return The path of the crash file storage directory.
     */
    public String getCrashLogFileDir() {
        // May be null. It is passed to the crash manager and into the share zip as is.
        return crashLogFileDir;
    }

    /**
     * It is used to set the path of the crash file storage directory.
     * @param crashLogFileDir The path of the crash file storage directory.
     */
    public void setCrashLogFileDir(String crashLogFileDir) {
        this.crashLogFileDir = crashLogFileDir;
    }

    /**
     * It is used to set the FTP root directory.
     * @param ftpRootDir The FTP root directory.
     */
    public void setFtpRootDir(String ftpRootDir) {
        this.ftpRootDir = ftpRootDir;
    }

    /**
     * It is used to get the FTP root directory.
     * @return The FTP root directory.
     */
    public String getFtpRootDir() {
        return ftpRootDir;
    }

    /**
     * It is used to get the maximum size of all log files.
     * The default value is 50M.
     * @return The maximum size of all log files.
     */
    public long getAllLogFileMaxLength() {
        // The default is 50 * 1024 * 1024 = 52,428,800 bytes, five times the single-file default.
        return allLogFileMaxLength;
    }

    /**
     * It is used to set the maximum size of all log files.
     * The default value is 50M.
     * @param allLogFileMaxLength The maximum size of all log files.
     */
    public void setAllLogFileMaxLength(long allLogFileMaxLength) {
        this.allLogFileMaxLength = allLogFileMaxLength;
    }

    /**
     * It is used to get the remaining file size.
     * The default value is 50M.
     * @return The remaining file size.
     */
    public long getRemainFileSize() {
        // The default is also 52,428,800 bytes, still within int range before widening.
        return remainFileSize;
    }

    /**
     * It is used to set the remaining file size.
     * The default value is 50M.
     * @param remainFileSize The remaining file size.
     */
    public void setRemainFileSize(long remainFileSize) {
        this.remainFileSize = remainFileSize;
    }

    /**
     * Log file splitting method.
     */
    public enum LogFileSplitType {
        // Split by day.
        Day,
        // Split by life cycle.
        LifeCycle,
    }

}
