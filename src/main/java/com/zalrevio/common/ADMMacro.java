/*
 * Holds one shared static list field, which is null until something assigns it.
 */
package com.zalrevio.common;

import java.util.List;

public class ADMMacro {

    public static List<String> addFailedDeviceSn;   //导入添加失败的设备SN
}
