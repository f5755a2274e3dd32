package com.ixrovex.utils;

import android.content.Context;

/**
 * Checks before a record file is downloaded.
 */
public class VideoCheckUtils {
    /**
     * Files above this size (in MB) are downloaded only after the user confirms the size warning,
     * whose text names the same 100 MB.
     */
    public static final int LIMIT_SIZE_MB = 100;

    /**
     * @param fileSize size of the record file in bytes
     * @return true when the download needs the size warning first
     */
    public static boolean checkIsShouldWorn(Context context, long fileSize) {
        return fileSize > LIMIT_SIZE_MB * 1024L * 1024L;
    }
}
