/*
 * Android screen that reads and edits one channel's recording setup on a remote device through the
 * TDEasyDevice SDK. getBundleData fills host, channelNum and easyDevice from the launching intent,
 * and onCreateFunc relies on them to set the title, load the record mode and, for ALI or P2PPRO
 * connections, load per-alarm-type record linkage and the frame-extraction state. The alarm-type
 * path goes channelEnableGetConfig, then setChannelIntel for non-IPC devices, then setCannelsData.
 * setCannelsData runs an Rx chain that calls getLinkRecordStateByType once per alarm type to fill
 * the shared recordEnables list, then sorts the list and hands it to the view. The view calls back
 * through the onClick* delegate methods to save settings or open the schedule screen, whose answer
 * returns through onActivityResult; Rx chains live in mCompositeDisposable until onDestroy clears
 * them.
 */
package com.LorsaLix.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.LorsaLix.R;
import com.LorsaLix.remotesetting.util.P2PV3DCMAlarmEnableDecodeUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.ServerTimeRecordEnable;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * Acts as the view's delegate: the view reports user actions through the onClick* methods, and
 * this controller pushes device data back through the view's setters.
 */
public class P2PV3DCMRemoteSettingRecordModeConfigurationController extends BaseController implements P2PV3DCMRemoteSettingRecordModeConfigurationView.MfrmRemoteSettingRecordModeConfigurationViewDalegate {

    private final int SMART_TO_ARMED_TIME = 3;

    /**
     * Device handle chosen in getBundleData; nearly every request path checks it for null and
     * stops early, showing a toast or writing a log line.
     */
    private TDEasyDevice easyDevice;
    private P2PV3DCMRemoteSettingRecordModeConfigurationView remoteSettingRecordModeConfigurationViewMfrm;
    /**
     * Product id used as the lookup key for easyDevice.
     */
    private String strProductId;
    /**
     * Result code matched against resultCode in onActivityResult for a storage time answer.
     */
    private static final int STRAGE_TIME = 20;
    /**
     * Result code matched in onActivityResult for a channel copy answer.
     */
    private static final int COPY_TO_SAVE = 30;
    /**
     * Holds the Rx chains of setCannelsData, setBallSmartAlarmEnable and onClickTakeFrame so
     * onDestroy can dispose them.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Stays -1 until getBundleData reads the extra; an absent extra becomes channel 1.
     */
    private int channelNum = -1;
    /**
     * Read from the intent in getBundleData; channelEnableGetConfig writes device capability flags
     * into it.
     */
    private Host host;
    /**
     * Alarm-type list of the channel equal to channelNum, chosen in setCannelsData;
     * sortRecordEnableList also uses its order for display.
     */
    private List<AlarmEnable> mAlarmEnableList;
    /**
     * Intelligent alarm flag of the selected channel; it decides how alarm type 0 is checked and
     * is passed to the view together with the list.
     */
    private boolean enableIntelAlarm;
    /**
     * Filled by getLinkRecordStateByType with one entry per alarm type that passed its checks;
     * saves later update entries here in place.
     */
    final List<P2PV3DCMRecordEnable> recordEnables = new ArrayList<>();
    /**
     * Set while loading the motion type on an IPC and reset to false on the NVR path; it is copied
     * into every SmartAlarmEnable that gets saved.
     */
    private boolean isGuiVcaSmartAreaMultiLineEnable = false;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.p2pv3_dcm_record_mode_configuration_controller);
        BarUtils.setStatusBarLightMode(this, true);
        remoteSettingRecordModeConfigurationViewMfrm = (P2PV3DCMRemoteSettingRecordModeConfigurationView) findViewById(R.id.rs_remote_setting_record_mode_configration_view);
        remoteSettingRecordModeConfigurationViewMfrm.setDelegate(this);
        // setTittle and getRecordModeInfo depend on easyDevice and host from getBundleData;
        // setTittle returns silently without them, getRecordModeInfo shows a toast.
        setTittle();
        getRecordModeInfo();
        // Alarm linkage and frame-extraction loading happen only for ALI and P2PPRO connections.
        if (host.getiConnType() == Enum.ConnType.ALI.getValue() || host.getiConnType() == Enum.ConnType.P2PPRO.getValue()) {
            // This local device, looked up by host id, is used only in the condition below; the
            // loaders called next use the easyDevice field.
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            // Because && binds tighter than ||, an IpCamera always passes, while a NetVideoServer
            // also needs the local device and its alert-time config flag.
            if (host.getiDevTypeId() == Enum.DevType.IpCamera.getValue()
                    || host.getiDevTypeId() == Enum.DevType.NetVideoServer.getValue()
                    && easyDevice != null && easyDevice.getAlertTimeConfigEnable()) {
                channelEnableGetConfig(host, channelNum);
            }
            if (host.getiDevTypeId() == Enum.DevType.IpCamera.getValue()) {
                getTakeFrameConfig(channelNum);
            }
        }
        // The alarm record section starts hidden.
        remoteSettingRecordModeConfigurationViewMfrm.setllAlarmRecordView(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 远程设置配置：更新界面UI
     *
     * @param host
     * @param channelNo
     */
    public void channelEnableGetConfig(final Host host, int channelNo) {
        // With no device nothing is requested and no progress dialog is opened.
        if (easyDevice == null)
            return;
        // Device flags are copied onto host because later steps read them from host: the callback
        // below checks the device type, setCannelsData the alarm-type flag.
        host.setChannelAlarmTypeEnable(easyDevice.isChannelAlarmTypeEnable());
        host.setiDevTypeId(easyDevice.getiDevTypeId());
        host.setIntelAlarmEnable(easyDevice.isIntelAlarmEnable());
        host.setiChannelCount(easyDevice.getiChannelCount());
        showMyProgressDialog();
        // Asks for the enable config of every channel number of host and decodes the JSON reply
        // into Channel objects with their AlarmEnable lists.
        easyDevice.getP2PChannelEnableConfig(0, getChannelINumList(host), new TDSDKListener.TDGetP2PChannelEnableConfigCallBack() {
            @Override
            public void onSuccess(JSONArray decDate) {
                List<Channel> channels = null;
                try {
                    // A decode exception leaves channels null; both branches below handle that
                    // case.
                    channels = P2PV3DCMAlarmEnableDecodeUtils.decode(host, P2PV3DCMRemoteSettingRecordModeConfigurationController.this, decDate, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // IPC: the first decoded channel's intelligent alarm flag goes into host; other
                // device types take the flag per channel from the channel auth list in
                // setChannelIntel.
                if (host.getiDevTypeId() == Enum.DevType.IpCamera.getValue()) {
                    if (host.getChannels().size() > 0 && channels != null) {
                        host.getChannels().get(0).setEnableIntelAlarm(channels.get(0).isEnableIntelAlarm());
                    }
                    // The dialog is closed here because setCannelsData will not run to close it.
                    if (channels == null) {
                        hiddenProgressDialog();
                        return;
                    }
                    setCannelsData(channels, host);
                } else {
                    // setChannelIntel also accepts a null or empty list and then just closes the
                    // dialog.
                    setChannelIntel(channels, host);
                }
            }

            @Override
            public void onError(int i) {
                hiddenProgressDialog();
            }
        });
    }

    /**
     * Collects host's channel numbers in list order, skipping null entries; a null host or channel
     * list yields an empty list, never null.
     */
    private ArrayList<Integer> getChannelINumList(Host host) {
        ArrayList<Integer> infos = new ArrayList<>();
        if (host == null) {
            BCLLog.e("host == null");
            return infos;
        }
        List<Channel> channels = host.getChannels();
        if (channels == null) {
            BCLLog.e("channels == null");
            return infos;
        }
        for (Channel channel : channels) {
            if (channel == null) {
                continue;
            }
            infos.add(channel.getiNum());
        }
        return infos;
    }

    /**
     * 获取抽帧的抽取功能的能力，已经抽取的状态（打开或者关闭）
     *
     * @param channelNum 通道号
     */
    private void getTakeFrameConfig(final int channelNum) {
        if (easyDevice == null) {
            return;
        }
        showMyProgressDialog();
        // Two chained requests: the support ability first, then the current on/off state, so the
        // state is only read after the support query answered.
        easyDevice.getFrameExtractSupportAbiliityWithChannelNo(channelNum, new TDSDKListener.TDGetFrameExtractSupportCallBack() {
            @Override
            public void onSuccess(boolean isSupport) {    //设置是否支持抽帧，获取抽帧开启状态

                remoteSettingRecordModeConfigurationViewMfrm.setTakeFrameSupport(isSupport);
                easyDevice.getTakeFrameState(channelNum, new TDSDKListener.TDGetTakeFrameCallBack() {
                    @Override
                    public void onSuccess(int onoff) {
                        // The dialog closes before the view is updated; only the value 1 shows
                        // frame extraction as enabled.
                        hiddenProgressDialog();
                        if (onoff == 1) {//已打开抽帧功能
                            remoteSettingRecordModeConfigurationViewMfrm.setTakeFrameEnable(true);
                        } else {//未打开抽帧功能
                            remoteSettingRecordModeConfigurationViewMfrm.setTakeFrameEnable(false);
                        }
                    }

                    @Override
                    public void onError(int i) {
                        hiddenProgressDialog();
                    }
                });
            }

            @Override
            public void onError(int i) {
                hiddenProgressDialog();
                //不支持抽帧功能或者网络故障
                remoteSettingRecordModeConfigurationViewMfrm.setTakeFrameSupport(false);
            }
        });
    }


    /**
     * 远程配置录像模式
     *
     * @param channels 通道列表
     */
    private void setCannelsData(List<Channel> channels, Host host) {
        // When the device reports per-channel alarm types, entries whose enable is -1 are removed
        // from every channel's list before use.
        if (host.isChannelAlarmTypeEnable()) {
            for (int i = 0; i < channels.size(); i++) {
                for (int j = 0; j < channels.get(i).getLists().size(); j++) {
                    Iterator<AlarmEnable> it = channels.get(i).getLists().iterator();
                    while (it.hasNext()) {
                        AlarmEnable alarmEnable = it.next();
                        if (alarmEnable.getEnable() == -1) {
                            it.remove();
                        }
                    }
                }
            }
        }
        // Only the channel equal to channelNum is used; if none matches, mAlarmEnableList keeps
        // what it held before, null on a first load.
        for (Channel channel : channels) {
            if (channel.getiNum() == channelNum) {
                mAlarmEnableList = channel.getLists();
                enableIntelAlarm = channel.isEnableIntelAlarm();
                break;
            }
        }
        // No alarm types means nothing to show, so the dialog closes and the view is not updated.
        if (mAlarmEnableList == null || mAlarmEnableList.size() == 0) {
            hiddenProgressDialog();
            return;
        }

        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            hiddenProgressDialog();
            return;
        }
        showMyProgressDialog();
        // Each AlarmEnable becomes its own Observable that emits no items and only completes;
        // flatMap runs them concurrently and completes once all have completed, which fires
        // doOnComplete.
        Disposable disposable = Observable.fromIterable(mAlarmEnableList)
                .flatMap(new Function<AlarmEnable, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(@io.reactivex.annotations.NonNull final AlarmEnable alarmEnable) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(final ObservableEmitter<Object> e) throws Exception {
                                // A fresh entry per alarm type; only getLinkRecordStateByType adds
                                // it to recordEnables.
                                final P2PV3DCMRecordEnable recordEnable = new P2PV3DCMRecordEnable();
                                // Types that are neither motion nor cover alarms complete at once
                                // and get no entry.
                                if ((!alarmEnable.isMottonAlarm()) && (!alarmEnable.isCoverAlarm())) {
                                    e.onComplete();
                                    return;
                                }
                                // getType() 0 is device type 1; with intelligent alarm on, this
                                // type is judged by the detection ability instead of by its own
                                // enable flag.
                                if (((int) alarmEnable.getType()) + 1 == 1 && enableIntelAlarm) {
                                    easyDevice.getIdentifyAlarmTypeAbility(channelNum, new TDSDKListener.TDGetIdentifyAlarmCallBack() {
                                        @Override
                                        public void onSuccess(boolean isSupportMotionDetect, boolean isSupportRegionMonitor, boolean isSupportCarMonitor) {
                                            // If the device supports motion, region or car
                                            // detection, the motion detection config decides: the
                                            // type is kept only when normal or car detection is
                                            // enabled.
                                            if (isSupportMotionDetect || isSupportRegionMonitor || isSupportCarMonitor) {
                                                easyDevice.getMotionDetection(channelNum, new TDSDKListener.TDGetMotionDetectionCallBack() {
                                                    @Override
                                                    public void onSuccess(final CGIMotionDetectionBean bean) {
                                                        if (bean == null) {
                                                            e.onComplete();
                                                            return;
                                                        }
                                                        boolean enable = bean.isEnabled();
                                                        boolean car_enable = bean.isCarEnabled();
                                                        if (!enable && !car_enable) {
                                                            e.onComplete();
                                                            return;
                                                        }
                                                        getLinkRecordStateByType(recordEnable, alarmEnable, e);
                                                    }

                                                    @Override
                                                    public void onFail(int code, String msg) {
                                                        // A failed config read drops this alarm type from
                                                        // the list.
                                                        e.onComplete();
                                                    }
                                                });
                                            } else {
                                                // Without any of these detection abilities the plain
                                                // enable flag decides, and only the value 1 keeps
                                                // the type.
                                                if(alarmEnable.getEnable() != 1) {
                                                    e.onComplete();
                                                    return;
                                                }
                                                getLinkRecordStateByType(recordEnable, alarmEnable, e);
                                            }
                                        }

                                        @Override
                                        public void onError(int i, String s) {
                                            // An ability query error falls back to the same enable
                                            // == 1 rule.
                                            if(alarmEnable.getEnable() != 1) {
                                                e.onComplete();
                                                return;
                                            }
                                            getLinkRecordStateByType(recordEnable, alarmEnable, e);
                                        }
                                    });
                                } else {
                                    // Every other case, including type 0 with intelligent alarm
                                    // off, needs enable == 1.
                                    if(alarmEnable.getEnable() != 1) {
                                        e.onComplete();
                                        return;
                                    }
                                    getLinkRecordStateByType(recordEnable, alarmEnable, e);
                                }
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs on the main thread after every alarm type has completed; the list
                        // is put into the device's alarm-type order before the view receives it.
                        hiddenProgressDialog();
                        sortRecordEnableList(mAlarmEnableList, recordEnables);
                        remoteSettingRecordModeConfigurationViewMfrm.setRecordEnableView(recordEnables, enableIntelAlarm);
                    }
                })
                .subscribe();
        // Kept so onDestroy can dispose the chain if the screen closes during the load.
        mCompositeDisposable.add(disposable);
    }

    /**
     * Reads one alarm type's record linkage and adds recordEnable to recordEnables when a value is
     * obtained. Every path except a null emitter ends in e.onComplete(); a path that did not would
     * keep the flatMap in setCannelsData from completing, and the list would never be shown.
     */
    private void getLinkRecordStateByType(P2PV3DCMRecordEnable recordEnable, AlarmEnable alarmEnable
            , final ObservableEmitter<Object> e) {
        if (e == null) {
            return;
        }
        if (recordEnable == null || alarmEnable == null || host == null) {
            e.onComplete();
            return;
        }
        if (easyDevice == null) {
            e.onComplete();
            return;
        }
        // Keeps the 0-based type; each device call below sends type + 1.
        recordEnable.setAlarmType(alarmEnable.getType());
        if (host.getiDevTypeId() == Enum.DevType.NetVideoServer.getValue()) {  /* NVR  支持 */
            // Recording is marked supported without any ability query on this device type.
            recordEnable.setSopportReocrd(true);
            easyDevice.getSmartAlarmEnable(channelNum, ((int) alarmEnable.getType()) + 1, new TDSDKListener.TDGetSmartAlarmEnableCallBack() {
                @Override
                public void onSuccess(SmartAlarmEnable smartAlarmEnable) {
                    // alert_record 1 shows recording as on; the SmartAlarmEnable is stored so a
                    // later save can send it back with the new value.
                    recordEnable.setEnable(smartAlarmEnable.getAlert_record() == 1);
                    recordEnable.setSmartAlarmEnable(smartAlarmEnable);
                    recordEnables.add(recordEnable);
                    isGuiVcaSmartAreaMultiLineEnable = false;
                    e.onComplete();
                }

                @Override
                public void onError(int i) {
                    // On error the type is still listed, shown as off, but has no
                    // SmartAlarmEnable, so a save of it stops with a failure toast.
                    recordEnable.setEnable(false);
                    recordEnables.add(recordEnable);
                    isGuiVcaSmartAreaMultiLineEnable = false;
                    e.onComplete();
                }
            });
        } else {    /* IPC */
            /* 获取报警联动能力 */
            easyDevice.getAlertSoundAbility(channelNum, ((int) alarmEnable.getType()) + 1,
                    new TDSDKListener.TDGetAlertSoundAbilityListener() {
                        @Override
                        public void onSuccess(int onoff) {
                            // The type is read and listed only when bit 7 of the ability mask is
                            // set; for example onoff 0x80 gives 1 and continues, while 0x7F gives
                            // 0 and completes without an entry.
                            if ((((onoff >> 7) & 1) == 1)) {
                                easyDevice.getSmartAlarmEnable(channelNum, ((int) alarmEnable.getType()) + 1, new TDSDKListener.TDGetSmartAlarmEnableCallBack() {
                                    @Override
                                    public void onSuccess(final SmartAlarmEnable smartAlarmEnable) {
                                        recordEnable.setEnable(smartAlarmEnable.getAlert_record() == 1);
                                        recordEnable.setSmartAlarmEnable(smartAlarmEnable);
                                        recordEnables.add(recordEnable);
                                        if (((int) alarmEnable.getType()) + 1 == 1) {     //只有在当前报警类型是移动侦测时，才需要获取多防区设置
                                            // The multi-line area query runs only when the channel
                                            // auth reports intelligent alarm; otherwise the flag
                                            // keeps its previous value.
                                            TDChannelAuth channelAuth = easyDevice.getChannelAuth(channelNum);
                                            if (!channelAuth.isEnableIntelAlarm()) {
                                                e.onComplete();
                                                return;
                                            }

                                            easyDevice.getGuiVcaSmartAreaMultiLineEnable(channelNum, new TDSDKListener.TDGuiVcaSmartAreaMultiLineVisibleListener() {
                                                @Override
                                                public void onSuccess(int i) {
                                                    // 1： 支持 0：不支持
                                                    isGuiVcaSmartAreaMultiLineEnable = i == 1;
                                                    e.onComplete();
                                                }

                                                @Override
                                                public void onError(int i) {
                                                    isGuiVcaSmartAreaMultiLineEnable = false;
                                                    e.onComplete();
                                                }
                                            });
                                        } else {
                                            e.onComplete();
                                        }
                                    }

                                    @Override
                                    public void onError(int i) {
                                        // Listed as off without a SmartAlarmEnable, as on the NVR
                                        // error path.
                                        recordEnable.setEnable(false);
                                        recordEnables.add(recordEnable);
                                        e.onComplete();
                                    }
                                });
                            } else {
                                e.onComplete();
                            }
                        }

                        @Override
                        public void onError(int i) {
                            // The support flag is cleared, but the entry is never added, so this
                            // type does not appear.
                            recordEnable.setSopportReocrd(false);
                            e.onComplete();
                        }
                    });
        }
    }

    /**
     * Orders recordEnableList by where each entry's type sits in alarmEnableList, so the view
     * keeps the device's order even though flatMap finishes types in any order. Example: types [2,
     * 0, 5] give index 2 for type 5 and 1 for type 0, so type 0 sorts first. A type not found
     * counts as index 0, and if a type appears twice its later position wins.
     */
    private void sortRecordEnableList(final List<AlarmEnable> alarmEnableList, List<P2PV3DCMRecordEnable> recordEnableList) {
        if (alarmEnableList == null || recordEnableList == null) {
            return;
        }
        Collections.sort(recordEnableList, new Comparator<P2PV3DCMRecordEnable>() {
            @Override
            public int compare(P2PV3DCMRecordEnable o1, P2PV3DCMRecordEnable o2) {
                // A null entry compares equal to everything and stays where the sort leaves it.
                if (o1 == null || o2 == null) {
                    return 0;
                }
                int index1 = 0;
                int index2 = 0;
                for (int i = 0; i < alarmEnableList.size(); i++) {
                    AlarmEnable alarmEnable = alarmEnableList.get(i);
                    if (alarmEnable == null) {
                        continue;
                    }
                    if (alarmEnable.getType() == o1.getAlarmType()) {
                        index1 = i;
                    }
                    if (alarmEnable.getType() == o2.getAlarmType()) {
                        index2 = i;
                    }
                }
                return index1 - index2;
            }
        });
    }

    /**
     * Sets each decoded channel's intelligent alarm flag from the device's channel auth list,
     * matched by channel number, then continues in setCannelsData; channels without a matching
     * auth entry keep their decoded flag.
     */
    private void setChannelIntel(final List<Channel> channels, final Host host) {
        if (channels == null || channels.size() == 0) {
            hiddenProgressDialog();
            return;
        }
        showMyProgressDialog();
        easyDevice.getChannelAuthList(new TDSDKListener.TDGetChannelAuthListCallBack() {
            @Override
            public void onSuccess(List<TDChannelAuth> list) {
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < channels.size(); j++) {
                        if (list.get(i).getiNum() == channels.get(j).getiNum()) {
                            channels.get(j).setEnableIntelAlarm(list.get(i).isEnableIntelAlarm());
                        }
                    }
                }
                setCannelsData(channels, host);
            }

            // A failed auth query still shows the settings, using the flags as decoded.
            @Override
            public void onError(int i) {
                setCannelsData(channels, host);
                BCLLog.d("errorCode = " + i);
            }
        });
    }

    /**
     * Chooses the screen title: the generic record configuration text in the case below, otherwise
     * the caption of the channel equal to channelNum.
     */
    public void setTittle() {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // Channels come from the local data SDK store for this host id, not from a device request.
        List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
        // && binds tighter than ||: a gunball product always qualifies, while an AP connection
        // also needs two or more stored channels.
        if (host.isGunballProduct() || host.getiSubConnType() == Enum.SubConnType.AP.getValue()
                && channels != null && channels.size() >= 2) {
            remoteSettingRecordModeConfigurationViewMfrm.setTittle(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_settingrecord_modeconfiguration));
            return;
        }
        if (channels == null) {
            return;
        }
        for (final Channel channel : channels) {
            if (channel.getiNum() == channelNum) {
                // The caption is posted to the UI thread; if no channel matches channelNum the
                // title is left unchanged.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        remoteSettingRecordModeConfigurationViewMfrm.setTittle(channel.getStrCaption());
                    }
                });
                break;
            }
        }
    }

    /**
     * 获取录像模式
     */
    private void getRecordModeInfo() {
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }
        showMyProgressDialog();
        // Any failure, a null result included, shows a toast and closes the screen through
        // onClickBack; the error case appends the code in parentheses.
        easyDevice.getRecordModeInfo(channelNum, new TDSDKListener.TDGetRecordModeInfoCallBack() {
            @Override
            public void onSuccess(ServerTimeRecordEnable serverTimeRecordEnable) {
                hiddenProgressDialog();
                if (serverTimeRecordEnable == null) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_get_param_failed));
                    onClickBack();
                    return;
                }

                // Also reached again after the schedule screen answers, so the view is refreshed
                // from the device each time.
                remoteSettingRecordModeConfigurationViewMfrm.updateRecordMode(serverTimeRecordEnable);
            }

            @Override
            public void onError(int i) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_get_param_failed) + "(" + i + ")");
                onClickBack();
            }
        });
    }

    private void setAlarmRecordEnable(int alarmRecordEnable) {
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }
        showMyProgressDialog();
        // Sends the value chosen in the view for channelNum; on failure the view is told through
        // setAlarmRecordFailView, on success only a toast appears.
        easyDevice.setAlarmRecordEnable(channelNum, alarmRecordEnable, new TDSDKListener.TDSetAlarmRecordEnableCallBack() {
            @Override
            public void onSuccess(int result) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_alarm_recording_enable_set_success));
            }

            @Override
            public void onError(int i) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_alarm_recording_enable_set_fail) + "(" + i + ")");
                remoteSettingRecordModeConfigurationViewMfrm.setAlarmRecordFailView();
            }
        });
    }

    @Override
    protected void getBundleData() {

        Intent intent = getIntent();
        // An absent Intent or Bundle leaves host null, channelNum -1 and easyDevice null.
        if (intent == null) {
            BCLLog.e("intent == null");
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }
        host = (Host) bundle.getSerializable("Host");
        strProductId = bundle.getString("StrProductId");
        channelNum = bundle.getInt("ChannelNum", -1);
        // -1 is both the default and the marker for an absent extra; it becomes channel 1.
        if (channelNum == -1) {
            channelNum = 1;
        }
        // The device registered under the product id plus the yk suffix is preferred; if absent or
        // its logon status is not 1, the plain product id is tried, which may still yield null.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId + "yk");
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != 1) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }


    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickSaveaAlarmRecord(int type) {
        setAlarmRecordEnable(type);
    }

    @Override
    public void onClickSaveRecordEnable(P2PV3DCMRecordEnable recordEnable) {
        // The event is counted before the null check, so attempts that fail at once are also
        // recorded.
        StatisticManager.getInstance().onEvent(this, "DCM_record_config_record_enable");
        if (recordEnable == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            return;
        }
        // Gunball products write the setting to every channel of host; all others only to
        // channelNum.
        if (host != null && host.isGunballProduct()) {
            setBallSmartAlarmEnable(recordEnable);
        } else {
            setSmartAlarmEnable(recordEnable);
        }
    }

    private void setSmartAlarmEnable(final P2PV3DCMRecordEnable recordEnable) {
        if (recordEnable == null) {
            return;
        }
        final SmartAlarmEnable smartAlarmEnable = recordEnable.getSmartAlarmEnable();
        // Entries listed after a read error carry no SmartAlarmEnable and stop here with a toast.
        if (smartAlarmEnable == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            return;
        }
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            return;
        }
        // The object is changed in place before sending, so it holds the new value even if the
        // request later fails.
        smartAlarmEnable.setAlert_record(recordEnable.isEnable() ? 1 : 0);
        smartAlarmEnable.setSupportMultiLineEnable(isGuiVcaSmartAreaMultiLineEnable);
        showMyProgressDialog();
        // The device takes the 1-based type, e.g. getAlarmType() 0 is sent as 1.
        easyDevice.setSmartAlarmEnable(channelNum, ((int) recordEnable.getAlarmType()) + 1, smartAlarmEnable, new TDSDKListener.TDSetSmartAlarmEnableCallBack() {
            @Override
            public void onSuccess(int code) {
                hiddenProgressDialog();
                // Only code 0 counts as success; then the first entry of the same type in
                // recordEnables takes the new state and the view is redrawn from the list.
                if (code == 0) {
                    for (P2PV3DCMRecordEnable rec : recordEnables) {
                        if (rec.getAlarmType() == recordEnable.getAlarmType()) {
                            rec.setEnable(recordEnable.isEnable());
                            break;
                        }
                    }
                    remoteSettingRecordModeConfigurationViewMfrm.setRecordEnableView(recordEnables, enableIntelAlarm);
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                }
            }


            @Override
            public void onError(int i) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            }
        });
    }

    private void setBallSmartAlarmEnable(final P2PV3DCMRecordEnable recordEnable) {
        // The caller has already rejected a null recordEnable.
        final SmartAlarmEnable smartAlarmEnable = recordEnable.getSmartAlarmEnable();
        if (smartAlarmEnable == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            return;
        }
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            return;
        }
        smartAlarmEnable.setAlert_record(recordEnable.isEnable() ? 1 : 0);
        smartAlarmEnable.setSupportMultiLineEnable(isGuiVcaSmartAreaMultiLineEnable);
        showMyProgressDialog();
        // One Observable per host channel, all sending the same SmartAlarmEnable concurrently;
        // none emits items, so only completion or the first error reaches the handlers below.
        mCompositeDisposable.add(Observable.fromIterable(host.getChannels()).flatMap(new Function<Channel, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(@io.reactivex.annotations.NonNull final Channel channel) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Object> e) throws Exception {
                        if (e == null) {
                            return;
                        }
                        // A null channel fails the whole batch.
                        if (channel == null) {
                            e.onError(new Throwable());
                            return;
                        }
                        easyDevice.setSmartAlarmEnable(channel.getiNum(), ((int) recordEnable.getAlarmType()) + 1, smartAlarmEnable, new TDSDKListener.TDSetSmartAlarmEnableCallBack() {
                            @Override
                            public void onSuccess(int code) {
                                // Any non-zero code counts as failure and ends the batch with an
                                // error.
                                if (code == 0) {
                                    e.onComplete();
                                } else {
                                    e.onError(new Throwable());
                                }
                            }

                            @Override
                            public void onError(int i) {
                                e.onError(new Throwable());
                            }
                        });
                    }
                });
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        // Runs on the main thread at the first failure; recordEnables and the view
                        // are not updated.
                        hiddenProgressDialog();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs only after every channel reported code 0; then the matching entry
                        // and the view take the new state.
                        hiddenProgressDialog();
                        for (P2PV3DCMRecordEnable rec : recordEnables) {
                            if (rec.getAlarmType() == recordEnable.getAlarmType()) {
                                rec.setEnable(recordEnable.isEnable());
                                break;
                            }
                        }
                        remoteSettingRecordModeConfigurationViewMfrm.setRecordEnableView(recordEnables, enableIntelAlarm);
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        // The error consumer only logs; the user-facing handling is in doOnError.
                        BCLLog.e("setBallSmartAlarmEnable error");
                    }
                }));

    }

    @Override
    public void onClickTakeFrame(boolean isOpen) {
        if (easyDevice == null) {
            BCLLog.e("onClickTakeFrame easyDevice == null");
            return;
        }
        showMyProgressDialog();
        // Gunball products switch frame extraction on every host channel and report success only
        // after all succeed; any other device switches channelNum alone.
        if (host != null && host.isGunballProduct()) {
            mCompositeDisposable.add(Observable.fromIterable(host.getChannels()).flatMap(new Function<Channel, ObservableSource<?>>() {
                @Override
                public ObservableSource<?> apply(@io.reactivex.annotations.NonNull final Channel channel) throws Exception {
                    return Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(final ObservableEmitter<Object> e) throws Exception {
                            if (e == null) {
                                return;
                            }
                            if (channel == null) {
                                e.onError(new Throwable());
                                return;
                            }
                            easyDevice.setTakeFrameState(channel.getiNum(), isOpen, new TDSDKListener.TDSetTakeFrameCallBack() {
                                @Override
                                public void onSuccess(int i) {
                                    // Any success callback completes, whatever value it returns.
                                    e.onComplete();
                                }

                                @Override
                                public void onError(int i) {
                                    e.onError(new Throwable());
                                }
                            });
                        }
                    });
                }
            })
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(new Consumer<Throwable>() {
                @Override
                public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                }
            })
            .doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_frame_extract_enable_set_success));
                }
            })
            .subscribe(new Consumer<Object>() {
                @Override
                public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                    BCLLog.e("onClickTakeFrame error");
                }
            }));
        } else {
            // Single-channel path: the result only produces a toast, the view is not refreshed.
            easyDevice.setTakeFrameState(channelNum, isOpen, new TDSDKListener.TDSetTakeFrameCallBack() {
                @Override
                public void onSuccess(int i) {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_frame_extract_enable_set_success));
                }

                @Override
                public void onError(int i) {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                }
            });
        }
    }

    @Override
    public void onClickScheduleVideo(int type, ServerTimeRecordEnable serverTimeRecordEnable) {
        StatisticManager.getInstance().onEvent(this, "DCM_onClickScheduleVideo");
        // Opens the schedule screen with request code 0; onActivityResult dispatches on
        // resultCode, not requestCode.
        ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMScheduleVideoActivity")
                .withInt("channelNo", channelNum)
                .withSerializable("smartAlarmEnable", serverTimeRecordEnable)
                .withSerializable("host", host)
                .navigation(this, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored whatever its resultCode.
        if (data == null) {
            BCLLog.e("data == null");
            return;
        }
        switch (resultCode) {
            case STRAGE_TIME:
                // Defaults to 1 when the extra is absent.
                int strageTime = data.getIntExtra("StrageTime", 1);
                remoteSettingRecordModeConfigurationViewMfrm.setStorageTime(strageTime);
                break;
            case COPY_TO_SAVE:  //录像通道复制
                List<String> copyTo = data.getStringArrayListExtra("CopyTo");
                // An absent or empty CopyTo list leaves the view unchanged; only CopyToNum is
                // passed on.
                if (copyTo == null || copyTo.size() == 0) {
                    return;
                }
                ArrayList<Integer> copyToNum = data.getIntegerArrayListExtra("CopyToNum");
                String saveCopy = "";
                for (int i = 0; i < copyTo.size(); i++) {
                    saveCopy += copyTo.get(i);
                }
                remoteSettingRecordModeConfigurationViewMfrm.setCopyToNum(copyToNum);
                break;
            // The returned ServerTimeRecordEnable is shown at once, then getRecordModeInfo reloads
            // the mode from the device; if that reload fails, the screen closes.
            case 3:
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (!bundle.containsKey("smartAlarmEnable")) {
                    return;
                }
                ServerTimeRecordEnable timeRecordEnable = (ServerTimeRecordEnable) bundle.getSerializable("smartAlarmEnable");
                remoteSettingRecordModeConfigurationViewMfrm.updateRecordMode(timeRecordEnable);
                getRecordModeInfo();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes the Rx chains still running so their handlers no longer reach the view; SDK
        // calls made directly with callbacks are not tracked here.
        mCompositeDisposable.clear();
        super.onDestroy();
    }

}
