package com.mobile.tdalisdk;
import android.text.TextUtils;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.AlertConfig;
import com.mobile.basesdk.bean.CloudUpdate;
import com.mobile.basesdk.bean.CloudUpdateStat;
import com.mobile.basesdk.bean.CloudVersionInfo;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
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
 * Device reached through a PanelDevice. Each request serializes an InvokeServiceParam to JSON and
 * calls a named service. Replies are parsed from a JSON object whose "data" member holds the
 * payload. Results reach the caller's callback from onMainThreadComplete.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {

    private int iDevTypeId;

    /**
     * Keyed by channel number. This sorted concurrent map supports lookups while it is being
     * filled or read from other threads.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();


    private String iotId;

    PanelDevice devicePannel;

    @Override
    public void getRecordDaysWithChannelNo(int channelNo, int year, int month, int day, TDSDKListener
            .TDGetRecordDaysCallBack getRecordDaysCallBack) {
        // Without a record type, every record type is searched.
        getRecordDaysWithChannelNo(channelNo, year, month, day, TDEnumeration.RecordType.RecordAll.getValue(),
                getRecordDaysCallBack);
    }

    /**
     * Queries cloud-upgrade version information for the given channels. The reply's channel list
     * defines the channels reported back.
     */
    @Override
    public void getDevCloudupdateGetVersionInfo(int iType, int[] iChn, int iResult, final
    TDSDKListener
            .TDGetDevCloudupdateGetVersionInfoCallBack getDevCloudupdateGetVersionInfoallBack) {
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map map = new HashMap();

        map.put("op", iType);

        // An IpCamera is always asked about channel 1, whatever the caller passed. Other devices
        // asking with type 2 send the single entry Integer.MAX_VALUE instead of the caller's
        // channels. Any other type sends the caller's array unchanged.
        if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()) {
            iChn = new int[]{1};
        } else {
            if (iType == 2) {
                iChn = new int[]{Integer.MAX_VALUE};
            }
        }

        map.put("chn", iChn);

        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("cloud_UpgradeVersionInfo");
        invokeServiceParam.setArgs(map);
        String requestParam = GsonUtils.toJson(invokeServiceParam);
        devicePannel.invokeService(requestParam, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                // Error mapping shared by every call in this class: a failed invoke or unparsable
                // JSON gives TD_DEFAULT_ERROR, and a nonzero device result gives
                // TD_HTTPS_DATA_ERROR.
                if (!b) {
                    getDevCloudupdateGetVersionInfoallBack.onError(TDConstants.TDMessageCode
                            .TD_DEFAULT_ERROR.getValue());
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(o.toString());
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        int stat = dataObj.optInt("result");

                        // A reply without "result" reads as 0 through optInt and is treated as
                        // success.
                        if (stat == 0) {
                            JSONArray chnArray = dataObj.getJSONArray("chn");
                            CloudVersionInfo cloudVersionInfo = new CloudVersionInfo();
                            cloudVersionInfo.setiCount(chnArray.length());
                            cloudVersionInfo.setiType(iType);

                            // This local array shadows the request's iChn, so the reply decides
                            // which channels are reported. For an IpCamera with a non-empty reply
                            // it always has two slots: slot 0 stays 0 and slot 1 becomes 1 only
                            // when the first returned channel is 1. For example, chn [1] gives {0,
                            // 1} and chn [3] gives {0, 0}. iCount is still the reply length, 1
                            // here, not 2.
                            int[] iChn = (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue() && chnArray
                                    .length() > 0) ? new int[2] : new int[chnArray.length
                                    ()];

                            if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue() && chnArray.length() > 0) {
                                if (chnArray.getInt(0) == 1) {
                                    iChn[1] = 1;
                                }

                            } else {
                                for (int i = 0; i < chnArray.length(); i++) {
                                    iChn[i] = chnArray.optInt(i);
                                }
                            }

                            cloudVersionInfo.setiChn(iChn);

                            // Only type 4 replies fill the version, date and reserved strings. For
                            // other types those fields are never set here.
                            if (iType == 4) {
                                JSONArray verArray = dataObj.optJSONArray("ver");
                                JSONArray dateArray = dataObj.optJSONArray("date");
                                JSONArray reservArray = dataObj.optJSONArray("reserv");

                                String[] verStrs = new String[verArray.length()];
                                for (int i = 0; i < verArray.length(); i++) {
                                    verStrs[i] = verArray.optString(i);
                                }

                                String[] dateStrs = new String[dateArray.length()];
                                for (int i = 0; i < dateArray.length(); i++) {
                                    dateStrs[i] = dateArray.optString(i);
                                }

                                String[] reservStrs = new String[reservArray.length()];
                                for (int i = 0; i < reservArray.length(); i++) {
                                    reservStrs[i] = reservArray.optString(i);
                                }

                                cloudVersionInfo.setStrDate(dateStrs);
                                cloudVersionInfo.setStrReserv(reservStrs);
                                cloudVersionInfo.setStrVer(verStrs);
                            }

                            getDevCloudupdateGetVersionInfoallBack.onSuccess(cloudVersionInfo);
                        } else {
                            getDevCloudupdateGetVersionInfoallBack.onError(TDConstants.TDMessageCode
                                    .TD_HTTPS_DATA_ERROR.getValue());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        getDevCloudupdateGetVersionInfoallBack.onError(TDConstants.TDMessageCode
                                .TD_DEFAULT_ERROR.getValue());
                    }
                }
            }
        });
    }

    /**
     * Asks the device to start a cloud upgrade on one channel. An IpCamera always targets channel
     * 1.
     */
    @Override
    public void startDevCloudupdateBeginUpdate(final int channelNo, final
    TDSDKListener.TDStartDevCloudupdateBeginUpdateCallBack startDevCloudupdateBeginUpdateCallBack) {
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map map = new HashMap();

        if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()) {
            map.put("chn", 1);
        } else {
            map.put("chn", channelNo);
        }

        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("cloud_UpgradeRequest");
        invokeServiceParam.setArgs(map);
        String requestParam = GsonUtils.toJson(invokeServiceParam);

        devicePannel.invokeService(requestParam, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                if (!b) {
                    startDevCloudupdateBeginUpdateCallBack.onError(TDConstants.TDMessageCode
                            .TD_DEFAULT_ERROR.getValue());
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(o.toString());
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        int result = dataObj.optInt("result");
                        if (result == 0) {
                            CloudUpdate cloudUpdate = new CloudUpdate();
                            int stat = dataObj.optInt("stat");
                            cloudUpdate.setiResult(result);
                            // Reports the caller's channelNo, even for an IpCamera where channel 1
                            // was actually sent.
                            cloudUpdate.setiChn(channelNo);
                            cloudUpdate.setiStat(stat);
                            startDevCloudupdateBeginUpdateCallBack.onSuccess(cloudUpdate);
                        } else {
                            startDevCloudupdateBeginUpdateCallBack.onError(TDConstants.TDMessageCode
                                    .TD_HTTPS_DATA_ERROR.getValue());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        startDevCloudupdateBeginUpdateCallBack.onError(TDConstants.TDMessageCode
                                .TD_DEFAULT_ERROR.getValue());
                    }
                }
            }
        });
    }

    /**
     * Polls cloud-upgrade progress, including the stat value, the progress and the update id
     * ("flagid").
     */
    @Override
    public void getDevCloudupdateGetStat(final int iChn, final int iType, final
    TDSDKListener
            .TDGetDevCloudupdateGetStatCallBack getDevCloudupdateGetStatCallBack) {

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map map = new HashMap();
        map.put("type", iType);
        if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()) {
            map.put("chn", 1);
        } else {
            map.put("chn", iChn);
        }

        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("cloud_QueryProgress");
        invokeServiceParam.setArgs(map);
        String requestParam = GsonUtils.toJson(invokeServiceParam);

        devicePannel.invokeService(requestParam, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                if (!b) {
                    getDevCloudupdateGetStatCallBack.onError(TDConstants.TDMessageCode
                            .TD_DEFAULT_ERROR.getValue());
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(o.toString());
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        int result = dataObj.optInt("result");
                        if (result == 0) {
                            CloudUpdateStat cloudUpdateStat = new CloudUpdateStat();
                            cloudUpdateStat.setiStat(dataObj.optInt("stat"));
                            cloudUpdateStat.setiType(iType);
                            // As with the update request, the caller's iChn and iType are echoed
                            // back, not values from the reply.
                            cloudUpdateStat.setiChn(iChn);
                            cloudUpdateStat.setiResult(result);
                            cloudUpdateStat.setiProgress(dataObj.optInt("progress"));
                            cloudUpdateStat.setiUpdateId(dataObj.optInt("flagid"));

                            getDevCloudupdateGetStatCallBack.onSuccess(cloudUpdateStat);
                        } else {
                            getDevCloudupdateGetStatCallBack.onError(TDConstants.TDMessageCode
                                    .TD_HTTPS_DATA_ERROR.getValue());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getDevCloudupdateGetStatCallBack.onError(TDConstants.TDMessageCode
                                .TD_DEFAULT_ERROR.getValue());
                    }
                }
            }
        });
    }


    /**
     * Answers whether the device supports cloud upgrade. It uses the cached value first, then a
     * device query, then the stored local ability. The code 20 is passed unchanged in every
     * success path.
     */
    @Override
    public void getCloudUpdateEnable(final TDSDKListener.TDGetCloudUpdateEnableCallBack
                                             getCloudUpdateEnableCallBack) {
        if (getCloudUpdateEnableCallBack == null) {
            return;
        }
        // -1 means the capability is not known yet. Any other cached value is answered at once,
        // with no request.
        if (getCloudUpdateEnable() != -1) {
            getCloudUpdateEnableCallBack.onSuccess(20,
                    getCloudUpdateEnable());
            return;
        }

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        List abilityArray = new ArrayList();
        Map ability = new HashMap();

        if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()) {
            ability.put("Type", 0);
            ability.put("Channel", 1);
            ability.put("Param1", 16);
            ability.put("Param2", 123);
        } else {
            ability.put("Type", 0);
            ability.put("Channel", Integer.MAX_VALUE);
            ability.put("Param1", 64);
            ability.put("Param2", 2);
        }
        // Each ability entry is sent as its own JSON string, not as a nested object. For the same
        // reason, the reply entries at index 0 are parsed a second time from strings.
        abilityArray.add(GsonUtils.toJson(ability));
        Map f = new HashMap();
        f.put("ParamArray", abilityArray);


        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("sys_DeviceAbilityArray");
        invokeServiceParam.setArgs(f);
        String requestParam = GsonUtils.toJson(invokeServiceParam);

        devicePannel.invokeService(requestParam, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                if (!b) {
                    //如果失败，就从本地文件里面获取一次是否可云升级
                    getCloudUpdateEnableFailed(iotId, getCloudUpdateEnableCallBack);
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject((String) o);
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    if (dataObj == null) {
                        getCloudUpdateEnableFailed(iotId, getCloudUpdateEnableCallBack);
                        return;
                    }
                    JSONArray paramAttays = dataObj.optJSONArray("ParamArray");
                    // A missing or empty ParamArray falls back to the locally stored ability, just
                    // as a failed call does.
                    if (paramAttays == null || paramAttays.length() <= 0) {
                        getCloudUpdateEnableFailed(iotId, getCloudUpdateEnableCallBack);
                        return;
                    }
                    String cloudUpdateParam = paramAttays.optString(0);
                    if (TextUtils.isEmpty(cloudUpdateParam)) {
                        getCloudUpdateEnableFailed(iotId, getCloudUpdateEnableCallBack);
                        return;
                    }
                    JSONObject cloudUpdateObj = new JSONObject(cloudUpdateParam);
                    JSONArray cloudUpdateArrays = cloudUpdateObj.optJSONArray("Param");
                    if (cloudUpdateArrays == null || cloudUpdateArrays.length() <= 0) {
                        getCloudUpdateEnableFailed(iotId, getCloudUpdateEnableCallBack);
                        return;
                    }
                    // A first Param entry that is not a number reads as 0 through optInt.
                    int cloudEnable = cloudUpdateArrays.optInt(0);
                    // The callback runs before the value is cached. A new call made from inside
                    // onSuccess would therefore still find -1 and send a fresh request.
                    getCloudUpdateEnableCallBack.onSuccess(20, cloudEnable);
                    setCloudUpdateEnable(cloudEnable);

                } catch (JSONException e) {
                    e.printStackTrace();
                    getCloudUpdateEnableFailed(iotId, getCloudUpdateEnableCallBack);
                }
            }
        });
    }

    /**
     * Fallback used when the device cannot be asked. It reads the stored "cloudUpdateEnable"
     * ability for the iotId field. If nothing is stored (-1), it reports TD_DEFAULT_ERROR.
     */
    private void getCloudUpdateEnableFailed(String iotId, TDSDKListener.TDGetCloudUpdateEnableCallBack
            getCloudUpdateEnableCallBack) {
        if (getCloudUpdateEnableCallBack == null) {
            return;
        }
        //先从本地获取，如果可以获取到就返回，如果不到就返回error
        int cloudUpdateEnable = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "cloudUpdateEnable");
        if (cloudUpdateEnable != -1) {
            getCloudUpdateEnableCallBack.onSuccess(20,
                    cloudUpdateEnable);
        } else {
            getCloudUpdateEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * Asks the channel's own panel device whether it supports 3D zoom, presets and cruise. The
     * result is a 3-element array of 0 or 1 values in that order.
     */
    @Override
    public void get3DPresetCruiseEnable(final int iChn, final TDSDKListener
            .TDGet3DPresetCruiseAuthorityListener tdGet3DPresetCruiseAuthorityListener) {
        TDChannel channel = channelInfos.get(iChn);
        if (tdGet3DPresetCruiseAuthorityListener == null) {
            return;
        }
        // An unknown channel number, or one without a channel panel device, is reported as
        // TD_HTTPS_DATA_ERROR.
        if (channel == null || getOrCreateChannelPanelDevice(channel.getStrid()) == null) {
            tdGet3DPresetCruiseAuthorityListener.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            return;
        }
        // Only when all three cached channel values are known is the request skipped. A single -1
        // sends the full query again.
        int isSupport3D = getLocalChannelEnable("3DEnable", iChn);
        int isSupportPreset = getLocalChannelEnable("presetEnable", iChn);
        int isSupportCruise = getLocalChannelEnable("cruiseEnable", iChn);
        int[] result = new int[3];
        if (isSupport3D != -1 && isSupportPreset != -1 && isSupportCruise != -1) {
            result[0] = isSupport3D;
            result[1] = isSupportPreset;
            result[2] = isSupportCruise;
            tdGet3DPresetCruiseAuthorityListener.onSuccess(0, result);
            return;
        }

        final PanelDevice channelPanelDevice = getOrCreateChannelPanelDevice(channel.getStrid());

        // The order of these three entries is fixed. The reply is read by position: index 0 for 3D
        // zoom, index 1 for preset and index 2 for cruise. Reordering them would swap the meanings
        // of the results.
        List supportfunction = new ArrayList<>();
        Map panZoomMap = new HashMap<>();
        panZoomMap.put("Type", 0);
        panZoomMap.put("Param1", 8);
        panZoomMap.put("Param2", 0);
        supportfunction.add(GsonUtils.toJson(panZoomMap));

        Map p = new HashMap();
        p.put("Type", 0);
        p.put("Param1", 16);
        p.put("Param2", 13);
        supportfunction.add(GsonUtils.toJson(p));

        Map cruiseSupport = new HashMap();
        cruiseSupport.put("Type", 0);
        cruiseSupport.put("Param1", 16);
        cruiseSupport.put("Param2", 14);
        supportfunction.add(GsonUtils.toJson(cruiseSupport));

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map f = new HashMap();
        f.put("ParamArray", supportfunction);

        invokeServiceParam.setIotId(channel.getStrid());
        invokeServiceParam.setIdentifier("sys_ChannelDeviceAbilityArray");
        invokeServiceParam.setArgs(f);

        channelPanelDevice.invokeService(GsonUtils.toJson(invokeServiceParam), new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                if (!b) {
                    //如果失败，就从本地文件里面获取一次3D、预置位、巡航能力
                    get3DPresetCruiseEnableFailed(channelPanelDevice.getIotId(),
                            tdGet3DPresetCruiseAuthorityListener);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject((String) o);
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        if (dataObj == null) {
                            get3DPresetCruiseEnableFailed(channelPanelDevice.getIotId(),
                                    tdGet3DPresetCruiseAuthorityListener);
                            return;
                        }

                        JSONArray paramAttays = dataObj.optJSONArray("ParamArray");
                        if (paramAttays == null || paramAttays.length() == 0) {
                            get3DPresetCruiseEnableFailed(channelPanelDevice.getIotId(),
                                    tdGet3DPresetCruiseAuthorityListener);
                            return;
                        }

                        Boolean zoom = false;
                        Boolean preset = false;
                        Boolean cruise = false;
                        if (paramAttays.length() >= 1) {
                            String zoomParamStr = paramAttays.optString(0);
                            if (TextUtils.isEmpty(zoomParamStr)) {
                                zoom = false;
                            } else {
                                JSONObject zoomParamObj = new JSONObject(zoomParamStr);
                                JSONArray zoomParamArr = zoomParamObj.optJSONArray("Param");
                                if (zoomParamArr == null || zoomParamArr.length() == 0) {

                                    zoom = false;
                                } else {
                                    int support1 = zoomParamArr.optInt(0);
                                    if (support1 < 0) {
                                        zoom = false;
                                    } else {
                                        // Only bit 2 of the first value counts for zoom. For
                                        // example, 3 or 2 gives true, while 4 or 1 gives false.
                                        // Negative values are always false.
                                        zoom = ((support1 & 2) == 2);
                                    }

                                }
                            }


                        } else {
                            zoom = false;
                        }

                        if (paramAttays.length() >= 2) {
                            String presetParamStr = paramAttays.optString(1);
                            if (TextUtils.isEmpty(presetParamStr)) {
                                preset = false;
                            } else {
                                JSONObject zoomParamObj = new JSONObject(presetParamStr);
                                JSONArray zoomParamArr = zoomParamObj.optJSONArray("Param");
                                if (zoomParamArr == null || zoomParamArr.length() == 0) {

                                    preset = false;
                                } else {
                                    int support2 = zoomParamArr.optInt(0);
                                    if (support2 < 0) {
                                        preset = false;

                                    } else {
                                        // Preset counts as supported only for the exact values 0
                                        // or 1. Any other non-negative value, such as 2, counts as
                                        // unsupported.
                                        preset = (support2 == 0 || support2 == 1);
                                    }

                                }
                            }


                        } else {
                            preset = false;
                        }

                        if (paramAttays.length() >= 3) {
                            String cruiseParamStr = paramAttays.optString(2);
                            if (TextUtils.isEmpty(cruiseParamStr)) {
                                cruise = false;

                            } else {
                                JSONObject cruiseParamObj = new JSONObject(cruiseParamStr);
                                JSONArray cruiseParamArr = cruiseParamObj.optJSONArray("Param");
                                if (cruiseParamArr == null || cruiseParamArr.length() == 0) {

                                    cruise = false;
                                } else {
                                    int support3 = cruiseParamArr.optInt(0);
                                    if (support3 < 0) {
                                        cruise = false;

                                    } else {
                                        // Cruise follows the same rule as preset: only 0 or 1
                                        // means supported.
                                        cruise = (support3 == 0 || support3 == 1);
                                    }

                                }
                            }

                        } else {
                            cruise = false;
                        }

                        // Slots left unwritten keep Java's default 0, which reads as unsupported.
                        // Because an empty array returned earlier, slot 0 is always written at
                        // this point.
                        if (paramAttays.length() >= 1) {
                            result[0] = zoom ? 1 : 0;
                        }

                        if (paramAttays.length() >= 2) {
                            result[1] = preset ? 1 : 0;
                        }

                        if (paramAttays.length() >= 3) {
                            result[2] = cruise ? 1 : 0;
                        }

                        // The three results are cached per channel under the channel device's
                        // iotId. The next call can then answer from getLocalChannelEnable without
                        // a request.
                        setLocalChannelEnable(channelPanelDevice.getIotId(), "3DEnable", iChn, result[0]);
                        setLocalChannelEnable(channelPanelDevice.getIotId(), "presetEnable", iChn, result[1]);
                        setLocalChannelEnable(channelPanelDevice.getIotId(), "cruiseEnable", iChn, result[2]);
                        tdGet3DPresetCruiseAuthorityListener.onSuccess(0, result);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        get3DPresetCruiseEnableFailed(channelPanelDevice.getIotId(),
                                tdGet3DPresetCruiseAuthorityListener);
                    }
                }
            }
        });
    }

    /**
     * Fallback for the 3D/preset/cruise query. It answers only when all three stored abilities are
     * known. If any one is -1, it reports TD_HTTPS_DATA_ERROR rather than a partial result.
     */
    private void get3DPresetCruiseEnableFailed(String iotId, TDSDKListener
            .TDGet3DPresetCruiseAuthorityListener tdGet3DPresetCruiseAuthorityListener) {
        if (tdGet3DPresetCruiseAuthorityListener == null) {
            return;
        }
        int isSupport3D = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "3DEnable");
        int isSupportPreset = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "presetEnable");
        int isSupportCruise = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "cruiseEnable");
        int[] result = new int[3];
        if (isSupport3D != -1 && isSupportPreset != -1 && isSupportCruise != -1) {
            result[0] = isSupport3D;
            result[1] = isSupportPreset;
            result[2] = isSupportCruise;
            tdGet3DPresetCruiseAuthorityListener.onSuccess(0, result);
        } else {
            tdGet3DPresetCruiseAuthorityListener.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
        }
    }

    /**
     * Writes the alarm plan to one channel through that channel's panel device. The device must be
     * online, meaning getIsOnline() is 1.
     */
    @Override
    public void setAlertPlanState(final int channelNo, AlertConfig alertConfig, final
    TDSDKListener.TDSetAlertPlanStateCallBack setAlertPlanStateCallBack) {

        if (getIsOnline() != 1) {
            setAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // If the channel is unknown or has no panel device, the method returns without calling the
        // callback.
        TDChannel channel = channelInfos.get(channelNo);
        if (channel == null) {
            return;
        }
        final PanelDevice channelPanelDevice = getOrCreateChannelPanelDevice(channel.getStrid());
        if (channelPanelDevice == null) {
            return;
        }
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map map = new HashMap();
        map.put("op", TDConstants.GetOrSet.SET.getValue());
        // The channel number goes into the arguments, while the target iotId is the channel's
        // strid.
        map.put("channel", channelNo);
        map.put("enable", alertConfig.getEnable());
        map.put("select_index", alertConfig.getSelectIndex());
        map.put("plan_list", alertConfig.getPlanList());
        map.put("count", alertConfig.getPlanCount());
        map.put("modle_type", alertConfig.getModelType());
        map.put("setenable", alertConfig.getSetEnable());
        map.put("select_type", alertConfig.getSelectType());
        invokeServiceParam.setIotId(channel.getStrid());
        invokeServiceParam.setIdentifier("alert_AlarmConfig");
        invokeServiceParam.setArgs(map);

        channelPanelDevice.invokeService(GsonUtils.toJson(invokeServiceParam), new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                // Success needs both a successful invoke and a non-null payload. The parsed
                // response must then also report success.
                if (b && o != null) {
                    try {
                        BaseAliResponse baseAliResponse = GsonUtils.fromJson(o.toString(), new
                                TypeToken<BaseAliResponse>() {
                                }.getType());
                        if (baseAliResponse.isSuccess()) {
                            setAlertPlanStateCallBack.onSuccess(0);
                        } else {
                            setAlertPlanStateCallBack.onError(TDConstants.TDMessageCode
                                    .TD_DEFAULT_ERROR.getValue());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        setAlertPlanStateCallBack.onError(TDConstants.TDMessageCode
                                .TD_DEFAULT_ERROR.getValue());
                    }
                } else {
                    setAlertPlanStateCallBack.onError(TDConstants.TDMessageCode
                            .TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }
}
