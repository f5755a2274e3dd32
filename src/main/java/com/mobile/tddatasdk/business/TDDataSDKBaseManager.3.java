package com.mobile.tddatasdk.business;

import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDAPIClientBase;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.basesdk.callback.TDWebCallback;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.SmartIpcInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.util.List;
import java.util.Map;
import org.json.JSONException;

/**
 * Base for the device-management flows: cloud binding, renaming, LAN search and logout. Each flow
 * picks its path from the host's connection type and reports back through the listener it is
 * given.
 */
public abstract class TDDataSDKBaseManager {

    /**
     * Bind Ali WiFi device by id
     *
     * @param host  Device to be bound
     */
    public void addAliWifiHostById(final Host host, final TDDataSDKLisenter.ListenerEx listenerEx) {
        if (listenerEx == null) {
            BCLLog.e("listenerEx == null");
            return;
        }
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            TDAPIClientBase.getInstance().bindDevice(host.getProductKey(), host.getDeviceName(), new TDWebCallback() {
                @Override
                public void onFailure(Map<String, Object> response, Exception exception) {
                    if (null == listenerEx) {
                        BCLLog.e("listenerEx == null");
                        return;
                    }
                    listenerEx.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(), exception.getLocalizedMessage());
                }

                @Override
                public void onResponse(final Map<String, Object> response) {
                    if (null == listenerEx) {
                        BCLLog.e("listenerEx == null");
                        return;
                    }
                    // Known cloud codes are reported with their own TDMessageCode value and name.
                    // Any other code is passed through as the server's code and its LocalizedMsg.
                    if (null == response || ((int) response.get("code")) != 200) {
                        BCLLog.e("ioTResponse == null || code != 200");
                        if (response != null) {
                            BCLLog.e("errorcode:" + ((int) response.get("code")) + "errormsg:" + response.get("LocalizedMsg").toString());
                            if (((int) response.get("code")) == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue()) {
                                listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getName());
                            }
                            // Device has been bound by someone else
                            else if (((int) response.get("code")) == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getValue()) {
                                listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getName());
                            }
                            // The device has been bound by someone else (other countries)
                            else if (((int) response.get("code")) == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getValue()) {
                                listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getName());
                            }
                            // no corresponding device found
                            else if (((int) response.get("code")) == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getValue()) {
                                listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getName());
                            }
                            // The device has not been registered
                            else if (((int) response.get("code")) == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_REGISTER.getValue()) {
                                listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_REGISTER.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_REGISTER.getName());
                            }
                            // Token validation failed (expired)
                            else if (((int) response.get("code")) == TDConstants.TDMessageCode.TD_ALI_DEVICE_TOKEN_ERROR.getValue()
                                    && response.get("message") != null
                                    && response.get("message").equals("identityId can not be blank")) {
                                BCLLog.d("Start refreshing token when TOKEN expires");
                                // The credential is refreshed, then the mobile channel account is
                                // bound again, and only then is the whole bind retried. The retry
                                // reuses the same host and listener, so the listener hears only
                                // the outcome of the retried attempt.
                                TDAPIClientBase.getInstance().asyncRefreshIoTCredential(new TDAPIClientBase.AsyncRefreshIoTCredentialCallback() {
                                    @Override
                                    public void onRefreshIoTCredentialSuccess() {
                                        BCLLog.d("TOKEN Refresh succeeded");
                                        TDAPIClientBase.getInstance().bindMobileChannelAcoount();
                                        addAliWifiHostById(host, listenerEx);
                                    }

                                    @Override
                                    public void onRefreshIoTCredentialFailed(int errorCode) {
                                        // When the refresh fails, the bind is not retried. The
                                        // caller gets the token error instead of the original
                                        // server code.
                                        BCLLog.e("TOKEN refresh failed");
                                        listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_TOKEN_ERROR.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_TOKEN_ERROR.getName());
                                    }
                                });
                            } else {
                                listenerEx.onFailed((int) response.get("code"), response.get("LocalizedMsg").toString());
                            }
                        }
                    } else {
                        // The cloud returns the device id in "data". It is written into the host
                        // before the rename, because the rename and every later step use
                        // host.getStrId().
                        String strId = response.get("data").toString();
                        host.setStrId(strId);
                        host.setStrProductId(strId);// default the product id to the device id
                        // bound, now update the hostname
                        TDAPIClientBase.getInstance().updateHostNameByDeviceId(host.getStrId(), host.getStrCaption(), new TDWebCallback() {
                            @Override
                            public void onFailure(Map<String, Object> response, Exception exception) {
                                if (null == listenerEx) {
                                    BCLLog.e("listenerEx == null");
                                    return;
                                }
                                listenerEx.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(), exception.getLocalizedMessage());
                            }

                            @Override
                            public void onResponse(Map<String, Object> response) {
                                if (null == listenerEx) {
                                    BCLLog.e("listenerEx == null");
                                    return;
                                }
                                if (null == response || ((int) response.get("code")) != 200) {
                                    BCLLog.e("errorcode:" + ((int) response.get("code")) + "errormsg:" + response.get("LocalizedMsg").toString());
                                    listenerEx.onFailed((int) response.get("code"), response.get("LocalizedMsg").toString());
                                } else {
                                    // update hostname
                                    TDDataSDK.getInstance().updateAliDevName(host.getStrId(), host.getStrCaption(), 0);
                                    // add dev Host
                                    addLocalP2pDevice(host);
                                    listenerEx.onSuccess(host.getStrId());
                                }
                            }
                        });
                    }
                }
            });
        } else if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            addHostByIdForP2PPro(host, listenerEx);
        } else {
            addHostByIdForP2P(host, listenerEx);
        }
    }

    /**
     * Binds by product key without touching the host object and without any token refresh. The
     * listener may be null; every callback checks for it. Failures here report only a code, with
     * no message.
     */
    public void bindHostDeviceByPK(final Host host, final TDDataSDKLisenter.ListenerEx listenerEx) {
        TDAPIClientBase.getInstance().bindDevice(host.getProductKey(), host.getDeviceName(), new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> response, Exception exception) {
                BCLLog.e("loginFd == -1");
                if (null == listenerEx) {
                    return;
                }
                listenerEx.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onResponse(Map<String, Object> response) {
                if (null == listenerEx) {
                    return;
                }
                if (null == response || ((int) response.get("code")) != 200) {
                    BCLLog.e("ioTResponse == null || code != 200");
                    if (response != null) {
                        if (((int) response.get("code")) == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue()) {
                            listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getName());
                        }
                        // Device has been bound by someone else
                        else if (((int) response.get("code")) == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getValue()) {
                            listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getName());
                        }
                        // The device has been bound by someone else (other countries)
                        else if (((int) response.get("code")) == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getValue()) {
                            listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getName());
                        }
                        // no corresponding device found
                        else if (((int) response.get("code")) == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getValue()) {
                            listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getName());
                        } else {
                            listenerEx.onFailed((int) response.get("code"), response.get("LocalizedMsg").toString());
                        }
                    }
                } else {
                    final String strId = response.get("data").toString();
                    // bound, now update the hostname
                    TDAPIClientBase.getInstance().updateHostNameByDeviceId(strId, host.getStrCaption(), new TDWebCallback() {
                        @Override
                        public void onFailure(Map<String, Object> response, Exception exception) {
                            if (null == listenerEx) {
                                return;
                            }
                            if (null == response || ((int) response.get("code")) != 200) {
                                BCLLog.d("[P2pBindAli] Failed to update hostname：" + host.getStrCaption());
                            } else {
                                BCLLog.d("[P2pBindAli] Update hostname succeeded：" + host.getStrCaption());
                            }
                            // A rename that fails does not undo the bind. Both rename callbacks
                            // report success with the bound device id.
                            listenerEx.onSuccess(strId);
                        }

                        @Override
                        public void onResponse(Map<String, Object> response) {
                            if (null == listenerEx) {
                                return;
                            }
                            BCLLog.d("[P2pBindAli] Failed to update hostname：" + host.getStrCaption());
                            listenerEx.onSuccess(strId);
                        }
                    });
                }
            }
        });
    }

    /**
     * A null host returns without calling the listener. ALI hosts are renamed in the cloud first,
     * P2PPRO hosts through modifyHostCaptionex, and everything else only locally.
     */
    public void modifyLocalP2PHost(Host host, final TDDataSDKLisenter.listener listener) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            modifyLocalP2PHostForAli(host, listener);
        } else if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            modifyHostCaptionex(host.getStrId(), host.getStrCaption(), listener);
        } else {
            modifyLocalP2PHostForP2P(host, listener);
        }
    }

    /**
     * The host's caption and id must be non-null, since equals is called on both. An empty or null
     * host list fails before any network call.
     */
    protected void modifyLocalP2PHostForAli(final Host host, final TDDataSDKLisenter.listener listener) {
        List<Host> hostList = TDDataSDK.getInstance().getHosts();
        if (hostList == null || hostList.size() == 0) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        for (Host host1 : hostList) {
            // A caption already used by a different host id is rejected. Keeping the same caption
            // on the same host is allowed. The rejection is sent through onSuccess as {"ret":-30},
            // so callers must check "ret" rather than rely on onFailed.
            if (host.getStrCaption().equals(host1.getStrCaption()) && !host.getStrId().equals(host1.getStrId())) {
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                try {
                    jsonObject.put("ret", -30);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.onSuccess(jsonObject.toString());
                return;
            }
        }

        // The cloud rename must succeed before the local record is changed. A cloud failure
        // therefore leaves both names as they were.
        TDAPIClientBase.getInstance().updateHostNameByDeviceId(host.getStrId(), host.getStrCaption(), new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> response, Exception exception) {
                BCLLog.e("updateHostNameByDeviceId onFailure");
                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onResponse(Map<String, Object> response) {
                if (null == response || ((int) response.get("code")) != 200) {
                    BCLLog.e("updateHostNameByDeviceId onFailure");
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                } else {
                    // Shared hosts keep their name unchanged in updateAliDevName; only the cloud
                    // and the local record are renamed.
                    if (!host.isShare()) {
                        TDDataSDK.getInstance().updateAliDevName(host.getStrId(), host.getStrCaption(), 0);
                    }
                    long loginFd = TDDataBusinessController.getInstance().modifyLocalP2PHost(host, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long lobid, String s, int result, int result1) {
                            listener.onSuccess(s);
                            updateChannelNameByLotid(host.getStrId(), host.getStrCaption(), host.getChannels());
                            stopTask(lobid);
                        }
                    }));

                    // -1 means the task could not be created, and a nonzero startTask result means
                    // it could not be started. Either way the callback registered above will not
                    // report.
                    if (loginFd == -1) {
                        BCLLog.e("loginFd == -1");
                        listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    if (TDDataBusinessController.getInstance().startTask(loginFd) != 0) {
                        listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                }
            }
        });
    }

    protected void modifyLocalP2PHostForP2P(Host host, final TDDataSDKLisenter.listener listener) {
        long loginFd = TDDataBusinessController.getInstance().modifyLocalP2PHost(host, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long lobid, String s, int result, int result1) {
                listener.onSuccess(s);
                stopTask(lobid);
            }
        }));

        if (loginFd == -1) {
            BCLLog.e("loginFd == -1");
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        if (TDDataBusinessController.getInstance().startTask(loginFd) != 0) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
    }

    /**
     * Only ALI hosts that are NetVideoServer or binocular devices get their channels renamed. The
     * stored host, looked up by id, decides this rather than any host the caller holds.
     */
    public void updateChannelNameByLotid(final String strId, final String strName, List<Channel> channelList) {
        Host host = TDDataSDK.getInstance().getHostById(strId);
        if (host == null) {
            return;
        }
        if (host.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            return;
        }
        if (host.getiDevTypeId() != TDEnumeration.DevType.NetVideoServer.getValue() && !isBinocularDevice(host)) {
            return;
        }

        if (channelList == null || channelList.size() == 0) {
            return;
        }
        for (Channel channel : channelList) {
            // Each channel is named "<host caption>-<channel caption>", so host "Garage" and
            // channel "Cam1" become "Garage-Cam1".
            final String channelStrCaption = strName + "-" + channel.getStrCaption();
            TDAPIClientBase.getInstance().updateHostNameByDeviceId(channel.getStrId(), channelStrCaption, new TDWebCallback() {
                // Per-channel failures are ignored. The caller gets no result from this method.
                @Override
                public void onFailure(Map<String, Object> response, Exception exception) {
                }

                @Override
                public void onResponse(Map<String, Object> response) {
                    if (null == response || ((int) response.get("code")) != 200) {
                        return;
                    }
                    if (!host.isShare()) {
                        updateAliDevName(channel.getStrId(), channelStrCaption, 1);
                    }
                }
            });
        }
    }

    /**
     * Generate P2P ex QR code
     */
    public String getQrCodeEx(String hostId, String peerId, String devID, String deviceProductId){
        return TDDataBusinessController.getInstance().getQrCodeEx(hostId, peerId, devID, deviceProductId);
    }

    /**
     * Generate QR code
     */
    public int sdkMakeQrcodePicture(String strCodeContent,String savePath){
        return TDDataBusinessController.getInstance().sdkMakeQrcodePicture(strCodeContent, savePath);
    }

    /**
     * Obtain Wifi information
     */
    public String getWifiInfo(String ssid){
        return TDDataBusinessController.getInstance().getWiFiInfo(ssid);
    }

    /**
     * Start traversing IPC devices in LAN
     */
    public int startSearchSmartIPCByDeviceCode(int requestType, String caChar, String specialChar, String agentDevName, String wifiSSID, String sendFrequency, final TDDataSDKLisenter.listener lisenter){
        // Each notification passes the result to the listener and stops that task. A -1 descriptor
        // is reported through onFailed(-1) and also returned to the caller.
        int nSearchFd = TDDataBusinessController.getInstance().startSearchSmartIPCByDeviceCodeEx(requestType, caChar, specialChar, agentDevName, wifiSSID, sendFrequency, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long lobid, String s, int result, int result1) {
                lisenter.onSuccess(s);
                stopTask(lobid);
            }
        }));

        if (nSearchFd == -1) {
            BCLLog.e("loginFd == -1");
            lisenter.onFailed(nSearchFd);
            return nSearchFd;
        }
        return nSearchFd;
    }

    /**
     * Start traversing IPC devices in LAN (old version)
     */
    public int startSearchOldSmartIPCByDeviceCode(int requestType, String caChar, String specialChar, String agentDevName, String wifiSSID, String sendFrequency, final TDDataSDKLisenter.listener lisenter){
        int nSearchFd = TDDataBusinessController.getInstance().startSearchSmartIPCByDeviceCodeOldEx(requestType, caChar, specialChar, agentDevName, wifiSSID, sendFrequency, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long lobid, String s, int result, int result1) {
                lisenter.onSuccess(s);
                stopTask(lobid);
            }
        }));

        if (nSearchFd == -1) {
            BCLLog.e("loginFd == -1");
            lisenter.onFailed(nSearchFd);
            return nSearchFd;
        }
        return nSearchFd;
    }

    /**
     * Stop traversing
     */
    public void stopSearchSmartIPC(final int nSearchFd) {
        // -1 is the value the start methods return on failure, so passing it back here does
        // nothing.
        if (nSearchFd != -1){
            TDDataBusinessController.getInstance().stopSearchSmartIPC(nSearchFd);
        }
    }

    /**
     * Get Host Object data by QR code based on DEV
     */
    public Host getHostInfoByQRcode(String qrCode){
        return TDDataBusinessController.getInstance().getHostInfoByQRcode(qrCode);
    }

    /**
     *  Set up the device to connect to wifi
     */
    public int setWiFiInfo(String  wifiSSID, String wiFiPSSD, boolean bIsAudioConfig){
        return TDDataBusinessController.getInstance().setWiFiInfo(wifiSSID, wiFiPSSD, bIsAudioConfig);
    }

    /**
     * @param smartIpcInfo Objects that have successfully traversed
     */
    public int searchFinishedResponse(SmartIpcInfo smartIpcInfo) {
        return TDDataBusinessController.getInstance().searchFinishedResponse(smartIpcInfo);
    }

    /**
     * Log out the current user
     */
    public void logOutUser(final String userName, final String strPwd, final TDLogoutCallback callback) {
        BCLLog.d("logOutUser");
        BCLLog.a("You need to log out and log in again");
        if (isLogin()) {
            logOutTdUser(userName, strPwd, callback);
        } else {
            logOutAliUser(callback);
        }
    }

    protected void logOutTdUser(final String userName, final String strPwd, final TDLogoutCallback callback) {
        if (null == callback) {
            BCLLog.e("callback == null");
            return;
        }
        // always reports failure
        callback.onLogoutFailed(-1, "");
    }

    /**
     * The callback may be null here, unlike in logOutTdUser. Local devices are destroyed only
     * after the cloud logout succeeds, so a failed logout leaves them in place.
     */
    protected void logOutAliUser(final TDLogoutCallback callback) {
        if (isALiLogin()) {
            TDAPIClientBase.getInstance().userLogout(new TDLogoutCallback() {
                @Override
                public void onLogoutSuccess() {
                    BCLLog.e("TDAPIClientBase onLogoutSuccess");
                    BCLLog.a("[logOutUser]-onLogoutSuccess Callback");
                    destroyAllDevice();
                    if (callback != null) {
                        callback.onLogoutSuccess();
                    }
                }

                @Override
                public void onLogoutFailed(int nErrorid, String errorMsg) {
                    BCLLog.e("TDAPIClientBase onLogoutFailed");
                    if (callback != null) {
                        callback.onLogoutFailed(nErrorid, errorMsg);
                    }
                    BCLLog.a("[logOutUser]-onLogoutFailed  i = " + nErrorid + "  s" + errorMsg);
                }
            });
        } else {
            // Without an Ali login there is no cloud session to close. Local devices are destroyed
            // and success is reported straight away.
            destroyAllDevice();
            if (callback != null) {
                callback.onLogoutSuccess();
            }
        }
    }

    /**
     * Destroys the easy device of each known host, looked up by its id. Null hosts and hosts
     * without an easy device are skipped, and the host list itself is left unchanged.
     */
    private void destroyAllDevice() {
        List<Host> hosts = TDDataSDK.getInstance().getHosts();
        if (hosts == null) {
            return;
        }
        for (int i = 0; i < hosts.size(); i++) {
            Host pHost = hosts.get(i);
            if (pHost != null) {
                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(pHost.getStrId());
                if (easyDevice != null) {
                    TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
                }
            }
        }
    }

}
