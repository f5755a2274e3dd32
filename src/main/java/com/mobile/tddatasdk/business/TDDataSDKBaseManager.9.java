package com.mobile.tddatasdk.business;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.PushMessageCountRet;
import com.mobile.basesdk.bean.PushMessageInfoRet;
import com.mobile.basesdk.bean.PushMessageListRet;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.network.OkHttpTool;
import com.mobile.network.otherInterface.StringCallback;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.FavouriteGroup;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 管理webserver的地址，或者某些业务
 */
public abstract class TDDataSDKBaseManager {

    /**
     * Base of every web-server call. Each request URL is webServerUrl + webServerPath + an
     * endpoint that starts with "/", joined with no separator added.
     */
    protected String webServerPath;
    protected String webServerUrl;

    /**
     * 根据分组标识获取当前用户的分组
     *
     * @param groupTag 分组标识
     */
    public List<FavouriteGroup> getFavoriteGroupByGroupTagEx(String groupTag) {
        try {
            List<FavouriteGroup> arr = new ArrayList<>();
            String js = BusinessJNIAPI.GetInstance().buss_get_group_by_grouptag_ex(groupTag);
            if (TextUtils.isEmpty(js)) {
                return arr;
            }
            JSONArray jsonArray = new JSONArray(js);
            for (int i = 0; i < jsonArray.length(); i++) {
                org.json.JSONObject jsonObject = jsonArray.getJSONObject(i);
                FavouriteGroup group = new FavouriteGroup();

                group.setGroupId(jsonObject.getString("groupId"));
                group.setGroupName(jsonObject.getString("groupName"));

                JSONArray channelArray = jsonObject.getJSONArray("channels");
                List<Channel> channels = new ArrayList<>();
                for (int j = 0; j < channelArray.length(); j++) {
                    org.json.JSONObject jsonObject1 = channelArray.getJSONObject(j);
                    Channel channel = new Channel();
                    channel.setStrId(jsonObject1.getString("channelId"));
                    channel.setStrCaption(jsonObject1.getString("channelCaption"));
                    // Index is the channel's position inside its own group and starts again at 0
                    // for every group.
                    channel.setIndex(j);
                    channels.add(channel);
                }
                group.setChannels(channels);
                group.setChannelCount(channels.size());
                arr.add(group);
            }
            return arr;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * The native task reports once through MessageNotify, which always goes to onSuccess whatever
     * errorType and status say. The task is stopped only after the message has been delivered.
     */
    public void getRecTemplate(String userId, String nickName, String areaCode, String deviceName, int type, final TDDataSDKLisenter.GetRecTemplateListener listener) {
        long taskId = TDDataBusinessController.getInstance().ptGetRecTemplate(userId, nickName, areaCode, deviceName, type, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskID, String message, int errorType, int status) {
                listener.onSuccess(message);
                stopTask(taskID);
            }
        }));
        // -1 means the native task could not be created. Nothing was started, so there is nothing
        // to stop.
        if (taskId == -1) {
            BCLLog.e("addFeedback == -1");
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        long startTask = TDDataBusinessController.getInstance().startTask(taskId);
        // Any non-zero result from startTask is a failure. The listener then gets the default
        // error code and no MessageNotify is expected.
        if (startTask != 0) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * Same flow as getRecTemplate, with the password and securityCode also passed to the native
     * task.
     */
    public void getRecTemplateEx(String userId, String nickName, String areaCode, String deviceName, int type, final String password, int securityCode, final TDDataSDKLisenter.GetRecTemplateListener listener) {
        long taskId = TDDataBusinessController.getInstance().ptGetRecTemplateEx(userId, nickName, areaCode, deviceName, type, password, securityCode,new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskID, String message, int errorType, int status) {
                listener.onSuccess(message);
                stopTask(taskID);
            }
        }));
        if (taskId == -1) {
            BCLLog.e("addFeedback == -1");
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        long startTask = TDDataBusinessController.getInstance().startTask(taskId);
        if (startTask != 0) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }



    /**
     * Passes straight through to the business controller, which supplies the return code.
     */
    public int setStorageType(String userId,  int storageType,  int areaCode){
        return BusinessController.getInstance().setStorageType(userId, storageType,areaCode);
    }


    /**
     * 收藏夹列表中的channel转换成gridviewchannel对象
     *
     * @param channels channel列表
     */
    public ArrayList<Channel> getAllChannelsByGroupChannels(ArrayList<GroupChannel> channels) {
        ArrayList<Channel> gridChannels = new ArrayList<>();
        if (channels == null || channels.size() == 0) {
            return gridChannels;
        }
        for (GroupChannel channel : channels) {
            Channel one = getChannelByGroupChannel(channel);
            if (one == null) {
                continue;
            }
            gridChannels.add(one);
        }
        return gridChannels;
    }

    /**
     * 收藏夹列表中的channel转换成gridviewchannel对象
     */
    public Channel getChannelByGroupChannel(GroupChannel channel) {
        if (channel == null) {
            return null;
        }
        String hostId = channel.getHost_id();
        if (TextUtils.isEmpty(hostId)) {
            return null;
        }
        if (TDDataSDK.getInstance().getHostById(hostId) == null) {
            return null;
        }
        List<Channel> channels = TDDataSDK.getInstance().getAllChannels(hostId);
        if (channels == null || channels.isEmpty()) {
            return null;
        }
        Channel one = null;
        for (Channel ch : channels) {
            if (ch == null) {
                continue;
            }
            if (ch.getiNum() == channel.getChannel_no()) {
                one = ch;
                break;
            }
        }
        if (one == null) {
            return null;
        }
        // The returned channel carries the favourite's index and name, not the device's own
        // caption, and gets hostId set explicitly. A null clone is returned as null.
        Channel dup = one.clone();
        if (dup != null) {
            dup.setIndex(channel.getIndex());
            dup.setStrCaption(channel.getName());
            dup.setHostId(hostId);
        }

        return dup;
    }



    /**
     * 根据DN获取SDK中的对应设备
     *
     * @param DN 设备的DN
     */
    public Host getHostByDN(String DN) {
        if (TextUtils.isEmpty(DN)) {
            return null;
        }
        List<Host> dns = this.getHosts();
        if (dns == null || dns.isEmpty()) {
            return null;
        }

        for (Host host : dns) {
            if (host == null) {
                continue;
            }
            if (TextUtils.equals(host.getDeviceName(), DN)) {
                return host;
            }
        }
        return null;
    }


    public void getPushMessageInfo(String sId, final TDDataSDKLisenter.GetPushMessageInfoListener listener) {
        // With no web-server URL, no request is sent and the listener fails at once with the
        // default error code.
        if (!TextUtils.isEmpty(webServerUrl)) {
            Map<String, String> map = new HashMap<>();
            map.put("sId", sId);
            String url = webServerUrl + webServerPath  + "/system/getPushMessageInfo";
            getOrPostJson(url, map, true, new StringCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (listener != null){
                        listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
                @Override
                public void onSuccess(Response response, String requestResult) throws JSONException {
                    onGetPushMessageInfoSuccess(requestResult, listener);
                }

                @Override
                public void onError(Response response, int errorCode) {
                    if (listener != null){
                        listener.onFailed(errorCode);
                    }
                }
                @Override
                public void onBeforeRequest(Request request) {
                }
            });
        } else if (listener != null) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * A listener of null makes the reply be dropped after logging. A body that cannot be parsed or
     * parses to null gives the default error code. A non-zero ret is passed on as the error code,
     * and only ret 0 reaches onSuccess.
     */
    private void onGetPushMessageInfoSuccess(String result, TDDataSDKLisenter.GetPushMessageInfoListener listener) {
        if (listener == null){
            BCLLog.e("onGetPushMessageCountSuccess:listener == null");
            return;
        }

        PushMessageInfoRet ret = null;
        try {
            Type type = new TypeToken<PushMessageInfoRet>() {
            }.getType();
            ret = GsonUtils.fromJson(result, type);
        } catch (Exception e){
            BCLLog.e("onGetPushMessageCountSuccess:" + e.getMessage());
        }

        if (ret == null){
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        } else if (ret.getRet() != 0){
            listener.onFailed(ret.getRet());
        } else {
            listener.onSuccess(ret);
        }
    }

    /**
     * The type argument is sent as the "status" parameter. Numbers go as decimal strings, for
     * example cmd 3 is sent as "3".
     */
    public void getPushMessageCount(String userId, int softType, int cmd, int type, final TDDataSDKLisenter.GetPushMessageCountListener listener) {
        if (!TextUtils.isEmpty(webServerUrl)) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", userId);
            map.put("softType", softType + "");
            map.put("cmd", cmd + "");
            map.put("status", type + "");
            String url = webServerUrl + webServerPath  + "/system/getPushMessageCount";
            getOrPostJson(url, map, true, new StringCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (listener != null){
                        listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
                @Override
                public void onSuccess(Response response, String requestResult) throws JSONException {
                    onGetPushMessageCountSuccess(requestResult, listener);
                }

                @Override
                public void onError(Response response, int errorCode) {
                    if (listener != null){
                        listener.onFailed(errorCode);
                    }
                }
                @Override
                public void onBeforeRequest(Request request) {
                }
            });
        } else if (listener != null) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    private void onGetPushMessageCountSuccess(String result, TDDataSDKLisenter.GetPushMessageCountListener listener) {
        if (listener == null){
            BCLLog.e("onGetPushMessageCountSuccess:listener == null");
            return;
        }

        PushMessageCountRet ret = null;
        try {
            Type type = new TypeToken<PushMessageCountRet>() {
            }.getType();
            ret = GsonUtils.fromJson(result, type);
        } catch (Exception e){
            BCLLog.e("onGetPushMessageCountSuccess:" + e.getMessage());
        }

        if (ret == null){
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        } else if (ret.getRet() != 0){
            listener.onFailed(ret.getRet());
        } else {
            listener.onSuccess(ret);
        }
    }


    /**
     * Same parameters as getPushMessageCount; only the endpoint and the reply type differ.
     */
    public void getPushMessageList(String userId, int softType, int cmd, int type, final TDDataSDKLisenter.GetPushMessageListListener listener) {
        if (!TextUtils.isEmpty(webServerUrl)) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", userId);
            map.put("softType", softType + "");
            map.put("cmd", cmd + "");
            map.put("status", type + "");
            String url = webServerUrl + webServerPath  + "/system/getPushMessageList";
            getOrPostJson(url, map, true, new StringCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (listener != null){
                        listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
                @Override
                public void onSuccess(Response response, String requestResult) throws JSONException {
                    onGetPushMessageInfoListSuccess(requestResult, listener);
                }

                @Override
                public void onError(Response response, int errorCode) {
                    if (listener != null){
                        listener.onFailed(errorCode);
                    }
                }
                @Override
                public void onBeforeRequest(Request request) {
                }
            });
        } else if (listener != null) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    private void onGetPushMessageInfoListSuccess(String result, TDDataSDKLisenter.GetPushMessageListListener listener) {
        if (listener == null){
            BCLLog.e("onGetPushMessageInfoListSuccess:listener == null");
            return;
        }

        PushMessageListRet ret = null;
        try {
            Type type = new TypeToken<PushMessageListRet>() {
            }.getType();
            ret = GsonUtils.fromJson(result, type);
        } catch (Exception e){
            BCLLog.e("onGetPushMessageInfoListSuccess:" + e.getMessage());
        }

        if (ret == null){
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        } else if (ret.getRet() != 0){
            listener.onFailed(ret.getRet());
        } else {
            listener.onSuccess(ret);
        }

    }

    /**
     * A reply with no ret or an unparsable body becomes -1 and is reported through onFailed(-1).
     * Success carries an empty string, not the body.
     */
    public void updatePushMessageStatus(String sId, int type, String phoneUUID, final TDDataSDKLisenter.listener listener) {
        if (!TextUtils.isEmpty(webServerUrl)) {
            OkHttpTool.getInstance().getOkHttpClient();
            Map<String, String> map = new HashMap<>();
            map.put("sId", sId);
            map.put("status", type + "");
            map.put("phoneUUID", phoneUUID);

            String url = webServerUrl + webServerPath  + "/system/updatePushMessageStatus";
            getOrPostJson(url, map, true, new StringCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (listener != null){
                        listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
                @Override
                public void onSuccess(Response response, String requestResult) throws JSONException {
                    onUpdatePushMessageStatusSuccess(requestResult, listener);
                }

                @Override
                public void onError(Response response, int errorCode) {
                    if (listener != null){
                        listener.onFailed(errorCode);
                    }
                }
                @Override
                public void onBeforeRequest(Request request) {
                }
            });
        } else if (listener != null) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    private void onUpdatePushMessageStatusSuccess(String result, TDDataSDKLisenter.listener listener) {
        if (listener == null){
            BCLLog.e("onUpdatePushMessageStatusSuccess:listener == null");
            return;
        }
        int ret = -1;
        try {
            org.json.JSONObject object = new org.json.JSONObject(result);
            ret = object.optInt("ret", -1);
        } catch (Exception e){
            BCLLog.e("onUpdatePushMessageStatusSuccess:" + e.getMessage());
        }

        if (ret != 0) {
            listener.onFailed(ret);
        } else {
            listener.onSuccess("");
        }
    }


    /**
     * A listener of null returns without sending anything or reporting. All five strings must be
     * non-empty, otherwise the listener fails with the default error code before any network work.
     */
    public void unbindAliSubDevice(String nDevPK, String  nDevDN,String linkKey, String userId, String userAccount, final TDDataSDKLisenter.ListenerEx listener) {
        if (listener == null){
            BCLLog.e("unbindAliSubDevice:listener == null");
            return;
        }
        if (TextUtils.isEmpty(nDevPK) ||
                TextUtils.isEmpty(nDevDN) ||
                TextUtils.isEmpty(linkKey) ||
                TextUtils.isEmpty(userId) ||
                TextUtils.isEmpty(userAccount)) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            BCLLog.e("unbindAliSubDevice: param error");
            return;
        }
        if (!TextUtils.isEmpty(webServerUrl)) {
            OkHttpTool.getInstance().getOkHttpClient();
            Map<String, String> map = new HashMap<>();
            map.put("userAccount", userAccount);
            // userId, linkKey, PK and DN are sent through getAesEncrypt, while userAccount is sent
            // as given. The deviceId parameter carries the linkKey.
            map.put("userId", getAesEncrypt(userId));
            map.put("deviceId", getAesEncrypt(linkKey));
            map.put("platform", "Android");
            map.put("PK", getAesEncrypt(nDevPK));
            map.put("DN", getAesEncrypt(nDevDN));

            String url = webServerUrl + webServerPath +  "/device/unbindAliSubDev";
            BCLLog.printActionLog("unbindAliSubDevice url:" + url + " devDn:" + nDevDN + " devPk:" + nDevPK + " productId:");

            postFormOrPostJson(url, map, true, new StringCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (listener != null){
                        listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
                @Override
                public void onSuccess(Response response, String result) throws JSONException {
                    if (listener == null){
                        return;
                    }

                    int ret = -1;
                    try {
                        org.json.JSONObject object = new org.json.JSONObject(result);
                        // optInt without a fallback gives 0 when ret is absent, so a JSON object
                        // with no ret counts as success here. Only an unparsable body leads to -1.
                        ret = object.optInt("ret");
                    } catch (Exception e){
                        BCLLog.e("unbindAliSubDevice:" + e.getMessage());
                    }
                    if (ret == 0) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFailed(ret);
                    }
                }

                @Override
                public void onError(Response response, int errorCode) {
                    if (listener != null){
                        listener.onFailed(errorCode);
                    }
                }
                @Override
                public void onBeforeRequest(Request request) {

                }
            });

        } else if (listener != null) {
            // An empty web-server URL is reported as -1 here, not as the default error code used
            // by the push-message calls.
            listener.onFailed(-1);
        }
    }


    /**
     * The URL is built without checking webServerUrl. Every failure, including a non-2xx response,
     * a non-zero ret or a missing content object, is reported as -1.
     */
    public void getOwnerIdsByDeviceId(String deviceId, String areaCode, final TDDataSDKLisenter.GetOwnerIdsByDeviceIdListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("deviceId",  deviceId);
        map.put("areaCode",  areaCode);

        String url = webServerUrl + webServerPath + "/device/getOwnerIdsByDeviceId";
        getOrPostJson(url, map, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.printActionLog("getOwnerIdsByDeviceId onFailure " + e.getMessage());
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String requestResult) throws JSONException {
                if (response.isSuccessful()) {
                    BCLLog.printActionLog("getOwnerIdsByDeviceId success :" + requestResult);
                    // A body that is not JSON throws JSONException out of this callback, and the
                    // listener is not called for it.
                    org.json.JSONObject jsonObject = new org.json.JSONObject(requestResult);
                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {
                        org.json.JSONObject jsonObject1 = jsonObject.optJSONObject("content");
                        if (jsonObject1 == null) {
                            if (listener != null) {
                                listener.onFailed(-1);
                            }
                            return;
                        }
                        // A missing ownerId becomes an empty string. A missing or empty shareIds
                        // gives an empty list, never null.
                        String ownerId = jsonObject1.optString("ownerId");
                        JSONArray shareIds = jsonObject1.optJSONArray("shareIds");
                        List<String> list = new ArrayList<>();
                        if (shareIds != null && shareIds.length() > 0) {
                            for (int i = 0; i < shareIds.length(); i++) {
                                String userId = shareIds.optString(i);
                                list.add(userId);
                            }
                        }
                        if (listener != null) {
                            listener.onSuccess(ownerId, list);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailed(-1);
                        }
                    }

                } else if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener != null){
                    listener.onFailed(errorCode);
                }
            }
            @Override
            public void onBeforeRequest(Request request) {

            }
        });

    }

    /**
     * A listener of null returns before any request. The raw response body is handed to onSuccess
     * without checking ret, so the caller must read the status from it.
     */
    public void getDevStatusWithAreaCode(String areaCode, String devDn, String devPk, final TDDataSDKLisenter.listener listener) {
        if (listener == null){
            BCLLog.e("listener == null");
            return;
        }
        OkHttpTool.getInstance();
        String url =  webServerUrl + webServerPath + "/device/getDevStatusWithAreaCode";

        Map<String, String> params = new HashMap<>();
        params.put("dn", devDn);
        params.put("pk", devPk);
        params.put("areaCode", areaCode);

        postFormOrPostJson(url, params, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null){
                    listener.onFailed( -1);
                }
            }
            @Override
            public void onSuccess(Response response, String requestResult) throws JSONException {
                if (listener != null){
                    listener.onSuccess(requestResult);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener != null){
                    listener.onFailed(errorCode);
                }
            }
            @Override
            public void onBeforeRequest(Request request) {

            }
        });

    }

    /**
     * Same as getDevStatusWithAreaCode but against the getDevStatus endpoint. The body is likewise
     * passed through unchecked.
     */
    public void getDevStatusByPK(String areaCode, String devDn, String devPk, final TDDataSDKLisenter.listener listener) {
        if (listener == null){
            BCLLog.e("listener == null");
            return;
        }
        String url =  webServerUrl + webServerPath + "/device/getDevStatus";
        Map<String, String> params = new HashMap<>();
        params.put("dn", devDn);
        params.put("pk", devPk);
        params.put("areaCode", areaCode);

        postFormOrPostJson(url, params, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null){
                    listener.onFailed( -1);
                }
            }
            @Override
            public void onSuccess(Response response, String requestResult) throws JSONException {
                if (listener != null){
                    listener.onSuccess(requestResult);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener != null){
                    listener.onFailed(errorCode);
                }
            }
            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

}
