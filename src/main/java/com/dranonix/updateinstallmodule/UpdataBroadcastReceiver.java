package com.dranonix.updateinstallmodule;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.ActivityCompat;

import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * Waits for the app's update download to finish, then asks for the right to install it (request
 * code 3). UpdateInstallManager.onRequestPermissionsResult installs the downloaded APK when it is
 * granted, or opens the unknown-sources setting when it is not.
 */
public class UpdataBroadcastReceiver extends BroadcastReceiver {

    static final int REQUEST_CODE_INSTALL = 3;

    private final Activity activity;

    public UpdataBroadcastReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        long updateId = TDLocalSandboxManage.getInstance("downloadcomplete").getLong("refernece", -1);
        // Other downloads of the app finish here too; only the update download is installed.
        if (downloadId == -1 || downloadId != updateId) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            BCLLog.e("activity == null || activity.isFinishing()");
            return;
        }
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, REQUEST_CODE_INSTALL);
    }
}
