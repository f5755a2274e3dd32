/*
 * Keeps at most one SQLite database open for the whole process through a lazily created singleton,
 * and runs statements and queries against it. openDatabase must succeed before executeSQL or
 * executeQuery do any work; until then they log and return false or null. Opening a different name
 * closes the current database first. closeDatabase clears both the handle and the remembered name,
 * so a later open of any name starts fresh.
 */
package com.dranonix.pluginmodule;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.blankj.utilcode.util.Utils;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * sqlite 数据库管理
 */
public class TDBaseDBManager {
    /**
     * database and currentDBName are set together on a successful open and cleared together on
     * close, so a non-null database is always the one currentDBName names.
     */
    private static TDBaseDBManager instance;
    private SQLiteDatabase database;
    private String currentDBName;

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized TDBaseDBManager sharedInstance() {
        if (instance == null) {
            instance = new TDBaseDBManager();
        }
        return instance;
    }

    /**
     * Reopening the name that is already open returns true without touching the handle. Any other
     * name closes the current database before trying, so a failed open leaves none open. dbName
     * must be non-null while a database is open, since equals is called on it.
     */
    public boolean openDatabase(String dbName) {
        if (database != null && dbName.equals(currentDBName)) {
            return true;
        }

        closeDatabase();

        try {
            Context context = Utils.getApp();
            String path = context.getFilesDir().getAbsolutePath() + "/" + dbName;
            // Names whose canonical path lies outside the files directory, such as ones climbing
            // out with .. segments, are refused with false before any file is created.
            if (!isInsideDirectory(context.getFilesDir(), new File(path))) {
                BCLLog.e("TDBaseDBManager", "数据库路径无效: " + dbName);
                return false;
            }
            database = context.openOrCreateDatabase(path, Context.MODE_PRIVATE, null);
            currentDBName = dbName;
            BCLLog.d("TDBaseDBManager", "数据库打开成功: " + path);
            return true;
        } catch (Exception e) {
            BCLLog.e("TDBaseDBManager", "打开数据库失败: " + e.getMessage());
            return false;
        }
    }

    /**
     * The added separator stops a sibling with a longer name from passing. With base /a/files,
     * /a/files2/x.db does not start with /a/files/ and is refused, while /a/files/x.db is
     * accepted; the base itself is refused too. getCanonicalPath may throw IOException, which
     * openDatabase turns into false.
     */
    private static boolean isInsideDirectory(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = file.getCanonicalPath();
        return targetPath.startsWith(basePath + File.separator);
    }

    /**
     * Binds params to placeholders in list order, position i to index i+1. Integer and Long bind
     * as long, Float widens to double, Boolean becomes 1 or 0, and null binds NULL; any other type
     * binds nothing at its index. For example, params 7, true, x bind 7, 1 and x to indexes 1 to
     * 3. Any exception is logged and gives false, and the statement is closed in finally either
     * way.
     */
    public boolean executeSQL(String sql, List<Object> params) {
        if (database == null) {
            BCLLog.e("TDBaseDBManager", "数据库未打开");
            return false;
        }

        SQLiteStatement statement = null;
        try {
            statement = database.compileStatement(sql);

            if (params != null) {
                for (int i = 0; i < params.size(); i++) {
                    Object param = params.get(i);
                    if (param instanceof String) {
                        statement.bindString(i + 1, (String) param);
                    } else if (param instanceof Integer) {
                        statement.bindLong(i + 1, (Integer) param);
                    } else if (param instanceof Long) {
                        statement.bindLong(i + 1, (Long) param);
                    } else if (param instanceof Double) {
                        statement.bindDouble(i + 1, (Double) param);
                    } else if (param instanceof Float) {
                        statement.bindDouble(i + 1, (Float) param);
                    } else if (param instanceof Boolean) {
                        statement.bindLong(i + 1, ((Boolean) param) ? 1 : 0);
                    } else if (param == null) {
                        statement.bindNull(i + 1);
                    }
                }
            }

            statement.execute();
            return true;
        } catch (Exception e) {
            BCLLog.e("TDBaseDBManager", "SQL执行失败: " + e.getMessage());
            return false;
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    /**
     * Returns null when no database is open or the query throws, and an empty list when no row
     * matches, so callers can tell failure from no data. Each param is passed as its toString
     * text, so true is bound as the text true here, while executeSQL binds it as 1.
     */
    public List<Map<String, Object>> executeQuery(String sql, List<Object> params) {
        if (database == null) {
            BCLLog.e("TDBaseDBManager", "数据库未打开");
            return null;
        }

        List<Map<String, Object>> result = new ArrayList<>();
        Cursor cursor = null;

        try {
            String[] selectionArgs = null;
            if (params != null && !params.isEmpty()) {
                selectionArgs = new String[params.size()];
                for (int i = 0; i < params.size(); i++) {
                    Object param = params.get(i);
                    if (param != null) {
                        selectionArgs[i] = param.toString();
                    } else {
                        selectionArgs[i] = null;
                    }
                }
            }

            cursor = database.rawQuery(sql, selectionArgs);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Map<String, Object> row = new HashMap<>();
                    String[] columnNames = cursor.getColumnNames();

                    for (String columnName : columnNames) {

                        int columnIndex = cursor.getColumnIndex(columnName);
                        if (columnIndex >= 0) {
                            int columnType = cursor.getType(columnIndex);
                            Object value = null;

                            // Each cell keeps its SQLite storage class: integers as Long, reals as
                            // Double, text as String, blobs as byte[], and NULL as a null map
                            // value.
                            switch (columnType) {
                                case Cursor.FIELD_TYPE_INTEGER:
                                    value = cursor.getLong(columnIndex);
                                    break;
                                case Cursor.FIELD_TYPE_FLOAT:
                                    value = cursor.getDouble(columnIndex);
                                    break;
                                case Cursor.FIELD_TYPE_STRING:
                                    value = cursor.getString(columnIndex);
                                    break;
                                case Cursor.FIELD_TYPE_BLOB:
                                    value = cursor.getBlob(columnIndex);
                                    break;
                                case Cursor.FIELD_TYPE_NULL:
                                    value = null;
                                    break;
                                default:
                                    value = cursor.getString(columnIndex);
                                    break;
                            }

                            // Keyed by column name, so columns sharing a name in one result keep a
                            // single entry.
                            row.put(columnName, value);
                        }
                    }

                    result.add(row);
                }
            }
        } catch (Exception e) {
            BCLLog.e("TDBaseDBManager", "查询执行失败: " + e.getMessage());
            result = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Does nothing when no database is open.
     */
    public void closeDatabase() {
        if (database != null) {
            database.close();
            database = null;
            currentDBName = null;
        }
    }

    /**
     * Also checks isOpen, so a handle that is no longer open reads as not opened even while the
     * field is non-null.
     */
    public boolean isDatabaseOpened() {
        return database != null && database.isOpen();
    }
}
