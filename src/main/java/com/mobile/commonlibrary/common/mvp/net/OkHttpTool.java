/*
 * Wraps one lazily built OkHttpClient behind a process-wide singleton. Each request method builds
 * its Request through newBuilder, which checks the address, adds query parameters and headers, and
 * reports a bad address to the callback; enqueue or enqueueTyped then queues the call and posts
 * each outcome through one main-looper Handler. Tagged requests can be stopped with cancel(tag).
 * putSpeechFile blocks its caller, while downloadFile streams into a temporary file and renames it
 * into place.
 */
package com.mobile.commonlibrary.common.mvp.net;

import android.os.Handler;
import android.os.Looper;

import com.dranonix.bclloglibrary.core.BCLLog;
import com.google.gson.Gson;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.DownloadCallback;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;

/**
 * HTTP client of the app's own servers (cloud plans, configuration files, speech and face
 * uploads). Requests run on OkHttp's threads; the callbacks come on the main thread. A request
 * given a tag (usually the model or screen that made it) can be cancelled with cancel(tag).
 * <p>
 * A StringCallback gets the body as text; a MyHttpCallback&lt;T&gt; gets it parsed as T (Gson).
 * A reply with an HTTP error status goes to onError with that status.
 */
public class OkHttpTool {

    private static final String TAG = "OkHttpTool";
    /**
     * JSON bodies are sent with this type, which names UTF-8 explicitly.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    /**
     * volatile lets the double-checked lock in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile OkHttpTool okHttpTool;

    private volatile OkHttpClient okHttpClient;
    /**
     * Every callback is posted through this main-looper handler, since OkHttp reports results on
     * its own worker threads.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public static OkHttpTool getInstance() {
        if (okHttpTool == null) {
            synchronized (OkHttpTool.class) {
                if (okHttpTool == null) {
                    okHttpTool = new OkHttpTool();
                }
            }
        }
        return okHttpTool;
    }

    private OkHttpTool() {
    }

    /**
     * Built on first use under a double-checked lock; all requests share it, and so share its
     * dispatcher and timeouts: 6 s to connect, 60 s to read or write.
     */
    public OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (this) {
                if (okHttpClient == null) {
                    okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(6, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return okHttpClient;
    }

    // ==================== GET ====================

    public void doGet(String url, Map<String, String> params, StringCallback callback) {
        doGet(url, params, callback, null);
    }

    public void doGet(String url, Map<String, String> params, StringCallback callback, Object tag) {
        Request.Builder builder = newBuilder(url, params, null, callback);
        if (builder != null) {
            enqueue(builder.tag(tag).get().build(), callback);
        }
    }

    public void doGetJson(String url, Map<String, String> headers, Map<String, String> params, StringCallback callback) {
        Request.Builder builder = newBuilder(url, params, headers, callback);
        if (builder != null) {
            // This overload sets no tag, so cancel(tag) cannot stop it.
            enqueue(builder.get().build(), callback);
        }
    }

    /**
     * Picked by the callback's static type: a MyHttpCallback gets the body parsed by Gson instead
     * of as text.
     */
    public void doGetJson(String url, Map<String, String> headers, Map<String, String> params, MyHttpCallback<?> callback) {
        Request.Builder builder = newBuilder(url, params, headers, callback);
        if (builder != null) {
            enqueueTyped(builder.get().build(), callback);
        }
    }

    // ==================== POST ====================

    /**
     * Posts the parameters as a form.
     */
    public void doPost(String url, Map<String, String> params, StringCallback callback) {
        // No params go to newBuilder here, so nothing enters the query; they become the form body
        // instead.
        Request.Builder builder = newBuilder(url, null, null, callback);
        if (builder == null) {
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key or value are dropped, as in newBuilder's query and
                // header loops.
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        // A null or empty params map still posts an empty form.
        enqueue(builder.post(form.build()).build(), callback);
    }

    /**
     * Posts a JSON text with the given headers; params go into the address.
     */
    public void doPost(String url, Map<String, String> params, String json, Map<String, String> headers, StringCallback callback, Object tag) {
        Request.Builder builder = newBuilder(url, params, headers, callback);
        if (builder != null) {
            // A null json posts an empty body rather than failing.
            enqueue(builder.tag(tag).post(RequestBody.create(JSON, json == null ? "" : json)).build(), callback);
        }
    }

    /**
     * Posts the body as JSON with the given headers; params go into the address.
     */
    public void doPost(String url, Map<String, String> params, Map<String, Object> body, Map<String, String> headers, MyHttpCallback<?> callback, Object tag) {
        Request.Builder builder = newBuilder(url, params, headers, callback);
        if (builder != null) {
            // Gson serialises the map; a null body is sent as the text null.
            enqueueTyped(builder.tag(tag).post(RequestBody.create(JSON, gson.toJson(body))).build(), callback);
        }
    }

    public void doPostJson(String url, Map<String, String> headers, String json, StringCallback callback) {
        Request.Builder builder = newBuilder(url, null, headers, callback);
        if (builder != null) {
            enqueue(builder.post(RequestBody.create(JSON, json == null ? "" : json)).build(), callback);
        }
    }

    // ==================== files ====================

    /**
     * Uploads a file with HTTP PUT (speech files, face pictures) and waits for the answer: the
     * HTTP status, or -1 when the file cannot be read; an IOException when the server cannot be
     * reached. Call it off the main thread.
     */
    public int putSpeechFile(String url, String path) throws IOException {
        // A null url or path, or a path that is not an existing regular file, gives -1 before any
        // network use.
        File file = path == null ? null : new File(path);
        if (url == null || file == null || !file.isFile()) {
            return -1;
        }
        Request request;
        try {
            // A malformed address makes the builder throw IllegalArgumentException; it is returned
            // as -1, so only network trouble reaches the caller as an exception.
            request = new Request.Builder().url(url).put(RequestBody.create(OCTET_STREAM, file)).build();
        } catch (IllegalArgumentException e) {
            BCLLog.e(TAG, "putSpeechFile bad url " + url);
            return -1;
        }
        // execute blocks until the server answers; the response is closed by try-with-resources
        // and any status, 200 or 500 alike, is returned as is.
        try (Response response = getOkHttpClient().newCall(request).execute()) {
            return response.code();
        } catch (IOException e) {
            BCLLog.e(TAG, "putSpeechFile " + url + ": " + e.getMessage());
            // Rethrown after logging so the caller can tell an unreachable server from a status
            // code.
            throw e;
        }
    }

    /**
     * Downloads url into the file savePath (replacing it).
     */
    public void downloadFile(String url, final String savePath, final DownloadCallback callback) {
        Request request;
        try {
            // A null url makes the builder throw NullPointerException, caught together with
            // malformed addresses.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException | NullPointerException e) {
            postDownloadFailure(callback, "bad url " + url);
            return;
        }
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postDownloadFailure(callback, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // This path returns before the finally below, so the response is closed here.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    postDownloadFailure(callback, "HTTP " + response.code());
                    return;
                }
                File file = new File(savePath);
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // Bytes go to savePath + ".tmp" first, so a broken download leaves no partial file
                // at savePath; e.g. a.mp4 is written as a.mp4.tmp.
                File temp = new File(savePath + ".tmp");
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    // Copies in 8 KB chunks until read returns -1 at the end of the body.
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    temp.delete();
                    postDownloadFailure(callback, e.getMessage());
                    return;
                } finally {
                    // Closes the response on both the success and the error path of the copy.
                    response.close();
                }
                if (!temp.renameTo(file)) {
                    temp.delete();
                    postDownloadFailure(callback, "cannot write " + savePath);
                    return;
                }
                // Success is posted only after the rename, so the callback sees the complete file
                // at savePath.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(savePath);
                        }
                    }
                });
            }
        });
    }

    /**
     * All download failures come here, so DownloadCallback methods also run on the main thread; a
     * null callback is ignored.
     */
    private void postDownloadFailure(final DownloadCallback callback, final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Cancels the queued and running requests made with this tag.
     */
    public void cancel(Object tag) {
        // Nothing can be queued before the client exists; a null tag returns early.
        if (tag == null || okHttpClient == null) {
            return;
        }
        // Both lists are searched: calls still waiting for a dispatcher slot and calls already
        // running; a cancelled call ends in the callback's onFailure.
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            // Matching uses equals, so any tag equal to the one given is cancelled, not only the
            // same object.
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    // ==================== plumbing ====================

    /**
     * A request for url with params added to its query and the headers set; null (after telling
     * the callback of the failure) when url is not a valid address.
     */
    private Request.Builder newBuilder(String url, Map<String, String> params, Map<String, String> headers, Object callback) {
        // HttpUrl.parse gives null for an address that is not http or https or is otherwise
        // malformed.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            BCLLog.e(TAG, "bad url " + url);
            // The failure is posted rather than called, so it reaches the callback on the main
            // thread after the request method has returned; call is null because no Call was made.
            final IOException error = new IOException("bad url " + url);
            // Only these two callback kinds are told; any other object, or null, gets no report.
            if (callback instanceof StringCallback) {
                final StringCallback cb = (StringCallback) callback;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onFailure(null, error);
                    }
                });
            } else if (callback instanceof MyHttpCallback) {
                final MyHttpCallback<?> cb = (MyHttpCallback<?>) callback;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onFailure(null, error);
                    }
                });
            }
            return null;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    // header replaces any earlier value under the same name.
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder;
    }

    private void enqueue(final Request request, final StringCallback callback) {
        if (callback != null) {
            // onBeforeRequest runs on the calling thread before the call is queued.
            callback.onBeforeRequest(request);
        }
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(call, e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                final String body;
                try {
                    // The body is read to text on OkHttp's thread, since string() does network
                    // I/O; string() also closes the body.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    // A failed read is reported through onFailure, the same way as a network
                    // error.
                    onFailure(call, e);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        // Error statuses go to onError with their code; only 2xx replies reach
                        // onSuccess.
                        if (!response.isSuccessful()) {
                            callback.onError(response, response.code());
                            return;
                        }
                        try {
                            callback.onSuccess(response, body);
                        } catch (JSONException e) {
                            BCLLog.e(TAG, "bad reply of " + request.url() + ": " + e.getMessage());
                            callback.onError(response, response.code());
                        }
                    }
                });
            }
        });
    }

    private <T> void enqueueTyped(final Request request, final MyHttpCallback<T> callback) {
        if (callback != null) {
            callback.onBeforeRequest(request);
        }
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(call, e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                final String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (!response.isSuccessful()) {
                            callback.onError(response, response.code());
                            return;
                        }
                        T result;
                        try {
                            // callback.type is the full type Gson parses to; an empty body yields
                            // null rather than an exception.
                            result = gson.fromJson(body, callback.type);
                        } catch (RuntimeException e) {
                            BCLLog.e(TAG, "bad reply of " + request.url() + ": " + e.getMessage());
                            callback.onError(response, response.code());
                            return;
                        }
                        // onSuccess runs outside the try, so an exception thrown by the callback
                        // itself is not taken for a parse error.
                        callback.onSuccess(response, result);
                    }
                });
            }
        });
    }
}
