/*
 * Fetches the add-device help link from the TDDataSDK service-info call for the "ADD_DEVICE_HELP"
 * key. It reads the JSON reply and joins the base url with the Chinese or English part, depending
 * on the device locale. The outcome goes to the caller through AddDeviceHelpCallBack. The class is
 * a lazily created singleton and keeps no state beyond the instance.
 */
package com.zalrevio.common;

import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import org.json.JSONObject;

public class DeviceHelpManager {

    private DeviceHelpManager() {

    }

    private static DeviceHelpManager instance;

    /**
     * The method is synchronized as well as checking inside a class lock, so only one instance is
     * ever created; every later call returns it.
     */
    public synchronized static DeviceHelpManager getInstance() {
        if (instance == null) {
            synchronized (DeviceHelpManager.class) {
                if (instance == null) {
                    instance = new DeviceHelpManager();
                }
            }
        }
        return instance;
    }


    /**
     * 获取设备帮助链接
     */
    public void getAddDeviceHelpUrl(AddDeviceHelpCallBack addDeviceHelpCallBack) {
        // With no callback there is nowhere to report, so no request is sent.
        if (addDeviceHelpCallBack == null) {
            BCLLog.e("addDeviceHelpCallBack == null");
            return;
        }
        TDDataSDK.getInstance().getContactServiceInfo("ADD_DEVICE_HELP", new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt returns 0 when "ret" is missing, so a reply without it takes the
                    // success branch.
                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {
                        JSONObject content = jsonObject.optJSONObject("content");
                        if (content == null) {
                            if (addDeviceHelpCallBack != null) {
                                addDeviceHelpCallBack.onGetFail();
                            }
                            return;
                        }

                        // optString returns "" for missing keys, so a missing part just drops out.
                        // For example, url "a/" with cn "b" gives "a/b" on a Chinese locale, and
                        // with en missing gives "a/" elsewhere.
                        String url = content.optString("url");
                        String cn = content.optString("cn");
                        String en = content.optString("en");

                        String helpUrl;
                        if (AreaUtil.isCNLocale()) {

                            helpUrl = String.format("%s%s", url, cn);
                        } else {

                            helpUrl = String.format("%s%s", url, en);
                        }

                        if (addDeviceHelpCallBack != null) {
                            addDeviceHelpCallBack.onGetSuccess(helpUrl);
                        }
                    } else {
                        if (addDeviceHelpCallBack != null) {
                            addDeviceHelpCallBack.onGetFail();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (addDeviceHelpCallBack != null) {
                        addDeviceHelpCallBack.onGetFail();
                    }
                }
            }

            @Override
            public void onFailed(int errorCode) {
                if (addDeviceHelpCallBack != null) {
                    addDeviceHelpCallBack.onGetFail();
                }
            }
        });
    }

    /**
     * Receives either the built help URL or a failure with no detail.
     */
    public interface AddDeviceHelpCallBack {
        void onGetSuccess(String helpUrl);

        void onGetFail();
    }
}
