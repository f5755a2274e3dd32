/*
 * Implements DNKDeviceProvider with fixed answers and no device SDK behind it. It reports a
 * logged-in user, no Tuya support and home id 0. Account calls report success at once, while QR
 * parsing and adding a device always report the error "-1". The home list comes back empty, and
 * registration hooks, renaming and the re-login check do nothing. Each callback runs synchronously
 * on the caller's thread before the method returns, and a null callback is skipped.
 */
package com.dranonix.emptydnkdevicemodule.service;

import android.app.Application;
import android.content.Context;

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
import com.mobile.commonlibrary.business.dnkDeviceModule.provider.DNKDeviceProvider;

import java.util.Collections;

public class DNKDeviceServiceImpl implements DNKDeviceProvider {
    @Override
    public void init(Context context) {

    }

    @Override
    public boolean isLogin() {
        // Always true, so any caller that gates on login goes ahead without calling userLogin.
        return true;
    }

    @Override
    public void initSDK(Application application, boolean isDebug) {

    }

    @Override
    public void userLogin(String phoneNumberOrEmail, String pwd, String fail, DNKLoginCallback back) {
        // Success is reported whatever the credentials are, and nothing is stored.
        if (back != null) {
            back.onSuccess();
        }
    }

    @Override
    public void userLogOut(DNKLogOutCallback back) {
        if (back != null) {
            back.onSuccess();
        }
    }

    @Override
    public void registerAccountWithUid(String uid, String account, String pwd, DNKRegisterCallback back) {
        if (back != null) {
            back.onSuccess();
        }
    }

    @Override
    public void userUnRegisterUser(DNKUnRegisterCallback back) {
        if (back != null) {
            back.onSuccess();
        }
    }

    @Override
    public boolean isSupportTuya() {
        return false;
    }

    @Override
    public void queryAndRegisterHome(DNKQueryAndRegisterHomeCallback back) {
        if (back != null) {
            // The home id passed back is 0, the same value getHomeId returns.
            back.onSuccess(0L);
        }
    }

    @Override
    public void deviceQrCodeParse(String qrCode, DNKQrCodeParseCallback back) {
        if (back != null) {
            // Every code is rejected with "-1", so no device can be added through this provider.
            back.onError("-1");
        }
    }

    @Override
    public void registerDevListener(String deviceId) {

    }

    @Override
    public void registerDevicePush(String deviceId) {

    }

    @Override
    public void addDNKDevice(Context context, long homeId, String data, DNKAddDeviceCallback back) {
        if (back != null) {
            back.onError("-1");
        }
    }

    @Override
    public void getHomeAndDeviceList(DNKHomeAndDeviceListCallBack back) {
        if(back != null) {
            // Callers get an empty list rather than null.
            back.onSuccess(Collections.emptyList());
        }
    }

    /**
     * The callback is never invoked, so a caller waiting on it gets no answer.
     */
    @Override
    public void modifyDeviceName(String deviceId, String newName, DNKModifyDeviceNameCallBack back) {

    }

    @Override
    public boolean ipcProcess(String alarmMsg) {
        return false;
    }

    /**
     * The callback is never called, and isLogin already reports the user as logged in.
     */
    @Override
    public void checkNeedLogin(DNKNeedReLoginCallback callback) {

    }

    @Override
    public long getHomeId() {
        return 0;
    }
}
