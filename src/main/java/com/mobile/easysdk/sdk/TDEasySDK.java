/*
 * Offers one process-wide entry point to the device SDK, where every method forwards to a manager
 * singleton and keeps no state beyond the lazily created instance. Device, Ali, P2P, mqtt, country
 * and log calls go to TDEasySDKManager. The plain player, the local player built from a
 * FrameLayout alone, and both player destroy calls go to TDOpenSDKManage, while surface views go
 * to BusinessController. Results and int codes come back unchanged from those managers, so their
 * rules on call order and failure apply here too.
 */
package com.mobile.easysdk.sdk;

import android.app.Application;
import android.content.Context;
import android.widget.FrameLayout;

import com.mobile.basesdk.bean.CertInfo;
import com.mobile.basesdk.bean.TDCountry;
import com.mobile.basesdk.callback.TDDeviceAbilityListener;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.easysdk.business.TDEasySDKManager;
import com.mobile.easysdk.callback.InitAliCallBack;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.opensdk.business.TDOpenSDKManage;
import com.mobile.opensdk.sdk.TDLocalPlayer;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.wiget.BusinessController;

import java.util.List;

/**
 * SDK实例入口
 */
public class TDEasySDK {

    /**APP版本类型**/
    public static final int APP_VERSION_DRANONIX = 0x01;
    public static final int APP_VERSION_EASYLIVEPLUS = 0x02;
    public static final int APP_VERSION_VIDEOSIGHT= 0x03;
    public static final int APP_VERSION_EASYMOBILE= 0x04;
    public static final int APP_VERSION_NEIUS= 0x05;
    public static final int APP_VERSION_EYECONNECT= 0x06;
    public static final int APP_VERSION_IHVIEW= 0x07;
    public static final int APP_VERSION_RVICONNECT= 0x08;
    public static final int APP_VERSION_ARIAN= 0x09;
    public static final int APP_VERSION_AIMS= 0x0A;
    public static final int APP_VERSION_EasyLiveLite= 0x0B;
    public static final int APP_VERSION_CINMOORE= 0x0F;
    public static final int APP_VERSION_NEXILIS= 0x10;
    public static final int APP_VERSION_ALCONVIEW= 0x11;
    public static final int APP_VERSION_NEKMA= 0x12;
    public static final int APP_VERSION_TMEASYLIVEPLUS= 0x13;
    public static final int APP_VERSION_TTECDEFEND= 0x14;

    /**
     * Created by the first getInstance call and never cleared by any method here, so it lives as
     * long as the class stays loaded.
     */
    private static TDEasySDK uniqueInstance;

    /**
     * synchronized makes the null check and the assignment one step, so two threads racing on
     * first use still get the same instance.
     */
    public static synchronized TDEasySDK getInstance() {
        if (null == uniqueInstance) {
            uniqueInstance = new TDEasySDK();
        }
        return uniqueInstance;
    }

    /**
     * 预先加载库，也可不调用，在用到库时会自动加载
     */
    public void loadLib(){
        // getInstance is called only for its side effect of creating the BusinessController
        // singleton, and its result is discarded.
        BusinessController.getInstance();
    }

    /**
     *   根据channel获取SurfaceViewEx
     * @param channel
     * @return
     */
    public SurfaceViewEx getSurfaceView(int channel){
        // This method and setSurfaceViewEx both address BusinessController by the same channel
        // number.
        return BusinessController.getInstance().getSurfaceViewEx(channel);
    }

    /**
     * 设置SurfaceViewEx
     * @param surfaceViewEx
     * @param channel
     */
    public void setSurfaceViewEx(int channel, SurfaceViewEx surfaceViewEx){
        BusinessController.getInstance().setSurfaceView(channel,surfaceViewEx);
    }

    /**
     * 初始化平台参数
     * @param application
     * @param appKey
     * @param appSecret
     */
    public void initEasySDK(Application application, String appKey, String appSecret){
        // The three-argument form passes no SDK type list or version type; the five-argument
        // overload below supplies both.
        TDEasySDKManager.getInstance().initEasySDK(application,appKey,appSecret);
    }

    /**
     * 设置设备能力监听
     * @param listener
     */
    public void setAbilityListener(TDDeviceAbilityListener listener){
        TDEasySDKManager.getInstance().setAbilityListener(listener);
    }

    /**
     * 初始化P2P 配置文件
     * @param context
     * @param xmlFileName
     * @param userInfo
     */
    public void initP2PProSDK(Context context, String xmlFileName, CertInfo userInfo){
        // The CertInfo goes to the manager together with the XML file name; getCertInfo below is
        // the call that fills a CertInfo from a certificate file.
        TDEasySDKManager.getInstance().initP2PProSDK(context,xmlFileName,userInfo);
    }

    /**
     * 绑定mqtt 服务
     * @param appKey
     */
    public void bindUser(String appKey){
        // bindUser and unBindUser take the same appKey, and each forwards it to the manager
        // unchanged.
        TDEasySDKManager.getInstance().bindUser(appKey);
    }

    public void unBindUser(String appKey){
        TDEasySDKManager.getInstance().unBindUser(appKey);
    }

    /**
     * 初始化平台
     * @param application
     * @param appKey
     * @param appSecret
     * @param sdkInitTypes 支持的sdk 类型
     * @param versionType 版本类型
     */
    public void initEasySDK(Application application, String appKey, String appSecret, List<TDConstants.SDK_INIT_TYPE> sdkInitTypes,int versionType){
        // versionType takes one of the APP_VERSION_ codes above and is forwarded as a plain int,
        // with no range check in this class.
        TDEasySDKManager.getInstance().initEasySDK(application,appKey,appSecret,sdkInitTypes,versionType);
    }

    /**
     * 创建easydevice
     * @param deviceId
     * @param connectionType
     * @param connInfo
     * @return
     */
    public TDEasyDevice createEasyDevice(String deviceId,int connectionType, TDDevConnInfo connInfo){
        // createEasyDevice has three overloads with different connection inputs: a connection type
        // with TDDevConnInfo here, a String port below, and an int port with a debug flag.
        return TDEasySDKManager.getInstance().createEasyDevice(deviceId,connectionType,connInfo);
    }

    /**
     * 创建普通播放器
     * @param deviceId
     * @param chn
     * @param realType
     * @return
     */
    public TDPlayer createPlayer(String deviceId, int chn, int realType){
        // Plain players come from TDOpenSDKManage, and destroyPlayer releases them through the
        // same manager.
        return TDOpenSDKManage.getInstance().createPlayer(deviceId,chn,realType);
    }

    /**
     * 创建本地播放器
     * @param surfaceView
     * @return
     */
    public TDLocalPlayer createLocalPlayer(FrameLayout surfaceView){
        return TDOpenSDKManage.getInstance().createLocalPlayer(surfaceView);
    }

    /**
     * 传设备 Id 创建播放器
     * @param deviceId
     * @param surfaceView
     * @return
     */
    public TDLocalPlayer createLocalPlayer(int deviceId , FrameLayout surfaceView){
        // Unlike the overload that takes only a FrameLayout, this one is keyed by an int device id
        // and is created by TDEasySDKManager, not TDOpenSDKManage.
        return TDEasySDKManager.getInstance().createLocalPlayer(deviceId,surfaceView);
    }


    /**
     * 销毁普通播放器
     * @param player
     */
    public void destroyPlayer(TDPlayer player){
        TDOpenSDKManage.getInstance().destroyPlayer(player);
    }

    /**
     * 销毁本地播放器
     * @param player
     */
    public void destroyLocalPlayer(TDLocalPlayer player){
        TDOpenSDKManage.getInstance().destroyLocalPlayer(player);
    }

    /**
     * 创建设备管理
     * @param deviceId
     * @param addr
     * @param port
     * @param userName
     * @param userPwd
     * @return
     */
    public TDEasyDevice createEasyDevice(String deviceId, String addr, String port, String userName, String userPwd){
        return TDEasySDKManager.getInstance().createEasyDevice(deviceId,addr,port,userName,userPwd);
    }

    /**
     * 创建设备管理
     * @param deviceId
     * @param addr
     * @param port
     * @param userName
     * @param userPwd
     * @param debug
     * @return
     */
    public TDEasyDevice createEasyDevice(String deviceId, String addr, int port, String userName,
                                         String userPwd,boolean debug){

        // Here the port is an int, while the five-argument overload takes the port as a String.
        return TDEasySDKManager.getInstance().createEasyDevice(deviceId,addr,port,userName,userPwd,debug);
    }

    /**
     * 获取设备管理
     * @param deviceId
     * @return
     */
    public TDEasyDevice getEasyDevice(String deviceId){
        return TDEasySDKManager.getInstance().getEasyDevice(deviceId);
    }

    /**
     * 销毁设备管理
     * @param easyDevice
     */
    public void destroyEasyDevice(TDEasyDevice easyDevice){
        TDEasySDKManager.getInstance().destroyEasyDevice(easyDevice);
    }
    public void destroyEasyDevice(String deviceId){
        // The device is looked up by id first; if the lookup returns null, nothing is destroyed
        // and the call does nothing.
        TDEasyDevice easyDevice = TDEasySDKManager.getInstance().getEasyDevice(deviceId);
        if(easyDevice != null){
            TDEasySDKManager.getInstance().destroyEasyDevice(easyDevice);
        }
    }

    /**
     * 销毁设备管理
     * @param easyDevice
     * @param player
     *
     */
    public void destroyEasyDevice(TDEasyDevice easyDevice,TDPlayer player){
        // This overload passes a player to the manager along with the device, so both are handed
        // over in one call.
        TDEasySDKManager.getInstance().destroyEasyDevice(easyDevice,player);
    }

    /**
     * 重新注册配置信息
     * @return
     */
    public int reRegisterSipConfig(){
        // Returns the manager's int result as is; no code is read or translated here.
        return TDEasySDKManager.getInstance().reRegisterSipConfig();
    }

    /**
     * 更新channel
     * @param deviceId
     */
    public void updateEasyDeviceIndex(String deviceId){
        TDEasySDKManager.getInstance().updateEasyDeviceIndex(deviceId);
    }

    /**
     * 设置上传信息
     * @param isNotify
     */
    public void setNotifyEnable(boolean isNotify){
        TDEasySDKManager.getInstance().setNotifyEnable(isNotify);
    }

    /**
     * 返回登录设备的数量
     * @return
     */
    public int getCurLogonDeviceCount(){
        // The count comes straight from the manager at the moment of the call.
        return TDEasySDKManager.getInstance().getCurLogonDeviceCount();
    }

    /**
     * 初始化curl 对象
     * @param nativeObj 上下文
     */
    public int initCurl(Context nativeObj){
        // Despite the parameter name, the argument is an Android Context, and the manager's int
        // result is returned unchanged.
        return TDEasySDKManager.getInstance().initCurl(nativeObj);
    }

    /**
     * 设置初始化阿里回调函数
     * @param callBack
     */
    public void setInitAliCallBack(InitAliCallBack callBack){
        // The InitAliCallBack registered here is the interface whose only method,
        // onSecureStorageException, is called on a secure storage exception.
        TDEasySDKManager.getInstance().setInitAliCallBack(callBack);
    }

    /**
     * 初始化阿里Sdk
     * @param expireTime
     * @param stsSignature
     */
    public void initALiSdk(int expireTime, boolean stsSignature) {
        // Forwards to the manager's initAliSDK; isInitAli below reads the manager's answer to
        // whether that setup has happened.
        TDEasySDKManager.getInstance().initAliSDK(expireTime,stsSignature);
    }

    /**
     * 阿里云是否已初始化
     */
    public boolean isInitAli(){
        return TDEasySDKManager.getInstance().isInitAli();
    }


    /**
     * 设备下线
     **/
    public void logoffDeviceById(String deviceId){
        TDEasySDKManager.getInstance().logoffDeviceById(deviceId);
    }

    /**
     * 更改SDK相关配置
     * @param configType
     */
    public void  modifySdkConfig(int configType){
        TDEasySDKManager.getInstance().modifySdkConfig(configType);
    }
    //////////////设备扫描////////
    /**
     * 通过地址和端口号，返回一个设备
     * @param address
     * @param port
     * @return
     */
    public TDEasyDevice getAddressDevice(String address,int port){
        // The device returned is whatever the manager matches for this address and port; nothing
        // is created in this class.
        return TDEasySDKManager.getInstance().getAddressDevice(address,port);
    }

    /**
     * 设置Ali语言
     * @param languageCode
     */
    public void setAliLanguage(String languageCode){
        TDEasySDKManager.getInstance().setAliLanguage(languageCode);
    }

    /**
     * 监听阿里云Token 过期状态
     * @param listener
     */
    public void setAliTokenStatusListener(TDSDKListener.TDAliTokenStatusListener listener){
        // Pairs with releaseAliTokenStatusListener, which takes no argument and so releases
        // whatever listener the manager holds.
        TDEasySDKManager.getInstance().setAliTokenStatusListener(listener);
    }

    /**
     * 释放阿里云Token监听
     */
    public void releaseAliTokenStatusListener(){
        TDEasySDKManager.getInstance().releaseAliTokenStatusListener();
    }

    /**
     * 设置国家值
     * @param country
     * @param selectCountryCallback
     */
    public void setCountry(TDCountry country,TDSDKListener.TDSelectCountryCallback selectCountryCallback){
        // The method returns nothing; the country and its callback are handed to the manager
        // together.
        TDEasySDKManager.getInstance().setCountry(country,selectCountryCallback);
    }

    /**
     * 控制是否打印SDK log
     * @param isPrint
     */
    public void setOpenLog(boolean isPrint){
        // A plain switch, forwarded as is.
        TDEasySDKManager.getInstance().setOpenLog(isPrint);

    }

    /**
     * 获取到证书信息
     * @param info 返回值：证书信息
     * @param certFile 证书位置
     * @return
     */
    public int getCertInfo(CertInfo info,  String certFile){
        // info is an output parameter that the manager fills for certFile, and the manager's int
        // result is returned unchanged.
        return TDEasySDKManager.getInstance().getCertInfo(info,certFile);
    }

    /**
     * 设置用户信息变化监听
     * @param listener 监听
     */
    public void setMqttUserInfoChangeListener(TDSDKListener.TDUserInfoChangeListener listener){
        // Registers the listener with the manager, the same manager that bindUser and unBindUser
        // use.
        TDEasySDKManager.getInstance().setMqttUserInfoChangeListener(listener);
    }
}
