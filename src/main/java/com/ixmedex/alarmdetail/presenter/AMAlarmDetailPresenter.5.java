package com.ixmedex.alarmdetail.presenter;

import com.ixmedex.R;
import com.ixmedex.alarmdetail.contract.AMAlarmDetailContract;
import com.ixmedex.widget.util.AlarmTypeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.CGICarDetectionCapBean;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.CGIPetDetectionCapBean;
import com.mobile.basesdk.bean.ResponseStatusBean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import java.util.HashMap;
import java.util.Map;

// This file is part 5 of 9 of the AMAlarmDetailPresenter class. It holds the code that
// changes motion and fill-light detection settings and updates the alarm enable state.
// Members used here, declared elsewhere in the class:
//   public void setMotionDetection(int i, boolean z)
//   private Observable<Boolean> getIdentifyAlarmTypeAbility()
//   private void getP2PChannelEnableConfig()
//   private void cryMotionDetection()
//   private void getCryDetectionAlarmExclusive()
//   private Observable<Boolean> getCryAndSmartOpenTogetherEnable()
//   private void alarmMutexTypeName(boolean isMutex)
//   private void alarmTypeName()
//   private void setAlarmFailedView()
public class AMAlarmDetailPresenter implements AMAlarmDetailContract.AMAlarmDetailPresenter {

    private AMAlarmDetailContract.AMAlarmDetailView mView;
    private AlarmEnable alarmEnable;
    private TDEasyDevice tdEasyDevice;
    private Host alarmHost;
    private Alarm alarm;
    private CGIMotionDetectionBean motionDetectionBean;

    private CGICarDetectionCapBean carDetection;
    private CGIPetDetectionCapBean petDetectionCapBean;

    /**
     * NVS-only write path, reached from setMotionDetectionEnable after it has shown the progress
     * dialog. Every exit here must hide that dialog.
     */
    private void setMotionDynamicInspectionDetectionEnable(int iChannelNum, CGIMotionDetectionBean motionDetectionBean, boolean isEnable) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (tdEasyDevice == null || null == motionDetectionBean) {
            mView.hiddenProgressDialog();
            setAlarmFailedView();
            return;
        }

        tdEasyDevice.setMotionDynamicInspectionInfo(iChannelNum, motionDetectionBean, new TDSDKListener.TDGetMotionDetectionCallBack() {
            @Override
            public void onSuccess(CGIMotionDetectionBean motionDetectionBean) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                mView.hiddenProgressDialog();
                // The device write has already succeeded at this point, but with no local enable
                // record it is still shown as a failure.
                if (alarmEnable == null) {
                    BCLLog.e("alarmEnable == null");
                    setAlarmFailedView();
                    return;
                }
                // Mirrors the requested state locally as 1 or 0 so the icon and alarmEnable agree.
                if (isEnable) {
                    alarmEnable.setEnable(1L);
                } else {
                    alarmEnable.setEnable(0L);
                }
                mView.setAlarmEnableStateImg(isEnable);
            }

            @Override
            public void onFail(int i, String s) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                setAlarmFailedView();
            }
        });
    }


    /**
     * Shows the progress dialog itself, and every later exit hides it. The device is written
     * through the NVS dynamic-inspection call only when the host is a NetVideoServer and the alarm
     * type is 10022. This must match the read path in getMotionDetection. A null host falls
     * through to the generic call.
     */
    private void setMotionDetectionEnable(int iChannelNum, CGIMotionDetectionBean motionDetectionBean, boolean isEnable) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        // A dialog opened by a caller may still be showing, so each early exit hides it.
        if (motionDetectionBean == null) {
            mView.hiddenProgressDialog();
            setAlarmFailedView();
            return;
        }
        if (alarm == null) {
            mView.hiddenProgressDialog();
            setAlarmFailedView();
            return;
        }

        mView.showMyProgressDialog();
        Host host = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());

        /* NVS 动态检测特殊处理 */
        if (host != null && (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) && (alarm.getiAlarmTypeId() == 10022)) {
            setMotionDynamicInspectionDetectionEnable(iChannelNum, motionDetectionBean, isEnable);
            return;
        }

        tdEasyDevice.setMotionDetection(iChannelNum, motionDetectionBean, new TDSDKListener.TDSetMotionDetectionCallBack() {
            @Override
            public void onSuccess() {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();

                if (isEnable) {
                    alarmEnable.setEnable(1L);
                } else {
                    alarmEnable.setEnable(0L);
                }


                mView.setAlarmEnableStateImg(isEnable);
            }

            @Override
            public void onFail(int i, String s) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                setAlarmFailedView();
            }
        });
    }

    /**
     * 获取或配置补光模式
     */
    public void getIsSupportFillLightMode(int iChannelNum, CGIMotionDetectionBean motionDetectionBean, boolean isEnable) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }

        mView.showMyProgressDialog();
        tdEasyDevice.getIsSupportFillLightMode(iChannelNum, new TDSDKListener.TDFillLightModeCallback() {
            @Override
            public void onSuccess(boolean isSupportInfraredMode, boolean isSupportAlertMode, boolean isSupportFullColorMode, boolean isSupportExpertMode) {
                if (isSupportFullColorMode) {
                    getOrSetFillLightMode(iChannelNum, motionDetectionBean, isSupportInfraredMode, isSupportAlertMode, isSupportFullColorMode, isSupportExpertMode, isEnable);
                } else {
                    if (mView != null) {
                        mView.hiddenProgressDialog();
                    }
                    setMotionDetectionEnable(iChannelNum, motionDetectionBean, isEnable);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
                setMotionDetectionEnable(iChannelNum, motionDetectionBean, isEnable);
            }
        });
    }

    /**
     * 点击 获取或配置补光模式
     */
    private void getOrSetFillLightMode(int iChannelNum, CGIMotionDetectionBean motionDetectionBean, boolean isSupportInfraredMode, boolean isSupportAlertMode, boolean isSupportFullColorMode, boolean isSupportExpertMode, boolean isEnable) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("easyDevice == null");
            if (mView != null) {
                mView.hiddenProgressDialog();
            }
            return;
        }
        if (motionDetectionBean == null) {
            BCLLog.e("motionDetectionBean == null");
            if (mView != null) {
                mView.hiddenProgressDialog();
            }
            return;
        }
        CGICommonEnableBean commonEnableBean = new CGICommonEnableBean();
        tdEasyDevice.getOrSetFillLightMode(iChannelNum, 1, commonEnableBean, new TDSDKListener.FillLightModeCallback() {
            @Override
            public void onSetResponseSuccess(ResponseStatusBean responseStatueBean) {
            }

            @Override
            public void onSuccess(CGICommonEnableBean lightModeEnable) {
                if (lightModeEnable == null) {
                    BCLLog.e("commonEnableBean == null");
                    if (mView != null) {
                        mView.hiddenProgressDialog();
                    }
                    return;
                }
                if (lightModeEnable.getValue() == 2) {
                    if (mView != null) {
                        mView.hiddenProgressDialog();
                    }
                    String deviceId = tdEasyDevice.getDeviceId();
                    mView.showCanNotCloseCarPersonDialog(deviceId, iChannelNum, isSupportInfraredMode, isSupportAlertMode, isSupportFullColorMode, isSupportExpertMode);
                } else {
                    setMotionDetectionEnable(iChannelNum, motionDetectionBean, isEnable);
                }
            }

            @Override
            public void onError(int code) {
                setMotionDetectionEnable(iChannelNum, motionDetectionBean, isEnable);
            }
        });
    }


    /**
     * Loads the motion bean into the field and derives the toggle from it. NVS hosts with alarm
     * type 10022 use the dynamic-inspection read; all others use the generic read. The progress
     * dialog is hidden only after the toggle has been set.
     */
    private void getMotionDetection() {
        if (mView == null) {
            return;
        }

        if (tdEasyDevice == null) {
            return;
        }

        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }

        mView.showMyProgressDialog();

        Host host = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());

        /* NVS 动态检测设备 */
        if (host != null && (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) && alarm.getiAlarmTypeId() == 10022) {
            tdEasyDevice.getMotionDynamicInspectionInfo(alarm.getiChannelNum(), new TDSDKListener.TDGetMotionDetectionCallBack() {
                @Override
                public void onSuccess(CGIMotionDetectionBean motionDetectionBean) {
                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return;
                    }
                    if (alarm == null) {
                        BCLLog.e("alarm == null");
                        return;
                    }
                    AMAlarmDetailPresenter.this.motionDetectionBean = motionDetectionBean;
                    if (alarmEnable == null) {
                        // Creates the enable record if missing, so setAlarmEnable has something to
                        // fill.
                        alarmEnable = new AlarmEnable();
                    }
                    alarmEnable.setType(alarm.getiAlarmTypeId());
                    setAlarmEnable();
                    mView.hiddenProgressDialog();
                }

                @Override
                public void onFail(int i, String s) {
                    if (mView == null) {
                        return;
                    }

                    mView.hiddenProgressDialog();
                    // On a failed read the toggle is shown off and a toast is raised.
                    mView.setAlarmEnableStateImg(false);
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.am_get_identify_alarm_faild));
                }
            });
            return;
        }

        tdEasyDevice.getMotionDetection(alarm.getiChannelNum(), new TDSDKListener.TDGetMotionDetectionCallBack() {
            @Override
            public void onSuccess(CGIMotionDetectionBean motionDetectionBean) {
                if (mView == null) {
                    return;
                }
                AMAlarmDetailPresenter.this.motionDetectionBean = motionDetectionBean;
                setAlarmEnable();
                mView.hiddenProgressDialog();
            }

            @Override
            public void onFail(int i, String s) {
                if (mView == null) {
                    return;
                }

                mView.hiddenProgressDialog();
                mView.setAlarmEnableStateImg(false);
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_get_identify_alarm_faild));
            }
        });

    }

    /**
     * Derives the toggle from the fetched bean and does nothing while it is null. The combined
     * check comes first: when bit 1 of the subtype is 1 and the bean reports all enabled, the
     * toggle is on. Otherwise the big subtype decides: 1 follows isEnabled, 2 follows
     * isCarEnabled, 3 needs both, and any other value is off. Each branch sets the icon and
     * alarmEnable together so they stay in step.
     */
    private void setAlarmEnable() {
        if (motionDetectionBean != null) {
            if (alarm == null) {
                BCLLog.e("alarm == null");
                return;
            }

            while (mView == null) {
                BCLLog.e("mView == null");
                return;
            }

            if (alarmEnable == null) {
                alarmEnable = new AlarmEnable();
            }

            // The stored type is the alarm type id minus one, so an id of 5 becomes 4. This also
            // overwrites the type set by the NVS read path in getMotionDetection.
            alarmEnable.setType(alarm.getiAlarmTypeId() - 1);

            /* 先进行 整合判断 */
            if (1 != AlarmTypeUtils.getAlarmSubBigTypeBit1(alarm.getAlarmSubTypeId()) || !motionDetectionBean.isAllEnabled()) {
                int type = AlarmTypeUtils.getAlarmSubBigType(alarm.getAlarmSubTypeId());
                if (type == 1) {
                    if (motionDetectionBean.isEnabled()) {
                        mView.setAlarmEnableStateImg(true);
                        alarmEnable.setEnable(1L);
                    } else {
                        mView.setAlarmEnableStateImg(false);
                        alarmEnable.setEnable(0L);
                    }
                } else if (type == 2) {
                    if (motionDetectionBean.isCarEnabled()) {
                        mView.setAlarmEnableStateImg(true);
                        alarmEnable.setEnable(1L);
                    } else {
                        mView.setAlarmEnableStateImg(false);
                        alarmEnable.setEnable(0L);
                    }
                } else if (type == 3) {
                    if (motionDetectionBean.isEnabled() && motionDetectionBean.isCarEnabled()) {
                        mView.setAlarmEnableStateImg(true);
                        alarmEnable.setEnable(1L);
                    } else {
                        mView.setAlarmEnableStateImg(false);
                        alarmEnable.setEnable(0L);
                    }
                } else {
                    mView.setAlarmEnableStateImg(false);
                    alarmEnable.setEnable(0L);
                }
            } else {
                /* true */
                mView.setAlarmEnableStateImg(true);
                alarmEnable.setEnable(1L);
            }
        }
    }

    /**
     * Guards run in a fixed order: enable record, alarm, online status 1, alarm host, sharing,
     * admin rights, then bind status 2. After the first two, every refusal explains itself with a
     * toast.
     */
    public void changeNormalAlarmEnable() {
        if (alarmEnable == null) {
            return;
        }

        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }

        if (TDEasySDK.getInstance().getEasyDevice(alarm.getStrHostId()).getDeviceLogonStatus() != 1) {
            mView.showToast(BCLStringUtils.getString(R.string.am_device_had_offline));
            return;
        }

        if (alarmHost == null) {
            BCLLog.e("alarmHost == null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(alarmHost.getStrId());
        // 被共享的设备和分享给其他人的设备需求人员，不允许修改设备。
        if (alarmHost.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || alarmHost.isShare()) {
            mView.showToast(BCLStringUtils.getString(R.string.am_share_device_not_allow_remote_setting));
            return;
        }
        // This local shadows the field, so the admin check uses the device looked up by this
        // host's id.
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (tdEasyDevice == null || !tdEasyDevice.isAdminAuth()) {
            mView.showToast(BCLStringUtils.getString(R.string.am_current_user_is_not_admin));
            return;
        }

        if (alarmHost.getBindStatus() == 2) {
            mView.showToast(BCLStringUtils.getString(R.string.am_bind_device_not_allow_remote_setting));
            return;
        }

        /* 智能报警开关 云平台 P2P 配置哭声侦测 */
        if ((alarm.getiAlarmTypeId() == 1
                && alarm.isP2PProDevice()
                && alarm.isEnableIntelAlarm())

                || (alarm.getiAlarmTypeId() == 14
                && alarm.isP2PProDevice())) {
            getCryDetectionAlarmExclusive();
        } else {
            alarmTypeName();
        }
    }

    /**
     * If car or pet detection is already enabled, this goes straight to alarmMutexTypeName(false)
     * without querying the device. Otherwise it waits for both ability queries. A mutex result of
     * true picks between embedded cry motion detection and cloud P2P config, based on the ability
     * result. False or null hides the dialog and falls back to alarmMutexTypeName(false).
     */
    private void changeSmartAlarmAbility() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (carDetection == null && petDetectionCapBean == null) {
            BCLLog.e("carDetection == null && petDetectionCapBean == null");
            return;
        }

        // && binds tighter than ||, so each bean is null-checked before its isEnabled is called.
        if (carDetection != null && carDetection.isEnabled() || petDetectionCapBean != null && petDetectionCapBean.isEnabled()) {
            alarmMutexTypeName(false);
            return;
        }

        mView.showMyProgressDialog();

        // zip emits only once both sources have emitted, pairing their first values. The result is
        // handled on the main thread because it touches the view.
        Observable.zip(getIdentifyAlarmTypeAbility(), getCryAndSmartOpenTogetherEnable(), new BiFunction<Boolean, Boolean, Map<String, Boolean>>() {
            @Override
            public Map<String, Boolean> apply(Boolean ability, Boolean isMutex) throws Exception {
                // These keys must match the ones read back in accept below.
                Map<String, Boolean> map = new HashMap<>();
                map.put("ability", ability);
                map.put("isMutex", isMutex);
                return map;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Map<String, Boolean>>() {
                    @Override
                    public void accept(Map<String, Boolean> maps) throws Exception {
                        if (mView == null) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        if (maps == null) {
                            mView.hiddenProgressDialog();
                            BCLLog.e("intelligent == null");
                            return;
                        }
                        Boolean ability = maps.get("ability");
                        Boolean isMutex = maps.get("isMutex");
                        // A null Boolean counts as false in both checks.
                        if (isMutex != null && isMutex) {
                            if (ability != null && ability) {

                                /* 哭声侦测嵌入式动检  */
                                cryMotionDetection();
                            } else {

                                /* 云平台 P2P 配置 */
                                getP2PChannelEnableConfig();
                            }
                        } else {
                            mView.hiddenProgressDialog();
                            alarmMutexTypeName(false);
                        }

                    }
                })
                .subscribe();
    }
}
