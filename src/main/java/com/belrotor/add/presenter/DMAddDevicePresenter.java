/*
 * Collects and validates the fields of an add-device form, turns them into a Host and registers it
 * through TDDataSDK as an ALI, P2P or DDNS device. loadData runs first: it parses scanned text,
 * picks the addFromType mode and fills the view, and setAddEditView shows the inputs for that
 * mode. saveDevice then validates for that mode, calls createHost to replace the shared host
 * field, rejects duplicates and hands over to devInfoSave. For ALI hosts an RxJava chain adds the
 * host with a timeout and retries, creates an easy device and arms a 30-second watchdog that
 * dealGetSubDeviceListFinished or dealDeviceInfoCorrect cancel. dealGetSubDeviceListFinished may
 * bind sub devices in repeated rounds, tracked by shared counters and flags.
 */
package com.belrotor.add.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.R;
import com.belrotor.add.contract.DMAddDeviceContract;
import com.belrotor.add.model.DMAddDeviceModel;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.zalrevio.add.util.ActivityModeUtils;
import com.belrotor.common.util.CheckPasswordStrength;
import com.mobile.commonlibrary.common.widget.zxing.qrcode.QRCodeScanUtils;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.L;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.basesdk.config.TDConstants.TDMessageCode;
import com.mobile.tddatasdk.bean.DirectoryServerCfg;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function add mode for device
 */

public class DMAddDevicePresenter implements DMAddDeviceContract.Presenter {

    /**
     * The screen being driven. onDetach sets it to null, and several asynchronous callbacks check
     * it, directly or through isViewAttach, before touching it.
     */
    private DMAddDeviceContract.View mView;
    /**
     * Activity used for string resources, the login dialog and navigation. onDetach sets it to
     * null, so callbacks that format text test it first.
     */
    private Activity mContext;
    private DMAddDeviceContract.Model model;
    /**
     * Host built by the latest createHost call. devInfoSave, its callbacks and the sub-device
     * binding code all read this single field, so a second saveDevice while an earlier add is
     * still running replaces the host those later callbacks see.
     */
    private Host host;
    /**
     * Subscription to the ALI add chain in devInfoSave. A new chain disposes the old one first,
     * and onDetach disposes it too.
     */
    private Disposable mSubscribe;
    /**
     * Set by saveDevice. The ALI add chain retries after a not-in-window failure only when this is
     * true.
     */
    private boolean isQrcode;

    /**
     * checkDeviceAddress classes a purely numeric ID of exactly this length as P2P.
     */
    private int P2P_ID_LENGTH = 22;
    /**
     * Mode code that decides validation and layout. setAddEditView shows an ID field for 2001 and
     * 2006, an IP field for 2002, a domain field for 2003 and the SN layout for 2007. loadData can
     * overwrite the caller's value from scanned data, and saveDevice stores the value it is given.
     */
    private int addFromType;
    /**
     * Full device ID from a share payload. The form shows a masked copy containing "****", and
     * saveDevice swaps this value back in. createHost marks ALI and P2P hosts as shared whenever
     * it is non-null.
     */
    private String shareProductId;
    /**
     * When true, saveDevice skips every port check. setAddEditView and the share branch of
     * loadData set it.
     */
    private boolean hidePort;

    /**
     * Address and port for an IP or domain host. getDDNSInfo or the domain branch of saveDevice
     * writes them, and createHost reads them for IPDOMAIN hosts.
     */
    private String DDNSAddress;
    private int DDNSPort;
    /**
     * A port is accepted when it is strictly above the minimum and at most the maximum, so 1 to
     * 65535. Both 0 and 65536 are rejected.
     */
    private int DDNSPortMax = 0xffff;
    private int DDNSPortMin = 0x0000;
    /**
     * Login prompt, built on the first not-logged-in attempt and shown again on later ones.
     */
    private AssAlertDialog mAssAlertDialog;
    /**
     * Channel count taken from a scanned QR code or share JSON, or 0 if none was read. saveDevice
     * copies it into non-ALI hosts.
     */
    private int channelCount = 0;
    /**
     * Read from share JSON with optInt, so it is 0 when absent. createHost stores it on every
     * host.
     */
    private int smartIpcType ;
    /**
     * Handle of the 30-second watchdog started after createEasyDevice. Disposing it stops the
     * timeout fallback.
     */
    private Disposable addAliDeviceSubscribe;
    /**
     * Cleared just before createEasyDevice and set by dealGetSubDeviceListFinished and
     * dealDeviceInfoCorrect. If the watchdog fires and finds it set, the watchdog does nothing.
     */
    private boolean isAddAliDeviceCallBack = false;
    /**
     * Set when the overall time limit for binding sub devices passes. While it is true,
     * bindSubDevices returns at once, so queued retry rounds stop.
     */
    private boolean stopBindSubDevice = false;
    /**
     * Callbacks received in the current bind round. It is reset at the start of each round and
     * compared with that round's name count.
     */
    private int returnCount = 0;
    /**
     * Successful binds summed over all rounds of one dealGetSubDeviceListFinished call, shown as
     * the progress numerator.
     */
    private int bindSuccessCount = 0;
    /**
     * Total sub devices requested, shown as the progress denominator.
     */
    private int realChannelCount = 0;

    /**
     * Result codes compared with the return of addLoacalP2PDevcie and with the ret field of
     * addDDNSHost's JSON. Both paths show the name-exists toast for -30 and -32; only the DDNS
     * path maps -31 to the already-exists toast.
     */
    private static final int ACTIVE_RET_OPERATE_ADD_EXIST = -30;
    private static final int ACTIVE_RET_OPERATE_DEVICE_IP_EXIST = -31;
    private static final int ACTIVE_RET_OPERATE_DEVICE_EXIST = -32;
    private static final int ACTIVE_RET_OPERATE_ADD_SUCCESS = 0;


    /**
     * Stores the Activity and view and creates the model. The Activity supplies resources and
     * serves as the context for dialogs and navigation.
     */
    public DMAddDevicePresenter(Activity mContext, DMAddDeviceContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
        this.model = new DMAddDeviceModel();
    }

    /**
     * Validates the form for the current mode, builds the host and saves it. The 2007 branch needs
     * an ALI login and checks only caption, product key and device name. Every other mode checks
     * port, ID, caption, user name and password, resolves the connection type and copies
     * channelCount into the host. Any failed check shows a toast or the login dialog and returns
     * without calling devInfoSave. Both branches end by escaping the caption.
     */
    @Override
    public void saveDevice(boolean qrcode, int addFromType, String id, String caption, String userName, String password, String port,String productKey,String deviceName,String deviceNameSuffix) {
        this.addFromType = addFromType;
        this.isQrcode = qrcode;
        BCLLog.d("[bindSubDevices] saveDevice");
        if (addFromType == 2007) {
            if (TextUtils.isEmpty(caption) || TextUtils.isEmpty(productKey)
                    || TextUtils.isEmpty(deviceName)) {
                mView.showToast(mContext.getResources().getString(R.string.dm_device_input_can_not_be_empty));
                return;
            }
            // There are three login states. Logged in normally without the ALI login is rejected.
            // Logged in to neither opens the login prompt. Only a session with the ALI login, with
            // or without the normal one, goes on.
            if (TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
                mView.showToast(mContext.getResources().getString(R.string.dm_device_login_check_error));
                return;
            }
            if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
                // The prompt's OK button opens the user login route with from=6 and
                // isFromBack=true; Cancel only dismisses it.
                if (mAssAlertDialog == null) {
                    mAssAlertDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                        @Override
                        public void onOk() {
                            ARouter.getInstance().build("/usermodule/login/UMUserLoginActivity")
                                    .withInt("from", 6)
                                    .withBoolean("isFromBack", true)
                                    .navigation(mContext);
                        }

                        @Override
                        public void onCancel() {
                            mAssAlertDialog.dismiss();
                        }
                    }, null, "用户未登录，请先登录", "取消", "确定");
                    mAssAlertDialog.show();
                } else {
                    mAssAlertDialog.show();
                }
                return;
            }
            int iConnType = ConnType.ALI.getValue();
            // deviceNameSuffix must be non-null. The suffix "00000" leaves the name as typed; any
            // other suffix is appended, so "cam" with "00012" becomes "cam00012". The result goes
            // through TDDataSDK's encryPt before it is stored on the host.
            if (!deviceNameSuffix.equals("00000")) {
                deviceName = deviceName + deviceNameSuffix;
            }
            createHost(iConnType, id, caption, userName, password, port,productKey, TDDataSDK.getInstance().encryPt(deviceName));
            // A null host list ends the save silently, with no toast and no add.
            List<Host> hostList = TDDataSDK.getInstance().getHosts();
            if (hostList == null) {
                return;
            }
            // The new host counts as a duplicate when it has a device name and an existing host
            // has the same ID or the same stored device name. Both values come from createHost, so
            // the name compared is the encrypted one.
            for (int i = 0; i < hostList.size(); i++) {
                // 设备名称校验
                if (!TextUtils.isEmpty(host.getDeviceName()) &&
                        (hostList.get(i).getStrId().equals(host.getStrId())
                                || TextUtils.equals(hostList.get(i).getDeviceName(), host.getDeviceName()))) {
                    mView.showToast(mContext.getResources().getString(R.string.dm_device_is_already_exist));
                    return;
                }
            }
        } else {
            if (!hidePort) {
                // Port rules, in order: non-empty; digits only and at most five characters, which
                // keeps parseInt within int range; then 1 to 65535. "70000" passes the length test
                // but fails the range, and "0" fails the range.
                if (TextUtils.isEmpty(port)) {
                    mView.showToast(mContext.getResources().getString(R.string.dm_device_input_can_not_be_empty));
                    return;
                } else if (!TextUtils.isDigitsOnly(port) || port.length() > 5) {
                    mView.showToast(mContext.getResources().getString(R.string.dm_device_valuecheck));
                    return;
                } else if (!(DDNSPortMin < Integer.parseInt(port) && Integer.parseInt(port) <= DDNSPortMax)) {
                    mView.showToast(mContext.getResources().getString(R.string.dm_device_valuecheck));
                    return;
                }
            }
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(caption) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                mView.showToast(mContext.getResources().getString(R.string.dm_device_input_can_not_be_empty));
                return;
            }
            if (!CheckInput.checkNumAndLetter(userName)) {
                mView.showToast(mContext.getResources().getString(R.string.dm_device_remotesetting_edittext_username));
                return;
            }
            if (!CheckInput.checkPassword(password)) {
                mView.showToast(mContext.getResources().getString(R.string.dm_device_remotesetting_edittext_password));
                return;
            }
            // A masked ID from a share payload cannot be used to connect, so the full ID saved by
            // loadData replaces it.
            String deviceAddress = id;
            if (id.contains("****")) {
                deviceAddress = this.shareProductId;
            }

            if (addFromType == 2002 && !CheckInput.CheckIP(deviceAddress)) {
                mView.showToast(mContext.getResources().getString(R.string.dm_device_enter_correct_ip));
                return;
            }

            // checkDeviceAddress returns 0 for a 22-digit ID, 1 for an IP or colon address with a
            // valid port, and 2 otherwise, and it may set DDNSAddress and DDNSPort along the way.
            // Mode 2006 forces DDNS. Mode 2003 requires a non-IP address and forces DDNS with the
            // typed port. Other modes keep the result but reject 2. createHost compares the number
            // with ConnType values, so 0 and 1 build a host only where they equal ConnType.P2P and
            // ConnType.DDNS.
            int type = checkDeviceAddress(deviceAddress, port);
            if (addFromType == 2006) {
                type = ConnType.DDNS.getValue();
            } else if (addFromType != 2003) {
                // A type-2 result ends the save. Only modes 2001 and 2002 show a toast for it;
                // other modes return silently.
                if (type == 2) {
                    if (addFromType == 2001) {
                        mView.showToast(mContext.getResources().getString(R.string.dm_device_enter_correct_id));
                    } else if (addFromType == 2002) {
                        mView.showToast(mContext.getResources().getString(R.string.dm_device_enter_correct_ip));
                    }
                    return;
                }
            } else {
                // Domain mode accepts anything that is not a plain IP. The parseInt below relies
                // on the port checks above, which run because setAddEditView sets hidePort to
                // false for 2003.
                if (CheckInput.CheckIP(deviceAddress)) {
                    mView.showToast(mContext.getResources().getString(R.string.dm_device_enter_correct_domain));
                    return;

                }
                type = ConnType.DDNS.getValue();
                DDNSAddress = deviceAddress;
                DDNSPort = Integer.parseInt(port);
            }

            createHost(type, deviceAddress, caption, userName, password, port,productKey, "");
            List<Host> hostList = TDDataSDK.getInstance().getHosts();
            if (hostList == null) {
                return;
            }
            for (int i = 0; i < hostList.size(); i++) {
                // Each stored host gets three duplicate tests: a DDNS host with the same address
                // and port, an AP sub-type host with the same QR string, or any host with the same
                // ID. DDNS IDs are fresh random UUIDs, so for those hosts the address and port
                // test is the one that can match.
                if (host.getiConnType() == ConnType.DDNS.getValue() &&
                        host.getAddress().equals(hostList.get(i).getAddress()) && host.getiPort() == hostList.get(i).getiPort()) {
                    mView.showToast(mContext.getResources().getString(R.string.dm_device_is_already_exist));
                    return;
                } else if (host.getiSubConnType() == SubConnType.AP.getValue() &&
                        host.getStrQrcode().equals(hostList.get(i).getStrQrcode())) {
                    mView.showToast(mContext.getResources().getString(R.string.dm_device_is_already_exist));
                    return;
                } else if (hostList.get(i).getStrId().equals(host.getStrId())) {
                    mView.showToast(mContext.getResources().getString(R.string.dm_device_is_already_exist));
                    return;
                }
            }
            // A host with an empty ID stops the save with only a log entry.
            if (host == null || "".equals(host.getStrId())) {
                L.e("host == null");
                return;
            }
            // Only P2P and DDNS hosts get this count; ALI hosts keep the Host default.
            host.setiChannelCount(channelCount);
        }

        // Each single quote in the caption is doubled, as in SQL string literals, so "Kid's room"
        // is saved as "Kid''s room". This happens in both branches just before devInfoSave.
        String caption_Temp = host.getStrCaption();
        caption_Temp = caption_Temp.replace("'", "''");
        host.setStrCaption(caption_Temp);
        devInfoSave();
    }

    /**
     * Sends the current host to the SDK according to its connection type. ALI hosts go through a
     * retried cloud add followed by easy-device creation. P2P hosts go to the cloud when a login
     * exists and the host is not shared, and to the local store otherwise. DDNS hosts go through
     * addDDNSHost. Success in each path leads to the view's hint dialog.
     */
    private void devInfoSave() {
        BCLLog.d("[bindSubDevices] devInfoSave");
        // 阿里云设备
        if (host.getiConnType() == ConnType.ALI.getValue()) {
            BCLLog.d("[bindSubDevices] devInfoSave startBind");
            //启动订阅
            if (mSubscribe != null && !(mSubscribe.isDisposed())) {
                mSubscribe.dispose();
            }
            // Success completes the source and a failure with a message errors it. The
            // not-in-window code becomes an error whose message is that code's name, so the retry
            // logic can recognise it by text. The timeout operator replaces a source that has not
            // finished within 10 seconds with a timeout error, which the retry logic does not
            // retry.
            mSubscribe = Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                    BCLLog.d("[bindSubDevices] devInfoSave startBind subscribe");
                    TDDataSDK.getInstance().addHostById(host, new TDDataSDKLisenter.ListenerEx() {
                        @Override
                        public void onSuccess(String result) {
                            BCLLog.d("[bindSubDevices] devInfoSave startBind onSuccess");
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailed(int errCode, String msg) {
                            BCLLog.d("[bindSubDevices] devInfoSave startBind onFailed:" + errCode);
                            if (errCode == TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue()) {
                                emitter.onError(new Throwable(TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getName()));
                            } else {
                                emitter.onError(new Throwable(msg));
                            }
                        }

                        // This overload shows the add-failed toast but completes instead of
                        // erroring, so doOnComplete still creates the easy device.
                        @Override
                        public void onFailed(int errCode) {
                            BCLLog.d("[bindSubDevices] devInfoSave startBind onFailed");
                            mView.showToast(mContext.getResources().getString(R.string.dm_device_add_failed));
                            emitter.onComplete();
                        }
                    });
                }
            }).timeout(10, TimeUnit.SECONDS, Schedulers.computation(), Observable.error(new Throwable(StringUtils.getString(R.string.dm_timeout))))
                    .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(Observable<Throwable> observable) throws Exception {

                            // Each error is paired with an index from range(0, 4). Only a
                            // not-in-window error on a QR-code add is retried. Index 0 kicks the
                            // device off and retries 10 seconds after the kick succeeds; indexes 1
                            // and 2 retry after a 10-second timer; index 3 passes the error on.
                            // That gives at most four attempts: the first failure kicks, the
                            // second and third wait, and the fourth gives up. Any other error ends
                            // the chain at once.
                            return observable.zipWith(Observable.range(0, 4), new BiFunction<Throwable, Integer, Pair<Integer, Throwable>>() {

                                @Override
                                public Pair<Integer, Throwable> apply(Throwable throwable, Integer integer) throws Exception {
                                    return new Pair<>(integer, throwable);
                                }

                            }).flatMap(new Function<Pair<Integer, Throwable>, ObservableSource<?>>() {

                                @Override
                                public ObservableSource<?> apply(Pair pair) throws Exception {
                                    int index = (int) pair.first;
                                    Throwable t = (Throwable) pair.second;
                                    if (t == null) {
                                        return Observable.error(new Throwable(StringUtils.getString(R.string.dm_bind_fail)));
                                    } else {
                                        if (isQrcode && (TextUtils.equals(t.getMessage(), TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getName()))) {
                                            if (index == 3) {
                                                return Observable.error(t);
                                            } else if (index == 0) {//踢出设备
                                                // kickOff emits one item when the kick succeeds. The
                                                // delay holds that item for 10 seconds, and its
                                                // arrival triggers the resubscribe. A failed kick
                                                // errors with the bind-fail text and ends the chain.
                                                return kickOff(host).delay(10, TimeUnit.SECONDS);
                                            } else {//没有踢出
                                                return Observable.timer(10, TimeUnit.SECONDS);
                                            }

                                        } else {
                                            return Observable.error(t);
                                        }
                                    }
                                }
                            });
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        // Runs when subscribe is called, on the calling thread, so the progress
                        // dialog appears before the first add attempt.
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            if (mView != null) {
                                mView.showMyProgressDialog();
                            }
                        }
                    })
                    .doOnError(new Consumer<Throwable>() {
                        // Reached on a final failure, after any retries: the error's message
                        // becomes the toast and the progress dialog closes.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            BCLLog.d("[bindSubDevices] devInfoSave alidoOnError");
                            if (mView != null) {
                                mView.showToast(throwable.getMessage());
                                mView.hiddenProgressDialog();
                            }
                        }
                    })
                    .doOnNext(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {

                        }
                    })
                    .doOnComplete(new Action() {
                        // The host is now in the cloud, so an easy device is created for its ID. A
                        // later dealGetSubDeviceListFinished or dealDeviceInfoCorrect call decides
                        // what happens next, and the 30-second timer is the fallback if neither
                        // arrives.
                        @Override
                        public void run() throws Exception {
                            BCLLog.d("[bindSubDevices] devInfoSave alidoOnComplete");
                            if (host != null) {
                                //开始绑定阿里子设备
                                BCLLog.d("[bindSubDevices] devInfoSave createEasyDevice");
                                // Cleared before the easy device is created, so a callback raised
                                // by that creation can still set it.
                                isAddAliDeviceCallBack = false;
                                TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.ALI.getValue(), TDDevConnInfo.getAliDeviceInfo());
                                // An earlier watchdog is cancelled so that only one can fire.
                                if (addAliDeviceSubscribe != null && !addAliDeviceSubscribe.isDisposed()) {
                                    addAliDeviceSubscribe.dispose();
                                }
                                Observable.timer(30 * 1000, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<Long>() {
                                            // The handle is kept so the deal methods can cancel
                                            // this timer.
                                            @Override
                                            public void onSubscribe(Disposable d) {
                                                addAliDeviceSubscribe = d;
                                            }

                                            @Override
                                            public void onNext(Long aLong) {
                                                // No callback arrived within 30 seconds. The easy
                                                // device is destroyed and the flow ends with the
                                                // hint dialog, as it would on success.
                                                if (!isAddAliDeviceCallBack) {
                                                    if (host != null) {
                                                        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
                                                        if (easyDevice != null) {
                                                            TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
                                                        }
                                                    }

                                                    if (mView != null) {
                                                        mView.hiddenProgressDialog();
                                                        mView.showHintDialog();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }

                                            @Override
                                            public void onComplete() {
                                            }

                                        });

                            }
                        }
                    })
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        // The empty error consumer keeps a final error from reaching RxJava's
                        // global error handler; doOnError above has already reported it.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });


        } else if (host.getiConnType() == ConnType.P2P.getValue()) {
            // A session that has only the ALI login cannot add P2P hosts.
            if (!TDDataSDK.getInstance().isLogin() && TDDataSDK.getInstance().isALiLogin()) {
                if (mView != null) {
                    mView.showToast(mContext.getResources().getString(R.string.dm_device_login_check_error));
                }
                return;
            }

            if (TDDataSDK.getInstance().isLogin() || TDDataSDK.getInstance().isALiLogin()) {
                // 已登录且不是分享的设备，添加到云端
                if (!"THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED".equals(host.getStrOwnerId())) {
                    // Hosts added from a share carry the shared owner marker, so they skip the
                    // cloud add and fall through to the local store.
                    mView.showMyProgressDialog();
                    TDDataSDK.getInstance().addHostById(host, new TDDataSDKLisenter.ListenerEx() {
                        @Override
                        public void onSuccess(String result) {
                            // The callback can arrive after onDetach, so it returns once the view
                            // is gone.
                            if (!isViewAttach()) return;
                            mView.hiddenProgressDialog();
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // The JSON ret code decides the outcome. 0 shows the hint dialog,
                                // -10 and -22 have their own messages, and anything else shows
                                // add-failed.
                                int cloudted_err_code = jsonObject.getInt("ret");
                                if (cloudted_err_code == 0)
                                    mView.showHintDialog();
                                else if (cloudted_err_code == -10) {
                                    // For -10, content.ownerCaption is read. When it is empty a
                                    // fixed toast is shown; otherwise a tip is built from three
                                    // string resources, with the caption after the first, and set
                                    // on the view.
                                    JSONObject object = jsonObject.getJSONObject("content");
                                    String ownerCaption = object.getString("ownerCaption");
                                    if (TextUtils.isEmpty(ownerCaption)) {
                                        mView.showToast(mContext.getResources().getString(R.string.dm_device_notaddtwice));
                                    } else {
                                        String bindTip = mContext.getResources().getString(R.string.dm_device_notaddtwice_one) + ownerCaption
                                                + mContext.getResources().getString(R.string.dm_device_notaddtwice_two) +
                                                mContext.getResources().getString(R.string.dm_device_notaddtwice_three);
                                        mView.setBindTipTxt(bindTip);
                                    }

                                } else if (cloudted_err_code == -22) {
                                    mView.showToast(mContext.getResources().getString(R.string.dm_device_notregister));
                                } else {
                                    mView.showToast(mContext.getResources().getString(R.string.dm_device_add_failed));
                                }
                            } catch (JSONException e) {
                                // Unparseable JSON is only printed. The progress dialog is already
                                // hidden and no message is shown.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(int errCode, String errMsg) {
                            // The SDK message is shown through ToastUtils before the attach check,
                            // so it appears even after the view is detached.
                            ToastUtils.showShort(errMsg);
                            if (!isViewAttach()) return;
                            mView.hiddenProgressDialog();
                        }

                        @Override
                        public void onFailed(int errCode) {
                            if (!isViewAttach()) return;
                            mView.hiddenProgressDialog();
                            if (errCode == TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue()) {
                                mView.showToast(TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getName());
                            } else {
                                mView.showToast(mContext.getResources().getString(R.string.dm_device_add_failed));
                            }
                        }
                    });
                    return;
                }
            }
            // Local path, used without a login or for a shared host. The product ID is also stored
            // as the QR string before addLoacalP2PDevcie runs. A return of 0 shows the hint
            // dialog; -30 and -32 show name-exists; any other value, -31 included, shows
            // add-failed.
            String shareId = host.getStrProductId();
            host.setStrQrcode(shareId);
            int ret = TDDataSDK.getInstance().addLoacalP2PDevcie(host);
            if (ret == 0) {
                mView.showHintDialog();
            } else {
                if (ret == ACTIVE_RET_OPERATE_ADD_EXIST) {
                    mView.showToast(mContext.getResources().getString(R.string.dm_device_name_is_already_exist));
                } else if (ret == ACTIVE_RET_OPERATE_DEVICE_EXIST) {
                    mView.showToast(mContext.getResources().getString(R.string.dm_device_name_is_already_exist));
                } else {
                    mView.showToast(mContext.getResources().getString(R.string.dm_device_add_failed));
                }

            }

        } else if (host.getiConnType() == ConnType.DDNS.getValue()) {

            // Same rule as P2P: a session with only the ALI login is turned away.
            if (!TDDataSDK.getInstance().isLogin() && TDDataSDK.getInstance().isALiLogin()) {
                mView.showToast(mContext.getResources().getString(R.string.dm_device_login_check_error));
                return;
            }
            mView.showMyProgressDialog();
            TDDataSDK.getInstance().addDDNSHost(host, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    if (!isViewAttach()) return;
                    mView.hiddenProgressDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // ret 0 succeeds, -31 shows the already-exists toast, and -30 and -32 show
                        // name-exists. Unlike the P2P path, unparseable JSON here shows
                        // add-failed.
                        int err_code = jsonObject.getInt("ret");
                        if (err_code == 0)
                            mView.showHintDialog();
                        else if (err_code == ACTIVE_RET_OPERATE_DEVICE_IP_EXIST) {
                            mView.showToast(mContext.getResources().getString(R.string.dm_device_is_already_exist));
                        } else if (err_code == ACTIVE_RET_OPERATE_ADD_EXIST ||
                                err_code == ACTIVE_RET_OPERATE_DEVICE_EXIST) {
                            mView.showToast(mContext.getResources().getString(R.string.dm_device_name_is_already_exist));
                        } else {
                            mView.showToast(mContext.getResources().getString(R.string.dm_device_add_failed));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mView.showToast(mContext.getResources().getString(R.string.dm_device_add_failed));
                    }
                }

                @Override
                public void onFailed(int errCode) {
                    mView.hiddenProgressDialog();
                    mView.showToast(mContext.getResources().getString(R.string.dm_device_add_failed));
                }
            });
        }
    }

    /**
     * Handles the reported sub-device list for an ALI host, and getSubDeviceCount becomes
     * realChannelCount. When deviceCount is at least that, no binding is needed and the flow ends.
     * Otherwise, for the current host's ID, names are generated and bound in rounds under one
     * overall time limit. Success and timeout both destroy the easy device. Those two outcomes and
     * a mismatched ID all hide progress and show the hint dialog.
     */
    @Override
    public void dealGetSubDeviceListFinished(String deviceId, int getSubDeviceCount, int deviceCount) {
        this.realChannelCount = getSubDeviceCount;
        // For example, 4 reported against 4 requested, or 5 against 4, skips binding. The flag is
        // set so that the still-running watchdog does nothing when it fires.
        if (deviceCount >= getSubDeviceCount) {
            BCLLog.d(String.format("[bindSubDevices] 子设备数量正确，不需要重新绑定:%d~~%d", deviceCount, getSubDeviceCount));
            isAddAliDeviceCallBack = true;
            if (host != null) {
                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
                if (easyDevice != null) {
                    TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
                }
            }
            if (mView != null) {
                mView.hiddenProgressDialog();
                mView.showHintDialog();
            }
            return;
        }
        // Binding is needed from here on. The watchdog is cancelled because the bind has its own
        // time limit.
        isAddAliDeviceCallBack = true;
        if (addAliDeviceSubscribe != null && !addAliDeviceSubscribe.isDisposed()) {
            addAliDeviceSubscribe.dispose();
        }
        // An empty ID returns here, after the watchdog is gone, and leaves the progress dialog as
        // it is.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        // Reset on each call, so a stop from an earlier timeout does not block this one.
        stopBindSubDevice = false;
        bindSuccessCount = 0;
        if (host != null && deviceId.equals(host.getStrId())) {
            final ArrayList<String> deviceNames = new ArrayList<>();
            for (int i = 0; i < getSubDeviceCount; i++) {
                // Each name is the host's stored device name, which is the encrypted value from
                // saveDevice, plus "_" and the 1-based index as four lowercase hex digits. Three
                // sub devices give the suffixes _0001 to _0003, and the tenth is _000a.
                deviceNames.add(String.format("%s_%04x", host.getDeviceName(), (i + 1)));
            }
            if (mContext != null && mView != null) {
                mView.setProgressDialogContent(String.format("%s(%d/%d)",
                        mContext.getResources().getString(R.string.dm_bind_sub_device),
                        0,
                        deviceNames.size()));
            }
            // Integer division, so the limit grows in 60-second steps per full group of five sub
            // devices, with at least one step. For example, 12 sub devices give (12 / 5) * 30 * 2
            // = 120 seconds. If the
            // limit is hit, onError stops further bind rounds and still ends with the hint dialog.
            int timeout = Math.max(1, getSubDeviceCount / 5) * 30 * 2; // 2个30秒
            // The source only completes, and only through onBindSuccess when a round finishes with
            // no failures. subscribeOn moves bindSubDevices and its sleeps onto the computation
            // scheduler, off the main thread.
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                    bindSubDevices(deviceNames, new DMAddDeviceContract.OnBindSuccessCallBack() {
                        @Override
                        public void onBindSuccess() {
                            if (emitter != null) {
                                emitter.onComplete();
                            }
                        }
                    });
                }
            }).timeout(timeout, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // do nothing
                        }

                        @Override
                        public void onNext(Object o) {
                            // do nothing
                        }

                        @Override
                        public void onError(Throwable e) {
                            BCLLog.d("[bindSubDevices] 重新绑定设备超时");
                            // The flag makes any pending retry round return at once.
                            stopBindSubDevice = true;
                            if (host != null) {
                                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
                                if (easyDevice != null) {
                                    TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
                                }
                            }
                            if (mContext != null && mView != null) {
                                mView.hiddenProgressDialog();
                                mView.showHintDialog();
                            }
                        }

                        @Override
                        public void onComplete() {
                            BCLLog.d("[bindSubDevices] 重新绑定设备成功");
                            if (host != null) {
                                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
                                if (easyDevice != null) {
                                    TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
                                }
                            }
                            if (mView != null) {
                                mView.hiddenProgressDialog();
                                mView.showHintDialog();
                            }
                        }
                    });
        } else {
            if (mView != null) {
                mView.hiddenProgressDialog();
                mView.showHintDialog();
            }
        }
    }

    /**
     * Runs one bind round over deviceNames. Each name is bound under a product key chosen from the
     * host's key, and every callback goes to dealBindSubDevice with this round's failure list. It
     * returns at once when there is no host or after the overall time limit has passed.
     */
    private void bindSubDevices(final ArrayList<String> deviceNames, final DMAddDeviceContract.OnBindSuccessCallBack bindSuccessCallBack) {
        if (host == null || stopBindSubDevice) {
            return;
        }
        BCLLog.d(String.format("[bindSubDevices] deviceNames::%d", deviceNames.size()));
        // Per-round state: the counter restarts and a fresh failure list is created, so each round
        // ends when all of its own names have reported.
        returnCount = 0;
        final ArrayList<String> failedDeviceNames = new ArrayList<>();
        // The host's product key selects the key used for sub devices. Keys not listed keep the
        // first value, and the last listed key maps to that same value.
        String tempProductKey = "a1hFbh7GyPD";
        if (this.host.getProductKey().equals("a1fPzWD92I4")) {
            tempProductKey = "a1tz5SMrh4Z";
        } else if (this.host.getProductKey().equals("a1cORqvY6OS")) {
            tempProductKey = "a1GtgdlQmEX";
        } else if (this.host.getProductKey().equals("a1OB7RXgtx7")) {
            tempProductKey = "a1hFbh7GyPD";
        } else if (this.host.getProductKey().equals("a1nCqtvHIpl")) {
            tempProductKey = "a1FcFRiJlLm";
        }
        final String productKey = tempProductKey;
        for (int i = 0; i < deviceNames.size(); i++) {
            BCLLog.d("[bindSubDevices] bindSubDeviceByPK");
            try {
                // Each request waits 200 ms first, so a round of 16 names takes at least 3.2
                // seconds to send. The wait blocks the calling thread, which is a computation
                // thread for the first round and for retry rounds.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            final String subDeviceName = deviceNames.get(i);
            TDDataSDK.getInstance().bindSubDeviceByPK(productKey, deviceNames.get(i), new TDDataSDKLisenter.ListenerEx() {
                @Override
                public void onSuccess(String result) {
                    // A success passes the SDK's result string in the name slot, where it is only
                    // logged.
                    dealBindSubDevice(true, deviceNames, failedDeviceNames, result, bindSuccessCallBack);
                }

                @Override
                public void onFailed(int errCode, String errMsg) {
                    // A failure passes the sub-device name so it can be queued for the next round.
                    dealBindSubDevice(false, deviceNames, failedDeviceNames, subDeviceName, bindSuccessCallBack);
                }

                // Reports through this overload are not counted toward the round.
                @Override
                public void onFailed(int errCode) {

                }
            });
        }

    }

    /**
     * Counts one reply for the current round. Once every name in the round has replied, a round
     * with failures schedules a new round of only the failed names 3 seconds later, and a round
     * with none calls onBindSuccess. Example: 4 names with 1 failure; after the fourth reply a
     * 1-name round starts, and its success makes returnCount 1 equal to size 1 with no failures,
     * so binding completes. Every call also refreshes the progress text.
     */
    private void dealBindSubDevice(boolean success, final ArrayList<String> deviceNames, final ArrayList<String> failedDeviceNames, String deviceName, final DMAddDeviceContract.OnBindSuccessCallBack bindSuccessCallBack) {
        if (success) {
            returnCount++;
            bindSuccessCount++;
            BCLLog.d(String.format("[bindSubDevices] 成功：%s，returnCount:%d，deviceNames.size：%d，failedDeviceNames.size:%d", deviceName, returnCount, deviceNames.size(), failedDeviceNames.size()));
            if (returnCount == deviceNames.size()) {
                if (failedDeviceNames.size() > 0) {
                    // The timer fires on RxJava's computation scheduler whatever subscribeOn says,
                    // so the retry round and its sleeps run on that thread.
                    Observable.timer(3, TimeUnit.SECONDS)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    BCLLog.d("[bindSubDevices] 重新绑定子设备");
                                    bindSubDevices(failedDeviceNames, bindSuccessCallBack);
                                }
                            }).subscribe();
                } else if (bindSuccessCallBack != null) {
                    bindSuccessCallBack.onBindSuccess();
                }
            }
        } else {
            // On failure the count rises and the name is recorded before the end-of-round test.
            // The last reply in a round can therefore be the failure that triggers a retry.
            returnCount++;
            BCLLog.d(String.format("[bindSubDevices] 失败：%s，returnCount:%d，deviceNames.size：%d，failedDeviceNames.size:%d", deviceName, returnCount, deviceNames.size(), failedDeviceNames.size()));
            failedDeviceNames.add(deviceName);
            if (returnCount == deviceNames.size() && failedDeviceNames.size() > 0) {
                Observable.timer(3, TimeUnit.SECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                BCLLog.d("[bindSubDevices] 重新绑定子设备");
                                bindSubDevices(failedDeviceNames, bindSuccessCallBack);
                            }
                        }).subscribe();
            }
        }
        // Progress is refreshed half a second later on the main thread. It shows successes over
        // all rounds against the total, such as "(3/8)" after the label.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (mContext != null && mView != null) {
                            mView.setProgressDialogContent(String.format("%s(%d/%d)", mContext.getResources().getString(
                                    R.string.dm_bind_sub_device), bindSuccessCount, realChannelCount));
                        }
                    }
                }).subscribe();
    }

    /**
     * Ends the ALI flow when no rebinding is needed. It marks the callback as received, cancels
     * the watchdog, destroys the easy device for the current host and shows the hint dialog. An
     * empty deviceId returns after the watchdog is cancelled.
     */
    @Override
    public void dealDeviceInfoCorrect(String deviceId) {
        BCLLog.d("[bindSubDevices] 不需要重新绑定设备");
        isAddAliDeviceCallBack = true;
        if (addAliDeviceSubscribe != null && !addAliDeviceSubscribe.isDisposed()) {
            addAliDeviceSubscribe.dispose();
        }
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        if (host != null) {
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice != null) {
                TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
            }
        }
        if (mContext != null && mView != null) {
            mView.hiddenProgressDialog();
            mView.showHintDialog();
        }
    }

    /**
     * Wraps the SDK kickoff in an Observable that emits one empty string on success and never
     * completes. Both failure overloads error with the bind-fail text. The parameter is used
     * rather than the field, though the caller passes the field.
     */
    private Observable<Object> kickOff(Host host) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> observableEmitter) throws Exception {
                LogUtils.d("开始踢出设备");
                TDDataSDK.getInstance().kickoff(host, new TDDataSDKLisenter.ListenerEx() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("踢出设备成功");
                        observableEmitter.onNext("");
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        LogUtils.d("踢出设备失败");
                        observableEmitter.onError(new Throwable(StringUtils.getString(R.string.dm_bind_fail)));
                    }

                    @Override
                    public void onFailed(int errCode) {
                        LogUtils.d("踢出设备失败");
                        observableEmitter.onError(new Throwable(StringUtils.getString(R.string.dm_bind_fail)));
                    }
                });
            }
        });
    }

    /**
     * Updates the strength indicator. An empty password calls setPasswordLv(false). Codes 1001,
     * 1002 and 1003 show weak, medium and strong, and 3001 and 3002 also show weak. Any other code
     * leaves the previous display as it is.
     */
    @Override
    public void checkPwdStrength(String pwd) {
        if ("".equals(pwd)) {
            mView.setPasswordLv(false);
        } else {
            mView.setPasswordLv(true);
            CheckPasswordStrength checkPwd = new CheckPasswordStrength();
            final int checkResult = checkPwd.checkPassword(pwd);

            switch (checkResult) {
                case 1001:
                    mView.showPwdStrength(R.mipmap.dm_password_lv_low, mContext
                                    .getResources().getString(R.string.dm_strength_status_weak),
                            R.color.red);
                    break;
                case 1002:
                    mView.showPwdStrength(R.mipmap.dm_password_lv_mi, mContext
                                    .getResources().getString(R.string.dm_strength_status_medium),
                            R.color.password_yellow);
                    break;
                case 1003:
                    mView.showPwdStrength(R.mipmap.dm_password_lv_hi, mContext
                                    .getResources().getString(R.string.dm_strength_status_strong),
                            R.color.password_blue);
                    break;
                case 3001:
                case 3002:
                    mView.showPwdStrength(R.mipmap.dm_password_lv_low, mContext
                                    .getResources().getString(R.string.dm_strength_status_weak),
                            R.color.red);
                    break;

            }
        }
    }

    /**
     * Prefills the form from scanned or shared text and settles the mode. Text that passes
     * checkIELength is a QR ID: the first 22 characters become the ID, the mode becomes 2001 and
     * the channel count comes from the native lookup. Share JSON gives either a masked shared ID
     * in mode 2001 or an address split into host and port. Null data keeps the given type, and
     * setAddEditView runs in every case.
     */
    @Override
    public void loadData(int type, String data, String productKey) {
        this.addFromType = type;
        if (data != null) {
            if (addFromType == 2007) {
                mView.hideTypeSelect(true);
            }
            if (QRCodeScanUtils.checkIELength(data)) {
                addFromType = 2001;
                String qrcodeDId = data.substring(0, 22);
                mView.setId(qrcodeDId);
                channelCount = getChannelCountQRcode(data);
            } else {
                if (QRCodeScanUtils.isShareJson(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // Spaces in the address are turned back into '+'. When fromShare is 1, the
                        // result is AES-decrypted before it is checked.
                        String deviceId = jsonObject.getString("address").replace(" ", "+");
                        if (jsonObject.has("fromShare") && jsonObject.getInt("fromShare") == 1) {
                            deviceId = AESUtil.decrypt(deviceId);
                        }
                        // A valid device ID is kept in full in shareProductId and shown masked,
                        // with "****" between the first and last four characters. A 22-character
                        // ID "1234567890123456789012" becomes "1234****9012".
                        if (CheckInput.checkDeviceId(deviceId)) {
                            this.addFromType = 2001;
                            this.shareProductId = deviceId;
                            smartIpcType = jsonObject.optInt("smartIpcType");
                            // 将产品ID屏蔽
                            String string;
                            int length = deviceId.length();
                            int position = length - 4;
                            string = deviceId.substring(0, 4) + "****" + deviceId.substring(position, length);

                            mView.setText4Share(string, jsonObject.getString("caption")
                                    , jsonObject.getString("username"));
                            hidePort = true;


                            mView.hidePortAndImg(true);
                        } else {
                            // Otherwise the address is split on ':'. A 22-digit first part, or any
                            // part that is not an IP, selects domain mode 2003, and an IP selects
                            // 2002. The port is the second part if it parses, and 3000 otherwise,
                            // so an IP followed by ":8000" gives mode 2002 with port 8000.
                            String[] deviceId_arr = deviceId.split(":");

                            if (deviceId_arr[0] != null && TextUtils.isDigitsOnly(deviceId_arr[0])
                                    && deviceId_arr[0].length() == 22) {
                                addFromType = 2003;
                            } else if (CheckInput.CheckIP(deviceId_arr[0])) {
                                addFromType = 2002;
                            } else {
                                addFromType = 2003;
                            }
                            int port = 3000;
                            if (deviceId_arr[0] != null && deviceId_arr.length > 1) {
                                try {
                                    port = Integer.parseInt(deviceId_arr[1]);
                                } catch (Exception e) {
                                }
                            }

                            hidePort = false;
                            smartIpcType = jsonObject.optInt("smartIpcType");
                            mView.hidePortAndImg(false);
                            mView.setText(deviceId_arr[0]
                                    , port
                                    , jsonObject.getString("caption")
                                    , jsonObject.getString("username"), "", "");
                        }
                        // channelCount is required. A missing key throws after the view has been
                        // filled, and the catch leaves the mode and the other fields as already
                        // set.
                        channelCount = jsonObject.getInt("channelCount");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        setAddEditView();
    }

    /**
     * Applies addFromType to the layout and to hidePort. Mode 2007 only sets hidePort and calls
     * showSNHideOthers, and a code not listed changes neither.
     */
    private void setAddEditView() {
        if (addFromType == 2001) {
            hidePort = true;
            mView.hidePortAndImg(true);
            mView.hideAutoSearch(false);
            mView.setIDorIPorDDNSText(mContext.getResources().getString(R.string.dm_device_add_enter_id));
        } else if (addFromType == 2002) {
            hidePort = false;
            mView.hidePortAndImg(false);
            mView.hideAutoSearch(false);
            mView.setIDorIPorDDNSText(mContext.getResources().getString(R.string.dm_device_add_enter_ip));
        } else if (addFromType == 2003) {
            hidePort = false;
            mView.hidePortAndImg(false);
            mView.hideAutoSearch(true);
            mView.setIDorIPorDDNSText(mContext.getResources().getString(R.string.dm_device_add_enter_domain));
        } else if (addFromType == 2006) {
            hidePort = true;
            mView.hidePortAndImg(true);
            mView.hideAutoSearch(false);
            mView.setIDorIPorDDNSText(mContext.getResources().getString(R.string.dm_device_add_enter_id));
        } else if (addFromType == 2007) {
            hidePort = true;
            mView.showSNHideOthers(true);
        }
    }

    /**
     * Asks the native library for host info about the QR text and reads channel_count. A null
     * reply, bad JSON or a missing key gives 0.
     */
    private int getChannelCountQRcode(String uid) {
        int channelCount = 0;
        String strJson = BusinessJNIAPI.GetInstance().buss_get_host_info_by_qrcode(uid);
        if (null == strJson) {
            L.e("strJson == null");
            return 0;
        }
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            channelCount = jsonObject.getInt("channel_count");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return channelCount;
    }

    //p2p,0 DDNS,1 unknown ,2
    private int checkDeviceAddress(String deviceId, String port) {
        // An all-digit string of exactly 22 characters is P2P; anything else goes to getDDNSInfo.
        if (TextUtils.isDigitsOnly(deviceId) && deviceId.length() == P2P_ID_LENGTH) {
            return 0;
        }
        return getDDNSInfo(deviceId, port);
    }

    //DDNS解析
    private int getDDNSInfo(String deviceId, String port) {

        // Only an address that contains ':' or is a valid IP is considered, so a bare domain name
        // returns 2 here. In domain mode, saveDevice does not depend on this result.
        if (!deviceId.contains(":") && !CheckInput.CheckIP(deviceId)) {
            return 2;
        }
        this.DDNSAddress = deviceId;
        if (!TextUtils.isEmpty(DDNSAddress) && !TextUtils.isEmpty(port) && TextUtils.isDigitsOnly(port)
                && (DDNSPortMin < Integer.parseInt(port)) && (Integer.parseInt(port) <= DDNSPortMax)) {
            this.DDNSPort = Integer.parseInt(port);
            return 1;
        }
        return 2;
    }

    /**
     * Replaces host with a new Host filled for the connection type. ALI and P2P set the same
     * fields, except that ALI also stores the device name; the owner is the shared marker when
     * shareProductId is set and the app device ID otherwise. DDNS hosts get a random ID. Mode 2006
     * points at the directory server from ActivityModeUtils and keeps the typed ID as the QR
     * string, while other modes use DDNSAddress and DDNSPort. A type that matches none of these
     * leaves only smartIpcType set.
     */
    private void createHost(int type, String id, String caption, String userName, String password, String port, String productKey, String deviceName) {
        this.host = new Host();
        if (type == ConnType.ALI.getValue()) {
            this.host.setStrId(id);
            this.host.setStrCaption(caption);
            this.host.setStrProductId(id);
            this.host.setPassword(password);
            this.host.setUsername(userName);
            this.host.setAddress("");
            this.host.setProductKey(productKey);
            this.host.setDeviceName(deviceName);
            if (this.shareProductId != null) {
                this.host.setStrOwnerId("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED");
            } else {
                this.host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
            }
            this.host.setStrDevTypeCaption(ConnType.ALI.getName());
            this.host.setiConnType(ConnType.ALI.getValue());
        } else if (type == ConnType.P2P.getValue()) {
            this.host.setStrId(id);
            this.host.setStrCaption(caption);
            this.host.setStrProductId(id);
            this.host.setPassword(password);
            this.host.setUsername(userName);
            this.host.setAddress("");
            this.host.setProductKey(productKey);
            if (this.shareProductId != null) {
                this.host.setStrOwnerId("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED");
            } else {
                this.host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
            }
            this.host.setStrDevTypeCaption(ConnType.P2P.getName());
            this.host.setiConnType(ConnType.P2P.getValue());
        } else if (type == ConnType.DDNS.getValue()) {
            if (addFromType == 2006) {
                DirectoryServerCfg direCfg = ActivityModeUtils.getActiveModeParam(mContext);
                // A UUID with its hyphens removed, giving 32 hex characters.
                String uuid = UUID.randomUUID().toString().replace("-", "");
                this.host.setStrId(uuid);
                this.host.setiSubConnType(SubConnType.ACTIVE.getValue());

                this.host.setStrQrcode(id);
                this.host.setStrCaption(caption);
                this.host.setAddress(direCfg.getDirectoryServerIp());
                this.host.setiPort(direCfg.getDirectoryServerPort());
                this.host.setServerPassword(direCfg.getDirectoryServerPassword());
                this.host.setServerUsername(direCfg.getDirectoryServerUsername());
                this.host.setiConnType(type);
                this.host.setPassword(password);
                this.host.setUsername(userName);
                this.host.setStrDevTypeCaption(SubConnType.ACTIVE.getName());
            } else {
                String uuid = UUID.randomUUID().toString().replace("-", "");
                this.host.setStrId(uuid);
                this.host.setStrCaption(caption);
                this.host.setAddress(DDNSAddress);
                this.host.setiPort(DDNSPort);
                this.host.setPassword(password);
                this.host.setUsername(userName);
                this.host.setiConnType(type);
                this.host.setiSubConnType(SubConnType.IPDOMAIN.getValue());
            }

            // This DDNS caption overwrites the ACTIVE caption set in the 2006 branch.
            this.host.setStrDevTypeCaption(ConnType.DDNS.getName());
        }
        this.host.setSmartIpcType(smartIpcType);
    }

    /**
     * Drops the view, Activity and model references and disposes the ALI add chain. The watchdog
     * and bind-round timers keep running; their view work is guarded by checks on mView or
     * mContext.
     */
    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }
        if (mContext != null) {
            mContext = null;
        }

        if (model != null) {
            model = null;
        }
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }
    }


    /**
     * True until onDetach clears the view.
     */
    @Override
    public boolean isViewAttach() {
        return mView != null;
    }
}
