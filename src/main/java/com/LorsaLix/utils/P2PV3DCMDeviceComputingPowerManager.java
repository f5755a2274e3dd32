/*
 * Decides asynchronously whether a smart-detection item, given as an alarm type code, can be
 * switched on for a device channel without going over the device's compute budget.
 * checkIsSupportDirectOpen chains two SDK queries: it asks for the capacity list first and the
 * used-compute list second. Each reply is a comma-separated string that is parsed into a
 * List<Integer>. In both lists index 0 holds the device-wide figure, and indexes 1 to 5 hold the
 * figures for alarm types 1, 16, 17, 18 and 19. The caller gets isSupport(true or false) when the
 * numbers can be compared, and deviceNotSupport when a query fails or returns no numbers.
 */
package com.LorsaLix.utils;

import com.mobile.basesdk.bean.CGIDeviceComputingPowerInfoBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides the log tag.
 */
public class P2PV3DCMDeviceComputingPowerManager {

    private final String TAG = "P2PV3DCMDeviceComputingPowerManager";

    public P2PV3DCMDeviceComputingPowerManager() {

    }

    /**
     * 检验设备是否支持直接打开当前智能项
     *
     * @param tdEasyDevice 设备
     * @param alarmType    智能项类型
     * @param callback     回调
     */
    public void checkIsSupportDirectOpen(int channelNum, TDEasyDevice tdEasyDevice, int alarmType, checkIsSupportDirectOpen callback) {
        // A null device is reported as supported only when a callback exists; with both null the
        // call goes on, getDeviceComputingPowerInfo reports the null device to the inner onError,
        // and that finds no outer callback to notify.
        if (tdEasyDevice == null && callback != null) {
            callback.isSupport(true);
            return;
        }
        // 获取设备算力信息
        getDeviceComputingPowerInfo(channelNum, tdEasyDevice, alarmType, new DeviceComputingPowerInfoCallback() {
            @Override
            public void onResult(List<Integer> computingPowerList) {
                // A capacity list with no numbers, including one where every part failed to parse,
                // ends the check as unsupported, and the used-compute query is never sent.
                if (computingPowerList == null || computingPowerList.isEmpty()) {
                    if (callback != null) {
                        callback.deviceNotSupport();
                    }
                    return;
                }
                // 获取设备当前已使用的总算力
                getDeviceUsedComputingPower(channelNum, tdEasyDevice, new DeviceUsedComputingPowerCallback() {
                    // The used-compute query is sent only after the capacity list has arrived, so
                    // both lists are in scope together in this nested callback.
                    @Override
                    public void onResult(List<Integer> usedComputingPowerList) {
                        // An empty used-compute list is treated the same as a device that reports
                        // no compute.
                        if (usedComputingPowerList == null || usedComputingPowerList.isEmpty()) {
                            if (callback != null) {
                                callback.deviceNotSupport();
                            }
                            return;
                        }

                        if (computingPowerList == null || computingPowerList.isEmpty()) {
                            if (callback != null) {
                                callback.isSupport(false);
                            }
                            return;
                        }

                        // 验证当前智能是否已启用
                        if (checkCurAlarmIsUsed(usedComputingPowerList, alarmType)) {
                            // An item that already holds compute is answered as supported before
                            // any budget comparison is made.
                            if (callback != null) {
                                callback.isSupport(true);
                            }
                            return;
                        }

                        // Index 0 is the device-wide figure in both lists: compute in use here,
                        // and capacity in the other list.
                        int usedComputingPower = usedComputingPowerList.get(0);
                        int totalComputingPower = computingPowerList.get(0);

                        // A device that is full or overcommitted refuses every item, even one
                        // whose listed cost is 0 or missing.
                        if (usedComputingPower >= totalComputingPower) {
                            BCLLog.printActionLog(TAG, "checkIsSupportDirectOpen：start_getDeviceComputingPowerInfo_usedComputingPower >= totalComputingPower");
                            if (callback != null) {
                                callback.isSupport(false);
                            }
                            return;
                        }

                        // 获取当前智能项的算力
                        int curAlarmComputingPower = 0;

                        // Maps the alarm type to its cost slot (1→1, 16→2, 17→3, 18→4, 19→5); any
                        // other type, or a list too short for its slot, leaves the cost at 0, so
                        // the used < total test above decides alone.
                        switch (alarmType) {
                            case 1:
                                if (computingPowerList.size() > 1)
                                    curAlarmComputingPower = computingPowerList.get(1);
                                else
                                    BCLLog.e(TAG, "computingPowerList size too small, index 1 not available");
                                break;
                            case 16:
                                if (computingPowerList.size() > 2)
                                    curAlarmComputingPower = computingPowerList.get(2);
                                else
                                    BCLLog.e(TAG, "computingPowerList size too small, index 2 not available");
                                break;
                            case 17:
                                if (computingPowerList.size() > 3)
                                    curAlarmComputingPower = computingPowerList.get(3);
                                else
                                    BCLLog.e(TAG, "computingPowerList size too small, index 3 not available");

                                break;
                            case 18:
                                if (computingPowerList.size() > 4)
                                    curAlarmComputingPower = computingPowerList.get(4);
                                else
                                    BCLLog.e(TAG, "computingPowerList size too small, index 4 not available");
                                break;
                            case 19:
                                if (computingPowerList.size() > 5)
                                    curAlarmComputingPower = computingPowerList.get(5);
                                else
                                    BCLLog.e(TAG, "computingPowerList size too small, index 5 not available");
                                break;
                        }

                        // Example: total 100, used 70 and cost 30 give 100, which is not above
                        // 100, so the item is supported; a cost of 31 gives 101 and is refused.
                        if (usedComputingPower + curAlarmComputingPower > totalComputingPower) {
                            if (callback != null) {
                                callback.isSupport(false);
                            }
                        } else {
                            if (callback != null) {
                                callback.isSupport(true);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // A failed used-compute query is reported the same way as a device without
                        // compute support.
                        if (callback != null) {
                            callback.deviceNotSupport();
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // A failed capacity query, including the null-device case, ends the check as
                // unsupported.
                if (callback != null) {
                    callback.deviceNotSupport();
                }
            }
        });
    }

    /**
     * 获取设备算力信息
     *
     * @param tdEasyDevice 设备
     * @param alarmType    智能项类型
     * @param callback     回调
     */
    public void getDeviceComputingPowerInfo(int channelNum, TDEasyDevice tdEasyDevice, int alarmType, DeviceComputingPowerInfoCallback callback) {
        // Reported through onError with code -1 rather than as an empty list, so
        // checkIsSupportDirectOpen turns it into deviceNotSupport.
        if (tdEasyDevice == null) {
            if (callback != null) {
                callback.onError(-1, "tdEasyDevice is null");
            }
            return;
        }

        tdEasyDevice.getCGIDeviceComputingPowerInfo(channelNum, new TDSDKListener.TDGetDeviceComputingPowerInfoCallBack() {
            @Override
            public void onSuccess(CGIDeviceComputingPowerInfoBean computingPowerInfoBean) {
                // A null bean ends the SDK callback without notifying the caller at all.
                if (computingPowerInfoBean == null) {
                    return;
                }
                List<Integer> computingPowerInfoList = new ArrayList<>();
                if (computingPowerInfoBean != null) {
                    String paraValue = computingPowerInfoBean.getParaValue();
                    // Example: " 100, 20,30" splits into three parts and, after trimming, parses
                    // to [100, 20, 30].
                    String[] parts = paraValue.split(",");

                    for (String part : parts) {
                        // A part that does not parse is logged and dropped, which shifts the later
                        // values down one index; for example "100,x,30" yields [100, 30], so 30
                        // lands in the slot for alarm type 1.
                        try {
                            computingPowerInfoList.add(Integer.parseInt(part.trim()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            BCLLog.e(TAG, "getCGIDeviceComputingPowerInfo failed");
                        }
                    }
                }

                // The list is empty when no part parsed; checkIsSupportDirectOpen treats an empty
                // list as unsupported.
                if (callback != null) {
                    callback.onResult(computingPowerInfoList);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onError(errorCode, "getCGIDeviceComputingPowerInfo failed");
                }
            }
        });
    }

    /**
     * 获取设备已使用的算力
     *
     * @param tdEasyDevice 设备
     * @param callback     回调
     */
    public void getDeviceUsedComputingPower(int channelNum, TDEasyDevice tdEasyDevice, DeviceUsedComputingPowerCallback callback) {
        // Same -1 error path as the capacity query, so a null device never reaches the SDK.
        if (tdEasyDevice == null) {
            if (callback != null) {
                callback.onError(-1, "tdEasyDevice is null");
            }
            return;
        }

        // Parsed the same way as the capacity reply, but these values are compute in use: index 0
        // is the total in use and indexes 1 to 5 are per alarm type.
        tdEasyDevice.getCGIDeviceUsedComputingPower(channelNum, new TDSDKListener.TDGetDeviceUsedComputingPowerCallBack() {
            @Override
            public void onSuccess(CGIDeviceComputingPowerInfoBean computingPowerInfoBean) {
                if (computingPowerInfoBean == null) {
                    return;
                }
                List<Integer> computingPowerInfoList = new ArrayList<>();
                if (computingPowerInfoBean != null) {
                    String paraValue = computingPowerInfoBean.getParaValue();
                    String[] parts = paraValue.split(",");

                    for (String part : parts) {
                        try {
                            computingPowerInfoList.add(Integer.parseInt(part.trim()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            BCLLog.e(TAG, "getCGIDeviceComputingPowerInfo failed");
                        }
                    }
                }

                if (callback != null) {
                    callback.onResult(computingPowerInfoList);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onError(errorCode, "getCGIDeviceUsedComputingPower failed");
                }
            }
        });
    }

    /**
     * Receives the parsed capacity list: index 0 is the total and indexes 1 to 5 are the per-item
     * costs.
     */
    public interface DeviceComputingPowerInfoCallback {
        public void onResult(List<Integer> computingPowerInfoList);

        public void onError(int errorCode, String errorMessage);
    }

    /**
     * Receives the parsed used-compute list, laid out like the capacity list.
     */
    public interface DeviceUsedComputingPowerCallback {
        public void onResult(List<Integer> computingPowerInfoList);

        public void onError(int errorCode, String errorMessage);
    }

    /**
     * isSupport answers the budget question; deviceNotSupport means a query failed or returned no
     * numbers.
     */
    public interface checkIsSupportDirectOpen {
        public void isSupport(boolean isSupport);

        public void deviceNotSupport();
    }

    /**
     * 验证当前智能是否已启用
     */
    public boolean checkCurAlarmIsUsed(List<Integer> usedComputingPowerInfoList, int alarmType) {
        // Missing or empty used data counts as not active.
        if (usedComputingPowerInfoList == null || usedComputingPowerInfoList.isEmpty()) {
            return false;
        }

        // 获取当前智能项的算力
        int curAlarmUsedComputingPower = 0;

        // Uses the same type-to-index mapping as checkIsSupportDirectOpen; an unmapped type, or a
        // list too short for its slot, reads as 0 and therefore as not active.
        switch (alarmType) {
            case 1:

                if (usedComputingPowerInfoList.size() > 1)
                    curAlarmUsedComputingPower = usedComputingPowerInfoList.get(1);
                else
                    BCLLog.e(TAG, "usedComputingPowerInfoList size too small, index 1 not available");
                break;
            case 16:
                if (usedComputingPowerInfoList.size() > 2)
                    curAlarmUsedComputingPower = usedComputingPowerInfoList.get(2);
                else
                    BCLLog.e(TAG, "usedComputingPowerInfoList size too small, index 2 not available");
                break;
            case 17:
                if (usedComputingPowerInfoList.size() > 3)
                    curAlarmUsedComputingPower = usedComputingPowerInfoList.get(3);
                else
                    BCLLog.e(TAG, "usedComputingPowerInfoList size too small, index 3 not available");

                break;
            case 18:
                if (usedComputingPowerInfoList.size() > 4)
                    curAlarmUsedComputingPower = usedComputingPowerInfoList.get(4);
                else
                    BCLLog.e(TAG, "usedComputingPowerInfoList size too small, index 4 not available");
                break;
            case 19:
                if (usedComputingPowerInfoList.size() > 5)
                    curAlarmUsedComputingPower = usedComputingPowerInfoList.get(5);
                else
                    BCLLog.e(TAG, "usedComputingPowerInfoList size too small, index 5 not available");
                break;
        }

        // 当前智能项已占用算力即视为已启用
        if (curAlarmUsedComputingPower > 0) {
            return true;
        } else {
            return false;
        }
    }
}
