/*
 * Coordinates sharing a device and its channels with another account, between a view, an
 * auth-module provider resolved through ARouter, the data SDK and a model that queries paid share
 * limits. Loading permissions is a two-step chain: the default share template is fetched, then the
 * permission list, and the view gets both together. Before sharing, checkShareNum counts the
 * existing share users for each channel and checks each count against a free or paid limit, then
 * calls startShare on the view. Each of the two share paths ends in setShareAuthWithParam, which
 * closes the progress dialog and reports the result. onDetach clears the view, and every async
 * callback checks for it before touching the UI.
 */
package com.braleria.sharedevicephone.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.ChangeBindDevice;
import com.mobile.basesdk.bean.DeviceAddParams;
import com.mobile.basesdk.bean.MigrateUser;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.callback.AuthListListener;
import com.mobile.commonlibrary.business.authModule.callback.DefaultShareAuthListener;
import com.mobile.commonlibrary.business.authModule.callback.SetDefaultShareAuthListener;
import com.mobile.commonlibrary.business.authModule.callback.ShareAuthLinstener;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.OperationTypeEnum;
import com.mobile.tddatasdk.bean.UserOperationInfoParamModel;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.R;
import com.belrotor.common.bean.ResponseActiveSimple;
import com.braleria.common.bean.ShareBindingInfo;
import com.braleria.common.bean.ShareUserInfo;
import com.braleria.sharedevice.contract.SMAuthSetTemplateContract;
import com.braleria.sharedeviceAliAndPro.view.SMsharedeviceAliAndProActivity;
import com.braleria.sharedevicephone.contract.SMShareDevicePhoneContract;
import com.braleria.sharedevicephone.model.SMShareDevicePhoneModel;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most flows open the view's progress dialog before an async call. The matching callback closes
 * it, or a later step in the same chain does.
 */
public class SMShareDevicePhonePresenter implements SMShareDevicePhoneContract.SMShareDevicePhonePresenter {
    private Context mContext;
    private SMShareDevicePhoneContract.SMShareDevicePhoneView mView;
    private SMShareDevicePhoneContract.SMShareDevicePhoneModel model;
    /**
     * Resolved once in the constructor from a route path. Each method that uses it checks it for
     * null, logs and returns before calling it.
     */
    private final AuMAuthProvider auMAuthProvider;
    /**
     * Counts how many channels have answered in the current checkShareNum round. checkShareNum
     * resets it to 0 before the queries start, and checkAliResult compares it with the channel
     * list size to decide when the round is complete.
     */
    private int shareChannels;

    /**
     * The model is created here. The view and context come from the caller, and the provider is
     * looked up through ARouter.
     */
    public SMShareDevicePhonePresenter(Context context, SMShareDevicePhoneContract.SMShareDevicePhoneView mView) {
        this.mView = mView;
        this.model = new SMShareDevicePhoneModel();
        this.mContext = context;
        auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
    }

    /**
     * 返回用户信息
     */
    @Override
    public void getUserInfoByContact(String strAccount, int iPhoneAreaCode, String strPhone) {
        // Only the area code and phone number reach the SDK lookup. The progress dialog opens
        // here, and both SDK callbacks close it again.
        if (mView == null){
            return;
        }
        mView.showMyProgressDialog();
        TDDataSDK.getInstance().getUserInfoByContact(iPhoneAreaCode, strPhone, new TDSDKListener.TDGetUserInfoByContactCallBack() {
            @Override
            public void onSuccess(String strId, String nickname, String iconurl, String openId, String channel) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                // Lowercases openId only when it is non-empty, so "AbC" becomes "abc", while null
                // or an empty value reaches the view unchanged.
                openId = TextUtils.isEmpty(openId) ? openId : openId.toLowerCase();
                mView.getUserInfoByContactSuccess(strId, nickname, iconurl, openId, channel);

            }

            @Override
            public void onError(int errcode) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                BCLLog.e("errcode = " + errcode);
                mView.getUserInfoByContactFailure(errcode);
            }
        });

    }

    /**
     * 获取直接分享的默认权限
     */
    @Override
    public void getDefaultShareAuthWithParam() {
        // First step of the permission chain. Any guard that fails logs and returns before the
        // dialog opens, so the view gets no callback in that case.
        if (!isViewAttach()) {
            BCLLog.e("!isViewAttach()");
            return;
        }
        if (mContext == null || auMAuthProvider == null) {
            BCLLog.e("context == null || auMAuthProvider == null");
            return;
        }
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            BCLLog.e("user == null");
            return;
        }
        String userId = user.getStrId();
        if (userId == null) {
            BCLLog.e("userId == null");
            return;
        }
        if (mView != null) {
            mView.showMyProgressDialog();
        }
        // The dialog opened above stays open on success, because getAuthListByModule closes it
        // once the permission list arrives.
        auMAuthProvider.getDefaultShareAuthWithParam(userId, new DefaultShareAuthListener() {
            @Override
            public void onGetDefaultShareAuthWithParamSuccess(AuMShareAuth auMShareAuth) {
                // Passes the template on so the view can receive the template and the permission
                // types in a single getAuthAndListSuccess call.
                getAuthListByModule(auMShareAuth);
            }

            @Override
            public void onGetDefaultShareAuthWithParamFailed(int errorCode) {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
                ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_get_template_fail));
            }
        });

    }

    /**
     * 获取授权模版和权限列表
     */
    public void getAuthListByModule(final AuMShareAuth auMShareAuth) {

        // Second step of the permission chain, closing the dialog opened by
        // getDefaultShareAuthWithParam. The template is captured by the listener and delivered
        // next to the fetched types.
        if (!isViewAttach()) {
            BCLLog.e("!isViewAttach()");
            return;
        }
        if (mContext == null || auMAuthProvider == null) {
            BCLLog.e("context == null || auMAuthProvider == null");
            return;
        }
        auMAuthProvider.getAuthListByModule(new AuthListListener() {
            @Override
            public void onGetAuthListSuccess(ArrayList<AuMAuthType> auMAuthTypes) {
                BCLLog.e("onGetAuthListSuccess:onSuccess--" + System.currentTimeMillis());
                if (mView != null) {
                    mView.hiddenProgressDialog();
                    // Only reached when the view is still attached, so after onDetach the list
                    // result is dropped. The failure branch below still shows its toast.
                    mView.getAuthAndListSuccess(auMShareAuth, auMAuthTypes);
                }
            }

            @Override
            public void onGetAuthListFailed(int errorCode) {
                BCLLog.e("onGetAuthListFailed:onFailure--" + System.currentTimeMillis());
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
                ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_get_permission_list_fail));
            }
        });


    }

    @Override
    public void dealPreviewTimeData(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes) {

        // Rewrites the preview time, in place, of the permission type whose id is 1. It returns
        // early on a missing template, a missing or empty list, or an empty shareAuth, even though
        // shareAuth itself is not read here.
        if (auMShareAuth == null || auMAuthTypes == null || auMAuthTypes.isEmpty()) {
            BCLLog.e("auMShareAuth == null || auMAuthTypes == null || auMAuthTypes.isEmpty()");
            return;
        }
        if (TextUtils.isEmpty(auMShareAuth.getShareAuth())) {
            BCLLog.e("TextUtils.isEmpty(shareAuth)");
            return;
        }
        String shareDay = auMShareAuth.getShareDay();
        String shareTime = auMShareAuth.getShareTime();
        // Both strings must match exactly. Days "1,2,3,4,5,6,7" with time "00:00~00:00" become the
        // localized full-time label, while days "1,2,3" with "08:00~18:00" keep "08:00~18:00" as
        // it is.
        if (!TextUtils.isEmpty(shareDay) && (shareDay.equals("1,2,3,4,5,6,7")) && (!TextUtils.isEmpty(shareTime)) && (shareTime.equals("00:00~00:00"))) {
            shareTime = BCLStringUtils.getString(R.string.sm_share_full_time);
        }
        for (int i = 0; i < auMAuthTypes.size(); i++) {
            AuMAuthType auMAuthType = auMAuthTypes.get(i);
            if (auMAuthType == null) {
                continue;
            }
            // Every non-null element with id 1 is updated, so duplicates of that id all get the
            // same time, and other ids are left alone.
            if (auMAuthType.getId() == 1) {
                auMAuthType.setPreviewTime(shareTime);
            }
        }

    }

    @Override
    public boolean isViewAttach() {
        // Attachment means only that the view reference is non-null. onDetach is the only method
        // here that clears it.
        return (mView != null);
    }

    @Override
    public void onDetach() {
        // After this, pending SDK and provider callbacks see a null view and skip their UI
        // updates.
        if (mView != null) {
            mView = null;
        }
        if (model != null) {
            model = null;
        }
    }

    @Override
    public void initSelectPermissions(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes) {
        if (auMShareAuth == null || auMAuthTypes == null || auMAuthTypes.isEmpty()) {
            BCLLog.e("auMShareAuth == null || auMAuthTypes == null || auMAuthTypes.isEmpty()");
            return;
        }
        String shareAuth = auMShareAuth.getShareAuth();
        if (TextUtils.isEmpty(shareAuth)) {
            BCLLog.e("TextUtils.isEmpty(shareAuth)");
            return;
        }
        // Tokens are compared as exact strings against the decimal id. For "1,3,12", ids 1, 3 and
        // 12 are selected but 2 is not, and a token " 3" with a space would match nothing.
        String[] split = shareAuth.split(",");
        for (int i = 0; i < auMAuthTypes.size(); i++) {
            AuMAuthType auMAuthType = auMAuthTypes.get(i);
            if (auMAuthType == null) {
                continue;
            }
            for (int j = 0; j < split.length; j++) {
                if (split[j].equals(String.valueOf(auMAuthType.getId()))) {
                    auMAuthType.setSelect(true);
                }
            }
        }


    }

    @Override
    public void checkShareNum(List<Channel> mShareChannels, Host host) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        final List<Channel> allChannels = mShareChannels;
        // Maps channel id to its count of existing share users. SDK callbacks fill it, and onNext
        // later compares its size with the number of channels that answered.
        final HashMap<String, Integer> shareUserNum = new HashMap<>();
        if (allChannels == null || allChannels.size() == 0) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_failed));
            return;
        }
        // Reset before any query is sent, so counts from an earlier round cannot finish this one
        // early.
        shareChannels = 0;
        if (mView == null) {
            return;
        }
        mView.showMyProgressDialog();
        // subscribe runs on a computation thread and only sends the queries. Results arrive
        // through SDK callbacks, and the emitter fires from there once checkAliResult sees that
        // every channel has answered.
        Observable.create(new ObservableOnSubscribe<ShareBindingInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<ShareBindingInfo> emitter) throws Exception {
                // Bridges the callback-driven completion check into the Observable. A success
                // emits one ShareBindingInfo and completes, while a failure emits an error.
                SMAuthSetTemplateContract.OnBindSuccessCallBack onBindSuccessCallBack = new SMAuthSetTemplateContract.OnBindSuccessCallBack() {
                    @Override
                    public void onGetBindListSuccess(ShareBindingInfo allBinding) {
                        emitter.onNext(allBinding);
                        emitter.onComplete();
                    }

                    @Override
                    public void onGetBindListFail() {
                        emitter.onError(new Throwable());
                        emitter.onComplete();
                    }
                };
                for (int i = 0; i < allChannels.size(); i++) {
                    try {
                        // Waits 20 ms before each query, so the requests for a list of n channels
                        // are spread over at least n × 20 ms.
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    final Channel channel = allChannels.get(i);
                    if (channel == null) {
                        continue;
                    }
                    // Each callback captures its own channel, so answers can arrive in any order
                    // and still credit the right channel id.
                    TDDataSDK.getInstance().getListBindingWithIotId(channel.getStrId(), new TDSDKListener.TDGetShareChannelsUserCallBack() {
                        @Override
                        public void onSuccess(JSONArray jsonArray) {
                            if (mView == null) {
                                return;
                            }
                            if (jsonArray == null) {
                                // A null array hides the dialog and counts this channel without a
                                // map entry, so the size check in onNext fails.
                                mView.hiddenProgressDialog();
                                shareChannels++;
                                checkAliResult(allChannels, shareUserNum, onBindSuccessCallBack);
                                return;
                            }
                            // getUserLength returns -1 only from its own null guard. Any other
                            // result, including 0, is stored for the channel.
                            int userLength = getUserLength(jsonArray, host, channel);
                            if (userLength < 0) {
                                // A negative length counts the channel as answered but adds no map
                                // entry, which makes the size comparison in onNext fail.
                                shareChannels++;
                                checkAliResult(allChannels, shareUserNum, onBindSuccessCallBack);
                            } else {
                                shareUserNum.put(channel.getStrId(), userLength);
                                shareChannels++;
                                checkAliResult(allChannels, shareUserNum, onBindSuccessCallBack);
                            }
                        }

                        @Override
                        public void onError(int errcode) {
                            if (mView == null) {
                                return;
                            }
                            // A query error records 0 users for the channel, so the channel passes
                            // the size check and the limit check as if it had no shares.
                            shareUserNum.put(channel.getStrId(), 0);
                            shareChannels++;
                            mView.hiddenProgressDialog();
                            checkAliResult(allChannels, shareUserNum, onBindSuccessCallBack);
                        }
                    });

                }
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShareBindingInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ShareBindingInfo shareBindingInfo) {
                        if (mView == null) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        if (mContext == null) {
                            BCLLog.e("mContext == null");
                            return;
                        }
                        if (shareBindingInfo == null) {
                            BCLLog.e("shareBindingInfo == null");
                            if (mView != null) {
                                mView.hiddenProgressDialog();
                            }
                            return;
                        }
                        int channelCount = shareBindingInfo.getShareChannels();
                        List<Channel> allChannels = shareBindingInfo.getAllChannels();
                        HashMap<String, Integer> shareUserNum = shareBindingInfo.getShareUserNum();
                        if (allChannels == null || shareUserNum == null) {
                            BCLLog.e("allChannels == null || shareUserNum == null");
                            BCLLog.e("shareBindingInfo == null");
                            if (mView != null) {
                                mView.hiddenProgressDialog();
                            }
                            return;
                        }
                        // The two numbers differ when some channel answered without a map entry.
                        // For example, with 3 channels where one returned a null array, the count
                        // is 3 but the map size is 2, so sharing fails.
                        if (channelCount != shareUserNum.size()) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_failed));
                            if (mView != null) {
                                mView.hiddenProgressDialog();
                            }
                        } else {
                            if (shareUserNum.size() != 0) {
                                // When the share extension is enabled, limits come from the paid
                                // query in getActiveSimple. Otherwise each count is checked
                                // against the free maximum here.
                                if (PayParamUtils.isEnableShareExtension(mContext)) {
                                    getActiveSimple(allChannels, shareUserNum);
                                } else {
                                    // The first channel at or above the free limit stops the flow
                                    // with a toast. startShare is reached only when every channel
                                    // passes.
                                    for (String s : shareUserNum.keySet()) {
                                        int i = shareUserNum.get(s);
                                        if (!checkShareNum(false, i, 0)) {
                                            ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_maxlimit_tips));
                                            if (mView != null) {
                                                mView.hiddenProgressDialog();
                                            }
                                            return;
                                        }
                                    }
                                    if (mView != null) {
                                        mView.startShare();
                                    }
                                }
                            } else {
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_failed));
                                if (mView != null) {
                                    mView.hiddenProgressDialog();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when checkAliResult's null guard reports failure through the
                        // emitter. It only closes the dialog, with no toast.
                        BCLLog.e("allChannels == null || shareUserNum ==null");
                        if (mView != null) {
                            mView.hiddenProgressDialog();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 返回已绑定分享用户个数
     */
    private int getUserLength(JSONArray jsonArray, Host host, Channel channel) {
        // Counts the entries in the SDK's binding array that belong to this channel and have owned
        // equal to 0. For channel A and entries {A,0}, {A,1}, {B,0}, the result is 1.
        if (jsonArray == null || host == null || channel == null) {
            BCLLog.e("jsonArray == null || host ==null || channel ==null");
            return -1;
        }
        int length = 0;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            // Using the org.json opt readers, a missing iotId reads as "" and never matches, while
            // a missing owned reads as 0 and is counted whenever the iotId matches.
            String iotId = jsonObject.optString("iotId");
            int owned = jsonObject.optInt("owned");

            // Both branches count entries the same way. They differ only in the selection reset
            // done in the else branch.
            if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                if (iotId.equals(channel.getStrId())) {
                    if (owned == 0) {
                        length++;
                    }
                }
            } else {
                if (iotId.equals(channel.getStrId())) {
                    if (owned == 0) {
                        length++;
                    }
                }
                // For host types other than NetVideoServer, the channel's select flag is cleared
                // on each non-null entry, whether or not it matches. So after the call the flag is
                // false whenever the array held at least one object.
                channel.setSelect(false);
            }

        }

        return length;
    }

    /**
     * Called from every per-channel callback, but it emits only when the answered count equals the
     * list size. With 4 channels, the first three calls do nothing and the fourth builds and
     * delivers the ShareBindingInfo.
     */
    private void checkAliResult(List<Channel> allChannels, HashMap<String, Integer> shareUserNum, SMAuthSetTemplateContract.OnBindSuccessCallBack onBindSuccessCallBack) {
        if (allChannels == null || shareUserNum == null) {
            if (onBindSuccessCallBack != null) {
                onBindSuccessCallBack.onGetBindListFail();
            }
            return;
        }
        if (shareChannels == allChannels.size()) {
            ShareBindingInfo shareBindingInfo = new ShareBindingInfo();
            shareBindingInfo.setShareChannels(shareChannels);
            shareBindingInfo.setAllChannels(allChannels);
            shareBindingInfo.setShareUserNum(shareUserNum);
            if (onBindSuccessCallBack != null) {
                onBindSuccessCallBack.onGetBindListSuccess(shareBindingInfo);
            }
        }
    }

    /**
     * Asks the model for paid share limits of type "SHARE_CHANNEL". The request carries the pay
     * header and a JSON array of channel ids, such as ["a","b"] for channels a and b.
     */
    private void getActiveSimple(List<Channel> allChannels, HashMap<String, Integer> shareUserNum) {
        if (mView == null) {
            return;
        }
        if (mContext == null) {
            return;
        }
        if (allChannels == null) {
            BCLLog.e("allChannels == null");
            return;
        }
        if (shareUserNum == null) {
            BCLLog.e("shareUserNum == null");
            return;
        }
        Map<String, String> header = PayParamUtils.getPayHeader(mContext);
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < allChannels.size(); i++) {
            jsonArray.put(allChannels.get(i).getStrId());
        }
        model.getActive("SHARE_CHANNEL", header, jsonArray.toString(), new SMAuthSetTemplateContract.SMCloudStorageListener() {
            @Override
            public void getActiveSuccess(ResponseActiveSimple responseActiveSimple) {
                // On success the paid limits from the response decide the check, per device id.
                checkShareNum(responseActiveSimple, shareUserNum);
            }

            @Override
            public void getActiveFail(int code) {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
                if (shareUserNum == null) {
                    BCLLog.e("shareUserNum == null");
                    return;
                }
                for (String s : shareUserNum.keySet()) {
                    int i = shareUserNum.get(s);
                    if (!checkShareNum(false, i, 0)) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_maxlimit_tips));
                        if (mView != null) {
                            mView.hiddenProgressDialog();
                        }
                        return;
                    }
                }
                if (mView != null) {
                    mView.startShare();
                }
            }
        });

    }

    /**
     * Returns false when the existing count is at or above the limit, and true only when it is
     * strictly below. With isPay and maxNum 5, a count of 5 fails and 4 passes. Without isPay,
     * maxNum is ignored and FreeMaxShareCount is the limit.
     */
    private boolean checkShareNum(boolean isPay, int shareNum, int maxNum) {
        if (isPay) {
            if (shareNum >= maxNum) {
                return false;
            }
        } else {
            if (shareNum >= SMsharedeviceAliAndProActivity.FreeMaxShareCount) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a map from device id to paid maxUser out of the response content; if a device id
     * repeats, the later entry wins. Channels listed there use their paid limit and the rest use
     * the free limit. With content {A:10} and counts {A:6, B:3}, A is checked against 10 and B
     * against the free maximum.
     */
    private void checkShareNum(ResponseActiveSimple responseActiveSimple, HashMap<String, Integer> shareUserNum) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        ArrayList<ResponseActiveSimple.ContentBean> contentBeans = responseActiveSimple.getContent();
        HashMap<String, Integer> payHashMap = new HashMap<>();
        if (contentBeans != null) {
            for (ResponseActiveSimple.ContentBean contentBean : contentBeans) {
                payHashMap.put(contentBean.getDeviceId(), contentBean.getMaxUser());
            }
        }
        for (String deviceId : shareUserNum.keySet()) {
            int i = shareUserNum.get(deviceId);
            boolean checkShareNum;
            if (payHashMap.containsKey(deviceId)) {
                checkShareNum = checkShareNum(true, i, payHashMap.get(deviceId));
            } else {
                checkShareNum = checkShareNum(false, i, 0);
            }
            if (!checkShareNum) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_maxlimit_tips));
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
                return;
            }
        }
        // Reached only when no channel failed its check. The view's startShare goes on with the
        // actual sharing.
        mView.startShare();
    }

    @Override
    public String getShareChannels(List<Channel> mShareChannels) {

        if (mShareChannels == null || mShareChannels.isEmpty()) {
            BCLLog.e("mShareChannels == null || mShareChannels.isEmpty()");
            return "";
        }
        StringBuffer sb1 = new StringBuffer();
        for (int i = 0; i < mShareChannels.size(); i++) {
            final Channel ch = mShareChannels.get(i);
            if (null != ch) {
                if (sb1.length() == 0) {
                    sb1.append(ch.getiNum());
                } else {
                    sb1.append(",");
                    sb1.append(ch.getiNum());
                }
            }
        }
        return sb1.toString();
    }

    /**
     * 阿里设备分享
     */
    @Override
    public void shareAliToUse(final String shareUserName, final String shareUserId, final Host host, final List<Channel> channels, final AuMShareAuth mDefaultAuMShareAuth) {

        if (host == null || mView == null) {
            BCLLog.i("host == null || mView == null");
            return;
        }
        final List<String> iotIds = new ArrayList<>();
        // The host's own id always comes first in the id list, ahead of any channel ids.
        iotIds.add(host.getStrId());
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        // Without an easy-device entry for the host, each channel's own string id is used.
        // Otherwise the id comes from the easy device, built from the channel number and the host
        // id.
        if (tdEasyDevice == null) {
            for (int i = 0; i < channels.size(); i++) {
                Channel channel = channels.get(i);
                if (channel == null) {
                    continue;
                }
                iotIds.add(channel.getStrId());
            }
        } else {
            for (int i = 0; i < channels.size(); i++) {
                Channel channel = channels.get(i);
                if (channel == null) {
                    continue;
                }
                String iotChannelId = tdEasyDevice.getIotId(channel.getiNum(),host.getStrId());
                iotIds.add(iotChannelId);
            }
        }
        mView.showMyProgressDialog();
        TDDataSDK.getInstance().shareDeviceWithIotId(host.getStrId(), host.getStrCaption(), iotIds, shareUserName, new TDSDKListener.TDALIShareChannelToUserCallBack() {
            @Override
            public void onSuccess() {
                if (!isViewAttach()) {
                    return;
                }
                // With no template, the view is told sharing failed, even though the SDK share
                // call already succeeded.
                if (mDefaultAuMShareAuth == null) {
                    mView.hiddenProgressDialog();
                    mView.shareChannelToUserFailure(BCLStringUtils.getString(R.string.sm_share_failed));
                    return;
                }
                changeBindRelation(host, channels, shareUserId, shareUserName);
                setShareAuthWithParam(mDefaultAuMShareAuth, channels);
                aliDeviceAddOperationLogs(shareUserName, host, channels);
            }

            @Override
            public void onError(String message) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                // An empty or null message closes the dialog but sends nothing to the view.
                if (message == null || TextUtils.isEmpty(message)) {
                    BCLLog.e("message == null || TextUtils.isEmpty(message)");
                    return;
                }
                // The message "2087" is replaced with the sm_shared_to_target_user text. Any other
                // message is shown as received, and so is "2087" when mContext is null.
                if (mContext == null || !message.equals("2087")) {
                    mView.shareChannelToUserFailure(message);
                } else {
                    mView.shareChannelToUserFailure(BCLStringUtils.getString(R.string.sm_shared_to_target_user));
                }
            }
        });

    }


    /**
     * 分享设备
     */
    @Override
    public void shareChannelToUser(ShareUserInfo user, final List<Channel> channel, final AuMShareAuth mAuMShareAuth) {
        // The second share path, addressed by the target user's id and host id instead of iot ids.
        // On success only the share permissions are applied, with no migration and no operation
        // log.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        mView.showMyProgressDialog();
        TDDataSDK.getInstance().shareChannelToUser(user.getStrId(), user.getHostId(), channel, new TDSDKListener.TDShareChannelToUserCallBack() {
            @Override
            public void onSuccess() {
                if (!isViewAttach()) {
                    return;
                }
                if (mAuMShareAuth == null) {
                    mView.hiddenProgressDialog();
                    mView.shareChannelToUserFailure(BCLStringUtils.getString(R.string.sm_share_failed));
                    return;
                }
                setShareAuthWithParam(mAuMShareAuth, channel);
            }

            @Override
            public void onError(int errcode) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                String result = BCLStringUtils.getString(R.string.sm_share_failed);
                // Only the TD_SDK_DEVICE_SHARE_USER_NOT_SELF code gets its own text. Every other
                // code shows the generic share-failed text.
                if (errcode == TDConstants.TDMessageCode.TD_SDK_DEVICE_SHARE_USER_NOT_SELF.getValue()) {
                    result = BCLStringUtils.getString(R.string.sm_share_selt_error);
                }
                BCLLog.e("errcode = " + errcode);
                mView.shareChannelToUserFailure(result);
            }
        });
    }

    /**
     * 迁移绑定关系
     */
    private void changeBindRelation(Host tdHost, List<Channel> mShareChannels, String strOpenToId, String strNickName) {
        // Runs only when AreaUtil.aliDevIsUseJpush returns true and an area config exists. The SDK
        // call at the end has no callback, so its outcome never reaches the view.
        if (mContext == null) {
            return;
        }
        if (!AreaUtil.aliDevIsUseJpush(mContext)) {
            return;
        }

        if (tdHost == null) {
            return;
        }
        String iotId = tdHost.getStrId();
        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (areaConfig == null) {
            return;
        }
        // The region starts as the area's domain abbreviation. A non-empty destination
        // abbreviation from the current migrate user replaces it.
        String region = areaConfig.getDomainAbbreviation();
        MigrateUser migrateUser = LoginUtils.getCurMigrateUser(LoginUtils.getUserAccount(mContext));
        if (migrateUser != null) {
            String migrateRegion = migrateUser.getDstAbbreviation();
            if (!TextUtils.isEmpty(migrateRegion)) {
                region = migrateRegion;
            }
        }
        String language = String.valueOf(AppMacro.getLanguageType());
        int softType = AppMacro.getIdentifySoftType();
        List<DeviceAddParams> deviceAddParams = new ArrayList<>();
        if (tdHost != null) {
            DeviceAddParams deviceAddParam = new DeviceAddParams();
            deviceAddParam.setIotId(tdHost.getStrId());
            deviceAddParam.setNickName(tdHost.getStrCaption());
            deviceAddParam.setParentNickName(tdHost.getStrCaption());
            deviceAddParams.add(deviceAddParam);
            // The host entry goes first, then one entry per channel whose id differs from the host
            // id, each with the host as parent. For host H and channels [H, C1], the list is H,
            // then C1 with parent H.
            if (mShareChannels != null && (!mShareChannels.isEmpty())) {
                for (Channel mShareChannel : mShareChannels) {
                    if (mShareChannel == null) {
                        continue;
                    }
                    if (mShareChannel.getStrId().equals(tdHost.getStrId())) {
                        continue;
                    }
                    DeviceAddParams params = new DeviceAddParams();
                    params.setIotId(mShareChannel.getStrId());
                    params.setNickName(mShareChannel.getStrCaption());
                    params.setParentId(tdHost.getStrId());
                    params.setParentNickName(tdHost.getStrCaption());
                    deviceAddParams.add(params);
                }
            }
        }
        ChangeBindDevice changeBindDevice = new ChangeBindDevice();
        changeBindDevice.setOpenId(strOpenToId);
        changeBindDevice.setIdentityAlias(strNickName);
        changeBindDevice.setIdentityId("");
        changeBindDevice.setRegion(region);
        changeBindDevice.setLanguage(language);
        changeBindDevice.setSoftType(softType);
        changeBindDevice.setChangeType(AppMacro.CHANGE_SHARE_TYPE);
        changeBindDevice.setIotId(iotId);
        changeBindDevice.setDeviceAddParams(deviceAddParams);
        TDDataSDK.getInstance().changeBindRelation(changeBindDevice);
    }

    @Override
    public void setShareAuthWithParam(AuMShareAuth auMShareAuth, List<Channel> channel) {
        if (!isViewAttach()) {
            BCLLog.e("!isViewAttach()");
            return;
        }
        if (mContext == null || auMAuthProvider == null || auMShareAuth == null) {
            BCLLog.e("context == null || auMAuthProvider == null || auMShareAuth == null");
            return;
        }
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            BCLLog.e("user == null");
            return;
        }
        String userId = user.getStrId();
        if (userId == null) {
            BCLLog.e("userId == null");
            return;
        }
        // Overwrites the id of the caller's own object before sending. Callers that reuse this
        // template afterwards see the changed id.
        auMShareAuth.setId("");
        auMAuthProvider.setShareAuthWithParam(auMShareAuth, channel, new ShareAuthLinstener() {
            @Override
            public void onSetShareAuthSuccess() {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                    mView.shareChannelToUserSuccess();
                }
            }

            @Override
            public void onSetShareAuthFailed(int errorCode) {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                    mView.shareChannelToUserFailure(BCLStringUtils.getString(R.string.sm_share_set_fail));
                }
            }
        });

    }

    /**
     * 记录分享设备操作日志
     */
    private void aliDeviceAddOperationLogs(String strUserName, Host tdHost, List<Channel> allChannels) {
        // Records the share in the user's operation log. Its result is only logged, so a failure
        // does not affect the share flow.
        if (TextUtils.isEmpty(strUserName)) {
            return;
        }
        if (mContext == null) {
            return;
        }
        if (tdHost == null || allChannels == null || allChannels.size() == 0) {
            return;
        }
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null || TextUtils.isEmpty(user.getStrId())) {
            BCLLog.e("user == null");
            return;
        }
        String channel = "";
        // Builds a comma-separated list of channel numbers with no trailing comma. Channels
        // numbered 1, 2 and 5 give "1,2,5".
        for (int i = 0; i < allChannels.size(); i++) {
            channel += allChannels.get(i).getiNum() + (i == allChannels.size() - 1 ? "" : ",");
        }
        UserOperationInfoParamModel deviceAddOperation = new UserOperationInfoParamModel();
        deviceAddOperation.setHostId(tdHost.getStrId());
        deviceAddOperation.setHostName(tdHost.getStrCaption());
        deviceAddOperation.setUser(strUserName);
        deviceAddOperation.setChannel(channel);

        // The operation model is serialized with Gson and sent as a string, tagged with the
        // device-share operation type.
        TDDataSDK.getInstance().addOperationLogs(user.getStrId(), OperationTypeEnum.OP_DEVICE_SHARE.getValue(), GsonUtils.toJson(deviceAddOperation), new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                BCLLog.i("addOperationLogs success");
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.i("addOperationLogs failed : " + errorCode);
            }
        });

    }

    @Override
    public String getSelectAuthTypes(ArrayList<AuMAuthType> types) {
        if (types == null) {
            BCLLog.e("auMAuthTypes == null");
            return "";
        }
        StringBuffer sb1 = new StringBuffer();
        for (int i = 0; i < types.size(); i++) {
            AuMAuthType t = types.get(i);
            if (null != t && t.isSelect()) {
                if (sb1.length() == 0) {
                    sb1.append(t.getId());
                } else {
                    sb1.append(",");
                    sb1.append(t.getId());
                }
            }
        }
        return sb1.toString();
    }

    @Override
    public void onSaveShareAuthTemplate(final AuMShareAuth auMShareAuth) {
        if (auMShareAuth == null) {
            BCLLog.e("auMShareAuth == null");
            return;
        }
        if (!isViewAttach()) {
            BCLLog.e("!isViewAttach()");
            return;
        }
        if (mContext == null || auMAuthProvider == null) {
            BCLLog.e("context == null || auMAuthProvider == null");
            return;
        }

        if (mView != null) {
            mView.showMyProgressDialog();
        }
        auMAuthProvider.setDefaultShareAuthWithParam(auMShareAuth, new SetDefaultShareAuthListener() {
            @Override
            public void onSetShareAuthSuccess() {
                // Posts the saved object on EventBus's default bus before updating the view, so
                // subscribers to AuMShareAuth receive the new default even when the view is
                // already detached.
                EventBus.getDefault().post(auMShareAuth);
                if (mView != null) {
                    mView.hiddenProgressDialog();
                    mView.onSetShareAuthSuccess();
                }
            }

            @Override
            public void onSetShareAuthFailed(int errorCode) {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
                ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_set_fail));
            }
        });


    }
}
