/*
 * Tracks retry attempts per download URL in two concurrent maps, one for the count and one for the
 * time of the last granted retry. shouldRetry allows at most MAX_RETRY_COUNT retries for a URL,
 * spaced at least RETRY_INTERVAL milliseconds apart. It reads and updates both maps under the
 * class lock. clearRetry drops both records for a URL so its next cycle starts fresh.
 */
package com.talnobex.okserver.download;

import android.util.Log;

import com.talnobex.dexg;
import com.talnobex.okhttp.OkHttp;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

public class DownloadRetryManager {

    public static final String TAG = dexg.dexa("XN`EpxoSfuszNbobhfs");

    // 最大重试次数
    public static final int MAX_RETRY_COUNT = 2;
    // 最小重试间隔（毫秒）
    public static final long RETRY_INTERVAL = 2000;

    // 记录每个下载的重试次数
    public static final Map<String, Integer> retryCountMap = new ConcurrentHashMap<>();
    // 记录每个下载的上一次重试时间
    public static final Map<String, Long> lastRetryTimeMap = new ConcurrentHashMap<>();

    /**
     * 检查是否可以重试
     *
     * @param downloadUrl 下载URL
     * @return true表示可以重试，false表示不能重试
     */
    public static synchronized boolean shouldRetry(String downloadUrl) {
        // 获取重试次数
        Integer retryCount = retryCountMap.get(downloadUrl);
        // A URL with no record counts as zero retries so far.
        if (retryCount == null) {
            retryCount = 0;
        }

        // 检查是否达到最大重试次数
        if (retryCount >= MAX_RETRY_COUNT) {
            if (OkHttp.enableHttpLog) {
                String msg = dexg.dexa("\ua20e\u9c16\u7b62\u75b1\u9dc6\ua691!") + downloadUrl;
                Log.e(TAG, msg);
            }
            // 达到最大重试次数，重置记录
            retryCountMap.remove(downloadUrl);
            // Both entries are removed when the limit is hit, so the next call for the same URL
            // starts a new cycle. For example, after two granted retries the third call returns
            // false, and the fourth is treated as a first attempt.
            lastRetryTimeMap.remove(downloadUrl);
            return false;
        }

        // 检查重试间隔
        Long lastRetryTime = lastRetryTimeMap.get(downloadUrl);
        // A call denied by the interval leaves the count and the time unchanged, so it uses up no
        // attempt and the caller can ask again later.
        if (lastRetryTime != null) {
            // Example: last retry at 10,000 ms and now 11,500 ms gives 1,500, which is below
            // 2,000, so the retry is refused.
            long timeSinceLastRetry = System.currentTimeMillis() - lastRetryTime;
            if (timeSinceLastRetry < RETRY_INTERVAL) {
                if (OkHttp.enableHttpLog) {
                    String msg = dexg.dexa("\ua20e\u9c16\u7b62\u75b1\ua635\ua6d5\u696b\u882e=3111!") + downloadUrl;
                    Log.e(TAG, msg);
                }
                return false;
            }
        }

        // 可以重试，更新记录
        retryCountMap.put(downloadUrl, retryCount + 1);
        // The interval for the next retry is measured from the moment this one is granted.
        lastRetryTimeMap.put(downloadUrl, System.currentTimeMillis());
        if (OkHttp.enableHttpLog) {
            String msg = dexg.dexa("\u7f22\u9df4\ua20e\u9c16!") + downloadUrl;
            Log.e(TAG, msg);
        }
        return true;
    }

    /**
     * 清除下载的重试记录
     *
     * @param downloadUrl 下载URL
     */
    public static void clearRetry(String downloadUrl) {
        // Removing both records means the next shouldRetry for this URL starts at zero and does
        // not wait for an interval. This method is not synchronized and relies only on the
        // concurrent maps.
        if (OkHttp.enableHttpLog) {
            String msg = dexg.dexa("\u7e46\u8447\ua20e\u9c16\u7b62\u75b1!") + downloadUrl;
            Log.e(TAG, msg);
        }
        retryCountMap.remove(downloadUrl);
        lastRetryTimeMap.remove(downloadUrl);
    }

}
