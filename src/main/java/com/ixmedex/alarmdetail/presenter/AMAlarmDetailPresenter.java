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

/**
 * 报警详情页的Presenter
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
     */
    private Context context;
    /**
     * 判断view是否仍然attach
     */
    @Override
    public boolean isViewAttach() {
        return mView != null;
    }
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
     */
    private Alarm alarm;
    /**
     * isSupportPerOrCar:是否支持行人车脸
     */
    private boolean isSupportPerOrCar;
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
     */
    private Disposable disposable;
    /**
     * 构造
     *
     * @param context context
     * @param mView   mView
     */
    public AMAlarmDetailPresenter(Context context, AMAlarmDetailContract.AMAlarmDetailView mView) {
        // The retry bounds are fixed at 1 and 10. The view is held until onDetach clears it.
        super();
        MAX_RETRY_TIME = 10;
        MIN_RETRY_TIME = 1;
        this.context = context;
        this.mView = mView;
        model = new AMAlarmDetailModel();
    }

    /**
     * Each receiver is set to null after being unregistered. A second detach then skips
     * unregisterReceiver, which throws for a receiver that is no longer registered.
     */
    @Override
    public void onDetach() {
        // 注销监听图片变化的广播
        if (null != alarmPicBroadcast) {
            context.unregisterReceiver(alarmPicBroadcast);
            alarmPicBroadcast = null;
        }

        // 注销监听设备状态的回调
        if (null != deviceStatusBroadcast) {
            context.unregisterReceiver(deviceStatusBroadcast);
            deviceStatusBroadcast = null;
        }

        isFirst = false;
        isSupportAll = false;
        isSupportPerOrCar = false;
        if (mView != null) {
            // Clearing mView makes isViewAttach false, so SDK callbacks that arrive after detach
            // return before touching the view.
            mView = null;
        }
        if (model != null) {
            model = null;
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }
    /**
     * 获取端口报警的推送使能状态
     */
    private void getP2pPortAlarmEnable() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (alarmHost == null) {
            mView.showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
            return;
        }

        // The enable icon is shown or hidden before any request. When it is hidden, no push state
        // is fetched.
        if (!checkShouldShowAlarmEnable()) {
            mView.setAlarmEnableImgVisibility(false);
            return;
        } else {
            mView.setAlarmEnableImgVisibility(true);
        }

        int channelNum = alarm.getiChannelNum();
        mView.showMyProgressDialog();
        // This local variable shadows the tdEasyDevice field; the field is left unchanged here.
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(alarmHost.getStrId());

        tdEasyDevice.getP2PAlarmPushEnable(5, channelNum, new TDSDKListener.TDGetP2PAlarmPushEnableCallBack() {
            @Override
            public void onSuccess(boolean isAlarmPushOpen) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                // isEnable keeps the last push state read from the device.
                isEnable = isAlarmPushOpen;
                mView.setAlarmEnableStateImg(isEnable);

            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                if (errorCode == TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue()) {
                    mView.showToast(BCLStringUtils.getString(R.string.am_device_had_offline));
                } else {
                    mView.showToast(BCLStringUtils.getString(R.string.am_remote_setting_menu_get_port_alarm_failed) + "(" + errorCode + ")");
                }
            }
        });
    }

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
                        // The dialog is hidden before decoding, so an exception thrown by decode
                        // or the loop below is swallowed by the catch and does not leave the
                        // dialog on screen.
                        mView.hiddenProgressDialog();
                        try {
                            channelinfo = AlarmEnableDecodeUtils.decode(alarmHost, context, body);
                            if (channelinfo.size() > 0) {
                                for (Channel channel : channelinfo) {
                                    if (channel == null) {
                                        continue;
                                    }
                                    int channelNum = alarm.getiChannelNum();
                                    if (channel.getiNum() == channelNum) {//保证是当前选中的通道
                                        List<AlarmEnable> lists = channel.getLists();
                                        for (int i = 0; i < lists.size(); i++) {
                                            AlarmEnable alarmEnable1 = lists.get(i);
                                            if (alarmEnable1 != null) {

                                                int alarmType = alarm.getiAlarmTypeId();
                                                // Alarm type 14 is treated as type 1 here. The
                                                // enable entry is then matched as alarmType - 1, so
                                                // alarm types 1 and 14 both match enable type 0, and
                                                // alarm type 3 matches enable type 2.
                                                if (alarm.getiAlarmTypeId() == 14) {
                                                    alarmType = 1;
                                                }
                                                //Enable和AlarmType不能一一对应
                                                if (alarmEnable1.getType() == alarmType - 1) {
                                                    alarmEnable = alarmEnable1;
                                                    if (alarmEnable1.getEnable() == 1L) {
                                                        mView.setAlarmEnableStateImg(true);
                                                    } else {
                                                        mView.setAlarmEnableStateImg(false);
                                                    }

                                                    // This break leaves only the loop over enable
                                                    // entries; the outer loop still visits the remaining
                                                    // channels, but only the one whose number equals the
                                                    // alarm's channel gets this far.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (!isViewAttach()) {
                            return;
                        }
                        mView.hiddenProgressDialog();
                    }
                });
    }

    /**
     * Never returns null. A null host or channel list gives an empty list, and null channels are
     * skipped.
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
     * Each failing check returns false, and the caller then hides the enable icon. The checks run
     * in this order, and only a device that passes all of them and whose work state is not 1
     * returns true.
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
            mView.showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
            return false;
        }

        if (AMAlarmDetailPresenter.this.alarm == null) {
            mView.showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
            return false;
        }

        // The empty check comes first, so the equals call below never runs on a null owner id.
        if (TextUtils.isEmpty(alarmHost.getStrOwnerId())) {
            BCLLog.e("TextUtils.isEmpty(alarmHost.getStrOwnerId())");
            return false;
        }

        // Hosts marked as shared, either by this owner id value or by isShare, never show the
        // enable switch.
        if (alarmHost.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || alarmHost.isShare()) {
            return false;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(alarmHost.getStrId());
        if (easyDevice == null || !easyDevice.isAdminAuth()) {
            return false;
        }

        if (alarmHost.getBindStatus() == 2) {
            return false;
        }

        // For alarm type 4 on an ALI connection, any sub-type of 0 or above hides the switch. On
        // other connections, only sub-type -1 keeps it.
        if (alarm.getiAlarmTypeId() == 4) {
            if (alarmHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                if (alarm.getAlarmSubTypeId() > -1) {
                    return false;
                }
            } else if (alarm.getAlarmSubTypeId() != -1) {
                return false;
            }
        }

        // Alarm type 5 needs at least one alarm input. On a NetVideoServer it also needs a channel
        // number no higher than the device's channel count.
        if (alarm.getiAlarmTypeId() == 5) {
            if (easyDevice.getiAlarmInCount() <= 0) {
                return false;
            }
            if (alarm.getiChannelNum() > easyDevice.getiChannelCount() && alarmHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
                return false;
            }
        }

        if (alarm.getiAlarmTypeId() == 8) {
            return false;
        }


        // An offline device hides the switch. The offline toast is shown only when the device does
        // not support cloud.
        if (easyDevice.getDeviceLogonStatus() != 1 && tdEasyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceNotActivation.getValue()) {
            if (!PayCloudUtils.isDeviceSupportCloud(alarmHost, false)) {
                mView.showToast(BCLStringUtils.getString(R.string.am_device_had_offline));
            }
            return false;
        }

        return easyDevice.getDeviceWorkState() != 1;
    }

    @Override
    public void getAlarmInfo(String alarmInfoId, String iotId, long alarmTime, int beforeAlarm, int afterAlarm) {
        // A null or empty alarmInfoId makes this a no-op: no dialog is shown and no request is
        // sent.
        if (alarmInfoId != null && !"".equals(alarmInfoId)) {
            TDDataSDKLisenter.ListenerEx listener = new TDDataSDKLisenter.ListenerEx() {
                @Override
                public void onSuccess(String value) {
                    if (!isViewAttach()) {
                        return;
                    }
                    // fromType is a field, so it is read when the response arrives, not when the
                    // request was sent.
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

            if (mView != null) {
                mView.showMyProgressDialog();
            }
            // With fromType 2, the JPush event search is used only when it is enabled, alarmTime
            // is non-zero and iotId is present; otherwise the alarm is fetched by id. With
            // fromType 4, the Ali lookup is sent with a one-element id list.
            if (fromType == 2) {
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
        if (TextUtils.isEmpty(iotId)) {
            BCLLog.e("TextUtils.isEmpty(iotId)");
            return;
        }
        Observable<String> observable1 = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                //查询报警时间前1天的事件
                long todayEndTime = alarmTime * 1000L;
                // alarmTime is in seconds and the window is in milliseconds. For alarmTime 100,000
                // the window is 13,600,000 to 100,000,000 ms, which is the 24 hours up to the
                // alarm.
                TDDataSDK.getInstance().getAliEventInfoListByTime(iotId, todayEndTime - 24 * 60 * 60 * 1000L, todayEndTime, new TDDataSDKLisenter.ListenerEx() {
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
                            // A failed query emits an empty string instead of an error, so zip
                            // still receives one value from each side. The final subscribe() has
                            // no error consumer, so an error reaching it would go to the RxJava
                            // global handler.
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

        Observable<String> observable2 = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                //查询报警时间后20分钟的事件
                long todayEndTime = alarmTime * 1000L;
                // This window runs from the alarm time to 20 minutes after it. 20 * 60 * 1000 =
                // 1,200,000 is added to a long, so for alarmTime 100,000 it ends at 101,200,000
                // ms.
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

        // Each source emits exactly once before completing, so zip produces a single pair of
        // before and after results.
        Observable.zip(observable1, observable2, new BiFunction<String, String, AliEventDetailDeltaBean>() {
            @Override
            public AliEventDetailDeltaBean apply(String beforeAlarmJson, String afterAlarmJson) throws Exception {
                if (TextUtils.isEmpty(beforeAlarmJson) && TextUtils.isEmpty(afterAlarmJson)) {
                    return null;
                } else {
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
                        // The before-window list is scanned from the start and stops at the first
                        // event whose type equals the alarmTypeId field.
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
                        // The after-window list is scanned from the end, so among several matching
                        // events the one with the highest index is taken.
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


                    // When neither window has a matching event, an empty bean is returned. The
                    // consumer treats this the same as having no event and shows the timing dialog
                    // with true.
                    if (beforeAlarmBean == null && afterAlarmBean == null) {
                        return new AliEventDetailDeltaBean();
                    }

                    //前后都找到时由selectLastOne选取
                    if (beforeAlarmBean != null && afterAlarmBean != null) {
                        List<AliEventDetailBean.EventListBean> list = new ArrayList<>();
                        list.add(beforeAlarmBean);
                        list.add(afterAlarmBean);
                        // When both windows have a candidate, selectLastOne picks between the two
                        // using the alarm time.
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
                if (aliEventListBean == null || aliEventListBean.getEventListBean() == null) {
                    if (mView != null) {
                        mView.hiddenProgressDialog();
                        mView.showTimingDialog(iotId, true);
                    }
                    return;
                }
                // The distance is compared with the beforeAlarm and afterAlarm fields, not with
                // the parameters of getAlarmInfo. The timing dialog with false appears only when
                // the distance exceeds both, and the found event is still passed on in either
                // case.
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
                aliPushFindEventFromList(alarmInfoId, iotId, aliEventListBean.getEventListBean());
            }
        }).subscribe();
    }


    /**
     * Handles only the UPDATE_ALARM_PIC action and passes the Alarm from the "alarm" extra to
     * reflashPic. Intents without an action are ignored.
     */
    private class AlarmPicBroadcast extends BroadcastReceiver {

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
}
