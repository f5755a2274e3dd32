/*
 * Shows and edits which users each channel of a host is shared with, reporting every result to the
 * attached view. There are two ways to load: getShareChannelsUser parses one TDDataSDK reply.
 * getShareListAli sends one binding query per channel, counts the replies in shareChannels, and
 * lets checkAliResult finish once all have arrived. Cancelling starts with cancelChannel or
 * cancelAliShare and always ends in deleteShareAuth, which clears favourite-group entries and
 * deletes permissions, then pushes a notice and logs the operation. The callbacks share mView,
 * which onDetach sets to null, so they check it before calling the view.
 */
package com.braleria.myshare.presenter;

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
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.bean.AuMAuthParam;
import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.GroupChannelForDelete;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.OperationTypeEnum;
import com.mobile.tddatasdk.bean.UserOperationInfoParamModel;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.common.bean.DisShareChannel;
import com.braleria.common.bean.ShareChannelInfo;
import com.braleria.myshare.contract.SMMyShareContract;
import com.braleria.myshare.model.SMMyShareModel;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the presenter the view calls and as the listener for the value-added activation
 * query; getActiveSimple passes this object to the model so that getActiveSuccess and
 * getActiveFail receive the reply.
 */
public class SMMySharePresenter implements SMMyShareContract.SMMySharePresenter, SMMyShareContract.SMMyShareListener {

    /**
     * Set to null by onDetach; the asynchronous callbacks check it, directly or through
     * isViewAttach, before calling the view, while the entry points that show a dialog at once
     * expect it to be set.
     */
    private SMMyShareContract.SMMyShareView mView;
    /**
     * Used only by getActiveSimple; onDetach clears it together with mView, and getActiveSimple
     * returns when mView is null, so the cleared model is not reached from there.
     */
    private SMMyShareContract.SMMyShareModel model;
    /**
     * Needed for area config, login info, payment headers and string lookups; onDetach leaves it
     * in place.
     */
    private Context mContext;

    // 默认最大分享数
    private static final int DEFAULT_LIMIT_SHARE_NUM = 8;
    /**
     * Passed as the description argument of sendJPushMessage when the cancel-share notice is sent.
     */
    private String CANCEL_SHARE_DEVICE_DESCRIPTION="request_cancel_share";

    /**
     * Binds the view and context and creates its own SMMyShareModel; nothing is requested until a
     * method is called.
     */
    public SMMySharePresenter(Context context, SMMyShareContract.SMMyShareView view){
        mView = view;
        model = new SMMyShareModel();
        mContext = context;
    }

    /**
     * Shows the progress dialog, then asks TDDataSDK for the share users of each channel of
     * hostId, and merges the reply with the host's local channel list before giving it to the
     * view.
     */
    @Override
    public void getShareChannelsUser(final String hostId) {
        mView.showMyProgressDialog();
        TDDataSDK.getInstance().getShareChannelsUser(hostId, new TDSDKListener.TDGetShareChannelsUserCallBack() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                // The view may have been detached while the request was running; the reply is then
                // dropped without touching the view.
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                List<ShareChannelInfo> shareChannelInfos = new ArrayList<>();
                try {
                    // The host is read again when the reply arrives, so a host removed in the
                    // meantime is reported as a failure, not as an empty list.
                    Host host = TDDataSDK.getInstance().getHostById(hostId);
                    if (host == null) {
                        mView.getShareChannelsUserFailure();
                        return;
                    }
                    List<Channel> allChannels = host.getChannels();
                    if (allChannels == null) {
                        mView.getShareChannelsUserFailure();
                        return;
                    }
                    // Each JSON entry becomes exactly one ShareChannelInfo, kept in reply order,
                    // whether or not a local channel matches it.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ShareChannelInfo shareChannelInfo = new ShareChannelInfo();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // 返回的通道号加1后与本地通道号比较.
                        int newChannelNum = jsonObject.optInt("channelNum") + 1;
                        // 标记原始数据集合中是否有从新封装的data中获取的值.
                        boolean flag = false;
                        for (int j =0; j < allChannels.size(); j++) {
                            Channel channel = allChannels.get(j);
                            // Example: a reply channelNum of 0 becomes 1 and matches the local
                            // channel whose iNum is 1; that entry then takes the local id, Channel
                            // object and caption, and the search stops at the first match.
                            if (channel.getiNum() == newChannelNum) {
                                flag = true;
                                // 以此处获取newChannelNum的值为准.
                                channel.setiNum(newChannelNum);
                                shareChannelInfo.setChannelId(channel.getStrId());
                                shareChannelInfo.setChannel(channel);
                                shareChannelInfo.setChannelName(channel.getStrCaption());
                                break;
                            }
                        }
                        // With no local match, only the server's channelName is kept; the local
                        // channel id and Channel stay unset on this entry.
                        if (!flag) {
                            shareChannelInfo.setChannelName(jsonObject.optString("channelName"));
                        }
                        // The server's channelId is stored apart from the local channel id, so a
                        // matched entry carries both ids.
                        shareChannelInfo.setP2pproCannelChannelId(jsonObject.optString("channelId"));
                        shareChannelInfo.setChannelNum(newChannelNum);
                        JSONArray users = jsonObject.optJSONArray("users");
                        List<User> shareUserArray = new ArrayList<>();
                        if (users != null && users.length() > 0) {
                            for (int j =0; j < users.length(); j++) {
                                JSONObject userObj = users.getJSONObject(j);
                                // Users without a userId are skipped, so an entry can end up with
                                // an empty user list, which is still added.
                                if (TextUtils.isEmpty(userObj.optString("userId"))) {
                                    continue;
                                }
                                User userObject = new User();
                                userObject.setStrId(userObj.optString("userId"));
                                userObject.setEmail(userObj.optString("email"));
                                userObject.setPhoneNum(userObj.optString("phoneNum"));
                                userObject.setUserName(userObj.optString("username"));
                                shareUserArray.add(userObject);
                            }
                        }
                        shareChannelInfo.setShareUserArray(shareUserArray);
                        // Every entry built on this path has capacity set to false.
                        shareChannelInfo.setCapacity(false);
                        shareChannelInfos.add(shareChannelInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mView.getShareChannelsUserSuccess(shareChannelInfos);
            }
            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                BCLLog.e("errorCode = " + errorCode);
                mView.hiddenProgressDialog();
                mView.getShareChannelsUserFailure();
            }
        });
    }

    @Override
    public void cancelChannel(List<DisShareChannel> channelList, List<DisShareChannel> disShareChannelList, final String hostId) {
        mView.showMyProgressDialog();
        String unShare = new Gson().toJson(channelList);
        final List<DisShareChannel> disShareChannels = disShareChannelList;
        TDDataSDK.getInstance().canncelChannel(unShare, new TDSDKListener.TDCannelChannelCallBack() {
            @Override
            public void onSuccess() {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                // The dialog is hidden first; deleteShareAuth then removes permissions, sends the
                // notices and reports cannelChannelSuccess itself.
                deleteShareAuth(disShareChannels, hostId);
            }
            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                BCLLog.e("errorCode = "+errorCode);
                mView.hiddenProgressDialog();
                // Unlike cancelAliShare, this path passes the raw SDK error code on to the view.
                mView.cannelChannelFailure(errorCode);
            }
        });
    }

    @Override
    public void getActiveSimple(ArrayList<String> deviceList) {
        if (mView == null || mContext == null)
            return;
        mView.showMyProgressDialog();
        Map<String, String> header = PayParamUtils.getPayHeader(mContext);
        // Device ids are sent as one JSON array string; two ids d1 and d2 give ["d1","d2"].
        JSONArray deviceId = new JSONArray();
        for (int i = 0 ; i < deviceList.size(); i++) {
            deviceId.put(deviceList.get(i));
        }
        model.getActive("SHARE_CHANNEL", header, deviceId.toString(), this);
    }

    @Override
    public boolean isNeedLimitShareNum(Context context, String hostId) {
        if (context == null) {
            //上下文为空,则不需要限制
            return false;
        }
        if (TextUtils.isEmpty(hostId)) {
            //设备id为空,则不需要限制
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            //没有此设备,则不需要限制
            return false;
        }
        if (host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            //不是p2ppro设备,则不需要限制
            return false;
        }
        int p2pV3ShareLimitNumConfig = AppUtils.getP2PV3ShareLimitNumConfig(context);
        return p2pV3ShareLimitNumConfig != -1; //配置中为-1,则不需要限制
    }

    @Override
    public int getLimitShareNum(Context context, String hostId) {
        if (context == null) {
            //上下文为空,则使用默认的限制数量
            return DEFAULT_LIMIT_SHARE_NUM;
        }
        if (TextUtils.isEmpty(hostId)) {
            //设备id为空,则使用默认的限制数量
            return DEFAULT_LIMIT_SHARE_NUM;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            //没有此设备,则使用默认的限制数量
            return DEFAULT_LIMIT_SHARE_NUM;
        }
        // The config value is returned as it is, which can be -1; isNeedLimitShareNum is what
        // tells whether that value applies.
        return AppUtils.getP2PV3ShareLimitNumConfig(context);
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
     * Cancels shares on the Ali path. For each selected account it collects the channel ids to
     * unbind, and adds hostId when that account keeps no unselected channel. It then unbinds the
     * accounts one after another and, once all have succeeded, runs deleteShareAuth.
     */
    public void cancelAliShare(final List<DisShareChannel> channelList, final List<DisShareChannel> disShareChannelList, final String hostId) {

        // A null list returns before the dialog appears. An empty list still runs: no accounts
        // means the stream completes at once and goes straight to deleteShareAuth.
        if (channelList == null) {
            return;
        }
        mView.showMyProgressDialog();
        Map<String/*用户账号，即子账号*/, List<String/*取消分享的通道号IotId*/>> shareMap = new HashMap<String, List<String>>();
        Map<String, String> leftShareMap = new HashMap<String, String>();
        for (int i = 0; i < channelList.size(); i++) {
            DisShareChannel DisShareChannel = channelList.get(i);
            // Every selected account of this channel gets the channel id appended to its list; an
            // account repeated across channels collects several ids.
            List<String/*子账号*/> accounts = DisShareChannel.getUserId();
            for (int j = 0; j < accounts.size(); j++) {
                String account = accounts.get(j);
                //处理选中的
                if (shareMap.containsKey(account)) {
                    shareMap.get(account).add(DisShareChannel.getChannelId()/*取消分享的通道号IotId*/);
                } else {
                    List<String> strChanId = new ArrayList<String>();
                    strChanId.add(DisShareChannel.getChannelId()); //取消分享的通道号
                    shareMap.put(account, strChanId);
                }
            }
            //处理没选的
            List<String> unSelectUser=DisShareChannel.getUnSelectUser();
            // Every account marked unselected on any channel goes into leftShareMap, which works
            // as a set, since each key maps to itself.
            for(String unUser : unSelectUser){
                if(TextUtils.isEmpty(unUser))
                    continue;
                leftShareMap.put(unUser, unUser);
            }
        }

        List<String> accounts = new ArrayList<String>();
        // An account still unselected on some channel keeps its host binding, so hostId is
        // appended only for accounts missing from leftShareMap. Example: account A cancelled on c1
        // and c2 and unselected nowhere unbinds [c1, c2, hostId]; if A is unselected on c3, it
        // unbinds [c1, c2].
        for (String account : shareMap.keySet()) {
            List<String> datas = shareMap.get(account);
            if (!leftShareMap.containsKey(account)) {
                if (datas == null) {
                    datas = new ArrayList<String>();
                }
                datas.add(hostId);
            }
            // Putting a value back under a key that already exists is not a structural change to
            // the HashMap, so iterating over keySet stays valid.
            shareMap.put(account, datas);
            accounts.add(account);
        }
        // concatMap subscribes to the next account only after the previous one has completed, so
        // the unbinds run strictly in sequence and the first error stops the ones after it.
        Observable.fromIterable(accounts)
                .concatMap(new Function<String, ObservableSource<?>>() {

                    @Override
                    public ObservableSource<?> apply(final String s) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                                // datas is the same list passed to the unbind call, so a hostId
                                // appended above also reaches changeBindRelation.
                                final List<String> datas = shareMap.get(s);
                                // The inner observable emits no items and completes only from this
                                // SDK callback, which keeps the next account waiting until this
                                // one is answered.
                                TDDataSDK.getInstance().unBindByManagerWithUserId(s, shareMap.get(s), new TDSDKListener.TDShareChannelToUserCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        try {
                                            // The bind-relation change is sent only after the
                                            // unbind has succeeded; an exception thrown there
                                            // fails the whole chain, just like an SDK error.
                                            changeBindRelation(hostId,s,datas);
                                            emitter.onComplete();
                                        }catch (Exception e){
                                            emitter.onError(e);
                                        }
                                    }

                                    @Override
                                    public void onError(int errorCode) {
                                        // The SDK code survives only in the exception message;
                                        // doOnError then reports -1 to the view.
                                        emitter.onError(new Exception("SDK Error Code: "+ errorCode));
                                    }
                                });
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    // Every failure, whether an SDK code or an exception, reaches the view as
                    // error code -1.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(mView != null) {
                            mView.hiddenProgressDialog();
                            mView.cannelChannelFailure(-1);
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if(mView == null)
                            return;
                        mView.hiddenProgressDialog();
                        // deleteShareAuth receives disShareChannelList, not channelList, and it is
                        // the step that reports final success to the view.
                        deleteShareAuth(disShareChannelList, hostId);
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The view has already been told by doOnError; this consumer only logs,
                        // and having it means RxJava does not treat the error as unhandled.
                        BCLLog.e("cancelAliShare error: " + throwable.getMessage());
                    }
                });
    }

    /**
     * Reports to TDDataSDK that userId's binding to deviceId changed through a cancelled share,
     * listing the host and those of its channels whose ids appear in selectChannelIds. It returns
     * quietly without a context, when AreaUtil.aliDevIsUseJpush is false, or when there is no area
     * config.
     */
    private void changeBindRelation(String deviceId,String userId,List<String> selectChannelIds){
        if(mContext == null)
            return;
        if(!AreaUtil.aliDevIsUseJpush(mContext))
            return;
        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (areaConfig == null){
            return;
        }
        // The region defaults to the area's domain abbreviation and is replaced by the migrated
        // user's destination abbreviation when one is set.
        String region = areaConfig.getDomainAbbreviation();
        MigrateUser user = LoginUtils.getCurMigrateUser(LoginUtils.getUserAccount(mContext));
        if(user != null && !TextUtils.isEmpty(user.getDstAbbreviation())){
            region = user.getDstAbbreviation();
        }
        String language = String.valueOf(AppMacro.getLanguageType());
        List<DeviceAddParams> deviceParams = new ArrayList<>();
        // With an unknown host, the request is still sent, with an empty device list.
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if(host != null){
            // When the host is known, it is the first entry, with its own caption also used as the
            // parent nickname.
            DeviceAddParams hostParams = new DeviceAddParams();
            hostParams.setIotId(host.getStrId());
            hostParams.setNickName(host.getStrCaption());
            hostParams.setParentNickName(host.getStrCaption());

            //主
            deviceParams.add(hostParams);

            List<Channel> allChannels = host.getChannels();
            if(allChannels != null && !allChannels.isEmpty() && selectChannelIds != null){
                for (Channel channel : allChannels) {
                    if (channel == null) {
                        continue;
                    }
                    // 通道
                    for (String selectId:selectChannelIds){
                        // A channel whose id equals the host id is left out, so the host is not
                        // listed twice; a hostId appended by cancelAliShare matches no other
                        // channel. The break stops after the first matching id.
                        if(channel.getStrId().equals(selectId) && !channel.getStrId().equals(host.getStrId())){
                            DeviceAddParams chanParams = new DeviceAddParams();
                            chanParams.setIotId(channel.getStrId());
                            chanParams.setNickName(channel.getStrCaption());
                            chanParams.setParentId(host.getStrId());
                            chanParams.setParentNickName(host.getStrCaption());
                            deviceParams.add(chanParams);
                            break;
                        }
                    }
                }
            }
        }
        ChangeBindDevice changeBindDevice = new ChangeBindDevice();
        // The open id and identity alias are sent as empty strings; the user is identified only by
        // identityId.
        changeBindDevice.setOpenId("");
        changeBindDevice.setIdentityAlias("");
        changeBindDevice.setIdentityId(userId);
        changeBindDevice.setRegion(region);
        changeBindDevice.setLanguage(language);
        changeBindDevice.setSoftType(AppMacro.getIdentifySoftType());
        changeBindDevice.setChangeType(AppMacro.CHANGE_DIS_SHARE_TYPE);
        changeBindDevice.setIotId(deviceId);
        changeBindDevice.setDeviceAddParams(deviceParams);
        // Called without a callback, so its result does not reach cancelAliShare; only an
        // exception thrown here fails that chain.
        TDDataSDK.getInstance().changeBindRelation(changeBindDevice);
    }

    @Override
    public AuMSetShareAuthParam getSetShareAuthParam(String hostId, List<ShareChannelInfo> allShareChannelInfoList) {
        if(TextUtils.isEmpty(hostId)){
            return null;
        }
        AuMSetShareAuthParam setShareAuthParam = AuMSetShareAuthParam.newInstance();
        List<AuMSetShareAuthParam.SetShareAuthParamHost> setShareAuthParamHosts = setShareAuthParam.getHosts();
        // Uses the first host entry that AuMSetShareAuthParam.newInstance provides, so get(0)
        // relies on that list holding at least one host.
        AuMSetShareAuthParam.SetShareAuthParamHost authParamHost = setShareAuthParamHosts.get(0);
        authParamHost.setHostId(hostId);
        if(allShareChannelInfoList == null || allShareChannelInfoList.size() == 0){
            return setShareAuthParam;
        }
        //全部选中的
        //封装key是账号,value是选中通道的map
        HashMap<String, ArrayList<Integer>> selectUserShareChannelMaps = new HashMap<>();
        String userName = "";
        for(int i = 0; i < allShareChannelInfoList.size(); i ++){
            ShareChannelInfo shareChannelInfo = allShareChannelInfoList.get(i);
            if(shareChannelInfo == null){
                continue;
            }
            //取出每项通道信息的用户数组
            List<User> users =shareChannelInfo.getShareUserArray();
            if(users == null || users.size() == 0){
                continue;
            }
            //遍历用户数组
            for(int j = 0; j < users.size(); j++){
                User user = users.get(j);
                if(user == null){
                    continue;
                }
                //只封装选中的,判断当前选中的为true
                if(!user.isShareSelect()){
                    continue;
                }
                // Users are keyed by AppMacro.getUserName, so the same person on several channels
                // gathers all those channel numbers in one list. Example: user U selected on
                // channels 1 and 3 gives U -> [1, 3].
                userName = AppMacro.getUserName(mContext,user);
                ArrayList<Integer> selectChannelNumList = selectUserShareChannelMaps.get(userName);
                if(selectChannelNumList == null){
                    selectChannelNumList = new ArrayList<>();
                    selectUserShareChannelMaps.put(userName, selectChannelNumList);
                }
                selectChannelNumList.add(shareChannelInfo.getChannelNum());
            }
        }
        // usersAndChannels is set only when at least one user was selected; otherwise that field
        // is left as newInstance created it.
        if(selectUserShareChannelMaps.size() > 0){
            ArrayList<AuMSetShareAuthParam.UserAndChannels> userAndChannelsList = new ArrayList<>();
            //把选中的通道 和用户放入设置授权参数里去
            authParamHost.setUsersAndChannels(userAndChannelsList);
            // Entries follow HashMap order, so the user order in the request does not follow the
            // input list.
            for(Map.Entry<String, ArrayList<Integer>> entry : selectUserShareChannelMaps.entrySet()){
                userAndChannelsList.add(new AuMSetShareAuthParam.UserAndChannels(entry.getKey(), entry.getValue()));
            }
        }
        return setShareAuthParam;
    }


    /**
     * (阿里分享数据获取)
     */
    public void getShareListAli(final String mHostId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        mView.showMyProgressDialog();
        Host host = TDDataSDK.getInstance().getHostById(mHostId);
        // An unknown host, or a host without channels, is shown as an empty success rather than a
        // failure.
        if (host == null) {
            mView.getShareChannelsUserSuccess(Collections.<ShareChannelInfo>emptyList());
            mView.hiddenProgressDialog();
            return;
        }
        final List<Channel> allChannels = host.getChannels();
        final List<ShareChannelInfo> shareChannelInfos = new ArrayList<>();
        if (allChannels == null || allChannels.size() == 0) {
            mView.getShareChannelsUserSuccess(Collections.<ShareChannelInfo>emptyList());
            mView.hiddenProgressDialog();
            return;
        }
        // Maps each channel id to a ShareChannelInfo that holds only the Channel; the binding
        // replies fill in users, number and name later.
        final Map<String/*通道Id*/, ShareChannelInfo> mapChannel = new HashMap<>();
        for (int i =0 ; i < allChannels.size(); i++) {
            ShareChannelInfo shareChannelInfo = new ShareChannelInfo();
            Channel channel = allChannels.get(i);
            if (channel != null) {
                shareChannelInfo.setChannel(channel);
                mapChannel.put(allChannels.get(i).getStrId(), shareChannelInfo);
            }
        }
        // 重置调用次数
        shareChannels = 0;
        // shareChannels was reset just above, since a second load would otherwise count on from
        // the first. This subscribe only fires the requests on a computation thread; the emitter
        // is handed to the callback so that the SDK replies produce the result.
        Observable.create(new ObservableOnSubscribe<List<ShareChannelInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ShareChannelInfo>> e) throws Exception {
                // Success emits the list once and completes; failure emits an error, after which
                // RxJava ignores the onComplete that follows.
                final SMMyShareContract.OnBindSuccessCallBack back = new SMMyShareContract.OnBindSuccessCallBack() {
                    @Override
                    public void onGetBindListSuccess(List<ShareChannelInfo> infoList) {
                        e.onNext(infoList);
                        e.onComplete();
                    }

                    @Override
                    public void onGetBindListFail() {
                        e.onError(new Throwable());
                        e.onComplete();
                    }
                };
                // Requests go out in channel order with a sleep before each one, so this loop
                // blocks its computation thread for about 320 ms with 16 channels.
                for (int i = 0; i < allChannels.size(); i++) {
                    // 每次请求间隔20ms
                    try {
                        // An interrupt is only printed, and the request is still sent.
                        Thread.sleep(20);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    Channel channel = allChannels.get(i);
                    if (channel != null) {
                        // Every path through this callback except the two early returns further
                        // down increments shareChannels and calls checkAliResult.
                        TDDataSDK.getInstance().getListBindingWithIotId(channel.getStrId(), new TDSDKListener.TDGetShareChannelsUserCallBack() {
                            @Override
                            public void onSuccess(JSONArray jsonArray) {
                                // An empty reply still counts toward shareChannels, so channels
                                // without bindings do not hold up completion.
                                if (jsonArray == null || jsonArray.length() <= 0) {
                                    shareChannels++;
                                    checkAliResult(allChannels,shareChannelInfos,mapChannel,back);
                                    return;
                                }
                                // 存放一个通道的分享用户
                                List<User> shareUserArray = new ArrayList<>();
                                ShareChannelInfo tempShareChannelInfo = null;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    if (jsonObject != null) {
                                        String identityId = jsonObject.optString("identityId");
                                        String identityAlias = jsonObject.optString("identityAlias");
                                        // An alias that has an underscore and no @ gets its last
                                        // underscore turned into @. Example: a_b_c has its last
                                        // underscore at index 3, giving a_b plus @c, which is
                                        // a_b@c.
                                        if(!TextUtils.isEmpty(identityAlias) && identityAlias.contains("_")&&!identityAlias.contains("@")){
                                            int lastIndexOf = identityAlias.lastIndexOf("_");
                                            String substring = identityAlias.substring(0, lastIndexOf);
                                            String substring2 = identityAlias.substring(lastIndexOf).replace("_", "@");
                                            String substring3 = substring + substring2;
                                            identityAlias = substring3;
                                        }
                                        String iotId = jsonObject.optString("iotId");
                                        int owned = jsonObject.optInt("owned"); // 0为分享的设备
                                        // The host is looked up again for each entry; a missing
                                        // host or an empty iotId skips the entry.
                                        Host host = TDDataSDK.getInstance().getHostById(mHostId);
                                        if(TextUtils.isEmpty(iotId) || host == null){
                                            continue;
                                        }
                                        // Only bindings whose iotId is one of this host's channel
                                        // ids are used; others are logged and skipped.
                                        tempShareChannelInfo = mapChannel.get(iotId); // 获取iotId对应的通道信息
                                        if (tempShareChannelInfo == null) {
                                            BCLLog.e("shareChannelInfo == null");
                                            continue;
                                        }
                                        Channel channel = tempShareChannelInfo.getChannel();
                                        if (channel == null) {
                                            BCLLog.e("channel == null");
                                            continue;
                                        }
                                        String strCaption = channel.getStrCaption();
                                        // 非NVR且少于2个通道的设备通道号固定为1;其余都要解析通道号
                                        if(host.getiDevTypeId() != TDEnumeration.DevType.NetVideoServer.getValue() && allChannels.size() < 2) {
                                            if(iotId.equals(channel.getStrId()) && owned == 0){
                                                //普通绑定关系
                                                User user = new User();
                                                user.setStrId(identityId);
                                                user.setPhoneNum(identityAlias);
                                                user.setEmail(identityAlias);
                                                user.setUserName(identityAlias);
                                                shareUserArray.add(user);
                                                tempShareChannelInfo.setChannelId(iotId);
                                                tempShareChannelInfo.setChannelNum(1);
                                                tempShareChannelInfo.setChannelName(strCaption);
                                            }
                                        }else {
                                            // 通道号解析.
                                            String deviceName = jsonObject.optString("deviceName"); // 第一个"_"之后为十六进制通道号
                                            if (deviceName == null || deviceName.equals("")) {
                                                continue;
                                            }
                                            // Parsing starts after the first underscore; without
                                            // one, indexOf gives -1 and the whole name is parsed.
                                            // Example: cam_0x0A gives 0x0A, loses the 0x and
                                            // parses 0A as 10.
                                            int iStartPos = deviceName.indexOf("_") + 1;
                                            String hexPass = (deviceName.substring(iStartPos));
                                            // HEX字符串不能带有0x标识,否则解析异常.
                                            hexPass = hexPass.replaceAll("^0[x|X]","");
                                            int channelNum;
                                            try {
                                                channelNum = Integer.parseInt(hexPass, 16);
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                                // A name that is not valid hex gives channel number
                                                // 0 instead of skipping the binding.
                                                channelNum = 0;
                                            }

                                            if(iotId.equals(channel.getStrId()) && owned == 0){
                                                //普通绑定关系
                                                // channelId == 通道iotId
                                                User user = new User();
                                                user.setStrId(identityId);
                                                user.setPhoneNum(identityAlias);
                                                user.setEmail(identityAlias);
                                                user.setUserName(identityAlias);
                                                shareUserArray.add(user);
                                                tempShareChannelInfo.setChannelId(iotId);
                                                tempShareChannelInfo.setChannelNum(channelNum);
                                                tempShareChannelInfo.setChannelName(strCaption);
                                            }
                                        }
                                    }
                                }
                                // tempShareChannelInfo is the info of the last entry that matched
                                // a local channel; when none matched, the reply returns here
                                // before shareChannels is increased.
                                if (tempShareChannelInfo == null) {
                                    BCLLog.e("shareChannelInfo == null");
                                    return;
                                }
                                Channel channel = tempShareChannelInfo.getChannel();
                                if (channel == null) {
                                    BCLLog.e("channel == null");
                                    return;
                                }
                                // Users are attached only when at least one shared binding was
                                // found; the info is also added to shareChannelInfos, which
                                // checkAliResult later rebuilds from mapChannel.
                                if (shareUserArray.size() > 0) {
                                    tempShareChannelInfo.setShareUserArray(shareUserArray);
                                    shareChannelInfos.add(tempShareChannelInfo);
                                    mapChannel.put(channel.getStrId(), tempShareChannelInfo);
                                }
                                // 请求次数一致,才进行展示页面
                                shareChannels++;
                                checkAliResult(allChannels,shareChannelInfos,mapChannel,back);
                            }

                            @Override
                            public void onError(int errorCode) {
                                // A failed request counts as answered, so the load can still
                                // finish with the other channels.
                                shareChannels++;
                                checkAliResult(allChannels,shareChannelInfos,mapChannel,back);
                            }
                        });
                    }
                }
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ShareChannelInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<ShareChannelInfo> shareChannelInfoList) {
                        // The view receives shareChannelInfos itself, which is the same list
                        // checkAliResult filled and emitted.
                        if (mView != null) {
                            mView.getShareChannelsUserSuccess(shareChannelInfos);
                            mView.hiddenProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.hiddenProgressDialog();
                            mView.getShareChannelsUserFailure();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * (设备分享通道统一处理)
     * @param shareChannelInfos
     */
    private void checkAliResult(List<Channel> allChannels, List<ShareChannelInfo> shareChannelInfos, Map<String, ShareChannelInfo> mapChannel, SMMyShareContract.OnBindSuccessCallBack back) {
        if (allChannels == null || shareChannelInfos == null || mapChannel == null) {
            BCLLog.e("allChannels == null || shareChannelInfos == null || mapChannel == null");
            return;
        }
        if (shareChannels == allChannels.size()) {
            // Clearing first drops the entries added in reply order, so the final list follows
            // allChannels order.
            shareChannelInfos.clear();
            // mapChannel is empty only when every channel in the list was null, since
            // getShareListAli has already ruled out an empty channel list.
            if (mapChannel.size() == 0 || allChannels.size() == 0) {
                if (back != null) {
                    back.onGetBindListFail();
                }
               return;
            }
            // 此时处理完毕
            for (Channel channel:allChannels) {
                if (channel == null) {
                    continue;
                }
                final ShareChannelInfo shareChannelInfo = mapChannel.get(channel.getStrId());
                // A non-null share user array is required; the reply handler sets one only when at
                // least one shared user was found.
                if (shareChannelInfo != null && shareChannelInfo.getShareUserArray() != null) {
                    shareChannelInfos.add(shareChannelInfo);
                }
            }
            // A host where no channel has a shared user ends as a failure, not as an empty
            // success.
            if (shareChannelInfos.size() != 0) {
                if (back != null) {
                    back.onGetBindListSuccess(shareChannelInfos);
                }
            } else {
                if (back != null) {
                    back.onGetBindListFail();
                }
            }
        }


    }

    @Override
    public void getActiveSuccess(ResponseActive response) {
        if (mView != null) {
            mView.hiddenProgressDialog();
            mView.getActiveSuccess(response);
        }
    }

    @Override
    public void getActiveFail(int errorCode) {
        if (mView != null) {
            mView.hiddenProgressDialog();
            mView.showToastMessage(errorCode);
        }
    }

    /**
     * 分享设置（单个）
     */
    private void onClickSetAuth(final String mHostId, DisShareChannel item, final String needSetAuthUserId) {
        if (item == null) return;
        List<String> userIdList = item.getUserId(); // 取消分享账号
        // The item's user list must not be empty, even though only needSetAuthUserId is sent in
        // the request.
        if(userIdList ==null || userIdList.size() == 0) {
            return;
        }

        final int finalChannelNo = item.getChannelNum(); // 分享的通道号
        // Without an area config, it returns before the dialog is shown.
        if (AreaUtil.getAreaConfig(mContext) == null) {
            return;
        }
        if (mView != null) {
            mView.showMyProgressDialog();
        }
        AuMAuthParam param = new AuMAuthParam();
        param.setStrUserId(needSetAuthUserId);
        param.setStrHostId(mHostId); // (ipc设备id)
        // The channel number is carried as text, both in the request and on the returned
        // permission.
        final String finalFh = String.valueOf(finalChannelNo);
        param.setChannelNo(finalFh);

        // The auth provider is looked up by ARouter path on every call; if it cannot be found, no
        // request is made.
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        if (authProvider != null) {
            authProvider.getShareAuthWithChannelNo(mContext, param,new DefaultShareAuthListener() {
                @Override
                public void onGetDefaultShareAuthWithParamSuccess(AuMShareAuth auMShareAuth) {
                    if(mView == null) {
                        return;
                    }
                    mView.hiddenProgressDialog();
                    // getAuthListByModule's success callback reads currentAuMShareAuth, so it must
                    // be set before that call.
                    currentAuMShareAuth = auMShareAuth;
                    if (currentAuMShareAuth != null) {
                        currentAuMShareAuth.setChannelNo(finalFh);
                    }
                    getAuthListByModule();
                }

                @Override
                public void onGetDefaultShareAuthWithParamFailed(int resultCode) {
                    if(mView == null) {
                        return;
                    }
                    mView.hiddenProgressDialog();
                    if (mView != null) {
                        mView.showToastMessage(-1);
                    }
                }
            });
        }
    }

    @Override
    public void onClickSetAuth(final String hostId, List<DisShareChannel> disShareChannels, final String needSetAuthUserId) {
        if (disShareChannels == null || disShareChannels.size() == 0) {
            return;
        }
        if (disShareChannels.size() == 1) {
            List<String> userids = disShareChannels.get(0).getUserId();
            if (userids != null && userids.size() > 0) {
                if (userids.size() == 1) {
                    onClickSetAuth(hostId, disShareChannels.get(0), needSetAuthUserId);
                } else {
                    if (mView != null) {
                        mView.showMyProgressDialog();
                    }
                    getDefaultShareAuthWithParam(new DefaultShareAuthListener() {
                        @Override
                        public void onGetDefaultShareAuthWithParamSuccess(AuMShareAuth auMShareAuth) {
                            currentAuMShareAuth = auMShareAuth;
                            getAuthListByModule();
                        }

                        @Override
                        public void onGetDefaultShareAuthWithParamFailed(int resultCode) {
                            BCLLog.e("getDefaultShareAuthWithParam:" + resultCode);
                            currentAuMShareAuth = AuMShareAuth.getDefaultShareAuth();
                            getAuthListByModule();
                        }
                    });
                }
            }
        }else{
            if (mView != null) {
                mView.showMyProgressDialog();
            }
            getDefaultShareAuthWithParam(new DefaultShareAuthListener() {
                @Override
                public void onGetDefaultShareAuthWithParamSuccess(AuMShareAuth auMShareAuth) {
                    currentAuMShareAuth = auMShareAuth;
                    getAuthListByModule();
                }

                @Override
                public void onGetDefaultShareAuthWithParamFailed(int resultCode) {
                    BCLLog.e("getDefaultShareAuthWithParam:" + resultCode);
                    currentAuMShareAuth = AuMShareAuth.getDefaultShareAuth();
                    getAuthListByModule();
                }
            });
        }
    }

    /**
     * 默认分享权限获取
     */
    public void getDefaultShareAuthWithParam(DefaultShareAuthListener listener) {
        if (!isViewAttach()) { // 页面不活跃则不能操作
            BCLLog.e("!isViewAttach()");
            return;
        }
        if (listener == null) {
            BCLLog.e("getDefaultShareAuthWithParam:listener == null");
            return;
        }
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        if(mContext == null || authProvider == null){
            BCLLog.e("context == null || auMAuthProvider == null");
            return;
        }
        // The user id comes from the stored login info, not from the shared users.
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
        authProvider.getDefaultShareAuthWithParam(userId, listener);
    }

    @Override
    public void getAuthListByModule() {
        if (!isViewAttach()) { // 页面不活跃则不能操作
            BCLLog.e("!isViewAttach()");
            return;
        }
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        if (authProvider != null) {
            authProvider.getAuthListByModule(new AuthListListener() {
                @Override
                public void onGetAuthListSuccess(ArrayList<AuMAuthType> authTypeList) {
                    if (mView != null) {
                        mView.hiddenProgressDialog();
                        mView.updateShareAuth(currentAuMShareAuth, authTypeList);
                    }
                }

                @Override
                public void onGetAuthListFailed(int result) {
                    if (mView != null) {
                        mView.hiddenProgressDialog();
                    }
                    // The failure toast is shown whether or not the view is still attached.
                    ToastUtils.showShort(BCLStringUtils.getString(com.braleria.R.string.sm_share_get_permission_list_fail));
                }
            });
        } else {
            if (mView != null) {
                mView.hiddenProgressDialog();
            }
        }
    }

    @Override
    public void deleteShareAuth(List<DisShareChannel> list, final String hostId) {
        if (list == null || list.size() == 0) {
            BCLLog.e("disShareChannels == null || disShareChannels.size() == 0");
            return;
        }
        List<GroupChannelForDelete> deleteChannels = new ArrayList<>();
        Map<String, List<String>> map = new HashMap<>();
        final List<DisShareChannel> disShareChannels = list;
        for(int i = 0; i < list.size(); i++){
            DisShareChannel disShareChannel = list.get(i);
            List<String> userAccountList = disShareChannel.getUserPhoneOrEmail();
            // The key is the channel number as text; a later entry with the same channel number
            // replaces the earlier user list.
            map.put(String.valueOf(disShareChannel.getChannelNum()), userAccountList);

            if(userAccountList != null && userAccountList.size() > 0){
                for(String userAccount : userAccountList){
                    // One delete entry per account and channel. Example: channel 2 with accounts a
                    // and b gives (a, 2, hostId) and (b, 2, hostId).
                    deleteChannels.add(new GroupChannelForDelete(userAccount, Integer.valueOf(disShareChannel.getChannelNum()), hostId));
                }
            }
        }
        // Sent with a null callback, so its result plays no part in the steps below.
        TDDataSDK.getInstance().deleteFavouriteGroupChannels(deleteChannels,null);

        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        // Without a provider, no notice is sent and the view is not told that the cancel finished.
        if (authProvider != null) {
            authProvider.deleteShareAuth(mContext, map, hostId, new DeleteShareAuthLinstener() {
                @Override
                public void onDeleteAuthSuccess() {
                    if(mView == null){
                        return;
                    }
                    //删除权限成功后发送取消分享通知
                    sendChannelShareMes(hostId, disShareChannels);
                    //发送阿里设备添加操作日志
                    aliDeviceAddOperationLogs(hostId, disShareChannels);
                    mView.cannelChannelSuccess();
                }

                @Override
                public void onDeleteAuthFailed(int result) {
                    if(mView == null){
                        return;
                    }
                    sendChannelShareMes(hostId, disShareChannels);
                    mView.cannelChannelSuccess();
                }
            });
        }
    }

    /**
     * Writes one cancel-share operation log entry per channel, only for hosts with the ALI
     * connection type and under the logged-in user's id; the result of the log call is only
     * logged.
     */
    private void aliDeviceAddOperationLogs(String hostId,List<DisShareChannel> disShareChannelList) {
        if(TextUtils.isEmpty(hostId) || mContext == null || disShareChannelList == null || disShareChannelList.size() == 0)
            return;
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if(host == null){
            return;
        }
        if(host.getiConnType() != TDEnumeration.ConnType.ALI.getValue()){
            return;
        }
        User user = LoginUtils.getUserInfo(mContext);
        if(user == null || TextUtils.isEmpty(user.getStrId())){
            BCLLog.e("user == null");
            return;
        }
        List<UserOperationInfoParamModel> infoList = new ArrayList<>();
        for(int i = 0; i < disShareChannelList.size(); i++) {
            UserOperationInfoParamModel addOpModel = new UserOperationInfoParamModel();
            int channelNum = disShareChannelList.get(i).getChannelNum();
            String channelStr = channelNum + "";

            addOpModel.setHostId(host.getStrId());
            addOpModel.setHostName(host.getStrCaption());
            addOpModel.setChannel(channelStr);
            String user1 = "";
            // The accounts are joined with commas and no trailing comma, so [a, b] becomes a,b; a
            // null or empty list leaves an empty string.
            if (disShareChannelList.get(i).getUserPhoneOrEmail() != null && disShareChannelList.get(i).getUserPhoneOrEmail().size() > 0) {
                for (int j = 0; j < disShareChannelList.get(i).getUserPhoneOrEmail().size(); j++) {
                    user1 = user1 + disShareChannelList.get(i).getUserPhoneOrEmail().get(j) + (j == disShareChannelList.get(i).getUserPhoneOrEmail().size() - 1 ? "" : ",");
                }
            }
            addOpModel.setUser(user1);
            infoList.add(addOpModel);
        }
        // All entries go in one batch, as a JSON array under the cancel-share operation type.
        TDDataSDK.getInstance().batchAddUserLogs(user.getStrId(), OperationTypeEnum.OP_CANCEL_SHARE.getValue(), GsonUtils.toJson(infoList), new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String s) {
                BCLLog.i("addOperationLogs success");
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.i("addOperationLogs failed : " + errorCode);
            }
        });
    }

    /**
     * Pushes a message to every user whose share was cancelled, naming the owner and the device
     * that is no longer shared.
     */
    public void sendChannelShareMes(String hostId,List<DisShareChannel> disShareChannels){
        if(disShareChannels == null || disShareChannels.size() == 0){
            BCLLog.e("sendChannelShareMes:listMap == null || listMap.size() == 0");
            return;
        }
        // A set, so a user cancelled on several channels gets a single message.
        Set<String> userAccountSet = new HashSet<>();
        for (DisShareChannel disShareChannel:disShareChannels){
            if(disShareChannel != null){
                if(disShareChannel.getUserId() != null && disShareChannel.getUserId().size() != 0){
                    //disShareChannel的userId就是取消分享的用户账号
                    userAccountSet.addAll(disShareChannel.getUserId()); // 把所有用户放入用户set()
                }
            }
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        // An unknown host sends nothing.
        if(host == null)
            return;

        //所有的用户推送
        List<String> allShareUserList = new ArrayList<>();
        allShareUserList.addAll(userAccountSet);

        // The text is the owner account, the middle label, the device caption and the ending
        // label, joined by single spaces.
        String owner = LoginUtils.getUserAccount(mContext);
        String deviceName = host.getStrCaption();
        String desc;
        // Only IpCamera hosts use the IPC ending; every other device type uses the NVR text.
        boolean isIPC = host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue();
        desc = owner + " " + BCLStringUtils.getString(com.braleria.R.string.cl_cancel_share_notice_middle_label)
                + " "+ deviceName + " " +BCLStringUtils.getString((isIPC ? com.braleria.R.string.cl_cancel_share_notice_end_label_ipc :
                com.braleria.R.string.cl_cancel_share_notice_end_label_nvr));
        String content = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("des",desc);
            jsonObject.put("deviceId",hostId);
            content = jsonObject.toString();
        } catch (Exception e) {
            BCLLog.e(":");
        }
        // 阿里设备使用10007,其他设备使用10006
        boolean isAliDevice = host.getiConnType() == TDEnumeration.ConnType.ALI.getValue();
        int msgType = isAliDevice ? 10007 : 10006;
        // This push goes out whether or not the permission delete succeeded; its result is only
        // logged.
        TDDataSDK.getInstance().sendJPushMessage(allShareUserList, AppMacro.getIdentifySoftType(), "optionProtocol",
                msgType, CANCEL_SHARE_DEVICE_DESCRIPTION, content, 2, new TDDataSDKLisenter.listener() {

                    @Override
                    public void onSuccess(String s) {
                        BCLLog.i("sendJPushMessage--cancel_share:onSuccess");
                    }

                    @Override
                    public void onFailed(int i) {
                        BCLLog.i("sendJPushMessage--cancel_share:onFailed:" + i);

                    }
                });
    }

    /**
     * Set by the onClickSetAuth paths just before getAuthListByModule reads it; it holds the most
     * recently loaded permission.
     */
    private AuMShareAuth currentAuMShareAuth;

    //全部完成计数变量
    private int shareChannels;

    int num = 0;
}
