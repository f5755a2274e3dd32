package com.mobile.commonlibrary.business.zalreVio.callback;

import com.mobile.commonlibrary.business.zalreVio.bean.AddDeviceError;

/**
 * <pre>
 *     desc   : 对外提供的添加设备的回调方法
 * </pre>
 */
public interface AddDeviceCallback {

    // 添加设备成功
    void onSuccess(Object object);

    // 添加设备失败
    void onError(AddDeviceError addDeviceError);

}
