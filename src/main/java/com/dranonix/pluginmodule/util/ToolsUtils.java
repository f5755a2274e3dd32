/*
 * Saves one CameraCustomeConfig as JSON in a text file under the app's external files directory
 * and reads it back. The load, save and clear methods each build the same path from
 * getExternalFilesDir and CAMERA_CONFIG_PATH. They then pass it to readTextFileContent or
 * writeTxt2File. Clearing writes an empty string instead of deleting the file, and loading treats
 * empty content as no config. Each failure is logged through BCLLog and returned as null or false.
 */
package com.dranonix.pluginmodule.util;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class ToolsUtils {
    private static final String TAG = "ToolsUtils";

    /**
     * Every method here resolves this path against getExternalFilesDir(null), so changing it moves
     * the file that load, save and clear all use.
     */
    public static final String CAMERA_CONFIG_PATH = "faceConfig/cameraConfig_ks.txt";

    /**
     * 获取本地摄像头配置信息
     */
    public static CameraCustomeConfig getCameraConfigByLocal() {
        // getExternalFilesDir returns null when shared storage is unavailable, and each method
        // checks for that before building the path.
        File externalFilesDir = Utils.getApp().getExternalFilesDir(null);
        if (externalFilesDir == null) {
            BCLLog.e(TAG, "Failed to query local camera configuration..........externalFilesDir == null");
            return null;
        }

        String fileContent = readTextFileContent(externalFilesDir.getAbsolutePath() + File.separator + CAMERA_CONFIG_PATH);
        // A missing file and a file emptied by clearLocalCameraSetting both end here and return
        // null.
        if (StringUtils.isEmpty(fileContent)) {
            BCLLog.e(TAG, "Failed to query local camera configuration..........StringUtils.isEmpty(fileContent)");
            return null;
        }

        try {
            // Gson builds the object with its no-arg constructor, so JSON without dateMirror keeps
            // the -1 default; malformed JSON is caught and the method returns null.
            CameraCustomeConfig cameraConfig = GsonUtils.fromJson(fileContent, CameraCustomeConfig.class);
            return cameraConfig;
        } catch (Exception e) {
            BCLLog.e(TAG, "Failed to query local camera configuration, failed to parse JSON..........fileContent:" + fileContent);
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 存储摄像头配置到文件
     */
    public static boolean saveCameraConfig2Local(CameraCustomeConfig cameraConfig) {
        if (cameraConfig == null) {
            BCLLog.e(TAG, "Failed to save local camera configuration..........faceConfig == null");
            return false;
        }

        File externalFilesDir = Utils.getApp().getExternalFilesDir(null);
        if (externalFilesDir == null) {
            BCLLog.e(TAG, "Failed to save local camera configuration..........externalFilesDir == null");
            return false;
        }

        String filePath = externalFilesDir.getAbsolutePath() + File.separator + CAMERA_CONFIG_PATH;
        String srcStr = GsonUtils.toJson(cameraConfig);
        // The JSON replaces any earlier content, because writeTxt2File opens the file without
        // append.
        boolean result = writeTxt2File(srcStr, filePath);
        BCLLog.i(TAG, "Configuration file write result..............result:" + result);
        return result;
    }

    /**
     * Clear Local Camera Configuration
     */
    public static void clearLocalCameraSetting() {
        File externalFilesDir = Utils.getApp().getExternalFilesDir(null);
        if (externalFilesDir == null) {
            BCLLog.e(TAG, "Failed to clear local camera configuration..........externalFilesDir == null");
            return;
        }

        String filePath = externalFilesDir.getAbsolutePath() + File.separator + CAMERA_CONFIG_PATH;
        // After this, getCameraConfigByLocal finds empty content and returns null.
        boolean result = writeTxt2File("", filePath);
        BCLLog.i(TAG, "Local camera configuration cleared..........result：" + result);
    }

    /**
     * 读取指定路径的文件
     */
    public static String readTextFileContent(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            BCLLog.e(TAG, "Data cannot be read............StringUtils.isEmpty(filePath)");
            return null;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            BCLLog.e(TAG, "Data cannot be read............file == null || !file.exists()");
            return null;
        }

        // Each line gets a trailing newline, the last one too, so a file holding {} returns
        // "{}\n"; an existing empty file returns an empty string, not null.
        StringBuilder fileContent = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line = null;
            while ((line = reader.readLine()) != null) {
                fileContent.append(line);
                fileContent.append("\n");
            }

            return fileContent.toString();
        } catch (Exception e1) {
            BCLLog.e(TAG, "Failed to read data........" + e1);
            e1.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    BCLLog.e(TAG, "Failed to close and read data........" + e);
                }
            }
        }

        // Reached only when reading threw; the finally block has already closed the reader.
        return null;
    }

    /**
     * 写到文件
     */
    public static boolean writeTxt2File(String content, String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            BCLLog.e(TAG, "Data writing to the file failed.................content:" + content + "/filePath:" + filePath);
            return false;
        }

        FileWriter fileWriter = null;
        try {
            File file = new File(filePath);
            // createOrExistsFile keeps an existing file or creates a new one; if it fails, the
            // method returns false before any write.
            if (!FileUtils.createOrExistsFile(file)) {
                BCLLog.e(TAG, "Failed to create a write file.................");
                return false;
            }

            // FileWriter without an append flag truncates the file when it opens, so only content
            // remains afterwards; null content makes write throw, and the catch returns false.
            fileWriter = new FileWriter(file);
            fileWriter.write("");
            fileWriter.flush();
            fileWriter.write(content);
            fileWriter.flush();
            return true;
        } catch (Exception e) {
            BCLLog.e(TAG, "Failed to create a write file................." + e);
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    BCLLog.e(TAG, "Failed to close the write file................." + e);
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
