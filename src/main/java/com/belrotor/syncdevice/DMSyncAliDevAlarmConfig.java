/*
 * Finds hosts that use the ALI connection type, are not yet marked as synced for the current user,
 * and uploads each one's alarm push settings one host at a time. The pending hosts sit in a shared
 * map. nextGetHostAlarmConfig picks one host, and syncAliDeviceConfig and channelEnableGetConfig
 * chain asynchronous device and SDK calls for it. Every outcome removes that host and calls
 * nextGetHostAlarmConfig again, which finishes with a user-level "MESSAGE" notice config once the
 * map is empty. A background Looper thread reruns the scan every 20 seconds until it is stopped.
 */
package com.belrotor.syncdevice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.AliAlarmSwitchInfo;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Holds the pending-host queue and the flags for one sync run. Callbacks arrive on Rx computation
 * and io threads as well as the handler thread.
 */
public class DMSyncAliDevAlarmConfig {

    /**
     * Lazily created singleton returned by getInstance.
     */
    private static DMSyncAliDevAlarmConfig instance;
    /**
     * Kept so the periodic task can rescan, and so the sync-state writes in channelEnableGetConfig
     * have a context.
     */
    private Context context;
    /**
     * Failure marker for the host currently in flight. nextGetHostAlarmConfig clears it before
     * each host, and any failed step sets it. A host is marked as synced only if the marker is
     * still false when the upload succeeds.
     */
    private boolean hasSyncFailed;
    /**
     * Handler bound to the private Looper thread created in startSyncAliDevAlarmConfig; null when
     * the loop is not running.
     */
    private static Handler mHandler;
    /**
     * Hosts still waiting to be synced, keyed by host id. It is a concurrent map because the
     * handler thread, SDK callbacks and Rx threads all add to it or remove from it.
     */
    private Map<String, Host> aliHostMap = new ConcurrentHashMap<>();
    /**
     * Busy flag that keeps a single host chain in flight. It is set before the async calls start
     * and cleared on every terminal path, just before the next host is requested.
     */
    private boolean isSyncAliDevice = false;
    /**
     * Set from inside the worker thread once its handler exists, and cleared by
     * stopSyncAliDevAlarmConfig.
     */
    private static boolean isThreadStarted = false;
    /**
     * Creates the instance on first call and returns that same object afterwards.
     */
    public static DMSyncAliDevAlarmConfig getInstance() {
        if (instance == null) {
            instance = new DMSyncAliDevAlarmConfig();
        }

        return instance;
    }

    /**
     * Rebuilds the pending map from the host list and starts the chain. This runs at each periodic
     * tick as well as on direct calls.
     */
    public void getAllAliDevice(Context context) {
        this.context = context;

        // Uses the SDK's current host list first. If that is null or empty, it falls back to the
        // full list in the app's sort order.
        List<Host> hosts = TDDataSDK.getInstance().getHosts();
        if (hosts == null || hosts.isEmpty()) {
            hosts = TDDataSDK.getInstance().getAllHostsBySortType(AppUtils.getDevSortType(Utils.getApp()));
        }

        // With no hosts at all, it returns before clearing the map, so entries queued by
        // addNeedSyncHost survive.
        if (hosts == null || hosts.isEmpty()) {
            return;
        }

        aliHostMap.clear();
        String userId = LoginUtils.getUserId(Utils.getApp());
        for (Host host : hosts) {
            // Only hosts whose connection type equals ALI are considered.
            if (host.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
                continue;
            }
            // The sync flag is looked up per host id and per logged-in user, so switching users
            // re-queues that user's hosts.
            boolean hasSync = AppUtils.getHostSyncState(Utils.getApp(), host.getStrId(), userId);
            if (hasSync) {
                continue;
            }
            // Sync type 1 marks hosts found by this scan. createSwitchInfo copies it into the
            // upload's type field, while addNeedSyncHost uses 0.
            host.setSyncType(1);
            aliHostMap.put(host.getStrId(), host);
        }

        // If a host is already in flight, the call below returns at its busy check. The refilled
        // map is then worked through once that host finishes.
        if (!aliHostMap.isEmpty()) {
            nextGetHostAlarmConfig();

        } else {
            TDDataSDK.getInstance().setUserNoticeConfig("MESSAGE");
            BCLLog.d("all dev has sync");
        }
    }

    /**
     * Queues one host, for example after it connects, and tries to start the chain. Any connection
     * type other than ALI is ignored.
     */
    public void addNeedSyncHost(String hostId, int connect) {
        if (connect != com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            return;
        }

        host.setSyncType(0);
        // An entry already queued under the same id is kept, so a duplicate call does not replace
        // it.
        if (aliHostMap.get(host.getStrId()) == null) {
            aliHostMap.put(host.getStrId(), host);
        }

        // Does nothing while another host is syncing. The queued host is picked up when the
        // current one completes.
        nextGetHostAlarmConfig();
    }

    /**
     * Drops a host from the queue by id. A host whose sync is already in flight still finishes its
     * chain.
     */
    public void removeHost(String iotId) {
        if (aliHostMap == null || aliHostMap.size() == 0) {
            return;
        }

        if (aliHostMap.containsKey(iotId)) {
            aliHostMap.remove(iotId);
        }
    }

    /**
     * Synchronized so that two completion callbacks cannot both pass the busy check at the same
     * moment.
     */
    private synchronized void nextGetHostAlarmConfig() {
        /**
         * 阿里设备需要同步推送配置；同步完成后还需同步一次用户推送（MESSAGE）
         */
        if (isSyncAliDevice) {
            BCLLog.d("syncAliDeviceConfig-nextGetHostAlarmConfig:" +"isSyncAliDevice");
            return;
        }

        // An empty queue means the run is finished, so the user-level notice config is sent. This
        // also happens after the last host's callback.
        if (aliHostMap == null || aliHostMap.isEmpty()) {
            BCLLog.d("syncDeviceSwitchInfo-setUserNoticeConfig “MESSAGE");
            TDDataSDK.getInstance().setUserNoticeConfig("MESSAGE");
            return;
        }

        // Takes the first non-null entry in the map's iteration order, then stops; the rest waits
        // for the next call. A key removed between the iteration and the get reads as null and is
        // skipped.
        for (String hostId : aliHostMap.keySet()) {
            Host host = aliHostMap.get(hostId);
            if (host == null) {
                continue;
            }


            // Resets the failure marker so that errors from the previous host do not stop this one
            // being marked as synced.
            hasSyncFailed = false;
            syncAliDeviceConfig(host);
            break;
        }
    }

    /**
     * Starts the sync for one host: it gets or creates its device handle, reads the offline-alarm
     * switch, then goes on to the per-channel configuration.
     */
    private void syncAliDeviceConfig(Host host) {
        if (host == null) {
            BCLLog.d( "syncAliDeviceConfig-host == null");
            isSyncAliDevice = false;
            nextGetHostAlarmConfig();
            return;
        }

        // Reuses the SDK's existing device object for this id and only creates an ALI device when
        // none exists.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            BCLLog.d( "syncAliDeviceConfig-easyDevice == null");
            easyDevice = TDEasySDK.getInstance().createEasyDevice(host.getStrId(),
                    TDEnumeration.ConnType.ALI.getValue(),
                    TDDevConnInfo.getAliDeviceInfo());
            // If no device can be created, the host is dropped from the queue and the next host is
            // tried, so the chain keeps moving.
            if (easyDevice == null) {
                BCLLog.e("easyDevice == null");
                isSyncAliDevice = false;
                if (null != aliHostMap) {
                    aliHostMap.remove(host.getStrId());
                }

                nextGetHostAlarmConfig();
                return;
            }
        }

        final TDEasyDevice finalEasyDevice = easyDevice;
        // Set before subscribing because the remaining work runs on other threads.
        // channelEnableGetConfig's callbacks clear it again.
        isSyncAliDevice = true;
        // The query emits exactly one value or one error, so only one of the two handlers below
        // runs. Either way the chain continues, with a failed read treated as offline switch off.
        // The trailing onErrorResumeNext swallows the error so that subscribe() without an error
        // handler does not raise it.
        getP2POffLineAlarmEnable(easyDevice).observeOn(Schedulers.computation()).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                BCLLog.d( "syncAliDeviceConfig-:" + throwable.toString());
                AliAlarmSwitchInfo aliAlarmSwitchInfo = createSwitchInfo(host, false);
                channelEnableGetConfig(host, finalEasyDevice, aliAlarmSwitchInfo);
            }
        }).observeOn(Schedulers.computation()).doOnNext(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                AliAlarmSwitchInfo aliAlarmSwitchInfo = createSwitchInfo(host, aBoolean);
                channelEnableGetConfig(host, finalEasyDevice, aliAlarmSwitchInfo);
            }
        }).onErrorResumeNext(Observable.<Boolean>empty()).subscribe();

    }

    /**
     * Builds the upload record for a host. A null host returns an empty record with no fields set.
     */
    private AliAlarmSwitchInfo createSwitchInfo(Host host, boolean b) {
        AliAlarmSwitchInfo aliAlarmSwitchInfo = new AliAlarmSwitchInfo();
        if (host == null) {
            return aliAlarmSwitchInfo;
        }

        aliAlarmSwitchInfo.setIotId(host.getStrId());
        aliAlarmSwitchInfo.setOpenId(LoginUtils.getUserId(Utils.getApp()));
        // Maps the boolean to 1 or 0; true means the offline alarm switch is on.
        aliAlarmSwitchInfo.setOfflineSwitch(b ? 1: 0);
        // Shared hosts are reported as 0 and owned hosts as 1.
        aliAlarmSwitchInfo.setOwned(host.isShare() ? 0 : 1);
        aliAlarmSwitchInfo.setLanguage(AppMacro.getLanguageType());
        aliAlarmSwitchInfo.setSoftType(AppMacro.getIdentifySoftType());
        aliAlarmSwitchInfo.setParentNickName(host.getStrCaption());
        aliAlarmSwitchInfo.setCountry(AreaUtil.getDomainAbbreviation(InitApplication.getInstance().getContext()));
        aliAlarmSwitchInfo.setType(host.getSyncType());

        return aliAlarmSwitchInfo;
    }


    /**
     * Wraps the device's push-enable callback in an Observable that emits one boolean and then
     * completes. A null device or an SDK error is turned into onError and sets the failure marker.
     */
    public Observable<Boolean> getP2PAlarmPushEnable(TDEasyDevice easyDevice) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                        if (easyDevice == null) {
                            hasSyncFailed = true;
                            emitter.onError(new Exception());
                            return;
                        }

                        easyDevice.getP2PAlarmPushEnable(0, 0,new TDSDKListener.TDGetP2PAlarmPushEnableCallBack() {
                            @Override
                            public void onSuccess(boolean isEnable) {
                                emitter.onNext(isEnable);
                                emitter.onComplete();
                            }

                            @Override
                            public void onError(int errCode) {
                                hasSyncFailed = true;
                                emitter.onError(new Throwable());
                            }
                        });
                    }
                }
        )
                .subscribeOn(Schedulers.computation());

    }

    /**
     * Wraps the device's offline-alarm read in an Observable that emits one boolean and completes.
     * The caller must pass a non-null device, because it is dereferenced without a check.
     */
    public Observable<Boolean> getP2POffLineAlarmEnable(final TDEasyDevice easyDevice) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                        easyDevice.getP2POffLineAlarmEnable(new TDSDKListener.TDGetP2POffLineAlarmEnableCallBack() {
                            @Override
                            public void onSuccess(boolean isEnable) {
                                emitter.onNext(isEnable);
                                emitter.onComplete();
                            }

                            @Override
                            public void onError(int errCode) {
                                // Marks the host as failed, so even a later successful upload will
                                // not set its sync flag.
                                hasSyncFailed = true;
                                emitter.onError(new Throwable());
                            }
                        });
                    }
                }
        )

                .subscribeOn(Schedulers.computation());

    }

    /**
     * Collects one ChannelInfo per channel, stores the list on aliAlarmSwitchInfo, then uploads
     * the record and advances the queue. Validation errors and inner errors reach doOnError, which
     * skips the upload. The delay holds the list and the completion back by 1 second, while errors
     * pass through without waiting.
     */
    public void channelEnableGetConfig(final Host host, final TDEasyDevice mEasyDevice, final AliAlarmSwitchInfo aliAlarmSwitchInfo) {
        Observable.create(new ObservableOnSubscribe<List<AliAlarmSwitchInfo.ChannelInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<AliAlarmSwitchInfo.ChannelInfo>> emitter) throws Exception {
                        // Each early exit here sets the failure marker and errors out. doOnError
                        // then removes the host and moves on without uploading.
                        if (host == null) {
                            hasSyncFailed = true;
                            emitter.onError(new Exception());
                            return;
                        }

                        if (mEasyDevice == null) {
                            hasSyncFailed = true;
                            emitter.onError(new Exception());
                            return;
                        }

                        List<Channel> channels = host.getChannels();
                        if (channels == null || channels.size() == 0) {
                            hasSyncFailed = true;
                            emitter.onError(new Throwable());
                            return;
                        }

                        // Filled from the inner observer's onNext, which Rx calls one at a time,
                        // so a plain list is used.
                        final List<AliAlarmSwitchInfo.ChannelInfo> channelInfos = new ArrayList<>();
                        Observable.fromIterable(channels)
                                .flatMap(new Function<Channel, ObservableSource<?>>() {
                                    @Override
                                    public ObservableSource<?> apply(final Channel channel) throws Exception {
                                        return Observable.create(new ObservableOnSubscribe<Object>() {
                                            @Override
                                            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                                List<AlarmEnable> lists = new ArrayList<>();
                                                // Builds four AlarmEnable entries with types 0 to 3,
                                                // one per alarm type checked on each channel.
                                                for (int i = 0; i < 0x04; i++) {
                                                    AlarmEnable alarmEnable = new AlarmEnable();
                                                    alarmEnable.setType(i);
                                                    lists.add(alarmEnable);
                                                }
                                                // The list is attached to the channel and also
                                                // passed to getAlarmOpenSate, which emits exactly
                                                // one value per channel on its normal paths.
                                                channel.setLists(lists);
                                                getAlarmOpenSate(channel, lists,mEasyDevice, emitter);
                                            }
                                        });
                                    }
                                }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                                .subscribe(new Observer<Object>() {
                                    @Override
                                    public void onSubscribe(Disposable disposable) {

                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        BCLLog.e("syncDeviceSwitchInfo getAlarmOpenSate onNext: " + o);
                                        // Only ChannelInfo values are collected; anything else
                                        // reaching this observer is dropped.
                                        if (!(o instanceof AliAlarmSwitchInfo.ChannelInfo)) {
                                            return;
                                        }

                                        AliAlarmSwitchInfo.ChannelInfo channelInfo = (AliAlarmSwitchInfo.ChannelInfo) o;
                                        channelInfos.add(channelInfo);

                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        BCLLog.e("syncDeviceSwitchInfo getAlarmOpenSate onError: ");
                                        hasSyncFailed = true;
                                        // An error from any channel fails the whole host, so no
                                        // upload happens for it.
                                        emitter.onError(new Throwable());
                                    }

                                    @Override
                                    public void onComplete() {
                                        BCLLog.e("syncDeviceSwitchInfo getAlarmOpenSate onComplete: ");
                                        // Runs after every channel's inner Observable has
                                        // completed, so the list is final. For a two-channel host
                                        // it holds two entries.
                                        aliAlarmSwitchInfo.setChannelInfo(channelInfos);
                                        emitter.onNext(channelInfos);
                                        emitter.onComplete();
                                    }
                                });

                    }
                }).delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BCLLog.e("syncDeviceSwitchInfo channelEnableGetConfig :" + "doOnError sync next host");
                        // Clears the busy flag and removes the host before calling
                        // nextGetHostAlarmConfig, so that call neither returns early nor picks the
                        // same host again.
                        isSyncAliDevice = false;
                        aliHostMap.remove(host.getStrId());
                        nextGetHostAlarmConfig();
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        BCLLog.d( "syncDeviceSwitchInfo:" + aliAlarmSwitchInfo.toString());
                        // Uploads the assembled record. Both callbacks end this host's turn, and
                        // only the success path can mark it as synced.
                        TDDataSDK.getInstance().syncDeviceSwitchInfo(aliAlarmSwitchInfo, new TDDataSDKLisenter.AlarmEventListener() {
                            @Override
                            public void onSuccess(String s) {
                                BCLLog.e("syncDeviceSwitchInfo success : " + hasSyncFailed);
                                // A successful upload still leaves the host unsynced if any
                                // earlier step failed. The next periodic scan then queues it
                                // again.
                                if (!hasSyncFailed) {
                                    AppUtils.setHostSyncState(context, host.getStrId(), true);
                                }
                                isSyncAliDevice = false;
                                aliHostMap.remove(host.getStrId());
                                nextGetHostAlarmConfig();
                            }

                            @Override
                            public void onFailed(int i) {
                                BCLLog.e( "syncDeviceSwitchInfo onFailed");
                                isSyncAliDevice = false;
                                // Stores an explicit false, so the next scan after a failed upload
                                // treats the host as unsynced.
                                AppUtils.setHostSyncState(context, host.getStrId(), false);
                                aliHostMap.remove(host.getStrId());
                                nextGetHostAlarmConfig();
                            }
                        });
                    }
                })
                .onErrorResumeNext(Observable.<List<AliAlarmSwitchInfo.ChannelInfo>>empty())
                .subscribe();
    }


    /**
     * Emits one ChannelInfo for a channel after reading its notice switches and sending an alarm
     * event config for each alarm type. Missing inputs emit an error instead.
     */
    public void getAlarmOpenSate(final Channel channel, final List<AlarmEnable> alarmEnables,
                                 final TDEasyDevice mEasyDevice, final ObservableEmitter<Object> emitter) {
        if (alarmEnables == null || alarmEnables.isEmpty()) {
            emitter.onError(new Throwable());
            return;
        }

        if (mEasyDevice == null) {
            emitter.onError(new Throwable());
            return;
        }

        if (channel == null) {
            emitter.onError(new Throwable());
            return;
        }

        // Reads the channel's notice list by channel id and channel number.
        mEasyDevice.getDeviceNoticeList(channel.getStrId(), channel.getiNum(), new TDSDKListener.TDGetDeviceNoticeCallback() {
            @Override
            public void onSuccess(List<TDAliDeviceNoticeInfo> aliDeviceNoticeInfos) {
                final AliAlarmSwitchInfo.ChannelInfo channelInfo = new AliAlarmSwitchInfo.ChannelInfo();
                final List<AliAlarmSwitchInfo.SwitchInfo> switchInfos = new ArrayList<>();
                // A null notice list leaves channelInfo empty, with no id, name or switches. It is
                // still emitted, and the event configs below are still sent.
                if (aliDeviceNoticeInfos != null) {
                    for (int i = 0; i < aliDeviceNoticeInfos.size(); i++) {
                        TDAliDeviceNoticeInfo tdAliDeviceNoticeInfo = aliDeviceNoticeInfos.get(i);
                        if (tdAliDeviceNoticeInfo == null) {
                            continue;
                        }

                        // Pairs each notice entry with the AlarmEnable of the same type. A type
                        // outside 0 to 3 finds no match and adds no switch.
                        for (int j = 0; j < alarmEnables.size(); j++) {
                            AlarmEnable alarmEnable = alarmEnables.get(j);
                            if (alarmEnable == null || alarmEnable.getType() != tdAliDeviceNoticeInfo.getAlarmType()) {
                                continue;
                            }

                            AliAlarmSwitchInfo.SwitchInfo switchInfo = new AliAlarmSwitchInfo.SwitchInfo();
                            // Upload alarm types are shifted by one. For example, a notice entry
                            // with type 2 that is enabled becomes alarmType 3 with notifyStatus 1.
                            switchInfo.setAlarmType((int) alarmEnable.getType() + 1);
                            switchInfo.setNotifyStatus(tdAliDeviceNoticeInfo.isNoticeEnabled() ? 1 : 0);
                            switchInfos.add(switchInfo);
                        }
                    }

                    channelInfo.setIotId(channel.getStrId());
                    channelInfo.setNickName(channel.getStrCaption());
                    channelInfo.setSwitchInfo(switchInfos);
                }

                // Sends one event config per alarm type, four calls in all, and waits for every
                // call before emitting channelInfo.
                Observable.fromIterable(alarmEnables)
                        .flatMap(new Function<AlarmEnable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(final AlarmEnable alarmEnable) throws Exception {
                                return Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                                        AlarmEventEntity alarmEventEntity = new AlarmEventEntity();
                                        alarmEventEntity.setEventInterval(0x1E);
                                        // Uses the same +1 shift as the switch info, so types 0 to
                                        // 3 are sent as 1 to 4.
                                        alarmEventEntity.setAlarmType((int) alarmEnable.getType() + 1);
                                        alarmEventEntity.setSwitchOn(true);
                                        alarmEventEntity.setEventType(1);
                                        alarmEventEntity.setIotId(channel.getStrId());
                                        TDDataSDK.getInstance().setAlarmEventConfig(alarmEventEntity, new TDDataSDKLisenter.AlarmEventListener() {
                                            @Override
                                            public void onSuccess(String s) {
                                                BCLLog.e("syncDeviceSwitchInfo setAlarmEventConfig success:" + s);
                                                emitter.onNext(s);
                                                emitter.onComplete();
                                            }

                                            @Override
                                            public void onFailed(int i) {
                                                BCLLog.e("syncDeviceSwitchInfo setAlarmEventConfig onFailed:" + i);
                                                // A failed config sets the failure marker but still
                                                // emits and completes, so one failure does not stop
                                                // the other types or the channel's result.
                                                hasSyncFailed = true;
                                                emitter.onNext("");
                                                emitter.onComplete();
                                            }
                                        });
                                    }
                                });
                            }
                        })
                        .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                BCLLog.e("syncDeviceSwitchInfo setAlarmEventConfig doOnError:");
                                // Even on error the channel still reports its ChannelInfo, so the
                                // outer list gets one entry per channel.
                                emitter.onNext(channelInfo);
                                emitter.onComplete();
                            }
                        })
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                BCLLog.e("syncDeviceSwitchInfo setAlarmEventConfig complete");
                                emitter.onNext(channelInfo);
                                emitter.onComplete();
                            }
                        }).subscribe();

            }

            @Override
            public void onError(int errCode) {
                BCLLog.e("syncDeviceSwitchInfo getAlarmOpenSate onError: " + errCode);
                hasSyncFailed = true;
                // When the notice list cannot be read, the channel reports a ChannelInfo with only
                // its id, and no event configs are sent for it.
                AliAlarmSwitchInfo.ChannelInfo channelInfo = new AliAlarmSwitchInfo.ChannelInfo();
                channelInfo.setIotId(channel.getStrId());
                emitter.onNext(channelInfo);
                emitter.onComplete();
            }
        });

    }

    /**
     * Rescans and resyncs every 20 seconds. It reschedules itself only while mHandler is non-null,
     * so stopSyncAliDevAlarmConfig ends the cycle.
     */
    private Runnable mPeriodicTask = new Runnable() {
        @Override
        public void run() {
            BCLLog.d("Executing periodic task...");
            getAllAliDevice(context);

            // 执行完毕后，设置下一次执行时间
            if (mHandler != null) {
                mHandler.postDelayed(this, 20000); // 20秒后再次执行
            }
        }
    };

    /**
     * On first use it creates a thread with its own Looper, and the first scan runs 5 seconds
     * later. When the thread already exists, it posts the task onto the existing handler with the
     * same 5-second delay.
     */
    public void startSyncAliDevAlarmConfig(Context context) {
        this.context = context;
        if (!isThreadStarted) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A Looper must be prepared on this thread before a Handler can be built on
                    // it. Looper.loop() then blocks to serve the posted tasks until quit is
                    // called.
                    Looper.prepare();
                    mHandler = new Handler(Looper.myLooper());
                    // Set inside the new thread, after mHandler exists. A second start call made
                    // before this line would see false and start another thread.
                    isThreadStarted = true;
                    mHandler.postDelayed(mPeriodicTask, 5000);
                    Looper.loop();
                }
            }).start();
        } else {
            if (mHandler != null) {
                mHandler.postDelayed(mPeriodicTask, 5000);
            }
        }
    }

    /**
     * Cancels the pending task and quits the Looper, which lets the worker thread's loop return.
     * It then resets the handler and the started flag, so the next start call creates a fresh
     * thread.
     */
    public void stopSyncAliDevAlarmConfig() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mPeriodicTask);
            mHandler.getLooper().quit();
            mHandler = null;
            isThreadStarted = false;
        }
    }
}
