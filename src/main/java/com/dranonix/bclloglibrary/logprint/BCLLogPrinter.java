/*
 * Static Android logger that writes messages to logcat and can also append them to rotating log
 * files. Each level method first queues a file write when the config's file switch is on. It then
 * prints to the console only if log2Console is set and the level is at least levelToPrint, reading
 * the caller's file and line under a lock. For file writes, the tag and call site are resolved on
 * the calling thread. A single-thread executor then stamps the line and picks the target file
 * through getCurrentLogFilePath, which rotates files by size and count and skips writing while
 * free external space is under 500 MB.
 */
package com.dranonix.bclloglibrary.logprint;

import android.util.Log;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dranonix.bclloglibrary.core.BCLLogPrintConfig;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Desc: 日志打印控制类
 */

public class BCLLogPrinter {

    /**
     * Level values are the same as android.util.Log's VERBOSE through ASSERT, so they can be
     * compared directly with levelToPrint and used to index LEVEL_CHARS.
     */
    public static final int    V   = 2;
    public static final int    D   = 3;
    public static final int    I   = 4;
    public static final int    W   = 5;
    public static final int    E   = 6;
    public static final int    A   = 7;
    /**
     * Indexed by level minus V, so D (3) maps to index 1, 'D', and A (7) maps to index 5, 'A'.
     */
    private static final char[] LEVEL_CHARS    = {'V', 'D', 'I', 'W', 'E', 'A'};

    /**
     * Gates only logcat output; whether file writing happens is decided separately by
     * CONFIG.isLog2FileSwitch().
     */
    public static boolean log2Console       = true;  // 是否允许打印

    /**
     * Shared by every console call and written by getMethodNames, so they are only touched inside
     * CONSOLE_LOCK; otherwise another thread could overwrite them between capture and print.
     */
    private static String className;                 //类名
    private static String positionName;              //调用处
    private static final Object CONSOLE_LOCK = new Object();

    /**
     * Console threshold: a call prints only when its level is at least this value. File output
     * ignores it.
     */
    private static int    levelToPrint        = V;    //log打印等级
    /**
     * Holds the log2Console value that setDebugFlag replaced, so restoreDebugFlag can put it back.
     */
    private static boolean defaultDebugFlag  = true;
    private static SimpleDateFormat simpleDateFormat;
    private static SimpleDateFormat fileDateFormat;
    /**
     * One worker thread runs every file write in submission order, so entries never interleave and
     * the date formatters are only used from one thread.
     */
    private static final ExecutorService   EXECUTOR            = Executors.newSingleThreadExecutor();
    /**
     * Deletions run on their own thread so that removing an old file does not hold up queued log
     * writes.
     */
    private static final ExecutorService   DELETE_FILE_EXECUTOR = Executors.newSingleThreadExecutor();
    private static final String LINE_SEP = System.getProperty("line.separator");
    /**
     * 500 MiB, that is 524,288,000 bytes, checked against the free external storage reported by
     * SDCardUtils.
     */
    private static final long   MIN_SPACE            = 500 * 1024 * 1024;
    private static final BCLLogPrintConfig CONFIG    = new BCLLogPrintConfig();

    /**
     * Throwing here also blocks instantiation through reflection, not just through the private
     * modifier.
     */
    private BCLLogPrinter() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 设置项目进入log开关
     *
     * @param isLog 是否打印
     */
    public static void setLog2Console(boolean isLog) {
        log2Console = isLog;
    }

    /**
     * 设置开放打印的等级
     *
     * @param level 等级
     */
    public static void setLevelToPrint(int level) {
        levelToPrint = level;
    }

    /**
     * 设置Debug开关
     *
     * @param isDebug boolean型
     */
    public static void setDebugFlag(boolean isDebug) {
        // Changing to the same value is a no-op, so the saved default is kept. Example:
        // log2Console is true, setDebugFlag(false) saves true and turns output off, and
        // restoreDebugFlag() turns it back on.
        if (isDebug == log2Console) return;
        defaultDebugFlag = log2Console;
        log2Console = isDebug;
    }

    /**
     * 恢复Debug开关
     */
    public static void restoreDebugFlag() {
        log2Console = defaultDebugFlag;
    }

    /**
     * 获取日志打印配置类
     */
    public static BCLLogPrintConfig getConfig() {
        return CONFIG;
    }

    /**
     * 生成带调用位置的日志内容
     *
     * @param msg 信息
     */
    private static String createLog(String msg) {
        // Produces "[Foo.java:42]msg", using the positionName most recently set by getMethodNames;
        // callers must hold CONSOLE_LOCK.
        StringBuffer buffer = new StringBuffer();
        buffer.append("[").append(positionName).append("]").append(msg);
        return buffer.toString();
    }

    /**
     * 获取调用者的文件名与行号
     *
     * @param sts 堆栈信息
     */
    private static void getMethodNames(StackTraceElement[] sts) {
        // A trace with fewer than three frames has no entry at index 2, so both names become empty
        // instead of throwing.
        if (sts.length < 3) {
            className = "";
            positionName = "";
            return;
        }
        // Uses the frame two levels above the method that created the Throwable. className doubles
        // as the logcat tag for the single-argument methods.
        className = sts[2].getFileName();
        positionName = sts[2].getFileName() + ":" + sts[2].getLineNumber();
    }

    /**
     * Error打印
     *
     * @param msg 信息
     */
    public static void e(String msg) {
        // The file write is queued before the console checks, so file logging still happens when
        // console output is off or filtered by level.
        log2FileWithSwitch(E, "", msg);
        if (!log2Console) {
            return;
        }
        if (levelToPrint > E) {
            return;
        }
        // Captures the stack trace and prints while holding the lock, keeping className and
        // positionName consistent with this message.
        synchronized (CONSOLE_LOCK) {
            getMethodNames(new Throwable().getStackTrace());
            Log.e(className, createLog(msg));
        }
    }

    /**
     * Info打印
     */
    public static void i(String msg) {
        log2FileWithSwitch(I, "", msg);
        if (!log2Console) {
            return;
        }
        if (levelToPrint > I) {
            return;
        }
        synchronized (CONSOLE_LOCK) {
            getMethodNames(new Throwable().getStackTrace());
            Log.i(className, createLog(msg));
        }
    }

    /**
     * debug信息打印
     */
    public static void d(String msg) {
        log2FileWithSwitch(D, "", msg);
        if (!log2Console) {
            return;
        }
        if (levelToPrint > D) {
            return;
        }
        synchronized (CONSOLE_LOCK) {
            getMethodNames(new Throwable().getStackTrace());
            Log.d(className, createLog(msg));
        }
    }

    /**
     * verbose信息打印
     */
    public static void v(String msg) {
        log2FileWithSwitch(V, "", msg);
        if (!log2Console) {
            return;
        }
        if (levelToPrint > V) {
            return;
        }
        synchronized (CONSOLE_LOCK) {
            getMethodNames(new Throwable().getStackTrace());
            Log.v(className, createLog(msg));
        }
    }

    /**
     * warn信息打印
     */
    public static void w(String msg) {
        log2FileWithSwitch(W, "", msg);
        if (!log2Console) {
            return;
        }
        if (levelToPrint > W) {
            return;
        }
        synchronized (CONSOLE_LOCK) {
            getMethodNames(new Throwable().getStackTrace());
            Log.w(className, createLog(msg));
        }
    }

    /**
     * assert信息打印
     */
    public static void wtf(String msg) {
        log2FileWithSwitch(A, "", msg);
        if (!log2Console) {
            return;
        }
        if (levelToPrint > A) {
            return;
        }
        synchronized (CONSOLE_LOCK) {
            getMethodNames(new Throwable().getStackTrace());
            Log.wtf(className, createLog(msg));
        }
    }

    /**
     * Info打印
     *
     * @param tag 标签
     * @param msg 打印日志
     */
    public static void i(String tag, String msg) {
        // Two-argument variants print under the given tag; positionName is still filled from the
        // stack trace for the message prefix.
        log2FileWithSwitch(I, tag, msg);
        if (!log2Console) {
            return;
        }
        if (levelToPrint > I) {
            return;
        }
        synchronized (CONSOLE_LOCK) {
            getMethodNames(new Throwable().getStackTrace());
            Log.i(tag, createLog(msg));
        }
    }

    /**
     * Debug打印
     *
     * @param tag 标签
     * @param msg 打印日志
     */
    public static void d(String tag, String msg) {
        log2FileWithSwitch(D, tag, msg);
        if (!log2Console) {
            return;
        }
        if (levelToPrint > D) {
            return;
        }
        synchronized (CONSOLE_LOCK) {
            getMethodNames(new Throwable().getStackTrace());
            Log.d(tag, createLog(msg));
        }
    }

    /**
     * Error打印
     *
     * @param tag 标签
     * @param msg 打印日志
     */
    public static void e(String tag, String msg) {
        log2FileWithSwitch(E, tag, msg);
        if (!log2Console) {
            return;
        }
        if (levelToPrint > E) {
            return;
        }
        synchronized (CONSOLE_LOCK) {
            getMethodNames(new Throwable().getStackTrace());
            Log.e(tag, createLog(msg));
        }
    }

    /**
     * Verbose打印
     *
     * @param tag 标签
     * @param msg 打印日志
     */
    public static void v(String tag, String msg) {
        log2FileWithSwitch(V, tag, msg);
        if (!log2Console) {
            return;
        }
        if (levelToPrint > V) {
            return;
        }
        synchronized (CONSOLE_LOCK) {
            getMethodNames(new Throwable().getStackTrace());
            Log.v(tag, createLog(msg));
        }
    }

    /**
     * Warn打印
     *
     * @param tag 标签
     * @param msg 打印日志
     */
    public static void w(String tag, String msg) {
        log2FileWithSwitch(W, tag, msg);
        if (!log2Console) {
            return;
        }
        if (levelToPrint > W) {
            return;
        }
        synchronized (CONSOLE_LOCK) {
            getMethodNames(new Throwable().getStackTrace());
            Log.w(tag, createLog(msg));
        }
    }

    /**
     * assert打印
     *
     * @param tag 标签
     * @param msg 打印日志
     */
    public static void wtf(String tag, String msg) {
        log2FileWithSwitch(A, tag, msg);
        if (!log2Console) {
            return;
        }
        if (levelToPrint > A) {
            return;
        }
        synchronized (CONSOLE_LOCK) {
            getMethodNames(new Throwable().getStackTrace());
            Log.wtf(tag, createLog(msg));
        }
    }

    /**
     * 打印日志到文件(默认等级)
     *
     * @param contents 文件内容
     */
    public static void file(final String contents) {
        // Always queues a file write at D level, bypassing both the config's file switch and
        // levelToPrint.
        log2File(D, "", contents);
    }

    /**
     * 打印日志到文件(默认等级)
     *
     * @param tag      标签
     * @param contents 文件内容
     */
    public static void file(String tag, String contents) {
        log2File(D, tag, contents);
    }


    /**
     * 根据设定的的日志的时间和日志的格式，返回一个sdf对象
     */
    private static SimpleDateFormat getSdf() {
        // Lazily created without locking, which holds because only print2File on the single
        // EXECUTOR thread calls it. The trailing space separates the timestamp from the level
        // letter.
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ", Locale.getDefault());
        }
        return simpleDateFormat;
    }

    /**
     * 根据设定的的日志的文件名的时间和日志的格式，返回一个sdf对象
     */
    private static SimpleDateFormat getFileSdf() {
        if (fileDateFormat == null) {
            // Underscore-only pattern so the timestamp can go into a file name. Its first 10
            // characters form the yyyy_MM_dd date.
            fileDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.getDefault());
        }
        return fileDateFormat;
    }

    /**
     * 根据文件日期，设置文件名
     */
    private static synchronized String getCurrentLogFilePath() {
        // Synchronized so that two callers cannot choose or create log files at the same time. A
        // null return tells print2File to drop the entry.
        String filePath;
        Date date = new Date();
        String fileSdf = getFileSdf().format(date);
        String datePath = fileSdf.substring(0, 10);
        BCLLogPrintConfig config = CONFIG;

        //按文件名排序列出目录中的所有文件
        List<File> list = FileUtils.listFilesInDir(config.getDir(), new Comparator<File>() {
            @Override
            public int compare(final File o1, final File o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });

        boolean isEmpty = list.isEmpty();
        boolean isFull = checkSpaceFull();
        //当文件夹中没有日志文件时
        if (isEmpty) {
            // With no existing files and too little free space, nothing is created and the entry
            // is dropped.
            if (isFull) {
                return null;
            }
            filePath = config.getDir() + config.getFilePrefix()
                    + "_" + fileSdf
                    + config.getFileExtension();
            File file = new File(filePath);
            try {
                // The header is written only when this call actually created the file. An existing
                // file of the same name is reused without a second header.
                if (file.createNewFile()) {
                    printDeviceInfo(filePath, datePath);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return filePath;
        }

        //文件夹存在日志文件,且空间已满时，删除最旧文件
        File oldFile = list.get(0);
        // When space is low, the oldest file is queued for deletion, and this entry is still
        // dropped because the deletion runs asynchronously.
        if (isFull) {
            deleteFileAsync(oldFile);
            return null;
        }

        //空间未满，判断最新日志文件
        File newFile = list.get(list.size() - 1);
        //判断最新文件是否超出设定大小
        if (newFile.length() < config.getFileSize()) {
            return newFile.getAbsolutePath();
        }
        // 日志文件超出设定大小，有创建新日志文件
        if (list.size() >= config.getFileCount()) {
            deleteFileAsync(oldFile);
        }
        //新日志路径
        filePath = config.getDir() + config.getFilePrefix()
                + "_" + fileSdf
                + config.getFileExtension();
        File file = new File(filePath);
        try {
            if (file.createNewFile()) {
                printDeviceInfo(filePath, datePath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * 异步删除文件
     *
     * @param file 删除文件对象
     */
    private static void deleteFileAsync(final File file) {
        DELETE_FILE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // File.delete returns false rather than throwing, so failure is reported through
                // logcat only.
                if (!file.delete()) {
                    Log.e("BCLLogPrinter", "delete " + file + " failed!");
                }
            }
        });
    }

    /**
     * 检查外部存储剩余空间是否不足
     *
     * @return boolean类型
     */
    private static boolean checkSpaceFull() {
        try {
            // Any exception while querying storage is printed and treated as enough space, so
            // logging continues.
            long freeSpace = SDCardUtils.getExternalAvailableSize();
            if (freeSpace < MIN_SPACE) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 日志头部添加基本信息
     *
     * @param filePath 文件路径
     * @param date     日期
     */
    private static void printDeviceInfo(String filePath, String date) {
        BCLLogPrintConfig config = CONFIG;
        // Puts a "Date of Log" entry holding the yyyy_MM_dd date through addFirst on the config's
        // file head, then appends the head's string form to the new file.
        config.getFileHead().addFirst("Date of Log", date);
        input2File(filePath, config.getFileHead().toString());
    }

    /**
     * 找出指定字符串中的日期
     *
     * @param str 字符串
     */
    private static String findDate(String str) {
        // Returns the first substring shaped like four digits, underscore, two digits, underscore,
        // two digits, or an empty string if there is none.
        Pattern pattern = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}");
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            return matcher.group();
        }
        return "";
    }

    /**
     * 判断文件名是否符合日志文件名规则
     *
     * @param fileName 文件名
     */
    private static boolean isMatchLogFileName(String fileName) {
        // The configured prefix is placed into the regex as is, followed by an underscore and a
        // yyyy_MM_dd-shaped date; any characters may come after it.
        return fileName.matches("^" + CONFIG.getFilePrefix() + "_[0-9]{4}_[0-9]{2}_[0-9]{2}.*$");
    }

    /**
     * 写入文件
     *
     * @param filePath 文件路径
     * @param content  写入内容
     */
    private static void input2File(String filePath, String content) {
        // The true flag appends instead of overwriting, which both the header write and each log
        // line depend on.
        FileIOUtils.writeFileFromString(filePath, content, true);
    }

    /**
     * 日志打印的实现
     *
     * @param type 打印等级
     * @param tag  打印标签
     * @param msg  打印内容
     */
    private static void log2File(final int type, String tag, final String msg) {
        // The tag and call site must be resolved here on the calling thread, because a stack trace
        // taken on the executor thread would not contain the caller.
        final TagHead tagHead = processTagAndHead(tag);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                print2File(type, tagHead.tag, tagHead.fileHead + msg);
            }
        });
    }

    /**
     * 在允许打印log日志到文件时写入文件
     */
    private static void log2FileWithSwitch(final int type, String tag, final String msg) {
        // Unlike log2File, this path queues nothing at all when the config's file switch is off.
        boolean logSwitch = CONFIG.isLog2FileSwitch();
        if (logSwitch) {
            final TagHead tagHead = processTagAndHead(tag);
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    print2File(type, tagHead.tag, tagHead.fileHead + msg);
                }
            });
        }
    }


    /**
     * 打印至文件
     *
     * @param type 信息等级
     * @param tag  标签
     * @param msg  打印内容
     */
    private static void print2File(int type, String tag, String msg) {
        Date now = new Date();
        String format = getSdf().format(now);
        String date = format;
        // Chosen again for every entry, so size rotation and the space check take effect as soon
        // as a limit is crossed.
        String logPath = getCurrentLogFilePath();
        if (logPath == null) {
            Log.e("BCLLogPrinter", "currentLogFilePath == null");
            return;
        }
        //字符换行
        msg = date + LEVEL_CHARS[type - V] + "/" + tag + msg + LINE_SEP;
        //写入文件
        input2File(logPath, msg);
    }


    /**
     * 处理生成类名与固定格式文件名
     *
     * @param tag 标签
     * @return tagHead 带有类名与固定格式文件名的标签
     */
    private static TagHead processTagAndHead(String tag) {
        // Frame 0 is this method, 1 is log2File or log2FileWithSwitch, and 2 is the public entry
        // point, so index 4 is the frame two levels above the public entry point.
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        final int index = 4;
        // A trace too short for index 4 falls back to frame 3 and gets the bare ": " head, without
        // thread or location.
        if (index >= stackTrace.length) {
            String fileName = getFileName(stackTrace[3]);
            // A null or whitespace-only tag becomes the file name up to its first dot, e.g.
            // "MainActivity.java" becomes "MainActivity".
            if (StringUtils.isSpace(tag)) {
                int if2 = fileName.indexOf('.');// 如果类名没有 . 那么返回只有类名的标签
                tag = if2 == -1 ? fileName : fileName.substring(0, if2);
            }
            return new TagHead(tag, null, ": ");
        }
        StackTraceElement targetElement = stackTrace[index];
        String fileName = getFileName(targetElement);
        if (StringUtils.isSpace(tag)) {
            int if2 = fileName.indexOf('.');// 如果类名没有 . 那么返回只有类名的标签
            tag = if2 == -1 ? fileName : fileName.substring(0, if2);
        }
        // Builds "thread, class.method(File.java:line)", e.g. "main, a.b.Foo.bar(Foo.java:42)",
        // which is then wrapped as " [...]: ".
        String head =
                new Formatter()
                        .format(
                                "%s, %s.%s(%s:%d)",
                                Thread.currentThread().getName(),
                                targetElement.getClassName(),
                                targetElement.getMethodName(),
                                fileName,
                                targetElement.getLineNumber())
                        .toString();
        String fileHead = " [" + head + "]: ";
        return new TagHead(tag, new String[]{head}, fileHead);
    }

    /**
     * 生成最后的文件名
     *
     * @param targetElement 堆栈元素
     */
    private static String getFileName(StackTraceElement targetElement) {
        // Falls back to deriving a name when the frame carries no source file name. Example:
        // "a.b.Outer$1" gives "Outer.java".
        String fileName = targetElement.getFileName();
        if (fileName != null) return fileName;

        String className = targetElement.getClassName();
        String[] classNameInfo = className.split("\\.");
        if (classNameInfo.length > 0) {
            className = classNameInfo[classNameInfo.length - 1];
        }

        int index = className.indexOf('$');
        if (index != -1) {
            className = className.substring(0, index);
        }

        return className + ".java";
    }

    /**
     * Result of processTagAndHead, passed from the calling thread to the executor task.
     */
    private static final class TagHead {
        String tag;
        String[] consoleHead;
        String fileHead;

        TagHead(String tag, String[] consoleHead, String fileHead) {
            this.tag = tag;
            this.consoleHead = consoleHead;
            this.fileHead = fileHead;
        }
    }
}
