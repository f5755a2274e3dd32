/*
 * Appends ad material, as JSON records, to a file in the app's storage. dumpMap and dumpList each
 * check isEnabled, put the material into a record stamped by buildRecord with time, channel and
 * scene, and hand it to appendRecord, which under a shared lock reads the whole file as a JSON
 * array, adds the record and rewrites the file. Exceptions from any step are caught in the dump
 * methods and only logged.
 */
package cn.jiguang.jgssp.adapter.baidu.support;

import android.content.Context;

import cn.jiguang.jgssp.ADJgSdk;
import cn.jiguang.jgssp.util.ADJgLogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;

import lombok.Lombok;

import org.json.JSONArray;
import org.json.JSONObject;

public class MaterialDebugDumper {

    /**
     * Serializes the read, add and rewrite cycle across threads; without it two concurrent appends
     * could read the same array and one record would be lost.
     */
    private static final Object lock = new Object();

    public static void dumpMap(String adapterName, String scene, Map<String, Object> materialMap) {
        try {
            if (!isEnabled()) return;
            JSONObject item = buildRecord(adapterName, scene);
            // A null or empty map both mark the record empty, but a null map is stored as JSON
            // null and an empty one as {}.
            item.put("empty", materialMap == null || materialMap.isEmpty());
            item.put("material", materialMap == null ? JSONObject.NULL : new JSONObject(materialMap));
            appendRecord(ADJgSdk.getInstance().getContext(), item);
        } catch (Exception e) {
            ADJgLogUtil.e("ADSuyiMaterialDebug dump failed: " + e.getMessage());
        }
    }

    public static void dumpList(String adapterName, String scene, List<Map<String, Object>> materialList) {
        try {
            if (!isEnabled()) return;
            JSONArray array = new JSONArray();
            if (materialList != null) {
                for (Map<String, Object> materialMap : materialList) {
                    // Null entries stay in the array as JSON null, so a list holding only nulls
                    // still counts as not empty.
                    array.put(materialMap == null ? JSONObject.NULL : new JSONObject(materialMap));
                }
            }
            JSONObject item = buildRecord(adapterName, scene);
            item.put("empty", array.length() == 0);
            item.put("material", array);
            appendRecord(ADJgSdk.getInstance().getContext(), item);
        } catch (Exception e) {
            ADJgLogUtil.e("ADSuyiMaterialDebug dump list failed: " + e.getMessage());
        }
    }

    private static JSONObject buildRecord(String adapterName, String scene) {
        try {
            JSONObject item = new JSONObject();
            item.put("time", System.currentTimeMillis());
            item.put("channel", adapterName);
            item.put("scene", scene);
            return item;
        } catch (Exception e) {
            throw Lombok.sneakyThrow(e);
        }
    }

    private static void appendRecord(Context context, JSONObject item) {
        try {
            synchronized (lock) {
                File dir = getDebugDir(context);
                if (dir == null) return;
                // A directory that is missing and cannot be created ends the call without writing
                // and without an error.
                if (!dir.exists() && !dir.mkdirs()) return;

                File file = new File(dir, "material_debug_result.json");
                JSONArray array = readRecords(file);
                // Each append reads and rewrites the entire file rather than adding to its end.
                array.put(item);

                OutputStreamWriter writer = null;
                try {
                    writer = new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8");
                    writer.write(array.toString(2));
                    writer.flush();
                } finally {
                    if (writer != null) {
                        writer.close();
                    }
                }
            }
        } catch (Exception e) {
            throw Lombok.sneakyThrow(e);
        }
    }

    /**
     * A missing, empty or unparsable file yields a new empty array, so after a parse failure the
     * next write replaces the old content with just the new record.
     */
    private static JSONArray readRecords(File file) {
        try {
            if (file == null || !file.exists()) {
                return new JSONArray();
            }
            BufferedReader reader = null;
            try {
                StringBuilder builder = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                if (builder.length() == 0) {
                    return new JSONArray();
                }
                return new JSONArray(builder.toString());
            } catch (Exception e) {
                ADJgLogUtil.e("ADSuyiMaterialDebug read result failed: " + e.getMessage());
                return new JSONArray();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception e) {
            throw Lombok.sneakyThrow(e);
        }
    }

    /**
     * Prefers the app's external files directory, falls back to internal storage when that is
     * unavailable, and uses an adsuyi subfolder; a null context gives null, which makes
     * appendRecord skip writing.
     */
    private static File getDebugDir(Context context) {
        if (context == null) return null;
        File baseDir = context.getExternalFilesDir(null);
        if (baseDir == null) {
            baseDir = context.getFilesDir();
        }
        return baseDir == null ? null : new File(baseDir, "adsuyi");
    }

    /**
     * Gates both dump methods, which return before building anything unless this is true.
     */
    public static boolean isEnabled() {
        return false;
    }
}
