/*
 * Caches web responses in two tiers keyed by URL: an in-memory LRU of byte pairs and a disk cache
 * that holds the same pair under a hash of the URL. Each pair is the response body plus a
 * serialized WebResourceConfig carrying mime type, encoding, headers, status and reason.
 * saveResource writes memory first and then disk. getResource tries memory, falls back to disk,
 * and copies a fresh disk hit back into memory. Either read path builds a new WebResourceResponse
 * only while isExpired finds Date plus max-age still in the future, and removeResource clears both
 * tiers for one URL.
 */
package com.iap.android.container.ams.resource.manifest.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;
import android.webkit.WebResourceResponse;

import com.alipay.ams.component.cache.DiskCache;
import com.iap.android.container.ams.resource.manifest.model.WebResourceConfig;
import com.iap.android.container.ams.resource.protocol.IResourceCache;
import com.iap.android.container.ams.resource.utils.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ManifestResourceCache implements IResourceCache {

    public final Context context;

    /**
     * Left null when DiskCache.open throws in the constructor.
     */
    public DiskCache diskCache;
    /**
     * sizeOf counts the body and config bytes, so maxMemorySize is in bytes.
     */
    public final LruCache<String, byte[][]> memoryCache;

    public ManifestResourceCache(Context context, Integer maxMemorySize, Integer maxDiskSize, String cacheDir) {
        this.context = context;

        // Null or non-positive sizes fall back to defaults, so passing 0 gives a memory budget of
        // 10 * 1024 * 1024 = 10485760 bytes.
        if (maxMemorySize == null || maxMemorySize <= 0) {
            maxMemorySize = // the default max memory cache size  10M
                    10 * 1024 * 1024;
        }
        // An entry weighs its body length plus its config length, so a 204800-byte body with a
        // 1024-byte config uses 205824 bytes of the budget.
        this.memoryCache = new LruCache<String, byte[][]>(maxMemorySize) {
            @Override
            protected int sizeOf(String key, byte[][] value) {
                return value[0].length + value[1].length;
            }
        };

        // The disk default is 50 * 1024 * 1024 = 52428800 bytes.
        if (maxDiskSize == null || maxDiskSize <= 0) {
            maxDiskSize = // the default max disk cache size 50M
                    50 * 1024 * 1024;
        }
        // A null or empty directory falls back to IAP_MANIFEST under the app's files directory.
        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = getCacheDir(context);
        }
        try {
            // The 2 matches the two value indices used for every entry: 0 holds the body and 1
            // holds the serialized config.
            diskCache = DiskCache.open(new File(cacheDir), 1, 2, maxDiskSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public WebResourceResponse getResource(String url) {
        // A null or empty URL returns null without touching either tier.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // The config is deserialized again on every memory hit; an unreadable or expired config
        // falls through to the disk lookup instead of returning null.
        byte[][] resourceByte = memoryCache.get(url);
        if (resourceByte != null) {
            byte[] data = resourceByte[0];
            byte[] config = resourceByte[1];
            WebResourceConfig extConfig = (WebResourceConfig) FileUtil.stream2Object(new ByteArrayInputStream(config), true);
            if (extConfig != null && !isExpired(extConfig.getHeaders())) {
                // A new ByteArrayInputStream over the cached array is built per call, so each
                // response reads the body from its start.
                return new WebResourceResponse(extConfig.getMimeType(),
                        extConfig.getContentEncoding(),
                        extConfig.getStatusCode(),
                        extConfig.getReasonPhrase(),
                        extConfig.getHeaders(),
                        new ByteArrayInputStream(data));
            }
        }

        // The disk key is derived from the URL the same way as in saveResource and removeResource.
        String fileName = FileUtil.hashUrl(url);
        DiskCache.Snapshot value = null;
        try {
            value = diskCache.get(fileName);
            if (value == null) {
                return null;
            }
            InputStream response = value.getInputStream(0);
            InputStream extConfig = value.getInputStream(1);
            byte[] data = FileUtil.readBytes(response, false);
            byte[] config = FileUtil.readBytes(extConfig, false);
            WebResourceConfig extConfigObj = (WebResourceConfig) FileUtil.stream2Object(new ByteArrayInputStream(config), true);
            // An empty body, an empty config or a config that fails to deserialize counts as a
            // miss.
            if (data == null || data.length == 0 || config == null || config.length == 0 || extConfigObj == null) {
                return null;
            }
            // Only an unexpired disk entry is promoted into memory; an expired one stays on disk
            // and the method ends with null.
            if (!isExpired(extConfigObj.getHeaders())) {
                memoryCache.put(url, new byte[][] { data, config });
                return new WebResourceResponse(extConfigObj.getMimeType(),
                        extConfigObj.getContentEncoding(),
                        extConfigObj.getStatusCode(),
                        extConfigObj.getReasonPhrase(),
                        extConfigObj.getHeaders(),
                        new ByteArrayInputStream(data));
            }
        } catch (Exception e) {
            // Any exception from the disk read or from parsing is printed and treated as a miss.
            e.printStackTrace();
        } finally {
            // The snapshot is closed on every exit from the try, including the early null returns.
            if (value != null) {
                value.close();
            }
        }
        return null;
    }

    @Override
    public synchronized void removeAllResources() {
        memoryCache.evictAll();
        try {
            diskCache.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void removeResource(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Both tiers are cleared, using the same key derivation as saving.
        memoryCache.remove(url);
        String fileName = FileUtil.hashUrl(url);
        try {
            diskCache.remove(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void saveResource(String url, WebResourceResponse response) {
        if (TextUtils.isEmpty(url) || response == null) {
            return;
        }
        String mimeType = response.getMimeType();
        String encoding = response.getEncoding();
        Map<String, String> headers = response.getResponseHeaders();
        int statusCode = response.getStatusCode();
        String reasonPhrase = response.getReasonPhrase();
        // The whole body is read into one array, which is the same array the memory tier keeps.
        byte[] data = FileUtil.readBytes(response.getData(), true);
        byte[] responseConfig = FileUtil.object2Byte(new WebResourceConfig(mimeType, encoding, headers, statusCode, reasonPhrase));
        // An empty body or a failed config serialization saves nothing in either tier.
        if (data == null || data.length == 0 || responseConfig == null || responseConfig.length == 0) {
            return;
        }

        // Memory is filled before the disk write, so a failed disk write still leaves the memory
        // entry in place.
        memoryCache.put(url, new byte[][] { data, responseConfig });

        try {
            String fileName = FileUtil.hashUrl(url);
            DiskCache.Editor editor = diskCache.edit(fileName);
            // A null editor skips the disk write, and the entry then lives only in memory.
            if (editor != null) {
                try {
                    OutputStream out = editor.newOutputStream(0);
                    try {
                        out.write(data);
                    } finally {
                        out.close();
                    }
                    OutputStream configOut = editor.newOutputStream(1);
                    try {
                        configOut.write(responseConfig);
                    } finally {
                        configOut.close();
                    }
                } catch (IOException e) {
                    // On a write failure the edit is aborted and the exception rethrown to the
                    // outer catch, so commit is skipped.
                    editor.abort();
                    throw e;
                }
                // Commit runs only after both values have been written.
                editor.commit();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only when a parsable Date header and a Cache-Control max-age are both present
     * and Date plus max-age seconds is not yet past; a null map, a missing header, a parse failure
     * or no max-age all count as expired. Only the exact capitalised and all-lowercase header
     * names are looked up. Example: Date 10:00:00 GMT with max-age=3600 stays fresh until 11:00:00
     * GMT.
     */
    public final boolean isExpired(Map<String, String> headers) {
        if (headers == null) {
            return true;
        }
        String cacheControl;
        String key = "Cache-Control";
        if (!headers.containsKey(key)) {
            key = "cache-control";
        }
        cacheControl = headers.get(key);
        String dateString;
        key = "Date";
        if (!headers.containsKey(key)) {
            key = "date";
        }
        dateString = headers.get(key);

        try {
            // Locale.US keeps weekday and month names parsable whatever the device locale is, and
            // a new formatter is created on each call.
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);

            Date date = dateString != null ? dateFormat.parse(dateString) : null;
            Long timestamp = date != null ? date.getTime() : null;

            Pattern maxAgePattern = Pattern.compile("max-age=(\\d+)");
            Matcher matcher = cacheControl != null ? maxAgePattern.matcher(cacheControl) : null;
            if (timestamp != null && matcher != null && matcher.find()) {
                // The prefix is stripped from the first match, so "public, max-age=600" yields
                // "600".
                String maxAge = matcher.group().replace("max-age=", "");

                long createAt = timestamp;
                long maxAgeAt = createAt + Long.parseLong(maxAge) * 1000; // max-age converted to milliseconds
                long now = System.currentTimeMillis();

                // An entry whose limit equals the current millisecond still counts as fresh.
                return maxAgeAt < now;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public final String getCacheDir(Context context) {
        // Only the last directory level is created, and the absolute path is returned whether or
        // not mkdir succeeded.
        File cacheDir = new File(context.getFilesDir(), "IAP_MANIFEST");
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        return cacheDir.getAbsolutePath();
    }

}
