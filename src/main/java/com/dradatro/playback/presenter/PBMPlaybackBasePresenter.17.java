package com.dradatro.playback.presenter;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.business.torreZa.callback.GetAlarmEnableCallback;
import com.mobile.commonlibrary.business.torreZa.callback.GetCryDetectionCallBack;
import com.mobile.commonlibrary.business.torreZa.callback.GetDynamicInspectionCallBack;
import com.mobile.commonlibrary.business.torreZa.callback.GetFaceRecognitionCallBack;
import com.mobile.commonlibrary.business.torreZa.callback.GetFenceDetectionCallBack;
import com.mobile.commonlibrary.business.torreZa.callback.GetIntelligentAnalyseCallBack;
import com.mobile.commonlibrary.business.torreZa.callback.GetPetDetectionCallBack;
import com.mobile.commonlibrary.business.torreZa.callback.GetPortCountCallback;
import com.mobile.commonlibrary.business.torreZa.provider.GetAlarmEnableProvider;
import com.mobile.commonlibrary.common.ability.TDCommonAbilityManager;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dradatro.playback.view.PlaybackBaseView;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function8;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This presenter is the playback delegate for model, image download and network statistics
 * callbacks. It also gathers which alarm record types the selected channel supports and passes
 * them to the view.
 */
public class PBMPlaybackBasePresenter implements WeakNetworkStatisticalHandler.NetworkSpeedProvider,
        WeakNetworkStatisticalHandler.VideoPlayErrorProvider,
        PBMPlaybackModelManager.PlayBackModelManagerDelegate,
        PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate,
        DownloadImageManager.DownloadDelegate {

    public PBMPlaybackModelManager playbackModelManager;

    private PlaybackBaseView mView;

    public String deviceId;
    public Host mHost;

    /**
     * 查询当前通道支持的报警类型，汇总后刷新到界面
     */
    public void getSupportAlarmTypes(final VideoSufaceView surfaceView) {
        // Each missing dependency below logs and returns, and the view then keeps its previous
        // alarm types.
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        final TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        final Host host = getCurSelectedHost();
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // The provider is looked up by route path on every call. If that route resolves to
        // nothing, the method stops here.
        final GetAlarmEnableProvider getAlarmEnableProvider = (GetAlarmEnableProvider) ARouter.getInstance().build("/torreza/alarmsetting/service/AlarmEnableProviderImpl").navigation();
        if (getAlarmEnableProvider == null) {
            BCLLog.e("getAlarmEnableProvider == null");
            return;
        }
        // An unknown device id returns without logging and without refreshing the view.
        final TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (tdEasyDevice == null) {
            return;
        }

        // Every source below must emit exactly one value and then complete on each path, success
        // or failure. If any one of them never emits, zip never produces a result and the alarm
        // types are never refreshed.
        Observable<ArrayList<Integer>> getSupportAbilityObservable = Observable.create(new ObservableOnSubscribe<ArrayList<Integer>>() {
            @Override
            public void subscribe(final ObservableEmitter<ArrayList<Integer>> emitter) throws Exception {
                final ArrayList<Integer> alarmTypes = new ArrayList<>();

                // Work state 1 is low power. The device is not queried, and the four basic types
                // are assumed in the order Move, Lost, Shade, Intelligent.
                if (tdEasyDevice.getDeviceWorkState() == 1) {
                    // 设备处于低功耗状态 默认支持 移动 遮挡 丢失 智能四种
                    BCLLog.i("devicie work_state_low_power  user local CommonAbilityCash");

                    alarmTypes.add(TDEnumeration.RecordType.RecordVideoMove.getValue());
                    alarmTypes.add(TDEnumeration.RecordType.RecordVideoLost.getValue());
                    alarmTypes.add(TDEnumeration.RecordType.RecordVideoShade.getValue());
                    alarmTypes.add(TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue());

                    emitter.onNext(alarmTypes);
                    emitter.onComplete();
                } else {
                    getAlarmEnableProvider.getAlarmEnableConfig(tdEasyDevice, host, player.getChannelNum(), new GetAlarmEnableCallback() {
                        @Override
                        public void OnGetAlarmEnableSuccess(List<Channel> lists) {
                            if (emitter == null) {
                                return;
                            }
                            if (alarmTypes == null) {
                                emitter.onNext(new ArrayList<Integer>());
                                emitter.onComplete();
                                return;
                            }
                            if (player == null) {
                                emitter.onNext(alarmTypes);
                                emitter.onComplete();
                                return;
                            }
                            if (lists == null) {
                                emitter.onNext(alarmTypes);
                                emitter.onComplete();
                                return;
                            }

                            List<AlarmEnable> tempAlArmEnableLists = null;
                            for (int i = 0; i < lists.size(); i++) {
                                Channel tempChannel = lists.get(i);
                                // The channel is matched by its number against the player's
                                // channel, and the first match wins. Null entries are skipped.
                                if (tempChannel != null && tempChannel.getiNum() == player.getChannelNum()) {
                                    tempAlArmEnableLists = tempChannel.getLists();
                                    break;
                                }
                            }
                            // The device answered but has no entry for this channel, so an empty
                            // list is emitted. It is not the four-type default used on failure;
                            // only the extra types from the other sources can still fill it.
                            if (tempAlArmEnableLists == null) {
                                emitter.onNext(alarmTypes);
                                emitter.onComplete();
                                return;
                            }

                            // Filtering only happens when the host enables per-channel alarm
                            // types. Otherwise entries with enable -1 are kept and still mapped to
                            // buttons. The iterator is used so that entries can be removed while
                            // looping.
                            if (host.isChannelAlarmTypeEnable()) {
                                Iterator<AlarmEnable> iterator = tempAlArmEnableLists.iterator();
                                AlarmEnable alarmEnable;
                                // 过滤无配置的报警类型 摄像头过滤视频丢失
                                while (iterator.hasNext()) {
                                    alarmEnable = iterator.next();
                                    if (alarmEnable.getEnable() == -1) {
                                        // 无配置 过滤
                                        iterator.remove();
                                    } else {
                                        // An IP camera never shows the video-lost type, even when
                                        // that alarm is configured.
                                        if (host.getiDevTypeId() == DevType.IpCamera.getValue() &&
                                                alarmEnable.getType() == 1) {
                                            // 摄像头 不显示丢失报警
                                            iterator.remove();
                                        }
                                    }
                                }
                            }

                            // The channel is looked up once for the whole loop. If it is null, the
                            // buttons are still built, but the cached ability values are not
                            // updated.
                            Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
                            for (int i = 0; i < tempAlArmEnableLists.size(); i++) {
                                AlarmEnable temp = tempAlArmEnableLists.get(i);
                                if (temp != null) {
                                    // Device type codes 0 to 3 map to Move, Lost, Shade and
                                    // IntelligentOrAlarm. Any other code adds no button, but it
                                    // still reaches the cache update below.
                                    if (temp.getType() == 0) {
                                        alarmTypes.add(TDEnumeration.RecordType.RecordVideoMove.getValue());
                                    } else if (temp.getType() == 1) {
                                        alarmTypes.add(TDEnumeration.RecordType.RecordVideoLost.getValue());
                                    } else if (temp.getType() == 2) {
                                        alarmTypes.add(TDEnumeration.RecordType.RecordVideoShade.getValue());
                                    } else if (temp.getType() == 3) {
                                        alarmTypes.add(TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue());
                                    }
                                    // 刷新缓存信息
                                    if (channel != null) {
                                        // The cache is keyed by the channel's string id, not the
                                        // channel number. This keeps it in step with the local
                                        // config list that the failure path reads back.
                                        TDCommonAbilityManager.getInstance().setAlarmEnable(temp, (int) temp.getEnable(), channel.getStrId());
                                    }
                                }
                            }
                            emitter.onNext(alarmTypes);
                            emitter.onComplete();
                        }

                        @Override
                        public void OnGetAlarmEnableFail(int iErrType) {
                            if (emitter == null) {
                                return;
                            }

                            if (alarmTypes == null) {
                                emitter.onNext(new ArrayList<Integer>());
                                emitter.onComplete();
                                return;
                            }
                            if (player == null) {
                                emitter.onNext(alarmTypes);
                                emitter.onComplete();
                                return;
                            }
                            if (playbackModelManager == null) {
                                emitter.onNext(alarmTypes);
                                emitter.onComplete();
                                return;
                            }
                            // 如果没有通道配置信息 直接显示按钮 移动 丢失 遮挡 智能
                            Channel channelInfo = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
                            if (channelInfo != null) {
                                boolean motion = false;
                                boolean lost = false;
                                boolean cover = false;
                                boolean intel = false;
                                List<RemoteConfigInfo> infos = TDCommonAbilityManager.getInstance().getLocalConfigList(channelInfo.getStrId());
                                for (RemoteConfigInfo info : infos) {
                                    if (info == null || TextUtils.isEmpty(info.getConfigName())) {
                                        continue;
                                    }
                                    if (info.getConfigName().equals("alarmMotion") && info.getState() == 1) {
                                        // 移动侦测
                                        motion = true;
                                    }
                                    if (info.getConfigName().equals("alarmLost") && info.getState() == 1) {
                                        // 视频丢失
                                        lost = true;
                                    }
                                    if (info.getConfigName().equals("alarmCover") && info.getState() == 1) {
                                        // 视频遮挡
                                        cover = true;
                                    }
                                    if (info.getConfigName().equals("alarmIntel") && info.getState() == 1) {
                                        // 智能侦测
                                        intel = true;
                                    }
                                }
                                if (motion) {
                                    alarmTypes.add(TDEnumeration.RecordType.RecordVideoMove.getValue());
                                }
                                if (lost) {
                                    alarmTypes.add(TDEnumeration.RecordType.RecordVideoLost.getValue());
                                }
                                if (cover) {
                                    alarmTypes.add(TDEnumeration.RecordType.RecordVideoShade.getValue());
                                }
                                if (intel) {
                                    alarmTypes.add(TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue());
                                }
                            }
                            // If neither the device nor the cache gave any type, the same four
                            // defaults as the low-power path are shown. This way a failed query
                            // never leaves the list empty.
                            if (alarmTypes == null || alarmTypes.isEmpty()) {
                                alarmTypes.add(TDEnumeration.RecordType.RecordVideoMove.getValue());
                                alarmTypes.add(TDEnumeration.RecordType.RecordVideoLost.getValue());
                                alarmTypes.add(TDEnumeration.RecordType.RecordVideoShade.getValue());
                                alarmTypes.add(TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue());
                            }
                            emitter.onNext(alarmTypes);
                            emitter.onComplete();
                        }
                    });
                }
            }
        }).subscribeOn(Schedulers.computation());

        Observable<Boolean> getPortCountObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                // A network video server is assumed to support port alarms without asking for its
                // alarm-in count.
                if (host.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
                    // 网络视频服务器默认支持端口告警
                    emitter.onNext(true);
                    emitter.onComplete();
                } else {
                    getAlarmEnableProvider.getAlarmInCount(tdEasyDevice, new GetPortCountCallback() {
                        @Override
                        public void OnGetPortCountSuccess(int iCount) {
                            // Only a positive count enables the port type. A count of zero or less
                            // hides it.
                            boolean hasPort = iCount > 0;
                            emitter.onNext(hasPort);
                            emitter.onComplete();
                        }

                        @Override
                        public void OnGetPortCountFail(int iErrType) {
                            // A failed count query hides the port type instead of holding back the
                            // whole refresh.
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    });
                }
            }
        }).subscribeOn(Schedulers.computation());

        Observable<Boolean> getDynamicInspectionObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (emitter == null) {
                    BCLLog.e("emitter == null");
                    return;
                }
                if (host == null || getAlarmEnableProvider == null) {
                    BCLLog.e("mHost == null || getAlarmEnableProvider == null");
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                // An IP camera is never asked about AI motion detection and always reports false.
                if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
                    emitter.onNext(false);
                    emitter.onComplete();
                } else {
                    getAlarmEnableProvider.getDynamicInspectionEnable(tdEasyDevice, new GetDynamicInspectionCallBack() {
                        @Override
                        public void onSuccess(boolean bExistEnable) {
                            if (emitter != null) {
                                emitter.onNext(bExistEnable);
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onError(int iErrType) {
                            // Errors are turned into false, so a failed query hides that one type
                            // while zip can still complete.
                            if (emitter != null) {
                                emitter.onNext(false);
                                emitter.onComplete();
                            }
                        }
                    });
                }
            }
        }).subscribeOn(Schedulers.computation());

        Observable<Boolean> getIntelligentAnalyseObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (emitter == null) {
                    BCLLog.e("emitter == null");
                    return;
                }
                if (host == null || getAlarmEnableProvider == null) {
                    BCLLog.e("mHost == null || getAlarmEnableProvider == null");
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                // Intelligent analyse is only queried for a network video server connected through
                // P2PPRO. Every other device reports false without a request.
                if (host.getiDevTypeId() == DevType.NetVideoServer.getValue() && host.getiConnType() == ConnType.P2PPRO.getValue()) {
                    getAlarmEnableProvider.getIntelligentAnalyseEnable(tdEasyDevice, new GetIntelligentAnalyseCallBack() {
                        @Override
                        public void onSuccess(boolean bExistEnable) {
                            if (emitter != null) {
                                emitter.onNext(bExistEnable);
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onError(int iErrType) {
                            if (emitter != null) {
                                emitter.onNext(false);
                                emitter.onComplete();
                            }
                        }
                    });
                } else {
                    emitter.onNext(false);
                    emitter.onComplete();
                }
            }

        }).subscribeOn(Schedulers.computation());

        Observable<Boolean> getCryDetectionObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (emitter == null) {
                    BCLLog.e("emitter == null");
                    return;
                }
                if (host == null || getAlarmEnableProvider == null) {
                    BCLLog.e("mHost == null || getAlarmEnableProvider == null");
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                getAlarmEnableProvider.getCryDetectionEnable(tdEasyDevice, new GetCryDetectionCallBack() {

                    @Override
                    public void onSuccess(boolean bExistEnable) {
                        if (emitter != null) {
                            emitter.onNext(bExistEnable);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int iErrType) {
                        if (emitter != null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        Observable<Boolean> getPetDetectionObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (emitter == null) {
                    BCLLog.e("emitter == null");
                    return;
                }
                if (host == null || getAlarmEnableProvider == null) {
                    BCLLog.e("mHost == null || getAlarmEnableProvider == null");
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                getAlarmEnableProvider.getPetDetectionEnable(tdEasyDevice, new GetPetDetectionCallBack() {

                    @Override
                    public void onSuccess(boolean bExistEnable) {
                        if (emitter != null) {
                            emitter.onNext(bExistEnable);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int iErrType) {
                        if (emitter != null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        Observable<Boolean> getFenceDetectionObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (emitter == null) {
                    BCLLog.e("emitter == null");
                    return;
                }
                if (mHost == null || getAlarmEnableProvider == null) {
                    BCLLog.e("mHost == null || getAlarmEnableProvider == null");
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                getAlarmEnableProvider.getFenceDetectionAlarmEnable(tdEasyDevice, new GetFenceDetectionCallBack() {
                    @Override
                    public void onSuccess(boolean fenceDectionEnable) {
                        if (emitter != null) {
                            emitter.onNext(fenceDectionEnable);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int iErrType) {
                        if (emitter != null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        Observable<Boolean> faceRecognitionDetectionObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (emitter == null) {
                    BCLLog.e("emitter == null");
                    return;
                }
                if (mHost == null || getAlarmEnableProvider == null) {
                    BCLLog.e("mHost == null || getAlarmEnableProvider == null");
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                getAlarmEnableProvider.getFaceRecognitionAlarmEnable(tdEasyDevice, new GetFaceRecognitionCallBack() {
                    @Override
                    public void onSuccess(boolean isOpenFaceRecognition) {
                        if (emitter != null) {
                            emitter.onNext(isOpenFaceRecognition);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int iErrType) {
                        if (emitter != null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        // The eight sources are passed in the same order as the parameters of apply, so cry and
        // pet detection come before intelligent analyse here, unlike the order they are declared
        // in. Reordering one list without the other would silently swap the booleans. zip waits
        // for the first item from every source, so the view is refreshed once, after all eight
        // have emitted.
        Observable.zip(getSupportAbilityObservable, getPortCountObservable, getDynamicInspectionObservable,
                getCryDetectionObservable, getPetDetectionObservable, getIntelligentAnalyseObservable, getFenceDetectionObservable,
                faceRecognitionDetectionObservable,
                new Function8<ArrayList<Integer>, Boolean, Boolean, Boolean, Boolean, Boolean, Boolean, Boolean, ArrayList<Integer>>() {
                    @Override
                    public ArrayList<Integer> apply(ArrayList<Integer> alarmTypes, Boolean hasPort, Boolean hasDynamicInspection,
                                                    Boolean hasCryDetection, Boolean hasPetDetection, Boolean hasIntelligentAnalyse, Boolean hasFenceDetection, Boolean hasFaceRecognition) throws Exception {
                        if (alarmTypes == null) {
                            alarmTypes = new ArrayList<>();
                        }

                        if (hasPort) {
                            alarmTypes.add(TDEnumeration.RecordType.RecordPort.getValue());
                        }

                        // Adding AI motion comes first. The plain motion type is then removed only
                        // when the selected channel is smart, so a non-smart channel shows both
                        // motion types.
                        if (hasDynamicInspection) {
                            alarmTypes.add(TDEnumeration.RecordType.RecordIntelligentMotionAlarm.getValue());
                            // 智能通道支持AI 移动侦测时 移除普通移动侦测
                            Iterator<Integer> intergerIterator = alarmTypes.iterator();
                            while (intergerIterator.hasNext()) {
                                Integer tempInteger = intergerIterator.next();
                                if (tempInteger != null && tempInteger.equals(TDEnumeration.RecordType.RecordVideoMove.getValue()) && isCurrentSelectChannelSmart()) {
                                    intergerIterator.remove();
                                }
                            }
                        }
                        if (hasCryDetection) {
                            alarmTypes.add(TDEnumeration.RecordType.RecordCryDetectionAlarm.getValue());
                        }
                        if (hasPetDetection) {
                            alarmTypes.add(TDEnumeration.RecordType.RecordPetDetectionAlarm.getValue());
                        }
                        if (hasFenceDetection) {
                            alarmTypes.add(TDEnumeration.RecordType.RecordFecneDetectionAlarm.getValue());
                        }
                        if (hasFaceRecognition) {
                            alarmTypes.add(TDEnumeration.RecordType.RecordFaceRecognitionDetectionAlarm.getValue());
                        }
                        // Intelligent analyse only adds the intelligent/alarm type when the list
                        // already has at least one entry, and never adds it twice. When every
                        // other source came back empty, this flag alone adds nothing.
                        if (hasIntelligentAnalyse && alarmTypes != null && alarmTypes.size() > 0) {
                            if (!alarmTypes.contains(TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue())) {
                                alarmTypes.add(TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue());
                            }
                        }

                        return alarmTypes;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<ArrayList<Integer>>() {
            @Override
            public void accept(ArrayList<Integer> types) throws Exception {
                if (mView != null) {
                    mView.onRefreshAlarmTypes(types);
                }
            }
        }).subscribe();
        // This runs right after the zip is subscribed, without waiting for the alarm types. The
        // sources run on the computation scheduler, so subscribe returns before they finish.
        getPersonCarSearch(tdEasyDevice);
    }

}
