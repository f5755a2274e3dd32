/*
 * Loads, for one host, which users each channel is shared with and passes the merged per-channel
 * lists to the view, and forwards share-expansion queries to the model. getShareListAli starts one
 * binding lookup per non-null channel on a computation thread, counts replies in shareChannels,
 * and checkAliResult hands the ordered result to the stream once the count matches the channel
 * list; getShareChannelsUser instead parses a single reply covering all channels. Model results
 * come back through this class's own listener methods, which hide the progress dialog before
 * forwarding. onDetach clears the view and context, after which the null checks drop late
 * callbacks.
 */
package com.braleria.sharedeviceAliAndPro.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.common.bean.ShareChannelSelect;
import com.braleria.sharedeviceAliAndPro.contract.SMsharedeviceAliAndProContract;
import com.braleria.sharedeviceAliAndPro.model.SMsharedeviceAliAndProModel;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMsharedeviceAliAndProPresenter implements SMsharedeviceAliAndProContract.SMShareDeviceLoginedPresenter, SMsharedeviceAliAndProContract.SMCloudStorageListener {

    /**
     * Fallback returned by getLimitShareNum when the context, host id or host is missing.
     */
    private static final int DEFAULT_LIMIT_SHARE_NUM = 8;
    private SMsharedeviceAliAndProContract.SMShareDeviceAliAndProView mView;
    private SMsharedeviceAliAndProContract.SMsharedeviceAliAndProModel model;
    private Context mContext;
    /**
     * Number of per-channel binding lookups that have answered in the current getShareListAli run;
     * it is reset to zero before the lookups start and compared with the channel count in
     * checkAliResult.
     */
    private int shareChannels;

    public SMsharedeviceAliAndProPresenter(Context context, SMsharedeviceAliAndProContract.SMShareDeviceAliAndProView shareDeviceLoginedCallBack) {
        this.mView = shareDeviceLoginedCallBack;
        // The model is created here rather than passed in, and this presenter registers itself as
        // its listener in getActiveSimple.
        model = new SMsharedeviceAliAndProModel();
        this.mContext = context;
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }

    @Override
    public void getShareListAli(String hostId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // The host must exist locally; its device type later decides which parsing branch runs,
        // and it is handed back to the view with the result.
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        List<Channel> channelList = TDDataSDK.getInstance().getAllChannels(hostId);
        final List<ShareChannelSelect> shareChannelSelects = new ArrayList<>();
        // With no channels there is nothing to query, so the view gets an empty list at once and
        // no progress dialog is shown.
        if (channelList == null || channelList.size() == 0) {
            mView.getShareChannelsUserSuccess(host, shareChannelSelects);
            return;
        }
        // Seeds one entry per non-null channel, keyed by the channel's string id, with an empty
        // user list, so channels whose lookup returns nothing or fails still appear in the result.
        final Map<String, ShareChannelSelect> mapChannel = new HashMap<>();
        for (int i = 0; i < channelList.size(); i++) {
            ShareChannelSelect shareChannelSelect = new ShareChannelSelect();
            Channel channel = channelList.get(i);
            if (channel != null) {
                shareChannelSelect.setChannel(channel);
                List<User> userList = new ArrayList<>();
                shareChannelSelect.setShareUserArray(userList);
                mapChannel.put(channelList.get(i).getStrId(), shareChannelSelect);
            }
        }
        // The counter must be reset before any lookup can answer, or a value left from an earlier
        // run would count toward this one.
        shareChannels = 0;
        mView.showMyProgressDialog();
        Observable.create(new ObservableOnSubscribe<List<ShareChannelSelect>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ShareChannelSelect>> emitter) throws Exception {
                // Bridges the callback-based merge in checkAliResult to the emitter: success emits
                // the merged list, failure ends the stream with an error; the onComplete after
                // onError has no effect in RxJava.
                SMsharedeviceAliAndProContract.OnBindSuccessCallBack listener = new SMsharedeviceAliAndProContract.OnBindSuccessCallBack() {
                    @Override
                    public void onGetBindListSuccess(List<ShareChannelSelect> shareChannelSelectList) {
                        emitter.onNext(shareChannelSelectList);
                        emitter.onComplete();
                    }

                    @Override
                    public void onGetBindListFail() {
                        emitter.onError(new Throwable());
                        emitter.onComplete();
                    }
                };
                // Starts one asynchronous lookup per non-null channel, spaced 20 ms apart by the
                // sleep; the replies are merged in their callbacks rather than in this loop.
                for (int i = 0; i < channelList.size(); i++) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Channel channel = channelList.get(i);
                    if (channel == null) {
                        continue;
                    }
                    TDDataSDK.getInstance().getListBindingWithIotId(channel.getStrId(), new TDSDKListener.TDGetShareChannelsUserCallBack() {
                        @Override
                        public void onSuccess(JSONArray jsonArray) {
                            // An empty or missing reply still counts as an answered channel,
                            // leaving that channel with the empty user list seeded earlier.
                            if (jsonArray == null || jsonArray.length() <= 0) {
                                shareChannels++;
                                checkAliResult(channelList, host, shareChannelSelects, mapChannel, listener);
                                return;
                            }
                            List<User> userArrayList = new ArrayList<>();
                            Channel channel = null;
                            String deviceName = null;
                            ShareChannelSelect shareChannelSelect = null;
                            // Each entry names its device by iotId and is matched to the seeded
                            // ShareChannelSelect for that id; only entries with owned equal to 0
                            // whose iotId equals the channel's id add a user.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                if (jsonObject == null) {
                                    continue;
                                }
                                String userId = jsonObject.optString("identityId");
                                String username = jsonObject.optString("identityAlias");
                                String deviceId = jsonObject.optString("iotId");
                                int owned = jsonObject.optInt("owned"); //1为“非设备主体,0是设备主体
                                shareChannelSelect = mapChannel.get(deviceId);
                                if (shareChannelSelect == null) {
                                    BCLLog.e("shareChannelSelect == null");
                                    continue;
                                }
                                channel = shareChannelSelect.getChannel();
                                if (channel == null) {
                                    BCLLog.e("channel == null");
                                    continue;
                                }
                                // For NetVideoServer hosts the device name after the first
                                // underscore has any leading 0x removed and is tried as hex, e.g.
                                // "cam_0x1A" gives "1A", which parses; the user handling is the
                                // same in both branches.
                                if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                                    deviceName = jsonObject.optString("deviceName");
                                    String d = deviceName.substring(deviceName.indexOf("_") + 1).replaceAll("^0[x|X]", "");
                                    // 设备名后缀应为十六进制通道号，否则只记录日志
                                    try {
                                        Integer.parseInt(d, 16);
                                    } catch (NumberFormatException e) {
                                        BCLLog.e("deviceName suffix is not hex");
                                    }
                                    if (deviceId.equals(channel.getStrId()) && owned == 0) {
                                        User dmUser = new User();
                                        dmUser.setStrId(userId);
                                        dmUser.setPhoneNum(username);//alisdk没有返回手机号码这个字段，需要UI显示特殊处理
                                        dmUser.setUserName(username);
                                        userArrayList.add(dmUser);
                                    }
                                    channel.setSelect(false);
                                    shareChannelSelect.setChannel(channel);
                                } else {
                                    if (deviceId.equals(channel.getStrId()) && owned == 0) {
                                        User dmUser = new User();
                                        dmUser.setStrId(userId);
                                        dmUser.setPhoneNum(username);//alisdk没有返回手机号码这个字段，需要UI显示特殊处理
                                        dmUser.setUserName(username);
                                        userArrayList.add(dmUser);
                                    }
                                    channel.setSelect(false);
                                    shareChannelSelect.setChannel(channel);
                                }
                            }
                            // After the loop, shareChannelSelect and channel hold the entry
                            // matched last, and the users gathered over the whole reply are
                            // attached to it; if no entry matched, this returns before the counter
                            // is raised.
                            if (shareChannelSelect == null) {
                                BCLLog.e("shareChannelSelect == null");
                                return;
                            }
                            if (channel == null) {
                                BCLLog.e("channel == null");
                                return;
                            }
                            shareChannelSelect.setShareUserArray(userArrayList);
                            mapChannel.put(channel.getStrId(), shareChannelSelect);
                            // Counting only after the map is updated means checkAliResult sees
                            // this channel's users when it builds the final list.
                            shareChannels++;
                            checkAliResult(channelList, host, shareChannelSelects, mapChannel, listener);
                        }

                        @Override
                        public void onError(int errorCode) {
                            // A failed lookup counts as answered, keeping the seeded empty user
                            // list for that channel.
                            shareChannels++;
                            checkAliResult(channelList, host, shareChannelSelects, mapChannel, listener);
                        }
                    });
                }
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<ShareChannelSelect>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            // Runs on the main thread because of observeOn, so the view can be updated directly.
            @Override
            public void onNext(List<ShareChannelSelect> shareChannelSelectArrayList) {
                if (mView != null) {
                    mView.getShareChannelsUserSuccess(host, shareChannelSelectArrayList);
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
     * Merges only when the last channel has answered: with three channels, the first two replies
     * raise shareChannels to 1 and 2 and return without action, and the third raises it to 3,
     * equal to the channel count, so the list is rebuilt. The shared list is cleared and refilled
     * in channelList order from mapChannel, and an empty map or channel list reports failure
     * instead.
     */
    private void checkAliResult(List<Channel> channelList, Host host, List<ShareChannelSelect> shareChannelSelects, Map<String, ShareChannelSelect> mapChannel, SMsharedeviceAliAndProContract.OnBindSuccessCallBack listener) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (channelList == null || shareChannelSelects == null || mapChannel == null) {
            BCLLog.e("allChannels == null || shareChannelSelects == null || mapChannel == null");
            return;
        }
        if (shareChannels == channelList.size()) {
            shareChannelSelects.clear();
            if (mapChannel.size() == 0 || channelList.size() == 0) {
                if (listener != null) {
                    listener.onGetBindListFail();
                }
            } else {
                // Null channels are skipped; each other channel contributes the entry stored under
                // its string id.
                for (Channel ch : channelList) {
                    if (ch == null) {
                        continue;
                    }
                    shareChannelSelects.add(mapChannel.get(ch.getStrId()));
                }
                if (shareChannelSelects.size() != 0) {
                    if (listener != null) {
                        listener.onGetBindListSuccess(shareChannelSelects);
                    }
                } else {
                    if (listener != null) {
                        listener.onGetBindListFail();
                    }
                }
            }
        }
    }

    @Override
    public void getShareChannelsUser(String channelId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        mView.showMyProgressDialog();
        TDDataSDK.getInstance().getShareChannelsUser(channelId, new TDSDKListener.TDGetShareChannelsUserCallBack() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                // A null reply, a missing host, a missing channel list or malformed JSON each hide
                // the dialog and report failure.
                if (jsonArray == null) {
                    mView.hiddenProgressDialog();
                    mView.getShareChannelsUserFailure();
                    return;
                }

                List<ShareChannelSelect> shareChannelSelects = new ArrayList<>();
                try {
                    Host host = TDDataSDK.getInstance().getHostById(channelId);
                    if (host == null) {
                        mView.hiddenProgressDialog();
                        mView.getShareChannelsUserFailure();
                        return;
                    }
                    List<Channel> channels = host.getChannels();
                    if (channels == null) {
                        mView.hiddenProgressDialog();
                        mView.getShareChannelsUserFailure();
                        return;
                    }

                    if (jsonArray.length() > 0) {

                        // Keyed by channel number, it records which channels appeared in the reply
                        // so the unshared ones can be added afterwards.
                        Map<Integer, Object> map = new HashMap<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ShareChannelSelect shareChannelSelect = new ShareChannelSelect();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // 通道号为 channelNum + 1
                            int channelNum = jsonObject.optInt("channelNum") + 1;
                            // Matches the reply entry to the host channel with the same number,
                            // e.g. channelNum 0 selects channel 1; if none matches, the entry
                            // keeps no channel.
                            for (int j = 0; j < channels.size(); j++) {
                                Channel curChannel = channels.get(j);
                                if (curChannel.getiNum() == channelNum) {
                                    curChannel.setiNum(channelNum);
                                    map.put(curChannel.getiNum(), curChannel);
                                    shareChannelSelect.setChannel(curChannel);
                                    break;
                                }
                            }
                            JSONArray usersJsonArray = jsonObject.optJSONArray("users");
                            List<User> userList = new ArrayList<>();
                            if (usersJsonArray != null && usersJsonArray.length() > 0) {
                                for (int j = 0; j < usersJsonArray.length(); j++) {
                                    JSONObject obj = usersJsonArray.getJSONObject(j);
                                    // Users without a userId are left out, and an entry with no
                                    // users array keeps an empty list.
                                    if (!TextUtils.isEmpty(obj.optString("userId"))) {
                                        User user = new User();
                                        user.setStrId(obj.optString("userId"));
                                        user.setEmail(obj.optString("email"));
                                        user.setPhoneNum(obj.optString("phoneNum"));
                                        user.setUserName(obj.optString("username"));
                                        userList.add(user);
                                    }
                                }
                            }
                            shareChannelSelect.setShareUserArray(userList);
                            shareChannelSelect.setCapacity(false);
                            shareChannelSelects.add(shareChannelSelect);
                        }

                        //补充未分享的通道
                        for (Channel channel : channels) {
                            // Channels missing from the map are the unshared ones and each gets an
                            // empty user list; every non-null channel has its selection cleared.
                            if (channel == null) {
                                continue;
                            }
                            channel.setSelect(false);
                            if (!map.containsKey(channel.getiNum())) {
                                ShareChannelSelect shareChannelSelect = new ShareChannelSelect();
                                shareChannelSelect.setChannel(channel);
                                List<User> userList = new ArrayList<>();
                                shareChannelSelect.setShareUserArray(userList);
                                shareChannelSelect.setCapacity(false);
                                shareChannelSelects.add(shareChannelSelect);
                            }
                        }

                        //以通道号由小至大进行排行
                        Collections.sort(shareChannelSelects, new Comparator<ShareChannelSelect>() {
                            @Override
                            public int compare(ShareChannelSelect o1, ShareChannelSelect o2) {
                                // Null entries or entries without a channel compare as equal to
                                // any other.
                                if (o1 == null || o2 == null) {
                                    return 0;
                                }
                                Channel c1 = o1.getChannel();
                                Channel c2 = o2.getChannel();
                                if (c1 == null || c2 == null) {
                                    return 0;
                                }

                                return Integer.compare(c1.getiNum(), c2.getiNum());
                            }
                        });
                    } else {
                        // An empty reply means nothing is shared, so every non-null channel is
                        // listed with no users, in the host's channel order.
                        for (int i = 0; i < channels.size(); i++) {
                            Channel channel = channels.get(i);
                            if (channel != null) {
                                channel.setSelect(false);
                                ShareChannelSelect shareChannelSelect = new ShareChannelSelect();
                                shareChannelSelect.setChannel(channel);
                                List<User> userList = new ArrayList<>();
                                shareChannelSelect.setShareUserArray(userList);
                                shareChannelSelect.setCapacity(false);
                                shareChannelSelects.add(shareChannelSelect);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.hiddenProgressDialog();
                    mView.getShareChannelsUserFailure();
                    return;
                }
                // The host is looked up again because the earlier lookup is scoped to the try
                // block; success is reported only when it still exists.
                Host host = TDDataSDK.getInstance().getHostById(channelId);
                if (host != null) {
                    mView.getShareChannelsUserSuccess(host, shareChannelSelects);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.getShareChannelsUserFailure();
            }
        });
    }

    /**
     * Sends the given device ids to the SHARE_CHANNEL query with headers from PayParamUtils; e.g.
     * ids a and b give the body {"deviceIds":["a","b"],"requestSubType":0}. The reply comes back
     * to getActiveSuccess or getActiveFail on this presenter.
     */
    @Override
    public void getActiveSimple(ArrayList<String> stringArrayList) {
        if (mView == null || mContext == null || model == null) {
            return;
        }

        Map<String, String> headers = PayParamUtils.getPayHeader(mContext);

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < stringArrayList.size(); i++) {
            jsonArray.put(stringArrayList.get(i));
        }

        JSONObject shareObject = new JSONObject();
        try {
            shareObject.put("deviceIds",jsonArray);
            shareObject.put("requestSubType",0);
        } catch (JSONException e) {
        }

        model.getActive("SHARE_CHANNEL", headers, shareObject.toString(), this);
    }

    /**
     * True only for an existing host connected through P2PPRO when the configured share limit is
     * not -1; a missing context or host id, an unknown host or any other connection type gives
     * false.
     */
    @Override
    public boolean isNeedLimitShareNum(Context mContext, String hostId) {
        if (mContext == null) {
            return false;
        }
        if (TextUtils.isEmpty(hostId)) {
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            return false;
        }
        if (host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            return false;
        }

        return AppUtils.getP2PV3ShareLimitNumConfig(mContext) !=-1;
    }

    /**
     * Returns the configured limit for any existing host, without checking the connection type;
     * the default of 8 applies only when the context, host id or host is missing.
     */
    @Override
    public int getLimitShareNum(Context mContext, String hostId) {
        if (mContext == null) {
            return DEFAULT_LIMIT_SHARE_NUM;
        }
        if (TextUtils.isEmpty(hostId)) {
            return DEFAULT_LIMIT_SHARE_NUM;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            return DEFAULT_LIMIT_SHARE_NUM;
        }
        return AppUtils.getP2PV3ShareLimitNumConfig(mContext);
    }

    /**
     * Dropping the view and context makes the null checks in the callbacks discard replies that
     * arrive after detaching.
     */
    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }
        if (mContext != null) {
            mContext = null;
        }
    }

    /**
     * Both listener methods hide the progress dialog before forwarding the model's result to the
     * view, and do nothing once detached.
     */
    @Override
    public void getActiveSuccess(ResponseActive responseActive) {
        if (mView != null) {
            mView.hiddenProgressDialog();
            mView.getActiveSuccess(responseActive);
        }
    }

    @Override
    public void getActiveFail(int resId) {
        if (mView != null) {
            mView.hiddenProgressDialog();
            mView.getActiveFail(resId);
        }
    }

}
