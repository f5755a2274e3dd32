/*
 * Static checks on scanned text, plus a lookup of the file path behind a picked image. Both text
 * checks return false rather than throw for null, blank or unusable input. getPath picks a branch
 * by URI scheme and document authority, turns the document id into a table and row id, and reads
 * the path column through getDataColumn; any branch that cannot map the address returns null.
 */
package com.mobile.commonlibrary.common.widget.zxing.qrcode;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of the QR-code scanner.
 */
public class QRCodeScanUtils {

    /**
     * Whether a scanned text is an old-format device code: at least 22 characters, all digits.
     */
    public static boolean checkIELength(String value) {
        // Blank text is rejected early; text with spaces would fail the digit loop anyway.
        // Character.isDigit also accepts digits from other scripts.
        if (value == null || value.trim().isEmpty() || value.length() < 22) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isDigit(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether a scanned text is a shared device: a JSON object with an "address" key.
     */
    public static boolean isShareJson(String json) {
        if (json == null || json.trim().isEmpty()) {
            return false;
        }
        try {
            // Only the key is checked, not its value; text that parses but is not an object, such
            // as a JSON array, throws and gives false.
            return new JSONObject(json).has("address");
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * The file path behind a picture chosen from the gallery or a file manager (a file: or
     * content: address, including the system's document addresses); null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Ids look like volume:relative path; "primary:Pictures/a.jpg" gives the external
                // storage directory plus "/Pictures/a.jpg". Other volumes give null.
                String[] split = docId.split(":");
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // A numeric id is a row of the public downloads table; any other id throws
                    // here and is read by its prefix instead.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    // Example: "msf:42" looks up row 42 of the external files table, and "raw:"
                    // followed by a path returns that path as it is.
                    if (docId.startsWith("msf:")) {
                        return getDataColumn(context, MediaStore.Files.getContentUri("external"), "_id=?", new String[]{docId.substring(4)});
                    }
                    return docId.startsWith("raw:") ? docId.substring(4) : null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":");
                Uri contentUri;
                // The part before the colon names the media table and the part after it the row
                // id; "image:45" reads row 45 of the external images table.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split.length > 1 ? split[1] : ""});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            // Asks only for the file path column; a provider without it gives index -1, which
            // returns null.
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
