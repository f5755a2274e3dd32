/*
 * Builds the list of hosts whose alarm push can be configured, then reads and toggles alarm
 * settings for each host through the easy-device SDK and reports results to the contract view.
 * getAllP2PHosts turns the SDK host list into AMAPInfoBean rows and writes each host's online
 * status. The getter methods return Observables that, once subscribed, fill a row's load and
 * request flags and its first failure message; most of them finish with onComplete alone, so
 * callers read the outcome from the bean rather than from emitted items. The setters call the
 * device directly and report back through view callbacks guarded by isViewAttach. Every getter and
 * setter overwrites the shared mEasyDevice field, and setP2PAlarmPush relies on the value left
 * there.
 */
package com.ixmedex.alarmpush.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixmedex.R;
import com.ixmedex.alarmpush.contract.AMAlarmPushContract;
import com.ixmedex.alarmpush.model.AMAlarmPushModel;
import com.ixmedex.common.bean.AMAPInfoBean;
import com.ixmedex.common.bean.PushEnableInfo;
import com.blankj.utilcode.util.StringUtils;
import com.mobile.basesdk.bean.FaceConfigEnable;
import com.mobile.commonlibrary.common.utils.CheckWgVersionUtil;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.utils.RxJavaUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.util.L;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AMAlarmPushPresenter implements AMAlarmPushContract.AMAlarmPushPresenter{


    /**
     * Receives progress and result callbacks. onDetach sets it to null and isViewAttach tests it,
     * so every SDK callback that touches the view checks isViewAttach first.
     */
    private AMAlarmPushContract.AMAlarmPushView mView;

    private AMAlarmPushContract.AMAlarmPushModel model;

    /**
     * Device handle for the latest request; each public getter or setter overwrites it with the
     * device for its bean's host. The Observable bodies read this field when they are subscribed,
     * not when they are created, so an Observable should be subscribed before another method of
     * this presenter reassigns the field.
     */
    private TDEasyDevice mEasyDevice;

    /**
     * Used only by PayParamUtils.isEnableCloud, to decide whether turning push off on an ALI host
     * must go through the cloud dialog.
     */
    private Context mContext;

    /**
     * Only stores the collaborators and creates a model; no SDK work happens until a method is
     * called.
     */
    public AMAlarmPushPresenter(AMAlarmPushContract.AMAlarmPushView view,Context  context){
        mView = view;
        model = new AMAlarmPushModel();
        mContext = context;
    }



    /**
     * Runs synchronously on the calling thread. It shows progress, filters the SDK hosts into
     * rows, writes each row's online status and then hands the list to the view. No SDK callbacks
     * are involved.
     */
    public void getAllP2PHosts() {
        mView.showMyProgressDialog();
        final List<AMAPInfoBean> list = new ArrayList<>();
        List<Host> allHosts = TDDataSDK.getInstance().getHosts();
        // When the data SDK returns null, the view still gets a result (an empty immutable list),
        // so it clears its progress state the same way it does when hosts exist.
        if (allHosts == null){
            List<AMAPInfoBean> p2pInfoBeans = Collections.emptyList();
            mView.hiddenProgressDialog();
            mView.getAllP2PHostsResult(p2pInfoBeans);
            return;
        }
        // Each qualifying host gets a fresh PushEnableInfo with push and light set to false; the
        // real push value arrives later from getP2PAlarmPushEnable.
        for (Host host : allHosts) {
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            // The && chain binds tighter than the final ||. A host therefore qualifies either when
            // every left-hand test holds, or when isAliShare holds on its own. The left-hand tests
            // are: a device exists; the user is admin-authorised with logon status 1, or the user
            // name is "admin" in any case; the host is not shared; the owner id is not the
            // shared-host marker; the bind status is not 2; and the connection type is P2P or ALI.
            // As a result, an ALI shared host is listed even when the SDK has no device for it.
            if (easyDevice != null && ((easyDevice.isAdminAuth() && easyDevice.getDeviceLogonStatus() == 1) || host.getUsername().toLowerCase().equals("admin"))
                    && !host.isShare() && !host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")
                    && host.getBindStatus() != 2
                    && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue() || host.getiConnType() == TDEnumeration.ConnType.ALI.getValue())
                    || (isAliShare(host))) {
                PushEnableInfo pushEnableInfo = new PushEnableInfo();
                pushEnableInfo.setHost(host);
                pushEnableInfo.setPushEnable(false);
                pushEnableInfo.setLight(false);
                list.add(new AMAPInfoBean().setPushEnableInfo(pushEnableInfo));
            }
        }
        // Second pass over the accepted rows. It sets each Host's online value to the device logon
        // status, or to -1 when the SDK returns no device. isAliShareGetState later compares this
        // value with 1, so the ALI-share shortcuts in the getters depend on this pass having run
        // on the same Host objects.
        for (int i = 0; i < list.size(); i++) {
            AMAPInfoBean p2pInfoBean = list.get(i);
            PushEnableInfo pushEnableInfo = p2pInfoBean.getPushEnableInfo();
            Host host = pushEnableInfo.getHost();
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            host.setIsOnline(easyDevice == null ? -1 : easyDevice.getDeviceLogonStatus());
            pushEnableInfo.setHost(host);
            p2pInfoBean.setPushEnableInfo(pushEnableInfo);
            list.set(i, p2pInfoBean);
        }
        mView.hiddenProgressDialog();
        mView.getAllP2PHostsResult(list);
    }

    /**
     * 当前是否是阿里云共享设备
     */
    private boolean isAliShare(Host host){
        // True only for a non-null host with a non-null owner id on an ALI connection that is
        // either flagged as shared or carries the shared-owner marker. Because the owner-id null
        // check comes before equals, a missing owner id gives false instead of calling equals on
        // null.
        return host != null && host.getStrOwnerId() != null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                && (host.isShare() || host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED"));
    }

    /**
     * 是否是在线的阿里云共享设备
     */
    private boolean isAliShareGetState(Host host){
        // Online here means the value 1 written by getAllP2PHosts; the -1 written when no device
        // exists, and any other logon status, count as not online.
        if (host == null){
            return false;
        }
        return isAliShare(host) && host.getIsOnline() == 1;
    }


    /**
     * Returns an empty Observable for a null bean or an unknown device, so the caller's chain just
     * completes and the row stays unchanged. Otherwise, on subscribe, an online ALI shared host is
     * marked offline-alarm enabled without any device call, while other hosts query the device.
     * Every branch ends with onComplete and no item.
     */
    public Observable<Object> getP2POffLineAlarmEnable(int position, final AMAPInfoBean amapInfoBean) {
        if (amapInfoBean == null){
            return Observable.empty();
        }
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(amapInfoBean.getPushEnableInfo().getHost().getStrId());
        if (mEasyDevice == null) {
            return Observable.empty();
        }
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                // Shortcut for online ALI shared hosts: the row is marked loaded, requested and
                // enabled without asking the device.
                if(amapInfoBean.getPushEnableInfo() != null && isAliShareGetState(amapInfoBean.getPushEnableInfo().getHost())){
                    amapInfoBean.setOnloadOffline(true);
                    amapInfoBean.setOfflineAlarmEnable(true);
                    amapInfoBean.setOfflineRequest(true);
                    emitter.onComplete();
                }else{
                    mEasyDevice.getP2POffLineAlarmEnable(new TDSDKListener.TDGetP2POffLineAlarmEnableCallBack() {
                        @Override
                        public void onSuccess(boolean enable) {
                            // When the view is gone, the callback returns before touching the bean
                            // or the emitter.
                            if (!isViewAttach()) {
                                return;
                            }
                            amapInfoBean.setOnloadOffline(true);
                            amapInfoBean.setOfflineAlarmEnable(enable);
                            amapInfoBean.setOfflineRequest(true);
                            emitter.onComplete();
                        }
                        @Override
                        public void onError(int error) {
                            // Onload true marks the read as finished, while request false marks it
                            // as failed. For error code 1, a message is stored only when the row
                            // has none yet, so the first failure across the row's several reads is
                            // the one kept. Both branches complete, so this Observable never
                            // signals onError from here.
                            amapInfoBean.setOnloadOffline(true);
                            amapInfoBean.setOfflineRequest(false);
                            if (error == 1){
                                if (TextUtils.isEmpty(amapInfoBean.getFailMessage())){
                                    amapInfoBean.setFailMessage(StringUtils.getString(R.string.am_acquire_offline_enable_fail));
                                }
                                emitter.onComplete();
                            }else{
                                emitter.onComplete();
                            }
                        }
                    });
                }

            }
        });

    }

    /**
     * Toggles the current state. enable is the opposite of the stored flag: a stored true gives 0,
     * and on success the bean flag becomes enable == 1, which is false. The view then receives the
     * row with its position. On failure the bean stays unchanged and the view gets the error code.
     * Progress is shown before the device check, which is why the null-device path hides it again.
     */
    public void setP2POffLineAlarmEnable( int position, final AMAPInfoBean amapInfoBean) {
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(amapInfoBean.getPushEnableInfo().getHost().getStrId());
        final int enable = amapInfoBean.isOfflineAlarmEnable() ? 0 : 1;
        mView.showMyProgressDialog();
        if (mEasyDevice == null) {
            mView.hiddenProgressDialog();
            return;
        }
        mEasyDevice.setP2POffLineAlarmEnable(enable, new TDSDKListener.TDSetP2POffLineAlarmEnableCallBack() {
            @Override
            public void onSuccess() {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                amapInfoBean.setOfflineAlarmEnable(enable == 1);
                mView.setP2POffLineAlarmEnableSuccess(position, amapInfoBean);
            }

            @Override
            public void onError(int error) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.setP2POffLineAlarmEnableFailure(error);
            }
        });
    }


    /**
     * Unlike the offline getter, an unknown device yields Observable.error with the
     * acquire-device-fail text, while a null bean still yields an empty Observable.
     */
    public Observable<Object> getP2PAlarmPushEnable(final int position, final AMAPInfoBean amapInfoBean) {

        if (amapInfoBean == null){
            return Observable.empty();
        }
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(amapInfoBean.getPushEnableInfo().getHost().getStrId());
        if (mEasyDevice == null) {
            return Observable.error(new Throwable(StringUtils.getString(R.string.am_acquire_device_fail)));
        }
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                // An online ALI shared host is treated as having push enabled, without a device
                // query.
                if(amapInfoBean.getPushEnableInfo() != null && isAliShareGetState(amapInfoBean.getPushEnableInfo().getHost())){
                    amapInfoBean.setOnloadAlarmPush(true);
                    amapInfoBean.setAlarmPushRequest(true);
                    PushEnableInfo pushEnableInfo = amapInfoBean.getPushEnableInfo();
                    if (pushEnableInfo != null) {
                        pushEnableInfo.setPushEnable(true);
                        amapInfoBean.setPushEnableInfo(pushEnableInfo);
                    }

                    emitter.onComplete();
                }else{
                    // Reads the push flag from the device and stores it in the row's
                    // PushEnableInfo. Errors follow the same rule as the offline read: keep the
                    // first message and always complete.
                    mEasyDevice.getP2PAlarmPushEnable(0, 0, new TDSDKListener.TDGetP2PAlarmPushEnableCallBack() {
                        @Override
                        public void onSuccess(boolean enable) {
                            if (!isViewAttach()) {
                                return;
                            }
                            amapInfoBean.setOnloadAlarmPush(true);
                            amapInfoBean.setAlarmPushRequest(true);
                            PushEnableInfo pushEnableInfo = amapInfoBean.getPushEnableInfo();
                            pushEnableInfo.setPushEnable(enable);
                            amapInfoBean.setPushEnableInfo(pushEnableInfo);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(int error) {
                            amapInfoBean.setOnloadAlarmPush(true);
                            amapInfoBean.setAlarmPushRequest(false);
                            if (error == 1){
                                if (TextUtils.isEmpty(amapInfoBean.getFailMessage())){
                                    amapInfoBean.setFailMessage(StringUtils.getString(R.string.am_acquire_alarm_push_fail));
                                }
                                emitter.onComplete();
                            }else{
                                emitter.onComplete();
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * Toggles push: enable is 0 when push is currently on and 1 when it is off. Turning push off
     * (enable 0) on an ALI host while PayParamUtils.isEnableCloud is true goes to the view's cloud
     * dialog with position, enable and row, and does not call the device. Every other case goes
     * straight to setP2PAlarmPush. Example: push on, ALI host, cloud on gives enable 0, so the
     * dialog is shown.
     */
    public void setP2PAlarmPushEnable( int position, final AMAPInfoBean amapInfoBean) {

        int enable = amapInfoBean.getPushEnableInfo().isPushEnable() ? 0 : 1;
        // Assigned before branching, so setP2PAlarmPush finds this host's device in the field
        // whether it is called now or afterwards.
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(amapInfoBean.getPushEnableInfo().getHost().getStrId());

        if (enable == 0 && amapInfoBean.getPushEnableInfo().getHost().getiConnType() == TDEnumeration.ConnType.ALI.getValue() && PayParamUtils.isEnableCloud(mContext)){
            mView.showAlarmCloudDialog(position, enable, amapInfoBean);
        }else{
            setP2PAlarmPush(position, enable, amapInfoBean);
        }

    }

    /**
     * Sends enable (1 for on, 0 for off) using the device already held in mEasyDevice rather than
     * looking one up. The caller must therefore have set that field for the same host, as
     * setP2PAlarmPushEnable does. On success the row's PushEnableInfo gets enable == 1 and the
     * view receives the row with its position.
     */
    public void setP2PAlarmPush(final int position, final int enable, final AMAPInfoBean amapInfoBean) {

        mView.showMyProgressDialog();
        if (mEasyDevice == null) {
            mView.hiddenProgressDialog();
            return;
        }

        mEasyDevice.setP2PAlarmPushEnable(0, 0, enable, new TDSDKListener.TDSetP2PAlarmPushEnableCallBack() {
            @Override
            public void onSuccess() {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                PushEnableInfo pushEnableInfo = amapInfoBean.getPushEnableInfo();
                pushEnableInfo.setPushEnable(enable==1);
                amapInfoBean.setPushEnableInfo(pushEnableInfo);
                mView.setP2PAlarmPushEnableSuccess(position, amapInfoBean);
            }

            @Override
            public void onError(int error) {
                if (!isViewAttach()) {
                    return;
                }
                // The error code is logged before the view is told, so failures can still be
                // traced after the dialog closes.
                L.e("errorCode=" + error);
                mView.hiddenProgressDialog();
                mView.setP2PAlarmPushEnableFailure(error);
            }
        });

    }


    /**
     * Decides whether the face-alarm switch is shown, in stages. An online ALI shared host gets it
     * hidden. Otherwise the gateway version is read: when CheckWgVersionUtil rejects it against
     * 2000, the switch is hidden and the Observable completes with no item; when it accepts it,
     * one placeholder item is emitted. This stage is wrapped in RxJavaUtils.timeout with 3 and a
     * message naming the host caption and the face-alarm step. flatMap turns the placeholder into
     * ruquestFaceEnableIsShow, so the ability query runs only for devices that pass the version
     * check.
     */
    public Observable<Object> p2PFaceAlarmEnableIsShow(final int position, final AMAPInfoBean amapInfoBean) {
        if (amapInfoBean == null){
            return Observable.empty();
        }
        // Captured as final because the host caption goes into the timeout message, which is built
        // when the chain is assembled.
        final Host host = amapInfoBean.getPushEnableInfo().getHost();
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) {
            return Observable.error(new Throwable(StringUtils.getString(R.string.am_acquire_device_fail)));
        }

        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                if(amapInfoBean.getPushEnableInfo() != null && isAliShareGetState(amapInfoBean.getPushEnableInfo().getHost())){
                    amapInfoBean.setOnloadFace(true);
                    amapInfoBean.setFaceRequest(true);
                    amapInfoBean.setFaceAlarmEnableShow(false);
                    emitter.onComplete();
                }else{
                    mEasyDevice.getWgVersion(new TDSDKListener.TDGetDeviceWgVersionCallBack() {
                        @Override
                        public void onSuccess(String wgVersion) {
                            if (!CheckWgVersionUtil.isNewWgVersion(2000, wgVersion)){
                                //版本小于2000时不显示人脸报警配置
                                amapInfoBean.setOnloadFace(true);
                                amapInfoBean.setFaceRequest(true);
                                amapInfoBean.setFaceAlarmEnableShow(false);
                                emitter.onComplete();
                            }else{
                                // The emitted Object only triggers the flatMap below; its value is
                                // never read.
                                emitter.onNext(new Object());
                                emitter.onComplete();
                            }

                        }

                        @Override
                        public void onError(int error) {
                            amapInfoBean.setOnloadFace(true);
                            amapInfoBean.setFaceAlarmEnableShow(false);
                            amapInfoBean.setFaceRequest(false);

                            // Same error rule as the other reads: keep the first failure message
                            // and always complete, here after hiding the switch.
                            if (error == 1){
                                if (TextUtils.isEmpty(amapInfoBean.getFailMessage())){
                                    amapInfoBean.setFailMessage(StringUtils.getString(R.string.am_acquire_wg_version_fail));
                                }
                                emitter.onComplete();
                            }else{
                                emitter.onComplete();
                            }

                        }
                    });
                }

            }
        }).compose(RxJavaUtils.timeout(3,  String.format("%s%s%s%s%s",
                StringUtils.getString(R.string.am_acquire_timeout_1),
                host.getStrCaption(),
                StringUtils.getString(R.string.am_acquire_timeout_2),
                StringUtils.getString(R.string.am_acquire_face_alarm_timeout),
                StringUtils.getString(R.string.am_acquire_timeout_3))
                 ))
                .flatMap(new Function<Object, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Object object) throws Exception {
                        // Passes mEasyDevice as it is when the placeholder arrives, and the nested
                        // Observables keep that device as a parameter.
                        return ruquestFaceEnableIsShow(position, amapInfoBean, mEasyDevice);
                    }
                });
    }

    /**
     * Queries the face-alarm ability set and chooses between the new ability-array path and the
     * legacy show flag. Result -3, or result 0 with a value that lacks new-ability support, emits
     * a FaceConfigEnable that flatMap hands to oldFaceAlarmEnable. Result 0 with a value that does
     * not support face-alarm config hides the switch. Result 0 with a supporting value shows the
     * switch and parses the array. Any other result, or onError, hides it with request false.
     * Paths that only complete never reach the legacy query.
     */
    private ObservableSource<Object> ruquestFaceEnableIsShow(final int position, final AMAPInfoBean amapInfoBean, final TDEasyDevice easyDevice) {
        return Observable.create(new ObservableOnSubscribe<FaceConfigEnable>() {
            @Override
            public void subscribe(ObservableEmitter<FaceConfigEnable> emitter) throws Exception {
                easyDevice.getAbilityAssembleForFaceAlarmConfig(new TDSDKListener.TDGetFacetAbilityAssembleCallBack() {
                    @Override
                    public void onSuccess(int result, FaceConfigEnable value) {
                        // Result -3 emits a new default FaceConfigEnable; flatMap ignores its
                        // contents and uses its arrival only to start the legacy query.
                        if (result == -3) {
                            FaceConfigEnable config = new FaceConfigEnable();
                            emitter.onNext(config);
                            emitter.onComplete();
                            return;
                        }

                        if (result == 0){
                            if (value != null && !value.isSupportNewAbility()) {
                                emitter.onNext(value);
                                emitter.onComplete();
                                return;
                            }

                            if (value != null && !value.isSupportFaceAlarmConfig()) {
                                amapInfoBean.setOnloadFace(true);
                                amapInfoBean.setFaceRequest(true);
                                amapInfoBean.setFaceAlarmEnableShow(false);
                                emitter.onComplete();
                                return;
                            }

                            // A non-null value reaching here supports both the new ability and
                            // face-alarm config. A null value with result 0 skips this block and
                            // completes with the row's flags untouched.
                            if(value != null) {
                                amapInfoBean.setOnloadFace(true);
                                amapInfoBean.setFaceAlarmEnableShow(true);
                                amapInfoBean.setFaceRequest(true);

                                // Index 0 is never read. Each later index is guarded by the array
                                // length, so a shorter array leaves the remaining flags as they
                                // were. Example: {x, 1, 0} has length 3, so it sets check alarm
                                // true and contrast and stranger false, and leaves frequency and
                                // retention unchanged. A null or empty array still shows the
                                // switch but does not set the custom-ability flag.
                                int[] faceAlarmConfigAbilityArr = value.getFaceAlarmConfigAbilityArr();
                                if (faceAlarmConfigAbilityArr == null || faceAlarmConfigAbilityArr.length <= 0) {
                                    emitter.onComplete();
                                    return;
                                }

                                //支持自定义能力集
                                amapInfoBean.setSupportNewFaceAlarmEnable(true);
                                if (faceAlarmConfigAbilityArr.length > 1) { //是否支持检测报警 0：不支持 1：支持
                                    amapInfoBean.setSupportCheckAlarm(faceAlarmConfigAbilityArr[1] == 1);
                                }
                                if (faceAlarmConfigAbilityArr.length > 2) { //是否支持比对报警 0：不支持 1：支持
                                    amapInfoBean.setSupportContrastAlarm(faceAlarmConfigAbilityArr[2] == 1);
                                    // The single index-2 entry drives both the contrast and the
                                    // stranger flags.
                                    amapInfoBean.setSupportStrangerAlarm(faceAlarmConfigAbilityArr[2] == 1);
                                }
                                if (faceAlarmConfigAbilityArr.length > 3) { //是否支持频次报警 0：不支持 1：支持
                                    amapInfoBean.setSupportFrequencyAlarm(faceAlarmConfigAbilityArr[3] == 1);
                                }
                                if (faceAlarmConfigAbilityArr.length > 4) { //是否支持留存报警 0：不支持 1：支持
                                    amapInfoBean.setSupportRetentionAlarm(faceAlarmConfigAbilityArr[4] == 1);
                                }
                            }
                            emitter.onComplete();
                        }else{
                            amapInfoBean.setOnloadFace(true);
                            amapInfoBean.setFaceAlarmEnableShow(false);
                            amapInfoBean.setFaceRequest(false);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int error) {
                        amapInfoBean.setOnloadFace(true);
                        amapInfoBean.setFaceAlarmEnableShow(false);
                        amapInfoBean.setFaceRequest(false);
                        emitter.onComplete();
                    }
                });
            }
        })
                .compose(new ObservableTransformer<FaceConfigEnable, FaceConfigEnable>() {
                    @Override
                    public ObservableSource<FaceConfigEnable> apply(Observable<FaceConfigEnable> upstream) {
                        // Fallback that fails immediately with a message naming the host and the
                        // face-ability step. timeout subscribes to it when no item arrives within
                        // 3 seconds, turning silence into onError; a completion within 3 seconds
                        // ends normally.
                        final Observable<FaceConfigEnable> timeout = Observable.create(new ObservableOnSubscribe<FaceConfigEnable>() {
                            @Override
                            public void subscribe(ObservableEmitter<FaceConfigEnable> e) throws Exception {
                                e.onError(new Throwable(String.format("%s%s%s%s%s",
                                        StringUtils.getString(R.string.am_acquire_timeout_1),
                                        amapInfoBean.getPushEnableInfo().getHost().getStrCaption(),
                                        StringUtils.getString(R.string.am_acquire_timeout_2),
                                        StringUtils.getString(R.string.am_wg_face_timeout),
                                        StringUtils.getString(R.string.am_acquire_timeout_3))));
                            }
                        });
                        return upstream.timeout(3, TimeUnit.SECONDS, timeout);
                    }
                })
                .flatMap(new Function<FaceConfigEnable, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(FaceConfigEnable faceConfigEnable) throws Exception {
                        // The legacy query gets its own 3-second RxJavaUtils.timeout with an
                        // old-face message, so each stage has a separate time limit and its own
                        // error text.
                        return oldFaceAlarmEnable(amapInfoBean, easyDevice)
                                .compose(RxJavaUtils.timeout(3, String.format("%s%s%s%s%s",
                                        StringUtils.getString(R.string.am_acquire_timeout_1),
                                        amapInfoBean.getPushEnableInfo().getHost().getStrCaption(),
                                        StringUtils.getString(R.string.am_acquire_timeout_2),
                                        StringUtils.getString(R.string.am_old_face_timeout),
                                        StringUtils.getString(R.string.am_acquire_timeout_3))));

                    }
                });
    }




    /**
     * Legacy path: reads a plain show flag from the device. It returns an empty Observable when
     * the device or bean is null. On success it copies the flag into the row; on error it hides
     * the switch and marks the request failed. Both branches complete without an item.
     */
    private Observable<Object> oldFaceAlarmEnable( final AMAPInfoBean amapInfoBean, final TDEasyDevice easyDevice) {
        if (easyDevice == null || amapInfoBean == null){
            return Observable.empty();
        }
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                easyDevice.getP2PFaceAlarmEnableIsShow(0, new TDSDKListener.TDGetP2PFaceAlarmEnableIsShowCallBack() {
                    @Override
                    public void onSuccess(boolean isShow) {
                        if (!isViewAttach()) {
                            return;
                        }
                        amapInfoBean.setOnloadFace(true);
                        amapInfoBean.setFaceAlarmEnableShow(isShow);
                        amapInfoBean.setFaceRequest(true);
                        emitter.onComplete();

                    }

                    @Override
                    public void onError(int error) {

                        amapInfoBean.setOnloadFace(true);
                        amapInfoBean.setFaceAlarmEnableShow(false);
                        amapInfoBean.setFaceRequest(false);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Reads how many alarm-input ports the host has. A null bean gives an empty Observable and an
     * unknown device gives an error. An online ALI shared host gets a count of 0 without a device
     * call; other hosts store the device's count in Host.setiAlarmInCount.
     */
    public Observable<Object> p2PPortAlarmEnableIsShow(final int position, final AMAPInfoBean amapInfoBean) {

        if (amapInfoBean == null){
            return Observable.empty();
        }
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(amapInfoBean.getPushEnableInfo().getHost().getStrId());
        if (mEasyDevice == null) {
            return Observable.error(new Throwable(StringUtils.getString(R.string.am_acquire_device_fail)));
        }
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                if(amapInfoBean.getPushEnableInfo() != null && isAliShareGetState(amapInfoBean.getPushEnableInfo().getHost())){
                    if (amapInfoBean.getPushEnableInfo().getHost().getIsOnline() == 1){
                        amapInfoBean.setOnloadPort(true);
                        amapInfoBean.setPortRequest(true);
                        PushEnableInfo pushEnableInfo = amapInfoBean.getPushEnableInfo();
                        if (pushEnableInfo != null) {
                            Host host = pushEnableInfo.getHost();
                            if (host != null){
                                // A count of 0 is stored on the ALI shared row, so it is handled
                                // as having no alarm-input ports.
                                host.setiAlarmInCount(0);
                                pushEnableInfo.setHost(host);
                            }
                            amapInfoBean.setPushEnableInfo(pushEnableInfo);
                        }
                        emitter.onComplete();
                    }

                }else{
                    mEasyDevice.getP2PAlarmInCount(new TDSDKListener.TDGetP2PAlarmInCountCallback() {
                        @Override
                        public void onSuccess(int count) {
                            if (!isViewAttach()) {
                                return;
                            }
                            amapInfoBean.setOnloadPort(true);
                            amapInfoBean.setPortRequest(true);
                            PushEnableInfo pushEnableInfo = amapInfoBean.getPushEnableInfo();
                            Host host = pushEnableInfo.getHost();
                            host.setiAlarmInCount(count);
                            pushEnableInfo.setHost(host);
                            amapInfoBean.setPushEnableInfo(pushEnableInfo);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(int error) {
                            // Same rule as the other reads: the row is marked finished but failed,
                            // the first failure message is kept, and the Observable completes.
                            amapInfoBean.setOnloadPort(true);
                            amapInfoBean.setPortRequest(false);
                            if (error == 1){
                                if (TextUtils.isEmpty(amapInfoBean.getFailMessage())){
                                    amapInfoBean.setFailMessage(StringUtils.getString(R.string.am_acquire_alarm_count_fail));
                                }
                                emitter.onComplete();
                            }else{
                                emitter.onComplete();
                            }
                        }
                    });
                }


            }
        });

    }

    /**
     * Drops the view and the model. After this, isViewAttach is false and every guarded callback
     * returns before touching the view or the row.
     */
    @Override
    public void onDetach() {

        if (mView!= null) {
            mView = null;
        }

        if (model!= null) {
            model = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }
}
