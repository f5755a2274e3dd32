package com.mobile.tddatasdk.business;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDAPIClientBase;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.TimeZomeUtil;
import com.mobile.common.vo.SystemConfig;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.network.OkHttpTool;
import com.mobile.network.otherInterface.StringCallback;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import j$.util.DesugarTimeZone;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONException;

/**
 * Base for SDK managers. Device-task calls go through TDDataBusinessController and report once to
 * the listener; the HTTP calls fail with -1 while webServerUrl is empty.
 */
public abstract class TDDataSDKBaseManager {
    /**
     * Created on first Ali alarm query and reused. Its time zone is changed before every parse, so
     * calls on one instance must not overlap.
     */
    private SimpleDateFormat mSimpleDateFormat;

    /**
     * Every HTTP request URL is webServerUrl + webServerPath + an endpoint path.
     */
    protected String webServerUrl;
    protected String webServerPath;

    /**
     * 是否是双目设备
     * @param host
     * @return
     */
    public boolean isBinocularDevice(Host host){
        boolean isBinocularDevice = false;
        if (host == null) {
            return isBinocularDevice;
        }
        // Only IP cameras or hosts on the AP sub-connection can be binocular. A host that is
        // neither is never binocular.
        if (host.getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue() && host.getiSubConnType() != com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            return isBinocularDevice;
        }
        // Without a cached device, the host's own channel list decides: more than one channel
        // means binocular, and a null list means not.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            if (host.getChannels() == null) {
                return isBinocularDevice;
            } else {
                isBinocularDevice = host.getChannels().size() > 1;
                return isBinocularDevice;
            }
        } else {
            // ALI-connected hosts use the real channel count; every other connection type uses
            // iChannelCount.
            int channelCount = easyDevice.getRealChannelCount();
            if (host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                channelCount = easyDevice.getiChannelCount();
            }
            // A count of 0 means the device has not reported yet, so the host's channel list
            // decides instead.
            if (channelCount == 0) {
                if (host.getChannels() == null) {
                    return isBinocularDevice;
                } else {
                    isBinocularDevice = host.getChannels().size() > 1;
                    return isBinocularDevice;
                }
            }
            // For example, 2 channels gives true and 1 gives false.
            isBinocularDevice = channelCount >= 2;
        }
        return isBinocularDevice;
    }

    /**
     * 原有接口--修改用户昵称
     * @param userId
     * @param loginId
     * @param lisenter
     * @return
     */
    public long modifyUserName(String userId, String loginId, TDDataSDKLisenter.listener lisenter) {
        // Always reports -1 and returns -1; no request is made.
        if (lisenter != null) {
            lisenter.onFailed(-1);
        } else {
            BCLLog.e("listener == null");
            return -1;
        }
        return -1;
    }

    /**
     * 原有接口--修改用户密码
     * @param userId
     * @param loginId
     * @param oldPwd
     * @param loginPwd
     * @param rePwd
     * @param timeStamp
     * @param nonce
     * @param lisenter
     */
    public void modifyUserPwd(String userId, String loginId, String oldPwd, String loginPwd, String rePwd, int timeStamp, String nonce, TDDataSDKLisenter.listener lisenter) {
        // Always reports -1 to the listener; no request is made.
        if (lisenter != null) {
            lisenter.onFailed(-1);
        } else {
            BCLLog.e("listener == null");
        }
    }


    /**
     * 原有接口--将DDNS添加到设备
     * @param host
     * @param lisenter
     * @return
     */
    public long addDDNSHost(Host host, TDDataSDKLisenter.listener lisenter) {
        long loginFd;
        if (lisenter == null) {
            BCLLog.e("listener == null");
            return -1;
        }
        if (host == null) {
            BCLLog.e("host == null");
            lisenter.onFailed(-1);
            return -1;
        }
        // Seconds since the epoch, for example 1,700,000,000,000 ms is stored as 1,700,000,000.
        host.setCreateTime(System.currentTimeMillis() / 1000);
        // The callback delivers every notification as success, whatever errCode is, so callers
        // read the outcome from msg. It then stops the task so the handle is released after its
        // one result.
        loginFd = TDDataBusinessController.getInstance().addDDNSHost(host,
                new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                    @Override
                    public void MessageNotify(long lFd, String msg, int errCode, int type) {
                        lisenter.onSuccess(msg);
                        stopTask(lFd);
                    }
                }));
        // A handle of -1 means the task was never created, so it is not started.
        if (loginFd == -1) {
            BCLLog.e("loginFd == -1");
            lisenter.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return loginFd;
        }
        // A start failure is reported, but the handle is still returned to the caller.
        if (TDDataBusinessController.getInstance().startTask(loginFd) != 0) {
            lisenter.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
        return loginFd;
    }

    /**
     * 根据选择条件频道获取某一类可接警声音/消息等警情，并按事件时间倒序排序
     * @param hosts 通道信息列表
     * @param type 查询警情类型
     * @param channelInfo 当前设备的通道列表
     * @param _startTime 开始时间
     * @param _endTime 结束时间
     * @param lisenter
     */
    public void getAlarmInfoByHostList(List<Host> hosts, int type, List<Channel> channelInfo, int pageNum, int pageSize,
                                             String _startTime, String _endTime, String startZone, String endZone, String apiKey,
                                             long endTimeStamp, boolean isOnTheSameDayNumberFour, TDDataSDKLisenter.listener lisenter) {
        // With no listener, nothing is queried.
        if (lisenter == null) {
            return;
        }
        if (hosts == null || hosts.size() == 0) {
            lisenter.onSuccess("");
            return;
        }
        // Only the first host decides the route. All hosts are expected to share its connection
        // type.
        Host host = hosts.get(0);
        if (host == null) {
            return;
        }
        // ALI hosts use the cloud query only while isOnTheSameDayNumberFour is false. With the
        // flag set they go through P2P like other hosts.
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() && !isOnTheSameDayNumberFour) {
            getAlarmInfoByHostListForAli(hosts, type, channelInfo, pageNum, pageSize, _startTime, _endTime, endZone, apiKey, endTimeStamp, isOnTheSameDayNumberFour, lisenter);
        } else {
            getAlarmInfoByHostListForP2P(hosts, type, channelInfo, pageNum, pageSize, _startTime, _endTime, startZone, endZone, apiKey, endTimeStamp, isOnTheSameDayNumberFour, lisenter);
        }
    }

    /**
     * 阿里云查询报警
     * @param _startTime 开始时间
     * @param _endTime 结束时间
     * @param startZoneId 开始时间所在时区
     * @param endZoneId 结束时间所在时区
     */
    protected void getAlarmInfoByHostListForAli(List<Host> hosts, int type, List<Channel> channelInfo, int pageNum, int pageSize, String _startTime, String _endTime, String startZoneId, String endZoneId, long endTimeStamp, boolean isOnTheSameDayNumberFour, TDDataSDKLisenter.listener lisenter) {
        if (lisenter == null) {
            return;
        }
        if (hosts == null || hosts.size() == 0) {
            lisenter.onSuccess("");
            return;
        }
        Host host = hosts.get(0);
        if (host == null) {
            lisenter.onSuccess("");
            return;
        }
        long startTimeStamp, stopTimeStamp;
        // The pattern must match both the caller's strings and the TimeUtils now-string used as
        // the default end.
        if (mSimpleDateFormat == null) {
            mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        }
        try {
            if (TextUtils.isEmpty(_startTime)) {
                // Parsed in the start zone, not UTC. In a UTC+8 zone this gives -28,800,000 ms.
                _startTime = "1970-01-01 00:00:00";
            }
            if (TextUtils.isEmpty(_endTime)) {
                // The current time, which is then read as a wall-clock time in endZoneId.
                _endTime = TimeUtils.getNowString();
            }
            if (TextUtils.isEmpty(startZoneId)) {
                startZoneId = TimeZomeUtil.getTimeZone();
            }
            if (TextUtils.isEmpty(endZoneId)) {
                endZoneId = TimeZomeUtil.getTimeZone();
            }

            // The zone must be set before each parse, because start and end may be in different
            // zones. Swapping the order would read a time in the other zone.
            TimeZone startTimeZone = DesugarTimeZone.getTimeZone(startZoneId);
            mSimpleDateFormat.setTimeZone(startTimeZone);
            startTimeStamp = mSimpleDateFormat.parse(_startTime).getTime();
            TimeZone endTimeZone = DesugarTimeZone.getTimeZone(endZoneId);
            mSimpleDateFormat.setTimeZone(endTimeZone);
            stopTimeStamp = mSimpleDateFormat.parse(_endTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // A bad time string is reported as an empty success, the same as no alarms.
            lisenter.onSuccess("");
            return;
        }

        {
            // The cloud query is by device id. With no channels there is nothing to ask for, so an
            // empty result is returned.
            if (channelInfo == null || channelInfo.size() == 0) {
                lisenter.onSuccess("");
                return;
            }
            List<String> deviceIds = new ArrayList<>();
            for (Channel channel : channelInfo) {
                deviceIds.add(channel.getStrId());
            }
            // 类型15按类型7查询
            if (type == 15) {
                type = 7;
            }
            BCLLog.d(deviceIds.toString());
            // NVRs and binocular cameras also log events under the host's own id, so it is added.
            // This happens after the log line, so the logged list does not show it.
            if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() || isBinocularDevice(host)) {
                deviceIds.add(host.getStrId());
            }
            // Start and stop are epoch milliseconds. Paging is passed through unchanged.
            TDAPIClientBase.getInstance().loadEventListWithDeviceIdArrayInThread(pageNum, pageSize, "MESSAGE", startTimeStamp, stopTimeStamp, 0, "device", "", deviceIds, 0L, -1, type, lisenter);
        }

    }

    /**
     * 通过P2P查询报警
     *
     * @param lisenter
     */
    protected void getAlarmInfoByHostListForP2P(List<Host> hosts, int type, List<Channel> channelInfo, int pageNum,
                                                      int pageSize, String _startTime, String _endTime, String startZone, String endZone, String apiKey,
                                                      long endTimeStamp, boolean isOnTheSameDayNumberFour, TDDataSDKLisenter.listener lisenter) {
        if (lisenter == null) {
            BCLLog.e("listener == null");
            return;
        }
        if (hosts == null || hosts.size() == 0) {
            BCLLog.e("hosts == null || hosts.size() == 0");
            lisenter.onSuccess("");
            return;
        }
        Host host = hosts.get(0);
        if (host == null) {
            lisenter.onSuccess("");
            return;
        }
        // Only startZone is forwarded. endZone, apiKey, endTimeStamp and the flag are not used on
        // this path.
        long loginFd = TDDataBusinessController.getInstance().getAlarmInfoByHostList(hosts, type, channelInfo, pageNum, pageSize, _startTime, _endTime, startZone,
                new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                    @Override
                    public void MessageNotify(long lFd, String msg, int errCode, int type) {
                        lisenter.onSuccess(msg);
                        stopTask(lFd);
                    }
                }));
        if (loginFd == -1) {
            BCLLog.e("loginFd == -1");
            lisenter.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
        if (TDDataBusinessController.getInstance().startTask(loginFd) != 0) {
            lisenter.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }

    }

    public void checkFileSize() {
        TDDataBusinessController.getInstance().checkFileSize();
    }

    /**
     * 检测录像/图片是否超过最大值
     *
     * @return
     */
    public boolean checkRecordSizeCanSave() {
        return TDDataBusinessController.getInstance().checkRecordSizeCanSave();
    }

    public SystemConfig getSystemConfig() {
        return TDDataBusinessController.getInstance().getSystemConfig();
    }

    public int setSystemConfig(SystemConfig systemConfig) {
        return TDDataBusinessController.getInstance().setSystemConfig(systemConfig);
    }

    public long startTask(int msg) {
        return TDDataBusinessController.getInstance().startTask(msg);
    }

    /**
     * 获取启动提示页面内容
     * @param url 服务器地址
     * @param lisenter
     */
    public void getMaintenance(String url, final TDDataSDKLisenter.listener lisenter) {

        // The listener may be null here; each callback checks it. The fixed file name is appended
        // to url, so a base "base" becomes "base/appstart_hint.html".
        OkHttpTool httpTool = OkHttpTool.getInstance();
        httpTool.getOkHttpClient();
        Map<String, String> headMap = new HashMap<>();
        // No extra headers are sent.
        httpTool.doGet(url + "/appstart_hint.html", headMap, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (lisenter != null) {
                    lisenter.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {
                if (lisenter != null) {
                    lisenter.onSuccess(t);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (lisenter != null) {
                    lisenter.onFailed(errorCode);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 获取版本号
     *
     * @param city
     * @param softType 软件类型
     * @return
     */
    public long getLastestVersion(int city, int softType, final TDDataSDKLisenter.listener lisenter) {
        long loginFd;
        if (lisenter == null) {
            BCLLog.e("lisenter == null");
            return -1;
        }
        loginFd = TDDataBusinessController.getInstance().getLastestVersion(city, softType, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long lFd, String msg, int errCode, int type) {
                lisenter.onSuccess(msg);
                stopTask(lFd);
            }
        }));
        if (loginFd == -1) {
            BCLLog.e("lastestVersion == -1");
            lisenter.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return loginFd;
        }
        if (TDDataBusinessController.getInstance().startTask(loginFd) != 0) {
            lisenter.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
        return loginFd;
    }

    /**
     * 获得下载地址
     *
     * @param userType
     * @param softType 软件类型
     * @return
     */
    public long getDownLoadurl(int userType, int softType, final TDDataSDKLisenter.listener lisenter) {
        long loginFd;
        if (lisenter == null) {
            BCLLog.e("lisenter == null");
            return -1;
        }
        loginFd = TDDataBusinessController.getInstance().getDownLoadurl(userType, softType, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long lFd, String msg, int errCode, int type) {
                lisenter.onSuccess(msg);
                stopTask(lFd);
            }
        }));
        if (loginFd == -1) {
            BCLLog.e("downLoadurl == -1");
            lisenter.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return loginFd;
        }
        if (TDDataBusinessController.getInstance().startTask(loginFd) != 0) {
            lisenter.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
        return loginFd;
    }

    /**
     * 添加意见反馈
     *
     * @param userId
     * @param loginId
     * @param description 描述
     * @param message     留言内容
     * @param telephone   联系方式
     * @param problemMsg
     * @param versionNo   版本号
     * @param softType    软件类型
     * @return
     */
    public long addFeedback(String userId, String loginId, String description,
                            String message, String telephone, String problemMsg, String versionNo, int softType, final TDDataSDKLisenter.listener lisenter) {
        long loginFd;
        if (lisenter == null) {
            BCLLog.e("lisenter == null");
            return -1;
        }
        loginFd = TDDataBusinessController.getInstance().addFeedback(userId, loginId, description, message, telephone, problemMsg, versionNo, softType,
                new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                    @Override
                    public void MessageNotify(long lFd, String msg, int errCode, int type) {
                        lisenter.onSuccess(msg);
                        stopTask(lFd);
                    }
                }));

        if (loginFd == -1) {
            BCLLog.e("addFeedback == -1");
            lisenter.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return loginFd;
        }
        if (TDDataBusinessController.getInstance().startTask(loginFd) != 0) {
            lisenter.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
        return loginFd;
    }

    /**
     * 意见反馈添加图片、日志,HTTP上报
     * @param userId		用户userId
     * @param loginId		用户loginId
     * @param description	描述
     * @param message		留言内容
     * @param telephone		联系方式
     * @param problemMsg	问题模块
     * @param versionNo		版本号
     * @param phoneMode		手机型号
     * @param systemVer		系统版本号
     * @param softType		软件类型
     * @param logType		日志类型
     * @param filePaths		日志路径
     * @param listener		返回结果
     */
    public void addFeedback(String userId, String loginId, String description, String message, String telephone, String problemMsg, String versionNo, String phoneMode, String systemVer, final int softType, final int logType, final String filePaths, final TDDataSDKLisenter.listener listener) {
        if(TextUtils.isEmpty(webServerUrl)){
            if(listener != null) listener.onFailed(-1);
            return;
        }
        // For example "srv" + "/api" gives "srv/api/advice/feedback/".
        String url = webServerUrl + webServerPath + "/advice/feedback/";
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("loginId", loginId);

        params.put("description", description);
        // Server field names differ from the parameter names. message is sent as userMessage and
        // telephone as phoneType.
        params.put("userMessage", message);
        params.put("phoneType", telephone);
        params.put("problemModule", problemMsg);
        params.put("appVersion", versionNo);

        params.put("phoneModel", phoneMode);
        params.put("systemVersion", systemVer);
        params.put("softType", softType + "");

        params.put("logType", logType + "");
        // filePath is left out entirely when no paths are given.
        if (!TextUtils.isEmpty(filePaths)) {
            params.put("filePath", filePaths);
        }

        StringBuilder log = new StringBuilder();
        log.append("[addFeedback]Information upload Ginseng");
        log.append(" url:").append(url);
        log.append(" userId:").append(userId);
        log.append(" loginId:").append(loginId);

        log.append(" description:").append(description);
        log.append(" userMessage:").append(message);
        log.append(" phoneType:").append(telephone);
        log.append(" problemModule:").append(problemMsg);
        log.append(" appVersion:").append(versionNo);

        log.append(" phoneModel:").append(phoneMode);
        log.append(" systemVersion:").append(systemVer);
        log.append(" softType:").append(softType);

        log.append(" logType:").append(logType);
        log.append(" filePath:").append(filePaths);
        BCLLog.printActionLog(log.toString());

        getOrPostJson(url, params, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.d("addFeedback fail：" + e.getMessage());
                BCLLog.printActionLog("addFeedback-onFailure Callback Message:" + e.getMessage() + " LocalizedMessage:" + e.getLocalizedMessage());
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {
                BCLLog.d("addFeedback success");
                BCLLog.printActionLog("addFeedback Callback-onSuccess t:" + t);
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(t)) {
                    listener.onFailed(-1);
                    return;
                }
                // A body that is not JSON throws JSONException out of this callback. A body
                // without "ret" counts as success, because optInt returns 0.
                org.json.JSONObject json = new org.json.JSONObject(t);
                int ret = json.optInt("ret");
                if (ret != 0) {
                    listener.onFailed(ret);
                    return;
                }
                String content = json.optString("content");
                listener.onSuccess(content);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("addFeedback error：" + errorCode);
                BCLLog.printActionLog("addFeedback Callback-onError errorCode:" + errorCode);
                if (listener != null) {
                    listener.onFailed(errorCode);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 自定义分组配置-增加分组网络请求
     *
     * @param userId
     * @param loginId
     * @param map
     * @param lisenter
     */
    public void addGroup(String userId, String loginId, GroupInfo map, final TDDataSDKLisenter.listener lisenter) {
        if (lisenter == null) {
            return;
        }
        // Arguments are validated before the server address, so a bad argument fails with -1 even
        // when no server is set.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(loginId) || map == null) {
            lisenter.onFailed(-1);
            return;
        }
        if(TextUtils.isEmpty(webServerUrl)){
            lisenter.onFailed(-1);
            return;
        }
        String url = webServerUrl + webServerPath + "/group/addGroup";
        Map<String, String> params = new HashMap<>();
        params.put("groupName", map.getGroup_name());
        params.put("userId", userId);
        params.put("loginId", loginId);
        ArrayList<GroupChannel> groupChannels = map.getGroup_channels();
        // Channels are sent as a JSON string inside the form. The field is omitted when the group
        // has none.
        if (groupChannels != null) {
            params.put("channels", GsonUtils.toJson(groupChannels));
        }
        postFormOrPostJson(url, params, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (lisenter != null) {
                    lisenter.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {
                BCLLog.d("addGroup success");
                if (lisenter == null) {
                    return;
                }
                if (TextUtils.isEmpty(t)) {
                    lisenter.onFailed(-1);
                    return;
                }
                org.json.JSONObject json = new org.json.JSONObject(t);
                int ret = json.optInt("ret");
                if (ret != 0) {
                    lisenter.onFailed(ret);
                    return;
                }
                String content = json.optString("content");
                // The server's content supplies the new id and add time. These are written into
                // the caller's GroupInfo, which is changed in place.
                GroupInfo groupInfo = GsonUtils.fromJson(content, GroupInfo.class);
                map.setGroup_id(groupInfo.getGroup_id());
                map.setAdd_time(groupInfo.getAdd_time());
                map.setUser_id(userId);

                int size = 0;
                if (map.getGroup_channels() != null) {
                    size = map.getGroup_channels().size();
                }
                // The local favourite group is stored only after the server accepted it, along
                // with its channel count (0 when there are no channels).
                BusinessController.getInstance().addFavouriteGroup(map, size);
                lisenter.onSuccess(content);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("addaddGroup error：" + errorCode);
                if (lisenter != null) {
                    lisenter.onFailed(errorCode);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 自定义分组配置-删除分组网络请求
     *
     * @param userId
     * @param loginId
     * @param groupId
     * @param lisenter
     */
    public void deleteGroup(String userId, String loginId, String groupId, final TDDataSDKLisenter.listener lisenter) {
        if (lisenter == null) {
            BCLLog.e("lisenter == null");
            return;
        }
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(loginId) || TextUtils.isEmpty(groupId)) {
            lisenter.onFailed(-1);
            return;
        }

        if(TextUtils.isEmpty(webServerUrl)){
            lisenter.onFailed(-1);
            return;
        }
        String url = webServerUrl + webServerPath + "/group/deleteGroup";
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("userId", userId);
        params.put("loginId", loginId);
        postFormOrPostJson(url, params, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (lisenter != null) {
                    lisenter.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {
                BCLLog.d("deleteGroup success");
                if (lisenter == null) {
                    return;
                }
                if (TextUtils.isEmpty(t)) {
                    lisenter.onFailed(-1);
                    return;
                }
                org.json.JSONObject json = new org.json.JSONObject(t);
                int ret = json.optInt("ret");
                if (ret != 0) {
                    lisenter.onFailed(ret);
                    return;
                }
                String content = json.optString("content");
                // The local copy is deleted only after the server reports ret 0, so a failed call
                // leaves the local group in place.
                BusinessController.getInstance().deleteFavouriteGroup(groupId);
                lisenter.onSuccess(content);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("deleteGroup error：" + errorCode);
                if (lisenter != null) {
                    lisenter.onFailed(errorCode);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });

    }

    /**
     * 发送系统推送消息
     *
     * @param userIds     发送对象
     * @param softType    软件类型
     * @param description 描述
     * @param content     留言内容
     * @param type        发送对象类型
     * @param lisenter
     */
    public void sendJPushMessage(List<String> userIds, int softType, String protocol, int cmd, String description, String content, int type, final TDDataSDKLisenter.listener lisenter) {
        if (lisenter == null) {
            BCLLog.e("lisenter == null");
            return;
        }

        if(TextUtils.isEmpty(webServerUrl)){
            lisenter.onFailed(-1);
            return;
        }
        String url = webServerUrl + webServerPath + "/system/sendJPushMessage";
        // Ids are joined with commas: ["a","b"] becomes "a,b", and an empty list sends "".
        String usersId = "";
        for (String userId : userIds) {
            usersId += userId + ",";
        }
        //去掉最后一个逗号
        if (usersId.length() > 0) {
            usersId = usersId.substring(0, usersId.length() - 1);
        }
        Map<String, String> params = new HashMap<>();
        params.put("userIds", usersId);
        params.put("softType", softType + "");
        params.put("protocol", protocol);
        params.put("cmd", cmd + "");

        params.put("description", description);
        params.put("content", content);
        params.put("type", type + "");
        // Unlike the other HTTP calls, the raw body goes to the listener without checking "ret".
        getOrPostJson(url, params, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (lisenter != null) {
                    lisenter.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {
                BCLLog.d("Sending succeeded");
                if (lisenter == null) {
                    return;
                }
                lisenter.onSuccess(t);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("Sending error：" + errorCode);
                if (lisenter != null) {
                    lisenter.onFailed(errorCode);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {
            }
        });
    }
}
