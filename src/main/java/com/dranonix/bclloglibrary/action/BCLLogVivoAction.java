/*
 * Keeps one shared instance that appends log text to per-day, size-split text files in a log
 * directory, writing on one background thread. init must come first. startActionLog then resolves
 * the directory, deletes expired files, picks the newest file for today and opens one append
 * stream. setActionLog and setActionLogV queue a LogCatchRunnable. Under the instance lock, it
 * rolls over to a new "_N" file when the size cap would be passed, and deletes the oldest files
 * when the directory total goes over the strategy limit. stop clears the started flag and closes
 * the stream, which writeLogFos, currentlyWrittenFilePath and fileDirSize hold together.
 */
package com.dranonix.bclloglibrary.action;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclloglibrary.core.BCLLogReal;
import com.dranonix.bclloglibrary.util.BCLLogDateUtil;
import com.dranonix.bclloglibrary.util.BCLLogLimitTotalSizeUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BCLLogVivoAction {

    /**
     * Volatile so that the double-checked lock in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile BCLLogVivoAction instance;
    public static BCLLogVivoAction getInstance() {
        if (instance == null) {
            synchronized (BCLLogVivoAction.class) {
                if (instance == null) {
                    instance = new BCLLogVivoAction();
                }
            }
        }
        return instance;
    }

    private Application application;
    /**
     * Must be called before startActionLog, which returns without doing anything while application
     * is null.
     */
    public void init(Application application){
        this.application = application;
    }

    private String filePath;
    /**
     * A single worker thread writes queued lines one at a time, in the order they were submitted.
     */
    private ExecutorService cachedThreadPool = Executors.newSingleThreadExecutor();
    //默认日志文件最大10M
    private final long defaultFileMaxLength = 1024 * 1024L * 10;
    //默认保留日志3天
    private int logFileRetentionDays = 3;
    //日志总目录当前大小
    private long fileDirSize;
    //正在写入的文件
    private String currentlyWrittenFilePath;

    //存放日志的同一个流
    private FileOutputStream writeLogFos;

    public void setActionLogV(String s) {
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newSingleThreadExecutor();
        }
        cachedThreadPool.execute(new LogCatchRunnable(s));
    }

    /**
     * Same as setActionLogV, but also echoes the line through BCLLog.e once BCLLog is started.
     */
    public void setActionLog(String s) {
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newSingleThreadExecutor();
        }
        cachedThreadPool.execute(new LogCatchRunnable(s));
        if(BCLLog.isStarted()){
            BCLLog.e(s);
        }
    }

    /**
     * Holds one queued line and writes it on the executor thread.
     */
    class LogCatchRunnable implements Runnable {
        private String line;
        public LogCatchRunnable(String line) {
            this.line=line;
        }
        @Override
        public void run() {
            // Locks the same monitor as startActionLog and stop, so the stream cannot be closed or
            // swapped in the middle of a write.
            synchronized (BCLLogVivoAction.this) {
            try {
                // Lines queued before startActionLog or after stop are dropped here.
                if(!actionStarted){
                    return;
                }
                //获取当前日期的最新一个文件
                String latestSplitFilePath = getLatestSplitFilePath();
                File file = new File(latestSplitFilePath);
                //当前文件
                //当文件达到一定阈值后，自动关闭之前的流，重新创建一个新文件
                long currentFileSize = file.length();
                // Opens the stream here only when startActionLog could not open it.
                if (writeLogFos==null){
                    writeLogFos = new FileOutputStream(file,true);
                }
                if (line == null) {
                    return;
                }

                // Falls back to 10 MB when BCLLogReal has no strategy.
                long logFileMaxLength = 1024 * 1024L * 10;
                if(BCLLogReal.getInstance().getStrategy()!=null){
                    logFileMaxLength = BCLLogReal.getInstance().getStrategy().getLogFileMaxLength();
                }

                //文件大小控制
                if (currentFileSize + line.getBytes(StandardCharsets.UTF_8).length > logFileMaxLength) {
                    int index = 1;
                    String[] split = file.getName().split("_");
                    if (split.length > 1) {
                        String result = split[1];
                        if (result.endsWith(".txt")) {
                            result = result.split("\\.")[0];
                        }
                        index += Integer.parseInt(result);
                    }
                    String newPath = getLogFileDir() + "/" + BCLLogDateUtil.getDateOfTodayString() + "_" + index + ".txt";
                    File newFile = new File(newPath);
                    // Recomputes the directory total before the stream moves to the new file.
                    fileDirSize = BCLLogLimitTotalSizeUtil.getAllFileSize();
                    currentlyWrittenFilePath = newFile.getAbsolutePath();
                    // Closes the old stream first so that its handle is not left open after the
                    // switch.
                    writeLogFos.close();
                    writeLogFos = new FileOutputStream(newFile, true);
                }

                long saveToFile = saveToFile(line, writeLogFos);
                currentFileSize+=saveToFile;
                // Clears the held line once it has been written.
                line="";

                //文件总目录大小控制
                if(BCLLogReal.getInstance().getStrategy()!=null){
                    long allLogFileMaxLength = BCLLogReal.getInstance().getStrategy().getAllLogFileMaxLength();
                    // When over the total limit, the oldest files are trimmed, then the total is
                    // recomputed without the current file to keep fileDirSize's meaning.
                    if (fileDirSize + currentFileSize > allLogFileMaxLength) {
                        deleteBySizeLogFiles();
                        fileDirSize = BCLLogLimitTotalSizeUtil.getAllFileSize() - new File(currentlyWrittenFilePath).length();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            }
        }
    }

    public void setActionLogFilePath(String path){
        setLogFileDir(path);
    }

    /**
     * Falls back to the default directory when none is set; the result is "" when no context is
     * available or external storage cannot be used.
     */
    public String getLogFileDir(){
        if (TextUtils.isEmpty(filePath)) {
            filePath = getDefaultLogFileDir(application);
        }
        return filePath;
    }

    private void setLogFileDir(String path){
        filePath = path;
    }


    private boolean actionStarted = false;

    /**
     * 开启日志存储功能
     */
    public synchronized void startActionLog() {
        if (application == null) {
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            filePath = getDefaultLogFileDir(application);
        }
        createFileDir(filePath);
        //根据保留时间删除过期文件
        deleteExpiredLogFiles();
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newSingleThreadExecutor();
        }

        // 获得文件路径
        String splitFilePath = getLatestSplitFilePath();
        File file = new File(splitFilePath);
        // 更新文件路径
        currentlyWrittenFilePath = splitFilePath;
        //统计当前日志目录下文件总大小，控制文件总大小。
        fileDirSize = BCLLogLimitTotalSizeUtil.getAllFileSize() - file.length();

        actionStarted = true;

        // Closes any stream from an earlier start so that a restart does not leave it open.
        if (writeLogFos != null) {
            try {
                writeLogFos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            writeLogFos = null;
        }

        try {
            writeLogFos = new FileOutputStream(file, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is cleared before the close, so runnables still queued return without writing.
     */
    public synchronized void stop() {
        try {
            actionStarted = false;
            if (writeLogFos != null) {
                writeLogFos.close();
                writeLogFos = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isActionStarted(){
        return actionStarted;
    }

    /**
     * 创建日志存储文件夹
     *
     * @param path 存储路径
     */
    public void createFileDir(String path) {
        if (application == null) {
            BCLLog.e("application == null");
            return;
        }
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                boolean mkdirs = file.mkdirs();
                if (!mkdirs) {
                    setLogFileDir(getDefaultLogFileDir(application));
                }
            }
        } else {
            setLogFileDir(getDefaultLogFileDir(application));
        }
    }

    /**
     * 获取默认日志文件夹
     *
     * @param context context
     */
    public String getDefaultLogFileDir(Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return "";
        }
        File filesDir = context.getExternalFilesDir(null);
        if (filesDir != null) {
            File file = new File(filesDir.getAbsolutePath() + "/bcllogvivo");
            if (!file.exists()) {
                boolean mkdir = file.mkdir();
                if (mkdir) {
                    return file.getAbsolutePath();
                } else {
                    return "";
                }
            }
            return file.getAbsolutePath();
        }
        return "";

    }

    /**
     * 保存字符串到文件
     */
    private long saveToFile(String line, FileOutputStream fileOutputStream) {
        if (fileOutputStream == null) {
            return 0;
        }
        if (TextUtils.isEmpty(line)) {
            return 0;
        }
        long fileLength = 0;
        try {
            fileLength = line.getBytes(StandardCharsets.UTF_8).length;
            fileOutputStream.write(line.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileLength;
    }

    /**
     * 获取最新的文件路径
     *
     * @return String 当前日志文件路径
     */
    public String getLatestSplitFilePath() {

        File logFile = new File(getLogFileDir());
        File[] files = logFile.listFiles();
        if (files == null) {
            return getLogFileDir() + "/" + BCLLogDateUtil.getDateOfTodayString() + ".txt";
        }
        if (files.length == 0) {
            return getLogFileDir() + "/" + BCLLogDateUtil.getDateOfTodayString() + ".txt";
        }
        //文件根据最后修改时间排序
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                // Ascending by modification time, so the last element is the newest file.
                return Long.valueOf(lhs.lastModified()).compareTo(rhs.lastModified());
            }
        });
        File f = files[files.length - 1];

        long lastModifiedTime = f.lastModified();
        // The newest file's modification time is formatted and compared with today's date string.
        if (!BCLLogDateUtil.getlastModifiedTime(lastModifiedTime).equals(BCLLogDateUtil.getDateOfTodayString())) {
            return getLogFileDir() + "/" + BCLLogDateUtil.getDateOfTodayString() + ".txt";
        }

        //取当天日期下最新的文件
        int index = 1;
        String[] name = f.getName().split("_");
        if (name.length > 1) {
            String result = name[1];
            if (result.endsWith(".txt")) {
                result = result.split("\\.")[0];
            }
            index += Integer.parseInt(result);
        }
        String path = getLogFileDir() + "/" + BCLLogDateUtil.getDateOfTodayString() + "_" + index + ".txt";
        File f2 = new File(path);
        if (f2.exists()) {
            return path;
        }
        return f.getAbsolutePath();
    }

    /**
     * Deletes files from oldest to newest, skipping the one being written, until the total drops
     * to the strategy's remain size. The total is re-read on every pass.
     */
    private void deleteBySizeLogFiles() {
        try {
            File[] allLogFiles = BCLLogLimitTotalSizeUtil.getAllLogFiles();
            if (allLogFiles == null) {
                return;
            }
            Arrays.sort(allLogFiles, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    return Long.valueOf(lhs.lastModified()).compareTo(rhs.lastModified());
                }
            });

            for (File logFile : allLogFiles) {
                if (currentlyWrittenFilePath != null && currentlyWrittenFilePath.equals(logFile.getAbsolutePath())) {
                    continue;
                }

                //统计当前日志目录下文件总大小，控制文件总大小
                fileDirSize = BCLLogLimitTotalSizeUtil.getAllFileSize();
                // Without a strategy there is no remain size to compare against, so deletion
                // stops.
                if(BCLLogReal.getInstance().getStrategy()==null){
                    return;
                }
                long remainFileSize = BCLLogReal.getInstance().getStrategy().getRemainFileSize();
                if (fileDirSize <= remainFileSize) {
                    break;
                }
                if (logFile.delete()) {
                    BCLLog.d("delete log file : " + logFile.getName());
                    BCLLog.a("delete log file : " + logFile.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除过期文件
     */
    public void deleteExpiredLogFiles() {
        try {
            if (logFileRetentionDays < 0) {
                return;
            }
            // With 3 days the cutoff is now minus 259,200,000 ms; with 0 the cutoff is the current
            // time.
            long currentTimeInMillis = System.currentTimeMillis() - (logFileRetentionDays * 24L * 60L * 60L * 1000L);
            File file = new File(getLogFileDir());
            File[] files = file.listFiles();
            if (files != null) {
                for (File logFile : files) {
                    if (logFile.lastModified() < currentTimeInMillis) {
                        if (logFile.delete()) {
                            BCLLog.d("delete log file : " + logFile.getName());
                            BCLLog.a("delete log file : " + logFile.getName());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
