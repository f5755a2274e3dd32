/*
 * Loads which users each channel of a host is shared with, by one of two routes, and queries
 * channel activation through the model. getShareListAli sends one binding query per channel and
 * counts the answers in shareChannels; checkAliResult reports once the count equals the channel
 * count. getShareChannelsUser makes a single SDK call that returns every channel at once and
 * matches the entries to channels by number. getActiveSimple shows a progress dialog that
 * getActiveSuccess or getActiveFail hides, since the presenter is itself the model's listener.
 * onDetach clears the view and context, after which the callbacks return early.
 */
package com.belrotor.sharedevicealilogined.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.belrotor.common.bean.ResponseActiveSimple;
import com.belrotor.common.bean.ShareChannelSelect;
import com.belrotor.sharedevicealilogined.contract.DMShareDeviceAliLoginedContract;
import com.belrotor.sharedevicealilogined.model.DMShareDeviceAliLoginedModel;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 通道分享presenter
 */
public class DMShareDeviceAliLoginedPresenter implements
        DMShareDeviceAliLoginedContract.DMShareDeviceLoginedPresenter,
        DMShareDeviceAliLoginedContract.DMCloudStorageListener {
    /**
     * Set to null by onDetach. The callbacks check it before use.
     */
    private DMShareDeviceAliLoginedContract.DMShareDeviceLoginedView mView;
    private DMShareDeviceAliLoginedContract.DMShareDeviceLoginedModel model;
    private Context mContext;
    /**
     * Counts the per-channel answers, successes and errors alike, for the current getShareListAli
     * run. It is reset to zero just before the queries start.
     */
    private int shareChannels;//查询共享列表次数

    /**
     * view层的构造函数
     */
    public DMShareDeviceAliLoginedPresenter(Context context, DMShareDeviceAliLoginedContract.DMShareDeviceLoginedView dmShareDeviceLoginedView) {
        this.mView = dmShareDeviceLoginedView;
        model = new DMShareDeviceAliLoginedModel();
        mContext = context;
    }

    /**
     * 查询当前设备通道分享情况（阿里登录后用）
     *
     * @param hostId 目标设备
     */
    @Override
    public void getShareListAli(final String hostId) {
        final Host host = TDDataSDK.getInstance().getHostById(hostId);
        final List<Channel> channels = TDDataSDK.getInstance().getAllChannels(hostId);
        final List<ShareChannelSelect> shareChannelSelectArray = new ArrayList<>();

        // With no channels, no callback would ever reach checkAliResult, so the empty list is
        // reported as success right here. An empty result after the queries is reported as failure
        // instead.
        if (channels.size() == 0) {
            mView.getShareChannelsUserSuccess(host, shareChannelSelectArray);
            return;
        }
        shareChannels = 0;
        for (int i = 0; i < channels.size(); i++) {
            final Channel channel = channels.get(i);
            // One item per channel, captured by that channel's callback. It joins the result only
            // when the reply holds at least one entry.
            final ShareChannelSelect shareChannelSelect = new ShareChannelSelect();
            TDDataSDK.getInstance().getListBindingWithIotId(channel.getStrId(), new TDSDKListener.TDGetShareChannelsUserCallBack() {//根据设备iotid查询分享用户列表
                @Override
                public void onSuccess(JSONArray jsonArray) {
                    if (mView == null) return;
                    // A null or empty reply adds no item for this channel but still counts as an
                    // answer below.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        List<User> shareUserArray = new ArrayList<>();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(j);
                            if (null != jsonObject) {
                                String identiTyId = jsonObject.optString("identityId");
                                String identityAlias = jsonObject.optString("identityAlias");
                                String toIotId = jsonObject.optString("iotId");
                                int owned = jsonObject.optInt("owned");//是否自己绑定，1：拥有者 0：被分享者

                                // For NetVideoServer hosts, the text after the first underscore of
                                // deviceName is taken and a leading 0x or 0X is removed before the
                                // hex parse. For example, a name ending "_0x0A" gives "0A".
                                if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                                    String deviceName = jsonObject.optString("deviceName");
                                    String channelNum = deviceName.substring(deviceName.indexOf("_") + 1);
                                    channelNum = channelNum.replaceAll("^0[x|X]", "");
                                    try {
                                        Integer.parseInt(channelNum, 16);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    // In both branches, only entries whose iotId equals this
                                    // channel's id and whose owned is 0 become share users.
                                    if (toIotId.equals(channel.getStrId()) && owned == 0) {
                                        User shareUser = new User();
                                        shareUser.setStrId(identiTyId);
                                        shareUser.setPhoneNum(identityAlias);
                                        shareUser.setUserName(identityAlias);
                                        shareUserArray.add(shareUser);
                                    }
                                    // Every non-null entry clears the channel's select flag and
                                    // attaches the channel. A channel with any reply entry is
                                    // therefore shown unselected even when no user matched.
                                    channel.setSelect(false);
                                    shareChannelSelect.setChannel(channel);
                                } else {
                                    if (toIotId.equals(channel.getStrId()) && owned == 0) {//是被分享者才计算所有绑定该设备的人与设备列表
                                        User shareUser = new User();
                                        shareUser.setStrId(identiTyId);
                                        shareUser.setPhoneNum(identityAlias);
                                        shareUser.setUserName(identityAlias);
                                        shareUserArray.add(shareUser);
                                    }
                                    channel.setSelect(false);
                                    shareChannelSelect.setChannel(channel);
                                }
                            }
                        }
                        // The user list may be empty when no entry matched, and the item is still
                        // added.
                        shareChannelSelect.setShareUserArray(shareUserArray);
                        shareChannelSelectArray.add(shareChannelSelect);
                    }
                    // The count rises only after the item is added, so checkAliResult sees the
                    // complete list when the last answer arrives.
                    shareChannels++;
                    checkAliResult(channels, host, shareChannelSelectArray);
                }

                @Override
                public void onError(int errorCode) {
                    if (mView == null) return;
                    // Errors count as answers too, so one failed channel does not keep the run
                    // from finishing.
                    shareChannels++;
                    checkAliResult(channels, host, shareChannelSelectArray);
                }
            });
        }
    }

    private void checkAliResult(final List<Channel> channels, Host host,
                                List<ShareChannelSelect> shareChannelSelectArray) {
        // Reports only after every channel has answered. Example: with three channels, where two
        // replies have entries and one errors, the count reaches 3 and a two-item list is reported
        // as success. If all three error, the list is empty and the failure call runs. Items are
        // in the order the answers arrived, not in channel order.
        if (shareChannels == channels.size()) {//查询完毕
            if (shareChannelSelectArray.size() != 0) {
                mView.getShareChannelsUserSuccess(host, shareChannelSelectArray);
            } else {
                mView.getShareChannelsUserFailure();
            }
        }
    }

    /**
     * 获取需要分享的所有通道用户
     *
     * @param hostId 目标设备
     */
    @Override
    public void getShareChannelsUser(final String hostId) {
        TDDataSDK.getInstance().getShareChannelsUser(hostId, new TDSDKListener.TDGetShareChannelsUserCallBack() {

            @Override
            public void onSuccess(JSONArray jsonArray) {

                List<ShareChannelSelect> shareChannelSelectArray = new ArrayList<>();
                try {
                    List<Channel> channelArray = TDDataSDK.getInstance().getAllChannels(hostId);
                    // Every array element becomes one item. When no channel's number equals
                    // channelNum1, setChannel is never called for that item.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ShareChannelSelect shareChannelSelect = new ShareChannelSelect();
                        JSONObject jsonOject = jsonArray.getJSONObject(i);
                        // optInt yields 0 when channelNum1 is missing.
                        int channelNum1 = jsonOject.optInt("channelNum1");
                        for (int j = 0; j < channelArray.size(); ++j) {
                            Channel subChannel = channelArray.get(j);
                            if (subChannel.getiNum() == channelNum1) {
                                subChannel.setiNum(channelNum1);
                                shareChannelSelect.setChannel(subChannel);
                                break;
                            }
                        }

                        JSONArray shareUserArray = jsonOject.optJSONArray("users");
                        List<User> shareUsers = new ArrayList<>();
                        if (shareUserArray != null && shareUserArray.length() > 0) {
                            for (int j = 0; j < shareUserArray.length(); j++) {
                                JSONObject shareUserObject = shareUserArray.getJSONObject(j);
                                // Users without a userId are skipped. For example, two users where
                                // one has an empty userId give a single User.
                                if (TextUtils.isEmpty(shareUserObject.optString("userId"))) {
                                    continue;
                                }
                                User shareUser = new User();
                                shareUser.setStrId(shareUserObject.optString("userId"));
                                shareUser.setEmail(shareUserObject.optString("email"));
                                shareUser.setPhoneNum(shareUserObject.optString("phoneNum"));
                                shareUser.setUserName(shareUserObject.optString("username"));
                                shareUsers.add(shareUser);
                            }
                        }
                        shareChannelSelect.setShareUserArray(shareUsers);
                        // Items from this route are always marked as having no capacity.
                        shareChannelSelect.setCapacity(false);
                        shareChannelSelectArray.add(shareChannelSelect);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Results are reported only when the host is found and a view is attached.
                // Otherwise nothing is reported, not even a failure.
                Host host = TDDataSDK.getInstance().getHostById(hostId);
                if (host != null && mView != null) {
                    mView.getShareChannelsUserSuccess(host, shareChannelSelectArray);
                }
            }

            @Override
            public void onError(int i) {
                if (mView == null) return;
                mView.getShareChannelsUserFailure();
            }
        });
    }

    /**
     * 查询通道的激活信息
     */
    @Override
    public void getActiveSimple(ArrayList<String> iotIdArray) {
        // After onDetach this returns silently, before any dialog is shown.
        if (null == mView || mContext == null) return;
        mView.showMyProgressDialog();
        String payToken = PayParamUtils.getPayToken(mContext);

        /** 设置链接头的请求参数*/
        Map<String, String> headers = new HashMap<>();
        // The pay token goes in the token header of the request.
        headers.put("token", payToken);
        // The body is a JSON array of the given ids, for example ["a","b"] for two ids.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < iotIdArray.size(); i++) {
            jsonArray.put(iotIdArray.get(i));
        }
        // Passing this presenter as the listener routes the result to getActiveSuccess or
        // getActiveFail below.
        model.getActive("SHARE_CHANNEL", headers, jsonArray.toString(), this);
    }

    /**
     * 查询激活信息成功
     */
    @Override
    public void getActiveSuccess(ResponseActiveSimple response) {
        if (null == mView) return;
        // Hides the dialog shown by getActiveSimple before passing the result on.
        mView.hiddenProgressDialog();
        mView.getActiveSuccess(response);
    }

    /**
     * 查询激活信息失败
     */
    @Override
    public void getActiveFail(int tipResId) {
        if (null == mView) return;
        mView.hiddenProgressDialog();
        mView.getActiveFail(tipResId);
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }

    @Override
    public void onDetach() {
        // After this, the callbacks drop their results. Requests already sent still complete.
        if (null != mView) {
            mView = null;
        }
        if (null != mContext) {
            mContext = null;
        }
    }
}
