/*
 * Turns a page of alarms into a flat row list in which each alarm is preceded, the first time its
 * hour is seen, by a time row such as "09:00". The hour is read from the alarm's time string by a
 * rule chosen per connection type. Three alarm type ids are first converted through getProUTCTime.
 * The caller's timerList is shared state: buckets already in it get no new time row, and new
 * buckets are appended to it. Passing the same list across successive pages therefore keeps
 * headers from repeating.
 */
package com.ixmedex.alarmtab.bean;

import android.text.TextUtils;

import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.Objects;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AlarmListDataModel {
    /**
     * Row kinds stored in AlarmDataBean.dataType; this constructor emits only DATA_TYPE_TIME and
     * DATA_TYPE_ALARM rows.
     */
    public static final int DATA_TYPE_ALARM = 0;
    public static final int DATA_TYPE_TIME = 1;
    public static final int DATA_TYPE_HEADER = 2;
    public static final int DATA_TYPE_EMPTY = 3;


    public List<AlarmDataBean> alarmDataBeans = new ArrayList<>();

    public AlarmListDataModel(List<Alarm> data, List<String> timerList) {
        // A null or empty page, or a null timerList, leaves alarmDataBeans empty and timerList
        // untouched.
        if (null == data || data.isEmpty() || timerList == null) return;

        for (int i = 0; i < data.size(); i++) {
            // Reset for each alarm. An exception in the try below leaves dTime at its last
            // assigned value, and the alarm still gets a row grouped under that value, often "".
            String dTime = "";
            Alarm alarm = data.get(i);
            if (alarm != null) {
                try {
                    if (alarm.getDataType() == TDEnumeration.ConnType.P2P.getValue() || alarm.getDataType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                        String strTime = alarm.getDtTime();

                        // these alarm types carry a UTC time that has to be converted to the device time zone
                        if (alarm.getiAlarmTypeId() == 10001 || alarm.getiAlarmTypeId() == 10020
                                || alarm.getiAlarmTypeId() == 10021) {
                            strTime = getProUTCTime(alarm);
                        }
                        String[] items = null;
                        if (!TextUtils.isEmpty(strTime)) {
                            // Splits on runs of spaces and keeps the second token, so "yyyy-MM-dd
                            // 09:41:30" becomes "09:41:30"; a string with no space is blanked.
                            String[] split = strTime.split(" {1,}");
                            if (split != null && split.length >= 2) {
                                strTime = split[1];
                            } else {
                                strTime = "";
                            }
                        }
                        if (!TextUtils.isEmpty(strTime)) {
                            // Keeps the hour and appends ":00": "09:41:30" gives "09:00".
                            items = strTime.split(":");
                            if (items.length >= 1) {
                                dTime = items[0] + ":00";
                            } else {
                                dTime = "";
                            }
                        } else {
                            dTime = "";
                        }
                    } else if (alarm.getDataType() == TDEnumeration.ConnType.ALI.getValue()) {
                        String strTime = alarm.getDtTime();
                        if (!TextUtils.isEmpty(strTime)) {
                            // Unlike the P2P branch, a single-token string such as "09:41:30" is
                            // kept whole rather than blanked, so it still gives "09:00".
                            String[] split1 = strTime.split(" ");
                            if (split1.length > 1) {
                                strTime = split1[1];
                            }
                            String[] items = null;
                            if (!TextUtils.isEmpty(strTime)) {
                                items = strTime.split(":");
                                if (items.length >= 1) {
                                    dTime = items[0] + ":00";
                                } else {
                                    dTime = "";
                                }
                            }
                        }
                    } else {
                        // Takes characters 11 and 12, the hour in "yyyy-MM-dd HH:mm:ss", and
                        // re-pads it: "09" parses to 9 and becomes "09:00". A null or too-short
                        // string throws before dTime changes. A non-numeric hour leaves dTime as
                        // the raw two characters.
                        dTime = alarm.getDtTime().substring(11, 13);
                        int mTime = Integer.parseInt(dTime);
                        if (mTime < 10) {
                            dTime = "0" + mTime + ":00";
                        } else {
                            dTime = mTime + ":00";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The time row is added before the first alarm of its bucket. An empty dTime is
                // treated like any other bucket and gets a header with an empty time.
                if (!timerList.contains(dTime)) {
                    AlarmListDataModel.AlarmDataBean adb = new AlarmListDataModel.AlarmDataBean(AlarmListDataModel.DATA_TYPE_TIME, null, dTime, null);
                    alarmDataBeans.add(adb);

                    BCLLog.d("AlarmListDataModel", "add time header, time:" + dTime);
                    timerList.add(dTime);
                }
                AlarmListDataModel.AlarmDataBean adb = new AlarmListDataModel.AlarmDataBean(AlarmListDataModel.DATA_TYPE_ALARM, alarm, null, null);
                alarmDataBeans.add(adb);
            }
        }
    }

    /**
     * Falls back to the unconverted getDtTime when the UTC field is empty or zero, when formatting
     * fails, or when the converted string is empty. Long.parseLong sits outside the try, so a
     * non-numeric UTC value throws into the constructor's catch, which leaves dTime as "".
     */
    private String getProUTCTime(Alarm alarm) {
        if (alarm == null) return "";

        if (TextUtils.isEmpty(alarm.getDtTimeUTC())) {
            return alarm.getDtTime();
        } else {
            long time = Long.parseLong(alarm.getDtTimeUTC());
            if (time != 0) {
                String timeStr = "";
                try {
                    // The UTC value is in seconds, hence the 1000 multiplier. It is formatted in
                    // the device's default time zone, then passed with the alarm's host id and the
                    // same pattern to TimeZomeUtil.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    timeStr = simpleDateFormat.format(time * 1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                    return alarm.getDtTime();
                }

                String result = TimeZomeUtil.getLocalTimeToZoneString(alarm.getStrHostId(), timeStr, "yyyy-MM-dd HH:mm:ss");
                if (!TextUtils.isEmpty(result) && result.length() > 0) {
                    return result;
                } else {
                    return alarm.getDtTime();
                }
            } else {
                return alarm.getDtTime();
            }
        }
    }

    /**
     * One list row. dataType decides which field is filled: alarm for DATA_TYPE_ALARM, time for
     * DATA_TYPE_TIME. alarmTypeDataList is null for rows built in this class.
     */
    public static class AlarmDataBean {
        public int dataType;
        public Alarm alarm;

        public String time;

        public List<AlarmTypeCountBean> alarmTypeDataList;

        public AlarmDataBean(int dataType, Alarm alarm, String time, List<AlarmTypeCountBean> alarmTypeDataList) {
            this.dataType = dataType;
            this.alarm = alarm;
            this.time = time;
            this.alarmTypeDataList = alarmTypeDataList;
        }

        /**
         * Two beans are equal when all four fields match, with alarm and the list compared by
         * their own equals; hashCode hashes the same four fields, keeping the two consistent.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AlarmDataBean that = (AlarmDataBean) o;
            return dataType == that.dataType && Objects.equals(alarm, that.alarm) && Objects.equals(time, that.time) && Objects.equals(alarmTypeDataList, that.alarmTypeDataList);
        }

        @Override
        public int hashCode() {
            return Objects.hash(dataType, alarm, time, alarmTypeDataList);
        }

        @Override
        public String toString() {
            return "AlarmDataBean{" + "dataType=" + dataType + ", alarm=" + alarm + ", time='" + time + '\'' + ", alarmTypeDataList=" + alarmTypeDataList + '}';
        }
    }
}
