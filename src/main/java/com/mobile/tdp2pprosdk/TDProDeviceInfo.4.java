package com.mobile.tdp2pprosdk;
import android.text.TextUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.CGIBasicCapBean;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.ChanBasicCapListBean;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.utils.CGIUtil;
import com.mobile.basesdk.utils.StringUtils;
import com.mobile.tdp2pprosdk.bean.BaseP2PProResponse;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentSkipListMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info for P2P Pro devices. It holds channels keyed by channel number and queries device
 * capabilities through P2PProHttpClient. Results that are cached locally are not queried again.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    /**
     * A ConcurrentSkipListMap keeps channel numbers in ascending order. Its iterators do not throw
     * ConcurrentModificationException while other threads update it.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();

    private int iDevTypeId;

    /**
     * 查询IPC是否为wifi设备，本地已有结果时不再查询
     */
    private void getIsWifiDevice() {
        // Only IP cameras are checked.
        if (iDevTypeId != TDEnumeration.DevType.IpCamera.getValue()) {
            return;
        }
        // -1 means no cached result. A stored 0 or 1 skips the query.
        if (TDDeviceManage.getInstance().getLocalDevieAbility(getDeviceId(), "wifiDevice") != -1) {
            return;
        }
        getWifiInfoAbility(1, new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int value) {
                // Any nonzero reply is stored as 1.
                TDDeviceManage.getInstance().updateDeviceAbility(getDeviceId(), "wifiDevice", value != 0 ? 1 : 0);
            }

            @Override
            public void onError(int error) {
            }
        });
    }

    public static Map<String, Object> getActivationCache() {
        // One map for all devices is stored under this single key.
        String cache = TDLocalSandboxManage.getInstance("spUtils").getString("P2PProDeviceActivationStateCacheKey", "");
        // A missing cache and unparsable JSON both yield an empty mutable map.
        if (TextUtils.isEmpty(cache)) {
            return new HashMap<>();
        }
        try {
            // Gson reads numbers into an Object map as Double, so callers get 1.0, not 1.
            return new Gson().fromJson(cache, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            BCLLog.e("Parse activation cache failed: " + e.getMessage());
            return new HashMap<>();
        }
    }

    private void clearActivationStateLocalCache() {
        try {
            // Removes the whole shared entry, so cached states for every device are cleared, not
            // only this one.
            TDLocalSandboxManage.getInstance("spUtils").remove("P2PProDeviceActivationStateCacheKey");
            BCLLog.d("clearActivationStateLocalCache: deviceId=" + deviceSN);
        } catch (Exception e) {
            BCLLog.e("clearActivationStateLocalCache: " + e.getMessage());
        }
    }

    /**
     * For ChannelAuth
     */
    @Override
    public void getChannelAuth() {
        // Builds one auth entry per channel, in ascending channel number, with the device serial
        // as parent.
        List<TDChannelAuth> mChannelAuthList = new ArrayList<>();
        TDChannelAuth channelAuth;
        Iterator<Integer> iterator = channelInfos.keySet().iterator();
        try {
            while (iterator.hasNext()) {
                Integer key = iterator.next();
                channelAuth = new TDChannelAuth();
                channelAuth.setiNum(key);
                channelAuth.setParentId(deviceSN);
                TDChannel channel = channelInfos.get(key);
                if (channel != null) {
                    channelAuth.setChannelId(channel.getStrid());
                }
                mChannelAuthList.add(channelAuth);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        /**
         * 获取到通道列表之后，要获取旧的strability  0:1:1:1 ...解析到ChannelAuth
         * 然后setChannelAuthList
         * 注意： 获取到旧的能力集后，每一个通道的能力权限都要赋值
         */
        String oldStrAbility = getDeviceAuth().getStrAblity();
        // Without an old ability string, the list is set with no permissions assigned and the
        // secret type is left unchanged.
        if (TextUtils.isEmpty(oldStrAbility)) {
            setChannelAuthList(mChannelAuthList);
            return;
        }
        String[] strs = oldStrAbility.split(":");
        // split drops trailing empty strings, so a value made only of colons, such as "::", gives
        // length 0.
        if (strs.length == 0) {
            setChannelAuthList(mChannelAuthList);
            return;
        }

        // With an old ability string, every channel gets full remote permissions. Only front talk
        // depends on the device's talk-front flag.
        for (TDChannelAuth tdChannelAuth : mChannelAuthList) {
            tdChannelAuth.setRmtVCAuth(TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue());
            tdChannelAuth.setRmtTalkAuth(TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue());
            tdChannelAuth.setRmtRealplayAuth(TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue());
            tdChannelAuth.setRmtHardplayAuth(TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue());
            tdChannelAuth.setRmtPtzcontrolAuth(TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue());
            if (getDeviceAuth().isTalkFrontGetEnable()) {
                tdChannelAuth.setRmtFrontTalkAuth(TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue());
            } else {
                tdChannelAuth.setRmtFrontTalkAuth(TDEnumeration.TDChannelAuthStatus.TDChannelNoAuth.getValue());
            }
            tdChannelAuth.setPlaybackOneHoleAuth(TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue());
        }
        BCLLog.d("setChannelAuthList", "Reassign channel array");
        setChannelAuthList(mChannelAuthList);

        getDeviceAuth().setSecretType(1);
        // 能力集第7位为1时，每32个通道查询一次
        if (strs.length > 6 && "1".equals(strs[6])) {
            int remainder = 0;
            if (mChannelAuthList.size() % 32 > 0) {
                remainder = 1;
            }
            int divideCount = mChannelAuthList.size() / 32 + remainder;
            for (int i = 0; i < divideCount; i++) {
                getAudioSampleRate();
            }
        }
    }

    /**
     * A null array is logged and ignored. Entries collected here are sent together once all
     * batches are done.
     */
    private void addDeviceAbilityToArray(JSONArray deviceAbilityArray, String chaneInfoId, String configName, int state) {
        if (deviceAbilityArray == null) {
            BCLLog.e("deviceAbilityArray == null");
            return;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            // Each entry gets a new 32-character hex id taken from a random UUID with its dashes
            // removed.
            jsonObj.put("id", UUID.randomUUID().toString().replace("-", ""));
            jsonObj.put("configName", configName);
            jsonObj.put("state", state);
            jsonObj.put("devId", chaneInfoId);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        deviceAbilityArray.put(jsonObj);
    }


    private String deviceSN;


    @Override
    public void getHostEnableAbility(TDSDKListener.TDGetP2PHostEnableAbilityCallBack callBack) {
        if (callBack != null) {
            // Nothing is queried for this device type; the callback finishes at once.
            callBack.onFinish();
        }
    }


    private JSONArray enableIntelAbilityArray;

    /**
     * 获取设备对讲、抓图等能力
     */
    private void getDeviceAbility() {

        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                List<String> ParamArray = new ArrayList<>();
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("Type", 2);
                data.put("Channel", Integer.MAX_VALUE);
                data.put("Param1", 257);//是否支持前端获取取流
                data.put("Param2", 0);
                // The three queries are sent in this order. getDeviceAbilityParse reads the reply
                // by position 0, 1 and 2, so adding or reordering entries here must be matched
                // there.
                ParamArray.add(GsonUtils.toJson(data));

                data = new HashMap<String, Object>();
                data.put("Type", 2);
                data.put("Channel", Integer.MAX_VALUE);
                data.put("Param1", 258);//是否支持语音对讲（隐藏IPC设备）
                data.put("Param2", 0);
                ParamArray.add(GsonUtils.toJson(data));

                data = new HashMap<String, Object>();
                data.put("Type", 0);
                data.put("Channel", Integer.MAX_VALUE);
                data.put("Param1", 64);
                data.put("Param2", 31);//是否支持抓图能力
                ParamArray.add(GsonUtils.toJson(data));


                Map<String, Object> params = new HashMap<>();
                params.put("ParamArray", ParamArray);
                String url = buildInvokeServiceParam("sys_DeviceAbilityArray", params);

                P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {
                    @Override
                    public void onSuccess(String response) {
                        getDeviceAbilityParse(response);
                        // Success and error both complete the stream, so the follow-up queries in
                        // doOnComplete run either way.
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(P2PProError error) {
                        BCLLog.e("getDeviceAbility,error == null");
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Reset before getIsEnableIntelAlarm starts, so each run collects only its
                        // own batch results.
                        enableIntelAbilityArray = new JSONArray();
                        getIsEnableIntelAlarm(channelInfos);
                        getDeviceAlarmInCount();
                        getIPCSupportSD();
                        getSupportTDWaterMark();
                        // Only network video servers get the separate motion retrieval and SPlusV2
                        // queries.
                        if (iDevTypeId == TDEnumeration.DevType.NetVideoServer.getValue()) {//录像分开查询功能
                            getSupportSeparateMotionRetrieval();
                            getNVRSupportSPlusV2Ability();
                        }
                    }
                })
                .subscribe();
    }

    private void getSupportTDWaterMark() {
        if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()) {
            getIsSupportTDWaterMark(1, new TDSDKListener.TDGetAbilityObjectCallBack() {
                @Override
                public void onSuccess(int value) {
                    BCLLog.d("getSupportTDWaterMark onSuccess ret:" + value);
                }

                @Override
                public void onError(int error) {
                    BCLLog.d("getSupportTDWaterMark onError");
                }
            });
        }
    }

    private void getSupportSeparateMotionRetrieval() {
        if (getIsOnline() != 1) {
            return;
        }
        if (!isSupportCGI()) {
            return;
        }
        // -1 means not yet known. Once 0 or 1 is stored, this query is not sent again. The device
        // must also be online and support CGI.
        if (getSupportSeparateMotionRetrievalEnable() != -1) {
            return;
        }
        CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capTypes = new CapDiscriptionBean.CapType();
        capTypes.setMainType("064-NVRParam");
        capTypes.setSubType("00250-SupportSeparateMotionRetrieval");
        capDiscriptionBean.setCapType(capTypes);
        String url = getCGIPostRequestParams(StringUtils.format("/CGI/System/channels/%d/capabilities", Integer.MAX_VALUE), capDiscriptionBean);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {

            @Override
            public void onError(P2PProError error) {
            }

            @Override
            public void onSuccess(String json) {
                if (TextUtils.isEmpty(json)) {
                    BCLLog.e("json == null");
                    return;
                }
                try {
                    JSONObject dataObj = new JSONObject(json);
                    JSONObject data = dataObj.optJSONObject("content");
                    if (data == null) {
                        BCLLog.e("getSupportSeparateMotionRetrieval，data == null");
                        return;
                    }
                    JSONArray jsonArray = data.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        BCLLog.e("getSupportSeparateMotionRetrieval，jsonArray == null || jsonArray.length() == 0");
                        return;
                    }
                    ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);
                    if (chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null) {
                        BCLLog.e("getSupportSeparateMotionRetrieval，chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null");
                        return;
                    }
                    // The support flag is stored as 1 or 0. On error or an unusable reply nothing
                    // is stored, so it stays -1 and is asked again next time.
                    int canRead = chanBasicCapListBean.getCapTypeList().getSupport() ? 1 : 0;
                    setSupportSeparateMotionRetrievalEnable(canRead);
                } catch (JSONException e) {
                    e.printStackTrace();
                    BCLLog.e("getSupportSeparateMotionRetrieval，error ：" + e.getMessage());
                }
            }
        });
    }

    //查询NVR是否支持SPlusV2
    private void getNVRSupportSPlusV2Ability() {
        if (getIsOnline() != 1) {
            return;
        }
        if (!isSupportCGI()) {
            return;
        }
        // Same rule as the motion retrieval query: -1 means not yet known, and a stored 0 or 1 is
        // never re-queried.
        if (getNVRSupportSPlusV2Enable() != -1) {
            return;
        }
        CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capTypes = new CapDiscriptionBean.CapType();
        capTypes.setMainType("064-NVRParam");
        capTypes.setSubType("00253-NvrSupportSPlusV2");
        capDiscriptionBean.setCapType(capTypes);
        String url = getCGIPostRequestParams(StringUtils.format("/CGI/System/channels/%d/capabilities", Integer.MAX_VALUE), capDiscriptionBean);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (TextUtils.isEmpty(json)) {
                    BCLLog.e("json == null");
                    return;
                }
                try {
                    JSONObject dataObj = new JSONObject(json);
                    JSONObject data = dataObj.optJSONObject("content");
                    if (data == null) {
                        BCLLog.e("getNVRSupportSPlusV2Ability，data == null");
                        return;
                    }
                    JSONArray jsonArray = data.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        BCLLog.e("getNVRSupportSPlusV2Ability，jsonArray == null || jsonArray.length() == 0");
                        return;
                    }
                    ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);
                    if (chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null) {
                        BCLLog.e("getNVRSupportSPlusV2Ability，chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null");
                        return;
                    }
                    int canRead = chanBasicCapListBean.getCapTypeList().getSupport() ? 1 : 0;
                    setNVRSupportSPlusV2Enable(canRead);
                } catch (JSONException e) {
                    e.printStackTrace();
                    BCLLog.e("getNVRSupportSPlusV2Ability，error ：" + e.getMessage());
                }
            }

            @Override
            public void onError(P2PProError error) {
                BCLLog.e("getNVRSupportSPlusV2Ability，onError error：" + error.getMessage());
            }
        });
    }


    private void getIPCSupportSD() {
        if (iDevTypeId != TDEnumeration.DevType.IpCamera.getValue()) {
            return;
        }
        if (getIsOnline() != 1) {
            return;
        }
        //已经查询过，无需重复查询
        if (getSupportSDEnable() != -1) {
            return;
        }

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("MajorType", 20);
        data.put("MinorType", 101);
        String makeUrl = buildInvokeServiceParam("sys_AbilityAssemble", data);
        P2PProHttpClient.getInstance().invokeService(makeUrl, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (TextUtils.isEmpty(json)) {
                    BCLLog.e("json == null");
                    return;
                }
                try {
                    JSONObject dataObj = new JSONObject(json);
                    JSONObject jsonParam = dataObj.optJSONObject("content");
                    if (jsonParam == null) {
                        BCLLog.e("callBack,data == null");
                        return;
                    }
                    JSONArray jsonArray = jsonParam.optJSONArray("Param");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        int value = jsonArray.optInt(0);
                        // Shift binds tighter than &, so this is bit 1 of the first value: 6
                        // (binary 110) gives 1, and 5 (binary 101) gives 0.
                        int ipc_canRead = value >> 1 & 1;
                        // Only a 0 is stored. A 1 leaves SD support at -1, so the query is sent
                        // again on the next call.
                        if (ipc_canRead == 0) {
                            setRecordEnable(ipc_canRead);
                            setSupportSDEnable(ipc_canRead);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (error != null) {
                    BCLLog.e("getIPCSupportSD error:" + error.getMessage());
                }
            }
        });
    }


    /**
     * 获得设备告警输入个数
     */
    private void getDeviceAlarmInCount() {
        if (getIsOnline() != 1) {
            return;
        }
        // Reads the alarm input count from the XML in content.content. Unlike the capability
        // queries, this one has no cache check, so it is sent on every run while the device is
        // online.
        String url = getCGIGetRequestParams("/ISAPI/System/basic/capabilities");
        P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject dataObj = new JSONObject(json);
                    JSONObject data = dataObj.optJSONObject("content");
                    if (data == null) {
                        return;
                    }
                    JSONArray jsonArray = data.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        return;
                    }
                    CGIBasicCapBean cgiBasicCapBean = CGIUtil.xmlToObject(jsonArray, CGIBasicCapBean.class);
                    if (cgiBasicCapBean != null) {
                        setiAlarmInCount(cgiBasicCapBean.getiAlarmInNums());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(P2PProError error) {
            }
        });
    }

    private void getDeviceAbilityParse(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonDataObject = new JSONObject(json);
            JSONObject jsonContentObject = jsonDataObject.optJSONObject("content");
            if (jsonContentObject == null) {
                return;
            }
            JSONArray jsonParamArray = jsonContentObject.optJSONArray("ParamArray");
            if (jsonParamArray == null || jsonParamArray.length() == 0) {
                return;
            }

            if (jsonParamArray.length() >= 1 && jsonParamArray.get(0) != null) {
                String str = jsonParamArray.optString(0);
                JSONObject jsonObj = new JSONObject(str);
                JSONArray paramArr = jsonObj.optJSONArray("Param");
                int res = paramArr.optInt(0);
                getDeviceAuth().setTalkFrontGetEnable(res);
            }
            // The talk result at position 1 is ignored for IP cameras.
            if (jsonParamArray.length() >= 2 && jsonParamArray.get(1) != null && iDevTypeId != TDEnumeration.DevType.IpCamera.getValue()) {
                String str = jsonParamArray.optString(1);
                JSONObject jsonObj = new JSONObject(str);
                JSONArray paramArr = jsonObj.optJSONArray("Param");
                int param = paramArr.optInt(0);
                // Only a value of exactly 1 enables talk.
                boolean temp = param == 1;
                getDeviceAuth().setTalkEnable(temp);
            }
            if (jsonParamArray.length() >= 3 && jsonParamArray.get(2) != null) {
                String str = jsonParamArray.optString(2);
                JSONObject jsonObj = new JSONObject(str);
                JSONArray paramArr = jsonObj.optJSONArray("Param");
                int enable = paramArr.optInt(0);
                setSnapEnable(enable);
            }

        } catch (JSONException e) {
            BCLLog.e("getDeviceAbility, error:" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Batch in flight, at most 32 channels, rebuilt on each call of getIsEnableIntelAlarm.
     */
    private Map<Integer, TDChannel> curIntelAlarmList;
    private Map<Integer, TDChannel> lastIntelAlarmList;//前32个之外的剩余通道


    /**
     * 是否支持AI功能
     *
     * @param channelInfoMap
     */
    private void getIsEnableIntelAlarm(Map<Integer, TDChannel> channelInfoMap) {
        if (channelInfoMap == null) {
            BCLLog.e("channelInfos == null");
            return;
        }
        // Splits the channels into a batch of the first 32 and the rest. The rest is queried by
        // calling this method again with the old lastIntelAlarmList. That works because the loop
        // reads the map passed in, not the field reassigned here. Example: 70 channels go out as
        // batches of 32, 32 and 6.
        lastIntelAlarmList = new HashMap<>();
        curIntelAlarmList = new HashMap<>();
        int i = 0;
        for (Map.Entry<Integer, TDChannel> entry : channelInfoMap.entrySet()) {
            Integer key = entry.getKey();
            TDChannel channel = entry.getValue();
            if (i < 32) {
                curIntelAlarmList.put(key, channel);
            } else {
                lastIntelAlarmList.put(key, channel);
            }
            i++;
        }

        List<String> ParamArray = new ArrayList<>();

        String url = "";
        try {
            // Requests are built in this map's iteration order. getIsEnableIntelAlarmParse maps
            // the i-th reply entry back to the i-th key of the same unchanged map, so both loops
            // must walk curIntelAlarmList in the same way.
            for (Iterator<Map.Entry<Integer, TDChannel>> iterator = curIntelAlarmList.entrySet().iterator(); iterator.hasNext(); ) {
                TDChannel channel = iterator.next().getValue();
                JSONObject data = new JSONObject().put("Type", 0).put("Channel", channel.getiNum()).put("Param1", 9).put("Param2", 38);
                ParamArray.add(data.toString());
            }
            Map<String, Object> params = new HashMap<>();
            params.put("ParamArray", ParamArray);
            url = buildInvokeServiceParam("sys_DeviceAbilityArray", params);
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getIsEnableIntelAlarm, error:" + e.getMessage());
        }
        P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String response) {
                getIsEnableIntelAlarmParse(response);
            }

            @Override
            public void onError(P2PProError error) {
                // A failed batch is skipped and the remaining channels are still queried.
                BCLLog.e("getIsEnableIntelAlarm == null");
                if (lastIntelAlarmList != null && lastIntelAlarmList.size() != 0) {
                    getIsEnableIntelAlarm(lastIntelAlarmList);
                }
            }
        });
    }

    /**
     * Parses one batch reply, then either starts the next batch or sends the collected results.
     */
    private void getIsEnableIntelAlarmParse(String response) {
        try {
            BaseP2PProResponse<BaseP2PProResponse.DataBean> baseMode = GsonUtils.fromJson(response, new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
            }.getType());
            BaseP2PProResponse.DataBean content = baseMode.getContent();
            if (content == null) {
                return;
            }
            String[] paramArrays = content.getParamArray();
            for (int i = 0; i < paramArrays.length; i++) {
                int temp = 0;
                TDChannel channel = null;
                // Picks the i-th channel in curIntelAlarmList order, the order the request was
                // built in. If the reply has more entries than the batch, channel stays null and
                // that entry is skipped.
                for (Iterator<Integer> iterator = curIntelAlarmList.keySet().iterator(); iterator.hasNext(); ) {
                    Integer key = iterator.next();
                    if (temp == i) {
                        channel = curIntelAlarmList.get(key);
                    }
                    temp++;
                }
                // Each reply entry is its own JSON string that holds a Param array.
                int[] param = GsonUtils.fromJson(paramArrays[i], BaseP2PProResponse.DataBean.class).getParam();

                if (channel != null && getChannelAuthList() != null && getChannelAuthList().size() != 0) {
                    for (TDChannelAuth tdChannelAuth : getChannelAuthList()) {
                        if (tdChannelAuth.getiNum() == channel.getiNum()) {//找到属于这个通道的权限集合
                            tdChannelAuth.setChannelId(channel.getStrid());
                            // param[0] is the AI support flag for this channel. It is written to
                            // the channel auth, to the pending upload array and to the per-channel
                            // cache.
                            tdChannelAuth.setEnableIntelAlarm(param[0]);//是否支持AI能力
                            addDeviceAbilityToArray(enableIntelAbilityArray, channel.getStrid(), "enableIntel", param[0]);
                            setCashChannelEnable(channel.getStrid(), "enableIntel", channel.getiNum(), param[0]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Moves on to the next batch. The array collected over all batches is sent in a single
        // multiAddOrUpdateChannelsAbility call, only after the final batch. This also runs when
        // parsing above threw, because the catch ends before it.
        if (lastIntelAlarmList != null && !lastIntelAlarmList.isEmpty()) {
            getIsEnableIntelAlarm(lastIntelAlarmList);
        } else if (enableIntelAbilityArray != null && enableIntelAbilityArray.length() != 0) {
            multiAddOrUpdateChannelsAbility(enableIntelAbilityArray.toString());
        }
    }


}
