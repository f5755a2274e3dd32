/*
 * Writes action-log strings to dated text files on one background thread, rolling to a new
 * numbered file when a size limit is reached and deleting old files by age and by total size. init
 * supplies the Application, and startActionLog then creates the directory, removes expired files,
 * picks the newest file and opens an appending stream; without init it returns at once.
 * setActionLog and setActionLogV queue a LogCatchRunnable, which writes only while actionStarted
 * is true. The stream, current file path, size counter and started flag are shared, and the
 * runnable, startActionLog and stop all lock this instance around them.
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

/**
 * 行为日志记录
 */
public class BCLLogAction {

    //单例模式
    private static volatile BCLLogAction instance = null;

    public BCLLogAction() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the locked second check stops two threads from creating two.
     */
    public static BCLLogAction getInstance() {
        if (instance == null) {
            synchronized (BCLLogAction.class) {
                if (instance == null) {
                    instance = new BCLLogAction();
                }
            }
        }
        return instance;
    }

    /**
     * Stays null until init; startActionLog and createFileDir then return early and
     * getDefaultLogFileDir returns an empty string.
     */
    private Application application;

    public void init(Application application) {
        this.application = application;
    }

    /**
     * One worker thread runs the queued runnables one at a time in submission order, so lines
     * reach the file in the order they were logged.
     */
    private ExecutorService cachedThreadPool = Executors.newSingleThreadExecutor(); //单线程线程池

    /**
     * Compared with the newest file's path before each write to detect a switch, and skipped when
     * trimming by size.
     */
    private String currentlyWrittenFilePath; //目前正在往该文件写日志入库
    /**
     * Holds the directory total without the open file's bytes, which each write adds back as
     * latestFileLength when checking the overall cap.
     */
    private long fileDirSize; //日志库总大小(byte)

    //写日志到文件
    private FileOutputStream writeLogFos;
    //设置异步写日志
    public void setActionLogV( String s) {
        // Queues the line like setActionLog but without echoing it through BCLLog; a null executor
        // is recreated first.
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newSingleThreadExecutor();
        }
        cachedThreadPool.execute(new LogCatchRunnable(s));
    }

    private String filePath; //日志文件夹以下路径
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, used only when BCLLogReal has no strategy.
     */
    private final long defaultFileMaxLength = 10 * 1024 * 1024; //默认日志文件大小限额 10M(byte)
    /**
     * At 3 days the cutoff in deleteExpiredLogFiles is 3 * 86,400,000 = 259,200,000 ms before now;
     * a negative value turns that deletion off.
     */
    private int logFileRetentionDays = 3; //默认日志删除天数 3天

    public void setActionLog(String s) {
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newSingleThreadExecutor();
        }
        cachedThreadPool.execute(new LogCatchRunnable(s));
        // The echo runs on the caller's thread right away, whether or not the queued write later
        // succeeds or is dropped.
        if (BCLLog.isStarted()) {
            //打印日志
            BCLLog.e(s);
        }
    }

    public void setActionLogFilePath(String logFileDir) {
        setLogFileDir(logFileDir);
    }

    /**
     * Falls back to the default directory lazily; if that also yields an empty string the field
     * stays empty, so the next call tries again.
     */
    public String getLogFileDir() {
        if (TextUtils.isEmpty(this.filePath)) {
            this.filePath = getDefaultLogFileDir(application);
        }
        return this.filePath;
    }

    private void setLogFileDir(String fileDir) {
        this.filePath = fileDir;
    }

    private boolean actionStarted = false;

    /**
     * Synchronized on this instance, the same lock the runnable takes, so a restart cannot
     * interleave with a write in progress.
     */
    public synchronized void startActionLog() {
        if (application == null) {
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            //如果没有设置日志文件目录，则设置默认目录
            filePath = getDefaultLogFileDir(application);
        }
        //创建日志文件夹
        createFileDir(filePath);
        //开始日志前先删除过期的日志
        deleteExpiredLogFiles();
        //开启线程池
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newSingleThreadExecutor();
        }
        // Resumes today's newest file when one exists, so a restart appends to it rather than
        // starting a new file.
        String latestSplitFilePath = getLatestSplitFilePath();
        File writeFile = new File(latestSplitFilePath);
        // Closes any stream from an earlier start; stop also clears actionStarted, which is set
        // again just below.
        stop();
        currentlyWrittenFilePath = writeFile.getAbsolutePath();
        // The chosen file's length is taken out here because the runnable adds it back as
        // latestFileLength.
        fileDirSize = BCLLogLimitTotalSizeUtil.getAllFileSize() - writeFile.length(); //获取日志文件夹的总大小
        actionStarted = true;
        try {
            //需要追加到文件的末尾，所以设置为true(也是最新日志文件)
            writeLogFos = new FileOutputStream(writeFile, true);
        } catch (FileNotFoundException e) {
            // If opening fails the stream stays null while actionStarted is true, and the first
            // queued line tries to open the file again.
            e.printStackTrace();
        }
    }

    public synchronized void stop() {
        try {
            // The flag is cleared first, so runnables that run afterwards skip writing even if
            // they were queued earlier.
            actionStarted = false;
            if (writeLogFos != null) {
                writeLogFos.close();
                writeLogFos = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isActionStarted() {
        return actionStarted;
    }

    class LogCatchRunnable implements Runnable {
        private String line;
        public LogCatchRunnable(String line) {
            this.line = line;
        }
        @Override
        public void run() {
            // Holding the instance lock keeps the runnable from using the stream while
            // startActionLog or stop replaces or closes it.
            synchronized (BCLLogAction.this) {
            try {
                if (actionStarted) {
                    //每次读取最新时间的文件的文件大小
                    String latestSplitFilePath = getLatestSplitFilePath(); //获取最新写入的日志文件路径
                    File writeFile = new File(latestSplitFilePath);  //获取最新写入的日志文件
                    long latestFileLength = writeFile.length(); //写入的日志文件大小(字节)
                    // When the newest file differs from the one open, the old stream is closed so
                    // the block below reopens on the new path.
                    if (writeLogFos != null && !writeFile.getAbsolutePath().equals(currentlyWrittenFilePath)) {
                        writeLogFos.close();
                        writeLogFos = null;
                    }
                    if (writeLogFos == null) {
                        //需要追加到文件的末尾，所以设置为true(也是最新日志文件)
                        writeLogFos = new FileOutputStream(writeFile, true);
                        currentlyWrittenFilePath = writeFile.getAbsolutePath();
                    }

                    // A null line still gets the stream opened but writes nothing.
                    if (line == null) {
                        return;
                    }
                    //需要写入的日志大小并累加到当前文件大小，如果大于文件大小则切割指定大小的文件，已生成.txt来保存
                    long logFileMaxLength;
                    if (BCLLogReal.getInstance().getStrategy() != null) {
                        logFileMaxLength = BCLLogReal.getInstance().getStrategy().getLogFileMaxLength();
                    } else {
                        logFileMaxLength = defaultFileMaxLength;
                    }
                    // Rolls when the pending line would cross the limit; e.g. with the 10,485,760
                    // default, a file at 10,485,700 bytes plus a 100-byte line gives 10,485,800,
                    // so a new file is opened.
                    if ((latestFileLength + line.getBytes(StandardCharsets.UTF_8).length) > logFileMaxLength) {
                        // Suffix parse: a second underscore-separated part of 2.txt becomes 3,
                        // while a name with no underscore keeps 1; a non-numeric part throws
                        // NumberFormatException, caught below, and the line is not written.
                        String[] split = writeFile.getName().split("_");
                        String substring = "1";
                        if (split.length > 1) {
                            substring = split[1];
                            if (substring.endsWith(".txt")) {
                                substring = substring.split("\\.")[0];
                            }
                            int lineIndex = Integer.parseInt(substring);
                            lineIndex++;
                            substring = lineIndex + "";
                        }
                        //生成新文件的路径
                        String newFileByDateName = getLogFileDir() + "/"
                                + BCLLogDateUtil.getDateOfTodayString() + "_" + substring
                                + ".txt";
                        File newFile = new File(newFileByDateName);
                        // Re-read before the new stream opens, so the total includes the file just
                        // finished.
                        fileDirSize = BCLLogLimitTotalSizeUtil.getAllFileSize(); //重新获取日志文件夹下的所有日志文件大小
                        currentlyWrittenFilePath = newFile.getAbsolutePath(); //重置当前要写入的日志文件
                        writeLogFos.close(); //关闭原来文件
                        //新开一个文件
                        writeLogFos = new FileOutputStream(newFile, true);
                    }
                    //累积写入日志的大小
                    latestFileLength += saveToFile(line, writeLogFos);
                    // The counter has just grown by saveToFile's return value, the line's UTF-8
                    // byte count, or 0 for an empty line or a null stream.
                    line = "";
                    //判断日志文件夹总大小是否大于设定值时候才会删除到符合文件夹设定大小
                    if(BCLLogReal.getInstance().getStrategy() != null){
                        // Without a strategy no total-size cap applies, so nothing is removed
                        // here.
                        long logFileMaxLength1 = BCLLogReal.getInstance().getStrategy().getAllLogFileMaxLength();
                        if ((fileDirSize + latestFileLength) > logFileMaxLength1) {
                            //删除文件，如果超过日志库总大小限额，则删除最早的日志文件
                            deleteBySizeLogFiles();
                            fileDirSize = BCLLogLimitTotalSizeUtil.getAllFileSize() - new File(currentlyWrittenFilePath).length();
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, including a failed open or write, is only printed; that line is
                // lost and later lines still run.
                e.printStackTrace();
            }
            }
        }
    }

    /**
     * An existing directory is kept; an empty path or a failed mkdirs switches filePath to the
     * default directory, which can itself be empty.
     */
    public void createFileDir(String logFileDirPath) {
        if (application == null) {
            BCLLog.e("application == null");
            return;
        }
        if (!TextUtils.isEmpty(logFileDirPath)) {
            File file = new File(logFileDirPath);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    setLogFileDir(getDefaultLogFileDir(application));
                }
            }
        } else {
            setLogFileDir(getDefaultLogFileDir(application));
        }
    }

    /**
     * 获取日志文件夹的路径
     */
    public String getDefaultLogFileDir(Context context) {
        // Builds a bcllogaction folder under the app's external files directory and creates it
        // with mkdir, returning an empty string when the context is null, the external directory
        // is unavailable or creation fails.
        if (context == null) {
            BCLLog.e("context == null");
            return "";
        }
        //得到当前应用的外部文件目录
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir != null) {
            //日志库选择文件夹 bcllogaction
            File logFile = new File(externalFilesDir.getAbsolutePath() + "/bcllogaction");
            if (!logFile.exists()) {
                if (logFile.mkdir()) {
                    return logFile.getAbsolutePath();
                } else {
                    return "";
                }
            } else {
                return logFile.getAbsolutePath();
            }
        } else {
            return "";
        }
    }

    //保存日志到文件
    private long saveToFile(String log, FileOutputStream fos) {
        if (fos == null) {
            return 0;
        }
        if (TextUtils.isEmpty(log)) {
            return 0;
        }
        long size = 0;
        try {
            size = log.getBytes(StandardCharsets.UTF_8).length;
            fos.write(log.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 获取最新日志文件路径
     */
    public String getLatestSplitFilePath(){
        // Sorts the directory entries by last-modified time and looks at the newest; if it was
        // modified today, the next-suffix name for today is used when that file exists, else the
        // newest file itself; an empty directory or a newest file from an earlier day gives
        // today's plain .txt name.
        File file = new File(getLogFileDir());
        File[] files = file.listFiles();
        String fileNamePath ;
        if (files == null || files.length == 0) {
            fileNamePath = getLogFileDir() + "/" + BCLLogDateUtil.getDateOfTodayString() + ".txt";
        } else {
            //排序
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return Long.valueOf(o1.lastModified()).compareTo(o2.lastModified());
                }
            });
            //判断最新修改的文件时间是否为当天
            File startFile = files[files.length - 1];
            if (BCLLogDateUtil.getlastModifiedTime(startFile.lastModified()).equals(BCLLogDateUtil.getDateOfTodayString())) {
                //分割的后缀值
                String[] split = startFile.getName().split("_");
                String substring = "1";
                if(split.length>1){
                    substring = split[1];
                    if(substring.endsWith(".txt")){
                        substring = substring.split("\\.")[0];
                    }
                    //后缀加1
                    int lineIndex = Integer.parseInt(substring);
                    lineIndex++;
                    substring = lineIndex+"";
                }
                String tempPath = getLogFileDir() + "/" + BCLLogDateUtil.getDateOfTodayString() + "_" + substring + ".txt";
                File file1 = new File(tempPath);
                if (file1.exists()){
                    fileNamePath = tempPath;
                }else {
                    fileNamePath = startFile.getAbsolutePath();
                }
            } else {
                //今天第一个文件
                fileNamePath = getLogFileDir() + "/" + BCLLogDateUtil.getDateOfTodayString() + ".txt";
            }
        }
        return fileNamePath;
    }

    /**
     * 删除多余日志文件
     */
    private void deleteBySizeLogFiles(){
        // Walks all log files oldest first, skipping the open one; before each it re-reads the
        // directory total and deletes that file while the total exceeds getRemainFileSize,
        // stopping once the total is within it or when no strategy is set.
        try {
            //获取全部日志文件列表
            File[] allLogFiles = BCLLogLimitTotalSizeUtil.getAllLogFiles();
            if (allLogFiles == null) {
                return;
            }
            //排序
            Arrays.sort(allLogFiles, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return Long.valueOf(o1.lastModified()).compareTo(o2.lastModified());
                }
            });
            //排除当前正在写入的日志文件
            for (File file : allLogFiles) {
                if(currentlyWrittenFilePath == null || !currentlyWrittenFilePath.equals(file.getAbsolutePath())){
                    //当前判断日志是否删除后不符合指定文件夹大小限制
                    fileDirSize = BCLLogLimitTotalSizeUtil.getAllFileSize(); //重新获取日志文件夹下的所有日志文件大小
                    //策略不为空时判断是否超过保留的日志文件夹大小
                    if(BCLLogReal.getInstance().getStrategy() == null){
                        return;
                    }
                    long allLogFileMaxLength = BCLLogReal.getInstance().getStrategy().getRemainFileSize();
                    // 如果超过保留大小，则删除最早的日志文件
                    if ((fileDirSize) > allLogFileMaxLength) {
                        if (file.delete()) {
                            BCLLog.d("delete log file : " + file.getName());
                            BCLLog.printActionLog("delete log file : " + file.getName());
                        }
                    }else{
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除超过日志文件保留天数的日志文件
     */
    public void deleteExpiredLogFiles() {
        // Deletes every entry in the log directory last modified before now minus the retention
        // period; startActionLog runs it before choosing and opening the file it writes to.
        try {
            if (logFileRetentionDays < 0) {
                //小于0日不删除日志文件
                return;
            }
            long currentTime = System.currentTimeMillis();
            //超过天数日志(ms级别)
            long maxDays = logFileRetentionDays * 24L * 60L * 60L * 1000L;
            //设定的时间日期
            long setDate = currentTime - maxDays;
            //遍历日志文件夹下的所有日志文件，删除修改时间早于设定时间的文件
            String logFileDir = getLogFileDir();
            File file = new File(logFileDir);
            File[] files = file.listFiles();
            if (files != null) {
                for (File value : files) {
                    if (value.lastModified() < setDate) {
                        if (value.delete()) {
                            BCLLog.d("delete log file : " + value.getName());
                            BCLLog.printActionLog("delete log file : " + value.getName());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
