package com.mobile.tdalisdk;

import com.mobile.tdp2pprosdk.bean.ConfigDevTimePROPro;

/**
 * Arguments of the sys_SystemTime service of an Ali device. The service takes the same fields as
 * the P2P Pro one (type, time parts, time zone, op), so the bean is that one.
 */
public class ConfigDevTimeAli extends ConfigDevTimePROPro {
}
