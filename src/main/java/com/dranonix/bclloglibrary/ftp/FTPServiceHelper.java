/*
 * Starts and stops one shared FTP server on port 2121, rooted at the strategy's FTP root folder
 * or, when that is empty, its log folder. Both methods synchronize on the class around the static
 * server: start does nothing while a server runs, and stop drops it so the next start builds a new
 * one. Starting needs the BCLLog strategy to be set.
 */
package com.dranonix.bclloglibrary.ftp;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclloglibrary.core.BCLLogReal;
import com.dranonix.bclloglibrary.core.BCLLogStrategy;
import com.dranonix.bclloglibrary.ftp.server.FTPServer;

import java.io.File;

/**
 * Serves the log folder over FTP so that a developer on the same network can fetch the logs. The
 * root is the FTP root of the strategy, else its log folder.
 */
public class FTPServiceHelper {

    public static final int FTP_PORT = 2121;

    private static FTPServer server;

    public static synchronized void startFTPService(Context context) {
        // A running server is kept as it is.
        if (server != null && server.isRunning()) {
            return;
        }
        String rootDir = getRootDir();
        // Without a strategy or folder no server is made.
        if (TextUtils.isEmpty(rootDir)) {
            BCLLog.e("FTPServiceHelper", "no FTP root folder, BCLLog.init has not run");
            return;
        }
        server = new FTPServer(new File(rootDir), FTP_PORT);
        server.start();
        // Built from the phone's IPv4 address so the developer knows where to connect.
        String address = "ftp://" + NetworkUtils.getIPAddress(true) + ":" + FTP_PORT;
        BCLLog.i("FTPServiceHelper", "FTP service started at " + address + ", root " + rootDir);
        // The context only decides whether the address is also shown as a toast.
        if (context != null) {
            ToastUtils.showLong(address);
        }
    }

    public static synchronized void stopFTPService(Context context) {
        if (server == null) {
            return;
        }
        // Clearing the field lets the next start create a fresh server.
        server.stop();
        server = null;
        BCLLog.i("FTPServiceHelper", "FTP service stopped");
    }

    private static String getRootDir() {
        BCLLogStrategy strategy = BCLLogReal.getInstance().getStrategy();
        if (strategy == null) {
            return null;
        }
        if (!TextUtils.isEmpty(strategy.getFtpRootDir())) {
            return strategy.getFtpRootDir();
        }
        return strategy.getLogFileDir();
    }
}
