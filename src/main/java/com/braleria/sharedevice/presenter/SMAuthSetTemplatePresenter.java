/*
 * Checks whether channels may be shared with one more user, then shares them and applies a
 * permission template. checkShareNum asks the data SDK for each channel's binding list, counts
 * users other than the owner, and gathers the counts into one ShareBindingInfo. That result is
 * checked against either purchased per-channel limits (from the model's active-service query) or
 * the free cap, and the view's startShare is called when every channel is under its limit. The
 * view then calls shareAliToUse or shareChannelToUser, whose success leads to
 * setShareAuthWithParam, which reports the final success or failure. Separately,
 * getDefaultShareAuthWithParam loads the default template into currentAuMShareAuth, then
 * getAuthListByModule hands it to the view with the permission list, and getAuthShow formats it as
 * text.
 */
package com.braleria.sharedevice.presenter;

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
import com.braleria.sharedevice.model.SMAuthSetTemplateModel;
import com.braleria.sharedeviceAliAndPro.view.SMsharedeviceAliAndProActivity;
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
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Presenter state is shared by many async callbacks; most of them check mView or isViewAttach
 * first, so answers that arrive after onDetach are dropped without touching the view.
 */
public class SMAuthSetTemplatePresenter implements SMAuthSetTemplateContract.Presenter {
    /**
     * Set by the constructor and cleared by onDetach; a null value is how the presenter knows the
     * screen is gone.
     */
    private SMAuthSetTemplateContract.View mView;
    private Context mContext;
    /**
     * Looked up once through ARouter by its service path; the auth methods below test it for null
     * before each use.
     */
    private final AuMAuthProvider auMAuthProvider;
    /**
     * Used only by getActiveSimple to fetch purchased share limits.
     */
    private SMAuthSetTemplateContract.SMAuthSetModel shareModel;
    /**
     * Written when the default template loads and read when the permission list arrives, so the
     * view gets both together.
     */
    private AuMShareAuth currentAuMShareAuth;

    public SMAuthSetTemplatePresenter(Context context, SMAuthSetTemplateContract.View view) {
        this.mContext = context;
        this.mView = view;
        // navigation() returns an Object, so the result is cast to the provider interface expected
        // at this path.
        this.auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        this.shareModel = new SMAuthSetTemplateModel();
    }

    @Override
    public void onDetach() {
        // Dropping the view reference stops later callbacks from updating a destroyed screen.
        if (mView != null)
            mView = null;
    }

    @Override
    public boolean isViewAttach() {
        // Used as the attach test by the share callbacks and the auth-loading methods.
        return mView != null ? true : false;
    }

    /**
     * Entry point of the limit check: one binding query per channel, joined into a single emission
     * that is then checked against the limits on the main thread.
     */
    @Override
    public void checkShareNum(final List<Channel> allChannels, final Host host) {
        // A missing host ends the call before the progress dialog is shown, so there is nothing to
        // hide.
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        // Maps channel strId to the number of non-owner bindings; every per-channel callback
        // writes into this one map.
        final HashMap<String, Integer> shareUserNum = new HashMap<>();
        // An empty or null channel list is reported as a share failure straight away, with no SDK
        // call.
        if (allChannels == null|| allChannels.size()==0) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_failed));
            return ;
        }

        // Resets the shared answer counter for this round; checkAliResult compares it with
        // allChannels.size() to know when all answers are in.
        shareChannels = 0;
        if (mView == null)
            return;

        // Shown here and hidden on each failure branch below; on the success branch the view takes
        // over through startShare.
        mView.showMyProgressDialog();


        // Wraps the callback-based SDK queries in an Observable so that the joined result reaches
        // onNext on the main thread.
        Observable.create(new ObservableOnSubscribe<ShareBindingInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<ShareBindingInfo> emitter) throws Exception {
                // Bridges the join result into the emitter: success emits one ShareBindingInfo,
                // failure raises an error that ends in the observer's onError.
                final SMAuthSetTemplateContract.OnBindSuccessCallBack onBindSuccessCallBack = new SMAuthSetTemplateContract.OnBindSuccessCallBack() {
                    @Override
                    public void onGetBindListSuccess(ShareBindingInfo shareBindingInfo) {
                        emitter.onNext(shareBindingInfo);
                        emitter.onComplete();
                    }

                    @Override
                    public void onGetBindListFail() {
                        emitter.onError(new Throwable());
                        emitter.onComplete();
                    }
                };

                // Runs on a computation thread because of subscribeOn, sending one query per
                // channel with a 20 ms pause between requests.
                for (int i = 0; i < allChannels.size(); i++) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    final Channel channel = allChannels.get(i);
                    if (channel != null) {
                        // Each answer, whatever its outcome, increments shareChannels and calls
                        // checkAliResult so that the round can complete.
                        TDDataSDK.getInstance().getListBindingWithIotId(channel.getStrId(), new TDSDKListener.TDGetShareChannelsUserCallBack() {
                            @Override
                            public void onSuccess(JSONArray jsonArray) {
                                // After detach the answer is neither counted nor stored.
                                if (mView == null)
                                    return;

                                // A null list counts as an answer but adds no map entry; with 3
                                // channels and one null answer the counter reaches 3 while the map
                                // holds 2, so onNext reports a share failure.
                                if (jsonArray == null) {
                                    mView.hiddenProgressDialog();
                                    shareChannels++;
                                    checkAliResult(allChannels, shareUserNum, onBindSuccessCallBack);
                                    return;
                                }

                                // A negative length comes only from the null checks in
                                // getUserLength; such a channel is counted without a map entry, as
                                // with a null list.
                                int userLength = getUserLength(jsonArray, host, channel);
                                if (userLength < 0) {
                                    shareChannels++;
                                    checkAliResult(allChannels, shareUserNum, onBindSuccessCallBack);
                                    return;
                                }
                                // Storing the count under the channel's strId is what lets onNext
                                // compare map size with the answer count.
                                shareUserNum.put(channel.getStrId(), userLength);
                                shareChannels++;
                                checkAliResult(allChannels, shareUserNum, onBindSuccessCallBack);
                            }

                            @Override
                            public void onError(int erroCode) {
                                if (mView == null)
                                    return;
                                // A failed query stores 0, so that channel counts as having no
                                // other users and passes any limit check.
                                shareUserNum.put(channel.getStrId(), 0);
                                shareChannels++;
                                mView.hiddenProgressDialog();
                                checkAliResult(allChannels, shareUserNum, onBindSuccessCallBack);
                            }
                        });
                    }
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

                        // The result arrives on the main thread; a detached view or missing
                        // context ends the flow silently.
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
                            if (mView != null)
                                mView.hiddenProgressDialog();

                            return;
                        }

                        // These locals shadow the field and the outer parameters; they hold the
                        // values captured in the emitted ShareBindingInfo.
                        int shareChannels = shareBindingInfo.getShareChannels();
                        List<Channel> allChannels = shareBindingInfo.getAllChannels();
                        HashMap<String, Integer> shareUserNum = shareBindingInfo.getShareUserNum();

                        if (allChannels == null || shareUserNum == null) {
                            BCLLog.e("allChannels == null || shareUserNum == null");
                            BCLLog.e("shareBindingInfo == null");
                            if (mView != null)
                                mView.hiddenProgressDialog();

                            return;
                        }

                        // The counts differ only when some channel was answered without a stored
                        // count, so at least one channel's user count is unknown.
                        if (shareChannels != shareUserNum.size()) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_failed));
                            if (mView != null)
                                mView.hiddenProgressDialog();

                            return;
                        }

                        // No stored counts at all also ends as a share failure.
                        if (shareUserNum.size() == 0) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_failed));
                            if (mView != null)
                                mView.hiddenProgressDialog();

                            return;
                        }

                        // With share extension enabled the purchased limits are fetched first;
                        // otherwise each channel is checked against the free cap right here.
                        if (PayParamUtils.isEnableShareExtension(mContext)) {
                            getActiveSimple(allChannels, shareUserNum);
                        } else {
                            Set<String> channelIds = shareUserNum.keySet();
                            for (String channelId : channelIds) {
                                int shareNum = shareUserNum.get(channelId);
                                // hasBuy is false, so shareNum is compared with FreeMaxShareCount
                                // and any channel at or above it stops the share.
                                boolean maxLimit = checkShareNum(false, shareNum, 0);
                                if (!maxLimit) {
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_maxlimit_tips));
                                    if (mView != null)
                                        mView.hiddenProgressDialog();

                                    return;
                                }
                            }
                            // Reached only when every channel is below the free cap.
                            if (mView != null)
                                mView.startShare();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached through onGetBindListFail, which checkAliResult calls only when
                        // its list or map is null.
                        BCLLog.e("allChannels == null || shareUserNum ==null");
                        if (mView != null)
                            mView.hiddenProgressDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Count of answered channel queries in the current checkShareNum round; reset at the start of
     * each round.
     */
    private int shareChannels = 0;

    /**
     * Called after each channel answer; nothing happens until the count equals the list size, e.g.
     * with 4 channels the first three calls return and the fourth builds and passes on the
     * ShareBindingInfo.
     */
    private void checkAliResult(List<Channel> allChannels, HashMap<String, Integer> shareUserNum, SMAuthSetTemplateContract.OnBindSuccessCallBack onBindSuccessCallBack) {
        // Null inputs end the round through the failure path instead of waiting for a count that
        // cannot match.
        if (allChannels == null || shareUserNum == null) {
            if (onBindSuccessCallBack != null)
                onBindSuccessCallBack.onGetBindListFail();
            return;
        }
        if (shareChannels == allChannels.size()) {
            ShareBindingInfo shareBindingInfo = new ShareBindingInfo();
            shareBindingInfo.setShareChannels(shareChannels);
            shareBindingInfo.setAllChannels(allChannels);
            shareBindingInfo.setShareUserNum(shareUserNum);

            if (onBindSuccessCallBack != null)
                onBindSuccessCallBack.onGetBindListSuccess(shareBindingInfo);
        }

    }

    /**
     * Asks the model for the purchased limits of these channels and then checks each stored count
     * against them.
     */
    private void getActiveSimple(List<Channel> allChannels, final HashMap<String, Integer> shareUserNum) {
        if (mView == null)
            return;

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
        // The pay header from PayParamUtils goes with the request to the model.
        Map<String, String> payHeader = PayParamUtils.getPayHeader(mContext);

        // Channel ids are sent as a JSON array string, e.g. channels "a" and "b" become ["a","b"].
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < allChannels.size(); i++) {
            String strId = allChannels.get(i).getStrId();
            jsonArray.put(strId);
        }

        // On success the per-channel maxima decide; on failure the free cap is used for all
        // channels.
        shareModel.getActive("SHARE_CHANNEL", payHeader, jsonArray.toString(), new SMAuthSetTemplateContract.SMCloudStorageListener() {
            @Override
            public void getActiveSuccess(ResponseActiveSimple request) {
                checkShareNum(request, shareUserNum);
            }

            @Override
            public void getActiveFail(int errcode) {
                // On failure the dialog is hidden first, and startShare may still follow if all
                // channels pass the free cap.
                if (mView != null)
                    mView.hiddenProgressDialog();

                if (shareUserNum == null) {
                    BCLLog.e("shareUserNum == null");
                    return;
                }

                Set<String> channelIds = shareUserNum.keySet();
                for (String channelId : channelIds) {
                    int shareNum = shareUserNum.get(channelId);
                    boolean maxLimit = checkShareNum(false, shareNum, 0);
                    if (!maxLimit) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_maxlimit_tips));
                        if (mView != null)
                            mView.hiddenProgressDialog();
                        return;
                    }
                }
                if (mView != null)
                    mView.startShare();

            }
        });

    }

    /**
     * Returns how many entries in the binding list belong to this channel and have owned == 0,
     * i.e. users other than the owner; -1 for null input.
     */
    private int getUserLength(JSONArray jsonArray, Host host, Channel channel) {

        if (jsonArray == null || host == null || channel == null) {
            BCLLog.e("jsonArray == null || host ==null || channel ==null");
            return -1;
        }
        int length = 0;
        for (int i = 0; i < jsonArray.length(); i++) {
            // Non-object entries are skipped instead of failing the count.
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null) {
                // optString gives "" and optInt gives 0 for missing keys, so an entry without
                // "owned" is counted as a non-owner.
                String iotId = jsonObject.optString("iotId");
                int owned = jsonObject.optInt("owned");
                // Example: for channel "c1" and entries {iotId c1, owned 1}, {iotId c1, owned 0},
                // {iotId c2, owned 0} the result is 1.
                int deviceType = host.getiDevTypeId();
                if (deviceType == TDEnumeration.DevType.NetVideoServer.getValue()) {
                    if (iotId.equals(channel.getStrId())) {
                        if (owned == 0) {
                            length += 1;
                        }
                    }
                } else {
                    if (iotId.equals(channel.getStrId())) {
                        if (owned == 0) {
                            length += 1;
                        }
                    }
                    // For devices that are not NetVideoServer the channel's selection flag is also
                    // cleared, once per non-null entry.
                    channel.setSelect(false);
                }
            }
        }
        return length;
    }

    /**
     * Compares each stored count with the channel's purchased maxUser when the response lists it,
     * otherwise with the free cap, and calls startShare only if all pass.
     */
    private void checkShareNum(ResponseActiveSimple request, HashMap<String, Integer> shareUserNum) {

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        ArrayList<ResponseActiveSimple.ContentBean> contentBeans = request.getContent();
        // Maps device id to purchased maximum; a device listed twice keeps the last maxUser.
        HashMap<String, Integer> hashMax = new HashMap<>();
        if (contentBeans != null) {
            for (ResponseActiveSimple.ContentBean contentBean : contentBeans) {
                hashMax.put(contentBean.getDeviceId(), contentBean.getMaxUser());
            }
        }
        Set<String> strings = shareUserNum.keySet();
        for (String channelId : strings) {
            int shareNum = shareUserNum.get(channelId);
            boolean maxLimit = false;
            // Example: maxUser 5 and 5 current users gives 5 >= 5, so the check fails and the
            // limit toast is shown.
            if (hashMax.containsKey(channelId)) {
                int max_user_num = hashMax.get(channelId);
                maxLimit = checkShareNum(true, shareNum, max_user_num);
            } else {
                maxLimit = checkShareNum(false, shareNum, 0);
            }

            if (!maxLimit) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_maxlimit_tips));
                if (mView != null)
                    mView.hiddenProgressDialog();
                return;
            }
        }
        // Reached only after every channel in the map passed its limit.
        mView.startShare();
    }

    /**
     * Returns true when one more user may be added: with hasBuy true, 2 users and a maximum of 3
     * gives true, and 3 users gives false; with hasBuy false the cap is FreeMaxShareCount.
     */
    private boolean checkShareNum(boolean hasBuy, int shareNum, int maxShareNum) {
        if (hasBuy) {

            if (shareNum >= maxShareNum)
                return false;

        } else {
            if (shareNum >= SMsharedeviceAliAndProActivity.FreeMaxShareCount)
                return false;
        }
        return true;
    }

    /**
     * Joins the iNum of each non-null channel with commas, e.g. channel numbers 1, 3 and 4 give
     * "1,3,4"; a null or empty list gives "".
     */
    @Override
    public String getShareChannels(List<Channel> shareChannels) {

        if (shareChannels == null || shareChannels.isEmpty()) {
            BCLLog.e("mShareChannels == null || mShareChannels.isEmpty()");
            return "";
        }

        StringBuffer sbChannels = new StringBuffer();
        for (int i = 0; i < shareChannels.size(); i++) {
            Channel channel = shareChannels.get(i);
            if (channel != null) {
                // The comma goes before every value except the first, so the string has no leading
                // or trailing comma.
                if (sbChannels.length() == 0) {
                    sbChannels.append(channel.getiNum());
                } else {
                    sbChannels.append(",");
                    sbChannels.append(channel.getiNum());
                }
            }
        }
        return sbChannels.toString();
    }

    /**
     * Shares by iotId: the list starts with the host's strId, followed by one id per non-null
     * channel.
     */
    @Override
    public void shareAliToUse(final String shareUser, final String userId, final Host host, final List<Channel> shareChannels, final AuMShareAuth auMShareAuth) {
        if (host == null || mView == null) {
            BCLLog.i("host == null || mView == null");
            return;
        }

        final List<String> shareChannelIds = new ArrayList<>();
        shareChannelIds.add(host.getStrId());

        // When the easy-SDK device is known, channel ids come from its getIotId mapping of channel
        // number and host id; otherwise each channel's own strId is used.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            for (int i = 0; i < shareChannels.size(); i++) {
                Channel channel = shareChannels.get(i);
                if (channel != null) {
                    shareChannelIds.add(channel.getStrId());
                }
            }
        } else {
            for (int i = 0; i < shareChannels.size(); i++) {
                Channel channel = shareChannels.get(i);
                if (channel != null) {

                    String iotId = easyDevice.getIotId(channel.getiNum(), host.getStrId());
                    shareChannelIds.add(iotId);
                }
            }
        }
        // Hidden by the error branch below or, on success, by setShareAuthWithParam's result
        // callbacks.
        mView.showMyProgressDialog();
        TDDataSDK.getInstance().shareDeviceWithIotId(host.getStrId(), host.getStrCaption(), shareChannelIds, shareUser, new TDSDKListener.TDALIShareChannelToUserCallBack() {
            @Override
            public void onSuccess() {

                if (!isViewAttach())
                    return;
                // The device share has already succeeded at this point, but without a template the
                // view is told the share failed.
                if (auMShareAuth == null) {
                    mView.hiddenProgressDialog();
                    mView.shareChannelToUserFailure(BCLStringUtils.getString(R.string.sm_share_failed));
                    return;
                }

                //修改主机和通道的入绑上报
                changeBindRelation(host, shareChannels, userId, shareUser);
                // Applies the template to the same channels; its callbacks end the progress dialog
                // and report the final outcome.
                setShareAuthWithParam(auMShareAuth, shareChannels);

                // Records the share in the operation log; this runs after the template call is
                // started and does not wait for its result.
                aliDeviceAddOperationLogs(shareUser, host, shareChannels);
            }

            @Override
            public void onError(String message) {
                if (!isViewAttach())
                    return;

                mView.hiddenProgressDialog();

                // An empty message hides the dialog but sends the view no failure text.
                if (message == null || TextUtils.isEmpty(message)) {
                    BCLLog.e("message == null || TextUtils.isEmpty(message)");
                    return;
                }
                // The message "2087" is shown as the already-shared-to-target-user text; every
                // other message is passed to the view unchanged.
                if (mContext != null && message.equals("2087")) {
                    mView.shareChannelToUserFailure(BCLStringUtils.getString(R.string.sm_shared_to_target_user));
                } else {
                    mView.shareChannelToUserFailure(message);
                }
            }
        });
    }

    /**
     * 阿里设备添加操作日志（主机）
     */
    private void aliDeviceAddOperationLogs(String strShareUser, Host host, List<Channel> shareChannels) {

        // Logging is skipped when the target, context, host or channels are missing.
        if (TextUtils.isEmpty(strShareUser) || mContext == null || host == null || shareChannels == null || shareChannels.size() == 0) {
            return;
        }

        User user = LoginUtils.getUserInfo(mContext);
        if (user == null || TextUtils.isEmpty(user.getStrId())) {
            BCLLog.e("user == null");
            return;
        }

        // Builds the channel numbers as a comma list, e.g. 1, 2 and 5 give "1,2,5", with no comma
        // after the last one.
        String channel = "";
        for (int i = 0; i < shareChannels.size(); i++) {
            channel += shareChannels.get(i).getiNum() + (i == shareChannels.size() - 1 ? "" : ",");
        }
        // The model is turned into JSON by GsonUtils and sent as the log's detail string.
        UserOperationInfoParamModel uopim = new UserOperationInfoParamModel();
        uopim.setHostId(host.getStrId());
        uopim.setHostName(host.getStrCaption());
        uopim.setUser(strShareUser);
        uopim.setChannel(channel);

        // The result is only written to the local log; neither outcome reaches the view.
        TDDataSDK.getInstance().addOperationLogs(user.getStrId(), OperationTypeEnum.OP_DEVICE_SHARE.getValue(), GsonUtils.toJson(uopim), new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String strJson) {
                BCLLog.i("addOperationLogs success");
            }

            @Override
            public void onFailed(int errCode) {
                BCLLog.i("addOperationLogs failed : " + errCode);
            }
        });

    }

    /**
     * 修改阿里主机和通道的绑定关系和昵称
     */
    private void changeBindRelation(Host host, List<Channel> shareChannels, String shareUser, String userIdentificationOrNickName) {
        // Reports the new bindings only when AreaUtil.aliDevIsUseJpush allows it and an area
        // config exists.
        if (mContext == null)
            return;
        if (!AreaUtil.aliDevIsUseJpush(mContext))
            return;

        if (host == null)
            return;

        String iotId = host.getStrId();

        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (areaConfig == null) {
            return;
        }

        // The region is the area config's abbreviation, replaced by the destination abbreviation
        // of a migrated user when one is set.
        String domainAbbreviation = areaConfig.getDomainAbbreviation();
        MigrateUser curMigrateUser = LoginUtils.getCurMigrateUser(LoginUtils.getUserAccount(mContext));
        if (curMigrateUser != null && !TextUtils.isEmpty(curMigrateUser.getDstAbbreviation())) {
            domainAbbreviation = curMigrateUser.getDstAbbreviation();
        }

        String language = String.valueOf(AppMacro.getLanguageType());

        List<DeviceAddParams> deviceAddParamsList = new ArrayList<>();

        if (host != null) {
            // The host entry comes first and uses its own caption as both nickname and parent
            // nickname.
            DeviceAddParams deviceAddParams = new DeviceAddParams();
            deviceAddParams.setIotId(host.getStrId());
            deviceAddParams.setNickName(host.getStrCaption());
            deviceAddParams.setParentNickName(host.getStrCaption());
            deviceAddParamsList.add(deviceAddParams);

            if (shareChannels != null && !shareChannels.isEmpty()) {
                for (Channel channel : shareChannels) {
                    if (channel != null) {
                        //避免重复上传
                        if (channel.getStrId().equals(host.getStrId())) {
                            continue;
                        }
                        // Each channel entry names the host as parent by id and by caption.
                        DeviceAddParams deviceAddParams1 = new DeviceAddParams();
                        deviceAddParams1.setIotId(channel.getStrId());
                        deviceAddParams1.setNickName(channel.getStrCaption());
                        deviceAddParams1.setParentId(host.getStrId());
                        deviceAddParams1.setParentNickName(host.getStrCaption());

                        deviceAddParamsList.add(deviceAddParams1);
                    }
                }
            }

        }

        // The request names the target user, region, language, soft type, share change type and
        // the host iotId.
        ChangeBindDevice changeBindDevice = new ChangeBindDevice();
        changeBindDevice.setOpenId(shareUser);
        changeBindDevice.setIdentityAlias(userIdentificationOrNickName);
        changeBindDevice.setIdentityId("");
        changeBindDevice.setRegion(domainAbbreviation);
        changeBindDevice.setLanguage(language);
        changeBindDevice.setSoftType(AppMacro.getIdentifySoftType());
        changeBindDevice.setChangeType(AppMacro.CHANGE_SHARE_TYPE);
        changeBindDevice.setIotId(iotId);
        changeBindDevice.setDeviceAddParams(deviceAddParamsList);
        // No callback is given, so the outcome of this report is not seen here.
        TDDataSDK.getInstance().changeBindRelation(changeBindDevice);
    }


    /**
     * Shares with a user identified by ShareUserInfo; on success the template is applied to the
     * same channels before the view hears the result.
     */
    @Override
    public void shareChannelToUser(ShareUserInfo shareUserInfo, final List<Channel> channels, final AuMShareAuth auMShareAuth) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        mView.showMyProgressDialog();

        TDDataSDK.getInstance().shareChannelToUser(shareUserInfo.getStrId(), shareUserInfo.getHostId(), channels, new TDSDKListener.TDShareChannelToUserCallBack() {
            @Override
            public void onSuccess() {
                if (!isViewAttach())
                    return;
                if (auMShareAuth == null) {
                    mView.hiddenProgressDialog();
                    mView.shareChannelToUserFailure(BCLStringUtils.getString(R.string.sm_share_failed));
                    return;
                }
                setShareAuthWithParam(auMShareAuth, channels);
            }

            @Override
            public void onError(int errcode) {
                if (!isViewAttach())
                    return;

                mView.hiddenProgressDialog();
                String errorString = "";
                // The share-with-self error code gets its own message; every other code maps to
                // the general share-failed text.
                if (errcode == TDConstants.TDMessageCode.TD_SDK_DEVICE_SHARE_USER_NOT_SELF.getValue()) {
                    errorString = BCLStringUtils.getString(R.string.sm_share_selt_error);
                } else {
                    errorString = BCLStringUtils.getString(R.string.sm_share_failed);
                }
                BCLLog.e("errcode = " + errcode);
                mView.shareChannelToUserFailure(errorString);
            }
        });
    }

    /**
     * Applies a permission template to the shared channels and reports the final share result to
     * the view.
     */
    @Override
    public void setShareAuthWithParam(AuMShareAuth auMShareAuth, List<Channel> shareChannels) {
        if (!isViewAttach()) {
            BCLLog.e("!isViewAttach()");
            return;
        }

        if (mContext == null || auMAuthProvider == null || auMShareAuth == null) {
            BCLLog.e("context == null || auMAuthProvider == null || auMShareAuth == null");
            return;
        }


        // A logged-in user with an id must exist before the provider is called, although the id
        // itself is not passed on.
        User info = LoginUtils.getUserInfo(mContext);
        if (info == null) {
            BCLLog.e("user == null");
            return;
        }

        String userId = info.getStrId();

        if (userId == null) {
            BCLLog.e("userId == null");
            return;
        }
        // Clears the template's id before submitting it.
        auMShareAuth.setId("");

        // Both results end the progress dialog: success reports the share as done, failure reports
        // a permission-setting failure.
        auMAuthProvider.setShareAuthWithParam(auMShareAuth, shareChannels, new ShareAuthLinstener() {
            @Override
            public void onSetShareAuthSuccess() {

                if (mView != null) {
                    mView.hiddenProgressDialog();
                    mView.shareChannelToUserSuccess();
                }
            }

            @Override
            public void onSetShareAuthFailed(int code) {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                    mView.shareChannelToUserFailure(BCLStringUtils.getString(R.string.sm_share_set_fail));
                }
            }

        });
    }

    /**
     * First of two loading steps: on success the template is stored and getAuthListByModule runs,
     * so the dialog stays up until the list call finishes.
     */
    @Override
    public void getDefaultShareAuthWithParam() {
        if (!isViewAttach()) {
            BCLLog.e("!isViewAttach()");
            return;
        }
        if (mContext == null || auMAuthProvider == null) {
            BCLLog.e("context == null || auMAuthProvider == null");
            return;
        }
        User info = LoginUtils.getUserInfo(mContext);

        if (info == null) {
            BCLLog.e("user == null");
            return;
        }
        String userId = info.getStrId();

        if (userId == null) {
            BCLLog.e("userId == null");
            return;
        }

        if (mView != null)
            mView.showMyProgressDialog();
        auMAuthProvider.getDefaultShareAuthWithParam(userId, new DefaultShareAuthListener() {
            @Override
            public void onGetDefaultShareAuthWithParamSuccess(AuMShareAuth auMShareAuth) {
                // Stored in the field because the next step's callback reads it from there.
                currentAuMShareAuth = auMShareAuth;
                getAuthListByModule();
            }

            @Override
            public void onGetDefaultShareAuthWithParamFailed(int code) {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }

                // On failure the permission list is not requested.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_get_template_fail));
            }
        });
    }

    /**
     * Second loading step; it passes currentAuMShareAuth, which is still null if this runs before
     * any template has loaded.
     */
    public void getAuthListByModule() {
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
                BCLLog.e("onGetAuthListSuccess:" + "onSuccess--" + System.currentTimeMillis());

                if (mView != null) {

                    mView.hiddenProgressDialog();
                    // The stored template and the permission list reach the view together in one
                    // call.
                    mView.getAuthAndListSuccess(currentAuMShareAuth, auMAuthTypes);
                }
            }

            @Override
            public void onGetAuthListFailed(int code) {
                BCLLog.e("onGetAuthListFailed:" + "onFailure--" + System.currentTimeMillis());

                if (mView != null)
                    mView.hiddenProgressDialog();

                ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_get_permission_list_fail));
            }
        });

    }



    /**
     * Builds display text from the template: captions of the permission types whose ids appear in
     * its comma list, in auMAuthTypes order, joined by an ideographic comma.
     */
    @Override
    public String getAuthShow(AuMShareAuth auMShareAuth, List<AuMAuthType> auMAuthTypes) {
        if (auMShareAuth == null || auMAuthTypes == null) {
            BCLLog.e("auMShareAuth == null || auMAuthTypes == null");
            return "";
        }

        String shareAuth = auMShareAuth.getShareAuth();
        if (shareAuth == null) {
            BCLLog.e("shareAuth == null");
            return "";
        }

        // split never returns null; an empty string gives one empty element, which matches no id.
        String[] split = shareAuth.split(",");

        if (split == null || split.length == 0) {
            BCLLog.e("shareAuthIds == null || shareAuthIds.length == 0");
            return "";
        }

        StringBuffer sb = new StringBuffer();
        for (int j = 0; j < auMAuthTypes.size(); j++) {
            AuMAuthType auMAuthType = auMAuthTypes.get(j);
            if (auMAuthType != null) {
                // Each matching element appends a caption, so an id listed twice in shareAuth
                // shows its caption twice.
                for (int i = 0; i < split.length; i++) {
                    if (split[i].equals(String.valueOf(auMAuthType.getId()))) {
                        String caption = null;
                        // Type id 1 gets a full-time suffix only for time "00:00~00:00" and all
                        // seven days, e.g. shareAuth "3,1" with types 1, 2 and 3 gives
                        // caption1(full time)、caption3.
                        if (auMAuthType.getId() == 1) {
                            if ("00:00~00:00".equals(auMShareAuth.getShareTime()) && "1,2,3,4,5,6,7".equals(auMShareAuth.getShareDay())) {
                                caption = BCLStringUtils.format("%s(%s)", auMAuthType.getCaption(), BCLStringUtils.getString(R.string.sm_share_full_time));
                            } else {
                                caption = auMAuthType.getCaption();
                            }
                        } else {
                            caption = auMAuthType.getCaption();
                        }

                        if (sb.length() == 0) {
                            sb.append(caption);
                        } else {
                            sb.append("\u3001");
                            sb.append(caption);
                        }
                    }
                }
            }
        }

        return sb.toString();
    }

}
