/*
 * An empty model that implements SmartAlarmContract's model interface.
 */
package com.ixmedex.smartalarm.model;

import com.ixmedex.smartalarm.contract.SmartAlarmContract;

public class SmartAlarmModel implements SmartAlarmContract.SmartAlarmModel {

}
