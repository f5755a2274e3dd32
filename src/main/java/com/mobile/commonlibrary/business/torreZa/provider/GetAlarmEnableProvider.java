package com.mobile.commonlibrary.business.torreZa.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.commonlibrary.business.torreZa.callback.GetAlarmEnableCallback;
import com.mobile.commonlibrary.business.torreZa.callback.GetCryDetectionCallBack;
import com.mobile.commonlibrary.business.torreZa.callback.GetDynamicInspectionCallBack;
import com.mobile.commonlibrary.business.torreZa.callback.GetFaceRecognitionCallBack;
import com.mobile.commonlibrary.business.torreZa.callback.GetFenceDetectionCallBack;
import com.mobile.commonlibrary.business.torreZa.callback.GetIntelligentAnalyseCallBack;
import com.mobile.commonlibrary.business.torreZa.callback.GetPetDetectionCallBack;
import com.mobile.commonlibrary.business.torreZa.callback.GetPortCountCallback;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.tddatasdk.bean.Host;

/**
 * @Describe:获取报警事件开关类
 */
public interface GetAlarmEnableProvider extends IProvider  {

    /**
     * 获取主机或者通道报警开关信息
     * @param eastHost:要获取报警的开关信息的设备
     * @param isChannelNVR:设备是否为通道NVR
     * @param channelNo:通道号
     * @param callback:回调
     */
    void getAlarmEnableConfig(TDEasyDevice eastHost,Host isChannelNVR, int channelNo, GetAlarmEnableCallback callback);

    /**
     * 获取主机报警输入数量
     * @param eastHost:要获取的设备
     * @param callback:获取完成后的回调
     */
    void getAlarmInCount(TDEasyDevice eastHost,  GetPortCountCallback callback);

    /**
     * 获取主机是否支持人脸识别
     *
     * @param eastDevice 设备对象
     * @param callback   回调
     */
    void getFaceRecognitionAlarmEnable(TDEasyDevice eastDevice, GetFaceRecognitionCallBack callback);


    /**
     * 获取主机是否支持移动侦测
     *
     * @param eastDevice 设备对象
     * @param callback   回调
     */
    void getDynamicInspectionEnable(TDEasyDevice eastDevice, GetDynamicInspectionCallBack callback);

    /**
     * 获取主机是否支持区域入侵
     *
     * @param eastDevice 设备对象
     * @param callback   回调
     */
    void getFenceDetectionAlarmEnable(TDEasyDevice eastDevice, GetFenceDetectionCallBack callback);

    /**
     * 获取主机是否支持AI事件
     *
     * @param eastDevice 设备对象
     * @param callback   回调
     */
    void getIntelligentAnalyseEnable(TDEasyDevice eastDevice, GetIntelligentAnalyseCallBack callback);

    /**
     * 获取主机是否支持宠物检测
     *
     * @param eastDevice
     * @param getPetDetectionCallBack
     */
    void getPetDetectionEnable(TDEasyDevice eastDevice, GetPetDetectionCallBack getPetDetectionCallBack);

    /**
     * 获取主机是否支持AI事件（哭声识别）
     *
     * @param eastDevice
     * @param getCryDetectionCallBack
     */
    void getCryDetectionEnable(TDEasyDevice eastDevice, GetCryDetectionCallBack getCryDetectionCallBack);
}
