package com.mobile.tddatasdk.business;
import android.text.TextUtils;

import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDAPIClientBase;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.callback.TDWebCallback;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.FavouriteGroup;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for the SDK data managers. Sharing and unbinding are sent in batches: each batch request,
 * once it succeeds, starts the next batch from its callback, and the batch lists are kept in the
 * fields below. Favourite-group queries turn JSON text from the native layer into FavouriteGroup
 * and Channel beans.
 */
public abstract class TDDataSDKBaseManager {

    /**
     * Largest number of IotIds sent in one share request. It is set back to 18 each time a share
     * sequence starts in shareDeviceWithIotId.
     */
    private int SHARE_CHANNEL_LIMIT = 18;

    private List<String> lastUnBindShareList; // 上一次需要解绑的通道
    private List<String> curUnBindShareList; // 当前需要解绑的通道
    /**
     * IotIds left over after the current share batch. The response handler reads this field when
     * it decides whether another batch follows.
     */
    private List<String> lastDealShareList; // 上一次需要处理的共享通道

    /**
     * IotIds sent in the current share request, at most SHARE_CHANNEL_LIMIT of them.
     */
    private List<String> curDealShareList;

    /**
     * Looks up a user by contact info through a native task. Returns the task handle, or -1 when
     * the callback is null or the task cannot be created. Results arrive only through the
     * callback.
     */
    public long getUserInfoByContact(int connType, String userInfo, final TDSDKListener.TDGetUserInfoByContactCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("getUserInfoByContactCallBack == null");
            return -1;
        }
        MessageCallBackController messageCallBackController = new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long task, String msg, int msg2Int, int retEx) {
                long taskValue = task;
                try {
                    // The task is stopped before the message is parsed, so it ends even when
                    // parsing fails.
                    stopTask(taskValue);
                    JSONObject json = new JSONObject(msg);
                    if (json.has("ret")) {
                        int ret = json.getInt("ret");
                        if (ret == 0) {
                            JSONObject content = json.getJSONObject("content");
                            // phoneNum, sCaption, sId and email are required, and a missing one
                            // reports a data error through the catch. phoneLocationCode is
                            // optional and becomes an empty string when absent.
                            String phoneNum = content.getString("phoneNum");
                            String sCaption = content.getString("sCaption");
                            String sId = content.getString("sId");
                            String email = content.getString("email");
                            String phoneLocationCode = content.optString("phoneLocationCode");
                            callBack.onSuccess(phoneNum, sCaption, sId, email, phoneLocationCode);
                        } else if (ret == -11) {
                            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_SHARE_USER_NOT_EXIST.getValue());
                        } else {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    } else {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    BCLLog.e("e " + e.getMessage());
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }

            }
        });
        long getUserInfoByContactFd = TDDataBusinessController.getInstance().getPersonInfoByConnectInfo(connType, userInfo, messageCallBackController);
        if (getUserInfoByContactFd == -1) {
            BCLLog.e("getUserInfoByContactFd == -1");
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return getUserInfoByContactFd;
        }
        long taskId = TDDataBusinessController.getInstance().startTask(getUserInfoByContactFd);
        // Any non-zero result from startTask counts as a failed start. The handle is still
        // returned to the caller.
        if (taskId != 0) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
        return getUserInfoByContactFd;
    }

    /**
     * 通过设备或通道共享用户 通过IotId
     *
     * @param iotId                           设备或通道ID
     * @param deviceName                      设备名称
     * @param iotIdList                       需要共享用户的IotId列表
     * @param shareUserId                     共享用户id
     * @param aliShareChannelToUserCallBack 设备共享结果回调
     */
    public void shareDeviceWithIotId(final String iotId, final String deviceName, final List<String> iotIdList, final String shareUserId,
                                       final TDSDKListener.TDALIShareChannelToUserCallBack aliShareChannelToUserCallBack) {
        // Invalid arguments return without calling the callback, so the caller gets no result at
        // all.
        if (TextUtils.isEmpty(iotId) || TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(shareUserId) || iotIdList == null) {
            BCLLog.e("TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(accountAttr) || iotIdList == null");
            return;
        }
        {
            // The device name is stored under the "tdNickName" key first. Sharing starts only
            // after that request succeeds.
            TDAPIClientBase.getInstance().setShareDeviceName(iotId, "tdNickName", deviceName, new TDWebCallback() {
                @Override
                public void onFailure(Map<String, Object> response, Exception e) {
                    aliShareChannelToUserCallBack.onError(e.getLocalizedMessage());
                }

                @Override
                public void onResponse(Map<String, Object> response) {
                    // A null response is not treated as an error here, and sharing goes ahead.
                    if (response != null) {
                        int code = (Integer) response.get("code");
                        if (code != 200) {
                            String status = response.get("LocalizedMsg").toString();
                            aliShareChannelToUserCallBack.onError(status);
                            return;
                        }
                    }
                    // Restores the batch size before the first batch, so every share sequence
                    // starts at 18.
                    SHARE_CHANNEL_LIMIT = 18;
                    shareChannelsToUser(iotIdList, shareUserId, aliShareChannelToUserCallBack);
                }
            });

        }
    }

    /**
     * 通过设备或通道分享方式分享给用户
     *
     * @param iotIdList                      IotId列表,用于设备或通道在阿里云的唯一id
     * @param shareUserId                    被分享的用户Id
     * @param aliShareChannelToUserCallBack 回调
     */
    private void shareChannelsToUser(final List<String> iotIdList, final String shareUserId, final TDSDKListener.TDALIShareChannelToUserCallBack aliShareChannelToUserCallBack) {
        if (aliShareChannelToUserCallBack == null) {
            BCLLog.e("callback == null");
            return;
        }

        if (iotIdList == null || TextUtils.isEmpty(shareUserId)) {
            BCLLog.e("iotIdList == null || TextUtils.isEmpty(accountAttr)");
            aliShareChannelToUserCallBack.onError("");
            return;
        }
        // 分批分享，每批最多 SHARE_CHANNEL_LIMIT 个，其余留到下一次

        lastDealShareList = new ArrayList<>();
        curDealShareList = new ArrayList<>();
        // An empty iotIdList still sends one request with an empty batch. A 200 reply then reports
        // success.
        for (int m = 0; m < iotIdList.size(); m++) {
            if (m < SHARE_CHANNEL_LIMIT) {
                curDealShareList.add(iotIdList.get(m));
            } else {
                lastDealShareList.add(iotIdList.get(m));
            }
        }
        TDAPIClientBase.getInstance().shareDeviceWithIotId(curDealShareList, shareUserId, new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> response, Exception e) {
                if (aliShareChannelToUserCallBack != null) {
                    aliShareChannelToUserCallBack.onError(e.getLocalizedMessage());
                }
            }

            @Override
            public void onResponse(Map<String, Object> response) {
                if (response == null) {
                    if (aliShareChannelToUserCallBack != null) {
                        aliShareChannelToUserCallBack.onError("");
                    }
                    return;
                }
                int code = (Integer) response.get("code");
                if (code == 200) {
                    // Success is reported only after the last batch. When items remain, the call
                    // recurses with the remainder as the new full list.
                    if (lastDealShareList != null && lastDealShareList.size() == 0) {
                        if (aliShareChannelToUserCallBack != null) {
                            aliShareChannelToUserCallBack.onSuccess();
                        }
                    } else {
                        shareChannelsToUser(lastDealShareList, shareUserId, aliShareChannelToUserCallBack);
                    }
                } else if (code == 2087) {
                    if (aliShareChannelToUserCallBack != null) {
                        aliShareChannelToUserCallBack.onSuccess();
                    }
                } else {
                    // Any other code passes the server's LocalizedMsg to onError.
                    String status = response.get("LocalizedMsg").toString();
                    if (aliShareChannelToUserCallBack != null) {
                        aliShareChannelToUserCallBack.onError(status);
                    }
                }
            }
        });
    }

    /**
     * 获取共享设备绑定用户通过IotId
     *
     * @param iotId                              IotId
     * @param shareChannelsUserCallBack 回调接口
     */
    public void getListBindingWithIotId(final String iotId, final TDSDKListener.TDGetShareChannelsUserCallBack shareChannelsUserCallBack) {
        {

            // Lists the users a shared device or channel is bound to.
            TDAPIClientBase.getInstance().getListBindingWithIotId(iotId, new TDWebCallback() {
                @Override
                public void onFailure(Map<String, Object> response, Exception e) {
                    // The failure callback receives the exception's hash code, not a message code.
                    shareChannelsUserCallBack.onError(e.hashCode());
                }

                @Override
                public void onResponse(Map<String, Object> response) {
                    if (response != null) {
                        int code = (Integer) response.get("code");
                        if (code != 200) {
                            shareChannelsUserCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            return;
                        }
                    }
                    try {
                        // The "data" entry holds JSON text whose own "data" member is the array of
                        // bindings. optJSONArray gives null when that member is absent, and null
                        // is what onSuccess then receives.
                        JSONObject jsonObject = new JSONObject(response.get("data").toString());
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        shareChannelsUserCallBack.onSuccess(jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        shareChannelsUserCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                }
            });
        }
    }

    /**
     * 解绑绑定关系
     *
     * @param shareUserId                    需要解绑的用户Id
     * @param iotIdList                      需要解绑的设备列表
     * @param shareChannelToUserCallBack 回调接口
     */
    public void unBindByManagerWithUserId(final String shareUserId, final List<String> iotIdList,
                                                      final TDSDKListener.TDShareChannelToUserCallBack shareChannelToUserCallBack) {
        if (shareChannelToUserCallBack == null) {
            BCLLog.e("callback == null");
            return;
        }

        if (iotIdList == null || TextUtils.isEmpty(shareUserId)) {
            BCLLog.e("iotIds == null || TextUtils.isEmpty(userId)");
            shareChannelToUserCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            return;
        }

        // For example, 450 IotIds are unbound as 200, then 200, then 50. Each batch is sent only
        // after the one before it returns code 200.
        lastUnBindShareList = new ArrayList<>();
        curUnBindShareList = new ArrayList<>();
        for (int n = 0; n < iotIdList.size(); n++) {

            if (n < 200) {
                curUnBindShareList.add(iotIdList.get(n));
            } else {
                lastUnBindShareList.add(iotIdList.get(n));
            }
        }
        TDAPIClientBase.getInstance().unBindByManagerWithUserId(shareUserId, curUnBindShareList, new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> response, Exception e) {
                if (shareChannelToUserCallBack != null) {
                    shareChannelToUserCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }

            @Override
            public void onResponse(Map<String, Object> response) {
                if (response != null) {
                    int code = (Integer) response.get("code");
                    if (code == 200) {
                        // Success is reported once the remainder is empty. Otherwise the call
                        // recurses with the remainder.
                        if (lastUnBindShareList != null && lastUnBindShareList.size() == 0) {
                            if (shareChannelToUserCallBack != null) {
                                shareChannelToUserCallBack.onSuccess();
                            }
                        } else {
                            unBindByManagerWithUserId(shareUserId, lastUnBindShareList, shareChannelToUserCallBack);
                        }
                        return;
                    }
                }
                // A null response and any non-200 code both end here as a data error.
                if (shareChannelToUserCallBack != null) {
                    shareChannelToUserCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        });
    }

    /**
     * 根据告警id和通道iotid 获取告警详情
     *
     * @param ids        告警id
     * @param channelIds 通道iotid列表
     * @param listener   回调
     */
    public void getAliAlarmInfoByAlarmId(String ids, List<String> channelIds, final TDDataSDKLisenter.ListenerEx listener) {
        {
            // Fetches alarm details for the given alarm ids and channel IotIds.
            TDAPIClientBase.getInstance().getEventInfoByIotIds(ids, channelIds, true, true, new TDWebCallback() {
                @Override
                public void onFailure(Map<String, Object> response, Exception e) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }

                @Override
                public void onResponse(Map<String, Object> response) {
                    // Success needs both code 200 and a non-null "data". Otherwise the code and
                    // LocalizedMsg go to onFailed.
                    if (response != null && (int) response.get("code")  == 200 && response.get("data") != null){
                        listener.onSuccess(response.get("data").toString());
                    } else {
                        listener.onFailed((int) response.get("code"), response.get("LocalizedMsg").toString());
                    }

                }
            });
        }
    }


    /**
     * 获取告警列表根据时间段
     */
    public void getAliEventInfoListByTime(final String iotId, long fromTime, long toTime, final TDDataSDKLisenter.ListenerEx listener) {
        {

            // Fetches the alarm list for one IotId between fromTime and toTime. A null listener
            // silently drops the result.
            TDAPIClientBase.getInstance().getEventInfoListByTime(iotId, fromTime, toTime, new TDWebCallback() {
                @Override
                public void onFailure(Map<String, Object> response, Exception e) {
                    if (listener == null) {
                        return;
                    }
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }

                @Override
                public void onResponse(Map<String, Object> response) {
                    if (listener == null) {
                        return;
                    }

                    // Same success rule as for alarm details: code 200 and a non-null "data".
                    if (response != null && (int) response.get("code")  == 200 && response.get("data") != null) {
                        listener.onSuccess(response.get("data").toString());
                    } else {
                        listener.onFailed((int) response.get("code"), response.get("LocalizedMsg").toString());
                    }
                }
            });
        }
    }


    /**
     * Only the ALI connection type asks the web client for a speech URL. P2PPRO is handed to
     * getSpeechUrlP2PPro, and every other type fails with -1.
     */
    public void getSpeechUrlUrl(int connType, String ip, String userId, int channelId, String caption, final TDDataSDKLisenter.listener listener) {
        if (connType == TDEnumeration.ConnType.ALI.getValue()) {

            TDAPIClientBase.getInstance().getSpeechUrlUrl(ip, userId, channelId, caption, new TDWebCallback() {
                @Override
                public void onFailure(Map<String, Object> response, Exception e) {
                    if (listener == null) {
                        BCLLog.e("onFailure:listener == null");
                        return;
                    }

                    listener.onFailed(com.mobile.basesdk.config.TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }

                @Override
                public void onResponse(Map<String, Object> response) {

                    if (listener == null) {
                        BCLLog.e("onResponse:listener == null");
                        return;
                    }

                    if (response != null && (int) response.get("code")  == 200 && response.get("data") != null) {
                        listener.onSuccess(response.get("data").toString());
                    } else {
                        // Unlike the alarm queries, only the code is reported here, without
                        // LocalizedMsg.
                        listener.onFailed((int) response.get("code"));
                    }
                }
            });

        } else if (connType == TDEnumeration.ConnType.P2PPRO.getValue()) {

            {
                // ip and userId are passed through as the userName and password parameters.
                getSpeechUrlP2PPro(ip, userId, channelId, listener);
            }
        } else {
            if (listener != null) {
                listener.onFailed(-1);
            }
        }
    }

    /**
     * Always reports failure with -1. The arguments are not used.
     */
    public void getSpeechUrlP2PPro(String userName, String password, int channelId, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("getSpeechUrlP2PPro:listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * MD5 & Base64
     */
    public String md5ToBase64Code(String value) {
        // Passes the value to the controller for MD5 and Base64 encoding.
        return TDDataBusinessController.getInstance().md5ToBase64Code(value);
    }

    /**
     * 标记阿里告警已读
     *
     * @param alarmId    告警id
     * @param aliClientListener 回调
     */
    public void signAliAlarmsAsReaded(final String alarmId, final TDDataSDKLisenter.AliClientListener aliClientListener) {
        {
            // Marks the alarm as read on the web client.
            TDAPIClientBase.getInstance().modifyAlarmReadStatus(alarmId, new TDWebCallback() {
                @Override
                public void onFailure(Map<String, Object> response, Exception e) {
                    aliClientListener.onFailed(e.getMessage());
                }

                @Override
                public void onResponse(Map<String, Object> response) {
                    // Success needs code 200 and a non-null "data", even though no data is handed
                    // back.
                    if (response != null && (int) response.get("code")  == 200 && response.get("data") != null) {
                        aliClientListener.onSuccess();
                    } else {
                        aliClientListener.onFailed(response.get("LocalizedMsg").toString());
                    }
                }
            });
        }
    }

    /**
     * Forwards to the controller and returns its result code.
     */
    public int deleteFavoriteGroup(String strGroupID) {
        return TDDataBusinessController.getInstance().deleteFavoriteGroup(strGroupID);
    }

    /**
     * 向一个分组中添加一个通道
     */
    public int addFavoriteGroupChannel(String strGroupID, String cameraID) {
        return TDDataBusinessController.getInstance().addFavoriteGroupChannel(strGroupID, cameraID);
    }

    public int modifyFavoriteGroup(String strGroupID, String strCaption) {
        return TDDataBusinessController.getInstance().modifyFavoriteGroup(strGroupID, strCaption);
    }

    public int addFavoriteGroupEx(String strCaption, int type, String strTag) {
        return TDDataBusinessController.getInstance().addFavoriteGroupEx(strCaption, type, strTag);
    }

    public int addFavoriteGroup(String strCaption, String strTag) {
        return TDDataBusinessController.getInstance().addFavoriteGroup(strCaption, strTag);
    }

    public int deleteFavoriteGroupChannel(String strGroupID, String cameraID) {
        return TDDataBusinessController.getInstance().deleteFavoriteGroupChannel(strGroupID, cameraID);
    }

    public int addFavoriteGroupChannelEx(String strCaption, String cameraID, String strTag) {
        return TDDataBusinessController.getInstance().addFavoriteGroupChannelEx(strCaption, cameraID, strTag);
    }

    /**
     * Forwards to the controller. The arguments are a group id, a channel id and a tag.
     */
    public int addFavouriteGroupWithNameAndTag(String groupID, String cameraID, String strTag) {
        return TDDataBusinessController.getInstance().addFavouriteGroupWithNameAndTag(groupID, cameraID, strTag);
    }


    /**
     * Parses every favourite group from the controller's JSON array. Returns null, not an empty
     * list, when the JSON is malformed or a required key is missing.
     */
    public List<com.mobile.tddatasdk.bean.FavouriteGroup> getAllFavoriteGroup() {
        try {

            List<com.mobile.tddatasdk.bean.FavouriteGroup> list = new ArrayList<>();
            List<Channel> list2;
            String response = TDDataBusinessController.getInstance().getAllFavoriteGroup();
            JSONArray result = new JSONArray(response);
            for (int i = 0; i < result.length(); i++) {
                JSONObject jsonObject = result.getJSONObject(i);
                FavouriteGroup favouriteGroup = new FavouriteGroup();
                favouriteGroup.setGroupId(jsonObject.getString("groupId"));
                favouriteGroup.setGroupName(jsonObject.getString("groupName"));
                JSONArray channels = jsonObject.getJSONArray("channels");
                list2 = new ArrayList<>();
                for (int j = 0; j < channels.length(); j++) {
                    JSONObject channelJson = channels.getJSONObject(j);
                    Channel channel = new Channel();
                    channel.setStrId(channelJson.getString("channelId"));
                    channel.setStrCaption(channelJson.getString("channelCaption"));
                    // The index is the channel's position inside its own group, so it starts again
                    // at 0 for each group.
                    channel.setIndex(j);
                    list2.add(channel);
                }
                favouriteGroup.setChannels(list2);
                // The count is taken from the parsed channels, not read from the JSON.
                favouriteGroup.setChannelCount(list2.size());
                list.add(favouriteGroup);
            }

            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 所有群组
     */
    public List<com.mobile.tddatasdk.bean.FavouriteGroup> getAllFavoriteGroupEx() {
        try {

            List<com.mobile.tddatasdk.bean.FavouriteGroup> list = new ArrayList<>();
            List<Channel> list2;
            String response = BusinessJNIAPI.GetInstance().buss_get_all_favorite_group_ex();
            JSONArray result = new JSONArray(response);
            for (int i = 0; i < result.length(); i++) {
                JSONObject jsonObject = result.getJSONObject(i);
                FavouriteGroup favouriteGroup = new FavouriteGroup();
                favouriteGroup.setGroupId(jsonObject.getString("groupId"));
                favouriteGroup.setGroupName(jsonObject.getString("groupName"));
                JSONArray channels = jsonObject.getJSONArray("channels");
                list2 = new ArrayList<>();
                for (int j = 0; j < channels.length(); j++) {
                    JSONObject channelJson = channels.getJSONObject(j);
                    Channel channel = new Channel();
                    channel.setStrId(channelJson.getString("channelId"));
                    channel.setStrCaption(channelJson.getString("channelCaption"));
                    channel.setIndex(j);
                    list2.add(channel);
                }
                favouriteGroup.setChannels(list2);
                favouriteGroup.setChannelCount(list2.size());
                list.add(favouriteGroup);
            }

            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 多个群组返回
     */
    public List<com.mobile.tddatasdk.bean.FavouriteGroup> getFavoriteListGroupByGroupId(String groupID) {
        try {

            List<com.mobile.tddatasdk.bean.FavouriteGroup> list = new ArrayList<>();
            List<Channel> list2;
            String response = BusinessJNIAPI.GetInstance().buss_get_group_by_groupid(groupID);
            JSONArray result = new JSONArray(response);
            for (int i = 0; i < result.length(); i++) {
                JSONObject jsonObject = result.getJSONObject(i);
                FavouriteGroup favouriteGroup = new FavouriteGroup();
                favouriteGroup.setGroupId(jsonObject.getString("groupId"));
                favouriteGroup.setGroupName(jsonObject.getString("groupName"));
                JSONArray channels = jsonObject.getJSONArray("channels");
                list2 = new ArrayList<>();
                for (int j = 0; j < channels.length(); j++) {
                    JSONObject channelJson = channels.getJSONObject(j);
                    Channel channel = new Channel();
                    channel.setStrId(channelJson.getString("channelId"));
                    channel.setStrCaption(channelJson.getString("channelCaption"));
                    list2.add(channel);
                }
                favouriteGroup.setChannels(list2);
                favouriteGroup.setChannelCount(list2.size());
                list.add(favouriteGroup);
            }

            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Uses the same native call as getFavoriteListGroupByGroupId but reads the reply as a single
     * JSON object. A reply that is an array fails parsing, and null is returned.
     */
    public com.mobile.tddatasdk.bean.FavouriteGroup getFavoriteGroupByGroupId(String groupID) {
        try {
            List<Channel> list;
            String response = BusinessJNIAPI.GetInstance().buss_get_group_by_groupid(groupID);
            JSONObject jsonObject = new JSONObject(response);
            FavouriteGroup favouriteGroup = new FavouriteGroup();
            favouriteGroup.setGroupId(jsonObject.getString("groupId"));
            favouriteGroup.setGroupName(jsonObject.getString("groupName"));
            JSONArray channels = jsonObject.getJSONArray("channels");
            list = new ArrayList<>();
            for (int j = 0; j < channels.length(); j++) {
                JSONObject channelJson = channels.getJSONObject(j);
                Channel channel = new Channel();
                channel.setStrId(channelJson.getString("channelId"));
                channel.setStrCaption(channelJson.getString("channelCaption"));
                list.add(channel);
            }
            favouriteGroup.setChannels(list);
            favouriteGroup.setChannelCount(list.size());
            return favouriteGroup;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Adds a channel to a group at the given position through the native layer and returns its
     * result code.
     */
    public int addFavouriteGroupWithIDAndIndex(String groupName,String groupID,int index,String remark) {
        return BusinessJNIAPI.GetInstance().buss_add_favorite_group_channel_ex_with_index(groupName,groupID,index,remark);
    }

    /**
     * 根据群组id获取一个群组
     */
    public com.mobile.tddatasdk.bean.FavouriteGroup getFavoriteGroupByGroupIdEx(String groupID) {
        try {
            List<Channel> list;
            String response = BusinessJNIAPI.GetInstance().buss_get_group_by_groupid_ex(groupID);
            JSONObject jsonObject = new JSONObject(response);
            FavouriteGroup favouriteGroup = new FavouriteGroup();
            favouriteGroup.setGroupId(jsonObject.getString("groupId"));
            favouriteGroup.setGroupName(jsonObject.getString("groupName"));
            JSONArray channels = jsonObject.getJSONArray("channels");
            list = new ArrayList<>();
            for (int j = 0; j < channels.length(); j++) {
                JSONObject channelJson = channels.getJSONObject(j);
                Channel channel = new Channel();
                channel.setStrId(channelJson.getString("channelId"));
                channel.setStrCaption(channelJson.getString("channelCaption"));
                list.add(channel);
            }
            favouriteGroup.setChannels(list);
            favouriteGroup.setChannelCount(list.size());
            return favouriteGroup;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
