/*
 * Empty model for the port alarm screen; it holds no state or methods.
 */
package com.ixmedex.portalarm.model;

import com.ixmedex.portalarm.contract.AMAPPortAlarmContract;

public class AMAPPortAlarmModel implements AMAPPortAlarmContract.AMAPPortAlertModel {

}
