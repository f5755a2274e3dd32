/*
 * Runs the transfer screen's logic in three steps that the view triggers separately: checking
 * whether the device is still shared with other users, looking up the target user by contact, and
 * sending the transfer. The share check forks on connection type. ALI-type devices query each
 * channel's binding list through a staggered Rx stream that stops at the first decisive answer.
 * P2P devices read one list of shared users. Every view call is guarded by a null check on mView,
 * so SDK results that arrive after onDetach are dropped. The transfer builds AES-encrypted request
 * headers and hands them to the model.
 */
package com.torreZa.transfer.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.torreZa.R;
import com.LorsaLix.transfer.account.bean.P2PV3DCMChannelBean;
import com.torreZa.transfer.account.contract.DCMDeviceTransferAccountContract;
import com.torreZa.transfer.account.model.DCMDeviceTransferAccountModel;
import com.torreZa.transfer.verification.contract.DCMDeviceTransferVerificationContract;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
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

public class DCMDeviceTransferAccountPresenter implements DCMDeviceTransferAccountContract.DCMDeviceTransferVerificationPresenter {

    private Context mContext;
    private DCMDeviceTransferAccountContract.DCMDeviceTransferVerificationView mView;
    /**
     * Created in the constructor and cleared in onDetach. deviceTransfer refuses to run without
     * it.
     */
    private DCMDeviceTransferAccountContract.DCMDeviceTransferVerificationModel model;
    /**
     * Sent, encrypted, as both verificationCode and verificationCodeId in every transfer request.
     */
    private final String VISITOR_DEFAULT_CODE = "000000";//访客验证码（默认）
    /**
     * Handle of the running ALI share check. doOnSubscribe sets it, and each per-channel step
     * reads it: a step stops querying once it is disposed. The first channel that finds a share or
     * an error disposes it. A new check overwrites it.
     */
    private Disposable aliSubscribe;

    /**
     * The model is always the concrete DCMDeviceTransferAccountModel. The view and context are
     * held until onDetach clears them.
     */
    public DCMDeviceTransferAccountPresenter(DCMDeviceTransferAccountContract.DCMDeviceTransferVerificationView mView, Context mContext) {
        this.mView = mView;
        model = new DCMDeviceTransferAccountModel();
        this.mContext = mContext;
    }

    /**
     * Shows the progress dialog, then dispatches by connection type. A host whose type is neither
     * ALI, P2P nor P2PPRO gets no query.
     */
    @Override
    public void checkIsShared(Host mHost) {
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }

        if (mView != null) {
            mView.showMyProgressDialog();
        }

        if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {//阿里设备
            checkAliIsShared(mHost);
        } else if (mHost.getiConnType() == TDEnumeration.ConnType.P2P.getValue() ||
                mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            checkP2pIsShared(mHost);
        }
    }

    /*
     * 阿里设备：检查设备各通道是否已共享
     */
    private void checkAliIsShared(Host mHost) {
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }

        // Channels come from the SDK by host id. With none, the device counts as not shared and
        // the view is told directly, without starting the Rx check.
        List<Channel> allChannels = TDDataSDK.getInstance().getAllChannels(mHost.getStrId());
        if (allChannels == null || allChannels.isEmpty()) {
            if (mView != null) {
                mView.onNotSharedToUser();
            }
            return;
        }

        if (mView != null) {
            mView.showMyProgressDialog();
        }

        // Maps the outcomes to the view. Not shared lets the view go on to the next step. Shared,
        // or a failed query, hides the dialog and shows a toast.
        getAliHaveShared(allChannels, new DCMDeviceTransferAccountContract.CheckSharedCallBack() {
            @Override
            public void onNotShared() {
                if (mView != null) {
                    mView.onNotSharedToUser();
                }
            }

            @Override
            public void onHaveShared() {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_shared));
                }
            }

            @Override
            public void onGetSharedFail() {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_get_user_failed));
                }
            }
        });
    }

    /**
     * Queries each channel's binding list in parallel. A channel that finds a share or gets an
     * error reports onHaveShared or onGetSharedFail and disposes the stream, so channels still
     * waiting send no request. onNotShared is reported once every channel's stream has completed.
     */
    private void getAliHaveShared(List<Channel> allChannels, DCMDeviceTransferAccountContract.CheckSharedCallBack checkSharedCallBack) {
        if (checkSharedCallBack == null) {
            BCLLog.e("checkSharedCallBack == null");
            return;
        }

        // Here an empty list counts as a failure. checkAliIsShared handles that case itself
        // beforehand, as not shared.
        if (allChannels == null || allChannels.size() == 0) {
            BCLLog.e("allChannels == null || allChannels.size() == 0");
            checkSharedCallBack.onGetSharedFail();
            return;
        }

        // Wraps each non-null channel with its position in allChannels, which sets its start delay
        // below. Null entries are skipped but still use up an index, e.g. channels [A, null, C]
        // give indices 0 and 2.
        List<P2PV3DCMChannelBean> channelBeans = new ArrayList<>();
        for (int i = 0; i < allChannels.size(); i++) {
            Channel mChannel = allChannels.get(i);
            if (mChannel != null) {
                P2PV3DCMChannelBean channelBean = new P2PV3DCMChannelBean();
                channelBean.setIndex(i);
                channelBean.setChannel(mChannel);
                channelBeans.add(channelBean);
            }
        }

        // Final copy so the anonymous Rx and SDK callbacks below can capture it.
        final DCMDeviceTransferAccountContract.CheckSharedCallBack checkSharedCallBack2 = checkSharedCallBack;

        // flatMap merges one inner Observable per channel. None of them ever emits an item, so the
        // outer stream can only complete, and only after every inner one has completed.
        Observable.fromIterable(channelBeans)
                .flatMap(new Function<P2PV3DCMChannelBean, ObservableSource<? extends P2PV3DCMChannelBean>>() {
                    @Override
                    public ObservableSource<? extends P2PV3DCMChannelBean> apply(final P2PV3DCMChannelBean dcmChannelBean) throws Exception {
                        //将事件的发送放在flatMap中，每次发送后延时与index成正比
                        return Observable.create(new ObservableOnSubscribe<P2PV3DCMChannelBean>() {
                            @Override
                            public void subscribe(final ObservableEmitter<P2PV3DCMChannelBean> emitter) throws Exception {
                                if (dcmChannelBean == null || dcmChannelBean.getChannel() == null) {
                                    BCLLog.e("dcmChannelBean == null || dcmChannelBean.getChannel() == null");
                                    if (aliSubscribe != null && !aliSubscribe.isDisposed()) {
                                        if (checkSharedCallBack2 != null) {
                                            checkSharedCallBack2.onGetSharedFail();
                                        }
                                        aliSubscribe.dispose();
                                    }
                                    return;
                                }
                                //每次喷射出数据，都延时一段时间
                                long delay = 20 * dcmChannelBean.getIndex();
                                // Sleeps 20 ms per index to stagger the SDK requests on the
                                // computation threads, e.g. index 0 queries at once and index 3
                                // waits 60 ms. An interrupt just cuts the wait short.
                                try {
                                    Thread.sleep(delay);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                // If another channel reported during the wait, the stream is
                                // already disposed and this channel sends no request.
                                if (aliSubscribe == null || aliSubscribe.isDisposed()) {
                                    return;
                                }

                                // Asks for the binding list of this channel's iot id. The reply
                                // decides whether this channel's emitter completes or is left
                                // open.
                                TDDataSDK.getInstance().getListBindingWithIotId(dcmChannelBean.getChannel().getStrId(), new TDSDKListener.TDGetShareChannelsUserCallBack() {
                                    @Override
                                    public void onSuccess(JSONArray jsonArray) {
                                        // A null or empty binding list means this channel has no
                                        // share, so its stream completes.
                                        if (jsonArray == null || jsonArray.length() <= 0) {
                                            emitter.onComplete();
                                            return;
                                        }
                                        // A share is an entry for this same iot id with owned
                                        // equal to 0. The disposed check keeps a channel from
                                        // reporting once the stream is already disposed. This
                                        // emitter is left uncompleted, so onNotShared cannot
                                        // follow.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                                            if (jsonObject != null) {
                                                String iotId = jsonObject.optString("iotId");
                                                int owned = jsonObject.optInt("owned");
                                                if (iotId.equals(dcmChannelBean.getChannel().getStrId()) && owned == 0) {
                                                    if (aliSubscribe != null && !aliSubscribe.isDisposed()) {
                                                        if (checkSharedCallBack2 != null) {
                                                            checkSharedCallBack2.onHaveShared();
                                                        }
                                                        aliSubscribe.dispose();
                                                    }
                                                    return;
                                                }
                                            }
                                        }
                                        // No matching entry was found, so this channel counts as
                                        // unshared and its stream completes.
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onError(int i) {
                                        // An SDK error on any one channel fails the whole check.
                                        // The emitter stays open, so onNotShared cannot fire, and
                                        // disposal stops channels still waiting.
                                        if (aliSubscribe != null && !aliSubscribe.isDisposed()) {
                                            if (checkSharedCallBack2 != null) {
                                                checkSharedCallBack2.onGetSharedFail();
                                            }
                                            aliSubscribe.dispose();
                                        }
                                    }
                                });
                            }
                        }).subscribeOn(Schedulers.computation());
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Stores the handle the per-channel steps check. It is set when subscribe is
                    // called, before the scheduled channel work starts, so the check in those
                    // steps sees it.
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        aliSubscribe = disposable;
                    }
                })
                .doOnComplete(new Action() {
                    // Runs on the main thread because of observeOn. It is reached only when every
                    // channel completed without a share and the stream was not disposed.
                    @Override
                    public void run() throws Exception {
                        if (checkSharedCallBack2 != null) {
                            checkSharedCallBack2.onNotShared();
                        }
                    }
                })
                .subscribe();
    }

    /*
     * 判断此设备否是已经共享p2p
     */
    private void checkP2pIsShared(Host mHost) {
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }
        // Fetches the device's share list. A reply in which any channel lists a user with a
        // non-empty userId counts as shared.
        TDDataSDK.getInstance().getShareChannelsUser(mHost.getStrId(), new TDSDKListener.TDGetShareChannelsUserCallBack() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (jsonArray == null) {
                    BCLLog.e("jsonArray1 == null");
                    return;
                }
                if (!isViewAttach()) {
                    return;
                }

                // The reply is an array of channel objects, each with a "users" array of objects
                // carrying "userId". Malformed entries are skipped rather than treated as errors.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                    if (jsonObject2 == null) {
                        BCLLog.e("jsonObject2 == null");
                        continue;
                    }
                    JSONArray jsonArray1 = jsonObject2.optJSONArray("users");
                    if (jsonArray1 == null) {
                        BCLLog.e("jsonArray == null");
                        continue;
                    }
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        JSONObject jsonObject3 = jsonArray1.optJSONObject(j);
                        if (jsonObject3 == null) {
                            BCLLog.e("jsonObject3 == null");
                            continue;
                        }
                        String userId = jsonObject3.optString("userId");
                        if (!TextUtils.isEmpty(userId)) {
                            if (mView != null) {
                                mView.hiddenProgressDialog();
                                mView.showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_shared));
                            }
                            // The first non-empty userId settles the result, and the remaining
                            // entries are not read.
                            return;
                        }
                    }
                }

                // Reached when no channel lists a user, including an empty reply, so the view may
                // proceed.
                if (mView != null) {
                    mView.onNotSharedToUser();
                }
            }

            @Override
            public void onError(int i) {
                // A failed query hides the dialog and shows the same failure toast used by the ALI
                // path.
                if (!isViewAttach()) {
                    return;
                }
                if (mView != null) {
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_get_user_failed));
                }
            }
        });
    }

    /**
     * Both strings must be non-empty or the call returns silently. The SDK looks the user up by
     * contact type and strName.
     */
    @Override
    public void getUserInfoByContact(String strId, int iContactType, String strName) {
        if (TextUtils.isEmpty(strId)) {
            BCLLog.e("TextUtils.isEmpty(strId)");
            return;
        }

        if (TextUtils.isEmpty(strName)) {
            BCLLog.e("TextUtils.isEmpty(contactStr)");
            return;
        }

        TDDataSDK.getInstance().getUserInfoByContact(iContactType, strName, new TDSDKListener.TDGetUserInfoByContactCallBack() {
            @Override
            public void onSuccess(String strUserID, String strUserName, String strTel, String strEmail, String strHeaderIcon) {
                // The view may have detached while the lookup was in flight.
                if (!isViewAttach()) {
                    return;
                }
                if (mView != null) {
                    mView.hiddenProgressDialog();

                    // The email is lowercased before it reaches the view, so mixed-case input
                    // arrives all lowercase.
                    if (!TextUtils.isEmpty(strEmail)) {
                        strEmail = strEmail.toLowerCase();
                    }

                    mView.getUserInfoByContactSuccess(strUserID, strUserName, strTel, strEmail, strHeaderIcon);
                }
            }

            @Override
            public void onError(int iErrId) {
                if (!isViewAttach()) {
                    return;
                }
                if (mView != null) {
                    mView.hiddenProgressDialog();

                    mView.getUserInfoByContactFailure(iErrId);
                }
            }
        });

    }

    /**
     * Every argument, the context, the model and a logged-in user with an id must be present.
     * Otherwise the call logs and returns before showing any dialog.
     */
    @Override
    public void deviceTransfer(final Host mHost, final int iContactType, final String targetId, final String contactStr) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }

        if (model == null) {
            BCLLog.e("model == null");
            return;
        }

        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }

        if (TextUtils.isEmpty(targetId)) {
            BCLLog.e("TextUtils.isEmpty(targetId)");
            return;
        }

        if (TextUtils.isEmpty(contactStr)) {
            BCLLog.e("TextUtils.isEmpty(contactStr)");
            return;
        }
        // Final so the success callback can reuse the same user's id for the push message and the
        // operation log.
        final User user = LoginUtils.getUserInfo(mContext);
        if (user == null || TextUtils.isEmpty(user.getStrId())) {
            BCLLog.e("user == null || TextUtils.isEmpty(user.getStrId())");
            return;
        }
        String userName = AppMacro.getUserName(mContext, user);
        // All values except channelCount and the blank PK and DN pass through the SDK's AES helper
        // before sending.
        Map<String, String> transferHeaders = new HashMap<>();
        transferHeaders.put("deviceId", TDDataSDK.getInstance().getAesEncrypt(mHost.getStrId()));
        transferHeaders.put("userId", TDDataSDK.getInstance().getAesEncrypt(user.getStrId()));
        transferHeaders.put("userAccount", TDDataSDK.getInstance().getAesEncrypt(userName));
        transferHeaders.put("targetId", TDDataSDK.getInstance().getAesEncrypt(targetId));
        transferHeaders.put("targetAccount", TDDataSDK.getInstance().getAesEncrypt(contactStr));//被转让用户名
        transferHeaders.put("verificationCode", TDDataSDK.getInstance().getAesEncrypt(VISITOR_DEFAULT_CODE));
        //验证码id，转让时固定为默认值
        transferHeaders.put("verificationCodeId", TDDataSDK.getInstance().getAesEncrypt(VISITOR_DEFAULT_CODE));

        //阿里设备
        if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            // Only ALI devices carry a product key and device name. Other types send both keys as
            // plain empty strings.
            transferHeaders.put("PK", TDDataSDK.getInstance().getAesEncrypt(mHost.getProductKey()));//产品key
            transferHeaders.put("DN", TDDataSDK.getInstance().getAesEncrypt(mHost.getDeviceName()));//设备名称
        } else {
            transferHeaders.put("PK", "");//产品key
            transferHeaders.put("DN", "");//设备名称
        }

        //非双目的IPC通道数传0，其他设备传实际通道数
        if (mHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() && !TDDataSDK.getInstance().isBinocularDevice(mHost)) {
            // For example, a binocular IPC with 2 channels sends "2", while a single-lens IPC
            // sends "0" whatever its channel count.
            transferHeaders.put("channelCount", "0");
        } else {
            transferHeaders.put("channelCount", String.valueOf(mHost.getiChannelCount()));
        }
        // The dialog appears only after all checks pass, and each model callback hides it again.
        mView.showMyProgressDialog();
        model.deviceTransfer(transferHeaders, new DCMDeviceTransferVerificationContract.DCMDeviceTransferVerificationListener() {
            @Override
            public void deviceTransferSuccess() {
                // On success: toast, then navigation, then the push notice to the target and the
                // log entry. The last two use the captured host, target id and contact string.
                if (mView != null) {
                    mView.hiddenProgressDialog();

                    mView.showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_success));

                    mView.gotoDeviceAndRefresh();

                    if (user == null || TextUtils.isEmpty(user.getStrId())) {
                        BCLLog.e("user == null || TextUtils.isEmpty(user.getStrId())");
                        return;
                    }
                    //极光发送收信提醒
                    mView.sendJPushTransferDeviceMsg(mHost, user.getStrId(), targetId);

                    //添加操作日志
                    mView.aliDeviceAddOperationLogs(mHost, user.getStrId(), contactStr);
                }
            }

            @Override
            public void deviceTransferFail(int iErrId) {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                    // Error id -21 gets the code-error message. Every other id gets the generic
                    // failure message.
                    if (iErrId == -21) {
                        mView.showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_code_error));
                    } else {
                        mView.showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_fail));
                    }
                }
            }
        });
    }

    /**
     * After this, isViewAttach returns false, deviceTransfer returns at its first check, and
     * callbacks still in flight skip their view calls.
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
    }

    /**
     * Callbacks use this to drop results once onDetach has cleared the view.
     */
    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

}
