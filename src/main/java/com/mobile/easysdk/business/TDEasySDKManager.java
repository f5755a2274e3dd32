/*
 * Serves as one facade that starts optional native layers and then creates, looks up and destroys
 * device and player handles. The optional layers are reached only through reflection, so if a
 * class is missing the exception is caught and printed and startup carries on. These layers are
 * TDServerManage, TDAliBusinessController, TDP2PProServerManager and P2PProIotClient. Real device
 * and player records are kept by the TDDeviceManage and TDPlayerManage singletons, keyed by device
 * id and player id; this class only checks input, forwards calls and wraps the results in light
 * handles. An initEasySDK overload is meant to run before any create call, and the isInitAli flag
 * set during init decides whether most Ali-related calls do anything afterwards.
 */
package com.mobile.easysdk.business;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.mobile.basesdk.bean.CertInfo;
import com.mobile.basesdk.bean.TDBaseLocalPlayerInfo;
import com.mobile.basesdk.bean.TDCountry;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDBasePlayerInfo;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.businness.TDPlayerManage;
import com.mobile.basesdk.callback.TDDeviceAbilityListener;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.easysdk.callback.InitAliCallBack;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.opensdk.bean.TDDevice;
import com.mobile.opensdk.common.TDCommon;
import com.mobile.opensdk.sdk.TDDDNSDevice;
import com.mobile.opensdk.sdk.TDLocalPlayer;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.TDEasyBusinessController;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Lazily created singleton; apart from its two instance fields, all state it works with lives in
 * the manager singletons it calls.
 */
public class TDEasySDKManager {
    private static TDEasySDKManager instance;
    /**
     * Starts true, so Ali-gated methods run even if no init method was called. initAliSDK
     * overwrites it with the caller's flag, and it stays true when the Ali init itself throws.
     */
    private boolean isInitAli = true;
    /**
     * Optional; read only in initAliSDK's failure path, to report one specific secure-storage
     * error.
     */
    private InitAliCallBack initAliCallBack;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static TDEasySDKManager getInstance() {
        if (instance == null) {
            instance = new TDEasySDKManager();
        }
        return instance;
    }

    /**
     * 初始化支持p2p和ddns类型使用的OpenSDK库
     * @param application
     */
    public void initEasySDK(final Application application, String productId, String key){
        // These stay null when the reflective lookup fails. The null checks further down then skip
        // the matching call, so TDDeviceManage and TDPlayerManage still start without the P2P
        // layer.
        Method mSetCurrentUUID = null;
        Method startUp = null;
        Object mTDServerManageIns = null;
        //初始化TDServerManage
        try {
            // Resolved by name at run time, so the P2P layer may be absent; a
            // ClassNotFoundException lands in the catch below.
            Class<?> mClass = Class.forName("com.mobile.tdp2psdk.TDServerManage");
            Method mGetInsPir = mClass.getMethod("getInstance");
            // A null receiver makes this a call to the static getInstance.
            mTDServerManageIns = mGetInsPir.invoke(null);

            Method mSetContext = mClass.getMethod("setContext", new Class[]{Context.class});
            mSetCurrentUUID = mClass.getMethod("setCurrentUUID", new Class[]{String.class});
            startUp = mClass.getMethod("startUp");

            // If only this invoke throws, the three method references above are already set, so
            // the UUID and startUp calls below still run.
            mSetContext.invoke(mTDServerManageIns,new Object[]{application.getApplicationContext()});
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The device manager gets its context before the P2P layer is started and before its own
        // startUp at the end.
        TDDeviceManage.getInstance().setContext(application.getApplicationContext());
        try {
            // Registers productId as the current UUID on the P2P layer before that layer's startUp
            // below.
            if (mSetCurrentUUID != null) mSetCurrentUUID.invoke(mTDServerManageIns,new Object[]{productId});
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Enabled before the P2P startUp and before the two manager startups.
        BusinessController.getInstance().setUseApiEnable(true);
        try {
            if (startUp != null) startUp.invoke(mTDServerManageIns,null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        //初始化TDDeviceManage
        TDDeviceManage.getInstance().startUp();
        //初始化TDPlayerManage
        TDPlayerManage.getInstance().startUp();
    }

    /**
     * 根据指定的初始化方式来初始化 OpenSDK库
     * @param application Application
     * @param productId 产品UUID
     * @param key Key值
     * @param initList 需要初始化指定的方式
     * @param value 阿里云环境Flags参数
     */
    public void initEasySDK(final Application application, String productId, String key,List<TDConstants.SDK_INIT_TYPE> initList,int value){
        // These two steps run even when initList is null or empty.
        BusinessController.getInstance().setUseApiEnable(true);
        TDDeviceManage.getInstance().setContext(application.getApplicationContext());

        // A null or empty list returns here, so on this path neither TDDeviceManage nor
        // TDPlayerManage is started.
        if (initList == null || initList.isEmpty()){
            return;
        }

        //初始化p2p使用的sdk
        if (initList.contains(TDConstants.SDK_INIT_TYPE.TD_SDK_INIT_TYPE_P2P)){
            // All-or-nothing within this block: any lookup or invoke failure skips the remaining
            // P2P steps but not the other init types below.
            try {
                Class<?> mClass = Class.forName("com.mobile.tdp2psdk.TDServerManage");
                Method mGetInsPir = mClass.getMethod("getInstance");
                Object mTDServerManageIns = mGetInsPir.invoke(null);

                Method mSetContext = mClass.getMethod("setContext", new Class[]{Context.class});
                Method mSetCurrentUUID = mClass.getMethod("setCurrentUUID", new Class[]{String.class});
                Method startUp = mClass.getMethod("startUp");

                mSetContext.invoke(mTDServerManageIns,new Object[]{application.getApplicationContext()});
                // The UUID is set before startUp, the same order the other overload uses.
                mSetCurrentUUID.invoke(mTDServerManageIns,new Object[]{productId});

                startUp.invoke(mTDServerManageIns,null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //初始化ddns使用的sdk
        if (initList.contains(TDConstants.SDK_INIT_TYPE.TD_SDK_INIT_TYPE_DDNS)){
            // Each requested type is handled on its own and in a fixed order (P2P, DDNS, MS, ALI),
            // whatever order the list holds. Duplicates in the list have no extra effect because
            // contains is used.
            BusinessController.getInstance().sdkInitDDNSOpenSdk();
        }
        //初始化微视线

        if (initList.contains(TDConstants.SDK_INIT_TYPE.TD_SDK_INIT_TYPE_MS)){
            BusinessController.getInstance().sdkInitMSOpenSdk();
       }
        //初始化阿里云使用的sdk
        if (initList.contains(TDConstants.SDK_INIT_TYPE.TD_SDK_INIT_TYPE_ALI)){
           // Always passes true, so isInitAli becomes false only through a direct
           // initAliSDK(value, false) call.
           initAliSDK(value, true);
        }

        //初始化TDDeviceManage
        TDDeviceManage.getInstance().startUp();
        //初始化TDPlayerManage
        TDPlayerManage.getInstance().startUp();
    }

    /**
     * Not gated by isInitAli. As in every Ali method here, a fresh TDAliBusinessController is
     * built with its no-arg constructor for this one call.
     */
    public void preInitAliSDK(){
        try {
            Class<?> mClass = Class.forName("com.mobile.tdalisdk.TDAliBusinessController");
            Object mInsObject = mClass.getConstructor().newInstance();
            Method preInit = mClass.getMethod("preInit");

            // Passing null as the argument array invokes the no-arg preInit.
            preInit.invoke(mInsObject,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be set before initAliSDK runs for a secure-storage failure to be reported.
     */
    public void setInitAliCallBack(InitAliCallBack initAliCallBack) {
        this.initAliCallBack = initAliCallBack;
    }

    /**
     * Stores the flag before the early return. Passing false therefore both skips init and turns
     * later Ali-gated calls into no-ops: the language call, the token listener calls and the log
     * switch return early, and setCountry answers at once.
     */
    public void initAliSDK(int value, boolean isInitAli){
        this.isInitAli = isInitAli;
        if (!isInitAli){
            return;
        }
        try {
            Class<?> mClass = Class.forName("com.mobile.tdalisdk.TDAliBusinessController");
            Object mInsObject = mClass.getConstructor().newInstance();
            // Looked up with the primitive int.class, so the target must declare an int parameter,
            // not Integer.
            Method initAliSDK = mClass.getMethod("initAliSDK", int.class);

            initAliSDK.invoke(mInsObject, value);
        } catch (Exception e) {
            // Failures are logged twice, as an action log and as a debug log, and are never
            // rethrown.
            BCLLog.printActionLog("Failed to initialize the Alibaba SDK，message："+e.getMessage());
            BCLLog.d("Failed to initialize the Alibaba SDK，message："+e.getMessage());
            // Reflection wraps any exception thrown inside the target in
            // InvocationTargetException, so the real cause and its message come from
            // getTargetException.
            if (e instanceof  InvocationTargetException){
                InvocationTargetException invocationTargetException = (InvocationTargetException) e;
                if (invocationTargetException.getTargetException() != null){
                    String message = invocationTargetException.getTargetException().getMessage();
                    BCLLog.printActionLog("Failed to initialize the Alibaba SDK，target message："+message);
                    BCLLog.d("Failed to initialize the Alibaba SDK，target message："+message);
                    // Exact match on the cause's message. Any other text, or a null message, skips
                    // the callback; TextUtils.equals itself accepts null.
                    if(initAliCallBack != null && TextUtils.equals(message,"com.aliyun.alink.linksdk.securesigner.crypto.SecureStorageException: Failed to decrypt and retrieve data")){
                        initAliCallBack.onSecureStorageException();
                    }
                }
            }
            e.printStackTrace();
        }
    }

    /**
     * Reports the last requested flag, not whether the Ali init actually succeeded.
     */
    public boolean isInitAli() {
        return isInitAli;
    }

    /**
     * 根据指定的参数来创建一个TDDevice
     * @param productId
     * @param userName
     * @param password
     * @return
     */
    public TDDevice createDevice(String serverId,String serverSrc,String productId,String userName,String password){
        // The manager creates and stores the record; a non-null baseInfo only signals success. The
        // returned TDDevice is built from the caller's productId, userName and password rather
        // than from baseInfo.
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().sdkCreateP2PDevice(serverId,serverSrc,productId,userName,password);
        if (baseInfo != null){
            return new TDDevice(productId,userName,password);
        }
        return null;
    }

    /**
     * Rejects a null or empty strDeviceId, userName or password with a log and null; the port is
     * not checked here. strDeviceId is used as the device address.
     */
    public TDDDNSDevice createDDNSDevice(String strDeviceId, int port, String userName, String password, boolean isSleepDevice) {
        if (strDeviceId == null || "".equals(strDeviceId)) {
            BCLLog.e("strAddress == null");
            return null;
        }
        if (userName == null || "".equals(userName)) {
            BCLLog.e("userName == null");
            return null;
        }
        if (password == null || "".equals(password)) {
            BCLLog.e("password == null");
            return null;
        }
        // No device id is supplied, the sub-connection type is fixed to IP_DOMAIN and no account
        // credentials are passed. The id the manager assigns comes back in baseInfo and goes into
        // the handle.
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance()
                .sdkCreateDDNSDevice(null, strDeviceId, port, userName, password, TDEnumeration.SubConnTypeEnum.IP_DOMAIN.getValue(), null, null, isSleepDevice);
        if (baseInfo != null) {
            return new TDDDNSDevice(baseInfo.getDeviceId(), strDeviceId, port, userName, password);
        }
        return null;
    }

    public TDDDNSDevice getDDNSDevice(String deviceId) {
        if (deviceId == null || "".equals(deviceId)) {
            BCLLog.e("deviceId == nil || deviceId isEqualToString:");
            return null;
        }
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(deviceId);
        // Requires the stored getiDevTypeId to be DDNS, so a record of another type under the same
        // id yields null.
        if (baseInfo == null
                || baseInfo.getiDevTypeId() != TDEnumeration.ConnType.DDNS.getValue()) {
            BCLLog.e("baseInfo == null || baseInfo.getiDevTypeId() != TDEnumeration.ConnType.DDNS.getValue()");
            return null;
        }
        // Builds a new handle from the stored record on each call, so repeated calls return
        // separate objects for the same device.
        return new TDDDNSDevice(baseInfo.getDeviceId(), baseInfo.getStrAddress(), baseInfo.getPort(),
                baseInfo.getUsername(), baseInfo.getPassword());
    }

    public TDDevice getDevice(String deviceId) {
        if (deviceId == null || "".equals(deviceId)) {
            BCLLog.e("deviceId == nil || deviceId isEqualToString:");
            return null;
        }
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(deviceId);
        // Same check as getDDNSDevice, but the stored type must be P2P.
        if (baseInfo == null
                || baseInfo.getiDevTypeId() != TDEnumeration.ConnType.P2P.getValue()) {
            BCLLog.e("baseInfo == null || baseInfo.getiDevTypeId() != TDEnumeration.ConnType.P2P.getValue()");
            return null;
        }
        return new TDDevice(baseInfo.getDeviceId(),
                baseInfo.getUsername(), baseInfo.getPassword());
    }





    /**
     * 根据设备来创建该设备对应的播放库
     * @param deviceId
     * @param channel
     * @param streamId
     * @return
     */
    public TDPlayer createPlayer(String deviceId, int channel, int streamId){
        // The manager creates the player record. The handle keeps the manager's playerId together
        // with the caller's channel, streamId and deviceId.
        TDBasePlayerInfo playerInfo = TDPlayerManage.getInstance().createPlayer(deviceId, channel, streamId);
        if (playerInfo != null){
            return new TDPlayer(playerInfo.getPlayerId(), channel, streamId, deviceId);
        }
        return null;
    }


    /**
     * 创建本地播放库
     * @param frameLayout
     * @return
     */
    public TDLocalPlayer createLocalPlayer(FrameLayout frameLayout){
        // A null layout returns null without touching the player manager.
        if (frameLayout == null) return null;
        TDBaseLocalPlayerInfo baseLocalPlayerInfo = TDPlayerManage.getInstance().createLocalPlayer(frameLayout);
        if (baseLocalPlayerInfo != null){
            return new TDLocalPlayer(baseLocalPlayerInfo.getPlayerId());
        }
        return null;
    }


    /**
     * 创建本地播放库
     * @param topIndex
     * @param frameLayout
     * @return
     */
    public TDLocalPlayer createLocalPlayer(int topIndex, FrameLayout frameLayout) {
        if (frameLayout == null) {
            return null;
        }
        // Same as the single-argument overload, but topIndex is passed through to the manager.
        TDBaseLocalPlayerInfo baseLocalPlayerInfo = TDPlayerManage
                .getInstance().createLocalPlayer(topIndex, frameLayout);
        if (baseLocalPlayerInfo != null) {
            return new TDLocalPlayer(baseLocalPlayerInfo.getPlayerId());
        }
        return null;
    }

    /**
     * 回收设备
     * @param device
     */
    public void destroyDevice(TDDevice device){
        // A null handle or an id unknown to the manager returns without destroying anything.
        if (device == null)return;
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(device.getDeviceId());
        if (baseInfo == null) return;
        // Players bound to the device are destroyed first, then the device record; null entries in
        // the list are skipped.
        List<TDBasePlayerInfo> playerInfoList = TDPlayerManage.getInstance().getPlayerInfosByDeviceId(device.getDeviceId());
        for (TDBasePlayerInfo playerInfo : playerInfoList){
            if (playerInfo != null){
                TDPlayerManage.getInstance().destroyPlayer(playerInfo.getPlayerId());
            }
        }
        TDDeviceManage.getInstance().destroyDevice(device.getDeviceId());
    }

    /**
     * Same sequence as destroyDevice, for DDNS handles.
     */
    public void destroyDDNSDevice(TDDDNSDevice device) {
        if (device == null)
            return;
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(device.getDeviceId());
        if (baseInfo == null)
            return;
        // 清理播放器
        List<TDBasePlayerInfo> playerInfoList = TDPlayerManage.getInstance().getPlayerInfosByDeviceId(device.getDeviceId());
        for (TDBasePlayerInfo info : playerInfoList) {
            if (info != null) {
                TDPlayerManage.getInstance().destroyPlayer(info.getPlayerId());
            }

        }
        // 清理设备
        TDDeviceManage.getInstance().destroyDevice(device.getDeviceId());
    }

    /**
     * 回收播放库
     * @param player
     */
    public void destroyPlayer(TDPlayer player){
        // Null handles are ignored; otherwise only the player id is forwarded.
        if (player == null)return;
        TDPlayerManage.getInstance().destroyPlayer(player.getPlayerId());
    }


    /**
     * 回收本地播放库
     * @param localPlayer
     */
    public void destroyLocalPlayer(TDLocalPlayer localPlayer){
        if (localPlayer == null)return;
        TDPlayerManage.getInstance().destroyLocalPlayer(localPlayer.getPlayerId());
    }

    /**
     * 根据指定的p2p参数来创建一个EasySDK使用的TDEasyDevice
     * @param deviceId
     * @param serverId
     * @param productId
     * @param userName
     * @param password
     * @return
     */
    public TDEasyDevice createEasyDevice(String deviceId, String serverId, String productId, String userName, String password){
        // Checks run in this order: productId, userName, password, then the TDCommon.checkDeviceId
        // format check on productId. The first failure logs and returns null; deviceId and
        // serverId are not checked.
        if (productId == null || "".equals(productId)){
            BCLLog.e("productId == null || .equals(productId");
            return null;
        }
        if (userName == null || "".equals(userName)){
            BCLLog.e("username == null || .equals(username");
            return null;
        }
        if (password == null || "".equals(password)){
            BCLLog.e("password == null || .equals(password");
            return null;
        }
        if (!TDCommon.checkDeviceId(productId)){
            BCLLog.e("!TDCommon.checkDeviceId(productId)");
            return null;
        }
        // The ids go to the manager in the order deviceId, serverId, productId.
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().sdkCreateP2PDevice(deviceId,serverId,productId,userName,password);
        if (baseInfo != null){
            TDEasyDevice device = new TDEasyDevice();
            // Unlike the DDNS and MS overloads, this one also copies the product id into the
            // handle.
            device.setStrProductId(baseInfo.getProductId());
            device.setDeviceId(baseInfo.getDeviceId());
            return device;
        }
        return null;
    }

    /**
     * 根据指定的DDNS参数来创建一个EasySDK使用的TDEasyDevice
     * @param strAddress
     * @param port
     * @param userName
     * @param password
     * @return
     */
    public TDEasyDevice createEasyDevice(String deviceId, String strAddress, int port, String userName, String password, boolean isSleepDevice){
        // Fixes the sub-connection type to IP_DOMAIN and passes no account credentials, then
        // relies on the nine-argument overload's checks.
        return createEasyDevice(deviceId,strAddress,port,userName,password,TDEnumeration.SubConnTypeEnum.IP_DOMAIN.getValue(),null,null,isSleepDevice);
    }
    /**
     * 根据指定的DDNS参数来创建一个EasySDK使用的TDEasyDevice
     * @param deviceId
     * @param strAddress
     * @param port
     * @param userName
     * @param password
     * @return
     */
    public TDEasyDevice createEasyDevice(String deviceId, String strAddress, int port, String userName, String password, int iSubConnType, String accountUserName, String accountPassword, boolean isSleepDevice){
        if (strAddress == null || "".equals(strAddress)){
            BCLLog.e("ipOrDomain == null || .equals(ipOrDomain");
            return null;
        }
        // Negative ports are rejected, while 0 passes and reaches the manager unchanged. For
        // example, port -1 returns null here and port 0 does not.
        if (port < 0){
            BCLLog.e("port < 0");
            return null;
        }
        if (userName == null || "".equals(userName)){
            BCLLog.e("username == null || .equals(username");
            return null;
        }
        if (password == null || "".equals(password)){
            BCLLog.e("password == null || .equals(password");
            return null;
        }
        // deviceId is not checked and is passed on as given, possibly null. The account user name
        // and password are also passed unchecked.
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().sdkCreateDDNSDevice(deviceId,strAddress,port,userName,password,iSubConnType,accountUserName,accountPassword,isSleepDevice);
        if (baseInfo != null){
            TDEasyDevice device = new TDEasyDevice();
            device.setDeviceId(baseInfo.getDeviceId());
            return device;
        }
        return null;
    }

    /**
     * 根据指定的微视线参数来创建一个EasySDK使用的TDEasyDevice
     * @param strDeviceId
     * @param devId
     * @param devSupId
     * @param clientSupId
     * @param clientSupIp
     * @param ClientSupPort
     * @param module_s
     * @param resType
     * @return
     */
    public TDEasyDevice createEasyDevice(String strDeviceId, String devId, String devSupId, String clientSupId, String clientSupIp,
                                         int ClientSupPort, int module_s, int resType){
        // strDeviceId is checked with TextUtils.isEmpty and the three sup fields with explicit
        // null or empty tests. devId, module_s and resType are not validated.
        if (TextUtils.isEmpty(strDeviceId)) {
            BCLLog.e("TextUtils.isEmpty(strDeviceId)");
            return null;
        }

        // A negative client sup port returns null; 0 is accepted.
        if (ClientSupPort < 0){
            BCLLog.e("ClientSupPort < 0");
            return null;
        }
        if (devSupId == null || "".equals(devSupId)){
            BCLLog.e("devSupId == null || .equals(devSupId");
            return null;
        }
        if (clientSupId == null || "".equals(clientSupId)){
            BCLLog.e("clientSupId == null || .equals(clientSupId");
            return null;
        }
        if (clientSupIp == null || "".equals(clientSupIp)){
            BCLLog.e("clientSupIp == null || .equals(clientSupIp");
            return null;
        }
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().sdkCreateMSDevice(strDeviceId,devId,devSupId,clientSupId,clientSupIp,ClientSupPort,module_s,resType);
        if (baseInfo != null){
            TDEasyDevice device = new TDEasyDevice();
            device.setDeviceId(baseInfo.getDeviceId());
            return device;
        }
        return null;
    }



    /**
     * Builds a new handle from the stored record, or returns null for a null or empty id or an
     * unknown device.
     */
    public TDEasyDevice getEasyDevice(String deviceId){
        if (deviceId == null || "".equals(deviceId)){
            BCLLog.e("deviceId == null");
            return null;
        }
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(deviceId);
        if (baseInfo == null){
            BCLLog.e("baseInfo == null");
            return null;
        }
        TDEasyDevice easyDevice = new TDEasyDevice();
        // Accepts five add types (ALI, DDNS, P2P, MS, P2PPRO) and copies only the device id for
        // each. Any other getiAddType value returns null even though a record exists. This reads
        // getiAddType, whereas getDevice and getDDNSDevice read getiDevTypeId.
        if (baseInfo.getiAddType() ==TDEnumeration.ConnType.ALI.getValue()){
            easyDevice.setDeviceId(baseInfo.getDeviceId());
        }else if (baseInfo.getiAddType() ==TDEnumeration.ConnType.DDNS.getValue()){
            easyDevice.setDeviceId(baseInfo.getDeviceId());
        }else if (baseInfo.getiAddType() ==TDEnumeration.ConnType.P2P.getValue()){
            easyDevice.setDeviceId(baseInfo.getDeviceId());
        }else if (baseInfo.getiAddType() ==TDEnumeration.ConnType.MS.getValue()){
            easyDevice.setDeviceId(baseInfo.getDeviceId());
        }else if (baseInfo.getiAddType() ==TDEnumeration.ConnType.P2PPRO.getValue()){
            easyDevice.setDeviceId(baseInfo.getDeviceId());
        }else {
            return null;
        }
        return easyDevice;
    }


    /**
     * 回收一个不需要使用的EasySDK设备以及与该设备对应的播放库
     * @param easyDevice
     */
    public void destroyEasyDevice(TDEasyDevice easyDevice){
        if (easyDevice == null) return;
        // Logs the handle's string form before the lookup, so even unknown devices leave a trace.
        BCLLog.printActionLog("[destroyEasyDevice] - Destroy the device into easyDevice:"+easyDevice);
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(easyDevice.getDeviceId());
        if (baseInfo == null) return;
        // Destroys every player of the device, then the device itself.
        List<TDBasePlayerInfo> playerInfoList = TDPlayerManage.getInstance().getPlayerInfosByDeviceId(easyDevice.getDeviceId());
        for (TDBasePlayerInfo playerInfo : playerInfoList){
            if (playerInfo != null){
                TDPlayerManage.getInstance().destroyPlayer(playerInfo.getPlayerId());
            }
        }

        TDDeviceManage.getInstance().destroyDevice(easyDevice.getDeviceId());
    }

    /**
     * Destroys only the player whose id equals selPlayer's, then removes the device once the
     * manager reports no players left for it. Other players keep the device alive. selPlayer must
     * be non-null whenever the device has players.
     */
    public void destroyEasyDevice(TDEasyDevice mEasyDevice, TDPlayer selPlayer) {
        if (mEasyDevice == null) {
            return;
        }
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(mEasyDevice.getDeviceId());
        if (baseInfo == null)
            return;
        List<TDBasePlayerInfo> playerInfoList = TDPlayerManage.getInstance().getPlayerInfosByDeviceId(mEasyDevice.getDeviceId());
        for (TDBasePlayerInfo info : playerInfoList) {
            if (info != null && Objects.equals(info.getPlayerId(),selPlayer.getPlayerId())) {
                TDPlayerManage.getInstance().destroyPlayer(info.getPlayerId());
                // Queried again right after the destroy, so the count reflects the manager's state
                // after that removal.
                if (TDPlayerManage.getInstance().getPlayerInfosByDeviceId(mEasyDevice.getDeviceId()).size() == 0) {
                    // 清理设备
                    TDDeviceManage.getInstance().destroyDevice(mEasyDevice.getDeviceId());
                }
            }

        }
    }

    /**
     * 注销所有p2p设备并重新设置SIP注册配置参数
     */
    public int reRegisterSipConfig(){
        // All P2P devices are logged off before the SIP configuration is registered again.
        TDDeviceManage.getInstance().logoffAllP2PDevice();
        try {
            Class<?> mClass = Class.forName("com.mobile.tdp2psdk.TDServerManage");
            Method reRegisterSipConfig = mClass.getMethod("reRegisterSipConfig");
            // A null receiver makes this a call to the static reRegisterSipConfig.
            reRegisterSipConfig.invoke(null,null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns 0 on every path, including when the reflective call failed.
        return 0;
    }

    /**
     * 根据设备id来从设备管理者里更新该设备所在的索引
     * @param strDeviceId
     */
    public void updateEasyDeviceIndex(String strDeviceId){
        // A null or empty id is logged and ignored.
        if (strDeviceId == null || "".equals(strDeviceId)){
            BCLLog.e("deviceId == null");
            return;
        }
        TDDeviceManage.getInstance().updateDeviceInfoIndex(strDeviceId);
    }
    /**
     * 设置设备状态是否通知
     * @param notifyEnable boolean
     */
    public void setNotifyEnable(boolean notifyEnable) {
        TDDeviceManage.getInstance().setNotifyEnable(notifyEnable);
    }

    /**
     * 得到当前登入设备的数量
     * @return 当前登入设备的数量
     */
    public int getCurLogonDeviceCount(){
        return TDDeviceManage.getInstance().getCurLogonDeviceCount();
    }

    /**
     * 初始化curl
     * @return 初始化结果
     */
    public int initCurl(Context application){
        // The return code comes straight from TDEasyBusinessController.initialize.
        return TDEasyBusinessController.getInstance().initialize(application);
    }

    /**
     * 加密明文
     * @param plaintext 明文
     * @return 密文
     */
    public String encrypt(String plaintext){
        // Forwards to alicloud_encrypt; decrypt below forwards to alicloud_decrypt on the same
        // controller.
        return TDEasyBusinessController.getInstance().alicloud_encrypt(plaintext);
    }

    /**
     * 解密密文
     * @param ciphertext 密文
     * @return 明文
     */
    public String decrypt(String ciphertext){
        return TDEasyBusinessController.getInstance().alicloud_decrypt(ciphertext);
    }
    /**
     * 创建设备
     * @param strDeviceId 设备的id号
     * @return easy的设备对象
     */
    public TDEasyDevice createEasyDevice(String strDeviceId ,int connType,TDDevConnInfo devConnInfo){
        // Dispatches on connType to the matching type-specific method, and an unmatched value
        // returns null. For P2P, DDNS and MS, devConnInfo must be non-null because its getters are
        // read directly.
        BCLLog.printActionLog("[createEasyDevice] - Create device input parameter: strDeviceId"+strDeviceId+"connType connType: extraInfo:"+devConnInfo);
        if (connType == TDEnumeration.ConnType.ALI.getValue()) {
            // ALI devices are refused while isInitAli is false.
            if (!isInitAli) {
                return null;
            }
            return createEasyDevice(strDeviceId);
        } else if (connType == TDEnumeration.ConnType.P2P.getValue()) {
            // getP2pServerId fills the serverId position and getP2pProductId the productId
            // position of the P2P overload.
            return createEasyDevice(strDeviceId, devConnInfo.getP2pServerId(), devConnInfo.getP2pProductId(), devConnInfo.getUserName(), devConnInfo.getPassword());
        } else if (connType == TDEnumeration.ConnType.DDNS.getValue()) {
            // isNeedTiming is passed in the isSleepDevice position. A DDNS request therefore goes
            // through the address, port, user name and password checks of the nine-argument
            // overload, with ddnsIP as the address.
            return createEasyDevice(strDeviceId,devConnInfo.getDdnsIP(), devConnInfo.getDdnsPort(), devConnInfo.getUserName(), devConnInfo.getPassword(), devConnInfo.getiSubConnType(), devConnInfo.getAccountUserName(), devConnInfo.getAccountPassword(), devConnInfo.isNeedTiming());
        } else if (connType == TDEnumeration.ConnType.MS.getValue()) {
            return createEasyDevice(strDeviceId, devConnInfo.getDevId(),devConnInfo.getDevSupId(),devConnInfo.getClientSupId(),devConnInfo.getClientSupIp(),devConnInfo.getClientSupPort(),devConnInfo.getModule_s(),devConnInfo.getResType());
        } else if (connType == TDEnumeration.ConnType.P2PPRO.getValue()) {
            // P2PPRO needs only the device id.
            return createP2PProEasyDevice(strDeviceId);
        }
        return null;
    }

    /**
     * Reached only after the isInitAli check, so the flag passed to the manager is true on that
     * path.
     */
    private TDEasyDevice createEasyDevice(String strDeviceId){
        if (TextUtils.isEmpty(strDeviceId)) return null;
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().sdkCreateAliPDevice(strDeviceId,isInitAli);
        if (baseInfo != null){
            TDEasyDevice device = new TDEasyDevice();
            device.setDeviceId(strDeviceId);
            return device;
        }
        return null;
    }

    private TDEasyDevice createP2PProEasyDevice(String strDeviceId) {
        if (TextUtils.isEmpty(strDeviceId)) return null;
        // The handle carries strDeviceId itself rather than an id read from baseInfo.
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().sdkCreateP2PProDevice(strDeviceId);
        if (baseInfo != null){
            TDEasyDevice device = new TDEasyDevice();
            device.setDeviceId(strDeviceId);
            return device;
        }
        return null;
    }

    /**
     * Forwards the id without checking it.
     */
    public void logoffDeviceById(String strDeviceId){
        TDDeviceManage.getInstance().logoffDeviceById(strDeviceId);
    }

    /**
     * 修改SDK配置
     * @param type int 配置类型
     */
    public void modifySdkConfig(int type){
        TDEasyBusinessController.getInstance().modifySdkConfig(type);
    }

    public TDEasyDevice getAddressDevice(String strAddress,int subConnType){
        // Finds a stored device by address and sub-connection type; the handle carries only its
        // device id.
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getAddressDevice(strAddress,subConnType);
        if (baseInfo != null){
            TDEasyDevice easyDevice = new TDEasyDevice();
            easyDevice.setDeviceId(baseInfo.getDeviceId());
            return easyDevice;
        }
        return null;
    }

    /**
     * Not gated by isInitAli. If any reflective step fails, the failure is only printed and the
     * callback is not invoked.
     */
    public void showSelectCountryList(TDSDKListener.TDSelectCountryCallback selectCountryCallback){
        try {
            Class<?> mClass = Class.forName("com.mobile.tdalisdk.TDAliBusinessController");
            Object mInsObject = mClass.getConstructor().newInstance();
            Method showSelectCountryList = mClass.getMethod("showSelectCountryList", TDSDKListener.TDSelectCountryCallback.class);

            showSelectCountryList.invoke(mInsObject, selectCountryCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setAliLanguage(String language) {
        // Does nothing while isInitAli is false; the same gate guards the two token listener
        // methods below.
        if (!isInitAli){
            return;
        }
        try {
            Class<?> mClass = Class.forName("com.mobile.tdalisdk.TDAliBusinessController");
            Object mInsObject = mClass.getConstructor().newInstance();
            Method setAliLanguage = mClass.getMethod("setAliLanguage", String.class);

            setAliLanguage.invoke(mInsObject,language);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAliTokenStatusListener(TDSDKListener.TDAliTokenStatusListener listener){
        if (!isInitAli){
            return;
        }
        try {
            Class<?> mClass = Class.forName("com.mobile.tdalisdk.TDAliBusinessController");
            Object mInsObject = mClass.getConstructor().newInstance();
            Method setAliTokenStatusListener = mClass.getMethod("setAliTokenStatusListener", TDSDKListener.TDAliTokenStatusListener.class);
            // The listener is handed to the Ali layer as is; releaseAliTokenStatusListener below
            // takes no argument.
            setAliTokenStatusListener.invoke(mInsObject,listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void releaseAliTokenStatusListener(){
        if (!isInitAli){
            return;
        }
        try {
            Class<?> mClass = Class.forName("com.mobile.tdalisdk.TDAliBusinessController");
            Object mInsObject = mClass.getConstructor().newInstance();
            Method releaseAliTokenStatusListener = mClass.getMethod("releaseAliTokenStatusListener");
            releaseAliTokenStatusListener.invoke(mInsObject,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * When Ali is off, the listener is answered at once with success true, and the Ali layer is
     * not called.
     */
    public void setCountry(TDCountry tdCountry,TDSDKListener.TDSelectCountryCallback listener){
        if (!isInitAli){
            if (listener != null){
                listener.onCountrySelect(tdCountry, true);
            }
            return;
        }
        try {
            Class<?> mClass = Class.forName("com.mobile.tdalisdk.TDAliBusinessController");
            Object mInsObject = mClass.getConstructor().newInstance();
            Method setAliCountry = mClass.getMethod("setAliCountry", TDCountry.class, TDSDKListener.TDSelectCountryCallback.class);

            // 添加超时机制（3秒无回调）
            final boolean[] hasCallback = {false};
            // One-element arrays let the anonymous classes below read and write these values.
            // hasCallback lets only the first of the real callback and the timeout through, so the
            // caller's listener is answered at most once.
            final Disposable[] timeoutDisposable = new Disposable[1];

            // 创建新的回调，处理超时情况
            TDSDKListener.TDSelectCountryCallback wrappedListener = new TDSDKListener.TDSelectCountryCallback() {
                @Override
                public void onCountrySelect(TDCountry tdCountry, boolean b) {
                    // A real callback that arrives after the timeout has already answered is
                    // dropped.
                    if (!hasCallback[0]) {
                        hasCallback[0] = true;
                        // 取消超时计时器
                        if (timeoutDisposable[0] != null && !timeoutDisposable[0].isDisposed()) {
                             // Cancels the pending timer so it cannot fire after a real answer has
                             // been given.
                             timeoutDisposable[0].dispose();
                        }
                        // 正常回调
                        if (listener != null) {
                            listener.onCountrySelect(tdCountry, b);
                        }
                    }
                }
            };

            // 启动3秒超时计时器
            timeoutDisposable[0] = Observable.timer(3, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Runs on the Android main thread because of observeOn. If no answer
                            // has come within 3 seconds, the listener receives success false.
                            if (!hasCallback[0]) {
                                hasCallback[0] = true;
                                // 主线程执行
                                BCLLog.e("[TDEasySDKManager] setCountry timeout after 3 seconds");
                                if (listener != null) {
                                    listener.onCountrySelect(tdCountry, false);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Only logged; the listener is not answered on this path.
                            BCLLog.e("[TDEasySDKManager] setCountry timeout error: " + throwable.getMessage());
                        }
                    });
            // The timer is subscribed before this invoke, so a callback delivered synchronously
            // inside setAliCountry can already dispose it. If this invoke throws, the timer still
            // runs and answers false after 3 seconds. If an earlier reflective step fails, no
            // timer starts and the listener is never called.
            setAliCountry.invoke(mInsObject,tdCountry,wrappedListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOpenLog(boolean b){
        // While isInitAli is false, even the BusinessController log switch below is skipped.
        if (!isInitAli){
            return;
        }
        // Set before the Ali call, so this flag stays set even if the reflective part fails.
        BusinessController.getInstance().setOpenLog(b);
        try {
            Class<?> mClass = Class.forName("com.mobile.tdalisdk.TDAliBusinessController");
            Object mInsObject = mClass.getConstructor().newInstance();
            Method openLog = mClass.getMethod("openLog",boolean.class);
            openLog.invoke(mInsObject,b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works on the TDP2PProServerManager singleton and is not gated by isInitAli. The web server
     * URL is set before initP2PProSDK is called, and a failure in either step is only printed.
     */
    public void initP2PProSDK(Context context, String webServerUrl, CertInfo certInfo){
        try {
            Class<?> mClass = Class.forName("com.mobile.tdp2pprosdk.TDP2PProServerManager");
            Method mGetInsPir = mClass.getMethod("getInstance");
            Object mTDServerManageIns = mGetInsPir.invoke(null);

            Method setWebServerUrl = mClass.getMethod("setWebServerUrl", String.class);
            Method initP2PProSDK = mClass.getMethod("initP2PProSDK", Context.class,CertInfo.class);

            setWebServerUrl.invoke(mTDServerManageIns,webServerUrl);
            initP2PProSDK.invoke(mTDServerManageIns,context,certInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the singleton anew on each call; a missing class or a failing call is only printed.
     * unBindUser below follows the same pattern.
     */
    public void bindUser(String domain) {
        try {
            Class<?> mClass = Class.forName("com.mobile.tdp2pprosdk.TDP2PProServerManager");
            Method mGetInsPir = mClass.getMethod("getInstance");
            Object mTDServerManageIns = mGetInsPir.invoke(null);

            Method bindUser = mClass.getMethod("bindUser", String.class);
            bindUser.invoke(mTDServerManageIns,domain);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unBindUser(String domain) {
        try {
            Class<?> mClass = Class.forName("com.mobile.tdp2pprosdk.TDP2PProServerManager");
            Method mGetInsPir = mClass.getMethod("getInstance");
            Object mTDServerManageIns = mGetInsPir.invoke(null);

            Method unBindUser = mClass.getMethod("unBindUser", String.class);
            unBindUser.invoke(mTDServerManageIns,domain);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取证书信息
     * @param certInfo 证书信息，调用方提供
     * @return  成功或错误信息
     */
    public int getCertInfo(CertInfo certInfo, String deviceId){
        // Fills the caller-supplied certInfo for deviceId; the int is the controller's result
        // code, returned unchanged.
        return BusinessController.getInstance().getCertInfo(certInfo,deviceId);
    }

    public void setAbilityListener(TDDeviceAbilityListener listener){
        // Forwards the listener to the device manager unchanged.
        TDDeviceManage.getInstance().setAbilityListener(listener);
    }

    /**
     * Targets the P2PProIotClient singleton, not TDP2PProServerManager; failures are only printed.
     */
    public void setMqttUserInfoChangeListener(TDSDKListener.TDUserInfoChangeListener listener) {
        try {
            Class<?> mClass = Class.forName("com.mobile.tdp2pprosdk.P2PProIotClient");
            Method mGetInsPir = mClass.getMethod("getInstance");
            Object mTDServerManageIns = mGetInsPir.invoke(null);

            Method setMqttUserInfoChangeListener = mClass.getMethod("setMqttUserInfoChangeListener", TDSDKListener.TDUserInfoChangeListener.class);
            setMqttUserInfoChangeListener.invoke(mTDServerManageIns,listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
