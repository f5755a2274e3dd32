package com.mobile.commonlibrary.business.zalreVio.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.commonlibrary.business.zalreVio.bean.QRCodeParseResult;
import com.mobile.commonlibrary.business.zalreVio.callback.AddDeviceCallback;

/**
 * <pre>
 *     desc   : 添加设备业务模块对外接口
 * </pre>
 */
public interface AddDeviceProvider extends IProvider {

    // 解析并保存设备icon文件
    void analysisAndSaveDeviceIcon(String productKey, String icon);

    // 根据sn是否存在对应的设备icon
    boolean containsSNDeviceIcon(String sn);

    // 获取指定设备的icon路径
    String getDeviceIconPath(int deviceType);

    // 解析二维码
    QRCodeParseResult parseQRCode(String url);

    // 直接添加设备
    void addDeviceNormal(QRCodeParseResult result, String sn, String username, AddDeviceCallback callback);

}
