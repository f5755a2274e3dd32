/*
 * Packs the transfer arguments into a POST body and sends it with payment headers through the
 * inherited request tool, and the result goes to the caller's callback.
 */
package com.renvoro.transfer.model;

import com.blankj.utilcode.util.Utils;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.base.BaseModelContract;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.renvoro.transfer.contract.VSMTransferContract;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VSMTransferModel extends BaseModelContract implements VSMTransferContract.IVSMTransferModel {

    @Override
    public void doTransfer(String toUid, String url, String deviceUid, String toDeviceId, String toHostId, String packageId, String toDeviceType, int toProductType, MyHttpCallback<BaseBean> callback) {
        // Some keys differ from the parameter names: deviceUid is sent as "deviceId" and packageId
        // as "orderId".
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", deviceUid);
        params.put("toUserId", toUid);
        params.put("toDeviceType", toDeviceType);
        params.put("toProductType", toProductType);
        params.put("toDeviceId", toDeviceId);
        params.put("toHostId", toHostId);
        params.put("orderId", packageId);
        // The headers are built from the application context, not from a UI context.
        Map<String, String> header = PayParamUtils.getPayHeader(Utils.getApp());
        tool.doPost(url, Collections.emptyMap(),params,header,callback,this);
    }

    @Override
    public void cancelRequest() {
        // Delegates to the base model's cancelRequest.
        super.cancelRequest();
    }
}
