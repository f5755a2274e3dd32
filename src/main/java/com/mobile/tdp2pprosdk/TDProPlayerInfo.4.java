package com.mobile.tdp2pprosdk;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.HardPlayFile;
import com.mobile.basesdk.bean.LocationConfig;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.businness.TDBasePlayerInfo;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.TimeZomeUtil;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Player for one channel of a device. Device lookups go through parentId, while deviceId and
 * channelNo identify the channel in service calls and logs.
 */
public class TDProPlayerInfo extends TDBasePlayerInfo
        implements MessageCallBackController.MessageCallBackControllerListener {
    private boolean isShowConnectProgress;
    private Calendar playBackEndTime;
    private Calendar playBackStartTime;
    private String playbackEndpointUrl;
    private SurfaceView surface;
    private TDSDKListener.TDConnectProgressCallBack tdConnectProgressCallBack;
    /**
     * Holds the handle returned by sdkHardplayStartEx2. A value of -1 means no handle is held.
     */
    private int playFd = -1;
    private boolean isStartPlay = false;
    private boolean isPlayBackPlay = false;
    private int decoderType = 1;
    private boolean isPlayComplete = false;
    /**
     * Set to 1 when playback goes through the STUN path and 2 when it goes through the endpoint
     * path. It stays -1 until playback is started.
     */
    private int playbackConnectType = -1;
    private int frameCount = 5;
    private String deviceId;
    private int channelNo;
    private int streamType;
    private String parentId;

    /**
     * 3D联动
     * @param point 坐标数据
     */
    @Override
    public void set3DLocation(int iAddType, LocationConfig point, final TDSDKListener.TDSet3DCallBack tdSet3DCallBack) {
        LocationPoint[] locationPoints = point.getSites();
        // An empty or null point list is reported as error -1, and no request is sent.
        if (locationPoints == null || locationPoints.length == 0) {
            tdSet3DCallBack.onError(-1);
            return;
        }
        Map hashMap = new HashMap();

        if (locationPoints.length == 1) {
            LocationPoint point1 = locationPoints[0];
            if (point1 == null) {
                tdSet3DCallBack.onError(-1);
                return;
            }

            // With a single point, the second point is sent as 0, 0, so the request always carries
            // both point pairs.
            hashMap.put("PointCnt", 1);
            hashMap.put("P1LocX", point1.getXP());
            hashMap.put("P1LocY", point1.getYP());
            hashMap.put("P2LocX", 0);
            hashMap.put("P2LocY", 0);
        } else if (locationPoints.length == 2) {
            LocationPoint point1 = locationPoints[0];
            LocationPoint point2 = locationPoints[1];
            // If either of the two points is null, the whole request is rejected.
            if (point1 == null || point2 == null) {
                tdSet3DCallBack.onError(-1);
                return;
            }

            hashMap.put("PointCnt", 2);
            hashMap.put("P1LocX", point1.getXP());
            hashMap.put("P1LocY", point1.getYP());
            hashMap.put("P2LocX", point2.getXP());
            hashMap.put("P2LocY", point2.getYP());
        }

        String strInvokeParam = buildInvokeServiceParam("ptz_3DLocation", hashMap, channelNo);

        P2PProHttpClient.getInstance().invokeService(strInvokeParam, new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonContentObj = new JSONObject(result).getJSONObject("content");
                    if (jsonContentObj != null) {
                        // A Result of 0 means success. Any other value is passed to the caller as
                        // the error code.
                        int errorCode = jsonContentObj.optInt("Result");
                        if (errorCode == 0) {
                            tdSet3DCallBack.onSuccess();
                        } else {
                            tdSet3DCallBack.onError(errorCode);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(P2PProError error) {
                // Error code 10015 triggers sendShareDeviceNoPTZAuthMes.
                if (error != null && error.getCode() == 10015) {
                    sendShareDeviceNoPTZAuthMes();
                }
            }
        });
    }

    @Override
    public void setShowConnectProgress(boolean isShowConnectProgress) {
        this.isShowConnectProgress = isShowConnectProgress;
    }

    @Override
    public void setConnectProgressListener(TDSDKListener.TDConnectProgressCallBack tdConnectProgressCallBack) {
        this.tdConnectProgressCallBack = tdConnectProgressCallBack;
    }

    /**
     * 查询回放文件列表
     *
     * @param sessionId
     */
    private void getPlaybackFileListWithSessionId(final Calendar startTime, final String sessionId, final int type, final List<TDHardPlayFile> hadFileInfo, final int recordType, final PlayBackTimeZoomInfo playBackTimeZoomInfo, final boolean checkAlarmType, final TDSDKListener.TDFindPlaybackFileListCallback findPlaybackFileListCallback) {
        Map hashMap = new HashMap();
        hashMap.put("SessionId", sessionId);
        BCLLog.e("findPlaybackFileList:mPlayer:invokeService:sessionId:"+sessionId +"----deviceid:"+deviceId+"channel:"+channelNo);
        String strInvokeParam = buildInvokeServiceParam("playback_QueryList", hashMap, channelNo);
        P2PProHttpClient.getInstance().invokeService(strInvokeParam, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                BCLLog.e("findPlaybackFileList:mPlayer：+getPlaybackFileListWithSessionId："+GsonUtils.toJson(result));
                try {
                    JSONObject contentObject = new JSONObject(result).getJSONObject("content");
                    int replayState = contentObject.optInt("State");
                    // State 0 means the final page, 1 means more pages follow, and 2 means the
                    // query failed.
                    if (replayState == 0) {//已全部查询完毕
                        List<TDHardPlayFile> fileList = getHadFile(contentObject.toString(), type, playBackTimeZoomInfo, startTime, checkAlarmType);
                        hadFileInfo.addAll(fileList);
                        // This remap runs over the whole accumulated list, including files from
                        // earlier pages. A Manual filter forces type 0 and a Time filter forces
                        // type 2. Any other filter except All turns types 0 and 2 into 1, and All
                        // leaves the types as they are.
                        for (int i = 0; i < hadFileInfo.size(); i++) {
                            TDHardPlayFile playFile = hadFileInfo.get(i);
                            if (playFile != null) {
                                if (recordType == TDEnumeration.RecordType.RecordManual.getValue()) {
                                    playFile.setRecordType(0);
                                } else if (recordType == TDEnumeration.RecordType.RecordTime.getValue()) {
                                    playFile.setRecordType(2);
                                } else if (recordType != TDEnumeration.RecordType.RecordAll.getValue()
                                        && (playFile.getRecordType() == 0 || playFile.getRecordType() == 2)) {
                                    playFile.setRecordType(1);
                                }
                            }
                        }
                        findPlaybackFileListCallback.onSuccess(hadFileInfo, 0);
                    } else if (replayState == 1) {//继续查询
                        List<TDHardPlayFile> fileList = getHadFile(contentObject.toString(), type, playBackTimeZoomInfo, startTime, checkAlarmType);
                        hadFileInfo.addAll(fileList);
                        // The same session is queried again while the device reports state 1. Each
                        // page is appended to the shared hadFileInfo, and the callback fires only
                        // once, on state 0 or state 2.
                        getPlaybackFileListWithSessionId(startTime, sessionId, type, hadFileInfo, recordType, playBackTimeZoomInfo, checkAlarmType, findPlaybackFileListCallback);
                    } else if (replayState == 2) {//查询错误
                        findPlaybackFileListCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    BCLLog.e("findPlaybackFileList:mPlayer：" + e.getMessage());
                    findPlaybackFileListCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (error != null) {
                    BCLLog.e("findPlaybackFileList:mPlayer：+getPlaybackFileListWithSessionId：" + error.getCode() + ". message:" + error.getMessage() + " ,sessionId:" + sessionId);
                }
                if (findPlaybackFileListCallback != null) {
                    findPlaybackFileListCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
                }
            }
        });
    }

    private List<TDHardPlayFile> getHadFile(final String result, int type, PlayBackTimeZoomInfo playBackTimeZoomInfo, Calendar startTime, boolean checkAlarmType) {
        List<TDHardPlayFile> hadFileInfo = new ArrayList<>();
        // Device info is looked up by parentId and is only used below for the IP camera type
        // remap.
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        try {
            JSONObject json = new JSONObject(result);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            org.json.JSONArray listJsonArray = json.optJSONArray("List");
            // A missing or empty List gives an empty result, not an error, so the caller still
            // sees a successful page.
            if (listJsonArray == null || listJsonArray.length() == 0) {
                return hadFileInfo;
            }
            for (int i = 0; i < listJsonArray.length(); i++) {
                JSONObject object = listJsonArray.optJSONObject(i);
                long startTime2 = object.optLong("start_time");
                long stopTime2 = object.optLong("stop_time");
                // Only day searches get the daylight-saving shift. Other search types keep the
                // device times unchanged.
                if (type == TDEnumeration.SearchType.SearchByDay.getValue()) {
                    long timeInterval = TimeZomeUtil.getCurrentFileDayLight(playBackTimeZoomInfo, deviceId, startTime2, stopTime2, startTime);
                    if (timeInterval != 0) {
                        // The value from getCurrentFileDayLight is treated as minutes, because the
                        // file times are in seconds. For example, 60 becomes 3600, which moves
                        // both ends of the file back one hour.
                        timeInterval = timeInterval * 60;
                        startTime2 = startTime2 - timeInterval;
                        stopTime2 = stopTime2 - timeInterval;
                    }
                }
                TDHardPlayFile tdHardPlayFile = new TDHardPlayFile();
                int recordType = object.optInt("record_type");
                tdHardPlayFile.setRecordType(recordType);
                if (checkAlarmType) {
                    int alarmType = object.optInt("alarm_sub_type");
                    tdHardPlayFile.setAlarmSubType(alarmType);
                } else {
                    tdHardPlayFile.setAlarmSubType(0);
                }

                // For IP cameras this overrides the raw type set above: 1 becomes 0, 2 becomes 1,
                // 3 becomes 2, and anything else becomes 1. If baseInfo is null, the raw
                // record_type is kept.
                if (baseInfo != null && baseInfo.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                    if (recordType == 1) {
                        tdHardPlayFile.setRecordType(0);
                    } else if (recordType == 2) {
                        tdHardPlayFile.setRecordType(1);
                    } else if (recordType == 3) {
                        tdHardPlayFile.setRecordType(2);
                    } else {
                        tdHardPlayFile.setRecordType(1);
                    }
                }

                // The file times are in seconds, so they are multiplied by 1000 to get
                // milliseconds. The strings are formatted in the phone's default time zone.
                String startTimeStr = simpleDateFormat.format(new Date(startTime2 * 1000));
                String endTimeStr = simpleDateFormat.format(new Date(stopTime2 * 1000));
                tdHardPlayFile.setStrStartTime(startTimeStr);
                tdHardPlayFile.setStrStopTime(endTimeStr);
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTimeInMillis(startTime2 * 1000);
                tdHardPlayFile.setCalendarStartTime(startCalendar);

                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTimeInMillis(stopTime2 * 1000);
                tdHardPlayFile.setCalendarStopTime(endCalendar);

                tdHardPlayFile.setFileSize(object.optInt("file_size"));
                tdHardPlayFile.setFileName(object.optString("file_name"));
                hadFileInfo.add(tdHardPlayFile);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hadFileInfo;
    }

    /**
     * 解析回放文件列表，按开始时间倒序排列
     * result_simple为0且小于51200字节的文件被忽略
     */
    private List<HardPlayFile> parseJsonToHardPlayFileList(org.json.JSONArray fileJsonArray) {
        List<HardPlayFile> fileList = new ArrayList<>();
        int i = 0;
        try {
            // The try block surrounds the whole loop. An entry that fails getInt or getString ends
            // parsing, but the files collected before it are still sorted and returned.
            for (; i < fileJsonArray.length(); i++) {
                HardPlayFile hardPlayFile = new HardPlayFile();
                JSONObject object = fileJsonArray.optJSONObject(i);
                hardPlayFile.setM_iSize(object.getInt("size"));
                if (object.optInt("result_simple") != 0 || hardPlayFile.getM_iSize() >= 51200) {
                    hardPlayFile.setM_strfilename(object.getString("filename"));
                    hardPlayFile.setM_iType(object.getInt("filetype"));
                    hardPlayFile.setM_iChannel(object.getInt("ch"));
                    // The times are expected as "date time" with one space between them. The sort
                    // below rebuilds the same string and passes it to Timestamp.valueOf, which
                    // accepts only the yyyy-mm-dd hh:mm:ss[.f] form.
                    String[] startDateTime = object.getString("starttime").toString().split("\\ ");
                    hardPlayFile.setM_strStartDate(startDateTime[0]);
                    hardPlayFile.setM_strStartTime(startDateTime[1]);
                    String[] endDateTime = object.getString("endtime").toString().split("\\ ");
                    hardPlayFile.setM_strStopDate(endDateTime[0]);
                    hardPlayFile.setM_strStopTime(endDateTime[1]);
                    fileList.add(hardPlayFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.sort(fileList, new Comparator<HardPlayFile>() {
            @Override
            public int compare(HardPlayFile first, HardPlayFile second) {
                String firstStart = first.m_strStartDate + " " + first.m_strStartTime;
                String secondStart = second.m_strStartDate + " " + second.m_strStartTime;
                Timestamp firstTimestamp = Timestamp.valueOf(firstStart);
                // Comparing the second file to the first gives descending order, so the newest
                // start time comes first.
                return Timestamp.valueOf(secondStart).compareTo(firstTimestamp);
            }
        });
        return fileList;
    }

    /**
     * 录像回放
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    @Override
    public int startPlaybackByFile(Calendar startTime, Calendar endTime, long offsetMS, String pwd, int recordType) {
        // The endpoint URL is cleared on every start, so a value left over from a previous
        // endpoint session is not reused.
        playbackEndpointUrl = "";
        if (surface == null) {
            BCLLog.e("surface == null");
            return -1;
        }
        if (startTime == null) {
            BCLLog.e("TAG", "startTime == null");
            return TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
        }
        if (endTime == null) {
            BCLLog.e("TAG", "endTime == null");
            return TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
        }
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        if (baseInfo == null) {
            BCLLog.e("baseInfo == null");
            return TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue();
        }
        int fd = baseInfo.getLogonFd();
        if (baseInfo.isStunSuccess()) {
            playbackConnectType = 1;
            // The native player takes whole seconds. For example, an offsetMS of 90500 gives a
            // seek_time of 90, and the sub-second part is dropped.
            long start_time = startTime.getTimeInMillis() / 1000;
            long stop_time = endTime.getTimeInMillis() / 1000;
            long seek_time = offsetMS / 1000;
            HardPlayInfo hardPlayInfo = new HardPlayInfo();
            hardPlayInfo.filename = "";
            hardPlayInfo.m_iChannel = channelNo;
            // Devices added by DDNS always use decoder 1. Other devices use the configured
            // decoderType.
            if(baseInfo.getiAddType() == TDEnumeration.ConnType.DDNS.getValue()) {
                hardPlayInfo.factory_index = 1;
                hardPlayInfo.m_iDecodeType = 1;
            } else {
                hardPlayInfo.factory_index = decoderType;
                hardPlayInfo.m_iDecodeType = decoderType;
            }
            hardPlayInfo.start_time = start_time;
            hardPlayInfo.end_time = stop_time;
            hardPlayInfo.seek_time = seek_time;
            hardPlayInfo.conn_type = 1;
            hardPlayInfo.m_iType = 1;
            hardPlayInfo.m_iAlarmType = recordType;
            hardPlayInfo.m_iVideoQuality = 0;
            hardPlayInfo.m_iRetransmit = 0;
            hardPlayInfo.m_iStreamType = streamType;
            hardPlayInfo.one_hole_enable = 1;
            hardPlayInfo.decrypt_pwd = pwd;
            hardPlayInfo.endpoint = "";
            hardPlayInfo.no_skip_i_frame = 1;
            hardPlayInfo.buffered_frame_count = frameCount;
            BCLLog.a("[startPlayback]-HardPlayInfo:"+hardPlayInfo.toString());
            // A non-negative return value is the new play handle. A negative value means the start
            // failed.
            int ret = BusinessController.getInstance().sdkHardplayStartEx2(fd, 0,  1, hardPlayInfo, surface);
            BCLLog.d("startPlaybackByFile：ret:" + ret);
            // The playback state is only set after a successful start, so a failed start leaves
            // the previous start and end times in place.
            if (ret >= 0) {
                isPlayComplete = false;
                isPlayBackPlay = true;
                playFd = ret;
                // 保存回放起止时间
                playBackStartTime = startTime;
                playBackEndTime = endTime;
                // The connect progress timer only starts when progress display was enabled through
                // setShowConnectProgress.
                if (isShowConnectProgress) {
                    startConnectTimer();
                }
                return 0;
            } else {
                // While live play is running, playFd is left alone so the live handle is not lost.
                if (!isStartPlay) {
                    playFd = -1;
                }
                isPlayBackPlay = false;
                return -1;
            }
        }else {
            playbackConnectType = 2;
            return startPlaybackWithEndpoint(startTime, endTime, offsetMS, baseInfo, fd, pwd, recordType);
        }
    }

    @Override
    public int startPlaybackByFile(Calendar startTime, Calendar endTime, long offsetMS, String pwd) {
        // With no record type given, all record types are requested.
        return startPlaybackByFile(startTime, endTime, offsetMS, pwd, TDEnumeration.RecordType.RecordAll.getValue());
    }

    @Override
    public int startPlayback(String timeZoneId, Calendar startTime, Calendar endTime, String decryptPassword, int recordType) {
        // The endpoint URL is cleared on every start, as in startPlaybackByFile.
        playbackEndpointUrl = "";
        if (surface == null) {
            BCLLog.e("surface == null");
            return -1;
        }
        // Unlike startPlaybackByFile, this method refuses to start while playback is already
        // running.
        if (isPlayBackPlay) {
            BCLLog.e("isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_ISPLAY.getValue();  //代表视频正在播放
        }

        if (startTime == null) {
            BCLLog.e("TAG", "startTime == null");
            return TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
        }

        if (endTime == null) {
            BCLLog.e("TAG", "endTime == null");
            return TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
        }

        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        if (baseInfo == null) {
            BCLLog.e("baseInfo == null");
            return TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue();
        }

        int fd = baseInfo.getLogonFd();
        if (baseInfo.isStunSuccess()) {
            playbackConnectType = 1;
            HardPlayInfo hardPlayInfo = new HardPlayInfo();
            hardPlayInfo.filename = "";
            hardPlayInfo.m_iChannel = channelNo;
            if(baseInfo.getiAddType() == TDEnumeration.ConnType.DDNS.getValue()) {
                hardPlayInfo.factory_index = 1;
                hardPlayInfo.m_iDecodeType = 1;
            } else {
                hardPlayInfo.factory_index = decoderType;
                hardPlayInfo.m_iDecodeType = decoderType;
            }
            // The start and end times are sent as wall-clock strings. When timeZoneId is given,
            // the same instant is rendered in the device's zone. An empty or null id uses the
            // phone's zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (!TextUtils.isEmpty(timeZoneId)) {
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            }
            String startTimeStr = simpleDateFormat.format(startTime.getTime());
            String endTimeStr = simpleDateFormat.format(endTime.getTime());

            Client_DVR_TIME clientDvrStartTime = new Client_DVR_TIME(startTimeStr);
            Client_DVR_TIME clientDvrEndTime = new Client_DVR_TIME(endTimeStr);
            hardPlayInfo.m_iStarttime = clientDvrStartTime;
            hardPlayInfo.m_iStoptime = clientDvrEndTime;
            hardPlayInfo.m_iType = 1;
            hardPlayInfo.m_iAlarmType = 0;
            hardPlayInfo.m_iVideoQuality = 0;
            hardPlayInfo.m_iRetransmit = 0;
            hardPlayInfo.m_iStreamType = streamType;
            // one_hole_enable follows the device's auth. The value passed to sdkHardplayStartEx2
            // below follows the channel's playback auth.
            if(baseInfo.getDeviceAuth().isOneHoleEnable()) {
                hardPlayInfo.one_hole_enable = 1;
            }else{
                hardPlayInfo.one_hole_enable = 0;
            }
            hardPlayInfo.no_skip_i_frame = 1;
            hardPlayInfo.buffered_frame_count = frameCount;
            hardPlayInfo.deviceId = deviceId;
            // This is 1 only when channel auth exists and its playback one-hole auth is exactly 1.
            // Otherwise it is 0.
            int isOneHoleAuth = getTDChannelAuth() != null ? getTDChannelAuth().getPlaybackOneHoleAuth() == 1 ? 1 : 0 : 0;
            int ret = BusinessController.getInstance().sdkHardplayStartEx2(fd, 0,   isOneHoleAuth , hardPlayInfo, surface);
            if (ret >= 0) {
                isPlayBackPlay = true;
                playFd = ret;
                // 保存回放起止时间
                playBackStartTime = startTime;
                playBackEndTime = endTime;
                if (isShowConnectProgress) {
                    startConnectTimer();
                }
                return 0;
            } else {
                if (!isStartPlay) {
                    playFd = -1;
                }
                isPlayBackPlay = false;
                return 0;
            }
        }
        // Only the STUN path is handled here, so a device without STUN success gets -1.
        return -1;
    }
}
