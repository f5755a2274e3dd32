/*
 * Keeps one process-wide optimal sensitivity in a static field; writers store any int unchecked,
 * and readers treat only 1 to 100 as enabled.
 */
package com.mobile.commonlibrary.common.common;

/**
 * 最优灵敏度配置
 * <p>
 * 运行期保存一份最优灵敏度值，值在 1-100 之间时视为开启并生效，否则视为关闭。
 */
public final class CLOptimalSensitivityConfig {

    /**
     * Starts at 0, so isEnabled() is false until a value from 1 to 100 is written.
     */
    private static int sOptimalSensitivity = 0;

    private CLOptimalSensitivityConfig() {
    }

    /**
     * 当前是否开启了最优灵敏度。
     *
     * @return true 表示当前值在 1-100 之间；false 表示未设置或无效。
     */
    public static boolean isEnabled() {
        // Reads the field once so both bounds are checked against the same value.
        int value = sOptimalSensitivity;
        return value >= 1 && value <= 100;
    }

    /**
     * 当前最优灵敏度 1-100；未开启或未设置时返回 0。
     */
    public static int getOptimalSensitivity() {
        int value = sOptimalSensitivity;
        return (value >= 1 && value <= 100) ? value : 0;
    }

    /**
     * 写入最优灵敏度值。
     */
    public static void setOptimalSensitivity(int value) {
        sOptimalSensitivity = value;
    }

    /**
     * 按服务端下发的开关和数值写入配置；任一为 0 时清空。
     *
     * @param level 0 表示关闭
     * @param num   最优灵敏度
     */
    public static void applyServerConfig(int level, int num) {
        if (level == 0 || num == 0) {
            clear();
            return;
        }
        // num is stored unchecked: level 1 with num 150 stores 150, yet isEnabled() returns false
        // and getOptimalSensitivity() returns 0.
        sOptimalSensitivity = num;
    }

    /**
     * 清空缓存。
     */
    public static void clear() {
        sOptimalSensitivity = 0;
    }
}
