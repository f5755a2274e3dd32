/*
 * Static helpers for three jobs: turning Calendar, Date and millisecond values into strings and
 * back, keeping small user settings in SharedPreferences, and storing the barcode replacement list
 * used by BarCodeReplaceUtil. Each setting lives in a preferences file named the same as its key.
 * Writes use apply(), so they are saved asynchronously. Parse helpers either rethrow parse
 * failures as IllegalArgumentException or declare ParseException. Unless a method sets a zone,
 * formatting and parsing use the device's default time zone.
 */
package com.mobile.commonlibrary.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.mobile.commonlibrary.common.bean.BarCodeReplaceBean;
import com.mobile.commonlibrary.common.utils.FileUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

public class CommonUtil {

    /**
     * Calendar.MONTH is zero-based, hence the +1. No field is zero-padded, so 9:07:03 is rendered
     * as 9:7:3.
     */
    public static String CalendarToString(Calendar sCalendar) {
        return sCalendar.get(Calendar.YEAR) + "年" + (sCalendar.get(Calendar.MONTH) + 1) + "月" + sCalendar.get(Calendar.DAY_OF_MONTH) + "日" + sCalendar.get(Calendar.HOUR_OF_DAY) +  ":" + sCalendar.get(Calendar.MINUTE) + ":" + sCalendar.get(Calendar
                .SECOND);
    }

    public static String CalendarToStringEx(Calendar sCalendar) {
        return sCalendar.get(Calendar.YEAR) + "-" + (sCalendar.get(Calendar.MONTH) + 1) + "-" + sCalendar.get(Calendar.DAY_OF_MONTH) + " " + sCalendar.get
                (Calendar.HOUR_OF_DAY) + ":" + sCalendar.get(Calendar.MINUTE) + ":" + sCalendar.get(Calendar.SECOND);
    }

    public static String CalendarToStringTime(Calendar sCalendar) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        return format.format(sCalendar.getTime());
    }

    /**
     * Formatting in GMT turns a millisecond duration into a clock reading; for example, 3661000
     * gives "01:01:01". Durations of 24 hours or more wrap around to the start of the clock.
     */
    public static String timeToData(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    /**
     * Produces exactly the same output as timeToData.
     */
    public static String timeToDataEx(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    /**
     * 往时间后添加一天
     *
     * @param datetime    时间字符串
     * @param pattern     时间格式
     * @param isNextIndex 是否需要加一天
     */
    public static Calendar calendarFromStringNextDay(final String datetime, final String pattern, final boolean
            isNextIndex) {
        String sPattern;
        if (TextUtils.isEmpty(pattern)) {
            sPattern = "yyyy-MM-dd HH:mm:ss";
        } else {
            sPattern = pattern;
        }
        // Pattern text the parser does not match raises ParseException, which is rethrown below as
        // IllegalArgumentException.
        SimpleDateFormat format = new SimpleDateFormat(sPattern);
        Date date = null;
        try {
            date = format.parse(datetime);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        Calendar calendar = Calendar.getInstance();
        if (null != date) {
            calendar.setTime(date);
        }
        if (isNextIndex) {
            // Calendar.add carries over month and year ends, so the last day of a month moves to
            // the 1st of the next one.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar;
    }

    /**
     * Same parsing as calendarFromStringNextDay, without the extra day. An empty pattern falls
     * back to yyyy-MM-dd HH:mm:ss.
     */
    public static Calendar calendarFromString(final String datetime, final String pattern) {
        String sPattern;
        if (TextUtils.isEmpty(pattern)) {
            sPattern = "yyyy-MM-dd HH:mm:ss";
        } else {
            sPattern = pattern;
        }
        SimpleDateFormat format = new SimpleDateFormat(sPattern);
        Date date = null;
        try {
            date = format.parse(datetime);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        Calendar calendar = Calendar.getInstance();
        if (null != date) {
            calendar.setTime(date);
        }
        return calendar;
    }
    public static Calendar calendarFromString(final String datetime) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(datetime);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        Calendar calendar = Calendar.getInstance();
        if (null != date) {
            calendar.setTime(date);
        }
        return calendar;
    }

    /**
     * 时间戳 转成时间
     *
     * @param utcSeconds 时间戳
     * @param format     时间格式
     * @return String
     */

    public static String timeToString(long utcSeconds, String format) {
        // The long is handed to Date as milliseconds since the epoch, whatever the parameter name
        // says.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(utcSeconds);
        return sdf.format(date);
    }

    /**
     * 生成UUID
     */
    public static String getUUID() {
        String uuid = UUID.randomUUID().toString().trim();
        return uuid;
    }

    /**
     * 时间戳 转成时间时分秒
     */
    public static String formatDuring(long during) {
        // The output holds only the hours left within a day, then minutes and seconds, none
        // zero-padded. 3723000 ms gives "1:2:3", and 90061000 ms gives "1:1:1" because whole days
        // do not appear.
        long days = (during / (1000 * 60 * 60 * 24));
        long hours = (during % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
        long minutes = (during % (1000 * 60 * 60) / (1000 * 60));
        long seconds = (during % (1000 * 60) / 1000);
        return hours + ":" + minutes + ":" + seconds;
    }


    /**
     * Hour-minute pattern meant for format(long, String).
     */
    public final static String FORMAT_HM = "HH:mm";


    /**
     * 将时间戳转为字符串(时间戳的单位是毫秒)
     */
    public static String format(long milSecond, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        return simpleDateFormat.format(new Date(milSecond));
    }

    /**
     * 将时间转换为毫秒数(Java中使用毫秒数来表示一个时间)
     *
     * @throws java.text.ParseException
     */
    public static long dateToString(String time) throws ParseException {
        // Despite the name, this returns epoch milliseconds for a yyyy-MM-dd HH:mm:ss string
        // parsed in the default zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(time);
        return date.getTime();
    }

    public static String longToData(long time) throws ParseException {
        //long 转化为对应的date
        Date date = new Date(time);
        //按yyyy年MM月dd日 HH:mm:ss格式化好time
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * 获取当前date，格式为yyyy-MM-dd
     *
     * @return String
     */

    public static String getCurrentData() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return simpleDateFormat.format(new Date());
    }

    /**
     * Overload of the long-to-string timeToString that goes the other way. It parses a yyyy-MM-dd
     * date to the millisecond value of its midnight in the default zone.
     */
    public static long timeToString(String time) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = simpleDateFormat.parse(time);
        return date.getTime();
    }


    /**
     * 获取当前时间在指定时区时间
     *
     * @param time        当前时间
     * @param pattern     时间格式
     * @return date
     */
    public static String time2TimeZone(String time, String pattern) {
        // The same pattern both parses the input and formats the shifted result, so the output
        // keeps the input's layout.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            //当地时间转为毫秒
            long localMillis = simpleDateFormat.parse(time).getTime();
            //获得当前时区
            Date date = new Date();
            TimeZone timeZone = TimeZone.getDefault();
            int localOffset = timeZone.getOffset(date.getTime());
            //获得0时区
            TimeZone t = TimeZone.getTimeZone("GMT0");
            int t0Offset = t.getOffset(date.getTime());
            // Shifts by the default zone's offset minus GMT's offset, which is 0. With a UTC+8
            // default, "10:00" becomes "18:00". Both offsets are taken at the current instant, not
            // at the parsed time. Parse failure returns "".
            long temp = localMillis + (localOffset - t0Offset);

            return simpleDateFormat.format(new Date(temp));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";

    }


    public static String getYesterdayData() throws ParseException {
        //yyyy-MM-dd 格式化
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Formatting today and parsing it back through timeToString gives today's midnight, and
        // one day's milliseconds are then subtracted.
        String current = simpleDateFormat.format(new Date());
        //获取当前时间函数
        long currentTime = timeToString(current);
        //当前时间的前一天(昨天)
        long yesterday = currentTime - 24 * 60 * 60 * 1000;
        //long 转化为对应的date
        Date date = new Date(yesterday);
        //yyyy-MM-dd 格式化好time
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * 打印日志开关
     */
    public static void saveCollectLogEnable(Context context, boolean enable) {
        // Saves the log collection switch, which getCollectLogEnable reads back with a default of
        // false.
        SharedPreferences preferences =
                context.getSharedPreferences("collectLogEnable", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("collectLogEnable", enable);
        editor.apply();
    }

    public static boolean getCollectLogEnable(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences("collectLogEnable", Context.MODE_PRIVATE);
        return preferences.getBoolean("collectLogEnable", false);
    }

    /**
     * 启动是否收集日志开关
     */
    public static void saveStartUpLogEnable(Context context, boolean enable) {
        SharedPreferences preferences =
                context.getSharedPreferences("startUpCollectLogEnable", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("startUpCollectLogEnable", enable);
        editor.apply();
    }

    public static boolean getStartUpLogEnable(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences("startUpCollectLogEnable", Context.MODE_PRIVATE);
        return preferences.getBoolean("startUpCollectLogEnable", false);
    }

    /**
     * 指纹功能禁用开关
     */
    public static boolean getFingerPrintEnable(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences("fingerPrintEnable", Context.MODE_PRIVATE);
        return preferences.getBoolean("fingerPrintEnable", false);
    }

    public static void setFingerPrintEnable(Context context, boolean enable) {
        SharedPreferences preferences =
                context.getSharedPreferences("fingerPrintEnable", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("fingerPrintEnable", enable);
        editor.apply();
    }

    /**
     * 是否已经设置手势密码
     */
    public static boolean isSetGesturePassword(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences("pattern", Context.MODE_PRIVATE);
        // A saved empty string counts as no gesture password, so saveGesturePassword(context, "")
        // clears it.
        return !"".equals(preferences.getString("pattern", ""));
    }

    /**
     * 获取手势密码
     */
    public static String getGesturePassword(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences("pattern", Context.MODE_PRIVATE);
        return preferences.getString("pattern", "");
    }

    /**
     * 保存手势密码
     */
    public static void saveGesturePassword(Context context, String gesture) {
        SharedPreferences preferences =
                context.getSharedPreferences("pattern", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pattern", gesture);
        editor.apply();
    }

    /**
     * 显示圆形设备在线情况
     */
    public static boolean isShowSecurity(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences("showSecurity", Context.MODE_PRIVATE);
        return preferences.getBoolean("showSecurity", false);
    }

    /**
     * 将显示圆形在线设备情况存起来
     */
    public static void setShowSecurity(Context context, boolean isShowSecurity) {
        SharedPreferences preferences =
                context.getSharedPreferences("showSecurity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("showSecurity", isShowSecurity);
        editor.apply();
    }

    /**
     * 是否开启手势锁屏
     */
    public static boolean isGestureLock(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences("GestureLock", Context.MODE_PRIVATE);
        return preferences.getBoolean("GestureLock", false);
    }

    /**
     * 将手势锁屏开启信息存起来
     */
    public static void setGestureLock(Context context, boolean isLock) {
        SharedPreferences preferences =
                context.getSharedPreferences("GestureLock", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("GestureLock", isLock);
        editor.apply();
    }

    /**
     * 是否立即播放视频
     */
    public static boolean isAutoplay(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences("autoplay", Context.MODE_PRIVATE);
        // Unlike the other switches here, autoplay defaults to true when it has never been saved.
        return preferences.getBoolean("autoplay", true);
    }

    /**
     * 设置是否立即播放视频
     */
    public static void setAutoplay(Context context, boolean autoplay) {
        SharedPreferences preferences =
                context.getSharedPreferences("autoplay", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("autoplay", autoplay);
        editor.apply();
    }

    /**
     * 保存一个设备的回放类型
     */
    public static void savePlayBackType(Context context, String gid, int type) {
        // One preferences file holds every device's playback type, keyed by gid. getPlayBackType
        // returns 1 for a gid that has never been saved.
        SharedPreferences preferences =
                context.getSharedPreferences("playbackType", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(gid, type);
        editor.apply();
    }

    public static int getPlayBackType(Context context, String gid) {
        SharedPreferences preferences =
                context.getSharedPreferences("playbackType", Context.MODE_PRIVATE);
        return preferences.getInt(gid, 1);
    }


    /**
     * Asset file read only when no barcode list has been stored in preferences yet.
     */
    private static final String BarCode_Assets = "device_key.txt";

    public static ArrayList<BarCodeReplaceBean> getBarCodes(Context context) {
        ArrayList<BarCodeReplaceBean> barCodeList = new ArrayList<>();
        String barCodes;
        SharedPreferences preferences =
                context.getSharedPreferences("replaceBarcode", Context.MODE_PRIVATE);
        barCodes = preferences.getString("replaceBarcode", "");
        if (TextUtils.isEmpty(barCodes)) {
            barCodes = FileUtils.readAssetContent(context, BarCode_Assets);
        }
        if (TextUtils.isEmpty(barCodes)) {
            return barCodeList;
        }
        // Writing back here copies the asset content into preferences on first use, so later calls
        // read from preferences.
        saveBarCodes(context, barCodes);
        try {
            JSONArray array = new JSONArray(barCodes);
            for (int i = 0; i < array.length(); i++) {
                // getString returns an object element as its JSON text, which Gson then maps to a
                // bean. A JSONException ends the loop but keeps the beans parsed before it.
                String item = array.getString(i);
                barCodeList.add(new Gson().fromJson(item, BarCodeReplaceBean.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return barCodeList;
    }

    public static void saveBarCodes(Context context, String barCodes) {
        if (TextUtils.isEmpty(barCodes)) {
            return;
        }
        JSONArray array = null;
        try {
            // The content must parse as a JSON array. Anything else is printed and skipped, and
            // the previously stored list stays.
            array = new JSONArray(barCodes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null != array) {
            SharedPreferences preferences =
                    context.getSharedPreferences("replaceBarcode", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Stores the array's own serialisation rather than the raw input text.
            editor.putString("replaceBarcode", array.toString());
            editor.apply();
        }

    }


    public static String getBarCodeVersion(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences("barCodeVersion", Context.MODE_PRIVATE);
        // Defaults to "". BarCodeReplaceUtil compares the server version against this value, so
        // any non-empty server version counts as newer.
        return preferences.getString("barCodeVersion", "");

    }

    public static void setBarCodeVersion(Context context, String version) {
        SharedPreferences preferences =
                context.getSharedPreferences("barCodeVersion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("barCodeVersion", version);
        editor.apply();
    }

    public static boolean checkNotifySetting(Context context) {
        // Reports whether the app's notifications are currently enabled in the system settings.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
