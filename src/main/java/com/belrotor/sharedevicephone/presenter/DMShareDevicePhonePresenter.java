/*
 * Runs the share-to-user flow. It looks up the target user, loads the default permissions together
 * with the permission list, checks each channel's current shared-user count against a per-device
 * or default limit, then shares the channels and applies permissions. Each result goes to the
 * view, and the progress dialog opened at the start of a chain is hidden by that chain's terminal
 * callbacks. checkShareNum(Host) sends one asynchronous query per channel and uses the
 * shareChannels counter so that the final check runs only after every reply has arrived.
 * shareChannelToUserSuccess is reached only after both the channel share and setShareAuthWithParam
 * succeed.
 */
package com.belrotor.sharedevicephone.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.R;
import com.belrotor.common.bean.ResponseActiveSimple;
import com.braleria.common.bean.ShareUserInfo;
import com.belrotor.sharedevicealilogined.contract.DMShareDeviceAliLoginedContract;
import com.belrotor.sharedevicealilogined.model.DMShareDeviceAliLoginedModel;
import com.belrotor.sharedevicephone.contract.DMShareDevicePhoneContract;
import com.belrotor.sharedevicephone.model.DMShareDevicePhoneModel;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.util.L;
import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.commonlibrary.business.authModule.callback.AuthListListener;
import com.mobile.commonlibrary.business.authModule.callback.DefaultShareAuthListener;
import com.mobile.commonlibrary.business.authModule.callback.ShareAuthLinstener;
import com.dranonix.authmodule.manager.AuMAuthManager;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DMShareDevicePhonePresenter implements DMShareDevicePhoneContract.DMShareDevicePhonePresenter{
    /**
     * Set to null by onDetach. Every callback checks it, so replies that arrive after detach never
     * touch the view.
     */
    private DMShareDevicePhoneContract.DMShareDevicePhoneView mView;
    private DMShareDevicePhoneContract.DMShareDevicePhoneModel model;
    /**
     * Used only by getActiveSimple to fetch the per-device data that holds custom share limits.
     */
    private DMShareDeviceAliLoginedContract.DMShareDeviceLoginedModel shareModel;


    private AuMAuthManager auMAuthManager;
    /**
     * Filled by the default-permission callback and passed to the view together with the
     * permission list in getAuthListByModule. It is null until that first callback arrives.
     */
    private AuMShareAuth currentAuMShareAuth;
    private Context context;
    /** 已完成共享用户查询的摄像机个数，与全部摄像机个数相同时进行结果校验 */
    private int shareChannels;

    /**
     * Builds its own model, share model and auth manager. The context is needed later for the
     * login, area and pay-token lookups, which return early when it is null.
     */
    public DMShareDevicePhonePresenter(Context context, DMShareDevicePhoneContract.DMShareDevicePhoneView mView) {
        this.mView = mView;
        this.model = new DMShareDevicePhoneModel();
        this.shareModel = new DMShareDeviceAliLoginedModel();
        this.auMAuthManager = new AuMAuthManager();
        this.context = context;
    }

    @Override
    public void getUserInfoByContact(String userId, int type, String contact) {
        // Opens the dialog. Both SDK replies hide it and forward the outcome to the view. The
        // phoneLocationCode the SDK returns is not passed on.
        mView.showMyProgressDialog();
        TDDataSDK.getInstance().getUserInfoByContact(type, contact, new TDSDKListener.TDGetUserInfoByContactCallBack() {
            @Override
            public void onSuccess(final String shareStrId, final String userName, final String contact, final String token, final String phoneLocationCode) {
                // A reply that arrives after onDetach is dropped, which leaves the view untouched.
                if (!isViewAttach())
                    return;
                mView.hiddenProgressDialog();
                mView.getUserInfoByContactSuccess(shareStrId, userName, contact, token);
            }

            @Override
            public void onError(int errno) {
                if (!isViewAttach()) return;
                mView.hiddenProgressDialog();
                L.e("errcode = " + errno);
                mView.getUserInfoByContactFailure(errno);
            }
        });
    }

    @Override
    public void shareChannelToUser(ShareUserInfo userInfo, final List<Channel> shareChannels, final AuMShareAuth auMShareAuth) {
        // Returning before showDialog means a detached presenter never opens a dialog. userInfo
        // must be non-null because it is dereferenced without a check.
        if(mView == null){
            BCLLog.e("mView == null");
            return;
        }
        mView.showMyProgressDialog();
        // Shares using the target's strId and hostId. On success the flow continues into
        // setShareAuthWithParam, which ends it and hides the dialog.
        TDDataSDK.getInstance().shareChannelToUser(userInfo.getStrId(), userInfo.getHostId(), shareChannels, new TDSDKListener.TDShareChannelToUserCallBack() {
            @Override
            public void onSuccess() {
                if (!isViewAttach()) {
                    return;
                }
                // With no permissions to apply, a completed channel share is still reported to the
                // view as a permission failure.
                if(auMShareAuth == null){
                    mView.hiddenProgressDialog();
                    mView.shareChannelToUserFailure(StringUtils.getString(R.string.dm_share_set_permission_fail));
                }else{
                    setShareAuthWithParam(auMShareAuth, shareChannels);
                }
            }

            @Override
            public void onError(int errno) {
                if (!isViewAttach()) return;
                mView.hiddenProgressDialog();
                String toastMessage;
                // The not-self code gets its own message. Any other code is appended to the
                // generic text, so errno 5 gives "<share failed>(5)".
                if(errno == TDConstants.TDMessageCode.TD_SDK_DEVICE_SHARE_USER_NOT_SELF.getValue()){
                    toastMessage = StringUtils.getString(R.string.dm_share_selt_error);
                }else{
                    toastMessage = StringUtils.getString(R.string.dm_share_failed) + "(" + errno + ")";
                }
                L.e("errcode = " + errno);
                mView.shareChannelToUserFailure(toastMessage);
            }
        });
    }

    @Override
    public void getDefaultShareAuthWithParam() {
        // Each guard returns silently before the dialog opens, so the view gets no callback in
        // those cases.
        if(!isViewAttach()){
            BCLLog.e("!isViewAttach()");
            return;
        }
        if(context == null || auMAuthManager == null){
            BCLLog.e("context == null || auMAuthManager == null");
            return;
        }
        User user = LoginUtils.getUserInfo(context);
        if(user == null){
            BCLLog.e("user == null");
            return;
        }
        String userId = user.getStrId();
        if(userId == null){
            BCLLog.e("userId == null");
            return;
        }
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        // Rewrites the static, app-wide web service base URL from the area's domain, falling back
        // to a fixed host when the domain is empty. If areaConfig is null, the previous value
        // stays.
        if (areaConfig != null) {
            AppMacro.WEB_SERVICE_URL = "http://" + areaConfig.getRealDomain() + ":7000";

            if (TextUtils.isEmpty(areaConfig.getRealDomain())) {
                AppMacro.WEB_SERVICE_URL = "http://p2p.cloud.example:7000";
            }
        }

        String getGetDefaultShareAuthTypeUrl = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/auth/getDefaultShareAuth";
        if (mView != null) {
            mView.showMyProgressDialog();
        }
        // Only the userId is sent. The success callback does not hide the dialog, because
        // getAuthListByModule continues the chain and hides it there.
        auMAuthManager.getDefaultShareAuthWithParam(userId, new DefaultShareAuthListener() {
            @Override
            public void onGetDefaultShareAuthWithParamSuccess(AuMShareAuth auMShareAuth) {
                // Stored before chaining so that the list callback can pair this auth with the
                // permission types.
                currentAuMShareAuth = auMShareAuth;
                getAuthListByModule();
            }

            @Override
            public void onGetDefaultShareAuthWithParamFailed(int errCode) {
                // Failure ends the chain: the dialog is hidden, a toast is shown, and the view
                // never gets getAuthAndListSuccess.
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
                ToastUtils.showShort(R.string.dm_share_get_template_fail);
            }
        });

    }

    @Override
    public void getAuthListByModule() {
        if(!isViewAttach()){
            BCLLog.e("!isViewAttach()");
            return;
        }
        if(context == null || auMAuthManager == null){
            BCLLog.e("context == null || auMAuthManager == null");
            return;
        }
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        // Same base URL refresh as in getDefaultShareAuthWithParam.
        if (areaConfig != null) {
            AppMacro.WEB_SERVICE_URL = "http://" + areaConfig.getRealDomain() + ":7000";

            if (TextUtils.isEmpty(areaConfig.getRealDomain())) {
                AppMacro.WEB_SERVICE_URL = "http://p2p.cloud.example:7000";
            }
        }
        //getAuthList
        String getAuthListUrl = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/auth/getAuthList";
        L.e("getAuthListByModule:start--" + System.currentTimeMillis());
        auMAuthManager.getAuthListByModule(new AuthListListener() {
            @Override
            public void onGetAuthListSuccess(ArrayList<AuMAuthType> authTypes) {
                L.e("onGetAuthListSuccess:onSuccess--" + System.currentTimeMillis());
                // On success the list is sent with whatever auth was last stored. Nothing checks
                // that it came from the same request cycle.
                if(mView != null){
                    mView.hiddenProgressDialog();
                    mView.getAuthAndListSuccess(currentAuMShareAuth, authTypes);
                }
            }

            @Override
            public void onGetAuthListFailed(int errCode) {
                L.e("onGetAuthListFailed:onFailure--" + System.currentTimeMillis());
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
                ToastUtils.showShort(R.string.dm_share_get_permission_list_fail);
            }
        });
    }

    @Override
    public String getAuthShow(AuMShareAuth auMShareAuth, List<AuMAuthType> auMAuthTypes) {
        if(auMShareAuth == null || auMAuthTypes == null){
            BCLLog.e("auMShareAuth == null || auMAuthTypes == null");
            return "";
        }

        String shareAuth = auMShareAuth.getShareAuth();
        if(shareAuth == null){
            BCLLog.e("shareAuth == null");
            return "";
        }

        // split never returns null. An empty array comes only from an input made entirely of
        // commas, such as ","; an empty shareAuth yields [""] and produces "".
        String[] shareAuthIds = shareAuth.split(",");
        if(shareAuthIds == null || shareAuthIds.length == 0){
            BCLLog.e("shareAuthIds == null || shareAuthIds.length == 0");
            return "";
        }

        StringBuffer auMAuthTypeShow = new StringBuffer();
        /*
        已选权限的名称依次用顿号拼接
         */
        for(int i = 0; i < auMAuthTypes.size(); i++){
            AuMAuthType auMAuthType = auMAuthTypes.get(i);
            if(auMAuthType == null){
                continue;
            }
            for(int j = 0; j < shareAuthIds.length; j++){
                // Matching is by exact string, so "01" or " 2" never matches ids 1 or 2.
                if (shareAuthIds[j].equals(String.valueOf(auMAuthType.getId()))) {
                    String auMAuthTypeCaption = "";
                    // Only type 1 can get the full-time suffix. It needs both the all-day time
                    // window and all seven days.
                    if(auMAuthType.getId() == 1){
                        if("00:00~00:00".equals(auMShareAuth.getShareTime()) &&
                                "1,2,3,4,5,6,7".equals(auMShareAuth.getShareDay())){
                            auMAuthTypeCaption = String.format("%s(%s)", auMAuthType.getCaption(), StringUtils.getString(R.string.dm_share_full_time));
                        }else{
                            auMAuthTypeCaption = auMAuthType.getCaption();
                        }
                    }else{
                        auMAuthTypeCaption = auMAuthType.getCaption();
                    }

                    // The separator "、" goes only between captions, never before the first.
                    if(auMAuthTypeShow.length() == 0){
                        auMAuthTypeShow.append(auMAuthTypeCaption);
                    }else{
                        auMAuthTypeShow.append("、");
                        auMAuthTypeShow.append(auMAuthTypeCaption);
                    }
                }
            }
        }
        return auMAuthTypeShow.toString();
    }

    @Override
    public void setShareAuthWithParam(AuMShareAuth auMShareAuth, List<Channel> shareChannels) {
        if(!isViewAttach()){
            BCLLog.e("!isViewAttach()");
            return;
        }
        if(context == null || auMAuthManager == null || auMShareAuth == null){
            BCLLog.e("context == null || auMAuthManager == null || auMShareAuth == null");
            return;
        }
        User user = LoginUtils.getUserInfo(context);
        if(user == null){
            BCLLog.e("user == null");
            return;
        }
        String userId = user.getStrId();
        if(userId == null){
            BCLLog.e("userId == null");
            return;
        }
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        // Same base URL refresh as in getDefaultShareAuthWithParam.
        if (areaConfig != null) {
            AppMacro.WEB_SERVICE_URL = "http://" + areaConfig.getRealDomain() + ":7000";

            if (TextUtils.isEmpty(areaConfig.getRealDomain())) {
                AppMacro.WEB_SERVICE_URL = "http://p2p.cloud.example:7000";
            }
        }
        // Clears the id on the caller's own auth object, in place, before sending it.
        auMShareAuth.setId("");
        String setShareAuthUrl = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/auth/setShareAuth";
        // Success here is the only place the view is told the share succeeded.
        auMAuthManager.setShareAuthWithParam(auMShareAuth, shareChannels, new ShareAuthLinstener() {
            @Override
            public void onSetShareAuthSuccess() {
                if(mView != null){
                    mView.hiddenProgressDialog();
                    mView.shareChannelToUserSuccess();
                }
            }

            @Override
            public void onSetShareAuthFailed(int errCode) {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                    mView.shareChannelToUserFailure(StringUtils.getString(R.string.dm_share_set_permission_fail));
                }
            }
        });
    }

    @Override
    public void checkShareNum(Host mHost) {
        if(mHost == null){
            L.e("host == null");
            return;
        }
        final List<Channel> allChannels = mHost.getChannels();
        /*
        Map集合第一个String是iotID
        第二个Integer是用户数
         */
        final HashMap<String, Integer> shareUserNum = new HashMap<>();
        // A host with no channels fails at once with a toast, and no dialog is opened.
        if(allChannels == null || allChannels.size() == 0) {
            ToastUtils.showShort(R.string.dm_share_failed);
            return;
        }
        // The reset happens before the view check, so even a detached call clears the counter.
        shareChannels = 0;
        if(mView == null){
            return;
        }
        mView.showMyProgressDialog();
        // Replies can arrive in any order. Each one raises the counter exactly once, and only the
        // last one can trigger the later steps.
        for(int i = 0; i < allChannels.size(); i++){
            final Channel channel = allChannels.get(i);
            TDDataSDK.getInstance().getListBindingWithIotId(channel.getStrId(), new TDSDKListener.TDGetShareChannelsUserCallBack() {
                @Override
                public void onSuccess(JSONArray jsonArray) {
                    if(mView == null){
                        return;
                    }
                    // A null reply counts the channel as done but adds no map entry, so the final
                    // size comparison will fail. The dialog is hidden here even while other
                    // replies are still pending.
                    if(jsonArray == null){
                        shareChannels++;
                        mView.hiddenProgressDialog();
                        checkAliResult(allChannels, shareUserNum);
                        return;
                    }
                    int shareUserLength = getUserLength(jsonArray, mHost, channel);
                    //用户个数小于0表示参数无效，该摄像机不计入用户数
                    if(shareUserLength < 0){
                        shareChannels++;
                        checkAliResult(allChannels, shareUserNum);
                        return;
                    }
                    // The map is keyed by strId, so two channels with the same strId collapse into
                    // one entry and the size check fails.
                    shareUserNum.put(channel.getStrId(), shareUserLength);
                    shareChannels++;
                    checkAliResult(allChannels, shareUserNum);
                }

                @Override
                public void onError(int errCode) {
                    // An error counts as a finished reply with no entry, so the whole check ends
                    // in the failure toast.
                    if(mView == null){
                        return;
                    }
                    shareChannels++;
                    mView.hiddenProgressDialog();
                    checkAliResult(allChannels, shareUserNum);
                }
            });
        }
    }

    /**
     * 得到用户个数
     * @param jsonArray 阿里平台关于共享用户的返回
     * @param host 主机
     * @param channel 全部channel中的摄像机
     * @return 该摄像机被共享的用户个数，参数为空时返回-1
     */
    private int getUserLength(JSONArray jsonArray, Host host, Channel channel){
        if(jsonArray == null || host ==null|| channel ==null){
            L.e("jsonArray == null || host ==null || channel ==null");
            return -1;
        }
        int userLength = 0;
        for (int j = 0; j < jsonArray.length(); j++) {
            JSONObject jsonObject = jsonArray.optJSONObject(j);
            if (jsonObject != null) {
                String iotId = jsonObject.optString("iotId");
                int owned = jsonObject.optInt("owned");
                //只统计该摄像机的非拥有者用户
                if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                    if (iotId.equals(channel.getStrId()) && owned == 0) {
                        userLength++;
                    }
                } else {
                    if (iotId.equals(channel.getStrId()) && owned == 0) {
                        userLength++;
                    }
                    channel.setSelect(false);
                }
            }
        }
        return userLength;
    }

    /**
     *
     * @param allChannels 全部摄像机的集合
     * @param shareUserNum map集合，里面包含Key String channel.strId，value Integer 当前摄像机的用户数
     */
    private void checkAliResult(List<Channel> allChannels, HashMap<String, Integer> shareUserNum){
        if(allChannels == null || shareUserNum ==null){
            L.e("allChannels == null || shareUserNum ==null");
            if(mView != null){
                mView.hiddenProgressDialog();
            }
            return;
        }
        // Earlier replies fall through here and do nothing, so the dialog stays open for the final
        // reply.
        if(shareChannels == allChannels.size()) {
            if (shareChannels != shareUserNum.size()) {
                ToastUtils.showShort(R.string.dm_share_failed);
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
                return;
            }
            if (shareUserNum.size() != 0) {
                getActiveSimple(allChannels, shareUserNum);
            } else {
                ToastUtils.showShort(R.string.dm_share_failed);
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
            }
        }
    }

    /**
     * Sends the pay token and a JSON array of every channel strId, such as ["C1","C2"], under the
     * "SHARE_CHANNEL" type. On success it passes the reply to the limit check, and the dialog
     * stays open.
     */
    private void getActiveSimple(List<Channel> allChannels, final HashMap<String, Integer> shareUserNum){
        if(mView == null || context == null){
            return;
        }
        String payToken = PayParamUtils.getPayToken(context);
        Map<String, String> params = new HashMap<>();
        params.put("token", payToken);

        JSONArray channelArray = new JSONArray();
        for(int i = 0; i < allChannels.size(); i++){
            Channel channel = allChannels.get(i);
            channelArray.put(channel.getStrId());
        }
        // On failure, the toast is shown and the dialog hidden regardless of the view state, since
        // ToastUtils does not need the view.
        shareModel.getActive("SHARE_CHANNEL", params, channelArray.toString(), new DMShareDeviceAliLoginedContract.DMCloudStorageListener() {
            @Override
            public void getActiveSuccess(ResponseActiveSimple responseActiveSimple) {
                checkShareNum(responseActiveSimple, shareUserNum);
            }

            @Override
            public void getActiveFail(int errno) {
                ToastUtils.showShort(R.string.dm_share_failed);
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
            }
        });
    }

    /**
     * Returns false once the current count reaches the limit. A custom limit of 5 with 5 users
     * fails; with the default limit of 8, 7 users pass and 8 fail.
     */
    private boolean checkShareNum(boolean customized, int shareNum, int maxNum){
        if (customized) {
            if (shareNum >= maxNum)
                return false;
        } else {
            if (shareNum >= 8)
                return false;
        }
        return true;
    }

    /**
     * Maps each deviceId in the reply to its maxUser. Channels found there use that limit, and all
     * others use the default. The first channel at its limit stops the flow with a toast; only
     * when every channel passes is the view told to startShare.
     */
    private void checkShareNum(ResponseActiveSimple responseActiveSimple,HashMap<String, Integer> shareUserNum){
        if(mView == null){
            L.e("mView == null");
            return;
        }
        /*
        Map集合第一个String是iotID
        第二个Integer是最大用户数
         */
        HashMap<String, Integer> maxUserNum = new HashMap<>();
        // The reply object must be non-null because it is dereferenced without a check. A null
        // content list just means every channel uses the default limit.
        ArrayList<ResponseActiveSimple.ContentBean> contents = responseActiveSimple.getContent();
        if (contents != null) {
            for (ResponseActiveSimple.ContentBean contentBean : contents) {
                // If the reply repeats a deviceId, the later entry's limit replaces the earlier
                // one.
                maxUserNum.put(contentBean.getDeviceId(), contentBean.getMaxUser());
            }
        }

        for(String channelId :shareUserNum.keySet()) {
            // The value is unboxed here. Every stored value comes from a non-negative count, so
            // none is null.
            int userNum = shareUserNum.get(channelId);
            boolean result;

            if (maxUserNum.containsKey(channelId)) {
                // 定制的最大共享人数
                result = checkShareNum(true, userNum, maxUserNum.get(channelId));
            } else {
                // 默认的最大共享人数
                result = checkShareNum(false, userNum, 0);
            }
            if(!result){
                ToastUtils.showShort(R.string.dm_selected_channel_reaches);
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
                return;
            }
        }
        mView.startShare();
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void onDetach() {
        if (mView != null) mView = null;
        if (model != null) model = null;
    }

    /**
     * Shares the host and the chosen channels with userId in one SDK call. The id list starts with
     * the host, so host H with channels C1 and C2 sends [H, C1, C2]. shareChannels must be
     * non-null because it is iterated without a check.
     */
    public void shareAliToUse(String userId, Host mHost, List<Channel> shareChannels, final AuMShareAuth auMShareAuth){
        if(mHost == null || mView == null){
            L.i("host == null || mView == null");
            return;
        }
        List<String> iotDeviceId = new ArrayList<>();
        iotDeviceId.add(mHost.getStrId());
        for (int channel = 0; channel < shareChannels.size(); channel++) {
            iotDeviceId.add(shareChannels.get(channel).getStrId());
        }
        mView.showMyProgressDialog();
        // Final alias so the anonymous callback can capture the list and pass it to
        // setShareAuthWithParam.
        final List<Channel> modifyShareChannels = shareChannels;
        TDDataSDK.getInstance().shareDeviceWithIotId(mHost.getStrId( ), mHost.getStrCaption(), iotDeviceId, userId, new TDSDKListener.TDALIShareChannelToUserCallBack() {
            @Override
            public void onSuccess() {
                if (!isViewAttach()) {
                    return;
                }
                // As in shareChannelToUser, a null auth turns a completed share into a permission
                // failure for the view.
                if(auMShareAuth == null){
                    mView.hiddenProgressDialog();
                    mView.shareChannelToUserFailure(StringUtils.getString(R.string.dm_share_set_permission_fail));
                }else{
                    setShareAuthWithParam(auMShareAuth, modifyShareChannels);
                }
            }

            @Override
            public void onError(String s) {
                if (!isViewAttach()) return;
                mView.hiddenProgressDialog();
                // The SDK's error string is shown to the view as is, with no code mapping.
                mView.shareChannelToUserFailure(s);
            }
        });
    }


    /**
     * Joins each non-null channel's iNum with commas, so channels 1, null and 3 give "1,3". A null
     * or empty list gives "".
     */
    public String getShareChannels(List<Channel> shareChannels) {
        if(shareChannels == null || shareChannels.isEmpty()){
            BCLLog.e("mShareChannels == null || mShareChannels.isEmpty()");
            return "";
        }
        StringBuffer shareChannelNumber = new StringBuffer();
        for (int i = 0; i < shareChannels.size(); i++) {
            Channel channel = shareChannels.get(i);
            if(channel == null) {
                continue;
            }
            if(shareChannelNumber.length() == 0){
                shareChannelNumber.append(channel.getiNum());
            }else{
                shareChannelNumber.append(",");
                shareChannelNumber.append(channel.getiNum());
            }
        }
        return shareChannelNumber.toString();
    }

}
