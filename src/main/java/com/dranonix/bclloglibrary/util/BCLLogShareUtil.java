/*
 * Builds an ACTION_SEND intent that carries a content Uri for the file, chooses the MIME type from
 * the file extension, and wraps the intent in a chooser titled with the file name.
 */
package com.dranonix.bclloglibrary.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a log file to another app through the system share sheet.
 */
public class BCLLogShareUtil {

    /**
     * The file goes out through the app's FileProvider, authority "<package>.FileProvider".
     */
    public static void shareFile(Context context, File file) {
        // Null arguments or a file that no longer exists return without showing anything.
        if (context == null || file == null || !file.exists()) {
            return;
        }
        // FileProvider throws IllegalArgumentException when the file lies outside the paths
        // configured for that authority.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(file.getName().endsWith(".zip") ? "application/zip" : "text/plain");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, file.getName());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, file.getName());
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
