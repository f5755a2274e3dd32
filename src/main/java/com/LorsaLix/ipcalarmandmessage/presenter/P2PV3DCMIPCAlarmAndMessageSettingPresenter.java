/*
 * Reads and writes a camera host's alarm, push and offline-alarm switches through a TDEasyDevice
 * fetched from TDEasySDK by the host's string id, and reports each outcome to the contract view.
 * Reads that need several device answers are built as RxJava Observables that each emit a single
 * value, falling back to false, an empty JSONArray or an empty bean on error. These are zipped
 * together, and the merged result is handled on the Android main thread. channelEnableGetConfig
 * builds the channel list and setCannelsData filters it and delivers it, while getAlarmOpenSate
 * refines one channel's switches with detection and notice state. mEasyDevice and
 * isSupportStrategy are shared across these calls: getActiveStrategyEnable sets isSupportStrategy
 * before it calls channelEnableGetConfig, and setChannelEnable and getAlarmOpenSate return early
 * until some earlier call has set mEasyDevice.
 */
package com.LorsaLix.ipcalarmandmessage.presenter;

import android.content.Context;

import com.LorsaLix.R;
import com.LorsaLix.channelalarmandmessage.view.P2PV3DCMChannelAlarmAndMessageSettingActivity;
import com.LorsaLix.ipcalarmandmessage.contract.P2PV3DCMIPCAlarmAndMessageSettingContract;
import com.LorsaLix.ipcalarmandmessage.view.P2PV3DCMIPCAlarmAndMessageSettingActivity;
import com.LorsaLix.remotesetting.util.P2PV3DCMAlarmEnableDecodeUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.bean.CGICarDetectionCapBean;
import com.mobile.basesdk.bean.CGIFaceRecognitionCapBean;
import com.mobile.basesdk.bean.CGIFenceDetectionCapBean;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.CGIPetDetectionCapBean;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.utils.NetUtils;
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
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function6;
import io.reactivex.functions.Function8;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class P2PV3DCMIPCAlarmAndMessageSettingPresenter implements P2PV3DCMIPCAlarmAndMessageSettingContract.Presenter {
    /**
     * Alarm type codes compared with AlarmEnable.getType() when setCannelsData prunes the channel
     * lists; only TYPE_LOST_ALARM and TYPE_INTEL_ALARM are read in this class.
     */
    private static final int TYPE_MOTION_ALARM =0;
    private static final int TYPE_LOST_ALARM =1;
    private static final int TYPE_COVER_ALARM =2;
    private static final int TYPE_INTEL_ALARM =3;

    /**
     * Device handle shared by every method. Each host-taking entry point overwrites it with the
     * device for that host, and setChannelEnable, getAlarmOpenSate, setCannelsData and
     * setChannelIntel rely on the value left by an earlier call.
     */
    private TDEasyDevice mEasyDevice;
    private P2PV3DCMIPCAlarmAndMessageSettingContract.View view;
    private Context context;
    /**
     * Retry counter for error code 10086 in getP2PChannelEnableConfig. It is reset to 0 each time
     * that Observable is subscribed, so every zip in channelEnableGetConfig starts a fresh count.
     */
    private int channelEnableConfigCont;
    /**
     * Set by getActiveStrategyEnable and read in setCannelsData. When true, the requested
     * channel's TYPE_INTEL_ALARM entries are removed from the list.
     */
    private boolean isSupportStrategy;

    /**
     * Keeps the context and the view until onDetach nulls both. After that, isViewAttach returns
     * false and isShareNoPermissionDevice returns false.
     */
    public P2PV3DCMIPCAlarmAndMessageSettingPresenter(Context context, P2PV3DCMIPCAlarmAndMessageSettingContract.View view){
        this.context=context;
        this.view=view;
    }

    /**
     * Refreshes mEasyDevice for the host and asks the device whether the offline alarm is on. A
     * null host or an unknown device returns without telling the view; otherwise the flag reaches
     * setOffLineState, or a failure toast is shown.
     */
    @Override
    public void getP2POffLineAlarmEnable(Host host) {
        if (host==null){
            return;
        }
        mEasyDevice=TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice ==null){
            return;
        }
        mEasyDevice.getP2POffLineAlarmEnable(new TDSDKListener.TDGetP2POffLineAlarmEnableCallBack() {
            @Override
            public void onSuccess(boolean enable) {
                // The SDK answers asynchronously, so the view may already have been detached by
                // onDetach when this runs.
                if (!isViewAttach()){
                    return;
                }
                view.setOffLineState(enable);
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()){
                    return;
                }
                view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_acquire_offline_enable_fail));
            }
        });
    }


    /**
     * Same flow as getP2POffLineAlarmEnable, but for the push switch. The second argument to
     * setPushEnableState is false because no loading dialog was shown for this read, in line with
     * how setP2PAlarmPush passes its own dialog flag.
     */
    @Override
    public void getP2PAlarmPushEnable(Host host) {
        if (host==null){
            return;
        }
        mEasyDevice=TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice ==null){
            return;
        }
        // The two zero arguments match the ones setP2PAlarmPush passes when it writes the same
        // switch.
        mEasyDevice.getP2PAlarmPushEnable(0, 0, new TDSDKListener.TDGetP2PAlarmPushEnableCallBack() {
            @Override
            public void onSuccess(boolean enable) {
                if (!isViewAttach()){
                    return;
                }
                view.setPushEnableState(enable,false);
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()){
                    return;
                }
                view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_acquire_alarm_push_fail));
            }
        });
    }

    /**
     * Settles isSupportStrategy and then always continues into channelEnableGetConfig with the
     * same host and channel number, whether the query succeeds, fails or is skipped. Only a null
     * host, a detached view or an unknown device stops the chain; the last of these reports
     * channelEnableGetConfigError.
     */
    @Override
    public void getActiveStrategyEnable(final Host host, final int channelNum) {
        if (host==null){
            BCLLog.e("host == null");
            return;
        }
        if(!isViewAttach()){
            return;
        }
        mEasyDevice=TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice ==null){
            view.channelEnableGetConfigError();
            return;
        }
        // Devices without CGI ability are not asked and are treated as not supporting the
        // strategy, so their intel entries stay in the list.
        if (!mEasyDevice.getSupportCGIAbility()){
            isSupportStrategy=false;
            channelEnableGetConfig(host,channelNum);
            return;
        }
        mEasyDevice.getActiveStrategyEnable(channelNum, new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int iValue) {
                // Only a value of exactly 1 enables the strategy; 0, 2 or any other value count as
                // unsupported.
                if(iValue==1){
                    isSupportStrategy=true;
                }else {
                    isSupportStrategy=false;
                }
                channelEnableGetConfig(host,channelNum);
            }

            // A failed query is treated like an unsupported one, so the channel list still loads
            // instead of the screen waiting on this call.
            @Override
            public void onError(int errorCode) {
                isSupportStrategy=false;
                channelEnableGetConfig(host,channelNum);
            }
        });
    }

    /**
     * Loads the full per-channel alarm list for the host. The progress dialog shown here is hidden
     * either in doOnNext or in the error consumer. The decoded list then goes to setCannelsData,
     * directly for IpCamera hosts or through setChannelIntel for other types, and that method
     * delivers it to the view.
     */
    @Override
    public void channelEnableGetConfig(final Host host, final int channelNum) {
        if(!isViewAttach()){
            return;
        }
        if (host==null){
            view.channelEnableGetConfigError();
            return;
        }
        mEasyDevice=TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice ==null){
            view.channelEnableGetConfigError();
            return;
        }
        view.showMyProgressDialog();

        // Copies the device's capability values onto the host before the zip starts, because
        // setCannelsData later reads the channel-alarm-type flag and the device type from the
        // host, not from the device.
        host.setChannelAlarmTypeEnable(mEasyDevice.isChannelAlarmTypeEnable());
        host.setiDevTypeId(mEasyDevice.getiDevTypeId());
        host.setIntelAlarmEnable(mEasyDevice.isIntelAlarmEnable());
        host.setiChannelCount(mEasyDevice.getiChannelCount());
        // zip waits for one value from each of the six sources. Each source has a 3000 ms timeout,
        // so a silent device fails the whole zip into the error consumer, which hides the dialog
        // and reports channelEnableGetConfigError.
        Observable.zip(getP2PChannelEnableConfig(mEasyDevice,host,channelNum), getCryDetectionAlarmEnable(mEasyDevice,host),getPetDetectionAlarmEnable(mEasyDevice,host),getFenceDetectionAlarmEnable(mEasyDevice,host),getAlertAndPresetAbility(mEasyDevice,host,channelNum),getFaceRecognitionEnableAlarmEnable(mEasyDevice,host,channelNum),
                new Function6<JSONArray,Boolean,Boolean,Boolean,Boolean,Boolean,List<Channel>>() {
                    @Override
                    public List<Channel> apply(JSONArray jsonArray, Boolean cryEnable, Boolean petEnable, Boolean fenceEnable, Boolean presetAndModeState, Boolean faceEnable) throws Exception {
                        List<Channel> channels=null;
                        try {
                            channels = P2PV3DCMAlarmEnableDecodeUtils.decode(host,context,jsonArray,false);
                            P2PV3DCMAlarmEnableDecodeUtils.decodeOther(channels,cryEnable,petEnable,presetAndModeState,fenceEnable,faceEnable);
                        } catch (Exception e) {
                            view.channelEnableGetConfigError();
                            e.printStackTrace();
                        }
                        // RxJava 2 rejects null items, so a failed decode yields an empty list;
                        // doOnNext treats an empty list as an error.
                        return channels != null ? channels : new ArrayList<Channel>();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<List<Channel>>() {
            @Override
            public void accept(final List<Channel> channels) throws Exception {
                if (view!=null){
                    view.hiddenProgressDialog();
                }
                if (host == null || channels == null || channels.isEmpty()) {
                    if (view!=null){
                        view.channelEnableGetConfigError();
                    }
                    return;
                }
                // For IpCamera hosts, the intel flag decoded for the first channel is copied onto
                // the host's first stored channel, and the list goes straight to setCannelsData.
                // Other device types first merge per-channel intel permission in setChannelIntel.
                if (host.getiDevTypeId()== DevType.IpCamera.getValue()){
                    if (host.getChannels().size() > 0 && channels != null) {
                        host.getChannels().get(0).setEnableIntelAlarm(channels.get(0).isEnableIntelAlarm());
                    }
                    setCannelsData(channels,host,channelNum);
                }else {
                    setChannelIntel(channels, host, channelNum);
                }
            }
        }).subscribe(new Consumer<List<Channel>>() {
            @Override
            public void accept(List<Channel> channels) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                BCLLog.e("channelEnableGetConfig error: " + throwable);
                if (view!=null){
                    view.hiddenProgressDialog();
                    view.channelEnableGetConfigError();
                }
            }
        });
    }
    /**
     * Emits true only when the device reports an alertState of 1. Hosts whose connection type is
     * neither ConnType ALI nor P2PPRO, a null host and a null device emit false without any query,
     * and a device error also emits false.
     */
    private Observable<Boolean> getAlertAndPresetAbility(final TDEasyDevice easyDevice, final Host host,final int channelNum){
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                if (easyDevice==null||host==null||(host.getiConnType()!= TDEnumeration.ConnType.ALI.getValue()&&host.getiConnType()!= TDEnumeration.ConnType.P2PPRO.getValue())){
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                easyDevice.getAlertAndPresetAbility(channelNum, new TDSDKListener.TDGetAlertAndPresetAbilityCallBack() {
                    @Override
                    public void onSuccess(int alertState, int presetState) {
                        if (emitter!=null){
                            emitter.onNext(alertState==1);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (emitter!=null){
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
    }
    /**
     * Wraps the recursive request so that each subscription resets channelEnableConfigCont to 0
     * first. The 3000 ms timeout counts until the first emission, so it covers all retry attempts
     * together, not each one.
     */
    private Observable<JSONArray> getP2PChannelEnableConfig(final TDEasyDevice easyDevice, final Host host,final int channelNum){
        return Observable.create(new ObservableOnSubscribe<JSONArray>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONArray> emitter) throws Exception {
                channelEnableConfigCont=0;
                getP2PChannelEnableConfig(easyDevice,host,channelNum,emitter);
            }
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
    }
    /**
     * Requests the enable config for the channel numbers the host currently lists, and re-enters
     * itself on error code 10086. The same emitter is passed down, so exactly one of the attempts
     * emits.
     */
    private void getP2PChannelEnableConfig(final TDEasyDevice easyDevice, final Host host, final int channelNum, final ObservableEmitter<JSONArray> emitter ){
        if (emitter==null){
            return;
        }
        if (easyDevice==null){
            emitter.onNext(new JSONArray());
            emitter.onComplete();
            return ;
        }
        easyDevice.getP2PChannelEnableConfig(channelNum, getChannelINumList(host), new TDSDKListener.TDGetP2PChannelEnableConfigCallBack() {
            @Override
            public void onSuccess(JSONArray body) {
                if (emitter!=null){
                    emitter.onNext(body);
                    emitter.onComplete();
                }
            }
            @Override
            public void onError(int errorCode) {
                //错误码10086时重试，超过3次返回空数据
                if (errorCode==10086){
                    // Trace: the first 10086 makes the count 1, then 2, then 3, and each of these
                    // retries. The fourth 10086 makes it 4, which is greater than 3, so at most
                    // four requests are sent before an empty array is emitted.
                    channelEnableConfigCont++;
                    if (channelEnableConfigCont>3){
                        if (emitter!=null){
                            emitter.onNext(new JSONArray());
                            emitter.onComplete();
                        }
                        // On giving up, the view is told about the error directly, in addition to
                        // the empty array that flows on into decode.
                        if (view!=null){
                            view.channelEnableGetConfigError();
                        }
                    }else {
                        getP2PChannelEnableConfig(easyDevice,host,channelNum,emitter);
                    }
                }else {
                    // Any other error code emits an empty array at once, with no retry and no
                    // direct error report; decode then works from that empty array.
                    if (emitter!=null){
                        emitter.onNext(new JSONArray());
                        emitter.onComplete();
                    }
                }
            }
        });
    }
    /**
     * Collects getiNum() of every non-null channel on the host, in list order. A null host or null
     * channel list gives an empty list, which is still sent to the device.
     */
    private ArrayList<Integer> getChannelINumList(Host host) {
        ArrayList<Integer> arrayList = new ArrayList<>();
        if (host==null){
            BCLLog.e("host == null");
            return arrayList;
        }
        List<Channel> list = host.getChannels();
        if (list==null){
            BCLLog.e("channels == null");
            return arrayList;
        }
        for (Channel channel:list){
            if (channel==null){
                continue;
            }
            arrayList.add(channel.getiNum());
        }
        return arrayList;
    }
    /**
     * Emits the device's cry-detection switch. Emits false without asking when the device is null
     * or when isShareNoPermissionDevice says the host is shared without remote permission. A
     * device error also emits false, so the zip in channelEnableGetConfig is never blocked by a
     * failure here.
     */
    private Observable<Boolean> getCryDetectionAlarmEnable(final TDEasyDevice easyDevice, final Host host){
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                if (easyDevice == null) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                if (isShareNoPermissionDevice(host)) {
                    //共享无权限
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                easyDevice.getCryDetectionAlarmEnable(new TDSDKListener.TDCryDetectionAlarmEnableCallBack() {
                    @Override
                    public void onSuccess(boolean enable) {
                        if (emitter != null) {
                            emitter.onNext(enable);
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
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
    }

    /**
     * Pet-detection counterpart of getCryDetectionAlarmEnable, with the same false fallbacks for a
     * null device, a shared host without permission and device errors.
     */
    private Observable<Boolean> getPetDetectionAlarmEnable(final TDEasyDevice easyDevice, final Host host){
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                if (easyDevice == null) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                if (isShareNoPermissionDevice(host)) {
                    //共享无权限
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                easyDevice.getPetDetectionAlarmEnable(new TDSDKListener.TDPetDetectionAlarmEnableCallBack() {
                    @Override
                    public void onSuccess(boolean enable) {
                        if (emitter != null) {
                            emitter.onNext(enable);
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
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
    }

    /**
     * Fence-detection counterpart of getCryDetectionAlarmEnable, with the same false fallbacks and
     * the same 3000 ms timeout.
     */
    private Observable<Boolean> getFenceDetectionAlarmEnable(final TDEasyDevice easyDevice, final Host host){
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                if (easyDevice == null) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                if (isShareNoPermissionDevice(host)) {
                    //共享无权限
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                easyDevice.getFenceDetectionAlarmEnable(new TDSDKListener.TDFenceDetectionAlarmEnableCallBack() {
                    @Override
                    public void onSuccess(boolean enable) {
                        if (emitter != null) {
                            emitter.onNext(enable);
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
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
    }

    /**
     * Face-recognition counterpart of getCryDetectionAlarmEnable. channelNum is accepted, but the
     * device call shown takes no channel argument.
     */
    private Observable<Boolean> getFaceRecognitionEnableAlarmEnable(final TDEasyDevice easyDevice, final Host host, final int channelNum){
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                if (easyDevice == null) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                if (isShareNoPermissionDevice(host)) {
                    //共享无权限
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                easyDevice.getFaceRecognitionAlarmEnable(new TDSDKListener.TDFaceRecognitionAlarmEnableCallBack() {
                    @Override
                    public void onSuccess(boolean enable) {
                        if (emitter != null) {
                            emitter.onNext(enable);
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
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());

    }

    /**
     * Prunes alarm entries in place according to host flags and device type, then delivers the
     * list to the view and hides the dialog. Those last two steps happen directly for IpCamera
     * hosts, and after a channel status query for all other types. It returns silently when
     * mEasyDevice is null, so the progress dialog is only hidden if doOnNext already did so.
     */
    private void setCannelsData(final List<Channel> channels, final Host host, final int channelNum){
        if (channels==null||host==null||mEasyDevice==null){
            BCLLog.e("channels == null || host == null || mEasyDevice == null");
            return;
        }
        //移除enable为-1的报警项
        if (host.isChannelAlarmTypeEnable()){
            for (int i=0;i<channels.size();i++){
                if (channels.get(i)==null){
                    continue;
                }
                List<AlarmEnable> alarmEnables = channels.get(i).getLists();
                if (alarmEnables==null){
                    continue;
                }
                Iterator<AlarmEnable> alarmEnableIterator = alarmEnables.iterator();
                while (alarmEnableIterator.hasNext()) {
                    AlarmEnable alarmEnable = alarmEnableIterator.next();
                    if (alarmEnable.getEnable() == -1) {
                        alarmEnableIterator.remove();
                    }
                }
            }
        }
        //如果该设备支持命令，移除列表里面的智能侦测的数据
        if (isSupportStrategy){
            // Only the channel whose getiNum() equals channelNum loses its TYPE_INTEL_ALARM
            // entries; other channels keep theirs.
            for (int i=0;i<channels.size();i++){
                if (channels.get(i)==null){
                    continue;
                }
                if (channels.get(i).getiNum()==channelNum){
                    List<AlarmEnable> alarmEnables = channels.get(i).getLists();
                    if (alarmEnables==null){
                        continue;
                    }
                    Iterator<AlarmEnable> it = alarmEnables.iterator();
                    while (it.hasNext()){
                        AlarmEnable alarmEnable=it.next();
                        if (alarmEnable.getType()==TYPE_INTEL_ALARM){
                            it.remove();
                        }
                    }
                }
            }

        }
        //去除单片机视频丢失
        if (host.getiDevTypeId()==DevType.IpCamera.getValue()){
          // The TYPE_LOST_ALARM type code is 1, and the entries are removed from every channel,
          // not just the requested one.
          for (int i=0;i<channels.size();i++){
              if (channels.get(i)==null){
                  continue;
              }
              List<AlarmEnable> alarmEnables = channels.get(i).getLists();
              if (alarmEnables==null){
                  continue;
              }
              Iterator<AlarmEnable> alarmEnableIterator = alarmEnables.iterator();
              while (alarmEnableIterator.hasNext()) {
                  AlarmEnable alarmEnable = alarmEnableIterator.next();
                  if (alarmEnable.getType()==TYPE_LOST_ALARM) {
                      alarmEnableIterator.remove();
                  }
              }
          }
        }

        // SmartCamera hosts lose both TYPE_LOST_ALARM (1) and TYPE_INTEL_ALARM (3) entries on
        // every channel, whatever isSupportStrategy holds.
        if (host.getiDevTypeId()==DevType.SmartCamera.getValue()){
            for (int i=0;i<channels.size();i++){
                if (channels.get(i)==null){
                    continue;
                }
                List<AlarmEnable> alarmEnables = channels.get(i).getLists();
                if (alarmEnables==null){
                    continue;
                }
                Iterator<AlarmEnable> alarmEnableIterator = alarmEnables.iterator();
                while (alarmEnableIterator.hasNext()) {
                    AlarmEnable alarmEnable = alarmEnableIterator.next();
                    if (alarmEnable.getType()==TYPE_LOST_ALARM||alarmEnable.getType()==TYPE_INTEL_ALARM) {
                        alarmEnableIterator.remove();
                    }
                }
            }
        }
        // IpCamera hosts skip the status query: every channel is marked with status 1 and
        // delivered at once. The return keeps the getChannelsStatus call below from running as
        // well.
        if (host.getiDevTypeId()==DevType.IpCamera.getValue()) {
            int count=channels.size();
            for (int i = 0; i < count; i++) {
                if (channels.get(i)==null){
                    continue;
                }
                channels.get(i).setStatus(1);
            }
            if (view!=null){
                view.channelEnableGetConfigResult(channels);
                view.hiddenProgressDialog();
            }
            return;
        }
        // Status entries are matched by the channel's getIndex() as a position in the returned
        // list, not by channel number. For example, with two statuses, a channel with index 2
        // keeps its decoded status, while index 1 takes list.get(1).getStatus().
        mEasyDevice.getChannelsStatus(new TDSDKListener.TDGetChannelsStatusCallback() {
            @Override
            public void onSuccess(List<TDChannelStatus> list) {
                if(null==list) {
                    if (view!=null){
                        view.channelEnableGetConfigResult(channels);
                        view.hiddenProgressDialog();
                    }
                }
                else {
                    int count = channels.size();
                    for (int i = 0; i < count; i++) {
                        if (channels.get(i)==null){
                            continue;
                        }
                        int index = channels.get(i).getIndex();
                        if (index < list.size() && index >= 0) {
                            if (channels.get(i).getStatus() != list.get(index).getStatus()) {
                                channels.get(i).setStatus(list.get(index).getStatus());
                            }
                        }
                    }
                    if (view!=null){
                        view.channelEnableGetConfigResult(channels);
                        view.hiddenProgressDialog();
                    }
                }
            }

            // A failed status query still delivers the pruned list with the decoded statuses, so
            // the screen is never left without data.
            @Override
            public void onError(int errorCode) {
                if (view!=null){
                    view.channelEnableGetConfigResult(channels);
                    view.hiddenProgressDialog();
                }
            }
        });

    }

    /**
     * Used for non-IpCamera hosts. It sets each channel's intel-alarm flag from the device's auth
     * list, matching on getiNum(), then hands off to setCannelsData. The handoff happens on
     * success and on error, so the list is delivered either way.
     */
    private void setChannelIntel(final List<Channel> channels, final Host host, final int channelNum) {
        if (channels == null || channels.size() == 0) {
            return;
        }
        mEasyDevice.getChannelAuthList(new TDSDKListener.TDGetChannelAuthListCallBack() {

            @Override
            public void onSuccess(List<TDChannelAuth> channelAuthList) {
                // Nested scan. When several auth entries share a number, the last one seen wins
                // for the channels with that number.
                for (int i = 0; i < channelAuthList.size(); i++) {
                    for (int j = 0; j < channels.size(); j++) {
                        if (channelAuthList.get(i).getiNum() == channels.get(j).getiNum()) {
                            channels.get(j).setEnableIntelAlarm(channelAuthList.get(i).isEnableIntelAlarm());
                        }
                    }
                }
                setCannelsData(channels, host, channelNum);
            }

            @Override
            public void onError(int errorCode) {
                setCannelsData(channels,host,channelNum);
                BCLLog.d("errorCode = " + errorCode);
            }
        });
    }

    @Override
    public void getAlarmExcludeConfig(final Host host, final int channelNum, final int type) {
    }
    /**
     * Writes the offline-alarm switch. The `close` flag is inverted into the device value, so
     * close=true sends 0 and close=false sends 1. No request is sent when the view is gone, the
     * host is null or the network is down; the last case shows a toast.
     */
    @Override
    public void setP2POffLineAlarmEnable(final Host host, boolean close) {
        if (view==null){
            return;
        }
        if (host==null){
            return;
        }
        if (!NetUtils.isConnected(context)){
            view.showToast(BCLStringUtils.getString(R.string.cl_net_fail));
            return;
        }
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        final int enable = !close ? 1 : 0;
        view.showMyProgressDialog();
        // The dialog is already shown at this point, so an unknown device must hide it before
        // returning, or it would stay on screen.
        if (mEasyDevice == null) {
            view.hiddenProgressDialog();
            return;
        }
        mEasyDevice.setP2POffLineAlarmEnable(enable, new TDSDKListener.TDSetP2POffLineAlarmEnableCallBack() {
            @Override
            public void onSuccess() {
                if (!isViewAttach()){
                    return;
                }
                view.hiddenProgressDialog();
                // The view gets the value that was written rather than a fresh read, so a success
                // reports enable==1 as the new state.
                view.setOffLineState(enable==1);
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()){
                    return;
                }
                view.hiddenProgressDialog();
                view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_menu_set_offline_alarm_enable_failed)+"("+errorCode+")");
            }
        });
    }

    /**
     * Writes the push switch with the same two leading zeros as getP2PAlarmPushEnable.
     * isShowLoadingDialog controls the dialog and is passed back through setPushEnableState. A
     * failure shows a toast only in dialog mode; otherwise the error is only logged.
     */
    @Override
    public void setP2PAlarmPush(final int enable, Host host, final boolean isShowLoadingDialog) {
         if (view==null){
             BCLLog.e("mView==null");
             return;
         }
         if (host==null){
             return;
         }
         if (isShowLoadingDialog) {
             view.showMyProgressDialog();
         }
         mEasyDevice=TDEasySDK.getInstance().getEasyDevice(host.getStrId());
         if (mEasyDevice ==null){
             if (isShowLoadingDialog) {
                 view.hiddenProgressDialog();
             }
             // An unknown device always gets a toast here, even when no dialog was requested,
             // unlike the device-error path below.
             view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_menu_set_alarm_push_failed));
             return;
         }
         mEasyDevice.setP2PAlarmPushEnable(0, 0, enable, new TDSDKListener.TDSetP2PAlarmPushEnableCallBack() {
             @Override
             public void onSuccess() {
                 if (!isViewAttach()){
                     return;
                 }
                 if (view==null){
                     BCLLog.e("mView==null");
                     return;
                 }
                 if (isShowLoadingDialog){
                     view.hiddenProgressDialog();
                 }
                 view.setPushEnableState(enable==1,isShowLoadingDialog);
             }

             @Override
             public void onError(int errorCode) {
                 if (!isViewAttach()){
                     return;
                 }
                 if (view==null){
                     BCLLog.e("mView==null");
                     return;
                 }
                 BCLLog.e("errorCode=" + errorCode);
                 if (isShowLoadingDialog){
                     view.hiddenProgressDialog();
                     view.showToast(BCLStringUtils.getString(R.string.dcm_remote_setting_menu_set_alarm_push_failed)+"("+errorCode+")");
                 }
             }
         });
    }

    /**
     * Changes one alarm switch on the device currently held in mEasyDevice, which must have been
     * set by an earlier call. On success, the given AlarmEnable is updated in place so that the
     * shown list matches the device without a reload. On failure, the type and the error code go
     * to setChannelEnableFailure.
     */
    @Override
    public void setChannelEnable(final AlarmEnable alarmEnable, final int type, int enable, final int subType) {
        if (view==null){
            BCLLog.e("mView==null");
            return;
        }
        if(alarmEnable==null){
            BCLLog.e("alarmEnable == null");
            return;
        }
        if (!isViewAttach()){
            return;
        }
        if (mEasyDevice==null){
            return;
        }
        view.showMyProgressDialog();
        // type, enable and subType are passed through unchanged. The onSuccess argument is named
        // errorCode, but its value is not read.
        mEasyDevice.setP2PAlarmEnable(type, enable, subType, new TDSDKListener.TDSetP2PAlarmEnableCallBack() {
            @Override
            public void onSuccess(int errorCode) {
                if (!isViewAttach()){
                    return;
                }
                if (view==null){
                    BCLLog.e("mView==null");
                    return;
                }
                view.hiddenProgressDialog();
                alarmEnable.setEnable(enable);
                view.setChannelEnableSuccess(enable==1);
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.d("errorCode = " + errorCode);
                if (view==null){
                    BCLLog.e("mView==null");
                    return;
                }
                view.hiddenProgressDialog();
                view.setChannelEnableFailure(type,errorCode);
            }
        });
    }

    /**
     * Asks the device how many alarm inputs it has and passes the count to setPortView. Errors
     * leave the view unchanged.
     */
    @Override
    public void p2PPortAlarmEnableIsShow(Host host) {
        mEasyDevice=TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice ==null){
            return;
        }
        if(view==null){
            BCLLog.e("mView==null");
            return;
        }
        mEasyDevice.getP2PAlarmInCount(new TDSDKListener.TDGetP2PAlarmInCountCallback() {
            @Override
            public void onSuccess(int channelCount) {
                if(!isViewAttach()){
                    return;
                }
                if(view==null){
                    BCLLog.e("mView==null");
                    return;
                }
                view.setPortView(channelCount);
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    /**
     * Refines the on/off state of one channel's alarm entries by zipping eight device queries,
     * then hands the mutated list to getAlarmOpenSateResult. It does nothing for a null host, an
     * empty or null list, an unset mEasyDevice, or a channel number that is not among the host's
     * channels.
     */
    @Override
    public void getAlarmOpenSate(final Host host, final int channelNum, final boolean enableIntelAlarm, final List<AlarmEnable> alarmEnables) {
        if (host==null){
            return;
        }
        if (alarmEnables==null||alarmEnables.isEmpty()){
            return;
        }
        if (mEasyDevice==null){
            return;
        }
        // The channel is resolved so that its getiNum() can be used for the notice and alert
        // queries; since it was found by that number, the value equals channelNum.
        final Channel channel=getChannelByNumber(host.getChannels(), channelNum);
        if (channel==null){
            return;
        }
        // Motion detection is read only when isShowGetPersonAndCarState is true and the device
        // reports car, pet or fence ability. Every other outcome, including errors, emits an empty
        // CGIMotionDetectionBean, so the zip always gets a value.
        Observable<CGIMotionDetectionBean> getMotionDetection= Observable.create(new ObservableOnSubscribe<CGIMotionDetectionBean>() {
            @Override
            public void subscribe(final ObservableEmitter<CGIMotionDetectionBean> emitter) throws Exception {
                boolean isNeedGetState=isShowGetPersonAndCarState(enableIntelAlarm, alarmEnables);
                if (isNeedGetState) {
                    mEasyDevice.getIdentifyAlarmTypeAbility(channelNum, new TDSDKListener.TDGetIdentifyAlarmCallBack() {
                        @Override
                        public void onSuccess(boolean carEnable, boolean petEnable, boolean fenceEnable) {
                            if (carEnable || petEnable || fenceEnable) {
                                mEasyDevice.getMotionDetection(channelNum, new TDSDKListener.TDGetMotionDetectionCallBack() {
                                    @Override
                                    public void onSuccess(CGIMotionDetectionBean cgiMotionDetection) {
                                        emitter.onNext(cgiMotionDetection);
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onFail(int errorCode, String error) {
                                        emitter.onNext(new CGIMotionDetectionBean());
                                        emitter.onComplete();
                                    }
                                });
                            } else {
                                emitter.onNext(new CGIMotionDetectionBean());
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onError(int errorCode, String error) {
                            emitter.onNext(new CGIMotionDetectionBean());
                            emitter.onComplete();
                        }
                    });
                } else {
                    emitter.onNext(new CGIMotionDetectionBean());
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.computation());
        Observable<List<TDAliDeviceNoticeInfo>> getProDeviceNoticeList=Observable.create(new ObservableOnSubscribe<List<TDAliDeviceNoticeInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<TDAliDeviceNoticeInfo>> emitter) throws Exception {
                // -1 is passed as the second argument. A failure yields an empty list, so the
                // notice merge below simply finds nothing to apply.
                mEasyDevice.getProDeviceNoticeList(channel.getiNum(), -1, new TDSDKListener.TDGetDeviceNoticeCallback() {
                    @Override
                    public void onSuccess(List<TDAliDeviceNoticeInfo> deviceNoticeInfo) {
                        emitter.onNext(deviceNoticeInfo);
                        emitter.onComplete();
                    }
                    @Override
                    public void onError(int errorCode) {
                        emitter.onNext(new ArrayList<TDAliDeviceNoticeInfo>());
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());
        // The alert state is fetched only when the list holds an entry of type -3, and only a
        // state of 1 counts as on. Otherwise false is emitted without a query.
        Observable<Boolean> getAlterEnableState=Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                if (mEasyDevice==null){
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                boolean contains=false;
                if (alarmEnables!=null){
                    for (AlarmEnable enable:alarmEnables){
                        if (enable==null){
                            continue;
                        }
                        if (enable.getType()==-3){
                            contains=true;
                            break;
                        }
                    }
                }
                if (!contains){
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                mEasyDevice.getAlterEnableState(channel.getiNum(), new TDSDKListener.TDGetAlterEnableStateCallBack() {
                    @Override
                    public void onSuccess(int state) {
                        if (emitter!=null){
                            emitter.onNext(state==1);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (emitter!=null){
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());
        // Unlike the five helper Observables, the three inline ones above have no timeout. Any
        // error from a source ends in the error consumer, which only hides the dialog, so the view
        // receives no result in that case.
        Observable.zip(getMotionDetection, getProDeviceNoticeList,getCryDetectionAlarmState(mEasyDevice,channelNum,alarmEnables),getPetDetectionAlarmState(mEasyDevice,channelNum,alarmEnables),getAlterEnableState,getCryAndSmartOpenTogetherEnable(mEasyDevice),getFenceDetectionAlarmState(mEasyDevice,channelNum,alarmEnables),getFaceRecognitionAlarmState(mEasyDevice,channelNum,alarmEnables),new Function8<CGIMotionDetectionBean, List<TDAliDeviceNoticeInfo>,CGICarDetectionCapBean,CGIPetDetectionCapBean,Boolean,Boolean,CGIFenceDetectionCapBean,CGIFaceRecognitionCapBean, List<AlarmEnable>>() {
            @Override
            public List<AlarmEnable> apply(CGIMotionDetectionBean cgiMotionDetectionBean, List<TDAliDeviceNoticeInfo> deviceNoticeInfos,CGICarDetectionCapBean cgiCarDetectionCapBean,CGIPetDetectionCapBean cgiPetDetectionCapBean,Boolean alterEnableState,Boolean cryAndSmartEnable,CGIFenceDetectionCapBean cgiFenceDetectionCapBean,CGIFaceRecognitionCapBean cgiFaceRecognitionCapBean) throws Exception {
                if (alarmEnables==null){
                    return null;
                }
                // Motion entries can only be raised to 1 here, when intel alarm is enabled and the
                // bean reports person or car detection on; an entry that is already on is never
                // turned off.
                if (cgiMotionDetectionBean!=null){
                    for (int i=0;i<alarmEnables.size();i++){
                        AlarmEnable alarmEnable=alarmEnables.get(i);
                        if (alarmEnable==null){
                            continue;
                        }
                        if(alarmEnable.getType() ==P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_MOTION_ALARM){
                            if (enableIntelAlarm){
                                if (cgiMotionDetectionBean.isEnabled()||cgiMotionDetectionBean.isCarEnabled()){
                                    alarmEnable.setEnable(1L);
                                }
                            }
                        }
                        // Each detection bean overwrites the matching entry with 1 or 0. The empty
                        // beans emitted on the fallback paths still pass the null check, so their
                        // isEnabled() result is applied as well.
                        if (cgiCarDetectionCapBean!=null&&alarmEnable.getType() ==P2PV3DCMIPCAlarmAndMessageSettingActivity.TYPE_DYNAMIC_CRY_ALARM){
                            alarmEnable.setEnable(cgiCarDetectionCapBean.isEnabled()?1:0);
                        }
                        if (cgiPetDetectionCapBean!=null&&alarmEnable.getType() ==P2PV3DCMIPCAlarmAndMessageSettingActivity.TYPE_DYNAMIC_PET_ALARM){
                            alarmEnable.setEnable(cgiPetDetectionCapBean.isEnabled()?1:0);
                        }
                        if (cgiFenceDetectionCapBean!=null&&alarmEnable.getType()==P2PV3DCMIPCAlarmAndMessageSettingActivity.TYPE_DYNAMIC_FENCE_ALARM){
                            alarmEnable.setEnable(cgiFenceDetectionCapBean.isEnabled()?1:0);
                        }
                        if (cgiFaceRecognitionCapBean!=null&&alarmEnable.getType()==P2PV3DCMIPCAlarmAndMessageSettingActivity.TYPE_FACE_RECOGNITION_ALARM){
                            alarmEnable.setEnable(cgiFaceRecognitionCapBean.isEnabled() ? 1 : 0);
                        }
                        // Entries of type -3 take their state directly from the alert query: true
                        // becomes 1 and false becomes 0.
                        if (alarmEnable.getType()==-3){
                            alarmEnable.setEnable(alterEnableState?1:0);
                        }
                    }
                }
                if (deviceNoticeInfos!=null) {
                    for (int i=0;i<deviceNoticeInfos.size();i++){
                        if (deviceNoticeInfos.get(i)==null){
                            continue;
                        }
                        TDAliDeviceNoticeInfo noticeInfo=deviceNoticeInfos.get(i);
                        for (int j=0;j<alarmEnables.size();j++){
                            AlarmEnable alarmEnable=alarmEnables.get(j);
                            if (alarmEnable==null){
                                continue;
                            }
                            long type=alarmEnable.getType();
                            // Type -3 entries are compared as 3, so a notice whose alarm type is 3
                            // also applies to them.
                            if (type==-3){
                                type=Math.abs(type);
                            }
                            if (type==noticeInfo.getAlarmType()){
                                // For a shared host without permission, the entry simply mirrors
                                // the notice flag. For example, a notice that is off sets 0 even
                                // if the switch read 1.
                                if (isShareNoPermissionDevice(host)) {
                                    //共享无权限
                                    if (noticeInfo.isNoticeEnabled()){
                                        alarmEnable.setEnable(1);
                                    }else {
                                        alarmEnable.setEnable(0);
                                    }
                                }else {
                                    // For other hosts, only the combination of switch on and
                                    // notice off changes anything: enable 1 becomes 2. An entry at
                                    // 0 stays 0 whatever the notice says.
                                    if (alarmEnable.getEnable()==1&&!noticeInfo.isNoticeEnabled()){
                                        alarmEnable.setEnable(2);
                                    }
                                }
                            }
                        }
                    }
                }
                if (view!=null){
                    view.setCarDetectionMutex(cryAndSmartEnable);
                }
                return alarmEnables;
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<List<AlarmEnable>>() {
            @Override
            public void accept(List<AlarmEnable> result) throws Exception {
                if (view==null){
                    BCLLog.e("mView == null");
                    return;
                }
                view.getAlarmOpenSateResult(result);
                view.hiddenProgressDialog();
             }
        }).subscribe(new Consumer<List<AlarmEnable>>() {
            @Override
            public void accept(List<AlarmEnable> result) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                BCLLog.e("getAlarmOpenSate error: " + throwable);
                if (view!=null){
                    view.hiddenProgressDialog();
                }
            }
        });
    }
    /**
     * Returns true only when intel alarm is enabled and the list holds at least one entry of the
     * channel activity's motion type. When intel alarm is off, the result is false whatever the
     * list holds.
     */
    private boolean isShowGetPersonAndCarState(boolean enableIntelAlarm,List<AlarmEnable> alarmEnables){
        if (alarmEnables==null){
            BCLLog.e("alarmEnables == null");
            return false;
        }
        boolean contains=false;
        for (int i=0;i<alarmEnables.size();i++){
            if (alarmEnables.get(i)==null){
                continue;
            }
            if (alarmEnables.get(i).getType() ==P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_MOTION_ALARM){
                if (enableIntelAlarm){
                    contains=true;
                    break;
                }
            }
        }
        return contains;
    }
    /**
     * Returns the first non-null channel whose getiNum() equals the number, or null when there is
     * none or the list is null.
     */
    private Channel getChannelByNumber(List<Channel> channels,int number){
        if (channels ==null){
            BCLLog.e("channels == null");
            return null;
        }
        Channel channel=null;
        for (int i=0;i< channels.size();i++){
            if (channels.get(i)==null){
                continue;
            }
            if (channels.get(i).getiNum()==number){
                channel=channels.get(i);
                break;
            }
        }
        return channel;
    }
    /**
     * Returns true when the host is shared, either by its isShare flag or by its owner id
     * equalling the marker string, and the auth service does not grant remote permission. A
     * detached presenter (null context) or a null host always gives false.
     */
    @Override
    public boolean isShareNoPermissionDevice(Host host) {
        if (context == null) {
            return false;
        }
        if (host == null) {
            return false;
        }
        // The auth service is looked up by route path on each call. If the lookup returns null,
        // the host is treated as having no permission.
        AuMAuthProvider provider = (AuMAuthProvider) ARouter.getInstance().build(
                "/authmodule/service/AuMAuthServiceImpl").navigation();
        boolean havePermissions = provider != null ? provider.checkHostHaveRemotePermission(context, host) : false;
        if ((host.isShare() || host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) && !havePermissions) {
            return true;
        }
        return false;
    }

    /**
     * Emits the device's cry-detection state for the channel as a CGICarDetectionCapBean. The
     * device is asked only when the list holds a TYPE_DYNAMIC_CRY_ALARM entry; otherwise, and on a
     * null device or an error, an empty bean is emitted so the zip can complete.
     */
    private Observable<CGICarDetectionCapBean> getCryDetectionAlarmState(final TDEasyDevice easyDevice, final int channelNumber, final List<AlarmEnable> alarmEnables) {
        return Observable.create(new ObservableOnSubscribe<CGICarDetectionCapBean>() {
            @Override
            public void subscribe(final ObservableEmitter<CGICarDetectionCapBean> emitter) throws Exception {
                if (easyDevice == null) {
                    emitter.onNext(new CGICarDetectionCapBean());
                    emitter.onComplete();
                    return;
                }
                boolean contains = false;
                if (alarmEnables != null) {
                    for (AlarmEnable enable : alarmEnables) {
                        if (enable == null) {
                            continue;
                        }
                        if (enable.getType() == P2PV3DCMIPCAlarmAndMessageSettingActivity.TYPE_DYNAMIC_CRY_ALARM) {
                            contains = true;
                            break;
                        }
                    }
                }
                if (!contains) {
                    //未找到的
                    emitter.onNext(new CGICarDetectionCapBean());
                    emitter.onComplete();
                    return;
                }
                easyDevice.getCryDetectionAlarmState(channelNumber, new TDSDKListener.TDCryDetectionAlarmStateCallBack() {
                    @Override
                    public void onSuccess(CGICarDetectionCapBean cgiCarDetectionCapBean) {
                        if (emitter != null) {
                            emitter.onNext(cgiCarDetectionCapBean);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (emitter != null) {
                            emitter.onNext(new CGICarDetectionCapBean());
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
    }

    /**
     * Pet counterpart of getCryDetectionAlarmState. An empty list is caught before the scan and
     * emits an empty bean without a device call.
     */
    private Observable<CGIPetDetectionCapBean> getPetDetectionAlarmState(final TDEasyDevice easyDevice, final int channelNumber,final List<AlarmEnable> alarmEnables){
        return Observable.create(new ObservableOnSubscribe<CGIPetDetectionCapBean>() {
            @Override
            public void subscribe(final ObservableEmitter<CGIPetDetectionCapBean> emitter) throws Exception {
                if (easyDevice == null) {
                    emitter.onNext(new CGIPetDetectionCapBean());
                    emitter.onComplete();
                    return;
                }
                if (alarmEnables==null||alarmEnables.size()==0){
                    emitter.onNext(new CGIPetDetectionCapBean());
                    emitter.onComplete();
                    return;
                }
                boolean contains = false;
                if (alarmEnables != null) {
                    for (AlarmEnable enable : alarmEnables) {
                        if (enable == null) {
                            continue;
                        }
                        if (enable.getType() == P2PV3DCMIPCAlarmAndMessageSettingActivity.TYPE_DYNAMIC_PET_ALARM) {
                            contains = true;
                            break;
                        }
                    }
                }
                if (!contains) {
                    //未找到的
                    emitter.onNext(new CGIPetDetectionCapBean());
                    emitter.onComplete();
                    return;
                }
                easyDevice.getPetDetectionAlarmState(channelNumber, new TDSDKListener.TDPetDetectionAlarmStateCallBack() {
                    @Override
                    public void onSuccess(CGIPetDetectionCapBean cgiPetDetectionCapBean) {
                        if (emitter != null) {
                            emitter.onNext(cgiPetDetectionCapBean);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (emitter != null) {
                            emitter.onNext(new CGIPetDetectionCapBean());
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
    }
    /**
     * Emits whether the device reports the cry and smart switches as allowed together; a null
     * device or an error gives false. The value ends up in setCarDetectionMutex.
     */
    private Observable<Boolean> getCryAndSmartOpenTogetherEnable(final TDEasyDevice easyDevice){
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                if (easyDevice==null){
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                easyDevice.getCryAndSmartOpenTogetherEnable(new TDSDKListener.TDCrySmartOpenTogetherCallBack() {
                    @Override
                    public void onSuccess(boolean enable) {
                        if (emitter!=null){
                            emitter.onNext(enable);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (emitter!=null){
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });

            }
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
    }

    /**
     * Fence counterpart of getCryDetectionAlarmState. The device is asked only when the list holds
     * a TYPE_DYNAMIC_FENCE_ALARM entry; every other path emits an empty bean.
     */
    private Observable<CGIFenceDetectionCapBean> getFenceDetectionAlarmState(final TDEasyDevice easyDevice, final int channelNumber, final List<AlarmEnable> alarmEnables){
        return Observable.create(new ObservableOnSubscribe<CGIFenceDetectionCapBean>() {
            @Override
            public void subscribe(final ObservableEmitter<CGIFenceDetectionCapBean> emitter) throws Exception {
                if (easyDevice == null) {
                    emitter.onNext(new CGIFenceDetectionCapBean());
                    emitter.onComplete();
                    return;
                }
                if (alarmEnables==null||alarmEnables.size()==0){
                    emitter.onNext(new CGIFenceDetectionCapBean());
                    emitter.onComplete();
                    return;
                }
                boolean contains = false;
                if (alarmEnables != null) {
                    for (AlarmEnable enable : alarmEnables) {
                        if (enable == null) {
                            continue;
                        }
                        if (enable.getType() == P2PV3DCMIPCAlarmAndMessageSettingActivity.TYPE_DYNAMIC_FENCE_ALARM) {
                            contains = true;
                            break;
                        }
                    }
                }
                if (!contains) {
                    //未找到的
                    emitter.onNext(new CGIFenceDetectionCapBean());
                    emitter.onComplete();
                    return;
                }
                easyDevice.getFenceDetectionAlarmState(channelNumber, new TDSDKListener.TDFenceDetectionAlarmStateCallBack() {
                    @Override
                    public void onSuccess(CGIFenceDetectionCapBean cgiFenceDetectionCapBean) {
                        if (emitter != null) {
                            emitter.onNext(cgiFenceDetectionCapBean);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (emitter != null) {
                            emitter.onNext(new CGIFenceDetectionCapBean());
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
    }

    /**
     * Face-recognition counterpart of getCryDetectionAlarmState, keyed on
     * TYPE_FACE_RECOGNITION_ALARM, with the same empty-bean fallbacks and the same 3000 ms
     * timeout.
     */
    private Observable<CGIFaceRecognitionCapBean> getFaceRecognitionAlarmState(final TDEasyDevice easyDevice, final int channelNumber, final List<AlarmEnable> alarmEnables){
        return Observable.create(new ObservableOnSubscribe<CGIFaceRecognitionCapBean>() {
            @Override
            public void subscribe(final ObservableEmitter<CGIFaceRecognitionCapBean> emitter) throws Exception {
                if (easyDevice == null) {
                    emitter.onNext(new CGIFaceRecognitionCapBean());
                    emitter.onComplete();
                    return;
                }
                if (alarmEnables==null||alarmEnables.size()==0){
                    emitter.onNext(new CGIFaceRecognitionCapBean());
                    emitter.onComplete();
                    return;
                }
                boolean contains = false;
                if (alarmEnables != null) {
                    for (AlarmEnable enable : alarmEnables) {
                        if (enable == null) {
                            continue;
                        }
                        if (enable.getType() == P2PV3DCMIPCAlarmAndMessageSettingActivity.TYPE_FACE_RECOGNITION_ALARM) {
                            contains = true;
                            break;
                        }
                    }
                }
                if (!contains) {
                    //未找到的
                    emitter.onNext(new CGIFaceRecognitionCapBean());
                    emitter.onComplete();
                    return;
                }
                easyDevice.getFaceRecognitionAlarmState(channelNumber, new TDSDKListener.TDFaceRecognitionAlarmStateCallBack() {
                    @Override
                    public void onSuccess(CGIFaceRecognitionCapBean cgiFaceRecognitionCapBean) {
                        if (emitter != null) {
                            emitter.onNext(cgiFaceRecognitionCapBean);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (emitter != null) {
                            emitter.onNext(new CGIFaceRecognitionCapBean());
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
    }

    /**
     * Drops the view and context references so pending callbacks find no view. Later SDK callbacks
     * return early, and isShareNoPermissionDevice returns false.
     */
    @Override
    public void onDetach() {
        view=null;
        context=null;
    }

    /**
     * The attachment test used by most SDK callbacks before they touch the view; it is only as
     * current as the last onDetach.
     */
    @Override
    public boolean isViewAttach() {
        return view!=null;
    }
}
