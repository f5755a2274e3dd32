package com.mobile.tdalisdk;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tools.AError;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each ability query tries a per-channel cached value first, then the channel's
 * sys_AbilityAssemble service, then the device-level ability stored in TDDeviceManage. The
 * caller's callback gets exactly one onSuccess or onError.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {
    /**
     * Keyed by channel number. A concurrent sorted map lets channels be added while callbacks read
     * it.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();

    @Override
    public void getFrameExtractSupportAbiliityWithChannelNo(int channelNo,
                                                            final TDSDKListener.TDGetFrameExtractSupportCallBack tdGetFrameExtractSupportCallBack) {
        // Only 0 is mapped to channel 1 here. The volume queries also map -1, so -1 reaches the
        // map lookup and fails unless a channel -1 exists.
        if (channelNo == 0) {
            channelNo = 1;
        }
        final TDChannel tdChannel = this.channelInfos.get(channelNo);
        if (tdChannel == null) {
            tdGetFrameExtractSupportCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        PanelDevice panelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
        if (panelDevice == null) {
            tdGetFrameExtractSupportCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        // The cache is checked only after the channel and panel device are found. A cached value
        // is not returned for an unknown channel, unlike the volume queries.
        int ret = getLocalChannelEnable("frameExtractEnable", channelNo);
        // -1 means nothing is cached for this channel; any other value is cached, and only 1 means
        // supported.
        if (ret != -1) {
            tdGetFrameExtractSupportCallBack.onSuccess(ret == 1);
            return;
        }
        InvokeServiceParam param = new InvokeServiceParam();
        Map args = new HashMap();
        args.put("MajorType", 0x14);
        args.put("MinorType", 0x67);
        param.setIotId(tdChannel.getStrid());
        param.setIdentifier("sys_AbilityAssemble");
        param.setArgs(args);
        // Copied into a final local so the anonymous callback can capture it after the
        // reassignment above.
        final int finalChannelNo = channelNo;
        panelDevice.invokeService(GsonUtils.toJson(param), new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(final boolean isSuccess, Object data) {
                if (isSuccess) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(data.toString());
                        // optInt gives 0 when "code" is absent, so a reply without a code takes
                        // the local fallback below.
                        int code = jsonObject.optInt("code");
                        JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                        // A missing data object is checked before the code, so even a 200 reply
                        // without data falls back to the stored device ability.
                        if (jsonObjectData == null) {//查询本地
                            // This fallback is keyed by device id only, not by channel, so every
                            // channel of the device reads the same stored value.
                            int ret = TDDeviceManage.getInstance().getLocalDevieAbility(tdChannel.getStrid(), "frameExtractEnable");
                            if (ret != -1) {//有值返回
                                tdGetFrameExtractSupportCallBack.onSuccess(ret == 1);
                            } else {
                                tdGetFrameExtractSupportCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                            return;
                        }
                        if (code == 200) {
                            JSONArray jsonArrayParam = jsonObjectData.optJSONArray("Param");
                            if (jsonArrayParam != null && jsonArrayParam.length() > 0) {
                                // optInt gives 0 for a non-numeric first element, which is cached
                                // and reported as unsupported.
                                int frameExtractEnable = jsonArrayParam.optInt(0);
                                // The answer is cached before the callback fires, so later calls
                                // for this channel return it without a request.
                                setLocalChannelEnable(tdChannel.getStrid(), "frameExtractEnable", finalChannelNo, frameExtractEnable);
                                if (frameExtractEnable == 1) {
                                    tdGetFrameExtractSupportCallBack.onSuccess(true);
                                } else {
                                    tdGetFrameExtractSupportCallBack.onSuccess(false);
                                }
                            } else {//查询本地
                                int ret = TDDeviceManage.getInstance().getLocalDevieAbility(tdChannel.getStrid(), "frameExtractEnable");
                                if (ret != -1) {//有值返回
                                    tdGetFrameExtractSupportCallBack.onSuccess(ret == 1);
                                } else {
                                    tdGetFrameExtractSupportCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                }
                            }
                        } else {
                            int ret = TDDeviceManage.getInstance().getLocalDevieAbility(tdChannel.getStrid(), "frameExtractEnable");
                            if (ret != -1) {//有值返回
                                tdGetFrameExtractSupportCallBack.onSuccess(ret == 1);
                            } else {
                                tdGetFrameExtractSupportCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        int ret = TDDeviceManage.getInstance().getLocalDevieAbility(tdChannel.getStrid(), "frameExtractEnable");
                        if (ret != -1) {//有值返回
                            tdGetFrameExtractSupportCallBack.onSuccess(ret == 1);
                        } else {
                            tdGetFrameExtractSupportCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    }
                } else {
                    // On failure a stored ability takes precedence over the SDK error. The AError
                    // code is passed through only when nothing is stored.
                    int ret = TDDeviceManage.getInstance().getLocalDevieAbility(tdChannel.getStrid(), "frameExtractEnable");
                    if (ret != -1) {//有值返回
                        tdGetFrameExtractSupportCallBack.onSuccess(ret == 1);
                    } else if (data instanceof AError) {
                        AError aError = (AError) data;
                        tdGetFrameExtractSupportCallBack.onError(aError.getCode());
                    } else {
                        tdGetFrameExtractSupportCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            }
        });
    }

    @Override
    public void getInVolCtrSupportAbiliity(int channelNo, final TDSDKListener.TDGetVolumeSupportCallBack tdGetVolumeSupportCallBack) {
        // 0 and -1 both mean the default channel 1.
        if (channelNo == 0 || channelNo == -1) {
            channelNo = 1;
        }

        // The cache is consulted before the channel lookup, so a cached answer is returned even if
        // the channel is no longer in channelInfos.
        int ret = getLocalChannelEnable("involCtrSupportEnable", channelNo);
        if (ret != -1) {
            // The raw ability value is passed on as an int, not reduced to a boolean as in the
            // frame-extract query.
            tdGetVolumeSupportCallBack.onSuccess(ret);
            return;
        }

        TDChannel tdChannel = this.channelInfos.get(channelNo);
        if (tdChannel == null) {
            tdGetVolumeSupportCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        final PanelDevice panelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
        if (panelDevice == null) {
            tdGetVolumeSupportCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        InvokeServiceParam param = new InvokeServiceParam();
        Map args = new HashMap();
        // Same MajorType as the output-volume query; only MinorType differs between the two.
        args.put("MajorType", 0x0C);
        args.put("MinorType", 0x05);
        param.setIotId(tdChannel.getStrid());
        param.setIdentifier("sys_AbilityAssemble");
        param.setArgs(args);
        final int finalChannelNo = channelNo;
        panelDevice.invokeService(GsonUtils.toJson(param), new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(final boolean isSuccess, final Object data) {
                try {
                    if (isSuccess) {
                        // A non-String reply throws ClassCastException, and the catch below turns
                        // it into the same local fallback.
                        JSONObject jsonObject = new JSONObject((String) data);
                        JSONObject jsonObjectParam = jsonObject.optJSONObject("data");
                        if (jsonObjectParam == null) {//查询本地
                            // This path keys the stored ability by the panel device's iot id,
                            // while the cache write further down uses the same id.
                            int ret = TDDeviceManage.getInstance().getLocalDevieAbility(panelDevice.getIotId(), "involCtrSupportEnable");
                            if (ret != -1) {//有值返回
                                tdGetVolumeSupportCallBack.onSuccess(ret);
                            } else {
                                // Volume queries report TD_HTTPS_REQUEST_ERROR once a request was
                                // made, while pre-request failures use TD_DEFAULT_ERROR.
                                tdGetVolumeSupportCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                            return;
                        }
                        JSONArray jsonArrayParam = jsonObjectParam.optJSONArray("Param");
                        // If "Param" is absent, optJSONArray returns null and the length call
                        // throws. The catch below then falls back to the stored ability.
                        if (jsonArrayParam.length() > 0) {
                            int volumeSupport = jsonArrayParam.optInt(0);
                            // The value is reported before it is cached, the reverse of the
                            // frame-extract order.
                            tdGetVolumeSupportCallBack.onSuccess(volumeSupport);
                            setLocalChannelEnable(panelDevice.getIotId(), "involCtrSupportEnable", finalChannelNo, volumeSupport);
                        } else {
                            int ret = TDDeviceManage.getInstance().getLocalDevieAbility(panelDevice.getIotId(), "involCtrSupportEnable");
                            if (ret != -1) {//有值返回
                                tdGetVolumeSupportCallBack.onSuccess(ret);
                            } else {
                                tdGetVolumeSupportCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                        }
                    } else {
                        int ret = TDDeviceManage.getInstance().getLocalDevieAbility(panelDevice.getIotId(), "involCtrSupportEnable");
                        if (ret != -1) {//有值返回
                            tdGetVolumeSupportCallBack.onSuccess(ret);
                        } else {
                            tdGetVolumeSupportCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    int ret = TDDeviceManage.getInstance().getLocalDevieAbility(panelDevice.getIotId(), "involCtrSupportEnable");
                    if (ret != -1) {//有值返回
                        tdGetVolumeSupportCallBack.onSuccess(ret);
                    } else {
                        tdGetVolumeSupportCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            }
        });
    }

    @Override
    public void getOutVolCtrSupportAbiliity(int channelNo, final TDSDKListener.TDGetVolumeSupportCallBack tdGetVolumeSupportCallBack) {
        if (channelNo == 0 || channelNo == -1) {
            channelNo = 1;
        }

        //查询本地
        int ret = getLocalChannelEnable("outvolCtrSupportEnable", channelNo);
        if (ret != -1) {
            tdGetVolumeSupportCallBack.onSuccess(ret);
            return;
        }

        final TDChannel tdChannel = this.channelInfos.get(channelNo);
        if (tdChannel == null) {
            tdGetVolumeSupportCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        PanelDevice panelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
        if (panelDevice == null) {
            tdGetVolumeSupportCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        InvokeServiceParam param = new InvokeServiceParam();
        Map args = new HashMap();
        // Same MajorType as the input-volume query; only MinorType differs.
        args.put("MajorType", 0x0C);
        args.put("MinorType", 0x78);
        param.setIotId(tdChannel.getStrid());
        param.setIdentifier("sys_AbilityAssemble");
        param.setArgs(args);
        final int finalChannelNo = channelNo;
        panelDevice.invokeService(GsonUtils.toJson(param), new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(final boolean isSuccess, final Object data) {
                try {
                    if (isSuccess) {
                        JSONObject jsonObject = new JSONObject((String) data);
                        JSONObject jsonObjectParam = jsonObject.optJSONObject("data");
                        if (jsonObjectParam == null) {//查询本地
                            // Unlike the input-volume query, this fallback and the cache write
                            // below key by the channel's strid.
                            int ret = TDDeviceManage.getInstance().getLocalDevieAbility(tdChannel.getStrid(), "outvolCtrSupportEnable");
                            if (ret != -1) {//有值返回
                                tdGetVolumeSupportCallBack.onSuccess(ret);
                            } else {
                                tdGetVolumeSupportCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                            return;
                        }
                        JSONArray jsonArrayParam = jsonObjectParam.optJSONArray("Param");
                        if (jsonArrayParam.length() > 0) {
                            int volumeSupport = jsonArrayParam.optInt(0);
                            tdGetVolumeSupportCallBack.onSuccess(volumeSupport);
                            setLocalChannelEnable(tdChannel.getStrid(), "outvolCtrSupportEnable", finalChannelNo, volumeSupport);
                        } else {
                            //查询本地
                            int ret = TDDeviceManage.getInstance().getLocalDevieAbility(tdChannel.getStrid(), "outvolCtrSupportEnable");
                            if (ret != -1) {//有值返回
                                tdGetVolumeSupportCallBack.onSuccess(ret);
                            } else {
                                tdGetVolumeSupportCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                        }
                    } else {
                        int ret = TDDeviceManage.getInstance().getLocalDevieAbility(tdChannel.getStrid(), "outvolCtrSupportEnable");
                        if (ret != -1) {//有值返回
                            tdGetVolumeSupportCallBack.onSuccess(ret);
                        } else {
                            tdGetVolumeSupportCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    int ret = TDDeviceManage.getInstance().getLocalDevieAbility(tdChannel.getStrid(), "outvolCtrSupportEnable");
                    if (ret != -1) {//有值返回
                        tdGetVolumeSupportCallBack.onSuccess(ret);
                    } else {
                        tdGetVolumeSupportCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            }
        });
    }
}
