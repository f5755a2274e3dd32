/*
 * Loads and presents the sharing state of a device's channels. It derives the device's share
 * serial and its QR-style model string, and uses the model string to fetch a device icon. Share
 * users come either from the SDK share list, parsed by parseUserList, or from per-channel Ali
 * binding lists, which checkAliResult merges once every channel has answered. When the app and the
 * device both support share extensions, getActiveSimple adds capacity details before the list
 * reaches the view. All results go to SMShareDeviceContract.View on the main thread, and onDetach
 * clears mView, which the callbacks check before touching the view.
 */
package com.braleria.sharedevice.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.ShareWechatBean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.zalreVio.provider.AddDeviceProvider;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.bean.AliProductKey;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.utils.ShareExtensionUtils;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.R;
import com.braleria.common.bean.DisShareChannel;
import com.braleria.common.bean.ShareChannelInfo;
import com.braleria.myshare.contract.SMMyShareContract;
import com.braleria.myshare.model.SMMyShareModel;
import com.braleria.sharedevice.contract.SMShareDeviceContract;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMShareDevicePresenter implements SMShareDeviceContract.Presenter {
    /**
     * Static, so it is shared by all instances; getMaxShareChannelCount overwrites it whenever app
     * config supplies a free share limit, and 8 is only the value before any such update.
     */
    public static int FreeMaxShareCount = 8;
    /**
     * Static; getMaxShareChannelCount overwrites it with the P2P v3 share limit config on each
     * non-private-share call, so every presenter sees the last value read.
     */
    public static int FreeMaxShareCountForP2PPro = 8;
    /**
     * Set to null by onDetach; the asynchronous callbacks check it, directly or through
     * isViewAttach, before calling the view.
     */
    SMShareDeviceContract.View mView;

    Context mContext;

    /**
     * Holds the getDeviceIcon subscription; each getDeviceIcon call overwrites it, so onDetach
     * disposes only the latest icon request.
     */
    Disposable disposable;

    Disposable getWechatShareInfoDisposable;
    private SMMyShareContract.SMMyShareModel model;
    /**
     * Counts Ali channels whose binding query has answered with success, an empty reply or an
     * error; getShareListAli resets it to 0 before the queries, and checkAliResult compares it
     * with the channel count.
     */
    private int shareChannels;

    /**
     * The model is created here, so getActiveSimple has one from the start; only the view is
     * cleared later, by onDetach.
     */
    public SMShareDevicePresenter(Context context, SMShareDeviceContract.View view) {
        mContext = context;
        mView = view;
        model = new SMMyShareModel();
    }

    /**
     * 获取SN 用于分享
     */
    @Override
    public String getDeviceSN(final Host host) {
        // The empty string is also the result for any connection type that none of the branches
        // below handles.
        String sRet = "";
        if (host == null) {
            return sRet;
        }
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                // Ali hosts keep the serial in the device name, which is decrypted through the
                // SDK; P2PPRO hosts use their id as the serial.
                sRet = TDDataSDK.getInstance().decryPt(host.getDeviceName());
            } else {
                sRet = host.getStrId();
            }

            if (!TextUtils.isEmpty(sRet)) {
                // A 22-character value keeps only its first 17 characters, the length
                // getDeviceQrcode reaches by appending five characters to a 17-character serial;
                // values of other lengths pass through unchanged.
                if (sRet.length() == 22) {
                    sRet = sRet.substring(0, 17);
                }
            }
        } else if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
            // P2P hosts share their id unchanged, with no length trimming.
            sRet = host.getStrId();
        } else if (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()
                || host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            // This branch is reached by DDNS hosts and also by any other host with the AP
            // sub-connection type; ACTIVE sub-type hosts share their stored QR string, and the
            // rest share their address.
            if (host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.ACTIVE.getValue()) {
                sRet = host.getStrQrcode();
            } else {
                sRet = host.getAddress();
            }
        }
        return sRet;
    }

    /**
     * Builds the model string that getDeviceIcon uses both as the cache key and as the SDK query
     * for the icon. The layout depends on the connection type, and an empty result is returned as
     * "".
     */
    private String getDeviceQrcode(Host host, boolean isGPSBox) {
        if (host == null) {
            return "";
        }

        StringBuilder qrcode = new StringBuilder();

        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            // A null decrypted serial ends the method with "", so getDeviceIcon then looks up the
            // empty string.
            String sn = TDDataSDK.getInstance().decryPt(host.getDeviceName());
            if (sn == null) {
                return "";
            }
            // Serials of 17 or fewer characters get five '0' characters appended, so a
            // 17-character serial becomes 22 characters; longer serials are used as they are.
            if (sn.length() <= 17) {
                qrcode.append(sn);
                qrcode.append("00000");
            } else {
                qrcode.append(sn);
            }

            AliProductKey aliProductKeyInfo = AppConfigUtil.getInstance().getProductKeyInfoByProductKey(host.getProductKey());
            // Both segments default to "00" when the product key has no config entry or the entry
            // leaves the field empty.
            String deviceType = "00";
            String productType = "00";
            if (aliProductKeyInfo != null) {
                if (!TextUtils.isEmpty(aliProductKeyInfo.getDeviceType())) {
                    deviceType = aliProductKeyInfo.getDeviceType();
                }

                if (!TextUtils.isEmpty(aliProductKeyInfo.getProductType())) {
                    productType = aliProductKeyInfo.getProductType();
                }
            }
            qrcode.append(productType);
            // The channel count is zero-padded to three digits, so 4 channels gives "004"; counts
            // above 999 produce more digits.
            qrcode.append(BCLStringUtils.format("%03d", host.getiChannelCount()));
            qrcode.append("00002");

            // The GPS-box flag selects the "001" segment, and all other devices get "000".
            if (isGPSBox) {
                qrcode.append("001");
            } else {
                qrcode.append("000");
            }
            // The device type goes last. With a 17-character serial and two-character types, the
            // Ali string is 17+5+2+3+5+3+2 = 37 characters.
            qrcode.append(deviceType);
        } else if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            // The stored QR string is used verbatim; if it is empty, the method returns "".
            if (!TextUtils.isEmpty(host.getStrQrcode())) {
                qrcode.append(host.getStrQrcode());
            }
        } else {
            // For other hosts: product id, the device type id in two digits, the channel-list size
            // in three digits, then "000". Type 5 with 16 channels adds "05016000" after the
            // product id; getChannels() must be non-null here.
            qrcode.append(host.getStrProductId())
                    .append(BCLStringUtils.format("%02d", host.getiDevTypeId()))
                    .append(BCLStringUtils.format("%03d", host.getChannels().size()))
                    .append("000");
        }
        String finalQrcode = qrcode.toString();
        if (finalQrcode == null || finalQrcode.length() == 0) {
            return "";
        } else {
            return finalQrcode;
        }
    }

    /**
     * Resolves an icon path for the device's model string and passes it to showDeviceIcon on the
     * main thread. The work runs on the io scheduler, and its subscription is kept in disposable
     * so onDetach can cancel it.
     */
    @Override
    public void getDeviceIcon(final Host host, final boolean isGPSBox) {
        if (host == null) {
            return;
        }

        final String finalQrcode = getDeviceQrcode(host, isGPSBox);

        // The provider is looked up by route path at runtime and may be null; then no cache is
        // checked, and a successful SDK reply yields an empty path.
        final AddDeviceProvider adProvider = (AddDeviceProvider) ARouter.getInstance().build("/zalrevio/service/provider/AddDeviceProviderImpl").navigation();
        disposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                BCLLog.printActionLog("Wifi camera add", "Get deviceIcon: qrcode:" + finalQrcode);
                // A cached icon for this model string skips the SDK query entirely.
                boolean isHas = adProvider != null && adProvider.containsSNDeviceIcon(finalQrcode);
                if (isHas) {
                    emitter.onNext(adProvider.getDeviceIconPath(8));
                    emitter.onComplete();
                    return;
                }
                // Test-device mode is passed to the SDK as 1, and normal mode as 0.
                boolean isTest = CommonUtil.isOpenTestDeviceParam(mContext) ? true : false;

                TDDataSDK.getInstance().getDeviceModelIconInfo(finalQrcode, isTest ? 1 : 0, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String json) {
                        String path = "";
                        if (adProvider != null) {
                            // The provider parses and stores the reply before the path is read
                            // back, so the returned path reflects this reply.
                            adProvider.analysisAndSaveDeviceIcon(finalQrcode, json);
                            BCLLog.printActionLog("Wifi camera add", "Get the device Icon：" + json);
                            path = adProvider.getDeviceIconPath(8);
                        }
                        emitter.onNext(path);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailed(int error) {
                        // Failure completes without a value, so showDeviceIcon is not called at
                        // all.
                        emitter.onComplete();
                    }
                });
            }
        }).timeout(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())//io 线程中执行
                .observeOn(AndroidSchedulers.mainThread())//UI 线程中执行
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // The view may have been detached while the request was running.
                        if (mView != null) {
                            mView.showDeviceIcon(s);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Reached when no value arrives within the 10-second timeout or the source
                    // signals an error; the error is only logged, and the view gets no call.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BCLLog.e("getDeviceIcon error: " + throwable);
                    }
                });
    }

    /**
     * 获取最大分享通道个数
     *
     * @param isSupportPrivateShare 是否是非p2pprove设备
     */
    public int getMaxShareChannelCount(boolean isSupportPrivateShare) {
        // Returns the free share limit for the given share type and, as a side effect, stores it
        // in the matching static field. Private-share devices take the FunctionStatus free share
        // limit when the app config and its function status both exist; otherwise they keep the
        // previous static value, which starts at 8.
        if (isSupportPrivateShare) {
            AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
            if (appConfigInfo != null) {
                FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
                if (functionStatus != null) {
                    FreeMaxShareCount = functionStatus.getFreeShareLimit();
                }
            }
            return FreeMaxShareCount;
        } else {
            // Other devices re-read the P2P v3 limit from AppUtils on every call.
            FreeMaxShareCountForP2PPro = AppUtils.getP2PV3ShareLimitNumConfig(mContext);
            return FreeMaxShareCountForP2PPro;
        }
    }

    /**
     * Loads per-channel share users for hostId through the SDK and delivers them to the view. When
     * the app and the device both support share extensions, delivery goes through getActiveSimple,
     * which adds capacity information first.
     */
    @Override
    public void getShareChannelsUser(final String hostId) {
        if (mView != null) {
            mView.showMyProgressDialog();
        }
        TDDataSDK.getInstance().getShareChannelsUser(hostId, new TDSDKListener.TDGetShareChannelsUserCallBack() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                // After detach nothing is done; otherwise the dialog is hidden here, and
                // getActiveSimple may show it again.
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                // The host is read by id at reply time; if it is null, parseUserList reports
                // failure itself, and the empty list it returns is still delivered afterwards.
                Host host = TDDataSDK.getInstance().getHostById(hostId);
                List<ShareChannelInfo> shareChannelInfos = parseUserList(host, jsonArray);
                //是否支持分享扩展功能
                if (ShareExtensionUtils.isAppSupportShareExtension(mContext) &&
                        ShareExtensionUtils.isDeviceSupportShareExtension(host, mContext)) {
                    getActiveSimple(shareChannelInfos);
                } else {
                    mView.getShareChannelsUserSuccess(shareChannelInfos);
                }
            }

            @Override
            public void onError(int nErrID) {
                if (!isViewAttach()) {
                    return;
                }
                BCLLog.e("errorCode = " + nErrID);
                mView.hiddenProgressDialog();
                mView.getShareChannelsUserFailure();
            }
        });
    }


    /**
     * Converts the SDK JSON array into one ShareChannelInfo per element, matched to a host channel
     * by number. mView must be non-null, because the null-host and null-channel cases call it
     * directly. A JSONException stops parsing and returns the entries built so far.
     */
    private List<ShareChannelInfo> parseUserList(final Host host, final JSONArray jsonArray) {
        final List<ShareChannelInfo> shareChannelInfos = new ArrayList<>();
        try {
            if (host == null || jsonArray == null) {
                mView.getShareChannelsUserFailure();
                return shareChannelInfos;
            }
            List<Channel> channels = host.getChannels();
            if (channels == null) {
                mView.getShareChannelsUserFailure();
                return shareChannelInfos;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                ShareChannelInfo shareChannelInfo = new ShareChannelInfo();
                JSONObject channelObj = jsonArray.getJSONObject(i);
                boolean isShareChannel = false;
                // An element with channelNum 0 becomes 1 and is matched against the host channel
                // whose iNum is 1.
                int channelNum = channelObj.optInt("channelNum");
                channelNum += 1;//p2ppro通道序号从0开始
                for (int j = 0; j < channels.size(); j++) {
                    Channel channel = channels.get(j);
                    if (channel.getiNum() == channelNum) {
                        channel.setiNum(channelNum);
                        shareChannelInfo.setChannelId(channel.getStrId());
                        shareChannelInfo.setChannel(channel);
                        shareChannelInfo.setChannelName(channel.getStrCaption());
                        isShareChannel = true;
                        break;
                    }
                }
                // When no host channel has that number, the entry gets the name from the JSON and
                // no Channel object.
                if (!isShareChannel) {
                    shareChannelInfo.setChannelName(channelObj.optString("channelName"));
                }
                // The server's channel id is stored separately from the host channel id.
                shareChannelInfo.setP2pproCannelChannelId(channelObj.optString("channelId"));
                shareChannelInfo.setChannelNum(channelNum);
                JSONArray userArray = channelObj.optJSONArray("users");
                List<User> shareUserArray = new ArrayList<>();
                if (userArray != null && userArray.length() > 0) {
                    for (int k = 0; k < userArray.length(); k++) {
                        JSONObject userObj = userArray.getJSONObject(k);
                        String userId = userObj.optString("userId");
                        // Users without a userId are dropped; an element with no users still
                        // yields an entry with an empty user list.
                        if (!TextUtils.isEmpty(userId)) {
                            User user = new User();
                            user.setStrId(userObj.optString("userId"));
                            user.setEmail(userObj.optString("email"));
                            user.setPhoneNum(userObj.optString("phoneNum"));
                            user.setUserName(userObj.optString("username"));
                            shareUserArray.add(user);
                        }
                    }
                }
                shareChannelInfo.setShareUserArray(shareUserArray);
                // Capacity starts false; getActiveSimple sets it to true for channels with a
                // matching, unexpired extension record.
                shareChannelInfo.setCapacity(false);
                shareChannelInfos.add(shareChannelInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shareChannelInfos;
    }


    /**
     * Loads share users for an Ali host by querying the binding list of each channel in turn, then
     * assembles the channels that have non-owner users. Each per-channel reply increments
     * shareChannels and calls checkAliResult, which emits the list once every channel has
     * answered.
     */
    @Override
    public void getShareListAli(final String mHostId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        mView.showMyProgressDialog();
        final Host host = TDDataSDK.getInstance().getHostById(mHostId);
        // A missing host, or a host without channels, is reported as an empty success rather than
        // as a failure.
        if (host == null) {
            mView.getShareChannelsUserSuccess(Collections.<ShareChannelInfo>emptyList());
            mView.hiddenProgressDialog();
            return;
        }
        final List<Channel> allChannels = host.getChannels();
        //设备包含的信息
        final List<ShareChannelInfo> shareChannelInfos = new ArrayList<>(); // 最终显示的数据
        if (allChannels == null || allChannels.size() == 0) {
            mView.getShareChannelsUserSuccess(Collections.<ShareChannelInfo>emptyList());
            mView.hiddenProgressDialog();
            return;
        }
        // Maps each channel id, which appears as iotId in binding replies, to its entry; entries
        // start with only the Channel set and gain users as replies arrive.
        final Map<String, ShareChannelInfo> mapChannel = new HashMap<>();
        for (int i = 0; i < allChannels.size(); i++) {
            ShareChannelInfo shareChannel = new ShareChannelInfo();
            if (allChannels.get(i) == null) {
                continue;
            }
            shareChannel.setChannel(allChannels.get(i));
            mapChannel.put(allChannels.get(i).getStrId(), shareChannel);
        }
        // 通道的分享人列表
        shareChannels = 0;
        // Runs on the io scheduler and delivers on the main thread; the handlers check mView
        // before touching the view.
        Observable.create(new ObservableOnSubscribe<List<ShareChannelInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<ShareChannelInfo>> emitter) throws Exception {
                //接口回调
                SMMyShareContract.OnBindSuccessCallBack onBindSuccessCallBack = new SMMyShareContract.OnBindSuccessCallBack() {

                    @Override
                    public void onGetBindListSuccess(List<ShareChannelInfo> shareChannelInfos) {
                        // The emitted list is the same shareChannelInfos object that
                        // checkAliResult filled, and onNext reads it directly.
                        emitter.onNext(shareChannelInfos);
                        emitter.onComplete();
                    }

                    @Override
                    public void onGetBindListFail() {
                        emitter.onError(new Throwable());
                        emitter.onComplete();
                    }
                };
                for (int i = 0; i < allChannels.size(); i++) {
                    try {
                        // A 20 ms pause on the io thread spaces out the per-channel requests, so
                        // 16 channels take about 320 ms just to issue.
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    final Channel channel = allChannels.get(i);
                    if (channel == null) {
                        continue;
                    }
                    TDDataSDK.getInstance().getListBindingWithIotId(channel.getStrId(), new TDSDKListener.TDGetShareChannelsUserCallBack() {
                        @Override
                        public void onSuccess(JSONArray jsonArray) {
                            // An empty reply still counts as an answered channel but adds no
                            // users.
                            if (jsonArray == null || jsonArray.length() <= 0) {
                                shareChannels++;
                                checkAliResult(allChannels, shareChannelInfos, mapChannel, onBindSuccessCallBack);
                                return;
                            }
                            List<User> list = new ArrayList<>();
                            ShareChannelInfo shareChannelInfo = null;
                            for (int ia = 0; ia < jsonArray.length(); ia++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(ia);
                                if (jsonObject == null) {
                                    continue;
                                }
                                String identityId = jsonObject.optString("identityId");
                                String identityAlias = jsonObject.optString("identityAlias");
                                if (!TextUtils.isEmpty(identityAlias) && identityAlias.contains("_") && !identityAlias.contains("@")) {
                                    int lastIndex = identityAlias.lastIndexOf("_");
                                    identityAlias = identityAlias.substring(0, lastIndex) + identityAlias.substring(lastIndex).replace("_", "@");
                                }
                                String iotId = jsonObject.optString("iotId");
                                //通道如果是自己 的 ，就不显示在分享人中
                                int owned = jsonObject.optInt("owned");
                                String deviceName;
                                // The host is looked up again for each element, so elements are
                                // skipped if the host is gone by then.
                                Host host = TDDataSDK.getInstance().getHostById(mHostId);
                                if (TextUtils.isEmpty(iotId) || host == null) {
                                    continue;
                                }
                                // Elements are matched to an entry by iotId, and ids not in the
                                // map are skipped.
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
                                // 单通道互联网视频服务器与其它多通道类型一致
                                if (host.getiDevTypeId() != TDEnumeration.DevType.NetVideoServer.getValue() && allChannels.size() < 2) {
                                    //单通道设备 单独处理
                                    if (iotId.equals(channel.getStrId()) && owned == 0) {
                                        // Single-channel devices other than NetVideoServer always
                                        // get channel number 1. Only non-owned bindings (owned ==
                                        // 0) on this channel's id become users, and the alias
                                        // fills the phone, email and user name alike.
                                        User user = new User();
                                        user.setStrId(identityId);
                                        user.setPhoneNum(identityAlias);
                                        user.setEmail(identityAlias);
                                        user.setUserName(identityAlias);
                                        list.add(user);
                                        shareChannelInfo.setChannelId(iotId);
                                        shareChannelInfo.setChannelNum(1);
                                        shareChannelInfo.setChannelName(channelName);
                                    } else {
                                        continue;
                                    }
                                } else {
                                    // Multi-channel devices and NetVideoServer need deviceName to
                                    // derive the channel number, so elements without it are
                                    // skipped.
                                    deviceName = jsonObject.optString("deviceName");
                                    if (deviceName == null || deviceName.equals("")) {
                                        continue;
                                    }

                                    // Per-channel number comes from the part of deviceName after
                                    // the first "_", with a leading "0x"/"0X" removed, read as
                                    // hex. For example "dev_0x1F" gives 31 and "dev_0A" gives 10.
                                    // If there is no "_", the whole name is parsed. Unparsable text
                                    // gives channel number 0.
                                    int channelNum;
                                    try {
                                        channelNum = Integer.parseInt(deviceName.substring(deviceName.indexOf("_") + 1).replaceAll("^0[x|X]", ""), 16);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        channelNum = 0;
                                    }
                                    // Same user rule as the single-channel case, except that the
                                    // channel number comes from deviceName.
                                    if (iotId.equals(channel.getStrId()) && owned == 0) {
                                        User user = new User();
                                        user.setStrId(identityId);
                                        user.setPhoneNum(identityAlias);
                                        user.setEmail(identityAlias);
                                        user.setUserName(identityAlias);
                                        list.add(user);
                                        shareChannelInfo.setChannelId(iotId);
                                        shareChannelInfo.setChannelNum(channelNum);
                                        shareChannelInfo.setChannelName(channelName);
                                    } else {
                                        continue;
                                    }
                                }
                            }
                            // shareChannelInfo is the entry looked up for the last processed
                            // element; null means no element matched a known channel.
                            if (shareChannelInfo == null) {
                                BCLLog.e("shareChannelInfo == null");
                                return;
                            }
                            Channel channel = shareChannelInfo.getChannel();
                            if (channel == null) {
                                BCLLog.e("channel == null");
                                return;
                            }
                            // 有通道分享
                            if (list.size() > 0) {
                                // Only a channel with at least one user gets a user list and is
                                // added; the entry is stored again under its channel id, so
                                // checkAliResult finds it.
                                shareChannelInfo.setShareUserArray(list);
                                shareChannelInfos.add(shareChannelInfo);
                                mapChannel.put(channel.getStrId(), shareChannelInfo);
                            }

                            // The counter is incremented only after this channel's users are
                            // stored, so the final checkAliResult call includes them.
                            shareChannels++;
                            checkAliResult(allChannels, shareChannelInfos, mapChannel, onBindSuccessCallBack);
                        }

                        @Override
                        public void onError(int errorCode) {
                            // Errors count as answered channels too, so one failing channel does
                            // not stop the others from being assembled.
                            shareChannels++;
                            checkAliResult(allChannels, shareChannelInfos, mapChannel, onBindSuccessCallBack);
                        }
                    });
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ShareChannelInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<ShareChannelInfo> channelInfos) {
                        // Both branches use the list just emitted. With share extensions,
                        // getActiveSimple shows its own dialog and delivers later, while this
                        // handler hides the dialog right after the call.
                        if (mView != null) {

                            //是否支持分享扩展功能
                            if (ShareExtensionUtils.isAppSupportShareExtension(mContext) &&
                                    ShareExtensionUtils.isDeviceSupportShareExtension(host, mContext)) {
                                getActiveSimple(shareChannelInfos);
                            } else {
                                mView.getShareChannelsUserSuccess(shareChannelInfos);
                            }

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
     * Does nothing until shareChannels equals the number of channels; with 4 channels, the first
     * three replies pass through and the fourth triggers the assembly. It then rebuilds
     * shareChannelInfos in host channel order from mapChannel, keeping entries whose user list is
     * set. It reports success with that list, or failure when none remain or the map is empty.
     */
    private void checkAliResult(final List<Channel> allChannels, final List<ShareChannelInfo> shareChannelInfos, final Map<String, ShareChannelInfo> mapChannel, final SMMyShareContract.OnBindSuccessCallBack onBindSuccessCallBack) {
        if (allChannels == null || shareChannelInfos == null || mapChannel == null) {
            BCLLog.e("allChannels == null || shareChannelInfos == null || mapChannel == null");
            return;
        }
        if (shareChannels == allChannels.size()) {
            // Cleared first because onSuccess also adds entries directly; rebuilding from the map
            // drops those duplicates and restores host channel order.
            shareChannelInfos.clear();
            if (mapChannel.size() == 0 || allChannels.size() == 0) {
                if (onBindSuccessCallBack != null) {
                    onBindSuccessCallBack.onGetBindListFail();
                }
            } else {
                for (Channel channel : allChannels) {
                    if (channel == null) {
                        continue;
                    }
                    ShareChannelInfo shareChannelInfo = mapChannel.get(channel.getStrId());
                    if (shareChannelInfo != null && shareChannelInfo.getShareUserArray() != null) {
                        //过滤掉没有分享人的通道
                        shareChannelInfos.add(shareChannelInfo);
                    }
                }
                if (shareChannelInfos.size() == 0) {
                    if (onBindSuccessCallBack != null) {
                        onBindSuccessCallBack.onGetBindListFail();
                    }
                } else {
                    if (onBindSuccessCallBack != null) {
                        onBindSuccessCallBack.onGetBindListSuccess(shareChannelInfos);
                    }
                }
            }
        }
    }

    /**
     * Asks the model for SHARE_CHANNEL extension records for the given channels and copies the
     * maxUser, sameTime and endTime values onto the matching entries, then delivers the same list.
     * The request body is a JSON array string of channel ids, such as ["id1","id2"], and entries
     * without a Channel are left out of it. On failure the list is still delivered as it was,
     * followed by a toast.
     */
    @Override
    public void getActiveSimple(final List<ShareChannelInfo> shareChannelInfos) {
        if (mView == null || mContext == null || model == null) {
            return;
        }
        mView.showMyProgressDialog();
        // Request headers are built by PayParamUtils from the current context.
        Map<String, String> headerMap = PayParamUtils.getPayHeader(mContext);
        JSONArray array = new JSONArray();
        if (shareChannelInfos != null && !shareChannelInfos.isEmpty()) {
            for (ShareChannelInfo shareChannelInfo : shareChannelInfos) {
                if (shareChannelInfo == null || shareChannelInfo.getChannel() == null) {
                    continue;
                }
                array.put(shareChannelInfo.getChannel().getStrId());
            }
        }
        model.getActive("SHARE_CHANNEL", headerMap, array.toString(), new SMMyShareContract.SMMyShareListener() {
            @Override
            public void getActiveSuccess(ResponseActive responseActive) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();

                // 处理返回信息
                ArrayList<ResponseActive.ContentBean> contentBeanArrayList = responseActive.getContent();
                if (contentBeanArrayList != null) {

                    for (int i = 0; i < contentBeanArrayList.size(); i++) {
                        if (contentBeanArrayList.get(i) == null) {
                            continue;
                        }
                        ResponseActive.ContentBean.ExtBean extBean = contentBeanArrayList.get(i).getExt();
                        if (extBean == null) {
                            continue;
                        }
                        if (shareChannelInfos == null || shareChannelInfos.isEmpty()) {
                            continue;
                        }
                        // Records whose expired value is 0 are skipped, so only records with a
                        // non-zero value set capacity.
                        if (extBean.getExpired() == 0) {
                            continue;
                        }

                        final int size = shareChannelInfos.size();
                        for (int j = 0; j < size; j++) {
                            final ShareChannelInfo shareChannelInfo = shareChannelInfos.get(j);
                            // Records are matched to entries by deviceId against the channel id.
                            // Every entry and its getChannel() must be non-null here, and entries
                            // without a match keep the capacity they already had.
                            if (extBean.getDeviceId().equals(shareChannelInfo.getChannel().getStrId())) {
                                shareChannelInfo.setCapacity(true);
                                shareChannelInfo.setShareUpperLimit(extBean.getMaxUser());
                                shareChannelInfo.setSameSee(extBean.getSameTime());
                                shareChannelInfo.setEndTime(extBean.getEndTime());
                            }
                        }
                    }
                }
                mView.getShareChannelsUserSuccess(shareChannelInfos);
            }


            @Override
            public void onClickSetAuth(String channelId, List<DisShareChannel> list, String shareDays) {

            }

            @Override
            public void getActiveFail(int errorCode) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                if (shareChannelInfos != null) {
                    mView.getShareChannelsUserSuccess(shareChannelInfos);
                }
                // -1 shows a fixed fetch-failed message; any other code is passed to
                // BCLStringUtils.getString as it is.
                if (errorCode == -1) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_get_shareinfo_fail));
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(errorCode));
                }
            }
        });

    }

    /**
     * 设备是否已经分享到微信
     */
    @Override
    public void checkDeviceHasSharedToWechat(final Host host) {
        // host must be non-null, since getChannels() is called on it; a null channel list returns
        // without showing the dialog or reporting a result.
        if (mView == null) {
            return;
        }
        if (host.getChannels() == null) {
            return;
        }

        mView.showMyProgressDialog();
        getWechatShareInfo(host, host.getChannels());
    }

    /**
     * Queries WeChat share info for every channel concurrently and reports true to
     * weChatShareCheckResult when at least one channel has a share id. The inner observables never
     * emit; they only complete, and the count is kept in the SDK callbacks. For 3 channels with
     * share ids "", "null" and "abc", count is 1 and the result is true. An empty channel list
     * completes at once with false.
     */
    public void getWechatShareInfo(final Host host, final List<Channel> channels) {
        // A one-element array, so the anonymous callbacks can change the counter through a final
        // reference.
        final int[] count = {0};
        Observable.fromIterable(channels)
                .flatMap(new Function<Channel, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(final Channel channel) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                                if (emitter == null) {
                                    return;
                                }
                                if (host != null && channel != null) {
                                    // Each channel is identified to the SDK by the host id and the
                                    // channel number iNum.
                                    TDDataSDK.getInstance().getShareInfo(host.getStrId(), channel.getiNum(), new TDSDKListener.TDShareWeChatCallBack() {
                                        @Override
                                        public void onSuccess(int nStatusId, ShareWechatBean shareWechatBean) {
                                            if (mView == null) {
                                                BCLLog.e("mView == null");
                                                return;
                                            }
                                            // Each channel reply hides the dialog, so it
                                            // disappears with the first reply.
                                            mView.hiddenProgressDialog();
                                            if (shareWechatBean == null) {
                                                BCLLog.e("shareWechatBean == null");
                                                emitter.onComplete();
                                                return;
                                            }
                                            String shareId = shareWechatBean.getShareId();
                                            // The literal string "null" is treated like an empty
                                            // id.
                                            if (!TextUtils.isEmpty(shareId) && !TextUtils.equals(shareId, "null")) {
                                                count[0] += 1;
                                            }
                                            emitter.onComplete();
                                        }

                                        @Override
                                        public void onError(int i) {
                                            if (mView == null) {
                                                BCLLog.e("mView == null");
                                                return;
                                            }
                                            mView.hiddenProgressDialog();
                                            emitter.onComplete();
                                        }
                                    });
                                } else {
                                    emitter.onComplete();
                                }

                            }
                        }).subscribeOn(Schedulers.computation());

                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    // Any error in the stream reports false.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mView == null) {
                            return;
                        }
                        mView.hiddenProgressDialog();
                        mView.weChatShareCheckResult(false);
                    }
                })
                .doOnComplete(new Action() {
                    // Runs after every inner observable has completed, so count holds the full
                    // total by then.
                    @Override
                    public void run() throws Exception {
                        if (mView == null) {
                            return;
                        }
                        mView.hiddenProgressDialog();
                        mView.weChatShareCheckResult(count[0] > 0);
                    }
                })
                .subscribe();
    }

    /**
     * 获取微信分享id
     */

    public Observable<Boolean> getWechatShareInfo(final Host host, final Channel channel) {

        // Single-channel form: a cold Observable that queries the SDK only when subscribed and
        // emits true when the share id is non-empty and not "null". No scheduler is set here; the
        // subscriber chooses one.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                if (host != null && channel != null) {
                    TDDataSDK.getInstance().getShareInfo(host.getStrId(), channel.getiNum(), new TDSDKListener.TDShareWeChatCallBack() {
                        @Override
                        public void onSuccess(int nStatusId, ShareWechatBean shareWechatBean) {
                            if (mView == null) {
                                BCLLog.e("mView == null");
                                return;
                            }

                            mView.hiddenProgressDialog();
                            if (shareWechatBean == null) {
                                BCLLog.e("shareWechatBean == null");
                                emitter.onNext(false);
                                emitter.onComplete();
                                return;
                            }
                            String shareId = shareWechatBean.getShareId();
                            if (!TextUtils.isEmpty(shareId) && !TextUtils.equals(shareId, "null")) {
                                emitter.onNext(true);
                            } else {
                                emitter.onNext(false);
                            }
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(int i) {
                            if (mView == null) {
                                BCLLog.e("mView == null");
                                return;
                            }
                            mView.hiddenProgressDialog();
                            // SDK errors emit false instead of an error signal.
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    });
                } else {
                    // A null host or channel emits false without contacting the SDK.
                    emitter.onNext(false);
                    emitter.onComplete();
                }

            }
        });
    }

    /**
     * Disposes the pending icon request and drops the view; other requests keep running, and their
     * callbacks return early through their mView checks.
     */
    @Override
    public void onDetach() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        mView = null;
    }

    /**
     * getShareChannelsUser's callbacks use this to skip all work after onDetach.
     */
    @Override
    public boolean isViewAttach() {
        return mView != null;
    }
}
