/*
 * Captures this app's own logcat output into size-limited, rotating log files in a directory taken
 * from a strategy, and trims old files by age or total size. The singleton holds the strategy, the
 * base file name and the path of the file being written, and these are shared by the worker
 * threads and the delete methods. start() runs InitialLogListRunnable on a new thread, which reads
 * the newest lines of the latest split file from the end backward and posts them to a main-thread
 * handler. That handler then starts LogCatchRunnable on its own thread, which streams logcat,
 * appends matching lines and rolls or trims files as limits are passed. setStrategy must be called
 * before start or the delete methods, because they dereference the strategy.
 */
package com.dranonix.bclloglibrary.loginfo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclloglibrary.core.BCLLogReal;
import com.dranonix.bclloglibrary.core.BCLLogStrategy;
import com.dranonix.bclloglibrary.helper.BCLLogFileHelper;
import com.dranonix.bclloglibrary.helper.BCLLogRuntimeHelper;
import com.dranonix.bclloglibrary.util.BCLLogLimitTotalSizeUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 日志信息管理器
 */
public class BCLLogInfoManager {

    /**
     * Message code for the batch of recent lines read from disk; its arrival on the main thread is
     * what starts logcat capture.
     */
    private static final int WHAT_INITIAL_LINES = 101;

    /**
     * Message code posted once for each line that LogCatchRunnable writes to a file.
     */
    private static final int WHAT_ADD_LINE = 102;

    /**
     * volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile BCLLogInfoManager instance;

    private Application app;

    private OnLogCatchListener mListener;

    private BCLLogStrategy strategy;

    /**
     * Set by start(); with the LifeCycle split type it stays the base name for the whole run,
     * while other split types overwrite it on each getLogFileName call.
     */
    private String initialLogFileName;

    /**
     * Absolute path of the file LogCatchRunnable is appending to; deleteBySizeLogFiles and
     * deleteAllLogFiles skip this path, and it stays null until capture has opened a file.
     */
    private String currentlyWrittenFilePath;

    /**
     * Cache of the last measured total size, refreshed right before each comparison against a
     * limit.
     */
    private long fileDirSize = 0;

    private InitialLogListRunnable initialTask;

    private LogCatchRunnable logCatchTask;

    private BCLLogInfoManager(Application app) {
        this.app = app;
    }

    public interface OnLogCatchListener {
        void onLogCatch(List<BCLLogLogLine> newLine);
    }

    /**
     * The application argument only matters on the first call; later calls return the existing
     * instance and ignore it.
     */
    public static BCLLogInfoManager getInstance(Application application) {
        if (instance == null) {
            synchronized (BCLLogInfoManager.class) {
                if (instance == null) {
                    instance = new BCLLogInfoManager(application);
                }
            }
        }
        return instance;
    }

    /**
     * 校验策略中的日志路径与崩溃日志路径，无法使用时改用默认路径。
     * setStrategy()方法在设置策略时会调用该方法。
     */
    public void onSetStrategy() {
        //原始日志路径
        String logFileDir = strategy.getLogFileDir();
        // A null or empty path falls back to the default; an existing directory is kept, and only
        // a failed mkdirs on a missing one triggers the fallback.
        if (!TextUtils.isEmpty(logFileDir)) {
            File file = new File(logFileDir);
            if (!file.exists()) {
                boolean mkdirs = file.mkdirs();
                // 若无法创建路径，使用默认日志文件保存路径
                if (!mkdirs) {
                    strategy.setLogFileDir(BCLLogFileHelper.getDefaultLogFileDir(app));
                }
            }
        } else {
            strategy.setLogFileDir(BCLLogFileHelper.getDefaultLogFileDir(app));
        }

        //崩溃日志路径
        String crashLogFileDir = strategy.getCrashLogFileDir();
        // Same rule as above, applied to the crash log directory.
        if (!TextUtils.isEmpty(crashLogFileDir)) {
            File crashFileDir = new File(crashLogFileDir);
            if (!crashFileDir.exists()) {
                boolean mkdirs = crashFileDir.mkdirs();
                // 若无法创建路径，使用默认的崩溃文件保存路径
                if (!mkdirs) {
                    strategy.setCrashLogFileDir(BCLLogFileHelper.getDefaultCrashLogFileDir(app));
                }
            }
        } else {
            strategy.setCrashLogFileDir(BCLLogFileHelper.getDefaultCrashLogFileDir(app));
        }
    }

    public List<BCLLogLogLine> getLogListToShow() {
        List<BCLLogLogLine> logList = new ArrayList<>();
        return logList;
    }

    public BCLLogStrategy getStrategy() {
        return strategy;
    }

    /**
     * onSetStrategy may replace the directories on the passed object itself, so callers holding
     * that strategy see the corrected paths.
     */
    public void setStrategy(BCLLogStrategy strategy) {
        this.strategy = strategy;
        onSetStrategy();
    }

    /**
     * Deletes the oldest files first until the total size is at or below the remain size of
     * BCLLogReal's strategy, not this manager's; with no such strategy it stops before deleting
     * anything, and any exception ends the pass quietly.
     */
    private void deleteBySizeLogFiles() {
        //1.获取日志文件目录下所有文件
        try {
            File[] tempFiles = BCLLogLimitTotalSizeUtil.getAllLogFiles();
            if (tempFiles == null) {
                return;
            }
            // Ascending last-modified order puts the oldest file first, so it is removed first.
            Arrays.sort(tempFiles, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    return Long.valueOf(f1.lastModified()).compareTo(Long.valueOf(f2.lastModified()));
                }
            });
            for (File file : tempFiles) {
                if (currentlyWrittenFilePath == null || !currentlyWrittenFilePath.equals(file.getAbsolutePath())) {
                    // Re-measured on every pass so each deletion counts; if the total is 12 MB and
                    // the remain size 8 MB, deleting a 3 MB oldest file leaves 9 MB, a 2 MB one
                    // leaves 7 MB, and the loop stops.
                    fileDirSize = BCLLogLimitTotalSizeUtil.getAllFileSize();
                    if (BCLLogReal.getInstance().getStrategy() == null) {
                        break;
                    }
                    if (fileDirSize <= BCLLogReal.getInstance().getStrategy().getRemainFileSize()) {
                        break;
                    }
                    if (file.delete()) {
                        BCLLog.d("delete log file : " + file.getName());
                        BCLLog.a("delete log file : " + file.getName());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存到日志文件中
     */
    private long saveToFile(String logLine, FileOutputStream fos, File file) {
        if (TextUtils.isEmpty(logLine)) {
            return 0;
        }
        long logLineLength = 0;
        try {
            String finalLogLine = logLine;
            if (file.length() > 0) {
                finalLogLine = "\n" + logLine;
            }
            logLineLength = finalLogLine.getBytes(StandardCharsets.UTF_8).length;
            fos.write(finalLogLine.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return logLineLength;
    }

    /**
     * Runs logcat with -d, which dumps the current buffer and exits, keeping only its final line;
     * returns null if the buffer is empty or the read fails.
     */
    private String getLastLogLine() {
        Process hisLog = null;
        BufferedReader hisLogReader = null;
        String lastLine = null;
        try {
            List<String> sourceCommand = new ArrayList<>(Arrays.asList("logcat", "-v", "time"));
            sourceCommand.add("-d");
            hisLog = BCLLogRuntimeHelper.exec(sourceCommand);
            hisLogReader = new BufferedReader(new InputStreamReader(hisLog.getInputStream(), StandardCharsets.UTF_8), 8192);
            String historyLine;
            while ((historyLine = hisLogReader.readLine()) != null) {
                lastLine = historyLine;
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (hisLog != null) {
                BCLLogRuntimeHelper.destroy(hisLog);
            }
        }
        return lastLine;
    }

    /**
     * With LifeCycle the name fixed at start() is reused; any other split type asks the helper for
     * a fresh name and caches it in initialLogFileName.
     */
    private String getLogFileName() {
        String fileName;
        if (strategy.getLogFileSplitType() == BCLLogStrategy.LogFileSplitType.LifeCycle) {
            fileName = initialLogFileName;
        } else {
            fileName = BCLLogFileHelper.getLogFileName(strategy.getLogFileSplitType());
            initialLogFileName = fileName;
        }
        return fileName;
    }

    /**
     * Joins directory and base name, then lets the helper choose the newest split variant of that
     * file.
     */
    public String getLatestSplitLogFile() {
        String latestLogFile = strategy.getLogFileDir() + "/" + getLogFileName();
        return BCLLogFileHelper.getLatestSplitFilePath(latestLogFile);
    }

    /**
     * Old tasks are stopped first; the base name is set before the thread starts so getLogFileName
     * has a value for LifeCycle. Logcat capture itself begins only when the handler receives
     * WHAT_INITIAL_LINES.
     */
    public void start() {
        if (initialTask != null) {
            initialTask.stop();
        }
        if (logCatchTask != null) {
            logCatchTask.stop();
        }
        initialTask = new InitialLogListRunnable();
        initialLogFileName = BCLLogFileHelper.getLogFileName(strategy.getLogFileSplitType());
        new Thread(initialTask).start();
    }

    public void stop() {
        if (initialTask != null) {
            initialTask.stop();
        }
        if (logCatchTask != null) {
            logCatchTask.stop();
        }
    }

    public void registerListener(OnLogCatchListener listener) {
        mListener = listener;
    }

    public void removeListener() {
        mListener = null;
    }

    /**
     * A negative retention disables deletion. With 7 days the cutoff is now minus 604800000 ms;
     * the 24L operand makes the product long so large day counts do not overflow int.
     */
    public void deleteExpiredLogFiles() {
        try {
            int fileRetentionDay = strategy.getLogFileRetentionDays();
            if (fileRetentionDay < 0) {
                return;
            }
            long logFileExpiredTime = System.currentTimeMillis() - fileRetentionDay * 24L * 60L * 60L * 1000L;
            File directory = new File(strategy.getLogFileDir());
            File[] tempFiles = directory.listFiles();
            if (tempFiles == null) {
                return;
            }
            for (File file : tempFiles) {
                long lastModified = file.lastModified();
                if (lastModified < logFileExpiredTime) {
                    if (file.delete()) {
                        BCLLog.d("delete log file : " + file.getName());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every file in the log directory except the one currently being written; failures are
     * swallowed.
     */
    public void deleteAllLogFiles() {
        try {
            File directory = new File(strategy.getLogFileDir());
            File[] tempFiles = directory.listFiles();
            if (tempFiles == null) {
                return;
            }
            for (File file : tempFiles) {
                boolean condition1 = currentlyWrittenFilePath == null || !currentlyWrittenFilePath.equals(file.getAbsolutePath());
                if (condition1) {
                    if (file.delete()) {
                        BCLLog.d("delete log file : " + file.getName());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts exactly one WHAT_INITIAL_LINES message, with an empty list when the file is missing,
     * empty or unreadable, unless stop() is called while scanning, in which case nothing is posted
     * and capture never starts.
     */
    class InitialLogListRunnable implements Runnable {

        private MyHandler handler;

        private volatile boolean isRunning;

        public InitialLogListRunnable() {
            isRunning = true;
            // A main-looper handler makes handleMessage, and so the replacement of logCatchTask,
            // run on the main thread.
            handler = new MyHandler(Looper.getMainLooper());
        }

        @Override
        public void run() {
            String logFile = getLatestSplitLogFile();
            if (!new File(logFile).exists()) {
                Message message = Message.obtain();
                message.what = WHAT_INITIAL_LINES;
                message.obj = new ArrayList<>();
                handler.sendMessage(message);
                return;
            }

            try (RandomAccessFile randomFile = new RandomAccessFile(logFile, "r")) {
                //文件长度，字节数
                long fileLength = randomFile.length();
                if (fileLength > 0) {
                    // Scans backward from the last byte looking for '\n'; each hit means the next
                    // line starts right after it. Byte 0 is never tested, so the first line is
                    // handled after the loop.
                    long readLength = fileLength - 1;
                    String lineStr;
                    List<BCLLogLogLine> tempList = new ArrayList<>();
                    int count = 0;
                    for (; readLength > 0 && isRunning; readLength--) {
                        //将读取文件的开始位置
                        randomFile.seek(readLength);
                        if (randomFile.readByte() == '\n') {
                            // RandomAccessFile.readLine turns each byte into one char, so encoding
                            // back to ISO-8859-1 recovers the raw bytes, which are then decoded as
                            // UTF-8.
                            lineStr = new String(randomFile.readLine().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                            BCLLogLogLine logLine = BCLLogLogLine.newLogLine(lineStr, false);
                            // Inserting at index 0 keeps file order even though lines are found
                            // newest first.
                            tempList.add(0, logLine);
                            count++;
                            //配置的最大展示行数
                            int maxLine = strategy.getMaxLinesToShow();
                            // Hitting the limit breaks with readLength still above 0, which skips
                            // the first-line step; a limit of 0 or less never matches, so the
                            // whole file is read.
                            if (count == maxLine) {
                                break;
                            }
                        }
                    }
                    if (isRunning) {
                        // readLength reaches 0 only when the scan hit the start without reaching
                        // the limit. For "a\nb", position 1 yields "b", the loop ends at 0, and
                        // "a" is read here, giving [a, b].
                        if (readLength == 0) {
                            //重置文件指针位置为文件开头
                            randomFile.seek(0);
                            lineStr = new String(randomFile.readLine().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                            BCLLogLogLine logLine = BCLLogLogLine.newLogLine(lineStr, false);
                            tempList.add(0, logLine);
                        }
                        Message message = Message.obtain();
                        message.what = WHAT_INITIAL_LINES;
                        message.obj = new ArrayList<>(tempList);
                        handler.sendMessage(message);
                        tempList.clear();
                    }
                } else {
                    Message message = Message.obtain();
                    message.what = WHAT_INITIAL_LINES;
                    message.obj = new ArrayList<>();
                    handler.sendMessage(message);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Message message = Message.obtain();
                message.what = WHAT_INITIAL_LINES;
                message.obj = new ArrayList<>();
                handler.sendMessage(message);
            }
        }

        public void stop() {
            isRunning = false;
        }
    }

    class LogCatchRunnable implements Runnable {

        private MyHandler handler;

        private volatile boolean isRunning;

        private int mPid;

        public LogCatchRunnable() {
            isRunning = true;
            // Only lines whose process id equals this process's pid are kept.
            mPid = android.os.Process.myPid();
            handler = new MyHandler(Looper.getMainLooper());
        }

        @Override
        public void run() {
            LogUtils.file("BCLLog LogCatchRunnable start");
            Process logProcess = null;
            BufferedReader bufferedReader = null;
            List<String> command = Arrays.asList("logcat", "-v", "time");
            FileOutputStream fos = null;
            try {
                logProcess = BCLLogRuntimeHelper.exec(command);
                bufferedReader = new BufferedReader(new InputStreamReader(logProcess.getInputStream(), StandardCharsets.UTF_8), 8192);
                // The dump taken by getLastLogLine marks where the buffer ended; streamed lines up
                // to that one are skipped as already seen, the matching line itself is kept, and
                // if it never reappears nothing is written.
                boolean isReadNewLine = false;//是否已读到上次最后一行日志
                long realTimeLogLength = 0;
                String logLine;
                String lastLogLine = getLastLogLine();
                if (strategy != null) {
                    String fullLogFile = strategy.getLogFileDir() + "/" + getLogFileName();
                    String writeToFile = BCLLogFileHelper.getLatestSplitFilePath(fullLogFile);
                    File file = new File(writeToFile);
                    //写入文件的路径，供检索使用
                    currentlyWrittenFilePath = writeToFile;
                    fos = new FileOutputStream(file, true);
                    long fileLength = file.length();
                    long fileMaxLength = strategy.getLogFileMaxLength();
                    long logFileMaxLengthAll = strategy.getAllLogFileMaxLength();
                    // isRunning is checked only after a line arrives, so stop() takes effect at
                    // the next logcat line.
                    while ((logLine = bufferedReader.readLine()) != null && isRunning) {
                        if (lastLogLine != null) {
                            if (lastLogLine.equals(logLine)) {
                                if (!isReadNewLine) {
                                    isReadNewLine = true;
                                }
                            }
                        }
                        if (!isReadNewLine && lastLogLine != null) {
                            continue;
                        }
                        BCLLogLogLine line = BCLLogLogLine.newLogLine(logLine, false);
                        //如果不是自己本次进程，则不进行处理
                        if (line.getProcessId() != mPid) {
                            continue;
                        }

                        //当前文件大小与添加的系统日志大小相加大于允许每个文件的最大值时，新建文件。
                        if ((fileLength + logLine.getBytes(StandardCharsets.UTF_8).length) > fileMaxLength) {
                            file = BCLLogFileHelper.createNewSplitFile(fullLogFile);
                            currentlyWrittenFilePath = file.getAbsolutePath();
                            //关闭原始打开的文件对象
                            fos.close();
                            fos = new FileOutputStream(file, true);
                            fileLength = 0;
                        }
                        // After a roll the new file is empty, so this line is written without a
                        // leading newline.
                        realTimeLogLength = saveToFile(logLine, fos, file);
                        fileLength += realTimeLogLength;

                        // Total size is re-measured for every written line, and trimming runs only
                        // once it exceeds the all-files limit.
                        fileDirSize = BCLLogLimitTotalSizeUtil.getAllFileSize();
                        //总文件大小与当前文件大小相加大于允许最大值时，进行删除操作
                        if (fileDirSize > logFileMaxLengthAll) {
                            deleteBySizeLogFiles();
                        }

                        Message message = Message.obtain();
                        message.what = WHAT_ADD_LINE;
                        message.obj = line;
                        handler.sendMessage(message);
                    }
                } else {
                    // Returning here still runs the finally block, but skips the restart below.
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.file("BCLLog LogCatchRunnable all exception: " + e.getMessage());
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (logProcess != null) {
                        BCLLogRuntimeHelper.destroy(logProcess);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtils.file("BCLLog LogCatchRunnable finally exception: " + e.getMessage());
                }
            }
            LogUtils.file("BCLLog LogCatchRunnable finish, isRunning = " + isRunning);
            //如果外部未停止，则重新开始
            if (isRunning) {
                LogUtils.file("BCLLog LogCatchRunnable restart after 5s");
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    // An interrupt during the wait ends this thread with an unchecked exception
                    // instead of restarting.
                    throw new RuntimeException(e);
                }
                if (!isRunning) {
                    return;
                }
                if (logCatchTask != null) {
                    logCatchTask.stop();
                }
                logCatchTask = new LogCatchRunnable();
                new Thread(logCatchTask).start();
            }
        }

        public void stop() {
            isRunning = false;
        }
    }

    class MyHandler extends Handler {

        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case WHAT_INITIAL_LINES:
                    // Any capture already running is stopped first, so the old thread exits at its
                    // next line and only the new one keeps writing.
                    List<BCLLogLogLine> newLines = (List<BCLLogLogLine>) message.obj;
                    //初始化最近的行数列表后，开始收集日志
                    if (logCatchTask != null) {
                        logCatchTask.stop();
                    }
                    logCatchTask = new LogCatchRunnable();
                    new Thread(logCatchTask).start();
                    break;
                case WHAT_ADD_LINE:
                    BCLLogLogLine data = (BCLLogLogLine) message.obj;
                    break;
                default:
                    break;
            }
        }
    }
}
