package com.dranonix.bclloglibrary.core;

import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings of BCLLogPrinter's own log files: where they go, how they are named, how large and how
 * many they may grow, the header each new file starts with, and whether every printed line is also
 * written to a file.
 */
public class BCLLogPrintConfig {

    private String dir;
    private String filePrefix = "bcllog";
    private String fileExtension = ".txt";
    private long fileSize = 10 * 1024 * 1024;
    private int fileCount = 10;
    private boolean log2FileSwitch;
    private final FileHead fileHead = new FileHead();

    /**
     * The directory, ending with a separator. Unless one was set, it is the log directory of the
     * strategy, so these files are listed and shared with the other logs; before init it is the
     * app's external files folder "bcllog".
     */
    public String getDir() {
        String path = dir;
        if (TextUtils.isEmpty(path)) {
            BCLLogStrategy strategy = BCLLogReal.getInstance().getStrategy();
            if (strategy != null && !TextUtils.isEmpty(strategy.getLogFileDir())) {
                path = strategy.getLogFileDir();
            } else {
                File base = Utils.getApp().getExternalFilesDir(null);
                if (base == null) {
                    base = Utils.getApp().getFilesDir();
                }
                path = base.getAbsolutePath() + File.separator + "bcllog";
            }
        }
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public String getFilePrefix() {
        return filePrefix;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getFileCount() {
        return fileCount;
    }

    /**
     * When true, every v/d/i/w/e/wtf line is also written to the log file.
     */
    public boolean isLog2FileSwitch() {
        return log2FileSwitch;
    }

    public void setLog2FileSwitch(boolean log2FileSwitch) {
        this.log2FileSwitch = log2FileSwitch;
    }

    public FileHead getFileHead() {
        return fileHead;
    }

    /**
     * The block of "name: value" lines at the top of each new log file.
     */
    public static class FileHead {
        private final List<String[]> entries = new ArrayList<>();
        private boolean deviceInfoAdded;

        FileHead() {
        }

        /**
         * App and device lines are added when the first head is written, after the app has
         * started, not when the printer class loads.
         */
        private void addDeviceInfo() {
            if (deviceInfoAdded) {
                return;
            }
            deviceInfoAdded = true;
            entries.add(new String[]{"App VersionName", AppUtils.getAppVersionName()});
            entries.add(new String[]{"App VersionCode", String.valueOf(AppUtils.getAppVersionCode())});
            entries.add(new String[]{"Device Manufacturer", Build.MANUFACTURER});
            entries.add(new String[]{"Device Model", Build.MODEL});
            entries.add(new String[]{"Android Version", Build.VERSION.RELEASE});
            entries.add(new String[]{"Android SDK", String.valueOf(Build.VERSION.SDK_INT)});
        }

        /**
         * Puts the entry at the top; an entry of the same name is replaced.
         */
        public synchronized void addFirst(String name, String value) {
            remove(name);
            entries.add(0, new String[]{name, value});
        }

        private void remove(String name) {
            for (int i = entries.size() - 1; i >= 0; i--) {
                if (entries.get(i)[0].equals(name)) {
                    entries.remove(i);
                }
            }
        }

        @Override
        public synchronized String toString() {
            addDeviceInfo();
            String lineSep = System.getProperty("line.separator");
            StringBuilder sb = new StringBuilder();
            sb.append("************* Log Head ****************").append(lineSep);
            for (String[] entry : entries) {
                sb.append(entry[0]).append(": ").append(entry[1]).append(lineSep);
            }
            sb.append("************* Log Head ****************").append(lineSep).append(lineSep);
            return sb.toString();
        }
    }
}
