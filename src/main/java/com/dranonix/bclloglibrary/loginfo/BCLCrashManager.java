package com.dranonix.bclloglibrary.loginfo;

import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes crashes to files in the crash directory of the strategy, one file per crash.
 */
public class BCLCrashManager implements Thread.UncaughtExceptionHandler {

    private static volatile BCLCrashManager instance;

    private String crashLogFileDir;
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * The crash last written, so that one crash reported twice (by the no-crash handler and then
     * by this handler) gives one file.
     */
    private Throwable lastSaved;
    private File lastSavedFile;

    public static BCLCrashManager getInstance() {
        if (instance == null) {
            synchronized (BCLCrashManager.class) {
                if (instance == null) {
                    instance = new BCLCrashManager();
                }
            }
        }
        return instance;
    }

    private BCLCrashManager() {
    }

    public void init(String crashLogFileDir) {
        this.crashLogFileDir = crashLogFileDir;
    }

    /**
     * Records every uncaught exception, then hands it on to the handler that was set before.
     */
    public void initExceptionHandler() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        saveCrashInfo2File(throwable);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * @return the crash file, e.g. "crash-2024-05-01-08-30-15-123.txt", or null when there is no
     * crash directory or the file cannot be written
     */
    public synchronized File saveCrashInfo2File(Throwable throwable) {
        if (throwable == null || TextUtils.isEmpty(crashLogFileDir)) {
            return null;
        }
        if (throwable == lastSaved) {
            return lastSavedFile;
        }
        File dir = new File(crashLogFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        Date now = new Date();
        String fileName = "crash-" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US).format(now) + ".txt";
        File file = new File(dir, fileName);
        StringBuilder sb = new StringBuilder();
        sb.append("Crash Time: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)).append('\n');
        sb.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        try {
            sb.append("App VersionName: ").append(AppUtils.getAppVersionName()).append('\n');
            sb.append("App VersionCode: ").append(AppUtils.getAppVersionCode()).append('\n');
        } catch (RuntimeException e) {
            // Without a started app there is no version to write.
        }
        sb.append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        sb.append("Android: ").append(Build.VERSION.RELEASE).append(" (SDK ").append(Build.VERSION.SDK_INT).append(")\n\n");
        StringWriter stackTrace = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stackTrace);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        sb.append(stackTrace);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        lastSaved = throwable;
        lastSavedFile = file;
        return file;
    }
}
