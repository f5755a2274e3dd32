/*
 * ARouter service contract with three methods, each taking a Context plus one set of inputs: host
 * login details, a single string, or product, device and channel identifiers.
 */
package com.mobile.commonlibrary.business.welcomModule.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface WelcomeProvider extends IProvider {
    void newTaskOpenWelcome(Context context, String strPT, int strHostID, String strHostName, long host_type, int iSocketHandle, int product_type, long dwAccessToken, int i_is_save_password, int i_is_save_username, int areaId);

    void newTaskOpenWelcomeWithQrcode(Context context, String chinaPurifier);

    void newTaskOpenWelcomeWithAli(Context context, int mProductType, int mdeviceType, String mDeviceName, String mDeviceid, int mChannelId);
}
