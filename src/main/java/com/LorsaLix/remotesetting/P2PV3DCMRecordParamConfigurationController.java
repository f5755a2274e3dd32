/*
 * Drives the record-parameter settings screen for one channel of a device. It reads the host,
 * product id and channel number from the launching intent, picks a device handle, loads the
 * channel's alarm/record rule into the view, and writes edited rules back. On P2PPRO connections
 * it first asks the device for pre-record abilities, using a newer query with fallback to an older
 * one, and when supported it loads the pre-record and delay-record duration lists in parallel. The
 * view calls back through the delegate methods to save one channel or every channel of the host,
 * and duration picker results arrive through onActivityResult.
 */
package com.LorsaLix.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.LorsaLix.R;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.AlarmRule;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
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
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 多媒体设备 -> 远程设置 -> 录像参数配置 控制类
 */
public class P2PV3DCMRecordParamConfigurationController extends BaseController implements P2PV3DCMRemoteSettingRecordParamConfigurationView.MfrmChannelConfigurationViewDelegate {

    /**
     * Result codes returned by the duration picker: each of ONE to FIVE selects the bundle key
     * that onActivityResult reads the chosen duration from, and NO_CHANGE makes it ignore the
     * result.
     */
    private final int ONE = 1;
    private final int TWO = 2;
    private final int THREE = 3;
    private final int FOUR = 4;
    private final int FIVE = 5;
    private final int NO_CHANGE = 6;

    /**
     * Record list types passed to getPreRecordList. They are also compared with requestCode in
     * onActivityResult, where 0 targets the pre-record view and any other value targets the
     * delay-record view.
     */
    private final int PRE_RECORD = 0;
    private final int DELAY_RECORD = 1;

    private String strProductId;
    /**
     * Keeps its previous value when a result code outside 1..5 (and not NO_CHANGE) arrives, so
     * that older duration is pushed to the view again.
     */
    private int time; // 获取各档的录像时长 用于填充设定录像时长设置界面

    /**
     * -1 marks that no channel was passed; getBundleData replaces it with 1 whenever the bundle is
     * present.
     */
    private int channelNum = -1;

    /**
     * Starts false and is written only by the ability callbacks. getSettingAlarmParam passes its
     * current value to initData, so the view gets whatever value has been written by the time the
     * rule arrives.
     */
    private boolean isSupportPreRecord = false;

    /**
     * Set only in getBundleData; onCreateFunc and the save paths read it from there.
     */
    private Host host;
    private TDEasyDevice easyDevice;
    private P2PV3DCMRemoteSettingRecordParamConfigurationView rsMfrmRemoteSettingRecordParamConfigurationView;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // The delegate is set before any loading starts so view events reach this class. The
        // title, the rule load and the ability query then run in that order.
        setContentView(R.layout.p2pv3_dcm_activity_mfrmremote_setting_param_config_controller);
        BarUtils.setStatusBarLightMode(this, true);
        rsMfrmRemoteSettingRecordParamConfigurationView = findViewById(R.id.rs_remotesetting_param_configview);
        rsMfrmRemoteSettingRecordParamConfigurationView.setDelegate(this);
        setTittle();
        getSettingAlarmParam();
        rsMfrmRemoteSettingRecordParamConfigurationView.setHost(host);
        // Only P2PPRO connections query the device for pre-record support; every other connection
        // type goes straight to the view's default durations.
        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            getNewPreListAbility();
        } else {
            rsMfrmRemoteSettingRecordParamConfigurationView.setDefauleTime();
        }
    }
    
    /**
     * Newer ability query. result 1 means the query itself worked; preRecordAbility and
     * extenalAbility then flag the two recording kinds. Either flag loads both lists, but only the
     * pre-record flag shows the pre-record controls. For example, result 1, pre 0, ext 1 loads the
     * lists while isSupportPreRecord stays false. Any other result, or an error, falls back to
     * getPreListAbility.
     */
    private void getNewPreListAbility() {
        if (easyDevice == null) {
            return;
        }
        if (rsMfrmRemoteSettingRecordParamConfigurationView == null) {
            BCLLog.e("rsMfrmRemoteSettingRecordParamConfigurationView == null)");
            return;
        }
        showMyProgressDialog();
        easyDevice.getNewPreRecordListAbility(new TDSDKListener.TDGetNewPreRecordAbilityCallBack() {
            @Override
            public void onSuccess(int result, int preRecordAbility, int extenalAbility) {
                // Hides the dialog here because no later step in this branch would do it.
                if (rsMfrmRemoteSettingRecordParamConfigurationView == null) {
                    BCLLog.e("rsMfrmRemoteSettingRecordParamConfigurationView == null");
                    hiddenProgressDialog();
                    return;
                }
                if (result == 1) {
                  if (preRecordAbility == 1 || extenalAbility == 1) {
                      if (preRecordAbility == 1) {
                          isSupportPreRecord = true;
                          rsMfrmRemoteSettingRecordParamConfigurationView.setPreRecordVisibility(true);
                      }
                      getPreRecordedList();
                  } else {
                      isSupportPreRecord = false;
                      hiddenProgressDialog();
                      rsMfrmRemoteSettingRecordParamConfigurationView.setDefauleTime();
                  }
                } else {
                  getPreListAbility();
                }
            }
            @Override
            public void onError(int i) {
                getPreListAbility();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void setTittle() {
        if (host == null) {
            return;
        }
        // A gunball host, or an AP sub-connection listing two or more channels, gets the fixed
        // generic title. Otherwise the caption of the channel whose number equals channelNum is
        // shown, and if no channel matches, the title is left as it was.
        List<Channel> allChannels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
        if (host.isGunballProduct() ||
                (host.getiSubConnType() == SubConnType.AP.getValue() && allChannels != null && allChannels.size() >= 2)) {
            rsMfrmRemoteSettingRecordParamConfigurationView.setTittle(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_settingrecord_parameterconfiguration));
        } else {
            if (allChannels != null) {
                for (Channel channel : allChannels) {
                    if (channel.getiNum() == channelNum) {
                        // Posted to the UI thread so the view is touched on the main thread
                        // whichever thread setTittle runs on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rsMfrmRemoteSettingRecordParamConfigurationView.setTittle(channel.getStrCaption());
                            }
                        });
                        break;
                    }
                }
            }
        }
        hiddenProgressDialog();
    }

    // 获取录像参数设置
    private void getSettingAlarmParam() {
        // Without a device handle nothing can be loaded, so the screen shows a toast and closes at
        // once.
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            onClickBackChannel();
            return;
        }

        showMyProgressDialog();
        easyDevice.getSettingAlarmParam(channelNum, new TDSDKListener.TDGetSettingAlarmParamCallBack() {
            @Override
            public void onSuccess(AlarmRule alarmRule) {
                hiddenProgressDialog();
                rsMfrmRemoteSettingRecordParamConfigurationView.initData(alarmRule, isSupportPreRecord);
            }

            @Override
            public void onError(int i) {
                hiddenProgressDialog();
                // Appends the SDK error code in parentheses; for example, code 5 gives the failure
                // text followed by "(5)". The screen then closes, since there is no rule to edit.
                ToastUtils.showShort( BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_get_param_failed) +  "(" + i + ")");
                onClickBackChannel();
            }
        });
    }

    // 获取是否支持预录的能力
    private void getPreListAbility() {
        if (easyDevice == null) {
            hiddenProgressDialog();
            return;
        }
        if (rsMfrmRemoteSettingRecordParamConfigurationView == null) {
            BCLLog.e("rsMfrmRemoteSettingRecordParamConfigurationView == null)");
            hiddenProgressDialog();
            return;
        }
        showMyProgressDialog();
        easyDevice.getPreRecordListAbility(new TDSDKListener.TDGetAbilityObjectCallBack() {

            @Override
            public void onSuccess(int result) {
                // Here result 1 alone means pre-record is supported, and both lists are then
                // loaded.
                if (result == 1) {
                    isSupportPreRecord = true;
                    rsMfrmRemoteSettingRecordParamConfigurationView.setPreRecordVisibility(true);
                    getPreRecordedList();
                } else {
                    isSupportPreRecord = false;
                    hiddenProgressDialog();
                    rsMfrmRemoteSettingRecordParamConfigurationView.setDefauleTime();
                }
            }

            @Override
            public void onError(int i) {
                // An error keeps isSupportPreRecord unchanged and falls back to default durations.
                hiddenProgressDialog();
                rsMfrmRemoteSettingRecordParamConfigurationView.setDefauleTime();
            }
        });
    }

    // 获取预录或扩展录像列表
    private void getPreRecordedList() {
        if (easyDevice == null) {
            hiddenProgressDialog();
            return;
        }
        showMyProgressDialog();
        // Two sources request the pre-record and delay-record lists in parallel. merge completes
        // only after both inner sources complete, so the single dialog stays up until both devices
        // calls have answered.
        Observable.merge(Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> e) throws Exception {
                easyDevice.getPreRecordList(channelNum, PRE_RECORD, new TDSDKListener.TDGetPreRecordListCallBack() {
                    @Override
                    public void onSuccess(int channelNum, int iType, List<String> list) {
                        rsMfrmRemoteSettingRecordParamConfigurationView.setPreRecordTime(iType, list);
                        // Emits and completes in both branches, so a failed list shows its own
                        // toast but still lets the merged stream complete.
                        e.onNext(0);
                        e.onComplete();
                    }
                    @Override
                    public void onError(int i) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_pre_list_failed));
                        e.onNext(0);
                        e.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.computation()),
                Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Integer> e) throws Exception {
                        easyDevice.getPreRecordList(channelNum, DELAY_RECORD, new TDSDKListener.TDGetPreRecordListCallBack() {
                            @Override
                            public void onSuccess(int channelNum, int iType, List<String> list) {
                                rsMfrmRemoteSettingRecordParamConfigurationView.setPreRecordTime(iType, list);
                                e.onNext(0);
                                e.onComplete();
                            }
                            @Override
                            public void onError(int i) {
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_extension_list_failed));
                                e.onNext(0);
                                e.onComplete();
                            }
                        });

                    }
                }).subscribeOn(Schedulers.computation())
        ).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Object object) {
                    }

                    // The inner sources never signal errors themselves; this runs for exceptions
                    // thrown inside subscribe, which Observable.create routes here.
                    @Override
                    public void onError(Throwable throwable) {
                        hiddenProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        hiddenProgressDialog();
                    }
                });
    }

    @Override
    protected void getBundleData() {

        // Fills host, strProductId, channelNum and easyDevice. Every device call in this class
        // depends on these values.
        Intent intent = getIntent();
        if(intent == null) {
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
        // A missing channel number defaults to channel 1.
        if (channelNum == -1) {
            channelNum = 1;
        }

        // Tries the handle registered under the product id with the "yk" suffix first. If that
        // handle is absent or its logon status is not 1, it uses the handle under the plain
        // product id, which may itself be null.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId + "yk");
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != 1) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }


    @Override
    public void onClickBackChannel() {
        finish();
    }

    @Override
    public void onClickSave(AlarmRule alarmRule) {
        if (alarmRule == null) {
            BCLLog.e("alarmRule == null");
            return;
        }
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }
        showMyProgressDialog();
        easyDevice.setSettingAlarmParam(channelNum, alarmRule, new TDSDKListener.TDSetSettingAlarmParamCallBack() {
            @Override
            public void onSuccess(int i) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
            }

            @Override
            public void onError(int i) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail) + "(" + i + ")");
            }
        });
    }

    @Override
    public void onClickGunBallSave(AlarmRule alarmRule) {
        if (alarmRule == null) {
            BCLLog.e("alarmRule == null");
            return;
        }
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        if (host == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        List<Channel> channelList = host.getChannels();

        showMyProgressDialog();

        // An empty channel list completes immediately, so the success toast appears with nothing
        // written.
        Observable.fromIterable(channelList).flatMap(new Function<Channel, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(final Channel channel) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        if (e == null) {
                            return;
                        }

                        if (channel == null) {
                            e.onError(new Throwable());
                            return;
                        }

                        easyDevice.setSettingAlarmParam(channel.getiNum(), alarmRule, new TDSDKListener.TDSetSettingAlarmParamCallBack() {
                            @Override
                            public void onSuccess(int i) {
                                // Completes without emitting; the stream carries no items, only
                                // completion or failure.
                                e.onComplete();
                            }

                            @Override
                            public void onError(int i) {
                                Throwable throwable = new Throwable("(" + i + ")");
                                // After one channel fails, flatMap disposes the remaining sources.
                                // This check keeps a later failure from going into a disposed
                                // emitter, which RxJava would hand to its global error handler.
                                if (!e.isDisposed()) {
                                    e.onError(throwable);
                                }
                            }
                        });
                    }
                });
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread()).doOnError(new Consumer<Throwable>() {
            // Runs on the first failing channel; the message is the failure text followed by the
            // code, for example "(5)". Channels already written keep the new rule.
            @Override
            public void accept(Throwable throwable) throws Exception {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail) + throwable.getMessage());
            }
        }).doOnComplete(new Action() {
            // Reached only when every channel's call has completed.
            @Override
            public void run() throws Exception {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // NO_CHANGE means the picker was left without a choice, so the view keeps its current
        // duration.
        if (NO_CHANGE == resultCode) {
            return;
        }

        if (data == null) {
            return;
        }

        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }

        // Picks the bundle key by result code. For example, resultCode 3 reads THREEQUANTUM, and
        // with requestCode 1 that value goes to the delay-record view.
        if (ONE == resultCode) {
            time = bundle.getInt("ONEQUANTUM");
        }
        if (TWO == resultCode) {
           time = bundle.getInt("TWOQUANTUM");
        }
        if (THREE == resultCode) {
            time = bundle.getInt("THREEQUANTUM");
        }
        if (FOUR == resultCode) {
            time = bundle.getInt("FOURQUANTUM");
        }
        if (FIVE == resultCode) {
            time = bundle.getInt("FIVEQUANTUM");
        }

        // requestCode tells which picker was opened: PRE_RECORD updates the pre-record field, and
        // any other code updates the delay field.
        if (requestCode == PRE_RECORD) {
            rsMfrmRemoteSettingRecordParamConfigurationView.setPreRecordTimeView(time);
        } else {
            rsMfrmRemoteSettingRecordParamConfigurationView.setDelayRecordTimeView(time);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
