/*
 * Shares a local file through an ACTION_SEND intent, either to a fixed target app chosen by index
 * or through the system chooser. The public entry points check the path and MIME type, then hand
 * off to shareMsg. shareMsg checks that the target package is installed, can launch that app
 * first, and turns the file into a Uri. On Android N and later, images go through MediaStore and
 * other types through FileProvider; earlier versions use a plain file Uri. The name set by
 * setSaveAlbumFileName is kept on the instance and used as the MediaStore title, so it must be set
 * before sharing.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ActivityUtils;
import com.mobile.commonlibrary.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class TDShareManager {
    /**
     * Held for the instance's lifetime and passed into shareMsg, which null-checks it there rather
     * than in the constructor.
     */
    private Context  context;
    /**
     * Optional MediaStore title for shared images; when null or empty, the file's own name is used
     * instead.
     */
    private String fileName;

    public TDShareManager(Context context) {
        this.context = context;
    }

    /**
     * Indexes 0 and 2 pass isLaunch true, so the target app's launcher activity is started before
     * the share intent; index 1 does not. Any other index matches no case, so nothing happens.
     */
    public void shareImage(int shareAppIndex, String filePath, String fileType) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileType)) {
            BCLLog.e("TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileType)");
            return;
        }
        switch (shareAppIndex) {
            case 0/* 微信*/:
                shareMsg(context, filePath, new ShareItem("com.tencent.mm.ui.tools.ShareImgUI",
                        "com.tencent.mm", BCLStringUtils.getString(R.string.cl_device_share_qrcode_wechat)), true, fileType);
                break;
            case 1/* 朋友圈 */:
                shareMsg(context, filePath, new ShareItem("com.tencent.mm.ui.tools.ShareToTimeLineUI",
                        "com.tencent.mm", BCLStringUtils.getString(R.string.cl_device_share_qrcode_wechat_friend)), false, fileType);
                break;
            case 2/* qq好友、qq群等*/:
                shareMsg(context, filePath, new ShareItem("com.tencent.mobileqq.activity.JumpActivity",
                        "com.tencent.mobileqq", BCLStringUtils.getString(R.string.cl_device_share_qrcode_qq)), true, fileType);
                break;
        }
    }


    public void showSystemShareBord(String filePath, String fileType) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileType)) {
            BCLLog.e("TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileType)");
            return;
        }
        // Empty package, activity and app name tell shareMsg to skip the installed check and use
        // an untargeted chooser.
        shareMsg(context, filePath, new ShareItem("",
                "", ""), false, fileType);
    }

    private void shareMsg(Context context, String filePath, ShareItem share, boolean isLaunch, String fileType) {
        if (context == null || share == null) {
            BCLLog.e("context == null || share == null");
            return;
        }
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileType)) {
            BCLLog.e("TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileType)");
            return;
        }
        // An empty package name skips this check. Otherwise a missing app shows a "please install"
        // toast with the app name and stops the share.
        if (!share.packageName.isEmpty() && !AppUtils.isAvilible(context, share.packageName)) {
            T.showShort(context, BCLStringUtils.getString(R.string.cl_device_please_install) + share.appName);
            return;
        }
        if (isLaunch) {
            openApp(share.packageName, context);
        }

        Intent intent = new Intent(Intent.ACTION_SEND); // 设置Action

        if (TextUtils.isEmpty(filePath)) {
            BCLLog.e("imgPath == null || (imgPath.equals(''))");
            return;
        }
        File imgFile = new File(filePath);                             // 图片文件
        intent.setType(fileType);                                                   // 设置类型
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK is required because the stored context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri imgUri = null; // 图片URI
        // If the file does not exist, imgUri stays null and the intent is still sent with a null
        // EXTRA_STREAM.
        if (FileUtils.isFileExists(filePath)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (fileType.equals("image/*")) {
                    // 插入系统相册，使用相册返回的Uri分享
                    try {
                        // insertImage copies the image into the media store and returns its
                        // content Uri as a string. Any exception here is caught, which leaves
                        // imgUri null.
                        String picturePath = MediaStore.Images.Media.insertImage(context.getContentResolver(), imgFile.getAbsolutePath(), TextUtils.isEmpty(fileName) ? imgFile.getName() : fileName, null);
                        imgUri = Uri.parse(picturePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The authority must match a FileProvider declared in the manifest as
                    // "<application package>.FileProvider".
                    imgUri = FileProvider.getUriForFile(context, AppUtils.getPackageName(context) + ".FileProvider", imgFile);
                }
                // The grant flags let the receiving app open the content Uri without holding
                // storage permissions.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                imgUri = Uri.fromFile(imgFile);
            }
        }
        intent.putExtra(Intent.EXTRA_STREAM, imgUri);                                   // 添加图片
        // With no target package, the system chooser is shown with a localized title and no fixed
        // component.
        if (share.packageName.isEmpty()) {
            ActivityUtils.startActivity(Intent.createChooser(intent, BCLStringUtils.getString(R.string.cl_device_share_msgTitle)));
            return;
        }


        // Pins the intent to the target package and activity, then still wraps it in a chooser.
        intent.setComponent(new ComponentName(share.packageName, share.activityName));
        ActivityUtils.startActivity(Intent.createChooser(intent, "Share"));
    }

    private static Uri getImageContentUri(Context context, File imgFile) {
        String filePath = imgFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        Uri imgUri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                imgUri = Uri.withAppendedPath(baseUri, "" + id);
            }
            cursor.close();
        }
        if (imgUri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            imgUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return imgUri;
    }

    /**
     * Lists every launcher activity sorted by display name and starts each one whose package name
     * contains the given string. Because this is a substring match, several activities can be
     * started, or none if nothing matches.
     */
    private void openApp(String packageName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        Collections.sort(resolveInfos, new ResolveInfo.DisplayNameComparator(packageManager));
        for (ResolveInfo resolveInfo : resolveInfos) {
            String activityPackageName = resolveInfo.activityInfo.packageName;
            String className = resolveInfo.activityInfo.name;
            if (activityPackageName.contains(packageName)) {
                ComponentName componentName = new ComponentName(activityPackageName, className);
                Intent openApp = new Intent();
                openApp.setComponent(componentName);
                openApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(openApp);
            }
        }
    }

    /**
     * Constructor arguments run activity, package, then display name, which is not the field
     * order; keep that order when adding targets.
     */
    private class ShareItem {
        private String packageName;
        private String activityName;
        private String appName;

        private ShareItem(String activityName, String packageName, String name) {
            this.activityName = activityName;
            this.packageName = packageName;
            this.appName = name;
        }
    }

    /**
     * The value persists for all later shares from this instance until it is replaced.
     */
    public void setSaveAlbumFileName(String fileName) {
        this.fileName = fileName;
    }
}
