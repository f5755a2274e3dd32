/*
 * Loads a device's battery history and daily usage through TDDataSDK and turns the JSON replies
 * into chart data for the view. getDeviceHistoricalPower places each battery record on a grid of
 * per-minute timestamps covering seven days from the start time, then sends line-chart entries
 * with their labels. getDeviceHistoricalUsage places each day's duration on the first seven dates
 * from getDatesBetween and sends bar entries in hours. Both methods show a progress dialog before
 * the request and hide it as soon as the reply arrives. Parse errors and request errors are
 * reported through the view's failure method and a toast.
 */
package com.LorsaLix.ipcconfig.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.LorsaLix.R;
import com.LorsaLix.ipcconfig.contract.P2PV3DCMHistoricalPowerContract;
import com.LorsaLix.ipcconfig.model.P2PV3DCMHistoricalPowerModel;
import com.blankj.utilcode.util.TimeUtils;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史电量模块Presenter
 */
public class P2PV3DCMHistoricalPowerPresenter implements P2PV3DCMHistoricalPowerContract.HistoricalPowerPresenter {
    private final String TAG = "HistoricalPowerPresenter";
    private P2PV3DCMHistoricalPowerContract.HistoricalPowerView mView;
    private P2PV3DCMHistoricalPowerContract.HistoricalPowerModel model;
    private Context mContext;
    private float lastBattery = 0; // 上一个统计周期的电量值

    public P2PV3DCMHistoricalPowerPresenter(P2PV3DCMHistoricalPowerContract.HistoricalPowerView view, Context context) {
        mView = view;
        model = new P2PV3DCMHistoricalPowerModel();
        this.mContext = context;
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }

    @Override
    public void onDetach() {

    }

    /**
     * 获取设备历史电量
     *
     * @param deviceId
     * @param startTime
     * @param endTime
     */
    @Override
    public void getDeviceHistoricalPower(String deviceId, String startTime, String endTime) {
        // 回调接口对象是否为空
        P2PV3DCMHistoricalPowerContract.HistoricalPowerView view = mView;
        if (view == null) {
            return;
        }
        // The dialog is shown before the request and hidden first thing in each callback, before
        // any parsing.
        mView.showMyProgressDialog();
        TDDataSDK.getInstance().getDeviceHistoricalPower(deviceId, startTime, endTime, new TDSDKListener.TDBatteryAvgInfoCallBack() {
            @Override
            public void onSuccess(String batteryInfo) {
                // 回调接口对象是否为空
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                if (TextUtils.isEmpty(batteryInfo)) {
                    // An empty reply still calls the view, passing no labels and a null entry
                    // list.
                    mView.updateHistoricalLinePower(new String[0], new String[0], null);
                    BCLLog.e(TAG, "getDeviceHistoricalPower batteryInfo is empty");
                    return;
                }
                try {
                    //一周天数list
                    ArrayList<String> dateAll = getDatesBetween(startTime, endTime);
                    if (dateAll == null) {
                        BCLLog.e(TAG, "getDeviceHistoricalPower dateAll is empty");
                        return;
                    }
                    // This grid holds 7 × 24 × 60 = 10080 per-minute timestamps in seconds,
                    // starting on the day of startTime; an entry's x value is its index in this
                    // grid.
                    List<Long> timeAll = getDefault7DayHourlyTimestamps(startTime);
                    List<LineChartData> lineDataList = new ArrayList<>();
                    lastBattery = 0; // 重置上一个统计周期的电量值
                    // A reply that is not a JSON array throws JSONException and ends in the catch
                    // block below.
                    JSONArray jsonArray = new JSONArray(batteryInfo);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            // optLong and optInt give 0 for missing fields, so a record without a
                            // timestamp falls outside the grid and is dropped below.
                            long timestamp = jsonObject.optLong("timestamp");
                            int level = jsonObject.optInt("level");
                            lineDataList.add(new LineChartData(timestamp, level));
                        }
                    }
                    String[] date = new String[timeAll.size()];
                    ArrayList<String> timeDate = new ArrayList<>();
                    ArrayList<Entry> lineEntryList = new ArrayList<>();
                    for (int i = 0; i < lineDataList.size(); i++) {
                        LineChartData lineChartData = lineDataList.get(i);
                        long timestamp = lineChartData.getTimestamp();
                        Calendar calendar = Calendar.getInstance();
                        // The reply's timestamp is in seconds and is truncated to the whole minute
                        // so it can equal a grid point. For example, a record at 02:30:45 on the
                        // second day of the window becomes index 1 × 1440 + 2 × 60 + 30 = 1590.
                        calendar.setTimeInMillis(timestamp * 1000);
                        // 统一为整分
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        long apiHourTime = calendar.getTimeInMillis() / 1000;
                        // This is a linear search; a record that matches no grid point, such as
                        // one outside the seven days, is skipped and adds neither a label nor an
                        // entry.
                        for (int j = 0; j < timeAll.size(); j++) {
                            // 匹配到对应的分钟时间点
                            if (apiHourTime == timeAll.get(j)) {
                                // timeDate and lineEntryList grow together, one item per matched
                                // record, so time[] lines up with the entries rather than with the
                                // grid.
                                timeDate.add(TimeUtils.millis2String(lineChartData.getTimestamp() * 1000, "MM-dd"));
                                lineEntryList.add(new Entry(j, lineChartData.getLevel()));
                                break;
                            }
                        }
                    }
                    for (int i = 0; i < timeAll.size(); i++) {
                        long apiHourTime = timeAll.get(i);
                        // date[] labels every grid point as MM.dd HH:mm, so it always has 10080
                        // items whatever the reply holds.
                        date[i] = formatDateEx(apiHourTime);
                    }
                    String[] time = new String[timeDate.size()];
                    for (int i = 0; i < timeDate.size(); i++) {
                        time[i] = timeDate.get(i);
                    }
                    mView.updateHistoricalLinePower(time, date, lineEntryList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.getDeviceHistoricalPowerFailed();
                    mView.showToastMsg(BCLStringUtils.getString(R.string.p2pv3_dcm_get_data_fail));
                }
            }

            @Override
            public void onError(int errorCode) {
                // 回调接口对象是否为空
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.getDeviceHistoricalPowerFailed();
                mView.showToastMsg(BCLStringUtils.getString(R.string.p2pv3_dcm_get_data_fail));
            }
        });
    }

    /**
     * 获取设备每日使用时长
     *
     * @param deviceId
     * @param startTime
     * @param endTime
     */
    @Override
    public void getDeviceHistoricalUsage(String deviceId, String startTime, String endTime) {
        // 回调接口对象是否为空
        P2PV3DCMHistoricalPowerContract.HistoricalPowerView view = mView;
        if (view == null) {
            return;
        }
        mView.showMyProgressDialog();
        TDDataSDK.getInstance().getDevUseDurationByDay(deviceId, startTime, endTime, new TDSDKListener.TDBatteryAvgInfoCallBack() {
            @Override
            public void onSuccess(String batteryInfo) {
                // 回调接口对象是否为空
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                if (TextUtils.isEmpty(batteryInfo)) {
                    // An empty reply gives seven null labels and no bars.
                    mView.updateHistoricalUseDuration(new String[7], new ArrayList<BarEntry>());
                    BCLLog.e(TAG, "getDeviceHistoricalPower batteryInfo is empty");
                    return;
                }
                try {
                    //一周天数list
                    ArrayList<String> dateAll = getDatesBetween(startTime, endTime);
                    if (dateAll == null) {
                        BCLLog.e(TAG, "getDeviceHistoricalPower dateAll is empty");
                        return;
                    }
                    List<BarChartData> timeAll = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(batteryInfo);
                    // An empty array is handled the same way as an empty reply.
                    if (jsonArray.length() == 0) {
                        mView.updateHistoricalUseDuration(new String[7], new ArrayList<BarEntry>());
                        return;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            String date = jsonObject.optString("date");
                            int duration = jsonObject.optInt("duration");
                            timeAll.add(new BarChartData(date, duration));
                        }
                    }
                    Map<String, Integer> timeSummation = new HashMap<>();
                    for (int i = 0; i < timeAll.size(); i++) {
                        BarChartData barChartData = timeAll.get(i);
                        if (barChartData != null) {
                            // Keyed by the date string from the reply; a later record with the
                            // same date replaces the earlier one instead of adding to it.
                            timeSummation.put(barChartData.getData(), barChartData.getDuration());
                        }
                    }
                    ArrayList<BarEntry> lineEntryList = new ArrayList<BarEntry>();
                    String[] date = new String[7];
                    for (int j = 0; j < 7; j++) {
                        String dateStr = dateAll.get(j);
                        // The key stays yyyy-MM-dd for the lookup, while the label is reformatted
                        // to MM.dd.
                        date[j] = TimeUtils.millis2String(TimeUtils.string2Millis(dateStr, "yyyy-MM-dd"), "MM.dd");
                        if (timeSummation.containsKey(dateStr)) {
                            int value = timeSummation.get(dateStr);
                            // Converts to hours with one decimal: divide by 360, round, then
                            // divide by 10. So 5400 gives 15 and then 1.5, and 5000 gives 13.89,
                            // rounds to 14, and becomes 1.4.
                            float formattedValue = (float) Math.round(value / 360.0f) / 10;
                            lineEntryList.add(new BarEntry(j, formattedValue));
                        } else {
                            // Dates absent from the reply get a zero bar, so the chart always has
                            // seven bars.
                            lineEntryList.add(new BarEntry(j, 0));
                        }
                    }
                    mView.updateHistoricalUseDuration(date, lineEntryList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.getDeviceHistoricalUseDurationFailed();
                    mView.showToastMsg(BCLStringUtils.getString(R.string.p2pv3_dcm_get_data_fail));
                }

            }

            @Override
            public void onError(int errorCode) {
                // 回调接口对象是否为空
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.getDeviceHistoricalUseDurationFailed();
                mView.showToastMsg(BCLStringUtils.getString(R.string.p2pv3_dcm_get_data_fail));
            }
        });
    }

    /**
     * Builds one timestamp in seconds for each minute of seven consecutive days starting on
     * startTime's day, 10080 values in order. Only the hour and minute are overwritten, so seconds
     * and milliseconds come from the parsed startTime. A grid point therefore equals a
     * minute-truncated reply time only when those are zero.
     */
    public List<Long> getDefault7DayHourlyTimestamps(String startTime) {
        List<Long> timestamps = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();

        // 设置开始时间
        calendar.setTimeInMillis(TimeUtils.string2Millis(startTime));

        for (int day = 0; day < 7; day++) {
            for (int hour = 0; hour < 24; hour++) {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                for (int min = 0; min < 60; min++) {
                    calendar.set(Calendar.MINUTE, min);
                    long timestamp = calendar.getTimeInMillis() / 1000; // 转换为秒
                    timestamps.add(timestamp);
                }
            }

            // 增加一天
            calendar.add(Calendar.DATE, 1);
        }

        return timestamps;
    }

    /**
     * 获取两个日期之间的所有日期
     *
     * @param startTime 20xx-xx-xx
     * @param endTime   20xx-xx-xx
     * @return 日期集合
     */
    public static ArrayList<String> getDatesBetween(String startTime, String endTime) {
        // Returns each yyyy-MM-dd date from startTime to endTime inclusive, so a start and end six
        // days apart give seven dates. The list is empty if either input is empty, if parsing
        // fails, or if endTime is before startTime; null is never returned.
        ArrayList<String> allFile = new ArrayList<String>();

        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return allFile;
        }
        try {
            SimpleDateFormat fromat = new SimpleDateFormat("yyyy-MM-dd");

            Date dateone = fromat.parse(startTime);
            Date datetwo = fromat.parse(endTime);

            if (dateone == null || datetwo == null) {
                return allFile;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateone);

            // Using after() makes endTime inclusive.
            while (!calendar.getTime().after(datetwo)) {
                allFile.add(fromat.format(calendar.getTime()));
                calendar.add(Calendar.DATE, 1);
            }
        } catch (ParseException pE) {
            BCLLog.e("getDatesBetween error");
            pE.printStackTrace();
        }
        return allFile;
    }

    /**
     * Static, so these formats are shared by all instances; formatDate creates them on first use.
     */
    private static SimpleDateFormat originalFormat;
    private static SimpleDateFormat desiredFormat;

    /**
     * Turns yyyy-MM-dd into MM-dd and returns the input unchanged when it cannot be parsed.
     */
    public String formatDate(String dateString) {
        try {
            if (originalFormat == null) {
                originalFormat = new SimpleDateFormat("yyyy-MM-dd");
            }
            if (desiredFormat == null) {
                desiredFormat = new SimpleDateFormat("MM-dd");
            }
            Date date = originalFormat.parse(dateString);
            if (date != null) {
                return desiredFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * Takes seconds, like the grid timestamps, and formats them as MM.dd HH:mm.
     */
    public String formatDateEx(long timestampSeconds) {
        // 将秒数乘以1000得到毫秒数，再使用TimeUtils进行格式化
        return TimeUtils.millis2String(timestampSeconds * 1000, "MM.dd HH:mm");
    }
}
