/*
 * Runs the alarm detail screen: it turns one of several entry routes into a single current Alarm,
 * finds that alarm's Host and TDEasyDevice, and fills the view. Routes 1, 3 and 5 hand in an Alarm
 * object; routes 2 and 4 hand in an event id that is fetched through TDDataSDK and parsed by
 * analysisAlarmInfo or aliPushFindEventFromList. When the device is missing or offline, a one-shot
 * DeviceStatusBroadcast waits for it to log on before the type-specific queries run. Those queries
 * read the on/off state of the alarm type into shared fields (alarmEnable, isEnable and the cry,
 * pet, fence, face and motion beans), and the change methods later read those fields for
 * mutual-exclusion checks and confirmation dialogs before writing to the device. Pictures load
 * from a local cache first, then from a URL or the device, and every asynchronous callback checks
 * that mView is still set, because onDetach clears it.
 */
package com.ixmedex.alarmdetail.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixmedex.R;
import com.ixmedex.alarmdetail.contract.AMAlarmDetailContract;
import com.ixmedex.alarmdetail.model.AMAlarmDetailModel;
import com.ixmedex.common.bean.AliEventDetailBean;
import com.ixmedex.common.bean.AliEventDetailDeltaBean;
import com.ixmedex.common.util.AlarmEnableDecodeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.CGICarDetectionCapBean;
import com.mobile.basesdk.bean.CGIFaceRecognitionCapBean;
import com.mobile.basesdk.bean.CGIFenceDetectionCapBean;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.CGIPetDetectionCapBean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import org.json.JSONArray;
import com.ixmedex.widget.util.AlarmTypeUtils;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.commonlibrary.business.alarmModule.bean.FaceAlarmInfo;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.opensdk.bean.TDDevConnInfo;
import java.util.Objects;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.commonlibrary.common.utils.AlbumDownloadUtil;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import io.reactivex.Observer;
import java.io.File;
import java.util.concurrent.Executors;
import org.greenrobot.eventbus.EventBus;
import com.ixmedex.widget.bean.TimeShow;
import com.blankj.utilcode.util.TimeUtils;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.common.utils.NetUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.ResponseStatusBean;
import java.util.HashMap;
import java.util.Map;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.commonlibrary.business.ixmeDex.provider.AMComputingPowerProvider;
import java.util.concurrent.TimeUnit;
import com.mobile.basesdk.bean.CloudVod;
import com.bumptech.glide.request.target.Target;
import java.util.concurrent.ExecutionException;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import java.util.TimeZone;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import static com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

/**
 * 报警详情页的Presenter
 *
 * Presenter for the alarm detail screen. It builds an Alarm from a message payload, finds its host
 * and device, and starts the ability queries once the device is logged on.
 *
 * Presenter for the alarm detail screen. It resolves the alarm's host and device, registers
 * broadcast receivers, fills the view and runs the read-mark and picture-save actions.
 *
 * 报警详情——Presenter
 *
 * Presenter of the alarm-detail screen: checks device support for smart, cry, pet, fence and
 * face alarms, and updates their enabled state and mutual-exclusion handling.
 *
 * Presenter for the alarm detail screen. It loads the alarm picture by one of three routes
 * (isAliDevice alarms, P2PPRO alarms, or a direct device download) and switches the alarm's enable
 * state on the device.
 */
public class AMAlarmDetailPresenter implements AMAlarmDetailContract.AMAlarmDetailPresenter {
    /**
     * TYPE_MOTION_ALARM
     */
    private static final int TYPE_MOTION_ALARM = 0;
    /**
     * TYPE_LOST_ALARM
     */
    private static final int TYPE_LOST_ALARM = 1;
    /**
     * TYPE_COVER_ALARM
     */
    private static final int TYPE_COVER_ALARM = 2;
    /**
     * TYPE_INTEL_ALARM
     */
    private static final int TYPE_INTEL_ALARM = 3;
    /**
     * TYPE_PORT_ALARM
     */
    private static final int TYPE_PORT_ALARM = 4;
    /**
     * DCM_GUARD_MODEL
     */
    private static final int DCM_GUARD_MODEL = 2;
    /**
     * context
     *
     * 当前上下文
     */
    private Context context;
    /**
     * 判断view是否仍然attach
     */
    @Override
    public boolean isViewAttach() {
        // Asynchronous callbacks check this before they touch the view. It becomes false once
        // onDetach has cleared mView, so replies that arrive after the screen is gone are dropped.
        return mView != null;
    }
    //View接口
    /**
     * 报警详情页的View
     */
    private AMAlarmDetailContract.AMAlarmDetailView mView;
    /**
     * 报警详情页的Model
     */
    private AMAlarmDetailContract.AMAlarmDetailModel model;
    /**
     * 当前报警主机对象
     */
    private Host alarmHost;
    /**
     * 当前报警对象.
     *
     * 当前告警
     */
    private Alarm alarm;
    //是否支持人或者车牌识别
    /**
     * isSupportPerOrCar:是否支持行人车脸
     */
    private boolean isSupportPerOrCar;
    //是否支持人、车牌和非机动车识别
    /**
     * 判断是否支持行人车脸、行人轨迹、人脸的标记位
     */
    private boolean isSupportAll;
    /**
     * carDetection:车辆检测能力级
     */
    private CGICarDetectionCapBean carDetection;
    /**
     * faceRecognitionCapBean:人脸识别能力级
     */
    private CGIFaceRecognitionCapBean faceRecognitionCapBean;

    /**
     * 进入时是否是第一次进入
     */
    private boolean isFirst;
    /**
     * cachedThreadPool
     */
    private ExecutorService cachedThreadPool;

    /**
     * fenceDetectionCapBean
     */
    private CGIFenceDetectionCapBean fenceDetectionCapBean;


    /**
     * petDetectionCapBean
     */
    private CGIPetDetectionCapBean petDetectionCapBean;

    /**
     * motionDetectionBean
     */
    private CGIMotionDetectionBean motionDetectionBean;
    /**
     * tdEasyDevice
     */
    private TDEasyDevice tdEasyDevice;
    /**
     * alarmTypeId
     */
    private int alarmTypeId;
    /**
     * fromType
     */
    private int fromType;
    /**
     * 报警前的时间范围
     */
    private int beforeAlarm;
    /**
     * 报警后的时间范围
     */
    private int afterAlarm;
    /**
     * channelinfo
     */
    private List<Channel> channelinfo;
    /**
     * alarmEnable
     */
    private AlarmEnable alarmEnable;
    /**
     * isEnable
     */
    private boolean isEnable = false;
    /**
     * 最大重试次数
     */
    private final int MAX_RETRY_TIME;
    /**
     * 最小重试次数
     */
    private final int MIN_RETRY_TIME;
    /**
     * 监听报警图片更新广播
     */
    private AlarmPicBroadcast alarmPicBroadcast;
    /**
     * 监听设备状态变化的广播
     */
    private DeviceStatusBroadcast deviceStatusBroadcast;
    /**
     * disposable
     *
     * This handle is shared by both URL-based picture loads, so starting a new load overwrites the
     * previous one.
     */
    private Disposable disposable;
    /**
     * 构造
     *
     * @param context context
     * @param mView   mView
     */
    public AMAlarmDetailPresenter(Context context, AMAlarmDetailContract.AMAlarmDetailView mView) {
        super();
        // The retry bounds are fixed once per presenter. mView and the model are held until
        // onDetach releases them.
        MAX_RETRY_TIME = 10;
        MIN_RETRY_TIME = 1;
        this.context = context;
        this.mView = mView;
        // A model is created for each presenter, and onDetach drops the reference again.
        model = new AMAlarmDetailModel();
    }

    /**
     * Tears down in a fixed order: both receivers are unregistered before their fields are
     * cleared, the capability flags are reset, the view and model references are dropped so later
     * callbacks see isViewAttach() as false, the current picture load is disposed, and the save
     * executor is shut down. Each step first checks its field for null and clears it, so a second
     * call does nothing harmful.
     */
    @Override
    public void onDetach() {
        // 注销监听图片变化的广播
        if (null != alarmPicBroadcast) {
            // Unregistering a receiver that is not registered throws on Android. Clearing the
            // field right after the call keeps a second onDetach from trying again.
            context.unregisterReceiver(alarmPicBroadcast);
            alarmPicBroadcast = null;
        }

        // 注销监听设备状态的回调
        if (null != deviceStatusBroadcast) {
            // DeviceStatusBroadcast unregisters itself and clears this field after its first
            // matching message, so in that case this branch is skipped.
            context.unregisterReceiver(deviceStatusBroadcast);
            deviceStatusBroadcast = null;
        }

        // These flags steer later switch changes: isSupportPerOrCar routes
        // changeNormalAlarmEnabled into setMotionDetection, and isSupportAll makes
        // setMotionDetection flip all three motion flags together.
        isFirst = false;
        isSupportAll = false;
        isSupportPerOrCar = false;
        if (mView != null) {
            mView = null;
        }
        if (model != null) {
            model = null;
        }
        if (disposable != null) {
            // Only the most recent URL or device picture load is held here, so disposing it stops
            // that load's callbacks from reaching the view.
            disposable.dispose();
        }
        if (cachedThreadPool != null) {
            // shutdown lets a save task that is already queued finish. A later save would build a
            // new executor, but onClickSavePicToAlbum returns first because mView is null by then.
            cachedThreadPool.shutdown();
            cachedThreadPool = null;
        }
    }
    /**
     * 获取端口报警的推送使能状态
     */
    private void getP2pPortAlarmEnable() {
        // Reads whether alarm pushes are on for this alarm's channel, using the same type value
        // that setP2pPortAlarmEnable writes, and stores the answer in isEnable.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (alarmHost == null) {
            mView.showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
            return;
        }

        // When the switch must be hidden, the method returns before any device call. This also
        // guarantees that alarm is non-null below, because checkShouldShowAlarmEnable returns
        // false for a null alarm.
        if (!checkShouldShowAlarmEnable()) {
            mView.setAlarmEnableImgVisibility(false);
            return;
        } else {
            mView.setAlarmEnableImgVisibility(true);
        }

        int channelNum = alarm.getiChannelNum();
        mView.showMyProgressDialog();
        // The device is looked up by the host's id instead of using the tdEasyDevice field, so it
        // follows whatever alarmHost currently holds.
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(alarmHost.getStrId());

        // The first argument, 5, is the alarm type id that sends control to this method from
        // initAlarmDataFromList and getHostRecordEnable, so reading and writing both target the
        // same type.
        tdEasyDevice.getP2PAlarmPushEnable(5, channelNum, new TDSDKListener.TDGetP2PAlarmPushEnableCallBack() {
            @Override
            public void onSuccess(boolean isAlarmPushOpen) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                // isEnable is the state that changePortAlarmEnable reads for its dialog text and
                // that changeEnableStatus flips back when a later write fails.
                isEnable = isAlarmPushOpen;
                mView.setAlarmEnableStateImg(isEnable);

            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                // An offline device gets its own message. Any other code is appended in
                // parentheses, so an error of 12 shows the port-alarm failure text followed by
                // "(12)".
                if (errorCode == TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue()) {
                    mView.showToast(BCLStringUtils.getString(R.string.am_device_had_offline));
                } else {
                    mView.showToast(BCLStringUtils.getString(R.string.am_remote_setting_menu_get_port_alarm_failed) + "(" + errorCode + ")");
                }
            }
        });
    }

    /**
     * Reads the enable config of every channel on the host, decodes it with AlarmEnableDecodeUtils
     * into channelinfo, and keeps the entry that matches this alarm's channel and type in
     * alarmEnable. changeNormalAlarmEnable, handleNormalAlarmMutex and setAlarmFailedView all
     * depend on that field being set here.
     */
    private void channelGetConfig() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (alarmHost == null) {
            mView.showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(alarmHost.getStrId());
        // Without a device the method returns quietly, and no progress dialog has been shown yet.
        if (easyDevice == null) {
            return;
        }
        mView.showMyProgressDialog();
        easyDevice
                .getP2PChannelEnableConfig(alarm.getiChannelNum(), getChannelINumList(alarmHost), new TDSDKListener.TDGetP2PChannelEnableConfigCallBack() {
                    @Override
                    public void onSuccess(JSONArray body) {
                        if (!isViewAttach()) {
                            return;
                        }
                        mView.hiddenProgressDialog();
                        try {
                            // channelinfo is replaced by the decoded list, which drops the host
                            // channel list that initAlarmDataFromList put there.
                            channelinfo = AlarmEnableDecodeUtils.decode(alarmHost, context, body);
                            if (channelinfo.size() > 0) {
                                for (Channel channel : channelinfo) {
                                    if (channel == null) {
                                        continue;
                                    }
                                    // Only the channel whose number equals the alarm's channel
                                    // number is considered, because each decoded channel carries
                                    // its own list of enable entries.
                                    int channelNum = alarm.getiChannelNum();
                                    if (channel.getiNum() == channelNum) {//保证是当前选中的通道
                                        List<AlarmEnable> lists = channel.getLists();
                                        for (int i = 0; i < lists.size(); i++) {
                                            AlarmEnable alarmEnable1 = lists.get(i);
                                            if (alarmEnable1 != null) {

                                                // Alarm type 14 is compared as type 1. Enable types
                                                // are one lower than alarm types, so type 3 matches
                                                // enable type 2, and both 1 and 14 match enable type
                                                // 0.
                                                int alarmType = alarm.getiAlarmTypeId();
                                                if (alarm.getiAlarmTypeId() == 14) {
                                                    alarmType = 1;
                                                }
                                                //Enable和AlarmType不能一一对应
                                                if (alarmEnable1.getType() == alarmType - 1) {
                                                    // The matched entry becomes the shared alarmEnable.
                                                    // changeNormalAlarmEnabled later maps its type back,
                                                    // from 0..3 to 1..4, for the write.
                                                    alarmEnable = alarmEnable1;
                                                    if (alarmEnable1.getEnable() == 1L) {
                                                        mView.setAlarmEnableStateImg(true);
                                                    } else {
                                                        mView.setAlarmEnableStateImg(false);
                                                    }

                                                    // This break leaves only the inner list. The outer
                                                    // loop keeps scanning channels, which only matters
                                                    // if two decoded channels share a number.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A decoding exception is only printed. The progress dialog is already
                            // hidden and the switch image keeps its previous state.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (!isViewAttach()) {
                            return;
                        }
                        // On a failed read only the progress dialog goes away, and alarmEnable
                        // keeps whatever value it held before.
                        mView.hiddenProgressDialog();
                    }
                });
    }

    /**
     * Builds the list of channel numbers for the enable-config requests. The result is never null:
     * a null host or channel list gives an empty list, and null channels are skipped, so channels
     * numbered 1, 2 and 4 give [1, 2, 4].
     */
    private ArrayList<Integer> getChannelINumList(Host host) {
        ArrayList<Integer> iChannelNumList = new ArrayList<>();

        if (host == null) {
            BCLLog.e("host == null");
            return iChannelNumList;
        }

        List<Channel> channels = host.getChannels();
        if (channels == null) {
            BCLLog.e("channels == null");
            return iChannelNumList;
        }

        for (Channel channel : channels) {
            if (channel == null) {
                continue;
            }
            iChannelNumList.add(channel.getiNum());
        }

        return iChannelNumList;
    }

    /**
     * Decides whether the on/off switch is shown. Every gate must pass: context, view, host and
     * alarm present; a non-empty owner id; not a shared host; admin rights on the device; bind
     * status not 2; type-specific rules for types 4, 5 and 8; device logged on; and a device work
     * state other than 1. Any failed gate returns false.
     */
    private boolean checkShouldShowAlarmEnable() {
        if (context == null) {
            BCLLog.e("context == null");
            return false;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return false;
        }
        if (alarmHost == null) {
            // Some gates also show a toast, so calling this has a visible side effect, not just a
            // result.
            mView.showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
            return false;
        }

        if (AMAlarmDetailPresenter.this.alarm == null) {
            mView.showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
            return false;
        }

        if (TextUtils.isEmpty(alarmHost.getStrOwnerId())) {
            BCLLog.e("TextUtils.isEmpty(alarmHost.getStrOwnerId())");
            return false;
        }

        // This fixed owner-id marker and the isShare flag both mark shared hosts.
        // changeNormalAlarmEnable applies the same test before it allows a write.
        if (alarmHost.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || alarmHost.isShare()) {
            return false;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(alarmHost.getStrId());
        // Admin rights are read from the device object, so a host with no device created yet also
        // hides the switch.
        if (easyDevice == null || !easyDevice.isAdminAuth()) {
            return false;
        }

        if (alarmHost.getBindStatus() == 2) {
            return false;
        }

        // For type 4 the rule depends on the connection type. On an ALI host any sub type of 0 or
        // more hides the switch, while on other hosts any sub type other than -1 hides it. A sub
        // type of -2 is therefore hidden on P2P but shown on ALI.
        if (alarm.getiAlarmTypeId() == 4) {
            if (alarmHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                if (alarm.getAlarmSubTypeId() > -1) {
                    return false;
                }
            } else if (alarm.getAlarmSubTypeId() != -1) {
                return false;
            }
        }

        // Port alarms need at least one alarm input. On a NetVideoServer host the channel must
        // also lie within the device's channel count, so a device with 4 channels hides the switch
        // for an alarm on channel 6.
        if (alarm.getiAlarmTypeId() == 5) {
            if (easyDevice.getiAlarmInCount() <= 0) {
                return false;
            }
            if (alarm.getiChannelNum() > easyDevice.getiChannelCount() && alarmHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
                return false;
            }
        }

        // Type 8 alarms never show the switch.
        if (alarm.getiAlarmTypeId() == 8) {
            return false;
        }


        // 1 is the logon status that every online check in this presenter uses. Devices that are
        // neither logged on nor in the not-activated state stop here.
        if (easyDevice.getDeviceLogonStatus() != 1 && tdEasyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceNotActivation.getValue()) {
            // The offline toast is skipped for hosts with cloud support, but the switch stays
            // hidden either way.
            if (!PayCloudUtils.isDeviceSupportCloud(alarmHost, false)) {
                mView.showToast(BCLStringUtils.getString(R.string.am_device_had_offline));
            }
            return false;
        }

        // The last gate is the device work state: 1 hides the switch, which matches the early
        // returns in getInentifyAlarmAbility and getAlarmStateIsClickable.
        return easyDevice.getDeviceWorkState() != 1;
    }

    /**
     * Fetches the alarm behind an event id for routes 2 and 4. The fromType field picks the
     * request: route 2 uses the time-window query when JPush mode is on and both iotId and
     * alarmTime are set, and a query by alarm id otherwise; route 4 queries by iotId with a
     * one-element id list. Every reply goes through analysisAlarmInfo, which parses it according
     * to the same fromType.
     */
    @Override
    public void getAlarmInfo(String alarmInfoId, String iotId, long alarmTime, int beforeAlarm, int afterAlarm) {
        if (alarmInfoId != null && !"".equals(alarmInfoId)) {
            TDDataSDKLisenter.ListenerEx listener = new TDDataSDKLisenter.ListenerEx() {
                @Override
                public void onSuccess(String value) {
                    if (!isViewAttach()) {
                        return;
                    }
                    // The fromType field is passed as msgType, so analysisAlarmInfo parses type-2
                    // replies as JSON content and type-4 replies as an event list.
                    analysisAlarmInfo(alarmInfoId, value, fromType, iotId,alarmTime);
                }

                @Override
                public void onFailed(int errorCode, String value) {
                    if (!isViewAttach()) {
                        return;
                    }
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail));
                }

                @Override
                public void onFailed(int errorCode) {
                    if (!isViewAttach()) {
                        return;
                    }
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail));
                }
            };

            // The progress dialog is shown before the request, and each listener path hides it
            // once the request is done.
            if (mView != null) {
                mView.showMyProgressDialog();
            }
            if (fromType == 2) {
                // With JPush mode on, a known alarm time and an iotId, the event is searched in
                // time windows around the alarm instead of being fetched by id.
                if (AreaUtil.aliDevIsUseJpush(context) && alarmTime != 0 && !TextUtils.isEmpty(iotId)) {
                    aliUseJpushQueryAlarmList(alarmInfoId, iotId,alarmTime);
                } else {
                    TDDataSDK.getInstance().getAlarmInfoByAlarmId(alarmInfoId, listener);
                }
            } else if (fromType == 4) {
                TDDataSDK.getInstance().getAliAlarmInfoByAlarmId(iotId, Collections.singletonList(alarmInfoId), listener);
            }
        }
    }

    //aliUseJpushQueryAlarmList
    private void aliUseJpushQueryAlarmList(String alarmInfoId, String iotId,long alarmTime) {
        // Runs two event-list queries in parallel and pairs their results. alarmTime is in seconds
        // and becomes milliseconds: for alarmTime 1,000,000 the windows are [913,600,000,
        // 1,000,000,000] ms, covering the 24 hours before, and [1,000,000,000, 1,001,200,000] ms,
        // covering the 20 minutes after.
        if (TextUtils.isEmpty(iotId)) {
            BCLLog.e("TextUtils.isEmpty(iotId)");
            return;
        }
        Observable<String> observable1 = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                //查询报警时间前1天的事件
                long todayEndTime = alarmTime * 1000L;
                TDDataSDK.getInstance().getAliEventInfoListByTime(iotId, todayEndTime - 24 * 60 * 60 * 1000L, todayEndTime, new TDDataSDKLisenter.ListenerEx() {
                    @Override
                    public void onSuccess(String value) {
                        // Failures emit an empty string instead of an error, so each side always
                        // delivers exactly one item and the zip below still fires.
                        if (emitter != null) {
                            emitter.onNext(value);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String value) {
                        if (emitter != null) {
                            emitter.onNext("");
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        if (emitter != null) {
                            emitter.onNext("");
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        // Second window: from the alarm time to 20 minutes after it, computed in milliseconds like
        // the first.
        Observable<String> observable2 = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                //查询报警时间后20分钟的事件
                long todayEndTime = alarmTime * 1000L;
                TDDataSDK.getInstance().getAliEventInfoListByTime(iotId, todayEndTime, todayEndTime + 20 * 60 * 1000, new TDDataSDKLisenter.ListenerEx() {
                    @Override
                    public void onSuccess(String value) {
                        if (emitter != null) {
                            emitter.onNext(value);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String value) {
                        if (emitter != null) {
                            emitter.onNext("");
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        if (emitter != null) {
                            emitter.onNext("");
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        // zip waits for both windows, then picks one event whose type equals alarmTypeId, the
        // value that setAliJpushAlarmTime stored.
        Observable.zip(observable1, observable2, new BiFunction<String, String, AliEventDetailDeltaBean>() {
            @Override
            public AliEventDetailDeltaBean apply(String beforeAlarmJson, String afterAlarmJson) throws Exception {
                if (TextUtils.isEmpty(beforeAlarmJson) && TextUtils.isEmpty(afterAlarmJson)) {
                    return null;
                } else {
                    // An empty side parses to no bean, so its event list stays null and the loop
                    // for that side is skipped.
                    AliEventDetailBean aliEventDetailBeanBeforeJson = GsonUtils.fromJson(beforeAlarmJson, AliEventDetailBean.class);
                    AliEventDetailBean aliEventDetailBeanAfterJson = GsonUtils.fromJson(afterAlarmJson, AliEventDetailBean.class);

                    List<AliEventDetailBean.EventListBean> beforeList = null;
                    if (aliEventDetailBeanBeforeJson != null) {
                        beforeList = aliEventDetailBeanBeforeJson.getEventList();
                    }
                    List<AliEventDetailBean.EventListBean> afterList = null;
                    if (aliEventDetailBeanAfterJson != null) {
                        afterList = aliEventDetailBeanAfterJson.getEventList();
                    }

                    //前1天列表中取第一个同类型的事件
                    AliEventDetailBean.EventListBean beforeAlarmBean = null;
                    if (beforeList != null) {
                        // The earlier window is scanned from its first entry and the later window
                        // from its last, and the first entry of the wanted type wins on each side.
                        for (int i = 0; i < beforeList.size(); i++) {
                            AliEventDetailBean.EventListBean bean = beforeList.get(i);
                            if (bean == null) {
                                continue;
                            }
                            if (bean.getEventType() == alarmTypeId) {
                                beforeAlarmBean = bean;
                                break;
                            }
                        }
                    }

                    //后20分钟列表中倒序取第一个同类型的事件
                    AliEventDetailBean.EventListBean afterAlarmBean = null;
                    if (afterList != null) {
                        for (int i = afterList.size() - 1; i >= 0; i--) {
                            AliEventDetailBean.EventListBean bean = afterList.get(i);
                            if (bean == null) {
                                continue;
                            }
                            if (bean.getEventType() == alarmTypeId) {
                                afterAlarmBean = bean;
                                break;
                            }
                        }
                    }


                    // When neither side has a matching event, an empty delta bean is returned. The
                    // consumer treats its null event like no result at all.
                    if (beforeAlarmBean == null && afterAlarmBean == null) {
                        return new AliEventDetailDeltaBean();
                    }

                    //前后都找到时由selectLastOne选取
                    if (beforeAlarmBean != null && afterAlarmBean != null) {
                        List<AliEventDetailBean.EventListBean> list = new ArrayList<>();
                        list.add(beforeAlarmBean);
                        list.add(afterAlarmBean);
                        return selectLastOne(list,alarmTime);
                    } else if (beforeAlarmBean == null) {
                        AliEventDetailDeltaBean aliEventListBean = new AliEventDetailDeltaBean();
                        aliEventListBean.setEventListBean(afterAlarmBean);
                        return aliEventListBean;
                    } else {
                        AliEventDetailDeltaBean aliEventListBean = new AliEventDetailDeltaBean();
                        aliEventListBean.setEventListBean(beforeAlarmBean);
                        return aliEventListBean;
                    }

                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<AliEventDetailDeltaBean>() {
            @Override
            public void accept(AliEventDetailDeltaBean aliEventListBean) throws Exception {
                // With no event found, the view is told to show its timing dialog with the flag
                // true, and the flow stops.
                if (aliEventListBean == null || aliEventListBean.getEventListBean() == null) {
                    if (mView != null) {
                        mView.hiddenProgressDialog();
                        mView.showTimingDialog(iotId, true);
                    }
                    return;
                }
                // The timing dialog, with flag false, appears only when the distance exceeds both
                // configured ranges. With beforeAlarm 30 and afterAlarm 60, a distance of 40 shows
                // no dialog and a distance of 70 does. The event is loaded in either case.
                if (aliEventListBean.getDistance() > beforeAlarm && aliEventListBean.getDistance() > afterAlarm) {
                    if (mView != null) {
                        mView.hiddenProgressDialog();
                        mView.showTimingDialog(iotId, false);
                    }
                } else {
                    if (mView != null) {
                        mView.hiddenProgressDialog();
                    }
                }
                // The chosen event is turned into the current Alarm in both branches, even after
                // the timing dialog has been shown.
                aliPushFindEventFromList(alarmInfoId, iotId, aliEventListBean.getEventListBean());
            }
        }).subscribe();
    }


    /**
     * Handles only the UPDATE_ALARM_PIC action and passes the Alarm from the "alarm" extra to
     * reflashPic. Intents without an action are ignored.
     *
     * Handles picture-update broadcasts by passing the alarm carried in the intent to reflashPic.
     *
     * 告警广播
     */
    private class AlarmPicBroadcast extends BroadcastReceiver {

        /**
         * Runs on the main thread for broadcasts registered through registDevAlarmStatusBroadcast.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("dranonix.intent.action.UPDATE_ALARM_PIC")) {
                //刷新图片
                Serializable serializableExtra = intent.getSerializableExtra("alarm");
                Alarm alarm = (Alarm) serializableExtra;
                reflashPic(alarm);
            }
        }
    }

    /**
     * 设备上线后重新加载告警界面数据
     */
    private class DeviceStatusBroadcast extends BroadcastReceiver {
        /**
         * Waits for the device-message broadcast about this alarm's host. A logon event reloads
         * the screen: list routes 1 and 5 go through initAlarmDataFromList, and other routes
         * resolve the channel id, refresh the intelligent-alarm flag, fill the view and start
         * getHostRecordEnable. Any other event shows the offline toast. After the first message
         * for this host the receiver unregisters itself.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            if (action.equals("dranonix.intent.action.DEVICE_MESSAGE")) {
                String deviceId = intent.getStringExtra("deviceId");
                // -100 is the default that marks a missing event extra, so such broadcasts are
                // ignored.
                int event = intent.getIntExtra("event", -100);
                if (event != -100 && deviceId != null) {
                    if (alarm == null) return;
                    if (mView == null) return;
                    // Messages for other devices are ignored and leave the receiver registered for
                    // the next one.
                    if (deviceId.equals(alarm.getStrHostId())) {
                        if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {//上线
                            mView.hiddenProgressDialog();
                            if (fromType == 1 || fromType == 5) {
                                //来自告警列表
                                initAlarmDataFromList(alarm);
                            } else {
                                // When the alarm has no channel id, it is taken from the host's
                                // channel whose number matches the alarm's channel number. If none
                                // matches, it stays empty.
                                String channelId = alarm.getChannelId();
                                if (TextUtils.isEmpty(channelId)) {
                                    Host host = TDDataSDK.getInstance().getHostById(deviceId);
                                    if (host != null) {
                                        int alarmChannelNum = alarm.getiChannelNum();
                                        List<Channel> channels = host.getChannels();
                                        if (channels != null) {
                                            for (int i = 0; i < channels.size(); i++) {
                                                Channel channel = channels.get(i);
                                                if (channel != null && alarmChannelNum == channel.getiNum()) {
                                                    channelId = channel.getStrId();
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                // This uses the tdEasyDevice field, which the code that registered
                                // this receiver created just before.
                                alarm.setEnableIntelAlarm(tdEasyDevice.isEnableIntelAlarm(channelId, alarm.getiChannelNum()));
                                mView.initData(alarm);
                                getHostRecordEnable(tdEasyDevice);
                            }
                        } else {
                            mView.hiddenProgressDialog();
                            mView.showToast(BCLStringUtils.getString(R.string.am_device_had_offline));
                        }
                        // The receiver is one-shot: after a logon or offline message for this host
                        // it unregisters and clears the field, so onDetach skips it.
                        if (deviceStatusBroadcast != null) {
                            context.unregisterReceiver(deviceStatusBroadcast);
                            deviceStatusBroadcast = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks an alarm as read, through the ALI API for ALI alarms and the regular API otherwise,
     * and on success posts the current Alarm object on the default EventBus. The ALI success path
     * posts even after the view is detached, while the regular path checks isViewAttach() first.
     */
    @Override
    public void onMarkRead(final String strAlarmId) {
        // A null or empty id does nothing, as does a call before any alarm is set.
        if (strAlarmId == null || "".equals(strAlarmId)) {
            return;
        }

        if (alarm == null) {
            return;
        }

        if (alarm.isAliDevice()) {
            TDDataSDK.getInstance().signAliAlarmsAsReaded(strAlarmId, new TDDataSDKLisenter.AliClientListener() {
                @Override
                public void onSuccess() {
                    EventBus.getDefault().post(alarm);
                }

                @Override
                public void onFailed(String lastError) {
                    if (!isViewAttach()) {
                        return;
                    }

                    mView.showToast(BCLStringUtils.getString(R.string.am_device_alarm_signread_fail));
                }
            });
        } else {
            TDDataSDK.getInstance().signAlarmsAsReaded(strAlarmId, new TDDataSDKLisenter.signReadListener() {
                @Override
                public void onSuccess(int iErrno) {
                    if (!isViewAttach()) {
                        return;
                    }

                    EventBus.getDefault().post(alarm);
                }

                @Override
                public void onFailed(int iErrno) {
                    if (!isViewAttach()) {
                        return;
                    }

                    mView.showToast(BCLStringUtils.getString(R.string.am_device_alarm_signread_fail));
                }
            });
        }
    }

    /**
     * Looks the host up in TDDataSDK's host list. Callers handle a null result themselves.
     */
    @Override
    public Host getHostInfoById(String strHostId) {
        return TDDataSDK.getInstance().getHostById(strHostId);
    }

    /**
     * Entry point for a fresh screen. Routes 1, 3 and 5 carry an Alarm; routes 2 and 4 carry an
     * event id and iotId that getAlarmInfo resolves. When the device object is missing, one is
     * created and the screen waits for DeviceStatusBroadcast. When it exists, the view is filled
     * at once, though route 3 first fetches remote event details. isFirst is true for this entry,
     * which lets initAlarmDataFromList pre-download the picture.
     */
    @Override
    public void loadAlarmInfo(int from, final Alarm alarm, String eventId, String iotId, long eventTime) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        // The picture receiver is registered before the route is chosen, so picture updates reach
        // every route.
        registDevAlarmStatusBroadcast();

        fromType = from;
        // isFirst enables the picture pre-download in initAlarmDataFromList. onNewIntent clears
        // it.
        isFirst = true;

        if ((from == 1) || (from == 3) || (from == 5)) {
            if (alarm == null) {
                return;
            }

            this.alarm = alarm;

            alarmHost = getHostInfoById(alarm.getStrHostId());
            if (alarmHost == null) {
                mView.showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
                return;
            }

            tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(alarm.getStrHostId());
            if (tdEasyDevice == null) {

                // The connection type for a new device depends on the route: route 3 creates an
                // ALI device, and routes 1 and 5 create a P2P device for P2P hosts and a P2PPRO
                // device for all others.
                if (from != 1 && from != 5) {
                    tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(alarm.getStrHostId(), TDEnumeration.ConnType.ALI.getValue(), TDDevConnInfo.getAliDeviceInfo());
                } else {
                    if (alarmHost.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
                        tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(alarm.getStrHostId(), TDEnumeration.ConnType.P2P.getValue(), TDDevConnInfo.getP2PDeviceInfo("", alarm.getStrHostId(), alarmHost.getUsername(), alarmHost.getPassword()));
                    } else {
                        tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(alarm.getStrHostId(), TDEnumeration.ConnType.P2PPRO.getValue(), TDDevConnInfo.getAliDeviceInfo());
                    }
                }

                // The view is filled only after DeviceStatusBroadcast reports that the new device
                // has logged on.
                registDevStatusBroadcast();
            } else {
                // An offline device only gets a toast here. The view is still filled from the
                // alarm's stored data.
                if ((tdEasyDevice.getDeviceLogonStatus() != 1) && (tdEasyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceNotActivation.getValue())) {
                    mView.showToast(BCLStringUtils.getString(R.string.am_device_had_offline));
                }

                // Route 3 does not fill the view yet, because the remote details fetched below may
                // change the channel, times and sub type first.
                if (from != 3) {
                    initAlarmDataFromList(alarm);
                }
            }

            // For route 3, the event details are fetched by the alarm's event id. Any failure
            // emits an empty string, so initAlarmDataFromList still runs with the data already
            // held, and onComplete hides the progress dialog.
            if (from == 3) {
                mView.showMyProgressDialog();
                // 远程告警：获取告警详情，解析事件时间
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                        // The alarm's channel id goes in the position where getAlarmInfo passes an
                        // iotId.
                        TDDataSDK.getInstance().getAliAlarmInfoByAlarmId(alarm.getChannelId(), Collections.singletonList(alarm.getmExtParamBean().getEventId()), new TDDataSDKLisenter.ListenerEx() {
                            @Override
                            public void onFailed(int i, String s) {
                                emitter.onNext("");
                                emitter.onComplete();
                            }

                            @Override
                            public void onSuccess(String s) {
                                emitter.onNext(s);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailed(int lastError) {
                                emitter.onNext("");
                                emitter.onComplete();
                            }
                        });
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.computation())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String s) {
                                if (!isViewAttach()) {
                                    return;
                                }

                                // The reply is parsed into the current alarm before
                                // initAlarmDataFromList, so the first render already shows the
                                // event time, channel and rule fields.
                                if (!TextUtils.isEmpty(s)) {
                                    analysisAlarmEventTime(s);
                                }

                                initAlarmDataFromList(alarm);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                                if (!isViewAttach()) {
                                    return;
                                }

                                mView.hiddenProgressDialog();
                            }
                        });
            }
        } else if ((from == 2) || (from == 4)) {
            // This rejects only route 4 with an empty iotId. Route 2 with an empty iotId gives
            // (false || (false && …)) && true, which is false, so it goes on to getAlarmInfo.
            if ((from == 4 || !TextUtils.isEmpty(iotId) && eventTime != 0L) && TextUtils.isEmpty(iotId)) {
                BCLLog.e("TextUtils.isEmpty(iotId)");
                return;
            }

            // The time-range arguments come from the fields that setAliJpushAlarmTime stored.
            getAlarmInfo(eventId, iotId, eventTime, beforeAlarm, afterAlarm);
        }
    }

    /**
     * Asks the device whether the alarm switch may be edited, but only when the device is logged
     * on, not in soft-shutdown state 2 and not in work state 1. Bit 0 of the reply decides: a
     * value of 3 gives 3 & 1 = 1, so the switch is not editable, while 2 gives 0 and it is
     * editable. On error the switch is left editable.
     */
    @Override
    public void getAlarmStateIsClickable(int chNum) {

        if (mView == null) {
            return;
        }

        if (tdEasyDevice == null) {
            return;
        }

        if (tdEasyDevice.getDeviceLogonStatus() != 1) {
            return;
        }

        // Devices that support soft shutdown or power-on and report work state 2 are left
        // untouched, as are devices in work state 1 below.
        if ((tdEasyDevice.getSoftShutdownEnable() || tdEasyDevice.getSoftPowerOnEnable()) && tdEasyDevice.getDeviceWorkState() == 2) {
            return;
        }

        if (tdEasyDevice.getDeviceWorkState() == 1) {
            return;
        }

        mView.showMyProgressDialog();
        // The query id 73845 is passed to the device unchanged.
        tdEasyDevice.getEnableIsEditable(chNum, 73845, new TDSDKListener.TDGetCommonEnableCallBack() {
            @Override
            public void onSuccess(CGICommonEnableBean enableBean) {
                if (mView == null) {
                    return;
                }

                mView.hiddenProgressDialog();
                if (enableBean == null) {
                    return;
                }

                int type = enableBean.getValue();
                // Bit 0 set means locked. Higher bits are ignored.
                boolean isClickable = (type & 1) == 0;

                mView.setAlarmStateEditable(isClickable);
            }

            @Override
            public void onError(int errorNum) {
                if (mView == null) {
                    return;
                }

                mView.hiddenProgressDialog();

                mView.setAlarmStateEditable(true);
            }
        });
    }

    /**
     * Fills the view from the current alarm, then reads the switch state for its type: 5 port, 16
     * cry, 17 pet, 18 fence, 19 face, and everything else through getInentifyAlarmAbility using
     * the host's channels. getHostRecordEnable repeats the same type dispatch.
     */
    private void initAlarmDataFromList(final Alarm alarm) {
        if (mView == null) {
            return;
        }

        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }

        if (isFirst) {
            // The second condition holds for every type except 8, so the picture is pre-downloaded
            // for all types except 8. Type 8 is pre-downloaded only for non-ALI P2PPRO alarms.
            // This only happens on a first entry.
            if ((!alarm.isAliDevice() && alarm.isP2PProDevice()) || ((alarm.getiAlarmTypeId() != 8))) {
                // An existing local file skips the download, so reopening an alarm does not fetch
                // its picture again.
                if (!isHavePic(alarm)) {
                    downloadImage(alarm, false);
                }
            }
        }

        // The view is filled before the switch query starts, so the alarm shows even if that query
        // fails.
        mView.initData(alarm);

        if (alarm.getiAlarmTypeId() == 5) {
            getP2pPortAlarmEnable();
        } else if (alarm.getiAlarmTypeId() == 16) {
            //哭声
            getCryDetectionAlarm();
        } else if (alarm.getiAlarmTypeId() == 17) {
            //宠物看护
            getPetDetectionAlarm();
        } else if (alarm.getiAlarmTypeId() == 18) {
            //区域防护-越界侦测
            getFenceDetectionAlarm();
        } else if (alarm.getiAlarmTypeId() == 19) {
            //人脸识别
            getFaceRecognitionAlarm();
        } else {
            if (alarmHost != null) {
                // channelinfo starts as the host's channel list, and a later channel-config read
                // replaces it with decoded data.
                channelinfo = alarmHost.getChannels();
                getInentifyAlarmAbility();
            }
        }
    }

    /**
     * 判断告警是否有图片 没有的话要提前下载
     */

    private boolean isHavePic(Alarm alarm) {
        // Checks whether the alarm's picture already exists locally. Face alarms (type 19) check
        // the large face image path when face info is present and the alarm image otherwise. A
        // null alarm counts as having no picture.
        if (alarm == null) {
            return false;
        }

        String localPath;
        if (alarm.getiAlarmTypeId() == 19) {
            if (alarm.getFaceAlarmInfo() != null) {
                localPath = alarm.getFaceAlarmInfo().getBigStrImg();
            } else {
                localPath = alarm.getStrImage();
            }
        } else {
            localPath = alarm.getStrImage();
        }

        //本地图片存在
        return FileUtils.isFileExists(localPath);
    }

    /**
     * Reuses the screen for a new alarm. It clears the shown picture and sets isFirst to false,
     * and unlike loadAlarmInfo it registers no picture receiver. Routes 1 and 5 always create a
     * P2P device when none exists, and route 3 fills the view directly with no remote details
     * fetch.
     */
    @Override
    public void onNewIntent(int from, Alarm alarm, String eventId, String iotid, long eventTime) {
        // The previous alarm's picture is cleared before any check, so a rejected new alarm leaves
        // an empty picture area.
        mView.clearDownPicView();

        fromType = from;
        isFirst = false;

        if ((from == 1) || (from == 3) || (from == 5)) {
            if (alarm == null) {
                return;
            }

            this.alarm = alarm;

            alarmHost = getHostInfoById(alarm.getStrHostId());
            if (alarmHost == null) {
                mView.showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
                return;
            }

            tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(alarm.getStrHostId());
            if (tdEasyDevice == null) {

                if (from != 1 && from != 5) {
                    tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(alarm.getStrHostId(), TDEnumeration.ConnType.ALI.getValue(), TDDevConnInfo.getAliDeviceInfo());
                } else {
                    tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(alarm.getStrHostId(), TDEnumeration.ConnType.P2P.getValue(), TDDevConnInfo.getP2PDeviceInfo("", alarm.getStrHostId(), alarmHost.getUsername(), alarmHost.getPassword()));
                }

                registDevStatusBroadcast();
            } else {
                initAlarmDataFromList(alarm);
            }
        } else if ((from == 2) || (from == 4)) {
            // Same test as in loadAlarmInfo: only route 4 with an empty iotId is rejected.
            if ((from == 4 || !TextUtils.isEmpty(iotid) && eventTime != 0L) && TextUtils.isEmpty(iotid)) {
                BCLLog.e("TextUtils.isEmpty(iotId)");
                return;
            }

            getAlarmInfo(eventId, iotid, eventTime, beforeAlarm, afterAlarm);
        }
    }

    /**
     * True only between loadAlarmInfo and the next onNewIntent or onDetach.
     */
    public boolean isFirst() {
        return isFirst;
    }

    /**
     * Stores the search window and the event type used to pick events in aliUseJpushQueryAlarmList
     * and in analysisAlarmInfo's type-4 branch. It has to be called before those routes start, or
     * they compare against zeros.
     */
    @Override
    public void setAliJpushAlarmTime(int before_alarm, int after_alarm, int alarm_type_id) {
        this.beforeAlarm = before_alarm;
        this.afterAlarm = after_alarm;
        this.alarmTypeId = alarm_type_id;
    }

    /**
     * 注册告警图片更新的广播接收器
     */
    private void registDevAlarmStatusBroadcast() {
        // Registers the picture-update receiver. On Android 13 and later, RECEIVER_NOT_EXPORTED
        // limits delivery to broadcasts sent by this app.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }

        // A new receiver instance is created on each call, and the field keeps only the newest one
        // for onDetach to unregister.
        alarmPicBroadcast = new AlarmPicBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dranonix.intent.action.UPDATE_ALARM_PIC");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(alarmPicBroadcast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(alarmPicBroadcast, intentFilter);
        }
    }

    private void registDevStatusBroadcast() {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }

        // The receiver object is reused while the field is set. After it unregisters itself the
        // field is null, so the next call creates a fresh one.
        if (deviceStatusBroadcast == null) {
            deviceStatusBroadcast = new DeviceStatusBroadcast();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dranonix.intent.action.DEVICE_MESSAGE");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(deviceStatusBroadcast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(deviceStatusBroadcast, intentFilter);
        }
    }

    /**
     * Applies a picture-update broadcast. A missing alarm, or an incoming alarm without an image
     * path, shows the not-exists text and renders the incoming alarm. Otherwise only an alarm with
     * the same strId updates the current alarm's image path, and broadcasts for other alarms are
     * ignored.
     */
    private void reflashPic(Alarm mRepAlarm) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if ((mRepAlarm == null || alarm == null) || ((mRepAlarm.getStrImage() == null) || ("".equals(mRepAlarm.getStrImage())))) {
            mView.showProgress(false);

            mView.initData(mRepAlarm);
            mView.setDownPicErrorTxt(BCLStringUtils.getString(R.string.am_device_alarm_pic_not_exists));
            return;
        }

        // Matching is by strId, so the stored alarm keeps its own fields and takes over only the
        // new image path.
        if ((alarm.getStrId().equals(mRepAlarm.getStrId()))) {
            mView.showProgress(false);

            alarm.setStrImage(mRepAlarm.getStrImage());
            mView.setDownPicErrorTxt("");
            mView.initData(mRepAlarm);
        }
    }

    /**
     * User-triggered retry. The device must exist and be logged on. The error text is cleared, the
     * view is re-rendered, and a download starts if no local file exists. The old file is not
     * deleted, because the second argument is false.
     */
    @Override
    public void onClickDownAlarmPicture() {
        if (alarm == null) {
            return;
        }

        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(alarm.getStrHostId());
        if (device == null) {
            mView.showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
            return;
        }

        if ((alarm != null) && (device.getDeviceLogonStatus() != 1)) {
            mView.showToast(BCLStringUtils.getString(R.string.am_device_had_offline));
            return;
        }

        mView.setDownPicErrorTxt("");

        if (alarm != null) {
            clickMore();
        }

        if (!isHavePic(alarm)) {
            downloadImage(alarm, false);
        }
    }

    /**
     * Saves the current alarm picture in the background: it copies the file into IMAGE_PATH,
     * registers it as a record file for the alarm's channel, adds it to the album and asks the
     * media scanner to index it. The timestamp and record name are fixed on the calling thread
     * first, so the name and the record times agree.
     */
    @Override
    public void onClickSavePicToAlbum() {
        if (mView == null) {
            return;
        }

        if (context == null) {
            return;
        }

        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }

        Client_DVR_TIME downTime = getCurrentTime();

        final String filePath = alarm.getStrImage();

        // Record names join the host name, the channel name and the capture time, for example
        // "Hall-Door(h:m:s)" with each part formatted by DateTimeUtil.intFormat.
        String mRecordName = getHostName() + "-" + getChannelName() + "(" + DateTimeUtil.intFormat(downTime.hour) + ":" + DateTimeUtil.intFormat(downTime.minute) + ":" + DateTimeUtil.intFormat(downTime.second) + ")";

        // Without a local picture nothing is queued, and the user sees the not-exists toast.
        if (!com.mobile.commonlibrary.common.utils.FileUtils.isFileExists(filePath)) {
            mView.showToast(BCLStringUtils.getString(R.string.am_device_alarm_pic_not_exists));
            return;
        }

        if (cachedThreadPool == null) {
            // A single-thread executor runs saves one at a time in the order of the taps.
            cachedThreadPool = Executors.newSingleThreadExecutor();
        }

        cachedThreadPool.execute(() -> {
            try {
                if (context == null) {
                    BCLLog.e("context == null");
                    return;
                }

                // The destination name adds the current milliseconds to the alarm id, so repeated
                // saves of one alarm never overwrite each other.
                String path = AppMacro.IMAGE_PATH + alarm.getStrId() + System.currentTimeMillis() + "-a.jpg";
                //先复制到本地文件
                File mDstFile = new File(path);
                // Glide's get() blocks until the file is ready, which is why this runs on the
                // executor. Integer.MIN_VALUE is the value of Glide's Target.SIZE_ORIGINAL, so the
                // original size is requested.
                com.mobile.commonlibrary.common.utils.FileUtils.copyFile(Glide.with(context).load(filePath).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get(), mDstFile);
                //再加入到相册和录像文件记录数据库中
                int size = com.mobile.commonlibrary.common.utils.FileUtils.getFileSize(filePath);

                String channelId = getChannelId();
                // Without a channel id the copy stays on disk, but no record, album entry or scan
                // follows.
                if (channelId == null) {
                    return;
                }

                // The same timestamp is passed as both start and end time, with type argument 1
                // and the source path as the last argument.
                TDDataSDK.getInstance().addRecordFile(mRecordName, path, downTime, downTime, size, channelId, 1, filePath);

                String albumName = getHostName() + "-" + getChannelName() + "-" + System.currentTimeMillis();
                // The album entry is made from the source path, not from the copy in IMAGE_PATH.
                savePictureAlbum(filePath, albumName, BCLStringUtils.getString(R.string.cl_save_album_picture));
                //通知系统重新扫描文件
                if (context != null) {
                    // The scan request names the source file.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(filePath));
                    intent.setData(uri);
                    context.sendBroadcast(intent);
                }
            } catch (Exception e) {
                // Any failure in the task is only printed, and the user gets no message.
                e.printStackTrace();
            }
        });
    }

    /**
     * Prefers the live caption of the host in TDDataSDK and falls back to the caption stored on
     * the alarm when the host is unknown. Without an alarm it returns an empty string.
     */
    public String getHostName() {
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return "";
        }

        Host device = getHostInfoById(alarm.getStrHostId());
        return device != null ? device.getStrCaption() : alarm.getHostCaption();
    }

    /**
     * Looks up the channel by number on the live host. An unknown host gives "", and an unknown
     * channel number gives the caption stored on the alarm, so an alarm on channel 9 of a
     * four-channel host shows its stored caption.
     */
    public String getChannelName() {
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return "";
        }

        Host host = getHostInfoById(alarm.getStrHostId());
        if ((host == null) || (host.getChannels() == null)) {
            return "";
        }

        Channel tempCh = null;
        for (Channel ch : host.getChannels()) {
            if (ch != null) {
                if (ch.getiNum() == alarm.getiChannelNum()) {
                    tempCh = ch;
                    break;
                }
            }
        }

        if (tempCh == null) {
            return alarm.getChannelCaption();
        }

        return tempCh.getStrCaption();
    }

    /**
     * Delegates the album save to AlbumDownloadUtil with this presenter's context.
     */
    @Override
    public void savePictureAlbum(String filePath, String fileName, String pictureDirName) {
        AlbumDownloadUtil.getInstance().savePictureAlbum(context, filePath, fileName, pictureDirName);
    }

    /**
     * An empty id counts as online and returns true. An unknown device returns false, and
     * otherwise the result is true only for logon status 1.
     */
    @Override
    public boolean checkIsDeviceOnline(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return true;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        return easyDevice != null && (easyDevice.getDeviceLogonStatus() == 1);
    }

    /**
     * Loads the host's enable abilities and, once that finishes, pre-downloads the picture under
     * the same type rule as initAlarmDataFromList. The switch-state dispatch below starts right
     * away and does not wait for that callback.
     */
    private void getHostRecordEnable(TDEasyDevice easyDevice) {
        if (easyDevice == null) {
            return;
        }

        if (alarm == null) {
            return;
        }

        easyDevice.getHostEnableAbility(new TDSDKListener.TDGetP2PHostEnableAbilityCallBack() {
            @Override
            public void onFinish() {
                if (!isViewAttach()) {
                    return;
                }
                // Given operator precedence, this is (non-ALI and P2PPRO) or type not 8, so only
                // type 8 alarms on other devices skip the download.
                if (!alarm.isAliDevice() && alarm.isP2PProDevice() || alarm.getiAlarmTypeId() != 8) {
                    //判断是否需要下载告警图
                    if (!isHavePic(alarm)) {
                        downloadImage(alarm, false);
                    }
                }
            }
        });
        // Same type dispatch as initAlarmDataFromList: 5 port, 16 cry, 17 pet, 18 fence, 19 face,
        // others through the channel list and getInentifyAlarmAbility.
        if (alarm.getiAlarmTypeId() == 5) {
            getP2pPortAlarmEnable();
        } else if (alarm.getiAlarmTypeId() == 16) {
            getCryDetectionAlarm();
        } else if (alarm.getiAlarmTypeId() == 17) {
            getPetDetectionAlarm();
        } else if (alarm.getiAlarmTypeId() == 18) {
            getFenceDetectionAlarm();
        } else if (alarm.getiAlarmTypeId() == 19) {
            getFaceRecognitionAlarm();
        } else {
            if (alarmHost != null) {
                channelinfo = alarmHost.getChannels();
                getInentifyAlarmAbility();
            }
        }
    }

    /**
     * Turns a fetched alarm reply into the current Alarm. msgType 2 is a JSON object with "ret"
     * and "content"; its fields are copied, the host and device are resolved, the alarm is marked
     * read and the abilities are loaded. msgType 4 is an event list, from which one event is
     * chosen and handed to aliPushFindEventFromList. Every early exit hides the progress dialog
     * that getAlarmInfo showed.
     */
    private void analysisAlarmInfo(final String msgId, String buf, int msgType, final String param, final long alarmUtcTime) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (buf == null || "".equals(buf)) {
            BCLLog.e("MessageNotify buf == null");
            mView.hiddenProgressDialog();
            return;
        }
        if (msgType == 2) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(buf);
                // Any non-zero "ret" is treated as a failed fetch.
                if (jsonObject.getInt("ret") != 0) {
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail));
                    return;
                }
                jsonObject = jsonObject.getJSONObject("content");
                // A new Alarm replaces the field, so later callbacks and broadcasts all refer to
                // this object.
                alarm = new Alarm();
                alarm.setiAlarmStatus(jsonObject.getInt("alarmStatus"));
                alarm.setId(jsonObject.getString("id"));
                alarm.setStrId(jsonObject.getString("sid"));
                alarm.setStrHostId(jsonObject.getString("hostId"));
                alarm.setiHaveRead(jsonObject.getInt("haveRead"));
                alarm.setStrAlarmType(jsonObject.getString("alarmType"));
                alarm.setiAlarmTypeId(jsonObject.getInt("alarmTypeId"));
                alarm.setAlarmSubTypeId(jsonObject.getInt("alarmSubTypeId"));
                alarm.setAlarmSubParam(jsonObject.getInt("alarmSubParam"));
                alarm.setStrDescription(jsonObject.getString("description"));
                // The payload channel is shifted by one, so "channel": 0 becomes channel 1,
                // matching the Channel.getiNum comparisons below.
                alarm.setiChannelNum(jsonObject.getInt("channel") + 1);
                alarm.setRetryTime(jsonObject.getInt("retryTime"));
                final String dtTime = jsonObject.getString("dtTime");
                alarm.setDtTime(dtTime);
                alarm.setChannelId(jsonObject.getString("channelId"));
                alarm.setChannelCaption(jsonObject.getString("channelCaption"));
                alarm.setHostCaption(jsonObject.getString("hostCaption"));
                // The picture path is fixed from the sid under IMAGE_ALARM_PATH, so isHavePic and
                // the download flow look for that file.
                String alarmPath = AppMacro.IMAGE_ALARM_PATH + alarm.getStrId() + "-a.jpg";
                alarm.setStrImage(alarmPath);
                final String alarmParam = jsonObject.optString("param");
                // Clearing the linked snapshot and video lists makes the picture download and the
                // play-permission check use the alarm's own channel.
                alarm.getArrayLinkSnap().clear();
                alarm.getArrayLinkVideo().clear();
                alarm.setStrParam(alarmParam);
                final String picIds = jsonObject.optString("picIds");
                alarm.setPicIds(picIds);
                alarm.setPicServerId(jsonObject.optString("picServerId"));
                alarm.setCloudVideoStatus(jsonObject.optInt("cloudVideoStatus"));
                // For face alarms, a malformed faceAlarmInfo is only logged, and the alarm keeps
                // no face info.
                if (alarm.getiAlarmTypeId() == 19) {
                    try {
                        JSONObject faceAlarmInfo = jsonObject.optJSONObject("faceAlarmInfo");
                        if (faceAlarmInfo != null) {
                            FaceAlarmInfo info = GsonUtils.fromJson(faceAlarmInfo.toString(), FaceAlarmInfo.class);
                            alarm.setFaceAlarmInfo(info);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        BCLLog.e("format faceAlarmInfo Exception e  ：" + e.getMessage());
                    }
                }
                alarmHost = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
                // An empty caption falls back to the channel number, so channel 3 shows "3" until
                // a host channel caption replaces it below.
                if (TextUtils.isEmpty(jsonObject.getString("channelCaption"))) {
                    alarm.setChannelCaption(String.valueOf(alarm.getiChannelNum()));
                }
                if (alarmHost != null) {
                    // For P2PPRO hosts, "alarmTypeName" is a JSON array of string resource names.
                    // Each is resolved through appKeyGetAppVaule and the results are joined with
                    // no separator, so unknown names add nothing and ["x", "y"] gives value(x) +
                    // value(y).
                    if (alarmHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                        String alarmTypeName = jsonObject.optString("alarmTypeName");
                        String name = "";
                        if (!TextUtils.isEmpty(alarmTypeName)) {
                            JSONArray array = new JSONArray(alarmTypeName);
                            for (int i = 0; i < array.length(); i++) {
                                name = name + appKeyGetAppVaule(array.optString(i));
                            }
                        }
                        alarm.setAlarmTypeName(name);
                        String brief = jsonObject.optString("brief");
                        alarm.setBrief(brief);
                    }
                    // The host's connection type becomes the alarm's data type, which
                    // downloadImage uses to choose the P2PPRO route.
                    alarm.setDataType(alarmHost.getiConnType());
                    alarm.setHostCaption(alarmHost.getStrCaption());
                    List<Channel> list = alarmHost.getChannels();
                    for (Channel channel : list) {
                        if (channel != null && channel.getiNum() == alarm.getiChannelNum()) {
                            alarm.setChannelCaption(channel.getStrCaption());
                            break;
                        }
                    }
                    if (alarm == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(alarm.getStrHostId())) {
                        mView.hiddenProgressDialog();
                        BCLLog.e("TextUtils.isEmpty(alarm.getStrHostId())");
                        return;
                    }
                    // The host is looked up again by the alarm's host id before the device work,
                    // and a missing host ends with the not-exists toast.
                    alarmHost = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
                    if (alarmHost == null) {
                        mView.hiddenProgressDialog();
                        mView.showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
                        return;
                    }

                    // The alarm is marked read with the message id that was fetched, not with the
                    // alarm's own id.
                    onMarkRead(msgId);

                    TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(alarm.getStrHostId());
                    tdEasyDevice = easyDevice;
                    // A new device is created as P2P for P2P hosts and as P2PPRO otherwise. The
                    // view is filled later by DeviceStatusBroadcast.
                    if (easyDevice == null) {
                        if (alarmHost.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
                            tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(alarm.getStrHostId(), TDEnumeration.ConnType.P2P.getValue(), TDDevConnInfo.getP2PDeviceInfo("", alarm.getStrHostId(), alarmHost.getUsername(), alarmHost.getPassword()));
                        } else {
                            tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(alarm.getStrHostId(), TDEnumeration.ConnType.P2PPRO.getValue(), TDDevConnInfo.getAliDeviceInfo());
                        }
                        registDevStatusBroadcast();
                    } else {
                        // For an existing device, the channel's auth entry supplies the
                        // intelligent-alarm flag before the first render.
                        TDChannelAuth channelAuth = easyDevice.getChannelAuth(alarm.getiChannelNum());
                        if (channelAuth != null) {
                            alarm.setEnableIntelAlarm(channelAuth.isEnableIntelAlarm());
                        }
                        mView.initData(alarm);
                        // A logged-on device loads its abilities right away. Otherwise the
                        // progress dialog stays up while the status receiver waits for logon.
                        if (tdEasyDevice.getDeviceLogonStatus() == 1) {
                            mView.hiddenProgressDialog();
                            getHostRecordEnable(tdEasyDevice);
                        } else {
                            registDevStatusBroadcast();
                        }
                    }

                } else {
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
                    return;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail));
            }
        }else if (msgType == 4) {
            // A single event, or a zero alarm time, simply takes the first event. Otherwise only
            // events whose type equals alarmTypeId are kept, and selectLastOne picks the one
            // closest to the alarm time.
            AliEventDetailBean bean = GsonUtils.fromJson(buf, AliEventDetailBean.class);
            if (bean == null){
                mView.hiddenProgressDialog();
                return;
            }
            List<AliEventDetailBean.EventListBean> eventList = bean.getEventList();
            if (eventList == null || eventList.size() == 0) {
                mView.hiddenProgressDialog();
                return;
            }
            AliEventDetailBean.EventListBean eventListBean;
            if (eventList.size() == 1 || alarmUtcTime == 0){
                eventListBean = eventList.get(0);
            }else {
                List<AliEventDetailBean.EventListBean> list = new ArrayList<>();
                for (AliEventDetailBean.EventListBean eventListBean2 : eventList){
                    if (eventListBean2.getEventType() == alarmTypeId){
                        list.add(eventListBean2);
                    }
                }
                // An empty filtered list makes selectLastOne return null, which ends with the
                // progress dialog hidden and nothing loaded.
                AliEventDetailDeltaBean deltaBean = selectLastOne(list,alarmUtcTime);
                if (deltaBean != null){
                    eventListBean = deltaBean.getEventListBean();
                }else {
                    eventListBean = null;
                }
            }
            if (eventListBean != null){
                aliPushFindEventFromList(msgId,param,eventListBean);
            }else {
                mView.hiddenProgressDialog();
            }
        }
    }

    /**
     * Builds a fresh Alarm from one event. The event data is a comma-separated list of key:value
     * items. "alarm_time" keeps everything after the first colon, so "alarm_time:12:30:45" gives
     * "12:30:45", while other keys take the second colon-separated part, so
     * "channel:2,alarm_type:16" gives channel 2 and type 16. It then resolves the host by the
     * channel id, marks the alarm read and loads the device as the other routes do.
     */
    private void aliPushFindEventFromList(String msgId,String param,AliEventDetailBean.EventListBean eventListBean) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (eventListBean == null){
            mView.hiddenProgressDialog();
            return;
        }
        alarm = new Alarm();
        // The message id is kept as the event id, which the playback, VOD lookup and ALI picture
        // paths all key on.
        if (!TextUtils.isEmpty(msgId)) {
            Alarm.ExtParamBean bean = new Alarm.ExtParamBean();
            bean.setEventId(msgId);
            alarm.setmExtParamBean(bean);
        }
        if (!TextUtils.isEmpty(eventListBean.getEventPicUrl())) {
            alarm.setEventPicUrl(eventListBean.getEventPicUrl());
        }
        if (!TextUtils.isEmpty(param)) {
            alarm.setChannelId(param);
        }
        String evenData = eventListBean.getEventData();
        if (!TextUtils.isEmpty(evenData)) {
            // Keys are matched with contains(), so any item containing "channel" sets the channel
            // number. A value that does not parse leaves the field unchanged.
            String[] evenDataSplit = evenData.split(",");
            for (String evenDataSplitItem : evenDataSplit) {
                if (evenDataSplitItem.contains("alarm_time")) {
                    alarm.setDtTime(evenDataSplitItem.substring(evenDataSplitItem.indexOf(":") + 1));
                    alarm.setEventTime(evenDataSplitItem.substring(evenDataSplitItem.indexOf(":") + 1));
                } else {
                    String[] evenDataSplitItemItem = evenDataSplitItem.split(":");
                    if (evenDataSplitItemItem.length >= 2) {
                        if (evenDataSplitItemItem[0].contains("channel")) {
                            try {
                                alarm.setiChannelNum(Integer.parseInt(evenDataSplitItemItem[1]));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        if (evenDataSplitItemItem[0].contains("alarm_type")) {
                            try {
                                alarm.setiAlarmTypeId(Integer.parseInt(evenDataSplitItemItem[1]));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        if (evenDataSplitItemItem[0].contains("alarm_status")) {
                            try {
                                alarm.setiAlarmStatus(Integer.parseInt(evenDataSplitItemItem[1]));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        if (evenDataSplitItemItem[0].contains("alarm_sub_type")) {
                            try {
                                alarm.setAlarmSubTypeId(Integer.parseInt(evenDataSplitItemItem[1]));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // alarm_mode takes everything after the first colon instead of the second
                        // split part, so a value that contains a colon still parses as a whole.
                        if (evenDataSplitItem.contains("alarm_mode")){
                            try {
                                if (evenDataSplitItem.length() > evenDataSplitItem.indexOf(":")+1){
                                    alarm.setAlarmMode(Integer.parseInt(evenDataSplitItem.substring(evenDataSplitItem.indexOf(":")+1)));
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        if (evenDataSplitItemItem[0].contains("alarm_rules_num")) {
                            try {
                                alarm.setRuleNum(Integer.parseInt(evenDataSplitItemItem[1]));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        if (evenDataSplitItemItem[0].contains("alarm_rule_name")) {
                            try {
                                alarm.setRuleName((evenDataSplitItemItem[1]));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        // The cloud VOD lookup runs asynchronously and sets its result on this Alarm object
        // whenever it arrives.
        getVodFileNameByiotId(alarm);

        // The host is found by the event's channel id, which is the param passed in from
        // getAlarmInfo.
        alarmHost = TDDataSDK.getInstance().getHostByChannelId(param);
        if (alarmHost != null) {
            alarm.setDataType(alarmHost.getiConnType());
            // The description is built only after the type, channel and data type are set, because
            // it depends on them.
            alarm.setBody(AlarmTypeUtils.montageAlarmDescription(context, alarm, alarmHost));
            alarm.setStrHostId(alarmHost.getStrId());
            alarm.setHostCaption(alarmHost.getStrCaption());

            List<Channel> list = alarmHost.getChannels();
            for (Channel channel : list) {
                if (channel != null && channel.getiNum() == alarm.getiChannelNum()) {
                    alarm.setChannelCaption(channel.getStrCaption());
                    break;
                }
            }
            // For type 8 the event's own time replaces the parsed alarm time, and the channel
            // whose id equals the alarm's channel id supplies its number and captions, overriding
            // any channel item in the data.
            if (alarm.getiAlarmTypeId() == 8){
                alarm.setDtTime(eventListBean.getEventTime());
                for (Channel channel : alarmHost.getChannels()) {
                    if (Objects.equals(alarm.getChannelId(), channel.getStrId())) {
                        alarm.setiChannelNum(channel.getiNum());
                        alarm.setChannelCaption(channel.getStrCaption());
                        alarm.setHostCaption(channel.getHostCaption());
                    }
                }
            }
        }else {
            // Without a host the view is filled with the parsed data only.
            mView.initData(alarm);
        }
        onMarkRead(alarm.getStrId());

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(alarm.getStrHostId());
        tdEasyDevice = easyDevice;
        // A missing device is created as ALI. As on the other routes, the abilities load once the
        // device logs on.
        if (easyDevice == null) {
            tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(alarm.getStrHostId(), TDEnumeration.ConnType.ALI.getValue(), TDDevConnInfo.getAliDeviceInfo());
            registDevStatusBroadcast();
        } else {
            alarm.setEnableIntelAlarm(easyDevice.isEnableIntelAlarm(alarm.getChannelId(), alarm.getiChannelNum()));
            mView.initData(alarm);
            if (tdEasyDevice.getDeviceLogonStatus() == 1) {
                mView.hiddenProgressDialog();
                getHostRecordEnable(tdEasyDevice);
            } else {
                registDevStatusBroadcast();
            }
        }
    }

    /**
     * Picks the event whose alarm_utc_time value lies closest to alarmUtcTime and records that gap
     * as the distance. An event without the key counts as time 0. With alarmUtcTime 1000, events
     * at 990 and 1015 give distances 10 and 15, so the first is kept. On a tie the earlier list
     * entry stays, and an empty or null list returns null.
     */
    private AliEventDetailDeltaBean selectLastOne(List<AliEventDetailBean.EventListBean> list,long alarmUtcTime){
        if (list == null || list.isEmpty()){
            return null;
        }
        long minDistance = Long.MAX_VALUE;
        AliEventDetailBean.EventListBean eventListBean = null;
        for (AliEventDetailBean.EventListBean eventListBean1 : list) {
            long time = 0L;
            if (!TextUtils.isEmpty(eventListBean1.getEventData())){
                String[] strings = eventListBean1.getEventData().split(",");
                for (String string : strings) {
                    if (string.contains("alarm_utc_time")) {
                        // The value after the first colon is trimmed and parsed as a long, so
                        // "alarm_utc_time: 990" gives 990.
                        time = Long.parseLong(string.substring(string.indexOf(":") + 1).trim());
                        break;
                    }
                }
            }
            long distance = Math.abs(time - alarmUtcTime);
            if (distance < minDistance){
                minDistance = distance;
                eventListBean = eventListBean1;
            }
        }
        AliEventDetailDeltaBean deltaBean = new AliEventDetailDeltaBean();
        deltaBean.setEventListBean(eventListBean);
        deltaBean.setDistance(minDistance);
        return deltaBean;
    }

    /**
     * Merges remote event details into the existing current alarm for route 3. Only the first
     * event is read: its picture URL, event time, channel, sub type, rule number, rule name and
     * mode. For ALI type 8 alarms the view then receives the updated sub type.
     */
    private void analysisAlarmEventTime(String buf) {
        if (buf == null || "".equals(buf)) {
            BCLLog.e("MessageNotify buf == null");
            return;
        }
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        AliEventDetailBean bean = GsonUtils.fromJson(buf,AliEventDetailBean.class);
        if (bean == null){
            return;
        }
        // only the first event is used
        for (AliEventDetailBean.EventListBean eventListBean : bean.getEventList()){
            String evenData = eventListBean.getEventData();
            alarm.setEventPicUrl(eventListBean.getEventPicUrl());
            if (!TextUtils.isEmpty(evenData)) {
                String[] evenDataSplit = evenData.split(",");
                for (String evenDataSplitItem : evenDataSplit) {
                    if (evenDataSplitItem.contains("alarm_time")) {
                        // The length test makes sure text follows the colon, so "alarm_time:"
                        // alone leaves the event time unchanged.
                        if (evenDataSplitItem.length() > evenDataSplitItem.indexOf(":") + 1) {
                            alarm.setEventTime(evenDataSplitItem.substring(evenDataSplitItem.indexOf(":") + 1));
                        }
                    } else {
                        String[] evenDataSplitItemItem = evenDataSplitItem.split(":");
                        if (evenDataSplitItemItem.length >= 2) {
                            if (evenDataSplitItemItem[0].contains("channel")) {
                                try {
                                    alarm.setiChannelNum(Integer.parseInt(evenDataSplitItemItem[1]));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Sub type, rule number and mode each take the text after the first colon,
                        // so "alarm_sub_type:3" sets sub type 3. Parse errors are only printed.
                        if (evenDataSplitItem.contains("alarm_sub_type")){
                            try {
                                if (evenDataSplitItem.length() > evenDataSplitItem.indexOf(":")+1){
                                    alarm.setAlarmSubTypeId(Integer.parseInt(evenDataSplitItem.substring(evenDataSplitItem.indexOf(":")+1)));
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        if (evenDataSplitItem.contains("alarm_rules_num")){
                            try {
                                if (evenDataSplitItem.length() > evenDataSplitItem.indexOf(":")+1){
                                    alarm.setRuleNum(Integer.parseInt(evenDataSplitItem.substring(evenDataSplitItem.indexOf(":")+1)));
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        if (evenDataSplitItem.contains("alarm_rule_name")){
                            if (evenDataSplitItem.length() > evenDataSplitItem.indexOf(":")+1){
                                alarm.setRuleName(evenDataSplitItem.substring(evenDataSplitItem.indexOf(":")+1));
                            }
                        }
                        if (evenDataSplitItem.contains("alarm_mode")){
                            try {
                                if (evenDataSplitItem.length() > evenDataSplitItem.indexOf(":")+1){
                                    alarm.setAlarmMode(Integer.parseInt(evenDataSplitItem.substring(evenDataSplitItem.indexOf(":")+1)));
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            break;
        }
        if (mView != null){
            if (alarm.isAliDevice() && alarm.getiAlarmTypeId() == 8){
                mView.updateAlarmSubTypeId(alarm);
            }
        }
    }

    /**
     * 同步时间和时区
     */
    @Override
    public void synchronizeTimeAndZone(String strHostId, final AMAlarmDetailContract.SynchronizeTimeAndZoneCallBack synchronizeTimeAndZoneCallBack) {
        // Sends the phone's time and its time-zone code to the device in parallel and reports
        // success only when both succeed: true and false gives synchronizeFail. The progress
        // dialog is hidden before the callback runs.
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        if (TextUtils.isEmpty(strHostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strHostId);
        if (null == easyDevice) {
            BCLLog.e("easyDevice == null");
            return;
        }
        mView.showMyProgressDialog();
        Observable.zip(
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                        if (null == easyDevice) {
                            if (null != emitter) {
                                emitter.onNext(false);
                                emitter.onComplete();
                            }
                            return;
                        }
                        // TIME and ZONE are separate calls to the same API, each given the same
                        // zone code and current time string.
                        easyDevice.synchronizeDeviceTimeAndZone(TDConstants.SynchronizeTimeAndZone.TIME, getPhoneTimeZone(), TimeUtils.getNowString(), new TDSDKListener.TDSynchronizeTimeAndZoneCallBack() {
                            @Override
                            public void onSuccess(int iRet) {
                                if (null != emitter) {
                                    emitter.onNext(true);
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onError(int iRet) {
                                if (null != emitter) {
                                    emitter.onNext(false);
                                    emitter.onComplete();
                                }
                            }
                        });
                    }
                }).subscribeOn(Schedulers.computation()),
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                        if (null == easyDevice) {
                            if (null != emitter) {
                                emitter.onNext(false);
                                emitter.onComplete();
                            }
                            return;
                        }
                        easyDevice.synchronizeDeviceTimeAndZone(TDConstants.SynchronizeTimeAndZone.ZONE, getPhoneTimeZone(), TimeUtils.getNowString(), new TDSDKListener.TDSynchronizeTimeAndZoneCallBack() {
                            @Override
                            public void onSuccess(int iRet) {
                                if (null != emitter) {
                                    emitter.onNext(true);
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onError(int iRet) {
                                if (null != emitter) {
                                    emitter.onNext(false);
                                    emitter.onComplete();
                                }
                            }
                        });
                    }
                }).subscribeOn(Schedulers.computation()),
                new BiFunction<Boolean, Boolean, Boolean>() {//时间与时区都同步成功才算成功
                    @Override
                    public Boolean apply(Boolean isTimeSuccess, Boolean isZoneSuccess) throws Exception {
                        // Both flags must be true. zip waits for both emissions, and each side
                        // emits exactly once, on success or error.
                        return isTimeSuccess && isZoneSuccess;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isSuccess) throws Exception {
                        if (null != mView) {
                            mView.hiddenProgressDialog();
                        }
                        if (null != synchronizeTimeAndZoneCallBack) {
                            if (isSuccess) {
                                synchronizeTimeAndZoneCallBack.synchronizeSuccess();
                            } else {
                                synchronizeTimeAndZoneCallBack.synchronizeFail();
                            }

                        }
                    }
                }).subscribe();
    }

    /**
     * 获取应用在手机设置的时区
     * @return String
     */
    private String getPhoneTimeZone() {
        // Maps the phone's time-zone name to a device code through two parallel resource arrays.
        // If the name is at index 3 of the first array, index 3 of the second is returned. The
        // length check guards a shorter second array, and when nothing matches the fixed code
        // "108" is returned.
        String[] timeZoneList = BCLStringUtils.getStringArray(R.array.am_time_zone_list);
        String[] valueList = BCLStringUtils.getStringArray(R.array.am_time_zone_list_number);
        String timeZone = TimeZomeUtil.getTimeZone();
        for (int i = 0; i < timeZoneList.length; i++) {
            if (TextUtils.equals(timeZoneList[i], timeZone) && valueList.length > i) {
                return valueList[i];
            }
        }
        return "108";
    }

    /**
     * 获取通道ID
     *
     * @return 通道ID
     */
    private String getChannelId() {
        // For every type except 10001, the id is taken from the host channel whose number matches
        // the alarm, falling back to the alarm's stored channel id. Type 10001 always uses the
        // stored id. alarmHost and its channel list must be non-null before this is called.
        String channelId = alarm.getChannelId();
        if (alarm.getiAlarmTypeId() != 10001) {
            Channel channel = null;
            for (Channel channelTemp : alarmHost.getChannels()) {
                if (null != channelTemp && channelTemp.getiNum() == alarm.getiChannelNum()) {
                    channel = channelTemp;
                    break;
                }
            }
            return null != channel ? channel.getStrId() : alarm.getChannelId();
        } else {
            return channelId;
        }
    }

    /**
     * 获取当前时间
     */
    private Client_DVR_TIME getCurrentTime() {
        // Captures the current moment from TimeShow field by field. The month is shifted up by one
        // before it is stored, so a TimeShow month of 0 is stored as 1.
        Client_DVR_TIME client_dvr_time = new Client_DVR_TIME();
        TimeShow timeShow = new TimeShow();
        client_dvr_time.day = timeShow.getDay();
        client_dvr_time.month = timeShow.getMonth() + 1;
        client_dvr_time.year = timeShow.getYear();
        client_dvr_time.hour = timeShow.getHour();
        client_dvr_time.minute = timeShow.getMinute();
        client_dvr_time.second = timeShow.getSecond();
        return client_dvr_time;
    }

    /**
     * 视频播放
     */
    @Override
    public void onClicVideoPlay() {
        // Live-play entry. It needs a network, a logged-on and activated device, and must not be
        // in soft-shutdown state. IP cameras skip the per-channel check; for other devices a
        // channel reported with status other than 1 stops with the channel-offline toast. A
        // channel missing from the status list, an empty list or a failed query all go on to the
        // permission check.
        if (null == alarm) {
            BCLLog.e("MfrmAlarmDetailController>onClickVidioPlay>alarm == null");
            return;
        }
        if (null == alarmHost) {
            BCLLog.e("alarmHost == null");
            return;
        }
        if (null == mView){
            return;
        }
        if (!NetUtils.isConnected(context)) {
            //无网络
            mView.showToast(BCLStringUtils.getString(R.string.am_net_fail));
            return;
        }
        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(alarm.getStrHostId());
        final TDEasyDevice easyDevice1 = TDEasySDK.getInstance().getEasyDevice(alarm.getStrHostId());
        // A not-activated device is rejected before the online test, with its own message.
        if (null != easyDevice1 && easyDevice1.getDeviceLogonStatus() == TDConstants.TDDeviceLogonStatus.TDDeviceNotActivation.getValue()) {
            //设备未激活，不能播放
            mView.showToast(BCLStringUtils.getString(R.string.am_device_notActive_state));
            return;
        }
        if (null != easyDevice && easyDevice.getDeviceLogonStatus() == 1) {
            // Precedence makes this (no soft shutdown and no soft power-on) or work state not 2,
            // so only devices that support either feature and report work state 2 show the
            // shut-down toast.
            if (!easyDevice.getSoftShutdownEnable() && !easyDevice.getSoftPowerOnEnable() || easyDevice.getDeviceWorkState() != 2) {
                easyDevice.getChannelsStatus(new TDSDKListener.TDGetChannelsStatusCallback() {
                    @Override
                    public void onSuccess(List<TDChannelStatus> tdChannelStatuses) {
                        if (null != tdChannelStatuses && tdChannelStatuses.size() != 0) {
                            if(easyDevice.getiDevTypeId() == DevType.IpCamera.getValue()){
                                startPlayCheckAuth();
                                return;
                            }
                            for (TDChannelStatus tdChannelStatus : tdChannelStatuses) {
                                // Only the alarm's own channel is checked. Its first matching
                                // status entry decides, and the loop ends there.
                                if (tdChannelStatus.getChannelNo() != alarm.getiChannelNum()) {
                                    continue;
                                }
                                if (tdChannelStatus.getStatus() != 1) {
                                    mView.showToast(BCLStringUtils.getString(R.string.am_channel_had_offline));
                                    return;
                                }
                                break;
                            }
                            startPlayCheckAuth();
                        } else {
                            startPlayCheckAuth();
                        }
                    }

                    @Override
                    public void onError(int i) {
                        startPlayCheckAuth();
                    }
                });
            } else {
                mView.showToast(BCLStringUtils.getString(R.string.am_device_has_shut_down));
            }
        } else {
            mView.showToast(BCLStringUtils.getString(R.string.am_device_had_offline));
        }
    }

    /**
     * 启动播放判断权限
     */
    private void startPlayCheckAuth(){
        // Checks live-view permission before handing off to the view. The host must exist, and
        // unless this is a port alarm (type 5) on an IP camera, the channel to check is the first
        // linked video channel or else the alarm's own channel, and its auth entry must report
        // RmtRealplayAuth 1.
        Host host = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
        if(null == host){
            mView.showToast(BCLStringUtils.getString(R.string.am_no_authority));
            return;
        }
        boolean isSmartCamera = alarmHost != null && alarmHost.getiDevTypeId() == DevType.IpCamera.getValue() && alarm.getiAlarmTypeId() == 5;
        //判断是否是智能摄像机报警，如果是则不做权限限制
        if(!isSmartCamera){
            // With linked video [4] the permission of channel 4 is checked even if the alarm came
            // from channel 2.
            int iNum = alarm.getArrayLinkVideo().size() == 0 ? alarm.getiChannelNum() : alarm.getArrayLinkVideo().get(0);
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(alarmHost.getStrId());
            List<TDChannelAuth> channelAuths = easyDevice.getChannelAuths();
            TDChannelAuth tdChannelAuth = null;
            if(null != channelAuths && channelAuths.size() > 0) {
                for (TDChannelAuth auth : channelAuths) {
                    if(null == auth){
                        continue;
                    }
                    if(auth.getiNum() == iNum ) {
                        tdChannelAuth = auth;
                        break;
                    }
                }
            }
            if(null == tdChannelAuth || tdChannelAuth.getRmtRealplayAuth() != 1){
                //权限验证失败
                mView.showToast(BCLStringUtils.getString(R.string.am_channel_play_authority_no));
                return ;
            }
        }
        mView.goToVideoPlay();
    }

    /**
     * 回放
     */
    @Override
    public void onClickPlayBack() {
        // Playback entry. In order, it checks the network, alarm, host and activation, then the
        // online and soft-shutdown state for devices without cloud support. Alarms with an event
        // id go straight to playback. The rest need RmtHardplayAuth 1 on the linked or own
        // channel, except port alarms on IP cameras, and finally a record-enabled host.
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        if (!NetUtils.isConnected(context)) {
            //无网络
            mView.showToast(BCLStringUtils.getString(R.string.am_net_fail));
            return;
        }

        if (null == alarm) {
            BCLLog.e("MfrmAlarmDetailController>onClickRemotePlay>alarm == null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
        if (null == host) {
            mView.showToast(BCLStringUtils.getString(R.string.am_no_authority));
            return;
        }
        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(alarm.getStrHostId());
        if (null != easyDevice && easyDevice.getDeviceLogonStatus() == TDConstants.TDDeviceLogonStatus.TDDeviceNotActivation.getValue()) {
            //设备未激活，不能播放
            mView.showToast(BCLStringUtils.getString(R.string.am_device_notActive_state));
            return;
        }
        // Cloud-capable hosts skip the online checks, so their playback can open while the device
        // is offline.
        if (!PayCloudUtils.isDeviceSupportCloud(host, false)) {
            //不具备云能力的设备
            if (null != easyDevice) {
                if (easyDevice.getDeviceLogonStatus() != 1) {
                    mView.showToast(BCLStringUtils.getString(R.string.am_device_had_offline));
                    return;
                } else if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue() && host.getiDevTypeId() == DevType.IpCamera.getValue() && easyDevice.getDeviceLogonStatus() == 1 && (easyDevice.getSoftShutdownEnable() || easyDevice.getSoftPowerOnEnable()) && easyDevice.getDeviceWorkState() == 2) {
                    mView.showToast(BCLStringUtils.getString(R.string.am_device_has_shut_down));
                    return;
                }
            }
        }
        Alarm.ExtParamBean extParamBean = alarm.getmExtParamBean();
        // Event-id alarms skip the permission and record checks and open playback directly.
        if (null != extParamBean && !TextUtils.isEmpty(extParamBean.getEventId())) {
            mView.goToPlayBack();
            return;
        }
        boolean isSmartCamera = alarmHost != null && alarmHost.getiDevTypeId() == DevType.IpCamera.getValue() && alarm.getiAlarmTypeId() == 5;
        //判断是否是智能摄像机报警，如果是则不做权限限制
        if(!isSmartCamera){
            int iNum = alarm.getArrayLinkVideo().size() == 0 ? alarm.getiChannelNum() : alarm.getArrayLinkVideo().get(0);
            TDEasyDevice easyDevice1 = TDEasySDK.getInstance().getEasyDevice(alarmHost.getStrId());
            List<TDChannelAuth> channelAuths = easyDevice1.getChannelAuths();
            TDChannelAuth tdChannelAuth = null;
            // A missing auth list is treated as having no playback permission, the same as a
            // channel with no matching entry.
            if(null != channelAuths) {
                for (TDChannelAuth auth : channelAuths) {
                    if(null == auth){
                        continue;
                    }
                    if(auth.getiNum() == iNum ) {
                        tdChannelAuth = auth;
                        break;
                    }
                }
            }else{
                //权限验证失败
                mView.showToast(BCLStringUtils.getString(R.string.am_channel_remoteplay_authority_no));
                return ;
            }
            if(null == tdChannelAuth || tdChannelAuth.getRmtHardplayAuth() != 1){
                //权限验证失败
                mView.showToast(BCLStringUtils.getString(R.string.am_channel_remoteplay_authority_no));
                return ;
            }
        }
        // Without recording enabled on the host, playback is reported as not supported.
        if(!host.isRecordEnable()){
            //未开启录像，回放没有录像
            mView.showToast(BCLStringUtils.getString(R.string.am_not_support));
            return;
        }
        mView.goToPlayBack();
    }

    /**
     * 更换开关选项
     */
    @Override
    public void changeAlarmEnable() {
        // Routes a tap on the switch: port alarms (type 5) go to the port dialog, smart alarms and
        // types 16 to 19 go through the computing-power check, and all others go to the
        // normal-alarm checks.
        if(alarm != null){
            if (alarm.getiAlarmTypeId() == 5) {
                //改变外接探测器报警
                changePortAlarmEnable();
            } else if (isSmartAlarm() || alarm.getiAlarmTypeId() == 16
                    || alarm.getiAlarmTypeId() == 17 || alarm.getiAlarmTypeId() == 18
                    || alarm.getiAlarmTypeId() == 19) {
                changeSmartAlarmAbilityByComputingPower();
            } else {
                //改变普通报警相关接口，涉及到报警布防
                changeNormalAlarmEnable();
            }
        }
    }

    /**
     * 获取识别报警点是否支持人或者车能力
     */
    @Override
    public void getInentifyAlarmAbility() {
        // Decides how the switch of a general alarm is read. It returns for devices in
        // soft-shutdown state 2 or work state 1, and hides the switch when
        // checkShouldShowAlarmEnable fails. Smart alarms on ALI or P2PPRO devices first ask
        // whether motion detection is supported: if so, the motion bean is read and
        // isSupportPerOrCar is set; if not, or on error, channelGetConfig reads the plain enable
        // entry.
        if (!isViewAttach()) {
            return;
        }
        if (null == alarm) {
            BCLLog.e("alarm == null");
            return;
        }
        if (tdEasyDevice == null) {
            //异常捕抓，设备为空
            mView.showToast(BCLStringUtils.getString(R.string.am_cannot_set));
            return;
        }
        if (tdEasyDevice.getSoftShutdownEnable() || tdEasyDevice.getSoftPowerOnEnable()) {
            if (tdEasyDevice.getDeviceWorkState() == 2) {
                return;
            }
        }
        if (tdEasyDevice.getDeviceWorkState() == 1) {
            return;
        }
        if(!checkShouldShowAlarmEnable()){
            mView.setAlarmEnableImgVisibility(false);
            return;
        }
        mView.setAlarmEnableImgVisibility(true);
        //只在支持智能报警且报警类型本身为智能报警的情况下启动智能报警
        if (alarm.isSmartAlarm() && (alarm.isAliDevice() || alarm.isP2PProDevice())) {
            mView.showMyProgressDialog();
            Host host = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
            // NetVideoServer hosts with alarm type 10022 use the dynamic-inspection query instead
            // of the identify-ability query.
            if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && alarm.getiAlarmTypeId() == 10022) {
                //智能动检报警
                tdEasyDevice.getP2PChannelDynamicInspectionEnableConfig(new TDSDKListener.TDGetDynamicInspectionAlarmCallBack() {
                    @Override
                    public void onSuccess(boolean isSupport) {
                        if (isSupport) {
                            getMotionDetection();
                            // isSupportPerOrCar makes changeNormalAlarmEnabled write through
                            // setMotionDetection instead of the plain enable call.
                            isSupportPerOrCar = true;
                        } else {
                            channelGetConfig();
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        channelGetConfig();
                    }
                });
            } else {
                tdEasyDevice.getIdentifyAlarmTypeAbility(alarm.getiChannelNum(), new TDSDKListener.TDGetIdentifyAlarmCallBack() {
                    @Override
                    public void onSuccess(boolean isPerson, boolean isCar, boolean isAll) {
                        if (null == mView) {
                            return;
                        }
                        // isSupportAll is recorded from every successful reply, so a later false
                        // clears an earlier true.
                        isSupportAll = isAll;
                        if (isPerson || isCar || isAll) {
                            getMotionDetection();
                            isSupportPerOrCar = true;
                        } else {
                            channelGetConfig();
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        if (null == mView) {
                            return;
                        }
                        channelGetConfig();
                    }
                });
            }
        } else {
            channelGetConfig();
        }
    }

    /**
     * 设置动检布防开关
     */
    public void setMotionDetection(int channel, final boolean isEnable) {
        // Applies the requested state to the cached motion bean and writes it back. When all three
        // kinds are supported, all flags are set together. Otherwise the alarm's sub type picks a
        // group: 1 sets enabled, 2 sets carEnabled, 3 sets both, and any other value changes
        // nothing. If a flag is still on after that, the bean is written at once; if everything is
        // off, the fill-light mode is checked first.
        if (null == motionDetectionBean) {
            setAlarmFailedView();
            return;
        }
        if(null == alarm){
            setAlarmFailedView();
            return;
        }
        if(null == tdEasyDevice){
            setAlarmFailedView();
            return;
        }
        if (isSupportAll) {
            //支持人、车、非机动车
            if (!isEnable) {
                motionDetectionBean.setEnabled(false);
                motionDetectionBean.setCarEnabled(false);
                motionDetectionBean.setAllEnabled(false);
            } else {
                motionDetectionBean.setEnabled(true);
                motionDetectionBean.setCarEnabled(true);
                motionDetectionBean.setAllEnabled(true);
            }
        } else {
            // For example, with big type 2 and isEnable false only carEnabled is cleared, so if
            // enabled was already on the bean goes straight to the device.
            int saleAlarmType = AlarmTypeUtils.getAlarmSubBigType(alarm.getAlarmSubTypeId());
            if(saleAlarmType == 1){
                motionDetectionBean.setEnabled(isEnable);
            }else if(saleAlarmType == 2){
                motionDetectionBean.setCarEnabled(isEnable);
            }else if(saleAlarmType == 3){
                motionDetectionBean.setEnabled(isEnable);
                motionDetectionBean.setCarEnabled(isEnable);
            }
        }
        //至少开启一项时直接下发配置
        if (motionDetectionBean.isEnabled() || motionDetectionBean.isCarEnabled()) {
            setMotionDetectionEnable(channel, motionDetectionBean, isEnable);
            return;
        }
        //全部关闭时先判断是否支持补光灯模式
        getIsSupportFillLightMode(channel,motionDetectionBean,isEnable);
    }

    /**
     * Write path for NetVideoServer type 10022 alarms. On success the shared alarmEnable mirrors
     * the new state, so later dialogs read the right current value. On failure setAlarmFailedView
     * restores the image from the old alarmEnable value.
     */
    private void setMotionDynamicInspectionDetectionEnable(int iChannelNum, CGIMotionDetectionBean motionDetectionBean, boolean isEnable) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (tdEasyDevice == null || null == motionDetectionBean) {
            mView.hiddenProgressDialog();
            setAlarmFailedView();
            return;
        }

        tdEasyDevice.setMotionDynamicInspectionInfo(iChannelNum, motionDetectionBean, new TDSDKListener.TDGetMotionDetectionCallBack() {
            @Override
            public void onSuccess(CGIMotionDetectionBean motionDetectionBean) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                mView.hiddenProgressDialog();
                if (alarmEnable == null) {
                    BCLLog.e("alarmEnable == null");
                    setAlarmFailedView();
                    return;
                }
                if (isEnable) {
                    alarmEnable.setEnable(1L);
                } else {
                    alarmEnable.setEnable(0L);
                }
                mView.setAlarmEnableStateImg(isEnable);
            }

            @Override
            public void onFail(int i, String s) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                setAlarmFailedView();
            }
        });
    }

    /**
     * Writes the motion bean to the device and, on success, copies the requested state into
     * alarmEnable and the switch image. NetVideoServer type 10022 alarms are sent to the
     * dynamic-inspection write instead. A failure restores the image through setAlarmFailedView.
     */
    private void setMotionDetectionEnable(int iChannelNum, CGIMotionDetectionBean motionDetectionBean, boolean isEnable) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (motionDetectionBean == null) {
            mView.hiddenProgressDialog();
            setAlarmFailedView();
            return;
        }
        if (alarm == null) {
            mView.hiddenProgressDialog();
            setAlarmFailedView();
            return;
        }

        // The progress dialog is shown again here, because the fill-light path may have hidden it
        // just before calling this.
        mView.showMyProgressDialog();
        Host host = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());

        /* NVS 动态检测特殊处理 */
        if (host != null && (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) && (alarm.getiAlarmTypeId() == 10022)) {
            setMotionDynamicInspectionDetectionEnable(iChannelNum, motionDetectionBean, isEnable);
            return;
        }

        tdEasyDevice.setMotionDetection(iChannelNum, motionDetectionBean, new TDSDKListener.TDSetMotionDetectionCallBack() {
            @Override
            public void onSuccess() {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();

                if (isEnable) {
                    alarmEnable.setEnable(1L);
                } else {
                    alarmEnable.setEnable(0L);
                }


                mView.setAlarmEnableStateImg(isEnable);
            }

            @Override
            public void onFail(int i, String s) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                setAlarmFailedView();
            }
        });
    }

    /**
     * 获取或配置补光模式
     */
    public void getIsSupportFillLightMode(int iChannelNum, CGIMotionDetectionBean motionDetectionBean, boolean isEnable) {
        // Used only when every motion flag is about to be turned off. If the device supports
        // full-color mode, the current light mode is read next; otherwise, or on error, the write
        // goes ahead.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }

        mView.showMyProgressDialog();
        tdEasyDevice.getIsSupportFillLightMode(iChannelNum, new TDSDKListener.TDFillLightModeCallback() {
            @Override
            public void onSuccess(boolean isSupportInfraredMode, boolean isSupportAlertMode, boolean isSupportFullColorMode, boolean isSupportExpertMode) {
                if (isSupportFullColorMode) {
                    getOrSetFillLightMode(iChannelNum, motionDetectionBean, isSupportInfraredMode, isSupportAlertMode, isSupportFullColorMode, isSupportExpertMode, isEnable);
                } else {
                    if (mView != null) {
                        mView.hiddenProgressDialog();
                    }
                    setMotionDetectionEnable(iChannelNum, motionDetectionBean, isEnable);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
                setMotionDetectionEnable(iChannelNum, motionDetectionBean, isEnable);
            }
        });
    }

    /**
     * 点击 获取或配置补光模式
     */
    private void getOrSetFillLightMode(int iChannelNum, CGIMotionDetectionBean motionDetectionBean, boolean isSupportInfraredMode, boolean isSupportAlertMode, boolean isSupportFullColorMode, boolean isSupportExpertMode, boolean isEnable) {
        // Reads the fill-light mode with request value 1 and an empty bean. A reply value of 2
        // blocks turning motion detection off and shows a dialog carrying the device id and the
        // supported modes. Any other value, or an error, goes ahead with the write.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("easyDevice == null");
            if (mView != null) {
                mView.hiddenProgressDialog();
            }
            return;
        }
        if (motionDetectionBean == null) {
            BCLLog.e("motionDetectionBean == null");
            if (mView != null) {
                mView.hiddenProgressDialog();
            }
            return;
        }
        CGICommonEnableBean commonEnableBean = new CGICommonEnableBean();
        // Only the read result matters here, so the set-response callback does nothing.
        tdEasyDevice.getOrSetFillLightMode(iChannelNum, 1, commonEnableBean, new TDSDKListener.FillLightModeCallback() {
            @Override
            public void onSetResponseSuccess(ResponseStatusBean responseStatueBean) {
            }

            @Override
            public void onSuccess(CGICommonEnableBean lightModeEnable) {
                if (lightModeEnable == null) {
                    BCLLog.e("commonEnableBean == null");
                    if (mView != null) {
                        mView.hiddenProgressDialog();
                    }
                    return;
                }
                if (lightModeEnable.getValue() == 2) {
                    if (mView != null) {
                        mView.hiddenProgressDialog();
                    }
                    String deviceId = tdEasyDevice.getDeviceId();
                    // The motion bean already has its flags cleared in memory, but nothing has
                    // been sent to the device.
                    mView.showCanNotCloseCarPersonDialog(deviceId, iChannelNum, isSupportInfraredMode, isSupportAlertMode, isSupportFullColorMode, isSupportExpertMode);
                } else {
                    setMotionDetectionEnable(iChannelNum, motionDetectionBean, isEnable);
                }
            }

            @Override
            public void onError(int code) {
                setMotionDetectionEnable(iChannelNum, motionDetectionBean, isEnable);
            }
        });
    }

    /**
     * Reads the motion-detection bean for the alarm's channel into motionDetectionBean and derives
     * the switch state from it through setAlarmEnable. A failed read sets the switch off and shows
     * a short toast through ToastUtils instead of the view.
     */
    private void getMotionDetection() {
        if (mView == null) {
            return;
        }

        if (tdEasyDevice == null) {
            return;
        }

        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }

        mView.showMyProgressDialog();

        Host host = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());

        /* NVS 动态检测设备 */
        if (host != null && (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) && alarm.getiAlarmTypeId() == 10022) {
            tdEasyDevice.getMotionDynamicInspectionInfo(alarm.getiChannelNum(), new TDSDKListener.TDGetMotionDetectionCallBack() {
                @Override
                public void onSuccess(CGIMotionDetectionBean motionDetectionBean) {
                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return;
                    }
                    if (alarm == null) {
                        BCLLog.e("alarm == null");
                        return;
                    }
                    // The bean is stored before setAlarmEnable runs, because that method reads
                    // only the field.
                    AMAlarmDetailPresenter.this.motionDetectionBean = motionDetectionBean;
                    if (alarmEnable == null) {
                        alarmEnable = new AlarmEnable();
                    }
                    // This type is set to the raw alarm type id, and setAlarmEnable then
                    // overwrites it with the id minus one.
                    alarmEnable.setType(alarm.getiAlarmTypeId());
                    setAlarmEnable();
                    mView.hiddenProgressDialog();
                }

                @Override
                public void onFail(int i, String s) {
                    if (mView == null) {
                        return;
                    }

                    mView.hiddenProgressDialog();
                    mView.setAlarmEnableStateImg(false);
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.am_get_identify_alarm_faild));
                }
            });
            return;
        }

        // For every device except NetVideoServer type 10022, the plain motion-detection read fills
        // the same field.
        tdEasyDevice.getMotionDetection(alarm.getiChannelNum(), new TDSDKListener.TDGetMotionDetectionCallBack() {
            @Override
            public void onSuccess(CGIMotionDetectionBean motionDetectionBean) {
                if (mView == null) {
                    return;
                }
                AMAlarmDetailPresenter.this.motionDetectionBean = motionDetectionBean;
                setAlarmEnable();
                mView.hiddenProgressDialog();
            }

            @Override
            public void onFail(int i, String s) {
                if (mView == null) {
                    return;
                }

                mView.hiddenProgressDialog();
                mView.setAlarmEnableStateImg(false);
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_get_identify_alarm_faild));
            }
        });

    }

    /**
     * Derives the switch state from the cached motion bean and mirrors it into alarmEnable,
     * creating alarmEnable when missing. If bit 1 of the sub type is 1 and allEnabled is set, the
     * switch is on. Otherwise the big type decides: 1 follows enabled, 2 follows carEnabled, 3
     * needs both, and any other value is off.
     */
    private void setAlarmEnable() {
        if (motionDetectionBean != null) {
            if (alarm == null) {
                BCLLog.e("alarm == null");
                return;
            }

            // The body returns at once, so this loop acts as a single null check.
            while (mView == null) {
                BCLLog.e("mView == null");
                return;
            }

            if (alarmEnable == null) {
                alarmEnable = new AlarmEnable();
            }

            // The stored type is the alarm type id minus one, the same offset channelGetConfig
            // uses when matching entries.
            alarmEnable.setType(alarm.getiAlarmTypeId() - 1);

            /* 先进行 整合判断 */
            if (1 != AlarmTypeUtils.getAlarmSubBigTypeBit1(alarm.getAlarmSubTypeId()) || !motionDetectionBean.isAllEnabled()) {
                int type = AlarmTypeUtils.getAlarmSubBigType(alarm.getAlarmSubTypeId());
                if (type == 1) {
                    if (motionDetectionBean.isEnabled()) {
                        mView.setAlarmEnableStateImg(true);
                        alarmEnable.setEnable(1L);
                    } else {
                        mView.setAlarmEnableStateImg(false);
                        alarmEnable.setEnable(0L);
                    }
                } else if (type == 2) {
                    if (motionDetectionBean.isCarEnabled()) {
                        mView.setAlarmEnableStateImg(true);
                        alarmEnable.setEnable(1L);
                    } else {
                        mView.setAlarmEnableStateImg(false);
                        alarmEnable.setEnable(0L);
                    }
                } else if (type == 3) {
                    if (motionDetectionBean.isEnabled() && motionDetectionBean.isCarEnabled()) {
                        mView.setAlarmEnableStateImg(true);
                        alarmEnable.setEnable(1L);
                    } else {
                        mView.setAlarmEnableStateImg(false);
                        alarmEnable.setEnable(0L);
                    }
                } else {
                    mView.setAlarmEnableStateImg(false);
                    alarmEnable.setEnable(0L);
                }
            } else {
                /* true */
                mView.setAlarmEnableStateImg(true);
                alarmEnable.setEnable(1L);
            }
        }
    }

    /**
     * Checks for normal alarm types before any dialog: an alarmEnable entry must exist, the device
     * must be logged on, the host must not be shared, the user must be admin and bind status must
     * not be 2. Smart alarms on P2PPRO devices then go through the cry-exclusion check, and all
     * others get the plain confirmation dialog.
     */
    public void changeNormalAlarmEnable() {
        if (alarmEnable == null) {
            return;
        }

        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }

        // The device object is used directly here, before the host checks below.
        if (TDEasySDK.getInstance().getEasyDevice(alarm.getStrHostId()).getDeviceLogonStatus() != 1) {
            mView.showToast(BCLStringUtils.getString(R.string.am_device_had_offline));
            return;
        }

        if (alarmHost == null) {
            BCLLog.e("alarmHost == null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(alarmHost.getStrId());
        // 被共享的设备和分享给其他人的设备需求人员，不允许修改设备。
        if (alarmHost.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || alarmHost.isShare()) {
            mView.showToast(BCLStringUtils.getString(R.string.am_share_device_not_allow_remote_setting));
            return;
        }
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (tdEasyDevice == null || !tdEasyDevice.isAdminAuth()) {
            mView.showToast(BCLStringUtils.getString(R.string.am_current_user_is_not_admin));
            return;
        }

        if (alarmHost.getBindStatus() == 2) {
            mView.showToast(BCLStringUtils.getString(R.string.am_bind_device_not_allow_remote_setting));
            return;
        }

        /* 智能报警开关 云平台 P2P 配置哭声侦测 */
        if ((alarm.getiAlarmTypeId() == 1
                && alarm.isP2PProDevice()
                && alarm.isEnableIntelAlarm())

                || (alarm.getiAlarmTypeId() == 14
                && alarm.isP2PProDevice())) {
            getCryDetectionAlarmExclusive();
        } else {
            alarmTypeName();
        }
    }

    /**
     * Handles cry and pet alarms on devices without computing-power support. If cry or pet
     * detection is already on, the close confirmation shows at once. Otherwise the identify
     * ability and the open-together flag are read in parallel: with the open-together flag set,
     * ability present leads to a motion-detection check and ability absent leads to a
     * channel-config check; without it, the plain open confirmation shows.
     */
    private void changeSmartAlarmAbility() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (carDetection == null && petDetectionCapBean == null) {
            BCLLog.e("carDetection == null && petDetectionCapBean == null");
            return;
        }

        // Turning a detection off never needs an exclusion check, so the close dialog opens
        // directly.
        if (carDetection != null && carDetection.isEnabled() || petDetectionCapBean != null && petDetectionCapBean.isEnabled()) {
            alarmMutexTypeName(false);
            return;
        }

        mView.showMyProgressDialog();

        // Each source has a 3000 ms timeout. A timeout ends the zip with an error, and the error
        // handler hides the progress dialog.
        Observable.zip(getIdentifyAlarmTypeAbility(), getCryAndSmartOpenTogetherEnable(), new BiFunction<Boolean, Boolean, Map<String, Boolean>>() {
            @Override
            public Map<String, Boolean> apply(Boolean ability, Boolean isMutex) throws Exception {
                Map<String, Boolean> map = new HashMap<>();
                map.put("ability", ability);
                map.put("isMutex", isMutex);
                return map;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Map<String, Boolean>>() {
                    @Override
                    public void accept(Map<String, Boolean> maps) throws Exception {
                        if (mView == null) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        if (maps == null) {
                            mView.hiddenProgressDialog();
                            BCLLog.e("intelligent == null");
                            return;
                        }
                        Boolean ability = maps.get("ability");
                        Boolean isMutex = maps.get("isMutex");
                        // The open-together flag is treated as true only when present and set. A
                        // missing value counts as false.
                        if (isMutex != null && isMutex) {
                            if (ability != null && ability) {

                                /* 哭声侦测嵌入式动检  */
                                cryMotionDetection();
                            } else {

                                /* 云平台 P2P 配置 */
                                getP2PChannelEnableConfig();
                            }
                        } else {
                            mView.hiddenProgressDialog();
                            alarmMutexTypeName(false);
                        }

                    }
                })
                .subscribe(maps -> {
                }, throwable -> {
                    if (mView != null) {
                        mView.hiddenProgressDialog();
                    }
                });
    }

    /**
     * 根据算力互斥来改变人车告警
     */
    private void changeSmartAlarmAbilityByComputingPower() {
        // Handles switches for smart alarms and types 16 to 19. A detection that is already on
        // goes straight to its close confirmation. To turn one on, a computing-power provider
        // found through ARouter decides: no capacity shows the exclusion dialog, enough capacity
        // enables directly without confirmation, and a device that does not support the check
        // falls back to changeSmartAlarmAbility, the cry-exclusion check or a direct enable,
        // depending on the type.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if(isSmartAlarm()){
            if(alarmEnable != null && alarmEnable.getEnable() == 1){
                alarmMutexTypeName(false);
                return;
            }
        }
        //哭声检测不为空 并且勾选开了
        if(carDetection != null && carDetection.isEnabled() && alarm.getiAlarmTypeId() == 16){
            alarmMutexTypeName(false);
            return;
        }
        //宠物事件不为空 并且勾选开了
        if(petDetectionCapBean != null && petDetectionCapBean.isEnabled() && alarm.getiAlarmTypeId() == 17){
            alarmMutexTypeName(false);
            return;
        }
        //区域入侵不为空 并且勾选开了
        if(fenceDetectionCapBean != null && fenceDetectionCapBean.isEnabled() && alarm.getiAlarmTypeId() == 18){
            alarmMutexTypeName(false);
            return;
        }
        //人脸识别不为空 并且勾选开了
        if(faceRecognitionCapBean != null && faceRecognitionCapBean.isEnabled() && alarm.getiAlarmTypeId() == 19){
            alarmMutexTypeName(false);
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(alarm.getStrHostId());
        if (easyDevice == null) {
            return;
        }
        mView.showMyProgressDialog();
        int alarmType = alarm.getiAlarmTypeId();
        // Type 14 is checked with the provider as type 1, the same mapping channelGetConfig
        // applies.
        if(alarmType == 14){
            alarmType = 1;
        }
        AMComputingPowerProvider amComputingPowerProvider = (AMComputingPowerProvider) ARouter.getInstance().build("/p2pv3deviceconfigmodule/manager/provider/P2PV3ComputingPowerProviderImpl").navigation();
        // If the route is not registered and navigation returns null, the method hides the
        // progress dialog and stops.
        if(amComputingPowerProvider == null){
            BCLLog.e("amComputingPowerProvider is null");
            mView.hiddenProgressDialog();
            return;
        }
        amComputingPowerProvider.checkIsSupportDirectOpen(alarm.getiChannelNum(), easyDevice, alarmType, new AMComputingPowerProvider.ComputingPowerCallback() {
            @Override
            public void isSupport(boolean isSupport) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                if(!isSupport){
                    //互斥提示
                    mView.showMutexNomalAlarmEnableDialog(true,
                            BCLStringUtils.getString(R.string.am_alarm_exclude_tips));
                }else {
                    // With enough capacity the switch is turned on directly, and no confirmation
                    // dialog is shown.
                    changeNormalAlarmEnabled(true);
                }
            }

            @Override
            public void onDeviceNotSupport() {
                if (mView == null) {
                    return;
                }
                if (alarm == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                // Cry (16) and pet (17) alarms fall back to the ability and open-together checks.
                // Smart alarms use the cry-exclusion check, and all others are enabled directly.
                if(alarm.getiAlarmTypeId() == 16 || alarm.getiAlarmTypeId() == 17){
                    changeSmartAlarmAbility();
                }else {
                    if (isSmartAlarm()) {
                        getCryDetectionAlarmExclusive();
                    } else {
                        changeNormalAlarmEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * 是不是人车检测告警
     */
    private boolean isSmartAlarm() {
        // True for motion type 1 on a P2PPRO device with intelligent alarms on, or type 14 on any
        // P2PPRO device. Always false before an alarm is set.
        if(alarm == null){
            return false;
        }
        return (alarm.getiAlarmTypeId()== 1 && alarm.isP2PProDevice() && alarm.isEnableIntelAlarm())
                || (alarm.getiAlarmTypeId() == 14 && alarm.isP2PProDevice());
    }

    /**
     * 获取设备是否支持识别类告警
     */

    private Observable<Boolean> getIdentifyAlarmTypeAbility() {
       // Emits true when the device reports any of its three support flags, and false on error or
       // without a device. The 3000 ms timeout turns a silent device into an error for the zip
       // that consumes this.
       return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                if (tdEasyDevice == null) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                tdEasyDevice.getIdentifyAlarmTypeAbility(alarm.getiChannelNum(), new TDSDKListener.TDGetIdentifyAlarmCallBack() {
                            @Override
                            public void onSuccess(boolean IsSupportActivity, boolean IsSupportThermal, boolean isSupportCluster) {
                                if (emitter != null) {
                                    if (IsSupportActivity || IsSupportThermal || isSupportCluster) {
                                        emitter.onNext(true);
                                        emitter.onComplete();
                                    } else {
                                        emitter.onNext(false);
                                        emitter.onComplete();
                                    }
                                }
                            }

                            @Override
                            public void onError(int errorcode, String msg) {
                                if (emitter != null) {
                                    emitter.onNext(false);
                                    emitter.onComplete();
                                }
                            }
                        }
                );
            }
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
    }

    /**
     * 获取通道告警使能配置，判断是否存在互斥告警
     */
    private void getP2PChannelEnableConfig() {
        // Reads the channel's enable config to look for a conflicting alarm. The first entry of
        // enable type 0 on the alarm's channel yields the exclusion dialog, whatever that entry's
        // on/off value. No such entry, a decode failure or a request error all yield the plain
        // open confirmation.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (alarm == null) {
            mView.hiddenProgressDialog();
            return;
        }
        if (tdEasyDevice == null) {
            mView.hiddenProgressDialog();
            return;
        }
        tdEasyDevice.getP2PChannelEnableConfig(alarm.getiChannelNum(), getChannelINumList(alarmHost),
                new TDSDKListener.TDGetP2PChannelEnableConfigCallBack() {
                    @Override
                    public void onSuccess(JSONArray jsonArray) {
                        if (mView == null) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        mView.hiddenProgressDialog();
                        if (alarm == null) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        try {
                            // channelinfo is overwritten here as well, so the latest decoded
                            // config is what later reads see.
                            channelinfo = AlarmEnableDecodeUtils.decode(alarmHost,context,jsonArray);
                            if (channelinfo == null) {
                                BCLLog.e("channelinfo == null");
                                return;
                            }
                            if (channelinfo.size() > 0) {
                                for (Channel channel : channelinfo) {
                                    if (channel == null) {
                                        continue;
                                    }
                                    int channelNum = alarm.getiChannelNum();
                                    if (channel.getiNum() == channelNum) {
                                        List<AlarmEnable> lists = channel.getLists();
                                        if (lists == null) {
                                            continue;
                                        }
                                        for (int i = 0; i < lists.size(); i++) {
                                            AlarmEnable alarmEnable = lists.get(i);
                                            if (alarmEnable == null) {
                                                continue;
                                            }
                                            long type = alarmEnable.getType();
                                            // Only the presence of enable type 0 is checked. An
                                            // entry whose switch is off still counts as a
                                            // conflict.
                                            if(type == 0){
                                                alarmMutexTypeName(true);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                            alarmMutexTypeName(false);
                        }catch (Exception e){
                            e.printStackTrace();
                            alarmMutexTypeName(false);
                        }
                    }

                    @Override
                    public void onError(int errorcode) {
                        if (mView == null) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        mView.hiddenProgressDialog();
                        alarmMutexTypeName(false);
                    }
                });
    }

    /**
     * 请求是否支持 动态检测+车人车告警
     */
    private void cryMotionDetection() {
        // Reads the motion bean for the alarm's channel. If any of allEnabled, carEnabled or
        // enabled is on, the exclusion dialog shows; if all are off, or the read fails, the plain
        // confirmation shows. A null bean ends with no dialog at all.
        if (mView == null) {
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            mView.hiddenProgressDialog();
            return;
        }
        if (alarm == null) {
            BCLLog.e("alarm == null");
            mView.hiddenProgressDialog();
            return;
        }
        tdEasyDevice.getMotionDetection(alarm.getiChannelNum(), new TDSDKListener.TDGetMotionDetectionCallBack() {
            @Override
            public void onSuccess(CGIMotionDetectionBean cgiMotionDetectionBean) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                if (cgiMotionDetectionBean == null) {
                    return;
                }
                if (cgiMotionDetectionBean.isAllEnabled() || cgiMotionDetectionBean.isCarEnabled() || cgiMotionDetectionBean.isEnabled()) {
                    alarmMutexTypeName(true);
                } else {
                    alarmMutexTypeName(false);
                }
            }

            @Override
            public void onFail(int errcode, String errmsg) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                alarmMutexTypeName(false);
            }
        });
    }

    /**
     * 获取哭声检测告警开关
     */
    private void getCryDetectionAlarm(){
        // Gate for the cry switch: it hides the switch when checkShouldShowAlarmEnable fails, and
        // otherwise shows it and reads its state. The pet, fence and face gates below follow the
        // same steps.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if(!checkShouldShowAlarmEnable()){
            mView.setAlarmEnableImgVisibility(false);
            return;
        }
        mView.setAlarmEnableImgVisibility(true);
        getCryDetectionAlarmState();
    }

    /**
     * 获取宠物检测告警开关
     */
    private void getPetDetectionAlarm(){
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if(!checkShouldShowAlarmEnable()){
            mView.setAlarmEnableImgVisibility(false);
            return;
        }
        mView.setAlarmEnableImgVisibility(true);
        getPetDetectionAlarmState();
    }

    /**
     * 获取区域入侵告警开关
     */
    private void getFenceDetectionAlarm(){
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if(!checkShouldShowAlarmEnable()){
            mView.setAlarmEnableImgVisibility(false);
            return;
        }
        mView.setAlarmEnableImgVisibility(true);
        getFenceDetectionAlarmState();
    }

    /**
     * 获取人脸识别告警开关
     */
    private void getFaceRecognitionAlarm(){
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if(!checkShouldShowAlarmEnable()){
            mView.setAlarmEnableImgVisibility(false);
            return;
        }
        mView.setAlarmEnableImgVisibility(true);
        getFaceRecognitionAlarmState();
    }

    /**
     * 获取哭声检测与智能检测互斥信息（哭声与智能开关互斥）
     */
    private void getCryDetectionAlarmExclusive(){
        // Reads cry support and the open-together flag in parallel. Without cry support the plain
        // confirmation shows; with support and the flag set, the exclusion dialog shows; otherwise
        // the plain confirmation. No progress dialog is involved, and an error or timeout is only
        // logged, so the tap then has no visible effect.
        Observable.zip(getCryDetectionAlarmEnable(), getCryAndSmartOpenTogetherEnable(), new BiFunction<Boolean, Boolean, Map<String, Boolean>>() {
            @Override
            public Map<String, Boolean> apply(Boolean isSupportCry, Boolean isMutex) throws Exception {
                Map<String, Boolean> result = new HashMap<>();
                result.put("isSupport", isSupportCry);
                result.put("isMutex", isMutex);
                return result;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Map<String, Boolean>>() {
                    @Override
                    public void accept(Map<String, Boolean> map) throws Exception {
                        Boolean isSupport = map.get("isSupport");
                        Boolean isMutex = map.get("isMutex");
                        if(isSupport == null || !isSupport){
                            //不支持哭声
                            alarmMutexTypeName(false);
                            return;
                        }
                        if(isMutex != null && isMutex){
                            alarmMutexTypeName(true);
                            return;
                        }
                        alarmMutexTypeName(false);
                    }
                })
                .subscribe(map -> {
                }, throwable -> BCLLog.e("getCryDetectionAlarmExclusive error"));
    }

    /**
     * 获取哭声检测告警开关
     */
    private void getCryDetectionAlarmState() {
        // Reads the cry detection bean for the channel into carDetection and shows its state. A
        // null bean is stored too, so later cry actions see no bean and return early, and the user
        // gets the read-failure toast.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        mView.showMyProgressDialog();
        tdEasyDevice.getCryDetectionAlarmState(alarm.getiChannelNum(), new TDSDKListener.TDCryDetectionAlarmStateCallBack() {
            @Override
            public void onSuccess(CGICarDetectionCapBean capBean) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();

                // The field is updated before the null check, so a null reply clears any earlier
                // bean.
                carDetection = capBean;
                if (capBean == null) {
                    mView.showToast(BCLStringUtils.getString(R.string.am_alarm_get_cry_detection_failed));
                    return;
                }
                mView.setAlarmEnableStateImg(capBean.isEnabled());
            }

            @Override
            public void onError(int errorcode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.am_alarm_get_cry_detection_failed));
            }
        });
    }

    /**
     * 获取区域入侵告警开关
     */
    private void getFenceDetectionAlarmState() {
        // Same read as the cry version, for the fence bean in fenceDetectionCapBean, with its own
        // failure message.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        mView.showMyProgressDialog();
        tdEasyDevice.getFenceDetectionAlarmState(alarm.getiChannelNum(), new TDSDKListener.TDFenceDetectionAlarmStateCallBack() {
            @Override
            public void onSuccess(CGIFenceDetectionCapBean capBean) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                fenceDetectionCapBean = capBean;
                if (capBean == null) {
                    mView.showToast(BCLStringUtils.getString(R.string.am_alarm_get_fence_detection_failed));
                    return;
                }
                mView.setAlarmEnableStateImg(capBean.isEnabled());
            }

            @Override
            public void onError(int errorcode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.am_alarm_get_fence_detection_failed));
            }
        });
    }

    /**
     * 获取人脸识别告警开关
     */
    private void getFaceRecognitionAlarmState() {
        // Same read for the face-recognition bean in faceRecognitionCapBean. A null reply clears
        // the field before the toast.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        mView.showMyProgressDialog();
        tdEasyDevice.getFaceRecognitionAlarmState(alarm.getiChannelNum(), new TDSDKListener.TDFaceRecognitionAlarmStateCallBack() {
            @Override
            public void onSuccess(CGIFaceRecognitionCapBean capBean) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                faceRecognitionCapBean = capBean;
                if (capBean == null) {
                    mView.showToast(BCLStringUtils.getString(R.string.am_alarm_get_face_recognition_failed));
                    return;
                }
                mView.setAlarmEnableStateImg(capBean.isEnabled());
            }

            @Override
            public void onError(int errorcode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.am_alarm_get_face_recognition_failed));
            }
        });
    }

    /**
     * 获取宠物检测告警开关
     */
    private void getPetDetectionAlarmState() {
        // Same read for the pet bean in petDetectionCapBean, which handlePetAlarmMutex and
        // setPetDetectionAlarmState both require.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        mView.showMyProgressDialog();
        tdEasyDevice.getPetDetectionAlarmState(alarm.getiChannelNum(), new TDSDKListener.TDPetDetectionAlarmStateCallBack() {
            @Override
            public void onSuccess(CGIPetDetectionCapBean capBean) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                petDetectionCapBean = capBean;
                if (capBean == null) {
                    mView.showToast(BCLStringUtils.getString(R.string.am_alarm_get_pet_detection_failed));
                    return;
                }
                mView.setAlarmEnableStateImg(capBean.isEnabled());
            }

            @Override
            public void onError(int errorcode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.am_alarm_get_pet_detection_failed));
            }
        });
    }

    /**
     * Emits whether cry detection is supported. Without a device, or on error, it emits false, and
     * after 3000 ms with no reply it errors.
     */
    private Observable<Boolean> getCryDetectionAlarmEnable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (tdEasyDevice == null) {
                    emitter.onNext(false);
                    emitter.onComplete();
                } else {
                    tdEasyDevice.getCryDetectionAlarmEnable(new TDSDKListener.TDCryDetectionAlarmEnableCallBack() {
                        @Override
                        public void onSuccess(boolean isEnableCryDetection) {
                            if (emitter != null) {
                                emitter.onNext(isEnableCryDetection);
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onError(int errorCode) {
                            if (emitter != null) {
                                emitter.onNext(false);
                                emitter.onComplete();
                            }
                        }
                    });
                }
            }
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
    }

    /**
     * Emits the device's cry-and-smart open-together flag, false without a device or on error,
     * with the same 3000 ms timeout.
     */
    private Observable<Boolean> getCryAndSmartOpenTogetherEnable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (tdEasyDevice == null) {
                    emitter.onNext(false);
                    emitter.onComplete();
                } else {
                    tdEasyDevice.getCryAndSmartOpenTogetherEnable(new TDSDKListener.TDCrySmartOpenTogetherCallBack() {
                        @Override
                        public void onSuccess(boolean isOpenTogetherEnable) {
                            if (emitter != null) {
                                emitter.onNext(isOpenTogetherEnable);
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onError(int errorCode) {
                            if (emitter != null) {
                                emitter.onNext(false);
                                emitter.onComplete();
                            }
                        }
                    });
                }
            }
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
    }

    /**
     * 报警互斥的报警类型名称
     *
     * @param isEnable
     */
    private void alarmMutexTypeName(boolean isEnable) {
        // Sends the exclusion result to the dialog builder for the alarm type: 16 cry, 17 pet, 18
        // fence, 19 face, anything else the normal handler. The argument is true when a
        // conflicting alarm was found.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }

        if (alarm.getiAlarmTypeId() == 16) {
            handleCryAlarmMutex(isEnable);
        } else if (alarm.getiAlarmTypeId() == 17) {
            handlePetAlarmMutex(isEnable);
        } else if (alarm.getiAlarmTypeId() == 18) {
            changeElectronicFenceDetectAlarmState(isEnable);
        } else if (alarm.getiAlarmTypeId() == 19) {
            changeFaceRecognitionAlarmState(isEnable);
        } else {
            handleNormalAlarmMutex(isEnable);
        }
    }

    /**
     * 处理啼哭检测报警互斥
     *
     * @param isEnable
     */
    private void handleCryAlarmMutex(boolean isEnable) {
        // Chooses the cry dialog. If cry detection is on, a close confirmation shows, with the
        // requested state false. If it is off and a conflict was found, the exclusion dialog
        // shows. Otherwise an open confirmation shows. The first dialog argument is always the
        // target state, the opposite of the current one.
        if (carDetection == null) {
            BCLLog.e("carDetection == null");
            return;
        } else if (context == null) {
            BCLLog.e("context == null");
            return;
        } else if (mView == null) {
            BCLLog.e("mView == null");
            return;
        } else if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }

        if (carDetection.isEnabled()) {
            // When the locale country equals "KR", the close prompt leaves out the type name and
            // joins only the two fixed strings.
            if (context.getResources().getConfiguration().locale.getCountry().equals("KR")) {
                mView.showNomalAlarmEnableDialog(!carDetection.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm) + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
            } else {
                String close_alarmTitle = AlarmTypeUtils.getAlarmTypeName(context, 16);
                mView.showNomalAlarmEnableDialog(!carDetection.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm) + close_alarmTitle + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
            }
        } else if (isEnable) {
            mView.showMutexNomalAlarmEnableDialog(!carDetection.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_exclude_tips));
        } else {
            String alarmTypeName = AlarmTypeUtils.getAlarmTypeName(context, 16);
            // Open prompts are built as the open prefix, the type name and the same tip string
            // that the close prompts use.
            mView.showNomalAlarmEnableDialog(!carDetection.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_confirm_open_alarm) + alarmTypeName + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
        }
    }

    /**
     * 处理宠物报警选项互斥
     *
     * @param isEnable
     */
    private void handlePetAlarmMutex(boolean isEnable) {
        // Same three-way choice as the cry handler, driven by petDetectionCapBean and using the
        // type name for 17.
        if (petDetectionCapBean == null) {
            BCLLog.e("petDetectionCapBean == null");
            return;
        } else if (context == null) {
            BCLLog.e("context == null");
            return;
        } else if (mView == null) {
            BCLLog.e("mView == null");
            return;
        } else if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }


        if (petDetectionCapBean.isEnabled()) {
            if (context.getResources().getConfiguration().locale.getCountry().equals("KR")) {
                mView.showNomalAlarmEnableDialog(!petDetectionCapBean.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm) + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
            } else {
                String close_alarmTitle = AlarmTypeUtils.getAlarmTypeName(context, 17);
                mView.showNomalAlarmEnableDialog(!petDetectionCapBean.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm) + close_alarmTitle + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
            }
        } else if (isEnable) {

            mView.showMutexNomalAlarmEnableDialog(!petDetectionCapBean.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_exclude_tips));
        } else {
            String alarmTypeName = AlarmTypeUtils.getAlarmTypeName(context, 17);
            mView.showNomalAlarmEnableDialog(!petDetectionCapBean.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_confirm_open_alarm) + alarmTypeName + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
        }
    }

    /**
     * 处理普通报警互斥
     *
     * @param isEnable
     */
    private void handleNormalAlarmMutex(boolean isEnable) {
        // Same three-way choice, driven by alarmEnable. The type name for 14 is used for every
        // alarm that reaches this handler, whatever its own type.
        if (alarmEnable == null) {
            BCLLog.e("alarmEnable == null");
            return;
        } else if (context == null) {
            BCLLog.e("context == null");
            return;
        } else if (mView == null) {
            BCLLog.e("mView == null");
            return;
        } else if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }


        if (alarmEnable.getEnable() == 1) {
            if (context.getResources().getConfiguration().locale.getCountry().equals("KR")) {
                mView.showNomalAlarmEnableDialog(!(alarmEnable.getEnable() == 1), BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm) + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
            } else {
                String close_alarmTitle = AlarmTypeUtils.getAlarmTypeName(context, 14);
                mView.showNomalAlarmEnableDialog(!(alarmEnable.getEnable() == 1), BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm) + close_alarmTitle + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
            }
        } else if (isEnable) {

            mView.showMutexNomalAlarmEnableDialog(!(alarmEnable.getEnable() == 1), BCLStringUtils.getString(R.string.am_alarm_exclude_tips));
        } else {
            String alarmTypeName = AlarmTypeUtils.getAlarmTypeName(context, 14);
            mView.showNomalAlarmEnableDialog(!(alarmEnable.getEnable() == 1), BCLStringUtils.getString(R.string.am_alarm_confirm_open_alarm) + alarmTypeName + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
        }
    }

    /**
     * 处理人脸识别报警
     *
     * @param isEnable
     */
    private void changeFaceRecognitionAlarmState(boolean isEnable) {
        // Same three-way choice for face recognition, driven by faceRecognitionCapBean and using
        // the type name for 19.
        if (faceRecognitionCapBean == null) {
            BCLLog.e("faceRecognitionCapBean == null");
            return;
        }

        if (context == null) {
            BCLLog.e("context == null");
            return;
        }

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }

        if (faceRecognitionCapBean.isEnabled()) {
            if (context.getResources().getConfiguration().locale.getCountry().equals("KR")) {
                mView.showNomalAlarmEnableDialog(!faceRecognitionCapBean.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm) + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
            } else {
                String close_alarmTitle = AlarmTypeUtils.getAlarmTypeName(context, 19);
                mView.showNomalAlarmEnableDialog(!faceRecognitionCapBean.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm) + close_alarmTitle + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
            }
        } else if (isEnable) {
            mView.showMutexNomalAlarmEnableDialog(!faceRecognitionCapBean.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_exclude_tips));
        } else {
            String alarmTypeName = AlarmTypeUtils.getAlarmTypeName(context, 19);
            mView.showNomalAlarmEnableDialog(!faceRecognitionCapBean.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_confirm_open_alarm) + alarmTypeName + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
        }
    }

    /**
     * 电子围栏检测报警状态变更
     *
     * @param isEnable 是否和啼哭检测或宠物报警互斥
     */
    private void changeElectronicFenceDetectAlarmState(boolean isEnable) {
        // Same three-way choice for the fence alarm, driven by fenceDetectionCapBean and using the
        // type name for 18.
        if (fenceDetectionCapBean == null) {
            BCLLog.e("carDetection == null");
            return;
        }
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        if (fenceDetectionCapBean.isEnabled()) {
            if (context.getResources().getConfiguration().locale.getCountry().equals("KR")) {
                mView.showNomalAlarmEnableDialog(!fenceDetectionCapBean.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm) + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
            } else {
                String close_alarmTitle = AlarmTypeUtils.getAlarmTypeName(context, 18);
                mView.showNomalAlarmEnableDialog(!fenceDetectionCapBean.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm) + close_alarmTitle + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
            }
        } else if (isEnable) {
            mView.showMutexNomalAlarmEnableDialog(!fenceDetectionCapBean.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_exclude_tips));
        } else {
            String alarmTypeName = AlarmTypeUtils.getAlarmTypeName(context, 18);
            mView.showNomalAlarmEnableDialog(!fenceDetectionCapBean.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_confirm_open_alarm) + alarmTypeName + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
        }
    }

    /**
     * 设置配置报警名称
     */
    private void alarmTypeName() {

        // Builds the plain on/off confirmation for normal alarms. Intelligent type 1 on ALI or
        // P2PPRO uses the name of type 14, type 10022 prefers the name delivered with the alarm,
        // and every other type uses its own name. As in the other handlers, "KR" close prompts
        // leave the name out.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }

        if (alarmEnable == null) {
            BCLLog.e("alarmEnable == null");
            return;
        }

        String alarmTypeName;

        // 判断是否为智能报警
        if (alarm.getiAlarmTypeId() == 1 && (alarm.isAliDevice() || alarm.isP2PProDevice()) && alarm.isEnableIntelAlarm()) {
            alarmTypeName = AlarmTypeUtils.getAlarmTypeName(context, 14);
        } else if (alarm.getiAlarmTypeId() == 10022) {
            if (!TextUtils.isEmpty(alarm.getAlarmTypeName())) {
                alarmTypeName = alarm.getAlarmTypeName();
            } else {
                alarmTypeName = AlarmTypeUtils.getAlarmTypeName(context, alarm.getiAlarmTypeId());
            }
        } else {
            alarmTypeName = AlarmTypeUtils.getAlarmTypeName(context, alarm.getiAlarmTypeId());
        }

        // alarmEnable is 1 when on, so the dialog is asked for the opposite state: a close prompt
        // when on, an open prompt when off.
        if (alarmEnable.getEnable() == 1) {
            //韩文
            if (context.getResources().getConfiguration().locale.getCountry().equals("KR")) {
                mView.showNomalAlarmEnableDialog(!(alarmEnable.getEnable() == 1), BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm) + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
            } else
                mView.showNomalAlarmEnableDialog(!(alarmEnable.getEnable() == 1), BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm) + alarmTypeName + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
        } else {
            mView.showNomalAlarmEnableDialog(!(alarmEnable.getEnable() == 1), BCLStringUtils.getString(R.string.am_alarm_confirm_open_alarm) + alarmTypeName + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
        }
    }

    /**
     * 修改端口报警状态
     */
    public void changePortAlarmEnable() {
        // Shows the port-alarm confirmation based on the isEnable value that getP2pPortAlarmEnable
        // last read or setP2pPortAlarmEnable last requested.
        if (isEnable) {
            mView.showPortAlarmEnableDialog(!isEnable, BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm) + AlarmTypeUtils.getAlarmTypeName(context, alarm.getiAlarmTypeId()) + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
        } else {
            mView.showPortAlarmEnableDialog(!isEnable, BCLStringUtils.getString(R.string.am_alarm_confirm_open_alarm) + AlarmTypeUtils.getAlarmTypeName(context, alarm.getiAlarmTypeId()) + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
        }
    }

    /**
     * 修改p2p端口报警状态
     *
     * @param isEnable
     */
    @Override
    public void setP2pPortAlarmEnable(final boolean isEnable) {
        // Writes the port alarm state, storing the requested value in isEnable first so the image
        // can be flipped back. A non-zero command result, or any error, calls changeEnableStatus,
        // which reverts isEnable and the image. With a request of true and a result of 1, the
        // image ends up off again.
        if (mView == null) {
            return;
        }

        if (alarmHost == null) {
            mView.showToast(BCLStringUtils.getString(R.string.am_remote_setting_menu_set_port_alarm_failed));
            return;
        }
        this.isEnable = isEnable;
        int channelNo = alarm.getiChannelNum();
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(alarmHost.getStrId());
        mView.showMyProgressDialog();
        // Type 5, state 1 or 0, then the channel number: this argument order matches the port read
        // in getP2pPortAlarmEnable.
        tdEasyDevice.setP2PAlarmEnable(5, isEnable ? 1 : 0, channelNo, new TDSDKListener.TDSetP2PAlarmEnableCallBack() {
            @Override
            public void onSuccess(int cmdResult) {
                if (!isViewAttach()) {
                    return;
                }

                mView.hiddenProgressDialog();
                if (cmdResult != 0) {
                    changeEnableStatus();
                }
            }

            @Override
            public void onError(final int errorCode) {
                if (!isViewAttach()) {
                    return;
                }

                mView.hiddenProgressDialog();
                if (errorCode == TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue()) {
                    mView.showToast(BCLStringUtils.getString(R.string.am_device_had_offline));
                } else {
                    mView.showToast(BCLStringUtils.getString(R.string.am_remote_setting_menu_set_port_alarm_failed) + "(" + errorCode + ")");
                }

                changeEnableStatus();
            }
        });
    }

    /**
     * Re-renders the view from the current alarm.
     */
    private void clickMore() {
        mView.initData(alarm);
    }

    /**
     * 根据iotId获取视频
     */
    @Override
    public void getVodFileNameByiotId(final Alarm alarm) {
        // Looks up the cloud VOD for an alarm with an event id and stores the first result on that
        // Alarm. The lookup is asynchronous, so the view may already be filled before the VOD
        // arrives, and errors leave the alarm without one.
        if (alarm == null || alarm.getmExtParamBean() == null || TextUtils.isEmpty(alarm.getmExtParamBean().getEventId())) {
            return;
        }
        String eventId = alarm.getmExtParamBean().getEventId();
        TDDataSDK.getInstance().getVodFileNameByiotId(alarm.getChannelId(), eventId, new TDSDKListener.TDGetVodFileNameCallBack() {
            @Override
            public void onSuccess(List<CloudVod> list) {
                if (list != null && 0 != list.size()) {
                    alarm.setCloudVod(list.get(0));
                }
            }

            @Override
            public void onError(int errorCode) {
                //do nothing
            }
        });
    }

    /**
     * Entry for picture downloads. Hosts without recording enabled get no download. ALI alarms go
     * through downloadAliDevicePic, P2PPRO data types through downloadP2PProDevicePic, and all
     * others download from the device by alarm time. deleteOldPic removes the cached file first,
     * so a new copy is fetched.
     */
    private void downloadImage(final Alarm alarm, boolean deleteOldPic) {
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
        if (host == null || !host.isRecordEnable()) {
            return;
        }

        if (alarm.isAliDevice()) {
            downloadAliDevicePic(alarm, host);
            return;
        }

        if (alarm.getDataType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            downloadP2PProDevicePic(alarm, host);
            return;
        }

        if (alarm.getDtTime() == null) {
            return;
        }

        // The alarm time string is turned into the device time structure for the request, so an
        // alarm without a time is skipped above.
        Client_DVR_TIME time = new Client_DVR_TIME(alarm.getDtTime());
        String messageImageName = getMessageImageName(alarm);
        if (deleteOldPic) {
            deleteFiles(messageImageName);
        }

        // Linked snapshot alarms pack the channel into the high 16 bits and the snapshot index + 1 into the low bits
        int channel = alarm.getiAlarmTypeId() == 5 && alarm.getArrayLinkSnap().size() > 0
                ? alarm.getiChannelNum() << 16 | alarm.getArrayLinkSnap().get(0).intValue() + 1
                : alarm.getiChannelNum();

        // For the packed channel above, channel 2 with linked snapshot index 3 gives (2 << 16) |
        // 4, which is 131076. Other alarms pass the plain channel number.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            return;
        }
        if (mView == null) {
            return;
        }
        mView.showProgress(true);
        // The callback reports a result code, an expected MD5 and the saved file path, and a
        // progress indicator stays on until it arrives.
        easyDevice.downLoadPic(false, messageImageName, "", channel, alarm.getiAlarmTypeId(), time, new TDSDKListener.TDDownloadCallBack() {
            @Override
            public void onSuccess(int resultCode, String md5, String filePath) {
                if (!isViewAttach()) {
                    return;
                }
                if (alarm == null) {
                    return;
                }
                mView.showProgress(false);
                // A zero result with an empty MD5 is accepted as is. With an MD5, the file is
                // accepted only if its checksum matches, and a mismatch deletes the file and
                // clears the image. After that mismatch, control still reaches the code checks
                // below, where a zero result lands in the final else of the inner branch.
                if (resultCode == 0) {
                    if ("".equals(md5)) {
                        alarm.setStrImage(filePath);
                        mView.setDownPicErrorTxt("");
                        mView.showAlarmPic(alarm.getStrImage());
                        return;
                    }
                    if (md5.equals(com.mobile.commonlibrary.common.utils.FileUtils.getFileMD5(new File(filePath)))) {
                        alarm.setStrImage(filePath);
                        mView.setDownPicErrorTxt("");
                        mView.showAlarmPic(filePath);
                        return;
                    }
                    // The downloaded picture does not match its checksum
                    deleteFiles(getMessageImageName(alarm));
                    alarm.setStrImage("");
                    mView.showAlarmPic(alarm.getStrImage());
                    mView.setDownPicErrorTxt(BCLStringUtils.getString(R.string.am_device_alarm_pic_download_failed_please_click_retry));
                    mView.showToast(BCLStringUtils.getString(R.string.am_device_alarm_download_pic_damage_please_click_retry));
                }
                // Result 57 clears the image with the not-exists text. Results 486 and 406 clear
                // it with a connection-full toast. -10000 shows the downloading text, and any
                // other code keeps the current image and shows the retry text.
                if (resultCode == 57) {
                    alarm.setStrImage("");
                    mView.showAlarmPic(alarm.getStrImage());
                    mView.setDownPicErrorTxt(BCLStringUtils.getString(R.string.am_device_alarm_pic_not_exists));
                } else if (resultCode != Integer.parseInt("486") && resultCode != Integer.parseInt("406")) {
                    if (resultCode == -10000) {
                        mView.setDownPicErrorTxt(BCLStringUtils.getString(R.string.am_device_alarm_pic_downloading));
                    } else {
                        mView.showAlarmPic(alarm.getStrImage());
                        mView.setDownPicErrorTxt(BCLStringUtils.getString(R.string.am_device_alarm_pic_download_failed_please_click_retry));
                    }
                } else {
                    alarm.setStrImage("");
                    mView.showAlarmPic(alarm.getStrImage());
                    mView.setDownPicErrorTxt(BCLStringUtils.getString(R.string.am_device_alarm_pic_download_failed_please_click_retry));
                    mView.showToast(BCLStringUtils.getString(R.string.am_device_remoteplay_connect_full));
                }
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                if (alarm == null) {
                    return;
                }
                mView.showProgress(false);
                mView.setDownPicErrorTxt(BCLStringUtils.getString(R.string.am_device_alarm_pic_download_failed_please_click_retry));
                mView.showAlarmPic(alarm.getStrImage());
            }
        });
    }

    /**
     * Loads a P2PPRO alarm picture. An existing local file is used first. With picture ids, a URL
     * is requested and the file fetched with Glide into the local path, and any failure there
     * falls back to the device download. Without picture ids it goes straight to the device
     * download.
     */
    private void downloadP2PProDevicePic(Alarm alarm,Host logonHost){
        if(alarm == null){
            BCLLog.e("alarm == null");
            return;
        }
        if(mView == null){
            return;
        }

        if (logonHost == null){
            BCLLog.e("logonHost == null");
            return;
        }

        // The local path prefers an existing copy in IMAGE_PATH over IMAGE_ALARM_PATH, so saved
        // copies are reused.
        String path = getMessageImageName(alarm);

        if (!TextUtils.isEmpty(path)){
            File file = new File(path);
            if (file.exists() && file.isFile()){
                alarm.setStrImage(path);
                mView.setDownPicErrorTxt("");
                mView.showAlarmPic(path);
                return;
            }
        }

        if (!TextUtils.isEmpty(alarm.getPicIds())){
            mView.showProgress(true);
            TDDataSDK.getInstance().getP2PProPicUrl(logonHost.getStrId(), alarm.getPicIds(), alarm.getPicServerId(), alarm.getStrId(), new TDSDKListener.TDDownloadCallBack() {
                @Override
                public void onSuccess(int resultCode, String md5, String picturePath) {
                    // The copy runs on the computation scheduler, because Glide's get() blocks
                    // until the file is ready.
                    Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                            try {
                                File targetFile = new File(path);
                                // A file that appeared after the first check is accepted without
                                // downloading again.
                                if (targetFile.exists()) {
                                    emitter.onNext(path);
                                    emitter.onComplete();
                                    return;
                                }
                                com.mobile.commonlibrary.common.utils.FileUtils.copyFile(Glide.with(context).load(picturePath).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get(), targetFile);
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                                emitter.onError(e);
                                emitter.onComplete();
                                return;
                            }
                            emitter.onNext(path);
                            emitter.onComplete();
                        }
                    }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The subscription replaces the shared disposable, so onDetach
                            // disposes this load if it is still running.
                            disposable = d;
                        }

                        @Override
                        public void onNext(String path) {
                            if (alarm != null){
                                alarm.setStrImage(path);
                            }

                            if (mView != null){
                                mView.setDownPicErrorTxt("");
                                mView.showAlarmPic(path);
                                mView.showProgress(false);
                            }
                            disposable = null;
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any failure in the URL route falls back to asking the device for the
                            // picture by time.
                            downLoadAliAlarmPicFromDevice(alarm, logonHost);
                        }

                        @Override
                        public void onComplete() {
                            disposable = null;
                        }
                    });
                }

                @Override
                public void onError(int errorCode) {
                    if (!isViewAttach()) {
                        return;
                    }
                    if(alarm == null){
                        return;
                    }
                    mView.showProgress(false);
                    mView.showAlarmPic(alarm.getStrImage());
                    mView.setDownPicErrorTxt(context.getResources().getString(R.string.am_device_alarm_pic_download_failed_please_click_retry));
                }
            });

        }else {
            downLoadAliAlarmPicFromDevice(alarm, logonHost);
        }
    }

    /**
     * Reverts the port switch after a failed write by flipping isEnable and redrawing the image.
     */
    private void changeEnableStatus(){
        isEnable = !isEnable;
        mView.setAlarmEnableStateImg(isEnable);
    }

    /**
     * Loads an ALI alarm picture, keyed by event id, so alarms without extra params are skipped.
     * An existing local file is used first. With an event picture URL the file is fetched with
     * Glide, and on failure, or without a URL, the device is asked for the picture by time.
     */
    private void downloadAliDevicePic(Alarm alarm, Host logonHost) {
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        if (mView == null) {
            return;
        }
        if (alarm.getmExtParamBean() == null) {
            return;
        }

        String path = getAliMessageImageName(alarm);

        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                alarm.setStrImage(path);
                mView.setDownPicErrorTxt("");
                mView.showAlarmPic(path);
                return;
            }
        }

        if (!TextUtils.isEmpty(alarm.getEventPicUrl())) {
            mView.showProgress(true);
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    // The path is computed again inside the task, so a copy that appeared in
                    // IMAGE_PATH in the meantime is reused.
                    String imagePath = getAliMessageImageName(alarm);
                    try {
                        File targetFile = new File(imagePath);
                        if (targetFile.exists()) {
                            emitter.onNext(imagePath);
                            emitter.onComplete();
                            return;
                        }
                        com.mobile.commonlibrary.common.utils.FileUtils.copyFile(Glide.with(context).load(alarm.getEventPicUrl()).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get(), targetFile);
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        emitter.onError(e);
                        emitter.onComplete();
                        return;
                    }
                    emitter.onNext(imagePath);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    disposable = d;
                }

                @Override
                public void onNext(String imagePath) {
                    if (alarm == null) {
                        return;
                    }
                    if (mView == null) {
                        return;
                    }
                    alarm.setStrImage(path);
                    mView.setDownPicErrorTxt("");
                    mView.showAlarmPic(path);
                    mView.showProgress(false);
                    disposable = null;
                }

                @Override
                public void onError(Throwable e) {
                    downLoadAliAlarmPicFromDevice(alarm, logonHost);
                }

                @Override
                public void onComplete() {
                    disposable = null;
                }
            });
        } else {
            downLoadAliAlarmPicFromDevice(alarm, logonHost);
        }
    }

    /**
     * Writes the switch for non-port alarms. Non-binocular IP cameras, and alarms without a host,
     * always use channel 1, so an IP camera alarm on channel 2 writes channel 1. Types 16 to 19
     * have their own writes; others go through the motion path when isSupportPerOrCar is set, or
     * else through the plain P2P enable call.
     */
    @Override
    public void changeNormalAlarmEnabled(boolean enable) {
        if (this.alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }

        int channelNum = alarm.getiChannelNum();

        if (alarmHost != null) {
            if (alarmHost.getiDevTypeId() == DevType.IpCamera.getValue() && !TDDataSDK.getInstance().isBinocularDevice(alarmHost)) {
                channelNum = 1;
            }
        } else {
            channelNum = 1;
        }

        if (this.alarm.getiAlarmTypeId() == 16) {
            setCryDetectionAlarmState(enable, channelNum);
            return;
        } else if (this.alarm.getiAlarmTypeId() == 17) {
            setPetDetectionAlarmState(enable, channelNum);
            return;
        } else if (this.alarm.getiAlarmTypeId() == 18) {
            setFenceDetectionAlarmState(enable, channelNum);
        } else if (this.alarm.getiAlarmTypeId() == 19) {
            setFaceRecognitionAlarmState(enable, channelNum);
        } else {
            if (alarmEnable == null) {
                BCLLog.e("alarmEnable == null");
                return;
            }

            // The motion path updates alarmEnable only after the device confirms, unlike the plain
            // path below.
            if (isSupportPerOrCar) {
                setMotionDetection(channelNum, enable);
                return;
            }
            // The plain path updates alarmEnable and the image before the device replies. On
            // error, changeAlarmEnableByType resets alarmEnable and restores the image.
            alarmEnable.setEnable(enable ? 1 : 0);
            int alarmType;
            // Enable types 0 to 3 become write types 1 to 4, and any other type becomes 0, so an
            // entry of type 2 is written as type 3.
            if (alarmEnable.getType() == 0) {
                alarmType = 1;
            } else if (alarmEnable.getType() == 1) {
                alarmType = 2;
            } else if (alarmEnable.getType() == 2) {
                alarmType = 3;
            } else if (alarmEnable.getType() == 3) {
                alarmType = 4;
            } else {
                alarmType = 0;
            }
            changeAlarmEnableByType(alarmType, enable ? 1 : 0, channelNum);

            if (mView != null) {
                mView.setAlarmEnableStateImg(enable);
            }
        }

    }

    /**
     * Writes the cry switch. The cached bean is changed to the requested state before sending. A
     * success replaces the bean with the device's reply and updates the image; on error the bean
     * keeps the requested value and the image stays as it was.
     */
    public void setCryDetectionAlarmState(final boolean enable, int channelNum) {
        if (!isViewAttach()) {
            return;
        }

        if (tdEasyDevice == null) {
            mView.showToast(BCLStringUtils.getString(R.string.am_cannot_set));
            return;
        }

        if (carDetection == null) {
            BCLLog.e("carDetection == null");
            return;
        }

        carDetection.setEnabled(enable);

        mView.showMyProgressDialog();
        tdEasyDevice.setCryDetectionAlarmState(carDetection, channelNum, new TDSDKListener.TDCryDetectionAlarmStateCallBack() {
            @Override
            public void onSuccess(CGICarDetectionCapBean cgiCarDetectionCapBean) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                carDetection = cgiCarDetectionCapBean;
                mView.setAlarmEnableStateImg(enable);
            }

            @Override
            public void onError(int errorId) {
                if (!isViewAttach()) {
                    return;
                }
                BCLLog.d("errorCode = " + errorId);
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.am_alarm_set_cry_detection_failed));
            }
        });
    }

    /**
     * Same write pattern for pet detection on petDetectionCapBean, with its own failure toast.
     */
    public void setPetDetectionAlarmState(final boolean enable, int channelNum) {
        if (!isViewAttach()) {
            return;
        }

        if (tdEasyDevice == null) {
            mView.showToast(BCLStringUtils.getString(R.string.am_cannot_set));
            return;
        }

        if (petDetectionCapBean == null) {
            BCLLog.e("carDetection == null");
            return;
        }

        petDetectionCapBean.setEnabled(enable);

        mView.showMyProgressDialog();
        tdEasyDevice.setPetDetectionAlarmState(petDetectionCapBean, channelNum, new TDSDKListener.TDPetDetectionAlarmStateCallBack() {
            @Override
            public void onSuccess(CGIPetDetectionCapBean cgiPetDetectionCapBean) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                petDetectionCapBean = cgiPetDetectionCapBean;
                mView.setAlarmEnableStateImg(enable);
            }

            @Override
            public void onError(int errorId) {
                if (!isViewAttach()) {
                    return;
                }
                BCLLog.d("errorCode = " + errorId);
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.am_alarm_set_pet_detection_failed));
            }
        });
    }

    /**
     * Same write pattern for the fence alarm on fenceDetectionCapBean.
     */
    public void setFenceDetectionAlarmState(final boolean enable, int channelNum) {
        if (!isViewAttach()) {
            return;
        }

        if (tdEasyDevice == null) {
            mView.showToast(BCLStringUtils.getString(R.string.am_cannot_set));
            return;
        }

        if (fenceDetectionCapBean == null) {
            BCLLog.e("carDetection == null");
            return;
        }

        fenceDetectionCapBean.setEnabled(enable);
        mView.showMyProgressDialog();
        tdEasyDevice.setFenceDetectionAlarmState(fenceDetectionCapBean, channelNum, new TDSDKListener.TDFenceDetectionAlarmStateCallBack() {
            @Override
            public void onSuccess(CGIFenceDetectionCapBean cgiFenceDetectionCapBean) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                fenceDetectionCapBean = cgiFenceDetectionCapBean;
                mView.setAlarmEnableStateImg(enable);
            }

            @Override
            public void onError(int errorId) {
                if (!isViewAttach()) {
                    return;
                }
                BCLLog.d("errorCode = " + errorId);
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.am_alarm_set_fence_detection_failed));
            }
        });
    }

    /**
     * @Purpose: 设置人脸抓拍告警
     */
    @Override
    public void setFaceRecognitionAlarmState(boolean enable, int channelNum) {
        // Same write pattern for face recognition on faceRecognitionCapBean, replacing the bean
        // with the device's reply on success.
        if (!isViewAttach()) return;
        if (tdEasyDevice == null) {
            mView.showToast(BCLStringUtils.getString(R.string.am_cannot_set));
            return;
        }
        if (faceRecognitionCapBean == null) {
            BCLLog.e("carDetection == null");
            return;
        }
        faceRecognitionCapBean.setEnabled(enable);
        mView.showMyProgressDialog();
        tdEasyDevice.setFaceRecognitionAlarmState(faceRecognitionCapBean, channelNum, new TDSDKListener.TDFaceRecognitionAlarmStateCallBack() {
            @Override
            public void onSuccess(CGIFaceRecognitionCapBean faceRecognitionBean) {
                if (!isViewAttach()) return;
                mView.hiddenProgressDialog();
                faceRecognitionCapBean = faceRecognitionBean;
                mView.setAlarmEnableStateImg(enable);
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) return;
                BCLLog.d("errorCode = " + errorCode);
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.am_alarm_set_face_recognition_failed));
            }
        });
    }

    /**
     * Sends a plain P2P enable write. Type 2 on an IP camera is refused at once. On error the
     * message depends on the code: offline, -2 with a per-type unsupported text, or otherwise a
     * per-type failure text with the code appended. The switch is then reverted. alarmHost must be
     * non-null.
     */
    private void changeAlarmEnableByType(final int alarmType, int zipChannelNum, final int enable) {
        // This check runs before the progress dialog, so a refused IP camera write shows only the
        // not-supported toast.
        if (alarmType == 2 && alarmHost.getiDevTypeId() == DevType.IpCamera.getValue()) {//ipc目前不支持视频丢失告警
            mView.showToast(BCLStringUtils.getString(R.string.am_device_not_support));
            return;
        }
        TDEasyDevice tdEasyDevice1 = TDEasySDK.getInstance().getEasyDevice(alarmHost.getStrId());
        mView.showMyProgressDialog();
        // The callback leaves the switch as it is on success. Only the error path touches
        // alarmEnable.
        tdEasyDevice1.setP2PAlarmEnable(alarmType, zipChannelNum, enable, new TDSDKListener.TDSetP2PAlarmEnableCallBack() {
            @Override
            public void onSuccess(int controlResult) {
                if (!isViewAttach()) return;
                mView.hiddenProgressDialog();
            }
            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) return;
                mView.hiddenProgressDialog();
                if (errorCode == TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue()) {
                    mView.showToast(BCLStringUtils.getString(R.string.am_device_had_offline));
                } else if (errorCode == -2) {
                    if (alarmType == 1) {
                        mView.showToast(BCLStringUtils.getString(R.string.am_remote_setting_alarm_configuation_dose_not_support_the_movealarm));
                    } else if (alarmType == 2) {
                        mView.showToast(BCLStringUtils.getString(R.string.am_remote_setting_alarm_configuation_dose_not_support_the_losealarm));
                    } else if (alarmType == 3) {
                        mView.showToast(BCLStringUtils.getString(R.string.am_remote_setting_alarm_configuation_dose_not_support_the_shelteralarm));
                    } else if (alarmType == 4) {
                        mView.showToast(BCLStringUtils.getString(R.string.am_remote_setting_alarm_configuation_dose_not_support_the_smartanalyzealarmfail));
                    }
                } else {
                    if (alarmType == 1) {
                        mView.showToast(BCLStringUtils.getString(R.string.am_remote_setting_alarm_configuation_setmovealarmfail) + "(" + errorCode + ")");
                    } else if (alarmType == 2) {
                        mView.showToast(BCLStringUtils.getString(R.string.am_remote_setting_alarm_configuation_setlosealarmfail) + "(" + errorCode + ")");
                    } else if (alarmType == 3) {
                        mView.showToast(BCLStringUtils.getString(R.string.am_remote_setting_alarm_configuation_setshelteralarmfai) + "(" + errorCode + ")");
                    } else if (alarmType == 4) {
                        mView.showToast(BCLStringUtils.getString(R.string.am_remote_setting_alarm_configuation_setsmartanalyzealarmfail) + "(" + errorCode + ")");
                    }
                }
                //switch failed
                // The caller passes the requested on/off value as the second argument.
                alarmEnable.setEnable(zipChannelNum == 1 ? 0 : 1);
                setAlarmFailedView();
            }
        });
    }

    /**
     * 设置告警失败时的状态显示
     */
    private void setAlarmFailedView() {
        // Restores the switch image from alarmEnable's previous on/off value.
        if (alarmEnable == null) return;
        mView.setAlarmEnableStateImg(alarmEnable.getEnable() == 1);
    }

    /**
     * 下载阿里云告警图片
     */
    private void downLoadAliAlarmPicFromDevice(Alarm finalAlarm, Host logonHost) {
        // Asks the device for the picture name stored near the alarm time, then downloads it. The
        // start time is the event time on ALI hosts and the alarm time otherwise, and an empty
        // time ends with the not-exists text. P2PPRO face alarms skip the name query and download
        // the large face file named in the face info, and without face info no download starts.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (finalAlarm == null) {
            BCLLog.e("alarm == null");
            return;
        }

        if (logonHost == null) {
            BCLLog.e("logonHost == null");
            return;
        }
        //获取下载起始时间
        String beginTime = logonHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() ? finalAlarm.getEventTime() : finalAlarm.getDtTime();
        if (TextUtils.isEmpty(beginTime)) {
            mView.showProgress(false);
            finalAlarm.setStrImage("");
            mView.showAlarmPic(finalAlarm.getStrImage());
            mView.setDownPicErrorTxt(BCLStringUtils.getString(R.string.am_device_alarm_pic_not_exists));
            return;
        }
        Calendar calendar2 = Calendar.getInstance();
        if (!TextUtils.isEmpty(beginTime)) {
            SimpleDateFormat simpleDateFormat1
                    = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                // The start time is parsed as "yyyy-MM-dd HH:mm:ss" only to pick the device's time
                // zone. If parsing fails, the calendar keeps the current time.
                Date date1 = simpleDateFormat1.parse(beginTime);
                if (date1 != null) {
                    calendar2.setTime(date1);
                }
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }

        //设备时区与手机默认时区的偏移量，没有设备时区信息时均为0
        int localDefaultTimeZoneOffsetVal = 0;
        int realTimeZoneOffsetVal = 0;
        TimeZoneDayLightBean realTimeZoneBean = TimeZomeUtil.getPlayBackTimeZone(logonHost.getStrId(), calendar2, true);
        // Both offsets stay 0 without device time-zone info, so then only the phone's
        // daylight-saving delta shifts the time.
        if (realTimeZoneBean != null) {
            //1.获取设备时区的偏移量
            String realTimeZone = realTimeZoneBean.getTimeZone();
            realTimeZoneOffsetVal = TimeZone.getTimeZone(realTimeZone).getRawOffset();
            //2.获取手机默认时区
            TimeZone defaultTimeZone = TimeZone.getDefault();
            if (defaultTimeZone != null) {
                localDefaultTimeZoneOffsetVal = defaultTimeZone.getRawOffset();
            }
        }

        //换算成查询用的时间，前后各取30秒作为查询范围
        long realTime = (TimeUtils.string2Millis(beginTime) + localDefaultTimeZoneOffsetVal + (TimeZone.getDefault().getOffset(TimeUtils.string2Millis(beginTime)) - TimeZone.getDefault().getRawOffset()) - realTimeZoneOffsetVal);
        // realTime adds the phone's raw offset and its daylight-saving delta at that time, then
        // subtracts the device's raw offset. A phone at +28,800,000 ms with no DST and a device at
        // +3,600,000 ms shift the time by +25,200,000 ms. The query window then runs from 30 s
        // before to 30 s after, 60 s in all.
        long beginSc = realTime / 1000 - 30;
        long endSc = realTime / 1000 + 30;
        final Alarm alarm = finalAlarm;
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(logonHost.getStrId());
        if (tdDevice == null) return;
        if (mView == null) return;
        // A device in work state 1 gets no request and no progress indicator.
        if (tdDevice.getDeviceWorkState() == 1) return;
        mView.showProgress(true);
        if (logonHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue() && alarm.getiAlarmTypeId() == 19) {
            //计算是否有人脸信息
            String eventId = logonHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() ? alarm.getChannelId() : logonHost.getStrId();
            if (alarm.getFaceAlarmInfo() != null) {
                String bigFileName = alarm.getFaceAlarmInfo().getBigFileName();
                downloadAliAlarmPic(logonHost.getiConnType(), eventId, bigFileName);
            }
        } else {
            // The pic-name query takes the channel number, the window in seconds and a 0 argument,
            // and the first picture name it returns is downloaded.
            tdDevice.getAliAlarmPicNameWithChannelNo(finalAlarm.getiChannelNum(), beginSc, endSc, 0, new TDSDKListener.TDDownloadCallBack() {
                @Override
                public void onSuccess(int errorCode, String alarmID, String picName) {
                    if (alarm == null) {
                        BCLLog.e("alarm == null");
                        mView.showProgress(false);
                        return;
                    }

                    if (logonHost == null) {
                        BCLLog.e("logonHost == null");
                        mView.showProgress(false);
                        return;
                    }
                    //获取到图片名后下载图片
                    if (errorCode == 0 && !TextUtils.isEmpty(picName)) {
                        String eventId = logonHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() ?
                                alarm.getChannelId() : logonHost.getStrId();
                        downloadAliAlarmPic(logonHost.getiConnType(), eventId, picName);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (!isViewAttach()) return;
                    if (alarm == null) return;
                    mView.showProgress(false);
                    //设备没有图片时清空图片
                    alarm.setStrImage("");
                    mView.showAlarmPic(alarm.getStrImage());
                    mView.setDownPicErrorTxt(BCLStringUtils.getString(R.string.am_device_alarm_pic_not_exists));
                }
            });
        }
    }

    /**
     * Downloads a named alarm picture and copies it into the local cache, retrying on failure. The
     * local name comes from the alarm field: P2PPRO uses the alarm id and other types use the
     * event id. On success the alarm's image path and the view are updated, and after the last
     * failed attempt the retry text shows.
     */
    private void downloadAliAlarmPic(final int connectType, final String iotId, final String picName) {
        if (TextUtils.isEmpty(picName)) {
            BCLLog.e("TextUtils.isEmpty(picName)");
            return;
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                // The value 3 is passed to the download call unchanged.
                TDDataSDK.getInstance().downloadAlarmPicWithIotId(connectType, iotId, picName, 3, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String downloadPath) {
                        if (!isViewAttach()) return;
                        if (TextUtils.isEmpty(downloadPath)) {
                            emitter.onError(new Throwable());
                            return;
                        }
                        String messageImageName = "";
                        if (connectType == TDEnumeration.ConnType.P2PPRO.getValue()) {
                            messageImageName = getMessageImageName(alarm);
                        }else {
                            messageImageName = getAliMessageImageName(alarm);
                        }
                        try {
                            // The remote path is fetched with Glide at original size and then
                            // copied to the cache name, and both steps run off the main thread.
                            File file = new File(messageImageName);
                            File downLoadFile = Glide.with(context)
                                    .load(downloadPath)
                                    .downloadOnly(SIZE_ORIGINAL, SIZE_ORIGINAL)
                                    .get();
                            com.mobile.commonlibrary.common.utils.FileUtils.copyFile(downLoadFile, file);
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                            emitter.onError(new Throwable());
                            return;
                        }
                        emitter.onNext(messageImageName);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        emitter.onError(new Throwable());
                    }
                });
            }
        }).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
            // Each failure is paired with a counter from 1 to 10. Counters 1 to 9 wait 3 seconds
            // and resubscribe, and the tenth failure ends the stream with an error. That gives 10
            // attempts in all, with up to 27 seconds of waiting.
            @Override
            public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                //失败后每隔3秒重试，达到次数上限后返回error
                return throwableObservable.zipWith(Observable.range(1, 10), new BiFunction<Throwable, Integer, Integer>() {
                    @Override
                    public Integer apply(Throwable throwable, Integer integer) throws Exception {
                        return integer;
                    }
                }).flatMap(new Function<Integer, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Integer integer) throws Exception {
                        //这里用来判断 超过多少次停止循环返回error事件
                        if (integer >= 10) {
                            // The final error goes to onError below, which shows the retry text
                            // while keeping the current image.
                            return Observable.error(new Throwable());
                        } else {
                            return Observable.timer(3, TimeUnit.SECONDS);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Holding the subscription lets onDetach dispose a download that is still
                // retrying.
                disposable = d;
            }

            @Override
            public void onNext(String s) {
                if (!isViewAttach()) return;
                if (alarm == null) return;
                mView.showProgress(false);
                alarm.setStrImage(s);
                //去掉图片下载失败的提示
                mView.setDownPicErrorTxt("");
                mView.showAlarmPic(s);
                disposable = null;
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewAttach()) return;
                if (alarm == null) return;
                mView.showProgress(false);
                mView.showAlarmPic(alarm.getStrImage());
                mView.setDownPicErrorTxt(BCLStringUtils.getString(R.string.am_device_alarm_pic_download_failed_please_click_retry));
                disposable = null;
            }

            @Override
            public void onComplete() {
                disposable = null;
            }
        });
    }

    /**
     * Deletes the file or directory at the path with the library's FileUtils.
     */
    private void deleteFiles(String imagePath) {
        FileUtils.delete(imagePath);
    }

    //告警图片的本地路径：已存在的缓存图片优先
    private String getMessageImageName(Alarm alarm) {
        // A copy under IMAGE_PATH wins when it exists; otherwise the IMAGE_ALARM_PATH name is
        // returned whether that file exists or not. For alarm id "abc" the candidates are
        // IMAGE_PATH + "abc-a.jpg", then IMAGE_ALARM_PATH + "abc-a.jpg".
        if (alarm == null) return null;
        String path1 = AppMacro.IMAGE_PATH + alarm.getStrId() + "-a.jpg";
        File file1 = new File(path1);
        if (file1.exists() && file1.isFile()) {
            return path1;
        } else {
            return AppMacro.IMAGE_ALARM_PATH + alarm.getStrId() + "-a.jpg";
        }
    }

    private String getAliMessageImageName(Alarm alarm) {
        // Same lookup as getMessageImageName, but keyed by the event id. It returns null for
        // alarms without extra params, which is why downloadAliDevicePic requires them.
        if (alarm == null || alarm.getmExtParamBean() == null) return null;
        String path1 = AppMacro.IMAGE_PATH + alarm.getmExtParamBean().getEventId() + "-a.jpg";
        File file1 = new File(path1);
        if (file1.exists() && file1.isFile()) {
            return path1;
        } else {
            return AppMacro.IMAGE_ALARM_PATH + alarm.getmExtParamBean().getEventId() + "-a.jpg";
        }
    }

    //按资源名取字符串资源，取不到时返回空串
    private String appKeyGetAppVaule(String appKey) {
        if (context == null) return "";
        if (TextUtils.isEmpty(appKey)) return "";
        try {
            // getIdentifier returns 0 for an unknown name, so the result is "" in that case, just
            // as for a missing context or an empty key.
            int resId = context.getResources().getIdentifier(appKey, "string", context.getPackageName());
            if (resId > 0) {
                return context.getString(resId);
            }
        } catch (Exception e) {
            BCLLog.e("AMAlarmSelectTypeAdapter", "appKey\u2014\u2014getAppValue Exception = " + e.toString() + "__current appKey = " + appKey);
        }
        return "";
    }
}
