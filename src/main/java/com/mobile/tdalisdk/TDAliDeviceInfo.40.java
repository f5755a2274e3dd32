package com.mobile.tdalisdk;

import android.text.TextUtils;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.CGIDevicePTZPresetListBean;
import com.mobile.basesdk.bean.CGIGetImageNameBean;
import com.mobile.basesdk.bean.CGIGetImageNameResponseBean;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.ContentType;
import com.mobile.basesdk.bean.RecType;
import com.mobile.basesdk.bean.TimeSection;
import com.mobile.basesdk.bean.TimeSpan;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.callback.TDWebCallback;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device implementation that sends its requests through the panel's invokeService. Callbacks
 * arrive through onMainThreadComplete.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {

    /**
     * Every panel request goes through this object. getPersonCarEnable checks it for null before
     * use.
     */
    PanelDevice devicePannel;
    private String iotId;
    /**
     * End time of the section most recently appended by dayOfWeek. It is kept as instance state
     * between calls made during one parse.
     */
    private int prevEndTime;
    /**
     * Begin time of the section most recently appended by dayOfWeek, compared with the next
     * section to decide whether to merge.
     */
    private int prevBeginTime;

    /**
     * Reports person and car detection support. Cached flags are used first, then the device is
     * queried, and stored local abilities are the fallback.
     */
    @Override
    public void getPersonCarEnable(int channelNum, final TDSDKListener.TDGetPersonCarCallBack tdGetPersonCarCallBack) {
        if (tdGetPersonCarCallBack == null) {
            return;
        }
        if (getDeviceAuth() == null) {
            tdGetPersonCarCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        if (devicePannel == null) {
            tdGetPersonCarCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        // -1 marks a flag as not yet known. The device is queried only while either flag is still
        // -1.
        if (getDeviceAuth().getSupportPerson() != -1 && getDeviceAuth().getSupportCar() != -1) {
            tdGetPersonCarCallBack.onSuccess(getDeviceAuth().getSupportPerson() == 1, getDeviceAuth().getSupportCar() == 1);
            return;
        }

        // The ability query is sent as the sys_AbilityAssemble service with the fixed
        // MajorType/MinorType pair, serialized to JSON for invokeService.
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map mapParam = new HashMap();
        mapParam.put("MajorType", 64);
        mapParam.put("MinorType", 136);
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("sys_AbilityAssemble");
        invokeServiceParam.setArgs(mapParam);
        String apiRequest = GsonUtils.toJson(invokeServiceParam);
        devicePannel.invokeService(apiRequest, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object response) {
                try {

                    // When the service call fails, the locally stored abilities are used instead,
                    // and they count only when both are known (not -1).
                    if (!isSuccess) {
                        int persionCheck = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "personPlayEnable");
                        int carCheck = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "carPlayEnable");
                        if (persionCheck != -1 && carCheck != -1) {
                            if (tdGetPersonCarCallBack != null) {
                                tdGetPersonCarCallBack.onSuccess(persionCheck == 1, carCheck == 1);
                            }
                        } else {
                            if (tdGetPersonCarCallBack != null) {
                                tdGetPersonCarCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                        }
                        return;
                    } else {
                        JSONObject jsonObject = new JSONObject((String) response);
                        JSONObject mData = jsonObject.optJSONObject("data");
                        // A response without a data object falls back to the same local abilities
                        // as a failed call.
                        if (null == mData) {
                            int persionCheck = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "personPlayEnable");
                            int carCheck = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "carPlayEnable");
                            if (persionCheck != -1 && carCheck != -1) {
                                if (tdGetPersonCarCallBack != null) {
                                    tdGetPersonCarCallBack.onSuccess(persionCheck == 1, carCheck == 1);
                                }
                            } else {
                                if (tdGetPersonCarCallBack != null) {
                                    tdGetPersonCarCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                }
                            }
                            return;
                        }
                        JSONArray mParam = mData.optJSONArray("Param");
                        if (mParam != null && mParam.length() > 0) {
                            // The first Param value is a bit mask: bit 0 gates picture support,
                            // bit 1 is person and bit 2 is car. For example 7 (0b111) gives person
                            // 1 and car 1, while 6 (0b110) has bit 0 clear, so both are forced to
                            // 0.
                            int supportAlaram = mParam.optInt(0);
                            int personEnable = supportAlaram >> 1 & 1;
                            int carEnable = supportAlaram >> 2 & 1;
                            int picureEnable = supportAlaram & 1;
                            if (picureEnable != 1) {
                                personEnable = 0;
                                carEnable = 0;
                            }
                            // Storing the decoded flags makes later calls return early at the
                            // cached check without querying the device again.
                            getDeviceAuth().setSupportPerson(personEnable);
                            getDeviceAuth().setSupportCar(carEnable);
                            if (tdGetPersonCarCallBack != null) {
                                tdGetPersonCarCallBack.onSuccess(personEnable == 1, carEnable == 1);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse or cast failures also fall back to the local abilities, so the caller
                    // still gets an answer whenever both are stored.
                    e.printStackTrace();
                    int persionCheck = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "personPlayEnable");
                    int carCheck = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "carPlayEnable");
                    if (persionCheck != -1 && carCheck != -1) {
                        if (tdGetPersonCarCallBack != null) {
                            tdGetPersonCarCallBack.onSuccess(persionCheck == 1, carCheck == 1 ? true : false);
                        }
                    } else {
                        if (tdGetPersonCarCallBack != null) {
                            tdGetPersonCarCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void getAlarmEventConfig(int channelNum, int scheduleConfig, int beginTime, TDSDKListener.AlarmEventListener eventListener) {
        String channelIotIdByNum = getChannelIotIdByNum(channelNum);
        TDAliAPIClient.getSubInstance().getAlarmMessagePlan(channelIotIdByNum, scheduleConfig, beginTime, new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> response, Exception e) {
                if (eventListener != null) {
                    eventListener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onResponse(Map<String, Object> response) {
                if (eventListener != null) {
                    // Success requires code 200 and a non-null data. Any other response forwards
                    // the returned code to onFailed.
                    if (response != null && ((Integer) response.get("code")).intValue() == 200 && response.get("data") != null) {
                        try {
                            String json = response.get("data").toString();
                            AlarmEventEntity alarmEventEntity = new AlarmEventEntity();
                            JSONObject jsonObject = new JSONObject(json);
                            //从JSON中解析出相关值
                            BCLLog.i("AlarmEvent:" + json);
                            int eventType = jsonObject.optInt("eventType");
                            int eventInterval = jsonObject.optInt("eventInterval");
                            int alarmType = jsonObject.optInt("alarmType");
                            // timeSection arrives as a JSON string holding an array, so it is
                            // parsed a second time. An empty or missing string leaves the list
                            // empty.
                            String timeSectionString = jsonObject.optString("timeSection");
                            int timeZone = jsonObject.optInt("timeZone");
                            boolean isSwitchOn = jsonObject.optBoolean("switchOn");

                            alarmEventEntity.setEventType(eventType);
                            alarmEventEntity.setEventInterval(eventInterval);
                            alarmEventEntity.setAlarmType(alarmType);

                            CopyOnWriteArrayList<TimeSection> timeRangeList = new CopyOnWriteArrayList<>();
                            if (!TextUtils.isEmpty(timeSectionString)) {
                                JSONArray sectionJson = new JSONArray(timeSectionString);
                                for (int i = 0; i < sectionJson.length(); i++) {
                                    TimeSection timeSection = new TimeSection();
                                    JSONObject sectionJsonObject = (JSONObject) sectionJson.get(i);
                                    // These beginTime/endTime values come from each section and
                                    // are separate from the method's beginTime parameter.
                                    int beginTime = sectionJsonObject.optInt("beginTime");
                                    int endTime = sectionJsonObject.optInt("endTime");
                                    int iMode = sectionJsonObject.optInt("mode");
                                    timeSection.setBeginTime(beginTime);
                                    timeSection.setEndTime(endTime);
                                    timeSection.setMode(iMode);
                                    int dayOfWeek = sectionJsonObject.optInt("dayOfWeek");
                                    // Sections are folded in array order, and that order decides
                                    // which sections merge.
                                    dayOfWeek(timeRangeList, timeSection, dayOfWeek);
                                }
                            }

                            alarmEventEntity.setTimeSection(timeRangeList);
                            alarmEventEntity.setTimeZone(timeZone);
                            alarmEventEntity.setSwitchOn(isSwitchOn);

                            // An entity is delivered only after every section has parsed. A
                            // malformed section fails the whole call with the default error.
                            eventListener.onSuccess(alarmEventEntity);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            BCLLog.e("getAlarmEventConfig error ");
                            eventListener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }

                    } else {
                        eventListener.onFailed((Integer) response.get("code"));
                    }
                }
            }
        });
    }

    /**
     * Folds one parsed section into sectionList. A section whose begin and end times equal those
     * of the last appended one has its day added to that last entry instead of becoming a new
     * entry, unless the day is already there. Mode 1 stands for every day and adds all seven
     * indices 0..6.
     */
    private void dayOfWeek(CopyOnWriteArrayList<TimeSection> sectionList, TimeSection timeSection, int dayOfWeek) {
        if (sectionList == null) {
            BCLLog.e("sectionList == null");
            return;
        }
        if (timeSection == null) {
            BCLLog.e("recRule == null");
            return;
        }

        // Maps the incoming day number down by one so 1 becomes 0 and 7 becomes 6, while 0 wraps
        // to 6; for example dayOfWeek 3 is stored as 2, and both 0 and 7 end up as 6.
        int dayWeek = dayOfWeek - 1;
        if (dayWeek == -1) {
            dayWeek = 6;
        }
        // The first section of a parse always starts a new entry and resets
        // prevBeginTime/prevEndTime. Each parse starts with a fresh empty list, so values left
        // over from an earlier parse are overwritten before they are compared.
        if (sectionList.isEmpty()) {
            ArrayList<Integer> dayWeeks = timeSection.getDayOfWeek();
            if (dayWeeks == null) {
                dayWeeks = new ArrayList<>();
            }
            if (timeSection.getMode() == 1) {
                for (int i = 0; i < 7; i++) {
                    dayWeeks.add(i);
                }
            } else {
                dayWeeks.add(dayWeek);
            }
            timeSection.setDayOfWeek(dayWeeks);
            sectionList.add(timeSection);
            prevBeginTime = timeSection.getBeginTime();
            prevEndTime = timeSection.getEndTime();
            return;
        }

        TimeSection last = sectionList.get(sectionList.size() - 1);

        // Compares against prevBeginTime/prevEndTime, the times of the last appended section, not
        // against the fields of last itself. Sections with equal times therefore merge only when
        // they arrive one after another in the array.
        if (prevBeginTime == timeSection.getBeginTime() && prevEndTime == (timeSection.getEndTime())) {
            ArrayList<Integer> dayWeeks = last.getDayOfWeek();
            if (dayWeeks == null) {
                dayWeeks = new ArrayList<>();
            }

            // A day already held by the last entry means the same time range repeats for that day,
            // so the section is kept as a separate entry rather than merged.
            if (!dayWeeks.contains(dayWeek)) {
                if (timeSection.getMode() == 1) {
                    for (int i = 0; i < 7; i++) {
                        dayWeeks.add(i);
                    }

                } else {
                    dayWeeks.add(dayWeek);
                }

                last.setDayOfWeek(dayWeeks);
            } else {
                ArrayList<Integer> dayWeeks2 = timeSection.getDayOfWeek();
                if (dayWeeks2 == null) {
                    dayWeeks2 = new ArrayList<>();
                }
                if (timeSection.getMode() == 1) {
                    for (int i = 0; i < 7; i++) {
                        dayWeeks2.add(i);
                    }

                } else {
                    dayWeeks2.add(dayWeek);
                }
                timeSection.setDayOfWeek(dayWeeks2);
                sectionList.add(timeSection);
                prevBeginTime = timeSection.getBeginTime();
                prevEndTime = (timeSection.getEndTime());
            }
        } else {
            ArrayList<Integer> dayWeeks = timeSection.getDayOfWeek();
            if (dayWeeks == null) {
                dayWeeks = new ArrayList<>();
            }
            if (timeSection.getMode() == 1) {
                for (int i = 0; i < 7; i++) {
                    dayWeeks.add(i);
                }

            } else {
                dayWeeks.add(dayWeek);
            }
            timeSection.setDayOfWeek(dayWeeks);
            sectionList.add(timeSection);
            prevBeginTime = timeSection.getBeginTime();
            prevEndTime = (timeSection.getEndTime());
        }
    }

    @Override
    public void setAlarmEventConfig(final AlarmEventEntity alarmEventEntity, final TDSDKListener.AlarmEventListener alarmEventListener) {
        // The channel's own iotId is written into the caller's entity before sending, and
        // onSuccess hands back that same entity.
        String channelIotIdByNum = getChannelIotIdByNum(alarmEventEntity.getChannelNo());
        alarmEventEntity.setIotId(channelIotIdByNum);
        TDAliAPIClient.getSubInstance().setAlarmMessagePlan(alarmEventEntity, new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> response, Exception e) {
                if (alarmEventListener != null) {
                    alarmEventListener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onResponse(Map<String, Object> response) {
                if (alarmEventListener != null) {
                    // A reply counts as applied only with code 200 and non-null data.
                    if (response != null && ((Integer) response.get("code")).intValue() == 200 && response.get("data") != null) {
                        alarmEventListener.onSuccess(alarmEventEntity);
                    } else {
                        alarmEventListener.onFailed((Integer) response.get("code"));
                    }
                }
            }
        });
    }

    @Override
    public void getImageNames(String startTime, String endTime, int channelNum, String streamType, int pos, final TDSDKListener.TDGetImageNameCallback callback) {
        // Channel -1 or 0 is treated as channel 1. The caller's value is replaced before it is
        // used.
        if (channelNum == -1 || channelNum == 0) {
            channelNum = 1;
        }
        if (callback == null) {
            BCLLog.e("getImageNames,callBack == null");
            return;
        }
        if (getIsOnline() != 1) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            BCLLog.e("setDeviceMTUParam,DEVICE_IS_ONLINE");
            return;
        }

        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        CGIGetImageNameBean cgiGetImageNameBean = new CGIGetImageNameBean();
        // The search request takes a zero-based channel ID, so channel 1 is sent as "0". The PTZ
        // paths below use the one-based number instead.
        cgiGetImageNameBean.setChannelID(Integer.toString(channelNum - 1));
        cgiGetImageNameBean.setStreamType(streamType);
        cgiGetImageNameBean.setSearchResultPostion(pos);
        // Results are paged: pos is the search start position and each page holds at most 20
        // matches.
        cgiGetImageNameBean.setMaxResults(20);
        List<TimeSpan> mTimeSpans = new ArrayList<>();
        TimeSpan timeSpan = new TimeSpan();
        timeSpan.setStartTime(startTime);
        timeSpan.setEndTime(endTime);
        mTimeSpans.add(timeSpan);
        cgiGetImageNameBean.setTimeSpans(mTimeSpans);
        List<ContentType> contentTypeList = new ArrayList<>();
        ContentType contentType = new ContentType();
        contentType.setContentType("picture");
        contentTypeList.add(contentType);
        cgiGetImageNameBean.setContentType(contentTypeList);
        List<RecType> recTypeList = new ArrayList<>();
        RecType recType = new RecType();
        recType.setRecType("ALL");
        recTypeList.add(recType);
        cgiGetImageNameBean.setRecTypeLists(recTypeList);

        String apiRequest = getCGIPostRequestParams(devicePannel.getIotId(), "/ISAPI/ContentMgmt/search", cgiGetImageNameBean);
        // An empty request string is reported as the device not being online.
        if (TextUtils.isEmpty(apiRequest)) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        devicePannel.invokeService(apiRequest, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object response) {
                if (callback == null) {
                    BCLLog.e("callback==null");
                    return;
                }
                if (isSuccess && response != null) {
                    try {

                        JSONObject jsonObject = new JSONObject(response.toString());
                        int iCode = jsonObject.optInt("code");
                        // The CGI reply is accepted only with code 200, a data object and a
                        // non-empty content array. Each missing piece is reported as a request
                        // error, and only an XML conversion that yields null is reported as a data
                        // error.
                        if (iCode != 200) {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONObject mData = jsonObject.optJSONObject("data");
                        if (mData == null) {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONArray mContent = mData.optJSONArray("content");
                        if (mContent == null || mContent.length() == 0) {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        CGIGetImageNameResponseBean cgiSetTransferScheduleResponseBean = CGIUtil.xmlToObject(mContent, CGIGetImageNameResponseBean.class);
                        if (cgiSetTransferScheduleResponseBean == null) {
                            BCLLog.e("setDeviceMTUParamParse,responseStatusBean == null");
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        } else {
                            callback.onSuccess(cgiSetTransferScheduleResponseBean.getMatchElements());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                } else {
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void getCGIDevicePTZPresets(int channelNum, TDSDKListener.TDGetDevicePTZPresetListCallback callBack) {
        if (channelNum == -1 || channelNum == 0) {
            channelNum = 1;
        }
        if (callBack == null) {
            return;
        }
        if (getIsOnline() != 1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // The preset list path uses the one-based channel number directly.
        String apiRequest = getCGIGetRequestParams(devicePannel.getIotId(), String.format("/CGI/PTZCtrl/channels/%d/presets", channelNum));
        if (TextUtils.isEmpty(apiRequest)) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        devicePannel.invokeService(apiRequest, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object response) {
                if (callBack == null) {
                    return;
                }
                if (isSuccess && response != null) {
                    try {

                        JSONObject jsonObject = new JSONObject(response.toString());
                        int iCode = jsonObject.optInt("code");
                        if (iCode != 200) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONObject mData = jsonObject.optJSONObject("data");
                        if (mData == null) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONArray mContent = mData.optJSONArray("content");
                        if (mContent == null || mContent.length() == 0) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        CGIDevicePTZPresetListBean cgiDevicePTZPresetListBean = CGIUtil.xmlToObject(mContent, CGIDevicePTZPresetListBean.class);
                        if (cgiDevicePTZPresetListBean == null) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        } else {
                            callBack.onSuccess(cgiDevicePTZPresetListBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                } else {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void deletePreset(int channelNum, int presetId, TDSDKListener.TDDeletePTZPresetCallback callBack) {
        if (channelNum == -1 || channelNum == 0) {
            channelNum = 1;
        }
        if (callBack == null) {
            return;
        }
        if (getIsOnline() != 1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // Channel and preset ID are placed into the resource path that is deleted.
        String apiRequest = getCGIDeleteRequestParams(devicePannel.getIotId(), String.format("/CGI/PTZCtrl/channels/%d/presets/%d", channelNum, presetId));
        if (TextUtils.isEmpty(apiRequest)) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        devicePannel.invokeService(apiRequest, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object response) {
                if (callBack == null) {
                    return;
                }
                if (isSuccess && response != null) {
                    try {

                        JSONObject jsonObject = new JSONObject(response.toString());
                        int iCode = jsonObject.optInt("code");
                        if (iCode != 200) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONObject mData = jsonObject.optJSONObject("data");
                        if (mData == null) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONArray mContent = mData.optJSONArray("content");
                        if (mContent == null || mContent.length() == 0) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        CGIResponseStatusBean cgiDevicePTZPresetBean = CGIUtil.xmlToObject(mContent, CGIResponseStatusBean.class);
                        if (cgiDevicePTZPresetBean == null) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        } else {
                            // Deletion succeeds only when the device's status string is exactly
                            // "OK". Any other status is reported as a data error.
                            if (cgiDevicePTZPresetBean.getStatusString().equals("OK")) {
                                callBack.onSuccess();
                            } else {
                                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                } else {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }
}
