package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.CloudUpdate;
import com.mobile.basesdk.bean.CloudUpdateStat;
import com.mobile.basesdk.bean.CloudVersionInfo;
import com.mobile.basesdk.bean.NewCloudVersionInfo;
import com.mobile.basesdk.bean.ReportParameter;
import com.mobile.basesdk.bean.ReportRequest;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.mobile.basesdk.utils.StringUtils;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info for devices reached through the P2P Pro HTTP client. Ability and cloud-upgrade
 * queries go out as invoke-service or CGI requests, and each reply arrives later on the callback
 * that was passed in. Several methods return at once, without a request, when that callback is
 * null.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {
    private String deviceSN;// 设备SN
    private int iDevTypeId;// 设备类型id
    /**
     * Every final outcome of a package-info query resets this to 0, so the next query starts
     * counting from zero.
     */
    private int getPackageInfoRetryCount;// 获取数据包信息的重试次数（返回1时等待1秒再次获取）

    /**
     * Reads the day-record ability from a service reply. When content or Param is missing, or the
     * reply is not JSON, it falls back to the locally stored "dayRecord" ability. A stored value
     * of -1 means none is stored and is reported as error -1.
     */
    private void getDayRecordEnableParse(String result, TDSDKListener.TDGetAbilityObjectCallBack getAbilityObjectCallBack) {
        if (TextUtils.isEmpty(result) || getAbilityObjectCallBack == null) {
            BCLLog.e("json == null or getAbilityObjectCallBack == null");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject data = jsonObject.optJSONObject("content");
            if (data == null) {
                BCLLog.e("getDayRecordEnable,data == null");
                //读默认值
                int ability = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "dayRecord");
                if (ability != -1) {
                    getAbilityObjectCallBack.onSuccess(ability);

                } else {
                    getAbilityObjectCallBack.onError(-1);

                }
                return;
            }

            JSONArray jsonArray = data.optJSONArray("Param");
            if (jsonArray == null) {
                BCLLog.e("getDayRecordEnable,param == null");
                //读默认值
                int ability = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "dayRecord");
                if (ability != -1) {
                    getAbilityObjectCallBack.onSuccess(ability);

                } else {
                    getAbilityObjectCallBack.onError(-1);

                }
                return;
            }
            if (jsonArray.length() > 0) {
                // The value is cached in the device auth before the callback, so later lookups see
                // the same value that the callback reports.
                getDeviceAuth().setDayRecordEnable(jsonArray.optInt(0));
                getAbilityObjectCallBack.onSuccess(jsonArray.optInt(0));

                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getDayRecordEnable,error:" + e.getMessage());
            //读默认值
            int ability = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "dayRecord");
            if (ability != -1) {
                getAbilityObjectCallBack.onSuccess(ability);

            } else {
                getAbilityObjectCallBack.onError(-1);

            }
        }
    }

    /**
     * Reports whether the day map uses UTC. A value of -1 in the device auth means not yet known;
     * any other value is returned at once without a request.
     */
    @Override
    public void getFileDayMapUTCEnable(TDSDKListener.TDGetAbilityObjectCallBack getAbilityObjectCallBack) {
        if (getAbilityObjectCallBack == null) {
            return;
        }

        if (getDeviceAuth().isUtcDayMapEnable() != -1) {
            getAbilityObjectCallBack.onSuccess(getDeviceAuth().isUtcDayMapEnable());
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // IP cameras and other devices query this ability with different MajorType and MinorType
        // pairs, so keep each pair matched to its device type.
        if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()) {
            params.put("MajorType", 20);
            params.put("MinorType", 131);
        } else {
            params.put("MajorType", 64);
            params.put("MinorType", 67);
        }

        String invokeMethod = buildInvokeServiceParam("sys_AbilityAssemble", params);
        P2PProHttpClient.getInstance().invokeService(invokeMethod, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                if (getAbilityObjectCallBack == null) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject content = jsonObject.optJSONObject("content");
                    if (content == null) {
                        getFileDayMapUTCFailed(getAbilityObjectCallBack);
                        return;
                    }

                    JSONArray paramArray = content.optJSONArray("Param");
                    if (paramArray != null && paramArray.length() > 0) {
                        int iUtcEnable = paramArray.optInt(0);
                        // Cached so the next call returns without a request.
                        getDeviceAuth().setUtcDayMapEnable(iUtcEnable);

                        getAbilityObjectCallBack.onSuccess(iUtcEnable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getFileDayMapUTCFailed(getAbilityObjectCallBack);
                }
            }

            @Override
            public void onError(P2PProError error) {
                getFileDayMapUTCFailed(getAbilityObjectCallBack);
            }
        });
    }

    /**
     * Fallback for any failed or unparsable reply. It reports the locally stored "utcDayEnable"
     * ability if one exists, and TD_HTTPS_REQUEST_ERROR otherwise.
     */
    private void getFileDayMapUTCFailed(TDSDKListener.TDGetAbilityObjectCallBack getAbilityObjectCallBack) {
        if (getAbilityObjectCallBack == null) {
            return;
        }

        int ability = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "utcDayEnable");
        if (ability != -1) {
            getAbilityObjectCallBack.onSuccess(ability);
        } else {
            getAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    /**
     * Queries cloud-upgrade version info for the given operation type through
     * cloud_UpgradeVersionInfo and reports it as CloudVersionInfo.
     */
    @Override
    public void getDevCloudupdateGetVersionInfo(int iType, int[] iChn, int iChnSize, TDSDKListener.TDGetDevCloudupdateGetVersionInfoCallBack getDevCloudupdateGetVersionInfoallBack) {
        // 封装数据
        Map<String, Object> map = new HashMap<>();
        map.put("op", iType);
        // IP cameras always ask for channel 1. Other devices ask for Integer.MAX_VALUE
        // (2147483647) when the type is 2 and send the caller's channels for any other type. The
        // caller's array object is never written to.
        if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()) {
            iChn = new int[]{1};
        } else if (iType == 2) {
            // 类型2时使用特殊通道号
            iChn = new int[]{2147483647};
        }


        map.put("chn", iChn);
        // 封装整个请求
        String invokeMethod = buildInvokeServiceParam("cloud_UpgradeVersionInfo", map);
        // http请求
        P2PProHttpClient.getInstance().invokeService(invokeMethod, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                if (getDevCloudupdateGetVersionInfoallBack == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getJSONObject throws when content is missing, and the catch then reports
                    // TD_DEFAULT_ERROR. A non-zero result reports TD_HTTPS_DATA_ERROR instead.
                    JSONObject jsonContent = jsonObject.getJSONObject("content");

                    int iResult = jsonContent.optInt("result");
                    if (iResult == 0) {
                        JSONArray chnJsonArray = jsonContent.getJSONArray("chn");

                        // 解析json数据
                        CloudVersionInfo cloudVersionInfo = new CloudVersionInfo();
                        // The count is the number of channels the device returned. For IP cameras
                        // this can differ from the length of the array set below, which is always
                        // 2 when the reply is not empty.
                        cloudVersionInfo.setiCount(chnJsonArray.length());
                        cloudVersionInfo.setiType(iType);

                        int[] iChn;
                        if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()) {
                            if (chnJsonArray.length() > 0) {
                                // For IP cameras a non-empty reply becomes a two-slot flag array,
                                // not a channel list. Slot 1 is set when the first reported
                                // channel is 1, and slot 0 always stays 0. For example, chn [1]
                                // gives {0, 1} and chn [3] gives {0, 0}.
                                iChn = new int[2];
                                if (chnJsonArray.getInt(0) == 1) {
                                    iChn[1] = 1;
                                }
                            } else {
                                // This branch is reached only when the chn array is empty, so it
                                // yields an empty array.
                                iChn = new int[chnJsonArray.length()];
                                for (int i = 0; i < chnJsonArray.length(); i++) {
                                    iChn[i] = chnJsonArray.optInt(i);
                                }
                            }

                        } else {
                            iChn = new int[chnJsonArray.length()];
                            for (int i = 0; i < chnJsonArray.length(); i++) {
                                iChn[i] = chnJsonArray.optInt(i);
                            }
                        }
                        cloudVersionInfo.setiChn(iChn);

                        // Only type 4 reads version, date and reserved strings, and this type
                        // expects all three arrays in the content. Each array is copied in the
                        // order the device sent it.
                        if (iType == 4) {
                            JSONArray verJsonArray = jsonContent.optJSONArray("ver");
                            JSONArray dateJsonArray = jsonContent.optJSONArray("date");
                            JSONArray reservJsonArray = jsonContent.optJSONArray("reserv");

                            String[] strVer = new String[verJsonArray.length()];
                            for (int i = 0; i < verJsonArray.length(); i++) {
                                strVer[i] = verJsonArray.optString(i);
                            }

                            String[] strDate = new String[dateJsonArray.length()];
                            for (int i = 0; i < dateJsonArray.length(); i++) {
                                strDate[i] = dateJsonArray.optString(i);
                            }

                            String[] strReserv = new String[reservJsonArray.length()];
                            for (int i = 0; i < reservJsonArray.length(); i++) {
                                strReserv[i] = reservJsonArray.optString(i);
                            }

                            cloudVersionInfo.setStrDate(strDate);
                            cloudVersionInfo.setStrReserv(strReserv);
                            cloudVersionInfo.setStrVer(strVer);
                        }

                        getDevCloudupdateGetVersionInfoallBack.onSuccess(cloudVersionInfo);

                    } else {
                        getDevCloudupdateGetVersionInfoallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getDevCloudupdateGetVersionInfoallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (getDevCloudupdateGetVersionInfoallBack != null)
                    getDevCloudupdateGetVersionInfoallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());

            }
        });
    }

    /**
     * Fetches new-style upgrade version info with a CGI GET on the channel path, so channel 3
     * requests /CGI/CloudUpload/Version/channels/3. The reply's content object must hold a
     * non-empty content array, which CGIUtil turns into NewCloudVersionInfo. Every failure maps to
     * TD_HTTPS_REQUEST_ERROR.
     */
    @Override
    public void getNewCloudUpdateInfo(int iChn, TDSDKListener.TDGetNewCloudupdatePackTypeCallBack getNewCloudupdateInfoCallBack) {
        if (getNewCloudupdateInfoCallBack == null) {
            BCLLog.e("TDSDKListener.TDGetNewCloudupdateInfoCallBack callBack = null");
            return;
        }

        String getInfoUrlString = StringUtils.format("/CGI/CloudUpload/Version/channels/%d", Integer.valueOf(iChn));
        String invokeMethod = getCGIGetRequestParams(getInfoUrlString);
        P2PProHttpClient.getInstance().invokeService(invokeMethod, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                if (getNewCloudupdateInfoCallBack == null) {
                    BCLLog.e("getNewCloudupdateInfoCallBack==null");
                    return;
                }

                try {
                    JSONObject optJsonObject = new JSONObject(result).optJSONObject("content");
                    if (optJsonObject == null) {
                        getNewCloudupdateInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    JSONArray optJsonArray = optJsonObject.optJSONArray("content");
                    if (optJsonArray == null || optJsonArray.length() == 0) {
                        getNewCloudupdateInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    // 解析json数据
                    NewCloudVersionInfo newCloudVersionInfo = CGIUtil.xmlToObject(optJsonArray, NewCloudVersionInfo.class);
                    if (newCloudVersionInfo == null) {
                        getNewCloudupdateInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    } else {
                        getNewCloudupdateInfoCallBack.onSuccess(newCloudVersionInfo);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    getNewCloudupdateInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (getNewCloudupdateInfoCallBack == null) return;
                getNewCloudupdateInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }

    /**
     * Starts a package-info query for the channel. It posts the language in a ReportRequest and
     * keeps polling while the device answers with retstate 1.
     */
    @Override
    public void getNewCloudPackageInfo(String lang, int iChn, TDSDKListener.TDGetNewCloudupdateInfoCallBack getNewCloudupdateInfoCallBack) {
        if (getNewCloudupdateInfoCallBack == null) {
            BCLLog.e("TDSDKListener.TDGetNewCloudupdateInfoCallBack callBack = null");
            return;
        }

        // 初始化请求次数为0
        getPackageInfoRetryCount = 0;
        invokGetPackageInfo(lang, iChn, getNewCloudupdateInfoCallBack);
    }

    /**
     * One request of the polling loop, which calls itself again after a delay while retstate is 1.
     * Every final outcome, whether success or error, resets the retry count to 0.
     */
    private void invokGetPackageInfo(String lang, int iChn, TDSDKListener.TDGetNewCloudupdateInfoCallBack getNewCloudupdateInfoCallBack) {
        // 封装数据
        ReportRequest reportRequest = new ReportRequest();
        reportRequest.setLang(lang);

        String getInfoUrlString = StringUtils.format("/CGI/CloudUpload/Report/channels/%d", Integer.valueOf(iChn));
        // 封装整个请求
        String invokeMethod = getCGIPostRequestParams(getInfoUrlString, reportRequest, iChn);
        // http请求
        P2PProHttpClient.getInstance().invokeService(invokeMethod, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                if (getNewCloudupdateInfoCallBack == null) {
                    BCLLog.e("getNewCloudupdateInfoCallBack==null");
                    return;
                }

                try {
                    JSONObject optJsonObject = new JSONObject(result).optJSONObject("content");
                    if (optJsonObject == null) {
                        getPackageInfoRetryCount = 0;
                        getNewCloudupdateInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    JSONArray optJsonArray = optJsonObject.optJSONArray("content");
                    if (optJsonArray == null || optJsonArray.length() == 0) {
                        getPackageInfoRetryCount = 0;
                        getNewCloudupdateInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    // 解析json数据
                    ReportParameter reportParameter = CGIUtil.xmlToObject(optJsonArray, ReportParameter.class);
                    if (reportParameter == null) {
                        getPackageInfoRetryCount = 0;
                        getNewCloudupdateInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());

                    } else {
                        // 返回1时稍后重新获取
                        if (reportParameter.getRetstate() == 1) {
                            // 重试5次后直接返回当前结果
                            if (getPackageInfoRetryCount >= 5) {
                                getPackageInfoRetryCount = 0;
                                getNewCloudupdateInfoCallBack.onSuccess(reportParameter);
                                return;
                            }

                            // 等待1秒
                            Observable.timer(1, TimeUnit.SECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .doOnComplete(new Action() {
                                        @Override
                                        public void run() throws Exception {
                                            // Increment before the next request so that the check
                                            // at the top counts the retry that is about to run.
                                            getPackageInfoRetryCount++;
                                            invokGetPackageInfo(lang, iChn, getNewCloudupdateInfoCallBack);
                                        }
                                    })
                                    .subscribe();


                        } else {
                            getPackageInfoRetryCount = 0;
                            getNewCloudupdateInfoCallBack.onSuccess(reportParameter);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getPackageInfoRetryCount = 0;
                    getNewCloudupdateInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (getNewCloudupdateInfoCallBack == null) return;
                getPackageInfoRetryCount = 0;
                getNewCloudupdateInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }

    /**
     * Asks the device to begin a cloud upgrade. IP cameras always send channel 1.
     */
    @Override
    public void startDevCloudupdateBeginUpdate(int iChn, TDSDKListener.TDStartDevCloudupdateBeginUpdateCallBack startDevCloudupdateBeginUpdateCallBack) {
        // 封装数据
        Map<String, Object> map = new HashMap<>();
        if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()) {
            map.put("chn", 1);
        } else {
            map.put("chn", iChn);
        }
        // 封装整个请求
        String invokeMethod = buildInvokeServiceParam("cloud_UpgradeRequest", map);
        // http请求
        P2PProHttpClient.getInstance().invokeService(invokeMethod, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                if (startDevCloudupdateBeginUpdateCallBack == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonContent = jsonObject.getJSONObject("content");
                    int iResult = jsonContent.optInt("result");
                    // 如果正确的话，就返回这个值
                    if (iResult == 0) {
                        int iStat = jsonContent.optInt("stat");

                        CloudUpdate cloudUpdate = new CloudUpdate();
                        cloudUpdate.setiResult(iResult);
                        // This is the caller's channel, which for IP cameras may differ from the
                        // channel 1 actually sent.
                        cloudUpdate.setiChn(iChn);
                        cloudUpdate.setiStat(iStat);
                        startDevCloudupdateBeginUpdateCallBack.onSuccess(cloudUpdate);

                    } else {
                        startDevCloudupdateBeginUpdateCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    startDevCloudupdateBeginUpdateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (startDevCloudupdateBeginUpdateCallBack == null) return;
                startDevCloudupdateBeginUpdateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        });
    }

    /**
     * Polls upgrade progress for the given type. IP cameras are queried on channel 1, but the
     * reported stat carries the caller's channel. The reply's flagid is reported as the update id.
     */
    @Override
    public void getDevCloudupdateGetStat(int iChn, int iType, TDSDKListener.TDGetDevCloudupdateGetStatCallBack getDevCloudupdateGetStatCallBack) {
        // 封装数据
        Map<String, Object> map = new HashMap<>();
        map.put("type", iType);
        if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()) {
            map.put("chn", 1);
        } else {
            map.put("chn", iChn);
        }
        // 封装整个请求
        String invokeMethod = buildInvokeServiceParam("cloud_QueryProgress", map);
        // http请求
        P2PProHttpClient.getInstance().invokeService(invokeMethod, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                if (getDevCloudupdateGetStatCallBack == null) return;

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonContent = jsonObject.getJSONObject("content");
                    int iResult = jsonContent.optInt("result");
                    // 如果正确的话，就返回这个值
                    if (iResult == 0) {
                        CloudUpdateStat cloudUpdateStat = new CloudUpdateStat();
                        cloudUpdateStat.setiStat(jsonContent.optInt("stat"));
                        cloudUpdateStat.setiType(iType);
                        cloudUpdateStat.setiChn(iChn);
                        cloudUpdateStat.setiResult(iResult);
                        cloudUpdateStat.setiProgress(jsonContent.optInt("progress"));
                        cloudUpdateStat.setiUpdateId(jsonContent.optInt("flagid"));
                        getDevCloudupdateGetStatCallBack.onSuccess(cloudUpdateStat);

                    } else {
                        getDevCloudupdateGetStatCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getDevCloudupdateGetStatCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (getDevCloudupdateGetStatCallBack != null)
                    getDevCloudupdateGetStatCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());

            }
        });
    }

    /**
     * Reports whether cloud update is supported. A cached value other than -1 is returned at once;
     * otherwise a sys_DeviceAbilityArray query is sent.
     */
    @Override
    public void getCloudUpdateEnable(TDSDKListener.TDGetCloudUpdateEnableCallBack getCloudUpdateEnableCallBack) {
        if (getCloudUpdateEnableCallBack == null) {
            return;
        }

        if (getCloudUpdateEnable() != -1) {
            // The first argument is 20 on both the cached path and the fresh path, so keep the two
            // calls the same.
            getCloudUpdateEnableCallBack.onSuccess(20, getCloudUpdateEnable());
            return;
        }

        List<String> list = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()) {
            params.put("Type", 0);
            params.put("Channel", 1);
            params.put("Param1", 16);
            params.put("Param2", 123);
        } else {
            params.put("Type", 0);
            // Devices other than IP cameras ask on channel Integer.MAX_VALUE rather than a real
            // channel number.
            params.put("Channel", Integer.MAX_VALUE);
            params.put("Param1", 64);
            params.put("Param2", 2);
        }

        // ParamArray holds each query as a JSON string, not a nested object. For the same reason,
        // the reply element is parsed a second time below.
        list.add(GsonUtils.toJson(params));
        Map<String, Object> tempParams = new HashMap<>();
        tempParams.put("ParamArray", list);

        String invokeMethod = buildInvokeServiceParam("sys_DeviceAbilityArray", tempParams);
        P2PProHttpClient.getInstance().invokeService(invokeMethod, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                if (getCloudUpdateEnableCallBack == null) return;

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject optJsonObject = jsonObject.optJSONObject("content");
                    if (optJsonObject == null) {
                        getCloudUpdateEnableFailed(deviceSN, getCloudUpdateEnableCallBack);
                        return;
                    }

                    JSONArray optJsonArray = optJsonObject.optJSONArray("ParamArray");
                    if (optJsonArray == null || optJsonArray.length() <= 0) {
                        getCloudUpdateEnableFailed(deviceSN, getCloudUpdateEnableCallBack);
                        return;
                    }

                    String strParam = optJsonArray.optString(0);
                    if (TextUtils.isEmpty(strParam)) {
                        getCloudUpdateEnableFailed(deviceSN, getCloudUpdateEnableCallBack);
                        return;
                    }

                    // The first ParamArray element is itself a JSON string, and it must be parsed
                    // again to reach its Param array.
                    JSONObject jsonObjectTemp = new JSONObject(strParam);
                    JSONArray optArray = jsonObjectTemp.optJSONArray("Param");
                    // ParamArray返回的内容中没有Param字段或者长度为0
                    if (optArray == null || optArray.length() <= 0) {
                        getCloudUpdateEnableFailed(deviceSN, getCloudUpdateEnableCallBack);
                        return;
                    }

                    int iParam = optArray.optInt(0);
                    // The callback runs before the value is cached. If onSuccess throws, the cache
                    // stays at -1 and the next call queries the device again.
                    getCloudUpdateEnableCallBack.onSuccess(20, iParam);

                    // 保存能力值
                    setCloudUpdateEnable(iParam);

                } catch (JSONException e) {
                    e.printStackTrace();
                    getCloudUpdateEnableFailed(deviceSN, getCloudUpdateEnableCallBack);
                }
            }

            @Override
            public void onError(P2PProError error) {
                getCloudUpdateEnableFailed(deviceSN, getCloudUpdateEnableCallBack);
            }
        });
    }
}
