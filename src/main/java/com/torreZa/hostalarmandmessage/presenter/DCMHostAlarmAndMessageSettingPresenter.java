/*
 * Reads and sets a device's offline-alarm switch, and works out whether the alarm settings screen
 * should show the face-recognition and alarm-input-port switches. Offline-alarm calls take one of
 * two routes: when AreaUtil.aliDevIsUseJpush holds and the host's connection type is ALI, they go
 * through TDDataSDK with the logged-in user id; otherwise they go through the TDEasyDevice that
 * TDEasySDK holds for the host id. getAlarmSetEnable builds one AMAPInfoBean and hands it to
 * getAllP2PHostsResult, which stores that same bean in both faceInfoBean and portInfoBean. It then
 * runs the face and port queries together and updates the view once both have finished. Every
 * device callback checks isViewAttach first, so nothing reaches the view after onDetach.
 */
package com.torreZa.hostalarmandmessage.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.torreZa.R;
import com.torreZa.hostalarmandmessage.bean.AMAPInfoBean;
import com.torreZa.hostalarmandmessage.bean.PushEnableInfo;
import com.torreZa.hostalarmandmessage.contract.DCMHostAlarmAndMessageSettingContract;
import com.mobile.basesdk.bean.FaceConfigEnable;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckWgVersionUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.NetUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DCMHostAlarmAndMessageSettingPresenter implements DCMHostAlarmAndMessageSettingContract.Presenter {
    private Context context;
    private DCMHostAlarmAndMessageSettingContract.View view;
    /**
     * Shared by every request and reassigned each time one starts; the face query's subscribe body
     * reads this field when it runs, not when its observable was built.
     */
    private TDEasyDevice mEasyDevice;

    /**
     * Set by p2PPortAlarmEnableIsShow and read in getAllP2PHostsResult's onComplete; null until a
     * port query has been started with a non-null bean.
     */
    private AMAPInfoBean portInfoBean;
    /**
     * Set by p2PFaceAlarmEnableIsShow before any null check, so a null bean passed there clears
     * it.
     */
    private AMAPInfoBean faceInfoBean;

    /**
     * Both references are kept until onDetach clears them.
     */
    public DCMHostAlarmAndMessageSettingPresenter(Context context, DCMHostAlarmAndMessageSettingContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public AMAPInfoBean getPortInfoBean() {
        return portInfoBean;
    }

    @Override
    public AMAPInfoBean getFaceInfoBean() {
        return faceInfoBean;
    }

    @Override
    public void getP2POffLineAlarmEnable(Host host) {
        // Returns with no progress dialog and no message, unlike setP2POffLineAlarmEnable, which
        // shows a dialog while its request runs.
        if (host == null) {
            return;
        }

        if (context == null) {
            return;
        }

        // ALI hosts on this route ask the data SDK for the device's notify status by host id and
        // user id, instead of asking the device itself.
        if (AreaUtil.aliDevIsUseJpush(context) && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            String username = LoginUtils.getUserId(context);
            TDDataSDK.getInstance().getDeviceNotifyStatus(host.getStrId(), username, -1, new TDSDKListener.TDGetP2POffLineAlarmEnableCallBack() {
                @Override
                public void onSuccess(boolean offLineEnable) {
                    if (!isViewAttach()) {
                        return;
                    }
                    view.setOffLineState(offLineEnable);
                }

                @Override
                public void onError(int i) {
                    if (!isViewAttach()) {
                        return;
                    }
                    view.showToast(BCLStringUtils.getString(R.string.dcm_acquire_offline_enable_fail));
                }
            });
            // Stops the device route below from also running for the same host.
            return;
        }

        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        // A host with no easy device is skipped without telling the view.
        if (mEasyDevice == null) {
            return;
        }
        mEasyDevice.getP2POffLineAlarmEnable(new TDSDKListener.TDGetP2POffLineAlarmEnableCallBack() {
            @Override
            public void onSuccess(boolean offLineEnable) {
                if (!isViewAttach()) {
                    return;
                }
                view.setOffLineState(offLineEnable);
            }

            @Override
            public void onError(int i) {
                if (!isViewAttach()) {
                    return;
                }
                view.showToast(BCLStringUtils.getString(R.string.dcm_acquire_offline_enable_fail));
            }
        });
    }

    @Override
    public void setP2POffLineAlarmEnable(Host host, boolean isOpen) {
        // Checks run in order: view, host, then network; only a missing network produces a toast.
        if (view == null) {
            return;
        }

        if (host == null) {
            return;
        }

        if (!NetUtils.isConnected(context)) {
            view.showToast(BCLStringUtils.getString(R.string.cl_net_fail));
            return;
        }

        //服务器的值和SDK的值是取反的
        final int enable = isOpen ? 0 : 1;
        // From here on, every path that ends while the view is attached hides this dialog again.
        view.showMyProgressDialog();

        if (AreaUtil.aliDevIsUseJpush(context) && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            String username = LoginUtils.getUserId(context);

            TDDataSDK.getInstance().setOffLineAlarmEnable(username, host.getStrId(), enable, new TDSDKListener.TDSetP2POffLineAlarmEnableCallBack() {
                @Override
                public void onSuccess() {
                    if (!isViewAttach()) {
                        return;
                    }
                    view.hiddenProgressDialog();
                    // The state shown is derived from the value sent, not from isOpen: isOpen true
                    // gives enable 0, and on success the view gets setOffLineState(false).
                    view.setOffLineState(enable == 1);
                }

                @Override
                public void onError(int i) {
                    if (!isViewAttach()) {
                        return;
                    }
                    view.hiddenProgressDialog();
                    // The SDK error code is appended in brackets, so code 5 produces the failure
                    // text followed by "(5)".
                    view.showToast(BCLStringUtils.getString(R.string.dcm_remote_setting_menu_set_offline_alarm_enable_failed) + "(" + i + ")");
                }
            });
            return;
        }

        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) {
            // Hides the dialog without a toast when the host has no easy device.
            view.hiddenProgressDialog();
            return;
        }
        mEasyDevice.setP2POffLineAlarmEnable(enable, new TDSDKListener.TDSetP2POffLineAlarmEnableCallBack() {
            @Override
            public void onSuccess() {
                if (!isViewAttach()) {
                    return;
                }
                view.hiddenProgressDialog();
                view.setOffLineState(enable == 1);
            }

            @Override
            public void onError(int i) {
                if (!isViewAttach()) {
                    return;
                }
                view.hiddenProgressDialog();
                view.showToast(BCLStringUtils.getString(R.string.dcm_remote_setting_menu_set_offline_alarm_enable_failed) + "(" + i + ")");
            }
        });
    }

    /**
     * 获得是否允许推送(端口是否报警，面部识别是否支持开关显示)
     */
    @Override
    public void getAlarmSetEnable(Host host) {
        // A null host starts no query and leaves the progress dialog untouched.
        if (host == null) {
            return;
        }

        AMAPInfoBean amapInfoBean = new AMAPInfoBean();
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        PushEnableInfo pushEnableInfo = new PushEnableInfo();
        // The host is recorded only when the device exists and either has admin auth with logon
        // status 1 or the host's username is "admin" in any letter case. Its connection type must
        // also be P2P, P2PPRO or ALI. Otherwise the PushEnableInfo keeps whatever host it starts
        // with, and both queries return empty observables if that host is null.
        if (easyDevice != null && ((easyDevice.isAdminAuth() && easyDevice.getDeviceLogonStatus() == 1) || host.getUsername().toLowerCase().equals("admin"))) {
            if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()
                    || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()
                    || host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {

                pushEnableInfo.setHost(host);
                pushEnableInfo.setPushEnable(false);
                pushEnableInfo.setLight(false);
            }
        }
        amapInfoBean.setPushEnableInfo(pushEnableInfo);
        //获取所有P2P的设备
        getAllP2PHostsResult(amapInfoBean);
    }

    /**
     * Both observable factories run immediately on the calling thread, setting faceInfoBean,
     * portInfoBean and mEasyDevice. Their subscribe bodies then run on the io scheduler.
     * mergeDelayError lets both sources finish before any error is passed on, so a missing device
     * in either source sends the stream to onError and skips the face and port view updates.
     */
    public void getAllP2PHostsResult(final AMAPInfoBean amapInfoBean) {
        Observable.mergeDelayError(p2PFaceAlarmEnableIsShow(0, amapInfoBean), p2PPortAlarmEnableIsShow(0, amapInfoBean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // With subscribeOn, onSubscribe runs on the thread that called subscribe
                        // rather than on the main thread.
                        if (!isViewAttach()) {
                            return;
                        }

                        // 显示加载弹框
                        view.showMyProgressDialog();
                    }

                    // The only item ever emitted is the FaceConfigEnable from
                    // ruquestFaceEnableIsShow's old-ability case, and it is deliberately ignored
                    // here.
                    @Override
                    public void onNext(Object obj) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 加载失败
                        if (!isViewAttach()) {
                            return;
                        }

                        // Only hides the dialog; the face and port views keep their previous
                        // state.
                        view.hiddenProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        // 加载成功
                        if (!isViewAttach()) {
                            return;
                        }
                        // 隐藏加载弹框
                        view.hiddenProgressDialog();

                        if (faceInfoBean != null) {
                            if (faceInfoBean.isFaceRequest()) {
                                // Reads the local amapInfoBean, which in this flow is the same
                                // object as faceInfoBean.
                                view.setFaceView(amapInfoBean.isFaceAlarmEnableShow());
                            } else {
                                view.setFaceView(false);
                            }
                        }

                        if (portInfoBean != null) {
                            if (portInfoBean.isPortRequest()) {
                                // The port switch shows only when the count stored by the port
                                // query is above zero: a count of 4 shows it, 0 hides it.
                                view.setPortView(portInfoBean.getPushEnableInfo().getHost().getiAlarmInCount() > 0);
                            } else {
                                view.setPortView(false);
                            }
                        }
                    }
                });
    }

    /**
     * 直连设备报警设置是否支持面部识别报警开关
     */
    public Observable<Object> p2PFaceAlarmEnableIsShow(final int type, AMAPInfoBean amapInfoBean) {
        // 用于设置面部识别相关信息
        faceInfoBean = amapInfoBean;
        // A null bean yields an empty observable that completes at once, so the merge is not held
        // up.
        if (faceInfoBean == null) {
            return Observable.empty();
        }

        // Assumes getPushEnableInfo is non-null, which getAlarmSetEnable always ensures.
        Host host = faceInfoBean.getPushEnableInfo().getHost();
        if (host == null) {
            return Observable.empty();
        }
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) {
            // A missing device is returned as an error observable, which fails the merged stream
            // once the port source has finished.
            return Observable.error(new Throwable(BCLStringUtils.getString(R.string.dcm_acquire_device_fail)));
        }

        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {

                //先确定是否支持脸部识别
                mEasyDevice.getWgVersion(new TDSDKListener.TDGetDeviceWgVersionCallBack() {
                    @Override
                    public void onSuccess(String wgVersion) {
                        // When the version check against 2000 fails, faceRequest is true and the
                        // show flag is false, so onComplete hides the face switch.
                        if (!CheckWgVersionUtil.isNewWgVersion(2000, wgVersion)) {
                            //不支持脸部识别
                            faceInfoBean.setOnloadFace(true);
                            faceInfoBean.setFaceRequest(true);
                            faceInfoBean.setFaceAlarmEnableShow(false);
                            emitter.onComplete();
                        } else {
                            //支持比对脸部识别
                            ruquestFaceEnableIsShow(faceInfoBean, mEasyDevice, emitter);
                        }
                    }

                    @Override
                    public void onError(int i) {
                        // Any error leaves faceRequest false, which also hides the face switch;
                        // only code 1 records a failure message, and only when none is set yet.
                        // Both branches complete, so this query never fails the stream.
                        faceInfoBean.setOnloadFace(true);
                        faceInfoBean.setFaceAlarmEnableShow(false);
                        faceInfoBean.setFaceRequest(false);
                        if (i != 1) {
                            emitter.onComplete();
                        } else {
                            //获取不到wg版本的话，做如下处理
                            if (TextUtils.isEmpty(faceInfoBean.getFailMessage())) {
                                faceInfoBean.setFailMessage(BCLStringUtils.getString(R.string.dcm_acquire_wg_version_fail));
                            }
                            emitter.onComplete();
                        }
                    }
                });
            }
        });
    }

    private boolean isAliShare(Host host) {
        // Requires a non-null owner id and an ALI connection type, and then either the share flag
        // or an owner id equal to the fixed marker string.
        return (host != null && host.getStrOwnerId() != null)
                && (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue())
                && (host.isShare() || host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED"));
    }

    /**
     * Branches on xmlVer: -3 falls back to oldFaceAlarmEnable, 0 reads the ability set, and any
     * other value hides the face switch with faceRequest false. Every branch ends by completing
     * the emitter.
     */
    private void ruquestFaceEnableIsShow(AMAPInfoBean amapInfoBean, TDEasyDevice easyDevice, ObservableEmitter<Object> emitter) {
        //获取人脸报警配置的能力集
        easyDevice.getAbilityAssembleForFaceAlarmConfig(new TDSDKListener.TDGetFacetAbilityAssembleCallBack() {
            @Override
            public void onSuccess(int xmlVer, FaceConfigEnable faceConfigEnable) {
                if (xmlVer == -3) {
                    //改用旧接口获取
                    oldFaceAlarmEnable(amapInfoBean, easyDevice, emitter);
                    return;
                }
                if (xmlVer == 0) {
                    // Emits the config but changes no face flags on the bean, so onComplete uses
                    // whatever values the bean already holds.
                    if (faceConfigEnable != null && !faceConfigEnable.isSupportNewAbility()) {
                        //不支持新能力集
                        emitter.onNext(faceConfigEnable);
                        emitter.onComplete();
                        return;
                    }
                    // Here faceRequest is true with the show flag false, so the switch is hidden
                    // on purpose rather than because a request failed.
                    if (faceConfigEnable != null && !faceConfigEnable.isSupportFaceAlarmConfig()) {
                        //不支持人脸报警配置
                        amapInfoBean.setOnloadFace(true);
                        amapInfoBean.setFaceRequest(true);
                        amapInfoBean.setFaceAlarmEnableShow(false);
                        emitter.onComplete();
                        return;
                    }
                    //请求，获取所有属性的能力集
                    if (faceConfigEnable != null) {
                        amapInfoBean.setOnloadFace(true);
                        amapInfoBean.setFaceAlarmEnableShow(true);
                        amapInfoBean.setFaceRequest(true);
                        //还需判断具体哪个报警具备
                        int[] faceAlarmConfigAbilityArr = faceConfigEnable.getFaceAlarmConfigAbilityArr();
                        // An empty or missing array still leaves the switch shown, but the new
                        // per-alarm support flag is not set.
                        if (faceAlarmConfigAbilityArr == null || faceAlarmConfigAbilityArr.length <= 0) {
                            emitter.onComplete();
                            return;
                        }
                        amapInfoBean.setSupportNewFaceAlarmEnable(true);
                        if (faceAlarmConfigAbilityArr.length > 1) {
                            amapInfoBean.setSupportCheckAlarm(faceAlarmConfigAbilityArr[1] == 1);
                        }
                        if (faceAlarmConfigAbilityArr.length > 2) {
                            amapInfoBean.setSupportContrastAlarm(faceAlarmConfigAbilityArr[2] == 1);
                            amapInfoBean.setSupportStrangerAlarm(faceAlarmConfigAbilityArr[2] == 1);
                        }
                        if (faceAlarmConfigAbilityArr.length > 3) {
                            amapInfoBean.setSupportFrequencyAlarm(faceAlarmConfigAbilityArr[3] == 1);
                        }
                        if (faceAlarmConfigAbilityArr.length > 4) {
                            amapInfoBean.setSupportRetentionAlarm(faceAlarmConfigAbilityArr[4] == 1);
                        }
                    }

                    emitter.onComplete();
                } else {
                    //不支持脸部识别
                    amapInfoBean.setOnloadFace(true);
                    amapInfoBean.setFaceAlarmEnableShow(false);
                    amapInfoBean.setFaceRequest(false);
                    emitter.onComplete();
                }
            }

            @Override
            public void onError(int i) {
                amapInfoBean.setOnloadFace(true);
                amapInfoBean.setFaceAlarmEnableShow(false);
                amapInfoBean.setFaceRequest(false);
                emitter.onComplete();
            }
        });
    }

    /**
     * Uses the older single-property query, passing 0 as its argument.
     */
    private void oldFaceAlarmEnable(AMAPInfoBean amapInfoBean, TDEasyDevice easyDevice, ObservableEmitter<Object> emitter) {
        //旧获取单个属性的能力集的接口
        easyDevice.getP2PFaceAlarmEnableIsShow(0, new TDSDKListener.TDGetP2PFaceAlarmEnableIsShowCallBack() {
            @Override
            public void onSuccess(boolean enable) {
                // When the view has already detached, success returns without setting the bean or
                // completing the emitter.
                if (!isViewAttach()) {
                    return;
                }
                amapInfoBean.setOnloadFace(true);
                amapInfoBean.setFaceAlarmEnableShow(enable);
                amapInfoBean.setFaceRequest(true);
                emitter.onComplete();
            }

            @Override
            public void onError(int i) {
                amapInfoBean.setOnloadFace(true);
                // Failure hides the face switch and completes normally, as in the other face error
                // paths.
                amapInfoBean.setFaceAlarmEnableShow(false);
                amapInfoBean.setFaceRequest(false);
                emitter.onComplete();
            }
        });
    }

    /**
     * 获取设备报警输入端口数，主要是获取端口的开关
     */
    public Observable<Object> p2PPortAlarmEnableIsShow(int type, final AMAPInfoBean portInfoBeanTemp) {
        //用于获取端口的相关信息
        if (portInfoBeanTemp == null) {
            // A null bean returns before portInfoBean is assigned, so the field keeps its previous
            // value.
            return Observable.empty();
        }

        portInfoBean = portInfoBeanTemp;
        if (portInfoBean.getPushEnableInfo().getHost() == null) {
            return Observable.empty();
        }
        // Overwrites the mEasyDevice set by the face query; both look it up by the same host id.
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(portInfoBean.getPushEnableInfo().getHost().getStrId());
        if (mEasyDevice == null) {
            return Observable.error(new Throwable(BCLStringUtils.getString(R.string.dcm_acquire_device_fail)));
        }

        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {

                //获取端口是否需要显示
                mEasyDevice.getP2PAlarmInCount(new TDSDKListener.TDGetP2PAlarmInCountCallback() {
                    @Override
                    public void onSuccess(int count) {
                        // When the view has already detached, success returns without storing the
                        // count or completing the emitter.
                        if (!isViewAttach()) {
                            return;
                        }
                        portInfoBean.setOnloadPort(true);
                        portInfoBean.setPortRequest(true);
                        PushEnableInfo pushEnableInfo = portInfoBean.getPushEnableInfo();
                        Host host = pushEnableInfo.getHost();
                        // Stores the count on the bean's host, where getAllP2PHostsResult's
                        // onComplete reads it to decide the port switch.
                        host.setiAlarmInCount(count);
                        pushEnableInfo.setHost(host);
                        portInfoBean.setPushEnableInfo(pushEnableInfo);

                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int i) {
                        portInfoBean.setOnloadPort(true);
                        // Any error leaves portRequest false, which hides the port switch. Code 1
                        // also records a failure message when none is set yet, and both branches
                        // complete.
                        portInfoBean.setPortRequest(false);
                        if (i != 1) {
                            emitter.onComplete();
                        } else {
                            //请求失败
                            if (TextUtils.isEmpty(portInfoBean.getFailMessage())) {
                                portInfoBean.setFailMessage(BCLStringUtils.getString(R.string.dcm_acquire_alarm_count_fail));
                            }
                            emitter.onComplete();
                        }
                    }
                });

            }
        });
    }

    @Override
    public void onDetach() {
        // Clearing context as well makes later getP2POffLineAlarmEnable calls return at once.
        view = null;
        context = null;
    }

    @Override
    public boolean isViewAttach() {
        // Attachment is judged only by the view reference, which is non-null from construction
        // until onDetach.
        return view != null;
    }
}
