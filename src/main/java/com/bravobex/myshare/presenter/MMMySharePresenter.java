/*
 * Runs the share-management screen. It loads who each channel is shared with, cancels shares,
 * fetches paid-activity data and loads share permissions, and it sends results and progress-dialog
 * changes to the view. Channel shares come from the device SDK in two ways: one server list per
 * host, or (on the Ali path) one binding query per channel whose replies are counted until every
 * channel has answered. The presenter is also the model's listener, so activity results come back
 * through getActiveSuccess and getActiveFail. Permission setup runs in order: onClickSetAuth
 * stores the channel's share auth, then getAuthListByModule sends it with the auth type list.
 */
package com.bravobex.myshare.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.bravobex.R;
import com.bravobex.common.bean.DisShareChannel;
import com.belrotor.common.bean.ResponseActiveSimple;
import com.bravobex.common.bean.ShareChannelInfo;
import com.bravobex.myshare.contract.MMMyShareContract;
import com.bravobex.myshare.model.MMMyShareModel;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.L;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.commonlibrary.common.bean.AuMAuthParam;
import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.dranonix.authmodule.contract.AuMAuthContract;
import com.dranonix.authmodule.manager.AuMAuthManager;
import com.mobile.commonlibrary.business.authModule.callback.AuthListListener;
import com.mobile.commonlibrary.business.authModule.callback.DefaultShareAuthListener;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MMMySharePresenter implements MMMyShareContract.MMMySharePresenter, MMMyShareContract.MMMyShareListener {

    /**
     * Set to null by onDetach; isViewAttach and the mView checks in callbacks use that to stop
     * late results.
     */
    private MMMyShareContract.MMMyShareView mView;
    private MMMyShareContract.MMMyShareModel model;
    /**
     * 权限数据
     */
    private AuMShareAuth currentAuMShareAuth;
    /**
     * Needed for the pay token and the area config lookups.
     */
    private Context mContext;


    public MMMySharePresenter(Context context, MMMyShareContract.MMMyShareView mView) {
        this.mView = mView;
        this.model = new MMMyShareModel();
        this.mContext = context;
    }


    @Override
    public void getShareChannelsUser(String mHostId) {

        // The progress dialog is hidden in both callbacks below, once a view is still attached.
        mView.showMyProgressDialog();
        TDDataSDK.getInstance().getShareChannelsUser(mHostId, new TDSDKListener.TDGetShareChannelsUserCallBack() {
            @Override
            public void onSuccess(JSONArray mJsArray) {

                if (!isViewAttach()) {
                    return;
                }

                mView.hiddenProgressDialog();

                List<ShareChannelInfo> resultArray = new ArrayList<ShareChannelInfo>();
                try {

                    // Local channels of the host supply the preferred display caption for each
                    // server entry.
                    List<Channel> channels = TDDataSDK.getInstance().getAllChannels(mHostId);

                    for(int i = 0; i < mJsArray.length(); i++) {
                        ShareChannelInfo info = new ShareChannelInfo();
                        JSONObject jsObject = mJsArray.getJSONObject(i);
                        // the server's channel number is zero-based, local channels start at 1
                        int iNum = jsObject.optInt("channelNum");
                        // Example: a server channelNum of 0 becomes 1 and is matched against a
                        // local channel whose getiNum is 1.
                        iNum++;
                        boolean isExist = false;

                        for (int j = 0; j < channels.size(); j++) {
                            Channel channel = channels.get(j);
                            if (channel.getiNum() == iNum) {
                                String strCaption = channel.getStrCaption();
                                info.setChannelName(strCaption);
                                isExist = true;
                                break;
                            }
                        }

                        // Falls back to the server's channelName when no local channel has that
                        // number.
                        if (!isExist) {
                            String strChannelName = jsObject.optString("channelName");
                            info.setChannelName(strChannelName);
                        }
                        info.setChannelId(jsObject.optString("channelId"));
                        info.setChannelNum(iNum);

                        JSONArray array = jsObject.optJSONArray("users");
                        List<User> array1 = new ArrayList<>();
                        if (array != null && array.length() > 0) {
                            for (int k = 0; k < array.length(); k++) {
                                JSONObject temp = array.getJSONObject(k);
                                String userid = temp.optString("userId");
                                // Entries without a userId are skipped, so they never count as a
                                // share.
                                if (TextUtils.isEmpty(userid)) {
                                    continue;
                                }
                                User user = new User();
                                String strUserId =  temp.optString("userId");
                                user.setStrId(strUserId);
                                user.setEmail(temp.optString("email"));
                                user.setPhoneNum(temp.optString("phoneNum"));
                                user.setUserName(temp.optString("username"));
                                array1.add(user);
                            }
                        }
                        // Channels with no valid shared user are left out of the result.
                        if (array1.size() > 0) {
                            info.setShareUserArray(array1);
                            resultArray.add(info);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mView.getShareChannelsUserSuccess(resultArray);
            }

            @Override
            public void onError(int errorCode) {

                if (!isViewAttach()) {
                    return;
                }

                L.e("errorCode = " + errorCode);
                mView.hiddenProgressDialog();
                mView.getShareChannelsUserFailure();
            }
        });
    }

    @Override
    public void cannelChannel(List<DisShareChannel> strChannelNumArray) {

        mView.showMyProgressDialog();

        Gson gson = new Gson();
        // The selected channels go to the SDK as one JSON array string.
        String toJson = gson.toJson(strChannelNumArray);

        TDDataSDK.getInstance().canncelChannel(toJson, new TDSDKListener.TDCannelChannelCallBack() {
            @Override
            public void onSuccess() {
                if (!isViewAttach()) {
                    return;
                }

                mView.hiddenProgressDialog();
                mView.cannelChannelSuccess();
            }

            @Override
            public void onError(int errorCode) {

                if (!isViewAttach()) {
                    return;
                }

                L.e("errorCode = " + errorCode);
                mView.hiddenProgressDialog();
                mView.cannelChannelFailure(errorCode);
            }
        });
    }


    @Override
    public void getActiveSimple(ArrayList<String > partitionList) {
        // Without a view or context, the request is dropped before the dialog is shown.
        if (mView == null || mContext == null) {
            return;
        }
        mView.showMyProgressDialog();
        String token = PayParamUtils.getPayToken(mContext);
        Map<String, String> parms = new HashMap<>();
        parms.put("token", token);
        // Partition names become a JSON array body; for example, a and b give ["a","b"].
        JSONArray single = new JSONArray();
        for (int i = 0; i < partitionList.size(); i++) {
            single.put(partitionList.get(i));
        }
        String partition = single.toString();
        // The presenter passes itself as listener, so the reply lands in getActiveSuccess or
        // getActiveFail.
        model.getActive("SHARE_CHANNEL", parms, partition, this);

    }

    @Override
    public boolean isViewAttach() {

        if (mView == null) {
            return false;
        }

        return true;
    }

    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }
        if (model != null) {
            model=null;
        }
    }

    /**
     * Counts unbind requests still pending from cannelAliShare; the view hears of success when it
     * reaches zero.
     */
    int num=0;
    /**
     * Cancels shares by grouping the selected channels per user and sending one unbind request per
     * user. Users listed as unselected on any channel do not get cid added to their list. Example:
     * channel A shared with u1 and u2, channel B with u1, cid C, u2 unselected: u1 unbinds [A, B,
     * C], u2 unbinds [A], and num starts at 2.
     */
    public void cannelAliShare(List<DisShareChannel> strChannelNumArray, String cid) {
        mView.showMyProgressDialog();

        // Maps each user ID to the channel IDs to unbind for that user.
        Map<String,List<String >> opterate = new HashMap<String, List<String >>();
        // Works as a set of user IDs, using key equal to value; empty IDs are ignored.
        Map<String,String> unOpterate = new HashMap<String, String>();
        for (int i = 0; i < strChannelNumArray.size(); i++) {
           DisShareChannel channel = strChannelNumArray.get(i);

            List<String> userIds=channel.getUserId();
            for (int j = 0; j < userIds.size(); j++) {
                String userId=userIds.get(j);
                if(opterate.containsKey(userId)){
                    opterate.get(userId).add(channel.getChannelId());
                }else {
                    List<String > temp=new ArrayList<>();
                    temp.add(channel.getChannelId());
                    opterate.put(userId,temp);
                }
            }

           List<String> ids= channel.getUnSelectUser();
           for (String id:ids){
               if(!TextUtils.isEmpty(id)){
                   unOpterate.put(id,id);
               }
           }
        }
        num=opterate.size();

        Set<String> keys = opterate.keySet();

            for (String key :keys) {
                List<String> channelIds = opterate.get(key);
                if (!unOpterate.containsKey(key)) {
                    if (channelIds == null) {
                        channelIds = new ArrayList<>();

                    }
                    channelIds.add(cid);
                }
                TDDataSDK.getInstance().unBindByManagerWithUserId(key,channelIds, new TDSDKListener.TDShareChannelToUserCallBack() {
                    @Override
                    public void onSuccess() {
                        // The decrement comes before the view check, so the count stays right even
                        // after detach.
                        num--;
                        if (!isViewAttach()) {
                            return;
                        }
                        if(num==0) {
                            mView.hiddenProgressDialog();
                            mView.cannelChannelSuccess();
                        }

                    }

                    @Override
                    public void onError(int errorCode) {
                        // The first error reports failure and hides the dialog at once, while
                        // other requests may still be pending.
                        if (!isViewAttach()) {
                            return;
                        }
                        mView.hiddenProgressDialog();
                        mView.cannelChannelFailure(errorCode);
                    }




                });

            }
        }

    /**
     * Builds the share list by querying the bindings of each local channel of the host one by one.
     * shareChannels counts answers, both successes and errors, and checkAliResult reports once
     * every channel has answered.
     */
    public void getShareListAli(String mHostId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        mView.showMyProgressDialog();
        List<Channel> channels = TDDataSDK.getInstance().getAllChannels(mHostId);
      final   List<ShareChannelInfo> resultArray = new ArrayList<ShareChannelInfo>();

        // With no channels, an empty list is reported at once, and the loop below does nothing.
        if (channels.size() == 0) {
            mView.hiddenProgressDialog();
            mView.getShareChannelsUserSuccess(Collections.<ShareChannelInfo>emptyList());
        }

        // Reset before the queries start so the count matches only this round of requests.
        shareChannels = 0;

        for (int i = 0; i < channels.size(); i++) {
            final Channel channel = channels.get(i);
            // One info object per channel; it is filled only by bindings that match this channel.
            final   ShareChannelInfo shareChannelInfo=new ShareChannelInfo();
            TDDataSDK.getInstance().getListBindingWithIotId(channel.getStrId(), new TDSDKListener.TDGetShareChannelsUserCallBack() {
                @Override
                public void onSuccess(JSONArray jsonArray) {
                    if (jsonArray != null && jsonArray.length() > 0) {
                        List<User> array1 = new ArrayList<>();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(j);
                            if (jsonObject != null) {
                                String identityId = jsonObject.optString("identityId");
                                String identityAlias = jsonObject.optString("identityAlias");
                                String iotId = jsonObject.optString("iotId");
                                int owned = jsonObject.optInt("owned");
                                Host strChildDeviceId = TDDataSDK.getInstance().getHostById(mHostId);
                                String strCaption = channel.getStrCaption();
                                // Network video servers carry several channels per device, so the
                                // number comes from the device name. Other devices always use
                                // channel 1.
                                if (strChildDeviceId.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                                    // the channel number is the hex suffix after '_' in the device name
                                    String deviceName = jsonObject.optString("deviceName");
                                    int iChannelId;
                                    try {
                                        // Example: a suffix of 0x0A loses its 0x prefix and parses
                                        // as hex 10; a suffix that cannot be parsed gives 0.
                                        iChannelId = Integer.parseInt(deviceName.substring(deviceName.indexOf("_") + 1).replaceAll("^0[x|X]", ""), 16);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        iChannelId = 0;
                                    }
                                    // Only bindings for this channel's own ID with owned equal to
                                    // 0 count as shared users.
                                    if (iotId.equals(channel.getStrId()) && owned == 0) {
                                        User user = new User();
                                        user.setStrId(identityId);
                                        user.setPhoneNum(identityAlias);
                                        user.setUserName(identityAlias);
                                        array1.add(user);
                                        shareChannelInfo.setChannelId(iotId);
                                        shareChannelInfo.setChannelNum(iChannelId);
                                        shareChannelInfo.setChannelName(strCaption);
                                    }
                                } else {
                                    if (iotId.equals(channel.getStrId()) && owned == 0) {
                                        User user = new User();
                                        user.setStrId(identityId);
                                        user.setPhoneNum(identityAlias);
                                        user.setUserName(identityAlias);
                                        array1.add(user);
                                        shareChannelInfo.setChannelId(iotId);
                                        shareChannelInfo.setChannelNum(1);
                                        shareChannelInfo.setChannelName(strCaption);
                                    }
                                }
                            }
                        }
                        if (array1.size() > 0) {
                            shareChannelInfo.setShareUserArray(array1);
                            resultArray.add(shareChannelInfo);
                        }
                    }
                    // Counted on both success and error, so one failed channel cannot stop the
                    // final report.
                    shareChannels++;
                    checkAliResult(channels,resultArray);
                }

                @Override
                public void onError(int i) {
                    shareChannels++;
                    checkAliResult(channels,resultArray);
                }
            });
        }
    }
    private int  shareChannels;
    /**
     * Reports once answers from all channels have been counted: success with the collected list,
     * or failure when no channel had shared users.
     */
    private void checkAliResult(List<Channel> channels,List<ShareChannelInfo> resultArray){
        if (!isViewAttach()) {
            return;
        }
        if (shareChannels == channels.size()) {
            if (resultArray.size() != 0) {
                mView.getShareChannelsUserSuccess(resultArray);
            } else {
                mView.getShareChannelsUserFailure();
            }
            mView.hiddenProgressDialog();
        }
    }

    @Override
    public void getActiveSuccess(ResponseActiveSimple activeSimple) {
        if (mView != null) {
            mView.hiddenProgressDialog();
            mView.getActiveSuccess(activeSimple);
        }
    }

    @Override
    public void getActiveFail(int resId) {
        if (mView != null) {
            mView.hiddenProgressDialog();
           mView.showToastMessage(resId);
        }
    }

    @Override
    public void onClickSetAuth(String hostId, DisShareChannel channel , String userId) {

        if (channel == null) {
            return;
        }

        List<String> users = channel.getUserId();
        if (users == null || users.size() == 0) {
            return;
        }

        final int channelNum = channel.getChannelNum();


        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (areaConfig == null) {
            return;
        }
        if (mView != null) {
            mView.showMyProgressDialog();
        }


        final AuMAuthParam param = new AuMAuthParam();

        param.setStrUserId(userId);
        param.setStrHostId(hostId);
        // The channel number is sent as a string, and the same string is stamped on the returned
        // auth.
        String channelNo = String.valueOf(channelNum);
        param.setChannelNo(channelNo);

        AuMAuthManager.getInstance().getShareAuthWithChannelNo(mContext, param, new DefaultShareAuthListener() {
            @Override
            public void onGetDefaultShareAuthWithParamSuccess(AuMShareAuth auMShareAuth) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                // Must be stored before getAuthListByModule runs, since that method sends this
                // field to the view.
                currentAuMShareAuth = auMShareAuth;
                if (currentAuMShareAuth != null) {
                    currentAuMShareAuth.setChannelNo(channelNo);
                }

                getAuthListByModule();
            }

            @Override
            public void onGetDefaultShareAuthWithParamFailed(int i) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                if (mView != null) {
                    // A resource id of -1 is passed to the view on this failure.
                    mView.showToastMessage(-1);
                }
            }
        });
    }

    @Override
    public void getAuthListByModule() {

        if (!isViewAttach()) {
            BCLLog.e("!isViewAttach()");
            return;
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (areaConfig != null) {
            // Rewrites the shared static web service URL from the area's domain; a fixed fallback
            // host is used when the domain is empty.
            AppMacro.WEB_SERVICE_URL = "http://" + areaConfig.getRealDomain() + ":7000";
            if (TextUtils.isEmpty(areaConfig.getRealDomain())) {
                AppMacro.WEB_SERVICE_URL = "http://p2p.example:7000";
            }
        }
        String strGetUserPermissionListUrl = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/auth/getAuthList";
        AuMAuthManager.getInstance().getAuthListByModule(new AuthListListener() {
            @Override
            public void onGetAuthListSuccess(ArrayList<AuMAuthType> mAuthTypeList) {
                if (mView != null) {

                    mView.hiddenProgressDialog();
                    mView.updateShareAuth(currentAuMShareAuth, mAuthTypeList);
                }
            }

            @Override
            public void onGetAuthListFailed(int code) {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
                // The toast is shown even when the view has been detached.
                ToastUtils.showShort(R.string.mm_share_get_permission_list_fail);
            }
        });
    }

    @Override
    public void deleteShareAuth(String hostId, String deleteId) {

    }

}
