package com.LorsaLix.remotesetting.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Uploads files to the server as one multipart/form-data POST and answers the server's reply text.
 * It blocks, so callers run it off the main thread.
 */
public class P2PV3DCMMultiUpload {

    private static final String LINE_END = "\r\n";
    private static final int TIMEOUT_MS = 30 * 1000;

    private final String requestUrl;

    public P2PV3DCMMultiUpload(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    /**
     * Sends each file under its form field name (e.g. "files[]"). Answers the reply body, or "" when
     * the request fails, so a JSON parse of it fails and the caller reports the upload failed.
     */
    public String upload(Map<File, String> files) {
        String boundary = "----P2PV3DCMBoundary" + System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            if (files != null) {
                for (Map.Entry<File, String> entry : files.entrySet()) {
                    File file = entry.getKey();
                    if (file == null || !file.isFile()) {
                        continue;
                    }
                    out.writeBytes("--" + boundary + LINE_END);
                    out.writeBytes("Content-Disposition: form-data; name=\"" + entry.getValue()
                            + "\"; filename=\"" + file.getName() + "\"" + LINE_END);
                    out.writeBytes("Content-Type: application/octet-stream" + LINE_END);
                    out.writeBytes(LINE_END);
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        in.close();
                    }
                    out.writeBytes(LINE_END);
                }
            }
            out.writeBytes("--" + boundary + "--" + LINE_END);
            out.flush();
            out.close();

            int code = connection.getResponseCode();
            InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (body == null) {
                return "";
            }
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = body.read(buffer)) != -1) {
                    result.write(buffer, 0, read);
                }
            } finally {
                body.close();
            }
            return result.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
