/*
 * Drives the screen that sets and revokes other users' access to shared device channels. It
 * connects the view contract to an auth service found through ARouter and to the TDDataSDK
 * singleton. Setting access first fetches a share-auth record, either for one channel or the
 * account default, and keeps it in currentAuMShareAuth. It then fetches the list of auth types and
 * passes both to the view, which later calls the helpers here to mark selections, build the save
 * parameter and post it. Revoking access either unbinds users channel by channel (cancelAliShare)
 * or cancels channels in one SDK call (cancelChannel); both paths end in deleteShareAuth, which
 * clears favourite-group entries, deletes the auth, sends notices and logs the change.
 */
package com.braleria.sharedevicephone.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.mobile.basesdk.bean.ChangeBindDevice;
import com.mobile.basesdk.bean.DeviceAddParams;
import com.mobile.basesdk.bean.MigrateUser;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.authModule.bean.AuMSetShareAuthParam;
import com.mobile.commonlibrary.business.authModule.callback.AuthListListener;
import com.mobile.commonlibrary.business.authModule.callback.DefaultShareAuthListener;
import com.mobile.commonlibrary.business.authModule.callback.DeleteShareAuthLinstener;
import com.mobile.commonlibrary.business.authModule.callback.ShareAuthLinstener;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMAuthParam;
import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.GroupChannelForDelete;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.OperationTypeEnum;
import com.mobile.tddatasdk.bean.UserOperationInfoParamModel;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.R;
import com.braleria.common.bean.DisShareChannel;
import com.braleria.common.bean.ShareChannelInfo;
import com.braleria.sharedevicephone.contract.SMSharedUserContract;
import com.braleria.sharedevicephone.model.SMSharedUserModel;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class SMSharedUserPresenter implements SMSharedUserContract.SMSharedUserPresenter {

    /**
     * Set in the constructor and cleared by onDetach; callbacks that use the view first test it
     * for null, so results that arrive after detach do not reach the screen.
     */
    private SMSharedUserContract.SMSharedUserView mView;
    private SMSharedUserContract.SMSharedUserModel model;
    private Context mContext;
    /**
     * Number of unbind calls in cancelAliShare still waiting for success; it starts at the number
     * of distinct users, each success lowers it by one, and the success that brings it to zero
     * moves on to deleteShareAuth.
     */
    private int num = 0;

    /**
     * Resolved once in the constructor and used only by onSaveShareAuth; the other methods look
     * the service up again by the same route and return early if that lookup gives null.
     */
    private final AuMAuthProvider auMAuthProvider;

    /**
     * Passed as the description argument of the cancel-share push sent by sendChannelShareMes.
     */
    private String CANCEL_SHARE_DEVICE_DESCRIPTION = "request_cancel_share";

    /**
     *  current AuMShareAuth
     * */
    private AuMShareAuth currentAuMShareAuth;

    /**
     * Keeps the view and context for later callbacks and resolves the auth service through
     * ARouter; the service may be null, which onSaveShareAuth checks before using it.
     */
    public SMSharedUserPresenter(Context context, SMSharedUserContract.SMSharedUserView view) {
        this.mView = view;
        this.model = new SMSharedUserModel();
        this.mContext = context;

        // 从ARouter中获取实例化对象
        auMAuthProvider = (AuMAuthProvider) ARouter
                .getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl")
                .navigation();
    }


    /**
     * Entry point for editing permissions. One channel shared with exactly one user goes to the
     * per-channel overload, which loads that channel's stored auth. Any other input, such as
     * several channels or one channel with several users, loads the account's default share auth
     * and then the auth-type list. If that default request fails,
     * AuMShareAuth.getDefaultShareAuth() is used instead. A null or empty list, or a lone channel
     * with no users, does nothing.
     */
    public void onClickSetAuth(final String hostId, List<DisShareChannel> disShareChannels,final String strUserId) {
        if(disShareChannels == null) return;

        if (disShareChannels.size() == 0) return;

        // Example: a single DisShareChannel with user list [u1] takes the per-channel path, while
        // one with [u1, u2] falls through to the default-auth path below.
        if (disShareChannels.size() == 1) {
            List<String> user = disShareChannels.get(0).getUserId();
            if (user == null || user.size() <= 0) return;

            if(user.size() == 1){
                onClickSetAuth(hostId, disShareChannels.get(0),strUserId);
                return;
            }
        }

        // 每次点击auth都需要重新索取当前最新的权限
        if (mView != null) {
            // Hidden again by getAuthListByModule once the auth-type list arrives or fails.
            mView.showMyProgressDialog();
        }

        //将默认权限更新到本地
        getDefaultShareAuthWithParam(new DefaultShareAuthListener() {
            @Override
            public void onGetDefaultShareAuthWithParamSuccess(final AuMShareAuth auMShareAuth) {
                // Stored so that getAuthListByModule can hand it to the view together with the
                // auth types, which is why the list request is made only after this assignment.
                currentAuMShareAuth = auMShareAuth;

                getAuthListByModule();
            }

            @Override
            public void onGetDefaultShareAuthWithParamFailed(int errorCode) {
                BCLLog.e("getDefaultShareAuthWithParam:" + errorCode);
                // On failure the built-in default record is used, so the view still gets an auth
                // object to edit.
                currentAuMShareAuth = AuMShareAuth.getDefaultShareAuth();

                getAuthListByModule();
            }
        });
    }


    /**
     * Fetches the stored auth of one channel of one host for the given user, tags the result with
     * the channel number and then loads the auth-type list. It returns without any request when
     * the channel has no users, no area configuration exists or the auth service cannot be
     * resolved.
     */
    private void onClickSetAuth(final String hostId, DisShareChannel disShareChannel,final String strUserId){
        if(disShareChannel == null) return;
        List<String> user = disShareChannel.getUserId();
        if(user == null || user.size() == 0) return;
        final int channelNum = disShareChannel.getChannelNum();

        // Without an area configuration the screen gets neither a progress dialog nor a request.
        if (AreaUtil.getAreaConfig(mContext) == null)
            return;

        if(mView != null){
            mView.showMyProgressDialog();
        }

        AuMAuthParam auMAuthParam = new AuMAuthParam();
        auMAuthParam.setStrUserId(strUserId);
        auMAuthParam.setStrHostId(hostId);
        auMAuthParam.setChannelNo(String.valueOf(channelNum));

        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter
                .getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl")
                .navigation();

        if(auMAuthProvider == null)
            return;

        final String finalChannelNo = String.valueOf(channelNum);
        auMAuthProvider.getShareAuthWithChannelNo(mContext , auMAuthParam, new DefaultShareAuthListener() {
            @Override
            public void onGetDefaultShareAuthWithParamSuccess(AuMShareAuth auMShareAuth) {
                if(mView == null) return;
                mView.hiddenProgressDialog();
                currentAuMShareAuth = auMShareAuth;
                if(currentAuMShareAuth != null){
                    // Attaches the channel number, already turned into text (channel 3 becomes
                    // "3"), to the record the view will edit.
                    currentAuMShareAuth.setChannelNo(finalChannelNo);
                }

                // Progress shown above was just hidden; getAuthListByModule hides it again when
                // its own request finishes.
                getAuthListByModule();
            }

            @Override
            public void onGetDefaultShareAuthWithParamFailed(int i) {
                if(mView == null) return;
                mView.hiddenProgressDialog();

                if(mView != null){
                    // The view receives -1 rather than the service's error code.
                    mView.showToastMessage(-1);
                }

            }
        });
    }


    /**
     * 读取通道新权限
     */
    @Override
    public void getAuthListByModule() {
        // Without a view the result could not be shown, so no request is sent.
        if(!isViewAttach()){
            BCLLog.e("!isViewAttach()");
            return;
        }

        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter
                .getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl")
                .navigation();

        // 从AuMAuthProvider中获取实例化对象
        if (auMAuthProvider != null) {
            // Requests every permission type; on success the view gets the list together with
            // currentAuMShareAuth, which the callers set before calling this method.
            auMAuthProvider.getAuthListByModule(new AuthListListener() {
                @Override
                public void onGetAuthListSuccess(ArrayList<AuMAuthType> auMAuthTypes) {

                    if (mView != null) {
                        mView.hiddenProgressDialog();
                        mView.updateShareAuth(currentAuMShareAuth, auMAuthTypes);
                    }

                }

                @Override
                public void onGetAuthListFailed(int i) {

                    if (mView != null) {
                        mView.hiddenProgressDialog();
                    }

                    // The failure toast does not go through mView, so it appears even after the
                    // view has been detached.
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_get_permission_list_fail));

                }
            });
        }else{
            // When the service cannot be resolved, the dialog opened by the caller is closed so
            // the screen is not left blocked.
            if(mView != null){
                mView.hiddenProgressDialog();
            }
        }
    }


    /**
     * 读取默认分享权限
     */
    public void getDefaultShareAuthWithParam(DefaultShareAuthListener defaultShareAuthListener){
        // Looks up the logged-in user's id and asks the auth service for that user's default share
        // auth, delivering the result to the listener. When any guard below returns early, the
        // listener is never called.
        if(!isViewAttach()){
            BCLLog.e("!isViewAttach()");
            return;
        }

        if(defaultShareAuthListener == null){
            BCLLog.e("getDefaultShareAuthWithParam:listener == null");
            return;
        }

        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter
                .getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl")
                .navigation();

        if(mContext == null || auMAuthProvider == null ){
            BCLLog.e("context == null || auMAuthProvider == null");
            return;
        }

        User user = LoginUtils.getUserInfo(mContext);
        if(user == null){
            BCLLog.e("user == null");
            return;
        }

        String userId = user.getStrId();
        if(userId == null){
            BCLLog.e("userId == null");
            return;
        }

        auMAuthProvider.getDefaultShareAuthWithParam(userId, defaultShareAuthListener);
    }

    /**
     * 处理自定义权限的预览时长
     */
    @Override
    public void dealPreviewTimeData(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes) {
        // Copies the record's time window into the entry with id 1 of the type list. A null
        // record, an empty list or a record without an auth string leaves the list unchanged.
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

        if (!TextUtils.isEmpty(shareDay) && !TextUtils.isEmpty(shareTime)) {
            // A window covering all seven days from 00:00 to 00:00 is shown as the localized
            // full-time label. Days "1,2,3,4,5" with "08:00~18:00" keep the raw time text.
            if (shareDay.equals("1,2,3,4,5,6,7") && shareTime.equals("00:00~00:00")) {
                shareTime = BCLStringUtils.getString(R.string.sm_share_full_time);
            }
        }

        // Entries with other ids stay as they are; only the time text is copied, not the day list.
        for (int i = 0; i < auMAuthTypes.size(); i++) {
            AuMAuthType auMAuthType = auMAuthTypes.get(i);
            if (auMAuthType == null)
                continue;

            // 1: 预览时长权限
            if (1 == auMAuthType.getId()) {
                auMAuthType.setPreviewTime(shareTime);
            }
        }
    }

    /**
     * 初始化列表状态
     */
    @Override
    public void initSelectPermissions(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes) {
        // Marks as selected every auth type whose id appears in the comma-separated shareAuth
        // string; for example "1,3" selects the types with ids 1 and 3. Flags are only ever set to
        // true, so a type that is already selected stays selected even if its id is missing from
        // the string.
        if (auMShareAuth == null || auMAuthTypes == null || auMAuthTypes.isEmpty()) {
            BCLLog.e("auMShareAuth == null || auMAuthTypes == null || auMAuthTypes.isEmpty()");
            return;
        }

        String shareAuth = auMShareAuth.getShareAuth();

        if (TextUtils.isEmpty(shareAuth)) {
            BCLLog.e("TextUtils.isEmpty(shareAuth)");
            return;
        }

        // 设置设置为选中状态
        String[] shareAuths = shareAuth.split(",");

        for (int i = 0; i < auMAuthTypes.size(); i++) {
            AuMAuthType auMAuthType = auMAuthTypes.get(i);
            if (auMAuthType == null)
                continue;

            for (int k = 0; k < shareAuths.length; k++) {
                // 选择了
                if (shareAuths[k].equals(String.valueOf(auMAuthType.getId()))) {
                    auMAuthType.setSelect(true);
                }
            }
        }
    }

    /**
     * 获取设置参数
     */
    @Override
    public AuMSetShareAuthParam getSetShareAuthParam(String strHostId, List<ShareChannelInfo> shareChannelInfoList) {
        // Builds the batch-save parameter: one host plus a list that pairs each selected user with
        // the channel numbers on which that user is selected. It returns null when there is no
        // host id, and a parameter with only the host when no channel or user is selected.
        if (TextUtils.isEmpty(strHostId)){
            return null;
        }

        AuMSetShareAuthParam setShareAuthParam = AuMSetShareAuthParam.newInstance();

        //目前只会是单个HOST
        AuMSetShareAuthParam.SetShareAuthParamHost setShareAuthParamHost = setShareAuthParam.getHosts().get(0);
        setShareAuthParamHost.setHostId(strHostId);

        if (shareChannelInfoList == null || shareChannelInfoList.size() == 0){
            return setShareAuthParam;
        }

        //user ==>channels
        HashMap<String, ArrayList<Integer>> userMap = new HashMap<>();
        for (int i = 0; i < shareChannelInfoList.size(); i++) {
            ShareChannelInfo shareChannelInfo = shareChannelInfoList.get(i);

            if(shareChannelInfo == null) continue;

            List<User> userArray = shareChannelInfo.getShareUserArray();
            if (userArray == null || userArray.size() == 0) continue;

            for (User user : userArray) {
                if (user == null) continue;

                if (user.isShareSelect()) {
                    // Users are keyed by the name AppMacro.getUserName returns, so two User
                    // objects that give the same name share one channel list.
                    String userName = AppMacro.getUserName(mContext, user);

                    ArrayList<Integer> channels = userMap.get(userName);
                    if (channels == null) {
                        channels = new ArrayList<>();
                        userMap.put(userName, channels);
                    }
                    channels.add(shareChannelInfo.getChannelNum());
                }
            }
        }

        if(userMap.size() <= 0) return setShareAuthParam;

        //处理Users 和 Channels
        ArrayList<AuMSetShareAuthParam.UserAndChannels> usersAndChannels = new ArrayList<>();
        setShareAuthParamHost.setUsersAndChannels(usersAndChannels);

        Set<Map.Entry<String, ArrayList<Integer>>> entries = userMap.entrySet();
        Iterator<Map.Entry<String, ArrayList<Integer>>> iteratorArray = entries.iterator();
        // Each map entry becomes one UserAndChannels; because the source is a HashMap, the order
        // of users is not fixed.
        while (iteratorArray.hasNext()) {
            Map.Entry<String, ArrayList<Integer>> entry = iteratorArray.next();
            AuMSetShareAuthParam.UserAndChannels usersForList =
                    new AuMSetShareAuthParam.UserAndChannels(entry.getKey(), entry.getValue());
            usersAndChannels.add(usersForList);
        }

        return setShareAuthParam;
    }

    /**
     * 获取当前Auth选择类型
     */
    @Override
    public String getSelectAuthTypes(ArrayList<AuMAuthType> auMAuthTypeArrayList) {
        // Joins the ids of the selected types with commas, the reverse of initSelectPermissions;
        // selected ids 1 and 4 give "1,4". A null list, or a list with nothing selected, gives an
        // empty string.
        if (auMAuthTypeArrayList == null) {
            BCLLog.e("auMAuthTypes == null");
            return "";
        }

        StringBuffer stringBuffer = new StringBuffer();
        // 合并选择类型
        for (int i = 0; i < auMAuthTypeArrayList.size(); i++) {
            AuMAuthType auMAuthType = auMAuthTypeArrayList.get(i);

            if (auMAuthType == null)
                continue;

            if (auMAuthType.isSelect()) {
                if (stringBuffer.length() == 0) {
                    stringBuffer.append(auMAuthType.getId());
                } else {
                    stringBuffer.append(",");
                    stringBuffer.append(auMAuthType.getId());
                }
            }
        }

        return stringBuffer.toString();
    }

    @Override
    public void onSaveShareAuth(AuMSetShareAuthParam setShareAuthParam) {
        if (setShareAuthParam == null) {
            BCLLog.e("onSaveShareAuth:setShareAuthParam == null");
            return;
        }

        if(auMAuthProvider == null){
            BCLLog.e("onSaveShareAuth:auMAuthProvider == null");
            return;
        }

        if(mView != null){
            mView.showMyProgressDialog();
        }

        auMAuthProvider.batchSetShareAuth(setShareAuthParam, new ShareAuthLinstener() {
            @Override
            public void onSetShareAuthSuccess() {
                if(mView != null){
                    mView.hiddenProgressDialog();
                    mView.onSetShareAuthSuccess();
                }

            }

            @Override
            public void onSetShareAuthFailed(int i) {
                if(mView != null){
                    mView.hiddenProgressDialog();
                }

                ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_set_fail));

            }
        });
    }

    /**
     * 删除阿里设备通道
     * 操作（批量删除） --> 解绑推送 --> 删除设备权限 --> 删除操作记录
     */
    public void cancelAliShare(List<DisShareChannel> disShareChannels, final List<DisShareChannel> disShareChannels1, final String strHostId) {
        // The first list drives the unbind step. It is grouped into userId to channel ids, and a
        // user who is never listed as unselected on any channel also gets the host id added. One
        // unbind call is sent per user, and changeBindRelation runs after each success. When the
        // last success arrives, deleteShareAuth runs with the second list. A null first list does
        // nothing.
        if (disShareChannels == null) return;

        if (mView != null)
            mView.showMyProgressDialog();

        // key:userId, value:channelIds
        Map<String, List<String>> userMap = new HashMap<>();
        Map<String, String> userUnSelectMap = new HashMap<>();
        for (int i = 0; i < disShareChannels.size(); i++) {
            DisShareChannel disShareChannel = disShareChannels.get(i);
            if (disShareChannel == null)
                continue;

            List<String> userIds = disShareChannel.getUserId();
            for (int k = 0; k < userIds.size(); k++) {
                String userId = userIds.get(k);
                // Example: channel c1 with users [u1, u2] and channel c2 with [u1] give {u1: [c1,
                // c2], u2: [c1]}.
                if (userMap.containsKey(userId)) {
                    List<String> channelIds = userMap.get(userId);
                    channelIds.add(disShareChannel.getChannelId());
                } else {
                    List<String> channelIds = new ArrayList<>();
                    channelIds.add(disShareChannel.getChannelId());
                    userMap.put(userId, channelIds);
                }
            }

            //记录未选中的用户
            List<String> unSelectUserStr = disShareChannel.getUnSelectUser();
            for (String user : unSelectUserStr) {
                if (TextUtils.isEmpty(user))
                    continue;

                // Only membership matters, so each name is stored as its own value.
                userUnSelectMap.put(user, user);
            }
        }//for (int i = 0; i < disShareChannels.size(); i++)

        // Counter for the loop below. If userMap is empty, no unbind call is made and the flow
        // goes straight on to deleteShareAuth.
        num = userMap.size();
        if (num == 0) {
            if (mView != null)
                mView.hiddenProgressDialog();
            deleteShareAuth(disShareChannels1, strHostId);
            return;
        }

        Set<String> strings = userMap.keySet();
        Iterator<String> iterator = strings.iterator();
        while (iterator.hasNext()) {
            String userId = iterator.next();
            final List<String> channelId = userMap.get(userId);
            List<String> cIds = channelId;
            // Example: if u1 is never unselected, its list becomes [c1, c2, hostId], while an
            // unselected u2 keeps [c1]. The host id is added to the same list object that userMap
            // holds.
            if (!userUnSelectMap.containsKey(userId)) {
                if (cIds == null)
                    cIds = new ArrayList<>();

                cIds.add(strHostId);
            }

            final List<String> finalCIds = cIds;
            final String finalUserId = userId;
            // All unbind calls are sent at once without waiting for each other; the shared counter
            // decides which success is the last one.
            TDDataSDK.getInstance().unBindByManagerWithUserId(userId, finalCIds, new TDSDKListener.TDShareChannelToUserCallBack() {
                @Override
                public void onSuccess() {
                    if (mView == null) return;
                    // Lowered before the check below so that this call counts as finished; an
                    // error instead hides progress and passes the code to the view.
                    num -= 1;

                    // 更改绑定关系服务
                    changeBindRelation(strHostId, finalUserId, finalCIds);

                    if (num == 0) {
                        mView.hiddenProgressDialog();
                        deleteShareAuth(disShareChannels1, strHostId);
                    }
                }

                @Override
                public void onError(int i) {
                    if (mView != null) {
                        mView.hiddenProgressDialog();
                        mView.cannelChannelFailure(i);
                    }
                }
            });
        }//while (iterator.hasNext()) {
    }

    /**
     * 更改绑定关系
     */
    private void changeBindRelation(String deviceId, String userId, List<String> channelIds) {
        // Reports to the SDK that the user has lost these channels of the device. It runs only
        // when the area settings say Ali devices use JPush and an area configuration exists. The
        // region is the area's abbreviation, unless the logged-in account has a migration record
        // with a non-empty destination abbreviation, which then takes its place.
        if (mContext == null) return;

        if(!AreaUtil.aliDevIsUseJpush(mContext))
            return;

        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (areaConfig != null) {
            String region = areaConfig.getDomainAbbreviation();
            String language = AppMacro.getLanguageType() + "";

            MigrateUser migrateUser = LoginUtils.getCurMigrateUser(LoginUtils.getUserAccount(mContext));
            if (migrateUser != null) {
                if (!TextUtils.isEmpty(migrateUser.getDstAbbreviation())) {
                    region = migrateUser.getDstAbbreviation();
                }
            }

            // The host itself comes first, followed by the matching channels; if the host is
            // unknown the list stays empty and the request is still sent.
            List<DeviceAddParams> deviceAddParams = new ArrayList<>();
            Host host = TDDataSDK.getInstance().getHostById(deviceId);
            if (host != null) {
                DeviceAddParams deviceAddParam = new DeviceAddParams();
                deviceAddParam.setIotId(host.getStrId());
                deviceAddParam.setNickName(host.getStrCaption());
                deviceAddParam.setParentNickName(host.getStrCaption());
                deviceAddParams.add(deviceAddParam);

                List<Channel> channels = host.getChannels();
                if (channels != null && !channels.isEmpty()) {
                    if (channelIds != null) {
                        for (Channel channel : channels) {
                            if (channel == null) continue;
                            // 增加选中的channel
                            for (String cid : channelIds) {

                                // 通道id与设备id相同时跳过
                                if (channel.getStrId().equals(cid)
                                        && !channel.getStrId().equals(host.getStrId())) {
                                    DeviceAddParams deviceAddParam1 = new DeviceAddParams();
                                    deviceAddParam1.setIotId(channel.getStrId());
                                    deviceAddParam1.setNickName(channel.getStrCaption());
                                    deviceAddParam1.setParentId(host.getStrId());
                                    deviceAddParam1.setParentNickName(host.getStrCaption());
                                    deviceAddParams.add(deviceAddParam1);
                                    // One match per channel is enough, so the inner loop stops
                                    // here.
                                    break;
                                }
                            }
                        }
                    }
                }

            }

            ChangeBindDevice changeBindDevice = new ChangeBindDevice();

            // 这个为空
            changeBindDevice.setOpenId("");
            changeBindDevice.setIdentityAlias("");
            changeBindDevice.setIdentityId(userId);
            changeBindDevice.setRegion(region);
            changeBindDevice.setLanguage(language);
            changeBindDevice.setSoftType(AppMacro.getIdentifySoftType());
            changeBindDevice.setChangeType(AppMacro.CHANGE_DIS_SHARE_TYPE);
            changeBindDevice.setIotId(deviceId);
            changeBindDevice.setDeviceAddParams(deviceAddParams);

            TDDataSDK.getInstance().changeBindRelation(changeBindDevice);
        }
    }

    /**
     * 删除权限
     */
    @Override
    public void deleteShareAuth(final List<DisShareChannel> disChannelList,final String strHostId) {
        // Builds a map of channel number to the users' phone or email, plus one favourite-group
        // delete per user and channel, then asks the auth service to delete the share auth.
        // Success and failure both send the cancel notice and tell the view the cancel succeeded;
        // only success also writes the operation log.
        if(disChannelList == null || disChannelList.size() == 0){
            BCLLog.e("disShareChannels == null || disShareChannels.size() == 0");
            return;
        }

        List<GroupChannelForDelete> groupList = new ArrayList<>();
        Map<String,List<String>> userMap = new HashMap<>();// key:channelNum,value:user
        for (DisShareChannel disChannel : disChannelList){
            List<String> userArray = disChannel.getUserPhoneOrEmail();
            // Keyed by channel number as text; a second entry with the same channel number
            // replaces the earlier user list in this map, while group deletes are still queued for
            // both.
            userMap.put(String.valueOf(disChannel.getChannelNum()), userArray);

            if(userArray != null && userArray.size() > 0){
                for (String user : userArray){
                    GroupChannelForDelete groupChannel = new GroupChannelForDelete(user,
                            disChannel.getChannelNum(), strHostId);
                    groupList.add(groupChannel);
                }
            }
        }

        // 删除分组内通道
        TDDataSDK.getInstance().deleteFavouriteGroupChannels(groupList, null);

        // The group deletes above are sent with a null listener before this lookup, so they go out
        // even if the service cannot be resolved.
        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter
                .getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl")
                .navigation();

        // Both callers hide the progress dialog before calling in, so returning here leaves no
        // dialog open.
        if(auMAuthProvider == null){
            return;
        }

        auMAuthProvider.deleteShareAuth(mContext, userMap, strHostId, new DeleteShareAuthLinstener() {
            @Override
            public void onDeleteAuthSuccess() {
                if(mView == null) return;

                sendChannelShareMes(strHostId, disChannelList);

                aliDeviceAddOperationLogs(strHostId, disChannelList);

                mView.cannelChannelSuccess();
            }

            @Override
            public void onDeleteAuthFailed(int i) {
                if(mView == null) return;

                sendChannelShareMes(strHostId, disChannelList);

                mView.cannelChannelSuccess();//注释: 请求权限服务失败结束时需继续删除设备
            }
        });
    }

    /**
     * 阿里设备添加操作记录
     */
    private void aliDeviceAddOperationLogs(String strHostId, List<DisShareChannel> disChannelList){
        // Writes one cancel-share log entry per channel, under the logged-in user's id, in a
        // single batch call whose result is only logged. Hosts that are unknown or not connected
        // through Ali, and a missing user, produce no log.
        if(TextUtils.isEmpty(strHostId) || mContext == null || disChannelList == null || disChannelList.size() == 0){
            return;
        }

        final Host host = TDDataSDK.getInstance().getHostById(strHostId);
        if(host == null) return;

        int devConType = host.getiConnType();
        if(devConType != TDEnumeration.ConnType.ALI.getValue())
            return;

        User userInfo = LoginUtils.getUserInfo(mContext);
        if (userInfo == null || TextUtils.isEmpty(userInfo.getStrId())) {
            BCLLog.e("user == null");
            return;
        }
        final String uId = userInfo.getStrId();

        List<UserOperationInfoParamModel> addLogs = new ArrayList<>();
        for (int i=0;i<disChannelList.size();i++){
            UserOperationInfoParamModel addLog = new UserOperationInfoParamModel();

            int channel = disChannelList.get(i).getChannelNum();
            String setString = channel+"";

            addLog.setHostId(host.getStrId());
            addLog.setHostName(host.getStrCaption());
            addLog.setChannel(setString);

            // Example: users ["p1", "p2"] become "p1,p2"; no comma follows the last entry, and a
            // null or empty list gives "".
            String userStr = "";
            if (disChannelList.get(i).getUserPhoneOrEmail() != null && disChannelList.get(i).getUserPhoneOrEmail().size() > 0){
                for (int k=0;k<disChannelList.get(i).getUserPhoneOrEmail().size();k++){
                    userStr = userStr + disChannelList.get(i).getUserPhoneOrEmail().get(k)
                            + (k == disChannelList.get(i).getUserPhoneOrEmail().size() - 1 ? "" : ",");
                }
            }
            addLog.setUser(userStr);

            addLogs.add(addLog);
        }

        // All entries are turned into one JSON array string for the batch call.
        String setString = GsonUtils.toJson(addLogs);
        TDDataSDK.getInstance().batchAddUserLogs(uId, OperationTypeEnum.OP_CANCEL_SHARE.getValue(), setString, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String s) {
                BCLLog.i("addOperationLogs success");
            }

            @Override
            public void onFailed(int i) {
                BCLLog.i("addOperationLogs failed : " + i);
            }
        });
    }

    /**
     * 发送取消分享通道的透传消息
     */
    public void sendChannelShareMes(String strHostId, List<DisShareChannel> disChannelList) {
        // Pushes a cancel-share notice to every distinct user of the given channels. The text
        // joins the account name, the device caption and an ending chosen by whether the device is
        // an IP camera. The JSON extras carry that text and the host id. Nothing is sent when the
        // list is empty or the host is unknown.
        if(disChannelList == null || disChannelList.size() == 0){
            BCLLog.e("sendChannelShareMes:listMap == null || listMap.size() == 0");
            return;
        }

        // A set removes users listed on several channels, so each gets one notice; lists [u1, u2]
        // and [u1] give two recipients.
        Set<String> strings = new HashSet<>();
        for (DisShareChannel disChannel : disChannelList){
            if(disChannel == null || disChannel.getUserId() == null
                    || disChannel.getUserId().size() == 0)
                continue;

            strings.addAll(disChannel.getUserId());
        }

        final Host host = TDDataSDK.getInstance().getHostById(strHostId);
        if(host == null) return;

        Iterator<String> iterator = strings.iterator();
        List<String> userIds = new ArrayList<>();
        while (iterator.hasNext()){
            userIds.add(iterator.next());
        }

        String strUserName = LoginUtils.getUserAccount(mContext);
        String strDevName = host.getStrCaption();

        boolean isIpc = host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue();
        String push = strUserName + " " +BCLStringUtils.getString(R.string.cl_cancel_share_notice_middle_label)+ " " + strDevName + " " +
                (isIpc?BCLStringUtils.getString(R.string.cl_cancel_share_notice_end_label_ipc):BCLStringUtils.getString(R.string.cl_cancel_share_notice_end_label_nvr));
        JSONObject jsonObject;
        // If building the JSON fails, extras stays empty and the push is still sent.
        String extras = "";
        try {
            jsonObject = new JSONObject()
                    .put("des", push)
                    .put("deviceId", strHostId);

            extras = jsonObject.toString();
        }catch (Exception e){
            BCLLog.e(":" );
        }

        // The push type depends only on the host's connection type.
        boolean isUseJPush = host.getiConnType() == TDEnumeration.ConnType.ALI.getValue();
        // 阿里设备: 10007, 其他: 10006
        int pretype = isUseJPush ? 10007 : 10006;

        TDDataSDKLisenter.listener sendJPushMsgListener = new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                BCLLog.i("sendJPushMessage--cancel_share:onSuccess");
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.i("sendJPushMessage--cancel_share:onFailed:" + errorCode);
            }
        };
        // The result is only logged; nothing reaches the view.
        TDDataSDK.getInstance().sendJPushMessage(userIds, AppMacro.getIdentifySoftType(), "optionProtocol", pretype,
                CANCEL_SHARE_DEVICE_DESCRIPTION, extras, 2, sendJPushMsgListener);
    }


    /**
     * 取消通道分享
     */
    @Override
    public void cancelChannel(List<DisShareChannel> listMap, final List<DisShareChannel> disShareChannels, final String strHostId) {
        // Turns the channels to cancel into JSON and sends them in one SDK call. On success, with
        // the view still attached, it moves on to deleteShareAuth with the second list; on error
        // it passes the code to the view. Without a view it does nothing, not even show a progress
        // dialog.
        if(mView == null) return;
        mView.showMyProgressDialog();
        Gson gson = new Gson();
        String stringJson = gson.toJson(listMap);
        TDDataSDK.getInstance().canncelChannel(stringJson, new TDSDKListener.TDCannelChannelCallBack() {
            @Override
            public void onSuccess() {
                if(!isViewAttach()) return;

                mView.hiddenProgressDialog();
                deleteShareAuth(disShareChannels, strHostId);
            }

            @Override
            public void onError(int errorCode) {
                if(!isViewAttach()) return;

                BCLLog.e("errorCode = " + errorCode);
                mView.hiddenProgressDialog();
                mView.cannelChannelFailure(errorCode);
            }
        });
    }

    @Override
    public boolean isViewAttach() {
        // The presenter tracks attachment only through the view reference.
        return mView != null;
    }

    @Override
    public void onDetach() {
        // After this, callbacks that use the view find it null and skip it, so late results do not
        // touch a closed screen.
        if (mView != null) {
            mView = null;
        }
        if (model != null) {
            model = null;
        }
    }


}
