/*
 * Gives the view three operations on a device transfer: check whether the device is shared, look
 * up a target user by contact, and send the transfer. The shared check depends on the host's
 * connection type. Ali hosts query bindings per channel through a staggered, concurrent RxJava
 * chain, while P2P and P2PPRO hosts read one share-user list. Results come back on SDK callbacks,
 * and each view call is guarded by a null check on mView, which onDetach clears, so answers that
 * arrive after detach are dropped. aliSubscribe holds the running Ali chain so that any channel
 * task can end it early.
 */
package com.LorsaLix.transfer.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.LorsaLix.R;
import com.LorsaLix.transfer.account.bean.P2PV3DCMChannelBean;
import com.LorsaLix.transfer.account.contract.P2PV3DCMDeviceTransferAccountContract;
import com.LorsaLix.transfer.account.model.P2PV3DCMDeviceTransferAccountModel;
import com.LorsaLix.transfer.verification.contract.P2PV3DCMDeviceTransferVerificationContract;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description : 设备转让 presenter
 */
public class P2PV3DCMDeviceTransferAccountPresenter implements P2PV3DCMDeviceTransferAccountContract.DCMDeviceTransferVerificationPresenter {
    /**
     * Encrypted and sent as both verificationCode and verificationCodeId in every transfer
     * request; no user-entered code is used.
     */
    private final String VISITOR_DEFAULT_CODE = "000000";
    /**
     * Set in the constructor and cleared by onDetach; every view call tests it, because SDK
     * callbacks can arrive after detach.
     */
    private P2PV3DCMDeviceTransferAccountContract.DCMDeviceTransferVerificationView mView;
    /**
     * Created in the constructor; once onDetach nulls it, deviceTransfer returns early.
     */
    private P2PV3DCMDeviceTransferAccountContract.DCMDeviceTransferVerificationModel model;
    /**
     * Used to read the logged-in user and the sender's account string; onDetach nulls it.
     */
    private Context mContext;
    /**
     * Disposable of the current Ali shared-check chain, set in doOnSubscribe. Channel tasks test
     * it before querying and before reporting, and they dispose it after reporting sharing or a
     * failure, so tasks that check afterwards skip both their query and their report.
     */
    private Disposable aliSubscribe;

    public P2PV3DCMDeviceTransferAccountPresenter(P2PV3DCMDeviceTransferAccountContract.DCMDeviceTransferVerificationView view, Context context) {
        this.mView = view;
        this.model = new P2PV3DCMDeviceTransferAccountModel();
        this.mContext = context;
    }

    @Override
    public void checkIsShared(Host mHost) {
        // A null host returns before the dialog is shown and leads to no view call.
        if (null == mHost) {
            BCLLog.e("mHost == null");
            return;
        }

        if (null != mView) {
            mView.showMyProgressDialog();
        }

        // Connection types other than ALI, P2P and P2PPRO match neither branch.
        if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            checkAliIsShared(mHost);
        } else if (mHost.getiConnType() == TDEnumeration.ConnType.P2P.getValue() || mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            checkP2pIsShared(mHost);
        }
    }

    @Override
    public void getUserInfoByContact(String userSession, int searchType, String contactStr) {
        // An empty session or contact returns without any view call. userSession is only tested
        // for emptiness and is not passed to the SDK.
        if (TextUtils.isEmpty(userSession)) {
            BCLLog.e("TextUtils.isEmpty(strId)");
            return;
        }

        if (TextUtils.isEmpty(contactStr)) {
            BCLLog.e("TextUtils.isEmpty(contactStr)");
            return;
        }

        TDDataSDK.getInstance().getUserInfoByContact(searchType, contactStr, new TDSDKListener.TDGetUserInfoByContactCallBack() {
            @Override
            public void onSuccess(String strId, String strUserName, String strAccount, String strEmailId, String strCountryCode) {
                // Drops the answer if the view was detached while the lookup was in flight.
                if (!isViewAttach()) {
                    return;
                }

                if (null != mView) {
                    mView.hiddenProgressDialog();
                    String userEmail = strEmailId;
                    // Only a non-empty email is lowercased; a null or empty value is passed on
                    // unchanged.
                    if(!TextUtils.isEmpty(strEmailId)){
                        userEmail = strEmailId.toLowerCase();
                    }
                    mView.getUserInfoByContactSuccess(strId, strUserName, strAccount, userEmail, strCountryCode);
                }
            }

            @Override
            public void onError(int code) {
                if (!isViewAttach()) {
                    return;
                }

                if (null != mView) {
                    mView.hiddenProgressDialog();
                    // The raw SDK error code is handed on; turning it into text is up to the view.
                    mView.getUserInfoByContactFailure(code);
                }
            }
        });
    }

    @Override
    public void deviceTransfer(final Host mHost, int searchType, String strId, String strAccountContent) {
        // Each failed precondition is only logged and returns before the progress dialog appears,
        // so the view gets no callback.
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        if (null == mContext) {
            BCLLog.e("mContext == null");
            return;
        }

        if (null == model) {
            BCLLog.e("model == null");
            return;
        }

        if (null == mHost) {
            BCLLog.e("mHost == null");
            return;
        }

        if (TextUtils.isEmpty(strId)) {
            BCLLog.e("TextUtils.isEmpty(targetId)");
            return;
        }

        if (TextUtils.isEmpty(strAccountContent)) {
            BCLLog.e("TextUtils.isEmpty(contactStr)");
            return;
        }

        // The sender is the logged-in user read through the context; a missing user or an empty id
        // stops the transfer.
        final User user = LoginUtils.getUserInfo(mContext);
        if (null == user || TextUtils.isEmpty(user.getStrId())) {
            BCLLog.e("user == null || TextUtils.isEmpty(user.getStrId())");
            return;
        }

        // Final copy so the anonymous listener below can capture the target id.
        final String targetId = strId;

        // The sender account in the request is whatever AppMacro.getUserName derives from the
        // context and user.
        String strUserEmail = AppMacro.getUserName(mContext, user);
        // Every value goes through the SDK's getAesEncrypt before it is put in the map. The
        // exceptions are the empty PK and DN sent for non-Ali hosts and channelCount, which stay
        // plain.
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", TDDataSDK.getInstance().getAesEncrypt(mHost.getStrId()));
        map.put("userId", TDDataSDK.getInstance().getAesEncrypt(user.getStrId()));
        map.put("userAccount", TDDataSDK.getInstance().getAesEncrypt(strUserEmail));
        map.put("targetId", TDDataSDK.getInstance().getAesEncrypt(strId));
        map.put("targetAccount", TDDataSDK.getInstance().getAesEncrypt(strAccountContent));
        map.put("verificationCode", TDDataSDK.getInstance().getAesEncrypt(VISITOR_DEFAULT_CODE));
        map.put("verificationCodeId", TDDataSDK.getInstance().getAesEncrypt(VISITOR_DEFAULT_CODE));
        // Only Ali hosts send product key and device name; other connection types still send both
        // keys, with empty values.
        if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            map.put("PK", TDDataSDK.getInstance().getAesEncrypt(mHost.getProductKey()));
            map.put("DN", TDDataSDK.getInstance().getAesEncrypt(mHost.getDeviceName()));
        } else {
            map.put("PK", "");
            map.put("DN", "");
        }
        // 单目IPC 通道数传 0
        if (mHost.getiDevTypeId() == Enum.DevType.IpCamera.getValue() && !TDDataSDK.getInstance().isBinocularDevice(mHost)) {
            map.put("channelCount", "0");
        } else {
            map.put("channelCount", String.valueOf(mHost.getiChannelCount()));
        }

        // Shown only after every check passes; both listener branches hide it again.
        mView.showMyProgressDialog();

        model.deviceTransfer(map, new P2PV3DCMDeviceTransferVerificationContract.DCMDeviceTransferVerificationListener() {
            @Override
            public void deviceTransferSuccess() {
                // mView is read when the callback runs, so a transfer that finishes after onDetach
                // changes nothing on screen.
                if (null != mView) {
                    mView.hiddenProgressDialog();

                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_success));
                    mView.gotoDeviceAndRefresh();//设备转让成功，更新deviceList

                    // 发送JPush消息
                    if (null == user || TextUtils.isEmpty(user.getStrId())) {
                        BCLLog.e("user == null || TextUtils.isEmpty(user.getStrId())");
                        return;
                    }

                    // Runs after the navigation call, using the sender's id and the target id
                    // captured when the request was built.
                    mView.sendJPushTransferDeviceMsg(mHost, user.getStrId(), targetId);
                }
            }

            @Override
            public void deviceTransferFail(int errorCode) {
                if (null != mView) {
                    mView.hiddenProgressDialog();

                    // An error code of -21 selects the code-error message; every other code gets
                    // the generic transfer-failure message.
                    if (errorCode == -21) {
                        mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_code_error));
                    } else {
                        mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_fail));
                    }
                }
            }
        });
    }

    /**
     * Reached from checkIsShared for ALI hosts; a null host is only logged.
     */
    private void checkAliIsShared(Host mHost) {
        if (null == mHost) {
            BCLLog.e("mHost == null");
            return;
        }

        List<Channel> allChannels = TDDataSDK.getInstance().getAllChannels(mHost.getStrId());
        // A device with no channels counts as not shared and goes straight to onNotSharedToUser,
        // without starting the Rx chain.
        if (null == allChannels || allChannels.isEmpty()) {
            if (null != mView) {
                mView.onNotSharedToUser();
            }
            return;
        }

        if (null != mView) {
            mView.showMyProgressDialog();
        }
        // Maps the three outcomes to the view. Not shared calls onNotSharedToUser, while shared
        // and failure each hide the dialog and show their own toast.
        getAliHaveShared(allChannels, new P2PV3DCMDeviceTransferAccountContract.CheckSharedCallBack() {
            @Override
            public void onNotShared() {
                if (null != mView) {
                    mView.onNotSharedToUser();
                }
            }

            @Override
            public void onHaveShared() {
                if (null != mView) {
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_shared));
                }
            }

            @Override
            public void onGetSharedFail() {
                if (null != mView) {
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_get_user_failed));
                }
            }
        });
    }

    private void getAliHaveShared(List<Channel> allChannels, P2PV3DCMDeviceTransferAccountContract.CheckSharedCallBack checkSharedCallBack) {
        // With no callback there is nowhere to report to, so nothing is queried.
        if (null == checkSharedCallBack) {
            BCLLog.e("checkSharedCallBack == null");
            return;
        }

        // A null or empty list reports failure, not "not shared".
        if (null == allChannels || allChannels.size() == 0) {
            BCLLog.e("allChannels == null || allChannels.size() == 0");
            checkSharedCallBack.onGetSharedFail();
            return;
        }

        // Wraps each non-null channel with its position in allChannels. A null entry is skipped
        // but still uses up its index, e.g. [a, null, c] gives beans with indexes 0 and 2.
        List<P2PV3DCMChannelBean> dcmChannelBeanList = new ArrayList<>();
        for (int i = 0; i < allChannels.size(); i++) {
            Channel channel = allChannels.get(i);
            if (null == channel) {
                continue;
            }

            P2PV3DCMChannelBean dcmChannelBean = new P2PV3DCMChannelBean();
            dcmChannelBean.setIndex(i);
            dcmChannelBean.setChannel(channel);
            dcmChannelBeanList.add(dcmChannelBean);
        }

        // Each bean becomes its own Observable subscribed on the computation scheduler and merged
        // by flatMap, so the channel queries overlap. The outer chain completes only after every
        // inner emitter has completed.
        Observable.fromIterable(dcmChannelBeanList)
                .flatMap(new Function<P2PV3DCMChannelBean, ObservableSource<? extends P2PV3DCMChannelBean>>() {
                    @Override
                    public ObservableSource<? extends P2PV3DCMChannelBean> apply(final P2PV3DCMChannelBean dcmChannelBean) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<P2PV3DCMChannelBean>() {
                            @Override
                            public void subscribe(ObservableEmitter<P2PV3DCMChannelBean> observableEmitter) throws Exception {
                                // A bean without a channel reports failure and ends the whole
                                // chain, if the chain is still running.
                                if (null == dcmChannelBean || null == dcmChannelBean.getChannel()) {
                                    BCLLog.e("dcmChannelBean == null || dcmChannelBean.getChannel() == null");

                                    if (null != aliSubscribe && !aliSubscribe.isDisposed()) {
                                        if (null != checkSharedCallBack) {
                                            checkSharedCallBack.onGetSharedFail();
                                        }

                                        aliSubscribe.dispose();
                                    }
                                    return;
                                }

                                // 按通道序号错开请求
                                long sleepIndex = dcmChannelBean.getIndex() * 20;
                                // The delay is the bean index times 20 ms, e.g. index 3 waits 60
                                // ms. An interrupt only prints the stack trace, and the query
                                // still goes ahead.
                                try {
                                    Thread.sleep(sleepIndex);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                // If another task has already disposed the chain, this task sends
                                // no query and leaves its emitter open; nothing downstream is
                                // listening any more.
                                if (null != aliSubscribe && !aliSubscribe.isDisposed()) {
                                    TDDataSDK.getInstance().getListBindingWithIotId(dcmChannelBean.getChannel().getStrId(), new TDSDKListener.TDGetShareChannelsUserCallBack() {
                                        @Override
                                        public void onSuccess(JSONArray jsonArray) {
                                            // A channel with no bindings counts as not shared for
                                            // that channel: its emitter completes.
                                            if (null == jsonArray || jsonArray.length() <= 0) {
                                                observableEmitter.onComplete();
                                                return;
                                            }

                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                                if (null == jsonObject) {
                                                    continue;
                                                }

                                                // optString and optInt return an empty string and 0
                                                // when a key is missing, so an entry without owned
                                                // reads as owned == 0. The first entry whose iotId
                                                // equals this channel's id with owned 0 reports
                                                // shared and disposes the chain.
                                                String iotId = jsonObject.optString("iotId");
                                                int owned = jsonObject.optInt("owned");
                                                if (iotId.equals(dcmChannelBean.getChannel().getStrId()) && owned == 0) {
                                                    if (null != aliSubscribe && !aliSubscribe.isDisposed()) {
                                                        if (null != checkSharedCallBack) {
                                                            checkSharedCallBack.onHaveShared();
                                                        }

                                                        aliSubscribe.dispose();
                                                    }
                                                    return;
                                                }
                                            }

                                            // A channel's emitter completes here or when it has no
                                            // bindings. Only the completion of all of them
                                            // reaches doOnComplete.
                                            observableEmitter.onComplete();
                                        }

                                        @Override
                                        public void onError(int i) {
                                            // An SDK error on any channel reports failure and
                                            // disposes the chain, so the other channels' results
                                            // are not awaited.
                                            if (null != aliSubscribe && !aliSubscribe.isDisposed()) {
                                                if (null != checkSharedCallBack) {
                                                    checkSharedCallBack.onGetSharedFail();
                                                }

                                                aliSubscribe.dispose();
                                            }
                                        }
                                    });
                                }
                            }
                        }).subscribeOn(Schedulers.computation());
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // subscribeOn delivers onSubscribe on the calling thread before it schedules
                    // the work, so aliSubscribe is set before any channel task tests it.
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        aliSubscribe = disposable;
                    }
                })
                .doOnComplete(new Action() {
                    // Reached only when every channel's emitter completed with no match and no
                    // error; observeOn puts this on the main thread.
                    @Override
                    public void run() throws Exception {
                        if (null != checkSharedCallBack) {
                            checkSharedCallBack.onNotShared();
                        }
                    }
                })
                .subscribe();
    }

    private void checkP2pIsShared(Host mHost) {
        if (null == mHost) {
            BCLLog.e("mHost == null");
            return;
        }

        // One query covers the whole host and returns entries that each hold a users array. Any
        // user with a non-empty userId means the device is shared, and the first such user ends
        // the scan.
        TDDataSDK.getInstance().getShareChannelsUser(mHost.getStrId(), new TDSDKListener.TDGetShareChannelsUserCallBack() {
            @Override
            public void onSuccess(JSONArray jsonArray1) {
                if(null == jsonArray1){
                    BCLLog.e("jsonArray1 == null");
                    return;
                }

                if (!isViewAttach()) {
                    return;
                }

                for (int j = 0; j < jsonArray1.length(); j++) {
                    JSONObject jsonObject2 = jsonArray1.optJSONObject(j);
                    if (null == jsonObject2) {
                        BCLLog.e("jsonObject2 == null");
                        continue;
                    }

                    JSONArray jsonArray = jsonObject2.optJSONArray("users");
                    if (null == jsonArray) {
                        BCLLog.e("jsonArray == null");
                        continue;
                    }

                    for (int k = 0; k < jsonArray.length(); k++) {
                        JSONObject jsonObject3 = jsonArray.optJSONObject(k);
                        if (null == jsonObject3) {
                            BCLLog.e("jsonObject3 == null");
                            continue;
                        }

                        String userId = jsonObject3.optString("userId");
                        if (!TextUtils.isEmpty(userId)) {
                            if (null != mView) {
                                mView.hiddenProgressDialog();
                                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_shared));
                            }
                            return;
                        }
                    }
                }

                // Reached when no entry held a user with an id, which includes an empty array.
                if (null != mView) {
                    mView.onNotSharedToUser();
                }
            }

            @Override
            public void onError(int i) {
                // The SDK error code is not shown; the view gets the generic lookup-failure toast.
                if (!isViewAttach()) {
                    return;
                }

                if (null != mView) {
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_get_user_failed));
                }
            }
        });
    }

    @Override
    public void onDetach() {
        // Drops the view, context and model. Callbacks still in flight then find mView null and do
        // nothing, and later deviceTransfer calls return at their first check.
        if (null != mView) {
            mView = null;
        }

        if (null != mContext) {
            mContext = null;
        }

        if (null != model) {
            model = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        // True from construction until onDetach clears mView.
        return (mView != null);
    }
}
