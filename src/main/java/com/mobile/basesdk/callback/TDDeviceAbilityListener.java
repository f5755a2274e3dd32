package com.mobile.basesdk.callback;

/**
 * 设备能力接口
 */
public interface TDDeviceAbilityListener {

    /**
     * 获取设备对应能力的值
     *
     * @param iotId  设备id
     * @param key    能力的key
     * @return 设备能力k-v的值
     */
    public int getDeviceAbility(String iotId, String key);

    /**
     * 保存设备对应能力的值
     *
     * @param iotId  设备id
     * @param key    能力的key
     * @param value  能力的值
     * @return 操作结果
     */
    public int saveDeviceAbility(String iotId, String key, int value);

    /**
     * 批量更新通道的能力信息，json格式 key是通道号，value是一个map表示的能力集合
     * @param strJson 通道能力json
     */
    public void multiAddOrUpdateChannelsAbility(String strJson);

    /**
     * 批量更新设备能力信息，json格式是能力的map
     * @param iotId 设备id
     * @param strJson 设备能力json
     */
    public void multiAddOrUpdateDeviceAbility(String iotId, String strJson);
}
