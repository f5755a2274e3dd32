package com.mobile.tddatasdk.business;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.network.otherInterface.StringCallback;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.GroupChannelDBBean;
import com.mobile.tddatasdk.bean.GroupChannelForDelete;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.event_bus.RefreshFavouriteGroupList;
import com.mobile.tddatasdk.sdk.TDDataConstants;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared logic for the favourite group, upload and alarm calls. webServerUrl must be set before
 * any server call; when it is empty, the call fails through the listener without sending a
 * request. URLs are built as webServerUrl + webServerPath + endpoint.
 */
public abstract class TDDataSDKBaseManager {

    /**
     * 服务器ip
     */
    protected String webServerUrl;
    /**
     * 服务器path
     */
    protected String webServerPath;

    /**
     * 更新收藏夹组接口
     *
     * @param userId    用户ID
     * @param token     登录ID
     * @param groupInfo 组信息
     * @param listener  回调
     */
    public void updateGroup(String userId, String token,GroupInfo groupInfo, TDDataSDKLisenter.listener listener) {
        // With no listener nothing is done, not even the request.
        if (listener == null) {
            BCLLog.e("lisenter == null");
            return;
        }

        if (TextUtils.isEmpty(userId) ||TextUtils.isEmpty(token)|| groupInfo == null) {
            listener.onFailed(-1);
            return;
        }

        if (TextUtils.isEmpty(webServerUrl)) {
            listener.onFailed(-1);
            return;
        }

        String url = webServerUrl + webServerPath + "/group/updateGroupAndChannels";
        //参数
        Map<String, String> pParams = new HashMap<>();
        pParams.put("groupId", groupInfo.getGroup_id());
        pParams.put("groupName", groupInfo.getGroup_name());
        pParams.put("userId", userId);
        pParams.put("loginId", token);
        ArrayList<GroupChannel> groupChannels = groupInfo.getGroup_channels();
        // The "channels" field is sent only when the group has a channel list; a null list leaves
        // it out of the request.
        if(groupChannels!=null){
            String strGroupChannels = GsonUtils.toJson(groupChannels);
            pParams.put("channels", strGroupChannels);
        }

        postFormOrPostJson(url, pParams, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {
                BCLLog.d("updateGroup success");
                if (listener == null) {
                    return;
                }

                if (TextUtils.isEmpty(t)) {
                    listener.onFailed(-1);
                    return;
                }

                // A body that is not JSON throws JSONException out of this callback.
                JSONObject jsonObject = new JSONObject(t);
                // optInt gives 0 when "ret" is missing or not a number, so a JSON body without
                // "ret" is treated as success.
                int ret = jsonObject.optInt("ret");
                if(ret!=0){
                    listener.onFailed(ret);
                }else{
                    String content = jsonObject.optString("content");

                    // The local favourite group is written only after the server accepts the
                    // change. A null channel list is stored with a channel count of 0.
                    groupInfo.setUser_id(userId);
                    int channelSize = 0;
                    ArrayList<GroupChannel> groupChannels1 = groupInfo.getGroup_channels();
                    if(groupChannels1!=null)
                    {
                        channelSize = groupChannels1.size();
                    }
                    BusinessController.getInstance().updateFavouriteGroup(groupInfo, channelSize);
                    listener.onSuccess(content);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("updateGroup error：" + errorCode);
                if (listener != null) {
                    listener.onFailed(errorCode);
                }
            }
        });
    }


    /**
     * 获取收藏组接口列表
     *
     * @param userId     用户ID
     * @param token      auth
     * @param sortType   排序状态  参考：TDDataConstants文件修改
     * @param needWeb    是否需要从服务器刷新
     * @param lisenter   搜索回调
     */
    public void getFavouriteGroupList(String userId, String token, int sortType, boolean needWeb, TDDataSDKLisenter.GetFavoriteGroupListListener lisenter) {
        if (lisenter == null) {
            BCLLog.e("lisenter == null");
            return;
        }

        // userId and token are required even when only the local DB is read.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            lisenter.onFailed(null, -1);
            return;
        }

        if (!needWeb) {
            List<GroupInfo> listGroupInfo = getFavouriteGroupListFromDB(sortType);
            lisenter.onSuccess(listGroupInfo);
        } else {
            if (TextUtils.isEmpty(webServerUrl)) {
                lisenter.onFailed(null, -1);
                return;
            }

            String url = webServerUrl + webServerPath + "/group/getAllGroupsAndChannels";
            //参数
            Map<String, String> pParams = new HashMap<>();
            pParams.put("userId", userId);
            pParams.put("loginId", token);

            postFormOrPostJson(url, pParams, true, new StringCallback() {
                @Override
                public void onBeforeRequest(Request request) {

                }

                @Override
                public void onFailure(Call call, IOException e) {
                    getFavouriteGroupListFromWebFailed(lisenter, -1, sortType);
                }

                @Override
                public void onSuccess(Response response, String t) throws JSONException {
                    BCLLog.d("getGroupList success");
                    if (lisenter == null) {
                        return;
                    }

                    if (TextUtils.isEmpty(t)) {
                        getFavouriteGroupListFromWebFailed(lisenter, -1, sortType);
                        return;
                    }

                    JSONObject jsonObject = new JSONObject(t);
                    int ret = jsonObject.optInt("ret");
                    if (ret != 0) {
                        getFavouriteGroupListFromWebFailed(lisenter, ret, sortType);
                    } else {
                        String content = jsonObject.optString("content");

                        Type listType = new TypeToken<List<GroupInfo>>() {}.getType();
                        List<GroupInfo> list = GsonUtils.fromJson(content, listType);

                        //服务器端获取的数据刷新本地的数据库
                        refreshFavouriteGroupInDB(list, userId);
                        // The list is read back from the DB rather than returned straight from the
                        // server, so it follows sortType and has the same shape as the needWeb ==
                        // false path.
                        List<GroupInfo> listGroupInfo = getFavouriteGroupListFromDB(sortType);
                        lisenter.onSuccess(listGroupInfo);
                    }
                }

                @Override
                public void onError(Response response, int errorCode) {
                    BCLLog.d("getGroupList error：" + errorCode);
                    getFavouriteGroupListFromWebFailed(lisenter, errorCode, sortType);
                }
            });
        }
    }

    private void getFavouriteGroupListFromWebFailed(TDDataSDKLisenter.GetFavoriteGroupListListener lisenter, int errorCode, int sortType) {
        if (lisenter != null) {
            //从服务器获取失败,就从数据库获取结果反馈给用户
            List<GroupInfo> list = getFavouriteGroupListFromDB(sortType);
            lisenter.onFailed(list, errorCode);
        }
    }

    /**
     * Delete-all runs before the empty and userId checks, so an empty or null server list, or an
     * empty userId, leaves the local favourite groups empty. Moving the delete below those checks
     * would keep stale groups instead.
     */
    private void refreshFavouriteGroupInDB(List<GroupInfo> listGroupInfo, String userId) {
        //先全量删除，再全量添加
        BusinessController.getInstance().deleteAllFavouriteGroup();

        if (listGroupInfo == null || listGroupInfo.isEmpty()) {
            return;
        }

        if (TextUtils.isEmpty(userId)) {
            return;
        }

        for (GroupInfo gInfo : listGroupInfo) {
            gInfo.setUser_id(userId);
            int channelSize = 0;
            ArrayList<GroupChannel> groupChannels = gInfo.getGroup_channels();
            if(groupChannels!=null)
            {
                channelSize = groupChannels.size();
            }
            BusinessController.getInstance().addFavouriteGroup(gInfo, channelSize);
        }
    }

    public int removeAllFavouriteGroupInDB(){
        // Returns the native result code of the delete-all call.
        return BusinessJNIAPI.GetInstance().buss_fg_delete_all();
    }

    /**
     * 从数据库获取收藏夹组下的设备
     *
     * @param groupId 组ID
     * @return
     */
    public ArrayList<GroupChannel> getGroupChannelListFromDB(String groupId) {

        ArrayList<GroupChannel> listChannel = new ArrayList<>();
        if (TextUtils.isEmpty(groupId)) {
            return listChannel;
        }
        String channelListByGroupId = BusinessController.getInstance().getGroupChannelsByGroupId(groupId);
        if(TextUtils.isEmpty(channelListByGroupId))
        {
            return listChannel;
        }
        // If parsing throws, listChannel keeps the empty list created above, so callers get an
        // empty list instead of an exception.
        try {
            Type listType = new TypeToken<ArrayList<GroupChannel>>() {}.getType();
            listChannel = GsonUtils.fromJson(channelListByGroupId, listType);
        } catch (Exception e) {
            BCLLog.e(e.getMessage());
        }
        if(listChannel==null || listChannel.size()==0)
        {
            return listChannel;
        }
        resetChannelsName(listChannel);

        return listChannel;
    }

    /**
     * 按设备名和通道名重设收藏夹通道的显示名称
     *
     * @param listChannel 收藏夹通道列表
     */
    private void resetChannelsName(ArrayList<GroupChannel> listChannel) {
        if (listChannel == null || listChannel.size() == 0) {
            return;
        }
        for (GroupChannel groupChannel : listChannel) {
            if (groupChannel == null) {
                continue;
            }
            String hostId = groupChannel.getHost_id();
            Host host = getHostById(hostId);
            if (host == null) {
                continue;
            }
            //非双目的IPC直接使用设备名
            if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()
                    && !isBinocularDevice(host)) {
                groupChannel.setName(host.getStrCaption());
                continue;
            }
            List<Channel> channels = getAllChannels(hostId);
            if (channels == null) {
                continue;
            }
            for (Channel channel : channels) {
                // Channels are matched by number (iNum against channel_no). When nothing matches,
                // or the host is not found, the stored name is kept.
                if (channel == null || channel.getiNum() != groupChannel.getChannel_no()) {
                    continue;
                }
                groupChannel.setName(host.getStrCaption() + "-" + channel.getStrCaption());
                break;
            }
        }
    }


    /**
     * 获取所有收藏就group,已包含每个聚组下所有聚channel  的 列表
     *
     * @param sortType 排序方式
     * @return
     */
    public List<GroupInfo> getFavouriteGroupListFromDB(int sortType) {

        String groupAndChannelListBySortType = BusinessController.getInstance().getFavouriteGroupAndChannelListBySortType(sortType);
        List<GroupChannelDBBean> list = null;
        try {
            list = GsonUtils.fromJson(groupAndChannelListBySortType, new TypeToken<List<GroupChannelDBBean>>() {}.getType());
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

        // Returns null when the stored JSON cannot be parsed or decodes to null, but an empty list
        // when there are no rows. Callers of both getFavouriteGroupList paths may receive either.
        if(list==null){
            return null;
        }

        // Each DB row is one group-channel pair. Rows are folded into groups by groupId, and
        // listResult keeps the order in which each group first appears. For example, rows
        // (g1,h1,1), (g2,h2,3), (g1,h3,2) give [g1{h1 ch1, h3 ch2}, g2{h2 ch3}].
        HashMap<String, GroupInfo> map = new HashMap<>();
        List<GroupInfo> listResult = new ArrayList<>();
        for (GroupChannelDBBean groupChannel:list) {

            if(groupChannel==null){
                continue;
            }
            String groupId = groupChannel.getGroupId();
            if(TextUtils.isEmpty(groupId)){
                continue;
            }
            if(!map.containsKey(groupId)){
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.setGroup_id(groupId);
                // Group name and use count come from the first row seen for the group; later rows
                // of the same group do not change them.
                groupInfo.setGroup_name(groupChannel.getGroupName());
                groupInfo.setUse_count(groupChannel.getUseCount());
                map.put(groupId,groupInfo);
                listResult.add(groupInfo);
            }
            GroupInfo groupInfo = map.get(groupId);

            if(groupInfo==null){
                continue;
            }

            ArrayList<GroupChannel> group_channels = groupInfo.getGroup_channels();
            if(group_channels==null){
                group_channels = new ArrayList<>();
                groupInfo.setGroup_channels(group_channels);
            }
            // A row with an empty hostId still creates its group, with an empty channel list, so
            // groups without channels keep appearing.
            if(TextUtils.isEmpty(groupChannel.getHostId())){
                continue;
            }
            GroupChannel org = new GroupChannel();
            org.setIndex(groupChannel.getIndex());
            org.setChannel_no(groupChannel.getChannelNo());
            org.setHost_id(groupChannel.getHostId());
            group_channels.add(org);
        }
        map.clear();
        return listResult;
    }


    /**
     * 删除收藏夹 接口
     *
     * @param groupChannels  列表
     * @param lisenter       回调
     */
    public void deleteFavouriteGroupChannels(List<GroupChannelForDelete> groupChannels, TDDataSDKLisenter.ListenerEx lisenter) {

        if(groupChannels==null || groupChannels.isEmpty()){
            if (lisenter != null) {
                lisenter.onFailed(-1);
            }
            return;
        }


        if (TextUtils.isEmpty(webServerUrl)) {
            if (lisenter != null) {
                lisenter.onFailed(-1);
            }
            return;
        }

        String url = webServerUrl + webServerPath + "/group/deleteGroupChannels";
        //参数
        Map<String, String> pParams = new HashMap<>();
        // The whole delete list is sent as one JSON string in the single form field "param".
        pParams.put("param", GsonUtils.toJson(groupChannels));

        postFormOrPostJson(url, pParams, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (lisenter != null) {
                    lisenter.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {
                BCLLog.d("deleteFavouriteGroupChannels success");

                if (TextUtils.isEmpty(t)) {
                    if (lisenter != null) {
                        lisenter.onFailed(-1);
                    }
                    return;
                }

                JSONObject jsonObject = new JSONObject(t);
                int ret = jsonObject.optInt("ret");
                if(ret!=0){
                    if (lisenter != null) {
                        lisenter.onFailed(ret);
                    }
                }else{
                    String content = jsonObject.optString("content");
                    if (lisenter != null) {
                        lisenter.onSuccess(content);
                    }
                    //通知更新
                    noticeFavouriteGroupListRefresh();
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("deleteFavouriteGroupChannels error：" + errorCode);
                if (lisenter != null) {
                    lisenter.onFailed(errorCode);
                }
            }
        });
    }

    private void noticeFavouriteGroupListRefresh() {
        EventBus.getDefault().post(new RefreshFavouriteGroupList());
    }


    /**
     * 上传日志文件
     *
     * @param path     日志文件路径
     * @param userId   用户ID
     * @param listener 回调
     */
    public void uploadFileWithFilePath(String path, String userId, TDDataSDKLisenter.listener listener) {
        if (TextUtils.isEmpty(path)) {
            BCLLog.e("uploadFileWithFilePath The file path is empty");

            if (listener != null) {
                // Every check before the request reports TD_HTTPS_PARAM_ERROR, while transport and
                // empty-body failures report -1. userId is not checked and is sent as given.
                listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
            }
            return;
        }

        File file = new File(path);
        if (!file.exists()) {
            BCLLog.e("uploadFileWithFilePath file does not exist：" + path);

            if (listener != null) {
                listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
            }
            return;
        }

        if (TextUtils.isEmpty(webServerUrl)) {
            if (listener != null) {
                listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
            }
            return;
        }

        // This URL is built without webServerPath, unlike the group calls.
        String url = webServerUrl + "/wsp2p/rest/advice/uploadFile";

        //参数
        Map<String, String> pParams = new HashMap<>();
        pParams.put("userId", userId);
        BCLLog.printActionLog("[uploadFileWithFilePath]Upload file Ginseng url:" + url + " userId:" + userId);
        // The file is always uploaded as application/zip, whatever its name.
        MediaType mediaType = MediaType.parse("application/zip");
        uploadFile(file, url, mediaType, pParams, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.d("uploadFileWithFilePath fail：" + e.getMessage());
                BCLLog.printActionLog("Upload file interface onError Callback" + " Message:" + e.getMessage() + " LocalizedMessage:" + e.getLocalizedMessage());
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {
                BCLLog.d("uploadFileWithFilePath success");
                BCLLog.printActionLog("Upload file interface onSuccess Callback" + " t:" + t);
                if (listener == null) {
                    return;
                }

                if (TextUtils.isEmpty(t)) {
                    listener.onFailed(-1);
                    return;
                }

                JSONObject jsonObject = new JSONObject(t);
                int ret = jsonObject.optInt("ret");
                if (ret != 0) {
                    //错误
                    listener.onFailed(ret);
                } else {
                    String content = jsonObject.optString("content");
                    listener.onSuccess(content);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("uploadFileWithFilePath error：" + errorCode);
                BCLLog.printActionLog("Upload file interface onError Callback" + " errorCode:" + errorCode);
                if (listener != null) {
                    listener.onFailed(errorCode);
                }
            }
        });
    }

    /**
     * 获取设备查找密码
     *
     * @param devData    设备数据
     */
    public String deviceFindPwd(String devData) {
        return TDDataBusinessController.getInstance().deviceFindPwd(devData);
    }

    /**
     * 设置日志输出级别
     *
     * @param logFlag    日志标示
     * @param consoleLog 是否打印控制台日志
     */

    public int setLogConfig(int logFlag,int consoleLog) {
        return TDDataBusinessController.getInstance().setLogConfig(logFlag,consoleLog);
    }


    /**
     * 获取设备 列表
     *
     * @param sortType 排序类型: 0 创建时间, 1 使用次数, 2 名称
     *
     */
    public List<Host> getAllHostsBySortType(int sortType) {

        List<Host> listHost = null;

        // 0 sorts by creation time, 1 by use count and 2 by name; any other value falls back to
        // creation time.
        if (sortType == 0) {
            listHost = TDDataBusinessController.getInstance().getAllHostsBySortType(TDDataConstants.TDHostSortType.TDHostSortCreateTime);
        } else if (sortType == 2) {
            listHost = TDDataBusinessController.getInstance().getAllHostsBySortType(TDDataConstants.TDHostSortType.TDHostSortName);
        } else if (sortType == 1) {
            listHost = TDDataBusinessController.getInstance().getAllHostsBySortType(TDDataConstants.TDHostSortType.TDHostSortUseCount);
        } else {
            listHost = TDDataBusinessController.getInstance().getAllHostsBySortType(TDDataConstants.TDHostSortType.TDHostSortCreateTime);
        }

        return listHost;
    }


    /**
     * 设置或更新通道名称
     *
     * @param strHostId   设备id
     * @param pChannel    通道列表
     */
    public void syncChannelName(String strHostId, List<Channel> pChannel) {
        TDDataBusinessController.getInstance().syncChannelName(strHostId, pChannel);
    }


    /**
     * 获取指定设备下通道列表
     *
     * @param strHostId 设备id
     */
    public List<Channel> getAllChannels(String strHostId) {
        return TDDataBusinessController.getInstance().getAllChannels(strHostId);
    }

    /**
     * 从数据库获取指定设备下通道列表
     *
     * @param strHostId 设备id
     */
    public List<Channel> getAllChannelsFromDB(String strHostId) {
        return TDDataBusinessController.getInstance().getAllChannelsFromDB(strHostId);
    }

    /**
     * 设置实时流解密方式
     *
     * @param streamType  视频流类型
     * @param strHostId  设备ID
     * @param strPwd  推流缺省密码
     */
    public int setVideoDecryptWithType(int streamType,String strHostId,String strPwd) {
        return TDDataBusinessController.getInstance().setVideoDecrypt(streamType,strHostId,strPwd);
    }

    /**
     * 获取实时流解密方式
     *
     * @param streamType  视频流类型
     * @param strHostId  设备ID
     */
    public String getVideoDecryptWithType(int streamType,String strHostId){
        return TDDataBusinessController.getInstance().getVideoDecrypt(streamType,strHostId);
    }

    /**
     * 更新channel在相同设备下的顺序
     *
     * @param strHostId        设备ID
     * @param iCurrentChannel  当前通道
     * @param iDestChannel     目标通道
     */
    public int updateChannelIndex(String strHostId, int iCurrentChannel, int iDestChannel) {
        return TDDataBusinessController.getInstance().updateChannelIndex(strHostId, iCurrentChannel, iDestChannel);
    }

    /**
     * 更新channel缩略图路径信息
     * @param strHostId         设备ID
     * @param iChannel          通道号
     * @param strThumbPicPath   缩略图路径
     */
    public int updateChannelThumbnail(String strHostId,int iChannel,String strThumbPicPath){
        return TDDataBusinessController.getInstance().updateChannelThumbnail(strHostId,iChannel,strThumbPicPath);
    }

    /**
     * 录像或抓拍保存
     *
     * @param strHostId  设备id
     * @param strGuid    录像文件guid
     * @param iBeginTime 开始时间
     * @param iEndTime   结束时间
     * @param iChannel   通道号
     * @param strName    图片或录像地址
     * @param iFileType  录像类型
     * @param strTagName 批注信息
     */
    public int addRecordFile(String strHostId, String strGuid, Client_DVR_TIME iBeginTime, Client_DVR_TIME iEndTime, int iChannel, String strName, int iFileType, String strTagName) {
        return TDDataBusinessController.getInstance().addRecordFile(strHostId, strGuid, iBeginTime, iEndTime, iChannel, strName, iFileType, strTagName);
    }

    public long addChannels(String strHostId, Channel[] pChannel) {
        return TDDataBusinessController.getInstance().addChannels(strHostId, pChannel);
    }

    /**
     * 获取设备
     *
     * @param strHostId  获取指定设备ID
     */
    public Host getHostById(String strHostId){
        return TDDataBusinessController.getInstance().getHostById(strHostId);
    }

    /**
     * 获取设备 列表
     */
    public List<Host> getHosts(){
        return TDDataBusinessController.getInstance().getHosts();
    }




    /**
     * 获取事件详细信息
     *
     * @param alarmid  事件id
     * @param listener 回调
     */
    public long getAlarmInfoByAlarmId(String alarmid, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return -1;
        }

        // The native call returns a task id, or -1 when the task cannot be created. The task is
        // stopped from inside the first notification, so only one result reaches the listener.
        long addFeedback = TDDataBusinessController.getInstance().getAlarmInfoByAlarmId(alarmid, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {

            @Override
            public void MessageNotify(long taskId, String buf, int arg1, int arg2) {
                // The raw notification buffer is passed on without reading "ret"; the caller
                // parses it.
                listener.onSuccess(buf);
                stopTask(taskId);
            }
        }));

        if (addFeedback == -1) {
            BCLLog.e("addFeedback == -1");
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return addFeedback;
        }

        // A nonzero startTask result reports TD_DEFAULT_ERROR, but the task id is still returned
        // to the caller.
        long lResult = TDDataBusinessController.getInstance().startTask(addFeedback);
        if (lResult != 0) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }

        return addFeedback;
    }

    /**
     * 标为已读
     *
     * @param alarmids 事件id
     * @param listener 回调
     */
    public long signAlarmsAsReaded(String alarmids, TDDataSDKLisenter.signReadListener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return -1;
        }

        long addFeedback = TDDataBusinessController.getInstance().signAlarmsAsReaded(alarmids, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {

            @Override
            public void MessageNotify(long taskId, String buf, int what, int arg2) {
                // An empty buffer reports TD_DEFAULT_ERROR and returns before stopTask is reached.
                if(buf == null || "".equals(buf)){
                    BCLLog.e("MessageNotify buf == null");
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
                else {
                    try {
                        JSONObject jsonObject = new JSONObject(buf);
                        // getInt throws when "ret" is missing, unlike the optInt used for the HTTP
                        // responses.
                        int ret = jsonObject.getInt("ret");
                        if(ret == 0){
                            listener.onSuccess(ret);
                        }
                        else {
                            listener.onFailed(ret);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    stopTask(taskId);
                }
            }
        }));

        if (addFeedback == -1) {
            BCLLog.e("addFeedback == -1");
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return addFeedback;
        }

        long lResult = TDDataBusinessController.getInstance().startTask(addFeedback);
        if (lResult != 0) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }

        return addFeedback;
    }

    /**
     * 删除事件 接口(支持单个删除和批量删除)
     *
     * @param alarmids 事件id
     * @param listener 回调
     */
    public long deleteAlarms(String alarmids, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return -1;
        }

        long addFeedback = TDDataBusinessController.getInstance().deleteAlarms(alarmids, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {

            @Override
            public void MessageNotify(long taskId, String buf, int arg1, int arg2) {
                listener.onSuccess(buf);
                stopTask(taskId);
            }
        }));

        if (addFeedback == -1) {
            BCLLog.e("addFeedback == -1");
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return addFeedback;
        }

        long lResult = TDDataBusinessController.getInstance().startTask(addFeedback);
        if (lResult != 0) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }

        return addFeedback;
    }

    /**
     * 更新设备信息
     *
     * @param host  设备信息
     */
    public int updateHostInfo(Host host){
        return TDDataBusinessController.getInstance().updateHostInfo(host);
    }
}
