/*
 * String helpers for durations and number ranges. timeConversion turns a second count into a
 * localized minutes-and-seconds text, and getMultiplesInRange lists every multiple of a step
 * between two bounds.
 */
package com.LorsaLix.utils;

import com.LorsaLix.R;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间工具
 */
public class P2PV3TimeUtils {
    /**
     * For example 45 gives "45" plus the second unit, 120 gives "2" plus the minute unit, and 125
     * gives "2" plus the minute unit followed by "5" plus the second unit.
     */
    public static String timeConversion(int secondCount) {
        if (secondCount < 60) {
            return secondCount + BCLStringUtils.getString(R.string.p2pv3_dcm_second);
        } else {
            int second = secondCount % 60;
            return second == 0 ? secondCount / 60 + BCLStringUtils.getString(R.string.p2pv3_dcm_min) :
                    secondCount / 60 + BCLStringUtils.getString(R.string.p2pv3_dcm_min) + second
                            + BCLStringUtils.getString(R.string.p2pv3_dcm_second);
        }
    }

    //获取指定数字对应的数据范围  m~n eg：获取2-27之间的5的倍数
    public static List<Integer> getMultiplesInRange(int m, int n, int multiple) {
        //1.创建结果集
        List<Integer> list = new ArrayList<>();
        //2.求出大于等于m的第一个multiple的倍数
        int min = (int) Math.ceil((double) m / multiple) * multiple;

        //i就是每次累加一个multiple
        for (int i = min; i <= n; i += multiple) {
            list.add(i);
        }
        return list;
    }
}
