package com.mobile.tdalisdk;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tools.AError;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.AlertConfig;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.ServerTimeRecordEnable;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.basesdk.bean.VideoAlertLineConfig;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDAPIClientBase;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.callback.TDWebCallback;
import com.mobile.basesdk.config.TDConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info that reaches each channel through its own panel device, looked up by the channel's
 * strid in channelInfos.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {

    /**
     * When true, a channel rename is also pushed to the server-side host name, the same as for a
     * network video server.
     */
    private boolean isMultiDevice;
    /**
     * This is read directly in the record plan methods, while modifyChannelName uses
     * getiDevTypeId().
     */
    private int iDevTypeId;


//    -------------------------------------------------------------信道面板信息-------------------------------------------------------------

    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>(); //跟据num索引

//    -------------------------------------------------------------报警模块------------------------------------------------------------------


    /**
     * 一般报警配置-SET
     */
    @Override
    public void setOldAlertPlanState(AlertConfig mAlertConfig, final TDSDKListener.TDSetOldAlertPlanStateCallBack setOldAlertPlanStateCallBack) {
        // Any state other than 1 is treated as offline.
        if (getIsOnline() == 1) {
            // Map keys are one higher than the alert config's channel number, while the "channel"
            // argument below sends getChanNo() unchanged.
            TDChannel tdChannel = channelInfos.get(mAlertConfig.getChanNo() + 1);//这个通道的对象
            // When the channel or its panel device is missing, this returns without invoking the
            // callback. The same holds in the other alert methods.
            if (null == tdChannel) return;
            PanelDevice channelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
            if (null == channelDevice) return;
            InvokeServiceParam paramCallBack = new InvokeServiceParam();
            Map<String, Object> args = new HashMap<>();
            args.put("op", TDConstants.GetOrSet.SET.getValue());
            args.put("channel", mAlertConfig.getChanNo());
            args.put("enable", mAlertConfig.getEnable());
            args.put("select_index", mAlertConfig.getSelectIndex());
            args.put("plan_list", mAlertConfig.getPlanList());
            args.put("count", mAlertConfig.getPlanCount());
            args.put("modle_type", mAlertConfig.getModelType());
            args.put("setenable", mAlertConfig.getSetEnable());
            args.put("select_type", mAlertConfig.getSelectType());
            paramCallBack.setIotId(tdChannel.getStrid());
            paramCallBack.setIdentifier("alert_AlarmConfig");
            paramCallBack.setArgs(args);
            // The whole request, including the iotId, identifier and args, is sent as one JSON
            // string.
            channelDevice.invokeService(GsonUtils.toJson(paramCallBack), new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean b, Object o) {
                    if (b && o != null) {
                        // A completed call may still deliver an AError object, which is treated as
                        // a failure.
                        if (o instanceof AError) {
                            setOldAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        } else {
                            try {
                                // Success needs two checks: the response wrapper must report
                                // success, and the top-level "result" must be 0. Because optInt
                                // returns 0 for a missing "result", an absent key counts as
                                // success.
                                BaseAliResponse baseAlResponse = GsonUtils.fromJson(o.toString(), new TypeToken<BaseAliResponse>() {
                                }.getType());
                                if (baseAlResponse.isSuccess()) {//成功了，进行下一步操作

                                    try {
                                        JSONObject jsonResult = new JSONObject(o.toString());
                                        int result = jsonResult.optInt("result");
                                        if (result == 0) {
                                            setOldAlertPlanStateCallBack.onSuccess(result);
                                        } else {
                                            setOldAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        setOldAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                    }

                                } else {
                                    setOldAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                setOldAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        }
                    } else {
                        setOldAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            });
        } else {
            setOldAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }


    /**
     * 设置区域报警等，有数组点坐标的
     */
    @Override
    public void saveAlertPointList(final int iPanelChanNumb, VideoAlertLineConfig mVideoAlertLineConfig, final TDSDKListener.TDSaveAlertPointListCallBack saveAlertPointListCallBack) {
        // Only the online state is checked here, and a logon handle is not required.
        if (getIsOnline() == 1) {
            TDChannel tdChannel = channelInfos.get(iPanelChanNumb);//这个通道的对象
            if (null == tdChannel) return;
            PanelDevice channelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
            if (null == channelDevice) return;
            InvokeServiceParam paramCallBack = new InvokeServiceParam();
            LocationPoint[] locationPoints = mVideoAlertLineConfig.getLinePoint();

            // The x and y lists are parallel: index i of each holds the same point.
            List<Integer> x_list = new ArrayList<>();
            List<Integer> y_list = new ArrayList<>();
            for (int i = 0; i < locationPoints.length; i++) {
                x_list.add(locationPoints[i].getXP());
                y_list.add(locationPoints[i].getYP());
            }

            Map<String, Object> args = new HashMap<>();


            args.put("op", TDConstants.GetOrSet.SET.getValue());
            args.put("alert_type", mVideoAlertLineConfig.getAlertType());
            args.put("chn", iPanelChanNumb);
            // point_count is taken from the config, not from the number of points, so the two can
            // disagree.
            args.put("point_count", mVideoAlertLineConfig.getPointCount());
            // toArray yields an Object[] of Integer, which Gson writes as a JSON number array.
            args.put("x", x_list.toArray());
            args.put("y", y_list.toArray());
            paramCallBack.setIotId(tdChannel.getStrid());
            paramCallBack.setIdentifier("alert_DrawLine");
            paramCallBack.setArgs(args);
            channelDevice.invokeService(GsonUtils.toJson(paramCallBack), new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean b, Object o) {
                    if (b && o != null) {
                        try {
                            BaseAliResponse baseAlResponse = GsonUtils.fromJson(o.toString(), new TypeToken<BaseAliResponse>() {
                            }.getType());
                            if (baseAlResponse.isSuccess()) {
                                saveAlertPointListCallBack.onSuccess(0);
                            } else {
                                saveAlertPointListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            saveAlertPointListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } else {
                        saveAlertPointListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            });
        } else {
            saveAlertPointListCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     * 报警使能
     *
     * @param channelNum                 通道号
     * @param state                      状态
     * @param setAlterEnableStateCallBack 回调
     */
    @Override
    public void setAlterEnableState(int channelNum, boolean state, final TDSDKListener.TDSetAlterEnableStateCallBack setAlterEnableStateCallBack) {
        if (getIsOnline() == 1) {
            TDChannel tdChannel = channelInfos.get(channelNum);//这个通道的对象
            if (null == tdChannel) return;
            PanelDevice channelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
            if (null == channelDevice) return;
            InvokeServiceParam paramCallBack = new InvokeServiceParam();
            Map<String, Object> args = new HashMap<>();
            args.put("op", TDConstants.GetOrSet.SET.getValue());
            // SET sends type 0 with the state as 1 or 0.
            args.put("state", state ? 1 : 0);
            args.put("type", 0);
            paramCallBack.setIotId(tdChannel.getStrid());
            paramCallBack.setIdentifier("alert_EnableCtrl");
            paramCallBack.setArgs(args);
            channelDevice.invokeService(GsonUtils.toJson(paramCallBack), new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean b, Object o) {
                    if (b && o != null) {
                        try {
                            BaseAliResponse<BaseAliResponse.DataBean> baseEntity = GsonUtils.fromJson(o.toString(), new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                            }.getType());
                            if (baseEntity.isSuccess()) {
                                // The setter returns data.result, while the getter returns
                                // data.stats. A null data object throws inside the try and ends as
                                // TD_DEFAULT_ERROR.
                                setAlterEnableStateCallBack.onSuccess(baseEntity.getData().getResult());
                            } else {
                                setAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            setAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } else {
                        setAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            });
        } else {
            setAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     * 获取报警使能
     *
     * @param iChannelNum             通道号
     * @param getAlterEnableStateCallBack 回调
     */
    @Override
    public void getAlterEnableState(final int iChannelNum, final TDSDKListener.TDGetAlterEnableStateCallBack getAlterEnableStateCallBack) {
        // Any value other than 1 ends with the not-online error and no request.
        if (getIsOnline() == 1) {//判断设备当前是否在线
            TDChannel tdChannel = channelInfos.get(iChannelNum);//这个通道的对象
            if (null == tdChannel) return;
            PanelDevice channelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
            if (null == channelDevice) return;
            InvokeServiceParam paramCallBack = new InvokeServiceParam();
            Map<String, Object> args = new HashMap<>();
            args.put("op", TDConstants.GetOrSet.GET.getValue());
            // GET uses the same identifier as the setter, with op GET and type 1. state is sent as
            // a fixed 1.
            args.put("state", 1);
            args.put("type", 1);
            paramCallBack.setIotId(tdChannel.getStrid());
            paramCallBack.setIdentifier("alert_EnableCtrl");
            paramCallBack.setArgs(args);
            channelDevice.invokeService(GsonUtils.toJson(paramCallBack), new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean b, Object o) {
                    if (b && o != null) {
                        try {
                            BaseAliResponse<BaseAliResponse.DataBean> baseEntity = GsonUtils.fromJson(o.toString(), new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                            }.getType());
                            if (baseEntity.isSuccess()) {
                                // A null data object or a failed parse ends as TD_DEFAULT_ERROR
                                // through the catch.
                                getAlterEnableStateCallBack.onSuccess(baseEntity.getData().getStats());
                            } else {
                                getAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } else {
                        getAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            });
        } else {
            getAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }


//    -------------------------------------------------------------录像模块------------------------------------------------------------


    /**
     * 修改通道名称
     * 在设备列表上这里还需要保存到服务器
     *
     * @param modifyNum                修改哪一条
     * @param str                      名字
     * @param modifyChannelNameCallBack 回调
     */

    @Override
    public void modifyChannelName(final int modifyNum, final String str, final TDSDKListener.TDModifyChannelNameCallBack modifyChannelNameCallBack) {
        // Unlike the alert methods, this also requires a valid logon handle (getLogonFd() != -1)
        // besides being online.
        if (getIsOnline() == 1 && getLogonFd() != -1) {//判断设备当前是否已经登录?
            InvokeServiceParam paramCallBack = new InvokeServiceParam();
            Map<String, Object> args = new HashMap<>();
            args.put("op", TDConstants.GetOrSet.SET.getValue());
            args.put("chn_name", str);
            // modifyNum must be a key in channelInfos, because getStrid() is called on the result
            // without a null check.
            final TDChannel tdChannel = channelInfos.get(modifyNum);
            PanelDevice channelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
            if (null == channelDevice && modifyChannelNameCallBack != null) {
                modifyChannelNameCallBack.onError(-1);
                return;
            }
            paramCallBack.setIotId(tdChannel.getStrid());
            paramCallBack.setIdentifier("osd_NameInfo");
            paramCallBack.setArgs(args);
            channelDevice.invokeService(GsonUtils.toJson(paramCallBack), new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean b, Object o) {
                    if (!b) {
                        modifyChannelNameCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    } else {
                        // Success is reported before the host-side rename starts. The rename's
                        // outcome never reaches the caller.
                        modifyChannelNameCallBack.onSuccess(0);
                        if (getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() || isMultiDevice) { //NVR 宿主机和子设备的名字需要同步
                            resetChannelDeviceName(tdChannel.getStrid(), str);
                        }
                    }
                }
            });
        } else {
            modifyChannelNameCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     * 修改子设备的名字
     *
     * @param deviceId
     * @param deviceName
     */
    private void resetChannelDeviceName(String deviceId, String deviceName) {
        // Both outcomes are ignored, so a failed server update leaves the host list name different
        // from the channel name, with no notice.
        TDAPIClientBase.getInstance().updateHostNameByDeviceId(deviceId, deviceName, new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> info, Exception e) {
            }

            @Override
            public void onResponse(Map<String, Object> respone) {

            }
        });
    }





    /**
     * 获取设备录像模式及计划
     *
     * @param channelNum                 channel
     * @param getRecordModeInfoCallBack 回调
     */
    @Override
    public void getRecordModeInfo(final int channelNum, final TDSDKListener.TDGetRecordModeInfoCallBack getRecordModeInfoCallBack) {
        // With no callback there is nobody to deliver to, so no request is sent.
        if (null == getRecordModeInfoCallBack) return;
        if (getIsOnline() == 1) {
            String sChannelIotID = getChannelIotIdByNum(channelNum);
            PanelDevice channelDevice = getOrCreateChannelPanelDevice(sChannelIotID);
            if (null == channelDevice) {
                // A missing panel device for the channel is reported as not online.
                getRecordModeInfoCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
                return;
            }
            InvokeServiceParam paramCallBack = new InvokeServiceParam();
            Map<String, Object> args = new HashMap<>();
            paramCallBack.setIotId(sChannelIotID);
            paramCallBack.setIdentifier("sys_GetRecordTemplate");//通信码
            paramCallBack.setArgs(args);
            channelDevice.invokeService(GsonUtils.toJson(paramCallBack), new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(final boolean b, final Object object) {
                    // Parsing and the callback are posted to the main thread handler, so every
                    // callback here runs on that thread.
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!b) {
                                getRecordModeInfoCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            } else {
                                try {
                                    // Only JSONException is caught. A missing field, such as
                                    // Enable, StartTm or EndTm read by getInt, is reported as
                                    // TD_DEFAULT_ERROR.
                                    JSONObject jsonMessage = new JSONObject(object.toString()).optJSONObject("data");
                                    ServerTimeRecordEnable timeRecordEnable = new ServerTimeRecordEnable();
                                    // "RecDay" holds one JSON string per day, and each string is
                                    // itself a JSON array of segments.
                                    JSONArray jsonArrayDay = jsonMessage.optJSONArray("RecDay");//7天的记录计划
                                    // For IP cameras the device's first day is moved to the end
                                    // before parsing. For example, [d0,d1,d2,d3,d4,d5,d6] becomes
                                    // [d1,d2,d3,d4,d5,d6,d0]. saveRecordMode undoes this, so the
                                    // two rotations must stay exact inverses.
                                    if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()) {
                                        String firstObject = jsonArrayDay.optString(0);
                                        jsonArrayDay.remove(0);
                                        jsonArrayDay.put(firstObject);
                                    }
                                    // The result holds at most 7 days with 4 segments each. A
                                    // longer reply throws ArrayIndexOutOfBoundsException, which
                                    // the JSONException handler does not catch. A shorter reply
                                    // leaves null entries.
                                    TaskSchedule[] recRuleJSONArray = new TaskSchedule[7];
                                    for (int j = 0; j < jsonArrayDay.length(); j++) {
                                        TaskSchedule recRuleArray = new TaskSchedule();
                                        String recModePlan = jsonArrayDay.getString(j);  //每天的计划
                                        // Each day's plan is parsed again from its string form.
                                        JSONArray jsonArrayTimeRec = new JSONArray(recModePlan);
                                        RecRule[] timeRecordPlan = new RecRule[4];//每天4段时间
                                        for (int m = 0; m < jsonArrayTimeRec.length(); m++) {
                                            RecRule mRecRule = new RecRule();
                                            JSONObject jsonOBJItem = (JSONObject) jsonArrayTimeRec.get(m);
                                            int enable = jsonOBJItem.getInt("Enable");
                                            mRecRule.setEnable(enable);
                                            int recordMode = jsonOBJItem.getInt("Type");
                                            // The device Type maps to the local mode as follows: 3
                                            // becomes 1 only when Enable is 1, otherwise 0; 1
                                            // becomes 3; 0 and 2 pass through. A disabled Type 3
                                            // segment therefore reads back as mode 0 and is saved
                                            // as Type 0.
                                            if (recordMode == 3) {//设备的3代表移动侦测
                                                if (enable == 1) {
                                                    mRecRule.setMode(1);//1是我们这边的移动侦测
                                                } else {
                                                    mRecRule.setMode(0);//不录像
                                                }
                                            } else if (recordMode == 1) {//连续
                                                mRecRule.setMode(3);
                                            } else {
                                                mRecRule.setMode(recordMode);//0为不录像，2为定时，所以这两字段，他们跟我们这边的相等。
                                            }
                                            mRecRule.setStart_time(jsonOBJItem.getInt("StartTm"));
                                            mRecRule.setEnd_time(jsonOBJItem.getInt("EndTm"));
                                            timeRecordPlan[m] = mRecRule;
                                            // The same segment array is reassigned on every pass.
                                            // A day with no segments never gets setRec_rule called
                                            // and keeps the TaskSchedule default.
                                            recRuleArray.setRec_rule(timeRecordPlan);
                                        }
                                        recRuleJSONArray[j] = recRuleArray;
                                    }
                                    timeRecordEnable.setTime_record(recRuleJSONArray);

                                    getRecordModeInfoCallBack.onSuccess(timeRecordEnable);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    getRecordModeInfoCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                }
                            }
                        }
                    });
                }
            });
        } else {
            getRecordModeInfoCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     * 保存录像计划
     *
     * @param channelNum               通道
     * @param timeRecordEnable         保存的录像计划
     * @param saveRecordModeCallBack 回调
     */
    @Override
    public void saveRecordMode(final int channelNum, ServerTimeRecordEnable timeRecordEnable, final TDSDKListener.TDSaveRecordModeCallBack saveRecordModeCallBack) {
        // With no callback nothing is sent, the same as in getRecordModeInfo.
        if (null == saveRecordModeCallBack) return;
        if (getIsOnline() == 1) {
            String sChannelIotID = getChannelIotIdByNum(channelNum);
            PanelDevice channelDevice = getOrCreateChannelPanelDevice(sChannelIotID);
            if (null == channelDevice) {
                saveRecordModeCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
                return;
            }
            InvokeServiceParam paramCallBack = new InvokeServiceParam();
            Map<String, Object> args = new HashMap<>();
            if (timeRecordEnable == null) {
                // A null plan is reported with the not-online code, so callers cannot tell it
                // apart from an offline device.
                saveRecordModeCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
                return;
            }
            // The plan is expected to hold 7 days. More than 7 overflows this array, and fewer
            // leave null entries in RecDay.
            String[] recDayArry = new String[7];
            for (int m = 0; m < timeRecordEnable.getTime_record().length; m++) {//天
                RecRule[] recRules = timeRecordEnable.getTime_record()[m].getRec_rule();
                JSONArray recDayJsonArray = new JSONArray();
                for (int n = 0; n < recRules.length; n++) {//段
                    RecRule IPCRecRule = recRules[n];
                    JSONObject sendRecJsonPlan = new JSONObject();
                    try {
                        sendRecJsonPlan.put("StartTm", IPCRecRule.getStart_time());
                        sendRecJsonPlan.put("EndTm", IPCRecRule.getEnd_time());
                        sendRecJsonPlan.put("Enable", IPCRecRule.getEnable());
                        // This is the reverse of the read mapping: local mode 1 is sent as Type 3,
                        // mode 3 as Type 1, and any other mode unchanged.
                        if (IPCRecRule.getMode() == 1) {//移动报警
                            sendRecJsonPlan.put("Type", 3);
                        } else if (IPCRecRule.getMode() == 3) {//连续
                            sendRecJsonPlan.put("Type", 1);
                        } else {
                            sendRecJsonPlan.put("Type", IPCRecRule.getMode());
                        }
                        recDayJsonArray.put(sendRecJsonPlan);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Each day is sent as a JSON string, not a nested array, to match the
                // string-per-day format read back in getRecordModeInfo.
                recDayArry[m] = recDayJsonArray.toString();
            }
            // This is the inverse of the IP camera rotation in getRecordModeInfo: the last day
            // moves to the front. For example, [d1,...,d6,d0] becomes [d0,d1,...,d6]. If
            // recDayArry[6] is null, the null moves to index 0.
            if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()) {
                String last = recDayArry[6];
                for (int i = 6; i > 0; i--) {
                    recDayArry[i] = recDayArry[i - 1];
                }
                recDayArry[0] = last;
            }
            args.put("RecDay", recDayArry);
            paramCallBack.setIotId(sChannelIotID);
            paramCallBack.setIdentifier("sys_SetRecordTemplate");//通信码
            paramCallBack.setArgs(args);
            channelDevice.invokeService(GsonUtils.toJson(paramCallBack), new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean b, Object o) {
                    if (!b) {
                        saveRecordModeCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    } else {
                        try {
                            JSONObject jsonObject1 = new JSONObject(o.toString()).optJSONObject("data");
                            // "Result" is read from the "data" object, and a missing key gives 0,
                            // which counts as saved.
                            final int Result = jsonObject1.optInt("Result");
                            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (Result == 0) { //保存计划成功
                                        saveRecordModeCallBack.onSuccess(Result);
                                    } else {
                                        saveRecordModeCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                    }
                                }
                            });

                        } catch (JSONException e) {
                            // A parse failure is reported directly, not posted, and uses
                            // TD_HTTPS_DATA_ERROR instead of TD_DEFAULT_ERROR.
                            e.printStackTrace();
                            saveRecordModeCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    }
                }
            });
        } else {
            saveRecordModeCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }



}
