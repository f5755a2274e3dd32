package com.dranonix.bclloglibrary.util;

import android.text.TextUtils;

import com.dranonix.bclloglibrary.action.BCLLogAction;
import com.dranonix.bclloglibrary.action.BCLLogVivoAction;
import com.dranonix.bclloglibrary.core.BCLLogReal;
import com.dranonix.bclloglibrary.core.BCLLogStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The files of the log store, over which the total-size limits of the strategy are kept: the log
 * directory of the strategy, the action log directory and, on vivo devices, the vivo log
 * directory.
 */
public class BCLLogLimitTotalSizeUtil {

    /**
     * @return every file of the log directories, or null when none of them exists
     */
    public static File[] getAllLogFiles() {
        List<File> files = new ArrayList<>();
        for (String dir : getLogDirs()) {
            File[] dirFiles = new File(dir).listFiles();
            if (dirFiles == null) {
                continue;
            }
            for (File file : dirFiles) {
                if (file.isFile()) {
                    files.add(file);
                }
            }
        }
        if (files.isEmpty()) {
            return null;
        }
        return files.toArray(new File[0]);
    }

    /**
     * @return the size of all log files in bytes
     */
    public static long getAllFileSize() {
        File[] files = getAllLogFiles();
        if (files == null) {
            return 0;
        }
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        return size;
    }

    private static List<String> getLogDirs() {
        List<String> dirs = new ArrayList<>();
        BCLLogStrategy strategy = BCLLogReal.getInstance().getStrategy();
        if (strategy != null) {
            addDir(dirs, strategy.getLogFileDir());
        }
        addDir(dirs, BCLLogAction.getInstance().getLogFileDir());
        if (BCLLogUtil.isVivo) {
            addDir(dirs, BCLLogVivoAction.getInstance().getLogFileDir());
        }
        return dirs;
    }

    private static void addDir(List<String> dirs, String dir) {
        if (!TextUtils.isEmpty(dir) && !dirs.contains(dir)) {
            dirs.add(dir);
        }
    }
}
