/*
 * Decides whether a free-package reminder or an expiry reminder may be shown for a host, and
 * records each showing so later checks can limit it. Counters, last-shown timestamps and
 * remaining-day values live in the "spUtils" TDLocalSandboxManage store. Their keys are built from
 * business type, dialog type and host id, and expiry keys also carry the logged-in user id.
 * Callers ask a canShow method first and, after really displaying the dialog, call the matching
 * record method; the check compares stored count and time against limits read from PayConstant.
 * Free-reminder state never resets, while expiry state is dropped when the remaining days rise
 * above the last recorded value.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

/**
 * 自由套餐提醒与到期提醒次数/间隔限制工具
 * <p>
 * 自由挂机：提醒次数与间隔终身生效，不按周期重置。
 * 到期提醒：按周期天数自动重置，新周期内重新计算。
 */
public class RemindLimitHelper {

    /**
     * Dialog kinds for expiry reminders. Only TYPE_EXPIRED is tested explicitly, so any other
     * value, this one included, selects the "expire" keys and the expire-guide limits.
     */
    public static final int TYPE_EXPIRING = 0;
    public static final int TYPE_EXPIRED = 1;

    private static final String TAG = "RemindLimitHelper";
    /**
     * Default for the days lookup that marks a host with no recorded showing, so a real stored
     * value such as 0 or a negative day count still counts as a previous cycle.
     */
    private static final long NO_DAYS_RECORDED = Long.MIN_VALUE;

    private RemindLimitHelper() {
    }

    // ==================== 自由套餐提醒 ====================

    public static boolean canShowFreeRemind(String hostId, int bizType) {
        // Empty host ids and business types other than 0 and 1 never show a reminder.
        if (TextUtils.isEmpty(hostId) || !isValidBiz(bizType)) {
            return false;
        }

        boolean isAI = bizType == 1;
        // bizType 1 reads the AI limits and 0 reads the ordinary ones; a limit of 0 or below
        // disables that check in the predicates.
        int times = isAI ? PayConstant.getAIFreeBuyRemindTimes() : PayConstant.getFreeBuyRemindTimes();
        int interval = isAI ? PayConstant.getAIFreeBuyRemindInterval() : PayConstant.getFreeBuyRemindInterval();

        // Keys are the base name plus "_" and the host id, e.g. "free_remind_count_H1", with no
        // user id. The counter is therefore shared across accounts and is only reset by
        // clearAllRemindState.
        int count = getInt(freeCountKey(isAI) + "_" + hostId);
        long lastTime = getLong(freeTimeKey(isAI) + "_" + hostId, 0L);
        long currentTime = System.currentTimeMillis();

        // Count check first: with times 3 and two showings recorded the reminder passes, but after
        // the third showing it is blocked for good.
        if (isBlockedByTimes(count, times)) {
            return false;
        }
        // Interval check: with interval 2 and the last showing 30 hours ago, 30 h is under 48 h,
        // so it is blocked; a lastTime of 0 means never shown and passes.
        if (isBlockedByInterval(lastTime, interval, currentTime)) {
            return false;
        }
        return true;
    }

    /**
     * Call after the free reminder is really displayed; it increments the counter and stamps the
     * current time, which canShowFreeRemind reads back.
     */
    public static void recordFreeRemindShown(String hostId, int bizType) {
        if (TextUtils.isEmpty(hostId) || !isValidBiz(bizType)) {
            return;
        }
        boolean isAI = bizType == 1;
        String countKey = freeCountKey(isAI) + "_" + hostId;
        String timeKey = freeTimeKey(isAI) + "_" + hostId;
        int count = getInt(countKey) + 1;
        putValue(countKey, count);
        putValue(timeKey, System.currentTimeMillis());
        BCLLog.d(TAG, "recordFreeRemindShown hostId=" + hostId + ", isAI=" + isAI + ", count=" + count);
    }

    // ==================== 到期提醒 ====================

    public static boolean canShowExpireRemind(Context context, String hostId, int bizType, int dialogType, int days) {
        if (context == null || TextUtils.isEmpty(hostId) || !isValidBiz(bizType)) {
            return false;
        }

        // The suffix "_<userId>_<hostId>" scopes expiry state to the current user as well as the
        // host, so every key here and in recordExpireRemindShown must be built the same way.
        String keySuffix = expireKeySuffix(context, hostId);
        String countKey = expireCountKey(bizType, dialogType) + keySuffix;
        String timeKey = expireTimeKey(bizType, dialogType) + keySuffix;
        String daysKey = expireDaysKey(bizType, dialogType) + keySuffix;

        // days is the caller's remaining-days value; it is compared with the value stored by the
        // last record call.
        long lastRecordedDays = getLong(daysKey, NO_DAYS_RECORDED);
        // Remaining days only shrink within a cycle, so a larger value means a renewal. Last
        // recorded 3 and now 30 gives a new cycle, 3 then 2 stays in the same cycle, and no record
        // at all is never a new cycle.
        boolean isNewCycle = lastRecordedDays != NO_DAYS_RECORDED && days > lastRecordedDays;
        if (isNewCycle) {
            removeValue(countKey);
            removeValue(timeKey);
            removeValue(daysKey);
            BCLLog.d(TAG, "new cycle detected, reset remind state. hostId=" + hostId + ", dialogType=" + dialogType
                    + ", lastDays=" + lastRecordedDays + ", currentDays=" + days);
        }

        // After a reset the fresh values are used directly instead of reading the keys that were
        // just removed.
        int count = isNewCycle ? 0 : getInt(countKey);
        long lastTime = isNewCycle ? 0L : getLong(timeKey, 0L);
        long currentTime = System.currentTimeMillis();

        // The user's ignore timestamp comes from AppUtils, not this store. It is checked before
        // count and interval, so a recent ignore blocks even a first showing; e.g. ignored 2 days
        // ago with 7 no-reminder days stays blocked.
        long ignoreTime = getIgnoreTime(context, hostId, bizType, dialogType);
        int noReminderDays = getNoReminderDays(bizType, dialogType);
        if (isBlockedByNoReminder(ignoreTime, noReminderDays, currentTime)) {
            return false;
        }

        int valueTimes = getRemindTimes(bizType, dialogType);
        if (isBlockedByTimes(count, valueTimes)) {
            return false;
        }

        int valueRemindInterval = getRemindInterval(bizType, dialogType);
        if (isBlockedByInterval(lastTime, valueRemindInterval, currentTime)) {
            return false;
        }

        return true;
    }

    /**
     * Counts the showing, stamps the time and stores days so the next canShowExpireRemind call can
     * detect a new cycle; days must use the same units the check receives.
     */
    public static void recordExpireRemindShown(Context context, String hostId, int bizType, int dialogType, int days) {
        if (context == null || TextUtils.isEmpty(hostId) || !isValidBiz(bizType)) {
            return;
        }

        String keySuffix = expireKeySuffix(context, hostId);
        String countKey = expireCountKey(bizType, dialogType) + keySuffix;
        String timeKey = expireTimeKey(bizType, dialogType) + keySuffix;
        String daysKey = expireDaysKey(bizType, dialogType) + keySuffix;

        int count = getInt(countKey) + 1;
        putValue(countKey, count);
        putValue(timeKey, System.currentTimeMillis());
        putValue(daysKey, (long) days);

        BCLLog.d(TAG, "recordExpireRemindShown hostId=" + hostId + ", dialogType=" + dialogType
                + ", days=" + days + ", count=" + count);
    }

    /**
     * Records using the smallest remaining days among the state's channels for bizType, which is 0
     * when none match; a null state records nothing.
     */
    public static void recordExpireRemindShown(Context context, HostPayState state, int bizType, int dialogType) {
        if (state == null) {
            return;
        }
        int days = minRemainDays(state, bizType);
        recordExpireRemindShown(context, state.hostId, bizType, dialogType, days);
    }

    /**
     * Records each host in the list on its own; null entries are skipped by the single-state
     * overload.
     */
    public static void recordExpireRemindShown(Context context, List<HostPayState> states, int bizType, int dialogType) {
        if (states == null || states.isEmpty()) {
            return;
        }
        for (HostPayState state : states) {
            recordExpireRemindShown(context, state, bizType, dialogType);
        }
    }

    /**
     * Deletes both free and expiry state for one host: the free and ignore-upgrade keys, which
     * have no user id, then the current user's expiry keys under every business and dialog
     * combination. The literal names must stay identical to those built by the key helpers, or
     * stale state survives.
     */
    public static void clearAllRemindState(Context context, String hostId) {
        if (context == null || TextUtils.isEmpty(hostId)) {
            return;
        }
        removeValues(
                "free_remind_count_" + hostId,
                "free_remind_time_" + hostId,
                "ai_free_remind_count_" + hostId,
                "ai_free_remind_time_" + hostId,
                "ignore_upgrade_" + hostId,
                "ai_ignore_upgrade_" + hostId);

        String keySuffix = expireKeySuffix(context, hostId);
        removeValues(
                "expire_remind_count" + keySuffix,
                "expire_remind_time" + keySuffix,
                "expire_remind_days" + keySuffix,
                "ai_expire_remind_count" + keySuffix,
                "ai_expire_remind_time" + keySuffix,
                "ai_expire_remind_days" + keySuffix,
                "expired_remind_count" + keySuffix,
                "expired_remind_time" + keySuffix,
                "expired_remind_days" + keySuffix,
                "ai_expired_remind_count" + keySuffix,
                "ai_expired_remind_time" + keySuffix,
                "ai_expired_remind_days" + keySuffix,
                "ignore_expire_time_new" + keySuffix,
                "ai_ignore_expire_time_new" + keySuffix,
                "ignore_expired_time_new" + keySuffix,
                "ai_ignore_expired_time_new" + keySuffix);
        BCLLog.d(TAG, "clearAllRemindState hostId=" + hostId);
    }

    /**
     * Skips a null array and empty keys, so a blank name never reaches the store.
     */
    private static void removeValues(String... keys) {
        if (keys == null) {
            return;
        }
        for (String key : keys) {
            if (!TextUtils.isEmpty(key)) {
                removeValue(key);
            }
        }
    }

    // ==================== 工具方法 ====================

    /**
     * 获取指定业务的最小剩余天数
     */
    public static int minRemainDays(HostPayState state, int bizType) {
        if (state == null || state.cPayDataList == null) {
            return 0;
        }
        // Integer.MAX_VALUE marks that no channel matched. Channels of this business with 12 and 5
        // days give 5; no match, or a null state or list, gives 0.
        int min = Integer.MAX_VALUE;
        for (HostPayState.ChannelPayState cps : state.cPayDataList) {
            if (cps != null && cps.getBusinessSubType() == bizType) {
                min = Math.min(min, cps.getDays());
            }
        }
        return min == Integer.MAX_VALUE ? 0 : min;
    }

    /**
     * These three limit helpers pick the has-expired setting for TYPE_EXPIRED and the expire-guide
     * setting for every other dialog type, each per business type.
     */
    private static int getRemindTimes(int bizType, int dialogType) {
        return dialogType == TYPE_EXPIRED
                ? PayConstant.getHasExpiredRemindTimes(bizType)
                : PayConstant.getExpireGuideRemindTimes(bizType);
    }

    private static int getRemindInterval(int bizType, int dialogType) {
        return dialogType == TYPE_EXPIRED
                ? PayConstant.getHasExpiredRemindInterval(bizType)
                : PayConstant.getExpireGuideRemindInterval(bizType);
    }

    private static int getNoReminderDays(int bizType, int dialogType) {
        return dialogType == TYPE_EXPIRED
                ? PayConstant.getDeviceListHasExpiredNoReminderDay(bizType)
                : PayConstant.getDeviceListNoReminderDay(bizType);
    }

    /**
     * Picks one of four AppUtils ignore timestamps by AI business and dialog type, falling through
     * on non-TYPE_EXPIRED values just as the limit helpers do.
     */
    private static long getIgnoreTime(Context context, String hostId, int bizType, int dialogType) {
        boolean isAI = bizType == 1;
        if (dialogType == TYPE_EXPIRED) {
            return isAI
                    ? AppUtils.getAIIgnoreExpiredTime(context, hostId)
                    : AppUtils.getLastIgnoreExpiredTime(context, hostId);
        }
        return isAI
                ? AppUtils.getAIIgnoreExpireTime(context, hostId)
                : AppUtils.getLastIgnoreExpireTime(context, hostId);
    }

    private static String expireKeySuffix(Context context, String hostId) {
        return "_" + LoginUtils.getUserId(context) + "_" + hostId;
    }

    /**
     * All state goes to the "spUtils" store; a missing int reads as 0.
     */
    private static int getInt(String key) {
        return TDLocalSandboxManage.getInstance("spUtils").getInt(key, 0);
    }

    private static long getLong(String key, long defValue) {
        return TDLocalSandboxManage.getInstance("spUtils").getLong(key, defValue);
    }

    private static void putValue(String key, int value) {
        TDLocalSandboxManage.getInstance("spUtils").put(key, value);
    }

    private static void putValue(String key, long value) {
        TDLocalSandboxManage.getInstance("spUtils").put(key, value);
    }

    private static void removeValue(String key) {
        TDLocalSandboxManage.getInstance("spUtils").remove(key);
    }

    /**
     * Key base names: bizType 1 adds the "ai_" prefix, and TYPE_EXPIRED uses "expired" instead of
     * "expire". clearAllRemindState spells out these same names literally.
     */
    private static String expireCountKey(int bizType, int dialogType) {
        boolean isAI = bizType == 1;
        if (dialogType == TYPE_EXPIRED) {
            return isAI ? "ai_expired_remind_count" : "expired_remind_count";
        }
        return isAI ? "ai_expire_remind_count" : "expire_remind_count";
    }

    private static String expireDaysKey(int bizType, int dialogType) {
        boolean isAI = bizType == 1;
        if (dialogType == TYPE_EXPIRED) {
            return isAI ? "ai_expired_remind_days" : "expired_remind_days";
        }
        return isAI ? "ai_expire_remind_days" : "expire_remind_days";
    }

    private static String expireTimeKey(int bizType, int dialogType) {
        boolean isAI = bizType == 1;
        if (dialogType == TYPE_EXPIRED) {
            return isAI ? "ai_expired_remind_time" : "expired_remind_time";
        }
        return isAI ? "ai_expire_remind_time" : "expire_remind_time";
    }

    private static String freeCountKey(boolean isAI) {
        return isAI ? "ai_free_remind_count" : "free_remind_count";
    }

    private static String freeTimeKey(boolean isAI) {
        return isAI ? "ai_free_remind_time" : "free_remind_time";
    }

    // bizType 为 1 时表示 AI 业务
    private static boolean isValidBiz(int bizType) {
        return bizType == 0 || bizType == 1;
    }

    // ==================== 纯逻辑谓词 ====================

    private static boolean isBlockedByInterval(long lastTime, int intervalDays, long currentTimeMillis) {
        // The int interval is multiplied by the long constant, so the product is computed in long
        // and cannot overflow; a non-positive interval never blocks.
        return intervalDays > 0 && lastTime > 0 && (currentTimeMillis - lastTime) < intervalDays * DAYS_IN_MILLIS;
    }

    /**
     * A zero ignore time means the user never ignored, and a non-positive day count disables the
     * window.
     */
    private static boolean isBlockedByNoReminder(long ignoreTime, int noReminderDays, long currentTimeMillis) {
        return ignoreTime > 0 && noReminderDays > 0 && (currentTimeMillis - ignoreTime) < noReminderDays * DAYS_IN_MILLIS;
    }

    private static boolean isBlockedByTimes(int count, int maxTimes) {
        // A non-positive maxTimes means unlimited showings.
        return maxTimes > 0 && count >= maxTimes;
    }

    /**
     * 86,400,000 ms per day, used by both time-window predicates.
     */
    private static final long DAYS_IN_MILLIS = 24 * 60 * 60 * 1000L;
}
