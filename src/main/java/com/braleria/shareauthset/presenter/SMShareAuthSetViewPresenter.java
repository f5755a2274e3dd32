/*
 * Presenter for the share-permission settings screen, run by a view that receives progress,
 * success and failure callbacks. One group of methods works on lists of AuMAuthType: it marks the
 * permissions named in a comma-separated id string, sets the preview time shown for permission 1,
 * and joins the selected ids back into a string. Another group sends data through an
 * AuMAuthProvider found by router path: it saves a default template, batch-saves permissions, or
 * sets permissions after channels have been shared through TDDataSDK, either directly or through
 * IoT ids. Before sharing, checkShareNum asks for the binding list of each channel at the same
 * time. The int field counts the replies, checkAliResult compares that count with the list size,
 * and the result then decides whether the view may call startShare.
 */
package com.braleria.shareauthset.presenter;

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
import com.mobile.commonlibrary.business.authModule.bean.AuMSetShareAuthParam;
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
import com.mobile.commonlibrary.common.utils.ShareExtensionUtils;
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
import com.braleria.shareauthset.contract.SMShareAuthSetViewContract;
import com.braleria.shareauthset.model.SMShareAuthSetViewModel;
import com.braleria.sharedevice.contract.SMAuthSetTemplateContract;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each asynchronous path here shows the view's progress dialog before the remote call and hides it
 * in that call's callbacks. Callbacks test mView for null, or call isViewAttach, before they touch
 * the view.
 */
public class SMShareAuthSetViewPresenter implements SMShareAuthSetViewContract.SMShareAuthSetPresenter {
    private SMShareAuthSetViewContract.SMShareAuthSetView mView;
    private AuMAuthProvider auMAuthProvider;
    private Context context;
    private SMShareAuthSetViewContract.SMShareAuthSetModel shareModel;
    /**
     * Number of binding-list replies received during the current checkShareNum run. It is reset to
     * 0 when a run starts and goes up by one in every reply callback. checkAliResult emits the
     * result once it equals the number of requested channels. Inside checkShareNum the parameter
     * of the same name hides this field, so that method uses the qualified this form to reach it.
     */
    private int shareChannels;

    public SMShareAuthSetViewPresenter(Context context, SMShareAuthSetViewContract.SMShareAuthSetView view) {
        mView = view;
        this.context = context;
        // The provider is found by router path and may come back null. Every method that uses it
        // checks for null first and only logs when it is missing.
        auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        shareModel = new SMShareAuthSetViewModel();
    }

    /**
     * The view reference is not released here, so isViewAttach keeps returning true after this
     * call.
     */
    @Override
    public void onDetach() {

    }

    @Override
    public boolean isViewAttach() {
        // Attachment here only means a view reference was passed in and is still set. Async
        // callbacks use this test before they update the screen.
        return mView != null;
    }

    @Override
    public void initSelectPermissions(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes) {
        // A null or empty list, or a missing auth object, leaves every item's selection as it was.
        if (auMShareAuth == null || auMAuthTypes == null || auMAuthTypes.isEmpty()) {
            BCLLog.e("auMShareAuth == null || auMAuthTypes == null || auMAuthTypes.isEmpty()");
            return;
        }
        String shareAuth = auMShareAuth.getShareAuth();
        if (TextUtils.isEmpty(shareAuth)) {
            BCLLog.e("TextUtils.isEmpty(shareAuth)");
            return;
        }
        // Matching compares exact strings. An entry such as " 3" with a leading space will not
        // match id 3.
        String[] splitShareAuth = shareAuth.split(",");
        // Items are only ever set to selected, never cleared. For shareAuth "1,3" and items with
        // ids 1, 2 and 3, items 1 and 3 become selected and item 2 keeps whatever state it had
        // before.
        for (int i = 0; i < auMAuthTypes.size(); i++) {
            AuMAuthType itemData = auMAuthTypes.get(i);
            if (itemData == null) {
                continue;
            }
            for (int j = 0; j < splitShareAuth.length; j++) {
               if (splitShareAuth[j].equals(String.valueOf(itemData.getId()))){
                   itemData.setSelect(true);
               }
            }
        }
    }

    @Override
    public void dealPreviewTimeData(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes) {
        // The shareAuth string must be non-empty before any preview time is set, even though its
        // contents are not used further in this method.
        if (auMShareAuth == null || auMAuthTypes == null || auMAuthTypes.isEmpty()) {
            BCLLog.e("auMShareAuth == null || auMAuthTypes == null || auMAuthTypes.isEmpty()");
            return;
        }
        String shareAuth = auMShareAuth.getShareAuth();
        if (TextUtils.isEmpty(shareAuth)) {
            BCLLog.e("TextUtils.isEmpty(shareAuth)");
            return;
        }
        String shareDay = auMShareAuth.getShareDay();
        String shareTime = auMShareAuth.getShareTime();
        // Both strings must match exactly: every weekday "1,2,3,4,5,6,7" and the range
        // "00:00~00:00". Only then is the raw range replaced by the localized full-time text. Any
        // other day set or range is shown unchanged.
        if (!TextUtils.isEmpty(shareDay) && shareDay.equals("1,2,3,4,5,6,7") &&
                !TextUtils.isEmpty(shareTime) && shareTime.equals("00:00~00:00")) {
            shareTime = BCLStringUtils.getString(R.string.sm_share_full_time);
        }
        for (int i = 0; i < auMAuthTypes.size(); i++) {
            AuMAuthType itemData = auMAuthTypes.get(i);
            if (itemData == null) {
                continue;
            }
            // Only the item with id 1 gets a preview time. All other items are left alone, and if
            // several items have id 1 they all get the same text.
            if (itemData.getId() == 1) {
                itemData.setPreviewTime(shareTime);
            }
        }
    }

    @Override
    public String getSelectAuthTypes(ArrayList<AuMAuthType> auMAuthTypes) {
        // A null list gives an empty string, the same result as a list with nothing selected.
        if (auMAuthTypes == null){
            BCLLog.e("auMAuthTypes == null");
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < auMAuthTypes.size(); i++) {
            AuMAuthType itemData = auMAuthTypes.get(i);
            if (itemData != null && itemData.isSelect()) {
                // A comma goes in only when the buffer is not empty, so null or unselected items
                // never cause stray commas. Items 1 and 4 selected out of 1 to 5 give "1,4".
                if (buffer.length()==0){
                    buffer.append(itemData.getId());
                }else {
                    buffer.append(",");
                    buffer.append(itemData.getId());
                }
            }
        }
        return buffer.toString();
    }

    @Override
    public void onSaveShareAuthTemplate(AuMShareAuth auMShareAuth) {
        // All guard checks run before the progress dialog is shown, so an early return never
        // leaves the dialog on screen.
        if (auMShareAuth == null){
            BCLLog.e("auMShareAuth == null");
            return;
        }
        if (!isViewAttach()) {
            BCLLog.e("!isViewAttach()");
            return;
        }
        if (context == null || auMAuthProvider == null) {
            BCLLog.e("context == null || auMAuthProvider == null");
            return;
        }
        if (mView != null) {
            mView.showMyProgressDialog();
        }
        // Saves the given object as the default share-permission template.
        auMAuthProvider.setDefaultShareAuthWithParam(auMShareAuth, new SetDefaultShareAuthListener() {
            @Override
            public void onSetShareAuthFailed(int errorcode) {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
                ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_set_fail));
            }

            @Override
            public void onSetShareAuthSuccess() {
                // The saved object is posted on the default EventBus before the view is told, so
                // any subscriber for this type gets the new template. Nothing is posted when the
                // save fails.
                EventBus.getDefault().post(auMShareAuth);
                if (mView != null) {
                    mView.hiddenProgressDialog();
                    mView.onSetShareAuthSuccess();
                }
            }
        });
    }

    @Override
    public void onSaveShareAuth(AuMSetShareAuthParam setShareAuthParam) {
        // Unlike the template save, this path checks neither isViewAttach nor the context, and
        // posts no event on success.
        if (setShareAuthParam==null){
            BCLLog.e("onSaveShareAuth:setShareAuthParam == null");
            return;
        }
        if (auMAuthProvider == null) {
            BCLLog.e("onSaveShareAuth:auMAuthProvider == null");
            return;
        }
        if (mView != null) {
            mView.showMyProgressDialog();
        }
        // Applies one parameter object to several shares in one provider call. Both outcomes hide
        // the dialog, and a failure only shows a short toast.
        auMAuthProvider.batchSetShareAuth(setShareAuthParam, new ShareAuthLinstener() {
            @Override
            public void onSetShareAuthSuccess() {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                    mView.onSetShareAuthSuccess();
                }
            }

            @Override
            public void onSetShareAuthFailed(int errorcode) {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
                ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_set_fail));
            }
        });
    }

    /**
     * 获取通道列表
     */
    private List<Channel> getShareChannels(AuMShareAuth auMShareAuth) {
        // Returns the host's channels whose iNum appears in the comma-separated channel numbers.
        // The result follows the host's channel order, not the order of the string. For "2,1" and
        // host channels numbered 1, 2 and 3 the result is [1, 2]. Each missing piece of input
        // gives an empty list.
        List<Channel> channels = new ArrayList<Channel>();
        if (auMShareAuth == null) {
            BCLLog.e("auMShareAuth == null");
            return channels;
        }
        String channelNum = auMShareAuth.getChannelNo();
        if (TextUtils.isEmpty(channelNum)) {
            BCLLog.e("TextUtils.isEmpty(channelNo)");
            return channels;
        }
        String[] channelNums = channelNum.split(",");
        if (channelNums == null) {
            BCLLog.e("channelNums == null");
            return channels;
        }
        String hostId = auMShareAuth.getHostId();
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return channels;
        }
        // The host is looked up by id in TDDataSDK's own store, so a host that store does not know
        // gives an empty result.
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.e("host == null");
            return channels;
        }
        List<Channel> allChannels = host.getChannels();
        if (allChannels == null) {
            BCLLog.e("channels == null");
            return channels;
        }
        for (int j = 0; j < allChannels.size(); j++) {
            Channel c = allChannels.get(j);
            if (c == null) {
                continue;
            }
            // Each channel is checked against every number. A number that appears twice in the
            // string adds the same channel twice.
            for (int i = 0; i < channelNums.length; i++) {
                try {
                    int channelNo = Integer.parseInt(channelNums[i]);
                    if (channelNo == c.getiNum()) {
                        channels.add(c);
                    }
                } catch (NumberFormatException e) {
                    // An entry that is not a number is skipped after its stack trace is printed.
                    // The other entries are still matched.
                    e.printStackTrace();
                }
            }
        }
        return channels;
    }

    @Override
    public void shareAliToUse(String strIdentityNick, String openId, Host host, List<Channel> channels, AuMShareAuth auMShareAuth) {
        // A null view, host or channel list returns before the dialog is shown, so nothing appears
        // on screen.
        if (host == null || mView == null || channels == null) {
            BCLLog.i("host == null || mView == null || channels == null");
            return;
        }
        List<String> strIds = new ArrayList<>();
        // The host's own id is always the first entry of the list, and channel entries follow in
        // list order.
        strIds.add(host.getStrId());
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        // Without an easy device for the host, each channel's own strId is shared. With one, each
        // channel is turned into an IoT id from its iNum and the host id. Null channels are
        // skipped in both cases.
        if (easyDevice == null) {
            for (int i = 0; i < channels.size(); i++) {
                Channel c = channels.get(i);
                if (c != null) {
                    strIds.add(c.getStrId());
                }
            }
        } else {
            for (int i = 0; i < channels.size(); i++) {
                Channel c = channels.get(i);
                if (c != null) {
                    String iotId = easyDevice.getIotId(c.getiNum(), host.getStrId());
                    strIds.add(iotId);
                }
            }
        }
        mView.showMyProgressDialog();
        // On success the dialog stays open. It is hidden in setShareAuthWithParam's provider
        // callbacks, or here when no auth object was given.
        TDDataSDK.getInstance().shareDeviceWithIotId(host.getStrId(), host.getStrCaption(),
                strIds, strIdentityNick, new TDSDKListener.TDALIShareChannelToUserCallBack() {

                    @Override
                    public void onSuccess() {
                        if (!isViewAttach() ) {
                            return;
                        }
                        // Sharing has already worked at this point, but without an auth object the
                        // view is still told the share failed.
                        if (auMShareAuth == null) {
                            mView.hiddenProgressDialog();
                            mView.shareChannelToUserFailure(BCLStringUtils.getString(R.string.sm_share_failed));
                        } else {
                            // The bind-relation change and the operation log are sent without
                            // waiting for a result. Only the permission save in between reports
                            // back to the view.
                            changeBindRelation(host, channels, openId, strIdentityNick);
                            setShareAuthWithParam(auMShareAuth, channels);
                            aliDeviceAddOperationLogs(strIdentityNick, host, channels);
                        }


                    }

                    @Override
                    public void onError(String errCode) {
                        if (!isViewAttach()) {
                            return;
                        }
                        mView.hiddenProgressDialog();
                        // A null or empty error code hides the dialog and only logs, so the view
                        // gets no failure message.
                        if (errCode != null && !TextUtils.isEmpty(errCode)) {
                            // Error code "2087" is shown as the sm_shared_to_target_user text. Any
                            // other code is passed to the view as the raw code string.
                            if (context != null && errCode.equals("2087")) {
                                mView.shareChannelToUserFailure(BCLStringUtils.getString(R.string.sm_shared_to_target_user));
                            } else {
                                mView.shareChannelToUserFailure(errCode);
                            }
                        } else {
                            BCLLog.e("message == null || TextUtils.isEmpty(message)");
                        }

                    }
                });
    }

    /**
     * 阿里设备需要手动添加分享日志
     */
    private void aliDeviceAddOperationLogs(String strIdentityNick, Host host, List<Channel> channels) {
        // Writes a device-share entry to the operation log. It needs a non-empty target name, a
        // context, a host, at least one channel and a logged-in user with an id. Otherwise it
        // returns silently.
        if (TextUtils.isEmpty(strIdentityNick) || context == null || host == null || channels == null || channels.size() == 0) {
            return;
        }
        User user = LoginUtils.getUserInfo(context);
        if (user == null || TextUtils.isEmpty(user.getStrId())) {
            BCLLog.e("user == null");
            return;
        }
        String channel = "";
        for (int i = 0; i < channels.size(); i++) {
            // Joins channel numbers with commas and leaves out the separator after the last one.
            // Channels numbered 1, 3 and 4 give "1,3,4".
            channel = channel + channels.get(i).getiNum() + (i == channels.size() - 1 ? "" : ",");
        }
        UserOperationInfoParamModel model = new UserOperationInfoParamModel();
        model.setHostId(host.getStrId());
        model.setHostName(host.getStrCaption());
        model.setUser(strIdentityNick);
        model.setChannel(channel);
        // The model is sent as Gson JSON under the logged-in user's id with the OP_DEVICE_SHARE
        // type value. Both outcomes are only logged.
        TDDataSDK.getInstance().addOperationLogs(user.getStrId(), OperationTypeEnum.OP_DEVICE_SHARE.getValue(),
                GsonUtils.toJson(model), new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String response) {
                        BCLLog.i("addOperationLogs success");
                    }

                    @Override
                    public void onFailed(int code) {
                        BCLLog.i("addOperationLogs failed : " + code);
                    }
                });
    }

    @Override
    public void shareChannelToUser(ShareUserInfo shareUserInfo, List<Channel> channel, AuMShareAuth auMShareAuth) {
        // Missing input returns before the dialog is shown.
        if (mView == null || shareUserInfo == null || channel == null) {
            BCLLog.e("mView == null || shareUserInfo == null || channel == null");
            return;
        }
        mView.showMyProgressDialog();
        // Shares the given channels of the target user's host to that user. The target user's id
        // and host id come from shareUserInfo.
        TDDataSDK.getInstance().shareChannelToUser(shareUserInfo.getStrId(),
                shareUserInfo.getHostId(), channel, new TDSDKListener.TDShareChannelToUserCallBack() {

                    @Override
                    public void onSuccess() {
                        if (!isViewAttach()) {
                            return;
                        }
                        // As in the IoT-id path, success without an auth object is reported to the
                        // view as a failure.
                        if (auMShareAuth == null) {
                            mView.hiddenProgressDialog();
                            mView.shareChannelToUserFailure(BCLStringUtils.getString(R.string.sm_share_failed));
                        } else {
                            setShareAuthWithParam(auMShareAuth, channel);
                        }
                    }

                    @Override
                    public void onError(int errcode) {
                        if (!isViewAttach()) {
                            return;
                        }
                        mView.hiddenProgressDialog();

                        String failure;
                        // Only the SDK's "share user not self" code gets its own message. Every
                        // other code falls back to the generic share-failed text, and the raw code
                        // is logged.
                        if (errcode == TDConstants.TDMessageCode.TD_SDK_DEVICE_SHARE_USER_NOT_SELF.getValue()) {
                            failure = BCLStringUtils.getString(R.string.sm_share_selt_error);
                        } else {
                            failure = BCLStringUtils.getString(R.string.sm_share_failed);
                        }
                        BCLLog.e("errcode = " + errcode);
                        mView.shareChannelToUserFailure(failure);
                    }
                });

    }

    private void changeBindRelation(Host host, List<Channel> channels, String openId, String strIdentityNick) {
        // Runs only when AreaUtil.aliDevIsUseJpush reports true and an area config exists. In
        // every other case no bind-relation request is sent.
        if (context == null) {
            return;
        }
        boolean isGlobalServer = AreaUtil.aliDevIsUseJpush(context);
        if (!isGlobalServer) {
            return;
        }
        if (host == null) {
            return;
        }
        String iotId = host.getStrId();
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (areaConfig == null) {
            return;
        }
        // The region starts as the area config's domain abbreviation and is replaced by the
        // migration target below when one is set.
        String areaAbbr = areaConfig.getDomainAbbreviation();
        //迁移中请求需要使用迁移里面的目标区域地址
        MigrateUser migrateUser = LoginUtils.getCurMigrateUser(LoginUtils.getUserAccount(context));
        if (migrateUser != null && !TextUtils.isEmpty(migrateUser.getDstAbbreviation())) {
            areaAbbr = migrateUser.getDstAbbreviation();
        }
        // Language is sent as the decimal string of AppMacro's language type.
        String language = String.valueOf(AppMacro.getLanguageType());
        List<DeviceAddParams> deviceAddParamsList = new ArrayList<>();
        if (host != null) {
            // The host is always the first entry and has no parent id. Its own caption is also
            // used as its parent nickname.
            DeviceAddParams addParams = new DeviceAddParams();
            addParams.setIotId(host.getStrId());
            addParams.setNickName(host.getStrCaption());
            addParams.setParentNickName(host.getStrCaption());
            deviceAddParamsList.add(addParams);
            if (channels != null && !channels.isEmpty()) {
                for (Channel channel : channels) {
                    if (channel == null) {
                        continue;
                    }
                    // A channel with the same strId as the host is not added again. For host H
                    // with channels H, C1 and C2 the list is [H, C1, C2], and C1 and C2 carry
                    // parent H.
                    if (channel.getStrId().equals(host.getStrId())) {
                        //主机已经添加
                        continue;
                    }
                    DeviceAddParams deviceAddParams = new DeviceAddParams();
                    deviceAddParams.setIotId(channel.getStrId());
                    deviceAddParams.setNickName(channel.getStrCaption());
                    deviceAddParams.setParentId(host.getStrId());
                    deviceAddParams.setParentNickName(host.getStrCaption());
                    deviceAddParamsList.add(deviceAddParams);
                }
            }
        }

        ChangeBindDevice changeBindDevice = new ChangeBindDevice();
        changeBindDevice.setOpenId(openId);
        changeBindDevice.setIdentityAlias(strIdentityNick);
        // The identity id is sent as an empty string. The target user is named only by openId and
        // identity alias.
        changeBindDevice.setIdentityId("");
        changeBindDevice.setRegion(areaAbbr);
        changeBindDevice.setLanguage(language);
        changeBindDevice.setSoftType(AppMacro.getIdentifySoftType());
        changeBindDevice.setChangeType(AppMacro.CHANGE_SHARE_TYPE);
        changeBindDevice.setIotId(iotId);
        changeBindDevice.setDeviceAddParams(deviceAddParamsList);
        // No callback is passed, so the outcome of this request never reaches the view or the
        // dialog.
        TDDataSDK.getInstance().changeBindRelation(changeBindDevice);
    }

    @Override
    public void setShareAuthWithParam(AuMShareAuth auMShareAuth, List<Channel> channel) {
        // Return paths before the provider call do not hide the dialog that the sharing callers
        // left open.
        if (!isViewAttach()) {
            BCLLog.e("!isViewAttach()");
            return;
        }
        if (context == null || auMAuthProvider == null || auMShareAuth == null) {
            BCLLog.e("context == null || auMAuthProvider == null || auMShareAuth == null");
            return;
        }
        // A logged-in user with a non-null id is required before the permission call is made.
        User user = LoginUtils.getUserInfo(context);
        if (user == null) {
            BCLLog.e("user == null");
            return;
        }
        String userId = user.getStrId();
        if (userId == null) {
            BCLLog.e("userId == null");
            return;
        }
        // Clears the id on the caller's own object before sending it, so that same instance keeps
        // the empty id afterwards.
        auMShareAuth.setId("");
        // The provider's two outcomes end every sharing flow. Both hide the dialog, and the view
        // then gets either shareChannelToUserSuccess or the set-failed message.
        auMAuthProvider.setShareAuthWithParam(auMShareAuth, channel, new ShareAuthLinstener() {
            @Override
            public void onSetShareAuthFailed(int errorCode) {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                    mView.shareChannelToUserFailure(BCLStringUtils.getString(R.string.sm_share_set_fail));
                }
            }

            @Override
            public void onSetShareAuthSuccess() {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                    mView.shareChannelToUserSuccess();
                }
            }
        });
    }


    /**
     * Returns true while the current share count is below the limit. The limit is maxUser when
     * haveMaxuser is set, otherwise the activity's FreeMaxShareCount. With maxUser 5, a count of 4
     * passes and a count of 5 fails.
     */
    private boolean checkShareNum(boolean haveMaxuser, int countUser, int maxUser) {
        if (haveMaxuser) {
            return !(countUser >= maxUser);
        } else {
            return !(countUser >= SMsharedeviceAliAndProActivity.FreeMaxShareCount);
        }
    }

    /**
     * 检测分享是否超过规定的人数
     */
    @Override
    public void checkShareNum(final List<Channel> shareChannels, final Host mHost) {
        // Checks every channel's current share count against its limit before sharing. It asks for
        // each channel's binding list, waits until every reply has been counted, then either calls
        // startShare or shows a failure or limit toast.
        if (mHost == null) {
            BCLLog.e("host == null");
            return;
        }
        // Maps each channel's strId to the number of non-owner bindings it has. Two channels with
        // the same strId end up under one key.
        final HashMap<String, Integer> shareUserNum = new HashMap<>();
        // An empty or null channel list shows the failure toast straight away, without a dialog.
        if (shareChannels == null || shareChannels.size() == 0) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_failed));
            return;
        }
        // The reply counter is reset before any request is sent, so replies from an earlier run
        // are not counted in this one.
        this.shareChannels = 0;
        if (mView == null) {
            return;
        }
        mView.showMyProgressDialog();
        Observable.create(new ObservableOnSubscribe<ShareBindingInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<ShareBindingInfo> emitter) throws Exception {
                // Links the SDK callbacks to the stream. A full set of results is emitted once and
                // completes, and a failure becomes onError.
                SMAuthSetTemplateContract.OnBindSuccessCallBack onBindSuccessCallBack = new SMAuthSetTemplateContract.OnBindSuccessCallBack() {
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
                // Requests are sent one by one on the computation thread, with a pause before
                // each. For five channels the last request leaves about 100 ms after subscription.
                for (int i = 0; i < shareChannels.size(); i++) {
                    //子线程延迟20ms
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    final Channel channel = shareChannels.get(i);
                    // A null channel sends no request, so it adds no reply to the counter.
                    if (channel != null) {
                        TDDataSDK.getInstance().getListBindingWithIotId(channel.getStrId(),
                                new TDSDKListener.TDGetShareChannelsUserCallBack() {

                                    @Override
                                    public void onSuccess(JSONArray jsonArray) {
                                        if (mView == null) {
                                            return;
                                        }
                                        // A null reply hides the dialog and is counted, but adds
                                        // no map entry. The later size check in onNext therefore
                                        // rejects the whole run.
                                        if (jsonArray == null) {
                                            mView.hiddenProgressDialog();
                                            SMShareAuthSetViewPresenter.this.shareChannels++;
                                            checkAliResult(shareChannels, shareUserNum, onBindSuccessCallBack);
                                            return;
                                        }
                                        // A negative length only comes from a null argument. Such
                                        // a reply is counted but adds no map entry, with the same
                                        // effect as a null reply.
                                        int length = getUserLength(jsonArray, mHost, channel);
                                        if (length < 0) {
                                            SMShareAuthSetViewPresenter.this.shareChannels++;
                                            checkAliResult(shareChannels, shareUserNum, onBindSuccessCallBack);
                                            return;
                                        }
                                        if (shareUserNum != null) {
                                            shareUserNum.put(channel.getStrId(), length);
                                        }
                                        SMShareAuthSetViewPresenter.this.shareChannels++;
                                        checkAliResult(shareChannels, shareUserNum, onBindSuccessCallBack);

                                    }

                                    @Override
                                    public void onError(int code) {
                                        if (mView == null) {
                                            return;
                                        }

                                        // A failed lookup is stored as zero shares, so by itself
                                        // it never blocks the share. It is still counted toward
                                        // completion.
                                        if (shareUserNum != null) {
                                            shareUserNum.put(channel.getStrId(), 0);
                                        }
                                        SMShareAuthSetViewPresenter.this.shareChannels++;
                                        mView.hiddenProgressDialog();
                                        checkAliResult(shareChannels, shareUserNum, onBindSuccessCallBack);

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
                        // no op
                    }

                    @Override
                    public void onNext(ShareBindingInfo shareBindingInfo) {

                        // This runs on the Android main thread because of observeOn, so view calls
                        // and toasts below are made there.
                        if (mView == null) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        if (context == null) {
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
                        // These locals come from the emitted bundle and hide the field and the
                        // outer map. The count here is the value the field had when checkAliResult
                        // emitted.
                        int shareChannels = shareBindingInfo.getShareChannels();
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
                        // A mismatch means at least one reply added no map entry, for example a
                        // null reply or two channels with the same strId. The whole run then
                        // fails.
                        if (shareChannels != shareUserNum.size()) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_failed));
                            if (mView != null) {
                                mView.hiddenProgressDialog();
                            }
                            return;
                        }
                        // An empty map only happens when no reply added an entry, which is also
                        // reported as a share failure.
                        if (shareUserNum.size() != 0) {
                            //如果App支持 则调用分享接口判断是否到达最大分享人数
                            if (ShareExtensionUtils.isAppSupportShareExtension(context)) {
                                // Returns here because the limit check and the startShare call
                                // then happen in getActiveSimple's callbacks.
                                getActiveSimple(allChannels, shareUserNum);
                                return;
                            }
                            Set<String> shareUsers = shareUserNum.keySet();
                            for (String id : shareUsers) {
                                int i = shareUserNum.get(id);
                                // Without per-device limits, every channel is checked against the
                                // free share maximum. The first channel at or above it stops the
                                // run with the limit toast.
                                boolean isPass = checkShareNum(false, i, 0);
                                if (!isPass) {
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
                        } else {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_failed));
                            if (mView != null) {
                                mView.hiddenProgressDialog();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when checkAliResult reports failure. Only the dialog is hidden,
                        // and no toast is shown.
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

    private void checkAliResult(List<Channel> allChannels, HashMap<String, Integer> shareUserNum, SMAuthSetTemplateContract.OnBindSuccessCallBack onBindSuccessCallBack) {
        // A null list or map goes straight to the failure callback, which ends the stream with an
        // error.
        if (allChannels == null || shareUserNum == null) {
            if (onBindSuccessCallBack != null) {
                onBindSuccessCallBack.onGetBindListFail();
            }
            return;
        }
        // The counter here is the field. Calls made before the last reply do nothing. With three
        // channels, only the third reply builds and emits the bundle, with a count of 3.
        if (shareChannels == allChannels.size()) {
            ShareBindingInfo bindingInfo = new ShareBindingInfo();
            bindingInfo.setShareChannels(shareChannels);
            bindingInfo.setAllChannels(allChannels);
            bindingInfo.setShareUserNum(shareUserNum);
            if (onBindSuccessCallBack != null) {
                onBindSuccessCallBack.onGetBindListSuccess(bindingInfo);
            }

        }
    }

    private int getUserLength(JSONArray jsonArray, Host host, Channel channel) {
        // Returns -1 only for null arguments. Callers read that as a reply without a usable count.
        if (jsonArray == null || host == null || channel == null) {
            BCLLog.e("jsonArray == null || host ==null || channel ==null");
            return -1;
        } else {
            int count = 0;
            // Counts entries whose iotId equals this channel's strId and whose owned value is 0.
            // For [{A,1},{A,0},{B,0}] and channel A the result is 1. A missing "owned" key reads
            // as 0 and is therefore counted.
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.optJSONObject(j);
                if (jsonObject != null) {
                    String iotId = jsonObject.optString("iotId");
                    int owned = jsonObject.optInt("owned");
                    // Both branches count the same way. They differ only in the selection reset
                    // below.
                    if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                        if (iotId.equals(channel.getStrId())) {
                            if (owned == 0) {
                                count++;
                            }
                        }
                    } else {
                        if (iotId.equals(channel.getStrId())) {
                            if (owned == 0) {
                                count++;
                            }
                        }
                        // 非NVS设备统计后清除通道选中状态
                        channel.setSelect(false);
                    }
                }
            }
            return count;
        }
    }

    /**
     * 获取激活设备列表
     */
    private void getActiveSimple(List<Channel> allChannels, final HashMap<String, Integer> shareUserNum) {
        // Asks the model for each channel's activation record, including its per-device maximum
        // share count. It sends the channel strIds as a JSON array string such as ["id1","id2"],
        // with type "SHARE_CHANNEL" and the pay header.
        if (mView == null || context == null || shareModel == null) {
            // no op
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
        Map<String, String> header = PayParamUtils.getPayHeader(context);
        JSONArray shareDevices = new JSONArray();
        for (int i = 0; i < allChannels.size(); i++) {
            shareDevices.put(allChannels.get(i).getStrId());
        }
        shareModel.getActive("SHARE_CHANNEL", header, shareDevices.toString(), new SMShareAuthSetViewContract.SMCloudStorageListener() {
            @Override
            public void getActiveSuccess(ResponseActiveSimple responseActiveSimple) {
                // On success the per-device limits decide. Channels without a record fall back to
                // the free maximum.
                checkShareNum(responseActiveSimple, shareUserNum);
            }

            @Override
            public void getActiveFail(int errcode) {
                // On failure the dialog is hidden first. Every channel is then checked against the
                // free maximum, the same way onNext does when the extension is not supported.
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
                if (shareUserNum == null) {
                    BCLLog.e("shareUserNum == null");
                    return;
                }
                Set<String> shareUsers = shareUserNum.keySet();
                for (String id : shareUsers) {
                    int i = shareUserNum.get(id);
                    boolean isPass = checkShareNum(false, i, 0);
                    if (!isPass) {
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

    private void checkShareNum(ResponseActiveSimple responseActiveSimple, HashMap<String, Integer> shareUserNum) {
        // Returns without hiding the dialog when the reply or the map is missing.
        if (mView == null || responseActiveSimple == null || shareUserNum == null) {
            BCLLog.e("mView == null || responseActiveSimple == null || shareUserNum == null");
            return;
        }
        ArrayList<ResponseActiveSimple.ContentBean> content = responseActiveSimple.getContent();
        HashMap<String, Integer> newMaxUsers = new HashMap<>();
        // Builds a map from device id to maximum users out of the reply content. If the same
        // device id appears twice, the later entry wins.
        if (content != null) {
            for (ResponseActiveSimple.ContentBean contentBean : content) {
                newMaxUsers.put(contentBean.getDeviceId(), contentBean.getMaxUser());
            }
        }
        Set<String> shareUsers = shareUserNum.keySet();
        for (String id : shareUsers) {
            int i = shareUserNum.get(id);
            boolean isPass;
            // A channel with its own record is checked against its maxUser, and any other channel
            // against the free maximum. With maxUser 10 and 9 existing shares the channel passes,
            // and with 10 it fails.
            if (newMaxUsers.containsKey(id)) {
                isPass = checkShareNum(true, i, newMaxUsers.get(id));
            } else {
                isPass = checkShareNum(false, i, 0);
            }
            if (!isPass) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_maxlimit_tips));
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
                return;
            }
        }
        // Reached only when every channel passes. The view then starts the actual share.
        mView.startShare();
    }

    public String getShareChannels(List<Channel> mShareChannels) {
        // A null or empty list gives an empty string.
        if (mShareChannels == null || (mShareChannels != null && mShareChannels.isEmpty())) {
            BCLLog.e("mShareChannels == null || mShareChannels.isEmpty()");
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < mShareChannels.size(); i++) {
            Channel channel = mShareChannels.get(i);
            if (channel != null){
                // Joins channel numbers with commas and skips null channels without leaving extra
                // separators. Channels 1 and 2 give "1,2".
                if (buffer.length() == 0){
                    buffer.append(channel.getiNum());
                }else {
                    buffer.append(",");
                    buffer.append(channel.getiNum());
                }
            }
        }
        return buffer.toString();
    }

}
