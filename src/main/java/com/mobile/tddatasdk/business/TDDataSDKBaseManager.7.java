package com.mobile.tddatasdk.business;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.serializer.SerializerFeature;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDAPIClientBase;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.callback.TDWebCallback;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.TDConstants.TDMessageCode;
import com.mobile.common.vo.RecodeFile;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.SynchronizedResultBean;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Abstract base for the SDK managers. It covers Ali device list sync, local recording files,
 * cached hosts and channel sharing. Most methods pass straight through to the
 * TDDataBusinessController singleton.
 */
public abstract class TDDataSDKBaseManager {
    /**
     * 获取 ali设备列表
     * @param listener
     */
    public void getALIDeviceList(final TDDataSDKLisenter.AliDeviceListListener listener) {
        TDAPIClientBase.getInstance().getDeviceList(new TDWebCallback() {
            @Override
            public void onResponse(Map<String, Object> map) {
                // Success requires an integer code of exactly 200. The data is handed on as its
                // string form.
                if (map != null && (int) map.get("code") == 200) {
                    listener.onSuccess((String) map.get("data").toString());
                } else {
                    listener.onFailed(map.get("LocalizedMsg").toString());
                }
            }

            @Override
            public void onFailure(Map<String, Object> map, Exception e) {
                // A failure without an exception reports an empty message.
                if (null != e) {
                    listener.onFailed(e.getLocalizedMessage());
                } else {
                    listener.onFailed("");
                }
            }
        });
    }

    /**
     * 分析Ali 设备列表
     * @param jsonArray
     * @param isInitAli
     * @param emitter
     */
    private void analysisAliDeviceList(JSONArray jsonArray, boolean isInitAli, ObservableEmitter<SynchronizedResultBean> emitter) {
        if (jsonArray != null && jsonArray.length() > 0) {
            final List<org.json.JSONObject> ownJsonObjects = new ArrayList<org.json.JSONObject>();//自己的设备
            final List<org.json.JSONObject> shareJsonObjects = new ArrayList<org.json.JSONObject>();//共享的设备
            for (int i = 0; i < jsonArray.length(); i++) {
                org.json.JSONObject jsonObject = jsonArray.optJSONObject(i);
                // A missing "owned" field, or any value other than 1, puts the device in the
                // shared group.
                if (jsonObject.has("owned")&&jsonObject.optInt("owned") == 1) {
                    ownJsonObjects.add(jsonObject);
                } else {
                    shareJsonObjects.add(jsonObject);
                }
            }
            // Owned devices are queued ahead of shared ones. flatMap merges the inner sources, so
            // the collected list follows the order in which each inner source emits, not this list
            // order.
            ownJsonObjects.addAll(shareJsonObjects);
            //逐个请求所有Ali设备信息
            final Observable<Object> hosts = Observable.fromIterable(ownJsonObjects)
                    .flatMap(new Function<org.json.JSONObject, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(org.json.JSONObject o) throws Exception {
                            final Host host = new Host();
                            // iotId is used both as the host id and as the product id.
                            host.setStrId(o.optString("iotId"));
                            host.setStrCaption(o.optString("nickName"));
                            host.setStrProductId(o.optString("iotId"));
                            host.setProductKey(o.optString("productKey"));
                            host.setiDevTypeId(getDeviceTypeByPk(host.getProductKey()));
                            host.setDeviceName(o.optString("deviceName"));
                            // gmtModified is in milliseconds and is stored in seconds. For example
                            // 1500000000123 becomes 1500000000.
                            host.setCreateTime(o.optLong("gmtModified") / 1000);
                            // An "owned" value other than 0 or 1 leaves the share flag at the Host
                            // default.
                            if (o.optInt("owned") == 0)
                                host.setShare(true);
                            else if (o.optInt("owned") == 1)
                                host.setShare(false);
                            // The owner id is this phone's serial, not an account from the
                            // response.
                            host.setStrOwnerId(Build.SERIAL);
                            host.setStrAddress("");
                            host.setStrDevTypeCaption(ConnType.ALI.getName());
                            host.setiConnType(ConnType.ALI.getValue());
                            String ownerC = o.optString("description");
                            //description带有_，不符合要求时，需要把最后一个_改为@
                            if (!TextUtils.isEmpty(ownerC)) {
                                if (ownerC.contains("_") && !ownerC.contains("@")) {
                                    int lastIndex = ownerC.lastIndexOf("_");
                                    // Only the last underscore is replaced. substring(lastIndex)
                                    // starts at that underscore, so it holds no other underscore.
                                    // For example "ab_cd_ef" becomes "ab_cd@ef". A description
                                    // that already contains "@" is left unchanged.
                                    ownerC = ownerC.substring(0, lastIndex) + ownerC.substring(lastIndex).replace("_", "@");
                                }
                            }
                            host.setOwnerCaption(ownerC);
                            // Each device becomes an inner observable that emits exactly one Host
                            // and then completes, on every branch. This lets the subscriber below
                            // collect one Host per device.
                            return getShareDeviceName(host,isInitAli,o);
                        }
                    });

            hosts.subscribe(new Observer<Object>() {
                // Collects every Host emitted by the inner sources. The instanceof check below
                // drops anything else, because the merged stream is typed as Object.
                List<Host> hosts = new ArrayList<>();

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object o) {
                    if (o instanceof  Host){
                        if (hosts!=null) {
                            hosts.add((Host) o);
                        }
                    }
                }

                // The error path reports the same success-shaped result as onComplete. It carries
                // aliResult "0", needSaveToDB true and whatever hosts were gathered before the
                // error.
                @Override
                public void onError(Throwable e) {
                    SynchronizedResultBean result  = new SynchronizedResultBean();
                    result.setAliResult(String.valueOf(0));
                    result.setNeedSaveToDB(true);
                    result.setHosts(hosts);
                    if (emitter!=null){
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                }

                @Override
                public void onComplete() {
                    //成功拉 取到设置列表
                    SynchronizedResultBean result  = new SynchronizedResultBean();
                    result.setAliResult(String.valueOf(0));
                    result.setNeedSaveToDB(true);
                    result.setHosts(hosts);
                    if (emitter!=null){
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                }
            });
        } else {
            //成功拉 取到设置列表
            SynchronizedResultBean result  = new SynchronizedResultBean();
            result.setAliResult(String.valueOf(0));
            result.setNeedSaveToDB(true);
            result.setHosts(new ArrayList<Host>());
            if (emitter!=null){
                emitter.onNext(result);
                emitter.onComplete();
            }
        }
    }

    /**
     * 获取设备昵称
     */
    private ObservableSource<Object> getShareDeviceName(final Host host, final boolean isInitAli,final org.json.JSONObject o) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> observableEmitter) throws Exception {
                //初始化阿里设备到本地在使用
                if (!isInitAli){
                    if (observableEmitter!=null) {
                        observableEmitter.onNext(host);
                        observableEmitter.onComplete();
                    }
                    return;
                }
                // A shared device without a nickname asks the server for its "tdNickName". Any
                // failure, or a response without data, falls back to the device's description.
                if (host.isShare() && TextUtils.isEmpty(host.getStrCaption())) {
                    TDAPIClientBase.getInstance().getShareDeviceName(host.getStrId(), "tdNickName", new TDWebCallback() {
                        @Override
                        public void onResponse(Map<String, Object> map) {
                            if (map != null && (int) map.get("code") == 200 && map.get("data") != null) {
                                host.setStrCaption(String.valueOf(map.get("data")));
                            } else {
                                String oname = String.valueOf(o.optString("description"));
                                host.setStrCaption(oname);
                            }
                            if (observableEmitter!=null) {
                                observableEmitter.onNext(host);
                                observableEmitter.onComplete();
                            }
                        }

                        @Override
                        public void onFailure(Map<String, Object> map, Exception e) {
                            String oname = String.valueOf(o.optString("description"));
                            host.setStrCaption(oname);
                            if (observableEmitter!=null) {
                                observableEmitter.onNext(host);
                                observableEmitter.onComplete();
                            }
                        }
                    });
                } else if (TextUtils.isEmpty(host.getStrCaption())) {
                    if (!TextUtils.isEmpty(host.getDeviceName())) {//nickname 赋值
                        String nickname = TDDataSDK.getInstance().decryPt(host.getDeviceName());
                        if (!TextUtils.isEmpty(nickname)) {
                            //截取前17个字符
                            if (nickname.length() > 17) {
                                nickname = nickname.substring(0, 17);
                            }
                        }
                        // This may set an empty caption when decryPt returns empty. The empty name
                        // is still sent to the server.
                        host.setStrCaption(nickname);
                        TDAPIClientBase.getInstance().updateHostNameByDeviceId(host.getStrId(), host.getStrCaption(), new TDWebCallback() {
                            @Override
                            public void onResponse(Map<String, Object> map) {
                                // The host is emitted whether or not the server update succeeds.
                                // The server result is not checked.
                                if (observableEmitter!=null) {
                                    observableEmitter.onNext(host);
                                    observableEmitter.onComplete();
                                }
                            }

                            @Override
                            public void onFailure(Map<String, Object> map, Exception e) {
                                if (observableEmitter!=null) {
                                    observableEmitter.onNext(host);
                                    observableEmitter.onComplete();
                                }
                            }
                        });
                    } else {
                        if (observableEmitter!=null) {
                            observableEmitter.onNext(host);
                            observableEmitter.onComplete();
                        }
                    }
                } else {
                    if (observableEmitter!=null) {
                        observableEmitter.onNext(host);
                        observableEmitter.onComplete();
                    }
                }
            }
        });
    }

    /**
     * 更新昵称到后台
     *
     * @param host
     * @return
     */
    private Observable<Object> updateHostNameByDeviceId(final Host host) {
        // Completes immediately after starting the request, without waiting for its callback, and
        // never emits an item.
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                TDAPIClientBase.getInstance().updateHostNameByDeviceId(host.getStrId(), host.getStrCaption(), new TDWebCallback() {
                    @Override
                    public void onResponse(Map<String, Object> map) {

                    }

                    @Override
                    public void onFailure(Map<String, Object> map, Exception e) {

                    }
                });
                if (emitter != null)
                    emitter.onComplete();
            }
        });
    }


    /**
     * 获取设备型号
     *
     * @param pk
     * @return
     */
    private int getDeviceTypeByPk(String pk) {
        // Maps an Ali product key to a local device type. An empty key, or any key not listed
        // here, is UnKnownType.
        if (TextUtils.isEmpty(pk))
            return TDEnumeration.DevType.UnKnownType.getValue();
        if (TextUtils.equals(pk, "a1iN2zeFVU9") || TextUtils.equals(pk, "a1WbveS3paB") || TextUtils.equals(pk, "a1mam5eKVrn") ||
                TextUtils.equals(pk, "a19OgnT1Ypp") || TextUtils.equals(pk, "a1hQpMHTKrX") || TextUtils.equals(pk, "a1W3Qv5NLux") ||
                TextUtils.equals(pk, "a1BKH5rSi3x") || TextUtils.equals(pk, "a1mGg2gq67l")) {
            return TDEnumeration.DevType.IpCamera.getValue();
        } else if (TextUtils.equals(pk, "a1OB7RXgtx7") || TextUtils.equals(pk, "a1nCqtvHIpl") || TextUtils.equals(pk, "a1fPzWD92I4") ||
                TextUtils.equals(pk, "a1cORqvY6OS")) {
            return TDEnumeration.DevType.NetVideoServer.getValue();
        }
        return TDEnumeration.DevType.UnKnownType.getValue();
    }


    /**
     * 保存ali列表数据到本地
     *
     * @return
     */
    private int saveLocalAliHostList(List<Host> aliHostList) {
        // Returns -1 for a null list, or when serialization throws or yields empty content.
        // Otherwise it returns the controller's save result. WriteNullStringAsEmpty writes null
        // String fields as "".
        if (aliHostList == null)
            return -1;
        String content = null;
        try {
            content = com.alibaba.fastjson.JSONArray.toJSONString(aliHostList, SerializerFeature.WriteNullStringAsEmpty);
        } catch (Exception e) {
            BCLLog.e("saveLocalAliHostList:" + e.getMessage());
        }
        if (TextUtils.isEmpty(content))
            return -1;
        return TDDataBusinessController.getInstance().saveLocalAliHostList(content);
    }

    //获取ali设备失败返回
    private void OnGetAliDeviceListFail(ObservableEmitter<SynchronizedResultBean> emitter) {
        SynchronizedResultBean result  = new SynchronizedResultBean();
        result.setAliResult(String.valueOf(0));
        // This is the only path that reports needSaveToDB false.
        result.setNeedSaveToDB(false);
        result.setHosts(new ArrayList<Host>());
        if (emitter!=null){
            emitter.onNext(result);
            emitter.onComplete();
        }
    }


    /**
     * 获取所有录像文件
     */
    public ArrayList<RecodeFile> getAllRecordFiles() {
        return TDDataBusinessController.getInstance().getAllRecordFiles();
    }


    /**
     * 删除录像文件
     *
     * @param iIndex 序号
     * @return 函数执行结果
     */
    public int deleteRecordFile(int iIndex) {
        return TDDataBusinessController.getInstance().deleteRecordFile(iIndex);
    }


    /**
     * 按类型查找
     *
     * @param strSeniorStartTime  strSeniorStartTime
     * @param strSeniorEndTime    strSeniorEndTime
     * @param typeArray           VEncodeType
     */
    public ArrayList<RecodeFile> getSeniorSearch(String strSeniorStartTime, String strSeniorEndTime, String[] typeArray) {
        // Returns null when the native call returns null or the JSON cannot be parsed. Returns an
        // empty list when the array is empty.
        String strJson = BusinessJNIAPI.GetInstance().buss_get_senior_search_record_files(strSeniorStartTime, strSeniorEndTime, typeArray);
        if (strJson == null) {
            BCLLog.e("BusinessController", "strJson == null");
            return null;
        }
        ArrayList<RecodeFile> recodeFileList = new ArrayList<RecodeFile>();
        try {
            JSONArray jsonArray = new JSONArray(strJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                RecodeFile recodeFile = new RecodeFile();
                org.json.JSONObject rf = jsonArray.optJSONObject(i);

                recodeFile.setStrId(rf.getString("id"));
                recodeFile.setStrFileName(rf.getString("name"));
                recodeFile.setStrSavePath(rf.getString("save_path"));

                String strTemp = rf.getString("start_time");

                // start_time and end_time must be "<date> <time>" separated by a space. Without a
                // space, index 1 throws ArrayIndexOutOfBoundsException, which the JSONException
                // handler below does not catch.
                String[] strtimetemp = strTemp.split("\\ ");
                recodeFile.setStrStartDate(strtimetemp[0]);
                recodeFile.setStrStartTime(strtimetemp[1]);

                strTemp = rf.getString("end_time");
                strtimetemp = strTemp.split("\\ ");
                recodeFile.setStrEndDate(strtimetemp[0]);
                recodeFile.setStrEndTime(strtimetemp[1]);

                recodeFile.setiFileSize(rf.getInt("size"));
                recodeFile.setiFileType(rf.getInt("type"));
                recodeFile.setStrChannelId(rf.getString("channelId"));
                recodeFile.setStrImage(rf.getString("thumbnail"));
                // The index is the file's position in this returned array.
                recodeFile.setIndex(i);
                recodeFileList.add(recodeFile);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("BusinessController", "getAllRecodeFile error");
            return null;
        }

        return recodeFileList;
    }

    /**
     * 删除录像文件
     *
     * @param filePath 文件
     * @return 函数执行结果
     */
    public int deleteRecordFileByPath(String filePath) {
        return TDDataBusinessController.getInstance().deleteRecordFileByPath(filePath);
    }

    /**
     * 获取设备对应分享用户
     *
     * @param hostId
     * @param listener
     */
    public long getShareChannelList(String hostId, final TDDataSDKLisenter.listener listener) {
        MessageCallBackController controller = new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskId, String strJson, int iContext, int iRespCode) {
                // The raw JSON is passed on whatever iRespCode is, and the task is stopped after
                // the listener returns.
                listener.onSuccess(strJson);
                stopTask(taskId);
            }
        });
        long taskId = TDDataBusinessController.getInstance().getShareChannelList(hostId, controller);
        // -1 means no task was created, and nothing was started.
        if (taskId == -1) {
            listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return taskId;
        }
        long pResult = TDDataBusinessController.getInstance().startTask(taskId);
        // A non-zero startTask result reports failure, but the method still returns the created
        // taskId, the same as on success.
        if (pResult != 0) {
            listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return taskId;
        }
        return taskId;
    }


    /**
     * 更改本地设备信息(不带云账号)
     *
     * @param pPPPPFence
     */
    public int modifyLocalP2pDeviceEx2(Host pPPPPFence) {
        return TDDataBusinessController.getInstance().modifyLocalP2pDeviceEx2(pPPPPFence);
    }


    /**
     * 更改本地设备信息(不带云账号)
     *
     * @param host
     */
    public int modifyLocalDDNSDevice(Host host) {
        return TDDataBusinessController.getInstance().modifyLocalDDNSDevice(host);
    }

    /**
     * 设置用户的地区IP
     *
     * @param iType
     * @param strID
     */
    public int changeAreaIp(int iType, String strID) {
        return TDDataBusinessController.getInstance().changeAreaIp(iType, strID);
    }


    /**
     * 添加缓存主机
     * @param pHost
     */
    public void refershCacheHost(Host pHost,boolean deleteDevice) {
        TDDataBusinessController.getInstance().refershCacheHost(pHost,deleteDevice);
    }

    /**
     * 获取所有缓存设备
     */
    public List<Host> getAllCachHost() {
        return TDDataBusinessController.getInstance().getAllCachHost();
    }


    /**
     * 获取设备通道共享列表
     *
     * @param hostId
     * @param getShareChannelsUserCallBack
     */
    public long getShareChannelsUser(String hostId, final TDSDKListener.TDGetShareChannelsUserCallBack getShareChannelsUserCallBack) {
        MessageCallBackController controller = new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskId, String strJson, int iContext, int iRespCode) {
                // The task is stopped before the reply is parsed, so every outcome below runs
                // after it has stopped.
                stopTask(taskId);
                try {
                    org.json.JSONObject rejsonObject = new org.json.JSONObject(strJson);
                    if (rejsonObject.has("ret")) {
                        if (rejsonObject.getInt("ret") == 0) {
                            // ret 0 is success. optJSONArray hands back null if "content" is
                            // missing or is not an array. A missing ret or any other value is
                            // reported as TD_HTTPS_DATA_ERROR.
                            JSONArray array = rejsonObject.optJSONArray("content");
                            getShareChannelsUserCallBack.onSuccess(array);
                        } else {
                            getShareChannelsUserCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }

                    } else {
                        getShareChannelsUserCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    BCLLog.e("e " + e.getMessage());
                    getShareChannelsUserCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        });
        long taskId = TDDataBusinessController.getInstance().getShareHostChannelUserInfo(hostId, controller);
        if (taskId == -1) {
            getShareChannelsUserCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            return taskId;
        }
        long pResult = TDDataBusinessController.getInstance().startTask(taskId);
        if (pResult != 0) {
            getShareChannelsUserCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            return taskId;
        }
        return taskId;
    }

    /**
     * 设备通道取消共享
     *
     * @param hostId
     * @param cannelChannelCallBack
     */
    public long canncelChannel(String hostId, final TDSDKListener.TDCannelChannelCallBack cannelChannelCallBack) {
        MessageCallBackController controller = new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskId, String strJson, int iContext, int iRespCode) {
                stopTask(taskId);
                try {
                    org.json.JSONObject rejsonObject = new org.json.JSONObject(strJson);
                    // Only ret 0 counts as cancelled. A missing ret, a non-zero ret or unparsable
                    // JSON all report TD_HTTPS_DATA_ERROR.
                    if (rejsonObject.has("ret")) {
                        if (rejsonObject.getInt("ret") == 0) {
                            cannelChannelCallBack.onSuccess();
                        } else {
                            cannelChannelCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }

                    } else {
                        cannelChannelCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    BCLLog.e("e " + e.getMessage());
                    cannelChannelCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        });
        long taskId = TDDataBusinessController.getInstance().disShareHostChannelToUser(hostId, controller);
        if (taskId == -1) {
            cannelChannelCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            return taskId;
        }
        long pResult = TDDataBusinessController.getInstance().startTask(taskId);
        if (pResult != 0) {
            cannelChannelCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            return taskId;
        }
        return taskId;
    }

    /**
     * 分享通道给用户
     * @param hostId
     * @param userId
     * @param channels
     * @param shareChannelToUserCallBack
     * @return
     */
    public long shareChannelToUser(String hostId,String userId, List<Channel> channels, final TDSDKListener.TDShareChannelToUserCallBack shareChannelToUserCallBack) {
        JSONArray channelArray = new JSONArray();
        for (Channel channel : channels) {
            // Channel numbers are 1-based locally and sent 0-based. For example channels 1 and 4
            // are sent as [0,3].
            channelArray.put(channel.getiNum() - 1);
        }
        MessageCallBackController controller = new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskId, String strJson, int iContext, int iRespCode) {
                stopTask(taskId);
                try {
                    org.json.JSONObject rejsonObject = new org.json.JSONObject(strJson);
                    if (rejsonObject.has("ret")) {
                        int reCode = rejsonObject.getInt("ret");
                        if (reCode == 0) {//ret如果为0表示分享成功
                            shareChannelToUserCallBack.onSuccess();
                        } else if (reCode==-25){
                            shareChannelToUserCallBack.onError(TDMessageCode.TD_SDK_DEVICE_SHARE_USER_NOT_SELF.getValue());
                        }else {
                            shareChannelToUserCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }

                    } else {
                        shareChannelToUserCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    BCLLog.e("e " + e.getMessage());
                    shareChannelToUserCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        });
        long taskId = TDDataBusinessController.getInstance().shareHostChannelToUser(hostId, userId, channelArray.toString(), controller);
        if (taskId == -1) {
            shareChannelToUserCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            return taskId;
        }
        long pResult = TDDataBusinessController.getInstance().startTask(taskId);
        if (pResult != 0) {
            shareChannelToUserCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            return taskId;
        }
        return taskId;
    }
}
