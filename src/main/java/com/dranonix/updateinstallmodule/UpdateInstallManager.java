/*
 * Installs an APK that DownloadManager has finished downloading, wrapped in the
 * install-from-unknown-sources permission flow. The host Activity must forward its permission and
 * activity results to onRequestPermissionsResult and onActivityResult. Either a granted result for
 * request code 3, or a return from the unknown-sources settings screen with installs now allowed,
 * leads to installApk. installApk reads the download id saved under "refernece" in the
 * "downloadcomplete" sandbox, queries DownloadManager for that finished download and opens its
 * file through the app's FileProvider. A receiver for download-complete broadcasts is registered
 * and unregistered with the Activity.
 */
package com.dranonix.updateinstallmodule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.io.File;

public class UpdateInstallManager {
    /**
     * Request code for the unknown-sources settings screen, checked again in onActivityResult.
     */
    private static final int GET_UNKNOWN_APP_SOURCES = 13;

    private static UpdateInstallManager updateInstallManager;

    public static UpdateInstallManager getInstance() {
        if (updateInstallManager == null) {
            synchronized (UpdateInstallManager.class) {
                if (updateInstallManager == null) {
                    updateInstallManager = new UpdateInstallManager();
                }
            }
        }

        return updateInstallManager;
    }

    private UpdateInstallManager() {
    }

    /**
     * Created on the first registration and reused after that, holding the Activity passed at that
     * time.
     */
    private UpdataBroadcastReceiver updataBroadcastReceiver;

    /**
     * 注册广播
     */
    public void registerUpdateBroadcastReceiver(Activity activity) {
        if (activity == null) {
            BCLLog.e("activity == null");
            return;
        }

        // Below Android N nothing is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentFilter intentFilter = new IntentFilter();
            if (updataBroadcastReceiver == null) {
                updataBroadcastReceiver = new UpdataBroadcastReceiver(activity);
            }
            intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // From API 33 the flags overload is used, and the receiver is registered as exported.
            if (Build.VERSION.SDK_INT >= 33) {//android 13
                activity.registerReceiver(updataBroadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                activity.registerReceiver(updataBroadcastReceiver, intentFilter);
            }
        }
    }

    /**
     * 反注册广播
     */
    public void unRegisterUpdateBroadcastReceiver(Activity activity) {
        if (activity == null) {
            BCLLog.e("activity == null");
            return;
        }

        // Only a receiver created by an earlier registration is unregistered.
        if (updataBroadcastReceiver != null) {
            activity.unregisterReceiver(updataBroadcastReceiver);
        }
    }

    /**
     * activity.onRequestPermissionsResult
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (activity == null || permissions == null || grantResults == null) {
            BCLLog.e("activity == null || permissions == null || grantResults == null");
            return;
        }

        // Results for any other request code are ignored.
        if (requestCode == 3) {
            // Only the first grant result decides the outcome, and an empty result counts as
            // denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                installApk(activity);
            } else {
                // On a denial, Android O and later open this app's unknown-sources settings page,
                // whose result returns through onActivityResult. Below O nothing happens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Uri packageUri = Uri.parse("package:" + activity.getPackageName());
                    Intent intent2 = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                    activity.startActivityForResult(intent2, GET_UNKNOWN_APP_SOURCES);
                }
            }
        }
    }

    /**
     * activity.OnActivityResult
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activity == null) {
            BCLLog.e("activity == null");
            return;
        }

        // The resultCode is not read; whether installs are now allowed is taken from the
        // PackageManager instead. Below O this branch does nothing.
        if (requestCode == GET_UNKNOWN_APP_SOURCES) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean b = activity.getPackageManager().canRequestPackageInstalls();
                if (b) {
                    installApk(activity);
                } else {
                    // Shows a short toast with the localized refusal text.
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_refuse_install_unkonwn_resource_app));
                }
            }
        }
    }

    /**
     * 安装apk
     */
    private void installApk(Activity activity) {
        if (activity == null) {
            BCLLog.e("activity == null");
            return;
        }

        File file = queryDownloadedApk(activity);
        // Nothing happens when no successful download is found or its file no longer exists.
        if (file != null && file.exists()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The authority is the package name plus ".FileProvider", so it has to match the
            // provider the app declares. The read grant lets the installer open this content URI.
            Uri uriForFile = FileProvider.getUriForFile(activity, activity.getPackageName() +
                    ".FileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
            activity.startActivity(intent);
        }
    }

    /**
     * 查询下载的apk
     */
    private @Nullable File queryDownloadedApk(Context context) {
        File targetApkFile = null;
        if (context == null) {
            return null;
        }

        DownloadManager downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloader == null) {
            return null;
        }

        // -1 serves both as the default for a missing entry and as the no-download marker.
        long downloadId = TDLocalSandboxManage.getInstance("downloadcomplete").getLong("refernece", -1);
        if (downloadId != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            // Filtering by id and by successful status together means an unfinished or failed
            // download gives an empty cursor and a null result.
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            @SuppressLint("Recycle")
            Cursor cursor = downloader.query(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int fileUriIdx = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                    String fileUri = cursor.getString(fileUriIdx);
                    if (!TextUtils.isEmpty(fileUri)) {
                        targetApkFile = new File(Uri.parse(fileUri).getPath());
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }

        return targetApkFile;
    }
}
