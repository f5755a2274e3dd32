/*
 * Reads one device's per-channel alarm switches through the device SDK and tells a caller whether
 * the chosen channel has exactly one alarm. It also routes a tapped alarm to its settings screen
 * and reads or writes the device's offline alarm switch. The main path runs isOnlySupportOneAlarm,
 * then getActiveStrategyEnable, then channelEnableGetConfig, then an RxJava zip of four extra
 * detection switches. From there it goes to setCannelsData, either directly or after
 * setChannelIntel, and ends at the stored listener. Every step is asynchronous and shares
 * mEasyDevice, isSupportStrategy, retryCount and the listener field, so a second query started
 * before the first ends replaces that state.
 */
package com.LorsaLix.ipcconfig.presenter;

import android.app.Activity;
import android.content.Context;

import com.LorsaLix.R;
import com.LorsaLix.remotesetting.util.P2PV3DCMAlarmEnableDecodeUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.torreZa.callback.IsOnlySupportOneAlarm;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.utils.NetUtils;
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
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function4;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * 类说明： 告警开关的获取与设置管理
 */
@SuppressWarnings("all")
public class P2PV3DCMAlarmEnablesManager implements ImpBasePresenter {
    private Context context;
    private Activity mView;
    /**
     * Alarm type codes compared with AlarmEnable.getType(); filterAlarmType uses TYPE_LOST_ALARM
     * and TYPE_INTEL_ALARM to drop those entries from the current channel's list.
     */
    private static final int TYPE_MOTION_ALARM = 0;
    private static final int TYPE_LOST_ALARM = 1;
    private static final int TYPE_COVER_ALARM = 2;
    private static final int TYPE_INTEL_ALARM = 3;
    /**
     * Counts retries after error 10086 in channelEnableGetConfig. It is reset when a query
     * succeeds or finally fails, so each query gets its own three-retry budget.
     */
    private int retryCount = 0;

    /**
     * Device handle looked up again by host id at the start of each public operation; later
     * callbacks such as setCannelsData, setChannelIntel and the push check read this field rather
     * than a local, so they see whichever device was looked up last.
     */
    TDEasyDevice mEasyDevice;

    /**
     * Set by getActiveStrategyEnable before it calls channelEnableGetConfig; when true,
     * setCannelsData removes the intelligent alarm entry from the current channel. A direct call
     * to channelEnableGetConfig keeps whatever value an earlier query left here.
     */
    private boolean isSupportStrategy;

    /**
     * Stored by isOnlySupportOneAlarm and read by onGetFailed and setCannelsData; when it is null,
     * a query still runs but nothing is reported.
     */
    IsOnlySupportOneAlarm isOnlySupportOneAlarmListener;


    /**
     * The context feeds decoding, the network check and the permission check; the activity drives
     * isViewAttach and the progress dialogs.
     */
    public P2PV3DCMAlarmEnablesManager(Context context, Activity view) {
        this.context = context;
        this.mView = view;
    }

    /**
     * Returns null for any activity that is not a BaseActivity, so callers skip showing or hiding
     * the progress dialog instead of casting.
     */
    public BaseActivity getBaseActivity() {
        if (mView == null) return null;
        if (mView instanceof BaseActivity) {
            return (BaseActivity) mView;
        }
        return null;
    }

    /**
     * 入口函数，判断是否单个告警
     *
     * @param host     设备，不可为空
     * @param channelNo 通道号
     */
    public void isOnlySupportOneAlarm(Host host, int channelNo, IsOnlySupportOneAlarm isOnlySupportOneAlarmListener) {
        // A null host only shows a toast and returns before the listener is stored, so the caller
        // gets no callback at all.
        if (host == null) {
            BCLLog.e("host == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_not_support));
            return;
        }
        this.isOnlySupportOneAlarmListener = isOnlySupportOneAlarmListener;
        // Only the ALI and P2PPRO connection types run the device query; any other type reports
        // the failure result (false, false, null) at once.
        if (host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue()) {
            getActiveStrategyEnable(host, channelNo);
        } else {
            onGetFailed();
        }
    }

    /**
     * 获取是否支持主动防御策略 此方法用于p2p设备
     *
     * @param host     设备
     * @param channelNo 通道号
     */
    public void getActiveStrategyEnable(Host host, int channelNo) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // Returning here reports nothing to the listener, unlike the connection-type branch in
        // isOnlySupportOneAlarm.
        if (!isViewAttach()) {
            BCLLog.e("getActiveStrategyEnable view == null");
            return;
        }
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_fail));
            return;
        }
        // A device without the CGI ability is treated as not supporting the strategy, and the
        // query continues without asking the device.
        if (!mEasyDevice.getSupportCGIAbility()) {
            isSupportStrategy = false;
            channelEnableGetConfig(host, channelNo);
            return;
        }

        // Both outcomes go on to channelEnableGetConfig, so a failed ability query never stops the
        // alarm query; only an ability value of exactly 1 counts as support, and 0 or 2 would both
        // leave the flag false.
        mEasyDevice.getActiveStrategyEnable(channelNo, new TDSDKListener.TDGetAbilityObjectCallBack() {

            public void onSuccess(int abilityValue) {
                isSupportStrategy = abilityValue == 1;
                //成功之后再继续执行后续操作
                channelEnableGetConfig(host, channelNo);
            }

            @Override
            public void onError(int errorCode) {
                isSupportStrategy = false;
                channelEnableGetConfig(host, channelNo);
            }
        });
    }

    /**
     * The failure result means "not a single alarm, no intelligent alarm, no entry"; it does not
     * hide the progress dialog, so each caller hides it first where needed.
     */
    private void onGetFailed() {
        if (isOnlySupportOneAlarmListener != null)
            isOnlySupportOneAlarmListener.getIsOnlySupportOneAlarm(false, false, null);

    }


    /**
     * 设备获取单个通道所有告警的开启结果
     * 如果失败，默认设置为false
     *
     * @param host     通道所在设备
     * @param channelNo 通道号
     */
    public void channelEnableGetConfig(Host host, int channelNo) {
        // Also called again from the 10086 retry branch below, so each retry shows the progress
        // dialog and refreshes the host fields again.
        if (!isViewAttach()) {
            return;
        }
        // 设备为空
        if (host == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_fail));
            return;
        }
        // 获取指定设备
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_fail));
            return;
        }
        // 显示loading
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showMyProgressDialog();
        }
        // These device values are copied onto the host before the query because the decoder
        // receives the host, and setCannelsData later reads isChannelAlarmTypeEnable and
        // getiDevTypeId from it.
        host.setChannelAlarmTypeEnable(mEasyDevice.isChannelAlarmTypeEnable());
        host.setiDevTypeId(mEasyDevice.getiDevTypeId());
        host.setIntelAlarmEnable(mEasyDevice.isIntelAlarmEnable());
        host.setiChannelCount(mEasyDevice.getiChannelCount());
        // The request names the current channel plus the numbers of every channel in host, taken
        // from getChannelINumList; an empty host channel list sends an empty list.
        mEasyDevice.getP2PChannelEnableConfig(channelNo, getChannelINumList(host), new TDSDKListener.TDGetP2PChannelEnableConfigCallBack() {

            /**
             * 获取成功回调
             */
            public void onSuccess(JSONArray channelsJson) {
                // Reset before the view check so that a success also clears the retry budget when
                // the screen is gone.
                retryCount = 0;
                if (!isViewAttach()) {
                    return;
                }
                // 隐藏loading
                BaseActivity activity = getBaseActivity();
                if (activity != null) {
                    activity.hiddenProgressDialog();
                }
                // 传入的设备为空
                if (host == null || host.getChannels() == null) {
                    // Reached when the host has no channel list; the dialog was already hidden
                    // above.
                    onGetFailed();
                    return;
                }
                //数据转换
                List<Channel> channels = null;
                // If decoding throws, channels stays null, and finalChannels carries that null
                // into the zip and into setCannelsData or setChannelIntel.
                try {
                    channels = P2PV3DCMAlarmEnableDecodeUtils.decode(host, context, channelsJson, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //获取哭声、宠物、电子围栏、人脸识别告警开关，合并到通道数据中
                Observable<Boolean> cryDetectionAlarmEnable = getCryDetectionAlarmEnable(mEasyDevice, host, channelNo);
                Observable<Boolean> petDetectionAlarmEnable = getPetDetectionAlarmEnable(mEasyDevice, host, channelNo);
                Observable<Boolean> fenceDetectionAlarmEnable = getFenceDetectionAlarmEnable(mEasyDevice, host, channelNo);
                Observable<Boolean> faceRecognitionEnableAlarmEnable = getFaceRecognitionEnableAlarmEnable(mEasyDevice, host, channelNo);
                // Copied into a local that is never reassigned because the anonymous Function4 and
                // Consumer classes below can only capture effectively final variables.
                List<Channel> finalChannels = channels;
                // zip waits for one value from each of the four sources, so the merge runs once
                // all switches have arrived; a timeout in any one source ends the whole chain in
                // the error consumer.
                Observable.zip(cryDetectionAlarmEnable, petDetectionAlarmEnable,
                        fenceDetectionAlarmEnable, faceRecognitionEnableAlarmEnable, new Function4<Boolean, Boolean, Boolean, Boolean, List<Channel>>() {
                            @Override
                            public List<Channel> apply(Boolean isCryDetectioEnable, Boolean isPetDetectioEnable,
                                                       Boolean isFenceDetectionEnable, Boolean isFaceRecognitionEnable) throws Exception {
                                // decodeOther writes the four switch values into the decoded
                                // channels in place; the list itself is returned unchanged for the
                                // next step.
                                try {
                                    P2PV3DCMAlarmEnableDecodeUtils.decodeOther(finalChannels, isCryDetectioEnable,
                                            isPetDetectioEnable, false, isFenceDetectionEnable, isFaceRecognitionEnable);
                                } catch (Exception e) {
                                    // A decodeOther failure is passed on to the error consumer
                                    // below, which reports failure once.
                                    e.printStackTrace();
                                    throw e;
                                }
                                return finalChannels;
                            }
                        }).observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Consumer<List<Channel>>() {
                            @Override
                            public void accept(List<Channel> channels) throws Exception {
                                // 所有数据返回后再刷新UI
                                if (host == null || host.getChannels() == null) {
                                    onGetFailed();
                                    return;
                                }


                                // With a single channel, the intelligent alarm flag from the first
                                // decoded channel is copied onto the host's own channel and the
                                // result is built at once. With several channels, setChannelIntel
                                // first fetches the per-channel auth list.
                                List<Channel> hostChannels = host.getChannels();
                                if (hostChannels != null && hostChannels.size() == 1) {
                                    Channel newChannel = hostChannels.get(0);
                                    if (newChannel != null) {
                                        if (finalChannels != null && !finalChannels.isEmpty() && finalChannels.get(0) != null) {
                                            newChannel.setEnableIntelAlarm(finalChannels.get(0).isEnableIntelAlarm());
                                        }
                                    }
                                    setCannelsData(finalChannels, host, channelNo);
                                } else {//通道数据大于1刷新数据
                                    // 获取当前通道指定类型的所有告警的开启状态
                                    setChannelIntel(finalChannels, host, channelNo);
                                }


                            }
                        }).subscribe(new Consumer<List<Channel>>() {
                            @Override
                            public void accept(List<Channel> channels) throws Exception {
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // 超时或数据异常时按获取失败处理
                                onGetFailed();
                            }
                        });
            }

            /**
             * 获取失败回调
             */
            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                // 隐藏loading
                BaseActivity activity = getBaseActivity();
                if (activity != null) {
                    activity.hiddenProgressDialog();
                }
                // 失败超过3次则报错
                if (errorCode == 10086) {
                    retryCount += 1;
                    if (retryCount > 3) {
                        retryCount = 0;
                        onGetFailed();
                        return;
                    }
                    channelEnableGetConfig(host, channelNo);
                } else {
                    retryCount = 0;
                    onGetFailed();
                }
            }
        });
    }

    /**
     * 获取当前设备全部的通道编号List
     */
    private ArrayList<Integer> getChannelINumList(Host host) {
        // Never returns null: a null host or channel list gives an empty list, and null channel
        // entries are skipped.
        ArrayList<Integer> list = new ArrayList<>();
        if (host == null) {
            BCLLog.e("host == null");
            return list;
        }
        List<Channel> channels = host.getChannels();
        if (channels == null) {
            BCLLog.e("channels == null");
            return list;
        }
        for (Channel channel : channels) {
            if (channel == null) {
                continue;
            }
            list.add(channel.getiNum());
        }
        return list;
    }

    /**
     * Turns the SDK's callback for the cry detection switch into a one-value Observable, so it can
     * be zipped. It emits false on a missing device or an SDK error, so the zip still receives a
     * value, and it fails only when no callback arrives within 3000 ms. Subscribing happens on the
     * computation scheduler.
     */
    private Observable<Boolean> getCryDetectionAlarmEnable(TDEasyDevice easyDevice, Host host, int channelNo) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (easyDevice == null) {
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
     * Same one-value, false-on-error, 3000 ms pattern as the cry switch, reading the pet detection
     * switch.
     */
    private Observable<Boolean> getPetDetectionAlarmEnable(TDEasyDevice easyDevice, Host host, int channelNo) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (easyDevice == null) {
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
     * Same one-value, false-on-error, 3000 ms pattern, reading the electronic fence detection
     * switch.
     */
    private Observable<Boolean> getFenceDetectionAlarmEnable(TDEasyDevice easyDevice, Host host, int channelNo) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (easyDevice == null) {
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
     * Same one-value, false-on-error, 3000 ms pattern, reading the face recognition alarm switch.
     */
    private Observable<Boolean> getFaceRecognitionEnableAlarmEnable(TDEasyDevice easyDevice, Host host, int channelNo) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (easyDevice == null) {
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
     * 执行设置channels数据源的方法，在onSuccess回调中执行
     *
     * @param channels 通道列表
     */
    private void setCannelsData(List<Channel> channels, Host host, int channelNo) {
        // Runs on the main thread, either from the zip's doOnNext or from setChannelIntel's
        // callbacks; the lists it edits belong to the decoded channels and are changed in place.
        if (channels == null || host == null || mEasyDevice == null) {
            BCLLog.e("channels == null || host == null || mEasyDevice == null");
            onGetFailed();
            return;
        }
        // When the host reports per-channel alarm types, entries whose enable value is -1 are
        // removed from every channel's list, not only the current one.
        if (host.isChannelAlarmTypeEnable()) {
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i) == null) continue;
                List<AlarmEnable> lists = channels.get(i).getLists();
                if (lists != null) {
                    Iterator<AlarmEnable> iterator = lists.iterator();
                    while (iterator.hasNext()) {
                        AlarmEnable alarmEnable = iterator.next();
                        if (alarmEnable.getEnable() == -1) {
                            iterator.remove();
                        }
                    }
                }
            }
        }


        // 根据能力集过滤智能告警
        if (isSupportStrategy) {
            filterAlarmType(channels, channelNo, TYPE_INTEL_ALARM);
        }
        // 根据设备类型过滤掉视频丢失
        if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
            filterAlarmType(channels, channelNo, TYPE_LOST_ALARM);
        }

        // Only the current channel decides the result. Example: a list of motion and intelligent
        // alarms, with strategy support, loses the intelligent entry, leaves one entry and reports
        // true.
        if (isOnlySupportOneAlarmListener != null) {
            Channel channel = findCurrentChannel(channels, channelNo);
            if (channel == null) {
                onGetFailed();
                return;
            }
            List<AlarmEnable> lists = channel.getLists();
            boolean enableIntel = channel.isEnableIntelAlarm();
            // Exactly one remaining entry means single-alarm; an empty list or two or more entries
            // both report failure.
            boolean onlySupportOneAlarm = lists != null && lists.size() == 1;//仅支持一种告警
            if (onlySupportOneAlarm) {
                //非双目IPC，开启告警推送
                boolean binocularDevice = TDDataSDK.getInstance().isBinocularDevice(host);
                if (host.getiDevTypeId() == DevType.IpCamera.getValue() &&
                        !binocularDevice) {
                    getAndSetP2PAlarmPushEnable(host);
                }
                AlarmEnable alarmEnable = lists.get(0);
                // Reports true with the channel's intelligent alarm flag and the one remaining
                // entry, which the caller can hand on to jumpToAlarmSettingPage.
                isOnlySupportOneAlarmListener.getIsOnlySupportOneAlarm(true, enableIntel, alarmEnable);
            } else {
                onGetFailed();
            }
        }
    }

    /**
     * 获取设备的告警推送开关，未开启则开启
     *
     * @param host 设备
     */
    public void getAndSetP2PAlarmPushEnable(Host host) {
        // Reassigns mEasyDevice, which other pending callbacks in this class also read.
        if (host == null) {
            return;
        }
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) {
            return;
        }
        // 通道号传0
        mEasyDevice.getP2PAlarmPushEnable(0, 0, new TDSDKListener.TDGetP2PAlarmPushEnableCallBack() {
            @Override
            public void onSuccess(boolean enable) {
                if (!isViewAttach()) {
                    return;
                }
                if (!enable) {
                    // Checked again because the field may have been reassigned between the read
                    // request and this callback.
                    if (mEasyDevice == null) {
                        return;
                    }
                    // 通道号传0，设置开启推送
                    mEasyDevice.setP2PAlarmPushEnable(0, 0, 1, new TDSDKListener.TDSetP2PAlarmPushEnableCallBack() {
                        @Override
                        public void onSuccess() {
                            BCLLog.e("setP2PAlarmPushEnable onSuccess()");
                        }

                        @Override
                        public void onError(int errorCode) {
                            BCLLog.e("errorCode=" + errorCode);
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }

    /**
     * 获取当前界面指定通道
     */
    private Channel findCurrentChannel(List<Channel> channels, int currChannelNo) {
        // Returns the first non-null channel whose number equals currChannelNo, or null for an
        // empty list or no match.
        if (channels == null || channels.isEmpty()) {
            BCLLog.e("channels == null");
            return null;
        }
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i) == null) continue;
            if (channels.get(i).getiNum() == currChannelNo) {
                return channels.get(i);
            }
        }
        return null;
    }

    /**
     * 根据传入的告警类型，过滤当前通道的告警
     *
     * @param channels  通道列表
     * @param type      要过滤的类型
     * @param channelNo 当前通道
     */
    private void filterAlarmType(List<Channel> channels, int channelNo, int type) {
        // The caller must pass a non-null list, and the alarm lists must allow removal, because
        // entries are deleted through the iterator while it walks them.
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i) == null) continue;
            if (channels.get(i).getiNum() == channelNo) {
                List<AlarmEnable> lists = channels.get(i).getLists();
                if (lists != null) {
                    Iterator<AlarmEnable> iterator = lists.iterator();
                    while (iterator.hasNext()) {
                        AlarmEnable next = iterator.next();
                        if (next.getType() == type) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }


    /**
     * 获取各通道是否支持智能告警
     *
     * @param channels  通道列表
     * @param channelNo 当前通道
     */
    private void setChannelIntel(List<Channel> channels, Host host, int channelNo) {
        // These early returns report nothing to the listener and, in the first two cases, leave
        // the dialog as the caller left it.
        if (mView == null) return;
        if (mEasyDevice == null) return;
        // An empty or null decoded list hides the dialog and ends the query with no listener
        // callback.
        if (channels == null || channels.size() == 0) {
            // 隐藏loading
            BaseActivity activity = getBaseActivity();
            if (activity != null) {
                activity.hiddenProgressDialog();
            }
            return;
        }
        // 获取通道权限列表，更新各通道的智能告警标志
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showMyProgressDialog();
        }
        mEasyDevice.getChannelAuthList(new TDSDKListener.TDGetChannelAuthListCallBack() {
            @Override
            public void onSuccess(List<TDChannelAuth> tdChannelAuth) {
                if (!isViewAttach()) {
                    return;
                }
                // 隐藏loading
                BaseActivity activity = getBaseActivity();
                if (activity != null) {
                    activity.hiddenProgressDialog();
                }

                // Each auth entry is matched to decoded channels by channel number; auth entries
                // with no matching channel are ignored, and unmatched channels keep their decoded
                // flag.
                for (int i = 0; i < tdChannelAuth.size(); i++) {
                    for (int j = 0; j < channels.size(); j++) {
                        if (tdChannelAuth.get(i).getiNum() == channels.get(j).getiNum()) {
                            channels.get(j).setEnableIntelAlarm(tdChannelAuth.get(i).isEnableIntelAlarm());
                        }
                    }
                }
                setCannelsData(channels, host, channelNo);
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                // 隐藏loading
                BaseActivity activity = getBaseActivity();
                if (activity != null) {
                    activity.hiddenProgressDialog();
                }
                // On error the result is still built, using the intelligent alarm flags exactly as
                // decoded.
                setCannelsData(channels, host, channelNo);
                BCLLog.d("errorCode = " + errorCode);
            }
        });

    }

    /**
     * 进入告警详情的页面
     *
     * @param host      设备
     * @param channelNo 通道
     * @param enable    告警
     * @param enableIntel 是否支持智能告警
     */
    public void jumpToAlarmSettingPage(Activity activity, Host host, int channelNo, AlarmEnable enable, boolean enableIntel) {
        // The target page is chosen from the alarm's type, and request code 100 sends the page's
        // result back to the passed activity.
        if (host == null) return;
        // 获取点击的告警类型
        int type = (int) (enable.getType() + 1);
        if (enable.getType() == 18 || enable.getType() == 19) {
            type = (int) (enable.getType());
        }
        //无设置权限走共享设备无设置权限界面
        if (isShareNoPermissionDevice(host, channelNo)) {
            ARouter.getInstance()
                    .build("/p2pv3deviceconfigmodule/P2PV3DCMShareAlarmAndMessageSettingActivity")
                    .withSerializable("hostId", host.getStrId())
                    .withInt("channelNo", channelNo)
                    .withInt("enable", (int) enable.getEnable())
                    .withInt("type", type)
                    .withBoolean("enableIntel", enableIntel)
                    .withSerializable("alarmEnable", enable)
                    .navigation(activity, 100);
            return;
        }

        //有设置权限走如下判断
        if (enableIntel && type == 1) {//智能告警
            ARouter.getInstance()
                    .build("/p2pv3deviceconfigmodule/P2PV3DCMSmartAlarmAndMessageSettingActivity")
                    .withSerializable("hostId", host.getStrId())
                    .withInt("connectType", host.getiConnType())
                    .withInt("channelNo", channelNo)
                    .withInt("enable", (int) enable.getEnable())
                    .withInt("type", type)
                    .withBoolean("isMutex", false)
                    .withBoolean("enableIntel", enableIntel)
                    .withSerializable("alarmEnable", enable)
                    .navigation(activity, 100);
        } else if (!enableIntel && type == 1) {//移动侦测
            ARouter.getInstance()
                    .build("/p2pv3deviceconfigmodule/P2PV3DCMMotionAlarmAndMessageSettingActivity")
                    .withSerializable("hostId", host.getStrId())
                    .withInt("connectType", host.getiConnType())
                    .withInt("channelNo", channelNo)
                    .withInt("enable", (int) enable.getEnable())
                    .withInt("type", type)
                    .withBoolean("enableIntel", enableIntel)
                    .withSerializable("alarmEnable", enable)
                    .navigation(activity, 100);
        } else if (type == 2 || type == 4) {//其他告警
            ARouter.getInstance()
                    .build("/p2pv3deviceconfigmodule/P2PV3DCMOtherAlarmAndMessageSettingActivity")
                    .withSerializable("hostId", host.getStrId())
                    .withInt("connectType", host.getiConnType())
                    .withInt("channelNo", channelNo)
                    .withInt("enable", (int) enable.getEnable())
                    .withInt("type", type)
                    .withBoolean("enableIntel", enableIntel)
                    .withSerializable("alarmEnable", enable)
                    .navigation(activity, 100);
        } else if (type == 10022) {//可视动检
            ARouter.getInstance()
                    .build("/p2pv3deviceconfigmodule/P2PV3DCMDynamicInspectionAlarmAndMessageSettingActivity")
                    .withSerializable("hostId", host.getStrId())
                    .withInt("connectType", host.getiConnType())
                    .withInt("channelNo", channelNo)
                    .withInt("enable", (int) enable.getEnable())
                    .withInt("type", type)
                    .withBoolean("enableIntel", enableIntel)
                    .withSerializable("alarmEnable", enable)
                    .navigation(activity, 100);
        } else if (type == 18) {//电子围栏
            // The fence and face pages also receive the whole host object, not just its id.
            ARouter.getInstance()
                    .build("/p2pv3deviceconfigmodule/P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingActivity")
                    .withSerializable("host", host)
                    .withSerializable("hostId", host.getStrId())
                    .withInt("connectType", host.getiConnType())
                    .withInt("channelNo", channelNo)
                    .withInt("enable", (int) enable.getEnable())
                    .withInt("type", type)
                    .withBoolean("enableIntel", enableIntel)
                    .withBoolean("isMutex", false)
                    .withSerializable("alarmEnable", enable)
                    .navigation(activity, 100);
        } else if (type == 19) {//人脸识别
            ARouter.getInstance()
                    .build("/p2pv3deviceconfigmodule/P2PV3DCMFaceRecognitionAlarmAndMessageSettingActivity")
                    .withSerializable("host", host)
                    .withSerializable("hostId", host.getStrId())
                    .withInt("connectType", host.getiConnType())
                    .withInt("channelNo", channelNo)
                    .withInt("enable", (int) enable.getEnable())
                    .withInt("type", type)
                    .withBoolean("enableIntel", enableIntel)
                    .withBoolean("isMutex", false)
                    .withSerializable("alarmEnable", enable)
                    .navigation(activity, 100);
        }
    }

    /**
     * 是否是共享且没有设置权限的设备
     *
     * @param host      设备
     * @param channelNo 通道
     */
    public boolean isShareNoPermissionDevice(Host host, int channelNo) {
        // A null context or null host answers false, which sends the tap down the normal
        // permission branches.
        if (context == null) {
            return false;
        }
        if (host == null) {
            return false;
        }

        // The auth service is looked up through ARouter by path; if it cannot be resolved, remote
        // permission counts as absent.
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        boolean remotePermission = false;
        if (authProvider != null) {
            remotePermission = authProvider.checkChannelHaveRemotePermission(context, host.getStrId(), channelNo);
        }
        // True when the host is shared, either by flag or by the owner-id marker, and the channel
        // lacks remote permission. For example, a shared host with permission gives false, and an
        // owned host always gives false.
        return (host.isShare() || host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) && !remotePermission;
    }

    /**
     * 获取离线告警开关
     *
     * @param host               设备
     * @param offLineAlarmEnableListener 结果回调
     */
    public void getP2POffLineAlarmEnable(Host host, OffLineAlarmEnableListener offLineAlarmEnableListener) {
        // A null host or device returns with no callback or toast; on an SDK error only a toast is
        // shown and the listener is not called.
        if (host == null) {
            return;
        }
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) {
            return;
        }
        mEasyDevice.getP2POffLineAlarmEnable(new TDSDKListener.TDGetP2POffLineAlarmEnableCallBack() {
            @Override
            public void onSuccess(boolean enable) {
                if (!isViewAttach()) {
                    return;
                }
                if (offLineAlarmEnableListener != null) {
                    offLineAlarmEnableListener.onGetOrSetSuccess(enable);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_acquire_offline_enable_fail));
            }
        });
    }

    /**
     * 设置离线告警开关
     *
     * @param host               设备
     * @param enable               告警开关
     * @param offLineAlarmEnableListener 结果回调
     */
    public void setP2POffLineAlarmEnable(Host host, boolean enable, OffLineAlarmEnableListener offLineAlarmEnableListener) {
        // The network check comes before the device lookup, so offline use only shows the network
        // toast.
        if (mView == null) return;
        if (host == null) {
            return;
        }
        if (!NetUtils.isConnected(context)) {
            showToast(BCLStringUtils.getString(R.string.cl_net_fail));
            return;
        }
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        boolean isOpen = enable;
        // The value sent is the opposite of the flag: enable true sends 0 and false sends 1.
        final int enable1 = isOpen ? 0 : 1;
        // The dialog is shown before the device null check, so that branch must hide it again.
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showMyProgressDialog();
        }
        if (mEasyDevice == null) {
            if (activity != null) {
                activity.hiddenProgressDialog();
            }
            return;
        }
        mEasyDevice.setP2POffLineAlarmEnable(enable1, new TDSDKListener.TDSetP2POffLineAlarmEnableCallBack() {
            @Override
            public void onSuccess() {
                if (!isViewAttach()) {
                    return;
                }
                // 隐藏loading
                BaseActivity activity = getBaseActivity();
                if (activity != null) {
                    activity.hiddenProgressDialog();
                }
                if (offLineAlarmEnableListener != null) {
                    // The listener receives true only when 1 was sent, that is when enable was
                    // false.
                    offLineAlarmEnableListener.onGetOrSetSuccess(enable1 == 1);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                // 隐藏loading
                BaseActivity activity = getBaseActivity();
                if (activity != null) {
                    activity.hiddenProgressDialog();
                }
                showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_menu_set_offline_alarm_enable_failed) + "(" + errorCode + ")");
            }
        });
    }

    /**
     * Shared by the get and set offline alarm calls; it is called only on success.
     */
    public interface OffLineAlarmEnableListener {
        void onGetOrSetSuccess(boolean enable);
    }

    // 吐司提示
    private void showToast(String str) {
        ToastUtils.showShort(str);
    }


    /**
     * mView is assigned only in the constructor and onDetach does not clear it, so this result
     * stays the same for the object's whole life.
     */
    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void onDetach() {

    }
}
