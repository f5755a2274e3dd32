package com.ixmedex.alarmdetail.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixmedex.R;
import com.ixmedex.alarmdetail.contract.AMAlarmDetailContract;
import com.ixmedex.widget.bean.TimeShow;
import com.ixmedex.widget.util.AlarmTypeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.common.utils.NetUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.List;

/**
 * 报警详情——Presenter
 */

public class AMAlarmDetailPresenter implements AMAlarmDetailContract.AMAlarmDetailPresenter {

    private AMAlarmDetailContract.AMAlarmDetailView mView;//View接口
    private Context context;
    private Alarm alarm;
    private Host alarmHost;
    private CGIMotionDetectionBean motionDetectionBean;
    private TDEasyDevice tdEasyDevice;
    private boolean isSupportPerOrCar;//是否支持人或者车牌识别
    private boolean isSupportAll;//是否支持人、车牌和非机动车识别

    /**
     * 同步时间和时区
     */
    @Override
    public void synchronizeTimeAndZone(String strHostId, final AMAlarmDetailContract.SynchronizeTimeAndZoneCallBack synchronizeTimeAndZoneCallBack) {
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
        // Both sync requests run on the computation scheduler and zip pairs their results, so the
        // callback fires once, after both the time and the zone requests have answered.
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
                        // Each emitter sends exactly one value and then completes. If a device
                        // callback never fires, zip never emits and the progress dialog stays up.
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
        // The two arrays are parallel. The index of the matching zone name in the first array
        // picks the value at the same index in the second.
        String[] timeZoneList = BCLStringUtils.getStringArray(R.array.am_time_zone_list);
        String[] valueList = BCLStringUtils.getStringArray(R.array.am_time_zone_list_number);
        String timeZone = TimeZomeUtil.getTimeZone();
        for (int i = 0; i < timeZoneList.length; i++) {
            // The length check guards against a value array shorter than the name array. A match
            // past its end is treated as no match.
            if (TextUtils.equals(timeZoneList[i], timeZone) && valueList.length > i) {
                return valueList[i];
            }
        }
        // This is returned when the phone zone matches no entry, or when its paired value is
        // missing.
        return "108";
    }

    /**
     * 获取通道ID
     *
     * @return 通道ID
     */
    private String getChannelId() {
        // Requires alarm and alarmHost to be non-null. Alarm type 10001 keeps the alarm's own
        // channel id. Other types look up the host channel by number and fall back to the alarm's
        // id if none matches.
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
        Client_DVR_TIME client_dvr_time = new Client_DVR_TIME();
        TimeShow timeShow = new TimeShow();
        client_dvr_time.day = timeShow.getDay();
        // The month is stored one higher than TimeShow reports it, e.g. 4 becomes 5. The other
        // fields are copied unchanged.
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
        // The activation check runs before the logon check, so an inactive device reports that
        // rather than offline.
        if (null != easyDevice1 && easyDevice1.getDeviceLogonStatus() == TDConstants.TDDeviceLogonStatus.TDDeviceNotActivation.getValue()) {
            //设备未激活，不能播放
            mView.showToast(BCLStringUtils.getString(R.string.am_device_notActive_state));
            return;
        }
        // Only logon status 1 goes on to play. Any other status, or no device, shows the offline
        // toast.
        if (null != easyDevice && easyDevice.getDeviceLogonStatus() == 1) {
            // && binds tighter than ||, so this reads as (neither soft shutdown nor soft power-on
            // enabled) OR work state != 2. The shut-down toast appears only for a soft-power
            // device in work state 2.
            if (!easyDevice.getSoftShutdownEnable() && !easyDevice.getSoftPowerOnEnable() || easyDevice.getDeviceWorkState() != 2) {
                easyDevice.getChannelsStatus(new TDSDKListener.TDGetChannelsStatusCallback() {
                    @Override
                    public void onSuccess(List<TDChannelStatus> tdChannelStatuses) {
                        // A null or empty status list does not block playback; it goes straight to
                        // the authority check.
                        if (null != tdChannelStatuses && tdChannelStatuses.size() != 0) {
                            // IpCamera devices skip the per-channel status check.
                            if(easyDevice.getiDevTypeId() == DevType.IpCamera.getValue()){
                                startPlayCheckAuth();
                                return;
                            }
                            // Only the entry whose number equals the alarm channel is checked. If
                            // no entry matches, playback proceeds.
                            for (TDChannelStatus tdChannelStatus : tdChannelStatuses) {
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
                        // A failed status query does not block playback.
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
        // A host the data SDK doesn't know counts as no authority.
        Host host = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
        if(null == host){
            mView.showToast(BCLStringUtils.getString(R.string.am_no_authority));
            return;
        }
        boolean isSmartCamera = alarmHost != null && alarmHost.getiDevTypeId() == DevType.IpCamera.getValue() && alarm.getiAlarmTypeId() == 5;
        //判断是否是智能摄像机报警，如果是则不做权限限制
        if(!isSmartCamera){
            // The first linked video channel is the one checked, if the alarm has any; otherwise
            // the alarm's own channel number is used.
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
            // A missing auth entry, or realplay auth other than 1, refuses live play.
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
        // Checks run in this order: view, network, alarm, host, activation, online state, then
        // authority.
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
        // The offline and shut-down checks apply only to devices without cloud capability.
        // Cloud-capable devices skip them.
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
        // An alarm with a non-empty event id goes straight to playback, skipping the authority and
        // record checks below.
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
            // Unlike live play, a null list refuses at once. An empty list leaves tdChannelAuth
            // null and is refused at the next check.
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
            // Playback is gated on hard-play auth, not the realplay auth used for live video.
            if(null == tdChannelAuth || tdChannelAuth.getRmtHardplayAuth() != 1){
                //权限验证失败
                mView.showToast(BCLStringUtils.getString(R.string.am_channel_remoteplay_authority_no));
                return ;
            }
        }
        // Playback is refused when the host has recording disabled.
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
        // A null alarm makes this a no-op.
        if(alarm != null){
            // Type 5 goes to the port path. Smart alarms and types 16 to 19 go through the
            // computing-power path. Every other type uses the normal arming path.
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
        // The method returns without a toast or a visibility change for a soft-power device in
        // work state 2, or for any device in work state 1.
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
            // NetVideoServer hosts with alarm type 10022 are queried through the
            // dynamic-inspection config instead of the identify ability.
            if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && alarm.getiAlarmTypeId() == 10022) {
                //智能动检报警
                tdEasyDevice.getP2PChannelDynamicInspectionEnableConfig(new TDSDKListener.TDGetDynamicInspectionAlarmCallBack() {
                    @Override
                    public void onSuccess(boolean isSupport) {
                        if (isSupport) {
                            getMotionDetection();
                            // This method only ever sets the flag to true, so a value left from an
                            // earlier call survives an unsupported answer.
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
                        // The view may have detached before the device answered.
                        if (null == mView) {
                            return;
                        }
                        // This is stored before branching so setMotionDetection sees the latest
                        // answer. An error callback leaves the previous value in place.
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
        // Any missing prerequisite shows the failure view and sends nothing.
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
        // With full support, the enabled, car and all flags all follow isEnable together.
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
            // Sub big type 1 sets only the enabled flag, 2 only the car flag, and 3 both. Any
            // other value leaves the bean unchanged.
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
}
