package com.dranonix.bclloglibrary.helper;

import android.content.Context;

import com.dranonix.bclloglibrary.core.BCLLogStrategy;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Folders and names of the captured log files. A log file "<name>.txt" is split, when it reaches
 * the size limit, into "<name>_1.txt", "<name>_2.txt" and so on.
 */
public class BCLLogFileHelper {

    private static final String LOG_DIR_NAME = "bcllog";
    private static final String CRASH_DIR_NAME = "bcllogcrash";
    private static final String EXTENSION = ".txt";

    /**
     * The app's external files folder "bcllog", or the internal one when there is no external
     * storage.
     */
    public static String getDefaultLogFileDir(Context context) {
        return getDir(context, LOG_DIR_NAME);
    }

    public static String getDefaultCrashLogFileDir(Context context) {
        return getDir(context, CRASH_DIR_NAME);
    }

    private static String getDir(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Split by day: one file a day, "2024-05-01.txt". Split by life cycle: one file per start of
     * the log, named by its start time, "2024-05-01-08-30-15.txt".
     */
    public static String getLogFileName(BCLLogStrategy.LogFileSplitType splitType) {
        String pattern = splitType == BCLLogStrategy.LogFileSplitType.Day
                ? "yyyy-MM-dd" : "yyyy-MM-dd-HH-mm-ss";
        return new SimpleDateFormat(pattern, Locale.US).format(new Date()) + EXTENSION;
    }

    /**
     * The newest existing split of a log file: the highest "_N" part that exists, else the file
     * itself.
     */
    public static String getLatestSplitFilePath(String logFilePath) {
        int index = getLatestSplitIndex(logFilePath);
        return index == 0 ? logFilePath : getSplitFilePath(logFilePath, index);
    }

    /**
     * Creates the split after the newest one and returns it.
     */
    public static File createNewSplitFile(String logFilePath) {
        int index = getLatestSplitIndex(logFilePath) + 1;
        File file = new File(getSplitFilePath(logFilePath, index));
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    private static int getLatestSplitIndex(String logFilePath) {
        int index = 0;
        while (new File(getSplitFilePath(logFilePath, index + 1)).exists()) {
            index++;
        }
        return index;
    }

    private static String getSplitFilePath(String logFilePath, int index) {
        int dot = logFilePath.lastIndexOf('.');
        int slash = logFilePath.lastIndexOf('/');
        if (dot <= slash) {
            return logFilePath + "_" + index;
        }
        return logFilePath.substring(0, dot) + "_" + index + logFilePath.substring(dot);
    }
}
