/*
 * An empty model that implements AMAlarmPushContract's model interface.
 */
package com.ixmedex.alarmpush.model;

import com.ixmedex.alarmpush.contract.AMAlarmPushContract;

public class AMAlarmPushModel implements AMAlarmPushContract.AMAlarmPushModel {

}
