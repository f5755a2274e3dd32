/*
 * Keeps a per-user list of which devices are being shared, stored as one JSON string in a local
 * key-value sandbox under the logged-in user's id, and refreshes that status from the cloud. The
 * save, get and delete methods each handle the whole list. The single-device delete and the update
 * load the list, edit it and write it back, so the same user must stay logged in between the read
 * and the write. getShareListAli asks the SDK for the bound users of every channel of a host. It
 * gathers the replies on SDK threads into collections shared within that one call. When the last
 * reply arrives, checkAliResult drives an Rx stream whose main-thread observer posts a refresh
 * event and records the status through updateAndSaveSharingInfoData, which also reports it to the
 * SDK.
 */
package com.braleria.sharedevice.util;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.bean.SharingDeviceInfo;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.CLRefreshDeviceShareStatus;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.common.bean.ShareChannelInfo;
import com.braleria.myshare.contract.SMMyShareContract;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 阿里设备分享管理
 */

public class SMAliDeviceShareInfoManageUtil {

    private static final String TAG = "SMAliDeviceShareInfoManageUtil";

    //保存分享信息
    public static void saveSharingInfoListByKey(Context context, List<SharingDeviceInfo> sharingDeviceInfos) {

        if (context == null) {
            BCLLog.e("context == null");
            return;
        }

        User user = LoginUtils.getUserInfo(context);
        if (user == null) {
            BCLLog.e("user == null");
            return;
        }

        if (TextUtils.isEmpty(user.getStrId())) {
            return;
        }

        if(sharingDeviceInfos == null){
            return;
        }

        // Only SharingDeviceInfo fields marked with @Expose are written, so any field without it
        // is dropped on save and reads back as its default; the read path parses with GsonUtils'
        // own Gson, without this filter.
        Gson localGao = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String strJson = GsonUtils.toJson(localGao, sharingDeviceInfos);

        // The key is the user id plus "_deviceShareInfo", so user "123" writes
        // "123_deviceShareInfo" and each account keeps its own list; every save overwrites the
        // whole list.
        TDLocalSandboxManage.getInstance("spUtils").put(user.getStrId() + "_deviceShareInfo", strJson);
    }

    /**
     * Returns null when there is no context, no logged-in user or an empty user id, and otherwise
     * whatever the stored JSON parses to; callers treat null as no saved list.
     */
    public static List<SharingDeviceInfo> getSharingInfoListByKey(Context context) {

        if (context == null) {
            BCLLog.e("context == null");
            return null;
        }

        User user = LoginUtils.getUserInfo(context);
        if (user == null) {
            BCLLog.e("user == null");
            return null;
        }

        if (TextUtils.isEmpty(user.getStrId())) {
            return null;
        }

        // A missing key yields the empty-string default.
        String strData = TDLocalSandboxManage.getInstance("spUtils").getString(user.getStrId() + "_deviceShareInfo", "");

        List<SharingDeviceInfo> listDevices = GsonUtils.fromJson(strData, new TypeToken<List<SharingDeviceInfo>>() {
        }.getType());

        return listDevices;
    }

    /**
     * Removes the saved entry for one host and writes the list back for the current user.
     */
    public static void deleteSpecDeviceShareInfoData(Context context, Host host) {
        if (context == null) {
            BCLLog.e("deleteSpecDeviceShareInfoData: context == null");
            return;
        }
        if (host == null) {
            BCLLog.e("deleteSpecDeviceShareInfoData: host == null");
            return;
        }

        List<SharingDeviceInfo> sharingDeviceInfoList = getSharingInfoListByKey(context);
        if (sharingDeviceInfoList == null) {
            BCLLog.e("deleteSpecDeviceShareInfoData: sharingDeviceInfoList == null");
            return;
        }

        for (Iterator<SharingDeviceInfo> iterator = sharingDeviceInfoList.iterator(); iterator.hasNext(); ) {
            SharingDeviceInfo sharingDeviceInfo = iterator.next();
            // Entries are matched by host id, and null entries are skipped.
            if (sharingDeviceInfo != null && host.getStrId().equals(sharingDeviceInfo.getHostId())) {
                iterator.remove();
                // Only the first matching entry is removed, so a second entry for the same host
                // would stay in the list.
                break;
            }

        }

        // The list is written back even when nothing matched, which rewrites the same content.
        saveSharingInfoListByKey(context, sharingDeviceInfoList);

    }

    /**
     * Inserts or updates the sharing flag and caption for one host in the saved list, then reports
     * the flag to the SDK. For example, with saved [A(false)] and host B with isSharing true, the
     * result is [A(false), B(true)]; for host A, A's flag and caption are changed in place.
     */
    public static void updateAndSaveSharingInfoData(Context context, Host host, boolean isSharing) {

        if (context == null) {
            BCLLog.e("context == null");
            return;
        }

        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        List<SharingDeviceInfo> sharingDeviceInfoList = new ArrayList<>();
        List<SharingDeviceInfo> sharingDeviceInfoListSaves = getSharingInfoListByKey(context);
        if (sharingDeviceInfoListSaves != null) {
            boolean found = false;
            for (SharingDeviceInfo info : sharingDeviceInfoListSaves) {
                // Matches by host id; the loop stops at the first match.
                if (info.getHostId().equals(host.getStrId())) {
                    found = true;
                    BCLLog.e(TAG, "updateAndSaveSharingInfoData-----------found！！！");
                    info.setShareIng(isSharing);
                    info.setStrCaption(host.getStrCaption());
                    break;
                }
            }
            if (!found) {
                BCLLog.e(TAG, "updateAndSaveSharingInfoData-----------!found");
                SharingDeviceInfo newInfo = new SharingDeviceInfo();
                newInfo.setShareIng(isSharing);
                newInfo.setHostId(host.getStrId());
                newInfo.setStrCaption(host.getStrCaption());
                sharingDeviceInfoListSaves.add(newInfo);
            }
            sharingDeviceInfoList.clear();
            // The loaded list, now edited in place, becomes what is saved, and the empty list made
            // above is discarded.
            sharingDeviceInfoList = sharingDeviceInfoListSaves;
        } else {
            // Nothing is stored yet, so the saved list starts with this one entry.
            SharingDeviceInfo info = new SharingDeviceInfo();
            info.setShareIng(isSharing);
            info.setHostId(host.getStrId());
            info.setStrCaption(host.getStrCaption());
            sharingDeviceInfoList.add(info);
        }

        saveSharingInfoListByKey(context, sharingDeviceInfoList);

        BCLLog.e(TAG, "updateAndSaveSharingInfoData-----------host.getStrId()====" + host.getStrId());
        BCLLog.e(TAG, "updateAndSaveSharingInfoData-----------host.isShareToOther()====" + host.isShareToOther());
        // The SDK gets 1 for sharing and 0 otherwise, after the local save, whether or not
        // anything changed.
        TDDataSDK.getInstance().modifyHostShareStatus(host.getStrId(), isSharing ? 1 : 0);

    }

    //删除分享信息
    public static void deleteSharingInfoData(Context context) {

        if (context == null) {
            BCLLog.e("context == null");
            return;
        }

        User user = LoginUtils.getUserInfo(context);
        if (user == null) {
            BCLLog.e("user == null");
            return;
        }

        if (TextUtils.isEmpty(user.getStrId())) {
            return;
        }

        // Removes only the current user's list; lists saved under other user ids stay.
        TDLocalSandboxManage.getInstance("spUtils").remove(user.getStrId() + "_deviceShareInfo");
    }

    /**
     * Works out asynchronously whether a host is shared with other users and returns at once; the
     * result comes out only as an EventBus event and a locally saved flag.
     */
    public static void getShareListAli(final String mHostId, final Context context) {

        if (context == null) {
            BCLLog.e(TAG, "context == null");
            return;
        }

        if (TextUtils.isEmpty(mHostId)) {
            BCLLog.e(TAG, "TextUtils.isEmpty(mHostId)");
            return;
        }

        // The host is looked up here for the final event and looked up again inside each reply.
        final Host host = TDDataSDK.getInstance().getHostById(mHostId);
        if (host == null) {
            BCLLog.e(TAG, "host == null");
            return;
        }

        final List<Channel> allChannels = host.getChannels();
        final List<ShareChannelInfo> shareChannelInfos = new ArrayList<>();
        // With no channels, no request is sent and no event is posted.
        if (allChannels == null || allChannels.size() == 0) {
            BCLLog.e(TAG, "allChannels == null || allChannels.size() == 0");
            return;
        }

        // Maps channel id to a wrapper, and replies find their channel through this map by the
        // "iotId" field. Null channels are skipped, so the map can be smaller than the channel
        // list.
        final Map<String, ShareChannelInfo> mapChannel = new HashMap<>();
        for (int i = 0; i < allChannels.size(); i++) {
            ShareChannelInfo shareChannelInfo = new ShareChannelInfo();
            Channel channel = allChannels.get(i);
            if (channel != null) {
                shareChannelInfo.setChannel(channel);
                mapChannel.put(allChannels.get(i).getStrId(), shareChannelInfo);
            }
        }

        // Counts this run's bind-list replies, success or error, on the SDK threads; each run has
        // its own, and completion is detected by equality with the channel count.
        final AtomicInteger shareChannels = new AtomicInteger();
        // The requests are sent from a computation thread, and the outcome is delivered to the
        // observer on the main thread.
        Observable.create(new ObservableOnSubscribe<List<ShareChannelInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<ShareChannelInfo>> emitter) throws Exception {

                // Bridges checkAliResult to the stream: success emits the gathered list and
                // completes, and failure emits an error.
                final SMMyShareContract.OnBindSuccessCallBack onBindSuccessCallBack = new SMMyShareContract.OnBindSuccessCallBack() {

                    @Override
                    public void onGetBindListSuccess(List<ShareChannelInfo> shareChannelInfos) {
                        // The disposed check keeps a late call from emitting into a stream that
                        // has already ended.
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onNext(shareChannelInfos);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onGetBindListFail() {
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onError(new Throwable());
                            emitter.onComplete();
                        }
                    }
                };

                // Sends one bind-list request per channel; replies arrive later on SDK threads, in
                // any order.
                for (int i = 0; i < allChannels.size(); i++) {

                    try {
                        // Spaces requests at least 20 ms apart, so eight channels take at least
                        // 160 ms to send. An interruption is only printed, and the loop goes on.
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    final Channel channel = allChannels.get(i);
                    if (channel != null) {
                        TDDataSDK.getInstance().getListBindingWithIotId(channel.getStrId(), new TDSDKListener.TDGetShareChannelsUserCallBack() {

                            @Override
                            public void onSuccess(JSONArray users) {
                                //获取通道共享用户成功
                                if (users == null || users.length() <= 0) {
                                    // An empty reply still counts toward completion, with no users
                                    // recorded for that channel.
                                    checkAliResult(shareChannels.incrementAndGet(), allChannels, shareChannelInfos, mapChannel, onBindSuccessCallBack);
                                    return;
                                }
                                List<User> listShareUser = new ArrayList<>();
                                ShareChannelInfo shareChannelInfo = null;
                                for (int i = 0; i < users.length(); i++) {
                                    JSONObject jsonObject = users.optJSONObject(i);
                                    if (jsonObject != null) {
                                        String userId = jsonObject.optString("identityId");
                                        String loginName = jsonObject.optString("identityAlias");
                                        if (!TextUtils.isEmpty(loginName)) {
                                            if (loginName.contains("_") && !loginName.contains("@")) {
                                                int index = loginName.lastIndexOf("_");
                                                String startStr = loginName.substring(0, index);
                                                String endStr = loginName.substring(index);
                                                endStr = endStr.replace("_", "@");
                                                loginName = startStr + endStr;
                                            }
                                        }
                                        String iotId = jsonObject.optString("iotId");
                                        int owned = jsonObject.optInt("owned");
                                        // Entries with an empty iotId, or whose host is no longer
                                        // known, are skipped.
                                        Host host = TDDataSDK.getInstance().getHostById(mHostId);
                                        if (TextUtils.isEmpty(iotId) || host == null) {
                                            continue;
                                        }
                                        // An iotId that matches no channel of this host is
                                        // skipped.
                                        shareChannelInfo = mapChannel.get(iotId);
                                        if (shareChannelInfo == null) {
                                            BCLLog.e("shareChannelInfo == null");
                                            continue;
                                        }
                                        Channel channel = shareChannelInfo.getChannel();
                                        if (channel == null) {
                                            BCLLog.e("channel == null");
                                            continue;
                                        }
                                        String channelName = channel.getStrCaption();

                                        //NVS设备或多通道时从deviceName解析通道号，其余单通道设备通道号统一为1
                                        if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() || allChannels.size() >= 2) {
                                            String deviceName = jsonObject.optString("deviceName");
                                            if (deviceName == null || deviceName.equals("")) {
                                                continue;
                                            }
                                            int channelNum;
                                            // The class [x|X] matches x, X or a literal '|', so a
                                            // leading "0x", "0X" or "0|" is stripped.
                                            String regex = "^0[x|X]";
                                            // Keeps the text after the first underscore, or the
                                            // whole name when there is none, since indexOf gives
                                            // -1 and -1 + 1 = 0. For example, "dev_0x0A" becomes
                                            // "0x0A", then "0A", which parses as 10; text that is
                                            // not hex gives channel number 0.
                                            deviceName = deviceName.substring(deviceName.indexOf("_") + 1);
                                            try {
                                                //下划线后的部分按16进制解析为通道号
                                                channelNum = Integer.parseInt(deviceName.replaceAll(regex, ""), 16);
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                                channelNum = 0;
                                            }
                                            // Only bindings with owned == 0 count as shared users.
                                            // The converted login name fills the phone, email and
                                            // user-name fields alike.
                                            if (iotId.equals(channel.getStrId()) && owned == 0) {
                                                User user = new User();
                                                user.setStrId(userId);
                                                user.setPhoneNum(loginName);
                                                user.setEmail(loginName);
                                                user.setUserName(loginName);
                                                listShareUser.add(user);
                                                shareChannelInfo.setChannelId(iotId);
                                                shareChannelInfo.setChannelNum(channelNum);
                                                shareChannelInfo.setChannelName(channelName);
                                            }
                                        } else if (iotId.equals(channel.getStrId()) && owned == 0) {
                                            User user = new User();
                                            user.setStrId(userId);
                                            user.setPhoneNum(loginName);
                                            user.setEmail(loginName);
                                            user.setUserName(loginName);
                                            listShareUser.add(user);
                                            shareChannelInfo.setChannelId(iotId);
                                            shareChannelInfo.setChannelNum(1);
                                            shareChannelInfo.setChannelName(channelName);
                                        }
                                    }
                                }

                                // Users from the whole reply are attached to the channel of the
                                // last matched entry. If no entry matched, the method returns here
                                // without incrementing the counter.
                                if (shareChannelInfo == null) {
                                    BCLLog.e("shareChannelInfo == null");
                                    return;
                                }
                                Channel channel = shareChannelInfo.getChannel();
                                if (channel == null) {
                                    BCLLog.e("channel == null");
                                    return;
                                }
                                // A channel is added only when it has at least one shared user;
                                // the map entry is set to the same object again.
                                if (listShareUser.size() > 0) {
                                    shareChannelInfo.setShareUserArray(listShareUser);
                                    shareChannelInfos.add(shareChannelInfo);
                                    mapChannel.put(channel.getStrId(), shareChannelInfo);
                                }
                                checkAliResult(shareChannels.incrementAndGet(), allChannels, shareChannelInfos, mapChannel, onBindSuccessCallBack);
                            }

                            @Override
                            public void onError(int errorCode) {
                                // Errors also count, so a failed channel still lets the count
                                // reach the channel total.
                                checkAliResult(shareChannels.incrementAndGet(), allChannels, shareChannelInfos, mapChannel, onBindSuccessCallBack);

                            }
                        });
                    }
                }

            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<ShareChannelInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<ShareChannelInfo> channelInfos) {
                BCLLog.e(TAG, "getShareChannelsUserSuccess");
                // channelInfos is the same list object as shareChannelInfos, which checkAliResult
                // rebuilt.
                if (shareChannelInfos == null || shareChannelInfos.size() <= 0) {
                    BCLLog.e(TAG, "getShareChannelsUserSuccess：shareChannelInfos == null || shareChannelInfos.size() == 0");
                    if (host != null) {
                        // No shared channel: the event carries false, and false is stored and sent
                        // to the SDK.
                        EventBus.getDefault().post(new CLRefreshDeviceShareStatus(mHostId, host.getStrCaption(), false, false));
                        updateAndSaveSharingInfoData(context, host, false);
                        BCLLog.e(TAG, "getShareChannelsUserSuccess：host strCaption = " + host.getStrCaption());
                    }

                } else {

                    boolean isShared = false;
                    for (ShareChannelInfo shareChannelInfo : shareChannelInfos) {
                        List<User> listShareUser = shareChannelInfo.getShareUserArray();
                        if (listShareUser != null && listShareUser.size() > 0) {
                            isShared = true;
                            break;
                        }

                    }

                    if (host != null) {
                        EventBus.getDefault().post(new CLRefreshDeviceShareStatus(mHostId, host.getStrCaption(), isShared, false));
                        // The event carries isShared, while the stored flag is true whenever the
                        // list is non-empty.
                        updateAndSaveSharingInfoData(context, host, true);
                        BCLLog.e(TAG, "getShareChannelsUserSuccess：host strCaption = " + host.getStrCaption());
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                // Reached when checkAliResult finds no shared channel; the host is then posted,
                // stored and reported as not shared.
                BCLLog.e(TAG, "getShareChannelsUserFailure");
                if (host != null) {
                    EventBus.getDefault().post(new CLRefreshDeviceShareStatus(mHostId, host.getStrCaption(), false, false));
                    updateAndSaveSharingInfoData(context, host, false);
                    BCLLog.e(TAG, "getShareChannelsUserFailure：host strCaption = " + host.getStrCaption());
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Called once per reply with the updated count, and acts only when the count equals the
     * channel total. For example, with three channels the calls with counts 1 and 2 do nothing,
     * and the third rebuilds the result and fires exactly one callback.
     */
    private static void checkAliResult(int shareChannels, List<Channel> allChannels, List<ShareChannelInfo> shareChannelInfos, Map<String, ShareChannelInfo> mapChannel, SMMyShareContract.OnBindSuccessCallBack onBindSuccessCallBack) {

        if (allChannels == null || shareChannelInfos == null || mapChannel == null) {
            BCLLog.e("allChannels == null || shareChannelInfos == null || mapChannel == null");
            return;
        }
        if (shareChannels == allChannels.size()) {
            // Rebuilds the result in channel order rather than reply arrival order, dropping what
            // the replies appended.
            shareChannelInfos.clear();
            // The map is empty when every channel was null, and that is reported as failure.
            if (mapChannel.size() == 0 || allChannels.size() == 0) {
                if (onBindSuccessCallBack != null) {
                    onBindSuccessCallBack.onGetBindListFail();
                }
                return;
            }
            for (Channel channel : allChannels) {
                if (channel == null) {
                    continue;
                }
                ShareChannelInfo shareChannelInfo = mapChannel.get(channel.getStrId());
                // Channels that never got a user array are left out.
                if (shareChannelInfo != null && shareChannelInfo.getShareUserArray() != null) {
                    shareChannelInfos.add(shareChannelInfo);
                }
            }
            // No channel with shared users counts as failure, which the observer turns into a
            // not-shared status.
            if (shareChannelInfos.size() == 0) {
                if (onBindSuccessCallBack != null) {
                    onBindSuccessCallBack.onGetBindListFail();
                }
                return;
            }
            if (onBindSuccessCallBack != null) {
                onBindSuccessCallBack.onGetBindListSuccess(shareChannelInfos);
            }
        }
    }
}
