/*
 * Appends ad material maps as JSON entries to a debug file in app storage, but only when isEnabled
 * allows it. Each dump builds an entry with time, channel and scene, then adds an empty flag and
 * the material. appendToResultFile then reads the whole existing array, appends the entry and
 * rewrites the file, all under one lock. Failures are logged and never reach the caller.
 */
package cn.jiguang.jgssp.adapter.ksad.material;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class MaterialDebugDumper {

    /**
     * Returns false, so both dump methods return at once and no file is written.
     */
    public static boolean isEnabled() {
        return false;
    }

    public static void dumpMaterial(String channel, String scene, Map<String, Object> material) {
        if (!isEnabled()) {
            return;
        }
        try {
            JSONObject item = buildDebugEntry(channel, scene);
            // The empty flag is true for a null or empty map. A null map is stored as JSON null
            // rather than as an object.
            item.put("empty", material == null || material.isEmpty());
            item.put("material", material == null ? JSONObject.NULL : new JSONObject(material));
            appendToResultFile(ADJgSdk.getInstance().getContext(), item);
        } catch (Exception e) {
            ADJgLogUtil.e("ADSuyiMaterialDebug dump failed: " + e.getMessage());
        }
    }

    public static void dumpMaterialList(String channel, String scene, List<Map<String, Object>> materialList) {
        if (!isEnabled()) {
            return;
        }
        try {
            JSONArray materialArray = new JSONArray();
            // A null list yields an empty array and empty=true. Null entries become JSON null but
            // still count toward the length, so a list holding only nulls is not marked empty.
            if (materialList != null) {
                for (Map<String, Object> material : materialList) {
                    materialArray.put(material == null ? JSONObject.NULL : new JSONObject(material));
                }
            }
            JSONObject item = buildDebugEntry(channel, scene);
            item.put("empty", materialArray.length() == 0);
            item.put("material", materialArray);
            appendToResultFile(ADJgSdk.getInstance().getContext(), item);
        } catch (Exception e) {
            ADJgLogUtil.e("ADSuyiMaterialDebug dump list failed: " + e.getMessage());
        }
    }

    private static JSONObject buildDebugEntry(String channel, String scene) throws Exception {
        JSONObject item = new JSONObject();
        // The time field holds epoch milliseconds.
        item.put("time", System.currentTimeMillis());
        item.put("channel", channel);
        item.put("scene", scene);
        return item;
    }


    private static void appendToResultFile(Context context, JSONObject item) throws Exception {
        // The read, append and rewrite steps must run under fileLock. Otherwise two concurrent
        // dumps could read the same old array, and one would overwrite the other's entry.
        synchronized (fileLock) {
            File dir = getDebugDir(context);
            if (dir == null) {
                return;
            }
            // If the directory is missing and cannot be created, the entry is dropped without any
            // log.
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            File file = new File(dir, "material_debug_result.json");
            JSONArray resultArray = readResultArray(file);
            resultArray.put(item);
            OutputStreamWriter writer = null;
            try {
                // Opened in overwrite mode: the file always holds the complete array,
                // pretty-printed with an indent of 2.
                FileOutputStream fos = new FileOutputStream(file, false);
                writer = new OutputStreamWriter(fos, "UTF-8");
                writer.write(resultArray.toString(2));
                writer.flush();
            } finally {
                if (writer != null) {
                    writer.close();
                }
            }
        }
    }

    /**
     * Returns an empty array when the file is missing, empty or unparseable. On the next write, a
     * corrupt file is therefore replaced by an array holding only the new entry.
     */
    private static JSONArray readResultArray(File file) {
        if (file == null || !file.exists()) {
            return new JSONArray();
        }
        BufferedReader reader = null;
        try {
            StringBuilder builder = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            // Lines are joined without separators; JSON parsing does not depend on the newlines.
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
    }

    private static File getDebugDir(Context context) {
        if (context == null) {
            return null;
        }
        // Prefers app-specific external storage and falls back to the internal files directory
        // when it is unavailable. The result is the adsuyi subdirectory of whichever base was
        // found.
        File file = context.getExternalFilesDir(null);
        if (file == null) {
            file = context.getFilesDir();
        }
        return file == null ? null : new File(file, "adsuyi");
    }

    /**
     * One static lock shared by every call, so file access is serialized across all threads in the
     * process.
     */
    private static final Object fileLock = new Object();
}
