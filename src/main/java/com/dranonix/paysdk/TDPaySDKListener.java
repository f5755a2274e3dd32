/*
 * Callback through which payment results are delivered as a PayResponseModel.
 */
package com.dranonix.paysdk;

import com.dranonix.paysdk.bean.PayResponseModel;

/**
 * sdk 回调
 */
public interface TDPaySDKListener {
    interface PaySDKListener {

        void onPayResponse(PayResponseModel model);

    }
}
