package com.garsavia.realplay.presenter;

import android.content.Context;
import android.text.TextUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.bean.TDSuperResolutionBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realplay.contract.RPMPTZAndSuperResolutionCallBack;
import com.garsavia.realplay.contract.RPMRealPlayBasePresenter;
import com.garsavia.realplay.impl.RPMRealPlayBaseUtil;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Base presenter for live view. It loads per-channel super-resolution, PTZ and definition data
 * into the maps it shares with RPMRealPlayBaseUtil. Super-resolution and PTZ entries are keyed as
 * hostId + channel number, with no separator ("h1" and 3 give "h13"). Definition lists use hostId
 * + "_" + number ("h1_3").
 */
public abstract class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil implements RPMRealPlayBasePresenter,
        RealPlayProgressInfo.OnUpdateProgressListener {
    protected Context mContext;

    protected RPMRealPlayViewContract realPlayView;

    protected Host host;

    /**
     * Fills superResolutionMap for one channel of a group, then calls callBack.onComplete() on the
     * main thread. Every early return also calls onComplete, so a caller waiting on it is released
     * even when nothing is queried. Only P2PPRO IP cameras that are not in low power mode get
     * queried.
     */
    public void getGroupSuperResolutionInfo(String hostId, Channel channel, RPMPTZAndSuperResolutionCallBack callBack) {
        BCLLog.i("【BCLI-GarsaVia】", "getGroupSuperResolutionInfo start params: hostId=" + hostId + ", channel=" + channel);
        if (TextUtils.isEmpty(groupId)) {
            BCLLog.i("【BCLI-GarsaVia】", "getGroupSuperResolutionInfo end groupId is null");
            if (callBack != null) {
                callBack.onComplete();
            }
            return;
        }
        if (TextUtils.isEmpty(hostId) || channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getGroupSuperResolutionInfo end channel is null");
            if (callBack != null) {
                callBack.onComplete();
            }

            return;
        }

        // This local host shadows the field of the same name. The obj3 check below reads this
        // local, not the field.
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getGroupSuperResolutionInfo end host is null");
            if (callBack != null) {
                callBack.onComplete();
            }
            return;
        }
        // Devices that are not IP cameras on a P2PPRO connection leave without a log line.
        if (host.getiDevTypeId() != com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()
                || host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            if (callBack != null) {
                callBack.onComplete();
            }
            return;
        }
        if (host.getChannels() == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getGroupSuperResolutionInfo end allChannels is null");
            if (callBack != null) {
                callBack.onComplete();
            }
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getGroupSuperResolutionInfo end easyDevice is null");
            if (callBack != null) {
                callBack.onComplete();
            }
            return;
        }
        // work state 1: device is in low power mode
        if (easyDevice.getDeviceWorkState() == 1) {
            BCLLog.i("【BCLI-GarsaVia】", "getGroupSuperResolutionInfo end WORK_STATE_LOW_POWER");
            if (callBack != null) {
                callBack.onComplete();
            }
            return;
        }

        // Asks whether the channel supports super resolution. Both the success and error paths
        // emit one item before completing. Without that item, zip would finish without emitting,
        // and callBack would never run.
        Observable<String> obj1 = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if (easyDevice != null && channel != null) {
                    easyDevice.getIsSupportSuperResolution(channel.getiNum(), new TDSDKListener.TDGetSuperResolutionCallBack() {
                        @Override
                        public void onSuccess(boolean isSupportSuperResolution) {
                            if (superResolutionMap != null && channel != null) {
                                BCLLog.i("【BCLI-GarsaVia】", "initSuperResolution getIsSupportSuperResolution channelId：" + channel.getStrId() + " isSupport：" + isSupportSuperResolution);
                                TDSuperResolutionBean tdSuperResolutionBean = null;
                                // The map may already hold a bean written by obj2 or obj3. Reusing
                                // it keeps their fields instead of overwriting them.
                                if (superResolutionMap.containsKey(hostId + channel.getiNum())) {
                                    tdSuperResolutionBean = superResolutionMap.get(hostId + channel.getiNum());
                                }
                                if (tdSuperResolutionBean == null) {
                                    tdSuperResolutionBean = new TDSuperResolutionBean();
                                }
                                tdSuperResolutionBean.setSuperResolution(isSupportSuperResolution);
                                superResolutionMap.put(hostId+ channel.getiNum(), tdSuperResolutionBean);
                            }

                            if (emitter != null) {
                                emitter.onNext("");
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onError(int errorCode) {
                            if (superResolutionMap != null && channel != null) {
                                BCLLog.i("【BCLI-GarsaVia】", "initSuperResolution getIsSupportSuperResolution errorCode：" + errorCode);
                                TDSuperResolutionBean tdSuperResolutionBean = null;
                                if (superResolutionMap.containsKey(hostId + channel.getiNum())) {
                                    tdSuperResolutionBean = superResolutionMap.get(hostId + channel.getiNum());
                                }
                                if (tdSuperResolutionBean == null) {
                                    tdSuperResolutionBean = new TDSuperResolutionBean();
                                }
                                tdSuperResolutionBean.setSuperResolution(false);
                            }

                            if (emitter != null) {
                                emitter.onNext("");
                                emitter.onComplete();
                            }
                        }
                    });
                } else {
                    if (emitter != null) {
                        emitter.onNext("");
                        emitter.onComplete();
                    }
                }
            }
        });
        // Reads the channel's maximum zoom into the bean's zoom max info.
        Observable<String> obj2 = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if (easyDevice != null && channel != null) {
                    easyDevice.getCGIDeviceZoomInfo(channel.getiNum(), new TDSDKListener.TDGetDeviceZoomInfoCallback() {
                        @Override
                        public void onSuccess(int realZoom) {
                            if (superResolutionMap != null && channel != null) {
                                BCLLog.i("【BCLI-GarsaVia】", "initSuperResolution getCGIDeviceZoomInfo channelId：" + channel.getStrId() + " realZoom：" + realZoom);
                                TDSuperResolutionBean tdSuperResolutionBean = null;
                                if (superResolutionMap.containsKey(hostId + channel.getiNum())) {
                                    tdSuperResolutionBean = superResolutionMap.get(hostId + channel.getiNum());
                                }
                                if (tdSuperResolutionBean == null) {
                                    tdSuperResolutionBean = new TDSuperResolutionBean();
                                }
                                tdSuperResolutionBean.setZoomMaxInfo(realZoom);
                                superResolutionMap.put(hostId + channel.getiNum(), tdSuperResolutionBean);
                            }

                            if (emitter != null) {
                                emitter.onNext("");
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onError(int errorCode) {
                            if (superResolutionMap != null && channel != null) {
                                BCLLog.i("【BCLI-GarsaVia】", "initSuperResolution getCGIDeviceZoomInfo errorCode：" + errorCode);
                                TDSuperResolutionBean tdSuperResolutionBean = null;
                                if (superResolutionMap.containsKey(hostId + channel.getiNum())) {
                                    tdSuperResolutionBean = superResolutionMap.get(hostId + channel.getiNum());
                                }
                                if (tdSuperResolutionBean == null) {
                                    tdSuperResolutionBean = new TDSuperResolutionBean();
                                }
                                // When the zoom query fails, 3 is stored as the maximum zoom so
                                // the entry still has a value.
                                tdSuperResolutionBean.setZoomMaxInfo(3);
                                superResolutionMap.put(hostId + channel.getiNum(), tdSuperResolutionBean);
                            }

                            if (emitter != null) {
                                emitter.onNext("");
                                emitter.onComplete();
                            }
                        }
                    });
                } else {
                    if (emitter != null) {
                        emitter.onNext("");
                        emitter.onComplete();
                    }
                }
            }
        });
        // Gesture zoom is queried only when the host reports support for it. Otherwise this source
        // emits at once, and supportSetZoom keeps whatever value the bean already had.
        Observable<String> obj3 = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if (host != null && host.isSupportSuperGestureZoom() && easyDevice != null && channel != null) {
                    easyDevice.isSupportSuperGestureZoomAbility(channel.getiNum(), new TDSDKListener.TDGetSuperGestureZoomAbilityCallBack() {
                        @Override
                        public void onSuccess(boolean isSupportSuperGestureZoomAbility) {
                            if (superResolutionMap != null && channel != null) {
                                TDSuperResolutionBean tdSuperResolutionBean = null;
                                if (superResolutionMap.containsKey(hostId + channel.getiNum())) {
                                    tdSuperResolutionBean = superResolutionMap.get(hostId + channel.getiNum());
                                }
                                if (tdSuperResolutionBean == null) {
                                    tdSuperResolutionBean = new TDSuperResolutionBean();
                                }
                                tdSuperResolutionBean.setSupportSetZoom(isSupportSuperGestureZoomAbility);
                                superResolutionMap.put(hostId + channel.getiNum(), tdSuperResolutionBean);
                            }

                            if (emitter != null) {
                                emitter.onNext("");
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onError(int errorCode) {
                            if (superResolutionMap != null && channel != null) {
                                BCLLog.i("【BCLI-GarsaVia】", "initSuperResolution getCGIDeviceZoomInfo errorCode：" + errorCode);
                                TDSuperResolutionBean tdSuperResolutionBean = null;
                                if (superResolutionMap.containsKey(hostId + channel.getiNum())) {
                                    tdSuperResolutionBean = superResolutionMap.get(hostId + channel.getiNum());
                                }
                                if (tdSuperResolutionBean == null) {
                                    tdSuperResolutionBean = new TDSuperResolutionBean();
                                }
                                tdSuperResolutionBean.setSupportSetZoom(false);
                                superResolutionMap.put(hostId + channel.getiNum(), tdSuperResolutionBean);
                            }

                            if (emitter != null) {
                                emitter.onNext("");
                                emitter.onComplete();
                            }
                        }
                    });
                } else {
                    if (emitter != null) {
                        emitter.onNext("");
                        emitter.onComplete();
                    }
                }
            }
        });

        // The three queries run in parallel on the computation scheduler, and each is limited to
        // 30 seconds. Zip waits for one item from each, and the values are only signals, so the
        // first is passed through. If any source times out, zip ends without an item, doOnNext
        // does not run, and callBack is not called from here.
        Observable.zip(obj1.timeout(30000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()),
                obj2.timeout(30000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()),
                obj3.timeout(30000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()),
                new Function3<String, String, String, String>() {
                    @Override
                    public String apply(String s, String s2, String s3) throws Exception {
                        return s;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (callBack != null) {
                            callBack.onComplete();
                        }

                        BCLLog.i("【BCLI-GarsaVia】", "getGroupSuperResolutionInfo end");
                    }
                })
                .subscribe();

    }
    /**
     * Fetches PTZ abilities for one channel and stores them in ptzAbilityMap under device id +
     * channel number. The horizontal PTZ button is then shown, and hidden again only when the
     * device reports no PTZ ability and this channel is on the selected screen. callBack completes
     * on every path, including errors.
     */
    private void getGroupPTZAbility(TDEasyDevice device, int channelNum, RPMPTZAndSuperResolutionCallBack callBack) {
        BCLLog.i("【BCLI-GarsaVia】", "getGroupPTZAbility start params: device=" + device + ", channelNum=" + channelNum);
        // A negative channel number cannot be queried, so the caller is released straight away.
        if (device == null || channelNum < 0) {
            BCLLog.i("【BCLI-GarsaVia】", "getGroupPTZAbility end device == null || channelNum < 0");
            BCLLog.e("getAllPTZAbility:device == null || channelNum < 0");
            if (callBack != null) {
                callBack.onComplete();
            }
            return;
        }

        String hostId = device.getDeviceId();

        BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility start params: channelNo="+channelNum);
        device.getAllPTZAbility(channelNum, new TDSDKListener.TDGetAllPTZAbilityCallBack() {
            @Override
            public void onSuccess(TDPtzAbilityInfo tdPtzAbilityInfo) {
                BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onSuccess result:" + tdPtzAbilityInfo);
                // The view may be gone by the time the SDK answers. In that case nothing is
                // stored.
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onSuccess realPlayView is null");
                    if (callBack != null) {
                        callBack.onComplete();
                    }
                    return;
                }

                if (ptzAbilityMap != null){
                    ptzAbilityMap.put(hostId + channelNum, tdPtzAbilityInfo);
                    boolean isPTZAbilityAllNotSupport = realPlayView.isPTZAbilityAllNotSupport(tdPtzAbilityInfo);
                    // The button is shown first. The branch below can only hide it again.
                    realPlayView.setHorPTZBtnVisibility(true);
                    if(isPTZAbilityAllNotSupport){
                        if (realPlayView == null) {
                            if (callBack != null) {
                                callBack.onComplete();
                            }
                            return;
                        }
                        VideoSufaceView currentSurfaceView = realPlayView.getCurrentSufaceView();
                        if (currentSurfaceView == null) {
                            BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onSuccess currentSurfaceView is null");
                            if (callBack != null) {
                                callBack.onComplete();
                            }
                            return;
                        }
                        Channel curSelectedChannel = getCurSelectedChannel(currentSurfaceView);
                        if (curSelectedChannel == null) {
                            BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onSuccess channel is null");
                            if (callBack != null) {
                                callBack.onComplete();
                            }
                            return;
                        }

                        // Only the screen currently selected may have its PTZ buttons hidden.
                        // Results for other channels must not change the visible controls.
                        if(isCurrentSelectScreen(hostId,curSelectedChannel.getStrId())) {
                            realPlayView.hideVerPTZBtn();
                            realPlayView.setHorPTZBtnVisibility(false);
                        }
                    }

                }
                if (callBack != null) {
                    callBack.onComplete();
                }

            }

            @Override
            public void onError(int errorCode, String errorMes) {
                BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onError result:errorCode" + errorCode + ",errorMes=" + errorMes);
                if (callBack != null) {
                    callBack.onComplete();
                }
            }
        });

        // Logged as soon as the request is sent, before the answer arrives.
        BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo end");
    }

    /**
     * Loads the definition list for a channel and starts the stream with it. It returns without
     * notice when the context, view, ids or device are missing, and for devices that cannot take
     * part. Only P2PPRO devices that are not NetVideoServer and not in low power mode continue.
     */
    public void getDefinitionPara(String hostId,  Channel channel, int streamType) {
        if (mContext == null) {
            BCLLog.e("【BCLI-GarsaVia】", "mContext == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getDefinitionPara end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "getDefinitionPara end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getDefinitionPara end channel is null");
            BCLLog.e("channel == null");
            return;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (easyDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getDefinitionPara end device is null");
            return;
        }

        if (easyDevice.getAddType() != com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            return;
        }

        if (easyDevice.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            return;
        }

        // work state 1: device is in low power mode
        if (easyDevice.getDeviceWorkState() == 1) {
            BCLLog.i("【BCLI-GarsaVia】", "getDefinitionPara end WORK_STATE_LOW_POWER");
            return;
        }

        // Cached per host and channel. 0 means no auto definition and stops here. 1 means the
        // cached list can be used without asking the device. Any other value means the device has
        // not been asked yet.
        int autoDefinitionSupported = RPMLocalConfigUtil.isAutoResolutionSwitchSupported(hostId,channel.getiNum());
        if (autoDefinitionSupported == 0) {
            return;
        } else if (autoDefinitionSupported == 1) {
            List<CGIDefinition.DefinitionPara> definitionParaList = RPMLocalConfigUtil.getDefinitionParaList(hostId,channel.getiNum());
            // The key uses "_", unlike the super-resolution and PTZ maps. Lookups must build it
            // the same way.
            definitionParaListMap.put(hostId + "_" + channel.getiNum(), definitionParaList);
            getVideoStream(hostId,channel.getiNum(), streamType, definitionParaList);
        } else {
            final Channel channel1 = channel;
            easyDevice.getDefinitionParaList(channel.getiNum(), new TDSDKListener.TDGetDefinitionParaCallBack() {
                @Override
                public void onSuccess(int reqId, CGIDefinition cgiDefinition) {
                    // A null result leaves the cached flag unset, so the next call asks the device
                    // again.
                    if (cgiDefinition == null) {
                        return;
                    }
                    // The list is cached even when auto definition turns out to be unsupported.
                    RPMLocalConfigUtil.setDefinitionParaList(hostId,channel1.getiNum(), cgiDefinition.getDefinitionParaList());
                    // A missing definition level marks the channel as unsupported (0), so later
                    // calls stop at the cache check.
                    if (cgiDefinition.getDefinitionLevel() == null) {
                        RPMLocalConfigUtil.setAutoDefinitionSupported(hostId,channel1.getiNum(), 0);
                    } else {
                        String currentDefinition = cgiDefinition.getDefinitionLevel().getOpt();
                        // An empty current option also stores 0. This call still caches the list
                        // and starts the stream, but later calls return early.
                        RPMLocalConfigUtil.setAutoDefinitionSupported(hostId,channel1.getiNum(), BCLStringUtils.isEmpty(currentDefinition) ? 0 : 1);
                        definitionParaListMap.put(hostId + "_" + channel1.getiNum(), cgiDefinition.getDefinitionParaList());
                        getVideoStream(hostId,channel1.getiNum(), streamType, cgiDefinition.getDefinitionParaList());
                    }
                }

                @Override
                public void onError(int errorCode) {

                }
            });
        }
    }
}
