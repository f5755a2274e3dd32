package com.ixmedex.alarmdetail.presenter;

import android.content.Context;

import com.ixmedex.R;
import com.ixmedex.alarmdetail.contract.AMAlarmDetailContract;
import com.ixmedex.common.util.AlarmEnableDecodeUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.bean.CGICarDetectionCapBean;
import com.mobile.basesdk.bean.CGIFaceRecognitionCapBean;
import com.mobile.basesdk.bean.CGIFenceDetectionCapBean;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.CGIPetDetectionCapBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.alarmModule.provider.AMComputingPowerProvider;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;

// Presenter of the alarm-detail screen: checks device support for smart, cry, pet, fence and
// face alarms, and updates their enabled state and mutual-exclusion handling.
public class AMAlarmDetailPresenter implements AMAlarmDetailContract.AMAlarmDetailPresenter {
    private Context context;
    private Alarm alarm;

    private AMAlarmDetailContract.AMAlarmDetailView mView;

    private List<Channel> channelinfo;
    private TDEasyDevice tdEasyDevice;
    private AlarmEnable alarmEnable;
    private CGICarDetectionCapBean carDetection;
    private CGIPetDetectionCapBean petDetectionCapBean;
    private CGIFenceDetectionCapBean fenceDetectionCapBean;
    private CGIFaceRecognitionCapBean faceRecognitionCapBean;
    private Host alarmHost;

    /**
     * 根据算力互斥来改变人车告警
     */
    private void changeSmartAlarmAbilityByComputingPower() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // If this alarm's own switch is already on, the computing-power check is skipped and the
        // mutex state resolves to false directly. Each state is cached from the last successful
        // read; alarmEnable is never set here.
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
        // This return happens before the progress dialog is shown, so nothing needs hiding.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(alarm.getStrHostId());
        if (easyDevice == null) {
            return;
        }
        // Every exit after this point must hide the dialog, including the provider-null branch and
        // both callbacks.
        mView.showMyProgressDialog();
        int alarmType = alarm.getiAlarmTypeId();
        // The computing-power check gets type 1 for type 14. isSmartAlarm treats 1 and 14 on P2P
        // Pro devices as the same person/vehicle alarm.
        if(alarmType == 14){
            alarmType = 1;
        }
        // The provider is looked up by route path and is null when no module registers that path.
        // The progress dialog is already showing, so it must be hidden here.
        AMComputingPowerProvider amComputingPowerProvider = (AMComputingPowerProvider) ARouter.getInstance().build("/p2pv3deviceconfigmodule/manager/provider/P2PV3ComputingPowerProviderImpl").navigation();
        if(amComputingPowerProvider == null){
            BCLLog.e("amComputingPowerProvider is null");
            mView.hiddenProgressDialog();
            return;
        }
        amComputingPowerProvider.checkIsSupportDirectOpen(alarm.getiChannelNum(), easyDevice, alarmType, new AMComputingPowerProvider.ComputingPowerCallback() {
            @Override
            public void isSupport(boolean isSupport) {
                // The view may be detached before the device answers. In that case the callback
                // does nothing, and the dialog is left to the view's own teardown.
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                // A false result means turning this alarm on would conflict, so the mutex dialog
                // is shown instead of enabling.
                if(!isSupport){
                    //互斥提示
                    mView.showMutexNomalAlarmEnableDialog(true,
                            BCLStringUtils.getString(R.string.am_alarm_exclude_tips));
                }else {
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
                // Devices without computing-power support fall back per type. Types 16 and 17 go
                // to changeSmartAlarmAbility. Smart alarms check cry exclusivity. All other types,
                // including 18 and 19, are enabled directly.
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
        if(alarm == null){
            return false;
        }
        // Type 1 counts as smart only when intelligent alarms are enabled on a P2P Pro device.
        // Type 14 needs only the P2P Pro device. A null alarm is never smart.
        return (alarm.getiAlarmTypeId()== 1 && alarm.isP2PProDevice() && alarm.isEnableIntelAlarm())
                || (alarm.getiAlarmTypeId() == 14 && alarm.isP2PProDevice());
    }


    /**
     * 获取设备是否支持识别类告警
     */

    private Observable<Boolean> getIdentifyAlarmTypeAbility() {
       // Each subscription emits exactly one value. It is true if any of the three identify
       // abilities is supported. A null device or a device error gives false instead of an error.
       // If nothing arrives within 3000 ms, the timeout fails the stream with an error rather than
       // emitting false.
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
        // The channel numbers sent with the request come from alarmHost, but only entries matching
        // alarm's own channel are examined.
        tdEasyDevice.getP2PChannelEnableConfig(alarm.getiChannelNum(), getChannelINumList(alarmHost),
                new TDSDKListener.TDGetP2PChannelEnableConfigCallBack() {
                    @Override
                    public void onSuccess(JSONArray jsonArray) {
                        if (mView == null) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        // The dialog is hidden before the alarm check, so it closes on every
                        // success path.
                        mView.hiddenProgressDialog();
                        if (alarm == null) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        try {
                            // A null decode result returns without calling alarmMutexTypeName.
                            // Only the dialog is closed.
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
                                        // The first entry of type 0 on this alarm's channel makes
                                        // the result true and stops the scan. Channels with a
                                        // different number, null entries and null lists are
                                        // skipped. If no type 0 is found, the result falls through
                                        // to false.
                                        for (int i = 0; i < lists.size(); i++) {
                                            AlarmEnable alarmEnable = lists.get(i);
                                            if (alarmEnable == null) {
                                                continue;
                                            }
                                            long type = alarmEnable.getType();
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
                        // A device error resolves to "no mutex" after closing the dialog.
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
                // A null bean returns without resolving the mutex state. Only the dialog is
                // hidden.
                if (cgiMotionDetectionBean == null) {
                    return;
                }
                // Any one of the three motion-detection switches being on counts as a mutex.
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
                // A failed query is treated as "no mutex", so the flow can continue.
                alarmMutexTypeName(false);
            }
        });
    }

    /**
     * 获取哭声检测告警开关
     */
    private void getCryDetectionAlarm(){
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // When the switch should not be shown, the image is hidden and the device is not queried.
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
        // Same gate as the cry switch, followed by the pet-state read.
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
        // Same gate as the cry switch, followed by the fence-state read.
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
        // Same gate as the cry switch, followed by the face-state read.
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
        // zip waits for both sources and pairs their first values. If either source errors instead
        // of emitting, no map reaches doOnNext.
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
                        // Without cry support the alarm is never treated as mutually exclusive,
                        // whatever isMutex says. A mutex is reported only when support and isMutex
                        // are both true.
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
                .subscribe();
    }

    /**
     * 获取哭声检测告警开关
     */
    private void getCryDetectionAlarmState() {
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
        // The dialog is shown only after all guards pass, so the early returns above leave no
        // dialog open.
        mView.showMyProgressDialog();
        tdEasyDevice.getCryDetectionAlarmState(alarm.getiChannelNum(), new TDSDKListener.TDCryDetectionAlarmStateCallBack() {
            @Override
            public void onSuccess(CGICarDetectionCapBean capBean) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();

                // The cached state is overwritten even with null. A failed read therefore clears
                // the earlier value, and changeSmartAlarmAbilityByComputingPower stops treating
                // the switch as on. onError keeps the previous value.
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
                // A null result also replaces the cached fence state, so type 18 no longer skips
                // the computing-power check.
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
                // A null result also replaces the cached face state, so type 19 no longer skips
                // the computing-power check.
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
                // A null result also replaces the cached pet state, so type 17 no longer skips the
                // computing-power check.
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

}
