/*
 * Wraps one lazily created OkHttp client into callback-style GET, form POST, JSON/XML POST/PUT and
 * multipart upload helpers, and builds a second client for TLS with an optional client certificate
 * and pinned server certificate taken from the static CertInfo. Each public helper first ensures
 * the client it needs exists, then builds a Request and hands it to one of three dispatchers. Two
 * dispatchers marshal results onto the main thread through the shared Handler, and the third runs
 * the StringCallback on OkHttp's worker thread. The certificate-backed dispatchers also scan
 * successful bodies for an expired-token code and then post an event on the default EventBus.
 * setCertInfo must be called before the first certificate-backed request, because that client is
 * built once and cached.
 */
package com.mobile.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.mobile.basesdk.bean.CertInfo;
import com.mobile.network.otherInterface.StringCallback;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Request.Builder;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton; both clients and the shared builder live as long as the instance, so
 * every caller shares one connection pool and dispatcher per client.
 */
public class OkHttpTool {
    private static final String TAG = "OkHttpTool";
    /**
     * Connect timeout is 6 000 ms; read and write timeouts below use 60 000 ms.
     */
    public static final int DEFAULT_CONNECT_MILLISECONDS = 6 * 1000;
    public static final int DEFAULT_MILLISECONDS = 60 * 1000;
    public static final int DEFAULT_MILLISECONDS_DOPOST = 60 * 1000;
    /**
     * Plain client, built once by getOkHttpClient from okHttpClientBuilder; volatile so the
     * double-checked null test sees a fully built client.
     */
    private volatile OkHttpClient okHttpClient;
    /**
     * Certificate-backed client, built once by getProOkHttpClient; stays null while building the
     * SSL socket factory fails, so later calls retry the build.
     */
    private volatile OkHttpClient p2pProOkHttpClient;
    /**
     * Static builder filled in by the constructor and consumed by getOkHttpClient; changes made
     * after the first build do not reach the cached client.
     */
    private static OkHttpClient.Builder okHttpClientBuilder;
    public static final String URL_NEW_LOGOUT = "/p2ppro/rest/user/logOut";
    public static final String URL_REFRESH_TOKEN = "/p2ppro/rest/user/refreshToken";
    /**
     * Result of the most recent checkTokenExpiredWithResponse call, overwritten on every
     * certificate-backed success that is checked.
     */
    private boolean isTokenExpired;
    private static OkHttpTool okHttpTool;
    /**
     * Static credentials read by getClientManagers and getTrustManagers; null means no client
     * certificate and system trust, and tryConnectWithSSL switches to the certificate-backed
     * client whenever it is set.
     */
    private static CertInfo certInfo;

    /**
     * Main-looper handler used to post callbacks to the UI thread; created in the constructor, so
     * it is never null once an instance exists.
     */
    private Handler handler;

    /**
     * Double-checked lazy creation on the class lock, so concurrent first callers share one
     * instance.
     */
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

    /**
     * Private so the instance comes only from getInstance; it fills in the shared builder but does
     * not build a client yet.
     */
    private OkHttpTool() {
        okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.connectTimeout(DEFAULT_CONNECT_MILLISECONDS, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
        // Logging level NONE keeps the interceptor in the chain while writing no request or
        // response data.
        HttpLoggingInterceptor loggingInterceptor =
                new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE);
        okHttpClientBuilder.addInterceptor(loggingInterceptor);
        // Bound to the main looper, so Runnables posted here run on the UI thread whatever thread
        // OkHttp calls back on.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Takes effect only for a certificate-backed client not yet built; once p2pProOkHttpClient
     * exists, new credentials are not applied to it.
     */
    public void setCertInfo(CertInfo certificateInfo) {
        certInfo = certificateInfo;
    }

    /**
     * Builds the plain client on first use from the shared builder, then returns the same
     * instance; it locks on OkHttpClient.class, the same lock getProOkHttpClient uses.
     */
    public OkHttpClient getOkHttpClient() {
        if (null == okHttpClient) {
            synchronized (OkHttpClient.class) {
                if (null == okHttpClient) {
                    okHttpClient = okHttpClientBuilder.build();
                    if (null != okHttpClient.dispatcher()) {
                        // Raises both dispatcher limits to 128 concurrent calls, above OkHttp's
                        // defaults of 64 overall and 5 per host, so many requests to one server
                        // are not queued.
                        okHttpClient.dispatcher().setMaxRequests(128);
                        okHttpClient.dispatcher().setMaxRequestsPerHost(128);
                    }
                }
            }
        }
        return okHttpClient;
    }

    /***
     * 客户端证书认证连接
     */
    public OkHttpClient getProOkHttpClient() {
        // Builds its own builder, not the shared one, so the TLS settings never leak into the
        // plain client.
        if (null == p2pProOkHttpClient) {
            synchronized (OkHttpClient.class) {
                if (null == p2pProOkHttpClient) {
                    // Combines the client key managers and pinned trust managers from certInfo;
                    // null here means the SSLContext could not be set up.
                    SSLSocketFactory sslSocketFactory = getSSLCertificate(Utils.getApp().getApplicationContext());
                    if (sslSocketFactory == null) {
                        BCLLog.e("sslSocketFactory == null");
                        // Returns without caching, so each later call retries the build, and
                        // callers such as tryConnectWithSSL must handle null.
                        return null;
                    }

                    // A server checked against the pinned certificate (a device may be reached by its address) needs no
                    // name check; one checked against the system's CAs does.
                    final boolean pinned = getTrustManagers(Utils.getApp().getApplicationContext()) != null;
                    p2pProOkHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(DEFAULT_CONNECT_MILLISECONDS, TimeUnit.MILLISECONDS)
                            .readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                            .writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                            .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                            .hostnameVerifier(new HostnameVerifier() {
                                @Override
                                public boolean verify(String hostname, SSLSession session) {
                                    return pinned || HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                                }
                            })
                            .sslSocketFactory(sslSocketFactory, OkHttpTool.getX509TrustManager())
                            .build();
                    // Same 128-request dispatcher limits as the plain client.
                    if (null != p2pProOkHttpClient.dispatcher()) {
                        p2pProOkHttpClient.dispatcher().setMaxRequests(128);
                        p2pProOkHttpClient.dispatcher().setMaxRequestsPerHost(128);
                    }
                }
            }
        }
        return p2pProOkHttpClient;
    }

    /**
     * Dispatcher for the plain client; onBeforeRequest always fires first, then exactly one of
     * onSuccess, onError or onFailure runs on the main thread, unless the client is null.
     */
    private void doRequestForStringBack(final Request request, final StringCallback callback) {
        if (null != callback) {
            callback.onBeforeRequest(request);
        }

        // If getOkHttpClient was not called, the method returns after onBeforeRequest and the
        // callback gets no further call.
        if (null == okHttpClient) {
            return;
        }

        // enqueue runs the call on OkHttp's worker threads, so callers return at once and results
        // arrive later through the Handler.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                if (null == handler) {
                    if (null != callback) {
                        callback.onFailure(call, e);
                    }
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onFailure(call, e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // isSuccessful covers HTTP codes 200 to 299; any other code goes to onError with
                // that code, and the body is not read.
                if (response.isSuccessful()) {
                    final String string;
                    try {
                        // The body is read here on the worker thread because string() blocks on
                        // network I/O and can be consumed only once, so the main-thread Runnable
                        // gets the finished text.
                        string = response.body().string();
                    } catch (IOException e) {
                        // A read failure after headers arrived is reported the same way as a
                        // connection failure, through onFailure on the main thread.
                        onFailure(call, e);
                        return;
                    }
                    if (null == handler) {
                        if (null != callback) {
                            callback.onError(response, response.code());
                        }
                        return;
                    }

                    // onSuccess runs on the UI thread with the already read body; a JSONException
                    // thrown by the callback's own parsing becomes onError with the HTTP status,
                    // for example onError(response, 200).
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (null != callback) {
                                    callback.onSuccess(response, string);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (null != callback) {
                                    callback.onError(response, response.code());
                                }
                            }
                        }
                    });
                } else {
                    if (null == handler) {
                        if (null != callback) {
                            callback.onError(response, response.code());
                        }
                        return;
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != callback) {
                                callback.onError(response, response.code());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Certificate-backed dispatcher with main-thread callbacks; it returns the enqueued Call so a
     * caller can cancel it, or null when the certificate-backed client has not been built.
     */
    private Call doSSLRequestForString(final Request request, final StringCallback callback) {
        if (null != callback) {
            callback.onBeforeRequest(request);
        }

        // Null here after getProOkHttpClient means the SSL setup failed; the callback has had
        // onBeforeRequest and receives nothing else.
        if (null == p2pProOkHttpClient) {
            return null;
        }
        Call call = p2pProOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                if (null == handler) {
                    if (null != callback) {
                        callback.onFailure(call, e);
                    }
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onFailure(call, e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String string;
                    try {
                        string = response.body().string();
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    }
                    if (null == handler) {
                        if (null != callback) {
                            callback.onError(response, response.code());
                        }
                        return;
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The URL is taken from the response's request, so it reflects the
                                // final request OkHttp sent.
                                String requestUrl = response.request().url().toString();
                                if (!TextUtils.isEmpty(requestUrl)) {
                                    // Logout and refresh-token responses skip the expiry check, so
                                    // a ret of 103 from them goes straight to onSuccess and posts
                                    // no expiry event.
                                    if (!requestUrl.contains(URL_NEW_LOGOUT) && !requestUrl.contains(URL_REFRESH_TOKEN)) {
                                        // A body such as {"ret":103} posts the expiry event and
                                        // sets isTokenExpired even though the HTTP status was
                                        // successful.
                                        if (checkTokenExpiredWithResponse(string)) {
                                            BCLLog.printActionLog("tokenExpired path = " + requestUrl);
                                            BCLLog.e("tokenExpired path = " + requestUrl);
                                            if (null != callback) {
                                                // The expired case reuses onError with the HTTP
                                                // code, for example 200, so callers must read
                                                // isTokenExpried or the event to tell it apart from
                                                // an HTTP error.
                                                callback.onError(response, response.code());
                                            }
                                            return;
                                        }
                                    }
                                }
                                if (null != callback) {
                                    callback.onSuccess(response, string);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (null != callback) {
                                    callback.onError(response, response.code());
                                }
                            }
                        }
                    });
                } else {
                    if (null == handler) {
                        if (null != callback) {
                            callback.onError(response, response.code());
                        }
                        return;
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != callback) {
                                callback.onError(response, response.code());
                            }
                        }
                    });
                }
            }
        });
        // The Call is returned as soon as it is enqueued, before any callback has run.
        return call;
    }

    /**
     * Same flow as doSSLRequestForString, but every callback, including onSuccess and the expiry
     * handling, runs on OkHttp's worker thread, so callers must switch threads themselves before
     * touching views.
     */
    private void doSSLRequestForStringNotCallbackMain(final Request request, final StringCallback callback) {
        if (null != callback) {
            callback.onBeforeRequest(request);
        }

        if (null == p2pProOkHttpClient) {
            return;
        }

        p2pProOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                if (null != callback) {
                    callback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // A non-2xx status or a missing body ends in onError on the worker thread, and the
                // body is not read.
                if (null == response || !response.isSuccessful() || response.body() == null) {
                    if (null != callback) {
                        callback.onError(response, response.code());
                    }
                    return;
                }
                final String string;
                try {
                    string = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                try {
                    // Same logout and refresh-token exclusion and ret 103 check as the main-thread
                    // variant, run inline on the worker thread.
                    String requestUrl = response.request().url().toString();
                    if (!TextUtils.isEmpty(requestUrl)) {
                        if (!requestUrl.contains(URL_NEW_LOGOUT) && !requestUrl.contains(URL_REFRESH_TOKEN)) {
                            if (checkTokenExpiredWithResponse(string)) {
                                BCLLog.printActionLog("tokenExpired path = " + requestUrl);
                                BCLLog.e("tokenExpired path = " + requestUrl);
                                if (null != callback) {
                                    callback.onError(response, response.code());
                                }
                                return;
                            }
                        }
                    }
                    if (null != callback) {
                        callback.onSuccess(response, string);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (null != callback) {
                        callback.onError(response, response.code());
                    }
                }

            }
        });
    }

    /**
     * Gives OkHttp the X509TrustManager that must accompany the custom socket factory: the pinned
     * one if certInfo has a parsable cert, else the platform default built from a null KeyStore.
     */
    public static X509TrustManager getX509TrustManager() {
        try {
            TrustManager[] trustManagers = getTrustManagers(Utils.getApp().getApplicationContext());
            // Null from getTrustManagers means no cert or a parse failure, so system CAs are used
            // instead of the pinned certificate.
            if (trustManagers == null) {
                TrustManagerFactory tmFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmFactory.init((KeyStore) null);
                trustManagers = tmFactory.getTrustManagers();
            }
            // The first X509TrustManager in the array is returned; if none is found, or the
            // factory throws, the method ends by throwing.
            for (TrustManager trustManager : trustManagers) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (Exception e) {
            BCLLog.e(TAG, "getX509TrustManager:" + e.getMessage());
        }
        // Callers such as getProOkHttpClient do not catch this, so a platform with no X509 trust
        // manager fails the client build with this exception.
        throw new IllegalStateException("no X509TrustManager available");
    }

    /*********
     * 获取证书
     *********/
    public static SSLSocketFactory getSSLCertificate(Context context) {
        // Stays null if any step below throws; the exception is logged and not rethrown.
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance(PROTOCOL_TYPE);
            // Standard SSLContext.init treats null key managers as no client certificate and null
            // trust managers as the installed default trust, so an absent or broken certInfo falls
            // back to plain server-authenticated TLS.
            sslContext.init(getClientManagers(context), getTrustManagers(context), null);
            ssfFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            BCLLog.e(e.getMessage());
        }

        // Null tells getProOkHttpClient to give up on this attempt without caching a client.
        return ssfFactory;
    }

    private static final String CERTIFICATE_FORMAT = "X509";
    private static final String KEYSTORE_TYPE = "PKCS12";
    private static final String PROTOCOL_TYPE = "TLS";

    /*************************
     * 对客户端KeyStore的初始化:初始化客户端证书
     ******************************/
    private static KeyManager[] getClientManagers(Context context) {
        // Without certInfo no client certificate is offered during the handshake.
        if (certInfo == null) {
            return null;
        }
        KeyManager[] keyManagers = null;
        try {
            // 初始化KeyManagerFactory
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());

            KeyStore ks = KeyStore.getInstance(KEYSTORE_TYPE);
            // The PKCS12 bundle is stored as a hex string and decoded to bytes here; an empty or
            // null value makes hex2Bytes return null, so the load fails inside the try and
            // keyManagers stays null.
            InputStream inputStream = getP12FromString(certInfo.getP12());
            ks.load(inputStream, certInfo.getP12Pwd().toCharArray());
            inputStream.close();
            // The same password unlocks both the keystore and the private key inside it, so a
            // bundle whose key has its own password would fail here.
            keyManagerFactory.init(ks, certInfo.getP12Pwd().toCharArray());
            keyManagers = keyManagerFactory.getKeyManagers();
        } catch (Exception e) {
            BCLLog.e(TAG, "getClientManagers:" + e.getMessage());
        }
        return keyManagers;
    }

    /*******************
     * 服务器KeyStore的初始化:初始化服务器证书
     *********************/
    private static TrustManager[] getTrustManagers(Context context) {
        // An empty cert string counts as no pinning, and the caller falls back to system trust.
        if (certInfo == null || TextUtils.isEmpty(certInfo.getCert())) {
            return null;
        }
        TrustManager[] tManager = null;
        try {
            // 为了验证服务端的证书，必须先用这行代码生成一个不包含任何证书的空的KeyStore
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            // getBytes uses the platform default charset; the standard X.509 CertificateFactory
            // accepts both PEM text and DER bytes.
            InputStream isCerts = new ByteArrayInputStream(certInfo.getCert().getBytes());
            Certificate cert = CertificateFactory.getInstance("X.509")
                    .generateCertificate(isCerts);

            // 必须这样写，不然后面会出现has not been initialized的错误
            ks.load(null, null);
            // The store holds only this one entry, so the resulting trust manager accepts only
            // chains that lead to this certificate.
            ks.setCertificateEntry("ca", cert);

            isCerts.close();
            // Any exception from parsing or init leaves tManager null, which callers read as
            // unpinned rather than as an error.
            TrustManagerFactory tmFactory = TrustManagerFactory.getInstance("X509");
            tmFactory.init(ks);
            tManager = tmFactory.getTrustManagers();
        } catch (Exception e) {
            BCLLog.e(TAG, "getTrustManagers:" + e.getMessage());
        }

        return tManager;
    }

    /**
     * The client certificate string is hex text; it is turned into raw PKCS12 bytes in memory.
     */
    private static InputStream getP12FromString(String string) {
        byte[] bytes = hex2Bytes(string);
        return new ByteArrayInputStream(bytes);
    }

    /***************
     * byte[]数组转换
     *******************/
    public static byte[] hex2Bytes(String src) {
        // Null or empty input gives null, not an empty array.
        if (null == src || 0 == src.length()) {
            return null;
        }
        char[] ch = src.toCharArray();
        // Two hex digits make one byte; an odd-length string drops its last digit, so "abc" yields
        // one byte.
        byte[] b = new byte[ch.length / 2];
        for (int i = 0; i < b.length; i++) {
            // Each pair is parsed as base 16 and narrowed, so "0aff" gives {10, -1}, since 0xff
            // becomes -1 as a signed byte; a non-hex character throws NumberFormatException.
            b[i] = (byte) Integer.parseInt("" + ch[i * 2] + ch[i * 2 + 1], 16);
        }
        return b;
    }

    /**
     * Uses the plain client; there is no try here, so an invalid URL makes Request.Builder.url
     * throw IllegalArgumentException to the caller.
     */
    public void doGet(String url, Map<String, String> map, StringCallback callback) {
        getOkHttpClient();
        BCLLog.e("RequestUrl", url);
        if (null != map) {
            // getPath also rewrites null values in the caller's map to empty strings.
            url = getPath(url, map);
        }
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        doRequestForStringBack(request, callback);
    }

    /**
     * GET on the certificate-backed client; if that client could not be built, only
     * onBeforeRequest is called.
     */
    public void doProGet(String url, Map<String, String> map, StringCallback callback) {
        getProOkHttpClient();
        BCLLog.e("RequestUrl", url);
        if (null != map) {
            url = getPath(url, map);
        }
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        doSSLRequestForString(request, callback);
    }

    /**
     * Sends the map as an application/x-www-form-urlencoded body on the plain client; invalid URLs
     * throw to the caller here too.
     */
    public void doPost(String url, Map<String, String> map, StringCallback callback) {
        getOkHttpClient();
        BCLLog.e("RequestUrl", url);
        Request request = buildPostRequest(url, map);
        doRequestForStringBack(request, callback);
    }

    /**
     * A null map gives an empty form; null or empty values are written back into the caller's map
     * as "" before being added, so {a:null} is sent as "a=".
     */
    private Request buildPostRequest(String url, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null || entry.getValue().length() == 0) {
                entry.setValue("");
            }
            builder.add(entry.getKey(), entry.getValue());
        }
        FormBody formBody = builder.build();
        return new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
    }

    /**
     * Builder exceptions such as an invalid URL are caught and reported as onError(null, -1), so
     * the callback must accept a null response.
     */
    public void doPostJson(String url, String param, StringCallback callback) {
        BCLLog.e("RequestUrl", url + ", param:" + param);
        try {
            getOkHttpClient();
            doRequestForStringBack(buildPostRequestJson(url, null, param), callback);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError(null, -1);
            }
        }

    }

    /**
     * Header values pass through getValueEncoded before being added, so an empty value is sent as
     * the text "null".
     */
    public void doPostJson(String url, Map<String, String> headers, String param, StringCallback callback) {
        BCLLog.e("RequestUrl", url);
        try {
            getOkHttpClient();
            doRequestForStringBack(buildPostRequestJson(url, headers, param), callback);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError(null, -1);
            }
        }

    }

    /**
     * XML body with no extra headers; build failures become onError(null, -1).
     */
    public void doPostXml(String url, String param, StringCallback callback) {
        try {
            getOkHttpClient();
            doRequestForStringBack(buildPostRequestXml(url, null, param), callback);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError(null, -1);
            }
        }

    }

    public void doPostXml(String url, Map<String, String> headers, String param, StringCallback callback) {
        try {
            getOkHttpClient();
            doRequestForStringBack(buildPostRequestXml(url, headers, param), callback);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError(null, -1);
            }
        }

    }

    /**
     * XML headers are added as given, without getValueEncoded, so values must already be valid
     * header text or OkHttp throws, which the doPostXml catch turns into onError(null, -1).
     */
    private Request buildPostRequestXml(String url, Map<String, String> headers, String xml) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/xml; charset=utf-8"), xml);
        Builder builder = new Request.Builder().url(url).post(requestBody);

        if (null != headers) {
            for (Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        return builder.build();
    }


    /**
     * PUT counterpart of doPostXml on the plain client, with the same onError(null, -1) handling
     * for build failures.
     */
    public void doPutXml(String url, Map<String, String> headers, String param, StringCallback callback) {
        try {
            getOkHttpClient();
            doRequestForStringBack(buildPutRequestXml(url, headers, param), callback);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError(null, -1);
            }
        }

    }

    private Request buildPutRequestXml(String url, Map<String, String> headers, String xml) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/xml; charset=utf-8"), xml);
        Builder builder = new Request.Builder().url(url).put(requestBody);

        if (null != headers) {
            for (Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        return builder.build();
    }

    /**
     * Form POST on the certificate-backed client; the whole map is written to the log with the
     * URL.
     */
    public void doProPost(String url, Map<String, String> map, StringCallback callback) {
        BCLLog.e("RequestUrl", url + ", param:" + map);
        try {
            getProOkHttpClient();
            Request request = buildPostRequest(url, map);
            doSSLRequestForString(request, callback);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError(null, -1);
            }
        }
    }

    public void doProPostJson(String url, String param, StringCallback callback) {
        BCLLog.e("RequestUrl", url + ", param:" + param);
        try {
            getProOkHttpClient();
            doSSLRequestForString(buildPostRequestJson(url, null, param), callback);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError(null, -1);
            }
        }

    }

    /**
     * The only JSON overload that returns the Call; it returns null on a build exception or when
     * the certificate-backed client is missing.
     */
    public Call doProPostJson(String url, Map<String, String> headers, String param, StringCallback callback) {
        try {
            getProOkHttpClient();
            return doSSLRequestForString(buildPostRequestJson(url, headers, param), callback);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError(null, -1);
            }
        }
        return null;
    }

    /**
     * callOnMainThread picks the dispatcher: true posts callbacks through the Handler, false runs
     * them on OkHttp's worker thread.
     */
    public void doProPostJson(String url, Map<String, String> headers, String param, boolean callOnMainThread, StringCallback callback) {
        try {
            getProOkHttpClient();
            Request request = buildPostRequestJson(url, headers, param);
            if (callOnMainThread) {
                doSSLRequestForString(request, callback);
            } else {
                doSSLRequestForStringNotCallbackMain(request, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError(null, -1);
            }
        }
    }

    /**
     * Multipart upload on the certificate-backed client; the file goes into a form part named
     * "file" under its own file name.
     */
    public void proUploadFile(File file, String url, MediaType mediaType, Map<String, String> headers, StringCallback callback) {
        getProOkHttpClient();
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // A null file returns without calling the callback at all, unlike the URL checks below,
        // which report onFailure.
        if (null == file) {
            return;
        }
        RequestBody requestBody = RequestBody.create(mediaType, file);
        multipartBuilder.addFormDataPart("file", file.getName(), requestBody);

        Request.Builder builder = new Request.Builder();
        if (null != headers) {
            for (Entry<String, String> entry : headers.entrySet()) {
                if (null == entry) {
                    continue;
                }
                // Header values are cleaned the same way as in buildPostRequestJson before being
                // attached.
                builder.addHeader(entry.getKey(), getValueEncoded(entry.getValue()));
            }
        }
        if (TextUtils.isEmpty(url)) {
            if (null != callback) {
                callback.onFailure(null, new IOException("url is empty"));
            }
            return;
        }
        // Any URL starting with "http" passes, which includes https; anything else gets onFailure
        // with a null Call.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            if (null != callback) {
                callback.onFailure(null, new IOException("invalid url"));
            }
            return;
        }

        Request request = builder.url(url).post(multipartBuilder.build()).build();
        doSSLRequestForString(request, callback);
    }

    /**
     * JSON POST builder shared by the JSON helpers; null map entries are skipped and each value
     * goes through getValueEncoded.
     */
    private Request buildPostRequestJson(String url, Map<String, String> headers, String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Builder builder = new Request.Builder()
                .url(url)
                .post(requestBody);

        if (null != headers) {
            for (Entry<String, String> entry : headers.entrySet()) {
                if (null == entry) {
                    continue;
                }
                builder.addHeader(entry.getKey(), getValueEncoded(entry.getValue()));
            }
        }

        return builder.build();
    }

    public String getPath(String url, Map<String, String> map) {
        if (map == null) {
            return "";
        }
        String path = "";
        for (Entry<String, String> entry : map.entrySet()) {
            // This writes "" back into the caller's map, so null values do not survive the call.
            if (entry.getValue() == null || entry.getValue().length() == 0) {
                entry.setValue("");
            }
            String value = entry.getValue();
            try {
                // URLEncoder encodes spaces as "+", which suits query strings; if encoding fails
                // the raw value is used.
                value = URLEncoder.encode(value, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            path += entry.getKey() + "=" + value + "&";
        }
        // Drops the trailing "&" appended after the last pair; an empty map leaves path empty and
        // skips this.
        if (map.size() > 0) {
            path = path.substring(0, path.length() - 1);
        }
        // An empty map returns the URL unchanged, with no "?" appended.
        if (!TextUtils.isEmpty(path)) {
            path = url + "?" + path;
        } else {
            path = url;
        }
        return path;
    }

    /**
     * Same steps as proUploadFile, but sent on the plain client with main-thread callbacks.
     */
    public void uploadFile(File file, String url, MediaType mediaType, Map<String, String> headers, StringCallback callback) {
        getOkHttpClient();
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (null == file) {
            return;
        }
        RequestBody requestBody = RequestBody.create(mediaType, file);
        multipartBuilder.addFormDataPart("file", file.getName(), requestBody);

        Request.Builder builder = new Request.Builder();
        if (null != headers) {
            for (Entry<String, String> entry : headers.entrySet()) {
                if (null == entry) {
                    continue;
                }
                builder.addHeader(entry.getKey(), getValueEncoded(entry.getValue()));
            }
        }
        if (TextUtils.isEmpty(url)) {
            if (null != callback) {
                callback.onFailure(null, new IOException("url is empty"));
            }
            return;
        }
        if (!url.startsWith("http") && !url.startsWith("https")) {
            if (null != callback) {
                callback.onFailure(null, new IOException("invalid url"));
            }
            return;
        }

        Request request = builder.url(url).post(multipartBuilder.build()).build();
        doRequestForStringBack(request, callback);
    }

    /**
     * GET on the plain client with query parameters and cleaned header values.
     */
    public void doGetJson(String url, Map<String, String> headers, Map<String, String> params, final StringCallback callback) {
        BCLLog.e("RequestUrl", url);
        getOkHttpClient();
        if (null != params) {
            url = getPath(url, params);
        }
        Builder builder = new Request.Builder();
        // A Content-Type header is added even though a GET has no body; caller headers follow and
        // are added, not replaced, so a second Content-Type would be sent too.
        builder.addHeader("Content-Type", "application/json; charset=utf-8");
        if (null != headers) {
            for (Entry<String, String> entry : headers.entrySet()) {
                if (null == entry) {
                    continue;
                }
                builder.addHeader(entry.getKey(), getValueEncoded(entry.getValue()));
            }
        }

        Request request = builder
                .url(url)
                .get()
                .build();

        doRequestForStringBack(request, callback);
    }

    /**
     * XML counterpart of doGetJson; it does not catch exceptions, so an invalid URL or header
     * throws to the caller.
     */
    public void doGetXml(String url, Map<String, String> headers, Map<String, String> params, final StringCallback callback) {
        getOkHttpClient();
        if (null != params) {
            url = getPath(url, params);
        }
        Builder builder = new Request.Builder();
        builder.addHeader("Content-Type", "application/xml; charset=utf-8");
        if (null != headers) {
            for (Entry<String, String> entry : headers.entrySet()) {
                // Values are added raw, so callers must pass header-safe ASCII text; OkHttp throws
                // IllegalArgumentException otherwise.
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        Request request = builder
                .url(url)
                .get()
                .build();

        doRequestForStringBack(request, callback);
    }

    /**
     * Resets the flag first, so a body that is empty, not JSON, or has another ret value reports
     * false.
     */
    private boolean checkTokenExpiredWithResponse(String response) {
        isTokenExpired = false;
        if (TextUtils.isEmpty(response)) {
            return isTokenExpired;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt returns 0 when "ret" is missing or not numeric, which never matches 103.
            int code = jsonObject.optInt("ret");
            // The expiry event is posted on whatever thread runs this, main or worker, depending
            // on the dispatcher that called it.
            if (code == 103) { //token过期
                EventBus.getDefault().post(new UserTokenExpried());
                isTokenExpired = true;
            }
        } catch (JSONException e) {

        }
        return isTokenExpired;
    }

    /**
     * Reflects only the last checked certificate-backed response, not the state of any particular
     * request.
     */
    public boolean isTokenExpried() {
        return isTokenExpired;
    }

    /**
     * Turns a header value into text OkHttp will accept; null or empty becomes the four-letter
     * string "null".
     */
    private static String getValueEncoded(String value) {
        if (TextUtils.isEmpty(value)) {
            return "null";
        }
        // Line feeds are removed first, so "a\nb" becomes "ab" and stays unencoded.
        String valueEncoded = value.replace("\n", "");
        int len = valueEncoded.length();
        for (int i = 0; i < len; i++) {
            char chr = valueEncoded.charAt(i);
            // The first control character (0x00 to 0x1F, such as a carriage return) or any char at
            // 0x7F or above makes the whole string URL-encoded once, so "café" becomes "caf%C3%A9"
            // and spaces in it become "+".
            if ((chr <= 0x1F) || (chr >= 0x7F)) {
                try {
                    valueEncoded = URLEncoder.encode(valueEncoded, "UTF-8");
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return valueEncoded;
    }

    /**
     * 尝试连接服务端
     * true:连接服务端成功
     * false:连接服务端失败
     */
    public boolean tryConnectWithSSL(String url) {
        // Blocking probe; it runs execute() synchronously, so it must be called off the main
        // thread.
        if (TextUtils.isEmpty(url)) {
            BCLLog.e(TAG, "tryConnectWithSSL: url is empty");
            return false;
        }
        if (!url.startsWith("http")) {
            BCLLog.e(TAG, "tryConnectWithSSL: invalid url protocol");
            return false;
        }
        try {
            OkHttpClient client;
            // https URLs, or any URL once certInfo is set, use the certificate-backed client, so a
            // failed SSL setup reports false without any network attempt.
            if (url.startsWith("https") || certInfo != null) {
                client = getProOkHttpClient();
                if (client == null) {
                    BCLLog.e(TAG, "tryConnectWithSSL: p2pProOkHttpClient is null");
                    return false;
                }
            } else {
                client = getOkHttpClient();
            }
            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
            Response response = null;
            try {
                // Any HTTP response, including 404 or 500, counts as reachable; only I/O errors or
                // other exceptions give false.
                response = client.newCall(request).execute();
                BCLLog.d(TAG, "tryConnectToServer: code=" + response.code());
            } finally {
                if (response != null) {
                    response.close();
                }
            }
            // The response is closed in the finally block before this point, so the connection
            // goes back to the pool.
            return true;
        } catch (IOException e) {
            BCLLog.e(TAG, "tryConnectToServer: network error=" + e.getMessage());
            return false;
        } catch (Exception e) {
            BCLLog.e(TAG, "tryConnectWithSSL: exception=" + e.getMessage());
            return false;
        }
    }

}
