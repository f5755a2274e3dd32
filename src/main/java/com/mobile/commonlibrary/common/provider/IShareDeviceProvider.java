/*
 * Declares a share-device service exposed as an ARouter IProvider, so other modules can call it
 * through the interface without depending on its implementation. The methods cover sending and
 * handling share requests, checking the share status of Host lists, and reading, updating and
 * deleting per-Host sharing records. Further methods clear history and handle an account QR code.
 * No call order is declared.
 */
package com.mobile.commonlibrary.common.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.basesdk.bean.RequestShareDeviceMessageBean;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.bean.SharingDeviceInfo;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

import org.json.JSONObject;

public interface IShareDeviceProvider extends IProvider {
    void sendRequestShareDeviceMessage(Context context, String tempAccount, RequestShareDeviceMessageBean requestShareDeviceMessageBean ,TDDataSDKLisenter.listener listen);

    void dealRequestShareDeviceMessage(JSONObject jsonObject,String ownerID,String monitorID);

    void checkShowDealRequestShareAlertDialog(String deviceID,String tempAccount);

    void checkDeviceShareStatus(List<Host> deviceList);

    List<SharingDeviceInfo> getSharingInfoFromSharedPreferences(Context context);

    void deleteSpecDeviceShareInfoData( Context context ,Host host);

    void updateAndSaveSharingInfoData( Context context ,Host host ,  boolean shareStatus);

    void clearShareHistory();

    void dealAccountQRCode(Host host, String subDeviceAccount);
}
