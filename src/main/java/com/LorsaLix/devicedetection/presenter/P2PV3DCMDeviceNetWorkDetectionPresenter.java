/*
 * Runs a network diagnosis for one device host and passes each result to the view.
 * onClickStartTask looks up the device handle from the host id and asks the data SDK for the
 * network configuration. When the configuration arrives, its server address is split into ip and
 * port, and four checks start one after another without waiting on each other: port connectivity,
 * MTU, bandwidth and delay. Each check parses its JSON result into an entity list and hands it to
 * the matching view method, so results can arrive in any order. All four checks share the device
 * handle held in configEasyDevice.
 */
package com.LorsaLix.devicedetection.presenter;

import android.text.TextUtils;

import com.LorsaLix.devicedetection.contract.P2PV3DCMDeviceNetWorkDetectionContract;
import com.LorsaLix.devicedetection.data.P2PV3DCMNetworkBandwidthEntity;
import com.LorsaLix.devicedetection.data.P2PV3DCMNetworkDelayEntity;
import com.LorsaLix.devicedetection.data.P2PV3DCMNetworkMTUEntity;
import com.LorsaLix.devicedetection.data.P2PV3DCMPortServiceEntity;
import com.LorsaLix.devicedetection.view.P2PV3DCMDeviceNetWorkDetectionActivity;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class P2PV3DCMDeviceNetWorkDetectionPresenter implements P2PV3DCMDeviceNetWorkDetectionContract.Presenter {

    /**
     * Receives the parsed lists. It is set once in the constructor and checked for null before
     * each delivery.
     */
    private P2PV3DCMDeviceNetWorkDetectionContract.View mView;
    /**
     * Device handle looked up in onClickStartTask. Each check logs and returns early while it is
     * null, so onClickStartTask must run before any check.
     */
    private TDEasyDevice configEasyDevice;
    /**
     * Chosen in onClickStartTask: the host's own id for an IP camera, otherwise the id of the
     * first channel.
     */
    private String iotId = "";

    public P2PV3DCMDeviceNetWorkDetectionPresenter(P2PV3DCMDeviceNetWorkDetectionActivity view) {
        mView = view;
    }

    /**
     * Starts a diagnosis run. A null host, or a non-camera host with no channels, stops the run
     * before any request is sent. Otherwise the configuration request is sent for channel 1 with
     * config source 0.
     */
    public void onClickStartTask(Host mHost) {
        if (mHost == null) {
            BCLLog.e("host == null");
            return;
        }
        // The handle is looked up before the type check, so it is replaced even when the run then
        // stops because the host has no channels.
        configEasyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
        if (mHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
            iotId = mHost.getStrId();
        } else {
            List<Channel> channels = mHost.getChannels();
            if (channels == null || channels.size() == 0) {
                BCLLog.e("channels == null || channels.size() == 0");
                return;
            }
            iotId = channels.get(0).getStrId();
        }
        getWebNetConfigWithDeviceSN(mHost.getStrId(), 1, 0);
    }


    /**
     * 获取网络配置，再依次发起各项网络检测。
     *
     * @param devSn,     设备序列号
     * @param chnId,     通道id
     * @param isUserCfg, 配置来源
     *                   <p>
     *                   成功返回的参数  strBandWidthHost 可以用来做带宽测试的主机
     *                   strBandWidthPort  可以用来做带宽测试的端口
     *                   strServerAddress  平台地址可以用来做端口检测和延时检测
     */
    private void getWebNetConfigWithDeviceSN(String devSn, int chnId, int isUserCfg) {
        // All four checks start from this success callback, so none of them runs until the
        // configuration has arrived. A failure starts none of them.
        TDDataSDK.getInstance().getWebNetConfigWithDeviceSN(devSn, chnId, isUserCfg, new TDDataSDKLisenter.GetWebNetConfigListener() {
            @Override
            public void onSuccess(String strBandWidthHost, String strBandWidthPort, String strServerAddress) {

                String ip = "";
                int port = 0;
                // Splits at the first colon, so "server:7000" gives ip "server" and port 7000. A
                // leading colon leaves ip empty and port 0. Text such as "host:a:b" gives ip
                // "host" and port 0, because "a:b" does not parse. The checks are still started
                // with these values.
                if (!TextUtils.isEmpty(strServerAddress) && strServerAddress.contains(":")) {
                    int index = strServerAddress.indexOf(":");
                    if (index > 0) {
                        ip = strServerAddress.substring(0, index);
                        String sPort = strServerAddress.substring(index + 1);
                        if (!TextUtils.isEmpty(sPort)) {
                            try {
                                port = Integer.parseInt(sPort);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                //端口检测
                createDeviceCheckNetTaskConnectivity(chnId, ip, port);

                //MTU 检测   传递 strServerAddress 解析出的地址和端口
                createDeviceCheckNetTaskMtu(chnId, ip, port);

                //带宽测试   传递的是 strBandWidthHost  strBandWidthPort
                createDeviceCheckNetTaskBandwidth(chnId, strBandWidthHost, strBandWidthPort);

                //延时检测   传递 strServerAddress 解析出的地址和端口
                createDeviceCheckNetTaskDelay(chnId, ip, port);
            }

            @Override
            public void onFailed(int nErr) {

            }
        });
    }


    /**
     * 诊断分析——网络诊断——端口连通性
     *
     * @param chnId      通道号
     * @param strService 平台或其他地址
     * @param nPort      网络诊断服务端口
     */
    private void createDeviceCheckNetTaskConnectivity(int chnId, String strService, int nPort) {
        // Skips the check while no device handle has been found.
        if (configEasyDevice == null) {
            BCLLog.e("configEasyDevice == null");
            return;
        }
        // The result is read as a JSON array of objects with port, ip and isConnected. Each object
        // becomes one entity, in array order.
        configEasyDevice.getDiagnosticsPortWithChannelNo(chnId, strService, nPort, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    JSONArray array = new JSONArray(result);
                    ArrayList<P2PV3DCMPortServiceEntity> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        // An element that is not an object ends the callback with nothing
                        // delivered, so the view keeps what it showed before.
                        if (jsonObject == null) {
                            return;
                        }
                        P2PV3DCMPortServiceEntity info = new P2PV3DCMPortServiceEntity();
                        int port = jsonObject.optInt("port");
                        String ip = jsonObject.optString("ip");
                        boolean connected = jsonObject.optBoolean("isConnected");
                        info.setPort(port);
                        info.setIp(ip);
                        info.setReachable(connected);
                        list.add(info);
                    }
                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return;
                    }
                    mView.deviceCheckResultConnectivity(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int nErr) {

            }
        });
    }

    /**
     * 诊断分析——网络诊断——mtu值
     *
     * @param chnId      通道号
     * @param strService 平台或其他地址
     * @param nPort      网络诊断服务端口
     */
    private void createDeviceCheckNetTaskMtu(int chnId, String strService, int nPort) {
        if (configEasyDevice == null) {
            BCLLog.e("configEasyDevice == null");
            return;
        }
        // Each array object gives one entity with its mtu and ip. A missing mtu reads as 0 through
        // optInt.
        configEasyDevice.getDiagnosticsMtuWithChannelNo(chnId, strService, nPort, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    JSONArray array = new JSONArray(result);
                    ArrayList<P2PV3DCMNetworkMTUEntity> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        // A non-object element ends the callback with nothing delivered, as in the
                        // connectivity check.
                        if (jsonObject == null) {
                            return;
                        }
                        P2PV3DCMNetworkMTUEntity info = new P2PV3DCMNetworkMTUEntity();
                        int mtu = jsonObject.optInt("mtu");
                        String ip = jsonObject.optString("ip");
                        info.setMtu(mtu);
                        info.setIp(ip);
                        list.add(info);
                    }
                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return;
                    }
                    mView.deviceCheckResultNetTaskMtu(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int nErr) {

            }
        });
    }

    /**
     * 诊断分析——网络诊断——带宽
     *
     * @param chnId      通道号
     * @param strService 平台或其他地址
     * @param nPort      网络诊断服务端口
     */
    private void createDeviceCheckNetTaskBandwidth(int chnId, String strService, String nPort) {
        if (configEasyDevice == null) {
            BCLLog.e("configEasyDevice == null");
            return;
        }
        // This check gets the bandwidth host and port strings from the configuration, not the
        // parsed server address.
        configEasyDevice.getDiagnosticsBandwidthWithChannelNo(chnId, strService, nPort, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    JSONArray array = new JSONArray(result);
                    ArrayList<P2PV3DCMNetworkBandwidthEntity> list = new ArrayList<>();
                    // One entity is built for the whole array. Model 1 sets the upload speed,
                    // model 2 sets the download speed, and other models are ignored. A later
                    // object with the same model overwrites an earlier one, so a delivered list
                    // holds exactly one entry.
                    P2PV3DCMNetworkBandwidthEntity info = new P2PV3DCMNetworkBandwidthEntity();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        if (jsonObject == null) {
                            return;
                        }
                        int model = jsonObject.optInt("model");
                        String bandwidth = jsonObject.optString("bandwidth");
                        // Text from the first "M" onward is dropped, and the rest is formatted
                        // with two decimals. For example, "12.345Mbps" becomes "12.345", then
                        // "12.35". With the "0.00" pattern, 0.5 shows as "0.50".
                        if (bandwidth.contains("M")) {
                            bandwidth = bandwidth.substring(0, bandwidth.indexOf("M"));
                        }
                        // An empty or non-numeric value throws here, and the broad catch below
                        // then drops the whole bandwidth result.
                        float fBandwidthValue = Float.parseFloat(bandwidth);
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        String bandwidthSpeed = decimalFormat.format(fBandwidthValue);

                        if (model == 1) {
                            info.setUploadSpeed(bandwidthSpeed);
                        } else if (model == 2) {
                            info.setDownloadSpeed(bandwidthSpeed);
                        }
                    }
                    list.add(info);
                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return;
                    }
                    mView.deviceCheckResultNetTaskBandwidth(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int nErr) {

            }
        });
    }

    /**
     * 诊断分析——网络诊断——延时
     *
     * @param chnId      通道号
     * @param strService 平台或其他地址
     * @param nPort      网络诊断服务端口
     */
    private void createDeviceCheckNetTaskDelay(int chnId, String strService, int nPort) {
        if (configEasyDevice == null) {
            BCLLog.e("configEasyDevice == null");
            return;
        }
        configEasyDevice.getDiagnosticsDelayWithChannelNo(chnId, strService, nPort, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    JSONArray array = new JSONArray(result);
                    ArrayList<P2PV3DCMNetworkDelayEntity> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // getJSONObject throws on a non-object element, and the catch below
                        // handles that by delivering nothing.
                        JSONObject jsonItem = array.getJSONObject(i);
                        if (jsonItem == null) {
                            return;
                        }
                        P2PV3DCMNetworkDelayEntity info = new P2PV3DCMNetworkDelayEntity();
                        String ip = jsonItem.optString("ip");

                        // The delay values are averaged: [10, 20, 33] sums to 63 and gives
                        // "21.00". Delay is set only when the ip is non-empty and the sum is
                        // non-zero. Otherwise the entity, like one with no delay array, carries
                        // only its ip.
                        JSONArray array_delay = jsonItem.optJSONArray("delay");
                        if (array_delay != null) {
                            float delay = 0f;
                            for (int j = 0; j < array_delay.length(); j++) {
                                if (array_delay.get(j) != null) {
                                    // Each element is converted through its string form, so
                                    // numbers and numeric strings both parse. Any other value
                                    // throws, and the whole delay result is dropped.
                                    delay += Float.parseFloat(array_delay.get(j).toString());
                                }
                            }
                            if (!P2PV3DCMTextUtil.isEmpty(ip) && delay != 0) {
                                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                String sDelay = decimalFormat.format(delay / array_delay.length());
                                info.setDelay(sDelay);
                            }
                        }
                        info.setIp(ip);
                        list.add(info);
                    }
                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return;
                    }
                    mView.deviceCheckResultNetTaskDelay(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int nErr) {

            }
        });
    }

    /**
     * Returns false whether or not mView is set.
     */
    @Override
    public boolean isViewAttach() {
        return false;
    }

    @Override
    public void onDetach() {

    }

    /**
     * Called from the activity's onDestroy. It leaves mView and configEasyDevice as they are.
     */
    public void onDestroy() {

    }
}
