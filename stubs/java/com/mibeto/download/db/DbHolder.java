// Replacement for the missing part of the download library com.mibeto.download: the library's
// small database of download states (FileInfo), one row per downloaded file path, so a stopped
// download resumes and its progress can be shown.
package com.mibeto.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mibeto.download.FileInfo;

public class DbHolder {
    private static final String DB_NAME = "mibeto_download.db";
    private static final String TABLE = "file_info";

    private static OpenHelper helper;

    public DbHolder(Context context) {
        synchronized (DbHolder.class) {
            if (helper == null) {
                helper = new OpenHelper(context.getApplicationContext());
            }
        }
    }

    public void saveFileInfo(FileInfo info) {
        ContentValues values = new ContentValues();
        values.put("path", info.getFilePath());
        values.put("url", info.getDownloadUrl());
        values.put("size", info.getSize());
        values.put("location", info.getDownloadLocation());
        values.put("status", info.getDownloadStatus());
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The state kept for the file at path, or null when there is none. */
    public FileInfo getFileInfo(String path) {
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"url", "size", "location", "status"},
                "path = ?", new String[]{path}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            FileInfo info = new FileInfo(cursor.getString(0), path);
            info.setSize(cursor.getLong(1));
            info.setDownloadLocation(cursor.getLong(2));
            info.setDownloadStatus(cursor.getInt(3));
            return info;
        }
    }

    public void deleteFileInfo(String path) {
        helper.getWritableDatabase().delete(TABLE, "path = ?", new String[]{path});
    }

    private static class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (path TEXT PRIMARY KEY, url TEXT, size INTEGER, location INTEGER, status INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
