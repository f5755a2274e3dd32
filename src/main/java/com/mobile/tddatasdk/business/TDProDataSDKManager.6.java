package com.mobile.tddatasdk.business;
import android.text.TextUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.RecordProRealPathBean;
import com.mobile.basesdk.bean.SDVRecordResult;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.network.otherInterface.StringCallback;
import com.dranonix.bclloglibrary.core.BCLLog;

import j$.util.DesugarTimeZone;
import java.io.IOException;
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

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cloud record queries, each sent as a JSON POST to an endpoint under webServerUrl. Each server
 * reply is turned into a call on the caller's listener, with a "ret" of 0 meaning success.
 */
public class TDProDataSDKManager extends TDDataSDKBaseManager {
    @Override
    public void findProCloudBackFile(String devId, int chnNo, int streamType, final long startTime, final long endTime,
                                     final TimeZone tz, int recodeType, final TDSDKListener.TDFindPlaybackFileListCallback listCallback) {
        if (listCallback == null) {
            BCLLog.e("listCallback == null");
            return;
        }
        String url = webServerUrl + "/cse/rest/record/getRecordList";
        Map<String, Object> map = new HashMap<>();
        map.put("hostId", devId);
        // Callers pass 1-based channel numbers, and the server expects them 0-based, so channel 1
        // is sent as 0.
        map.put("channelNo", chnNo - 1);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("streamType", streamType);
        String params = GsonUtils.toJson(map);
        postJson(url, params, true, new StringCallback() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listCallback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                listCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 1);
            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {
                if (listCallback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(t);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    JSONArray content = jsonObject.optJSONArray("content");
                    // Success with an empty or missing list is reported as "no file" rather than
                    // as success with an empty list.
                    if (content == null || content.length() == 0) {
                        listCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), 1);
                        return;
                    }
                    List<TDHardPlayFile> proCloudFileList = new ArrayList<>();
                    proCloudFileList.addAll(parsingRecordFilePro(content, tz));
                    // Sorting relies on TDHardPlayFile's natural ordering.
                    Collections.sort(proCloudFileList);
                    listCallback.onSuccess(proCloudFileList, 1);
                } else if (ret == 10015) {
                    listCallback.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue(), 1);
                } else {
                    listCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 1);
                }
            }

            @Override
            public void onError(Response response, int code) {
                if (listCallback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                listCallback.onError(code, 1);
            }
        });
    }

    /**
     * Converts server record objects into TDHardPlayFile entries. Null array entries are skipped,
     * so the result can be shorter than the input. recordfiles itself must be non-null. Start and
     * stop times go through switchCreateCalendar, so an unparsable time becomes the current time.
     */
    private List<TDHardPlayFile> parsingRecordFilePro(
            JSONArray recordfiles, TimeZone tz) {
        List<TDHardPlayFile> recordFileList = new ArrayList<TDHardPlayFile>();
        for (int i = 0; i < recordfiles.length(); i++) {
            JSONObject recordfile = recordfiles.optJSONObject(i);
            TDHardPlayFile rf = new TDHardPlayFile();
            if (recordfile != null) {
                Calendar start = switchCreateCalendar(recordfile.optString("startTime"), tz);
                rf.setCalendarStartTime(start);
                Calendar end = switchCreateCalendar(recordfile.optString("endTime"), tz);
                rf.setCalendarStopTime(end);
                // The same formatted string is stored as both begin/end time and str start/stop
                // time, so both pairs always match.
                String startTime = TimeUtils.millis2String(start.getTimeInMillis());
                String endTime = TimeUtils.millis2String(end.getTimeInMillis());
                rf.setFileName(recordfile.optString("path"));
                rf.setFileSize(recordfile.optInt("fileSize"));
                rf.setSnapshotUrl(recordfile.optString("snapshotUrl"));

                rf.setBeginTime(startTime);
                rf.setEndTime(endTime);
                // Server recordType 0 or 1 maps to 2. Type 2 and any other value, including a
                // missing one (0 from optInt is caught by the first branch), map to 1.
                int recordType = recordfile.optInt("recordType");
                if (recordType == 0) {
                    rf.setRecordType(2);
                } else if (recordType == 2) {
                    rf.setRecordType(1);
                } else if (recordType == 1) {
                    rf.setRecordType(2);
                } else {
                    rf.setRecordType(1);
                }
                rf.setStrStartTime(startTime);
                rf.setStrStopTime(endTime);
                rf.setStreamType(recordfile.optInt("streamType"));
                rf.setServerId(recordfile.optString("serverId"));
                recordFileList.add(rf);
            }
        }
        return recordFileList;
    }

    /**
     * Parses a "yyyy-MM-dd'T'HH:mm:ss" string and shifts it by the given zone's offset from GMT.
     * The instant is read in the device's default zone, then moved by the source zone's offset.
     * srcTimeZone must be non-null once parsing succeeds, because getOffset is called on it. A
     * null parse result or a ParseException returns dest, which still holds the current time, so
     * bad input becomes "now" rather than an error.
     */
    public static Calendar switchCreateCalendar(String sTime, TimeZone srcTimeZone) { // yyyy-MM-dd'T'HH:mm:ss
        Calendar dest = Calendar.getInstance(); //调用Calendar.getInstance方法返回一个Calendar对象，其日历字段已由当前日期和时间初始化
        String currentTimeZone1 = null;
        // No zone is set, so the string is read as wall-clock time in the device default zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"); //SimpleDateFormat是一个以与语言环境有关的方式来格式化和解析日期的具体类
        try {
            Date d = sdf.parse(sTime);
            if (d == null) {
                return dest;
            }
            // Round trip through Date.toString() and a Locale.US "EEE MMM dd HH:mm:ss zzz yyyy"
            // parse. A fixed locale is needed so the English day and month names in toString() can
            // be parsed on devices with other default locales.
            currentTimeZone1 = d.toString();

            SimpleDateFormat sdf2 = new SimpleDateFormat(
                    "EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
            Date dt = sdf2.parse(currentTimeZone1);
            if (dt == null) {
                return dest;
            }
            TimeZone myTZ = srcTimeZone;
            // Offsets are taken at the parsed instant, so daylight saving in srcTimeZone is
            // applied for that moment. For a zone 8 hours ahead, currentOffset is 28,800,000 ms,
            // GMTOffset is 0, difOffset is 28,800,000, and the result is 8 hours later than the
            // parsed instant.
            int currentOffset = myTZ.getOffset(dt.getTime());
            TimeZone gmtTZ = DesugarTimeZone.getTimeZone("GMT0");
            int GMTOffset = gmtTZ.getOffset(dt.getTime());
            int difOffset = currentOffset - GMTOffset;

            // shift by the zone's offset from GMT, truncated to whole seconds
            Date tmp = new Date(dt.getTime() + difOffset
                    / 1000 * 1000);
            dest.setTimeInMillis(tmp.getTime());
            return dest;
        } catch (ParseException e) {
            e.printStackTrace();
            return dest;
        }
    }

    /**
     * Resolves record names to real paths. The pathList beans are serialized by Gson as they are.
     */
    @Override
    public void getProCloudFilePathByName(int type, ArrayList<RecordProRealPathBean> pathList,
                                          TDSDKListener.TDProCloudFilePathCallback callback) {
        if (callback == null) {
            BCLLog.e("listCallback == null");
            return;
        }
        String url = webServerUrl + "/cse/rest/record/getRecordRealPath";
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("pathList", pathList);
        String param = GsonUtils.toJson(map);
        postJson(url, param, true, new StringCallback() {

            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue());
            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {
                if (callback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(t);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    // "content" holds the array as a JSON string, so it is read with optString and
                    // parsed again. Text that is not a JSON array throws JSONException out of
                    // onSuccess.
                    String content = jsonObject.optString("content");
                    if (TextUtils.isEmpty(content)) {
                        callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue());
                        return;
                    }
                    JSONArray pathRets = new JSONArray(content);
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < pathRets.length(); i++) {
                        String path = pathRets.optString(i);
                        // Empty entries are dropped. The returned list can be shorter than the
                        // request, or empty, and it is still delivered through onSuccess.
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        }
                        list.add(path);
                    }
                    callback.onSuccess(list);
                } else {
                    callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                callback.onError(errorCode);
            }
        });
    }

    @Override
    public void getMergeRecordList(String messageId, int channelNo, long startTime, long endTime,
                                   int recordType, int bitStream, TimeZone tz, final TDSDKListener.TDFindMergeRecordListCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        // Returns two lists from one reply: SDV entries from "sdvs" and record files from
        // "records". A missing "sdvs" yields an empty SDV list.
        String url = webServerUrl + "/cse/rest/record/getMergeRecordList";
        Map<String, Object> map = new HashMap<>();
        map.put("hostId", messageId);
        // The channel is sent 0-based here as well, but recordType is forwarded unchanged.
        map.put("channelNo", channelNo - 1);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("recordType", recordType);
        map.put("streamType", bitStream);
        String param = GsonUtils.toJson(map);
        postJson(url, param, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue());
            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(t);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    JSONObject content = jsonObject.optJSONObject("content");
                    if (content == null) {
                        callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue());
                        return;
                    }
                    JSONArray sdvArray = content.optJSONArray("sdvs");
                    JSONArray recordArray = content.optJSONArray("records");
                    List<SDVRecordResult> sdvList = new ArrayList<>();
                    if (sdvArray != null) {
                        for (int i = 0; i < sdvArray.length(); i++) {
                            JSONObject sdvObj = sdvArray.optJSONObject(i);
                            if (sdvObj == null) {
                                continue;
                            }
                            SDVRecordResult sdv = new SDVRecordResult();
                            sdv.recordId = sdvObj.optString("recordId");
                            // Millisecond times become whole seconds stored in an int, with the
                            // remainder dropped. For example, 90,500 ms becomes 90.
                            sdv.startTimeSec = (int) (sdvObj.optLong("startTime") / 1000);
                            sdv.endTimeSec = (int) (sdvObj.optLong("endTime") / 1000);
                            sdv.serverId = sdvObj.optString("serverId");
                            sdv.status = sdvObj.optInt("status");
                            sdv.streamType = sdvObj.optInt("streamType");
                            // When "pathList" is absent, sdv.pathList is left as it was. Otherwise
                            // empty strings are removed.
                            JSONArray pathList = sdvObj.optJSONArray("pathList");
                            if (pathList != null) {
                                ArrayList<String> paths = new ArrayList<>();
                                for (int j = 0; j < pathList.length(); j++) {
                                    String p = pathList.optString(j);
                                    if (!TextUtils.isEmpty(p)) paths.add(p);
                                }
                                sdv.pathList = paths;
                            }
                            sdvList.add(sdv);
                        }
                    }
                    List<TDHardPlayFile> mergeFileList = new ArrayList<>();
                    mergeFileList.addAll(parsingRecordFilePro(recordArray, tz));
                    Collections.sort(mergeFileList);
                    callback.onSuccess(sdvList, mergeFileList);
                } else {
                    callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                callback.onError(errorCode);
            }
        });
    }

    /**
     * Alternative parser that also accepts numeric or string times. Entries with no usable start
     * time are dropped. A missing or zero end time is set to the start, so the stop time is never
     * 0. Calendars use the device default zone, with no zone shift applied. The list is sorted
     * before return.
     */
    private List<TDHardPlayFile> parsingMergeAlarmRecords(JSONArray records) {
        List<TDHardPlayFile> list = new ArrayList<>();
        if (records == null) {
            return list;
        }
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            if (record == null) {
                continue;
            }
            TDHardPlayFile file = new TDHardPlayFile();
            long startMs = parseTimeToMillis(record.opt("startTime"));
            long endMs = parseTimeToMillis(record.opt("endTime"));
            if (startMs <= 0) {
                continue;
            }
            Calendar startCal = Calendar.getInstance();
            startCal.setTimeInMillis(startMs);
            Calendar endCal = Calendar.getInstance();
            endCal.setTimeInMillis(endMs > 0 ? endMs : startMs);

            file.setCalendarStartTime(startCal);
            file.setCalendarStopTime(endCal);
            String startTime = TimeUtils.millis2String(startMs);
            String endTime = TimeUtils.millis2String(endCal.getTimeInMillis());
            file.setStrStartTime(startTime);
            file.setStrStopTime(endTime);
            file.setBeginTime(startTime);
            file.setEndTime(endTime);

            // Falls back to "fileName" when "path" is empty or absent.
            String path = record.optString("path");
            if (TextUtils.isEmpty(path)) {
                path = record.optString("fileName");
            }
            file.setFileName(path);
            file.setFileSize(record.optInt("fileSize"));
            file.setSnapshotUrl(record.optString("snapshotUrl"));
            file.setStreamType(record.optInt("streamType"));
            file.setServerId(record.optString("serverId"));

            // Same recordType mapping as parsingRecordFilePro: 0 or 1 maps to 2, everything else
            // maps to 1.
            int recordType = record.optInt("recordType");
            if (recordType == 0) {
                file.setRecordType(2);
            } else if (recordType == 2) {
                file.setRecordType(1);
            } else if (recordType == 1) {
                file.setRecordType(2);
            } else {
                file.setRecordType(1);
            }
            list.add(file);
        }
        Collections.sort(list);
        return list;
    }

    /**
     * Returns 0 for null, blank or unparsable input, and callers treat 0 as "no time". A Number is
     * taken as milliseconds, with any fraction dropped by longValue(). A numeric string is parsed
     * the same way. Anything else is read as a local date-time in the device zone.
     */
    private long parseTimeToMillis(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        String str = String.valueOf(value).trim();
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException ignore) {
            // not a number: parse as a date-time string
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                Date date = sdf.parse(str);
                return date == null ? 0 : date.getTime();
            } catch (Exception e) {
                return 0;
            }
        }
    }

    /**
     * Requests per-day record flags for one month. The month is sent as the year followed by a
     * two-digit month: month 3 becomes "03" and month 11 becomes "11". The offset is forwarded as
     * "timeZone" unchanged.
     */
    @Override
    public void getProRecordDaysWithChannelNo(String devId, int chnNo, int year, int month, int offset, int recodeType, TDSDKListener.TDGetRecordDaysCallBack callBack) {
        String time = "";
        if (month <= 9) {
            time = year + "0" + month;
        } else {
            time = year + "" + month;
        }
        // Captured so the reply is labelled with the requested year and month rather than anything
        // the server returns.
        final int nowYear = year;
        final int nowMouth = month;
        int channelNo = chnNo - 1;
        String url = webServerUrl + "/cse/rest/record/getMonthRecord";
        Map<String, Object> map = new HashMap<>();
        map.put("hostId", devId);
        map.put("month", time);
        map.put("channelNo", channelNo);
        map.put("timeZone", offset);
        map.put("recordType", recodeType);
        String param = GsonUtils.toJson(map);
        postJson(url, param, true, new StringCallback() {

            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                callBack.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue());
            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {
                if (callBack == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(t);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    String content = jsonObject.optString("content");
                    if (TextUtils.isEmpty(content)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue());
                        return;
                    }
                    // Always exactly one RecordDaysInfo in the list.
                    List<RecordDaysInfo> recordList = new ArrayList<>();
                    RecordDaysInfo info = new RecordDaysInfo();
                    info.setMonth(nowMouth);
                    info.setYear(nowYear);
                    // one digit per day of the month
                    int[] recordDays = new int[content.length()];
                    // Every character must be a decimal digit, or Integer.parseInt throws
                    // NumberFormatException. The array length equals the string length, so a
                    // 31-character reply gives 31 entries.
                    for (int i = 0; i < content.length(); i++) {
                        recordDays[i] = Integer.parseInt(String.valueOf(content.toCharArray()[i]));
                    }
                    info.setDayList(recordDays);
                    recordList.add(info);
                    callBack.onSuccess(recordList);
                } else {
                    callBack.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                callBack.onError(errorCode);
            }
        });
    }

    /**
     * Looks up record files by alarm id. Parsing, sorting and the empty-list handling are the same
     * as findProCloudBackFile, but there is no special no-auth code.
     */
    @Override
    public void getProAlarmCloudFileList(String alarmId, TimeZone tz, TDSDKListener.TDFindPlaybackFileListCallback callback) {
        if (callback == null) {
            BCLLog.e("listCallback == null");
            return;
        }
        String url = webServerUrl + "/cse/rest/record/getAlarmRecordList";
        Map<String, Object> map = new HashMap<>();
        map.put("alarmId", alarmId);
        String param = GsonUtils.toJson(map);
        postJson(url, param, true, new StringCallback() {

            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 1);
            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {
                if (callback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(t);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    JSONArray content = jsonObject.optJSONArray("content");
                    if (content == null || content.length() == 0) {
                        callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), 1);
                        return;
                    }
                    List<TDHardPlayFile> alarmlist = new ArrayList<>();
                    alarmlist.addAll(parsingRecordFilePro(content, tz));
                    Collections.sort(alarmlist);
                    callback.onSuccess(alarmlist, 1);
                } else {
                    callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 1);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                callback.onError(errorCode, 1);
            }
        });
    }

    @Override
    public void remoteVideoRsp(String devId, int chnNo, int status, final TDDataSDKLisenter.listener listener) {
        if(listener == null){
            BCLLog.e("listCallback == null");
            return;
        }
        // The channel is sent as given, without the minus-one adjustment used by the record
        // queries.
        String url = webServerUrl + "/p2ppro/rest/alarm/remoteVideoRsp";
        Map<String, Object> map = new HashMap<>();
        map.put("deviceSN", devId);
        map.put("channel", chnNo);
        map.put("ret", status);
        String param = GsonUtils.toJson(map);
        postJson(url, param, true,new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {

            }

            @Override
            public void onError(Response response, int errorCode) {

            }
        });
    }

    /**
     * The raw response body is passed to onSuccess without parsing, so the caller must read "ret"
     * itself. Network failure is reported as TD_DEFAULT_ERROR, and HTTP errors pass their own code
     * through.
     */
    @Override
    public void checkDevicePassword(String devId,TDDataSDKLisenter.listener callback){
        if(callback == null){
            BCLLog.e("listCallback == null");
            return;
        }
        String url = webServerUrl + "/p2ppro/rest/dev/isDeviceActivation";
        Map<String, Object> map = new HashMap<>();
        map.put("deviceSN", devId);
        String param = GsonUtils.toJson(map);
        postJson(url, param, true,new StringCallback() {

            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.e("checkDevicePassword","onFailure");
                if(callback == null){
                    BCLLog.e("listCallback == null");
                    return;
                }
                callback.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {
                BCLLog.e("checkDevicePassword","onSuccess = " + t);
                if(callback == null){
                    BCLLog.e("listCallback == null");
                    return;
                }
                callback.onSuccess(t);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.e("checkDevicePassword","onError = " + errorCode);
                if(callback == null){
                    BCLLog.e("callback == null");
                    return;
                }
                callback.onFailed(errorCode);
            }
        });

    }
}
