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
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.ConfigDevTime;
import com.mobile.basesdk.bean.ConfigUserManagement;
import com.mobile.basesdk.bean.UserManagementParam;
import com.mobile.basesdk.utils.CGIUtil;
import com.mobile.network.OkHttpTool;
import com.mobile.network.otherInterface.StringCallback;
import com.mobile.opensdk.bean.ConfigDeviceState;
import com.mobile.opensdk.bean.ConfigVideoFlip;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import com.mobile.basesdk.bean.AlertConfig;
import com.mobile.basesdk.bean.VideoAlertLineConfig;
import com.mobile.basesdk.bean.VideoParam;
import com.mobile.common.po.CommonSwitch;
import com.mobile.common.po.DeviceAbility;
import com.mobile.opensdk.bean.AlertStatus;
import com.mobile.opensdk.bean.VideoAlertTypeList;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.ServerTimeRecordEnable;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.common.po.ConfigAlarmRecordEnable;
import com.mobile.common.po.ConfigOsdInfo;
import com.mobile.basesdk.bean.AlarmRule;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.bean.FormatDiskConfig;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.config.TDConstants.TDMessageCode;
import com.mobile.common.po.DiskConfig;
import com.mobile.common.po.RecordDaysConfig;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.common.po.ChannelAuthority;
import com.mobile.opensdk.common.TDCommon;
import java.util.UUID;
import android.content.Intent;
import com.mobile.basesdk.bean.DeviceVersion;
import com.mobile.basesdk.bean.SetManualRecord;
import com.mobile.common.po.AdecConfig;
import com.mobile.common.po.DDNSEnable;
import com.mobile.wiget.util.NetworkUtils;
import com.mobile.basesdk.bean.TDAlarmOutStatus;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.mobile.basesdk.bean.WLANInfo;
import com.mobile.basesdk.bean.WifiState;
import com.mobile.basesdk.callback.TDSDKListener.TDDeviceWifiStateCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDGetDeviceWifiStateCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDGetWifiIPConfigCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDWifiActivationStatusCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDWifiDeviceConfigCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDWifiGetDeviceFactoryIDCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDWifiGetHostInfoByFactoryIdIDCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDWifiIPConfigCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDWifiModifyPwdCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDWifiSTACallBack;
import com.mobile.basesdk.config.AppMacro;
import com.mobile.common.po.ConfigWifiParam;
import com.mobile.common.po.DeviceActivation;
import com.mobile.common.po.DeviceFactoryInfo;
import com.mobile.common.po.DeviceSysConfig;
import com.mobile.common.po.DeviceWifiWorkMode;
import com.mobile.wiget.callback.MessageCallBackController.MessageCallBackControllerListener;
import android.os.Handler;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.CGIModifyPwdActiveBean;
import com.mobile.basesdk.bean.CGIModifyPwdBean;
import com.mobile.basesdk.bean.TDChannelCaption;
import com.mobile.common.base.BaseBean;
import com.mobile.common.po.BarCode;
import com.mobile.common.po.ChangeSvrIPParam;
import com.mobile.common.po.DHCPEnable;
import com.mobile.common.po.DeviceIsCN;
import com.mobile.common.po.DeviceSetConfig;
import java.util.concurrent.Executors;
import com.mobile.basesdk.bean.CGIVideoOverlayBean;
import com.mobile.basesdk.bean.CGIWIFIAPLoginUser;
import com.mobile.basesdk.bean.CGIWIFIAPOldUserLogon;
import com.mobile.basesdk.bean.CGIWIFIAPSessionCheck;
import com.mobile.basesdk.bean.CGIWIFIAPUserLogon;
import com.mobile.basesdk.bean.OnceCfgWifi;
import com.mobile.stringmodule.StringUtils;
import com.mobile.common.po.DevPuInfo;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import com.mobile.basesdk.bean.AlertPlanChannelsStatus;
import com.mobile.basesdk.bean.AliAbilityInfoBean;
import com.mobile.basesdk.bean.CGIServerInfo;
import com.mobile.basesdk.bean.CGITimeRequestBean;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.ChanBasicCapListBean;
import com.mobile.basesdk.bean.RecordingAudioEx;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.AutoRebootParaBean;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIIrLightRequestBean;
import com.mobile.basesdk.bean.CGIWhiteLightRequestBean;
import com.mobile.basesdk.bean.ChannelProtectEnable;
import com.mobile.basesdk.bean.CloudAccount;
import com.mobile.basesdk.bean.ConfigAlarmLink;
import com.mobile.basesdk.bean.ConfigBlackwhite;
import com.mobile.basesdk.bean.ConfigCommonPara;
import com.mobile.basesdk.bean.DeploymentInfo;
import com.mobile.basesdk.bean.LightStatus;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.SmartMute;
import com.mobile.basesdk.bean.SmtAlarmArea;
import com.mobile.basesdk.bean.TDCommonDataParam;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.CGIFilllightCapabilitieBean;
import com.mobile.basesdk.bean.CGIResponseOneKeyDefendBean;
import com.mobile.basesdk.bean.CGIResponseOneKeyUndefend;
import com.mobile.basesdk.bean.ResponseStatusBean;
import com.mobile.basesdk.bean.PackageIPC;
import com.mobile.basesdk.bean.CGIWhiteLightBean;
import com.mobile.basesdk.bean.CGIIrLightBean;
import com.mobile.basesdk.bean.PackageFilePath;

/**
 * DDNS设备模块
 *
 * Device operations for DDNS-connected devices. Each SDK config operation keeps its task fd in the
 * base class, with -1 meaning no task. A new request stops the previous task of the same kind
 * before starting its own.
 *
 * Device implementation whose operations share one pattern: check the caller's callback, require
 * the device online with a logon handle, build an SDK task, start it, and report back through the
 * callback. A null callback only logs and returns. An offline device reports
 * TD_SDK_DEVICE_NOT_ONLINE.
 *
 * Every operation in this class follows the same sequence. A null callback is only logged and the
 * method returns without calling anything. If the device is offline or the logon handle is -1, the
 * callback gets TD_SDK_DEVICE_NOT_ONLINE. Otherwise a task is created with a one-shot listener,
 * checked against -1, and started.
 *
 * Device operations run as BusinessController tasks. Every method checks that the device is online
 * and logged on, builds a task around a MessageCallBackController, starts it, and turns the JSON
 * reply in MessageNotify into a call on the caller's callback. Failures before the task starts are
 * reported with onError directly on the calling thread.
 *
 * Device info whose ability and channel-permission queries go through BusinessController config
 * calls. Replies arrive asynchronously in MessageNotify callbacks, not in the calling method.
 *
 * Device handle for a device reached by DDNS. This object is also the listener for its own SDK
 * tasks: each async task stores its fd, and MessageNotify routes every reply by comparing the fd
 * against those stored values.
 *
 * Each operation keeps the handle of its task in its own field, and -1 means no task is in flight.
 * Every public call first stops the previous task of the same kind, so at most one request of each
 * kind is outstanding. A reply handler clears its field once it has fired.
 *
 * Device operations for this connection type. Each device request follows one pattern: create a
 * task through BusinessController, treat -1 as failure to create, start it (nonzero means it did
 * not start), then answer in MessageNotify. Many ability queries are answered with fixed values
 * without contacting the device.
 *
 * sdk设备操作类
 * 实现messagecallback接口，用于接受设备端返回信息
 *
 * 关于DDNS设备操作的逻辑处理
 *
 * Overrides that no job of a classic camera reaches have an empty body or return a fixed value:
 * void ones return without calling the callback they are given, and value ones return 0, false or
 * null, whatever the arguments.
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

    /**
     * DDNS设备登录信息
     */
    private TDAPLoginParamBean apLoginParam;
    /**
     * Single-thread executor for background relogons. It stays null until the first one is needed.
     */
    private ExecutorService executorService;
    private long getDevQrcodeFd;
    private long getOnceWifiCfgFd;
    /**
     * Id of the latest activation task, used to stop the previous one and to filter replies.
     */
    private long setUserInfoFd;

    /**
     * 消息处理类
     */
    private MessageCallBackController messageCallBack = new MessageCallBackController();
    /**
     * -1 means no login-failure-reason query is pending.
     *
     * 获取登录失败原因的任务FD
     */
    private long getLoginFailedReasonFd = -1;

    private int port;
    private int DEV_PRODUCT_ID_LENGTH;
    /**
     * 用户权限——管理员
     */
    private int USER_AUTH_ADMIN = 4;
    private String strAddress;
    private final String DEFAULT_NAME;

    private long _setWifiConfigFd = -1L;
    private long _setWifiIPCConfigOnceFd = -1;
    private long _getWifiConfigFd = -1L;
    private long _setWifiStateFd = -1L;
    private long _getWifiStateFd = -1L;
    private long _setWifiWorkModeFd = -1L;
    private long _getDeviceConfigFd = -1L;
    private long _setDeviceConfigFd = -1L;
    private long _getFactoryIDFd = -1L;
    private long _getHostInfoFd = -1L;
    private long _activeFd = -1L;
    private long getActivationStatusFd;
    /**
     * Id of the latest isCN task, or -1 if creating it failed. It is used to stop the previous
     * task and to filter replies.
     */
    private long isCNfd;
    private MessageCallBackController getHostInfoByFactoryIdController;
    /* *
     * WIFI模式下的设备升级
     * @param filePath 升级文件路径
     * @param devUpdateCallback 升级文件回调
     */
    private TDSDKListener.TDDevUpdateCallBack tdDevUpdateCallBack;
    /**
     * Holds the subscription made by getChannelAuth so its owner can dispose it. Nothing else in
     * this class adds to it.
     */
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
     * The channel permissions are read at logon; they are answered from that list.
     */
    @Override
    public void getChannelAuthList(TDSDKListener.TDGetChannelAuthListCallBack getChannelAuthListCallBack) {
        if (getChannelAuthListCallBack == null) {
            BCLLog.e("getChannelAuthListCallBack == null");
            return;
        }
        getChannelAuthListCallBack.onSuccess(getChannelAuthList());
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
     * @param iAlarmType the alarm output (its port number)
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

        // The request always carries a one-entry list for the output iAlarmType (its port number,
        // as the device lists it), with count set to 1 to match it.
        AlarmOutMsg[] alarmOutMsgArray = new AlarmOutMsg[1];
        AlarmOutMsg alarmOutMsg = new AlarmOutMsg();
        alarmOutMsg.setAlarmPortChn(iAlarmType);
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

    @Override
    public void getDeviceType(TDSDKListener.TDGetDeviceTypeCallBack callBack) {
        // Always reports DDNS, without contacting the device.
        callBack.onSuccess(TDEnumeration.ConnType.DDNS.getValue());
    }

    @Override
    public void selfTestOrRestart(TDConstants.DeviceTestOrRestart deviceTestOrRestart, TDSDKListener.TDSelfTestOrRestartCallBack callBack) {
        // Only one self-test task is kept: a running one is stopped and its fd reset before a new
        // one is issued.
        if (getSelfTestFd() != -1) {
            BusinessController.getInstance().stopTaskEx(getSelfTestFd());
            setSelfTestFd(-1);
        }

        ConfigDeviceState deviceState = new ConfigDeviceState();
        deviceState.setDeal(deviceTestOrRestart.getValue());
        // -1 means no task was created. startTask must also return 0 before the callback is
        // stored.
        setSelfTestFd(BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), 0, 37, deviceState, messageCallBack));
        if (getSelfTestFd() == -1) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        if (BusinessController.getInstance().startTask(getSelfTestFd()) != 0) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        // The callback is stored only after both steps succeed. On either failure the error is
        // reported directly and the stored callback is left as it was.
        setSelfTestOrRestartCallBack(callBack);
    }

    @Override
    public void synchronizeDeviceTimeAndZone(TDConstants.SynchronizeTimeAndZone synchronizeTimeAndZone, String timeZone, String time, TDSDKListener.TDSynchronizeTimeAndZoneCallBack callBack) {

        if (getSynchronizeFd() != -1) {
            BusinessController.getInstance().stopTaskEx(getSynchronizeFd());
            setSynchronizeFd(-1);
        }

        // Mode rules: ZONE sends the zone with all six time fields set to -1. TIME sends the time
        // with the zone set to -1. Any other mode sends both as given. The zone is assigned before
        // the mode check, so TIME overrides it.
        ConfigDevTime devTime = new ConfigDevTime();
        Client_DVR_TIME dranonixTime = new Client_DVR_TIME(time);
        devTime.setEnable(1);//默认是1
        devTime.setTime(dranonixTime);
        if (timeZone != null) {
            // Long.valueOf throws NumberFormatException for a non-numeric zone. This happens after
            // the previous sync task was stopped but before a new one is created. With a null zone
            // the field is not set here.
            devTime.setTime_zone(Long.valueOf(timeZone));
        }

        //同步时区：时间字段全部置为-1
        if (synchronizeTimeAndZone == TDConstants.SynchronizeTimeAndZone.ZONE) {
            dranonixTime.year = -1;
            dranonixTime.month = -1;
            dranonixTime.day = -1;
            dranonixTime.hour = -1;
            dranonixTime.minute = -1;
            dranonixTime.second = -1;
        } else if (synchronizeTimeAndZone == TDConstants.SynchronizeTimeAndZone.TIME) {
            //同步时间：时区置为-1
            devTime.setTime_zone(-1L);
        }

        setSynchronizeFd(BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), 0, 41, devTime, messageCallBack));
        if (getSynchronizeFd() == -1) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        if (BusinessController.getInstance().startTask(getSynchronizeFd()) != 0) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        setTimeAndZoneCallBack(callBack);
    }

    @Override
    public void setDeviceNTP(String serverName, int port, int cycleTime, TDSDKListener.TDSetNTPCallBack tdSetNTPCallBack) {
        // Without a callback the request is not sent at all.
        if (tdSetNTPCallBack == null) {
            return;
        }

        if (apLoginParam == null) {
            tdSetNTPCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        //http://ip/CGI/System/Network/NTP
        Map<String, String> headMap = new HashMap<>();
        String url = "http://" + apLoginParam.getStrAddress() + "/CGI/System/Network/NTP";

        // Type 1 logins authenticate with the session header. Every other type uses an
        // Authorization header built for the same URL and PUT method as this request, so changing
        // either means building the header with the new values. An empty result sends the request
        // without the header.
        if (apLoginParam.getLoginApType() == 1) {
            //sessionid
            headMap.put("HttpSession", apLoginParam.getLoginApSession());
        } else {
            //401 登录
            String Authorization = getAuthorization(url, "PUT", apLoginParam.getLoginApName(), apLoginParam.getLoginApPwd(), apLoginParam.getAuthorization());
            if (!TextUtils.isEmpty(Authorization)) {
                headMap.put("Authorization", Authorization);
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append("<NTP>");
        sb.append("<NTPServer>").append(serverName).append("</NTPServer>");
        sb.append("<PortNO>").append(port).append("</PortNO>");
        sb.append("<Inerval>").append(cycleTime).append("</Inerval>");
        sb.append("</NTP>");

        OkHttpTool.getInstance().doPutXml(url, headMap, sb.toString(), new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (tdSetNTPCallBack != null) {
                    tdSetNTPCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }

            }

            @Override
            public void onSuccess(Response response, String string) {
                try {
                    if (tdSetNTPCallBack == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(string)) {
                        tdSetNTPCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    //<?xml version="1.0" encoding="UTF-8" ?>
                    //<CGIResponseStatus>
                    //<statusCode>1</statusCode>
                    //<statusString>OK</statusString>
                    //</CGIResponseStatus>
                    CGIResponseStatusBean bean = CGIUtil.xmlToObject(string, CGIResponseStatusBean.class);
                    if (bean == null) {
                        tdSetNTPCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    // Success is decided only by statusString being "OK"; statusCode is not read.
                    if (TextUtils.equals(bean.getStatusString(), "OK")) {
                        tdSetNTPCallBack.onSuccess();
                    } else {
                        tdSetNTPCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } catch (Exception e) {
                    // Parsing failures report TD_HTTPS_DATA_ERROR, unlike the other failures here,
                    // which use the default code.
                    BCLLog.e("e " + e.getMessage());
                    tdSetNTPCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (tdSetNTPCallBack != null) {
                    // HTTP-level errors pass the transport's own error code through unchanged.
                    tdSetNTPCallBack.onError(errorCode);
                }
            }
        });
    }

    @Override
    public void getUsersManage(TDSDKListener.TDGetUserManegeCallBack callBack) {
        if (getGetUserMangeFd() != -1) {
            BusinessController.getInstance().stopTaskEx(getGetUserMangeFd());
            setGetUserMangeFd(-1);
        }
        //受命令影响暂时传1个长度
        UserManagementParam[] userManagementParams = new UserManagementParam[1];
        ConfigUserManagement userManagement = new ConfigUserManagement(3, userManagementParams);

        setGetUserMangeFd(BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), 0, 36, userManagement, messageCallBack));
        if (getGetUserMangeFd() == -1) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        if (BusinessController.getInstance().startTask(getGetUserMangeFd()) != 0) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        setGetUserManegeCallBack(callBack);
    }

    @Override
    public void savUusersManage(UserManagementParam param, TDConstants.UserManageCMD userManageCMD, List<UserManagementParam> deleteList, String oldUserName, TDSDKListener.TDSetUserManegeCallBack callBack) {
        if (userManageCMD == null) {
            // There is no command to echo back, so null is passed as the command.
            callBack.onError(null, TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
            return;
        }
        UserManagementParam[] userManagementParams = null;
        if (userManageCMD == TDConstants.UserManageCMD.USER_ADD) {
            if (param == null) {
                callBack.onError(userManageCMD, TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
                return;
            }

            userManagementParams = new UserManagementParam[1];
            userManagementParams[0] = param;
        } else if (userManageCMD == TDConstants.UserManageCMD.USER_DELETE) {
            if (deleteList == null || deleteList.size() == 0) {
                BCLLog.e("deleteList == null || deleteList.size() == 0");
                callBack.onError(userManageCMD, TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
                return;
            }

            // Delete sends fresh copies that hold only the username, password and auth of each
            // entry. Add and modify send the caller's object itself.
            userManagementParams = new UserManagementParam[deleteList.size()];

            for (int i = 0; i < deleteList.size(); i++) {
                UserManagementParam managementParam = new UserManagementParam();
                String username = deleteList.get(i).getUsername();
                String password = deleteList.get(i).getPassword();
                int auth = deleteList.get(i).getAuth();
                managementParam.setUsername(username);
                managementParam.setPassword(password);
                managementParam.setAuth(auth);

                userManagementParams[i] = managementParam;
            }
        } else if (userManageCMD == TDConstants.UserManageCMD.USER_MODIFY) {
            if (param == null) {
                callBack.onError(userManageCMD, TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
                return;
            }
            userManagementParams = new UserManagementParam[1];
            userManagementParams[0] = param;
        } else {
            callBack.onError(userManageCMD, TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
            return;
        }
        // The command is recorded before the task is created so the error callbacks below report
        // it through getUserManageCMD.
        setUserManageCMD(userManageCMD);
        ConfigUserManagement userManagement = new ConfigUserManagement(userManageCMD.getValue(), userManagementParams);

        // The previous set task is stopped only after validation passes, so rejected input leaves
        // it running.
        if (getSetUserMangeFd() != -1) {
            BusinessController.getInstance().stopTaskEx(getSetUserMangeFd());
            setSetUserMangeFd(-1);
        }
        setSetUserMangeFd(BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), 0, 35, userManagement, messageCallBack));


        if (getSetUserMangeFd() == -1) {
            callBack.onError(getUserManageCMD(), TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        if (BusinessController.getInstance().startTask(getSetUserMangeFd()) != 0) {
            callBack.onError(getUserManageCMD(), TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        setSetUserManegeCallBack(callBack);
    }

    @Override
    public void getDeviceInfo(TDSDKListener.TDGetDeviceInfoCallBack callBack) {
        Observable
                .create(new ObservableOnSubscribe<JSONObject>() {
                    @Override
                    public void subscribe(ObservableEmitter<JSONObject> e) throws Exception {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("devTypeId", getiDevTypeId());
                        jsonObject.put("alarmInCount", 0);
                        jsonObject.put("kernelVersion", getStrKernelVersion());
                        jsonObject.put("wgVersion", "");
                        jsonObject.put("ability", "1:1:1:1");

                        // A cached positive channel count skips the device query. This branch
                        // calls the callback directly on the io thread instead of emitting, so
                        // onNext is not reached here and the callback still fires once.
                        if (getiChannelCount() > 0) {
                            BCLLog.i("getiChannelCount---" + getiChannelCount());
                            jsonObject.put("channelCount", getiChannelCount());
                            callBack.onSuccess(jsonObject.toString());
                            e.onComplete();
                        } else {
                            ChannelNum channelNum = new ChannelNum();
                            // The channel count is read from channelNum only when the returned
                            // code is non-negative.
                            int channelCode = BusinessController.getInstance().sdkGetConfig(getLogonFd(), 0, 15, channelNum);
                            BCLLog.i("getiChannelCount()---" + getiChannelCount());
                            if (channelCode >= 0) {
                                // The count is cached, so later calls take the fast branch. A
                                // device that reports zero channels is queried again on every
                                // call.
                                setiChannelCount(channelNum.num);
                                BCLLog.i("getiChannelCount---" + getiChannelCount());
                                jsonObject.put("channelCount", getiChannelCount());
                                e.onNext(jsonObject);
                                e.onComplete();
                            } else {
                                // The raw code travels as the Throwable message so the observer
                                // can map "-2" and "-3" to specific SDK codes. Any other text
                                // becomes the default error.
                                e.tryOnError(new Throwable(channelCode + ""));
                            }
                        }
                    }

                })//生产者
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> observable) throws Exception {
                        // Each failure is paired with the next tick of a one-second interval. The
                        // query is therefore retried about once a second, with no upper limit,
                        // until sdkGetConfig returns a non-negative code or the subscription is
                        // disposed.
                        return observable.zipWith(Observable.interval(1, TimeUnit.SECONDS), new BiFunction<Throwable, Long, Object>() {
                            @Override
                            public Object apply(Throwable throwable, Long aLong) throws Exception {
                                return Observable.timer(aLong, TimeUnit.SECONDS);
                            }
                        });
                    }
                })//错误重试逻辑
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Subscriptions are collected so they can be disposed together. Disposing
                        // is how an ongoing retry loop is stopped from outside.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        callBack.onSuccess(jsonObject.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (TextUtils.equals(e.getMessage(), "-2")) {
                            callBack.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_SUPPORT.getValue());
                        } else if (TextUtils.equals(e.getMessage(), "-3")) {
                            callBack.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AGREEMENT.getValue());
                        } else {
                            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void setChannelFilp(int iChannel, final TDSDKListener.TDSetChannelFilpCallBack setChannelFilpCallBack) {
        // Without a callback nothing is sent; the call only logs.
        if (setChannelFilpCallBack == null) {
            BCLLog.e("setChannelFilpCallBack == null");
            return;
        }
        // A request is made only when the device is online (1) and has a logon fd. Otherwise
        // TD_SDK_DEVICE_NOT_ONLINE is reported without creating a task.
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            ConfigVideoFlip videoFlip = new ConfigVideoFlip();
            videoFlip.setFlip(3);  //竖直旋转 -net 1  -sdk 3 ,进行水平垂直旋转
            // Each flip call gets its own MessageCallBackController instead of the shared
            // messageCallBack. Its result goes straight to this listener, and concurrent flips do
            // not share a callback.
            long fd = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), iChannel, 4, videoFlip, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long iFd, String message, int command, int data) {

                    // The task is stopped as soon as any notification arrives, before the message
                    // is checked. An empty or unparsable message still releases it.
                    BusinessController.getInstance().stopTaskEx(iFd);
                    try {
                        if (message == null || "".equals(message)) {
                            BCLLog.e("MessageNotify buf == null");
                            setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            return;
                        }
                        JSONObject json = new JSONObject(message);
                        int retCode = json.getInt("ret");
                        // A non-zero ret reports the SDK's last error code instead of ret. On
                        // success onSuccess always receives 0.
                        if (retCode != 0) {
                            //回报真实错误码
                            int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                            setChannelFilpCallBack.onError(lastErrorCode);
                        } else {
                            setChannelFilpCallBack.onSuccess(retCode);
                        }
                    } catch (JSONException e) {
                        BCLLog.d("JSONException e error ");
                        e.printStackTrace();
                        setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }

                }
            }));

            if (fd == -1) {
                setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            if (BusinessController.getInstance().startTask(fd) != 0) {
                setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
            return;
        }
        setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
    }

    @Override
    public void setChannelFilpUp(int iChannel, final TDSDKListener.TDSetChannelFilpCallBack setChannelFilpCallBack) {

        if (setChannelFilpCallBack == null) {
            BCLLog.e("setChannelFilpCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            ConfigVideoFlip videoFlip = new ConfigVideoFlip();
            videoFlip.setFlip(3);
            // Same flow as setChannelFilp, with command 105 instead of 4; the flip value is still
            // 3.
            long fd = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), iChannel, 105, videoFlip, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long iFd, String message, int command, int data) {

                    BusinessController.getInstance().stopTaskEx(iFd);
                    try {
                        if (message == null || "".equals(message)) {
                            BCLLog.e("MessageNotify buf == null");
                            setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            return;
                        }
                        JSONObject json = new JSONObject(message);
                        int retCode = json.getInt("ret");
                        if (retCode != 0) {
                            //回报真实错误码
                            int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                            setChannelFilpCallBack.onError(lastErrorCode);
                        } else {
                            setChannelFilpCallBack.onSuccess(retCode);
                        }
                    } catch (JSONException e) {
                        BCLLog.d("JSONException e error ");
                        e.printStackTrace();
                        setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }

                }
            }));

            if (fd == -1) {
                setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            if (BusinessController.getInstance().startTask(fd) != 0) {
                setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
            return;
        }
        setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
    }

    @Override
    public void setChannelFilpDown(int iChannel, final TDSDKListener.TDSetChannelFilpCallBack setChannelFilpCallBack) {

        if (setChannelFilpCallBack == null) {
            BCLLog.e("setChannelFilpCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            ConfigVideoFlip videoFlip = new ConfigVideoFlip();
            videoFlip.setFlip(3);
            // Same flow as setChannelFilp, with command 106 instead of 4; the flip value is still
            // 3.
            long fd = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), iChannel, 106, videoFlip, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long iFd, String message, int command, int data) {

                    BusinessController.getInstance().stopTaskEx(iFd);
                    try {
                        if (message == null || "".equals(message)) {
                            BCLLog.e("MessageNotify buf == null");
                            setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            return;
                        }
                        JSONObject json = new JSONObject(message);
                        int retCode = json.getInt("ret");
                        if (retCode != 0) {
                            //回报真实错误码
                            int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                            setChannelFilpCallBack.onError(lastErrorCode);
                        } else {
                            setChannelFilpCallBack.onSuccess(retCode);
                        }
                    } catch (JSONException e) {
                        BCLLog.d("JSONException e error ");
                        e.printStackTrace();
                        setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }

                }
            }));

            if (fd == -1) {
                setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            if (BusinessController.getInstance().startTask(fd) != 0) {
                setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
            return;
        }
        setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
    }

    /**
     * @param setVideoParamCallBack (结果回调)
     * @注释：设置视频参数
     */
    @Override
    public void setVideoParam(int channel, VideoParam videoParam, final TDSDKListener.TDSetVideoParamCallBack setVideoParamCallBack) {
        // There is nowhere to report the result, so the request is not sent at all.
        if (setVideoParamCallBack == null) {
            BCLLog.e("setVideoParamCallBack == null");
            return;
        }
        // Both conditions are needed: the online flag must be 1 and the logon handle must not be
        // -1. Otherwise no task is created.
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            long videoParamSettingFd = BusinessController.getInstance().sdkSetconfigEx(
                    getLogonFd(),
                    channel ,
                    29
                    , videoParam
                    , new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long taskId, String buf, int nError, int nDataType) {
                            // The task is stopped before the reply is parsed, so it ends on every
                            // path below, including the error and exception paths.
                            BusinessController.getInstance().stopTaskEx(taskId);
                            try {
                                // An empty reply is treated like a missing one and reported as
                                // TD_DEFAULT_ERROR.
                                if (buf == null || "".equals(buf)) {
                                    BCLLog.e("MessageNotify buf == null");
                                    setVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(buf);
                                // getInt throws when "ret" is absent, so a reply without it ends
                                // in the catch rather than counting as success.
                                int ret = jsonObject.getInt("ret");
                                if (ret == 0) {
                                    setVideoParamCallBack.onSuccess(ret);
                                } else {
                                    // On a nonzero ret, the error reported is the SDK's last error
                                    // code, not ret itself.
                                    int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                                    setVideoParamCallBack.onError(lastErrorCode);
                                    BCLLog.e("videoParamSetting ret !=0");
                                }
                            } catch (JSONException e) {
                                BCLLog.d("JSONException e error ");
                                e.printStackTrace();
                                setVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        }
                    }));
            // -1 means the task could not be created, so no reply will follow and the error is
            // reported here.
            if (videoParamSettingFd == -1) {
                BCLLog.e("videoParamSettingFd == -1");
                setVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            // startTask returns 0 on success. Any other value is reported as TD_DEFAULT_ERROR.
            if (BusinessController.getInstance().startTask(videoParamSettingFd) != 0) {
                BCLLog.e("!startTask");
                setVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            setVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     *  @param getVideoParamCallBack (结果回调)
     *  @注释：获取视频参数
     */
    @Override
    public void getVideoParam(int channel, final TDSDKListener.TDGetVideoParamCallBack getVideoParamCallBack) {
        if (getVideoParamCallBack == null) {
            BCLLog.e("setVideoParamCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            long videoParamSettingFd = BusinessController.getInstance().sdkGetConfigEx(
                    getLogonFd(),
                    channel ,
                    48
                    , new VideoParam()
                    , new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long taskId, String buf, int nError, int nDataType) {
                            try {
                                // Here an empty or missing reply is reported as
                                // TD_HTTPS_DATA_ERROR, unlike the setter, which uses
                                // TD_DEFAULT_ERROR.
                                if (buf == null || "".equals(buf)) {
                                    BCLLog.e("MessageNotify buf == null");
                                    getVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(buf);
                                int ret = jsonObject.getInt("ret");
                                if (ret == 0) {
                                    VideoParam videoParam = new VideoParam();
                                    // getJSONObject throws when "content" is absent, and so does
                                    // getInt for any of the four fields. Either case lands in the
                                    // catch as TD_HTTPS_DATA_ERROR.
                                    JSONObject videoParamJson = jsonObject.getJSONObject("content");
                                    if (videoParamJson == null) {
                                        getVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                        return;
                                    }
                                    videoParam.setiVideoBrightness(videoParamJson.getInt("brightness"));
                                    videoParam.setiVideoChroma(videoParamJson.getInt("chroma"));
                                    videoParam.setiVideoConrtas(videoParamJson.getInt("contrast"));
                                    videoParam.setiVideoSaturability(videoParamJson.getInt("saturability"));
                                    getVideoParamCallBack.onSuccess(videoParam);
                                } else {
                                    int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                                    getVideoParamCallBack.onError(lastErrorCode);
                                }
                            } catch (JSONException e) {
                                BCLLog.d("JSONException e error ");
                                e.printStackTrace();
                                getVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                return;
                            }
                            BusinessController.getInstance().stopTaskEx(taskId);
                        }
                    }));
            if (videoParamSettingFd == -1) {
                BCLLog.e("videoParamSettingFd == -1");
                getVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            if (BusinessController.getInstance().startTask(videoParamSettingFd) != 0) {
                BCLLog.e("!startTask");
                getVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            getVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    @Override
    public void getAlertAndPresetAbility(int channel, final TDSDKListener.TDGetAlertAndPresetAbilityCallBack getAlertAndPresetAbilityCallBack) {
        if (getAlertAndPresetAbilityCallBack == null) {
            BCLLog.e("setVideoParamCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            DeviceAbility deviceAbility = new DeviceAbility();
            deviceAbility.setChnNum(channel);
            // The order of ids does not matter to the reply parsing below, which matches each
            // value by its id. Count must equal the number of ids, here 2.
            int[] idList = new int[]{12, 16};
            deviceAbility.setCount(2);
            deviceAbility.setId_list(idList);
            deviceAbility.setValue_list(new int[]{0});
            long requestNetId = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), channel,
                    68, deviceAbility,
                    new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long taskId, String buf, int nError, int nDataType) {
                            try {
                                // TextUtils.isEmpty covers both null and "". That case reports the
                                // SDK's last error code.
                                if (TextUtils.isEmpty(buf)) {
                                    int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                                    getAlertAndPresetAbilityCallBack.onError(lastErrorCode);
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(buf);
                                // optInt returns 0 when "ret" is absent, so a reply without it
                                // takes the success path.
                                int ret = jsonObject.optInt("ret");
                                if (ret != 0) {
                                    int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                                    getAlertAndPresetAbilityCallBack.onError(lastErrorCode);
                                    return;
                                }
                                JSONObject contentJson = jsonObject.optJSONObject("content");
                                if (contentJson == null) {
                                    getAlertAndPresetAbilityCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                    return;
                                }
                                JSONArray valueArray = contentJson.getJSONArray("value_list");
                                JSONArray idArray = contentJson.getJSONArray("id_list");
                                // Both lists must hold at least one entry. Otherwise nothing could
                                // be matched.
                                if (valueArray.length() < 1 || idArray.length() < 1) {
                                    getAlertAndPresetAbilityCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                    return;
                                }
                                // -1 is what the caller receives for an id the device did not
                                // report. Example: a reply with only id 12 yields (value, -1).
                                int actionCaps = -1;
                                int presetCaps = -1;
                                // id 12 carries the alert ability, id 16 the preset ability
                                for (int i = 0; i < valueArray.length(); i++) {
                                    // Values and ids are paired by index. If id_list is shorter
                                    // than value_list, getInt throws and the result is
                                    // TD_HTTPS_DATA_ERROR.
                                    int id = idArray.getInt(i);
                                    if (id == 12) {
                                        actionCaps = valueArray.optInt(i);
                                    } else if (id == 16) {
                                        presetCaps = valueArray.optInt(i);
                                    }
                                }
                                getAlertAndPresetAbilityCallBack.onSuccess(actionCaps, presetCaps);
                            } catch (JSONException e) {
                                BCLLog.e("e " + e.getMessage());
                                getAlertAndPresetAbilityCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }
                            BusinessController.getInstance().stopTaskEx(taskId);
                        }
                    }));
            if (requestNetId == -1) {
                BCLLog.e("loginFd == -1");
                getAlertAndPresetAbilityCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            // Despite its name, taskId holds startTask's status. 0 means the task started.
            long taskId = BusinessController.getInstance().startTask(requestNetId);
            if (taskId != 0) {
                getAlertAndPresetAbilityCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            getAlertAndPresetAbilityCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     * @param getOldAlertChannelsCallBack
     * @注释:获取老方式布防通道
     */
    @Override
    public void getOldAlertChannels(int channelNo, final TDSDKListener.TDGetOldAlertChannelsCallBack getOldAlertChannelsCallBack) {
        if (getOldAlertChannelsCallBack == null) {
            BCLLog.e("getOldAlertChannelsCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            AlertStatus alertStatus = new AlertStatus();
            // The query always uses channel 0, so the reply carries states for all channels. The
            // requested one is picked out below.
            alertStatus.setChannelNum(0);
            long alertStatusFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), 0,  51, alertStatus
                    , new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long taskId, String buf, int nError, int nDataType) {
                            BusinessController.getInstance().stopTaskEx(taskId);
                            try {
                                JSONObject jsonObject = new JSONObject(buf);
                                // optInt returns 0 when "ret" is absent, so such a reply is parsed
                                // as a success.
                                int ret = jsonObject.optInt("ret");
                                if (ret == 0) {
                                    JSONObject contentJson = jsonObject.getJSONObject("content");
                                    JSONArray stateArray = contentJson.getJSONArray("state");
                                    if (stateArray == null || stateArray.length() <= 0) {
                                        getOldAlertChannelsCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                        return;
                                    }
                                    // channelNo is 1-based. Example: channelNo 3 reads state[2].
                                    int openStatus = (Integer) stateArray.get(channelNo - 1);
                                    getOldAlertChannelsCallBack.onSuccess(openStatus);
                                } else {
                                    int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                                    getOldAlertChannelsCallBack.onError(lastErrorCode);
                                }
                            } catch (JSONException e) {
                                BCLLog.e("e " + e.getMessage());
                                getOldAlertChannelsCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }
                        }
                    }));
            if (alertStatusFd == -1) {
                getOldAlertChannelsCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                return;
            }
            long taskId = BusinessController.getInstance().startTask(alertStatusFd);
            if (taskId != 0) {
                // In this method, creation and start failures are reported as TD_HTTPS_DATA_ERROR,
                // not TD_DEFAULT_ERROR.
                getOldAlertChannelsCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            }

        } else {
            getOldAlertChannelsCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    @Override
    public void getAlertPlanList(int channo, final int alertType, final TDSDKListener.TDGetAlertPlanListCallBack getAlertPlanListCallBack) {
        AlertConfig alertConfig = new AlertConfig();
        // Converts to the 0-based channel the request expects. Example: channo 1 becomes 0, which
        // is used both in AlertConfig and as the call's channel.
        int chanNo = channo - 1;
        alertConfig.setChanNo(chanNo);
        alertConfig.setSelectType(alertType);
        long alertConfigFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(),
                chanNo,
                52,
                alertConfig, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                    @Override
                    public void MessageNotify(long taskId, String buf, int nError, int nDataType) {
                        BusinessController.getInstance().stopTaskEx(taskId);
                        try {
                            JSONObject jsonObject = new JSONObject(buf);
                            int ret = jsonObject.optInt("ret");
                            if (ret == 0) {
                                JSONObject jsonContent = jsonObject.getJSONObject("content");
                                if (jsonContent == null) {
                                    getAlertPlanListCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                    return;
                                }
                                //老版本获取到的enable，新版本的能力集获取到的alertType
                                if (alertType == TDConstants.AlertType.PLAN_TYPE_OLD.getValue()) {
                                    // getInt throws when "enable" is missing, and that surfaces as
                                    // TD_HTTPS_DATA_ERROR.
                                    int enable = jsonContent.getInt("enable");
                                    //老版本获取到enable
                                    getAlertPlanListCallBack.onSuccess(enable, jsonContent);
                                }else {
                                    //新版本alertType
                                    getAlertPlanListCallBack.onSuccess(alertType, jsonContent);
                                }

                            } else {
                                int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                                getAlertPlanListCallBack.onError(lastErrorCode);
                            }
                        } catch (JSONException e) {
                            BCLLog.e("e " + e.getMessage());
                            getAlertPlanListCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    }
                }));
        if (alertConfigFd == -1) {
            getAlertPlanListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        long taskId = BusinessController.getInstance().startTask(alertConfigFd);
        if (taskId != 0) {
            getAlertPlanListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    @Override
    public void changeLogonHostInfo(String username, String password, final TDSDKListener.TDChangeLogonHostInfoCallBack changeLogonHostInfoCallBack) {
        if (changeLogonHostInfoCallBack == null) {
            BCLLog.e("changeLogonHostInfoCallBack == null");
            return;
        }
        // Only empty strings are rejected here. null values pass this check.
        if ("".equals(username) || "".equals(password)) {
            changeLogonHostInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
            return;
        }
        // Credentials must be stored before logonDevice so the new logon uses them.
        setUsername(username);
        setPassword(password);
        // Logging off first drops the session opened with the old credentials.
        logoffDevice();
        logonDevice();
        // Success is reported as soon as the logoff and logon calls return. It does not reflect
        // the outcome of the new logon.
        changeLogonHostInfoCallBack.onSuccess(0);
    }

    @Override
    public void setVideoAlertPause(int channelNo, int state, final TDSDKListener.TDSetVideoAlertPauseCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("setVideoAlertPauseCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            CommonSwitch commonSwitch = new CommonSwitch();
            commonSwitch.setChnNum(channelNo);
            commonSwitch.setCmd(3);
            // Count must match the length of the status array, which holds the single state.
            commonSwitch.setCount(1);
            commonSwitch.setStatus(new int[]{state});
            long alertPauseFd = BusinessController.getInstance().sdkSetconfigEx(
                    getLogonFd(),
                    channelNo,69
                    , commonSwitch, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long taskId, String buf, int nError, int nDataType) {
                            BusinessController.getInstance().stopTaskEx(taskId);
                            if (buf == null || "".equals(buf)) {
                                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(buf);
                                int ret = jsonObject.optInt("ret");
                                // A nonzero ret is reported as TD_HTTPS_DATA_ERROR rather than the
                                // SDK's last error code.
                                if (ret != 0) {
                                    //ret错误
                                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                    return;
                                }
                                callBack.onSuccess(ret);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }
                        }
                    }));
            if (alertPauseFd == -1) {
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            long taskId = BusinessController.getInstance().startTask(alertPauseFd);
            if (taskId != 0) {
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    @Override
    public void getVideoAlertType(int channel, final TDSDKListener.TDGetVideoAlertTypeCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("getVideoAlertTypeCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            VideoAlertTypeList videoAlertTypeList = new VideoAlertTypeList();
            videoAlertTypeList.setChannel(channel);
            long alertConfigFd = BusinessController.getInstance().sdkGetConfigEx(
                    getLogonFd(),
                    channel, 72
                    , videoAlertTypeList, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long taskId, String buf, int nError, int nDataType) {
                            BusinessController.getInstance().stopTaskEx(taskId);
                            if (buf == null || "".equals(buf)) {
                                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(buf);
                                int ret = jsonObject.optInt("ret");
                                if (ret != 0) {
                                    //ret错误
                                    int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                                    callBack.onError(lastErrorCode);
                                    return;
                                }
                                // optJSONObject returns null instead of throwing, so a missing
                                // "content" is handled by the check below.
                                JSONObject contentJson = jsonObject.optJSONObject("content");
                                if (contentJson == null) {
                                    BCLLog.e("contentJson == null");
                                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                    return;
                                }
                                JSONArray alertList = contentJson.optJSONArray("select_type_list");
                                // An empty type list is an error even though select_type_count is
                                // read afterwards.
                                if (alertList == null || alertList.length() <= 0) {
                                    BCLLog.e("alertList == null");
                                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                    return;
                                }
                                int selectTypeCount = contentJson.optInt("select_type_count");
                                int selectType = 0;
                                // A type is taken only when the device reports exactly one.
                                // Example: count 2 with list [a, b] yields 0.
                                if (selectTypeCount == 1 && alertList.length() > 0) {
                                    selectType = alertList.getInt(0);
                                }
                                callBack.onSuccess(selectType);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }
                        }
                    }));
            if (alertConfigFd == -1) {
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            long taskId = BusinessController.getInstance().startTask(alertConfigFd);
            if (taskId != 0) {
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    @Override
    public void getVideoAlertLinePoint(int channel, int alertType, final TDSDKListener.TDGetVideoAlertLinePointCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("getVideoAlertLinePointCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            VideoAlertLineConfig videoAlertLineConfig = new VideoAlertLineConfig();
            videoAlertLineConfig.setAlertType(alertType);
            videoAlertLineConfig.setChannel(channel);
            long videoAlertLinePointFd = BusinessController.getInstance().sdkGetConfigEx(
                    getLogonFd(),
                    channel, 73
                    , videoAlertLineConfig, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long taskId, String buf, int nError, int nDataType) {
                            BusinessController.getInstance().stopTaskEx(taskId);
                            if (buf == null || "".equals(buf)) {
                                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(buf);
                                int ret = jsonObject.optInt("ret");
                                // In this method every failure, including a nonzero ret, is
                                // reported as TD_DEFAULT_ERROR.
                                if (ret != 0) {
                                    //ret错误
                                    BCLLog.e("ret != 0");
                                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                    return;
                                }
                                JSONObject contentJson = jsonObject.optJSONObject("content");
                                if (contentJson == null) {
                                    BCLLog.e("contentJson == null");
                                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                    return;
                                }
                                // This local name hides the alertType parameter. Only the point
                                // list is passed to the callback.
                                int alertType = contentJson.optInt("alert_type");
                                JSONArray pointsJsonArray = contentJson.optJSONArray("point_info");
                                // An empty point list is reported as an error, not as an empty
                                // success.
                                if (pointsJsonArray == null || pointsJsonArray.length() <= 0) {
                                    BCLLog.e("pointsJsonArray == null || pointsJsonArray.length() <= 0");
                                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                    return;
                                }
                                callBack.onSuccess(pointsJsonArray);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        }
                    }));
            if (videoAlertLinePointFd == -1) {
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            long taskId = BusinessController.getInstance().startTask(videoAlertLinePointFd);
            // startTask returns 0 on success. Any other value means no reply will follow, so the
            // error is reported here.
            if (taskId != 0) {
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     * 设置老版本告警布防状态
     *
     * @param alertConfig                 告警配置信息
     * @param setOldAlertPlanStateCallBack 设置老版本告警布防状态回调
     */
    @Override
    public void setOldAlertPlanState(AlertConfig alertConfig, TDSDKListener.TDSetOldAlertPlanStateCallBack setOldAlertPlanStateCallBack) {
        if (setOldAlertPlanStateCallBack == null) {
            BCLLog.e("setOldAlertPlanStateCallBack == null");
            return;
        }
        // Both conditions must hold before a request is built. The online flag must equal 1 and
        // the logon handle must not be -1. Every request below uses that handle.
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            long taskeId = BusinessController.getInstance().sdkUploadAlertChannelConfig(getLogonFd(), alertConfig, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long taskeid, String buf, int buf_len, int user_data) {
                    // The task is stopped before the reply is parsed. This means it is stopped on
                    // every path, including a parse failure and a callback that throws.
                    BusinessController.getInstance().stopTaskEx(taskeid);
                    if (buf != null && !"".equals(buf)) {
                        try {
                            JSONObject jsonObject = new JSONObject(buf);
                            if (jsonObject.has("ret")) {
                                int ret = jsonObject.getInt("ret");

                                if (ret == 0) {
                                    setOldAlertPlanStateCallBack.onSuccess(ret);
                                } else {
                                    // On a nonzero ret, the caller gets the controller's last
                                    // error code, not ret itself. ret is only ever compared
                                    // against 0.
                                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                                    setOldAlertPlanStateCallBack.onError(errorCode);
                                }

                            } else {
                                // A reply without "ret" is reported as a data error here. The same
                                // case in saveAlertPointList reports TD_DEFAULT_ERROR instead.
                                setOldAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            setOldAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }

                    } else {
                        setOldAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            }));

            // A task id of -1 means no task was created, so the listener will never run. This
            // onError is the only callback the caller receives.
            if (taskeId == -1L) {
                setOldAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }

            // Any nonzero result from startTask is reported as TD_DEFAULT_ERROR. A result of 0
            // leaves the outcome to the listener.
            if (BusinessController.getInstance().startTask(taskeId) != 0L) {
                setOldAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

        } else {
            setOldAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     * 设置老版本告警布放防区列表
     *
     * @param chnNum                      通道号
     * @param lineConfig                  防区布防线路配置
     * @param saveAlertPointListCallBack 保存告警防区列表回调
     */
    @Override
    public void saveAlertPointList(int chnNum, VideoAlertLineConfig lineConfig, TDSDKListener.TDSaveAlertPointListCallBack saveAlertPointListCallBack) {
        if (saveAlertPointListCallBack == null) {
            BCLLog.e("setOldAlertPlanStateCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            long taskeId = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), chnNum, 74, lineConfig, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long taskeid, String buf, int buf_len, int user_data) {
                    // The task is stopped first, as in the other listeners, so that the parse
                    // outcome cannot leave it running.
                    BusinessController.getInstance().stopTaskEx(taskeid);
                    if (buf != null && !"".equals(buf)) {
                        try {
                            JSONObject jsonObject = new JSONObject(buf);
                            // Here a reply without "ret", an unparsable reply and an empty reply
                            // all map to TD_DEFAULT_ERROR. None of them maps to a data error.
                            if (jsonObject.has("ret")) {
                                int ret = jsonObject.getInt("ret");

                                if (ret == 0) {
                                    saveAlertPointListCallBack.onSuccess(ret);
                                } else {
                                    // The reported error comes from the controller, not from the
                                    // ret value in the reply.
                                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                                    saveAlertPointListCallBack.onError(errorCode);
                                }
                            } else {
                                saveAlertPointListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            saveAlertPointListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } else {
                        saveAlertPointListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            }));

            // No task means no listener call, so the failure must be reported here.
            if (taskeId == -1L) {
                saveAlertPointListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }

            if (BusinessController.getInstance().startTask(taskeId) != 0L) {
                saveAlertPointListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

        } else {
            saveAlertPointListCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }

    }

    /**
     * 设置告警使能
     *
     * @param chnNum                         通道号
     * @param enable                         true 开启，false 关闭
     * @param setAlterEnableStateCallBack 设置告警使能回调
     */
    @Override
    public void setAlterEnableState(int chnNum, boolean enable, TDSDKListener.TDSetAlterEnableStateCallBack setAlterEnableStateCallBack) {
        if (setAlterEnableStateCallBack == null) {
            BCLLog.e("setAlterEnableStateCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            // The same switch object with cmd 4 and count 1 is built in getAlterEnableState, so
            // the set and get requests describe the same switch.
            CommonSwitch commonSwitch = new CommonSwitch();
            commonSwitch.setChnNum(chnNum);
            commonSwitch.setCmd(4);
            // The count of 1 matches the single-element status array below.
            commonSwitch.setCount(1);
            int[] status = new int[1];
            // true is sent as status 1 and false as status 0.
            if (enable) {
                status[0] = 1;
            } else {
                status[0] = 0;
            }

            commonSwitch.setStatus(status);

            long taskeId = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), chnNum, 69, commonSwitch, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long taskeid, String buf, int buf_len, int user_data) {
                    BusinessController.getInstance().stopTaskEx(taskeid);
                    if (buf != null && !"".equals(buf)) {
                        try {
                            JSONObject jsonObject = new JSONObject(buf);
                            if (jsonObject.has("ret")) {
                                int ret = jsonObject.getInt("ret");
                                if (ret == 0) {
                                    setAlterEnableStateCallBack.onSuccess(ret);
                                } else {
                                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                                    // A nonzero ret is reported with the controller's last error
                                    // code.
                                    setAlterEnableStateCallBack.onError(errorCode);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            setAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } else {
                        setAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            }));
            // A task id of -1 means the listener will never fire, so the caller is told here.
            if (taskeId == -1L) {
                setAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }

            if (BusinessController.getInstance().startTask(taskeId) != 0L) {
                setAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

        } else {
            setAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     * 获取告警使能状态
     *
     * @param chnNum                         通道号
     * @param getAlterEnableStateCallBack 获取告警使能状态回调
     */
    @Override
    public void getAlterEnableState(int chnNum, TDSDKListener.TDGetAlterEnableStateCallBack getAlterEnableStateCallBack) {
        if (getAlterEnableStateCallBack == null) {
            BCLLog.e("getAlterEnableStateCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            CommonSwitch commonSwitch = new CommonSwitch();
            commonSwitch.setChnNum(chnNum);
            commonSwitch.setCmd(4);
            // No status array is attached, because this request only reads the switch state.
            commonSwitch.setCount(1);
            // The state comes back in content.state, and only its first element is used.
            long taskeId = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), chnNum, 70, commonSwitch, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long taskeid, String buf, int buf_len, int user_data) {
                    BusinessController.getInstance().stopTaskEx(taskeid);
                    if (buf != null && !"".equals(buf)) {
                        try {
                            JSONObject jsonObject = new JSONObject(buf);

                            // optInt returns 0 when "ret" is missing or not numeric. So a reply
                            // with no "ret" takes the success branch here, unlike the methods that
                            // read "ret" with getInt.
                            if (jsonObject.optInt("ret") == 0) {
                                JSONArray jsonArray = jsonObject.optJSONObject("content").optJSONArray("state");
                                // A missing or empty "state" array counts as malformed data.
                                if (jsonArray == null || jsonArray.length() <= 0) {
                                    BCLLog.e("jsonArray == null || jsonArray.length() <= 0");
                                    getAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                    return;
                                }

                                // Only the first element is reported, even when the array holds
                                // more. For example, a state of [1, 0] gives 1.
                                int alterEnableState = (Integer) jsonArray.get(0);
                                getAlterEnableStateCallBack.onSuccess(alterEnableState);

                            } else {
                                getAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            getAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    } else {
                        // An empty or null reply is reported as TD_DEFAULT_ERROR, not as a data
                        // error.
                        getAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            }));
            if (taskeId == -1L) {
                getAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }

            if (BusinessController.getInstance().startTask(taskeId) != 0L) {
                getAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

        } else {
            getAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     * 修改通道名称
     *
     * @param chnNum                        通道号
     * @param channelName                   通道名称(必选)
     * @param modifyChannelNameCallBack 修改通道名称回调
     */
    @Override
    public void modifyChannelName(int chnNum, String channelName, TDSDKListener.TDModifyChannelNameCallBack modifyChannelNameCallBack) {
        if (modifyChannelNameCallBack == null) {
            BCLLog.e("modifyChannelNameCallBack == null");
            return;
        }

        if (getIsOnline() == 1 && getLogonFd() != -1) {
            // The caption bytes are the only field this method fills on the OSD object.
            ConfigOsdInfo configOsdInfo = new ConfigOsdInfo();
            try {
                // DDNS connections send the name as GB2312 bytes, and every other connection type
                // sends UTF-8. For example, a two-character Chinese name is 4 bytes in GB2312 but
                // 6 bytes in UTF-8.
                if (getiAddType() == TDEnumeration.ConnType.DDNS.getValue()) {
                    configOsdInfo.caption_byte = channelName.getBytes("gb2312");
                } else {
                    configOsdInfo.caption_byte = channelName.getBytes(StandardCharsets.UTF_8);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                modifyChannelNameCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            }

            long taskeId = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), chnNum, 8, configOsdInfo, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long taskeid, String buf, int buf_len, int user_data) {
                    BusinessController.getInstance().stopTaskEx(taskeid);
                    if (buf != null && !"".equals(buf)) {
                        try {
                            JSONObject jsonObject = new JSONObject(buf);
                            // getInt throws when "ret" is missing, so that case lands in the catch
                            // block and reports TD_HTTPS_DATA_ERROR.
                            int ret = jsonObject.getInt("ret");

                            if (ret == 0) {
                                modifyChannelNameCallBack.onSuccess(ret);
                            } else {
                                // A nonzero ret is reported with the controller's last error code.
                                int errorCode = BusinessController.getInstance().getLastErrorCode();
                                modifyChannelNameCallBack.onError(errorCode);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            modifyChannelNameCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }

                    } else {
                        BCLLog.e("MessageNotify buf == null");
                        modifyChannelNameCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                }
            }));

            // No task was created, so this onError is the only callback for this request.
            if (taskeId == -1L) {
                modifyChannelNameCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }

            if (BusinessController.getInstance().startTask(taskeId) != 0L) {
                modifyChannelNameCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

        } else {
            modifyChannelNameCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     * 获取录像模式信息
     *
     * @param chnNum                        通道号
     * @param getRecordModeInfoCallBack 获取录像模式信息回调
     */
    @Override
    public void getRecordModeInfo(int chnNum, TDSDKListener.TDGetRecordModeInfoCallBack getRecordModeInfoCallBack) {
        if (getRecordModeInfoCallBack == null) {
            BCLLog.e("getRecordModeInfoCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            // The request object carries type 1. The reply is parsed into a new object, not into
            // this one.
            ServerTimeRecordEnable serverTimeRecordEnable = new ServerTimeRecordEnable();
            serverTimeRecordEnable.setType(1);
            long taskeId = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), chnNum, 33, serverTimeRecordEnable, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long taskeid, String buf, int buf_len, int user_data) {
                    BusinessController.getInstance().stopTaskEx(taskeid);

                    if (buf != null && !"".equals(buf)) {
                        try {
                            JSONObject jsonObject = new JSONObject(buf);

                            // getInt throws when "ret" is missing, so that case is reported as a
                            // data error through the catch block.
                            if (jsonObject.getInt("ret") == 0) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("content");

                                if (jsonObject1 == null || "".equals(jsonObject1)) {
                                    getRecordModeInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                    return;
                                }

                                ServerTimeRecordEnable serverTimeRecordEnable = new ServerTimeRecordEnable();
                                // storage_time, time_record and every rule field are read with
                                // getInt or getJSONArray. Any missing key throws, so the whole
                                // reply is reported as TD_HTTPS_DATA_ERROR and no partial schedule
                                // is returned.
                                int storage_time = jsonObject1.getInt("storage_time");
                                serverTimeRecordEnable.setStorage_time(storage_time);
                                JSONArray jsonArray = jsonObject1.getJSONArray("time_record");

                                // The schedule has 7 day slots, and each day has 4 rule slots. Any
                                // slot the reply does not fill stays null. For example, a reply
                                // with 3 days leaves taskSchedules[3] through taskSchedules[6]
                                // null.
                                TaskSchedule[] taskSchedules = new TaskSchedule[7];
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    // Each time_record entry must be a JSON object holding a
                                    // "rec_rule" array.
                                    JSONObject timeObject = (JSONObject) jsonArray.get(j);
                                    JSONArray recRule = timeObject.getJSONArray("rec_rule");
                                    TaskSchedule taskSchedule = new TaskSchedule();
                                    RecRule[] recRules = new RecRule[4];
                                    // The index of each rule in rec_rule becomes its slot in
                                    // recRules, so the reply order is kept.
                                    for (int i = 0; i < recRule.length(); i++) {
                                        RecRule rule = new RecRule();
                                        JSONObject recRuleObject = (JSONObject) recRule.get(i);
                                        int enable = recRuleObject.getInt("enable");
                                        rule.setEnable(enable);

                                        int mode = recRuleObject.getInt("mode");
                                        rule.setMode(mode);

                                        int startTime = recRuleObject.getInt("start_time");
                                        rule.setStart_time(startTime);

                                        int endTime = recRuleObject.getInt("end_time");
                                        rule.setEnd_time(endTime);

                                        recRules[i] = rule;
                                        // The same recRules array is set again on each pass. If a
                                        // day's rec_rule array is empty, setRec_rule is never
                                        // called and that day's schedule has no rule array at all.
                                        taskSchedule.setRec_rule(recRules);
                                    }

                                    taskSchedules[j] = taskSchedule;
                                    // The same rule applies here. With an empty time_record array,
                                    // setTime_record is never called, and the result carries only
                                    // storage_time.
                                    serverTimeRecordEnable.setTime_record(taskSchedules);
                                }
                                // The result holds storage_time, plus one TaskSchedule per day
                                // that the reply contained.
                                getRecordModeInfoCallBack.onSuccess(serverTimeRecordEnable);

                            } else {
                                getRecordModeInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            getRecordModeInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    } else {
                        BCLLog.e("MessageNotify buf == null");
                        getRecordModeInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                }
            }));

            // A task id of -1 means the listener will not run, so the failure is reported here.
            if (taskeId == -1L) {
                getRecordModeInfoCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }

            if (BusinessController.getInstance().startTask(taskeId) != 0L) {
                getRecordModeInfoCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

        } else {
            getRecordModeInfoCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     * 获取报警录像使能
     *
     * @param chnNum                             通道号
     * @param getAlarmRecordEnableCallBack 告警录像使能
     */
    @Override
    public void getAlarmRecordEnable(int chnNum, TDSDKListener.TDGetAlarmRecordEnableCallBack getAlarmRecordEnableCallBack) {
        if (getAlarmRecordEnableCallBack == null) {
            BCLLog.e("getAlarmRecordEnableCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            // The request object is sent empty. The channel is passed only as the chnNum argument.
            ConfigAlarmRecordEnable configAlarmRecordEnable = new ConfigAlarmRecordEnable();
            long taskeId = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), chnNum, 46, configAlarmRecordEnable, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long taskeId, String buf, int buf_len, int user_data) {
                    BusinessController.getInstance().stopTaskEx(taskeId);
                    if (buf != null && !"".equals(buf)) {
                        try {
                            JSONObject jsonObject = new JSONObject(buf);
                            // getInt throws when "ret" is missing, and both "content" and "enable"
                            // must be present on success.
                            if (jsonObject.getInt("ret") == 0) {
                                JSONObject objectE = jsonObject.getJSONObject("content");
                                // The raw int from content.enable is passed through unchanged.
                                int enable = objectE.getInt("enable");
                                getAlarmRecordEnableCallBack.onSuccess(enable);
                            } else {
                                // A nonzero ret is reported with the controller's last error code.
                                int errorCode = BusinessController.getInstance().getLastErrorCode();
                                getAlarmRecordEnableCallBack.onError(errorCode);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            getAlarmRecordEnableCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    } else {
                        BCLLog.e("MessageNotify buf == null");
                        getAlarmRecordEnableCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                }
            }));

            // No task was created, so the caller is told here.
            if (taskeId == -1L) {
                getAlarmRecordEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }

            if (BusinessController.getInstance().startTask(taskeId) != 0L) {
                getAlarmRecordEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

        } else {
            getAlarmRecordEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     * 设置警录像使能
     *
     * @param chnNum                             通道号
     * @param enable                             使能状态
     * @param setAlarmRecordEnableCallBack 设置是否开启报警录像回调
     */
    @Override
    public void setAlarmRecordEnable(int chnNum, int enable, TDSDKListener.TDSetAlarmRecordEnableCallBack setAlarmRecordEnableCallBack) {
        if (setAlarmRecordEnableCallBack == null) {
            BCLLog.e("setAlarmRecordEnableCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            ConfigAlarmRecordEnable configAlarmRecordEnable = new ConfigAlarmRecordEnable();
            // enable is passed through unchanged, with no range check.
            configAlarmRecordEnable.setEnable(enable);
            // The channel is written both into the config object and as the chnNum argument of the
            // call.
            configAlarmRecordEnable.setChannel(chnNum);
            long taskeId = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), chnNum, 45, configAlarmRecordEnable, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long taskeId, String buf, int buf_len, int user_data) {
                    BusinessController.getInstance().stopTaskEx(taskeId);
                    if (buf != null && !"".equals(buf)) {
                        try {
                            JSONObject jsonObject = new JSONObject(buf);
                            // getInt throws when "ret" is missing, so that case ends in the catch
                            // block with TD_HTTPS_DATA_ERROR.
                            int ret = jsonObject.getInt("ret");
                            if (ret == 0) {
                                setAlarmRecordEnableCallBack.onSuccess(ret);
                            } else {
                                // A nonzero ret is reported with the controller's last error code,
                                // not with ret.
                                int errorCode = BusinessController.getInstance().getLastErrorCode();
                                setAlarmRecordEnableCallBack.onError(errorCode);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            setAlarmRecordEnableCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    } else {
                        BCLLog.e("MessageNotify buf == null");
                        setAlarmRecordEnableCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                }
            }));

            // A task id of -1 means no listener call will follow, so this is the only callback.
            if (taskeId == -1L) {
                setAlarmRecordEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }

            if (BusinessController.getInstance().startTask(taskeId) != 0L) {
                setAlarmRecordEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            setAlarmRecordEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     * 设置录像模式
     * @param chanel        通道号
     * @param mode          录像模式
     * @param saveRecordModeCallBack
     */
    @Override
    public void saveRecordMode(final int chanel, ServerTimeRecordEnable mode, final TDSDKListener.TDSaveRecordModeCallBack saveRecordModeCallBack) {
        // A null callback ends the call with only a log line. No request is sent and nothing is
        // reported.
        if (saveRecordModeCallBack == null) {
            BCLLog.e("saveRecordModeCallBack == null");
            return;
        }
        // Both conditions must hold: the device reports online as 1 and holds a logon handle other
        // than -1. The SDK calls below take that handle as their first argument.
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            long taskId = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(),
                    chanel, 34, mode, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long lTaskID, String Buf, int Error, int Extra) {
                            // The task is stopped first so it is released on every path below,
                            // including empty replies and parse failures.
                            BusinessController.getInstance().stopTaskEx(lTaskID);
                            // A null or empty reply counts as a data error, never as success.
                            if (Buf == null || "".equals(Buf)) {
                                BCLLog.e("MessageNotify buf == null");
                                saveRecordModeCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                return;
                            }
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(Buf);
                                // getInt throws when "ret" is missing, and the catch below reports
                                // that as a data error.
                                int ret = jsonObject.getInt("ret");
                                if (ret == 0) {
                                    saveRecordModeCallBack.onSuccess(ret);
                                } else {
                                    // On a non-zero ret, the reported code is the controller's
                                    // last error, not the ret value itself.
                                    int errId = BusinessController.getInstance().getLastErrorCode();
                                    saveRecordModeCallBack.onError(errId);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                saveRecordModeCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }
                        }
                    }));
            // A task id of -1 means no task was created. Returning here keeps startTask from being
            // called with it.
            if (taskId == -1) {
                saveRecordModeCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            // Any non-zero start result counts as failure.
            if (BusinessController.getInstance().startTask(taskId) != 0) {
                saveRecordModeCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            saveRecordModeCallBack.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     *
     *获取语音列表
     *
     */

    @Override
    public void getSpeechList(final int channelNumber, final TDSDKListener.TDGetSpeechListCallBack getSpeechListCallBack) {
        if (getSpeechListCallBack == null) {
            BCLLog.e("getSpeechListCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            // The caller's channel number is one-based here and is sent minus one, so channel 1
            // goes out as 0. saveRecordMode and the alarm parameter methods pass their channel
            // unchanged.
            long taskId = BusinessController.getInstance().sdkGetAudioRecordingListEx(getLogonFd(),
                    channelNumber - 1, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long lTaskID, String Buf, int Error, int Extra) {
                            BusinessController.getInstance().stopTaskEx(lTaskID);
                            if (Buf == null || "".equals(Buf)) {
                                BCLLog.e("MessageNotify buf == null");
                                getSpeechListCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                return;
                            }
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(Buf);
                                // A reply without "ret" gives the default error. A reply with a
                                // non-zero ret gives the controller's last error code.
                                if (jsonObject.has("ret")){
                                    if (jsonObject.optInt("ret") == 0){
                                        Speech speech;
                                        List<Speech> list;
                                        JSONObject object = jsonObject.getJSONObject("content");
                                        JSONArray array = object.getJSONArray("audio_name");
                                        speech = new Speech();
                                        speech.setChannelNum(object.optInt("channel"));
                                        list = new ArrayList<>();
                                        // One Speech is built per entry in "audio_name", carrying
                                        // only the name. An empty array gives an empty list to
                                        // onSuccess, and the second onSuccess argument is always
                                        // null.
                                        for (int i = 0 ; i < array.length(); i++ ){
                                            Speech s = new Speech();
                                            s.setName((String) array.opt(i));
                                            list.add(s);
                                        }
                                        getSpeechListCallBack.onSuccess(list, null);
                                    }else {
                                        int errId = BusinessController.getInstance().getLastErrorCode();
                                        getSpeechListCallBack.onError(errId);
                                    }
                                }else {
                                    getSpeechListCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                getSpeechListCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }

                        }
                    }));
            if (taskId == -1) {
                getSpeechListCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            if (BusinessController.getInstance().startTask(taskId) != 0) {
                getSpeechListCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            getSpeechListCallBack.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     *
     * 播放语音
     *
     * */
    @Override
    public void playSpeech(int channel, String speechName, final TDSDKListener.TDPlaySpeechCallBack playSpeechCallBack) {
        if (playSpeechCallBack == null) {
            BCLLog.e("playSpeechCallBack == null");
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            // The channel gets the same one-based to zero-based shift as in getSpeechList, so
            // channel 3 is sent as 2.
            long taskId = BusinessController.getInstance().sdkPlayAudioRecordingEx(getLogonFd(),channel - 1,
                    speechName, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long lTaskID, String Buf, int Error, int Extra) {
                    BusinessController.getInstance().stopTaskEx(lTaskID);
                    if (Buf == null || "".equals(Buf)) {
                        BCLLog.e("MessageNotify buf == null");
                        playSpeechCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(Buf);
                        // Unlike getSpeechList, a reply missing "ret" reports the controller's
                        // last error code rather than the default error.
                        if (jsonObject.has("ret")) {
                            int ret = jsonObject.optInt("ret");
                                if (ret == 0) {
                                    playSpeechCallBack.onSuccess(ret);
                                } else {
                                    int errId = BusinessController.getInstance().getLastErrorCode();
                                    playSpeechCallBack.onError(errId);
                                }
                        }else {
                            int errId = BusinessController.getInstance().getLastErrorCode();
                            playSpeechCallBack.onError(errId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        playSpeechCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                }
            }));
            if (taskId == -1) {
                playSpeechCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            if (BusinessController.getInstance().startTask(taskId) != 0) {
                playSpeechCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            playSpeechCallBack.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }

    }

    /**
     * 获取录像预录参数
     * @param chanel
     * @param getSettingAlarmParamCallBack
     */
    @Override
    public void getSettingAlarmParam(final int chanel, final TDSDKListener.TDGetSettingAlarmParamCallBack getSettingAlarmParamCallBack) {
    // A null callback returns without writing a log line, unlike the speech methods.
    if (getSettingAlarmParamCallBack == null) {
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1 ) {
            // The empty AlarmRule serves only as the request template for the get.
            AlarmRule mode = new AlarmRule() ;
            long taskId = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(),
                    chanel, 31, mode, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long lTaskID, String Buf, int Error, int Extra) {
                            BusinessController.getInstance().stopTaskEx(lTaskID);
                            if (Buf == null || "".equals(Buf)) {
                                BCLLog.e("MessageNotify buf == null");
                                getSettingAlarmParamCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                return;
                            }
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(Buf);
                                int ret = jsonObject.getInt("ret");
                                if (ret == 0) {

                                    JSONObject content = null;
                                    content = jsonObject.getJSONObject("content");
                                    // The channel in the result is the one requested, not one read
                                    // from the reply. All three values are read with getInt, so a
                                    // reply missing any of them fails as a data error.
                                    AlarmRule status = new AlarmRule() ;
                                    status.setChannal(new int[]{chanel});
                                    status.setPre_enable(content.getInt("preEnable"));
                                    status.setDelay_time(content.getInt("delayTime"));
                                    status.setPre_time(content.getInt("preTime"));
                                    getSettingAlarmParamCallBack.onSuccess(status);

                                } else {
                                    int errId = BusinessController.getInstance().getLastErrorCode();
                                    getSettingAlarmParamCallBack.onError(errId);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getSettingAlarmParamCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }
                        }
                    }));
            if (taskId == -1) {
                getSettingAlarmParamCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            if (BusinessController.getInstance().startTask(taskId) != 0) {
                getSettingAlarmParamCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            getSettingAlarmParamCallBack.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     * 设置录像预录参数
     * @param chanel
     * @param setSettingAlarmParamCallBack
     */
    @Override
    public void setSettingAlarmParam(int chanel, AlarmRule mode, final TDSDKListener.TDSetSettingAlarmParamCallBack setSettingAlarmParamCallBack) {
        if (setSettingAlarmParamCallBack == null) {
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            // mode must not be null. It is changed in place, so after this call the caller's
            // object holds exactly the requested channel in its channel list.
            mode.setChannal(new int[]{chanel});
            long taskId = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(),
                    chanel, 32, mode, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long lTaskID, String Buf, int Error, int Extra) {
                            BusinessController.getInstance().stopTaskEx(lTaskID);
                            if (Buf == null || "".equals(Buf)) {
                                BCLLog.e("MessageNotify buf == null");
                                setSettingAlarmParamCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                return;
                            }
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(Buf);
                                int ret = jsonObject.getInt("ret");
                                if (ret == 0) {
                                    setSettingAlarmParamCallBack.onSuccess(ret);
                                } else {
                                    int errId = BusinessController.getInstance().getLastErrorCode();
                                    setSettingAlarmParamCallBack.onError(errId);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                setSettingAlarmParamCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }
                        }
                    }));
            if (taskId == -1) {
                setSettingAlarmParamCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            if (BusinessController.getInstance().startTask(taskId) != 0) {
                setSettingAlarmParamCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            setSettingAlarmParamCallBack.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     * 获取Disk信息
     * @param tFCardInformationCallBack
     */
    @Override
    public void getTFCardInformation(final TDSDKListener.TDGetTFCardInformationCallBack tFCardInformationCallBack) {
        if (tFCardInformationCallBack == null){
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1 ){
            // The request is sent on channel 0 with an empty DiskConfig as the template.
            DiskConfig info = new DiskConfig();
            long taskId = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(),
                    0, 58, info, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long lTaskID, String Buf, int Error, int Extra) {
                    BusinessController.getInstance().stopTaskEx(lTaskID);
                    if (Buf == null || "".equals(Buf)) {
                        BCLLog.e("MessageNotify buf == null");
                        tFCardInformationCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(Buf);
                        // A missing "ret" or any non-zero ret is reported as a data error, not as
                        // the controller's last error code.
                        if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {

                            JSONObject content = jsonObject.getJSONObject("content");
                            if (content == null){
                                tFCardInformationCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                return;
                            }
                            DiskInfo diskInfo;
                            ArrayList<DiskInfo> list = new ArrayList<>();
                            DiskConfig p = new DiskConfig();
                            p.setDiskcnt(content.getInt("diskcnt"));
                            // A disk count of zero or less returns an empty list through
                            // onSuccess. When the count is positive, the number of entries
                            // returned follows the length of "disk_info", not "diskcnt".
                            if (content.getInt("diskcnt") > 0) {
                                JSONArray disk_info = content.optJSONArray("disk_info");
                                list.clear();
                                for (int i = 0; i < disk_info.length(); i++) {
                                    diskInfo = new DiskInfo();
                                    // Every field is read with getInt or getString. One missing
                                    // key in any entry fails the whole reply as a data error, and
                                    // no partial list is returned.
                                    diskInfo.setDisk_id(disk_info.getJSONObject(i).getInt("disk_id"));
                                    diskInfo.setDiskfree(disk_info.getJSONObject(i).getInt("disk_free"));
                                    diskInfo.setDiskname(disk_info.getJSONObject(i).getString("diskname"));
                                    diskInfo.setDiskused(disk_info.getJSONObject(i).getInt("disk_used"));
                                    diskInfo.setDisksize(disk_info.getJSONObject(i).getInt("disk_size"));
                                    diskInfo.setSubareacnt(disk_info.getJSONObject(i).getInt("subareacnt"));
                                    diskInfo.setUseforbackup(disk_info.getJSONObject(i).getInt("useforbackup"));
                                    diskInfo.setFormatstate(disk_info.getJSONObject(i).getInt("formatstate"));
                                    diskInfo.setSleepstate(disk_info.getJSONObject(i).getInt("sleepstate"));
                                    list.add(diskInfo);
                                }
                                tFCardInformationCallBack.onSuccess(list);
                            } else {
                                tFCardInformationCallBack.onSuccess(list);
                            }
                        } else {
                            tFCardInformationCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    } catch (JSONException e) {
                        tFCardInformationCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        e.printStackTrace();
                    }
                }
            }));
            if (taskId == -1) {
                tFCardInformationCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            if (BusinessController.getInstance().startTask(taskId) != 0) {
                tFCardInformationCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        }else {
            tFCardInformationCallBack.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     * 格式化磁盘
     * @param formatDiskConfig
     * @param formatDiskCallBack
     */
    @Override
    public void formatDisk(FormatDiskConfig formatDiskConfig, final TDSDKListener.TDFormatDiskCallBack formatDiskCallBack) {
        if (formatDiskCallBack == null) {
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            long taskId = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(),
                    0, 57, formatDiskConfig, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long lTaskID, String Buf, int Error, int Extra) {
                            BusinessController.getInstance().stopTaskEx(lTaskID);
                            if (Buf == null || "".equals(Buf)) {
                                BCLLog.e("MessageNotify buf == null");
                                formatDiskCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                return;
                            }
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(Buf);
                                // Any reply that has "ret" goes to onSuccess, including non-zero
                                // values, so the caller has to check the value it receives. Only a
                                // missing "ret" reports the controller's last error.
                                if (jsonObject.has("ret")) {
                                    int ret = jsonObject.getInt("ret");

                                        formatDiskCallBack.onSuccess(ret);

                                } else {
                                    int errId = BusinessController.getInstance().getLastErrorCode();
                                    formatDiskCallBack.onError(errId);
                                }
                            } catch (JSONException e) {
                                formatDiskCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                e.printStackTrace();
                            }
                        }
                    }));
            if (taskId == -1) {
                formatDiskCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            if (BusinessController.getInstance().startTask(taskId) != 0) {
                formatDiskCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            // This runs only after a task id was obtained, whether or not startTask succeeded.
            setFormatDiskCallBack(formatDiskCallBack);
        } else {
            formatDiskCallBack.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    @Override
    public void getRecordDaysWithChannelNo(int channelNo, int chanType, int year, int month,TDSDKListener.TDGetRecordDaysCallBack tdGetRecordDaysCallBack) {
        // This shorter overload passes RecordType.RecordAll as the record type.
        getRecordDaysWithChannelNo(channelNo, chanType, year, month, TDEnumeration.RecordType.RecordAll.getValue(), tdGetRecordDaysCallBack);
    }

    /**
     * 获取录像天数
     * @param channelNo
     * @param chanType
     * @param year
     * @param month
     * @param tdGetRecordDaysCallBack
     */
    @Override
    public void getRecordDaysWithChannelNo(final int channelNo, final int chanType, int year, int month, int recordType, final TDSDKListener.TDGetRecordDaysCallBack tdGetRecordDaysCallBack) {
        // The callback must not be null, because every path below calls it without a check.
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            RecordDaysConfig recordDaysConfig = new RecordDaysConfig();
            recordDaysConfig.chan_type = chanType;
            recordDaysConfig.channel = channelNo;
            recordDaysConfig.file_type = 1;
            recordDaysConfig.record_type = 0;
            // count must match the length of recordDaysInfos. The request asks for exactly one
            // year and month.
            recordDaysConfig.count = 1;
            recordDaysConfig.recordDaysInfos = new RecordDaysInfo[1];
            recordDaysConfig.recordDaysInfos[0] = new RecordDaysInfo();
            recordDaysConfig.recordDaysInfos[0].year = year;
            recordDaysConfig.recordDaysInfos[0].month = month;

            long taskId = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(),
                    channelNo, 75, recordDaysConfig, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long lTaskID, String Buf, int Error, int Extra) {
                            BusinessController.getInstance().stopTaskEx(lTaskID);
                            // Every failure here, including a non-zero ret, is reported with the
                            // default error code rather than a data error or the last error code.
                            try {
                                JSONObject result = new JSONObject(Buf);
                                if (result.getInt("ret") == 0) {
                                    JSONObject jsonObject = result.getJSONObject("content");
                                    // Response fields are read with optInt, so a missing field
                                    // becomes 0 instead of failing the reply.
                                    RecordDaysConfig recordDaysConfig = new RecordDaysConfig();
                                    recordDaysConfig.setCount(jsonObject.optInt("count"));
                                    recordDaysConfig.setChan_type(jsonObject.optInt("chan_type"));
                                    recordDaysConfig.setChannel(jsonObject.optInt("channel"));
                                    recordDaysConfig.setFile_type(jsonObject.optInt("file_type"));
                                    recordDaysConfig.setRecord_type(jsonObject.optInt("record_type"));
                                    JSONArray record_days_info = jsonObject.optJSONArray("record_days_info");
                                    List<RecordDaysInfo> list = new ArrayList<>();
                                    // One RecordDaysInfo is built per entry of "record_days_info".
                                    // The entry's "day_list" is copied value by value into hours,
                                    // so a list such as [1, 5, 20] becomes an int array of length
                                    // 3. A missing value inside day_list becomes 0.
                                    for (int i = 0 ; i < record_days_info.length(); i ++){
                                        RecordDaysInfo info = new RecordDaysInfo();
                                        info.setMonth(record_days_info.optJSONObject(i).optInt("month"));
                                        info.setYear(record_days_info.optJSONObject(i).optInt("year"));
                                        JSONArray day_list = record_days_info.optJSONObject(i).optJSONArray("day_list");
                                        int[] hours = new int[day_list.length()];
                                        for (int j = 0; j < day_list.length(); j++){
                                            hours[j] = day_list.optInt(j);
                                        }
                                        info.setDayList(hours);
                                        list.add(info);
                                    }
                                    tdGetRecordDaysCallBack.onSuccess(list);
                                } else {
                                    tdGetRecordDaysCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                }
                            } catch (JSONException e) {
                                tdGetRecordDaysCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                e.printStackTrace();
                            }
                        }
                    }));
            if (taskId == -1) {
                tdGetRecordDaysCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            if (BusinessController.getInstance().startTask(taskId) != 0) {
                tdGetRecordDaysCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } else {
            tdGetRecordDaysCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    /**
     * The result arrives only through the listener. A nonzero device ret comes back through
     * onSuccess with a null array, so callers must check ret before reading the values.
     */
    @Override
    public void get3DPresetCruiseEnable(int iInChannelNo, final TDSDKListener.TDGet3DPresetCruiseAuthorityListener tdGet3DPresetCruiseAuthorityListener) {
        if (!BusinessController.getInstance().isUseApiEnable()) {
            tdGet3DPresetCruiseAuthorityListener.onError(TDConstants.TDMessageCode.TD_HTTPS_ACCESS_TOKEN_INVALID.getValue());
            return;
        }

        // Needs a non-negative channel, a live logon handle (not -1) and online state 1. Otherwise
        // the listener gets TD_SDK_DEVICE_NOT_ONLINE and no request is made.
        if (iInChannelNo >= 0 && getLogonFd() != -1 && getIsOnline() == 1) {
            int[] id_list = new int[3];
            id_list[0] = 15;
            id_list[1] = 16;
            id_list[2] = 17;

            int[] value_list = new int[1];
            value_list[0] = 0;

            final DeviceAbility deviceAbility = new DeviceAbility();
            deviceAbility.setChnNum(iInChannelNo);
            // The count must equal the length of id_list, which is three here.
            deviceAbility.setCount(3);
            deviceAbility.setValue_list(value_list);
            deviceAbility.setId_list(id_list);
            deviceAbility.setResult(0);
            long setCruisefd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), iInChannelNo, 68, deviceAbility, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long fd, String buf, int buflen, int advanceId) {
                    // The task is stopped before the reply is parsed, so the fd is released on
                    // every path, including empty or malformed replies.
                    BusinessController.getInstance().stopTaskEx(fd);
                    try {
                        // An empty buffer means the native request failed, so the SDK's last error
                        // code is passed on instead of a data error.
                        if (TextUtils.isEmpty(buf)) {
                            int lastError = BusinessController.getInstance().getLastErrorCode();
                            tdGet3DPresetCruiseAuthorityListener.onError(lastError);
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(buf);
                        int ret = jsonObject.optInt("ret");
                        if (ret != 0) {
                            tdGet3DPresetCruiseAuthorityListener.onSuccess(ret, null);
                            return;
                        }
                        JSONObject content = jsonObject.optJSONObject("content");
                        if (content == null) {
                            tdGet3DPresetCruiseAuthorityListener.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            return;
                        }
                        // getJSONArray throws when either array is absent, and the catch below
                        // reports that as TD_HTTPS_DATA_ERROR.
                        JSONArray value_list = content.getJSONArray("value_list");
                        JSONArray id_list = content.getJSONArray("id_list");
                        if (value_list.length() < 1 || id_list.length() < 1) {
                            tdGet3DPresetCruiseAuthorityListener.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            return;
                        }

                        // The result always has three slots, one per requested id. Slots with no
                        // value stay 0; for example, value_list [1,0] gives {1,0,0}.
                        int[] temp = new int[3];
                        for (int i = 0; i < value_list.length(); i++) {
                            temp[i] = value_list.optInt(i);
                        }
                        tdGet3DPresetCruiseAuthorityListener.onSuccess(ret, temp);

                    } catch (JSONException e) {
                        BCLLog.e("e " + e.getMessage());
                        tdGet3DPresetCruiseAuthorityListener.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                }
            }));
            // -1 means no request was created, so no MessageNotify will follow and the error is
            // reported here.
            if (setCruisefd == -1) {
                BCLLog.e("setCruisefd == -1");
                tdGet3DPresetCruiseAuthorityListener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            // startTask returns 0 on success. Any other value is reported as a request error.
            long set3DLocationFd = BusinessController.getInstance().startTask(setCruisefd);
            if (set3DLocationFd != 0) {
                BCLLog.e("startTask set3DLocationFd failed");
                tdGet3DPresetCruiseAuthorityListener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
        } else {
            tdGet3DPresetCruiseAuthorityListener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }

    }

    /**
     * Every key is optional, and a missing key leaves its field unchanged. Null input is ignored.
     * A JSON error is only printed, and fields set before the failing key keep their new values.
     */
    private void getDDNSType(String strJson) {

        if (strJson != null) {

            try {

                JSONObject jsonObject = new JSONObject(strJson);

                if (jsonObject.has("product_type"))
                    setiDevTypeId(jsonObject.getInt("product_type"));

                if (jsonObject.has("light_enable"))
                    getDeviceAuth().setLightEnable(jsonObject.getInt("light_enable"));

                if (jsonObject.has("kernel_version"))
                    setStrKernelVersion(jsonObject.getString("kernel_version"));


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * There is no online or logon check here. The ability object always carries channel number 1,
     * while channelNo is passed to sdkGetConfigEx. An empty reply returns without calling the
     * listener.
     */
    @Override
    public void getDeviceTalkAbility(final int channelNo, final TDSDKListener.TDGetDeviceTalkAbilityListener tdGetDeviceTalkAbilityListener) {
        DeviceAbility deviceAbility = new DeviceAbility();
        deviceAbility.setChnNum(1);
        int[] id_list = new int[1];
        id_list[0] = 4;
        deviceAbility.setCount(1);
        deviceAbility.setId_list(id_list);
        // Only one ability request is kept outstanding: a previous one is stopped, and its stored
        // fd is cleared first.
        if (getGetDevAbilityEnableFd() != -1) {
            BusinessController.getInstance().stopTaskEx(getGetDevAbilityEnableFd());
            setGetDevAbilityEnableFd(-1);
        }
        long getDevAbilityEnableFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), channelNo, 68, deviceAbility, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long fd, String buf, int buflen, int advanceId) {
                BusinessController.getInstance().stopTaskEx(fd);
                try {
                    if (TextUtils.isEmpty(buf)) {
                        BusinessController.getInstance().getLastErrorCode();
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.optInt("ret");
                    if (ret != 0) {
                        tdGetDeviceTalkAbilityListener.onSuccess(ret, null);
                        return;
                    }
                    JSONObject content = jsonObject.optJSONObject("content");
                    if (content == null) {
                        tdGetDeviceTalkAbilityListener.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    JSONArray value_list = content.getJSONArray("value_list");
                    JSONArray id_list = content.getJSONArray("id_list");

                    if (value_list.length() < 1 || id_list.length() < 1) {
                        tdGetDeviceTalkAbilityListener.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    int[] temp = new int[1];
                    for (int i = 0; i < temp.length; i++) {
                        temp[0] = value_list.optInt(i);
                    }
                    tdGetDeviceTalkAbilityListener.onSuccess(ret, temp);

                } catch (JSONException e) {
                    BCLLog.e("e " + e.getMessage());
                    tdGetDeviceTalkAbilityListener.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        }));

        // The stored fd is -1 whenever creation or start failed, so the next call does not stop a
        // task that never ran.
        if (getDevAbilityEnableFd == -1) {
            setGetDevAbilityEnableFd(getDevAbilityEnableFd);
            return;
        } else {
            long errId = BusinessController.getInstance().startTask(getDevAbilityEnableFd);
            if (errId != 0) {
                setGetDevAbilityEnableFd(-1);
            } else {
                setGetDevAbilityEnableFd(getDevAbilityEnableFd);
            }
        }
    }

    /**
     * This always reports 0 without querying the device.
     */
    @Override
    public void getInVolCtrSupportAbiliity(int channelNo, TDSDKListener.TDGetVolumeSupportCallBack tdGetVolumeSupportCallBack) {
        tdGetVolumeSupportCallBack.onSuccess(0);
    }

    /**
     * This always reports 0 without querying the device.
     */
    @Override
    public void getOutVolCtrSupportAbiliity(int channelNo, TDSDKListener.TDGetVolumeSupportCallBack tdGetVolumeSupportCallBack) {
        tdGetVolumeSupportCallBack.onSuccess(0);
    }

    /**
     * Runs on the io scheduler. It fills in the channel count if unknown, builds the channel
     * permission list once, then applies the ability flags from getStrAblity by index.
     */
    @Override
    public void getChannelAuth() {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // The count is queried only while not yet positive. A failed query raises an
                // error, which makes retryWhen resubscribe.
                if (getiChannelCount() <= 0) {
                    ChannelNum channelNumJni = new ChannelNum();
                    int ret = BusinessController.getInstance().sdkGetConfig(getLogonFd(), 0, 15, channelNumJni);
                    BCLLog.i("channelNumJni.num---" + channelNumJni.num);
                    if (ret >= 0) {
                        setiChannelCount(channelNumJni.num);
                    }
                    if (getiChannelCount() <= 0) {
                        //未获取到正确通道数量
                        BCLLog.e("getiChannelCount() < 0");
                        emitter.onError(new Throwable("getiChannelCount() < 0"));
                        return;
                    }
                }

                // The list is built only when none exists. Later calls update the same
                // TDChannelAuth objects in place.
                List<TDChannelAuth> tdChannelAuthList = getChannelAuthList();
                if (tdChannelAuthList == null) {
                    tdChannelAuthList = new ArrayList<>();
                    for (int i = 1; i <= getiChannelCount(); i++) {
                        TDChannelAuth tdChannelAuth = new TDChannelAuth();
                        tdChannelAuth.setParentId(getProductId());
                        tdChannelAuth.setChannelId(getProductId() + i);
                        tdChannelAuth.setiNum(i);
                        // Admin accounts start with real-time play, hard play and PTZ permissions
                        // on every new channel.
                        if(getDeviceAuth().isAdminAuth()){
                            tdChannelAuth.setRmtRealplayAuth(1);
                            tdChannelAuth.setRmtHardplayAuth(1);
                            tdChannelAuth.setRmtPtzcontrolAuth(1);
                        }
                        tdChannelAuthList.add(tdChannelAuth);
                    }
                    setChannelAuthList(tdChannelAuthList);
                }
                // Each flag is applied only if the array is long enough. A shorter array leaves
                // that permission as it was, except index 5, which falls back to secret type 0.
                int[] abilities = TDCommon.getAblity(getDeviceAuth().getStrAblity());
                // 远程语音
                if (abilities.length > 0) {
                    if (abilities[0] == 1) {
                        for (TDChannelAuth tdTDChannelAuth : tdChannelAuthList) {
                            tdTDChannelAuth.setRmtVCAuth(1);
                        }
                    } else {
                        for (TDChannelAuth tdTDChannelAuth : tdChannelAuthList) {
                            tdTDChannelAuth.setRmtVCAuth(0);
                        }
                    }
                }
                // 远程对讲
                if (abilities.length > 1) {
                    if (abilities[1] == 1) {
                        for (TDChannelAuth tdTDChannelAuth : tdChannelAuthList) {
                            tdTDChannelAuth.setRmtTalkAuth(1);
                        }
                        getDeviceAuth().setTalkEnable(true);
                    } else {
                        for (TDChannelAuth tdTDChannelAuth : tdChannelAuthList) {
                            tdTDChannelAuth.setRmtTalkAuth(0);
                        }
                        getDeviceAuth().setTalkEnable(false);
                    }
                }

                //远程预览、回放、云台控制权限
                if (abilities.length > 2) {
                    // Collects permission changes to push in one batch, with three entries per
                    // channel (hardplay, ptzcontrol, realplay).
                    JSONArray unlineChange = new JSONArray();
                    if (abilities[2] == 1) {
                        ChannelAuthority channelAuthority = new ChannelAuthority();
                        channelAuthority.setUserName(getUsername());
                        // Per-user permission arrays are fetched by username and read by list
                        // position, 0-based.
                        int ret = BusinessController.getInstance().sdkGetConfig(getLogonFd(), 0, 50, channelAuthority);
                        int channelNo = 0;
                        if (ret == 0) {
                            for (TDChannelAuth tdTDChannelAuth : tdChannelAuthList) {
                                // Stops once the device has returned fewer entries than there are
                                // channels. The remaining channels keep their old values and are
                                // not pushed.
                                if (channelAuthority.getRmtRealplayAuth().length <= channelNo) {
                                    break;
                                }
                                // Admin overrides whatever the device returned for this user.
                                if (getDeviceAuth().isAdminAuth()) {
                                    tdTDChannelAuth.setRmtRealplayAuth(1);
                                    tdTDChannelAuth.setRmtHardplayAuth(1);
                                    tdTDChannelAuth.setRmtPtzcontrolAuth(1);
                                    addChannelAuthToArray(unlineChange, tdTDChannelAuth.getChannelId(), "rmtHardplayAuth", 1);
                                    addChannelAuthToArray(unlineChange, tdTDChannelAuth.getChannelId(), "rmtPtzcontrolAuth", 1);
                                    addChannelAuthToArray(unlineChange, tdTDChannelAuth.getChannelId(), "rmtRealplayAuth", 1);
                                } else {
                                    tdTDChannelAuth.setRmtRealplayAuth(channelAuthority.getRmtRealplayAuth()[channelNo]);
                                    tdTDChannelAuth.setRmtHardplayAuth(channelAuthority.getRmtHardplayAuth()[channelNo]);
                                    tdTDChannelAuth.setRmtPtzcontrolAuth(channelAuthority.getRmtPtzcontrolAuth()[channelNo]);
                                    addChannelAuthToArray(unlineChange, tdTDChannelAuth.getChannelId(), "rmtHardplayAuth", channelAuthority.getRmtHardplayAuth()[channelNo]);
                                    addChannelAuthToArray(unlineChange, tdTDChannelAuth.getChannelId(), "rmtPtzcontrolAuth", channelAuthority.getRmtPtzcontrolAuth()[channelNo]);
                                    addChannelAuthToArray(unlineChange, tdTDChannelAuth.getChannelId(), "rmtRealplayAuth", channelAuthority.getRmtRealplayAuth()[channelNo]);
                                }
                                channelNo++;
                            }
                        } else {
                            // If the permission query fails, every channel is granted all three
                            // permissions.
                            for (TDChannelAuth tdTDChannelAuth : tdChannelAuthList) {
                                tdTDChannelAuth.setRmtRealplayAuth(1);
                                tdTDChannelAuth.setRmtHardplayAuth(1);
                                tdTDChannelAuth.setRmtPtzcontrolAuth(1);
                                addChannelAuthToArray(unlineChange, tdTDChannelAuth.getChannelId(), "rmtHardplayAuth", tdTDChannelAuth.getRmtHardplayAuth());
                                addChannelAuthToArray(unlineChange, tdTDChannelAuth.getChannelId(), "rmtPtzcontrolAuth", tdTDChannelAuth.getRmtPtzcontrolAuth());
                                addChannelAuthToArray(unlineChange, tdTDChannelAuth.getChannelId(), "rmtRealplayAuth", tdTDChannelAuth.getRmtRealplayAuth());
                            }
                        }
                    } else {
                        // With flag 2 off, permissions are not restricted per user, so every
                        // channel gets all three.
                        for (TDChannelAuth tdTDChannelAuth : tdChannelAuthList) {
                            tdTDChannelAuth.setRmtRealplayAuth(1);
                            tdTDChannelAuth.setRmtHardplayAuth(1);
                            tdTDChannelAuth.setRmtPtzcontrolAuth(1);
                            addChannelAuthToArray(unlineChange, tdTDChannelAuth.getChannelId(), "rmtHardplayAuth", tdTDChannelAuth.getRmtHardplayAuth());
                            addChannelAuthToArray(unlineChange, tdTDChannelAuth.getChannelId(), "rmtPtzcontrolAuth", tdTDChannelAuth.getRmtPtzcontrolAuth());
                            addChannelAuthToArray(unlineChange, tdTDChannelAuth.getChannelId(), "rmtRealplayAuth", tdTDChannelAuth.getRmtRealplayAuth());
                        }
                    }
                    // The batch is pushed only if at least one entry was collected.
                    if (unlineChange.length() > 0) {
                        TDDeviceManage.getInstance().multiAddOrUpdateChannelsAbility(unlineChange.toString());
                    }
                }


                if (abilities.length > 3) {
                    if (abilities[3] == 1) {
                        for (TDChannelAuth tdTDChannelAuth : tdChannelAuthList) {
                            tdTDChannelAuth.setRmtFrontTalkAuth(1);
                        }
                    } else {
                        for (TDChannelAuth tdTDChannelAuth : tdChannelAuthList) {
                            tdTDChannelAuth.setRmtFrontTalkAuth(0);
                        }
                    }
                }
                if (abilities.length > 4) {
                    if (abilities[4] == 1) {
                        for (TDChannelAuth tdTDChannelAuth : tdChannelAuthList) {
                            tdTDChannelAuth.setPlaybackOneHoleAuth(1);
                        }
                    } else {
                        for (TDChannelAuth tdTDChannelAuth : tdChannelAuthList) {
                            tdTDChannelAuth.setPlaybackOneHoleAuth(0);
                        }
                    }
                }

                if (abilities.length > 5) {
                    if (abilities[5] == 1) {
                        getDeviceAuth().setSecretType(1);
                    } else {
                        getDeviceAuth().setSecretType(0);
                    }
                } else {//ablityint长度不足，使用默认密码类型
                    getDeviceAuth().setSecretType(0);
                }

                //获取设备支持的音频采样精度
                if (abilities.length > 6) {
                    if (abilities[6] == 1) {
                        getAudioSampleRate();
                    }
                }

                if (abilities.length > 7) {
                    if (abilities[7] == 1) {
                        getDeviceAuth().setNewWgProtocol(true);//新的网关协议
                        getHostEnableAbility();
                    }
                }
                emitter.onComplete();
            }
        }).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Observable<Throwable> errors) throws Exception {
                return errors.zipWith(
                        // 出错后按1秒间隔重新订阅
                        Observable.interval(1, TimeUnit.SECONDS),
                        new BiFunction<Throwable, Long, Object>() {
                            @Override
                            public Object apply(Throwable o, Long o2) throws Exception {
                                return Observable.timer(o2, TimeUnit.SECONDS);
                            }
                        });
            }
        }).timeout(3, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onError(Throwable e) {
                // Failures, including the timeout, are logged only. No listener is told.
                BCLLog.e(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 添加通道权限到集合中
     */
    private void addChannelAuthToArray(JSONArray unlineChange, String devId, String configName, int state) {
        if (unlineChange == null) {
            BCLLog.e("addChannelAuthToArray == null");
            return;
        }
        JSONObject channelJsonObject = new JSONObject();
        try {
            channelJsonObject.put("id", UUID.randomUUID().toString().replace("-", ""));
            channelJsonObject.put("configName", configName);
            channelJsonObject.put("state", state);
            channelJsonObject.put("devId", devId);
            unlineChange.put(channelJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null callback makes this a no-op. getDevAbilityEnableFinish is called after any parsed
     * reply, including a JSON error. It is not called for an empty reply or when the request fails
     * to start.
     */
    @Override
    public void getDevAbilityEnable(final int iInChannelNo, final TDSDKListener.TDGetDevAbilityEnableCallBack getDevAbilityEnableCallBack) {
        if (getDevAbilityEnableCallBack == null) {
            return;
        }
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            DeviceAbility deviceAbility = new DeviceAbility();
            deviceAbility.setChnNum(iInChannelNo);
            int[] id_list = new int[2];
            id_list[0] = 13;
            id_list[1] = 14;
            deviceAbility.setCount(2);
            deviceAbility.setId_list(id_list);
            long getDevAbilityEnableFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), iInChannelNo, 68, deviceAbility, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long fd, String buf, int buflen, int advanceId) {
                    BusinessController.getInstance().stopTaskEx(fd);
                    if (buf == null || "".equals(buf)) {
                        BCLLog.e("MessageNotify buf == null");
                        getDevAbilityEnableCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(buf);
                        // A reply without ret is reported as TD_DEFAULT_ERROR.
                        if (jsonObject.has("ret")) {
                            int ret = jsonObject.getInt("ret");
                            if (ret == 0) {
                                // If content or either array is missing, getJSON* throws. The
                                // catch only prints it, so the callback gets no onError before
                                // finish.
                                JSONObject content = jsonObject.getJSONObject("content");
                                JSONArray value_list = content.getJSONArray("value_list");
                                JSONArray id_list = content.getJSONArray("id_list");
                                getDevAbilityEnableCallBack.onSuccess(value_list, id_list);

                            } else {
                                getDevAbilityEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        } else {
                            getDevAbilityEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getDevAbilityEnableCallBack.getDevAbilityEnableFinish();
                }
            }));
            if (getDevAbilityEnableFd == -1) {
                BCLLog.e("setCruisefd == -1");
                getDevAbilityEnableCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            long set3DLocationFd = BusinessController.getInstance().startTask(getDevAbilityEnableFd);
            if (set3DLocationFd != 0) {
                BCLLog.e("startTask set3DLocationFd failed");
                getDevAbilityEnableCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
        } else {
            getDevAbilityEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    @Override
    public void getFlashState(final int chnNum, final TDSDKListener.TDGetFlashOrLasterCallBack getFlashOrLasterCallBack) {

        if(getFlashOrLasterCallBack == null) return;
        if(getIsOnline() != 1 || getLogonFd() == -1){
            getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        CommonSwitch commonSwitch = new CommonSwitch();
        commonSwitch.setChnNum(chnNum);
        commonSwitch.setCmd(1);
        commonSwitch.setCount(1);
        long getCruisefd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), chnNum, 70, commonSwitch, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskFd, String buf, int msgType, int msgParam) {
                // The task is stopped before the reply is examined, so it is released whatever the
                // outcome.
                BusinessController.getInstance().stopTaskEx(taskFd);
                if(buf == null || buf.equals("")){
                    BCLLog.e("buf == null || buf.equals('')");
                    getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                try {

                    JSONObject jsonObject = new JSONObject(buf);
                    if(jsonObject.has("ret")){
                        int ret = jsonObject.getInt("ret");
                        if(ret == 0){
                            JSONObject content = jsonObject.getJSONObject("content");
                            JSONArray jsonArray = content.getJSONArray("state");
                            if(jsonArray != null && jsonArray.length() > 0){
                                try{
                                    int status = jsonArray.getInt(0);
                                    getFlashOrLasterCallBack.onSuccess(status);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                }
                            }
                        }else{
                            int errorCode = BusinessController.getInstance().getLastErrorCode();
                            getFlashOrLasterCallBack.onError(errorCode);
                        }
                    }
                    // Finish runs after either a success or an error result, even when "ret" is
                    // missing or "state" is empty. It does not run when parsing throws.
                    getFlashOrLasterCallBack.getFlashOrLasterFinish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        }));
        // -1 means no task could be created. A started task (0) reports back only through
        // MessageNotify above.
        if(getCruisefd == -1){
            BCLLog.e("setCruisefd == -1");
            getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }else{
            if(BusinessController.getInstance().startTask(getCruisefd) == 0){
            }else{
                BCLLog.e("startTask set3DLocationFd failed");
                getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }

        }
    }

    @Override
    public void getLasterState(final int chnNum, final TDSDKListener.TDGetFlashOrLasterCallBack getFlashOrLasterCallBack) {
        if(getFlashOrLasterCallBack == null) return;
        if(getIsOnline() != 1 || getLogonFd() == -1){
            getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        CommonSwitch commonSwitch = new CommonSwitch();
        commonSwitch.setChnNum(chnNum);
        commonSwitch.setCmd(2);
        commonSwitch.setCount(1);
        long getCruisefd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), chnNum, 70, commonSwitch, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskFd, String buf, int msgType, int msgParam) {
                // The task is stopped before the reply is examined, so it is released whatever the
                // outcome.
                BusinessController.getInstance().stopTaskEx(taskFd);
                if(buf == null || buf.equals("")){
                    BCLLog.e("buf == null || buf.equals('')");
                    getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                try {

                    JSONObject jsonObject = new JSONObject(buf);
                    if(jsonObject.has("ret")){
                        int ret = jsonObject.getInt("ret");
                        if(ret == 0){
                            JSONObject content = jsonObject.getJSONObject("content");
                            JSONArray jsonArray = content.getJSONArray("state");
                            if(jsonArray != null && jsonArray.length() > 0){
                                try{
                                    int status = jsonArray.getInt(0);
                                    getFlashOrLasterCallBack.onSuccess(status);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                }
                            }
                        }else{
                            int errorCode = BusinessController.getInstance().getLastErrorCode();
                            getFlashOrLasterCallBack.onError(errorCode);
                        }
                    }
                    // Finish runs after either a success or an error result, even when "ret" is
                    // missing or "state" is empty. It does not run when parsing throws.
                    getFlashOrLasterCallBack.getFlashOrLasterFinish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        }));
        // -1 means no task could be created. A started task (0) reports back only through
        // MessageNotify above.
        if(getCruisefd == -1){
            BCLLog.e("setCruisefd == -1");
            getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }else{
            if(BusinessController.getInstance().startTask(getCruisefd) == 0){
            }else{
                BCLLog.e("startTask set3DLocationFd failed");
                getFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }

        }
    }

    @Override
    public void setFlashOrLasterState(final int chnNum, final boolean flag, final int cmd, final TDSDKListener.TDSetFlashOrLasterCallBack setFlashOrLasterCallBack) {
        if(setFlashOrLasterCallBack == null) return;
        if(getIsOnline() != 1 || getLogonFd() == -1){
            setFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // The flag is sent as a one-element status array (1 on, 0 off), matching the count of 1
        // set below.
        int[] status = new int[1];
        if(flag){
            status[0] = 1;
        }else{
            status[0] = 0;
        }
        CommonSwitch commonSwitch = new CommonSwitch();
        commonSwitch.setChnNum(chnNum);
        commonSwitch.setCmd(cmd);
        commonSwitch.setCount(1);
        commonSwitch.setStatus(status);
        long setCruisefd = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), chnNum, 69, commonSwitch, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskFd, String buf, int msgType, int msgParam) {
                // The task is stopped before the reply is examined. Unlike the getters, no finish
                // callback is made here.
                BusinessController.getInstance().stopTaskEx(taskFd);
                if(buf == null || buf.equals("")){
                    BCLLog.e("buf == null || buf.equals('')");
                    setFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                try {

                    JSONObject jsonObject = new JSONObject(buf);
                    if(jsonObject.has("ret")){
                        int ret = jsonObject.getInt("ret");
                        if(ret == 0){
                            setFlashOrLasterCallBack.onSuccess(ret);
                        }else{
                            int errorCode = BusinessController.getInstance().getLastErrorCode();
                            setFlashOrLasterCallBack.onError(errorCode);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    setFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        }));
        // -1 means no task could be created. A started task (0) reports back only through
        // MessageNotify above.
        if(setCruisefd == -1){
            BCLLog.e("setStateFd == -1");
            setFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }else{
            if(BusinessController.getInstance().startTask(setCruisefd) == 0){

            }else{
                BCLLog.e("startTask setFlashOrLasterState failed");
                setFlashOrLasterCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }

        }
    }

    @Override
    public void getP2PDeviceVersionInfo(TDSDKListener.TDGetP2PDeviceVersionInfoCallBack callBack) {
        // This device type always answers not-have-auth and sends no request; the same holds for
        // the P2P and version methods below.
        callBack.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue());
    }

    @Override
    public void getP2PDeviceUpdateVersionInfo(DeviceVersion version, TDSDKListener.TDGetP2PDeviceUpdateVersionInfoCallBack callBack) {
        callBack.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue());
    }

    @Override
    public void startP2PDeviceUpdate(DeviceVersion version, TDSDKListener.TDStartP2PDeviceUpdateCallBack callBack) {
        callBack.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue());
    }

    @Override
    public void modifyDeviceVersion(DeviceVersion version, TDSDKListener.TDModifyDeviceVersionCallBack callBack) {
        callBack.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue());
    }

    @Override
    public void getP2PUpdateStatus(DeviceVersion version, TDSDKListener.TDGetP2PUpdateStatusCallBack callBack) {
        callBack.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue());
    }

    @Override
    public void setManualRecord(final int channelNo, final SetManualRecord data, final TDSDKListener.TDSetManualRecordCallBack callBack) {
        if(callBack == null){
            BCLLog.e("setManualRecordCallBack == null");
            return;
        }
        // A negative channel is reported with the same not-online code as an offline device.
        if(channelNo < 0 || getIsOnline() != 1 || getLogonFd() == -1){
            BCLLog.e("channelNo < 0 || getIsOnline() != AppMacro.DEVICE_IS_ONLINE || getLogonFd() == -1");
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // This call is synchronous. 0 is success, -2 not supported, -3 no agreement, and anything
        // else is the default error.
        int result = BusinessController.getInstance().sdkSetConfig(getLogonFd(), channelNo, 78, data);
        if(result == 0){
            callBack.onSuccess(result);
        }else if(result == -2){
            callBack.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_SUPPORT.getValue());
        }else if(result == -3){
            callBack.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AGREEMENT.getValue());
        }else{
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    @Override
    public void getManualRecord(final int channelNo, final SetManualRecord data, final TDSDKListener.TDGetManualRecordCallBack callBack) {
        if(callBack == null){
            BCLLog.e("getChannelsNameCallback == null");
            return;
        }
        if(channelNo < 0 || getIsOnline() != 1 || getLogonFd() == -1){
            BCLLog.e("channelNo < 0 || getIsOnline() != AppMacro.DEVICE_IS_ONLINE || getLogonFd() == -1");
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // This call is synchronous with the same result mapping as setManualRecord. onSuccess
        // receives the result code 0.
        int result = BusinessController.getInstance().sdkGetConfig(getLogonFd(), channelNo, 79, data);
        if(result == 0){
            callBack.onSuccess(result);
        }else if(result == -2){
            callBack.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_SUPPORT.getValue());
        }else if(result == -3){
            callBack.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AGREEMENT.getValue());
        }else{
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    @Override
    public void notifyDeviceLogonStatus(int event) {
        // The logon event is only forwarded as an app-local broadcast.
        sendBroadCast(event);
    }

    @Override
    public void getDeviceVersionInfo(TDSDKListener.TDGetDeviceVersionInfoCallBack getDeviceVersionInfoCallBack) {
        if(getDeviceVersionInfoCallBack == null){
            BCLLog.e("getDeviceVersionInfoCallBack == null");
            return;
        }
        DeviceVersion deviceVersion = new DeviceVersion();
        // The version comes from the stored kernel version, without a device request.
        deviceVersion.setVersion(getStrKernelVersion());
        getDeviceVersionInfoCallBack.onSuccess(deviceVersion);
    }

    @Override
    public boolean isAdminAuth() {
        return getDeviceAuth().isAdminAuth();
    }

    @Override
    public void getHourlyChimeFunction(int chnNum, TDSDKListener.TDHourlyChimeFunctionCallBack hourlyChimeFunctionCallBack) {
        // This device type always reports both chime values as false, without asking the device.
        if(hourlyChimeFunctionCallBack != null)hourlyChimeFunctionCallBack.onSuccess(false, false);
    }

    @Override
    public void getVoiceAutoEnable(int chnNum, TDSDKListener.TDGetVoiceAutoEnableCallBack getVoiceAutoEnableCallBack) {
        // This device type always reports false, without asking the device.
        if(getVoiceAutoEnableCallBack != null)getVoiceAutoEnableCallBack.onSuccess(false);
    }

    private void getHostEnableAbility(){
        DeviceAbility deviceAbility = new DeviceAbility();
        deviceAbility.setChnNum(0);
        // ability ids queried from the device
        int[] id_list = new int[]{1, 10, 11, 19};
        // The count must equal the length of id_list.
        deviceAbility.setCount(4);
        deviceAbility.setId_list(id_list);
        // Any earlier ability request is stopped first, so only one is pending. Its fd is cleared
        // so a stale task is never stopped twice.
        if(getGetDevAbilityEnableFd() != -1){
            BusinessController.getInstance().stopTaskEx(getGetDevAbilityEnableFd());
            setGetDevAbilityEnableFd(-1);
        }
        // The reply goes to the shared messageCallBack, not to a caller callback.
        long getDevAbilityEnableFd =  BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), 0, 68, deviceAbility, messageCallBack);
        if(getDevAbilityEnableFd == -1){
            setGetDevAbilityEnableFd(getDevAbilityEnableFd);
            return;
        }else{
            if(BusinessController.getInstance().startTask(getDevAbilityEnableFd) == 0){
                setGetDevAbilityEnableFd(getDevAbilityEnableFd);
            }else{
                setGetDevAbilityEnableFd(-1);
            }
        }
    }

    private void getAudioSampleRate() {
        long getAudioSampleRatefd = getGetAudioSampleRatefd();
        // A pending sample-rate request is stopped and both counters are reset, so the sequence
        // starts again from the first batch.
        if(getAudioSampleRatefd != -1){
            BusinessController.getInstance().stopTaskEx(getAudioSampleRatefd);
            setGetAudioSampleRatefd(-1);
            setGetAudioSampleRateCounts(0);
            setGetAudioSampleRateCurCounts(0);
        }
        // The round count is worked out only at the start of a sequence, when no round has run
        // yet.
        if(getGetAudioSampleRateCurCounts() == 0){
            setGetAudioSampleRateCounts(getiChannelCount() / 32);
            if(getiChannelCount() % 32 > 0) setGetAudioSampleRateCounts(getGetAudioSampleRateCounts() + 1);
        }
        // Channels are queried in batches of 32. For 70 channels the round count is 70 / 32 = 2,
        // plus 1 for the remaining 6, so 3 rounds.
        int chnNum = getiChannelCount() - getGetAudioSampleRateCurCounts() * 32;
        int chnStart = 0;
        if(getGetAudioSampleRateCurCounts() * 32 + 32 > getiChannelCount()){
            chnNum = getiChannelCount() - 32 * getGetAudioSampleRateCurCounts();
            if(getGetAudioSampleRateCurCounts() * 32  > 0) chnStart = getGetAudioSampleRateCurCounts() * 32 - 1;
        }else{
            if(getGetAudioSampleRateCurCounts() * 32 > 0) chnStart = getGetAudioSampleRateCurCounts() * 32 - 1;
        }
        AdecConfig config = new AdecConfig();
        config.setChnStart(chnStart);
        config.setChnNum(chnNum);
        getAudioSampleRatefd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), chnStart,
                64, config, messageCallBack);
        if(getAudioSampleRatefd == -1){
            BCLLog.e("getAudioSampleRatefd == -1");
            setGetAudioSampleRateCounts(0);
            setGetAudioSampleRateCurCounts(0);
            return;
        }else{
            if(BusinessController.getInstance().startTask(getAudioSampleRatefd) == 0){
                setGetAudioSampleRatefd(getAudioSampleRatefd);
                // The round counter only advances after the task has started. Any failure resets
                // both counters, so the next call begins a new sequence.
                setGetAudioSampleRateCurCounts(getGetAudioSampleRateCurCounts()  + 1);
            }else{
                BCLLog.e("BusinessController.getInstance().startTask(getAudioSampleRatefd) != 0");
                setGetAudioSampleRateCounts(0);
                setGetAudioSampleRateCurCounts(0);
            }
        }
    }

    /**
     * 解析获取报警输出状态
     */
    private List<AlarmOutMsg> analysisAlarmOutputData(JSONObject connect) {
        List<AlarmOutMsg> alarmOutputList = new ArrayList<>();
        try {
            if(connect == null){
                BCLLog.e("connect == null");
                return null;
            }
            JSONArray jsonArray = connect.getJSONArray("status");
            if(jsonArray.length() <= 0){
                BCLLog.e("jsonArray.length() <= 0");
                return null;
            }
            for(int i = 0; i < jsonArray.length(); i++){
                AlarmOutMsg alarmOutputMsg = new AlarmOutMsg();
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                int alarmPortChn = jsonObject.getInt("alarmoutchn");
                int stat = jsonObject.getInt("stat");
                alarmOutputMsg.setAlarmPortChn(alarmPortChn);
                alarmOutputMsg.setStat(stat);
                alarmOutputList.add(alarmOutputMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return alarmOutputList;
    }

    private void sendBroadCast(int event){
        BCLLog.i("event---" + event + "----" + getDeviceId());
        Intent intent = new Intent();
        intent.putExtra("deviceId", getDeviceId());
        intent.putExtra("event", event);
        intent.setAction("dranonix.intent.action.DEVICE_MESSAGE");
        if(getContext() != null){
            // Limiting the intent to this app's package keeps the broadcast inside the app.
            // Nothing is sent while the context is null.
            intent.setPackage(getContext().getPackageName());
            getContext().sendBroadcast(intent);
        }
    }

    private void sendBroadCast(int event, String info){
        BCLLog.i("event---" + event + "----" + getDeviceId());
        Intent intent = new Intent();
        intent.putExtra("deviceId", getDeviceId());
        intent.putExtra("event", event);
        intent.putExtra("info", info);
        intent.setAction("dranonix.intent.action.DEVICE_MESSAGE");
        // Limiting the intent to this app's package keeps the broadcast inside the app. Nothing is
        // sent while the context is null.
        if(getContext() != null){
            intent.setPackage(getContext().getPackageName());
            getContext().sendBroadcast(intent);
        }
    }

    /**
     * 获取回调数据
     * @param event 事件
     * @param buf 数据
     * @param msgParam 返回参数
     */
    @Override
    public void sendMainMessage(int event, String buf, final int msgParam) {
        switch (event){
            case 3:
                // All three outcomes mark the device online. An activation-check error is handled
                // the same as an activated device.
                getDevctivationStatus(new TDSDKListener.TDWifiActivationStatusCallBack() {
                    @Override
                    public void Activation() {
                        setIsOnline(1);
                        setNeedActive(false);
                        sendLoginSuccessMessage(buf);
                    }

                    @Override
                    public void NotActivation() {
                        // An unactivated device skips the login-success message. It resolves the
                        // DDNS type from buf and broadcasts the not-activation status instead.
                        setIsOnline(1);
                        setNeedActive(true);
                        getDDNSType(buf);
                        sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceNotActivation.getValue());
                    }

                    @Override
                    public void ActivationError(int errorCode) {
                        setIsOnline(1);
                        setNeedActive(false);
                        sendLoginSuccessMessage(buf);
                    }
                });
                break;

            case 4:
                BCLLog.i("SDKMacro.EVENT_LOGIN_FAILED");
                setIsOnline(2);
                // -1 stands for an unknown reason until the reason query below replies.
                setLogonFailedReason(-1);
                sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue());
                // Any earlier reason query is stopped, so only one is pending.
                if(getLoginFailedReasonFd != -1){
                    BusinessController.getInstance().stopTaskEx(getLoginFailedReasonFd);
                    getLoginFailedReasonFd = -1;
                }
                DDNSEnable obj = new DDNSEnable();
                // The reason arrives through the shared messageCallBack.
                getLoginFailedReasonFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(),  0,  59, obj, messageCallBack);
                if(getLoginFailedReasonFd == -1){
                    BCLLog.e("getLoginFailedReasonFd == -1");
                    return;
                }else{
                    if(BusinessController.getInstance().startTask(getLoginFailedReasonFd) != 0){
                        BCLLog.e("getLoginFailedReasonfd) != 0");
                    }
                }
                break;

            case 5:
                BCLLog.i("EVENT_LOGIN_DISCONNECT");
                // With no phone network, the disconnect is ignored: the online state stays as it
                // was and nothing is broadcast.
                if(!NetworkUtils.isConnected(getContext())) return;
                setIsOnline(2);
                sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonDisconnect.getValue());
                break;

            case 80:
                // The raw buffer travels in the "info" extra of the broadcast.
                sendBroadCast(80, buf);
                break;

            case 98:
                // Update results are dropped if no update callback has been set.
                if(tdDevUpdateCallBack != null){
                    tdDevUpdateCallBack.onSuccess(1);
                }
                break;

            case 99:
                if(tdDevUpdateCallBack != null){
                    tdDevUpdateCallBack.onSuccess(0);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 查询IPC的校时能力，未开启时同步设备时间
     */
    private void timingOnDDNSDevice() {
        // Only IP cameras are checked and synced. Other device types return at once.
        if (getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue()) {
            return;
        }

        if(!isNeedTiming()){
            return;
        }

        long fd;
        int i;

        ChannelNum channelNum=new ChannelNum();
        // The channel count is fetched first because the ability query below is sent with
        // channelNum.num. If it fails, no sync is attempted.
        i= BusinessController.getInstance().sdkGetConfig(getLogonFd(),0, 15, channelNum);
        if (i < 0) {
            BCLLog.e("get_channel_num  error");
            return ;
        }

        // Exactly one ability id is queried. Count 1 and the one-element value_list must stay in
        // step with this array's length.
        int[] idList = {
                114
        };


        DeviceAbility deviceAbility = new DeviceAbility();
        deviceAbility.setChnNum(channelNum.num);
        deviceAbility.setCount(1);
        deviceAbility.setId_list(idList);
        deviceAbility.setValue_list(new int[]{0});

        fd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(),channelNum.num,68, deviceAbility, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long fd, String buf, int len, int ext) {
                // The task is stopped first, on every path, because this is a one-shot query and
                // its reply arrives on this separate listener rather than on the class's
                // MessageNotify.
                BusinessController.getInstance().stopTaskEx(fd);
                JSONObject dataObject;
                try {
                    if (TextUtils.isEmpty(buf)) {
                        BCLLog.e("getDeviceTRCAbility error  "+BusinessController.getInstance().getLastErrorCode());
                        // 错误处理

                        return;
                    }
                    JSONObject ret = new JSONObject(buf);
                    if (ret.optInt("ret") != 0) {

                        BCLLog.e("getDeviceTRCAbility error  "+BusinessController.getInstance().getLastErrorCode());

                        return;
                    }

                    // 获取返回数据
                    dataObject = ret.optJSONObject("content");
                    if (dataObject == null) {
                        return;
                    }

                    JSONArray valueJsonArray = dataObject.optJSONArray("value_list");
                    JSONArray idJsonArray = dataObject.optJSONArray("id_list");

                    // Both arrays must be present and non-empty before index 0 is read. Otherwise
                    // the sync is skipped and only logged.
                    if (valueJsonArray ==null || idJsonArray==null ||  valueJsonArray.length() < 1 || idJsonArray.length() < 1) {
                        BCLLog.e("valueJsonArray==null || idJsonArray==null ||  valueJsonArray.length() < 1 || idJsonArray.length() < 1");
                        BCLLog.e("getDeviceTRCAbility error");
                        return;
                    }


                    // Only the first returned value is read. Any value other than 1, including 0,
                    // means the device's own timing is off, and that triggers a sync from the
                    // phone.
                    int k =(int) valueJsonArray.get(0);


                    if(k!=1){//0关闭
                        synchronizeDeviceTime();
                    }


                } catch (JSONException e) {
                    BCLLog.e("e "+e.getMessage());
                }
            }
        }));

        // An fd of -1 means the task was never created, so no callback will arrive and nothing
        // else is done.
        if(fd==-1){
            BCLLog.e("getDeviceTRCAbility error");
            return;
        }

        if( BusinessController.getInstance().startTask(fd)!=0){

            BCLLog.e("getDeviceTRCAbility error");
        }
    }

    private void synchronizeDeviceTime(){
        Date date = new Date(System.currentTimeMillis());
        // The phone's current time is formatted in the phone's default time zone, for example
        // "2024-01-31 08:05:09".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = simpleDateFormat.format(date);

        // Only the time is sent (mode TIME), so the zone argument is null and the device keeps its
        // own zone.
        synchronizeDeviceTimeAndZone(TDConstants.SynchronizeTimeAndZone.TIME, null, time, new TDSDKListener.TDSynchronizeTimeAndZoneCallBack() {
            @Override
            public void onSuccess(int fd) {
                BCLLog.e(" synchronizeDeviceTime success");
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e(" synchronizeDeviceTime error");
            }
        });
    }

    /**
     * 登录成功后需要处理的
     *
     * @param jsonString 用于获取DDNS类型的数据
     */
    private void sendLoginSuccessMessage(String jsonString) {
        //提示登录成功
        BCLLog.i("EVENT_LOGIN_SUCCESS");

        //如果用户名是admin,设置管理员权限,否则则需要获取该用户的权限
        if (getUsername().toLowerCase().equals("admin")) {
            // A username equal to "admin" in any letter case gets admin rights without a query.
            // Any other user is checked against the device's user list. Steps after this do not
            // wait for that check.
            getDeviceAuth().setAdminAuth(true);
        } else {
            checkLogonUserAuth();
        }

        //发送登录成功广播
        sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue());

        //如果是域名方式登录,则重置非法原因
        if (getiAddType() == TDEnumeration.ConnType.DDNS.getValue()) {
            //重置登录非法码
            setLogonFailedReason(-1);
        }
        //登录后设置默认能力
        getDeviceAuth().setStrAblity("1:1:1:1", 0, false);


        //获取通道权限
        getChannelAuth();

        /**
         * 获取DDNS类型
         */
        getDDNSType(jsonString);

        /**
         * 按需同步设备时间
         */
        timingOnDDNSDevice();

        //如果当前设备是NVS，设置按日录像可用
        if (getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()){
            // Only network video servers get day recording turned on here. The setting is left
            // unchanged for other device types.
            getDeviceAuth().setDayRecordEnable(1);
        }
    }

    /**
     * 查询当前登录用户的权限，并据此设置是否为管理员
     */
    private void checkLogonUserAuth() {
        //只有设备在线,才能获取.
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            // No query is made while the device is offline or has no logon handle, and the admin
            // flag keeps its previous value.
            BCLLog.e("checkLogonUserAuth TD_SDK_DEVICE_NOT_ONLINE");
            return;
        }
        //获取所有用户信息
        UserManagementParam[] userInfo = new UserManagementParam[1];
        ConfigUserManagement configUserManagement = new ConfigUserManagement(3, userInfo);

        long fd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), 0, 36, configUserManagement, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long fd, String buf, int len, int ext) {
                BusinessController.getInstance().stopTaskEx(fd);
                try {
                    if (buf == null || "".equals(buf)) {
                        BCLLog.e("checkLogonUserAuth MessageNotify buf == null");
                        return;
                    }

                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        List<UserManagementParam> UserList = new ArrayList<>();
                        // A reply missing content or UserInfo throws here. The exception is caught
                        // below and only logged, so the admin flag stays unchanged.
                        JSONArray jayUserList = jsonObject.getJSONObject("content").getJSONArray("UserInfo");
                        for (int i = 0; i < jayUserList.length(); i++) {
                            UserManagementParam userBean = new UserManagementParam();
                            JSONObject obj = (JSONObject) jayUserList.get(i);
                            userBean.setUsername(obj.getString("name"));
                            userBean.setPassword(obj.getString("password"));
                            userBean.setAuth(obj.getInt("auth"));
                            userBean.setSelect(false);

                            UserList.add(userBean);
                        }

                        for (UserManagementParam tempBean : UserList) {
                            // The names are compared ignoring case, and the first match decides.
                            // Auth level 4 means admin; any other level clears the flag. If no
                            // user matches, the flag is left as it was.
                            if (tempBean != null && tempBean.getUsername().toLowerCase().equals(getUsername().toLowerCase())) {
                                if (tempBean.getAuth() == USER_AUTH_ADMIN) {
                                    getDeviceAuth().setAdminAuth(true);
                                } else {
                                    getDeviceAuth().setAdminAuth(false);
                                }
                                return;
                            }
                        }
                    } else {
                        BCLLog.e("checkLogonUserAuth MessageNotify ret != 0");
                    }
                } catch (JSONException e) {
                    BCLLog.e("JSONException e error ");
                    e.printStackTrace();
                    BCLLog.e("checkLogonUserAuth MessageNotify TD_HTTPS_DATA_ERROR");
                }
            }
        }));

        // Task creation failed. No reply will come and the admin flag is not touched.
        if (fd == -1) {
            BCLLog.e("checkLogonUserAuth TD_DEFAULT_ERROR");
            return;
        }
        if (BusinessController.getInstance().startTask(fd) != 0) {
            BCLLog.e("checkLogonUserAuth TD_DEFAULT_ERROR");
        }
    }

    /**
     * Closes the logon handle at most once, because the fd is reset to -1 after the first close.
     * The device is marked offline even if no handle was open.
     */
    private void logoffWithOutLogin() {
        if (getLogonFd() != -1) {
            BusinessController.getInstance().sdkLogoffHost(getLogonFd());
            setLogonFd(-1);
        }
        setIsOnline(TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue());
    }

    /********************************************** 销毁函数 **********************************************/

    /**
     * 设置设备自检接口的回掉销毁
     */
    private void destroyGetSelfTestFd() {
        // Each destroy method follows the same rule: stop the task, reset the fd to -1 so later
        // replies fall through the routing, and drop the callback so it is not called again.
        BusinessController.getInstance().stopTaskEx(getSelfTestFd());
        setSelfTestFd(-1);
        setSelfTestOrRestartCallBack(null);
    }

    /**
     * 同步时间和时区回掉销毁
     */
    private void destroyGetSynchronizeFd() {
        BusinessController.getInstance().stopTaskEx(getSynchronizeFd());
        setSynchronizeFd(-1);
        setTimeAndZoneCallBack(null);
    }

    /**
     * 获取用户管理销毁
     */
    private void destroyGetUserMangeFd() {
        BusinessController.getInstance().stopTaskEx(getGetUserMangeFd());
        setGetUserMangeFd(-1);
        setGetUserManegeCallBack(null);
    }

    /**
     * 用户管理（新增/删除/修改）回掉销毁FD
     */
    private void destroySetUserMangeFd() {
        BusinessController.getInstance().stopTaskEx(getSetUserMangeFd());
        setSetUserMangeFd(-1);
        setSetUserManegeCallBack(null);
    }

    /**
     * 获取告警输出回调销毁
     */
    private void destroyGetAlarmOutFd(){
        BusinessController.getInstance().stopTaskEx(getGetAlarmOutFd());
        setGetAlarmOutFd(-1);
        setGetAlarmOutCallback(null);
    }

    //获取是否支持告警输出销毁FD
    private void destroyGetAlarmOutEnableFd(){
        BusinessController.getInstance().stopTaskEx(getGetAlarmOutEnableFd());
        setGetAlarmOutEnableFd(-1);
        setTdGetAbilityObjectCallBack(null);
    }

    /**
     * 打开/关闭告警输出回调销毁
     */
    private void destroyGetSetAlarmOutFd(){
        BusinessController.getInstance().stopTaskEx(getSetAlarmOutFd());
        setSetAlarmOutFd(-1);
        setSetAlarmOutCallback(null);
    }

    /**
     * 消息返回结果
     *
     * @param fd     请求的任务ID
     * @param buf    返回的结果字符串
     * @param len    返回的字符串长度
     * @param result 返回的结果状态
     */
    @Override
    public void MessageNotify(long fd, String buf, int len, int ext) {
        int ret = 0;
        // Replies are routed by fd. Each branch releases its task and resets the stored fd to -1,
        // so a late or repeated reply for the same fd no longer matches any branch.
        if (fd == getLoginFailedReasonFd) {
            BusinessController.getInstance().stopTaskEx(getLoginFailedReasonFd);
            // The fd is cleared before the reply is parsed, so even an empty or malformed reply
            // ends this query.
            getLoginFailedReasonFd = -1;
            if (buf == null || "".equals(buf)) {
                BCLLog.e("buf == null ");
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(buf);
                ret = jsonObject.getInt("ret");
                if (ret != 0) {
                    return;
                } else {
                    ret = jsonObject.getJSONObject("content").optInt("login_failed_reason");
                    // Only codes 0 to 4 are handled. Any other code leaves the failure reason and
                    // the broadcast state unchanged. Only wrong password (2) and too many logons
                    // (4) also release the logon handle.
                    switch (ret){
                        case 0: //非法原因：非法错误
                            setLogonFailedReason(TDConstants.TDMessageCode.TD_DEVICE_LOGON_FAILED_NONE.getValue());
                            sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue());
                            break;
                        case 1: //非法原因：用户名错误
                            setLogonFailedReason(TDConstants.TDMessageCode.TD_DEVICE_LOGON_FAILED_USERNAME.getValue());
                            sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonPwdError.getValue());
                            break;
                        case 2: //非法原因：密码错误
                            setLogonFailedReason(TDConstants.TDMessageCode.TD_DEVICE_LOGON_FAILED_PASSWORD.getValue());
                            sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonPwdError.getValue());
                            //释放登录fd
                            logoffWithOutLogin();
                            break;
                        case 3: //非法原因：需要加密登录
                            setLogonFailedReason(TDConstants.TDMessageCode.TD_DEVICE_LOGON_FAILED_NOT_ENCRYP.getValue());
                            sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonNotEncryp.getValue());
                            break;
                        case 4: //非法原因：登录用户达到最大
                            setLogonFailedReason(TDConstants.TDMessageCode.TD_DEVICE_LOGON_FAILED_MORELOGON.getValue());
                            sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonLock.getValue());
                            //释放登录fd
                            logoffWithOutLogin();
                            break;
                    }

                }


            } catch (JSONException e) {
                BCLLog.e("JSONException e error ");
                e.printStackTrace();
            }
        } else if (fd == getSelfTestFd()) {
            try {
                if (buf == null || "".equals(buf)) {
                    BCLLog.e("MessageNotify buf == null");
                    // On an empty reply the self-test callback is not called; only the task is
                    // released.
                    destroyGetSelfTestFd();
                    return;
                }

                JSONObject jsonObject = new JSONObject(buf);
                ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    // On success the device is logged off before the caller is told, because the
                    // device goes into self-test or restart.
                    logoffDevice();
                    getSelfTestOrRestartCallBack().onSuccess(ret);
                } else {
                    ret = BusinessController.getInstance().getLastErrorCode();
                    getSelfTestOrRestartCallBack().onError(ret);
                }
            } catch (JSONException e) {
                BCLLog.e("JSONException e error ");
                e.printStackTrace();
            }
            destroyGetSelfTestFd();
        } else if (fd == getSynchronizeFd()) {
            try {
                if (buf == null || "".equals(buf)) {
                    BCLLog.e("MessageNotify buf == null");
                    destroyGetSynchronizeFd();
                    return;
                }

                JSONObject jsonObject = new JSONObject(buf);
                ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    getTimeAndZoneCallBack().onSuccess(ret);
                } else {
                    ret = BusinessController.getInstance().getLastErrorCode();
                    getTimeAndZoneCallBack().onError(ret);
                }
            } catch (JSONException e) {
                BCLLog.e("JSONException e error ");
                e.printStackTrace();
                // A reply that cannot be parsed is reported as a data error, not as the SDK's last
                // error code.
                ret = TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue();
                getTimeAndZoneCallBack().onError(ret);
            }
            destroyGetSynchronizeFd();
        } else if (fd == getGetUserMangeFd()) {
            try {
                if (buf == null || "".equals(buf)) {
                    BCLLog.e("MessageNotify buf == null");
                    ret = TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue();
                    getGetUserManegeCallBack().onError(ret);
                    destroyGetUserMangeFd();
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    List<UserManagementParam> UserList = new ArrayList<>();
                    JSONArray jayUserList = jsonObject.getJSONObject("content").getJSONArray("UserInfo");
                    for (int i = 0; i < jayUserList.length(); i++) {
                        UserManagementParam userBean = new UserManagementParam();
                        JSONObject obj = (JSONObject) jayUserList.get(i);
                        userBean.setUsername(obj.getString("name"));
                        userBean.setPassword(obj.getString("password"));
                        userBean.setAuth(obj.getInt("auth"));
                        userBean.setSelect(false);

                        UserList.add(userBean);
                    }
                    // The users are passed on in reply order. An empty UserInfo array still counts
                    // as success and gives an empty list.
                    getGetUserManegeCallBack().onSuccess(UserList);
                } else {
                    ret = BusinessController.getInstance().getLastErrorCode();
                    getGetUserManegeCallBack().onError(ret);
                }
            } catch (JSONException e) {
                BCLLog.e("JSONException e error ");
                e.printStackTrace();
                ret = TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue();
                getGetUserManegeCallBack().onError(ret);
            }
            destroyGetUserMangeFd();
        } else if (fd == getSetUserMangeFd()) {
            try {
                if (buf == null || "".equals(buf)) {
                    BCLLog.e("MessageNotify buf == null");
                    ret = TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue();
                    // The pending command is passed back so the caller knows which add, delete or
                    // modify failed.
                    getSetUserManegeCallBack().onError(getUserManageCMD(), ret);
                    destroySetUserMangeFd();
                    return;
                }

                JSONObject jsonObject = new JSONObject(buf);
                ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    getSetUserManegeCallBack().onSuccess(getUserManageCMD());
                } else {

                    // A failed add is always reported as TD_DEFAULT_ERROR. The other commands
                    // report the SDK's last error code.
                    if(getUserManageCMD() == TDConstants.UserManageCMD.USER_ADD){
                        getSetUserManegeCallBack().onError(TDConstants.UserManageCMD.USER_ADD ,TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }else{
                        ret = BusinessController.getInstance().getLastErrorCode();
                        getSetUserManegeCallBack().onError(getUserManageCMD(), ret);
                    }
                }
            } catch (JSONException e) {
                BCLLog.e("JSONException e error ");
                e.printStackTrace();
                ret = TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue();
                getSetUserManegeCallBack().onError(getUserManageCMD(), ret);
            }
            destroySetUserMangeFd();
        }else if(fd == getGetAlarmOutFd()){
            if (buf == null || buf.equals("")) {
                getGetAlarmOutCallback().onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                BCLLog.e("buf == null || buf.equals('')");
                destroyGetAlarmOutFd();
                return;
            }
            try {
                JSONObject result = new JSONObject(buf);
                // A reply without "ret" invokes no callback, but the task is still released below.
                if (result.has("ret")) {
                    ret = result.getInt("ret");

                    if (ret == 0) {
                        JSONObject content = result.getJSONObject("content");
                        List<AlarmOutMsg> alarmOutList = analysisAlarmOutputData(content);
                        if (alarmOutList == null) {
                            getGetAlarmOutCallback().onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            destroyGetAlarmOutFd();
                            return;
                        }
                        // For this query an empty alarm-output list is an error. The support query
                        // below treats the same result as "not supported".
                        if (alarmOutList.size() > 0) {   //如果解析告警输出数据
                            List<TDAlarmOutStatus> tdAlarmOutList = new ArrayList<>();
                            for (int i=0; i<alarmOutList.size(); i++){
                                TDAlarmOutStatus tdAlamOut = new TDAlarmOutStatus();
                                tdAlamOut.setAlarmOutChannelNo(alarmOutList.get(i).getAlarmPortChn());
                                tdAlamOut.setStatus(alarmOutList.get(i).getStat());
                                tdAlarmOutList.add(tdAlamOut);
                            }
                            getGetAlarmOutCallback().onSuccess(tdAlarmOutList);
                        } else {
                            getGetAlarmOutCallback().onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            // This returns right after its own destroy so the shared destroy below
                            // does not run a second time.
                            destroyGetAlarmOutFd();
                            return;
                        }
                    } else if (ret == -205 || ret == -204 || ret == -206) { // 参数错误
                        getGetAlarmOutCallback().onError(TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
                    } else {
                        getGetAlarmOutCallback().onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                getGetAlarmOutCallback().onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
            destroyGetAlarmOutFd();
        }else if(fd == getGetAlarmOutEnableFd()){
            if (buf == null || buf.equals("")) {
                getTdGetAbilityObjectCallBack().onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                BCLLog.e("buf == null || buf.equals('')");
                destroyGetAlarmOutEnableFd();
                return;
            }
            try {
                JSONObject result = new JSONObject(buf);
                if (result.has("ret")) {
                    ret = result.getInt("ret");
                    if (ret == 0) {
                        JSONObject content = result.getJSONObject("content");
                        List<AlarmOutMsg> alarmOutList = analysisAlarmOutputData(content);
                        if (alarmOutList == null) {
                            // A list that cannot be parsed means the device does not support alarm
                            // output. This is reported as success with value 0, not as an error.
                            setAlarmOutEnable(0);
                            getTdGetAbilityObjectCallBack().onSuccess(0); //表示不支持
                            destroyGetAlarmOutEnableFd();
                            return;
                        }
                        if (alarmOutList.size() > 0) {   //如果解析告警输出数据
                            List<TDAlarmOutStatus> tdAlarmOutList = new ArrayList<>();
                            for (int i=0; i<alarmOutList.size(); i++){
                                TDAlarmOutStatus tdAlamOut = new TDAlarmOutStatus();
                                tdAlamOut.setAlarmOutChannelNo(alarmOutList.get(i).getAlarmPortChn());
                                tdAlamOut.setStatus(alarmOutList.get(i).getStat());
                                tdAlarmOutList.add(tdAlamOut);
                            }
                            if (tdAlarmOutList.size()<=0){
                                setAlarmOutEnable(0);
                                getTdGetAbilityObjectCallBack().onSuccess(0); //表示不支持
                                destroyGetAlarmOutEnableFd();
                                return;
                            }
                            // The flag is stored on the device before the caller is told: 1 means
                            // supported, 0 means not.
                            setAlarmOutEnable(1);
                            getTdGetAbilityObjectCallBack().onSuccess(1);
                        } else {
                            setAlarmOutEnable(0);
                            getTdGetAbilityObjectCallBack().onSuccess(0); //表示不支持
                        }
                    } else if (ret == -205 || ret == -204 || ret == -206) { // 参数错误
                        getTdGetAbilityObjectCallBack().onError(TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
                    } else {
                        getTdGetAbilityObjectCallBack().onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                getTdGetAbilityObjectCallBack().onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
            destroyGetAlarmOutEnableFd();
        }else if(fd == getSetAlarmOutFd()){
            if (buf == null || buf.equals("")) {
                getSetAlarmOutCallback().onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                BCLLog.e("buf == null || buf.equals('')");
                destroyGetSetAlarmOutFd();
                return;
            }
            try {
                JSONObject result = new JSONObject(buf);
                if (result.has("ret")) {
                    ret = result.getInt("ret");
                    if (ret == 0) {
                        // Only ret 0 counts as success. Every other code, including parameter
                        // errors, is reported as a request error.
                        getSetAlarmOutCallback().onSuccess();
                    } else {
                        getSetAlarmOutCallback().onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                getSetAlarmOutCallback().onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
            destroyGetSetAlarmOutFd();
        }
    }

    /**
     * 是否支持获取全部云台能力（总是返回不支持）
     * @param channelNo 通道号
     * @param callBack 本地回掉
     */
    @Override
    public void isSupportGetAllPTZAbility(int channelNo, TDSDKListener.TDGetSupportGetAllPTZAbilityCallBack callBack) {
        // This always reports "not supported". A null callback is ignored.
        if (callBack != null){
            callBack.onSuccess(false);
        }
    }

    /**
     * 设置Wi-Fi IPC配置参数
     *
     * @param wifiParam
     * @param configCallBack
     */
    @Override
    public void setWifiIPCConfig(final WLANInfo wifiParam,
                                 final TDWifiIPConfigCallBack configCallBack) {
        if (configCallBack == null) {
            return;
        }

        if (getLogonFd() == -1) {
            configCallBack.setWifiConfigError();
            return;
        }

        stopTaskById(_setWifiConfigFd);
        ConfigWifiParam param = new ConfigWifiParam();
        param.setStrWifiSSID(wifiParam.getWLAN_userName());
        param.setStrWifiPwd(wifiParam.getWLAN_password());
        _setWifiConfigFd = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(),
                0, AppMacro.SET_WIFIIPC_WIFI_PARAM, param,
                new MessageCallBackController(new MessageCallBackControllerListener() {

                    @Override
                    public void MessageNotify(long fd, String buf, int what, int extra) {

                        // The handle is stopped and set to -1 when the reply arrives. A later call
                        // to stopTaskById then does not act on a task that has already finished.
                        stopTaskById(_setWifiConfigFd);
                        _setWifiConfigFd = -1L;

                        // An empty or null reply counts as a failure.
                        if (TextUtils.isEmpty(buf)) {
                            BCLLog.e("ConfigureDevice", "buf == nil");
                            configCallBack.setWifiConfigError();
                            return;
                        }

                        try {
                            JSONObject jsonObj = new JSONObject(buf);
                            // getInt throws if "ret" is missing. The catch below then reports it
                            // as an error. Any non-zero ret is also an error.
                            int ret = jsonObj.getInt("ret");
                            if(ret == 0) {
                                configCallBack.setWifiConfigSuccess(ret);
                                BCLLog.e("tag", "MessageNotify: setWifiConfigSuccess");
                            } else {
                                configCallBack.setWifiConfigError();
                                BCLLog.e("tag", "MessageNotify: setWifiConfigError");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            configCallBack.setWifiConfigError();
                        }

                    }
                }));

        // -1 means the request could not be created. The error is then reported at once on the
        // calling thread instead of from a reply.
        if (_setWifiConfigFd == -1L) {
            configCallBack.setWifiConfigError();
            return;
        }

        // A non-zero result from startTask means the task never ran, so no reply will arrive for
        // it.
        if (BusinessController.getInstance().startTask(_setWifiConfigFd) != 0) {
            configCallBack.setWifiConfigError();
            return;
        }
    }

    /**
     * 获取Wi-Fi IPC配置参数
     *
     * @param configCallBack
     */
    @Override
    public void getWifiIPCConfig(final TDGetWifiIPConfigCallBack configCallBack) {
        if (configCallBack == null) {
            return;
        }
        if (getLogonFd() == -1) {
            configCallBack.getWifiConfigError();
            return;
        }

        stopTaskById(_getWifiConfigFd);
        _getWifiConfigFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(),
                0, AppMacro.GET_WIFIIPC_WIFI_PARAM, "",
                new MessageCallBackController(new MessageCallBackControllerListener() {

                    @Override
                    public void MessageNotify(long fd, String buf, int what, int extra) {

                        stopTaskById(_getWifiConfigFd);
                        _getWifiConfigFd = -1L;

                        if (TextUtils.isEmpty(buf)) {
                            BCLLog.e("getWifiIPCConfig", "buf == nil");
                            configCallBack.getWifiConfigError();
                            return;
                        } else {
                            // The reply is passed on as the raw JSON string, without parsing or
                            // checking ret.
                            configCallBack.getWifiConfigSuccess(buf);
                        }
                    }
                }));

        if (_getWifiConfigFd == -1L) {
            configCallBack.getWifiConfigError();
            return;
        }

        if (BusinessController.getInstance().startTask(_getWifiConfigFd) != 0) {
            configCallBack.getWifiConfigError();
            return;
        }
    }

    /**
     * 设置Wi-Fi IPC Wi-Fi的开启状态
     *
     * @param wifiState
     * @param configCallBack
     */
    @Override
    public void setDeviceWifiState(final WifiState wifiState,
                                   final TDDeviceWifiStateCallBack configCallBack) {
        if (configCallBack == null) {
            return;
        }

        if (getLogonFd() == -1) {
            configCallBack.setWifiStateError();
            return;
        }

        stopTaskById(_setWifiStateFd);
        _setWifiStateFd = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(),
                0, AppMacro.SET_WIFI_STATE, wifiState,
                new MessageCallBackController(new MessageCallBackControllerListener() {

                    @Override
                    public void MessageNotify(long fd, String buf, int what, int extra) {

                        stopTaskById(_setWifiStateFd);
                        _setWifiStateFd = -1L;

                        if (TextUtils.isEmpty(buf)) {
                            BCLLog.e("ConfigureDevice", "buf == nil");
                            configCallBack.setWifiStateError();
                            return;
                        }
                        try {
                            JSONObject jsonObj = new JSONObject(buf);
                            int ret = jsonObj.getInt("ret");
                            if(ret == 0) {
                                configCallBack.setWifiStateSuccess(ret);
                                BCLLog.e("tag", "MessageNotify: setWifiStateSuccess");
                            } else {
                                configCallBack.setWifiStateError();
                                BCLLog.e("tag", "MessageNotify: setWifiStateError");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            configCallBack.setWifiStateError();
                        }

                    }
                }));

        if (_setWifiStateFd == -1L) {
            configCallBack.setWifiStateError();
            return;
        }

        if (BusinessController.getInstance().startTask(_setWifiStateFd) != 0) {
            configCallBack.setWifiStateError();
            return;
        }
    }

    /**
     * 获取Wi-Fi IPC Wi-Fi的开启状态
     *
     * @param configCallBack
     */
    @Override
    public void getDeviceWifiState(
            final TDGetDeviceWifiStateCallBack configCallBack) {
        if (configCallBack == null) {
            return;
        }

        if (getLogonFd() == -1) {
            configCallBack.getWifiStateError();
            return;
        }

        stopTaskById(_getWifiStateFd);
        _getWifiStateFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(),
                0, AppMacro.GET_WIFI_STATE, "",
                new MessageCallBackController(new MessageCallBackControllerListener() {

                    @Override
                    public void MessageNotify(long fd, String buf, int what, int extra) {

                        stopTaskById(_getWifiStateFd);
                        _getWifiStateFd = -1L;

                        if (TextUtils.isEmpty(buf)) {
                            BCLLog.e("getDeviceWifiState", "buf == nil");
                            configCallBack.getWifiStateError();
                            return;
                        } else {
                            // The state is passed on as the raw JSON string, without parsing or
                            // checking ret.
                            configCallBack.getWifiStateSuccess(buf);
                        }
                    }
                }));

        if (_getWifiStateFd == -1L) {
            configCallBack.getWifiStateError();
            return;
        }

        if (BusinessController.getInstance().startTask(_getWifiStateFd) != 0) {
            configCallBack.getWifiStateError();
            return;
        }
    }

    /**
     * The work mode request sends fixed values and takes no input from the caller.
     */
    @Override
    public void changeDeviceWifiWorkMode(final TDWifiSTACallBack staCallBack) {
        if (staCallBack == null) {
            return;
        }

        if (getLogonFd() == -1) {
            staCallBack.setWifiSTAError();
            return;
        }

        stopTaskById(_setWifiWorkModeFd);
        DeviceWifiWorkMode param = new DeviceWifiWorkMode();
        param.setiChannel(0);
        param.setiWifiMode(1);
        _setWifiWorkModeFd = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), 0,
                AppMacro.SET_WIFIIPC_WIFIWORKMODE, param, new MessageCallBackController(
                        new MessageCallBackControllerListener() {

                            @Override
                            public void MessageNotify(long fd, String buf, int what, int extra) {

                                stopTaskById(_setWifiWorkModeFd);
                                _setWifiWorkModeFd = -1L;
                                if (TextUtils.isEmpty(buf)) {
                                    BCLLog.e("tag", "buf == nil");
                                    staCallBack.setWifiSTAError();
                                    return;
                                }

                                try {
                                    JSONObject jsonObj = new JSONObject(buf);
                                    int ret = jsonObj.getInt("ret");
                                    if(ret == 0) {
                                        staCallBack.setWifiSTASuccess(ret);
                                        BCLLog.e("tag", "MessageNotify: setWifiSTASuccess");
                                    } else {
                                        staCallBack.setWifiSTAError();
                                        BCLLog.e("tag", "MessageNotify: setWifiSTAError");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    staCallBack.setWifiSTAError();
                                }

                            }
                        }));

        if (_setWifiWorkModeFd == -1L) {
            staCallBack.setWifiSTAError();
            return;
        }

        if (BusinessController.getInstance().startTask(_setWifiWorkModeFd) != 0) {
            staCallBack.setWifiSTAError();
            return;
        }
    }

    /**
     *  激活设备的P2P功能
     * @param configCallBack
     */
    @Override
    public void activateDeviceP2PConfig(final TDWifiDeviceConfigCallBack configCallBack) {
        if (configCallBack == null) {
            return;
        }

        if (getLogonFd() == -1) {
            configCallBack.setWifiDeviceConfigError();
            return;
        }

        // P2P activation reads, changes and writes back. It reads the system config, sets the
        // state of the entry named "p2p" to 1, then writes the whole list back through
        // resetDeviceConfig. The caller's success or error therefore comes from the write, not the
        // read.
        stopTaskById(_getDeviceConfigFd);
        final DeviceSysConfig config = new DeviceSysConfig();
        _getDeviceConfigFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(),
                0, AppMacro.GET_DEVICE_SYS_CONFIG, config,
                new MessageCallBackController(new MessageCallBackControllerListener() {

                    @Override
                    public void MessageNotify(long fd, String buf, int what, int extra) {

                        stopTaskById(_getDeviceConfigFd);
                        _getDeviceConfigFd = -1L;

                        if (TextUtils.isEmpty(buf)) {
                            BCLLog.e("tag", "buf == nil");
                            configCallBack.setWifiDeviceConfigError();
                            return;
                        }

                        try {
                            JSONObject jsonObj = new JSONObject(buf);
                            int ret = jsonObj.getInt("ret");
                            if(ret == 0) {
                                // getJSONObject throws when "content" is missing. The catch below
                                // then reports an error.
                                JSONObject content = jsonObj.getJSONObject("content");
                                if(content == null) {
                                    return;
                                }
                                JSONArray name_list = content.optJSONArray("name_list");
                                JSONArray state_list = content.optJSONArray("state_list");
                                int p2p_index = -1;

                                // The config that is written is built only from the names and
                                // states in this reply. The object passed to the read is not
                                // reused.
                                DeviceSysConfig config = new DeviceSysConfig();
                                // Only the first entry named "p2p" is used, because the loop
                                // breaks on the first match.
                                for (int i = 0; i < name_list.length(); i++) {
                                    String name = name_list.optString(i);
                                    if(name.equals("p2p")) {
                                        p2p_index = i;
                                        break;
                                    }
                                }
                                // Both arrays follow the length of name_list. optInt returns 0 for
                                // indexes past the end of state_list. For example, three names
                                // with two states give the states [s0, s1, 0].
                                String[] cnameStr = new String[name_list.length()];
                                int[] state = new int[name_list.length()];
                                for (int i = 0; i < name_list.length(); i++) {
                                    cnameStr[i] = name_list.optString(i);
                                    state[i] = state_list.optInt(i);
                                }
                                config.setCname(cnameStr);
                                // If no entry is named "p2p", the states are written back
                                // unchanged.
                                if(p2p_index > -1) {
                                    state[p2p_index] = 1;
                                }
                                config.setiState(state);

                                // configCallBack is passed on so the write reports to the same
                                // caller.
                                resetDeviceConfig(config, configCallBack);
                                BCLLog.e("tag", "MessageNotify:getetDeviceConfig success");
                            } else {
                                configCallBack.setWifiDeviceConfigError();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            configCallBack.setWifiDeviceConfigError();
                        }

                    }
                }));

        if (_getDeviceConfigFd == -1L) {
            configCallBack.setWifiDeviceConfigError();
            return;
        }

        if (BusinessController.getInstance().startTask(_getDeviceConfigFd) != 0) {
            configCallBack.setWifiDeviceConfigError();
            return;
        }
    }

    /**
     * 重置设备信息/设置设备为新的状态
     *
     * @param config
     * @param configCallBack
     */
    private void resetDeviceConfig(DeviceSysConfig config, final TDWifiDeviceConfigCallBack configCallBack) {
        if (configCallBack == null) {
            return;
        }

        if (getLogonFd() == -1) {
            configCallBack.setWifiDeviceConfigError();
            return;
        }

        // This stops any earlier write before issuing a new one, as the read step does.
        stopTaskById(_setDeviceConfigFd);
        _setDeviceConfigFd = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(),
                0, AppMacro.SET_DEVICE_SYS_CONFIG, config,
                new MessageCallBackController(new MessageCallBackControllerListener() {

                    @Override
                    public void MessageNotify(long fd, String buf, int what, int extra) {

                        if (TextUtils.isEmpty(buf)) {

                            BCLLog.e("tag", "buf == nil");
                            configCallBack.setWifiDeviceConfigError();
                            return;
                        }

                        try {
                            JSONObject jsonObj = new JSONObject(buf);
                            int ret = jsonObj.getInt("ret");
                            // A reply is acted on only if it belongs to the latest write. A reply
                            // from a task that a newer call has replaced is dropped.
                            if (fd == _setDeviceConfigFd) {
                                if (ret == 0) {
                                    configCallBack.setWifiDeviceConfigSuccess(ret);
                                    BCLLog.e("tag", "MessageNotify:setWifiDeviceConfigSuccess");
                                } else {
                                    configCallBack.setWifiDeviceConfigError();
                                    BCLLog.e("tag", "MessageNotify:setWifiDeviceConfigError");
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }));

        if (_setDeviceConfigFd == -1L) {
            configCallBack.setWifiDeviceConfigError();
            return;
        }

        if (BusinessController.getInstance().startTask(_setDeviceConfigFd) != 0) {
            configCallBack.setWifiDeviceConfigError();
            return;
        }

    }

    /**
     * 获取设备厂商ID
     * @param callBack
     */
    @Override
    public void getDeviceFactoryID(final TDWifiGetDeviceFactoryIDCallBack callBack) {
        if (callBack == null) {
            return;
        }

        if (getLogonFd() == -1) {
            callBack.GetDeviceFactoryIDError();
            return;
        }

        // This stops any earlier factory ID request before issuing a new one.
        stopTaskById(_getFactoryIDFd);
        final DeviceFactoryInfo info = new DeviceFactoryInfo();
        _getFactoryIDFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(),
                0, AppMacro.GET_DEVICE_FACTORYID, info,
                new MessageCallBackController(new MessageCallBackControllerListener() {

                    @Override
                    public void MessageNotify(long fd, String buf, int what, int extra) {

                        stopTaskById(_getFactoryIDFd);
                        _getFactoryIDFd = -1L;

                        if (TextUtils.isEmpty(buf)) {
                            BCLLog.e("ConfigureDevice", "buf == nil");
                            return;
                        }
                        JSONObject jsonObj;
                        try {
                            jsonObj = new JSONObject(buf);
                            // optInt returns 0 when "ret" is missing, so a reply without "ret"
                            // takes the success branch here. The getInt calls elsewhere in this
                            // class throw instead, and the reply is reported as an error.
                            int ret = jsonObj.optInt("ret");
                            if (ret == 0) {
                                JSONObject content = jsonObj.optJSONObject("content");
                                String factoryId = content.optString("factory_id");
                                if (factoryId != null) {
                                    callBack.GetDeviceFactoryIDSuccess(factoryId);
                                } else {
                                    callBack.GetDeviceFactoryIDError();
                                }
                            } else {
                                callBack.GetDeviceFactoryIDError();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.GetDeviceFactoryIDError();
                        }

                    }
                }));

        if (_getFactoryIDFd == -1L) {
            callBack.GetDeviceFactoryIDError();
            return;
        }

        if (BusinessController.getInstance().startTask(_getFactoryIDFd) != 0) {
            callBack.GetDeviceFactoryIDError();
        }
    }

    /**
     * 获取设备的服务器信息
     * @param factoryID
     * @param callBack
     */
    @Override
    public void getHostInfoByFactoryId(String factoryID,
                                       final TDWifiGetHostInfoByFactoryIdIDCallBack callBack) {
        if (callBack == null) {
            return;
        }

        if (TextUtils.isEmpty(factoryID)) {
            callBack.GetHostInfoError();
            return;
        }

        // This stops the previous lookup before its handle is overwritten.
        stopTaskById(_getHostInfoFd);
        // The first two characters of the factory ID are dropped before the lookup. For example,
        // "AB1234" becomes "1234". The ID must be at least two characters long: one character
        // passes the empty check but makes substring throw, and exactly two gives an empty string.
        String devInfoData = factoryID.substring(2);
        // The controller is created on the first call and reused by every later lookup. Each reply
        // is matched to the current task through _getHostInfoFd.
        if (getHostInfoByFactoryIdController == null) {
            getHostInfoByFactoryIdController = new MessageCallBackController(
                    new MessageCallBackControllerListener() {

                        @Override
                        public void MessageNotify(long fd, String buf, int what, int extra) {
                            try {
                                // Notifications for any other handle are ignored, so a lookup that
                                // a newer call has replaced reports nothing.
                                if (fd == _getHostInfoFd) {
                                    BusinessController.getInstance().stopTaskEx(fd);
                                    if (TextUtils.isEmpty(buf)) {
                                        BCLLog.e("tag", "buf == nil");
                                        callBack.GetHostInfoError();
                                        return;
                                    }
                                    JSONObject jsonObj = new JSONObject(buf);
                                    final int ret = jsonObj.optInt("ret");
                                    if (ret == 0) {
                                        JSONObject content = jsonObj.getJSONObject("content");
                                        if (content == null) {
                                            callBack.GetHostInfoError();
                                            return;
                                        }
                                        String defaultStr = content.optString("sipServerId");
                                        // Success requires a non-empty sipServerId. The value
                                        // itself is not passed to the callback.
                                        if (defaultStr != null && !"".equals(defaultStr)) {
                                            callBack.GetHostInfoSuccess();
                                            BCLLog.e("tag", "MessageNotify: GetHostInfoSuccess");
                                        } else {
                                            callBack.GetHostInfoError();
                                            BCLLog.e("tag", "MessageNotify: GetHostInfoError");
                                        }

                                    } else {
                                        callBack.GetHostInfoError();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
        // The handle is replaced before startTask, so the fd check in the shared listener accepts
        // only this new task.
        _getHostInfoFd = BusinessController.getInstance().getHostinfo(devInfoData, getHostInfoByFactoryIdController);
        if (_getHostInfoFd == -1) {
            // 连接中心失败
            BCLLog.e("tag", "get hostinfo fail");
            callBack.GetHostInfoError();
            return;
        }

        if (BusinessController.getInstance().startTask(_getHostInfoFd) != 0) {
            // 连接中心失败
            BCLLog.e("tag", "get hostinfo fail");
            callBack.GetHostInfoError();
        }
    }

    /**
     * This sets the password of the single user entry "admin" to pwd. The other values are sent as
     * they stand.
     */
    @Override
    public void modifyPwdToActiveDevice(String pwd,
                                        final TDWifiModifyPwdCallBack callBack) {
        UserManagementParam[] param = new UserManagementParam[1];
        param[0] = new UserManagementParam();
        param[0].setUsername("admin");
        param[0].setPassword(pwd);
        param[0].setAuth(4);
        ConfigUserManagement config = new ConfigUserManagement(2, param);

        // This stops any earlier password change before issuing a new one.
        stopTaskById(_activeFd);
        _activeFd = BusinessController
                .getInstance()
                .sdkSetconfigEx(
                        getLogonFd(),
                        0,
                        35,
                        config,
                        new MessageCallBackController(new MessageCallBackControllerListener() {
                            @Override
                            public void MessageNotify(long lFd, String jsonString,
                                                      int userId, int resid) {
                                stopTaskById(_activeFd);
                                _activeFd = -1;
                                if (TextUtils.isEmpty(jsonString)) {
                                    BCLLog.e("tag", "buf == nil");
                                    return;
                                }
                                try {
                                    JSONObject jsonObj = new JSONObject(jsonString);
                                    int ret = jsonObj.getInt("ret");
                                    if (ret == 0) {
                                        BCLLog.e("tag", "MessageNotify: ModifyPwdSuccess");
                                        // The need-active flag is cleared before the callback
                                        // runs, so the callback already sees the device as active.
                                        setNeedActive(false);
                                        callBack.ModifyPwdSuccess();
                                    } else {
                                        BCLLog.e("tag", "MessageNotify: ModifyPwdError");
                                        callBack.ModifyPwdError();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }));

        if (_activeFd == -1) {
            callBack.ModifyPwdError();
            return;
        }

        if (BusinessController.getInstance().startTask(_activeFd) != 0) {
            callBack.ModifyPwdError();
            return;
        }
    }

    @Override
    public void getDevctivationStatus(final TDWifiActivationStatusCallBack callBack) {
        if (callBack == null) {
            return;
        }

        if (getLogonFd() == -1) {
            // Every failure in this method reports the same code, -1.
            callBack.ActivationError(-1);
            return;
        }
        // This stops any earlier status request before issuing a new one.
        stopTaskById(getActivationStatusFd);
        DeviceActivation param = new DeviceActivation();
        getActivationStatusFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(),
                1, 90, param, new MessageCallBackController(
                        new MessageCallBackControllerListener() {

                            @Override
                            public void MessageNotify(long fd, String buf, int what, int extra) {

                                stopTaskById(getActivationStatusFd);
                                getActivationStatusFd = -1L;

                                // This empty check matches TextUtils.isEmpty used by the other
                                // handlers.
                                if (buf == null || "".equals(buf)) {
                                    callBack.ActivationError(-1);
                                    return;
                                }

                                try {
                                    JSONObject jsonObj = new JSONObject(buf);
                                    int ret = jsonObj.getInt("ret");
                                    if (ret == 0) {
                                        // A missing "content" throws, and the catch reports
                                        // ActivationError.
                                        JSONObject content = jsonObj.getJSONObject("content");
                                        // optInt gives 0 when "activation" is missing, which is
                                        // reported as not activated. Any non-zero value counts as
                                        // activated.
                                        int activation = content.optInt("activation");
                                        if (activation == 0) {
                                            callBack.NotActivation();
                                            BCLLog.e("tag", "MessageNotify: not active");
                                        } else {
                                            callBack.Activation();
                                            BCLLog.e("tag", "MessageNotify: Activated");
                                        }
                                    } else {
                                        callBack.ActivationError(-1);
                                    }
                                } catch (JSONException e) {
                                    callBack.ActivationError(-1);
                                    e.printStackTrace();
                                }
                            }
                        }));
        if (getActivationStatusFd == -1) {
            BCLLog.e("devAbilityEnableFd == -1");
            callBack.ActivationError(-1);
            return;
        }

        long start = BusinessController.getInstance().startTask(getActivationStatusFd);
        if (start != 0) {
            BCLLog.e("getActivationStatusFd startTask failed");
        }
    }

    @Override
    public void getDevisCN(final TDSDKListener.TDWifiGetDevisCNCallBack callBack) {
        // When not logged on, this returns without calling the callback at all.
        if (getLogonFd() == -1) {
            return;
        }
        // A previous isCN task is stopped before a new one replaces its id.
        stopTaskById(isCNfd);
        DeviceIsCN deviceRestall = new DeviceIsCN();
        isCNfd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), 1, 91,
                deviceRestall, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {

                    @Override
                    public void MessageNotify(long l, String s, int i, int i1) {
                        // Only the reply to the most recent isCN task is delivered. The field is
                        // read when the reply arrives, so replies to a task replaced by a later
                        // call are dropped.
                        if (l == isCNfd) {
                            if (s != null && !"".equals(s)) {
                                try {
                                    JSONObject object = new JSONObject(s);
                                    if (object.getInt("ret") == 0) {
                                        JSONObject contentObj = object.getJSONObject("content");
                                        int isCN = contentObj.getInt("isCN");
                                        callBack.GetDevisCNSuccess(isCN);
                                    } else {
                                        callBack.GetDevisCNrror();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callBack.GetDevisCNrror();
                                }
                            } else {
                                callBack.GetDevisCNrror();
                            }
                        }
                    }
                }));

        // -1 means the task could not be created, so it is reported as an error at once.
        if (isCNfd == -1) {
            BCLLog.e("isCNfd == -1");
            callBack.GetDevisCNrror();
            return;
        }
        // A nonzero result means the task did not start and no reply will come, so the error is
        // reported here.
        if (BusinessController.getInstance().startTask(isCNfd) != 0) {
            BCLLog.e("isCNfd startTask failed");
            callBack.GetDevisCNrror();
        }
    }

    @Override
    public void getAliSn(final TDSDKListener.TDAliSNCallBack callBack) {
        if (getLogonFd() == -1) {
            callBack.onError(-1);
            return;
        }
        // Any earlier Ali SN task is stopped before its id is overwritten.
        stopTaskById(getAliSNFd());

        setAliSNFd(BusinessController.getInstance().sdkGetConfigEx(getLogonFd(),
                0, 100,
                new BarCode(),
                new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                    @Override
                    public void MessageNotify(long l, String s, int i, int i1) {
                        // Replies are matched against the id stored at notify time, so a reply to
                        // an earlier, replaced task produces no callback.
                        if (l == getAliSNFd()) {
                            BaseBean<BarCode> baseBean = GsonUtils.fromJson(s, new TypeToken<BaseBean<BarCode>>() {
                            }.getType());
                            // A null parse result or an unsuccessful reply both map to
                            // onError(-1).
                            if (baseBean != null && baseBean.isSuccess()) {
                                BarCode barCode = baseBean.getContent();
                                callBack.onSuccess(barCode.getcBarCode(), barCode.getcAliSn());
                            } else {
                                callBack.onError(-1);
                            }
                        }
                    }
                })));

        if (getAliSNFd() == -1) {
            BCLLog.e("getAliSNFd() == -1");
            callBack.onError(-1);
            return;
        }
        if (BusinessController.getInstance().startTask(getAliSNFd()) != 0) {
            BCLLog.e("BusinessController.getInstance().startTask(getAliSNFd()) != 0");
            callBack.onError(-1);
        }
    }

    /**
     * -1 marks "no task", so it is never passed to stopTaskEx.
     */
    public void stopTaskById(long fd) {
        if (fd != -1) {
            BusinessController.getInstance().stopTaskEx(fd);
        }
    }

    @Override
    public int sdkSendComData(byte[] inDataBuf, int dataLen) {
        // inDataBuf must not be null. Its full length is passed as the buffer size and dataLen
        // separately as the amount of data.
        return BusinessController.getInstance().sdkSendComData(getLogonFd(), inDataBuf, inDataBuf.length, dataLen);
    }

    @Override
    public void getWiperEnable(TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (callBack == null) {
            return;
        }
        // Reports 0 without querying the device. Calls with a null callback do nothing.
        callBack.onSuccess(0);
    }

    @Override
    public void getChannelSN(int channelNo, TDSDKListener.TDChannelSNCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onSuccess("");
    }

    @Override
    public void getFillLigthConfigEnable(int channelNo, TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (callBack == null) {
            return;
        }
        callBack.onSuccess(0);
    }

    @Override
    public void getAliWifiLightEnable(int ChannelNo, TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (callBack == null) {
            return;
        }
        callBack.onSuccess(0);
    }

    @Override
    public void getIsSupportSettingTalkParam(int talkType, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        if (callback == null) {
            return;
        }
        callback.onSuccess(0);
    }

    @Override
    public void getSummerTimeInfo(TDSDKListener.TDGetSummerTimeInfoCallBack callBack) {
        if (callBack != null) {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    @Override
    public void getCGIDeviceAbility(TDSDKListener.TDGetCGIAbilityCallBack callBack) {
        // callBack is not null-checked here and must be non-null. The ability object passed is
        // always null.
        callBack.onSuccess(null);
    }

    @Override
    public void getSPlusAbility(int id, TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (callBack != null) {
            callBack.onSuccess(0);
        }
    }

    @Override
    public void checkDevNetDetectSupport(String type, TDSDKListener.TDDevSupportCallback callback) {
        if (callback == null) {
            return;
        }
        // Always reports "not supported" without a device request.
        callback.onSuccess(false);
    }

    @Override
    public void getWifiDeviceResetAbility(final TDSDKListener.TDMsgDataCallback callback) {
        if (callback == null) {
            return;
        }
        if (getLogonFd() == -1) {
            callback.onError(-1);
            return;
        }
        DeviceAbility dm = new DeviceAbility();
        dm.setChnNum(1);
        dm.setCount(1);
        dm.setValue_list(new int[]{-1});
        int[] types = new int[1];
        types[0] = 102;
        dm.setCount(1);
        dm.setId_list(types);
        // An earlier reset-ability task is stopped and its stored id cleared, so at most one is
        // tracked.
        if (getGetWifiDeviceResetAbilityFd() != -1) {
            BusinessController.getInstance().stopTaskEx(getGetWifiDeviceResetAbilityFd());
            setGetWifiDeviceResetAbilityFd(-1);
        }
        long itemFD = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), 0, 102, dm,
                new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {

                    @Override
                    public void MessageNotify(long l, String s, int i, int i1) {
                        // Each task is one-shot and is stopped as soon as its first reply arrives.
                        BusinessController.getInstance().stopTaskEx(l);
                        try {
                            if (callback == null) {
                                return;
                            }
                            // An empty reply is reported with the SDK's last error code, not a
                            // fixed code.
                            if (TextUtils.isEmpty(s)) {
                                int iErrorCode = BusinessController.getInstance().getLastErrorCode();
                                callback.onError(iErrorCode);
                            } else {
                                JSONObject obj = new JSONObject(s);
                                // optInt gives 0 when "ret" is absent, so a reply without "ret"
                                // counts as success here.
                                int ret = obj.optInt("ret");
                                if (ret != 0) {
                                    callback.onError(-1);
                                } else {
                                    JSONObject jsonObject = obj.optJSONObject("content");
                                    // ret == 0 without a "content" object counts as a data error,
                                    // not as success.
                                    if (jsonObject == null) {
                                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                        return;
                                    }
                                    // A missing "ability" field reads as 0.
                                    int value = jsonObject.optInt("ability");
                                    callback.isSupport(value);
                                }
                            }
                        } catch (JSONException e1) {
                            BCLLog.e("e " + e1.getMessage());
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }

                    }
                }));
        if (itemFD == -1) {
            setGetWifiDeviceResetAbilityFd(itemFD);
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            return;
        }
        // The id is stored only when the task started, so a later call can stop it. On any failure
        // the stored id is -1.
        if (BusinessController.getInstance().startTask(itemFD) != 0) {
            setGetWifiDeviceResetAbilityFd(-1);
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
        } else {
            setGetWifiDeviceResetAbilityFd(itemFD);
        }
    }

    @Override
    public void isNvrSupportIpcMaintainAbility(int ChannelNo, TDSDKListener.TDGetChannelMaintainCallBack callback) {
        if (callback != null) {
            // Always reports TD_DEVICE_NOT_SUPPORT with its name; nothing is sent to the device.
            callback.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_SUPPORT.getValue(), TDConstants.TDMessageCode.TD_DEVICE_NOT_SUPPORT.getName());
        }
    }

    @Override
    public void isSupportRealTimePosAbility(int channelNo, TDSDKListener.TDGetSupportRealTimePosCallBack callback) {
        if (callback != null) {
            callback.onSuccess(false);
        }
    }

    @Override
    public void getChannelAutoMaintainAbility(int channelNo, TDSDKListener.TDGetChannelMaintainCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_SUPPORT.getValue(), TDConstants.TDMessageCode.TD_DEVICE_NOT_SUPPORT.getName());
        }
    }

    @Override
    public void getChannelAutoWeekMaintainAbility(int channelNo, TDSDKListener.TDGetChannelMaintainCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_SUPPORT.getValue(),
                    TDConstants.TDMessageCode.TD_DEVICE_NOT_SUPPORT.getName());
        }
    }

    @Override
    public void getChannelSystemAutoMaintain(int channelNo, TDSDKListener.TDChannelSystemAutoMaintainCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_SUPPORT.getValue(),
                    TDConstants.TDMessageCode.TD_DEVICE_NOT_SUPPORT.getName());
        }
    }

    @Override
    public void getIsSupportFillLightMode(int channel, TDSDKListener.TDFillLightModeCallback callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_SUPPORT.getValue());
        }
    }

    @Override
    public void getDayRecordEnable(TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (callBack == null) {
            return;
        }
        // Day recording is enabled only for the NetVideoServer device type. The flag is stored on
        // the device auth object and then reported from there.
        if (getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            getDeviceAuth().setDayRecordEnable(1);
        } else {
            getDeviceAuth().setDayRecordEnable(0);
        }
        // Reports the value just stored, so the result depends only on the device type.
        callBack.onSuccess(getDeviceAuth().isDayRecordEnable());
    }

    @Override
    public void getFileDayMapUTCEnable(TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (callBack == null) {
            return;
        }
        callBack.onSuccess(0);
    }

    @Override
    public void modifyWifiPwd(boolean isOlderVersion, CGIModifyPwdBean cgiModifyPwdBean, TDSDKListener.TDModifyWfiPwdCallBack callBack) {
        if (callBack != null) {
            callBack.onError(-1);
        }
    }

    @Override
    public void setDeviceDHCP(final TDSDKListener.TDSetDHCPCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callBack == null");
            return;
        }
        // Both online status 1 and a valid logon id are required before any request is made.
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        DHCPEnable config = new DHCPEnable();
        config.setEnable(1);
        long setDHCPFd = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), 0, 98,
                config, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                    @Override
                    public void MessageNotify(long l, String s, int i, int i1) {
                        // The task is stopped on its first reply; one reply per request.
                        BusinessController.getInstance().stopTaskEx(l);
                        // A null or empty reply is a data error; a non-zero ret or unparsable JSON
                        // is a default error.
                        if (s == null || "".equals(s)) {
                            BCLLog.e("MessageNotify buf == null");
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        } else {
                            try {
                                JSONObject object = new JSONObject(s);
                                // optInt gives 0 when "ret" is absent, so a reply without "ret" is
                                // reported as success.
                                int ret = object.optInt("ret");
                                if (ret == 0) {
                                    callBack.onSuccess(ret);
                                } else {
                                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        }
                    }
                }));
        if (setDHCPFd == -1) {
            BCLLog.e("setDHCPFd == -1");
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        if (BusinessController.getInstance().startTask(setDHCPFd) != 0) {
            BCLLog.e("setDHCPFd!startTask");
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    @Override
    public void setChangeSvrIP(final TDSDKListener.TDSetChangeSvrIPCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callBack == null");
            return;
        }
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // Fixed parameter values are sent; the caller supplies none.
        ChangeSvrIPParam changeSvrIPParam = new ChangeSvrIPParam();
        changeSvrIPParam.setM_SvrIP("0.0.0.0");
        changeSvrIPParam.setM_Mask("255.255.255.0");
        changeSvrIPParam.setM_Gateway("0.0.0.0");
        changeSvrIPParam.setM_DNS("192.168.1.1");
        changeSvrIPParam.setM_backDNS("8.8.8.8");
        long setChangeSvrIPFd = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), 0, 99,
                changeSvrIPParam, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                    @Override
                    public void MessageNotify(long l, String s, int i, int i1) {
                        // One-shot task, stopped on its first reply.
                        BusinessController.getInstance().stopTaskEx(l);
                        if (s == null || "".equals(s)) {
                            BCLLog.e("MessageNotify buf == null");
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        } else {
                            try {
                                JSONObject object = new JSONObject(s);
                                // As in setDeviceDHCP, a missing "ret" reads as 0 and counts as
                                // success.
                                int ret = object.optInt("ret");
                                if (ret == 0) {
                                    callBack.onSuccess(ret);
                                } else {
                                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        }
                    }
                }));
        if (setChangeSvrIPFd == -1) {
            BCLLog.e("setChangeSvrIPFd == -1");
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        if (BusinessController.getInstance().startTask(setChangeSvrIPFd) != 0) {
            BCLLog.e("setChangeSvrIPFd!startTask");
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    @Override
    public void setDevicePasswordToActive(CGIModifyPwdActiveBean cgiModifyPwdActiveBean, TDSDKListener.TDModifyWfiPwdCallBack callBack) {
        if (callBack != null) {
            callBack.onError(-1);
        }
    }

    @Override
    public void activationDevice(String pwd, final String newPassword, final TDSDKListener.TDWifiActivationCallBack callBack) {
        // Any activation task still running is stopped before a new one starts.
        stopTaskById(setUserInfoFd);
        DeviceSetConfig deviceSetConfig = new DeviceSetConfig();
        deviceSetConfig.setiFindMode(1);
        deviceSetConfig.setiSynFlag(1);
        deviceSetConfig.setcModeInfo(pwd);
        setUserInfoFd = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), 0, 88,
                deviceSetConfig, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                    @Override
                    public void MessageNotify(long l, String s, int i, int i1) {
                        // Only the reply to the latest activation task is acted on; replies to a
                        // task replaced by a newer call are ignored.
                        if (l == setUserInfoFd) {
                            if (s != null && !"".equals(s)) {
                                try {
                                    JSONObject object = new JSONObject(s);
                                    if (object.getInt("ret") == 0) {
                                        // Handler() with no arguments binds to the Looper of the
                                        // thread that runs MessageNotify, so that thread must have
                                        // a Looper or the constructor throws. The password step
                                        // then runs 5000 ms after the first step reports ret == 0.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The activation result is the result of the
                                                // password change. ActivationSuccess is reported
                                                // only after both steps succeed.
                                                modifyPwdToActiveDevice(newPassword, new TDSDKListener.TDWifiModifyPwdCallBack() {
                                                    @Override
                                                    public void ModifyPwdSuccess() {
                                                        callBack.ActivationSuccess();
                                                    }

                                                    @Override
                                                    public void ModifyPwdError() {
                                                        callBack.ActivationFaild();
                                                    }
                                                });
                                            }
                                        }, 5000);

                                    } else {
                                        callBack.ActivationFaild();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callBack.ActivationFaild();
                                }
                            } else {
                                callBack.ActivationFaild();
                            }
                        }
                    }
                }));

        // Task creation failed, so activation fails immediately.
        if (setUserInfoFd == -1) {
            BCLLog.e("setUserInfoFd == -1");
            callBack.ActivationFaild();
            return;
        }
        if (BusinessController.getInstance().startTask(setUserInfoFd) != 0) {
            BCLLog.e("setUserInfoFd startTask failed");
            callBack.ActivationFaild();
        }
    }

    @Override
    public void reLogonDevice() {
        // The current session is closed and the failure reason is reset to -1 before the new logon
        // attempt starts.
        logoffDevice();
        setLogonFailedReason(-1);
        // DDNS connections of subtype MY_VIDEO or ACTIVE, or IP_DOMAIN whose address is not a
        // literal IP, log on on a background thread. All other connections log on synchronously on
        // the caller's thread.
        if (getiAddType() == TDEnumeration.ConnType.DDNS.getValue()
                && (getiSubConnType() == TDEnumeration.SubConnTypeEnum.MY_VIDEO.getValue()
                || getiSubConnType() == TDEnumeration.SubConnTypeEnum.ACTIVE.getValue()
                || (getiSubConnType() == TDEnumeration.SubConnTypeEnum.IP_DOMAIN.getValue()
                && !RegexUtils.isIP(getStrAddress())))) {
            // Created on first use and reused. A single thread means queued relogons run one at a
            // time, in submission order.
            if (executorService == null) {
                executorService = Executors.newFixedThreadPool(1);
            }
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    logonDevice();
                }
            });
        } else {
            logonDevice();
        }
    }

    @Override
    public void getP2PPortAlarmAbility(TDSDKListener.TDGetP2PPortAlarmAbilityCallBack callBack) {
        // One entry of 1 per alarm input. For example, 3 inputs give [1, 1, 1] and 0 inputs give
        // an empty list. The first argument is always 0.
        int nCount = getiAlarmInCount();
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < nCount; i++) {
            list.add(1);
        }
        if (callBack != null) {
            callBack.onSuccess(0, list);
        }
    }

    @Override
    public void getAllChannelsName(int channelNum, final TDSDKListener.TDGetChannelsNamesCallback callback) {
        if (callback == null) {
            return;
        }
        final List<TDChannelCaption> captions = new ArrayList<>();
        long startTime = System.currentTimeMillis();
        // The device's own channel count wins over the argument; the argument is used only when
        // that count is 0.
        channelNum = getiChannelCount() == 0 ? channelNum : getiChannelCount();
        // Channels are numbered from 1, and strId uses the zero-based index channelNo - 1.
        for (int i = 1; i <= channelNum; i++) {
            final int channelNo = i;
            getChannelName(i, new TDSDKListener.TDGetChannelsNameCallback() {
                @Override
                public void onSuccess(String name) {
                    TDChannelCaption channelCaption = new TDChannelCaption();
                    channelCaption.setChannelCaption(name);
                    channelCaption.setChannelNo(channelNo);
                    channelCaption.setStrId(getDeviceId() + (channelNo - 1));
                    captions.add(channelCaption);
                }

                @Override
                public void onError(int errorCode) {
                    BCLLog.e("getChannelName:onError:" + errorCode);
                }
            });
        }

        // captions holds only what onSuccess calls have added by this point. Channels whose lookup
        // failed are absent, so the list can be shorter than channelNum.
        if (callback != null) {
            callback.onSuccess(captions);
        }
        // Logs the channel count and the elapsed milliseconds for the whole lookup.
        BCLLog.e("getChannelName:DDNS-----NUM:----" + channelNum + "-----" + (System.currentTimeMillis() - startTime));
    }

    /**
     * 设置一次性wifi参数,并切换至WiFi模式
     * @param onceCfgWifi
     * @param setWifiIPCConfigOnceCallBack
     */
    @Override
    public void setWifiIPCConfigAndChangeModeOnce(OnceCfgWifi onceCfgWifi, TDSDKListener.TDWifiIPConfigCallBack setWifiIPCConfigOnceCallBack) {
        if (setWifiIPCConfigOnceCallBack == null) {
            return;
        }
        if (getLogonFd() == -1) {
            setWifiIPCConfigOnceCallBack.setWifiConfigError();
            return;
        }
        stopTaskById(_setWifiIPCConfigOnceFd);
        _setWifiIPCConfigOnceFd = BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), 0, AppMacro.SET_ONCE_CFG_WIFI_PARAM, onceCfgWifi, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long l, String s, int i, int i1) {

                stopTaskById(_setWifiIPCConfigOnceFd);
                _setWifiIPCConfigOnceFd = -1;
                if (TextUtils.isEmpty(s)) {
                    BCLLog.e("ConfigureDevice", "buf == nil");
                    setWifiIPCConfigOnceCallBack.setWifiConfigError();
                    return;
                }
                try {
                    JSONObject responseJson = new JSONObject(s);
                    if (responseJson.getInt("ret") == 0) {
                        setWifiIPCConfigOnceCallBack.setWifiConfigSuccess(0);
                        BCLLog.e("tag","MessageNotify: setWifiIPCConfigAndChangeModeOnce Success");
                    } else {
                        setWifiIPCConfigOnceCallBack.setWifiConfigError();
                        BCLLog.e("tag","MessageNotify: setWifiIPCConfigAndChangeModeOnce error");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    setWifiIPCConfigOnceCallBack.setWifiConfigError();
                }
            }
        }));

        if (_setWifiIPCConfigOnceFd == -1) {
            setWifiIPCConfigOnceCallBack.setWifiConfigError();
        } else {
            if (BusinessController.getInstance().startTask(_setWifiIPCConfigOnceFd) != 0) {
                setWifiIPCConfigOnceCallBack.setWifiConfigError();
            }
        }

    }

    /**
     * 获取设备一次性wifi能力级
     * @param getAbilityObjectCallBack
     */
    @Override
    public void getWifiOnceCfgAbility(TDSDKListener.TDGetAbilityObjectCallBack getAbilityObjectCallBack) {
        if (getAbilityObjectCallBack == null) {
            return;
        }
        if (getLogonFd() == -1) {
            getAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        if (getWifiOnceCfgEnable() != -1) {
            getAbilityObjectCallBack.onSuccess(getWifiOnceCfgEnable());
            return;
        }
        DeviceAbility deviceAbility = new DeviceAbility();
        deviceAbility.setChnNum(1);
        deviceAbility.setCount(1);
        //设置回调参数
        deviceAbility.setValue_list(new int[]{-1});
        //设置查询的内容项
        int[] id_list = {116};
        deviceAbility.setCount(1);
        deviceAbility.setId_list(id_list);
        stopTaskById(getOnceWifiCfgFd);
        BCLLog.e("tag--start_get ability");
        getOnceWifiCfgFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), 0, 116, deviceAbility, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long fd, String s, int i, int i1) {
                BusinessController.getInstance().stopTaskEx(fd);
                BCLLog.e("tag--get ability--end:"+s);
                getOnceWifiCfgFd = -1;
                try {
                    if (TextUtils.isEmpty(s)) {
                        int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                        getAbilityObjectCallBack.onError(lastErrorCode);
                    } else {
                        //获取能力集失败失败
                        JSONObject object = new JSONObject(s);
                        if (object.optInt("ret") != 0) {
                            getAbilityObjectCallBack.onError(-1);
                        } else {
                            JSONObject contentObject = object.optJSONObject("content");
                            if (contentObject == null) {
                                getAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                return;
                            }
                            int nValue = contentObject.optInt("ability");
                            setWifiOnceCfgEnable(nValue);
                            getAbilityObjectCallBack.onSuccess(nValue);
                        }
                    }
                } catch (JSONException e) {
                    BCLLog.e("e " + e.getMessage());
                    getAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        }));
        if (getOnceWifiCfgFd == -1) {
            getAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
        } else {
            if (BusinessController.getInstance().startTask(getOnceWifiCfgFd) != 0) {
                getAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            }
        }

    }

    /**
     * 获取设备添加二维码
     * @param getDevQrcodeCallback
     */
    @Override
    public void getDevQrcode(TDSDKListener.TDGetDevQrcodeCallback getDevQrcodeCallback) {
        if (getDevQrcodeCallback == null) {
            return;
        }
        if (getLogonFd() == -1) {
            getDevQrcodeCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        stopTaskById(getDevQrcodeFd);

        DevPuInfo devPuInfo = new DevPuInfo();
        getDevQrcodeFd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), 0, 117,
                devPuInfo, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                    @Override
                    public void MessageNotify(long fd, String s, int i, int i1) {
                        BusinessController.getInstance().stopTaskEx(fd);
                        getDevQrcodeFd = -1;
                        try {
                            if (TextUtils.isEmpty(s)) {
                                int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                                getDevQrcodeCallback.onError(lastErrorCode);
                            } else {
                                //获取添加设备二维码失败
                                JSONObject object = new JSONObject(s);
                                if (object.optInt("ret") != 0) {
                                    getDevQrcodeCallback.onError(-1);
                                } else {
                                    JSONObject contentObject = object.optJSONObject("content");
                                    if (contentObject == null) {
                                        getDevQrcodeCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                        return;
                                    }
                                    String devQrcode = contentObject.optString("devQrcode");
                                    getDevQrcodeCallback.onSuccess(devQrcode);
                                }
                            }
                        } catch (JSONException e) {
                            BCLLog.e("e " + e.getMessage());
                            getDevQrcodeCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    }
                }));
        if (getDevQrcodeFd == -1) {
            getDevQrcodeCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
        } else {
            if (BusinessController.getInstance().startTask(getDevQrcodeFd) != 0) {
                getDevQrcodeCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            }
        }

    }

    @Override
    public void wifiDeviceUpgrade(final String filePath, TDSDKListener.TDDevUpdateCallBack devUpdateCallback) {
        if (devUpdateCallback == null) {
            return;
        }
        if (getLogonFd() == -1) {
            devUpdateCallback.onError(-1);
            return;
        }
        this.tdDevUpdateCallBack = devUpdateCallback;
        BusinessController.getInstance().devUpgrade(getLogonFd(), filePath);
    }

    /**
     * 获取设备ap模式配置文件
     *
     * @param strAddress
     * @param deviceConfigCallback
     */
    @Override
    public void getAPConfig(String strAddress, TDSDKListener.TDGetConfig deviceConfigCallback) {
        HashMap<String, String> headerMap = new HashMap<>();
        HashMap<String, String> sendParamsMaps = new HashMap<>();
        String strUrl = "http://" + strAddress + "/" + "language_config.txt";
        OkHttpTool.getInstance().doGetJson(strUrl, headerMap, sendParamsMaps, new com.mobile.network.otherInterface.StringCallback() {
            @Override
            public void onError(Response response, int userId) {
                if (deviceConfigCallback != null) {
                    deviceConfigCallback.onError(userId);
                }
            }

            @Override
            public void onSuccess(Response response, String result) {
                try {
                    if (deviceConfigCallback != null) {
                        deviceConfigCallback.onSuccess(result);
                    }
                } catch (Exception e) {
                    BCLLog.e("e " + e.getMessage());
                    deviceConfigCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }

            @Override
            public void onFailure(Call request, IOException e) {
                if (deviceConfigCallback != null) {
                    deviceConfigCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 获取设备Session
     *
     * @param strAddress
     * @param sessionCheckCallBack
     */
    @Override
    public void getAPSessionCheck(String strAddress, TDSDKListener.TDGetSessionCheckCallBack sessionCheckCallBack) {
        HashMap<String, String> headerMap = new HashMap<>();
        HashMap<String, String> sendParamsMaps = new HashMap<>();
        String strUrl = "http://" + strAddress + "/" + "CGI" + "/" + "Security" + "/" + "SessionCheck";
        OkHttpTool.getInstance().doGetJson(strUrl, headerMap, sendParamsMaps, new com.mobile.network.otherInterface.StringCallback() {
            @Override
            public void onError(Response response, int userId) {
                if (sessionCheckCallBack != null) {
                    sessionCheckCallBack.onError(userId);
                }
            }

            @Override
            public void onSuccess(Response response, String result) {
                try {
                    if (sessionCheckCallBack == null) return;
                    if (TextUtils.isEmpty(result)) {
                        sessionCheckCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    CGIWIFIAPSessionCheck cgiwifiapSessionCheck = CGIUtil.xmlToObject(result, CGIWIFIAPSessionCheck.class);
                    if (cgiwifiapSessionCheck == null) {
                        sessionCheckCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    if (TextUtils.isEmpty(cgiwifiapSessionCheck.getSession())) {
                        sessionCheckCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    //成功回调
                    sessionCheckCallBack.onSuccess(cgiwifiapSessionCheck);
                } catch (Exception e) {
                    BCLLog.e("e " + e.getMessage());
                    sessionCheckCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }

            @Override
            public void onFailure(Call request, IOException e) {
                if (sessionCheckCallBack != null) {
                    sessionCheckCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 开始获取设备登录
     * @param strUserK
     * @param strPasswordK
     * @param strAddress
     * @param strSession
     * @param getAPLoginCallBack
     */
    @Override
    public void startAPDeviceLogon(String strUserK, String strPasswordK, String strAddress, String strSession, TDSDKListener.TDGetAPLoginCallBack getAPLoginCallBack) {
        CGIWIFIAPLoginUser cgiwifiapLoginUser = new CGIWIFIAPLoginUser();
        cgiwifiapLoginUser.setUsername(strUserK);
        cgiwifiapLoginUser.setPasswd(strPasswordK);
        cgiwifiapLoginUser.setSessionTmp(strSession);
        String strBodyInfo = CGIUtil.objectToXml(cgiwifiapLoginUser, CGIWIFIAPLoginUser.class);

        String strUrl = "http://" + strAddress + "/" + "CGI" + "/" + "Security" + "/" + "Logon";
        OkHttpTool.getInstance().doPostXml(strUrl, strBodyInfo, new StringCallback() {
            @Override
            public void onFailure(Call request, IOException e) {
                if (getAPLoginCallBack == null) {
                    return;
                }
                getAPLoginCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) {
                try {
                    if (getAPLoginCallBack == null) return;
                    if (TextUtils.isEmpty(result)) {
                        getAPLoginCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    CGIWIFIAPUserLogon cgiwifiapUserLogon = CGIUtil.xmlToObject(result, CGIWIFIAPUserLogon.class);
                    if (cgiwifiapUserLogon == null) {
                        getAPLoginCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    if (!TextUtils.equals(cgiwifiapUserLogon.getStatusString(), "OK")) {
                        getAPLoginCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    if (TextUtils.isEmpty(cgiwifiapUserLogon.getSession())) {
                        getAPLoginCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    //成功回调
                    getAPLoginCallBack.onSuccess(cgiwifiapUserLogon);
                } catch (Exception e) {
                    BCLLog.e("e " + e.getMessage());
                    getAPLoginCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int userId) {
                if (getAPLoginCallBack != null) {
                    getAPLoginCallBack.onError(userId);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 开始获取设备旧版本登录,需要先进行challenge验证
     * @param strUserK
     * @param strPasswordK
     * @param strAddress
     * @param strAuthorization
     * @param getAPOldLoginCallBack
     */
    @Override
    public void startOldAPDeviceLogon(final String strUserK, final String strPasswordK, final String strAddress, final String strAuthorization, final TDSDKListener.TDGetAPOldLoginCallBack getAPOldLoginCallBack) {
        Map<String, String> headerMap = new HashMap<>();
        HashMap<String, String> sendParamsMaps = new HashMap<>();
        if (!TextUtils.isEmpty(strAuthorization)) {
            headerMap.put("Authorization", strAuthorization);
        }

        final String strUrl = "http://" + strAddress + "/" + "ISAPI" + "/" + "Security" + "/" + "userCheck?" + "username=" + strUserK + "&passwd=" + strPasswordK;
        OkHttpTool.getInstance().doGetXml(strUrl, headerMap, sendParamsMaps, new StringCallback() {
            @Override
            public void onFailure(Call request, IOException e) {
                if (getAPOldLoginCallBack == null) {
                    return;
                }
                getAPOldLoginCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) {
                try {
                    if (getAPOldLoginCallBack == null) return;
                    if (TextUtils.isEmpty(result)) {
                        getAPOldLoginCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    if (TextUtils.isEmpty(result)) {
                        getAPOldLoginCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    CGIWIFIAPOldUserLogon cgiwifiapOldUserLogon = CGIUtil.xmlToObject(result, CGIWIFIAPOldUserLogon.class);
                    if (cgiwifiapOldUserLogon == null) {
                        getAPOldLoginCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    if (cgiwifiapOldUserLogon.getStatusString().equals("OK")) {
                        //成功回调
                        getAPOldLoginCallBack.onSuccess();
                    } else {
                        getAPOldLoginCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } catch (Exception e) {
                    BCLLog.e("e " + e.getMessage());
                    getAPOldLoginCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int userId) {
                if (response != null && response.headers() != null && userId == 401) {
                    String wwwAuthenticate = response.headers().get("WWW-Authenticate");
                    String authorization = getAuthorization(strUrl, "GET", strUserK, strPasswordK, wwwAuthenticate);
                    if (apLoginParam != null) {
                        apLoginParam.setAuthorization(wwwAuthenticate);
                    }
                    if (TextUtils.isEmpty(authorization)) {
                        if (getAPOldLoginCallBack != null) {
                            getAPOldLoginCallBack.onError(userId);
                        }
                    } else {
                        startOldAPDeviceLogon(strUserK, strPasswordK, strAddress, authorization, getAPOldLoginCallBack);
                    }
                } else {
                    if (getAPOldLoginCallBack != null) {
                        getAPOldLoginCallBack.onError(userId);
                    }
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    private String getAuthorization(String uri, String method, String user, String pwd, String WWWAuthenticate) {
        if (TextUtils.isEmpty(WWWAuthenticate)) {
            return "";
        }
        String[] temparray = WWWAuthenticate.split(",");
        String qop = "";
        String nonce = "";
        String realm = "";
        if (temparray.length == 0) {
            return "";
        }
        for (int iLoop = 0; iLoop < temparray.length; iLoop++) {
            if (TextUtils.isEmpty(temparray[iLoop])) {
                continue;
            }
            if (temparray[iLoop].contains("realm=")) {
                String parts[] = temparray[iLoop].split("=\"");
                String value = parts[parts.length - 1];
                realm = value.substring(0, value.length() - 1);
            }
            if (temparray[iLoop].contains("nonce=")) {
                String parts[] = temparray[iLoop].split("=\"");
                String value = parts[parts.length - 1];
                nonce = value.substring(0, value.length() - 1);
            }
            if (temparray[iLoop].contains("qop=")) {
                String parts[] = temparray[iLoop].split("=\"");
                String value = parts[parts.length - 1];
                qop = value.substring(0, value.length() - 1);

            }
        }
        String cnonce = md5(String.valueOf(System.currentTimeMillis()));
        String ha1 = md5(user + ":" + realm + ":" + pwd);
        String ha2 = md5(method + ":" + uri);
        String responseTemp = ha1 + ":" + nonce + ":" + "00000001" + ":" + cnonce + ":" + qop + ":" + ha2;
        String response = md5(responseTemp);
        String Authorizationvalue = "Digest username=\"" + user + "\","
                + "realm=\"" + realm + "\","
                + "nonce=\"" + nonce + "\","
                + "uri=\"" + uri + "\","
                + "cnonce=\"" + cnonce + "\","
                + "nc=00000001,"
                + "response=\"" + response + "\","
                + "qop=\"" + qop + "\","
                + "algorithm=\"MD5\"";
        return Authorizationvalue;
    }

    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("md5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        byte[] bytes = md5.digest(string.getBytes());
        BigInteger bi = new BigInteger(1, bytes);
        String hex = bi.toString(16);
        // 左侧补零至32位
        while (hex.length() < 32) {
            hex = "0" + hex;
        }
        return hex;
    }

    /**
     * 设置AP登录对象参数
     * @param apLoginParam
     */
    @Override
    public void setApLoginParameter(TDAPLoginParamBean apLoginParam) {
        this.apLoginParam = apLoginParam;
    }

    /**
     * 获取图像叠加信息-通道/叠加信息
     *
     * @param i
     * @param getAPOverlaysCallBack
     */
    @Override
    public void getOsdOverlayChannelStart(int i, TDSDKListener.TDGetAPOverlaysCallBack getAPOverlaysCallBack) {
        if (getAPOverlaysCallBack == null) {
            return;
        }
        if (apLoginParam == null) {
            getAPOverlaysCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        Map<String, String> headerMap = new HashMap<>();
        HashMap<String, String> sendParamsMaps = new HashMap<>();
        String strUrl = null;
        strUrl = "http://" + apLoginParam.getStrAddress() + StringUtils.format("/" + "CGI" + "/" + "System" + "/" + "Video" + "/" + "inputs" + "/" + "channels" + "/" + "%d" + "/" + "overlays" + "/" + "type" + "/", i) + "1";

        if (apLoginParam.getLoginApType() == 1) {
            headerMap.put("HttpSession", apLoginParam.getLoginApSession());
        } else {
            String authorization = getAuthorization(strUrl, "GET", apLoginParam.getLoginApName(), apLoginParam.getLoginApPwd(), apLoginParam.getAuthorization());
            if (!TextUtils.isEmpty(authorization)) {
                headerMap.put("Authorization", authorization);
            }
        }

        OkHttpTool.getInstance().doGetXml(strUrl, headerMap, sendParamsMaps, new StringCallback() {
            @Override
            public void onFailure(Call request, IOException e) {
                if (getAPOverlaysCallBack == null) {
                    return;
                }
                getAPOverlaysCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) {
                try {
                    if (getAPOverlaysCallBack == null) return;
                    if (TextUtils.isEmpty(result)) {
                        getAPOverlaysCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    CGIVideoOverlayBean cgiVideoOverlayBean = CGIUtil.xmlToObject(result, CGIVideoOverlayBean.class);
                    if (cgiVideoOverlayBean == null) {
                        getAPOverlaysCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    //成功回调
                    getAPOverlaysCallBack.onSuccess(cgiVideoOverlayBean);
                } catch (Exception e) {
                    BCLLog.e("e " + e.getMessage());
                    getAPOverlaysCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int userId) {
                if (getAPOverlaysCallBack != null) {
                    getAPOverlaysCallBack.onError(userId);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 设置设备叠加信息（IPC）
     */
    @Override
    public void setOsdOverlayChannelStart(int channelNo, CGIVideoOverlayBean videoOverlayBean, TDSDKListener.TDGetAPOverlaysCallBack callBack) {
        // Without a callback there is nobody to report to, so no request is sent at all.
        if (callBack == null) {
            return;
        }
        // Without login parameters there is no address or credential to use, so the method fails
        // at once, before any network call.
        if (apLoginParam == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        Map<String, String> requestHeaders = new HashMap<>();
        // The overlay type is appended as a fixed "1" after the formatted channel path. For
        // example, channelNo 2 gives "/CGI/System/Video/inputs/channels/2/overlays/type/1".
        String apiPath = StringUtils.format("/CGI/System/Video/inputs/channels/%d/overlays/type/", channelNo) + "1";
        String url = "http://" + apLoginParam.getStrAddress() + apiPath;
        // Login type 1 sends the stored session in an "HttpSession" header instead of an
        // Authorization header. Every other type builds Authorization from credentials, and the
        // same branch is repeated in each request method below.
        if (apLoginParam.getLoginApType() == 1) {
            requestHeaders.put("HttpSession", apLoginParam.getLoginApSession());
        } else {
            // getAuthorization receives the finished URL and the verb "PUT", the same method
            // doPutXml uses below, so a change to the path or the verb must be made in both
            // places.
            String authorization = getAuthorization(url, "PUT", apLoginParam.getLoginApName(), apLoginParam.getLoginApPwd(), apLoginParam.getAuthorization());
            // When no authorization value can be built, the request is still sent, just without
            // the header, and the device's reply decides the outcome.
            if (!TextUtils.isEmpty(authorization)) {
                requestHeaders.put("Authorization", authorization);
            }
        }
        String xml = CGIUtil.objectToXml(videoOverlayBean, CGIVideoOverlayBean.class);
        OkHttpTool.getInstance().doPutXml(url, requestHeaders, xml, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack == null) {
                    return;
                }
                // The IOException itself is dropped, and the caller sees only the default error
                // code.
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) {
                try {
                    if (callBack == null) {
                        return;
                    }
                    if (android.text.TextUtils.isEmpty(result)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    CGIResponseStatusBean responseStatus = CGIUtil.xmlToObject(result, CGIResponseStatusBean.class);
                    if (responseStatus == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    String statusString = responseStatus.getStatusString();
                    // Only a status string exactly equal to "OK" counts as success.
                    // TextUtils.equals tolerates null, so a reply with no status string ends up as
                    // an error.
                    if (TextUtils.equals(statusString, "OK")) {
                        // The caller gets back the same overlay bean it passed in, not a copy read
                        // back from the device.
                        callBack.onSuccess(videoOverlayBean);
                    } else {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } catch (Exception e) {
                    // A parse exception is reported as TD_HTTPS_DATA_ERROR. An empty reply, a null
                    // parse result or a non-OK status all use TD_DEFAULT_ERROR, so callers can
                    // tell the two apart.
                    BCLLog.e("e " + e.getMessage());
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack != null) {
                    // The transport's own error code is passed through unchanged instead of being
                    // mapped to a TDMessageCode.
                    callBack.onError(errorCode);
                }
            }
        });
    }

    /**
     * AP设备时间
     */
    @Override
    public void getAPDeviceTime(TDSDKListener.TDGetSummerTimeInfoCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (apLoginParam == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        Map<String, String> requestHeaders = new HashMap<>();
        HashMap<String, String> paramMap = new HashMap<>();
        String apiPath = StringUtils.format("/ISAPI/System/time");
        String url = "http://" + apLoginParam.getStrAddress() + apiPath;
        if (apLoginParam.getLoginApType() == 1) {
            requestHeaders.put("HttpSession", apLoginParam.getLoginApSession());
        } else {
            // The authorization is built for "GET", matching the doGetJson request below.
            String authorization = getAuthorization(url, "GET", apLoginParam.getLoginApName(), apLoginParam.getLoginApPwd(), apLoginParam.getAuthorization());
            if (!TextUtils.isEmpty(authorization)) {
                requestHeaders.put("Authorization", authorization);
            }
        }
        // The query map is always empty here, so no parameters are added to the URL.
        OkHttpTool.getInstance().doGetJson(url, requestHeaders, paramMap, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack == null) {
                    return;
                }
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) {
                if (callBack == null) {
                    return;
                }
                // Only null counts as no reply in this method. An empty string still goes to the
                // XML parser, and its outcome is decided by the null check or the catch below.
                if (result == null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                try {
                    CGITimeRequestBean TimeRequestBean = CGIUtil.xmlToObject(result, CGITimeRequestBean.class);
                    if (TimeRequestBean == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    // The parsed time bean is handed over whole, and the caller interprets its
                    // fields.
                    callBack.onSuccess(TimeRequestBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike the PUT methods in this class, a parse exception here reports
                    // TD_HTTPS_REQUEST_ERROR rather than TD_HTTPS_DATA_ERROR.
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack != null) {
                    callBack.onError(errorCode);
                }
            }
        });
    }

    /**
     * 获取ISAPI设备系统时间
     */
    @Override
    public void getSystemTime(TDSDKListener.TDGetSystemTimeCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (apLoginParam == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        Map<String, String> requestHeaders = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        // This is the same path that getAPDeviceTime queries. This method returns the raw reply,
        // while that one parses it into CGITimeRequestBean.
        String apiPath = "/ISAPI/System/time";
        String url = "http://" + apLoginParam.getStrAddress() + apiPath;
        if (apLoginParam.getLoginApType() == 1) {
            requestHeaders.put("HttpSession", apLoginParam.getLoginApSession());
        } else {
            String authorization = getAuthorization(url, "GET", apLoginParam.getLoginApName(), apLoginParam.getLoginApPwd(), apLoginParam.getAuthorization());
            if (!TextUtils.isEmpty(authorization)) {
                requestHeaders.put("Authorization", authorization);
            }
        }
        OkHttpTool.getInstance().doGetXml(url, requestHeaders, params, new StringCallback() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Any IOException maps to the default error code, and the exception is not logged.
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) {
                if (callBack == null) {
                    return;
                }
                if (result == null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                // The raw response text is returned unparsed, and even an empty string counts as
                // success. The caller has to read the XML itself.
                callBack.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack != null) {
                    callBack.onError(errorCode);
                }
            }
        });
    }

    /**
     * 设置ISAPI设备系统时间
     */
    @Override
    public void setSystemTime(String XmlPara, TDSDKListener.TDSetSystemTimeCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (apLoginParam == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        Map<String, String> requestHeaders = new HashMap<>();
        String apiPath = "/ISAPI/System/time";
        String url = "http://" + apLoginParam.getStrAddress() + apiPath;
        if (apLoginParam.getLoginApType() == 1) {
            requestHeaders.put("HttpSession", apLoginParam.getLoginApSession());
        } else {
            // The authorization is built for "PUT", matching the doPutXml request below.
            String authorization = getAuthorization(url, "PUT", apLoginParam.getLoginApName(), apLoginParam.getLoginApPwd(), apLoginParam.getAuthorization());
            if (!TextUtils.isEmpty(authorization)) {
                requestHeaders.put("Authorization", authorization);
            }
        }
        // XmlPara is sent as the request body exactly as given. Building valid time XML is the
        // caller's job, and nothing here checks or wraps it.
        OkHttpTool.getInstance().doPutXml(url, requestHeaders, XmlPara, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) {
                try {
                    if (callBack == null) {
                        return;
                    }
                    if (android.text.TextUtils.isEmpty(result)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    CGIResponseStatusBean responseStatus = CGIUtil.xmlToObject(result, CGIResponseStatusBean.class);
                    if (responseStatus == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    String statusString = responseStatus.getStatusString();
                    if (TextUtils.equals(statusString, "OK")) {
                        // Success carries no data. The new time is not read back from the device.
                        callBack.onSuccess();
                    } else {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } catch (Exception e) {
                    BCLLog.e("e " + e.getMessage());
                    // A failure while parsing the status reply is logged and reported as a data
                    // error. It is not taken as proof that the time was left unchanged.
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack != null) {
                    callBack.onError(errorCode);
                }
            }
        });
    }

    /**
     * 是否支持设置设备服务器地址
     */
    @Override
    public void getSupportSetServerAdd(int channelNo, TDSDKListener.TDGetSupportSetServerAddCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (apLoginParam == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        Map<String, String> requestHeaders = new HashMap<>();
        String apiPath = String.format("/CGI/System/channels/%d/capabilities", channelNo);
        String url = "http://" + apLoginParam.getStrAddress() +  apiPath;
        if (apLoginParam.getLoginApType() == 1) {
            requestHeaders.put("HttpSession", apLoginParam.getLoginApSession());
        } else {
            // The capability query is sent as a POST with an XML body, so the authorization must
            // be built for "POST".
            String authorization = getAuthorization(url, "POST", apLoginParam.getLoginApName(), apLoginParam.getLoginApPwd(), apLoginParam.getAuthorization());
            if (!TextUtils.isEmpty(authorization)) {
                requestHeaders.put("Authorization", authorization);
            }
        }
        CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        // The device answers about the single capability named by this main type and sub type.
        // Both strings are sent verbatim and must stay exactly as written.
        capType.setMainType("032-Platform");
        capType.setSubType("00113-P2PSupportSetServerAddr");
        capDiscriptionBean.setCapType(capType);
        // The capability request body is serialised from the bean; the caller supplies only the
        // channel number.
        String parmsReqXml = CGIUtil.objectToXml(capDiscriptionBean, CapDiscriptionBean.class);
        OkHttpTool.getInstance().doPostXml(url, requestHeaders, parmsReqXml, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack == null) {
                    return;
                }
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) {
                try {
                    if (callBack == null) {
                        return;
                    }
                    if (android.text.TextUtils.isEmpty(result)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(result, ChanBasicCapListBean.class);
                    // A reply that parses but carries no capability list counts as a data error,
                    // not as "not supported".
                    if (chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    // The support flag from the device is forwarded as-is. False is a normal
                    // result here, not an error.
                    boolean support = chanBasicCapListBean.getCapTypeList().getSupport();
                    callBack.onSuccess(support);
                } catch (Exception e) {
                    BCLLog.e("e " + e.getMessage());
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack != null) {
                    callBack.onError(errorCode);
                }
            }
        });
    }

    /**
     * 设置设备服务器地址
     */
    @Override
    public void setServerInfo(String serverAddr, TDSDKListener.TDSetServerAddCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (apLoginParam == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        Map<String, String> requestHeaders = new HashMap<>();
        String apiPath = "/CGI/System/ServerInfo";
        String url = "http://" + apLoginParam.getStrAddress() +  apiPath;
        if (apLoginParam.getLoginApType() == 1) {
            requestHeaders.put("HttpSession", apLoginParam.getLoginApSession());
        } else {
            String authorization = getAuthorization(url, "PUT", apLoginParam.getLoginApName(), apLoginParam.getLoginApPwd(), apLoginParam.getAuthorization());
            if (!TextUtils.isEmpty(authorization)) {
                requestHeaders.put("Authorization", authorization);
            }
        }
        CGIServerInfo serverInfo = new CGIServerInfo();
        // Only the server address field is filled, so all other fields in the request XML keep the
        // bean's defaults.
        serverInfo.setP2pServerAddr(serverAddr);
        // The serialised bean is the whole PUT body, and serverAddr is placed into it without any
        // check.
        String parmsReqXml = CGIUtil.objectToXml(serverInfo, CGIServerInfo.class);
        OkHttpTool.getInstance().doPutXml(url, requestHeaders, parmsReqXml, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack == null) {
                    return;
                }
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) {
                try {
                    if (callBack == null) {
                        return;
                    }
                    if (android.text.TextUtils.isEmpty(result)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    CGIResponseStatusBean responseStatus = CGIUtil.xmlToObject(result, CGIResponseStatusBean.class);
                    if (responseStatus == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    String statusString = responseStatus.getStatusString();
                    // The new address counts as applied only when the device answers "OK". Any
                    // other status reaches the caller as the default error.
                    if (TextUtils.equals(statusString, "OK")) {
                        callBack.onSuccess();
                    } else {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } catch (Exception e) {
                    BCLLog.e("e " + e.getMessage());
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack != null) {
                    callBack.onError(errorCode);
                }
            }

        });
    }

    // -------------------------------------------------------- 其它（不需要）----------------------------------------------------------

    /**
     * 获取设备状态值
     */
    @Override
    public void getAbilityArray(TDSDKListener.TDGetAbilityArrayCallBack callBack) {

    }

    /**
     * 获取是否支持视频焦点功能
     */
    @Override
    public void getFocusingEnable(TDSDKListener.TDGetAbilityObjectCallBack callBack) {

    }

    /**
     * 获取IPC声光报警能力集: what an alarm type (iReginID) of a channel can link, as bits (0: alarm
     * sound, 6: follow, 7: record).
     */
    @Override
    public void getAlertSoundAbility(int iChannelNo, int iReginID, TDSDKListener.TDGetAlertSoundAbilityListener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        Map<String, Object> asked = new HashMap<>();
        asked.put("type", iReginID);
        configTask(false, iChannelNo, 0x90, asked, new ConfigReply() {
            @Override
            public void onContent(JSONObject content) {
                listener.onSuccess(content.optInt("ability"));
            }
        }, new ConfigError() {
            @Override
            public void onError(int errorCode) {
                listener.onError(errorCode);
            }
        });
    }

    /**
     * 获取IPC支持的自定义报警
     */
    @Override
    public void getCustomAlertToneEnable(TDSDKListener.TDGetAbilityObjectCallBack callBack) {

    }

    /**
     * 通过通道号以及类型获取自定义报警信息
     */
    @Override
    public void getCustomAlertRealName(int channelNo, int ID, int iReginID, TDSDKListener.TDCustomAlertRealNameListener listener) {

    }

    /**
     * 获取通道设备版本号
     */
    @Override
    public void getChannelVersion(int iChannelNo, TDSDKListener.TDGetDeviceKernelVersionCallBack callBack) {

    }

    /**
     * 获取IPC灯光比例调节
     */
    @Override
    public void getCGICapabilitiesWithBrightnessChannelNo(int iChannelNo, TDSDKListener.FilllightCapabilitiesCallback listener) {
        getCapabilities(iChannelNo, 0x8F, listener);
    }

    /**
     * 获取鱼眼模式
     */
    @Override
    public void getFishEyeModeEnable(int iChannelNo, TDSDKListener.TDGetAbilityObjectCallBack callBack) {

    }

    /**
     * 通过通道号获取通道IotId
     */
    @Override
    public String getChannelIotIdByNum(int iChannelNo) {
        // This always returns null, so callers must handle a missing IotId for this device type.
        return null;
    }

    /**
     * 获取设备通道信息
     */
    @Override
    public Map<Integer, TDChannel> getChannelInfos() {
        // This always returns null rather than an empty map, so callers must check for null before
        // iterating.
        return null;
    }

    /**
     * 获取光比例调节状态
     */
    @Override
    public void getCGICapabilitiesWithFilllightChannelNo(int iChannelNo, TDSDKListener.FilllightCapabilitiesCallback listener) {
        getCapabilities(iChannelNo, 0x85, listener);
    }

    /**
     * 获取设备全彩模式
     */
    @Override
    public void getColorModelEnableWithChannelNo(int iChannelNo, TDSDKListener.TDGetRedFullSupportAbilityWithChannelNoCallBack callBack) {

    }

    /**
     * 获取设备运维开关状态
     */
    @Override
    public void getDeviceMaintainAbility(TDSDKListener.TDGetAbilityObjectCallBack callBack) {

    }

    /**
     * 获取设备运维状态
     */
    @Override
    public void getDeviceMaintainCallBack(TDSDKListener.TDGetDeviceMaintainCallBack callBack) {

    }

    /**
     * 获取声音采样率
     */
    @Override
    public void getAudioSampleRateWithChannelNo(int iChannelNo, TDSDKListener.TDGetAudioSampleRateWithChannelNoCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callBack == null");
            return;
        }
        // the audio decoder config (GET_ADEC_CONFIG) of the one channel, counted from 0
        AdecConfig config = new AdecConfig();
        config.setChnStart(iChannelNo - 1);
        config.setChnNum(1);
        configTask(false, iChannelNo - 1, 64, config, new ConfigReply() {
            @Override
            public void onContent(JSONObject content) throws JSONException {
                callBack.onSuccess(iChannelNo, content.getJSONArray("samplerate").getInt(0));
            }
        }, new ConfigError() {
            @Override
            public void onError(int errorCode) {
                callBack.onError(errorCode, iChannelNo);
            }
        });
    }

    /**
     * 通过通道号获取播放报警时间
     */
    @Override
    public void getAlertPlanChannel(int iChannelNo, TDSDKListener.TDGetAlertPlanChannelCallBack callBack) {

    }

    /**
     * 获取报警计划状态
     */
    @Override
    public void getChanelAlertPlanStatus(AlertPlanChannelsStatus alertPlanChannelsStatus, TDSDKListener.TDGetChanelAlertPlanStatusCallBack callBack) {

    }

    /**
     * 获取所有警报的状态
     */
    @Override
    public void getAlertPlanState(int iReginID, TDSDKListener.TDGetAlertPlanStateCallBack callBack) {

    }

    /**
     * 通用方法来获取能力集
     */
    @Override
    public void getAbilityObject(AliAbilityInfoBean abilityInfoBean, TDSDKListener.TDGetAbilityObjectCallBack callBack) {

    }

    /**
     * 获取声音报警信息
     */
    @Override
    public void getAlertAlarmDetail(TDSDKListener.TDGetAlertAlarmDetailCallBack callBack) {

    }

    /**
     * 获取通道报警信息
     */
    @Override
    public void getAliAlarmPicNameWithChannelNo(int iChannelNo, long time, long endTime, int nType, TDSDKListener.TDDownloadCallBack downloadCallBack) {

    }

    /**
     * 获取云升级开关状态
     */
    @Override
    public void getCloudUpdateEnable(TDSDKListener.TDGetCloudUpdateEnableCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callBack == null");
            return;
        }
        // the camera's services (GET_DEVICE_SYS_CONFIG): cloud upgrade is on when it lists
        // "cloudupgrade" as running
        configTask(false, 0, AppMacro.GET_DEVICE_SYS_CONFIG, new DeviceSysConfig(), new ConfigReply() {
            @Override
            public void onContent(JSONObject content) {
                JSONArray names = content.optJSONArray("name_list");
                JSONArray states = content.optJSONArray("state_list");
                int enable = 0;
                for (int i = 0; names != null && states != null && i < names.length(); i++) {
                    if ("cloudupgrade".equals(names.optString(i))) {
                        enable = states.optInt(i);
                    }
                }
                callBack.onSuccess(20, enable);
            }
        }, new ConfigError() {
            @Override
            public void onError(int errorCode) {
                callBack.onError(errorCode);
            }
        });
    }

    /**
     * 获取所有PTZ能力集
     */
    @Override
    public void getAllPTZAbility(int iChannelNo, TDSDKListener.TDGetAllPTZAbilityCallBack callBack) {

    }

    /**
     * 获取音频通道详细信息: the camera's audio attributes, one entry per channel (voice_upload,
     * audio_format, package_format), set on each channel's auth as its speech upload, voice type
     * and box package; the channel auths are then handed on.
     */
    @Override
    public void getAudioChannelDetails(int iChannelNo, TDSDKListener.TDGetAudioChannelDetailsCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callBack == null");
            return;
        }
        configTask(false, 0, 0x91, new AdecConfig(), new ConfigReply() {
            @Override
            public void onContent(JSONObject content) {
                List<TDChannelAuth> channelAuths = getChannelAuthList() == null ? new ArrayList<TDChannelAuth>() : getChannelAuthList();
                JSONArray voiceUpload = content.optJSONArray("voice_upload");
                JSONArray audioFormat = content.optJSONArray("audio_format");
                JSONArray packageFormat = content.optJSONArray("package_format");
                for (TDChannelAuth channelAuth : channelAuths) {
                    int index = channelAuth == null ? -1 : channelAuth.getiNum() - 1;
                    if (index < 0) {
                        continue;
                    }
                    channelAuth.setVoiceUploadEnable(voiceUpload == null ? 0 : voiceUpload.optInt(index));
                    channelAuth.setVoiceType(audioFormat == null ? 0 : audioFormat.optInt(index));
                    channelAuth.setBoxPackage(packageFormat == null ? 0 : packageFormat.optInt(index));
                }
                callBack.onSuccess(channelAuths);
            }
        }, new ConfigError() {
            @Override
            public void onError(int errorCode) {
                callBack.onError(errorCode);
            }
        });
    }

    /**
     * 删除音频录音
     */
    @Override
    public void deleteAudioRecording(String strAudioID, TDSDKListener.TDDeleteAudioRecordingCallBack callBack) {

    }

    @Override
    public void downLoadPic(boolean bDownLoadPicToPhone, String fileID, String sourceName, int sourceLength, int nType, Client_DVR_TIME dvr_time, TDSDKListener.TDDownloadCallBack callBack) {

    }

    /**
     * 获取设备的云更新状态
     */
    @Override
    public void getDevCloudupdateGetStat(int iChannelNo, int nLicVerUpdateSource, TDSDKListener.TDGetDevCloudupdateGetStatCallBack callBack) {

    }

    /**
     * 获取设备的云更新版本信息
     */
    @Override
    public void getDevCloudupdateGetVersionInfo(int iChannelNo, int[] nType, int nLicVerUpdateSource, TDSDKListener.TDGetDevCloudupdateGetVersionInfoCallBack callBack) {

    }

    /**
     * 获取手动检测更新新版本的数据
     */
    @Override
    public void getCloudManualUpgradeVersionInfo(int iChannelNo, TDSDKListener.TDGetCloudManualUpgradeVersionInfoCallback callback) {

    }

    /**
     * 云升级检测
     */
    @Override
    public void getCloudUpdateDetect(int iChannelNo, TDSDKListener.TDGetCloudUpdateDetectCallback callback) {

    }

    /**
     * 根据人脸配置ui获取能力集添加设置
     */
    @Override
    public void getAbilityAssembleForFaceAlarmConfig(TDSDKListener.TDGetFacetAbilityAssembleCallBack callBack) {

    }

    @Override
    public void addFaceLib(String recName, String recIntrod, TDSDKListener.TDAddFaceLibListCallBack callback) {

    }

    @Override
    public void getDeviceSpeechAbility(TDSDKListener.TDGetAbilityObjectCallBack callBack) {

    }

    @Override
    public void getDeviceNoticeList(String languageName, int pushNumber, TDSDKListener.TDGetDeviceNoticeCallback callback) {

    }

    @Override
    public void addAudioRecord(RecordingAudioEx recordingAudioEx, TDSDKListener.TDAddAudioRecordCallBack callback) {

    }

    /**
     * 获取人脸库信息
     */
    @Override
    public void getFaceLibList(TDSDKListener.TDGetFaceLibListCallBack callback) {

    }

    @Override
    public void getCgiEnableState(TDSDKListener.TDCgiEnableStateCallBack callBack) {

    }

    /**
     * 获取设备wifi信号强度能力集
     */
    @Override
    public void getDeviceWifiRssiAbility(int channelNo, TDSDKListener.TDGetWifiRssiAbilityCallback callback) {

    }

    /**
     * 获取当前设备信息
     */
    @Override
    public void getCurrentDeviceProperties(TDSDKListener.TDCurrentDevicePropertiesBack callBack) {

    }

    @Override
    public void getDeviceNTP(TDSDKListener.TDGetNTPCallBack callback) {

    }

    /**
     * 获取设备wifi信号强度
     */
    @Override
    public void getDeviceWifiRssiInfoCallBack(int channelNo, TDSDKListener.TDGetWifiRssiInfoCallback callback) {

    }

    /**
     * AP获取设备时间能力集
     */
    @Override
    public void getDevTimeEnable(ConfigDevTime mConfigDevTime, TDSDKListener.TDGetDevTimeEnable getDevTimeEnable) {

    }

    @Override
    public void getDownLoadProgress(int channelNo, int iFileIndex, TDSDKListener.TDGetDownLoadProgressCallBack callBack) {

    }

    @Override
    public boolean isAdminAuthChange() {
        // Always false, even after setAdminAuthChange(true), because the setter stores nothing.
        return false;
    }

    /**
     * The value is dropped, so a later isAdminAuthChange() does not reflect it.
     */
    @Override
    public void setAdminAuthChange(boolean adminAuthChange) {

    }

    @Override
    public void getVideoModel(int channel, TDSDKListener.TDVideoModelCallback back) {

    }

    @Override
    public void setVideoModel(int channel, final int model, TDSDKListener.TDVideoModelCallback back) {

    }

    @Override
    public void getLightStatus(final TDSDKListener.TDGetLightStatusCallBack callBack) {

    }

    @Override
    public void setLightStatus(LightStatus status, TDSDKListener.TDSetLightStatusCallBack back) {

    }

    @Override
    public void getLightSupportAbilityWithChannelNo(int channel, TDSDKListener.TDGetLightSupportAbilityWithChannelNoCallBack callBack) {

    }

    @Override
    public void getSmartAudios(final TDSDKListener.TDGetSmartAudiosCallBack callBack) {

    }

    @Override
    public void playSmartAudio(String audioId, final TDSDKListener.TDPlaySmartAudioCallBack callBack) {

    }

    @Override
    public void startDevCloudupdateBeginUpdate(int channel, final TDSDKListener.TDStartDevCloudupdateBeginUpdateCallBack callBack) {

    }

    @Override
    public void getIsShowAutomaticRedFillLightBrightness(TDSDKListener.AutomaticRedFillLightBrightnessShowCallback callback) {

    }

    @Override
    public void getIsSupportVideoModel(int channel, TDSDKListener.TDSupportVideoModelCallback back) {

    }

    @Override
    public void getIsSupportVideoNPMode(int channel, TDSDKListener.TDSupportVideoNPModelCallback back) {

    }

    /**
     * flagSet 1 reads the fill light mode (common enable 4120), any other value writes
     * commonEnableBean as the mode.
     */
    @Override
    public void getOrSetFillLightMode(int channel, int flagSet, CGICommonEnableBean commonEnableBean, TDSDKListener.FillLightModeCallback callBack) {
        if (callBack == null) {
            BCLLog.e("callBack == null");
            return;
        }
        getOrSetCommonEnable(channel, flagSet == 1, 4120, commonEnableBean, new ConfigReply() {
            @Override
            public void onContent(JSONObject content) {
                if (flagSet == 1) {
                    callBack.onSuccess(GsonUtils.fromJson(content.toString(), CGICommonEnableBean.class));
                    return;
                }
                callBack.onSetResponseSuccess(GsonUtils.fromJson("{\"statusCode\":1,\"statusString\":\"OK\"}", ResponseStatusBean.class));
            }
        }, new ConfigError() {
            @Override
            public void onError(int errorCode) {
                callBack.onError(errorCode);
            }
        });
    }

    /**
     * Neither the get path nor the set path is taken, whatever flagSet and type hold.
     */
    @Override
    public void getOrSetImageStyle(int channel, int flagSet, int type, TDSDKListener.TDGetOrSetImageStyleListener callBack) {

    }

    @Override
    public void getFrameExtractSupportAbiliityWithChannelNo(int channel, TDSDKListener.TDGetFrameExtractSupportCallBack callBack) {

    }

    @Override
    public void getGuiVcaSmartAreaMultiLineEnable(int channel, TDSDKListener.TDGuiVcaSmartAreaMultiLineVisibleListener listener) {

    }

    /**
     * Value-returning overrides in this class never report failure through their result, so the
     * result cannot tell a caller whether the device was touched.
     */
    @Override
    public int getSipLoginState() {
        // Always 0, whatever the connection state.
        return 0;
    }

    @Override
    public void setInVolCtr(int value, int alarm_seq, int channelNo, TDSDKListener.TDSetVolumeCtrCallBack setVolumeCtrCallBack) {

    }

    @Override
    public void getInVolCtr(int channelNo, TDSDKListener.TDGetVolumeCtrCallBack getVolumeCtrCallBack) {

    }

    @Override
    public void setOutVolCtr(int value, int alarm_seq, int channelNo, TDSDKListener.TDSetVolumeCtrCallBack setVolumeCtrCallBack) {

    }

    @Override
    public void getOutVolCtr(int channelNo, TDSDKListener.TDGetVolumeCtrCallBack getVolumeCtrCallBack) {

    }

    /**
     * Reads the switches of the four alarm types (1 motion, 2 video loss, 3 cover, 4 intelligent)
     * of each channel in nAlarmTypesArray (the channel numbers), and answers one value per channel
     * with the switch of type n in bit n - 1.
     */
    @Override
    public void getP2PChannelEnableConfig(final int module, ArrayList<Integer> nAlarmTypesArray, final TDSDKListener.TDGetP2PChannelEnableConfigCallBack getP2PChannelEnableConfigCallBack) {
        if (getP2PChannelEnableConfigCallBack == null) {
            BCLLog.e("getP2PChannelEnableConfigCallBack == null");
            return;
        }
        if (nAlarmTypesArray == null) {
            getP2PChannelEnableConfigCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        getChannelAlarmSwitches(nAlarmTypesArray, 0, 1, 0, new JSONArray(), getP2PChannelEnableConfigCallBack);
    }

    @Override
    public void modifyAudioRecording(RecordingAudioEx modifyAudio, final TDSDKListener.TDModifyAudioRecordingCallBack modifyAudioRecordingCallBack) {

    }

    /**
     * Tells the camera to fetch a speech (its name, its address and the channels it is for) and add
     * it to its speeches.
     */
    @Override
    public void notifyCameraUpdateAudio(RecordingAudioEx audioRecording, final TDSDKListener.TDNotifyCameraUpdateAudioCallBack notifyCameraUpdateAudioCallBack) {
        if (notifyCameraUpdateAudioCallBack == null) {
            BCLLog.e("notifyCameraUpdateAudioCallBack == null");
            return;
        }
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            notifyCameraUpdateAudioCallBack.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        long taskId = BusinessController.getInstance().sdkBatchAddAudioRecordingEx(getLogonFd(), audioRecording,
                new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                    @Override
                    public void MessageNotify(long lTaskID, String buf, int len, int extra) {
                        BusinessController.getInstance().stopTaskEx(lTaskID);
                        try {
                            if (!TextUtils.isEmpty(buf) && new JSONObject(buf).optInt("ret", -1) == 0) {
                                notifyCameraUpdateAudioCallBack.onSuccess(0);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        notifyCameraUpdateAudioCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                }));
        if (taskId == -1) {
            notifyCameraUpdateAudioCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        if (BusinessController.getInstance().startTask(taskId) != 0) {
            notifyCameraUpdateAudioCallBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * Always returns 0 as the play id, and the file is never opened. Passing that 0 to
     * stopAudioAMRPlay is accepted and also yields 0.
     */
    @Override
    public long startAudioAMRPlay(String file, final TDSDKListener.TDStartAudioAMRPlayCallBack startAudioAMRPlayCallBack) {
        return 0;
    }

    /**
     * Returns 0 for any nPlayID, including ids that no start call ever produced.
     */
    @Override
    public int stopAudioAMRPlay(long nPlayID) {
        return 0;
    }

    /**
     * Returns 0 and never calls the callback, so the upload sequence start, uploadFacePicFile,
     * stop does nothing at any step.
     */
    @Override
    public int startUploadFacePic(DeploymentInfo deploymentInfo, final TDSDKListener.TDStartUploadFacePicCallBack startUploadFacePicCallBack) {
        return 0;
    }

    /**
     * fileData is never read, so a null or empty array gives the same 0 as real data.
     */
    @Override
    public int uploadFacePicFile(int channel, byte[] fileData) {
        return 0;
    }

    @Override
    public int stopUploadFacePic(int channel, final TDSDKListener.TDStopUploadFacePicCallBack stopUploadFacePicCallBack) {
        return 0;
    }

    /**
     * Records the phone's microphone to path, in the voice type of the channel's auth entry (1
     * without one); streamType is passed on as the format. -1 as the other overload.
     */
    @Override
    public int startRecorder(int channelNo, int streamType, String path) {
        int voiceType = 1;
        if (getChannelAuthList() != null && channelNo >= 1 && getChannelAuthList().size() > channelNo - 1) {
            voiceType = getChannelAuthList().get(channelNo - 1).getVoiceType();
        }
        return startRecorder(channelNo, voiceType, streamType, path);
    }

    /**
     * Records the phone's microphone to path through the business layer, streamType and
     * audioStreamType passed on unchanged; -1 for no path or while the device is not logged on.
     */
    @Override
    public int startRecorder(int channelNo, int streamType, int audioStreamType, String path) {
        if (path == null || "".equals(path) || getIsOnline() != 1 || getLogonFd() == -1) {
            return -1;
        }
        return BusinessController.getInstance().sdkStartAudioRecordingEx(1, streamType, audioStreamType, path);
    }

    /**
     * Ends the phone's recording, which then holds the file; -1 while the device is not logged on.
     */
    @Override
    public int stopRecorder(int channelNo, int streamType) {
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            return -1;
        }
        return BusinessController.getInstance().sdkStopAudioRecordingEx(channelNo, streamType);
    }

    /**
     * listPoints is not read, and startFlag has no effect.
     */
    @Override
    public void set3DPoint(int channel, int startFlag, LocationPoint[] listPoints, final TDSDKListener.TDSet3DPointCallBack set3DPointCallBack) {

    }

    /**
     * Returns 0 and creates nothing at szPath. stopRecordAMR takes any id back and also returns 0.
     */
    @Override
    public int startRecordAMR(String szPath) {
        return 0;
    }

    @Override
    public int stopRecordAMR(int nPlayID) {
        return 0;
    }

    @Override
    public void getRedLightIsSupportAutomatic(int channel, final TDSDKListener.TDRedLightIsSupportAutomaticCallback callback) {

    }

    @Override
    public void getRedLightManualOrAutomatic(int channel, final TDSDKListener.TDGetRedLightManualOrAutomaticCallback callback) {

    }

    @Override
    public void setRedLightManualOrAutomatic(int channel, boolean type, final TDSDKListener.TDSetRedLightManualOrAutomaticCallback callback) {

    }

    /**
     * No status is refreshed, and nothing observable changes.
     */
    @Override
    public void refreshDeviceLogonStatus() {

    }

    /**
     * IsSetFlag 1 reads the white light settings the camera keeps, any other value writes body.
     */
    @Override
    public void getOrSetWhitelightInfoChannelNo(int channel, int IsSetFlag, CGIWhiteLightRequestBean body, final TDSDKListener.WhiteLightInfoCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        configTask(IsSetFlag != 1, channel, IsSetFlag == 1 ? 0x8C : 0x8B, body == null ? new CGIWhiteLightRequestBean() : body, new ConfigReply() {
            @Override
            public void onContent(JSONObject content) {
                if (IsSetFlag == 1) {
                    callback.onSuccess(GsonUtils.fromJson(content.toString(), CGIWhiteLightBean.class));
                } else {
                    callback.onSetResponseSuccess(GsonUtils.fromJson("{\"statusCode\":1,\"statusString\":\"OK\"}", ResponseStatusBean.class));
                }
            }
        }, new ConfigError() {
            @Override
            public void onError(int errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    @Override
    public void getOrSetDayNightLightValueWithChannelNo(int channel, int type, int flag, int brightness, final TDSDKListener.TDGetOrSetDayNightLightValueWithChannelNoCallBack tdGetOrSetDayNightLightValueWithChannelNoCallBack) {

    }

    @Override
    public void getOrSetWhiteLightWithChannelNo(int channel, int flag, int brightness, final TDSDKListener.TDGetOrSetWhiteLightWithChannelNoCallBack tdGetOrSetWhiteLightWithChannelNoCallBack) {

    }

    @Override
    public void getWifiInfo(int channelNo, TDSDKListener.TDGetWifiInfoCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        // the camera's Wi-Fi parameters (GET_WIFIIPC_WIFI_PARAM): the network it joined and its
        // addresses there
        configTask(false, 0, AppMacro.GET_WIFIIPC_WIFI_PARAM, "", new ConfigReply() {
            @Override
            public void onContent(JSONObject content) {
                callback.onSuccess(content.optString("m_ESSID"), content.optString("m_IP"), content.optString("m_Mask"),
                        content.optString("m_Gateway"), content.optString("m_DNS"));
            }
        }, new ConfigError() {
            @Override
            public void onError(int errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    @Override
    public void getWifiLightStatus(int channelNo, TDSDKListener.TDWifiLightEnableCallBack callBack) {

    }

    /**
     * enable is not stored, so getWifiLightStatus cannot reflect it.
     */
    @Override
    public void setWifiLightEnable(int channelNo, boolean enable, TDSDKListener.TDWifiLightEnableCallBack callBack) {

    }

    /**
     * flag 1 reads the infrared light settings the camera keeps, any other value writes body.
     */
    @Override
    public void getRedLightInfoWithChannelNo(int channel, int flag, CGIIrLightRequestBean body, final TDSDKListener.RedLightInfoCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        configTask(flag != 1, channel, flag == 1 ? 0x8E : 0x8D, body == null ? new CGIIrLightRequestBean() : body, new ConfigReply() {
            @Override
            public void onContent(JSONObject content) {
                if (flag == 1) {
                    callback.onSuccess(GsonUtils.fromJson(content.toString(), CGIIrLightBean.class));
                } else {
                    callback.onSetResponseSuccess(GsonUtils.fromJson("{\"statusCode\":1,\"statusString\":\"OK\"}", ResponseStatusBean.class));
                }
            }
        }, new ConfigError() {
            @Override
            public void onError(int errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    @Override
    public void getHourlyChimeEnable(int channelNo, final TDSDKListener.TDHourlyChimeEnableCallBack tdHourlyChimeEnableCallBack) {

    }

    /**
     * The chime flag is not stored, and the callback is not invoked for either get or set.
     */
    @Override
    public void setHourlyChimeEnable(int channelNo, boolean enable, final TDSDKListener.TDHourlyChimeEnableCallBack tdHourlyChimeEnableCallBack) {

    }

    @Override
    public void getNvrWifiInfoEnable(int Channel, TDSDKListener.TDGetWifiInfoCallback callback) {

    }

    @Override
    public void getVideoEncodeStateWithChannelNo(int channel, TDSDKListener.TDGetVideoEncodeStateCallBack callBack) {

    }

    @Override
    public void setVideoEncodeStateWithChannelNo(int channel, boolean state, TDSDKListener.TDSetVideoEncodeStateCallBack callBack) {

    }

    /**
     * pwd is not read or stored.
     */
    @Override
    public void setVideoEncodePwdWithChannelNo(int channel, String pwd, TDSDKListener.TDSetVideoEncodePwdCallBack callBack) {

    }

    @Override
    public void setVideoParamDefaultWithChannelNo(int channel, TDSDKListener.TDSetVideoParamDefaultWithChannelNo callBack) {

    }

    @Override
    public void getVideoBlockingTimeInfoWithChannelNo(int channel, TDSDKListener.TDGetVideoBlockingTimeCallback back) {

    }

    /**
     * The list is not read, so a later getVideoBlockingTimeInfoWithChannelNo cannot return it.
     */
    @Override
    public void setVideoBlockingTimeInfoWithChannelNo(int channel, ArrayList<VideoBlockingParam> videoRlinkConfig, TDSDKListener.TDSetVideoBlockingTimeCallback callBack) {

    }

    @Override
    public void getHDTemplateAbilityWithChannelNo(final int channel, final TDSDKListener.TDGetHDTemplateAbilityWithChannelNo callback) {

    }

    /**
     * IsSetFlag, action and num are ignored. No template is read or written.
     */
    @Override
    public void getOrSetHDTemplatesWithChannelNo(int channel, final int IsSetFlag, int action, int num, TDSDKListener.TDGetOrSetHDTemplatesWithChannelNo callback) {

    }

    @Override
    public void getOrSetRedLightWithChannelNo(int channel, int flag, int irlModelVal, final TDSDKListener.TDGetOrSetRedLightWithChannelNoCallBack callBack) {

    }

    @Override
    public void getOrSetFillLightModelWithChannelNo(int channel, int flag, int flModelVal, final TDSDKListener.TDGetOrSetFillLightModelWithChannelNoCallBack callBack) {

    }

    @Override
    public void getP2PFaceAlarmEnable(final TDSDKListener.TDGetP2PFaceAlarmEnableCallBack getP2PFaceAlarmEnableCallBack) {

    }

    /**
     * nEnable is not kept, so getP2PFaceAlarmEnable cannot report it.
     */
    @Override
    public void setP2PFaceAlarmEnable(int nEnable, final TDSDKListener.TDSetP2PFaceAlarmEnableCallBack setP2PFaceAlarmEnableCallBack) {

    }

    @Override
    public void getP2PFaceAlarmEnableIsShow(int channel, final TDSDKListener.TDGetP2PFaceAlarmEnableIsShowCallBack getP2PFaceAlarmEnableIsShowCallBack) {

    }

    @Override
    public void getP2POffLineAlarmEnable(final TDSDKListener.TDGetP2POffLineAlarmEnableCallBack getP2POffLineAlarmEnableCallBack) {

    }

    @Override
    public void setP2POffLineAlarmEnable(int nEnable, final TDSDKListener.TDSetP2POffLineAlarmEnableCallBack setP2POffLineAlarmEnableCallBack) {

    }

    @Override
    public void getP2PAlarmPushEnable(final int module, int alarm_type, final TDSDKListener.TDGetP2PAlarmPushEnableCallBack getP2PAlarmPushEnableCallBack) {

    }

    /**
     * The push flag for this module and alarm type is not kept, and the getter receives nothing
     * back.
     */
    @Override
    public void setP2PAlarmPushEnable(int module, int nAlarmType, final int nEnable, final TDSDKListener.TDSetP2PAlarmPushEnableCallBack setP2PAlarmPushEnableCallBack) {

    }

    /**
     * Callers pass the alarm type, the switch state and the channel, in that order (module,
     * nAlarmType, nEnable). The camera keeps the switch per channel and type (SET_ALARM_ENABLE).
     */
    @Override
    public void setP2PAlarmEnable(int module, int nAlarmType, final int nEnable, final TDSDKListener.TDSetP2PAlarmEnableCallBack setP2PAlarmEnableCallBack) {
        if (setP2PAlarmEnableCallBack == null) {
            BCLLog.e("setP2PAlarmEnableCallBack == null");
            return;
        }
        Map<String, Object> alarmSwitch = new HashMap<>();
        alarmSwitch.put("type", module);
        alarmSwitch.put("enable", nAlarmType);
        configTask(true, nEnable, SDKMacro.SET_ALARM_ENABLE, alarmSwitch, new ConfigReply() {
            @Override
            public void onContent(JSONObject content) {
                setP2PAlarmEnableCallBack.onSuccess(0);
            }
        }, new ConfigError() {
            @Override
            public void onError(int errorCode) {
                setP2PAlarmEnableCallBack.onError(errorCode);
            }
        });
    }

    @Override
    public void setSmartAlarmLink(ConfigAlarmLink alarmLink, final TDSDKListener.TDSetSmartAlarmLinkCallBack setSmartAlarmLinkCallBack) {

    }

    /**
     * The area is not stored, so getSmtAlarmArea cannot return it.
     */
    @Override
    public void setSmtAlarmArea(final int module, SmtAlarmArea smtAlarmArea, final TDSDKListener.TDSetSmtAlarmAreaCallBack setSmtAlarmAreaCallBack) {

    }

    @Override
    public void getSmtAlarmArea(final int module, final TDSDKListener.TDGetSmtAlarmAreaCallBack getSmtAlarmAreaCallBack) {

    }

    /**
     * Writes the alarm settings of a channel (module) and alarm type; getSmartAlarmEnable reads
     * them back for the same pair.
     */
    @Override
    public void setSmartAlarmEnable(final int module, final int nAlarmType, SmartAlarmEnable smartAlarmEnable, final TDSDKListener.TDSetSmartAlarmEnableCallBack setSmartAlarmEnableCallBack) {
        if (setSmartAlarmEnableCallBack == null) {
            BCLLog.e("setSmartAlarmEnableCallBack == null");
            return;
        }
        Map<String, Object> settings = new HashMap<>();
        settings.put("type", nAlarmType);
        settings.put("config", smartAlarmEnable);
        configTask(true, module, 0x80, settings, new ConfigReply() {
            @Override
            public void onContent(JSONObject content) {
                setSmartAlarmEnableCallBack.onSuccess(0);
            }
        }, new ConfigError() {
            @Override
            public void onError(int errorCode) {
                setSmartAlarmEnableCallBack.onError(errorCode);
            }
        });
    }

    @Override
    public void getSmartAlarmEnable(final int module, int nAlarmType, final TDSDKListener.TDGetSmartAlarmEnableCallBack getSmartAlarmEnableCallBack) {
        if (getSmartAlarmEnableCallBack == null) {
            BCLLog.e("getSmartAlarmEnableCallBack == null");
            return;
        }
        Map<String, Object> asked = new HashMap<>();
        asked.put("type", nAlarmType);
        configTask(false, module, 0x81, asked, new ConfigReply() {
            @Override
            public void onContent(JSONObject content) {
                // settings never written are the camera's defaults: every field 0
                JSONObject config = content.optJSONObject("config");
                getSmartAlarmEnableCallBack.onSuccess(GsonUtils.fromJson(config == null ? "{}" : config.toString(), SmartAlarmEnable.class));
            }
        }, new ConfigError() {
            @Override
            public void onError(int errorCode) {
                getSmartAlarmEnableCallBack.onError(errorCode);
            }
        });
    }

    @Override
    public void setP2PCruise(final int module, int nEnable, boolean bWakeController, final TDSDKListener.TDSetCruiseCallBack setCruiseCallBack) {

    }

    @Override
    public void getP2PAlarmInCount(TDSDKListener.TDGetP2PAlarmInCountCallback callback) {

    }

    @Override
    public void getSDDiskEnable(final TDSDKListener.TDSDDiskEnableCallBack getSDDiskEnableCallBack) {
        if (getSDDiskEnableCallBack == null) {
            BCLLog.e("getSDDiskEnableCallBack == null");
            return;
        }
        configTask(false, 0, 58, new DiskConfig(), new ConfigReply() {
            @Override
            public void onContent(JSONObject content) {
                // a card is there when the camera lists a disk; it needs attention when one of
                // them is not formatted (format state 0, 4 or 5)
                JSONArray disks = content.optJSONArray("disk_info");
                int hasSdCard = content.optInt("diskcnt") > 0 ? 1 : 0;
                int abnormal = 0;
                for (int i = 0; disks != null && i < disks.length(); i++) {
                    int formatState = disks.optJSONObject(i) == null ? -1 : disks.optJSONObject(i).optInt("formatstate", -1);
                    if (formatState == 0 || formatState == 4 || formatState == 5) {
                        abnormal = 1;
                    }
                }
                getSDDiskEnableCallBack.onSuccess(hasSdCard, abnormal, 0, 0);
            }
        }, new ConfigError() {
            @Override
            public void onError(int errorCode) {
                getSDDiskEnableCallBack.onError(errorCode);
            }
        });
    }

    @Override
    public void getProgressNum(final TDSDKListener.TDGetProgressNumCallBack getProgressNumCallBack) {

    }

    @Override
    public void getSDDiskInfo(boolean encrypt, final TDSDKListener.TDGetSDDiskCallBack getSDDiskCallBack) {
        if (getSDDiskCallBack == null) {
            BCLLog.e("getSDDiskCallBack == null");
            return;
        }
        configTask(false, 0, 58, new DiskConfig(), new ConfigReply() {
            @Override
            public void onContent(JSONObject content) {
                // the camera's first disk, or none (disk id 0) when it lists no disk
                DiskInfo diskInfo = new DiskInfo();
                diskInfo.setDiskcnt(content.optInt("diskcnt"));
                JSONObject disk = content.optJSONArray("disk_info") == null ? null : content.optJSONArray("disk_info").optJSONObject(0);
                if (disk != null) {
                    diskInfo.setDisk_id(disk.optInt("disk_id"));
                    diskInfo.setFormatstate(disk.optInt("formatstate"));
                    diskInfo.setDisksize(disk.optInt("disk_size"));
                    diskInfo.setDiskused(disk.optInt("disk_used"));
                    diskInfo.setDiskfree(disk.optInt("disk_free"));
                    diskInfo.setDiskname(disk.optString("diskname"));
                }
                getSDDiskCallBack.onSuccess(diskInfo);
            }
        }, new ConfigError() {
            @Override
            public void onError(int errorCode) {
                getSDDiskCallBack.onError(errorCode);
            }
        });
    }

    /**
     * Formats the disk whose id is nType (SET_FORMAT_DISK_CONFIG); the camera reports the new
     * format state through getSDDiskInfo.
     */
    @Override
    public void setSDDiskFormat(final int nType, final TDSDKListener.TDSetSDDiskFormatCallBack setSDDiskFormatCallBack) {
        if (setSDDiskFormatCallBack == null) {
            BCLLog.e("setSDDiskFormatCallBack == null");
            return;
        }
        FormatDiskConfig formatDiskConfig = new FormatDiskConfig();
        formatDiskConfig.setDiskno(nType);
        configTask(true, 0, 57, formatDiskConfig, new ConfigReply() {
            @Override
            public void onContent(JSONObject content) {
                setSDDiskFormatCallBack.onSuccess(content.toString());
            }
        }, new ConfigError() {
            @Override
            public void onError(int errorCode) {
                setSDDiskFormatCallBack.onError(errorCode);
            }
        });
    }

    @Override
    public void getSPlusState(int channel, final TDSDKListener.TDGetSPlusBlockCallBack tdGetSPlusBlockCallBack) {

    }

    @Override
    public void setSPlusState(int channel, boolean state, final TDSDKListener.TDSetSPlusBlockCallBack tdSetSPlusBlockCallBack) {

    }

    @Override
    public void getWifiInfoAbility(final int channelNo, final TDSDKListener.TDGetAbilityObjectCallBack getAbilityObjectCallBack) {

    }

    @Override
    public void getRecordTotalTimeEnable(final TDSDKListener.TDGetAbilityObjectCallBack getAbilityObjectCallBack) {

    }

    @Override
    public void getRecordConfigEnable(final TDSDKListener.TDGetAbilityObjectCallBack getAbilityObjectCallBack) {

    }

    @Override
    public void getPTZPathResetEnable(final int channelNo, final TDSDKListener.TDGetAbilityObjectCallBack getAbilityObjectCallBack) {

    }

    @Override
    public void getPTZPathReset(int channel, final TDSDKListener.TDGetPTZPathResetCallback tdGetPTZPathResetCallback) {

    }

    @Override
    public void setPTZPathReset(int channel, final TDSDKListener.TDSetPTZPathResetCallback tdSetPTZPathResetCallback) {

    }

    @Override
    public void getPreRecordListAbility(final TDSDKListener.TDGetAbilityObjectCallBack getAbilityObjectCallBack) {

    }

    @Override
    public void getPreRecordList(final int module, final int alarmtype, final TDSDKListener.TDGetPreRecordListCallBack getPreRecordListCallBack) {

    }

    /**
     * None of the credentials are read or sent, and the callback is never called.
     */
    @Override
    public void getOwnerIdsByDeviceId(final String userName, final String ownerId, final String password, final String deviceId, final TDSDKListener.TDGetOwnerIdsByDeviceIdCallBack getOwnerIdsByDeviceIdCallBack) {

    }

    @Override
    public CloudAccount getHostCloudInfo(String strDeviceId) {
        // Always returns null for any strDeviceId, including null. Callers must check for null
        // before reading the account.
        return null;
    }

    @Override
    public void getHostEnableAbility(final TDSDKListener.TDGetP2PHostEnableAbilityCallBack tdGetP2PHostEnableAbilityCallBack) {

    }

    @Override
    public void getHostNewVigilanceEnable(final TDSDKListener.TDGetHostNewVigilanceEnableCallBack tdGetHostNewVigilanceEnableCallBack) {

    }

    @Override
    public void setDevTimeEnable(ConfigDevTime devTimeSet, final TDSDKListener.TDGetDevTimeEnable tdGetDevTimeEnable) {

    }

    @Override
    public void getTakeFrameState(int module, final TDSDKListener.TDGetTakeFrameCallBack tdGetTakeFrameCallBack) {

    }

    @Override
    public void setTakeFrameState(final int module, final boolean state, final TDSDKListener.TDSetTakeFrameCallBack tdSetTakeFrameCallBack) {

    }

    /**
     * type, token and bEnable are ignored, so notice settings stay as they were.
     */
    @Override
    public void setDeviceNoticeEnabled(String type, String token, boolean bEnable, int i, int channel, final TDSDKListener.TDSetDeviceNoticeCallback tdSetDeviceNoticeCallback) {

    }

    /**
     * The share flag is not stored.
     */
    @Override
    public void setShareAlarmEnabled(String userName, String ownerId, boolean enable, final TDSDKListener.TDSetShareAlarmEnabledCallback setShareAlarmEnabledCallback) {

    }

    /**
     * Callers pass the channel, the speech's audio id and the name (type is 1); the camera keeps
     * the name per speech.
     */
    @Override
    public void setCustomAlertRealName(int oldChannel, int newChannel, int type, String alias, final TDSDKListener.TDSetCustomAlertRealNameListener tdSetCustomAlertRealNameListener) {
        if (tdSetCustomAlertRealNameListener == null) {
            BCLLog.e("tdSetCustomAlertRealNameListener == null");
            return;
        }
        Map<String, Object> speechName = new HashMap<>();
        speechName.put("type", newChannel);
        speechName.put("name", alias);
        configTask(true, oldChannel, 0x82, speechName, new ConfigReply() {
            @Override
            public void onContent(JSONObject content) {
                tdSetCustomAlertRealNameListener.onSuccess();
            }
        }, new ConfigError() {
            @Override
            public void onError(int errorCode) {
                tdSetCustomAlertRealNameListener.onError(errorCode);
            }
        });
    }

    @Override
    public void getInfraredLamStatus(final TDSDKListener.TDGetInfraredLamStatusCallBack getInfraredLamStatusCallBack) {

    }

    @Override
    public void setInfraredLamStatus(ConfigCommonPara configCommonPara, final TDSDKListener.TDSetInfraredLamStatusCallBack setInfraredLamStatusCallBack) {

    }

    @Override
    public void getVideoDelayTime(int nChannelNo, final TDSDKListener.TDGetDelayTimeCallBack getDelayTimeCallBack) {

    }

    /**
     * nPrerecord and nTail are not stored, so getVideoDelayTime cannot return them.
     */
    @Override
    public void setVideoDelayTime(int nChannelNo, int nPrerecord, int nTail, final TDSDKListener.TDSetDelayTimeCallBack setDelayTimeCallBack) {

    }

    @Override
    public void setDeviceMaintainSetting(int channel, TDCommonDataParam commonDataParam, final TDSDKListener.TDSetDeviceMaintainCallBack tdSetDeviceMaintainCallBack) {

    }

    @Override
    public void setAlertPlanState(final int module, AlertConfig alertConfig, final TDSDKListener.TDSetAlertPlanStateCallBack setAlertPlanStateCallBack) {

    }

    @Override
    public void setChannelsAlertPlanEnable(ChannelProtectEnable channelableInfo, final TDSDKListener.TDSetChannelsAlertPlanEnableCallBack setChannelsAlertPlanEnableCallBack) {

    }

    @Override
    public void getMuteInfo(final TDSDKListener.TDGetMuteObjectCallBack getMuteObjectCallBack) {

    }

    @Override
    public void setMuteInfo(SmartMute smartMute, final TDSDKListener.TDSetMuteObjectCallBack setMuteObjectCallBack) {

    }

    @Override
    public void getSmartMuteEnable(final TDSDKListener.TDGetAbilityObjectCallBack getAbilityObjectCallBack) {

    }

    @Override
    public void getVideoBlockEnable(final TDSDKListener.TDGetAbilityObjectCallBack getAbilityObjectCallBack) {

    }

    @Override
    public void setVideoBlockState(int channel, boolean state, final TDSDKListener.TDSetVideoBlockCallBack setVideoBlockCallBack) {

    }

    @Override
    public void setVoiceAutoEnable(int channel, boolean enable, final TDSDKListener.TDCommonCallBack setCommonCallBack) {

    }

    @Override
    public void getVideoBlockState(final TDSDKListener.TDGetVideoBlockCallBack getVideoBlockCallBack) {

    }

    /**
     * Returns 0 for any session id, whether or not a call exists.
     */
    @Override
    public int rejectCall(int nSesionId) {
        return 0;
    }

    /**
     * Packs a speech for the camera. Callers pass the channel, the voice type, the speech's name,
     * the speech file on the phone and the package file to write: a speech package (type 3) that
     * puts the file in the camera's sound folder. The result of the pack, -1 while the device is
     * not logged on.
     */
    @Override
    public int packageSpeech(int nSessionId, int nSpeechLen, String strSpeechId, String strSpeech, String strFileName) {
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            return -1;
        }
        PackageIPC packageIPC = new PackageIPC();
        packageIPC.setiPackageType(3);
        packageIPC.setiCompany(0);
        packageIPC.setiMainVersion(nSpeechLen == 1 ? 8 : 7);
        packageIPC.setiSubVerSion(65535);
        packageIPC.setiIsReboot(1);
        packageIPC.setiFileCount(1);
        packageIPC.setcPackagePath(strFileName);
        packageIPC.setiMainVerification(1);
        packageIPC.setiChipVersion(1);
        PackageFilePath packageFilePath = new PackageFilePath();
        packageFilePath.setcLocalPath(strSpeech);
        packageFilePath.setcTargetlPath("/nvs/syssound/" + new java.io.File(strSpeech).getName());
        return BusinessController.getInstance().sdkPackageFileEx(1, 1, packageIPC, packageFilePath);
    }

    @Override
    public void startAliUploadFacePic(DeploymentInfo deploymentInfo, final TDSDKListener.TDStartAliUploadFacePicCallBack startAliUploadFacePicCallBack) {

    }

    @Override
    public void getNetworkWhiteBlackList(final TDSDKListener.TDGetNetworkWhiteBlackList getNetworkWhiteBlackList) {

    }

    /**
     * configBlackwhite is not read, and the list that the getter would report stays unchanged.
     */
    @Override
    public void setNetworkWhiteBlackList(ConfigBlackwhite configBlackwhite, final TDSDKListener.TDSetNetworkWhiteBlackList setNetworkWhiteBlackList) {

    }

    /**
     * The maintenance plan is not applied to any channel.
     */
    @Override
    public void setChannelSystemAutoMaintain(AutoRebootParaBean autoRebootParaBean, int channel, final TDSDKListener.TDGetChannelMaintainCallBack tdGetChannelMaintainCallBack) {

    }

    @Override
    public boolean isSupportIntellectLink(int channelNo, int index) {
        // Always false for every channelNo and index pair.
        return false;
    }

    /**
     * The gain, noise and echo values are not applied to the device.
     */
    @Override
    public void setTalkParam(final int dwTalkGain, final int dwNoiseSuppression, final int diEchoCanceller, final TDSDKListener.TDSetTalkParamCallBack setTalkParamCallBack) {

    }

    /**
     * The summer-time body is not read, and device time is not changed.
     */
    @Override
    public void setSummTimeInfo(CGITimeRequestBean body, final TDSDKListener.TDSetSummerTimeInfoCallBack setSummerTimeInfoCallBack) {

    }

    @Override
    public void getSupportTimeZoneAndSummerTime(final TDSDKListener.TDGetAbilityObjectCallBack getAbilityObjectCallBack) {

    }

    @Override
    public void getTFCardInfo(final int channelNo, final TDSDKListener.TDGetTFCardInfoCallBack getTFCardInfoCallBack) {

    }

    /**
     * 获取告警消息间隔
     *
     * The interval of an alarm type's messages on a channel (channelId), as setAlarmEventConfig
     * wrote it; 0 until then. It keeps no plan: an empty one (all week), as the Ali path hands on.
     */
    @Override
    public void getAlarmEventConfig(int channelId, int streamType, final int alarmType, final TDSDKListener.AlarmEventListener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        AlarmEventEntity asked = new AlarmEventEntity();
        asked.setAlarmType(alarmType);
        asked.setChannelNo(channelId);
        configTask(false, channelId, 0x87, asked, new ConfigReply() {
            @Override
            public void onContent(JSONObject content) {
                AlarmEventEntity alarmEventEntity = new AlarmEventEntity();
                alarmEventEntity.setEventInterval(content.optInt("eventInterval"));
                alarmEventEntity.setAlarmType(alarmType);
                alarmEventEntity.setTimeSection(new java.util.concurrent.CopyOnWriteArrayList<>());
                listener.onSuccess(alarmEventEntity);
            }
        }, new ConfigError() {
            @Override
            public void onError(int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    /**
     * 设置告警消息间隔
     */
    @Override
    public void setAlarmEventConfig(final AlarmEventEntity alarmEventConfig, final TDSDKListener.AlarmEventListener alarmEventListener) {
        if (alarmEventListener == null || alarmEventConfig == null) {
            BCLLog.e("alarmEventListener == null || alarmEventConfig == null");
            return;
        }
        configTask(true, alarmEventConfig.getChannelNo(), 0x86, alarmEventConfig, new ConfigReply() {
            @Override
            public void onContent(JSONObject content) {
                alarmEventListener.onSuccess(alarmEventConfig);
            }
        }, new ConfigError() {
            @Override
            public void onError(int errorCode) {
                alarmEventListener.onFailed(errorCode);
            }
        });
    }

    /**
     * 获取一键撤防开关 (common enable 73832)
     */
    @Override
    public void getOneKeyUndefendEnable(int channel, final TDSDKListener.TDDeviceLinkageDisarmCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        getOrSetCommonEnable(channel, true, 73832, null, new ConfigReply() {
            @Override
            public void onContent(JSONObject content) {
                callback.onSuccess(GsonUtils.fromJson(content.toString(), CGICommonEnableBean.class));
            }
        }, new ConfigError() {
            @Override
            public void onError(int errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * 设置一键撤防开关; on success the caller gets the state it sent.
     */
    @Override
    public void setOneKeyUndefendEnable(int channel, final CGICommonEnableBean requestBean, final TDSDKListener.TDDeviceLinkageDisarmCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        getOrSetCommonEnable(channel, false, 73832, requestBean, new ConfigReply() {
            @Override
            public void onContent(JSONObject content) {
                callback.onSuccess(requestBean);
            }
        }, new ConfigError() {
            @Override
            public void onError(int errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * 获取一键撤防参数: the disarm periods and linkages of a type, as setOneKeyUndefendParam wrote
     * them; none until then.
     */
    @Override
    public void getOneKeyUndefendParam(int channel, int type, final TDSDKListener.TDGetDeviceLinkageDisarmParamCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        Map<String, Object> asked = new HashMap<>();
        asked.put("type", type);
        configTask(false, channel, 0x89, asked, new ConfigReply() {
            @Override
            public void onContent(JSONObject content) {
                JSONObject config = content.optJSONObject("config");
                callback.onSuccess(GsonUtils.fromJson(config == null ? "{}" : config.toString(), CGIResponseOneKeyUndefend.class));
            }
        }, new ConfigError() {
            @Override
            public void onError(int errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * 设置一键撤防参数
     */
    @Override
    public void setOneKeyUndefendParam(int channel, int type, CGIResponseOneKeyUndefend request, final TDSDKListener.TDSetDeviceLinkageDisarmParamCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("type", type);
        param.put("config", request);
        configTask(true, channel, 0x88, param, new ConfigReply() {
            @Override
            public void onContent(JSONObject content) {
                callback.onSuccess();
            }
        }, new ConfigError() {
            @Override
            public void onError(int errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * 获取支持一键撤防的通道
     */
    @Override
    public void getSupportOneKeyDefendChannels(final TDSDKListener.TDOneKeyDefendChannelsCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        configTask(false, 0, 0x8A, new CGICommonEnableBean(), new ConfigReply() {
            @Override
            public void onContent(JSONObject content) {
                callback.onSuccess(GsonUtils.fromJson(content.toString(), CGIResponseOneKeyDefendBean.class));
            }
        }, new ConfigError() {
            @Override
            public void onError(int errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * The light capabilities a channel lists (fill light 0x85, brightness 0x8F), none when it lists
     * nothing.
     */
    private void getCapabilities(int channel, int cmd, final TDSDKListener.FilllightCapabilitiesCallback listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        configTask(false, channel, cmd, new CGICommonEnableBean(), new ConfigReply() {
            @Override
            public void onContent(JSONObject content) {
                JSONArray capabilities = content.optJSONArray("capabilities");
                List<CGIFilllightCapabilitieBean> list = GsonUtils.fromJson(capabilities == null ? "[]" : capabilities.toString(),
                        new TypeToken<List<CGIFilllightCapabilitieBean>>() {
                        }.getType());
                listener.onSuccess(list);
            }
        }, new ConfigError() {
            @Override
            public void onError(int errorCode) {
                listener.onError(errorCode);
            }
        });
    }

    /**
     * Reads (get) or writes one common enable of a channel, kept by its type: fill light mode 4120,
     * one-key disarm 73832. A read that finds nothing written answers the camera's default.
     */
    private void getOrSetCommonEnable(int channel, boolean get, int type, CGICommonEnableBean commonEnableBean, ConfigReply reply, ConfigError error) {
        CGICommonEnableBean bean = commonEnableBean == null ? new CGICommonEnableBean() : commonEnableBean;
        bean.setType(type);
        configTask(!get, channel, get ? 0x84 : 0x83, bean, reply, error);
    }

    /**
     * Reads the switch of each alarm type (1 to 4) of each channel in turn, and answers one value
     * per channel once all are read.
     */
    private void getChannelAlarmSwitches(final List<Integer> channels, final int index, final int type, final int switches,
                                         final JSONArray result, final TDSDKListener.TDGetP2PChannelEnableConfigCallBack callBack) {
        if (index >= channels.size()) {
            callBack.onSuccess(result);
            return;
        }
        Map<String, Object> asked = new HashMap<>();
        asked.put("type", type);
        configTask(false, channels.get(index), SDKMacro.GET_ALARM_ENABLE, asked, new ConfigReply() {
            @Override
            public void onContent(JSONObject content) {
                int channelSwitches = switches | ((content.optInt("enable") & 0x1) << (type - 1));
                if (type < 4) {
                    getChannelAlarmSwitches(channels, index, type + 1, channelSwitches, result, callBack);
                } else {
                    result.put(channelSwitches);
                    getChannelAlarmSwitches(channels, index + 1, 1, 0, result, callBack);
                }
            }
        }, new ConfigError() {
            @Override
            public void onError(int errorCode) {
                callBack.onError(errorCode);
            }
        });
    }

    /**
     * Told the "content" of a device reply whose "ret" is 0 (an empty object when it has none).
     */
    private interface ConfigReply {
        void onContent(JSONObject content) throws JSONException;
    }

    /**
     * Told why a config request gave no content: a TDMessageCode value.
     */
    private interface ConfigError {
        void onError(int errorCode);
    }

    /**
     * Reads (set false) or writes one config of a channel as the members above do: the device must
     * be online and logged on, a task is made through BusinessController and started, and its
     * reply is released and parsed in MessageNotify. Besides the commands named in SDKMacro and
     * AppMacro, the classic settings use: 0x80/0x81 set/get alarm settings (SmartAlarmEnable) of an
     * alarm type, 0x82 set a speech's name, 0x83/0x84 set/get a common enable by type, 0x85 get fill
     * light capabilities, 0x86/0x87 set/get an alarm type's message interval, 0x88/0x89 set/get
     * one-key disarm parameters, 0x8A get the channels that support one-key disarm, 0x8B/0x8C and
     * 0x8D/0x8E set/get white and infrared light settings, 0x8F get brightness capabilities, 0x90
     * get the alarm linkage ability of an alarm type, 0x91 get the audio attributes of the channels.
     */
    private void configTask(boolean set, int channel, int cmd, Object config, final ConfigReply reply, final ConfigError error) {
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            error.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        MessageCallBackController controller = new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long lTaskID, String buf, int len, int extra) {
                BusinessController.getInstance().stopTaskEx(lTaskID);
                if (TextUtils.isEmpty(buf)) {
                    BCLLog.e("MessageNotify buf == null");
                    error.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.optInt("ret", -1) != 0) {
                        error.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    JSONObject content = jsonObject.optJSONObject("content");
                    reply.onContent(content == null ? new JSONObject() : content);
                } catch (JSONException e) {
                    e.printStackTrace();
                    error.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        });
        long taskId = set ? BusinessController.getInstance().sdkSetconfigEx(getLogonFd(), channel, cmd, config, controller)
                : BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), channel, cmd, config, controller);
        if (taskId == -1) {
            error.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        if (BusinessController.getInstance().startTask(taskId) != 0) {
            error.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }
}
