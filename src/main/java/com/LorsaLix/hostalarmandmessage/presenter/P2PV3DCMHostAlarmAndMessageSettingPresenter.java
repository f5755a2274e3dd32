/*
 * Drives a device's alarm settings screen: it reads and writes the P2P offline-alarm switch and
 * works out whether the face-alarm and alarm-input (port) rows should be shown. Each request looks
 * up a TDEasyDevice by the host's string id and touches the view from SDK callbacks only while
 * isViewAttach() is true, which onDetach() ends. getAlarmSetEnable wraps a qualifying host in a
 * P2PV3AMAPInfoBean and hands it to getAllP2PHostsResult. That method builds a face query and a
 * port query over the same bean, runs them merged on an IO thread and, on completion, reads the
 * flags they wrote to set both rows. The fields mEasyDevice, faceInfoBean and portInfoBean are
 * shared across these calls and overwritten by each new request.
 */
package com.LorsaLix.hostalarmandmessage.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.LorsaLix.R;
import com.LorsaLix.hostalarmandmessage.bean.P2PV3AMAPInfoBean;
import com.LorsaLix.hostalarmandmessage.bean.P2PV3PushEnableInfo;
import com.LorsaLix.hostalarmandmessage.contract.P2PV3DCMHostAlarmAndMessageSettingContract;
import com.mobile.basesdk.bean.FaceConfigEnable;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.utils.CheckWgVersionUtil;
import com.mobile.commonlibrary.common.utils.NetUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class P2PV3DCMHostAlarmAndMessageSettingPresenter implements P2PV3DCMHostAlarmAndMessageSettingContract.Presenter {
    private Context context;
    /**
     * Holds the last device looked up by any method; the face and port observables read this field
     * again when subscribed, so a lookup made in between changes which device they query.
     */
    private TDEasyDevice mEasyDevice;
    private P2PV3DCMHostAlarmAndMessageSettingContract.View view;
    /**
     * Both bean fields hold the bean last passed to the face and port queries; when set through
     * getAllP2PHostsResult they are the same object, and its onComplete reads the request flags
     * from them.
     */
    private P2PV3AMAPInfoBean portInfoBean;
    private P2PV3AMAPInfoBean faceInfoBean;

    public P2PV3DCMHostAlarmAndMessageSettingPresenter(Context context, P2PV3DCMHostAlarmAndMessageSettingContract.View view) {
        this.context = context;
        this.view = view;
    }


    @Override
    public P2PV3AMAPInfoBean getPortInfoBean() {
        return portInfoBean;
    }

    @Override
    public P2PV3AMAPInfoBean getFaceInfoBean() {
        return faceInfoBean;
    }

    @Override
    public void getP2POffLineAlarmEnable(Host host) {
        // Returns silently on a null host or an unknown device id, so the view gets neither a
        // state nor a toast.
        if (host == null) return;
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) return;

        mEasyDevice.getP2POffLineAlarmEnable(new TDSDKListener.TDGetP2POffLineAlarmEnableCallBack() {
            @Override
            public void onSuccess(boolean bAlarmEnable) {
                if (!isViewAttach()) return;

                view.setOffLineState(bAlarmEnable);
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) return;

                view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_acquire_offline_enable_fail));
            }
        });
    }

    @Override
    public void setP2POffLineAlarmEnable(Host host, boolean status) {
        // The view is checked directly here because the toast and the progress dialog below are
        // used before any callback runs.
        if (view == null) return;
        if (host == null) return;

        // Stops before touching the device when there is no network; the toast is the only
        // feedback.
        if (!NetUtils.isConnected(context)) {
            view.showToast(BCLStringUtils.getString(R.string.cl_net_fail));
            return;
        }

        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        // The device value is the inverse of status: true sends 0 and false sends 1.
        int enable = status ? 0 : 1;
        if (mEasyDevice == null) return;
        // The dialog is shown only after the device is found, so the early returns above leave no
        // dialog open; both callbacks hide it again.
        view.showMyProgressDialog();

        mEasyDevice.setP2POffLineAlarmEnable(enable, new TDSDKListener.TDSetP2POffLineAlarmEnableCallBack() {
            @Override
            public void onSuccess() {
                if (!isViewAttach()) return;
                view.hiddenProgressDialog();
                // Passes true only when 1 was sent, that is when status was false.
                view.setOffLineState(enable == 1);
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) return;
                view.hiddenProgressDialog();
                // Appends the SDK error code in brackets, e.g. code 5 gives the message followed
                // by "(5)".
                view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_menu_set_offline_alarm_enable_failed) + "(" + errorCode + ")");
            }
        });
    }

    @Override
    public void getAlarmSetEnable(Host host) {
        if (host == null) return;

        // A fresh bean is made on each call; it carries the host to both queries and collects
        // their results.
        P2PV3AMAPInfoBean p2pv3AMAPInfoBean = new P2PV3AMAPInfoBean();

        // This local lookup is separate from the mEasyDevice field.
        TDEasyDevice mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        final P2PV3PushEnableInfo pushInfo = new P2PV3PushEnableInfo();

        // && binds tighter than ||. A found device qualifies when it has admin auth and logon
        // status 1, or when the host's username is admin in any letter case.
        if (null != mEasyDevice && (mEasyDevice.isAdminAuth() && mEasyDevice.getDeviceLogonStatus() == 1
                || host.getUsername().toLowerCase().equals("admin"))) {
            // Only P2P, P2PPRO and ALI connection types get the host attached. Otherwise setHost
            // is never called, and both queries return an empty Observable when getHost() gives
            // null.
            if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()
                    || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()
                    || host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                pushInfo.setHost(host);
                // Push starts disabled and unlit; nothing later in this presenter changes these
                // two flags.
                pushInfo.setPushEnable(false);
                pushInfo.setLight(false);
            }
        }
        p2pv3AMAPInfoBean.setPushEnableInfo(pushInfo);

        getAllP2PHostsResult(p2pv3AMAPInfoBean);
    }

    public void getAllP2PHostsResult(P2PV3AMAPInfoBean amapInfoBean) {
        final P2PV3AMAPInfoBean p2pv3AMAPInfoBean = amapInfoBean;
        // Both query methods run right here, assigning faceInfoBean, portInfoBean and mEasyDevice
        // before anything is subscribed. mergeDelayError holds back an error until the other query
        // ends. Any error then leads to onError instead of onComplete, and neither row view is
        // set.
        Observable.mergeDelayError(
                p2PFaceAlarmEnableIsShow(0, amapInfoBean),  //人脸能力查询
                p2PPortAlarmEnableIsShow(0, amapInfoBean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (!isViewAttach()) return;
                        view.showMyProgressDialog();
                    }

                    @Override
                    public void onNext(Object obj) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs after both queries end when either failed, e.g. when no device was
                        // found; it only closes the dialog.
                        if (!isViewAttach()) return;
                        view.hiddenProgressDialog();
                    }

                    @Override
                    public void onComplete() {

                        if (!isViewAttach()) return;
                        view.hiddenProgressDialog();
                        // A false faceRequest means the face query failed, so the face row is
                        // hidden whatever the show flag says.
                        if (faceInfoBean != null) {
                            if (faceInfoBean.isFaceRequest()) {
                                view.setFaceView(p2pv3AMAPInfoBean.isFaceAlarmEnableShow());
                            } else {
                                view.setFaceView(false);
                            }
                        }
                        if (portInfoBean != null) {
                            if (portInfoBean.isPortRequest()) {
                                // The port row shows when the device reported at least one alarm
                                // input, e.g. a count of 4 gives true and 0 gives false.
                                view.setPortView(portInfoBean.getPushEnableInfo().getHost().getiAlarmInCount() > 0);
                            } else {
                                view.setPortView(false);
                            }
                        }
                    }
                });
    }

    public Observable<Object> p2PFaceAlarmEnableIsShow(int useExtraUserId, final P2PV3AMAPInfoBean amapInfoBean) {
        // The field is stored before the null check, so a null argument also clears faceInfoBean.
        this.faceInfoBean = amapInfoBean;
        if (faceInfoBean == null) return Observable.empty();

        Host host = faceInfoBean.getPushEnableInfo().getHost();
        if (host == null) return Observable.empty();
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) {
            // A missing device becomes an error, which the merge delays until the port query ends.
            return Observable.error(new Throwable(BCLStringUtils.getString(R.string.p2pv3_dcm_acquire_device_fail)));
        }

        // Nothing is sent to the device until subscription on the IO scheduler; the callbacks
        // write their results into faceInfoBean before completing the emitter.
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                mEasyDevice.getWgVersion(new TDSDKListener.TDGetDeviceWgVersionCallBack() {
                    @Override
                    public void onSuccess(String wgVersion) {
                        // Versions that CheckWgVersionUtil does not count as new against 2000 mark
                        // the request done with the face row hidden; newer ones go on to the
                        // ability query.
                        boolean bNewWgVersion = CheckWgVersionUtil.isNewWgVersion(2000, wgVersion);
                        if (!bNewWgVersion) {
                            faceInfoBean.setOnloadFace(true);
                            faceInfoBean.setFaceRequest(true);
                            faceInfoBean.setFaceAlarmEnableShow(false);
                            emitter.onComplete();
                        } else {
                            ruquestFaceEnableIsShow(faceInfoBean, mEasyDevice, emitter);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        // A failed version read marks the request as failed, which hides the face
                        // row. Error code 1 also stores a fail message unless one is already set.
                        faceInfoBean.setOnloadFace(true);
                        faceInfoBean.setFaceAlarmEnableShow(false);
                        faceInfoBean.setFaceRequest(false);
                        if (errorCode != 1) {
                            emitter.onComplete();
                        } else {
                            if (TextUtils.isEmpty(faceInfoBean.getFailMessage())) {
                                faceInfoBean.setFailMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_acquire_wg_version_fail));
                            }
                            emitter.onComplete();
                        }
                    }
                });
            }
        });

    }

    //阿里共享设备
    private boolean isAliShare(Host host){
        // A null owner id returns false before the equals call below can run.
        if (host == null || host.getStrOwnerId() == null) {
            return false;
        }

        if (host.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            return false;
        }
        // An ALI host counts as shared when it is flagged shared or carries the marker owner id.
        if (host.isShare() || host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) {
            return true;
        }

        return false;
    }

    private void ruquestFaceEnableIsShow(final P2PV3AMAPInfoBean amapInfoBean, final TDEasyDevice easyDevice, final ObservableEmitter<Object> emitter) {
        easyDevice.getAbilityAssembleForFaceAlarmConfig(new TDSDKListener.TDGetFacetAbilityAssembleCallBack() {
            @Override
            public void onSuccess(int emCmd, FaceConfigEnable faceIntegrateConfig) {

                // An emCmd of -3 falls back to the older single face-enable query.
                if (emCmd == -3) {
                    oldFaceAlarmEnable(amapInfoBean, easyDevice, emitter);
                    return;
                }

                if (emCmd == 0) {
                    if (faceIntegrateConfig != null) {
                        // A config without the new ability is emitted and the emitter completes
                        // without touching the bean's face flags, so onComplete reads whatever
                        // they held before.
                        if (!faceIntegrateConfig.isSupportNewAbility()) {
                            emitter.onNext(faceIntegrateConfig);
                            emitter.onComplete();
                            return;
                        } else {
                            // The new ability without face-alarm config counts as a finished
                            // request with the face row hidden.
                            if (faceIntegrateConfig != null && !faceIntegrateConfig.isSupportFaceAlarmConfig()) {
                                amapInfoBean.setOnloadFace(true);
                                amapInfoBean.setFaceRequest(true);
                                amapInfoBean.setFaceAlarmEnableShow(false);
                                emitter.onComplete();
                                return;
                            }
                        }
                    }

                    // When emCmd is 0 but the config is null this block is skipped, and the
                    // emitter completes with the bean unchanged.
                    if (faceIntegrateConfig != null) {
                        amapInfoBean.setOnloadFace(true);
                        amapInfoBean.setFaceAlarmEnableShow(true);
                        amapInfoBean.setFaceRequest(true);
                        int[] ints = faceIntegrateConfig.getFaceAlarmConfigAbilityArr();
                        // An empty or null ability array still shows the face row, but leaves the
                        // new-style support flags unset.
                        if (ints == null || ints.length <= 0) {
                            emitter.onComplete();
                            return;
                        } else {
                            amapInfoBean.setSupportNewFaceAlarmEnable(true);
                            //[1--支持考勤报警，2--支持人员对比报警（陌生人识别报警），3--支持人员频次报警，4--支持人员逗留报警；1--支持，其他--不支持]
                            if (ints.length > 1) {
                                // Index 0 is never read. Each later index sets its flag only if
                                // the array reaches it, e.g. {0,1,0,1} gives check and frequency
                                // support, no contrast or stranger support, and leaves retention
                                // unset.
                                amapInfoBean.setSupportCheckAlarm(ints[1] == 1);
                            }

                            if (ints.length > 2) {
                                amapInfoBean.setSupportContrastAlarm(ints[2] == 1);

                                // Index 2 drives both contrast and stranger support.
                                amapInfoBean.setSupportStrangerAlarm(ints[2] == 1);
                            }

                            if (ints.length > 3) {
                                amapInfoBean.setSupportFrequencyAlarm(ints[3] == 1);
                            }
                            if (ints.length > 4) {
                                amapInfoBean.setSupportRetentionAlarm(ints[4] == 1);
                            }
                        }
                    }

                    emitter.onComplete();
                } else {
                    // Any emCmd other than 0 or -3 counts as a failed request and hides the face
                    // row.
                    amapInfoBean.setOnloadFace(true);
                    amapInfoBean.setFaceAlarmEnableShow(false);
                    amapInfoBean.setFaceRequest(false);
                    emitter.onComplete();
                }
            }

            @Override
            public void onError(int errorCode) {
                // An SDK failure here also counts as a failed request, so the face row is hidden.
                amapInfoBean.setOnloadFace(true);
                amapInfoBean.setFaceAlarmEnableShow(false);
                amapInfoBean.setFaceRequest(false);
                emitter.onComplete();
            }
        });
    }

    private void oldFaceAlarmEnable( final P2PV3AMAPInfoBean amapInfoBean, TDEasyDevice easyDevice, final ObservableEmitter<Object> emitter) {
        easyDevice.getP2PFaceAlarmEnableIsShow(0, new TDSDKListener.TDGetP2PFaceAlarmEnableIsShowCallBack() {
            @Override
            public void onSuccess(boolean bAlarmEnable) {
                if (!isViewAttach()) return;

                amapInfoBean.setOnloadFace(true);
                // In this older path the device's own answer decides whether the face row shows.
                amapInfoBean.setFaceAlarmEnableShow(bAlarmEnable);
                amapInfoBean.setFaceRequest(true);
                emitter.onComplete();
            }

            @Override
            public void onError(int errorCode) {
                amapInfoBean.setOnloadFace(true);
                amapInfoBean.setFaceAlarmEnableShow(false);
                amapInfoBean.setFaceRequest(false);
                emitter.onComplete();
            }
        });
    }

    public Observable<Object> p2PPortAlarmEnableIsShow(int useExtraUserId, P2PV3AMAPInfoBean info) {
        // Unlike the face query, a null info returns before portInfoBean is replaced.
        if (info == null) return Observable.empty();
        this.portInfoBean = info;

        if (portInfoBean.getPushEnableInfo().getHost() == null) return Observable.empty();
        // This overwrites the shared mEasyDevice, which the subscribe body below reads.
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(portInfoBean.getPushEnableInfo().getHost().getStrId());
        if (mEasyDevice == null) {
            return Observable.error(new Throwable(BCLStringUtils.getString(R.string.p2pv3_dcm_acquire_device_fail)));
        }

        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                mEasyDevice.getP2PAlarmInCount(new TDSDKListener.TDGetP2PAlarmInCountCallback() {
                    @Override
                    public void onSuccess(int count) {
                        if (!isViewAttach()) return;
                        portInfoBean.setOnloadPort(true);
                        portInfoBean.setPortRequest(true);
                        P2PV3PushEnableInfo pushInfo = portInfoBean.getPushEnableInfo();
                        Host host = pushInfo.getHost();
                        // The count is stored on the shared Host object, where onComplete reads it
                        // to decide the port row.
                        host.setiAlarmInCount(count);
                        pushInfo.setHost(host);
                        portInfoBean.setPushEnableInfo(pushInfo);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int errorCode) {
                        // A failure marks the port request as failed, so the port row is hidden.
                        // Error code 1 also records a fail message if none exists yet.
                        portInfoBean.setOnloadPort(true);
                        portInfoBean.setPortRequest(false);
                        if (errorCode != 1) {
                            emitter.onComplete();
                        } else {
                            if (TextUtils.isEmpty(portInfoBean.getFailMessage())) {
                                portInfoBean.setFailMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_acquire_alarm_count_fail));
                            }
                            emitter.onComplete();
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean isViewAttach() {
        // Every view call inside the SDK and Rx callbacks is guarded by this check.
        return view != null;
    }

    @Override
    public void onDetach() {
        // Clearing view makes later callbacks skip their UI work. With view null,
        // setP2POffLineAlarmEnable returns at its first check, before the cleared context is used.
        this.view = null;
        this.context = null;
    }
}
