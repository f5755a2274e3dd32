/*
 * Declares an ARouter service for account login, logout and registration, home lookup, and adding,
 * parsing, listing and renaming devices. Each method that takes a callback reports its outcome
 * through one of the interfaces in the callback package rather than a return value, while
 * getHomeId, isLogin, ipcProcess and isSupportTuya answer directly. queryAndRegisterHome delivers
 * the home id as a long, the same type that addDNKDevice takes. The device id string from
 * DNKAddDeviceCallback has the same type as the deviceId parameter of registerDevListener,
 * registerDevicePush and modifyDeviceName.
 */
package com.mobile.commonlibrary.business.dnkDeviceModule.provider;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.commonlibrary.business.dnkDeviceModule.callback.DNKAddDeviceCallback;
import com.mobile.commonlibrary.business.dnkDeviceModule.callback.DNKHomeAndDeviceListCallBack;
import com.mobile.commonlibrary.business.dnkDeviceModule.callback.DNKLogOutCallback;
import com.mobile.commonlibrary.business.dnkDeviceModule.callback.DNKLoginCallback;
import com.mobile.commonlibrary.business.dnkDeviceModule.callback.DNKModifyDeviceNameCallBack;
import com.mobile.commonlibrary.business.dnkDeviceModule.callback.DNKNeedReLoginCallback;
import com.mobile.commonlibrary.business.dnkDeviceModule.callback.DNKQrCodeParseCallback;
import com.mobile.commonlibrary.business.dnkDeviceModule.callback.DNKQueryAndRegisterHomeCallback;
import com.mobile.commonlibrary.business.dnkDeviceModule.callback.DNKRegisterCallback;
import com.mobile.commonlibrary.business.dnkDeviceModule.callback.DNKUnRegisterCallback;

public interface DNKDeviceProvider extends IProvider {
     void userLogin(String account, String pwd,  String locale, DNKLoginCallback dnkLoginCallback);

     void userLogOut(DNKLogOutCallback dnkLogOutCallback);

    void userUnRegisterUser(DNKUnRegisterCallback dnkLogOutCallback);


     void registerAccountWithUid(String account, String pwd,  String locale, DNKRegisterCallback dnkRegisterCallback);

     long getHomeId();

    void queryAndRegisterHome(DNKQueryAndRegisterHomeCallback dnkQueryAndRegisterHomeCallback);


     boolean isLogin();

     /**
      * The homeId is a long, the same type that getHomeId returns and
      * DNKQueryAndRegisterHomeCallback delivers.
      */
     void addDNKDevice(Context context,long homeId, String qrCode, DNKAddDeviceCallback dnkAddDeviceCallback);

     void deviceQrCodeParse(String qrCode, DNKQrCodeParseCallback dnkAddDeviceCallback);

     void getHomeAndDeviceList(DNKHomeAndDeviceListCallBack dnkAddDeviceCallback);

     void registerDevListener(String deviceId);

     void registerDevicePush(String deviceId);

     void modifyDeviceName(String deviceId, String name, DNKModifyDeviceNameCallBack dnkModifyDeviceNameCallBack);

    void checkNeedLogin(DNKNeedReLoginCallback needReLoginCallback);

     /**
      * Takes the Application rather than a plain Context, so the implementation has an app-wide
      * context from the start.
      */
     void initSDK(Application application,boolean flag);

     boolean ipcProcess(String processName);

     boolean isSupportTuya();

}
