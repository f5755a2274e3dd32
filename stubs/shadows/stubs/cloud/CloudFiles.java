/*
 * Stand-in for the vendor cloud's file storage, where the phone puts a speech file for a P2P-V3
 * device and the device fetches it: the upload address service (TDProDataSDKManager
 * .getSpeechUrlP2PPro, /p2ppro/rest/alarm/getUploadFileUrl) answers, for a device and a file name,
 * {"ret":0,"content":{"uploadUrl","downloadUrl"}}, both naming the file under /files/ on this
 * server; a PUT there keeps the bytes sent (OkHttpTool.putSpeechFile), a GET answers them. Files
 * are bytes, not text, so CloudServer hands /files/ requests here before its text handlers. A
 * classic camera's speech goes through the cloud's FTP store instead (uploadFileToFtp, a multipart
 * post), kept here under /files/ftp/ for the camera to fetch.
 */
package stubs.cloud;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CloudFiles {

    static final String FILES = "/files/";

    /** Path under /files/ to the bytes kept there. */
    private static final Map<String, byte[]> STORE = new ConcurrentHashMap<>();

    private CloudFiles() {
    }

    static void addRoutes() {
        CloudServer.route("/p2ppro/rest/alarm/getUploadFileUrl", CloudFiles::uploadUrl);
    }

    /** The addresses of a file for a device that the cloud holds; ret -1 for any other, or without a file name. */
    private static JSONObject uploadUrl(CloudServer.Request r) throws JSONException, IOException {
        String host = r.param("hostId");
        String name = r.param("fileName");
        if (CloudState.get().hostJson(host) == null || name.isEmpty()) {
            return new JSONObject().put("ret", -1).put("message", "device not found");
        }
        String url = CloudServer.baseUrl() + FILES + URLEncoder.encode(host, "UTF-8") + "/"
                + URLEncoder.encode(name, "UTF-8") + "?fileType=" + r.param("fileType");
        return new JSONObject().put("ret", 0).put("message", "success")
                .put("content", new JSONObject().put("uploadUrl", url).put("downloadUrl", url));
    }

    /** Answers a request under /files/ (true), or leaves it to the text handlers (false). */
    static boolean serve(HttpExchange ex, String path) throws IOException {
        if (FTP_UPLOAD.equals(path)) {
            ftpUpload(ex);
            return true;
        }
        if (!path.startsWith(FILES)) {
            return false;
        }
        byte[] reply = null;
        int code = 404;
        if ("PUT".equals(ex.getRequestMethod())) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[8192];
            for (int n = in.read(buf); n > 0; n = in.read(buf)) {
                body.write(buf, 0, n);
            }
            STORE.put(path, body.toByteArray());
            code = 200;
        } else if ((reply = STORE.get(path)) != null) {
            code = 200;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(code, reply == null || reply.length == 0 ? -1 : reply.length);
        if (reply != null && reply.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(reply);
            }
        }
        ex.close();
        return true;
    }

    /** Keeps a file the cloud holds under /files/ + name (a plain path, no spaces) and gives its address. */
    static String keep(String name, byte[] bytes) {
        STORE.put(FILES + name, bytes);
        return CloudServer.baseUrl() + FILES + name;
    }

    /** Whether the cloud holds a file under /files/ + name. */
    static boolean holds(String name) {
        return STORE.containsKey(FILES + name);
    }

    // ---- the FTP store that a classic camera's speech goes through (DCMTTSFileActivity.uploadFiles)

    static final String FTP_UPLOAD = "/wsp2p/rest/file/uploadFileToFtp";

    /**
     * A file posted as multipart form data (its first part) for the FTP store, under a fileName
     * parameter: it is kept under /files/ftp/, and the reply gives its address and the store's
     * account: {"ret":0,"content":{"fullName","ftpUser","ftpPassword"}}, ret -1 without a file.
     */
    private static void ftpUpload(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n = in.read(buf); n > 0; n = in.read(buf)) {
            body.write(buf, 0, n);
        }
        byte[] all = body.toByteArray();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] end = ("\r\n--" + type.replaceAll(".*boundary=", "")).getBytes("ISO-8859-1");
        int start = indexOf(all, "\r\n\r\n".getBytes("ISO-8859-1"), 0);
        int stop = start < 0 ? -1 : indexOf(all, end, start + 4);
        String query = String.valueOf(ex.getRequestURI().getQuery());
        String name = query.replaceAll(".*fileName=([^&]*).*", "$1");
        JSONObject reply = new JSONObject();
        try {
            if (stop < 0 || name.isEmpty() || name.equals(query)) {
                reply.put("ret", -1);
            } else {
                String url = keep("ftp/" + name, java.util.Arrays.copyOfRange(all, start + 4, stop));
                reply.put("ret", 0).put("content", new JSONObject().put("fullName", url).put("ftpUser", "ftp").put("ftpPassword", "ftp"));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] out = reply.toString().getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        ex.close();
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i + part.length <= data.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    /** Forgets every file (the tests' clean-up). */
    public static void reset() {
        STORE.clear();
    }
}
