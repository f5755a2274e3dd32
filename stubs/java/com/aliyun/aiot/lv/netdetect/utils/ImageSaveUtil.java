/*
 * Stand-in for the Aliyun LinkVisual network detection class com.aliyun.aiot.lv.netdetect.utils.ImageSaveUtil
 * (not served by any registry): saves a picture as a JPEG file in the Pictures folder (the app's own one when
 * the shared one can't be written) and tells the media scanner of it.
 */
package com.aliyun.aiot.lv.netdetect.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaveUtil {

    /** The path of the saved file, or "" when it could not be saved. */
    public static String saveBitmap(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null || fileName == null || fileName.isEmpty()) {
            return "";
        }
        File[] dirs = {Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)};
        for (File dir : dirs) {
            if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
                continue;
            }
            File file = new File(dir, fileName);
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    continue;
                }
            } catch (IOException e) {
                Log.w("ImageSaveUtil", "saveBitmap: " + e);
                continue;
            }
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
            return file.getAbsolutePath();
        }
        return "";
    }
}
