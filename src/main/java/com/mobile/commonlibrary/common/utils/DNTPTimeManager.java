/*
 * Pushes the time and NTP server chosen for the phone's current area to a TDEasyDevice, and can
 * check and correct the server the device already uses. A caller first hands server entries to
 * cacheNTPServerConfigs. currentNTPServerConfig then picks one entry by the area abbreviation from
 * AreaUtil. The sync and check paths call it again inside their SDK callbacks, so they act on
 * whatever is cached when the device answers. syncDeviceTimeWithNTPByEasyDevice sends the phone's
 * time first and then the server, while checkAndFixDeviceNTP reads the device's server and
 * rewrites it only on a mismatch; each path ends in a single NTPCallback.onResult call.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.basesdk.bean.CGINTPBean;
import com.mobile.basesdk.bean.CGITimeRequestBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.utils.CGIUtil;
import com.mobile.commonlibrary.common.bean.NTPServerConfig;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Synchronizes device time and NTP server settings through {@link TDEasyDevice}.
 */
public class DNTPTimeManager {

    /**
     * Volatile so the double-checked lock in getInstance does not hand another thread a partly
     * constructed instance.
     */
    private volatile static DNTPTimeManager instance;
    private DNTPTimeManager() {}
    public static DNTPTimeManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check, under the class
        // lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (DNTPTimeManager.class) {
                if (instance == null) {
                    instance = new DNTPTimeManager();
                }
            }
        }
        return instance;
    }

    /** Cached NTP server list; an entry whose country list contains "00" matches every area. */
    private List<NTPServerConfig> cachedNTPServerConfigs;

    /**
     * Null or empty input is ignored, so an earlier non-empty cache stays in effect. Otherwise the
     * caller's list object itself is kept, so later edits to that list change what
     * currentNTPServerConfig sees.
     */
    public void cacheNTPServerConfigs(List<NTPServerConfig> ntpConfigs) {
        if (ntpConfigs == null || ntpConfigs.isEmpty()) {
            return;
        }
        cachedNTPServerConfigs = ntpConfigs;
        BCLLog.d("[DNTPTimeManager] Cached " + ntpConfigs.size() + " NTP server config(s)");
    }

    /**
     * Returns the first cached entry, in list order, whose country list holds "00" or the current
     * area abbreviation. It returns null when nothing is cached, the area is unknown or no entry
     * matches. Because "00" matches any area, such an entry placed before an area-specific one
     * wins over it.
     */
    public NTPServerConfig currentNTPServerConfig(Context context) {
        if (cachedNTPServerConfigs == null || cachedNTPServerConfigs.isEmpty()) {
            return null;
        }
        String domainAbbr = AreaUtil.getDomainAbbreviation(context);
        if (TextUtils.isEmpty(domainAbbr)) {
            return null;
        }
        for (NTPServerConfig config : cachedNTPServerConfigs) {
            List<String> countryList = config.getCountry();
            if (countryList == null) {
                continue;
            }
            if (countryList.contains("00")) {
                return config;
            }
            if (countryList.contains(domainAbbr)) {
                return config;
            }
        }
        return null;
    }

    /**
     * A null device reports false, while a missing area config reports true, treating "nothing to
     * sync" as done. Otherwise the device is put in NTP mode with the phone's current time and
     * zone. Whether that step succeeds or fails, the NTP server is set next, and the callback's
     * value reflects only that server step.
     */
    public void syncDeviceTimeWithNTPByEasyDevice(final Context context, final TDEasyDevice easyDevice, final NTPCallback callback) {
        if (easyDevice == null) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        final NTPServerConfig ntpConfig = currentNTPServerConfig(context);
        if (ntpConfig == null) {
            BCLLog.d("[DNTPTimeManager] No NTP config for current area, skip syncDeviceTime");
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }

        BCLLog.d("[DNTPTimeManager] Start NTP sync via DDNS");
        CGITimeRequestBean ntpTimeRequest = new CGITimeRequestBean();
        ntpTimeRequest.setTimeMode("NTP");
        // Locale.US keeps the digits ASCII whatever the phone's language; the time is the phone's
        // wall clock in its default zone.
        String nowStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        ntpTimeRequest.setLocalTime(nowStr);
        // getRawOffset leaves out daylight saving, so the standard offset is sent during summer
        // time. Integer division truncates toward zero: for UTC-3:30 (-12,600,000 ms) offsetHours
        // is -3 and offsetMinutes is 30 from the absolute remainder, giving "-03:30", while
        // UTC+5:30 gives "+05:30".
        int timezoneOffsetMillis = TimeZone.getDefault().getRawOffset();
        int offsetHours = timezoneOffsetMillis / (1000 * 60 * 60);
        int offsetMinutes = Math.abs(timezoneOffsetMillis) % (1000 * 60 * 60) / (1000 * 60);
        String tzString = String.format(Locale.US, "%c%02d:%02d",
                (offsetHours >= 0 ? '+' : '-'), Math.abs(offsetHours), offsetMinutes);
        ntpTimeRequest.setTimeZone(tzString);
        // The request bean is serialized to XML for the device call; both outcome callbacks below
        // go on to the server step.
        easyDevice.setSystemTime(CGIUtil.objectToXml(ntpTimeRequest, CGITimeRequestBean.class), new TDSDKListener.TDSetSystemTimeCallBack() {
            @Override
            public void onSuccess() {
                BCLLog.d("[DNTPTimeManager] DDNS setSystemTime completed, now setting NTP server");
                // The config is looked up again rather than reusing the outer one, so a cache
                // replaced while the device call was pending is honored; if nothing matches now,
                // the flow ends as success.
                NTPServerConfig ntpConfig = currentNTPServerConfig(context);
                if (ntpConfig == null) {
                    BCLLog.d("[DNTPTimeManager] NTP config changed after setTime, skip NTP server config");
                    if (callback != null) {
                        callback.onResult(true);
                    }
                    return;
                }
                // The port falls back to 80 when the configured port is not an integer;
                // Integer.parseInt also throws NumberFormatException for null, so a missing port
                // lands here too.
                int port = 80;
                try {
                    port = Integer.parseInt(ntpConfig.getPort());
                } catch (NumberFormatException ignore) {}
                // The interval passed is 24 * 60 = 1440. Success and failure each record a
                // statistics event before answering the callback.
                easyDevice.setDeviceNTP(ntpConfig.getNtpServer(), port, 24 * 60, new TDSDKListener.TDSetNTPCallBack() {
                    @Override
                    public void onSuccess() {
                        BCLLog.d("[DNTPTimeManager] DDNS NTP sync success");
                        StatisticManager.getInstance().onEvent(context, "DM_wifiNtpSync");
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        BCLLog.d("[DNTPTimeManager] DDNS NTP set server failed: " + errorCode);
                        StatisticManager.getInstance().onEvent(context, "DM_wifiNtpSyncFail");
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.d("[DNTPTimeManager] DDNS setSystemTime failed: " + errorCode);
                // A failure to set the time is only logged: the flow still configures the server,
                // and a missing config at this point still answers true.
                NTPServerConfig ntpConfig = currentNTPServerConfig(context);
                if (ntpConfig == null) {
                    if (callback != null) {
                        callback.onResult(true);
                    }
                    return;
                }
                int port = 80;
                try {
                    port = Integer.parseInt(ntpConfig.getPort());
                } catch (NumberFormatException ignore) {}
                easyDevice.setDeviceNTP(ntpConfig.getNtpServer(), port, 24 * 60, new TDSDKListener.TDSetNTPCallBack() {
                    @Override
                    public void onSuccess() {
                        BCLLog.d("[DNTPTimeManager] DDNS NTP sync success (setTime failed but NTP OK)");
                        StatisticManager.getInstance().onEvent(context, "DM_wifiNtpSync");
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        BCLLog.d("[DNTPTimeManager] DDNS NTP set server failed: " + errorCode);
                        StatisticManager.getInstance().onEvent(context, "DM_wifiNtpSyncFail");
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reports true only when the device's server differed from the area config and was rewritten
     * successfully. A match, a missing config, a null or failed read and a failed write all report
     * false; unlike the sync method, a missing config here means false.
     */
    public void checkAndFixDeviceNTP(final Context context, final TDEasyDevice easyDevice, final NTPCallback callback) {
        final NTPServerConfig ntpConfig = currentNTPServerConfig(context);
        if (ntpConfig == null) {
            BCLLog.d("[DNTPTimeManager] No NTP config for current area, skip NTP check");
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        easyDevice.getDeviceNTP(new TDSDKListener.TDGetNTPCallBack() {
            @Override
            public void onSuccess(CGINTPBean ntpBean) {
                if (ntpBean == null) {
                    BCLLog.d("[DNTPTimeManager] getDeviceNTP returned null");
                    if (callback != null) {
                        callback.onResult(false);
                    }
                    return;
                }
                // Exact string equality against the config captured before the read; any
                // difference, even in letter case or spacing, leads to a rewrite.
                if (ntpBean.getNtpService() != null && ntpBean.getNtpService().equals(ntpConfig.getNtpServer())) {
                    BCLLog.d("[DNTPTimeManager] Device NTP server matches config, no fix needed");
                    if (callback != null) {
                        callback.onResult(false);
                    }
                    return;
                }
                BCLLog.d("[DNTPTimeManager] Device NTP server mismatch: " + ntpBean.getNtpService() + " vs " + ntpConfig.getNtpServer() + ", fixing...");
                // The server written comes from a fresh lookup, which can differ from the entry
                // used in the comparison if the cache changed during the read.
                NTPServerConfig latestConfig = currentNTPServerConfig(context);
                if (latestConfig == null) {
                    BCLLog.d("[DNTPTimeManager] No NTP config for current area, skip NTP server fix");
                    if (callback != null) {
                        callback.onResult(false);
                    }
                    return;
                }
                // When the configured port is not numeric, the port the device already reports is
                // kept.
                int port;
                try {
                    port = Integer.parseInt(latestConfig.getPort());
                } catch (NumberFormatException e) {
                    port = ntpBean.getPortNO();
                }
                // The device's current interval is kept when it is positive; zero or a negative
                // value becomes 60.
                int interval = ntpBean.getInterval() > 0 ? ntpBean.getInterval() : 60;
                easyDevice.setDeviceNTP(latestConfig.getNtpServer(), port, interval, new TDSDKListener.TDSetNTPCallBack() {
                    @Override
                    public void onSuccess() {
                        BCLLog.d("[DNTPTimeManager] NTP server fix success");
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        BCLLog.d("[DNTPTimeManager] NTP server fix failed: " + errorCode);
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.d("[DNTPTimeManager] getDeviceNTP failed: " + errorCode);
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    /**
     * Receives the single outcome of a sync or a check; what true means differs per method, as
     * described on each.
     */
    public interface NTPCallback {
        void onResult(boolean success);
    }
}
