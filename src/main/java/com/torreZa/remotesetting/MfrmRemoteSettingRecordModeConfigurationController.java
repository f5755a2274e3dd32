/*
 * Drives the recording-settings screen for one channel of a device, loading the current state from
 * the device and writing the user's changes back through the SDK device handle. getBundleData
 * fills host, channelNum and easyDevice, which every later query and save reads. On creation the
 * controller requests the record schedule, the alarm-record switch, frame-extraction support and
 * the per-alarm-type linked-recording rows, each through asynchronous callbacks that show and hide
 * a progress dialog. Linked-recording rows are built by an RxJava fan-out into recordEnables,
 * sorted, then handed to the view. Child screens report back through onActivityResult, keyed on
 * result code.
 */
package com.torreZa.remotesetting;

import com.LorsaLix.remotesetting.P2PV3DCMRemoteSettingRecordModeConfigrationWeekSelect;
import com.LorsaLix.remotesetting.P2PV3DCMRecordEnable;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.torreZa.remotesetting.util.AlarmEnableDecodeUtils;
import com.torreZa.utils.DCMCheckWgVersionUtil;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.ServerTimeRecordEnable;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TaskSchedule;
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
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class MfrmRemoteSettingRecordModeConfigurationController extends BaseController
        implements RsMfrmRemoteSettingRecordModeConfigurationView.MfrmRemoteSettingRecordModeConfigurationViewDalegate {

    /**
     * Product id from the launching bundle, used in getBundleData to pick which SDK device handle
     * to use.
     */
    private String strProductId;
    private Host host;
    /**
     * Stays -1 only until getBundleData runs, which replaces a missing or -1 value with 1.
     */
    private int channelNum = -1;
    Intent intent;
    private RsMfrmRemoteSettingRecordModeConfigurationView remoteSettingRecordModeConfigurationViewMfrm;
    private TDEasyDevice easyDevice;
    /**
     * Alarm-enable entries of the selected channel; setCannelsData fans out over them, and
     * sortRecordEnableList uses their order as the reference order for rows.
     */
    private List<AlarmEnable> mAlarmEnableList;
    /**
     * Linked-recording rows, appended from SDK callbacks in getLinkRecordStateByType and updated
     * in place by onClickSaveRecordEnable after a successful write.
     */
    final List<P2PV3DCMRecordEnable> recordEnables = new ArrayList<>();
    /**
     * Intelligent-alarm flag of the selected channel; it gates the identify-ability branch for
     * alarm type 0 and is passed to the view with the rows.
     */
    private boolean enableIntelAlarm;
    /**
     * Last multi-line visibility result read from the device; onClickSaveRecordEnable copies it
     * into every SmartAlarmEnable it writes.
     */
    private boolean isGuiVcaSmartAreaMultiLineEnable = false;
    private final int SMART_TO_ARMED_TIME = 3;

    /**
     * Result codes returned by the week picker; onActivityResult maps 11 through 17 to day indexes
     * 0 through 6.
     */
    private static final int SELECT_WEEK_MONDAY = 11;
    private static final int SELECT_WEEK_TUESDAY = 12;
    private static final int SELECT_WEEK_WEDNESDAY = 13;
    private static final int SELECT_WEEK_THURSDAY = 14;
    private static final int SELECT_WEEK_FRIDAY = 15;
    private static final int SELECT_WEEK_SATURDAY = 16;
    private static final int SELECT_WEEK_SUNDAY = 17;
    /**
     * Result codes from the copy-to and storage-time screens, checked against resultCode rather
     * than requestCode in onActivityResult.
     */
    private static final int COPY_TO_SAVE = 30;
    private static final int STRAGE_TIME = 20;

    /**
     * Reads host, channelNum and easyDevice, which only getBundleData assigns, so those must
     * already be set. It sets up the view, starts the schedule load, then chooses which optional
     * sections to query from the host's connection type and device type.
     */
    @Override

    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.rs_record_mode_configuration_controller);

        BarUtils.setStatusBarLightMode(this, true);

        remoteSettingRecordModeConfigurationViewMfrm = findViewById(R.id.rs_remote_setting_record_mode_configration_view);
        remoteSettingRecordModeConfigurationViewMfrm.setDelegate(this);

        // 设置标题栏标题为当前用户选择的通道
        setTittle();

        // 设置各种控件的初始值
        getRecordModeInfo();

        // 查询报警联动配置和取帧的支持情况
        if (host.getiConnType() == Enum.ConnType.ALI.getValue()
                || host.getiConnType() == Enum.ConnType.P2PPRO.getValue()) {
            // This local handle shadows the field and is used only in the condition below;
            // channelEnableGetConfig and getTakeFrameConfig use the field.
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            // The condition groups as IpCamera OR (NetVideoServer AND handle present AND alert
            // time config enabled), so IP cameras always reach channelEnableGetConfig here.
            if ((host.getiDevTypeId() == Enum.DevType.IpCamera.getValue())
                    || host.getiDevTypeId() == Enum.DevType.NetVideoServer.getValue()
                    && (easyDevice != null && easyDevice.getAlertTimeConfigEnable())) {
                channelEnableGetConfig(host, channelNum);
            }
            if (host.getiDevTypeId() == Enum.DevType.IpCamera.getValue()) {
                getTakeFrameConfig(channelNum);
            }
        }
        // 设置报警录像
        if (host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
            if (this.host.getiCurConntype() == TDEnumeration.ConnType.DDNS.getValue()) {
                getAlarmRecordEnable();
            } else {
                TDEasySDK.getInstance().getEasyDevice(host.getStrId()).getWgVersion(new TDSDKListener.TDGetDeviceWgVersionCallBack() {

                    @Override

                    public void onSuccess(String strTempVer) {
                        if (DCMCheckWgVersionUtil.isNewWgVersion(1005, strTempVer)
                                && (MfrmRemoteSettingRecordModeConfigurationController.this.host.getiDevTypeId() != TDEnumeration.DevType.NetVideoServer.getValue())) {
                            getAlarmRecordEnable();
                        } else {
                            remoteSettingRecordModeConfigurationViewMfrm.setllAlarmRecordView(false);
                        }
                    }

                    @Override

                    public void onError(int error) {
                        remoteSettingRecordModeConfigurationViewMfrm.setllAlarmRecordView(false);
                    }

                });
            }
        } else {
            remoteSettingRecordModeConfigurationViewMfrm.setllAlarmRecordView(false);
        }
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
     * Copies the device's capability flags and channel count onto host before the request, because
     * the decode step and setCannelsData branch on host.getiDevTypeId and
     * host.isChannelAlarmTypeEnable. The request covers every channel number of the host; the
     * decoded channels then go to setCannelsData for IP cameras, or to setChannelIntel otherwise.
     */
    public void channelEnableGetConfig(final Host host, final int num) {
        if (easyDevice == null) {
            return;
        }
        host.setChannelAlarmTypeEnable(easyDevice.isChannelAlarmTypeEnable());
        host.setiDevTypeId(easyDevice.getiDevTypeId());
        host.setIntelAlarmEnable(easyDevice.isIntelAlarmEnable());
        host.setiChannelCount(easyDevice.getiChannelCount());

        showMyProgressDialog();

        easyDevice.getP2PChannelEnableConfig(0, getChannelINumList(host),
                new TDSDKListener.TDGetP2PChannelEnableConfigCallBack() {
                    @Override
                    public void onSuccess(JSONArray jsonArray) {
                        List<Channel> list = null;
                        // A decode exception is swallowed and leaves list null, which the IP
                        // camera branch below treats as nothing to show.
                        try {
                            list = AlarmEnableDecodeUtils.decode(host, MfrmRemoteSettingRecordModeConfigurationController.this, jsonArray);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (host.getiDevTypeId() == Enum.DevType.IpCamera.getValue()) {
                            // The first decoded channel's intelligent-alarm flag is copied onto
                            // the host's first channel.
                            if (host.getChannels().size() > 0 && list != null) {
                                //配置主通道
                                host.getChannels().get(0).setEnableIntelAlarm(list.get(0).isEnableIntelAlarm());
                            }
                            if (list == null) {
                                MfrmRemoteSettingRecordModeConfigurationController.this.hiddenProgressDialog();
                                return;
                            }
                            setCannelsData(list, host);
                        } else {
                            // setChannelIntel accepts a null list and then only hides the dialog.
                            setChannelIntel(list, host);
                        }

                    }

                    @Override
                    public void onError(int i) {
                        MfrmRemoteSettingRecordModeConfigurationController.this.hiddenProgressDialog();
                    }
                });
    }

    /**
     * Collects getiNum of each non-null channel in order, for example channels numbered 1 and 2
     * give [1, 2]. A null host or null channel list yields an empty list and a log line instead of
     * an exception.
     */
    private ArrayList<Integer> getChannelINumList(Host host) {
        ArrayList<Integer> list = new ArrayList<>();
        if (null == host) {
            BCLLog.e("host == null");
            return list;
        }

        List<Channel> channels = host.getChannels();
        if (null == channels) {
            BCLLog.e("channels == null");
            return list;
        }

        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (null == channel) {
                continue;
            }
            list.add(channel.getiNum());
        }
        return list;
    }

    /**
     * Two chained requests: first whether the channel supports frame extraction, then its current
     * state. The dialog is hidden in every terminal callback of the chain; a support error also
     * marks the feature unsupported in the view.
     */
    private void getTakeFrameConfig(final int channelNum) {
        if (easyDevice == null) {
            return;
        }
        showMyProgressDialog();
        easyDevice.getFrameExtractSupportAbiliityWithChannelNo(channelNum, new TDSDKListener.TDGetFrameExtractSupportCallBack() {

            @Override

            public void onSuccess(boolean enable) {
                remoteSettingRecordModeConfigurationViewMfrm.setTakeFrameSupport(enable);
                easyDevice.getTakeFrameState(channelNum, new TDSDKListener.TDGetTakeFrameCallBack() {

                    @Override

                    public void onSuccess(int state) {
                        hiddenProgressDialog();
                        // Only state 1 counts as enabled; any other value turns the switch off.
                        if (state == 1) {
                            remoteSettingRecordModeConfigurationViewMfrm.setTakeFrameEnable(true);
                        } else {
                            remoteSettingRecordModeConfigurationViewMfrm.setTakeFrameEnable(false);
                        }
                    }

                    @Override

                    public void onError(int error) {
                        hiddenProgressDialog();
                    }

                });
            }

            @Override

            public void onError(int error) {
                hiddenProgressDialog();
                remoteSettingRecordModeConfigurationViewMfrm.setTakeFrameSupport(false);
            }

        });

    }

    /**
     * When the device reports per-channel alarm types, entries whose enable is -1 are removed
     * before use. The channel whose number equals channelNum then supplies mAlarmEnableList and
     * enableIntelAlarm. Each alarm entry becomes one inner Observable that emits no items and only
     * completes, so the completion action runs once every entry's device queries have finished.
     */
    private void setCannelsData(List<Channel> channels, Host host) {
        if (host.isChannelAlarmTypeEnable()) {
            for (int i = 0; i < channels.size(); i++) {
                for (int j = 0; j < channels.get(i).getLists().size(); j++) {
                    for (Iterator<AlarmEnable> it = channels.get(i).getLists().iterator(); it.hasNext(); ) {
                        AlarmEnable enable = it.next();
                        if (enable.getEnable() == -1) {
                            it.remove();
                        }
                    }
                }
            }
        }
        for (Channel channel : channels) {
            if (channel.getiNum() == channelNum) {
                mAlarmEnableList = channel.getLists();
                enableIntelAlarm = channel.isEnableIntelAlarm();
                break;
            }
        }
        // No matching channel or an empty alarm list ends the load with the dialog hidden and no
        // rows shown.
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

        final Disposable disposable = Observable.fromIterable(mAlarmEnableList).flatMap(new Function<AlarmEnable, ObservableSource<?>>() {

            @Override

            public ObservableSource<?> apply(AlarmEnable alarmEnable) throws Exception {
                // Every path inside this subscribe must end in emitter.onComplete, directly or
                // through getLinkRecordStateByType; a path that never completes would keep the
                // outer completion, and the hidden dialog, from ever happening.
                return Observable.create(new ObservableOnSubscribe<Object>() {

                    @Override

                    public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                        final P2PV3DCMRecordEnable recordEnable = new P2PV3DCMRecordEnable();
                        // Only motion and cover alarms can produce a row; any other entry
                        // completes at once.
                        if (alarmEnable.isMottonAlarm() || alarmEnable.isCoverAlarm()) {
                            int type = (int) alarmEnable.getType();
                            // Alarm type 0 on a channel with intelligent alarms asks whether the
                            // device supports body or face identification before deciding which
                            // enable flag counts.
                            if ((type + 1) == 1 && enableIntelAlarm) {
                                // 智能物品报警的情况判断
                                easyDevice.getIdentifyAlarmTypeAbility(channelNum, new TDSDKListener.TDGetIdentifyAlarmCallBack() {

                                    @Override

                                    public void onSuccess(boolean isSupportBody, boolean isSupportFace, boolean isSupportNumberPlate) {
                                        // Without body or face support the entry's own enable flag
                                        // decides: only 1 goes on to the record query.
                                        if (!isSupportBody && !isSupportFace) {
                                            if (alarmEnable.getEnable() != 1) {
                                                emitter.onComplete();
                                                return;
                                            }

                                            getLinkRecordStateByType(recordEnable, alarmEnable, emitter);
                                        } else {
                                            // 支持人体或人脸检测时，以移动侦测的使能状态为准
                                            easyDevice.getMotionDetection(channelNum, new TDSDKListener.TDGetMotionDetectionCallBack() {

                                                @Override

                                                public void onSuccess(CGIMotionDetectionBean cgiMotionDetectionBean) {
                                                    // A null bean or both motion and car detection
                                                    // disabled skips this alarm type; either one enabled
                                                    // is enough to continue.
                                                    if (cgiMotionDetectionBean == null) {
                                                        emitter.onComplete();
                                                        return;
                                                    }
                                                    boolean isEnabled = cgiMotionDetectionBean.isEnabled();
                                                    boolean isCarEnabled = cgiMotionDetectionBean.isCarEnabled();
                                                    if (!isEnabled && !isCarEnabled) {
                                                        emitter.onComplete();
                                                        return;
                                                    }

                                                    getLinkRecordStateByType(recordEnable, alarmEnable, emitter);
                                                }

                                                @Override

                                                public void onFail(int errorNum, String errorString) {
                                                    emitter.onComplete();
                                                }

                                            });
                                        }
                                    }

                                    @Override

                                    public void onError(int errorNum, String errorString) {
                                        // If the identify ability cannot be read, the entry's own
                                        // enable flag is used, as in the unsupported case.
                                        if (alarmEnable.getEnable() != 1) {
                                            emitter.onComplete();
                                            return;
                                        }

                                        getLinkRecordStateByType(recordEnable, alarmEnable, emitter);
                                    }

                                });
                            } else {
                                // Types other than 0, or type 0 without intelligent alarms, use
                                // the entry's enable flag alone.
                                if (alarmEnable.getEnable() != 1) {
                                    emitter.onComplete();
                                    return;
                                }

                                getLinkRecordStateByType(recordEnable, alarmEnable, emitter);
                            }
                        } else {
                            emitter.onComplete();
                        }
                    }
                });
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {

                    @Override

                    public void run() throws Exception {
                        hiddenProgressDialog();
                        // Rows arrive in callback order, so they are put back into the alarm
                        // list's order before display.
                        sortRecordEnableList(mAlarmEnableList, recordEnables);
                        remoteSettingRecordModeConfigurationViewMfrm.setRecordEnableView(recordEnables, enableIntelAlarm);
                    }

                })
                .subscribe();
        // Registered so onDestroy can dispose the chain while device callbacks are still pending.
        mCompositeDisposable.add(disposable);
    }

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Completes the emitter on every path, and adds at most one P2PV3DCMRecordEnable per call.
     * NetVideoServer devices skip the ability check and always get a row, disabled if the read
     * fails. Other devices get a row only when bit 7 of the alert sound ability is set.
     */
    private void getLinkRecordStateByType(final P2PV3DCMRecordEnable finalRecordEnable, AlarmEnable alarmEnable, final ObservableEmitter<Object> emitter) {
        if (emitter == null) {
            return;
        }
        if (finalRecordEnable == null || alarmEnable == null || host == null) {
            emitter.onComplete();
            return;
        }
        if (easyDevice == null) {
            emitter.onComplete();
            return;
        }
        // The SDK calls below take the alarm type plus one, so type 0 is sent as 1.
        int type = (int) alarmEnable.getType();
        finalRecordEnable.setAlarmType(alarmEnable.getType());
        if (host.getiDevTypeId() == Enum.DevType.NetVideoServer.getValue()) {
            // NetVideoServer hosts skip the ability check, and the multi-line flag is reset to
            // false on both outcomes.
            finalRecordEnable.setSopportReocrd(true);
            easyDevice.getSmartAlarmEnable(channelNum, type + 1, new TDSDKListener.TDGetSmartAlarmEnableCallBack() {

                @Override

                public void onSuccess(SmartAlarmEnable smartAlarmEnable) {
                    finalRecordEnable.setEnable(smartAlarmEnable.getAlert_record() == 1);
                    finalRecordEnable.setSmartAlarmEnable(smartAlarmEnable);
                    recordEnables.add(finalRecordEnable);
                    isGuiVcaSmartAreaMultiLineEnable = false;
                    emitter.onComplete();
                }

                @Override

                public void onError(int errorNum) {
                    finalRecordEnable.setEnable(false);
                    recordEnables.add(finalRecordEnable);
                    isGuiVcaSmartAreaMultiLineEnable = false;
                    emitter.onComplete();
                }
            });
        } else {
            easyDevice.getAlertSoundAbility(channelNum, type + 1, new TDSDKListener.TDGetAlertSoundAbilityListener() {

                @Override

                public void onSuccess(int status) {
                    // 第 7 位表示是否支持联动录像
                    int recordBit = (status >> 7) & 0x01;
                    if (recordBit != 1) {
                        emitter.onComplete();
                        return;
                    }
                    easyDevice.getSmartAlarmEnable(channelNum, type + 1, new TDSDKListener.TDGetSmartAlarmEnableCallBack() {

                                @Override

                                public void onSuccess(SmartAlarmEnable smartAlarmEnable) {
                                    finalRecordEnable.setEnable(smartAlarmEnable.getAlert_record() == 1);
                                    finalRecordEnable.setSmartAlarmEnable(smartAlarmEnable);
                                    // The row is added before the optional multi-line query, so
                                    // completion waits for that query only when it runs.
                                    recordEnables.add(finalRecordEnable);
                                    // The multi-line visibility is read only for type 0 when the
                                    // channel's auth reports intelligent alarms; visible 1 means
                                    // true, and an error means false.
                                    if (type + 1 == 1 && easyDevice.getChannelAuth(channelNum).isEnableIntelAlarm()) {
                                        easyDevice.getGuiVcaSmartAreaMultiLineEnable(channelNum, new TDSDKListener.TDGuiVcaSmartAreaMultiLineVisibleListener() {

                                            @Override

                                            public void onSuccess(int visible) {
                                                isGuiVcaSmartAreaMultiLineEnable = visible == 1;
                                                emitter.onComplete();
                                            }

                                            @Override

                                            public void onError(int errorNum) {
                                                isGuiVcaSmartAreaMultiLineEnable = false;
                                                emitter.onComplete();
                                            }
                                        });
                                    } else {
                                        emitter.onComplete();
                                    }
                                }

                                @Override

                                public void onError(int errorNum) {
                                    // A failed read still adds the row, marked disabled.
                                    finalRecordEnable.setEnable(false);
                                    recordEnables.add(finalRecordEnable);
                                    emitter.onComplete();
                                }
                            });
                }

                @Override

                public void onError(int error) {
                    // This P2PV3DCMRecordEnable is never added to recordEnables, so the alarm type has no
                    // row.
                    finalRecordEnable.setSopportReocrd(false);
                    emitter.onComplete();
                }
            });
        }
    }

    /**
     * 根据 AlarmEnable 列表对 RecordEnable中的数据进行排序
     * recordEnableList 按照  alarmEnableList中的顺序进行排序
     *
     * @param alarmEnableList  参考排序
     * @param recordEnableList 需要排序的元素
     */
    private void sortRecordEnableList(final List<AlarmEnable> alarmEnableList, List<P2PV3DCMRecordEnable> recordEnableList) {
        if (alarmEnableList == null || recordEnableList == null) {
            return;
        }

        // For each row the comparator takes the index of the last alarm entry with the same type,
        // and the index difference orders rows ascending. For alarm types [2, 0, 5], a row of type
        // 5 gets index 2 and one of type 0 gets 1, so type 0 comes first. A type not found keeps
        // index 0 and sorts level with the first entry.
        Collections.sort(recordEnableList, new Comparator<P2PV3DCMRecordEnable>() {

            @Override

            public int compare(P2PV3DCMRecordEnable recordEnable, P2PV3DCMRecordEnable t1) {
                if (recordEnable == null || t1 == null) {
                    return 0;
                }

                int recordIndex = 0;
                int t1Index = 0;
                for (int i = 0; i < alarmEnableList.size(); i++) {
                    AlarmEnable alarmEnable = alarmEnableList.get(i);
                    if (alarmEnable == null) {
                        continue;
                    }

                    if (alarmEnable.getType() == recordEnable.getAlarmType()) {
                        recordIndex = i;
                    }

                    if (alarmEnable.getType() == t1.getAlarmType()) {
                        t1Index = i;
                    }
                }
                return recordIndex - t1Index;
            }
        });
    }

    /**
     * Overlays each decoded channel's intelligent-alarm flag with the value from the device's
     * channel auth list, matched by channel number, then continues with setCannelsData. On error
     * it continues with the decoded flags unchanged.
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
                // Nested scan: every auth entry is compared with every channel, so a repeated
                // channel number in the auth list leaves the later entry's flag in place.
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < channels.size(); j++) {
                        if (list.get(i).getiNum() == channels.get(j).getiNum()) {
                            channels.get(j).setEnableIntelAlarm(list.get(i).isEnableIntelAlarm());
                        }
                    }
                }
                setCannelsData(channels, host);
            }

            @Override

            public void onError(int errorCode) {
                setCannelsData(channels, host);
                BCLLog.d("errorCode = " + errorCode);
            }
        });
    }

    // 设置标题栏标题为当前用户选择的通道
    public void setTittle() {

        // Returns without setting the title when no device handle was found, although the channel
        // lookup below does not use the handle.
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }

        List<Channel> list = TDDataSDK.getInstance().getAllChannels(host.getStrId());

        Iterator<Channel> it = list.iterator();
        while (it.hasNext()) {
            final Channel channel = it.next();
            // Stops at the first channel whose number matches; the caption update is posted to the
            // UI thread.
            if (channel.getiNum() == channelNum) {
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
     * Loads the channel's record schedule into the view. The screen is useless without it, so a
     * null result or an error shows a toast and closes the screen through onClickBack.
     */
    private void getRecordModeInfo() {
        if (null == easyDevice) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
            return;
        }

        showMyProgressDialog();
        easyDevice.getRecordModeInfo(channelNum, new TDSDKListener.TDGetRecordModeInfoCallBack() {

            @Override

            public void onSuccess(ServerTimeRecordEnable serverTimerRecordEnable) {
                hiddenProgressDialog();
                if (null == serverTimerRecordEnable) {
                    // 如果没有获取到录像模式的参数
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_get_param_failed));
                    // 如果没有得到录像模式的参数值，直接返回
                    onClickBack();
                    return;
                }
                remoteSettingRecordModeConfigurationViewMfrm.updateRecordMode(serverTimerRecordEnable);
                // An all-day schedule hides the timer-recording section; any other schedule shows
                // it.
                if (remoteSettingRecordModeConfigurationViewMfrm.isAllDayRecord(serverTimerRecordEnable)) {
                    remoteSettingRecordModeConfigurationViewMfrm.setTimerRecordingView(false);
                } else {
                    remoteSettingRecordModeConfigurationViewMfrm.setTimerRecordingView(true);
                }
            }

            @Override

            public void onError(int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_get_param_failed) + "("
                        + errorCode + ")");
                onClickBack();
            }

        });
    }


    /**
     * Reads the alarm-record switch; only 1 shows it on, and any other value shows it off.
     */
    private void getAlarmRecordEnable() {
        if (null == easyDevice) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
        } else {
            showMyProgressDialog();
            easyDevice.getAlarmRecordEnable(channelNum, new TDSDKListener.TDGetAlarmRecordEnableCallBack() {

                @Override

                public void onSuccess(int enable) {
                    hiddenProgressDialog();
                    if (enable == 1) {
                        // Enable
                        remoteSettingRecordModeConfigurationViewMfrm.setImgbtnAlarmEnable(true);
                    } else {
                        // Disable
                        remoteSettingRecordModeConfigurationViewMfrm.setImgbtnAlarmEnable(false);
                    }
                }

                @Override

                public void onError(int errorCode) {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_record_mode_alarm_recording_enable_fail) +
                            "(" + errorCode + ")");
                }
            });

        }
    }

    /**
     * Writes the alarm-record switch with the value from the view; on error the view is told to
     * show the failed state in addition to the toast.
     */
    private void setAlarmRecordEnable(int iEnable) {
        if (null == easyDevice) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
        } else {
            showMyProgressDialog();
            easyDevice.setAlarmRecordEnable(channelNum, iEnable, new TDSDKListener.TDSetAlarmRecordEnableCallBack() {

                @Override

                public void onSuccess(int nResult) {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_record_mode_alarm_recording_enable_set_success));
                }

                @Override

                public void onError(int errorCode) {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_record_mode_alarm_recording_enable_set_fail) +
                            "(" + errorCode + ")");
                    remoteSettingRecordModeConfigurationViewMfrm.setAlarmRecordFailView();
                }
            });
        }
    }

    /**
     * Reads "Host", "StrProductId" and "ChannelNum" from the launching intent, leaving the fields
     * unset if the intent or its extras are missing.
     */
    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        if (null == intent) {
            BCLLog.e("intent == null");
            return;
        }

        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            BCLLog.e("bundle == null");
            return;
        }

        host = (Host) bundle.getSerializable("Host");
        strProductId = bundle.getString("StrProductId");
        channelNum = bundle.getInt("ChannelNum", -1);

        if (channelNum == -1) {
            channelNum = 1;
        }
        // The handle keyed by the product id plus the "yk" suffix is preferred, but only when it
        // exists and its logon status is 1; otherwise the plain product id is used, which may
        // still be null.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId + "yk");
        if (easyDevice == null || ((easyDevice != null) && easyDevice.getDeviceLogonStatus() != 1)) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }

    /**
     * Each picker is started with request code 0; onActivityResult tells them apart by the result
     * code they return.
     */
    @Override
    public void onClickDateWeek() {
        intent = new Intent();
        intent.setClass(this, P2PV3DCMRemoteSettingRecordModeConfigrationWeekSelect.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onClickCopyTo() {
        intent = new Intent();
        intent.setClass(this, MfrmRemoteSettingRecordModeConfigrationCopyToSelect.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onClickStorageTime() {
        intent = new Intent();
        intent.setClass(this, MdlgRemoteSettingRecordModeStorageTime.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Fixes type to 1 and storage_time to -1, then picks task_enable. SmartCamera over DDNS, and
     * any host on the AP sub-connection, get 1 when checkTaskEnable finds a usable mode-1 rule and
     * 2 when it does not. Every other host gets 0.
     */
    @Override
    public void onClickSave(final ServerTimeRecordEnable servertimeRecordEnable) {

        if (null == easyDevice) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
            return;
        }

        showMyProgressDialog();
        servertimeRecordEnable.setType(1);
        servertimeRecordEnable.setStorage_time(-1);

        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
            if (host.getiCurConntype() == TDEnumeration.ConnType.DDNS.getValue()) {
                if (checkTaskEnable(servertimeRecordEnable) > 0) {
                    servertimeRecordEnable.setTask_enable(1);
                } else {
                    servertimeRecordEnable.setTask_enable(2);
                }
            } else {
                servertimeRecordEnable.setTask_enable(0);
            }
        } else if (host != null && host.getiSubConnType() == Enum.SubConnType.AP.getValue()) {
            if (checkTaskEnable(servertimeRecordEnable) > 0) {
                servertimeRecordEnable.setTask_enable(1);
            } else {
                servertimeRecordEnable.setTask_enable(2);
            }
        } else {
            servertimeRecordEnable.setTask_enable(0);
        }

        easyDevice.saveRecordMode(channelNum, servertimeRecordEnable, new TDSDKListener.TDSaveRecordModeCallBack() {
            @Override
            public void onSuccess(int nResult) {
                // After the schedule is saved, the normal-record state is set to whether any
                // non-empty rule exists. Both outcomes show the same success toast, because the
                // schedule itself was already written.
                boolean openRecordTime = isOpenRecordTime(servertimeRecordEnable);
                easyDevice.setNormalRecordState(channelNum, openRecordTime,
                        new TDSDKListener.TDNormalRecordStateCallBack() {

                            @Override

                            public void onSuccess(boolean useOld) {
                                hiddenProgressDialog();
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_record_mode_timing_set_success));
                            }

                            @Override

                            public void onError(int errorCode) {
                                hiddenProgressDialog();
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_record_mode_timing_set_success));
                            }
                        }
                );
            }

            @Override
            public void onError(int error) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_remotesetting_save_failed));
                // The all-day failed view is applied only when the view's isClickSave flag is
                // false.
                if (!remoteSettingRecordModeConfigurationViewMfrm.isClickSave) {
                    remoteSettingRecordModeConfigurationViewMfrm.setAllDayFailView();
                }
            }
        });
    }

    /**
     * 判断全天或者定时录像
     *
     * @param serverTimerRecordEnable 服务器录像时间
     */
    private boolean isOpenRecordTime(ServerTimeRecordEnable serverTimerRecordEnable) {
        // Returns true at the first rule of any day that is not start 0 and end 0. For example a
        // day holding only 0–0 rules is skipped, and a rule 0–10 returns true. A null input or
        // schedule returns false.
        if (null == serverTimerRecordEnable) {
            BCLLog.e("serverTimerRecordEnable == null");
            return false;
        }

        TaskSchedule[] timeRecord = serverTimerRecordEnable.getTime_record();
        if (null == timeRecord) {
            BCLLog.e("timeRecord == null");
            return false;
        }

        for (int i = 0; i < timeRecord.length; i++) {
            TaskSchedule taskSchedule = timeRecord[i];
            if (null == taskSchedule) {
                continue;
            }

            RecRule[] recRuleList = taskSchedule.getRec_rule();
            for (int j = 0; j < recRuleList.length; j++) {
                RecRule recRule = recRuleList[j];
                if (recRule.getStart_time() == 0 && recRule.getEnd_time() == 0) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Scans day indexes 0 to 6, so it expects getTime_record to hold at least seven entries when
     * not null. It returns 1 at the first rule with end after start and mode 1, for example start
     * 10, end 20, mode 1. Rules with end equal to start are ignored, and 0 is returned otherwise.
     */
    private int checkTaskEnable(ServerTimeRecordEnable serverTimerRecordEnable) {
        if (serverTimerRecordEnable == null) {
            return 0;
        }

        for (int i = 0; i < 7; i++) {
            if (serverTimerRecordEnable.getTime_record() == null) {
                return 0;
            }
            RecRule[] recRule = serverTimerRecordEnable.getTime_record()[i].getRec_rule();
            for (int j = 0; j < recRule.length; j++) {
                if (recRule[j].getEnd_time() > recRule[j].getStart_time()) {
                    if (recRule[j].getMode() == 1) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickSaveaAlarmRecord(int enable) {
        setAlarmRecordEnable(enable);
    }

    /**
     * Writes one row's switch to the device by copying its enable flag and the stored multi-line
     * flag into the row's SmartAlarmEnable. A row without a SmartAlarmEnable, which happens when
     * its read failed, cannot be saved.
     */
    @Override
    public void onClickSaveRecordEnable(final P2PV3DCMRecordEnable recordEnable) {
        StatisticManager.getInstance().onEvent(this, "DCM_record_config_record_enable");
        if (recordEnable == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
            return;
        }
        final SmartAlarmEnable smartAlarmEnable = recordEnable.getSmartAlarmEnable();
        if (smartAlarmEnable == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
            return;
        }
        smartAlarmEnable.setAlert_record(recordEnable.isEnable() ? 1 : 0);
        smartAlarmEnable.setSupportMultiLineEnable(isGuiVcaSmartAreaMultiLineEnable);
        showMyProgressDialog();
        // The alarm type is sent plus one, matching the read in getLinkRecordStateByType.
        easyDevice.setSmartAlarmEnable(channelNum, (int) recordEnable.getAlarmType() + 1, smartAlarmEnable, new TDSDKListener.TDSetSmartAlarmEnableCallBack() {

            @Override

            public void onSuccess(int result) {
                hiddenProgressDialog();
                // Only result 0 counts as success; then the first stored row of the same type
                // takes the new flag and the list is redrawn. Any other result only shows a toast.
                if (result == 0) {
                    for (P2PV3DCMRecordEnable enable : recordEnables) {
                        if (enable.getAlarmType() == recordEnable.getAlarmType()) {
                            enable.setEnable(recordEnable.isEnable());
                            break;
                        }
                    }
                    remoteSettingRecordModeConfigurationViewMfrm.setRecordEnableView(recordEnables, enableIntelAlarm);
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
                }
            }

            @Override

            public void onError(int errorNum) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
            }
        });
    }

    /**
     * 设置抽帧录像回调
     *
     * @param enable 是否开启抽帧录像
     */
    @Override
    public void onClickTakeFrame(boolean enable) {
        showMyProgressDialog();
        // Sends the switch value straight to the device and reports the outcome with a toast only.
        easyDevice.setTakeFrameState(channelNum, enable, new TDSDKListener.TDSetTakeFrameCallBack() {

            @Override

            public void onSuccess(int nResult) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_record_mode_frame_extract_enable_set_success));
            }

            @Override

            public void onError(int nErrorNum) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
            }

        });
    }

    /**
     * 定时录像设置回调
     *
     * @param currentWeek
     * @param smartAlarmEnable
     */
    @Override
    public void onClickScheduleVideo(int currentWeek, ServerTimeRecordEnable smartAlarmEnable) {
        // Opens the schedule screen with the channel, the current schedule, the selected day and
        // the host; request code 0 is used, and its answer arrives as result code 3 in
        // onActivityResult.
        StatisticManager.getInstance().onEvent(this, "DCM_onClickScheduleVideo");
        ARouter.getInstance().build("/torreza/DCMScheduleVideoActivity").withInt("channelNo", channelNum)
                .withSerializable("smartAlarmEnable", smartAlarmEnable)
                .withInt("currentWeek", currentWeek)
                .withSerializable("host", host)
                .navigation(this, 0);
    }

    /**
     * Dispatches on resultCode because every child screen is started with request code 0. A null
     * intent is logged and ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null == data) {
            BCLLog.e("data == null");
            return;
        }
        switch (resultCode) {
            // Week result codes are offset from the day index by 11, so SELECT_WEEK_WEDNESDAY (13)
            // writes day 2.
            case SELECT_WEEK_MONDAY: {
                String week = data.getStringExtra("Week");
                remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(week, 0);
            }
            break;
            case SELECT_WEEK_TUESDAY: {
                String week = data.getStringExtra("Week");
                remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(week, 1);
            }
            break;
            case SELECT_WEEK_WEDNESDAY: {
                String week = data.getStringExtra("Week");
                remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(week, 2);
            }
            break;
            case SELECT_WEEK_THURSDAY: {
                String week = data.getStringExtra("Week");
                remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(week, 3);
            }
            break;
            case SELECT_WEEK_FRIDAY: {
                String week = data.getStringExtra("Week");
                remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(week, 4);
            }
            break;
            case SELECT_WEEK_SATURDAY: {
                String week = data.getStringExtra("Week");
                remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(week, 5);
            }
            break;
            case SELECT_WEEK_SUNDAY: {
                String week = data.getStringExtra("Week");
                remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(week, 6);
            }
            break;
            case COPY_TO_SAVE: {
                List<String> copyToList = data.getStringArrayListExtra("CopyTo");
                if (copyToList == null || copyToList.size() == 0) {
                    return;
                }
                ArrayList<Integer> copyToNum = data.getIntegerArrayListExtra("CopyToNum");
                String str = "";
                // Captions are concatenated with no separator, for example ["A", "B"] becomes
                // "AB"; an empty or missing list leaves the view unchanged.
                for (int i = 0; i < copyToList.size(); i++) {
                    str += copyToList.get(i);
                }
                remoteSettingRecordModeConfigurationViewMfrm.setCopyTo(str);
                remoteSettingRecordModeConfigurationViewMfrm.setCopyToNum(copyToNum);

            }
            break;
            case STRAGE_TIME: {
                // A missing storage time falls back to 1.
                int storageTime = data.getIntExtra("StrageTime", 1);
                remoteSettingRecordModeConfigurationViewMfrm.setStorageTime(storageTime);
            }
            break;
            // Result code 3 comes back from the schedule screen: its schedule is shown
            // immediately, then getRecordModeInfo reloads the schedule from the device.
            case 3: {
                Bundle bundle = data.getExtras();
                if (bundle != null && bundle.containsKey("smartAlarmEnable")) {
                    ServerTimeRecordEnable smartAlarmEnable = (ServerTimeRecordEnable) bundle.getSerializable("smartAlarmEnable");
                    remoteSettingRecordModeConfigurationViewMfrm.updateRecordMode(smartAlarmEnable);
                    if (remoteSettingRecordModeConfigurationViewMfrm.isAllDayRecord(smartAlarmEnable)) {
                        remoteSettingRecordModeConfigurationViewMfrm.setTimerRecordingView(false);
                    } else {
                        remoteSettingRecordModeConfigurationViewMfrm.setTimerRecordingView(true);
                    }
                    getRecordModeInfo();
                }
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing the pending Rx chain before the activity is torn down stops its completion
        // step from touching the destroyed view.
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
