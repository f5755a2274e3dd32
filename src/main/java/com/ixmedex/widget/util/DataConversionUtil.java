package com.ixmedex.widget.util;

/**
 * Bit helpers for switch masks: bit 0 of a device value is switch 1.
 */
public class DataConversionUtil {

    /**
     * The bit at the zero-based position of num, 0 or 1.
     */
    public static int getPositionNum(int num, int position) {
        return (num >> position) & 1;
    }

    /**
     * num with switch index (one-based, bit index - 1) set to 1.
     */
    public static int do1(int num, int index) {
        return num | (1 << (index - 1));
    }

    /**
     * num with switch index (one-based, bit index - 1) set to 0.
     */
    public static int do0(int num, int index) {
        return num & ~(1 << (index - 1));
    }
}
