/*
 * Empty model for the port alarm setting screen, with no members.
 */
package com.ixmedex.portalarmset.model;

import com.ixmedex.portalarmset.contract.AMAPPortAlarmSetContract;

public class AMAPPortAlarmSetModel implements AMAPPortAlarmSetContract.AMAPPortAlarmSetModel {

}
