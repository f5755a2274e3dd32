package com.mobile.tddatasdk.business;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.TimeUtils;
import com.mobile.basesdk.bean.CloudVod;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDAPIClientBase;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.callback.TDWebCallback;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * pageNo and hardPlayFiles are per-instance state used by cloud playback searches. Two searches
 * running at once on the same instance reset each other's page count and file list.
 */
public abstract class TDDataSDKBaseManager {
    protected String webServerUrl;
    private List<TDHardPlayFile> hardPlayFiles;
    private int pageNo;

    /**
     * 手机号或邮箱注册成为大数据平台用户
     *
     * @param param    参数列表
     * @param listener 用来接收结果的 listener 对象
     */
    public void registerVisitor(Map<String, Object> param, final TDDataSDKLisenter.listener listener) {
        // A null listener is only logged. Otherwise this always reports -1.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * 删除用户名下的指定注册的设备信息
     *
     * @param newToken       新的token
     * @param deviceKey      设备key
     * @param loginId        登录ID
     * @param tdDeleteDeviceListener 用来接收结果的 listener 对象
     */
    public void deleteDeviceLogin(String newToken, String deviceKey, String loginId, TDDataSDKLisenter.listener tdDeleteDeviceListener) {
        if (tdDeleteDeviceListener == null) {
            BCLLog.e("listener == null");
            return;
        }
        tdDeleteDeviceListener.onFailed(-1);
    }

    /**
     * 获取应用市场登录记录列表
     *
     * @param token    token
     * @param listener 用来接收结果的 listener 对象
     */
    public void getLoginDeviceList(String token, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * 获取日志记录
     *
     * @param token          token
     * @param currentPage    当前页号
     * @param currentRecords 每页个数
     * @param listener       用来接收结果的 listener 对象
     */
    public void getOperationLogs(String token, int currentPage, int currentRecords, TDDataSDKLisenter.listener listener) {
        // An empty token returns before the listener check and does not notify the listener.
        if (TextUtils.isEmpty(token)) {
            BCLLog.e("userId == null");
            return;
        }
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * 删除日志记录
     *
     * @param token    token
     * @param listener 用来接收结果的 listener 对象
     */
    public void deleteOperationLogs(String token, TDDataSDKLisenter.listener listener) {
        if (TextUtils.isEmpty(token)) {
            BCLLog.e("userId == null");
            return;
        }
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * 添加日志记录
     *
     * @param token    token
     * @param status   日志状态
     * @param deviceId 设备Id
     * @param listener 用来接收结果的 listener 对象
     */
    public void addOperationLogs(String token, int status, String deviceId, TDDataSDKLisenter.listener listener) {
        if (TextUtils.isEmpty(token)) {
            BCLLog.e("userId == null");
            return;
        }
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * 批量添加日志记录
     *
     * @param token     token
     * @param cachePath 缓存路径
     * @param bugType   日志类型
     * @param listener  用来接收结果的 listener 对象
     */
    public void batchAddUserLogs(String token, int bugType, String cachePath, TDDataSDKLisenter.listener listener) {
        if (TextUtils.isEmpty(token)) {
            BCLLog.e("userId == null");
            return;
        }
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * 扫描二维码
     *
     * @param authCode authCode
     * @param iotId    iotId
     * @param scanCb   用来接收结果的 listener 对象
     */
    public void TVScanAuthQrCode(String authCode, String iotId, int downloadLog, TDDataSDKLisenter.listener scanCb) {
        if (scanCb == null) {
            BCLLog.e("listener == null");
            return;
        }
        scanCb.onFailed(-1);
    }

    /**
     * 二维码登录
     *
     * @param scanId   scanId
     * @param password password
     * @param action   action
     * @param deviceId deviceId
     * @param appKey   appKey
     * @param listener 用来接收结果的 listener 对象
     */
    public void TVScanAuthLogin(String scanId, String password, int action, int status, String deviceId, String appKey, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * 注销用户ex
     *
     * @param unregisterTDUserParam filedName，filedValue填写完整的
     * @param listener              用来接收结果的 listener 对象
     */
    public void unregisterTDUser(Map<String, String> unregisterTDUserParam, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);

    }

    /**
     * 游客用户升级
     *
     * @param param    填写完整
     * @param listener 结果通知
     */
    public void visitorUpgrade(Map<String, Object> param, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * 修改通道名
     *
     * @param iotId        站点ID
     * @param channelNames 通道名称
     * @param listener     结果通知
     **/
    public void modifyHostCaptionex(String iotId, String channelNames, final TDDataSDKLisenter.listener listener) {
        long taskId = BusinessController.getInstance().modifyHostCaptionex(iotId, channelNames, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskID, String s, int i, int i1) {
                // The task is stopped before the result is looked at, so it is released whatever
                // the payload holds.
                BusinessController.getInstance().stopTaskEx(taskID);
                if (listener != null) {
                    // The raw message string is passed on unparsed.
                    listener.onSuccess(s);
                }
            }
        }));
        // Task creation returns -1 on failure, and startTask returns non-zero on failure. Both
        // paths call listener without the null check MessageNotify uses, so listener must be
        // non-null here.
        if (taskId == -1) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        if (BusinessController.getInstance().startTask(taskId) != 0) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }

    }

    //查询区域树结构
    public void ptQueryDevTree(String orgId, final TDDataSDKLisenter.PtGetItemByIdExListener ptGetItemByIdExListener) {
        int taskId = TDDataBusinessController.getInstance().ptQueryDevTree(orgId, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskID, String s, int i, int i1) {
                BusinessController.getInstance().stopTaskEx(taskID);
                // A null or empty payload returns without calling onSuccess or onFailed, so the
                // caller is not notified in that case.
                if (s == null || s.equals("")) {
                    BCLLog.e("buf == null || buf.equals('')");
                    return;
                }
                try {
                    org.json.JSONObject messageObject = new org.json.JSONObject(s);
                    ptGetItemByIdExListener.onSuccess(messageObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ptGetItemByIdExListener.onFailed();
                }
            }
        }));
        // The start result is not checked, unlike in modifyHostCaptionex, so a failed start
        // reports nothing to the listener.
        BusinessController.getInstance().startTask(taskId);
    }

    /**
     * 查询设备（请求数据格式为JSON，通道/摄像机、监视器通过关联输入输出关系与设备挂靠）
     *
     * @param param             参数列表
     * @param offset            服务器返回的偏移起始数量
     * @param fields            需要过滤的字段，每个字段使用操作符+/-来分别表示求交和求并运算，
     *                          例如设备名称 +name，设备类型 -type_id等
     * @param success           成功回调
     */
    public void ptQueryObjByParentId(String type, String id, String param, long offset, final String fields, final TDDataSDKLisenter.PtGetItemByIdExListener success) {
        int taskId = TDDataBusinessController.getInstance().ptQueryObjByParentId(type, id, param, offset, fields, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskID, String s, int i, int i1) {
                BusinessController.getInstance().stopTaskEx(taskID);
                if (s == null || s.equals("")) {
                    BCLLog.e("buf == null || buf.equals('')");
                    return;
                }
                try {
                    // Any response that is not a JSON object goes to onFailed.
                    org.json.JSONObject messageObject = new org.json.JSONObject(s);
                    // 缺少 ret 字段时按失败处理
                    messageObject.getInt("ret");
                    success.onSuccess(messageObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    success.onFailed();
                }
            }
        }));
        BusinessController.getInstance().startTask(taskId);
    }


    /**
     * 获取指定设备信息。
     *
     * @param deviceId 从读取到设备树中的设备条目的id字段获取
     * @param param    填写完整
     * @param success  操作成功的回调
     */
    public void ptGetItemByIdEx(String deviceId, String param, final TDDataSDKLisenter.PtGetItemByIdExListener success) {
        int taskId = TDDataBusinessController.getInstance().ptGetItemByIdEx(deviceId, param, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskID, String s, int i, int i1) {
                BusinessController.getInstance().stopTaskEx(taskID);
                if (s == null || s.equals("")) {
                    BCLLog.e("buf == null || buf.equals('')");
                    return;
                }
                try {
                    org.json.JSONObject messageObject = new org.json.JSONObject(s);
                    success.onSuccess(messageObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    success.onFailed();
                }
            }
        }));
        BusinessController.getInstance().startTask(taskId);
    }


    /**
     * 获取区域下级对象
     *
     * @param orgId   区域id
     * @param fields  需要过滤的字段，每个字段使用操作符+/-来分别表示求交和求并运算，
     *                例如设备名称 +name，设备类型 -type_id等
     * @param success 成功回调
     */
    public void ptGetObjsByAreaId(String orgId, String fields, final TDDataSDKLisenter.PtGetItemByIdExListener success) {

        long taskId = TDDataBusinessController.getInstance().ptGetObjsByAreaId(orgId, fields, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskID, String s, int i, int i1) {
                BusinessController.getInstance().stopTaskEx(taskID);
                if (s == null || s.equals("")) {
                    BCLLog.e("buf == null || buf.equals('')");
                    return;
                }
                try {
                    org.json.JSONObject messageObject = new org.json.JSONObject(s);
                    success.onSuccess(messageObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    success.onFailed();
                }
            }
        }));
        BusinessController.getInstance().startTask(taskId);

    }

    /**
     * 查询子区域下的设备统计信息
     *
     * @param orgId     设备/子区域ID
     * @param success   成功回调
     */
    public void ptQueryAreaChannelNum(String orgId, final TDDataSDKLisenter.PtGetItemByIdExListener success) {
        long taskId = TDDataBusinessController.getInstance().ptQueryAreaChannelNum(orgId, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskID, String s, int i, int i1) {
                BusinessController.getInstance().stopTaskEx(taskID);
                if (s == null || s.equals("")) {
                    BCLLog.e("buf == null || buf.equals('')");
                    return;
                }
                try {
                    org.json.JSONObject messageObject = new org.json.JSONObject(s);
                    success.onSuccess(messageObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    success.onFailed();
                }
            }
        }));
        BusinessController.getInstance().startTask(taskId);
    }


    /**
     * 获取P2P图片
     *
     * @param strStop           strStop
     * @param strPort           strPort
     * @param deviceName        设备名
     * @param strAlarmName      报警名称
     * @param downloadCallBack 结果通知
     */
    public void getP2PProPicUrl(String strStop, String strPort, String deviceName, String strAlarmName, TDSDKListener.TDDownloadCallBack downloadCallBack) {
        if (downloadCallBack == null) {
            BCLLog.e("downloadCallBack == null");
            return;
        }
        // Always reports -1 to a non-null callback.
        downloadCallBack.onError(-1);
    }

    /**
     * 根据设备下载报警pic，异步
     *
     * @param type      连接类型
     * @param strIndex  索引值
     * @param iotId     帐号id
     * @param channelNo 通道号
     * @param listener  监听
     */
    public void downloadAlarmPicWithIotId(int type, String strIndex, String iotId, int channelNo, final TDDataSDKLisenter.listener listener) {
        // P2PPRO connections look the picture up by name, with strIndex passed as the file name.
        // channelNo is sent only on the other path.
        if (type == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            getAlarmPicUrlByNameForPro(strIndex, iotId, listener);
        } else {
            TDAPIClientBase.getInstance().downloadAlarmPicWithIotId(strIndex, iotId, channelNo, new TDWebCallback() {
                @Override
                public void onFailure(Map<String, Object> call, Exception e) {
                    if (listener != null) {
                        listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }

                @Override
                public void onResponse(Map<String, Object> responseMap) {
                    if (listener == null) return;
                    // Unboxing "code" requires it to be present and an Integer. A missing code
                    // throws NullPointerException, and any other type throws ClassCastException.
                    if (responseMap != null && ((int) responseMap.get("code")) == 200) {
                        if (responseMap.get("data") != null) {
                            try {
                                org.json.JSONObject msgJsonObj = new org.json.JSONObject(responseMap.get("data").toString());
                                JSONArray jsonArray = msgJsonObj.optJSONArray("deviceFileList");
                                if (jsonArray != null) {
                                    // Only the first entry of deviceFileList is used. A missing
                                    // list, or a first entry that is not an object, is reported as
                                    // success with an empty URL rather than as a failure.
                                    org.json.JSONObject fileObject = jsonArray.optJSONObject(0);
                                    if (fileObject != null) {
                                        String fileName = fileObject.optString("fileName");
                                        String fileUrl = fileObject.optString("fileUrl");
                                        listener.onSuccess(fileUrl);
                                        return;
                                    }
                                }
                                listener.onSuccess("");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        } else {
                            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } else {
                        listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            });
        }
    }


    /**
     * Reports -1 whether or not webServerUrl is set. A null listener is ignored without logging.
     */
    protected void getAlarmPicUrlByNameForPro(String fileName, String iotId, TDDataSDKLisenter.listener listener) {
        if (listener == null) return;
        if (TextUtils.isEmpty(webServerUrl)) {
            //参数有问题
            listener.onFailed(-1);
        } else {
            listener.onFailed(-1);
        }
    }

    /**
     * 踢下线
     *
     * @param host     主机
     * @param listener listener
     */
    public void kickoff(Host host, final TDDataSDKLisenter.ListenerEx listener) {
        // host and listener must be non-null. The product key, device name and strId of host
        // identify the device to kick off.
        TDAPIClientBase.getInstance().kickoff(host.getProductKey(), host.getDeviceName(), host.getStrId(), new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> call, Exception e) {
                listener.onFailed(-1);
            }

            @Override
            public void onResponse(Map<String, Object> responseMap) {
                // Only code 200 counts as success. Any other response must carry a LocalizedMsg
                // entry to build the failure message.
                if (responseMap != null && ((int) responseMap.get("code")) == 200) {
                    listener.onSuccess("");
                    return;
                }
                listener.onFailed((int) responseMap.get("code"), responseMap.get("LocalizedMsg").toString());
            }
        });
    }

    public Host getHostByChannelId(String channelId) {
        List<Host> hosts = getHosts();
        // When the subclass returns no hosts, the search falls back to TDDataSDK's full host list
        // with sort type 0.
        if (hosts == null || hosts.size() == 0) {
            BCLLog.e("getHostByChannelId:hosts.size() == 0");
            hosts = TDDataSDK.getInstance().getAllHostsBySortType(0);
        }
        // The first host owning a channel whose strId matches is returned. Null hosts, channel
        // lists and channels are skipped, and null is returned when nothing matches.
        for (Host host : hosts) {
            if (host == null) continue;
            List<Channel> chanlList = host.getChannels();
            if (chanlList == null) continue;
            for (Channel chan : chanlList) {
                if (chan == null) continue;
                // TextUtils.equals treats two nulls as equal, so a null channelId matches a
                // channel whose strId is null.
                if (TextUtils.equals(channelId,chan.getStrId()) ) {
                    return host;
                }
            }
        }
        return null;
    }

    /**
     * 查询回放文件列表
     *
     * @param strId          查询的设备id
     * @param iStream        码流
     * @param startTime      开始时间
     * @param stopTime       结束时间
     * @param iRecordFile    按什么进行查询
     * @param listCallback   回调
     */
    public void findCloudBackFileList(String strId, int iStream, int startTime, int stopTime, int iRecordFile, TDSDKListener.TDFindPlaybackFileListCallback listCallback) {
        // Each call restarts paging at 0 and clears hardPlayFiles. Results are collected in a new
        // list that is handed down through every page request.
        pageNo = 0;
        if (hardPlayFiles == null) {
            hardPlayFiles = new ArrayList<>();
        }
        hardPlayFiles.clear();
        List<TDHardPlayFile> tempTDHardPlayFiles = new ArrayList<>();
        findCloudBackFile(strId,iStream,startTime,stopTime,iRecordFile,pageNo,tempTDHardPlayFiles,listCallback);

   }

    /**
     * 查询回放文件列表(PT接口)
     *
     * @param strId          查询的设备id
     * @param iStream        码流
     * @param startTime      开始时间
     * @param stopTime       结束时间
     * @param iRecordFile    按什么进行查询
     * @param listCallback   回调
     */
    public void findProCloudBackFileList(String strId, int iStream, int startTime, long stopTime, long iRecordFile, TimeZone mStorage, int time, TDSDKListener.TDFindPlaybackFileListCallback listCallback) {
        // Unlike findCloudBackFileList, pageNo is not reset here.
        if (hardPlayFiles == null) {
            hardPlayFiles = new ArrayList<>();
        }
        hardPlayFiles.clear();

        findProCloudBackFile(strId,iStream,startTime,stopTime,iRecordFile,mStorage,time,listCallback);
    }


    private List<TDHardPlayFile> parsingRecordFile(JSONArray jsonArray) {
        List<TDHardPlayFile> TDHardPlayFiles = new ArrayList<>();
        // Null entries in the array are skipped, so the result can be shorter than jsonArray.
        for (int i = 0; i < jsonArray.length(); i++) {
            org.json.JSONObject jsonObject = jsonArray.optJSONObject(i);
            TDHardPlayFile file = new TDHardPlayFile();
            if (jsonObject != null) {
                String beginTime = jsonObject.optString("beginTime");
                Calendar beginCalendar = Calendar.getInstance();
                // TimeUtils.string2Millis parses with the library's default date pattern.
                // beginTime and endTime must use that format for the calendars to carry real
                // times.
                beginCalendar.setTimeInMillis(TimeUtils.string2Millis(beginTime));
                file.setCalendarStartTime(beginCalendar);
                String endTime = jsonObject.optString("endTime");
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTimeInMillis(TimeUtils.string2Millis(endTime));
                file.setCalendarStopTime(endCalendar);
                file.setFileName(jsonObject.optString("fileName"));
                file.setFileSize(jsonObject.optInt("fileSize"));
                file.setSnapshotUrl(jsonObject.optString("snapshotUrl"));
                file.setBeginTime(beginTime);
                file.setEndTime(endTime);
                int recordType = jsonObject.optInt("recordType");
                // Server recordType is remapped: 0 becomes 2, 2 becomes 0, and 1 or any other
                // value becomes 1. A file with recordType 2 is stored with record type 0.
                if (recordType == 0) {
                    file.setRecordType(2);
                } else if (recordType == 2) {
                    file.setRecordType(0);
                } else if (recordType == 1) {
                    file.setRecordType(1);
                } else {
                    file.setRecordType(1);
                }
                file.setStrStartTime(beginTime);
                file.setStrStopTime(endTime);
                file.setStreamType(jsonObject.optInt("streamType"));

                TDHardPlayFiles.add(file);
            }
        }
        return TDHardPlayFiles;
   }

    private void findCloudBackFile(String strId, int iStream, int startTime, int stopTime, int iRecordFile,int pageNo,final List<TDHardPlayFile> tdHardPlayFileList, final TDSDKListener.TDFindPlaybackFileListCallback listCallback) {
        if (listCallback == null) {
            BCLLog.e("listCallback == null");
            return;
        }
        // Transport failures report the CLOUD_PLAY storage type value, while every outcome in
        // onResponse passes 1.
        TDAPIClientBase.getInstance().findCloudbackFileList(strId, iStream, startTime, stopTime, iRecordFile, pageNo, new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> call, Exception e) {
                if (listCallback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                listCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue());
            }

            @Override
            public void onResponse(Map<String, Object> responseMap) {
                if (listCallback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }

                if (responseMap != null && ((int) responseMap.get("code")) == 200) {
                    Object obj = responseMap.get("data");
                    org.json.JSONObject jsonObject = null;
                    // Only a String data value is parsed. Any other type, or text that is not a
                    // JSON object, ends in FIND_FAILED.
                    if (obj instanceof String) {
                        try {
                            jsonObject = new org.json.JSONObject((String) obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (jsonObject != null) {
                        boolean nextValid = jsonObject.optBoolean("nextValid");
                        int nextBeginTime = jsonObject.optInt("nextBeginTime");
                        JSONArray jsonArray = jsonObject.optJSONArray("recordFileList");
                        // Any page whose recordFileList is missing or empty ends the search with
                        // NO_FILE, and files gathered from earlier pages are not delivered.
                        if (jsonArray != null && jsonArray.length() != 0) {
                            List<TDHardPlayFile> list = parsingRecordFile(jsonArray);
                            tdHardPlayFileList.addAll(list);
                            if (nextValid) {
                                // The page number sent on is the field, not this method's pageNo
                                // parameter; the post-increment hands over the field's current
                                // value and only then advances it. Every page appends into the
                                // same tdHardPlayFileList until the server clears nextValid.
                                findCloudBackFile(strId, iStream, startTime, stopTime, iRecordFile, TDDataSDKBaseManager.this.pageNo++, tdHardPlayFileList, listCallback);
                            } else {
                                // Sorting happens once, after the last page, by TDHardPlayFile's
                                // natural ordering; every result from onResponse passes 1 as the
                                // second argument.
                                Collections.sort(tdHardPlayFileList);
                                listCallback.onSuccess(tdHardPlayFileList, 1);
                            }
                        } else {
                            listCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), 1);
                        }
                    } else {
                        listCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 1);
                    }
                } else {
                    listCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 1);
                }
            }
        });
    }

    /**
     * Always reports FIND_FAILED with 1 to a non-null callback.
     */
    public void findProCloudBackFile(String strId, int iStream, int startTime, long stopTime, long iRecordFile, TimeZone mStorage, int time, final TDSDKListener.TDFindPlaybackFileListCallback listCallback) {
        if (listCallback == null) {
            BCLLog.e("listCallback == null");
            return;
        }
        listCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 1);
    }


    /**
     * 获取云存储有录像的日期
     *
     * @param channelNo         通道号
     * @param year              时间的年
     * @param month             时间的月
     * @param recordDaysCallBack 回调
     */
    public void getRecordDaysWithChannelNo(String channelNo, int year, int month, final TDSDKListener.TDGetRecordDaysCallBack recordDaysCallBack) {

        String time = "";
        // Builds a yyyyMM key. Year 2024 with month 3 gives "202403", and month 11 gives "202411".
        if (month <= 9) {
            time = year + "0" + month;
        } else {
            time = year + "" + month;
        }

        final int finalMonth = month;
        final int finalYear = year;
        TDAPIClientBase.getInstance().getRecordDaysWithChannelNo(channelNo, time, new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> call, Exception e) {
                // recordDaysCallBack must be non-null, since it is called without a check.
                recordDaysCallBack.onError(-1);
            }

            @Override
            public void onResponse(Map<String, Object> responseMap) {
                if (responseMap != null && ((int) responseMap.get("code")) == 200) {
                    Object obj = responseMap.get("data");
                    org.json.JSONObject jsonObject = null;
                    // Only a String data value is parsed. Anything else, or text that is not a
                    // JSON object, reports -1.
                    if (obj instanceof String) {
                        try {
                            jsonObject = new org.json.JSONObject((String) obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (jsonObject != null) {
                        String recordFlags = jsonObject.optString("recordFlags");
                        List<RecordDaysInfo> recordDaysInfos = new ArrayList<>();
                        RecordDaysInfo info = new RecordDaysInfo();
                        info.setMonth(finalMonth);
                        info.setYear(finalYear);
                        // Each character of recordFlags becomes one int in order, so "0110" gives
                        // [0, 1, 1, 0] and an empty string gives an empty array. A character that
                        // is not a decimal digit makes Integer.parseInt throw
                        // NumberFormatException, which is not caught here.
                        int[] date = new int[recordFlags.length()];
                        for (int i = 0; i < recordFlags.length(); i++) {
                            date[i] = Integer.parseInt(String.valueOf(recordFlags.toCharArray()[i]));
                        }
                        info.setDayList(date);
                        recordDaysInfos.add(info);
                        recordDaysCallBack.onSuccess(recordDaysInfos);
                    } else {
                        recordDaysCallBack.onError(-1);
                    }
                } else {
                    recordDaysCallBack.onError(-1);
                }
            }
        });
    }


    /**
     * 获取云存储有录像的日期（PT接口）
     *
     * @param strId              通道号
     * @param recordDaysCallBack 回调
     */
    public void getProRecordDaysWithChannelNo(String strId, int iStream, int startTime, int endTime, int iRecordFile, int time, TDSDKListener.TDGetRecordDaysCallBack recordDaysCallBack) {

        // Always reports FIND_FAILED to a non-null callback.
        if (recordDaysCallBack == null) {
            BCLLog.e("listCallback == null");
            return;
        }
        recordDaysCallBack.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue());
    }

    /**
     * 获取uri列表
     *
     * @param iotId     硬件id
     * @param beginTime 开始时间
     * @param listener  监听
     */
    public void getVodFileNameByiotId(String iotId, String beginTime, TDSDKListener.TDGetVodFileNameCallBack listener) {
        TDAPIClientBase.getInstance().getVodFileNameByiotId(iotId, beginTime, new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> call, Exception e) {
                // listener must be non-null, since it is called without a check.
                listener.onError(-1);
            }

            @Override
            public void onResponse(Map<String, Object> responseMap) {
                if (responseMap != null && ((int) responseMap.get("code")) == 200) {
                    Object obj = responseMap.get("data");
                    org.json.JSONObject jsonObject = null;
                    if (obj instanceof String) {
                        try {
                            jsonObject = new org.json.JSONObject((String) obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (jsonObject != null) {
                        List<CloudVod> cloudVodList = null;
                        JSONArray vodList = jsonObject.optJSONArray("vodList");
                        // JSONObject here is the fastjson class from the imports, while the
                        // response was parsed with org.json. The vodList array is turned back into
                        // text so fastjson can map it to CloudVod objects.
                        cloudVodList = JSONObject.parseArray(String.valueOf(vodList), CloudVod.class);
                        listener.onSuccess(cloudVodList);
                    } else {
                        listener.onError(-1);
                    }
                } else {
                    listener.onError(-1);
                }
            }
        });
    }

}
