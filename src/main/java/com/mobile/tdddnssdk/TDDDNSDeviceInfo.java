package com.mobile.tdddnssdk;

import android.text.TextUtils;
import com.mobile.basesdk.bean.LogonHostInfo;
import com.mobile.basesdk.bean.TDAPLoginParamBean;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.po.AlarmOutMsg;
import com.mobile.common.po.AlarmOutPort;
import com.mobile.common.po.ChannelCaption;
import com.mobile.common.po.ChannelNum;
import com.mobile.common.po.ChannelStatus;
import com.mobile.common.po.MyVideoConfigInfo;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.mobile.wiget.util.CommonUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import io.reactivex.disposables.CompositeDisposable;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DDNS设备模块
 */
public class TDDDNSDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {
    /**
     * This is the scheme prefix for building HTTP addresses.
     */
    public static final String NETWORK_PROTOCOL = "http://";
    /**
     * These are the default MyVideo DNS server and port, used by logonDevice when the SDK's
     * MyVideo config supplies none.
     */
    private static final String DDNS_MYVIDEO_DOMAIN_DEFAULT = "www.ddns-service.example";
    private static final int DDNS_MYVIDEO_PORT_DEFAULT = 6004;

    private TDAPLoginParamBean apLoginParam;
    private ExecutorService executorService;
    private long getDevQrcodeFd;
    private long getOnceWifiCfgFd;
    private long setUserInfoFd;

    private MessageCallBackController messageCallBack;
    private long getLoginFailedReasonFd;

    private int port;
    private int DEV_PRODUCT_ID_LENGTH;
    private int USER_AUTH_ADMIN;
    private String strAddress;
    private final String DEFAULT_NAME;

    private long _setWifiConfigFd;
    private long _setWifiIPCConfigOnceFd = -1;
    private long _getWifiConfigFd;
    private long _setWifiStateFd;
    private long _getWifiStateFd;
    private long _setWifiWorkModeFd;
    private long _getDeviceConfigFd;
    private long _setDeviceConfigFd;
    private long _getFactoryIDFd;
    private long _getHostInfoFd;
    private long _activeFd;
    private long getActivationStatusFd;
    private long isCNfd;
    private MessageCallBackController getHostInfoByFactoryIdController;
    private TDSDKListener.TDDevUpdateCallBack tdDevUpdateCallBack;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * In both constructors -1 means "no task running" for the fd fields. DEFAULT_NAME is final, so
     * each constructor must assign it.
     */
    public TDDDNSDeviceInfo() {
        messageCallBack = new MessageCallBackController();
        messageCallBack.setOnRefreshListener(this);
        DEFAULT_NAME = "admin";

        getLoginFailedReasonFd = -1;
        DEV_PRODUCT_ID_LENGTH = 22;
        USER_AUTH_ADMIN = 4;

        _setWifiConfigFd = -1;
        _getWifiConfigFd = -1;
        _setWifiStateFd = -1;
        _getWifiStateFd = -1;
        _setWifiWorkModeFd = -1;
        _getDeviceConfigFd = -1;
        _setDeviceConfigFd = -1;
        _getFactoryIDFd = -1;
        _getHostInfoFd = -1;
        _activeFd = -1;
    }

    /**
     * 构造函数
     *
     * @param strAddress 设备地址
     * @param port       设备端口
     */
    public TDDDNSDeviceInfo(String strAddress, int port) {
        messageCallBack = new MessageCallBackController();
        messageCallBack.setOnRefreshListener(this);
        DEFAULT_NAME = "admin";
        this.strAddress = strAddress;
        this.port = port;

        getLoginFailedReasonFd = -1;
        DEV_PRODUCT_ID_LENGTH = 22;
        USER_AUTH_ADMIN = 4;

        _setWifiConfigFd = -1;
        _getWifiConfigFd = -1;
        _setWifiStateFd = -1;
        _getWifiStateFd = -1;
        _setWifiWorkModeFd = -1;
        _getDeviceConfigFd = -1;
        _setDeviceConfigFd = -1;
        _getFactoryIDFd = -1;
        _getHostInfoFd = -1;
        _activeFd = -1;
    }

    /**
     * Get the port
     *
     * @return port
     */
    @Override
    public int getPort() {
        // Returns the device port used for logon, and also as the DNS server port outside
        // MY_VIDEO.
        return port;
    }

    /**
     * Set port
     *
     * @param port port
     */
    @Override
    public void setPort(int port) {
        // This does not affect an existing session, only the next logonDevice.
        this.port = port;
    }

    /**
     * Get address
     *
     * @return address
     */
    @Override
    public String getStrAddress() {
        return strAddress;
    }

    /**
     * Set Address
     *
     * @param strAddress Address
     */
    @Override
    public void setStrAddress(String strAddress) {
        // The value may be an IP, a domain or a 22-digit host ID. getStrAddressInfo decides which
        // at logon time.
        this.strAddress = strAddress;
    }

    /**
     * 单独获取某设备通道名
     *
     * @param channelNo                通道号,从0开始
     * @param getChannelsNameCallback 回调
     */
    @Override
    public void getChannelName(final int channelNo, final TDSDKListener.TDGetChannelsNameCallback getChannelsNameCallback) {
        if (getChannelsNameCallback == null) {
            BCLLog.e("getChannelsNameCallback == null");
            return;
        }

        // channelNo is zero-based. A negative index, an offline device and a missing logon all
        // report TD_SDK_DEVICE_NOT_ONLINE.
        if (channelNo < 0 || getIsOnline() != 1 || getLogonFd() == -1) {
            BCLLog.e("channelNo < 0 || getIsOnline() != AppMacro.DEVICE_IS_ONLINE || getLogonFd() == -1");
            getChannelsNameCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        ChannelCaption channelCaption = new ChannelCaption();
        // This is a synchronous read of config 9 into channelCaption. A negative ret is mapped as
        // follows: -2 means not supported, -3 means no agreement, and any other value is a request
        // error.
        int ret = BusinessController.getInstance().sdkGetConfig(getLogonFd(), channelNo, 9, channelCaption);
        if (ret >= 0) {
            String channelBuf = null;
            try {
                // Bytes that are valid UTF-8 are decoded as UTF-8; anything else is decoded as
                // GB2312. trim() removes every char up to U+0020, which includes trailing NUL
                // padding. If decoding throws, channelBuf stays null and onSuccess receives null.
                if (CommonUtil.isUTF8(channelCaption.getCaptionByte())) {
                    channelBuf = new String(channelCaption.getCaptionByte(), StandardCharsets.UTF_8).trim();
                } else {
                    channelBuf = new String(channelCaption.getCaptionByte(), "GB2312").trim();
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            getChannelsNameCallback.onSuccess(channelBuf);
        } else {
            if (ret == -2) {
                getChannelsNameCallback.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_SUPPORT.getValue());
            } else if (ret == -3) {
                getChannelsNameCallback.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AGREEMENT.getValue());
            } else {
                getChannelsNameCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        }
    }

    /**
     * 获取通道状态信息
     *
     * @param getChannelsStatusCallback 回调
     */
    @Override
    public void getChannelsStatus(final TDSDKListener.TDGetChannelsStatusCallback getChannelsStatusCallback) {
        if (getChannelsStatusCallback == null) {
            BCLLog.e("getChannelsStatusCallback == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            final ChannelStatus channelStatus = new ChannelStatus();
            // This is an asynchronous read of config 30. The result arrives only through
            // MessageNotify below, never through the return value.
            long getChannelStatusFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), 0,
                    30, channelStatus, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long fd, String json, int what, int arg2) {
                    // The one-shot task is stopped first, so it is released on every return path
                    // below, including the error ones.
                    BusinessController.getInstance().stopTaskEx(fd);
                    try {
                        if (json == null || "".equals(json)) {
                            BCLLog.e("MessageNotify buf == null");
                            getChannelsStatusCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(json);
                        // Here only ret == 0 counts as success, whereas getChannelNum accepts any
                        // ret >= 0.
                        if (jsonObject.getInt("ret") == 0) {
                            int streamType = jsonObject.getInt("stream");
                            int channel = jsonObject.getInt("channel");
                            channelStatus.setChannel(channel);
                            channelStatus.setStreamType(streamType);
                            JSONArray jsonArray = jsonObject.getJSONArray("statenable");
                            if (jsonArray == null) {
                                getChannelsStatusCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                return;
                            }

                            int[] state = new int[jsonArray.length()];

                            for (int i = 0; i < jsonArray.length(); i++) {
                                state[i] = jsonArray.getInt(i);
                            }
                            channelStatus.setChnState(state);
                            // An empty "statenable" array is reported as a request error rather
                            // than as an empty list.
                            if (channelStatus.getChnState().length <= 0) {
                                getChannelsStatusCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                return;
                            }
                            List<TDChannelStatus> tdChannelInfoList = new ArrayList<>();

                            int count = channelStatus.getChnState().length;
                            // A positive cached channel count replaces the array length as the
                            // loop bound.
                            if (getiChannelCount() > 0) {
                                count = getiChannelCount();
                            }

                            for (int i = 0; i < count; i++) {
                                TDChannelStatus status = new TDChannelStatus();
                                // Channel numbers handed to the callback are one-based, so array
                                // index 0 becomes channel 1.
                                status.setChannelNo(i + 1);
                                // The mapping is 1 or 10 to online, 2 to free, and everything else
                                // to offline. The raw value is kept in subStatus. For example, 10
                                // gives online with subStatus 10.
                                if (channelStatus.getChnState()[i] == 1 || channelStatus.getChnState()[i] == 10) {
                                    status.setStatus(SDKMacro.TDChannelStatusType.TDChanneOnLine.getType());
                                } else if (channelStatus.getChnState()[i] == 2) {
                                    status.setStatus(SDKMacro.TDChannelStatusType.TDChanneFree.getType());
                                } else {
                                    status.setStatus(SDKMacro.TDChannelStatusType.TDChanneOffLine.getType());
                                }
                                status.setSubStatus(channelStatus.getChnState()[i]);
                                tdChannelInfoList.add(status);
                            }
                            getChannelsStatusCallback.onSuccess(tdChannelInfoList);
                        } else {
                            int code = BusinessController.getInstance().getLastErrorCode();
                            getChannelsStatusCallback.onError(code);
                        }
                    } catch (JSONException e) {
                        BCLLog.d("JSONException e error ");
                        e.printStackTrace();
                        getChannelsStatusCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }

                }
            }));
            // A return of -1 means the task was never created, so no MessageNotify will follow.
            if (getChannelStatusFd == -1) {
                BCLLog.e("getChannelStatusFd == -1");
                getChannelsStatusCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }

            // A non-zero return means the task did not start, so the callback gets the error from
            // here instead of from MessageNotify.
            long ret = BusinessController.getInstance().startTask(getChannelStatusFd);
            if (ret != 0) {
                BCLLog.e("getChannelStatusFd!startTask");
                getChannelsStatusCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            getChannelsStatusCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     * 获取通道个数
     *
     * @param getChannelNumCallback 回调
     */
    @Override
    public void getChannelNum(final TDSDKListener.TDGetChannelNumCallback getChannelNumCallback) {
        if (getChannelNumCallback == null) {
            BCLLog.e("getChannelNumCallback == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            ChannelNum channelNum = new ChannelNum();
            // This is an asynchronous read of config 15. The count is taken from the "count" field
            // of the reply.
            long getChannelNumFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), 0, 15, channelNum, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long fd, String json, int what, int arg2) {
                    BusinessController.getInstance().stopTaskEx(fd);
                    try {
                        if (json == null || "".equals(json)) {
                            BCLLog.e("MessageNotify buf == null");
                            getChannelNumCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.getInt("ret") >= 0) {
                            int count = jsonObject.getInt("count");
                            getChannelNumCallback.onSuccess(count);
                        } else {
                            getChannelNumCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    } catch (JSONException e) {
                        BCLLog.d("JSONException e error ");
                        e.printStackTrace();
                        getChannelNumCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                }
            }));
            if (getChannelNumFd == -1) {
                BCLLog.e("getChannelNumFd == -1");
                getChannelNumCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }

            long ret = BusinessController.getInstance().startTask(getChannelNumFd);
            if (ret != 0) {
                BCLLog.e("getChannelNumFd!startTask");
                getChannelNumCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            // When a channel count is already cached, it is reported right away, in addition to
            // whatever the asynchronous reply reports.
            if (getiChannelCount() > 0) {
                getChannelNumCallback.onSuccess(getiChannelCount());
            }

        } else {
            getChannelNumCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     * The session is closed before the fd is cleared, so sdkLogoffHost still receives the live
     * handle. Resetting the failure reason lets the next logonDevice run.
     */
    @Override
    public void logoffDevice() {
        if (getLogonFd() != -1) {
            BusinessController.getInstance().sdkLogoffHost(getLogonFd());
            setIsOnline(2);
            setLogonFd(-1);
            setLogonFailedReason(-1);
        }
        // In RxJava a disposed CompositeDisposable disposes anything added to it later. It is
        // therefore replaced, so subscriptions made after a logoff stay alive.
        if (null != mCompositeDisposable && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = new CompositeDisposable();
        }

    }

    /**
     * This is a no-op while a failure reason is recorded. logoffDevice resets the reason to -1, so
     * a retry after a failed logon has to go through it first.
     */
    @Override
    public void logonDevice() {
        if (getLogonFailedReason() != -1) {
            BCLLog.e("getLogonFailedReason != -1");
            return;
        }
        if (getStrAddress() == null || getStrAddress().equals("")) {
            BCLLog.e("ip == null");
            return;
        }
        LogonHostInfo logonHostInfo = new LogonHostInfo();
        logonHostInfo.type = getiSubConnType();
        logonHostInfo.account_name = getAccountUsername();
        logonHostInfo.account_passwd = getAccountPassword();
        logonHostInfo.port = getPort();
        logonHostInfo.username = getUsername();
        logonHostInfo.password = getPassword();
        // For MY_VIDEO the DNS server comes from the SDK's MyVideo config, falling back to the
        // class defaults when the address is empty or the port is not positive. The device's own
        // address then goes into dns_name instead of nvs_ip.
        if (logonHostInfo.type == TDEnumeration.SubConnTypeEnum.MY_VIDEO.getValue()) {
            MyVideoConfigInfo myVideoConfigInfo = new MyVideoConfigInfo();
            BusinessController.getInstance().sdkGetMyVideoInfo(myVideoConfigInfo);
            if (myVideoConfigInfo.getAddress() != null && myVideoConfigInfo.getAddress().length() > 0) {
                logonHostInfo.nvs_ip = myVideoConfigInfo.getAddress();
            } else {
                logonHostInfo.nvs_ip = DDNS_MYVIDEO_DOMAIN_DEFAULT;
            }
            if (myVideoConfigInfo.getPort() > 0) {
                logonHostInfo.dns_server_port = myVideoConfigInfo.getPort();
            } else {
                logonHostInfo.dns_server_port = DDNS_MYVIDEO_PORT_DEFAULT;
            }
            logonHostInfo.dns_name = getStrAddressInfo();
        } else {
            logonHostInfo.nvs_ip = getStrAddressInfo();
            logonHostInfo.dns_server_port = getPort();
        }
        // This only opens a session when none is held. If sdkLogonHostByType returns -1, the fd
        // stays -1 and the failure reason is left untouched.
        if (getLogonFd() == -1) {
            int logonFd = BusinessController.getInstance().sdkLogonHostByType(-1, getStrAddress(), TDEnumeration.ConnType.DDNS.getValue(), 0, logonHostInfo);
            if (logonFd != -1) {
                setLogonFd(logonFd);
                setLogonFailedReason(-1);
            }
        }
    }

    /**
     * 获取Wg版本信息,此类设备不支持,直接回调错误
     *
     * @param getDeviceWgVersionCallBack 回调
     */
    @Override
    public void getWgVersion(TDSDKListener.TDGetDeviceWgVersionCallBack getDeviceWgVersionCallBack) {
        // This device type always reports TD_DEFAULT_ERROR here without contacting the device.
        getDeviceWgVersionCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
    }

    /**
     * 设备是否支持限制码流功能
     *
     * @param getDeviceSupportVideoBlockCallBack 回调
     */
    @Override
    public void getVideoBlockByTimeEnable(TDSDKListener.TDGetAbilityObjectCallBack getDeviceSupportVideoBlockCallBack) {
        if (getDeviceSupportVideoBlockCallBack == null) {
            BCLLog.e("tdVideoBlockingAbilityCallback == null");
            return;
        }

        // This always reports 0 without querying the device.
        getDeviceSupportVideoBlockCallBack.onSuccess(0);
    }

    /**
     * 获取内核版本信息
     *
     * @param getDeviceKernelVersionCallBack 回调
     */
    @Override
    public void getKernelVersion(TDSDKListener.TDGetDeviceKernelVersionCallBack getDeviceKernelVersionCallBack) {
        if (getDeviceKernelVersionCallBack == null) {
            BCLLog.e("getDeviceKernelVersionCallBack == null");
            return;
        }

        // This reads only the cached kernel version. An empty string is treated the same as a
        // missing one.
        if (this.getStrKernelVersion() != null && !"".equals(this.getStrKernelVersion())) {
            getDeviceKernelVersionCallBack.onSuccess(this.getStrKernelVersion());
        } else {
            getDeviceKernelVersionCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    /**
     * 获取报警输出
     *
     * @param iChannelIndex 通道号
     * @param getAlarmOutCallback 回调
     */
    @Override
    public void getAlarmOut(int iChannelIndex, TDSDKListener.TDGetAlarmOutCallback getAlarmOutCallback) {
        if (getAlarmOutCallback == null) {
            BCLLog.e("getAlarmOutCallback == null");
            return;
        }

        if (iChannelIndex < 0 || getIsOnline() != 1 || getLogonFd() == -1) {
            getAlarmOutCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // Any pending read in this slot is stopped first, so only one getAlarmOut task is tracked
        // at a time.
        if (getGetAlarmOutFd() != -1) {
            BusinessController.getInstance().stopTaskEx(getGetAlarmOutFd());
            setGetAlarmOutFd(-1);
        }
        AlarmOutPort alarmOutPort = new AlarmOutPort();
        // The reply goes to the shared messageCallBack, whose listener is this object.
        long getAlarmOutPortFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), iChannelIndex, 65, alarmOutPort, messageCallBack);
        if (getAlarmOutPortFd == -1) {
            getAlarmOutCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        long ret = BusinessController.getInstance().startTask(getAlarmOutPortFd);
        if (ret != 0) {
            getAlarmOutCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        // The callback and fd are stored only after the task has started. On any failure path both
        // stay cleared.
        setGetAlarmOutCallback(getAlarmOutCallback);
        setGetAlarmOutFd(getAlarmOutPortFd);
    }

    /**
     * 获取报警输出
     *
     * @param iChannelIndex 通道号
     * @param getAbilityObjectCallBack 回调
     */
    @Override
    public void getAlarmOutEx(int iChannelIndex, TDSDKListener.TDGetAbilityObjectCallBack getAbilityObjectCallBack) {
        if (getAbilityObjectCallBack == null) {
            BCLLog.e("getAlarmOutCallback == null");
            return;
        }

        if (iChannelIndex < 0 || getIsOnline() != 1 || getLogonFd() == -1) {
            getAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // This uses the same config 65 as getAlarmOut but its own fd slot and callback. The two
        // reads can therefore run side by side without stopping each other.
        if (getGetAlarmOutEnableFd() != -1) {
            BusinessController.getInstance().stopTaskEx(getGetAlarmOutEnableFd());
            setGetAlarmOutEnableFd(-1);
        }
        AlarmOutPort alarmOutPort = new AlarmOutPort();
        long getAlarmOutPortFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), iChannelIndex, 65, alarmOutPort, messageCallBack);
        if (getAlarmOutPortFd == -1) {
            getAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        long ret = BusinessController.getInstance().startTask(getAlarmOutPortFd);
        if (ret != 0) {
            getAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        // These are stored only after startTask succeeds, in the same way as in getAlarmOut.
        setTdGetAbilityObjectCallBack(getAbilityObjectCallBack);
        setGetAlarmOutEnableFd(getAlarmOutPortFd);
    }

    /**
     * 设置报警输出
     *
     * @param iChannelIndex 通道号
     * @param iAlarmType 报警类型
     * @param iEnable 是否启用
     * @param setAlarmOutCallback 回调
     */
    @Override
    public void setAlarmOut(int iChannelIndex, int iAlarmType, int iEnable, TDSDKListener.TDSetAlarmOutCallback setAlarmOutCallback) {
        if (setAlarmOutCallback == null) {
            BCLLog.e("setAlarmOutCallback == null");
            return;
        }

        if (iChannelIndex < 0 || getIsOnline() != 1 || getLogonFd() == -1) {
            setAlarmOutCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // Any earlier set task is stopped before a new one, so at most one is tracked.
        if (this.getSetAlarmOutFd() != -1) {
            BusinessController.getInstance().stopTaskEx(getSetAlarmOutFd());
            setSetAlarmOutFd(-1);
        }

        // The request always carries a one-entry list for iChannelIndex, with count set to 1 to
        // match it.
        AlarmOutMsg[] alarmOutMsgArray = new AlarmOutMsg[1];
        AlarmOutMsg alarmOutMsg = new AlarmOutMsg();
        alarmOutMsg.setAlarmPortChn(iChannelIndex);
        alarmOutMsg.setStat(iEnable);
        alarmOutMsgArray[0] = alarmOutMsg;

        AlarmOutPort alarmOutPort = new AlarmOutPort();
        alarmOutPort.setCount(1);
        alarmOutPort.setList(alarmOutMsgArray);
        // Config 66 is the set counterpart of read 65. The result arrives asynchronously through
        // messageCallBack.
        long setAlarmOutPortFd = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), iChannelIndex, 66, alarmOutPort, messageCallBack);
        if (setAlarmOutPortFd == -1) {
            setAlarmOutCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        long ret = BusinessController.getInstance().startTask(setAlarmOutPortFd);
        if (ret != 0) {
            setAlarmOutCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        // The callback and fd are stored only once the task has started.
        setSetAlarmOutCallback(setAlarmOutCallback);
        setSetAlarmOutFd(setAlarmOutPortFd);
    }

    /**
     * This returns the address the logon should target, which is either the stored address or the
     * IP resolved from a host ID.
     */
    private String getStrAddressInfo() {
        String strAddressInfo = getStrAddress();
        // TextUtils.isDigitsOnly throws on null and returns true for an empty string. logonDevice
        // rejects both before this runs, and an empty string would fail the length check anyway,
        // so it comes back unchanged.
        if (TextUtils.isDigitsOnly(strAddressInfo)) {
            // 纯数字且长度为产品ID长度时,按主机ID解析出IP
            if (!strAddressInfo.contains(".") && strAddressInfo.length() == DEV_PRODUCT_ID_LENGTH) {
                // Only an all-digit string of exactly DEV_PRODUCT_ID_LENGTH (22) characters is
                // resolved here. A 12-digit string such as "192168001010" is returned as it
                // stands.
                strAddressInfo = BusinessController.getInstance().getIpByHostId(strAddressInfo);
            }
        }
        return strAddressInfo;
    }

    /**
     * This stops every tracked task and sets its fd back to -1, so a second call skips them.
     * logoffDevice runs last, so tasks are stopped before the session they use is closed.
     */
    @Override
    public void destroy() {
        if (getLoginFailedReasonFd != -1) {
            BusinessController.getInstance().stopTaskEx(getLoginFailedReasonFd);
            getLoginFailedReasonFd = -1;
        }

        if (getSelfTestFd() != -1) {
            destroyGetSelfTestFd();
        }

        if (getSynchronizeFd() != -1) {
            destroyGetSynchronizeFd();
        }

        if (getGetUserMangeFd() != -1) {
            destroyGetUserMangeFd();
        }

        if (getSetUserMangeFd() != -1) {
            destroySetUserMangeFd();
        }

        if (getGetAlarmOutFd() != -1) {
            destroyGetAlarmOutFd();
        }

        if (getGetAlarmOutEnableFd() != -1) {
            destroyGetAlarmOutEnableFd();
        }

        if (getSetAlarmOutFd() != -1) {
            destroyGetSetAlarmOutFd();
        }

        if (setUserInfoFd != -1) {
            BusinessController.getInstance().stopTaskEx(setUserInfoFd);
            setUserInfoFd = -1;
        }

        if (_setWifiConfigFd != -1) {
            BusinessController.getInstance().stopTaskEx(_setWifiConfigFd);
            _setWifiConfigFd = -1;
        }
        if (_setWifiWorkModeFd != -1) {
            BusinessController.getInstance().stopTaskEx(_setWifiWorkModeFd);
            _setWifiWorkModeFd = -1;
        }
        if (_getDeviceConfigFd != -1) {
            BusinessController.getInstance().stopTaskEx(_getDeviceConfigFd);
            _getDeviceConfigFd = -1;
        }
        if (_setDeviceConfigFd != -1) {
            BusinessController.getInstance().stopTaskEx(_setDeviceConfigFd);
            _setDeviceConfigFd = -1;
        }
        if (_getFactoryIDFd != -1) {
            BusinessController.getInstance().stopTaskEx(_getFactoryIDFd);
            _getFactoryIDFd = -1;
        }
        if (_activeFd != -1) {
            BusinessController.getInstance().stopTaskEx(_activeFd);
            _activeFd = -1;
        }
        if (_getHostInfoFd != -1) {
            BusinessController.getInstance().stopTaskEx(_getHostInfoFd);
            _getHostInfoFd = -1;
        }
        if (getActivationStatusFd != -1) {
            BusinessController.getInstance().stopTaskEx(getActivationStatusFd);
            getActivationStatusFd = -1;
        }
        if (isCNfd != -1) {
            BusinessController.getInstance().stopTaskEx(isCNfd);
            isCNfd = -1;
        }
        stopTaskById(_setWifiIPCConfigOnceFd);
        stopTaskById(getOnceWifiCfgFd);
        stopTaskById(getDevQrcodeFd);

        tdDevUpdateCallBack = null;
        logoffDevice();
    }
}
