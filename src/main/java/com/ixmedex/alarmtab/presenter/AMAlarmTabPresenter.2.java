package com.ixmedex.alarmtab.presenter;

import android.text.TextUtils;
import com.ixmedex.alarmtab.bean.AlarmTypeBean;
import com.ixmedex.alarmtab.contract.AMAlarmTabContract;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.mobile.commonlibrary.business.valueAddedModule.provider.IVSMProvider;
import com.mobile.commonlibrary.business.valueAddedModule.provider.VSMCloudStorageContract;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.CloudRecordInfo;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.SupportAITagBean;
import com.mobile.commonlibrary.common.ability.TDCommonAbilityManager;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function7;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the alarm tab: works out which alarm types a host and channel support and hands
 * the combined result to the view as one AlarmTypeBean.
 */
public class AMAlarmTabPresenter implements AMAlarmTabContract.AlarmTabPresenter {

    /**
     * Checked at the start of a query and again when the result arrives, so a result that arrives
     * after the view is gone is dropped.
     */
    private AMAlarmTabContract.AlarmTabView mView;

    /**
     * Holds the last bean delivered to the view. It is replaced only when a non-null result
     * reaches a non-null view.
     */
    private AlarmTypeBean mAlarmTypeBean;

    /**
     * Runs seven capability lookups in parallel and zips them into one bean. If the view, host,
     * channel or easy device is null, it returns without querying and the view gets no callback.
     */
    @Override
    public void getAlarmTypeData(final Host host, final Channel channel) {
        if (mView == null){
            return;
        }
        if (host == null){
            return;
        }
        if (channel == null){
            return;
        }
        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice==null)  
            return; 
        //查询AI云升级能力    
        boolean isBuyAI = false;
        // If the routing lookup gives no provider, AI is treated as not bought, and the AI tag
        // lookup later emits an empty list without a network call.
        CloudBuyStateProvider iCloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
        if (iCloudBuyStateProvider!=null) {
            isBuyAI = iCloudBuyStateProvider.isHostBuyAIEventAndUsing(host);
        }
        // Anonymous classes can only capture effectively final locals, so the mutable flag is
        // copied here.
        final boolean finalIsBuyAI = isBuyAI;
        // Holds resource keys for alarm types that are switched off. In the local config list, a
        // state of 1 means supported and any other state adds the type here. If the list is empty,
        // the lookups below skip the cache and query the device.
        final ArrayList<String> noSupportAlarmTypes = new ArrayList<>();
        List<RemoteConfigInfo> hostAbilityList = TDCommonAbilityManager.getInstance().getLocalConfigList(host.getStrId());
        for (RemoteConfigInfo remoteConfigInfo : hostAbilityList) {
            if (remoteConfigInfo.getConfigName().equals("alarmMotion")){    //移动侦测
                if (remoteConfigInfo.getState() != 1 ){
                    noSupportAlarmTypes.add("am_type_motion_alarm");
                }
            }
            // Picture loss is always listed as unsupported for IP cameras, even when the config
            // state is 1.
            if (remoteConfigInfo.getConfigName().equals("alarmLost")
                    &&(remoteConfigInfo.getState() != 1 ||host.getiDevTypeId() == DevType.IpCamera.getValue())){   //画面丢失
                noSupportAlarmTypes.add("am_type_lost_alarm");
            }
            if (remoteConfigInfo.getConfigName().equals("alarmCover")){     //镜头遮挡
                if (remoteConfigInfo.getState() != 1){
                    noSupportAlarmTypes.add("am_type_cover_alarm");
                }
            }
            if (remoteConfigInfo.getConfigName().equals("alarmIntel")){     //智能侦测
                if (remoteConfigInfo.getState() != 1 ){
                    noSupportAlarmTypes.add("am_type_intel_alarm");
                }
            }
            if (remoteConfigInfo.getConfigName().equals("alarmPort")){     //端口告警
                if (remoteConfigInfo.getState() != 1){
                    noSupportAlarmTypes.add("am_type_alarmport_alarm");
                }
            }
            if (remoteConfigInfo!= null && remoteConfigInfo.getConfigName().equals("alarmCallBy")){    //可视对讲能力
                if (remoteConfigInfo.getState() != 1){
                    noSupportAlarmTypes.add("am_alarm_device_call");
                }
            }
            if (remoteConfigInfo!= null && !TextUtils.isEmpty(remoteConfigInfo.getConfigName()) && remoteConfigInfo.getConfigName().equals("alarmCryDetection")){    //哭声检测能力
                if (remoteConfigInfo.getState()!= 1){
                    noSupportAlarmTypes.add("am_alarm_cry");
                }
            }
            if (remoteConfigInfo!= null && !TextUtils.isEmpty(remoteConfigInfo.getConfigName()) && remoteConfigInfo.getConfigName().equals("alarmPetDetection")){    //宠物检测能力
                if (remoteConfigInfo.getState() != 1){
                    noSupportAlarmTypes.add("am_alarm_pet");
                }
            }
            if (remoteConfigInfo.getConfigName().equals("alarmDetectionFence")) {   //电子围栏
                if (remoteConfigInfo.getState() != 1 ){
                    noSupportAlarmTypes.add("am_electronic_fence_detection");
                }
            }
            if(remoteConfigInfo.getConfigName().equals("alarmDetectionFaceRecognition")){   //人脸识别
                if (remoteConfigInfo.getState() != 1){
                    noSupportAlarmTypes.add("am_alarm_face_recognition");
                }
            }
        }
        // Every source passed to the zip below must emit exactly one value and complete on every
        // path. A source that never emits stops the zip, and the view is never refreshed.
        Observable<Boolean> alarmCryDetectionObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // The cached entry is read only when at least one type was flagged above. A cached
                // state of 1 gives true, and any other state gives false.
                if (!noSupportAlarmTypes.isEmpty()){
                    //从缓存中查询
                    RemoteConfigInfo remoteConfigInfo = TDCommonAbilityManager.getInstance().getLocalConfigByName(host.getStrId(),"alarmCryDetection");
                    if (remoteConfigInfo != null){
                        emitter.onNext(remoteConfigInfo.getState() == 1);
                        emitter.onComplete();
                        BCLLog.i("AMAlarmManagerFragment","end_get_alarmCryDetectionObservable__from_CommonAbilityCash");
                        return;
                    }
                }
                //NVR类型，直接返回false
                if (host.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                // When the device work state is 1, the device is not queried and the type is
                // reported as unsupported.
                if(easyDevice.getDeviceWorkState() == 1) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                easyDevice.getCryDetectionAlarmEnable(new TDSDKListener.TDCryDetectionAlarmEnableCallBack() {
                    @Override
                    public void onSuccess(boolean enable) {
                        // Writes the answer back as 1 or 0 under the same config name, so a later
                        // call can find it in the cache instead of asking the device.
                        TDCommonAbilityManager.getInstance().setAlarmEnable("alarmCryDetection",  enable ? 1 : 0, host.getStrId());
                        if (emitter!=null) {
                            emitter.onNext(enable);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorState) {
                        // A device error is reported as unsupported rather than as an Rx error, so
                        // the zip still gets its value.
                        if (emitter!=null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        // Same order as the cry detection lookup: cache, then server type, then work state, then
        // device query. It uses the pet detection key.
        Observable<Boolean> alarmPetDetectionObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (!noSupportAlarmTypes.isEmpty()){
                    //从缓存中查询
                    RemoteConfigInfo remoteConfigInfo = TDCommonAbilityManager.getInstance().getLocalConfigByName(host.getStrId(),"alarmPetDetection");
                    if (remoteConfigInfo != null){
                        emitter.onNext(remoteConfigInfo.getState() == 1);
                        emitter.onComplete();
                        BCLLog.i("AMAlarmManagerFragment","end_get_alarmPetDetectionObservable__from_CommonAbilityCash");
                        return;
                    }
                }
                //NVR类型，直接返回false
                if (host.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                if(easyDevice.getDeviceWorkState() == 1) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                easyDevice.getPetDetectionAlarmEnable(new TDSDKListener.TDPetDetectionAlarmEnableCallBack() {
                    @Override
                    public void onSuccess(boolean enable) {
                        TDCommonAbilityManager.getInstance().setAlarmEnable("alarmPetDetection",  enable ? 1 : 0, host.getStrId());
                        if (emitter!=null) {
                            emitter.onNext(enable);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorState) {
                        if (emitter!=null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        // Emits a bean with the intelligent alarm flag set. Person, car and screen change support
        // are filled from the channel's cache or, failing that, from the device.
        Observable<AlarmTypeBean> intelligentObservable = Observable.create(new ObservableOnSubscribe<AlarmTypeBean>() {
            @Override
            public void subscribe(final ObservableEmitter<AlarmTypeBean> emitter) {
                //智能检测 能力查询
                boolean intelligent = easyDevice.isEnableIntelAlarm(channel.getStrId(), channel.getiNum());
                // This instance becomes the zipped result and is later given the remaining fields
                // in the zip function.
                final AlarmTypeBean bean = new AlarmTypeBean();
                bean.setEnableIntelAlarm(intelligent);  //标记是否有智能侦测能力
                //无智能侦测能力，不查询细分AI能力
                if (!intelligent){
                    emitter.onNext(bean);
                    emitter.onComplete();
                }else{
                    //从缓存中获取
                    List<RemoteConfigInfo> abilityList = TDCommonAbilityManager.getInstance().getLocalConfigList(channel.getStrId());
                    //1.查询识别人类型能力
                    RemoteConfigInfo isSupportPerson = TDCommonAbilityManager.getInstance().getLocalConfigByNameFromList(abilityList,channel.getStrId(),"identifyPersonEnable");
                    // A missing cache entry leaves that support flag at the bean's default.
                    if(isSupportPerson != null){
                        bean.setPersonSupport(isSupportPerson.getState() == 1);
                    }

                    //2.查询识别车类型能力
                    RemoteConfigInfo isSupportCar = TDCommonAbilityManager.getInstance().getLocalConfigByNameFromList(abilityList,channel.getStrId(),"identifyCarEnable");
                    if (isSupportCar != null){
                        bean.setCarSupport(isSupportCar.getState() == 1);
                    }

                    //3.查询画面变化能力
                    RemoteConfigInfo isSupportScreenChange = TDCommonAbilityManager.getInstance().getLocalConfigByNameFromList(abilityList,channel.getStrId(),"identifyAllEnable");
                    if (isSupportScreenChange != null){
                        bean.setScreenChangeSupport(isSupportScreenChange.getState() == 1);
                    }


                    //只要一项能力有就从缓存中取
                    if (isSupportPerson != null || isSupportCar != null || isSupportScreenChange != null ){
                        // One cached entry is enough to skip the device query. For example, a
                        // cached person entry alone means car and screen change stay at their
                        // defaults.
                        emitter.onNext(bean);
                        emitter.onComplete();
                        return;
                    }
                    //走到这里缓存中无记录
                    //4.设备工作状态为1时不去SDK查
                    if(easyDevice.getDeviceWorkState() == 1) {
                        // When the device is not queried, only the intelligent alarm flag is set
                        // on the bean.
                        emitter.onNext(bean);
                        emitter.onComplete();
                        return;
                    }
                    //5.如果3个能力都无，再查询SDK能力
                    easyDevice.getIdentifyAlarmTypeAbility(channel.getiNum(), new TDSDKListener.TDGetIdentifyAlarmCallBack() {
                        @Override
                        public void onSuccess(boolean isRecognizePersonSupport, boolean isRecognizeCarSupport, boolean isRecognizeAllSupport) {
                            if (emitter!=null && bean != null) {
                                bean.setPersonSupport(isRecognizePersonSupport);
                                bean.setCarSupport(isRecognizeCarSupport);
                                bean.setScreenChangeSupport(isRecognizeAllSupport);
                                emitter.onNext(bean);
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onError(int errorCode, String msg) {
                            // On error the bean is still emitted with only the intelligent alarm
                            // flag set, so the zip can complete.
                            if (emitter != null) {
                                emitter.onNext(bean);
                                emitter.onComplete();
                            }
                        }
                    });
                }
            }
        }).subscribeOn(Schedulers.computation());

        //再查询是否点亮了ai 的云服务
        Observable<Boolean> isAIOpenObserver = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                if (host == null && emitter!=null){
                    emitter.onNext(false);
                    emitter.onComplete();
                }
                // The switch request covers one entry: this host's id with channel number 0.
                final ArrayList<HashMap<String, Object>> devList = new ArrayList<>();
                HashMap<String, Object> map = new HashMap<>();
                map.put("hostId", host.getStrId());
                map.put("channelNo", 0);
                devList.add(map);
                TDDataSDK.getInstance().getP2PProRecordSwitch(1, devList, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String s) {
                        // Only ret 0 is parsed. Then only the first element of content is used,
                        // and the first tagSwitch with tagId 0 in any channel decides the result.
                        // For example,
                        // {"ret":0,"content":[{"channelSwitchList":[{"tagSwitch":[{"tagId":0,"switchValue":1}]}]}]}
                        // gives true.
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getInt("ret") == 0) {
                                JSONArray contentArray = object.getJSONArray("content");
                                if (contentArray.length() > 0) {
                                    JSONObject contentObjct =  contentArray.getJSONObject(0);
                                    if (contentObjct != null) {
                                        JSONArray channelSwitchList =  contentObjct.getJSONArray("channelSwitchList");;
                                        if (channelSwitchList.length() > 0) {
                                            for (int i =0; i < channelSwitchList.length(); i++) {
                                                JSONObject channelSwitchObj = channelSwitchList.optJSONObject(i);
                                                if (channelSwitchObj != null) {
                                                    JSONArray tagSwitchArray = channelSwitchObj.optJSONArray("tagSwitch");
                                                    if (tagSwitchArray != null) {
                                                        for (int j =0; j < tagSwitchArray.length(); j++) {
                                                            JSONObject tagSwitchObject = tagSwitchArray.getJSONObject(j);
                                                            if (tagSwitchObject != null) {
                                                                int tagId = tagSwitchObject.optInt("tagId");
                                                                int switchValue = tagSwitchObject.optInt("switchValue");
                                                                //只取tagId == 0 的开关值
                                                                if (tagId == 0) {
                                                                    if (emitter != null) {
                                                                        emitter.onNext(switchValue == 1);
                                                                        emitter.onComplete();
                                                                    }
                                                                    // Returning here skips the fallback emission below,
                                                                    // so the emitter gets only one value.
                                                                    return;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }catch (Exception e){
                            // A parse exception is only logged. Control falls through to the false
                            // emission below.
                            BCLLog.i("cloudSet","error "+e.getMessage());
                        }
                        // Reached when ret is not 0, any list is empty, no tagId 0 entry exists,
                        // or parsing failed. All of these count as AI not switched on.
                        if (emitter != null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFailed(int i) {
                        if (emitter != null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        //人脸识别能力查询
        Observable<Boolean> faceObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            // Face recognition lookup, in the same order as cry detection, keyed by the face
            // recognition config name.
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (!noSupportAlarmTypes.isEmpty()){
                    //从缓存中查询
                    RemoteConfigInfo remoteConfigInfo = TDCommonAbilityManager.getInstance().getLocalConfigByName(host.getStrId(),"alarmDetectionFaceRecognition");
                    if (remoteConfigInfo != null){
                        emitter.onNext(remoteConfigInfo.getState() == 1);
                        emitter.onComplete();
                        BCLLog.i("AMAlarmManagerFragment","end_get_alarmFaceRecognitionObservable__from_CommonAbilityCash");
                        return;
                    }
                }
                //NVR类型，直接返回false
                if (host.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                if(easyDevice.getDeviceWorkState() == 1) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                easyDevice.getFaceRecognitionAlarmEnable(new TDSDKListener.TDFaceRecognitionAlarmEnableCallBack() {
                    @Override
                    public void onSuccess(boolean enable) {
                        TDCommonAbilityManager.getInstance().setAlarmEnable("alarmDetectionFaceRecognition",  enable ? 1 : 0, host.getStrId());
                        if (emitter!=null) {
                            emitter.onNext(enable);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorState) {
                        if (emitter!=null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        //电子围栏能力查询
        Observable<Boolean>  fenceObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            // Electronic fence lookup, in the same order as cry detection, keyed by the fence
            // config name.
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (!noSupportAlarmTypes.isEmpty()){
                    //从缓存中查询
                    RemoteConfigInfo remoteConfigInfo = TDCommonAbilityManager.getInstance().getLocalConfigByName(host.getStrId(),"alarmDetectionFence");
                    if (remoteConfigInfo != null){
                        emitter.onNext(remoteConfigInfo.getState() == 1);
                        emitter.onComplete();
                        BCLLog.i("AMAlarmManagerFragment","end_get_alarmFenceDetectionObservable__from_CommonAbilityCash");
                        return;
                    }
                }
                //NVR类型，直接返回false
                if (host.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                if(easyDevice.getDeviceWorkState() == 1) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                easyDevice.getFenceDetectionAlarmEnable(new TDSDKListener.TDFenceDetectionAlarmEnableCallBack() {
                    @Override
                    public void onSuccess(boolean enable) {
                        TDCommonAbilityManager.getInstance().setAlarmEnable("alarmDetectionFence",  enable ? 1 : 0, host.getStrId());
                        if (emitter!=null) {
                            emitter.onNext(enable);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorState) {
                        if (emitter!=null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());


        //获取支持设备AI能力信息
        Observable<ArrayList<SupportAITagBean>> getDeviceAIAbilityObservable = Observable.create(new ObservableOnSubscribe<ArrayList<SupportAITagBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<ArrayList<SupportAITagBean>> emitter) throws Exception {
                // Without the AI purchase, an empty tag list is emitted and the server is not
                // called.
                if (!finalIsBuyAI){
                    if (emitter != null) {
                        emitter.onNext(new ArrayList<SupportAITagBean>());
                        emitter.onComplete();
                    }
                    return;
                }
                IVSMProvider iVSMProvider = (IVSMProvider)ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
                if (iVSMProvider != null) {
                    // The request body is a one-element array, for example [{"iotId":"<channel
                    // id>","ownerId":"<host owner id>"}]. A JSON exception is printed, and the
                    // array may then be sent without that element.
                    JSONArray dataArray = new JSONArray();
                    JSONObject o = new JSONObject();
                    try {
                        o.put("iotId",channel.getStrId());
                        String ownerId = host.getStrOwnerId();
                        o.put("ownerId",ownerId);
                        dataArray.put(o);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    iVSMProvider.getProAIActiveSimple("CLOUD_DISK", dataArray.toString(), new VSMCloudStorageContract.VSMCloudAndAIStorageListener() {
                        @Override
                        public void getActiveSimpleSuccess(List<CloudRecordInfo> list) {
                            ArrayList<SupportAITagBean> supportAITags = null;
                            if (list!=null && !list.isEmpty()){
                                //只查询一个设备，直接取第一个
                                CloudRecordInfo cloudRecordInfo = list.get(0);
                                if(cloudRecordInfo!=null){
                                    supportAITags = cloudRecordInfo.getSupportAITags();
                                }
                            }
                            // A null tag list becomes an empty list, so the zip function never
                            // receives null tags.
                            if (supportAITags == null){
                                supportAITags = new ArrayList<>();
                            }
                            if (emitter!=null) {
                                emitter.onNext(supportAITags);
                                emitter.onComplete();
                            }
                        }
                        @Override
                        public void getActiveFail(int errorCode) {
                            if (emitter!=null) {
                                emitter.onNext(new ArrayList<SupportAITagBean>());
                                emitter.onComplete();
                            }
                        }
                    });
                }
            }
        }).subscribeOn(Schedulers.computation());

        //所有能力查询完成后组装AlarmTypeBean对象，再进行显示刷新
        Observable.zip(alarmCryDetectionObservable, alarmPetDetectionObservable, intelligentObservable, getDeviceAIAbilityObservable, isAIOpenObserver, faceObservable,fenceObservable, new Function7<Boolean, Boolean, AlarmTypeBean, ArrayList<SupportAITagBean>, Boolean, Boolean, Boolean, AlarmTypeBean>() {
            @Override
            public AlarmTypeBean apply(Boolean enableCryAlarm, Boolean enablePetAlarm, AlarmTypeBean bean, ArrayList<SupportAITagBean> supportAITagBeans, Boolean isAIOpen, Boolean isSupportFace, Boolean isSupportFence) throws Exception {
                // The bean from the intelligent lookup is reused as the result. The other six
                // values are copied onto it.
                if (bean != null){
                    bean.setCrySupport(enableCryAlarm);
                    bean.setPetSupport(enablePetAlarm);
                    bean.setSupportAITags(supportAITagBeans);  //设备支持的AI能力 人，车等
                    bean.setAIOpen(isAIOpen);   //AI服务是否已经点亮
                    bean.setFaceSupport(isSupportFace);
                    bean.setFenceSupport(isSupportFence);
                }
                return bean;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<AlarmTypeBean>() {
                    @Override
                    public void accept(AlarmTypeBean alarmTypeBean) throws Exception {
                        // The view can be cleared while the lookups are running. In that case the
                        // result is logged and dropped.
                        if (mView == null){
                            BCLLog.e("mView == null");
                            return;
                        }
                        if (alarmTypeBean == null){
                            BCLLog.e("intelligent == null");
                            return;
                        }
                        // The bean is stored before the view refresh, so mAlarmTypeBean matches
                        // what the view was last given.
                        mAlarmTypeBean = alarmTypeBean;
                        mView.refreshAlarmTypeAbility(alarmTypeBean);
                    }
                }).subscribe();
    }


}
