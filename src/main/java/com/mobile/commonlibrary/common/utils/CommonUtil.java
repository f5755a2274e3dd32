/*
 * Static helpers for an Android app: date and time formatting and parsing through
 * SimpleDateFormat, a few numeric helpers, and many get/set pairs that keep settings in named
 * TDLocalSandboxManage stores. Each setting pair uses the same store name and key, and most
 * accessors return a fixed fallback when the Context is null without otherwise using it. Remapping
 * tables and common phrases are read from a saved string first and from a bundled asset file only
 * when nothing is saved. Per-channel watermark and channel-name visibility values sit beside a
 * global value in one store each. A per-channel update flag decides which of the two is read, and
 * the getters copy the global value in on a channel's first read.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.business.zalreVio.util.ADModelIconManager;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.TimeZone;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {
    /**
     * Pattern for hour and minute in 24-hour form, the shape of the fixed alarm window strings
     * below, e.g. "08:00".
     */
    public static final String FORMAT_HM = "HH:mm";
    /**
     * Asset read by getBarCodes when no remapping has been saved; its content is parsed as a JSON
     * array of objects with key and value fields.
     */
    private final static String BarCode_Assets = "device_key.txt";
    /**
     * Asset read by getQrerrBarCodes when nothing is saved; its content is parsed as lines of
     * key,value.
     */
    private final static String Qrerr_BarCode_Assets = "qrerrfile.txt";
    /**
     * Asset parsed as a JSON array of phrase strings by getCommonPhrasesList when no list is
     * saved.
     */
    private final static String COMMON_PHRASES = "ttsCommonPhrases.json";


    /**
     * Formats epoch milliseconds with the given pattern in the device's default time zone;
     * Locale.CHINA fixes the language of any month or weekday names in the pattern.
     */
    public static String format(long time, String format) {
        SimpleDateFormat format1 = new SimpleDateFormat(format, Locale.CHINA);
        return format1.format(new Date(time));
    }

    /**
     * Builds year-month-day hour:minute:second with no zero padding; Calendar.MONTH is zero-based,
     * hence the +1, so month index 2 prints as 3 and 9:07:03 prints as 9:7:3.
     */
    public static String CalendarToStringEx(Calendar calendar) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(calendar.get(Calendar.YEAR)).append("-")
                .append(calendar.get(Calendar.MONTH) + 1).append("-")
                .append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ")
                .append(calendar.get(Calendar.HOUR_OF_DAY)).append(":")
                .append(calendar.get(Calendar.MINUTE)).append(":")
                .append(calendar.get(Calendar.SECOND));
        return stringBuilder.toString();
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone. A failed parse is only logged, and
     * the Calendar then holds the current time, so the result alone doesn't show whether parsing
     * worked.
     */
    public static Calendar calendarFromString(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parse = null;
        try {
            parse = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar instance = Calendar.getInstance();
        if (parse != null) {
            instance.setTime(parse);
        }
        return instance;
    }

    /**
     * Same as the one-argument form but with a caller pattern; a null or empty pattern falls back
     * to "yyyy-MM-dd HH:mm:ss", and a parse failure again yields the current time.
     */
    public static Calendar calendarFromString(String dateStr, String patter) {
        if (TextUtils.isEmpty(patter)) {
            patter = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat format = new SimpleDateFormat(patter);
        Date parse = null;
        try {
            parse = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar instance = Calendar.getInstance();
        if (parse != null) {
            instance.setTime(parse);
        }
        return instance;
    }

    /**
     * Parses like calendarFromString and, when isNextDay is set, moves the result forward one
     * calendar day with Calendar.add, which rolls month and year as needed; after a parse failure
     * the day is added to the current time.
     */
    public static Calendar calendarFromStringNextDay(String dateStr, String patter, boolean isNextDay) {
        if (TextUtils.isEmpty(patter)) {
            patter = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat format = new SimpleDateFormat(patter);
        Date parse = null;
        try {
            parse = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar instance = Calendar.getInstance();
        if (parse != null) {
            instance.setTime(parse);
        }
        if (isNextDay){
            instance.add(Calendar.DATE,1);
        }
        return instance;
    }

    /**
     * Formats epoch milliseconds in the default zone and default locale, unlike format, which pins
     * Locale.CHINA.
     */
    public static String timeToString(long time, String patter) {
        SimpleDateFormat format = new SimpleDateFormat(patter);
        return format.format(new Date(time));
    }


    /**
     * Random (version 4) UUID in its 36-character hyphenated form.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().trim();
    }

    /**
     * 将毫秒转换为时分秒
     */
    public static String formatDuring(long ms) {
        // Whole days are split off first so the hour field stays below 24; each later field
        // subtracts the larger units already taken.
        long day = ms / (24 * 60 * 60 * 1000);
        long hour = (ms / (60 * 60 * 1000) - day * 24);
        long min = ((ms / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long s = (ms / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        // Days are not printed and fields are not zero-padded: 90,000,000 ms gives day 1, hour
        // 25-24=1, min 1500-1440-60=0, s 0, so the result is "1:0:0".
        return hour + ":" + min + ":" + s;
    }

    /**
     * 将日历转换为字符串
     */
    public static String CalendarToStringTime(Calendar data) {
        // Formats the calendar's instant in the default time zone; the Calendar's own zone setting
        // plays no part.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        return simpleDateFormat.format(data.getTime());
    }

    /**
     * 时间戳转换成字符窜
     */
    public static String timeToData(long time) {
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        // GMT makes the value a plain duration with no zone offset: 3,725,000 ms gives "01:02:05".
        // A day or more wraps, so 90,000,000 ms gives "01:00:00".
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simpleDateFormat.format(date);
    }

    /**
     * 时间戳转换成字符窜
     */
    public static String timeToDataEx(long time) {
        Date date = new Date(time);
        // Same duration treatment with only minutes and seconds, so hours are dropped: 3,725,000
        // ms gives "02:05".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss", Locale.CHINA);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simpleDateFormat.format(date);
    }


    /**
     * Returns epoch milliseconds for a "yyyy-MM-dd HH:mm:ss" string read in the default zone;
     * unlike calendarFromString, a bad string throws ParseException to the caller.
     */
    public static long dateToString(String data) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parse = simpleDateFormat.parse(data);
        return parse.getTime();
    }

    /**
     * Today's date as yyyy-MM-dd in the default time zone.
     */
    public static String getCurrentData() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return simpleDateFormat.format(new Date());
    }

    /**
     * Parses yyyy-MM-dd to the epoch milliseconds of that day's local midnight; getYesterdayData
     * relies on this.
     */
    public static long timeToString(String time) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.parse(time).getTime();

    }

    /**
     * Treats the parsed time as GMT, shifts it into the default zone and formats it with the same
     * pattern.
     */
    public static String time2TimeZone(String time, String patter) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(patter, Locale.CHINA);
        long timestamp = 0;
        try {
            timestamp = simpleDateFormat.parse(time).getTime();

            Date date = new Date();
            // The shift is the default zone's offset minus GMT's, which is zero, both taken at the
            // current instant rather than at the parsed time; with a UTC+8 default zone and
            // pattern HH:mm, "10:00" becomes "18:00".
            long currentTimezone = timestamp + (TimeZone.getDefault().getOffset(date.getTime()) - TimeZone.getTimeZone("GMT0").getOffset(date.getTime()));

            Date date1 = new Date(currentTimezone);

            return simpleDateFormat.format(date1);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Reached only when parsing fails.
        return "";
    }


    /**
     * Today's string is parsed back to local midnight, one day of milliseconds is subtracted, and
     * the result is formatted as yyyy-MM-dd; a ParseException from the round trip is passed on.
     */
    public static String getYesterdayData() throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String currentData = simpleDateFormat.format(new Date());
        long current = timeToString(currentData);
        long yesterday = current - (1000 * 60 * 60 * 24);
        Date date = new Date(yesterday);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat1.format(date);
    }

    /**
     * The Context is only checked for null and not otherwise used; the same shape repeats in most
     * accessors below, each with its own store name and key.
     */
    public static void saveCollectLogEnable(Context context, boolean checked) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("collectLogEnable").put("collectLogEnable", checked);
        // The enable time is stamped only when turning on; turning off keeps the last stamp, which
        // getCollectLogEnableTime still returns.
        if (checked) {
            TDLocalSandboxManage.getInstance("collectLogEnable").put("collectLogEnableTime", System.currentTimeMillis());
        }
    }

    /**
     * Returns 0 both for a null context and when logging was never enabled.
     */
    public static long getCollectLogEnableTime(Context context) {
        if (context == null) {
            return 0;
        }
        return TDLocalSandboxManage.getInstance("collectLogEnable").getLong("collectLogEnableTime", 0);
    }

    public static boolean getCollectLogEnable(Context context) {
        if (context == null) {
            return false;
        }
        return TDLocalSandboxManage.getInstance("collectLogEnable").getBoolean("collectLogEnable", false);
    }


    public static void saveCatonLogEnable(Context context, boolean checked) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("catonLogEnable").put("catonLogEnable", checked);
    }

    public static boolean getCatonLogEnable(Context context) {
        if (context == null) {
            return false;
        }
        return TDLocalSandboxManage.getInstance("catonLogEnable").getBoolean("catonLogEnable", false);
    }

    public static void saveStartUpLogEnable(Context context, boolean checked) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("startUpCollectLogEnable").put("startUpCollectLogEnable", checked);
    }

    public static boolean getStartUpLogEnable(Context context) {
        if (context == null) {
            return false;
        }
        return TDLocalSandboxManage.getInstance("startUpCollectLogEnable").getBoolean("startUpCollectLogEnable", false);
    }


    public static boolean getFingerPrintEnable(Context context) {
        if (context == null) {
            return false;
        }
        return TDLocalSandboxManage.getInstance("fingerPrintEnable").getBoolean("fingerPrintEnable", false);
    }

    public static void setFingerPrintEnable(Context context, boolean checked) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("fingerPrintEnable").put("fingerPrintEnable", checked);
    }


    public static boolean isSetGesturePassword(Context context) {
        if (context == null) {
            return false;
        }
        // An empty stored pattern counts as no password, so saving "" makes this check return
        // false.
        String pwd = TDLocalSandboxManage.getInstance("pattern").getString("pattern", "");

        return !"".equals(pwd);
    }

    public static String getGesturePassword(Context context) {
        if (context == null) {
            return "";
        }
        // Returns the stored pattern string as saved, with no decoding here.
        return TDLocalSandboxManage.getInstance("pattern").getString("pattern", "");
    }

    public static void saveGesturePassword(Context context, String gesturePassword) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("pattern").put("pattern", gesturePassword);
    }

    /**
     * 获取抓拍和录制视频的安全选项。
     */
    public static boolean isShowSecurity(Context context) {
        if (context == null) {
            return false;
        }
        return TDLocalSandboxManage.getInstance("showSecurity").getBoolean("showSecurity", false);
    }

    public static void setShowSecurity(Context context, boolean checked) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("showSecurity").put("showSecurity", checked);
    }


    public static boolean isGestureLock(Context context) {
        if (context == null) {
            return false;
        }
        return TDLocalSandboxManage.getInstance("GestureLock").getBoolean("GestureLock", false);
    }

    public static void setGestureLock(Context context, boolean checked) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("GestureLock").put("GestureLock", checked);
    }

    /**
     * 是否开启自动连接
     */
    public static boolean isAutoplay(Context context) {
        // A null context yields true, while an unset value falls back to the app configuration's
        // real-play-in-list support, which may be false.
        if (context == null) {
            return true;
        }
        boolean defValue = AppConfigUtil.getInstance().isSupportRealPlayInList();

        return TDLocalSandboxManage.getInstance("autoplay").getBoolean("autoplay", defValue);
    }

    public static void setAutoplay(Context context, boolean checked) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("autoplay").put("autoplay", checked);
    }

    /**
     * Each caller-supplied key holds its own int in the shared playbackType store, so distinct
     * keys don't overwrite each other.
     */
    public static void savePlayBackType(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("playbackType").put(key, value);
    }

    /**
     * Process-wide value that any caller may read or overwrite; it starts at 0 and is not
     * persisted.
     */
    public static int devicePlayBackType = 0;


    /**
     * 重映射param\提示语
     */
    public static Map<String, String> getBarCodes(Context context) {
        Map<String, String> map = new HashMap<>();
        if (context == null) {
            return map;
        }
        // A saved remapping replaces the bundled asset completely; the two are not merged.
        String barCodes = TDLocalSandboxManage.getInstance("replaceBarcode").getString("replaceBarcode", "");

        String result;
        if (TextUtils.isEmpty(barCodes)) {
            result = FileUtils.readAssetContent(context, BarCode_Assets);
        } else {
            result = barCodes;
        }
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        // A later duplicate key overwrites an earlier one. A missing field or
                        // non-object element throws, the catch ends the loop, and entries parsed
                        // before it are still returned, e.g. [{"key":"a","value":"b"},{}] gives
                        // {a=b}.
                        map.put(jsonObject.getString("key"), jsonObject.getString("value"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * qrerr重映射
     */
    public static Map<String, String> getQrerrBarCodes(Context context) {
        Map<String, String> map = new HashMap<>();
        if (context == null) {
            return map;
        }
        String barCodes = TDLocalSandboxManage.getInstance("replaceQrerrBarcode").getString("replaceQrerrBarcode", "");

        String result;
        if (TextUtils.isEmpty(barCodes)) {
            result = FileUtils.readAssetContent(context, Qrerr_BarCode_Assets);
        } else {
            result = barCodes;
        }
        try {
            if (!TextUtils.isEmpty(result)) {
                // Each non-empty line is one entry of the form key,value.
                String[] list = result.split("\n");
                if (list == null) {
                    return map;
                }
                for (int i = 0; i < list.length; i++) {
                    if (!TextUtils.isEmpty(list[i])) {
                        String item = list[i];
                        String[] keyvalue = item.split(",");
                        // Only lines with exactly two comma-separated fields are kept: "a,b" maps
                        // a to b, "a,b,c" is skipped, and "a," is skipped because split drops the
                        // trailing empty field.
                        if (keyvalue.length == 2) {
                            map.put(keyvalue[0], keyvalue[1]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public static void saveBarCodes(Context context, String json) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // The JSON is parsed only as a check that it is an array; other text is dropped silently
        // and the earlier saved remapping stays. Element fields are not checked here.
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray != null) {
            TDLocalSandboxManage.getInstance("replaceBarcode").put("replaceBarcode", json);
        }
    }

    public static void saveQrerrBarCodes(Context context, String json) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // No format check here, unlike saveBarCodes; whatever is saved replaces the asset for
        // getQrerrBarCodes, and lines that don't split into two fields are ignored there.
        TDLocalSandboxManage.getInstance("replaceQrerrBarcode").put("replaceQrerrBarcode", json);
    }

    public static String getBarCodeVersion(Context context) {
        if (context == null) {
            return "";
        }
        // Empty string when no version has been stored.
        return TDLocalSandboxManage.getInstance("barCodeVersion").getString("barCodeVersion", "");
    }

    public static void setBarCodeVersion(Context context, String barCodeVersion) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("barCodeVersion").put("barCodeVersion", barCodeVersion);
    }

    public static String getQrerrBarCodeVersion(Context context) {
        if (context == null) {
            return "";
        }
        return TDLocalSandboxManage.getInstance("qrerrBarCodeVersion").getString("qrerrBarCodeVersion", "");
    }

    public static void setQrerrBarCodeVersion(Context context, String barCodeVersion) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("qrerrBarCodeVersion").put("qrerrBarCodeVersion", barCodeVersion);
    }

    public static void saveServerAliNewPk(Context context, String pk) {
        if (context == null) {
            return;
        }
        // An empty value is ignored, so this method can't clear a previously saved value.
        if (TextUtils.isEmpty(pk)) {
            return;
        }
        TDLocalSandboxManage.getInstance("serverAliNewPK").put("serverAliNewPK", pk);
    }

    public static String getServerAliNewPk(Context context) {
        if (context == null) {
            return "";
        }
        return TDLocalSandboxManage.getInstance("serverAliNewPK").getString("serverAliNewPK", "");
    }

    public static String getPKFileVersion(Context context) {
        if (context == null) {
            return "";
        }
        // Defaults to "1.0" when nothing is saved, unlike the other version getters here, which
        // default to "".
        return TDLocalSandboxManage.getInstance("pkfileversion").getString("pkfileversion", "1.0");
    }

    /**
     * Returns a fixed start of the alarm window regardless of any stored setting; getAlarmTimeEnd
     * likewise returns a fixed end, both in FORMAT_HM form.
     */
    public static String getAlarmTimeStart() {
        String timeStr = "08:00";



        return timeStr;
    }
    public static String getAlarmTimeEnd() {
        String timeStr = "22:00";



        return timeStr;
    }

    public static void setPKFileVersion(Context context, String pkfileversion) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("pkfileversion").put("pkfileversion", pkfileversion);
    }

    /**
     * 检查通知是否打开
     */
    public static boolean checkNotifySetting(Context context) {
        // Asks the system whether this app may post notifications; unlike the stored flags, there
        // is no null check on context.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 视频是否播放声音
     */
    public static boolean isVideoSoundPlay(Context context) {
        if (context == null) {
            return true;
        }

        // A null context yields true; an unset value falls back to the app configuration's default
        // sound switch.
        return TDLocalSandboxManage.getInstance("videoSoundPlay").getBoolean("videoSoundPlay", AppConfigUtil.getInstance().defaultSoundSwitch());
    }

    public static void setVideoSoundPlay(Context context, boolean checked) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("videoSoundPlay").put("videoSoundPlay", checked);
    }

    /**
     * 主题颜色
     */
    public static int getThemeColorId(Context context) {
        if (context == null) {
            return 0;
        }
        // Stored under key themeColorId in the themeColor store; 0 covers both a null context and
        // a value never set.
        return TDLocalSandboxManage.getInstance("themeColor").getInt("themeColorId", 0);
    }

    public static void setThemeColorId(Context context, int resId) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("themeColor").put("themeColorId", resId);
    }


    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double div(double v1, double v2, int scale) {
        // A negative scale is rejected before any division; a zero divisor makes BigDecimal.divide
        // throw ArithmeticException.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Double.toString gives the short decimal form, so 0.1 becomes exactly 0.1 instead of its
        // long binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Rounds half up at the given scale: div(2, 3, 2) gives 0.67 and div(10, 4, 1) gives 2.5.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * 查看是否是完全平方数
     */
    public static boolean isPerfectSquare(int num) {
        // Binary search over candidate roots from 1 to num/2; 1 is answered first because its
        // range would be empty.
        if (num == 1)
            return true;
        int low = 1, high = num / 2;
        int middle;
        int t;
        while (low <= high) {
            middle = (low + high) / 2;
            t = middle * middle;
            if (t == num)
                return true;
            if (t < num)
                low = middle + 1;
            else if (t > num)
                high = middle - 1;
        }
        // Zero and negative inputs leave the range empty and return false. For 3 the only
        // candidate 1 squares to 1, low passes high and the result is false; 4 finds middle 2 on
        // the second step.
        return false;
    }

    /**
     * 获取电视墙/小窗口的个数
     */
    public static int getScreenNum(double screenNum) {
        // Squares the per-side count and rounds to the nearest int, so 3 gives 9 and 2.0 gives 4.
        return (int) Math.round(Math.pow(screenNum, 2));
    }

    /**
     * 报警通知说明提醒弹框是否不提醒
     */
    public static boolean isAlarmNoticePrompt(Context context) {
        if (context == null) {
            return false;

        }
        // Defaults to false both when unset and when the context is null.
        return TDLocalSandboxManage.getInstance("AlarmNoticePrompt").getBoolean("AlarmNoticePrompt", false);
    }

    public static void setAlarmNoticePrompt(Context context, boolean AlarmNoticePrompt) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("AlarmNoticePrompt").put("AlarmNoticePrompt", AlarmNoticePrompt);
    }

    /**
     * 设备绑定/通知说明提醒弹框是否不提醒
     */
    public static boolean isDeviceNoticePrompt(Context context) {
        if (context == null) {
            return false;

        }
        return TDLocalSandboxManage.getInstance("DeviceNoticePrompt").getBoolean("DeviceNoticePrompt", false);
    }

    public static void setDeviceNoticePrompt(Context context, boolean AlarmNoticePrompt) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("DeviceNoticePrompt").put("DeviceNoticePrompt", AlarmNoticePrompt);
    }

    /**
     * 获取本地保存的通知参数：判断当前的权限是否通过
     */
    public static boolean requestNoticePermission(Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return false;
        }
        // Only reads a locally stored flag and requests nothing from the system; a null context is
        // logged through BCLLog and gives false.
        return TDLocalSandboxManage.getInstance("NoticePermission").getBoolean("NoticePermission", false);
    }

    public static void setRequestNoticePermission(Context context, boolean NoticePermission) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage.getInstance("NoticePermission").put("NoticePermission", NoticePermission);
    }


	/**
     * webView H5 调式url
     */
    public static String getH5DebugUrl(Context context) {
        if (context == null) {
            return "";
        }
        // Empty string when unset.
        return TDLocalSandboxManage.getInstance("h5DebugUrl").getString("h5DebugUrl", "");
    }

    public static void setH5DebugUrl(Context context, String url) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("h5DebugUrl").put("h5DebugUrl", url);
    }

    /**
     * 水印和通道名称的显示和隐藏
     */
    public static void setWaterMarkOrChannelCaptionStatus(Context context, int state) {
        if (context == null) {
            return;
        }
        // Global caption state, used for any channel whose update flag is not yet set.
        TDLocalSandboxManage.getInstance("mark_channel_caption_state").put("mark_channel_caption_state", state);
    }

    public static int getWaterMarkOrChannelCaptionStatus(Context context) {
        if (context == null) {
            return 0;
        }
        // An unset global state reads as 2, but a null context returns 0, so the two fallbacks
        // differ.
        return TDLocalSandboxManage.getInstance("mark_channel_caption_state").getInt("mark_channel_caption_state", 2);
    }

    //根据通道设置水印和通道名称显示和隐藏
    public static void setWaterMarkOrChannelCaptionStatusForChannel(Context context, String deviceID, String channelID, String streamIndex, int state) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceID) || TextUtils.isEmpty(channelID) || TextUtils.isEmpty(streamIndex)) {
            return;
        }
        // Key is deviceID_channelID_streamIndex followed directly by the suffix, e.g. d1, 3 and 0
        // give "d1_3_0mark_channel_caption_state"; it lives in the same store as the global key.
        String key = deviceID + "_" + channelID + "_" + streamIndex + "mark_channel_caption_state";
        // This setter doesn't raise the update flag, so until the flag is set, a get for the
        // channel replaces this value with the global state.
        TDLocalSandboxManage.getInstance("mark_channel_caption_state").put(key, state);
    }

    //获取本地保存的水印和通道名称的显示和隐藏
    public static int getWaterMarkOrChannelCaptionStatusFromChannel(Context context, String deviceID, String channelID, String streamIndex) {
        if (context == null) {
            return 0;
        }
        if (TextUtils.isEmpty(deviceID) || TextUtils.isEmpty(channelID) || TextUtils.isEmpty(streamIndex)) {
            return 0;
        }

        // The update flag decides whether the channel's own value is read; a flagged channel with
        // no stored value reads 2.
        if (gettIsUpdateWaterMarkOrChannelCaptionStatusForChannel(context, deviceID, channelID, streamIndex)) {
            String key = deviceID + "_" + channelID + "_" + streamIndex + "mark_channel_caption_state";
            return TDLocalSandboxManage.getInstance("mark_channel_caption_state").getInt(key, 2);
        } else {
            //如果未单独设置，则使用全局
            int oldValue = getWaterMarkOrChannelCaptionStatus(context);
            // The first read of an unflagged channel copies the global value in and then sets the
            // flag, so later global changes no longer reach this channel until its keys are
            // removed.
            setWaterMarkOrChannelCaptionStatusForChannel(context, deviceID, channelID, streamIndex, oldValue);
            setIsUpdateWaterMarkOrChannelCaptionStatusForChannel(context, deviceID, channelID, streamIndex, true);
            return oldValue;
        }
    }

    public static void setIsUpdateWaterMarkOrChannelCaptionStatusForChannel(Context context, String deviceID, String channelID, String streamIndex, boolean state) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceID) || TextUtils.isEmpty(channelID) || TextUtils.isEmpty(streamIndex)) {
            return;
        }
        // The flag key shares the channel prefix but ends in mark_channel_caption_update_state, so
        // the device-wide removal matches it as well.
        String keyUpdate = deviceID + "_" + channelID + "_" + streamIndex + "mark_channel_caption_update_state";
        TDLocalSandboxManage.getInstance("mark_channel_caption_state").put(keyUpdate, state);
    }

    public static boolean gettIsUpdateWaterMarkOrChannelCaptionStatusForChannel(Context context, String deviceID, String channelID, String streamIndex) {
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(deviceID) || TextUtils.isEmpty(channelID) || TextUtils.isEmpty(streamIndex)) {
            return false;
        }
        String keyUpdate = deviceID + "_" + channelID + "_" + streamIndex + "mark_channel_caption_update_state";
        // No default is passed here, unlike the value getter; the single-argument getBoolean
        // decides the result for a missing key.
        return TDLocalSandboxManage.getInstance("mark_channel_caption_state").getBoolean(keyUpdate);
    }


    public static void removeWaterMarkOrChannelCaptionStatusForChannel(Context context, String deviceID, String channelID, String streamIndex) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceID) || TextUtils.isEmpty(channelID) || TextUtils.isEmpty(streamIndex)) {
            return;
        }
        String key = deviceID + "_" + channelID + "_" + streamIndex + "mark_channel_caption_state";
        // Removing both the value and its flag sends the channel back to the global state on its
        // next read.
        TDLocalSandboxManage.getInstance("mark_channel_caption_state").remove(key);

        String keyUpdate = deviceID + "_" + channelID + "_" + streamIndex + "mark_channel_caption_update_state";
        TDLocalSandboxManage.getInstance("mark_channel_caption_state").remove(keyUpdate);

    }

    //所有通道
    public static void removeWaterMarkOrChannelCaptionStatusForDevice(Context context, String deviceID,String streamIndex) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceID)|| TextUtils.isEmpty(streamIndex)) {
            return;
        }

        // Scans every key in the store so all channels of one device and stream are cleared at
        // once.
        Map<String, ?> map = TDLocalSandboxManage.getInstance("mark_channel_caption_state").getAll();
        if (map == null || map.isEmpty()) {
            return;
        }
        String keySubFix = deviceID+"_";
        // Matches keys starting with deviceID_ that contain _streamIndexmark_channel_caption_,
        // which covers both the _state value keys and the _update_state flag keys; the global key
        // has no device prefix and is kept.
        String keyStream = "_"+streamIndex+"mark_channel_caption_";
        // Keys are collected first and removed afterwards, so the store isn't changed while its
        // key set is being iterated.
        List<String> removeList = new ArrayList<>();
        for (String key : map.keySet()) {
            if (key != null && key.startsWith(keySubFix) && key.contains(keyStream)) {
               removeList.add(key);
            }
        }
        for(String removeKey:removeList){
            TDLocalSandboxManage.getInstance("mark_channel_caption_state").remove(removeKey);
        }
    }

    public static boolean getChannelNameVisible(Context context) {
        // Global channel-name visibility, true when unset; unlike most accessors here, the context
        // is not checked.
        return TDLocalSandboxManage.getInstance("ChannelNameVisible").getBoolean("ChannelNameVisible", true);
    }

    public static void setChannelNameVisible(Context context, boolean visible) {
        TDLocalSandboxManage.getInstance("ChannelNameVisible").put("ChannelNameVisible", visible);
    }


    public static void setChannelCaptionIsShowForChannel(Context context, String deviceID, String channelID, String streamIndex, boolean visible) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceID) || TextUtils.isEmpty(channelID) || TextUtils.isEmpty(streamIndex)) {
            return;
        }
        // Per-channel key is deviceID_channelID_streamIndex followed by ChannelNameVisible, in the
        // same store as the global key.
        String key = deviceID + "_" + channelID + "_" + streamIndex + "ChannelNameVisible";
        TDLocalSandboxManage.getInstance("ChannelNameVisible").put(key, visible);
        // Unlike the watermark setter, this one also raises the update flag, so an explicit set
        // survives later reads.
        setIsUpdateChannelCaptionIsShowFromChannel(context, deviceID, channelID, streamIndex, true);
    }

    public static boolean getChannelCaptionIsShowFromChannel(Context context, String deviceID, String channelID, String streamIndex) {
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(deviceID) || TextUtils.isEmpty(channelID) || TextUtils.isEmpty(streamIndex)) {
            return false;
        }
        // With the flag set, the stored per-channel value is used, defaulting to true.
        if(gettIsUpdateChannelCaptionIsShowFromChannel(context, deviceID, channelID, streamIndex)){
            String key = deviceID + "_" + channelID + "_" + streamIndex + "ChannelNameVisible";
            return TDLocalSandboxManage.getInstance("ChannelNameVisible").getBoolean(key, true);
        }else{
            //没有单独设置,则使用全局
            boolean oldValue = getChannelNameVisible(context);
            // Copying the global value through the setter also sets the flag, so the first read
            // pins the channel to the global value of that moment.
            setChannelCaptionIsShowForChannel(context, deviceID, channelID, streamIndex, oldValue);
            return oldValue;
        }
    }

    /**
     * 是否单独设置过标示位
     */
    public static void setIsUpdateChannelCaptionIsShowFromChannel(Context context, String deviceID, String channelID, String streamIndex, boolean state) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceID) || TextUtils.isEmpty(channelID) || TextUtils.isEmpty(streamIndex)) {
            return;
        }
        // The flag key ends in ChannelNameVisibleUpdateState, which still contains
        // ChannelNameVisible, so the device-wide removal matches it too.
        String keyUpdate = deviceID + "_" + channelID + "_" + streamIndex + "ChannelNameVisibleUpdateState";
        TDLocalSandboxManage.getInstance("ChannelNameVisible").put(keyUpdate, state);
    }

    public static boolean gettIsUpdateChannelCaptionIsShowFromChannel(Context context, String deviceID, String channelID, String streamIndex) {
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(deviceID) || TextUtils.isEmpty(channelID) || TextUtils.isEmpty(streamIndex)) {
            return false;
        }
        String keyUpdate = deviceID + "_" + channelID + "_" + streamIndex + "ChannelNameVisibleUpdateState";
        return TDLocalSandboxManage.getInstance("ChannelNameVisible").getBoolean(keyUpdate);
    }

    public static void removeChannelCaptionIsShowFromChannel(Context context, String deviceID, String channelID, String streamIndex) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceID) || TextUtils.isEmpty(channelID) || TextUtils.isEmpty(streamIndex)) {
            return;
        }
        String key = deviceID + "_" + channelID + "_" + streamIndex + "ChannelNameVisible";
        // Dropping both keys sends the channel back to the global value on its next read.
        TDLocalSandboxManage.getInstance("ChannelNameVisible").remove(key);

        String keyUpdate = deviceID + "_" + channelID + "_" + streamIndex + "ChannelNameVisibleUpdateState";
        TDLocalSandboxManage.getInstance("ChannelNameVisible").remove(keyUpdate);

    }

    public static void removeChannelCaptionIsShowForDevice(Context context, String deviceID,String streamIndex) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceID) || TextUtils.isEmpty(streamIndex)) {
            return;
        }
        Map<String, ?> map = TDLocalSandboxManage.getInstance("ChannelNameVisible").getAll();
        if (map == null || map.isEmpty()) {
            return;
        }
        String keySubFix = deviceID+"_";
        // Matches keys beginning with deviceID_ that contain _streamIndexChannelNameVisible, both
        // values and flags; the bare global key ChannelNameVisible has no device prefix and stays.
        String keyStream = "_"+streamIndex+"ChannelNameVisible";
        List<String> removeList = new ArrayList<>();
        for (String key : map.keySet()) {
            if (key != null && key.startsWith(keySubFix) && key.contains(keyStream)) {
                removeList.add(key);
            }
        }
        for(String removeKey:removeList){
            TDLocalSandboxManage.getInstance("ChannelNameVisible").remove(removeKey);
        }
    }

    //获取常用语列表
    public static List<String> getCommonPhrasesList(Context context){
        List<String> commonPhrases = new ArrayList<>();
        if (context == null) {
            return commonPhrases;
        }

        // The saved list is read from the spUtils store under commonPhrasesList; only when it is
        // empty is the bundled asset used.
        String commonPhrasesValue = TDLocalSandboxManage.getInstance("spUtils").getString("commonPhrasesList", "");

        String result;
        if (TextUtils.isEmpty(commonPhrasesValue)) {
            result = FileUtils.readAssetContent(context, COMMON_PHRASES);
        } else {
            result = commonPhrasesValue;
        }
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Elements are added in order; one that fails ends the loop, and the phrases
                    // added before it are still returned.
                    commonPhrases.add(jsonArray.getString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commonPhrases;

    }


    //字符串反转后取MD5末8位（大写）
    public static String getWifiDeviceKey(String data){
        List<Character> list = new ArrayList<>();
        // Null or empty input gives "" before any hashing.
        if(TextUtils.isEmpty(data)){
            return "";
        }
        for (int i = 0; i < data.length(); i++) {
            list.add(data.charAt(i));
        }
        // Reversal is by char, so "abc" is hashed as "cba".
        Collections.reverse(list);
        String result = "";
        for(int i=0;i<list.size();i++){
            result += list.get(i);
        }
        String md5Result = FileUtils.md5(result);
        // Keeps the last eight characters of the hash in upper case; a result shorter than eight
        // gives "".
        if(md5Result.length()>=8){
            return md5Result.substring(md5Result.length()-8).toUpperCase();
        }
        return "";
    }



    //获取本地保存的是否开启自测设备参数弹框功能
    public static boolean getTestDeviceParamEnable(Context context) {
        if (context == null) {
            return false;
        }
        return TDLocalSandboxManage.getInstance("testDeviceParamEnable").getBoolean("testDeviceParamEnable", false);
    }

    public static void saveTestDeviceParamEnable(Context context, boolean enable) {
        if (context == null) {
            return;
        }
        // The ADModelIconManager map is cleared on every save, before the flag is stored, whether
        // or not the value changes.
        ADModelIconManager.getInstance().clearMap();
        TDLocalSandboxManage.getInstance("testDeviceParamEnable").put("testDeviceParamEnable", enable);
    }

    // 是否开启自测设备参数功能
    public static boolean isOpenTestDeviceParam(Context context){
        if (context == null) {
            return false;
        }
        // Both the inner-network state and the stored switch must be true; either one false turns
        // the feature off.
        boolean inneTestTool = AppTestInnerNetUtil.getAppInnerNetState(context);
        boolean enable = getTestDeviceParamEnable(context);
        return inneTestTool && enable;
    }

    //获取本地保存的是否开启蓝牙发现功能
    public static boolean isNearbyBluetoothDiscoveryEnable(){
        // When the app doesn't support Bluetooth search this returns false whatever is stored;
        // otherwise an unset value means true.
        if (!AppUtils.isAppSupportBluetoothSearch()) {
            return false;
        }
        return TDLocalSandboxManage.getInstance("nearby_bluetooth_discovery").getBoolean("nearby_bluetooth_discovery_enabled", true);
    }
    //设置本地保存的是否开启蓝牙发现功能
    public static void setNearbyBluetoothDiscoveryEnable(boolean enable){
        // Stores the value even when the app lacks Bluetooth search support; it is only read back
        // while that support is present.
        TDLocalSandboxManage.getInstance("nearby_bluetooth_discovery").put("nearby_bluetooth_discovery_enabled", enable);
    }
}
