package com.ixmedex.alarmdetail.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixmedex.R;
import com.ixmedex.alarmdetail.contract.AMAlarmDetailContract;
import com.ixmedex.widget.util.AlarmTypeUtils;
import com.mobile.basesdk.bean.CGICarDetectionCapBean;
import com.mobile.basesdk.bean.CGIFaceRecognitionCapBean;
import com.mobile.basesdk.bean.CGIFenceDetectionCapBean;
import com.mobile.basesdk.bean.CGIPetDetectionCapBean;
import com.mobile.basesdk.bean.CloudVod;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AMAlarmDetailPresenter implements AMAlarmDetailContract.AMAlarmDetailPresenter {



    private Alarm alarm;
    private AMAlarmDetailContract.AMAlarmDetailView mView;
    private boolean isEnable = false;
    private Host alarmHost;
    private Context context;
    private AlarmEnable alarmEnable;
    private CGIFaceRecognitionCapBean faceRecognitionCapBean;
    private CGIFenceDetectionCapBean fenceDetectionCapBean;
    private CGICarDetectionCapBean carDetection;
    private CGIPetDetectionCapBean petDetectionCapBean;

    private TDEasyDevice tdEasyDevice;


    /**
     * Emits exactly one value for whether cry detection is enabled. A missing device and a device
     * error both emit false, so a subscriber cannot tell "disabled" from "unknown". If the
     * callback never fires within 3000 ms, the stream fails with a TimeoutException instead of
     * emitting false, so subscribers need an error handler. The query runs on the computation
     * scheduler.
     */
    private Observable<Boolean> getCryDetectionAlarmEnable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (tdEasyDevice == null) {
                    emitter.onNext(false);
                    emitter.onComplete();
                } else {
                    tdEasyDevice.getCryDetectionAlarmEnable(new TDSDKListener.TDCryDetectionAlarmEnableCallBack() {
                        @Override
                        public void onSuccess(boolean isEnableCryDetection) {
                            if (emitter != null) {
                                emitter.onNext(isEnableCryDetection);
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
            }
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
    }


    /**
     * Same contract as getCryDetectionAlarmEnable: one value, false on a missing device or a
     * device error, and a timeout error after 3000 ms of silence.
     */
    private Observable<Boolean> getCryAndSmartOpenTogetherEnable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (tdEasyDevice == null) {
                    emitter.onNext(false);
                    emitter.onComplete();
                } else {
                    tdEasyDevice.getCryAndSmartOpenTogetherEnable(new TDSDKListener.TDCrySmartOpenTogetherCallBack() {
                        @Override
                        public void onSuccess(boolean isOpenTogetherEnable) {
                            if (emitter != null) {
                                emitter.onNext(isOpenTogetherEnable);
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
            }
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
    }


    /**
     * 报警互斥的报警类型名称
     *
     * @param isEnable
     */
    private void alarmMutexTypeName(boolean isEnable) {
        // Every check here only logs and returns, so with a missing context, view or alarm, no
        // dialog appears.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }

        // Type ids 16 to 19 each check their own capability object. Every other type id, including
        // unknown ones, goes through handleNormalAlarmMutex and its AlarmEnable state.
        if (alarm.getiAlarmTypeId() == 16) {
            handleCryAlarmMutex(isEnable);
        } else if (alarm.getiAlarmTypeId() == 17) {
            handlePetAlarmMutex(isEnable);
        } else if (alarm.getiAlarmTypeId() == 18) {
            changeElectronicFenceDetectAlarmState(isEnable);
        } else if (alarm.getiAlarmTypeId() == 19) {
            changeFaceRecognitionAlarmState(isEnable);
        } else {
            handleNormalAlarmMutex(isEnable);
        }
    }

    /**
     * 处理啼哭检测报警互斥
     *
     * @param isEnable
     */
    private void handleCryAlarmMutex(boolean isEnable) {
        // This handler reads its enabled state from carDetection, so that capability object must
        // be loaded before the dialog can appear.
        if (carDetection == null) {
            BCLLog.e("carDetection == null");
            return;
        } else if (context == null) {
            BCLLog.e("context == null");
            return;
        } else if (mView == null) {
            BCLLog.e("mView == null");
            return;
        } else if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }

        // There are three outcomes. If the alarm is on, ask to close it. If it is off and isEnable
        // is set, show only the exclusion tip in the mutex dialog. Otherwise ask to open it. The
        // first dialog argument is always the target state, the opposite of the current one.
        if (carDetection.isEnabled()) {
            // When the locale country equals "KO", the close prompt leaves out the type name and
            // joins only the two fixed strings.
            if (context.getResources().getConfiguration().locale.getCountry().equals("KO")) {
                mView.showNomalAlarmEnableDialog(!carDetection.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm) + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
            } else {
                String close_alarmTitle = AlarmTypeUtils.getAlarmTypeName(context, 16);
                mView.showNomalAlarmEnableDialog(!carDetection.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm) + close_alarmTitle + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
            }
        } else if (isEnable) {
            mView.showMutexNomalAlarmEnableDialog(!carDetection.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_exclude_tips));
        } else {
            String alarmTypeName = AlarmTypeUtils.getAlarmTypeName(context, 16);
            mView.showNomalAlarmEnableDialog(!carDetection.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_confirm_open_alarm) + alarmTypeName + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
        }
    }

    /**
     * 处理宠物报警选项互斥
     *
     * @param isEnable
     */
    private void handlePetAlarmMutex(boolean isEnable) {
        if (petDetectionCapBean == null) {
            BCLLog.e("petDetectionCapBean == null");
            return;
        } else if (context == null) {
            BCLLog.e("context == null");
            return;
        } else if (mView == null) {
            BCLLog.e("mView == null");
            return;
        } else if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }


        if (petDetectionCapBean.isEnabled()) {
            if (context.getResources().getConfiguration().locale.getCountry().equals("KO")) {
                mView.showNomalAlarmEnableDialog(!petDetectionCapBean.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm) + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
            } else {
                String close_alarmTitle = AlarmTypeUtils.getAlarmTypeName(context, 17);
                mView.showNomalAlarmEnableDialog(!petDetectionCapBean.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm) + close_alarmTitle + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
            }
        } else if (isEnable) {

            mView.showMutexNomalAlarmEnableDialog(!petDetectionCapBean.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_exclude_tips));
        } else {
            String alarmTypeName = AlarmTypeUtils.getAlarmTypeName(context, 17);
            mView.showNomalAlarmEnableDialog(!petDetectionCapBean.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_confirm_open_alarm) + alarmTypeName + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
        }
    }


    /**
     * 处理普通报警互斥
     *
     * @param isEnable
     */
    private void handleNormalAlarmMutex(boolean isEnable) {
        // Each handler repeats the context, view and alarm checks because they can also be reached
        // directly, not only through alarmMutexTypeName.
        if (alarmEnable == null) {
            BCLLog.e("alarmEnable == null");
            return;
        } else if (context == null) {
            BCLLog.e("context == null");
            return;
        } else if (mView == null) {
            BCLLog.e("mView == null");
            return;
        } else if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }


        if (alarmEnable.getEnable() == 1) {
            if (context.getResources().getConfiguration().locale.getCountry().equals("KO")) {
                mView.showNomalAlarmEnableDialog(!(alarmEnable.getEnable() == 1), BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm) + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
            } else {
                // The displayed name always uses type id 14, whatever the alarm's own type id is.
                String close_alarmTitle = AlarmTypeUtils.getAlarmTypeName(context, 14);
                mView.showNomalAlarmEnableDialog(!(alarmEnable.getEnable() == 1), BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm) + close_alarmTitle + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
            }
        } else if (isEnable) {

            mView.showMutexNomalAlarmEnableDialog(!(alarmEnable.getEnable() == 1), BCLStringUtils.getString(R.string.am_alarm_exclude_tips));
        } else {
            String alarmTypeName = AlarmTypeUtils.getAlarmTypeName(context, 14);
            mView.showNomalAlarmEnableDialog(!(alarmEnable.getEnable() == 1), BCLStringUtils.getString(R.string.am_alarm_confirm_open_alarm) + alarmTypeName + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
        }
    }

    /**
     * 处理人脸识别报警
     *
     * @param isEnable
     */
    private void changeFaceRecognitionAlarmState(boolean isEnable) {
        if (faceRecognitionCapBean == null) {
            BCLLog.e("faceRecognitionCapBean == null");
            return;
        }

        if (context == null) {
            BCLLog.e("context == null");
            return;
        }

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }

        if (faceRecognitionCapBean.isEnabled()) {
            if (context.getResources().getConfiguration().locale.getCountry().equals("KO")) {
                mView.showNomalAlarmEnableDialog(!faceRecognitionCapBean.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm) + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
            } else {
                String close_alarmTitle = AlarmTypeUtils.getAlarmTypeName(context, 19);
                mView.showNomalAlarmEnableDialog(!faceRecognitionCapBean.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm) + close_alarmTitle + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
            }
        } else if (isEnable) {
            mView.showMutexNomalAlarmEnableDialog(!faceRecognitionCapBean.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_exclude_tips));
        } else {
            String alarmTypeName = AlarmTypeUtils.getAlarmTypeName(context, 19);
            mView.showNomalAlarmEnableDialog(!faceRecognitionCapBean.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_confirm_open_alarm) + alarmTypeName + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
        }
    }


    /**
     * 电子围栏检测报警状态变更
     *
     * @param isEnable 是否和啼哭检测或宠物报警互斥
     */
    private void changeElectronicFenceDetectAlarmState(boolean isEnable) {
        if (fenceDetectionCapBean == null) {
            BCLLog.e("carDetection == null");
            return;
        }
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        if (fenceDetectionCapBean.isEnabled()) {
            if (context.getResources().getConfiguration().locale.getCountry().equals("KO")) {
                mView.showNomalAlarmEnableDialog(!fenceDetectionCapBean.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm) + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
            } else {
                String close_alarmTitle = AlarmTypeUtils.getAlarmTypeName(context, 18);
                mView.showNomalAlarmEnableDialog(!fenceDetectionCapBean.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm) + close_alarmTitle + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
            }
        } else if (isEnable) {
            mView.showMutexNomalAlarmEnableDialog(!fenceDetectionCapBean.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_exclude_tips));
        } else {
            String alarmTypeName = AlarmTypeUtils.getAlarmTypeName(context, 18);
            mView.showNomalAlarmEnableDialog(!fenceDetectionCapBean.isEnabled(), BCLStringUtils.getString(R.string.am_alarm_confirm_open_alarm) + alarmTypeName + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
        }
    }


    /**
     * 设置配置报警名称
     */
    private void alarmTypeName() {

        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }

        if (alarmEnable == null) {
            BCLLog.e("alarmEnable == null");
            return;
        }

        String alarmTypeName;

        // 判断是否为智能报警
        if (alarm.getiAlarmTypeId() == 1 && (alarm.isAliDevice() || alarm.isP2PProDevice()) && alarm.isEnableIntelAlarm()) {
            alarmTypeName = AlarmTypeUtils.getAlarmTypeName(context, 14);
        } else if (alarm.getiAlarmTypeId() == 10022) {
            if (!TextUtils.isEmpty(alarm.getAlarmTypeName())) {
                alarmTypeName = alarm.getAlarmTypeName();
            } else {
                alarmTypeName = AlarmTypeUtils.getAlarmTypeName(context, alarm.getiAlarmTypeId());
            }
        } else {
            alarmTypeName = AlarmTypeUtils.getAlarmTypeName(context, alarm.getiAlarmTypeId());
        }

        // Unlike the mutex handlers, there is no exclusion branch here. A disabled alarm always
        // gets the open prompt.
        if (alarmEnable.getEnable() == 1) {
            //韩文
            if (context.getResources().getConfiguration().locale.getCountry().equals("KO")) {
                mView.showNomalAlarmEnableDialog(!(alarmEnable.getEnable() == 1), BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm) + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
            } else
                mView.showNomalAlarmEnableDialog(!(alarmEnable.getEnable() == 1), BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm) + alarmTypeName + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
        } else {
            mView.showNomalAlarmEnableDialog(!(alarmEnable.getEnable() == 1), BCLStringUtils.getString(R.string.am_alarm_confirm_open_alarm) + alarmTypeName + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
        }
    }


    /**
     * 修改端口报警状态
     */
    public void changePortAlarmEnable() {
        // This reads the isEnable field, which holds the last value requested through
        // setP2pPortAlarmEnable, not a value confirmed by the device. mView, alarm and context are
        // used without null checks.
        if (isEnable) {
            mView.showPortAlarmEnableDialog(!isEnable, BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm) + AlarmTypeUtils.getAlarmTypeName(context, alarm.getiAlarmTypeId()) + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
        } else {
            mView.showPortAlarmEnableDialog(!isEnable, BCLStringUtils.getString(R.string.am_alarm_confirm_open_alarm) + AlarmTypeUtils.getAlarmTypeName(context, alarm.getiAlarmTypeId()) + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip));
        }
    }


    /**
     * 修改p2p端口报警状态
     *
     * @param isEnable
     */
    @Override
    public void setP2pPortAlarmEnable(final boolean isEnable) {
        if (mView == null) {
            return;
        }

        if (alarmHost == null) {
            mView.showToast(BCLStringUtils.getString(R.string.am_remote_setting_menu_set_port_alarm_failed));
            return;
        }
        // The requested state is stored before the device answers. On any failure path,
        // changeEnableStatus is called afterwards.
        this.isEnable = isEnable;
        // alarm is not null-checked here, so it must be set before this call.
        int channelNo = alarm.getiChannelNum();
        // This local device shadows the tdEasyDevice field that the cry-detection queries use. The
        // field is left unchanged.
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(alarmHost.getStrId());
        mView.showMyProgressDialog();
        // The enabled flag is sent as 1 or 0. The channel comes from the alarm being shown.
        tdEasyDevice.setP2PAlarmEnable(5, isEnable ? 1 : 0, channelNo, new TDSDKListener.TDSetP2PAlarmEnableCallBack() {
            @Override
            public void onSuccess(int cmdResult) {
                // Results can arrive after the view has detached. In that case nothing is touched,
                // and the progress dialog is not hidden.
                if (!isViewAttach()) {
                    return;
                }

                mView.hiddenProgressDialog();
                // A zero cmdResult counts as success and needs no further action. Any other value
                // is treated as failure and handled through changeEnableStatus, with no toast.
                if (cmdResult != 0) {
                    changeEnableStatus();
                }
            }

            @Override
            public void onError(final int errorCode) {
                if (!isViewAttach()) {
                    return;
                }

                mView.hiddenProgressDialog();
                // Offline devices get their own message. Other errors append the code, so an error
                // of 12 shows the failure text followed by "(12)".
                if (errorCode == TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue()) {
                    mView.showToast(BCLStringUtils.getString(R.string.am_device_had_offline));
                } else {
                    mView.showToast(BCLStringUtils.getString(R.string.am_remote_setting_menu_set_port_alarm_failed) + "(" + errorCode + ")");
                }

                changeEnableStatus();
            }
        });
    }

    /**
     * This passes the alarm currently held by the presenter to the view. Without a null check on
     * mView, it needs an attached view.
     */
    private void clickMore() {
        mView.initData(alarm);
    }

    /**
     * 根据iotId获取视频
     */
    @Override
    public void getVodFileNameByiotId(final Alarm alarm) {
        // The method returns silently when there is no alarm, no ext params, or an empty event id,
        // so nothing is requested.
        if (alarm == null || alarm.getmExtParamBean() == null || TextUtils.isEmpty(alarm.getmExtParamBean().getEventId())) {
            return;
        }
        String eventId = alarm.getmExtParamBean().getEventId();
        TDDataSDK.getInstance().getVodFileNameByiotId(alarm.getChannelId(), eventId, new TDSDKListener.TDGetVodFileNameCallBack() {
            @Override
            public void onSuccess(List<CloudVod> list) {
                // Only the first returned entry is kept. It is written onto the alarm passed in,
                // which shadows the field. The view is not notified, and an empty list leaves the
                // alarm unchanged.
                if (list != null && 0 != list.size()) {
                    alarm.setCloudVod(list.get(0));
                }
            }

            // A failure leaves the alarm's cloud VOD as it was, and no message is shown.
            @Override
            public void onError(int errorCode) {
                //do nothing
            }
        });
    }


}
