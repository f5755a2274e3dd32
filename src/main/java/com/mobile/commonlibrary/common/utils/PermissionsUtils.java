package com.mobile.commonlibrary.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.List;

/**
 * Asking for runtime permissions, and opening the app's permission page in the system settings.
 */
public class PermissionsUtils {

    private static final PermissionsUtils INSTANCE = new PermissionsUtils();

    private IPermissionsResult pendingResult;

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }

    public static PermissionsUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Answers passPermissons at once when all permissions are held; otherwise asks the user for
     * the missing ones and answers passPermissons or forbitPermissons.
     */
    public void chekPermissions(Activity activity, String[] permissions, final IPermissionsResult result) {
        if (activity == null || permissions == null) {
            return;
        }
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            if (result != null) {
                result.passPermissons();
            }
            return;
        }
        pendingResult = result;
        PermissionUtils.permission(permissions).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> granted) {
                IPermissionsResult current = pendingResult;
                pendingResult = null;
                if (current != null) {
                    current.passPermissons();
                }
            }

            @Override
            public void onDenied(List<String> deniedForever, List<String> denied) {
                IPermissionsResult current = pendingResult;
                pendingResult = null;
                if (current != null) {
                    current.forbitPermissons();
                }
            }
        }).request();
    }

    /**
     * Drops the answer still waiting for a request (the screen that asked is going away).
     */
    public void release() {
        pendingResult = null;
    }

    /**
     * Opens the system settings page of this app, where the user can grant permissions.
     */
    public void jumpSysPermissionView(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
