package com.mobile.commonlibrary.business.zalreVio.provider;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.commonlibrary.business.zalreVio.bluetooth.callback.BlueDeviceAddStateListener;
import com.mobile.commonlibrary.business.zalreVio.bluetooth.callback.GetDeviceSupportFeatureListener;
import com.mobile.commonlibrary.business.zalreVio.bluetooth.callback.SetDeviceDomainListener;
import com.mobile.commonlibrary.business.zalreVio.bluetooth.callback.SetWifiTo4GModeListener;

/**
 * <pre>
 *     desc   : P2P PRO蓝牙相关的对外接口说明
 * </pre>
 */
public interface P2PProBluetoothProvider extends IProvider {

    // 初始化蓝牙组件（必须）
    void initBluetooth(Context context);

    // 检查蓝牙权限
    boolean checkBluetoothPermission(Context context);

    // 请求开启蓝牙（需要通过onActivityResult()方法获取用户开启状态）
    void requestEnableBluetooth(Activity activity, int requestCode);

    // 判断蓝牙是否开启
    boolean isBluetoothEnabled();

    // 开始扫描附近的蓝牙
    void startNearbyBluetoothScanWithUI(Activity activity);

    // 开始扫描附近的蓝牙，isAddDevice是否是添加设备模块使用的蓝牙
    void startNearbyBluetoothScanWithUI(Activity activity, boolean isAddDevice);

    // 停止扫描附近的蓝牙
    void stopNearbyBluetoothScan();

    // 停止扫描附近的蓝牙，isAddDevice是否是添加设备模块使用的蓝牙
    void stopNearbyBluetoothScanWithUI(boolean isAddDevice);

    // 设置扫描[用户连接]或者[用户主动取消]附件的蓝牙之后想要执行的事情
    void setAfterNavigateCallback(Runnable afterNavigateRunnable);

    // 设置忽略，继续添加设备时的回调
    void setIgnoredCallback(Runnable ignoredCallback);

    // 设置获取设备是否支持WiFi和4G功能的监听器
    void setDeviceSupportFeatureListener(GetDeviceSupportFeatureListener listener);

    // 获取设备是否支持WiFi和4G功能
    boolean getDeviceSupportFeature(String deviceSN, GetDeviceSupportFeatureListener listener);

    // 设置wifi切换为4G
    boolean setWifiTo4GMode(String deviceSN, SetWifiTo4GModeListener listener);

    // 设置域名
    boolean setDeviceDomain(String deviceSN, String domain, SetDeviceDomainListener listener);

    // 设置蓝牙监听器
    void setBluetoothNotificationListener(BlueDeviceAddStateListener listener);

}
