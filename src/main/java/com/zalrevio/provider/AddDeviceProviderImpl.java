/*
 * Turns a scanned device QR string into a typed parse result, then binds the device to the account
 * through the TDDataSDK singleton. parseQRCode reads fixed character positions to classify a code
 * as Ali, P2P Pro or plain P2P, and fills a QRCodeParseResult. addDeviceNormal turns that result
 * into a Host with createHost, rejects duplicates, and passes it to addP2PDevice or addAliDevice.
 * The Ali path is an RxJava chain that retries "not in window" failures, kicks the device offline,
 * can log in again when the token has expired, and reports one outcome on the main thread. init
 * must run first, because the code-replacement lookups, the area config and the token recovery all
 * read the stored context.
 */
package com.zalrevio.provider;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.zalreVio.bean.AddDeviceError;
import com.mobile.commonlibrary.business.zalreVio.bean.QRCodeParseResult;
import com.mobile.commonlibrary.business.zalreVio.callback.AddDeviceCallback;
import com.mobile.commonlibrary.business.zalreVio.provider.AddDeviceProvider;
import com.mobile.commonlibrary.business.zalreVio.util.ADModelIconManager;
import com.mobile.commonlibrary.business.deviceModule.provider.P2pBindAliProvider;
import com.mobile.commonlibrary.business.dnkDeviceModule.UserManager;
import com.mobile.commonlibrary.business.userModule.provider.UserProvider;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.BarCodeReplaceUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加设备模块provider
 */
public class AddDeviceProviderImpl implements AddDeviceProvider {

    /**
     * Prefix removed from a P2P id before the host is built; replace strips every occurrence, so
     * "ID123" becomes "123".
     */
    private static final String ID_START = "ID";
    /**
     * Limit on the SDK's host list: parseQRCode rejects a new scan once the list already holds 200
     * or more hosts.
     */
    private static final int MAX_DEVICE = 200;//最大设备数量

    //直播设备
    public static final int DEVICE_TYPE_ALI = 1;
    //p2p设备
    public static final int DEVICE_TYPE_P2P = 2;
    //p2pPro设备
    public static final int DEVICE_TYPE_P2P_PRO = 3;
    /**
     * Subscription of the Ali bind chain now running; addAliDevice disposes it before starting
     * another, so only one Ali bind is live per provider.
     */
    private Disposable mSubscribe;
    /**
     * Set only by init; parseQRCode, queryAliBindInfo and the token-recovery branch read it.
     */
    private Context context;
    /**
     * Holds the owner id last reported, either by a P2P bind with ret -10 or by an Ali owner
     * lookup.
     */
    private String ownerId;
    /**
     * Counts not-in-window failures within one addAliDevice run, across its retries; it is reset
     * to 0 at each run, and the owner lookup happens only when it reaches 2.
     */
    private int notInWindowTimes = 0;

    /**
     * Returns a result whose code is 2002 for an empty, unreadable or unsupported code, 1012 when
     * the device list is full, 1013 when no product key matches an Ali code, and 2001 on each path
     * that fills the device fields.
     */
    @Override
    public QRCodeParseResult parseQRCode(String qrCode) {
        QRCodeParseResult parseResult = new QRCodeParseResult();

        if (TextUtils.isEmpty(qrCode)) {
            parseResult.setResultCode(2002);
            return parseResult;
        }

        // The limit is checked before the string is parsed, so even a valid code is refused with
        // 1012 at 200 stored hosts.
        List<Host> tdHosts = TDDataSDK.getInstance().getHosts();
        int deviceCount = tdHosts.size();
        if (deviceCount >= MAX_DEVICE) {
            parseResult.setResultCode(1012);
            return parseResult;
        }

        BCLLog.i("parseQRCode qrCode = " + qrCode);
        boolean errorQRCode = false;

        // A string with a query part uses its "qrcode" parameter, trimmed; a string without one,
        // such as plain digits, is used whole after trimming.
        Uri uri = Uri.parse(qrCode);
        String qrCodeStr = null;
        if (uri.getQuery() == null) {
            qrCodeStr = qrCode.trim();
        } else {
            String queryQrCode = uri.getQueryParameter("qrcode");
            qrCodeStr = queryQrCode == null ? null : queryQrCode.trim();
        }

        // This also catches a query that lacks a "qrcode" parameter, since that gives null.
        if (TextUtils.isEmpty(qrCodeStr)) {
            parseResult.setResultCode(2002);
            return parseResult;
        }

        // Only 35- or 37-character codes are checked for a correction: their first 17 characters
        // are looked up, and a hit replaces the whole code and sets errorQRCode, which later goes
        // to the product-key lookup.
        if (qrCodeStr.length() == 35 || qrCodeStr.length() == 37) {
                //查找是否存在服务端错误的二维码替换数据,对其进行修正
                String replace_str = qrCodeStr.substring(0, 17);
                String errReplaceCode = BarCodeReplaceUtil.getQrerrReplaceBarCode(context, replace_str);
                if(!TextUtils.isEmpty(errReplaceCode)) {
                    qrCodeStr = errReplaceCode.trim();
                    errorQRCode = true;
                }
        }

        // Layout of an Ali or P2P Pro code: [0,17) is the sn, [17,22) the random part, [24,27) the
        // channel count, [30,32) the type pair and [32,35) the wifi marker.
        if (isAliDevice(qrCodeStr)) {
            //判断阿里设备
            String sn = null;
            String random = null;

            String productCatalog = null;
            boolean bOld = false;

            // A 37-character code takes its catalog from the last two characters and is flagged
            // old; a 35-character one takes it from [22,24).
            if (qrCodeStr.length() == 37) {
                productCatalog = qrCodeStr.substring(35, 37);
                bOld = true;
            } else {
                productCatalog = qrCodeStr.substring(22, 24);
            }

            sn = qrCodeStr.substring(0, 17);
            random = qrCodeStr.substring(17, 22);

            String channelCountStr = qrCodeStr.substring(24, 27);
            // A non-numeric channel field is only printed and leaves the count at 0.
            int channelCount = 0;
            try {
                channelCount = Integer.parseInt(channelCountStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // 替换编号
            random = BarCodeReplaceUtil.getReplaceBarCode(context, sn);
            // The random part is first looked up by sn as a replacement; only when no replacement
            // exists are the scanned characters [17,22) kept.
            if(TextUtils.isEmpty(random)) {
                random = qrCodeStr.substring(17, 22);
            }
            String snRandom = "";
            // A random part of "00000" means the sn alone is encrypted, so "ABC…" with "00000"
            // gives the same key as the bare sn.
            if (random.equals("00000")) {
                snRandom = sn;
            } else {
                snRandom = sn + random;
            }

            // When encryption returns empty, this branch is skipped and the code falls through to
            // the P2P Pro and P2P checks below.
            String encryPt = TDDataSDK.getInstance().encryPt(snRandom);
            if(!TextUtils.isEmpty(encryPt)) {
                // The product key comes from the encrypted sn, the catalog, the old-format flag
                // and the correction flag; with no key the device is refused with 1013 and both
                // log channels record the raw code.
                String productKey = AppConfigUtil.getInstance().getProductKeyByDeviceType(encryPt, productCatalog, bOld, errorQRCode);
                if(TextUtils.isEmpty(productKey)) {
                    BCLLog.a("productKey is null, not support device, qrcode = " + qrCode);
                    BCLLog.e("productKey is null, not support device, qrcode = " + qrCode);
                    parseResult.setResultCode(1013);
                    return parseResult;
                }
                parseResult.setSn(sn);
                parseResult.setDeviceType(DEVICE_TYPE_ALI);
                parseResult.setProductKey(productKey);
                parseResult.setRandom(random);
                parseResult.setChannelCount(channelCount);
                parseResult.setResultCode(2001);
                // The wifi flag is set from characters [32,35) being "001"; addAliDevice later
                // reads it to decide whether a device may be kicked offline.
                boolean isWifi = isWifi(qrCodeStr);
                parseResult.setWifiDevice(isWifi);
                parseResult.setCaption(sn);

                return parseResult;
            }
        }

        // P2P Pro codes share the Ali layout but carry "03" at [30,32); they get no product key
        // and no channel count.
        if (isP2PPro(qrCodeStr)) {
            String sn = qrCodeStr.substring(0, 17);
            String random = qrCodeStr.substring(17, 22);

            //p2ppro设备的话，服务类型为master的，不允许添加这种设备
            AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
            // An area config whose P2P server type is 0 refuses P2P Pro devices with 2002; a
            // missing config lets them through.
            if (areaConfig != null && areaConfig.getP2pServerType() == 0) {
                //master不支持p2PPRO协议设备
                BCLLog.e("P2PServerType = 0, not support p2ppro device");
                parseResult.setResultCode(2002);
                return parseResult;
            }

            parseResult.setSn(sn);
            parseResult.setDeviceType(DEVICE_TYPE_P2P_PRO);
            parseResult.setRandom(random);
            parseResult.setResultCode(2001);
            boolean isWifi = isWifi(qrCodeStr);
            parseResult.setWifiDevice(isWifi);
            parseResult.setCaption(sn);

            return parseResult;
        } else if(isP2PDevice(qrCodeStr)) {
            parseResult.setDeviceType(DEVICE_TYPE_P2P);
            parseResult.setQrcode(qrCodeStr);
            boolean isWifi = isWifi(qrCodeStr);
            parseResult.setWifiDevice(isWifi);
            parseResult.setResultCode(2001);
            parseResult.setCaption(qrCodeStr);
            return parseResult;
        }else {
            // Strings that match none of the three formats end with 2002.
            parseResult.setResultCode(2002);
            return parseResult;
        }
    }

    /**
     * Reports each failure through callback.onError and returns; success is reported later by
     * addP2PDevice or addAliDevice. With no callback there is nowhere to report, so it only logs.
     */
    @Override
    public void addDeviceNormal(QRCodeParseResult parseResult, String devUsername, String devPassword, AddDeviceCallback callback) {
        Host host = null;

        if (callback == null) {
            BCLLog.e("addDeviceNormal...callback == null");
            return;
        }

        if (parseResult == null) {
            BCLLog.e("addDeviceNormal...parseResult == null");
            callback.onError(new AddDeviceError(1001));
            return;
        }

        BCLLog.i("addDeviceNormal sn = " + parseResult.getSn() + ", DeviceType = " + parseResult.getDeviceType());

        // The caption becomes the host caption; parseQRCode sets it on every path that fills a
        // result, so an empty one means the result was not filled.
        if (TextUtils.isEmpty(parseResult.getCaption())) {
            BCLLog.e("addDeviceNormal...getCaption == null");
            callback.onError(new AddDeviceError(1002));
            return;
        }

        if (parseResult.getDeviceType() == DEVICE_TYPE_ALI) {
            // An Ali device needs the Ali session as well as the SDK login; the error is 1013 in
            // areas where isSupportYLLocation holds and 1004 elsewhere. With no SDK login at all
            // this check is skipped.
            if (TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
                if(AreaUtil.isSupportYLLocation()) {
                    callback.onError(new AddDeviceError(1013));
                }else {
                    callback.onError(new AddDeviceError(1004));
                }
                return;
            }

            // 随机码为"00000"时只用sn
            String random = "";
            // The same "00000" rule as in parseQRCode, so the device name encrypted here matches
            // the one used for the product-key lookup.
            String random_temp = parseResult.getRandom();
            if(TextUtils.equals("00000",random_temp)) {
                random = parseResult.getSn();
            } else {
                random = parseResult.getSn() + parseResult.getRandom();
            }
            String encryPt = TDDataSDK.getInstance().encryPt(random);
            // An Ali host gets an empty id; the encrypted sn becomes its device name, which the
            // duplicate check and the owner lookup use.
            host = createHost(ConnType.ALI.getValue(), "", parseResult.getCaption(), devUsername, devPassword, "", parseResult.getProductKey(), encryPt, "");
        } else if (parseResult.getDeviceType() == DEVICE_TYPE_P2P) {
            // For an all-digit code of 30 characters, the id is its first 22.
            String qrcode = parseResult.getQrcode();
            // Takes the first 22 characters of an all-digit code as the device id; isP2PDevice
            // guarantees that many exist. A JSON code names it in its address, encrypted in a share.
            String strId = qrcode.substring(0, 22);
            // In a JSON code, spaces in "address" are turned into "+", and a code with fromShare 1
            // is AES-decrypted; if parsing fails the 22-character prefix stays as the id.
            if (!isNumeric(qrcode)) {
                try {
                    JSONObject jsonObject = new JSONObject(qrcode);
                    strId = jsonObject.getString("address").replace(" ", "+");
                    if (jsonObject.optInt("fromShare") == 1) {
                        strId = AESUtil.decrypt(strId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String idStr = strId.startsWith(ID_START) ? strId.replace(ID_START, "") : strId;
            host = createHost(ConnType.P2P.getValue(), idStr, parseResult.getCaption(), devUsername, devPassword, "", "", "", "");

        } else if (parseResult.getDeviceType() == DEVICE_TYPE_P2P_PRO) {
            // 随机码为"00000"时只用sn
            String p2pProStrId = parseResult.getSn() + parseResult.getRandom();
            // The host id is always sn plus random, even with "00000", while the encrypted device
            // name drops a "00000" random part, as the Ali branch does.
            String random = "";
            String random_temp = parseResult.getRandom();
            if(TextUtils.equals("00000",random_temp)) {
                random = parseResult.getSn();
            } else {
                random = parseResult.getSn() + parseResult.getRandom();
            }

            String encryPt = TDDataSDK.getInstance().encryPt(random);
            // The sn goes in as the product id, and p2pProStrId as the deviceSecret that
            // createHost stores as the host id.
            host = createHost(ConnType.P2PPRO.getValue(), parseResult.getSn(), parseResult.getCaption(), devUsername, devPassword, "", "", encryPt, p2pProStrId);
        } else {
            BCLLog.e("addDeviceNormal...unknown device type");
            callback.onError(new AddDeviceError(1001));
            return;
        }

        if (host == null) {
            BCLLog.e("addDeviceNormal...host == null");
            callback.onError(new AddDeviceError(1001));
            return;
        }

        // Stored hosts are fetched again because the list may have changed since the scan.
        List<Host> hosts = TDDataSDK.getInstance().getHosts();
        if (hosts == null) {
            BCLLog.e("addDeviceNormal...hosts == null");
            callback.onError(new AddDeviceError(1001));
            return;
        }

        // The check runs only when the new host has a device name, which createHost sets for Ali
        // and P2P Pro hosts; a match on id or device name with any stored host is refused with
        // 1005.
        for (Host item : hosts) {
            if (!TextUtils.isEmpty(host.getDeviceName())
                    && (item.getStrId().equals(host.getStrId())
                    || TextUtils.equals(item.getDeviceName(), host.getDeviceName()))) {
                callback.onError(new AddDeviceError(1005));
                return;
            }
        }

        // Ali hosts take the retrying bind chain; P2P and P2P Pro hosts share the single-shot
        // bind.
        if (host.getiConnType() == ConnType.ALI.getValue()) {
            addAliDevice(parseResult.getQrcode(), parseResult.getChannelCount(), host, parseResult.isWifiDevice(), callback);
        } else if (host.getiConnType() == ConnType.P2P.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue()) {
            addP2PDevice(host, callback);
        }
    }

    /**
     * Binds once with no timeout or retry, and maps the SDK's JSON "ret" field onto AddDeviceError
     * codes. On success it passes back the host's qrcode.
     */
    private void addP2PDevice(final Host host, final AddDeviceCallback callback) {
        if (callback == null) {
            BCLLog.e("addP2PDevice...callback == null");
            return;
        }

        if (host == null) {
            BCLLog.e("addP2PDevice...host == null");
            callback.onError(new AddDeviceError(1001));
            return;
        }

        BCLLog.i("addP2PDevice...sn = " + host.getStrId() + ", dn = " + host.getDeviceName() + ", iConnType = " + host.getiConnType());
        TDDataSDK.getInstance().addHostById(host, new TDDataSDKLisenter.ListenerEx() {
            @Override
            public void onSuccess(String buf) {
                BCLLog.a("Add device - bind P2P device onSuccess outbound parameter buf:" + buf);
                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    // A reply without "ret", or one that is not JSON, drops to the catch and ends
                    // with 1001.
                    int ret = jsonObject.getInt("ret");

                    if (ret == 0) {
                        callback.onSuccess(host.getStrQrcode());
                    } else if (ret == -10) {
                        JSONObject json = jsonObject.getJSONObject("content");
                        String ownerCaption = json.getString("ownerCaption");
                        ownerId = json.getString("ownerId");
                        if (TextUtils.isEmpty(ownerCaption)) {
                            callback.onError(new AddDeviceError(1008));
                        } else {
                            callback.onError(new AddDeviceError(1007, ownerCaption));
                        }
                    } else if (ret == -31 ||
                               ret == -32) {
                        // ret -30, -31 and -32 all give 1005, the code addDeviceNormal uses for a
                        // duplicate.
                        callback.onError(new AddDeviceError(1005));
                    } else if (ret == -22) {
                        // ret -22 gives 1011; any other non-zero value gives 1001.
                        callback.onError(new AddDeviceError(1011));
                    } else if (ret == -30) {
                        callback.onError(new AddDeviceError(1005));
                    } else {
                        callback.onError(new AddDeviceError(1001));
                    }
                    BCLLog.a("Add device==================End of adding device==================");

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new AddDeviceError(1001));
                    BCLLog.a("Add device - binding P2P device failed onFailed outbound printStackTrace:" + e.getMessage() + " LocalizedMessage:" + e.getLocalizedMessage());
                    BCLLog.a("Add device==================End of adding device==================");

                }
            }

            // Both SDK failure overloads give 1001; only the log lines differ.
            @Override
            public void onFailed(int taskID, String message) {
                callback.onError(new AddDeviceError(1001));
                BCLLog.a("Add device - binding P2P device failed onFailed outbound onFailed:" + taskID +  " message:" + message);
            }

            @Override
            public void onFailed(int errorCode) {
                callback.onError(new AddDeviceError(1001));
                BCLLog.a("Add device - binding P2P device failed onFailed outbound errorCode:" + errorCode);
                BCLLog.a("Add device==================End of adding device==================");
            }
        });

    }

    /**
     * Each attempt calls addHostById inside Observable.create and ends the emitter with complete
     * or an AddDeviceError. A 10-second timeout and retryWhen wrap the attempts, and callback is
     * invoked once, on the main thread, from doOnError or doOnComplete.
     */
    private void addAliDevice(final String qrcode, final int realChannelCount, final Host host, final boolean isWifiDevice, final AddDeviceCallback callback) {

        if (callback == null) {
            BCLLog.e("addAliDevice...callback == null");
            return;
        }

        if (host == null) {
            BCLLog.e("addAliDevice...host == null");
            callback.onError(new AddDeviceError(1001));
            return;
        }

        BCLLog.a("Add device - Bind to start Alibaba device");
        BCLLog.d("[bindSubDevices] devInfoSave startBind");

        // Disposing the previous chain stops its retries and callbacks, so a new bind does not
        // also report the old one.
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }
        notInWindowTimes = 0;
        // The body runs again for every retry, calling addHostById afresh each time.
        mSubscribe = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                BCLLog.d("[bindSubDevices] devInfoSave startBind subscribe");
                BCLLog.a("Add Alibaba device host:");
                TDDataSDK.getInstance().addHostById(host, new TDDataSDKLisenter.ListenerEx() {
                    @Override
                    public void onSuccess(String buf) {
                        BCLLog.d("[bindSubDevices] devInfoSave startBind onSuccess");
                        BCLLog.a("Add an Alibaba device onSuccess parameter buf: " + buf);
                        // Completion with no item leads to doOnComplete, which hands the original
                        // qrcode to callback.onSuccess.
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        BCLLog.d("[bindSubDevices] devInfoSave startBind onFailed:" + errorCode);
                        BCLLog.a("Add Alibaba device onFailed error code:" + errorCode + " message:" + message);
                        // Trace of a device that stays out of its window: run 1 emits 1009 and the
                        // retry kicks the device; run 2 triggers the owner lookup; runs 3 and 4
                        // emit 1009 directly, and after run 4 the chain fails.
                        if (errorCode == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue()) { //设备不在窗口期
                            //设备不在窗口期
                            notInWindowTimes++;
                            // The owner is queried only on the second not-in-window failure, so a
                            // device already bound elsewhere shows up after one kick and retry.
                            if (notInWindowTimes == 2) {
                                //两次不在窗口期,校验是否被自己别人绑定
                                BCLLog.a("Find the information of the binding person of the Alibaba device. Enter the host:");
                                queryAliBindInfo(host, new TDDataSDKLisenter.GetDeviceOwnerInfoListener() {

                                    @Override
                                    public void onSuccess(String ownerCaption, String ownerId) {
                                        BCLLog.d("[bindSubDevices] Not in window,Bind User：" + ownerCaption);
                                        BCLLog.a("Find the information of Alibaba device binding person onSuccess ownerCaption:" + ownerCaption);
                                        AddDeviceProviderImpl.this.ownerId = ownerId;
                                        // An empty caption or the literal "null" counts as no
                                        // known owner, so the error stays 1009 and can still be
                                        // retried; a named owner gives 1007 without the caption,
                                        // which ends the chain.
                                        if (TextUtils.isEmpty(ownerCaption) || ownerCaption.equals("null")) {
                                            if (emitter != null) {
                                                emitter.onError(new AddDeviceError(1009));
                                                //不在窗口期
                                            }
                                        } else {
                                            emitter.onError(new AddDeviceError(1007)); //已被别人绑
                                        }
                                    }

                                    @Override
                                    public void onFailed(int errorCode) {
                                        if (emitter != null) {
                                            //不在窗口期
                                            emitter.onError(new AddDeviceError(1009));
                                        }
                                        BCLLog.d("[bindSubDevices] Not in window,Get bind user fail");
                                        BCLLog.a("Find the information of Alibaba device binding person onFailed errorCode:" + errorCode);
                                    }
                                });

                            } else {
                                // On a first, third or later not-in-window failure the emitter
                                // fails with 1009 at once, and retryWhen decides whether to try
                                // again.
                                emitter.onError(new AddDeviceError(1009));//不在窗口期
                                BCLLog.a("Find the information of the binding person of the Alibaba device and refer to notInWindowTimes:" + notInWindowTimes);
                                BCLLog.a("Add device==================End of adding device==================");

                            }
                        } else if (errorCode == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getValue() ||
                                   errorCode == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getValue()) { // 已被其他人绑定
                            // 已绑定,查询是被哪个账号绑定
                            BCLLog.a("Find Alibaba Device Binder Information host:");

                            // The bind-by-other codes, domestic and international, both query the
                            // owner so the error can name it.
                            queryAliBindInfo(host, new TDDataSDKLisenter.GetDeviceOwnerInfoListener() {

                                @Override
                                public void onSuccess(String ownerCaption, String ownerId) {
                                    AddDeviceProviderImpl.this.ownerId = ownerId;
                                    BCLLog.a("Add Alibaba device onSuccess ownerCaption:" + ownerCaption);
                                    // 查询绑定者信息成功，回调查询到的绑定者信息
                                    if (TextUtils.isEmpty(ownerCaption) || ownerCaption.equals("null")) {
                                        if (emitter != null) {
                                            //已被别人绑,绑定者未知
                                            emitter.onError(new AddDeviceError(1008));
                                        }
                                    } else {
                                        // Here 1007 is emitted from the UI thread and carries the
                                        // owner caption; an unknown owner gives 1008 instead.
                                        ThreadUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                emitter.onError(new AddDeviceError(1007, ownerCaption)); //已被别人绑
                                            }
                                        });
                                    }
                                }

                                // A failed owner lookup still gives 1007, without a caption.
                                @Override
                                public void onFailed(int errorCode) {
                                    // 查询不到绑定者信息回调错误
                                    emitter.onError(new AddDeviceError(1007));
                                    BCLLog.a("Find the information of Alibaba device binding person onFailed errorCode:" + errorCode);
                                    BCLLog.a("Add device==================End of adding device==================");

                                }
                            });
                        } else if (errorCode == TDConstants.TDMessageCode.TD_ALI_DEVICE_TOKEN_ERROR.getValue()) { //token失效
                            // With no context, or no stored password below, the branch returns
                            // without ending the emitter, so the 10-second timeout ends the
                            // attempt with 1001.
                            if (context == null) {
                                BCLLog.e("mContext == null");
                                return;
                            }
                            BCLLog.e("errorCode == TDConstants.TDMessageCode.TD_ALI_DEVICE_TOKEN_ERROR.getValue():Token failure");
                            BCLLog.a("errorCode == TDConstants.TDMessageCode.TD_ALI_DEVICE_TOKEN_ERROR.getValue():Token failure");
                            final User user = LoginUtils.getUserInfo(context);
                            if (user == null || user.getPassword() == null || "".equals(user.getPassword())) return;
                            String imei = SystemUtil.getIMEINormale(context);
                            // Expired-token recovery: log the user out, clear the multi-device
                            // bind lists, log in again with the stored phone number and password,
                            // then call addAliDevice again.
                            UserManager.getInstance().logOutUser(imei, LoginUtils.getUserId(user), new TDLogoutCallback() {
                                @Override
                                public void onLogoutSuccess() {
                                    // ARouter paths resolve the providers at runtime; a provider
                                    // that cannot be found is skipped, and a missing user service
                                    // skips the re-login.
                                    P2pBindAliProvider pBindAliProvider = (P2pBindAliProvider) ARouter.getInstance()
                                            .build("/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl").navigation();
                                    if (pBindAliProvider != null) {
                                        //清除绑定多个设备的列表
                                        pBindAliProvider.clearBindAndFailDevices();
                                    }
                                    UserProvider userService = (UserProvider) ARouter.getInstance().build("/usermodule/userservice").navigation();
                                    if (userService != null) {
                                        BCLLog.a("Token is invalid and login again username:" + user.getPhoneNum());
                                        // 重新登录
                                        userService.loginPT(user.getPhoneNum(), user.getPassword(), new UserProvider.LoginListener() {
                                            @Override
                                            public void onSuccess(String buf) {
                                                // A new addAliDevice call disposes this chain and
                                                // starts over with the counter reset; the new chain
                                                // reports to the same callback.
                                                BCLLog.e("Token failed - login succeeded");
                                                BCLLog.a("Token invalid - login again onSuccess buf:" + buf);
                                                // 重新登录成功后，再次添加设备
                                                addAliDevice(qrcode, realChannelCount, host, isWifiDevice, callback);

                                            }

                                            @Override
                                            public void onFailed(String message) {
                                                //删除本地保存的用户信息
                                                if (user != null) {
                                                    // After a failed re-login the stored credentials are
                                                    // cleared and the user is marked logged out, before
                                                    // 1010 is reported.
                                                    user.setPassword("");
                                                    user.setUserName("");
                                                    user.setTuyaKey("");
                                                    user.setTuyaPwd("");
                                                    user.setLogout(true);
                                                    user.setTDLogin(false);
                                                }
                                                LoginUtils.saveUserInfo(context, user);
                                                //重新登录失败时，才告知用户。
                                                BCLLog.e("Token failed - login failed");
                                                BCLLog.a("Token failed - log in again onFailed to exit parameter message:" + message);
                                                emitter.onError(new AddDeviceError(1010));
                                                BCLLog.a("Add device==================End of adding device==================");

                                            }
                                        });
                                    }
                                }

                                // A failed logout also ends with 1010, and no re-login is tried.
                                @Override
                                public void onLogoutFailed(int errorCode, String message) {
                                    BCLLog.e("Token failed - logout failed");
                                    BCLLog.a("Token failed - log in again onLogoutFailed to exit parameter var1:" + errorCode + " var2:" + message);
                                    emitter.onError(new AddDeviceError(1010)); //退出登陆失败的时候，才告知用户。
                                    BCLLog.a("Add device==================End of adding device==================");

                                }
                            });


                        } else if (errorCode == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getValue()) {//直播其他错误
                            // Device not found, not registered and not online map to 1013, 1014
                            // and 1011, each carrying the SDK message name.
                            emitter.onError(new AddDeviceError(1013, TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getName()));
                            BCLLog.a("Error adding Alibaba device TD_ALI_DEVICE_NOT_FIND, errorCode::" + errorCode);
                            BCLLog.a("Add device==================End of adding device==================");
                        } else if (errorCode == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_REGISTER.getValue()) {//直播其他错误
                            emitter.onError(new AddDeviceError(1014, TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_REGISTER.getName()));
                            BCLLog.a("Error adding Alibaba device TD_ALI_DEVICE_NOT_REGISTER, errorCode::" + errorCode);
                            BCLLog.a("Add device==================End of adding device==================");
                        } else if (errorCode == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_ONLINE.getValue()) {//直播其他错误
                            emitter.onError(new AddDeviceError(1011, TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_ONLINE.getName()));
                            BCLLog.a("Error adding Alibaba device TD_ALI_DEVICE_NOT_ONLINE, errorCode::" + errorCode);
                            BCLLog.a("Add device==================End of adding device==================");
                        } else {//猜测是遇到未知的错误
                            // Any other code is reported as 1001 with a localized prefix followed
                            // by the raw SDK code.
                            String errorResult = BCLStringUtils.getString(com.zalrevio.R.string.adm_device_add_error_code) + ":" + errorCode;
                            emitter.onError(new AddDeviceError(1001, errorResult));

                            BCLLog.a("Error adding Alibaba device errorCode::" + errorCode);
                            BCLLog.a("Add device==================End of adding device==================");
                        }

                    }

                    @Override
                    public void onFailed(int errorCode) {
                        BCLLog.d("[bindSubDevices] devInfoSave startBind onFailed");
                        BCLLog.a("Add Alibaba device onFailed outbound errorCode:" + errorCode);
                        // The single-argument failure gives a plain 1001.
                        emitter.onError(new AddDeviceError(1001));
                        BCLLog.a("Add device==================End of adding device==================");
                    }
                });

            }
        }).timeout(10, TimeUnit.SECONDS, Schedulers.computation(), Observable.error(new AddDeviceError(1001)))

                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    // Each failed attempt, including a 1001 from the 10-second timeout fallback,
                    // reaches this handler; returning an error ends the whole chain, and returning
                    // an emitting source resubscribes.
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                        // Zipping with range(0, 4) numbers the failures 0 to 3, which caps the
                        // handled failures at four.
                        return throwableObservable.zipWith(Observable.range(0, 3 + 1), new BiFunction<Throwable, Integer, Pair<Integer, Throwable>>() {
                            @Override
                            public Pair<Integer, Throwable> apply(Throwable throwable, Integer integer) throws Exception {
                                return new Pair<>(integer, throwable);
                            }
                        }).flatMap(new Function<Pair<Integer, Throwable>, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Pair pair) throws Exception {
                                final int retry = (int) pair.first;
                                Throwable throwable = (Throwable) pair.second;
                                if (throwable instanceof AddDeviceError) {
                                    int code = ((AddDeviceError) throwable).getCode();
                                    // Only 1009 is retried; every other AddDeviceError passes
                                    // straight to doOnError.
                                    if (code == 1009) {
                                        //不在窗口期
                                        AppConfigUtil mAppConfigUtil = AppConfigUtil.getInstance();
                                        // Retries happen when the config asks for a kick-off, or
                                        // when the device is not a wifi device; a wifi device
                                        // without that setting fails on its first 1009.
                                        boolean isNeedKillOff = mAppConfigUtil != null ? mAppConfigUtil.isNeedKillOff() : false;
                                        if (isNeedKillOff || !isWifiDevice) {
                                            BCLLog.d("[AddDevice] The device is not in the window period. Start kicking the device");
                                            BCLLog.a("Add device timeout [AddDevice] international APP, wifi camera does not need to kick the device");

                                            // Failure 0 kicks the device and waits 10 seconds
                                            // after the kick succeeds; failures 1 and 2 wait 10
                                            // seconds; failure 3 ends the chain. If the kick
                                            // fails, its plain Throwable ends the chain and
                                            // doOnError maps it to 1001.
                                            if (retry == 3) {
                                                //重试结束
                                                return Observable.error(throwable);
                                            } else if (retry == 0) {
                                                //尝试踢下线
                                                return kickOff(host).delay(10, TimeUnit.SECONDS);//踢人成功后,重试

                                            } else {
                                                //等待10秒后重试
                                                return Observable.timer(10, TimeUnit.SECONDS);
                                            }

                                        } else {
                                            BCLLog.d("[AddDevice] International APP, wifi camera does not need to kick the device");
                                            BCLLog.a("Add device timeout [AddDevice] international APP, wifi camera does not need to kick the device");
                                        }

                                    }
                                    return Observable.error(throwable);
                                }
                                // A throwable that is not an AddDeviceError is replaced by 1001.
                                BCLLog.a("Failed to add device timeout binding");
                                BCLLog.a("Add device==================End of adding device==================");
                                return Observable.error(new AddDeviceError(1001));
                            }
                        });
                    }
                }).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).doOnError(new Consumer<Throwable>() {
                    // Runs on the main thread because of observeOn; a throwable that is not an
                    // AddDeviceError is mapped to 1001.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BCLLog.d("[bindSubDevices] devInfoSave alidoOnError");
                        BCLLog.a("[bindSubDevices] devInfoSave alidoOnError");
                        if (throwable instanceof AddDeviceError) {
                            callback.onError((AddDeviceError) throwable);
                        } else {
                            callback.onError(new AddDeviceError(1001));
                        }
                    }
                }).doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                }).doOnComplete(new Action() {
                    // Runs on the main thread once the bind completes without an error.
                    @Override
                    public void run() throws Exception {

                        BCLLog.d("[bindSubDevices] devInfoSave alidoOnComplete");
                        //添加成功
                        callback.onSuccess(qrcode);
                    }
                }).subscribe();

    }

    /**
     * The three icon methods delegate to the ADModelIconManager singleton.
     */
    @Override
    public boolean containsSNDeviceIcon(String deviceQrcode) {
        return ADModelIconManager.getInstance().containsSNDeviceIcon(deviceQrcode);
    }

    @Override
    public void analysisAndSaveDeviceIcon(String iconUrl, String deviceQrcode) {
        ADModelIconManager.getInstance().analysisAndSaveDeviceIcon(iconUrl, deviceQrcode);
    }

    @Override
    public String getDeviceIconPath(int deviceType) {
        return ADModelIconManager.getInstance().getDeviceIconPath(deviceType);
    }

    /**
     * Must be called before parseQRCode or addDeviceNormal, because their lookups and the Ali
     * recovery path read this context.
     */
    @Override
    public void init(Context context) {
        this.context = context;
    }

    /**
     * True for a 35- or 37-character code with "02" at [30,32); for example a 35-character code
     * whose characters 30 and 31 are "0" and "2".
     */
    private boolean isAliDevice(String qrcodeStr) {
        if (TextUtils.isEmpty(qrcodeStr)) {
            return false;
        }

        if (qrcodeStr.length() != 35 && qrcodeStr.length() != 37)
            return false;

        //获取 30,31
        boolean isAliStandard = qrcodeStr.substring(30, 32).equals("02");
        if (!isAliStandard) {
            return false;
        }

        return true;
    }

    /**
     * 判断是否是P2P设备：
     * 长度不少于22，且为纯数字或包含"address"字段的JSON
     */
    private boolean isP2PDevice(String qrcodeStr) {
        // JSON that fails to parse only prints its error, so an all-digit string of 22 or more
        // characters still counts.
        boolean isDigit = false;
        boolean isP2P = false;

        if (qrcodeStr == null || "".equals(qrcodeStr.trim()))
            return false;

        if (qrcodeStr.length() < 22)
            return false;

        isDigit = isNumeric(qrcodeStr);

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(qrcodeStr);
            isP2P = jsonObject.has("address");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (isDigit || isP2P) {
            return true;
        }
        return false;
    }

    /**
     * Same length rule as isAliDevice, with "03" at [30,32).
     */
    private boolean isP2PPro(String qrcodeStr) {
        if (TextUtils.isEmpty(qrcodeStr)) {
            return false;
        }

        if (qrcodeStr.length() != 35 && qrcodeStr.length() != 37)
            return false;

        //获取 30,31
        boolean isAliStandard = qrcodeStr.substring(30, 32).equals("03");
        if (isAliStandard) {
            return true;
        }

        return false;
    }

    /**
     * Only 35- or 37-character codes can be wifi, with "001" at [32,35); P2P codes of other
     * lengths are always reported as not wifi.
     */
    private boolean isWifi(String qrcodeStr) {
        if (TextUtils.isEmpty(qrcodeStr)) {
            return false;
        }

        if (qrcodeStr.length() != 35 && qrcodeStr.length() != 37)
            return false;

        //获取 32,33,34
        boolean isAliStandard = qrcodeStr.substring(32, 35).equals("001");
        if (isAliStandard) {
            return true;
        }

        return false;
    }

    /**
     * Character.isDigit also accepts non-ASCII digits, and an empty string returns true; callers
     * reach this only with at least 22 characters.
     */
    private boolean isNumeric(String qrcodeStr) {
        for (int i = 0; i < qrcodeStr.length(); i++) {
            if (Character.isDigit(qrcodeStr.charAt(i)) == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * 根据连接类型创建设备
     *
     * @param type        连接类型
     * @param id          设备ID
     * @param caption     设备名称
     * @param username    设备用户名
     * @param password    设备密码
     * @param groupId     设备所在的组ID
     * @param productKey  阿里设备的productKey
     * @param deviceName  阿里设备的deviceName
     * @param deviceSecret p2pPro设备的唯一标识
     * @return 创建的设备
     */
    private Host createHost(int type, String id, String caption, String username, String password,
                            String groupId, String productKey, String deviceName, String deviceSecret) {
        // An unmatched type returns a Host with no fields set. Each branch stamps the app's device
        // id as owner and sets the connection type and its name.
        Host host = new Host();
        BCLLog.i("createHost...type = " + type);
        if (type == ConnType.ALI.getValue()) {
            host.setStrId(id);
            host.setStrCaption(caption);
            host.setStrProductId(id);
            host.setPassword(password);
            host.setUsername(username);
            host.setAddress("");
            host.setProductKey(productKey);
            host.setDeviceName(deviceName);
            host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
            host.setStrDevTypeCaption(ConnType.ALI.getName());
            host.setiConnType(ConnType.ALI.getValue());

            // The product key selects the device type: "NVR", in any case, gives a network video
            // server, and anything else an IP camera.
            String deviceType = AppConfigUtil.getInstance().getDeviceTypeCapitonByProductKey(productKey);
            if ("NVR".equalsIgnoreCase(deviceType)) {
                host.setiDevTypeId(TDEnumeration.DevType.NetVideoServer.getValue());
            } else {
                host.setiDevTypeId(TDEnumeration.DevType.IpCamera.getValue());
            }
        } else if (type == ConnType.P2P.getValue()) {

            host.setStrId(id);
            host.setStrCaption(caption);
            host.setStrProductId(id);
            host.setPassword(password);
            host.setUsername(username);
            host.setAddress("");
            host.setProductKey(productKey);
            host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
            host.setStrDevTypeCaption(ConnType.P2P.getName());
            host.setiConnType(ConnType.P2P.getValue());
        } else if(type == ConnType.P2PPRO.getValue()){
            // A P2P Pro host is keyed by sn plus random, while its product id is the bare sn.
            host.setStrId(deviceSecret); // sn + random 作为唯一标识
            host.setStrCaption(caption);
            host.setStrProductId(id);
            host.setPassword(password);
            host.setUsername(username);
            host.setAddress("");
            host.setDeviceName(deviceName);
            host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
            host.setStrDevTypeCaption(ConnType.P2PPRO.getName());
            host.setiConnType(ConnType.P2PPRO.getValue());
        }
        return host;
    }

    /**
     * 查询绑定人信息
     */
    private void queryAliBindInfo(Host host, TDDataSDKLisenter.GetDeviceOwnerInfoListener listener) {

        // Looks up the current owner through getOwnerInfo, and reports onFailed(-1) when the area
        // config, device name or product key is missing.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        if (host == null) {
            listener.onFailed(-1);
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (areaConfig == null) {
            BCLLog.e("areaConfig == null");
            listener.onFailed(-1);
            return;

        }
        String deviceName = host.getDeviceName();
        String productKey = host.getProductKey();
        String peerDeviceName;
        String peerProductKey;

        if (TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(productKey)) {
            BCLLog.e("TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(productKey)");

            listener.onFailed(-1);
            return;
        }
        // Device name and product key are AES-encrypted by the SDK and then URL-encoded before
        // they go to the query with the area's real code.
        peerDeviceName = TDDataSDK.getInstance().getAesEncrypt(deviceName);
        peerProductKey = TDDataSDK.getInstance().getAesEncrypt(productKey);

        // Java guarantees UTF-8 support, so the catch only keeps the compiler satisfied.
        try {
            peerDeviceName = URLEncoder.encode(peerDeviceName, "UTF-8");
            peerProductKey = URLEncoder.encode(peerProductKey, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //查询绑定人
        TDDataSDK.getInstance().getOwnerInfo(peerDeviceName, peerProductKey, areaConfig.getRealCode(), "", listener);
    }

    /**
     * Nothing runs until subscription; the retry handler subscribes only on the first 1009
     * failure.
     */
    private Observable<Object> kickOff(final Host host) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> observableEmitter) throws Exception {
                BCLLog.d("Start kicking out the device");
                BCLLog.a("Start to kick out the equipment and enter the parameter host:" + host.toString());
                TDDataSDK.getInstance().kickoff(host, new TDDataSDKLisenter.ListenerEx() {
                    @Override
                    public void onFailed(int errorCode, String message) {
                        BCLLog.d("Failed to kick out the device");
                        BCLLog.a("Start kicking out the device onFailed errorCode:" + errorCode + " message:" + message);
                        // Both failure overloads emit a plain Throwable with a localized reboot
                        // message, which ends the retry chain.
                        observableEmitter.onError(new Throwable(BCLStringUtils.getString(com.zalrevio.R.string.adm_addali_device_bind_reboot_error)));
                    }

                    @Override
                    public void onSuccess(String s) {
                        BCLLog.d("Successfully kicked out the device");
                        BCLLog.a("Kick out the device onSuccess buf:" + s);
                        // The single item, never followed by completion, is what the retry's
                        // 10-second delay waits for before resubscribing.
                        observableEmitter.onNext("");
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        BCLLog.d("Failed to kick out the device");
                        BCLLog.a("Kick out the device onFailed errorCode:" + errorCode);
                        observableEmitter.onError(new Throwable(BCLStringUtils.getString(com.zalrevio.R.string.adm_addali_device_bind_reboot_error)));
                    }

                });
            }
        });
    }
}
